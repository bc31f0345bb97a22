/*
 * Accumulator step that applies one reducer to the current form state and returns whatever state
 * that reducer produces.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.options.FormReducer;

final        class FormCombiner<T1, T2, R> implements rx.functions.Func2<FormState, FormReducer, FormState> {

    public static final FormCombiner INSTANCE = new FormCombiner();

    @Override
    public final FormState call(FormState form, FormReducer reducer) { 
        return reducer.update(form);
    }
}
