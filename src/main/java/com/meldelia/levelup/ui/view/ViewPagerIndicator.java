/*
 * Page number label for a ViewPager: once added as the pager's page-change listener, it rewrites
 * its text on each page selection and ignores scroll callbacks.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the number of the page a {@link ViewPager} is on; registered as the pager's page-change
 * listener.
 */
public final class ViewPagerIndicator extends TextView implements ViewPager.OnPageChangeListener {

    /**
     * Nothing sets a number until the first onPageSelected, so until then the view shows the text
     * its layout gives.
     */
    public ViewPagerIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Pages are numbered from 1.
        setText(String.valueOf(position + 1));
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }
}
