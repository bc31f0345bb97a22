/*
 * Keyboard and submit helpers for text fields. setSubmitAction binds one Runnable to both IME
 * actions and the Enter key. showKeyboard and hideKeyboard drive the input method, with a single
 * delayed retry when showing fails.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.lang.ref.WeakReference;

public final class FocusHelper {
    public static void setSubmitAction(EditText editText, Runnable runnable) {
        setEditorActionListener(editText, runnable);
        // Both listeners replace any editor-action or key listener already set on the field.
        setEnterKeyListener(editText, runnable);
    }

    public static void showKeyboard(View view) {
        // Nothing is shown if the view cannot take focus.
        if (view.requestFocus()) {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService("input_method");
            // Flag 1 asks for an implicit show. A false result triggers one retry after 100 ms,
            // and the weak reference lets the view be collected before that runs.
            if (!inputMethodManager.showSoftInput(view, 1)) {
                // Try once more a little later.
                new Handler(Looper.getMainLooper()).postDelayed(new ShowKeyboardTask(new WeakReference(view), inputMethodManager), 100);
            }
        }
    }

    public static void hideKeyboard(View view) {
        Context context = view.getContext();
        // A null context skips the call.
        if (context != null) {
            ((InputMethodManager) context.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static void setEditorActionListener(EditText editText, Runnable runnable) {
        editText.setOnEditorActionListener(new EditorActionListener(editText, runnable));
    }

    private static void setEnterKeyListener(EditText editText, Runnable runnable) {
        editText.setOnKeyListener(new EnterKeyListener(editText, runnable));
    }
}
