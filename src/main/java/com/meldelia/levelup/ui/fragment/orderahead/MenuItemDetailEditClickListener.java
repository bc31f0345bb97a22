package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/**
 * Listen for edit item clicks.
 */
/* package */final class MenuItemDetailEditClickListener implements View.OnClickListener {

  /**
   * The menu item detail fragment that this listener gets clicks for.
   */
  private final AbstractOrderAheadMenuItemDetailFragment menuItemDetail;

  /**
   * Holds the detail fragment while the view keeps this listener attached.
   */
  MenuItemDetailEditClickListener(final AbstractOrderAheadMenuItemDetailFragment detail) {
    menuItemDetail = detail;
  }

  @Override
  public void onClick(final View view) {
    // Forwards edit clicks to the menu item detail fragment.
    menuItemDetail.onEditClicked();
  }
}
