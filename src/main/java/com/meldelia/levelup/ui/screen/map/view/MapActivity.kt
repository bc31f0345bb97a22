/*
 * Shows locations on a Google map, in a list and in a details panel inside a bottom sheet, and
 * turns every user input (search submit, list scroll, marker and FAB taps, camera gestures, back
 * press) into a MapAction passed to sendEvent. The view model from createViewModel answers through
 * the streams subscribed in initViews, which render list items, move the camera, add markers, swap
 * list and details, and start dial, directions or order-ahead screens. onStart wires the list and
 * the map, but googleMap exists only once onMapReady runs, which then sends Initialized. Missing
 * location permissions are requested on create; a grant sends Load, and a permanent denial offers
 * the app settings, whose return sends Load again.
 */
package com.meldelia.levelup.ui.screen.map.view

import android.Manifest
import android.arch.lifecycle.ViewModelProviders
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.design.widget.Snackbar
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.telephony.PhoneNumberUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.data.repository.ContextPermissionChecker
import com.meldelia.levelup.core.util.ProviderDatabase
import com.meldelia.levelup.data.repository.LocationRepository
import com.meldelia.levelup.h.Schedulers
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.OrderAheadActivity
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator
import com.meldelia.levelup.ui.orderahead.review.LaunchSource
import com.meldelia.levelup.ui.permission.PermissionResult
import com.meldelia.levelup.ui.screen.map.AndroidMapResourceProvider
import com.meldelia.levelup.ui.screen.map.CameraUpdate
import com.meldelia.levelup.ui.screen.map.MapAction
import com.meldelia.levelup.ui.screen.map.MapDetailsState
import com.meldelia.levelup.ui.screen.map.MapResources
import com.meldelia.levelup.ui.screen.map.MapViewModel
import com.meldelia.levelup.ui.screen.map.MapViewState
import com.meldelia.levelup.ui.screen.map.MarkerItem
import com.meldelia.levelup.ui.screen.map.MarkerState
import com.meldelia.levelup.ui.screen.map.NavigationAction
import com.meldelia.levelup.ui.screen.map.nearby.MapDependencies
import com.meldelia.levelup.ui.screen.mvvm.MvvmActivity
import com.meldelia.levelup.ui.screen.mvvm.ReactiveViewModel
import com.meldelia.levelup.ui.screen.mvvm.ViewModelFactories
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuActivity
import com.meldelia.levelup.ui.campaign.AppIdProvider
import com.meldelia.levelup.ui.campaign.DirectionModeProvider
import com.meldelia.levelup.ui.campaign.FocusHelper
import com.meldelia.levelup.ui.campaign.MapIntents
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.campaign.IntentFactory
import com.meldelia.levelup.ui.campaign.ViewFinder
import com.meldelia.levelup.ui.widget.SlidingSheetBehavior

/**
 * Screen showing locations on a map and in a list.
 */
