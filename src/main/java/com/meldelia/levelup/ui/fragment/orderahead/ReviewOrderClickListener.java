package com.meldelia.levelup.ui.fragment.orderahead;

import android.view.View;

/**
 * Forwards clicks to the {@link RefreshHandler} it was created with.
 */
final class ReviewOrderClickListener implements View.OnClickListener {

    private final RefreshHandler fragment;

    ReviewOrderClickListener(final RefreshHandler fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Every click asks for a refresh; the view that was clicked is not used.
        fragment.refresh();
    }
}
