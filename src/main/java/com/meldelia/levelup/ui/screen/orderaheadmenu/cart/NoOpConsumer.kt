package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.reactivex.functions.Consumer

/**
 * Consumer that does nothing.
 */
object NoOpConsumer : Consumer<Any> {
    /**
     * Ignores every value given to it, including results it is only subscribed for.
     */
    override fun accept(t: Any) = Unit
}
