/*
 * Declares one no-argument callback, onComplete, for implementers to signal completion.
 */
package com.garsavia.realplay.contract;

/**
 * 设备支持的云台能力
 * 设备支持的超分能力
 */
public interface RPMPTZAndSuperResolutionCallBack {
    void onComplete();
}
