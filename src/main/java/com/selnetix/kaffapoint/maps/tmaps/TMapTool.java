/*
 * Wraps a map view from the map SDK so screens can show the user's position, place cafe markers,
 * draw radius circles and request car, walking or cycling routes to a chosen cafe. The
 * MainActivity and TMapAct constructors build the map view, while the plain Context one leaves it
 * null, so methods that touch the map need one of the first two. getOwnerMapView configures the
 * view and its zoom buttons. displayCafelistOnMap stores each cafe's coordinates as JSON under its
 * index and adds a marker for it. Tapping a marker opens a dialog whose buttons call onDrawPath,
 * which reads those stored coordinates back; reverse-geocoded addresses leave through a local
 * broadcast.
 */
package com.selnetix.kaffapoint.maps.tmaps;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.activity.TMapAct;
import com.selnetix.kaffapoint.component.DynamicLayouts;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.maps.tmaps.JSONException;
import com.selnetix.kaffapoint.exceptions.ParsingException;
import com.selnetix.kaffapoint.fragment.HomeFragment;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.StringUtils;
import com.cysanix.Tmap.TMapCircle;
import com.cysanix.Tmap.TMapData;
import com.cysanix.Tmap.TMapLabelInfo;
import com.cysanix.Tmap.TMapMarkerItem;
import com.cysanix.Tmap.TMapMarkerItem2;
import com.cysanix.Tmap.TMapPOIItem;
import com.cysanix.Tmap.TMapPoint;
import com.cysanix.Tmap.TMapPolyLine;
import com.cysanix.Tmap.TMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TMapTool {
    public static final String TMAP_API_KEY = "YOUR_TMAP_API_KEY";

    /**
     * Records which constructor built this tool; getOwnerMapView reads it to skip the startup
     * address lookup when it is ONLY_MAP_ACT.
     */
    public static enum TMAP_OPENER {MAINACT, ONLY_MAP_ACT, NOTHING};
    TMAP_OPENER opener;

    Fragment content;
    /**
     * Maps a cafe index to a JSON string holding its latitude and longitude. displayCafelistOnMap
     * fills it and onDrawPath reads it; a later cafe with the same index overwrites the entry.
     */
    Map<String, String> mapCafeJson = new HashMap<String, String>();
    /**
     * Holds the index of every marker added, in order; clearCafelistOnMap walks it to remove those
     * markers from the map.
     */
    List<String> overlayList = new ArrayList<String>();

    TMapView tMapView = null;
    Button[] arrLevelBtnSelected = new Button[18];
    Context context;

    /**
     * Route kinds offered by the path dialog; onDrawPath maps each one to a single SDK path type.
     */
    public static enum PATH_DRAW_TYPE {CAR, PEDESTRIAN, BICYCLE};
    PATH_DRAW_TYPE mDrawType;

    /**
     * Leaves tMapView null, so only calls that never touch the map work on a tool built this way.
     */
    public TMapTool(Context context) {
        opener = TMAP_OPENER.NOTHING;
        this.context = context;
    }

    /**
     * Java picks this overload at compile time from the argument's static type, so a MainActivity
     * passed as a plain Context reaches the first constructor and gets no map view.
     */
    public TMapTool(MainActivity context) {
        opener = TMAP_OPENER.MAINACT;
        this.context = context;
        tMapView = new TMapView(context);
    }

    /**
     * Same as the MainActivity constructor, but the ONLY_MAP_ACT opener suppresses the address
     * broadcast in getOwnerMapView.
     */
    public TMapTool(TMapAct context) {
        opener = TMAP_OPENER.ONLY_MAP_ACT;
        this.context = context;
        tMapView = new TMapView(this.context);
    }

    public void setContents(Fragment content) {
        this.content = content;
    }

    /**
     * Pairs keys[i] with values[i]; the loop runs over values, so keys must be at least as long.
     * For example, keys {latitude, longitude} with 37.5 and 127.0 give an object holding those two
     * numbers. JSONObject.put rejects NaN and infinite doubles, and in that case a toast is shown
     * and an empty string is returned.
     */
    private String getCreateJson(String[] keys, double ...values) {
        try {
            JSONObject json = new JSONObject();
            for(int i=0; i<values.length; i++) {
                json.put(keys[i], values[i]);
            }
            return json.toString();
        } catch (Exception e) {
            new JSONException(e).onDisplayToast(context);
        }
        return "";
    }

    /**
     * Does nothing for an index that displayCafelistOnMap has not stored. The start point is the
     * shared current position in ShareClass, read at call time. Each route request is
     * asynchronous, and its callback adds the returned polyline to the map; walking routes are
     * recoloured blue first. Any parse failure is caught and reported as a toast.
     */
    public void onDrawPath(final String cafeIdx, PATH_DRAW_TYPE type) {
        if(mapCafeJson.containsKey(cafeIdx)) {
            String sJsonString = mapCafeJson.get(cafeIdx).toString();
            try {
                JSONObject json = new JSONObject(sJsonString);
                // Going through toString and parseDouble accepts the value whether the JSON holds
                // it as a number or as a numeric string.
                double destLati = Double.parseDouble(json.get("latitude").toString());
                double destLongi = Double.parseDouble(json.get("longitude").toString());
                TMapPoint startPoint = new TMapPoint(ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE);
                TMapPoint destPoint = new TMapPoint(destLati, destLongi);

                if(type == PATH_DRAW_TYPE.CAR) {
                    TMapData tmapdata = new TMapData();
                    tmapdata.findPathDataWithType ( TMapData.TMapPathType.CAR_PATH, startPoint, destPoint, new TMapData.FindPathDataListenerCallback () {
                        @Override
                        public void onFindPathData (TMapPolyLine polyLine ) {
                            tMapView.addTMapPath(polyLine);
                        }
                    });
                } else if(type == PATH_DRAW_TYPE.PEDESTRIAN) {
                    TMapData tmapdata = new TMapData();
                    tmapdata.findPathDataWithType ( TMapData.TMapPathType.PEDESTRIAN_PATH, startPoint, destPoint, new TMapData.FindPathDataListenerCallback () {
                        @Override
                        public void onFindPathData (TMapPolyLine line ) {
                            line.setLineColor(Color.BLUE);
                            tMapView.addTMapPath(line);
                        }
                    });
                } else if(type == PATH_DRAW_TYPE.BICYCLE) {
                    TMapData tmapdata = new TMapData();
                    tmapdata.findPathDataWithType ( TMapData.TMapPathType.BICYCLE_PATH, startPoint, destPoint, new TMapData.FindPathDataListenerCallback () {
                        @Override
                        public void onFindPathData (TMapPolyLine polyLine ) {
                            tMapView.addTMapPath(polyLine);
                        }
                    });
                }
            } catch (Exception e) {
                new JSONException(e).onDisplayToast(context);
            }
        }
    }

    /**
     * Moves the SDK's current-location marker to the given point and draws it with the
     * icon_position drawable.
     */
    public void displayMylocation(double posLati, double posLongi) {
        tMapView.setLocationPoint(posLati, posLongi);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_position);
        tMapView.setIcon(bitmap);
        tMapView.setIconVisibility(true);
    }

    public void moveToLocation(double posLati, double posLongi) {
        tMapView.setCenterPoint(posLati, posLongi);
    }

    /**
     * Takes longitude before latitude and reorders them into TMapPoint's latitude-first
     * constructor. radiusLength is treated as kilometres and scaled to metres, so 1.5 becomes a
     * 1500 m circle. A zero or negative radius draws nothing.
     */
    public void drawCircle(double posLongi, double posLati, double radiusLength, String label) {
        TMapPoint centerPoint = new TMapPoint(posLati, posLongi);
        if(radiusLength > 0) {
            TMapCircle circle = new TMapCircle();
            circle.setRadius(radiusLength * 1000); // MeterUnit
            circle.setLineColor(Color.BLUE);
            circle.setAreaAlpha(20);
            circle.setCircleWidth(1);
            circle.setRadiusVisible(true);
            circle.setCenterPoint(centerPoint);
            tMapView.addTMapCircle(label, circle);
        }
    }

    /**
     * Configures the view built by the constructor: API key, logo corner, zoom buttons, and SDK
     * listeners whose bodies are empty or return false. Unless the opener is TMapAct, it also
     * starts reverse-geocoding the shared current position, and that result arrives later as a
     * broadcast. It returns the same TMapView instance every time, for the caller to place in its
     * layout.
     */
    public TMapView getOwnerMapView(View view) {
		/* SDK KEY */
        tMapView.setSKPMapApiKey(TMAP_API_KEY);

		/* MapLogo 설정 */
        tMapView.setTMapLogoPosition(TMapView.TMapLogoPositon.POSITION_BOTTOMRIGHT);
        // The view passed in must contain R.id.toolbarBottom, because attachController casts and
        // uses that child directly.
        attachController(view);

		/* SDK 인증키 성공 Listener */
        tMapView.setOnApiKeyListener(new TMapView.OnApiKeyListenerCallback(){
            @Override
            public void SKPMapApikeySucceed(){
            }

            /* SDK 인증키 실패 Listener */
            @Override
            public void SKPMapApikeyFailed(String errorMsg){
            }
        });

		/* 줌 레벨을 변경되는 시점에 발생하는 이벤트를 받을 수 있다. (일반모드에서만 동작한다.) */
        tMapView.setOnEnableScrollWithZoomLevelListener(new TMapView.OnEnableScrollWithZoomLevelCallback(){
            @Override
            public void onEnableScrollWithZoomLevelEvent(float zoom, TMapPoint centerPoint) {
            }
        });

		/* 지도 터치 이벤트에 대한 Callback Event 를 등록한다. */
        tMapView.setOnClickListenerCallBack(new TMapView.OnClickListenerCallback(){
            @Override
            public boolean onPressEvent(ArrayList<TMapMarkerItem> markerlist,ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf) {
                return false;
            }
            @Override
            public boolean onPressUpEvent(ArrayList<TMapMarkerItem> markerlist,ArrayList<TMapPOIItem> poilist, TMapPoint point, PointF pointf) {
                return false;
            }
        });

        tMapView.setOnLongClickListenerCallback(new TMapView.OnLongClickListenerCallback(){
            @Override
            public void onLongPressEvent(ArrayList<TMapMarkerItem> markerlist,ArrayList<TMapPOIItem> poilist, TMapPoint point){
            }
        });

		/* 지도상에 표시된 Marker 에 대한 CallOut 의 Touch Event 를 등록한다. */
        tMapView.setOnCalloutRightButtonClickListener(new TMapView.OnCalloutRightButtonClickCallback(){
            /* CallOut 의 overlay touch 된 경우 Event 처리 */
            @Override
            public void onCalloutRightButton(TMapMarkerItem tMapMarkerItem){
            }
        });

        tMapView.setOnClickReverseLabelListener(new TMapView.OnClickReverseLabelListenerCallback(){
            @Override
            public void onClickReverseLabelEvent(TMapLabelInfo info ) {
            }
        });

        // Longitude is passed first to match the parameter order of onConvertToAddress.
        if(opener != TMAP_OPENER.ONLY_MAP_ACT ) {
            onConvertToAddress(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE);
        }

        return tMapView;
    }

    /**
     * Removes all views from toolbarBottom first, so repeated calls replace the buttons instead of
     * stacking them. Then it adds the plus icon and the minus icon, in that order.
     */
    public void attachController(View view) {
        LinearLayout toolbarBottom = (LinearLayout) view.findViewById(R.id.toolbarBottom);
        toolbarBottom.removeAllViews();

        ImageView ivPlus = DynamicLayouts.getNewIcon(context, R.drawable.plus2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zoom stays within 1 to 18. From level 17, plus moves to 18 and further taps are
                // ignored; minus at level 1 likewise does nothing.
                int iLevel = tMapView.getZoomLevel() + 1;
                if(iLevel <= 18) tMapView.setZoomLevel(iLevel);
            }
        });

        ImageView ivMinus = DynamicLayouts.getNewIcon(context, R.drawable.minus2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int iLevel = tMapView.getZoomLevel() - 1;
                if(iLevel >= 1) tMapView.setZoomLevel(iLevel);
            }
        });
        toolbarBottom.addView(ivPlus);
        toolbarBottom.addView(ivMinus);
    }

    /**
     * Takes longitude first and latitude second; the TMapPoint constructor swaps them into
     * latitude-first order. No broadcast is sent for a point the view rejects. Otherwise the
     * lookup runs asynchronously and the address goes out as a LOCATION_DETECT_COMPLETE local
     * broadcast under the ADDRESS extra. Receivers must register through LocalBroadcastManager to
     * get it.
     */
    public void onConvertToAddress(double longitude, double latitude) {
        final TMapPoint inPoint = new TMapPoint(latitude, longitude);
        TMapData tmapData = new TMapData();
        if(tMapView.isValidTMapPoint(inPoint)) {
            tmapData.convertGpsToAddress(inPoint.getLatitude(), inPoint.getLongitude(), new TMapData.ConvertGPSToAddressListenerCallback() {
                @Override
                public void onConvertToGPSToAddress(String strAddress) {
                    Intent intent = new Intent(ShareClass.LOCATION_DETECT_COMPLETE);
                    intent.putExtra("ADDRESS", strAddress);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * Returns {latitude, longitude}, or {0, 0} when no shortened form of the address matches. Pass
     * i geocodes the first i space-separated words, starting with all of them; for example, "A B
     * C(D)" tries "A B C", then "A B", then "A". Geocoder lookups can block on the network, so
     * callers should run this off the main thread. An exception in one attempt is reported through
     * ParsingException and the loop moves on to a shorter address.
     */
    public static double[] getCoordsFromAddress(Context context, String address) {
        double[] coords = new double[2];

        // Drop trailing words one by one until the geocoder finds a match
        String[] reduceAddr = address.split(" ");
        int fixLen = reduceAddr.length;
        for (int i = fixLen; i > 0; i--) {
            // True only on the first pass, so the bracketed suffix is cut from the last word once,
            // before any lookup.
            if(i == reduceAddr.length) {
                int bracketIdx = reduceAddr[i-1].indexOf("(");
                if(bracketIdx > -1) {
                    reduceAddr[i-1] = reduceAddr[i-1].substring(0, bracketIdx);
                }
            }
            String addr = "";
            for(int j=0; j<i; j++) {
                addr += reduceAddr[j];
                if(j < (i-1)) {
                    addr += " ";
                }
            }

            try {
                Geocoder geocoder = new Geocoder(context, Locale.KOREA);
                List<Address> address_lists = geocoder.getFromLocationName(addr, 1);
                if (address_lists.size() > 0) {
                    double latitude = address_lists.get(0).getLatitude();
                    double longitude = address_lists.get(0).getLongitude();
                    coords[0] = latitude;
                    coords[1] = longitude;
                    break;
                }
            } catch (Exception e) {
                new ParsingException(e).onDisplayToast(context);
            }
        }

        return coords;
    }

    /**
     * Removes each marker listed in overlayList and forgets all stored coordinates, so onDrawPath
     * does nothing until cafes are displayed again.
     */
    public void clearCafelistOnMap() {
        for(int i=0; i<overlayList.size(); i++) {
            String cafeIdx = overlayList.get(i).toString();
            tMapView.removeMarkerItem2(cafeIdx);
        }
        mapCafeJson.clear();
    }

    /**
     * On refresh, the last cafe's distance becomes the radius of a circle around the current
     * position. drawCircle treats it as kilometres, and a distance with no '.' in it, such as "3",
     * draws no circle. Cafes without coordinates fall back to the DeviceUtils default latitude and
     * longitude.
     */
    public void displayCafelistOnMap(ArrayList<CafeBean> cafeList, boolean isRefresh, boolean isCallFromHomeFragment) {
        if(isRefresh) {
            if(cafeList != null && cafeList.size() > 0) {
                CafeBean bean = cafeList.get(cafeList.size() - 1);
                if(bean.getDistance() != null && bean.getDistance().contains(".")) {
                    double radius = Double.parseDouble(bean.getDistance());
                    drawCircle(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, radius, "내위치");
                }
            }
        }

        if(cafeList != null && cafeList.size() > 0) {
            // inSampleSize 2 halves each side of the decoded icon, so a 64x64 image decodes to
            // 32x32 before any density scaling.
            BitmapFactory.Options bo = new BitmapFactory.Options();
            bo.inSampleSize = 2;
            bo.inPurgeable = true;
            bo.inDither = true;

            for(int i=0; i<cafeList.size(); i++) {
                CafeBean bean = cafeList.get(i);

                double latitude = Double.parseDouble(StringUtils.convNullToDefault(bean.getLatitude(), DeviceUtils.SEOUL_LOC_LATITUDE));
                double longitude = Double.parseDouble(StringUtils.convNullToDefault(bean.getLongitude(), DeviceUtils.SEOUL_LOC_LOGITUDE));
                // Stored before the marker is added, so a later tap on this marker can find the
                // cafe's destination in onDrawPath.
                mapCafeJson.put(bean.getIdx(), getCreateJson(new String[]{"latitude", "longitude"}, latitude, longitude));

                // Each marker gets its own path info, running from the current position captured
                // now to the cafe. It also gets a label array of franchise number, cafe name and
                // phone.
                MapPathInfo pathInfo = new MapPathInfo(tMapView, new TMapPoint(ShareClass.MY_LATITUDE, ShareClass.MY_LONGITUDE), new TMapPoint(latitude, longitude));
                MarkerOverlay overlay = new MarkerOverlay(context, pathInfo, new String[]{bean.getFrenchiseNo(), bean.getCafeName(), bean.getTel()});
                overlay.setID(bean.getIdx());
                overlay.setTMapPoint(new TMapPoint(latitude, longitude));
                overlay.setIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.coffee_icon1, bo));

                overlayList.add(bean.getIdx());
                tMapView.addMarkerItem2(bean.getIdx(), overlay);
            }

            /* 마커 클릭 시 경로 찾기 팝업을 띄운다. */
            tMapView.setOnMarkerClickEvent(new TMapView.OnCalloutMarker2ClickCallback() {
                @Override
                public void onCalloutMarker2ClickEvent(String strID, TMapMarkerItem2 tMapMarkerItem2) {
                    // The marker id is the cafe index set by overlay.setID, which is what
                    // onDrawPath looks up.
                    onCreatePopupPathFinder(context, strID);
                }
            });

            if(isCallFromHomeFragment) {
                HomeFragment home = (HomeFragment) content;
            }
        }
    }

    /**
     * requestFeature must run before setContentView, or Android throws. Each route button draws
     * that route type for sId and then dismisses the dialog; the close control only dismisses it.
     */
    private void onCreatePopupPathFinder(Context context, final String sId) {
        final Dialog popupSelectPathFinder = new Dialog(context);
        popupSelectPathFinder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        popupSelectPathFinder.setContentView(R.layout.popup_home_path_finder);
        popupSelectPathFinder.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupSelectPathFinder.dismiss();
            }
        });
        popupSelectPathFinder.findViewById(R.id.btnCarPath).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDrawPath(sId, PATH_DRAW_TYPE.CAR);
                popupSelectPathFinder.dismiss();
            }
        });
        popupSelectPathFinder.findViewById(R.id.btnPedestrianPath).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDrawPath(sId, PATH_DRAW_TYPE.PEDESTRIAN);
                popupSelectPathFinder.dismiss();
            }
        });
        popupSelectPathFinder.findViewById(R.id.btnBicyclePath).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDrawPath(sId, PATH_DRAW_TYPE.BICYCLE);
                popupSelectPathFinder.dismiss();
            }
        });
        popupSelectPathFinder.show();
    }
}
