/*
 * Renders a list-screen view state into a ViewAnimator, keeping one page view per menu page and
 * showing the page at the state's index. Each added page gets its own MenuViewHolderFactory and
 * ListAdapter, both sharing the one event sender, and is rendered once when it is added. Events
 * from views pass unchanged to that sender.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.view.list

import android.view.View
import com.meldelia.levelup.h.SchedulerProvider
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.viewstate.observer.ViewStateObserver
import com.meldelia.levelup.ui.screen.mvvm.viewholder.ListAdapter
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuScreenState
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuViewState
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.item.MenuViewHolderFactory

internal class MenuListPresenter(
        private val view: ListViews, private val rx1Schedulers: SchedulerProvider,
        eventSender: (MenuEvent) -> Unit)
    : ViewStateObserver<MenuViewState, MenuEvent> {

    private val eventSender = eventSender

    override fun renderViewEffect(state: MenuViewState) {
        // Only list configurations are rendered here; any other MenuScreenState throws a
        // ClassCastException.
        val menuConfiguration = state.menuConfiguration as MenuScreenState.ListScreen
        val animator = view.animator
        // With 2 children and 4 pages, subList(2, 4) inflates and renders pages 3 and 4. Pages
        // that already have a view are not rendered again with the new state.
        if (animator.childCount < menuConfiguration.pages.size) {
            // only the pages that have no view yet are inflated and added
            menuConfiguration
                    .pages
                    .subList(animator.childCount, menuConfiguration.pages.size)
                    .map { page ->
                        animator.addView(View.inflate(animator.context, R.layout.levelup_order_ahead_menu_list_page, null).apply {
                            val factory = MenuViewHolderFactory(eventSender)
                            val adapter = ListAdapter(factory, rx1Schedulers)
                            MenuListView(this, adapter).render(page)
                        })
                    }
        } else if (animator.childCount > menuConfiguration.pages.size) {
            // With 4 children and 2 pages, this removes 2 views starting at index 2, dropping the
            // trailing pages.
            animator.removeViews(menuConfiguration.pages.size,
                    animator.childCount - menuConfiguration.pages.size)
        }
        // ViewAnimator wraps out-of-range values: an index at or above childCount shows child 0,
        // and a negative index shows the last child.
        animator.displayedChild = menuConfiguration.pageIndex
    }

    override fun onViewAction(event: MenuEvent) {
        eventSender.invoke(event)
    }
}
