package com.meldelia.levelup.di;

import java.util.List;

/**
 * Koin module declarations for the core SDK.
 */
public final class LevelUpModules implements ModuleProvider {

    /**
     * Both module bodies are built once, when this provider is constructed, so every call to
     * modules() returns this same list in this order.
     */
    private final List<c.e.a.a_2<org.koin.b.a.a_2>> modules = c.a.g_2.b(new c.e.a.a_2[]{
            org.koin.b.c.a_2.a(
                    "",
                    (c.e.a.b_2) new ApiModule(this)
            ),
            org.koin.b.c.a_2.a(
                    "",
                    (c.e.a.b_2) CoreModule.INSTANCE
            )
    });


    @Override public final List<c.e.a.a_2<org.koin.b.a.a_2>> modules() {
        return modules;
    }
}
