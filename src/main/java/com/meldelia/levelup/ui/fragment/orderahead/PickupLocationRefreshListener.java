package com.meldelia.levelup.ui.fragment.orderahead;

import rx.functions.Action1;

/***
 * Handles the result and updates the fragment
 */
/* package */final class PickupLocationRefreshListener
        implements Action1 {

  /**
   * The fragment to update.
   */
  private final AbstractPickupLocationPickerFragment fragment;

  PickupLocationRefreshListener(
          final AbstractPickupLocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void call(final Object result) {
    // Ignores the emitted value; any emission just triggers a refresh.
    fragment.onLocationResult();
  }
}
