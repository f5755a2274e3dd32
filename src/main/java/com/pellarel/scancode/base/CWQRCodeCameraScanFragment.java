/*
 * Keeps the parent fragment's cw_scan_qrcode layout and viewfinder lookup, but replaces its
 * FORMAT_ALL_FORMATS analyzer with one created for Barcode.FORMAT_QR_CODE alone.
 */
package com.pellarel.scancode.base;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;
import com.mobile.commonlibrary.common.qrcode.analyze.mlkit.BarcodeScanningAnalyzer;

import java.util.List;

public abstract class CWQRCodeCameraScanFragment extends CWBarcodeCameraScanFragment {
    @Override
    public Analyzer<List<Barcode>> createAnalyzer() {
        return new BarcodeScanningAnalyzer(Barcode.FORMAT_QR_CODE);
    }
}
