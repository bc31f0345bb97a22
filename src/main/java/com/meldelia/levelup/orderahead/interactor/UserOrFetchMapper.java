/*
 * Passes a locally found user straight through. When the local user is null, it loads the user
 * remotely, keeps only non-null successful results, takes their data and saves it, then emits
 * whatever the save returns. A failed remote load therefore emits nothing.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.User;

final class UserOrFetchMapper implements rx.functions.Func1 {
    private final CurrentUserFetcher owner;

    @Override
    public final Object call(Object any) {
        CurrentUserFetcher currentUserFetcher = owner;
        User user = (User) any;
        if (user == null) {
            return currentUserFetcher.orderAheadRepository.loadRemoteUser().filter(NonNullResultPredicate.INSTANCE)
                    .filter(UserResultSuccessCheck.INSTANCE).map(ResultPayloadExtractor.INSTANCE)
                    .flatMap((rx.functions.Func1<User, rx.Observable<User>>) currentUserFetcher.orderAheadRepository::saveUser);
        }
        return rx.Observable.just(user);
    }

    UserOrFetchMapper(CurrentUserFetcher owner) {
        this.owner = owner;
    }
}
