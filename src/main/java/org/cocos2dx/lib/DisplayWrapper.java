/*
 * Caches the screen width and height in pixels and the diagonal in inches, read from the Wrapper
 * activity's default display. Metrics are read lazily, and any getter whose cached value is still
 * zero re-reads all three.
 */
package org.cocos2dx.lib;

import android.util.DisplayMetrics;

public class DisplayWrapper {
	
	private static float screenDiagonal = 0;
	private static int screenWidth = 0;
	private static int screenHeight = 0;
	
	static public float getScreenDiagonal() {
		
		if (0 == screenDiagonal) {
			updateMetrics();
		}
		
		return screenDiagonal;
	}
	
	static public int getScreenWidth() {
		
		if (0 == screenWidth) {
			updateMetrics();
		}
		
		return screenWidth;
	}
	
	static public int getScreenHeight() {
		
		if (0 == screenHeight) {
			updateMetrics();
		}
		
		return screenHeight;
	}
	
	static private void updateMetrics() {
		
		DisplayMetrics metrics = new DisplayMetrics();
		Wrapper.getActivity().getWindowManager().getDefaultDisplay().getMetrics( metrics );
		
		screenWidth  = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		// Pixels divided by densityDpi gives inches: 1080x1920 at 480 dpi is 2.25 by 4 inches, so
		// the diagonal is about 4.59.
		float widthInches = (float)screenWidth / metrics.densityDpi;
		float heightInches = (float)screenHeight / metrics.densityDpi;
		screenDiagonal = (float)Math.sqrt(widthInches * widthInches + heightInches * heightInches);
	}
}
