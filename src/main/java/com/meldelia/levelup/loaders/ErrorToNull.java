/*
 * Kotlin one-argument function that ignores its input and always returns null, used to stand in
 * for failed location loads.
 */
package com.meldelia.levelup.loaders;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class ErrorToNull extends Lambda implements Function1 {
    public static final ErrorToNull INSTANCE = new ErrorToNull();

    @Override
    public final Object invoke(Object obj) {
        return null;
    }

    ErrorToNull() {
        super(1);
    }
}
