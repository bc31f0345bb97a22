/*
 * Shows a menu web page whose URL comes from the app constants. onCreate starts a worker-fragment
 * request that refreshes the constants against the AppConstantsContract content URI. onStart
 * attaches a loader that delivers the constants. When they hold a menu URL, a
 * WebViewLoadingFragment is added into the content area and the progress view is hidden. The
 * refresh and the loader run independently, and the loader may deliver again as the stored
 * constants change.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.AppConstantsRequestFactory;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.loader.callback.AppConstantsLoaderCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.WebViewLoadingFragment;

/**
 * Activity displaying the "Menu".
 */
public class MenuActivity extends BaseActivity {

    /**
     * The ID comes from IdGenerator once, when the class loads, so every instance of this activity
     * uses the same loader ID.
     */
    private static final int menuLoaderId = IdGenerator.nextId();

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_menu);
        setTitle(R.string.levelup_title_menu);

        // The request is built from the stored API key and the app ID narrowed to int. The content
        // URI passed below ties the refresh to the stored app constants that the loader reads.
        final OrderAheadRequest request = new AppConstantsRequestFactory(this, new DefaultJsonConverter())
                .newGetAppConstantsRequest(ApiSettings.getApiKey(this), (int) AppIdProvider.getAppId(this));
        final AppConstantsRefreshCallback callback = new AppConstantsRefreshCallback(request,
                AppConstantsRefreshCallback.class.getName());

        // Use a worker fragment to refresh app constants.

        LevelUpWorkerFragment.startRequest(getSupportFragmentManager(), request, callback,
                AppConstantsContract.getContentUri(getApplicationContext()), null, null);
    }

    @Override
    public void onStart() {
        super.onStart();

        // For an existing ID, initLoader reuses the loader rather than creating a new one and
        // redelivers its last result. Repeated onStart calls therefore do not restart loading, but
        // onLoadFinished can run more than once.
        getSupportLoaderManager().initLoader(menuLoaderId, null,
                new AppConstantsLoaderCallback(this) {
                    @Override
                    public final void onLoadFinished(@NonNull final AppConstants appConstants) {
                        final String menuUrl = appConstants.getMenuUrl();
                        // The class name is used as the tag so the check below finds a fragment
                        // added by an earlier delivery or restored after recreation, which
                        // prevents a second web view. When the URL is null, nothing is added and
                        // the progress view stays visible.
                        final String webViewFragmentTag = WebViewLoadingFragment.class.getName();

                        // Add the WebView loading fragment that will
                        // actually display the menu in the web view.

                        if (menuUrl != null && getSupportFragmentManager().findFragmentByTag(
                                webViewFragmentTag) == null) {
                            final WebViewLoadingFragment fragment =
                                    new WebViewLoadingFragment();
                            fragment.init(new Bundle(), menuUrl,
                                    getString(R.string.levelup_url_menu_internal_prefix));

                            // commitAllowingStateLoss is used because a loader result can arrive
                            // after the activity state is saved, and there a plain commit throws
                            // IllegalStateException.
                            getSupportFragmentManager()
                                    .beginTransaction()
                                    .add(R.id.levelup_activity_content, fragment,
                                            webViewFragmentTag)
                                    .commitAllowingStateLoss();

                            // hide the progress bar.

                            final View progressView = findViewById(android.R.id.progress);
                            // The layout is not required to contain a view with
                            // android.R.id.progress, so a missing view is skipped.
                            if (progressView != null) {
                                progressView.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }
}
