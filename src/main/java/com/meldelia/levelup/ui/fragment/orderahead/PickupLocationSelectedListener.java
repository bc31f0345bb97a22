/*
 * Receives location results for the pickup picker, keeps the first successful location on the
 * fragment, and then tells the fragment a result arrived.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import com.meldelia.levelup.loaders.LocationState;

import rx.functions.Action1;

/***
 * Handles the result and updates the fragment
 */
/* package */final class PickupLocationSelectedListener
        implements Action1<LocationState> {

  /**
   * The fragment to update.
   */
  private final AbstractPickupLocationPickerFragment fragment;

  PickupLocationSelectedListener(
          final AbstractPickupLocationPickerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void call(final LocationState result) {
    // A location is copied only from a success state and only while the fragment has none, so a
    // later success never replaces an earlier one. Every result still triggers onLocationResult.
    if (result instanceof
            LocationState.LocationSuccessState
            && fragment.currentLocation == null) {
      final LocationState.LocationSuccessState success =
              (LocationState.LocationSuccessState) result;
      fragment.currentLocation = success.location;
    }
    fragment.onLocationResult();
  }
}
