package com.meldelia.levelup.ui.screen.mvvm;

import android.view.View;

import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.ui.activity.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

/**
 * A base Activity for setting up an MVVM architecture with Rx.
 *
 * @param <E> The type of the events that come from the view.
 * @param <VM> The ViewModel that listens to these events.
 */
public abstract class MvvmActivity<E, VM extends ReactiveViewModel<E>> extends BaseActivity {

    /**
     * Holds subscriptions, which are cleared in onStop().
     */
    protected final rx.subscriptions.CompositeSubscription disposables = new rx.subscriptions.CompositeSubscription();

    /**
     * A helper for accessing Rx Schedulers.
     */
    public final SchedulerProvider schedulers;

    /**
     * Null until onStart() runs, so calls to getViewModel() or sendEvent() before then reach the
     * null check.
     */
    protected VM viewModel;
    /**
     * Created lazily on the first findCachedView call and never cleared, so cached views outlive
     * layout changes.
     */
    private HashMap viewIdCache;

    /**
     * The scheduler provider is fetched once at construction and kept for the life of the
     * Activity.
     */
    public MvvmActivity() {
        final SchedulerProvider provider = Schedulers.getProvider();
        // Fails fast if the provider lookup returned null instead of storing a null.
        Intrinsics.areEqual(provider, "LevelUpSchedulerFactory.getSchedulers()");
        schedulers = provider;
    }

    /**
     * Create and return a ViewModel.
     *
     * @return A viewModel.
     */
    protected abstract VM createViewModel();

    /**
     * Set up the views for this Activity.
     */
    protected abstract void initViews();

    /**
     * @return The ViewModel created in onStart().
     */
    public final VM getViewModel() {
        final VM model = viewModel;
        if (model == null) {
            // Reached when viewModel is still null before onStart(); the null check is meant to
            // stop a null from being returned.
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        return model;
    }

    /**
     * Sends an event to the ViewModel.
     *
     * @param event The event to send
     */
    public final void sendEvent(final E event) {
        final VM model = viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        }
        model.sendEvent(event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new ViewModel is made on every start, and initViews() runs after it so views can bind
        // to it.
        viewModel = createViewModel();
        initViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Subscriptions are dropped on every stop, so anything added to disposables must be set up
        // again on the next onStart().
        disposables.clear();
    }

    /**
     * Finds a cached view by id.  Like findViewById, but caches.
     *
     * @param viewId The view id.
     * @return The view that was found.
     */
    public View findCachedView(final int viewId) {
        // Keys are boxed view ids, so the same id always maps to one cache entry.
        if (viewIdCache == null) {
            viewIdCache = new HashMap();
        }

        View view = (View) viewIdCache.get(viewId);
        // A missing view is stored as null, so a lookup for that id is repeated on every call
        // until it is found.
        if (view == null) {
            view = findViewById(viewId);
            viewIdCache.put(viewId, view);
        }

        return view;
    }
}
