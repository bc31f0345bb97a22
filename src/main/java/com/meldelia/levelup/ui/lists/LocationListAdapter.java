package com.meldelia.levelup.ui.lists;

import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.lists.holder.LocationViewHolder;
import com.meldelia.levelup.ui.orderahead.review.DistanceCalculator;

import java.util.List;
import java.util.Map;

/**
 * Used for displaying the list of nearby locations.
 * @deprecated */
@Deprecated
@SuppressWarnings("TypeMayBeWeakened")
public final class LocationListAdapter extends RecyclerView.Adapter<LocationListAdapter.BaseLocationViewHolder> {

    /**
     * Positions below locations.size() are locations; the position equal to the size is the
     * loading footer when showFooter is true.
     */
    protected final List<Location> locations;              // a list of locations to display
    protected final LatLng latLng;                   // the current location
    /**
     * These values are the constants onCreateViewHolder switches on, so they must stay distinct.
     */
    protected final int viewTypeLocation = 0;       // view for one location
    protected final int viewTypeFooter = 1;         // view for footer with loading text
    protected boolean showFooter = true;            // whether the loading footer is shown

    @NonNull
    protected final Callback<Location> selectCallback;
    @NonNull
    protected final Callback<Location> favoriteCallback;
    @NonNull
    protected final Callback<Location> mapCallback;
    @NonNull
    protected final DistanceCalculator locationListener;
    protected final User user;

    /**
     * @param locations Locations to display in the list.
     * @param latLng The current location used to calculate the distance from the locations in the
     *            list.
     * @param listener the DistanceCalculator to receive distance update.
     * @param selectCallback Used when the user taps a location in the list.
     * @param favoriteCallback Used when the user favorites or un-favorites a location in the list.
     * @param mapCallback Used when the user taps the map button for a location in the list.
     * @param user the user whose custom attributes hold the "Favorites" list, used if the
     *            levelup_enable_favorite_locations setting is set to true.
     */
    public LocationListAdapter(@NonNull final List<Location> locations, @Nullable final LatLng latLng,
            @NonNull final DistanceCalculator listener, @NonNull final Callback<Location> selectCallback,
            @NonNull final Callback<Location> favoriteCallback, @NonNull final Callback<Location> mapCallback,
            final User user) {
        super();
        this.locations = locations;
        this.latLng = latLng;
        this.locationListener = listener;
        this.selectCallback = selectCallback;
        this.favoriteCallback = favoriteCallback;
        this.mapCallback = mapCallback;
        this.user = user;
    }

    @Override
    public int getItemViewType(final int position) {
        final int viewType;

        // position instead of locations.size() - 1
        // This is so that if size is 0, the "loading" is still shown.
        if (locations.size() > position) {
            viewType = viewTypeLocation;
        } else {
            viewType = viewTypeFooter;
        }

        return viewType;
    }

