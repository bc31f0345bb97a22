/*
 * Lets a view receive non-null credit info; its CreditInfo type comes from the credit package.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.support.annotation.NonNull;

import com.meldelia.levelup.credit.CreditInfo;

/**
 * A view that shows the user's credit and loyalty progress.
 */
public interface CreditInfoView {

    void setCreditInfo(@NonNull CreditInfo creditInfo);
}
