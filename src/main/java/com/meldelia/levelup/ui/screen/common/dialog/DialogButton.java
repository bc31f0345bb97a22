package com.meldelia.levelup.ui.screen.common.dialog;

import com.meldelia.levelup.ui.flextext.FlexText;

/** Defines a button to pass to a dialog. */
public interface DialogButton<Event> {

    /** Text for the button. */
    public FlexText getText();

    /** Event to be sent when the button is pressed. */
    public Event getEvent();

}
