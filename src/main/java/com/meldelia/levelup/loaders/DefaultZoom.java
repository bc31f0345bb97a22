package com.meldelia.levelup.loaders;

/** Provides a default zoom level. */
/* package */ final class DefaultZoom implements rx.functions.Func1<Object, Float> {
    @Override
    public final Float call(final Object pAny) {
        // Ignores its input and always returns 13.
        return 13f;
    }

    static final rx.functions.Func1<Object, Float> instance = new DefaultZoom();

    // Suppress default constructor for noninstantiability
    private DefaultZoom() {}
}
