/*
 * Draws every TMapCircle in mCircles, in insertion order, as a filled disc plus an outline at its
 * projected map position, and can label each one with its radius. initLayer must run before draw,
 * because it creates the paints that draw reuses. Each circle's colours, alphas and stroke width
 * are copied onto those shared paints just before that circle is drawn. The layer takes no
 * touches: both handlers return false.
 */
package com.cysanix.Tmap;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class TMapCircleLayer implements TMapLayer{

	public Map<String, TMapCircle> mCircles = new LinkedHashMap<String, TMapCircle>();
	private TMapView view = null;
	private DisplayMetrics dm = null;
	private Paint paintCircle_FILL = null;
	private Paint paintCircle_STROKE = null;
	
	private Paint paintRadius = null;
	private Paint paintRadiusText = null;
	
	@Override
	public void destroyTMapLayer() { }

	@Override
	public boolean drawInScreenPixels() { return false; }

	@Override
	public void initLayer(TMapView mapView) {
		view = mapView;
		
		dm = new DisplayMetrics();
		WindowManager m_winMgr = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
		m_winMgr.getDefaultDisplay().getMetrics(dm);
		
		paintCircle_FILL = new Paint();
		paintCircle_FILL.setStyle(Paint.Style.FILL);
		
		paintCircle_STROKE = new Paint();
		paintCircle_STROKE.setStyle(Paint.Style.STROKE);
		
		paintRadius = new Paint();
		paintRadius.setColor(Color.RED);
		paintRadius.setStyle(Paint.Style.FILL);
		paintRadius.setAlpha(100);
		paintRadius.setPathEffect(new CornerPathEffect(16));
		
		paintRadiusText = new Paint();
		paintRadiusText.setColor(Color.BLACK);
		paintRadiusText.setTextSize(20);
		paintRadiusText.setStyle(Paint.Style.STROKE);
		paintRadiusText.setTypeface(Typeface.create((String)null, Typeface.BOLD));
	}

	@Override
	public boolean onLongPressEvent(PointF point) {
		return false;
	}

	@Override
	public boolean onTouchEvent(PointF point) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, RectF screenRect, boolean needsTransform) {
		// draw copies the key set each frame and looks each circle up by key.
		ArrayList<String> mlist = new ArrayList<String>(mCircles.keySet());
		for(int i = 0; i < mlist.size(); i++){
			
			// Colour is set before alpha because setColor also overwrites the alpha channel; the
			// circle's own area alpha then replaces the alpha carried in its area colour.
			paintCircle_FILL.setColor(mCircles.get(mlist.get(i)).getAreaColor());
			paintCircle_FILL.setAlpha(mCircles.get(mlist.get(i)).getAreaAlpha());
			
			paintCircle_STROKE.setColor(mCircles.get(mlist.get(i)).getLineColor());
			paintCircle_STROKE.setAlpha(mCircles.get(mlist.get(i)).getLineAlpha());
			paintCircle_STROKE.setStrokeWidth(mCircles.get(mlist.get(i)).getCircleWidth());
			
			int pixelX = view.getMapXForPoint(mCircles.get(mlist.get(i)).longitude, mCircles.get(mlist.get(i)).latitude);
			int pixelY = view.getMapYForPoint(mCircles.get(mlist.get(i)).longitude, mCircles.get(mlist.get(i)).latitude);
			float radius = (float)mCircles.get(mlist.get(i)).getRadius();

			// radius in meters converted to screen pixels
			int radiusPixels = view.mapUtils.getLengthXMeters(view.getZoom(), view.getLatitude(), view.getLongitude(), radius, view.getTileSize(), view.getWidth());
			
			// The fill is drawn first and the stroke second, so the outline stays visible on top
			// of the disc.
			canvas.drawCircle(pixelX, pixelY, radiusPixels, paintCircle_FILL);
			canvas.drawCircle(pixelX, pixelY, radiusPixels, paintCircle_STROKE);
			
			if(mCircles.get(mlist.get(i)).getRadiusVisible()){
				// The label shows the radius in metres, truncated to an int, not the pixel radius.
				// It is drawn 70 px in from the right edge of the circle and 10 px below its
				// centre, using the 20-px bold black paint from initLayer.
				String radiusStr = MapUtils.getFormattedDistance((int)radius);
				
				canvas.drawText(radiusStr, pixelX + radiusPixels - 70, pixelY + 10, paintRadiusText);
			}
		}
	}
	
	
}
