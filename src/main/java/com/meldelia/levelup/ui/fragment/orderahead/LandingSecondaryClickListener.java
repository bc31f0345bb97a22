package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/**
 * Listen for secondary clicks.
 */
/* package */final class LandingSecondaryClickListener implements View.OnClickListener {

  /**
   * The landing page fragment that this listener gets clicks for.
   */
  private final AbstractOrderAheadLandingPageFragment landingPage;

  /**
   * Keeps a strong reference to the landing page fragment for as long as the view holds this
   * listener.
   */
  LandingSecondaryClickListener(final AbstractOrderAheadLandingPageFragment page) {
    landingPage = page;
  }

  @Override
  public void onClick(final View view) {
    // Forwards secondary-action clicks from the view to the landing page.
    landingPage.onSecondaryClicked();
  }
}
