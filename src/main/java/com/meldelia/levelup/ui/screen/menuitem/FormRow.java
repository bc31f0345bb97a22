/*
 * Defines the immutable rows of the menu item form and how a diffing list adapter compares them.
 * Two rows are the same item only when they are of exactly the same class and share a key. The key
 * is the group id for show-more rows, the option or group id for options and headers, and 0 for
 * the banner, counter and instructions rows. Contents are compared with each class's equals, and
 * each hashCode uses only fields its equals compares, which keeps the two consistent.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.screen.common.Amount;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.DiffItem;

/**
 * A row of the menu item form. The view type picks the view holder: 1 banner, 2 option group
 * header, 3 single-choice option, 4 option with a quantity, 6 show more, 7 item quantity, 8
 * special instructions.
 */
public abstract class FormRow implements DiffItem {

    private FormRow() {
    }

    @Override
    public boolean isSameItem(final DiffItem otherItem) {
        // Comparing getClass() rather than using instanceof keeps rows of different subclasses
        // apart even when their keys match, for example option 5 and group header 5.
        return otherItem != null && otherItem.getClass() == getClass() && key() == ((FormRow) otherItem).key();
    }

    @Override
    public boolean hasSameContents(final DiffItem otherItem) {
        return equals(otherItem);
    }

    /**
     * @return what tells two rows of the same type apart.
     */
    long key() {
        // Rows without an id share key 0, so any two banners, counters or instruction rows count
        // as the same item and only their contents are diffed.
        return 0;
    }

    /**
     * The item's image, description and the summary of its choices.
     */
    public static final class BannerField extends FormRow {
        @Nullable public final String imageUrl;
        @Nullable public final String description;
        @Nullable public final String summary;

        public BannerField(@Nullable final String imageUrl, @Nullable final String description,
                @Nullable final String summary) {
            this.imageUrl = imageUrl;
            this.description = description;
            this.summary = summary;
        }

        /**
         * @return the banner with another summary text.
         */
        public static BannerField withText(@NonNull final BannerField banner, @Nullable final String summary) {
            // Keeps the image and description and replaces only the summary; passing null clears
            // the summary.
            return new BannerField(banner.imageUrl, banner.description, summary);
        }

