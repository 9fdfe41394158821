package com.cysanix.Tmap;

import android.view.View;

/**
 * A marker that brings its own callout view. TMapView reports a tap on it to the
 * OnCalloutMarker2ClickCallback and, while it is the selected marker, draws the callout view with
 * its bottom edge at the marker's point.
 */
public abstract class TMapMarkerItem2 extends TMapMarkerItem {

	public abstract View getCalloutView();
}
