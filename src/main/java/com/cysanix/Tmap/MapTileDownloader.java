/*
 * Fetches map tile images over HTTP, or decodes them from local files, on a shared thread pool and
 * hands each finished request to every registered callback. Callers build a DownloadRequest or
 * TileLoadDownloadRequest and pass it to downloadRequest or requestToFileDownload, which wrap it
 * in a worker for the pool. A synchronized set of URLs or file paths in progress prevents
 * duplicate work, checked both at submission and when a worker starts. Each worker stores the
 * decoded bitmap or sets the error flags on the request, removes its key from the set, and then
 * notifies a copy of the callback list if matchzoom is true.
 */
package com.cysanix.Tmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MapTileDownloader {

	/**
	 * Maximum pool size used by the no-argument constructor.
	 */
	public static final int TILE_DOWNLOAD_THREADS = 18;
	/**
	 * Keep-alive time, in seconds, for idle threads above the core size.
	 */
	public static final int TILE_DOWNLOAD_SECONDS_TO_WORK = 25;

	private ThreadPoolExecutor mThreadPoolExecutor = null;
	private List<IMapDownloaderCallback> mCallback = new ArrayList<IMapDownloaderCallback>();
	/**
	 * Holds request.url for network workers and request.filepath for file workers.
	 */
	private Set<String> mCurrentDownload = null;

	public MapTileDownloader() {
		if (mThreadPoolExecutor == null) {
			// The core size equals the processor count. Because the queue is unbounded, extra
			// tasks wait in the queue once all core threads are busy, and the maximum size applies
			// only if the queue refuses a task.
			int nThreads = Runtime.getRuntime().availableProcessors();
			mThreadPoolExecutor = new ThreadPoolExecutor(nThreads,
					TILE_DOWNLOAD_THREADS, TILE_DOWNLOAD_SECONDS_TO_WORK,
					TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		}
		// If the executor rejects a task, the submitting thread runs the worker itself, so its
		// callbacks then run on that thread.
		mThreadPoolExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
		// Synchronized because pool threads add and remove keys concurrently with callers that
		// query the set.
		mCurrentDownload = Collections.synchronizedSet(new HashSet<String>());
	}

	public MapTileDownloader(final int maxThread) {
		if (mThreadPoolExecutor == null) {
			int nThreads = Runtime.getRuntime().availableProcessors();
			mThreadPoolExecutor = new ThreadPoolExecutor(nThreads, maxThread,
					TILE_DOWNLOAD_SECONDS_TO_WORK, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		}
		mThreadPoolExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
		mCurrentDownload = Collections.synchronizedSet(new HashSet<String>());
	}

	public void threadPoolShutDown() {
		mThreadPoolExecutor.shutdown();
	}

	public void addDownloaderMapCallback(
			final IMapDownloaderCallback pCallback) {
		this.mCallback.add(pCallback);
	}

	public void removeDownloaderMapCallback(
			final IMapDownloaderCallback pCallback) {
		if (this.mCallback.size() > 0) {
			this.mCallback.remove(pCallback);
		}
	}

	/**
	 * Returns the live list, so changes made through it affect which listeners the next worker
	 * notifies.
	 */
	public List<IMapDownloaderCallback> getDownloaderMapCallback() {
		return mCallback;
	}

	/**
	 * Returns whether the given URL or file path is currently being downloaded.
	 */
	public boolean isFileCurrentDownload(final String pURLString) {
		return mCurrentDownload.contains(pURLString);
	}

	/**
	 * True while any worker is between adding and removing its key.
	 */
	public boolean isDownLoding() {
		return !mCurrentDownload.isEmpty();
	}

	public int getRemainingCount() {
		return (int) this.mThreadPoolExecutor.getTaskCount();
	}

	/**
	 * Immediately clears the download queue.
	 */
	public void refuseAllPreviousDataRequests() {
		// Drains only workers that have not started yet. Those never run and never reach a
		// callback, while running workers finish and still notify.
		while (!this.mThreadPoolExecutor.getQueue().isEmpty()) {
			this.mThreadPoolExecutor.getQueue().poll();
		}
	}

	/**
	 * Carries the tile coordinates and source in, and the decoded bitmap and error flags back out
	 * to callbacks.
	 */
	public class DownloadRequest {
		public Bitmap fileToSave = null;
		public final String url;
		public final ITileOrigin tileSource;
		public final int xTile;
		public final int yTile;
		public final int zoom;
		public boolean error = false;
		public boolean memoryErr = false;
		public final int type;
		/**
		 * For hd_tile URLs, this value selects which image host the worker rewrites the URL to.
		 */
		public int retry = 0;
		public String filepath = "";
		/**
		 * When false, the worker finishes without notifying any callback.
		 */
		public boolean matchzoom = true;

		public DownloadRequest(final String pURLString,
				final Bitmap pFileToSave, final int column, final int row,
				final int zoom, final ITileOrigin tileSource, int type) {
			this.url = pURLString;
			this.fileToSave = pFileToSave;
			this.xTile = column;
			this.yTile = row;
			this.zoom = zoom;
			this.tileSource = tileSource;
			this.type = type;
		}

		/**
		 * Non-tile requests use -1 for column, row and zoom.
		 */
		public DownloadRequest(final String url, final Bitmap fileToSave,
				ITileOrigin pITileOrigin, int type) {
			this.url = url;
			this.fileToSave = fileToSave;
			this.xTile = -1;
			this.yTile = -1;
			this.zoom = -1;
			this.tileSource = pITileOrigin;
			this.type = type;
		}

		public void setError(final boolean value) {
			this.error = value;
		}

	}

	/**
	 * Redeclares tileSource and type, hiding the parent fields. Both copies receive the same
	 * arguments, so reading them through either type gives the same value.
	 */
	public class TileLoadDownloadRequest extends DownloadRequest {

		public final File dirWithTiles;

		public final String tileId;

		public final ITileOrigin tileSource;

		public final int type;

		public TileLoadDownloadRequest(final File pDirWithTiles,
				final String pURLString, final Bitmap pFileToSave,
				final String pTileId, final ITileOrigin pTileSource,
				final int column, final int row, final int zoom, int type) {
			super(pURLString, pFileToSave, column, row, zoom, pTileSource, type);
			this.dirWithTiles = pDirWithTiles;
			this.tileSource = pTileSource;
			this.tileId = pTileId;
			this.type = type;
		}
	}

	public static interface IMapDownloaderCallback {
		public void tileDownloaded(final DownloadRequest pRequest);
	}

	/**
	 * The worker checks the set again at run time, because two submissions of one URL can both
	 * pass this check before either starts. Any exception from execute is swallowed, so that
	 * request gets no callback.
	 */
	public void downloadRequest(final DownloadRequest pRequest) {
		if (pRequest.url == null) {
			return;
		}

		try {
			if (!isFileCurrentDownload(pRequest.url)) {
				mThreadPoolExecutor.execute(new DownloadMapWorker(pRequest));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Same flow as downloadRequest, but the duplicate key is the local file path.
	 */
	public void requestToFileDownload(final DownloadRequest pRequest) {
		if (pRequest.filepath == null) {
			return;
		}

		try {
			if (!isFileCurrentDownload(pRequest.filepath)) {
				mThreadPoolExecutor.execute(new DownloadFileWorker(pRequest));
			}
		} catch (Exception e) {
		}
	}

	private class DownloadMapWorker implements Runnable,
			Comparable<DownloadMapWorker> {

		private DownloadRequest request = null;

		private DownloadMapWorker(final DownloadRequest input) {
			if (input != null)
				this.request = input;
		}

		@Override
		public void run() {
			if (this.request == null) {
				return;
			}

			if (this.request.url == null) {
				return;
			}

			// A worker that finds its key already present returns without notifying callbacks.
			if (!mCurrentDownload.add(request.url)) {
				return;
			}

			String url = request.url;
			// HD tiles are spread over several image hosts depending on the row and retry count
			if (url.indexOf("hd_tile") > -1) {
				if (this.request.retry == 0) {

					if (this.request.yTile % 3 == 0) {
						url = url.replace("tlpimg1", "tlpimg2");
					} else if (this.request.yTile % 3 == 1) {
						url = url.replace("tlpimg1", "tlpimg3");
					}

				} else if (this.request.retry == 1) {
					url = url.replace("tlpimg1", "tlpimg1");
				} else if (this.request.retry == 2) {
					url = url.replace("tlpimg1", "tlpimg2");
				} else {
					url = url.replace("tlpimg1", "tlpimg3");
				}

			}

			// Each worker creates its own client and shuts down its connection manager in finally.
			DefaultHttpClient client = null;
			try {
				client = new DefaultHttpClient();

				HttpParams httpParameters = client.getParams();
				// Allows 10 seconds to connect, 10 seconds between socket reads, and 10 seconds to
				// obtain a pooled connection.
				HttpConnectionParams.setConnectionTimeout(httpParameters,
						10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 10000);

				final HttpGet getRequest = new HttpGet(url);

				ConnManagerParams.setTimeout(httpParameters, 10000);
				final HttpResponse response = client.execute(getRequest);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					final HttpEntity entity = response.getEntity();
					if (entity != null) {
						InputStream is = null;
						try {
							is = entity.getContent();
							final BitmapFactory.Options options = new BitmapFactory.Options();
							options.inPurgeable = true;
							options.inDither = true;
							// RGB_565 takes 2 bytes per pixel, so a 256x256 tile uses 131072 bytes
							// instead of the 262144 that ARGB_8888 would need.
							options.inPreferredConfig = Bitmap.Config.RGB_565;
							// The wrapper keeps skip from stopping short on a network stream while
							// the decoder reads ahead.
							final Bitmap temp = BitmapFactory
									.decodeStream(new FlushedInputStream(
											is), null, options);
							if (temp != null) {
								request.fileToSave = temp;
								request.setError(false);
							} else {
								request.setError(true);
							}
						} finally {
							if (is != null) {
								is.close();
							}
							// Consuming the entity releases the connection before the client is
							// shut down.
							entity.consumeContent();
						}

					} else {
						request.setError(true);
					}
				} else {
					// A non-200 status also clears any bitmap the request already held.
					request.setError(true);
					request.fileToSave = null;
				}

			} catch (final IllegalStateException e) {
				request.setError(true);
			} catch (final ConnectTimeoutException e) {
				request.setError(true);
			} catch (final SocketTimeoutException e) {
				request.setError(true);
			} catch (final UnknownHostException e) {
				request.setError(true);
			} catch (final ClientProtocolException e) {
				request.setError(true);
			} catch (final UnsupportedEncodingException e) {
				request.setError(true);
			} catch (final IOException e) {
				request.setError(true);
			} catch (final java.lang.OutOfMemoryError e) {
				request.setError(true);
				// Lets callbacks tell memory exhaustion apart from network or decode failures.
				request.memoryErr = true;
			} catch (final Exception e) {
				request.setError(true);
			} finally {
				if (client != null) {
					client.getConnectionManager().shutdown();
				}

				if (mCurrentDownload.size() > 0) {
					// Removes the original request.url and not the rewritten host URL, which
					// matches the key added before the rewrite.
					mCurrentDownload.remove(this.request.url);
				}

				if (request.matchzoom) {
					// Every request that gets past the duplicate check is reported here, whether
					// it succeeded or failed. Iterating a copy lets a callback add or remove
					// listeners without disturbing this loop.
					final List<IMapDownloaderCallback> callbackCopy = new ArrayList<IMapDownloaderCallback>(
							mCallback);
					for (final IMapDownloaderCallback callback : callbackCopy) {
						callback.tileDownloaded(request);
					}
				}
			}
		}

		@Override
		public int compareTo(final DownloadMapWorker another) {
			return 0;
		}
	}

	private class DownloadFileWorker implements Runnable,
			Comparable<DownloadFileWorker> {

		private DownloadRequest request;

		private DownloadFileWorker(final DownloadRequest pRequest) {
			this.request = pRequest;
		}

		@Override
		public void run() {
			if (this.request == null) {
				return;
			}

			if (this.request.filepath == null) {
				return;
			}

			// The key is released in finally before callbacks run, so a callback may resubmit the
			// same path.
			if (!mCurrentDownload.add(request.filepath)) {
				return;
			}

			try {
				File tileFile = new File(this.request.filepath);
				FileInputStream streamIn = new FileInputStream(tileFile);
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inDither = true;
					this.request.fileToSave = BitmapFactory.decodeStream(streamIn);
					if (this.request.fileToSave == null) {
						request.setError(true);
					}
				} finally {
					streamIn.close();
				}
			} catch (final OutOfMemoryError e) {
				request.setError(true);
				request.memoryErr = true;
			} catch (IOException e) {
				request.setError(true);
			} catch (final Exception e) {
				request.setError(true);
			} finally {
				mCurrentDownload.remove(request.filepath);
			}

			if (request.matchzoom) {
				final List<IMapDownloaderCallback> callbackCopy = new ArrayList<IMapDownloaderCallback>(
						mCallback);
				for (final IMapDownloaderCallback callback : callbackCopy) {
					callback.tileDownloaded(request);
				}
			}
		}

		@Override
		public int compareTo(final DownloadFileWorker another) {
			return 0;
		}
	}

	/**
	 * Wraps a stream so that skip keeps going until it has skipped n bytes or reached the end.
	 */
	static class FlushedInputStream extends FilterInputStream {
		public FlushedInputStream(final InputStream inputStream) {
			super(inputStream);
		}

		@Override
		public long skip(final long n) throws IOException {
			long totalBytesSkipped = 0L;
			while (totalBytesSkipped < n) {
				// Example: for n = 100, if the wrapped stream's skip returns 0, one byte is read
				// and counted as skipped, and the loop continues. A result below n therefore means
				// the end of the stream was reached.
				long bytesSkipped = this.in.skip(n - totalBytesSkipped);
				if (bytesSkipped == 0L) {
					final int b = read();
					if (b < 0) {
						break; // we reached EOF
					} else {
						bytesSkipped = 1; // we read one byte
					}
				}
				totalBytesSkipped += bytesSkipped;
			}
			return totalBytesSkipped;
		}
	}

}
