/*
 * Runs a CameraX scanning session. startCamera waits for the camera provider on the main thread,
 * then binds a back-camera Preview into the PreviewView and an ImageAnalysis whose frames go, one
 * at a time on a private thread, to the current Analyzer while analyzeImage is true. The analyzer
 * reports through the shared listener, which posts to the main thread, checks analyzeImage again,
 * beeps or vibrates through BeepManager and forwards to the OnScanResultCallback. release clears
 * analyzeImage, unbinds the camera and stops the analysis thread.
 */
package com.mobile.commonlibrary.common.qrcode.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;

import com.dranonix.bclloglibrary.core.BCLLog;
import com.google.common.util.concurrent.ListenableFuture;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;
import com.mobile.commonlibrary.common.qrcode.manager.BeepManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * CameraScan over CameraX: the back camera's preview in a PreviewView, and an image analysis
 * that passes the latest frame to the analyzer while analysing is on.
 */
public class BaseCameraScan<T> extends CameraScan<T> {

    private final Context context;
    private final LifecycleOwner lifecycleOwner;
    private final PreviewView previewView;
    private final BeepManager beepManager;
    /**
     * Listener results arrive on the analysis thread, and posting through this handler runs the
     * callbacks and the beep on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A single thread, so frames are analysed strictly one after another.
     */
    private final ExecutorService analysisExecutor = Executors.newSingleThreadExecutor();
    private ProcessCameraProvider cameraProvider;
    private Camera camera;
    /**
     * Volatile because the analysis thread reads it while the main thread or callers change it.
     */
    private volatile boolean analyzeImage = true;
    private volatile Analyzer<T> analyzer;
    private OnScanResultCallback<T> callback;
    /**
     * Records only torch requests made after a camera was bound.
     */
    private boolean torch;

    public BaseCameraScan(Context context, LifecycleOwner lifecycleOwner, PreviewView previewView) {
        this.context = context;
        this.lifecycleOwner = lifecycleOwner;
        this.previewView = previewView;
        this.beepManager = new BeepManager(context);
    }

    @Override
    public void startCamera() {
        final ListenableFuture<ProcessCameraProvider> future = ProcessCameraProvider.getInstance(context);
        future.addListener(new Runnable() {
            @Override
            public void run() {
                try {
                    cameraProvider = future.get();
                    Preview preview = new Preview.Builder().build();
                    preview.setSurfaceProvider(previewView.getSurfaceProvider());
                    // While one frame is being analysed, each newer frame replaces the one
                    // waiting, so analysis never falls behind the preview.
                    ImageAnalysis imageAnalysis = new ImageAnalysis.Builder()
                            .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                            .build();
                    imageAnalysis.setAnalyzer(analysisExecutor, image -> {
                        // Read once so that the null check and the call use the same analyzer,
                        // even if setAnalyzer runs meanwhile.
                        Analyzer<T> current = analyzer;
                        if (analyzeImage && current != null) {
                            current.analyze(image, listener);
                        }
                        // Closing returns the buffer to CameraX; without it no further frames
                        // would be delivered.
                        image.close();
                    });
                    // Clears any earlier binding, so a second startCamera call rebinds instead of
                    // failing on use cases that are already bound.
                    cameraProvider.unbindAll();
                    camera = cameraProvider.bindToLifecycle(lifecycleOwner, CameraSelector.DEFAULT_BACK_CAMERA, preview, imageAnalysis);
                } catch (Exception e) {
                    // Provider or binding failures reach the page as a scan failure.
                    BCLLog.e("startCamera: " + e.getMessage());
                    if (callback != null) {
                        callback.onScanResultFailure();
                    }
                }
            }
        }, ContextCompat.getMainExecutor(context));
    }

    private final Analyzer.OnAnalyzeListener<T> listener = new Analyzer.OnAnalyzeListener<T>() {
        @Override
        public void onSuccess(final AnalyzeResult<T> analyzeResult) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread, so a result posted just before release or
                    // setAnalyzeImage(false) is dropped without a beep or callback.
                    if (!analyzeImage) {
                        return;
                    }
                    beepManager.playBeepSoundAndVibrate();
                    if (callback != null) {
                        callback.onScanResultCallback(analyzeResult);
                    }
                }
            });
        }

        @Override
        public void onFailure(@Nullable Exception e) {
            mainHandler.post(() -> {
                if (analyzeImage && callback != null) {
                    callback.onScanResultFailure();
                }
            });
        }
    };

    @Override
    public void release() {
        analyzeImage = false;
        if (cameraProvider != null) {
            cameraProvider.unbindAll();
        }
        // Lets a frame already in progress finish, but accepts no further frames.
        analysisExecutor.shutdown();
    }

    @Override
    public CameraScan<T> setAnalyzeImage(boolean analyze) {
        this.analyzeImage = analyze;
        return this;
    }

    @Override
    public CameraScan<T> setAnalyzer(Analyzer<T> analyzer) {
        this.analyzer = analyzer;
        return this;
    }

    @Override
    public CameraScan<T> setOnScanResultCallback(OnScanResultCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public CameraScan<T> setPlayBeep(boolean playBeep) {
        beepManager.setPlayBeep(playBeep);
        return this;
    }

    @Override
    public CameraScan<T> setVibrate(boolean vibrate) {
        beepManager.setVibrate(vibrate);
        return this;
    }

    @Override
    public void enableTorch(boolean torch) {
        // Until startCamera has bound a camera this does nothing, and the stored flag stays
        // unchanged.
        if (camera != null) {
            camera.getCameraControl().enableTorch(torch);
            this.torch = torch;
        }
    }

    @Override
    public boolean isTorchEnabled() {
        return torch;
    }
}
