/*
 * Removes placeholder items from the map list and hands the copied state to the base transform,
 * which returns it unchanged.
 */
package com.meldelia.levelup.ui.screen.map.reducers;

import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;
import com.meldelia.levelup.ui.screen.map.view.MapListItem.PlaceholderItem;

import java.util.ArrayList;
import java.util.List;

public final class RemoveFooterTransformer extends ViewStateTransformer {

    @Override
    public final MapViewState transform(MapViewState viewState) {
        List<MapListItem> filtered = new ArrayList<>();

        for (MapListItem item : viewState.items) {
            boolean keep;
            // Filters by type, so every PlaceholderItem is removed, not only the PLACEHOLDER
            // instance that AddFooterTransformer inserts; other items keep their order.
            if (!(item instanceof PlaceholderItem)) {
                keep = true;
            } else {
                keep = false;
            }

            if (keep) {
                filtered.add(item);
            }
        }

        return super.transform(MapViewState.copy(viewState, filtered, null, false, null, null, false, 46));
    }
}
