package com.meldelia.levelup.ui.screen.common;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem.UpsellList;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/** Captures all information needed to display an order for review. */
public final class OrderInfo {

    /**
     * Sole constructor that assigns every field. Both the public constructor and create() funnel
     * through here, so a new field added here must also be added to the public constructor,
     * copy(), create(), equals(), hashCode() and toString(), or the copies and comparisons will
     * silently drop it.
     */
    private OrderInfo(
            final boolean allowSpecialInstructions,
            @NonNull final List<? extends Date> availableDays,
            @NonNull final List<? extends Date> availableTimes,
            @NonNull final List<OrderAheadCartItem> cartItems,
            @NonNull final ReviewOrderConfiguration configuration,
            @Nullable final Long deliveryFee,
            final long discountAmount,
            @NonNull final List<Long> displayedUpsellIds,
            @Nullable final String instructions,
            final int instructionsCharLimit,
            @NonNull final String locationTitle,
            @NonNull final String locationSubtitle,
            final boolean paymentMethodMissing,
            @Nullable final Long serviceFee,
            @NonNull final Date soonestAvailable,
            final long subTotal,
            final long total,
            final long taxAmount,
            final long tipAmount,
            @Nullable final String userPhone,
            final long userCredit,
            @Nullable final UpsellList upsells) {
        this.allowSpecialInstructions = allowSpecialInstructions;
        // Unchecked cast from List<? extends Date> to List<Date>. Adding to the list through this
        // field could put a plain Date into a list typed for a subclass, so treat these lists as
        // read-only.
        this.availableDays = (List<Date>) availableDays;
        this.availableTimes = (List<Date>) availableTimes;
        this.cartItems = cartItems;
        this.configuration = configuration;
        this.deliveryFee = deliveryFee;
        this.discountAmount = discountAmount;
        this.displayedUpsellIds = displayedUpsellIds;
        this.instructions = instructions;
        this.instructionsCharLimit = instructionsCharLimit;
        this.locationTitle = locationTitle;
        this.locationSubtitle = locationSubtitle;
        this.paymentMethodMissing = paymentMethodMissing;
        this.serviceFee = serviceFee;
        this.soonestAvailable = soonestAvailable;
        this.subTotal = subTotal;
        this.total = total;
        this.taxAmount = taxAmount;
        this.tipAmount = tipAmount;
        this.userPhone = userPhone;
        this.userCredit = userCredit;
        this.upsells = upsells;
    }

    /**
     * Public entry point that leaves out userCredit and always stores 0 for it. Only copy() can
     * set a nonzero credit, and that field is private, so it stays invisible to callers but still
     * takes part in equals, hashCode and toString.
     */
    public OrderInfo(
            final boolean allowSpecialInstructions,
            @NonNull final List<? extends Date> availableDays,
            @NonNull final List<? extends Date> availableTimes,
            @NonNull final List<OrderAheadCartItem> cartItems,
            @NonNull final ReviewOrderConfiguration configuration,
            @Nullable final Long deliveryFee,
            final long discountAmount,
            @NonNull final List<Long> displayedUpsellIds,
            @Nullable final String instructions,
            final int instructionsCharLimit,
            @NonNull final String locationTitle,
            @NonNull final String locationSubtitle,
            final boolean paymentMethodMissing,
            @Nullable final Long serviceFee,
            @NonNull final Date soonestAvailable,
            final long subTotal,
            final long total,
            final long taxAmount,
            final long tipAmount,
            @Nullable final String userPhone,
            @Nullable final UpsellList upsells) {
        // The literal 0 fills the userCredit slot. The argument order must match the private
        // constructor exactly, since several neighbours share the types long and String and a swap
        // would still compile.
        this(
                allowSpecialInstructions,
                availableDays,
                availableTimes,
                cartItems,
                configuration,
                deliveryFee,
                discountAmount,
                displayedUpsellIds,
                instructions,
                instructionsCharLimit,
                locationTitle,
                locationSubtitle,
                paymentMethodMissing,
                serviceFee,
                soonestAvailable,
                subTotal,
                total,
                taxAmount,
                tipAmount,
                userPhone,
                0,
                upsells);
    }

    /**
     * True if there are no valid payment methods to use for this order.
     */
    public final boolean paymentMethodMissing;

    /** Sub total on the current cart. */
    public final long subTotal;

    /** The tax amount for the current cart. */
    public final long taxAmount;

