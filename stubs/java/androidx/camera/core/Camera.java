// Replacement for CameraX (androidx.camera), which no registry here serves:
// a camera bound to a lifecycle, with its controls and information.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
