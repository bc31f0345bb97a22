package com.meldelia.levelup.loaders;

import c.e.b.h;

import com.meldelia.levelup.data.repository.AccessTokenRepository;

/** Holds an {@link AccessTokenRepository}. */
public class LocationRepositoryHolder {

    public LocationRepositoryHolder(final AccessTokenRepository pRepository) {
        // Rejects a null repository when the object is built.
        h.b(pRepository, "repository");
        mRepository = pRepository;
    }

    private final AccessTokenRepository mRepository;

}
