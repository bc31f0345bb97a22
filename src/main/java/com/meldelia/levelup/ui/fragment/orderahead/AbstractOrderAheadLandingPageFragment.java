/*
 * Builds the order ahead start screen from its arguments. The screen has an optional error line,
 * pickup and delivery buttons, a label for where the order goes, a menu button and one button per
 * suggested order. putArguments fills the arguments, and onViewCreated reads everything from them
 * once. Most clicks go straight to the abstract callbacks. Back and the label go through listener
 * objects that receive this fragment.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The order ahead landing page: pickup or delivery, where the order goes, the menu button and
 * the suggested orders. Subclasses act on the choices.
 */
public abstract class AbstractOrderAheadLandingPageFragment extends AbstractContentFragment {

    private static final String ARG_FULFILLMENT_TYPE =
            ExtraKeys.createKey(AbstractOrderAheadLandingPageFragment.class, "fulfillmentType");

    private static final String ARG_FULFILLMENT_LABEL =
            ExtraKeys.createKey(AbstractOrderAheadLandingPageFragment.class, "fulfillmentLabel");

    private static final String ARG_SUGGESTED_ORDERS =
            ExtraKeys.createKey(AbstractOrderAheadLandingPageFragment.class, "suggestedOrders");

    private static final String ARG_ERROR_MESSAGE =
            ExtraKeys.createKey(AbstractOrderAheadLandingPageFragment.class, "errorMessage");

    /**
     * Sets {@code args} as the arguments, filled with what the page shows.
     *
     * @param fulfillmentLabel where the order goes: the pickup location or delivery address
     * @param suggestedOrders the orders to offer again, or null
     * @param errorMessage an error to show, or null
     */
    public void putArguments(@NonNull final Bundle args,
            @NonNull final OrderConveyance.FulfillmentType fulfillmentType,
            @Nullable final CharSequence fulfillmentLabel,
            @Nullable final List<SuggestedOrder> suggestedOrders,
            @Nullable final CharSequence errorMessage) {
        setArguments(args);
        args.putSerializable(ARG_FULFILLMENT_TYPE, fulfillmentType);
        args.putCharSequence(ARG_FULFILLMENT_LABEL, fulfillmentLabel);
        // Without suggestions the key is left out, so onViewCreated reads null and adds no
        // buttons.
        if (null != suggestedOrders) {
            // The list is copied into an ArrayList, because the Bundle takes parcelable lists only
            // in that type.
            args.putParcelableArrayList(ARG_SUGGESTED_ORDERS, new ArrayList<>(suggestedOrders));
        }
        args.putCharSequence(ARG_ERROR_MESSAGE, errorMessage);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_landing, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle args = getArguments();
        // The type is read once, and the enabled states of the two buttons below depend on it.
        final OrderConveyance.FulfillmentType fulfillmentType =
                (OrderConveyance.FulfillmentType) args.getSerializable(ARG_FULFILLMENT_TYPE);

        view.findViewById(R.id.levelup_order_ahead_landing_back)
                .setOnClickListener(new LandingBackClickListener(this));

        final TextView error = view.findViewById(R.id.levelup_order_ahead_landing_error);
        final CharSequence errorMessage = args.getCharSequence(ARG_ERROR_MESSAGE);
        error.setText(errorMessage);
        // TextUtils.isEmpty covers both null and empty text, so the line is hidden whenever there
        // is no error.
        error.setVisibility(TextUtils.isEmpty(errorMessage) ? View.GONE : View.VISIBLE);

        // The type in use can't be chosen again; delivery shows only where it is offered.
        final View pickup = view.findViewById(R.id.levelup_order_ahead_landing_pickup);
        // With DELIVERY in use, pickup stays enabled and delivery is disabled. With PICKUP in use
        // it is the other way round.
        pickup.setEnabled(OrderConveyance.FulfillmentType.PICKUP != fulfillmentType);
        pickup.setOnClickListener(new FunctionClickListener(clicked -> {
            onPickupClicked();
            return null;
        }));
        final View delivery = view.findViewById(R.id.levelup_order_ahead_landing_delivery);
        delivery.setEnabled(OrderConveyance.FulfillmentType.DELIVERY != fulfillmentType);
        // Visibility follows a boolean resource and is separate from the enabled state. A hidden
        // delivery button is GONE and takes no space.
        delivery.setVisibility(getResources().getBoolean(
                R.bool.levelup_is_order_ahead_delivery_enabled) ? View.VISIBLE : View.GONE);
        delivery.setOnClickListener(new FunctionClickListener(clicked -> {
            onDeliveryClicked();
            return null;
        }));

        final TextView label = view.findViewById(R.id.levelup_order_ahead_landing_fulfillment_label);
        label.setText(args.getCharSequence(ARG_FULFILLMENT_LABEL));
        // The label also acts as the control for changing the pickup location or delivery address.
        label.setOnClickListener(new LandingSecondaryClickListener(this));

        view.findViewById(R.id.levelup_order_ahead_landing_view_menu)
                .setOnClickListener(new FunctionClickListener(clicked -> {
                    onViewMenuClicked();
                    return null;
                }));

        final LinearLayout suggestions =
                view.findViewById(R.id.levelup_order_ahead_landing_suggested_orders);
        final List<SuggestedOrder> suggestedOrders =
                args.getParcelableArrayList(ARG_SUGGESTED_ORDERS);
        // A missing list leaves the suggestions container empty.
        if (null != suggestedOrders) {
            for (final SuggestedOrder suggestedOrder : suggestedOrders) {
                final Button button = new Button(view.getContext());
                button.setText(suggestedOrder.getDescription());
                // Each lambda captures its own suggested order, so every button reports the order
                // it shows.
                button.setOnClickListener(new FunctionClickListener(clicked -> {
                    onSuggestedOrderClicked(suggestedOrder);
                    return null;
                }));
                suggestions.addView(button);
            }
        }
    }

    /**
     * The back button goes back.
     */
    void onBackClicked() {
        // Lets the activity handle back as if the system back key had been pressed.
        requireActivity().onBackPressed();
    }

    /**
     * The fulfillment label changes where the order goes.
     */
    void onSecondaryClicked() {
        // Only forwards to the subclass callback.
        onChangeFulfillmentClicked();
    }

    protected abstract void onPickupClicked();

    protected abstract void onDeliveryClicked();

    /**
     * Called to change the pickup location or delivery address.
     */
    protected abstract void onChangeFulfillmentClicked();

    protected abstract void onViewMenuClicked();

    protected abstract void onSuggestedOrderClicked(@NonNull SuggestedOrder suggestedOrder);
}
