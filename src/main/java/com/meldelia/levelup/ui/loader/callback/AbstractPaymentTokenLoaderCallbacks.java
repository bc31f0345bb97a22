/*
 * Drives the payment token from a CursorLoader on the token table's data column. A row with a
 * value is a usable token, and a row with an empty value means the user can't pay. No row triggers
 * one request through the subclass. tokenState remembers that request, so the token loaded after
 * the reply is stored is reported as refreshed rather than cached.
 */
package com.meldelia.levelup.ui.loader.callback;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.storage.provider.PaymentTokenContract;

/**
 * Loads the cached payment token; when there is none, asks the subclass to request one from the
 * server, and loads it when it arrives.
 */
public abstract class AbstractPaymentTokenLoaderCallbacks
        implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * No token has been loaded yet.
     */
    public static final int TOKEN_STATE_NONE = 0;

    /**
     * A token was requested from the server and has not arrived yet.
     */
    public static final int TOKEN_STATE_REQUESTED = 1;

    /**
     * The token came from the cache.
     */
    public static final int TOKEN_STATE_CACHED = 2;

    /**
     * The token came from the server just now.
     */
    public static final int TOKEN_STATE_REFRESHED = 3;

    @NonNull
    private final Context context;

    /**
     * Starts at TOKEN_STATE_NONE; only onLoadFinished moves it.
     */
    private int tokenState = TOKEN_STATE_NONE;

    protected AbstractPaymentTokenLoaderCallbacks(@NonNull final Context context) {
        // The application context is kept, so callbacks that outlive a screen don't hold on to its
        // activity.
        this.context = context.getApplicationContext();
    }

    /**
     * @return one of the {@code TOKEN_STATE_*} values
     */
    public final int getTokenState() {
        return tokenState;
    }

    /**
     * @return false once the screen no longer wants the token
     */
    public abstract boolean isActive();

    /**
     * Called when a token is loaded.
     */
    public abstract void onPaymentTokenLoaded();

    /**
     * Called when the cached token carries no code, so the user can't pay.
     */
    public abstract void onNotPaymentEligible();

    /**
     * Sends the request for a payment token; the reply must replace the cached token.
     *
     * @param shouldBlockErrorHandling true if errors of this request must not be shown
     */
    public abstract void requestPaymentToken(Boolean shouldBlockErrorHandling,
            OrderAheadRequest request);

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
        return new CursorLoader(context, PaymentTokenContract.getContentUri(context),
                new String[] { "data" }, null, null, null);
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, @Nullable final Cursor data) {
        // Deliveries after the screen stops wanting the token, and null cursors, are dropped
        // without touching tokenState.
        if (!isActive() || null == data) {
            return;
        }
        if (data.moveToFirst()) {
            // TextUtils.isEmpty is true for both null and an empty value; tokenState is left as it
            // was.
            if (TextUtils.isEmpty(data.getString(0))) {
                onNotPaymentEligible();
                return;
            }
            // Example: the first load has no row, so the state becomes REQUESTED. When a row with
            // a value arrives later, REQUESTED turns into REFRESHED. A row present on the first
            // load goes from NONE straight to CACHED.
            tokenState = TOKEN_STATE_REQUESTED == tokenState ? TOKEN_STATE_REFRESHED
                    : TOKEN_STATE_CACHED;
            onPaymentTokenLoaded();
        } else if (TOKEN_STATE_REQUESTED != tokenState) {
            tokenState = TOKEN_STATE_REQUESTED;
            // Errors of this request are not blocked; it is a GET on payment_token with version
            // v15.
            requestPaymentToken(Boolean.FALSE, new HttpRequest(context, HttpMethod.GET, "v15",
                    "payment_token", null, null, new DefaultJsonConverter()));
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
    }
}
