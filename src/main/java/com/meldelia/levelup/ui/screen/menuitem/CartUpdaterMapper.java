/*
 * Maps the outcome of a cart update to the reducer that the form applies next. A success yields a
 * cart-saved update, and every other result yields a form reset.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.menuitem.options.CartSavedUpdate;
import com.meldelia.levelup.ui.screen.menuitem.options.FormReducer;
import com.meldelia.levelup.ui.screen.menuitem.options.ResetFormUpdate;
import com.meldelia.levelup.ui.screen.menuitem.usecase.UpdateCartResult;

final        class CartUpdaterMapper<T, R> implements rx.functions.Func1<UpdateCartResult, FormReducer> {

    public static final CartUpdaterMapper INSTANCE = new CartUpdaterMapper();

    @Override
    public final FormReducer call(UpdateCartResult result) { 
        if (result instanceof UpdateCartResult.Success) {
            return new CartSavedUpdate();
        } else {
            return new ResetFormUpdate();
        }
    }
}
