/*
 * Defines a closed set of immutable value objects, one for each kind of user action on the review
 * order screen, most carrying the new value of one setting. The private constructor keeps every
 * subtype nested here, so code that branches on the event type can rely on this fixed list. Each
 * subtype with data compares by value and hashes over its fields, so two events built from equal
 * values are equal. Idle is a single shared instance compared by identity. Fields are
 * package-private and read by code in this package.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Domain model of view events on the review order screen. A
 * ReviewOrderEvent can be an {@link Idle} state when there is no event happening, an event with an
 * argument (e.g. {@link ReadyTime} or {@link Configuration}), or an event per
 * {@link com.meldelia.levelup.ui.screen.revieworder.Tip} (i.e. {@link MonetaryTip} and {@link PercentTip}).
 */
public abstract class ReviewOrderEvent {
  /**
   * Private, so only the nested classes below can extend this type.
   */
  private ReviewOrderEvent() {
    super();
  }

  /**
   * Only INSTANCE can exist because the constructor is private, and equals comes from Object, so
   * Idle compares by identity.
   */
  public static final class Idle extends ReviewOrderEvent {
    public static final Idle INSTANCE = new Idle();

    private Idle() {
      super();
    }
  }

  /**
   * Event changing the configuration.
   *
   * @property configuration Updated configuration.
   */
  public static final class Configuration extends ReviewOrderEvent {
    final ReviewOrderConfiguration configuration;