    @Override
    public int getItemCount() {
        final int count;

        // The extra item is the footer; with no locations the count is 1, so only the loading row
        // shows.
        if (showFooter) {
            // +1 for loading footer
            count = locations.size() + 1;
        } else {
            count = locations.size();
        }

        return count;
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseLocationViewHolder viewHolder, final int position) {
        final Resources res = viewHolder.itemView.getResources();

        // The location stays null for the loading footer.
        final Location location;

        // Positions at or past the end of the list belong to the footer and get a null location.
        if (locations.size() > position) {
            location = locations.get(position);
        } else {
            location = null;
        }

        // Headers are shown only if favorite locations are enabled
        final boolean enableLocationFavorites = res.getBoolean(R.bool.levelup_enable_favorite_locations);

        // Headers are bound only when favorites are enabled and the user has custom attributes;
        // user must be non-null here whenever the setting is on.
        if (enableLocationFavorites && user.getCustomAttributes() != null) {
            final Map<?, ?> customAttributes = user.getCustomAttributes();
            final String favoritesAttributeName = res
                    .getString(R.string.levelup_user_custom_atrribute_favorites);
            // The attribute value is cast to String, so a non-String value under this key throws
            // ClassCastException.
            final String favoritesAttribute = (String) customAttributes.get(favoritesAttributeName);
            final String[] favorites;

            if (TextUtils.isEmpty(favoritesAttribute)) {
                // no favorites list in the user
                favorites = new String[]{};
            } else {
                // The favorites are assumed to sit first in the list, one row each, so the count
                // of comma-separated entries marks where nearby locations start; for "a,b,c" the
                // nearby header lands on position 3.
                favorites = favoritesAttribute.split(",");
            }

            final int position2 = position;
            // headers only appear if there's a list
            if (favorites.length > 0) {
                // we have a favorites list:

                // if at the top, user will see favorites section
                if (position2 == 0) {
                    // section title and flag to show line
                    viewHolder.bindHeader(res.getString(R.string.levelup_locations_map_favorites_header),
                            true);
                } else {
                    // after the favorites, show the nearby header
                    if (position2 == favorites.length) {
                        // This also runs for the footer position if every row is a favorite, since
                        // the footer position then equals the favorites count.
                        viewHolder.bindHeader(res.getString(R.string.levelup_locations_map_nearby_header),
                                false);

                    } else {
                        // Binding a null title clears any header a recycled holder showed for a
                        // different position.
                        viewHolder.bindHeader(null, false);
                    }
                }
            } else {
                // No header if there are no favorites at all.
                viewHolder.bindHeader(null, false);
            }
        }

        if (null != location) {
            viewHolder.bind(location);
        } else { // optional loading footer
            if (showFooter) {
                // no need to bind, is there simply to show the spinning widget
            } else {
                // The footer holder is hidden in place when the footer is turned off but this
                // position is still bound.
                viewHolder.itemView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public BaseLocationViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        BaseLocationViewHolder holder;
        switch (viewType) {
            case viewTypeLocation:
                holder = new LocationViewHolder(parent, latLng, locationListener, selectCallback, favoriteCallback,
                        mapCallback);
                break;
            case viewTypeFooter:
                holder = new LoadingFooterViewHolder(parent);
                break;
            default:
                // Only the two view types from getItemViewType are expected; any other value is a
                // programming error.
                throw new IllegalArgumentException("Unknown view type: " + String.valueOf(viewType));
        }
        return holder;
    }

    /**
     * @param showFooter Whether or not the loading footer is shown. Hiding it notifies the
     *            adapter that the data set changed.
     */
    public void setShowFooter(final boolean showFooter) {

        this.showFooter = showFooter;

        if (!showFooter) {
            // Only hiding the footer refreshes the list; turning it back on does not notify the
            // adapter, so the footer row appears only after the next change notification.
            notifyDataSetChanged();
        }

    }

    /**
     * An abstract viewholder.
     */
    @Deprecated
    @SuppressWarnings("PMD.ConstructorCallsOverridableMethod")
    public abstract static class BaseLocationViewHolder extends RecyclerView.ViewHolder {

        /**
         * @param viewGroup the view group.
         * @param id view's layout resource id.
         */
        public BaseLocationViewHolder(@NonNull final ViewGroup viewGroup, @LayoutRes final int id) {
            // Passing false for attachToRoot lets RecyclerView attach the view itself while still
            // using the parent's layout params.
            super(LayoutInflater.from(viewGroup.getContext()).inflate(id, viewGroup, false));
        }

        /**
         * Bind the location to the viewholder.
         * @param location the location
         */
        protected void bind(@NonNull final Location location) {
            // does nothing by default
        }

        /**
         * Bind the header to the viewholder with line's visibility.
         * @param title the header text. can be null.
         * @param visible line's visibility.
         */
        protected void bindHeader(@Nullable final String title, final boolean visible) {
            // does nothing by default
        }
    }

    /**
     * Inflates R.layout.levelup_places_list_loading_footer.
     */
    final class LoadingFooterViewHolder extends BaseLocationViewHolder {

        /**
         * The footer holder overrides neither bind nor bindHeader, so binding it does nothing.
         */
        private LoadingFooterViewHolder(@NonNull final ViewGroup viewGroup) {
            super(viewGroup, R.layout.levelup_places_list_loading_footer);
        }
    }
}
