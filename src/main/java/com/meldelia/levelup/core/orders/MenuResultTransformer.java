package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.net.api.ObservableExtensions;

import io.b.c.e_2;
import io.b.n;
import io.b.p;
import io.b.q;

final class MenuResultTransformer<Upstream, Downstream> implements q<Menu, MenuRepository.MenuResult> {

    public static final MenuResultTransformer INSTANCE = new MenuResultTransformer();

    @Override
    public final p a(n source) {
        Intrinsics.checkParameterIsNotNull(source, "source");

        // Each menu maps one-to-one to a Success.
        n<MenuRepository.MenuResult> mapped = source.b((e_2<? super Menu, ? extends MenuRepository.MenuResult>)(new e_2<Menu, MenuRepository.MenuResult>() {
            @Override
            public final MenuRepository.MenuResult a(final Menu it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return new MenuRepository.MenuResult.Success(it);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(mapped, "source.map<Result> { Result.Success(it) }");

        // Errors from upstream are caught here and emitted as Error values rather than ending the
        // stream with a failure.
        return (p) ObservableExtensions.onErrorReturnWith(mapped,
                (c.e.a.b_2) MenuResultErrorMapper.INSTANCE);
    }
}
