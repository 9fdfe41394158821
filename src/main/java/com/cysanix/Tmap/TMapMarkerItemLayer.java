/*
 * Draws map markers from a key-ordered map onto the map canvas, records each drawn marker's screen
 * rectangle, and uses those rectangles to resolve taps, clicks and long presses into marker lists.
 * One marker at a time can be selected: onSingleTapUp sets bShowCallot and showcallot_id, and the
 * next draw call passes it to drawCallout, which positions an off-screen LinearLayout popup above
 * the icon and paints it onto the canvas. With clustering enabled on the view, onClusterDraw
 * replaces the normal pass, hides markers that sit close to later ones, and rebuilds mClusterItem,
 * which the click handlers use to expand a tapped cluster. initLayer must run before any draw or
 * hit test, because every path reads view and the popup widgets it creates.
 */
package com.cysanix.Tmap;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * TMapMarkerItem의 정보를 담고 있으며, draw를 지원한다.
 */

public class TMapMarkerItemLayer implements TMapLayer
	{
	/**
	 * Insertion order is draw order, so later entries are painted on top; the hit tests therefore
	 * scan backwards to pick the topmost icon. draw locks this map, but the event handlers read it
	 * without locking.
	 */
	public Map<String, TMapMarkerItem> mMarkerItems = new LinkedHashMap<String, TMapMarkerItem>();
	/**
	 * Rebuilt on every clustering pass with the markers that were actually painted, keyed by ID;
	 * the click and long-press handlers look up a hit marker here to get the cluster's screen
	 * position.
	 */
	public Map<String, TMapMarkerItem> mClusterItem = new LinkedHashMap<String, TMapMarkerItem>();
	private TMapView view = null;
	private DisplayMetrics dm = null;
	private int mDisplayWidth = 0;
	private boolean isRotate = true;

	/**
	 * One list reused by onClickEvent and onLongPressEvent: each call clears it and returns the
	 * same instance, so a caller that keeps the result sees it replaced by the next event.
	 */
	private ArrayList<TMapMarkerItem> clickMarkeritem = new ArrayList<TMapMarkerItem>();
	
	private Drawable info_box_tail = null;
	
	private LinearLayout popupLayout = null;
	private ImageView leftImage = null;
	private TextView textTitle = null;
	private TextView textSubTitle = null;
	private ImageView rightImage = null;
	
	/**
	 * Together with showcallot_id, marks the one marker whose callout is drawn; onSingleTapUp and
	 * removeCallot set both fields, while setInitCalloutitem clears only this flag.
	 */
	public boolean bShowCallot = false;
	public String showcallot_id = "";
	
	/**
	 * Position and size of the last callout in the frame drawCallout uses before panning;
	 * drawCallout rewrites them on each call.
	 */
	private int xCallout = 0;
	private int yCallout = 0;
	private int wCallout = 0;
	private int hCallout = 0;
	private int nInfo_box_tail_width = 0;
	private int nInfo_box_tail_height = 0;
	/**
	 * Line heights in pixels from font metrics, used to size the callout and to place its two text
	 * rows.
	 */
	private int fontTitleHeight = 0;
	private int fontSubTitleHeight = 0;

	private Context mContext = null;
	
	/**
	 * Acts only as an on/off flag: initLayer sets it to a nonzero value, and draw paints callouts
	 * only when it is nonzero.
	 */
	private int layoutResId = 0;
	private boolean mMoveMap = false;				// Callout 위치에 맞춰 지도 이동 여부
	private boolean bAutoVisible = false;					// Callout 자동 표시 여부

	/**
	 * 생성자
	 */
	public TMapMarkerItemLayer(Context context)
		{
			mContext = context;
			
		}

	/**
	 * 
	 * @see com.cysanix.Tmap.TMapLayer#initLayer(com.cysanix.Tmap.TMapView)
	 */
	@Override
	public void initLayer(TMapView mapView)
		{
			// Display metrics and width are read once here; dp2px can reload them later only
			// through view, so this assignment must come first.
			view = mapView;
			
			dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			mDisplayWidth = wm.getDefaultDisplay().getWidth();
			
			
			// 정보창 하단 바늘
			Bitmap tmp_tail = makeBitmap("info_box_tail_bottom", true);
			info_box_tail = new BitmapDrawable(tmp_tail);			
			// The tail's intrinsic size becomes its bounds, so drawing it at the translated origin
			// fills exactly tail width by tail height.
			info_box_tail.setBounds(0,0,info_box_tail.getMinimumWidth(),info_box_tail.getMinimumHeight());
			
			nInfo_box_tail_width = info_box_tail.getMinimumWidth();
			nInfo_box_tail_height = info_box_tail.getMinimumHeight();
			
			// The popup and its children are not added to any view hierarchy here; drawCallout
			// sizes them with layout() and paints them straight onto the map canvas.
			popupLayout = new LinearLayout(mContext);
			// Any nonzero value turns callouts on in draw.
			layoutResId = 100;
			
			// Linearlayout background(info_box.png)
			Bitmap tmp = makeBitmap("info_box", false);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			popupLayout.setLayoutParams(params);
			popupLayout.setOrientation(LinearLayout.HORIZONTAL);

			Drawable drawable = new BitmapDrawable(tmp);

			popupLayout.setBackgroundDrawable(drawable);

			
			// callout left image icon
			leftImage = new ImageView(mContext);
			RelativeLayout.LayoutParams leftParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			leftImage.setLayoutParams(leftParams);
			
			popupLayout.addView(leftImage);

			
			// callout title
			textTitle = new TextView(view.getContext());
			RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textTitle.setLayoutParams(titleParams);
			textTitle.setTextColor(Color.WHITE);
			textTitle.setTextSize(14);
			textTitle.setSingleLine(true);
			textTitle.setEllipsize(TextUtils.TruncateAt.END);

			Paint.FontMetrics fm = textTitle.getPaint().getFontMetrics();
			// Height is |top| + |bottom| rounded up, the full extent one line of this text size
			// can take.
			fontTitleHeight = (int) Math.ceil(Math.abs(fm.bottom) + Math.abs(fm.top));
			textSubTitle = new TextView(view.getContext());
			RelativeLayout.LayoutParams subParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			textSubTitle.setLayoutParams(subParams);
			textSubTitle.setTextColor(Color.WHITE);
			textSubTitle.setTextSize(12);
			textSubTitle.setSingleLine(true);
			textSubTitle.setEllipsize(TextUtils.TruncateAt.END);

			Paint.FontMetrics fm1 = textSubTitle.getPaint().getFontMetrics();			
			fontSubTitleHeight = (int) Math.ceil(Math.abs(fm1.bottom) + Math.abs(fm1.top));
			
			popupLayout.addView(textTitle);
			popupLayout.addView(textSubTitle);

			
			// callout right detail view button icon
			rightImage = new ImageView(mContext);
			RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rightImage.setLayoutParams(rightParams);

			popupLayout.addView(rightImage);

			// 팝업 세로길이 설정
			hCallout = fontTitleHeight + fontSubTitleHeight + dp2px(10);
			
			
			// Callouts of markers that allow automatic display are drawn until the first single
			// tap clears this flag.
			bAutoVisible = true;
		
		}	
	
	/**
	 *  asset 의 png 이미지 받아오는 메소드
	 * @param fName
	 * @param isImage
	 * @return
	 */
	public Bitmap makeBitmap(String fName, boolean isImage) {
		// Loads "<fName>.png" from the app assets; any exception while opening or decoding is
		// swallowed and leaves bm null. When isImage is true, each side is scaled by dp2px, for
		// example a 20x30 image at density 2 becomes 40x60.
		Resources resources = mContext.getResources();
		AssetManager am = resources.getAssets();
		Bitmap bm = null;
		
		
		try
			{
				InputStream is = am.open(fName+".png", AssetManager.ACCESS_BUFFER);
				bm = BitmapFactory.decodeStream(is);
				is.close();
			}
		catch (Exception e)
			{}
		
		// isImage 이면 스케일 조정
		if(isImage){
			bm = Bitmap.createScaledBitmap(bm, dp2px(bm.getWidth()), dp2px(bm.getHeight()), true);
		}

		return bm;
	}	
	
	
	/**
	 * dp를 px로 변환하는 메소드
	 * 
	 * @param dp
	 */
	public int dp2px(float dp){
		
		// Reloads metrics through view when they are missing, so calling this before initLayer has
		// set view fails.
		if (dm == null)
			{
			dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) view.getContext().getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			mDisplayWidth = wm.getDefaultDisplay().getWidth();
			}
		
		float density = dm.density;
		// Densities below 1.5 count as 1, so at density 1.3, 10dp gives 10px, while at density 2.0
		// it gives 20px; the result is truncated toward zero.
		if(density < 1.5) {
			density = 1;
		} 
		return (int) (dp * density);
				
	}	
	
	/**
	 * 
	 * @see com.cysanix.Tmap.TMapLayer#destroyTMapLayer()
	 */
	@Override
	public void destroyTMapLayer()
		{
		
		}

	/**
	 * 
	 * @see com.cysanix.Tmap.TMapLayer#drawInScreenPixels()
	 */
	@Override
	public boolean drawInScreenPixels()
		{
			return false;
		}

	/**
	 * 
	 * @see com.cysanix.Tmap.TMapLayer#draw(android.graphics.Canvas, android.graphics.RectF, boolean)
	 */
	@Override
	public void draw(Canvas canvas, RectF posrect, boolean drawFlag)
		{
	
			// In clustering mode the whole frame comes from onClusterDraw, including marker
			// rectangles, and no callout is drawn.
			if(view.getEnableClustering()){
				onClusterDraw(canvas);
				return;
			}
			
			try {

			synchronized (mMarkerItems)
				{
					// Keys are copied so the loop works on a fixed list; each value is then looked
					// up by key again.
					ArrayList<String> markerlist = new ArrayList<String>(mMarkerItems.keySet());
					for (int i=0; i<markerlist.size(); i++)
						{
							try {

							// Only items whose visibility value is 2 are painted and get a fresh
							// hit rectangle; the others keep whatever rectangle they had before.
							if (mMarkerItems.get(markerlist.get(i)).getVisible() == 2)
								{
								Bitmap marker = mMarkerItems.get(markerlist.get(i)).getIcon();
								
								if ( marker == null ) {
									marker = view.getDefaultIcon();
								}
								
									if (isRotate)
										{	
										int x = view.getRotatedMapXForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
										int y = view.getRotatedMapYForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
										float positionX = mMarkerItems.get(markerlist.get(i)).getPositionX();
										float positionY = mMarkerItems.get(markerlist.get(i)).getPositionY();
										
										int dw = marker.getWidth();
										int dh = marker.getHeight();
										// The anchor is a fraction of the icon size: positionX 0.5
										// on a 40px icon gives 20. A product of 0 falls back to
										// the center, so positionX 0 gives 20 too, never the left
										// edge.
										int x_value = (int) (positionX * dw);
										int y_value = (int) (positionY *dh);
										if(x_value == 0) x_value = dw / 2;
										if(y_value == 0) y_value = dh / 2;
																				
										canvas.save();
										// The canvas is turned back by the map rotation around the
										// view center, so the icon stays upright while its
										// position follows the rotated map coordinates.
										canvas.rotate(-view.getRotateData(), view.getCenterPointX(), view.getCenterPointY());
										canvas.translate(x - x_value, y - y_value);
										canvas.drawBitmap(marker, 0, 0, null);
									
										// The hit rectangle uses the same offset as the translate,
										// in coordinates from before the canvas rotation; the
										// click and tap handlers test touch points against it.
										Rect tmp = new Rect();
										tmp.left = x - x_value;
										tmp.top = y - y_value;
										tmp.right = tmp.left + marker.getWidth();
										tmp.bottom = tmp.top + marker.getHeight();
										mMarkerItems.get(markerlist.get(i)).setRect(tmp);
										
										canvas.restore();
										
										// calloon 그려주기.
										if(layoutResId != 0) {
											
											// For markers with automatic callouts, the selected
											// marker's callout wins whenever one is selected;
											// otherwise, until the first tap, every such marker
											// shows its callout. Other markers show a callout only
											// when selected, and only if getCanShowCallout allows
											// it. The y passed is the top edge of the icon.
											if ( mMarkerItems.get(markerlist.get(i)).getAutoCalloutVisible() ) {
											
												if(bShowCallot) {
													if ( mMarkerItems.get(markerlist .get(i)).getID().equals(showcallot_id) ) {
														if(mMarkerItems.get(markerlist .get(i)).getCanShowCallout()) {
															drawCallout(canvas, mMarkerItems.get(markerlist.get(i)), x, y - y_value);	
														}
													}
												}
												
												else if(bAutoVisible){
													drawCallout(canvas, mMarkerItems.get(markerlist.get(i)), x, y - y_value);
												}
											}
											
											else {
												
												if(bShowCallot) {
													if ( mMarkerItems.get(markerlist.get(i)).getID().equals(showcallot_id) ) {
														if(mMarkerItems.get(markerlist.get(i)).getCanShowCallout()) {
															drawCallout(canvas, mMarkerItems.get(markerlist.get(i)), x, y - y_value);	
														}
													}
												}
												
											}
										}
										
										}
										else
										{
										// Without rotation, the point comes from the unrotated
										// projection, and the canvas is neither rotated nor
										// translated.
										int x = view.getMapXForPoint(mMarkerItems.get(markerlist.get(i)).longitude, mMarkerItems
												.get(markerlist.get(i)).latitude);
										int y = view.getMapYForPoint(mMarkerItems.get(markerlist.get(i)).longitude, mMarkerItems
												.get(markerlist.get(i)).latitude);
										
										float positionX = mMarkerItems.get(markerlist.get(i)).getPositionX();
										float positionY = mMarkerItems.get(markerlist.get(i)).getPositionY();
										
										int dw = marker.getWidth();
										int dh = marker.getHeight();
										int x_value = (int) (positionX * dw);
										int y_value = (int) (positionY *dh);
										if(x_value == 0) x_value = dw / 2;
										if(y_value == 0) y_value = dh / 2;
										
										canvas.drawBitmap(marker, x - x_value, y - y_value, null);
										Rect tmp = new Rect();
										tmp.left = x - x_value;
										tmp.top = y - y_value;
										tmp.right = tmp.left + marker.getWidth();
										tmp.bottom = tmp.top + marker.getHeight();
										mMarkerItems.get(markerlist.get(i)).setRect(tmp);
										}
								}
							} catch (RuntimeException e) {
								// Runtime exceptions propagate out of draw, while checked
								// exceptions only skip the current marker.
								throw e;
							}catch (Exception e) {} 
							
						}

				}
			} catch (RuntimeException e) {
				throw e;
			}catch (Exception e) {}
			
		}
	
	/**
	 * x is the horizontal anchor and y is the top of the marker icon; the tail is drawn first so
	 * that its tip sits 2dp above y, and the box is drawn above it. After drawing, the box may pan
	 * the map once, and the callout and right-button rectangles are stored on the item for
	 * onSingleTapUp.
	 */
	public void drawCallout(Canvas canvas, TMapMarkerItem item, int x, int y) {
		canvas.save();
		canvas.rotate(-view.getRotateData(), view.getCenterPointX(), view.getCenterPointY());
		// Moving left by half the tail width centers the tail on x.
		int xCal = x - (nInfo_box_tail_width/2);

		int yCal = y - nInfo_box_tail_height - dp2px(2);					// Callout 하단과 정보 줄이기 위한 숫자		
		canvas.translate(xCal, yCal);
		
		
		info_box_tail.draw(canvas);		
		
		// callout title, sub title, image from marker.
		Bitmap left_image = item.getCalloutLeftImage();
		Bitmap right_image = item.getCalloutRightButtonImage();
		
		String title = item.getCalloutTitle();
		String subTitle = item.getCalloutSubTitle();
		
		textTitle.setText(title);
		// Widths are measured from the text paint, not from layout, because the views are never
		// measured; a null title is passed straight to measureText.
		float titleWidth = textTitle.getPaint().measureText(title);
		float subWidth = 0;
		if ( subTitle != null ) {
			textSubTitle.setText(subTitle);
			subWidth = textSubTitle.getPaint().measureText(subTitle);
		} else {
			textSubTitle.setText("");
		}
		int textWidth;

		if(titleWidth > subWidth ) {
			textWidth = (int) titleWidth;
		} else {
			textWidth = (int) subWidth;
		}
		// Padding in dp: 7 on the left and 10 on the right without a left image, 3 and 14 with
		// one. With density 2 and no images, a 100px title gives 14 + 20 + 100 = 134px.
		int left_padding = dp2px(7);
		int right_padding = dp2px(10);
		int left_image_width = 0;
		int right_image_width = 0;
		int left_image_height = 0;
		int right_image_height = 0;
		int image_padding = 0;
		
		if ( left_image != null ) {
			leftImage.setImageBitmap(left_image);
			left_image_width = left_image.getWidth();
			left_image_height = left_image.getHeight();
			left_padding = dp2px(3);
			right_padding = dp2px(14);
		} else {
			leftImage.setImageDrawable(null);
		}
				
		if ( right_image != null ) {
			rightImage.setImageBitmap(right_image);
			right_image_width = right_image.getWidth();
			right_image_height = right_image.getHeight();
			image_padding = dp2px(3);
		} else {
			rightImage.setImageDrawable(null);
		}
		
		wCallout = left_padding + right_padding + textWidth + left_image_width + right_image_width + image_padding;
		// The box is never wider than half the display; longer text is cut by the ellipsis set in
		// initLayer.
		if ( wCallout > (mDisplayWidth/2) ) {
			wCallout = mDisplayWidth/2;
		}
		
		// 하단 바늘을 Callout 중앙에 위치 시켜주기 위한 길이 추출
		int Callout_margin = -(wCallout/2) + (info_box_tail.getMinimumWidth()/2);
		
		// info_box_tail_bottom.png 의 절반 크기만큼 정보창 아래 여백을 추가
		int tmp = -hCallout + dp2px(4);
		this.xCallout = xCal + Callout_margin;
		this.yCallout = yCal + tmp;
		canvas.translate(Callout_margin, tmp);		
		
		// Children are placed by hand inside a 0,0 to wCallout,hCallout frame, because the layout
		// never receives a measure or layout pass of its own.
		popupLayout.layout(0, 0, wCallout, hCallout);
		
		if ( left_image != null ) {
			leftImage.layout( dp2px(7), hCallout/2 - left_image_height/2, dp2px(7) + left_image_width, hCallout/2 - left_image_height/2 + left_image_height );
		}
		
		int textRight;
		if ( right_image != null ) {
			rightImage.layout(wCallout - right_image_width - dp2px(7), hCallout/2 - right_image_height/2, wCallout - dp2px(7), hCallout/2 - right_image_height/2 + right_image_height );
			textRight = wCallout - right_image_width - image_padding - dp2px(7);
		} else {
			textRight = wCallout - dp2px(7);
		}
		
		// A subtitle narrower than one pixel counts as missing, and the title is then centered
		// vertically on its own; otherwise the two rows are centered as a pair.
		if (subWidth < 1 ) {
			textTitle.layout( left_image_width + left_padding, hCallout/2 - fontTitleHeight/2, textRight, hCallout );
		} else {
			textTitle.layout( left_image_width + left_padding, hCallout/2 - (fontTitleHeight + fontSubTitleHeight)/2, textRight, hCallout );
			textSubTitle.layout( left_image_width + dp2px(7),  fontTitleHeight+ dp2px(2), textRight, hCallout );
		}
				
		popupLayout.draw(canvas);
		canvas.restore();
		
		
		int slideX = 0;
		int slideY = 0;
		// The pan happens at most once per selection: onSingleTapUp sets mMoveMap, and the first
		// callout drawn afterwards clears it. A box off the left or top edge gives a negative
		// slide, and one past the right edge gives a positive slide, each with a 10dp margin.
		if(mMoveMap) {
			
			mMoveMap = false;
			
			if ( xCallout < 0 ) {
				slideX = xCallout - dp2px(10);
			} else {
				if ( xCallout + wCallout > mDisplayWidth ) {
					int calloutRight = xCallout + wCallout;
					int overflowX = calloutRight - mDisplayWidth; 
					slideX = overflowX + dp2px(10);
				}
				
			}
			if ( yCallout < 0 ) {
				slideY = yCallout - dp2px(10);
			}
			
			if(slideX != 0 || slideY != 0) {
				view.moveTo(slideX, slideY);
			}
		}

		// The stored callout rectangle is shifted by the same slide passed to moveTo, so the hit
		// test in onSingleTapUp matches where the box ends up after the pan.
		Rect tmpRect = new Rect();
		tmpRect.left = xCallout + slideX;
		tmpRect.top = yCallout + slideY;
		tmpRect.right = tmpRect.left + wCallout;
		tmpRect.bottom = tmpRect.top + hCallout;
		item.setCalloutRect(tmpRect);
		
		// RightButton Rect 정의
		if ( right_image != null ) {
			// The right-button hit area covers the full callout height and reaches 14dp to the
			// left of the image; the image's right margin is 7dp, so the area ends 7dp short of
			// the box's right edge.
			Rect tmpRect1 = new Rect();
			tmpRect1.left = xCallout + wCallout - right_image_width - dp2px(14) + slideX;
			tmpRect1.top = yCallout + slideY;
			tmpRect1.right = tmpRect1.left + right_image_width + dp2px(14);
			tmpRect1.bottom = tmpRect1.top + hCallout;
					
			item.setCalloutRightRect(tmpRect1);
		}
	}

	/**
	 * 
	 * @param setflag
	 */
	public void setRotate(boolean setflag)
		{
			// Chooses between the rotated path, which rotates the canvas and uses rotated
			// projection, and the flat path in draw; in onClusterDraw it only affects markers with
			// clustering turned off.
			isRotate = setflag;
		}

	/**
	 * 
	 * 
	 * @see com.cysanix.Tmap.TMapLayer#onTouchEvent(android.graphics.PointF)
	 */
	@Override
	public boolean onTouchEvent(PointF tpoint)
		{
			return false;
		}

	/**
	 * onClick 이벤트 발생시 마커찾는 기능
	 * 
	 * @param tpoint
	 * @return 선택된 마커 목록
	 */
	public ArrayList<TMapMarkerItem> onClickEvent(PointF tpoint)
		{

			// Hit tests use the rectangles stored by the last draw, so a marker that has not been
			// drawn yet, or that a clustering pass hid with a null rectangle, cannot be hit.
			clickMarkeritem.clear();
			
			if (mMarkerItems.size() > 0)
				{
					int x_size = (int) tpoint.x;
					int y_size = (int) tpoint.y;

					ArrayList<String> markerlist = new ArrayList<String>(mMarkerItems.keySet());
		
					if(!view.getEnableClustering()){
						
						// Without clustering, the scan runs from the last item back to the first,
						// so only the topmost icon under the point is returned.
						for (int i = markerlist.size() - 1; i > -1; i--)
							{
	
								if (mMarkerItems.get(markerlist.get(i)).getRect() != null)
									{
	
										if (mMarkerItems.get(markerlist.get(i)).getRect().contains(x_size, y_size))
											{
												clickMarkeritem.add(mMarkerItems.get(markerlist.get(i)));
												break;
											}
	
									}
	
							}
					}else{
						String clusteringid = null;
						// With clustering, every marker whose rectangle holds the point is added,
						// and the ID of the last one becomes clusteringid.
						for (int i = 0; i < markerlist.size(); i++)
							{
	
								if (mMarkerItems.get(markerlist.get(i)).getRect() != null)
									{
										if (mMarkerItems.get(markerlist.get(i)).getRect().contains(x_size, y_size))
											{
												clickMarkeritem.add(mMarkerItems.get(markerlist.get(i)));
												clusteringid = mMarkerItems.get(markerlist.get(i)).getID();
											}
									}

							}
						
						if(clusteringid != null){
							ArrayList<String> searchclusterlist =  new ArrayList<String>(mClusterItem.keySet());
							int cum_x = 0;
							int cum_y = 0;
							// If no cluster entry has that ID, cum_x and cum_y stay 0 and markers
							// near the screen origin are collected.
							for(int i = 0; i < searchclusterlist.size(); i++ ){
								if(mClusterItem.get(searchclusterlist.get(i)).getID().equals(clusteringid)){
									cum_x = view.getRotatedMapXForPoint(mClusterItem.get(searchclusterlist.get(i)).latitude, mClusterItem.get(searchclusterlist.get(i)).longitude);
									cum_y = view.getRotatedMapYForPoint(mClusterItem.get(searchclusterlist.get(i)).latitude, mClusterItem.get(searchclusterlist.get(i)).longitude);
								}
							}
							
							for(int i = 0; i < markerlist.size(); i++ ){
								if(mMarkerItems.get(markerlist.get(i)).getID().equals(clusteringid))continue;
								int m_x = view.getRotatedMapXForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
								int m_y = view.getRotatedMapYForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
								// The radius is a fixed 15px square, not scaled by density as in
								// onClusterDraw, so a cluster merged at a wider distance may not
								// list all of its members.
								if(cum_x  >= m_x - 15 && cum_x <= m_x + 15 && cum_y >= m_y - 15 && cum_y <= m_y + 15){
									clickMarkeritem.add(mMarkerItems.get(markerlist.get(i)));
									continue;
								}

							}
						}
						
					}
				}
			
			return clickMarkeritem;

		}

	/**
	 * @param tpoint
	 * @param obj 
	 * @return
	 */
	public ArrayList<TMapMarkerItem> onLongPressEvent(PointF tpoint, Object obj) {
		clickMarkeritem.clear();
		
		if (mMarkerItems.size() > 0)
			{
			int x_size = (int) tpoint.x;
			int y_size = (int) tpoint.y;

			ArrayList<String> markerlist = new ArrayList<String>(mMarkerItems.keySet());
			

			if(!view.getEnableClustering()){
				
				for (int i = markerlist.size() - 1; i > -1; i--)
					{

						if (mMarkerItems.get(markerlist.get(i)).getRect() != null)
							{

								if (mMarkerItems.get(markerlist.get(i)).getRect().contains(x_size, y_size))
									{
										clickMarkeritem.add(mMarkerItems.get(markerlist.get(i)));
										break;
									}

							}

					}
			}else{
				String clusteringid = null;
				for (int i = 0; i < markerlist.size(); i++)
					{

						if (mMarkerItems.get(markerlist.get(i)).getRect() != null)
							{
								if (mMarkerItems.get(markerlist.get(i)).getRect().contains(x_size, y_size))
									{
										clickMarkeritem.add(mMarkerItems.get(markerlist.get(i)));
										clusteringid = mMarkerItems.get(markerlist.get(i)).getID();
									}
							}

					}
				
				if(clusteringid != null){
					ArrayList<String> searchclusterlist =  new ArrayList<String>(mClusterItem.keySet());
					int cum_x = 0;
					int cum_y = 0;
					for(int i = 0; i < searchclusterlist.size(); i++ ){
						if(mClusterItem.get(searchclusterlist.get(i)).getID().equals(clusteringid)){
							cum_x = view.getRotatedMapXForPoint(mClusterItem.get(searchclusterlist.get(i)).latitude, mClusterItem.get(searchclusterlist.get(i)).longitude);
							cum_y = view.getRotatedMapYForPoint(mClusterItem.get(searchclusterlist.get(i)).latitude, mClusterItem.get(searchclusterlist.get(i)).longitude);
						}
					}
					
					for(int i = 0; i < markerlist.size(); i++ ){
						if(mMarkerItems.get(markerlist.get(i)).getID().equals(clusteringid))continue;
						int m_x = view.getRotatedMapXForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
						int m_y = view.getRotatedMapYForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
						if(cum_x  >= m_x - 15 && cum_x <= m_x + 15 && cum_y >= m_y - 15 && cum_y <= m_y + 15){
							clickMarkeritem.add(mMarkerItems.get(markerlist.get(i)));
							continue;
						}
					}
				}
				
			}	
			}
			
			return clickMarkeritem;
	}

	
	/**
	 * @param item
	 */
	public void removeCallot(TMapMarkerItem item) {
		// The selection is cleared only when the given item is the selected one; the map is not
		// redrawn here.
		if ( item.getID().equals(showcallot_id) ) {
			showcallot_id = null;
			bShowCallot = false;
		}		
	}

	/**
	 * 
	 * @see com.cysanix.Tmap.TMapLayer#onLongPressEvent(android.graphics.PointF)
	 */
	@Override
	public boolean onLongPressEvent(PointF tpoint)
		{
			return false;
		}

	/**
	 *  지도 탭 시 Callout 및 마커 선택을 처리하는 메소드
	 * @param tpoint
	 * @return
	 */
	public boolean onSingleTapUp(PointF tpoint) {
		
		// Any tap ends the automatic display of callouts for every marker and cancels a pending
		// pan.
		mMoveMap = false;
		bAutoVisible = false;
		
		if ( mMarkerItems.size() > 0 ) {
			int x = (int)( tpoint.x );
			int y = (int)( tpoint.y );
			
			ArrayList<String> markeritem = new ArrayList<String>(mMarkerItems.keySet());
			
			if ( bShowCallot ) {
				
				if ( showcallot_id != null ) {
				
					TMapMarkerItem ptCurPoint = view.getMarkerItemFromID(showcallot_id);
					
					// A tap inside the visible callout is consumed even when it misses the right
					// button; the listener fires only when the tap falls inside the button area
					// and a listener is set.
					if ( ptCurPoint.getCalloutRect() != null ) {
						if (ptCurPoint.getCalloutRect().contains(x, y) ) {
							
							if ( ptCurPoint.getCalloutRightRect() != null && view.onCalloutRightButtonListener != null) {
								if( ptCurPoint.getCalloutRightRect().contains(x, y) ) {
									view.onCalloutRightButtonListener.onCalloutRightButton(ptCurPoint);
								}
							}
							return true;
						}
					}
				}
			}
			
			String tempid = null;
			// Scanning backwards finds the topmost marker, to match the draw order in
			// mMarkerItems.
			for ( int i = markeritem.size() - 1; i > -1; i--) {
				
				if (mMarkerItems.get(markeritem.get(i)).getRect() != null) {
					
					if ( mMarkerItems.get(markeritem.get(i)).getRect().contains(x, y) ) {
						tempid = mMarkerItems.get(markeritem.get(i)).getID();
						break;
					}
					
				}
				
			}
			
			// A tap on empty map hides any callout and redraws at once; when nothing was shown, it
			// returns false without a redraw.
			if ( tempid == null ) {
				if ( bShowCallot ) {
					bShowCallot = false;
					showcallot_id = null;
					view.refreshMap();
				}
				return false;
			}
			
			bShowCallot = true;
			mMoveMap = true;
			
			// A new selection is also brought to the front; tapping the marker that is already
			// selected only sets the flags again and does not reorder.
			if(showcallot_id == null || !showcallot_id.equals(tempid)) {
				showcallot_id = tempid;
				TMapMarkerItem ptCurPoint = view.getMarkerItemFromID(tempid);			
				view.bringMarkerToFront(ptCurPoint);
			}			
			

			return true;
		}
		else {
			if (bShowCallot) {
				bShowCallot = false;
				showcallot_id = null;
				view.refreshMap();
			}
			
			return false;
		}
		
		
	}

	/**
	 * Callout 초기화 해주기 위한 메소드
	 */
	public void setInitCalloutitem() {
		// Only the flag is cleared; showcallot_id keeps its value, so a later tap on the same
		// marker counts as the same selection.
		bShowCallot = false;
		view.refreshMap();
	}

	/**
	 * Builds clusters greedily in key order: a clustering-enabled marker is hidden when any later
	 * marker lies within (1 + density) * 10 pixels on both axes, for example 30px at density 2.
	 * Hidden markers get a null rectangle so taps skip them. The painted markers are stored in
	 * mClusterItem.
	 */
	public void onClusterDraw(Canvas canvas){
		try{
			ArrayList<String> markerlist = new ArrayList<String>(mMarkerItems.keySet());
			mClusterItem.clear();
			// Holds only the most recent later index found; that marker is then painted with the
			// cluster icon.
			int  detectclusterindex = -1;
			for (int i=0; i<markerlist.size(); i++)
				{
					if (mMarkerItems.get(markerlist.get(i)).getVisible() == 2)
						{
							int x = view.getRotatedMapXForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
							int y = view.getRotatedMapYForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
							Bitmap marker = mMarkerItems.get(markerlist.get(i)).getIcon();
							
							if ( marker == null ) {
								marker = view.getDefaultIcon();
							}
							
							if(mMarkerItems.get(markerlist.get(i)).getEnableClustering()){
								boolean isDraw = false;
								for(int j= i + 1; j < markerlist.size(); j++){
									int m_x = view.getRotatedMapXForPoint(mMarkerItems.get(markerlist.get(j)).latitude, mMarkerItems.get(markerlist.get(j)).longitude);
									int m_y = view.getRotatedMapYForPoint(mMarkerItems.get(markerlist.get(j)).latitude, mMarkerItems.get(markerlist.get(j)).longitude);
									int vStander =  (int)((1 + view.mDensity)*10);
									// A later marker is compared only when both of its rotated
									// screen coordinates are non-negative.
									if(m_x >= 0 && m_y >= 0){
										if(x >= m_x - vStander && x <= m_x + vStander && y >= m_y - vStander && y <= m_y + vStander){
											isDraw = true;
											mMarkerItems.get(markerlist.get(i)).setRect(null);
											detectclusterindex = j;
											break;
										}
									}									
									continue;
								}
								if(!isDraw){
									// Recorded under the marker's own ID, which is the ID that
									// onClickEvent later searches for.
									mClusterItem.put(mMarkerItems.get(markerlist.get(i)).getID(), mMarkerItems.get(markerlist.get(i)));
									x = view.getRotatedMapXForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
									y = view.getRotatedMapYForPoint(mMarkerItems.get(markerlist.get(i)).latitude, mMarkerItems.get(markerlist.get(i)).longitude);
									float positionX = mMarkerItems.get(markerlist.get(i)).getPositionX();
									float positionY = mMarkerItems.get(markerlist.get(i)).getPositionY();
									
									int dw = marker.getWidth();
									int dh = marker.getHeight();
									int x_value = (int) (positionX * dw);
									int y_value = (int) (positionY *dh);
									if(x_value == 0) x_value = dw / 2;
									if(y_value == 0) y_value = dh / 2;
									Rect tmp = new Rect();
									tmp.left = x - x_value;
									tmp.top = y - y_value;
									tmp.right = tmp.left + dw;
									tmp.bottom = tmp.top + dh;
									mMarkerItems.get(markerlist.get(i)).setRect(tmp);
									canvas.save();
									canvas.rotate(-view.getRotateData(), view.getCenterPointX(), view.getCenterPointY());
									canvas.translate(x - x_value, y - y_value);
									
									// Draws the cluster icon when an earlier marker was merged
									// into this one, for example when marker 0 lies within range
									// of marker 3 and no later merge has reset the index.
									if(detectclusterindex == i){
										canvas.drawBitmap(view.getClusteringeIcon(), 0, 0, null);
									}else{
										canvas.drawBitmap(marker, 0, 0, null);
									}	
									
									canvas.restore();
								}	
							}else	
							{
								// Markers with clustering turned off are painted only when
								// rotation is off, at unrotated coordinates, and their hit
								// rectangles are not updated.
								if (!isRotate)
								{
								int tx = view.getMapXForPoint(mMarkerItems.get(markerlist.get(i)).longitude, mMarkerItems.get(markerlist.get(i)).latitude);
								int ty = view.getMapYForPoint(mMarkerItems.get(markerlist.get(i)).longitude, mMarkerItems.get(markerlist.get(i)).latitude);
								
								float positionX = mMarkerItems.get(markerlist.get(i)).getPositionX();
								float positionY = mMarkerItems.get(markerlist.get(i)).getPositionY();
								
								int dw = marker.getWidth();
								int dh = marker.getHeight();
								int x_value = (int) (positionX * dw);
								int y_value = (int) (positionY *dh);
								if(x_value == 0) x_value = dw / 2;
								if(y_value == 0) y_value = dh / 2;
								
								canvas.drawBitmap(marker, tx - x_value, ty - y_value, null);
								}
							}
						}
				}
		}catch (RuntimeException e) {
		  throw e;
	    }catch (Exception e) {}
			
	}
}
