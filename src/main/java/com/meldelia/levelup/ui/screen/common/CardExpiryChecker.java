package com.meldelia.levelup.ui.screen.common;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;

import java.util.Calendar;

/** Utility to check for card expiry. */
public final class CardExpiryChecker {
    /** Singleton instance of this class. */
    public static final CardExpiryChecker INSTANCE = new CardExpiryChecker();

    /** Prevent instantiation. */
    private CardExpiryChecker() {
        // Singleton
    }

    /**
     * Check if the given payment source has expired.
     *
     * @param card the card to check.
     * @return true if expired, otherwise false.
     */
    public static boolean isExpired(@NonNull final CreditCard card) {
        //CHECKSTYLE:OFF
        final Calendar calendar = Calendar.getInstance();
        //CHECKSTYLE:ON
        final boolean yearExpired =
                card.getExpirationYear() != null
                        && Integer.parseInt(card.getExpirationYear()) < calendar.get(Calendar.YEAR);
        // A null year makes both this and yearExpired false, so a card without a year is never
        // reported expired.
        final boolean sameYear =
                card.getExpirationYear() != null
                        && Integer.parseInt(card.getExpirationYear()) == calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0): a card month up to it is an earlier month.
        // Integer.parseInt throws NumberFormatException on a non-numeric month or year string.
        final boolean monthExpired =
                card.getExpirationMonth() != null
                        && Integer.parseInt(card.getExpirationMonth()) <= calendar.get(Calendar.MONTH);
        // A card from an earlier year has expired whatever its month.
        return yearExpired || (monthExpired && sameYear);
    }

    /**
     * Check if the given payment source expires on the current calendar month/year.
     *
     * @param paymentSource the payment source.
     * @return {@code true} if this payment source expires this month.
     */
    public static boolean expiresThisMonth(
            @NonNull final CreditCard paymentSource) {
        //CHECKSTYLE:OFF
        final Calendar calendar = Calendar.getInstance();
        //CHECKSTYLE:ON

        final boolean sameYear =
                paymentSource.getExpirationYear() != null
                        && Integer.parseInt(paymentSource.getExpirationYear())
                                == calendar.get(Calendar.YEAR);

        // noinspection MagicNumber
        final boolean sameMonth =
                paymentSource.getExpirationMonth() != null
                        && Integer.parseInt(paymentSource.getExpirationMonth())
                                - Calendar.getInstance().get(Calendar.MONTH)
                                == 1;
        // The difference of 1 bridges the zero-based Calendar month. In March, MONTH is 2, so a
        // card month of 3 gives 3 - 2 = 1 and counts as this month. Both the month and year must
        // be present and match the current year.
        return sameMonth && sameYear;
    }
};
