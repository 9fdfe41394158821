/*
 * Static helpers that build Android views in code: buttons, icons, labelled image cells, text
 * views and LinearLayout containers, each with its own layout params. Two grid fillers turn a list
 * of university or address beans into rows of four weighted buttons and pad the last row with
 * blanks. The university buttons, and the address buttons at step 3, resolve an address to
 * coordinates when clicked. They then clear the shared cafe list, reset its page counters to zero
 * and store the new latitude and longitude in ShareClass.
 */
package com.selnetix.kaffapoint.component;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnetix.kaffapoint.R;
import com.selnetix.kaffapoint.contants.ShareClass;
import com.selnetix.kaffapoint.fragment.HomeFragment;
import com.selnetix.kaffapoint.maps.gmaps.AssociateCoords;
import com.selnetix.kaffapoint.maps.gmaps.GMapTool;
import com.selnetix.kaffapoint.maps.tmaps.TMapTool;
import com.selnetix.kaffapoint.model.AddressBean;
import com.selnetix.kaffapoint.model.UnivBean;
import com.selnetix.kaffapoint.utils.AlertUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.IOException;
import java.util.ArrayList;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class DynamicLayouts {
	// Text size in sp shared by the blank and university-style buttons.
	static final int FONT_SIZE = 9;
	
	// Wrap-content button on a white background whose text is blue when btnSelected is true and
	// black otherwise.
	public static Button getPageButton(boolean btnSelected, Context context, String str, OnClickListener btnClick){
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		Button btn = new Button(context);
		btn.setText(str);
		btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		btn.setTextColor( btnSelected ? Color.BLUE : Color.BLACK);
		btn.setBackgroundColor(Color.WHITE);
		btn.setLayoutParams(llp1);
		btn.setOnClickListener(btnClick);
		
		return btn;
	}
	
	// Square icon whose width and height both come from the image_button_size dimension, with a
	// 5px right margin so icons in a row do not touch.
	public static ImageView getNewIcon(Context context, int iconid, OnClickListener clickListener){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.width = context.getResources().getDimensionPixelSize(R.dimen.image_button_size);
		llp.height = context.getResources().getDimensionPixelSize(R.dimen.image_button_size);
		llp.setMargins(0, 0, 5, 0);
		
		ImageView newBtn = new ImageView(context);
		newBtn.setLayoutParams(llp);
		newBtn.setImageResource(iconid);
		newBtn.setOnClickListener(clickListener);
		
		return newBtn;
	}
	
	// Builds a vertical cell with an image above a short bold label; strParam[0] is the image URL
	// and strParam[1] the label. The cell has weight 1 on a zero_size width, so cells in one row
	// share the width. An align of 0, 1 or 2 picks left/right margins of (0,10), (10,20) or
	// (20,0); any other value leaves none.
	public static LinearLayout getNewIconRemoteUrl(Context context, int align, String[] strParam, OnClickListener clickListener, boolean bLikeAvailable){
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.width = (int) context.getResources().getDimension(R.dimen.top_button_size);
		llp.height = (int) context.getResources().getDimension(R.dimen.top_button_size);
		
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp3.width = (int) context.getResources().getDimension(R.dimen.zero_size);
		llp3.weight = 1.0f;
		
		switch (align) {
		case 0:
			llp3.setMargins(0, 0, 10, 0);
			break;
		case 1:
			llp3.setMargins(10, 0, 20, 0);
			break;
		case 2:
			llp3.setMargins(20, 0, 0, 0);
			break;
		default:
			break;
		}
		
		LinearLayout llcontainer = new LinearLayout(context);
		llcontainer.setLayoutParams(llp3);
		llcontainer.setPadding(5,5,5,5);
		llcontainer.setGravity(Gravity.CENTER);
		llcontainer.setOrientation(LinearLayout.VERTICAL);
		
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The ImageLoader singleton is initialised with default settings on every call, before any
		// image is shown.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisk(true).build();
		
		ImageView newBtn = new ImageView(context);
		// When bLikeAvailable is true the image gets the empty drawable as background and the URL
		// is not loaded.
		if( bLikeAvailable ){
			newBtn.setBackgroundResource( R.drawable.empty );
		}else
			imageLoader.displayImage(strParam[0], newBtn, options);
		newBtn.setLayoutParams(llp);
		newBtn.setOnClickListener(clickListener);
		
		llcontainer.addView(newBtn);
		
		LinearLayout.LayoutParams textparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView tvNew = new TextView(context);
		tvNew.setLayoutParams(textparams);
		tvNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		tvNew.setGravity(Gravity.CENTER);
		
		// Labels longer than four characters keep four plus "..", so "Espresso" becomes "Espr..".
		// The shortened text is written back into the caller's strParam[1].
		if(strParam[1].length() > 4)
			strParam[1] = strParam[1].substring(0, 4) + "..";
		
		tvNew.setText(strParam[1]);
		tvNew.setTextColor(Color.BLACK);
		tvNew.setTypeface(null, Typeface.BOLD);
		
		llcontainer.addView(tvNew);
		
		return llcontainer;
	}
	
	public static Button geButtonIconBackground(Context context, int iconid, String btnTitle, OnClickListener clickListener){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.width = context.getResources().getDimensionPixelSize(R.dimen.image_button_size);
		llp.setMargins(0, 5, 0, 5);
		llp.height = context.getResources().getDimensionPixelSize(R.dimen.image_button_size);
		// This call replaces the margins set two lines above, leaving only a 5px right margin.
		llp.setMargins(0, 0, 5, 0);
		
		Button newBtn = new Button(context);
		newBtn.setLayoutParams(llp);
		newBtn.setBackgroundResource(iconid);
		newBtn.setText(btnTitle);
		newBtn.setTextColor(Color.BLACK);
		newBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		newBtn.setOnClickListener(clickListener);
		
		return newBtn;
	}

	// Full-width, wrap-height container with 3px side and 1px top/bottom margins; isVertical
	// chooses its orientation.
	public static LinearLayout getNewContainer(Context context, boolean isVertical){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.setMargins(3, 1, 3, 1);
		
		LinearLayout llcontainer = new LinearLayout(context);
		llcontainer.setLayoutParams(llp);
		llcontainer.setOrientation( isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL );
		
		return llcontainer;
	}
	
	// Blank white button with zero width and weight 1, so it takes the same share of a row as a
	// real button. The grid fillers use it to keep the last row's cells the same size.
	public static Button getEmptyButton(Context context){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.width = 0;
		llp.weight = 1.0f;
		llp.setMargins(5, 5, 5, 5);
		
		Button devButton = new Button(context);
		devButton.setText("");
		devButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE);
		devButton.setTextColor(Color.BLACK);
		devButton.setLayoutParams(llp);
		devButton.setBackgroundColor(Color.WHITE);
		
		return devButton;
	}

	// Zero-width, weight-1 button with a rounded border drawable, so buttons in a row split the
	// width evenly.
	public static Button getNewUnivButton(Context context, String str, OnClickListener clickListener){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.width = 0;
		llp.weight = 1.0f;
		llp.setMargins(0, 0, 5, 0);
		
		Button devButton = new Button(context);
		devButton.setText(str);
		devButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, FONT_SIZE);
		devButton.setTextColor(Color.BLACK);
		devButton.setLayoutParams(llp);
		devButton.setBackgroundResource(R.drawable.rect_popup_layer_border_with_radius1);
		devButton.setOnClickListener(clickListener);
		
		return devButton;
	}

	// Lays out one button per university, four per row, in horizontal LinearLayouts appended to
	// container. Clicking a button geocodes that university's address and replaces the shared
	// search position.
	public static void setFillButtonListForUniv(final Dialog dialog, LinearLayout container, ArrayList<UnivBean> listAddress){
		// Row count rounds up: 10 items give 10/4 = 2 plus 1 for the remainder, so 3 rows. An
		// empty list gives 0 rows, and nothing is added.
		int nRowMax = (listAddress.size() / 4) + ((listAddress.size() % 4) == 0 ? 0 : 1);
		LinearLayout[] containerList = new LinearLayout[nRowMax];
		for(int ncnt = 0; ncnt < containerList.length; ncnt++)
			containerList[ncnt] = new LinearLayout(dialog.getContext());

		for(int ncnt = 0; ncnt < listAddress.size(); ncnt++){
			LinearLayout newContainer = DynamicLayouts.getNewContainer(dialog.getContext(), true);

			final UnivBean univbean = listAddress.get( ncnt );
			OnClickListener clickListenerUniv = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ShareClass.googlemap picks the Google or the TMap geocoder; index 0 holds
					// latitude and index 1 longitude.
					double[] coords = !ShareClass.googlemap ? TMapTool.getCoordsFromAddress( dialog.getContext(), univbean.getAddress() ) :
						GMapTool.getCoordsFromAddress(dialog.getContext(), univbean.getAddress());
					
					// The cafe list and its page counters are cleared before the new position is
					// stored, so later loads start from page 0 at the new location.
					ShareClass.arrCafeList.clear();
					ShareClass.caftListPage = 0;
					ShareClass.caftListTotalPage = 0;
					ShareClass.cafeListCnt = 0;
					ShareClass.MY_LATITUDE = coords[0];
					ShareClass.MY_LONGITUDE = coords[1];

					HomeFragment fragment = (HomeFragment) ShareClass.mainActivity.contentFrag[0];
				}
			};
			// Names longer than eight characters are cut to their first eight, with no ellipsis.
			int nLength = univbean.getUnivName().length();
			String strName = univbean.getUnivName(); 
			if(nLength > 8)
				strName = strName.substring(0, 8);
			
			Button btn = getNewUnivButton(dialog.getContext(), strName, clickListenerUniv );
			// Item index over four gives the row, so item 5 goes to row 1.
			int nRowValue = ncnt / 4;
			containerList[nRowValue].addView(btn);
		}
		// pad the last row with blank buttons so every row holds four
		if( (listAddress.size() % 4) != 0){
			// With 10 items the remainder is 2, so blanks are added for positions 2 and 3, giving
			// the third row two real and two blank buttons.
			for(int ncnt = listAddress.size() % 4; ncnt < 4; ncnt++)
			{
				Button btn = getEmptyButton(dialog.getContext());
				containerList[ nRowMax - 1 ].addView(btn);
			}
		}
		// Rows are appended in order; a LinearLayout with no orientation set lays its buttons out
		// horizontally.
		for(int ncnt = 0; ncnt < containerList.length; ncnt++)
			container.addView(containerList[ncnt]);
	}
	
	// Same four-per-row grid as the university version, but nAddrStep selects which address level
	// labels the buttons. Only at step 3 does a click do anything: it joins arrParams[0],
	// arrParams[1] and the bean's addr3 with single spaces and geocodes the result.
	public static void setFillButtonListForAddr(final Dialog dialog, LinearLayout container, ArrayList<AddressBean> listAddress, final String[] arrParams, final int nAddrStep){
		int nRowMax = listAddress.size() / 4 + (listAddress.size() % 4 == 0 ? 0 : 1);
		LinearLayout[] containerList = new LinearLayout[nRowMax];
		for(int ncnt = 0; ncnt < containerList.length; ncnt++)
			containerList[ncnt] = new LinearLayout(dialog.getContext());

		for(int ncnt = 0; ncnt < listAddress.size(); ncnt++){
			final AddressBean addrBean = listAddress.get( ncnt );

			LinearLayout newContainer = getNewContainer(dialog.getContext(), true);

			OnClickListener clickListenerUniv = new OnClickListener() {
				@Override
				public void onClick(View v) {
					HomeFragment fragment = (HomeFragment) ShareClass.mainActivity.contentFrag[0];
					String address;
					if(nAddrStep == 3){
						address = String.format("%s %s %s", arrParams[0], arrParams[1], addrBean.getAddr3());
						
						try {
							// If geocoding throws, the stack trace is printed and an alert shown.
							// The shared list and position are left untouched because the throw
							// happens before they change.
							double[] coords = AssociateCoords.getCoordsForLocation(dialog.getContext(), address);
							
							ShareClass.arrCafeList.clear();
							ShareClass.caftListPage = 0;
							ShareClass.caftListTotalPage = 0;
							ShareClass.cafeListCnt = 0;
							ShareClass.MY_LATITUDE = coords[0];
							ShareClass.MY_LONGITUDE = coords[1];

							HomeFragment fragment2 = (HomeFragment) ShareClass.mainActivity.contentFrag[0];
						} catch (IOException e) {
							e.printStackTrace();
							AlertUtil.onAlarmMessage(dialog.getContext());
						}
					}
				}
			};
			// Steps other than 1, 2 or 3 give a blank label.
			String strAddr = "";
			switch (nAddrStep) {
			case 1:
				strAddr = addrBean.getAddr1();
				break;
			case 2:
				strAddr = addrBean.getAddr2();
				break;
			case 3:
				strAddr = addrBean.getAddr3();
				break;

			default:
				break;
			}
			Button btn = getNewUnivButton(dialog.getContext(), strAddr, clickListenerUniv );
			int nRowValue = ncnt / 4;
			containerList[nRowValue].addView(btn);
		}
		// pad the last row with blank buttons so every row holds four
		if( (listAddress.size() % 4) != 0){
			for(int ncnt = listAddress.size() % 4; ncnt < 4; ncnt++){
				Button btn = getEmptyButton(dialog.getContext());
				containerList[ nRowMax - 1 ].addView(btn);
			}
		}
		for(int ncnt = 0; ncnt < containerList.length; ncnt++)
			container.addView(containerList[ncnt]);
	}

	// Horizontal row that lists the strings as 13sp black text with an arrow image between each
	// pair. Three strings give text, arrow, text, arrow, text; a single string gives no arrow.
	public static LinearLayout getImageAndTextviewForNavigation(Context context, String[] strParam){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams llpImage = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		llpImage.width = (int) context.getResources().getDimension(R.dimen.cafe_icon_size2);
		llpImage.height = (int) context.getResources().getDimension(R.dimen.cafe_icon_size2);
		
		LinearLayout llcontainer = DynamicLayouts.getNewContainer(context, false);
		
		// Both arrays are sized to strParam, but the last arrow slot stays empty because no arrow
		// follows the final entry.
		TextView[] 	tvNew = new TextView[strParam.length];
		ImageView[] 	newImage = new ImageView[strParam.length];

		for(int ncnt = 0; ncnt < strParam.length; ncnt++ ){
			tvNew[ncnt] = new TextView(context);
			tvNew[ncnt].setLayoutParams(llp);
			tvNew[ncnt].setText(strParam[ncnt]);
			tvNew[ncnt].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			tvNew[ncnt].setTextColor(Color.BLACK);
			llcontainer.addView(tvNew[ncnt]);
			// arrow between consecutive entries
			if( ncnt < (strParam.length - 1) ){
				newImage[ncnt] = new ImageView(context);
				newImage[ncnt].setLayoutParams(llpImage);
				newImage[ncnt].setImageResource(R.drawable.gray_arrow_line_back);

				OnClickListener clickListener = new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				};
				newImage[ncnt].setOnClickListener(clickListener);
				llcontainer.addView( newImage[ncnt] );
			}
		}
		return llcontainer;
	}
	
	// Full-width 20sp black text view whose height is the top_button_size dimension, wired to
	// clickListener.
	public static TextView getNewTextview(Context context, String strTitle, OnClickListener clickListener){
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		llp.height = context.getResources().getDimensionPixelSize(R.dimen.top_button_size);
		
		TextView newTv = new TextView(context);
		newTv.setLayoutParams(llp);
		newTv.setText(strTitle);
		newTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		newTv.setTextColor(Color.BLACK);
		newTv.setOnClickListener(clickListener);
		
		return newTv;
	}
}
