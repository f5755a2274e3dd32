/*
 * Initializes the Ptg ad SDK for this adapter. init checks the two ids, builds a PtgSDKConfig
 * holding them, the debug flag and a custom controller, and starts PtgAdSdk.init with an
 * SdkInitCallback that holds this initer. isParallelLoad and isClientBid both return true.
 */
package cn.jiguang.jgssp.adapter.fancysdk;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.jgssp.ad.adapter.ADBaseIniter;
import cn.jiguang.jgssp.config.ADJgInitConfig;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.ptg.adsdk.lib.PtgAdSdk;
import com.ptg.adsdk.lib.PtgSDKConfig;
import com.ptg.adsdk.lib.interf.PtgCustomController;

public class ADSuyiIniter extends ADBaseIniter {

    /**
     * Builds a new controller on each call, bound to this initer, the config and the context.
     */
    private PtgCustomController createCustomController(Context context, ADJgInitConfig config) {
        return new FancyCustomController(this, config, context);
    }

    @Override
    public boolean isParallelLoad() {
        return true;
    }

    @Override
    public boolean isClientBid() {
        return true;
    }

    @Override
    public void init(Context context, String appid, String slotId, ADJgInitConfig config) {
        try {
            ADJgLogUtil.d("fancyadapter initializeADN: " + appid + " " + slotId);
            // A null or empty id fails at once with code -1, before the SDK is touched.
            if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(slotId)) {
                callInitFailed(-1, "appId或appKey为空");
                return;
            }

            // appid becomes the media id and slotId the media secret. config is dereferenced here,
            // so a null config throws and ends in the catch below with code -1.
            PtgSDKConfig sdkConfig = new PtgSDKConfig.Builder()
                    .setMediaId(appid)
                    .setMediaSecret(slotId)
                    .setDebug(config.isDebug())
                    .setPtgCustomController(createCustomController(context, config))
                    .build();

            PtgAdSdk.init(context, sdkConfig, new SdkInitCallback(this));

        } catch (Exception e) {
            ADJgLogUtil.d("fancyadapter adapter init success");
            callInitFailed(-1, e.getMessage());
        }
    }
}
