/*
 * A RecyclerView adapter over DiffItems. View types come from each item, holders come from a
 * ViewHolderFactory, and binding hands the item at a position to ItemViewHolder.bind. updateItems
 * replaces the list by diffing off the main thread with DiffCalculator, then, on the main
 * scheduler, swapping the contents of items and dispatching the DiffResult, so RecyclerView gets
 * incremental change notifications. Only the latest diff is tracked; a newer update unsubscribes
 * the older one.
 */
package com.meldelia.levelup.ui.screen.mvvm.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.meldelia.levelup.h.SchedulerProvider;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import rx.Subscription;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListAdapter<I extends DiffItem, E> extends RecyclerView.Adapter {

    /**
     * Subscription of the most recent diff; null until the first updateItems, and set again on
     * each call.
     */
    private Subscription pendingDiff;

    private final ViewHolderFactory<I, E> viewHolderFactory;
    private final SchedulerProvider schedulers;
    /**
     * The list currently shown; it changes only in the diff subscriber, which runs on the main
     * scheduler.
     */
    final ArrayList<I> items;

    @Override
    public final RecyclerView.ViewHolder
            onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        // i is the value getItemViewType returned, which is the item's own getViewType.
        return (RecyclerView.ViewHolder) viewHolderFactory.createViewHolder(viewGroup, i);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int itemPosition) {
        // The cast relies on every holder coming from the factory, whose createViewHolder returns
        // an ItemViewHolder.
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Intrinsics.checkParameterIsNotNull(viewHolder, "viewHolder");
        final I item = items.get(itemPosition);
        Intrinsics.checkExpressionValueIsNotNull((Object) item, "items[itemPosition]");
        viewHolder.bind(item);
    }

    public ListAdapter(final ViewHolderFactory<? super I, ? super E> viewHolderFactory, final SchedulerProvider schedulers) {
        super();
        Intrinsics.checkParameterIsNotNull(viewHolderFactory, "viewHolderFactory");
        Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
        this.viewHolderFactory = (ViewHolderFactory<I, E>) (ViewHolderFactory) viewHolderFactory;
        this.schedulers = schedulers;
        items = new ArrayList<>();
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Each item picks its own view type, which onCreateViewHolder then passes to the factory.
        return items.get(position).getViewType();
    }

    /**
     * Cancels any pending diff.
     *
     * @return Unit if there was a pending diff, otherwise null
     */
    public final Unit cancelPendingDiff() {
        // Returns Unit when a subscription was unsubscribed and null when there was none.
        final Subscription pending = pendingDiff;
        if (pending != null) {
            pending.unsubscribe();
            return Unit.INSTANCE;
        }
        return null;
    }

    /**
     * Updates the list without a listener for the end of the update.
     */
    public static void updateItemsWithoutListener(final ListAdapter adapter, final List newItems) {
        // Lets callers with no completion callback use updateItems by passing NoOpListener.
        adapter.updateItems(newItems, (kotlin.jvm.functions.Function0) NoOpListener.INSTANCE);
    }

    /**
     * A helper function for updating the list.  It calculates a diff on the
     * IO scheduler and then dispatches the update on the main scheduler.
     */
    public final void updateItems(final List<? extends I> newItems,
                                  final kotlin.jvm.functions.Function0<Unit> onListUpdated) {
        Intrinsics.checkParameterIsNotNull(newItems, "newItems");
        Intrinsics.checkParameterIsNotNull(onListUpdated, "onListUpdated");
        // Dropping the earlier diff keeps its result, computed against an older snapshot, from
        // being applied after or over a newer update.
        Subscription pending = pendingDiff;
        if (pending != null) {
            pending.unsubscribe();
        }

        // The live items list is passed as the old list; it stays unchanged while the diff runs on
        // IO, since only this subscriber rewrites it.
        pendingDiff = new DiffCalculator(items, newItems, schedulers)
                .calculateDiff()
                .subscribe((rx.functions.Action1) new rx.functions.Action1() {
                    @Override
                    public final void call(final Object o) {
                        final android.support.v7.util.DiffUtil.DiffResult diffResult = (android.support.v7.util.DiffUtil.DiffResult) o;
                        final ListAdapter<I, E> adapter = ListAdapter.this;
                        final List itemList = newItems;
                        Intrinsics.checkExpressionValueIsNotNull(diffResult, "it");
                        final kotlin.jvm.functions.Function0 listener = onListUpdated;
                        // Contents are swapped before dispatchUpdatesTo so getItemCount matches
                        // the new list when RecyclerView applies the notifications; for example,
                        // old [A, B] and new [B, C] make items [B, C], then the result reports A
                        // removed and C inserted. The listener runs last.
                        adapter.items.clear();
                        adapter.items.addAll((Collection) itemList);
                        diffResult.dispatchUpdatesTo((RecyclerView.Adapter) adapter);
                        listener.invoke();
                    }
                });
    }

    /**
     * A listener that does nothing.
     */
    static final class NoOpListener extends Lambda implements kotlin.jvm.functions.Function0 {
        /**
         * One shared instance serves every updateItemsWithoutListener call.
         */
        public static final NoOpListener INSTANCE = new NoOpListener();

        NoOpListener() {
            // The 0 is the function arity for Lambda.
            super(0);
        }

        @Override
        public final Object invoke() {
            return Unit.INSTANCE;
        }
    }
}
