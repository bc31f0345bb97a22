/*
 * Holds the title, subtitle, text, two optional buttons and an optional dismiss event that
 * DialogPresenter reads to build an AlertDialog. All six fields are final, and equals, hashCode
 * and toString each cover all of them. A masked constructor lets callers supply only some fields,
 * with the rest taking defaults of empty text or null.
 */
package com.meldelia.levelup.ui.screen.common.dialog;

import com.meldelia.levelup.ui.flextext.FlexText;
import com.meldelia.levelup.ui.flextext.FlexTextKt;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wraps the data really needed to render a dialog:
 * - Title
 * - Message
 * - Buttons and corresponding events
 */
@SuppressWarnings("PMD.ShortClassName")
public final class DialogData<Event> {

    /**
     * Package-visible so DialogPresenter, in the same package, reads it without an accessor.
     */
    final FlexText  mTitle;
    final FlexText  mSubtitle;
    private final FlexText  mText;
    final DialogButton<Event> mNegativeButton;
    final DialogButton<Event> mPositiveButton;
    final Event               mOnDismissEvent;

    private DialogData(final FlexText _title, final FlexText _subtitle,
            final FlexText _text,
            final DialogButton<Event> _negativeButton,
            final DialogButton<Event> _positiveButton, final Event _onDismissEvent) {
        mTitle = _title;
        mSubtitle = _subtitle;
        mText = _text;
        mNegativeButton = _negativeButton;
        mPositiveButton = _positiveButton;
        mOnDismissEvent = _onDismissEvent;
    }

    /** Each bit set in _defaultsMask replaces the matching argument with its default. */
    public DialogData(final FlexText _title, final FlexText _subtitle,
            final FlexText _text,
            final DialogButton _negativeButton,
            final DialogButton _positiveButton, final Object _onDismissEvent, final int _defaultsMask) {
        // Bit values are 1 title, 2 subtitle, 4 text, 8 negative button, 16 positive button and 32
        // dismiss event. For example, mask 0x18 keeps the three texts and the dismiss event but
        // sets both buttons to null. Masked texts become FlexTextKt.empty(), and masked others
        // become null.
        this((_defaultsMask & 1) != 0 ? FlexTextKt.empty() : _title,
                (_defaultsMask & 2) != 0 ? FlexTextKt.empty() : _subtitle,
                (_defaultsMask & 4) != 0 ? FlexTextKt.empty() : _text,
                (_defaultsMask & 8) != 0 ? null : _negativeButton,
                (_defaultsMask & 0x10) != 0 ? null : _positiveButton,
                (Event) ((_defaultsMask & 0x20) != 0 ? null : _onDismissEvent));
    }

    public DialogData() {
        // Mask 63 sets all six bits, so every argument is ignored: the texts become empty, and the
        // buttons and dismiss event become null.
        this(null, null, null, null, null, null, 63);
    }

    @Override
    public final boolean equals(final Object o) {
        // The same reference returns true at once; otherwise the other object must be a DialogData
        // with all six fields equal, where null matches only null.
        if (this != o) {
            if (o instanceof DialogData) {
                final DialogData<?> other = (DialogData<?>) o;
                if (Intrinsics.areEqual(mTitle, other.mTitle)
                        && Intrinsics.areEqual(mSubtitle, other.mSubtitle)
                        && Intrinsics.areEqual(mText, other.mText)
                        && Intrinsics.areEqual(mNegativeButton, other.mNegativeButton)
                        && Intrinsics.areEqual(mPositiveButton, other.mPositiveButton)
                        && Intrinsics.areEqual(mOnDismissEvent, other.mOnDismissEvent)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, counting null as 0, so objects
        // that are equal by equals get the same hash.
        int result = (mTitle != null ? mTitle.hashCode() : 0) * 31;
        result = (result + (mSubtitle != null ? mSubtitle.hashCode() : 0)) * 31;
        result = (result + (mText != null ? mText.hashCode() : 0)) * 31;
        result = (result + (mNegativeButton != null ? mNegativeButton.hashCode() : 0)) * 31;
        result = (result + (mPositiveButton != null ? mPositiveButton.hashCode() : 0)) * 31;
        return result + (mOnDismissEvent != null ? mOnDismissEvent.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "DialogData(title=" + mTitle + ", subtitle=" + mSubtitle + ", text=" + mText
                + ", negativeButtonText=" + mNegativeButton + ", positiveButtonText=" + mPositiveButton
                + ", onDismissEvent=" + mOnDismissEvent + ")";
    }
}
