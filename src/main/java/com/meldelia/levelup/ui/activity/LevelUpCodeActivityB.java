/*
 * Shows the user's payment code in a ViewPager and keeps a tip selector, scan-code text and
 * background colors in step with the selected page. Each resume broadcasts an initialize intent,
 * refreshes app constants and restarts a session cursor loader. A zero session count opens the
 * logged-out landing screen; otherwise the token loader runs, and its callbacks refresh the user,
 * permissions and payment method before loading the stored payment method. A null payment method
 * gives one page and a no-payment look, while a non-null one gives two cached pages whose
 * selection sends a payment preference update that is rolled back on error. The callbacks share
 * selectedPage, paymentMethod, progressDialog and codeOverlayVisible with the activity, and the
 * tip selector fragments push each new tip into page 0.
 */
package com.meldelia.levelup.ui.activity;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.factory.json.PaymentPreferenceJsonFactory;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.core.net.ApiSettings;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.ResponseCode;
import com.meldelia.levelup.core.net.request.factory.AppConstantsRequestFactory;
import com.meldelia.levelup.core.net.request.factory.PaymentMethodRequestFactory;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequestFactory;
import com.meldelia.levelup.core.net.request.factory.PermissionsRequestFactory;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.AppConstantsContract;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;
import com.meldelia.levelup.core.storage.provider.SessionContract;
import com.meldelia.levelup.core.storage.provider.UserContract;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.LocationRepository;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.callback.AbstractPaymentTokenRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.callback.PermissionsRequestLaunchCallback;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.campaign.ActivityResultCode;
import com.meldelia.levelup.ui.campaign.AppIdProvider;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.AbstractLevelUpCodeFragment;
import com.meldelia.levelup.ui.fragment.CrashlyticsUserInfoSetupFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.SystemPermissionFragment;
import com.meldelia.levelup.ui.fragment.UserInteractionListener;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractKeypadTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractSeekbarTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.AbstractTipSelectorFragment;
import com.meldelia.levelup.ui.fragment.tip.CustomTipSelectorFragment;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;
import com.meldelia.levelup.ui.loader.callback.AbstractPaymentTokenLoaderCallbacks;

import java.lang.ref.WeakReference;

import org.json.JSONException;

/**
 * Code display screen. Shows the LevelUp code in a two page pager, together with
 * a tip selector and a background that follows the selected page.
 */
public class LevelUpCodeActivityB extends AbstractSecureLevelUpActivity {

    /**
     * Preference key recording whether the toggle code overlay tutorial has
     * already been shown.
     *
     * @see PreferenceStorage#getBoolean(android.content.Context, String, boolean)
     */
    public static final String TOGGLE_CODE_OVERLAY_SHOWN_KEY = LevelUpCodeActivityB.class.getName() +
            ".toggle_code_overlay_shown";

    /**
     * The {@link TextView} that displays the scan code instructions.
     */
    protected TextView scanCodeText;

    /**
     * A color evaluator.
     */
    protected final ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    /**
     * Displays the code fragments.
     */
    protected ViewPager viewPager;

    /**
     * Holds the background image {@link View}s.
     */
    protected ImageView backgroundImage;

    /**
     * Holds the background image {@link android.graphics.drawable.Drawable}s.
     */
    protected LayerDrawable backgroundDrawable;

    /**
     * The view displaying the background for the current page.
     */
    protected View backgroundView;

    /**
     * The progress dialog fragment.
     *
     * @see #showProgress()
     * @see #hideProgress()
     */
    protected ProgressDialogFragment progressDialog;

    /**
     * Listens for page changes to update the page colors and the payment
     * preference.
     */
    protected final ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener();

    /**
     * Holds the currently selected payment method.
     */
    protected AbstractPaymentMethod paymentMethod;

    /**
     * The current selected page for this code activity.
     */
    private int selectedPage = -1;

    /**
     * Loader id for the payment token.
     */
    public static final int tokenLoaderId = IdGenerator.nextId();

    /**
     * Loader id for the application cursor.
     */
    public static final int cursorLoaderId = IdGenerator.nextId();

    /**
     * Loader id for the stored payment method.
     */
    public static final int paymentMethodLoaderId = IdGenerator.nextId();

    /**
     * The paymentMethod parcelable key.
     */
    public static final String PAYMENT_METHOD_KEY = ExtraKeys.createKey(
            LevelUpCodeActivityB.class, "payment_method"); //$NON-NLS-1$

    /**
     * True if the code overlay is shown. This maintains the state of which
     * overlay to use between fragments. If false, the overlay should not exist.
     */
    protected boolean codeOverlayVisible = true;

    /**
     * We need to register for the application user cursor so that we forward
     * the user to the landing activity if the user isn't logged in.
     */
    final class CursorLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        /**
         * Builds a CursorLoader on the session content URI that asks only for the `_count` column,
         * with no selection, arguments or sort order, using the application context rather than
         * the activity.
         */
        @Override
        public Loader<Cursor> onCreateLoader(
                final int id, final Bundle args) {
            return new CursorLoader(LevelUpCodeActivityB.this
                    .getApplicationContext(), SessionContract.getContentUri(LevelUpCodeActivityB.this
                            .getApplicationContext()), new String[] {
                        "_count"
                    }, null, null, null);
        }

