/*
 * Reads the cached payment preference from its content provider into a small Parcelable payment
 * method and keeps the last result. On the first start it registers an observer, so a change to
 * the cache reloads at once while started, or is remembered until the next start. A reset drops
 * the result and unregisters. Unlike ProviderLoader, a start delivers the kept result at once and
 * can still reload right after.
 */
package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.AsyncTaskLoader;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.storage.provider.PaymentMethodContentProvider;

import java.util.Locale;

/**
 * Loads the cached payment method, or null if the user has none, and loads it again when the cache
 * changes.
 */
public final class PaymentMethodLoader extends AsyncTaskLoader<AbstractPaymentMethod> {

    /**
     * The support library's observer calls onContentChanged. That forces a load when the loader is
     * started, and otherwise flags the change for takeContentChanged.
     */
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    /**
     * The last result delivered. It is null both before the first load and when the cache holds no
     * row.
     */
    @Nullable
    private AbstractPaymentMethod paymentMethod;

    private boolean registered;

    public PaymentMethodLoader(@NonNull final Context context) {
        // Only the application context is kept, so the loader holds no reference to the activity
        // that created it.
        super(context.getApplicationContext());
    }

    @Nullable
    @Override
    public AbstractPaymentMethod loadInBackground() {
        // Only three columns are requested, and they are read by position: 0 is the preference
        // type, 1 the two-touch flag, 2 the preload amount.
        try (Cursor cursor = getContext().getContentResolver().query(
                PaymentMethodContentProvider.getContentUri(getContext()), new String[] {
                    "payment_preference_type", "force_two_touch_in_store", "preload_value_amount"
                }, null, null, null)) {
            if (null == cursor || !cursor.moveToFirst()) {
                return null;
            }
            // Upper-casing with Locale.US gives the enum constant's form whatever the device
            // locale is; a name with no matching constant throws IllegalArgumentException. A NULL
            // preload amount stays null.
            return new CachedPaymentMethod(PaymentPreferenceType.valueOf(
                    cursor.getString(0).toUpperCase(Locale.US)), 0 != cursor.getInt(1),
                    cursor.isNull(2) ? null : new MonetaryValue(cursor.getLong(2)));
        }
    }

    @Override
    public void deliverResult(@Nullable final AbstractPaymentMethod data) {
        paymentMethod = data;
        // The result is kept even while stopped, so the next start can hand it over without a
        // query.
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        if (!registered) {
            getContext().getContentResolver().registerContentObserver(
                    PaymentMethodContentProvider.getContentUri(getContext()), true, observer);
            registered = true;
        }
        // The kept method is delivered first so the caller has data at once; a null result is not
        // delivered here.
        if (null != paymentMethod) {
            deliverResult(paymentMethod);
        }
        // Reloads when the cache changed while stopped, or when nothing is kept yet, so an empty
        // cache is queried again on every start.
        if (takeContentChanged() || null == paymentMethod) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    protected void onReset() {
        onStopLoading();
        paymentMethod = null;
        if (registered) {
            getContext().getContentResolver().unregisterContentObserver(observer);
            registered = false;
        }
    }

    /**
     * A payment method as the cache holds it.
     */
    static final class CachedPaymentMethod extends AbstractPaymentMethod {

        public static final Parcelable.Creator<CachedPaymentMethod> CREATOR =
                new Parcelable.Creator<CachedPaymentMethod>() {
                    @Override
                    public CachedPaymentMethod createFromParcel(final Parcel in) {
                        // Reads in the same order writeToParcel writes: the name, the flag byte,
                        // then the amount. No upper-casing is needed because name() already
                        // returns the constant's own name.
                        return new CachedPaymentMethod(PaymentPreferenceType.valueOf(
                                in.readString()), 0 != in.readByte(),
                                in.<MonetaryValue>readParcelable(
                                        MonetaryValue.class.getClassLoader()));
                    }

                    @Override
                    public CachedPaymentMethod[] newArray(final int size) {
                        return new CachedPaymentMethod[size];
                    }
                };

        @NonNull
        private final PaymentPreferenceType paymentPreferenceType;

        private final boolean forceTwoTouchInStore;

        @Nullable
        private final MonetaryValue preloadValueAmount;

        CachedPaymentMethod(@NonNull final PaymentPreferenceType paymentPreferenceType,
                final boolean forceTwoTouchInStore,
                @Nullable final MonetaryValue preloadValueAmount) {
            this.paymentPreferenceType = paymentPreferenceType;
            this.forceTwoTouchInStore = forceTwoTouchInStore;
            this.preloadValueAmount = preloadValueAmount;
        }

        @NonNull
        @Override
        public PaymentPreferenceType getPaymentPreferenceType() {
            return paymentPreferenceType;
        }

        @Nullable
        @Override
        public MonetaryValue getPreloadValueAmount() {
            return preloadValueAmount;
        }

        @Override
        public boolean isForceTwoTouchInStore() {
            return forceTwoTouchInStore;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            dest.writeString(paymentPreferenceType.name());
            dest.writeByte((byte) (forceTwoTouchInStore ? 1 : 0));
            dest.writeParcelable(preloadValueAmount, flags);
        }
    }
}
