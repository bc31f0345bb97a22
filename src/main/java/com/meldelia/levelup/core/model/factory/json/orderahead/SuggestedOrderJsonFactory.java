/*
 * Reads a SuggestedOrder wrapped under "suggested_order". Its items and their chosen options are
 * also registered as wrapped types, so each is unwrapped from an object under "item" or "option".
 */
package com.meldelia.levelup.core.model.factory.json.orderahead;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderOption;

import java.util.Map;

/**
 * {@link GsonModelFactory} for creating {@link SuggestedOrder} objects.
 */
public final class SuggestedOrderJsonFactory extends GsonModelFactory<SuggestedOrder> {
    /**
     * Default constructor.
     */
    public SuggestedOrderJsonFactory() {
        super("suggested_order", SuggestedOrder.class, true);
    }

    @Override
    public void onRegisterWrappedTypes(final Map<Class<?>, String> wrappedTypes) {
        // These apply inside the items list, which SuggestedOrder names "items" through
        // @SerializedName.
        wrappedTypes.put(SuggestedOrderItem.class, "item");
        wrappedTypes.put(SuggestedOrderOption.class, "option");
    }
}
