/*
 * Adapts a function that takes a String to Android's TextWatcher, calling it only after each edit,
 * with the full current text.
 */
package com.meldelia.levelup.ui.screen.revieworder.view.text;

import android.text.Editable;
import android.text.TextWatcher;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A {@link TextWatcher} that hands each changed text to a function.
 */
public final class TextChangedWatcher implements TextWatcher {

    private final Function1<String, Unit> onTextChanged;

    public TextChangedWatcher(final Function1<String, Unit> onTextChanged) {
        this.onTextChanged = onTextChanged;
    }

    /**
     * The before and during callbacks do nothing; only afterTextChanged reports.
     */
    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Sends the whole text, not just the changed span.
        onTextChanged.invoke(s.toString());
    }
}
