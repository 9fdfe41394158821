/*
 * Holds six text settings for one moving-image animation, read and written through plain getter
 * and setter pairs with no checks or conversions.
 */
package com.selnetix.kaffapoint.model;

/**
 * 무빙 이미지 애니메이션에 필요한 모델
 * @param begin
 * @param delay
 * @param limit
 * @param seque
 * @param type
 * @param subtype
 * */

public class AnimBean {

    /**
     * All six values stay strings, so a number such as delay or limit must be parsed by the
     * caller; each starts as null, and package-private access lets same-package code bypass the
     * setters.
     */
    String
            begin,
    delay,
            limit,
            seque,
            type,
            subtype
            ;

    public String getBegin() {
        return begin;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getSeque() {
        return seque;
    }

    public void setSeque(String seque) {
        this.seque = seque;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
