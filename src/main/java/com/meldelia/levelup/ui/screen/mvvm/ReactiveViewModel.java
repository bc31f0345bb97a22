package com.meldelia.levelup.ui.screen.mvvm;

import android.arch.lifecycle.ViewModel;

import rx.subjects.PublishSubject;

/**
 * A ViewModel with an Rx subject for hooking into events that come
 * from the view.
 *
 * @param <E> The type of the events being sent from views, which this ViewModel
 * can respond to.
 */
public abstract class ReactiveViewModel<E> extends ViewModel {
    /**
     * The subject holding the incoming events from the view.
     */
    protected final PublishSubject<E> viewEvents = PublishSubject.create();

    /**
     * Sends an event from the UI to this ViewModel.
     *
     * @param event The event to send.
     */
    public final void sendEvent(final E event) {
        // Each event goes straight to the subject's subscribers on the calling thread, so
        // subclasses observe events through this field.
        viewEvents.onNext(event);
    }
}
