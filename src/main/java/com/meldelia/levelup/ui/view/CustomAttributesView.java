/*
 * Edits a map of custom attributes. setUserCustomAttributes removes the old fields and adds one
 * EditText per entry, keyed in insertion order. getUserCustomAttributes walks that key order and
 * reads each field's current text into a new map, so the result has the same keys with the user's
 * edits as values.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows the user's custom attributes for editing: one field for each, with the attribute's key as
 * its hint.
 */
public final class CustomAttributesView extends LinearLayout {

    /**
     * The field of each attribute key, or null before any attributes are set.
     */
    @Nullable
    private Map<String, EditText> fields;

    public CustomAttributesView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the attributes, replacing any shown before.
     *
     * @param attributes the attributes, or null for none
     */
    public void setUserCustomAttributes(@Nullable final Map<String, String> attributes) {
        removeAllViews();
        // Made even for null input, so after any set the getter returns a map, empty for null, and
        // returns null only before the first set.
        fields = new LinkedHashMap<>();
        if (null != attributes) {
            for (final Map.Entry<String, String> attribute : attributes.entrySet()) {
                final EditText field = new EditText(getContext());
                field.setHint(attribute.getKey());
                field.setText(attribute.getValue());
                addView(field);
                fields.put(attribute.getKey(), field);
            }
        }
    }

    /**
     * @return the attributes as edited, or null if none were set
     */
    @Nullable
    public Map<String, String> getUserCustomAttributes() {
        if (null == fields) {
            return null;
        }
        final Map<String, String> attributes = new LinkedHashMap<>();
        for (final Map.Entry<String, EditText> field : fields.entrySet()) {
            // A cleared field comes back as an empty string, never as a missing key.
            attributes.put(field.getKey(), field.getValue().getText().toString());
        }
        return attributes;
    }
}
