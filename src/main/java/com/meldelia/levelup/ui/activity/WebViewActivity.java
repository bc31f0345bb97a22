/*
 * Holds the intent extra keys of the web view screen and fills a caller's intent with them. Each
 * key comes from ExtraKeys.createKey with this class and a short name, so the screen that reads
 * the extras must use these same constants. The private constructor keeps the class from being
 * instantiated.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * The extras of the web view screen (the {@code levelup_activity_webview} route), which this
 * app's code does not hold: the screens that open it put them on their intent here.
 */
public final class WebViewActivity {

    public static final String EXTRA_URL = ExtraKeys.createKey(WebViewActivity.class, "url");

    public static final String EXTRA_INTERNAL_URL_PREFIX =
            ExtraKeys.createKey(WebViewActivity.class, "internalUrlPrefix");

    public static final String EXTRA_TITLE = ExtraKeys.createKey(WebViewActivity.class, "title");

    /**
     * @param url the page to show
     * @param internalUrlPrefix the prefix of the links that stay in the web view
     * @param title the screen's title
     */
    public static void putUrlExtras(@NonNull final Intent intent, @NonNull final String url,
            @NonNull final String internalUrlPrefix, @NonNull final String title) {
        // All three extras are always put, and Intent.putExtra replaces any value already stored
        // under the same key.
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_INTERNAL_URL_PREFIX, internalUrlPrefix);
        intent.putExtra(EXTRA_TITLE, title);
    }

    private WebViewActivity() {
    }
}
