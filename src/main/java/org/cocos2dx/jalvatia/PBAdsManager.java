/*
 * Singleton that passes ad show, hide, close and dismiss requests to one shared listener.
 * initAdapter or setListener must run before showAd or hideAd, which call the listener without a
 * null check; closeAd and dismissAd do nothing when no listener is set.
 */
package org.cocos2dx.jalvatia;

public class PBAdsManager {
	private static PBAdsManager instance;
	private static PBAdsListener listener;

	private PBAdsManager() {

	}

	public static PBAdsManager getInstance() {
		if (instance == null) {
			instance = new PBAdsManager();
		}

		return instance;
	}

	public void initAdapter(int type) {
		// Both branches install a PBAdsAdapter, so any type value gives the same result.
		switch (type) {
		case 0:
			setListener(new PBAdsAdapter());
			break;
		default:
			setListener(new PBAdsAdapter());
			break;
		}
	}
	public void setListener(PBAdsListener l) {
		listener = l;
	}
	public PBAdsListener getListener() {
		return listener;
	}

	public void showAd(int type) {
		switch (type) {
		case 0:
			getListener().onAdShow();
			break;
		default:
			getListener().onAdShow();
			break;
		}
	}
	public void closeAd() {
		if (listener != null) {
			listener.onAdClose();
		}
	}
	public void hideAd(int type) {
		switch (type) {
		case 0:
			getListener().onAdHide();
			break;
		default:
			getListener().onAdHide();
			break;
		}
	}
	public void dismissAd() {
		if (listener != null) {
			listener.onAdDismiss();
		}
	}
}
