/*
 * Converts CameraX ImageProxy frames into Android Bitmaps, choosing a path by the frame's pixel
 * format. JPEG frames are decoded straight from their single plane, and RGB frames are copied into
 * a bitmap with a matching config. YUV_420_888 frames go through NV21, a per-pixel conversion to
 * ARGB, a JPEG re-encode at quality 80 and a final decode. Each helper returns null rather than
 * throwing when the proxy, its planes or their buffers are missing.
 */
package com.dranonix.pluginmodule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;

import androidx.camera.core.ImageProxy;

import com.mobile.commonlibrary.common.qrcode.util.ImageUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class CameraDataUtils {
    /**
     * Convert image proxy to Bitmap
     */
    public static Bitmap imageProxyToBitmap(ImageProxy imageProxy) {
        if (imageProxy == null) {
            return null;
        }

        Bitmap bitmap = null;
        // Formats not listed in these cases match nothing and leave bitmap null.
        switch (imageProxy.getFormat()) {
            case ImageFormat.JPEG:
                bitmap = jpegToBitmap(imageProxy);
                break;

            case ImageFormat.YUV_420_888:
                bitmap = yuv420ToBitmap(imageProxy);
                break;

            case ImageFormat.RGB_565:
            case ImageFormat.FLEX_RGBA_8888:
            case PixelFormat.RGBA_8888:
                bitmap = rgbToBitmap(imageProxy);
                break;
        }

        return bitmap;
    }

    private static Bitmap yuv420ToBitmap(ImageProxy imageProxy) {
        if (imageProxy == null) {
            return null;
        }

        ImageProxy.PlaneProxy[] planes = imageProxy.getPlanes();
        // YUV_420_888 needs three planes, Y, U and V in that order; if any is missing the
        // conversion returns null.
        if (planes == null || planes.length < 3 || planes[0] == null || planes[1] == null || planes[2] == null) {
            return null;
        }

        ByteBuffer planeY = planes[0].getBuffer();
        ByteBuffer planeU = planes[1].getBuffer();
        ByteBuffer planeV = planes[2].getBuffer();
        if (planeY == null || planeU == null || planeV == null) {
            return null;
        }

        int dataWidth = imageProxy.getWidth();
        int dataHeight = imageProxy.getHeight();
        // Y is copied first without its row padding, then V and U interleaved at their planes'
        // strides, which gives the NV21 layout that convertNV21ToARGB indexes.
        byte[] data = new byte[dataWidth * dataHeight * 3 / 2];
        ImageUtils.yuv_420_888toNv21(imageProxy, data);
        // The NV21 data is turned into JPEG bytes, so the frame is decoded again by BitmapFactory
        // rather than wrapped directly, and it goes through quality-80 compression.
        byte[] dataBytes = convertYUVToBytesManual(data, dataWidth, dataHeight);

        return BitmapFactory.decodeByteArray(dataBytes, 0, dataBytes.length);
    }

    private static Bitmap jpegToBitmap(ImageProxy imageProxy) {
        if (imageProxy == null || imageProxy.getPlanes() == null || imageProxy.getPlanes().length == 0 || imageProxy.getPlanes()[0] == null) {
            return null;
        }

        ByteBuffer planeY = imageProxy.getPlanes()[0].getBuffer();
        if (planeY == null) {
            return null;
        }

        // get moves the buffer's position to its limit, so a second conversion of the same proxy
        // would find zero bytes remaining.
        byte[] data = new byte[planeY.remaining()];
        planeY.get(data);

        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static Bitmap rgbToBitmap(ImageProxy imageProxy) {
        if (imageProxy == null || imageProxy.getPlanes() == null || imageProxy.getPlanes().length == 0 || imageProxy.getPlanes()[0] == null) {
            return null;
        }

        ByteBuffer planeY = imageProxy.getPlanes()[0].getBuffer();
        if (planeY == null) {
            return null;
        }

        // copyPixelsFromBuffer fills the bitmap at its config's bytes per pixel (RGB_565 2, ARGB_8888
        // 4), so an RGB_565 frame gets an RGB_565 bitmap. It starts from the buffer's current position.
        Bitmap bitmap = Bitmap.createBitmap(imageProxy.getWidth(), imageProxy.getHeight(),
                imageProxy.getFormat() == ImageFormat.RGB_565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            return null;
        }

        bitmap.copyPixelsFromBuffer(planeY);

        return bitmap;
    }

    private static byte[] convertYUVToBytesManual(byte[] yuv, int width, int height) {
        if (yuv == null || width <= 0 || height <= 0) {
            return null;
        }

        int[] argbBuffer = new int[width * height];
        convertNV21ToARGB(yuv, width, height, argbBuffer);

        // This ARGB bitmap is only an intermediate: it is compressed to JPEG at quality 80 and
        // recycled at once, so callers receive bytes and never this bitmap.
        Bitmap bitmap = Bitmap.createBitmap(argbBuffer, width, height, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        bitmap.recycle();

        return outputStream.toByteArray();
    }

    private static void convertNV21ToARGB(byte[] yuv, int width, int height, int[] argbBuffer) {
        if (yuv == null || width <= 0 || height <= 0) {
            return;
        }

        // Y takes the first width*height bytes, and each 2x2 block of pixels shares one V,U pair
        // after it. For 640x480, pixel (3,5) reads Y at 3203, V at 307200 + 2*640 + 1*2 = 308482
        // and U at 308483.
        int frameSize = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int yp = y * width + x;
                int yVal = (yuv[yp] & 0xFF);
                // NV21 stores interleaved V then U after the Y plane
                int vp = frameSize + (y / 2) * width + (x / 2) * 2;
                int up = vp + 1;
                int uVal = (yuv[up] & 0xFF);
                int vVal = (yuv[vp] & 0xFF);

                // Video-range conversion: a Y below 16 counts as 16 before scaling by 1.164, and
                // chroma is centred on 128. With Y=16 and U=V=128 all three channels come out 0,
                // giving opaque black 0xFF000000.
                int r = (int)((Math.max(0, yVal - 16) * 1.164) + (vVal - 128) * 1.596);
                int g = (int)((Math.max(0, yVal - 16) * 1.164) - (vVal - 128) * 0.813 - (uVal - 128) * 0.391);
                int b = (int)((Math.max(0, yVal - 16) * 1.164) + (uVal - 128) * 2.018);

                r = clamp(r, 0, 255);
                g = clamp(g, 0, 255);
                b = clamp(b, 0, 255);

                // Alpha is fixed at 0xFF so every pixel is opaque; the channels were clamped
                // first, so the shifts cannot spill into neighbouring bytes.
                argbBuffer[yp] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
