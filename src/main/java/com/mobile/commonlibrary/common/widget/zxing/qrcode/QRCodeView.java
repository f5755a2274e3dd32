package com.mobile.commonlibrary.common.widget.zxing.qrcode;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Camera scanner: the back camera's preview with a ScanBoxView over it. startCamera shows the
 * preview, startSpot looks for a code in each frame (in the background) until one is found and
 * told to the delegate. The delegate also hears when the picture gets too dark (so the page can
 * offer the torch) and when the camera cannot be opened. Subclasses decode the frames.
 */
@SuppressWarnings("deprecation")
public abstract class QRCodeView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();

        /** The hint shown under the scan box; screens without one ignore it. */
        default void setScanWorn(String worn) {
        }

        /** Shows or hides the screen's scan help link; screens without one ignore it. */
        default void setQrcodeHelp(boolean isShow) {
        }
    }

    private static final int DARK_LUMINANCE = 60;

    protected Camera camera;
    protected final ScanBoxView scanBoxView;
    private final SurfaceView surfaceView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private Delegate delegate;
    private boolean surfaceReady;
    private boolean spotting;
    private boolean decoding;
    private boolean isDark;
    private boolean showLocationPoint = true;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scanBoxView = new ScanBoxView(context);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    /**
     * The tip shown under the scan box.
     */
    public void setQrcodeTip(String tip) {
        scanBoxView.setTipText(tip);
    }

    /**
     * Whether the points where the code was found are to be marked.
     */
    public void setShowLocationPoint(boolean showLocationPoint) {
        this.showLocationPoint = showLocationPoint;
    }

    public boolean isShowLocationPoint() {
        return showLocationPoint;
    }

    /**
     * Opens the back camera and shows its preview.
     */
    public void startCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            BCLLog.e("QRCodeView: no camera");
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        camera.setDisplayOrientation(90);
        if (surfaceReady) {
            startPreview();
        }
    }

    /**
     * Stops looking for codes, closes the camera and hides the scan box.
     */
    public void stopCamera() {
        stopSpot();
        scanBoxView.setShowRect(false);
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the camera if needed and looks for a code in the next frames.
     */
    public void startSpot() {
        startCamera();
        spotting = true;
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    public void startSpotAndShowRect() {
        startSpot();
        scanBoxView.setShowRect(true);
    }

    public void stopSpot() {
        spotting = false;
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            BCLLog.e("QRCodeView flash: " + e.getMessage());
        }
    }

    /**
     * Closes the camera and ends the decoding thread; the view is not used again.
     */
    public void onDestroy() {
        stopCamera();
        delegate = null;
        decoder.shutdownNow();
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            if (spotting) {
                camera.setPreviewCallback(this);
            }
        } catch (IOException | RuntimeException e) {
            BCLLog.e("QRCodeView preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException ignored) {
            }
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!spotting || decoding || data == null || cam == null) {
            return;
        }
        final Camera.Size size;
        try {
            size = cam.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        checkBrightness(data, size.width, size.height);
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String result = processData(data, size.width, size.height);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        decoding = false;
                        if (result != null && spotting) {
                            stopSpot();
                            if (delegate != null) {
                                delegate.onScanQRCodeSuccess(result);
                            }
                        }
                    }
                });
            }
        });
    }

    private void checkBrightness(byte[] data, int width, int height) {
        long sum = 0;
        int count = 0;
        int pixels = width * height;
        for (int i = 0; i < pixels && i < data.length; i += 10) {
            sum += data[i] & 0xff;
            count++;
        }
        if (count == 0) {
            return;
        }
        boolean dark = sum / count < DARK_LUMINANCE;
        if (dark != isDark) {
            isDark = dark;
            if (delegate != null) {
                delegate.onCameraAmbientBrightnessChanged(dark);
            }
        }
    }

    /**
     * Decodes one preview frame (NV21); the code's text, or null when there is none.
     */
    protected abstract String processData(byte[] data, int width, int height);
}
