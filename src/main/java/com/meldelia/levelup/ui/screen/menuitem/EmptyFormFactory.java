/*
 * Recovers from any error by ignoring the throwable and supplying a new default form state.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final        class EmptyFormFactory<T, R> implements rx.functions.Func1<Throwable, FormState> {

    public static final EmptyFormFactory INSTANCE = new EmptyFormFactory();

    @Override
    public final FormState call(Throwable it) { 
        return new FormState();
    }
}
