/*
 * Immutable earned reward with its id, texts and custom attributes, and whether it can be paused
 * or is paused.
 */
package com.meldelia.levelup.core.model;

import java.util.Map;

import lombok.Value;

/**
 * A reward the user has earned.
 */
@Value
public class Reward {

    Map<String, String> customAttributes;
    String description;
    String id;
    boolean pausable;
    boolean paused;
    String title;
}
