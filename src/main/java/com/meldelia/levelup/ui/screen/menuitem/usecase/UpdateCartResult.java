/*
 * The outcome of UpdateCartUseCase.execute: either Success, or Failure holding the thrown error.
 * The private constructor keeps these the only two.
 */
package com.meldelia.levelup.ui.screen.menuitem.usecase;

/**
 * Whether the cart change was saved.
 */
public abstract class UpdateCartResult {

    private UpdateCartResult() {
    }

    public static final class Success extends UpdateCartResult {
    }

    public static final class Failure extends UpdateCartResult {
        public final Throwable error;

        public Failure(final Throwable error) {
            this.error = error;
        }
    }
}
