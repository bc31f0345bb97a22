/*
 * Extends the user info screen with a favorite location. A loader fetches the list of locations,
 * and once both that list and the user are present, the location whose ID matches the user's
 * "favorite_location" custom attribute is selected and shown. Clicking the field opens a picker
 * dialog as a child fragment, which hands the picked location back through showFavoriteLocation.
 * The list and the selection survive recreation through the saved state, and the selection's ID is
 * added to the update request.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.request.factory.UserRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.ResourceIds;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LocationFormatter;
import com.meldelia.levelup.ui.campaign.ViewFinder;
import com.meldelia.levelup.ui.fragment.dialog.AbstractFavoriteLocationPickerDialogFragment;
import com.meldelia.levelup.ui.loader.LocationListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is used to view and edit user information and includes the user's favorite
 * location.
 *
 * @see #getLayoutResId()
 * @see AbstractUserInfoFragment
 */
public abstract class AbstractUserInfoFavoriteLocationFragment extends AbstractUserInfoFragment {

    /**
     * The loader ID.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * The locations key.
     */
    private static final String LOCATIONS_KEY =
            ExtraKeys.createKey(AbstractUserInfoFavoriteLocationFragment.class, "mLocations");

    /**
     * The favorite location key.
     */
    private static final String FAVORITE_LOCATION_KEY =
            ExtraKeys.createKey(AbstractUserInfoFavoriteLocationFragment.class, "mFavoriteLocation");

    /**
     * The list of locations.
     */
    private ArrayList<Location> mLocations;

    /**
     * The user's current favorite location.
     */
    private Location favoriteLocation;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The list is restored along with the favorite so the picker can open before the loader
        // delivers again; on a first start both stay null.
        if (null != savedInstanceState) {
            mLocations = savedInstanceState.getParcelableArrayList(LOCATIONS_KEY);
            favoriteLocation = savedInstanceState.getParcelable(FAVORITE_LOCATION_KEY);
        }
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ViewFinder.requireChildView(getView(), ResourceIds.id.levelup_user_favorite_location)
                .setOnClickListener(new FavoriteClickListener());

        // A favorite restored in onCreate is drawn here, because the view did not exist yet when
        // it was read back.
        if (null != favoriteLocation) {
            showFavoriteLocation(favoriteLocation);
        }

        // initLoader reuses a loader already registered under this ID, so after a configuration
        // change its existing result is delivered again instead of a new loader being created.
        getLoaderManager().initLoader(LOADER_ID, null, new LocationLoaderCallbacks());
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list is written only once it has been loaded or restored; favoriteLocation is
        // written even when null, which the bundle accepts.
        if (null != mLocations) {
            outState.putParcelableArrayList(LOCATIONS_KEY, mLocations);
        }

        outState.putParcelable(FAVORITE_LOCATION_KEY, favoriteLocation);
    }

    @Override
    protected final UserRequestFactory.Builder createUpdateRequest() {
        final UserRequestFactory.Builder builder = super.createUpdateRequest();

        // The favorite is sent as the decimal string of its ID, the same form
        // applyFavoriteLocation parses; with no selection the builder is returned as the base
        // class filled it.
        if (null != favoriteLocation) {
            builder.putCustomAttribute("favorite_location",
                    String.valueOf(favoriteLocation.getId()));
        }

        return builder;
    }

    /**
     * Listener for a click on the favorite location.
     */
    /* package */final class FavoriteClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Clicks arriving while the fragment is not resumed are ignored.
            if (!isResumed()) {
                return;
            }

            if (ResourceIds.id.levelup_user_favorite_location == view.getId()) {
                final String tag = FavoriteLocationDialogFragmentImpl.class.getName();
                // Looking up the tag first keeps a second tap from stacking another picker over
                // one already showing.
                if (null == getChildFragmentManager().findFragmentByTag(tag)) {
                    final FavoriteLocationDialogFragmentImpl fragment =
                            new FavoriteLocationDialogFragmentImpl();
                    // The picker gets the selection and list as they are now; either can still be
                    // null if loading has not finished.
                    fragment.init(new Bundle(), favoriteLocation, mLocations);
                    fragment.show(getChildFragmentManager(), tag);
                }
            }
        }
    }

    /**
     * Callback for location loading.
     */
    /* package */final class LocationLoaderCallbacks
            implements LoaderManager.LoaderCallbacks<List<Location>> {
        @Override
        public Loader<List<Location>> onCreateLoader(final int id, final Bundle args) {
            return new LocationListLoader(requireContext());
        }

        @Override
        public void onLoadFinished(final Loader<List<Location>> loader,
                final List<Location> locations) {
            // Results that arrive while the activity is finishing are dropped without touching the
            // views.
            if (requireActivity().isFinishing()) {
                return;
            }

            // A null result keeps any list restored in onCreate; a non-null one is copied into an
            // ArrayList, the type putParcelableArrayList needs when saving state.
            if (null != locations) {
                mLocations = new ArrayList<>(locations);
                applyFavoriteLocation();
            }

            // The content is revealed here whether or not a list arrived.
            setContentShown(true);
        }

        @Override
        public void onLoaderReset(final Loader<List<Location>> loader) {}
    }

    /**
     * Select the user's saved favorite location from the loaded locations, unless one is already
     * selected.
     */
    private void applyFavoriteLocation() {
        // Matching needs both the user and the list, so this runs from both showUser and
        // onLoadFinished and only the later of the two finds both present; an existing selection,
        // restored or picked, is never replaced.
        if (null != user && null != mLocations && null == favoriteLocation) {
            final String favoriteLocationStr =
                    user.getCustomAttributes().get("favorite_location");
            // The attribute is parsed with Long.valueOf, so it must hold a decimal ID; for "42",
            // the location whose getId() is 42 becomes the favorite.
            if (!TextUtils.isEmpty(favoriteLocationStr)) {
                // The loop does not stop at a match, so if several locations share the ID the last
                // one wins.
                for (final Location location : mLocations) {
                    if (location.getId() == Long.valueOf(favoriteLocationStr)) {
                        favoriteLocation = location;
                        showFavoriteLocation(favoriteLocation);
                    }
                }
            }
        }
    }

    @Override
    protected final void showUser(final User aUser) {
        // Only the first user is shown: once the base class has stored a user, later calls return
        // without redrawing the fields or rematching the favorite.
        if (null != user) {
            return;
        }

        super.showUser(aUser);
        applyFavoriteLocation();
    }

    /**
     * Show the current favorite location.
     *
     * @param location the favorite location to show
     */
    private void showFavoriteLocation(final Location location) {
        final TextView favoriteLocationView =
                ViewFinder.requireChildView(getView(), ResourceIds.id.levelup_user_favorite_location);
        // The field is assigned before the null check, so passing null clears the selection while
        // the last text stays on screen.
        favoriteLocation = location;
        if (null != favoriteLocation) {
            favoriteLocationView.setText(LocationFormatter.format(location, requireContext()));
        }
    }

    /**
     * The dialog fragment implementation.
     */
    public static final class FavoriteLocationDialogFragmentImpl extends
            AbstractFavoriteLocationPickerDialogFragment {

        @Override
        public final void onLocationPicked(final Location location) {
            // The cast holds because the picker is shown with the parent's child fragment manager,
            // which makes that fragment its parent.
            final AbstractUserInfoFavoriteLocationFragment fragment =
                    (AbstractUserInfoFavoriteLocationFragment) getParentFragment();
            fragment.showFavoriteLocation(location);
        }
    }
}
