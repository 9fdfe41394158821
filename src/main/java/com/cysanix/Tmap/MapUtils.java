package com.cysanix.Tmap;

import java.io.Closeable;
import java.io.IOException;
import java.util.Locale;

/**
 * The SDK's shared settings (API key and the mode the key is checked in) and its Web Mercator
 * tile math: at zoom z the world is 2^z tiles wide and high, tile 0,0 at the north-west corner.
 */
public class MapUtils {
	/** The key is checked with the T map API's js call (the mode TMapView uses). */
	public static boolean mIsMapOp = true;
	/** The key is checked as the bizAppId of the tlp/js call instead. */
	public static boolean mIsMapPickat = false;
	/** SDK version sent with the key check. */
	public static String mVersion = "1.0";
	public static String mApiKey;
	public static String mBizAppId;
	public static boolean isVerifyApiKey = false;
	public static boolean isVerifyBizappId = false;

	private static final double EARTH_CIRCUMFERENCE = 40075016.686;

	public static void closeStream(Closeable stream) {
		try {
			stream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * 850 gives "850m", 1500 gives "1.5km".
	 */
	public static String getFormattedDistance(int meters) {
		if (meters < 1000)
			return meters + "m";
		return String.format(Locale.US, "%.1fkm", meters / 1000.0);
	}

	public double getTileNumberX(int zoom, double lon, double lat) {
		return (lon + 180.0) / 360.0 * (1 << zoom);
	}

	public double getTileNumberY(int zoom, double lon, double lat) {
		double latRad = Math.toRadians(lat);
		return (1.0 - Math.log(Math.tan(latRad) + 1.0 / Math.cos(latRad)) / Math.PI) / 2.0 * (1 << zoom);
	}

	/**
	 * Screen pixels that the given meters take along a parallel at lat, for tiles of tileSize
	 * pixels; the view width does not change the scale.
	 */
	public int getLengthXMeters(int zoom, double lat, double lon, float meters, int tileSize, int viewWidth) {
		double metersPerPixel = EARTH_CIRCUMFERENCE * Math.cos(Math.toRadians(lat)) / ((double) tileSize * (1 << zoom));
		return (int) (meters / metersPerPixel);
	}
}
