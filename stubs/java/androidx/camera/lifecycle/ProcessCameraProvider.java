// Replacement for CameraX (androidx.camera), which no registry here serves:
// the one provider of the app's cameras: it lists the platform's cameras and binds use cases to a
// camera for as long as a lifecycle is started.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Log;

import androidx.camera.camera2.internal.Camera2CameraInfoImpl;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.core.impl.CameraSession;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists cameras through the platform camera service and binds use cases to one session per
 * lifecycle owner and camera. bindToLifecycle and unbindAll skip CameraX's main-thread check,
 * which throws IllegalStateException when they are called off the main thread.
 */
public final class ProcessCameraProvider {
    private static ProcessCameraProvider sInstance;

    private final Context mContext;
    private final List<CameraSession> mBound = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        mContext = context;
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        SettableFuture<ProcessCameraProvider> future = SettableFuture.create();
        synchronized (ProcessCameraProvider.class) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // One provider per application (a new application, as in a new test, gets a new one).
            if (sInstance == null || sInstance.mContext != app) {
                sInstance = new ProcessCameraProvider(app);
            }
            // The future is already complete when returned, and a different application context
            // replaces the provider. CameraX instead completes the future after asynchronous
            // initialisation and keeps one provider per process.
            future.set(sInstance);
        }
        return future;
    }

    public List<CameraInfo> getAvailableCameraInfos() {
        List<CameraInfo> infos = new ArrayList<>();
        CameraManager manager = (CameraManager) mContext.getSystemService(Context.CAMERA_SERVICE);
        if (manager == null) {
            return infos;
        }
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = null;
                try {
                    characteristics = manager.getCameraCharacteristics(id);
                } catch (CameraAccessException | IllegalArgumentException e) {
                    Log.e("ProcessCameraProvider", "no characteristics for camera " + id, e);
                }
                infos.add(new Camera2CameraInfoImpl(id, characteristics));
            }
        } catch (CameraAccessException e) {
            Log.e("ProcessCameraProvider", "cannot list the cameras", e);
        }
        return infos;
    }

    /** Binds the use cases to the selected camera for the owner's lifecycle. */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalArgumentException("Trying to create use case mediator with destroyed lifecycle.");
        }
        List<CameraInfo> candidates = cameraSelector.filter(getAvailableCameraInfos());
        if (candidates.isEmpty() || !(candidates.get(0) instanceof Camera2CameraInfoImpl)) {
            throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        }
        Camera2CameraInfoImpl info = (Camera2CameraInfoImpl) candidates.get(0);
        for (UseCase useCase : useCases) {
            for (CameraSession session : mBound) {
                if (session.hasUseCase(useCase) && (session.getLifecycleOwner() != lifecycleOwner
                        || !session.getCameraId().equals(info.getCameraId()))) {
                    throw new IllegalStateException("Use case " + useCase + " already bound to a different lifecycle.");
                }
            }
        }
        CameraSession camera = null;
        for (CameraSession session : mBound) {
            if (session.getLifecycleOwner() == lifecycleOwner && session.getCameraId().equals(info.getCameraId())) {
                camera = session;
                break;
            }
        }
        if (camera == null) {
            camera = new CameraSession(mContext, info, lifecycleOwner);
            mBound.add(camera);
            camera.addUseCases(useCases);
            camera.observeLifecycle();
        } else {
            camera.addUseCases(useCases);
        }
        return camera;
    }

    public void unbindAll() {
        for (CameraSession session : mBound) {
            session.unbind();
        }
        mBound.clear();
    }
}
