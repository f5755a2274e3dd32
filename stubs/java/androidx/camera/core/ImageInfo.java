// Replacement for CameraX (androidx.camera), which no registry here serves:
// what is known about one camera frame.
package androidx.camera.core;

public interface ImageInfo {
    /** How far the frame must turn clockwise to stand upright on the screen. */
    int getRotationDegrees();

    long getTimestamp();
}
