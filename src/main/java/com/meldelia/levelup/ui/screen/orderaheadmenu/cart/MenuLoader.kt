/*
 * Turns menu-screen actions into streams of UI states. load picks a branch by Action subtype.
 * Branches that need a menu go through fetchMenu, which keeps only successful remote results and
 * caches each menu per location. MenuPageFactory, built with the location's region, then shapes
 * the menu into list or grid pages. A non-success menu result emits nothing, so only the grid
 * branch and the group branch with no URL turn that into MissingMenuError; the other fetch
 * branches just complete without a state.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.orderahead.Menu
import com.meldelia.levelup.core.model.orderahead.MenuCategory
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.core.orders.MenuRepository
import com.meldelia.levelup.core.orders.SuggestedOrderRepository
import com.meldelia.levelup.data.repository.MenuCache
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuGridPage
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuListPage
import io.reactivex.Observable

class MenuLoader(
    private val menuRemoteRepository: MenuRepository,
    private val menuRepository: MenuCache,
    private val suggestedOrderRepository: SuggestedOrderRepository
) {

    fun load(action: Action): Observable<State> {
        return when (action) {
            is Action.GetFirstListPage -> {
                // If the fetch yields no menu, this branch completes with no state and no error.
                fetchMenu(action.menuUrl, action.location.id).map<State> {
                    MenuPageFactory(action.location.region).createMenuState(it).let(State::ListPageRetrieved)
                }
            }
            is Action.GetGridPages -> {
                // For each fetched menu, the flatMap selector below pairs it with the past
                // suggested orders for the same location. A non-success suggestion result becomes
                // an empty list, so the grid still builds. An empty menu fetch falls to the final
                // defaultIfEmpty and emits MissingMenuError.
                fetchMenu(action.menuUrl, action.location.id)
                        .flatMap<List<SuggestedOrder>, State>({
                            suggestedOrderRepository
                                    .suggestedOrders(action.location.id, SuggestedOrder.Type.PAST)
                                    .toObservable()
                                    .ofType(SuggestedOrderRepository.SuggestedOrdersResult.Success::class.java)
                                    .map { it.suggestedOrderList.toList() }
                                    .defaultIfEmpty(emptyList<SuggestedOrder>())
                        }) { menu, suggestedOrders ->
                            State.GridPagesRetrieved(
                                    pages = MenuPageFactory(action.location.region).createMenuPages(menu.categories, suggestedOrders),
                                    location = action.location
                            )
                        }
                        .defaultIfEmpty(State.MissingMenuError(action.location))
            }
            is Action.GetListPageForCategory -> {
                // No fetch here: the given category is turned into a page at once, and the result
                // is wrapped as a one-item stream.
                MenuPageFactory(action.region)
                        .createCategoryState(action.category)
                        .let(State::ListPageRetrieved)
                        .toObservable()
            }
            is Action.GetListPageForCategoryGroup -> {
                action.categoryGroup.id.let { categoryGroupId ->
                    action.location.let { location ->
                        val url = if (action.isPickup) {
                            location.pickupMenuUrl
                        } else {
                            location.deliveryMenuUrl
                        }
                        if (url != null) {
                            fetchMenu(url, location.id).map<State> {
                                MenuPageFactory(location.region).createGroupState(it, categoryGroupId).let(State::ListPageRetrieved)
                            }
                        } else {
                            // A null here falls through to the elvis below, which emits
                            // MissingMenuError for the location.
                            null
                        }
                    } ?: State.MissingMenuError(action.location).toObservable()
                }
            }
        }
    }

    /**
     * The save is started by its own subscribe and not awaited, so the menu reaches the caller
     * even while caching is still running.
     */
    private fun fetchMenu(menuUrl: String, locationId: Long): Observable<Menu> {
        return menuRemoteRepository.fetchLinkedMenu(menuUrl)
                .toObservable()
                .ofType(MenuRepository.MenuResult.Success::class.java)
                .map { it.menu }
                // Stores every fetched menu for the location.
                .doOnNext { MenuCache.saveMenu(locationId, it).subscribe() }
    }

    sealed class State {
        /**
         * Lets the synchronous branches of load return the same Observable type as the fetching
         * ones.
         */
        fun toObservable(): Observable<State> = Observable.just(this)

        data class MissingMenuError(val location: Location) : State()
        data class GridPagesRetrieved(
            val pages: List<MenuGridPage>,
            val location: Location
        ) : State()

        data class ListPageRetrieved(
            val page: MenuListPage
        ) : State()
    }

    /**
     * Inputs to load; the region of GetListPageForCategory may be null and is passed to
     * MenuPageFactory unchanged.
     */
    sealed class Action {

        data class GetGridPages(
            val menuUrl: String,
            val location: Location
        ) : Action()

        data class GetFirstListPage(
            val menuUrl: String,
            val location: Location
        ) : Action()

        data class GetListPageForCategory(
            val category: MenuCategory,
            val region: String?
        ) : Action()

        data class GetListPageForCategoryGroup(
            val categoryGroup: MenuCategoryGroup,
            val location: Location,
            val isPickup: Boolean
        ) : Action()
    }
}
