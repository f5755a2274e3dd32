/*
 * Handles silent re-login of the saved user and fingerprint unlocking for one view. isLogin reads
 * the stored User, asks the user service found through ARouter to log in with its phone number and
 * password, and parses the combined reply, saving account data as it goes; failures in the reply
 * end in logouOut, whose branches each report isNoLogin to an attached view. For fingerprints,
 * initKey must run before startListening, because startListening reads the key from the keystore
 * that initKey loads; cancelFingerPrint stops a running scan. onDetach drops the view and context,
 * which several callbacks check for null before use.
 */
package com.mobile.main.fingerprint.presenter;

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
import com.mobile.main.fingerprint.contract.LMFingerprintContract;
import com.mobile.main.fingerprint.model.LMFingerprintModel;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.json.JSONException;
import org.json.JSONObject;

public class LMFingerprintPresenter implements LMFingerprintContract.LMFingerprintPresenter {

    private Context mContext;
    private LMFingerprintContract.LMFingerprintView mView;
    private LMFingerprintModel model;

    /**
     * Keystore alias under which initKey creates the AES key and startListening looks it up; both
     * must use the same name.
     */
    private static final String DEFAULT_KEY_NAME = "default_key";
    /**
     * Signal for the current authenticate call: startListening replaces it on each call, and
     * cancelFingerPrint sets it to null, which is why the error callback tests it before
     * cancelling.
     */
    private CancellationSignal mCancellationSignal;
    /**
     * Set only by initKey; if startListening runs first, reading the key from it fails inside the
     * try block and comes out as a RuntimeException.
     */
    private KeyStore mKeyStore;
    private FingerprintManager fingerprintManager;
    private Cipher mCipher;

    public LMFingerprintPresenter(Context mContext, LMFingerprintContract.LMFingerprintView view) {
        this.mView = view;
        this.mContext = mContext;
        model = new LMFingerprintModel();
    }

    ////////////////////////////////////////////登陆///////////////////////////////////
    @Override
    public void isLogin() {
        // With no stored user, or an empty stored password, there is nothing to log in with, so
        // the user is signed out instead.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || user.getPassword() == null || "".equals(user.getPassword())) {
            logouOut();
            return;
        }