    /** The tip amount for the current cart. */
    public final long tipAmount;

    /* Amount discounted from the purchase. */
    public final long discountAmount;

    /* Available days for the order. */
    public final List<Date> availableDays;

    /* Soonest time the order can be available. */
    public final Date soonestAvailable;

    /* Available times of day for the order. */
    public final List<Date> availableTimes;

    /** Items in the cart. */
    public final List<OrderAheadCartItem> cartItems;

    /** A {@link ReviewOrderConfiguration} which applies to this order. */
    public final ReviewOrderConfiguration configuration;

    /** Total for the current cart. */
    public final long total;

    /** Credit available to the user. */
    private final long userCredit;

    /** The user's phone number. */
    public final String userPhone;

    /** Title of the location. */
    public final String locationTitle;

    /* Subtitle of the location. */
    public final String locationSubtitle;

    /** Delivery fee, if any. */
    public final Long deliveryFee;

    /** Service fee, if any. */
    public final Long serviceFee;

    /* Special instructions entered by the user. */
    public final String instructions;

    /* When true, we allow the customer to enter instructions for the merchant. */
    public final boolean allowSpecialInstructions;

    /*
     * Maximum number of characters that a customer can add as special instructions for a merchant.
     */
    public final int instructionsCharLimit;

    /** IDs of the displayed upsell items. */
    public final List<Long> displayedUpsellIds;

    /** Upsell items, if any. */
    public final UpsellList upsells;

    /**
     * Copies {@code orderInfo}. Each value whose bit is set in {@code mask} is taken from
     * {@code orderInfo}, every other value from the matching parameter.
     */
    @SuppressWarnings("PMD.ExcessiveParameterList")
    @NonNull
    @CheckResult
    public static OrderInfo copy(
            @NonNull final OrderInfo orderInfo,
            final boolean allowSpecialInstructions,
            final List<? extends Date> availableDays,
            final List<? extends Date> availableTimes,
            final List<OrderAheadCartItem> cartItems,
            final ReviewOrderConfiguration configuration,
            final Long deliveryFee,
            final long discountAmount,
            final List<Long> displayedUpsellIds,
            final String instructions,
            final int instructionsCharLimit,
            final String locationTitle,
            final String locationSubtitle,
            final boolean paymentMethodMissing,
            final Long serviceFee,
            final Date soonestAvailable,
            final long subTotal,
            final long total,
            final long taxAmount,
            final long tipAmount,
            final String userPhone,
            final long userCredit,
            final UpsellList upsells,
            final int mask) {
        // Each bit picks the source of one value, in parameter order from 0x1
        // (allowSpecialInstructions) to 0x200000 (upsells). A set bit keeps the value from
        // orderInfo, and a clear bit takes the argument. For example, mask 0x9 (0x1 | 0x8) keeps
        // allowSpecialInstructions and cartItems and replaces everything else. Mask 0 uses every
        // argument, and 0x3FFFFF reproduces orderInfo. Bits above 0x200000 are ignored. The
        // @NonNull checks on create() are not enforced here, so a clear bit paired with a null
        // argument lets null into a field documented as non-null.
        return create(
                (mask & 0x1) != 0 ? orderInfo.allowSpecialInstructions : allowSpecialInstructions,
                (mask & 0x2) != 0 ? orderInfo.availableDays : availableDays,
                (mask & 0x4) != 0 ? orderInfo.availableTimes : availableTimes,
                (mask & 0x8) != 0 ? orderInfo.cartItems : cartItems,
                (mask & 0x10) != 0 ? orderInfo.configuration : configuration,
                (mask & 0x20) != 0 ? orderInfo.deliveryFee : deliveryFee,
                (mask & 0x40) != 0 ? orderInfo.discountAmount : discountAmount,
                (mask & 0x80) != 0 ? orderInfo.displayedUpsellIds : displayedUpsellIds,
                (mask & 0x100) != 0 ? orderInfo.instructions : instructions,
                (mask & 0x200) != 0 ? orderInfo.instructionsCharLimit : instructionsCharLimit,
                (mask & 0x400) != 0 ? orderInfo.locationTitle : locationTitle,
                (mask & 0x800) != 0 ? orderInfo.locationSubtitle : locationSubtitle,
                (mask & 0x1000) != 0 ? orderInfo.paymentMethodMissing : paymentMethodMissing,
                (mask & 0x2000) != 0 ? orderInfo.serviceFee : serviceFee,
                (mask & 0x4000) != 0 ? orderInfo.soonestAvailable : soonestAvailable,
                (mask & 0x8000) != 0 ? orderInfo.subTotal : subTotal,
                (mask & 0x10000) != 0 ? orderInfo.total : total,
                (mask & 0x20000) != 0 ? orderInfo.taxAmount : taxAmount,
                (mask & 0x40000) != 0 ? orderInfo.tipAmount : tipAmount,
                (mask & 0x80000) != 0 ? orderInfo.userPhone : userPhone,
                (mask & 0x100000) != 0 ? orderInfo.userCredit : userCredit,
                (mask & 0x200000) != 0 ? orderInfo.upsells : upsells);
    }

