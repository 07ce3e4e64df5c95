/*
 * Callbacks a backend implements to handle ad show, hide, close and dismiss.
 */
package org.cocos2dx.jalvatia;

public interface PBAdsListener {
	public void onAdShow();
	public void onAdHide();
	public void onAdClose();
	public void onAdDismiss();
}
