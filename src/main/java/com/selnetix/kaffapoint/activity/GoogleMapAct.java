/*
 * Shows one cafe on a Google map and tracks the user's own position on top of it. onCreate reads
 * the cafe's id, name, phone, picture and coordinates from intent extras and wires the back icon
 * and the cafe-name label to close the screen. It then requests the map asynchronously. When the
 * map is ready it plots the cafe through GMapTool, zooms to it, adds a marker titled with the
 * "title" extra and installs a location listener that keeps a circle and marker on the current
 * position.
 */
package com.selnetix.kaffapoint.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.maps.gmaps.GMapTool;
import com.selnetix.kaffapoint.model.CafeBean;

import java.util.ArrayList;
import java.util.Hashtable;

public class GoogleMapAct extends FragmentActivity implements OnMapReadyCallback {
    String title, g_cCafeIdx, g_cCafename, g_cCafetel, g_cCafePic1;
    double g_Latitude, g_Longitude;
    View g_incMapView;
    static Hashtable<String, String> htTargetList = new Hashtable<String, String>();
    public GMapTool gmapTool;
    public GoogleMap mGoogleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A missing or non-numeric Latitude/Longitude extra throws inside onInitialize(); the
        // activity is then closed rather than left without a map.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_google_map);

            gmapTool = new GMapTool(GoogleMapAct.this);

            // onInitialize must run before onEventListener, because the label text built there
            // uses the cafe name.
            onInitialize();
            onEventListener();
            onInit();
        } catch (Exception e) {
            finish();
        }
    }

    private void onInit() {
        Intent it = getIntent();
        // onMapReady reads the "title" extra through gmapTool.mIntent, so this has to be set
        // before the map is requested.
        gmapTool.mIntent = it;
        title = it.getStringExtra("title");

        GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later, once the fragment's map is available.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        final LatLng latLng=new LatLng(g_Latitude, g_Longitude);
        String strAddr = gmapTool.mIntent.getStringExtra("title");
        gmapTool.mGoogleMap = googleMap;
        // The cafe is wrapped in a one-element list to fit GMapTool's list-based drawing.
        CafeBean cafeBean = new CafeBean(0);
        cafeBean.setCafeInfoForMapPosition(g_cCafeIdx, g_cCafename, g_Latitude, g_Longitude, g_cCafetel, g_cCafePic1);

        ArrayList<CafeBean> listBean = new ArrayList<CafeBean>();
        listBean.add(cafeBean);
        gmapTool.displayCafelistOnMap(listBean, true, false);
        gmapTool.moveToLocation(g_Longitude, g_Latitude);
        // Zoom level 17 frames the cafe coordinates closely.
        gmapTool.mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
        gmapTool.mGoogleMap.addMarker( new MarkerOptions().position(latLng).title(strAddr) ).showInfoWindow();
        gmapTool.mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // listen user's current location
        gmapTool.mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            // The first fix draws a circle and marker and stores them in gmapTool, and later fixes
            // move those same objects instead of adding more.
            public void onMyLocationChange(Location location) {
                // Get latitude and longitude for current location.
                LatLng latlngCurrent = new LatLng(location.getLatitude(), location.getLongitude());
                if (gmapTool.mCircle != null && gmapTool.mMarker != null) {
                    updateMarkerWithCircle(latlngCurrent);
                } else {
                    drawMarkerWithCircle(latlngCurrent);
                }
            }
        });
    }

    private void updateMarkerWithCircle(LatLng latlng) {
        gmapTool.mCircle.setCenter(latlng);
        gmapTool.mMarker.setPosition(latlng);
    }

    private void drawMarkerWithCircle(LatLng latlng) {
        // The radius is in meters: a 100 m translucent red circle with an 8-pixel red outline.
        CircleOptions circleOptions = new CircleOptions().center(latlng).radius(100).fillColor(0x44FF0000).strokeColor(Color.RED).strokeWidth(8);
        gmapTool.mCircle = gmapTool.mGoogleMap.addCircle(circleOptions);

        MarkerOptions markerOptions = new MarkerOptions().position(latlng);
        gmapTool.mMarker = gmapTool.mGoogleMap.addMarker(markerOptions);
    }

    private void onEventListener() {
        ImageView iv = (ImageView)findViewById(R.id.ivBack);
        iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        TextView tv = (TextView)findViewById(R.id.tvCafeName);
        // The label is the cafe name, a space, then the txt_path_ok string. For example,
        // "Roastery" gives "Roastery " followed by that text, and a missing cafe_name extra shows
        // "null".
        String strCafeName = String.format("%s %s", g_cCafename, getResources().getString(R.string.txt_path_ok));
        tv.setText(strCafeName);
        tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }

    private void onInitialize() throws Exception{
        g_cCafeIdx = getIntent().getStringExtra("cafe_idx");
        g_cCafename = getIntent().getStringExtra("cafe_name");
        g_cCafetel = getIntent().getStringExtra("cafe_tel");
        g_Latitude = Double.parseDouble(getIntent().getStringExtra("Latitude"));
        g_Longitude = Double.parseDouble(getIntent().getStringExtra("Longitude"));
        // The text extras other than the coordinates may be absent and then stay null.
        g_cCafePic1 = getIntent().getStringExtra("cafe_pic1");
    }
}
