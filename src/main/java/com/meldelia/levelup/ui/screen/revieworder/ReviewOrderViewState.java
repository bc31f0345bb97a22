/*
 * Holds one snapshot of the review order screen: the cart contents, the order placing status, the
 * rows to display, the order total and the user's phone number. All fields are final, so a new
 * state comes from copy, which takes an earlier state, the replacement values and a bit mask
 * saying which fields to keep. equals and hashCode cover all five fields, so snapshots with equal
 * contents compare equal.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.screen.common.Amount;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewOrderViewState {
    /**
     * The constructor stores the list references it receives, so this state shares those lists
     * with whoever passed them in.
     */
    public final List<OrderAheadCartItem> cartItems;

    final ReviewOrderStatus status;

    public final List<ReviewOrderItem> items;

    final Amount total;

    final String userPhoneNumber;

    private ReviewOrderViewState(
            final List<OrderAheadCartItem> cartItems,
            final ReviewOrderStatus status,
            final List<ReviewOrderItem> items,
            final Amount total,
            final String userPhoneNumber) {
        this.cartItems = cartItems;
        this.status = status;
        this.items = items;
        this.total = total;
        this.userPhoneNumber = userPhoneNumber;
    }

    /**
     * Starting state: two empty lists, the Idle status, a zero total and a null phone number.
     */
    public ReviewOrderViewState() {
        this(
                new ArrayList<OrderAheadCartItem>(),
                ReviewOrderStatus.Idle.INSTANCE,
                new ArrayList<ReviewOrderItem>(),
                new Amount(0L, ""), null);
    }

    /**
     * Returns a copy of {@code receiver}; set bits of {@code mask} keep the receiver's value for
     * the matching argument.
     */
    public static ReviewOrderViewState copy(
            final ReviewOrderViewState receiver,
            final List cartItems,
            final ReviewOrderStatus status,
            final List items,
            final Amount total,
            final String userPhoneNumber,
            final int mask) {

        // Bit 1 keeps cartItems, 2 keeps status, 4 keeps items, 8 keeps total and 16 keeps
        // userPhoneNumber from the receiver; a cleared bit takes the argument, even a null one.
        // For example mask 29 (1 + 4 + 8 + 16) replaces only status, so passing Loading.INSTANCE
        // gives the same state now marked Loading.
        return new ReviewOrderViewState(
                (mask & 1) != 0 ? receiver.cartItems : cartItems,
                (mask & 2) != 0 ? receiver.status : status,
                (mask & 4) != 0 ? receiver.items : items,
                (mask & 8) != 0 ? receiver.total : total,
                (mask & 16) != 0 ? receiver.userPhoneNumber : userPhoneNumber);
    }

    public String toString() {
        return "ReviewOrderViewState(cartItems=" + this.cartItems + ", status=" + this.status + ", items=" + this.items + ", total=" + this.total + ", userPhoneNumber=" + this.userPhoneNumber + ")";
    }

    /**
     * Combines the five fields with 31 as multiplier, a null field counting as 0, in the same
     * order that equals compares them.
     */
    public int hashCode() {
        List cartItemsValue = this.cartItems;
        int result = (cartItemsValue != null ? cartItemsValue.hashCode() : 0) * 31;
        ReviewOrderStatus status = this.status;
        int result2 = (result + (status != null ? status.hashCode() : 0)) * 31;
        List items = this.items;
        int result3 = (result2 + (items != null ? items.hashCode() : 0)) * 31;
        Amount total = this.total;
        int result4 = (result3 + (total != null ? total.hashCode() : 0)) * 31;
        String userPhoneNumber = this.userPhoneNumber;
        return result4 + (userPhoneNumber != null ? userPhoneNumber.hashCode() : 0);
    }

    /**
     * Equal to itself at once; otherwise only to another state whose five fields are all equal
     * under Intrinsics.areEqual, so the lists are compared element by element.
     */
    public boolean equals(Object receiver) {
        if (this != receiver) {
            if (receiver instanceof ReviewOrderViewState) {
                ReviewOrderViewState other = (ReviewOrderViewState) receiver;
                if (Intrinsics.areEqual(this.cartItems, other.cartItems) && Intrinsics.areEqual(this.status, other.status) && Intrinsics.areEqual(this.items, other.items) && Intrinsics.areEqual(this.total, other.total) && Intrinsics.areEqual(this.userPhoneNumber, other.userPhoneNumber)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
