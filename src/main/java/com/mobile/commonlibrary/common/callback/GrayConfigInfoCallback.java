package com.mobile.commonlibrary.common.callback;

/**
 * Gets the raw gray config JSON. All parsing is left to the implementer.
 */
public interface GrayConfigInfoCallback {

    /**
     *  解析灰度配置信息
     * @param configJson  返回的灰度配置信息
     */
    void analysisGrayConfig(String configJson);
}
