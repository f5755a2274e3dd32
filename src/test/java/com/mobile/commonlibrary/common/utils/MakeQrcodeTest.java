/*
 * Checks that MakeQrcode.generateQRCode makes a 240 x 240 bitmap that ZXing's QRCodeReader decodes
 * back to the same JSON text, and that empty text gives null instead of a bitmap.
 */
package com.mobile.commonlibrary.common.utils;

import android.app.Application;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The QR-code helper makes a picture that a reader decodes back to the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MakeQrcodeTest {

    @Test
    public void aMadeCodeDecodesBackToItsText() throws Exception {
        String text = "{\"deviceId\":\"AB12CD34\",\"caption\":\"Garage camera\"}";

        Bitmap bitmap = MakeQrcode.generateQRCode(text, 240, 240);

        // 240 * 240 = 57600 ARGB pixels, read with a stride of 240 so that each row fills 240
        // entries.
        int[] pixels = new int[240 * 240];
        bitmap.getPixels(pixels, 0, 240, 0, 0, 240, 240);
        // HybridBinarizer turns the luminance into black and white before QRCodeReader decodes it.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(240, 240, pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void anEmptyTextMakesNoCode() {
        // Empty input gives no bitmap at all, so callers must handle null.
        assertNull(MakeQrcode.generateQRCode("", 240, 240));
    }
}
