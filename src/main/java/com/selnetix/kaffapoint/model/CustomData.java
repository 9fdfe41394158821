/*
 * Holds one image address, fixed at construction and returned unchanged by getText.
 */
package com.selnetix.kaffapoint.model;

public class CustomData {
    private String mImageUrl;

    public CustomData(String imgAddress){
        mImageUrl = imgAddress;
    }

    public String getText() {
        return mImageUrl;
    }
}
