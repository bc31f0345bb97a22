package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/**
 * Listen for back navigation clicks.
 */
/* package */ final class LandingBackClickListener implements View.OnClickListener {

  /**
   * The landing page fragment that this listener gets clicks for.
   */
  private final AbstractOrderAheadLandingPageFragment landingPage;

  /**
   * Keeps a strong reference to the landing page fragment for as long as the view holds this
   * listener.
   */
  LandingBackClickListener(final AbstractOrderAheadLandingPageFragment page) {
    landingPage = page;
  }

  @Override
  public void onClick(final View view) {
    // Forwards back-navigation clicks from the view to the landing page.
    landingPage.onBackClicked();
  }
}
