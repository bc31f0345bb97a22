package com.meldelia.levelup.ui.screen.orderaheadmenu

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.flextext.FlexText
import com.meldelia.levelup.ui.lifecycle.ViewEventLiveData
import com.meldelia.levelup.ui.lifecycle.ViewStateLiveData
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.ClearCartDialogs
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderButtonState
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

class OrderAheadMenuViewModel(
    private val config: OrderAheadMenuConfig,
    private val useCase: OrderAheadMenuUseCase
) : ViewModel() {

    private val viewEvents = PublishSubject.create<MenuViewEvent>()

    private val navigationSubject = PublishSubject.create<MenuNavigationEvent>()

    /**
     * Events pushed before viewState is subscribed are lost, because PublishSubject does not
     * replay them.
     */
    fun dispatchEvent(event: MenuViewEvent) = viewEvents.onNext(event)

    // The menu is prepared as soon as the view state is observed.
    val viewState = ViewStateLiveData(viewEvents
            .startWith(MenuViewEvent.RetryClicked)
            .flatMap { handleEvent(it) }
            .compose(reduce()))

    /**
     * Navigation goes through its own subject rather than the view state, so it is delivered as a
     * one-off event and is not part of the folded state.
     */
    val navigationEvents: LiveData<MenuNavigationEvent> = ViewEventLiveData(navigationSubject)

    // Folds the reducers into a view state, starting from the initial state for the config.
    private fun reduce() = ObservableTransformer<Reducer, MenuViewState> {
        // The seed state is a loading state. Grid gets empty content, with fulfillment and
        // location controls enabled according to the config; otherwise the layout is Linear with
        // defaults.
        it.scan(MenuViewState(
                if (config.useGridLayout) {
                    MenuConfiguration.Grid(emptyList(),
                            FulfillmentState(isEnabled = config.allowFulfillmentChange),
                            LocationState(isEnabled = !config.isLocationLocked),
                            config.gridStyle)
                } else {
                    MenuConfiguration.Linear()
                },
                isLoading = true)) { viewState, result -> result.reduce(viewState) }
    }

    private fun handleEvent(event: MenuViewEvent): Observable<Reducer> {

        return when (event) {
            is MenuViewEvent.ClearCartConfirmed -> {
                // The confirmed reason is replayed as its original action, with clobberCart true
                // so the cart is cleared.
                val reason = event.reason
                when (reason) {
                    is CartConflictReason.ChangeDeliveryAddress -> changeDeliveryAddress(reason.address, true)
                    is CartConflictReason.ChangeLocation -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.ChangeLocation(reason.location, config, true))
                    is CartConflictReason.RecreateOrder -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.RecreateOrder(reason.suggestedOrder, config, true))
                    is CartConflictReason.SwitchToDelivery -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                            OrderConveyance.FulfillmentType.DELIVERY, config, true))
                    is CartConflictReason.SwitchToPickup -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                            OrderConveyance.FulfillmentType.PICKUP, config, true))
                }
            }
            is MenuViewEvent.DeliveryAddressUpdated -> changeDeliveryAddress(event.address, false)
            is MenuViewEvent.DeliveryClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                    OrderConveyance.FulfillmentType.DELIVERY, config, false))
            is MenuViewEvent.ConveyanceHeaderClicked -> Reducer.from { viewState ->
                val grid = viewState.menuConfiguration as MenuConfiguration.Grid
                // Pickup with the map enabled opens the map. Pickup without it opens the list. Any
                // other fulfillment type opens the address picker.
                val navigation = if (grid.fulfillmentState.isPickup && config.showLocationMap) {
                    MenuNavigationEvent.LaunchLocationMap
                } else if (grid.fulfillmentState.isPickup) {
                    MenuNavigationEvent.LaunchLocationList
                } else {
                    MenuNavigationEvent.LaunchDeliveryAddressPicker
                }
                // The navigation is sent from inside the reducer, so it fires while the scan
                // applies this step. It is based on the state at that moment, not the state when
                // the event arrived.
                navigationSubject.onNext(navigation)
                viewState
            }
            is MenuViewEvent.LocationUpdated -> handleAction(
                OrderAheadMenuUseCase.MenuAction.ChangeLocation(
                    event.location,
                    config,
                    false)
            )
            is MenuViewEvent.MenuItemClicked -> emitNavigation(MenuNavigationEvent.LaunchMenuItem(event.item))
            is MenuViewEvent.PickupClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                    OrderConveyance.FulfillmentType.PICKUP, config, false))
            is MenuViewEvent.RecreateOrderClicked -> recreateOrder(event.suggestedOrder, true)
            is MenuViewEvent.MoreInfoClicked -> emitNavigation(MenuNavigationEvent.LaunchMoreInfo)
            is MenuViewEvent.RetryClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.PrepareMenu(config))
            is MenuViewEvent.SuggestedOrderClicked -> recreateOrder(event.suggestedOrder, false)
            is MenuViewEvent.CategoryClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.GetCategoryData(event.category))
            is MenuViewEvent.CategoryGroupClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.GetCategoryGroupData(event.categoryGroup))
            is MenuViewEvent.CartUpdated -> handleAction(
                OrderAheadMenuUseCase.MenuAction.RefreshCartTotal)
            is MenuViewEvent.BackClicked -> Reducer.from { viewState ->
                // Leave the menu once no category pages are left to go back through.
                (viewState.menuConfiguration as? MenuConfiguration.Linear)?.let { linear ->
                    if (linear.pages.isEmpty()) {
                        // No pages are left, so the screen is cancelled and the state is left as
                        // is.
                        emitNavigation(MenuNavigationEvent.Cancel)
                        viewState
                    } else {
                        // Going back pops the last page and decrements depth by one. For example,
                        // pages [a, b] at depth 2 become [a] at depth 1.
                        viewState.copy(menuConfiguration = MenuConfiguration.Linear(
                            linear.pages.dropLast(1), linear.depth - 1))
                    }
                } ?: run {
                    emitNavigation(MenuNavigationEvent.Cancel)
                    viewState
                }
            }
            is MenuViewEvent.CheckoutClicked -> emitNavigation(MenuNavigationEvent.LaunchCheckout())
            is MenuViewEvent.CheckoutRequested -> emitNavigation(MenuNavigationEvent.LaunchCheckout(event.source))
            is MenuViewEvent.DialogDismissed -> Reducer.from { it.copy(confirmationDialog = null) }
        }
    }

    /**
     * quantity drives the review-order button through ReviewOrderButtonState.from.
     */
    private fun updateCartQuantity(viewState: MenuViewState, quantity: Int, isDoneLoading: Boolean):
            MenuViewState =
            viewState.copy(
                    isLoading = viewState.isLoading && !isDoneLoading,
                    reviewOrderButtonState = ReviewOrderButtonState.from(quantity))

    private fun recreateOrder(suggestedOrder: SuggestedOrder, clobberCart: Boolean): Observable<Reducer> {
        val action = OrderAheadMenuUseCase.MenuAction.RecreateOrder(suggestedOrder, config, clobberCart)

        return handleAction(action)
    }

    private fun changeDeliveryAddress(address: UserAddress, clobberCart: Boolean):
            Observable<Reducer> {
        val action = OrderAheadMenuUseCase.MenuAction.ChangeDeliveryAddress(address, config, clobberCart)

        // handleAction is cold, so nothing is requested from the use case here. The Cancel below
        // is emitted before the returned stream is subscribed, which means the screen may close
        // before the address change is applied.
        val result = handleAction(action)

        // A confirmed cart clear (clobberCart true) keeps the screen open. A plain address update
        // closes it.
        if (!clobberCart) {
            emitNavigation(MenuNavigationEvent.Cancel)
        }

        return result
    }

    private fun emitNavigation(navigation: MenuNavigationEvent): Observable<Reducer> {
        // The reducer keeps the state unchanged, and the navigation event is sent when this method
        // is called. That happens in handleEvent, before the reducer is folded, so navigation goes
        // out ahead of any state update.
        val reducer = Reducer.from { it }
        navigationSubject.onNext(navigation)
        return reducer
    }

    /**
     * Each use-case result becomes one reducer stream. An empty result stream changes nothing.
     */
    private fun handleAction(action: OrderAheadMenuUseCase.MenuAction): Observable<Reducer> =
            useCase.get(action)
                    .flatMap { actionResultToReducer(it) }

    private fun addPage(viewState: MenuViewState, page: MenuPage): MenuViewState {
        val configuration = viewState.menuConfiguration
        return when (configuration) {
            is MenuConfiguration.Grid -> MenuViewState.error(
                    FlexText.from(R.string.levelup_error_dialog_msg_generic))
            is MenuConfiguration.Linear -> viewState.copy(
                    menuConfiguration = MenuConfiguration.Linear(configuration.pages + page, configuration.depth + 1),
                    isLoading = false)
            // A null configuration is not expected here and fails loudly.
            null -> throw NoWhenBranchMatchedException()
        }
    }

    private fun actionResultToReducer(result: OrderAheadMenuUseCase.Result): Observable<Reducer> =
            when (result) {
                is OrderAheadMenuUseCase.Result.UnrecoverableError -> Reducer.from {
                    MenuViewState.error(result.message)
                }
                is OrderAheadMenuUseCase.Result.MenuLoaded -> Reducer.from {
                    // A loaded menu replaces the whole state. Loading turns off and any dialog is
                    // dropped.
                    MenuViewState(result.configuration, result.title, false, null,
                            reviewOrderButtonState = ReviewOrderButtonState.from(result.cartQuantity))
                }
                is OrderAheadMenuUseCase.Result.DeliveryAddressRequired -> Reducer.from {
                    // Unlike the other results, this builds a fresh state. The previous title,
                    // dialog and button state are discarded.
                    MenuViewState(
                            MenuConfiguration.Grid(
                                    fulfillmentState = FulfillmentState(false, true),
                                    locationState = LocationState(isEnabled = true)),
                            message = FlexText.from(R.string.levelup_order_ahead_add_delivery_address_required))
                }.doOnNext { emitNavigation(MenuNavigationEvent.LaunchDeliveryAddressPicker) }
                is OrderAheadMenuUseCase.Result.MenuMissing -> Reducer.from {
                    // The previous title is kept, while the menu switches to Grid with the
                    // missing-menu message and the button hidden.
                    it.copy(
                            menuConfiguration = MenuConfiguration.Grid(
                                    fulfillmentState = FulfillmentState(isEnabled = true),
                                    locationState = LocationState(result.locationName, true)),
                            isLoading = false,
                            confirmationDialog = null,
                            message = FlexText.from(R.string.levelup_order_ahead_menu_missing),
                            reviewOrderButtonState = ReviewOrderButtonState.Hidden)
                }
                is OrderAheadMenuUseCase.Result.NoNearbyLocations -> Reducer.from {
                    it.copy(
                            menuConfiguration = MenuConfiguration.Grid(
                                    fulfillmentState = FulfillmentState(false, true),
                                    locationState = LocationState(result.addressName, true)),
                            isLoading = false,
                            confirmationDialog = null,
                            message = FlexText.from(R.string.levelup_locations_list_none_nearby),
                            reviewOrderButtonState = ReviewOrderButtonState.Hidden)
                }
                is OrderAheadMenuUseCase.Result.ClearCartConfirmationRequired -> Reducer.from {
                    val reason = result.reason
                    it.copy(
                            isLoading = false,
                            confirmationDialog = if (reason is CartConflictReason.RecreateOrder) {
                                ClearCartDialogs.forSuggestedOrder(reason.suggestedOrder)
                            } else {
                                ClearCartDialogs.forReason(reason)
                            })
                }
                is OrderAheadMenuUseCase.Result.CartUpdated -> Reducer.from {
                    // A cart update ends loading. Compare CartTotalRefreshed below, which leaves
                    // loading unchanged.
                    updateCartQuantity(it, result.quantity, true)
                }
                is OrderAheadMenuUseCase.Result.CartTotalRefreshed -> Reducer.from {
                    updateCartQuantity(it, result.quantity, false)
                }
                is OrderAheadMenuUseCase.Result.CategoryPageLoaded -> Reducer.from {
                    addPage(it, result.page)
                }
                is OrderAheadMenuUseCase.Result.Loading -> Reducer.from {
                    // Any open confirmation dialog is closed while an action runs.
                    it.copy(isLoading = true, confirmationDialog = null)
                }
            }

    private class Reducer private constructor(val func: (MenuViewState) -> MenuViewState) {

        fun reduce(previousViewState: MenuViewState): MenuViewState = func(previousViewState)

        companion object {
            // Wraps the function as a single-item stream so it can be flatMapped with use-case
            // results.
            fun from(func: (MenuViewState) -> MenuViewState): Observable<Reducer> =
                    Observable.just(Reducer { previousViewState -> func(previousViewState) })
        }
    }

}
