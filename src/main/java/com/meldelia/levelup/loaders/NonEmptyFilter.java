/*
 * Filter predicate that passes only non-empty lists. A null input throws when it is checked.
 */
package com.meldelia.levelup.loaders;

import java.util.Collection;
import java.util.List;

final class NonEmptyFilter<T, R> implements rx.functions.Func1 {
    public static final NonEmptyFilter INSTANCE = new NonEmptyFilter();

    @Override
    public final Object call(Object p1) {
        List list = (List) p1;
        return !((Collection) list).isEmpty();
    }
}
