/*
 * Sends registration requests through the TDDataSDK singleton and turns its string replies into
 * JSONObject results on a NetCallback. Each registration method builds a parameter map from its
 * arguments and passes it to the SDK with a listener, which parses the reply. A reply that is not
 * valid JSON, or an SDK failure code, is reported through onFailed instead. Every use of the
 * callback is guarded, so a null callback is allowed and only skips delivery. Requests and replies
 * go to the action log, with passwords masked or removed.
 */
package com.brirevio.login.model;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.brirevio.login.contract.UMUserLoginContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMUserLoginModel extends BaseModelContract implements UMUserLoginContract.Model {

    @Override
    public void registerAliUser(String url, final String userName, String password, String areaCode, String phoneLocationCode, final NetCallback<JSONObject> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", "");
        params.put("userName", userName);
        params.put("password", password);
        if (CheckInput.isEmail(userName)) {
            params.put("registerType", "1");
        } else {
            params.put("registerType", "0");
        }
        params.put("areaCode", areaCode);
        params.put("phoneLocationCode", phoneLocationCode);

        // The password is written as *** so it never reaches the log, while the user name and the
        // codes are logged as given.
        BCLLog.printActionLog("[registerAliUser]-Ginseng "+"url="+url+" userId="+""+" username="+userName+" pwd=***"+" areacode="+areaCode+" phoneLocationCode="+phoneLocationCode);
        TDDataSDK.getInstance().registerAliUser(params, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.printActionLog("[registerAliUser]-onSuccess callback buf:" + buf);
                try {
                    JSONObject bufRegistAli = new JSONObject(buf);
                    if (callback != null) {
                        callback.onSuccessed(bufRegistAli);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // Unlike registerVisitor, this path hands the parser's message to
                        // onFailed.
                        callback.onFailed(e.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                // The SDK's numeric code is only logged and is not passed to the callback.
                if (callback != null) {
                    callback.onFailed("");
                }
                BCLLog.printActionLog("[registerAliUser]-OnFailure callback code:" + code);
            }
        });
    }
    @Override
    public void registerVisitor(String userName, String password, String newPassword, String areaCode, String domainAbbreviation, int softType, String versionName, final NetCallback<JSONObject> callback) {
        // Object values let softType travel as an Integer, while registerAliUser uses a map of
        // Strings.
        HashMap<String, Object> params = new HashMap<>();
        params.put("userName", userName);
        params.put("password", password);
        params.put("newPassword", newPassword);
        params.put("areaCode",areaCode);
        params.put("domainAbbreviation", domainAbbreviation);
        params.put("softType", softType);
        params.put("appVersion", versionName);
        TDDataSDK.getInstance().registerVisitor(params, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String t) {
                BCLLog.printActionLog("[registerVisitor] Registered tourist onSuccess t:" + t);
                try {
                    JSONObject bufRegistVisitor= new JSONObject(t);
                    if (callback != null) {
                        callback.onSuccessed(bufRegistVisitor);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        // A parse failure produces the same onFailed call as an SDK error, so the
                        // callback cannot tell the two apart.
                        callback.onFailed("");
                    }
                }

            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.printActionLog("[registerVisitor] Register tourists to participate in onError errorCode:" + errorCode);
                if (callback != null) {
                    callback.onFailed("");
                }
            }
        });
        // passwords are left out of the log
        Map<String, Object> logParams = new HashMap<>(params);
        logParams.remove("password");
        logParams.remove("newPassword");
        BCLLog.printActionLog("[registerVisitor] Registered tourists " + logParams);
    }
    @Override
    public void userlogin(String account, String password, NetCallback<BaseBean> callback) {
    }


}
