/*
 * Holds shared string keys; REGISTRATION_COMPLETE names the local registration broadcast, and
 * DEVICE_ID and REG_ID name its extras.
 */
package com.selnetix.kaffapoint.gcm;

/**
 * gcm 관련 키 값을 모아둔 객체
 */
public class QuickstartPreferences {
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String EXCEPTION_OCCURS = "exceptionOccurs";
    public static final String DEVICE_ID = "DEVICE_ID";
    public static final String REG_ID= "REG_ID";
    public static final String SENT_TOKEN_TO_SERVER_YN= "SENT_TOKEN_TO_SERVER_YN";

}
