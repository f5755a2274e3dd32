/*
 * Drives a login screen: it validates the typed account, ends a prior session where needed, then
 * signs in to the Ali and T services through TDDataSDK.userLogin and to DNK through a routed
 * provider. The replies are merged into one JSON string that analysisLogin reads to save a User
 * and choose the next screen. Visitor accounts, registered with a generated email and a rotating
 * password, and wechat-code login and binding reuse the same steps. loginALIAndTD stores the
 * encoded username, password and countryCode in fields that later re-registration, relogin and
 * verification steps read back, and the retry counters are reset only at the public entry points.
 */
package com.brirevio.login.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.bean.LoginAccount;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKRegisterCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ErrorCode;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.contract.UMUserLoginContract;
import com.brirevio.login.model.UMUserLoginModel;
import com.brirevio.login.util.RandomUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

public class UMUserLoginPresenter implements UMUserLoginContract.Presenter {
    private final static String TAG = "\u3010BCLI-UserModule\u3011";
    /**
     * 微信登录成功
     */
    public final static int WECHAT_LOGIN_SUCCESS = 0;
    /**
     * 微信用户已绑定
     */
    public final static int ERROR_WECHAT_HAS_BEEN_BINDED = -140;
    /**
     * 三方账号已绑定
     */
    public final static int ERROR_USER_HAS_BEEN_BINDED = -141;
    /**
     * 微信用户未绑定账号
     */
    public final static int ERROR_WECHAT_NOT_BIND = -142;

    /**
     * Both mContext and mView are set to null by onDetach, so the asynchronous callbacks below
     * check them before use; mView is the only route for toasts, dialogs and navigation.
     */
    private Context mContext;
    private UMUserLoginContract.View mView;
    /**
     * Created once in the constructor; it sends the visitor registration and the Ali account
     * registration requests, and registerVisitor still checks it for null before use.
     */
    private UMUserLoginContract.Model iLoginModel;
    /**
     * Loaded by initData and again by onClicklogin; logout reads its user id, afterLoginOut clears
     * and saves it, and logOutFillPwd fills the name from it. Several callbacks declare a local
     * User of the same name, which does not touch this field.
     */
    private User user;
    /**
     * 未初始化区域，默认传""
     */
    private String countryCode = "";
    /**
     * Holds the name in the form sent to the server: URL-encoded with "%40" turned back into "@"
     * and, for phone numbers, passed through AppMacro.replaceVNPhone. It is null until the first
     * loginALIAndTD call.
     */
    private String username;//email or number
    /**
     * Kept as typed; only registerVisitor and registerAliAccount hash a password with MD5, and the
     * User records saved in this class store this plain value.
     */
    private String password;
    /**
     * With the counter below reset to 0 by visitorLogin, failures one and two each trigger another
     * registerVisitor call and failure three shows the error, so at most three registration
     * requests are sent per visitorLogin.
     */
    private final static int REGISTER_VISITOR_RETRY_COUNT_MAX = 3;//游客用户重试次数
    private int registerVisitorRetryCount = 0;
    /**
     * Only setAutoFill and isAutoFill touch this flag; no other method of the presenter reads or
     * sets it.
     */
    private boolean hasAutoFillPassword = false;
    /**
     * Rebuilt by getMineUserDevice at the start of each wechat login and each loginALIAndTD call,
     * and handed to the verification screen when the T reply is -14.
     */
    private UserDevice userDevice;
    /**
     * Null until initLoginAccountList runs; getMateLoginAccount searches it, removeLoginAccount
     * shrinks it, and getAllLoginAccount returns it without copying.
     */
    private ArrayList<LoginAccount> loginAccountList;
    /**
     * Counts Ali account registrations for one login attempt; analysisLogin allows three and then
     * treats the Ali login as successful. It is reset by onClicklogin and visitorLogin but not by
     * the relogin that follows a registration, which keeps that loop bounded.
     */
    private int mAliRegisterRetryCount = 0;
    /**
     * 是否验证过第三方登录
     */
    private boolean isVerifyBindWechat = false;

    /**
     * 绑定账号成功
     */
    public final static int WECHAT_BIND_SUCCESS = 0;

    /**
     * Only stores the context and view and creates the model; nothing is loaded until initData
     * runs.
     */
    public UMUserLoginPresenter(Context context, UMUserLoginContract.View view) {
        this.mContext = context;
        this.mView = view;
        iLoginModel = new UMUserLoginModel();
    }

    /**
     * Read once at the end of checkLoginState: when true, a successful password login calls
     * bindThirdAuth on the view instead of goToMainView, so it has to be set before the login
     * reply arrives.
     */
    public void setVerifyBindWechat(boolean verifyBindWechat) {
        isVerifyBindWechat = verifyBindWechat;
    }

    /**
     * 初始化数据
     *
     * @param type 界面类型
     */
    @Override
    public void initData(int type) {
        // The field is refreshed before the view check, so logout and logOutFillPwd see the stored
        // normal user even when no view is attached.
        user = LoginUtils.getNormalUserInfo(mContext);
        if (mView == null) {
            return;
        }
        // Types 1, 2, 3, 4, 5 and 6 fill the name only when a stored user exists; among them only
        // type 5 also changes editability, locking the field for a stored user and unlocking it
        // when there is none.
        if (type == 1) {
            if (user != null) {
                //用户名
                String userName = AppMacro.getUserName(mContext, user);
                mView.setUserName(userName);
            }
        } else if (type == 3 || type == 2 || type == 6) {
            if (user != null) {
                //用户名
                String userName = AppMacro.getUserName(mContext, user);
                mView.setUserName(userName);
            }
        } else if (type == 4 || type == 5) {
            if (user != null) {
                //用户名
                String userName = AppMacro.getUserName(mContext, user);
                mView.setUserName(userName);
                if (type == 5) {
                    mView.setUserNameEnable(false);
                }
            } else {
                if (type == 5) {
                    mView.setUserNameEnable(true);
                }
            }
        } else if (type == -1) {
            //用户名
            String userName = AppMacro.getUserName(mContext, user);
            // Type -1 and any other type skip the null check, so a missing user is passed to
            // AppMacro.getUserName as is.
            mView.setUserName(userName);
        } else {//不是以上类型，正常填充用户名
            //用户名
            String userName = AppMacro.getUserName(mContext, user);
            mView.setUserName(userName);
        }
    }

    /**
     * 登录
     *
     * @param isFromUnlockBridge 是否来自门锁网关
     * @param countryCode        手机号码时的国家编码
     */
    @Override
    public void onClicklogin(boolean isFromUnlockBridge, int from, String username, String pwd,
                             int loginType, String countryCode) {

        // The log records the account, the origin flags and the country code, but not the
        // password.
        BCLLog.i(TAG, "onClicklogin start params: isFromUnlockBridge=" + isFromUnlockBridge + ", from=" + from + ", username="
                + username + ", loginType=" + loginType + ", countryCode=" + countryCode);
        if (mView == null) {
            BCLLog.i(TAG, "onClicklogin end mView is null");
            return;
        }
        // checkPhoneNumOrEmail shows its own error message on the view, so this branch only logs
        // and stops.
        if (!checkPhoneNumOrEmail(username, loginType)) {//验证输入
            BCLLog.i(TAG, "onClicklogin end !checkPhoneNumOrEmail parmas:username=" + username + ",loginType=" + loginType);
            return;
        }
        // Reloads the stored user with getUserInfo; the account comparison below and the later
        // logout call both read this field.
        user = LoginUtils.getUserInfo(mContext);
        // Gives each click a fresh budget of three Ali registrations in analysisLogin.
        mAliRegisterRetryCount = 0;
        if (from == 5 || from == 4) {
            if (user != null) {
                if (!user.isLogout()) {//如果没有退出登录，检测帐号是否和已安装的一致
                    // The typed name is compared, unencoded, with both the stored phone number and
                    // the stored email, so either form of the same account counts as a match.
                    if (user.getPhoneNum().equals(username) || user.getEmail().equals(username)) {//是上次账号
                        // With the same account and isFromUnlockBridge set, the view returns to
                        // the previous screen and no login request is sent at all.
                        if (isFromUnlockBridge) {
                            mView.goToBefore();
                            return;
                        }
                        loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
                    } else {//账号不一致，退出上次账号
                        if (!user.getPhoneNum().equals(username) && !user.getEmail().equals(username)) {
                            BCLLog.i(TAG, "onClicklogin->logout start");
                            // The logout outcome does not matter here: both callbacks go on to
                            // loginALIAndTD with the same arguments.
                            logout(new TDLogoutCallback() {//退出登录

                                @Override
                                public void onLogoutSuccess() {
                                    BCLLog.i(TAG, "onClicklogin->logout onLogoutSuccess");
                                    loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
                                }

                                @Override
                                public void onLogoutFailed(int code, String msg) {
                                    BCLLog.i(TAG, "onClicklogin->logout onLogoutFailed result:var1=" + code + ",var2=" + msg);
                                    loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
                                }
                            });
                        }
                    }
                } else {//帐号退出登录，进行登录操作
                    loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
                }
            } else {//帐号未登录，直接登录
                loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
            }
        } else {//正常登录或其他操作登录
            // Either SDK login flag is enough to force a logout first; as above, a failed logout
            // still continues to the login.
            if (TDDataSDK.getInstance().isLogin() || TDDataSDK.getInstance().isALiLogin()) {//已经登录账号了，先退出再登录
                BCLLog.i(TAG, "onClicklogin->logout start");
                logout(new TDLogoutCallback() {//退出登录
                    @Override
                    public void onLogoutSuccess() {
                        BCLLog.i(TAG, "onClicklogin->logout onLogoutSuccess");
                        loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
                    }

                    @Override
                    public void onLogoutFailed(int code, String msg) {
                        BCLLog.i(TAG, "onClicklogin->logout onLogoutFailed result:" + code + ",var2=" + msg);
                        loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
                    }
                });
            } else {
                loginALIAndTD(isFromUnlockBridge, countryCode, username, pwd);//登录
            }
        }
        // Printed as soon as the requests are started; the login result arrives later through the
        // callbacks.
        BCLLog.i(TAG, "onClicklogin end");
    }

