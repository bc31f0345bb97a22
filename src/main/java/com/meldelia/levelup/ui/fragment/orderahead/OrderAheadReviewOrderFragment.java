/*
 * Shows an order-ahead order for review and lets the user edit it and place it. A
 * ReviewOrderPresenter is built inside a loader; each user edit in the list goes to the presenter,
 * and the presenter calls back through the ReviewOrderView methods here to update the adapter, the
 * dialogs and the submit button. Navigation and activity launches are passed on to the host
 * activity through ReviewOrderCallbacks. An inline error message is kept in a field, written to
 * the saved state, and shown again when the view is rebuilt. Each error dialog is shown only when
 * no fragment with its tag is already present.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.repository.LocationStore;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loyalty.orderahead.OrderAheadOperations;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ErrorDialogShower;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.campaign.FocusHelper;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment;
import com.meldelia.levelup.ui.lists.ReviewOrderAdapter;
import com.meldelia.levelup.ui.loader.callback.ReviewOrderLoader;
import com.meldelia.levelup.ui.orderahead.callback.ReviewOrderCallbacks;
import com.meldelia.levelup.ui.orderahead.review.ReviewOrderPresenter;
import com.meldelia.levelup.ui.orderahead.view.ReviewOrderView;

import java.util.Date;
import java.util.List;

/**
 * Order Ahead only: Displays data for an order ahead order, then allows it to be placed.
 */
