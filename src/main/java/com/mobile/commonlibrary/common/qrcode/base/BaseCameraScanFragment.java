package com.mobile.commonlibrary.common.qrcode.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.fragment.app.Fragment;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;

/**
 * Fragment of a code-scanning page: its layout holds a PreviewView (id previewView); the camera
 * starts when the page is built and the results go to onScanResultCallback. Subclasses give the
 * layout and the analyzer, and may set up the CameraScan in initCameraScan.
 */
public abstract class BaseCameraScanFragment<T> extends Fragment implements CameraScan.OnScanResultCallback<T> {

    private View rootView;
    protected PreviewView previewView;
    private CameraScan<T> cameraScan;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        initUI();
        return rootView;
    }

    /**
     * Finds the preview, sets up the CameraScan and starts the camera.
     */
    public void initUI() {
        previewView = rootView.findViewById(getPreviewViewId());
        cameraScan = new BaseCameraScan<>(requireContext(), this, previewView);
        initCameraScan(cameraScan);
        cameraScan.startCamera();
    }

    public void initCameraScan(CameraScan<T> cameraScan) {
        cameraScan.setAnalyzer(createAnalyzer()).setOnScanResultCallback(this);
    }

    public View getRootView() {
        return rootView;
    }

    public CameraScan<T> getCameraScan() {
        return cameraScan;
    }

    public int getPreviewViewId() {
        return R.id.previewView;
    }

    public abstract int getLayoutId();

    public abstract Analyzer<T> createAnalyzer();

    @Override
    public void onDestroy() {
        if (cameraScan != null) {
            cameraScan.release();
        }
        super.onDestroy();
    }
}
