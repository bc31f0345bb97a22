package com.meldelia.levelup.ui.screen.revieworder.refresh;

import rx.functions.Func1;

/**
 * Ignores the cart result and always emits the shared Idle value.
 */
final class MenuItemAddedMapper<T, R> implements Func1<T, R> {
    public static final MenuItemAddedMapper INSTANCE = new MenuItemAddedMapper();

    MenuItemAddedMapper() {
    }

    @Override
    public final Object call(Object o) {
        return ReviewOrderUpdate.Idle.INSTANCE;
    }
}
