/*
 * Replaces each emission with ReadyTimeUpdated holding the constructor's date, so the requested
 * time is reported rather than the reloaded one.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import java.util.Date;

import rx.functions.Func1;

final class ReadyTimeUpdatedMapper<T, R> implements Func1<T, R> {
    final Date readyTime;

    ReadyTimeUpdatedMapper(Date date) {
        this.readyTime = date;
    }

    @Override
    public final Object call(Object o) {
        return new ReviewOrderUpdate.ReadyTimeUpdated(this.readyTime);
    }
}
