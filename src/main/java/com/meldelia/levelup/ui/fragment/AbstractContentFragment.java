/*
 * Lets a fragment hide its view while its content loads. setContentLoading hides the view and
 * marks it as loading; onStart shows it again and clears the mark, so the loading state never
 * outlasts the next start. setContentShown and requireView both go through getView.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A fragment whose content is hidden while it loads.
 */
public abstract class AbstractContentFragment extends Fragment {

    /**
     * Shows or hides the fragment's view; does nothing before the view exists.
     */
    public void setContentShown(final boolean shown) {
        final View view = getView();
        if (null != view) {
            // INVISIBLE rather than GONE, so the view keeps its space in the layout.
            view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * True from {@link #setContentLoading(boolean)} until the fragment starts.
     */
    private boolean contentLoading;

    /**
     * Puts the content in its loading state, hidden; the loading state is cleared when the
     * fragment starts.
     */
    public void setContentLoading(final boolean loading) {
        contentLoading = loading;
        setContentShown(!loading);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a fragment marked as loading is shown here; one hidden with setContentShown(false)
        // stays hidden.
        if (contentLoading) {
            contentLoading = false;
            setContentShown(true);
        }
    }

    /**
     * Returns the fragment's view; throws if it has none yet.
     */
    @NonNull
    public final View requireView() {
        final View view = getView();
        if (null == view) {
            // The message names the fragment, to tell which one had no view.
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }
}
