// Replacement for CameraX (androidx.camera), which no registry here serves:
// changes the bound camera's settings while it runs.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    /** Turns the torch (flash held on) on or off; the future completes once the request is set. */
    ListenableFuture<Void> enableTorch(boolean torch);
}
