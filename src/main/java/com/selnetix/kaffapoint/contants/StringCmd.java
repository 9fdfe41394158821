/*
 * Lowercase status words for success, cancel, error and offline-without-cache results.
 */
package com.selnetix.kaffapoint.contants;

public class StringCmd {
	public static String SUCCESS = "success";
	public static String CANCEL = "cancel";
	public static String ERR = "err";
    public static String NO_INTERNET_WITH_NO_CACHE = "no_internet_with_no_cache";
}
