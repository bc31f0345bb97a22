/*
 * Keeps the support FAQ extra key private and exposes it only through a getter, for callers
 * building an intent to the contact support screen.
 */
package com.meldelia.levelup.ui.activity;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * The extras of the contact support screen (the {@code levelup_activity_contact_support} route),
 * which this app's code does not hold.
 */
public final class ContactSupportFaqActivity {

    /**
     * Unlike the other screens' keys, this one is private, so callers can reach it only through
     * getExtraSupportFaq.
     */
    private static final String EXTRA_SUPPORT_FAQ =
            ExtraKeys.createKey(ContactSupportFaqActivity.class, "supportFaq");

    /**
     * @return the key of the {@link com.meldelia.levelup.core.model.SupportFaq} extra whose
     * destination is the email address to write to
     */
    @NonNull
    public static String getExtraSupportFaq() {
        return EXTRA_SUPPORT_FAQ;
    }

    private ContactSupportFaqActivity() {
    }
}