    @Override
    public void visitorLogin() {
        BCLLog.i(TAG, "visitorLogin start");
        if (mView != null) {
            mView.showMyProgressDialog();
        }
        // Both retry budgets start over for this visitor login.
        registerVisitorRetryCount = 0;
        mAliRegisterRetryCount = 0;
        User currentLocalVisitorUser = LoginUtils.getVisitorUserInfo(mContext);
        if (currentLocalVisitorUser != null && !TextUtils.isEmpty(currentLocalVisitorUser.getEmail()) &&
                currentLocalVisitorUser.getEmail().endsWith("@visitor.com")) {
            // calVisitorPassword derives the expected password from the email alone, so a stored
            // password that differs from it was not produced by that derivation.
            String newPassword = LoginUtils.calVisitorPassword(currentLocalVisitorUser.getEmail());
            // In that case the stored password is used to log in as it is and no new password is
            // set on this path.
            if (!TextUtils.isEmpty(currentLocalVisitorUser.getEmail()) && !currentLocalVisitorUser.getPassword().equals(newPassword)) { //说明是以前保存的旧的游客密码，用旧密码先登录一把，然后修改密码
                // loginALIAndTD returns silently without an area config, so the check is made here
                // to show the visitor failure toast instead.
                if (AreaUtil.getAreaConfig(mContext) == null) {
                    showVisitorLoginFailed();
                    return;
                } else {
                    loginALIAndTD(false, "", currentLocalVisitorUser.getEmail(), currentLocalVisitorUser.getPassword());
                }
            } else { //修改密码
                // For a matching stored password, registerVisitor sends the derived password
                // together with a new random one and the login then uses the new one. Because
                // registerVisitor saves the derived password again, every later visitorLogin comes
                // back to this branch and rotates the password once more.
                String newVisitorPassword = calVisitorNewPassword(); //生成新密码
                registerVisitor(currentLocalVisitorUser.getEmail(), newPassword, newVisitorPassword);
            }
        } else { //还没创建过游客用户
            // No usable stored visitor exists, so a new identity is generated and registered.
            getOrCreateVisitorUser();
        }
        BCLLog.i(TAG, "visitorLogin end");
    }

    //是否自动填充过密码
    @Override
    public boolean isAutoFill() {
        return this.hasAutoFillPassword;
    }

    @Override
    public void setAutoFill(boolean b) {
        this.hasAutoFillPassword = b;
    }


    /**
     * Returns null when the cache is empty or not loaded, the view is detached or the query is
     * empty; otherwise a new list, possibly empty, of the cached accounts whose text contains the
     * query.
     */
    @Override
    public ArrayList<LoginAccount> getMateLoginAccount(String account) {
        if (loginAccountList == null || loginAccountList.size() == 0) {
            return null;
        }
        ArrayList<LoginAccount> loginAccounts = new ArrayList<>();
        if (mView == null) {
            return null;
        }
        if (TextUtils.isEmpty(account)) {
            return null;
        }
        for (LoginAccount info : loginAccountList) {
            if (info != null && !TextUtils.isEmpty(info.getAccount()) && info.getAccount().contains(account)) {
                loginAccounts.add(info);
            }
        }
        return loginAccounts;
    }

    @Override
    public void initLoginAccountList(int loginType) {
        // Replaces the whole cache with the accounts saved for the current domain abbreviation and
        // for the account type that loginType maps to.
        loginAccountList = com.brirevio.login.util.LoginUtils.getLoginAccount(AreaUtil.getDomainAbbreviation(mContext), com.brirevio.login.util.LoginUtils.getLoginAccountTypeByLoginType(loginType));
    }

    @Override
    public ArrayList<LoginAccount> getAllLoginAccount() {
        return loginAccountList;
    }

    @Override
    public void removeLoginAccount(LoginAccount loginAccount, int loginType) {
        if (loginAccount == null) {
            return;
        }
        if (loginAccountList != null) {
            // ArrayList.remove drops the first entry equal to the given object; the saved copy is
            // then removed by account text, and that step runs even when the cache was never
            // loaded.
            loginAccountList.remove(loginAccount);
        }
        com.brirevio.login.util.LoginUtils.removeAccount(AreaUtil.getDomainAbbreviation(mContext), com.brirevio.login.util.LoginUtils.getLoginAccountTypeByLoginType(loginType), loginAccount.getAccount());
    }

    @Override
    public void addUserAccount() {
        com.brirevio.login.util.LoginUtils.addAccount(mContext);
    }

    @Override
    public void logOutFillPwd() {
        // Uses the user held in the field, so it fills nothing until initData or onClicklogin has
        // loaded one.
        if(user == null) {
            return;
        }
        if (mView != null && mContext != null) {
            String userName = AppMacro.getUserName(mContext, user);
            mView.logOutFillPwd(userName);
        }
    }

