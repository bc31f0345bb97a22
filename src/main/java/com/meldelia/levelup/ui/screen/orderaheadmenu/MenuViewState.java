/*
 * Holds one immutable snapshot of the order-ahead menu screen: the menu layout, title, loading
 * flag, an optional dialog, optional error text and the review-order button state. The public
 * constructor takes a bit mask whose set bits replace the matching argument with a default.
 * copy$default uses the same bit order but falls back to this instance's current values, so every
 * change yields a new object. equals and hashCode cover all six fields, so states with equal
 * content compare equal.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.screen.common.dialog.DialogData;
import com.meldelia.levelup.ui.screen.orderaheadmenu.view.MenuDialogFactory;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderButtonState;

public final class MenuViewState {
    public static final Companion Companion = new Companion((byte) 0);
    public final DialogData<MenuEvent> dialogData;
    public final FlexText errorText;
    public final boolean loading;
    public final MenuScreenState menuConfiguration;
    public final ReviewOrderButtonState reviewOrderButtonState;
    private final FlexText title;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * Mask 55 is binary 110111, so every bit except 8 is set and only the dialog argument
         * survives. The state gets the default grid, the resource title, loading false, no error
         * text and a hidden review button, plus the error dialog built from the given text.
         */
        public static MenuViewState errorState(FlexText flexText) {
            Intrinsics.checkParameterIsNotNull(flexText, "errorTitle");
            MenuDialogFactory menuDialogFactory = MenuDialogFactory.INSTANCE;
            return new MenuViewState(null, null, false, MenuDialogFactory.createErrorDialog(flexText), null, null, 55);
        }
    }

    /**
     * Bits 1, 2, 4, 8, 16 and 32 stand for the six arguments in order, and a set bit keeps that
     * field from menuViewState instead. For example, mask 59 (1+2+8+16+32) keeps everything but
     * the loading flag, which takes z. The result goes through the private constructor, so no
     * further defaults apply, and a null menu configuration, title or button state throws.
     */
    public static MenuViewState copy$default(MenuViewState menuViewState, MenuScreenState menuScreenState, FlexText flexText, boolean z, DialogData dialogData, FlexText flexText2, ReviewOrderButtonState reviewOrderButtonState, int i) {
        if ((i & 1) != 0) {
            menuScreenState = menuViewState.menuConfiguration;
        }
        MenuScreenState menuScreenState2 = menuScreenState;
        if ((i & 2) != 0) {
            flexText = menuViewState.title;
        }
        FlexText flexText3 = flexText;
        if ((i & 4) != 0) {
            z = menuViewState.loading;
        }
        boolean z2 = z;
        if ((i & 8) != 0) {
            dialogData = menuViewState.dialogData;
        }
        DialogData dialogData2 = dialogData;
        if ((i & 16) != 0) {
            flexText2 = menuViewState.errorText;
        }
        FlexText flexText4 = flexText2;
        if ((i & 32) != 0) {
            reviewOrderButtonState = menuViewState.reviewOrderButtonState;
        }
        Intrinsics.checkParameterIsNotNull(menuScreenState2, "menuConfiguration");
        Intrinsics.checkParameterIsNotNull(flexText3, "title");
        Intrinsics.checkParameterIsNotNull(reviewOrderButtonState, "reviewOrderButtonState");
        return new MenuViewState(menuScreenState2, flexText3, z2, dialogData2, flexText4, reviewOrderButtonState);
    }

    /**
     * Only menuConfiguration, title and reviewOrderButtonState must be non-null; dialogData and
     * errorText may be null.
     */
    private MenuViewState(MenuScreenState menuScreenState, FlexText flexText, boolean z, DialogData<MenuEvent> dialogData2, FlexText flexText2, ReviewOrderButtonState reviewOrderButtonState2) {
        Intrinsics.checkParameterIsNotNull(menuScreenState, "menuConfiguration");
        Intrinsics.checkParameterIsNotNull(flexText, "title");
        Intrinsics.checkParameterIsNotNull(reviewOrderButtonState2, "reviewOrderButtonState");
        this.menuConfiguration = menuScreenState;
        this.title = flexText;
        this.loading = z;
        this.dialogData = dialogData2;
        this.errorText = flexText2;
        this.reviewOrderButtonState = reviewOrderButtonState2;
    }

    public MenuViewState(MenuScreenState menuScreenState, FlexText flexText, boolean z, DialogData dialogData2, FlexText flexText2, ReviewOrderButtonState reviewOrderButtonState2, int i) {
        // Each bit of i picks a default: 1 an empty grid, 2 the order-ahead title resource, 4
        // false, 8 and 16 null, and 32 the hidden review button.
        this((i & 1) != 0 ? new MenuScreenState.Grid(null, null, null, null, 15) : menuScreenState, (i & 2) != 0 ? FlexText.Companion.ofResource(ResourceIds.StringIds.levelup_title_order_ahead, new Object[0]) : flexText, (i & 4) != 0 ? false : z, (i & 8) != 0 ? null : dialogData2, (i & 16) != 0 ? null : flexText2, (i & 32) != 0 ? ReviewOrderButtonState.Hidden.INSTANCE : reviewOrderButtonState2);
    }

    public MenuViewState() {
        // Mask 63 sets all six bits, so every field takes its default and the passed nulls are
        // never used.
        this(null, null, false, null, null, null, 63);
    }

    @Override
    public final String toString() {
        return "MenuViewState(menuConfiguration=" + this.menuConfiguration + ", title=" + this.title + ", loading=" + this.loading + ", dialogData=" + this.dialogData + ", errorText=" + this.errorText + ", reviewOrderButtonState=" + this.reviewOrderButtonState + ")";
    }

    @Override
    public final int hashCode() {
        int i = 0;
        // Folds the fields in constructor order with multiplier 31; a null field adds 0 and
        // loading adds 1 or 0.
        int hashCode = (((this.menuConfiguration != null ? this.menuConfiguration.hashCode() : 0) * 31 + (this.title != null ? this.title.hashCode() : 0)) * 31 + (this.loading ? 1 : 0)) * 31;
        DialogData<MenuEvent> dialogData2 = this.dialogData;
        int hashCode2 = ((dialogData2 != null ? dialogData2.hashCode() : 0) + hashCode) * 31;
        FlexText flexText = this.errorText;
        int hashCode3 = ((flexText != null ? flexText.hashCode() : 0) + hashCode2) * 31;
        ReviewOrderButtonState reviewOrderButtonState2 = this.reviewOrderButtonState;
        if (reviewOrderButtonState2 != null) {
            i = reviewOrderButtonState2.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof MenuViewState) {
                MenuViewState menuViewState = (MenuViewState) obj;
                if (Intrinsics.areEqual(this.menuConfiguration, menuViewState.menuConfiguration) && Intrinsics.areEqual(this.title, menuViewState.title)) {
                    if (!(this.loading == menuViewState.loading) || !Intrinsics.areEqual(this.dialogData, menuViewState.dialogData) || !Intrinsics.areEqual(this.errorText, menuViewState.errorText) || !Intrinsics.areEqual(this.reviewOrderButtonState, menuViewState.reviewOrderButtonState)) {
                        return false;
                    }
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
