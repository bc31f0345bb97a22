/*
 * Menu screen states as a closed set: the private constructor allows only ListScreen and Grid.
 * ListScreen holds list pages and an index into them. Grid holds grid pages, data for the
 * conveyance and location pickers, and extra text. getTitle returns a fixed string resource by
 * default; ListScreen overrides it with the current page's name. Both states compare, hash and
 * print by their fields.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.flextext.FlexTextKt;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * The screen state for the menu.
 */
public abstract class MenuScreenState {

    /**
     * Private, so ListScreen and Grid are the only subtypes.
     */
    private MenuScreenState() {
    }

    /**
     * A list-menu page.
     *
     * pages: The list pages.
     * pageIndex: The index of the current page.
     */
    public static final class ListScreen extends MenuScreenState {
        /**
         * Stored as given, with no copy.
         */
        public final List<MenuListPage> pages;
        public final int pageIndex;

        /**
         * Starts with no pages and index 0.
         */
        public ListScreen() {
            this((List) EmptyList.INSTANCE, 0);
        }

        /**
         * Private; outside code builds instances with create or the no-argument constructor.
         */
        private ListScreen(final List<MenuListPage> pages, final int pageIndex) {
            super();
            Intrinsics.checkParameterIsNotNull(pages, "pages");
            this.pages = pages;
            this.pageIndex = pageIndex;
        }

        /**
         * Create a {@link ListScreen}.
         */
        public static ListScreen create(final List<MenuListPage> pages, final int pageIndex) {
            Intrinsics.checkParameterIsNotNull(pages, "pages");
            return new ListScreen(pages, pageIndex);
        }

        @Override
        public final FlexText getTitle() {
            // pageIndex must lie within pages; with an empty list, as the no-argument constructor
            // gives, pages.get throws.
            return FlexText.Companion.ofText(pages.get(pageIndex).name);
        }

        @Override
        public final boolean equals(final Object o) {
            if (this != o) {
                if (o instanceof ListScreen) {
                    final ListScreen other = (ListScreen) o;
                    if (Intrinsics.areEqual(pages, other.pages) && pageIndex == other.pageIndex) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // For example, pages hashing to 7 with pageIndex 2 gives 7 * 31 + 2 = 219.
            return (pages != null ? pages.hashCode() : 0) * 31 + pageIndex;
        }

        @Override
        public final String toString() {
            return "List(pages=" + pages + ", pageIndex=" + pageIndex + ")";
        }
    }

    /**
     * A grid-menu.
     *
     * gridPages: The pages of menu items that can be paged between.
     * conveyancePickerData: The data for the conveyance picker.
     * locationPickerData: The data for the location picker.
     * extraInfo: Extra info text.
     */
    public static final class Grid extends MenuScreenState {
        /**
         * A shared DefaultArgs instance; DefaultArgs declares no members.
         */
        public static final DefaultArgs defaults = new DefaultArgs();
        public final List<MenuGridPage> gridPages;
        public final MenuConveyancePickerData conveyancePickerData;
        public final MenuLocationPickerData locationPickerData;
        /**
         * Private, so it is only reachable through equals, hashCode and toString.
         */
        private final FlexText extraInfo;

        /**
         * Uses the default for each argument whose bit is set in defaultsMask.
         */
        public Grid(final List gridPages, final MenuConveyancePickerData conveyancePickerData,
                final MenuLocationPickerData locationPickerData, final FlexText extraInfo, final int defaultsMask) {
            // Each bit replaces one argument: 1 gridPages with an empty list, 2 the conveyance
            // data with one built with mask 3 (isPickup true, isVisible false), 4 the location
            // data with one built with mask 3, 8 extraInfo with empty text. For example, mask 6
            // keeps the given grid pages and extra info and replaces both picker data.
            this((defaultsMask & 1) != 0 ? (List) EmptyList.INSTANCE : gridPages,
                    (defaultsMask & 2) != 0 ? new MenuConveyancePickerData(false, false, 3) : conveyancePickerData,
                    (defaultsMask & 4) != 0 ? new MenuLocationPickerData(false, 3) : locationPickerData,
                    (defaultsMask & 8) != 0 ? FlexTextKt.empty() : extraInfo);
        }

        /**
         * All four arguments must be non-null; the masked constructor fills defaults before this
         * check runs.
         */
        public Grid(final List<MenuGridPage> gridPages, final MenuConveyancePickerData conveyancePickerData,
                final MenuLocationPickerData locationPickerData, final FlexText extraInfo) {
            super();
            Intrinsics.checkParameterIsNotNull(gridPages, "gridPages");
            Intrinsics.checkParameterIsNotNull(conveyancePickerData, "conveyancePickerData");
            Intrinsics.checkParameterIsNotNull(locationPickerData, "locationPickerData");
            Intrinsics.checkParameterIsNotNull(extraInfo, "extraInfo");
            this.gridPages = gridPages;
            this.conveyancePickerData = conveyancePickerData;
            this.locationPickerData = locationPickerData;
            this.extraInfo = extraInfo;
        }

        public Grid() {
            // 15 sets all four bits, so every null here is replaced before the non-null checks.
            this(null, null, null, null, 15);
        }

        @Override
        public final boolean equals(final Object o) {
            if (this != o) {
                if (o instanceof Grid) {
                    final Grid other = (Grid) o;
                    // Two grids are equal only when all four fields are equal.
                    if (Intrinsics.areEqual(gridPages, other.gridPages) && Intrinsics.areEqual(conveyancePickerData, other.conveyancePickerData)
                            && Intrinsics.areEqual(locationPickerData, other.locationPickerData)
                            && Intrinsics.areEqual(extraInfo, other.extraInfo)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Folds the four field hashes in declaration order with multiplier 31.
            int result = gridPages != null ? gridPages.hashCode() : 0;
            result = result * 31 + (conveyancePickerData != null ? conveyancePickerData.hashCode() : 0);
            result = result * 31 + (locationPickerData != null ? locationPickerData.hashCode() : 0);
            return result * 31 + (extraInfo != null ? extraInfo.hashCode() : 0);
        }

        @Override
        public final String toString() {
            return "Grid(gridPages=" + gridPages + ", conveyancePickerData=" + conveyancePickerData
                    + ", locationPickerData=" + locationPickerData + ", extraInfo=" + extraInfo + ")";
        }

        /**
         * The private constructor leaves the defaults field as the only instance.
         */
        public static final class DefaultArgs {
            private DefaultArgs() {
            }
        }
    }

    /**
     * @return The title of the screen.
     */
    public FlexText getTitle() {
        // Grid keeps this fixed title; ListScreen replaces it.
        return FlexText.Companion.ofResource(R.string.levelup_title_order_ahead, new Object[0]);
    }
}
