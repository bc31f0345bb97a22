/*
 * Turns a configured string resource into a DirectionMode constant.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;

import com.meldelia.levelup.maps.DirectionMode;
import com.meldelia.levelup.ui.ResourceIds;

public final class DirectionModeProvider {
    public static final DirectionModeProvider INSTANCE = new DirectionModeProvider();

    private DirectionModeProvider() {
    }

    /**
     * Reads the configured mode, falling back to driving when it isn't a known one.
     */
    public static final DirectionMode getDirectionMode(Context context) {
        DirectionMode mode;
        String string = context.getString(ResourceIds.StringIds.levelup_maps_direction_mode);
        try {
            // valueOf needs the exact constant name. A different case, an unknown name or a null
            // string throws and lands on DRIVING.
            mode = DirectionMode.valueOf(string);
        } catch (Exception e) {
            mode = DirectionMode.DRIVING;
        }
        return mode;
    }
}
