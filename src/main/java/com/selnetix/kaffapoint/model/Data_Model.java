/*
 * Wraps one image address, set once in the constructor and read back by getImageUrl.
 */
package com.selnetix.kaffapoint.model;

public class Data_Model {
    private String imageUrl;

    public Data_Model(String imgAddress){
        imageUrl = imgAddress;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
