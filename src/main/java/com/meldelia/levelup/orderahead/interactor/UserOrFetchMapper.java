package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.User;

/**
 * A null local user triggers a remote load; otherwise the stored user is emitted.
 */
final class UserOrFetchMapper implements g.c.f_2 {
    private final CurrentUserFetcher owner;

    @Override
    public final Object a(Object any) {
        CurrentUserFetcher currentUserFetcher = owner;
        User user = (User) any;
        if (user == null) {
            // Only non-null, successful results are kept, unwrapped and saved before being
            // emitted.
            return currentUserFetcher.orderAheadRepository.loadRemoteUser().b(NonNullResultPredicate.INSTANCE)
                    .b(UserResultSuccessCheck.INSTANCE).e(ResultPayloadExtractor.INSTANCE)
                    .b((g.c.b_2<User>) currentUserFetcher.orderAheadRepository::saveUser);
        }
        return g.f_2.b(user);
    }

    UserOrFetchMapper(CurrentUserFetcher owner) {
        this.owner = owner;
    }
}
