package com.meldelia.levelup.ui.screen.common;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.MonetaryValue;

/** Formats the value with the correct currency symbol and decimal positioning. */
public final class CurrencyAmountFormatter implements AmountFormatter {

  @NonNull private final Context context;

  /**
   * @param context an application context.
   */
  public CurrencyAmountFormatter(@NonNull final Context context) {
    this.context = context;
  }

  @NonNull
  @Override
  public String format(final long value) {
    // The value is taken in the currency's smallest unit, as in Amount.value.
    return new MonetaryValue(value).getFormattedAmountWithCurrencySymbol(context);
  }
}
