/*
 * Checks how amounts in cents become display strings, both through CurrencyAmountFormatter and
 * through MonetaryValue's cent-stripped form. Robolectric's application context supplies the app's
 * format resources.
 */
package com.meldelia.levelup.ui.screen.common;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.meldelia.levelup.core.model.MonetaryValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Money as the screens show it: cents with the currency symbol, through the app's formats.
 */
@RunWith(RobolectricTestRunner.class)
public final class CurrencyAmountFormatterTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void formatsCentsWithSymbolAndSign() {
        final AmountFormatter formatter = new CurrencyAmountFormatter(context);
        assertEquals("$12.50", formatter.format(1250));
        assertEquals("$0.05", formatter.format(5));
        // The minus sign goes before the currency symbol, so -307 cents gives -$3.07.
        assertEquals("-$3.07", formatter.format(-307));
    }

    @Test
    public void centStrippedDropsOnlyZeroCents() {
        // 1200 cents has no cents and loses its decimals in either sign, while 1201 keeps them.
        assertEquals("$12", new MonetaryValue(1200)
                .getFormattedCentStrippedAmountWithCurrencySymbol(context));
        assertEquals("-$12", new MonetaryValue(-1200)
                .getFormattedCentStrippedAmountWithCurrencySymbol(context));
        assertEquals("$12.01", new MonetaryValue(1201)
                .getFormattedCentStrippedAmountWithCurrencySymbol(context));
    }
}