        @Override
        public int getViewType() {
            return 1;
        }

        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof BannerField)) {
                return false;
            }
            final BannerField other = (BannerField) o;
            return same(imageUrl, other.imageUrl) && same(description, other.description)
                    && same(summary, other.summary);
        }

        @Override
        public int hashCode() {
            // Hashes only the summary, which equals also compares, so equal banners hash alike;
            // banners that differ only in image collide but still compare unequal.
            return summary != null ? summary.hashCode() : 0;
        }
    }

    /**
     * The quantity of the item.
     */
    public static final class CounterField extends FormRow {
        public final int count;

        public CounterField() {
            // A new counter starts at a quantity of 1.
            this(1);
        }

        private CounterField(final int count) {
            this.count = count;
        }

        /**
         * @return a counter at the given quantity.
         */
        public static CounterField withCount(final int count) {
            // The count is stored as given; no lower or upper bound is checked here.
            return new CounterField(count);
        }

        @Override
        public int getViewType() {
            return 7;
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof CounterField && ((CounterField) o).count == count;
        }

        @Override
        public int hashCode() {
            // The count is its own hash, so counters with different counts never collide.
            return count;
        }
    }

    /**
     * The special instructions field.
     */
    public static final class InstructionsItem extends FormRow {
        @Nullable public final String instructions;
        public final int maxLength;

        public InstructionsItem(@Nullable final String instructions, final int maxLength) {
            this.instructions = instructions;
            this.maxLength = maxLength;
        }

        @Override
        public int getViewType() {
            return 8;
        }

        @Override
        public boolean equals(final Object o) {
            // Through same(), null instructions equal only null instructions.
            return o instanceof InstructionsItem && same(instructions, ((InstructionsItem) o).instructions)
                    && maxLength == ((InstructionsItem) o).maxLength;
        }

        @Override
        public int hashCode() {
            return maxLength;
        }
    }

    /**
     * The header of an option group.
     */
    public static final class OptionGroupItem extends FormRow {
        public final long id;
        @NonNull public final String title;
        @NonNull public final String subtitle;
        public final boolean expanded;
        @NonNull public final OptionAppearance appearance;

        public OptionGroupItem(final long id, @NonNull final String title, @NonNull final String subtitle,
                final boolean expanded, @NonNull final OptionAppearance appearance) {
            this.id = id;
            this.title = title;
            this.subtitle = subtitle;
            this.expanded = expanded;
            this.appearance = appearance;
        }

        @Override
        long key() {
            return id;
        }

        @Override
        public int getViewType() {
            return 2;
        }

        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof OptionGroupItem)) {
                return false;
            }
            final OptionGroupItem other = (OptionGroupItem) o;
            // title and subtitle are declared non-null, so equals is called on them directly.
            return id == other.id && title.equals(other.title) && subtitle.equals(other.subtitle)
                    && expanded == other.expanded;
        }

        @Override
        public int hashCode() {
            // Narrows the long id to int; ids that differ only above the low 32 bits share a hash,
            // but equals still tells them apart.
            return (int) id;
        }
    }

    /**
     * The row that shows the rest of a group's options.
     */
    public static final class OptionGroupRow extends FormRow {
        public final long groupId;

        public OptionGroupRow(final long groupId) {
            this.groupId = groupId;
        }

        @Override
        long key() {
            return groupId;
        }

        @Override
        public int getViewType() {
            return 6;
        }

        @Override
        public boolean equals(final Object o) {
            return o instanceof OptionGroupRow && ((OptionGroupRow) o).groupId == groupId;
        }

        @Override
        public int hashCode() {
            return (int) groupId;
        }
    }

    /**
     * An option of a group, with its price and chosen quantity.
     */
    public static final class OptionItem extends FormRow {
        public final long id;
        public final long groupId;
        @NonNull public final String name;
        @NonNull public final Amount price;
        public final int quantity;
        public final int maxQuantity;
        /**
         * selectOne comes from the option's group and decides the view type.
         */
        public final boolean selectOne;
        @Nullable public final OptionStyle style;

        public OptionItem(final long id, final long groupId, @NonNull final String name,
                @NonNull final Amount price, final int quantity, final int maxQuantity,
                final boolean selectOne, @Nullable final OptionStyle style) {
            this.id = id;
            this.groupId = groupId;
            this.name = name;
            this.price = price;
            this.quantity = quantity;
            this.maxQuantity = maxQuantity;
            this.selectOne = selectOne;
            this.style = style;
        }

        @Override
        long key() {
            return id;
        }

        @Override
        public int getViewType() {
            // Options of select-one groups use the single-choice layout (3) and all others the
            // quantity layout (4), so a change to selectOne changes both the view type and
            // equality.
            return selectOne ? 3 : 4;
        }

        @Override
        public boolean equals(final Object o) {
            if (!(o instanceof OptionItem)) {
                return false;
            }
            final OptionItem other = (OptionItem) o;
            return id == other.id && groupId == other.groupId && quantity == other.quantity
                    && maxQuantity == other.maxQuantity && selectOne == other.selectOne
                    && name.equals(other.name) && price.equals(other.price);
        }

        @Override
        public int hashCode() {
            // Example: id 2 with quantity 3 hashes to 2 * 31 + 3 = 65.
            return (int) id * 31 + quantity;
        }
    }

    /**
     * Null-safe equality: two nulls are equal, a null and a non-null are not, and otherwise
     * a.equals(b) decides.
     */
    static boolean same(@Nullable final Object a, @Nullable final Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
