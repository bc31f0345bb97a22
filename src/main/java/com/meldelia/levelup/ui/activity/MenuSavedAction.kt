/*
 * An RxJava action that ignores the value it receives and hands the menu captured at construction
 * to OrderAheadActivity.applyMenu.
 */
package com.meldelia.levelup.ui.activity

import com.meldelia.levelup.core.model.orderahead.Menu
import rx.functions.Action1

/**
 * Once the location's menu is cached, shows it.
 */
internal class MenuSavedAction(private val activity: OrderAheadActivity,
                               private val menu: Menu) : Action1<Any?> {

    override fun call(ignored: Any?) {
        activity.applyMenu(menu)
    }
}
