/*
 * Stand-in for the ToBid / WindMill mediation ad SDK (renamed com.velrilio.sdk), which no registry serves.
 * Ad networks are not rebuilt here: the SDK initialises and every ad request reports that no ad is
 * available. The custom-adapter base classes keep what an adapter reports, for the SDK to read.
 */
package com.velrilio.sdk.custom;

import android.content.Context;

import java.util.Map;

/** A custom network's init entry. */
public abstract class WMCustomAdapterProxy {
    public static final int INIT_PENDING = 0;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILED = 2;

    private volatile int initState = INIT_PENDING;
    private volatile int initFailCode;
    private volatile String initFailMessage;
    private Object initConfigBuilder;

    public abstract void initializeADN(Context context, Map<String, Object> serverExtras);

    public abstract String getNetworkSdkVersion();

    public void notifyPrivacyStatusChange() {
    }

    public int baseOnToBidCustomAdapterVersion() {
        return 0;
    }

    public int getAdapterSdkVersion() {
        return 0;
    }

    /** Lets the host adjust the network's config builder before init. */
    public void callInitBefore(Object configBuilder) {
        initConfigBuilder = configBuilder;
    }

    public void callInitSuccess() {
        initState = INIT_SUCCESS;
    }

    public void callInitFail(int code, String message) {
        initFailCode = code;
        initFailMessage = message;
        initState = INIT_FAILED;
    }

    public int getInitState() {
        return initState;
    }

    public int getInitFailCode() {
        return initFailCode;
    }

    public String getInitFailMessage() {
        return initFailMessage;
    }

    public Object getInitConfigBuilder() {
        return initConfigBuilder;
    }
}
