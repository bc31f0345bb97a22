/*
 * Maps each integer view type of the review order list to the view holder that renders that row.
 * Every holder built here receives the event sender inherited from ViewHolderFactory, so taps and
 * edits in any row flow back as ReviewOrderEvent values to one consumer. The list supplies a view
 * type, createViewHolder picks the holder class with a switch, and a type with no holder ends the
 * call with an exception.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import android.view.ViewGroup;

import com.meldelia.levelup.ui.screen.mvvm.viewholder.ItemViewHolder;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ViewHolderFactory;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.BlankViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.FooterViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.HeaderViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.OptionsHeaderViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.OrderItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.OrderTotalViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.OrderTotalWithTipViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.PaymentOptionsViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.PhoneNumberViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.ReadyDayOptionsViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.ReadyTimeOptionsViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.TipOptionsViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.UpsellViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.instructions.InstructionsViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.viewholder.storedetails.StoreDetailsViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * View holder factory for the review order screen.
 */
public final class ReviewOrderAdapter extends ViewHolderFactory<ReviewOrderItem, ReviewOrderEvent> {

    /**
     * Constructor.
     *
     * @param eventSender event sender.
     */
    public ReviewOrderAdapter(
            final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        // The base class keeps this function, and the code below reads it as eventSender, so all
        // rows report to the same sender given here.
        super(eventSender);
    }

    /**
     * Each holder is cast to the raw ItemViewHolder so it can be returned under the shared
     * ReviewOrderItem/ReviewOrderEvent signature whatever its own type parameters are; the holder
     * is chosen only from viewType, so the number an item reports alone decides its layout.
     */
    @Override
    public ItemViewHolder<ReviewOrderItem, ReviewOrderEvent> createViewHolder(
            final ViewGroup viewGroup,
            final int viewType) {
        // View types 2, 4 and 16 share the blank view holder.
        switch (viewType) {
            // Every non-blank case passes the parent viewGroup and the shared event sender
            // straight to the holder's constructor.
            case 1:
                return (ItemViewHolder) new OrderItemViewHolder(viewGroup, eventSender);
            case 2:
                return (ItemViewHolder) createBlankViewHolder(viewGroup);
            case 3:
                return (ItemViewHolder) new HeaderViewHolder(viewGroup, eventSender);
            case 4:
                return (ItemViewHolder) createBlankViewHolder(viewGroup);
            case 5:
                return (ItemViewHolder) new OptionsHeaderViewHolder(viewGroup, eventSender);
            case 6:
                return (ItemViewHolder) new FooterViewHolder(viewGroup, eventSender);
            // Two total rows exist: type 7 builds the total that includes a tip and type 8 the
            // plain total, so switching between them means reporting a different view type.
            case 7:
                return (ItemViewHolder) new OrderTotalWithTipViewHolder(viewGroup, eventSender);
            case 8:
                return (ItemViewHolder) new OrderTotalViewHolder(viewGroup, eventSender);
            case 9:
                return (ItemViewHolder) new ReadyDayOptionsViewHolder(viewGroup, eventSender);
            case 10:
                return (ItemViewHolder) new TipOptionsViewHolder(viewGroup, eventSender);
            case 11:
                return (ItemViewHolder) new ReadyTimeOptionsViewHolder(viewGroup, eventSender);
            case 12:
                return (ItemViewHolder) new PhoneNumberViewHolder(viewGroup, eventSender);
            case 13:
                return (ItemViewHolder) new InstructionsViewHolder(viewGroup, eventSender);
            case 14:
                return (ItemViewHolder) new PaymentOptionsViewHolder(viewGroup, eventSender);
            case 15:
                return (ItemViewHolder) new UpsellViewHolder(viewGroup, eventSender);
            case 16:
                return (ItemViewHolder) createBlankViewHolder(viewGroup);
            // There is no case 17, so a view type of 17 falls to the default and throws, as does
            // any value below 1 or above 18.
            case 18:
                return (ItemViewHolder) new StoreDetailsViewHolder(viewGroup, eventSender);
            default:
                // A view type with no holder fails at once when the row is created, and the
                // message quotes the number, e.g. Invalid item view type "17".
                throw new IllegalArgumentException("Invalid item view type \"" + viewType + "\"");
        }
    }

    /**
     * Builds the blank holder for types 2, 4 and 16 in one place; each call makes a new instance,
     * so rows never share a holder.
     */
    private BlankViewHolder createBlankViewHolder(final ViewGroup group) {
        return new BlankViewHolder(group, eventSender);
    }
}
