/*
 * Sends two account operations through the TDDataSDK singleton and reports each result to a
 * NetCallback as a parsed JSONObject. One removes a single device's login by its UUID; the other
 * unregisters a user with the entered identify code and the details of the current device. Both
 * log the request, run the raw reply string through org.json, and leave checking the reply's
 * contents to the caller. A failure reaches the callback as a message string, while the SDK's
 * numeric code is only logged.
 */
package com.brirevio.userdevicemanager.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.mvp.base.BaseModelContract;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserVertifyContract;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UMUserVertifyModel extends BaseModelContract implements UMUserVertifyContract.Model {
    @Override
    public void deleteUserDeviceWithUUID(String strId, String userId, String UUIDPhone, final NetCallback netCallback) {
        BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID start params: strId="+strId+", userId="+userId+", phoneUUID="+UUIDPhone+", netCallback="+netCallback);
        TDDataSDK.getInstance().deleteDeviceLogin(strId, userId, UUIDPhone, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID->deleteDeviceLogin onSuccess result:" + result);
                if (netCallback != null) {
                    JSONObject data = null;
                    // A reply that is not valid JSON only prints the stack trace, so the callback
                    // still gets onSuccessed but with null data; callers must null-check it before
                    // reading ret.
                    try {
                        data = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    netCallback.onSuccessed(data);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID->deleteDeviceLogin onFailed result:" + errorCode);
                if (netCallback != null) {
                    // The SDK error code does not reach the callback, so callers cannot tell one
                    // failure from another.
                    netCallback.onFailed("");
                }
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID end");
    }

    /**
     * Builds the flat string map the SDK expects from the entered account, the identify code pair
     * and the current device. userDevice must be non-null, because its getters run before any
     * request is made.
     */
    @Override
    public void unRegisterUser(String url, String userName, String identifyCodeId, String identifyCode,
                               UserDevice userDevice, String phoneLocationCode, final NetCallback<JSONObject> netCallback) {
        BCLLog.i("\u3010BCLI-UserModule\u3011","unRegisterUser start params: url="+url
                +", userName="+userName+", identifyCodeId="+identifyCodeId+", identifyCode="+identifyCode+", userDevice="+userDevice
                +", phoneLocationCode="+phoneLocationCode+", netCallback="+netCallback);
        Map<String, String> params = new HashMap<>();
        // Any userName that CheckInput.isEmail accepts gives registerType 1, and anything else,
        // such as a phone number, gives 0. The same userName is sent as phoneNum in both cases.
        if(CheckInput.isEmail(userName)){
            params.put("registerType", "1");
        }else{
            params.put("registerType", "0");
        }
        params.put("phoneNum", userName);
        params.put("identifyCodeId", identifyCodeId);
        params.put("identifyCode", identifyCode);
        params.put("phoneUUID", userDevice.getPhoneUUID());
        params.put("phoneName", userDevice.getPhoneName());
        // phoneType is the only numeric device field and is converted because every value in the
        // map must be a String.
        params.put("phoneType", String.valueOf(userDevice.getPhoneType()));
        params.put("phoneModel", userDevice.getPhoneModel());
        params.put("phoneSysVersion", userDevice.getPhoneSysVersion());
        params.put("phoneAPPVersion", userDevice.getPhoneAppVersion());
        params.put("phoneLocationCode", phoneLocationCode);
        BCLLog.i("\u3010BCLI-UserModule\u3011","unRegisterUser->unregisterTDUser start params:" + GsonUtils.toJson(params));
        TDDataSDK.getInstance().unregisterTDUser(params, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","unRegisterUser->unRegisterUser onSuccess result:" + result);
                if (netCallback != null) {
                    JSONObject data = null;
                    // Same handling as the delete call: an unparsable reply arrives as null data
                    // through onSuccessed.
                    try {
                        data = new JSONObject(result);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    netCallback.onSuccessed(data);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","unRegisterUser->unRegisterUser onFailed result:" + errorCode);
                if (netCallback != null) {
                    // Unlike the delete call, a failure here gives a localized unregister-failed
                    // text.
                    netCallback.onFailed(BCLStringUtils.getString(R.string.um_unregister_failed));
                }
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011","unRegisterUser end");
    }


}
