package com.cysanix.Tmap;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Something TMapView draws over the map; TMapView calls initLayer once and draw on every frame.
 */
public interface TMapLayer {
	void destroyTMapLayer();

	boolean drawInScreenPixels();

	void initLayer(TMapView view);

	boolean onLongPressEvent(PointF point);

	boolean onTouchEvent(PointF point);

	void draw(Canvas canvas, RectF screenRect, boolean needsTransform);
}
