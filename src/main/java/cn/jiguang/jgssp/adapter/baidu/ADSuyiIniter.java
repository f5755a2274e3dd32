/*
 * Starts the Baidu ad SDK for this platform: an empty app id fails at once; otherwise the SDK is
 * built with that id, and AdInitCallback later reports success or failure.
 */
package cn.jiguang.jgssp.adapter.baidu;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.jgssp.ad.adapter.ADBaseIniter;
import cn.jiguang.jgssp.config.ADJgInitConfig;
import cn.jiguang.jgssp.util.ADJgLogUtil;

import com.baidu.mobads.sdk.api.BDAdConfig;

/**
 * Baidu platform init: the app id goes to BDAdConfig, and AdInitCallback reports the result back.
 */
public class ADSuyiIniter extends ADBaseIniter {

    @Override
    public void init(Context context, String appId, String appKey, ADJgInitConfig config) {
        ADJgLogUtil.d("baidu adapter init: " + appId);
        // A null or empty app id stops here, before any SDK call.
        if (TextUtils.isEmpty(appId)) {
            callInitFailed(-1, "appId is empty");
            return;
        }
        new BDAdConfig.Builder()
                .setAppsid(appId)
                .setBDAdInitListener(new AdInitCallback(this))
                .build(context)
                .init();
    }
}
