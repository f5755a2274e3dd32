package com.mobile.commonlibrary.common.qrcode.base;

import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;

/**
 * A camera that looks for codes: it shows the preview, hands frames to an Analyzer while
 * analysing is on, and tells the OnScanResultCallback what was found (with a beep or vibration
 * when asked).
 */
public abstract class CameraScan<T> {

    public interface OnScanResultCallback<T> {
        void onScanResultCallback(AnalyzeResult<T> result);

        /** A frame was analysed without a result; pages that don't react to it ignore it. */
        default void onScanResultFailure() {
        }
    }

    public abstract void startCamera();

    public abstract void release();

    /**
     * Whether frames are analysed; turned off after a result until the page asks for more.
     */
    public abstract CameraScan<T> setAnalyzeImage(boolean analyze);

    public abstract CameraScan<T> setAnalyzer(Analyzer<T> analyzer);

    public abstract CameraScan<T> setOnScanResultCallback(OnScanResultCallback<T> callback);

    public abstract CameraScan<T> setPlayBeep(boolean playBeep);

    public abstract CameraScan<T> setVibrate(boolean vibrate);

    public abstract void enableTorch(boolean torch);

    public abstract boolean isTorchEnabled();
}
