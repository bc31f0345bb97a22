/*
 * Immutable app name and description for an email's registration, parcelled as JSON so it can
 * travel in an intent extra.
 */
package com.meldelia.levelup.core.model;

import lombok.EqualsAndHashCode;
import lombok.Value;

/**
 * How an email may sign in: with this app or another app of the same platform.
 */
@Value
@EqualsAndHashCode(callSuper = false)
public class Registration extends JsonParcelable {

    public static final Creator<Registration> CREATOR = creator(Registration.class);

    String appName;
    String description;
}
