/*
 * Formats a distance as localized text with a pluralized unit name. Only miles are supported. The
 * default path formats the value through DistanceUtils with MILE and then fills a format string
 * resource.
 */
package com.meldelia.levelup.ui.campaign;

import android.content.Context;
import android.content.res.Resources;

import com.meldelia.levelup.core.util.DistanceUtils;
import com.meldelia.levelup.core.util.DistanceUtils.DistanceUnit;
import com.meldelia.levelup.ui.ResourceIds;

import java.util.Locale;

public final class DistanceFormatter {
    public static String formatDefaultDistance(Context context, float distance) {
        return formatDistance(context.getResources(), distance, getDefaultUnit());
    }

    public static String formatDistance(Resources resources, float distance, DistanceUnit distanceUnit) {
        // The value goes through DistanceUtils.convert with MILE whatever unit is passed;
        // distanceUnit only picks the formatting branch below.
        return formatDistanceWithUnit(resources, DistanceUtils.convert(distance, DistanceUnit.MILE), distanceUnit);
    }

    public static DistanceUnit getDefaultUnit() {
        return DistanceUnit.MILE;
    }

    public static String formatDistanceWithUnit(Resources resources, float distance, DistanceUnit distanceUnit) {
        switch (distanceUnit) {
            case MILE:
                // The plural count is 0 below one mile and otherwise rounded up, so 0.4 uses the
                // form for 0 and 2.3 uses the form for 3.
                CharSequence quantityText = resources.getQuantityText(ResourceIds.PluralIds.levelup_mile, distance < 1.0f ? 0 : (int) Math.ceil((double) distance));
                return resources.getString(ResourceIds.StringIds.levelup_distance_with_full_unit_format, new Object[]{Float.valueOf(distance), quantityText});
            default:
                // Every unit other than MILE is rejected with an exception.
                throw new IllegalArgumentException(String.format(Locale.US, "Unit %s not supported", new Object[]{distanceUnit}));
        }
    }
}
