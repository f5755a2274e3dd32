/*
 * Stand-in for the Pangle (CSJ / GroMore mediation) ad SDK, which no registry serves. Ad networks are
 * not rebuilt here: the SDK initialises and every ad request reports that no ad is available.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

/** Base of a custom network's init entry; the mediation layer reads {@link #isInitSuccess()}. */
public abstract class MediationCustomInitLoader {
    private volatile boolean initSuccess;

    public abstract void initializeADN(Context context, MediationCustomInitConfig initConfig, Map<String, Object> localExtra);

    public abstract String getNetworkSdkVersion();

    public final void callInitSuccess() {
        initSuccess = true;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }
}