    public Configuration(final ReviewOrderConfiguration configuration) {
      super();
      // A null configuration is rejected here, so every Configuration event holds a value.
      Intrinsics.checkParameterIsNotNull(configuration, "configuration");
      this.configuration = configuration;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Configuration)) {
        return false;
      }
      // Equality defers to the configuration's own equals, so two events are equal exactly when
      // their configurations are.
      return Intrinsics.areEqual(configuration, ((Configuration) o).configuration);
    }

    @Override
    public final int hashCode() {
      return configuration != null ? configuration.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "Configuration(configuration=" + configuration + ")";
    }
  }

  /**
   * Event changing the percent tip.
   *
   * @property percent Selected percent value.
   */
  public static final class PercentTip extends ReviewOrderEvent {
    /**
     * Stored with no range check, so negative values or values above 100 are accepted as given.
     */
    final int percent;

    public PercentTip(final int percent) {
      super();
      this.percent = percent;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof PercentTip)) {
        return false;
      }
      return percent == ((PercentTip) o).percent;
    }

    @Override
    public final int hashCode() {
      // The percent itself is the hash, which agrees with equals comparing only this field.
      return percent;
    }

    @Override
    public final String toString() {
      return "PercentTip(percent=" + percent + ")";
    }
  }

  /**
   * Event changing the monetary tip.
   *
   * @property amount Selected tip amount.
   */
  public static final class MonetaryTip extends ReviewOrderEvent {
    /**
     * No check on sign or size; whatever long the caller passes is stored.
     */
    final long amount;

    public MonetaryTip(final long amount) {
      super();
      this.amount = amount;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof MonetaryTip)) {
        return false;
      }
      return amount == ((MonetaryTip) o).amount;
    }

    @Override
    public final int hashCode() {
      // Folds the high 32 bits into the low ones, as Long.hashCode does; amount 5 hashes to 5, and
      // 1L << 32 hashes to 1.
      return (int) (amount ^ (amount >>> 32));
    }

    @Override
    public final String toString() {
      return "MonetaryTip(amount=" + amount + ")";
    }
  }

  /**
   * Event changing the ready time.
   *
   * @property readyTime Updated ready time.
   */
  public static final class ReadyTime extends ReviewOrderEvent {
    final Date readyTime;

    public ReadyTime(final Date readyTime) {
      super();
      // Unlike ReadyDay, no null check: a null readyTime is allowed and equals only another event
      // whose readyTime is null.
      this.readyTime = readyTime;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ReadyTime)) {
        return false;
      }
      // Intrinsics.areEqual handles null on either side, then uses Date.equals, which compares the
      // millisecond values.
      return Intrinsics.areEqual(readyTime, ((ReadyTime) o).readyTime);
    }

    @Override
    public final int hashCode() {
      return readyTime != null ? readyTime.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "ReadyTime(readyTime=" + readyTime + ")";
    }
  }

  /**
   * Event changing the ready day.
   *
   * @property readyDay Updated ready day.
   */
  public static final class ReadyDay extends ReviewOrderEvent {
    final Date readyDay;

    public ReadyDay(final Date readyDay) {
      super();
      // A null day throws here, so every ReadyDay carries a date.
      Intrinsics.checkParameterIsNotNull(readyDay, "readyDay");
      this.readyDay = readyDay;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ReadyDay)) {
        return false;
      }
      return Intrinsics.areEqual(readyDay, ((ReadyDay) o).readyDay);
    }

    @Override
    public final int hashCode() {
      return readyDay != null ? readyDay.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "ReadyDay(readyDay=" + readyDay + ")";
    }
  }

  /**
   * Event changing the instructions of the order.
   *
   * @property instructions Updated instructions.
   */
  public static final class Instructions extends ReviewOrderEvent {
    final String instructions;

    public Instructions(final String instructions) {
      super();
      // Null is accepted; two events with null instructions are equal and hash to 0.
      this.instructions = instructions;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Instructions)) {
        return false;
      }
      return Intrinsics.areEqual(instructions, ((Instructions) o).instructions);
    }

    @Override
    public final int hashCode() {
      return instructions != null ? instructions.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "Instructions(instructions=" + instructions + ")";
    }
  }

  /**
   * Event retrieving a chosen upsell item.
   *
   * @property menuItem Clicked upsell item.
   * @property upsellId Clicked upsell row ID.
   */
  public static final class UpsellItem extends ReviewOrderEvent {
    final MenuItem menuItem;
    /**
     * Because equals also compares this id, the same menu item clicked in two different rows gives
     * two unequal events.
     */
    final long upsellId;

    public UpsellItem(final MenuItem menuItem, final long upsellId) {
      super();
      Intrinsics.checkParameterIsNotNull(menuItem, "menuItem");
      this.menuItem = menuItem;
      this.upsellId = upsellId;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof UpsellItem)) {
        return false;
      }
      final UpsellItem other = (UpsellItem) o;
      return Intrinsics.areEqual(menuItem, other.menuItem) && upsellId == other.upsellId;
    }

    @Override
    public final int hashCode() {
      // Multiplies the item hash by 31 and adds the folded upsellId; an item hash of 2 with
      // upsellId 3 gives 2 * 31 + 3 = 65.
      return (menuItem != null ? menuItem.hashCode() : 0) * 31 + (int) (upsellId ^ (upsellId >>> 32));
    }

    @Override
    public final String toString() {
      return "UpsellItem(menuItem=" + menuItem + ", upsellId=" + upsellId + ")";
    }
  }

  /**
   * Account for all displayed upsell IDs.
   */
  public static final class DisplayedUpsellIds extends ReviewOrderEvent {
    final List<Long> displayedUpsellIds;

    public DisplayedUpsellIds(final List<Long> displayedUpsellIds) {
      super();
      // The list reference is stored as passed, so equality follows List.equals: the same ids in
      // the same order.
      Intrinsics.checkParameterIsNotNull(displayedUpsellIds, "displayedUpsellIds");
      this.displayedUpsellIds = displayedUpsellIds;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof DisplayedUpsellIds)) {
        return false;
      }
      // Two events listing the same ids in a different order are not equal, since List equality is
      // order-sensitive.
      return Intrinsics.areEqual(displayedUpsellIds, ((DisplayedUpsellIds) o).displayedUpsellIds);
    }

    @Override
    public final int hashCode() {
      return displayedUpsellIds != null ? displayedUpsellIds.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "DisplayedUpsellIds(displayedUpsellIds=" + displayedUpsellIds + ")";
    }
  }
}
