/*
 * Expands one option group in an existing form by swapping that group's header row for rows of its
 * remaining options, leaving every other row and field as it was. update takes the selection
 * helper from the incoming state and finds the group by groupId among the helper's nested groups.
 * It then builds option rows with their selected quantities and splices them into a copy of the
 * row list at the header's position.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.FormRow;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ReplaceNestedOptionsUpdate extends FormReducer {

  public static final Companion Companion = new Companion((byte) 0);

  /**
   * Id of the group to expand; it has to exist among the helper's nested option groups and should
   * match the groupId of an OptionGroupRow in the state.
   */
  private final long groupId;

  private final MenuItemFormatter formatter;

  /**
   * Reassigned from the incoming state at the start of every update, so it holds the helper of the
   * latest call.
   */
  private OrderAheadOptionSelections nestedOptionHelper;

  public ReplaceNestedOptionsUpdate(long groupId, MenuItemFormatter formatter) {
    Intrinsics.checkParameterIsNotNull(formatter, "formatter");
    this.groupId = groupId;
    this.formatter = formatter;
  }

  @Override
  public final FormState update(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    // The state must carry option selections; a null value throws before any row is touched.
    OrderAheadOptionSelections orderAheadOptionSelections = formState.optionSelections;
    if (orderAheadOptionSelections == null) {
      Intrinsics.throwNpe();
    }
    this.nestedOptionHelper = orderAheadOptionSelections;
    // Rows are edited on a copy, so the incoming state's list is left as it was.
    List newRows = CollectionsKt.toMutableList((Collection) formState.rows);
    OrderAheadOptionSelections helper = this.nestedOptionHelper;
    if (helper == null) {
      Intrinsics.throwUninitializedPropertyAccessException("nestedOptionHelper");
    }
    List<MenuOptionGroup> nestedOptionGroups = helper.getNestedOptionGroups();
    Intrinsics.checkExpressionValueIsNotNull(nestedOptionGroups, "nestedOptionHelper.nestedOptionGroups");
    // Linear search for the first nested group whose id equals groupId; when none matches, an
    // Error naming the id is thrown.
    Iterator it = ((Iterable) nestedOptionGroups).iterator();
    Object obj;
    while (true) {
      if (!it.hasNext()) {
        obj = null;
        break;
      }
      obj = it.next();
      MenuOptionGroup candidate = (MenuOptionGroup) obj;
      Intrinsics.checkExpressionValueIsNotNull(candidate, "it");
      if (candidate.getId() == this.groupId) {
        break;
      }
    }
    MenuOptionGroup menuOptionGroup = (MenuOptionGroup) obj;
    if (menuOptionGroup == null) {
      throw new Error("Unable to find group id " + this.groupId + " in nested option groups");
    }
    // The group's row is replaced by rows for its options from the seventh one on.
    Iterable<MenuOption> iterable = (Iterable) menuOptionGroup.getOptions().subList(6, menuOptionGroup.getOptions().size());
    Collection optionRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
    for (MenuOption menuOption : iterable) {
      Intrinsics.checkExpressionValueIsNotNull(menuOption, "it");
      MenuItemFormatter rowFormatter = this.formatter;
      OrderAheadOptionSelections currentHelper = this.nestedOptionHelper;
      if (currentHelper == null) {
        Intrinsics.throwUninitializedPropertyAccessException("nestedOptionHelper");
      }
      Map selectedQuantities = currentHelper.getSelectedQuantities();
      // Each row shows the option's current quantity, or 0 when the option is not in the map.
      Integer num = (Integer) selectedQuantities.get(Long.valueOf(menuOption.getId()));
      optionRows.add(createOptionRow(menuOption, menuOptionGroup, rowFormatter, num != null ? num.intValue() : 0));
    }
    List list = (List) optionRows;
    // Finds the position of the first OptionGroupRow for this group in the original rows, which
    // line up position for position with the copy.
    Iterator rowIterator = formState.rows.iterator();
    int index = 0;
    while (true) {
      if (!rowIterator.hasNext()) {
        index = -1;
        break;
      }
      Object next = rowIterator.next();
      FormRow formRow = (FormRow) next;
      if ((formRow instanceof FormRow.OptionGroupRow) && ((FormRow.OptionGroupRow) formRow).groupId == this.groupId) {
        break;
      }
      index++;
    }
    // Removing and then inserting at the same index keeps the surrounding order: rows [Banner,
    // group 5, Counter], where group 5 holds 8 options, become [Banner, option 7, option 8,
    // Counter].
    newRows.remove(index);
    newRows.addAll(index, list);
    // Every field but the rows keeps its existing value.
    return formState.copy(newRows, formState.optionSelections, formState.name, formState.price, formState.change);
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(byte marker) {
      this();
    }
  }
}
