/*
 * Stand-in for the Baidu mobile ads SDK (com.baidu.mobads.sdk), which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.baidu.mobads.sdk.api;

public interface INativeVideoListener {
    void onRenderingStart();

    void onPause();

    void onResume();

    void onCompletion();

    void onError();
}
