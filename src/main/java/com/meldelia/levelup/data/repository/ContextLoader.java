/*
 * Keeps a context and, on each load() call, builds a new LocationRepository from a permission
 * checker and a fused location client both made from that context.
 */
package com.meldelia.levelup.data.repository;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.location.FusedLocationProviderClient;

/**
 * Builds the device {@link LocationRepository} for a context.
 */
public final class ContextLoader {

    @NonNull
    private final Context context;

    public ContextLoader(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Nothing is cached, so every call creates new collaborators. The context is held for this
     * object's whole lifetime.
     */
    @NonNull
    public final LocationRepository load() {
        return new LocationRepository(new ContextPermissionChecker(context),
                new FusedLocationProviderClient(context));
    }
}
