package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.loaders.LocationState
import g.c.f_2

private object LoadingStateMapper : f_2<Any, Any>
{
    /**
     * Every input, whatever its value, becomes the loading state.
     */
    override fun a(input: Any) = LocationState.LoadingState
}
