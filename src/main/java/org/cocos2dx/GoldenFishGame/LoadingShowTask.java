/*
 * Makes the loading hint visible and starts two animations on its image: the frame animation of
 * the drawable set here, and a view animation loaded from resources.
 */
package org.cocos2dx.GoldenFishGame;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Wrapper;

class LoadingShowTask implements Runnable {

	@Override
	public void run() {
		LinearLayout loading = Wrapper.getActivity()
				.findViewById(R.id.loading_hint);
		loading.setVisibility(View.VISIBLE);
		ImageView img = Wrapper.getActivity().findViewById(
				R.id.loading_hint_img);
		img.setImageResource(2130968576);
		// The cast holds only if the resource set above is an animation-list drawable; any other
		// drawable type throws ClassCastException here.
		AnimationDrawable anim = (AnimationDrawable) img.getDrawable();
		anim.start();
		Animation rotateAnim = AnimationUtils.loadAnimation(
				Wrapper.getActivity(), 2130968577);
		// Both animations run together; LoadingHideTask stops this one with clearAnimation.
		img.startAnimation(rotateAnim);
	}
}
