/*
 * Shows a text-input dialog with an info icon and a single confirm button, whose listener later
 * sends the typed text to native code.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.widget.EditText;

class InputDialogTask implements Runnable {
    private final String title;
    private final String message;

    InputDialogTask(String dialogTitle, String dialogMessage) {
        title = dialogTitle;
        message = dialogMessage;
    }

    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(Wrapper.getActivity());
        EditText input = new EditText(Wrapper.getActivity());
        // The title and message must be non-null. An empty title falls back to a fixed title, and
        // an empty message adds no message text.
        if (title.length() != 0) {
            builder.setTitle(title);
        } else {
            builder.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        }
        if (message.length() != 0) {
            builder.setMessage(message);
        }
        builder.setView(input);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        // The dialog stays cancelable, and cancelling it never reaches InputDialogClickListener,
        // so native code gets no confirm call in that case.
        builder.setPositiveButton(2131099960, new InputDialogClickListener(this, input));
        builder.create().show();
    }
}
