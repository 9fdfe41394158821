/*
 * Models one cafe for a store introduction screen: twenty-eight positional strings from the
 * constructor, more text added later through setters, and four lists for image URLs, coupons,
 * events and replies. The lists start empty and their getters hand out the live list, so items a
 * caller adds through a getter or addImgUrl become part of the bean. The set*List methods swap in
 * the caller's list instead of copying it. Unlike CafeBean, the sales-end state is kept as the
 * text given.
 */
package com.selnetix.kaffapoint.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 매장 소개 페이지에서 활용될 카페 정보관련 모델
 * */

public class CafeInfoBean implements Serializable {

    /**
     * Field order here differs from the constructor's argument order; the constructor fills
     * twenty-eight of these, while cafePic1 to cafePic3, intro, slogan, is_cafe, chainCafe and
     * logo_url stay null until their setters run.
     */
    String
            parking,
            cafeName,
    openhour1,
    openhour2,
    location,
    tel_yn,
    tel,
    open24,
    thumbUrl,
    cafePic1,
    cafePic2,
    cafePic3,
    distance,
    nationCode,
    division,
    smoking,
    frenchiseNo,
    longitude,
    kidscafe,
    animal,
    frenchise,
    idx,
    asterisk,
    zipcode,
    point,
    wifi,
    closehour1,
    address,
    closehour2,
    latitude,
    salesEnd,
    intro,
    slogan,
    is_cafe,
    chainCafe,
    logo_url
    ;
    /**
     * Not set by the constructor; both stay null until setWww or setFavoriteYn is called.
     */
    String www, favoriteYn;
    /**
     * Initialized at construction, so getImgUrlList and getImgurlList return an empty list on a
     * new bean, and return null only if null is passed to setImgUrlList or assigned to the field.
     */
    ArrayList<String> imgUrlList = new ArrayList<>();
    /**
     * Serializing the bean also serializes these lists and their elements, which by Java
     * serialization rules throws NotSerializableException if an element's class is not
     * Serializable.
     */
    ArrayList<CouponBean> couponList = new ArrayList<>();
    ArrayList<EventBean> eventList = new ArrayList<>();
    ArrayList<ReplyBean> replyList = new ArrayList<>();

    /**
     * Requires at least 28 arguments in the order below or throws ArrayIndexOutOfBoundsException;
     * extra ones are ignored. The order is not CafeBean's: here args[0] is parking and args[18] is
     * idx, whereas CafeBean takes idx first.
     */
    public CafeInfoBean(String... args){
        this.parking = args[0];
        this.cafeName = args[1];
        this.openhour1 = args[2];
        this.openhour2 = args[3];
        this.location = args[4];
        this.tel_yn = args[5];
        this.tel = args[6];
        this.open24 = args[7];
        this.thumbUrl = args[8];
        this.distance = args[9];
        this.nationCode = args[10];
        this.division = args[11];
        this.smoking = args[12];
        this.frenchiseNo = args[13];
        this.longitude = args[14];
        this.kidscafe = args[15];
        this.animal = args[16];
        this.frenchise = args[17];
        this.idx = args[18];
        this.asterisk = args[19];
        this.zipcode = args[20];
        this.point = args[21];
        this.wifi = args[22];
        this.closehour1 = args[23];
        this.address = args[24];
        this.closehour2 = args[25];
        this.latitude = args[26];
        // salesEnd is stored unchanged, so "N" stays "N" and null is accepted; reading it as true
        // or false is left to the caller.
        this.salesEnd = args[27];
    }
    /**
     * chainCafe is set only here, never by the constructor, so getChainCafe returns null until
     * this runs.
     */
    public void setChainCafe(String chainCafe){
        this.chainCafe = chainCafe;
    }
    /**
     * Replaces all three picture fields at once, so passing null for one clears it; no count or
     * order check is made.
     */
    public void setPictures(String cafePic1, String cafePic2,String cafePic3){
        this.cafePic1 = cafePic1;
        this.cafePic2 = cafePic2;
        this.cafePic3 = cafePic3;
    }

    /**
     * Appends to the current list, duplicates and null included; after setImgUrlList, this adds to
     * the list that was passed in.
     */
    public void addImgUrl(String str){
        imgUrlList.add(str);
    }

    /**
     * Returns the same list object as getImgUrlList; both names stay in step because they read the
     * one field.
     */
    public ArrayList<String> getImgurlList(){
        return this.imgUrlList;
    }

    public String getChainCafe() {
        return chainCafe;
    }

