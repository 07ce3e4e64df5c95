/*
 * Builds and shows a non-cancelable alert dialog with the app icon, a title, a message and up to
 * three buttons. Each button is wired to an AlertViewListener that carries the request id and that
 * button's index.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;

class AlertDialogTask implements Runnable {
    private final String title;
    private final String message;
    private final String[] buttons;
    private final int requestId;

    AlertDialogTask(String dialogTitle, String dialogMessage, String[] dialogButtons, int id) {
        title = dialogTitle;
        message = dialogMessage;
        buttons = dialogButtons;
        requestId = id;
    }

    public void run() {
        Activity activity = Wrapper.getActivity();
        // With no current activity, nothing is shown and no listener is created, so no button
        // callback arrives for this request.
        if (activity == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setIcon(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        if (buttons != null) {
            // Only indices 0 to 2 are used, so with four labels the fourth is dropped. Index 0
            // becomes the negative button, 1 the positive button and 2 the neutral button.
            for (int i = 0; i < buttons.length && i <= 2; i++) {
                AlertViewListener listener = new AlertViewListener(requestId, i);
                String buttonText = buttons[i];
                switch (i) {
                    case 0:
                        builder.setNegativeButton(buttonText, listener);
                        break;
                    case 1:
                        builder.setPositiveButton(buttonText, listener);
                        break;
                    case 2:
                        builder.setNeutralButton(buttonText, listener);
                        break;
                }
            }
        }
        builder.create().show();
    }
}
