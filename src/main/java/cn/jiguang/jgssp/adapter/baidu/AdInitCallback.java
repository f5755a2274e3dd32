/*
 * Forwards the Baidu SDK's init result to the ADSuyiIniter it was built with: failure reports code
 * -1 with a fixed message, and success reports success.
 */
package cn.jiguang.jgssp.adapter.baidu;

import com.baidu.mobads.sdk.api.BDAdConfig;

class AdInitCallback implements BDAdConfig.BDAdInitListener {

    final ADSuyiIniter initer;

    AdInitCallback(ADSuyiIniter initer) {
        this.initer = initer;
    }

    @Override
    public void fail() {
        initer.callInitFailed(-1, "adapter default init failed");
    }

    @Override
    public void success() {
        initer.callInitSuccess();
    }
}
