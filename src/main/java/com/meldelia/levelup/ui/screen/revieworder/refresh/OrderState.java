package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.ui.screen.common.OrderInfo;

import kotlin.jvm.internal.Intrinsics;

/**
 * Model of the current order state. A {@link OrderState} can either be an
 * {@link Idle} state when there is no order happening, a {@link Success}
 * when the result has been successfully retrieved, or an {@link OrderError}
 * or {@link InlineError} when something goes wrong.
 */
public abstract class OrderState {
  /**
   * The private constructor keeps every subclass nested here, so the four states below are the
   * full set a caller has to handle.
   */
  private OrderState() {}

  /**
   * A stateless singleton; compare it with INSTANCE, since no other instance can be built.
   */
  public static final class Idle extends OrderState {

    public static final Idle INSTANCE = new Idle();

    private Idle() {
      super();
    }
  }

  /**
   * State is returned when an order has been successfully retrieved.
   *
   * @property orderInfo Order info.
   * @property hasTimesForToday Does the location have hours for today?
   */
  public static final class Success extends OrderState {
    public final OrderInfo orderInfo;
    public final boolean hasTimesForToday;

    /**
     * orderInfo is rejected when null, so equals and hashCode never actually hit their null
     * branches for it.
     */
    public Success(final OrderInfo orderInfo, final boolean hasTimesForToday) {
      super();
      Intrinsics.checkParameterIsNotNull(orderInfo, "orderInfo");
      this.orderInfo = orderInfo;
      this.hasTimesForToday = hasTimesForToday;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof Success)) {
        return false;
      }
      final Success other = (Success) o;
      // Both fields count, so the same order with a different hasTimesForToday is a different
      // state.
      return Intrinsics.areEqual(orderInfo, other.orderInfo)
          && hasTimesForToday == other.hasTimesForToday;
    }

    @Override
    public final int hashCode() {
      // Example: an orderInfo hash of 10 with hasTimesForToday true gives 10 * 31 + 1 = 311.
      return (orderInfo != null ? orderInfo.hashCode() : 0) * 31 + (hasTimesForToday ? 1 : 0);
    }

    @Override
    public final String toString() {
      return "Success(orderInfo=" + orderInfo + ", hasTimesForToday=" + hasTimesForToday + ")";
    }
  }

  /**
   * Order error.
   *
   * @property errorTitle Title of the order error.
   * @property errorMessage Message of the order error.
   * @property errorMessageResId String resource for the message of order error.
   */
  public static final class OrderError extends OrderState {
    public final String errorTitle;
    public final String errorMessage;
    public final Integer errorMessageResId;

    /**
     * Only errorTitle is required; errorMessage and errorMessageResId may each be null, so a
     * reader has to cope with either one missing.
     */
    public OrderError(
        final String errorTitle,
        final String errorMessage,
        final Integer errorMessageResId) {
      super();
      Intrinsics.checkParameterIsNotNull(errorTitle, "errorTitle");
      this.errorTitle = errorTitle;
      this.errorMessage = errorMessage;
      this.errorMessageResId = errorMessageResId;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof OrderError)) {
        return false;
      }
      final OrderError other = (OrderError) o;
      // All three fields take part, and two nulls count as equal for the nullable ones.
      return Intrinsics.areEqual(errorTitle, other.errorTitle)
          && Intrinsics.areEqual(errorMessage, other.errorMessage)
          && Intrinsics.areEqual(errorMessageResId, other.errorMessageResId);
    }

    @Override
    public final int hashCode() {
      // Fields are folded in declaration order, so reordering these lines changes every hash.
      int result = errorTitle != null ? errorTitle.hashCode() : 0;
      result = result * 31 + (errorMessage != null ? errorMessage.hashCode() : 0);
      return result * 31 + (errorMessageResId != null ? errorMessageResId.hashCode() : 0);
    }

    @Override
    public final String toString() {
      return "OrderError(errorTitle=" + errorTitle + ", errorMessage=" + errorMessage
          + ", errorMessageResId=" + errorMessageResId + ")";
    }
  }

  /**
   * Inline error.
   *
   * @param errorMessage Message of the order error.
   */
  public static final class InlineError extends OrderState {
    public final String errorMessage;

    /**
     * errorMessage must be non-null; a null throws right away instead of building the state.
     */
    public InlineError(final String errorMessage) {
      super();
      Intrinsics.checkParameterIsNotNull(errorMessage, "errorMessage");
      this.errorMessage = errorMessage;
    }

    @Override
    public final boolean equals(final Object o) {
      if (this == o) {
        return true;
      }
      if (!(o instanceof InlineError)) {
        return false;
      }
      return Intrinsics.areEqual(errorMessage, ((InlineError) o).errorMessage);
    }

    @Override
    public final int hashCode() {
      return errorMessage != null ? errorMessage.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "InlineError(errorMessage=" + errorMessage + ")";
    }
  }
}
