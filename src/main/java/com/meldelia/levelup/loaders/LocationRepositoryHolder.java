/*
 * Keeps a non-null access token repository. The check runs on construction and fails with an error
 * naming "repository". The field is private and final.
 */
package com.meldelia.levelup.loaders;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.data.repository.AccessTokenRepository;

/** Holds an {@link AccessTokenRepository}. */
public class LocationRepositoryHolder {

    public LocationRepositoryHolder(final AccessTokenRepository pRepository) {
        Intrinsics.checkParameterIsNotNull(pRepository, "repository");
        mRepository = pRepository;
    }

    private final AccessTokenRepository mRepository;

}
