package com.cysanix.Tmap;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A marker that TMapMarkerItemLayer draws: an icon at a point, anchored at the given fraction of
 * its width and height (default: bottom centre). The layer stores where it drew the icon and its
 * callout, for hit-testing taps.
 */
public class TMapMarkerItem {
	public double latitude;
	public double longitude;

	private String id;
	private Bitmap icon;
	/** 2: shown; the layer draws only markers with this value. */
	private int visible = 2;
	private float positionX = 0.5f;
	private float positionY = 1.0f;
	private Rect rect;
	private Rect calloutRect;
	private Rect calloutRightRect;
	private boolean autoCalloutVisible = false;
	private boolean canShowCallout = false;
	private Bitmap calloutLeftImage;
	private Bitmap calloutRightButtonImage;
	private String calloutTitle;
	private String calloutSubTitle;
	private boolean enableClustering = false;

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public void setTMapPoint(TMapPoint point) {
		latitude = point.getLatitude();
		longitude = point.getLongitude();
	}

	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}

	public Bitmap getIcon() {
		return icon;
	}

	public int getVisible() {
		return visible;
	}

	public float getPositionX() {
		return positionX;
	}

	public float getPositionY() {
		return positionY;
	}

	public void setRect(Rect rect) {
		this.rect = rect;
	}

	public Rect getRect() {
		return rect;
	}

	public boolean getAutoCalloutVisible() {
		return autoCalloutVisible;
	}

	public boolean getCanShowCallout() {
		return canShowCallout;
	}

	public Bitmap getCalloutLeftImage() {
		return calloutLeftImage;
	}

	public Bitmap getCalloutRightButtonImage() {
		return calloutRightButtonImage;
	}

	public String getCalloutTitle() {
		return calloutTitle;
	}

	public String getCalloutSubTitle() {
		return calloutSubTitle;
	}

	public void setCalloutRect(Rect rect) {
		calloutRect = rect;
	}

	public Rect getCalloutRect() {
		return calloutRect;
	}

	public void setCalloutRightRect(Rect rect) {
		calloutRightRect = rect;
	}

	public Rect getCalloutRightRect() {
		return calloutRightRect;
	}

	public boolean getEnableClustering() {
		return enableClustering;
	}
}
