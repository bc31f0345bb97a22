/*
 * Holds a menu repository given at construction, which throws if it is null; the reference is
 * private and final.
 */
package com.meldelia.levelup.orderahead.interactor;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.orders.MenuRepository;

public class CoreRepositoryHolder {
    private final MenuRepository repository;

    public CoreRepositoryHolder(final MenuRepository repository) {
        Intrinsics.checkParameterIsNotNull(repository, "repository");
        this.repository = repository;
    }
}
