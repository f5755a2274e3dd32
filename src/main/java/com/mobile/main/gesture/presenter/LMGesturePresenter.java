/*
 * Logs the stored user back in before the gesture screen may open the home page. isLogin reads the
 * saved User and, when it has a password, calls loginPT through the UserProvider that ARouter
 * resolves. analysisLogin then parses the aliResult, tdResult and dnkResult parts of the reply.
 * The ali and td parsers may each rewrite the saved User and clear the gesture-lock flag before
 * one outcome is picked: mView.isLogin, or logouOut, which ends in mView.isNoLogin. onDetach nulls
 * the shared view reference, so analysisLogin and logouOut check it before use.
 */
package com.mobile.main.gesture.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.ErrorCode;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.main.R;
import com.mobile.main.gesture.contract.LMGestureContract;
import com.mobile.main.gesture.model.LMGestureModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONException;
import org.json.JSONObject;

public class LMGesturePresenter implements LMGestureContract.LMGesturePresenter {
    /**
     * Set to null by onDetach; while null, asynchronous login and logout callbacks skip the view.
     */
    private LMGestureContract.LMGestureView mView;
    private LMGestureContract.LMGestureModel model;
    private Context context;

    public LMGesturePresenter(LMGestureContract.LMGestureView mView, Context context) {
        this.mView = mView;
        this.model = new LMGestureModel();
        this.context = context;
    }


    @Override
    public void isLogin() {
        User user = LoginUtils.getUserInfo(context);
        // With no stored user or an empty password there is nothing to send to loginPT, so the
        // user is logged out at once.
        if (user == null || user.getPassword() == null || "".equals(user.getPassword())) {
            logouOut();
            return;
        }
        UserProvider userProvider = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
        // When the provider cannot be resolved, no login is attempted and the view gets neither
        // isLogin nor isNoLogin.
        if (null != userProvider) {
            userProvider.loginPT(AppMacro.getUserName(context, user), user.getPassword(), new UserProvider.LoginListener() {
                @Override
                public void onSuccess(String buf) {
                    // Computes the same name that was passed to loginPT, so the credentials saved
                    // by the parsers match those sent.
                    String username = AppMacro.getUserName(context, user);
                    analysisLogin(buf, username, user.getPassword());
                }

                @Override
                public void onFailed(String msg) {
                    logouOut();
                }
            });
        }
    }

