/*
 * Slides a view vertically with a 500 ms translate animation. One method moves the view up into
 * place from one view-height below; the other moves it down by its own height. Each method changes
 * visibility through an animation listener at the start and at the end.
 */
package com.obraro.networks.carmove.utill;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AGAnimationUil {
	
	/**
	 * 위로 슬라이드
	 */
	public static void showTransAnimation(final View view) {
		// RELATIVE_TO_SELF with 1.0f offsets by the view's own height, so a 200 px tall view
		// starts 200 px below its resting place and ends at offset 0.
		TranslateAnimation anim = new TranslateAnimation(
			    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			    TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
			    TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		anim.setDuration(500);
		view.setAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * 아래로 슬라이드
	 */
	public static void hideTransAnimation(final View view) {
		TranslateAnimation anim = new TranslateAnimation(
			    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			    TranslateAnimation.RELATIVE_TO_SELF, 1.0f);
		anim.setDuration(500);
		view.setAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				view.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE rather than INVISIBLE at the end releases the view's layout space once the
				// slide-down finishes.
				view.setVisibility(View.GONE);
			}
		});
	}

}
