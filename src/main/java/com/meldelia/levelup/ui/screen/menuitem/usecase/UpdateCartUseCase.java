/*
 * Runs one cart command against the order-ahead repository when subscribed and emits a single
 * result. A Save builds a cart item from the command and this use case's cartItemId. It adds the
 * item when that id is null and updates it otherwise. Any other command deletes the cart item with
 * that id. Errors from this work come out as a Failure result, not as an error signal.
 */
package com.meldelia.levelup.ui.screen.menuitem.usecase;

import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.data.repository.OrderAheadRepository;

import java.util.Collections;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Func1;

/**
 * Writes the menu item screen's changes to the cart: the cart item of the given id, or a new one
 * when there is no id.
 */
public final class UpdateCartUseCase {

    @Nullable
    private final Long cartItemId;

    private final OrderAheadRepository repository;

    public UpdateCartUseCase(@Nullable final Long cartItemId, final OrderAheadRepository repository) {
        this.cartItemId = cartItemId;
        this.repository = repository;
    }

    public Observable<UpdateCartResult> execute(final UpdateCartCommand command) {
        // fromCallable does the repository work at subscription, on the subscribing thread;
        // SaveUpdater subscribes with toBlocking.
        return Observable.fromCallable(new Callable<UpdateCartResult>() {
            @Override
            public UpdateCartResult call() {
                if (command instanceof UpdateCartCommand.Save) {
                    final UpdateCartCommand.Save save = (UpdateCartCommand.Save) command;
                    // The same cartItemId goes into the built item, so an update targets the item
                    // this screen was opened for.
                    final OrderAheadCartItem item = OrderAheadCartItem.withSelections(save.menuItem,
                            cartItemId, save.optionQuantities, save.quantity,
                            save.specialInstructions);
                    if (cartItemId == null) {
                        repository.addCartItems(Collections.singletonList(item));
                    } else {
                        repository.updateCartItem(item);
                    }
                } else {
                    // Every command that is not a Save, Submit included, deletes by cartItemId.
                    repository.deleteCartItem(cartItemId);
                }
                return new UpdateCartResult.Success();
            }
        }).onErrorReturn(new Func1<Throwable, UpdateCartResult>() {
            @Override
            public UpdateCartResult call(final Throwable error) {
                return new UpdateCartResult.Failure(error);
            }
        });
    }
}
