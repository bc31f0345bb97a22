/*
 * Holds a US-dollar amount as a whole number of cents and turns it into display text. Both public
 * formatters go through format. format splits the absolute amount into dollars and cents, picks
 * one of four string resources by sign and by whether cents are shown, and fills that resource
 * with the dollar symbol and the number. Parcelling writes only the long, and equality and hashing
 * use only the amount.
 */
package com.meldelia.levelup.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.resources.R;

import java.util.Currency;
import java.util.Locale;

/**
 * An amount of money in US dollars, held in its smallest unit (cents).
 */
public final class MonetaryValue implements Parcelable {

    public static final Creator<MonetaryValue> CREATOR = new Creator<MonetaryValue>() {
        @Override
        public MonetaryValue createFromParcel(final Parcel in) {
            return new MonetaryValue(in.readLong());
        }

        @Override
        public MonetaryValue[] newArray(final int size) {
            return new MonetaryValue[size];
        }
    };

    private static final String CURRENCY_CODE = "USD";

    private final long amount;

    /**
     * @param amount the amount in cents
     */
    public MonetaryValue(final long amount) {
        this.amount = amount;
    }

    /**
     * @return the amount in cents
     */
    public long getAmount() {
        return amount;
    }

    /**
     * @return the amount with its currency symbol and two decimals, such as "$12.50"
     */
    @NonNull
    public String getFormattedAmountWithCurrencySymbol(@NonNull final Context context) {
        return format(context, false);
    }

    /**
     * @return like {@link #getFormattedAmountWithCurrencySymbol(Context)}, but a whole amount
     * drops its cents, such as "$12"
     */
    @NonNull
    public String getFormattedCentStrippedAmountWithCurrencySymbol(
            @NonNull final Context context) {
        // Cents are dropped only for whole dollars. 1200 cents drops them and 1250 keeps them,
        // while -1200 also drops them because -1200 % 100 is 0.
        return format(context, 0 == amount % 100);
    }

    private String format(final Context context, final boolean noDecimal) {
        // Works on the absolute value so the number never carries a minus sign; the resource
        // chosen below shows the sign. For -1250 this gives 1250, which splits into 12 and 50.
        final long absolute = Math.abs(amount);
        final String number = noDecimal ? String.valueOf(absolute / 100)
                : String.format(Locale.US, "%d.%02d", absolute / 100, absolute % 100);
        final int format;
        if (amount < 0) {
            format = noDecimal ? R.string.levelup_monetary_value_no_decimal_negative_format
                    : R.string.levelup_monetary_value_negative_format;
        } else {
            format = noDecimal ? R.string.levelup_monetary_value_no_decimal_format
                    : R.string.levelup_monetary_value_format;
        }
        return context.getString(format,
                Currency.getInstance(CURRENCY_CODE).getSymbol(Locale.US), number);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(amount);
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof MonetaryValue && ((MonetaryValue) o).amount == amount;
    }

    @Override
    public int hashCode() {
        // Folds the long's high and low halves together as Long.hashCode does, so equal amounts
        // hash equally.
        return (int) (amount ^ (amount >>> 32));
    }
}
