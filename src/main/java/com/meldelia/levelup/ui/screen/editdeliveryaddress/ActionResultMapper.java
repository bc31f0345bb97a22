/*
 * Func1 step in the confirmed-delete flow. It takes the Delete command built from the stored
 * address and returns the stream of view states for that command. Each state is reduced against
 * the view state captured when this mapper was created.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter;

import rx.functions.Func1;

final class ActionResultMapper<T, R> implements Func1 {
    final EditDeliveryAddressViewState viewState;

    @Override
    public final Object call(Object delete) {
        AddressFormPresenter.Command.Delete it = (AddressFormPresenter.Command.Delete) delete;
        final EditDeliveryAddressViewModel model = this.model;
        final EditDeliveryAddressViewState viewState = this.viewState;
        // The call goes through the static handleAction because actionToState is private to the
        // view model.
        return EditDeliveryAddressViewModel.handleAction(model, viewState, it);
    }
    final EditDeliveryAddressViewModel model;

    ActionResultMapper(EditDeliveryAddressViewModel editDeliveryAddressViewModel, EditDeliveryAddressViewState editDeliveryAddressViewState) {
        super();
        this.model = editDeliveryAddressViewModel;
        this.viewState = editDeliveryAddressViewState;
    }
}
