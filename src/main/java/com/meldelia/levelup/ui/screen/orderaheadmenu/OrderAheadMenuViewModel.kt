/*
 * Drives the order-ahead menu screen as a one-way stream: view events sent to dispatchEvent are
 * mapped by handleEvent into Reducer observables, and reduce() folds those reducers over a seed
 * state into the MenuViewState exposed as viewState. Most events become OrderAheadMenuUseCase
 * actions, and actionResultToReducer turns each MenuResult they emit into a state transform. Other
 * events edit the state directly or only send a MenuLaunchAction through navigationSubject to
 * navigationEvents. Navigation is pushed as a side effect, either while an event is being mapped
 * or when a reducer runs, and stays separate from the state stream.
 */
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
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase.MenuResult
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.MenuDialogFactory
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderButtonState
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.subjects.PublishSubject

/**
 * Takes its MenuConfig once, at construction. The config shapes both the seed state and every
 * use-case action that needs it.
 */
class OrderAheadMenuViewModel(
    private val config: MenuConfig,
    private val useCase: OrderAheadMenuUseCase
) : ViewModel() {

    /**
     * Receives every dispatched MenuEvent. As a PublishSubject it keeps no history, so events sent
     * before the view-state chain subscribes are not replayed.
     */
    private val viewEvents = PublishSubject.create<MenuEvent>()

    /**
     * Carries one-off MenuLaunchAction values apart from the state stream, so navigation never
     * becomes part of MenuViewState.
     */
    private val navigationSubject = PublishSubject.create<MenuLaunchAction>()

    /**
     * Entry point for the view. Each event then goes through handleEvent inside the viewState
     * chain.
     */
    fun dispatchEvent(event: MenuEvent) = viewEvents.onNext(event)

    // The menu is prepared as soon as the view state is observed.
    val viewState = ViewStateLiveData(viewEvents
            .startWith(MenuEvent.LocationPickerClicked.INSTANCE)
            .flatMap { handleEvent(it) }
            .compose(reduce()))

    /**
     * Exposes navigationSubject to the view. Only handleEvent, the reducers and the helpers below
     * push into it.
     */
    val navigationEvents: LiveData<MenuLaunchAction> = ViewEventLiveData(navigationSubject)

    // Folds the reducers into a view state, starting from the initial state for the config.
    private fun reduce() = ObservableTransformer<Reducer, MenuViewState> {
        // The seed state is a loading state. Grid gets empty content, with fulfillment and
        // location controls enabled according to the config; otherwise the layout is a
        // ListScreen with defaults.
        it.scan(MenuViewState(
                if (config.useGridLayout) {
                    // scan emits this seed before any reducer, so observers first see the loading
                    // state. Each later reducer receives the state produced by the one before it,
                    // in the order reducers arrive from flatMap, which can interleave results of
                    // different events.
                    MenuScreenState.Grid(emptyList(),
                            MenuConveyancePickerData(true, config.useFulfillmentSelector),
                            MenuLocationPickerData(null, !config.useLandingPage),
                            config.extraInfo)
                } else {
                    MenuScreenState.ListScreen()
                },
                null, true, null, null, null, 58)) { viewState, result -> result.reduce(viewState) }
    }

    /**
     * Maps one MenuEvent to the reducers it produces. flatMap in viewState merges them, so results
     * from a slower use-case call can land after those of a later event.
     */
    private fun handleEvent(event: MenuEvent): Observable<Reducer> {

        return when (event) {
            is MenuEvent.ClearCartClicked -> {
                // A ClearCartClicked carries the action the user was confirming, and each branch
                // reissues it with clobberCart true. The same actions coming from
                // DeliveryAddressUpdated, LocationUpdated and SuggestedOrderClicked pass false
                // instead.
                val reason = event.reason
                when (reason) {
                    is MenuAction.ChangeDeliveryAddress -> changeDeliveryAddress(reason.address, true)
                    is MenuAction.ChangePickupLocation -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.ChangeLocation(reason.location, config, true))
                    is MenuAction.RecreateOrder -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.RecreateOrder(reason.suggestedOrder, config, true))
                    is MenuAction.Dismiss -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                            OrderConveyance.FulfillmentType.DELIVERY, config, true))
                    is MenuAction.Cancel -> handleAction(
                        OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                            OrderConveyance.FulfillmentType.PICKUP, config, true))
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            is MenuEvent.DeliveryAddressUpdated -> changeDeliveryAddress(event.address, false)
            is MenuEvent.RetryClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                    OrderConveyance.FulfillmentType.DELIVERY, config, false))
            is MenuEvent.ReorderDismissed -> Reducer.from { viewState ->
                val grid = viewState.menuConfiguration as MenuScreenState.Grid
                // This runs when the reducer is applied, so navigation happens during the scan and
                // the state is returned unchanged. The cast assumes the current screen is a Grid.
                // Pickup with the map screen enabled leads to LaunchLogin, pickup otherwise leads
                // to LaunchSchedule, and anything else leads to LaunchCart.
                val navigation = if (grid.conveyancePickerData.isPickup && config.useMapScreen) {
                    MenuLaunchAction.LaunchLogin.INSTANCE
                } else if (grid.conveyancePickerData.isPickup) {
                    MenuLaunchAction.LaunchSchedule.INSTANCE
                } else {
                    MenuLaunchAction.LaunchCart.INSTANCE
                }
                navigationSubject.onNext(navigation)
                viewState
            }
            is MenuEvent.LocationUpdated -> handleAction(
                OrderAheadMenuUseCase.MenuAction.ChangeLocation(
                    event.location,
                    config,
                    false)
            )
            is MenuEvent.MenuItemClicked -> emitNavigation(MenuLaunchAction.LaunchMenuItem(event.item))
            is MenuEvent.CheckoutClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.ChangeFulfillmentType(
                    OrderConveyance.FulfillmentType.PICKUP, config, false))
            is MenuEvent.RecreateOrderClicked -> recreateOrder(event.suggestedOrder, true)
            is MenuEvent.CartCleared -> emitNavigation(MenuLaunchAction.LaunchHome.INSTANCE)
            is MenuEvent.LocationPickerClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.PrepareMenu(config))
            is MenuEvent.SuggestedOrderClicked -> recreateOrder(event.suggestedOrder, false)
            is MenuEvent.CategoryClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.GetCategoryData(event.category))
            is MenuEvent.CategoryGroupClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.GetCategoryGroupData(event.categoryGroup))
            is MenuEvent.ScheduleClicked -> handleAction(
                OrderAheadMenuUseCase.MenuAction.RefreshCartTotal)
            is MenuEvent.ScreenLoaded -> Reducer.from { viewState ->
                // Leave the menu once no category pages are left to go back through.
                (viewState.menuConfiguration as? MenuScreenState.ListScreen)?.let { linear ->
                    if (linear.pages.size <= 1) {
                        // At most the top-level page is left, so the screen is cancelled and the
                        // state is left as is.
                        emitNavigation(MenuLaunchAction.LaunchCheckout.INSTANCE)
                        viewState
                    } else {
                        // Going back pops the last page and decrements pageIndex by one. For
                        // example, pages [a, b] at index 1 become [a] at index 0.
                        MenuViewState.`copy$default`(viewState, MenuScreenState.ListScreen.create(
                            linear.pages.dropLast(1), linear.pageIndex - 1), null, false, null, null, null, 62)
                    }
                } ?: run {
                    // A Grid screen has no page stack, so it takes the same exit as the last list
                    // page.
                    emitNavigation(MenuLaunchAction.LaunchCheckout.INSTANCE)
                    viewState
                }
            }
            is MenuEvent.CheckoutStarted -> emitNavigation(MenuLaunchAction.LaunchEditDeliveryAddress())
            is MenuEvent.EditAddressButtonClicked -> emitNavigation(MenuLaunchAction.LaunchEditDeliveryAddress(event.address))
            is MenuEvent.BackClicked -> Reducer.from { MenuViewState.`copy$default`(it, null, null, false, null, null, null, 55) }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Sets the review-order button from the new quantity. The loading argument stays true only if
     * it was already true and isDoneLoading is false. So OrderRecreated passes true to end
     * loading, while CartTotalRefreshed passes false and keeps whatever loading was.
     */
    private fun updateCartQuantity(viewState: MenuViewState, quantity: Int, isDoneLoading: Boolean):
            MenuViewState =
            MenuViewState.`copy$default`(viewState, null, null,
                    viewState.loading && !isDoneLoading, null, null,
                    ReviewOrderButtonState.from(quantity), 27)

    /**
     * Shared by RecreateOrderClicked, which clobbers the cart, and SuggestedOrderClicked, which
     * does not.
     */
    private fun recreateOrder(suggestedOrder: SuggestedOrder, clobberCart: Boolean): Observable<Reducer> {
        val action = OrderAheadMenuUseCase.MenuAction.RecreateOrder(suggestedOrder, config, clobberCart)

        return handleAction(action)
    }

    private fun changeDeliveryAddress(address: UserAddress, clobberCart: Boolean):
            Observable<Reducer> {
        val action = OrderAheadMenuUseCase.MenuAction.ChangeDeliveryAddress(address, config, clobberCart)

        val result = handleAction(action)

        // The checkout navigation is sent only for a plain address update, not for one confirmed
        // through ClearCartClicked. It is sent right away while the event is mapped, before the
        // returned observable is subscribed and before any use-case result arrives.
        if (!clobberCart) {
            emitNavigation(MenuLaunchAction.LaunchCheckout.INSTANCE)
        }

        return result
    }

    /**
     * Sends the navigation immediately, at call time, and returns an identity reducer so the event
     * still yields one state emission. When called inside another reducer, as in ScreenLoaded, the
     * returned observable is discarded and only the side effect matters.
     */
    private fun emitNavigation(navigation: MenuLaunchAction): Observable<Reducer> {
        val reducer = Reducer.from { it }
        navigationSubject.onNext(navigation)
        return reducer
    }

    /**
     * Each MenuResult the use case emits for the action becomes exactly one reducer. For example,
     * a Loading result followed by a success produces two state emissions.
     */
    private fun handleAction(action: OrderAheadMenuUseCase.MenuAction): Observable<Reducer> =
            useCase.get(action)
                    .flatMap { actionResultToReducer(it) }

    private fun addPage(viewState: MenuViewState, page: MenuListPage): MenuViewState {
        // A category page only makes sense on a ListScreen, so on a Grid the whole state is
        // replaced by a generic error. On a ListScreen the page is appended and pageIndex becomes
        // the old page count, so pages [a] at index 0 plus b give [a, b] at index 1.
        val configuration = viewState.menuConfiguration
        return when (configuration) {
            is MenuScreenState.Grid -> MenuViewState.Companion.errorState(
                    FlexText.from(R.string.levelup_error_dialog_msg_generic))
            is MenuScreenState.ListScreen -> MenuViewState.`copy$default`(viewState,
                    MenuScreenState.ListScreen.create(configuration.pages + page, configuration.pages.size),
                    null, false, null, null, null, 58)
            // Any other configuration is not expected here and fails loudly.
            else -> throw NoWhenBranchMatchedException()
        }
    }

    /**
     * Each branch yields exactly one reducer through Reducer.from. UnrecoverableError, GridSuccess
     * and DeliveryAddressRequired build a fresh state and ignore the previous one. The other
     * results copy the previous state, and Idle returns it untouched.
     */
    private fun actionResultToReducer(result: MenuResult): Observable<Reducer> =
            when (result) {
                is MenuResult.UnrecoverableError -> Reducer.from {
                    MenuViewState.Companion.errorState(result.message)
                }
                is MenuResult.GridSuccess -> Reducer.from {
                    // Here the cart value in cents sets the review-order button directly, whereas
                    // OrderRecreated and CartTotalRefreshed pass a total through
                    // updateCartQuantity.
                    MenuViewState(result.screenState, result.title, false, null, null,
                            ReviewOrderButtonState.from(result.cartValueInCents), 0)
                }
                is MenuResult.DeliveryAddressRequired -> Reducer.from {
                    // doOnNext sends LaunchCart as the single reducer is emitted. That is, it
                    // fires while the use-case result is handled, before scan applies the reducer.
                    MenuViewState(
                            MenuScreenState.Grid(null,
                                    MenuConveyancePickerData(false, true),
                                    MenuLocationPickerData(null, true), null, 9),
                            null, false, null,
                            FlexText.from(R.string.levelup_order_ahead_add_delivery_address_required), null, 46)
                }.doOnNext { emitNavigation(MenuLaunchAction.LaunchCart.INSTANCE) }
                is MenuResult.MenuMissing -> Reducer.from {
                    // MenuMissing and NoNearbyLocations differ in the location label, the message
                    // and the first conveyance-picker flag. Both hide the review-order button.
                    MenuViewState.`copy$default`(it,
                            MenuScreenState.Grid(null,
                                    MenuConveyancePickerData(true, true),
                                    MenuLocationPickerData(result.locationName, true), null, 9),
                            null, false, null,
                            FlexText.from(R.string.levelup_order_ahead_menu_missing),
                            ReviewOrderButtonState.Hidden, 2)
                }
                is MenuResult.NoNearbyLocations -> Reducer.from {
                    MenuViewState.`copy$default`(it,
                            MenuScreenState.Grid(null,
                                    MenuConveyancePickerData(false, true),
                                    MenuLocationPickerData(result.addressName, true), null, 9),
                            null, false, null,
                            FlexText.from(R.string.levelup_locations_list_none_nearby),
                            ReviewOrderButtonState.Hidden, 2)
                }
                is MenuResult.ItemsInCartError -> Reducer.from {
                    // The dialog is chosen by the action carried in the error. A RecreateOrder
                    // gets the recreate-order dialog for its suggested order, and any other action
                    // gets the clear-cart dialog built from the action itself.
                    val reason = result.menuAction
                    MenuViewState.`copy$default`(it, null, null, false,
                            if (reason is MenuAction.RecreateOrder) {
                                MenuDialogFactory.createRecreateOrderDialog(reason.suggestedOrder)
                            } else {
                                MenuDialogFactory.createClearCartDialog(reason)
                            }, null, null, 51)
                }
                is MenuResult.OrderRecreated -> Reducer.from {
                    updateCartQuantity(it, result.total, true)
                }
                is MenuResult.CartTotalRefreshed -> Reducer.from {
                    updateCartQuantity(it, result.total, false)
                }
                is MenuResult.CategoryPageLoaded -> Reducer.from {
                    addPage(it, result.page)
                }
                is MenuResult.Loading -> Reducer.from {
                    MenuViewState.`copy$default`(it, null, null, true, null, null, null, 51)
                }
                is MenuResult.Idle -> Reducer.from { it }
            }

    /**
     * Wraps one state transform. The private constructor makes Reducer.from the only way to build
     * one, and from always wraps it in a one-item Observable that flatMap can merge.
     */
    private class Reducer private constructor(val func: (MenuViewState) -> MenuViewState) {

        fun reduce(previousViewState: MenuViewState): MenuViewState = func(previousViewState)

        companion object {
            fun from(func: (MenuViewState) -> MenuViewState): Observable<Reducer> =
                    Observable.just(Reducer { previousViewState -> func(previousViewState) })
        }
    }

}
