package com.cysanix.Tmap;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * The points of a route in order, and the colour TMapView draws the line with.
 */
public class TMapPolyLine {
	private ArrayList<TMapPoint> linePoints = new ArrayList<TMapPoint>();
	private int lineColor = Color.RED;

	public void addLinePoint(TMapPoint point) {
		linePoints.add(point);
	}

	public ArrayList<TMapPoint> getLinePoint() {
		return linePoints;
	}

	public void setLineColor(int color) {
		lineColor = color;
	}

	public int getLineColor() {
		return lineColor;
	}
}
