/*
 * Reads an order-ahead Menu wrapped under "menu", and registers the nested menu types with their
 * own keys. Each category group, category, item, option group and option is then unwrapped
 * wherever Gson meets it, at any depth of the menu.
 */
package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.orderahead.MenuCategory;
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;

import java.util.Map;

/**
 * {@link GsonModelFactory} for creating {@link Menu} objects.
 */
public final class MenuJsonFactory extends GsonModelFactory<Menu> {
    /**
     * Default constructor.
     */
    public MenuJsonFactory() {
        super("menu", Menu.class, true);
    }

    @Override
    public void onRegisterWrappedTypes(final Map<Class<?>, String> wrappedTypes) {
        // The entries are keyed by class, so every MenuItem in any list is read from an object
        // like {"item": {...}}. The order of the puts does not matter.
        wrappedTypes.put(MenuCategoryGroup.class, "category_group");
        wrappedTypes.put(MenuCategory.class, "category");
        wrappedTypes.put(MenuItem.class, "item");
        wrappedTypes.put(MenuOptionGroup.class, "option_group");
        wrappedTypes.put(MenuOption.class, "option");
    }
}
