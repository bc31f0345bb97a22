package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Play services' BitmapDescriptor (Play services need their app on a device): a
 * marker image, as a bitmap or a drawable resource id.
 */
public final class BitmapDescriptor {

    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(final Bitmap bitmap, final int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
