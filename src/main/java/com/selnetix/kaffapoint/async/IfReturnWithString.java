/*
 * Callback that receives a task's string result with a ShareClass mode tag.
 */
package com.selnetix.kaffapoint.async;

import com.selnetix.kaffapoint.contants.ShareClass;

public interface IfReturnWithString {
    void onReturnTrue(ShareClass.MODE_TYPE type, String result);
}
