/*
 * Adapts the data binding AfterTextChanged callback to a handler keyed by an int id. Each listener
 * holds one handler and a fixed source id, and every change passes that id along with the
 * Editable, so one handler can tell its fields apart.
 */
package com.meldelia.levelup.ui.binding.callback;

import android.databinding.adapters.TextViewBindingAdapter;
import android.text.Editable;

/**
 * A text listener of a bound layout that hands the changed text to its binding with the id of its
 * source.
 */
public final class TextChangeListener implements TextViewBindingAdapter.AfterTextChanged {

    /**
     * The binding that handles the text changes of its views.
     */
    public interface TextChangeHandler {
        void onTextChanged(int sourceId, Editable editable);
    }

    private final TextChangeHandler handler;
    private final int sourceId;

    public TextChangeListener(final TextChangeHandler handler, final int sourceId) {
        this.handler = handler;
        this.sourceId = sourceId;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // The Editable is passed as received, so the handler sees the live text of the field.
        handler.onTextChanged(sourceId, editable);
    }
}
