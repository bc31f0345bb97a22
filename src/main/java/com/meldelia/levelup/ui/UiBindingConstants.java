/*
 * Holds the data-binding variable ids as constants; the class cannot be instantiated.
 */
package com.meldelia.levelup.ui;

/**
 * The ids of the data-binding variables of the app's layouts.
 */
public final class UiBindingConstants {
    public static final int listener = 1;
    public static final int viewModel = 2;

    private UiBindingConstants() {
    }
}
