package com.meldelia.levelup.h;

final class TerminateAction implements g.c.a_2 {
    private final LazySource lazySource;

    TerminateAction(LazySource lazySource) {
        this.lazySource = lazySource;
    }

    @Override // g.c.a_2
    public final void a() {
        TerminateAction terminateAction = TerminateAction.this;
        // Order matters: stop and reset the loader before removing the listener, then drop the
        // subscriber so it is not retained.
        terminateAction.lazySource.source.n();
        this.lazySource.source.r_2 = true;
        this.lazySource.source.o();
        this.lazySource.source.a(TerminateAction.this.lazySource.observer);
        // Clearing the reference lets the finished subscriber be collected while the loader lives
        // on.
        this.lazySource.subscriber = null;
    }
}
