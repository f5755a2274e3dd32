// Replacement for CameraX (androidx.camera), which no registry here serves:
// narrows the cameras a CameraSelector may choose from.
package androidx.camera.core;

import java.util.List;

public interface CameraFilter {
    List<CameraInfo> filter(List<CameraInfo> cameraInfos);
}
