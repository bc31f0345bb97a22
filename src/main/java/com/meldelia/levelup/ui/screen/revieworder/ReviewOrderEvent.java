/*
 * Defines the messages the review order screen passes along: user actions from rows such as tips,
 * ready day and time, phone number, instructions, payment cards, upsell items and item removal,
 * plus navigation and lifecycle signals such as Back, Dismiss and ScreenStarted. A handler tells
 * events apart by their type and reads the payload from that subclass's field. Events that
 * override equals and hashCode compare by their payload, while the others compare by identity, so
 * two separately created instances of them never count as equal.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.MenuItem;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state of its own; every payload lives in a subclass field.
 */
public abstract class ReviewOrderEvent {
    /**
     * Private, so only classes nested in this one can extend it, which keeps the set of events
     * closed.
     */
    private ReviewOrderEvent() {
        super();
    }

    public static final class InlineErrorChanged extends ReviewOrderEvent {
        /**
         * The message to show inline; it may be null, and equals, hashCode and toString all accept
         * that.
         */
        final String errorMessage;

        public InlineErrorChanged(final String errorMessage) {
            super();
            this.errorMessage = errorMessage;
        }

        /**
         * The same reference is equal at once; otherwise only another InlineErrorChanged with an
         * equal message is equal, and Intrinsics.areEqual treats two null messages as equal.
         */
        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof InlineErrorChanged) {
                    final InlineErrorChanged event = (InlineErrorChanged) other;
                    if (Intrinsics.areEqual(errorMessage, event.errorMessage)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * A null message hashes to 0, which keeps the hash consistent with equals treating two
         * nulls as equal.
         */
        @Override
        public int hashCode() {
            final String value = errorMessage;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "InlineError(errorMessage=" + errorMessage + ")";
        }
    }

    /**
     * Has no fields and no equals override, so each PlaceOrder equals only itself; test it with
     * instanceof rather than comparing to a new instance.
     */
    public static final class PlaceOrder extends ReviewOrderEvent {
        public PlaceOrder() {
            super();
        }
    }

    /**
     * No equals or hashCode override, so two selections of the same card are still different
     * events.
     */
    public static final class PaymentCardSelected extends ReviewOrderEvent {
        final CreditCard card;

        public PaymentCardSelected(final CreditCard card) {
            super();
            this.card = card;
        }
    }

    /**
     * Back and Dismiss are field-less markers like PlaceOrder and compare by identity.
     */
    public static final class Back extends ReviewOrderEvent {
        public Back() {
            super();
        }
    }

    public static final class Dismiss extends ReviewOrderEvent {
        public Dismiss() {
            super();
        }
    }

    /**
     * Names the removed entry by its long id only; like PaymentCardSelected it compares by
     * identity.
     */
    public static final class ItemRemoved extends ReviewOrderEvent {
        final long itemId;

        public ItemRemoved(final long itemId) {
            super();
            this.itemId = itemId;
        }
    }

    /**
     * Pairs the chosen menu item with the id of the upsell it came from; equality needs both to
     * match.
     */
    public static final class UpsellItemSelected extends ReviewOrderEvent {

        final MenuItem item;

        final long upsellId;

        public UpsellItemSelected(final MenuItem item, final long upsellId) {
            super();
            this.item = item;
            this.upsellId = upsellId;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof UpsellItemSelected) {
                    final UpsellItemSelected event = (UpsellItemSelected) other;
                    if (Intrinsics.areEqual(item, event.item) && upsellId == event.upsellId) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Multiplies the item's hash by 31 and adds the long id folded to an int by xoring its
         * high and low halves; for example a null item with upsellId 5 gives 0 * 31 + (5 ^ 0) = 5.
         */
        @Override
        public int hashCode() {
            final MenuItem value = item;
            final int result = (value != null ? value.hashCode() : 0) * 31;
            final long id = upsellId;
            return result + (int) (id ^ id >>> 32);
        }

        @Override
        public String toString() {
            return "UpsellItemSelected(item=" + item + ", upsellId=" + upsellId + ")";
        }
    }

    /**
     * Carries the tip as display text rather than a number; two clicks with the same text are
     * equal events.
     */
    public static final class DollarTipClicked extends ReviewOrderEvent {

        private final String tipDisplay;

        public DollarTipClicked(
                final String tipDisplay) {
            super();
            this.tipDisplay = tipDisplay;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof DollarTipClicked) {
                    final DollarTipClicked event = (DollarTipClicked) other;
                    if (Intrinsics.areEqual(tipDisplay, event.tipDisplay)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final String value = tipDisplay;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "DollarTipClicked(tipDisplay=" + tipDisplay + ")";
        }
    }

    /**
     * Carries the percent tip as a plain int, compared with == in equals.
     */
    public static final class PercentTipChanged extends ReviewOrderEvent {
        final int tip;

        public PercentTipChanged(final int tip) {
            super();
            this.tip = tip;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof PercentTipChanged) {
                    final PercentTipChanged event = (PercentTipChanged) other;
                    if (tip == event.tip) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The int itself serves as the hash, so equal tips hash alike; for example a tip of 15
            // hashes to 15.
            return tip;
        }

        @Override
        public String toString() {
            return "PercentTipChanged(tip=" + tip + ")";
        }
    }

    /**
     * ReadyDaySelected and ReadyTimeSelected carry the same Date payload but are separate types,
     * so the instanceof check keeps a day event from ever equaling a time event with the same
     * date.
     */
    public static final class ReadyDaySelected extends ReviewOrderEvent {

        /**
         * Equality and hash follow the Date's instant, so two events built from separate Date
         * objects for the same moment are equal.
         */
        final Date date;

        public ReadyDaySelected(final Date date) {
            super();
            this.date = date;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof ReadyDaySelected) {
                    final ReadyDaySelected event = (ReadyDaySelected) other;
                    if (Intrinsics.areEqual(date, event.date)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final Date value = date;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "ReadyDaySelected(date=" + date + ")";
        }
    }

    public static final class ReadyTimeSelected extends ReviewOrderEvent {

        final Date date;

        public ReadyTimeSelected(final Date date) {
            super();
            this.date = date;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof ReadyTimeSelected) {
                    final ReadyTimeSelected event = (ReadyTimeSelected) other;
                    if (Intrinsics.areEqual(date, event.date)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final Date value = date;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "ReadyTimeSelected(date=" + date + ")";
        }
    }

    /**
     * Same payload shape as DollarTipClicked but a separate type, so a DollarTipChanged never
     * equals a DollarTipClicked with the same text.
     */
    public static final class DollarTipChanged extends ReviewOrderEvent {

        final String tipDisplay;

        public DollarTipChanged(final String tipDisplay) {
            super();
            this.tipDisplay = tipDisplay;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof DollarTipChanged) {
                    final DollarTipChanged event = (DollarTipChanged) other;
                    if (Intrinsics.areEqual(tipDisplay, event.tipDisplay)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final String value = tipDisplay;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "DollarTipChanged(tipDisplay=" + tipDisplay + ")";
        }
    }

    /**
     * The phone number text as given, null allowed; no formatting or checking happens here.
     */
    public static final class PhoneNumberChanged extends ReviewOrderEvent {
        final String phoneNumber;

        public PhoneNumberChanged(final String phoneNumber) {
            super();
            this.phoneNumber = phoneNumber;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof PhoneNumberChanged) {
                    final PhoneNumberChanged event = (PhoneNumberChanged) other;
                    if (Intrinsics.areEqual(phoneNumber, event.phoneNumber)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final String value = phoneNumber;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "PhoneNumberChanged(phoneNumber=" + phoneNumber + ")";
        }
    }

    /**
     * Free-text instructions, null allowed; a null value hashes to 0.
     */
    public static final class InstructionsChanged extends ReviewOrderEvent {
        final String instructions;

        public InstructionsChanged(final String instructions) {
            super();
            this.instructions = instructions;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof InstructionsChanged) {
                    final InstructionsChanged event = (InstructionsChanged) other;
                    if (Intrinsics.areEqual(instructions, event.instructions)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final String value = instructions;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "InstructionsChanged(instructions=" + instructions + ")";
        }
    }

    /**
     * Unlike PaymentCardSelected, this event compares by its card through CreditCard.equals, so
     * two additions of equal cards are equal events.
     */
    public static final class PaymentCardAdded extends ReviewOrderEvent {
        final CreditCard card;

        public PaymentCardAdded(final CreditCard card) {
            super();
            this.card = card;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof PaymentCardAdded) {
                    final PaymentCardAdded event = (PaymentCardAdded) other;
                    if (Intrinsics.areEqual(card, event.card)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final CreditCard value = card;
            if (value != null) {
                return value.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "PaymentCardAdded(card=" + card + ")";
        }
    }

    /**
     * The screen has started; the view model seeds it so the order loads without a view event.
     */
    public static final class ScreenStarted extends ReviewOrderEvent {
        public ScreenStarted() {
            super();
        }
    }

    /**
     * The user asked to add a payment card.
     */
    public static final class AddPaymentCardTapped extends ReviewOrderEvent {
        public AddPaymentCardTapped() {
            super();
        }
    }
}
