package com.meldelia.levelup.ui.screen.map;

/**
 * Equality test that suppresses re-emitting an identical view state.
 */
final class ViewStateEquality<T1, T2, R> implements g.c.g_2 {
    public static final ViewStateEquality INSTANCE = new ViewStateEquality<>();

    @Override
    public final Object a(Object old, Object current) {
        return c.e.b.h.a((MapViewState) old, (MapViewState) current);
    }

}
