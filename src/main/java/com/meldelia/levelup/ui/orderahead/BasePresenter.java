package com.meldelia.levelup.ui.orderahead;

/**
 * A presenter that a view attaches to while it is shown.
 *
 * @param <V> the view it presents to.
 */
public abstract class BasePresenter<V> {

    /**
     * The view is shown: start presenting to it.
     */
    public abstract void attachView(V view);

    /**
     * The view is gone: stop presenting and drop what was started for it.
     */
    public abstract void reset();
}
