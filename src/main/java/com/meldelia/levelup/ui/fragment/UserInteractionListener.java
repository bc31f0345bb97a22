/*
 * A hook with a single method and no arguments, called on user interaction.
 */
package com.meldelia.levelup.ui.fragment;

/**
 * Told when the user touches the screen the fragment is on.
 */
public interface UserInteractionListener {

    void onUserInteraction();
}
