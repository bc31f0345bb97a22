/*
 * Pairs each reward display style with the layout resource that the layoutId property gives for
 * it.
 */
package com.meldelia.levelup.display

import android.support.annotation.LayoutRes
import com.meldelia.levelup.ui.R

/**
 * How a reward row looks: a small icon beside the text, or a banner over it.
 */
enum class RewardDisplayType(@LayoutRes val layoutId: Int) {
    IconView(R.layout.levelup_modular_reward_icon_view),
    BannerView(R.layout.levelup_modular_reward_banner_view)
}
