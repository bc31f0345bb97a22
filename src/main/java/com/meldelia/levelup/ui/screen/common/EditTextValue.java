package com.meldelia.levelup.ui.screen.common;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.meldelia.levelup.ui.R;

/** Represents a pair that holds text to display and error text to display if the text is incorrect. */
public final class EditTextValue {

    /** Contains methods for EditTextValue. */
    public static final class Companion {

        private Companion() {}

        /** @return an empty value with blank field error */
        @NonNull
        public static EditTextValue blankFieldError() {
            // Defaults 1 substitutes "" for the null text while keeping the blank-field error.
            return new EditTextValue(null, R.string.levelup_global_error_field_cannot_be_blank, 1);
        }
    }

    /** {@link Companion}. */
    @NonNull
    public static final Companion Companion = new Companion();

    /** The text to display. */
    @NonNull
    public final String text;

    /** The error text to display if the text is incorrect. */
    @StringRes
    @Nullable
    public final Integer errorResId;

    /**
     * @param text {@link #text}
     * @param errorResId {@link #errorResId}
     */
    private EditTextValue(@NonNull final String text, @StringRes @Nullable final Integer errorResId) {
        this.text = text;
        this.errorResId = errorResId;
    }

    /**
     * @param text {@link #text}
     * @param errorResId {@link #errorResId}
     * @param defaults bit mask of the arguments replaced by defaults: 1 for an empty text, 2 for no
     *        error
     */
    public EditTextValue(@Nullable final String text, @StringRes @Nullable final Integer errorResId,
            final int defaults) {
        // Bit 1 replaces text with "" and bit 2 drops the error, e.g. defaults 3 gives empty text
        // and no error.
        this((defaults & 1) != 0 ? "" : text, (defaults & 2) != 0 ? null : errorResId);
    }

    /** Creates a value with empty text and no error. */
    public EditTextValue() {
        this(null, null, 3);
    }

    /**
     * @param value the value to copy {@link #text} from
     * @return EditTextValue without {@link #errorResId}
     */
    @NonNull
    public static EditTextValue withoutError(@NonNull final EditTextValue value) {
        // The cast picks the private two-argument constructor, keeping the text as is.
        return new EditTextValue(value.text, (Integer) null);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (o instanceof EditTextValue) {
                final EditTextValue other = (EditTextValue) o;
                if ((text == null ? other.text == null : text.equals(other.text))
                        && (errorResId == null ? other.errorResId == null : errorResId.equals(other.errorResId))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (text != null ? text.hashCode() : 0) * 31 + (errorResId != null ? errorResId.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "EditTextValue(text=" + text + ", errorResId=" + errorResId + ")";
    }
}
