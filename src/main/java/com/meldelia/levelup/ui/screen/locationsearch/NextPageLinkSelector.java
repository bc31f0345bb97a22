/*
 * Extracts each LocationList page's next-page link. getResult2 then drops null links with
 * NonNullStringFilter, so only real links reach nextPageLinks.
 */
package com.meldelia.levelup.ui.screen.locationsearch;

import com.meldelia.levelup.core.model.LocationList;

import kotlin.jvm.internal.Intrinsics;

import rx.functions.Func1;

final class NextPageLinkSelector<T, R> implements Func1 {
    public static final NextPageLinkSelector INSTANCE = new NextPageLinkSelector();

    public final Object call(Object it) {
        LocationList it1 = (LocationList) it;
        Intrinsics.checkExpressionValueIsNotNull(it1, "it");
        return it1.getNextPageLink();
    }

    NextPageLinkSelector() {
    }
}
