/*
 * Reads the ordering address from the string resources on every start and passes it to the
 * subclass's setOrderUrl. Because this runs in onStart, the address is set again each time the
 * screen returns to view, not only when it is first created.
 */
package com.meldelia.levelup.ui.activity;

import com.meldelia.levelup.ui.R;

/**
 * Base of the screens that order online: once the screen starts, it hands the subclass the
 * address of the ordering site.
 */
public abstract class AbstractOnlineOrderingActivity extends BaseActivity {

    @Override
    protected void onStart() {
        super.onStart();
        setOrderUrl(getString(R.string.levelup_online_ordering_url));
    }

    /**
     * Shows the ordering site at {@code url}.
     */
    protected abstract void setOrderUrl(String url);
}
