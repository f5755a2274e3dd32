package cn.jiguang.jgssp.adapter.ksad;

import android.content.Context;

import cn.jiguang.jgssp.config.ADJgInitConfig;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

/**
 * Runs the Kuaishou SDK init and start for ADSuyiIniter, with the host's privacy settings
 * (KsCustomControllerImpl) and the two result callbacks.
 */
class KSSYInitManager {

    final ADSuyiIniter initer;
    final ADJgInitConfig config;

    KSSYInitManager(ADSuyiIniter initer, ADJgInitConfig config) {
        this.initer = initer;
        this.config = config;
    }

    void init(Context context, String appId) {
        SdkConfig sdkConfig = new SdkConfig.Builder()
                .appId(appId)
                .debug(config != null && config.isDebug())
                .customController(new KsCustomControllerImpl(this))
                .setInitCallback(new InitResultCallback(initer))
                .setStartCallback(new StartResultCallback(initer))
                .build();
        if (KsAdSDK.init(context, sdkConfig)) {
            KsAdSDK.start();
        }
    }
}
