/*
 * A DialogButton that pairs non-null display text with a MenuEvent, which may be null. Equality,
 * hashing and toString all use both fields, so buttons with the same text and event are
 * interchangeable.
 */
package com.meldelia.levelup.ui.screen.orderaheadmenu;

import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.screen.common.dialog.DialogButton;

import kotlin.jvm.internal.Intrinsics;

/**
 * Button that can be pressed in a dialog.
 */
public final class MenuDialogButton implements DialogButton {

    /**
     * Gives a button with no event; getEvent then returns null.
     */
    public MenuDialogButton(final FlexText text) {
        this(text, null);
    }

    private final FlexText text;

    private final MenuEvent event;

    /**
     * Typed as Object to satisfy DialogButton; the value is always a MenuEvent or null.
     */
    @Override
    public final Object getEvent() {
        return this.event;
    }

    public MenuDialogButton(final FlexText text, final MenuEvent event) {
        super();
        Intrinsics.checkParameterIsNotNull(text, "text");
        this.text = text;
        this.event = event;
    }

    @Override
    public final FlexText getText() {
        return this.text;
    }

    @Override
    public final String toString() {
        return "MenuDialogButton(text=" + this.text + ", event=" + this.event + ")";
    }

    @Override
    public final int hashCode() {
        final FlexText text = this.text;
        // The hash is 31 times the text hash plus the event hash; a null event adds 0, so a button
        // without an event hashes to 31 times its text hash.
        final int hash = 31 * (text != null ? text.hashCode() : 0);
        final MenuEvent event = this.event;
        return hash + (event != null ? event.hashCode() : 0);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof MenuDialogButton) {
                final MenuDialogButton other = (MenuDialogButton) o;
                // areEqual is null-safe, so two buttons with equal text and both events null are
                // equal.
                if (Intrinsics.areEqual((Object) this.text, (Object) other.text)
                        && Intrinsics.areEqual((Object) this.event, (Object) other.event)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
