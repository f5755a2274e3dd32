// Replacement for CameraX (androidx.camera), which no registry here serves:
// one camera bound to a lifecycle, run with the platform camera2 service: it opens the camera
// while the lifecycle is started, streams to the preview surface and to the analysis reader,
// turns the torch on and off, takes JPEG pictures, and closes when the lifecycle stops.
package androidx.camera.core.impl;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.core.util.Consumer;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class CameraSession implements Camera, CameraControl, LifecycleEventObserver {
    private static final String TAG = "CameraSession";
    private static final Size ANALYSIS_SIZE = new Size(640, 480);
    private static final Size PREVIEW_SIZE = new Size(1280, 720);

    private final CameraManager mManager;
    private final Camera2CameraInfoImpl mInfo;
    private final LifecycleOwner mOwner;
    private final List<UseCase> mUseCases = new CopyOnWriteArrayList<>();
    private HandlerThread mThread;
    private Handler mHandler;
    private CameraDevice mDevice;
    private CameraCaptureSession mSession;
    private Surface mPreviewSurface;
    private ImageReader mAnalysisReader;
    private ImageReader mCaptureReader;
    private volatile boolean mTorch;
    private PendingCapture mPendingCapture;

    private static final class PendingCapture {
        final File file;
        final Executor executor;
        final ImageCapture.OnImageSavedCallback callback;

        PendingCapture(File file, Executor executor, ImageCapture.OnImageSavedCallback callback) {
            this.file = file;
            this.executor = executor;
            this.callback = callback;
        }
    }

    public CameraSession(Context context, Camera2CameraInfoImpl info, LifecycleOwner owner) {
        mManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        mInfo = info;
        mOwner = owner;
    }

    /** Starts following the owner's lifecycle: the camera opens while it is started. */
    public void observeLifecycle() {
        mOwner.getLifecycle().addObserver(this);
    }

    public LifecycleOwner getLifecycleOwner() {
        return mOwner;
    }

    public String getCameraId() {
        return mInfo.getCameraId();
    }

    public boolean hasUseCase(UseCase useCase) {
        return mUseCases.contains(useCase);
    }

    public void addUseCases(UseCase... useCases) {
        boolean changed = false;
        for (UseCase useCase : useCases) {
            if (useCase != null && !mUseCases.contains(useCase)) {
                mUseCases.add(useCase);
                useCase.onBind(this);
                changed = true;
            }
        }
        if (changed && mDevice != null) {
            restartSession();
        }
    }

    /** Unbinds every use case and lets go of the camera and the lifecycle. */
    public void unbind() {
        mOwner.getLifecycle().removeObserver(this);
        closeCamera();
        for (UseCase useCase : mUseCases) {
            useCase.onBind(null);
        }
        mUseCases.clear();
        if (mThread != null) {
            mThread.quitSafely();
            mThread = null;
            mHandler = null;
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_START) {
            openCamera();
        } else if (event == Lifecycle.Event.ON_STOP) {
            closeCamera();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            unbind();
        }
    }

    private <T extends UseCase> T find(Class<T> type) {
        for (UseCase useCase : mUseCases) {
            if (type.isInstance(useCase)) {
                return type.cast(useCase);
            }
        }
        return null;
    }

    private int frameRotation() {
        int sensor = mInfo.getSensorRotationDegrees();
        Preview preview = find(Preview.class);
        // In this stub every stream is turned by the Preview's target rotation (0 when no Preview
        // is bound), and that includes analysis frames and still JPEGs. CameraX turns each use
        // case by its own target rotation, so setTargetRotation on ImageAnalysis or ImageCapture
        // has no effect here.
        int display = preview == null ? 0 : preview.getTargetRotation() * 90;
        return mInfo.getLensFacing() == CameraSelector.LENS_FACING_FRONT
                ? (sensor + display) % 360 : (sensor - display + 360) % 360;
    }

    private Size previewSize() {
        CameraCharacteristics characteristics = mInfo.getCameraCharacteristics();
        StreamConfigurationMap map = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(android.graphics.SurfaceTexture.class);
        if (sizes == null || sizes.length == 0) {
            return PREVIEW_SIZE;
        }
        Size best = sizes[0];
        for (Size size : sizes) {
            long area = (long) size.getWidth() * size.getHeight();
            long bestArea = (long) best.getWidth() * best.getHeight();
            long target = (long) PREVIEW_SIZE.getWidth() * PREVIEW_SIZE.getHeight();
            if (Math.abs(area - target) < Math.abs(bestArea - target)) {
                best = size;
            }
        }
        return best;
    }

    private Size captureSize() {
        CameraCharacteristics characteristics = mInfo.getCameraCharacteristics();
        StreamConfigurationMap map = characteristics == null ? null : characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = map == null ? null : map.getOutputSizes(ImageFormat.JPEG);
        if (sizes == null || sizes.length == 0) {
            return PREVIEW_SIZE;
        }
        Size best = sizes[0];
        for (Size size : sizes) {
            if ((long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight()) {
                best = size;
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- opening and closing

    private void openCamera() {
        if (mDevice != null || mManager == null) {
            return;
        }
        if (mThread == null) {
            mThread = new HandlerThread("CameraSession-" + mInfo.getCameraId());
            mThread.start();
            mHandler = new Handler(mThread.getLooper());
        }
        try {
            mManager.openCamera(mInfo.getCameraId(), new CameraDevice.StateCallback() {
                @Override
                public void onOpened(@NonNull CameraDevice camera) {
                    mDevice = camera;
                    startSession();
                }

                @Override
                public void onDisconnected(@NonNull CameraDevice camera) {
                    camera.close();
                    mDevice = null;
                }

                @Override
                public void onError(@NonNull CameraDevice camera, int error) {
                    Log.e(TAG, "camera " + camera.getId() + " error " + error);
                    camera.close();
                    mDevice = null;
                }
            }, mHandler);
        } catch (CameraAccessException | SecurityException | IllegalArgumentException e) {
            Log.e(TAG, "cannot open camera " + mInfo.getCameraId(), e);
        }
    }

    private void closeCamera() {
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mDevice != null) {
            mDevice.close();
            mDevice = null;
        }
        if (mAnalysisReader != null) {
            mAnalysisReader.close();
            mAnalysisReader = null;
        }
        if (mCaptureReader != null) {
            mCaptureReader.close();
            mCaptureReader = null;
        }
        mPreviewSurface = null;
        failPendingCapture("Camera is closed.");
    }

    /** Internal: the preview's surface provider changed. */
    public void onPreviewChanged() {
        if (mDevice != null) {
            restartSession();
        }
    }

    private void restartSession() {
        if (mHandler == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mSession != null) {
                    mSession.close();
                    mSession = null;
                }
                mPreviewSurface = null;
                startSession();
            }
        });
    }

    private void startSession() {
        Preview preview = find(Preview.class);
        boolean asked = preview != null && preview.requestSurface(previewSize(), new Consumer<Surface>() {
            @Override
            public void accept(final Surface surface) {
                if (mHandler != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mPreviewSurface = surface;
                            createSession();
                        }
                    });
                }
            }
        });
        if (!asked) {
            createSession();
        }
    }

    private void createSession() {
        if (mDevice == null) {
            return;
        }
        List<Surface> targets = new ArrayList<>();
        if (mPreviewSurface != null) {
            targets.add(mPreviewSurface);
        }
        final ImageAnalysis analysis = find(ImageAnalysis.class);
        if (analysis != null) {
            if (mAnalysisReader == null) {
                mAnalysisReader = ImageReader.newInstance(ANALYSIS_SIZE.getWidth(), ANALYSIS_SIZE.getHeight(), ImageFormat.YUV_420_888, 2);
                mAnalysisReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        Image image = reader.acquireLatestImage();
                        if (image == null) {
                            return;
                        }
                        // A frame that arrives while the analyzer still holds one is closed and
                        // lost in this stub, whatever backpressure strategy was built. In CameraX,
                        // STRATEGY_KEEP_ONLY_LATEST keeps the newest such frame and delivers it
                        // once the open one closes, and STRATEGY_BLOCK_PRODUCER queues frames.
                        if (!analysis.wantsFrame()) {
                            image.close();
                            return;
                        }
                        analysis.deliver(new AndroidImageProxy(image, frameRotation(), new Runnable() {
                            @Override
                            public void run() {
                                analysis.frameClosed();
                            }
                        }));
                    }
                }, mHandler);
            }
            targets.add(mAnalysisReader.getSurface());
        }
        if (find(ImageCapture.class) != null) {
            if (mCaptureReader == null) {
                Size size = captureSize();
                mCaptureReader = ImageReader.newInstance(size.getWidth(), size.getHeight(), ImageFormat.JPEG, 2);
                mCaptureReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
                    @Override
                    public void onImageAvailable(ImageReader reader) {
                        Image image = reader.acquireNextImage();
                        if (image != null) {
                            saveCapture(image);
                        }
                    }
                }, mHandler);
            }
            targets.add(mCaptureReader.getSurface());
        }
        if (targets.isEmpty()) {
            return;
        }
        try {
            mDevice.createCaptureSession(targets, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(@NonNull CameraCaptureSession session) {
                    mSession = session;
                    startRepeating();
                }

                @Override
                public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                    Log.e(TAG, "capture session configuration failed");
                }
            }, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "cannot create capture session", e);
        }
    }

    private void startRepeating() {
        if (mDevice == null || mSession == null) {
            return;
        }
        try {
            CaptureRequest.Builder builder = mDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            boolean hasTarget = false;
            if (mPreviewSurface != null) {
                builder.addTarget(mPreviewSurface);
                hasTarget = true;
            }
            if (mAnalysisReader != null) {
                builder.addTarget(mAnalysisReader.getSurface());
                hasTarget = true;
            }
            if (!hasTarget) {
                return;
            }
            builder.set(CaptureRequest.FLASH_MODE, mTorch ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
            mSession.setRepeatingRequest(builder.build(), null, mHandler);
        } catch (CameraAccessException | IllegalStateException e) {
            Log.e(TAG, "cannot start the preview", e);
        }
    }

    // ---------------------------------------------------------------- controls

    @Override
    public ListenableFuture<Void> enableTorch(final boolean torch) {
        final SettableFuture<Void> future = SettableFuture.create();
        mTorch = torch;
        // Without a camera thread (before the first ON_START, or after unbind) the torch wish is
        // only stored and the future succeeds at once, and a camera without a flash unit is not
        // refused. CameraX fails the future: with OperationCanceledException when the camera is
        // not active, and with IllegalStateException when there is no flash unit.
        if (mHandler == null) {
            future.set(null);
            return future;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                startRepeating();
                future.set(null);
            }
        });
        return future;
    }

    /** Internal: takes one JPEG picture into file and reports on the executor. */
    public void takePicture(final File file, final Executor executor, final ImageCapture.OnImageSavedCallback callback) {
        if (mHandler == null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onError(new ImageCaptureException(ImageCapture.ERROR_CAMERA_CLOSED, "Camera is closed.", null));
                }
            });
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDevice == null || mSession == null || mCaptureReader == null) {
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(new ImageCaptureException(ImageCapture.ERROR_CAMERA_CLOSED, "Camera is closed.", null));
                        }
                    });
                    return;
                }
                // A second takePicture before the first JPEG arrives replaces the pending capture,
                // so the first callback is never called. CameraX queues picture requests and
                // answers each one.
                mPendingCapture = new PendingCapture(file, executor, callback);
                try {
                    CaptureRequest.Builder builder = mDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
                    builder.addTarget(mCaptureReader.getSurface());
                    builder.set(CaptureRequest.JPEG_ORIENTATION, frameRotation());
                    builder.set(CaptureRequest.FLASH_MODE, mTorch ? CaptureRequest.FLASH_MODE_TORCH : CaptureRequest.FLASH_MODE_OFF);
                    mSession.capture(builder.build(), null, mHandler);
                } catch (CameraAccessException | IllegalStateException e) {
                    failPendingCapture(e.getMessage());
                }
            }
        });
    }

    private void saveCapture(Image image) {
        final PendingCapture pending = mPendingCapture;
        mPendingCapture = null;
        if (pending == null) {
            image.close();
            return;
        }
        try {
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            File parent = pending.file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (FileOutputStream out = new FileOutputStream(pending.file)) {
                out.write(bytes);
            }
            pending.executor.execute(new Runnable() {
                @Override
                public void run() {
                    pending.callback.onImageSaved(new ImageCapture.OutputFileResults(Uri.fromFile(pending.file)));
                }
            });
        } catch (final IOException e) {
            pending.executor.execute(new Runnable() {
                @Override
                public void run() {
                    pending.callback.onError(new ImageCaptureException(ImageCapture.ERROR_FILE_IO, "Failed to write the picture", e));
                }
            });
        } finally {
            image.close();
        }
    }

    private void failPendingCapture(final String message) {
        final PendingCapture pending = mPendingCapture;
        mPendingCapture = null;
        if (pending != null) {
            pending.executor.execute(new Runnable() {
                @Override
                public void run() {
                    pending.callback.onError(new ImageCaptureException(ImageCapture.ERROR_CAPTURE_FAILED, message, null));
                }
            });
        }
    }

    // ---------------------------------------------------------------- Camera

    @Override
    public CameraControl getCameraControl() {
        return this;
    }

    @Override
    public CameraInfo getCameraInfo() {
        return mInfo;
    }

    @Override
    public String toString() {
        return "CameraSession" + Arrays.asList(mInfo.getCameraId(), mUseCases.size());
    }
}
