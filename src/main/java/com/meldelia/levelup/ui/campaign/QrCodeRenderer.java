/*
 * Renders a string as a QR code bitmap with ZXing at roughly one pixel per module. It returns the
 * bitmap together with a module size and left offset measured on the encoded matrix.
 */
package com.meldelia.levelup.ui.campaign;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;
import com.meldelia.levelup.core.ui.view.QrCodeGenerator;

public final class QrCodeRenderer implements QrCodeGenerator {
    @Override
    public final QrCodeGenerator.QrCodeResult generateQrCode(String s) {
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            // Encoding once at low error correction gives the code's own module grid size. That
            // size is passed on as the requested size, so the writer draws one pixel per module
            // plus its margin.
            QRCode qrCode = Encoder.encode(s, ErrorCorrectionLevel.L);
            BitMatrix matrix = writer.encode(s, BarcodeFormat.QR_CODE, qrCode.getMatrix().getHeight(), qrCode.getMatrix().getWidth(), null);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[(width * height)];
            // Pixels are filled from the back, which turns the code by 180 degrees.
            for (int y = 0; y < height; y++) {
                int rowOffset = y * width;
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // -16777216 is opaque black and -1 opaque white as ARGB ints. With a 3 by
                        // 3 matrix, (0,0) lands at index 8 and (2,2) at index 0.
                        pixels[((pixels.length - 1) - (rowOffset + x))] = -16777216;
                    } else {
                        pixels[((pixels.length - 1) - (rowOffset + x))] = -1;
                    }
                }
            }
            // The offset and module size come from the matrix before the flip, not from the
            // rotated bitmap.
            int[] topLeft = matrix.getTopLeftOnBit();
            int left = topLeft[0];
            int top = topLeft[1];
            // Width of the first dark run on the top row, starting at its left edge.
            int moduleSize = left;
            while (true) {
                if (moduleSize >= width) {
                    // A dark run reaching the right edge gives 0.
                    moduleSize = 0;
                    break;
                } else if (!matrix.get(moduleSize, top)) {
                    // If the run starts at column 4 and column 11 is the first light one, this
                    // gives 11 - 4 = 7. At one pixel per module, that matches the 7-module top
                    // edge of a finder pattern.
                    moduleSize -= left;
                    break;
                } else {
                    moduleSize++;
                }
            }
            Bitmap createBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
            // Density 0 is Bitmap.DENSITY_NONE, so the bitmap is not rescaled for screen density
            // when drawn.
            createBitmap.setDensity(0);
            return new QrCodeGenerator.QrCodeResult(createBitmap, moduleSize, left);
        } catch (WriterException e) {
            // Encoding failures surface as an unchecked RuntimeException wrapping the
            // WriterException.
            throw new RuntimeException(e);
        }
    }
}
