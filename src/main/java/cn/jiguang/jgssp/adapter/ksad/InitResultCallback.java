/*
 * Relays the SDK init result to ADSuyiIniter: failure goes to callInitFailed, while success sets
 * the shared isInitCallback flag and then calls callSuccess.
 */
package cn.jiguang.jgssp.adapter.ksad;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.kwad.sdk.api.KsInitCallback;

class InitResultCallback implements KsInitCallback {
    final ADSuyiIniter initer;

    InitResultCallback(ADSuyiIniter initer) {
        this.initer = initer;
    }

    @Override
    public void onFail(int code, String msg) {
        initer.callInitFailed(code, msg);
    }

    @Override
    public void onSuccess() {
        // The flag is written while holding initLock, the same lock the start callback uses for
        // its own flag.
        synchronized (ADSuyiIniter.initLock) {
            ADSuyiIniter.isInitCallback = true;
        }

        ADJgLogUtil.d("ksadadapter onSuccess isInitCallback : " + ADSuyiIniter.isInitCallback);
        initer.callSuccess();
    }
}
