/*
 * Builds the label of an option row from the option's name and, when the option has a non-zero
 * price, its price with currency symbol through a format string.
 */
package com.meldelia.levelup.ui.lists.holders;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.ui.R;

/**
 * The text of an option row: its name, and its price when it has one.
 */
final class OptionTexts {

    @NonNull
    static String describe(@NonNull final Context context, @NonNull final MenuOption option) {
        // A null price and a zero amount both return the bare name, so free options show no price.
        if (null == option.getPriceAmount() || 0 == option.getPriceAmount().getAmount()) {
            return option.getName();
        }
        return context.getString(R.string.levelup_order_ahead_option_price_format,
                option.getName(),
                option.getPriceAmount().getFormattedAmountWithCurrencySymbol(context));
    }

    private OptionTexts() {
    }
}
