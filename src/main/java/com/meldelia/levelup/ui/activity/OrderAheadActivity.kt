/*
 * Runs the order-ahead flow. Each new order-ahead configuration is compared with the stored one to
 * decide what to load: the cart location, the delivery address, the device location, the menu or
 * the suggested orders. Each load is a worker-fragment request or a menu-cache call, and its
 * callback calls back into the activity. User choices are written to the configuration and cart
 * content-provider tables, mostly asynchronously. Screens are fragments swapped into
 * levelup_activity_content, and a progress view is toggled by setContentShown. Nested dialog
 * fragments confirm clearing or replacing the cart before a location, address or fulfillment
 * change is applied. Instance state goes through RetainedBundleFragment instead of the system
 * bundle.
 */
package com.meldelia.levelup.ui.activity

import android.app.Activity
import android.app.Dialog
import android.content.ContentProviderOperation
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.DialogFragment
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentTransaction
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.support.v4.util.LongSparseArray
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.util.DateFactory
import com.meldelia.levelup.core.util.ProviderDatabase
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.LocationList
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.model.UserAddressList
import com.meldelia.levelup.core.model.factory.json.LocationJsonFactory
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory
import com.meldelia.levelup.core.model.factory.json.orderahead.MenuJsonFactory
import com.meldelia.levelup.core.model.factory.json.orderahead.SuggestedOrderJsonFactory
import com.meldelia.levelup.core.model.orderahead.Menu
import com.meldelia.levelup.core.model.orderahead.MenuCategory
import com.meldelia.levelup.core.model.orderahead.MenuCategoryGroup
import com.meldelia.levelup.core.model.orderahead.MenuItem
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration
import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderList
import com.meldelia.levelup.core.net.DefaultJsonConverter
import com.meldelia.levelup.core.net.HttpMethod
import com.meldelia.levelup.core.net.HttpRequest
import com.meldelia.levelup.core.net.ErrorResponse
import com.meldelia.levelup.core.net.OrderAheadRequest
import com.meldelia.levelup.core.net.OrderAheadRequest.OrderAheadRequestException
import com.meldelia.levelup.core.net.ResponseCode
import com.meldelia.levelup.core.net.request.factory.LocationRequestBuilder
import com.meldelia.levelup.core.net.request.factory.OrderAheadRequestBuilder
import com.meldelia.levelup.core.net.request.factory.AbstractRequestFactory
import com.meldelia.levelup.core.net.request.factory.UserAddressRequestBuilder
import com.meldelia.levelup.core.service.ContentProviderService
import com.meldelia.levelup.core.storage.provider.ContentProviderUtils
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils
import com.meldelia.levelup.core.storage.provider.LocationColumns
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemColumns
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationColumns
import com.meldelia.levelup.data.repository.ContextLoader
import com.meldelia.levelup.data.repository.MenuCache
import com.meldelia.levelup.data.repository.OrderAheadRepository
import com.meldelia.levelup.loaders.CurrentLocationUseCase
import com.meldelia.levelup.loaders.LocationState
import com.meldelia.levelup.loaders.OrderAheadConfigurationUseCase
import com.meldelia.levelup.h.Schedulers
import com.meldelia.levelup.h.SchedulerProvider
import com.meldelia.levelup.ui.ResourceIds
import com.meldelia.levelup.ui.ResourceIds.AnimIds
import com.meldelia.levelup.ui.ResourceIds.BoolIds
import com.meldelia.levelup.ui.ResourceIds.IntegerIds
import com.meldelia.levelup.ui.ResourceIds.LayoutIds
import com.meldelia.levelup.ui.ResourceIds.StringIds
import com.meldelia.levelup.ui.callback.AbstractErrorHandlingCallback
import com.meldelia.levelup.ui.callback.AbstractLocationListRefreshCallback
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback
import com.meldelia.levelup.ui.campaign.ActivityResultCode
import com.meldelia.levelup.ui.campaign.AppIdProvider
import com.meldelia.levelup.ui.campaign.ErrorMessages
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.campaign.IntentFactory
import com.meldelia.levelup.ui.campaign.OrderAheadCalories
import com.meldelia.levelup.ui.loader.CartLoader
import com.meldelia.levelup.ui.loader.callback.ConfigurationObserver
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.fragment.orderahead.AbstractDeliveryAddressPickerFragment
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadLandingPageFragment
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuFragment
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuItemDetailFragment
import com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment
import com.meldelia.levelup.ui.fragment.orderahead.OrderAheadReviewOrderFragment
import com.meldelia.levelup.ui.fragment.orderahead.RetainedBundleFragment
import com.meldelia.levelup.ui.orderahead.callback.ReviewOrderCallbacks
import com.meldelia.levelup.ui.lists.MenuListAdapter
import com.meldelia.levelup.ui.orderahead.review.LaunchSource
import com.meldelia.levelup.ui.screen.editdeliveryaddress.EditDeliveryAddressActivity
import com.meldelia.levelup.ui.screen.map.view.MapActivity
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderActivity
import com.meldelia.levelup.ui.screens.menulist.MenuListFragment
import com.meldelia.levelup.ui.screens.menulist.model.CategoryViewModel
import com.meldelia.levelup.ui.screens.menulist.model.ItemViewModel
import rx.Subscription
import rx.subscriptions.CompositeSubscription
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements ReviewOrderCallbacks, so the review-order screen can clear the cart, pop the back
 * stack, start the add-card and process-order screens, reload the menu and reopen a cart item's
 * detail.
 */
