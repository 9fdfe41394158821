/*
 * Describes a map tile source: tile URLs by coordinate and zoom, zoom limits, format, size and
 * vertical row order.
 */
package com.cysanix.Tmap;

public interface ITileOrigin {
	MapUtils getMapUtils();

	String getUrlLoadData(int x, int y, int zoom);

	boolean isTileDownLoad();

	int getVIndexOrder();

	int getMinimumZoom();

	int getMaximumZoom();

	String getTileFormatData();

	int getBitDensityData();

	String getFileName();

	int getTileSizeValue();

	void setMinimumZoom(int minimumZoom);
}
