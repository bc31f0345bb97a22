/*
 * Adapts View.OnClickListener to a handler keyed by an int id. Each listener holds one handler and
 * a fixed source id, and every click forwards only that id and drops the View, so one handler can
 * serve many views.
 */
package com.meldelia.levelup.ui.binding.callback;

import android.view.View;

/**
 * A click listener of a bound layout that hands the click to its binding with the id of its
 * source.
 */
public final class ClickListener implements View.OnClickListener {

    /**
     * The binding that handles the clicks of its views.
     */
    public interface ClickHandler {
        void onClick(int sourceId);
    }

    private final ClickHandler handler;
    private final int sourceId;

    public ClickListener(final ClickHandler handler, final int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void onClick(final View view) {
        handler.onClick(sourceId);
    }
}
