/*
 * Turns each action of the order-ahead menu screen into an RxJava 2 stream of results. It builds a
 * cart controller, a menu loader, a nearest-location finder and a location search from
 * MenuDataFactory. Most paths first read or rewrite the cart through cartUseCase.dispatch. They
 * then settle a location and a fulfillment type, write both with the menu URL into the cart
 * configuration, and load menu pages that are mapped to results. menuConfig is shared state: an
 * action that carries a config replaces it when get is called, and later steps such as
 * changeLocation and mapMenuPagesResult read it. Location search and current-location streams are
 * RxJava 1 and pass through RxJavaInterop.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.model.orderahead.MenuCategory
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.core.orders.MenuRepository
import com.meldelia.levelup.core.orders.SuggestedOrderRepository
import com.meldelia.levelup.data.repository.ContextLoader
import com.meldelia.levelup.data.repository.LocationRepository2
import com.meldelia.levelup.data.repository.LocationStore
import com.meldelia.levelup.data.repository.MenuCache
import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.data.repository.UserAddressRepository
import com.meldelia.levelup.h.SchedulerProvider
import com.meldelia.levelup.loaders.CurrentLocationUseCase
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.flextext.FlexText
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator
import com.meldelia.levelup.ui.orderahead.review.LaunchSource
import com.meldelia.levelup.ui.screen.locationsearch.LocationSearchController
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConfig
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConveyancePickerData
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuListPage
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuLocationPickerData
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuScreenState
import hu.akarnokd.rxjava.interop.RxJavaInterop
import io.reactivex.Observable
import io.reactivex.functions.Function4

/**
 * The order-ahead menu's use case: turns each [MenuAction] of the menu screen into [MenuResult]s,
 * through the cart, the user's nearest location, the location search and the menu loader.
 */
