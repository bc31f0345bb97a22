package com.meldelia.levelup.h;

final class TerminateAction implements rx.functions.Action0 {
    private final LazySource lazySource;

    TerminateAction(LazySource lazySource) {
        this.lazySource = lazySource;
    }

    @Override // rx.functions.Action0
    public final void call() {
        TerminateAction terminateAction = TerminateAction.this;
        // Order matters: stop, abandon and reset the loader before removing the listener, then drop the
        // subscriber so it is not retained.
        terminateAction.lazySource.source.stopLoading();
        this.lazySource.source.abandon();
        this.lazySource.source.reset();
        this.lazySource.source.unregisterListener(TerminateAction.this.lazySource.observer);
        // Clearing the reference lets the finished subscriber be collected while the loader lives
        // on.
        this.lazySource.subscriber = null;
    }
}
