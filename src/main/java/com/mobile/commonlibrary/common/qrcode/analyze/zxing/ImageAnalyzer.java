/*
 * Decodes barcodes from CameraX frames with a subclass-supplied analyze method over NV21 bytes. It
 * uses the same single pooled buffer and joinQueue flag scheme as the ML Kit analyzer. Frames
 * rotated by 90 or 270 degrees are first copied upright for decoding. On success the unrotated
 * buffer is returned with the original width, height and rotation.
 */
package com.mobile.commonlibrary.common.qrcode.analyze.zxing;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.google.zxing.Result;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;
import com.mobile.commonlibrary.common.qrcode.base.AnalyzeResult;
import com.mobile.commonlibrary.common.qrcode.base.FrameMetadata;
import com.mobile.commonlibrary.common.qrcode.util.ImageUtils;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ImageAnalyzer.java
 *
 */
public abstract class ImageAnalyzer implements Analyzer<Result> {

    private final Queue<byte[]> queue = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean joinQueue = new AtomicBoolean(false);

    @Override
    public void analyze(@NonNull ImageProxy imageProxy, @NonNull OnAnalyzeListener<Result> listener) {
        if (!joinQueue.get()) {
            int nv21Size = imageProxy.getWidth() * imageProxy.getHeight();
            byte[] nv21Bytes = new byte[nv21Size + 2 * (nv21Size / 4)];
            queue.add(nv21Bytes);
            joinQueue.set(true);
        }
        byte[] nv21Bytes = queue.poll();
        if (nv21Bytes == null) {
            return;
        }
        try {
            int rotation = imageProxy.getImageInfo().getRotationDegrees();
            int width = imageProxy.getWidth();
            int height = imageProxy.getHeight();
            ImageUtils.yuv_420_888toNv21(imageProxy, nv21Bytes);
            Result result;
            // Only the luma plane is rotated clockwise into a new array; the copy's chroma bytes
            // stay zero. Width and height are then swapped for decoding. For example, with width 4
            // and height 2, pixel (3,1) moves from index 7 to 3*2+2-1-1 = 6.
            if (rotation == 90 || rotation == 270) {
                byte[] nv21Bytes2 = new byte[nv21Bytes.length];
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        nv21Bytes2[x * height + height - y - 1] = nv21Bytes[x + y * width];
                    }
                }
                result = analyze(nv21Bytes2, height, width);
            } else {
                result = analyze(nv21Bytes, width, height);
            }
            if (result != null) {
                FrameMetadata metadata = new FrameMetadata(width, height, rotation);
                // The buffer goes out with the result, so the flag is cleared and the next frame
                // allocates a new buffer.
                joinQueue.set(false);
                listener.onSuccess(new AnalyzeResult<>(nv21Bytes, ImageFormat.NV21, metadata, result));
            } else {
                queue.add(nv21Bytes);
                listener.onFailure(null);
            }
        } catch (Exception e) {
            // Any exception returns the buffer to the queue. Failure is reported with null, so the
            // exception itself is not passed to the listener.
            queue.add(nv21Bytes);
            listener.onFailure(null);
        }
    }

    /**
     * analyze
     *
     * @param data Nv21 字节数据
     * @param width 图像宽度
     * @param height 图像高度
     */
    public abstract Result analyze(byte[] data, int width, int height);
}
