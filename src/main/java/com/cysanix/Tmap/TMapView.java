/*
 * Shows a tile map and its overlays. The constructor points TMapData and ResourceManager at the
 * API host, builds the tile downloader and the two layers, and wires the downloader so a finished
 * tile is cached and triggers a redraw. Every frame draws background, tiles, route, own-position
 * icon, layers, the TMapMarkerItem2 callout and the logo, in that order. A touch first goes to the
 * app's press callback; only an unhandled touch reaches the GestureDetector, whose scroll moves
 * the centre in tile coordinates. Network answers reach listeners through a main-thread Handler,
 * and access to the marker map is locked on that map.
 */
package com.cysanix.Tmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The map view. It keeps the centre, the zoom level (1..18), the own-position icon, the route,
 * the circles and the markers, converts between points and screen pixels with Web Mercator tile
 * math (the centre point sits at the middle of the view), draws the map tiles that ResourceManager
 * loads, and hands circles and markers to TMapCircleLayer and TMapMarkerItemLayer. The map is
 * never rotated. Points are given longitude first, as in getMapXForPoint.
 */
public class TMapView extends View {
	/** The T map API host; TMapData and ResourceManager build every URL on it, the tiles too. */
	private static final String API_BASE_URL = "http://apis.tmap-service.example";
	/**
	 * Edge length of a tile in pixels; TileOrigin returns it, and getTileSize feeds it into all
	 * pixel math.
	 */
	private static final int TILE_SIZE = 256;
	/**
	 * setZoomLevel clamps through the tile origin's bounds, so TileOrigin.setMinimumZoom can raise
	 * this floor.
	 */
	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 18;

	/**
	 * A null position, the default, draws no logo.
	 */
	public enum TMapLogoPositon {
		POSITION_BOTTOMRIGHT
	}

	public interface OnApiKeyListenerCallback {
		void SKPMapApikeySucceed();

		void SKPMapApikeyFailed(String errorMsg);
	}

	/**
	 * Fired by setZoomLevel and by every scroll step, with the new centre.
	 */
	public interface OnEnableScrollWithZoomLevelCallback {
		void onEnableScrollWithZoomLevelEvent(float zoom, TMapPoint centerPoint);
	}

	/**
	 * onPressEvent runs at ACTION_DOWN, and a true result keeps the gesture detector out of the
	 * rest of that touch. onPressUpEvent runs at ACTION_UP, and its result is ignored. The POI
	 * list passed is always empty.
	 */
	public interface OnClickListenerCallback {
		boolean onPressEvent(ArrayList<TMapMarkerItem> markerlist, ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf);

		boolean onPressUpEvent(ArrayList<TMapMarkerItem> markerlist, ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf);
	}

	public interface OnLongClickListenerCallback {
		void onLongPressEvent(ArrayList<TMapMarkerItem> markerlist, ArrayList<TMapPOIItem> poilist, TMapPoint point);
	}

	public interface OnCalloutRightButtonClickCallback {
		void onCalloutRightButton(TMapMarkerItem markerItem);
	}

	/**
	 * Runs on the main thread, once TMapData answers for a tap that hit no marker.
	 */
	public interface OnClickReverseLabelListenerCallback {
		void onClickReverseLabelEvent(TMapLabelInfo labelInfo);
	}

	/**
	 * Called synchronously during the tap, once for each tapped TMapMarkerItem2.
	 */
	public interface OnCalloutMarker2ClickCallback {
		void onCalloutMarker2ClickEvent(String id, TMapMarkerItem2 markerItem2);
	}

	/**
	 * Shared with TileOrigin; its tile-number methods are instance methods, so calls go through
	 * this object.
	 */
	MapUtils mapUtils = new MapUtils();
	ITileOrigin map;
	/**
	 * Scales the route stroke, the logo text, its margin and the generated marker icons.
	 */
	float mDensity;
	OnCalloutRightButtonClickCallback onCalloutRightButtonListener;

