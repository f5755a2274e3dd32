/*
 * Builds one ML Kit barcode scanner at construction, limited to the formats passed in, and answers
 * each detectInImage call by handing the InputImage to that scanner. The returned Task completes
 * later with the list of barcodes found, which may be empty.
 */
package com.mobile.commonlibrary.common.qrcode.analyze.mlkit;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/**
 * Camera-frame analyzer that reads bar codes of the given formats with ML Kit.
 */
public class BarcodeScanningAnalyzer extends CommonAnalyzer<List<Barcode>> {

    private final BarcodeScanner detector;

    /**
     * The signature requires at least one format; any further ones are optional extras.
     */
    public BarcodeScanningAnalyzer(@Barcode.BarcodeFormat int barcodeFormat, @Barcode.BarcodeFormat int... barcodeFormats) {
        detector = BarcodeScanning.getClient(new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(barcodeFormat, barcodeFormats)
                .build());
    }

    @Override
    protected Task<List<Barcode>> detectInImage(InputImage image) {
        return detector.process(image);
    }
}
