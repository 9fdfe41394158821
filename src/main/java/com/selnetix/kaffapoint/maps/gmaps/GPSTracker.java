package com.selnetix.kaffapoint.maps.gmaps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's location at the time of construction: the last fix of the network provider, or of
 * GPS when the network has none. Location is available when either provider is on and the app
 * may read it; without a fix latitude and longitude are 0.
 */
public class GPSTracker {

	boolean canGetLocation = false;
	double latitude = 0;
	double longitude = 0;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try {
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			if (isNetworkEnabled || isGpsEnabled) {
				canGetLocation = true;
				Location location = null;
				if (isNetworkEnabled) {
					location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				}
				if (location == null && isGpsEnabled) {
					location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				if (location != null) {
					latitude = location.getLatitude();
					longitude = location.getLongitude();
				}
			}
		} catch (SecurityException e) {
			// No location permission: the location cannot be read.
			canGetLocation = false;
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
