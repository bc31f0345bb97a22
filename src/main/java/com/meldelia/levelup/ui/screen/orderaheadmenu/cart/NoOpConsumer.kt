package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import io.b.c.d_2

/**
 * Consumer that does nothing.
 */
object NoOpConsumer : d_2<Any> {
    /**
     * Ignores every value given to it, including results it is only subscribed for.
     */
    override fun a(t: Any) = Unit
}
