package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.SubscribableUseCase;

/**
 * Loads a user by id and stores it locally when the load succeeds.
 */
public final class UserLookupFetcher extends SubscribableUseCase<ApiResult<User>> {
    final OrderAheadRepository orderAheadRepository;
    private final String userId;

    public UserLookupFetcher(OrderAheadRepository orderAheadRepository, String userId) {
        this.orderAheadRepository = orderAheadRepository;
        this.userId = userId;
    }

    @Override
    public final g.f_2<ApiResult<User>> buildObservable() {
        // Each loaded result goes through the refresh step before it is emitted.
        return this.orderAheadRepository.loadUser(this.userId).c(userRefreshTransform());
    }

    private g.c.f_2<ApiResult<User>, g.f_2<ApiResult<User>>> userRefreshTransform() {
        return new g.c.f_2<ApiResult<User>, g.f_2<ApiResult<User>>>() {
            @Override
            public final g.f_2<ApiResult<User>> a(final ApiResult<User> apiResult) {
                // Failed results are passed on unchanged and nothing is saved.
                if (!apiResult.response.isSuccessful()) {
                    return g.f_2.b(apiResult);
                }
                // Saves the fetched user, then passes the original result on.
                return UserLookupFetcher.this.orderAheadRepository.saveUser(apiResult.data).e(new g.c.f_2<Object, ApiResult<User>>() {
                    @Override
                    public final ApiResult<User> a(Object ignored) {
                        return apiResult;
                    }
                });
            }
        };
    }
}
