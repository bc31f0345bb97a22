/*
 * Holds an option ID and a quantity within an ordered item. The order-ahead OrderJsonFactory reads
 * and writes it wrapped under "option". convertToListOfOrderOptions builds these options from a
 * map of quantities.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.annotation.json.ModelMarker;
import com.meldelia.levelup.core.model.JsonParcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * A menu option of an ordered item, and how many of it.
 */
@Value
@EqualsAndHashCode(callSuper = false)
@ModelMarker("option")
public class OrderOption extends JsonParcelable {

    public static final Creator<OrderOption> CREATOR = creator(OrderOption.class);

    long id;
    int quantity;

    /**
     * @param optionIdsToQuantities the quantity of each option, by option ID
     * @return an option for each entry
     */
    @NonNull
    public static List<OrderOption> convertToListOfOrderOptions(
            @NonNull final Map<Long, Integer> optionIdsToQuantities) {
        // Gives one option per map entry, in the map's iteration order. An empty map gives an
        // empty list.
        final List<OrderOption> options = new ArrayList<>(optionIdsToQuantities.size());
        for (final Map.Entry<Long, Integer> entry : optionIdsToQuantities.entrySet()) {
            // The key is unboxed into the long id, so a null key in the map throws
            // NullPointerException.
            options.add(new OrderOption(entry.getKey(), entry.getValue()));
        }
        return options;
    }
}
