package com.selnetix.kaffapoint.component;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.slider.library.Tricks.ViewPagerEx;

/**
 * The home banner slider. It adds to the library's slider a way to register the hosting screen as
 * its page change listener.
 */
public class SliderLayout extends com.daimajia.slider.library.SliderLayout {

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Registers the hosting screen when it listens to page changes.
	 */
	public void addOnPageChangeListener(Activity activity) {
		if (activity instanceof ViewPagerEx.OnPageChangeListener) {
			addOnPageChangeListener((ViewPagerEx.OnPageChangeListener) activity);
		}
	}
}
