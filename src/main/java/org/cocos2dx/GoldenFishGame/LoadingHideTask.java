/*
 * Hides the loading hint and undoes LoadingShowTask: it stops the view animation on the hint's
 * image, then sets the whole hint layout to GONE.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.cocos2dx.lib.Wrapper;

class LoadingHideTask implements Runnable {

	@Override
	public void run() {
		ImageView img = Wrapper.getActivity().findViewById(
				R.id.loading_hint_img);
		// clearAnimation stops the animation that LoadingShowTask started with startAnimation.
		img.clearAnimation();
		LinearLayout loading = Wrapper.getActivity()
				.findViewById(R.id.loading_hint);
		loading.setVisibility(View.GONE);
	}
}