    /**
     * 解析登录返回的数据
     */
    private void analysisLogin(String buf, String username, String pwd) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        // An empty reply counts as a failed login, but only after the view check above, so a
        // detached view never triggers a logout here.
        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            logouOut();
            return;
        }
        try {
            JSONObject json = new JSONObject(buf);
            String aliResult = json.optString("aliResult");
            // analysisLoginALi runs before any outcome is chosen, so on an ali code of 0 the user
            // is already saved and the lock flag already cleared, even if a later branch logs out.
            int ret_ali = analysisLoginALi(aliResult, username, pwd);

            String tdResult = json.optString("tdResult");
            int ret = analysisLoginTD(tdResult, username, pwd);

            String dnkResult = json.optString("dnkResult");

            // Checks run top to bottom, and the first match wins. For example, ret_ali 0 with ret
            // -14 logs out, because the -14 check comes first. Success needs only one of the two
            // codes to be 0, provided ret_ali did not match one of the ErrorCode values tested
            // before.
            if (ret == -14) {
                logouOut();
            } else if (TextUtils.equals(dnkResult, "USER_PASSWD_WRONG")) {
                logouOut();
            } else if (ret_ali == ErrorCode.ERROR_ALI_PASSWORD) {
                mView.showLongToast(R.string.cl_ali_login_fail);
                logouOut();
            } else if (ret_ali == ErrorCode.ERROR_ALI_LOCK) {
                mView.showLongToast(R.string.cl_ali_login_lock);
                logouOut();
            } else if (ret_ali == 0 || ret == 0) { // 安防登录成功
                mView.isLogin();
            } else { // 其它错误
                logouOut();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            logouOut();
        }
    }

    /**
     * Returns the ali result code, or -1 when the text is not a number. optString yields "" for a
     * missing key, which makes parseInt throw, so the catch returns -1. Only a code of 0 changes
     * stored data.
     */
    private int analysisLoginALi(String aliResult, String username, String pwd) {
        int ret_ali = -1;
        try {
            if (null != aliResult) {
                ret_ali = Integer.parseInt(aliResult);
                if (ret_ali == 0) {
                    // Updates the stored User when one exists, so fields not touched below keep
                    // their saved values.
                    User userInfo = LoginUtils.getUserInfo(context);
                    if (null == userInfo) {
                        userInfo = new User();
                    }

                    // A phone-number login also records the area's country code, while an email
                    // login clears the phone number and leaves the country code as it was.
                    if (CheckInput.checkPhoneNum(username)) { // 手机号登录
                        userInfo.setPhoneNum(username);
                        userInfo.setEmail("");
                        userInfo.setCountryCode(AreaUtil.getCountryCode(context));
                    } else { // 邮箱登录
                        userInfo.setEmail(username);
                        userInfo.setPhoneNum("");
                    }

                    // 昵称更新
                    if (null == userInfo.getUserName() || "".equals(userInfo.getUserName())) {
                        userInfo.setUserName(username);
                    }
                    // The password that was just accepted is stored, so the next isLogin sends it
                    // again.
                    userInfo.setPassword(pwd);
                    LoginUtils.saveUserInfo(context, userInfo);
                    // A successful login clears any pending gesture lockout flag.
                    CommonUtil.setGestureLock(context, false);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return ret_ali;
    }

    /**
     * Returns the td ret code, -1 when the key is absent, or -1 when buf is not valid JSON. A
     * missing tdResult reaches here as "", which makes the JSONObject constructor throw. A
     * non-zero ret is returned without touching stored data.
     */
    private int analysisLoginTD(String buf, String username, String pwd) {
        try {
            JSONObject obj = new JSONObject(buf);
            int ret = obj.optInt("ret", -1);
            if (ret != 0) {
                return ret;
            }

            JSONObject values = obj.optJSONObject("content");
            // A success reply without content only marks an existing stored user as TD-logged-in.
            // If no user is stored, nothing is saved.
            if (null == values) {
                User userInfo = LoginUtils.getUserInfo(context);
                if (null != userInfo) {
                    userInfo.setTDLogin(true);
                    LoginUtils.saveUserInfo(context, userInfo);
                }
                return ret;
            }
            // Keys missing from content read as "" from optString and 0 from optInt, and those
            // values are saved as they are.
            String strId = values.optString("SId");
            String email = values.optString("email");

            String loginId = values.optString("loginId");
            String phoneNum = values.optString("phoneNum");
            String userName = values.optString("SCaption");
            int aliPlatformEnable = values.optInt("aliPlatformEnable");
            String countryCode = values.optString("phoneLocationCode");
            String srcRegionId = values.optString("srcRegionId");
            String dstRegionId = values.optString("dstRegionId");
            String tuyaKey = values.optString("tuyaKey");
            String tuyaPwd = values.optString("tuyaPwd");

            // 保存登录信息
            User user = new User();
            // Built from a new User rather than the stored one, so only these response fields and
            // pwd are set on what is saved.
            user.setEmail(email);
            user.setLoginId(loginId);
            user.setPhoneNum(phoneNum);
            user.setStrId(strId);
            user.setUserName(userName);
            user.setPassword(pwd);
            user.setLogout(false);
            user.setTDLogin(true);
            user.setCountryCode(countryCode);
            user.setAliPlatformEnable(aliPlatformEnable);
            user.setSrcRegionId(srcRegionId);
            user.setDstRegionId(dstRegionId);
            user.setTuyaKey(tuyaKey);
            user.setTuyaPwd(tuyaPwd);
            LoginUtils.saveUserInfo(context, user);
            CommonUtil.setGestureLock(context, false);
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Logs out remotely, then wipes the password and tuya credentials locally before sending the
     * view to login. When no user is stored, the view is sent to login at once.
     */
    private void logouOut() {
        User user = LoginUtils.getUserInfo(context);
        if (null == user) {
            if (null != mView) {
                mView.isNoLogin();
            }
            return;
        }

        // The remote logout is keyed by this device id together with the stored user's strId.
        String deviceId = SystemUtil.getIMEINormale(context);
        UserManager.getInstance().logOutUser(deviceId, user.getStrId(), new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // The bind provider is optional, and when it cannot be resolved its device lists
                // are simply not cleared.
                P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (null != p2pBindAliProvider) {
                    p2pBindAliProvider.clearBindAndFailDevices();
                }
                // Reads the user again inside the callback, then wipes the password and the tuya
                // credentials and flags the user as logged out before the view goes to login.
                User user = LoginUtils.getUserInfo(context);
                if (null != user) {
                    user.setPassword("");
                    user.setTuyaKey("");
                    user.setTuyaPwd("");
                    user.setLogout(true);
                    user.setTDLogin(false);
                    LoginUtils.saveUserInfo(context, user);
                } else {
                    if (null != mView) {
                        mView.isNoLogin();
                    }
                    return;
                }
                if (null != mView) {
                    mView.isNoLogin();
                }
            }

            @Override
            public void onLogoutFailed(int errorCode, String message) {
                if (null != mView) {
                    mView.isNoLogin();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Dropping both references lets isViewAttach report false and makes pending callbacks skip
        // the view.
        if (null != mView) {
            mView = null;
        }
        if (null != model) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }
}
