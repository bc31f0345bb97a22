package com.meldelia.levelup.ui.binding.core;

import android.support.annotation.NonNull;

/**
 * Carries out the navigation that a screen's view model asks for.
 *
 * @param <T> the navigation actions handled
 */
public interface Router<T> {

    /**
     * Navigates as the action says.
     */
    void navigate(@NonNull T action);
}
