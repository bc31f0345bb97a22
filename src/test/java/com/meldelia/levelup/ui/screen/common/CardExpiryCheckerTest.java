/*
 * Checks CardExpiryChecker with two cards dated from the current month. This month's card is not
 * yet expired but expires this month. Last month's card is expired and no longer counts as
 * expiring this month.
 */
package com.meldelia.levelup.ui.screen.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelia.levelup.core.model.CreditCard;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;

/**
 * When a card counts as expired: after the last day of its month, and not before.
 */
public final class CardExpiryCheckerTest {

    @Test
    public void lastMonthsCardIsExpired_thisMonthsExpiresSoon() {
        final Calendar month = Calendar.getInstance();
        final CreditCard thisMonth = card(month);
        // Calendar.add also rolls the year, so in January the earlier card is dated December of
        // the previous year.
        month.add(Calendar.MONTH, -1);
        final CreditCard lastMonth = card(month);

        assertTrue(CardExpiryChecker.isExpired(lastMonth));
        assertFalse(CardExpiryChecker.expiresThisMonth(lastMonth));
        assertFalse(CardExpiryChecker.isExpired(thisMonth));
        assertTrue(CardExpiryChecker.expiresThisMonth(thisMonth));
    }

    private static CreditCard card(final Calendar month) {
        // Only the expiry fields matter here. Calendar months count from zero, so one is added and
        // the result padded to two digits; for example, March gives 03.
        return new CreditCard(null, false, null,
                String.format(Locale.US, "%02d", month.get(Calendar.MONTH) + 1),
                String.valueOf(month.get(Calendar.YEAR)), 1L, "0000", null, false, "Visa");
    }
}
