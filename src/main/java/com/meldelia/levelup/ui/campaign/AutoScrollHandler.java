/*
 * Advances a ViewPager one page at a time on a timer driven by message code 0 on this Handler.
 * Each tick moves the pager and queues the next one. A user drag restarts the countdown.
 */
package com.meldelia.levelup.ui.campaign;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Moves the pager on by one page after each interval, wrapping around at the end.
 */
public final class AutoScrollHandler extends Handler implements ViewPager.OnPageChangeListener {
    private final int intervalMillis;
    private final ViewPager viewPager;

    public AutoScrollHandler(ViewPager viewPager) {
        this.viewPager = viewPager;
        this.intervalMillis = 7000;
        // Registering here only lets drags reset the timer; the first tick still needs an explicit
        // scheduleNext call.
        this.viewPager.addOnPageChangeListener(this);
    }

    public final void scheduleNext() {
        // Dropping the pending tick first keeps at most one in the queue, so repeated calls
        // restart the 7000 ms wait instead of stacking ticks.
        removeMessages(0);
        sendEmptyMessageDelayed(0, (long) this.intervalMillis);
    }

    public final void handleMessage(Message message) {
        if (message.what == 0) {
            PagerAdapter adapter = this.viewPager.getAdapter();
            if (adapter != null) {
                int count = adapter.getCount();
                // With no adapter, or an empty one, no next tick is queued and the cycle stops.
                if (count > 0) {
                    int currentItem = this.viewPager.getCurrentItem();
                    // Modulo wraps the last page to the first: with 3 pages, item 2 goes to (2 +
                    // 1) % 3 = 0.
                    this.viewPager.setCurrentItem((currentItem + 1) % count);
                    scheduleNext();
                }
            }
        }
    }

    public final void onPageScrolled(int i, float f, int i2) {
    }

    public final void onPageSelected(int i) {
    }

    public final void onPageScrollStateChanged(int i) {
        // State 1: the user has started dragging, so the timer starts over.
        if (1 == i) {
            scheduleNext();
        }
    }
}
