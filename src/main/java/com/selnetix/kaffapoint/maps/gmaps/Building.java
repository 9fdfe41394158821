/*
 * Keeps a named map point with an optional snippet and a zoom level that starts at 15, and builds
 * Google Maps marker and circle options from the LatLng fixed at construction.
 */
package com.selnetix.kaffapoint.maps.gmaps;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cysanix.Tmap.TMapView;

public class Building 
{
	// === 1. Global Variables ===
	TMapView tMap;
	
	/**
	 * Built once in the constructor; setLatitude and setLongitude change only the double fields,
	 * so options built from coord keep the original position.
	 */
	LatLng coord;
	
	String name;
	String snippet;
	
	double latitude;
	double longitude;
	
	int nZoomLevel;
	
	// === 2. Constructors ===
	public Building(TMapView TMap, double latitude, double longitude, String name)
	{
		tMap = TMap;
		coord = new LatLng(latitude, longitude);
		
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		
		this.nZoomLevel = 15;
	}

	// === 3. Inheritance Methods ===
	public void onAttachMarker()
	{
		MarkerOptions marker = new MarkerOptions().position(coord);
		marker.title(name);
		// A null snippet becomes an empty string.
		marker.snippet(snippet == null ? "" : snippet);
	}
	
	public void onCameraFocused()
	{}
	
	// === 5. Get/Set Functions ===
	public int getnZoomLevel() {
		return nZoomLevel;
	}

	public void setnZoomLevel(int nZoomLevel) {
		this.nZoomLevel = nZoomLevel;
	}
	
	public void onDrawCircleRadius(int radius)
	{
		CircleOptions circleOption = new CircleOptions();
		
		// CircleOptions takes its radius in meters.
		circleOption.center(coord)
		.radius(radius);

		// ARGB with alpha 0x11, a faint blue for both stroke and fill.
		circleOption.strokeColor(0x110000FF);
		circleOption.fillColor(0x110000FF);
		circleOption.strokeWidth(2f);
	}
	
	public String getSnippet() {
		return snippet;
	}

	public void setSnippet(String snippet) {
		this.snippet = snippet;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
}
