/*
 * Builds keys by prefixing a name with the owner's fully qualified class name.
 */
package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Names the keys of intent extras, arguments and saved state so that they can't clash between
 * classes.
 */
public final class ExtraKeys {

    /**
     * @return the key {@code name} of {@code owner}
     */
    @NonNull
    public static String createKey(@NonNull final Class<?> owner, @NonNull final String name) {
        // Owner com.example.Foo with name "id" gives "com.example.Foo.id". getName writes nested
        // classes with '$', so the prefix of a nested class differs from that of its outer class.
        return owner.getName() + "." + name;
    }

    private ExtraKeys() {
    }
}
