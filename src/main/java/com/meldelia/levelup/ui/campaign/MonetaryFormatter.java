/*
 * Fills string resource templates with styled arguments using TextUtils.expandTemplate.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;

/**
 * Fills a template string resource with text arguments, keeping the arguments' styling.
 */
public final class MonetaryFormatter {

    /**
     * @return the amount to add to the text: a context alone holds none, so the empty string
     */
    public static String format(Context context) {
        return "";
    }

    /**
     * @param resId a string resource with the placeholders {@code ^1}, {@code ^2}, ...
     * @return the string with each argument put in its place, spans included
     */
    @NonNull
    public static CharSequence format(@NonNull final Context context, @StringRes final int resId,
            @NonNull final CharSequence... args) {
        // getText keeps the resource's own styling. Example: the resource "^1 off ^2" with the
        // args "$5" and "Pizza" gives "$5 off Pizza", with any spans on "$5" kept.
        return TextUtils.expandTemplate(context.getText(resId), args);
    }

    private MonetaryFormatter() {
    }
}