        final User finalUser = user;
        // The user service is looked up by route path; if it is not found, neither isLogin nor
        // isNoLogin reaches the view.
        final UserProvider iLib = (UserProvider) ARouter.getInstance().build("/usermodule/userservice").navigation();
        if (iLib != null) {
            iLib.loginPT(user.getPhoneNum(), user.getPassword(), new UserProvider.LoginListener() {
                @Override
                public void onSuccess(String response) {
                    // The account name is derived from the stored user and the stored password is
                    // reused, so analysisLogin can save both back on success.
                    String userName = AppMacro.getUserName(mContext, finalUser);
                    analysisLogin(response, userName, finalUser.getPassword());
                }

                @Override
                public void onFailed(String error) {
                    logouOut();
                }
            });
        }
    }


    /**
     * Splits the login reply into three platform results and decides the outcome. The checks run
     * in a fixed order: TD -14, then the dnk wrong-password flag, then the ali password and lock
     * codes. Only after those does a 0 from either platform count as success. Both sub-parsers run
     * before any check, so what they save to stored user data stays saved even when the login ends
     * in logouOut.
     */
    private void analysisLogin(String buf, String account, String pwd) {
        if (mView == null) {
            BCLLog.e("mView == null");
            logouOut();
            return;
        }

        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            logouOut();
            return;
        }

        try {
            JSONObject jsContent = new JSONObject(buf);

            // optString gives an empty string for a missing key, and each parser turns that into
            // -1.
            String aliResult = jsContent.optString("aliResult");
            String tdResult = jsContent.optString("tdResult");
            String dnkResult = jsContent.optString("dnkResult");

            int aliRet = analysisLoginALi(aliResult, account, pwd);
            // When both platforms return 0 and the TD reply has content, the User built by this
            // call replaces the one the ali branch has just saved.
            int tdRet = analysisLoginTD(tdResult, account, pwd);
            // A TD result of -14 ends in logout even when the ali result was 0.
            if (tdRet == -14) {
                logouOut();
                return;
            }

            if (TextUtils.equals(dnkResult, "USER_PASSWD_WRONG")) {
                logouOut();
                return;
            }

            // The ali password and lock codes each get their own toast before logout; any other
            // non-zero ali code falls through to the success check below.
            if (aliRet == ErrorCode.ERROR_ALI_PASSWORD) {
                mView.showLongToast(R.string.cl_ali_login_fail);
                logouOut();
                return;
            } else if (aliRet == ErrorCode.ERROR_ALI_LOCK) {
                mView.showLongToast(R.string.cl_ali_login_lock);
                logouOut();
                return;
            }

            // One success is enough: for example, aliRet -1 from a missing aliResult together with
            // tdRet 0 still calls isLogin.
            if (aliRet == 0 || tdRet == 0) {
                mView.isLogin();
            } else {
                logouOut();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            logouOut();
        }
    }

    /**
     * Returns the ali code parsed from buf, or -1 when buf is null or not an integer, an empty
     * string included. On 0 it updates the stored user, creating one if none exists. A
     * phone-number account clears the email and records the country code; any other account is
     * stored as the email and clears the phone number. An empty user name is set to the account,
     * the password is saved and the gesture lock is turned off.
     */
    private int analysisLoginALi(String buf, String account, String pwd) {
        if (buf != null) {
            try {
                int aliRet = Integer.parseInt(buf);
                if (aliRet == 0) {
                    User user = LoginUtils.getUserInfo(mContext);
                    if (user == null) {
                        user = new User();
                    }

                    if (CheckInput.checkPhoneNum(account)) {
                        user.setPhoneNum(account);
                        user.setEmail("");
                        user.setCountryCode(AreaUtil.getCountryCode(mContext));
                    } else {
                        user.setEmail(account);
                        user.setPhoneNum("");
                    }

                    if (user.getUserName() == null || "".equals(user.getUserName())) {
                        user.setUserName(account);
                    }

                    user.setPassword(pwd);
                    LoginUtils.saveUserInfo(mContext, user);
                    CommonUtil.setGestureLock(mContext, false);
                }
                return aliRet;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the TD ret, or -1 when buf is not valid JSON or has no ret. On 0 with no content
     * object, it only flags the existing stored user as TD-logged-in. With content, it builds a
     * new User entirely from the reply plus the given password, so fields held only in the old
     * stored user are not carried over, and then turns the gesture lock off.
     */
    private int analysisLoginTD(String buf, String account, String pwd) {
        try {
            JSONObject jsContent = new JSONObject(buf);
            int ret = jsContent.optInt("ret", -1);
            if (ret != 0) {
                return ret;
            }

            JSONObject content = jsContent.optJSONObject("content");
            if (content == null) {
                User user = LoginUtils.getUserInfo(mContext);
                if (user != null) {
                    user.setTDLogin(true);
                    LoginUtils.saveUserInfo(mContext, user);
                }
                return ret;
            }

            String strId = content.optString("SId");
            String email = content.optString("email");
            String loginId = content.optString("loginId");
            String phoneNum = content.optString("phoneNum");
            String userName = content.optString("SCaption");
            int aliPlatformEnable = content.optInt("aliPlatformEnable");
            String countryCode = content.optString("phoneLocationCode");
            String srcRegionId = content.optString("srcRegionId");
            String dstRegionId = content.optString("dstRegionId");
            String tuyaKey = content.optString("tuyaKey");
            String tuyaPwd = content.optString("tuyaPwd");

            User user = new User();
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
            LoginUtils.saveUserInfo(mContext, user);
            CommonUtil.setGestureLock(mContext, false);

            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Each branch ends by telling an attached view isNoLogin. With no stored user, the server call
     * is skipped; otherwise the user is logged out on the server using the device IMEI and the
     * user's stored id.
     */
    private void logouOut() {
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            if (mView != null) {
                mView.isNoLogin();
            }
            return;
        }
        final String imeinormale = SystemUtil.getIMEINormale(mContext);
        UserManager.getInstance().logOutUser(imeinormale, user.getStrId(), new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // 退出清除ali设备
                P2pBindAliProvider iLib = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (iLib != null) {
                    iLib.clearBindAndFailDevices();
                }

                // The stored user is read again inside the callback. Only on success are the
                // password and the two stored key fields wiped and the logout flag set.
                User user = LoginUtils.getUserInfo(mContext);
                if (user == null) {
                    if (mView != null) {
                        mView.isNoLogin();
                    }
                    return;
                }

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
            public void onLogoutFailed(int msgId, String message) {
                // A failed server logout still reports isNoLogin, but the stored credentials are
                // left unchanged.
                if (mView != null) {
                    mView.isNoLogin();
                }
            }
        });
    }

    //////////////////////////////指纹解锁//////////////////////////////////////
    @Override
    public void initKey() {
        // Loads the Android keystore and generates an AES key under DEFAULT_KEY_NAME for CBC with
        // PKCS7 padding, which the keystore allows to be used only after the user authenticates.
        // Any failure is rethrown as a RuntimeException, so the caller crashes unless it catches
        // it.
        try {
            mKeyStore = KeyStore.getInstance("AndroidKeyStore");
            mKeyStore.load(null);
            KeyGenerator keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            KeyGenParameterSpec keyGenParameterSpec = new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME, KeyProperties.PURPOSE_ENCRYPT |
                    KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setUserAuthenticationRequired(true)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build();
            keyGenerator.init(keyGenParameterSpec);
            keyGenerator.generateKey();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void startListening() {
        try {
            // Fetches the key that initKey created and prepares an encrypting cipher; any failure,
            // including a key store not yet loaded, surfaces as a RuntimeException.
            SecretKey key = (SecretKey) mKeyStore.getKey(DEFAULT_KEY_NAME, null);
            mCipher = Cipher.getInstance("AES/CBC/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            mCipher.init(Cipher.ENCRYPT_MODE, key);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // A fresh signal per call replaces the previous one, so cancelFingerPrint only cancels the
        // most recent scan.
        mCancellationSignal = new CancellationSignal();
        fingerprintManager = mContext.getSystemService(FingerprintManager.class);
        // The cipher is passed as the CryptoObject so that a matched fingerprint authorizes use of
        // the authentication-bound key; the flags are 0.
        fingerprintManager.authenticate(new FingerprintManager.CryptoObject(mCipher), mCancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                // 识别出错（主动取消除外）时取消识别并通知界面
                if (errMsgId != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                    // The signal may already be null if cancelFingerPrint has run.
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
                //指纹未正确放上去一直回调此方法
                if (helpMsgId == 1023) {
                    // Only help code 1023 is forwarded; every other help message is ignored.
                    mView.onAuthenticationHelpFingerprintUp();
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                // 指纹验证成功回调此方法
                mCancellationSignal.cancel();
                mView.onAuthenticationSucceeded();
            }

            @Override
            public void onAuthenticationFailed() {
                // 指纹认证匹对失败,这里回调就是一次一次的了
                mView.onAuthenticationFailed();
            }
        }, null);
    }

    @Override
    public void cancelFingerPrint() {
        // Clearing the signal makes a second call do nothing until startListening runs again.
        if (mCancellationSignal != null) {
            //取消指纹识别
            mCancellationSignal.cancel();
            mCancellationSignal = null;
            fingerprintManager = null;
        }
    }


    @Override
    public void onDetach() {
        // Drops the view and context, so callbacks that check mView stop reporting after this;
        // isViewAttach returns false whether or not a view is attached.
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
}
