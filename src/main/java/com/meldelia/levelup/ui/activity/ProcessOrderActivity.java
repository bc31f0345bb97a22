package com.meldelia.levelup.ui.activity;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.service.ContentProviderService;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loyalty.orderahead.OrderAheadOperations;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.IntentFactory;
import com.meldelia.levelup.ui.fragment.orderahead.ProcessingOrderActionListener;
import com.meldelia.levelup.ui.fragment.orderahead.ProcessingOrderFragment;
import com.meldelia.levelup.ui.fragment.orderahead.HideNetworkMessageListener;
import com.meldelia.levelup.ui.orderahead.review.LaunchSource;
import com.meldelia.levelup.ui.orderahead.review.ProcessingOrderCallback;
import com.meldelia.levelup.ui.orderahead.review.ProcessingOrderPresenter;
import com.meldelia.levelup.ui.orderahead.view.ReceiptView;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity;

import java.util.ArrayList;

import rx.android.schedulers.AndroidSchedulers;

/**
 * This activity handles launching and interacting with the {@link ProcessingOrderFragment}. This
 * activity also handles showing transitions to the final views after order processing (i.e.
 * {@link CompletedOrderActivity} and {@link OrderAheadActivity} or
 * {@link com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity}.)
 *
 * <p>To use, send an {@link Intent} with the required extras added via the provided static intent
 * extra helpers.
 */
public class ProcessOrderActivity extends BaseActivity implements ReceiptView {

    /**
     * The Fragment tag used for the {@link ProcessingOrderFragment}.
     */
    private static final String processingFragmentTag = ProcessingOrderFragment.class.getName();

    /**
     * The {@link Intent} extra key used to add the {@link LaunchSource}
     * through {@link #putLaunchSource(Intent, LaunchSource)}.
     */
    private static final String launchSourceExtra = ExtraKeys
            .createKey(ProcessOrderActivity.class, "launchSource");

    /**
     * Adds a {@link LaunchSource} extra to the {@link Intent} with the {@link #launchSourceExtra}
     * key.
     *
     * @param intent intent to add {@link LaunchSource} to.
     * @param launchSource the {@link LaunchSource} to add.
     */
    public static void putLaunchSource(@NonNull final Intent intent,
            @NonNull final LaunchSource launchSource) {
        // The value must be Serializable because onCreate reads it back with getSerializableExtra
        // and casts it to LaunchSource; without this extra the presenter is built with a null
        // launch source.
        intent.putExtra(launchSourceExtra, launchSource);
    }

    /**
     * The {@link Intent} extra key used to pass a phone number through {@link #putPhoneNumber(Intent, String)}.
     */
    private static final String phoneNumberExtra = ExtraKeys
            .createKey(ProcessOrderActivity.class, "phoneNumber");

    /**
     * Adds a {@link String} phone number to the {@link Intent} with the {@link #phoneNumberExtra} key.
     *
     * @param intent intent to add the phone number to.
     * @param phoneNumber the phone number.
     */
    public static void putPhoneNumber(@NonNull final Intent intent,
            @Nullable final String phoneNumber) {
        // A null phone number is stored as is and reaches the presenter unchanged.
        intent.putExtra(phoneNumberExtra, phoneNumber);
    }

    /** The {@link ProcessingOrderPresenter} driving this screen. */
    private ProcessingOrderPresenter presenter;

