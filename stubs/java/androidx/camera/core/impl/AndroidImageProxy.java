// Replacement for CameraX (androidx.camera), which no registry here serves:
// an ImageProxy over a platform android.media.Image.
package androidx.camera.core.impl;

import android.media.Image;

import androidx.camera.core.ImageInfo;
import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

public final class AndroidImageProxy implements ImageProxy {
    private final Image mImage;
    private final PlaneProxy[] mPlanes;
    private final ImageInfo mImageInfo;
    private final Runnable mOnClose;
    private boolean mClosed;

    /**
     * CameraX's AndroidImageProxy takes only the Image and reports rotation 0; this stub takes the
     * frame's rotation and an onClose callback that runs on the first close() only.
     */
    public AndroidImageProxy(Image image, final int rotationDegrees, Runnable onClose) {
        mImage = image;
        mOnClose = onClose;
        Image.Plane[] planes = image.getPlanes();
        mPlanes = new PlaneProxy[planes == null ? 0 : planes.length];
        for (int i = 0; i < mPlanes.length; i++) {
            final Image.Plane plane = planes[i];
            mPlanes[i] = new PlaneProxy() {
                @Override
                public int getRowStride() {
                    return plane.getRowStride();
                }

                @Override
                public int getPixelStride() {
                    return plane.getPixelStride();
                }

                @Override
                public ByteBuffer getBuffer() {
                    return plane.getBuffer();
                }
            };
        }
        final long timestamp = image.getTimestamp();
        mImageInfo = new ImageInfo() {
            @Override
            public int getRotationDegrees() {
                return rotationDegrees;
            }

            @Override
            public long getTimestamp() {
                return timestamp;
            }
        };
    }

    @Override
    public synchronized void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mImage.close();
        if (mOnClose != null) {
            mOnClose.run();
        }
    }

    @Override
    public int getWidth() {
        return mImage.getWidth();
    }

    @Override
    public int getHeight() {
        return mImage.getHeight();
    }

    @Override
    public int getFormat() {
        return mImage.getFormat();
    }

    @Override
    public PlaneProxy[] getPlanes() {
        return mPlanes;
    }

    @Override
    public ImageInfo getImageInfo() {
        return mImageInfo;
    }
}
