package com.selnetix.kaffapoint.maps.gmaps;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

/**
 * 위도 경도 주소 에 대한 변환 및 연관성을 다루는 클래스
 */
public class AssociateCoords
{
	/**
	 * 두 위치간 거리 구하기
	 */
	public static double toDistanceForKilometers(double[] lt1, double[] lt2)
	{
		// Both arrays are read as {latitude, longitude}; the angle between the two meridians goes
		// into the spherical law of cosines.
		double theta = lt1[1] - lt2[1];
		double dist = Math.sin(deg2rad(lt1[0])) * Math.sin(deg2rad(lt2[0])) + Math.cos(deg2rad(lt1[0])) * Math.cos(deg2rad(lt2[0])) * Math.cos(deg2rad(theta));
		
		// Rounding can push the cosine just past 1 for identical or very close points, so it is
		// clamped to the valid acos range.
		dist = Math.max(-1.0, Math.min(1.0, dist));
		dist = Math.acos(dist);
		dist = rad2deg(dist);
		// Degrees of arc become nautical miles (60 per degree), then statute miles (1.1515 per
		// nautical mile).
		dist = dist * 60 * 1.1515;
		// Miles to kilometres; one degree of arc gives 60 * 1.1515 * 1.609344, about 111.2 km.
		dist = dist * 1.609344;
		return dist; // 단위 : km
	}
	
	/**
	 * 나의 현재 위치(위도, 경도) <-> 원하는 주소
	 * @return 위도, 경도
	 * @throws IOException 
	 */
	public static double[] getCoordsForLocation(Context ctx, String target) throws IOException
	{
		// On no match the caller gets {0.0, 0.0}, which cannot be told apart from a real result at
		// that point.
		double[] result = new double[2];
		
		Geocoder geocoder = new Geocoder(ctx);
		// At most one candidate is asked for; only the first entry is used.
		List<Address> addr = geocoder.getFromLocationName(target, 1);
		
		if(!addr.isEmpty())
		{
			double lat = addr.get(0).getLatitude();
			double lng = addr.get(0).getLongitude();
			
			result[0] = lat; result[1] = lng;
		}
		
		return result;
	}
	
	/**
	 * 나의 현재 위치(위도, 경도) <-> 원하는 위도, 경도 -> 주소
	 * @throws IOException 
	 */
	public static String[] getAddressForLocation(Context ctx, double[] target) throws IOException
	{
		// Slot order is fixed; callers index into it by position, as the table below lists.
		String[] result = new String[6];

		Geocoder geocoder = new Geocoder(ctx);
		// target is {latitude, longitude}. An empty result leaves every slot null.
		List<Address> address = geocoder.getFromLocation(target[0], target[1], 1);
		if(address.isEmpty())
			return result;
	
		/*
		 * 대한민국/경기도 성남시/분당구/MMM/ NNNN로 #/ 주소로 들어감
		 * 0 : MMM
		 * 1 : NNNN로 #
		 * 2 : 경기도
		 * 3 : 우편번호
		 * 4 : KR
		 * 5 : 대한민국
		 */
		result[0] = address.get(0).getAddressLine(0);
		// Null when the returned Address has only one address line.
		result[1] = address.get(0).getAddressLine(1);
		result[2] = address.get(0).getAdminArea();
		result[3] = address.get(0).getPostalCode();
		result[4] = address.get(0).getCountryCode();
		result[5] = address.get(0).getCountryName();
		
		return result;
	}
	
	/**
	 * Concatenates slots 2, 1, 0 in that order (admin area, line 1, line 0) with no separator; a
	 * null slot is skipped.
	 */
	public static String getFullAddress(String[] model)
	{
		String result = "";
		
		for(int i=2; i>=0; i--) 
			if(model[i] != null)
				result += model[i];
		
		return result;
	}
	
	private static double deg2rad(double deg)
	{
		return (deg * Math.PI / 180.0);
	}

	// This function converts radians to decimal degrees 
	private static double rad2deg(double rad)
	{
		return (rad * 180 / Math.PI);
	}
}
