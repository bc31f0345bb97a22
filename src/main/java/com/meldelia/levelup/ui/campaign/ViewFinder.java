/*
 * Typed view lookups. findView returns null when the id is missing, while the require variants
 * throw MissingViewException built from the view's context or the activity.
 */
package com.meldelia.levelup.ui.campaign;

import android.app.Activity;
import android.view.View;

import com.meldelia.levelup.ui.view.MissingViewException;

public final class ViewFinder {
    public static <T extends View> T findView(View view, int id) {
        return view.findViewById(id);
    }

    public static <T extends View> T requireChildView(View view, int id) {
        View findView = findView(view, id);
        if (findView != null) {
            // The unchecked cast means a wrong expected type fails with ClassCastException where
            // the caller assigns the result, not here.
            return (T) findView;
        }
        throw new MissingViewException(view.getContext(), id);
    }

    public static <T extends View> T requireActivityView(Activity activity, int id) {
        View findViewById = activity.findViewById(id);
        if (findViewById != null) {
            return (T) findViewById;
        }
        throw new MissingViewException(activity, id);
    }
}
