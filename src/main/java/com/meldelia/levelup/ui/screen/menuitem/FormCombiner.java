package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.options.FormReducer;

/**
 * Applies one reducer to the current form; this is the accumulator of the form-state scan.
 */
final        class FormCombiner<T1, T2, R> implements g.c.g_2<FormState, FormReducer, FormState> {

    public static final FormCombiner INSTANCE = new FormCombiner();

    @Override
    public final FormState a(FormState form, FormReducer reducer) { 
        return reducer.reduce(form);
    }
}
