package com.pellarel.scancode.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds only static helpers. The constructor throws, so even a reflective call cannot create an
 * instance.
 */
public class CWBarcodeDecoder {
    private CWBarcodeDecoder() {
        throw new AssertionError();
    }

    public static InputImage fromFilePath(Context context, Uri uri) throws IOException {
        return InputImage.fromFilePath(context, uri);
    }

    public static InputImage fromBitmap(Bitmap bitmap) {
        // A rotation of 0 passes the bitmap to ML Kit as it is, with no turning.
        return fromBitmap(bitmap, 0);
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        return InputImage.fromBitmap(bitmap, rotationDegrees);
    }

    /**
     * Analyze a bitmap and obtain barcode information
     *
     * @param bitmap bitmap
     * @return barcode information
     */
    public static Task<List<Barcode>> process(Bitmap bitmap) {
        return process(fromBitmap(bitmap));
    }

    /**
     * Analyze a bitmap and obtain barcode information
     *
     * @param bitmap  bitmap
     * @param options options
     * @return barcode information
     */
    public static Task<List<Barcode>> process(Bitmap bitmap, BarcodeScannerOptions options) {
        return process(fromBitmap(bitmap), options);
    }

    /**
     * Analyze a bitmap and obtain barcode information
     *
     * @param bitmap        bitmap
     * @param barcodeFormat barcodeFormat
     * @param barcodeFormats barcodeFormats
     * @return barcode information
     */
    public static Task<List<Barcode>> process(Bitmap bitmap, @Barcode.BarcodeFormat int barcodeFormat, @Barcode.BarcodeFormat int... barcodeFormats) {
        return process(fromBitmap(bitmap), barcodeFormat, barcodeFormats);
    }

    /**
     * Analyze a inputImage and obtain barcode information
     *
     * @param inputImage inputImage
     * @return barcode information
     */
    public static Task<List<Barcode>> process(InputImage inputImage) {
        // With no formats given, the scanner looks for every barcode format.
        return process(inputImage, Barcode.FORMAT_ALL_FORMATS);
    }

    /**
     * Analyze a inputImage and obtain barcode information
     *
     * @param inputImage    inputImage
     * @param barcodeFormat barcodeFormat
     * @param barcodeFormats barcodeFormats
     * @return barcode information
     */
    public static Task<List<Barcode>> process(InputImage inputImage, @Barcode.BarcodeFormat int barcodeFormat, @Barcode.BarcodeFormat int... barcodeFormats) {
        return process(inputImage, new BarcodeScannerOptions.Builder().setBarcodeFormats(barcodeFormat, barcodeFormats).build());
    }

    /**
     * Analyze a inputImage and obtain barcode information
     *
     * @param inputImage inputImage
     * @param options    options
     * @return barcode information
     */
    public static Task<List<Barcode>> process(InputImage inputImage, BarcodeScannerOptions options) {
        // Each call gets a scanner client for these options. The options decide which formats are
        // looked for.
        BarcodeScanner barcodeScanner = BarcodeScanning.getClient(options);
        // Returns a Task that finishes later. Callers read the result through listeners, not from
        // the return value.
        Task<List<Barcode>> task = barcodeScanner.process(inputImage);
        task.addOnCompleteListener(t -> barcodeScanner.close());
        return task;
    }

    /**
     * Obtain the first {@link Barcode} matching the rules
     *
     * @param barcodes     barcode information
     * @param pattern      Regular expression matching rules
     * @param enableFirst  When there is no barcode information matching the pattern rule, whether to get the first result of barcode information
     * @return the first {@link Barcode} matching the rules
     */
    public static Barcode getBarcode(List<Barcode> barcodes, String pattern, boolean enableFirst) {
        // A null or empty list returns null, even when enableFirst is true.
        if (barcodes != null && !barcodes.isEmpty()) {
            // A null or empty pattern skips matching and goes straight to the enableFirst
            // fallback.
            if (!TextUtils.isEmpty(pattern)) {
                for (Barcode barcode : barcodes) {
                    // Pattern.matches needs the whole raw value to match, not just part of it. The
                    // first match in list order is returned.
                    if (barcode.getRawValue() != null && Pattern.matches(pattern, barcode.getRawValue())) {
                        return barcode;
                    }
                }
            }
            // The fallback returns element 0 whether or not it matched the pattern.
            if (enableFirst) {
                return barcodes.get(0);
            }
        }
        return null;
    }

}
