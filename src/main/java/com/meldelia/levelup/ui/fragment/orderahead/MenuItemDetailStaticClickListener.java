package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/**
 * Stateless click listener that forwards clicks to a static handler of
 * {@link AbstractOrderAheadMenuItemDetailFragment}.
 */
/* package */final class MenuItemDetailStaticClickListener implements View.OnClickListener {

  /**
   * The shared instance.
   */
  /* package */ static final View.OnClickListener INSTANCE = new MenuItemDetailStaticClickListener();

  /**
   * Private constructor to force this to be a singleton.
   */
  private MenuItemDetailStaticClickListener() {
    // Do nothing.
  }

  @Override
  public void onClick(final View view) {
    // Holds no fragment reference, so one shared instance can serve every view.
    AbstractOrderAheadMenuItemDetailFragment.handleStaticClick();
  }
}