    /**
     * Logs in with a wechat authorization code: the reply carries the account fields and an
     * encrypted password, which is decrypted, saved as the current user and used for the Ali and
     * DNK logins run together. An unbound wechat account leads to the bind-verification screen
     * instead.
     */
    @Override
    public void loginWithWechatCode(String wechatCode, int softType) {
        if (mView == null) {
            BCLLog.i(TAG, "【loginWithWechatCode：】 mView == null");
            return;
        }
        if (TextUtils.isEmpty(wechatCode)) {
            BCLLog.i(TAG, "【loginWithWechatCode：】 wechatCode is null");
            return;
        }
        // -1 is rejected as a soft type before any request is made.
        if (softType == -1) {
            BCLLog.i(TAG, "【loginWithWechatCode：】 softType is -1");
            return;
        }
        // The device's phone UUID is sent with the Ali login further down.
        userDevice = getMineUserDevice();
        if (userDevice == null) {
            BCLLog.i(TAG, "registerVisitor end userDevice is null");
            return;
        }
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().loginWithWechatCode(wechatCode, softType, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (mView == null) {
                    BCLLog.i(TAG, "【loginWithWechatCode：】onSuccess  mView == null");
                    return;
                }
                // The dialog is hidden before the reply is parsed, so the Ali and DNK logins
                // started below run with no dialog on screen.
                mView.hiddenProgressDialog();
                if (userDevice == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        // fastjson's getIntValue yields 0 for a missing "ret", which this switch
                        // treats as WECHAT_LOGIN_SUCCESS.
                        int ret = jsonObject.getIntValue("ret");
                        BCLLog.i(TAG, "【loginWithWechatCode：】 ret = " + ret);
                        switch (ret) {
                            // The constants in these cases are compared with the ret of the wechat
                            // reply; a successful ret still needs its content object, otherwise
                            // the auth-failed toast is shown.
                            case WECHAT_LOGIN_SUCCESS:
                                JSONObject jsonObjectContent = jsonObject.getJSONObject("content");
                                if (jsonObjectContent != null) {
                                    //保存登录信息
                                    String weChatKey = jsonObjectContent.getString("key");
                                    String bindWechatTime = jsonObjectContent.getString("bindWechatTime");
                                    int isBindWechat = jsonObjectContent.getInteger("bindWechat");
                                    String AESPwd = jsonObjectContent.getString("pwd");

                                    // A bindWechat of 0 sends the user to the bind-verification
                                    // screen and nothing is saved.
                                    if (isBindWechat == 0) {
                                        if (mContext != null) {
                                            StatisticManager.getInstance().onEvent(mContext, "login", ViewMap.param("key_um_onclick", "VALUE_THIRD_AUTH_SUCCESS"));
                                        }
                                        if (mView != null) {
                                            mView.goToVerifyBindWechat();
                                        }
                                        return;
                                    }

                                    if (TextUtils.isEmpty(weChatKey)) {
                                        BCLLog.e(TAG, "【loginWithWechatCode：】 weChatKey == null");
                                        if (mView != null) {
                                            mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                                        }
                                        return;
                                    }

                                    if (TextUtils.isEmpty(AESPwd)) {
                                        BCLLog.e(TAG, "【loginWithWechatCode：】 AESPwd == null");
                                        if (mView != null) {
                                            mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                                        }
                                        return;
                                    }

                                    // The password is decrypted with the key sent in the same
                                    // reply; a missing key or cipher text, a decryption error or
                                    // an empty result all end with the same auth-failed toast.
                                    String decryptPWD = "";
                                    try {
                                        decryptPWD = AESUtil.decrypt(weChatKey, AESPwd);
                                    } catch (Exception e) {
                                        BCLLog.e(TAG, "【loginWithWechatCode：】 AESUtil.decrypt Exception ==" + e.getMessage());
                                        if (mView != null) {
                                            mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                                        }
                                        return;
                                    }

                                    if (TextUtils.isEmpty(decryptPWD)) {
                                        BCLLog.e(TAG, "【loginWithWechatCode：】 decryptPWD == null");
                                        if (mView != null) {
                                            mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                                        }
                                        return;
                                    }

                                    String sId = jsonObjectContent.getString("SId");
                                    String email = jsonObjectContent.getString("email");
                                    String loginId = jsonObjectContent.getString("loginId");
                                    String phoneNum = jsonObjectContent.getString("phoneNum");
                                    String SCaption = jsonObjectContent.getString("SCaption");
                                    String phoneLocationCode = jsonObjectContent.getString("phoneLocationCode");
                                    int aliPlatformEnable = jsonObjectContent.getInteger("aliPlatformEnable");
                                    String srcRegionId = jsonObjectContent.getString("srcRegionId");
                                    String dstRegionId = jsonObjectContent.getString("dstRegionId");
                                    String tuyaKey = jsonObjectContent.getString("tuyaKey");
                                    String tuyaPwd = jsonObjectContent.getString("tuyaPwd");

                                    // A new local User, not the field, is filled entirely from the
                                    // reply and replaces the stored record.
                                    User user = new User();
                                    user.setEmail(email);
                                    user.setLoginId(loginId);
                                    user.setPhoneNum(phoneNum);
                                    // A missing location code is stored as "" rather than null.
                                    user.setCountryCode(phoneLocationCode == null ? "" : phoneLocationCode);
                                    user.setSrcRegionId(srcRegionId);
                                    user.setDstRegionId(dstRegionId);
                                    user.setStrId(sId);
                                    user.setUserName(SCaption);
                                    user.setPassword(decryptPWD);
                                    user.setLogout(false);
                                    user.setTDLogin(true);
                                    user.setAliPlatformEnable(aliPlatformEnable);

                                    user.setWeChatKey(weChatKey);
                                    user.setBindWechatTime(bindWechatTime);
                                    user.setisAlreadyBindWechat(isBindWechat);
                                    user.setAESPwd(AESPwd);

                                    user.setTuyaKey(tuyaKey);
                                    user.setTuyaPwd(tuyaPwd);

                                    // Saved before either login starts, so the zip outcome below
                                    // does not change the stored record.
                                    LoginUtils.saveUserInfo(mContext, user);//保存阿里和T用户信息

                                    // The Ali login uses the phone number from the reply, the
                                    // decrypted password and the whole raw reply as its buffer.
                                    Observable<Boolean> aliLoginObservable = loginAliUser(user.getPhoneNum(), decryptPWD, result, userDevice.getPhoneUUID());
                                    // The DNK password comes from tuyaKey and tuyaPwd; any
                                    // decryption error leaves it "", and loginDNKUser then emits
                                    // "-1" unless the provider reports the account type as
                                    // unsupported.
                                    String decryptPasswordTuya = "";
                                    try {
                                        decryptPasswordTuya = AESUtil.decrypt(tuyaKey, tuyaPwd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Without an area config the DNK login gets "" as its country
                                    // code.
                                    AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
                                    String areaCode = "";
                                    if (areaConfig != null) {
                                        areaCode = areaConfig.getRealCode();
                                    }
                                    Observable<String> dnkLoginObservable = loginDNKUser(sId, decryptPasswordTuya, areaCode);
                                    // zip waits for one item from each side; the DNK string is
                                    // ignored and only the Ali result decides. For example, Ali
                                    // true with DNK "-1" still opens the main view, while Ali
                                    // false shows the auth-failed toast.
                                    Observable.zip(aliLoginObservable, dnkLoginObservable, new BiFunction<Boolean, String, Boolean>() {
                                        @Override
                                        public Boolean apply(Boolean isSuccess, String result) throws Exception {
                                            return isSuccess;
                                        }
                                    }).observeOn(AndroidSchedulers.mainThread()).doOnNext(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean isSuccess) throws Exception {
                                            if (isSuccess) {
                                                if (mView != null) {
                                                    // Records that the last login used wechat;
                                                    // checkLoginState writes false for password logins.
                                                    TDLocalSandboxManage.getInstance("user_login").put("last_login_is_wechat", true);
                                                    mView.goToMainView();
                                                }
                                            } else {
                                                if (mView != null) {
                                                    mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                                                }
                                            }
                                        }
                                    }).subscribe();
                                } else {
                                    if (mView != null) {
                                        mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                                    }
                                }
                                break;
                            case ERROR_WECHAT_HAS_BEEN_BINDED: {
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_wechat_already_bind_by_other_account));
                                }
                                break;
                            }
                            case ERROR_USER_HAS_BEEN_BINDED: {
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_account_already_bind_other_wechat));
                                }
                                break;
                            }
                            case ERROR_WECHAT_NOT_BIND: {
                                if (mView != null) {
                                    mView.goToVerifyBindWechat();
                                }
                                break;
                            }
                            // -14 in this reply shows the tip for a cancelled authorization; the
                            // same number in a T login reply leads to the verification screen
                            // instead.
                            case -14:
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_wxlogin_user_cancel_auth_tip));
                                }
                                break;
                            default:
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                                }
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The error code is not inspected; every failure shows the same toast and reports
                // the third-auth-failed statistic event.
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_tv_auth_failed));
                }
                if (mContext != null) {
                    StatisticManager.getInstance().onEvent(mContext, "login", ViewMap.param("key_um_onclick", "VALUE_THIRD_AUTH_FAILED"));
                }
            }
        });
    }

    /**
     * Turns the callback-based Ali login into an Observable that emits exactly one Boolean and
     * completes: true on success, false on failure. Failure never becomes an error, so zip in
     * loginWithWechatCode always receives a value from this side. Each subscription sends a new
     * login request.
     */
    private Observable<Boolean> loginAliUser(String phoneNum, String password, String buffer, String phoneUUID) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                TDDataSDK.getInstance().loginAliWithUserNameAndPassWord(phoneNum, password, buffer, phoneUUID, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        if (emitter != null) {
                            emitter.onNext(true);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode) {
                        if (emitter != null) {
                            emitter.onNext(false);
                            emitter.onComplete();
                        }
                    }
                });
            }
        });
    }

    /**
     * Binds a wechat code to the account currently logged in, sending the encrypted password the
     * caller supplies. Every precondition failure returns quietly, logged only, before the dialog
     * is shown.
     */
    public void bindWithWechatCode(String wechatCode, int softType, String aesPwd) {
        if (mView == null) {
            BCLLog.i(TAG, "【bindWithWechatCode：】 mView == null");
            return;
        }
        if (mContext == null) {
            BCLLog.i(TAG, "【bindWithWechatCode：】 mContext is null");
            return;
        }
        if (TextUtils.isEmpty(wechatCode)) {
            BCLLog.i(TAG, "【bindWithWechatCode：】 wechatCode is null");
            return;
        }

        if (TextUtils.isEmpty(aesPwd)) {
            BCLLog.i(TAG, "【bindWithWechatCode：】 encryptedPWD is null");
            return;
        }

        if (softType == -1) {
            BCLLog.i(TAG, "【bindWithWechatCode：】 softType is -1");
            return;
        }
        mView.showMyProgressDialog();
        TDDataSDK.getInstance().bindWithWechatCode(wechatCode, softType, aesPwd, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (mView == null) {
                    BCLLog.i(TAG, "【bindWithWechatCode：】onSuccess  mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                if (!TextUtils.isEmpty(result)) {
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        int ret = jsonObject.getIntValue("ret");
                        BCLLog.i(TAG, "【bindWithWechatCode：】 ret = " + ret);
                        switch (ret) {
                            case WECHAT_BIND_SUCCESS:
                                // The stored user is reloaded and marked bound, with the bind time
                                // in whole seconds: 1234567890123 ms becomes "1234567890".
                                User user = LoginUtils.getUserInfo(mContext);
                                if (user != null) {
                                    user.setisAlreadyBindWechat(1);
                                    user.setBindWechatTime(String.valueOf(System.currentTimeMillis() / 1000));
                                    LoginUtils.saveUserInfo(mContext, user);
                                }
                                if (mView != null) {
                                    // Marks the last login as wechat before the main view opens,
                                    // as a successful wechat login does.
                                    TDLocalSandboxManage.getInstance("user_login").put("last_login_is_wechat", true);
                                    mView.goToMainView();
                                }
                                break;
                            case ERROR_WECHAT_HAS_BEEN_BINDED: {
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_wechat_already_bind_by_other_account));
                                }
                                break;
                            }
                            case ERROR_USER_HAS_BEEN_BINDED: {
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_account_already_bind_other_wechat));
                                }
                                break;
                            }
                            case ERROR_WECHAT_NOT_BIND: {
                                if (mView != null) {
                                    mView.goToVerifyBindWechat();
                                }
                                break;
                            }
                            // Any other ret, an empty reply or a reply that parses to null ends
                            // with the bind-failed toast.
                            default:
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                                }
                                break;
                        }
                    } else {
                        if (mView != null) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                        }
                    }
                } else {
                    if (mView != null) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                    }
                }
            }

            @Override
            public void onFailed(int errorCode) {
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_thirdbind_fail));
                }
            }
        });
    }

    private void getOrCreateVisitorUser() {
        String randString = RandomUtil.getRandomStringLowerCase(8);
        String email = randString + "@visitor.com";
        String password = LoginUtils.calVisitorPassword(email);
        String newVisitorPassword = calVisitorNewPassword();
        registerVisitor(email, password, newVisitorPassword);
    }

    /**
     * Sixteen random lowercase characters, used as the password a visitor account is changed to.
     */
    private String calVisitorNewPassword() {
        return RandomUtil.getRandomStringLowerCase(16);
    }

    /**
     * Shared end of the visitor failure paths: hides the dialog and shows the generic login-failed
     * toast.
     */
    private void showVisitorLoginFailed() {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
        }
    }

    /**
     * Registers, or re-registers, a visitor account with its current password and the password to
     * switch to, then logs in with the new one. Failures and bad replies are retried until
     * registerVisitorRetryCount reaches its cap, so callers must reset the counter first, as
     * visitorLogin does.
     */
    private void registerVisitor(String userName, String password, String newPassword) {
        BCLLog.i(TAG, "registerVisitor start params: userName=" + userName);
        try {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if (areaConfig == null) {
                BCLLog.i(TAG, "registerVisitor end areaConfig is null");
                showVisitorLoginFailed();
                return;
            }
            if (iLoginModel == null) {
                BCLLog.i(TAG, "registerVisitor end iLoginModel is null");
                showVisitorLoginFailed();
                return;
            }
            // The current password is sent as an MD5 hash, while the new one is hashed with MD5
            // and then encrypted through TDDataSDK.getAesEncrypt.
            String passwordMD5 = MD5Utils.stringToMD5(password);
            String newP = TDDataSDK.getInstance().getAesEncrypt(MD5Utils.stringToMD5(newPassword));
            BCLLog.a("[registerVisitor]----domain:" + AreaUtil.getDomain(mContext));
            BCLLog.i(TAG, "registerVisitor->registerVisitor start ");
            iLoginModel.registerVisitor(userName, passwordMD5, newP, areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), AppMacro.getIdentifySoftType(), AppUtils.getAppVersionName(), new NetCallback<org.json.JSONObject>() {
                @Override
                public void onSuccessed(org.json.JSONObject result) {
                    BCLLog.i(TAG, "registerVisitor->registerVisitor onSuccessed result:" + result);
                    // A null reply or a detached view ends the attempt here without counting a
                    // retry or showing a message.
                    if (result == null) {
                        return;
                    }
                    if (mView == null) {
                        return;
                    }
                    try {
                        // A missing ret reads as -1 and takes the failure path.
                        int ret = result.optInt("ret", -1);
                        org.json.JSONObject conObject = result.optJSONObject("content");
                        String tuyaKey = "";
                        String tuyaPwd = "";
                        if (conObject != null) {
                            tuyaKey = conObject.optString("tuyaKey");
                            tuyaPwd = conObject.optString("tuyaPwd");
                        }
                        if (ret == 0) {
                            // The saved visitor keeps the password from before the change; since
                            // that is the derived password, the next visitorLogin re-registers and
                            // rotates again instead of logging in with a stored password.
                            User user = new User();//游客用户保存本地信息
                            user.setEmail(userName);//使用设置新密码之前的用户名和密码作为游客账号账号密码
                            user.setPassword(password);
                            user.setTuyaKey(tuyaKey);
                            user.setTuyaPwd(tuyaPwd);
                            LoginUtils.saveVisitorUserInfo(mContext, user);
                            // The area config is read again after the reply; without it the
                            // visitor login ends here with the failure toast.
                            if (AreaUtil.getAreaConfig(mContext) == null) {
                                BCLLog.i(TAG, "registerVisitor->registerVisitor onSuccessed exception:areaConfig is null");
                                showVisitorLoginFailed();
                                return;
                            }
                            DNKDeviceProvider dnkDeviceService = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                            // When the provider's isSupportTuya() is true, a DNK account is
                            // registered with the SId and decrypted password first; both branches
                            // end in loginALIAndTD with the new password.
                            if (dnkDeviceService != null && dnkDeviceService.isSupportTuya()) {
                                if (conObject != null) {
                                    String sid = conObject.optString("SId");
                                    String tPassword = "";
                                    try {
                                        tPassword = AESUtil.decrypt(tuyaKey, tuyaPwd);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    registerDNKAccountAndLogin(sid, tPassword, userName, newPassword);                              //注册涂鸦并且登录
                                }
                            } else {
                                loginALIAndTD(false, "", userName, newPassword);    //直接登录阿里和T
                            }
                        } else {
                            BCLLog.e("Failed to register tourists：ret = " + ret + ", content = " + conObject);
                            // -58 also uploads an action log but is then retried like every other
                            // failing ret.
                            if (ret == -58) {
                                BCLLog.a("[registerVisitor]" + "registerVisitorFailed-ERROR_REGISTER_USER_AREA_ID_NOT_EQUALS" + conObject);
                                uploadActionLog("registerVisitorFailed-ERROR_REGISTER_USER_AREA_ID_NOT_EQUALS");
                            }
                            // Trace with the cap of 3: failures one and two raise the count to 1
                            // and 2 and call registerVisitor again with the same three values;
                            // failure three reaches 3 and shows the failure.
                            registerVisitorRetryCount++;
                            if (registerVisitorRetryCount >= REGISTER_VISITOR_RETRY_COUNT_MAX) {
                                showVisitorLoginFailed();
                            } else {
                                registerVisitor(userName, password, newPassword);
                            }
                        }
                    } catch (Exception ex) {
                        // An exception while reading the reply counts as one failed attempt, the
                        // same as a bad ret.
                        ex.printStackTrace();
                        BCLLog.i(TAG, "registerVisitor->registerVisitor onSuccessed exception:" + ex.getMessage());
                        registerVisitorRetryCount++;
                        if (registerVisitorRetryCount >= REGISTER_VISITOR_RETRY_COUNT_MAX) {
                            showVisitorLoginFailed();
                        } else {
                            registerVisitor(userName, password, newPassword);
                        }
                    }
                }

                @Override
                public void onFailed(String result) {
                    // A request failure uses the same retry budget as a bad reply.
                    BCLLog.i(TAG, "registerVisitor->registerVisitor onFailed result:" + result);
                    BCLLog.e("Failed to register tourists：" + result);
                    registerVisitorRetryCount++;
                    if (registerVisitorRetryCount >= REGISTER_VISITOR_RETRY_COUNT_MAX) {
                        showVisitorLoginFailed();
                    } else {
                        registerVisitor(userName, password, newPassword);
                    }
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while starting the request land here; they are logged and no
            // message is shown.
            BCLLog.i(TAG, "registerVisitor exception:" + e.getMessage());
            e.printStackTrace();
        }
        BCLLog.i(TAG, "registerVisitor end");
    }

    /**
     * 注册涂鸦账号，无论注册成功与否都继续登录阿里和T
     *
     * @param uid      注册用户的ID
     * @param password 密码
     */
    private void registerDNKAccountAndLogin(String uid, String password, String userName, String newPassword) {
        // Registers a DNK account for the visitor and then logs in to Ali and T whatever the
        // registration outcome. Without the provider or an area config it returns before logging
        // in.
        DNKDeviceProvider dnkDeviceService = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (dnkDeviceService != null) {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if (areaConfig == null) {
                BCLLog.i(TAG, "registerDNKAccountAndLogin end areaConfig is null");
                return;
            }
            dnkDeviceService.registerAccountWithUid(uid, password, areaConfig.getRealCode(), new DNKRegisterCallback() {
                @Override
                public void onSuccess() {
                    loginALIAndTD(false, "", userName, newPassword);    //直接登录阿里和T
                }

                @Override
                public void onError(String result) {
                    loginALIAndTD(false, "", userName, newPassword);    //直接登录阿里和T
                }
            });

        }
    }


    /**
     * 登录阿里和T
     */
    private void loginALIAndTD(final boolean isFromUnlockBridge, final String countryCode, String userName, String pwd) {
        // The password is left out of this log line.
        BCLLog.i(TAG, "loginALIAndTD start params: isFromUnlockBridge=" + isFromUnlockBridge + ", countryCode=" + countryCode +
                ", userName=" + userName);

        if (mView == null) {
            BCLLog.i(TAG, "loginALIAndTD end registerVisitor mView is null");
            BCLLog.e("mView == null");
            return;
        }
        String userNameEncode;
        try {
            userNameEncode = URLEncoder.encode(userName, "utf-8");
            if (userNameEncode.contains("%40")) {
                userNameEncode = userNameEncode.replace("%40", "@");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            BCLLog.i(TAG, "loginALIAndTD end exception:" + e.getMessage());
            BCLLog.e("URLEncoder wrong");
            BCLLog.a("loginALIAndTD Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
            return;
        }
        // Device details are rebuilt for each login and kept in userDevice for the verification
        // screen.
        userDevice = getMineUserDevice();
        if (userDevice == null) {
            BCLLog.i(TAG, "registerVisitor end userDevice is null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.i(TAG, "registerVisitor end areaConfig is null");
            return;
        }
        // These fields are written before the request so the analysis, registration and
        // verification steps can read the credentials of this attempt later.
        this.password = pwd;
        this.username = userNameEncode;
        this.countryCode = countryCode;//根据用户是否切换选择国家来更新国家code
        if (mView == null) {
            BCLLog.e("MVIEW==NULL");
            BCLLog.i(TAG, "registerVisitor end mView is null");
            return;
        }
        // The dialog stays up until the analysis chain or a failure callback hides it.
        mView.showMyProgressDialog();//显示登录框
        //去掉越南区号
        if (CheckInput.checkPhoneNum(username)) {
            // Only names that pass the phone test, which runs on the encoded name, are rewritten
            // here, using the country code given to this call.
            username = AppMacro.replaceVNPhone(countryCode, username);
        }

        BCLLog.i(TAG, "loginALIAndTD->userLogin params:username=" + username + ",languageType=" + AppMacro.getLanguageType()
                + ",softType=" + AppMacro.getIdentifySoftType() + ",uuid="
                + userDevice.getPhoneUUID() + ",phonename=" + userDevice.getPhoneName()
                + ",phoneModel=" + userDevice.getPhoneModel() + ",phoneSysVersion="
                + userDevice.getPhoneSysVersion() + ",phoneAppVersion="
                + userDevice.getPhoneAppVersion() + ",phoneType=" + userDevice.getPhoneType()
                + ",areaCode=" + areaConfig.getRealCode() + ",domainAbbreviation="
                + areaConfig.getDomainAbbreviation() + ",countryCode=" + countryCode
                + ",isLoginAli=" + TDEasySDK.getInstance().isInitAli() + ",loginRefreshToken="
                + (SysConfigUtil.getLoginType() == 1));
        BCLLog.i("userLogin", "******UMUserLoginPresenter******TDDataSDK.getInstance().userLogin************");
        // Any migration record saved for this name is passed to the SDK, which can hand back an
        // updated one through migrateUserChange.
        MigrateUser migrateUser = LoginUtils.getCurMigrateUser(username);
        // The request asks for the Ali login only when TDEasySDK reports Ali as initialised, and
        // for a refresh-token login when SysConfigUtil.getLoginType() is 1.
        loginAliAndTDProUser(username, migrateUser, password, AppMacro.getLanguageType(), AppMacro.getIdentifySoftType()
                , userDevice.getPhoneUUID(), userDevice.getPhoneName()
                , userDevice.getPhoneModel(), userDevice.getPhoneSysVersion()
                , userDevice.getPhoneAppVersion(), userDevice.getPhoneType()
                , areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), countryCode
                , TDEasySDK.getInstance().isInitAli(), SysConfigUtil.getLoginType() == 1
                , UserLoginTypeEnum.LOGIN_TYPE_ACTIVE.getValue())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String result) throws Exception {
                        // A failed login emits "", which is not valid JSON; the exception is
                        // caught and the DNK login below then runs with empty credentials.
                        org.json.JSONObject jsonObject = null;
                        try {
                            jsonObject = new org.json.JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String sId = "";
                        String tuyaKey = "";
                        String tuyaPwd = "";
                        if (jsonObject != null) {
                            // Unlike the parse above, a missing or malformed tdResult here throws
                            // out of apply and reaches onError, which shows the login-failed
                            // toast.
                            org.json.JSONObject tdJObject = new org.json.JSONObject(jsonObject.optString("tdResult"));
                            int ret = tdJObject.optInt("ret");
                            // DNK credentials are taken only from a T reply with ret 0; for any
                            // other ret they stay empty and loginDNKUser answers "-1", or "0" when
                            // the account type is unsupported.
                            if (ret == 0) {
                                org.json.JSONObject content = tdJObject.optJSONObject("content");

                                if (content != null) {
                                    sId = content.optString("SId");
                                    tuyaKey = content.optString("tuyaKey");
                                    tuyaPwd = content.optString("tuyaPwd");
                                }
                            }
                        }

                        String decryptPasswordTuya = "";
                        try {
                            decryptPasswordTuya = AESUtil.decrypt(tuyaKey, tuyaPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Observable<String> dnkLoginObservable = loginDNKUser(sId, decryptPasswordTuya, areaConfig.getRealCode());
                        String loginAliAndProResult = result;
                        // Adds the DNK answer to the combined reply under "dnkResult":
                        // {"aliResult":"0","tdResult":"..."} with "0" becomes
                        // {"aliResult":"0","tdResult":"...","dnkResult":"0"}.
                        return dnkLoginObservable.map(new Function<String, String>() {
                            @Override
                            public String apply(String s) throws Exception {
                                // An empty combined reply stays empty so onNext ignores it;
                                // loginAliAndTDProUser has already reported that failure on the
                                // view.
                                if (TextUtils.isEmpty(loginAliAndProResult)) {
                                    return "";
                                }
                                org.json.JSONObject jObject;
                                try {
                                    jObject = new org.json.JSONObject(loginAliAndProResult);
                                } catch (JSONException e) {
                                    return "";
                                }
                                jObject.put("dnkResult", s);
                                return jObject.toString();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String buff) {
                // Empty means the login failed and was reported in onFailed, so nothing more
                // happens here.
                if (TextUtils.isEmpty(buff)) {
                    return;
                }
                BCLLog.i(TAG, "loginALIAndTD->userLogin onSuccess");
                if (!isViewAttach()) {
                    BCLLog.i(TAG, "loginALIAndTD->userLogin onSuccess exception:mView is null");
                    return;
                }
                analysisLogin(isFromUnlockBridge, buff);//解析
            }

            @Override
            public void onError(Throwable e) {
                // Errors thrown anywhere in the chain, such as a bad tdResult, end with the
                // generic failure toast and an uploaded action log.
                BCLLog.i(TAG, "loginALIAndTD->userLogin onError result:" + e.getMessage());
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                }
                uploadActionLog("Login failed");
            }

            @Override
            public void onComplete() {

            }
        });
        BCLLog.i(TAG, "loginALIAndTD end");
    }

    /**
     * Wraps TDDataSDK.userLogin in an Observable that emits one string: the combined Ali and T
     * reply on success, or "" after the failure has been shown on the view. The request is sent
     * when the chain is subscribed, not when this method is called.
     */
    private Observable<String> loginAliAndTDProUser(String phoneNum, MigrateUser migrateUser, String password, int languageType, int softType, String phoneUUID
            , String phoneName, String phoneModel, String phoneSysVersion, String phoneAppVersion, int phoneType
            , String realCode, String domainAbbreviation, String countryCode, boolean loginAli, boolean loginRefreshToken, int loginType) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                TDDataSDK.getInstance().userLogin(phoneNum, migrateUser, password, languageType, softType, phoneUUID
                        , phoneName, phoneModel, phoneSysVersion, phoneAppVersion, phoneType
                        , realCode, domainAbbreviation, countryCode, loginAli, loginRefreshToken, loginType, new TDDataSDKLisenter.loginListener() {
                            @Override
                            public void onSuccess(String result) {
                                if (emitter != null) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailed(String reason) {
                                BCLLog.i(TAG, "loginALIAndTD->userLogin onFailed result:" + reason);
                                // With the view detached this returns before emitting, so the
                                // chain receives no item and onNext never runs.
                                if (!isViewAttach()) {
                                    BCLLog.i(TAG, "loginALIAndTD->userLogin onFailed exception:mView is null");
                                    return;
                                }
                                mView.hiddenProgressDialog();
                                // A non-empty reason from the SDK is shown as is; otherwise the
                                // generic login-failed text is used.
                                if (reason.isEmpty()) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                                } else {
                                    mView.showToast(reason);
                                }
                                uploadActionLog("Login failed");
                                if (emitter != null) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void migrateUserChange(MigrateUser changedUser) {
                                // Persists the migration record the SDK hands back; a null record
                                // is ignored.
                                if (changedUser != null) {
                                    LoginUtils.saveMigrateUser(changedUser);
                                }
                            }

                            @Override
                            public void reSetCountry(MigrateUser changedUser) {
                                // The country is reset to the migrated user's destination area
                                // when one is given, otherwise to the current area config; with
                                // neither, setCountry is not called.
                                TDCountry country = null;
                                if (changedUser != null) {
                                    country = new TDCountry();
                                    country.areaName = "";
                                    country.code = changedUser.getDstAreaCode();
                                    country.domainAbbreviation = changedUser.getDstAbbreviation();
                                } else {
                                    AreaConfig config = AreaUtil.getAreaConfig(mContext);
                                    if (config != null) {
                                        country = new TDCountry();
                                        country.areaName = config.getAreaName();
                                        country.code = config.getCode();
                                        country.domainAbbreviation = config.getDomainAbbreviation();
                                    }
                                }
                                if (country != null) {
                                    BCLLog.d(String.format("AliMigrate login migrateUserChange code:%s, domainAbbreviation:%s", country.code, country.domainAbbreviation));
                                    TDEasySDK.getInstance().setCountry(country, null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Logs in to DNK and resolves to one string, at the latest through the 15-second timeout: "0"
     * for success or when the provider reports the account type as unsupported, "-1" for empty
     * credentials or a timeout, otherwise the provider's error text, such as the
     * "USER_PASSWD_WRONG" that analysisLogin checks for.
     */
    public Observable<String> loginDNKUser(final String userName, final String password, final String countryCode) {
        BCLLog.i("login", "loginDNKUser start " + "parameter " + "userName=" + userName + " countryCode=" + countryCode);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The provider is looked up through ARouter on each subscription; when it is
                // missing, the support check is skipped.
                DNKDeviceProvider dnkDeviceService = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                if (dnkDeviceService != null) {
                    if (!dnkDeviceService.isSupportTuya()) {
                        e.onNext("0");
                        e.onComplete();
                        return;
                    }
                }

                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    e.onNext("-1");
                    e.onComplete();
                    return;
                } else {
                    // With credentials but no provider nothing is emitted, and the timeout below
                    // supplies "-1" after 15 seconds.
                    if (dnkDeviceService != null) {
                        dnkDeviceService.userLogin(countryCode, userName, password, new DNKLoginCallback() {
                            @Override
                            public void onSuccess() {
                                e.onNext("0");
                                e.onComplete();
                            }

                            @Override
                            public void onError(String result) {
                                e.onNext(result);
                                e.onComplete();
                            }
                        });
                    }
                }


            }
        }).subscribeOn(Schedulers.computation()).retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(@io.reactivex.annotations.NonNull Observable<Throwable> observable) throws Exception {
                // retryWhen resubscribes to the login each time this sequence emits, and each
                // upstream error is paired with the next tick of a 2-second interval, so retries
                // are spaced by that interval. The emitter above never calls onError, so only
                // exceptions thrown inside subscribe lead here.
                return observable.zipWith(Observable.interval(2, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                    @Override
                    public Object apply(@io.reactivex.annotations.NonNull Throwable throwable, @io.reactivex.annotations.NonNull Long aLong) throws Exception {
                        return Observable.timer(aLong, TimeUnit.SECONDS);

                    }
                });
            }
        }).timeout(15, TimeUnit.SECONDS, new ObservableSource<String>() {
            @Override
            public void subscribe(Observer<? super String> observer) {
                // Runs when no item arrives within 15 seconds of subscribing: "-1" is emitted and
                // the sequence completes, so zip and flatMap downstream are not left waiting.
                BCLLog.a("[loginDNKUser]  onNext(-1)");
                BCLLog.i("login", "loginDNKUser" + " -> retryWhen failed result：" + "login timeout");
                BCLLog.e("[loginDNKUser]" + "-login timeout");
                observer.onNext("-1");
                observer.onComplete();
            }
        });
    }

    /**
     * 处理登录成功或失败的结果
     */
    private void analysisLogin(boolean isFromUnlockBridge, String buf) {
        // Reads the merged reply from loginALIAndTD and decides between re-registering the Ali
        // account, registering a DNK account, or the normal state check.
        BCLLog.i(TAG, "analysisLogin start params: isFromUnlockBridge=" + isFromUnlockBridge + ", buf=" + buf);

        if (mView == null) {
            BCLLog.i(TAG, "analysisLogin end mView is null");
            BCLLog.e("mView == null");
            return;
        }
        // An empty reply only hides the dialog; any failure message was shown earlier.
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i(TAG, "analysisLogin end buf is empty");
            BCLLog.e("buf == null");
            mView.hiddenProgressDialog();
            return;
        }

        org.json.JSONObject jsonObject;
        try {
            jsonObject = new org.json.JSONObject(buf);
            // "aliResult" is an integer in string form; analysisLoginALi maps a missing or
            // non-numeric value to -1.
            int loginAliState = analysisLoginALi(jsonObject.optString("aliResult"));//阿里
            BCLLog.a("Resolve Alibaba data status return " + loginAliState);
            // "tdResult" is itself a JSON string; when it is missing, optString gives "" and the
            // parse throws into the catch below.
            org.json.JSONObject tObject = new org.json.JSONObject(jsonObject.optString("tdResult"));
            String dnkResult = jsonObject.optString("dnkResult");
            int ret = tObject.optInt("ret", -1);
            // Ali -11 together with a T ret of 0 or -14 triggers an Ali registration. With the
            // counter at 0 after onClicklogin or visitorLogin, passes one to three register and
            // return; on the fourth the counter is already 3, so the Ali state is set to 0 and the
            // login continues as successful.
            if (loginAliState == -11 && (ret == 0 || ret == -14)) {
                if (mAliRegisterRetryCount < 3) {//阿里账号不存在，尝试3次注册,防止无限制多次注册阿里账号
                    mAliRegisterRetryCount++;
                    BCLLog.a("The Alibaba account obtained during login does not exist. Re-register Alibaba and then call the login interface again, retry=" + mAliRegisterRetryCount);
                    registerAliAccount(tObject.toString(), loginAliState, dnkResult, isFromUnlockBridge);
                    BCLLog.i(TAG, "analysisLogin end " + " params:result=" + tObject.toString() + ",loginAliState="
                            + loginAliState + ",isFromUnlockBridge=" + isFromUnlockBridge);
                    return;
                } else {
                    BCLLog.a("Already tried to register Alibaba account 3 times, treat Ali login as successful");
                    loginAliState = 0;
                }
            }

            // A DNK answer of "USER_PASSWD_WRONG" with Ali at 0 and T at 0 or -14 leads to a DNK
            // registration and relogin instead of the state check.
            if (TextUtils.equals(dnkResult, "USER_PASSWD_WRONG")
                    && loginAliState == 0 && (ret == 0 || ret == -14)) {
                //DNK登录成功，但是获取到的用户信息不存在，尝试注册账号登录
                BCLLog.a("The DNK account obtained during login does not exist. Re-register DNK and then call the login interface again");
                registerDNKAccount(tObject.toString(), loginAliState, dnkResult, isFromUnlockBridge);
                return;
            }

            // The raw tdResult string, not the parsed object, goes to checkLoginState, which
            // parses it again in analysisLoginTD.
            checkLoginState(jsonObject.optString("tdResult"), loginAliState, dnkResult, isFromUnlockBridge);
        } catch (JSONException e) {
            BCLLog.i(TAG, "analysisLogin exception=" + e.getMessage());
            e.printStackTrace();
            // Any JSON error in the merged reply ends the attempt with the generic toast and an
            // uploaded log.
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            mView.hiddenProgressDialog();
            BCLLog.a("Failed to parse Alibaba data Message" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
            uploadActionLog("Login failed");
        }
        BCLLog.i(TAG, "analysisLogin end");
    }

    /**
     * DNK已登录，但是获取到的用户信息不存在，尝试注册账号登录
     *
     * @param tdResult
     * @param loginAliState
     * @param dnkResult
     * @param isFromUnlockBridge
     */
    private void registerDNKAccount(String tdResult, int loginAliState, String dnkResult, boolean isFromUnlockBridge) {
        // Without the provider nothing happens in this method.
        DNKDeviceProvider dnkDeviceService = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (dnkDeviceService != null) {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if (areaConfig == null) {
                BCLLog.i(TAG, "registerDNKAccount end areaConfig is null");
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    mView.hiddenProgressDialog();
                }
                return;
            }
            org.json.JSONObject jsonObject = null;
            try {
                jsonObject = new org.json.JSONObject(tdResult);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String sId = "";
            String tuyaKey = "";
            String tuyaPwd = "";
            // Credentials are read only when the T ret is 0; analysisLogin also sends ret -14
            // here, and then the SId stays empty and the attempt ends with the failure toast.
            if (jsonObject != null && jsonObject.optInt("ret") == 0) {
                org.json.JSONObject content = jsonObject.optJSONObject("content");
                if (content != null) {
                    sId = content.optString("SId");
                    tuyaKey = content.optString("tuyaKey");
                    tuyaPwd = content.optString("tuyaPwd");
                }
            }

            if (TextUtils.isEmpty(sId)) {
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    mView.hiddenProgressDialog();
                }
            } else {
                String password = "";
                try {
                    // A decryption error leaves the password "" and the registration is still
                    // attempted.
                    password = AESUtil.decrypt(tuyaKey, tuyaPwd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // After a successful registration the session is ended and loginALIAndTD runs
                // again with the username, password and countryCode fields stored by the previous
                // attempt; a registration error falls back to the normal state check with the
                // original results.
                dnkDeviceService.registerAccountWithUid(sId, password, areaConfig.getRealCode(), new DNKRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        BCLLog.i(TAG, "registerDNKAccount->logout onSuccessed start");
                        logout(new TDLogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                BCLLog.i(TAG, "registerDNKAccount->logout onLogoutSuccess");
                                // UMUserLoginPresenter.this.password names the field, because the
                                // local password declared above, holding the decrypted DNK
                                // password, would otherwise be used.
                                loginALIAndTD(isFromUnlockBridge, countryCode, username, UMUserLoginPresenter.this.password);//登录
                            }

                            @Override
                            public void onLogoutFailed(int code, String msg) {
                                BCLLog.i(TAG, "registerDNKAccount->logout onLogoutFailed result:var1=" + code + ",var2=" + msg);
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                                    mView.hiddenProgressDialog();
                                }
                                uploadActionLog("Login failed");
                            }
                        });
                    }

                    @Override
                    public void onError(String result) {
                        checkLoginState(tdResult, loginAliState, dnkResult, isFromUnlockBridge);
                    }
                });
            }
        }
    }

    /**
     * 登录成功，检测登录状态
     *
     * @param buff   T登录结果
     * @param result 阿里登录结果
     */
    private void checkLoginState(String buff, int result, String dnkResult, boolean isFromUnlockBridge) {
        // Final step for password logins: analysisLoginTD saves the T result and shows its own
        // messages, then this method ends the session when either side failed and opens the next
        // screen or explains the failure.
        BCLLog.i(TAG, "checkLoginState start params: tdResult=" + buff + ", loginAliState=" + result + ", isFromUnlockBridge=" + isFromUnlockBridge);
        if (mView == null) {
            BCLLog.i(TAG, "checkLoginState end mView is null");
            BCLLog.e("mView == null");
            return;
        }
        int ret = analysisLoginTD(buff, result, dnkResult);//T
        BCLLog.a("Verify login T results  ret:" + ret);
        // The session is ended when Ali failed and isSupportRemoveAliOpera is false, or when T
        // returned anything but 0 or -14. For example, Ali -1 with T 0 and that flag false logs
        // out and then still reaches the network check below.
        if ((result != 0 && !com.mobile.commonlibrary.common.utils.AppUtils.isSupportRemoveAliOpera(mContext)) || (ret != 0 && ret != -14)) {//登录阿里失败，或者登录T失败，都进行退出
            BCLLog.i(TAG, "checkLoginState->logout start");
            // Both logout outcomes clear the stored login with loginFailAndLogout and hide the
            // dialog.
            logout(new TDLogoutCallback() {//退出登录，退出失败后，还是删除账户数据
                @Override
                public void onLogoutSuccess() {
                    BCLLog.i(TAG, "checkLoginState->logout onLogoutSuccess");
                    loginFailAndLogout();
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                }

                @Override
                public void onLogoutFailed(int code, String msg) {
                    BCLLog.i(TAG, "checkLoginState->logout onLogoutFailed result:var1=" + code + ",var2=" + msg);
                    loginFailAndLogout();
                    if (mView != null) {
                        mView.hiddenProgressDialog();
                    }
                }
            });
        }
        // Any non-zero T result stops here, including -14, whose verification screen
        // analysisLoginTD has already scheduled.
        if (ret != 0) {//T登录失败，提示已在analysisLoginTD中处理
            BCLLog.i(TAG, "checkLoginState end ret!=0");
            return;
        }

        // Success needs T at 0 and either Ali at 0 or isSupportRemoveAliOpera true.
        if ((result == 0 || com.mobile.commonlibrary.common.utils.AppUtils.isSupportRemoveAliOpera(mContext)) && ret == 0) {//Ali 和 t 账号都登录成功，跳转主页面
            mView.hiddenProgressDialog();
            // From the unlock bridge the view goes back to the previous screen; neither
            // bindThirdAuth nor the wechat flag is touched.
            if (isFromUnlockBridge) {//门锁网关
                BCLLog.i(TAG, "checkLoginState end isFromUnlockBridge = true");
                mView.goToBefore();
                return;
            }

            // With isVerifyBindWechat set, bindThirdAuth runs instead of the main view and the
            // wechat flag is left as it was.
            if (isVerifyBindWechat) {
                mView.bindThirdAuth();
            } else {
                TDLocalSandboxManage.getInstance("user_login").put("last_login_is_wechat", false);
                mView.goToMainView();
            }
        } else {//T登录成功但阿里登录失败，检查网络后提示
            // Reached with T at 0 while Ali failed and is required; the logout started above runs
            // alongside this network check.
            BCLLog.i(TAG, "checkLoginState->isNetWorkOnLineAsync");
            TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                @Override
                public void isAvailable(boolean available) {
                    BCLLog.i(TAG, "checkLoginState->isNetWorkOnLineAsync isAvailable result:" + available);
                    if (mView == null) {
                        return;
                    }
                    //检查网络是否可用，网络不可用提示联网失败的提示，
                    mView.hiddenProgressDialog();
                    String msg;
                    // The suffix names the failed side: Ali failed and DNK not "0" gives "(A&D)",
                    // Ali at 0 with DNK not "0" gives "(D)", anything else "(A)"; for example Ali
                    // -1 with DNK "0" shows the failure text followed by "(A)".
                    if (result != 0 && !TextUtils.equals(dnkResult, "0")) {
                        msg = "(A&D)";
                    } else if (result == 0 && !TextUtils.equals(dnkResult, "0")) {
                        msg = "(D)";
                    } else {
                        msg = "(A)";
                    }
                    // Without network only the no-network toast is shown and no log is uploaded.
                    if (!available) {
                        BCLLog.i(TAG, "checkLoginState->isNetWorkOnLineAsync isAvailable exception:available=" + available);
                        String toast = BCLStringUtils.getString(R.string.um_login_failed_by_no_network);
                        mView.showToast(toast);
                        BCLLog.a(toast);
                        return;
                    }

                    // ERROR_ALI_SYSTEM_TIME still opens the main view, passing false, instead of
                    // showing an error.
                    if (result == ErrorCode.ERROR_ALI_SYSTEM_TIME) {
                        BCLLog.i(TAG, "checkLoginState->isNetWorkOnLineAsync isAvailable exception:finalLoginAliState=" + result);
                        TDLocalSandboxManage.getInstance("user_login").put("last_login_is_wechat", false);
                        mView.goToMainView(false);
                        return;
                    }
                    String error = BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), msg);
                    mView.showToast(error);
                    BCLLog.a(error);
                    uploadActionLog(error);
                }
            });
        }
        BCLLog.i(TAG, "checkLoginState end");
    }

    /**
     * 登录失败，退出登录
     */
    private void loginFailAndLogout() {
        // Marks the stored login as ended after a failed login. Unlike afterLoginOut it reloads
        // the stored user, keeps the password of a visitor account, clears the display name and
        // also clears the window style.
        BCLLog.i(TAG, "loginFailAndLogout start");
        if (mContext == null) {
            BCLLog.i(TAG, "loginFailAndLogout end mContext is null");
            BCLLog.e("mContext == null");
            return;
        }
        if (mView == null) {
            BCLLog.i(TAG, "loginFailAndLogout end mView is null");
            BCLLog.e("mView == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (user != null) {
            if (!LoginUtils.isVisitor(user)) {
                user.setPassword("");
            }
            //老账号密码的AESKey和Pwd置空，防止异常
            user.setTuyaKey("");
            user.setTuyaPwd("");
            user.setUserName("");
            user.setLogout(true);
            user.setTDLogin(false);
        }
        // Devices pending a P2P bind are cleared, as logout also does on success.
        P2pBindAliProvider searchP2pBindAliService = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
        if (searchP2pBindAliService != null) {
            searchP2pBindAliService.clearBindAndFailDevices();
        }
        WindowStyleProvider windowStyleService = (WindowStyleProvider) ARouter.getInstance().build("/garsavia/service/WindowStyleServiceImpl").navigation();
        if (windowStyleService != null) {
            windowStyleService.clearWindowStyle();
        }
        LoginUtils.saveUserInfo(mContext, user);
        BCLLog.i(TAG, "loginFailAndLogout end");
    }

    /**
     * 解析阿里登录结果
     *
     * @return -1 未知错误
     */
    private int analysisLoginALi(String aliResult) {
        // Returns the Ali result as an integer: "0" gives 0 and saves the account, "-11" gives
        // -11, while null, "" or "abc" give -1.
        BCLLog.i(TAG, "analysisLoginALi start params: aliResult=" + (aliResult == null ? "" : aliResult));
        if (aliResult != null) {
            BCLLog.a("Alibaba data analysis " + aliResult);
            try {
                int result = Integer.parseInt(aliResult);
                if (result == 0) {
                    // Starts from the stored user, or a new one, and overwrites only the login
                    // fields.
                    User user = LoginUtils.getUserInfo(mContext);
                    if (user == null) {
                        user = new User();
                    }
                    // The phone number or the email is filled and the other cleared, so the stored
                    // user holds one login form at a time; the country code comes from the current
                    // area.
                    if (CheckInput.checkPhoneNum(username)) {//手机号码
                        user.setPhoneNum(username);
                        user.setEmail("");
                        user.setCountryCode(AreaUtil.getCountryCode(mContext));
                    } else {
                        user.setEmail(username);
                        user.setPhoneNum("");
                    }
                    // An existing display name is kept; only an empty one is replaced with the
                    // login name.
                    if (user.getUserName() == null || "".equals(user.getUserName())) {
                        user.setUserName(username);
                    }
                    user.setPassword(password);
                    LoginUtils.saveUserInfo(mContext, user);//保存阿里登录信息
                    // A successful Ali password login turns the gesture lock off.
                    CommonUtil.setGestureLock(mContext, false);

                }
                return result;
            } catch (NumberFormatException e) {
                BCLLog.i(TAG, "analysisLoginALi excaption:" + e.getMessage());
                e.printStackTrace();
            }
        }
        BCLLog.i(TAG, "analysisLoginALi end result:-1");
        return -1;
    }

    /**
     * 解析T登录结果
     */
    private int analysisLoginTD(String buf, int loginAliState, String dnkResult) {
        // Turns the T reply into a result code and shows the matching message; ret 0 with content
        // saves a new User and returns 0. Checks run in order: T -11, T temporary lock, the three
        // Ali error states, other non-zero T values, then success, so an Ali error is reported
        // even when T returned 0, and no user is saved then.
        BCLLog.i(TAG, "analysisLoginTD start params: tdResult=" + buf + ", loginAliState=" + loginAliState + ", dnkResult=" + dnkResult);
        BCLLog.a("Verify whether you have logged in to T");
        // With no view the reply is not read and -1 is returned.
        if (mView == null) {
            BCLLog.i(TAG, "analysisLoginTD end mView is null");
            return -1;
        }
        org.json.JSONObject jsonObject;
        try {
            jsonObject = new org.json.JSONObject(buf);
            // A missing ret reads as -1 and is handled as a failure.
            int ret = jsonObject.optInt("ret", -1);

            BCLLog.i(TAG, "analysisLoginTD ret=" + ret);
            if (ret == -11) {//账号不存在
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                return -11;
            } else if (ret == ErrorCode.TD_ERROR_USER_LOCKED_TEMP) {//账号临时锁定
                // The lock length comes from content.lockDuration, 0 when content is missing, and
                // is formatted into the locked message.
                org.json.JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                int time;
                if (jsonObject2 != null) {
                    time = jsonObject2.optInt("lockDuration");
                } else {
                    time = 0;
                }
                mView.showToast(String.format(BCLStringUtils.getString(R.string.um_login_error_user_locked), time));
                BCLLog.a(String.format(BCLStringUtils.getString(R.string.um_login_error_user_locked), time));
                return ErrorCode.TD_ERROR_USER_LOCKED_TEMP;
            } else if (loginAliState == ErrorCode.ERROR_ALI_PASSWORD) {//密码错误
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                return ErrorCode.ERROR_ALI_PASSWORD;
            } else if (loginAliState == ErrorCode.ERROR_ALI_LOCK) {//账号锁定
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                BCLLog.a(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                return ErrorCode.ERROR_ALI_LOCK;
            } else if (loginAliState == ErrorCode.ERROR_ALI_SYSTEM_TIME) {//时间过期错误
                mView.showToast(BCLStringUtils.getString(R.string.um_login_ali_timeExpired));
                BCLLog.a(BCLStringUtils.getString(R.string.um_login_ali_timeExpired));
                uploadActionLog("Login fail");
                return ErrorCode.ERROR_ALI_SYSTEM_TIME;
            } else if (ret != 0) {
                // -12, -16, -15 and -13 map to their own messages; -37 prefers the text the server
                // sends in content.
                if (ret == -12) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_password));
                } else if (ret == -16) {//无权限
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                } else if (ret == -15) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_register_code_null));
                } else if (ret == -13) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
                    BCLLog.a(BCLStringUtils.getString(R.string.um_login_error_user_again));
                } else if (ret == -37) {
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        BCLLog.a(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        mView.showToast(content);
                        BCLLog.a(content);
                    }
                } else if (ret == -14) {//跳转至验证界面
                    // For -14 a one-second timer on the main thread hides the dialog, ends the
                    // session, and then opens the verification screen with the stored username,
                    // the plain password and the device details. The method returns -14 at once
                    // without waiting for it.
                    Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                        @Override
                        public void run() throws Exception {
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                            }
                            BCLLog.i(TAG, "analysisLoginTD->logout start");
                            logout(new TDLogoutCallback() {//退出登录
                                @Override
                                public void onLogoutSuccess() {
                                    BCLLog.i(TAG, "analysisLoginTD->logout onLogoutSuccess");
                                    BCLLog.a("Jump to the page of obtaining verification code and enter the parameter  u=" + username + " userDevice=" + userDevice);
                                    if (mView != null) {
                                        mView.goToVertifyView(username, password, userDevice);
                                    }
                                }

                                @Override
                                public void onLogoutFailed(int code, String msg) {
                                    BCLLog.i(TAG, "analysisLoginTD->logout onLogoutFailed result:var1=" + code + ",var2=" + msg);
                                    BCLLog.e("Login failed");
                                    BCLLog.a("Login failed  var1=" + code + " var2" + msg);
                                    if (mView != null) {
                                        mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                                    }
                                }
                            });
                        }
                    }).subscribe();
                } else {
                    // Any other failure first checks the network: without it the no-network
                    // message is shown, otherwise the failure text with a suffix naming the failed
                    // sides.
                    BCLLog.i(TAG, "analysisLoginTD->isNetWorkOnLineAsync start");
                    TDDataSDK.getInstance().isNetWorkOnLineAsync(new TDDataSDKLisenter.NetWorkAvailableListener() {
                        @Override
                        public void isAvailable(boolean available) {
                            BCLLog.i(TAG, "analysisLoginTD->isNetWorkOnLineAsync isAvailable result=" + available);
                            if (mView == null) {
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!available) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_login_failed_by_no_network));
                                BCLLog.a(BCLStringUtils.getString(R.string.um_login_failed_by_no_network));
                            } else {
                                String msg;
                                // Suffix by Ali state and DNK answer: Ali failed and DNK not "0"
                                // gives "(A&T&D)", Ali at 0 and DNK not "0" gives "(T&D)", Ali
                                // failed and DNK "0" gives "(A&T)", otherwise "(T)"; Ali 0 with
                                // DNK "-1" thus shows "(T&D)".
                                if (loginAliState != 0 && !TextUtils.equals(dnkResult, "0")) {
                                    msg = "(A&T&D)";
                                } else if (loginAliState == 0 && !TextUtils.equals(dnkResult, "0")) {
                                    msg = "(T&D)";
                                } else if (loginAliState != 0 && TextUtils.equals(dnkResult, "0")) {
                                    msg = "(A&T)";
                                } else {
                                    msg = "(T)";
                                }
                                mView.showToast(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), msg));
                                BCLLog.a(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), msg));
                                // The message is URL-encoded with the one-argument
                                // URLEncoder.encode before it is uploaded.
                                uploadActionLog(URLEncoder.encode(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), msg)));
                            }
                        }
                    });
                }
                BCLLog.i(TAG, "analysisLoginTD end result:" + ret);
                return ret;
            } else {
                org.json.JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                // A successful ret without content is still a failure and returns -1.
                if (jsonObject2 == null) {
                    BCLLog.i(TAG, "analysisLoginTD data is null");
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    mView.hiddenProgressDialog();
                    uploadActionLog("Login failed");
                    BCLLog.i(TAG, "analysisLoginTD end result:-1");
                    return -1;
                } else {
                    String sId = jsonObject2.optString("SId");
                    String email = jsonObject2.optString("email");
                    String loginId = jsonObject2.optString("loginId");
                    String phoneNum = jsonObject2.optString("phoneNum");
                    String SCaption = jsonObject2.optString("SCaption");
                    String phoneLocationCode = jsonObject2.optString("phoneLocationCode");
                    int aliPlatformEnable = jsonObject2.optInt("aliPlatformEnable");
                    String srcRegionId = jsonObject2.optString("srcRegionId");
                    String dstRegionId = jsonObject2.optString("dstRegionId");
                    String tuyaKey = jsonObject2.optString("tuyaKey");
                    String tuyaPwd = jsonObject2.optString("tuyaPwd");

                    // A new User is built from the reply and replaces any stored one, including
                    // what analysisLoginALi saved; the password is the plain one from this
                    // attempt, and the wechat fields come from key, bindWechatTime, bindWechat and
                    // pwd.
                    User user = new User();
                    user.setEmail(email);
                    user.setLoginId(loginId);
                    user.setPhoneNum(phoneNum);
                    user.setCountryCode(phoneLocationCode == null ? "" : phoneLocationCode);
                    user.setStrId(sId);
                    user.setUserName(SCaption);
                    user.setPassword(password);
                    user.setLogout(false);
                    user.setTDLogin(true);
                    user.setAliPlatformEnable(aliPlatformEnable);
                    user.setSrcRegionId(srcRegionId);
                    user.setDstRegionId(dstRegionId);

                    String key = jsonObject2.optString("key");
                    String bindWechatTime = jsonObject2.optString("bindWechatTime");
                    int bindWechat = jsonObject2.optInt("bindWechat");
                    String aesPwd = jsonObject2.optString("pwd");
                    user.setWeChatKey(key);
                    user.setBindWechatTime(bindWechatTime);
                    user.setisAlreadyBindWechat(bindWechat);
                    user.setAESPwd(aesPwd);

                    user.setTuyaKey(tuyaKey);
                    user.setTuyaPwd(tuyaPwd);

                    // Saved before returning 0; the gesture lock is switched off as after an Ali
                    // login.
                    LoginUtils.saveUserInfo(mContext, user);
                    //保存T登录信息
                    CommonUtil.setGestureLock(mContext, false);
                    BCLLog.a("User information Success");
                    BCLLog.i(TAG, "analysisLoginTD end result:" + ret);
                    return ret;
                }
            }
        } catch (JSONException e) {
            // Unparsable T JSON returns -1 after the generic toast, and checkLoginState then logs
            // out because -1 is neither 0 nor -14.
            BCLLog.i(TAG, "analysisLoginTD exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            BCLLog.a("Login failed " + e.getMessage());
            mView.hiddenProgressDialog();
            uploadActionLog("Login failed");
            BCLLog.i(TAG, "analysisLoginTD end result:-1");
            return -1;
        }
    }

    /**
     * 退出登录并删除账户数据
     */
    public void logout(TDLogoutCallback listener) {
        // Ends the session on the server and, on success, clears the local login. A null listener
        // returns before anything is sent, so every caller must pass one.
        BCLLog.i(TAG, "logout start params: tdLogoutCallback=" + listener);
        if (listener == null) {
            BCLLog.i(TAG, "logout end tdLogoutCallback is null");
            BCLLog.e("tdLogoutCallback == null");
            return;
        }
        BCLLog.i(TAG, "logout->logOutUser start params: deviceUUID=" + SystemUtil.getIMEINormale(mContext) + ","
                + "userId=" + LoginUtils.getUserId(user));
        // The server is told the device id and the id of the user held in the field, which
        // initData or onClicklogin loaded.
        UserManager.getInstance().logOutUser(SystemUtil.getIMEINormale(mContext), LoginUtils.getUserId(user), new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                BCLLog.i(TAG, "logout->logOutUser onLogoutSuccess");
                // On success, pending P2P bind devices are cleared and afterLoginOut rewrites the
                // stored user before the listener runs, so the listener sees the cleared state; on
                // failure only the listener is told.
                P2pBindAliProvider searchP2pBindAliService = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (searchP2pBindAliService != null) {
                    searchP2pBindAliService.clearBindAndFailDevices();
                }
                afterLoginOut();
                if (listener != null) {
                    listener.onLogoutSuccess();//退出成功
                }
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
                BCLLog.i(TAG, "logout->logOutUser onLogoutFailed result:var1=" + code + ",var2=" + msg);
                BCLLog.e("Logout failed");
                if (listener != null) {
                    listener.onLogoutFailed(code, msg);//退出失败
                }
            }
        });
        BCLLog.i(TAG, "logout end");
    }

    /**
     * 退出登录后的回调操作
     */
    private void afterLoginOut() {
        // Works on the field user loaded earlier and returns unchanged when none was loaded. It
        // clears the password for every account type, visitors included, and keeps the display
        // name.
        BCLLog.i(TAG, "afterLoginOut start");
        if (user == null) {
            BCLLog.i(TAG, "afterLoginOut end user is null");
            return;
        }
        user.setPassword("");
        //老账号密码的AESKey和Pwd置空，防止异常
        user.setTuyaKey("");
        user.setTuyaPwd("");
        user.setLogout(true);
        user.setTDLogin(false);
        LoginUtils.saveUserInfo(mContext, user);
        BCLLog.i(TAG, "afterLoginOut end");
    }


    /**
     * 获取当前手机设备信息对象
     */
    private UserDevice getMineUserDevice() {
        // Builds a new UserDevice on every call and also stores it in the field; empty system
        // values are skipped, leaving those UserDevice fields at their defaults.
        userDevice = new UserDevice();
        String phoneUUID = SystemUtil.getIMEINormale(mContext);
        String phoneName = SystemUtil.getDeviceCaption();
        String phoneModel = SystemUtil.getSystemModel();
        String phoneSysVersion = SystemUtil.getSystemVersion();
        String phoneAppVersion = com.mobile.commonlibrary.common.utils.AppUtils.getVersionName(mContext);
        if (!TextUtils.isEmpty(phoneUUID)) {
            userDevice.setPhoneUUID(phoneUUID);
        }

        if (!TextUtils.isEmpty(phoneName)) {
            userDevice.setPhoneName(phoneName);
        }

        if (!TextUtils.isEmpty(phoneModel)) {
            userDevice.setPhoneModel(phoneModel);
        }

        if (!TextUtils.isEmpty(phoneSysVersion)) {
            userDevice.setPhoneSysVersion(phoneSysVersion);
        }

        if (!TextUtils.isEmpty(phoneAppVersion)) {
            userDevice.setPhoneAppVersion(phoneAppVersion);
        }
        return userDevice;
    }

    /**
     * 检测手机号码或邮箱
     *
     * @param account
     * @param loginModel
     */
    private boolean checkPhoneNumOrEmail(String account, int loginModel) {
        // Returns false without a message when the context or view is gone.
        // AppMacro.isCheckPhoneType decides from the login type whether the account must be a
        // phone number or an email, and both errors go through showPhoneNumMessage.
        if (mContext != null && mView != null) {
            if (AppMacro.isCheckPhoneType(mContext, loginModel)) {//是否检测手机号码
                if (CheckInput.checkPhoneNum(account)) {
                    return true;
                } else {
                    mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_error_phone_error));
                    return false;
                }
            } else {//检测邮箱
                if (CheckInput.isEmail(account)) {
                    return true;
                } else {
                    mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_email_error));
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * 注册阿里账号
     */
    private void registerAliAccount(String tdResult, int loginAliState, String dnkResult, boolean isFromUnlockBridge) {
        // Registers an Ali account for the credentials of the current attempt and, when that
        // succeeds, ends the session and logs in again; any other outcome falls back to
        // checkLoginState with the original results.
        BCLLog.i(TAG, "registerAliAccount start params: tdResult=" + tdResult + ", loginAliState=" + loginAliState + ", isFromUnlockBridge=" + isFromUnlockBridge);
        final AreaConfig currentArea = AreaUtil.getAreaConfig(mContext);
        if (currentArea != null && currentArea.getRealDomain() != null) {
            // AppMacro.WEB_SERVICE_URL is static, so this change also applies to any other code
            // that reads it; without a real domain the P2P default is used.
            AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + currentArea.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
        } else {
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
        }
        final String requestURL = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/register/registerAliUser";
        // The plain password field is hashed with MD5 before it is sent.
        final String registerPwdMD5 = MD5Utils.stringToMD5(password);

        // This rewrites the username field, which the relogin after registration then uses.
        if (CheckInput.checkPhoneNum(username)) {
            username = AppMacro.replaceVNPhone(countryCode, username);
        }
        // With no area config it returns here and this login attempt goes no further.
        if (currentArea == null) {
            BCLLog.i(TAG, "registerAliAccount end areaConfig is null");
            return;
        }
        BCLLog.i(TAG, "registerAliAccount->registerAliUser start params:url=" + requestURL + ",username=" + username
                + ",areacode=" + currentArea.getRealCode() + ",phoneLocationCode=" + countryCode);
        iLoginModel.registerAliUser(requestURL, username, registerPwdMD5, currentArea.getRealCode(), countryCode, new NetCallback<org.json.JSONObject>() {
            @Override
            public void onSuccessed(org.json.JSONObject result) {
                BCLLog.i(TAG, "registerAliAccount->registerAliUser onSuccessed result:" + result);
                if (result == null) {
                    checkLoginState(tdResult, loginAliState, dnkResult, isFromUnlockBridge);//检测登录状态
                } else {
                    int ret = result.optInt("ret");
                    // The relogin through loginALIAndTD does not reset mAliRegisterRetryCount, so
                    // analysisLogin still stops registering after three attempts.
                    if (ret == 0) {//如果注册阿里账号成功，重新登陆一次，
                        BCLLog.i(TAG, "registerAliAccount->logout onSuccessed start");
                        logout(new TDLogoutCallback() {//退出登录
                            @Override
                            public void onLogoutSuccess() {
                                BCLLog.i(TAG, "registerAliAccount->logout onLogoutSuccess");
                                loginALIAndTD(isFromUnlockBridge, countryCode, username, password);//登录
                            }

                            @Override
                            public void onLogoutFailed(int code, String msg) {
                                BCLLog.i(TAG, "registerAliAccount->logout onLogoutFailed result:var1=" + code + ",var2=" + msg);
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                                    mView.hiddenProgressDialog();
                                }
                                uploadActionLog("Login failed");
                            }
                        });
                    } else {
                        checkLoginState(tdResult, loginAliState, dnkResult, isFromUnlockBridge);//检测登录状态
                    }
                }
            }

            @Override
            public void onFailed(String result) {
                // A failed request is treated like a failed registration and goes on to the state
                // check.
                BCLLog.i(TAG, "registerAliAccount->logout onFailed result:=" + result);
                BCLLog.a("Alibaba registered onFailed callback msg:" + result);
                checkLoginState(tdResult, loginAliState, dnkResult, isFromUnlockBridge);//检测登录状态
            }
        });
        BCLLog.i(TAG, "registerAliAccount end");
    }

    /**
     * 上传用户的操作日志
     */
    public void uploadActionLog(String result) {
        // Uploads an auth action log tagged with the username field, which is null until
        // loginALIAndTD has stored one.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        BCLLog.a("Login===================Login ended==================");
        TDLogManager.getInstance().uploadAuthActionLog(mContext, false, result, username,
                2, AppMacro.OPERATION_LOG_TITLE);
    }

    @Override
    public void onDetach() {
        // After this, callbacks that check mView or mContext stop quietly, and isViewAttach
        // returns false.
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Decrypts a saved account's password and fills both fields on the view; a decryption error or
     * an empty result leaves the view untouched.
     */
    public void autoFillAccountPassword(LoginAccount loginAccountModel) {
        if (loginAccountModel == null) {
            BCLLog.e("autoFillAccountPassword:" + "account == null");
            return;
        }
        String encryptPassword = loginAccountModel.getPassword();
        String decryptPassword = "";
        try {
            // The one-argument AESUtil.decrypt is used here, unlike the key-based calls elsewhere
            // in this class.
            decryptPassword = AESUtil.decrypt(encryptPassword);
        } catch (Exception e) {
            BCLLog.e("autoFillAccountPassword:" + e.getMessage());
        }
        if (TextUtils.isEmpty(decryptPassword)) {
            BCLLog.e("autoFillAccountPassword:" + "decrypt_failed");
            return;
        }
        if (mView != null) {
            mView.fillAccountPassword(loginAccountModel.getAccount(), decryptPassword);
        }
    }
}
