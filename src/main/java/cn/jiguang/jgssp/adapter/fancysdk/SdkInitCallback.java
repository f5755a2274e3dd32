/*
 * Logs the Ptg SDK's initialization result and forwards it to the ADSuyiIniter: success as is,
 * failure with its code and message.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.PtgAdSdk;

class SdkInitCallback implements PtgAdSdk.Callback {
    final ADSuyiIniter initer;

    SdkInitCallback(ADSuyiIniter initer) {
        this.initer = initer;
    }

    @Override
    public void success() {
        ADJgLogUtil.d("fancyadapter " + "initializeADN success");
        initer.callInitSuccess();
    }

    @Override
    public void fail(int code, String msg) {
        ADJgLogUtil.d("fancyadapter " + "initializeADN fail: " + code + " " + msg);
        initer.callInitFailed(code, msg);
    }
}
