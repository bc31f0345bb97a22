/*
 * Hosts a ViewPager with a page indicator for an image carousel, and a task that advances the
 * pages on a timer. The constructor inflates the layout, finds both children, makes the indicator
 * listen to page changes, reads the auto-scroll delay from an integer resource and builds an
 * AutoScroller. ImagePagerAdapter pages over urls when that list is non-empty and over bitmaps
 * otherwise, and it fixes its page count when it is constructed. The handler and the autoScroller
 * field are static, so every carousel shares them.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * View that wraps a {@link ViewPager} for image carousels.
 */
public final class CarouselView extends RelativeLayout {

    /**
     * Handler for auto scrolling.
     */
    public static final Handler
            handler = new Handler();

    /**
     * When non-empty, these URLs take priority over bitmaps for any adapter built afterwards.
     */
    public final List<String> urls = new ArrayList<>();

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final ViewPagerIndicator indicator;

    /**
     * Bitmaps shown when no URLs are set.
     */
    public final List<Bitmap> bitmaps = new ArrayList<>();


    /**
     * Creates a new instance of this class.
     *
     * @param context application context.
     */
    public CarouselView(@NonNull final Context context) {
        // Delegates with null attributes, so mAttributeSet is null for carousels created in code.
        this(context, null);
    }

    public CarouselView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups below, because the indicator and the pager are
        // children of this layout.
        inflate(getContext(), ResourceIds
                .LayoutIds.levelup_view_carouselview, this);
        mAttributeSet = attrs;
        indicator = (ViewPagerIndicator)
                ViewFinder.requireChildView(this,
                        ResourceIds.IdIds.levelup_view_carousel_indicator);
        viewPager = (ViewPager)
                ViewFinder.requireChildView(this,
                        ResourceIds.IdIds.levelup_view_carousel_viewpager);
        // The indicator receives the pager's page changes, so it follows both swipes and
        // auto-scroll moves.
        viewPager.addOnPageChangeListener(indicator);
        autoScrollTime = getResources().getInteger(
                ResourceIds.IntegerIds.levelup_homescreen_carousel_auto_scroll_time);
        // Replaces the static autoScroller, which then drives the pager of the most recently
        // constructed carousel.
        autoScroller = new AutoScroller(viewPager,
                handler, autoScrollTime);
    }

    /**
     * @return the viewPager's adapter
     */
    public final PagerAdapter getAdapter() {
        return viewPager.getAdapter();
    }

    /**
     * Auto scroller task that progresses the slideshow.
     */
    public static final class AutoScroller implements Runnable {
        /**
         * The handler and the pager are held weakly, so a posted task does not keep them from
         * being collected; once a reference is cleared, the step that uses it is skipped.
         */
        private final WeakReference<Handler> handlerRef;
        private final int delayMillis;
        private final WeakReference<ViewPager> pagerRef;
        private AutoScroller(final ViewPager pg,
                             final Handler hd, final int delay) {
            pagerRef = new WeakReference<ViewPager>(pg);
            handlerRef = new WeakReference<Handler>(hd);
            delayMillis = delay;
        }
        @Override
        public void run() {
            final ViewPager pg = pagerRef.get();
            if (pg != null) {
                // Wraps back to the first page after the last: with 4 pages, item 3 gives 4, which
                // equals the count, so it becomes 0.
                int nextItem = pg.getCurrentItem() + 1;
                if (pg.getAdapter() != null
                        && nextItem == pg.getAdapter().getCount()) {
                    nextItem = 0;
                }
                pg.setCurrentItem(nextItem, true);
            }
            final Handler hd = handlerRef.get();
            if (null != hd) {
                // Reposts itself, so once posted the task repeats every delayMillis until the
                // handler is gone or the callback is removed from it.
                hd.postDelayed(this, delayMillis);
            }
        }

    }
    /**
     * Adapter for a variable count of images.
     */
    public final class ImagePagerAdapter extends PagerAdapter {

        /**
         * Count of images managed by this adapter.
         */
        private final int count;

        /**
         * Flag indicating whether this instance uses URLs or raw {@link Bitmap}s.
         */
        private final boolean usesUrls;

        /**
         * Creates a new instance of this class.
         */
        public ImagePagerAdapter() {
            // The mode and the count are fixed here, so items added to urls or bitmaps later do
            // not change this adapter.
            usesUrls = !urls.isEmpty();
            if (usesUrls) {
                count = urls.size();
            } else {
                count = bitmaps.size();
            }
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final View view = LayoutInflater.from(
                    CarouselView.this.getContext()).inflate(
                    ResourceIds.LayoutIds.levelup_carousel_image_view,
                    container,
                    false);

            final ImageView imageView = (ImageView) ViewFinder.requireChildView(view,
                    ResourceIds.IdIds.image);

            if (usesUrls) {
                // Picasso loads the URL into the image view asynchronously; in bitmap mode the
                // image is set at once.
                Picasso.with(CarouselView.this.getContext())
                        .load(urls.get(position))
                        .into(imageView, null);
            } else {
                imageView.setImageBitmap(bitmaps.get(position));
            }

            // A boolean resource turns on a fade-in for each new page, and clearAnimation first
            // drops any animation still running on the view.
            if (getResources()
                    .getBoolean(
                            ResourceIds.BoolIds.levelup_enable_carousel_view_fade_in_animation)) {
                imageView.clearAnimation();
                imageView.startAnimation(
                        AnimationUtils.loadAnimation(
                                CarouselView.this.getContext(),
                                ResourceIds.AnimIds.levelup_fade_in));
            }

            // The page view is added to the container and also returned as its key object, which
            // isViewFromObject matches by equals and destroyItem removes.
            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            return view.equals(object);
        }
    }

    public static AutoScroller autoScroller;
    /**
     * Attributes this view was created with.
     */
    public final AttributeSet mAttributeSet;
    /**
     * Length of time to wait before auto scrolling again.
     */
    public final int autoScrollTime;
}
