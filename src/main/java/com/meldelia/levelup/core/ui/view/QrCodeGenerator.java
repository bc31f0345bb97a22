/*
 * Defines the contract for drawing a string as a QR code. An implementation returns the bitmap
 * together with the pixel size of one module and the width of the quiet zone, which QrCodeResult
 * keeps as immutable public fields.
 */
package com.meldelia.levelup.core.ui.view;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

/**
 * Draws text as a QR code.
 */
public interface QrCodeGenerator {

    /**
     * @param data the text to encode
     * @return the drawn code
     */
    @NonNull
    QrCodeResult generateQrCode(@NonNull String data);

    /**
     * A drawn QR code: its bitmap, the size of one module and the width of the quiet zone, in
     * pixels.
     */
    final class QrCodeResult {

        @NonNull
        public final Bitmap bitmap;

        public final int moduleSize;

        public final int margin;

        /**
         * Stores the values unchecked; nothing here ties moduleSize or margin to the bitmap's
         * dimensions.
         */
        public QrCodeResult(@NonNull final Bitmap bitmap, final int moduleSize, final int margin) {
            this.bitmap = bitmap;
            this.moduleSize = moduleSize;
            this.margin = margin;
        }
    }
}
