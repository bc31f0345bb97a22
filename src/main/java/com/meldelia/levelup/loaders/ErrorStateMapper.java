/*
 * Rx function used as the outer onErrorReturn in AppConstantsUseCase, turning an upstream
 * Throwable into an ErrorState.
 */
package com.meldelia.levelup.loaders;

import rx.functions.Func1;

final class ErrorStateMapper implements Func1 {
    public static final ErrorStateMapper INSTANCE = new ErrorStateMapper();

    @Override
    public final Object call(Object obj) {
        return AppConstantsState.StateFactory.fromThrowable((Throwable) obj);
    }

    ErrorStateMapper() {

    }
}
