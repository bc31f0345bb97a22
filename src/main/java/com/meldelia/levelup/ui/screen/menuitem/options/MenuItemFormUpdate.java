/*
 * Builds the whole menu-item form state from a MenuItemData. It prices the item as the base price
 * plus the cost of the chosen options. It then lays out rows in a fixed order: a banner with an
 * option summary, the option group rows, an optional special-instructions row and a counter.
 * update does the pricing and assembles the rows, while addGroupRows walks each top-level group to
 * add its header, its option rows when expanded, and then the groups under its selected options.
 * Both read the selection helper and quantity map taken from MenuItemData in the constructor, and
 * the result always carries FormChange.Default.
 */
package com.meldelia.levelup.ui.screen.menuitem.options;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.FormChange;
import com.meldelia.levelup.ui.screen.menuitem.FormRow;
import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter;
import com.meldelia.levelup.ui.screen.common.Amount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

public final class MenuItemFormUpdate extends FormReducer {

  private final MenuItem menuItem;

  private final OrderAheadOptionSelections nestedOptionHelper;

  private final MenuItemFormatter formatter;

  private final com.meldelia.levelup.ui.screen.menuitem.MenuItemData menuItemData;

  /**
   * Maps option id to selected quantity, fetched from the selection helper when the reducer is
   * built; pricing and option rows both read it, and an id missing from it counts as quantity 0.
   */
  private final Map<Long, Integer> optionQuantities;

  public MenuItemFormUpdate(com.meldelia.levelup.ui.screen.menuitem.MenuItemData menuItemData, MenuItemFormatter formatter) {
    Intrinsics.checkParameterIsNotNull(menuItemData, "menuItemData");
    Intrinsics.checkParameterIsNotNull(formatter, "formatter");
    this.menuItemData = menuItemData;
    this.formatter = formatter;
    this.menuItem = this.menuItemData.menuItem;
    this.nestedOptionHelper = this.menuItemData.optionSelections;
    Map selectedQuantities = this.nestedOptionHelper.getSelectedQuantities();
    Intrinsics.checkExpressionValueIsNotNull(selectedQuantities, "nestedOptionHelper.selectedOptionIdsToQuantities");
    this.optionQuantities = selectedQuantities;
  }

