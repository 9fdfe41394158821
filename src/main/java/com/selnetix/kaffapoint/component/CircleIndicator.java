package com.selnetix.kaffapoint.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of dots under a pager, one per page; the dot of the shown page is drawn with the selected
 * image and fades in. A position with no dot leaves every dot unselected.
 */
public class CircleIndicator extends LinearLayout {

	int mItemMargin;
	int mAnimDuration;
	int mNormalDrawable;
	int mSelectedDrawable;

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The gap between two dots, in pixels.
	 */
	public void setItemMargin(int itemMargin) {
		mItemMargin = itemMargin;
	}

	/**
	 * How long the selected dot takes to fade in, in milliseconds.
	 */
	public void setAnimDuration(int animDuration) {
		mAnimDuration = animDuration;
	}

	/**
	 * Replaces the dots by count new ones and selects the first.
	 */
	public void createDotPanel(int count, int normalDrawable, int selectedDrawable) {
		mNormalDrawable = normalDrawable;
		mSelectedDrawable = selectedDrawable;
		removeAllViews();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = mItemMargin / 2;
			params.rightMargin = mItemMargin / 2;
			addView(dot, params);
		}
		selectDot(0);
	}

	public void selectDot(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			ImageView dot = (ImageView) getChildAt(i);
			if (i == position) {
				dot.setImageResource(mSelectedDrawable);
				dot.setAlpha(0f);
				dot.animate().alpha(1f).setDuration(mAnimDuration).start();
			} else {
				dot.setImageResource(mNormalDrawable);
			}
		}
	}

	/**
	 * The number of dots.
	 */
	public int getSize() {
		return getChildCount();
	}
}
