/*
 * Holds a context, an Earth-radius constant in meters and an offset, with no methods.
 */
package com.selnetix.kaffapoint.maps.gmaps;

import android.content.Context;

public class MapDrawCircle 
{
	Context context;
	private static final double EARTH_RADIUS = 6378100.0;
	private int offset;
}
