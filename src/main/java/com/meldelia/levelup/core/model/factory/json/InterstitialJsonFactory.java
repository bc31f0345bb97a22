/*
 * Binds the Gson model factory to Interstitial, read and written wrapped in an object under the
 * key "interstitial".
 */
package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Interstitial;

/**
 * {@link GsonModelFactory} for creating {@link Interstitial} objects.
 */
public final class InterstitialJsonFactory extends GsonModelFactory<Interstitial> {
    /**
     * Default constructor.
     */
    public InterstitialJsonFactory() {
        super("interstitial", Interstitial.class, true);
    }
}
