/*
 * Shows the stored payment cards and turns taps into requests. Once the view exists, a loader
 * reads the cards, and each result becomes a new CreditCardListAdapter on the RecyclerView that is
 * the whole view. The adapter reports taps back through CardEventsListener. A tap on a card sends
 * a PUT that marks it active; a delete sends a DELETE. Each request is wrapped in a worker from
 * the subclass and added under the LevelUpWorkerFragment tag. The list changes only when the
 * loader delivers new data.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.net.DefaultJsonConverter;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.HttpRequest;
import com.meldelia.levelup.core.net.OrderAheadRequest;
import com.meldelia.levelup.core.net.api.ActivateCardUpdate;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.lists.CreditCardListAdapter;
import com.meldelia.levelup.ui.loader.CreditCardListLoader;

import java.util.List;

/**
 * Lists the user's stored payment cards: a tap on a card makes it the payment card (an edit), the
 * delete button of a swiped card deletes it. Subclasses give the workers that send these requests.
 */
public abstract class AbstractEditCreditCardsFragment extends Fragment
        implements LoaderManager.LoaderCallbacks<List<CreditCard>>,
        CreditCardListAdapter.CardEventsListener {

    /**
     * Set once when the class loads and shared by every instance.
     */
    private static final int LOADER_ID = IdGenerator.nextId();

    /**
     * Builds the PUT body from an ActivateCardUpdate.
     */
    private static final GsonModelFactory<ActivateCardUpdate> ACTIVATE =
            new GsonModelFactory<>("credit_card", ActivateCardUpdate.class, true);

    /**
     * @return the worker that sends the delete request of the card
     */
    public abstract LevelUpWorkerFragment<?> createDeleteWorker(
            OrderAheadRequest orderAheadRequest, CreditCard creditCard);

    /**
     * @return the worker that sends the edit request of the card
     */
    public abstract LevelUpWorkerFragment<?> createEditWorker(
            OrderAheadRequest orderAheadRequest, CreditCard creditCard);

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // The list is the fragment's entire view, which onLoadFinished relies on when it casts
        // getView.
        final RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return list;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initLoader reuses an existing loader with this id, so a recreated view gets the loaded
        // cards again without a new load.
        getLoaderManager().initLoader(LOADER_ID, null, this);
    }

    @NonNull
    @Override
    public Loader<List<CreditCard>> onCreateLoader(final int id, @Nullable final Bundle args) {
        // The id and args are ignored, since this fragment has a single loader.
        return new CreditCardListLoader(requireContext());
    }

    /**
     * Each load replaces the whole adapter with one built from the new list.
     */
    @Override
    public void onLoadFinished(@NonNull final Loader<List<CreditCard>> loader,
            final List<CreditCard> data) {
        ((RecyclerView) getView()).setAdapter(new CreditCardListAdapter(data, this));
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<List<CreditCard>> loader) {
        // Intentional no-op.
    }

    @Override
    public void onCardClicked(@NonNull final CreditCard card) {
        // A PUT to "credit_cards/" plus the card id, with ActivateCardUpdate(true) as its body.
        // Example: card id 42 gives "credit_cards/42".
        start(createEditWorker(new HttpRequest(requireContext(), HttpMethod.PUT, "v14",
                "credit_cards/" + card.getId(), null,
                ACTIVATE.toRequestSerializer(new ActivateCardUpdate(true)),
                new DefaultJsonConverter()), card));
    }

    @Override
    public void onDeleteClicked(@NonNull final CreditCard card) {
        // A DELETE to the same path, with no body.
        start(createDeleteWorker(new HttpRequest(requireContext(), HttpMethod.DELETE, "v15",
                "credit_cards/" + card.getId(), null, null, new DefaultJsonConverter()), card));
    }

    private void start(@NonNull final LevelUpWorkerFragment<?> worker) {
        // commit schedules the transaction, so the worker is added once it runs, not at once.
        requireFragmentManager().beginTransaction()
                .add(worker, LevelUpWorkerFragment.class.getName()).commit();
    }
}
