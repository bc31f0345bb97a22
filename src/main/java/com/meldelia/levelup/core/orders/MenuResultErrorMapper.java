/*
 * Wraps a Throwable in MenuRepository.MenuResult.Error; MenuResultTransformer hands the shared
 * INSTANCE to onErrorReturnWith for the error side of a menu request.
 */
package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MenuResultErrorMapper extends Lambda implements kotlin.jvm.functions.Function1
{
    public static final MenuResultErrorMapper INSTANCE = new MenuResultErrorMapper();

    @Override
    public final Object invoke(Object o)
    {
        Throwable throwable = (Throwable) o;
        // A null Throwable throws here, so an Error is never built around null.
        Intrinsics.checkParameterIsNotNull(throwable, "it");
        MenuRepository.MenuResult menuresult = (MenuRepository.MenuResult) new MenuRepository.MenuResult.Error(throwable);
        return menuresult;
    }


    MenuResultErrorMapper()
    {
        super(1);
    }
}
