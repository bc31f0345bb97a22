/*
 * Picks user-facing title and message strings for an ErrorResponse. For the message, text from the
 * server's first listed error wins. Otherwise the response status selects a string resource, with
 * a generic fallback for statuses not listed.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;

import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.ui.ResourceIds;

public final class ErrorMessages {
    public static CharSequence errorMessage(Context context, ErrorResponse errorResponse) {
        String serverErrorMessage = getServerErrorMessage(errorResponse);
        // A server message takes priority even over the maintenance and login cases below. A null
        // message from the first error falls through to the status-based text.
        if (serverErrorMessage != null) {
            return serverErrorMessage;
        }
        switch (errorResponse.status) {
            case ERROR_MAINTENANCE:
                return context.getString(ResourceIds.StringIds.levelup_error_dialog_msg_maintenance);
            case ERROR_NETWORK:
            case ERROR_PARSING:
            case ERROR_RESPONSE_TOO_LARGE:
                // Network, parsing and oversized-response failures all share one HTTP response
                // message.
                return context.getString(ResourceIds.StringIds.levelup_error_dialog_msg_http_response);
            case LOGIN_REQUIRED:
                return context.getString(ResourceIds.StringIds.levelup_error_dialog_msg_login_required);
            default:
                return context.getString(ResourceIds.StringIds.levelup_error_dialog_msg_generic);
        }
    }

    public static String getServerErrorMessage(ErrorResponse errorResponse) {
        if (errorResponse.hasErrors()) {
            // Only the first error's message is used; later ones are ignored.
            return errorResponse.errors.get(0).getMessage();
        }
        return null;
    }

    public static CharSequence errorTitle(Context context, ErrorResponse errorResponse) {
        // The title ignores server messages and depends only on the status.
        switch (errorResponse.status) {
            case ERROR_MAINTENANCE:
                return context.getString(ResourceIds.StringIds.levelup_error_dialog_title_maintenance);
            case ERROR_RESPONSE_TOO_LARGE:
            case ERROR_UNKNOWN:
                return context.getString(ResourceIds.StringIds.levelup_error_dialog_title_zomg);
            default:
                return context.getString(ResourceIds.StringIds.levelup_error_dialog_title_default);
        }
    }
}
