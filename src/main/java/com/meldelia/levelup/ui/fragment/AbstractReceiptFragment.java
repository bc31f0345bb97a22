/*
 * Loads one cached order from the content provider and shows its merchant, location and amounts,
 * plus a button for an interstitial supplied from outside. The order uuid comes from the arguments
 * that initArguments sets. Once the activity exists, a CursorLoader queries the order rows for
 * that uuid, and onLoadFinished writes the first row into the text views. The interstitial can
 * arrive before or after the view exists, so it is kept in a field and redrawn both by
 * setInterstitial and by onViewCreated.
 */
package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.R;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.provider.OrderColumns;
import com.meldelia.levelup.core.util.ExtraKeys;

/**
 * Shows the receipt of an order: the cached order with its uuid, where it was paid and its
 * amounts, and the interstitial that goes with it once it is set.
 */
public abstract class AbstractReceiptFragment extends Fragment {

    /**
     * Read back by the loader's query to pick the order row.
     */
    private static final String ARG_ORDER_UUID =
            ExtraKeys.createKey(AbstractReceiptFragment.class, "orderUuid");

    private static final String ARG_FROM_PUSH =
            ExtraKeys.createKey(AbstractReceiptFragment.class, "fromPush");

    /**
     * Loader id within this fragment's loader manager; after a configuration change, initLoader
     * with the same id reuses the running loader instead of querying again.
     */
    private static final int ORDER_LOADER_ID = 0;

    @Nullable
    private Interstitial interstitial;

    /**
     * Sets the arguments: the order to show and whether a push notification opened it.
     */
    public void initArguments(@NonNull final Bundle args, @NonNull final String orderUuid,
            final boolean fromPush) {
        args.putString(ARG_ORDER_UUID, orderUuid);
        args.putBoolean(ARG_FROM_PUSH, fromPush);
        setArguments(args);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_receipt, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showInterstitial();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initLoader reconnects to a loader with this id if one survived, and otherwise calls
        // onCreateLoader; results come back to OrderLoaderCallbacks.
        getLoaderManager().initLoader(ORDER_LOADER_ID, null, new OrderLoaderCallbacks());
    }

    /**
     * Sets the interstitial; null hides its button.
     */
    public void setInterstitial(@Nullable final Interstitial interstitial) {
        this.interstitial = interstitial;
        showInterstitial();
    }

    /**
     * Does nothing until the view exists, which is why onViewCreated calls it again so that an
     * interstitial set earlier still shows; a null interstitial hides the button and clears its
     * text.
     */
    private void showInterstitial() {
        final View view = getView();
        if (null != view) {
            final Button button = view.findViewById(R.id.levelup_receipt_interstitial_button);
            button.setVisibility(null == interstitial ? View.GONE : View.VISIBLE);
            button.setText(null == interstitial ? null : interstitial.getTitle());
        }
    }

    /**
     * A null text clears the view; before the view exists the text is dropped.
     */
    private void setText(final int viewId, @Nullable final String text) {
        final View view = getView();
        if (null != view) {
            ((TextView) view.findViewById(viewId)).setText(text);
        }
    }

    /**
     * Returns null when the column holds SQL NULL, so that amount's line is cleared rather than
     * showing zero. Otherwise the long from the column becomes a MonetaryValue, formatted with its
     * currency symbol for this context, and is passed as the one argument of the format string
     * formatId. Throws if the cursor lacks the column.
     */
    @Nullable
    private String formatAmount(@NonNull final Cursor cursor, final int formatId,
            @NonNull final String column) {
        final int index = cursor.getColumnIndexOrThrow(column);
        return cursor.isNull(index) ? null : getString(formatId,
                new MonetaryValue(cursor.getLong(index))
                        .getFormattedAmountWithCurrencySymbol(requireContext()));
    }

    /**
     * Loads the cached order.
     */
    private final class OrderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
            // Queries all columns of the order rows whose uuid equals the argument, so
            // initArguments must have run before the fragment is shown.
            return new CursorLoader(requireContext(), OrderColumns.getContentUri(requireContext()),
                    null, "uuid = ?", new String[] { getArguments().getString(ARG_ORDER_UUID) },
                    null);
        }

        @Override
        public void onLoadFinished(@NonNull final Loader<Cursor> loader,
                @Nullable final Cursor data) {
            // A null or empty cursor leaves the views as they were; otherwise only the first
            // matching row is shown.
            if (null == data || !data.moveToFirst()) {
                return;
            }
            setText(R.id.levelup_receipt_merchant_name,
                    data.getString(data.getColumnIndexOrThrow("merchant_name")));
            setText(R.id.levelup_receipt_location_name,
                    data.getString(data.getColumnIndexOrThrow("location_name")));
            setText(R.id.levelup_receipt_spend,
                    formatAmount(data, R.string.levelup_receipt_spend_format, "spend_amount"));
            setText(R.id.levelup_receipt_tip,
                    formatAmount(data, R.string.levelup_receipt_tip_format, "tip_amount"));
            setText(R.id.levelup_receipt_total,
                    formatAmount(data, R.string.levelup_receipt_total_format, "total_amount"));
        }

        /**
         * Nothing to release: no reference to the cursor is kept, and the views keep their last
         * text.
         */
        @Override
        public void onLoaderReset(@NonNull final Loader<Cursor> loader) {
        }
    }
}
