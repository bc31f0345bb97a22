/*
 * Edits one menu item before it goes into the cart. onCreate reads the item and an optional cart
 * item from the arguments. When there is a cart item, it seeds the option selections, the item
 * quantity and the special instructions from it. The list adapter reads and changes selections
 * through the OptionFilter methods. Each change rebuilds a cart item from the current state, hands
 * it to the adapter and updates the price on the add and update buttons. Add and update first
 * check every shown option group, showing one error dialog if any fails, and only then pass the
 * built cart item to the subclass.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.lists.OptionFilter;
import com.meldelia.levelup.ui.lists.OrderAheadAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu item's detail: its options, quantity and special instructions, and the price they make.
 * A new item is added to the cart; an item already in the cart is updated or removed. Subclasses
 * change the cart.
 */
public abstract class AbstractOrderAheadMenuItemDetailFragment extends AbstractContentFragment
        implements OptionFilter {

    private static final String ARG_MENU_ITEM =
            ExtraKeys.createKey(AbstractOrderAheadMenuItemDetailFragment.class, "menuItem");

    private static final String ARG_CART_ITEM =
            ExtraKeys.createKey(AbstractOrderAheadMenuItemDetailFragment.class, "cartItem");

    /**
     * Identifies the dialog shown when a required choice is missing.
     */
    private static final String OPTIONS_INVALID_ERROR_DIALOG_TAG =
            BasicDialogFragment.class.getName() + ".OPTIONS_INVALID_ERROR_DIALOG";

    /**
     * Read from the arguments in onCreate, and the rest of the fragment assumes it is non-null.
     */
    private MenuItem menuItem;

    /**
     * The cart item being changed, or null for a new one.
     */
    @Nullable
    private OrderAheadCartItem cartItem;

    /**
     * Maps option id to chosen quantity. Every built cart item and the validity check take their
     * values from it.
     */
    private OrderAheadOptionSelections selections;

    /**
     * Starts at 1 for a new item and is replaced by the cart item's quantity when an existing item
     * is edited.
     */
    private int quantity = 1;

    @Nullable
    private String specialInstructions;

    /**
     * Created in onViewCreated. The OptionFilter setters that refresh it assume it already exists.
     */
    private OrderAheadAdapter adapter;

    /**
     * Sets {@code args} as the arguments: the item, and the cart item when one is changed.
     */
    public void putArguments(@NonNull final Bundle args, @Nullable final MenuItem menuItem,
            @Nullable final OrderAheadCartItem cartItem) {
        setArguments(args);
        args.putParcelable(ARG_MENU_ITEM, menuItem);
        args.putParcelable(ARG_CART_ITEM, cartItem);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menuItem = getArguments().getParcelable(ARG_MENU_ITEM);
        cartItem = getArguments().getParcelable(ARG_CART_ITEM);
        selections = new OrderAheadOptionSelections(menuItem);
        // Without a cart item the selections stay as new and the quantity stays 1.
        if (null != cartItem) {
            selections.restoreFromCartItem(cartItem);
            quantity = cartItem.getQuantity();
            specialInstructions = cartItem.getSpecialInstructions();
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_menu_item_detail, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(MenuItemDetailStaticClickListener.INSTANCE);
        ((TextView) view.findViewById(R.id.levelup_order_ahead_menu_item_detail_title))
                .setText(menuItem.getName());
        view.findViewById(R.id.levelup_order_ahead_menu_item_detail_close)
                .setOnClickListener(new MenuItemDetailCloseClickListener(this));
        view.findViewById(R.id.levelup_menu_item_detail_add_to_cart)
                .setOnClickListener(new MenuItemDetailAddClickListener(this));
        view.findViewById(R.id.levelup_menu_item_detail_update)
                .setOnClickListener(new MenuItemDetailEditClickListener(this));
        view.findViewById(R.id.levelup_menu_item_detail_remove)
                .setOnClickListener(new MenuItemDetailDismissClickListener(this));
        ((View) view.findViewById(R.id.levelup_menu_item_detail_remove).getParent())
                .setVisibility(null == cartItem ? View.GONE : View.VISIBLE);
        // A new item shows only the add button. An existing one hides add and shows the container
        // around remove instead.
        view.findViewById(R.id.levelup_menu_item_detail_add_to_cart)
                .setVisibility(null == cartItem ? View.VISIBLE : View.GONE);

        // The adapter starts from a cart item built from the state that onCreate restored.
        adapter = new OrderAheadAdapter(requireContext(), menuItem, buildCartItem(), this,
                getSpecialInstructionsText());
        final RecyclerView list = view.findViewById(R.id.levelup_menu_item_detail_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        // The price labels are set once the view exists, which is the earliest point updatePrice
        // can find the buttons.
        updatePrice();
    }

    @Override
    public boolean includes(final long optionId) {
        return selections.isSelected(optionId);
    }

    @Override
    public int getQuantity(final long optionId) {
        // Unselected options have no entry in the map and read as 0. With {5: 2}, option 5 gives 2
        // and option 7 gives 0.
        final Integer selected = selections.getSelectedQuantities().get(optionId);
        return null == selected ? 0 : selected;
    }

    @Override
    public void setQuantity(final long optionId, final int optionQuantity) {
        // Rebuilding the cart item after every change keeps the adapter and the price in step with
        // the selections.
        selections.setQuantity(optionId, optionQuantity);
        adapter.updateCartItem(buildCartItem(), getSpecialInstructionsText());
        updatePrice();
    }

    @Override
    public void setItemQuantity(final int itemQuantity) {
        quantity = itemQuantity;
        adapter.updateCartItem(buildCartItem(), getSpecialInstructionsText());
        updatePrice();
    }

    @Override
    public void setSpecialInstructions(final String instructions) {
        // The instructions are only stored here. Neither the adapter nor the price is refreshed,
        // and the next built cart item picks up the text.
        specialInstructions = instructions;
    }

    /**
     * Adds the new item to the cart, unless a required choice is missing.
     */
    void onAddClicked() {
        // The check shows its own error dialog, so nothing more is needed when it fails.
        if (!showIfOptionsInvalid()) {
            onAddToCart(buildCartItem());
        }
    }

    /**
     * Saves the changed cart item, unless a required choice is missing.
     */
    void onEditClicked() {
        if (!showIfOptionsInvalid()) {
            onUpdateCartItem(buildCartItem());
        }
    }

    /**
     * Takes the cart item out of the cart.
     */
    void onDismissClicked() {
        // There is no validity check, so an item is removed whatever its options are.
        onRemoveFromCart(buildCartItem());
    }

    /**
     * Leaves the detail without changing the cart.
     */
    void onCloseClicked() {
        // Pops the back stack and leaves the cart untouched.
        requireFragmentManager().popBackStack();
    }

    /**
     * A click on the card itself does nothing, so that it does not reach the screen below.
     */
    static void handleStaticClick() {
        // Nothing to do.
    }

    /**
     * Gathers the shown groups whose choices are out of range, nested ones included, and shows
     * the error if there are any.
     *
     * @return whether there are any.
     */
    private boolean showIfOptionsInvalid() {
        final List<Long> invalidGroupIds = new ArrayList<>();
        addInvalidGroupIds(menuItem.getOptionGroups(), invalidGroupIds);
        // The dialog is only shown if none is already up under this tag, so repeated taps do not
        // stack errors. The add or update is blocked in either case.
        if (!invalidGroupIds.isEmpty() && requireFragmentManager()
                .findFragmentByTag(OPTIONS_INVALID_ERROR_DIALOG_TAG) == null) {
            BasicDialogFragment.newInstance("",
                    getString(R.string.levelup_order_ahead_snackbar_error_text))
                    .show(requireFragmentManager(), OPTIONS_INVALID_ERROR_DIALOG_TAG);
        }
        // Returns true whenever any group failed, whether or not a new dialog was shown.
        return !invalidGroupIds.isEmpty();
    }

    /**
     * Adds the ids of the failing groups, and of the failing groups nested under chosen options,
     * the groups that the list shows.
     */
    private void addInvalidGroupIds(@NonNull final List<MenuOptionGroup> groups,
            @NonNull final List<Long> invalidGroupIds) {
        for (final MenuOptionGroup group : groups) {
            // A group returns a non-null id when the current quantities break its rule, and that
            // id is collected as it is.
            final Long invalidGroupId =
                    group.getOptionIdIfInvalid(selections.getSelectedQuantities());
            if (null != invalidGroupId) {
                invalidGroupIds.add(invalidGroupId);
            }
            for (final MenuOption option : group.getOptions()) {
                // Nested groups are checked only under selected options, which are the ones the
                // list shows. Groups under unselected options are never checked.
                if (selections.isSelected(option.getId()) && null != option.getOptionGroups()) {
                    addInvalidGroupIds(option.getOptionGroups(), invalidGroupIds);
                }
            }
        }
    }

    @NonNull
    private OrderAheadCartItem buildCartItem() {
        // Keeps the cart item's id when editing, so the subclass receives the same id back. A new
        // item gets null.
        return OrderAheadCartItem.withSelections(menuItem, null == cartItem ? null : cartItem.getId(),
                selections.getSelectedQuantities(), quantity, specialInstructions);
    }

    @NonNull
    private String getSpecialInstructionsText() {
        // The adapter gets an empty string instead of null when no instructions were given.
        return null == specialInstructions ? "" : specialInstructions;
    }

    private void updatePrice() {
        final View view = getView();
        // Without a view there are no buttons to label.
        if (null == view) {
            return;
        }
        // Both labels are set from the same freshly built cart item, although only one of the two
        // buttons is visible.
        final String price = buildCartItem().getAmount()
                .getFormattedAmountWithCurrencySymbol(requireContext());
        ((Button) view.findViewById(R.id.levelup_menu_item_detail_add_to_cart)).setText(
                getString(R.string.levelup_order_ahead_menu_item_detail_add_format, price));
        ((Button) view.findViewById(R.id.levelup_menu_item_detail_update)).setText(
                getString(R.string.levelup_order_ahead_menu_item_detail_update_format, price));
    }

    protected abstract void onAddToCart(@NonNull OrderAheadCartItem cartItem);

    protected abstract void onUpdateCartItem(@NonNull OrderAheadCartItem cartItem);

    protected abstract void onRemoveFromCart(@NonNull OrderAheadCartItem cartItem);
}
