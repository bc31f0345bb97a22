/*
 * The activity shows the order-ahead menu and turns lifecycle callbacks, back presses and picker
 * selections into MenuEvents for a view model. createMenuState reads boolean resources and an
 * optional location from the intent into a MenuConfig. onCreate uses that config to place a grid
 * or list fragment. createController joins a view binder, a navigator, the scheduler provider, the
 * tracker and the view model into one view config. The nested picker fragments send their
 * selections through a store that the host activity builds.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.model.UserAddress
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.i.MarkerImpl
import com.meldelia.levelup.h.DefaultSchedulerProvider
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.BaseActivity
import com.meldelia.levelup.ui.campaign.ActivityResultCode
import com.meldelia.levelup.ui.campaign.AppIdProvider
import com.meldelia.levelup.ui.campaign.IntentFactory
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.orderahead.AbstractDeliveryAddressPickerFragment
import com.meldelia.levelup.ui.fragment.orderahead.AbstractPickupLocationPickerFragment
import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver
import android.arch.lifecycle.ViewModelProviders
import com.meldelia.levelup.ui.screen.mvvm.ViewModelFactories
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuConfig
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent.CheckoutStarted
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent.DeliveryAddressUpdated
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent.EditAddressButtonClicked
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent.LocationUpdated
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent.ScheduleClicked
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent.ScreenLoaded
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuViewState
import com.meldelia.levelup.ui.screen.orderaheadmenu.OrderAheadMenuViewModel
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.MenuDataFactory
import com.meldelia.levelup.ui.screen.orderaheadmenu.cart.OrderAheadMenuUseCase
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.grid.MenuGridFragment
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.list.MenuListFragment

/**
 * Displays the order ahead menu, using either the grid or the list menu fragment depending on
 * the app's configuration.
 */
open class OrderAheadMenuActivity : BaseActivity() {

    /**
     * One instance is passed to the data factory, the use case and the view config, so all three
     * use the same provider.
     */
    private val repository = DefaultSchedulerProvider()

    /**
     * This is handed only to the view config built in createController.
     */
    private val tracker = MarkerImpl()

    /**
     * Each read rebuilds the data factory and use case; ViewModelProviders is relied on to hand back an
     * existing view model, so these are used only on first creation.
     */
    private val viewModel: OrderAheadMenuViewModel
        get() {
            val menuDataFactory = MenuDataFactory(AppIdProvider.getAppId(applicationContext), this,
                    repository)
            val useCase = OrderAheadMenuUseCase(menuDataFactory, repository)
            // The factory lambda calls createMenuState, so the config reflects the intent and
            // resources at the moment the view model is first made.
            return ViewModelProviders.of(this, ViewModelFactories.ProviderFactory {
                OrderAheadMenuViewModel(createMenuState(), useCase) })[OrderAheadMenuViewModel::class.java]
        }

    /**
     * Nothing is cached, so onCreate, onBackPressed and the view model factory each read the
     * resources and intent again.
     */
    private fun createMenuState(): MenuConfig {
        val isListDisabled = !resources.getBoolean(R.bool.levelup_is_order_ahead_menu_list_enabled)

        val isLandingPageEnabled =
                resources.getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)

        val isMapLocationPickerEnabled =
                resources.getBoolean(R.bool.levelup_is_order_ahead_map_location_picker_enabled)

