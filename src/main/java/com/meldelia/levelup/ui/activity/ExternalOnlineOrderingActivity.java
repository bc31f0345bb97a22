/*
 * Hosts an ExternalOnlineOrderingFragment, adding it once under its class-name tag. setOrderUrl
 * finds the fragment by that same tag, assigns its url field and starts a load.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;

import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.fragment.ExternalOnlineOrderingFragment;

/**
 * Hosts an {@link ExternalOnlineOrderingFragment} for online ordering.
 *
 * @see ExternalOnlineOrderingFragment the controlling fragment logic.
 */
public class ExternalOnlineOrderingActivity extends AbstractOnlineOrderingActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.levelup_activity_external_online_ordering);
        // The fragment is added only on a fresh start, because after a restore the fragment
        // manager already holds it under the same tag.
        if (null == savedInstanceState) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(ResourceIds.id.levelup_activity_content,
                            new ExternalOnlineOrderingFragment(),
                            ExternalOnlineOrderingFragment.class.getName())
                    .commit();
        }
    }


    /**
     * Must be called after onCreate has added the fragment, since the lookup by tag is the only
     * way to reach it. The url is assigned before load(true), so the load uses the new address.
     */
    @Override
    protected final void setOrderUrl(final String url) {
        final ExternalOnlineOrderingFragment frag =
                (ExternalOnlineOrderingFragment) getSupportFragmentManager()
                        .findFragmentByTag(ExternalOnlineOrderingFragment.class.getName());
        frag.url = url;
        frag.load(true);
    }
}
