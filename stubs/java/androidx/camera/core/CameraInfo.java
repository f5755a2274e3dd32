// Replacement for CameraX (androidx.camera), which no registry here serves:
// what is known about one camera.
package androidx.camera.core;

public interface CameraInfo {
    /** CameraSelector.LENS_FACING_FRONT or LENS_FACING_BACK. */
    int getLensFacing();

    int getSensorRotationDegrees();

    boolean hasFlashUnit();
}
