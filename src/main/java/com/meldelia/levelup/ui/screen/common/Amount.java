package com.meldelia.levelup.ui.screen.common;

import android.support.annotation.NonNull;

/** Represents the exact currency amount and display text. */
public final class Amount {

  /** Currency amount in lowest unit of the currency (ex cents if currency is USD). */
  public final long value;

  /** Formatted, human readable amount. */
  @NonNull public final String display;

  /**
   * @param value {@link #value}
   * @param display {@link #display}
   */
  public Amount(final long value, @NonNull final String display) {
    this.value = value;
    this.display = display;
  }

  @Override
  public final boolean equals(final Object o) {
    if (this != o) {
      if (o instanceof Amount) {
        final Amount other = (Amount) o;
        // Two amounts are equal only if both the raw value and the display text match.
        if (value == other.value
            && (display == null ? other.display == null : display.equals(other.display))) {
          return true;
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Folds the 64-bit value into 32 bits by XORing its halves, then mixes in display, matching
    // the fields used by equals.
    return (int) (value ^ (value >>> 32)) * 31 + (display != null ? display.hashCode() : 0);
  }

  @Override
  public final String toString() {
    return "Amount(value=" + value + ", display=" + display + ")";
  }
}
