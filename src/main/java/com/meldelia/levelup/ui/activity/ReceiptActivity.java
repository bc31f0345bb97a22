package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.Order;
import com.meldelia.levelup.core.model.factory.json.InterstitialJsonFactory;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory;
import com.meldelia.levelup.core.net.request.factory.InterstitialRequestFactory;
import com.meldelia.levelup.core.net.request.factory.OrderRequestFactory;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.AbstractReceiptFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a Receipt for a given order UUID.
 * <p>
 * This activity runs two requests: one to refresh the order information from the API, and one to
 * load the interstitial campaign information associated with this order.
 * <p>
 * If the interstitial has not been shown when the fragments resume, it is requested again.
 */
public class ReceiptActivity extends BaseActivity {

    /**
     * Extra mapping to the order's UUID ({@link String}).
     */
    protected static final String orderUuidExtra =
            ExtraKeys.createKey(ReceiptActivity.class, "orderUuid");

    /**
     * Number of retry callbacks received so far.
     */
    protected int callbackCount;

    /**
     * Saved state key used to persist {@link #callbackCount}.
     */
    protected static final String callbackCountKey =
            ExtraKeys.createKey(ReceiptActivity.class, "mCallbackCount");

    /**
     * Adds a {@link ReceiptActivity}'s order UUID extra to the given {@link Intent}.
     *
     * @param intent the Intent to add the extra to.
     * @param orderUuid the order's UUID.
     */
    public static void putOrderUuid(@NonNull final Intent intent,
            @Nullable final String orderUuid) {
        // A null UUID is stored as is; onCreate then falls back to the push extra and throws if
        // that is missing too.
        intent.putExtra(orderUuidExtra, orderUuid);
    }

    /**
     * Concrete type version of {@link AbstractReceiptFragment}.
     */
    public static final class ReceiptFragment extends AbstractReceiptFragment {
        // No additional fields
    }

    /**
     * RefreshCallback handling the API request to refresh the order data.
     */
    public static final class OrderRefreshCallback extends AbstractRetryingRefreshCallback {
        /**
         * Default CREATOR for this callback.
         * @see AbstractRetryingRefreshCallback#createCreator(Class)
         */
        @NonNull
        public static final Parcelable.Creator<OrderRefreshCallback>CREATOR =
                createCreator(OrderRefreshCallback.class);

        /**
         * Create the callback around a request.
         *
         * @param request the {@link OrderAheadRequest} used to fetch the order.
         * @param workerFragmentTag that associated with {@link LevelUpWorkerFragment} that was
         * handling the call.
         */
        public OrderRefreshCallback(@NonNull final OrderAheadRequest request,
                @NonNull final String workerFragmentTag) {
            super(request, workerFragmentTag);
        }

        /**
         * Constructor intended to be used by the {@link #CREATOR}, via
         * {@link AbstractRetryingRefreshCallback#createCreator(Class)}.
         *
         * @see AbstractRetryingRefreshCallback#AbstractRetryingRefreshCallback(Parcel)
         *
         * @param in the parcel to read.
         */
        public OrderRefreshCallback(@NonNull final Parcel in) {
            super(in);
        }

        @Override
        public final void onRetry(@NonNull final FragmentActivity activity) {
            // The shared counter lives on the activity, so the order and interstitial callbacks
            // together move it toward the threshold of two.
            if (ReceiptActivity.incrementAndCheckRetry(activity)) {
                super.onRetry(activity);
            }
        }

        @Override
        @NonNull
        public final Parcelable parseResponse(@NonNull final Context context,
                @NonNull final ErrorResponse response) throws JSONException, LevelUpWorkerFragment.ResponseException {
            final OrderJsonFactory factory = new OrderJsonFactory();
            final JSONObject responseObject = new JSONObject(response.body);
            final Order order = factory.from(responseObject);
            // The parsed order is upserted by its uuid before it is returned, so the content query
            // in onCreate sees the fresh row.
            ContentValuesUtils.upsert(context, OrderColumns.getContentUri(context),
                    OrderColumns.toContentValues(order), "uuid");
            return order;
        }
    }

    /**
     * RefreshCallback handling the API request to refresh the interstitial data.
     */
    public static final class InterstitialRefreshCallback extends AbstractRetryingRefreshCallback {
        /**
         * Default CREATOR for this callback.
         * @see AbstractRetryingRefreshCallback#createCreator(Class)
         */
        @NonNull
        public static final Parcelable.Creator<InterstitialRefreshCallback>CREATOR =
                createCreator(InterstitialRefreshCallback.class);

