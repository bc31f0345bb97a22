/*
 * Runs a submit action when the bound EditText reports a go, next or done IME action. FocusHelper
 * pairs it with a hardware Enter listener.
 */
package com.meldelia.levelup.ui.campaign;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
    private final Runnable action;
    private final EditText editText;

    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        EditText editText = this.editText;
        Runnable runnable = this.action;
        // Events from any other view return false, so default handling continues.
        if (editText.getId() != textView.getId()) {
            return false;
        }
        // IME actions go, next and done.
        switch (actionId) {
            case 2:
            case 5:
            case 6:
                runnable.run();
                // Returning true marks the action consumed.
                return true;
            default:
                return false;
        }
    }

    EditorActionListener(EditText editText, Runnable runnable) {
        this.editText = editText;
        this.action = runnable;
    }
}
