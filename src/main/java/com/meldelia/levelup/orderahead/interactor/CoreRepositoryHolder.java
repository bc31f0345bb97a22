package com.meldelia.levelup.orderahead.interactor;

import c.e.b.h;

import com.meldelia.levelup.core.orders.MenuRepository;

/**
 * Keeps the menu repository given, checked for null.
 */
public class CoreRepositoryHolder {
    private final MenuRepository repository;

    public CoreRepositoryHolder(final MenuRepository repository) {
        h.b(repository, "repository");
        this.repository = repository;
    }
}
