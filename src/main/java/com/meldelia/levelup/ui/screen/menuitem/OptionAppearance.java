/*
 * Bundles the Android resource ids that style an option group header, with one shared instance
 * used for every header the reducers build. The private constructor leaves DEFAULT as the only
 * value, so all headers share one object and differ only in their data.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;

import com.meldelia.levelup.ui.R;

/**
 * How an option group header looks: its background, caret color, and the text appearance, font
 * path and color of its title and subtitle (0 for a color means the appearance's own).
 */
public final class OptionAppearance {

    /**
     * The look of every option group header.
     */
    public static final OptionAppearance DEFAULT = new OptionAppearance(
            R.color.levelup_menu_item_option_group_background, 0,
            android.R.style.TextAppearance_Medium, R.string.levelup_menu_item_option_font, 0,
            android.R.style.TextAppearance_Small, R.string.levelup_menu_item_option_font, 0);

    @DrawableRes public final int backgroundResource;
    @ColorRes public final int dropDownColor;
    @StyleRes public final int titleAppearance;
    /**
     * titleFont and subtitleFont are string resources that name the font path, not font resources;
     * DEFAULT uses the same string for both.
     */
    @StringRes public final int titleFont;
    @ColorRes public final int titleColor;
    @StyleRes public final int subtitleAppearance;
    @StringRes public final int subtitleFont;
    @ColorRes public final int subtitleColor;

    /**
     * All values are resource ids; DEFAULT pairs the medium text appearance for the title with the
     * small one for the subtitle.
     */
    private OptionAppearance(final int backgroundResource, final int dropDownColor,
            final int titleAppearance, final int titleFont, final int titleColor,
            final int subtitleAppearance, final int subtitleFont, final int subtitleColor) {
        this.backgroundResource = backgroundResource;
        this.dropDownColor = dropDownColor;
        this.titleAppearance = titleAppearance;
        this.titleFont = titleFont;
        this.titleColor = titleColor;
        this.subtitleAppearance = subtitleAppearance;
        this.subtitleFont = subtitleFont;
        this.subtitleColor = subtitleColor;
    }
}
