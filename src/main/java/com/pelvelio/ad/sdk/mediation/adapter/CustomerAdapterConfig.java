/*
 * Starts the ADJg SDK when the mediation host asks this custom network to initialise, and posts
 * the work to the UI thread through ThreadUtils. The init config takes the app id from the host's
 * MediationCustomInitConfig, turns debug off and pre-agrees the privacy strategy. It allows
 * location and phone-state use and supplies device ids through getOaid and getVaid, which both
 * return null. Success and failure are only logged, and getNetworkSdkVersion reports the ADJg
 * SDK's own version string.
 */
package com.pelvelio.ad.sdk.mediation.adapter;

import android.content.Context;
import android.util.Log;

import cn.jiguang.jgssp.ADJgSdk;
import cn.jiguang.jgssp.config.ADJgInitConfig;
import cn.jiguang.jgssp.config.CustomDeviceInfoController;
import cn.jiguang.jgssp.listener.ADJgInitListener;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.pelvelio.ad.sdk.mediation.utils.ThreadUtils;

import java.util.Map;

/**
 * 自定义适配器入口，继承 MediationCustomInitLoader
 */
public class CustomerAdapterConfig extends MediationCustomInitLoader {

    /**
     * Evaluates to "PelveLioLog_CustomerAdapterConfig".
     */
    private static final String TAG = Const.TAG + "_" + CustomerAdapterConfig.class.getSimpleName();

    /**
     * 在主线程中初始化三方SDK
     *
     * @param customInitConfig    穿山甲提供的配置类。详见 {@link MediationCustomInitConfig}
     * @param localExtraParams  开发者自己提供的配置
     */
    @Override
    public void initializeADN(final Context context,final MediationCustomInitConfig customInitConfig, Map<String, Object> localExtraParams) {
        // localExtraParams is never read; only the host's app id reaches the SDK config.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                ADJgInitConfig config = new ADJgInitConfig.Builder()
                        .appId(customInitConfig.getAppId())
                        .debug(false)
                        .agreePrivacyStrategy(true)
                        .isCanUseLocation(true)
                        .isCanUsePhoneState(true)
                        .setCustomDeviceInfoController(new CustomDeviceInfoController() {
                            @Override
                            public String getOaid() {
                                // The anonymous controller delegates to the outer private methods,
                                // which return null.
                                return CustomerAdapterConfig.this.getOaid();
                            }

                            @Override
                            public String getVaid() {
                                return CustomerAdapterConfig.this.getVaid();
                            }
                        })
                        .build();

                // The init result is only logged together with the current thread name, and no
                // host callback is made from here.
                ADJgSdk.getInstance().init(context, config, new ADJgInitListener() {

                    @Override
                    public void onSuccess() {
                        Log.i(TAG, "极光SSP初始化成功"+Thread.currentThread().getName());
                    }

                    @Override
                    public void onFailed(String msg) {
                        Log.e(TAG, "极光SSP初始化失败: " + msg + " " + Thread.currentThread().getName());
                    }
                });

            }
        });
    }

    private String getOaid() {
        //预留接口，上报oaid信息
        return null;
    }

    private String getVaid() {
        //预留接口，上报vaid信息
        return null;
    }

    @Override
    public String getNetworkSdkVersion() {
        return ADJgSdk.getInstance().getSdkVersion();
    }
}
