/*
 * Builds the map balloon: a FrameLayout padded by the bottom offset wraps a LinearLayout, into
 * which setupView inflates the bubble_popup layout and writes data[1] as the title and data[2] as
 * the subtitle.
 */
package com.selnetix.kaffapoint.maps.gmaps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;

public class BalloonOverlayView extends FrameLayout  
{
	private TextView sectionPath;
	private TextView allPath;
	
	/**
	 * 생성자(bottomOffset을 이용해 ballon 위치 조정)
	 * @param balloonBottomOffset bottom의 픽셀단위 높이
	 */
	public BalloonOverlayView(Context context, int balloonBottomOffset, String[] data, MapPathInfo marker) 
	{
		super(context);

        // The bottom padding lifts the content balloonBottomOffset pixels above the frame's bottom
        // edge, with 10 px on each side.
        setPadding(10, 0, 10, balloonBottomOffset);
		
		LinearLayout layout = new LinearLayout(context);
		layout.setVisibility(VISIBLE);

		setupView(context, layout, data, marker);
		
		addView(layout);
	}
	
	protected void setupView(Context context, final ViewGroup parent, String[] data, MapPathInfo marker) 
	{
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns parent itself, so the click listener and the
		// lookups below act on the LinearLayout holding the inflated views.
		View v1 = inflater.inflate(R.layout.bubble_popup, parent, true);
		v1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			}
		});
		
        ImageView img = (ImageView)v1.findViewById(R.id.bubble_left);
        
        allPath = (TextView)v1.findViewById(R.id.bubble_title);
        // data needs at least three elements; data[0] is not read.
        allPath.setText(data[1]);
        sectionPath = (TextView)v1.findViewById(R.id.bubble_subtitle1);
        sectionPath.setText(data[2]);
    }
}
