/*
 * Builds and maintains a flat list of rows for a RecyclerView that shows one menu item's choices:
 * a header row, one row per option group (including nested groups reached through options the
 * filter includes), optional special-instructions rows, a quantity section and an optional calorie
 * notice. At most one group is expanded at a time, and its option rows sit directly after its
 * group row. While options are limited, an expanded group shows at most six options plus an
 * overflow row, which expandOptions later replaces with the rest. toggleOptionGroup collapses the
 * current group before expanding another, and every change to the shared items list is followed by
 * matching RecyclerView notifications. updateCartItem rebuilds the whole list but keeps the
 * expanded group.
 */
package com.meldelia.levelup.ui.lists;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.list.rows.CalorieNoticeRow;
import com.meldelia.levelup.list.rows.HeaderRow;
import com.meldelia.levelup.list.rows.ListRow;
import com.meldelia.levelup.list.rows.MenuItemRow;
import com.meldelia.levelup.list.rows.OptionGroupRow;
import com.meldelia.levelup.list.rows.OptionOverflowRow;
import com.meldelia.levelup.list.rows.OptionRow;
import com.meldelia.levelup.list.rows.QuantityRow;
import com.meldelia.levelup.list.rows.SpecialInstructionsRow;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.lists.holders.CalorieNoticeViewHolder;
import com.meldelia.levelup.ui.lists.holders.ExpandOptionsViewHolder;
import com.meldelia.levelup.ui.lists.holders.IncrementalOptionViewHolder;
import com.meldelia.levelup.ui.lists.holders.MenuItemViewHolder;
import com.meldelia.levelup.ui.lists.holders.OptionGroupHeaderViewHolder;
import com.meldelia.levelup.ui.lists.holders.OptionGroupViewHolder;
import com.meldelia.levelup.ui.lists.holders.OptionViewHolder;
import com.meldelia.levelup.ui.lists.holders.QuantityViewHolder;
import com.meldelia.levelup.ui.lists.holders.RowViewHolder;
import com.meldelia.levelup.ui.lists.holders.SpecialInstructionsViewHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * RecyclerView.Adapter that backs the order ahead options menu.
 * <p>
 * Maps out all order ahead option groups to only display a limited number of top level options at the start.
 */
public final class OrderAheadAdapter extends RecyclerView.Adapter {

    /**
     * Receives an option group ID; toggleOptionGroup has this accept(long) shape and is passed as
     * a method reference to OptionGroupHeaderViewHolder.
     */
    public interface GroupIdCallback {
        void accept(long groupId);
    }

    /**
     * Receives an adapter position; expandOptions has this accept(int) shape and is passed as a
     * method reference to ExpandOptionsViewHolder.
     */
    public interface PositionCallback {
        void accept(int position);
    }

    /** Option group ID that is currently expanded, if any. */
    @Nullable
    protected Long expandedGroupId;
    /** Whether the number of visible options per group is currently limited, or fully displayed. */
    protected boolean optionsLimited;

    /**
     * Read once from a boolean resource; when false, rebuildItems leaves out the calorie notice
     * row.
     */
    protected final boolean calorieDisplayEnabled;
    /**
     * In addOptionGroup, decides which options pull their nested groups into the list; it is also
     * handed to six of the nine view holder types.
     */
    protected final OptionFilter optionFilter;
    /**
     * These three strings are resolved once in the constructor, so rebuilds from updateCartItem
     * need no Context.
     */
    protected final String quantityHeader;
    protected final String specialInstructionsHeader;
    protected final String calorieNotice;

    /**
     * Replaced by updateCartItem; its quantity and special instructions are read only when rows
     * are rebuilt.
     */
    @NonNull
    protected OrderAheadCartItem cartItem;
    /**
     * Kept so updateCartItem can rebuild the rows without being given the menu item again.
     */
    protected final MenuItem menuItem;

    /**
     * The same map instance is passed to every OptionGroupViewHolder that onCreateViewHolder
     * creates.
     */
    protected final Map<Long, OptionGroupViewHolder> holdersById = new ArrayMap<>();

    /**
     * Indexes here are adapter positions. The order is: menu item row, group rows (each directly
     * followed by its option rows when expanded), then special instructions, quantity and calorie
     * notice.
     */
    protected final List<ListRow> items = new LinkedList<>();

