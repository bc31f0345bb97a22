/*
 * Defines each kind of row the review-order list can hold as a nested subclass with final fields,
 * tagged by a view type that it passes to the private base constructor. The base class supplies
 * the DiffItem behaviour. Two rows are the same item when their view types match, and have the
 * same contents when equals holds. CartItem and PaymentCardItem narrow the identity check to an
 * id. PhoneNumberItem and InstructionsItem report matching contents for any argument. Because
 * fields are final, static helpers such as withTitles, withAmount, copy and withInstructions build
 * changed copies instead of mutating a row.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.Upsell;
import com.meldelia.levelup.ui.screen.common.Amount;
import com.meldelia.levelup.ui.screen.mvvm.viewholder.DiffItem;

import java.util.Date;
import java.util.List;
import java.util.Objects;

/**
 * Each type of item which can be displayed in the Review Order screen.
 */
@SuppressWarnings("WeakerAccess")
public abstract class ReviewOrderItem implements DiffItem {
    /**
     * Companion declares no fields or methods, and this is the only instance the shown code
     * creates.
     */
    public static final Companion COMPANION = new Companion();

    /**
     * Being private, this constructor can only be reached from classes nested in this file, so the
     * row kinds here are the complete set of subclasses. Most pass a fixed view type; HeaderItem
     * and AmountItem take it from their callers.
     */
    private ReviewOrderItem(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Set once in the constructor; getViewType is final, so no subclass can report a different
     * value.
     */
    private final int viewType;

    @Override
    public final int getViewType() {
        return viewType;
    }

    /**
     * By default any two items of equal view type count as the same row. For example,
     * LocationItem("A", "x") and LocationItem("B", "y") both carry view type 9, so this returns
     * true and only hasSameContents tells them apart.
     */
    @Override
    public boolean isSameItem(@NonNull DiffItem item) {
        return item.getViewType() == this.getViewType();
    }

    /**
     * Delegates to the field-by-field equals each subclass overrides; EmptyItem keeps
     * Object.equals, so it matches only itself.
     */
    @Override
    public boolean hasSameContents(@NonNull DiffItem item) {
        return this.equals(item);
    }

    public static final class Companion {
        private Companion() { }
    }

    /**
     * Row holding two location texts under view type 9. Since the base isSameItem is not
     * overridden, every LocationItem is the same item as every other.
     */
    public static final class LocationItem extends ReviewOrderItem {
        public final String locationHeader;
        public final String locationSubheader;

        private LocationItem() {
            this("", "");
        }

        public LocationItem(String locationHeader, String locationSubheader) {
            super(9);
            this.locationHeader = locationHeader;
            this.locationSubheader = locationSubheader;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof LocationItem)) {
                return false;
            }
            LocationItem that = (LocationItem) other;
            return Objects.equals(locationHeader, that.locationHeader)
                    && Objects.equals(locationSubheader, that.locationSubheader);
        }

        @Override
        public int hashCode() {
            // Combines the two string hashes with multiplier 31; Objects.hashCode gives 0 for
            // null, so null texts are allowed here and in equals.
            return Objects.hashCode(locationHeader) * 31 + Objects.hashCode(locationSubheader);
        }

