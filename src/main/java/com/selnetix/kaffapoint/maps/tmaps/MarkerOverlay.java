package com.selnetix.kaffapoint.maps.tmaps;

import android.content.Context;
import android.view.View;

import com.cysanix.Tmap.TMapMarkerItem2;

/**
 * A cafe's marker on the T map. Its callout is a BalloonOverlayView with the cafe name and phone
 * (titles[1], titles[2]), lifted by the icon's height so it sits above the icon.
 */
public class MarkerOverlay extends TMapMarkerItem2 {

	private Context context;
	private MapPathInfo pathInfo;
	private String[] titles;
	private BalloonOverlayView balloonView;

	public MarkerOverlay(Context context, MapPathInfo pathInfo, String[] titles) {
		this.context = context;
		this.pathInfo = pathInfo;
		this.titles = titles;
	}

	/**
	 * Built on first use, when the icon (set after construction) is known.
	 */
	@Override
	public View getCalloutView() {
		if (balloonView == null) {
			balloonView = new BalloonOverlayView(context, getIcon() == null ? 0 : getIcon().getHeight(), titles, pathInfo);
		}
		return balloonView;
	}
}
