package com.meldelia.levelup.ui.screen.common;

import android.support.annotation.NonNull;

/** Formats currency amounts. */
public interface AmountFormatter {
  /**
   * @param value The value to format with the correct currency symbol and decimal positioning.
   * @return human-readable form of the value.
   */
  @NonNull
  String format(long value);
}
