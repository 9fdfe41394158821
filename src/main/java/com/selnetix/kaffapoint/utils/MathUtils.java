/*
 * Computes the great-circle distance in kilometres between two latitude/longitude points using the
 * spherical law of cosines, with thin wrappers around java.lang.Math.
 */
package com.selnetix.kaffapoint.utils;

public class MathUtils {

	/**
	 * 두 지점간의 거리(km)를 구한다.
	 * 
	 * 지구 반지름 : 6371km
	 */
	public static double getDistanceToKiloMeters(double pCurrentLat, double pCurrentLng, double pTargetLat, double pTargetLng) {

		double dLat		= RADIANS(pCurrentLat);
		double dLng		= RADIANS(pCurrentLng);
		double dStoreLat	= RADIANS(pTargetLat);
		double dStoreLng	= RADIANS(pTargetLng);

		// Identical points give an argument of 1, so acos yields 0 and the distance is 0 km.
		return ACOS(
				COS(dLat) * COS(dStoreLat) * COS(dStoreLng - dLng) + SIN(dLat) * SIN(dStoreLat)
		) * 6371.0;

	} // End of [getDistanceToKiloMeters() -- 두 지점간에 거리]

	private static double SIN(double terms) {
		return Math.sin(terms);
	}

	private static double COS(double terms) {
		return Math.cos(terms);
	}

	private static double ACOS(double terms) {
		// Rounding can push the argument slightly past ±1, which would make acos return NaN;
		// clamping keeps the result finite.
		return Math.acos(Math.max(-1.0, Math.min(1.0, terms)));
	}

	private static double RADIANS(double terms) {
		return Math.toRadians(terms);
	}

}
