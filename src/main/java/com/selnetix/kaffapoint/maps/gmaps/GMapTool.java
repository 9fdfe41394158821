/*
 * Wraps a GoogleMap and the markers, circle and info windows drawn on it. The constructors keep
 * the hosting Activity and its launch Intent; the MainActivity one requests the map from the
 * R.id.map fragment, so mGoogleMap is null until onMapReady runs and each map-drawing method
 * checks for that. displayCafelistOnMap stores the cafe list, may draw a radius circle from the
 * last item's distance, places one marker per cafe, and records each marker's list index in
 * mMarkersHashMap and each cafe's coordinates as JSON in mapCafeJson; MarkerInfoWindowAdapter
 * reads the index back, and clearCafelistOnMap undoes all of this. Other methods move the camera
 * and geocode between addresses and coordinates, broadcasting the current address locally.
 */
package com.selnetix.kaffapoint.maps.gmaps;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.activity.GoogleMapAct;
import com.selnetix.kaffapoint.activity.MainActivity;
import com.selnetix.kaffapoint.component.DynamicLayouts;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.exceptions.ParsingException;
import com.selnetix.kaffapoint.fragment.HomeFragment;
import com.selnetix.kaffapoint.model.CafeBean;
import com.selnetix.kaffapoint.utils.DeviceUtils;
import com.selnetix.kaffapoint.utils.ImageUtils;
import com.selnetix.kaffapoint.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class GMapTool
{
	/*	<Developer Notes>
	 * <List>
	 * 1. 구글맵에 '(아이콘,좌표)'를 이용해 마커심기
	 * 2. 카메라 포커스
	 */
	public static final String TMAP_API_KEY = "YOUR_TMAP_API_KEY";

	/**
	 * act is the same object as context, cast to Activity; the Context constructor throws
	 * ClassCastException when given anything else.
	 */
	Activity 	act;
	Context		context;

    /// <<OPENER>>
    public enum GMAP_OPENER
    {
    	MAINACT,
    	ONLY_MAP_ACT,
    	NOTHING,
    };
    
    public enum PATH_DRAW_TYPE
    {
    	CAR,
	    PEDESTRIAN,
	    BICYCLE,
    }
    
    /**
     * Set by displayCafelistOnMap and indexed by MarkerInfoWindowAdapter through the list
     * positions stored in mMarkersHashMap.
     */
    private ArrayList<CafeBean> 	mArrCafeBeanList  = null;  	   // 리스트
    Fragment 						content;
    PATH_DRAW_TYPE 					mDrawType;
    
    
	/// <<GMAP MANAGEMENT>>
	public GoogleMap 				mGoogleMap;
	/**
	 * Stays NOTHING for the Context constructor, which getOwnerMapView then treats like MAINACT.
	 */
	GMAP_OPENER 					opener = GMAP_OPENER.NOTHING;
	
	public GMapTool(Context ctx)
	{
		context = ctx;
		act = (Activity)ctx;
		
		// Field initializers, including mIntent = null and the empty maps declared further down,
		// run before this body, so this assignment is not overwritten.
		mIntent = act.getIntent();
		GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
	}
	
	public void setContents(Fragment CONTENT)
	{
		content = CONTENT;
	}
	
	/**
	 * GMAP By MainActivity
	 */
	public GMapTool(MainActivity MainAct)
	{
		/// 1. OPENER 확인
		opener = GMAP_OPENER.MAINACT;
		context = MainAct;
		act= MainAct;
		
		/// 2. GET OBJECT(R)
		mIntent = act.getIntent();
		GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
		
		MapFragment mapFragment = (MapFragment) MainAct.getFragmentManager().findFragmentById(R.id.map);
		// The map arrives later through this callback; until onMapReady runs, mGoogleMap is null
		// and the drawing methods skip their map calls.
		mapFragment.getMapAsync(new OnMapReadyCallback() 
        {
            @Override
            public void onMapReady(GoogleMap googleMap) 
            {
            	mGoogleMap = googleMap;
        		mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        		mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        		mGoogleMap.getUiSettings().setZoomControlsEnabled(true);
            }
        });
	}
	
	/**
	 * GMAP By GoogleMapAct
	 */
	public GMapTool(GoogleMapAct TheGMapAct)
	{
		/// 1. OPENER 확인
		opener = GMAP_OPENER.ONLY_MAP_ACT;
		context = TheGMapAct;
		act = TheGMapAct;
		
		/// 2. GET OBJECT(R)
		mIntent = act.getIntent();
		GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
	}
	
	/**
	 * Command Function
	 */
	private String getCreateJson(String[] keys, double ...values)
	{
		// Pairs keys[i] with values[i] for each value, so keys must be at least as long as values
		// and extra keys are ignored; keys {"latitude","longitude"} with 37.5 and 127.25 yield
		// {"latitude":37.5,"longitude":127.25}. Any failure, such as JSONObject rejecting a NaN,
		// shows a toast and returns the empty string.
		String json = "";
		
		try
		{
			JSONObject jObject = new JSONObject();
			
			for(int i=0; i<values.length; i++)
				jObject.put(keys[i], values[i]);
			json = jObject.toString();
		}
		catch(Exception ex)
		{
			// This is the package's own JSONException wrapper, not the org.json class, since only
			// JSONObject is imported from org.json.
			JSONException exception = new JSONException(ex);
			exception.onDisplayToast(context);
		}
		
		return json;
	}
	
    /// <<CIRCLE MANAGEMENT>>
    public Circle 			mCircle = null;
	
	public Marker 			mMarker = null;
	
	/// <<GMAP INTENT>>
	public Intent 			mIntent = null;  
	
	/// <<JSON CAFEITEM>>
	Map<String, String>  	mapCafeJson  	= new HashMap<String, String>(); 
	
	/**
	 * Maps each placed marker to its index in mArrCafeBeanList, stored as a decimal string.
	 */
	private HashMap<Marker, String> mMarkersHashMap = new HashMap<Marker, String>();
	public void onDrawPath(final String CafeIndex, PATH_DRAW_TYPE DRAW_TYPE)
	{
		// An index with no stored JSON does nothing; a stored entry is parsed back into
		// destination coordinates, and a parse error shows a toast.
		if(mapCafeJson.containsKey(CafeIndex))
		{
			String jsonString = mapCafeJson.get(CafeIndex).toString();
			JSONObject jObject;
			try 
			{
				jObject = new JSONObject(jsonString);
				double desLatitude = Double.parseDouble(jObject.get("latitude").toString());
				double desLongitude = Double.parseDouble(jObject.get("longitude").toString());
			}
			catch (Exception ex) 
			{
				JSONException exception = new JSONException(ex);
				exception.onDisplayToast(context);
			} 
		}
	}
	
	public void moveToLocation(double logitude, double latitude)
	{
		final double x = logitude;
		final double y = latitude;
		
		// The arguments come longitude first but LatLng takes latitude first, so they are swapped
		// here; zoom 17 is fixed and nothing happens before the map is ready.
		LatLng latLng = new LatLng(y, x);
		
		if(mGoogleMap != null)
		{
			mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
		}
	}
	
	public void aniMoveToLocation(double logitude, double latitude)
	{
		final double x = logitude;
		final double y = latitude;

		LatLng latLng = new LatLng(y, x);
		
		if(mGoogleMap != null)
		{
			// Same as moveToLocation, but animated.
			mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
		}
	}
	
	private List<Marker> markerList 	= new ArrayList<Marker>();
	Button[]	arrLevelBtnSelected = new Button[18];
	
	public void drawCircle(double lon, double lat, double radius, String title)
	{
		/// 이전 걸 삭제
		if(mCircle != null)
		{
			// Removing the old circle first keeps at most one circle on the map; a radius of zero
			// or less, or a map that is not ready, leaves none.
			mCircle.remove();
			mCircle = null;
		}
		
		LatLng latLng = new LatLng(lat, lon);
		
		if(radius > 0)
		{
			CircleOptions circleOption = new CircleOptions()
							.center(latLng)
							.radius(radius * 1000)
							.fillColor(0x140000FF)
	                		.strokeColor(0xFF0000FF)
	                        .strokeWidth(2);
								
			if(mGoogleMap != null)
			{
				mCircle = mGoogleMap.addCircle(circleOption);
			}
		}
	}
	
	public void getOwnerMapView(View view)
	{
		// Every opener except ONLY_MAP_ACT geocodes the shared current position and broadcasts its
		// address.
		if(opener != GMAP_OPENER.ONLY_MAP_ACT)
		{
			onConvertToAddress(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE);
		}
	}
	
	public void attachController(View view)
	{
		LinearLayout layout = (LinearLayout)view.findViewById(R.id.toolbarBottom);
		// Clearing first keeps repeated calls from stacking extra zoom buttons.
		layout.removeAllViews();
		// Each button applies one zoom step to the map; taps before the map is ready do nothing.
		ImageView plus  = DynamicLayouts.getNewIcon(context, R.drawable.plus2,  new Button.OnClickListener() { @Override public void onClick(View v) { if(mGoogleMap != null) mGoogleMap.moveCamera(CameraUpdateFactory.zoomIn());}});
		ImageView minus = DynamicLayouts.getNewIcon(context, R.drawable.minus2, new Button.OnClickListener() { @Override public void onClick(View v) { if(mGoogleMap != null) mGoogleMap.moveCamera(CameraUpdateFactory.zoomOut());}});
		
		layout.addView(plus);
		layout.addView(minus);
	}
	
	public void onConvertToAddress(double lon, double lat)
	{
		LatLng coord = new LatLng(lat, lon);
		
		Geocoder addressCoder = new Geocoder(act.getBaseContext(), Locale.getDefault());
		try
		{
			List<Address> result = addressCoder.getFromLocation(coord.latitude, coord.longitude, 1);
			
			if(result.size() > 0) 
			{
				String address = "";
				
				// getMaxAddressLineIndex()는 마지막 줄의 인덱스를 돌려준다
				for(int i=0; i<=result.get(0).getMaxAddressLineIndex(); i++)
					address += result.get(0).getAddressLine(i) + " ";
				
				// Sent only when the geocoder finds a result; an IOException is printed and
				// nothing is broadcast.
				Intent intent = new Intent(ShareClass.LOCATION_DETECT_COMPLETE);
				intent.putExtra("ADDRESS", address); // 현재 위치 주소
				LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Geocodes ever shorter prefixes of the space-separated address and returns the first hit as
	 * {latitude, longitude}, or {0, 0} if none match. The first attempt also cuts the last word at
	 * "(", so "A B C(D)" tries "A B C", then "A B", then "A". A lookup that throws shows a toast
	 * and the loop goes on to the next prefix.
	 */
	public static double[] getCoordsFromAddress(Context ctx, String target) 
	{
		double[] result = new double[2];
		String[] split = target.split(" ");
		
		for(int i=split.length; i>0; i--) 
		{
			// Only the first pass includes the last word, so only it needs the parenthesized part
			// stripped.
			if(i == split.length) 
			{
				int idx = split[i - 1].indexOf("(");
				if(idx > -1) split[i - 1] = split[i - 1].substring(0, idx);
			}
			
			target = "";
			
			for(int j=0; j<i; j++) 
			{
				target += split[j];
				if(j < i - 1) target += " "; 
			}
			
			try
			{
				Geocoder geocoder = new Geocoder(ctx, Locale.KOREA);
			
				List<Address> addr = geocoder.getFromLocationName(target, 1);
				if(addr.size() > 0) 
				{
					double lat = addr.get(0).getLatitude();
					double lng = addr.get(0).getLongitude();
					result[0] = lat; result[1] = lng;
					return result;
				}
			}
			catch(Exception ex)
			{
				ParsingException ex1 = new ParsingException(ex);
				ex1.onDisplayToast(ctx);
			}
		}
		
		return result;
	}

	public void clearCafelistOnMap()
	{
		// Each marker is removed from the map, then all three collections are emptied so the info
		// window adapter finds no key for old markers.
		for(int i=0; i<markerList.size(); i++)
		{
			Marker marker = markerList.get(i);
			marker.remove();
			marker.setVisible(false);
		}
		
		markerList.clear();
		mapCafeJson.clear();
		mMarkersHashMap.clear();
	}
	
	/**
	 * 맵뷰 마커
	 */
	public void displayCafelistOnMap(ArrayList<CafeBean> listCafeBean, boolean visibleCircle, boolean moveCamera)
	{
		// Stored for the info window adapter; markers kept from an earlier call keep their old
		// indexes, which would then point into this list, and clearCafelistOnMap removes them
		// first.
		mArrCafeBeanList = listCafeBean;
		
		/// 1. 마지막 아이템 값(거리)에 따라 원 그리기
		if(visibleCircle && listCafeBean != null)
		{
			// With visibleCircle set, an empty list returns here, before the marker step, which
			// would have nothing to place anyway.
			if(listCafeBean != null && listCafeBean.size() > 0)
			{
				CafeBean itemLT = listCafeBean.get(listCafeBean.size() - 1);				
				// Only a distance containing "." is parsed, as kilometers: "1.2" draws a 1200 m
				// circle around the shared current position, while "3" calls nothing and leaves
				// any previous circle in place.
				if(null != itemLT.getDistance() && itemLT.getDistance().contains("."))
				{
					double radius = Double.parseDouble(itemLT.getDistance());
					
					drawCircle(ShareClass.MY_LONGITUDE, ShareClass.MY_LATITUDE, radius, "내위치");
				}
			}
			else 
			{
				return;
			}
		}
		
		/// 2. 비트맵 옵션 설정
		if(listCafeBean != null && listCafeBean.size() > 0)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 2 decodes the icon at half width and half height, a quarter of the
			// pixels.
			options.inSampleSize = 2;
			options.inPurgeable  = true;
			options.inDither     = true;
			
			/// 3. 리스트를 이용해서 다수 마커 심기
			for(int i=0; i<listCafeBean.size(); i++)
			{
				// mapCafeJson is keyed by the cafe's idx, so a duplicate idx keeps only the later
				// cafe's coordinates; entries are stored even when the map is not ready.
				CafeBean cafeBean = listCafeBean.get(i);
				
				// Coordinates pass through StringUtils.convNullToDefault with the DeviceUtils
				// defaults before parsing; Double.parseDouble throws NumberFormatException on a
				// non-numeric result, which propagates out of this method.
				double latitude  = Double.parseDouble(StringUtils.convNullToDefault(cafeBean.getLatitude(),  DeviceUtils.SEOUL_LOC_LATITUDE));   //위도
				double longitude = Double.parseDouble(StringUtils.convNullToDefault(cafeBean.getLongitude(), DeviceUtils.SEOUL_LOC_LOGITUDE)); 	//경도
				
				/// 3. 콜백 데이터 : 카페 위치(좌표 저장)
				mapCafeJson.put(cafeBean.getIdx(), 
						getCreateJson(new String[] { "latitude", "longitude" }, 
						latitude, 
						longitude));
	
				Bitmap markerImage = null;
				// The icon is decoded again for every cafe.
				markerImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.coffee_icon1, options);
				
				// The marker title is the Intent extra whose key is the cafe name, and is null
				// when the Intent has no such extra.
				String locName = mIntent.getStringExtra(cafeBean.getCafeName());
				
				LatLng latLng = new LatLng(latitude, longitude);
				
				if(mGoogleMap != null)
				{
					Marker marker = mGoogleMap.addMarker(new MarkerOptions()
											.icon(BitmapDescriptorFactory.fromBitmap(markerImage))
											.position(latLng)
											.title(locName));
					// The list position, not the cafe idx, is the key the adapter parses back.
					String key = Integer.toString(i);
					mMarkersHashMap.put(marker, key);
					markerList.add(marker);
				}
			}
			
			if(mGoogleMap != null)
			{
				mGoogleMap.setInfoWindowAdapter(new MarkerInfoWindowAdapter());

				mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() 
				{
					@Override
					public boolean onMarkerClick(Marker marker) 
					{
						marker.showInfoWindow();
						// Returning false lets the map's default handling run as well, which also
						// shows the info window and may move the camera.
						return false;
					}
				});
				
				mGoogleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener()
				{
				    @Override
				    public void onMapClick(LatLng point)
				    {
				    	
				    }
				});
				
				if(moveCamera)
				{
					HomeFragment homeFragment = (HomeFragment)content;
				}
			}
		}
	}
	
	private void onCreatePopupPathFinder(Context context, String s)
	{}
	
	/**
	 * Fills the default info window frame, since getInfoWindow returns null, with the cafe image,
	 * name and phone for markers found in mMarkersHashMap; other markers get null, so the map
	 * shows its default contents.
	 */
	public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter 
	{
		@Override
		public View getInfoContents(Marker marker) 
		{
			View v = null;
			String key = mMarkersHashMap.get(marker);
			if (null != key)
			{
				v = act.getLayoutInflater().inflate(R.layout.inflate_marker_info_layout, null);
				int index = Integer.parseInt(key);
				CafeBean cafeBean = mArrCafeBeanList.get(index);

				ImageView imgContent  = (ImageView)v.findViewById(R.id.cafeImage01);
				TextView txtContent1  = (TextView) v.findViewById(R.id.marker_cafename); // 카페명
				TextView txtContent2  = (TextView) v.findViewById(R.id.marker_cafetel);  // 카페 전화번호
				
				// getCafePic1 must be non-null; the literal string "null" is replaced with a fixed
				// default image URL.
				String picUrl = cafeBean.getCafePic1().equals("null") ? String.format("%s://%s/upload/upload/goods/cafeimagea1.png", "http", "api.cafe-service.example") : cafeBean.getCafePic1();
				ImageUtils.onSetBitmapFromUrl(act, imgContent, picUrl);
				txtContent1.setText(cafeBean.getCafeName());
				txtContent2.setText(cafeBean.getTel());
			}

			return (v);
		}

		@Override
		public View getInfoWindow(Marker marker)
		{
			return (null);
		}
	}
}
