/*
 * String keys, each equal to its own constant name, that label where a failure came from: login
 * steps, list filling, per-list view building and the home and coupon load-more paths.
 */
package com.selnetix.kaffapoint.contants;

public class ErrorCode {
	public static String ONENTERLOGIN="ONENTERLOGIN";
	public static String DOLOGINPROCFORCOMMON="DOLOGINPROCFORCOMMON";
	public static String ONFILLFRENCHISELIST="ONFILLFRENCHISELIST";
	public static String ONFILLPOINTPARTNERLIST="ONFILLPOINTPARTNERLIST";
	public static String GETVIEWFORNEARALLCAFELIST="GETVIEWFORNEARALLCAFELIST";
	public static String GETVIEWFORFAVORITECAFELIST="GETVIEWFORFAVORITECAFELIST";
	/**
	 * The load-more keys use underscores, unlike the other keys above, which join their words.
	 */
	public static String HOME_LOADMORE = "HOME_LOADMORE";
    public static String COUPON_LOADMORE = "COUPON_LOADMORE";
	
    public static String GETVIEWFORCOUPONCAFELIST = "GETVIEWFORCOUPONCAFELIST";
    public static String GETVIEWFOREVENTCAFELIST = "GETVIEWFOREVENTCAFELIST";
    public static String GETVIEWFORMAGAZINELIST = "GETVIEWFORMAGAZINELIST";
    public static String GETVIEWFORKAFFAALBUMLIST = "GETVIEWFORKAFFAALBUMLIST";
}
