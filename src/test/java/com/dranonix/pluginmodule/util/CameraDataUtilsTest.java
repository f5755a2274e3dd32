/*
 * Converts a hand-built 4x4 YUV_420_888 frame with CameraDataUtils.imageProxyToBitmap and checks
 * that every pixel of the result is still red. The luma rows carry padding, and chroma lives in
 * two separate planes with pixel stride 1, so a converter that assumes tight rows or interleaved
 * chroma fails. NATIVE graphics mode makes the bitmap's pixels real.
 */
package com.dranonix.pluginmodule.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.Arrays;

import static org.junit.Assert.assertTrue;

/** A camera frame becomes a bitmap of its own picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraDataUtilsTest {

    @Test
    public void aRedYuvFrameWithPaddedRowsAndSeparateChromaPlanesStaysRed() {
        // 4x4 red (Y 81, U 90, V 240): Y rows padded to 8 bytes, U and V each a plane of their own
        byte[] y = new byte[8 * 4];
        // Only bytes 0-3 of each 8-byte row are picture; for example, row 1 covers bytes 8-11. The
        // padding stays 0, so a converter that ignored the row stride would read dark luma into
        // the picture.
        for (int row = 0; row < 4; row++) {
            Arrays.fill(y, row * 8, row * 8 + 4, (byte) 81);
        }
        byte[] u = new byte[4];
        Arrays.fill(u, (byte) 90);
        byte[] v = new byte[4];
        Arrays.fill(v, (byte) 240);
        // At 4:2:0 a 4x4 frame has 2x2 chroma samples, hence 4 bytes and a row stride of 2 for U
        // and for V.
        ImageProxy.PlaneProxy[] planes = {plane(y, 8), plane(u, 2), plane(v, 2)};

        Bitmap bitmap = CameraDataUtils.imageProxyToBitmap(new ImageProxy() {
            @Override public void close() { }
            @Override public int getWidth() { return 4; }
            @Override public int getHeight() { return 4; }
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public PlaneProxy[] getPlanes() { return planes; }
            @Override public ImageInfo getImageInfo() { return null; }
        });

        for (int py = 0; py < 4; py++) {
            for (int px = 0; px < 4; px++) {
                int pixel = bitmap.getPixel(px, py);
                // Bounds, not exact values, because YUV to RGB rounding varies by converter. The
                // hex pixel is shown on failure.
                assertTrue(Integer.toHexString(pixel), Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60);
            }
        }
    }

    /**
     * A fresh ByteBuffer.wrap on every call starts at position 0, so repeated reads by the
     * converter all see the whole plane.
     */
    private static ImageProxy.PlaneProxy plane(byte[] bytes, int rowStride) {
        return new ImageProxy.PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(bytes); }
        };
    }
}
