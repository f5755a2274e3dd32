/*
 * Receives the WeChat open SDK's callbacks for both login and sharing, and closes once it has
 * handed one response on. onCreate builds the api object, preferring the login app key over the
 * share app key, and then passes the launching intent to it with this activity as handler.
 * onNewIntent sends later intents through the same api object. onResp sends share responses to
 * WechatShareSDK and all other responses to WXLoginSDK, then finishes.
 */
package com.dranonix.easylive.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.commonlibrary.R;
import com.mobile.commonlibrary.common.thirdlogin.WXLoginSDK;
import com.mobile.commonlibrary.common.wechat.WechatShareSDK;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dranonix.bclloglibrary.core.BCLLog;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "MicroMsg.SDKSample.WXEntryActivity";

    /**
     * Stays null when onCreate finds neither a login key nor a share key, and onNewIntent checks
     * for that.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_auth_result);
        // When both configurations exist, the login app key wins, so share callbacks are then
        // handled under the login key.
        if (WXLoginSDK.getInstance().loginItemModel != null && !TextUtils.isEmpty(WXLoginSDK.getInstance().loginItemModel.getAppKey())) {
            api = WXAPIFactory.createWXAPI(this, WXLoginSDK.getInstance().loginItemModel.getAppKey());
            api.handleIntent(getIntent(), this);

            api.registerApp(WXLoginSDK.getInstance().loginItemModel.getAppKey());
        } else if (WechatShareSDK.getInstance().shareInfoModel.getAppKey() != null) {
            api = WXAPIFactory.createWXAPI(this, WechatShareSDK.getInstance().shareInfoModel.getAppKey());
            api.handleIntent(getIntent(), this);

            api.registerApp(WechatShareSDK.getInstance().shareInfoModel.getAppKey());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // setIntent makes getIntent return this newer intent instead of the one the activity was
        // launched with.
        setIntent(intent);
        // A null api means onCreate had no key, so there is nothing to dispatch and the activity
        // just closes.
        if (api == null) {
            finish();
            return;
        }
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        BCLLog.d(TAG, "onPayFinish, errCode = " + resp.errCode);
        // Only SendMessageToWX.Resp is treated as a share result, and every other response type
        // goes to the login handler.
        if (resp instanceof SendMessageToWX.Resp) {
            WechatShareSDK.getInstance().handleWXCallback(null, resp);
        } else {
            WXLoginSDK.getInstance().handleWXCallback(null, resp);
        }
        // The activity finishes after each response, so it closes once it has forwarded a single
        // callback.
        this.finish();
    }
}
