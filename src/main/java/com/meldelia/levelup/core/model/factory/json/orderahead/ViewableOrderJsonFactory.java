/*
 * Builds ViewableOrder models through GsonModelFactory with the wrapper key "order", and registers
 * the keys that wrap nested upsell items, suggested items and suggested options.
 */
package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderOption;
import com.meldelia.levelup.core.model.orderahead.UpsellItem;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;

import java.util.Map;

/**
 * {@link GsonModelFactory} for creating {@link ViewableOrder} objects.
 */
public final class ViewableOrderJsonFactory extends GsonModelFactory<ViewableOrder> {
    /**
     * Default constructor.
     */
    public ViewableOrderJsonFactory() {
        super("order", ViewableOrder.class, true);
    }

    @Override
    public final void onRegisterWrappedTypes(
            final Map<Class<?>, String> wrappedTypes) {

        // UpsellItem and SuggestedOrderItem share the key "item"; the map is keyed by class, so
        // both entries are kept.
        wrappedTypes.put(UpsellItem.class, "item");
        wrappedTypes.put(SuggestedOrderItem.class, "item");
        wrappedTypes.put(SuggestedOrderOption.class, "option");
    }
}
