/*
 * A tip in percent whose suffix marks it with P: 15 gives "-P15".
 */
package com.meldelia.levelup.core.model.tip;

import android.support.annotation.NonNull;

/**
 * A tip in percent of the bill.
 */
public final class PercentageTip extends Tip<PercentageTip> {

    public PercentageTip(final int percentage) {
        super(percentage);
    }

    @NonNull
    @Override
    public String toCodeSuffix() {
        return "-P" + getValue();
    }
}
