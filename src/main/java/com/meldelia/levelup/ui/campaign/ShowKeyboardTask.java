/*
 * Retries showing the soft keyboard for a view held through a weak reference, and does nothing if
 * the view has been collected by the time it runs.
 */
package com.meldelia.levelup.ui.campaign;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

final class ShowKeyboardTask implements Runnable {
    private final InputMethodManager inputMethodManager;
    private final WeakReference viewRef;

    public final void run() {
        WeakReference weakReference = this.viewRef;
        InputMethodManager inputMethodManager = this.inputMethodManager;
        View view = (View) weakReference.get();
        if (view != null) {
            // Flag 1 asks for an implicit show; the result is ignored, so there is no further
            // retry.
            inputMethodManager.showSoftInput(view, 1);
        }
    }

    ShowKeyboardTask(WeakReference weakReference, InputMethodManager inputMethodManager) {
        this.viewRef = weakReference;
        this.inputMethodManager = inputMethodManager;
    }
}