    /**
     * Creates a new instance of {@link OrderInfo}.
     *
     * @param allowSpecialInstructions specify if special instructions are allowed or not.
     * @param availableDays the days available.
     * @param availableTimes the times available.
     * @param cartItems a list of cart items.
     * @param configuration the {@link ReviewOrderConfiguration}.
     * @param deliveryFee the delivery fee, or {@code null}.
     * @param discountAmount the discount amount.
     * @param displayedUpsellIds a list of upsell ids.
     * @param instructions Review Order instructions.
     * @param instructionsCharLimit the char limit for instructions.
     * @param locationTitle the location title.
     * @param locationSubtitle the location subtitle.
     * @param paymentMethodMissing true if no payment method could be determined for this order,
     *        false otherwise.
     * @param serviceFee the service fee.
     * @param soonestAvailable the soonest available time.
     * @param subTotal the subtotal.
     * @param total the total.
     * @param taxAmount the tax amount.
     * @param tipAmount the tip amount.
     * @param userPhone the user's phone.
     * @param userCredit the user's available credit.
     * @param upsells the upsell list information.
     */
    @SuppressWarnings("PMD.ExcessiveParameterList")
    @NonNull
    @CheckResult
    private static OrderInfo create(
            final boolean allowSpecialInstructions,
            @NonNull final List<? extends Date> availableDays,
            @NonNull final List<? extends Date> availableTimes,
            @NonNull final List<OrderAheadCartItem> cartItems,
            @NonNull final ReviewOrderConfiguration configuration,
            @Nullable final Long deliveryFee,
            final long discountAmount,
            @NonNull final List<Long> displayedUpsellIds,
            @Nullable final String instructions,
            final int instructionsCharLimit,
            @NonNull final String locationTitle,
            @NonNull final String locationSubtitle,
            final boolean paymentMethodMissing,
            @Nullable final Long serviceFee,
            @NonNull final Date soonestAvailable,
            final long subTotal,
            final long total,
            final long taxAmount,
            final long tipAmount,
            @Nullable final String userPhone,
            final long userCredit,
            @Nullable final UpsellList upsells) {
        // Argument order mirrors the private constructor one-for-one, including userCredit, which
        // the public constructor cannot set.
        return new OrderInfo(
                allowSpecialInstructions,
                availableDays,
                availableTimes,
                cartItems,
                configuration,
                deliveryFee,
                discountAmount,
                displayedUpsellIds,
                instructions,
                instructionsCharLimit,
                locationTitle,
                locationSubtitle,
                paymentMethodMissing,
                serviceFee,
                soonestAvailable,
                subTotal,
                total,
                taxAmount,
                tipAmount,
                userPhone,
                userCredit,
                upsells);
    }

