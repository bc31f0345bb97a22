/*
 * Builds a bare WebView as the fragment's view and loads the URL stored in the arguments. init
 * must run before the fragment is shown, because onCreateView reads both the URL and the internal
 * prefix from the arguments. Every later navigation passes through the client set here. That
 * client lets links that start with the prefix load inside the WebView and hands every other link
 * to another app through a view intent.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * Shows a web page. Links under the internal prefix open in place, other links in the browser.
 */
public class WebViewLoadingFragment extends Fragment {

    private static final String ARG_URL = ExtraKeys.createKey(WebViewLoadingFragment.class, "url");

    private static final String ARG_INTERNAL_PREFIX =
            ExtraKeys.createKey(WebViewLoadingFragment.class, "internalPrefix");

    /**
     * Sets the arguments: the page to show and the prefix of the links that stay in place.
     */
    public void init(@NonNull final Bundle arguments, @NonNull final String url,
            @NonNull final String internalPrefix) {
        arguments.putString(ARG_URL, url);
        arguments.putString(ARG_INTERNAL_PREFIX, internalPrefix);
        setArguments(arguments);
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // This value is read once per view, and the client below compares every later link against
        // it.
        final String internalPrefix = getArguments().getString(ARG_INTERNAL_PREFIX);
        final WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                // Returning false lets the WebView load the link itself, so links under the prefix
                // stay in place.
                if (url.startsWith(internalPrefix)) {
                    return false;
                }
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (final ActivityNotFoundException e) {
                    // When no app can open the link, returning false lets the WebView load it in
                    // place instead of dropping the navigation.
                    return false;
                }
                // Returning true tells the WebView that another app took the link, so the current
                // page stays as it was.
                return true;
            }
        });
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }
}