    /**
     * Where the event that is displayed in this screen originates from.
     */
    private LaunchSource launchSource;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.levelup_activity_process_order);

        OrderAheadOperations orderAheadOperations = new OrderAheadOperations
                (new OrderAheadRepository(this), new LocationStore(this));

        // Yields null when the launching intent never called putLaunchSource.
        launchSource = (LaunchSource) getIntent().getSerializableExtra(launchSourceExtra);

        final String phoneNumber = getIntent().getStringExtra(phoneNumberExtra);
        // The presenter is created once per activity instance, so a recreated activity starts with
        // a fresh presenter that holds no earlier subscriptions.
        presenter = new ProcessingOrderPresenter(orderAheadOperations, phoneNumber, launchSource);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is attached before the subscription starts, so callbacks from the status stream
        // always find this activity as their target.
        presenter.view = this;
        // Subscribing in onResume and unsubscribing both subscriptions in onPause keeps callbacks
        // from reaching a paused activity; every resume creates a new subscription.
        presenter.orderAheadOperations.observeOrderStatus().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProcessingOrderCallback(presenter));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both subscriptions must already be set by the presenter by the time the activity pauses,
        // otherwise these calls throw.
        presenter.orderSubscription.unsubscribe();
        presenter.statusSubscription.unsubscribe();
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed on purpose: the user only sees a toast and stays on the screen while
        // the order is processing.
        Toast.makeText(getApplicationContext(), ResourceIds.StringIds
                .levelup_order_ahead_processing_order_back_button_toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void hideContent() {
        // Hiding the content here means clearing the stored cart and its configuration, not
        // changing any view.
        cleanupCart();
    }

    @Override
    public final void showRetry() {
        Intent retryIntent = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_main);
        // Rebuilds the task with only the main activity, so the back stack leading to this screen
        // is dropped.
        TaskStackBuilder.create(this).addNextIntent(retryIntent).startActivities((Bundle) null);
    }

    @Override
    public final void showOrderNumber(@Nullable final String errorMessage) {
        final Intent resultData = new Intent();

        // A null message falls back to the generic error string, so the result extra always
        // carries text.
        String message = errorMessage;

        if (message == null) {
            message = getString(ResourceIds.StringIds.levelup_generic_error);
        }

        // The resource flag decides which screen's extra format the caller gets back; both
        // branches send the same message.
        if (getResources().getBoolean(ResourceIds.BoolIds.levelup_enable_review_order_activity)) {
            ReviewOrderActivity.withErrorMessage(resultData, message);
        } else {
            OrderAheadActivity.addReviewOrderErrorExtra(resultData, message);
        }

        // RESULT_CANCELED together with the error extra tells the caller that the order did not go
        // through.
        setResult(RESULT_CANCELED, resultData);
        finish();
    }

    @Override
    public final void finishView() {
        final ProcessingOrderFragment fragment = getProcessingFragment();
        // The slide-down runs only while the network message is showing; when the fragment is gone
        // or the message is hidden, nothing happens.
        if (fragment != null && fragment.isNetworkMessageVisible()) {
            final TextView messageView = fragment.networkMessageView;
            final int slideDownAnimation = ResourceIds.AnimIds.levelup_window_slide_down;
            final HideNetworkMessageListener animationListener = new HideNetworkMessageListener(fragment);
            final Animation animation = AnimationUtils.loadAnimation(fragment.getContext(), slideDownAnimation);
            animation.setAnimationListener(animationListener);
            ProcessingOrderFragment.startAnimation(messageView, animation);
        }
    }

    @Override
    public final void showStoreName(@Nullable String errorMessage) {
        if (getResources().getBoolean(ResourceIds.BoolIds.levelup_enable_review_order_activity)) {
            Intent reviewIntent = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_review_order);
            // Unlike showOrderNumber, the fallback here is a literal English string and not a
            // localized resource.
            ReviewOrderActivity.withErrorMessage(reviewIntent, errorMessage == null ? "Something went wrong" : errorMessage);
            startActivity(reviewIntent);
        } else {
            Intent orderAheadIntent = IntentFactory.createIntentForResource(this, ResourceIds.StringIds.levelup_activity_order_ahead);
            // In this branch errorMessage is passed through even when it is null.
            OrderAheadActivity.addReviewOrderErrorExtra(orderAheadIntent, errorMessage);
            startActivity(orderAheadIntent);
        }
        // This screen finishes after starting the next one, so it does not stay in the back stack.
        finish();
    }

    @Override
    public final boolean isAttached() {
        // The fragment counts as attached only while it can be found by its tag.
        return getProcessingFragment() != null;
    }

    @Override
    public final void showReceipt(final CompletedOrder completedOrder) {
        final Intent intent = IntentFactory.createIntent(this, getString(ResourceIds.StringIds.levelup_activity_completed_order));

        CompletedOrderActivity.putCompletedOrder(intent, completedOrder);

        final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
        // The completed-order intent goes through the TaskStackBuilder, so it opens as a new task
        // stack instead of stacking on top of this screen.
        taskStackBuilder.addNextIntentWithParentStack(intent);
        taskStackBuilder.startActivities((Bundle) null);
    }

    @Override
    public final void showEmpty() {
        // The order-ahead message set is used when there is no content; showProgress uses the
        // pay-screen set instead.
        showProcessingFragment(
                ResourceIds.ArrayIds.levelup_order_ahead_processing_order_messages,
                ResourceIds.ArrayIds.levelup_order_ahead_processing_order_message_durations);
    }

    /**
     * Show a processing fragment indicating a waiting state.
     */
    @Override
    public final void showProgress() {
        showProcessingFragment(
                ResourceIds.ArrayIds.levelup_pay_screen_processing_order_messages,
                ResourceIds.ArrayIds.levelup_pay_screen_processing_order_message_durations);
    }

    /**
     * Add the processing fragment to the stack.
     *
     * @param messageArrayId the array id containing display messages.
     * @param durationIdsArrayId the array id for display durations.
     */
    private void showProcessingFragment(final int messageArrayId, final int durationIdsArrayId) {
        // Each call adds a new fragment under the same tag, so if this runs twice the tag lookup
        // may return either instance.
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // The enter animation slides up and the exit animation slides down; the exit one plays
        // when this fragment is later removed.
        fragmentTransaction.setCustomAnimations(
                ResourceIds.AnimIds.levelup_window_slide_up,
                ResourceIds.AnimIds.levelup_window_slide_down);

        final ProcessingOrderFragment messageFragment = new ProcessingOrderFragment();
        // The presenter is set as a field and not stored in the arguments, so a fragment recreated
        // by the system comes back without it.
        messageFragment.presenter = presenter;

        final Bundle args = new Bundle();
        ProcessingOrderFragment.putMessageArgs(args, messageArrayId, durationIdsArrayId);
        // The loop type is read from an integer resource, so each build of the app can configure
        // how the messages cycle.
        final int type = getResources().getInteger(ResourceIds.IntegerIds.levelup_processing_order_message_loop_type);
        ProcessingOrderFragment.putMessageLoopType(args, type);
        messageFragment.setArguments(args);

        fragmentTransaction.add(
                ResourceIds.ViewIds.levelup_activity_content,
                messageFragment,
                processingFragmentTag);
        // This commit runs asynchronously, so getProcessingFragment may still return null until
        // the transaction has run.
        fragmentTransaction.commit();
    }

    @Override
    public final void showDate(@NonNull final String errorMessage) {
        final ProcessingOrderFragment fragment = getProcessingFragment();
        // Without an attached fragment the error is dropped silently.
        if (fragment != null) {
            // Setting the loop to null stops the cycling processing messages, so they do not
            // overwrite the error text.
            fragment.messageCycler = null;
            fragment.dismissButton.setVisibility(View.VISIBLE);
            fragment.dismissButton.setText(ResourceIds.StringIds.levelup_order_ahead_processing_order_action_button_modify);
            fragment.dismissButton.setOnClickListener(new ProcessingOrderActionListener(fragment, errorMessage));
            fragment.networkMessageView.setVisibility(View.VISIBLE);
            // The message view is made visible before its slide-up animation starts, so the
            // animation plays on a view that is shown.
            fragment.startAnimationRes(fragment.networkMessageView, ResourceIds.AnimIds.levelup_window_slide_up);
            fragment.networkMessageView.setText(errorMessage);
            fragment.errorIcon.setVisibility(View.VISIBLE);
            fragment.animationView.setVisibility(View.INVISIBLE);
            fragment.updateTextView.setText(ResourceIds.StringIds.levelup_order_ahead_processing_order_action_button_order_failed);
            fragment.updateTextView.setTextColor(fragment.getResources()
                    .getColor(ResourceIds.ColorIds.levelup_processing_order_network_error_background));
        }
    }

    @Override
    public final void hideProgress() {
        ProcessingOrderFragment fragment = getProcessingFragment();

        if (fragment != null) {
            fragment.showNetworkMessage();
        }
    }

    /**
     * A helper to find the {@link ProcessingOrderFragment}.
     *
     * @return the {@link ProcessingOrderFragment} or {@code null} if it's no longer attached.
     */
    private ProcessingOrderFragment getProcessingFragment() {
        // The lookup uses the same tag as showProcessingFragment, which is the fragment class
        // name.
        return (ProcessingOrderFragment) getSupportFragmentManager().findFragmentByTag(processingFragmentTag);
    }

    /**
     * Deletes every order ahead cart item and resets the cart configuration in the database.
     */
    private void cleanupCart() {
        // Clean up any order ahead cart remnants
        /* Define the URI for all items (i.e., the entire table) */
        final Uri uri = OrderAheadCartItemColumns.getContentUri(this);

        /* Construct an operation to delete every item in the item table */
        final ArrayList<ContentProviderOperation> ops =
                new ArrayList<ContentProviderOperation>();
        // A delete with no selection targets every row at this URI, so the whole cart is emptied
        // in one batch.
        ops.add(ContentProviderOperation.newDelete(uri).build());

        /* Ask the ContentProviderService to apply the batch of operations */
        ContentProviderService.applyBatch(this, uri.getAuthority(), ops, null);

        // Clean up cart configuration
        final ContentValues configValues =
                new OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setLastCartAddAt((Long) null)
                .setTipPercent(getResources().getInteger(ResourceIds.IntegerIds.levelup_order_ahead_default_tip_percent))
                .setSelectedReadyTime(null)
                .setSpecialInstructions((String)null).values;

        // The configuration is upserted instead of updated, so the reset also applies when no
        // configuration row exists yet; the tip goes back to the resource default and the other
        // fields are cleared to null.
        ContentValuesUtils.upsertRow(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                configValues,
                OrderAheadConfigurationColumns.getIdColumnName());
    }
}
