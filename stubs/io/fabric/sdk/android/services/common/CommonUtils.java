package io.fabric.sdk.android.services.common;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Stand-in for Fabric's common utilities (not served): only the keyboard helper the app calls.
 */
public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Hides the soft keyboard shown for the view.
     */
    public static void hideKeyboard(final Context context, final View view) {
        final InputMethodManager manager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != manager) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
