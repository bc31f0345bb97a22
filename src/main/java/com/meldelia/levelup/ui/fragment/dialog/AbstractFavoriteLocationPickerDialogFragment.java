/*
 * Shows a single-choice list of locations, each labelled with LocationFormatter's text, with the
 * favorite's row checked. init stores the favorite and the list as parcelables in the arguments.
 * onCreateDialog reads them back, builds the labels and finds the row to check by comparing ids. A
 * tap hands the location at that row to onLocationPicked and closes the dialog at once, since
 * there is no confirm button.
 */
package com.meldelia.levelup.ui.fragment.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.campaign.LocationFormatter;

import java.util.ArrayList;

/**
 * A dialog to pick a favorite location from a list, with the given favorite checked. The picked
 * location goes to {@link #onLocationPicked(Location)}.
 */
public abstract class AbstractFavoriteLocationPickerDialogFragment extends DialogFragment {

    private static final String ARG_FAVORITE_LOCATION =
            ExtraKeys.createKey(AbstractFavoriteLocationPickerDialogFragment.class, "favorite");

    private static final String ARG_LOCATIONS =
            ExtraKeys.createKey(AbstractFavoriteLocationPickerDialogFragment.class, "locations");

    /**
     * Sets the arguments.
     *
     * @param args the arguments to fill in
     * @param favoriteLocation the location to check, or null
     * @param locations the locations to pick from, or null for none
     */
    public void init(@NonNull final Bundle args, @Nullable final Location favoriteLocation,
            @Nullable final ArrayList<Location> locations) {
        args.putParcelable(ARG_FAVORITE_LOCATION, favoriteLocation);
        // A null list is stored as an empty one, so onCreateDialog can size its label array
        // without a null check and shows an empty dialog.
        args.putParcelableArrayList(ARG_LOCATIONS,
                null == locations ? new ArrayList<Location>() : locations);
        setArguments(args);
    }

    /**
     * @param location the picked location
     */
    protected abstract void onLocationPicked(@NonNull Location location);

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        final Location favorite = getArguments().getParcelable(ARG_FAVORITE_LOCATION);
        final ArrayList<Location> locations = getArguments().getParcelableArrayList(ARG_LOCATIONS);
        final String[] names = new String[locations.size()];
        // The value -1 leaves every row unchecked, which is what happens when there is no favorite
        // or its id is not in the list.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = LocationFormatter.format(locations.get(i), requireContext());
            // Ids are compared rather than object references, so a favorite that was parceled
            // separately still matches. If the favorite's id is at index 2, checked becomes 2. If
            // several rows share that id, the last one wins.
            if (null != favorite && favorite.getId() == locations.get(i).getId()) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireContext())
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // The click indexes the same list that produced the labels, so which
                        // always maps to the row the user saw.
                        onLocationPicked(locations.get(which));
                        dismiss();
                    }
                })
                .create();
    }
}
