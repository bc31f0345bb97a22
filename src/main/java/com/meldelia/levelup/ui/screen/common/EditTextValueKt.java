package com.meldelia.levelup.ui.screen.common;

import android.support.annotation.NonNull;

/**
 * Extension functions for {@link com.meldelia.levelup.ui.screen.common.EditTextValue}.
 */
public final class EditTextValueKt {

    /**
     * @return a new {@link EditTextValue} with {@link EditTextValue#text} from caller and {@link EditTextValue#errorResId} set to `null`.
     */
    @NonNull
    public static final EditTextValue withoutError(@NonNull EditTextValue $receiver) {
        // Delegates to EditTextValue.withoutError.
        return EditTextValue.withoutError($receiver);
    }
}
