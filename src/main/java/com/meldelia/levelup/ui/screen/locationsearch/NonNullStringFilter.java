/*
 * A predicate that passes only non-null values, so pages without a next link add nothing to
 * nextPageLinks.
 */
package com.meldelia.levelup.ui.screen.locationsearch;

import rx.functions.Func1;

final class NonNullStringFilter<T, R> implements Func1 {
    public static final NonNullStringFilter INSTANCE = new NonNullStringFilter();

    public final Object call(Object it) {
        return (String) it != null;
    }

    NonNullStringFilter() {
    }
}
