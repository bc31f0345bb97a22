package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.data.repository.LocationRepository2;

/**
 * Holds a {@link LocationRepository2}.
 */
public class RepositoryHolder {
    /**
     * Marked non-null; the constructor does not check, so callers must pass a repository.
     */
    @NonNull
    private final LocationRepository2 repository;

    /**
     * Constructor.
     * @param repository repository to hold.
     */
    public RepositoryHolder(final LocationRepository2 repository) {
        this.repository = repository;
    }
}
