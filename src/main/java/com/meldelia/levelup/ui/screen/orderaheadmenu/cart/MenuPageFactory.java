/*
 * Turns order-ahead menu models into page models for grid and list screens, marking each item,
 * category or group as open or not by checking its timescopes against a time. A region string and
 * a current time are fixed at construction; the region becomes the time zone display text for
 * hours descriptions, and the calendar field takes the clock reading at that moment.
 * createMenuPages yields one grid page per category, with an optional suggested-orders page first.
 * createMenuState, createGroupState and createCategoryState build list pages for the menu root,
 * one category group and one category. Equality and hashing use only the region and the current
 * time.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.orderahead.Timescope;
import com.meldelia.levelup.core.util.DateFactory;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.hours.TimescopeSchedule;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.flextext.FlexTextKt;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuGridPage;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuListPage;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public final class MenuPageFactory {

    /**
     * Calendar.getInstance() sets this to the clock reading at construction; createMenuPages
     * judges grid item availability by its time rather than by currentTime.
     */
    final Calendar calendar;

    /**
     * Null means no region; timeZoneDisplay turns that into an empty string.
     */
    private final String region;

    /**
     * Never null after construction, because the private constructor rejects null; list pages use
     * it for category availability and hours text.
     */
    private final Date currentTime;

    public MenuPageFactory() {
        // 3 sets both default bits, so the region becomes null and the time becomes
        // DateFactory.now(); the null arguments are never used.
        this(null, null, 3);
    }

    private MenuPageFactory(final String region, final Date currentTime) {
        // Throws if no time reaches here, which happens when the three-argument constructor gets a
        // null time with bit 2 clear.
        Intrinsics.checkParameterIsNotNull(currentTime, "currentTime");
        this.region = region;
        this.currentTime = currentTime;
        this.calendar = Calendar.getInstance();
    }

    /**
     * Pages for a location's region, at the current time.
     */
    public MenuPageFactory(final String region) {
        // 2 sets only bit 2, so the region is kept and the null time is replaced with
        // DateFactory.now().
        this(region, null, 2);
    }

    /**
     * Bit 1 of {@code defaults} drops the region, bit 2 replaces the time with the current one.
     */
    public MenuPageFactory(final String region, final Date currentTime, final int defaults) {
        // Example: defaults 1 gives (1 & 1) != 0, so the region is dropped, and (1 & 2) == 0, so
        // the passed time is kept and must not be null.
        this((defaults & 1) != 0 ? null : region, (defaults & 2) != 0 ? DateFactory.now() : currentTime);
    }

    /**
     * Maps a null region to an empty string, so callers always get non-null display text.
     */
    private String timeZoneDisplay() {
        String text;
        if (this.region == null) {
            text = "";
        }
        else {
            text = this.region;
        }
        return text;
    }

    /**
     * Builds one grid page per category in input order, then prepends a suggested-orders page when
     * any suggested orders exist. Example: three categories and two suggested orders yield four
     * pages, with the suggested page at index 0. Empty inputs for both yield an empty list.
     */
    public final List<MenuGridPage> createMenuPages(final List<MenuCategory> categories, final List<SuggestedOrder> suggestedOrders) {
        Intrinsics.checkParameterIsNotNull(categories, "categories");
        Intrinsics.checkParameterIsNotNull(suggestedOrders, "suggestedOrders");
        final Iterable categoryIterable = categories;
        Intrinsics.checkParameterIsNotNull(categoryIterable, "receiver$0");
        // Turns one category into a grid page of its items.
        final class CategoryPageMapper extends Lambda implements kotlin.jvm.functions.Function1 {
            CategoryPageMapper() {
                super(1);
            }

            @Override
            public final Object invoke(final Object o) {
                final MenuCategory menuCategory = (MenuCategory)o;
                Intrinsics.checkParameterIsNotNull(menuCategory, "it");
                final FlexText.Companion companion = FlexText.Companion;
                final String description = menuCategory.getDescription();
                String text;
                // A missing description becomes empty text instead of failing.
                if (description == null) {
                    text = "";
                }
                else {
                    text = description;
                }
                final FlexText ofText = FlexText.Companion.ofText(text);
                final FlexText.Companion companion2 = FlexText.Companion;
                final String name = menuCategory.getName();
                // The name must be non-null; a null name throws rather than producing a page.
                Intrinsics.checkExpressionValueIsNotNull((Object)name, "it.name");
                final FlexText ofText2 = FlexText.Companion.ofText(name);
                final List<MenuItem> items = menuCategory.getItems();
                Intrinsics.checkExpressionValueIsNotNull((Object)items, "it.items");
                final Iterable<MenuItem> iterable = items;
                // collectionSizeOrDefault sizes the list to the item count when items is a
                // Collection, and to 10 otherwise.
                final Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable)iterable, 10));
                for (final MenuItem menuItem : iterable) {
                    final MenuPageFactory menuPageFactory = MenuPageFactory.this;
                    Intrinsics.checkExpressionValueIsNotNull((Object)menuItem, "item");
                    final TimescopeSchedule schedule = TimescopeSchedule.instance;
                    final List<Timescope> timescopes = menuItem.getTimescopes();
                    Intrinsics.checkExpressionValueIsNotNull((Object)timescopes, "menuItem.timescopes");
                    final Calendar calendar = menuPageFactory.calendar;
                    Intrinsics.checkExpressionValueIsNotNull((Object)calendar, "calendar");
                    // Every item is judged against the calendar's time, so all grid items share
                    // one instant, not currentTime or a fresh clock reading.
                    final Date time = calendar.getTime();
                    Intrinsics.checkExpressionValueIsNotNull((Object)time, "calendar.time");
                    list.add(new OrderAheadMenuItem.MenuGridItem(menuItem, TimescopeSchedule.isOpenAt(timescopes, time)));
                }
                // MenuGridPage takes the items, then the description, then the name.
                return new MenuGridPage((List)list, ofText, ofText2);
            }
        }
        // The mapped sequence is lazy; toCollection below runs the mapper once per category into a
        // mutable ArrayList, which lets the suggested page be inserted afterwards.
        final kotlin.sequences.Sequence pages = kotlin.sequences.SequencesKt.map(CollectionsKt.asSequence(categoryIterable), (kotlin.jvm.functions.Function1)new CategoryPageMapper());
        Intrinsics.checkParameterIsNotNull(pages, "receiver$0");
        final List list3 = (List)kotlin.sequences.SequencesKt.toCollection(pages, (Collection)new ArrayList());
        if (!suggestedOrders.isEmpty()) {
            // The suggested page has an empty description and a string-resource title in place of
            // a category name.
            final FlexText empty = FlexTextKt.empty();
            final List<SuggestedOrder> list4 = suggestedOrders;
            final Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable)list4, 10));
            for (final SuggestedOrder suggestedOrder : list4) {
                collection.add(new OrderAheadMenuItem.MenuGridSuggestedOrder(suggestedOrder));
            }
            final List list5 = (List)collection;
            final FlexText.Companion companion3 = FlexText.Companion;
            // Index 0 puts the suggested-orders page ahead of every category page.
            list3.add(0, new MenuGridPage(list5, empty, FlexText.Companion.ofResource(R.string.levelup_order_ahead_suggested_orders_tab_title, new Object[0])));
        }
        return list3;
    }

    /**
     * Builds a list page for one category from its description, its items with open flags, its
     * name, whether the category is open at currentTime, and an hours text made from the category
     * timescopes, the region display text and currentTime.
     */
    public final MenuListPage createCategoryState(final MenuCategory menuCategory) {
        Intrinsics.checkParameterIsNotNull(menuCategory, "category");
        final MenuListPage.Companion pageCompanion = MenuListPage.Companion;
        final String a = timeZoneDisplay();
        final Date currentTime = this.currentTime;
        Intrinsics.checkParameterIsNotNull(menuCategory, "category");
        Intrinsics.checkParameterIsNotNull(a, "timeZoneDisplay");
        Intrinsics.checkParameterIsNotNull(currentTime, "currentTime");
        final FlexText.Companion companion = FlexText.Companion;
        String description;
        // A null description falls back to empty text, as in the grid pages.
        if ((description = menuCategory.getDescription()) == null) {
            description = "";
        }
        final FlexText ofText = FlexText.Companion.ofText(description);
        final List<MenuItem> items = menuCategory.getItems();
        Intrinsics.checkExpressionValueIsNotNull((Object)items, "category.items");
        final Iterable<MenuItem> iterable = items;
        final Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable)iterable, 10));
        for (final MenuItem menuItem : iterable) {
            final OrderAheadMenuItem.Companion companion2 = OrderAheadMenuItem.Companion;
            Intrinsics.checkExpressionValueIsNotNull((Object)menuItem, "it");
            // Each item reads the clock afresh with DateFactory.now(), while the category
            // availability below uses the stored currentTime.
            final Date now = DateFactory.now();
            Intrinsics.checkExpressionValueIsNotNull((Object)now, "DateFactory.now()");
            Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
            Intrinsics.checkParameterIsNotNull(now, "currentTime");
            final TimescopeSchedule schedule = TimescopeSchedule.instance;
            final List<Timescope> timescopes = menuItem.getTimescopes();
            Intrinsics.checkExpressionValueIsNotNull((Object)timescopes, "menuItem.timescopes");
            list.add(new OrderAheadMenuItem.MenuListItem(menuItem, TimescopeSchedule.isOpenAt(timescopes, now)));
        }
        final List<OrderAheadMenuItem> list2 = (List<OrderAheadMenuItem>)list;
        final String name = menuCategory.getName();
        Intrinsics.checkExpressionValueIsNotNull((Object)name, "category.name");
        final TimescopeSchedule availabilitySchedule = TimescopeSchedule.instance;
        final List<Timescope> timescopes2 = menuCategory.getTimescopes();
        Intrinsics.checkExpressionValueIsNotNull((Object)timescopes2, "category.timescopes");
        // Decides whether the category as a whole is open at the stored time, separately from the
        // per-item flags.
        final boolean available = TimescopeSchedule.isOpenAt(timescopes2, currentTime);
        final TimescopeSchedule hoursSchedule = TimescopeSchedule.instance;
        final List<Timescope> timescopes3 = menuCategory.getTimescopes();
        Intrinsics.checkExpressionValueIsNotNull((Object)timescopes3, "category.timescopes");
        // The same timescopes that set availability also feed describeHours, together with the
        // region text and currentTime.
        return new MenuListPage(ofText, list2, name, available, TimescopeSchedule.describeHours(timescopes3, a, currentTime));
    }

    /**
     * Picks the group whose id equals groupId, or the first group when groupId is null or matches
     * none. Example: groupId 7 against groups with ids 3 and 5 picks group 3. That group's
     * categories, in menu order, then go to MenuListPage.Companion.create with the region text and
     * currentTime.
     */
    public final MenuListPage createGroupState(final Menu menu, final Long groupId) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        final List<MenuCategoryGroup> categoryGroups = menu.getCategoryGroups();
        // Null groups fall through to the throw at the end, and so does an empty list, because
        // firstOrNull then returns null.
        if (categoryGroups != null) {
            MenuCategoryGroup menuCategoryGroup2;
            if (groupId != null) {
                final long longValue = groupId;
                Intrinsics.checkExpressionValueIsNotNull((Object)categoryGroups, "groups");
                menuCategoryGroup2 = null;
                // Linear search; if ids repeat, the first match wins.
                for (final MenuCategoryGroup menuCategoryGroup : categoryGroups) {
                    Intrinsics.checkExpressionValueIsNotNull((Object)menuCategoryGroup, "it");
                    if (menuCategoryGroup.getId() == longValue) {
                        menuCategoryGroup2 = menuCategoryGroup;
                        break;
                    }
                }
                if (menuCategoryGroup2 == null) {
                    Intrinsics.checkExpressionValueIsNotNull((Object)categoryGroups, "groups");
                    menuCategoryGroup2 = (MenuCategoryGroup)CollectionsKt.firstOrNull(categoryGroups);
                }
            }
            else {
                Intrinsics.checkExpressionValueIsNotNull((Object)categoryGroups, "groups");
                menuCategoryGroup2 = (MenuCategoryGroup)CollectionsKt.firstOrNull(categoryGroups);
            }
            if (menuCategoryGroup2 != null) {
                final List<MenuCategory> categories = menu.getCategories();
                Intrinsics.checkExpressionValueIsNotNull((Object)categories, "menu.categories");
                final Iterable<MenuCategory> iterable = categories;
                final Collection<MenuCategory> collection = new ArrayList<MenuCategory>();
                for (final MenuCategory menuCategory : iterable) {
                    Intrinsics.checkExpressionValueIsNotNull((Object)menuCategory, "it");
                    // Keeps only categories whose categoryGroupId equals the chosen group's id,
                    // preserving the order of menu.getCategories().
                    if (menuCategory.getCategoryGroupId() == menuCategoryGroup2.getId()) {
                        collection.add(menuCategory);
                    }
                }
                final List list = (List)collection;
                final MenuListPage.Companion companion = MenuListPage.Companion;
                return MenuListPage.Companion.create(menuCategoryGroup2, list, this.timeZoneDisplay(), this.currentTime);
            }
        }
        final String str = "Cannot find category " + groupId + " in menu with id " + menu.getId();
        // java.lang.Error is not an Exception, so a catch of Exception will not intercept it.
        throw new Error(str);
    }

    /**
     * Builds the top-level list page. A menu with no category groups, null counting as none, gets
     * one entry per category. Otherwise each group gets one entry, flagged open from that group's
     * timescopes.
     */
    public final MenuListPage createMenuState(final Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        List categoryGroups2 = menu.getCategoryGroups();
        if (categoryGroups2 == null) {
            categoryGroups2 = (List)EmptyList.INSTANCE;
        }
        Intrinsics.checkExpressionValueIsNotNull((Object)categoryGroups2, "menu.categoryGroups ?: emptyList()");
        final List<MenuCategory> categories = menu.getCategories();
        Intrinsics.checkExpressionValueIsNotNull((Object)categories, "menu.categories");
        // With no groups the categories are listed directly, and category entries carry no open
        // flag here.
        if (categoryGroups2.isEmpty()) {
            final Iterable<MenuCategory> iterable = categories;
            final Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable)iterable, 10));
            for (final MenuCategory menuCategory : iterable) {
                final OrderAheadMenuItem.Companion companion = OrderAheadMenuItem.Companion;
                Intrinsics.checkExpressionValueIsNotNull((Object)menuCategory, "it");
                collection.add(OrderAheadMenuItem.Companion.createCategoryItem(menuCategory));
            }
            return new MenuListPage((List)collection, null, true, null, 21);
        }
        final Iterable<MenuCategoryGroup> iterable2 = (Iterable<MenuCategoryGroup>)categoryGroups2;
        final Collection list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault((Iterable)iterable2, 10));
        for (final MenuCategoryGroup menuCategoryGroup : iterable2) {
            final OrderAheadMenuItem.Companion companion2 = OrderAheadMenuItem.Companion;
            Intrinsics.checkExpressionValueIsNotNull((Object)menuCategoryGroup, "it");
            // The clock is read once per group instead of using the stored currentTime.
            final Date date = DateFactory.now();
            Intrinsics.checkExpressionValueIsNotNull((Object)date, "DateFactory.now()");
            Intrinsics.checkParameterIsNotNull(menuCategoryGroup, "categoryGroup");
            Intrinsics.checkParameterIsNotNull(date, "currentTime");
            final TimescopeSchedule schedule = TimescopeSchedule.instance;
            final List<Timescope> timescopes = menuCategoryGroup.getTimescopes();
            Intrinsics.checkExpressionValueIsNotNull((Object)timescopes, "categoryGroup.timescopes");
            list.add(new OrderAheadMenuItem.MenuListCategoryGroup(menuCategoryGroup, TimescopeSchedule.isOpenAt(timescopes, date)));
        }
        return new MenuListPage((List)list, null, true, null, 21);
    }

    /**
     * Only region and currentTime are compared; the calendar is ignored, so equal factories may
     * hold different calendar times.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof MenuPageFactory) {
                final MenuPageFactory other = (MenuPageFactory)o;
                if (Intrinsics.areEqual((Object)region, (Object)other.region) && Intrinsics.areEqual(currentTime, other.currentTime)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final String region = this.region;
        // Computes 31 * hash(region) + hash(currentTime), with null hashing as 0, from the same
        // two fields equals uses.
        final int result = (region != null ? region.hashCode() : 0) * 31;
        final Date currentTime = this.currentTime;
        return result + (currentTime != null ? currentTime.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The calendar is left out, matching equals and hashCode.
        return "MenuPageFactory(region=" + region + ", currentTime=" + currentTime + ")";
    }
}
