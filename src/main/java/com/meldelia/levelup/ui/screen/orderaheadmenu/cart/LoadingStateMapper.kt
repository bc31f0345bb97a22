/*
 * Maps any input, which it ignores, to the single loading location state.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu.cart

import com.meldelia.levelup.loaders.LocationState
import rx.functions.Func1

private object LoadingStateMapper : Func1<Any, Any>
{
    override fun call(input: Any) = LocationState.LoadingState.INSTANCE
}
