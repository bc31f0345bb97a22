/*
 * Closed set of outcomes for loading a loyalty campaign representation. There is one shared Empty
 * instance, three success cases that each wrap one loyalty type (item, spend or visit based), and
 * an Error carrying a message and the throwable. The private constructor lets only these nested
 * classes extend LoadResult, so a caller can tell a result apart with instanceof against exactly
 * five cases. The success and error types compare by value, and Companion.fromThrowable builds an
 * Error from a caught throwable.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.campaign.CampaignRepresentationItemBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationSpendBasedLoyaltyV1;
import com.meldelia.levelup.core.model.campaign.CampaignRepresentationVisitBasedLoyaltyV1;

/**
 * Outcome of loading a loyalty campaign representation.
 */
public abstract  class LoadResult {
    private LoadResult() {
    }

    public static final class Empty extends LoadResult {
        /**
         * Empty has no fields and keeps Object's identity equals, so code must compare against
         * this one instance.
         */
        public static final Empty INSTANCE = new Empty();

        private Empty() {
        }
    }

    public static final class SuccessItemBased extends LoadResult {

        @NonNull
		private final CampaignRepresentationItemBasedLoyaltyV1 loyalty;

		public SuccessItemBased(@NonNull final CampaignRepresentationItemBasedLoyaltyV1 loyalty) {
			this.loyalty = loyalty;
		}

		@Override
		public final boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof SuccessItemBased) {
				final SuccessItemBased other = (SuccessItemBased) o;
				// Equality follows the wrapped loyalty's equals. The null branch still matters
				// because @NonNull is only a lint hint and is not enforced at runtime.
				return loyalty == null ? other.loyalty == null : loyalty.equals(other.loyalty);
			}
			return false;
		}

		@Override
		public final int hashCode() {
			// Matches equals: equal loyalties give equal hash codes, and a null loyalty hashes to
			// 0.
			return loyalty != null ? loyalty.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return "SuccessItemBased(loyalty=" + loyalty + ")";
		}
	}

    public static final class SuccessSpendBased extends LoadResult {
		@NonNull
		private final CampaignRepresentationSpendBasedLoyaltyV1 loyalty;

		public SuccessSpendBased(@NonNull CampaignRepresentationSpendBasedLoyaltyV1 loyalty) {
			this.loyalty = loyalty;
		}

		@Override
		public final boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof SuccessSpendBased) {
				final SuccessSpendBased other = (SuccessSpendBased) o;
				// The instanceof check is on SuccessSpendBased, so a spend-based result never
				// equals an item-based or visit-based one, even if their loyalty objects compared
				// equal.
				return loyalty == null ? other.loyalty == null : loyalty.equals(other.loyalty);
			}
			return false;
		}

		@Override
		public final int hashCode() {
			return loyalty != null ? loyalty.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return "SuccessSpendBased(loyalty=" + loyalty + ")";
		}
	}

    public static final class SuccessVisitBased extends LoadResult {
		@NonNull
		private final CampaignRepresentationVisitBasedLoyaltyV1 loyalty;

		public SuccessVisitBased(@NonNull CampaignRepresentationVisitBasedLoyaltyV1 loyalty) {
			this.loyalty = loyalty;
		}

		@Override
		public final boolean equals(final Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof SuccessVisitBased) {
				final SuccessVisitBased other = (SuccessVisitBased) o;
				return loyalty == null ? other.loyalty == null : loyalty.equals(other.loyalty);
			}
			return false;
		}

		@Override
		public final int hashCode() {
			return loyalty != null ? loyalty.hashCode() : 0;
		}

		@Override
		public final String toString() {
			return "SuccessVisitBased(loyalty=" + loyalty + ")";
		}
	}

    public static final class Error extends LoadResult {

        @NonNull
        private final String error;

        @NonNull
        private final Throwable throwable;

        public Error(@NonNull final String error, @NonNull final Throwable throwable) {
            this.error = error;
            this.throwable = throwable;
        }

        @Override
        public final boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof Error) {
                final Error other = (Error) o;
                // Both the message and the throwable must match. Throwable keeps identity equals
                // unless a subclass overrides it, so two Errors are usually equal only when they
                // share the same throwable instance.
                return (error == null ? other.error == null : error.equals(other.error))
                        && (throwable == null ? other.throwable == null : throwable.equals(other.throwable));
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Example: message "x" (hash 120) and a throwable hashing to 7 give 120 * 31 + 7 =
            // 3727. Overflow wraps silently, which is harmless for a hash.
            return (error != null ? error.hashCode() : 0) * 31 + (throwable != null ? throwable.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "Error(error=" + error + ", throwable=" + throwable + ")";
        }
    }

    public static final LoadResult.Companion Companion = new LoadResult.Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Wraps a throwable in an {@link Error} result, using its message as the error text.
         *
         * @param throwable throwable
         * @return error result for the throwable
         */
        public static LoadResult fromThrowable(@NonNull final Throwable throwable) {
            // String.valueOf turns a null message into the text "null", so the error text is never
            // null; a new IOException() with no message yields error "null".
            return new Error(String.valueOf(throwable.getMessage()), throwable);
        }
    }

}