class OrderAheadMenuUseCase(
    private val data: MenuDataFactory,
    private val schedulers: SchedulerProvider
) {

    /**
     * Every cart read and write here goes through this controller's dispatch. Its results carry
     * the cart items and the cart meta, including the location id and fulfillment type.
     */
    val cartUseCase = OrderAheadCartController(OrderAheadRepository(data.context), LocationStore(data.context))

    /**
     * Loads menu pages; fetchMenuPages is its only caller here.
     */
    private val menuLoader = MenuLoader(MenuRepository(data.menuApi), MenuCache(),
            SuggestedOrderRepository(data.suggestedOrderApi))

    /**
     * Finds the location nearest to the user's latest address or to a given address, for
     * prepareMenu, changeConveyance and getNearbyLocations.
     */
    private val nearestLocationFinder = NearestLocationFinder(data.id, DistanceCalculator.create(),
            LocationRepository2(data.context), UserAddressRepository(data.context, data.dataSource))

    /**
     * Used only through getLocationSearchResult, which converts its RxJava 1 stream to RxJava 2.
     */
    private val locationSearch = LocationSearchController(data.id, LaunchSource.ORDER_AHEAD,
            LocationRepository2(data.context), LocationStore(data.context), schedulers)

    /**
     * The config of the action being handled; the menu layout follows it.
     */
    internal var menuConfig = MenuConfig(false, true, false, false, null)

    /**
     * The results of one action of the menu screen.
     */
    fun get(action: MenuAction): Observable<MenuResult> {
        // GetCategoryData, GetCategoryGroupData and RefreshCartTotal carry no config, so the
        // config from the last action that had one stays. The assignment happens when get is
        // called, not at subscription, so lambdas in streams already running see whichever config
        // was set last.
        action.config?.let { menuConfig = it }
        // ChangeFulfillmentType clears the cart only when clobberCart is set. It then reloads the
        // cart, passes it through FulfillmentTypeMismatchFilter and hands it to
        // ConveyanceChangeHandler with whether the new type is something other than pickup. Unlike
        // ChangeLocation, RecreateOrder and ChangeDeliveryAddress, it does not go through allowed,
        // so a non-empty cart is not turned away at this step.
        return when (action) {
            is MenuAction.PrepareMenu -> prepareMenu(menuConfig)
            is MenuAction.ChangeLocation -> allowed(action.clobberCart).flatMap {
                // When the cart may change, this loads the location's menu for the config's
                // initial conveyance, or for pickup if there is none. Otherwise it emits
                // ItemsInCartError carrying the screen-level ChangePickupLocation for the same
                // location.
                if (it) changeLocation(action.location, fulfillmentType(menuConfig))
                else Observable.just<MenuResult>(MenuResult.ItemsInCartError(
                        com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction.ChangePickupLocation(action.location)))
            }
            is MenuAction.ChangeFulfillmentType -> clearCart(action.clobberCart)
                    .flatMap { cartUseCase.dispatch(OrderAheadCartController.CartAction.LoadCart.INSTANCE) }
                    .map(FulfillmentTypeMismatchFilter(action.type))
                    .flatMap(ConveyanceChangeHandler(this,
                            action.type != OrderConveyance.FulfillmentType.PICKUP, action.type, menuConfig))
            is MenuAction.RecreateOrder -> allowed(action.clobberCart)
                    .flatMap(RecreateOrderHandler(this, action.suggestedOrder))
            is MenuAction.ChangeDeliveryAddress -> allowed(action.clobberCart)
                    .flatMap(DeliveryAddressChangeHandler(this, action.address, menuConfig, false))
            is MenuAction.GetCategoryData -> fetchMenuPages(
                    MenuLoader.Action.GetListPageForCategory(action.category, null), true)
            is MenuAction.GetCategoryGroupData -> cartUseCase
                    .dispatch(OrderAheadCartController.CartAction.LoadCart.INSTANCE)
                    .flatMap { result ->
                        getLocationById(result.meta.cartLocationId ?: -1L).flatMap { locationResult ->
                            if (locationResult is LocationResult.Success) {
                                // Reached only when the cart's location id, which falls back to -1
                                // when the cart has none, resolves to a location. The cart result
                                // goes through FulfillmentTypeSelector and then ListPageFetcher,
                                // which gets the category group, the location and whether the cart
                                // is set to pickup.
                                Observable.just(result).map(FulfillmentTypeSelector).flatMap(ListPageFetcher(this,
                                        action.categoryGroup, locationResult.location,
                                        result.meta.fulfillmentType == OrderConveyance.FulfillmentType.PICKUP))
                            } else {
                                // A failed location lookup ends as UnrecoverableError with its
                                // default generic message.
                                Observable.just<MenuResult>(MenuResult.UnrecoverableError())
                            }
                        }
                    }
            is MenuAction.RefreshCartTotal -> getCartTotal().map(CartTotalRefreshedMapper)
        }
    }

    /**
     * With no initial conveyance in the config, pickup is assumed.
     */
    private fun fulfillmentType(config: MenuConfig) =
            config.initialConveyance ?: OrderConveyance.FulfillmentType.PICKUP

    /**
     * The nearest address result, the fulfillment type, the location and the cart, combined into
     * the menu of the location.
     */
    private fun prepareMenu(config: MenuConfig): Observable<MenuResult> {
        // cache() shares one cart load among its three subscribers: the fulfillment-type mapping,
        // the cart-location lookup and the zip's own cart input. Without it, each subscriber would
        // dispatch LoadCart again.
        val cart = cartUseCase.dispatch(OrderAheadCartController.CartAction.LoadCart.INSTANCE).cache()
        // A config's initial location comes first; otherwise the location is read from the cart
        // through CartLocationLoader.
        val location: Observable<LocationResult> = config.initialLocation
                ?.let { Observable.just<LocationResult>(LocationResult.Success(it)) }
                ?: cart.flatMap(CartLocationLoader(this))
        // zip pairs the nth emission of each of the four sources, so it emits only once every
        // source has emitted, and it stops when the shortest source completes. The combined data
        // is mapped by MenuResultMapper. startWith puts Loading out before any source is
        // subscribed.
        return Observable.zip(nearestLocationFinder.nearestLocationForLatestAddress(),
                cart.map(FulfillmentTypeSelector), location, cart, RetrievalDataCombiner())
                .flatMap(MenuResultMapper(this))
                .startWith(MenuResult.Loading)
    }

    /**
     * True when the cart may change: it was cleared on purpose or holds nothing.
     */
    private fun allowed(clobberCart: Boolean): Observable<Boolean> =
            clearCart(clobberCart).flatMap { checkCanProcessMenu(true) }

    /**
     * With clobberCart, the cart's items are replaced by an empty list and the result goes through
     * AlwaysTrueMapper. Without it, true is emitted and the cart is not touched. Callers ignore
     * the value and use it only to order the next step.
     */
    private fun clearCart(clobberCart: Boolean): Observable<Boolean> =
            if (clobberCart) {
                cartUseCase.dispatch(OrderAheadCartController.CartAction.UpdateCartItems(emptyList()))
                        .map(AlwaysTrueMapper)
            } else {
                Observable.just(true)
            }

    /**
     * A menu can be processed while the cart holds no item of another menu.
     */
    fun checkCanProcessMenu(isPickup: Boolean): Observable<Boolean> =
            cartUseCase.dispatch(OrderAheadCartController.CartAction.LoadCart.INSTANCE).map { it.cart.isEmpty() }

    /**
     * Looks the id up through the location search's GetAction and maps the search result to a
     * LocationResult. GetCategoryGroupData passes -1 here when the cart has no location.
     */
    fun getLocationById(locationId: Long): Observable<LocationResult> =
            getLocationSearchResult(LocationSearchController.Action.GetAction(locationId))
                    .map(LocationSearchResultMapper(this))

    /**
     * The location nearest to the device, or to nowhere in particular while the device has none.
     */
    fun getGeoLocation(): Observable<LocationResult> =
            RxJavaInterop.toV2Observable(CurrentLocationUseCase(ContextLoader(data.context).load()).observe())
                    .flatMap(ResultActionMapper(this))
                    .map(LocationSearchResultMapper(this))

    /**
     * Each call hands the action to the one shared search controller and bridges its RxJava 1
     * stream to RxJava 2.
     */
    fun getLocationSearchResult(action: LocationSearchController.Action): Observable<LocationSearchController.Result> =
            RxJavaInterop.toV2Observable(locationSearch.handle(action))

    /**
     * Each call loads the cart again. CartTotalCalculator turns the result into the Int total that
     * GridSuccess and CartTotalRefreshed carry.
     */
    fun getCartTotal(): Observable<Int> =
            cartUseCase.dispatch(OrderAheadCartController.CartAction.LoadCart.INSTANCE).map(CartTotalCalculator)

    /**
     * Switches the cart to another fulfillment type and loads its menu.
     */
    fun changeConveyance(type: OrderConveyance.FulfillmentType, shouldShowGridMenu: Boolean): Observable<MenuResult> =
            if (type == OrderConveyance.FulfillmentType.DELIVERY) {
                // Delivery starts from the location nearest the latest address and passes the
                // nearby result to NearbyResultDispatcher.
                nearestLocationFinder.nearestLocationForLatestAddress().flatMap(NearbyResultDispatcher(this, false))
            } else {
                // Any other type reloads the cart, looks up the cart's location and loads that
                // location's menu as pickup, not silently. A failed lookup gives
                // UnrecoverableError.
                cartUseCase.dispatch(OrderAheadCartController.CartAction.LoadCart.INSTANCE)
                        .flatMap(CartLocationLoader(this))
                        .flatMap {
                            if (it is LocationResult.Success) onLocationResultReceived(it.location, true)
                            else Observable.just<MenuResult>(MenuResult.UnrecoverableError())
                        }
            }

    /**
     * The menu of the location nearest to the address.
     */
    fun getNearbyLocations(userAddress: UserAddress, menuConfig: MenuConfig, isPickup: Boolean): Observable<MenuResult> =
            nearestLocationFinder.observeNearestLocation(userAddress).toObservable()
                    .flatMap(NearbyResultMenuHandler(this, isPickup, menuConfig, userAddress))

    /**
     * Uses the shared menuConfig and no address id. Only the pickup type loads the pickup menu;
     * every other type loads the delivery menu.
     */
    fun changeLocation(location: Location, type: OrderConveyance.FulfillmentType): Observable<MenuResult> =
            loadMenu(location, type == OrderConveyance.FulfillmentType.PICKUP, menuConfig, null)

    /**
     * The call is not silent, so a location with no menu for the type yields MenuMissing rather
     * than an empty stream.
     */
    fun onLocationResultReceived(location: Location, isPickup: Boolean): Observable<MenuResult> =
            requestMenuForLocation(location, false, isPickup, null)

    /**
     * The user has no delivery address yet: the cart turns to delivery with no location or address
     * chosen, so that pickup is a change again.
     */
    fun checkDeliveryAddresses(): Observable<MenuResult> =
            cartUseCase.dispatch(OrderAheadCartController.CartAction.UpdateCartConfiguration(
                    OrderConveyance.FulfillmentType.DELIVERY, null, 4))
                    .map(ClearSelectionMapper)
                    .concatWith(Observable.just(MenuResult.DeliveryAddressRequired))

    /**
     * The cart delivers to the address, which has no location nearby.
     */
    fun selectDeliveryAddress(address: UserAddress): Observable<MenuResult> =
            cartUseCase.dispatch(OrderAheadCartController.CartAction.UpdateCartConfiguration(
                    OrderConveyance.FulfillmentType.DELIVERY, address.id, 0))
                    .map(NicknameMapper(address))

    /**
     * The menu of the location; with silentCheckMenu, a location without a menu gives no result.
     */
    fun requestMenuForLocation(location: Location, silentCheckMenu: Boolean, isPickup: Boolean,
                               userAddressId: Long?): Observable<MenuResult> =
            if (silentCheckMenu && menuUrl(location, isPickup) == null) Observable.empty()
            else loadMenu(location, isPickup, menuConfig, userAddressId)

    /**
     * Puts the location and its menu in the cart, then loads the menu as the config lays it out.
     */
    fun loadMenu(location: Location, isPickup: Boolean, menuConfig: MenuConfig, userAddressId: Long?): Observable<MenuResult> {
        // With no menu URL for the type, the cart is left as it is and only MenuMissing is
        // emitted, with no Loading before it.
        val menuUrl = menuUrl(location, isPickup) ?: return Observable.just(MenuResult.missingMenu(location))
        // The type is derived from isPickup, the same flag that picked the menu URL, so the cart's
        // type and URL always match.
        val type = if (isPickup) OrderConveyance.FulfillmentType.PICKUP else OrderConveyance.FulfillmentType.DELIVERY
        // The cart configuration is written first. LocationSelectionMapper then turns its result
        // into a MenuLoader action, given useGridLayout, the URL and the location, and
        // fetchMenuPages runs that action. Loading is emitted before the cart write starts.
        return cartUseCase.dispatch(OrderAheadCartController.CartAction.UpdateCartConfiguration(
                type, location, userAddressId, menuUrl))
                .map(LocationSelectionMapper(menuConfig.useGridLayout, menuUrl, location))
                .flatMap { fetchMenuPages(it, isPickup) }
                .startWith(MenuResult.Loading)
    }

    /**
     * Replaces the whole cart with the suggested order's items, each converted into a cart item,
     * then emits the new cart total as OrderRecreated.
     */
    fun recreateOrder(suggestedOrder: SuggestedOrder): Observable<MenuResult> =
            cartUseCase.dispatch(OrderAheadCartController.CartAction.UpdateCartItems(suggestedOrder.suggestedOrderItems.map { OrderAheadCartItem.fromSuggestedOrderItem(it) }))
                    .map(CartTotalCalculator)
                    .map(OrderRecreatedMapper)

    /**
     * Each loader state is turned into results by MenuStateMapper, together with the pickup flag.
     */
    fun fetchMenuPages(action: MenuLoader.Action, isPickup: Boolean): Observable<MenuResult> =
            menuLoader.load(action).flatMap(MenuStateMapper(this, isPickup))

    /**
     * A grid load reads the cart again for its total and reads menuConfig at that moment to decide
     * whether the fulfillment selector shows. A list page is passed on as CategoryPageLoaded
     * without reading the cart.
     */
    fun mapMenuPagesResult(state: MenuLoader.State, isPickup: Boolean): Observable<MenuResult> =
            when (state) {
                is MenuLoader.State.MissingMenuError -> Observable.just(MenuResult.missingMenu(state.location))
                is MenuLoader.State.GridPagesRetrieved -> getCartTotal().map(GridSuccessMapper(
                        MenuScreenState.Grid(state.pages, MenuConveyancePickerData(isPickup, menuConfig.useFulfillmentSelector),
                                MenuLocationPickerData(state.location.name, true), null, 8)))
                is MenuLoader.State.ListPageRetrieved -> Observable.just(MenuResult.CategoryPageLoaded(state.page))
            }

    /**
     * The actions of the menu screen.
     */
    sealed class MenuAction(val config: MenuConfig?) {
        class PrepareMenu(config: MenuConfig) : MenuAction(config)
        /**
         * A true clobberCart empties the cart's items before the action runs. A false one leaves
         * them in place and lets allowed check that the cart is empty.
         */
        class ChangeLocation(val location: Location, config: MenuConfig, val clobberCart: Boolean) : MenuAction(config)
        class ChangeFulfillmentType(val type: OrderConveyance.FulfillmentType, config: MenuConfig,
                                    val clobberCart: Boolean) : MenuAction(config)
        class RecreateOrder(val suggestedOrder: SuggestedOrder, config: MenuConfig, val clobberCart: Boolean) : MenuAction(config)
        class ChangeDeliveryAddress(val address: UserAddress, config: MenuConfig, val clobberCart: Boolean) : MenuAction(config)
        /**
         * This and the two below pass a null config, so get keeps the current menuConfig.
         */
        class GetCategoryData(val category: MenuCategory) : MenuAction(null)
        class GetCategoryGroupData(val categoryGroup: MenuCategoryGroup) : MenuAction(null)
        object RefreshCartTotal : MenuAction(null)
    }

    /**
     * The results of the menu screen's actions.
     */
    sealed class MenuResult {
        /** Nothing for the screen to change. */
        object Idle : MenuResult()
        /**
         * Emitted first by prepareMenu and loadMenu while their work runs.
         */
        object Loading : MenuResult()
        object DeliveryAddressRequired : MenuResult()
        data class UnrecoverableError(
            val message: FlexText = FlexText.ofResource(R.string.levelup_error_dialog_msg_generic)
        ) : MenuResult()
        data class NoNearbyLocations(val addressName: String?) : MenuResult()
        data class MenuMissing(val locationName: String?) : MenuResult()
        /** The cart holds items that the action would drop; the action waits for the user. */
        data class ItemsInCartError(
            val menuAction: com.meldelia.levelup.ui.screen.orderaheadmenu.MenuAction
        ) : MenuResult()
        /**
         * cartValueInCents comes from getCartTotal when mapMenuPagesResult builds a grid result.
         */
        data class GridSuccess(val screenState: MenuScreenState, val cartValueInCents: Int,
                               val title: FlexText) : MenuResult()
        data class CategoryPageLoaded(val page: MenuListPage) : MenuResult()
        data class CartTotalRefreshed(val total: Int) : MenuResult()
        data class OrderRecreated(val total: Int) : MenuResult()

        companion object {
            fun missingMenu(location: Location): MenuResult = MenuMissing(location.name)
        }
    }

    /**
     * The location a menu is for, or none found.
     */
    sealed class LocationResult {
        data class Success(val location: Location) : LocationResult()
        object Failure : LocationResult()
    }

    /**
     * What the menu of the screen's start depends on.
     */
    data class MenuRetrievalData(
        val addressResult: NearestLocationFinder.NearbyResult,
        val fulfillmentResult: OrderConveyance.FulfillmentType,
        val locationResult: LocationResult,
        val cartResult: OrderAheadCartController.CartResult
    )

    companion object {
        /**
         * Null means the location has no menu for that fulfillment type. loadMenu,
         * requestMenuForLocation and buildMenuActions all stop on it.
         */
        private fun menuUrl(location: Location, isPickup: Boolean): String? =
                if (isPickup) location.pickupMenuUrl else location.deliveryMenuUrl

        /**
         * A success result with an empty location list counts as Failure, so
         * LocationSearchSuccessMapper is applied only when at least one location was found.
         */
        fun toLocationResult(result: LocationSearchController.Result): LocationResult =
                if (result is LocationSearchController.Result.SuccessResult && result.locations.isNotEmpty())
                    LocationSearchSuccessMapper.apply(result)
                else LocationResult.Failure

        /**
         * The street address is used when no nickname is set; the result is null only when both
         * are null.
         */
        fun getAddressName(address: UserAddress): String? = address.nickname ?: address.streetAddress

        /**
         * The cart's new configuration for the location's menu; none when the location has no menu
         * for the fulfillment type.
         */
        fun buildMenuActions(data: MenuRetrievalData): List<OrderAheadCartController.CartAction> {
            // Each missing piece gives an empty list: no location found, or no menu URL for the
            // fulfillment type.
            val location = (data.locationResult as? LocationResult.Success)?.location ?: return emptyList()
            val isPickup = data.fulfillmentResult == OrderConveyance.FulfillmentType.PICKUP
            val menuUrl = menuUrl(location, isPickup) ?: return emptyList()
            // Null unless the nearest-location result is a Success with an address. The id is then
            // kept only for delivery, so a pickup cart with a found address still gets null.
            val addressId = (data.addressResult as? NearestLocationFinder.NearbyResult.Success)?.address?.id
            return listOf(OrderAheadCartController.CartAction.UpdateCartConfiguration(
                    data.fulfillmentResult, location, if (isPickup) null else addressId, menuUrl))
        }
    }
}
