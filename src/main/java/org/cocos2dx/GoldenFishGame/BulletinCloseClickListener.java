/*
 * Click handler that BulletinLoadTask installs on the bulletin close button; a click delegates to
 * FishingJoyWrapper.hideBulletin.
 */
package org.cocos2dx.GoldenFishGame;

import android.view.View;

class BulletinCloseClickListener implements View.OnClickListener {

	final BulletinLoadTask outer;

	BulletinCloseClickListener(BulletinLoadTask outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		FishingJoyWrapper.hideBulletin();
	}

}
