/*
 * Builds a list screen from items stored in the fragment's arguments. putItems copies the items
 * into the bundle together with an optional description. onViewCreated reads both back, shows the
 * description only when it is non-empty, and hands the items to the adapter and layout manager the
 * subclass creates. Because everything lives in the arguments, the list is rebuilt the same way
 * when the fragment is recreated.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the items of its arguments, under an optional description; subclasses give the adapter
 * and the layout manager.
 *
 * @param <T> the items' type
 */
public abstract class AbstractRecyclerViewFragment<T extends Parcelable>
        extends AbstractContentFragment {

    private static final String ARG_ITEMS =
            ExtraKeys.createKey(AbstractRecyclerViewFragment.class, "items");

    private static final String ARG_DESCRIPTION =
            ExtraKeys.createKey(AbstractRecyclerViewFragment.class, "description");

    /**
     * Sets {@code args} as the arguments, with the items to list.
     */
    public void putItems(@NonNull final Bundle args,
            @NonNull final List<? extends Parcelable> items) {
        // Passes no description, so the description view ends up hidden.
        putItems(args, items, null);
    }

    /**
     * Sets {@code args} as the arguments, with the items to list and the description over them.
     */
    public void putItems(@NonNull final Bundle args,
            @NonNull final List<? extends Parcelable> items, @Nullable final String description) {
        setArguments(args);
        // Copied into an ArrayList because the bundle stores parcelables as an ArrayList, while
        // the caller may pass any List.
        args.putParcelableArrayList(ARG_ITEMS, new ArrayList<>(items));
        args.putString(ARG_DESCRIPTION, description);
    }

    @NonNull
    protected abstract RecyclerView.Adapter<?> createAdapter(@NonNull List<T> items);

    @NonNull
    protected abstract RecyclerView.LayoutManager createLayoutManager();

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_recycler, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both values come back from the arguments, so putItems must have run before the view is
        // created; an empty or null description hides the view rather than leaving a blank line.
        final String description = getArguments().getString(ARG_DESCRIPTION);
        final TextView descriptionView =
                view.findViewById(R.id.levelup_order_ahead_recycler_description);
        descriptionView.setText(description);
        descriptionView.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
        final List<T> items = getArguments().getParcelableArrayList(ARG_ITEMS);
        final RecyclerView list = view.findViewById(R.id.levelup_order_ahead_recycler_list);
        // Called on every view creation, so each new view gets a fresh layout manager and adapter.
        list.setLayoutManager(createLayoutManager());
        list.setAdapter(createAdapter(items));
    }
}
