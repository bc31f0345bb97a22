/*
 * Use case emitting the menu for the location id given at construction, read through MenuCache's
 * static lookup. Null menus are filtered out, so subscribers only ever see a non-null menu.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.data.repository.MenuCache;
import com.meldelia.levelup.loaders.SubscribableUseCase;

public class MenuFetcher extends SubscribableUseCase<Menu> {
    private final long locationId;
    private final MenuCache menuRepository;

    public MenuFetcher(MenuCache menuRepository, long locationId) {
        this.menuRepository = menuRepository;
        this.locationId = locationId;
    }

    @Override
    public final rx.Observable<Menu> buildObservable() {
        return MenuCache.getMenu(this.locationId).filter(MenuNonNullCheck.INSTANCE);
    }
}
