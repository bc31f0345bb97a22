/*
 * Headless fragment kept across configuration changes by setRetainInstance, plus a static slot for
 * one Bundle. setPendingBundle stores the Bundle, and takePendingBundle returns it and empties the
 * slot, so a second take yields null. obtain reuses the fragment registered under TAG or adds a
 * new one.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Retained headless {@link Fragment}; also hands out a static pending {@link Bundle} once.
 */
public final class RetainedBundleFragment extends Fragment {
    public static Bundle sPendingBundle;

    public static void setPendingBundle(final Bundle bundle) {
        sPendingBundle = bundle;
    }

    /**
     * @return a pending {@code Bundle} of arguments (or {@code null}).
     */
    public static Bundle takePendingBundle() {
        final Bundle b = sPendingBundle;
        sPendingBundle = null;
        return b;
    }

    public RetainedBundleFragment() {
        setRetainInstance(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    public static final RetainedBundleFragment obtain(final FragmentManager fragmentManager) {
        final Fragment existingFragment = fragmentManager.findFragmentByTag(TAG);

        // A fragment under TAG that is of another type counts as absent, and a new one is added
        // under the same tag.
        RetainedBundleFragment b = existingFragment instanceof RetainedBundleFragment
                ? (RetainedBundleFragment) existingFragment : null;
        if (b == null) {
            b = new RetainedBundleFragment();
            // commit() only schedules the add, so the returned fragment may not be attached yet
            // when obtain returns.
            fragmentManager.beginTransaction().add(b, TAG).commit();
        }
        return b;
    }

    public static final String TAG = "com.meldelia.levelup.ui.fragment.orderahead.t";

    public static final ConstructorMarker defaultMarker = new ConstructorMarker((byte) 0);

    public static final class ConstructorMarker {

        private ConstructorMarker() {
        }

        public ConstructorMarker(final byte marker) {
            this();
        }
    }

    private HashMap viewCache;
}
