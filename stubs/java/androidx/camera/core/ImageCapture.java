// Replacement for CameraX (androidx.camera), which no registry here serves:
// takes a still picture with the bound camera and saves it as a JPEG file.
package androidx.camera.core;

import android.net.Uri;

import java.io.File;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int ERROR_UNKNOWN = 0;
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_CAPTURE_FAILED = 2;
    public static final int ERROR_CAMERA_CLOSED = 3;

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    ImageCapture() {
    }

    public void takePicture(final OutputFileOptions outputFileOptions, final Executor executor, final OnImageSavedCallback callback) {
        if (getBoundCamera() == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new ImageCaptureException(ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null));
                }
            });
            return;
        }
        getBoundCamera().takePicture(outputFileOptions.getFile(), executor, callback);
    }

    /**
     * Holds only a File in this stub; CameraX's OutputFileOptions can also target an OutputStream
     * or a MediaStore uri with ContentValues, and carries Metadata.
     */
    public static final class OutputFileOptions {
        private final File mFile;

        OutputFileOptions(File file) {
            mFile = file;
        }

        public File getFile() {
            return mFile;
        }

        public static final class Builder {
            private final File mFile;

            public Builder(File file) {
                mFile = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri mSavedUri;

        public OutputFileResults(Uri savedUri) {
            mSavedUri = savedUri;
        }

        public Uri getSavedUri() {
            return mSavedUri;
        }
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
