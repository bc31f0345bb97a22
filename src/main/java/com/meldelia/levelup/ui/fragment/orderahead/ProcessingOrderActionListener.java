/*
 * Click handler for one entry on the processing order screen. It reads the presenter from the
 * fragment at click time rather than at construction, so it uses whatever presenter and order mode
 * are current when clicked.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

import com.meldelia.levelup.ui.orderahead.review.OrderMode;
import com.meldelia.levelup.ui.orderahead.review.ProcessingOrderPresenter;

/**
 * Passes the entry id to the presenter's listener, depending on the presenter's {@link OrderMode}.
 */
public final class ProcessingOrderActionListener implements View.OnClickListener {

    private final ProcessingOrderFragment fragment;
    private final String entryId;

    public ProcessingOrderActionListener(final ProcessingOrderFragment fragment, final String entryId) {
        this.fragment = fragment;
        this.entryId = entryId;
    }

    @Override
    public void onClick(final View view) {
        final ProcessingOrderPresenter presenter = this.fragment.presenter;
        // Only ORDER_AHEAD goes to onOrderAheadAction; every other mode falls through to
        // onOtherOrderAction.
        if (presenter.orderMode == OrderMode.ORDER_AHEAD) {
            presenter.listener.onOrderAheadAction(entryId);
            return;
        }
        presenter.listener.onOtherOrderAction(entryId);
    }
}
