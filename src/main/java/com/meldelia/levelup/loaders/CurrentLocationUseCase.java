/*
 * Reduces the repository's location stream to a single LocationState: the first non-null location
 * becomes a success state, and a denied location permission becomes the loading state.
 */
package com.meldelia.levelup.loaders;

import android.support.annotation.NonNull;

import com.meldelia.levelup.data.repository.LocationRepository;

import rx.Observable;
import rx.functions.Func1;

public class CurrentLocationUseCase {

    @NonNull
    private final LocationRepository repository;

    public CurrentLocationUseCase(@NonNull final LocationRepository repository) {
        this.repository = repository;
    }

    @NonNull
    public final Observable<LocationState> observe() {
        // takeFirst emits only the first non-null location and then completes, so later updates
        // are ignored. If the source completes without any non-null location, no state is emitted.
        Observable<LocationState> result = repository.observeLocation()
                .takeFirst((Func1) LocationPresentFilter.INSTANCE)
                .map((Func1) LocationToState.INSTANCE)
                .onErrorReturn((Func1) LocationErrorHandler.INSTANCE);

        return result;
    }

}
