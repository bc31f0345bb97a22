/*
 * Renders the grid form of the order-ahead menu screen. Each MenuViewState passed to
 * renderViewEffect sets the visibility, text and enabled state of the views held in GridViews, and
 * it rebuilds the paged menu adapter. All user input leaves through one path, dispatchEvent, which
 * hands each MenuEvent to the eventSender lambda given at construction. Button clicks, item clicks
 * from the pager's view holders and onViewAction all funnel there. The review-order listener is
 * attached once in init, while the other three button listeners are reattached on every render.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.grid

import android.view.View
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.h.SchedulerProvider
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.flextext.FlexTextKt
import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuScreenState
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuViewState
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.item.MenuPagerAdapter
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.item.MenuViewHolderFactory
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderButtonState

/**
 * view supplies child views that have already been looked up, rx1Schedulers is only passed on to
 * the pager adapter, and eventSender receives every outgoing event.
 */
class MenuGridBinder(
    private val view: GridViews,
    private val rx1Schedulers: SchedulerProvider,
    private val eventSender: (MenuEvent) -> Unit
) : ViewStateObserver<MenuViewState, MenuEvent> {

    init {
        // Registered once at construction, so a review-order click sends CartCleared no matter
        // which state is rendered later.
        view.reviewOrderButton.setOnClickListener {
            dispatchEvent(MenuEvent.CartCleared.INSTANCE)
        }
    }

    /**
     * Assumes the state's menuConfiguration is MenuScreenState.Grid; any other configuration
     * throws ClassCastException here.
     */
    override fun renderViewEffect(state: MenuViewState) {
        val grid: MenuScreenState.Grid =
            state.menuConfiguration as MenuScreenState.Grid

        // These listeners are set again on every render, and each call replaces the previous
        // listener, so repeated renders don't stack handlers. Delivery sends RetryClicked, the
        // location picker sends ReorderDismissed and pickup sends CheckoutClicked.
        view.deliveryButton.setOnClickListener {
            dispatchEvent(
                MenuEvent.RetryClicked.INSTANCE
            )
        }
        view.locationPickerButton.setOnClickListener {
            dispatchEvent(
                MenuEvent.ReorderDismissed.INSTANCE
            )
        }
        view.pickUpButton.setOnClickListener {
            dispatchEvent(
                MenuEvent.CheckoutClicked.INSTANCE
            )
        }

        val locationPickerData = grid.locationPickerData
        // Only the container is hidden when the picker isn't visible; the button's own visibility
        // and text are set only in this visible branch.
        if (locationPickerData.visible) {
            view.locationPickerContainer.visibility = View.VISIBLE
            with(view.locationPickerButton) {
                visibility = View.VISIBLE

                text = locationPickerData.locationName
            }
        } else {
            view.locationPickerContainer.visibility = View.GONE
        }
        val conveyancePickerData = grid.conveyancePickerData
        if (conveyancePickerData.isVisible) {
            view.fulfillmentPicker.visibility = View.VISIBLE
            // The two enabled states are always opposite: with isPickup true, pickup is disabled
            // and delivery is enabled, and with false the reverse.
            val delivery = conveyancePickerData.isPickup
            view.pickUpButton.isEnabled = !delivery
            view.deliveryButton.isEnabled = delivery
        } else {
            // Hiding sets GONE; the visible branch above sets fulfillmentPicker back to VISIBLE.
            view.fulfillmentPicker.visibility = View.GONE
        }
        // The spacer shows only when both header pickers are visible; for example, a visible
        // location picker with a hidden fulfillment picker gives GONE.
        if (conveyancePickerData.isVisible && locationPickerData.visible) {
            view.headerSpacer.visibility = View.VISIBLE
        } else {
            view.headerSpacer.visibility = View.GONE
        }
        // The text comes from resources rather than from state, so it is the same on every render;
        // if it is empty, the view's visibility is left untouched.
        val extraInfo =
            view.extraInfo.context.getString(R.string.levelup_menu_grid_extra_info)

        if (!extraInfo.isNullOrEmpty()) {
            view.extraInfo.visibility = View.VISIBLE
            view.extraInfo.text = extraInfo
        }

        // A new adapter over grid.gridPages is built and attached on every render, replacing the
        // previous one, and the tabs are re-linked to the pager so they follow the new pages.
        // Nothing here runs if the container has no context.
        view.gridContainer.context?.also { context ->
            val gridPages = grid.gridPages
            val adapter = MenuPagerAdapter(
                context,
                MenuViewHolderFactory(this::dispatchEvent),
                gridPages, rx1Schedulers
            )
            with(view.viewPager) {
                visibility = View.VISIBLE

                setAdapter(adapter)
            }
            view.menuTabbedPages.setupWithViewPager(view.viewPager)
        }
        // A non-null errorText swaps the menu content out for the inline error; the else branch
        // clears the old text so a stale message isn't kept.
        val errorText = state.errorText
        if (errorText != null) {
            view.menuContent.visibility = View.GONE
            view.errorText.visibility = View.VISIBLE
            FlexTextKt.setFlexText(view.errorText, errorText)
        } else {
            view.menuContent.visibility = View.VISIBLE
            view.errorText.text = ""
            view.errorText.visibility = View.GONE
        }

        // The when covers Hidden and Visible; the Visible amount is wrapped in MonetaryValue,
        // formatted with its currency symbol and inserted into the review-order format string.
        when (state.reviewOrderButtonState) {
            ReviewOrderButtonState.Hidden -> {
                view.footer.visibility = View.GONE
            }
            is ReviewOrderButtonState.Visible -> {
                view.footer.visibility = View.VISIBLE

                val context = view.reviewOrderButton.context
                view.reviewOrderButton.text = context.getString(
                    R.string.levelup_order_ahead_cart_review_order_format,
                    MonetaryValue(state.reviewOrderButtonState.amount)
                        .getFormattedAmountWithCurrencySymbol(context)
                )
            }
        }
    }

    /**
     * Events reported from outside follow the same path as local clicks.
     */
    override fun onViewAction(event: MenuEvent) {
        dispatchEvent(event)
    }

    /**
     * This is the only exit for events; the view-holder factory also receives it as a method
     * reference.
     */
    private fun dispatchEvent(event: MenuEvent) {
        eventSender(event)
    }

}
