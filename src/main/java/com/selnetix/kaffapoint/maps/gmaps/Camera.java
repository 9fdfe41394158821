/*
 * Moves a GoogleMap to a {latitude, longitude} pair at a given zoom, either animating to a view
 * with bearing 70 and tilt 25 or jumping there without them.
 */
package com.selnetix.kaffapoint.maps.gmaps;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class Camera 
{
	public Camera()
	{/// 빈 생성자
	}
	
	public static void onMoveCamera(GoogleMap map, double[] latLng, int zoom, boolean smooth)
	{
		// latLng[0] is latitude and latLng[1] longitude.
		LatLng pos = new LatLng(latLng[0], latLng[1]);

		if(smooth) 
			map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(pos).zoom(zoom).bearing(70.0f).tilt(25).build()));
		else 
			map.moveCamera(CameraUpdateFactory.newLatLngZoom(pos, zoom));
	}
}
