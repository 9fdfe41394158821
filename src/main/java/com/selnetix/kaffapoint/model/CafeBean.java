/*
 * Models one cafe for list and map views, keeping its attributes as strings plus one boolean
 * sales-end flag. A positional String constructor fills twenty-one fields from an array in fixed
 * order, while the int constructor leaves everything unset so setters, setCafeInfoForMapPosition
 * and setDate can fill the object piece by piece. Getters return the stored text unchanged, so any
 * parsing of hours, coordinates or distance happens in the callers.
 */
package com.selnetix.kaffapoint.model;

import java.io.Serializable;

/**
 * 대다수의 카페 정보 관련 View 들이 공통으로 사용하기 위한 카페 관련 모델
 * DB 하나도 모델에 담긴경우 해당 클래스 사용
 * */
public class CafeBean implements Serializable {

    /**
     * These fields are package-private; stampCount, startDate, endDate, cafePic1, is_Cafe and
     * thumb_url are not filled by the array constructor and stay null until set elsewhere.
     */
    String
            idx,
    cafeName,
    distance,
    address,
    tel,
    wifi,
    smoking,
    animal,
    parking,
    open24,
    kidscafe,
    openhour1,
    openhour2,
    closehour1,
    closehour2,
    longitude,
    latitude,
    frenchiseNo, //index 17
    point,
    startDate,
    endDate,
    telYn,
    cafePic1,
    stampCount, //디비에서 가져오는 스템프 카운트.
    is_Cafe,
    thumb_url
            ;
    /**
     * Primitive boolean, so on an instance made by the int constructor it reads false until
     * setSalesEnd is called.
     */
    boolean isSalesEnd;

    public String getCafePic1() {
        return cafePic1;
    }

    public void setCafePic1(String cafePic1) {
        this.cafePic1 = cafePic1;
    }

    public String getTelYn() {
        return telYn;
    }

    /**
     * Needs at least 21 elements in the exact order below, or an ArrayIndexOutOfBoundsException is
     * thrown; extra elements are ignored. Calling new CafeBean() with no arguments passes an empty
     * array and fails at arr[0].
     */
    public CafeBean(String... arr) {

        this.idx = arr[0];
        this.cafeName = arr[1];
        this.distance = arr[2];
        this.address = arr[3];
        this.tel = arr[4];
        this.wifi = arr[5];
        this.smoking = arr[6];
        this.animal = arr[7];
        this.parking = arr[8];
        this.open24 = arr[9];
        this.kidscafe = arr[10];
        this.openhour1 = arr[11];
        this.openhour2 = arr[12];
        this.closehour1 = arr[13];
        this.closehour2 = arr[14];
        this.longitude = arr[15];
        this.latitude = arr[16];
        this.frenchiseNo = arr[17];
        this.point = arr[18];
        // Any value other than exactly "N" marks sales as ended: "Y", "n" or "" all give true, and
        // a null element throws NullPointerException because equals is called on it.
        this.isSalesEnd = !arr[19].equals("N") ? true : false;
        this.telYn = arr[20];

    }

    /**
     * The int argument is not used; this lets a bean be made without the 21-value array, leaving
     * every string null and isSalesEnd false.
     */
    public CafeBean(int i) {
    }

    /**
     * Overwrites only idx, cafeName, the coordinates, tel and cafePic1, leaving other fields as
     * they were. Coordinates become Double.toString text, e.g. 37.5665 gives "37.5665" and 0.00001
     * gives "1.0E-5".
     */
    public void setCafeInfoForMapPosition(
            String cafeIdx,
            String cafeName, double latitude, double longitude, String telNo, String picUrl){

        this.idx = cafeIdx;
        this.cafeName = cafeName;
        this.latitude = String.valueOf(latitude);
        this.longitude = String.valueOf(longitude);
        // String.valueOf with a String argument resolves to valueOf(Object), so a null telNo or
        // picUrl is stored as the four-letter text "null", not as null.
        this.tel = String.valueOf(telNo);
        this.cafePic1 = String.valueOf(picUrl);

    }
    /**
     * Sets both period fields together; neither value is checked for format or for start coming
     * before end.
     */
    public void setDate(String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getIdx() {
        return idx;
    }

    public String getCafeName() {
        return cafeName;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddress() {
        return address;
    }

    public String getPoint() {
        return point;
    }

    public String getKidscafe() {
        return kidscafe;
    }

    public String getOpen24() {
        return open24;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getTel() {
        return tel;
    }

    public String getWifi() {
        return wifi;
    }

    public String getAnimal() {
        return animal;
    }

    public String getParking() {
        return parking;
    }

    public String getOpenhour1() {
        return openhour1;
    }

    public String getOpenhour2() {
        return openhour2;
    }

    public String getClosehour1() {
        return closehour1;
    }

    public String getClosehour2() {
        return closehour2;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getFrenchiseNo() {
        return frenchiseNo;
    }

    public boolean isSalesEnd() {
        return isSalesEnd;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setCafeName(String cafeName) {
        this.cafeName = cafeName;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }



    public void setOpen24(String open24) {
        this.open24 = open24;
    }

    public void setTelYn(String telYn) {
        this.telYn = telYn;
    }


    public void setPoint(String point) {
        this.point = point;
    }


    public void setKidscafe(String kidscafe) {
        this.kidscafe = kidscafe;
    }

    public void setOpenhour1(String openhour1) {
        this.openhour1 = openhour1;
    }

    public void setOpenhour2(String openhour2) {
        this.openhour2 = openhour2;
    }

    public void setClosehour1(String closehour1) {
        this.closehour1 = closehour1;
    }

    public void setClosehour2(String closehour2) {
        this.closehour2 = closehour2;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setFrenchiseNo(String frenchiseNo) {
        this.frenchiseNo = frenchiseNo;
    }

    public void setSalesEnd(boolean salesEnd) {
        isSalesEnd = salesEnd;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getIs_Cafe() {
        return is_Cafe;
    }

    public void setIs_Cafe(String is_Cafe) {
        this.is_Cafe = is_Cafe;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }
}
