/*
 * Submit callback for editing or deleting one payment card, chosen by the isEdit flag. A delete
 * removes the card from the stored cards in parseResponse. An edit starts a full refresh of the
 * cards from onSubmitSuccess. The reply body is ignored in both cases. Unlike its parent, it
 * parcels the flag and the card, so a restored callback acts the same way.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.net.ErrorResponse;

/**
 * The reply to a change of a payment card: an edited card is the payment card now, so the stored
 * cards are refreshed; a deleted card is taken out of the stored ones.
 */
public final class CreditCardEditCallback extends AbstractSubmitRequestCallback<Parcelable> {

    public static final Parcelable.Creator<CreditCardEditCallback> CREATOR =
            createCreator(CreditCardEditCallback.class);

    /**
     * True for an edit, false for a delete.
     */
    private final boolean isEdit;

    @NonNull
    private final CreditCard creditCard;

    public CreditCardEditCallback(final boolean isEdit, @NonNull final CreditCard creditCard) {
        this.isEdit = isEdit;
        this.creditCard = creditCard;
    }

    public CreditCardEditCallback(@NonNull final Parcel in) {
        // Reads in the same order that writeToParcel writes: the flag byte first, then the card.
        isEdit = 0 != in.readByte();
        // readParcelable is given CreditCard's class loader to rebuild the card.
        creditCard = in.readParcelable(CreditCard.class.getClassLoader());
    }

    @Nullable
    @Override
    public Parcelable parseResponse(@NonNull final Context context,
            @NonNull final ErrorResponse response) {
        if (!isEdit) {
            // Deletes only the row whose id matches this card, through the content URI of the
            // stored cards that CreditCardsRefreshCallback provides.
            context.getContentResolver().delete(CreditCardsRefreshCallback.getContentUri(context),
                    "id = ?", new String[] { String.valueOf(creditCard.getId()) });
        }
        return null;
    }

    @Override
    public void onSubmitSuccess(@NonNull final FragmentActivity activity,
            @Nullable final Parcelable result) {
        if (isEdit) {
            // All the cards are fetched again instead of the stored edited card being patched.
            CreditCardsRefreshCallback.refreshCards(activity.getApplicationContext(),
                    activity.getSupportFragmentManager());
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The flag is written as 1 or 0, and the Parcel constructor reads any non-zero byte as
        // true.
        dest.writeByte((byte) (isEdit ? 1 : 0));
        dest.writeParcelable(creditCard, flags);
    }
}
