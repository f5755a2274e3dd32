// Replacement for CameraX (androidx.camera), which no registry here serves:
// what a camera is bound for (preview, analysis, capture); it knows the camera it is bound to.
package androidx.camera.core;

import androidx.camera.core.impl.CameraSession;

public abstract class UseCase {
    private CameraSession mCamera;
    private int mTargetRotation = android.view.Surface.ROTATION_0;

    /** Internal: called by the camera when the use case is bound (null when unbound). */
    public void onBind(CameraSession camera) {
        mCamera = camera;
    }

    protected CameraSession getBoundCamera() {
        return mCamera;
    }

    public void setTargetRotation(int rotation) {
        mTargetRotation = rotation;
    }

    public int getTargetRotation() {
        return mTargetRotation;
    }
}
