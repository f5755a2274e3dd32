/*
 * Sends a visitor-to-full-account upgrade request through the TDDataSDK singleton and converts the
 * raw JSON reply into calls on the caller's listener. The request map holds the code id, user id
 * and account encrypted with the SDK's AES helper, and the password as an MD5 hash. It also holds
 * account type, phone location code, soft type and app version. A ret of 0 with a content object
 * calls onSuccess with that object's JSON text. A nonzero ret is forwarded to onFailed. A null
 * parameter bean, missing content or unparsable JSON gives onFailed(-1).
 */
package com.brirevio.visitorupgrade.model;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.brirevio.visitorupgrade.bean.VisitorUpgradeParam;
import com.brirevio.visitorupgrade.contract.VisitorUpgradeContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorUpgradeModel implements VisitorUpgradeContract.Model {

    //游客升级正式用户
    @Override
    public void visitorUpgrade(VisitorUpgradeParam visitorUpgradeParam, final TDDataSDKLisenter.VisitorUpgradeListener visitorUpgradeListener) {
        BCLLog.i("【BCLI-UserModule】", "visitorUpgrade start " + "params: visitorUpgradeParam=" + visitorUpgradeParam + ", listener=" + visitorUpgradeListener);
        // With no listener there is nobody to report to, so no request is sent and nothing is
        // signalled.
        if (visitorUpgradeListener == null) {
            BCLLog.i("【BCLI-UserModule】", "visitorUpgrade end " + "listener is null");
            return;
        }
        if (visitorUpgradeParam == null) {
            BCLLog.i("【BCLI-UserModule】", "visitorUpgrade end " + "visitorUpgradeParam is null");
            // -1 is the local failure code, also used below for missing content and parse errors.
            visitorUpgradeListener.onFailed(-1);
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // The password is hashed rather than AES-encrypted like the identifier fields.
        String password = MD5Utils.stringToMD5(visitorUpgradeParam.getPassword());
        params.put("identifyCodeId", TDDataSDK.getInstance().getAesEncrypt(visitorUpgradeParam.getIdentifyCodeId()));//验证码id
        params.put("userId", TDDataSDK.getInstance().getAesEncrypt(visitorUpgradeParam.getUserId()));
        params.put("account", TDDataSDK.getInstance().getAesEncrypt(visitorUpgradeParam.getAccount()));
        params.put("password", password);
        params.put("accountType", String.valueOf(visitorUpgradeParam.getAccountType()));
        params.put("phoneLocationCode", visitorUpgradeParam.getPhoneLocationCode());
        params.put("softType", AppMacro.getIdentifySoftType());
        params.put("appVersion", AppUtils.getAppVersionName());
        // 日志中不输出密码
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.remove("password");
        BCLLog.i("【BCLI-UserModule】", "visitorUpgrade->visitorUpgrade start params:" + GsonUtils.toJson(logParams));
        TDDataSDK.getInstance().visitorUpgrade(params, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("【BCLI-UserModule】", "visitorUpgrade->visitorUpgrade onSuccess result:" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 when "ret" is absent, so a reply without it is treated as
                    // success and goes on to the content check.
                    int ret = object.optInt("ret");
                    if (ret == 0) {
                        // optJSONObject returns null if "content" is missing or is not an object.
                        JSONObject content = object.optJSONObject("content");
                        if (content == null) {
                            visitorUpgradeListener.onFailed(-1);
                            return;
                        }
                        visitorUpgradeListener.onSuccess(content.toString());
                    } else {
                        if (visitorUpgradeListener != null) {
                            visitorUpgradeListener.onFailed(ret);
                        }
                    }
                } catch (JSONException e) {
                    BCLLog.i("【BCLI-UserModule】", "visitorUpgrade->visitorUpgrade exception:" + e.getMessage());
                    e.printStackTrace();
                    if (visitorUpgradeListener != null) {
                        visitorUpgradeListener.onFailed(-1);
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("【BCLI-UserModule】", "visitorUpgrade->visitorUpgrade onFailed:" + i);
                if (visitorUpgradeListener != null) {
                    // The SDK's failure code is passed through unchanged.
                    visitorUpgradeListener.onFailed(i);
                }
            }
        });
        BCLLog.i("【BCLI-UserModule】", "visitorUpgrade end ");
    }
}
