/*
 * Runs automatic re-login for the gesture login screen from the locally stored account. isLogin
 * reads the saved credentials and calls the user service. analysisLogin splits the JSON reply into
 * aliResult, tdResult and dnkResult parts. The first two are parsed by analysisLoginALi and
 * analysisLoginTD, which also save the user, and a DNK re-registration may run before
 * checkLoginState picks isLogin or logouOut. Most failure paths end in logouOut, which tells the
 * view isNoLogin, and onDetach clears the view that all steps share.
 */
package com.mobile.fingerprintmodule.gesture.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKRegisterCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ErrorCode;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.fingerprintmodule.R;
import com.mobile.fingerprintmodule.gesture.contract.FPMGestureLoginContract;
import com.mobile.fingerprintmodule.gesture.model.FPMGestureLoginModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class FPMGestureLoginPresenter implements FPMGestureLoginContract.FPMGestureLoginPresenter {

    private FPMGestureLoginContract.FPMGestureLoginModel model;
    /**
     * Set to null by onDetach; each callback path checks it, so replies arriving after detach do
     * not reach the view.
     */
    private FPMGestureLoginContract.FPMGestureLoginView mView;

    /**
     * Needed by nearly every step for stored user data; when null, isLogin and logouOut log and
     * return without any view callback.
     */
    private Context context;

    public FPMGestureLoginPresenter(FPMGestureLoginContract.FPMGestureLoginView mView, Context context) {
        this.mView = mView;
        this.model = new FPMGestureLoginModel();
        this.context = context;
    }

    @Override
    public void isLogin() {
        //直接获取本地账号，实现自动登录
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // Without a saved non-empty password there is nothing to log in with, so the stored
        // session is logged out and the view gets isNoLogin.
        final User user = LoginUtils.getUserInfo(context);
        if (user == null || user.getPassword() == null || "".equals(user.getPassword())) {
            logouOut();
            return;
        }
        // The user service is resolved by ARouter path; if it cannot be found, no login is
        // attempted and the view receives no callback.
        UserProvider userProvider = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
        if (userProvider != null) {
            userProvider.loginPT(user.getPhoneNum(), user.getPassword(), new UserProvider.LoginListener() {
                @Override
                public void onSuccess(String bufStr) {
                    // The name passed on decides in analysisLoginALi whether it is stored as phone
                    // number or email.
                    String userName = AppMacro.getUserName(context, user);
                    analysisLogin(bufStr, userName, user.getPassword());
                }

                @Override
                public void onFailed(String error) {
                    logouOut();
                }
            });
        }
    }

    /**
     * Splits the login reply and combines the sub-results. Example: a reply lacking tdResult
     * yields an empty string, new JSONObject of it throws JSONException, and the catch logs out; a
     * missing aliResult instead becomes -1 through the NumberFormatException path in
     * analysisLoginALi.
     */
    private void analysisLogin(String bufStr, final String userName, final String password) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (TextUtils.isEmpty(bufStr)) {
            BCLLog.e("buf == null");
            logouOut();
            return;
        }
        try {
            JSONObject json = new JSONObject(bufStr);

            String aliResultStr = json.optString("aliResult");
            // Both parsers run before the DNK check because their codes decide whether
            // re-registration is tried; they also save the user as a side effect.
            final int aliRet = analysisLoginALi(aliResultStr, userName, password);

            String tdResultStr = json.optString("tdResult");
            JSONObject objTd = new JSONObject(tdResultStr);
            final int ret = analysisLoginTD(objTd.toString(), userName, password);

            String dnkResultStr = json.optString("dnkResult");
            //如果直接返回DNK密码错误
            final boolean isPwdError = TextUtils.equals(dnkResultStr, "USER_PASSWD_WRONG");
            // Re-registration is tried only when the DNK part reports USER_PASSWD_WRONG and the
            // other parts succeeded, with a TD code of -14 also allowed. Both register callbacks
            // call checkLoginState with the same codes, so the registration outcome never changes
            // the login decision; it only delays it.
            if (isPwdError && aliRet == 0 && (ret == 0 || ret == -14)) {
                BCLLog.a("The DNK account obtained during login does not exist. Re-register DNK and then call the login interface again");
                registerDNKAccount(objTd.toString(), new DNKRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        checkLoginState(ret, aliRet, userName, password);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        checkLoginState(ret, aliRet, userName, password);
                    }
                });
            } else {
                checkLoginState(ret, aliRet, userName, password);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logouOut();
        }
    }

    /**
     * Registers a DNK account from the tdResult content: it needs an area config, ret 0, a
     * non-empty SId and a key and password pair that AESUtil.decrypt accepts. Each early exit
     * reports onError with an empty message instead of throwing, so the caller still continues to
     * checkLoginState.
     */
    private void registerDNKAccount(String tdResultStr, final DNKRegisterCallback callback) {
        DNKDeviceProvider provider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (provider != null) {
            final AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
            if (areaConfig == null) {
                if (callback != null)
                    callback.onError("");
                return;
            }
            JSONObject json = null;
            try {
                json = new JSONObject(tdResultStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Start empty so a missing or non-zero result leaves strSid empty and ends at the
            // check below.
            String strSid = "", tuyaKey = "", tuyaPwd = "";
            if (json != null) {
                int ret = json.optInt("ret");
                if (ret == 0) {
                    JSONObject objContent = json.optJSONObject("content");
                    if (objContent != null) {
                        strSid = objContent.optString("SId");
                        tuyaKey = objContent.optString("tuyaKey");
                        tuyaPwd = objContent.optString("tuyaPwd");
                    }
                }
            }
            if (TextUtils.isEmpty(strSid)) {
                if (callback != null)
                    callback.onError("");
                return;
            }
            String password = "";
            try {
                // The decrypted value, not the stored field, is the password sent for
                // registration.
                password = AESUtil.decrypt(tuyaKey, tuyaPwd);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onError("");
                return;
            }
            // Registers with the SId, decrypted password and the area config's real code,
            // forwarding either result to the caller's callback.
            provider.registerAccountWithUid(strSid, password, areaConfig.getRealCode(), new DNKRegisterCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null)
                        callback.onSuccess();
                }

                @Override
                public void onError(String errorMessage) {
                    if (callback != null)
                        callback.onError(errorMessage);
                }
            });
        } else if (callback != null) {
            callback.onError("");
        }
    }

    /**
     * Order matters: a TD code of -14 logs out silently before the aliRet error codes are checked,
     * and those two aliRet codes show a toast before logging out. Otherwise one success is enough,
     * e.g. aliRet 0 with tdRet 3 calls isLogin, while aliRet -1 with tdRet -1 logs out.
     */
    private void checkLoginState(int tdRet, int aliRet, String userName, String password) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdRet == -14) {
            logouOut();
        } else if (aliRet == ErrorCode.ERROR_ALI_PASSWORD) {
            mView.showLongToast(R.string.fpm_ali_login_fail);
            logouOut();
        } else if (aliRet == ErrorCode.ERROR_ALI_LOCK) {
            mView.showLongToast(R.string.fpm_ali_login_lock);
            logouOut();
        } else {
            if (aliRet == 0 || tdRet == 0) {
                mView.isLogin();
            } else {
                logouOut();
            }
        }
    }

    /**
     * 处理云账号登录数据
     *
     * @param buf
     * @return 0:验证通过  -1:账号信息出错
     */
    private int analysisLoginALi(String buf, String userName, String password) {
        if (context == null) {
            BCLLog.e("context == null");
            return -1;
        }
        // Starts at -1 so a null buf or a non-numeric value such as an empty string returns -1;
        // any other parsed number is returned unchanged.
        int ret = -1;
        if (buf != null) {
            try {
                ret = Integer.parseInt(buf);
                if (ret == 0) {
                    User user = LoginUtils.getUserInfo(context);
                    if (user == null) {
                        user = new User();
                    }
                    // A name that passes the phone check replaces the phone number and clears the
                    // email; otherwise it is kept as the email and the phone number is cleared.
                    if (CheckInput.checkPhoneNum(userName)) {
                        user.setPhoneNum(userName);
                        user.setEmail("");
                        user.setCountryCode(AreaUtil.getCountryCode(context));
                    } else {
                        user.setEmail(userName);
                        user.setPhoneNum("");
                    }
                    // An existing display name is kept; the login name fills it only when empty.
                    if (user.getUserName() == null || "".equals(user.getUserName())) {
                        user.setUserName(userName);
                    }
                    user.setPassword(password);
                    LoginUtils.saveUserInfo(context, user);
                    //登录成功后解除手势密码锁定
                    CommonUtil.setGestureLock(context, false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                ret = -1;
            }
        }
        return ret;
    }

    /**
     * 处理TD登录数据
     *
     * @param buf
     * @return 0:验证通过  -1:账号信息出错
     */
    private int analysisLoginTD(String buf, String userName, String password) {
        if (context == null) {
            BCLLog.e("context == null");
            return -1;
        }
        int ret = -1;
        try {
            JSONObject json = new JSONObject(buf);
            // A missing ret counts as -1; any non-zero code such as -14 is returned before
            // anything is saved, for checkLoginState to act on.
            ret = json.optInt("ret", -1);
            if (ret != 0) {
                return ret;
            }
            JSONObject objContent = json.optJSONObject("content");
            // Without content the stored user is only flagged as TD-logged-in; nothing else in it
            // changes.
            if (objContent == null) {
                User user = LoginUtils.getUserInfo(context);
                if (user != null) {
                    user.setTDLogin(true);
                    LoginUtils.saveUserInfo(context, user);
                }
                return ret;
            }
            String SId, email, loginId, phoneNum, SCaption,
                    phoneLocationCode, tuyaKey, tuyaPwd, srcRegionId, dstRegionId;
            SId = objContent.optString("SId");
            email = objContent.optString("email");
            loginId = objContent.optString("loginId");
            phoneNum = objContent.optString("phoneNum");
            SCaption = objContent.optString("SCaption");
            int aliPlatformEnable = objContent.optInt("aliPlatformEnable");
            phoneLocationCode = objContent.optString("phoneLocationCode");
            srcRegionId = objContent.optString("srcRegionId");
            dstRegionId = objContent.optString("dstRegionId");
            tuyaKey = objContent.optString("tuyaKey");
            tuyaPwd = objContent.optString("tuyaPwd");

            // A new User is built rather than the stored one being updated, so its fields come
            // from this response plus the password passed in.
            User user = new User();
            user.setEmail(email);
            user.setLoginId(loginId);
            user.setPhoneNum(phoneNum);
            user.setStrId(SId);
            user.setUserName(SCaption);
            user.setPassword(password);
            // Clears the logout flag that logouOut sets.
            user.setLogout(false);
            user.setTDLogin(true);
            user.setCountryCode(phoneLocationCode);
            user.setAliPlatformEnable(aliPlatformEnable);
            user.setSrcRegionId(srcRegionId);
            user.setDstRegionId(dstRegionId);
            user.setTuyaKey(tuyaKey);
            user.setTuyaPwd(tuyaPwd);

            LoginUtils.saveUserInfo(context, user);
            //登录成功后解除手势密码锁定
            CommonUtil.setGestureLock(context, false);
        } catch (JSONException e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    //退出登录
    private void logouOut() {
        // If context is null the view gets no isNoLogin call.
        if (context == null) {
            BCLLog.e("context == null");
            return;
        }
        // The server logout is keyed by the device IMEI and the stored user id.
        String imei = SystemUtil.getIMEINormale(context);
        String userId = LoginUtils.getUserId(context);
        UserManager.getInstance().logOutUser(imei, userId, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // 移除什么都没有绑上的设备Id
                P2pBindAliProvider bindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (bindAliProvider != null) {
                    bindAliProvider.clearBindAndFailDevices();
                }
                // When no user is stored there is nothing to wipe, but the view is still told
                // isNoLogin.
                User user = LoginUtils.getUserInfo(context);
                if (user == null) {
                    if (mView != null) {
                        mView.isNoLogin();
                    }
                    return;
                }
                // Wiping the password makes the next isLogin call go straight to logouOut instead
                // of contacting the server again.
                user.setPassword("");
                user.setTuyaKey("");
                user.setTuyaPwd("");
                user.setLogout(true);
                user.setTDLogin(false);
                LoginUtils.saveUserInfo(context, user);
                if (mView != null)
                    mView.isNoLogin();
            }

            @Override
            public void onLogoutFailed(int i, String errorMessage) {
                if (mView != null)
                    mView.isNoLogin();
            }
        });
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (model != null) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
