/*
 * Runs an ML Kit detector on CameraX frames while reusing one NV21 buffer from frame to frame.
 * Each frame is converted into the pooled buffer, wrapped as an InputImage with its rotation, and
 * passed to the subclass's detectInImage task. A non-empty result reaches the listener along with
 * the buffer and frame metadata. The queue and joinQueue flag persist across calls, so a frame
 * that arrives while the buffer is held by a pending task is skipped.
 */
package com.mobile.commonlibrary.common.qrcode.analyze.mlkit;

import android.graphics.ImageFormat;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageProxy;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;
import com.mobile.commonlibrary.common.qrcode.base.AnalyzeResult;
import com.mobile.commonlibrary.common.qrcode.base.FrameMetadata;
import com.mobile.commonlibrary.common.qrcode.util.ImageUtils;

import java.util.Collection;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CommonAnalyzer.java
 *
 */
public abstract class CommonAnalyzer<T> implements Analyzer<T> {

    /**
     * Holds the idle buffer. The queue is empty while a detection task or a delivered result owns
     * the buffer.
     */
    private final Queue<byte[]> queue = new ConcurrentLinkedQueue<>();
    private final AtomicBoolean joinQueue = new AtomicBoolean(false);

    @Override
    public void analyze(@NonNull ImageProxy imageProxy, @NonNull OnAnalyzeListener<T> listener) {
        // A buffer is allocated only when none is in circulation. It is sized for NV21 as
        // width*height luma plus half as much chroma; for example, 640x480 gives 307200 + 153600 =
        // 460800 bytes.
        if (!joinQueue.get()) {
            int nv21Size = imageProxy.getWidth() * imageProxy.getHeight();
            byte[] nv21Bytes = new byte[nv21Size + 2 * (nv21Size / 4)];
            queue.add(nv21Bytes);
            joinQueue.set(true);
        }
        byte[] nv21Bytes = queue.poll();
        // An empty queue means an earlier frame is still using the buffer, so this frame is
        // dropped without calling the listener.
        if (nv21Bytes == null) {
            return;
        }
        try {
            ImageUtils.yuv_420_888toNv21(imageProxy, nv21Bytes);
            InputImage image = InputImage
                    .fromByteArray(
                            nv21Bytes,
                            imageProxy.getWidth(),
                            imageProxy.getHeight(),
                            imageProxy.getImageInfo().getRotationDegrees(),
                            ImageFormat.NV21
                    );
            detectInImage(image).addOnSuccessListener(o -> {
                // A null or empty result puts the buffer back in the queue for the next frame
                // before reporting failure.
                if (isNullOrEmpty(o)) {
                    queue.add(nv21Bytes);
                    listener.onFailure(null);
                } else {
                    FrameMetadata metadata = new FrameMetadata(imageProxy.getWidth(), imageProxy.getHeight(), imageProxy.getImageInfo().getRotationDegrees());
                    // On success the buffer leaves the pool inside the result. Clearing the flag
                    // makes the next call allocate a fresh buffer.
                    joinQueue.set(false);
                    listener.onSuccess(new AnalyzeResult<>(nv21Bytes, ImageFormat.NV21, metadata, o));
                }
            }).addOnFailureListener(e -> {
                queue.add(nv21Bytes);
                listener.onFailure(e);
            });
        } catch (Exception e) {
            queue.add(nv21Bytes);
            listener.onFailure(e);
        }
    }

    private boolean isNullOrEmpty(Object o) {
        if (o == null) {
            return true;
        }
        // Only a Collection is checked for emptiness. Any other non-null result counts as a hit.
        if (o instanceof Collection) {
            return ((Collection<?>) o).isEmpty();
        }
        return false;
    }

    /**
     * 图像分析
     *
     * @param image 图像信息
     */
    protected abstract Task<T> detectInImage(InputImage image);
}
