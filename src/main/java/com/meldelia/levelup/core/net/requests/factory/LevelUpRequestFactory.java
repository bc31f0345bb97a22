/*
 * A concrete ApiRequestFactory with no methods of its own; its public context and converter fields
 * are what callers use.
 */
package com.meldelia.levelup.core.net.requests.factory;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.net.JsonConverter;

/**
 * The factory for requests that callers build themselves from its context and token retriever.
 */
public final class LevelUpRequestFactory extends ApiRequestFactory {

    public LevelUpRequestFactory(@NonNull final Context context,
            @NonNull final JsonConverter converter) {
        super(context, converter);
    }
}
