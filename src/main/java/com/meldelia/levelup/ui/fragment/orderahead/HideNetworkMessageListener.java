package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;
import android.view.animation.Animation;

/**
 * A {@link Animation.AnimationListener} which hides the network message view after the
 * animation has ended.
 */
public final class HideNetworkMessageListener implements Animation.AnimationListener {

  /**
   * The fragment whose network message is hidden.
   */
  private final ProcessingOrderFragment fragment;

  /**
   * The fragment's view must be created, because networkMessageView is read when the animation
   * ends.
   */
  public HideNetworkMessageListener(final ProcessingOrderFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onAnimationEnd(final Animation animation) {
    // Uses GONE, not INVISIBLE, so the view no longer takes up layout space.
    fragment.networkMessageView.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationStart(final Animation animation) { }

  @Override
  public void onAnimationRepeat(final Animation animation) { }
}
