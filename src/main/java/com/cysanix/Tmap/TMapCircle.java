/*
 * Describes one circle overlay: a centre copied from a TMapPoint, a radius, line and fill colours
 * with their alpha, a stroke width and a flag for the radius label. The values are stored as
 * given, with no range checks.
 */
package com.cysanix.Tmap;

import android.graphics.Color;

/**
 * A circle around a point, drawn by TMapCircleLayer; the radius is in meters.
 */
public class TMapCircle {
	public double latitude;
	public double longitude;

	private double radius = 0;
	private int lineColor = Color.BLUE;
	private int lineAlpha = 255;
	private int areaColor = Color.BLUE;
	private int areaAlpha = 255;
	private float circleWidth = 1;
	private boolean radiusVisible = false;

	/**
	 * Copies the two numbers at call time, so the circle keeps no reference to the TMapPoint
	 * passed in.
	 */
	public void setCenterPoint(TMapPoint point) {
		latitude = point.getLatitude();
		longitude = point.getLongitude();
	}

	/**
	 * Stored unchecked; the default of 0 stays until this is called.
	 */
	public void setRadius(double meters) {
		radius = meters;
	}

	public double getRadius() {
		return radius;
	}

	public void setLineColor(int color) {
		lineColor = color;
	}

	public int getLineColor() {
		return lineColor;
	}

	public int getLineAlpha() {
		return lineAlpha;
	}

	public int getAreaColor() {
		return areaColor;
	}

	/**
	 * Kept apart from the fill colour; the drawing side combines the two.
	 */
	public void setAreaAlpha(int alpha) {
		areaAlpha = alpha;
	}

	public int getAreaAlpha() {
		return areaAlpha;
	}

	public void setCircleWidth(float width) {
		circleWidth = width;
	}

	public float getCircleWidth() {
		return circleWidth;
	}

	/**
	 * When set, TMapCircleLayer writes the radius beside the circle.
	 */
	public void setRadiusVisible(boolean visible) {
		radiusVisible = visible;
	}

	public boolean getRadiusVisible() {
		return radiusVisible;
	}
}
