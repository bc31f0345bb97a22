/*
 * Builds a placeholder DialogButton whose text is the empty FlexText and whose event is always
 * null. DialogPresenter sends nothing when such a button is pressed as the positive button; it
 * only dismisses the dialog.
 */
package com.meldelia.levelup.ui.screen.common.dialog;

import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.flextext.FlexTextKt;
import com.meldelia.levelup.ui.screen.orderaheadmenu.MenuEvent;

/** DialogButton instances for common uses. */
public final class DialogButtons {

    public static final DialogButtons INSTANCE = new DialogButtons();

    private DialogButtons() {
    }

    /** A button with empty text and no event. */
    public static DialogButton<MenuEvent> emptyButton() {
        return (DialogButton) new DialogButton() {
            private final FlexText mText = FlexTextKt.empty();

            // Never assigned, so getEvent returns null on every call.
            private Void mEvent;

            @Override public final FlexText getText() {
                return mText;
            }

            @Override public final Object getEvent() {
                return mEvent;
            }
        };
    }
}