    /**
     * Create a OrderAheadAdapter with all of the following options.
     *
     * @param context The Context from which to get string resources.
     * @param menuItem The MenuItem from which to get the description, image URL and special instructions character limit.
     * @param cartItem The OrderAheadCartItem to create options menu for.
     * @param expandedId The currently expanded option group, if any.
     * @param optionsLimited Whether or not to limit the number of visible top-level options.
     * @param specialInstructions The text shown in the menu item header row.
     */
    public OrderAheadAdapter(@NonNull final Context context,
                             @NonNull final MenuItem menuItem,
                             @NonNull final OrderAheadCartItem cartItem,
                             @Nullable final Long expandedId,
                             final boolean optionsLimited,
                             final OptionFilter optionFilter,
                             @NonNull final String specialInstructions) {
        // Every field that rebuildItems reads must be set before the call below, including
        // cartItem, the strings, the filter and the expansion state.
        this.cartItem = cartItem;
        this.calorieDisplayEnabled = context.getResources().getBoolean(R.bool.levelup_is_order_ahead_calorie_display_enabled);
        this.calorieNotice = context.getString(R.string.levelup_fda_calorie_notice);

        this.expandedGroupId = expandedId;
        this.optionsLimited = optionsLimited;
        this.optionFilter = optionFilter;

        this.menuItem = menuItem;

        this.quantityHeader = context.getResources().getString(R.string.levelup_order_ahead_quantity_header);
        this.specialInstructionsHeader = context.getResources().getString(R.string.levelup_order_ahead_special_instructions_header);

        // If expandedId does not match a group row after building, expandOptionGroup throws
        // IllegalArgumentException.
        rebuildItems(menuItem, specialInstructions);
    }

    /**
     * Create a OrderAheadAdapter for convenience with the first option group expanded.
     *
     * @param context The Context from which to get string resources.
     * @param menuItem The MenuItem from which to get the description, image URL and special instructions character limit.
     * @param cartItem The OrderAheadCartItem to create options menu for.
     * @param specialInstructions The text shown in the menu item header row.
     */
    public OrderAheadAdapter(@NonNull final Context context,
                             @NonNull final MenuItem menuItem,
                             @NonNull final OrderAheadCartItem cartItem,
                             final OptionFilter optionFilter,
                             @NonNull final String specialInstructions) {
        // Expands the first option group, or none when there are no groups, and limits each group
        // to six visible options.
        this(context, menuItem, cartItem, firstOptionGroupId(menuItem), true, optionFilter, specialInstructions);
    }

    @Nullable
    private static Long firstOptionGroupId(@NonNull final MenuItem menuItem) {
        if (menuItem.getOptionGroups().isEmpty()) {
            return null;
        }

        final MenuOptionGroup firstGroup = menuItem.getOptionGroups().get(0);
        // A null first element gives no expanded group, the same result as an empty group list.
        return (firstGroup != null) ? firstGroup.getId() : null;
    }

    /**
     * Returns the group of each OptionGroupRow in list order, so nested groups added by the filter
     * are included; option rows are skipped.
     */
    @NonNull
    public final List<MenuOptionGroup> getSelectedOptionGroups() {
        final List<MenuOptionGroup> optionGroups = new ArrayList<>();

        for (final ListRow item : this.items) {
            if (item instanceof OptionGroupRow) {
                final OptionGroupRow optionGroupRow = (OptionGroupRow) item;
                optionGroups.add(optionGroupRow.optionGroup);
            }
        }

        return optionGroups;
    }

    /**
     * Finds the list index corresponding to the given {@link MenuOptionGroup} ID.
     *
     * @return The index.
     */
    public final int findGroupPosition(final long id) {
        for (int i = 0; i < this.items.size(); i++) {
            final ListRow o = this.items.get(i);
            // The type check keeps a non-group row that reports the same ID from matching.
            if (o.getId() == id && o instanceof OptionGroupRow) {
                return i;
            }
        }
        // Throws rather than returning -1, so callers must pass an ID that is currently in the
        // list.
        throw new IllegalArgumentException("Unknown option group ID: " + id);
    }

    @Nullable
    public final Long getExpandedGroupId() {
        return this.expandedGroupId;
    }

    public final boolean isOptionsLimited() {
        return this.optionsLimited;
    }

    /**
     * Rebuilds every row from the new cart item; expandedGroupId and optionsLimited carry over, so
     * the same group reopens.
     */
    public final void updateCartItem(@NonNull final OrderAheadCartItem cartItem, @NonNull final String specialInstructions) {
        this.cartItem = cartItem;
        rebuildItems(this.menuItem, specialInstructions);
    }