        @Override
        public String toString() {
            return "LocationItem(locationHeader=" + locationHeader + ", locationSubheader=" + locationSubheader + ")";
        }
    }

    /**
     * Header row whose title and subtitle may each be given as a string, a string resource id, or
     * neither; all four may be null.
     */
    public static final class HeaderItem extends ReviewOrderItem {
        @Nullable public final String title;
        @StringRes public final Integer titleResId;
        @Nullable public final String subtitle;
        @StringRes public final Integer subtitleResId;
        /**
         * Copy of the view type, compared in equals and hashCode so that a type-6 header and a
         * type-7 header with identical texts are unequal.
         */
        private final int type;

        // Each set bit of defaultsMask replaces the matching argument with its default: null, or view type 6.
        public HeaderItem(@Nullable String title, @StringRes Integer titleResId, @Nullable String subtitle, @StringRes Integer subtitleResId, int type, int defaultsMask) {
            // Bits 1, 2, 4 and 8 null out title, titleResId, subtitle and subtitleResId; bit 0x10
            // forces type 6. For example, arguments ("A", 5, "B", 7, 9) with mask 0x11 yield title
            // null, titleResId 5, subtitle "B", subtitleResId 7 and type 6.
            this((defaultsMask & 1) != 0 ? null : title,
                    (defaultsMask & 2) != 0 ? null : titleResId,
                    (defaultsMask & 4) != 0 ? null : subtitle,
                    (defaultsMask & 8) != 0 ? null : subtitleResId,
                    (defaultsMask & 0x10) != 0 ? 6 : type);
        }

        /**
         * Stores all values exactly as given and hands type to the base class as the view type.
         */
        private HeaderItem(@Nullable String title, @StringRes Integer titleResId, @Nullable String subtitle, @StringRes Integer subtitleResId, int type) {
            super(type);
            this.title = title;
            this.titleResId = titleResId;
            this.subtitle = subtitle;
            this.subtitleResId = subtitleResId;
            this.type = type;
        }

        /**
         * The copy keeps title and subtitleResId from headerItem, takes the new titleResId and
         * subtitle, and always uses type 7 whatever the source type was. A result built from a
         * default type-6 header is therefore not the same item as that header under the base
         * isSameItem.
         */
        public static HeaderItem withTitles(HeaderItem headerItem, @StringRes Integer titleResId, String subtitle) {
            return new HeaderItem(headerItem.title, titleResId, subtitle, headerItem.subtitleResId, 7);
        }

        /**
         * Produces the same header as passing mask 0x1F to the public constructor: every text
         * null, view type 6.
         */
        public HeaderItem() {
            this(null, null, null, null, 6);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof HeaderItem)) {
                return false;
            }
            HeaderItem that = (HeaderItem) other;
            return Objects.equals(title, that.title)
                    && Objects.equals(titleResId, that.titleResId)
                    && Objects.equals(subtitle, that.subtitle)
                    && Objects.equals(subtitleResId, that.subtitleResId)
                    && type == that.type;
        }

        @Override
        public int hashCode() {
            // Standard 31-multiplier chain over the same five fields equals compares, so equal
            // headers hash equally.
            int result = Objects.hashCode(title);
            result = result * 31 + Objects.hashCode(titleResId);
            result = result * 31 + Objects.hashCode(subtitle);
            result = result * 31 + Objects.hashCode(subtitleResId);
            return result * 31 + type;
        }

        @Override
        public String toString() {
            return "HeaderItem(title=" + title + ", titleResId=" + titleResId + ", subtitle=" + subtitle
                    + ", subtitleResId=" + subtitleResId + ", _type=" + type + ")";
        }
    }

    /**
     * Cart line under view type 3; id is what ties an old and a new version of the line together.
     */
    public static final class CartItem extends ReviewOrderItem {
        public final String name;
        public final Amount price;
        public final long id;
        public final String ingredients;

        public CartItem(String name, Amount price, long id, String ingredients) {
            super(3);
            this.name = name;
            this.price = price;
            this.id = id;
            this.ingredients = ingredients;
        }

        @Override
        public boolean isSameItem(@NonNull DiffItem item) {
            // Matches only on id. A line whose price changed but whose id stayed the same is the
            // same item, and the inherited hasSameContents then reports the change through equals.
            return item instanceof CartItem && ((CartItem)item).id == this.id;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof CartItem)) {
                return false;
            }
            CartItem that = (CartItem) other;
            return Objects.equals(name, that.name)
                    && Objects.equals(price, that.price)
                    && id == that.id
                    && Objects.equals(ingredients, that.ingredients);
        }

        @Override
        public int hashCode() {
            int result = Objects.hashCode(name);
            result = result * 31 + Objects.hashCode(price);
            // Folds the 64-bit id into 32 bits by XOR of its halves. For example, id 0x100000001
            // gives 0x100000001 ^ 0x1 = 0x100000000, which casts to 0.
            result = result * 31 + (int) (id ^ (id >>> 32));
            return result * 31 + Objects.hashCode(ingredients);
        }

        @Override
        public String toString() {
            return "CartItem(name=" + name + ", price=" + price + ", id=" + id + ", ingredients=" + ingredients + ")";
        }
    }

    /**
     * Row carrying a message under view type 5.
     */
    public static final class ErrorItem extends ReviewOrderItem {
        public final String message;

        @NonNull
        public static ErrorItem of(@NonNull String message) {
            return new ErrorItem(message);
        }

        public ErrorItem(@NonNull String message) {
            super(5);
            this.message = message;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ErrorItem)) {
                return false;
            }
            ErrorItem that = (ErrorItem) other;
            return Objects.equals(message, that.message);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(message);
        }

        @Override
        public String toString() {
            return "ErrorItem(message=" + message + ")";
        }
    }

    /**
     * Amount row whose label is a string resource id; the caller picks the view type, so amount
     * rows with different types never count as the same item.
     */
    public static final class AmountItem extends ReviewOrderItem {
        @StringRes public final int name;
        @NonNull public final Amount amount;
        /**
         * Kept alongside the base view type so withAmount can copy it and equals can compare it.
         */
        private final int type;

        public AmountItem(@StringRes int name, @NonNull Amount amount, int type) {
            super(type);
            this.name = name;
            this.amount = amount;
            this.type = type;
        }

        public static AmountItem withAmount(AmountItem amountItem, @NonNull Amount amount) {
            // Keeps the label and type and swaps in the new amount. The copy stays the same item
            // as the source, because the view type is unchanged, but differs in contents unless
            // the two amounts are equal.
            return new AmountItem(amountItem.name, amount, amountItem.type);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof AmountItem)) {
                return false;
            }
            AmountItem that = (AmountItem) other;
            return name == that.name
                    && Objects.equals(amount, that.amount)
                    && type == that.type;
        }

        @Override
        public int hashCode() {
            // Chains name, amount hash and type with multiplier 31, matching the three fields
            // equals checks.
            return (name * 31 + Objects.hashCode(amount)) * 31 + type;
        }

        @Override
        public String toString() {
            return "AmountItem(name=" + name + ", amount=" + amount + ", _type=" + type + ")";
        }
    }

    /**
     * Content-free row with view type 1; it defines no equals, so equality is identity.
     */
    public static final class EmptyItem extends ReviewOrderItem {
        /**
         * The only instance the private constructor is used for in the shown code; share it
         * instead of constructing rows.
         */
        public static final EmptyItem INSTANCE = new EmptyItem();
        private EmptyItem() {
            super(1);
        }
    }

    /**
     * Row for one payment card under view type 10.
     */
    public static final class PaymentCardItem extends ReviewOrderItem {
        @NonNull public final CreditCard paymentCard;

        public PaymentCardItem(@NonNull CreditCard paymentCard) {
            super(10);
            this.paymentCard = paymentCard;
        }

        @Override
        public boolean isSameItem(@NonNull DiffItem item) {
            // Treats two card rows as the same item when their cards' getId values compare equal
            // with ==, regardless of other card fields.
            return item instanceof PaymentCardItem && ((PaymentCardItem)item).paymentCard.getId() == this.paymentCard.getId();
        }

        @NonNull
        public static PaymentCardItem of(@NonNull CreditCard paymentCard) {
            return new PaymentCardItem(paymentCard);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PaymentCardItem)) {
                return false;
            }
            PaymentCardItem that = (PaymentCardItem) other;
            // Content equality is delegated entirely to CreditCard.equals.
            return Objects.equals(paymentCard, that.paymentCard);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(paymentCard);
        }

        @Override
        public String toString() {
            return "PaymentCard(paymentCard=" + paymentCard + ")";
        }
    }

    /**
     * Phone number row under view type 11; the number may be null, which equals and hashCode
     * accept through Objects.
     */
    public static final class PhoneNumberItem extends ReviewOrderItem {
        @Nullable public final String phoneNumber;

        public PhoneNumberItem(@Nullable String phoneNumber) {
            super(11);
            this.phoneNumber = phoneNumber;
        }

        @NonNull
        public static PhoneNumberItem of(@Nullable String phoneNumber) {
            return new PhoneNumberItem(phoneNumber);
        }

        @Override
        public boolean hasSameContents(@NonNull DiffItem item) {
            // Returns true for any argument, so two phone rows of the same view type are never
            // reported as changed, even when their numbers differ under equals.
            return true;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof PhoneNumberItem)) {
                return false;
            }
            PhoneNumberItem that = (PhoneNumberItem) other;
            return Objects.equals(phoneNumber, that.phoneNumber);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(phoneNumber);
        }

        @Override
        public String toString() {
            return "PhoneNumberItem(phoneNumber=" + phoneNumber + ")";
        }
    }

    /**
     * Banner under view type 12 with two location texts and a date.
     */
    public static final class ReadyTimeBannerItem extends ReviewOrderItem {
        @NonNull public final String locationTitle;
        @NonNull public final String locationSubtitle;
        /**
         * Stored by reference; equals compares Date values, so altering the referenced Date
         * afterwards changes this row's equality and hash.
         */
        @NonNull public final Date soonestAvailable;

        public ReadyTimeBannerItem(@NonNull String locationTitle, @NonNull String locationSubtitle, @NonNull Date soonestAvailable) {
            super(12);
            this.locationTitle = locationTitle;
            this.locationSubtitle = locationSubtitle;
            this.soonestAvailable = soonestAvailable;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ReadyTimeBannerItem)) {
                return false;
            }
            ReadyTimeBannerItem that = (ReadyTimeBannerItem) other;
            return Objects.equals(locationTitle, that.locationTitle)
                    && Objects.equals(locationSubtitle, that.locationSubtitle)
                    && Objects.equals(soonestAvailable, that.soonestAvailable);
        }

        @Override
        public int hashCode() {
            int result = Objects.hashCode(locationTitle);
            result = result * 31 + Objects.hashCode(locationSubtitle);
            return result * 31 + Objects.hashCode(soonestAvailable);
        }

        @Override
        public String toString() {
            return "ReadyTimeBannerItem(locationTitle=" + locationTitle + ", locationSubtitle=" + locationSubtitle
                    + ", soonestAvailable=" + soonestAvailable + ")";
        }
    }

    /**
     * Selector row under view type 13 holding two date lists and one index into each.
     */
    public static final class ReadyTimeSelectorItem extends ReviewOrderItem {
        public final int readyDayIndex;
        public final int readyTimeIndex;
        @NonNull public final List<Date> readyDays;
        @NonNull public final List<Date> readyTimes;

        /**
         * The lists are kept by reference, not copied, and the indices are stored without being
         * checked against the list sizes.
         */
        public ReadyTimeSelectorItem(int readyDayIndex, int readyTimeIndex, @NonNull List<Date> readyDays, @NonNull List<Date> readyTimes) {
            super(13);
            this.readyDayIndex = readyDayIndex;
            this.readyTimeIndex = readyTimeIndex;
            this.readyDays = readyDays;
            this.readyTimes = readyTimes;
        }

        // Each set bit of i keeps the matching value of readyTimeSelectorItem instead of the argument.
        public static ReadyTimeSelectorItem copy(ReadyTimeSelectorItem readyTimeSelectorItem, int readyDayIndex, int readyTimeIndex, List<Date> readyDays, List<Date> readyTimes, int i) {
            // For example, copy(s, 2, 0, null, null, 0xE) keeps s's readyTimeIndex, readyDays and
            // readyTimes, because bits 2, 4 and 8 are set, and takes 2 as readyDayIndex, because
            // bit 1 is clear.
            if ((i & 1) != 0) {
                readyDayIndex = readyTimeSelectorItem.readyDayIndex;
            }
            if ((i & 2) != 0) {
                readyTimeIndex = readyTimeSelectorItem.readyTimeIndex;
            }
            if ((i & 4) != 0) {
                readyDays = readyTimeSelectorItem.readyDays;
            }
            if ((i & 8) != 0) {
                readyTimes = readyTimeSelectorItem.readyTimes;
            }
            return new ReadyTimeSelectorItem(readyDayIndex, readyTimeIndex, readyDays, readyTimes);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof ReadyTimeSelectorItem)) {
                return false;
            }
            ReadyTimeSelectorItem that = (ReadyTimeSelectorItem) other;
            // List equality is element-wise through List.equals, so two selectors holding
            // different list objects with equal dates are equal.
            return readyDayIndex == that.readyDayIndex
                    && readyTimeIndex == that.readyTimeIndex
                    && Objects.equals(readyDays, that.readyDays)
                    && Objects.equals(readyTimes, that.readyTimes);
        }

        @Override
        public int hashCode() {
            // Expands to ((readyDayIndex*31 + readyTimeIndex)*31 + hash(readyDays))*31 +
            // hash(readyTimes), the same 31-multiplier chain used by the other rows.
            int result = (readyDayIndex * 31 + readyTimeIndex) * 31;
            result = (result + Objects.hashCode(readyDays)) * 31;
            return result + Objects.hashCode(readyTimes);
        }

        @Override
        public String toString() {
            return "ReadyTimeSelectorItem(readyDayIndex=" + readyDayIndex + ", readyTimeIndex=" + readyTimeIndex
                    + ", readyDays=" + readyDays + ", readyTimes=" + readyTimes + ")";
        }
    }

    /**
     * Row under view type 14 holding a display string for a monetary tip.
     */
    public static final class TipMonetaryItem extends ReviewOrderItem {
        @NonNull public final String tipMonetaryDisplay;

        @NonNull
        public static TipMonetaryItem of(@NonNull String tipMonetaryDisplay) {
            return new TipMonetaryItem(tipMonetaryDisplay);
        }

        public TipMonetaryItem(@NonNull String tipMonetaryDisplay) {
            super(14);
            this.tipMonetaryDisplay = tipMonetaryDisplay;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TipMonetaryItem)) {
                return false;
            }
            TipMonetaryItem that = (TipMonetaryItem) other;
            return Objects.equals(tipMonetaryDisplay, that.tipMonetaryDisplay);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(tipMonetaryDisplay);
        }

        @Override
        public String toString() {
            return "TipMonetaryItem(tipMonetaryDisplay=" + tipMonetaryDisplay + ")";
        }
    }

    /**
     * Row under view type 15 pairing a whole-number tip percent with its display text; both take
     * part in equals.
     */
    public static final class TipPercentItem extends ReviewOrderItem {
        public final int tipPercent;
        @NonNull public final String tipDisplay;

        public TipPercentItem(int tipPercent, @NonNull String tipDisplay) {
            super(15);
            this.tipPercent = tipPercent;
            this.tipDisplay = tipDisplay;
        }

        @NonNull
        public static TipPercentItem of(int tipPercent, @NonNull String tipDisplay) {
            return new TipPercentItem(tipPercent, tipDisplay);
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof TipPercentItem)) {
                return false;
            }
            TipPercentItem that = (TipPercentItem) other;
            return tipPercent == that.tipPercent
                    && Objects.equals(tipDisplay, that.tipDisplay);
        }

        @Override
        public int hashCode() {
            return tipPercent * 31 + Objects.hashCode(tipDisplay);
        }

        @Override
        public String toString() {
            return "TipPercentItem(tipPercent=" + tipPercent + ", tipDisplay=" + tipDisplay + ")";
        }
    }

    /**
     * Row under view type 8 with optional text and an optional character limit; this class does
     * not enforce the limit on the text.
     */
    public static final class InstructionsItem extends ReviewOrderItem {
        @Nullable public final String instructions;
        @Nullable public final Integer instructionsCharLimit;

        public InstructionsItem(@Nullable String instructions, @Nullable Integer instructionsCharLimit) {
            super(8);
            this.instructions = instructions;
            this.instructionsCharLimit = instructionsCharLimit;
        }

        public static InstructionsItem withInstructions(InstructionsItem instructionsItem, String instructions) {
            // Replaces the text and carries over the source's character limit, so a copy can hold
            // text longer than that limit.
            return new InstructionsItem(instructions, instructionsItem.instructionsCharLimit);
        }

        @Override
        public boolean hasSameContents(@NonNull DiffItem item) {
            // Returns true for any argument, so replacing the text with withInstructions is not
            // reported as a change in contents.
            return true;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof InstructionsItem)) {
                return false;
            }
            InstructionsItem that = (InstructionsItem) other;
            return Objects.equals(instructions, that.instructions)
                    && Objects.equals(instructionsCharLimit, that.instructionsCharLimit);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(instructions) * 31 + Objects.hashCode(instructionsCharLimit);
        }

        @Override
        public String toString() {
            return "InstructionsItem(instructions=" + instructions + ", instructionsCharLimit=" + instructionsCharLimit + ")";
        }
    }

    /**
     * Upsell menu entry under view type 17; all three fields take part in equals.
     */
    public static final class UpsellItem2 extends ReviewOrderItem {
        @NonNull public final MenuItem menuItem;

        // Whether we should show a price for this item
        public final boolean showPrice;

        /**
         * Compared in equals, so the same menu item offered under two different upsell ids gives
         * two unequal rows.
         */
        public final long upsellId;

        public UpsellItem2(@NonNull MenuItem menuItem, boolean showPrice, long upsellId) {
            super(17);
            this.menuItem = menuItem;
            this.showPrice = showPrice;
            this.upsellId = upsellId;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UpsellItem2)) {
                return false;
            }
            UpsellItem2 that = (UpsellItem2) other;
            return Objects.equals(menuItem, that.menuItem)
                    && showPrice == that.showPrice
                    && upsellId == that.upsellId;
        }

        @Override
        public int hashCode() {
            // Hashes menuItem, then showPrice as 1 or 0, then upsellId folded to 32 bits, each
            // step multiplied by 31.
            int result = Objects.hashCode(menuItem) * 31;
            result = (result + (showPrice ? 1 : 0)) * 31;
            return result + (int) (upsellId ^ (upsellId >>> 32));
        }

        @Override
        public String toString() {
            return "UpsellItem(menuItem=" + menuItem + ", showPrice=" + showPrice + ", upsellId=" + upsellId + ")";
        }
    }

    /**
     * Row under view type 18 grouping an optional upsell with its entries.
     */
    public static final class UpsellList extends ReviewOrderItem {
        @Nullable public final Upsell upsell;
        @NonNull public final List<UpsellItem2> items;

        public UpsellList(@Nullable Upsell upsell, @NonNull List<UpsellItem2> items) {
            super(18);
            this.upsell = upsell;
            this.items = items;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof UpsellList)) {
                return false;
            }
            UpsellList that = (UpsellList) other;
            // The items list compares element-wise through UpsellItem2.equals, so any change to
            // one entry makes the whole list row unequal.
            return Objects.equals(upsell, that.upsell)
                    && Objects.equals(items, that.items);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(upsell) * 31 + Objects.hashCode(items);
        }

        @Override
        public String toString() {
            return "UpsellList(upsell=" + upsell + ", items=" + items + ")";
        }
    }
}
