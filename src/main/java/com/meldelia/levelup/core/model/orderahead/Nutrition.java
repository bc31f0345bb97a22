/*
 * An immutable value read from JSON with the nutrition facts of a menu item or option.
 */
package com.meldelia.levelup.core.model.orderahead;

import com.meldelia.levelup.core.model.JsonParcelable;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * Nutrition facts of a menu item or option.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class Nutrition extends JsonParcelable {

    public static final Creator<Nutrition> CREATOR = creator(Nutrition.class);

    /**
     * Shown in place of the calories when they are not known, such as "200-400".
     */
    String caloricDescription;
    /**
     * Declared as Integer, so it stays null when the JSON has no calories.
     */
    Integer calories;
}
