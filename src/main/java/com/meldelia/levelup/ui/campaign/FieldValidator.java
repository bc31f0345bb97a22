/*
 * Validates EditText input in place. Each check trims the text, then sets or clears the field's
 * error. On failure it requests focus so the user lands on the bad field.
 */
package com.meldelia.levelup.ui.campaign;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.ui.ResourceIds;

import java.util.regex.Pattern;

public final class FieldValidator {
    private static final Pattern EMAIL_PATTERN = Pattern.compile(".+@.+\\..+");

    public static boolean isValidEmail(EditText editText) {
        String text = getTrimmedText(editText);
        // Blank input fails here with the blank message, so the format error only appears for
        // non-empty text.
        boolean isValid = checkNotBlank(editText, text);
        if (isValid) {
            if (EMAIL_PATTERN.matcher(text).matches()) {
                editText.setError(null);
            } else {
                showError(editText, ResourceIds.StringIds.levelup_global_error_field_email_not_valid);
                isValid = false;
            }
        }
        return isValid;
    }

    public static boolean isNotBlank(EditText editText) {
        return checkNotBlank(editText, getTrimmedText(editText));
    }

    private static String getTrimmedText(TextView textView) {
        // Trimming makes whitespace-only input count as blank.
        return textView.getText().toString().trim();
    }

    private static void showError(EditText editText, int messageResId) {
        editText.setError(editText.getResources().getString(messageResId));
        editText.requestFocus();
    }

    private static boolean checkNotBlank(EditText editText, String str) {
        if (TextUtils.isEmpty(str)) {
            showError(editText, ResourceIds.StringIds.levelup_global_error_field_cannot_be_blank);
            return false;
        }
        editText.setError(null);
        return true;
    }
}
