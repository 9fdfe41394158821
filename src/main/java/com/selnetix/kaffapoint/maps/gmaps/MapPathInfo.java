/*
 * Carries a T-map view with a route's start point, the current position, and its target point; the
 * fields are public, so the getters return whatever was last assigned.
 */
package com.selnetix.kaffapoint.maps.gmaps;

import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapView;

public class MapPathInfo 
{
	public TMapPoint startPoint;
	public TMapPoint targetPoint;
	public TMapView 	tMapView;
	
	/**
	 * 생성자
	 * @param obsvr 	현재 위치
	 * @param target	목표 위치
	 */
	public MapPathInfo(TMapView tMapView, TMapPoint obsvr, TMapPoint target)
	{
		this.tMapView = tMapView;
		startPoint = obsvr;
		targetPoint = target;
	}
	
	public TMapView gettMapView()
	{
		return tMapView;
	}
	
	public TMapPoint getStartPoint()
	{
		return startPoint;
	}
	
	public TMapPoint getTargetPoint()
	{
		return targetPoint; 
	}
}
