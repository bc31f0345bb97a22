package com.meldelia.levelup.ui.screen.mvvm.binding;

import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

public final class EditTextBindingsKt {

    /**
     * Shows the given string resource as the error of the view, if it is not null.
     */
    public static final void setErrorMessage(final EditText view, final Integer errorMessage) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // A null resource leaves any existing error on the view in place rather than clearing it.
        if (errorMessage != null) {
            view.setError(view.getContext().getString(((Number) errorMessage).intValue()));
        }
    }
}
