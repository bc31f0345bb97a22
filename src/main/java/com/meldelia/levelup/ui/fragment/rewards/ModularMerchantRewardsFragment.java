package com.meldelia.levelup.ui.fragment.rewards;

import android.support.v4.app.Fragment;

/**
 * The merchant's rewards sheet under the loyalty progress.
 */
public class ModularMerchantRewardsFragment extends Fragment {
}
