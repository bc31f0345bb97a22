/*
 * Holds an app events logger together with a flag from a boolean resource that says whether event
 * logging is enabled.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;

import com.facebook.appevents.AppEventsLogger;
import com.meldelia.levelup.ui.ResourceIds;

public final class FacebookEventLogger {
    public static final Companion COMPANION;
    public final AppEventsLogger logger;
    private final Context context;
    public final boolean loggingEnabled;

    static {
        COMPANION = new Companion();
    }

    public FacebookEventLogger(Context context) {
        this.context = context;
        // Both the logger and the flag come from the application context of whatever context is
        // passed in.
        AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(this.context.getApplicationContext());
        this.logger = appEventsLogger;
        Context applicationContext = this.context.getApplicationContext();
        this.loggingEnabled = applicationContext.getResources().getBoolean(ResourceIds.BoolIds.levelup_is_facebook_app_event_logging_enabled);
    }

    /**
     * Companion has a private constructor and no members; its only instance is COMPANION.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
