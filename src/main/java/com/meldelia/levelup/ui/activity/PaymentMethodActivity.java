/*
 * Sets the edit cards title and adds PaymentMethodMultiCardFragment to the content view, only on
 * first creation.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.PaymentMethodMultiCardFragment;

/**
 * The user's payment cards and payment preference: the host of
 * {@link PaymentMethodMultiCardFragment}.
 */
public final class PaymentMethodActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.levelup_title_edit_cards);

        // On recreation the fragment manager restores the fragment, so adding it only when there
        // is no saved state keeps a single copy.
        if (null == savedInstanceState) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new PaymentMethodMultiCardFragment(),
                            PaymentMethodMultiCardFragment.class.getName())
                    .commit();
        }
    }
}
