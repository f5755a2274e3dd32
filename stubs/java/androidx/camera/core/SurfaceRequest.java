// Replacement for CameraX (androidx.camera), which no registry here serves:
// a camera's request to its preview for a surface of a given size to draw into.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

public final class SurfaceRequest {
    private final Size mResolution;
    private final Consumer<Surface> mConsumer;
    private boolean mDone;

    public SurfaceRequest(Size resolution, Consumer<Surface> consumer) {
        mResolution = resolution;
        mConsumer = consumer;
    }

    public Size getResolution() {
        return mResolution;
    }

    /** Hands the surface to the camera (once). */
    public synchronized void provideSurface(Surface surface) {
        if (!mDone) {
            mDone = true;
            mConsumer.accept(surface);
        }
    }
}
