/*
 * Holds one building's position, name, snippet text and zoom level for a TMapView map, and builds
 * Google Maps marker and circle options centred on that position. The constructor fixes coord from
 * the given latitude and longitude, while the latitude and longitude setters change only the plain
 * fields, so coord keeps the constructor's position.
 */
package com.selnetix.kaffapoint.maps.tmaps;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cysanix.Tmap.TMapView;

// 건물 모델 클래스
public class Building {
	double latitude;
	double longitude;
	String name;
	String snippet;
	/**
	 * Set only in the constructor and used as the position by both the marker options and the
	 * circle options.
	 */
	LatLng coord;
	TMapView tMap;
	int nZoomLevel;
	
	public Building(TMapView tMapView, double latitude, double longitude, String name) {
		super( );

		this.tMap = tMapView;
		this.coord = new LatLng(latitude, longitude);
		this.latitude = latitude;
		this.longitude = longitude;
		this.name = name;
		
		// Default Zoom Level
		this.nZoomLevel = 15;
	}
		
	public void onAttachMarker( ) {
		MarkerOptions markerOption = new MarkerOptions( ).position(this.coord);
		markerOption.title(name);
		// A null snippet becomes an empty string, so the marker's snippet is never null.
		markerOption.snippet(this.snippet == null ? "" : this.snippet);
	}
		
	/**
	 * Returns 15 unless setnZoomLevel has changed it.
	 */
	public int getnZoomLevel() {
			return nZoomLevel;
	}

	public void setnZoomLevel(int nZoomLevel) {
		this.nZoomLevel = nZoomLevel;
	}
		
	public void onDrawCircleRadius( int radius ) {
		// ARGB colours with alpha 0x11 (about 7% opacity) over pure blue, the same for stroke and
		// fill.
		int stroke_color = 0x110000ff;
		int fill_color = 0x110000ff;
			
		CircleOptions circleOptions = new CircleOptions( );
		// CircleOptions takes the radius in metres, so 500 gives a 500 m circle around coord.
		circleOptions.center(this.coord).radius(radius);
		circleOptions.strokeColor(stroke_color);
		circleOptions.fillColor(fill_color);
		circleOptions.strokeWidth(2.0f);
		
	}
		
	public void onCameraFocused() {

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
