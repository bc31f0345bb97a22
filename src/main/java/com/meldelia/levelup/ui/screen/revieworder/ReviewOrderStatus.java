/*
 * Describes where order placing stands, as one of a closed set of nested states. Idle, Loading,
 * Submitted and Finished are stateless singletons, while OrderError, InlineError and Invalid carry
 * a message as text, as a string resource id, or both. The states that carry data compare by their
 * fields, and each singleton has a private constructor and no equals, so a reference comparison
 * against its INSTANCE identifies it. Companion provides a ready-made Invalid for missing contact
 * information.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import com.meldelia.levelup.ui.ResourceIds;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model representing a status of order placing.
 */
public abstract class ReviewOrderStatus {

    /**
     * Represents error with the contents of the order.
     */
    public static final class OrderError extends ReviewOrderStatus {

        /**
         * An OrderError can carry a title, a literal message and a resource id at once; any of
         * them may be null, and all three must match for two errors to be equal.
         */
        final String errorTitle;

        final String errorMessage;

        final Integer errorMessageResId;

        public OrderError(
                final String errorTitle,
                final String errorMessage,
                final Integer errorMessageResId) {
            super();
            this.errorTitle = errorTitle;
            this.errorMessage = errorMessage;
            this.errorMessageResId = errorMessageResId;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof OrderError) {
                    final OrderError error = (OrderError) other;
                    if (Intrinsics.areEqual(errorTitle, error.errorTitle)
                            && Intrinsics.areEqual(errorMessage, error.errorMessage)
                            && Intrinsics.areEqual(errorMessageResId, error.errorMessageResId)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the fields as ((title * 31) + message) * 31 + resId, with a null field counting as
         * 0; with only a resId of 7 the result is 0 * 31 = 0, then 0 * 31 = 0, then 0 + 7 = 7.
         */
        @Override
        public int hashCode() {
            final String title = errorTitle;
            final int result = (title != null ? title.hashCode() : 0) * 31;
            final String message = errorMessage;
            final int result2 = (result + (message != null ? message.hashCode() : 0)) * 31;
            final Integer resId = errorMessageResId;
            return result2 + (resId != null ? resId.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "OrderError(errorTitle=" + errorTitle + ", errorMessage=" + errorMessage
                    + ", errorMessageResId=" + errorMessageResId + ")";
        }
    }

    /**
     * Represents an inline error.
     */
    public static final class InlineError extends ReviewOrderStatus {
        /**
         * Only a message string, null allowed; equals and hashCode follow it, and a null message
         * hashes to 0.
         */
        private final String errorMessage;

        public InlineError(final String errorMessage) {
            super();
            this.errorMessage = errorMessage;
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof InlineError) {
                    final InlineError error = (InlineError) other;
                    if (Intrinsics.areEqual(errorMessage, error.errorMessage)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            final String message = errorMessage;
            if (message != null) {
                return message.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "InlineError(errorMessage=" + errorMessage + ")";
        }
    }

    /**
     * Represents a terminal order placing event.
     */
    public static final class Finished extends ReviewOrderStatus {
        /**
         * The only instance, since the constructor is private, so every Finished is this object.
         */
        public static final ReviewOrderStatus.Finished INSTANCE = new ReviewOrderStatus.Finished();

        private Finished() {
            super();
        }
    }

    /**
     * Represents invalid inputs of the order.
     */
    public static final class Invalid extends ReviewOrderStatus {
        /**
         * It is set to null here and no constructor assigns it, so in practice equality and the
         * hash depend only on messageResId.
         */
        final String message = null;

        final Integer messageResId;

        /**
         * Set bits of {@code mask} mark arguments that are replaced by their defaults.
         */
        public Invalid(final Integer messageResId, final int mask) {
            // Only bit 2 of the mask is read: when it is set the resource id is dropped for null.
            // For example contactInfoRequired passes mask 1, and 1 & 2 is 0, so its resource id is
            // kept.
            this((mask & 2) != 0 ? null : messageResId);
        }

        /**
         * Every public constructor ends here, so messageResId is assigned exactly once.
         */
        private Invalid(
                final Integer messageResId) {
            super();
            this.messageResId = messageResId;
        }

        /**
         * Builds an Invalid with neither text nor resource id; it equals any other such Invalid.
         */
        public Invalid() {
            this(null);
        }

        @Override
        public boolean equals(final Object other) {
            if (this != other) {
                if (other instanceof Invalid) {
                    final Invalid invalid = (Invalid) other;
                    if (Intrinsics.areEqual(message, invalid.message)
                            && Intrinsics.areEqual(messageResId, invalid.messageResId)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * Because message is null, the first term is 0 * 31 = 0 and the hash reduces to the hash
         * of messageResId, or 0 when that is null.
         */
        @Override
        public int hashCode() {
            final String messageValue = message;
            final int result = (messageValue != null ? messageValue.hashCode() : 0) * 31;
            final Integer resId = messageResId;
            return result + (resId != null ? resId.hashCode() : 0);
        }

        @Override
        public String toString() {
            return "Invalid(message=" + message + ", messageResId=" + messageResId + ")";
        }
    }

    /**
     * Represents a submitted intent.
     */
    public static final class Submitted extends ReviewOrderStatus {
        /**
         * Submitted, Loading and Idle use the same single-instance pattern as Finished.
         */
        public static final ReviewOrderStatus.Submitted INSTANCE =
                new ReviewOrderStatus.Submitted();

        private Submitted() {
            super();
        }
    }

    /**
     * Represents active order loading state.
     */
    public static final class Loading extends ReviewOrderStatus {
        public static final ReviewOrderStatus.Loading INSTANCE = new ReviewOrderStatus.Loading();

        private Loading() {
            super();
        }
    }

    /**
     * Represents the idle state.
     */
    public static final class Idle extends ReviewOrderStatus {
        public static final ReviewOrderStatus.Idle INSTANCE = new ReviewOrderStatus.Idle();

        private Idle() {
            super();
        }
    }

    /**
     * Private, so only the classes nested here can be states.
     */
    private ReviewOrderStatus() {
    }

    /**
     * Static holder for the factory below; its constructor is private, so this field is the only
     * Companion.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new Invalid on each call carrying the contact-info-required string resource
         * id; separate results still compare equal because Invalid compares by value.
         */
        public static Invalid contactInfoRequired() {
            return new Invalid(
                    Integer.valueOf(
                            ResourceIds.StringIds.levelup_order_ahead_review_order_contact_info_required_message),
                    1);
        }
    }
}
