/*
 * Defines a closed set of immutable results for the review order screen, each describing one
 * change to show. Idle, Unchanged and Dismissed carry no data and exist as single instances
 * compared by identity. The other subtypes carry the changed values, with equality and hashing
 * over every field. The tip updates hold both the previous and the new value, while the others
 * hold only the new one.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;

import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model of updates to the review order screen. A {@link ReviewOrderUpdate} can either be an
 * {@link Idle} state when no updates are happening, or an
 * update of the various properties of the review order screen.
 */
public abstract class ReviewOrderUpdate {
  /**
   * Private, so only the nested classes below can extend this type.
   */
  private ReviewOrderUpdate() {}

  public static final class Idle extends ReviewOrderUpdate {
    public static final Idle INSTANCE = new Idle();

    private Idle() {
      super();
    }
  }

  /**
   * A separate singleton from Idle; neither overrides equals, so each matches only itself.
   */
  public static final class Unchanged extends ReviewOrderUpdate {
    public static final Unchanged INSTANCE = new Unchanged();

    private Unchanged() {
      super();
    }
  }

  /**
   * Like Unchanged, only INSTANCE exists and it has no fields.
   */
  public static final class Dismissed extends ReviewOrderUpdate {
    public static final Dismissed INSTANCE = new Dismissed();

    private Dismissed() {
      super();
    }
  }

  public static final class ConfigurationUpdated extends ReviewOrderUpdate {
    public final ReviewOrderConfiguration configuration;

    public ConfigurationUpdated(final ReviewOrderConfiguration configuration) {
      super();
      // A null configuration is rejected, so every ConfigurationUpdated holds one.
      Intrinsics.checkParameterIsNotNull(configuration, "configuration");
      this.configuration = configuration;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ConfigurationUpdated)) {
        return false;
      }
      return Intrinsics.areEqual(configuration, ((ConfigurationUpdated) o).configuration);
    }

    @Override
    public final int hashCode() {
      return configuration != null ? configuration.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "ConfigurationUpdated(configuration=" + configuration + ")";
    }
  }

  public static final class PercentTipUpdated extends ReviewOrderUpdate {
    /**
     * Both percents are stored unchecked, and equal old and new values are allowed.
     */
    public final int oldPercent;
    public final int newPercent;

    public PercentTipUpdated(final int oldPercent, final int newPercent) {
      super();
      this.oldPercent = oldPercent;
      this.newPercent = newPercent;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof PercentTipUpdated)) {
        return false;
      }
      final PercentTipUpdated other = (PercentTipUpdated) o;
      return oldPercent == other.oldPercent && newPercent == other.newPercent;
    }

    @Override
    public final int hashCode() {
      // Order matters: old 15 and new 20 hash to 15 * 31 + 20 = 485, while old 20 and new 15 give
      // 20 * 31 + 15 = 635.
      return oldPercent * 31 + newPercent;
    }

    @Override
    public final String toString() {
      return "PercentTipUpdated(oldPercent=" + oldPercent + ", newPercent=" + newPercent + ")";
    }
  }

  public static final class MonetaryTipUpdated extends ReviewOrderUpdate {
    /**
     * oldMoney is a nullable Long while newMoney is a primitive long, so an update may lack a
     * previous amount but always has a new one.
     */
    public final Long oldMoney;
    public final long newMoney;

    public MonetaryTipUpdated(final Long oldMoney, final long newMoney) {
      super();
      this.oldMoney = oldMoney;
      this.newMoney = newMoney;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof MonetaryTipUpdated)) {
        return false;
      }
      final MonetaryTipUpdated other = (MonetaryTipUpdated) o;
      return Intrinsics.areEqual(oldMoney, other.oldMoney) && newMoney == other.newMoney;
    }

    @Override
    public final int hashCode() {
      // A null oldMoney contributes 0; old null and new 7 hash to 0 * 31 + 7 = 7.
      return (oldMoney != null ? oldMoney.hashCode() : 0) * 31 + (int) (newMoney ^ (newMoney >>> 32));
    }

    @Override
    public final String toString() {
      return "MonetaryTipUpdated(oldMoney=" + oldMoney + ", newMoney=" + newMoney + ")";
    }
  }

  public static final class ReadyTimeUpdated extends ReviewOrderUpdate {
    public final Date readyTime;

    public ReadyTimeUpdated(final Date readyTime) {
      super();
      // A null readyTime is accepted and stored as given.
      this.readyTime = readyTime;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof ReadyTimeUpdated)) {
        return false;
      }
      return Intrinsics.areEqual(readyTime, ((ReadyTimeUpdated) o).readyTime);
    }

    @Override
    public final int hashCode() {
      return readyTime != null ? readyTime.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "ReadyTimeUpdated(readyTime=" + readyTime + ")";
    }
  }

  public static final class InstructionsUpdated extends ReviewOrderUpdate {
    public final String instructions;

    public InstructionsUpdated(final String instructions) {
      super();
      // Null instructions are accepted; two null values compare equal and hash to 0.
      this.instructions = instructions;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof InstructionsUpdated)) {
        return false;
      }
      return Intrinsics.areEqual(instructions, ((InstructionsUpdated) o).instructions);
    }

    @Override
    public final int hashCode() {
      return instructions != null ? instructions.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "InstructionsUpdated(instructions=" + instructions + ")";
    }
  }

  public static final class DisplayedUpsellIdsUpdated extends ReviewOrderUpdate {
    /**
     * Private with no getter, so outside this class the ids are reached only through equals,
     * hashCode and toString.
     */
    private final List<Long> displayedUpsellIds;

    public DisplayedUpsellIdsUpdated(final List<Long> displayedUpsellIds) {
      super();
      // The list must be non-null; an empty list passes the check.
      Intrinsics.checkParameterIsNotNull(displayedUpsellIds, "displayedUpsellIds");
      this.displayedUpsellIds = displayedUpsellIds;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof DisplayedUpsellIdsUpdated)) {
        return false;
      }
      // Uses List equality, so the same ids in a different order make two updates unequal.
      return Intrinsics.areEqual(displayedUpsellIds, ((DisplayedUpsellIdsUpdated) o).displayedUpsellIds);
    }

    @Override
    public final int hashCode() {
      return displayedUpsellIds != null ? displayedUpsellIds.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "DisplayedUpsellIdsUpdated(displayedUpsellIds=" + displayedUpsellIds + ")";
    }
  }
}
