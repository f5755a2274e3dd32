package com.mobile.commonlibrary.common.qrcode.analyze;

import androidx.annotation.Nullable;
import androidx.camera.core.ImageProxy;

import com.mobile.commonlibrary.common.qrcode.base.AnalyzeResult;

/**
 * Analyzer.java
 *
 */
public interface Analyzer<T> {

    /**
     * 图像分析
     *
     * @param imageProxy 图像信息
     * @param listener   监听器
     */
    void analyze(ImageProxy imageProxy, OnAnalyzeListener<T> listener);

    /**
     * OnAnalyzeListener 图像分析监听器
     *
     * @param <T> 图像分析结果
     */
    interface OnAnalyzeListener<T> {

        void onSuccess(AnalyzeResult<T> analyzeResult);

        /**
         * e may be null. Both analyzers here pass null when a frame simply yields no result, so
         * null does not mean an error.
         */
        void onFailure(@Nullable Exception e);
    }
}
