/*
 * Loads the menu-item screen's data as one RxJava 1 stream. The order-ahead configuration gives
 * the cart's location, that location's cached menu is read, and the item is taken from it. With no
 * cart item id, the item gets new selections, quantity one and no instructions. With a cart item
 * id, the cart is loaded and the matching cart item supplies the menu item, choices, quantity and
 * instructions. Because each source is cut to its first emission, the stream emits at most once,
 * and a missing item or cart item ends it with an IllegalStateException.
 */
package com.meldelia.levelup.ui.screen.menuitem.usecase;

import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.data.repository.MenuCache;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadOptionSelections;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads the menu item the screen shows from the cached menu of the cart's location: the item of
 * the given menu item id, or the item of the given cart item with that cart item's choices,
 * quantity and instructions.
 */
public final class MenuItemUseCase {

    /**
     * Read only when cartItemId is null. If it is null as well, findItem matches nothing and the
     * load fails.
     */
    @Nullable
    private final Long menuItemId;

    /**
     * When set, this id decides the item and its choices, and menuItemId is ignored.
     */
    @Nullable
    private final Long cartItemId;

    private final MenuCache menuRepository;

    private final OrderAheadRepository orderAheadRepository;

    public MenuItemUseCase(@Nullable final Long menuItemId, @Nullable final Long cartItemId,
            final MenuCache menuRepository, final OrderAheadRepository orderAheadRepository) {
        this.menuItemId = menuItemId;
        this.cartItemId = cartItemId;
        this.menuRepository = menuRepository;
        this.orderAheadRepository = orderAheadRepository;
    }

    public Observable<Loaded> get() {
        // Only the first configuration and the first menu are used, so later emissions from the
        // repositories do not run the chain again.
        return orderAheadRepository.loadConfiguration().first()
                .flatMap(new Func1<OrderAheadConfiguration, Observable<Menu>>() {
                    @Override
                    public Observable<Menu> call(final OrderAheadConfiguration configuration) {
                        return menuRepository.getMenu(configuration.getCartLocationId()).first();
                    }
                })
                .flatMap(new Func1<Menu, Observable<Loaded>>() {
                    @Override
                    public Observable<Loaded> call(final Menu menu) {
                        // The new-item path: no cart read is needed, so the result is emitted at
                        // once.
                        if (cartItemId == null) {
                            final MenuItem item = findItem(menu, menuItemId);
                            return Observable.just(new Loaded(new MenuItemData(item,
                                    new OrderAheadOptionSelections(item), 1, null)));
                        }
                        // The edit path: the first cart value is searched for the cart item. A
                        // throw in loadedFromCart reaches the subscriber as onError.
                        return orderAheadRepository.loadCart().first()
                                .map(new Func1<List<OrderAheadCartItem>, Loaded>() {
                                    @Override
                                    public Loaded call(final List<OrderAheadCartItem> cart) {
                                        return loadedFromCart(menu, cart);
                                    }
                                });
                    }
                });
    }

    private Loaded loadedFromCart(final Menu menu, final List<OrderAheadCartItem> cart) {
        for (final OrderAheadCartItem cartItem : cart) {
            // cartItemId is non-null here because this runs only on the cart path. The first cart
            // item with an equal id is used.
            if (cartItemId.equals(cartItem.getId())) {
                // The menu item is looked up by the cart item's own menu item id, not by
                // menuItemId.
                final MenuItem item = findItem(menu, cartItem.getMenuItemId());
                final OrderAheadOptionSelections selections = new OrderAheadOptionSelections(item);
                // Selections are built for the item and then given the cart item's chosen options.
                selections.restoreFromCartItem(cartItem);
                return new Loaded(new MenuItemData(item, selections, cartItem.getQuantity(),
                        cartItem.getSpecialInstructions()));
            }
        }
        throw new IllegalStateException("No cart item " + cartItemId);
    }

    /**
     * Searches the visible categories and then the hidden ones, in order, and returns the first
     * item with the id. A null id matches nothing, so the method throws.
     */
    private static MenuItem findItem(final Menu menu, final Long id) {
        // Copied into a new list so that adding the hidden categories leaves the menu's own list
        // unchanged.
        final List<MenuCategory> categories = new ArrayList<>(menu.getCategories());
        if (menu.getHiddenCategories() != null) {
            categories.addAll(menu.getHiddenCategories());
        }
        for (final MenuCategory category : categories) {
            for (final MenuItem item : category.getItems()) {
                if (id != null && item.getId() == id) {
                    return item;
                }
            }
        }
        throw new IllegalStateException("No menu item " + id);
    }

    /**
     * The loaded menu item.
     */
    public static final class Loaded {
        public final MenuItemData menuItemData;

        public Loaded(final MenuItemData menuItemData) {
            this.menuItemData = menuItemData;
        }
    }
}
