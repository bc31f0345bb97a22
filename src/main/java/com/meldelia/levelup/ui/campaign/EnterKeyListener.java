/*
 * Runs a submit action when the Enter key is released on the bound EditText, forming the
 * hardware-key half of FocusHelper's submit wiring.
 */
package com.meldelia.levelup.ui.campaign;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class EnterKeyListener implements View.OnKeyListener {
    private final Runnable action;
    private final EditText editText;

    public final boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        EditText editText = this.editText;
        Runnable runnable = this.action;
        if (editText.getId() != view.getId()) {
            return false;
        }
        // Enter key (66), on release (action 1).
        if (66 != keyCode || 1 != keyEvent.getAction()) {
            // Key-down events and other keys fall through unconsumed. Acting only on release runs
            // the action once per press.
            return false;
        }
        runnable.run();
        return true;
    }

    EnterKeyListener(EditText editText, Runnable runnable) {
        this.editText = editText;
        this.action = runnable;
    }
}
