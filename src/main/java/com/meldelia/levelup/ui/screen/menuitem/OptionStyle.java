/*
 * Groups three drawable resource ids for an option's add, subtract and quantity views; an option
 * row may carry none, and createOptionRow always builds rows with a null style.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.DrawableRes;

/**
 * The backgrounds of an option's quantity controls.
 */
public final class OptionStyle {

    @DrawableRes public final int addBackground;
    @DrawableRes public final int subtractBackground;
    @DrawableRes public final int quantityBackground;

    public OptionStyle(final int addBackground, final int subtractBackground,
            final int quantityBackground) {
        this.addBackground = addBackground;
        this.subtractBackground = subtractBackground;
        this.quantityBackground = quantityBackground;
    }
}