  /**
   * Appends rows for one group and then, depth first, for the groups under its selected options,
   * so nested rows always follow their parent's rows. For example, expanded group G with options A
   * and B, where A is selected and owns group H, yields rows G, A, B, H, then rows for groups
   * under H's selected options. The map supplies the quantity shown on each option row, but
   * whether an option is descended into is decided by the helper's isSelected, not by the map.
   */
  private final void addGroupRows(ArrayList<FormRow> rows, MenuOptionGroup menuOptionGroup, boolean expanded, Map<Long, Integer> map) {
    // The header row is added whether or not the group is expanded, and its title and subtitle are
    // derived from the group and the quantity map.
    rows.add(createGroupRow(menuOptionGroup, expanded, groupTitle(menuOptionGroup, map), groupSubtitle(menuOptionGroup, map), this.formatter));
    if (expanded) {
      List<MenuOption> options = menuOptionGroup.getOptions();
      Intrinsics.checkExpressionValueIsNotNull(options, "group.options");
      Iterable<MenuOption> iterable = (Iterable) options;
      Collection optionRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      for (MenuOption menuOption : iterable) {
        Intrinsics.checkExpressionValueIsNotNull(menuOption, "it");
        MenuItemFormatter rowFormatter = this.formatter;
        // Options absent from the map still get a row, with quantity 0.
        Integer num = (Integer) map.get(Long.valueOf(menuOption.getId()));
        optionRows.add(createOptionRow(menuOption, menuOptionGroup, rowFormatter, num != null ? num.intValue() : 0));
      }
      rows.addAll((List) optionRows);
    }
    List<MenuOption> allOptions = menuOptionGroup.getOptions();
    Intrinsics.checkExpressionValueIsNotNull(allOptions, "group.options");
    Iterable<MenuOption> allOptionsIterable = (Iterable) allOptions;
    Collection selectedOptions = new ArrayList();
    for (Object next : allOptionsIterable) {
      MenuOption option = (MenuOption) next;
      OrderAheadOptionSelections orderAheadOptionSelections = this.nestedOptionHelper;
      Intrinsics.checkExpressionValueIsNotNull(option, "it");
      if (orderAheadOptionSelections.isSelected(option.getId())) {
        selectedOptions.add(next);
      }
    }
    Iterable selectedIterable = (Iterable) ((List) selectedOptions);
    Collection nestedGroupLists = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedIterable, 10));
    for (MenuOption selectedOption : (Iterable<MenuOption>) selectedIterable) {
      Intrinsics.checkExpressionValueIsNotNull(selectedOption, "it");
      List directGroups = selectedOption.getOptionGroups();
      // An option without groups contributes an empty list, so the flatten below never meets null.
      nestedGroupLists.add(directGroups != null ? directGroups : EmptyList.INSTANCE);
    }
    // Groups nested under selected options are added collapsed.
    Iterable nestedGroups = (Iterable) CollectionsKt.flatten((Iterable) (List) nestedGroupLists);
    Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(nestedGroups, 10));
    for (MenuOptionGroup nestedGroup : (Iterable<MenuOptionGroup>) nestedGroups) {
      // Each call repeats the whole procedure for the nested group, so the depth of selected
      // options sets the depth of recursion.
      addGroupRows(rows, nestedGroup, false, map);
      results.add(Unit.INSTANCE);
    }
  }

  private static List<MenuOptionGroup> collectOptionGroups(MenuOption menuOption) {
    ArrayList groups = new ArrayList();
    Deque pending = new LinkedList(CollectionsKt.listOf(menuOption));
    while (!pending.isEmpty()) {
      MenuOption optionToCheck = (MenuOption) pending.pop();
      Intrinsics.checkExpressionValueIsNotNull(optionToCheck, "optionToCheck");
      List list = optionToCheck.getOptionGroups();
      if (list == null) {
        list = EmptyList.INSTANCE;
      }
      Intrinsics.checkExpressionValueIsNotNull(list, "optionToCheck.optionGroups ?: listOf()");
      groups.addAll(list);
      Iterable<MenuOptionGroup> iterable = (Iterable) list;
      Collection childOptions = new ArrayList();
      for (MenuOptionGroup menuOptionGroup : iterable) {
        Intrinsics.checkExpressionValueIsNotNull(menuOptionGroup, "it");
        CollectionsKt.addAll((Collection) childOptions, (Iterable) menuOptionGroup.getOptions());
      }
      pending.addAll((List) childOptions);
    }
    return (List) groups;
  }

  @Override
  public final FormState update(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    MonetaryValue priceAmount = this.menuItem.getPriceAmount();
    Intrinsics.checkExpressionValueIsNotNull(priceAmount, "menuItem.priceAmount");
    // basePrice is the item's own amount in MonetaryValue's units; option costs in the same units
    // are added to it below.
    long basePrice = priceAmount.getAmount();
    List<MenuOptionGroup> nestedOptionGroups = this.menuItem.getNestedOptionGroups();
    Intrinsics.checkExpressionValueIsNotNull(nestedOptionGroups, "menuItem.nestedOptionGroups");
    Map<Long, Integer> quantities = this.optionQuantities;
    Intrinsics.checkParameterIsNotNull(nestedOptionGroups, "nestedOptionGroups");
    Intrinsics.checkParameterIsNotNull(quantities, "optionQuantities");
    // The first freeChoices chosen options of each group add nothing to the price.
    int optionCostsInCents = 0;
    // Only groups from menuItem.getNestedOptionGroups() are priced here, while the rows further
    // down come from the selection helper's option groups.
    for (MenuOptionGroup group : nestedOptionGroups) {
      List<MenuOption> options = group.getOptions();
      Intrinsics.checkExpressionValueIsNotNull(options, "menuGroup.options");
      int freeChoices = (int) group.getFreeChoices();
      Iterable<MenuOption> optionsIterable = (Iterable) options;
      Collection chosenOptions = new ArrayList();
      // Chosen options are those with a quantity above 0, kept in the group's option order, and
      // that order decides which of them fall inside the free allowance.
      for (Object next : optionsIterable) {
        Integer quantity = quantities.get(((MenuOption) next).getId());
        if ((quantity != null ? quantity.intValue() : 0) > 0) {
          chosenOptions.add(next);
        }
      }
      int groupCost = 0;
      int freeUsed = 0;
      for (MenuOption option : (List<MenuOption>) chosenOptions) {
        int optionCost;
        // The allowance is counted per option, not per unit: with freeChoices 1 and chosen options
        // A (quantity 2, price 50) then B (quantity 3, price 100), A costs 0 and B costs 3 × 100 =
        // 300, so the group adds 300.
        if (freeChoices > freeUsed) {
          freeUsed++;
          optionCost = 0;
        } else {
          Integer quantity = quantities.get(option.getId());
          int count = quantity != null ? quantity.intValue() : 0;
          MonetaryValue optionPrice = option.getPriceAmount();
          Intrinsics.checkExpressionValueIsNotNull(optionPrice, "it.priceAmount");
          optionCost = (int) optionPrice.getAmount() * count;
        }
        groupCost += optionCost;
      }
      optionCostsInCents += groupCost;
    }
    // The total covers one item with its options; menuItemData.quantity is passed only to the
    // summary text below.
    long amount = basePrice + optionCostsInCents;
    ArrayList rows = new ArrayList();
    Map selectedQuantities = this.menuItemData.optionSelections.getSelectedQuantities();
    Intrinsics.checkExpressionValueIsNotNull(selectedQuantities, "menuItemData.nestedOptio\u2026ctedOptionIdsToQuantities");
    // The summary reads the helper's quantities afresh and combines them with the item quantity.
    String formatSummary = this.formatter.describeOptions(this.menuItem, selectedQuantities, this.menuItemData.quantity);
    rows.add(new FormRow.BannerField(this.menuItem.getImageUrl(), this.menuItem.getDescription(), formatSummary));
    List<MenuOptionGroup> optionGroups = this.menuItemData.optionSelections.getOptionGroups();
    Intrinsics.checkExpressionValueIsNotNull(optionGroups, "menuItemData.nestedOptio\u2026ectionHelper.optionGroups");
    Iterable<MenuOptionGroup> groupsIterable = optionGroups;
    Intrinsics.checkParameterIsNotNull(groupsIterable, "receiver$0");
    // Pairs each top-level group with its position; only the first one starts expanded.
    Iterable<IndexedValue<MenuOptionGroup>> indexedGroups = CollectionsKt.withIndex(groupsIterable);
    Collection results = new ArrayList(CollectionsKt.collectionSizeOrDefault(indexedGroups, 10));
    for (IndexedValue<MenuOptionGroup> indexedGroup : indexedGroups) {
      MenuOptionGroup menuOptionGroup = (MenuOptionGroup) indexedGroup.getValue();
      Intrinsics.checkExpressionValueIsNotNull(menuOptionGroup, "it.value");
      addGroupRows(rows, menuOptionGroup, indexedGroup.getIndex() == 0, this.optionQuantities);
      results.add(Unit.INSTANCE);
    }
    // The instructions row appears only when the item allows it, carrying the existing text and
    // the item's character limit.
    if (this.menuItemData.menuItem.allowsSpecialInstructions()) {
      rows.add(new FormRow.InstructionsItem(this.menuItemData.specialInstructions, this.menuItem.getSpecialInstructionsCharacterLimit()));
    }
    // The counter row is always the last row.
    rows.add(new FormRow.CounterField());
    String name = this.menuItem.getName();
    Intrinsics.checkExpressionValueIsNotNull(name, "menuItem.name");
    // The price is handed over both as the raw amount and as the formatter's text for that amount.
    return FormState.create((List) rows, this.nestedOptionHelper, name, new Amount(amount, this.formatter.formatMoney(amount)), FormChange.Default.INSTANCE);
  }
}
