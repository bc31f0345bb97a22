/*
 * Uses a WebView as the fragment's whole view and loads the public url when asked. When asked to,
 * it drops the history once the new page finishes, so back no longer walks through pages seen
 * before.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the online ordering site at {@link #url} in a web view.
 */
public class ExternalOnlineOrderingFragment extends Fragment {

    /**
     * The address of the ordering site; {@link #load(boolean)} shows it.
     */
    @Nullable
    public String url;

    /**
     * True while a load started with clearHistory is waiting for its page to finish.
     */
    private boolean clearHistoryPending;

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The WebView itself is the fragment's view, which is why load can cast getView to it.
        final WebView webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(final WebView view, final String finishedUrl) {
                super.onPageFinished(view, finishedUrl);
                // History is cleared only after the new page finishes, so that page stays and only
                // the earlier ones go; the flag is reset first so later pages within the site keep
                // their history.
                if (clearHistoryPending) {
                    clearHistoryPending = false;
                    view.clearHistory();
                }
            }
        });
        return webView;
    }

    /**
     * Loads {@link #url} in the web view.
     *
     * @param clearHistory true to drop the pages shown before, so that back leaves the site
     */
    public void load(final boolean clearHistory) {
        final WebView webView = (WebView) getView();
        // Before the view exists, or without a url, nothing loads and the flag is left unchanged.
        if (null == webView || null == url) {
            return;
        }
        clearHistoryPending = clearHistory;
        webView.loadUrl(url);
    }
}