public class OrderAheadReviewOrderFragment extends AbstractContentFragment
        implements DollarTipDialogFragment.OnTipSelectedListener, ReviewOrderView {
    /**
     * Key for saving the inline error message in {@link #onSaveInstanceState(Bundle)}.
     */
    private static final String errorMessageKey =
            ExtraKeys.createKey(OrderAheadReviewOrderFragment.class, "errorMessage");

    /**
     * Identifies the {@link android.support.v4.app.DialogFragment} to use when the cart is invalid.
     */
    protected static final String cartInvalidErrorDialogTag =
            BasicDialogFragment.class.getName() + ".CART_INVALID_ERROR_DIALOG";
    /**
     * Identifies the {@link com.meldelia.levelup.ui.fragment.orderahead.OrderAheadReviewOrderFragment.ClearCartDialogFragment} to
     * use when an error response is received.
     */
    protected static final String clearCartDialogTag = ClearCartDialogFragment.class.getName();
    /**
     * Identifies the {@link android.support.v4.app.DialogFragment} to use when the customer's
     * contact info is required.
     */
    protected static final String contactInfoRequiredErrorDialogTag =
            BasicDialogFragment.class.getName() + ".CONTACT_INFO_REQUIRED_ERROR_DIALOG";
    /**
     * Identifies the {@link com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment}.
     */
    protected static final String dollarTipDialogTag = DollarTipDialogFragment.class.getName();
    /**
     * Id of the loader that creates the presenter.
     */
    protected static final int loaderId = IdGenerator.nextId();
    /**
     * Created in onViewCreated, so the view methods below that use it expect the view to exist
     * already.
     */
    protected ReviewOrderAdapter adapter;

    /**
     * The callbacks we expect the host activity to implement.
     */
    protected ReviewOrderCallbacks callbacks;
    /**
     * The {@link Button} to click to submit the order for processing.
     */
    protected Button submitButton;
    /**
     * Passed to the adapter when the order is shown.
     */
    protected boolean submitEnabled;

    /**
     * Cached pending error message when there is an inline error on screen.
     */
    private String inlineErrorMessage;
    /**
     * The presenter we'll use to get view data.
     */
    protected ReviewOrderPresenter presenter;

    /**
     * The host activity is cast to ReviewOrderCallbacks, so the host must implement that interface
     * or the cast throws ClassCastException.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbacks = (ReviewOrderCallbacks) getActivity();
        if (savedInstanceState != null) {
            // Bundle.getString returns null when the key is absent or was saved as null, and then
            // no error is restored.
            inlineErrorMessage = savedInstanceState.getString(errorMessageKey);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_review_order, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) ViewFinder.requireChildView(view,
                R.id.levelup_order_ahead_review_order_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The divider follows the layout manager's orientation, which is vertical by default for
        // LinearLayoutManager.
        recyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), layoutManager.getOrientation()));
        adapter = new ReviewOrderAdapter(requireContext());
        // Every handler except the dollar tip first clears any inline error and then passes the
        // new value to the presenter. All of them expect the loader to have set the presenter
        // already.
        adapter.setListener(new ReviewOrderAdapter.Listener() {
            @Override
            public final void onCartItemClicked(OrderAheadCartItem item) {
                OrderAheadReviewOrderFragment.this.clearInlineError();
                OrderAheadReviewOrderFragment.this.presenter.editCartItem(item);
            }

            @Override
            public final void onPhoneNumberChanged(String phoneNumber) {
                OrderAheadReviewOrderFragment.this.clearInlineError();
                OrderAheadReviewOrderFragment.this.presenter.setPhoneNumber(phoneNumber);
            }

            @Override
            public final void onReadyTimeSelected(Date date) {
                // A null date still reaches the presenter, but it leaves the current inline error
                // on screen.
                if (date != null) {
                    OrderAheadReviewOrderFragment.this.clearInlineError();
                }
                OrderAheadReviewOrderFragment.this.presenter.setReadyDate(date);
            }

            @Override
            public final void onSpecialInstructionsChanged(CharSequence instructions) {
                OrderAheadReviewOrderFragment.this.clearInlineError();
                // The CharSequence is converted to a String before it is handed on, so the
                // instructions must be non-null here.
                OrderAheadReviewOrderFragment.this.presenter.setSpecialInstructions(instructions.toString());
            }

            @Override
            public final void onTipPercentageSelected(int percentage) {
                OrderAheadReviewOrderFragment.this.clearInlineError();
                OrderAheadReviewOrderFragment.this.presenter.setTipPercent(percentage);
            }

            @Override
            public final void onDollarTipClicked(MonetaryValue value) {
                // The tag check keeps a second tip dialog from stacking on top of the first when
                // the button is tapped again. This fragment is passed as the listener, so the
                // chosen amount comes back through onTipSelected.
                if (OrderAheadReviewOrderFragment.this.requireFragmentManager()
                        .findFragmentByTag(OrderAheadReviewOrderFragment.dollarTipDialogTag) == null) {
                    DollarTipDialogFragment.newInstance(OrderAheadReviewOrderFragment.this, value)
                            .show(OrderAheadReviewOrderFragment.this.requireFragmentManager(),
                                    OrderAheadReviewOrderFragment.dollarTipDialogTag);
                }
            }
        });
        // Re-applies an error restored in onCreate. The adapter already exists at this point, so
        // showInlineError also sends the message to it and shows the content.
        if (inlineErrorMessage != null) {
            showInlineError(inlineErrorMessage);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With a fixed id, LoaderManager hands back an existing loader for that id instead of
        // creating a new one. createData builds the presenter, and onDataLoaded then receives it.
        getLoaderManager().initLoader(loaderId, null, new ReviewOrderLoader(requireContext()) {
            @Override
            public final void onDataLoaded(Object data) {
                // The submit button is looked up and wired only at this point. setTipAmount and
                // showAddCardDialog therefore depend on this callback having run first. The
                // content becomes visible once the presenter is in place.
                OrderAheadReviewOrderFragment.this.presenter = (ReviewOrderPresenter) data;
                OrderAheadReviewOrderFragment.this.submitButton = (Button) ViewFinder.requireChildView(
                        OrderAheadReviewOrderFragment.this.getView(),
                        R.id.levelup_order_ahead_review_order_submit_button);
                OrderAheadReviewOrderFragment.this.submitButton.setOnClickListener(
                        view -> OrderAheadReviewOrderFragment.this.presenter.submitOrder());
                OrderAheadReviewOrderFragment.this.setContentShown(true);
            }

            @Override
            public final Object createData() {
                // The dependency chain here is a context, then LocationStore and
                // OrderAheadRepository, then OrderAheadOperations, then the presenter.
                Context context = OrderAheadReviewOrderFragment.this.requireContext();
                LocationStore locationStore = new LocationStore(context);
                OrderAheadRepository repository = new OrderAheadRepository(context);
                OrderAheadOperations operations = new OrderAheadOperations(repository, locationStore);
                return new ReviewOrderPresenter(operations);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching here and resetting in onPause limits the presenter to driving this view while
        // the fragment is resumed. The presenter must already be set by the loader when this runs.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.reset();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes null when no error is shown, so onCreate will restore nothing.
        outState.putString(errorMessageKey, inlineErrorMessage);
    }

    @Override
    public final void clearCart() {
        callbacks.clearCart();
    }

    @Override
    public final void leaveReview() {
        callbacks.popBackStack();
    }

    @Override
    public final void showLoading() {
        setContentShown(false);
    }

    @Override
    public final void showLoadingDialog() {
        // Hides the soft keyboard for whichever view has focus. getCurrentFocus returns null when
        // nothing is focused, and then nothing happens.
        View currentFocus = requireActivity().getCurrentFocus();
        if (currentFocus != null) {
            FocusHelper.hideKeyboard(currentFocus);
        }
    }

    @Override
    public final boolean shouldAddCreditCard() {
        // This flag and the two below are read from boolean resources, so their values can differ
        // between resource configurations.
        return getResources()
                .getBoolean(R.bool.levelup_is_order_ahead_add_card_during_checkout_enabled);
    }

    @Override
    public final boolean isPhoneRequired() {
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_contact_info_enabled);
    }

    @Override
    public final boolean isContactInfoRequired() {
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_contact_info_required);
    }

    @Override
    public final void showAddCardPrompt() {
        callbacks.startAddCardActivity();
    }

    @Override
    public final void showCartItem(OrderAheadCartItem item) {
        callbacks.showMenuItemDetail(item);
    }

    @Override
    public final void processOrder(String phoneNumber) {
        callbacks.startProcessOrderActivity(phoneNumber);
    }

    @Override
    public final void resetMenu() {
        callbacks.resetMenu();
    }

    @Override
    public final void showCartInvalid() {
        // Same tag-check pattern as the tip dialog: repeated calls show at most one cart-invalid
        // dialog.
        if (requireFragmentManager().findFragmentByTag(cartInvalidErrorDialogTag) == null) {
            BasicDialogFragment.newInstance("", getString(R.string.levelup_order_ahead_cart_invalid_message))
                    .show(requireFragmentManager(), cartInvalidErrorDialogTag);
        }
    }

    @Override
    public final void showCartItems(List<OrderAheadCartItem> items) {
        adapter.showCartItems(items);
    }

    @Override
    public final void showError(ErrorResponse error) {
        if (requireFragmentManager().findFragmentByTag(clearCartDialogTag) == null) {
            ClearCartDialogFragment fragment = new ClearCartDialogFragment();
            // setMessage attaches a new Bundle as the dialog's arguments and stores the error text
            // in it. ErrorMessages turns the ErrorResponse into that text.
            fragment.setMessage(new Bundle(), ErrorMessages.errorMessage(requireContext(), error));
            fragment.show(requireFragmentManager(), clearCartDialogTag);
        }
    }

    @Override
    public final void showContactInfoRequired() {
        if (requireFragmentManager().findFragmentByTag(contactInfoRequiredErrorDialogTag) == null) {
            BasicDialogFragment.newInstance("",
                    getString(R.string.levelup_order_ahead_review_order_contact_info_required_message))
                    .show(requireFragmentManager(), contactInfoRequiredErrorDialogTag);
        }
    }

    @Override
    public final void showContent() {
        setContentShown(true);
    }

    @Override
    public final void setTipsVisible(boolean tipsVisible) {
        // The value is only stored here. It reaches the adapter at the next showOrder call, which
        // passes it as the submit-enabled argument.
        this.submitEnabled = tipsVisible;
    }

    @Override
    public final void showPhoneRequiredPrompt() {
        adapter.showPhoneRequiredPrompt();
    }

    @Override
    public final void showOrderError(ErrorResponse error) {
        new ErrorDialogShower(requireActivity(), error).show();
    }

    /**
     * The message is cached before the adapter check, so it is still saved when no view exists
     * yet. Once the view is built, onViewCreated re-applies it. When the adapter exists, the
     * message is shown under a title from a string resource and the content is made visible.
     */
    public final void showInlineError(String message) {
        this.inlineErrorMessage = message;
        if (adapter != null) {
            adapter.showInlineError(message, getString(R.string.levelup_order_ahead_review_order_inline_error_title));
            setContentShown(true);
        }
    }

    @Override
    public final void showSpecialInstructions(String instructions, int maxLength) {
        adapter.showSpecialInstructions(instructions, maxLength);
    }

    @Override
    public final void setTipPercentage(int titleId) {
        // The given resource id becomes the host activity's title.
        requireActivity().setTitle(titleId);
    }

    /**
     * Clears both the cached message and the adapter's error, so the adapter must exist when this
     * is called.
     */
    public final void clearInlineError() {
        inlineErrorMessage = null;
        adapter.clearInlineError();
    }

    @Override
    public final void showOrder(ViewableOrder order, OrderAheadConfiguration configuration) {
        // Both feature flags are read from resources each time an order is shown. They are passed
        // to the adapter together with submitEnabled.
        boolean readyTimePickerEnabled = getResources()
                .getBoolean(R.bool.levelup_is_order_ahead_ready_time_picker_enabled);
        boolean dollarTippingEnabled = getResources()
                .getBoolean(R.bool.levelup_is_order_ahead_dollar_tipping_enabled);
        adapter.showOrder(order, configuration, submitEnabled, dollarTippingEnabled, readyTimePickerEnabled);
    }

    @Override
    public final void setTipAmount(MonetaryValue value) {
        // The tip amount is formatted with its currency symbol and placed into the submit button's
        // label format.
        String text = getString(R.string.levelup_order_ahead_review_order_submit_button_format,
                value.getFormattedAmountWithCurrencySymbol(requireContext()));
        submitButton.setText(text);
    }

    @Override
    public final void showAddCardDialog() {
        // Replaces the submit button label with the add-card prompt.
        submitButton.setText(R.string.levelup_order_ahead_add_card_to_checkout);
    }

    @Override
    public final void onTipSelected(MonetaryValue value) {
        // Called by DollarTipDialogFragment with the chosen amount, which is passed to the
        // presenter as a dollar tip.
        presenter.setTipDollars(value);
    }

    public final void refreshOrder() {
        // Lets the host ask the presenter to request the order again.
        presenter.requestOrder();
    }

    /**
     * An error dialog with one positive button. The click is handled by a ClearCartClickListener
     * that is given this dialog.
     */
    public static class ClearCartDialogFragment extends DialogFragment {
        private static final String messageKey = ExtraKeys.createKey(ClearCartDialogFragment.class, "message");

        /**
         * Must be called before show, because onCreateDialog reads the message from the arguments.
         * The same Bundle object is stored by setArguments, so the put that follows is still seen.
         */
        public final void setMessage(Bundle arguments, CharSequence message) {
            super.setArguments(arguments);
            arguments.putCharSequence(messageKey, message);
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.levelup_error_dialog_title_default);
            // Reads the message that setMessage put into the arguments.
            builder.setMessage(getArguments().getCharSequence(messageKey));
            builder.setPositiveButton(R.string.levelup_order_ahead_clear_cart_positive_button_text,
                    new ClearCartClickListener(this));
            return builder.create();
        }
    }
}
