/*
 * Converts a Single of Menu into a Single of MenuResult. MenuRepository.fetchLinkedMenu composes
 * its menu request with the shared INSTANCE, each emitted menu becomes MenuResult.Success, and
 * MenuResultErrorMapper is supplied for the error side.
 */
package com.meldelia.levelup.core.orders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.net.api.ObservableExtensions;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;

final class MenuResultTransformer<Upstream, Downstream> implements SingleTransformer<Menu, MenuRepository.MenuResult> {

    public static final MenuResultTransformer INSTANCE = new MenuResultTransformer();

    @Override
    public final SingleSource apply(Single source) {
        Intrinsics.checkParameterIsNotNull(source, "source");

        // RxJava map runs only on successful emissions, so this step never produces the Error
        // variant.
        Single<MenuRepository.MenuResult> mapped = source.map((Function<? super Menu, ? extends MenuRepository.MenuResult>)(new Function<Menu, MenuRepository.MenuResult>() {
            @Override
            public final MenuRepository.MenuResult apply(final Menu it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                return new MenuRepository.MenuResult.Success(it);
            }
        }));
        Intrinsics.checkExpressionValueIsNotNull(mapped, "source.map<Result> { Result.Success(it) }");

        // The mapped stream carries errors from the request and from the Success mapping alike
        // into onErrorReturnWith, together with MenuResultErrorMapper, which builds the Error
        // variant.
        return (SingleSource) ObservableExtensions.onErrorReturnWith(mapped,
                (kotlin.jvm.functions.Function1) MenuResultErrorMapper.INSTANCE);
    }
}
