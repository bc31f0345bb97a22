/*
 * Builds one scrolling grid page for each MenuGridPage for a ViewPager. instantiateItem inflates
 * the page layout and sets up a staggered grid RecyclerView with its own ListAdapter, which shares
 * the single view holder factory and schedulers. It then fills the list with the page's cards and
 * sets the description. The inflated root view doubles as the page key: instantiateItem returns
 * it, isViewFromObject matches it and destroyItem removes it.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.item;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.flextext.FlexTextKt;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ViewHolderFactory;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuGridPage;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

import java.util.List;

/**
 * Adapter that displays {@link android.support.v7.widget.RecyclerView}s for each page.
 */
public final class MenuPagerAdapter extends PagerAdapter {

    private final Context context;

    private final ViewHolderFactory<OrderAheadMenuItem, MenuEvent> viewHolderFactory;

    private final List<MenuGridPage> pages;

    private final SchedulerProvider schedulers;

    public MenuPagerAdapter(
            final Context context,
            ViewHolderFactory<? super OrderAheadMenuItem, ? super MenuEvent> viewHolderFactory,
            List<MenuGridPage> pages,
            SchedulerProvider schedulers) {
        this.context = context;
        // Unchecked cast from the wildcard parameter to the field's exact type; it only changes
        // the static type, and nothing is checked at run time.
        this.viewHolderFactory = (ViewHolderFactory<OrderAheadMenuItem, MenuEvent>) viewHolderFactory;
        this.pages = pages;
        this.schedulers = schedulers;
    }

    @Override
    public final void destroyItem(final ViewGroup container, final int position, final Object obj) {
        // obj is the root view that instantiateItem returned, so removing it undoes the addView
        // done there.
        container.removeView((View) obj);
    }

    @Override
    public final int getCount() {
        return pages.size();
    }

    @Override
    public final boolean isViewFromObject(final View view, final Object obj) {
        return obj.equals(view);
    }

    @Override
    public final Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final MenuGridPage page = pages.get(position);

        // Inflated with the container so it gets layout parameters, but not attached; the explicit
        // addView below attaches it exactly once.
        final View layout = inflater.inflate(ResourceIds.layout.levelup_menu_page, container, false);
        final RecyclerView pageList = (RecyclerView) ViewFinder.requireChildView(layout, ResourceIds.id.levelup_menu_page_list);
        final TextView pageDescription = (TextView) ViewFinder.requireChildView(layout, ResourceIds.id.levelup_menu_page_description);
        // Tells the RecyclerView that its size does not depend on the adapter's contents, so item
        // changes need not trigger a full relayout.
        pageList.setHasFixedSize(true);
        // The column count comes from a resource; for example, a value of 2 gives two vertically
        // scrolling staggered columns.
        int columns = context.getResources().getInteger(ResourceIds.integer.levelup_menu_column_count);
        pageList.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));

        final ListAdapter adapter = new ListAdapter(viewHolderFactory, schedulers);
        pageList.setAdapter(adapter);
        // Each page gets its own adapter instance, so items from different pages are never mixed
        // in one list.
        ListAdapter.updateItemsWithoutListener(adapter, page.cards);

        FlexTextKt.setFlexText(pageDescription, page.description);

        container.addView(layout);
        return layout;
    }

    @Override
    public final CharSequence getPageTitle(final int position) {
        return pages.get(position).name.resolve(context);
    }
}
