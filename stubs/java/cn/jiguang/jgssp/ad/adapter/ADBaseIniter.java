/*
 * Stand-in for the JG SSP ad SDK core (cn.jiguang.jgssp), which no registry serves: the part that the
 * platform adapters (cn.jiguang.jgssp.adapter.*) extend. The SDK hands an adapter the slot to load, the
 * adapter reports back through the call* methods, and the outcome is kept for the SDK to read.
 */
package cn.jiguang.jgssp.ad.adapter;

import android.content.Context;

import cn.jiguang.jgssp.config.ADJgInitConfig;

/** A platform's init entry. */
public abstract class ADBaseIniter {
    public static final int INIT_PENDING = 0;
    public static final int INIT_SUCCESS = 1;
    public static final int INIT_FAILED = 2;

    private volatile int initState = INIT_PENDING;
    private volatile int initFailCode;
    private volatile String initFailMessage;

    public abstract void init(Context context, String appId, String appKey, ADJgInitConfig config);

    public boolean isParallelLoad() {
        return false;
    }

    public boolean isClientBid() {
        return false;
    }

    public void callInitSuccess() {
        initState = INIT_SUCCESS;
    }

    public void callInitFailed(int code, String message) {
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
}