    /**
     * Compares all 22 fields, including the private userCredit, so two instances that differ only
     * in credit are unequal. Must stay in step with hashCode().
     */
    @Override
    public final boolean equals(@Nullable final Object o) {
        if (this == o) {
            return true;
        }
        // The instanceof check also returns false for null.
        if (!(o instanceof OrderInfo)) {
            return false;
        }
        final OrderInfo other = (OrderInfo) o;
        // Intrinsics.areEqual is a null-tolerant equals, so a null field equals only another null.
        // Lists compare element by element in order, which makes the same cart items in a
        // different order unequal.
        return allowSpecialInstructions == other.allowSpecialInstructions
            && Intrinsics.areEqual(availableDays, other.availableDays)
            && Intrinsics.areEqual(availableTimes, other.availableTimes)
            && Intrinsics.areEqual(cartItems, other.cartItems)
            && Intrinsics.areEqual(configuration, other.configuration)
            && Intrinsics.areEqual(deliveryFee, other.deliveryFee)
            && discountAmount == other.discountAmount
            && Intrinsics.areEqual(displayedUpsellIds, other.displayedUpsellIds)
            && Intrinsics.areEqual(instructions, other.instructions)
            && instructionsCharLimit == other.instructionsCharLimit
            && Intrinsics.areEqual(locationTitle, other.locationTitle)
            && Intrinsics.areEqual(locationSubtitle, other.locationSubtitle)
            && paymentMethodMissing == other.paymentMethodMissing
            && Intrinsics.areEqual(serviceFee, other.serviceFee)
            && Intrinsics.areEqual(soonestAvailable, other.soonestAvailable)
            && subTotal == other.subTotal
            && total == other.total
            && taxAmount == other.taxAmount
            && tipAmount == other.tipAmount
            && Intrinsics.areEqual(userPhone, other.userPhone)
            && userCredit == other.userCredit
            && Intrinsics.areEqual(upsells, other.upsells);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier accumulation over the same fields that equals() compares. Null
        // references contribute 0, matching areEqual treating two nulls as equal.
        int result = allowSpecialInstructions ? 1 : 0;
        result = 31 * result + (availableDays != null ? availableDays.hashCode() : 0);
        result = 31 * result + (availableTimes != null ? availableTimes.hashCode() : 0);
        result = 31 * result + (cartItems != null ? cartItems.hashCode() : 0);
        result = 31 * result + (configuration != null ? configuration.hashCode() : 0);
        result = 31 * result + (deliveryFee != null ? deliveryFee.hashCode() : 0);
        // Folds the 64-bit value into an int the same way Long.hashCode does, so the high half
        // still affects the result.
        result = 31 * result + (int) (discountAmount ^ (discountAmount >>> 32));
        result = 31 * result + (displayedUpsellIds != null ? displayedUpsellIds.hashCode() : 0);
        result = 31 * result + (instructions != null ? instructions.hashCode() : 0);
        result = 31 * result + instructionsCharLimit;
        result = 31 * result + (locationTitle != null ? locationTitle.hashCode() : 0);
        result = 31 * result + (locationSubtitle != null ? locationSubtitle.hashCode() : 0);
        result = 31 * result + (paymentMethodMissing ? 1 : 0);
        result = 31 * result + (serviceFee != null ? serviceFee.hashCode() : 0);
        result = 31 * result + (soonestAvailable != null ? soonestAvailable.hashCode() : 0);
        result = 31 * result + (int) (subTotal ^ (subTotal >>> 32));
        result = 31 * result + (int) (total ^ (total >>> 32));
        result = 31 * result + (int) (taxAmount ^ (taxAmount >>> 32));
        result = 31 * result + (int) (tipAmount ^ (tipAmount >>> 32));
        result = 31 * result + (userPhone != null ? userPhone.hashCode() : 0);
        result = 31 * result + (int) (userCredit ^ (userCredit >>> 32));
        result = 31 * result + (upsells != null ? upsells.hashCode() : 0);
        return result;
    }

    /**
     * Prints every public field, including userPhone and instructions, so this string carries
     * user-entered personal data wherever it is logged.
     */
    @Override
    @NonNull
    public final String toString() {
        return "OrderInfo("
                + "allowSpecialInstructions=" + allowSpecialInstructions + ", "
                + "availableDays=" + availableDays + ", "
                + "availableTimes=" + availableTimes + ", "
                + "cartItems=" + cartItems + ", "
                + "configuration=" + configuration + ", "
                + "deliveryFee=" + deliveryFee + ", "
                + "discountAmount=" + discountAmount + ", "
                + "displayedUpsellIds=" + displayedUpsellIds + ", "
                + "instructions=" + instructions + ", "
                + "instructionsCharLimit=" + instructionsCharLimit + ", "
                + "locationTitle=" + locationTitle + ", "
                + "locationSubtitle=" + locationSubtitle + ", "
                + "paymentMethodMissing=" + paymentMethodMissing + ", "
                + "serviceFee=" + serviceFee + ", "
                + "soonestAvailable=" + soonestAvailable + ", "
                + "subTotal=" + subTotal + ", "
                + "total=" + total + ", "
                + "taxAmount=" + taxAmount + ", "
                + "tipAmount=" + tipAmount + ", "
                + "userPhone=" + userPhone + ", "
                + "userCredit=" + userCredit + ", "
                + "upsells=" + upsells
                + ")";
    }
}
