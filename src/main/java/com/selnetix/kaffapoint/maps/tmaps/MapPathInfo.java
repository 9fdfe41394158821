/*
 * Bundles a TMapView with a path's start and target points; the fields are public and the getters
 * return the same references, so callers share these objects.
 */
package com.selnetix.kaffapoint.maps.tmaps;

import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapView;

public class MapPathInfo {
	
	public TMapView tMapView;
	public TMapPoint startPoint;
	public TMapPoint targetPoint;
	
	public MapPathInfo(TMapView tMapView,TMapPoint startPoint,TMapPoint targetPoint) {
		this.tMapView = tMapView;
		this.startPoint = startPoint;
		this.targetPoint = targetPoint;
	}
	
	public TMapView gettMapView() {
		return this.tMapView;
	}
	public TMapPoint getStartPoint() {
		return this.startPoint;
	}
	public TMapPoint getTargetPoint() {
		return this.targetPoint;
	}
}
