/*
 * Turns a stream of AppConstantsRequest values into AppConstantsState values by calling the
 * repository's app-constants API once per request through flatMap. Each response becomes a
 * SuccessState, and a failed call becomes an ErrorState inside that request's own inner stream, so
 * one failure does not end the outer stream. An error in the upstream itself is replaced by a
 * final ErrorState, after which the stream completes.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.data.repository.AppConstantsRepository;
import com.meldelia.levelup.i.RxInterop;

import rx.Observable;
import rx.functions.Func1;

/**
 * Builds the logic for fetching {@code AppConstants}
 */
public class AppConstantsUseCase {

    private final AppConstantsRepository repository;

    public final Observable.Transformer<AppConstantsRequest, AppConstantsState> createTransformer() {

        return new Observable.Transformer() {
            @Override
            public final Object call(Object obj) {
                return ((Observable) obj)
                        .flatMap(new Func1() {
                            @Override
                            public final Object call(Object obj) {
                                // Errors are handled here, inside this request's inner observable.
                                // Because flatMap merges the inner streams, results for requests
                                // that overlap in time may arrive in a different order than the
                                // requests.
                                return RxInterop.toV1Observable(repository.appConstantsApi.appConstants(((AppConstantsRequest) obj).accountId, ((AppConstantsRequest) obj).apiKey))
                                        .map((Func1) SuccessStateMapper.INSTANCE)
                                        .onErrorReturn((Func1) FetchErrorMapper.INSTANCE);
                            }
                        }).onErrorReturn((Func1) ErrorStateMapper.INSTANCE);
            }
        };
    }

    public AppConstantsUseCase(AppConstantsRepository repository) {
        this.repository = repository;
    }
}
