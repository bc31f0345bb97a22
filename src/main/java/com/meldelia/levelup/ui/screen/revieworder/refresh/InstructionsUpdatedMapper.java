/*
 * Turns each emission of the save-and-reload stream into InstructionsUpdated with the text fixed
 * at construction, ignoring the emitted value.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import rx.functions.Func1;

final class InstructionsUpdatedMapper<T, R> implements Func1<T, R> {
    final String instructions;

    InstructionsUpdatedMapper(String str) {
        this.instructions = str;
    }

    @Override
    public final Object call(Object o) {
        return new ReviewOrderUpdate.InstructionsUpdated(this.instructions);
    }
}
