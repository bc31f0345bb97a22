/*
 * Refreshes the cached payment cards. refreshCards builds a GET of "credit_cards" and hands it to
 * the worker fragment with a new instance of this callback. When the reply arrives, parseResponse
 * parses every card and swaps the stored rows for them in one provider batch. It returns nothing,
 * so the new cards reach the screens only through storage. getContentUri names the table that both
 * the batch and its readers use.
 */
package com.meldelia.levelup.ui.callback;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.storage.provider.ContentProviderUtils;
import com.meldelia.levelup.core.storage.provider.StorageContentProvider;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Refreshes the user's payment cards: the cards of the reply replace the stored ones.
 */
public final class CreditCardsRefreshCallback extends AbstractRetryingRefreshCallback<Parcelable> {

    /**
     * Rebuilds the callback from a parcel; the Parcel constructor below restores its state.
     */
    public static final Parcelable.Creator<CreditCardsRefreshCallback> CREATOR =
            createCreator(CreditCardsRefreshCallback.class);

    /**
     * Reads each element's "credit_card" object into a CreditCard.
     */
    private static final GsonModelFactory<CreditCard> FACTORY =
            new GsonModelFactory<>("credit_card", CreditCard.class, true);

    public CreditCardsRefreshCallback(@NonNull final OrderAheadRequest request) {
        // The class name is passed as the worker tag, so every instance of this callback shares
        // one tag.
        super(request, CreditCardsRefreshCallback.class.getName());
    }

    public CreditCardsRefreshCallback(@NonNull final Parcel in) {
        super(in);
    }

    /**
     * Fetches the user's cards from the server, unless a refresh is running already.
     */
    public static void refreshCards(@NonNull final Context context,
            @NonNull final FragmentManager fragmentManager) {
        final OrderAheadRequest request = new HttpRequest(context, HttpMethod.GET, "v15",
                "credit_cards", null, null, new DefaultJsonConverter());
        LevelUpWorkerFragment.startRequestIfNotRunning(fragmentManager, request,
                new CreditCardsRefreshCallback(request), null, null, null);
    }

    /**
     * Stores the cards of the reply ({@code [{"credit_card": {...}}, ...]}) in place of the stored
     * ones.
     */
    @Nullable
    @Override
    public Parcelable parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response)
            throws JSONException, LevelUpWorkerFragment.ResponseException {
        // With no body there is nothing to store, so the reply is treated as invalid rather than
        // as an empty list.
        if (null == response.body) {
            throw new LevelUpWorkerFragment.InvalidResponseException(response, null);
        }
        final List<CreditCard> cards = FACTORY.fromList(response.body);
        final Uri uri = getContentUri(context);
        // One slot for the delete, plus one for each card.
        final ArrayList<ContentProviderOperation> operations = new ArrayList<>(cards.size() + 1);
        // The delete comes first, so the table ends up holding exactly the reply's cards. Example:
        // with two cards stored and one returned, both are deleted and one is inserted. An empty
        // reply leaves the table empty.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        for (final CreditCard card : cards) {
            // Ten columns, one for each value put below.
            final ContentValues values = new ContentValues(10);
            values.put("bin", card.getBin());
            values.put("debit", card.isDebit());
            values.put("description", card.getDescription());
            values.put("expiration_month", card.getExpirationMonth());
            values.put("expiration_year", card.getExpirationYear());
            values.put("id", card.getId());
            values.put("last_4", card.getLast4());
            values.put("nickname", card.getNickname());
            values.put("promoted", card.isPromoted());
            values.put("type", card.getType());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        }
        // The delete and all the inserts go in one batch, sent to the authority of the cards URI.
        ContentProviderUtils.applyBatch(context, uri.getAuthority(), operations);
        // Null: the result lives in storage and nothing is passed on.
        return null;
    }

    /**
     * @return the URI of the stored cards
     */
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Appends "credit_cards" to the provider's base URI; this one URI serves the delete, the
        // inserts and the batch authority.
        return StorageContentProvider.getContentUri(context).buildUpon().appendPath("credit_cards")
                .build();
    }
}
