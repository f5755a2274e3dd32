/*
 * Runs a two-stage user login for the UserProvider interface. loginPT reads the stored user, area
 * config and device details, then normalizes the username. It then chains two asynchronous RxJava
 * steps: first an account login through TDDataSDK, then a login through a DNKDeviceProvider found
 * via ARouter, using an id and key taken from the first response. The two results are merged into
 * one JSON string and handed to the LoginListener on the Android main thread. mContext is set only
 * by init and is read by loginPT, getMineUserDevice, goToVertifyView and reSetCountry, so init is
 * expected to run before them.
 */
package com.brirevio.login.view;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.brirevio.login.bean.UserDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class UMUserLoginService implements UserProvider {
    /**
     * Context stored by init; used to read user info and area config, to collect device details
     * and to start navigation.
     */
    private Context mContext;

    @Override
    public void loginPT(final String inputUserName, final String password, final LoginListener loginListener) {
        // Only the username is logged here, never the password.
        BCLLog.i("login", "loginPT start params:username" + "=" + inputUserName);

        // loginListener不能为空
        if (loginListener == null) {
            // With no listener there is no way to report a result, so no request is started.
            BCLLog.i("login", "loginPT loginListener is null");
            BCLLog.e("loginListener == null");
            return;
        }

        // 用户信息不能为空
        User user = LoginUtils.getUserInfo(mContext);
        // The stored user is required because the username, country code and the stored tuya
        // credentials all come from it.
        if (user == null) {
            BCLLog.i("login", "loginPT user is null");
            loginListener.onFailed("user == null");
            return;
        }

        // 用户名必须存在
        String username = AppMacro.getUserName(mContext, user);
        // Visitor accounts log in with their email instead of the name AppMacro derives.
        if(LoginUtils.isVisitor(user)){
            username = user.getEmail();
        }
        if (TextUtils.isEmpty(username)) {
            BCLLog.i("login", "loginPT username is null");
            loginListener.onFailed("");
            return;
        }

        // 获取用户名转码
        try {
            username = URLEncoder.encode(username, "utf-8");
            if (username.contains("%40")) {//"@"不转码
                username = username.replace("%40", "@");
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch only guards the
            // checked exception.
            BCLLog.i("login", "loginPT encode username error:" + e.getMessage());
            e.printStackTrace();
            BCLLog.e("URLEncoder wrong");
            // 获取用户名失败
            loginListener.onFailed("");
            return;
        }

        // 区域配置信息不能为空
        final AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            BCLLog.i("login", "loginPT areaConfig is null");
            loginListener.onFailed("");
            return;
        }

        // 获取手机设备信息
        UserDevice userDevice = getMineUserDevice();
        if (userDevice == null) {
            // 获取手机设备信息失败
            loginListener.onFailed("");
            return;
        }
        // 手机号按国家代码处理
        String migrateName ;
        // Names that pass the phone check are rewritten by AppMacro.replaceVNPhone using the
        // user's country code; other names pass unchanged. The result is used both to look up the
        // migrate user and as the login name.
        if(CheckInput.checkPhoneNum(username)) {
            migrateName = AppMacro.replaceVNPhone(user.getCountryCode(), username);
        } else {
            migrateName = username;
        }

        // 阿里-探迪二合一登录
        final MigrateUser curMigrateUser = LoginUtils.getCurMigrateUser(migrateName);
        boolean isMigrating = LoginUtils.getIsMigrating();
        boolean loginRefreshToken = false;
        int loginType = SysConfigUtil.getLoginType();
        // Token refresh is requested only when the configured login type is 1 and no migration is
        // in progress.
        if(loginType == 1 && !isMigrating) {
            LoginUtils.saveIsMigrating(false);
            loginRefreshToken = true;
        }
        // The login type sent to the SDK below is always LOGIN_TYPE_ACTIVE, separate from the
        // configured type read above.
        BCLLog.i("login", "loginPT-> userLogin start isRefreshToken：" + loginRefreshToken);
        BCLLog.i("userLogin", "******UMUserLoginService******TDDataSDK.getInstance().userLogin******Fingerprints or gestures login******");
        // Single-element arrays let the anonymous flatMap function below overwrite the credentials
        // with values from the server response while the references stay final.
        final String[] tuyaKey = {user.getTuyaKey()};
        final String[] tuyaPwd = {user.getTuyaPwd()};
        DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        // When the device provider supports tuya but either stored credential is empty, a full
        // login is forced instead of a token refresh. The response content may then supply tuyaKey
        // and tuyaPwd.
        if(dnkDeviceProvider != null && dnkDeviceProvider.isSupportTuya() && (TextUtils.isEmpty(tuyaKey[0]) || TextUtils.isEmpty(tuyaPwd[0]))) {
            loginRefreshToken = false;
        }
        // 请求用户登录信息
        loginAliAndTDProUser(migrateName, curMigrateUser, password,
                AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), userDevice.getPhoneUUID(),
                userDevice.getPhoneName(),userDevice.getPhoneModel(), userDevice.getPhoneSysVersion(),
                userDevice.getPhoneAppVersion(), userDevice.getPhoneType(),
                areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), user.getCountryCode(),
                TDEasySDK.getInstance().isInitAli(), loginRefreshToken, UserLoginTypeEnum.LOGIN_TYPE_ACTIVE.getValue())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final String loginAliAndProResult) throws Exception {
                        // The SDK result must be JSON whose "tdResult" field holds another JSON
                        // string. If that field is missing or unparsable, the JSONException ends
                        // the chain in onError.
                        JSONObject jsonObject = new JSONObject(loginAliAndProResult);
                        JSONObject tdJsonObject = new JSONObject(jsonObject.optString("tdResult"));
                        // ret defaults to -1, and only 0 counts as success. On any other value sId
                        // stays empty, and the second login then reports "-1".
                        int ret = tdJsonObject.optInt("ret", -1);
                        String sId = "";
                        if (ret == 0) {
                            // 数据解析
                            JSONObject contentObj = tdJsonObject.optJSONObject("content");
                            if (contentObj != null) {
                                // sId is chosen in this order: the response's SId, then the
                                // captured user's StrId, then the StrId of the stored user read
                                // again below.
                                sId = contentObj.optString("SId");
                                if (TextUtils.isEmpty(sId)) {
                                    if (user != null) {
                                        sId = user.getStrId();
                                    }
                                }
                                // Non-empty credentials from the response replace the stored ones;
                                // empty ones leave the stored values in place.
                                String tuyaKeyRes = contentObj.optString("tuyaKey");
                                if(!TextUtils.isEmpty(tuyaKeyRes)){
                                    tuyaKey[0] = tuyaKeyRes;
                                }
                                String tuyaPwdRes = contentObj.optString("tuyaPwd");
                                if(!TextUtils.isEmpty(tuyaPwdRes)){
                                    tuyaPwd[0] = tuyaPwdRes;
                                }
                            }
                            if (TextUtils.isEmpty(sId)) {
                                User user1 = LoginUtils.getUserInfo(mContext);
                                if (user1 != null && !TextUtils.isEmpty(user1.getStrId())) {
                                    sId = user1.getStrId();
                                }
                            }
                        }

                        String countryCode = "";
                        if (user != null) {
                            // The country code passed on is the area config's real code, not the
                            // user's own country code.
                            countryCode = areaConfig.getRealCode();
                        }

                        String key = "";
                        try {
                            // The key is decrypted from tuyaKey using tuyaPwd. If decryption
                            // throws, key stays empty, and loginDNKUser then emits "-1" because
                            // the password is empty.
                            key = AESUtil.decrypt(tuyaKey[0], tuyaPwd[0]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // 连接到涂鸦服务器
                        return loginDNKUser(sId, key, countryCode).map(new Function<String, String>() {
                            @Override
                            public String apply(String dnkLoginContent) throws Exception {
                                // The second login's string is attached to the first response. An
                                // empty or unparsable first response gives "", which onNext
                                // reports as failure.
                                if (TextUtils.isEmpty(loginAliAndProResult)) {
                                    return "";
                                }
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(loginAliAndProResult);
                                } catch (JSONException e) {
                                    return "";
                                }
                                // For example {"tdResult":"..."} becomes
                                // {"tdResult":"...","dnkResult":"0"}. A failed second login does
                                // not fail the chain, so the caller must inspect dnkResult itself.
                                jsonObject.put("dnkResult", dnkLoginContent);
                                return jsonObject.toString();
                            }
                        });
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            // The Disposable is not kept, so this class cannot cancel a login once it has started.
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String loginInfo) {
                // 结果为空视为登录失败
                if (TextUtils.isEmpty(loginInfo)) {
                    if(loginListener != null){
                        loginListener.onFailed("");
                    }
                } else {
                    if(loginListener != null) {
                        loginListener.onSuccess(loginInfo);
                    }
                    BCLLog.i("login", "loginPT-> userLogin onSuccess");
                }

            }

            @Override
            public void onError(Throwable e) {
                // 失败结果返回给调用方
                if(loginListener != null) {
                    // The message normally comes from the Throwable built in the SDK's onFailed
                    // callback, or from a JSON parse error.
                    if (e != null) {
                        loginListener.onFailed(e != null ? e.getMessage() : "");
                        BCLLog.i("login", "loginPT-> userLogin failed result:" + e.getMessage());
                    } else {
                        loginListener.onFailed("");
                    }
                }
            }

            @Override
            public void onComplete() {

            }

        });

        // Logged right after subscribing, before either asynchronous login has finished.
        BCLLog.i("login", "loginPT end");
    }

    /**
     * 探迪、阿里云登录
     *
     * @param userName       用户名
     * @param mCurMigrateUser 迁移用户信息
     * @param pwd            密码
     * @param language       语言类型
     * @param platform       软件类型
     * @param uuid           telephone uuid
     * @param pName          telephone name
     * @param pModel         telephone model
     * @param pSysVersion    telephone 系统版本
     * @param pAppVersion    telephone app 版本
     * @param pType          telephone 类型
     * @param realCode       区域代码
     * @param domainPrefix   国家缩写
     * @param countryCode    国家代码
     * @param isInitAli      阿里是否初始化完成
     * @param isRefreshToken 是否需要刷新token
     * @param loginType      登录类型
     */
    private Observable<String> loginAliAndTDProUser(final String userName, final MigrateUser mCurMigrateUser, final String pwd, final int language, final int platform,
                                                    final String uuid, final String pName, final String pModel, final String pSysVersion, final String pAppVersion, final int pType,
                                                    final String realCode, final String domainPrefix, final String countryCode, boolean isInitAli, final boolean isRefreshToken, final int loginType) {
        // Each subscription starts one SDK userLogin call. Success emits the raw result once and
        // completes; failure becomes an error carrying the SDK's message text.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                TDDataSDK.getInstance().userLogin(userName, mCurMigrateUser, pwd, language, platform, uuid, pName, pModel, pSysVersion, pAppVersion, pType, realCode, domainPrefix, countryCode, isInitAli, isRefreshToken, loginType,
                        new TDDataSDKLisenter.loginListener() {
                            @Override
                            public void onSuccess(String result) {
                                if (emitter != null) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailed(String result) {
                                if (emitter != null) {
                                    emitter.onError(new Throwable(result));
                                }
                            }

                            @Override
                            public void migrateUserChange(MigrateUser user) {
                                // Migration details the SDK reports during login are saved through
                                // LoginUtils.
                                if (user != null){
                                    // 保存迁移用户信息
                                    LoginUtils.saveMigrateUser(user);
                                }
                            }

                            @Override
                            public void reSetCountry(MigrateUser migrateUser) {
                                // The SDK's region is reset from the migrate user's destination
                                // area code and abbreviation, or else from the current area
                                // config. If neither is available, the country is left unchanged.
                                TDCountry country = null;
                                if(migrateUser != null){
                                    country = new TDCountry();
                                    country.areaName = "";
                                    country.code = migrateUser.getDstAreaCode();
                                    country.domainAbbreviation = migrateUser.getDstAbbreviation();
                                } else {
                                    AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
                                    if (areaConfig != null) {
                                        country = new TDCountry();
                                        country.areaName = areaConfig.getAreaName();
                                        country.code = areaConfig.getCode();
                                        country.domainAbbreviation = areaConfig.getDomainAbbreviation();
                                    }
                                }
                                if(country != null){
                                    String code = country.code;
                                    String domainAbbreviation = country.domainAbbreviation;
                                    BCLLog.d(String.format("AliMigrate login migrateUserChange code:%s, domainAbbreviation:%s", code, domainAbbreviation));
                                    TDEasySDK.getInstance().setCountry(country, null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 涂鸦登录
     */
    public Observable<String> loginDNKUser(final String userName, final String password, final String countryCode) {
        // The password is not written to the log.
        BCLLog.i("login", "loginDNKUser start parameter userName" + "=" + userName
                + " countryCode=" + countryCode);

        // Each subscription emits one of: "0" when tuya is unsupported, already logged in or the
        // login succeeded; "-1" when the user name or password is empty; or the callback's error
        // text. If the provider lookup returns null while credentials are present, nothing is
        // emitted and the timeout below supplies "-1" after 15 seconds.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                // A null provider is not treated as "unsupported"; only a provider that reports no
                // tuya support short-circuits to "0".
                if(dnkDeviceProvider != null && !dnkDeviceProvider.isSupportTuya()) {
                    emitter.onNext("0");
                    emitter.onComplete();
                    return;
                }
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    emitter.onNext("-1");
                    emitter.onComplete();
                    return;
                }
                if (dnkDeviceProvider != null) {
                    if (dnkDeviceProvider.isLogin()) {
                        emitter.onNext("0");
                        emitter.onComplete();
                    } else {
                        // Login errors arrive as normal items rather than onError, so they neither
                        // trigger the retry below nor fail the outer chain.
                        dnkDeviceProvider.userLogin(countryCode, userName, password, new DNKLoginCallback() {
                            @Override
                            public void onSuccess() {
                                emitter.onNext("0");
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(String result) {
                                emitter.onNext(result);
                                emitter.onComplete();
                            }
                        });
                    }
                }
            }
        })
                .subscribeOn(Schedulers.computation())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> errorObservable) throws Exception {
                        // Each upstream error is paired with the next tick of a two-second
                        // interval, and the paired item makes retryWhen resubscribe. The returned
                        // timer is only that signal value and is never subscribed, so the spacing
                        // comes from the interval. Errors here can only come from exceptions
                        // thrown inside subscribe.
                        return errorObservable.zipWith(Observable.interval(2, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long aLong) throws Exception {
                                return Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .timeout(15, TimeUnit.SECONDS, new ObservableSource<String>() {
                    // The 15-second timeout covers retries too. When it fires, the chain switches
                    // to this source, which emits "-1" and completes, so a timeout never surfaces
                    // as an error.
                    @Override
                    public void subscribe(Observer<? super String> observer) {
                        BCLLog.a("[loginDNKUser]  onNext(-1)");
                        BCLLog.i("login", "loginDNKUser -> retryWhen failed result：login timeout");
                        BCLLog.e("[loginDNKUser]-login timeout");
                        observer.onNext("-1");
                        observer.onComplete();
                    }
                });
    }

    @Override
    public void goToVertifyView(String username, String password) {
        // Opens the verify screen with type 1, fromType 100, the given credentials and freshly
        // collected device info, navigating from mContext.
        ARouter.getInstance().build("/usermodule/userdevicemanager/UMUserVerifyActivity").withInt("type", 1).withString("username", username)
                .withString("password", password)
                .withSerializable("userDevice", getMineUserDevice())
                .withInt("fromType",100)
                .navigation(mContext);
    }

    /**
     * Always returns a new UserDevice. Each field is set only when its source value is non-empty,
     * so missing values keep UserDevice's defaults.
     */
    private UserDevice getMineUserDevice() {
        UserDevice userDevice = new UserDevice();
        /** 手机UUID */
        String imei = SystemUtil.getIMEINormale(mContext);
        /** 手机名称 */
        String phoneName = SystemUtil.getDeviceCaption();
        /** 手机型号 */
        String phoneModel = SystemUtil.getSystemModel();
        /** 系统版本 */
        String phoneSysVersion = SystemUtil.getSystemVersion();
        /** APP版本 */
        String phoneAppVersion = AppUtils.getVersionName(mContext);

        if (!TextUtils.isEmpty(imei)) {
            userDevice.setPhoneUUID(imei);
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

    @Override
    public void init(Context context) {
        // Stores the context that every other method here relies on.
        mContext = context;
    }
}
