package com.meldelia.levelup.ui.viewstate.observer;

import android.support.annotation.NonNull;

/**
 * A view that renders the states of a screen and hands the actions of its user on.
 *
 * @param <S> the view state rendered
 * @param <A> the view action handed on
 */
public interface ViewStateObserver<S, A> {

    /**
     * Hands on an action of the user.
     */
    void onViewAction(@NonNull A action);

    /**
     * Runs the effect of a new state.
     */
    void renderViewEffect(@NonNull S state);
}
