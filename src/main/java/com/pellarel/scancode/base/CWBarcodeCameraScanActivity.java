package com.pellarel.scancode.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.view.PreviewView;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;
import com.mobile.commonlibrary.common.qrcode.analyze.mlkit.BarcodeScanningAnalyzer;
import com.mobile.commonlibrary.common.qrcode.base.BaseCameraScan;
import com.mobile.commonlibrary.common.qrcode.base.CameraScan;
import com.mobile.commonlibrary.common.qrcode.base.ViewfinderView;
import com.pellarel.R;

import java.util.List;

/**
 * The activity form of {@link CWBarcodeCameraScanFragment}: its layout holds the camera preview
 * (getPreviewViewId) and the viewfinder mask; the camera starts when the page is built, ML Kit
 * looks for barcodes of every format and the results go to onScanResultCallback.
 */
public abstract class CWBarcodeCameraScanActivity extends AppCompatActivity implements CameraScan.OnScanResultCallback<List<Barcode>> {
    protected PreviewView previewView;
    protected ViewfinderView viewfinderView;
    private CameraScan<List<Barcode>> cameraScan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initUI();
    }

    /**
     * Finds the preview and the viewfinder (an id of 0 or -1 means none), sets up the CameraScan
     * and starts the camera.
     */
    public void initUI() {
        int id = getViewfinderViewId();
        if (id != -1 && id != 0) {
            viewfinderView = findViewById(id);
        }
        previewView = findViewById(getPreviewViewId());
        cameraScan = new BaseCameraScan<>(this, this, previewView);
        initCameraScan(cameraScan);
        cameraScan.startCamera();
    }

    public void initCameraScan(CameraScan<List<Barcode>> cameraScan) {
        cameraScan.setAnalyzer(createAnalyzer()).setOnScanResultCallback(this);
    }

    public CameraScan<List<Barcode>> getCameraScan() {
        return cameraScan;
    }

    /**
     * Called when the light around the camera turns dark or bright again (to offer the torch).
     */
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    public Analyzer<List<Barcode>> createAnalyzer() {
        return new BarcodeScanningAnalyzer(Barcode.FORMAT_ALL_FORMATS);
    }

    public int getLayoutId() {
        return R.layout.cw_scan_qrcode;
    }

    public int getPreviewViewId() {
        return R.id.previewView;
    }

    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }

    @Override
    protected void onDestroy() {
        if (cameraScan != null) {
            cameraScan.release();
        }
        super.onDestroy();
    }
}
