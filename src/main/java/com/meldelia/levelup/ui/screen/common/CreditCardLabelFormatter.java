/*
 * Builds card-related display strings from Android string resources held by the given context.
 * formatExpiration picks one header for a card or for the no-card case, composing the card label
 * from its type and a formatted last four digits; formatPart resolves a resource id and falls back
 * to a generic error message.
 */
package com.meldelia.levelup.ui.screen.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.ui.R;

/**
 * Fills text format described by {@link CardTextFormatter} with the correct strings.
 */
public final class CreditCardLabelFormatter implements CardTextFormatter {

    @NonNull
    private final Context context;

    /**
     * @param context an application context.
     */
    public CreditCardLabelFormatter(@NonNull final Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public final String formatExpiration(@Nullable final CreditCard card,
                                         final boolean showCreditAvailable,
                                         final boolean hasCards) {
        // Order of checks: an expired card gets the expired header even when credit display is
        // requested; with no card, an empty string is returned when other cards exist, otherwise
        // the no-card message.
        return (card != null)
            ? CardExpiryChecker.INSTANCE.isExpired(card)
                ? context.getResources().getString(R.string.levelup_multicard_item_label_header_expired, getCardLabelFormatted(card))
                : showCreditAvailable
                    ? context.getResources().getString(R.string.levelup_multicard_item_label_header_available_credit,
                        getCardLabelFormatted(card))
                    : getCardLabelFormatted(card)
            : hasCards
                ? ""
                : context.getResources().getString(R.string.levelup_order_ahead_review_order_payment_card_none);
    }

    @NonNull
    @Override
    public final String formatPart(@Nullable final Integer value) {
        // A null id, or a lookup that yields null, falls through to the generic error string.
        if (value != null) {
            final String string = context.getString(value);
            if (string != null) {
                return string;
            }
        }
        return context.getString(R.string.levelup_error_dialog_msg_generic);
    }

    @NonNull
    private String getCardLabelFormatted(@NonNull CreditCard creditCard) {
        return context.getResources()
            .getString(R.string.levelup_multicard_item_label_description_item_format,
                creditCard.getType(),
                getLast4Formatted(creditCard));
    }

    @NonNull
    private String getLast4Formatted(@NonNull CreditCard creditCard) {
        return context.getResources().getString(R.string.levelup_payment_method_last_4_format,
            creditCard.getLast4()
        );
    }
}
