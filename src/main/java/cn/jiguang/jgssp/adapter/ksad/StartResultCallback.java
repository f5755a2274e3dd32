/*
 * Relays the SDK start result to ADSuyiIniter: failure goes to callInitFailed, while success sets
 * the shared isStartCallback flag and then calls callSuccess.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.kwad.sdk.api.KsInitCallback;

class StartResultCallback implements KsInitCallback {
    final ADSuyiIniter initer;

    StartResultCallback(ADSuyiIniter initer) {
        this.initer = initer;
    }

    @Override
    public void onFail(int code, String msg) {
        initer.callInitFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // The flag is written while holding initLock, the same lock InitResultCallback uses for
        // isInitCallback.
        synchronized (ADSuyiIniter.initLock) {
            ADSuyiIniter.isStartCallback = true;
        }

        ADJgLogUtil.d("ksadadapter onSuccess isStartCallback : " + ADSuyiIniter.isStartCallback);
        initer.callSuccess();
    }
}
