// Replacement for CameraX (androidx.camera), which no registry here serves:
// the camera2 view of a CameraInfo: its camera id.
package androidx.camera.camera2.interop;

import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.CameraInfo;

public final class Camera2CameraInfo {
    private final Camera2CameraInfoImpl mImpl;

    private Camera2CameraInfo(Camera2CameraInfoImpl impl) {
        mImpl = impl;
    }

    public static Camera2CameraInfo from(CameraInfo cameraInfo) {
        if (!(cameraInfo instanceof Camera2CameraInfoImpl)) {
            throw new IllegalArgumentException("CameraInfo does not come from a camera2 camera");
        }
        return new Camera2CameraInfo((Camera2CameraInfoImpl) cameraInfo);
    }

    public String getCameraId() {
        return mImpl.getCameraId();
    }
}
