/*
 * Upserts one user's row, keyed on the id column, through the repository's application context. It
 * then returns the same User, so a flatMap can emit it after the write.
 */
package com.meldelia.levelup.data.repository;

import android.content.ContentValues;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.storage.provider.ContentValuesUtils;
import com.meldelia.levelup.core.storage.provider.UserContract;

import java.util.concurrent.Callable;

/**
 * Callable for saving a user.
 */
final class UserSaver implements Callable<User> {

    @NonNull
    private final OrderAheadRepository repository;


    @NonNull
    private final User user;

    UserSaver(@NonNull final OrderAheadRepository repository,@NonNull final User user) {
        this.repository = repository;
        this.user = user;
    }

    @Override
    public final User call() {
        // Runs on whatever thread calls it, and the values are built fresh on each call.
        final ContentValues      values = UserContract.toContentValues(user);

        ContentValuesUtils.upsert(repository.context, UserContract.getContentUri
                (repository.context), values, "id");

        return user;
    }
}
