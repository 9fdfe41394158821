/*
 * Runs map animations on a background thread: a decelerating fling, a zoom to a target level, and
 * a move that pans and then zooms, each followed by a step-by-step rotation toward mTargetRotate.
 * Each start method sets the shared fields, calls stopDraggingAnimatingSync to end and join any
 * running thread, and then starts a new Thread on this same Runnable. run reads those fields every
 * frame and reports through the DraggingCallback. A zoom or move request that arrives while the
 * other work type is active goes to a HasWork thread, which blocks on the static queue until run's
 * rotate loop puts a token.
 */
package com.cysanix.Tmap;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class DraggingAnimateThread implements Runnable {

	public interface DraggingCallback {
		void drag(float curX, float curY, float newX, float newY,
				boolean notifyListener);

		void setTMapPoint(double lat, double lon,
				boolean notifyListener);

		void zoomEnd(float toZoom);

		float getRotateData();

		void rotate(float degreeFromN);

		void zoom(float toZoom, boolean notifyListener);

		void zoomStart(int startZoom, int mTargetZoom);
	}

	/**
	 * Deceleration per millisecond as a fraction of the start velocity; mVx drops linearly and
	 * would reach zero after about 714 ms (1 / 0.0014), though run stops once both speeds fall to
	 * 0.5.
	 */
	private static final float decelerationFactor = 0.0014f;

	private float mCurX, mCurY, mCurZ;
	private float mVx, mVy;
	private float mAx, mAy;
	private long mTime;
	private float mTargetRotate;
	private boolean mAnimateDrag = true;
	private byte mDirX, mDirY, mDirZ, mDirIntZ;
	private float mMoveX, mMoveY;
	private int mIntZ, mEndZ;
	private int mTimeZInt, mTimeZEnd, mTimeMove;
	private double mMoveLat, mMoveLon;
	/**
	 * run treats 0 and 2 as zoom phases (toward mIntZ and mEndZ), any other value as a pan when
	 * mAnimateDrag is false; -1 marks fling or rotate-only runs.
	 */
	private byte mPhaseOfMoving = -1;
	private volatile boolean mStopped;
	private volatile Thread mCurThread = null;
	private DraggingCallback mCallback = null;
	private int mTargetZoom = 0;
	private double mTargetLat, mTargetLon;
	private TMapView mMapView;
	int nextWork;
	boolean hasQueuedWork;
	int workType;
	int WORKTYPE_NONE = 0;
	int WORKTYPE_MOVE = 1;
	int WORKTYPE_ZOOM = 2;
	ArrayList<Integer> testarry;
	private boolean mNotifyListener;

	/**
	 * Static, so every instance shares it; with capacity 3, put blocks while three tokens are
	 * still untaken.
	 */
	private static BlockingQueue<Integer> queue = new ArrayBlockingQueue<Integer>(
			3);

	public DraggingAnimateThread(TMapView mapView) {
		nextWork = 0;
		mTargetRotate = 0;
		mTargetLat = 0;
		mTargetLon = 0;
		mTargetZoom = 0;
		hasQueuedWork = false;
		workType = 0;
		testarry = new ArrayList<Integer>();

		mMapView = mapView;
	}

	@Override
	public void run() {
		mCurThread = Thread.currentThread();
		try {
			// Zoom 조작
			float currentZoom = mCurZ;
			// Zoom step count: 10 frames, or 20 when the gap exceeds 2 levels; e.g. 10 to 16 gives
			// a gap of 6 and a step of 0.3 per frame.
			int nAniCount = 10;
			if (Math.abs(mCurZ - mEndZ) > 2)
				nAniCount = 20;
			float dStepZ = Math.abs(mCurZ - mEndZ) / (float) nAniCount;
			boolean bContinueDragging = true;
			while (!mStopped && bContinueDragging) {
				Thread.sleep(30);
				long now = System.currentTimeMillis();
				// Elapsed time since the previous frame, so motion follows real time even when a
				// frame runs late.
				int timeInterval = (int) (now - mTime);
				// 드래그
				float dX = mCurX, dY = mCurY;
				float newX = dX, newY = dY;
				// mVx is a speed magnitude; the sign comes from mDirX, and a zero or negative
				// speed leaves the axis still.
				if (mAnimateDrag && mVx > 0) {
					newX = dX + mDirX * mVx * timeInterval;
				}

				if (mAnimateDrag && mVy > 0) {
					newY = dY + mDirY * mVy * timeInterval;
				}

				if (!mAnimateDrag) {
					byte byDir;
					float dEndZ;
					// 조작
					if (mPhaseOfMoving == 0 || mPhaseOfMoving == 2) {
						byDir = mPhaseOfMoving == 2 ? mDirZ : mDirIntZ;
						dEndZ = mPhaseOfMoving == 2 ? mEndZ : mIntZ;
						if (byDir < 0) { // 줌아웃
							currentZoom += -1 * dStepZ;
							if (currentZoom < dEndZ)
								currentZoom = dEndZ;
						} else { // 줌인
							currentZoom += dStepZ;
							if (currentZoom > dEndZ)
								currentZoom = dEndZ;
						}

					} else { // 이동
						if (mTimeMove > 0) {
							// Each frame adds the share timeInterval / mTimeMove of the total
							// offset; e.g. mMoveX 300, a 30 ms frame and 500 ms give +18.
							newX = dX + mMoveX * timeInterval / mTimeMove;
							newY = dY + mMoveY * timeInterval / mTimeMove;

							// Once the new offset passes mMoveX in the direction of its sign, it
							// is snapped to mMoveX so the pan ends exactly on target.
							if ((mMoveX > 0) == newX > mMoveX)
								newX = mMoveX;
							if ((mMoveY > 0) == newY > mMoveY)
								newY = mMoveY;
						}
					}
				}

				// Zoom phases report the fractional level; flings and pans report the old and new
				// offsets.
				if (!mStopped && mCallback != null)
					if (!mAnimateDrag && mPhaseOfMoving != 1)

						mCallback.zoom(currentZoom, mNotifyListener);
					else
						mCallback.drag(dX, dY, newX, newY, mNotifyListener);

				mTime = now;

				if (mAnimateDrag) {
					mVx -= mAx * timeInterval;
					mVy -= mAy * timeInterval;
					mCurX = newX;
					mCurY = newY;

					// The fling ends when both speeds are at or below 0.5.
					bContinueDragging = mVx > 0.5 || mVy > 0.5;
				} else { // 확대/축소
					if (mPhaseOfMoving == 0) {
						mCurZ = currentZoom;

						// On reaching the intermediate level, offsets reset to 0 and the pan phase
						// begins.
						if (Math.abs(mCurZ - mIntZ) < 0.0000001) {
							mCurX = 0;
							mCurY = 0;
							mPhaseOfMoving++;
						}
					} else if (mPhaseOfMoving == 2) {
						mCurZ = currentZoom;

						if (Math.abs(mCurZ - mEndZ) < 0.0000001)
							bContinueDragging = false;
						if (mEndZ == mCurZ)
							bContinueDragging = false;

					} else { // 이동
						mCurX = newX;
						mCurY = newY;
						// When both offsets reach the full move, the phase advances to the final
						// zoom and the map center is set to the destination coordinates.
						if (Math.abs(mCurX - mMoveX) < 0.0000001
								&& Math.abs(mCurY - mMoveY) < 0.0000001) {
							mPhaseOfMoving++;
							mCallback.setTMapPoint(mMoveLat, mMoveLon,
									mNotifyListener);
						}
					}
				}
			}
			// Rotate 조작
			bContinueDragging = true;
			// Runs even after a stop request, since mStopped is not checked here; it needs only a
			// callback.
			while (bContinueDragging && mCallback != null) {
				if (mPhaseOfMoving > 0) {
					mCallback.zoomEnd(mEndZ);
				}
				float curDegree = mCallback.getRotateData();
				float targetDegree = mTargetRotate;

				// Calculate the shortest rotate
				float dif = (targetDegree - curDegree + 360) % 360;
				float dif2 = Math.abs(dif);
				float dif3 = (targetDegree - curDegree - 360) % 360;
				if (dif2 < Math.abs(dif3))
					dif3 = dif;
				float absDif = Math.abs(dif3);
				if (absDif > 0) {
					Thread.sleep(60);
					// Each 60 ms pass turns a tenth of the remaining angle, then snaps to the
					// target once less than 1 degree remains.
					if (absDif < 1.0) {
						mCallback.rotate(targetDegree);
						bContinueDragging = false;
					} else {
						float sign = Math.signum(dif3);

						mCallback.rotate((mCallback.getRotateData() + absDif / 10
								* sign)
								% 360);
						bContinueDragging = true;
					}
				} else {
					bContinueDragging = false;
				}
				workType = WORKTYPE_NONE;

				// Each pass hands one token to a waiting HasWork thread and counts nextWork down.
				if (nextWork > 0) {
					queue.put(nextWork);
					hasQueuedWork = false;
					nextWork--;
				}
			}
		} catch (InterruptedException e) {
		}
		mCurThread = null;
	}

	public boolean isDraggingAnimating() {
		return mCurThread != null;
	}

	/**
	 * Blocks until run clears mCurThread; because the rotate loop ignores mStopped, this also
	 * waits for any rotation to finish.
	 */
	public void stopDraggingAnimatingSync() {
		mStopped = true;

		hasQueuedWork = false;

		Thread t;
		// Rereads mCurThread after each join, so an interrupted join simply retries.
		while ((t = mCurThread) != null)
			try {
				t.join();
			} catch (InterruptedException ex) {
			}
	}

	public void stopDraggingAnimating() {
		mStopped = true;
	}

	public void startDraggingZooming(float currentZoom, int targetZoom) {
		// A zoom during an active move is deferred to a HasWork thread instead of cutting the move
		// short.
		if (workType != WORKTYPE_NONE && workType != WORKTYPE_ZOOM) {
			nextWork++;
			hasQueuedWork = true;
			new HasWork(queue, Math.round(currentZoom), targetZoom,
					WORKTYPE_ZOOM).start();
		} else {
			workType = WORKTYPE_ZOOM;
			stopDraggingAnimatingSync();
			mTargetZoom = 0;
			mNotifyListener = false;

			// An equal current and target level counts as zooming out.
			if (currentZoom < targetZoom)
				mDirZ = 1;
			else
				mDirZ = -1;

			mCurZ = currentZoom;

			mEndZ = targetZoom;
			mTimeZEnd = 500;
			mPhaseOfMoving = 2;
			mAnimateDrag = false;
			mTime = System.currentTimeMillis();
			mStopped = false;

			mCallback.zoomStart(Math.round(currentZoom), targetZoom);

			new Thread(this, "Animatable Zooming").start();
		}

	}

	public void startDraggingMoving(double currentLat, double currentLon,
			double finishLat, double finishLon, int startZoom, int targetZoom,
			int tileSize, float rotate, boolean notifyListener) {
		if (workType == WORKTYPE_NONE || workType == WORKTYPE_MOVE) {
			workType = WORKTYPE_MOVE;
			// Stops any running animation and waits for its thread to end.
			stopDraggingAnimatingSync();

			mTargetLat = finishLat;
			mTargetLon = finishLon;
			mTargetZoom = targetZoom;
			mNotifyListener = notifyListener;

			float dx = 0, dy = 0;

			// Starting at startZoom, steps down one level while the pixel distance |dx| + |dy|
			// exceeds 1200 and the level is above 4; pixels come from the tile-number difference
			// times tileSize.
			mCurZ = mIntZ = startZoom;
			// 1.zoom for distance
			dx = (float) (tileSize * (mMapView.mapUtils.getTileNumberX(mIntZ,
					currentLon, currentLat) - mMapView.mapUtils
					.getTileNumberX(mIntZ, finishLon, finishLat)));
			dy = (float) (tileSize * (mMapView.mapUtils.getTileNumberY(mIntZ,
					currentLon, currentLat) - mMapView.mapUtils
					.getTileNumberY(mIntZ, finishLon, finishLat)));
			while (Math.abs(dx) + Math.abs(dy) > 1200 && mIntZ > 4) {
				mIntZ -= 1;
				dx = (float) (tileSize * (mMapView.mapUtils.getTileNumberX(
						mIntZ, currentLon, currentLat) - mMapView.mapUtils
						.getTileNumberX(mIntZ, finishLon, finishLat)));
				dy = (float) (tileSize * (mMapView.mapUtils.getTileNumberY(
						mIntZ, currentLon, currentLat) - mMapView.mapUtils
						.getTileNumberY(mIntZ, finishLon, finishLat)));
			}
			// Flips dy when the tile source numbers rows in the opposite vertical order.
			int vIndex = mMapView.map == null || mMapView.map.getVIndexOrder() >= 0 ? 1
					: -1;
			dy = vIndex < 0 ? -dy : dy;

			// 2. rotate
			double startRotate = (float) Math.toRadians(rotate); // rotate 만큼 회전
			// Rotates the pixel offset by the map's rotation so the pan follows the rotated screen
			// axes.
			mMoveX = (float) (dx * Math.cos(startRotate) - dy
					* Math.sin(startRotate));
			mMoveY = (float) (dx * Math.sin(startRotate) + dy
					* Math.cos(startRotate));

			mMoveLat = finishLat;
			mMoveLon = finishLon;
			if (startZoom < mIntZ)
				mDirIntZ = 1;
			else
				mDirIntZ = -1;

			if (mIntZ < targetZoom)
				mDirZ = 1; // 줌인
			else
				mDirZ = -1; // 줌아웃
			mEndZ = targetZoom;
			mTimeZInt = 600;
			mTimeZEnd = 500;
			mTimeMove = 500;
			mAnimateDrag = false;
			// Starts at the pan phase, so run pans first and then zooms to mEndZ.
			mPhaseOfMoving = 1;
			mCurX = mCurY = 0;
			mTime = System.currentTimeMillis();
			mStopped = false;

			mCallback.zoomStart(startZoom, targetZoom);

			new Thread(this, "Animatable Moving").start();
		} else {

			nextWork++;
			hasQueuedWork = true;
			new HasWork(queue, currentLat, currentLon, finishLat, finishLon,
					startZoom, targetZoom, tileSize, rotate, notifyListener,
					WORKTYPE_MOVE).start();

		}
	}

	public void draggingStart(float vX, float vY, float startX, float startY,
			float endX, float endY) {
		// A fling always replaces the current animation and notifies listeners.
		stopDraggingAnimatingSync();
		mTargetZoom = 0;
		mNotifyListener = true;

		mVx = vX;
		mVy = vY;
		mDirX = (byte) (endX > startX ? 1 : -1);
		mDirY = (byte) (endY > startY ? 1 : -1);
		mAnimateDrag = true;
		mPhaseOfMoving = -1;
		// Deceleration scales with the start speed, so each axis slows over the same span.
		mAx = mVx * decelerationFactor;
		mAy = mVy * decelerationFactor;
		mTime = System.currentTimeMillis();
		mStopped = false;

		new Thread(this, "Animatable dragging").start();
	}

	/**
	 * If nothing is running, the thread starts with mStopped set, so run skips the first loop and
	 * only rotates; if an animation is running, its rotate loop picks up the new target.
	 */
	public void rotateStart(float targetRotate) {
		workType = WORKTYPE_NONE;
		mTargetRotate = targetRotate;

		if (!isDraggingAnimating()) {
			mStopped = true;
			mPhaseOfMoving = -1;
			new Thread(this, "Animatable rotate").start();
		}
	}

	// getter & setter
	public int getTargetZoomLevel() {
		return mTargetZoom;
	}

	public double getTargetLatitudeData() {
		return mTargetLat;
	}

	public double getTargetLongitudeData() {
		return mTargetLon;
	}

	public DraggingCallback getCallback() {
		return mCallback;
	}

	public void setDraggingCallback(DraggingCallback callback) {
		mCallback = callback;
	}

	/**
	 * Holds a deferred zoom or move request until the running animation releases a queue token.
	 */
	class HasWork extends Thread {
		private String name;
		private BlockingQueue<Integer> queue;
		double currentLat, currentLon, finishLat, finishLon;
		int startZoom, endzoom, tileSize, type;
		float rotate;
		boolean notifyListener;

		public HasWork(BlockingQueue<Integer> queue, int startZoom,
				int endzoom, int type) {
			this.queue = queue;
			this.startZoom = startZoom;
			this.endzoom = endzoom;
			this.type = type;
		}

		public HasWork(BlockingQueue<Integer> queue, double currentLat,
				double currentLon, double finishLat, double finishLon,
				int startZoom, int endzoom, int tileSize, float rotate,
				boolean notifyListener, int type) {
			this.queue = queue;
			this.currentLat = currentLat;
			this.currentLon = currentLon;
			this.finishLat = finishLat;
			this.finishLon = finishLon;
			this.startZoom = startZoom;
			this.endzoom = endzoom;
			this.tileSize = tileSize;
			this.rotate = rotate;
			this.notifyListener = notifyListener;
			this.type = type;
		}

		public void run() {

			// Does nothing if a stop cleared hasQueuedWork before this thread ran.
			if (hasQueuedWork) {
				try {
					queue.take();
					if (type == WORKTYPE_ZOOM) {
						startDraggingZooming(startZoom, endzoom);
					} else if (type == WORKTYPE_MOVE) {
						// Uses the map's current zoom as both start and target, so the replayed
						// move pans without changing level.
						startDraggingMoving(currentLat, currentLon, finishLat,
								finishLon, mMapView.getZoom(),
								mMapView.getZoom(), tileSize, rotate,
								notifyListener);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