        /**
         * Create the callback around a request.
         *
         * @param request the {@link OrderAheadRequest} used to fetch the interstitial.
         * @param workerFragmentTag that associated with {@link LevelUpWorkerFragment} that was
         * handling the call.
         */
        public InterstitialRefreshCallback(@NonNull final OrderAheadRequest request,
                @NonNull final String workerFragmentTag) {
            super(request, workerFragmentTag);
        }

        /**
         * Constructor intended to be used by the {@link #CREATOR}, via
         * {@link AbstractRetryingRefreshCallback#createCreator(Class)}.
         *
         * @see AbstractRetryingRefreshCallback#AbstractRetryingRefreshCallback(Parcel)
         *
         * @param in the parcel to read.
         */
        public InterstitialRefreshCallback(@NonNull final Parcel in) {
            super(in);
        }

        @Override
        public final void onRetry(@NonNull final FragmentActivity activity) {
            if (ReceiptActivity.incrementAndCheckRetry(activity)) {
                super.onRetry(activity);
            }
        }

        @MainThread
        @Override
        public final void onFailed(@NonNull final FragmentActivity activity,
                @NonNull final ErrorResponse response, final boolean localError) {
            // The base failure handling runs first; after it, the interstitial is cleared on the
            // fragment so the receipt shows none.
            super.onFailed(activity, response, localError);

            final ReceiptActivity receiptActivity = (ReceiptActivity)activity;
            final FragmentManager fragmentManager = receiptActivity.getSupportFragmentManager();
            final AbstractReceiptFragment fragment = (AbstractReceiptFragment)fragmentManager
                    .findFragmentByTag(AbstractReceiptFragment.class.getName());
            if (fragment != null) {
                fragment.setInterstitial((Interstitial)null);
            }
        }

        @Override
        public final boolean shouldRetry(@NonNull final FragmentActivity activity,
                @NonNull final ErrorResponse response, final boolean localErrorOccurred) {
            // Interstitial failures are never retried here; onResumeFragments requests the
            // interstitial again whenever it is not visible.
            return false;
        }

        @Override
        @Nullable
        public final Parcelable parseResponse(@NonNull final Context context,
                @NonNull final ErrorResponse response) throws JSONException, LevelUpWorkerFragment.ResponseException {
            final InterstitialJsonFactory factory = new InterstitialJsonFactory();
            final JSONObject responseObject = new JSONObject(response.body);
            return factory.from(responseObject);
        }

