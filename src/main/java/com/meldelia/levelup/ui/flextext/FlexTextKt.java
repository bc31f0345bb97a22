/*
 * Builds FlexText values from plain strings and puts a resolved FlexText into a TextView,
 * resolving it with that view's own Context.
 */
package com.meldelia.levelup.ui.flextext;

import android.content.Context;
import android.widget.TextView;

/**
 * Kotlin helpers for flex text.
 */
public final class FlexTextKt {

    private static final FlexText EMPTY = FlexText.Companion.ofText("");

    public static final FlexText empty() {
        return EMPTY;
    }

    public static final FlexText of(String text) {
        // A null string maps to the shared empty instance, not a new one.
        return (text != null) ? FlexText.Companion.ofText(text) : EMPTY;
    }

    public static final void setFlexText(TextView receiver$0, FlexText flexText) {
        Context context = receiver$0.getContext();
        receiver$0.setText(flexText.resolve(context));
    }
}
