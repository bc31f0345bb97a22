/*
 * Turns the screen's stored address into a Delete command that carries its id; it holds no state,
 * so one shared instance serves every call.
 */
package com.meldelia.levelup.ui.screen.editdeliveryaddress;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.ui.screen.editdeliveryaddress.presenter.AddressFormPresenter;

import rx.functions.Func1;

final class AddressIdMapper<T, R> implements Func1 {
    public static final AddressIdMapper<Object, Object> INSTANCE = new AddressIdMapper<>();

    @Override
    public final Object call(Object userAddress) {
        UserAddress it = (UserAddress) userAddress;
        return new AddressFormPresenter.Command.Delete(it.getId());
    }
}
