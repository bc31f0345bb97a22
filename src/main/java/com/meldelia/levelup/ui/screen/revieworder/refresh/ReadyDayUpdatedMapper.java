package com.meldelia.levelup.ui.screen.revieworder.refresh;

import rx.functions.Func1;

/**
 * Emits a fixed Unchanged value whatever configuration was saved.
 */
final class ReadyDayUpdatedMapper<T, R> implements Func1<T, R> {
    public static final ReadyDayUpdatedMapper INSTANCE = new ReadyDayUpdatedMapper();

    ReadyDayUpdatedMapper() {
    }

    @Override
    public final Object call(Object o) {
        return ReviewOrderUpdate.Unchanged.INSTANCE;
    }
}