        @Override
        public final void onRefreshed(@NonNull final FragmentActivity activity,
                @NonNull final Parcelable parcelable) {
            final Interstitial interstitial = (Interstitial)parcelable;
            final ReceiptActivity receiptActivity = (ReceiptActivity)activity;
            final FragmentManager fragmentManager = receiptActivity.getSupportFragmentManager();
            final AbstractReceiptFragment fragment = (AbstractReceiptFragment)fragmentManager
                    .findFragmentByTag(AbstractReceiptFragment.class.getName());
            // Results that arrive after the fragment is gone are dropped.
            if (fragment != null) {
                fragment.setInterstitial(interstitial);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutIds.levelup_activity_receipt);

        setTitle(ResourceIds.StringIds.levelup_title_receipt);

        final String orderUuid = getOrderUuid(getIntent());

        // The activity can't run without an order UUID, so a missing one fails fast with both
        // accepted extra keys named in the message.
        if (orderUuid == null) {
            throw new IllegalArgumentException(String.format(Locale.US,
                    "Extra %s or %s is required", orderUuidExtra,
                    "com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));
        }

        // The fragment and the worker requests are added only on first creation; after a restore
        // the fragment manager brings them back, and only the counter must be read from the
        // bundle.
        if (savedInstanceState == null) {
            /* Configure this activity's content view */
            // Create and add the ReceiptFragment via the FragmentManager
            final ReceiptFragment container = new ReceiptFragment();
            // The last flag marks a launch from a push notification, which is the case whenever
            // the push extra is present on the intent.
            container.initArguments(new Bundle(), orderUuid,
                    getIntent().hasExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID"));

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(ResourceIds.ViewIds.levelup_activity_content, container, AbstractReceiptFragment.class.getName())
                    .commit();

            final Context applicationContext = getApplicationContext();

            final FragmentManager fm = getSupportFragmentManager();

            final AbstractRequestFactory service = new OrderRequestFactory(applicationContext, new DefaultJsonConverter());

            // Create and set up the order GET request
            final HttpRequest orderGetRequest = new HttpRequest(service.context, HttpMethod.GET, "v15",
                    StringUtils.format("orders/%s", orderUuid), null, null, service.accessTokenRetriever);

            // The query selects the single order row whose uuid matches, so the receipt can show
            // the stored copy while the GET refreshes it.
            LevelUpWorkerFragment.startRequest(fm, orderGetRequest, new OrderRefreshCallback(
                    orderGetRequest, OrderRefreshCallback.class.getName()), OrderColumns
                    .getContentUri(applicationContext), String.format(Locale.US, "%s = ?",
                    "uuid"), new String[] { orderUuid });

            // Load the interstitial section.
            loadInterstitial(getApplicationContext(), getSupportFragmentManager(), getOrderUuid(getIntent()));
        } else {
            /* If we're replaying the bundle, restore the counter too. */
            callbackCount = savedInstanceState.getInt(callbackCountKey, 0);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The counter is saved so the retry threshold survives recreation instead of starting
        // again at zero.
        outState.putInt(callbackCountKey, callbackCount);
    }

    @Override
    public void onResumeFragments() {
        super.onResumeFragments();

        /*
         * If the Interstitial is not shown, retry loading it now.
         */
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final AbstractReceiptFragment abstractReceiptFragment =
                (AbstractReceiptFragment)fragmentManager
                        .findFragmentByTag(AbstractReceiptFragment.class.getName());

        if (abstractReceiptFragment != null) {
            final View view = abstractReceiptFragment.getView();
            // requireChildView expects the button to be present in the receipt layout.
            final Button interstitialButton = (Button)ViewFinder.requireChildView(view,
                    ResourceIds.ViewIds.levelup_receipt_interstitial_button);
            final boolean isInterstitialVisible = interstitialButton.getVisibility() == View.VISIBLE;

            // A hidden button is treated as meaning the interstitial has not loaded, so every
            // resume without it sends another request.
            if (!isInterstitialVisible) {
                loadInterstitial(getApplicationContext(), getSupportFragmentManager(), getOrderUuid(getIntent()));
            }
        }
    }

    /**
     * Returns the value of the default/payment lib extra {@link #orderUuidExtra}
     * or, if that is null, the push library extra {@code NOTIFICATION_ORDER_UUID}.
     *
     * @param intent the intent of this activity.
     * @return the value, or null if neither extra exists on the intent.
     */
    @Nullable
    private static String getOrderUuid(@NonNull final Intent intent) {
        final String orderUuid = intent.getStringExtra(orderUuidExtra);

        // The activity's own extra takes precedence; the push extra is read only when it is
        // absent.
        return orderUuid == null
                ? intent.getStringExtra("com.meldelia.levelup.push.intent.extra.NOTIFICATION_ORDER_UUID")
                : orderUuid;
    }

    /**
     * Increments the callback count and checks whether a retry should occur.
     *
     * @param activity the {@link FragmentActivity} to retry operation on.
     * @return {@code true} once the callback count has reached two,
     *         {@code false} otherwise.
     */
    static boolean incrementAndCheckRetry(@NonNull final FragmentActivity activity) {
        ReceiptActivity receiptActivity = (ReceiptActivity)activity;
        receiptActivity.callbackCount++;
        // The first callback returns false and every later one returns true, for example a count
        // of 1 gives false and 2 gives true.
        return 2 <= receiptActivity.callbackCount;
    }

    /**
     * Loads the interstitial section inside the {@link AbstractReceiptFragment}
     * via the context and fragment manager.
     *
     * @param context the context
     * @param fragmentManager the {@link FragmentManager}.
     * @param orderId the order being interacted with
     */
    private static void loadInterstitial(
            @NonNull final Context context,
            @NonNull final FragmentManager fragmentManager,
            @NonNull final String orderId) {
        // Construct the request to refresh the interstitial campaign data
        final OrderAheadRequest request =
                new InterstitialRequestFactory(context, new DefaultJsonConverter())
                        .buildGetInterstitialRequest(orderId);

        // The request is added without a content query, so the interstitial is never read from or
        // written to local storage.
        LevelUpWorkerFragment.startRequest(fragmentManager,
                request,
                new InterstitialRefreshCallback(request, InterstitialRefreshCallback.class.getName()));
    }
}