	private double mLatitude = 37.5665;
	private double mLongitude = 126.9780;
	/**
	 * Starting zoom; setZoomLevel is the only place that changes it.
	 */
	private int mZoom = 15;
	/**
	 * Where the own-position icon is drawn; it shows only while mIconVisible is set and an icon
	 * exists.
	 */
	private double mLocationLatitude;
	private double mLocationLongitude;
	private Bitmap mLocationIcon;
	private boolean mIconVisible = false;
	/** One route at a time: a new route replaces the one shown. Set from TMapData's threads. */
	private volatile TMapPolyLine mPath;
	private TMapLogoPositon mLogoPosition;
	/** Clustering is never switched on, so markers are always drawn one by one. */
	private boolean mEnableClustering = false;
	private Bitmap mDefaultIcon;
	private Bitmap mClusteringIcon;

	private TMapCircleLayer mCircleLayer = new TMapCircleLayer();
	private TMapMarkerItemLayer mMarkerLayer;
	/**
	 * Drawn in list order, so circles lie under markers; initLayer and destroyTMapLayer also
	 * follow this order.
	 */
	private ArrayList<TMapLayer> mLayers = new ArrayList<TMapLayer>();
	private MapTileDownloader mDownloader;
	private ResourceManager mResourceManager;

	private GestureDetector mGestureDetector;
	/**
	 * Set at ACTION_DOWN and kept for the rest of the touch, so the move and up events of a
	 * handled press bypass the gesture detector.
	 */
	private boolean mPressHandled;
	/**
	 * Bound to the main looper, so callbacks from network threads run listeners on the UI thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());
	private Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mLogoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private OnApiKeyListenerCallback mApiKeyListener;
	private OnEnableScrollWithZoomLevelCallback mScrollZoomListener;
	private OnClickListenerCallback mClickListener;
	private OnLongClickListenerCallback mLongClickListener;
	private OnClickReverseLabelListenerCallback mReverseLabelListener;
	private OnCalloutMarker2ClickCallback mMarker2ClickListener;

	public TMapView(Context context) {
		super(context);
		// Static setters, so constructing any TMapView points both classes at this host before a
		// request is made.
		TMapData.setBaseUrl(API_BASE_URL);
		ResourceManager.setBaseUrl(API_BASE_URL);
		mDensity = getResources().getDisplayMetrics().density;
		map = new TileOrigin(mapUtils);

		mDownloader = new MapTileDownloader();
		mDownloader.addDownloaderMapCallback(new MapTileDownloader.IMapDownloaderCallback() {
			@Override
			public void tileDownloaded(MapTileDownloader.DownloadRequest request) {
				// Failed tiles are not cached; the next frame asks for them again.
				if (request.error || request.fileToSave == null || !(request instanceof MapTileDownloader.TileLoadDownloadRequest))
					return;
				// Only TileLoadDownloadRequest carries a tileId. postInvalidate is used because
				// this callback can run off the UI thread.
				mResourceManager.setTileImageFromCache(((MapTileDownloader.TileLoadDownloadRequest) request).tileId, request.fileToSave);
				postInvalidate();
			}
		});
		// The downloader callback above reads this field when a tile arrives, by which time it has
		// been assigned here.
		mResourceManager = new ResourceManager(context, context.getPackageName(), mDownloader);

		mMarkerLayer = new TMapMarkerItemLayer(context);
		// Adding the circle layer first puts it under the marker layer.
		mLayers.add(mCircleLayer);
		mLayers.add(mMarkerLayer);
		for (TMapLayer layer : mLayers)
			layer.initLayer(this);

		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeWidth(4 * mDensity);
		mLogoPaint.setColor(Color.DKGRAY);
		mLogoPaint.setTextSize(12 * mDensity);
		mLogoPaint.setTextAlign(Paint.Align.RIGHT);
		mGestureDetector = new GestureDetector(context, new GestureListener());
	}

	/**
	 * Checks the key with the API; the result reaches the OnApiKeyListenerCallback on the main
	 * thread.
	 */
	public void setSKPMapApiKey(String apiKey) {
		// Stored globally before the check, because HttpConnect sends MapUtils.mApiKey as the
		// appKey header of every request, the check included.
		MapUtils.mApiKey = apiKey;
		TMapData.checkApiKey("MOBILE", new TMapData.CheckKeyResultListenerCallback() {
			@Override
			public void onCheckKeyResult(final String sStatus) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// The listener is read when the answer arrives, so one registered after
						// this call still gets the result.
						if (mApiKeyListener == null)
							return;
						// Only the exact status "OK" counts as success; any other text, null
						// included, goes to SKPMapApikeyFailed unchanged.
						if ("OK".equals(sStatus))
							mApiKeyListener.SKPMapApikeySucceed();
						else
							mApiKeyListener.SKPMapApikeyFailed(sStatus);
					}
				});
			}
		});
	}

	public void setTMapLogoPosition(TMapLogoPositon position) {
		mLogoPosition = position;
		invalidate();
	}

	public void setOnApiKeyListener(OnApiKeyListenerCallback listener) {
		mApiKeyListener = listener;
	}

	public void setOnEnableScrollWithZoomLevelListener(OnEnableScrollWithZoomLevelCallback listener) {
		mScrollZoomListener = listener;
	}

	public void setOnClickListenerCallBack(OnClickListenerCallback listener) {
		mClickListener = listener;
	}

	public void setOnLongClickListenerCallback(OnLongClickListenerCallback listener) {
		mLongClickListener = listener;
	}

	public void setOnCalloutRightButtonClickListener(OnCalloutRightButtonClickCallback listener) {
		onCalloutRightButtonListener = listener;
	}

	public void setOnClickReverseLabelListener(OnClickReverseLabelListenerCallback listener) {
		mReverseLabelListener = listener;
	}

	public void setOnMarkerClickEvent(OnCalloutMarker2ClickCallback listener) {
		mMarker2ClickListener = listener;
	}

	/**
	 * May be called from any thread.
	 */
	public void addTMapPath(TMapPolyLine polyLine) {
		// A volatile write plus postInvalidate, so any thread may replace the route; the next
		// frame reads the new one.
		mPath = polyLine;
		postInvalidate();
	}

	public void setLocationPoint(double longitude, double latitude) {
		mLocationLongitude = longitude;
		mLocationLatitude = latitude;
		invalidate();
	}

	public void setIcon(Bitmap icon) {
		mLocationIcon = icon;
		invalidate();
	}

	public void setIconVisibility(boolean visible) {
		mIconVisible = visible;
		invalidate();
	}

	/**
	 * Neither setter checks its range; isValidTMapPoint can be used first.
	 */
	public void setCenterPoint(double longitude, double latitude) {
		mLongitude = longitude;
		mLatitude = latitude;
		invalidate();
	}

	public void addTMapCircle(String id, TMapCircle circle) {
		// A circle added under an existing id replaces the earlier one.
		mCircleLayer.mCircles.put(id, circle);
		invalidate();
	}

	public int getZoomLevel() {
		return mZoom;
	}

	public void setZoomLevel(int zoomLevel) {
		// For example, with the default bounds 20 becomes 18 and 0 becomes 1. Listeners are told
		// even when the value does not change.
		mZoom = Math.max(map.getMinimumZoom(), Math.min(map.getMaximumZoom(), zoomLevel));
		notifyScrollZoom();
		invalidate();
	}

	/**
	 * True for a point the map can show (Web Mercator covers latitudes up to about 85 degrees).
	 */
	public boolean isValidTMapPoint(TMapPoint point) {
		return Math.abs(point.getLatitude()) <= 85.05112878 && Math.abs(point.getLongitude()) <= 180;
	}

	public void addMarkerItem2(String id, TMapMarkerItem2 markerItem) {
		// Every access to mMarkerItems in this class locks the map itself, because markers can be
		// touched from more than one thread.
		synchronized (mMarkerLayer.mMarkerItems) {
			mMarkerLayer.mMarkerItems.put(id, markerItem);
		}
		invalidate();
	}

	public void removeMarkerItem2(String id) {
		TMapMarkerItem item;
		synchronized (mMarkerLayer.mMarkerItems) {
			item = mMarkerLayer.mMarkerItems.remove(id);
		}
		// The callout is cleaned up outside the lock, and only when a marker was actually removed.
		if (item != null)
			mMarkerLayer.removeCallot(item);
		invalidate();
	}

	// --- for the layers and DraggingAnimateThread ---

	int getZoom() {
		return mZoom;
	}

	double getLatitude() {
		return mLatitude;
	}

	double getLongitude() {
		return mLongitude;
	}

	int getTileSize() {
		return map.getTileSizeValue();
	}

	int getMapXForPoint(double lon, double lat) {
		// Pixel x is half the view width plus the tile-number gap times tile size. At zoom 1,
		// centre lon 0 gives tile 1.0 and lon 90 gives 1.5, so on a 1080-pixel view this returns
		// 540 + 0.5 × 256 = 668.
		return (int) Math.round(getWidth() / 2.0 + (mapUtils.getTileNumberX(mZoom, lon, lat) - mapUtils.getTileNumberX(mZoom, mLongitude, mLatitude)) * getTileSize());
	}

	int getMapYForPoint(double lon, double lat) {
		// Tile rows count from the north, so y grows southward, as on screen.
		return (int) Math.round(getHeight() / 2.0 + (mapUtils.getTileNumberY(mZoom, lon, lat) - mapUtils.getTileNumberY(mZoom, mLongitude, mLatitude)) * getTileSize());
	}

	/**
	 * The map is never rotated, so these equal getMapXForPoint / getMapYForPoint.
	 */
	int getRotatedMapXForPoint(double lat, double lon) {
		return getMapXForPoint(lon, lat);
	}

	int getRotatedMapYForPoint(double lat, double lon) {
		return getMapYForPoint(lon, lat);
	}

	float getRotateData() {
		// Always 0, matching the unrotated map.
		return 0;
	}

	float getCenterPointX() {
		return getWidth() / 2f;
	}

	float getCenterPointY() {
		return getHeight() / 2f;
	}

	boolean getEnableClustering() {
		return mEnableClustering;
	}

	/**
	 * Drawn for a marker without an icon.
	 */
	Bitmap getDefaultIcon() {
		// Created on first use and reused on every later frame.
		if (mDefaultIcon == null)
			mDefaultIcon = makeIcon(Color.RED);
		return mDefaultIcon;
	}

	/**
	 * Drawn for a marker that stands for a cluster.
	 */
	Bitmap getClusteringeIcon() {
		if (mClusteringIcon == null)
			mClusteringIcon = makeIcon(Color.rgb(255, 140, 0));
		return mClusteringIcon;
	}

	/**
	 * Moves the centre by dx, dy screen pixels.
	 */
	void moveTo(int dx, int dy) {
		// Converts the centre to tile numbers, adds the pixel shift divided by tile size and
		// converts back. A shift of 256 pixels moves the centre one tile at any zoom.
		TMapPoint center = getPointForTile(mapUtils.getTileNumberX(mZoom, mLongitude, mLatitude) + dx / (double) getTileSize(),
				mapUtils.getTileNumberY(mZoom, mLongitude, mLatitude) + dy / (double) getTileSize());
		mLatitude = center.getLatitude();
		mLongitude = center.getLongitude();
		invalidate();
	}

	TMapMarkerItem getMarkerItemFromID(String id) {
		synchronized (mMarkerLayer.mMarkerItems) {
			return mMarkerLayer.mMarkerItems.get(id);
		}
	}

	/**
	 * Markers are drawn in insertion order, so the last one is on top.
	 */
	void bringMarkerToFront(TMapMarkerItem item) {
		synchronized (mMarkerLayer.mMarkerItems) {
			// Removing first matters: in an insertion-ordered map, putting an existing key keeps
			// its old place.
			mMarkerLayer.mMarkerItems.remove(item.getID());
			mMarkerLayer.mMarkerItems.put(item.getID(), item);
		}
		invalidate();
	}

	void refreshMap() {
		postInvalidate();
	}

	// --- drawing ---

	@Override
	protected void onDraw(Canvas canvas) {
		// Each step paints over the previous ones, so this order fixes what covers what.
		canvas.drawColor(Color.rgb(238, 238, 238));
		drawTiles(canvas);
		drawPath(canvas);
		if (mIconVisible && mLocationIcon != null)
			canvas.drawBitmap(mLocationIcon, getMapXForPoint(mLocationLongitude, mLocationLatitude) - mLocationIcon.getWidth() / 2f,
					getMapYForPoint(mLocationLongitude, mLocationLatitude) - mLocationIcon.getHeight() / 2f, null);
		RectF screenRect = new RectF(0, 0, getWidth(), getHeight());
		for (TMapLayer layer : mLayers)
			layer.draw(canvas, screenRect, false);
		drawMarker2Callout(canvas);
		if (mLogoPosition == TMapLogoPositon.POSITION_BOTTOMRIGHT)
			canvas.drawText("T map", getWidth() - 8 * mDensity, getHeight() - 8 * mDensity, mLogoPaint);
	}

	/**
	 * Draws the cached tiles that cover the view and asks ResourceManager for the missing ones.
	 */
	private void drawTiles(Canvas canvas) {
		int tileSize = getTileSize();
		// Tiles per row and per column at this zoom; zoom 3 gives 8.
		int count = 1 << mZoom;
		// Tile coordinates of the view's top-left corner. A 1080-pixel width spans 1080 / 256 ≈
		// 4.22 tiles, so left is the centre's tile x minus about 2.11.
		double left = mapUtils.getTileNumberX(mZoom, mLongitude, mLatitude) - getWidth() / 2.0 / tileSize;
		double top = mapUtils.getTileNumberY(mZoom, mLongitude, mLatitude) - getHeight() / 2.0 / tileSize;
		for (int y = (int) Math.floor(top); y < top + getHeight() / (double) tileSize; y++) {
			// Rows above the first or below the last tile lie beyond the Mercator edge and are
			// skipped.
			if (y < 0 || y >= count)
				continue;
			for (int x = (int) Math.floor(left); x < left + getWidth() / (double) tileSize; x++) {
				// Column numbers wrap so the map repeats east and west. For x = -1 and count 8,
				// (-1 % 8 + 8) % 8 gives 7.
				Bitmap tile = mResourceManager.getTileImageForMapSync(null, map, ((x % count) + count) % count, y, mZoom, true);
				// A tile not cached yet is left out; the downloader callback redraws once it
				// arrives.
				if (tile == null)
					continue;
				float screenX = (float) ((x - left) * tileSize);
				float screenY = (float) ((y - top) * tileSize);
				canvas.drawBitmap(tile, null, new RectF(screenX, screenY, screenX + tileSize, screenY + tileSize), null);
			}
		}
	}

	private void drawPath(Canvas canvas) {
		// Reads the volatile field once, so a route replaced mid-draw cannot mix two lines.
		TMapPolyLine line = mPath;
		// A route of fewer than two points is not drawn.
		if (line == null || line.getLinePoint().size() < 2)
			return;
		Path path = new Path();
		for (int i = 0; i < line.getLinePoint().size(); i++) {
			TMapPoint point = line.getLinePoint().get(i);
			float x = getMapXForPoint(point.getLongitude(), point.getLatitude());
			float y = getMapYForPoint(point.getLongitude(), point.getLatitude());
			if (i == 0)
				path.moveTo(x, y);
			else
				path.lineTo(x, y);
		}
		mPathPaint.setColor(line.getLineColor());
		canvas.drawPath(path, mPathPaint);
	}

	/**
	 * The callout view of the selected TMapMarkerItem2 (the one the marker layer selected on a
	 * tap), centred above the marker's point.
	 */
	private void drawMarker2Callout(Canvas canvas) {
		// bShowCallot and showcallot_id come from the marker layer's selection.
		if (!mMarkerLayer.bShowCallot || mMarkerLayer.showcallot_id == null)
			return;
		TMapMarkerItem item = getMarkerItemFromID(mMarkerLayer.showcallot_id);
		// Also returns when the id is no longer present, because instanceof is false for null.
		if (!(item instanceof TMapMarkerItem2))
			return;
		View callout = ((TMapMarkerItem2) item).getCalloutView();
		// An unspecified spec lets the view take the size it wants; layout then fixes that size
		// before drawing.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		callout.measure(spec, spec);
		int width = callout.getMeasuredWidth();
		int height = callout.getMeasuredHeight();
		int left = getMapXForPoint(item.longitude, item.latitude) - width / 2;
		// The bottom edge sits on the point, and the view is centred horizontally.
		int top = getMapYForPoint(item.longitude, item.latitude) - height;
		callout.layout(0, 0, width, height);
		canvas.save();
		canvas.translate(left, top);
		callout.draw(canvas);
		canvas.restore();
		// Stored in screen pixels for hit-testing; it holds only the last frame's position.
		item.setCalloutRect(new Rect(left, top, left + width, top + height));
	}

	private Bitmap makeIcon(int color) {
		// 24 dp; ARGB_8888 keeps the corners outside the disc transparent.
		int size = (int) (24 * mDensity);
		Bitmap icon = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		new Canvas(icon).drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return icon;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		for (TMapLayer layer : mLayers)
			layer.destroyTMapLayer();
		// Stops tile downloads once the view leaves the window.
		mDownloader.threadPoolShutDown();
	}

	// --- touch ---

	/**
	 * A press the app's OnClickListenerCallback handles (returns true) does not move the map.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		PointF point = new PointF(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			mPressHandled = mClickListener != null && mClickListener.onPressEvent(new ArrayList<TMapMarkerItem>(mMarkerLayer.onClickEvent(point)), new ArrayList<TMapPOIItem>(), getPointForScreen(point), point);
		if (!mPressHandled)
			mGestureDetector.onTouchEvent(event);
		// Runs on every ACTION_UP, even when the press was handled.
		if (event.getAction() == MotionEvent.ACTION_UP && mClickListener != null)
			mClickListener.onPressUpEvent(new ArrayList<TMapMarkerItem>(mMarkerLayer.onClickEvent(point)), new ArrayList<TMapPOIItem>(), getPointForScreen(point), point);
		// Always true, so the view receives the whole gesture.
		return true;
	}

	private class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true here lets GestureDetector go on to report scroll, tap and long press.
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// GestureDetector gives the previous position minus the current one, so a finger
			// moving left gives a positive distanceX and moves the centre east.
			moveTo((int) distanceX, (int) distanceY);
			notifyScrollZoom();
			return true;
		}

		/**
		 * The marker layer selects a tapped marker; a tapped TMapMarkerItem2 is reported, and a
		 * tap on no marker asks the API for the label there.
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			PointF point = new PointF(e.getX(), e.getY());
			// Read before onSingleTapUp, which can change the marker layer's selection.
			ArrayList<TMapMarkerItem> tapped = new ArrayList<TMapMarkerItem>(mMarkerLayer.onClickEvent(point));
			boolean onMarker = mMarkerLayer.onSingleTapUp(point);
			for (TMapMarkerItem item : tapped)
				if (item instanceof TMapMarkerItem2 && mMarker2ClickListener != null)
					mMarker2ClickListener.onCalloutMarker2ClickEvent(item.getID(), (TMapMarkerItem2) item);
			// The label lookup runs only when the tap hit no marker and a listener is set.
			if (!onMarker && mReverseLabelListener != null)
				TMapData.findReverseLabel(getPointForScreen(point), mZoom, new TMapData.findReverseLabelCallBack() {
					@Override
					public void onReverseLabelCallBack(final TMapLabelInfo tmapLabelInfo) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mReverseLabelListener.onClickReverseLabelEvent(tmapLabelInfo);
							}
						});
					}
				});
			invalidate();
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			PointF point = new PointF(e.getX(), e.getY());
			if (mLongClickListener != null)
				mLongClickListener.onLongPressEvent(new ArrayList<TMapMarkerItem>(mMarkerLayer.onLongPressEvent(point, null)), new ArrayList<TMapPOIItem>(), getPointForScreen(point));
		}
	}

	private void notifyScrollZoom() {
		if (mScrollZoomListener != null)
			mScrollZoomListener.onEnableScrollWithZoomLevelEvent(mZoom, new TMapPoint(mLatitude, mLongitude));
	}

	private TMapPoint getPointForScreen(PointF point) {
		// The inverse of getMapXForPoint and getMapYForPoint: a screen offset from the view
		// centre, divided by tile size, added to the centre's tile numbers.
		return getPointForTile(mapUtils.getTileNumberX(mZoom, mLongitude, mLatitude) + (point.x - getWidth() / 2.0) / getTileSize(),
				mapUtils.getTileNumberY(mZoom, mLongitude, mLatitude) + (point.y - getHeight() / 2.0) / getTileSize());
	}

	/**
	 * The inverse of MapUtils.getTileNumberX / getTileNumberY at the current zoom.
	 */
	private TMapPoint getPointForTile(double tileX, double tileY) {
		double count = 1 << mZoom;
		// At zoom 1, tileX 1.0 gives 1 / 2 × 360 - 180 = 0.
		double lon = tileX / count * 360.0 - 180.0;
		// Inverse Mercator: tileY equal to count / 2 gives sinh(0) = 0, so latitude 0. The result
		// always lies between -90 and 90.
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * tileY / count))));
		return new TMapPoint(lat, lon);
	}

	/**
	 * The map tiles of the T map API host: 256-pixel PNGs, rows counted from the north.
	 */
	private static class TileOrigin implements ITileOrigin {
		private MapUtils mapUtils;
		/**
		 * The only bound that can change, through setMinimumZoom; the maximum stays at MAX_ZOOM.
		 */
		private int minimumZoom = MIN_ZOOM;

		TileOrigin(MapUtils mapUtils) {
			this.mapUtils = mapUtils;
		}

		@Override
		public MapUtils getMapUtils() {
			return mapUtils;
		}

		@Override
		public String getUrlLoadData(int x, int y, int zoom) {
			// Zoom 3, x 6, y 2 gives the host followed by "/tmap/tile/3/6/2.png".
			return API_BASE_URL + "/tmap/tile/" + zoom + "/" + x + "/" + y + getTileFormatData();
		}

		@Override
		public boolean isTileDownLoad() {
			return true;
		}

		@Override
		public int getVIndexOrder() {
			return 1;
		}

		@Override
		public int getMinimumZoom() {
			return minimumZoom;
		}

		@Override
		public int getMaximumZoom() {
			return MAX_ZOOM;
		}

		@Override
		public String getTileFormatData() {
			return ".png";
		}

		/** Bits per pixel of a decoded tile (MapTileDownloader decodes as RGB_565). */
		@Override
		public int getBitDensityData() {
			return 16;
		}

		@Override
		public String getFileName() {
			return "tile";
		}

		@Override
		public int getTileSizeValue() {
			return TILE_SIZE;
		}

		@Override
		public void setMinimumZoom(int minimumZoom) {
			this.minimumZoom = minimumZoom;
		}
	}
}
