/*
 * Appends the shared PLACEHOLDER item to the end of the map list unless the list already holds it,
 * then copies the view state with that list.
 */
package com.meldelia.levelup.ui.screen.map.reducers;

import kotlin.collections.CollectionsKt;

import com.meldelia.levelup.ui.screen.map.MapViewState;
import com.meldelia.levelup.ui.screen.map.view.MapListItem;
import com.meldelia.levelup.ui.screen.map.view.MapListItem.PlaceholderItem;

import java.util.List;

public final class AddFooterTransformer extends ViewStateTransformer {

    @Override
    public final MapViewState transform(MapViewState viewState) {
        List<MapListItem> items = viewState.items;
        // The equality check stops a repeated call from adding a second placeholder; plus builds a
        // new list, so the incoming list is left untouched.
        if (!viewState.items.contains(PlaceholderItem.PLACEHOLDER)) {
            items = CollectionsKt.plus(viewState.items, PlaceholderItem.PLACEHOLDER);
        }

        return MapViewState.copy(viewState, items, null, false, null, null, false, 46);
    }
}
