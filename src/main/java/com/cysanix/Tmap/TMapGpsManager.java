/*
 * Wraps the Android LocationManager: OpenGps registers one location listener on the chosen
 * provider with the stored minimum time and distance, plus an NMEA listener, and CloseGps removes
 * both. Each fix overwrites the stored latitude and longitude and is forwarded to the callback,
 * which is the context itself when it implements onLocationChangedCallback. Changes to the
 * provider, minTime and minDistance take effect only at the next OpenGps.
 */
package com.cysanix.Tmap;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class TMapGpsManager {
	
	public static final String LOCATION_SERVICE = "location";
	public static final String GPS_PROVIDER = "gps";
	public static final String NETWORK_PROVIDER = "network";
	
	private LocationManager LocationService = null;
	private Context Tcontext = null;
	
	private double latitude = 0;
	private double longitude = 0;
	
	private String ProviderType = "gps";
	private long minTime = 1000;
	private float minDistance = 5;
	
	private int satellite = 0;
	
	private onLocationChangedCallback Callback = null;
	
	public TMapGpsManager(Context context) {
		Tcontext = context;
		LocationService = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		try{
			// A context that does not implement the interface throws ClassCastException here; it
			// is swallowed and leaves Callback null, so fixes are only stored.
			Callback = (onLocationChangedCallback) context;
		}catch(Exception e){
		}
	}
	
	/**
	 * Repeats the constructor's cast, returning false instead of failing when the context does not
	 * implement the interface.
	 */
	public boolean setLocationCallback(){
		boolean ret = false;
		try{
			Callback = (onLocationChangedCallback) Tcontext;
			ret = true;
		}catch(Exception e){
			ret = false;
		}
		return ret;
	}
	
	public void OpenGps(){
		// Any provider string other than "gps" falls back to the network provider; the defaults
		// are one second and five metres.
		if(ProviderType.equals("gps"))
			LocationService.requestLocationUpdates(GPS_PROVIDER, minTime, minDistance, GpsListener);
		else
			LocationService.requestLocationUpdates(NETWORK_PROVIDER, minTime, minDistance, GpsListener);
		
		// The NMEA listener is removed in CloseGps together with the location updates.
		LocationService.addNmeaListener(m_nmea_listener);
	}
	
	public void CloseGps(){
		LocationService.removeUpdates(GpsListener);
		LocationService.removeNmeaListener(m_nmea_listener);
	}
	
	public void setProvider(String strProvider){
		ProviderType = strProvider;
	}
	
	public String getProvider(){
		return ProviderType;
	}
	
	public void setMinTime(long l_MinTime){
		minTime = l_MinTime;
	}
	
	public long getMinTime(){
		return minTime;
	}
	
	public void setMinDistance(float f_MinDistance){
		minDistance = f_MinDistance;
	}
	
	public float getMinDistance(){
		return minDistance;
	}
	
	/**
	 * Before the first fix this returns 0, 0.
	 */
	public TMapPoint getLocation(){
		return new TMapPoint(latitude, longitude);
	}
	
	public int getSatellite(){
		return satellite;
	}
	
	private LocationListener GpsListener = new LocationListener(){

		@Override
		public void onLocationChanged(Location location) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			if(Callback != null)
				Callback.onLocationChange(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	// reads the satellite count from GGA sentences
	GpsStatus.NmeaListener m_nmea_listener = new GpsStatus.NmeaListener() {
        @Override
        public void onNmeaReceived(long timestamp, String nmea) {
            // In a GGA sentence, the eighth comma-separated field (index 7) is the number of
            // satellites in use, so "$GPGGA,...,08,..." sets satellite to 8. Only the "$GPGGA"
            // talker is read, and an empty field leaves the last count in place.
            String strBuff[] = nmea.split(",");
            if(strBuff[0].equals("$GPGGA")){
	            if(!strBuff[7].toString().trim().equals("")){
	                satellite = Integer.parseInt(strBuff[7]);
	            }
            }
        }
    };
	
	public interface onLocationChangedCallback{
		void onLocationChange(Location location);
	}
}
