/*
 * Builds the review-order screen from an OrderInfo snapshot, the saved cards and two formatters.
 * reduce picks the screen status from missing payment and contact data, then stores the cart
 * items, phone and formatted total. transformItems rebuilds the row list in a fixed order: error,
 * location and ready time, upsell, contact, payment, cart, fee and tax lines, tip, credit, total
 * and instructions. Two rows are copied from the incoming list instead of rebuilt: the first of
 * view type 13 and the first of type 14 or 15.
 */
package com.meldelia.levelup.ui.screen.revieworder.items;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.Upsell;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.screen.common.Amount;
import com.meldelia.levelup.ui.screen.common.AmountFormatter;
import com.meldelia.levelup.ui.screen.common.CardTextFormatter;
import com.meldelia.levelup.ui.screen.common.OrderInfo;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderStatus;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderViewState;
import com.meldelia.levelup.ui.screen.revieworder.Tip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public final class ReviewOrderRowsAction extends OrderItemAdjuster {

    private final List<CreditCard> creditCards;

    private final AmountFormatter moneyFormatter;

    private final CardTextFormatter paymentCardFormatter;

    /**
     * When false, transformItems adds no payment header, card rows or spacer, and reduce marks a
     * missing payment method as Submitted even when cards are saved.
     */
    private final boolean showPayment;

    private final OrderInfo orderInfo;

    public ReviewOrderRowsAction(OrderInfo orderInfo,
                                 List<CreditCard> creditCards,
                                 AmountFormatter moneyFormatter,
                                 CardTextFormatter paymentCardFormatter,
                                 boolean showPayment) {
        Intrinsics.checkParameterIsNotNull(orderInfo, "orderInfo");
        Intrinsics.checkParameterIsNotNull(creditCards, "creditCards");
        Intrinsics.checkParameterIsNotNull(moneyFormatter, "moneyFormatter");
        Intrinsics.checkParameterIsNotNull(paymentCardFormatter, "paymentCardFormatter");
        this.orderInfo = orderInfo;
        this.creditCards = creditCards;
        this.moneyFormatter = moneyFormatter;
        this.paymentCardFormatter = paymentCardFormatter;
        this.showPayment = showPayment;
    }

    @Override
    public final ReviewOrderViewState reduce(ReviewOrderViewState viewState) {
        Intrinsics.checkParameterIsNotNull(viewState, "viewState");
        ReviewOrderViewState reduced = super.reduce(viewState);
        ReviewOrderStatus status;
        // A missing payment method is checked before missing contact info. Loading is chosen only
        // when payment is shown and at least one card is saved; e.g. showPayment true with no
        // cards gives Submitted.
        if (this.orderInfo.paymentMethodMissing) {
            if (this.showPayment && !this.creditCards.isEmpty()) {
                status = ReviewOrderStatus.Loading.INSTANCE;
            } else {
                status = ReviewOrderStatus.Submitted.INSTANCE;
            }
        } else if (this.orderInfo.configuration.contactInfoRequired && this.orderInfo.userPhone == null) {
            // Reached only when a payment method is present, contact info is required and no phone
            // is known.
            status = ReviewOrderStatus.Companion.contactInfoRequired();
        } else {
            status = ReviewOrderStatus.Finished.INSTANCE;
        }
        List<OrderAheadCartItem> list = this.orderInfo.cartItems;
        String str = this.orderInfo.userPhone;
        long total = this.orderInfo.total;
        // The total becomes an Amount that keeps the raw value next to its formatted text.
        return ReviewOrderViewState.copy(reduced, list, status, null, new Amount(total, this.moneyFormatter.format(total)), str, 4);
    }

    /**
     * Builds a label-and-amount row; transformItems passes view type 2 for plain lines, 4 for the
     * credit and 16 for the total.
     */
    private ReviewOrderItem row(int resId, long amount, int viewType) {
        return new ReviewOrderItem.AmountItem(resId, new Amount(amount, this.moneyFormatter.format(amount)), viewType);
    }

    private List<ReviewOrderItem> cartRows(List<OrderAheadCartItem> cartItems) {
        Iterable<OrderAheadCartItem> iterable = cartItems;
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (OrderAheadCartItem orderAheadCartItem : iterable) {
            String name = orderAheadCartItem.getName();
            // Name, amount and description must be non-null and id must be set; any missing value
            // throws and stops the whole row build.
            Intrinsics.checkExpressionValueIsNotNull(name, "it.name");
            Intrinsics.checkExpressionValueIsNotNull(orderAheadCartItem.getAmount(), "it.amount");
            long amount = orderAheadCartItem.getAmount().getAmount();
            AmountFormatter amountFormatter = this.moneyFormatter;
            Intrinsics.checkExpressionValueIsNotNull(orderAheadCartItem.getAmount(), "it.amount");
            Amount amount2 = new Amount(amount, amountFormatter.format(orderAheadCartItem.getAmount().getAmount()));
            Long id = orderAheadCartItem.getId();
            if (id == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(id, "it.id!!");
            long longValue = id.longValue();
            String description = orderAheadCartItem.getDescription();
            Intrinsics.checkExpressionValueIsNotNull(description, "it.description");
            arrayList.add(new ReviewOrderItem.CartItem(name, amount2, longValue, description));
        }
        return (List) arrayList;
    }

    /**
     * Gives the header's text to paymentCardFormatter, along with the first promoted card (or
     * null), whether a discount applies and whether any card is saved.
     */
    private ReviewOrderItem.HeaderItem paymentRow() {
        Iterator it = ((Iterable) this.creditCards).iterator();
        Object obj;
        // The loop ends with obj null when the iterator runs out, so an empty list or one with no
        // promoted card yields null.
        do {
            if (it.hasNext()) {
                obj = it.next();
            } else {
                obj = null;
                break;
            }
        } while (!((CreditCard) obj).isPromoted());
        CreditCard creditCard = (CreditCard) obj;
        return new ReviewOrderItem.HeaderItem(null, Integer.valueOf(ResourceIds.StringIds.levelup_order_ahead_review_order_payment_card), this.paymentCardFormatter.formatExpiration(creditCard, this.orderInfo.discountAmount > 0, !this.creditCards.isEmpty()), null, 7, 8);
    }

    /**
     * Removes duplicate cards (by equals), keeping the first copy unless a later duplicate is
     * promoted; that copy replaces it and moves to the end. E.g. [A, B, A*] with A* promoted gives
     * rows for [B, A*], while [A, B, A] gives [A, B].
     */
    private static List<ReviewOrderItem> savedCardRows(List<CreditCard> creditCards) {
        List<CreditCard> arrayList = new ArrayList();
        for (CreditCard creditCard : creditCards) {
            int indexOfCard = indexOfCard(arrayList, creditCard);
            if (indexOfCard == -1) {
                arrayList.add(creditCard);
            } else if (creditCard.isPromoted()) {
                arrayList.remove(indexOfCard);
                arrayList.add(creditCard);
            }
        }
        Iterable<CreditCard> ccs = arrayList;
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(ccs, 10));
        for (CreditCard creditCard2 : ccs) {
            arrayList2.add(new ReviewOrderItem.PaymentCardItem(creditCard2));
        }
        return (List) arrayList2;
    }

    /**
     * Linear search by equals, so removing duplicates costs time quadratic in the card count; -1
     * means not found.
     */
    private static int indexOfCard(List<CreditCard> list, CreditCard toFind) {
        int size = ((Collection) list).size();
        for (int i = 0; i < size; i++) {
            if (Intrinsics.areEqual((Object) toFind, (Object) (CreditCard) list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    // Bits 1, 2 and 8 of the mask drop title, titleRes and subtitleRes.
    private static ReviewOrderItem.HeaderItem headerRowWithDefaults$default(String title, Integer titleRes, Integer subtitleRes, int mask) {
        // Arguments whose bit is clear are kept as passed; bit 4 is never tested, so mask 13
        // (1+4+8) clears title and subtitleRes and keeps titleRes.
        if ((mask & 1) != 0) {
            title = null;
        }
        if ((mask & 2) != 0) {
            titleRes = null;
        }
        if ((mask & 8) != 0) {
            subtitleRes = null;
        }
        return headerRow(title, titleRes, subtitleRes);
    }

    private static ReviewOrderItem.HeaderItem headerRow(String title, Integer titleRes, Integer subtitleRes) {
        return new ReviewOrderItem.HeaderItem(title, titleRes, null, subtitleRes, 0, 16);
    }

    @Override
    public final List<ReviewOrderItem> transformItems(List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // The input list is only read; every output row is new, except the two rows reused below.
        ReviewOrderConfiguration configuration = this.orderInfo.configuration;
        List<ReviewOrderItem> rows = new ArrayList();
        Iterable<? extends ReviewOrderItem> iterable = items;
        Object obj = null;
        Object obj2 = null;
        // Finds the first row of view type 13; existingReadyTime is null if there is none,
        // including for an empty list.
        for (Object next : iterable) {
            if (((ReviewOrderItem) next).getViewType() == 13) {
                obj = 1;
            } else {
                obj = null;
            }
            if (obj != null) {
                obj = next;
                break;
            }
        }
        ReviewOrderItem existingReadyTime = (ReviewOrderItem) obj;
        // The same scan, for the first row whose view type is 15 or 14.
        for (Object next2 : iterable) {
            Object obj3;
            if (CollectionsKt.listOf(new Integer[]{Integer.valueOf(15), Integer.valueOf(14)}).contains(((ReviewOrderItem) next2).getViewType())) {
                obj3 = 1;
            } else {
                obj3 = null;
            }
            if (obj3 != null) {
                obj2 = next2;
                break;
            }
        }
        ReviewOrderItem tipOrUpsell = (ReviewOrderItem) obj2;
        // A configured error message always becomes the very first row.
        String str = configuration.errorMessage;
        if (str != null) {
            rows.add(new ReviewOrderItem.ErrorItem(str));
        }
        // The whole location section is skipped when locationTitle is empty.
        if (((CharSequence) this.orderInfo.locationTitle).length() > 0) {
            OrderInfo info = this.orderInfo;
            ArrayList locationRows = new ArrayList<>();
            // Without ready time choices the location is shown as one summary row.
            if (!info.configuration.readyTimeSelectionEnabled && info.availableTimes.isEmpty()) {
                locationRows.add(new ReviewOrderItem.ReadyTimeBannerItem(info.locationTitle, info.locationSubtitle, info.soonestAvailable));
            } else {
                locationRows.add(headerRowWithDefaults$default(null, Integer.valueOf(ResourceIds.StringIds.levelup_order_ahead_review_order_ready_time), null, 13));
                // soonestAvailable is put first when the list is non-empty and starts with a
                // different time; e.g. [12:30, 12:45] with soonest 12:15 gives [12:15, 12:30,
                // 12:45]. An empty list stays empty.
                List times = !info.availableTimes.isEmpty() && !Intrinsics.areEqual((Date) info.availableTimes.get(0), info.soonestAvailable)
                        ? CollectionsKt.plus((Collection) CollectionsKt.listOf(info.soonestAvailable), (Iterable) info.availableTimes) : info.availableTimes;
                // A reused row is added untouched, so the times list is applied only when a fresh
                // selector has to be built.
                if (existingReadyTime != null) {
                    locationRows.add(existingReadyTime);
                } else {
                    List readyDays = info.availableDays;
                    locationRows.add(new ReviewOrderItem.ReadyTimeSelectorItem(0, 0, readyDays, times));
                }
                locationRows.add(headerRowWithDefaults$default(null, Integer.valueOf(ResourceIds.StringIds.levelup_order_ahead_review_order_pickup_location), null, 13));
                locationRows.add(new ReviewOrderItem.LocationItem(info.locationTitle, info.locationSubtitle));
            }
            rows.addAll((Collection) locationRows);
        }
        ReviewOrderItem.UpsellList upsellList = this.orderInfo.upsells;
        if (upsellList != null) {
            Upsell upsell = upsellList.upsell;
            // Mask 14 keeps only the title, which is the upsell prompt, or null when upsellList
            // holds no upsell.
            rows.add(headerRowWithDefaults$default(upsell != null ? upsell.getPrompt() : null, null, null, 14));
            rows.add(upsellList);
        }
        // This is the same condition that makes reduce choose the contact-info status, so the
        // phone row is always built with a null number.
        if (configuration.contactInfoRequired && this.orderInfo.userPhone == null) {
            rows.add(headerRowWithDefaults$default(null, Integer.valueOf(ResourceIds.StringIds.levelup_order_ahead_review_order_contact_info), null, 13));
            rows.add(new ReviewOrderItem.PhoneNumberItem(this.orderInfo.userPhone));
        }
        int i;
        if (this.showPayment) {
            // The payment header is added even with no saved cards; the EmptyItem spacer follows
            // only when at least one card exists.
            rows.add(paymentRow());
            rows.addAll((Collection) savedCardRows(this.creditCards));
            if (!this.creditCards.isEmpty()) {
                i = 1;
            } else {
                i = 0;
            }
            if (i != 0) {
                rows.add(ReviewOrderItem.EmptyItem.INSTANCE);
            }
        }
        if (!this.orderInfo.cartItems.isEmpty()) {
            // Mask 5 clears only title, so this header keeps both the summary and tap-to-edit
            // resources.
            rows.add(headerRowWithDefaults$default(null, Integer.valueOf(ResourceIds.StringIds.levelup_order_ahead_review_order_summary), Integer.valueOf(ResourceIds.StringIds.levelup_order_ahead_review_order_tap_to_edit), 5));
            rows.addAll((Collection) cartRows(this.orderInfo.cartItems));
        }
        // The delivery and service fee rows appear only for positive values, and null or zero adds
        // nothing; the subtotal and tax rows are always added.
        Long l = this.orderInfo.deliveryFee;
        if (l != null) {
            long longValue = ((Number) l).longValue();
            if (longValue > 0) {
                rows.add(row(ResourceIds.StringIds.levelup_order_ahead_review_order_delivery_fee, longValue, 2));
            }
        }
        rows.add(row(ResourceIds.StringIds.levelup_order_ahead_review_order_subtotal, this.orderInfo.subTotal, 2));
        l = this.orderInfo.serviceFee;
        if (l != null) {
            long longValue = ((Number) l).longValue();
            if (longValue > 0) {
                rows.add(row(ResourceIds.StringIds.levelup_order_ahead_review_order_service_fee, longValue, 2));
            }
        }
        rows.add(row(ResourceIds.StringIds.levelup_order_ahead_review_order_tax, this.orderInfo.taxAmount, 2));
        // A reused tip or upsell row is kept as it was, so tipAmount is not reformatted into it;
        // otherwise a row is built from configuration.tip.
        ReviewOrderItem reviewOrderItem = tipOrUpsell;
        if (reviewOrderItem != null) {
            rows.add(reviewOrderItem);
        } else {
            int percent;
            reviewOrderItem = null;
            Tip tip = configuration.tip;
            // A Percent tip shows the configured percent next to the formatted tipAmount; a tip
            // that is neither Percent nor Monetary, null included, adds no row.
            if (tip instanceof Tip.Percent) {
                percent = ((Tip.Percent) configuration.tip).percent;
                reviewOrderItem = new ReviewOrderItem.TipPercentItem(percent, this.moneyFormatter.format(this.orderInfo.tipAmount));
            } else if (tip instanceof Tip.Monetary) {
                reviewOrderItem = new ReviewOrderItem.TipMonetaryItem(this.moneyFormatter.format(this.orderInfo.tipAmount));
            }
            if (reviewOrderItem != null) {
                rows.add(reviewOrderItem);
            }
        }
        // The credit row appears only for a positive discount; the total row is always added after
        // it.
        if (this.orderInfo.discountAmount > 0) {
            rows.add(row(ResourceIds.StringIds.levelup_order_ahead_review_order_credit, this.orderInfo.discountAmount, 4));
        }
        rows.add(row(ResourceIds.StringIds.levelup_order_ahead_review_order_total, this.orderInfo.total, 16));
        // The instructions header and field end the list only when special instructions are
        // allowed; the field gets the current text and its character limit.
        if (this.orderInfo.allowSpecialInstructions) {
            rows.add(headerRowWithDefaults$default(null, Integer.valueOf(ResourceIds.StringIds.levelup_order_ahead_review_order_special_instructions), null, 13));
            rows.add(new ReviewOrderItem.InstructionsItem(this.orderInfo.instructions, this.orderInfo.instructionsCharLimit));
        }
        return (List) rows;
    }
}
