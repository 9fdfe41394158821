package com.selnetix.kaffapoint.component;

import android.view.View;

import com.daimajia.slider.library.Animations.BaseAnimationInterface;
import com.daimajia.slider.library.R;

/**
 * The banner slider's child animation: a slide's description bar is hidden while the pages move
 * and slides up into place once the next slide has come in.
 */
public class ChildAnimationExample implements BaseAnimationInterface {

	static final long DURATION = 400;

	@Override
	public void onPrepareCurrentItemLeaveScreen(View current) {
		current.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onPrepareNextItemShowInScreen(View next) {
		next.findViewById(R.id.description_layout).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onCurrentItemDisappear(View view) {
	}

	@Override
	public void onNextItemAppear(View view) {
		View descriptionLayout = view.findViewById(R.id.description_layout);
		descriptionLayout.setVisibility(View.VISIBLE);
		descriptionLayout.setTranslationY(descriptionLayout.getHeight());
		descriptionLayout.animate().translationY(0).setDuration(DURATION).start();
	}
}
