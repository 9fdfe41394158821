/*
 * Shows a bar for a set number of seconds. Each onShow cancels any countdown still running and
 * starts a new one. The new countdown makes the bar visible on each tick and hides it on finish,
 * but only when a parent view was given.
 */
package com.selnetix.kaffapoint.component;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;

public class CustomToastBar {
	View parent;
	LinearLayout llToastBar;
	double dblSeconds;

	public CustomToastBar(View view, LinearLayout toastBar, double showSeconds){
		parent = view;
		llToastBar = toastBar;
		dblSeconds = showSeconds;
	}

	CountDownTimer 	toastTimer;
	boolean 		g_isTimer = false;

	public void onShow(){
		if( g_isTimer) {
			toastTimer.cancel();
			g_isTimer = false;
		}

		if( !g_isTimer)
		{
			// The duration is cut to whole milliseconds, so 2.5 seconds becomes 2500; ticks are
			// one second apart.
			toastTimer = new CountDownTimer((int)(dblSeconds * 1000), 1000) 
			{
				@Override
				public void onTick( long l ) {
					llToastBar.setVisibility( View.VISIBLE );
				}
				
				@Override
				public void onFinish() {
					if( parent != null)
					{
						llToastBar.setVisibility( View.GONE );
						g_isTimer = false;
					}
				}
			};
			toastTimer.start();
			g_isTimer = true;
		}
	}
}
