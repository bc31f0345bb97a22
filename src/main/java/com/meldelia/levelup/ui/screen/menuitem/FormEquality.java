/*
 * Null-safe comparison of two form states: two nulls are equal, and otherwise the result comes
 * from FormState.equals.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final        class FormEquality<T1, T2, R> implements rx.functions.Func2<FormState, FormState, Boolean> {

    public static final FormEquality INSTANCE = new FormEquality();

    @Override
    public final Boolean call(FormState form1, FormState form2) { 
        return form1 == null ? form2 == null : form1.equals(form2);
    }
}
