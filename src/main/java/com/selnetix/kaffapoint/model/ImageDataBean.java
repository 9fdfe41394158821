/*
 * Pairs an image's local storage path and business number with an IMAGE_TYPE, and turns that type
 * into the label string returned by toType. The file name comes from StringUtils applied to the
 * stored path.
 */
package com.selnetix.kaffapoint.model;

import com.selnetix.kaffapoint.utils.StringUtils;

public class ImageDataBean {
	String mSdcardPath, mBusinessNo;
	/**
	 * If this is null, toType throws a NullPointerException, because a switch on a null enum fails
	 * in Java.
	 */
	IMAGE_TYPE mImageType;
	
	public ImageDataBean(IMAGE_TYPE imageType, String sdcardPath, String businessNo) {
		mImageType = imageType;
		mSdcardPath = sdcardPath;
		mBusinessNo = businessNo;
	}

	public String getmSdcardPath() {
		return mSdcardPath;
	}

	public String getmBusinessNo() {
		return mBusinessNo;
	} 
	
	public String getFilenameWithExt() {
		return StringUtils.getFilenameWithExt(mSdcardPath);
	}
	
	/**
	 * Maps each constant to a label through a switch with no default branch. A constant without a
	 * case falls through and returns the empty string from the initial value, so any constant
	 * added to IMAGE_TYPE needs a case here.
	 */
	public String toType() {
		String strImageType = "";
        switch (mImageType) {
        case LOGO_URL:
        	strImageType = "LOGO_URL";            
            break;
        case CAFE_PIC1:
        	strImageType = "CAFE_PIC1";
            break;
        case CAFE_PIC2:
        	strImageType = "CAFE_PIC2";
            break;
        case CAFE_PIC3:
        	strImageType = "CAFE_PIC3";
            break;
        case CAFE_PIC_LIST_ITEM:
        	strImageType = "CAFE_PIC_LIST_ITEM";
            break;
        case COUPON_IMAGE1:
        	strImageType = "COUPON_IMAGE1";
            break;
        case COUPON_IMAGE2:
        	strImageType = "COUPON_IMAGE2";
            break;
        case CAFE_APPLY_IMAGE:
        	strImageType = "CAFE_APPLY_IMAGE";
            break;
        case EVENT_IMAGE:
        	strImageType = "EVENT_IMAGE";
            break;
        case EVENT_IMAGE1:
        	strImageType = "EVENT_IMAGE1";
            break;
        case MAGAZINE_IMAGE1:
        	strImageType = "MAGAZINE_IMAGE1";
            break;
        case MAGAZINE_IMAGE2:
        	strImageType = "MAGAZINE_IMAGE2";
            break;
        // This is the one lowercase label, so CAFE_IMG_URL yields "cafe_img_url", while every
        // other case returns its constant name unchanged, for example COUPON_IMAGE1 yields
        // "COUPON_IMAGE1".
        case CAFE_IMG_URL:
        	strImageType = "cafe_img_url";
            break;
        case MAGAZINE_IMAGE:
        	strImageType = "MAGAZINE_IMAGE";
            break;
        }
        
        return strImageType;
	}
	
	/**
	 * The declaration order here differs from the order of the cases in toType. That is harmless,
	 * because the switch matches by constant and not by ordinal position.
	 */
	public enum IMAGE_TYPE {
		LOGO_URL,
		CAFE_PIC1,
		CAFE_PIC2,
		CAFE_PIC3,
		CAFE_PIC_LIST_ITEM,
		COUPON_IMAGE1,
		COUPON_IMAGE2,
		EVENT_IMAGE,
		EVENT_IMAGE1,
		CAFE_APPLY_IMAGE,
		MAGAZINE_IMAGE1,
		MAGAZINE_IMAGE2,
		CAFE_IMG_URL,
		MAGAZINE_IMAGE;
	}	
}
