/*
 * Immutable app settings from the API: custom attributes, a menu URL and the app's name.
 */
package com.meldelia.levelup.core.model;

import java.util.Map;

import lombok.Value;

/**
 * The app's settings from the API, such as its name.
 */
@Value
public class AppConstants {

    Map<String, String> customAttributes;
    String menuUrl;
    String name;
}
