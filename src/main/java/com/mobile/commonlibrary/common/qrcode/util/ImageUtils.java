/*
 * Repacks a CameraX YUV_420_888 frame into NV21 layout. The luma plane is copied row by row
 * without its stride padding, then V and U samples are interleaved at half resolution.
 */
package com.mobile.commonlibrary.common.qrcode.util;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

/**
 * Camera frame conversions.
 */
public class ImageUtils {

    /**
     * Copies a YUV_420_888 camera frame into NV21 layout (the Y plane, then V and U interleaved)
     * in out, which holds width*height*3/2 bytes.
     */
    public static void yuv_420_888toNv21(ImageProxy image, byte[] out) {
        int width = image.getWidth();
        int height = image.getHeight();
        ImageProxy.PlaneProxy yPlane = image.getPlanes()[0];
        ImageProxy.PlaneProxy uPlane = image.getPlanes()[1];
        ImageProxy.PlaneProxy vPlane = image.getPlanes()[2];

        ByteBuffer yBuffer = yPlane.getBuffer();
        int yRowStride = yPlane.getRowStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            // Rows may be padded: with width 640 and row stride 704, row 2 starts at byte 1408 and
            // only 640 bytes are copied.
            yBuffer.position(row * yRowStride);
            yBuffer.get(out, pos, width);
            pos += width;
        }

        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();
        int uvRowStride = vPlane.getRowStride();
        int uvPixelStride = vPlane.getPixelStride();
        // Chroma is subsampled both ways: a 640x480 frame gives 240 rows of 320 V/U pairs, 153600
        // bytes after the 307200 luma bytes.
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                out[pos++] = vBuffer.get(index);
                out[pos++] = uBuffer.get(index);
            }
        }
    }
}