        /**
         * First link of the startup chain. Once the session count is known, it either opens the
         * logged-out landing screen or restarts the token loader, whose callbacks go on to load
         * the payment method.
         */
        @Override
        public void onLoadFinished(
                final Loader<Cursor> loader,
                final Cursor data) {
            // When the activity is already finishing, neither the landing screen nor the token
            // loader is started.
            if (!isFinishing()) {
                // Loader and cursor state, not used further.
                final Object[] debugInfo = {
                        loader.getId(), DatabaseUtils.dumpCursorToString(data)
                };

                // A null cursor ends the chain here, so no token or payment method load happens on
                // this delivery.
                if (null == data) {
                    return;
                }

                // The count is read from the first row, and the column is looked up by name, so a
                // cursor without `_count` throws.
                data.moveToFirst();
                final int count = data.getInt(data
                        .getColumnIndexOrThrow("_count"));

                // A count of 0 means there is no session. The landing screen is started for a
                // result, and onActivityResult finishes this activity if that screen comes back
                // canceled.
                if (0 == count) {
                    startActivityForResult(
                            IntentFactory.createIntentForResource(
                                    LevelUpCodeActivityB.this,
                                    ResourceIds.string.levelup_activity_logged_out_landing),
                            ActivityResultCode.LOGGED_OUT_LANDING.requestCode);
                    // Returning here keeps the token loader from starting while no session exists.
                    return;
                }

                // Load the payment token.
                getSupportLoaderManager().restartLoader(
                        tokenLoaderId, null, new TokenRefreshHandler());
            }
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            /*
             * There is nothing to do here.
             */
        }
    }

    /**
     * Main token refresh handler; processes a payment token and PaymentMethod
     * update requests.
     */
    final class TokenRefreshHandler extends AbstractPaymentTokenLoaderCallbacks {

        /**
         * Hands the enclosing activity to the base loader callbacks, which use it as their
         * context.
         */
        TokenRefreshHandler() {
            super(LevelUpCodeActivityB.this);
        }

        /**
         * Refreshes the user if the token state requires it, then refreshes
         * the permissions and the payment method.
         */
        private void refreshUserAndPaymentMethod() {
            // The user request is sent only when getTokenState() returns 3. Its result goes to the
            // user content URI, and the permissions and payment method refreshes below run in
            // either case.
            if (3 == getTokenState()) {
                // Each refresh builds its own DefaultJsonConverter for its request factory.
                final OrderAheadRequest shopRequest = new UserRequestFactory(LevelUpCodeActivityB.this
                        .getApplicationContext(), new DefaultJsonConverter()).buildUserRequest();

                // The callback class name is passed as the identifier of this callback instance.
                final UserRefreshCallback shopCallback = new UserRefreshCallback(
                        shopRequest, UserRefreshCallback.class.getName());

                // Queued on the worker fragment with the user content URI as its result target.
                // The two trailing nulls are passed through unchanged.
                LevelUpWorkerFragment.startRequest(LevelUpCodeActivityB.this.getSupportFragmentManager(),
                        shopRequest, shopCallback, UserContract
                        .getContentUri(LevelUpCodeActivityB.this.getApplicationContext()), null, null);
            }

            /*
             * Refresh the permissions.
             */
            final OrderAheadRequest req = new PermissionsRequestFactory(LevelUpCodeActivityB.this
                    .getApplicationContext(), new DefaultJsonConverter()).newGetPermissionsRequest();

            // The permissions request has no content URI, and its result is handled entirely by
            // PermissionsRequestLaunchCallback.
            LevelUpWorkerFragment.startRequest(
                    LevelUpCodeActivityB.this.getSupportFragmentManager(),
                    req,
                    new PermissionsRequestLaunchCallback());

            /*
             * Show the progress dialog and then perform a payment method
             * refresh.
             */
            LevelUpCodeActivityB.this.showProgress();

            // Progress is already showing here and stays up until the listener below runs. This
            // factory takes the activity itself as context, while the factories above take the
            // application context.
            final OrderAheadRequest updateRequest = new PaymentMethodRequestFactory(
                    LevelUpCodeActivityB.this, new DefaultJsonConverter()).newGetPaymentMethodRequest();

            // When the refresh completes, the listener hides the progress dialog and restarts the
            // stored payment method loader. That loader's result decides between the single-page
            // and two-page layouts.
            LevelUpWorkerFragment.startRequest(
                    LevelUpCodeActivityB.this.getSupportFragmentManager(),
                    updateRequest,
                    new PaymentMethodRefreshCallback(updateRequest,
                            new PaymentMethodRefreshCallback.Listener() {
                                @Override
                                public void onRefreshCompleted() {
                                    // The dialog is hidden before the loader restarts, so
                                    // onLoadFinished may show it again through a page selection
                                    // without it being dismissed straight away.
                                    LevelUpCodeActivityB.this.hideProgress();

                                    // Load the stored payment method.
                                    LevelUpCodeActivityB.this.getSupportLoaderManager().restartLoader(
                                            paymentMethodLoaderId, null,
                                            new PaymentMethodLoaderCallbacks());
                                }
                            }));
        }

        /**
         * Reports the handler as inactive once the activity is finishing.
         */
        @Override
        public final boolean isActive() {
            return !LevelUpCodeActivityB.this.isFinishing();
        }

        /**
         * Every successful token load starts the user, permissions and payment method refresh
         * sequence.
         */
        @Override
        public final void onPaymentTokenLoaded() {
            refreshUserAndPaymentMethod();
        }

        /**
         * No API error is at hand on this path, so the not-payment-eligible screen gets a null
         * error extra.
         */
        @Override
        public final void onNotPaymentEligible() {
            LevelUpCodeActivityB.this.startNotPaymentEligibleActivity(null);
        }

        /**
         * Sends the token request through the worker fragment and stores its result under the
         * payment token content URI.
         */
        @Override
        public final void requestPaymentToken(final Boolean shouldBlockErrorHandling,
                final OrderAheadRequest request) {

            // The Boolean passed in becomes the callback's retry flag, and the constructor turns
            // null into false.
            final PaymentTokenRefreshCallback tokenCallback
                    = new PaymentTokenRefreshCallback(request,
                            PaymentTokenRefreshCallback.class.getName(),
                            shouldBlockErrorHandling);

            final Uri tokenUri = PaymentTokenContract.getContentUri(LevelUpCodeActivityB.this
                    .getApplicationContext());

            LevelUpWorkerFragment.startRequest(
                    LevelUpCodeActivityB.this.getSupportFragmentManager(),
                    request, tokenCallback, tokenUri, null, null);
        }
    }

    /**
     * Callback for the payment preference update that is sent when the
     * selected page changes.
     */
    static final class PaymentPreferenceRefreshCallback
            extends
                AbstractRetryingRefreshCallback {

        /**
         * Creates a callback for the payment preference update.
         *
         * @param request the payment preference request.
         */
        PaymentPreferenceRefreshCallback(final OrderAheadRequest request) {
            // The class name serves as the identifier of this callback instance.
            super(request, PaymentPreferenceRefreshCallback.class.getName());
        }

        /**
         * Turns the response body into a parcelable payment preference. The result is not used
         * beyond onSuccess, which only hides progress.
         */
        @Override
        public final Parcelable parseResponse(final Context context,
                final ErrorResponse response)
                throws JSONException,
                LevelUpWorkerFragment.InvalidResponseException {

            final String entityJson = response.body;

            // A missing body is reported as an invalid response carrying the original response,
            // which sends the request down its error path.
            if (null == entityJson) {
                throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
            }

            // JSON parsing errors propagate as JSONException, as the signature declares.
            return new PaymentPreferenceJsonFactory().from(entityJson);
        }

        /**
         * Hides the progress dialog that onPageSelected showed. The cast requires the host to be
         * this activity.
         */
        @Override
        public final void onSuccess(final FragmentActivity fragmentActivity,
                final Parcelable resultData) {

            ((LevelUpCodeActivityB) fragmentActivity).hideProgress();
        }

        /**
         * Returning false means a failed update goes straight to onError.
         */
        @Override
        public final boolean shouldRetry(final FragmentActivity fragmentActivity, final ErrorResponse response,
                final boolean isRetrySubRequest) {
            /*
             * A failed payment preference update is not retried.
             */
            return false;
        }

        /**
         * Rolls the pager back to the other page when the preference update fails, so the shown
         * page keeps matching the stored preference.
         */
        @Override
        public final void onError(final FragmentActivity fragmentActivity,
                final ErrorResponse response, final boolean isRetrySubRequest) {

            // The base handling runs first, and the page rollback follows it.
            super.onError(fragmentActivity, response, isRetrySubRequest);

            // The cast requires the callback to be delivered to this activity class.
            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) fragmentActivity;

            /*
             * Switch back to the other page without triggering another
             * payment preference update, then hide the progress dialog.
             */
            activity.viewPager.removeOnPageChangeListener(activity.pageChangeListener);

            // For example, a failed update after moving to page 1 reads 1 here and switches back
            // to 0. The toggle assumes the two-page adapter.
            final int oldPage = activity.viewPager.getCurrentItem();
            // Only two pages exist, so any page other than 0 maps to 0 and page 0 maps to 1.
            final int newPage = oldPage == 0 ? 1 : 0; // toggle the currently
                                                      // selected page
            activity.viewPager.setCurrentItem(newPage);

            // The listener is re-added only after setCurrentItem. Otherwise the rollback would
            // fire onPageSelected and send another update, which could fail and flip the page
            // again.
            activity.viewPager.addOnPageChangeListener(activity.pageChangeListener);
            // Progress is hidden last, after the rollback.
            activity.hideProgress();
        }

        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<PaymentPreferenceRefreshCallback> CREATOR
                = createCreator(PaymentPreferenceRefreshCallback.class);

        /**
         * Creates a callback for this parcel.
         *
         * @param in the parcel containing the request information.
         * @see #CREATOR
         */
        public PaymentPreferenceRefreshCallback(final Parcel in) {
            // Restores the base callback state from the parcel that the CREATOR receives.
            super(in);
        }
    };

    /**
     * A token refresh callback.
     */
    static final class PaymentTokenRefreshCallback
            extends
                AbstractPaymentTokenRefreshCallback {

        /**
         * Indicates if this callback is executing the retried action (true).
         */
        private final boolean retry;

        /**
         * Creates a token refresh callback (optional: if in a retried sub
         * request).
         *
         * @param request the token request.
         * @param wrapperCallbackClassName a unique instance identifier for the
         *        wrapper callback instance.
         * @param isRetrySubRequest true if this instance is a retry processing
         *        request sub-request, false otherwise.
         */
        /* package */PaymentTokenRefreshCallback(
                final OrderAheadRequest request,
                        final String wrapperCallbackClassName,
                        final Boolean isRetrySubRequest) {

            // The base class keeps the request and the wrapper identifier, and only the retry flag
            // is added here.
            super(request, wrapperCallbackClassName);

            // A null flag is treated as false, so such an instance will ask for a retry in
            // shouldRetry.
            if (null == isRetrySubRequest) {
                retry = false;

            } else {
                retry = isRetrySubRequest;
            }
        }

        /**
         * Parcelable creator.
         */
        public static final Parcelable.Creator<PaymentTokenRefreshCallback> CREATOR
                = createCreator(PaymentTokenRefreshCallback.class);

        /**
         * Creates a callback from a parcel.
         *
         * @param inParcel The parcel
         */
        public PaymentTokenRefreshCallback(final Parcel inParcel) {
            // Base state is read first, then one byte, matching the order in which writeToParcel
            // writes them.
            super(inParcel);

            // Any byte other than 1 restores the flag as false.
            retry = 1 == inParcel.readByte();
        }

        /**
         * The third argument is not consulted, and the answer depends only on the stored flag.
         */
        @Override
        public final boolean shouldRetry(
                final FragmentActivity fragmentActivity, final ErrorResponse response,
                final boolean shouldBlockErrorHandling) {

            // An instance whose flag is false asks for one retry, and an instance whose flag is
            // true does not.
            return !retry;
        }

        /**
         * A not-found status that carries errors leads to the not-payment-eligible screen, and any
         * other error goes to the base handling.
         */
        @Override
        public final void onError(final FragmentActivity fragmentActivity,
                final ErrorResponse response, final boolean isRetrySubRequest) {

            // hasErrors() is checked before get(0), so the list has at least one entry when the
            // first error is read.
            if (ResponseCode.ERROR_NOT_FOUND == response.status && response.hasErrors()) {
                // Only the first error is forwarded to the screen, and any further ones are
                // dropped.
                final com.meldelia.levelup.core.model.Error error = response.errors.get(0);

                ((LevelUpCodeActivityB) fragmentActivity)
                        .startNotPaymentEligibleActivity(error);

            } else {
                super.onError(fragmentActivity, response, isRetrySubRequest);
            }
        }

        /**
         * The base state is written first and the retry flag last, which is the order the parcel
         * constructor reads them in.
         */
        @Override
        public final void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);

            // The boolean is stored as one byte, 1 or 0, because the parcel has no boolean write
            // here.
            dest.writeByte((byte) (retry ? 1 : 0));
        }
    }

    /**
     * We need to register for the payment method with a loader so that we can
     * set up the screen correctly once we've determined whether a default
     * payment method exists or not.
     */
    final class PaymentMethodLoaderCallbacks implements LoaderManager.LoaderCallbacks<AbstractPaymentMethod> {

        /**
         * Each creation builds a PaymentMethodLoader on the application context, and the loader id
         * and arguments are ignored.
         */
        @Override
        public Loader<AbstractPaymentMethod> onCreateLoader(
                final int id, final Bundle args) {

            return new PaymentMethodLoader(LevelUpCodeActivityB.this
                    .getApplicationContext());
        }

        /**
         * Builds the pager from the stored payment method, then syncs the scan text, the tip
         * selector and the one-time tutorial with the chosen page.
         */
        @Override
        public void onLoadFinished(
                final Loader<AbstractPaymentMethod> loader,
                final AbstractPaymentMethod data) {

            // With no payment method, the single-page adapter is set and no page listener is
            // attached in this branch, so paging never sends a preference update.
            if (null == data) {
                viewPager.setAdapter(new SingleCodePagerAdapter(getSupportFragmentManager()));
                showNoPaymentState();
                return;
            }

            // Stored for onPageSelected, which reads its preference type and preload amount, and
            // for onSaveInstanceState.
            paymentMethod = data;

            // Removing before adding keeps the listener registered once, even when the loader
            // delivers results more than once.
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.addOnPageChangeListener(pageChangeListener);
            // A new adapter comes with an empty fragment cache, so both pages are rebuilt with the
            // current overlay flag.
            viewPager.setAdapter(new CachedCodePagerAdapter(getSupportFragmentManager()));

            // -1 means no page has been picked in this instance yet. Once a page is chosen, later
            // loads keep it rather than resetting to the default.
            if (selectedPage == -1) {
                /*
                 * No page selected yet; pick the default page from the
                 * payment method.
                 */
                selectedPage = paymentMethod.isForceTwoTouchInStore() ? 1 : 0;
            }

            // Shows the chosen page; for example, a method that forces two touch in store opens on
            // page 1.
            viewPager.setCurrentItem(selectedPage);

            // Update the scan code text and tip selector for the selected page
            if (null != viewPager && selectedPage == 1) {
                // Page 1 shows the earn-rewards text with the loyalty icon and hides the tip
                // selector. This is the same switch that onPageSelected performs.
                scanCodeText.setText(ResourceIds.string.levelup_scan_to_earn_rewards);
                scanCodeText.setCompoundDrawablesWithIntrinsicBounds(
                        0, ResourceIds.drawable.levelup_ic_scan_code_loyalty, 0, 0);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out)
                        .hide(getTipSelectorFragment())
                        .commitAllowingStateLoss();
            } else {
                // Page 0 shows the rewards-and-pay text with the pay icon and brings the tip
                // selector back.
                scanCodeText.setText(ResourceIds.string.levelup_scan_to_earn_rewards_and_pay);
                scanCodeText.setCompoundDrawablesWithIntrinsicBounds(
                        0, ResourceIds.drawable.levelup_ic_scan_code_pay, 0, 0);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out)
                        .show(getTipSelectorFragment())
                        .commitAllowingStateLoss();
            }

            /*
             * If the toggle code overlay hasn't been shown, show it now.
             */
            if (!PreferenceStorage.getBoolean(
                    LevelUpCodeActivityB.this, TOGGLE_CODE_OVERLAY_SHOWN_KEY,
                    false)) {

                // The tutorial is added as a tagged dialog fragment without a container. The
                // preference flag is set as soon as it is added, so it is not shown again on later
                // loads even if it was never dismissed.
                final FullScreenTutorialDialogFragment fragment = new FullScreenTutorialDialogFragment();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(fragment, FullScreenTutorialDialogFragment.class.getName())
                        .commitAllowingStateLoss();

                /*
                 * Store so that we don't bother the user next time.
                 */
                PreferenceStorage.putBoolean(LevelUpCodeActivityB.this,
                        TOGGLE_CODE_OVERLAY_SHOWN_KEY, true);
            }
        }

        /**
         * The loader's result is not held anywhere that would need clearing here.
         */
        @Override
        public void onLoaderReset(final Loader<AbstractPaymentMethod> loader) {
            /*
             * There is nothing to do here.
             */
        }
    }

    /**
     * Updates the page colors while scrolling and sends a payment preference
     * update when a page is selected.
     */
    final class PageChangeListener
            implements
                ViewPager.OnPageChangeListener {

        /**
         * Fires repeatedly during a swipe, with positionOffset running from 0 toward 1 between
         * position and position + 1.
         */
        @Override
        public void onPageScrolled(final int position,
                final float positionOffset, final int positionOffsetPixels) {
            // An offset of exactly 0 means the pager has settled on position. The colors are then
            // set outright instead of blended.
            if (positionOffset == 0) {
                /*
                 * Position has stopped moving -- a different page has been
                 * shown.
                 */
                setPageColors(position);
                // Returning here skips the blend below, because at offset 0 it would give the
                // page-0 colors even when the pager has settled on page 1.
                return;
            }

            /*
             * Position is moving -- we're moving between pages.
             */
            blendPageColors(positionOffset);
        }

        /**
         * Scroll state changes are not needed here, because the colors follow onPageScrolled
         * alone.
         */
        @Override
        public void onPageScrollStateChanged(final int state) {
            /*
             * Don't care.
             */
        }

        /**
         * Sends a payment preference update for the page just selected and switches the scan text
         * and tip selector. A failed update is rolled back in
         * PaymentPreferenceRefreshCallback.onError.
         */
        @Override
        public void onPageSelected(final int position) {
            /*
             * Update the payment preference for the selected page.
             */

            showProgress();

            // Page 1 is the page whose flag goes into the preference as true.
            final boolean isSecondPage = (position == 1);

            // The preference combines the page flag with whether the payment method's type is
            // PRELOAD and its preload amount. This listener is attached only after a non-null
            // payment method was stored.
            final OrderAheadRequest request = new PaymentPreferenceRequestFactory(
                    LevelUpCodeActivityB.this, new DefaultJsonConverter()).newUpdatePaymentPreferenceRequest(
                    new PaymentPreference(
                            isSecondPage,
                            paymentMethod.getPaymentPreferenceType()
                                == PaymentPreferenceType.PRELOAD,
                            paymentMethod.getPreloadValueAmount()));

            // The callback hides the progress dialog on success, or rolls the page back and hides
            // it on error.
            final PaymentPreferenceRefreshCallback callback =
                    new PaymentPreferenceRefreshCallback(request);

            // The request has no content URI, so the parsed preference is not stored by this call.
            LevelUpWorkerFragment.startRequest(getSupportFragmentManager(), request, callback);

            // Recorded after the request starts. onLoadFinished later reuses it instead of the
            // payment method's default page.
            selectedPage = position;

            // Update the scan code text and tip selector for the selected page
            if (null != viewPager && selectedPage == 1) {
                // Same switch as in PaymentMethodLoaderCallbacks.onLoadFinished: page 1 gets the
                // loyalty text and a hidden tip selector.
                scanCodeText.setText(ResourceIds.string.levelup_scan_to_earn_rewards);
                scanCodeText.setCompoundDrawablesWithIntrinsicBounds(
                        0, ResourceIds.drawable.levelup_ic_scan_code_loyalty, 0, 0);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out)
                        .hide(getTipSelectorFragment())
                        .commitAllowingStateLoss();
            } else {
                // Page 0 gets the pay text and icon, and the tip selector is shown again.
                scanCodeText.setText(ResourceIds.string.levelup_scan_to_earn_rewards_and_pay);
                scanCodeText.setCompoundDrawablesWithIntrinsicBounds(
                        0, ResourceIds.drawable.levelup_ic_scan_code_pay, 0, 0);

                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out)
                        .show(getTipSelectorFragment())
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * A pager adapter that always shows only one Level Up Code fragment.
     */
    final class SingleCodePagerAdapter
            extends
                android.support.v4.app.FragmentStatePagerAdapter {

        /**
         * Used only when there is no payment method, which gives a pager with one page and no page
         * listener.
         */
        SingleCodePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * Every call builds a new code fragment, with no caching, and gives it the current overlay
         * flag.
         */
        @Override
        public final Fragment getItem(final int position) {
            final LevelUpCodeFragmentImpl fragment = new LevelUpCodeFragmentImpl();
            fragment.setCodeOverlayVisible(codeOverlayVisible);
            return fragment;
        }

        @Override
        public final int getCount() {
            // A fixed count of one page.
            return 1;
        }

    }
    /**
     * A pager adapter that shows two Level Up Code fragments.
     */
    final class CachedCodePagerAdapter
            extends
                android.support.v4.app.FragmentStatePagerAdapter {

        /**
         * A cache for LevelUp code fragments.
         */
        SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

        /**
         * Starts with an empty fragment cache, so the first getItem for each position builds a new
         * fragment.
         */
        CachedCodePagerAdapter(final FragmentManager fm) {
            super(fm);
        }

        /**
         * {@inheritDoc}
         * <p/>
         * Returns a cached fragment. If no fragment was found or the cache was
         * stale, a new one is generated.
         */
        @Override
        public final Fragment getItem(final int position) {
            // A fragment is rebuilt when the position was never cached or when its weak reference
            // has been cleared.
            if (fragments.get(position) == null ||
                    fragments.get(position).get() == null) {
                // New fragments take the current codeOverlayVisible. Fragments that already exist
                // are updated through setCodeOverlayVisible instead.
                final LevelUpCodeFragmentImpl fragment = new LevelUpCodeFragmentImpl();
                // Only a weak reference is stored, so the adapter does not keep a fragment alive
                // once nothing else refers to it.
                fragments.put(position, new WeakReference<>(fragment));

                ((AbstractLevelUpCodeFragment) fragment).setCodeOverlayVisible(codeOverlayVisible);
            }

            // Tip selectors and setCodeOverlayVisible call this directly, so they get the same
            // instance the pager shows for as long as it stays reachable.
            return fragments.get(position).get();
        }

        @Override
        public final int getCount() {
            // A fixed count of two pages, which the page toggle in
            // PaymentPreferenceRefreshCallback.onError relies on.
            return 2;
        }
    }

    /**
     * Stores the flag for fragments built later and pushes it to each page the adapter returns.
     */
    @Override
    protected final void setCodeOverlayVisible(final boolean codeOverlayVisibleIn) {
        // Set before the adapter check, so the flag still reaches pages built after the payment
        // method loads.
        codeOverlayVisible = codeOverlayVisibleIn;
        final android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) viewPager.getAdapter();

        // Before the payment method loader finishes, the pager has no adapter and only the stored
        // flag changes.
        if (null != adapter) {
            // Every page fragment is cast to AbstractLevelUpCodeFragment, which both adapters
            // build.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((AbstractLevelUpCodeFragment) adapter.getItem(i))
                        .setCodeOverlayVisible(codeOverlayVisibleIn);
            }
        }
    }

    /**
     * Whatever value is requested, the base class always receives false.
     */
    @Override
    protected final void setDeepMode(final boolean isDeep) {
        super.setDeepMode(false);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The base onCreate runs before the window flag and the content view are set.
        super.onCreate(savedInstanceState);

        /*
         * Disable screenshots.
         */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);

        // The title comes from a string resource and is set before the content view.
        setTitle(getString(ResourceIds.string.levelup_title_code));

        // setContentView must come before the view lookups below.
        setContentView(ResourceIds.layout.levelup_activity_code_b);

        // The background image is looked up without being required, because the layout may lack it
        // or hide it. The null and visibility check below handles both cases.
        backgroundImage = (ImageView) findViewById(ResourceIds.id.levelup_code_screen_background_image);
        scanCodeText = (TextView) ViewFinder.requireActivityView(
                this, ResourceIds.id.scan_code_text);

        viewPager = (ViewPager) ViewFinder.requireActivityView(this, ResourceIds.id.view_pager);
        backgroundView = ViewFinder.requireActivityView(this, ResourceIds.id.code_screen_background);

        // If the background image is shown, layer the backgrounds of both pages in it
        if (null != backgroundImage && backgroundImage.getVisibility() == View.VISIBLE) {
            // Layer 0 holds the page-0 background and layer 1 the page-1 background. Only layer
            // 1's alpha changes later, in setPageColors and blendPageColors.
            backgroundDrawable = new LayerDrawable(new Drawable[] {
                    ContextCompat.getDrawable(this, ResourceIds.drawable.levelup_activity_code_b_background),
                    ContextCompat.getDrawable(this, ResourceIds.drawable.levelup_activity_code_b_background_2)
            });
            // A non-null backgroundDrawable tells the color methods that the image is used, and
            // they then make backgroundView transparent.
            backgroundImage.setImageDrawable(backgroundDrawable);
        }

        // Show some horizontal padding on the pager
        final int horizontalPadding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                16.0f,
                getResources().getDisplayMetrics()
        );

        // With clipping off, the padding leaves the neighboring page visible at the edges. For
        // example, at density 2.0, 16dp is 32px, so the margin is 32px and each side has 64px of
        // padding.
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin(horizontalPadding);
        viewPager.setPadding(horizontalPadding * 2, 0, horizontalPadding * 2, 0);

        // The location permission fragment is added only on first creation. On recreation the
        // fragment manager restores the fragments that were added.
        if (null == savedInstanceState) {
            // Request system location permissions using the SystemPermissionFragment
            final SystemPermissionFragment permissionFragment = new SystemPermissionFragment();
            // An empty Bundle is passed along with the location permissions and the rationale
            // text.
            permissionFragment.setPermissionRequest(new Bundle(),
                    LocationRepository.locationPermissions.toArray(new String[0]),
                    getText(ResourceIds.string.levelup_system_permission_rationale_geo_location));

            // A plain commit is used here, which is allowed because onCreate runs before any state
            // has been saved.
            getSupportFragmentManager().beginTransaction()
                    .add(permissionFragment, SystemPermissionFragment.class.getName())
                    .commit();
        } else {
            // Restore the state we had.
            paymentMethod = savedInstanceState.getParcelable(PAYMENT_METHOD_KEY);
        }
    }

    /**
     * Clears any tip the tip selector holds whenever the screen returns to the foreground.
     */
    @Override
    public void onResume() {
        // The base onResume runs first.
        super.onResume();

        // The lookup is by the TipSelectorFragmentImpl tag and returns null when no fragment was
        // added under that tag.
        final AbstractTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();
        // With no tip selector added, there is nothing to reset.
        if (null != tipSelectorFragment) {
            tipSelectorFragment.reset();
        }
    }

    /**
     * Runs on every resume. It starts the broadcast, the app constants refresh and the session
     * check that drives the rest of the startup chain.
     */
    @Override
    public void onResumeFragments() {
        // The base method runs first.
        super.onResumeFragments();

        // A bool resource decides whether the user info setup fragment is added. It is added on
        // each call, under its class name as the tag.
        if (getResources().getBoolean(ResourceIds.bool.levelup_is_crashlytics_enabled)) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(new CrashlyticsUserInfoSetupFragment(),
                            CrashlyticsUserInfoSetupFragment.class.getName())
                    .commit();
        }

        // setPackage limits the broadcast to receivers in this app's own package.
        final Intent initIntent = new Intent(
                "com.meldelia.levelup.core.intent.action.APP_INITIALIZE");
        initIntent.setPackage(getPackageName());

        // Sent on each resume.
        sendBroadcast(initIntent);

        // Refresh app constants.
        final OrderAheadRequest appConstantsRequest = new AppConstantsRequestFactory(
                this, new DefaultJsonConverter()).newGetAppConstantsRequest(
                ApiSettings.getApiKey(this), (int) AppIdProvider.getAppId(this));

        // The result is stored under the app constants content URI.
        final AppConstantsRefreshCallback appConstantsCallback = new AppConstantsRefreshCallback(
                appConstantsRequest, AppConstantsRefreshCallback.class.getName());

        Uri appConstantsUri = AppConstantsContract.getContentUri(getApplicationContext());

        // Launched through startRequestIfNotRunning, while the other refreshes in this file use
        // startRequest.
        LevelUpWorkerFragment.startRequestIfNotRunning(getSupportFragmentManager(), appConstantsRequest,
                appConstantsCallback, appConstantsUri, null, null);

        // restartLoader forces a fresh session check each resume. Because onPause destroys this
        // loader, every resume runs the full chain again.
        getSupportLoaderManager().restartLoader(cursorLoaderId, null, new CursorLoaderCallbacks());
    }

    /**
     * The session loader is destroyed here, so no cursor result arrives and starts the token chain
     * while the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Only the cursor loader is destroyed, and the token and payment method loaders are left
        // as they are.
        getSupportLoaderManager().destroyLoader(cursorLoaderId);
    }

    /**
     * Saves the loaded payment method, which onCreate restores when savedInstanceState is not
     * null.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null payment method is saved as null and restores as null.
        outState.putParcelable(PAYMENT_METHOD_KEY, paymentMethod);
    }

    /**
     * Both screens this activity starts for a result are handled the same way, and other request
     * codes go to the base class.
     */
    @Override
    public void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        // Coming back canceled from the not-payment-eligible screen finishes this activity.
        if (ActivityResultCode.NOT_PAYMENT_ELIGIBLE.matches(requestCode)) {
            onOverlayBackPressed(resultCode);
            return;
        } else if (ActivityResultCode.LOGGED_OUT_LANDING.matches(requestCode)) {
            // Coming back canceled from the logged-out landing screen likewise finishes this
            // activity.
            onOverlayBackPressed(resultCode);
            return;
        }

        // Reached only for request codes not handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the tip when the user leaves the screen, for example by pressing Home.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        // The lookup may return null when no tip selector was added under its tag.
        AbstractTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();
        if (null != tipSelectorFragment) {
            tipSelectorFragment.reset();
        }
    }

    /**
     * Finishes this activity if the activity it launched was canceled.
     *
     * @param resultCode the result code set on the activity before it finished
     * @see #onActivityResult(int, int, Intent)
     */
    private void onOverlayBackPressed(final int resultCode) {
        // Only RESULT_CANCELED finishes this activity. Any other result leaves it open, and the
        // next resume checks the session again.
        if (Activity.RESULT_CANCELED == resultCode) {
            finish();
        }
    }

    /**
     * The tip selector gets the first chance to handle back, and only when it declines or is
     * absent does the activity handle it.
     */
    @Override
    public void onBackPressed() {
        // Found by tag; null means no tip selector was added.
        final AbstractTipSelectorFragment tipSelectorFragment = getTipSelectorFragment();

        // handleBackPressed returning true consumes the event, so the activity stays open.
        if (null == tipSelectorFragment || !tipSelectorFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Show the indeterminate progress dialog.
     */
    protected final void showProgress() {
        // At most one dialog at a time: while progressDialog is set, further calls do nothing.
        if (null == progressDialog) {
            // The null Integer is cast to pick the newInstance overload that takes an Integer.
            progressDialog = ProgressDialogFragment.newInstance((Integer) null);
            // commitAllowingStateLoss lets network callbacks show progress even after the state
            // has been saved, where a plain commit would throw.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(progressDialog, ProgressDialogFragment.class.getName())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Hide the indeterminate progress dialog.
     */
    protected final void hideProgress() {
        // Calling this with no dialog showing does nothing, so success and error paths can both
        // call it.
        if (null != progressDialog) {
            /*
             * Dismiss the progress dialog.
             */
            progressDialog.dismissAllowingStateLoss();
            // Cleared so the next showProgress builds a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Forwards each touch or key interaction to every page fragment the adapter returns.
     */
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Before the payment method loads there is no adapter, and nothing is forwarded.
        final android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) viewPager.getAdapter();
        // Covers both adapters: one page without a payment method, two pages with one.
        if (null != adapter) {
            // Each page is cast to UserInteractionListener, so every page fragment must implement
            // it.
            for (int i = 0; i < adapter.getCount(); i++) {
                ((UserInteractionListener) adapter.getItem(i))
                        .onUserInteraction();
            }
        }
    }

    /**
     * Returns the tip selector fragment, if one has been added.
     */
    private AbstractTipSelectorFragment getTipSelectorFragment() {
        // The tag is TipSelectorFragmentImpl's class name, so the lookup returns null when nothing
        // was added under that tag.
        return (AbstractTipSelectorFragment) getSupportFragmentManager().findFragmentByTag(
                TipSelectorFragmentImpl.class.getName());
    }

    /**
     * Start the not payment eligible activity with the given error.
     *
     * @param error the error from the API response. Can be null.
     */
    protected final void startNotPaymentEligibleActivity(final com.meldelia.levelup.core.model.Error error) {
        // Start the not payment eligible activity.
        final Intent intent = IntentFactory.createIntentForResource(this,
                ResourceIds.string.levelup_activity_not_payment_eligible);
        // The error may be null, as it is from onNotPaymentEligible.
        NotPaymentEligibleActivity.addErrorExtra(intent, error);
        // Started for a result, so a canceled return finishes this activity in onActivityResult.
        startActivityForResult(intent, ActivityResultCode.NOT_PAYMENT_ELIGIBLE.requestCode);
    }

    /**
     * When no payment method exists, show the no payment state.
     */
    protected final void showNoPaymentState() {
        // If no payment method, show no payment
        scanCodeText.setText(ResourceIds.string.levelup_scan_to_earn_rewards);
        // The loyalty icon for the no-payment state replaces the page icons, and the text and
        // background colors below replace the page colors.
        scanCodeText.setCompoundDrawablesWithIntrinsicBounds(
                0, ResourceIds.drawable.levelup_ic_scan_code_loyalty_no_payment, 0, 0);
        // Both colors are fixed values for the no-payment state and do not depend on any page.
        final int textColor = ContextCompat.getColor(this,
                ResourceIds.color.levelup_activity_code_b_scan_code_text_no_payment);
        final int backgroundColor = ContextCompat.getColor(this,
                ResourceIds.color.levelup_activity_code_b_scan_code_text_no_payment_background);
        scanCodeText.setTextColor(textColor);
        scanCodeText.setBackgroundColor(backgroundColor);

        // A non-null backgroundDrawable means the background image is in use. It is then swapped
        // for the no-payment image, and the color view goes transparent so the image shows
        // through.
        if (null != backgroundDrawable) {
            backgroundView.setBackgroundColor(Color.TRANSPARENT);
            backgroundImage.setImageResource(ResourceIds.drawable.levelup_activity_code_b_background_no_payment);
        }

        // The tip selector is hidden because without a payment method there is nothing to tip on.
        getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .hide(getTipSelectorFragment())
                .commitAllowingStateLoss();
    }

    /**
     * Given the selected page, set the page colors accordingly.
     *
     * @param position the currently selected page
     */
    protected final void setPageColors(final int position) {
        // Change the scan code background with no animation
        scanCodeText.setBackgroundColor(ContextCompat.getColor(this, position == 0
                ? ResourceIds.color.levelup_activity_code_b_scan_code_text_background
                : ResourceIds.color.levelup_activity_code_b_scan_code_text_background_2));

        // Change the page background with no animation
        backgroundView.setBackgroundColor(ContextCompat.getColor(this,
                backgroundDrawable != null ? android.R.color.transparent
                        : (position == 0
                                ? ResourceIds.color.levelup_activity_code_b_background
                                : ResourceIds.color.levelup_activity_code_b_background_2)));

        // Change scan code text color with no animation
        scanCodeText.setTextColor(ContextCompat.getColor(this, position == 0
                ? ResourceIds.color.levelup_activity_code_b_scan_code_text
                : ResourceIds.color.levelup_activity_code_b_scan_code_text_2));

        // The page-0 layer always stays opaque, so the top layer's alpha alone decides which
        // background shows.
        if (backgroundDrawable != null) {
            // Page 0 gives alpha 0, which hides the page-1 layer, and page 1 gives 255, which
            // covers page 0 completely.
            final int alpha = position == 0 ? 0 : 255;
            backgroundDrawable.getDrawable(1).setAlpha(alpha);
        }
    }

    /**
     * Blend the page background image and text color depending on the position
     * offset.
     *
     * @param positionOffset the current position offset, from 0 to 1
     */
    protected final void blendPageColors(final float positionOffset) {
        // Change scan code background
        scanCodeText.setBackgroundColor((Integer) argbEvaluator
                .evaluate(
                        positionOffset,
                        ContextCompat.getColor(this,
                                ResourceIds.color.levelup_activity_code_b_scan_code_text_background),
                        ContextCompat.getColor(this,
                                ResourceIds.color.levelup_activity_code_b_scan_code_text_background_2)));

        // Change the page background
        backgroundView.setBackgroundColor(backgroundDrawable != null
                ? Color.TRANSPARENT
                : ((Integer) argbEvaluator.evaluate(
                        positionOffset,
                        ContextCompat.getColor(this, ResourceIds.color.levelup_activity_code_b_background),
                        ContextCompat.getColor(this, ResourceIds.color.levelup_activity_code_b_background_2))).intValue());

        // Change scan code text color
        scanCodeText.setTextColor(((Integer) argbEvaluator.evaluate(
                positionOffset,
                ContextCompat.getColor(this, ResourceIds.color.levelup_activity_code_b_scan_code_text),
                ContextCompat.getColor(this, ResourceIds.color.levelup_activity_code_b_scan_code_text_2))).intValue());

        // Each color above moves linearly from its page-0 value to its page-1 value. At offset
        // 0.25, each is a quarter of the way toward page 1.
        if (backgroundDrawable != null) {
            // Fades in the page-1 layer in step. Offset 0.5 gives (int) 127.5 = 127, and the cast
            // truncates, so the layer reaches 255 only when the offset reaches 1.
            backgroundDrawable.getDrawable(1).setAlpha((int) (positionOffset * 255));
        }
    }

    /**
     * A custom code fragment.
     */
    public static final class LevelUpCodeFragmentImpl
            extends
                AbstractLevelUpCodeFragment {
    }

    /**
     * A {@link DialogFragment} that implements a full screen overlay tutorial
     * for the toggle overlay.
     */
    public static class FullScreenTutorialDialogFragment extends DialogFragment {
        /**
         * The tutorial content comes from a layout resource, and DialogFragment places this view
         * into the dialog built in onCreateDialog.
         */
        @Override
        public View onCreateView(final LayoutInflater inflater,
                                 final ViewGroup container, final Bundle savedInstanceState) {
            final View view = inflater.inflate(
                    ResourceIds.layout.levelup_code_screen_overlay_tutorial, container, false);

            // A tap anywhere on the overlay dismisses it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(final View v) {
                    FullScreenTutorialDialogFragment.this.dismiss();
                }
            });

            // The view is inflated without being attached; DialogFragment attaches it to the
            // dialog.
            return view;
        }

        /**
         * Builds a title-less dialog whose window covers the whole screen and uses the tutorial
         * overlay color as its background.
         */
        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            // The empty RelativeLayout only fills the dialog until DialogFragment sets the
            // onCreateView view as the content.
            final RelativeLayout layout = new RelativeLayout(getActivity());
            layout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));

            final Dialog dialog = new Dialog(requireActivity());
            // requestWindowFeature must be called before setContentView, or the dialog throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);

            final Window window = dialog.getWindow();
            // The window background takes the overlay color resource, so the screen behind shows
            // through only as far as that color allows.
            window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(
                    requireActivity(), ResourceIds.color.levelup_activity_code_b_tutorial_overlay_background)));
            // The size is set after the content view, so the window is stretched to full width and
            // height.
            window.setLayout(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            return dialog;
        }
    }

    /**
     * A seekbar fragment for selecting a percentage tip.
     */
    public static final class TipSelectorFragmentImpl
            extends
                AbstractSeekbarTipSelectorFragment {
        /**
         * Turns the seek bar value into a percentage tip; for example, 15 gives PercentageTip(15).
         */
        @Override
        public final Tip<PercentageTip> createTip(final int percentage) {
            return new PercentageTip(percentage);
        }

        @Override
        public final void onTipValueChanged(final int value) {
            // The base update runs before the code fragment gets the tip.
            super.onTipValueChanged(value);

            // requireActivity throws if the fragment is not attached, and the cast requires this
            // activity class.
            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            // Update the code fragment with the new tip.
            if (activity.viewPager.getAdapter() instanceof CachedCodePagerAdapter) {
                // Only the two-page adapter takes tips. With the single-page adapter the tip
                // changes nothing on the code.
                final CachedCodePagerAdapter adapter = (CachedCodePagerAdapter) activity.viewPager.getAdapter();
                final AbstractLevelUpCodeFragment fragment = (AbstractLevelUpCodeFragment)
                        adapter.getItem(0);

                // The tip goes to page 0, the only page where the tip selector is shown.
                fragment.setTip(createTip(value));
            }
        }
    }

    /**
     * A keypad fragment for selecting a tip in US cents.
     */
    public static final class DollarTipSelectorFragmentImpl
            extends
                AbstractKeypadTipSelectorFragment {

        /**
         * Slides the code on page 0 out of the keypad's way. When the keypad was previously
         * VISIBLE (0), the code moves up by its own height, and otherwise it moves back to 0.
         */
        @Override
        public final void onKeypadVisibilityChanged(final int previousVisibility) {

            // The cast requires this activity class.
            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            final android.support.v4.app.FragmentStatePagerAdapter adapter = (android.support.v4.app.FragmentStatePagerAdapter) activity.viewPager.getAdapter();
            // Page 0 is the pay page, and it is the only page whose code is moved.
            final Fragment code = adapter.getItem(0);

            // A view is animated only when the page fragment exists and has a view.
            if (null != code) {
                final View codeView = code.getView();

                if (null != codeView) {
                    // With a view 400px tall, a previous visibility of 0 animates translationY to
                    // -400. The duration comes from an integer resource.
                    ObjectAnimator.ofFloat(
                            codeView, "translationY",
                            previousVisibility == 0 ? -codeView.getHeight() : 0)
                            .setDuration(getResources().
                                    getInteger(ResourceIds.integer.levelup_short_animation_time)).start();
                }
            }
        }

        @Override
        public final void onTipValueChanged(final int value) {
            // The base update runs before the tip is sent to the code.
            super.onTipValueChanged(value);

            // requireActivity throws when the fragment is detached.
            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            // Update the code fragment with the new tip.
            if (activity.viewPager.getAdapter() instanceof CachedCodePagerAdapter) {
                // As with the seek bar selector, the tip is forwarded only when the two-page
                // adapter is set.
                final CachedCodePagerAdapter adapter = (CachedCodePagerAdapter) activity.viewPager.getAdapter();
                final AbstractLevelUpCodeFragment fragment = (AbstractLevelUpCodeFragment)
                        adapter.getItem(0);

                // The value is taken as US cents, so 250 gives USCentTip(250).
                fragment.setTip(new USCentTip(value));
            }
        }
    }

    /**
     * A fragment for selecting any tip.
     */
    public static final class CustomTipSelectorFragmentImpl
            extends
                CustomTipSelectorFragment {
        @Override
        public final void onTipValueChanged(final int value) {
            // The inherited handling runs first.
            super.onTipValueChanged(value);

            // The cast requires the host activity to be this class.
            final LevelUpCodeActivityB activity = (LevelUpCodeActivityB) requireActivity();

            // Update the code fragment with the new tip.
            if (activity.viewPager.getAdapter() instanceof CachedCodePagerAdapter) {
                // With the single-page adapter there is no pay page, so the tip is not forwarded.
                final CachedCodePagerAdapter adapter = (CachedCodePagerAdapter) activity.viewPager.getAdapter();
                final AbstractLevelUpCodeFragment fragment = (AbstractLevelUpCodeFragment)
                        adapter.getItem(0);

                // createTip here is the inherited one, so the tip type follows
                // CustomTipSelectorFragment.
                fragment.setTip(createTip(value));
            }
        }
    }
}
