package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/**
 * Listen for modal dismiss clicks.
 */
/* package */final class MenuItemDetailDismissClickListener implements View.OnClickListener {

  /**
   * The menu item detail fragment that this listener gets clicks for.
   */
  private final AbstractOrderAheadMenuItemDetailFragment menuItemDetail;

  /**
   * Holds the detail fragment while the view keeps this listener attached.
   */
  MenuItemDetailDismissClickListener(final AbstractOrderAheadMenuItemDetailFragment detail) {
    menuItemDetail = detail;
  }

  @Override
  public void onClick(final View view) {
    // Forwards dismiss clicks to the menu item detail fragment.
    menuItemDetail.onDismissClicked();
  }
}
