/*
 * Requests runtime permissions through the fragment, so the system result returns to this
 * fragment's onRequestPermissionsResult. onCreate keeps only the permissions not yet granted and
 * removes the fragment if none are missing. Otherwise it asks, first showing the rationale dialog
 * when the system wants one for any missing permission. Any result removes the fragment, and what
 * was granted is not passed on.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.util.ExtraKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment with no view that asks the user for system permissions the app does not have yet,
 * first explaining why when the system says so, and then removes itself.
 */
public final class SystemPermissionFragment extends Fragment {

    private static final String ARG_PERMISSIONS =
            ExtraKeys.createKey(SystemPermissionFragment.class, "permissions");

    private static final String ARG_RATIONALE =
            ExtraKeys.createKey(SystemPermissionFragment.class, "rationale");

    /**
     * A single request code; the result handler does not check it.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Sets what to ask for.
     *
     * @param args the arguments bundle to fill and set
     * @param permissions the permissions to ask for
     * @param rationale why the app needs them
     */
    public void setPermissionRequest(@NonNull final Bundle args,
            @NonNull final String[] permissions, @NonNull final CharSequence rationale) {
        args.putStringArray(ARG_PERMISSIONS, permissions);
        args.putCharSequence(ARG_RATIONALE, rationale);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the earlier instance has already made the request, so it is not made
        // again.
        if (null != savedInstanceState) {
            return;
        }
        final List<String> missing = new ArrayList<>();
        boolean explain = false;
        for (final String permission : getArguments().getStringArray(ARG_PERMISSIONS)) {
            if (PackageManager.PERMISSION_GRANTED
                    != ContextCompat.checkSelfPermission(requireContext(), permission)) {
                missing.add(permission);
                // One rationale covers all the missing permissions, so it is shown if the system
                // asks for one for any of them.
                explain |= shouldShowRequestPermissionRationale(permission);
            }
        }
        if (missing.isEmpty()) {
            remove();
            return;
        }
        // Only the missing permissions are requested: with A and B in the arguments and only B
        // granted, the request holds just A.
        final String[] permissions = missing.toArray(new String[0]);
        if (explain) {
            // The dialog cannot be cancelled, so the request always follows the user pressing OK.
            new AlertDialog.Builder(requireContext())
                    .setMessage(getArguments().getCharSequence(ARG_RATIONALE))
                    .setPositiveButton(R.string.levelup_generic_ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog,
                                        final int which) {
                                    requestPermissions(permissions, REQUEST_CODE);
                                }
                            })
                    .setCancelable(false)
                    .show();
        } else {
            requestPermissions(permissions, REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
            @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        // Granted or denied, the fragment's job ends here.
        remove();
    }

    private void remove() {
        // A detached fragment has no fragment manager, and then there is nothing to remove.
        if (null != getFragmentManager()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
