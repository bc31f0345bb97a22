/*
 * Immutable pair of a token string and the id of its user.
 */
package com.meldelia.levelup.core.model;

import lombok.Value;

/**
 * The token that signs the user's requests.
 */
@Value
public class AccessToken {

    String token;
    long userId;
}
