/*
 * Scrolls a ScrollView vertically to a child view's bottom edge, posting the scroll through a
 * Handler on the calling thread's looper instead of running it immediately.
 */
package com.selnetix.kaffapoint.utils;

import android.os.Handler;
import android.view.View;
import android.widget.ScrollView;

public class WidgetUtil {
	public final static void onFocusOnView( final ScrollView scrollview, final View focusView ) {
		final Handler h = new Handler();
        h.post(new Runnable() {
			@Override
			public void run() {
	            scrollview.scrollTo( 0, focusView.getBottom() );
			}
		});	
	}
}
