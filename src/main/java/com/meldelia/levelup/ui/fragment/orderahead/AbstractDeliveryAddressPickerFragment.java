/*
 * Shows the user's delivery addresses as rows of buttons, fetched from the server each time the
 * fragment resumes. reload runs the GET on the IO scheduler, replaces the locally stored address
 * rows with the response, and switches to the main scheduler to rebuild the list. The progress bar
 * stays up until that happens. Every address is stored, but only delivery ones are listed. Clicks
 * on each row and on the add button go to the abstract callbacks, and pending fetches are dropped
 * when the view goes away.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.json.UserAddressJsonFactory;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.ErrorResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.storage.provider.ContentProviderUtils;
import com.meldelia.levelup.core.storage.provider.StorageContentProvider;
import com.meldelia.levelup.h.SchedulerProvider;
import com.meldelia.levelup.h.Schedulers;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Lists the user's delivery addresses from the server, each with an edit button, and a button to
 * add one; subclasses act on the choice.
 */
public abstract class AbstractDeliveryAddressPickerFragment extends AbstractContentFragment {

    /**
     * Supplies the IO and main schedulers that reload moves its work between.
     */
    private final SchedulerProvider schedulers = Schedulers.getProvider();

    /**
     * Collects every fetch that reload starts, so onDestroyView can drop them all together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_address_picker, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.levelup_order_ahead_address_picker_add)
                .setOnClickListener(new FunctionClickListener(clicked -> {
                    onAddAddressClicked();
                    return null;
                }));
        // The progress bar shows first, and showAddresses switches to the list once a fetch ends,
        // whether it succeeded or failed.
        setListShown(false);
    }

    /**
     * Fetches the addresses each time the picker is shown, so that one added meanwhile is listed.
     */
    @Override
    public void onResume() {
        super.onResume();
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the pending fetches, so a late result is not delivered after the view
        // is gone. The same holder can still take fetches added for the next view.
        subscriptions.clear();
    }

    /**
     * Shows the list, or the progress bar in its place.
     */
    public void setListShown(final boolean shown) {
        // Does nothing without a view, so calls made before onViewCreated or after onDestroyView
        // are ignored.
        final View view = getView();
        if (null != view) {
            view.findViewById(R.id.levelup_order_ahead_address_picker_progress)
                    .setVisibility(shown ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.levelup_order_ahead_address_picker_list)
                    .setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches the addresses again, keeps them in place of the stored ones and lists the delivery
     * ones.
     */
    public void reload() {
        // The application context, which outlives the fragment, is what the background work
        // captures. It is taken on the calling thread before the work starts.
        final Context context = requireContext().getApplicationContext();
        subscriptions.add(Observable.fromCallable(new Callable<List<UserAddress>>() {
            @Override
            public List<UserAddress> call() throws Exception {
                final ErrorResponse response = NetworkClient.getInstance(context).send(
                        new HttpRequest(context, HttpMethod.GET, "v15", "user_addresses", null,
                                null, new DefaultJsonConverter()));
                // An empty body yields an empty list and leaves the stored rows as they were,
                // because saveAddresses is skipped.
                if (null == response.body) {
                    return Collections.<UserAddress>emptyList();
                }
                final List<UserAddress> addresses =
                        new UserAddressJsonFactory().fromList(response.body);
                // This runs on the IO thread, so the database write is finished before the result
                // is handed back.
                saveAddresses(context, addresses);
                return addresses;
            }
        }).subscribeOn(schedulers.getIoScheduler())
                .observeOn(schedulers.getMainScheduler())
                .subscribe(new Action1<List<UserAddress>>() {
                    @Override
                    public void call(final List<UserAddress> addresses) {
                        showAddresses(addresses);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable error) {
                        // Any failure, from the network or from storage, ends with an empty list,
                        // which still hides the progress bar.
                        showAddresses(Collections.<UserAddress>emptyList());
                    }
                }));
    }

    /**
     * Replaces the rows of the app's user_addresses table with the addresses.
     */
    private static void saveAddresses(@NonNull final Context context,
            @NonNull final List<UserAddress> addresses) {
        // The content URI for the user_addresses path under the app's storage provider. Its
        // authority also selects the provider that runs the batch.
        final Uri uri = StorageContentProvider.getContentUri(context).buildUpon()
                .appendPath("user_addresses").build();
        // The batch holds one delete plus one insert per address, so three addresses give four
        // operations.
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<>(addresses.size() + 1);
        // The delete comes first in the batch, so the inserts that follow replace what it removes.
        operations.add(ContentProviderOperation.newDelete(uri).build());
        for (final UserAddress address : addresses) {
            // The capacity of eleven matches the eleven puts below.
            final ContentValues values = new ContentValues(11);
            // The enum's name is stored as text.
            values.put("address_type", address.getAddressType().name());
            values.put("extended_address", address.getExtendedAddress());
            values.put("id", address.getId());
            values.put("latitude", address.getLatitude());
            values.put("locality", address.getLocality());
            values.put("longitude", address.getLongitude());
            values.put("nickname", address.getNickname());
            values.put("business_information", address.getBusinessInformation());
            values.put("postal_code", address.getPostalCode());
            values.put("region", address.getRegion());
            values.put("street_address", address.getStreetAddress());
            operations.add(ContentProviderOperation.newInsert(uri).withValues(values).build());
        }
        ContentProviderUtils.applyBatch(context, uri.getAuthority(), operations);
    }

    private void showAddresses(@NonNull final List<UserAddress> addresses) {
        final View view = getView();
        // The fetch can finish after the view is gone, and then there is nothing to fill.
        if (null == view) {
            return;
        }
        final LinearLayout list = view.findViewById(R.id.levelup_order_ahead_address_picker_list);
        // The old rows are removed first, so repeated reloads do not stack duplicate rows.
        list.removeAllViews();
        for (final UserAddress address : addresses) {
            // Only delivery addresses are listed, although addresses of every type were stored.
            if (UserAddress.AddressType.DELIVERY != address.getAddressType()) {
                continue;
            }
            final LinearLayout row = new LinearLayout(view.getContext());
            final Button select = new Button(view.getContext());
            // The button falls back to the street address when no nickname was set.
            select.setText(null != address.getNickname() ? address.getNickname()
                    : address.getStreetAddress());
            select.setOnClickListener(new FunctionClickListener(clicked -> {
                onAddressSelected(address);
                return null;
            }));
            // A width of 0 with weight 1 lets the select button take all the space the edit button
            // leaves.
            row.addView(select, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            final Button edit = new Button(view.getContext());
            edit.setText(R.string.levelup_title_delivery_address_edit);
            edit.setOnClickListener(new FunctionClickListener(clicked -> {
                onEditAddressClicked(address);
                return null;
            }));
            row.addView(edit);
            list.addView(row);
        }
        // The list is shown even when no rows were added, so an empty result still replaces the
        // progress bar.
        setListShown(true);
    }

    /**
     * Called with the address picked.
     */
    protected abstract void onAddressSelected(@NonNull UserAddress address);

    protected abstract void onAddAddressClicked();

    protected abstract void onEditAddressClicked(@NonNull UserAddress address);
}