        // Delivery needs both flags to agree: with delivery true and landing page true, the result
        // is false.
        val isDeliveryEnabled = resources.getBoolean(R.bool.levelup_is_order_ahead_delivery_enabled)
                && !resources.getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)

        // With no extras or no location extra, the safe calls yield null instead of throwing.
        val location: Location? = intent.extras?.getParcelable(locationExtraKey)

        return MenuConfig(isDeliveryEnabled, isListDisabled, isLandingPageEnabled,
                isMapLocationPickerEnabled, location)
    }

    /**
     * It looks views up by id in the layout set in onCreate, so it is usable only after
     * setContentView; each call returns a new binder.
     */
    protected fun createStore(): ViewStateObserver<MenuViewState, MenuEvent> {
        val view = findViewById<FrameLayout>(R.id.levelup_menu_container)
        val loadingView = findViewById<View>(R.id.levelup_menu_loading)
        val menuViews = MenuChildViews(view, loadingView)

        // Events raised by the binder go through dispatchEvent to the view model.
        return OrderAheadMenuViewBinder({ dispatchEvent(it) }, menuViews)
    }

    /**
     * Builds the view configuration from the view binder, the navigator and the view model.
     */
    fun createController(): OrderAheadMenuViewConfig {
        // The navigator callbacks map a resource to an intent, go back through super.onBackPressed
        // (skipping this class's override), replace a fragment in a container and add the swap to
        // the back stack, or start an activity.
        val config = OrderAheadMenuViewConfig(
                createStore(),
                OrderAheadMenuNavigator(
                        { resource ->
                            IntentFactory.createIntentForResource(baseContext, resource)
                        },
                        { super.onBackPressed() },
                        { fragment, containerViewId ->
                            supportFragmentManager.beginTransaction()
                                    .replace(containerViewId, fragment)
                                    .addToBackStack(null)
                                    .commit()
                        }, { intent, resultCode ->
                    if (resultCode == null) {
                        startActivity(intent)
                    } else {
                        // A non-null result code means the reply comes back through
                        // onActivityResult.
                        startActivityForResult(intent, resultCode)
                    }
                }),
                repository,
                tracker,
                viewModel)

        return config
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.levelup_activity_order_ahead_menu)

        // On recreation the fragment manager restores the earlier fragment, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            val useGridLayout = createMenuState().useGridLayout
            val fragment: AbstractContentFragment

            if (useGridLayout) {
                fragment = MenuGridFragment()
            } else {
                fragment = MenuListFragment()
            }
            supportFragmentManager.beginTransaction()
                    .replace(R.id.levelup_menu_container, fragment)
                    .commit()
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first after onCreate and each return from
        // another screen.
        dispatchEvent(ScheduleClicked.INSTANCE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a map reply with RESULT_FIRST_USER is handled here; for example, RESULT_OK from the
        // map request falls through to super.
        if (requestCode == ActivityResultCode.LOCATIONS_MAP.requestCode
                && resultCode == Activity.RESULT_FIRST_USER) {
            val intentLocation: Location? = data?.extras?.getParcelable(locationExtraKey)

            if (intentLocation != null) {
                dispatchEvent(LocationUpdated(intentLocation))
            }
            // The map reply is consumed even when it carries no location.
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // The grid layout keeps the default back behaviour, while the list layout sends
        // ScreenLoaded and stays on this screen.
        if (createMenuState().useGridLayout) {
            super.onBackPressed()
        } else {
            dispatchEvent(ScreenLoaded.INSTANCE)
        }
    }

    protected fun dispatchEvent(event: MenuEvent) {
        // Reading viewModel runs the getter, which builds a new data factory and use case on every
        // dispatch.
        viewModel.dispatchEvent(event)
    }

    class LocationListFragment : AbstractPickupLocationPickerFragment() {
        override fun onLocationSelected(location: Location?) {
            // The cast needs this fragment to be attached to an OrderAheadMenuActivity; any other
            // host, or no host, throws.
            val host = activity as OrderAheadMenuActivity
            // A new store is built for each selection instead of keeping one.
            host.createStore().onViewAction(LocationUpdated(location))
        }
    }

    class DeliveryAddressFragment : AbstractDeliveryAddressPickerFragment() {
        override fun onAddressSelected(userAddress: UserAddress) {
            getStore().onViewAction(DeliveryAddressUpdated(userAddress))
            // After an address is chosen, the title is set back to the order-ahead title.
            activity?.setTitle(R.string.levelup_title_order_ahead)
        }

        override fun onAddAddressClicked() {
            getStore().onViewAction(CheckoutStarted.INSTANCE)
        }

        override fun onEditAddressClicked(userAddress: UserAddress) {
            getStore().onViewAction(EditAddressButtonClicked(userAddress))
        }

        private fun getStore(): ViewStateObserver<MenuViewState, MenuEvent> {
            val host = activity as OrderAheadMenuActivity
            return host.createStore()
        }
    }

    companion object {

        /**
         * Inside the companion, this::class.java is the companion's class; createMenuState,
         * onActivityResult and addPickupLocationExtra all use this one key, so writes and reads
         * match.
         */
        val locationExtraKey = ExtraKeys.createKey(this::class.java, "location")

        /**
         * Puts the pickup location the menu opens on into the intent.
         */
        fun addPickupLocationExtra(intent: Intent, location: Location) {
            // The location is put in as a Parcelable, so createMenuState can read it back with
            // getParcelable.
            intent.putExtra(locationExtraKey, location)
        }
    }
}
