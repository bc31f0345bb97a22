package com.meldelia.levelup.ui.location.credit;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.volley.Response;
import com.meldelia.levelup.core.model.LocationCredit;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.LocationCreditJsonFactory;
import com.meldelia.levelup.ui.model.LocationItem;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A {@link Response.Listener} for capturing a {@link JSONObject} response from the location credit
 * request created by {@link LocationCreditRequestFactory}.
 *
 * @see #handleCredit(LocationCredit)
 */
@Deprecated
public abstract class LocationCreditResponseListener implements Response.Listener<JSONObject> {

    /**
     * The caller's map, not a copy; several listeners may share it and each writes one location's
     * entry.
     */
    @NonNull
    private final HashMap<Long, MonetaryValue> mCreditsByLocation;

    @NonNull
    public LocationItem mLocation;

    /**
     * @param creditsByLocation a map to store the response in, keyed by location IDs and containing
     *        monetary values
     * @param location the location that this request is for
     */
    public LocationCreditResponseListener(
            @NonNull final HashMap<Long, MonetaryValue> creditsByLocation,
            @NonNull final LocationItem location) {
        mLocation = location;
        mCreditsByLocation = creditsByLocation;
    }

    /**
     * Handle a valid response from the server that was successfully parsed into a {@link
     * LocationCredit location credit}.
     *
     * <p>The internal {@link #mCreditsByLocation} map has already been updated when this method is
     * called.
     *
     * @param credit a non-{@code null} {@link LocationCredit}
     */
    protected abstract void handleCredit(@NonNull LocationCredit credit);

    @Override
    public final void onResponse(@Nullable final JSONObject pRequestResult) {
        final LocationCredit credit;
        try {
            credit = new LocationCreditJsonFactory().from(pRequestResult);
        } catch (JSONException e) {
            // A response that cannot be parsed is dropped silently: the map is left unchanged and
            // handleCredit is not called.
            return;
        }

        // The map is written before handleCredit runs, so subclasses can read the fresh total from
        // it; the key is the ID of the location this listener was built for.
        mCreditsByLocation.put(mLocation.location.getId(), credit.getTotalAmountValue());
        handleCredit(credit);
    }
}
