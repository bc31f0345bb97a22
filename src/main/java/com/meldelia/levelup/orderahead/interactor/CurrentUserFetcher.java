/*
 * Use case giving the current user. The locally stored user is read, buffered against backpressure
 * and moved to the computation pool, then each emission goes to a mapper that replaces a null user
 * with a remotely loaded one.
 */
package com.meldelia.levelup.orderahead.interactor;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.data.repository.OrderAheadRepository;
import com.meldelia.levelup.loaders.SubscribableUseCase;

public final class CurrentUserFetcher extends SubscribableUseCase<User> {
    final OrderAheadRepository orderAheadRepository;

    public CurrentUserFetcher(OrderAheadRepository orderAheadRepository) {
        this.orderAheadRepository = orderAheadRepository;
    }

    @Override
    public final rx.Observable<User> buildObservable() {
        return this.orderAheadRepository.loadLocalUser().onBackpressureBuffer().observeOn(rx.schedulers.Schedulers.computation()).flatMap(new UserOrFetchMapper(this));
    }
}
