package com.meldelia.levelup.ui.screen.common;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.CreditCard;

/**
 * Formatter for card text items.
 */
public interface CardTextFormatter {

    /**
     * Formats a card expiration date text.
     *
     * @param card the card to format the date for.
     * @param shortYear set to true to output a short year text.
     * @param useDashes true to separate the parts with dashes.
     * @return a formatted text for the expiration.
     */
    @SuppressWarnings("unused")
    @NonNull
    @CheckResult
    String formatExpiration(
            @NonNull final CreditCard card, final boolean shortYear, final boolean useDashes);

    /**
     * Formats an individual part.
     *
     * @param part the part to format.
     */
    @NonNull
    @CheckResult
    String formatPart(@NonNull final Integer part);
}
