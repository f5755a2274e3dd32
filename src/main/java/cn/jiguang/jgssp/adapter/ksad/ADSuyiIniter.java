package cn.jiguang.jgssp.adapter.ksad;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.jgssp.ad.adapter.ADBaseIniter;
import cn.jiguang.jgssp.config.ADJgInitConfig;
import cn.jiguang.jgssp.util.ADJgLogUtil;

/**
 * Kuaishou platform init. The SDK answers twice, once for init (InitResultCallback) and once for
 * start (StartResultCallback); the platform counts as initialised when both have come.
 */
public class ADSuyiIniter extends ADBaseIniter {

    static final Object initLock = new Object();
    static boolean isInitCallback;
    static boolean isStartCallback;

    @Override
    public void init(Context context, String appId, String appKey, ADJgInitConfig config) {
        ADJgLogUtil.d("ksadadapter init: " + appId);
        if (TextUtils.isEmpty(appId)) {
            callInitFailed(-1, "appId is empty");
            return;
        }
        new KSSYInitManager(this, config).init(context, appId);
    }

    /**
     * Called by each of the two callbacks; reports success once both arrived.
     */
    void callSuccess() {
        boolean done;
        synchronized (initLock) {
            done = isInitCallback && isStartCallback;
        }
        if (done) {
            callInitSuccess();
        }
    }
}
