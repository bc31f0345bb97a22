/*
 * Pairs the stored address with the form in the view state captured at construction, giving the
 * Update command that EditResultMapper then runs through the view model.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter;

import rx.functions.Func1;

final class EditAddressMapper<T, R> implements Func1 {
    final EditDeliveryAddressViewState viewState;

    @Override
    public final Object call(Object userAddress) {
        UserAddress it = (UserAddress) userAddress;
        AddressForm addressForm = this.viewState.form;
        return new AddressFormPresenter.Command.Update(it, addressForm);
    }

    EditAddressMapper(EditDeliveryAddressViewState editDeliveryAddressViewState) {
        this.viewState = editDeliveryAddressViewState;
    }
}
