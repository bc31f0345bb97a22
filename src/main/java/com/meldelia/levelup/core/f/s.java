package com.meldelia.levelup.core.f;

import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * String helpers under a short name.
 */
public final class s {

    /**
     * @return the parts joined by the separator, such as "Cheese, Bacon"
     */
    @NonNull
    public static String a(@NonNull final String separator, @NonNull final Iterable<?> parts) {
        return TextUtils.join(separator, parts);
    }

    private s() {
    }
}
