/*
 * Presenter for a fingerprint login screen with two independent jobs. The first replays the stored
 * account and password through a user service found by ARouter and parses the combined JSON
 * result. Along the way it saves user info, may register a DNK account first, and ends in either
 * mView.isLogin() or logouOut(), which in turn ends in mView.isNoLogin(). The second is
 * fingerprint unlock: initKey() creates an auth-bound AES key in AndroidKeyStore, startListening()
 * wraps a cipher built on that key into a FingerprintManager session and forwards its events to
 * the view, and cancelFingerPrint() ends the session. initKey() must run before startListening(),
 * because only initKey() assigns mKeyStore. onDetach() clears mView and mContext, so later
 * asynchronous callbacks skip view updates.
 */
package com.mobile.fingerprintmodule.fingerprint.presenter;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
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
import com.mobile.fingerprintmodule.fingerprint.contract.FPMFingerprintLoginContract;
import com.mobile.fingerprintmodule.fingerprint.model.FPMFingerprintLoginModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class FPMFingerprintLoginPresenter implements FPMFingerprintLoginContract.FPMFingerprintLoginPresenter {

    /**
     * Cleared by onDetach(); methods that need it log and return early when it is null.
     */
    private Context mContext;

    /**
     * Cleared by onDetach(); every callback checks it before use, so results that arrive after
     * detach are dropped.
     */
    private FPMFingerprintLoginContract.FPMFingerprintLoginView mView;

    private FPMFingerprintLoginModel model;

    /**
     * 指纹的加密 key
     */
    private static final String DEFAULT_KEY_NAME = "default_key";


    /**
     * 指纹
     */
    private FingerprintManager fingerprintManager;


    /**
     * 指纹操作
     */
    private CancellationSignal mCancellationSignal;

    /**
     * KeyStore是一个用来装密钥条目(私钥，公钥，安全密钥)的仓库。
     */
    private KeyStore mKeyStore;

    /**
     * Cipher用来加解密
     */
    private Cipher mCipher;

    public FPMFingerprintLoginPresenter(Context context, FPMFingerprintLoginContract.FPMFingerprintLoginView view) {
        mView = view;
        mContext = context;
        model = new FPMFingerprintLoginModel();
    }


    @Override
    public void isLogin() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // A missing user or an empty stored password goes straight to logout without any network
        // call.
        final User user = LoginUtils.getUserInfo(mContext);
        if (user == null || user.getPassword() == null || "".equals(user.getPassword())) {
            logouOut();
        } else {
            // The service is looked up by route path, and a null lookup result skips the login
            // attempt.
            UserProvider provider = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
            if (provider != null) {
                provider.loginPT(user.getPhoneNum(), user.getPassword(), new UserProvider.LoginListener() {

                    @Override
                    public void onSuccess(String buf) {
                        String userName = AppMacro.getUserName(mContext, user);
                        analysisLogin(buf, userName, user.getPassword());
                    }

                    @Override
                    public void onFailed(String buf) {
                        logouOut();
                    }
                });
            }
        }
    }

    /**
     * Expects JSON holding "aliResult" (an integer as a string), "tdResult" (a nested JSON string)
     * and "dnkResult" (a status string). An empty input, a missing view or malformed JSON all lead
     * to logout.
     */
    private void analysisLogin(String loginResult, String userName, String userPassword) {
        if (mView == null) {
            BCLLog.e("mView == null");
            logouOut();
            return;
        }
        if (TextUtils.isEmpty(loginResult)) {
            BCLLog.e("buf == null");
            logouOut();
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(loginResult);
            // Both parsers write the user record, and the TD parser runs second. When TD succeeds
            // with content, its freshly built User replaces what the ALi step saved.
            int aliResult = analysisLoginALi(jsonObject.optString("aliResult"), userName, userPassword);
            // optString returns "" when the key is missing, and new JSONObject("") throws a
            // JSONException, which sends the flow to logout.
            JSONObject tdResultObj = new JSONObject(jsonObject.optString("tdResult"));
            int tdResult = analysisLoginTD(tdResultObj.toString(), userName, userPassword);
            String dnkLoginResult = jsonObject.optString("dnkResult");
            //DNK账号没注册先注册账号再登陆
            boolean checkDNKRegister = TextUtils.equals(dnkLoginResult, "USER_PASSWD_WRONG") && aliResult == 0 && (tdResult == 0 || tdResult == -14);
            if (checkDNKRegister) {
                BCLLog.printActionLog("The DNK account obtained during login does not exist. Re-register DNK and then call the login interface again");
                // Both callbacks continue to checkLoginState, so a failed registration never
                // blocks the login decision.
                registerDNKAccount(tdResultObj.toString(), new DNKRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        checkLoginState(tdResult, aliResult, userName, userPassword);
                    }

                    @Override
                    public void onError(String error) {
                        checkLoginState(tdResult, aliResult, userName, userPassword);
                    }
                });
                // Returning here stops checkLoginState from running a second time outside the
                // callback.
                return;
            }
            checkLoginState(tdResult, aliResult, userName, userPassword);
        } catch (JSONException e) {
            e.printStackTrace();
            logouOut();
        }
    }

    /**
     * 注册DNK账户
     */
    private void registerDNKAccount(String registerResult, DNKRegisterCallback registerCallback) {
        // Every failure path below reports onError("") to the caller, so the caller always gets
        // exactly one callback, unless the routed service never answers.
        DNKDeviceProvider serviceImpl = (DNKDeviceProvider) ARouter.getInstance()
                .build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (serviceImpl != null) {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if (areaConfig == null) {
                if (registerCallback != null) {
                    registerCallback.onError("");
                }
                return;
            }

            String sId = "";
            String tuyaKey = "";
            String tuyaPwd = "";
            JSONObject jsonObject;
            // ret starts at -1, so unparsable JSON fails the ret == 0 test. A nonzero server ret
            // such as -14 also leaves sId empty and ends in onError("").
            int ret = -1;
            JSONObject contentJson;
            try {
                jsonObject = new JSONObject(registerResult);
            } catch (JSONException e) {
                e.printStackTrace();
                jsonObject = null;
            }
            if (jsonObject != null) {
                ret = jsonObject.optInt("ret");
            }
            if (ret == 0) {
                if (jsonObject != null) {
                    contentJson = jsonObject.optJSONObject("content");
                    if (contentJson != null) {
                        sId = contentJson.optString("SId");
                        tuyaKey = contentJson.optString("tuyaKey");
                        tuyaPwd = contentJson.optString("tuyaPwd");
                    }
                }
            }
            // SId is required; without it the code tries no registration at all.
            if (TextUtils.isEmpty(sId)) {
                if (registerCallback != null) {
                    registerCallback.onError("");
                }
                return;
            }
            String dnkPassword = "";
            try {
                // The DNK password is tuyaPwd decrypted with tuyaKey. Any exception from the
                // decryption aborts the registration.
                dnkPassword = AESUtil.decrypt(tuyaKey, tuyaPwd);
            } catch (Exception e) {
                e.printStackTrace();
                if (registerCallback != null) {
                    registerCallback.onError("");
                }
                return;
            }
            // The area's real code goes along with the uid and password. The routed service's
            // result is relayed unchanged to the caller.
            serviceImpl.registerAccountWithUid(sId, dnkPassword, areaConfig.getRealCode(), new DNKRegisterCallback() {
                @Override
                public void onSuccess() {
                    if (registerCallback != null) {
                        registerCallback.onSuccess();
                    }
                }

                @Override
                public void onError(String error) {
                    if (registerCallback != null) {
                        registerCallback.onError(error);
                    }
                }
            });
        } else if (registerCallback != null) {
            registerCallback.onError("");
        }
    }

    /**
     * The checks run in order and the first match wins. tdResult -14 forces logout regardless of
     * aliResult. Next, the two specific ALi errors show their toast and log out. Logout also
     * follows when both results are nonzero. Otherwise one success is enough: aliResult 7 with
     * tdResult 0 reaches mView.isLogin().
     */
    private void checkLoginState(int tdResult, int aliResult, String userName, String userPassword) {
        // With no view, this returns silently and neither logs out nor reports anything.
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (tdResult == -14) {
            logouOut();
            return;
        }
        if (aliResult == ErrorCode.ERROR_ALI_PASSWORD) {// 阿里账号密码错误
            mView.showLongToast(R.string.fpm_ali_login_fail);
            logouOut();
            return;
        }
        if (aliResult == ErrorCode.ERROR_ALI_LOCK) {// 阿里账号被锁定
            mView.showLongToast(R.string.fpm_ali_login_lock);
            logouOut();
            return;
        }

        if (aliResult != 0 && tdResult != 0) {
            logouOut();
            return;
        }
        mView.isLogin();
        return;
    }

    /**
     * buf comes from optString, so it is never null here. An empty or non-numeric string throws
     * NumberFormatException, and the result stays -1.
     */
    private int analysisLoginALi(String buf, String userName, String userPassword) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return -1;
        }
        int ret = -1;
        if (buf != null) {
            try {
                ret = Integer.parseInt(buf);
                // On success this updates the stored user if there is one, or else creates a new
                // one. It keeps any existing display name and stores the password so that later
                // isLogin() calls can replay it.
                if (ret == 0) {
                    User user = LoginUtils.getUserInfo(mContext);
                    if (user == null) {
                        user = new User();
                    }
                    // A name that passes the phone-number check is saved as phone plus the area's
                    // country code and clears the email. Any other name is saved as the email and
                    // clears the phone.
                    if (CheckInput.checkPhoneNum(userName)) {
                        user.setPhoneNum(userName);
                        user.setEmail("");
                        user.setCountryCode(AreaUtil.getCountryCode(mContext));
                    } else {
                        user.setEmail(userName);
                        user.setPhoneNum("");
                    }
                    if (user.getUserName() == null || "".equals(user.getUserName())) {
                        user.setUserName(userName);
                    }
                    user.setPassword(userPassword);
                    LoginUtils.saveUserInfo(mContext, user);
                    // Turns the gesture lock off after a successful ALi login.
                    CommonUtil.setGestureLock(mContext, false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    private int analysisLoginTD(String buf, String userName, String userPassword) {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return -1;
        }
        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("TextUtils.isEmpty(tdResult)");
            return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            // A missing "ret" defaults to -1, and any nonzero value is returned unchanged so
            // checkLoginState can act on it.
            int ret = jsonObject.optInt("ret", -1);
            if (ret != 0) {
                return ret;
            }
            JSONObject jsontmp = jsonObject.optJSONObject("content");
            // A success with no content object only marks the stored user as TD-logged-in, and
            // only if a stored user exists.
            if (jsontmp == null) {
                User userTem = LoginUtils.getUserInfo(mContext);
                if (userTem != null) {
                    userTem.setTDLogin(true);
                    LoginUtils.saveUserInfo(mContext, userTem);
                }
                return ret;
            }
            String sId;
            String email;
            String loginId;
            String phoneNum;
            String username;
            int aliPlatformEnable;
            String countryCode;
            String srcRegionId;
            String dstRegionId;
            String tuyaKey;
            String tuyaPwd;
            sId = jsontmp.optString("SId");
            email = jsontmp.optString("email");
            loginId = jsontmp.optString("loginId");
            phoneNum = jsontmp.optString("phoneNum");
            username = jsontmp.optString("SCaption");
            aliPlatformEnable = jsontmp.optInt("aliPlatformEnable");
            countryCode = jsontmp.optString("phoneLocationCode");
            srcRegionId = jsontmp.optString("srcRegionId");
            dstRegionId = jsontmp.optString("dstRegionId");
            tuyaKey = jsontmp.optString("tuyaKey");
            tuyaPwd = jsontmp.optString("tuyaPwd");

            // Builds a new User from the content fields rather than updating the stored one, then
            // marks it logged in, not logged out, and TD-logged-in.
            User user = new User();
            user.setEmail(email);
            user.setLoginId(loginId);
            user.setPhoneNum(phoneNum);
            user.setStrId(sId);
            user.setUserName(username);
            user.setPassword(userPassword);
            user.setLogout(false);
            user.setTDLogin(true);
            user.setCountryCode(countryCode);
            user.setAliPlatformEnable(aliPlatformEnable);
            user.setSrcRegionId(srcRegionId);
            user.setDstRegionId(dstRegionId);
            user.setTuyaKey(tuyaKey);
            user.setTuyaPwd(tuyaPwd);
            LoginUtils.saveUserInfo(mContext, user);
            CommonUtil.setGestureLock(mContext, false);
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the JSON cannot be parsed.
        return -1;
    }

    /**
     * Logs the account out on the device identified by SystemUtil.getIMEINormale. The view is
     * notified through isNoLogin on both success and failure, but not at all when the context is
     * already null.
     */
    private void logouOut() {
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        String deviceId = SystemUtil.getIMEINormale(mContext);
        String userId = LoginUtils.getUserId(mContext);
        UserManager.getInstance().logOutUser(deviceId, userId, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                P2pBindAliProvider bindProvider = (P2pBindAliProvider) ARouter.getInstance()
                        .build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl")
                        .navigation();
                if (bindProvider != null) {
                    // Clears the bind and failed-device lists kept by the routed bind provider
                    // before the local credentials are wiped.
                    bindProvider.clearBindAndFailDevices();
                }
                User user = LoginUtils.getUserInfo(mContext);
                if (user == null) {
                    if (mView != null) {
                        mView.isNoLogin();
                    }
                    return;
                }
                // Wiping the password makes the next isLogin() call log out immediately. The tuya
                // key and password are cleared, and the record is kept, marked as logged out.
                user.setPassword("");
                user.setTuyaKey("");
                user.setTuyaPwd("");
                user.setLogout(true);
                user.setTDLogin(false);
                LoginUtils.saveUserInfo(mContext, user);
                if (mView != null) {
                    mView.isNoLogin();
                }
            }

            @Override
            public void onLogoutFailed(int errorId, String errorMsg) {
                if (mView != null) {
                    mView.isNoLogin();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        // Dropping both references makes pending login, logout and fingerprint callbacks skip
        // their view and context work.
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void initKey() {
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            // 加载Android密钥库
            mKeyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            // 设置密钥生成的参数
            keyGenerator.init(new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
                    KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(
                            KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build());
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void startListening() {

        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        try {
            // AndroidKeyStore keys take no password, hence null. This throws NullPointerException
            // if initKey() has not run, and that exception becomes the RuntimeException below.
            SecretKey key = (SecretKey) mKeyStore.getKey(DEFAULT_KEY_NAME,
                    null);
            // The transformation "AES/CBC/PKCS7Padding" mirrors the key's allowed block mode and
            // padding.
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // 初始化
            mCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        mCancellationSignal = new CancellationSignal();
        fingerprintManager = mContext.getSystemService(FingerprintManager.class);
        // Flags 0 and a null handler are passed. The cipher inside the CryptoObject is what ties
        // the scan result to the key that requires authentication.
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(mCipher), mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {

            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // 7: 多次认证失败，指纹被暂时锁定
                if (errMsgId == 7) {
                    if (mCancellationSignal != null) {
                        mCancellationSignal.cancel();
                    }
                    if (mView != null) {
                        mView.onAuthenticationError(errString);
                    }
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                // Only help code 1023 reaches the view; other help messages are dropped.
                if (helpMsgId == 1023) {
                    if (mView != null) {
                        mView.onAuthenticationHelpFingerprintUp();
                    }
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // Cancelling ends the sensor session once a finger matches, before the view is
                // told.
                mCancellationSignal.cancel();
                if (mView != null) {
                    mView.onAuthenticationSucceeded();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for each unrecognized finger while the session keeps listening, so the
                // view may receive this many times.
                if (mView != null) {
                    mView.onAuthenticationFailed();
                }
            }
        }, null);
    }

    @Override
    public void cancelFingerPrint() {
        // The null check makes repeated calls harmless. The manager reference is dropped along
        // with the signal, and startListening() creates both again.
        if (mCancellationSignal != null) {
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            fingerprintManager = null;
        }
    }
}
