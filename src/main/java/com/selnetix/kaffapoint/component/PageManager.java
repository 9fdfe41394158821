/*
 * Declares a page-building method taking the activity, a page layout, the page number and maximum,
 * and coordinates.
 */
package com.selnetix.kaffapoint.component;

import android.widget.LinearLayout;

import com.selnetix.kaffapoint.activity.MainActivity;

public class PageManager {

	public void createPageWithBlock(MainActivity activity, LinearLayout pagelayout, int nPage, int nPageMax, double[] coords){
	}

}
