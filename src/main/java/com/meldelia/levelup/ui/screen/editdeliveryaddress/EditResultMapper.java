/*
 * Func1 step in the update flow. It takes the Update command built from the stored address and
 * current form and returns the stream of view states for it. Each state is reduced against the
 * view state captured when this mapper was created.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter;

import rx.functions.Func1;

final class EditResultMapper<T, R> implements Func1 {
    final EditDeliveryAddressViewState viewState;

    @Override
    public final Object call(Object update) {
        AddressFormPresenter.Command.Update it = (AddressFormPresenter.Command.Update) update;
        final EditDeliveryAddressViewModel model = this.model;
        final EditDeliveryAddressViewState viewState = this.viewState;
        // The call goes through the static handleAction because actionToState is private to the
        // view model.
        return EditDeliveryAddressViewModel.handleAction(model, viewState, it);
    }
    final EditDeliveryAddressViewModel model;

    EditResultMapper(EditDeliveryAddressViewModel editDeliveryAddressViewModel, EditDeliveryAddressViewState editDeliveryAddressViewState) {
        super();
        this.model = editDeliveryAddressViewModel;
        this.viewState = editDeliveryAddressViewState;
    }
}
