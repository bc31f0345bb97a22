/*
 * Loads a user by the id given at construction. When the load succeeds, the user is stored locally
 * before the result is passed on. Failed results skip the save and reach the subscriber unchanged.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.data.request.ApiResult;
import com.meldelia.levelup.loaders.SubscribableUseCase;

public final class UserLookupFetcher extends SubscribableUseCase<ApiResult<User>> {
    final OrderAheadRepository orderAheadRepository;
    private final String userId;

    public UserLookupFetcher(OrderAheadRepository orderAheadRepository, String userId) {
        this.orderAheadRepository = orderAheadRepository;
        this.userId = userId;
    }

    @Override
    public final rx.Observable<ApiResult<User>> buildObservable() {
        return this.orderAheadRepository.loadUser(this.userId).flatMap(userRefreshTransform());
    }

    /**
     * Builds a new function on each call; it holds this fetcher so it can reach the repository's
     * save call.
     */
    private rx.functions.Func1<ApiResult<User>, rx.Observable<ApiResult<User>>> userRefreshTransform() {
        return new rx.functions.Func1<ApiResult<User>, rx.Observable<ApiResult<User>>>() {
            @Override
            public final rx.Observable<ApiResult<User>> call(final ApiResult<User> apiResult) {
                // Failures are emitted as they are and never reach the save call.
                if (!apiResult.response.isSuccessful()) {
                    return rx.Observable.just(apiResult);
                }
                // Saves the fetched user, then passes the original result on.
                return UserLookupFetcher.this.orderAheadRepository.saveUser(apiResult.data).map(new rx.functions.Func1<Object, ApiResult<User>>() {
                    @Override
                    public final ApiResult<User> call(Object ignored) {
                        // The save's own value is dropped, and one original result is emitted for
                        // each value the save emits.
                        return apiResult;
                    }
                });
            }
        };
    }
}
