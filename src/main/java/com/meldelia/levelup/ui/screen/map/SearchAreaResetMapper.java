package com.meldelia.levelup.ui.screen.map;

/**
 * Maps any input to a reducer that resets the search-area flag.
 */
final class SearchAreaResetMapper<T, R> implements g.c.f_2<T, R> {
    public static final SearchAreaResetMapper INSTANCE = new SearchAreaResetMapper<>();

    @Override
    public final Object a(Object it) {
        return new SearchAreaResetState();
    }

}
