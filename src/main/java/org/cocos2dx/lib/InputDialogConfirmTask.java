/*
 * On the GL thread, reads the dialog's EditText, trims surrounding whitespace and passes the
 * result to native code. For example, "  abc " arrives as "abc" and blank input arrives as "".
 */
package org.cocos2dx.lib;

import android.widget.EditText;

class InputDialogConfirmTask implements Runnable {
    final InputDialogClickListener owner;
    private final EditText input;

    InputDialogConfirmTask(InputDialogClickListener listener, EditText text) {
        owner = listener;
        input = text;
    }

    public void run() {
        String inputText = input.getText().toString().trim();
        NativeWrapper.nativeInputDialogConfirmed(inputText);
    }
}
