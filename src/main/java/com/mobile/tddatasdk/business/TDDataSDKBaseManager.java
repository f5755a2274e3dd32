package com.mobile.tddatasdk.business;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLoginCallback;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDWebCallback;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Emitter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Base manager holding the server URLs and soft type. Most calls delegate to the
 * TDDataBusinessController and TDAPIClientBase singletons.
 */
public abstract class TDDataSDKBaseManager {
    private static final String CLOUD_UPGRADE_TYPE_PATH = "/api/v2/upgradeType";
    protected String webServerPath;
    protected String webServerUrl;
    private String cloudUpgradeServerUrl;
    protected int softType;

    private SimpleDateFormat mSimpleDateFormat;

    private List<String> curUnBindShareList;
    private List<String> lastUnBindShareList;
    private List<String> curDealShareList;
    private List<String> lastDealShareList;
    private List<TDHardPlayFile> hardPlayFiles;
    private int pageNo;

    private String REFRESH_TAG = "deviceListRefresh_synchronizedAndBind";
    public String DEFAULT_URL = "http://p2pdl.vendor.example:7000";
    private String productWebUrl = "";
    private String productWebToken = "";

    public void setWebServerUrl(String webServerUrl){
        this.webServerUrl=webServerUrl;
    }
    public String getWebServerUrl(){
        return webServerUrl;
    }
    public void setWebServerPath(String webServerPath){
        this.webServerPath=webServerPath;
    }
    public void setCloudUpgradeServerUrl(String cloudUpgradeServerUrl) {
        this.cloudUpgradeServerUrl=cloudUpgradeServerUrl;
    }

    private String alarmCenterWebServerUrl = "https://alarmcenter.vendor.example:443";

    /**
     * SDK初始化设置
     * @param appPath apk所在路径
     * @param rootPath 存放文件的跟路径
     * @param softType 厂商类型
     * @param appVersionName 应用版本名
     */
    public void initDataSDK(String appPath, String rootPath, String packageName, String appVersion, CertInfo certInfo, String uuid, int softType, String appVersionName){
        // softType is stored before the database is initialised, and the app version name is set
        // only after that.
        this.softType=softType;
        initDataSDK(appPath, rootPath);
        TDDataBusinessController.getInstance().setAppVersionName(appVersionName);
    }
    public void initDataSDK(String appPath, String rootPath){
        TDDataBusinessController.getInstance().initDB(appPath, rootPath);
    }


    public void setAlarmCenterWebServerUrl(String alarmCenterWebServerUrl) {
        this.alarmCenterWebServerUrl=alarmCenterWebServerUrl;
    }

    /**
     * 设置网络连接方式
     * @param iType 网络类型
     */
    public void setIpType(int iType) {
        TDDataBusinessController.getInstance().sdkSetIpType(iType);
    }

    /**
     * 设置区域编码
     * @param areaCode 区域编码
     */
    public void setAreaCode(int areaCode){
        TDDataBusinessController.getInstance().setAreaCode(areaCode);
    }

    public String getSipUserId()
    {
        return TDDataBusinessController.getInstance().getSipUserid();
    }

    /**
     * 停止异步任务
     * @param taskHandle 任务句柄
     */
    public void stopTask(long taskHandle)
    {
        TDDataBusinessController.getInstance().stopTaskEx(taskHandle);
    }

    public boolean isALiLogin(){
        return TDAPIClientBase.getInstance().isALiLogin();
    }

    private int SHARE_CHANNEL_LIMIT = 18;

    private final int SHARE_UN_BIND_LIMIT = 200;


    /**
     * 删除所有本地主机
     */
    private int deleteAllLocalHost() {
        return TDDataBusinessController.getInstance().deleteAllLocalHost();
    }

    private int deleteAllLocalAliHost() {
        return TDDataBusinessController.getInstance().deleteAllLocalAliHost();
    }

    private static final int VIEW_DEV_SORT_ADD_TIME = 0;
    private static final int VIEW_DEV_SORT_USE_COUNTS = 1;
    private static final int VIEW_DEV_SORT_DEV_NAME = 2;

