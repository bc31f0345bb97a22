/*
 * Hosts the grid menu. It inflates the grid layout, then in onViewCreated gets a controller from
 * the hosting OrderAheadMenuActivity and binds a new MenuGridBinder to it. The binder receives the
 * views found by id in this fragment's layout, the controller's schedulers, and a lambda that
 * forwards every MenuEvent to the controller's containerViewBinding. The host activity must be an
 * OrderAheadMenuActivity, because the casts throw otherwise.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.grid

import android.arch.lifecycle.LifecycleOwner
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuActivity
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuViewConfig

class MenuGridFragment : AbstractContentFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.levelup_menu_grid, container, false)
    }

    /**
     * Asks the activity to create the controller on each call, so the binder's schedulers and
     * event sink come from the same call as the one that binds.
     */
    private fun createController(): OrderAheadMenuViewConfig {
        // The cast throws ClassCastException when the fragment is hosted by any other activity.
        return (activity as OrderAheadMenuActivity).createController()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding uses the activity as its LifecycleOwner, not the fragment or the fragment's
        // view lifecycle, and a new controller and binder are made each time the view is created.
        val controller = createController()
        // The GridViews arguments are positional, so this order of ids must match the order of
        // GridViews' constructor parameters; requireView() returns the view that was just created.
        controller.bind(
            activity as LifecycleOwner,
            MenuGridBinder(
                GridViews(
                    requireView()
                        .findViewById(R.id.levelup_menu_delivery_button),
                    requireView()
                        .findViewById(R.id.levelup_menu_grid_extra_info),
                    requireView()
                        .findViewById(R.id.levelup_menu_inline_error),
                    requireView()
                        .findViewById(R.id.levelup_order_ahead_fulfillment_type_selector),
                    requireView()
                        .findViewById(R.id.levelup_menu_grid_container),
                    requireView()
                        .findViewById(R.id.levelup_menu_header_spacer),
                    requireView()
                        .findViewById(R.id.levelup_menu_location_picker_container),
                    requireView()
                        .findViewById(R.id.levelup_menu_location_picker),
                    requireView()
                        .findViewById(R.id.levelup_menu_pickup_button),
                    requireView()
                        .findViewById(R.id.levelup_menu_content),
                    requireView()
                        .findViewById(R.id.levelup_menu_tab_layout),
                    requireView()
                        .findViewById(R.id.levelup_menu_pager),
                    requireView()
                        .findViewById(R.id.levelup_order_ahead_cart_footer),
                    requireView()
                        .findViewById(R.id.levelup_menu_review_order_button)
                ),
                rx1Schedulers = controller.rx1Schedulers,
                eventSender = { controller.containerViewBinding.onViewAction(it) }
            )
        )
    }

    /**
     * Only delegates to the superclass and adds no teardown of its own.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
