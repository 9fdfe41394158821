/*
 * Plain holder for a cafe's name, phone number and coordinates, set through the constructor or
 * setters and returned unchanged by the getters.
 */
package com.selnetix.kaffapoint.maps.gmaps;

public class CafeMarker {

    private String mCafeName;
    private String mCafeTel;
    /**
     * Boxed Double, so latitude and longitude may be null, and a caller unboxing them to double
     * would then get a NullPointerException.
     */
    private Double mLatitude;
    private Double mLongitude;

    public CafeMarker(String name, String tel, Double latitude, Double longitude){
        mCafeName = name;
        mCafeTel = tel;
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public String getCafeName() {
        return mCafeName;
    }

    public void setCafeName(String cafeName) {
        this.mCafeName = cafeName;
    }

    public String getCafeTel() {
        return mCafeTel;
    }

    public void setCafeTel(String cafeTel) {
        this.mCafeTel = cafeTel;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        this.mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        this.mLongitude = longitude;
    }
}
