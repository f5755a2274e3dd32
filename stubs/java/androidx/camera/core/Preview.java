// Replacement for CameraX (androidx.camera), which no registry here serves:
// the live picture: the bound camera draws into the surface that its SurfaceProvider (a
// PreviewView) gives.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;

import androidx.core.util.Consumer;

public final class Preview extends UseCase {
    public interface SurfaceProvider {
        void onSurfaceRequested(SurfaceRequest request);
    }

    private SurfaceProvider mSurfaceProvider;

    Preview() {
    }

    /** Where the preview goes; null stops the preview. */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        mSurfaceProvider = surfaceProvider;
        if (getBoundCamera() != null) {
            getBoundCamera().onPreviewChanged();
        }
    }

    public SurfaceProvider getSurfaceProvider() {
        return mSurfaceProvider;
    }

    /** Internal: asks the provider for a surface; false when there is no provider. */
    public boolean requestSurface(Size resolution, Consumer<Surface> consumer) {
        SurfaceProvider provider = mSurfaceProvider;
        if (provider == null) {
            return false;
        }
        provider.onSurfaceRequested(new SurfaceRequest(resolution, consumer));
        return true;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
