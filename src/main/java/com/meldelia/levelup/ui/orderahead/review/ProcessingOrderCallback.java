/*
 * Subscriber to the order status stream that forwards each event to ProcessingOrderPresenter. Its
 * onStart runs when it is subscribed and makes the presenter store it and place the order, so
 * subscribing starts the whole flow. Results go to onStatus and errors to onStatusError.
 */
package com.meldelia.levelup.ui.orderahead.review;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.data.request.ApiResult;

import rx.Subscriber;

/**
 * Hands the order's status to the {@link ProcessingOrderPresenter}.
 */
public final class ProcessingOrderCallback extends Subscriber<ApiResult<CompletedOrder>> {

    @NonNull
    private final ProcessingOrderPresenter presenter;

    public ProcessingOrderCallback(@NonNull final ProcessingOrderPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        presenter.onStatusSubscribed(this);
    }

    @Override
    public void onNext(final ApiResult<CompletedOrder> result) {
        presenter.onStatus(result);
    }

    @Override
    public void onError(final Throwable e) {
        presenter.onStatusError(e);
    }

    @Override
    public void onCompleted() {
    }
}