    @Override
    public final int getItemViewType(final int position) {
        // onCreateViewHolder maps this number to a holder class.
        return this.items.get(position).viewType;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast assumes each holder made by onCreateViewHolder is a RowViewHolder.
        RowViewHolder holder = (RowViewHolder) viewHolder;
        holder.bind(this.items.get(position), position);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * This clears the limit before the type check, so it stays off even if the position is not an
     * overflow row. Example: with ten options, the overflow row at position 10 holds options 6 to
     * 9; it is removed and four OptionRows are inserted at positions 10 to 13.
     */
    final void expandOptions(final int position) {
        this.optionsLimited = false;
        final ListRow row = this.items.get(position);
        if (!(row instanceof OptionOverflowRow)) {
            return;
        }

        final OptionOverflowRow overflowRow = (OptionOverflowRow) row;
        final List<OptionRow> optionRows = new ArrayList<>();

        for (final MenuOption option : overflowRow.options) {
            // Expanded options reuse the overflow row's row type and group ID, so they look like
            // the options already shown.
            optionRows.add(new OptionRow(overflowRow.rowType, option, overflowRow.optionGroupId));
        }

        this.items.remove(position);
        notifyItemRangeRemoved(position, 1);

        this.items.addAll(position, optionRows);
        notifyItemRangeInserted(position, overflowRow.options.size());
    }

    /**
     * Collapses any expanded group first. The same ID then leaves nothing expanded, and a
     * different ID expands that group.
     */
    public final void toggleOptionGroup(final long id) {
        // collapse any expanded group
        if (this.expandedGroupId != null) {
            final long expandedId = this.expandedGroupId;
            // Resetting the limit means the next group to be expanded shows at most six options
            // again.
            this.optionsLimited = true;
            final OptionGroupRow expandedRow = findOptionGroup(expandedId);
            expandedRow.expanded = false;
            // remove option rows
            final int position = this.items.indexOf(expandedRow);
            int i = position + 1;
            // This scan always stops inside the list, because the quantity header and quantity
            // rows follow every group.
            while (this.items.get(i) instanceof OptionRow || this.items.get(i) instanceof OptionOverflowRow) {
                i++;
            }
            this.items.subList(position + 1, i).clear();
            notifyItemChanged(position);
            // Example: a group at 3 with rows at 4, 5 and 6 ends the scan at i = 7, so 7 - 1 - 3 =
            // 3 rows are removed starting at 4.
            notifyItemRangeRemoved(position + 1, i - 1 - position);
        }

        // expandedGroupId still holds the collapsed ID here, so tapping the open group only closes
        // it.
        if ((this.expandedGroupId != null) && (this.expandedGroupId == id)) {
            this.expandedGroupId = null;
        } else {
            expandOptionGroup(id);
            this.expandedGroupId = id;
        }
    }

    private void addMenuItemHeader(@NonNull final MenuItem menuItem, @NonNull final String specialInstructions) {
        this.items.add(new MenuItemRow(specialInstructions, menuItem.getDescription(), menuItem.getImageUrl()));
    }

    /**
     * Appends when the index is at or past the end, so inserts after the last row do not go out of
     * range.
     */
    private void insertItem(final int index, @NonNull final ListRow item) {
        if (index >= this.items.size()) {
            this.items.add(item);
        } else {
            this.items.add(index, item);
        }
    }

    private void addOptionGroups(@NonNull final MenuItem menuItem) {
        for (final MenuOptionGroup optionGroup : menuItem.getOptionGroups()) {
            addOptionGroup(optionGroup);
        }
    }

    /**
     * Helper function for add a single option group and all options groups its options depend on.
     *
     * @param optionGroup The {@link MenuOptionGroup} being added.
     */
    private void addOptionGroup(@NonNull final MenuOptionGroup optionGroup) {
        // Adds nested groups depth first, straight after their parent. Example: group A whose
        // included option has groups B and C gives A, B, C, and any groups under B come before C.
        // Excluded options add nothing.
        final OptionGroupRow groupRow = new OptionGroupRow(optionGroup);
        this.items.add(groupRow);

        for (final MenuOption option : groupRow.optionGroup.getOptions()) {
            if (this.optionFilter.includes(option.getId())) {
                final List<MenuOptionGroup> optionGroups = option.getOptionGroups();
                if (optionGroups != null) {
                    for (int i = 0; i < optionGroups.size(); i++) {
                        addOptionGroup(optionGroups.get(i));
                    }
                }
            }
        }
    }

    private void addCalorieNotice() {
        // 8 is the number that onCreateViewHolder maps to CalorieNoticeViewHolder.
        this.items.add(new CalorieNoticeRow(8, this.calorieNotice));
    }

    private void addQuantityRow() {
        this.items.add(new HeaderRow(this.quantityHeader));

        this.items.add(new QuantityRow(this.cartItem.getQuantity()));
    }

    private void addSpecialInstructions(@NonNull final MenuItem menuItem) {
        this.items.add(new HeaderRow(this.specialInstructionsHeader));
        this.items.add(new SpecialInstructionsRow(this.cartItem.getSpecialInstructions(),
                menuItem.getSpecialInstructionsCharacterLimit()));
    }

    /**
     * Throws IllegalArgumentException if no group row has this ID. The group row is notified as
     * changed so it can redraw its expanded state.
     */
    private void expandOptionGroup(final long id) {
        final OptionGroupRow groupRow = findOptionGroup(id);
        groupRow.expanded = true;
        final int groupIndex = this.items.indexOf(groupRow);
        final int npos = groupIndex + 1;
        final int numInserted = insertOptionRows(npos, groupRow);
        notifyItemChanged(groupIndex);
        notifyItemRangeInserted(npos, numInserted);
    }

    @NonNull
    private OptionGroupRow findOptionGroup(final long id) {
        for (final ListRow item : this.items) {
            if (item instanceof OptionGroupRow && item.getId() == id) {
                return (OptionGroupRow) item;
            }
        }

        throw new IllegalArgumentException("No option group for ID: " + id);
    }

    /**
     * Returns how many rows were inserted. Example: ten options while limited gives six OptionRows
     * plus an overflow row holding options 6 to 9, returning 7; when not limited it inserts ten
     * rows and returns 10.
     */
    private int insertOptionRows(final int npos, @NonNull final OptionGroupRow groupRow) {
        final long optionGroupId = groupRow.optionGroup.getId();
        final MenuOptionGroup optionGroup = groupRow.optionGroup;
        final List<MenuOption> options = optionGroup.getOptions();
        final int numVisibleOptions = countVisibleOptions(options);

        final int rowType = getGroupRowType(optionGroup, options);

        for (int i = 0; i < numVisibleOptions; i++) {
            final MenuOption option = options.get(i);
            insertItem(npos + i, new OptionRow(rowType, option, optionGroupId));
        }

        final boolean showOverflowButton = (options.size() > numVisibleOptions);
        if (showOverflowButton) {
            insertItem(npos + numVisibleOptions, new OptionOverflowRow(options.subList(numVisibleOptions, options.size()), optionGroupId, rowType));
        }

        return (showOverflowButton ? numVisibleOptions + 1 : numVisibleOptions);
    }

    /**
     * A select-one group gives 4. Otherwise only the first option is checked: a maximum quantity
     * above one gives 3, and anything else, including an empty list, gives 2.
     */
    private static int getGroupRowType(@NonNull final MenuOptionGroup group, @NonNull final List<MenuOption> options) {
        if (group.isSelectOne()) {
            return 4;
        }

        final MenuOption firstOption = !options.isEmpty() ? options.get(0) : null;

        if ((firstOption != null) && firstOption.getMaximumQuantity() > 1L) {
            return 3;
        }

        return 2;
    }

    private int countVisibleOptions(@NonNull final List<MenuOption> options) {
        // Gives min(6, size) when limited and all options otherwise.
        return Math.min(this.optionsLimited ? 6 : Integer.MAX_VALUE, options.size());
    }

    /**
     * Clears and rebuilds in a fixed order, then re-expands the remembered group so its option
     * rows land after its group row.
     */
    private void rebuildItems(@NonNull final MenuItem menuItem, @NonNull final String s) {
        this.items.clear();
        addMenuItemHeader(menuItem, s);
        addOptionGroups(menuItem);
        if (menuItem.allowsSpecialInstructions()) {
            addSpecialInstructions(menuItem);
        }
        addQuantityRow();

        if (this.calorieDisplayEnabled) {
            addCalorieNotice();
        }

        if (this.expandedGroupId != null) {
            expandOptionGroup(this.expandedGroupId);
        }

        // A full refresh covers the clear, which the item-level notifications fired during
        // expansion do not.
        notifyDataSetChanged();
    }

    /**
     * Returns the correct {@link RowViewHolder} for the given view type.
     *
     * @param viewGroup The view group for the holder.
     * @param viewType The view type to return a View Holder for.
     * @return The {@link RowViewHolder}.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        // These numbers are the viewType values from getItemViewType; any number without a case
        // throws.
        switch (viewType) {
            case 0:
                return new MenuItemViewHolder(viewGroup);
            case 1:
                // Header taps route back into toggleOptionGroup, which changes this adapter's
                // rows.
                return new OptionGroupHeaderViewHolder(viewGroup, this.optionFilter, this::toggleOptionGroup);
            case 2:
                return new OptionViewHolder(viewGroup, this.optionFilter);
            case 3:
                return new IncrementalOptionViewHolder(viewGroup, this.optionFilter);
            case 4:
                return new OptionGroupViewHolder(viewGroup, this.optionFilter, this.holdersById);
            case 5:
                return new QuantityViewHolder(viewGroup, this.optionFilter);
            case 6:
                return new SpecialInstructionsViewHolder(viewGroup, this.optionFilter);
            case 7:
                // The holder reports its position, and expandOptions swaps the overflow row at
                // that position for the remaining options.
                return new ExpandOptionsViewHolder(viewGroup, this::expandOptions);
            case 8:
                return new CalorieNoticeViewHolder(viewGroup);
            default:
                throw new IllegalStateException("Invalid ViewType: " + viewType);
        }
    }
}
