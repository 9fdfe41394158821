/*
 * Two permission name strings, held as constants in a nested permission class so code can refer to
 * them by field.
 */
package com.selnetix.kaffapoint;

public final class Manifest {
    public static final class permission {
		public static final String MAPS_RECEIVE="com.selnetix.kaffapoint.googlemap.locationapi.maps.permission.MAPS_RECEIVE";
		public static final String C2D_MESSAGE="com.selnetix.kaffapoint.permission.C2D_MESSAGE";
	}
}
