/*
 * Sends a password change for the stored user through the data SDK and turns the string reply into
 * a BaseBean for the caller's NetCallback. It reads the logged-in user and, when possible,
 * AES-encrypts the new password with that user's weChatKey. It then passes the plain and encrypted
 * forms to the SDK, together with the soft type and the app version name. The reply is parsed as
 * JSON and only its ret field is kept. Empty replies, parse errors and SDK failures all reach
 * onFailed with an empty string.
 */
package com.brirevio.modifypwd.model;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改密码
 */
public class UMModifypassWordModel implements UMModifyPassWordContract.Model {

    @Override
    public void modifyPwd(final String oldPassword, final String password, final NetCallback<BaseBean> netCallback) {
        // Passwords are not written to the log.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd start params: netCallback=" + netCallback);
        final User userInfo = LoginUtils.getUserInfo(InitApplication.getInstance().getContext());
        // With no stored user the method returns here, and netCallback is never called.
        if (userInfo == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd user is null");
            return;
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd->modifyUserPwd params:loginId=" + userInfo.getLoginId());

        // encryptPassword stays null when the key or the new password is empty, or when encrypt
        // throws; the request is still sent with that null value.
        String encryptPassword = null;
        String weChatKey = userInfo.getWeChatKey();
        if (!TextUtils.isEmpty(weChatKey) && !TextUtils.isEmpty(password)) {
            try {
                encryptPassword = AESUtil.encrypt(weChatKey, password);
            } catch (Exception e) {
                BCLLog.e("\u3010BCLI-UserModule\u3011", "AESUtil.encrypt Exception ==" + e.getMessage());
            }
        }


        TDDataSDK.getInstance().modifyUserPwd(userInfo.getStrId(), userInfo.getLoginId(), oldPassword, password, encryptPassword, AppMacro.getIdentifySoftType(), AppUtils.getAppVersionName(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd->modifyUserPwd onSuccess result:buf");
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("buf == null");
                    netCallback.onFailed("");
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd->modifyUserPwd onSuccess buf is null");
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // A reply without ret, for example "{}", gives ret -1 instead of an exception,
                    // so the caller still gets onSuccessed.
                    int ret = jsonObject.optInt("ret", -1);
                    BaseBean baseBean = new BaseBean();
                    baseBean.setRet(ret);
                    netCallback.onSuccessed(baseBean);
                } catch (JSONException e) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd->modifyUserPwd onSuccess exception:" + e.getMessage());
                    netCallback.onFailed("");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorID) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd->modifyUserPwd onFailed result:" + errorID);
                // The error id is only logged; the caller receives the same empty message as for
                // every other failure path.
                netCallback.onFailed("");
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011", "modifyPwd end");
    }
}
