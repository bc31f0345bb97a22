/*
 * Hands one option over to OptionRowUpdate and returns its result, choosing the boolean argument
 * from the option's current quantity in the form's selections.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class ZeroQuantityOptionUpdate extends FormReducer {

  private final long optionId;

  private final MenuItemFormatter formatter;

  /**
   * Set from the incoming state each time update runs.
   */
  private OrderAheadOptionSelections nestedOptionHelper;

  public ZeroQuantityOptionUpdate(long optionId, MenuItemFormatter formatter) {
    Intrinsics.checkParameterIsNotNull(formatter, "formatter");
    this.optionId = optionId;
    this.formatter = formatter;
  }

  @Override
  public final FormState update(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    OrderAheadOptionSelections orderAheadOptionSelections = formState.optionSelections;
    if (orderAheadOptionSelections == null) {
      Intrinsics.throwNpe();
    }
    this.nestedOptionHelper = orderAheadOptionSelections;
    OrderAheadOptionSelections helper = this.nestedOptionHelper;
    if (helper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("nestedOptionHelper");
    }
    Map selectedQuantities = helper.getSelectedQuantities();
    Intrinsics.checkExpressionValueIsNotNull(selectedQuantities, "nestedOptionHelper.selectedOptionIdsToQuantities");
    // The flag is true when the quantity is 0 or the id is missing from the map, and false
    // otherwise; for example, a quantity of 2 gives false.
    Integer num = (Integer) selectedQuantities.get(Long.valueOf(this.optionId));
    return new OptionRowUpdate(this.optionId, (num != null ? num.intValue() : 0) == 0, this.formatter).update(formState);
  }
}
