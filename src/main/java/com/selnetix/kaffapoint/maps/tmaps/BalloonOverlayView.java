/*
 * Builds a map info bubble: a FrameLayout wraps a LinearLayout into which the bubble_popup layout
 * is inflated, and the bubble's title and subtitle text views are filled from the titles array.
 */
package com.selnetix.kaffapoint.maps.tmaps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;

public class BalloonOverlayView extends FrameLayout {
	
	private TextView titleView, subtitleView;

    public BalloonOverlayView(Context context, int balloonBottomOffset, String[] titles, MapPathInfo pathInfo) {
		super(context);
		// Bottom padding of balloonBottomOffset pixels lifts the bubble content above the frame's
		// bottom edge, with 10 px on each side.
		setPadding(10, 0, 10, balloonBottomOffset);

		LinearLayout layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);

		setupView(context, layout, titles, pathInfo);
		
		addView(layout);
	}

	protected void setupView(Context context, final ViewGroup parent, String[] titles, MapPathInfo pathInfo) {
		// inflate bubble layout
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated views to parent and returns parent itself, so v is
		// the LinearLayout and findViewById searches its whole subtree.
		View v = inflater.inflate(R.layout.bubble_popup, parent, true);
		
		// Setting a listener, even an empty one, makes the bubble clickable.
		v.setOnClickListener(new OnClickListener() {									// 버튼 클릭
			@Override
			public void onClick(View v) {
			}
		});

		ImageView closeImg = (ImageView) v.findViewById(R.id.bubble_left);
		
		titleView = (TextView) v.findViewById(R.id.bubble_title);			// 건물 이름
		// titles needs at least three entries, with index 1 as the title and index 2 as the
		// subtitle; a shorter array throws ArrayIndexOutOfBoundsException.
		titleView.setText(titles[1]);
		subtitleView = (TextView) v.findViewById(R.id.bubble_subtitle1);	// 주소
		subtitleView.setText(titles[2]);
		
	}
}
