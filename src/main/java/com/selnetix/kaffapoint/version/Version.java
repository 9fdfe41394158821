package com.selnetix.kaffapoint.version;

/**
 * This build's version. Version and VersionCode hold the versionName and versionCode the manifest
 * gives and are read again from the installed package at start-up (CacheLoadingTask). YYYYMMDD
 * and HHMISS stamp this build's release and Gubun names the platform (A: Android, as app_os); the
 * version check sends these three.
 */
public class Version {
	public static String Version = "1.0";
	public static String VersionCode = "1";
	public static String YYYYMMDD = "20260801";
	public static String HHMISS = "000000";
	public static String Gubun = "A";
}
