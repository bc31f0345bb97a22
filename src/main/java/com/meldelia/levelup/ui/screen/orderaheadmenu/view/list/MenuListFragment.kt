/*
 * Inflates a container holding a ViewAnimator, then binds a MenuListPresenter that wraps that
 * animator to a controller taken from the host activity. The presenter can only be built in or
 * after onViewCreated, since it looks up the animator in the inflated view. List events go back to
 * the controller's containerViewBinding.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.list

import android.arch.lifecycle.LifecycleOwner
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ViewAnimator
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuViewState
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuActivity
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.OrderAheadMenuViewConfig

/** A fragment showing the pages of the order-ahead menu list. */
class MenuListFragment : AbstractContentFragment() {

    /**
     * Each read calls createController on the host again. The cast throws if the host is not an
     * OrderAheadMenuActivity.
     */
    private val controller: OrderAheadMenuViewConfig
        get() = (activity as OrderAheadMenuActivity).createController()

    private fun createPresenter(): ViewStateObserver<MenuViewState, MenuEvent> {
        // view!! throws unless the fragment's view exists, which holds when this is called from
        // onViewCreated.
        val animator = view!!.findViewById<ViewAnimator>(R.id.levelup_order_ahead_menu_list_animator)
        return MenuListPresenter(ListViews(animator), controller.rx1Schedulers, controller.containerViewBinding::onViewAction)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.levelup_order_ahead_menu_list_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity, not the fragment, is passed as the LifecycleOwner.
        controller.bind(activity as LifecycleOwner, createPresenter())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
