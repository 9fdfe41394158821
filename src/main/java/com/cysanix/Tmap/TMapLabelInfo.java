package com.cysanix.Tmap;

/**
 * The map label found at a point (reverse label search).
 */
public class TMapLabelInfo {
	public String id;
	public String labelLat;
	public String labelLon;
	public String labelName;
}
