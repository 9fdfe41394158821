// Stand-in for the Google Maps SDK's Marker: a marker kept on a GoogleMap; its info window comes from the map's adapter.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private final String title, snippet;
    private final BitmapDescriptor icon;
    private boolean visible = true;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        position = options.position;
        title = options.title;
        snippet = options.snippet;
        icon = options.icon;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
    public BitmapDescriptor getIcon() { return icon; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isInfoWindowShown() { return map.infoWindowMarker == this; }

    /**
     * No adapter, or null from both adapter calls, leaves a null view here; the Maps SDK then
     * draws its default window with title and snippet.
     */
    public void showInfoWindow() {
        View view = null;
        if (map.infoWindowAdapter != null) {
            view = map.infoWindowAdapter.getInfoWindow(this);
            if (view == null) view = map.infoWindowAdapter.getInfoContents(this);
        }
        map.infoWindowMarker = this;
        map.infoWindow = view;
    }

    public void remove() {
        map.markers.remove(this);
        if (isInfoWindowShown()) {
            map.infoWindowMarker = null;
            map.infoWindow = null;
        }
    }
}
