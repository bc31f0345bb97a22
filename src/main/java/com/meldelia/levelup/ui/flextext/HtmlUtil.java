/*
 * Parses HTML into a Spanned; on Android N and later it passes flag 0, the legacy mode, to the
 * two-argument overload.
 */
package com.meldelia.levelup.ui.flextext;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

/**
 * Helpers for handling html text.
 */
public final class HtmlUtil {

    public static Spanned fromHtml(final String text) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                ? Html.fromHtml(text, 0)
                : Html.fromHtml(text);
    }

}