class MapActivity
    : MvvmActivity<MapAction, ReactiveViewModel<MapAction>>() {

    // Holds the launch-source extra key and the two request codes; putLaunchSource writes under
    // the same key that buildViewModel reads, so callers can set how this screen was opened.
    companion object LaunchSourceIntents {
        /**
         * Built once from ExtraKeys, so writer and reader always use an identical key string.
         */
        private val EXTRA_LAUNCH_SOURCE: String =
                ExtraKeys.createKey(this::class.java, "launchSource")

        /**
         * Matched in onActivityResult when the user comes back from the app settings page.
         */
        private val REQUEST_APP_SETTINGS: Int = IdGenerator.nextId()
        /**
         * Matched in onRequestPermissionsResult; other request codes fall through to super.
         */
        private val REQUEST_LOCATION_PERMISSIONS: Int = IdGenerator.nextId()

        /**
         * JvmStatic exposes this as a static method for Java callers; the same intent is returned,
         * so the call can be chained while building the launch intent.
         */
        @JvmStatic
        fun putLaunchSource(intent: Intent, launchSource: LaunchSource): Intent =
                intent.putExtra(EXTRA_LAUNCH_SOURCE, launchSource)

    }

    /**
     * [ListAdapter] for the list of locations.
     */
    private lateinit var adapter: ListAdapter<MapListItem, MapAction>

    /**
     * [Bitmap] used as a marker icon for selected map markers.
     */
    private val scaledMarkerIcon: Bitmap by lazy {
        // Decoded and scaled only on first use by a selected marker, then the same bitmap is
        // reused for every selected marker afterwards.
        val defaultMarker =
                BitmapFactory.decodeResource(resources, R.drawable
                        .levelup_locations_map_marker)

        // Scales both sides by 1.5 with toInt truncating, so a 41x60 px marker becomes 61x90;
        // filter false means no bilinear smoothing.
        Bitmap.createScaledBitmap(defaultMarker, (defaultMarker.width * 1.5).toInt(),
                (defaultMarker.height * 1.5).toInt(), false)
    }

    /**
     * The current instance of [GoogleMap].
     */
    private lateinit var googleMap: GoogleMap

    /**
     * [MenuItem] for the search input.
     */
    private lateinit var searchItem: MenuItem

    /**
     * The details shown in place of the list, or null while the list shows.
     */
    private var details: MapDetailsState.Shown? = null

    /**
     * Divider decoration currently attached to the locations list, if any.
     */
    private var listDivider: RecyclerView.ItemDecoration? = null

    /**
     * Scroll listener currently attached to the locations list, if any.
     */
    private var listScrollListener: RecyclerView.OnScrollListener? = null

    // ProviderFactory wraps buildViewModel, and ViewModelProviders keeps one MapViewModel per
    // activity across configuration changes, so buildViewModel runs only when none is stored yet.
    override fun createViewModel(): ReactiveViewModel<MapAction> {
        val dependencies = ViewModelFactories.ProviderFactory(::buildViewModel)
        return ViewModelProviders.of(this, dependencies)[MapViewModel::class.java]
    }

    override fun onBackPressed() {
        // super is not called, so back does not finish the activity by itself; the view model
        // decides, for example by hiding details or emitting a navigation event.
        sendEvent(MapAction.BackPressed)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before any view lookup below, since ViewFinder and findViewById search this
        // layout.
        setContentView(R.layout.levelup_activity_map)

        supportActionBar?.apply {
            // The custom action bar layout supplies the title view found just after.
            setCustomView(R.layout.actionbar_locations_map)
            setDisplayShowCustomEnabled(true)
            show()
            getCustomView()
        }

        // Tapping the title expands the search action, which relies on onCreateOptionsMenu having
        // already set searchItem.
        val title = ViewFinder.requireActivityView<View>(this, R.id.locations_map_title) as TextView
        title.setText(R.string.levelup_title_locations_map)
        title.setOnClickListener { searchItem.expandActionView() }

        // Only try to request permissions if we don't have them already.
        if (!hasLocationPermission()) { requestLocationPermissions() }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.levelup_locations_map_activity, menu)
        // Stored for the title click and for hideSearchKeyboard, which checks that it was set.
        searchItem = menu.findItem(R.id.action_search)
        val searchView = searchItem.actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Only a submitted query reaches the view model; returning true marks the submit as
            // handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                sendEvent(MapAction.Search(query))
                hideSearchKeyboard()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Typed text is ignored until submit; false leaves the change to SearchView's
                // default handling.
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    override fun onStart() {
        // A fresh adapter is made on every start because onStop cancels the old one's pending
        // diff; row clicks from view holders go straight to sendEvent.
        adapter = ListAdapter(MapViewHolderFactory { sendEvent(it) },
                Schedulers.getProvider())

        mapList().layoutManager = createLayoutManager()

        // Removing the previous decoration first keeps repeated starts from stacking dividers on
        // the list.
        listDivider?.let { mapList().removeItemDecoration(it) }
        listDivider = object : DividerItemDecoration(
                this@MapActivity,
                createLayoutManager().getOrientation()) {

        }
        // Non-null here because it was assigned just before.
        mapList().addItemDecoration(listDivider!!)

        mapList().setAdapter(adapter)
        // Same reason as the divider: the old listener is removed so each scroll sends only one
        // event.
        listScrollListener?.let { mapList().removeOnScrollListener(it) }
        listScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Passes first visible index, visible child count and total count, for example 10,
                // 5 and 40 when rows 10 to 14 of 40 are on screen.
                sendEvent(MapAction.ListScrolled(
                        layoutManager.findFirstVisibleItemPosition(),
                        layoutManager.getChildCount(),
                        layoutManager.getItemCount()))
            }
        }
        mapList().addOnScrollListener(listScrollListener!!)

        val mapFragment =
                fragmentManager.findFragmentById(R.id.levelup_locations_map) as MapFragment
        // The callback can arrive after onStart has returned, so googleMap is unset until then.
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(map: GoogleMap) {
                val settings = map.uiSettings
                settings.setMyLocationButtonEnabled(resources.getBoolean(R.bool
                        .levelup_is_user_shown_on_locations_map))

                // Setup map callbacks before storing a reference to the map.
                map.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                    override fun onMarkerClick(marker: Marker): Boolean {
                        // The tag is the LocationItem set in updateMarkers; the cast yields null
                        // for an untagged marker, which nonNullContract receives.
                        val markerItem =
                                ProviderDatabase.nonNullContract(
                                        marker.tag as MapListItem.LocationItem?)
                        sendEvent(MapAction.MarkerClicked(markerItem))
                        // Returning true consumes the click, so the map does not center on the
                        // marker or open an info window by itself.
                        return true
                    }
                })

                map.setOnMyLocationButtonClickListener(object : GoogleMap.OnMyLocationButtonClickListener {
                    override fun onMyLocationButtonClick(): Boolean {
                        sendEvent(MapAction.MyLocationClicked)
                        // Returning true stops the map from moving to the user itself; the view
                        // model handles it through MyLocationClicked.
                        return true
                    }
                })

                map.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
                    override fun onCameraMoveStarted(reason: Int) {
                        // Sends true only for user gestures; camera moves from moveCamera or
                        // animations send false.
                        sendEvent(MapAction.CameraMoved(
                                reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE))
                    }
                })

                // Assigned only after all listeners are set, and Initialized follows so the view
                // model can push camera and marker updates that need googleMap.
                googleMap = map
                sendEvent(MapAction.Initialized)
            }
        })

        val mapFooter = findViewById(R.id.levelup_map_footer) as TextView
        // Tapping the footer hides the bottom sheet.
        mapFooter.setOnClickListener { resetBottomSheet() }

        val fab = findViewById(R.id.levelup_locations_map_fab) as FloatingActionButton
        fab.setOnClickListener {
            // Without both location permissions, the FAB asks for them instead of sending
            // MyLocationClicked.
            if (hasLocationPermission()) {
                sendEvent(MapAction.MyLocationClicked)
            } else {
                requestLocationPermissions()
            }
        }

        searchAreaButton().setOnClickListener {
            // Reads googleMap, so this needs the map to be ready; the camera target becomes the
            // search center.
            val centerCoordinates = googleMap.cameraPosition.target
            // An android.location.Location carrying only latitude and longitude, with "gps" as its
            // provider name.
            val location = android.location.Location("gps").apply {
                latitude = centerCoordinates.latitude
                longitude = centerCoordinates.longitude
            }

            sendEvent(MapAction.SearchThisArea(location))
        }

        super.onStart()
    }

    override fun onStop() {
        // Stops a diff computed for the old list from being applied after the screen stops.
        adapter.cancelPendingDiff()
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_APP_SETTINGS) {
            // Reloads whatever the result code, since the user may have changed permissions in
            // settings.
            sendEvent(MapAction.Load)
            return
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Handled only on Android M and later, where runtime permissions and
        // shouldShowRequestPermissionRationale exist.
        if (requestCode == REQUEST_LOCATION_PERMISSIONS && Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.M) {

            // Combines the permission and grant arrays with the rationale check for each
            // permission.
            val result = PermissionResult(
                    permissions, grantResults, this::shouldShowRequestPermissionRationale)

            // An interrupted request returns empty arrays; then nothing is done.
            if (result.hasResults) {
                if (result.isPermissionGranted) {
                    sendEvent(MapAction.Load)
                } else if (!result.isShowRationale) {
                    val appName = getString(R.string.app_name)
                    val messageText = getString(
                            R.string.levelup_geo_location_permission_settings_message,
                            appName
                    )
                    Snackbar.make(mapList(), messageText, Snackbar.LENGTH_LONG)
                            .setAction(R.string
                                    .levelup_geo_location_permission_settings_action
                            ) { openAppSettings() }
                            .show()
                }
            }

            // This request code is fully handled here and never reaches super.
            return
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Check if the Activity has the required location permissions.
     */
    private fun hasLocationPermission(): Boolean =
            ContextPermissionChecker(this).hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                    && ContextPermissionChecker(this).hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)


    /**
     * Create the [LinearLayoutManager] for the locations list.
     */
    private fun createLayoutManager(): LinearLayoutManager = LinearLayoutManager(this)

    // Each getter looks the view up again on every call instead of caching it.
    private fun bottomSheet(): FrameLayout =
            findViewById(R.id.levelup_map_bottom_sheet) as FrameLayout

    private fun viewSwitcher(): ViewSwitcher =
            findViewById(R.id.levelup_map_view_switcher) as ViewSwitcher

    private fun mapList(): RecyclerView = findViewById(R.id.levelup_map_list) as RecyclerView

    private fun searchAreaButton(): Button =
            findViewById(R.id.levelup_locations_map_search_area) as Button

    /**
     * Resets the bottom sheet.
     */
    private fun resetBottomSheet() {
        // Reads the behavior attached to the sheet through its CoordinatorLayout params.
        val bottomSheetLayoutParams =
                bottomSheet().layoutParams as CoordinatorLayout.LayoutParams
        val bottomSheetBehavior = bottomSheetLayoutParams.behavior
                as SlidingSheetBehavior
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.hide(bottomSheet())
        }
    }

    /**
     * Hide the search keyboard.
     */
    private fun hideSearchKeyboard() {
        // render and search submit can run before the options menu exists, so the lateinit is
        // checked first.
        if (::searchItem.isInitialized) {
            FocusHelper.hideKeyboard(searchItem.actionView)
        }
    }

    /**
     * Request the location permissions that the app requires to function properly.
     */
    private fun requestLocationPermissions() {
        // The requested set comes from LocationRepository, which can differ from the two
        // permissions checked in hasLocationPermission.
        val permissions = LocationRepository.locationPermissions.toTypedArray()
        // The answer arrives in onRequestPermissionsResult under REQUEST_LOCATION_PERMISSIONS.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_LOCATION_PERMISSIONS)
    }

    override fun initViews() {
        // Every stream is subscribed into disposables; each emission is cast to the type that
        // stream carries.
        val viewModel = viewModel as MapViewModel
        disposables.add(viewModel.viewStates.subscribe { viewState -> render(viewState as MapViewState) })
        disposables.add(viewModel.cameraStates.subscribe { moveCamera(it as CameraUpdate) })
        disposables.add(viewModel.phoneCallEvents.subscribe {
            val phoneNumber = (it as NavigationAction.PhoneCall).phoneNumber

            val intent = Intent(Intent.ACTION_DIAL)
            // stripSeparators drops formatting, so "(555) 010-1234" becomes "tel:5550101234" and
            // the dialer opens with the number filled in.
            intent.data =
                    Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(phoneNumber))
            startActivity(intent)
        })
        disposables.add(viewModel.homeEvents.subscribe {
            val location = (it as NavigationAction.Home).location
            // Opens the order-ahead screen named by the string resource, with the location added
            // according to the menu flag.
            val intent = IntentFactory.createIntentForResource(this,
                    R.string.levelup_activity_order_ahead)
            addLocationExtra(intent, location)
            startActivity(intent)
        })
        disposables.add(viewModel.coordinatesEvents.subscribe {
            val coordinatesEvent = (it as NavigationAction.Coordinates)
            // The direction mode read from DirectionModeProvider is passed into the directions
            // URI.
            val uri = MapIntents.buildDirectionsUri(
                    coordinatesEvent.latitude,
                    coordinatesEvent.longitude,
                    DirectionModeProvider.getDirectionMode(applicationContext)
            )
            val mapIntent = Intent(Intent.ACTION_VIEW, uri)
            // If no app can show the URI, the event is dropped with no message.
            if (mapIntent.resolveActivity(packageManager) != null) {
                startActivity(mapIntent)
            }
        })
        disposables.add(viewModel.viewSwitcherStates.subscribe {
            val previousState = it as MapDetailsState

            // Hidden returns to the list; Shown binds its details; any other state changes
            // nothing.
            if (previousState == MapDetailsState.Hidden) {
                hideDetails()
            } else if (previousState is MapDetailsState.Shown) {
                showDetails(previousState)
            }
        })
        disposables.add(viewModel.orderAheadEvents.subscribe {
            val orderAheadEvent = (it as NavigationAction.OrderAhead)
            // Ends this screen and hands the chosen location back to the caller.
            finishWithLocation(orderAheadEvent.location)
        })
        disposables.add(viewModel.markerStates.subscribe {
            val markers = (it as MarkerState).markers
            // Each emission places markers for its items on googleMap.
            updateMarkers(markers)
        })
        disposables.add(viewModel.searchAreaStates.subscribe {
            val isVisible = it as Boolean
            // true fades the button in, false fades it out.
            setSearchAreaVisible(isVisible)
        })
        disposables.add(viewModel.toastTexts.subscribe {
            val message = it as Int
            showToast(message)
        })
        disposables.add(viewModel.errorTexts.subscribe {
            // The emitted value is a string resource id; confirming or dismissing the dialog
            // finishes the activity.
            val errorMessage = getString(it)
            AlertDialog.Builder(this).setMessage(errorMessage)
                    .setPositiveButton(R.string.levelup_generic_ok, { _, _ -> finish() })
                    .setOnDismissListener { finish() }
                    .show()
        })
    }

    /**
     * Add the [Location] to the given [intent]. If the menu activity is enabled, adds the location
     * for the [OrderAheadMenuActivity]; otherwise adds it for the [OrderAheadActivity].
     *
     * @param intent the intent into which to add the location
     * @param location the location to add to the intent
     */
    private fun addLocationExtra(intent: Intent, location: Location) {
        // The boolean resource picks which order-ahead screen the extra is written for, so it must
        // match the screen the intent targets.
        if (resources.getBoolean(R.bool
                .levelup_enable_menu_activity)) {
            OrderAheadMenuActivity.addPickupLocationExtra(intent, location)
        } else {
            OrderAheadActivity.addPickupLocationExtra(intent, location)
        }
    }

    /**
     * Scroll the locations list to a certain position.
     * @param position the position to which to scroll
     */
    private fun scrollListTo(position: Int) {
        val layoutManager = mapList().layoutManager as LinearLayoutManager
        // Jumps without animation; position 0 is the top of the list.
        layoutManager.scrollToPosition(position)
    }

    /**
     * Construct a [MapViewModel].
     *
     * @return the constructed [MapViewModel]
     */
    private fun buildViewModel(): MapViewModel {
        // Missing extras or a value that is not a LaunchSource fall back to HOME.
        val launchSource = intent.extras
                ?.getSerializable(EXTRA_LAUNCH_SOURCE) as? LaunchSource
                ?: LaunchSource.HOME
        val mapResourceProvider = AndroidMapResourceProvider(this)
        // The launch source goes both into MapDependencies and directly to the view model, and one
        // schedulers instance is shared by both.
        return MapViewModel(
                MapDependencies(AppIdProvider.getAppId(this), this, launchSource, schedulers),
                launchSource,
                MapResources(DistanceCalculator.create(), mapResourceProvider),
                schedulers
        )
    }

    /**
     * Render the current view state.
     */
    private fun render(viewState: MapViewState) {
        // Each render closes the keyboard, including renders not caused by a search.
        hideSearchKeyboard()
        // The scroll runs in the callback so it targets the new items after the diff is applied; a
        // null scrollPosition keeps the current position.
        adapter.updateItems(viewState.items) {
            viewState.scrollPosition?.let {
                scrollListTo(it)
            }
        }
        // Details still shown take the favorite state of their location's item after a toggle.
        details?.let { shown ->
            viewState.items.filterIsInstance<MapListItem.LocationItem>()
                    .find { it.location.id == shown.location.id && it.favorite != shown.isFavorite }
                    ?.let { showDetails(shown.copy(isFavorite = it.favorite, canAddFavorite = it.expanded)) }
        }
    }

    /**
     * Move the camera within the map to the specified bounds.
     *
     * @param update the [CameraUpdate] with the camera position or the map bounds
     */
    private fun moveCamera(update: CameraUpdate) {
        // Bounds win over latitude and longitude when present; padding 0 fits the bounds edge to
        // edge.
        val cameraUpdate = if (update.bounds != null) {
            CameraUpdateFactory.newLatLngBounds(update.bounds, 0)
        } else {
            CameraUpdateFactory.newLatLngZoom(
                    LatLng(update.latitude, update.longitude),
                    update.zoom)
        }

        // Moves instantly with no animation, and the camera listener reports it as a non-gesture
        // move.
        googleMap.moveCamera(cameraUpdate)
    }

    /**
     * Closes the map details view.
     */
    private fun hideDetails() {
        // Cleared first so render stops updating the details once the list is back.
        details = null
        val viewFlipper = viewSwitcher()

        // Switch back if the details view is currently showing.
        if (ViewFinder.findView<View>(viewFlipper.currentView,
                R.id.levelup_map_details_container) != null) {
            // The details container is in the switcher's current view, so showPrevious returns to
            // the list.
            viewFlipper.showPrevious()
        }

        // Scroll back to top.
        scrollListTo(0)

        resetBottomSheet()
    }

    /**
     * Show the map details view.
     */
    private fun showDetails(viewState: MapDetailsState.Shown) {
        // Kept so render can refresh the favorite state while these details stay visible.
        details = viewState
        val viewFlipper = viewSwitcher()

        // If the current view lacks the details container, showNext moves to it; otherwise the
        // shown details are rebound in place.
        val startingView: View?
        startingView = if (ViewFinder.findView<View>(viewFlipper.currentView,
                R.id.levelup_map_details_container) == null) {
            viewFlipper.showNext()
            viewFlipper.currentView
        } else {
            viewFlipper.currentView
        }

        // Fails if the chosen view has no details container, so the layout must keep it in the
        // second switcher child.
        val container = ViewFinder.requireChildView<View>(startingView,
                R.id.levelup_map_details_container)

        // Bind new VH.
        val holder = LocationDetailsHolder(container,
                click = { action -> sendEvent(action) })

        // Actions from the holder's clicks go back to the view model through sendEvent.
        holder.bind(viewState)
        resetBottomSheet()
    }

    private fun finishWithLocation(location: Location?) {
        // A null location finishes without setting a result; otherwise result code 1 carries the
        // location extra.
        if (location != null) {
            val result = Intent()
            addLocationExtra(result, location)
            setResult(1, result)
        }

        finish()
    }


    /**
     * Add map markers for the given [MarkerItem]s and associate each marker with its item.
     *
     * @param markers the marker items to add
     */
    private fun updateMarkers(markers: List<MarkerItem>) {
        // Each item becomes a new marker at its location's coordinates.
        markers.forEach {
            val location = it.item.location
            val latLng = LatLng(location.latitude, location.longitude)
            val markerOptions = MarkerOptions().position(latLng)
            // Selected items use the enlarged bitmap; others use the plain marker drawable.
            val iconDescriptor = if (it.selected) {
                BitmapDescriptorFactory.fromBitmap(scaledMarkerIcon)
            } else {
                BitmapDescriptorFactory.fromResource(
                        R.drawable
                                .levelup_locations_map_marker)
            }
            markerOptions.icon(iconDescriptor)
            val marker = googleMap.addMarker(markerOptions)
            // The tag lets onMarkerClick map a tapped marker back to its list item, and the marker
            // is stored back into the MarkerItem.
            marker.tag = it.item
            it.marker = marker
        }
    }

    /**
     * Sets the visibility of the Search Area button with an alpha animation.
     *
     * @param isVisible whether the button should be shown
     */
    private fun setSearchAreaVisible(isVisible: Boolean) {
        // Both directions animate alpha over 1000 ms starting from the button's current alpha.
        if (isVisible) {
            searchAreaButton().animate().alpha(1f).setDuration(1_000).start()
        } else {
            searchAreaButton().animate().alpha(0f).setDuration(1_000).start()
        }
    }

    private fun showToast(message: Int) {
        // message is a string resource id, shown briefly.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Open the Android settings for the app so the user can enable location permissions.
     */
    private fun openAppSettings() {
        // The package URI opens this app's details page; coming back reaches onActivityResult with
        // REQUEST_APP_SETTINGS.
        startActivityForResult(
                Intent().apply {
                    val uri = Uri.fromParts("package", packageName, null)
                    action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    data = uri
                }, REQUEST_APP_SETTINGS
        )
    }
}