    /**
     * Returns the bean's own list, so adding to or removing from the result changes what later
     * callers see.
     */
    public ArrayList<CouponBean> getCouponList() {
        return couponList;
    }

    public ArrayList<EventBean> getEventList(){
        return eventList;
    }

    public ArrayList<ReplyBean> getReplyList(){
        return replyList;
    }

    /**
     * Returns the stored text as is; there is no boolean conversion like CafeBean.isSalesEnd.
     */
    public String getSalesEnd() {
        return salesEnd;
    }

    public String getParking() {
        return parking;
    }

    public String getCafeName() {
        return cafeName;
    }

    public String getOpenhour1() {
        return openhour1;
    }

    public String getOpenhour2() {
        return openhour2;
    }

    public String getLocation() {
        return location;
    }

    public String getTel_yn() {
        return tel_yn;
    }

    public String getTel() {
        return tel;
    }

    public String getOpen24() {
        return open24;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getDistance() {
        return distance;
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getDivision() {
        return division;
    }

    public String getSmoking() {
        return smoking;
    }

    public String getFrenchiseNo() {
        return frenchiseNo;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getKidscafe() {
        return kidscafe;
    }

    public String getAnimal() {
        return animal;
    }

    public String getFrenchise() {
        return frenchise;
    }

    public String getIdx() {
        return idx;
    }

    public String getAsterisk() {
        return asterisk;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getPoint() {
        return point;
    }

    public String getWifi() {
        return wifi;
    }

    public String getClosehour1() {
        return closehour1;
    }

    public String getAddress() {
        return address;
    }

    public String getClosehour2() {
        return closehour2;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setAsterisk(String asterisk) {
        this.asterisk = asterisk;
    }

    public String getCafePic1() {
        return cafePic1;
    }

    public String getCafePic2() {
        return cafePic2;
    }

    public String getCafePic3() {
        return cafePic3;
    }

    public void setParking(String parking) {
        this.parking = parking;
    }

    public void setCafeName(String cafeName) {
        this.cafeName = cafeName;
    }

    public void setOpenhour1(String openhour1) {
        this.openhour1 = openhour1;
    }

    public void setOpenhour2(String openhour2) {
        this.openhour2 = openhour2;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setOpen24(String open24) {
        this.open24 = open24;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public void setDivision(String division) {
        this.division = division;
    }

    public void setSmoking(String smoking) {
        this.smoking = smoking;
    }

    public void setFrenchiseNo(String frenchiseNo) {
        this.frenchiseNo = frenchiseNo;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setKidscafe(String kidscafe) {
        this.kidscafe = kidscafe;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public void setFrenchise(String frenchise) {
        this.frenchise = frenchise;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public void setTel_yn(String tel_yn) {
        this.tel_yn = tel_yn;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public void setClosehour1(String closehour1) {
        this.closehour1 = closehour1;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setClosehour2(String closehour2) {
        this.closehour2 = closehour2;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setSalesEnd(String salesEnd) {
        this.salesEnd = salesEnd;
    }

    public void setCafePic1(String cafePic1) {
        this.cafePic1 = cafePic1;
    }

    public void setCafePic2(String cafePic2) {
        this.cafePic2 = cafePic2;
    }

    public void setCafePic3(String cafePic3) {
        this.cafePic3 = cafePic3;
    }

    public String getWww() {
        return www;
    }

    public void setWww(String www) {
        this.www = www;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLogo_url() {
        return logo_url;
    }

    public void setLogo_url(String logo_url) {
        this.logo_url = logo_url;
    }

    public ArrayList<String> getImgUrlList() {
        return imgUrlList;
    }

    /**
     * Stores the given reference rather than a copy, so later changes the caller makes to that
     * list show through this bean.
     */
    public void setImgUrlList(ArrayList<String> imgUrlList) {
        this.imgUrlList = imgUrlList;
    }

    public void setCouponList(ArrayList<CouponBean> couponList) {
        this.couponList = couponList;
    }

    public void setEventList(ArrayList<EventBean> eventList) {
        this.eventList = eventList;
    }

    public void setReplyList(ArrayList<ReplyBean> replyList) {
        this.replyList = replyList;
    }

    /**
     * Holds whatever text the setter received; nothing limits it to particular values.
     */
    public String getFavoriteYn() {
        return favoriteYn;
    }

    public void setFavoriteYn(String favoriteYn) {
        this.favoriteYn = favoriteYn;
    }

    public String getIs_cafe() {
        return is_cafe;
    }

    public void setIs_cafe(String is_cafe) {
        this.is_cafe = is_cafe;
    }
}
