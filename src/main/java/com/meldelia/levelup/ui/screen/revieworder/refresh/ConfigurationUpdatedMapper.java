/*
 * Maps each emission of the save-and-reload stream to a ConfigurationUpdated carrying the
 * configuration the mapper was built with, so the emitted value itself is ignored.
 */
package com.meldelia.levelup.ui.screen.revieworder.refresh;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;

import rx.functions.Func1;

final class ConfigurationUpdatedMapper<T, R> implements Func1<T, R> {
    final ReviewOrderConfiguration configuration;

    ConfigurationUpdatedMapper(ReviewOrderConfiguration reviewOrderConfiguration) {
        this.configuration = reviewOrderConfiguration;
    }

    @Override
    public final Object call(Object o) {
        return new ReviewOrderUpdate.ConfigurationUpdated(this.configuration);
    }
}
