/*
 * Callback contract that delivers a String array result in a single call.
 */
package com.selnetix.kaffapoint.async;

public interface IfReturnWithArrString {
    void onReturnTrue(String value[]);
}
