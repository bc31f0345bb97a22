package com.meldelia.levelup.ui.screen.mvvm;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactories {

    /**
     * A ViewModelProvider.Factory that creates the ViewModel with the given
     * function.
     *
     * @param factory A function that produces the ViewModel.
     */
    public static final class ProviderFactory implements ViewModelProvider.Factory {
        /**
         * Called once for each create() request, whatever class is asked for.
         */
        final kotlin.jvm.functions.Function0 factory;

        public ProviderFactory(final kotlin.jvm.functions.Function0 factory) {
            this.factory = factory;
        }

        @Override
        public final <VM extends ViewModel> VM create(final Class<VM> modelClass) {
            // The requested class is checked only for null and is otherwise ignored.
            Intrinsics.checkParameterIsNotNull(modelClass, "modelClass");
            // Unchecked cast: if the function makes a type other than the requested one, the error
            // shows up at the caller's use site.
            return (VM) factory.invoke();
        }
    }
}