    public void login(String userName, MigrateUser migrateUser, String password, int loginMode, int alarmMode, String lang, String phoneToken, String appVersion, String deviceModel, String uuid, int line, String account,String phone , String userId, boolean isAutoLogin, boolean hasAliAccount, int loginTime, TDDataSDKLisenter.loginListener loginLisenter) {
        if (loginLisenter == null) {
            return;
        }
        // Reports failure to any listener. A null listener returns without doing anything.
        loginLisenter.onFailed("no implement");
    }

    /**
     * Reports -1 to any non-null listener and loads nothing.
     */
    public void getProDeviceList(String flag,String alarmEntity, TDDataSDKLisenter.listener lisenter)
    {
        if(lisenter!=null){
            lisenter.onFailed(-1);
        }
    }

    /**
     * 阿里：登录相关接口集合
     * @param userName 用户名称
     * @param password 用户密码
     * @param countryCode 国家码、中国默认86
     * @param isNeedToAliLogin 是否需要登录阿里，true：登录阿里 false：不需要登录
     * @param isRefreshAliToken 是否需要刷新阿里token，true:刷新 false:不需要刷新
     *
     * @return 一个发射订阅类型，通过.subscribe()订阅返回结果，返回String
     *         返回 "0" 表示登录成功  返回 "-1" 表示登录失败 返回 "-11" 表示账号未注册，其他值为错误码
     */
    public Observable<String> loginAliUser(final String userName, final String password, String countryCode, final boolean isNeedToAliLogin, final boolean isRefreshAliToken) {
        BCLLog.i("login","loginAliUser start parameter phoneNum="+userName+" countryCode="+countryCode+" isLoginAli="+isNeedToAliLogin+" loginRefreshToken="+isRefreshAliToken);
        BCLLog.e("AliMigrate loginAliUser start parameter phoneNum="+userName+" countryCode="+countryCode+" isLoginAli="+isNeedToAliLogin+" loginRefreshToken="+isRefreshAliToken);
        String countryUser = "";
        // China (code 86) or an empty code uses the bare user name. Any other code is prefixed
        // with a hyphen, for example code "44" and name "7000123" give "44-7000123".
        if (TextUtils.isEmpty(countryCode) || countryCode.equals("86")) {
            countryUser =  userName;
        }else {
            countryUser =  countryCode + "-" + userName;
        }
        final String finalUserName = countryUser;
        // Every branch ends in exactly one onNext with a status string followed by onComplete, or
        // in onError, which the retryWhen below turns into another attempt. The emitter is handed
        // to async callbacks, so later emissions happen on whatever thread those callbacks use,
        // not on the computation scheduler.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {

                // When no Ali login is requested, the result is "0" at once, with no network
                // check.
                if (!isNeedToAliLogin) {
                    e.onNext("0");
                    BCLLog.i("login","loginAliUser success params: isLoginAli="+isNeedToAliLogin);
                    e.onComplete();
                } else {
                    // Already logged in: either refresh the token or fully log out and log in
                    // again. Not logged in: check the network, then log in.
                    if (TDAPIClientBase.getInstance().isALiLogin()) {

                        if (isRefreshAliToken) {
                            /**
                             *1、Token没过期则不用刷新Token，3、直接then
                             *2、token过期则刷新token
                             *3、若没刷新成功则进行登入
                             */
                            BCLLog.a("[loginAliUser]-refreshTokenLogin refurbish Token");
                            BCLLog.i("login","loginAliUser->refreshTokenLogin refresh token");
                            refreshTokenLogin(finalUserName, password, e);
                        } else {

                            /**
                             *1、网络正常则登出后重新登入
                             */
                            BCLLog.a("[loginAliUser]-refreshTokenLogin refurbish Token");
                            BCLLog.i("login","loginAliUser->isNetWorkOnLineAsync start");
                            // The network probe uses webServerUrl, so that URL must be set before
                            // this is called.
                            TDDataSDKOtherManager.getInstance().isNetWorkOnLineAsync(webServerUrl, new TDDataSDKLisenter.NetWorkAvailableListener() {
                                @Override
                                public void isAvailable(boolean isAvailable) {
                                    if (!isAvailable) {
                                        BCLLog.e("[loginAliUser]-Network exception");
                                        BCLLog.a("[loginAliUser]-Network exception");
                                        BCLLog.i("login","loginAliUser->isNetWorkOnLineAsync failed result :Network exception");
                                        e.onNext("-1");
                                        e.onComplete();
                                        return;
                                    }
                                    BCLLog.a("[loginAliUser]-logoutAndLogin Sign in again");
                                    BCLLog.i("login","loginAliUser->isNetWorkOnLineAsync logoutAndLogin Sign in again");
                                    logoutAndLogin(finalUserName, password, e);
                                }
                            });


                        }

                    } else {

                        /**
                         * 1、Login 先判断网络是否正常
                         */
                        BCLLog.a("[loginAliUser]-userLoginWithUserName Login ");
                        BCLLog.i("[loginAliUser]-userLoginWithUserName Login start isNetWorkOnLineAsync");
                        TDDataSDKOtherManager.getInstance().isNetWorkOnLineAsync(webServerUrl, new TDDataSDKLisenter.NetWorkAvailableListener() {
                            @Override
                            public void isAvailable(boolean isAvailable) {
                                if (!isAvailable) {
                                    BCLLog.e("[loginAliUser]-Network exception");
                                    BCLLog.a("[loginAliUser]-Network exception");
                                    BCLLog.i("login","loginAliUser->isNetWorkOnLineAsync failed result :Network exception");
                                    e.onNext("-1");
                                    e.onComplete();
                                    return;
                                }
                                BCLLog.i("login","loginAliUser->userLoginWithUserName start");
                                userLoginWithUserName(finalUserName, password, e);
                            }
                        });
                    }
                }
            }
        }).subscribeOn(Schedulers.computation())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> tObservable) throws Exception {
                        // Each error is zipped with the next tick of a 2-second interval, so the
                        // n-th retry waits for the n-th tick, about 2·n seconds after the first
                        // failure. There is no retry count limit; only the 15-second timeout below
                        // ends the loop. An error reaches here only through onError, which comes
                        // from a login failure whose code is not password, lock or system time.
                        return tObservable.zipWith(

                                Observable.interval(2, TimeUnit.SECONDS), //当 Observable 发射了一个数据时
                                new BiFunction<Throwable, Long, Object>() { //这个方法会被调用
                                    @Override
                                    public Object apply(Throwable throwable, Long aLong) throws Exception {
                                        if (throwable != null) {
                                            BCLLog.a("[loginAliUser] Message:" + throwable.getMessage() + " LocalizedMessage:" + throwable.getLocalizedMessage() + " aLong:" + aLong);
                                            BCLLog.i("login","loginAliUser->retryWhen failed: Message:" + throwable.getMessage() + " LocalizedMessage:" + throwable.getLocalizedMessage() + " aLong:" + aLong);
                                            // A secure-storage exception from the Ali SDK,
                                            // detected by its message prefix, triggers a logout
                                            // before the next attempt. Both logout outcomes are
                                            // ignored, and the retry proceeds either way.
                                            if (!TextUtils.isEmpty(throwable.getMessage()) && throwable.getMessage().startsWith("com.aliyun.alink.linksdk.securesigner.crypto.SecureStorageException")) {
                                                TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
                                                    @Override
                                                    public void onLogoutSuccess() {

                                                    }

                                                    @Override
                                                    public void onLogoutFailed(int i, String s) {

                                                    }
                                                });
                                            }
                                        }
                                        return Observable.timer(aLong, TimeUnit.SECONDS);
                                    }
                                }
                        );


                    }
                })
                .timeout(15, TimeUnit.SECONDS, new ObservableSource<String>() {

                    // Fallback for the timeout above. If no result arrives within 15 seconds of
                    // subscribing, across all retries, the caller gets "-1" and completes, the
                    // same code as a network failure.
                    @Override
                    public void subscribe(Observer<? super String> observer) {
                        BCLLog.a("[loginAliUser]  onNext(-1)");
                        BCLLog.i("login","loginAliUser -> retryWhen failed result：login timeout");
                        BCLLog.e("[loginAliUser]-login timeout");
                        observer.onNext("-1");
                        observer.onComplete();
                    }
                });

    }



    /**
     * Emits "0" without any network call when the token is valid and not near expiry. Otherwise it
     * checks the network, refreshes the IoT credential, and if that fails, logs out and logs in
     * with the password.
     */
    private void refreshTokenLogin(String finalUserName, String password, final Emitter<String> e) {

        if (TDAPIClientBase.getInstance().checkTokenValid() && !TDAPIClientBase.getInstance().isIotTokenNearExpire()) {
            BCLLog.a("[refreshTokenLogin] token No expiration, no need to refresh");
            BCLLog.i("login","refreshTokenLogin token No expiration, no need to refresh");

            // The mobile channel account is bound on every successful path before "0" is emitted,
            // including here, where no new login took place.
            TDAPIClientBase.getInstance().bindMobileChannelAcoount();

            e.onNext("0");
            e.onComplete();
        } else {

            /**
             * 1、Token过期 先判断网络是否正常
             */
            BCLLog.a("[refreshTokenLogin]-Login in parameter by refreshing token  u:" + finalUserName);
            BCLLog.i("login","refreshTokenLogin start params: u="+finalUserName);
            TDDataSDKOtherManager.getInstance().isNetWorkOnLineAsync(webServerUrl, new TDDataSDKLisenter.NetWorkAvailableListener() {
                @Override
                public void isAvailable(boolean isAvailable) {
                    if (!isAvailable) {
                        BCLLog.e("[loginAliUser]-Network exception");
                        BCLLog.a("[loginAliUser]-Network exception");
                        BCLLog.i("login","refreshTokenLogin failed result:Network exception params: u="+finalUserName);
                        e.onNext("-1");
                        e.onComplete();
                        return;
                    }
                    BCLLog.i("login","refreshTokenLogin->asyncRefreshIoTCredential start");
                    TDAPIClientBase.getInstance().asyncRefreshIoTCredential(new TDAPIClientBase.AsyncRefreshIoTCredentialCallback() {
                        @Override
                        public void onRefreshIoTCredentialSuccess() {
                            BCLLog.a("[refreshTokenLogin]-Refresh token succeeded");
                            BCLLog.i("login","refreshTokenLogin->asyncRefreshIoTCredential success refresh token result:0");
                            TDAPIClientBase.getInstance().bindMobileChannelAcoount();
                            e.onNext("0");
                            e.onComplete();
                        }


                        @Override
                        public void onRefreshIoTCredentialFailed(int errorCode) {

                            BCLLog.a("[refreshTokenLogin]-Failed to refresh token");
                            BCLLog.a("login","refreshTokenLogin->asyncRefreshIoTCredential failed to refresh token result:"+errorCode);
                            BCLLog.i("login","refreshTokenLogin->userLogout start");
                            // The logout result does not decide the outcome. Both callbacks go on
                            // to a full password login, which then emits on the same emitter.
                            TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                    BCLLog.e("TDAPIClientBase onLogoutSuccess");
                                    BCLLog.a("[refreshTokenLogin]-Login by refreshing tokenonLogoutSuccess Callback ");
                                    userLoginWithUserName(finalUserName, password, e);
                                    BCLLog.i("login","refreshTokenLogin->userLogout Login by refreshing token onLogoutSuccess Callback");
                                }


                                @Override
                                public void onLogoutFailed(int i, String s) {
                                    BCLLog.e("TDAPIClientBase onLogoutFailed" + i + s);
                                    userLoginWithUserName(finalUserName, password, e);
                                    BCLLog.a("[refreshTokenLogin]-Login by refreshing token onLogoutSuccess Callback i:" + i + " s:" + s);
                                    BCLLog.i("login","refreshTokenLogin->userLogout Login by refreshing token onLogoutSuccess Callback result:i="+i+" s="+s);
                                }
                            });
                        }
                    });
                }
            });
        }


    }

    /**
     * Forces a fresh session. The login runs after the logout callback whether the logout
     * succeeded or failed.
     */
    private void logoutAndLogin(final String finalUserName, final String password, final ObservableEmitter<String> e) {
        BCLLog.a("[logoutAndLogin]-Log out and log in again  u:" + finalUserName);
        TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                BCLLog.a("[logoutAndLogin]-Log out and log in again onLogout Successes Callback ");
                BCLLog.e("TDAPIClientBase onLogoutSuccess");
                userLoginWithUserName(finalUserName, password, e);
            }


            @Override
            public void onLogoutFailed(int i, String s) {
                BCLLog.e("TDAPIClientBase onLogoutFailed" + i + s);
                BCLLog.a("[logoutAndLogin]-Log out and log in again onLogoutFailed Callback i:" + i + " s:" + s);
                userLoginWithUserName(finalUserName, password, e);
            }
        });
    }

    /**
     * Completes the emitter with "0" on success. On a password or lock error it asks regcheck
     * whether the account exists. On a system-time error it emits that error code. On anything
     * else it calls onError, which the caller retries.
     */
    private void userLoginWithUserName(final String finalUserName, final String password, final Emitter<String> e) {
        BCLLog.a("[userLoginWithUserName]-Ginseng u:" + finalUserName);
        BCLLog.i("login","userLoginWithUserName start params u:" + finalUserName);
        TDAPIClientBase.getInstance().userLoginWithUserName(finalUserName, password, new TDLoginCallback() {
            @Override
            public void onLoginSuccess() {
                BCLLog.a("[userLoginWithUserName]-onLoginSuccess Ginseng");
                BCLLog.i("login","userLoginWithUserName Ginseng success ");
                BCLLog.e("userLoginWithUserName onLoginSuccess");

                TDAPIClientBase.getInstance().bindMobileChannelAcoount();

                e.onNext("0");
                e.onComplete();
            }


            @Override
            public void onLoginFailed(int i, String s) {
                BCLLog.e("userLoginWithUserName onLoginFailed");
                BCLLog.a("[userLoginWithUserName]-onLoginFailed Ginseng i:" + i + " s:" + s);
                BCLLog.i("login","userLoginWithUserName failed result: i="+i+",s="+s);
                BCLLog.d("onLoginFailed" + i + s);
                if (i == AppMacro.ERROR_ALI_PASSWORD || i == AppMacro.ERROR_ALI_LOCK) {
                    regcheck(finalUserName, e, i);
                } else if (i == AppMacro.ERROR_ALI_SYSTEM_TIME || s.equals(AppMacro.ERROR_ALI_SYSTEM_TIME_MSG)) {
                    e.onNext(String.valueOf(AppMacro.ERROR_ALI_SYSTEM_TIME));
                    e.onComplete();
                } else {
                    e.onError(new Throwable(s + i));
                }
            }
        });
    }


    /**
     * Decides between "wrong password or locked" and "not registered". A failed check or a
     * registered account emits the original error code. An account the server reports as
     * unregistered emits "-11".
     */
    private void regcheck(String finalUserName, final Emitter<String> e, final int errorcode) {
        TDAPIClientBase.getInstance().regcheck(finalUserName, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> resultMap, Exception e1) {
                e.onNext(String.valueOf(errorcode));
                e.onComplete();
            }


            @Override
            public void onResponse(Map<String, Object> resultMap) {
                // Only the string "true", ignoring case, counts as registered. A missing or any
                // other value reads as not registered and yields "-11".
                boolean isRegist = Boolean.parseBoolean((String) resultMap.get("data"));
                if (isRegist) {
                    e.onNext(String.valueOf(errorcode));
                    e.onComplete();
                } else {
                    e.onNext(String.valueOf(-11));
                    e.onComplete();
                }
            }
        });
    }

    /**
     * 注销阿里账号
     *
     * @param unRegisterAliUserListener 结果回调
     */
    public void unregister(final TDDataSDKLisenter.UnRegisterAliUserListener unRegisterAliUserListener) {
        TDAPIClientBase.getInstance().unregister(new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> resultMap, Exception e1) {
                if (unRegisterAliUserListener != null) {
                    unRegisterAliUserListener.onFailed(-1);
                }
            }

            @Override
            public void onResponse(Map<String, Object> resultMap) {
                if (unRegisterAliUserListener == null) {
                    return;
                }
                if (resultMap == null) {
                    unRegisterAliUserListener.onFailed(-1);
                    return;
                } else {
                    int result = (Integer) resultMap.get("code");
                    // Both 200 and 401 count as a successful unregister. Any other code reports
                    // success(false), not onFailed. onFailed(-1) is used only for a transport
                    // failure or a null result map.
                    if (result == 200 || result == 401) {
                        unRegisterAliUserListener.onSuccess(true);
                    } else {
                        unRegisterAliUserListener.onSuccess(false);
                    }
                }

            }
        });
    }

    /**
     * 使用用户名和密码登录阿里
     */
    public void loginAliWithUserNameAndPassWord(String account, final String password, final String content, final String phoneUUID, final TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            return;
        }
        // Input checks fail fast with -1 before any network login. A null listener returns without
        // logging in at all.
        if (TextUtils.isEmpty(phoneUUID) || TextUtils.isEmpty(content)) {
            if (lisenter != null) {
                lisenter.onFailed(-1);
            }
            return;
        }

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            if (lisenter != null) {
                lisenter.onFailed(-1);
            }
            return;
        }
        TDAPIClientBase.getInstance().userLoginWithUserName(account, password, new TDLoginCallback() {

            @Override
            public void onLoginSuccess() {
                // content is the caller's JSON string, parsed only after the Ali login has
                // succeeded. An unparsable string fails with -1, but the Ali session is already
                // established.
                JSONObject json = JSONObject.parseObject(content);
                //返回的内容不对
                if (json == null) {
                    if (lisenter != null) {
                        lisenter.onFailed(-1);
                    }
                    return;
                }

                // The login info is stored before the nested "content" object is checked. If that
                // object is missing, the info stays stored although the listener gets -1.
                TDDataBusinessController.getInstance().setLoginInfo(content, password);
                JSONObject jsonObject = json.getJSONObject("content");

                if (jsonObject == null) {
                    if (lisenter != null) {
                        lisenter.onFailed(-1);
                    }
                    return;
                }

                String SId = jsonObject.getString("SId");
                String token = jsonObject.getString("token");
                long expirationTime = jsonObject.getLong("expirationTime");
                String brand = TDProDataSDKManager.getDeviceCaption();
                String phoneType = TDProDataSDKManager.getSystemModel();
                TDLocalDataManager.setAppToken(token, phoneUUID, brand, "0", phoneType);
                TDLocalDataManager.setTokenExpireTime(expirationTime);
                // The SId from the response binds the user in the easy SDK. The token and expiry
                // are saved first, so local state is complete before the binding.
                TDEasySDK.getInstance().bindUser(SId);

                BCLLog.a("[loginAli]-userLoginWithUserName Callback onLoginSuccess");
                BCLLog.e("userLoginWithUserName onLoginSuccess");

                TDAPIClientBase.getInstance().bindMobileChannelAcoount();

                // The login flag is set only after the token, expiry, user binding and channel
                // binding, so it is never true while those are incomplete.
                TDLocalDataManager.setLogin(true);
                if (lisenter != null) {
                    lisenter.onSuccess("");
                }
            }

            @Override
            public void onLoginFailed(int i, String s) {
                BCLLog.a("[loginAli]-userLoginWithUserName Callback onLoginFailed i:" + i + " s:" + s);
                BCLLog.e("userLoginWithUserName onLoginFailed");
                if (lisenter != null) {
                    // Every Ali login failure collapses to -1, and the Ali error code and message
                    // appear only in the log.
                    lisenter.onFailed(-1);
                }

            }
        });

    }


}