open class OrderAheadActivity : BaseActivity(),
        ReviewOrderCallbacks {
    /**
     * Holds the configuration subscription taken in onStart. It is unsubscribed in onStop, so
     * each start must subscribe again.
     */
    private val subscriptions = CompositeSubscription()

    /**
     * Holds the current-location stream started by observeCurrentLocation. It is unsubscribed in
     * onStop and again before each location-list request.
     */
    private var locationSubscription: Subscription? = null
    /**
     * Holds the pending menu-cache read or write. The previous one is unsubscribed before a new
     * one is stored, so only the latest menu result reaches setMenu.
     */
    private var menuSubscription: Subscription? = null

    /**
     * showOrderScreen proceeds only while this is true, and it starts true.
     */
    private var autoShowMenu = true
    /**
     * Records the last value passed to setContentShown.
     */
    private var contentShown = false
    /**
     * Stays null until suggested orders load. Once a menu is also present, it holds only the
     * orders whose items are all on that menu. hasMenuAndSuggestions checks only for null, so an
     * empty list still counts as loaded.
     */
    private var suggestedOrders: List<SuggestedOrder>? = null

    /**
     * Provides the current order ahead configuration.
     */
    protected lateinit var orderAheadRepository: OrderAheadConfigurationUseCase

    /**
     * Current order ahead configuration.
     */
    protected var configuration: OrderAheadConfiguration? = null
        private set

    /**
     * Gets currently selected location menu.

     * @return location menu or `null` if no location is selected
     */
    var menu: Menu? = null
        private set

    /**
     * Flag for whether we are forcing users to always pick a location and fulfillment on initial
     * order ahead load.
     */
    protected var forcePickLocationEnabled: Boolean = false

    /**
     * [UserAddress] for the cart, which may be set when the fulfillment type is delivery.
     */
    @JvmField protected var deliveryAddress: UserAddress? = null

    /**
     * [Location] for the cart, which may be set while the fulfillment type is set to pickup, or
     * `null` if no location is selected.
     */
    var pickupLocation: Location? = null

    /**
     * The computation scheduler runs menu-cache work and the location timeout; the main scheduler
     * delivers their results. The property is protected and mutable, so a subclass can supply
     * other schedulers.
     */
    protected var schedulers: SchedulerProvider = Schedulers.getProvider()

    /**
     * Current cart items.
     */
    protected var cartItems: List<OrderAheadCartItem> = ArrayList()

    /**
     * Whether this is the initial setup of order ahead.
     */
    protected var initialSetup = true
        private set

    /**
     * Restores state from RetainedBundleFragment's pending bundle before the system bundle,
     * because onSaveInstanceState moves the state there and clears outState.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Obtains the retained fragment before its pending bundle is read.
        RetainedBundleFragment.obtain(fragmentManager)
        // When no pending bundle is held, this falls back to the bundle the system passed in,
        // which is null on a fresh launch.
        val savedState = RetainedBundleFragment.takePendingBundle() ?: savedInstanceState
        super.onCreate(savedState)

        // A launch that carries a new pickup location is not an initial setup, so showMenuFragment
        // will not force the fulfillment picker open.
        initialSetup = !intent.hasExtra(EXTRA_NEW_PICKUP_LOCATION)

        setContentView(LayoutIds.levelup_activity_order_ahead)

        // Keeps cartItems current. Cart emptiness decides whether a location, address or
        // fulfillment change needs the clear-cart dialog.
        supportLoaderManager.initLoader(LOADER_CART_ITEMS, null, CartItemsLoaderCallbacks())

        forcePickLocationEnabled = resources.getBoolean(BoolIds.levelup_enable_force_pick_location)

        // On a fresh start only, this sets the title, applies any forced fulfillment type and
        // shows the progress view until the menu arrives.
        if (savedState == null) {
            if (hasReviewOrderError()) {
                setTitle(StringIds.levelup_title_review_order)
            } else {
                setTitle(StringIds.levelup_title_order_ahead)
            }

            // Any forced type other than UNKNOWN resets the stored configuration to that type,
            // with no location, address or menu. A missing extra or UNKNOWN leaves the stored type
            // alone.
            val fulfillmentType = intent.getSerializableExtra(EXTRA_FORCED_FULFILLMENT_TYPE) as FulfillmentType?
            if (fulfillmentType != null && fulfillmentType != FulfillmentType.UNKNOWN) {
                resetFulfillmentType(fulfillmentType)
            }

            setContentShown(false)
        } else {
            // Restoring the previous configuration and location lets ConfigurationCallback compare
            // against them. For example, an unchanged menu url does not trigger another menu
            // request.
            configuration = savedState.getParcelable(STATE_CONFIGURATION)
            pickupLocation = savedState.getParcelable(STATE_SELECTED_LOCATION)
            setContentShown(true)
        }
    }

    private val reviewOrderErrorMessage: String
        get() = if (intent.hasExtra(EXTRA_REVIEW_ORDER_ERROR_MESSAGE)) {
            // The extra is non-null when present, because addReviewOrderErrorExtra adds it only
            // for a non-null message.
            intent.getStringExtra(EXTRA_REVIEW_ORDER_ERROR_MESSAGE)!!
        } else getString(StringIds.levelup_error_dialog_msg_generic)

    private fun hasReviewOrderError(): Boolean {
        return intent.getBooleanExtra(EXTRA_REVIEW_ORDER_HAS_ERROR, false)
    }

    /**
     * A cart item passed at launch. showOrderScreen opens its detail once the menu and the
     * suggestions are both loaded.
     */
    private val cartItemExtra: OrderAheadCartItem?
        get() = intent.getParcelableExtra(EXTRA_CART_ITEM)

    /**
     * Moves the saved state into RetainedBundleFragment's pending bundle and empties outState, so
     * the system bundle carries nothing. This is skipped while finishing, because onPause then
     * discards pending bundles.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putParcelable(STATE_CONFIGURATION, configuration)
        outState.putParcelable(STATE_SELECTED_LOCATION, pickupLocation)

        if (!isFinishing) {
            RetainedBundleFragment.obtain(fragmentManager)
            // The clone is taken before outState.clear(), otherwise the copy stored in the pending
            // bundle would be emptied too.
            val clone = outState.clone() as Bundle
            val pendingBundle = RetainedBundleFragment.sPendingBundle
            if (pendingBundle != null) {
                // Merges into an existing pending bundle, so keys saved earlier survive and keys
                // saved again take the newer values.
                pendingBundle.putAll(clone)
            } else {
                RetainedBundleFragment.setPendingBundle(clone)
            }
            outState.clear()
        }
    }

    /**
     * The system bundle is ignored, since outState was cleared on save. The superclass is called
     * only when a bundle is still pending; onCreate normally has already taken it.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        RetainedBundleFragment.obtain(fragmentManager)
        val savedState = RetainedBundleFragment.takePendingBundle()
        if (savedState != null) {
            super.onRestoreInstanceState(savedState)
        }
    }

    /**
     * The use case is created once per activity instance and kept across stop and start. The
     * configuration stream is subscribed again on every start, because onStop clears the
     * subscription.
     */
    override fun onStart() {
        super.onStart()

        if (!::orderAheadRepository.isInitialized) {
            orderAheadRepository = OrderAheadConfigurationUseCase(OrderAheadRepository(this))
        }

        // onBackpressureLatest keeps only the newest configuration when the consumer falls behind,
        // so intermediate configurations can be skipped.
        this.subscriptions.add(orderAheadRepository.observeConfiguration()
                .onBackpressureLatest()
                .onErrorReturn(null)
                .subscribe(ConfigurationAction(this)))
    }

    /**
     * Re-applies the current menu so that the menu list redraws.
     */
    fun refreshMenu() {
        // Filters the stored suggested orders against the same menu again and runs showOrderScreen
        // again.
        setMenu(this.menu)
    }

    /**
     * When finishing, this removes the retained fragment and drops every pending bundle, so later
     * launches do not restore this instance's state.
     */
    override fun onPause() {
        super.onPause()

        if (isFinishing) {
            val retainedBundleFragment = RetainedBundleFragment.obtain(fragmentManager)
            val fragment = retainedBundleFragment.fragmentManager
                    .findFragmentByTag(RetainedBundleFragment.TAG) as RetainedBundleFragment?
            if (fragment != null) {
                retainedBundleFragment.fragmentManager
                        .beginTransaction()
                        .remove(fragment)
                        .commit()
                // Drain any bundles still pending.
                while (RetainedBundleFragment.takePendingBundle() != null) {
                }
            }
            RetainedBundleFragment.sPendingBundle = null
        }
    }

    /**
     * clear() unsubscribes and removes the configuration subscription but leaves the composite
     * usable for the next onStart. Location and menu work is cancelled too, so no callback arrives
     * while stopped.
     */
    override fun onStop() {
        super.onStop()

        this.subscriptions.clear()
        locationSubscription?.unsubscribe()
        menuSubscription?.unsubscribe()
    }

    /**
     * Every handled result reads extras from data, so a null intent returns early, even for
     * results that would otherwise match.
     */
    override fun onActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (requestCode == ActivityResultCode.LOCATIONS_MAP.requestCode
                && resultCode == 1 && data.hasExtra(EXTRA_NEW_PICKUP_LOCATION)) {
            // The extra is removed from the activity's own intent before the location is applied,
            // so ConfigurationCallback does not apply it a second time through
            // applyNewPickupLocation.
            val pickupLocation = data.getParcelableExtra(EXTRA_NEW_PICKUP_LOCATION) as Location?
            removeCartLocationExtra()
            onPickupLocationFound(pickupLocation)
        } else if (requestCode == REQUEST_REVIEW_ORDER && resultCode == 1) {
            // The review-order screen returned a cart item to edit, and its detail is reopened
            // here. The cart-item extra must be present.
            showMenuItemDetail(data.getParcelableExtra<OrderAheadCartItem>(EXTRA_CART_ITEM)!!)
        } else if (requestCode == ActivityResultCode.PROCESS_ORDER.requestCode
                && resultCode == 0) {
            // This is a non-null cast, so the review-order fragment must already be in the
            // fragment manager under its class-name tag, the tag used by showFragment.
            val fragment = supportFragmentManager.findFragmentByTag(OrderAheadReviewOrderFragment::class.java.name) as OrderAheadReviewOrderFragment
            // Shows the returned message inline, or the generic error message when the result
            // carries none.
            fragment.showInlineError(
                    if (data.hasExtra(EXTRA_REVIEW_ORDER_ERROR_MESSAGE))
                        data.getStringExtra(EXTRA_REVIEW_ORDER_ERROR_MESSAGE)
                    else
                        getString(StringIds.levelup_error_dialog_msg_generic))
        } else if (requestCode == REQUEST_ADD_CARD && resultCode == Activity.RESULT_OK) {
            // After a card is added, the review-order fragment refreshes the order only if it is
            // currently present.
            val reviewOrderFragment = supportFragmentManager.findFragmentByTag(OrderAheadReviewOrderFragment::class.java.name) as OrderAheadReviewOrderFragment?
            reviewOrderFragment?.refreshOrder()
        } else if (requestCode == REQUEST_ADD_DELIVERY_ADDRESS && resultCode == Activity.RESULT_OK) {
            // The address returned by the add-address screen goes through setDeliveryAddress. A
            // null address clears the stored address and asks for another one.
            setDeliveryAddress(data.getParcelableExtra(EXTRA_USER_ADDRESS))
        }
    }

    /**
     * Deletes every cart row in one batch, then resets the cart-related configuration: last add
     * time, ready time and special instructions become null, and the tip becomes the default
     * percent. Both writes are asynchronous, so cartItems changes only when the cart loader
     * delivers.
     */
    override fun clearCart() {
        val cartUri = OrderAheadCartItemColumns.getContentUri(this)
        val batch = ArrayList<ContentProviderOperation>()
        // A delete with no selection removes every row under the cart uri.
        batch.add(ContentProviderOperation.newDelete(cartUri).build())
        ContentProviderService.applyBatch(this, cartUri.authority!!, batch, null)

        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setLastCartAddAt(null)
                .setTipPercent(
                        resources.getInteger(IntegerIds.levelup_order_ahead_default_tip_percent))
                .setSelectedReadyTime(null)
                .setSpecialInstructions(null)
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
    }

    override fun popBackStack() {
        supportFragmentManager.popBackStack()
    }

    override fun startAddCardActivity() {
        startActivityForResult(IntentFactory.createIntentForResource(this, StringIds.levelup_activity_add_card),
                REQUEST_ADD_CARD)
    }

    /**
     * Does nothing without a menu. findMenuItem returns null when the cart item's menu item is not
     * on the current menu, and that null is passed on to the detail fragment.
     */
    override fun showMenuItemDetail(cartItem: OrderAheadCartItem) {
        if (menu != null) {
            val menuItemDetailFragment: AbstractOrderAheadMenuItemDetailFragment = OrderAheadMenuItemDetailFragmentImpl()
            val menuItem = findMenuItem(cartItem.menuItemId)
            menuItemDetailFragment.putArguments(Bundle(), menuItem, cartItem)
            supportFragmentManager.beginTransaction()
                    .addToBackStack(null)
                    .replace(ResourceIds.id.levelup_activity_content, menuItemDetailFragment,
                            AbstractOrderAheadMenuItemDetailFragment::class.java.name)
                    .commit()
        }
    }

    /**
     * Drops the menu and shows progress, then fetches the menu again from the configuration's menu
     * url. Without a configuration or a url, the progress view stays up.
     */
    override fun resetMenu() {
        setContentShown(false)
        menu = null
        val config = configuration
        if (config != null) {
            val menuUrl = config.menuUrl
            if (menuUrl != null) {
                loadMenu(menuUrl)
            }
        }
    }

    /**
     * The result comes back under PROCESS_ORDER. A result code of 0 shows the returned error
     * inline on the review-order fragment.
     */
    override fun startProcessOrderActivity(phoneNumber: String?) {
        val intent = IntentFactory.createIntentForResource(this, StringIds.levelup_activity_process_order)
        ProcessOrderActivity.putLaunchSource(intent, LaunchSource.ORDER_AHEAD)
        ProcessOrderActivity.putPhoneNumber(intent, phoneNumber)
        startActivityForResult(intent, ActivityResultCode.PROCESS_ORDER.requestCode)
    }

    /**
     * Switches between the progress view and the content view.

     * @param contentShown `true` to show the content, `false` to show the progress view.
     */
    private fun setContentShown(contentShown: Boolean) {
        // Toggles between android.R.id.progress and levelup_activity_content, and throws if either
        // view is missing. It animates only when the view about to appear is not already visible;
        // otherwise it clears any running animations.
        val view = window.decorView.findViewById<View>(android.R.id.content)
                ?: throw IllegalStateException("No root view")

        val mainContent = getContentView(view)
        val loadingContainerView = view.findViewById<View>(android.R.id.progress)
                ?: throw RuntimeException("layout did not contain android.R.id.progress")

        val animate: Boolean

        val showLoading: Boolean
        val showContent: Boolean
        val inAnimResId: Int
        val outAnimResId: Int

        if (contentShown) {
            animate = mainContent.visibility != View.VISIBLE
            showLoading = false
            showContent = true
            // The "in" animation goes to the progress view and the "out" one to the content.
            // Showing content therefore fades progress out and content in, and hiding does the
            // reverse.
            inAnimResId = android.R.anim.fade_out
            outAnimResId = android.R.anim.fade_in

        } else {
            animate = loadingContainerView.visibility != View.VISIBLE
            showLoading = true
            showContent = false
            inAnimResId = android.R.anim.fade_in
            outAnimResId = android.R.anim.fade_out
        }

        if (animate) {
            loadingContainerView.startAnimation(AnimationUtils.loadAnimation(this, inAnimResId))
            mainContent.startAnimation(AnimationUtils.loadAnimation(this, outAnimResId))
        } else {
            loadingContainerView.clearAnimation()
            mainContent.clearAnimation()
        }

        // Visibility is set after the animations start. The hidden view becomes GONE, so it takes
        // no layout space.
        loadingContainerView.visibility = if (showLoading) View.VISIBLE else View.GONE
        mainContent.visibility = if (showContent) View.VISIBLE else View.GONE

        this.contentShown = contentShown
    }

    /**
     * Requests the delivery location for a saved address, authenticated with the builder's access
     * token. DeliveryLocationRefreshCallback applies that location's menu, or clears the location
     * when the server answers not found.
     */
    private fun loadDeliveryLocation(userAddressId: Long) {
        val requestBuilder: AbstractRequestFactory = OrderAheadRequestBuilder(this, DefaultJsonConverter())
        val request = HttpRequest(requestBuilder.context, HttpMethod.GET, "v15",
                ProviderDatabase.format("user_addresses/%d/delivery_location", userAddressId), null,
                null, requestBuilder.accessTokenRetriever)
        val listCallback = DeliveryLocationRefreshCallback(request)
        LevelUpWorkerFragment.startRequest(supportFragmentManager, request, listCallback)
    }

    /**
     * OrderAheadMenuRefreshCallback passes the parsed menu to loadMenuForLocation, which caches it
     * under the pickup location before it is shown.
     */
    private fun loadMenu(menuUrl: String) {
        val requestBuilder = OrderAheadRequestBuilder(this, DefaultJsonConverter())
        val request = requestBuilder.createMenuRequest(menuUrl)
        val listCallback = OrderAheadMenuRefreshCallback(request)

        LevelUpWorkerFragment.startRequest(supportFragmentManager, request, listCallback)
    }

    /**
     * Loads the locations near the given device location.
     */
    internal fun loadLocationList(location: android.location.Location) {
        // The location stream is cancelled first, so no further device fix starts another
        // location-list request.
        locationSubscription?.unsubscribe()
        val requestBuilder = LocationRequestBuilder(this, DefaultJsonConverter())
        val locationRequest = requestBuilder.createLocationListRequest(AppIdProvider.getAppId(this), location)
        // The callback picks one location with selectPickupLocation and hands it to
        // onPickupLocationFound.
        val listCallback = LocationListCallback(locationRequest, location)
        LevelUpWorkerFragment.startRequest(supportFragmentManager, locationRequest, listCallback)
    }

    /**
     * Called when location list found a pickup location.
     *
     * @param pickupLocation The pickup location to base menu off of.
     */
    fun onPickupLocationFound(pickupLocation: Location?) {
        // A null location means none was found. The landing page or an empty menu then shows the
        // no-pickup-locations message instead of loading a menu.
        if (pickupLocation != null) {
            handleCartLocation(pickupLocation)
        } else {
            showLandingOrMenu(getString(StringIds.levelup_order_ahead_no_pickup_locations_found))
        }
    }

    /**
     * Requests past suggested orders for one location. The location id and the lower-cased,
     * comma-joined type names are sent as query parameters.
     */
    private fun loadSuggestedOrders(location: Location) {
        val requestBuilder: AbstractRequestFactory = OrderAheadRequestBuilder(this, DefaultJsonConverter())
        val locationId = location.id
        val types = listOf(SuggestedOrder.Type.PAST)
        val parameters = HashMap<String, String>()
        parameters.put("location_id", locationId.toString())
        parameters.put("types", TextUtils.join(",", types).toLowerCase())
        val request = HttpRequest(requestBuilder.context, HttpMethod.GET, "v15",
                "order_ahead/orders/suggested", parameters, null, requestBuilder.accessTokenRetriever)
        // The callback stores the filtered orders and calls showOrderScreen. The order screen
        // therefore appears only when the menu and the suggestions have both arrived, in either
        // order.
        val listCallback = OrderAheadSuggestedOrderRefreshCallback(request)

        LevelUpWorkerFragment.startRequest(supportFragmentManager, request, listCallback)
    }

    /**
     * The menu is assigned before the suggested orders are filtered again. Orders that arrived
     * before the menu are filtered at this point.
     */
    private fun setMenu(menu: Menu?) {
        this.menu = menu
        setSuggestedOrders(suggestedOrders)
        showOrderScreen()
    }

    /**
     * Filters only when orders and menu both exist; otherwise the list is stored as given. For
     * example, with menu items 1, 2 and 3, an order of items 2 and 3 is kept and an order of items
     * 1 and 4 is dropped.
     */
    private fun setSuggestedOrders(suggestedOrders: List<SuggestedOrder>?) {
        val menu = this.menu
        this.suggestedOrders = if (suggestedOrders == null || menu == null)
            suggestedOrders
        else
            filterSuggestedOrders(suggestedOrders, menu.categories)
    }

    /**
     * Responsible for showing the proper picker UI depending on if the user has selected a pickup or
     * delivery fulfillment type.
     */
    protected fun showFulfillmentPicker() {
        // Requires a loaded configuration. For neither a pickup nor a delivery order, no picker is
        // shown.
        val config = configuration!!
        if (config.isPickupOrder) {
            // A resource flag chooses between the map screen, whose result returns through
            // onActivityResult, and the in-place picker fragment.
            if (resources
                    .getBoolean(BoolIds.levelup_is_order_ahead_map_location_picker_enabled)) {
                val intent = IntentFactory.createIntentForResource(this, StringIds.levelup_activity_locations_map)
                MapActivity.putLaunchSource(intent, LaunchSource.ORDER_AHEAD)
                startActivityForResult(intent, ActivityResultCode.LOCATIONS_MAP.requestCode)
            } else {
                val pickerPickup = OrderAheadPickupLocationPickerFragmentImpl()
                supportFragmentManager.beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(AnimIds.levelup_window_slide_up,
                                AnimIds.levelup_window_slide_down)
                        .replace(ResourceIds.id.levelup_activity_content, pickerPickup,
                                AbstractPickupLocationPickerFragment::class.java.name)
                        .commit()
            }
        } else if (config.isDeliveryOrder) {
            // The address picker opens only when an address id is stored. Otherwise the user goes
            // straight to adding an address.
            if (config.deliveryAddressId != null) {
                val pickerDelivery = OrderAheadDeliveryAddressPickerFragmentImpl()
                supportFragmentManager.beginTransaction()
                        .addToBackStack(null)
                        .setCustomAnimations(AnimIds.levelup_window_slide_up,
                                AnimIds.levelup_window_slide_down)
                        .replace(ResourceIds.id.levelup_activity_content, pickerDelivery,
                                AbstractDeliveryAddressPickerFragment::class.java.name)
                        .commitAllowingStateLoss()
            } else {
                startAddDeliveryAddress()
            }
        }
    }

    /**
     * Puts the error either on the landing page or on a menu fragment with no categories and no
     * suggestions, depending on a resource flag.
     */
    protected fun showLandingOrMenu(errorMessage: CharSequence) {
        if (resources.getBoolean(BoolIds.levelup_is_order_ahead_landing_page_enabled)) {
            showLandingPage(errorMessage)
        } else {
            showMenuFragment(null, null, errorMessage, false)
        }
    }

    /**
     * Proceeds only when autoShowMenu is set and the menu and the suggestions are both loaded. A
     * pending review-order error is shown before a launch cart item, and both open above the
     * landing page or the menu.
     */
    protected fun showOrderScreen() {
        val cartItem = cartItemExtra
        if (autoShowMenu && hasMenuAndSuggestions()) {
            if (resources.getBoolean(BoolIds.levelup_is_order_ahead_landing_page_enabled)) {
                showLandingPage(null)
            } else {
                showMenu(false)
            }

            if (hasReviewOrderError()) {
                showReviewOrderFragment(reviewOrderErrorMessage)
            } else if (cartItem != null) {
                showMenuItemDetail(cartItem)
            }
        }
    }

    /**
     * For delivery, the label is the address nickname, then the street address, then an "add an
     * address" prompt. For pickup, it is the location's street address, or null when no location
     * is selected.
     */
    private fun getFulfillmentLabel(): CharSequence? {
        if (configuration!!.isDeliveryOrder) {
            val userAddress = deliveryAddress
            return if (userAddress != null)
                userAddress.nickname ?: userAddress.streetAddress
            else
                getString(StringIds.levelup_order_ahead_add_an_address)
        } else {
            return pickupLocation?.streetAddress
        }
    }

    protected fun showMenu(addToBackStack: Boolean) {
        // Requires a loaded menu. The suggestions passed on are the filtered list.
        showMenuFragment(menu!!.categories, suggestedOrders, null, addToBackStack)
    }

    /**
     * A null group id leaves the argument out, and the category fragment reads that as 0, meaning
     * the top-level list of groups and categories.
     */
    protected fun showMenuCategory(group: String?, groupId: Long?) {
        val fragment = MenuListCategoryFragment()
        fragment.putArguments(Bundle(), group, groupId)
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                        AnimIds.levelup_enter_from_right,
                        AnimIds.levelup_exit_to_left,
                        AnimIds.levelup_enter_from_left,
                        AnimIds.levelup_exit_to_right)
                .addToBackStack(null)
                .replace(ResourceIds.id.levelup_activity_content,
                        fragment,
                        MenuListCategoryFragment::class.java.name)
                .commit()
        // Content becomes visible right away, although the transaction commits asynchronously.
        setContentShown(true)
    }

    /**
     * Does nothing when the fulfillment label is empty or the pickup picker is on screen, so an
     * open picker is not replaced. The landing page is not added to the back stack.
     */
    protected fun showLandingPage(errorMessage: CharSequence?) {
        val pickupFragment = supportFragmentManager
                .findFragmentByTag(AbstractPickupLocationPickerFragment::class.java.name)

        if (!TextUtils.isEmpty(getFulfillmentLabel()) && pickupFragment == null) {
            val fragment = OrderAheadLandingPageFragmentImpl()
            fragment.putArguments(Bundle(), configuration!!.fulfillmentType,
                    getFulfillmentLabel(), suggestedOrders, errorMessage)

            supportFragmentManager.beginTransaction()
                    .replace(ResourceIds.id.levelup_activity_content, fragment,
                            AbstractOrderAheadLandingPageFragment::class.java.name)
                    .commit()
            setContentShown(true)
        }
    }

    /**
     * Builds the menu screen from the configuration's fulfillment type and label, so a
     * configuration must be loaded.
     */
    private fun showMenuFragment(
            menuCategories: List<MenuCategory>?,
            suggestedOrders: List<SuggestedOrder>?,
            error: CharSequence?,
            addToBackStack: Boolean) {
        val fragment: AbstractOrderAheadMenuFragment = OrderAheadMenuFragmentImpl()
        fragment.putArguments(
                Bundle(), getText(StringIds.levelup_title_order_ahead), error,
                configuration!!.fulfillmentType,
                getFulfillmentLabel(), menuCategories, suggestedOrders)

        val transaction: FragmentTransaction = supportFragmentManager.beginTransaction()

        if (addToBackStack) {
            transaction.addToBackStack(null)
        }

        transaction.replace(ResourceIds.id.levelup_activity_content, fragment,
                AbstractOrderAheadMenuFragment::class.java.name)
                .commit()

        setContentShown(true)

        // The picker is forced open only on the first menu shown during an initial setup.
        // initialSetup is cleared before the picker opens, so the picker opens once, until
        // setFulfillmentType sets the flag again.
        if (forcePickLocationEnabled && initialSetup) {
            initialSetup = false
            if (configuration!!.isDeliveryOrder || configuration!!.isPickupOrder) {
                showFulfillmentPicker()
            }
        }
    }

    protected fun showReviewOrder() {
        // A resource flag chooses between the review-order activity and the in-place fragment.
        if (isReviewOrderEnabled) {
            startReviewOrderActivity(null)
        } else {
            showFragment(OrderAheadReviewOrderFragment())
        }
    }

    /**
     * The result comes back under REQUEST_REVIEW_ORDER. A result code of 1 carrying a cart item
     * reopens that item's detail.
     */
    private fun startReviewOrderActivity(errorMessage: String?) {
        val intent = IntentFactory.createIntentForResource(this, StringIds.levelup_activity_review_order)
        if (errorMessage != null) {
            ReviewOrderActivity.withErrorMessage(intent, errorMessage)
        }
        startActivityForResult(intent, REQUEST_REVIEW_ORDER)
    }

    /**
     * With the activity enabled, the message comes from the launch intent through
     * reviewOrderErrorMessage. With the fragment, the argument is shown inline.
     */
    private fun showReviewOrderFragment(errorMessage: String?) {
        if (isReviewOrderEnabled) {
            startReviewOrderActivity(reviewOrderErrorMessage)
        } else {
            val reviewOrderFragment = OrderAheadReviewOrderFragment()
            reviewOrderFragment.showInlineError(errorMessage)
            showFragment(reviewOrderFragment)
        }
    }

    /**
     * The fragment is tagged with its class name, which onActivityResult uses to find it again.
     */
    private fun showFragment(reviewOrder: OrderAheadReviewOrderFragment) {
        supportFragmentManager
                .beginTransaction()
                .addToBackStack(null)
                .replace(
                        ResourceIds.id.levelup_activity_content,
                        reviewOrder,
                        OrderAheadReviewOrderFragment::class.java.name)
                .commit()
    }

    /**
     * With an empty cart, the address is applied at once. Otherwise ClearCartDialogFragment asks
     * first, and its confirm button applies the address and then clears the cart.
     */
    protected fun setDeliveryAddress(userAddress: UserAddress?) {
        if (userAddress != null) {
            if (cartItems.isEmpty()) {
                applyDeliveryAddress(userAddress)
            } else {
                val dialog = ClearCartDialogFragment()
                dialog.putArguments(Bundle(), userAddress)
                showClearCartDialog(dialog)
            }
        } else {
            // A null address clears both the current and the last address ids. The
            // required-address message is shown and the add-address screen opens.
            saveDeliveryAddressId(null)
            showLandingOrMenu(
                    getString(StringIds.levelup_order_ahead_add_delivery_address_required))
            startAddDeliveryAddress()
        }
    }

    /**
     * Stores the address in memory and in the configuration, then requests the address's delivery
     * location. That location's menu is applied when the request succeeds.
     */
    private fun applyDeliveryAddress(userAddress: UserAddress) {
        deliveryAddress = userAddress
        setContentShown(false)
        saveDeliveryAddressId(userAddress.id)
        loadDeliveryLocation(userAddress.id)
    }

    /**
     * One configuration write sets the cart location, the pickup fulfillment type, the last pickup
     * location and the pickup menu url. The location row is then saved and its suggested orders
     * requested. The extra is removed first, so ConfigurationCallback does not apply it again.
     */
    private fun applyPickupLocation(location: Location) {
        removeCartLocationExtra()
        pickupLocation = location
        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setCartLocationId(location.id)
                .setFulfillmentType(FulfillmentType.PICKUP)
                .setLastPickupLocationId(location.id)
                .setMenuUrl(location.pickupMenuUrl)
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
        saveCartLocation()
        loadSuggestedOrders(location)
        setContentShown(false)
    }

    private fun saveCartLocation() {
        // Requires a selected pickup location. The row is inserted, or updated by matching the
        // "id" column.
        val locationValues = LocationColumns.toContentValues(pickupLocation!!)
        ContentValuesUtils.updateOrInsertAsync(this, LocationColumns.getContentUri(this),
                locationValues, "id")
    }

    /**
     * If a location was already selected, its cached menu is cleared first, and LocationMenuAction
     * receives the new location once the clear emits. Otherwise the location is selected directly.
     */
    private fun handleCartLocation(location: Location?) {
        if (pickupLocation != null) {
            MenuCache()
            MenuCache.clearMenu(pickupLocation!!.id)
                    .subscribe(LocationMenuAction(this, location))
        } else {
            selectLocation(location)
        }
    }

    fun applyLocation(location: Location?) {
        selectLocation(location)
    }

    /**
     * A null location clears the cart and forgets the menu, the location and the suggestions. With
     * a location, the result depends on whether a menu url exists for the current fulfillment type
     * and whether a menu is already shown.
     */
    private fun selectLocation(location: Location?) {
        if (location != null) {
            val menuUrl = getLocationMenuUrl(location)
            // Without a menu url for the current fulfillment type, the location is kept but no
            // menu is loaded, and a menu-missing message is shown.
            if (menuUrl == null) {
                pickupLocation = location
                showLandingOrMenu(getString(StringIds.levelup_order_ahead_menu_missing))
            } else if (menu != null && menuUrl != configuration!!.menuUrl) {
                switchLocation(location)
            } else {
                applyLocationMenu(location)
            }
        } else {
            clearCart()
            menu = null
            pickupLocation = null
            suggestedOrders = null
        }
    }

    /**
     * Saves the cart location id, the last pickup id (pickup orders only), the location row and
     * the menu url, then loads suggested orders. The menu itself is requested by
     * ConfigurationCallback when it sees a menu url that differs from the previous one.
     */
    private fun applyLocationMenu(location: Location) {
        pickupLocation = location
        saveCartLocationId(location.id)
        if (configuration!!.isPickupOrder) {
            savePickupLocationId(location.id)
        }
        saveCartLocation()
        saveMenuUrl(location)
        loadSuggestedOrders(location)
        setContentShown(false)
    }

    /**
     * With the multi-merchant flag, the location is applied at once and a non-empty cart is
     * cleared without asking. Otherwise a non-empty cart opens the clear-cart dialog. The menu is
     * dropped first in both cases.
     */
    private fun switchLocation(location: Location) {
        menu = null

        if (resources.getBoolean(BoolIds.levelup_is_multi_merchant_whitelabel)) {
            applyLocationMenu(location)
            if (!cartItems.isEmpty()) {
                clearCart()
            }
        } else {
            if (cartItems.isEmpty()) {
                applyLocationMenu(location)
            } else {
                val dialog = ClearCartDialogFragment()
                dialog.putArguments(Bundle(), location)
                showClearCartDialog(dialog)
            }
        }
    }

    /**
     * Picks the url that matches the fulfillment type. For example, a delivery order at a location
     * that has only a pickup url gets null, and so does a configuration that is neither pickup nor
     * delivery.
     */
    private fun getLocationMenuUrl(location: Location): String? {
        return if (configuration!!.isPickupOrder && location.pickupMenuUrl != null) {
            location.pickupMenuUrl
        } else if (configuration!!.isDeliveryOrder && location.deliveryMenuUrl != null) {
            location.deliveryMenuUrl
        } else {
            null
        }
    }

    private val isReviewOrderEnabled: Boolean
        get() = resources.getBoolean(BoolIds.levelup_enable_review_order_activity)

    /**
     * Applies one cart operation and stamps lastCartAddAt with the current time.
     * ConfigurationCallback measures the one-day cart expiry from that stamp.
     */
    protected fun runCartOperation(operation: ContentProviderOperation) {
        val ops = ArrayList<ContentProviderOperation>()
        ops.add(operation)
        ContentProviderService.applyBatch(
                this,
                OrderAheadCartItemColumns.getContentUri(this).authority!!,
                ops,
                null)
        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setLastCartAddAt(DateFactory.now().time)
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
    }

    /**
     * A null id clears the cart location.
     */
    private fun saveCartLocationId(locationId: Long?) {
        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setCartLocationId(locationId)
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
    }

    /**
     * Writes the current and the last address id together. A null clears both, so
     * ConfigurationCallback has no last address to restore.
     */
    private fun saveDeliveryAddressId(userAddressId: Long?) {
        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setDeliveryAddressId(userAddressId)
                .setLastDeliveryAddressId(userAddressId)
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
    }

    /**
     * Writes only the last pickup location, which ConfigurationCallback copies into a missing cart
     * location for pickup orders.
     */
    private fun savePickupLocationId(locationId: Long?) {
        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setLastPickupLocationId(locationId)
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
    }

    /**
     * Stores the url for the current fulfillment type, which may be null.
     */
    private fun saveMenuUrl(location: Location) {
        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setMenuUrl(getLocationMenuUrl(location))
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
    }

    /**
     * The returned address is handled in onActivityResult under REQUEST_ADD_DELIVERY_ADDRESS.
     */
    private fun startAddDeliveryAddress() {
        startActivityForResult(
                IntentFactory.createIntentForResource(this, StringIds.levelup_activity_add_delivery_address),
                REQUEST_ADD_DELIVERY_ADDRESS)
    }

    protected fun setFulfillmentType(fulfillmentType: FulfillmentType) {
        // initialSetup is set again, so the next menu shown opens the fulfillment picker for the
        // new type.
        initialSetup = true
        if (!cartItems.isEmpty()) {
            // With items in the cart, the type change waits for the dialog, whose confirm button
            // resets the type and then clears the cart.
            val dialog = ClearCartDialogFragment()
            dialog.putArguments(Bundle(), fulfillmentType)
            showClearCartDialog(dialog)
        } else {
            resetFulfillmentType(fulfillmentType)
        }
    }

    /**
     * Drops the in-memory selection and stores the new type with no cart location, delivery
     * address or menu url. The last pickup and last delivery ids are kept, so
     * ConfigurationCallback can restore them for the new type.
     */
    protected fun resetFulfillmentType(type: FulfillmentType) {
        setContentShown(false)

        menu = null
        pickupLocation = null
        suggestedOrders = null
        deliveryAddress = null

        val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                .setCartLocationId(null)
                .setDeliveryAddressId(null)
                .setFulfillmentType(type)
                .setMenuUrl(null)
                .values
        ContentValuesUtils.updateOrInsertAsync(this,
                OrderAheadConfigurationColumns.getContentUri(this),
                values,
                OrderAheadConfigurationColumns.getIdColumnName())
    }

    /**
     * The class-name tag keeps more than one clear-cart dialog from being added.
     */
    private fun showClearCartDialog(dialog: ClearCartDialogFragment) {
        if (supportFragmentManager.findFragmentByTag(ClearCartDialogFragment::class.java.name) == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(dialog, ClearCartDialogFragment::class.java.name)
                    .commitAllowingStateLoss()
        }
    }

    private fun removeCartLocationExtra() {
        intent.removeExtra(EXTRA_NEW_PICKUP_LOCATION)
    }

    /**
     * Whether menu and all required information exists to handle showing the appropriate
     * functionality.
     */
    private fun hasMenuAndSuggestions(): Boolean {
        return menu != null && suggestedOrders != null
    }

    /**
     * A resource flag chooses between the menu-item activity, started by item id with no result
     * expected, and the in-place detail fragment with no cart item.
     */
    protected fun showMenuItem(menuItem: MenuItem) {
        if (resources.getBoolean(BoolIds.levelup_enable_menu_item_activity)) {
            val menuItemId = menuItem.id
            val intent = IntentFactory.createIntentForResource(this, StringIds.levelup_activity_menu_item)
            MenuItemActivity.putMenuItemId(intent, menuItemId)
            startActivity(intent)
        } else {
            val menuItemDetailFragment: AbstractOrderAheadMenuItemDetailFragment = OrderAheadMenuItemDetailFragmentImpl()
            menuItemDetailFragment.putArguments(Bundle(), menuItem, null)
            supportFragmentManager
                    .beginTransaction()
                    .addToBackStack(null)
                    .replace(ResourceIds.id.levelup_activity_content, menuItemDetailFragment,
                            AbstractOrderAheadMenuItemDetailFragment::class.java.name)
                    .commit()
        }
    }

    /**
     * With an empty cart, the order is recreated at once. Otherwise a confirmation dialog opens,
     * and only one at a time because of the tag check.
     */
    protected fun recreateOrder(suggestedOrder: SuggestedOrder) {
        if (cartItems.isEmpty()) {
            showRecreateOrderFragment(suggestedOrder)
        } else {
            val tag = RecreateOrderDialogFragment::class.java.name
            if (supportFragmentManager.findFragmentByTag(tag) == null) {
                val dialog = RecreateOrderDialogFragment()
                dialog.putArguments(Bundle(), suggestedOrder)
                supportFragmentManager.beginTransaction()
                        .add(dialog, tag)
                        .commit()
            }
        }
    }

    /**
     * Turns each suggested item into a cart item. A headless RecreateOrderFragment then replaces
     * the cart in the background and opens the review order.
     */
    private fun showRecreateOrderFragment(suggestedOrder: SuggestedOrder) {
        val cartItems = ArrayList<OrderAheadCartItem>()
        for (suggestedOrderItem in suggestedOrder.suggestedOrderItems) {
            cartItems.add(
                    OrderAheadCartItem.fromSuggestedOrderItem(suggestedOrderItem))
        }

        val recreateOrderFragment = RecreateOrderFragment()
        recreateOrderFragment.putArguments(Bundle(), cartItems)
        supportFragmentManager.beginTransaction()
                .add(recreateOrderFragment, RecreateOrderFragment::class.java.name)
                .commit()
    }

    /**
     * Scans the categories in order and returns the first item with a matching id, or null.
     * Requires a loaded menu.
     */
    private fun findMenuItem(menuItemId: Long): MenuItem? {
        for (category in menu!!.categories) {
            for (item in category.items) {
                val itemId = item.id
                if (itemId == menuItemId) {
                    return item
                }
            }
        }
        return null
    }

    /**
     * With both a menu and a pickup location, the menu is saved to the cache under that location,
     * and MenuSavedAction receives it on the main thread. Otherwise the menu, even a null one, is
     * set directly.
     */
    protected fun loadMenuForLocation(menu: Menu?) {
        if (menu != null && pickupLocation != null) {
            menuSubscription?.unsubscribe()
            MenuCache()
            menuSubscription = MenuCache.saveMenu(pickupLocation!!.id, menu)
                    .subscribeOn(schedulers.computationScheduler)
                    .observeOn(schedulers.mainScheduler)
                    .subscribe(MenuSavedAction(this, menu))
        } else {
            setMenu(menu)
        }
    }

    /**
     * Sets the current menu.
     *
     * @param menu menu to show
     */
    fun applyMenu(menu: Menu?) {
        setMenu(menu)
    }

    /**
     * Reads the cached menu for the cart location on the computation scheduler and sets it on the
     * main thread. ConfigurationCallback uses this when the menu url is unchanged but no menu is
     * held in memory.
     */
    protected fun loadCartLocationMenu(cartLocationId: Long) {
        menuSubscription?.unsubscribe()

        MenuCache()
        menuSubscription = MenuCache.getMenu(cartLocationId)
                .subscribeOn(schedulers.computationScheduler)
                .observeOn(schedulers.mainScheduler)
                .subscribe { menu -> setMenu(menu) }
    }

    /**
     * Builds the full url for an image path.
     *
     * @return full url, or an empty string if there is none
     */
    protected fun resolveImageUrl(imageUrl: String?): String {
        if (imageUrl != null) {
            // A url that cannot be built gives an empty string, the same as a null path.
            return try {
                OrderAheadRequestBuilder(this, DefaultJsonConverter())
                        .createUrlRequest(imageUrl)
                        .getUrl()
                        .toString()
            } catch (e: OrderAheadRequestException) {
                ""
            }
        } else {
            return ""
        }
    }

    private fun hasNewPickupLocationExtra(): Boolean {
        return intent.hasExtra(EXTRA_NEW_PICKUP_LOCATION)
    }

    private fun getNewPickupLocationExtra(): Location {
        // Callers check hasNewPickupLocationExtra first, because this requires the extra.
        return intent.getParcelableExtra<Location>(EXTRA_NEW_PICKUP_LOCATION)!!
    }

    /**
     * The pickup url is read before applyPickupLocation runs. The cart is cleared only when it has
     * items and that url differs from the configuration's menu url. For example, a configuration
     * url X and a location pickup url X keep the cart.
     */
    private fun applyNewPickupLocation(newConfiguration: OrderAheadConfiguration, location: Location) {
        val pickupMenuUrl = location.pickupMenuUrl
        applyPickupLocation(location)
        if (!cartItems.isEmpty() && pickupMenuUrl != newConfiguration.menuUrl) {
            clearCart()
        }
    }

    /**
     * Fetches the location by id, and CartLocationRefreshCallback passes a non-null result to
     * handleCartLocation.
     */
    private fun loadCartLocation(locationId: Long) {
        val request = LocationRequestBuilder(this).createLocationRequest(locationId)
        val callback = CartLocationRefreshCallback(request)
        LevelUpWorkerFragment.startRequest(supportFragmentManager, request, callback)
    }

    /**
     * Fetches one saved address. UserAddressRefreshCallback passes it to setDeliveryAddress, and
     * any error passes null, which prompts for a new address.
     */
    private fun loadUserAddress(userAddressId: Long) {
        val requestBuilder: AbstractRequestFactory = UserAddressRequestBuilder(this, DefaultJsonConverter())
        val request = HttpRequest(requestBuilder.context, HttpMethod.GET, "v15",
                ProviderDatabase.format("user_addresses/%d", userAddressId), null, null,
                requestBuilder.accessTokenRetriever)
        val callback = UserAddressRefreshCallback()
        LevelUpWorkerFragment.startRequest(supportFragmentManager, request, callback)
    }

    /**
     * Permission denial is turned into an error so LocationErrorAction handles it. Only Found
     * states pass, with a timeout in seconds. Both reach the actions on the main thread, after the
     * configuration that asked for the location is stored.
     */
    private fun observeCurrentLocation() {
        // The stream is kept in locationSubscription, so onStop and loadLocationList can cancel
        // it.
        locationSubscription = CurrentLocationUseCase(ContextLoader(applicationContext).load())
                .observe()
                .map { state ->
                    if (state is LocationState.LoadingState) {
                        throw Error("Permission denied")
                    }
                    state
                }
                .ofType(LocationState.LocationSuccessState::class.java)
                .timeout(10, TimeUnit.SECONDS, schedulers.computationScheduler)
                .observeOn(schedulers.mainScheduler)
                .subscribe(LocationFoundAction(this), LocationErrorAction(this))
    }

    /**
     * MostRecentDeliveryAddressRefreshCallback takes the delivery-type address with the highest
     * id.
     */
    private fun loadMostRecentDeliveryAddress() {
        val request = UserAddressRequestBuilder(this, DefaultJsonConverter())
                .createUserAddressListRequest()
        val callback = MostRecentDeliveryAddressRefreshCallback(request)
        LevelUpWorkerFragment.startRequest(supportFragmentManager, request, callback)
    }

    /**
     * Picks the nearest location when GPS is enabled, else the selected location, else the first
     * location that offers pickup.
     */
    private fun selectPickupLocation(locations: LocationList?): Location? {
        // A null or empty list gives null, which onPickupLocationFound reports as no pickup
        // locations.
        if (locations != null && !locations.isEmpty()) {
            val locationManager = getSystemService("location") as LocationManager?
            if (locationManager != null && locationManager.isProviderEnabled("gps")) {
                // The first entry is returned even without a pickup menu url, in which case
                // selectLocation shows the menu-missing message.
                return locations[0]
            }
            if (pickupLocation != null) {
                return pickupLocation
            }
            for (location in locations) {
                if (location.pickupMenuUrl != null) {
                    return location
                }
            }
            return null
        }
        return null
    }

    companion object {
        val EXTRA_CART_ITEM = ExtraKeys.createKey(OrderAheadActivity::class.java, "cartItem")
        val EXTRA_NEW_PICKUP_LOCATION = ExtraKeys.createKey(OrderAheadActivity::class.java, "newPickupLocation")
        val EXTRA_REVIEW_ORDER_ERROR_MESSAGE = ExtraKeys.createKey(OrderAheadActivity::class.java, "reviewOrderErrorMessage")
        val EXTRA_REVIEW_ORDER_HAS_ERROR = ExtraKeys.createKey(OrderAheadActivity::class.java, "reviewOrderHasError")
        val EXTRA_FORCED_FULFILLMENT_TYPE = ExtraKeys.createKey(OrderAheadActivity::class.java, "forcedFulfillmentType")
        val REQUEST_REVIEW_ORDER = IdGenerator.nextId()
        internal val EXTRA_USER_ADDRESS = ExtraKeys.createKey(EditDeliveryAddressActivity::class.java, "user_address")
        internal val REQUEST_ADD_CARD = IdGenerator.nextId()
        internal val REQUEST_ADD_DELIVERY_ADDRESS = IdGenerator.nextId()
        internal val REQUEST_EDIT_DELIVERY_ADDRESS = IdGenerator.nextId()
        /**
         * One day, 86,400,000 ms. ConfigurationCallback discards a cart whose last add is at least
         * this old.
         */
        private val CART_EXPIRY_MILLIS = TimeUnit.DAYS.toMillis(1)
        internal val REQUEST_LOCATION_PICKER = IdGenerator.nextId()
        internal val LOADER_CART_ITEMS = IdGenerator.nextId()
        internal val LOADER_CONFIGURATION = IdGenerator.nextId()

        /**
         * These keys carry the configuration and the selected location through onSaveInstanceState
         * and onCreate.
         */
        internal val STATE_CONFIGURATION = ExtraKeys.createKey(OrderAheadActivity::class.java,
                "mConfiguration")
        internal val STATE_SELECTED_LOCATION = ExtraKeys.createKey(OrderAheadActivity::class.java,
                "mSelectedLocation")

        /**
         * Adds only a location that has a pickup menu url. Otherwise the intent is unchanged and
         * the activity starts as an initial setup.
         */
        fun addPickupLocationExtra(intent: Intent, pickupLocation: Location) {
            if (pickupLocation.pickupMenuUrl != null) {
                intent.putExtra(EXTRA_NEW_PICKUP_LOCATION, pickupLocation)
            }
        }

        /**
         * Always sets the has-error flag. The message is optional, and readers fall back to the
         * generic error text.
         */
        @JvmStatic
        fun addReviewOrderErrorExtra(
                intent: Intent,
                errorMessage: String?) {
            if (errorMessage != null) {
                intent.putExtra(EXTRA_REVIEW_ORDER_ERROR_MESSAGE, errorMessage)
            }
            intent.putExtra(EXTRA_REVIEW_ORDER_HAS_ERROR, true)
        }

        /**
         * Gets the content view.
         *
         * @param activityView The root view of the activity layout
         * @return The content view
         */
        private fun getContentView(activityView: View): View = activityView.findViewById(
                ResourceIds.id.levelup_activity_content) ?: throw RuntimeException(
                "layout did not contain R.id.levelup_activity_content")

        /**
         * Keeps an order only when every one of its item ids is on the menu. An order with no
         * items is kept, since an empty list is always contained.
         */
        private fun filterSuggestedOrders(suggestedOrders: List<SuggestedOrder>,
                categories: List<MenuCategory>): List<SuggestedOrder> {
            val menuItemIds = collectMenuItemIds(categories)

            val filteredOrders = ArrayList<SuggestedOrder>()
            for (suggestedOrder in suggestedOrders) {
                val suggestedOrderItemIds = getSuggestedOrderItemIds(suggestedOrder)
                if (menuItemIds.containsAll(suggestedOrderItemIds)) {
                    filteredOrders.add(suggestedOrder)
                }
            }
            return filteredOrders
        }

        private fun getSuggestedOrderItemIds(suggestedOrder: SuggestedOrder): List<Long> {
            val ids = ArrayList<Long>()
            for (item in suggestedOrder.suggestedOrderItems) {
                ids.add(item.id)
            }
            return ids
        }

        /**
         * Gathers the item ids from all categories into a set for containment checks.
         */
        private fun collectMenuItemIds(categories: List<MenuCategory>): Set<Long> {
            val ids = HashSet<Long>()
            for (category in categories) {
                for (item in category.items) {
                    ids.add(item.id)
                }
            }
            return ids
        }
    }

    /**
     * Keeps the suggested order in the fragment arguments, so the dialog survives recreation.
     * Confirming replaces the cart with that order; the negative button only dismisses.
     */
    class RecreateOrderDialogFragment : DialogFragment() {
        private var suggestedOrder: SuggestedOrder? = null

        fun putArguments(bundle: Bundle, order: SuggestedOrder) {
            // The same bundle object is set before it is filled, so the later put is visible in
            // the arguments. Every putArguments here relies on this.
            super.setArguments(bundle)
            bundle.putParcelable(ARG_SUGGESTED_ORDER, order)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            suggestedOrder = arguments!!.getParcelable(ARG_SUGGESTED_ORDER)
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(StringIds.levelup_order_ahead_recreate_order_title)
            builder.setMessage(StringIds.levelup_order_ahead_recreate_order_message)
            builder.setNegativeButton(StringIds.levelup_order_ahead_recreate_order_negative_button_text, null)
            builder.setPositiveButton(StringIds.levelup_order_ahead_recreate_order_positive_button_text,
                    DialogInterface.OnClickListener { _, _ ->
                        (requireActivity() as OrderAheadActivity)
                                .showRecreateOrderFragment(suggestedOrder!!)
                    })
            return builder.create()
        }

        companion object {
            private val ARG_SUGGESTED_ORDER = ExtraKeys.createKey(RecreateOrderDialogFragment::class.java,
                    "mSuggestedOrder")
        }
    }

    /**
     * Receives exactly one pending change: a delivery address, a fulfillment type or a pickup
     * location. Confirming applies it and then clears the cart.
     */
    class ClearCartDialogFragment : DialogFragment() {
        private var deliveryAddress: UserAddress? = null
        private var pickupLocation: Location? = null
        private var fulfillmentType: FulfillmentType? = null

        fun putArguments(bundle: Bundle, location: Location) {
            super.setArguments(bundle)
            bundle.putParcelable(ARG_PICKUP_LOCATION, location)
        }

        fun putArguments(bundle: Bundle, type: FulfillmentType) {
            super.setArguments(bundle)
            // The type is stored by its string form and read back with valueOf.
            bundle.putString(ARG_FULFILLMENT_TYPE, type.toString())
        }

        fun putArguments(bundle: Bundle, address: UserAddress) {
            super.setArguments(bundle)
            bundle.putParcelable(ARG_DELIVERY_ADDRESS, address)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val arguments = arguments!!
            deliveryAddress = arguments.getParcelable(ARG_DELIVERY_ADDRESS)
            pickupLocation = arguments.getParcelable(ARG_PICKUP_LOCATION)
            val type = arguments.getString(ARG_FULFILLMENT_TYPE)
            if (type != null) {
                fulfillmentType = FulfillmentType.valueOf(type)
            }
            // A dialog created with no change to apply throws here.
            if (deliveryAddress == null && fulfillmentType == null && pickupLocation == null) {
                throw IllegalArgumentException("At least one argument must be provided.")
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val builder = AlertDialog.Builder(requireActivity())
            builder.setTitle(StringIds.levelup_order_ahead_clear_cart_title)
            builder.setMessage(StringIds.levelup_order_ahead_clear_cart_message)
            builder.setNegativeButton(StringIds.levelup_order_ahead_clear_cart_negative_button_text, null)
            builder.setPositiveButton(StringIds.levelup_order_ahead_clear_cart_positive_button_text,
                    DialogInterface.OnClickListener { _, _ ->
                        val activity = requireActivity() as OrderAheadActivity
                        // If several arguments were set, the address wins, then the type, then the
                        // location.
                        if (deliveryAddress != null) {
                            activity.applyDeliveryAddress(deliveryAddress!!)
                        } else if (fulfillmentType != null) {
                            activity.resetFulfillmentType(fulfillmentType!!)
                        } else if (pickupLocation != null) {
                            activity.applyPickupLocation(pickupLocation!!)
                        }
                        activity.clearCart()
                    })
            return builder.create()
        }

        /**
         * Dismissal by any button finishes the activity while the launch intent still holds a new
         * pickup location.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
            val orderAheadActivity = activity as OrderAheadActivity?
            if (orderAheadActivity != null && orderAheadActivity.hasNewPickupLocationExtra()) {
                orderAheadActivity.finish()
            }
        }

        companion object {
            private val ARG_DELIVERY_ADDRESS = ExtraKeys.createKey(ClearCartDialogFragment::class.java, "mDeliveryAddress")
            private val ARG_PICKUP_LOCATION = ExtraKeys.createKey(ClearCartDialogFragment::class.java, "mPickupLocation")
            private val ARG_FULFILLMENT_TYPE = ExtraKeys.createKey(ClearCartDialogFragment::class.java,
                    "mFulfillmentType")
        }
    }

    /**
     * Loads one user address. The Parcel constructor reads nothing, since the callback holds no
     * state.
     */
    internal class UserAddressRefreshCallback : AbstractErrorHandlingCallback {

        constructor() : super()

        constructor(parcel: Parcel) : super()

        override fun onSuccess(activity: FragmentActivity, result: Parcelable?) {
            val address = result as UserAddress?
            (activity as OrderAheadActivity).setDeliveryAddress(address)
        }

        /**
         * Any error clears the stored address and asks the user to add one.
         */
        override fun onError(activity: FragmentActivity, response: ErrorResponse, isRetrying: Boolean) {
            (activity as OrderAheadActivity).setDeliveryAddress(null)
        }

        @Throws(JSONException::class, LevelUpWorkerFragment.ResponseException::class)
        override fun parseResponse(context: Context, response: ErrorResponse): Parcelable {
            // A missing body is raised as a ResponseException instead of being parsed.
            val body = response.body ?: throw LevelUpWorkerFragment.ResponseException(response, null)
            return UserAddressJsonFactory().from(body)
        }

        override fun onRequestStarted(activity: FragmentActivity) {}

        override fun onRequestFinished(activity: FragmentActivity) {}

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserAddressRefreshCallback> = createCreator(UserAddressRefreshCallback::class.java)
        }
    }

    open class MostRecentDeliveryAddressRefreshCallback : UserAddressListRefreshCallback {

        constructor(request: OrderAheadRequest) : super(request, MostRecentDeliveryAddressRefreshCallback::class.java.name)

        constructor(parcel: Parcel) : super(parcel)

        /**
         * A null list, or a list with no delivery-type address, clears the address and asks for
         * one.
         */
        override fun onRefreshed(activity: FragmentActivity, result: UserAddressList?) {
            val addresses = result as UserAddressList?
            val orderAheadActivity = activity as OrderAheadActivity
            if (addresses == null) {
                orderAheadActivity.setDeliveryAddress(null)
                return
            }
            val deliveryAddresses = ArrayList<UserAddress>(addresses.size)
            for (address in addresses) {
                if (address.addressType == UserAddress.AddressType.DELIVERY) {
                    deliveryAddresses.add(address)
                }
            }
            if (deliveryAddresses.isEmpty()) {
                orderAheadActivity.setDeliveryAddress(null)
                return
            }
            // Most recent address first.
            Collections.sort(deliveryAddresses, Comparator { lhs, rhs -> rhs.id.compareTo(lhs.id) })
            orderAheadActivity.setDeliveryAddress(deliveryAddresses[0])
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<MostRecentDeliveryAddressRefreshCallback> = createCreator(MostRecentDeliveryAddressRefreshCallback::class.java)
        }
    }

    /**
     * A not-found answer is not retried. It clears the location and shows the server's error.
     * Other failures are retried, and this callback takes no action for them.
     */
    internal class DeliveryLocationRefreshCallback : AbstractRetryingRefreshCallback<Parcelable> {

        constructor(request: OrderAheadRequest) : super(request, DeliveryLocationRefreshCallback::class.java.name)

        constructor(parcel: Parcel) : super(parcel)

        override fun onRefreshed(activity: FragmentActivity, result: Parcelable?) {
            // A null parsed location is ignored.
            val location = result as Location?
            if (location != null) {
                (activity as OrderAheadActivity).applyLocationMenu(location)
            }
        }

        override fun onFailed(activity: FragmentActivity, response: ErrorResponse, isRetrying: Boolean) {
            if (response.status == ResponseCode.ERROR_NOT_FOUND) {
                val orderAheadActivity = activity as OrderAheadActivity
                orderAheadActivity.handleCartLocation(null)
                orderAheadActivity.showLandingOrMenu(ErrorMessages.errorMessage(activity.applicationContext, response))
            }
        }

        override fun shouldRetry(activity: FragmentActivity, response: ErrorResponse, isRetrying: Boolean): Boolean {
            return response.status != ResponseCode.ERROR_NOT_FOUND
        }

        @Throws(JSONException::class, LevelUpWorkerFragment.ResponseException::class)
        override fun parseResponse(context: Context, response: ErrorResponse): Parcelable {
            val body = response.body ?: throw LevelUpWorkerFragment.ResponseException(response, null)
            return LocationJsonFactory().from(JSONObject(body))
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DeliveryLocationRefreshCallback> = createCreator(DeliveryLocationRefreshCallback::class.java)
        }
    }

    internal class CartLocationRefreshCallback : AbstractRetryingRefreshCallback<Parcelable> {

        constructor(request: OrderAheadRequest) : super(request, CartLocationRefreshCallback::class.java.name)

        constructor(parcel: Parcel) : super(parcel)

        /**
         * A null location is ignored; otherwise the fetched cart location goes through
         * handleCartLocation.
         */
        override fun onRefreshed(activity: FragmentActivity, result: Parcelable?) {
            val location = result as Location?
            if (location != null) {
                (activity as OrderAheadActivity).handleCartLocation(location)
            }
        }

        @Throws(JSONException::class, LevelUpWorkerFragment.ResponseException::class)
        override fun parseResponse(context: Context, response: ErrorResponse): Parcelable {
            val body = response.body ?: throw LevelUpWorkerFragment.ResponseException(response, null)
            return LocationJsonFactory().from(JSONObject(body))
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<CartLocationRefreshCallback> = createCreator(CartLocationRefreshCallback::class.java)
        }
    }

    /**
     * Mirrors the cart table into cartItems. Results that arrive while finishing are dropped, and
     * a reset keeps the last list.
     */
    internal inner class CartItemsLoaderCallbacks : LoaderManager.LoaderCallbacks<List<OrderAheadCartItem>> {

        override fun onLoadFinished(loader: Loader<List<OrderAheadCartItem>>, data: List<OrderAheadCartItem>) {
            if (!isFinishing) {
                cartItems = data
            }
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<OrderAheadCartItem>> {
            return CartLoader(this@OrderAheadActivity)
        }

        override fun onLoaderReset(loader: Loader<List<OrderAheadCartItem>>) {}
    }

    /**
     * The device location is held only in memory; the Parcel constructor leaves it null.
     */
    open class LocationListCallback : AbstractLocationListRefreshCallback {
        private var location: android.location.Location? = null

        constructor(request: OrderAheadRequest, location: android.location.Location) : super(request, LocationListCallback::class.java.name) {
            this.location = location
        }

        constructor(parcel: Parcel) : super(parcel)

        override fun onRefreshed(activity: FragmentActivity, result: LocationList?) {
            val locations = result as LocationList?
            val orderAheadActivity = activity as OrderAheadActivity
            // The landing page is shown before the location is chosen, so it is visible while the
            // menu loads.
            if (activity.resources.getBoolean(BoolIds.levelup_is_order_ahead_landing_page_enabled)) {
                orderAheadActivity.showLandingPage(null)
            }
            orderAheadActivity.onPickupLocationFound(orderAheadActivity.selectPickupLocation(locations))
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<LocationListCallback> = createCreator(LocationListCallback::class.java)
        }
    }

    internal inner class ConfigurationCallback : ConfigurationObserver(this@OrderAheadActivity) {

        /**
         * Compares the new configuration with the stored one and starts only the loads whose
         * inputs changed, then stores the new configuration.
         */
        override fun onConfigurationLoaded(newConfiguration: OrderAheadConfiguration) {
            val lastCartAddAt = configuration?.lastCartAddAt
            // The cart expires only when lastCartAddAt has changed and is at least a day old. For
            // example, with nothing stored yet, a stamp from 25 hours ago clears the cart
            // location, the last pickup and the menu url, then selectLocation(null) clears the
            // cart.
            if (newConfiguration.lastCartAddAt != lastCartAddAt
                    && newConfiguration.lastCartAddAt != null
                    && DateFactory.now().time - newConfiguration.lastCartAddAt!! >= CART_EXPIRY_MILLIS) {
                val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                        .setCartLocationId(null)
                        .setLastPickupLocationId(null)
                        .setMenuUrl(null)
                        .values
                // This write is synchronous, unlike the async writes elsewhere.
                ContentValuesUtils.updateOrInsert(this@OrderAheadActivity,
                        OrderAheadConfigurationColumns.getContentUri(this@OrderAheadActivity), values,
                        OrderAheadConfigurationColumns.getIdColumnName())
                selectLocation(null)
                // Returning here leaves configuration unchanged, so the next configuration is
                // compared with the old one. The new-pickup-location branch below returns the same
                // way.
                return
            }
            if (hasNewPickupLocationExtra()) {
                applyNewPickupLocation(newConfiguration, getNewPickupLocationExtra())
                return
            }
            if (shouldLoadCartLocation(newConfiguration)) {
                loadCartLocation(newConfiguration.cartLocationId!!)
            }
            val loadAddress: Boolean
            // The address is fetched only for a delivery order whose id changed to a real id (not
            // null or -1) while no address is held in memory.
            if (newConfiguration.isDeliveryOrder) {
                val lastDeliveryAddressId = configuration?.deliveryAddressId
                loadAddress = newConfiguration.deliveryAddressId != lastDeliveryAddressId
                        && newConfiguration.deliveryAddressId != null
                        && newConfiguration.deliveryAddressId != -1L
                        && deliveryAddress == null
            } else {
                loadAddress = false
            }
            if (loadAddress) {
                loadUserAddress(newConfiguration.deliveryAddressId!!)
            }
            // A pickup order that has no cart location takes the last pickup location. A delivery
            // order with no address below takes the last address the same way.
            if (newConfiguration.isPickupOrder && newConfiguration.cartLocationId == null
                    && newConfiguration.lastPickupLocationId != null) {
                saveCartLocationId(newConfiguration.lastPickupLocationId)
            }
            if (newConfiguration.isDeliveryOrder && newConfiguration.deliveryAddressId == null
                    && newConfiguration.lastDeliveryAddressId != null) {
                saveDeliveryAddressId(newConfiguration.lastDeliveryAddressId)
            }
            // Asks for the device location only when no cart or last pickup location exists and
            // neither a menu nor a location is held in memory.
            if (!shouldLoadCartLocation(newConfiguration) && newConfiguration.isPickupOrder
                    && newConfiguration.lastPickupLocationId == null
                    && menu == null && pickupLocation == null) {
                observeCurrentLocation()
            }
            val loadAddressList: Boolean
            // The address list is requested only when the type has just changed to delivery and
            // there is neither a current nor a last address id, so repeated configurations do not
            // reload it.
            if (newConfiguration.isDeliveryOrder && newConfiguration.deliveryAddressId == null
                    && newConfiguration.lastDeliveryAddressId == null) {
                val lastFulfillmentType = configuration?.fulfillmentType
                loadAddressList = newConfiguration.fulfillmentType != lastFulfillmentType
            } else {
                loadAddressList = false
            }
            if (loadAddressList) {
                loadMostRecentDeliveryAddress()
            }
            val lastMenuUrl = configuration?.menuUrl
            val menuUrl = newConfiguration.menuUrl
            // A changed, non-null menu url fetches the menu. Otherwise a cart location with no
            // menu in memory reads the cached menu.
            if (menuUrl != lastMenuUrl && newConfiguration.menuUrl != null) {
                loadMenu(newConfiguration.menuUrl!!)
            } else if (newConfiguration.cartLocationId != null && menu == null) {
                loadCartLocationMenu(newConfiguration.cartLocationId!!)
            }
            if (newConfiguration != configuration) {
                configuration = newConfiguration
            }
        }

        /**
         * Requires hasCartLocationChanged to report a change, an id other than null or -1, and
         * neither a menu nor a pickup location in memory.
         */
        private fun shouldLoadCartLocation(newConfiguration: OrderAheadConfiguration): Boolean {
            return hasCartLocationChanged(configuration, newConfiguration)
                    && newConfiguration.cartLocationId != null
                    && newConfiguration.cartLocationId != -1L && menu == null
                    && pickupLocation == null
        }
    }

    /**
     * A headless fragment that replaces the cart. retainInstance keeps the fragment and its task
     * across activity recreation, so the task runs once.
     */
    class RecreateOrderFragment : Fragment() {
        private var cartItems: List<OrderAheadCartItem>? = null
        private var task: RecreateOrderTask? = null

        fun putArguments(bundle: Bundle, items: List<OrderAheadCartItem>) {
            super.setArguments(bundle)
            bundle.putParcelableArrayList(ARG_CART_ITEMS, ArrayList(items))
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            retainInstance = true
            cartItems = arguments!!.getParcelableArrayList(ARG_CART_ITEMS)
        }

        override fun onResume() {
            super.onResume()
            // The first resume starts the task. A later resume after the task finished while
            // paused completes the flow, because onPostExecute skips it when not resumed.
            if (task == null) {
                task = RecreateOrderTask()
                task!!.execute()
                return
            }
            if (task!!.status == AsyncTask.Status.FINISHED) {
                finishRecreate()
            }
        }

        override fun onDestroy() {
            super.onDestroy()
            // With retainInstance, onDestroy runs only when the fragment is really removed.
            // cancel(false) lets a running batch finish but suppresses onPostExecute.
            task?.cancel(false)
        }

        /**
         * Opens the review order, then removes this fragment.
         */
        private fun finishRecreate() {
            (requireActivity() as OrderAheadActivity).showReviewOrder()
            requireFragmentManager().beginTransaction().remove(this).commit()
        }

        /**
         * Replaces the cart contents with the recreated order's items.
         */
        internal inner class RecreateOrderTask : AsyncTask<Void, Void, Void?>() {
            /**
             * The application context is captured, so the background work holds no reference to
             * the activity.
             */
            private val context = requireContext().applicationContext

            override fun onPostExecute(result: Void?) {
                super.onPostExecute(result)
                if (isResumed) {
                    finishRecreate()
                }
            }

            /**
             * One batch deletes every cart row and inserts each recreated item, so the cart is
             * replaced and not merged. lastCartAddAt is then stamped synchronously on this
             * background thread.
             */
            override fun doInBackground(vararg params: Void): Void? {
                val uri = OrderAheadCartItemColumns.getContentUri(context)
                val ops = ArrayList<ContentProviderOperation>()
                ops.add(ContentProviderOperation.newDelete(uri).build())
                for (item in cartItems!!) {
                    ops.add(ContentProviderOperation.newInsert(uri)
                            .withValues(OrderAheadCartItemColumns.toContentValues(item)).build())
                }
                ContentProviderUtils.applyBatch(context, uri.authority!!, ops)
                val values = OrderAheadConfigurationColumns.ConfigurationValuesBuilder()
                        .setLastCartAddAt(DateFactory.now().time)
                        .values
                ContentValuesUtils.updateOrInsert(context, OrderAheadConfigurationColumns.getContentUri(context),
                        values, OrderAheadConfigurationColumns.getIdColumnName())
                return null
            }
        }

        companion object {
            private val ARG_CART_ITEMS = ExtraKeys.createKey(RecreateOrderFragment::class.java, "mCartItems")
        }
    }

    class OrderAheadDeliveryAddressPickerFragmentImpl : AbstractDeliveryAddressPickerFragment() {

        /**
         * Pops the picker before acting, so any screen opened next is not stacked above it.
         */
        override fun onAddressSelected(address: UserAddress) {
            requireFragmentManager().popBackStack()
            (requireActivity() as OrderAheadActivity).setDeliveryAddress(address)
        }

        override fun onAddAddressClicked() {
            requireFragmentManager().popBackStack()
            (requireActivity() as OrderAheadActivity).startAddDeliveryAddress()
        }

        override fun onEditAddressClicked(address: UserAddress) {
            val intent = IntentFactory.createIntentForResource(requireContext(),
                    StringIds.levelup_activity_add_delivery_address)
            EditDeliveryAddressActivity.putUserAddress(intent, address)
            startActivityForResult(intent, REQUEST_EDIT_DELIVERY_ADDRESS)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            // A successful edit shows the list's progress and reloads the addresses.
            if (requestCode == REQUEST_EDIT_DELIVERY_ADDRESS && resultCode == Activity.RESULT_OK) {
                setListShown(false)
                reload()
            }
        }
    }

    class OrderAheadPickupLocationPickerFragmentImpl : AbstractPickupLocationPickerFragment() {

        /**
         * A null selection goes through onPickupLocationFound and shows the no-pickup-locations
         * message.
         */
        override fun onLocationSelected(location: Location?) {
            requireFragmentManager().popBackStack()
            (requireActivity() as OrderAheadActivity).onPickupLocationFound(location)
        }
    }

    open class MenuListCategoryFragment : MenuListFragment() {

        fun putArguments(bundle: Bundle, title: String?, groupId: Long?) {
            super.putArguments(bundle, title)
            if (groupId != null) {
                bundle.putLong(ARG_GROUP_ID, groupId)
            }
        }

        override fun onCartClicked() {
            (requireActivity() as OrderAheadActivity).showReviewOrder()
        }

        /**
         * Groups are checked before categories, so a group id that matches a category id opens the
         * group. The group loop has no break, so the last matching group is used.
         */
        override fun onItemClicked(id: Long) {
            val activity = requireActivity() as OrderAheadActivity
            val groups = getCategoryGroups()
            var group: MenuCategoryGroup? = null
            if (groups != null) {
                for (candidate in groups) {
                    if (candidate.id == id) {
                        group = candidate
                    }
                }
            }
            if (group != null) {
                activity.showMenuCategory(group.name, id)
                return
            }
            var category: MenuCategory? = null
            for (candidate in getCategories()) {
                if (candidate.id == id) {
                    category = candidate
                    break
                }
            }
            if (category != null) {
                val fragment = MenuListItemFragment()
                fragment.putArguments(Bundle(), category.name, category.id)
                activity.supportFragmentManager.beginTransaction()
                        .setCustomAnimations(AnimIds.levelup_enter_from_right,
                                AnimIds.levelup_exit_to_left,
                                AnimIds.levelup_enter_from_left,
                                AnimIds.levelup_exit_to_right)
                        .addToBackStack(null)
                        .replace(ResourceIds.id.levelup_activity_content, fragment,
                                MenuListItemFragment::class.java.name)
                        .commit()
                // Content is shown at once, as in showMenuCategory.
                activity.setContentShown(true)
            }
        }

        private fun getCategoriesInGroup(groupId: Long): List<MenuCategory> {
            val categories = ArrayList<MenuCategory>()
            for (category in getCategories()) {
                if (category.categoryGroupId == groupId) {
                    categories.add(category)
                }
            }
            return categories
        }

        override fun getListItems(): List<MenuListAdapter.MenuItem2> {
            var items: MutableList<MenuListAdapter.MenuItem2> = ArrayList()
            // An absent group argument reads as 0, which selects the top-level list.
            val groupId = arguments!!.getLong(ARG_GROUP_ID)
            if (groupId != 0L) {
                items = createCategoryItems(getCategoriesInGroup(groupId))
            } else {
                val groups = getCategoryGroups()
                // With no groups, every category is listed. Otherwise only categories outside the
                // groups are listed. For example, group 10 with category A in group 10 and
                // category B in no group lists group 10 and category B.
                val categories = if (groups.isEmpty()) getCategories() else getUngroupedCategories(groups)
                val groupItems = createGroupItems(groups)
                val categoryItems = createCategoryItems(categories)
                // A resource flag decides whether groups come before categories.
                if (resources
                        .getBoolean(BoolIds.levelup_enable_display_menu_category_groups_before_categories)) {
                    items.addAll(groupItems)
                    items.addAll(categoryItems)
                } else {
                    items.addAll(categoryItems)
                    items.addAll(groupItems)
                }
            }
            return items
        }

        /**
         * Keeps categories whose categoryGroupId matches none of the given groups' ids.
         */
        private fun getUngroupedCategories(groups: List<MenuCategoryGroup>): List<MenuCategory> {
            val groupIds = HashSet<Long>()
            val categories = getCategories()
            for (group in groups) {
                groupIds.add(group.id)
            }
            val ungrouped = ArrayList<MenuCategory>()
            for (category in categories) {
                if (!groupIds.contains(category.categoryGroupId)) {
                    ungrouped.add(category)
                }
            }
            return ungrouped
        }

        private fun createCategoryItems(categories: List<MenuCategory>): MutableList<MenuListAdapter.MenuItem2> {
            val items = ArrayList<MenuListAdapter.MenuItem2>()
            for (category in categories) {
                items.add(CategoryViewModel(category.id, category.name,
                        (requireActivity() as OrderAheadActivity).resolveImageUrl(category.imageUrl), 1))
            }
            return items
        }

        private fun createGroupItems(groups: List<MenuCategoryGroup>): MutableList<MenuListAdapter.MenuItem2> {
            val items = ArrayList<MenuListAdapter.MenuItem2>()
            for (group in groups) {
                items.add(CategoryViewModel(group.id, group.name,
                        (requireActivity() as OrderAheadActivity).resolveImageUrl(group.imageUrl), 2))
            }
            return items
        }

        private fun getCategories(): List<MenuCategory> {
            return (requireActivity() as OrderAheadActivity).menu!!.categories
        }

        /**
         * A menu without groups gives an empty list.
         */
        private fun getCategoryGroups(): List<MenuCategoryGroup> {
            val categoryGroups = (requireActivity() as OrderAheadActivity).menu!!
                    .categoryGroups
            return categoryGroups ?: Collections.emptyList()
        }

        companion object {
            private val ARG_GROUP_ID = ExtraKeys.createKey(MenuListItemFragment::class.java, "groupId")
        }
    }

    open class MenuListItemFragment : MenuListFragment() {
        /**
         * Filled while rows are built, so a clicked row id maps back to its MenuItem.
         */
        private val menuItems = LongSparseArray<MenuItem>()

        fun putArguments(bundle: Bundle, title: String?, categoryId: Long) {
            super.putArguments(bundle, title)
            bundle.putLong(ARG_CATEGORY_ID, categoryId)
        }

        override fun onCartClicked() {
            (requireActivity() as OrderAheadActivity).showReviewOrder()
        }

        override fun onItemClicked(id: Long) {
            (requireActivity() as OrderAheadActivity).showMenuItem(menuItems.get(id)!!)
        }

        override fun getListItems(): List<MenuListAdapter.MenuItem2> {
            val categoryId = arguments!!.getLong(ARG_CATEGORY_ID)
            var category: MenuCategory? = null
            // The category must be on the current menu; the !! below fails otherwise.
            for (candidate in (requireActivity() as OrderAheadActivity).menu!!.categories) {
                if (candidate.id == categoryId) {
                    category = candidate
                    break
                }
            }
            val items = ArrayList<MenuListAdapter.MenuItem2>()
            for (item in category!!.items) {
                menuItems.put(item.id, item)
                // Each row carries the resolved image url, a calorie label and the price formatted
                // with its currency symbol.
                items.add(ItemViewModel(item.id, item.name,
                        (requireActivity() as OrderAheadActivity).resolveImageUrl(item.imageUrl),
                        OrderAheadCalories.createCalorieLabel(requireContext(), item).label,
                        item.priceWithDefaultsAmount.getFormattedAmountWithCurrencySymbol(requireContext())))
            }
            return items
        }

        companion object {
            private val ARG_CATEGORY_ID = ExtraKeys.createKey(MenuListItemFragment::class.java, "categoryId")
        }
    }

    open class OrderAheadMenuItemDetailFragmentImpl : AbstractOrderAheadMenuItemDetailFragment() {

        /**
         * Inserts the item through runCartOperation, which also stamps the last add time, then
         * pops the detail screen.
         */
        override fun onAddToCart(cartItem: OrderAheadCartItem) {
            val activity = requireActivity() as OrderAheadActivity
            val uri = OrderAheadCartItemColumns.getContentUri(activity)
            val values = OrderAheadCartItemColumns.toContentValues(cartItem)
            activity.runCartOperation(ContentProviderOperation.newInsert(uri).withValues(values).build())
            requireFragmentManager().popBackStack()
        }

        override fun onUpdateCartItem(cartItem: OrderAheadCartItem) {
            val activity = requireActivity() as OrderAheadActivity
            val uri = OrderAheadCartItemColumns.getContentUri(activity)
            // Update and delete match the cart row by its _id column.
            val selection = String.format(Locale.US, "%s = ?", "_id")
            val selectionArgs = arrayOf(cartItem.id.toString())
            val values = OrderAheadCartItemColumns.toContentValues(cartItem)
            activity.runCartOperation(ContentProviderOperation.newUpdate(uri)
                    .withSelection(selection, selectionArgs).withValues(values).build())
            requireFragmentManager().popBackStack()
        }

        override fun onRemoveFromCart(cartItem: OrderAheadCartItem) {
            val activity = requireActivity() as OrderAheadActivity
            val cartItemId: Long = cartItem.id
            val uri = OrderAheadCartItemColumns.getContentUri(activity)
            val selection = String.format(Locale.US, "%s = ?", "_id")
            val selectionArgs = arrayOf(cartItemId.toString())
            activity.runCartOperation(ContentProviderOperation.newDelete(uri)
                    .withSelection(selection, selectionArgs).build())
            requireFragmentManager().popBackStack()
        }
    }

    /**
     * Forwards menu-screen actions to the activity. A fulfillment switch goes through
     * setFulfillmentType, so a non-empty cart is confirmed first.
     */
    open class OrderAheadMenuFragmentImpl : AbstractOrderAheadMenuFragment() {

        override fun onDeliveryClicked() {
            orderAheadActivity.setFulfillmentType(FulfillmentType.DELIVERY)
        }

        override fun onLocationPickerClicked() {
            orderAheadActivity.showFulfillmentPicker()
        }

        override fun onPickupClicked() {
            orderAheadActivity.setFulfillmentType(FulfillmentType.PICKUP)
        }

        override fun onReviewOrderClicked() {
            orderAheadActivity.showReviewOrder()
        }

        override fun onMenuItemSelected(menuItem: MenuItem) {
            orderAheadActivity.showMenuItem(menuItem)
        }

        override fun onSuggestedOrderSelected(suggestedOrder: SuggestedOrder) {
            orderAheadActivity.recreateOrder(suggestedOrder)
        }
    }

    open class OrderAheadLandingPageFragmentImpl : AbstractOrderAheadLandingPageFragment() {

        override fun onDeliveryClicked() {
            (requireActivity() as OrderAheadActivity).setFulfillmentType(FulfillmentType.DELIVERY)
        }

        override fun onPickupClicked() {
            (requireActivity() as OrderAheadActivity).setFulfillmentType(FulfillmentType.PICKUP)
        }

        override fun onChangeFulfillmentClicked() {
            (requireActivity() as OrderAheadActivity).showFulfillmentPicker()
        }

        /**
         * Works only with a selected pickup location. When both resource flags are set, the
         * category list opens; otherwise the full menu is pushed onto the back stack.
         */
        override fun onViewMenuClicked() {
            if ((requireActivity() as OrderAheadActivity).pickupLocation != null) {
                if (resources.getBoolean(BoolIds.levelup_is_order_ahead_menu_list_enabled)
                        && resources.getBoolean(BoolIds.levelup_is_order_ahead_landing_page_enabled)) {
                    (requireActivity() as OrderAheadActivity)
                            .showMenuCategory(getString(StringIds.levelup_title_menu), null)
                    return
                }
                (requireActivity() as OrderAheadActivity).showMenu(true)
            }
        }

        override fun onSuggestedOrderClicked(suggestedOrder: SuggestedOrder) {
            val activity = requireActivity() as OrderAheadActivity
            // The menu is pushed first, so the review screen opened by recreating the order sits
            // above the menu.
            activity.showMenu(true)
            activity.recreateOrder(suggestedOrder)
        }
    }

    internal class OrderAheadSuggestedOrderRefreshCallback : AbstractRetryingRefreshCallback<Parcelable> {

        internal constructor(request: OrderAheadRequest) : super(request, OrderAheadSuggestedOrderRefreshCallback::class.java.name)

        constructor(parcel: Parcel) : super(parcel)

        /**
         * Stores the suggestions (filtered when a menu exists) and tries to show the order screen,
         * which needs the menu too.
         */
        override fun onRefreshed(activity: FragmentActivity, result: Parcelable?) {
            val suggestedOrders = result as SuggestedOrderList?
            val orderAheadActivity = activity as OrderAheadActivity
            orderAheadActivity.setSuggestedOrders(suggestedOrders)
            orderAheadActivity.showOrderScreen()
        }

        @Throws(JSONException::class, LevelUpWorkerFragment.ResponseException::class)
        override fun parseResponse(context: Context, response: ErrorResponse): Parcelable {
            val body = response.body ?: throw LevelUpWorkerFragment.ResponseException(response, null)
            // Wraps the parsed list in a SuggestedOrderList so it can be returned as a Parcelable.
            return SuggestedOrderList(SuggestedOrderJsonFactory().fromList(body))
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OrderAheadSuggestedOrderRefreshCallback> = createCreator(OrderAheadSuggestedOrderRefreshCallback::class.java)
        }
    }

    internal class OrderAheadMenuRefreshCallback : AbstractRetryingRefreshCallback<Parcelable> {

        constructor(request: OrderAheadRequest) : super(request, OrderAheadMenuRefreshCallback::class.java.name)

        constructor(parcel: Parcel) : super(parcel)

        /**
         * Hands the parsed menu to loadMenuForLocation, which caches it when a pickup location is
         * selected.
         */
        override fun onRefreshed(activity: FragmentActivity, result: Parcelable?) {
            val menu = result as Menu?
            (activity as OrderAheadActivity).loadMenuForLocation(menu)
        }

        @Throws(JSONException::class, LevelUpWorkerFragment.ResponseException::class)
        override fun parseResponse(context: Context, response: ErrorResponse): Parcelable {
            val body = response.body ?: throw LevelUpWorkerFragment.ResponseException(response, null)
            return MenuJsonFactory().from(body)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OrderAheadMenuRefreshCallback> = createCreator(OrderAheadMenuRefreshCallback::class.java)
        }
    }
}
