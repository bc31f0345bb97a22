/*
 * An immutable menu read from JSON, holding its visible categories, its groups and its hidden
 * categories. Equality covers only these fields.
 */
package com.meldelia.levelup.core.model.orderahead;

import java.util.List;

import com.meldelia.levelup.core.model.JsonParcelable;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * A location's order ahead menu.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class Menu extends JsonParcelable {

    public static final Creator<Menu> CREATOR = creator(Menu.class);

    List<MenuCategory> categories;
    List<MenuCategoryGroup> categoryGroups;
    /**
     * Categories not listed on the menu, whose items may still be ordered, such as upsells.
     */
    List<MenuCategory> hiddenCategories;
    /**
     * A primitive long, so it reads as 0 when the JSON has no id.
     */
    long id;
}
