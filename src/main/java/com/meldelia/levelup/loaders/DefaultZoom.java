package com.meldelia.levelup.loaders;

/** Provides a default zoom level. */
/* package */ final class DefaultZoom implements g.c.f_2<Object, Float> {
    @Override
    public final Float a(final Object pAny) {
        // Ignores its input and always returns 13.
        return 13f;
    }

    static final g.c.f_2<Object, Float> instance = new DefaultZoom();

    // Suppress default constructor for noninstantiability
    private DefaultZoom() {}
}
