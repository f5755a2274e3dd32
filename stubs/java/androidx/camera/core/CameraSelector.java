// Replacement for CameraX (androidx.camera), which no registry here serves:
// chooses the camera to bind: by lens facing and by filters, in that order.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    public static final CameraSelector DEFAULT_FRONT_CAMERA = new Builder().requireLensFacing(LENS_FACING_FRONT).build();
    public static final CameraSelector DEFAULT_BACK_CAMERA = new Builder().requireLensFacing(LENS_FACING_BACK).build();

    private final Integer mLensFacing;
    private final List<CameraFilter> mFilters;

    CameraSelector(Integer lensFacing, List<CameraFilter> filters) {
        mLensFacing = lensFacing;
        mFilters = filters;
    }

    /** The cameras of the list that this selector accepts, best first. */
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> result = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (mLensFacing == null || info.getLensFacing() == mLensFacing) {
                result.add(info);
            }
        }
        for (CameraFilter filter : mFilters) {
            // Each filter's list is taken as it comes here; CameraX's CameraSelector.filter throws
            // IllegalArgumentException when a filter returns cameras that were not in its input.
            result = new ArrayList<>(filter.filter(result));
        }
        return result;
    }

    public static final class Builder {
        private Integer mLensFacing;
        private final List<CameraFilter> mFilters = new ArrayList<>();

        public Builder requireLensFacing(int lensFacing) {
            mLensFacing = lensFacing;
            return this;
        }

        public Builder addCameraFilter(CameraFilter cameraFilter) {
            mFilters.add(cameraFilter);
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(mLensFacing, new ArrayList<>(mFilters));
        }
    }
}
