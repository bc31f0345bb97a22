/*
 * Rx function that wraps each AppConstants response in a SuccessState. AppConstantsUseCase applies
 * it to every item of a fetch.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.core.model.AppConstants;

import rx.functions.Func1;

final class SuccessStateMapper implements Func1 {
    public static final SuccessStateMapper INSTANCE = new SuccessStateMapper();

    @Override
    public final Object call(Object obj) {
        return new AppConstantsState.SuccessState((AppConstants) obj);
    }

    SuccessStateMapper() {

    }
}
