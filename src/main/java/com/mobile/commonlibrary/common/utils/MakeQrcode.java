/*
 * Turns text into a black-on-white QR-code Bitmap with ZXing's QRCodeWriter, and writes any Bitmap
 * to a file as PNG. A caller can pass the result of generateQRCode straight to savePicpath.
 * savePicpath answers false for a null bitmap, which covers a failed generateQRCode. Both methods
 * log their failures and return null or false instead of throwing.
 */
package com.mobile.commonlibrary.common.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR-code pictures (ZXing) and saves them.
 */
public class MakeQrcode {

    /**
     * A black-on-white QR code of the text (UTF-8), width x height pixels; null when the text is
     * empty or too long for a QR code.
     */
    public static Bitmap generateQRCode(String text, int width, int height) {
        // Width and height size the pixel array and the Bitmap, so they must be positive; a zero
        // would make createBitmap throw.
        if (text == null || text.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // Level H recovers the most damage but holds the least data, so long text fails sooner
        // with WriterException.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // The margin is counted in QR modules, not pixels, and the writer scales the modules to
        // fill width x height.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // The pixels are laid out row by row: with width 200, pixel (3, 2) sits at index
            // 2*200+3 = 403.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            BCLLog.e("generateQRCode: " + e.getMessage());
            return null;
        }
    }

    /**
     * Saves the picture as a PNG file at path (making its folder).
     */
    public static boolean savePicpath(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If mkdirs fails, the FileOutputStream below throws FileNotFoundException, which the
        // IOException catch turns into false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality 100 has no effect; the result is whatever compress
            // reports.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            BCLLog.e("savePicpath " + path + ": " + e.getMessage());
            return false;
        } finally {
            // Closing in finally releases the file even when compress returns false or throws.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
