package com.meldelia.levelup.ui.campaign;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class IntentFactory {
    public static Intent createIntentForResource(Context context, int resId) {
        return createIntent(context, context.getString(resId));
    }

    /**
     * Values containing a colon are opened as URIs; anything else is taken as a class name.
     */
    public static Intent createIntent(Context context, String str) {
        Intent intent = new Intent();
        if (str.contains(":")) {
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
        } else {
            intent.setComponent(new ComponentName(context, str));
        }
        return intent;
    }
}
