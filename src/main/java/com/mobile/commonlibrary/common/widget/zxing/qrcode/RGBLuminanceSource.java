/*
 * Converts the bitmap once, in the constructor, into one grey byte per pixel stored row by row,
 * which ZXing then reads by row or as a whole.
 */
package com.mobile.commonlibrary.common.widget.zxing.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * ZXing luminance source over a picture (a QR code chosen from the gallery): the grey value of
 * each pixel.
 */
public class RGBLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public RGBLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        for (int i = 0; i < pixels.length; i++) {
            int pixel = pixels[i];
            int r = (pixel >> 16) & 0xff;
            int g = (pixel >> 8) & 0xff;
            int b = pixel & 0xff;
            if (r == g && g == b) {
                luminances[i] = (byte) r;
            } else {
                // Green counts twice and alpha is ignored: r 100, g 200, b 40 give (100 + 200 +
                // 200 + 40) / 4 = 135.
                luminances[i] = (byte) ((r + g + g + b) >> 2);
            }
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y starts at y * width; the caller's buffer is reused when it is long enough.
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // The internal array is returned, not a copy.
        return luminances;
    }
}
