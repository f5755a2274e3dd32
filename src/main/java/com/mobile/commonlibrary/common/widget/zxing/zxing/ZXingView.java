/*
 * Turns camera preview frames into decoded text for the scanning view. The constructor sets up one
 * MultiFormatReader with its hints. processData then wraps each frame's bytes as luminance,
 * binarizes it, decodes it and returns the text, or null on any failure. The reader is shared by
 * every frame and reset after each attempt.
 */
package com.mobile.commonlibrary.common.widget.zxing.zxing;

import android.content.Context;
import android.util.AttributeSet;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * QRCodeView that reads QR codes (and the common bar codes) with ZXing.
 */
public class ZXingView extends QRCodeView {

    /**
     * One reader serves every frame, so the hints set in the constructor apply to all decodes.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE,
                BarcodeFormat.CODE_128, BarcodeFormat.EAN_13, BarcodeFormat.DATA_MATRIX));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
    }

    @Override
    protected String processData(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source;
        try {
            // The crop covers the whole frame; if ZXing rejects the geometry, the frame counts as
            // unreadable.
            source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        } catch (IllegalArgumentException e) {
            return null;
        }
        try {
            // decodeWithState keeps the hints from setHints instead of setting them again for each
            // frame.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            // Runs after success and after failure, so no reader state carries over to the next
            // frame.
            reader.reset();
        }
    }
}
