/*
 * Maps the my-location isEmpty flag, whatever its value, to a new SearchAreaResetState.
 */
package com.meldelia.levelup.ui.screen.map;

final class SearchAreaResetMapper<T, R> implements rx.functions.Func1<T, R> {
    public static final SearchAreaResetMapper INSTANCE = new SearchAreaResetMapper<>();

    @Override
    public final Object call(Object it) {
        return new SearchAreaResetState();
    }

}
