package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/**
 * Listen for back navigation clicks.
 */
/* package */ final class MenuItemDetailCloseClickListener implements View.OnClickListener {

  /**
   * The menu item detail fragment that this listener gets clicks for.
   */
  private final AbstractOrderAheadMenuItemDetailFragment menuItemDetail;

  /**
   * Holds the detail fragment while the view keeps this listener attached.
   */
  MenuItemDetailCloseClickListener(final AbstractOrderAheadMenuItemDetailFragment detail) {
    menuItemDetail = detail;
  }

  @Override
  public void onClick(final View view) {
    // Forwards close clicks, not back-navigation clicks, to the menu item detail fragment.
    menuItemDetail.onCloseClicked();
  }
}
