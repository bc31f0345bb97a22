/*
 * Error fallback for promoteCard. It ignores the throwable and always returns an ErrorState
 * holding the promote-card error string resource.
 */
package com.meldelia.levelup.loaders;

import com.meldelia.levelup.push.Resources2;

final class PromoteCardErrorFunc<T, R> implements rx.functions.Func1 {
    public static final PromoteCardErrorFunc INSTANCE = new PromoteCardErrorFunc();

    @Override
    public final Object call(Object p1) {
        return new CreditCardActionHandler.CardState.ErrorState(Resources2.Strings.levelup_order_ahead_review_order_promote_card_error);
    }
}
