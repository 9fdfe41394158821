package com.cysanix.Tmap;

/**
 * A WGS84 position; the constructor takes latitude first.
 */
public class TMapPoint {
	private double latitude;
	private double longitude;

	public TMapPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
