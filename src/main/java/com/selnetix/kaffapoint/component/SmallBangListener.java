/*
 * Callback contract signalled when an animation starts and when it ends.
 */
package com.selnetix.kaffapoint.component;

public interface SmallBangListener {
    public void onAnimationStart();

    public void onAnimationEnd();
}
