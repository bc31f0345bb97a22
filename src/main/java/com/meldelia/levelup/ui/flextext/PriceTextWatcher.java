/*
 * Rewrites edited text as a dollar amount with two decimal places, treating the typed digits as
 * cents, and leaves text already in that form as it is.
 */
package com.meldelia.levelup.ui.flextext;

import android.text.Editable;
import android.text.Selection;

import java.util.regex.Pattern;

/**
 * TextWatcher to format entered text as an amount.
 *
 * <p>e.g. "475" -> "$4.75"<p/>
 */
public final class PriceTextWatcher extends BaseTextWatcher {

    private static final Pattern PRICE_PATTERN = Pattern.compile("^\\$\\d+\\.\\d{2}$");
    private static final Pattern NON_DIGIT_PATTERN = Pattern.compile("[^\\d]");
    private static final Pattern ZEROS_PATTERN = Pattern.compile("0*");

    @Override
    public final void afterTextChanged(final Editable s) {
        if (!PRICE_PATTERN.matcher(s.toString()).matches()) {
            final String digits = NON_DIGIT_PATTERN.matcher(s.toString()).replaceAll("");
            final StringBuilder builder;
            // No digits, or only zeros, clears the field.
            if (ZEROS_PATTERN.matcher(digits).matches()) {
                builder = new StringBuilder();
            } else {
                builder = new StringBuilder(digits);
                // Strips leading zeros but keeps at least three digits, e.g. "0475" becomes "475"
                // then "$4.75", and "5" is padded to "005" then "$0.05".
                while (builder.length() > 3 && builder.charAt(0) == '0') {
                    builder.deleteCharAt(0);
                }
                while (builder.length() < 3) {
                    builder.insert(0, '0');
                }
                builder.insert(builder.length() - 2, '.');
                builder.insert(0, '$');
            }
            s.replace(0, s.length(), builder.toString());
            // Puts the cursor at the end of the rewritten text.
            Selection.setSelection(s, builder.toString().length());
        }
    }
}
