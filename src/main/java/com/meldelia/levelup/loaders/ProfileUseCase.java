/*
 * Holds a PermissionRequirements instance given at construction in a final field; the class
 * declares no other members.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.data.repository.PermissionRequirements;

public class ProfileUseCase {

    @NonNull
    private final PermissionRequirements repository;

    public ProfileUseCase(@NonNull final PermissionRequirements repository) {
        this.repository = repository;
    }
}
