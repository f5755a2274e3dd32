// Replacement for CameraX (androidx.camera), which no registry here serves:
// the information of one camera of the platform's camera2 service.
package androidx.camera.camera2.internal;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;

public final class Camera2CameraInfoImpl implements CameraInfo {
    private final String mCameraId;
    private final CameraCharacteristics mCharacteristics;

    public Camera2CameraInfoImpl(String cameraId, CameraCharacteristics characteristics) {
        mCameraId = cameraId;
        mCharacteristics = characteristics;
    }

    public String getCameraId() {
        return mCameraId;
    }

    public CameraCharacteristics getCameraCharacteristics() {
        return mCharacteristics;
    }

    @Override
    public int getLensFacing() {
        Integer facing = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.LENS_FACING);
        // Any lens that is not the front one, an external camera included, is reported as back in
        // this stub; CameraX reports external cameras as LENS_FACING_EXTERNAL.
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT
                ? CameraSelector.LENS_FACING_FRONT : CameraSelector.LENS_FACING_BACK;
    }

    @Override
    public int getSensorRotationDegrees() {
        Integer orientation = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
        return orientation == null ? 0 : orientation;
    }

    @Override
    public boolean hasFlashUnit() {
        Boolean flash = mCharacteristics == null ? null : mCharacteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return flash != null && flash;
    }
}
