/*
 * Rx predicate for FavoriteLocationsUseCase that keeps only non-null core model Location items. It
 * drops the nulls that failed loads were turned into.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.Location;

import rx.functions.Func1;

final class NonNullLocationFilter implements Func1 {
    public static final NonNullLocationFilter INSTANCE = new NonNullLocationFilter();

    @Override
    public final Object call(Object obj) {

        boolean flag;
        if ((Location) obj != null)
            flag = true;
        else
            flag = false;
        return flag;
    }

    NonNullLocationFilter() {
    }
}
