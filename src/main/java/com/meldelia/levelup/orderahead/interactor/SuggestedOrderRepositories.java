/*
 * Holds an access token repository and a suggested order repository, and throws at construction if
 * either is null. A deprecated shared tag instance is exposed as DEFAULT, and the default
 * suggested order type is PAST.
 */
package com.meldelia.levelup.orderahead.interactor;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.orders.SuggestedOrderRepository;
import com.meldelia.levelup.data.repository.AccessTokenRepository;

public class SuggestedOrderRepositories {
    @Deprecated
    public static final PrivateConstructorTag DEFAULT = new PrivateConstructorTag((byte) 0);
    private static final SuggestedOrder.Type DEFAULT_TYPE = SuggestedOrder.Type.PAST;
    private final AccessTokenRepository accessTokenRepository;
    private final SuggestedOrderRepository suggestedOrderRepository;

    /**
     * Tag type whose only usable constructor takes a byte. The byte is ignored, and the
     * constructor just delegates to the private no-argument one.
     */
    static final class PrivateConstructorTag {
        private PrivateConstructorTag() {
        }

        public PrivateConstructorTag(byte b) {
            this();
        }
    }

    public SuggestedOrderRepositories(AccessTokenRepository accessTokenRepository, SuggestedOrderRepository suggestedOrderRepository) {
        Intrinsics.checkParameterIsNotNull(accessTokenRepository, "accessTokenRepository");
        Intrinsics.checkParameterIsNotNull(suggestedOrderRepository, "suggestedOrderRepository");
        this.accessTokenRepository = accessTokenRepository;
        this.suggestedOrderRepository = suggestedOrderRepository;
    }
}
