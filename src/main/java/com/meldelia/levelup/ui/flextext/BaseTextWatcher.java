/*
 * Gives TextWatcher empty before-change and on-change callbacks, so subclasses only implement
 * afterTextChanged.
 */
package com.meldelia.levelup.ui.flextext;

import android.text.TextWatcher;

/**
 * A {@link TextWatcher} that does nothing before and on a text change, for watchers that only act
 * after it.
 */
public abstract class BaseTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
            final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before,
            final int count) {
    }
}
