package com.meldelia.levelup.ui.lifecycle;

/**
 * A source which indicates when it's undergoing a configuration change.
 */
public interface ConfigurationChangeSource {
    /**
     * @return `true` if currently changing configurations.
     */
    boolean isChangingConfigurations();
}
