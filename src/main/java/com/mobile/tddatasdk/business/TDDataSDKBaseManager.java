package com.mobile.tddatasdk.business;
import android.text.TextUtils;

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
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.wiget.callback.MessageCallBackController;
import java.util.HashMap;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import org.json.JSONException;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.utils.TimeZomeUtil;
import com.mobile.common.vo.SystemConfig;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.wiget.BusinessController;
import java.util.TimeZone;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.tddatasdk.bean.GroupChannelDBBean;
import com.mobile.tddatasdk.bean.GroupChannelForDelete;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataConstants;
import java.io.File;
import java.lang.reflect.Type;
import okhttp3.MediaType;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.tddatasdk.bean.SynchronizedResultBean;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import org.json.JSONArray;
import android.os.Build;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tddatasdk.bean.FavouriteGroup;
import com.mobile.basesdk.bean.PushMessageCountRet;
import com.mobile.basesdk.bean.PushMessageInfoRet;
import com.mobile.basesdk.bean.PushMessageListRet;
import com.mobile.basesdk.bean.CloudVod;
import com.mobile.basesdk.bean.RecordDaysInfo;
import java.util.Calendar;
import java.util.Collections;
import com.blankj.utilcode.util.ThreadUtils;
import com.mobile.common.po.AliDevice;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import javax.net.ssl.HttpsURLConnection;
import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import java.util.UUID;
import com.mobile.basesdk.bean.ChangeBindDevice;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.businness.TDDeviceManage;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.basesdk.bean.AliAlarmSwitchInfo;
import com.mobile.basesdk.bean.PublicVisionEnableAndStatus;
import com.mobile.basesdk.bean.TDAliDeviceNoticeInfo;
import com.mobile.tddatasdk.bean.CheckNeedUpdateExpDateHostInfoBean;
import java.util.Iterator;

/**
 * Base manager holding the server URLs and soft type. Most calls delegate to the
 * TDDataBusinessController and TDAPIClientBase singletons.
 *
 * Base manager for the data SDK. Most operations here only report failure (-1) to the listener.
 * Only Alibaba login, the directory lookup, storing a local device and adding a device do any
 * work. The methods are public or protected and not final, so subclasses may replace them. Where a
 * method checks its listener, a null listener makes it return with no callback.
 *
 * Base for the device-management flows: cloud binding, renaming, LAN search and logout. Each flow
 * picks its path from the host's connection type and reports back through the listener it is
 * given.
 *
 * Base for SDK managers. Device-task calls go through TDDataBusinessController and report once to
 * the listener; the HTTP calls fail with -1 while webServerUrl is empty.
 *
 * Shared logic for the favourite group, upload and alarm calls. webServerUrl must be set before
 * any server call; when it is empty, the call fails through the listener without sending a
 * request. URLs are built as webServerUrl + webServerPath + endpoint.
 *
 * Abstract base for the SDK managers. It covers Ali device list sync, local recording files,
 * cached hosts and channel sharing. Most methods pass straight through to the
 * TDDataBusinessController singleton.
 *
 * Base for the SDK data managers. Sharing and unbinding are sent in batches: each batch request,
 * once it succeeds, starts the next batch from its callback, and the batch lists are kept in the
 * fields below. Favourite-group queries turn JSON text from the native layer into FavouriteGroup
 * and Channel beans.
 *
 * 管理webserver的地址，或者某些业务
 *
 * pageNo and hardPlayFiles are per-instance state used by cloud playback searches. Two searches
 * running at once on the same instance reset each other's page count and file list.
 *
 * Shared data SDK operations. Cloud requests go through the TDAPIClientBase singleton with
 * callbacks, while download records, share auth and AES helpers are forwarded to
 * TDDataBusinessController. Task-based requests are first created and then started as a separate
 * step.
 *
 * Base class for the data SDK managers. HTTP calls build their URL by joining webServerUrl,
 * webServerPath and an endpoint path, then go through getOrPostJson with true. Cloud calls go
 * through the TDAPIClientBase singleton, and local work is delegated to the
 * TDDataBusinessController singleton.
 *
 * Base for the SDK's data requests. Most endpoints are built as webServerUrl + webServerPath + an
 * endpoint path that starts with "/". Each call reports its result once, through the given
 * listener's onSuccess or onFailed.
 *
 * Base manager for cloud-side requests. Every method that takes a callback returns at once, with
 * only a log line, when that callback is null, so nothing is sent and nothing is reported.
 *
 * sdk平台方式调用实现类
 *
 * Base for the SDK managers. Several operations here are placeholders that only report -1. The
 * push-ID, registration, generic H5 and vas-platform requests, OAuth2 and AI-tag calls do real
 * network work through getOrPostJson, h5PostJson, h5GetOrPostJson, postVasPlatformJson or
 * OkHttpTool.
 */
public abstract class TDDataSDKBaseManager {
    private static final String CLOUD_UPGRADE_TYPE_PATH = "/api/v2/upgradeType";
    /**
     * 服务器path
     *
     * Base of every web-server call. Each request URL is webServerUrl + webServerPath + an
     * endpoint that starts with "/", joined with no separator added.
     *
     * Joined directly after webServerUrl and before an endpoint that starts with "/". With url "A"
     * and path "/p", the owner query goes to "A/p/device/getOwnerInfo".
     *
     * Appended directly after webServerUrl and followed by endpoint paths that begin with "/". A
     * trailing "/" here would produce a double slash.
     *
     * Appended after webServerUrl only by getContactServiceInfo; the netPerf request uses
     * webServerUrl alone.
     *
     * Inserted between webServerUrl and each share endpoint suffix.
     */
    protected String webServerPath;
    //serverUrl
    /**
     * Every HTTP request URL is webServerUrl + webServerPath + an endpoint path.
     *
     * 服务器ip
     *
     * Prefix of every HTTP endpoint here; no separator is added between it and webServerPath.
     *
     * Base URL for the public-vision share calls. Subclasses can set it because it is protected.
     */
    protected String webServerUrl;
    /**
     * queryDeviceCloudUpgradeType fails at once with -1 while this is empty.
     */
    private String cloudUpgradeServerUrl;
    protected int softType;

    /**
     * Created on first Ali alarm query and reused. Its time zone is changed before every parse, so
     * calls on one instance must not overlap.
     */
    private SimpleDateFormat mSimpleDateFormat;

    private List<String> curUnBindShareList; // 当前需要解绑的通道

    /**
     * IotIds left over after the current share batch. The response handler reads this field when
     * it decides whether another batch follows.
     */
    private List<String> lastUnBindShareList; // 上一次需要解绑的通道
    /**
     * IotIds sent in the current share request, at most SHARE_CHANNEL_LIMIT of them.
     */
    private List<String> curDealShareList;
    private List<String> lastDealShareList; // 上一次需要处理的共享通道
    private List<TDHardPlayFile> hardPlayFiles;
    private int pageNo;

    private String REFRESH_TAG = "deviceListRefresh_synchronizedAndBind";
    public String DEFAULT_URL = "http://p2pdl.vendor.example:7000";
    /**
     * Base for the product manual request. While it is null or empty, that request fails with -1.
     */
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

    /**
     * Base for every alarm-center request. Most of those methods check it first and report
     * TD_HTTPS_SERVER_ERROR, or do nothing, when it is empty.
     */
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

    /**
     * Largest number of IotIds sent in one share request. It is set back to 18 each time a share
     * sequence starts in shareDeviceWithIotId.
     */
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
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(content);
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
                com.alibaba.fastjson.JSONObject jsonObject = json.getJSONObject("content");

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

    /**
     * Logs out of the Alibaba account, then logs in again with the given user name and password.
     *
     * @param userName      account name
     * @param pass          password
     * @param loginLisenter gets the login result, may be null
     */
    public  void loginAli(String userName, String pass, final TDDataSDKLisenter.listener loginLisenter) {

        String userNameNew = userName;
        String userPassNew = pass;

        BCLLog.a("[loginAli]-I haven't logged in to Alibaba userLogout  Ginseng");

        //Log off Alibaba
        TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                BCLLog.a("[loginAli]-userLogout onLogoutSuccess  Callback");
                BCLLog.e("TDAPIClientBase onLogoutSuccess");
            }

            @Override
            public void onLogoutFailed(int i, String s) {
                BCLLog.a("[loginAli]-userLogout onLogoutFailed  Callback i:" + i + " s:" + s);
                BCLLog.e("TDAPIClientBase onLogoutFailed");
            }
        });

        BCLLog.a("[loginAli]-I haven't logged in to Alibaba userLoginWithUserName Ginseng num:" + userNameNew + " p:" + TDDataSDK.getInstance().getAesEncrypt(userPassNew));
        TDAPIClientBase.getInstance().userLoginWithUserName(userNameNew, userPassNew, new TDLoginCallback() {
            @Override
            public void onLoginSuccess() {
                BCLLog.a("[loginAli]-userLoginWithUserName Callback onLoginSuccess");
                BCLLog.e("userLoginWithUserName onLoginSuccess");
                // The mobile channel account is bound after every successful login, before the
                // listener hears of it.
                TDAPIClientBase.getInstance().bindMobileChannelAcoount();

                if (loginLisenter != null) {
                    // Success carries an empty string, not account data.
                    loginLisenter.onSuccess("");
                }

            }

            @Override
            public void onLoginFailed(int i, String s) {
                BCLLog.a("[loginAli]-userLoginWithUserName Callback onLoginFailed i:" + i + " s:" + s);
                BCLLog.e("userLoginWithUserName onLoginFailed");
                // The SDK's code i and message s are logged but not passed on: the listener always
                // gets -1.
                if (loginLisenter != null) {
                    loginLisenter.onFailed(-1);
                }
            }
        });
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getP2PShareExtensionSupportProduct(TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getP2PCloudSupportProduct(List<Integer> list, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getP2PProRecordSwitch(int id, List<HashMap<String, Object>> list, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void setP2PProRecordSwitch(String productId, int id, int switchInt, int encode, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getIdentifycodeByEmail(String email, String token, int type, int region, int language, String appId, String appKey, String appSecrect, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getIdentifycodeByPhone(String phone, String token, int type, int region, int language, String appId, String appKey, String appSecrect, String timestamp, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void dealGetCaptchaByPhone(String phone, String token, String imageId, String imageCaptcah, int type, int region, int language, String appId, String appKey, String appSecrect, String timestamp, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void dealGetCaptchaByEmail(String email, String token, String imageId, String imageCaptcah, int type, int region, int language, String appId, String appKey, TDDataSDKLisenter.listener linister) {
        if (linister == null) {
            BCLLog.e("linister == null");
            return;
        }
        linister.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void checkIdentityCode(String acc, String idc, String pswd, int validateType, String number, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("linister == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void getSecurityCode(String type, String email, String region, String phone, String imageId, int language, int validateType, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void userRegiste(String username, String email, int accType, String phone, String region, String code, int language, String password, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("linister == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void userFindPassword(String phoneOhEm, String regiont, int type, String password, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("linister == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * Not supported here: reports failure to the listener.
     */
    public void loginWithCaptcha(
            String userName, final MigrateUser migrateUserModel, String pass,
            int userType,
            String regionCode, String phone,
            String code,
            String pushToken,
            String language,
            String platform,
            String imageId,
            int appId, String appKey, String appSecrect, String timestamp,
            final boolean savePassword, final boolean autoLogin, final TDDataSDKLisenter.loginListener linister
    ) {
        if (linister == null) {
            BCLLog.e("listener == null");
            return;
        }
        linister.onFailed("");
    }

    public void getDirectoryServerInfo(DirectoryServerCfg config) {
        TDDataBusinessController.getInstance().getDirectoryServerInfo(config);
    }

    /**
     * Stores the host locally, setting its creation time first if it has none.
     *
     * @param fields host to store
     * @return the controller's result, -1 if the host is null
     */
    public int addLocalP2pDevice(Host fields) {

        if (fields == null) return -1;
        // Only a missing or non-positive time is filled in. It is stored in seconds, e.g.
        // 1700000000999 ms becomes 1700000000.
        if (fields.getCreateTime() <= 0) {
            fields.setCreateTime(System.currentTimeMillis() / 1000);
        }
        // Adding an Alibaba device treats 0 as success, -30 as a duplicate name and -32 as an
        // existing id.
        return TDDataBusinessController.getInstance().addLocalP2PHost(fields);
    }

    /**
     * Adds a device, choosing the way by its connection type.
     *
     * @param fields
     * @param listenerEx
     */
    public void addHostById(Host fields, TDDataSDKLisenter.ListenerEx listenerEx) {
        // With no listener there is no way to report a result, so nothing is done.
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }
        if (fields == null) {
            listenerEx.onFailed(-1);
            return;
        }

        // Any connection type other than ALI or P2PPRO is added by the P2P path.
        if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            addHostByIdForAli(fields, listenerEx);
        } else if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            addHostByIdForP2PPro(fields, listenerEx);
        } else {
            addHostByIdForP2P(fields, listenerEx);
        }
    }

    /**
     * Adds a device, choosing the way by its connection type.
     *
     * @param fields
     * @param productKey
     * @param listenerEx
     */
    public void addHostById(Host fields, String productKey, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }
        if (fields == null) {
            listenerEx.onFailed(-1);
            return;
        }

        // The product key is used only by the P2PPRO path. The Alibaba and P2P paths ignore it.
        if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            addHostByIdForAli(fields, listenerEx);
        } else if (fields.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            addHostByIdForP2PPro(fields, productKey, listenerEx);
        } else {
            addHostByIdForP2P(fields, listenerEx);
        }
    }

    /**
     * Binds the device to the Alibaba account, sets its name there and stores it locally.
     *
     * @param fields
     * @param listenerEx
     */
    protected void addHostByIdForAli(final Host fields, final TDDataSDKLisenter.ListenerEx listenerEx) {

        // This runs in three steps: bind the device to the account, set its name by the returned
        // id, then store it locally. A failure at any step stops the later ones.
        TDAPIClientBase.getInstance().bindDevice(fields.getProductKey(), fields.getDeviceName(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> errorMap, Exception e) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                // "code" is unboxed to int. A code other than 200, or a null response, goes to the
                // else branch.
                if (ioTResponse != null && (int) ioTResponse.get("code") == 200) {
                    // On code 200 the "data" entry is the device id assigned by the binding. It is
                    // stored as both the id and the product id, and the rename call below and the
                    // local store both use it.
                    String deivceId = ioTResponse.get("data").toString();
                    fields.setStrId(deivceId);
                    fields.setStrProductId(deivceId);

                    TDAPIClientBase.getInstance().updateHostNameByDeviceId(fields.getStrId(), fields.getStrCaption(), new TDWebCallback() {
                        @Override
                        public void onFailure(Map<String, Object> errorMap, Exception e) {
                            if (listenerEx == null) {
                                BCLLog.e("listenerEx == null");
                                return;
                            }
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(Map<String, Object> ioTResponse) {
                            if (listenerEx == null) {
                                BCLLog.e("listenerEx == null");
                                return;
                            }
                            if (ioTResponse != null && (int) ioTResponse.get("code") == 200) {
                                // 0 means stored. Any other result is reported to the listener
                                // with the TD_SDK_DATA_EXIST name, even when the code is not -30
                                // or -32.
                                int add = addLocalP2pDevice(fields);
                                if (add == -30) {
                                    BCLLog.e("addLocalP2pDevice___ Duplicate device name---" + add);
                                }
                                if (add == -32) {
                                    BCLLog.e("addLocalP2pDevice___ Device ID already exists---" + add);
                                }
                                if (add == 0) {
                                    listenerEx.onSuccess(fields.getStrId());
                                } else {
                                    listenerEx.onFailed(add, TDConstants.TDMessageCode.TD_SDK_DATA_EXIST.getName());
                                }
                            } else {
                                // The rename failed after the bind succeeded. The device is not
                                // stored locally and the server's code and message are passed on.
                                BCLLog.e("errorcode:" + (int) ioTResponse.get("code") + "errormsg:" + ioTResponse.get("LocalizedMsg").toString());
                                listenerEx.onFailed((int) ioTResponse.get("code"), ioTResponse.get("LocalizedMsg").toString());
                            }
                        }
                    });
                } else {
                    BCLLog.e("ioTResponse == null || code != 200");
                    if (ioTResponse != null) {
                        BCLLog.e("errorcode:" + (int) ioTResponse.get("code") + "errormsg:" + ioTResponse.get("LocalizedMsg").toString());
                        // Known binding error codes are mapped to their own constant names. Other
                        // codes pass on the server's "LocalizedMsg".
                        if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getName());
                        } else if ((int) ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue() && ioTResponse.get("message") != null && ioTResponse.get("message").equals("identityId can not be blank")) {
                            BCLLog.d("Start refreshing token when TOKEN expires");

                            // Refresh the expired credential, then try adding the device again
                            TDAPIClientBase.getInstance().asyncRefreshIoTCredential(new TDAPIClientBase.AsyncRefreshIoTCredentialCallback() {
                                @Override
                                public void onRefreshIoTCredentialSuccess() {
                                    BCLLog.d("TOKEN Refresh succeeded");

                                    // The channel account is bound again after a refreshed
                                    // credential, as after login, before the retry.
                                    TDAPIClientBase.getInstance().bindMobileChannelAcoount();
                                    // The retry goes back through addHostById, which dispatches
                                    // again by connection type. If the same token error comes
                                    // back, it leads to another refresh and another retry.
                                    addHostById(fields, listenerEx);
                                }

                                @Override
                                public void onRefreshIoTCredentialFailed(int i) {
                                    BCLLog.e("TOKEN refresh failed");
                                    // A failed refresh is reported as the token error, not the
                                    // refresh failure code i.
                                    listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getName());
                                }
                            });
                        } else {
                            listenerEx.onFailed((int) ioTResponse.get("code"), ioTResponse.get("LocalizedMsg").toString());
                        }
                    }
                }
            }
        });
    }

    /**
     * Not supported here: reports failure to the listener.
     *
     * @param fields
     * @param listenerEx
     */
    protected void addHostByIdForP2PPro(Host fields, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listener == null");
            return;
        }
        listenerEx.onFailed(-1);
    }

    protected void addHostByIdForP2PPro(Host fields, String productke, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listener == null");
            return;
        }
        listenerEx.onFailed(-1);
    }

    /**
     * Add P2P devices
     *
     * @param fields
     * @param listenerEx
     */
    protected void addHostByIdForP2P(Host fields, final TDDataSDKLisenter.ListenerEx listenerEx) {

        if (listenerEx == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (fields == null) {
            BCLLog.e("host == null");
            listenerEx.onFailed(-1);
            return;
        }

        // This always overwrites the creation time, unlike addLocalP2pDevice, which keeps an
        // existing positive value. The value is in seconds, e.g. 1700000000123 ms gives
        // 1700000000.
        fields.setCreateTime(System.currentTimeMillis() / 1000);
        // Success is reported only from this message callback, which then stops the task by the
        // handle it receives. A -1 handle or a failed start reports failure instead.
        long loginFd = TDDataBusinessController.getInstance().addHostById(fields, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long l, String s, int i, int i1) {
                listenerEx.onSuccess(s);
                stopTask(l);
            }
        }));

        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // Any nonzero return from startTask counts as a failure.
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Bind Ali WiFi device by id
     *
     * @param host  Device to be bound
     */
    public void addAliWifiHostById(final Host host, final TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            TDAPIClientBase.getInstance().bindDevice(host.getProductKey(), host.getDeviceName(), new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception exception) {
                    if (null == listenerEx) {
                        BCLLog.e("listenerEx == null");
                        return;
                    }
                    listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), exception.getLocalizedMessage());
                }

                @Override
                public void onResponse(final Map<String, Object> response) {
                    if (null == listenerEx) {
                        BCLLog.e("listenerEx == null");
                        return;
                    }
                    // Known cloud codes are reported with their own TDMessageCode value and name.
                    // Any other code is passed through as the server's code and its LocalizedMsg.
                    if (null == response || ((int) response.get("code")) != 200) {
                        BCLLog.e("ioTResponse == null || code != 200");
                        if (response != null) {
                            BCLLog.e("errorcode:" + ((int) response.get("code")) + "errormsg:" + response.get("LocalizedMsg").toString());
                            if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                            }
                            // Device has been bound by someone else
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                            }
                            // The device has been bound by someone else (other countries)
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                            }
                            // no corresponding device found
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                            }
                            // The device has not been registered
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue()) {
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_REGISTER.getName());
                            }
                            // Token validation failed (expired)
                            else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue()
                                    && response.get("message") != null
                                    && response.get("message").equals("identityId can not be blank")) {
                                BCLLog.d("Start refreshing token when TOKEN expires");
                                // The credential is refreshed, then the mobile channel account is
                                // bound again, and only then is the whole bind retried. The retry
                                // reuses the same host and listener, so the listener hears only
                                // the outcome of the retried attempt.
                                TDAPIClientBase.getInstance().asyncRefreshIoTCredential(new TDAPIClientBase.AsyncRefreshIoTCredentialCallback() {
                                    @Override
                                    public void onRefreshIoTCredentialSuccess() {
                                        BCLLog.d("TOKEN Refresh succeeded");
                                        TDAPIClientBase.getInstance().bindMobileChannelAcoount();
                                        addAliWifiHostById(host, listenerEx);
                                    }

                                    @Override
                                    public void onRefreshIoTCredentialFailed(int errorCode) {
                                        // When the refresh fails, the bind is not retried. The
                                        // caller gets the token error instead of the original
                                        // server code.
                                        BCLLog.e("TOKEN refresh failed");
                                        listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_TOKEN_ERROR.getName());
                                    }
                                });
                            } else {
                                listenerEx.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                            }
                        }
                    } else {
                        // The cloud returns the device id in "data". It is written into the host
                        // before the rename, because the rename and every later step use
                        // host.getStrId().
                        String strId = response.get("data").toString();
                        host.setStrId(strId);
                        host.setStrProductId(strId);// default the product id to the device id
                        // bound, now update the hostname
                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
                            @Override
                            public void onFailure(Map<String, Object> response, Exception exception) {
                                if (null == listenerEx) {
                                    BCLLog.e("listenerEx == null");
                                    return;
                                }
                                listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(), exception.getLocalizedMessage());
                            }

                            @Override
                            public void onResponse(Map<String, Object> response) {
                                if (null == listenerEx) {
                                    BCLLog.e("listenerEx == null");
                                    return;
                                }
                                if (null == response || ((int) response.get("code")) != 200) {
                                    BCLLog.e("errorcode:" + ((int) response.get("code")) + "errormsg:" + response.get("LocalizedMsg").toString());
                                    listenerEx.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                                } else {
                                    // update hostname
                                    TDDataSDK.getInstance().updateAliDevName(host.getStrId(), host.getStrCaption(), 0);
                                    // add dev Host
                                    addLocalP2pDevice(host);
                                    listenerEx.onSuccess(host.getStrId());
                                }
                            }
                        });
                    }
                }
            });
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            addHostByIdForP2PPro(host, listenerEx);
        } else {
            addHostByIdForP2P(host, listenerEx);
        }
    }

    /**
     * Binds by product key without touching the host object and without any token refresh. The
     * listener may be null; every callback checks for it. Failures here report only a code, with
     * no message.
     */
    public void bindHostDeviceByPK(final Host host, final TDDataSDKLisenter.ListenerEx listenerEx) {
        TDAPIClientBase.getInstance().bindDevice(host.getProductKey(), host.getDeviceName(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception exception) {
                BCLLog.e("loginFd == -1");
                if (null == listenerEx) {
                    return;
                }
                listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (null == listenerEx) {
                    return;
                }
                if (null == response || ((int) response.get("code")) != 200) {
                    BCLLog.e("ioTResponse == null || code != 200");
                    if (response != null) {
                        if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                        }
                        // Device has been bound by someone else
                        else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                        }
                        // The device has been bound by someone else (other countries)
                        else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                        }
                        // no corresponding device found
                        else if (((int) response.get("code")) == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()) {
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(), TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                        } else {
                            listenerEx.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                        }
                    }
                } else {
                    final String strId = response.get("data").toString();
                    // bound, now update the hostname
                    TDAPIClientBase.getInstance().updateHostNameByDeviceId(strId, host.getStrCaption(), new TDWebCallback() {
                        @Override
                        public void onFailure(Map<String, Object> response, Exception exception) {
                            if (null == listenerEx) {
                                return;
                            }
                            if (null == response || ((int) response.get("code")) != 200) {
                                BCLLog.d("[P2pBindAli] Failed to update hostname：" + host.getStrCaption());
                            } else {
                                BCLLog.d("[P2pBindAli] Update hostname succeeded：" + host.getStrCaption());
                            }
                            // A rename that fails does not undo the bind. Both rename callbacks
                            // report success with the bound device id.
                            listenerEx.onSuccess(strId);
                        }

                        @Override
                        public void onResponse(Map<String, Object> response) {
                            if (null == listenerEx) {
                                return;
                            }
                            BCLLog.d("[P2pBindAli] Failed to update hostname：" + host.getStrCaption());
                            listenerEx.onSuccess(strId);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null host returns without calling the listener. ALI hosts are renamed in the cloud first,
     * P2PPRO hosts through modifyHostCaptionex, and everything else only locally.
     */
    public void modifyLocalP2PHost(Host host, final TDDataSDKLisenter.listener listener) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            modifyLocalP2PHostForAli(host, listener);
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            modifyHostCaptionex(host.getStrId(), host.getStrCaption(), listener);
        } else {
            modifyLocalP2PHostForP2P(host, listener);
        }
    }

    /**
     * The host's caption and id must be non-null, since equals is called on both. An empty or null
     * host list fails before any network call.
     */
    protected void modifyLocalP2PHostForAli(final Host host, final TDDataSDKLisenter.listener listener) {
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList == null || hostList.size() == 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        for (Host host1 : hostList) {
            // A caption already used by a different host id is rejected. Keeping the same caption
            // on the same host is allowed. The rejection is sent through onSuccess as {"ret":-30},
            // so callers must check "ret" rather than rely on onFailed.
            if (host.getStrCaption().equals(host1.getStrCaption()) && !host.getStrId().equals(host1.getStrId())) {
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                try {
                    jsonObject.put("ret", -30);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onSuccess(jsonObject.toString());
                return;
            }
        }

        // The cloud rename must succeed before the local record is changed. A cloud failure
        // therefore leaves both names as they were.
        TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception exception) {
                BCLLog.e("updateHostNameByDeviceId onFailure");
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (null == response || ((int) response.get("code")) != 200) {
                    BCLLog.e("updateHostNameByDeviceId onFailure");
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                } else {
                    // Shared hosts keep their name unchanged in updateAliDevName; only the cloud
                    // and the local record are renamed.
                    if (!host.isShare()) {
                        TDDataSDK.getInstance().updateAliDevName(host.getStrId(), host.getStrCaption(), 0);
                    }
                    long loginFd = TDDataBusinessController.getInstance().modifyLocalP2PHost(host, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                        @Override
                        public void MessageNotify(long lobid, String s, int result, int result1) {
                            listener.onSuccess(s);
                            updateChannelNameByLotid(host.getStrId(), host.getStrCaption(), host.getChannels());
                            stopTask(lobid);
                        }
                    }));

                    // -1 means the task could not be created, and a nonzero startTask result means
                    // it could not be started. Either way the callback registered above will not
                    // report.
                    if (loginFd == -1) {
                        BCLLog.e("loginFd == -1");
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                }
            }
        });
    }

    protected void modifyLocalP2PHostForP2P(Host host, final TDDataSDKLisenter.listener listener) {
        long loginFd = TDDataBusinessController.getInstance().modifyLocalP2PHost(host, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lobid, String s, int result, int result1) {
                listener.onSuccess(s);
                stopTask(lobid);
            }
        }));

        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
    }

    /**
     * Only ALI hosts that are NetVideoServer or binocular devices get their channels renamed. The
     * stored host, looked up by id, decides this rather than any host the caller holds.
     */
    public void updateChannelNameByLotid(final String strId, final String strName, List<Channel> channelList) {
        Host host = TDDataSDK.getInstance().getHostById(strId);
        if (host == null) {
            return;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return;
        }
        if (host.getiDevTypeId() != TDEnumeration.DevType.NetVideoServer.getValue() && !isBinocularDevice(host)) {
            return;
        }

        if (channelList == null || channelList.size() == 0) {
            return;
        }
        for (Channel channel : channelList) {
            // Each channel is named "<host caption>-<channel caption>", so host "Garage" and
            // channel "Cam1" become "Garage-Cam1".
            final String channelStrCaption = strName + "-" + channel.getStrCaption();
            TDAPIClientBase.getInstance().updateHostNameByDeviceId(channel.getStrId(), channelStrCaption, new TDWebCallback() {
                // Per-channel failures are ignored. The caller gets no result from this method.
                @Override
                public void onFailure(Map<String, Object> response, Exception exception) {
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    if (null == response || ((int) response.get("code")) != 200) {
                        return;
                    }
                    if (!host.isShare()) {
                        updateAliDevName(channel.getStrId(), channelStrCaption, 1);
                    }
                }
            });
        }
    }

    /**
     * Generate P2P ex QR code
     */
    public String getQrCodeEx(String hostId, String peerId, String devID, String deviceProductId){
        return TDDataBusinessController.getInstance().getQrCodeEx(hostId, peerId, devID, deviceProductId);
    }

    /**
     * Generate QR code
     */
    public int sdkMakeQrcodePicture(String strCodeContent,String savePath){
        return TDDataBusinessController.getInstance().sdkMakeQrcodePicture(strCodeContent, savePath);
    }

    /**
     * Obtain Wifi information
     */
    public String getWifiInfo(String ssid){
        return TDDataBusinessController.getInstance().getWiFiInfo(ssid);
    }

    /**
     * Start traversing IPC devices in LAN
     */
    public int startSearchSmartIPCByDeviceCode(int requestType, String caChar, String specialChar, String agentDevName, String wifiSSID, String sendFrequency, final TDDataSDKLisenter.listener lisenter){
        // Each notification passes the result to the listener and stops that task. A -1 descriptor
        // is reported through onFailed(-1) and also returned to the caller.
        int nSearchFd = TDDataBusinessController.getInstance().startSearchSmartIPCByDeviceCodeEx(requestType, caChar, specialChar, agentDevName, wifiSSID, sendFrequency, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lobid, String s, int result, int result1) {
                lisenter.onSuccess(s);
                stopTask(lobid);
            }
        }));

        if (nSearchFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(nSearchFd);
            return nSearchFd;
        }
        return nSearchFd;
    }

    /**
     * Start traversing IPC devices in LAN (old version)
     */
    public int startSearchOldSmartIPCByDeviceCode(int requestType, String caChar, String specialChar, String agentDevName, String wifiSSID, String sendFrequency, final TDDataSDKLisenter.listener lisenter){
        int nSearchFd = TDDataBusinessController.getInstance().startSearchSmartIPCByDeviceCodeOldEx(requestType, caChar, specialChar, agentDevName, wifiSSID, sendFrequency, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lobid, String s, int result, int result1) {
                lisenter.onSuccess(s);
                stopTask(lobid);
            }
        }));

        if (nSearchFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(nSearchFd);
            return nSearchFd;
        }
        return nSearchFd;
    }

    /**
     * Stop traversing
     */
    public void stopSearchSmartIPC(final int nSearchFd) {
        // -1 is the value the start methods return on failure, so passing it back here does
        // nothing.
        if (nSearchFd != -1){
            TDDataBusinessController.getInstance().stopSearchSmartIPC(nSearchFd);
        }
    }

    /**
     * Get Host Object data by QR code based on DEV
     */
    public Host getHostInfoByQRcode(String qrCode){
        return TDDataBusinessController.getInstance().getHostInfoByQRcode(qrCode);
    }

    /**
     *  Set up the device to connect to wifi
     */
    public int setWiFiInfo(String  wifiSSID, String wiFiPSSD, boolean bIsAudioConfig){
        return TDDataBusinessController.getInstance().setWiFiInfo(wifiSSID, wiFiPSSD, bIsAudioConfig);
    }

    /**
     * @param smartIpcInfo Objects that have successfully traversed
     */
    public int searchFinishedResponse(SmartIpcInfo smartIpcInfo) {
        return TDDataBusinessController.getInstance().searchFinishedResponse(smartIpcInfo);
    }

    /**
     * Log out the current user
     */
    public void logOutUser(final String userName, final String strPwd, final TDLogoutCallback callback) {
        BCLLog.d("logOutUser");
        BCLLog.a("You need to log out and log in again");
        if (isLogin()) {
            logOutTdUser(userName, strPwd, callback);
        } else {
            logOutAliUser(callback);
        }
    }

    protected void logOutTdUser(final String userName, final String strPwd, final TDLogoutCallback callback) {
        if (null == callback) {
            BCLLog.e("callback == null");
            return;
        }
        // always reports failure
        callback.onLogoutFailed(-1, "");
    }

    /**
     * The callback may be null here, unlike in logOutTdUser. Local devices are destroyed only
     * after the cloud logout succeeds, so a failed logout leaves them in place.
     */
    protected void logOutAliUser(final TDLogoutCallback callback) {
        if (isALiLogin()) {
            TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
                @Override
                public void onLogoutSuccess() {
                    BCLLog.e("TDAPIClientBase onLogoutSuccess");
                    BCLLog.a("[logOutUser]-onLogoutSuccess Callback");
                    destroyAllDevice();
                    if (callback != null) {
                        callback.onLogoutSuccess();
                    }
                }

                @Override
                public void onLogoutFailed(int nErrorid, String errorMsg) {
                    BCLLog.e("TDAPIClientBase onLogoutFailed");
                    if (callback != null) {
                        callback.onLogoutFailed(nErrorid, errorMsg);
                    }
                    BCLLog.a("[logOutUser]-onLogoutFailed  i = " + nErrorid + "  s" + errorMsg);
                }
            });
        } else {
            // Without an Ali login there is no cloud session to close. Local devices are destroyed
            // and success is reported straight away.
            destroyAllDevice();
            if (callback != null) {
                callback.onLogoutSuccess();
            }
        }
    }

    /**
     * Destroys the easy device of each known host, looked up by its id. Null hosts and hosts
     * without an easy device are skipped, and the host list itself is left unchanged.
     */
    private void destroyAllDevice() {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts == null) {
            return;
        }
        for (int i = 0; i < hosts.size(); i++) {
            Host pHost = hosts.get(i);
            if (pHost != null) {
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(pHost.getStrId());
                if (easyDevice != null) {
                    TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                }
            }
        }
    }

    /**
     * 是否是双目设备
     * @param host
     * @return
     */
    public boolean isBinocularDevice(Host host){
        boolean isBinocularDevice = false;
        if (host == null) {
            return isBinocularDevice;
        }
        // Only IP cameras or hosts on the AP sub-connection can be binocular. A host that is
        // neither is never binocular.
        if (host.getiDevTypeId() != TDEnumeration.DevType.IpCamera.getValue() && host.getiSubConnType() != com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return isBinocularDevice;
        }
        // Without a cached device, the host's own channel list decides: more than one channel
        // means binocular, and a null list means not.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
        if (easyDevice == null) {
            if (host.getChannels() == null) {
                return isBinocularDevice;
            } else {
                isBinocularDevice = host.getChannels().size() > 1;
                return isBinocularDevice;
            }
        } else {
            // ALI-connected hosts use the real channel count; every other connection type uses
            // iChannelCount.
            int channelCount = easyDevice.getRealChannelCount();
            if (host.getiConnType() != com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
                channelCount = easyDevice.getiChannelCount();
            }
            // A count of 0 means the device has not reported yet, so the host's channel list
            // decides instead.
            if (channelCount == 0) {
                if (host.getChannels() == null) {
                    return isBinocularDevice;
                } else {
                    isBinocularDevice = host.getChannels().size() > 1;
                    return isBinocularDevice;
                }
            }
            // For example, 2 channels gives true and 1 gives false.
            isBinocularDevice = channelCount >= 2;
        }
        return isBinocularDevice;
    }

    /**
     * 原有接口--修改用户昵称
     * @param userId
     * @param loginId
     * @param lisenter
     * @return
     */
    public long modifyUserName(String userId, String loginId, TDDataSDKLisenter.listener lisenter) {
        // Always reports -1 and returns -1; no request is made.
        if (lisenter != null) {
            lisenter.onFailed(-1);
        } else {
            BCLLog.e("listener == null");
            return -1;
        }
        return -1;
    }

    /**
     * 原有接口--修改用户密码
     * @param userId
     * @param loginId
     * @param oldPwd
     * @param loginPwd
     * @param rePwd
     * @param timeStamp
     * @param nonce
     * @param lisenter
     */
    public void modifyUserPwd(String userId, String loginId, String oldPwd, String loginPwd, String rePwd, int timeStamp, String nonce, TDDataSDKLisenter.listener lisenter) {
        // Always reports -1 to the listener; no request is made.
        if (lisenter != null) {
            lisenter.onFailed(-1);
        } else {
            BCLLog.e("listener == null");
        }
    }

    /**
     * 原有接口--将DDNS添加到设备
     * @param host
     * @param lisenter
     * @return
     */
    public long addDDNSHost(Host host, TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return -1;
        }
        if (host == null) {
            BCLLog.e("host == null");
            lisenter.onFailed(-1);
            return -1;
        }
        // Seconds since the epoch, for example 1,700,000,000,000 ms is stored as 1,700,000,000.
        host.setCreateTime(System.currentTimeMillis() / 1000);
        // The callback delivers every notification as success, whatever errCode is, so callers
        // read the outcome from msg. It then stops the task so the handle is released after its
        // one result.
        loginFd = TDDataBusinessController.getInstance().addDDNSHost(host,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long lFd, String msg, int errCode, int type) {
                        lisenter.onSuccess(msg);
                        stopTask(lFd);
                    }
                }));
        // A handle of -1 means the task was never created, so it is not started.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        // A start failure is reported, but the handle is still returned to the caller.
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 根据选择条件频道获取某一类可接警声音/消息等警情，并按事件时间倒序排序
     * @param hosts 通道信息列表
     * @param type 查询警情类型
     * @param channelInfo 当前设备的通道列表
     * @param _startTime 开始时间
     * @param _endTime 结束时间
     * @param lisenter
     */
    public void getAlarmInfoByHostList(List<Host> hosts, int type, List<Channel> channelInfo, int pageNum, int pageSize,
                                             String _startTime, String _endTime, String startZone, String endZone, String apiKey,
                                             long endTimeStamp, boolean isOnTheSameDayNumberFour, TDDataSDKLisenter.listener lisenter) {
        // With no listener, nothing is queried.
        if (lisenter == null) {
            return;
        }
        if (hosts == null || hosts.size() == 0) {
            lisenter.onSuccess("");
            return;
        }
        // Only the first host decides the route. All hosts are expected to share its connection
        // type.
        Host host = hosts.get(0);
        if (host == null) {
            return;
        }
        // ALI hosts use the cloud query only while isOnTheSameDayNumberFour is false. With the
        // flag set they go through P2P like other hosts.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() && !isOnTheSameDayNumberFour) {
            getAlarmInfoByHostListForAli(hosts, type, channelInfo, pageNum, pageSize, _startTime, _endTime, endZone, apiKey, endTimeStamp, isOnTheSameDayNumberFour, lisenter);
        } else {
            getAlarmInfoByHostListForP2P(hosts, type, channelInfo, pageNum, pageSize, _startTime, _endTime, startZone, endZone, apiKey, endTimeStamp, isOnTheSameDayNumberFour, lisenter);
        }
    }

    /**
     * 阿里云查询报警
     * @param _startTime 开始时间
     * @param _endTime 结束时间
     * @param startZoneId 开始时间所在时区
     * @param endZoneId 结束时间所在时区
     */
    protected void getAlarmInfoByHostListForAli(List<Host> hosts, int type, List<Channel> channelInfo, int pageNum, int pageSize, String _startTime, String _endTime, String startZoneId, String endZoneId, long endTimeStamp, boolean isOnTheSameDayNumberFour, TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            return;
        }
        if (hosts == null || hosts.size() == 0) {
            lisenter.onSuccess("");
            return;
        }
        Host host = hosts.get(0);
        if (host == null) {
            lisenter.onSuccess("");
            return;
        }
        long startTimeStamp, stopTimeStamp;
        // The pattern must match both the caller's strings and the TimeUtils now-string used as
        // the default end.
        if (mSimpleDateFormat == null) {
            mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        }
        try {
            if (TextUtils.isEmpty(_startTime)) {
                // Parsed in the start zone, not UTC. In a UTC+8 zone this gives -28,800,000 ms.
                _startTime = "1970-01-01 00:00:00";
            }
            if (TextUtils.isEmpty(_endTime)) {
                // The current time, which is then read as a wall-clock time in endZoneId.
                _endTime = TimeUtils.getNowString();
            }
            if (TextUtils.isEmpty(startZoneId)) {
                startZoneId = TimeZomeUtil.getTimeZone();
            }
            if (TextUtils.isEmpty(endZoneId)) {
                endZoneId = TimeZomeUtil.getTimeZone();
            }

            // The zone must be set before each parse, because start and end may be in different
            // zones. Swapping the order would read a time in the other zone.
            TimeZone startTimeZone = TimeZone.getTimeZone(startZoneId);
            mSimpleDateFormat.setTimeZone(startTimeZone);
            startTimeStamp = mSimpleDateFormat.parse(_startTime).getTime();
            TimeZone endTimeZone = TimeZone.getTimeZone(endZoneId);
            mSimpleDateFormat.setTimeZone(endTimeZone);
            stopTimeStamp = mSimpleDateFormat.parse(_endTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A bad time string is reported as an empty success, the same as no alarms.
            lisenter.onSuccess("");
            return;
        }

        {
            // The cloud query is by device id. With no channels there is nothing to ask for, so an
            // empty result is returned.
            if (channelInfo == null || channelInfo.size() == 0) {
                lisenter.onSuccess("");
                return;
            }
            List<String> deviceIds = new ArrayList<>();
            for (Channel channel : channelInfo) {
                deviceIds.add(channel.getStrId());
            }
            // 类型15按类型7查询
            if (type == 15) {
                type = 7;
            }
            BCLLog.d(deviceIds.toString());
            // NVRs and binocular cameras also log events under the host's own id, so it is added.
            // This happens after the log line, so the logged list does not show it.
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue() || isBinocularDevice(host)) {
                deviceIds.add(host.getStrId());
            }
            // Start and stop are epoch milliseconds. Paging is passed through unchanged.
            TDAPIClientBase.getInstance().loadEventListWithDeviceIdArrayInThread(pageNum, pageSize, "MESSAGE", startTimeStamp, stopTimeStamp, 0, "device", "", deviceIds, 0L, -1, type, lisenter);
        }

    }

    /**
     * 通过P2P查询报警
     *
     * @param lisenter
     */
    protected void getAlarmInfoByHostListForP2P(List<Host> hosts, int type, List<Channel> channelInfo, int pageNum,
                                                      int pageSize, String _startTime, String _endTime, String startZone, String endZone, String apiKey,
                                                      long endTimeStamp, boolean isOnTheSameDayNumberFour, TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (hosts == null || hosts.size() == 0) {
            BCLLog.e("hosts == null || hosts.size() == 0");
            lisenter.onSuccess("");
            return;
        }
        Host host = hosts.get(0);
        if (host == null) {
            lisenter.onSuccess("");
            return;
        }
        // Only startZone is forwarded. endZone, apiKey, endTimeStamp and the flag are not used on
        // this path.
        long loginFd = TDDataBusinessController.getInstance().getAlarmInfoByHostList(hosts, type, channelInfo, pageNum, pageSize, _startTime, _endTime, startZone,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long lFd, String msg, int errCode, int type) {
                        lisenter.onSuccess(msg);
                        stopTask(lFd);
                    }
                }));
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    public void checkFileSize() {
        TDDataBusinessController.getInstance().checkFileSize();
    }

    /**
     * 检测录像/图片是否超过最大值
     *
     * @return
     */
    public boolean checkRecordSizeCanSave() {
        return TDDataBusinessController.getInstance().checkRecordSizeCanSave();
    }

    public SystemConfig getSystemConfig() {
        return TDDataBusinessController.getInstance().getSystemConfig();
    }

    public int setSystemConfig(SystemConfig systemConfig) {
        return TDDataBusinessController.getInstance().setSystemConfig(systemConfig);
    }

    public long startTask(int msg) {
        return TDDataBusinessController.getInstance().startTask(msg);
    }

    /**
     * 获取启动提示页面内容
     * @param url 服务器地址
     * @param lisenter
     */
    public void getMaintenance(String url, final TDDataSDKLisenter.listener lisenter) {

        // The listener may be null here; each callback checks it. The fixed file name is appended
        // to url, so a base "base" becomes "base/appstart_hint.html".
        OkHttpTool httpTool = OkHttpTool.getInstance();
        httpTool.getOkHttpClient();
        Map<String, String> headMap = new HashMap<>();
        // No extra headers are sent.
        httpTool.doGet(url + "/appstart_hint.html", headMap, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (lisenter != null) {
                    lisenter.onSuccess(t);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取版本号
     *
     * @param city
     * @param softType 软件类型
     * @return
     */
    public long getLastestVersion(int city, int softType, final TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return -1;
        }
        loginFd = TDDataBusinessController.getInstance().getLastestVersion(city, softType, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lFd, String msg, int errCode, int type) {
                lisenter.onSuccess(msg);
                stopTask(lFd);
            }
        }));
        if (loginFd == -1) {
            BCLLog.e("lastestVersion == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 获得下载地址
     *
     * @param userType
     * @param softType 软件类型
     * @return
     */
    public long getDownLoadurl(int userType, int softType, final TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return -1;
        }
        loginFd = TDDataBusinessController.getInstance().getDownLoadurl(userType, softType, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long lFd, String msg, int errCode, int type) {
                lisenter.onSuccess(msg);
                stopTask(lFd);
            }
        }));
        if (loginFd == -1) {
            BCLLog.e("downLoadurl == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 添加意见反馈
     *
     * @param userId
     * @param loginId
     * @param description 描述
     * @param message     留言内容
     * @param telephone   联系方式
     * @param problemMsg
     * @param versionNo   版本号
     * @param softType    软件类型
     * @return
     */
    public long addFeedback(String userId, String loginId, String description,
                            String message, String telephone, String problemMsg, String versionNo, int softType, final TDDataSDKLisenter.listener lisenter) {
        long loginFd;
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return -1;
        }
        loginFd = TDDataBusinessController.getInstance().addFeedback(userId, loginId, description, message, telephone, problemMsg, versionNo, softType,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long lFd, String msg, int errCode, int type) {
                        lisenter.onSuccess(msg);
                        stopTask(lFd);
                    }
                }));

        if (loginFd == -1) {
            BCLLog.e("addFeedback == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 意见反馈添加图片、日志,HTTP上报
     * @param userId		用户userId
     * @param loginId		用户loginId
     * @param description	描述
     * @param message		留言内容
     * @param telephone		联系方式
     * @param problemMsg	问题模块
     * @param versionNo		版本号
     * @param phoneMode		手机型号
     * @param systemVer		系统版本号
     * @param softType		软件类型
     * @param logType		日志类型
     * @param filePaths		日志路径
     * @param listener		返回结果
     */
    public void addFeedback(String userId, String loginId, String description, String message, String telephone, String problemMsg, String versionNo, String phoneMode, String systemVer, final int softType, final int logType, final String filePaths, final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(webServerUrl)){
            if(listener != null) listener.onFailed(-1);
            return;
        }
        // For example "srv" + "/api" gives "srv/api/advice/feedback/".
        String url = webServerUrl + webServerPath + "/advice/feedback/";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("loginId", loginId);

        params.put("description", description);
        // Server field names differ from the parameter names. message is sent as userMessage and
        // telephone as phoneType.
        params.put("userMessage", message);
        params.put("phoneType", telephone);
        params.put("problemModule", problemMsg);
        params.put("appVersion", versionNo);

        params.put("phoneModel", phoneMode);
        params.put("systemVersion", systemVer);
        params.put("softType", softType + "");

        params.put("logType", logType + "");
        // filePath is left out entirely when no paths are given.
        if (!TextUtils.isEmpty(filePaths)) {
            params.put("filePath", filePaths);
        }

        StringBuilder log = new StringBuilder();
        log.append("[addFeedback]Information upload Ginseng");
        log.append(" url:").append(url);
        log.append(" userId:").append(userId);
        log.append(" loginId:").append(loginId);

        log.append(" description:").append(description);
        log.append(" userMessage:").append(message);
        log.append(" phoneType:").append(telephone);
        log.append(" problemModule:").append(problemMsg);
        log.append(" appVersion:").append(versionNo);

        log.append(" phoneModel:").append(phoneMode);
        log.append(" systemVersion:").append(systemVer);
        log.append(" softType:").append(softType);

        log.append(" logType:").append(logType);
        log.append(" filePath:").append(filePaths);
        BCLLog.printActionLog(log.toString());

        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("addFeedback fail：" + e.getMessage());
                BCLLog.printActionLog("addFeedback-onFailure Callback Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("addFeedback success");
                BCLLog.printActionLog("addFeedback Callback-onSuccess t:" + t);
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(t)) {
                    listener.onFailed(-1);
                    return;
                }
                // A body that is not JSON throws JSONException out of this callback. A body
                // without "ret" counts as success, because optInt returns 0.
                org.json.JSONObject json = new org.json.JSONObject(t);
                int ret = json.optInt("ret");
                if (ret != 0) {
                    listener.onFailed(ret);
                    return;
                }
                String content = json.optString("content");
                listener.onSuccess(content);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("addFeedback error：" + errorCode);
                BCLLog.printActionLog("addFeedback Callback-onError errorCode:" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 自定义分组配置-增加分组网络请求
     *
     * @param userId
     * @param loginId
     * @param map
     * @param lisenter
     */
    public void addGroup(String userId, String loginId, GroupInfo map, final TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            return;
        }
        // Arguments are validated before the server address, so a bad argument fails with -1 even
        // when no server is set.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId) || map == null) {
            lisenter.onFailed(-1);
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)){
            lisenter.onFailed(-1);
            return;
        }
        String url = webServerUrl + webServerPath + "/group/addGroup";
        Map<String, String> params = new HashMap<>();
        params.put("groupName", map.getGroup_name());
        params.put("userId", userId);
        params.put("loginId", loginId);
        ArrayList<GroupChannel> groupChannels = map.getGroup_channels();
        // Channels are sent as a JSON string inside the form. The field is omitted when the group
        // has none.
        if (groupChannels != null) {
            params.put("channels", GsonUtils.toJson(groupChannels));
        }
        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("addGroup success");
                if (lisenter == null) {
                    return;
                }
                if (TextUtils.isEmpty(t)) {
                    lisenter.onFailed(-1);
                    return;
                }
                org.json.JSONObject json = new org.json.JSONObject(t);
                int ret = json.optInt("ret");
                if (ret != 0) {
                    lisenter.onFailed(ret);
                    return;
                }
                String content = json.optString("content");
                // The server's content supplies the new id and add time. These are written into
                // the caller's GroupInfo, which is changed in place.
                GroupInfo groupInfo = GsonUtils.fromJson(content, GroupInfo.class);
                map.setGroup_id(groupInfo.getGroup_id());
                map.setAdd_time(groupInfo.getAdd_time());
                map.setUser_id(userId);

                int size = 0;
                if (map.getGroup_channels() != null) {
                    size = map.getGroup_channels().size();
                }
                // The local favourite group is stored only after the server accepted it, along
                // with its channel count (0 when there are no channels).
                BusinessController.getInstance().addFavouriteGroup(map, size);
                lisenter.onSuccess(content);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("addaddGroup error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 自定义分组配置-删除分组网络请求
     *
     * @param userId
     * @param loginId
     * @param groupId
     * @param lisenter
     */
    public void deleteGroup(String userId, String loginId, String groupId, final TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return;
        }
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(loginId) || TextUtils.isEmpty(groupId)) {
            lisenter.onFailed(-1);
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)){
            lisenter.onFailed(-1);
            return;
        }
        String url = webServerUrl + webServerPath + "/group/deleteGroup";
        Map<String, String> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("loginId", loginId);
        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("deleteGroup success");
                if (lisenter == null) {
                    return;
                }
                if (TextUtils.isEmpty(t)) {
                    lisenter.onFailed(-1);
                    return;
                }
                org.json.JSONObject json = new org.json.JSONObject(t);
                int ret = json.optInt("ret");
                if (ret != 0) {
                    lisenter.onFailed(ret);
                    return;
                }
                String content = json.optString("content");
                // The local copy is deleted only after the server reports ret 0, so a failed call
                // leaves the local group in place.
                BusinessController.getInstance().deleteFavouriteGroup(groupId);
                lisenter.onSuccess(content);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("deleteGroup error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * 发送系统推送消息
     *
     * @param userIds     发送对象
     * @param softType    软件类型
     * @param description 描述
     * @param content     留言内容
     * @param type        发送对象类型
     * @param lisenter
     */
    public void sendJPushMessage(List<String> userIds, int softType, String protocol, int cmd, String description, String content, int type, final TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)){
            lisenter.onFailed(-1);
            return;
        }
        String url = webServerUrl + webServerPath + "/system/sendJPushMessage";
        // Ids are joined with commas: ["a","b"] becomes "a,b", and an empty list sends "".
        String usersId = "";
        for (String userId : userIds) {
            usersId += userId + ",";
        }
        //去掉最后一个逗号
        if (usersId.length() > 0) {
            usersId = usersId.substring(0, usersId.length() - 1);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userIds", usersId);
        params.put("softType", softType + "");
        params.put("protocol", protocol);
        params.put("cmd", cmd + "");

        params.put("description", description);
        params.put("content", content);
        params.put("type", type + "");
        // Unlike the other HTTP calls, the raw body goes to the listener without checking "ret".
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("Sending succeeded");
                if (lisenter == null) {
                    return;
                }
                lisenter.onSuccess(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("Sending error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {
            }
        });
    }

    /**
     * 更新收藏夹组接口
     *
     * @param userId    用户ID
     * @param token     登录ID
     * @param groupInfo 组信息
     * @param listener  回调
     */
    public void updateGroup(String userId, String token,GroupInfo groupInfo, TDDataSDKLisenter.listener listener) {
        // With no listener nothing is done, not even the request.
        if (listener == null) {
            BCLLog.e("lisenter == null");
            return;
        }

        if (TextUtils.isEmpty(userId) ||TextUtils.isEmpty(token)|| groupInfo == null) {
            listener.onFailed(-1);
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/group/updateGroupAndChannels";
        //参数
        Map<String, String> pParams = new HashMap<>();
        pParams.put("groupId", groupInfo.getGroup_id());
        pParams.put("groupName", groupInfo.getGroup_name());
        pParams.put("userId", userId);
        pParams.put("loginId", token);
        ArrayList<GroupChannel> groupChannels = groupInfo.getGroup_channels();
        // The "channels" field is sent only when the group has a channel list; a null list leaves
        // it out of the request.
        if(groupChannels!=null){
            String strGroupChannels = GsonUtils.toJson(groupChannels);
            pParams.put("channels", strGroupChannels);
        }

        postFormOrPostJson(url, pParams, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("updateGroup success");
                if (listener == null) {
                    return;
                }

                if (TextUtils.isEmpty(t)) {
                    listener.onFailed(-1);
                    return;
                }

                // A body that is not JSON throws JSONException out of this callback.
                JSONObject jsonObject = new JSONObject(t);
                // optInt gives 0 when "ret" is missing or not a number, so a JSON body without
                // "ret" is treated as success.
                int ret = jsonObject.optInt("ret");
                if(ret!=0){
                    listener.onFailed(ret);
                }else{
                    String content = jsonObject.optString("content");

                    // The local favourite group is written only after the server accepts the
                    // change. A null channel list is stored with a channel count of 0.
                    groupInfo.setUser_id(userId);
                    int channelSize = 0;
                    ArrayList<GroupChannel> groupChannels1 = groupInfo.getGroup_channels();
                    if(groupChannels1!=null)
                    {
                        channelSize = groupChannels1.size();
                    }
                    BusinessController.getInstance().updateFavouriteGroup(groupInfo, channelSize);
                    listener.onSuccess(content);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("updateGroup error：" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 获取收藏组接口列表
     *
     * @param userId     用户ID
     * @param token      auth
     * @param sortType   排序状态  参考：TDDataConstants文件修改
     * @param needWeb    是否需要从服务器刷新
     * @param lisenter   搜索回调
     */
    public void getFavouriteGroupList(String userId, String token, int sortType, boolean needWeb, TDDataSDKLisenter.GetFavoriteGroupListListener lisenter) {
        if (lisenter == null) {
            BCLLog.e("lisenter == null");
            return;
        }

        // userId and token are required even when only the local DB is read.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            lisenter.onFailed(null, -1);
            return;
        }

        if (!needWeb) {
            List<GroupInfo> listGroupInfo = getFavouriteGroupListFromDB(sortType);
            lisenter.onSuccess(listGroupInfo);
        } else {
            if (TextUtils.isEmpty(webServerUrl)) {
                lisenter.onFailed(null, -1);
                return;
            }

            String url = webServerUrl + webServerPath + "/group/getAllGroupsAndChannels";
            //参数
            Map<String, String> pParams = new HashMap<>();
            pParams.put("userId", userId);
            pParams.put("loginId", token);

            postFormOrPostJson(url, pParams, true, new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    getFavouriteGroupListFromWebFailed(lisenter, -1, sortType);
                }

                @Override
                public void onSuccess(Response response, String t) throws JSONException {
                    BCLLog.d("getGroupList success");
                    if (lisenter == null) {
                        return;
                    }

                    if (TextUtils.isEmpty(t)) {
                        getFavouriteGroupListFromWebFailed(lisenter, -1, sortType);
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(t);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        getFavouriteGroupListFromWebFailed(lisenter, ret, sortType);
                    } else {
                        String content = jsonObject.optString("content");

                        Type listType = new TypeToken<List<GroupInfo>>() {}.getType();
                        List<GroupInfo> list = GsonUtils.fromJson(content, listType);

                        //服务器端获取的数据刷新本地的数据库
                        refreshFavouriteGroupInDB(list, userId);
                        // The list is read back from the DB rather than returned straight from the
                        // server, so it follows sortType and has the same shape as the needWeb ==
                        // false path.
                        List<GroupInfo> listGroupInfo = getFavouriteGroupListFromDB(sortType);
                        lisenter.onSuccess(listGroupInfo);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    BCLLog.d("getGroupList error：" + errorCode);
                    getFavouriteGroupListFromWebFailed(lisenter, errorCode, sortType);
                }
            });
        }
    }

    private void getFavouriteGroupListFromWebFailed(TDDataSDKLisenter.GetFavoriteGroupListListener lisenter, int errorCode, int sortType) {
        if (lisenter != null) {
            //从服务器获取失败,就从数据库获取结果反馈给用户
            List<GroupInfo> list = getFavouriteGroupListFromDB(sortType);
            lisenter.onFailed(list, errorCode);
        }
    }

    /**
     * Delete-all runs before the empty and userId checks, so an empty or null server list, or an
     * empty userId, leaves the local favourite groups empty. Moving the delete below those checks
     * would keep stale groups instead.
     */
    private void refreshFavouriteGroupInDB(List<GroupInfo> listGroupInfo, String userId) {
        //先全量删除，再全量添加
        BusinessController.getInstance().deleteAllFavouriteGroup();

        if (listGroupInfo == null || listGroupInfo.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        for (GroupInfo gInfo : listGroupInfo) {
            gInfo.setUser_id(userId);
            int channelSize = 0;
            ArrayList<GroupChannel> groupChannels = gInfo.getGroup_channels();
            if(groupChannels!=null)
            {
                channelSize = groupChannels.size();
            }
            BusinessController.getInstance().addFavouriteGroup(gInfo, channelSize);
        }
    }

    public int removeAllFavouriteGroupInDB(){
        // Returns the native result code of the delete-all call.
        return BusinessJNIAPI.GetInstance().buss_fg_delete_all();
    }

    /**
     * 从数据库获取收藏夹组下的设备
     *
     * @param groupId 组ID
     * @return
     */
    public ArrayList<GroupChannel> getGroupChannelListFromDB(String groupId) {

        ArrayList<GroupChannel> listChannel = new ArrayList<>();
        if (TextUtils.isEmpty(groupId)) {
            return listChannel;
        }
        String channelListByGroupId = BusinessController.getInstance().getGroupChannelsByGroupId(groupId);
        if(TextUtils.isEmpty(channelListByGroupId))
        {
            return listChannel;
        }
        // If parsing throws, listChannel keeps the empty list created above, so callers get an
        // empty list instead of an exception.
        try {
            Type listType = new TypeToken<ArrayList<GroupChannel>>() {}.getType();
            listChannel = GsonUtils.fromJson(channelListByGroupId, listType);
        } catch (Exception e) {
            BCLLog.e(e.getMessage());
        }
        if(listChannel==null || listChannel.size()==0)
        {
            return listChannel;
        }
        resetChannelsName(listChannel);

        return listChannel;
    }

    /**
     * 按设备名和通道名重设收藏夹通道的显示名称
     *
     * @param listChannel 收藏夹通道列表
     */
    private void resetChannelsName(ArrayList<GroupChannel> listChannel) {
        if (listChannel == null || listChannel.size() == 0) {
            return;
        }
        for (GroupChannel groupChannel : listChannel) {
            if (groupChannel == null) {
                continue;
            }
            String hostId = groupChannel.getHost_id();
            Host host = getHostById(hostId);
            if (host == null) {
                continue;
            }
            //非双目的IPC直接使用设备名
            if (host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()
                    && !isBinocularDevice(host)) {
                groupChannel.setName(host.getStrCaption());
                continue;
            }
            List<Channel> channels = getAllChannels(hostId);
            if (channels == null) {
                continue;
            }
            for (Channel channel : channels) {
                // Channels are matched by number (iNum against channel_no). When nothing matches,
                // or the host is not found, the stored name is kept.
                if (channel == null || channel.getiNum() != groupChannel.getChannel_no()) {
                    continue;
                }
                groupChannel.setName(host.getStrCaption() + "-" + channel.getStrCaption());
                break;
            }
        }
    }

    /**
     * 获取所有收藏就group,已包含每个聚组下所有聚channel  的 列表
     *
     * @param sortType 排序方式
     * @return
     */
    public List<GroupInfo> getFavouriteGroupListFromDB(int sortType) {

        String groupAndChannelListBySortType = BusinessController.getInstance().getFavouriteGroupAndChannelListBySortType(sortType);
        List<GroupChannelDBBean> list = null;
        try {
            list = GsonUtils.fromJson(groupAndChannelListBySortType, new TypeToken<List<GroupChannelDBBean>>() {}.getType());
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }

        // Returns null when the stored JSON cannot be parsed or decodes to null, but an empty list
        // when there are no rows. Callers of both getFavouriteGroupList paths may receive either.
        if(list==null){
            return null;
        }

        // Each DB row is one group-channel pair. Rows are folded into groups by groupId, and
        // listResult keeps the order in which each group first appears. For example, rows
        // (g1,h1,1), (g2,h2,3), (g1,h3,2) give [g1{h1 ch1, h3 ch2}, g2{h2 ch3}].
        HashMap<String, GroupInfo> map = new HashMap<>();
        List<GroupInfo> listResult = new ArrayList<>();
        for (GroupChannelDBBean groupChannel:list) {

            if(groupChannel==null){
                continue;
            }
            String groupId = groupChannel.getGroupId();
            if(TextUtils.isEmpty(groupId)){
                continue;
            }
            if(!map.containsKey(groupId)){
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setGroup_id(groupId);
                // Group name and use count come from the first row seen for the group; later rows
                // of the same group do not change them.
                groupInfo.setGroup_name(groupChannel.getGroupName());
                groupInfo.setUse_count(groupChannel.getUseCount());
                map.put(groupId,groupInfo);
                listResult.add(groupInfo);
            }
            GroupInfo groupInfo = map.get(groupId);

            if(groupInfo==null){
                continue;
            }

            ArrayList<GroupChannel> group_channels = groupInfo.getGroup_channels();
            if(group_channels==null){
                group_channels = new ArrayList<>();
                groupInfo.setGroup_channels(group_channels);
            }
            // A row with an empty hostId still creates its group, with an empty channel list, so
            // groups without channels keep appearing.
            if(TextUtils.isEmpty(groupChannel.getHostId())){
                continue;
            }
            GroupChannel org = new GroupChannel();
            org.setIndex(groupChannel.getIndex());
            org.setChannel_no(groupChannel.getChannelNo());
            org.setHost_id(groupChannel.getHostId());
            group_channels.add(org);
        }
        map.clear();
        return listResult;
    }

    /**
     * 删除收藏夹 接口
     *
     * @param groupChannels  列表
     * @param lisenter       回调
     */
    public void deleteFavouriteGroupChannels(List<GroupChannelForDelete> groupChannels, TDDataSDKLisenter.ListenerEx lisenter) {

        if(groupChannels==null || groupChannels.isEmpty()){
            if (lisenter != null) {
                lisenter.onFailed(-1);
            }
            return;
        }


        if (TextUtils.isEmpty(webServerUrl)) {
            if (lisenter != null) {
                lisenter.onFailed(-1);
            }
            return;
        }

        String url = webServerUrl + webServerPath + "/group/deleteGroupChannels";
        //参数
        Map<String, String> pParams = new HashMap<>();
        // The whole delete list is sent as one JSON string in the single form field "param".
        pParams.put("param", GsonUtils.toJson(groupChannels));

        postFormOrPostJson(url, pParams, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("deleteFavouriteGroupChannels success");

                if (TextUtils.isEmpty(t)) {
                    if (lisenter != null) {
                        lisenter.onFailed(-1);
                    }
                    return;
                }

                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if(ret!=0){
                    if (lisenter != null) {
                        lisenter.onFailed(ret);
                    }
                }else{
                    String content = jsonObject.optString("content");
                    if (lisenter != null) {
                        lisenter.onSuccess(content);
                    }
                    //通知更新
                    noticeFavouriteGroupListRefresh();
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("deleteFavouriteGroupChannels error：" + errorCode);
                if (lisenter != null) {
                    lisenter.onFailed(errorCode);
                }
            }
        });
    }

    private void noticeFavouriteGroupListRefresh() {
        EventBus.getDefault().post(new RefreshFavouriteGroupList());
    }

    /**
     * 上传日志文件
     *
     * @param path     日志文件路径
     * @param userId   用户ID
     * @param listener 回调
     */
    public void uploadFileWithFilePath(String path, String userId, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(path)) {
            BCLLog.e("uploadFileWithFilePath The file path is empty");

            if (listener != null) {
                // Every check before the request reports TD_HTTPS_PARAM_ERROR, while transport and
                // empty-body failures report -1. userId is not checked and is sent as given.
                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            }
            return;
        }

        File file = new File(path);
        if (!file.exists()) {
            BCLLog.e("uploadFileWithFilePath file does not exist：" + path);

            if (listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            }
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            }
            return;
        }

        // This URL is built without webServerPath, unlike the group calls.
        String url = webServerUrl + "/wsp2p/rest/advice/uploadFile";

        //参数
        Map<String, String> pParams = new HashMap<>();
        pParams.put("userId", userId);
        BCLLog.printActionLog("[uploadFileWithFilePath]Upload file Ginseng url:" + url + " userId:" + userId);
        // The file is always uploaded as application/zip, whatever its name.
        MediaType mediaType = MediaType.parse("application/zip");
        uploadFile(file, url, mediaType, pParams, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("uploadFileWithFilePath fail：" + e.getMessage());
                BCLLog.printActionLog("Upload file interface onError Callback" + " Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.d("uploadFileWithFilePath success");
                BCLLog.printActionLog("Upload file interface onSuccess Callback" + " t:" + t);
                if (listener == null) {
                    return;
                }

                if (TextUtils.isEmpty(t)) {
                    listener.onFailed(-1);
                    return;
                }

                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    //错误
                    listener.onFailed(ret);
                } else {
                    String content = jsonObject.optString("content");
                    listener.onSuccess(content);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("uploadFileWithFilePath error：" + errorCode);
                BCLLog.printActionLog("Upload file interface onError Callback" + " errorCode:" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 获取设备查找密码
     *
     * @param devData    设备数据
     */
    public String deviceFindPwd(String devData) {
        return TDDataBusinessController.getInstance().deviceFindPwd(devData);
    }

    /**
     * 设置日志输出级别
     *
     * @param logFlag    日志标示
     * @param consoleLog 是否打印控制台日志
     */

    public int setLogConfig(int logFlag,int consoleLog) {
        return TDDataBusinessController.getInstance().setLogConfig(logFlag,consoleLog);
    }

    /**
     * 获取设备 列表
     *
     * @param sortType 排序类型: 0 创建时间, 1 使用次数, 2 名称
     *
     */
    public List<Host> getAllHostsBySortType(int sortType) {

        List<Host> listHost = null;

        // 0 sorts by creation time, 1 by use count and 2 by name; any other value falls back to
        // creation time.
        if (sortType == 0) {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortCreateTime);
        } else if (sortType == 2) {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortName);
        } else if (sortType == 1) {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortUseCount);
        } else {
            listHost = TDDataBusinessController.getInstance().getAllHostsBySortType(TDDataConstants.TDHostSortType.TDHostSortCreateTime);
        }

        return listHost;
    }

    /**
     * 设置或更新通道名称
     *
     * @param strHostId   设备id
     * @param pChannel    通道列表
     */
    public void syncChannelName(String strHostId, List<Channel> pChannel) {
        TDDataBusinessController.getInstance().syncChannelName(strHostId, pChannel);
    }

    /**
     * 获取指定设备下通道列表
     *
     * @param strHostId 设备id
     */
    public List<Channel> getAllChannels(String strHostId) {
        return TDDataBusinessController.getInstance().getAllChannels(strHostId);
    }

    /**
     * 从数据库获取指定设备下通道列表
     *
     * @param strHostId 设备id
     */
    public List<Channel> getAllChannelsFromDB(String strHostId) {
        return TDDataBusinessController.getInstance().getAllChannelsFromDB(strHostId);
    }

    /**
     * 设置实时流解密方式
     *
     * @param streamType  视频流类型
     * @param strHostId  设备ID
     * @param strPwd  推流缺省密码
     */
    public int setVideoDecryptWithType(int streamType,String strHostId,String strPwd) {
        return TDDataBusinessController.getInstance().setVideoDecrypt(streamType,strHostId,strPwd);
    }

    /**
     * 获取实时流解密方式
     *
     * @param streamType  视频流类型
     * @param strHostId  设备ID
     */
    public String getVideoDecryptWithType(int streamType,String strHostId){
        return TDDataBusinessController.getInstance().getVideoDecrypt(streamType,strHostId);
    }

    /**
     * 更新channel在相同设备下的顺序
     *
     * @param strHostId        设备ID
     * @param iCurrentChannel  当前通道
     * @param iDestChannel     目标通道
     */
    public int updateChannelIndex(String strHostId, int iCurrentChannel, int iDestChannel) {
        return TDDataBusinessController.getInstance().updateChannelIndex(strHostId, iCurrentChannel, iDestChannel);
    }

    /**
     * 更新channel缩略图路径信息
     * @param strHostId         设备ID
     * @param iChannel          通道号
     * @param strThumbPicPath   缩略图路径
     */
    public int updateChannelThumbnail(String strHostId,int iChannel,String strThumbPicPath){
        return TDDataBusinessController.getInstance().updateChannelThumbnail(strHostId,iChannel,strThumbPicPath);
    }

    /**
     * 录像或抓拍保存
     *
     * @param strHostId  设备id
     * @param strGuid    录像文件guid
     * @param iBeginTime 开始时间
     * @param iEndTime   结束时间
     * @param iChannel   通道号
     * @param strName    图片或录像地址
     * @param iFileType  录像类型
     * @param strTagName 批注信息
     */
    public int addRecordFile(String strHostId, String strGuid, Client_DVR_TIME iBeginTime, Client_DVR_TIME iEndTime, int iChannel, String strName, int iFileType, String strTagName) {
        return TDDataBusinessController.getInstance().addRecordFile(strHostId, strGuid, iBeginTime, iEndTime, iChannel, strName, iFileType, strTagName);
    }

    public long addChannels(String strHostId, Channel[] pChannel) {
        return TDDataBusinessController.getInstance().addChannels(strHostId, pChannel);
    }

    /**
     * 获取设备
     *
     * @param strHostId  获取指定设备ID
     */
    public Host getHostById(String strHostId){
        return TDDataBusinessController.getInstance().getHostById(strHostId);
    }

    /**
     * 获取设备 列表
     */
    public List<Host> getHosts(){
        return TDDataBusinessController.getInstance().getHosts();
    }

    /**
     * 获取事件详细信息
     *
     * @param alarmid  事件id
     * @param listener 回调
     */
    public long getAlarmInfoByAlarmId(String alarmid, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return -1;
        }

        // The native call returns a task id, or -1 when the task cannot be created. The task is
        // stopped from inside the first notification, so only one result reaches the listener.
        long addFeedback = TDDataBusinessController.getInstance().getAlarmInfoByAlarmId(alarmid, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long taskId, String buf, int arg1, int arg2) {
                // The raw notification buffer is passed on without reading "ret"; the caller
                // parses it.
                listener.onSuccess(buf);
                stopTask(taskId);
            }
        }));

        if (addFeedback == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return addFeedback;
        }

        // A nonzero startTask result reports TD_DEFAULT_ERROR, but the task id is still returned
        // to the caller.
        long lResult = TDDataBusinessController.getInstance().startTask(addFeedback);
        if (lResult != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        return addFeedback;
    }

    /**
     * 标为已读
     *
     * @param alarmids 事件id
     * @param listener 回调
     */
    public long signAlarmsAsReaded(String alarmids, TDDataSDKLisenter.signReadListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return -1;
        }

        long addFeedback = TDDataBusinessController.getInstance().signAlarmsAsReaded(alarmids, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long taskId, String buf, int what, int arg2) {
                // An empty buffer reports TD_DEFAULT_ERROR and returns before stopTask is reached.
                if(buf == null || "".equals(buf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        // getInt throws when "ret" is missing, unlike the optInt used for the HTTP
                        // responses.
                        int ret = jsonObject.getInt("ret");
                        if(ret == 0){
                            listener.onSuccess(ret);
                        }
                        else {
                            listener.onFailed(ret);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    stopTask(taskId);
                }
            }
        }));

        if (addFeedback == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return addFeedback;
        }

        long lResult = TDDataBusinessController.getInstance().startTask(addFeedback);
        if (lResult != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        return addFeedback;
    }

    /**
     * 删除事件 接口(支持单个删除和批量删除)
     *
     * @param alarmids 事件id
     * @param listener 回调
     */
    public long deleteAlarms(String alarmids, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return -1;
        }

        long addFeedback = TDDataBusinessController.getInstance().deleteAlarms(alarmids, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long taskId, String buf, int arg1, int arg2) {
                listener.onSuccess(buf);
                stopTask(taskId);
            }
        }));

        if (addFeedback == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return addFeedback;
        }

        long lResult = TDDataBusinessController.getInstance().startTask(addFeedback);
        if (lResult != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        return addFeedback;
    }

    /**
     * 更新设备信息
     *
     * @param host  设备信息
     */
    public int updateHostInfo(Host host){
        return TDDataBusinessController.getInstance().updateHostInfo(host);
    }

    public void deleteHost(final String userAccount, final String deviceId, final TDDataSDKLisenter.listener listener){
        Host host = getHostById(deviceId);
        if (host == null){
            // The host is not known locally, so only the server binding is removed before the
            // local delete. isShare false means group entries are cleared by host id alone.
            TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                @Override
                public void onFailure(Map<String,Object> t, Exception e) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String,Object> response) {
                    // The server reply carries an integer "code"; 200 means the unbind succeeded.
                    if(null != response && (int)response.get("code") == 200 ){
                        deleteLocalHostNotWeb(userAccount, deviceId, false, listener);
                    }else {
                        // ListenerEx callers receive the server's own code and LocalizedMsg. Other
                        // listeners get the generic HTTPS data error.
                        if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                            ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                        }else {
                            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    }
                }

            });
            return;
        }
        if (host.getiConnType() == ConnType.ALI.getValue()){
            // Ali devices shared to this account are released channel by channel. Devices the
            // account added itself are unbound in a single call.
            if (host.isShare()){
                //Ali分享的设备取消分享
                List<Channel> channelList = TDDataSDK.getInstance().getAllChannels(deviceId);
                if(null != channelList && channelList.size() > 0){
                    // Unbinds each channel of a shared Ali host, one request per channel, before
                    // the host is unbound. Each inner observable completes whether its request
                    // succeeds or fails, so one failed channel never stops the rest. The outer
                    // onComplete runs only after all channels have finished.
                    Observable.fromIterable(channelList).flatMap(new Function<Channel, ObservableSource<?>>() {

                        @Override
                        public ObservableSource<?> apply(final Channel channel){
                            return Observable.create(new ObservableOnSubscribe<Object>() {
                                @Override
                                public void subscribe(final  ObservableEmitter<Object> emitter){
                                    // A channel with no string id has nothing to unbind on the
                                    // server, so it completes at once and does not hold up the
                                    // chain.
                                    if(TextUtils.isEmpty(channel.getStrId())){
                                        emitter.onComplete();
                                        return;
                                    }
                                    String id = channel.getStrId();
                                    //取消分享
                                    TDAPIClientBase.getInstance().unbindDeviceByDeviceId(id, new TDWebCallback() {
                                        @Override
                                        public void onFailure(Map<String, Object> response,Exception e) {
                                            e.printStackTrace();
                                            emitter.onComplete();
                                        }

                                        @Override
                                        public void onResponse(Map<String,Object> response) {
                                            emitter.onComplete();
                                        }
                                    });
                                }
                            });

                        }}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                                @Override
                                public void onFailure(Map<String,Object> t, Exception e) {
                                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }

                                @Override
                                public void onResponse(Map<String,Object> response) {
                                    // Once every channel has been handled, the host itself is
                                    // unbound. A response code of 500 is treated like 200 here:
                                    // the host is still removed locally, and favourite-group
                                    // entries are cleared as shared.
                                    if((null != response && (int)response.get("code") == 200)||(int)response.get("code") == 500){
                                        deleteLocalHostNotWeb(userAccount, deviceId,true, listener);
                                    }else {
                                        if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                                            ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                                        }else {
                                            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                        }
                                    }
                                }

                            });

                        }
                    });
                }else{

                    //取消分享
                    TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                        @Override
                        public void onFailure(Map<String,Object> t, Exception e) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                        @Override
                        public void onResponse(Map<String,Object> response) {
                            if(null != response && (int)response.get("code") == 200){
                                deleteLocalHostNotWeb(userAccount, deviceId,true, listener);
                            }else {
                                if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                                    ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                                }else {
                                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                                }
                            }
                        }

                    });

                }
            }else{
                //Ali addDevice的设备删除设备
                TDAPIClientBase.getInstance().unbindDeviceByDeviceId(deviceId, new TDWebCallback() {

                    @Override
                    public void onFailure(Map<String,Object> t, Exception e) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }

                    @Override
                    public void onResponse(Map<String,Object> response) {
                        if(null != response && (int)response.get("code") == 200){
                            deleteLocalHostNotWeb(userAccount, deviceId,false,listener);
                        }else {
                            if (listener instanceof TDDataSDKLisenter.ListenerEx && null != response){
                                ((TDDataSDKLisenter.ListenerEx)listener).onFailed((int)response.get("code"),response.get("LocalizedMsg").toString());
                            }else {
                                listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            }
                        }
                    }

                });
            }
        }else {
            // bindStatus 1 marks a shared device. This flag decides whether the favourite-group
            // cleanup is scoped to the user account.
            boolean isShare = host.getBindStatus() == 1 ? true : false;
            // AP devices pass null for isShare, which skips the favourite-group cleanup entirely.
            if (host.getiSubConnType() == SubConnType.AP.getValue()){
                deleteHostOnLocal(userAccount, deviceId, null, listener);
            }else {
                deleteHostOnLocal(userAccount, deviceId, isShare, listener);
            }
        }
    }

    public void deleteProHost(Host host,final String userAccount, final String deviceId, final TDDataSDKLisenter.listener listener){
        // Without a listener nothing runs, because the result could not be reported.
        if (listener == null)
            return;
        // A null host is reported as a data error, since its bind status is needed to scope the
        // group cleanup.
        if (host == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }
        boolean isShare = host.getBindStatus() == 1 ? true : false;
        deleteHostOnLocal(userAccount, deviceId, isShare, listener);
    }

    /**
     * isShare is tri-state: null means leave favourite groups alone, and true or false selects how
     * the cleanup is scoped. The listener gets onSuccess("0") only when the native reply's "ret"
     * is 0.
     */
    private void deleteHostOnLocal(final String userAccount, final String deviceId, final Boolean isShare, final TDDataSDKLisenter.listener listener){
        long loginFd = TDDataBusinessController.getInstance().deleteHost(deviceId, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long fd, String buf, int len, int from) {
                // An empty or missing reply counts as failure. The fd is still released before
                // returning.
                if (null == buf || "".equals(buf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    stopTask(fd);
                    return;
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0){
                        if (null != isShare){
                            deleteDeviceForFavouriteGroup(userAccount, deviceId, isShare);
                        }
                        listener.onSuccess(String.valueOf(ret));
                    }else {
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                }
                // Reached after both success and parse failure, so the fd is released on every
                // path that gets this far.
                stopTask(fd);
            }
        }));
        // -1 means the delete task was not created, so no MessageNotify will follow.
        if (loginFd == -1){
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void deleteLocalHostNotWeb(final String userAccount, final String deviceId, Boolean isShare, final TDDataSDKLisenter.listener listener){
        long deleteFd = TDDataBusinessController.getInstance().deleteLocalHost(deviceId);
        // deleteLocalHost returns 0 on success. That 0 is what onSuccess reports, as "0".
        if(deleteFd != 0){
            BCLLog.e("deleteFd != 0");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (null != isShare){
            deleteDeviceForFavouriteGroup(userAccount, deviceId, isShare);
        }
        listener.onSuccess(String.valueOf(deleteFd));
    }

    private void deleteDeviceForFavouriteGroup(String userAccount, String deviceId, Boolean isShare){
        if (null == isShare)
            return;
        GroupChannelForDelete groupChannelForDelete = new GroupChannelForDelete();
        groupChannelForDelete.setHostId(deviceId);
        List<GroupChannelForDelete> groupChannelForDeleteList= new ArrayList<GroupChannelForDelete>();
        groupChannelForDeleteList.add(groupChannelForDelete);

        // For shared devices the group entries belong to a user account. With no account nothing
        // is deleted, rather than removing entries by host id alone.
        if (isShare){
            if (TextUtils.isEmpty(userAccount)){
                return ;
            }
            groupChannelForDelete.setUserAccount(userAccount);
        }
        // No callback is passed, so a failure here does not reach the caller of the delete.
        deleteFavouriteGroupChannels(groupChannelForDeleteList, null);

    }

    public void modifyChannelName(String id, String name){
        TDDataBusinessController.getInstance().modifyChannelCaption(id, name);
    }

    public void multiModifyChannelCaption(String hostId, Channel[] channeList){
        TDDataBusinessController.getInstance().multiModifyChannelCaption(hostId,channeList);
    }

    public void modifyDDNSHost(final Host host, final TDDataSDKLisenter.listener listener){
        long loginFd = TDDataBusinessController.getInstance().modifyDDNSHost(host, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

            @Override
            public void MessageNotify(long fd, String buf, int len, int from) {
                // Whatever the native reply holds, even an error body, is passed to onSuccess. The
                // caller must inspect buf itself.
                listener.onSuccess(buf);
                stopTask(fd);
            }
        }));
        // -1 means the modify task was not created, so no reply will arrive.
        if (loginFd == -1){
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 同步本地设备列表与网站服务器设备列表
     *  1.同步tdsdk本地设备列表
     *  2.如果isInitAli为true：同步ali官方的设备列表，需要登陆ali账号，否则就不会同步ali设备
     *
     *  1. Synchronize tdsdk local device list.
     *  2. If isInitAli is true, you need to log on to the ALI account to synchronize the device list of the ALI official website. Otherwise, the ALI device is not synchronized.
     * <p>如果isInitAli == false 则不会初始化ali，但是还需要同步ali设备的绑定情况，因此请求web服务器</p>
     *
     * @param userId 用户id
     * @param areaCode 区域code 中国+86、美国+1...
     * @param isInitAli 是否初始化阿里，如果不需要阿里设备列表，填false
     * @param listener 同步结果的回调函数
     *
     */
    public void synchronizedAndBindDevice(String userId,String areaCode,boolean isInitAli,boolean cloudSupportALi,
                                          final TDDataSDKLisenter.listener listener){
        Observable<String> td = synchronizedAndBindTDDevice();
        Observable<SynchronizedResultBean> ali = synchronizedAndBindALiDevice(userId,areaCode,isInitAli,cloudSupportALi);
        // zip pairs the one item from each source. Both sources are built to emit exactly one item
        // on every path, so a source that emitted nothing would leave the listener uncalled. Both
        // sources subscribe on the io scheduler, so the listener is not called on the main thread
        // here.
        Observable.zip(td, ali, new BiFunction<String, SynchronizedResultBean, SynchronizedResultBean>() {
            @Override
            public SynchronizedResultBean apply(String s, SynchronizedResultBean aliBean) throws Exception {
                // A null Ali result is replaced so the TD result can still be carried forward.
                if (null == aliBean){
                    aliBean = new SynchronizedResultBean();
                }
                aliBean.setTdResult(s);
                return aliBean;
            }
        }).subscribe(new Observer<SynchronizedResultBean>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SynchronizedResultBean bean) {
                // A null bean is reported as a default error and nothing is saved.
                if (bean == null){
                    if (null != listener){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                String defaultError = String.valueOf(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                // Either side reports failure by emitting TD_DEFAULT_ERROR as a string, so the
                // check compares against that text and not against a parsed number.
                if (TextUtils.equals(bean.getTdResult(),defaultError) || TextUtils.equals(bean.getAliResult(),defaultError)){
                    if (null != listener){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                    return;
                }
                // The Ali host list is saved only when the Ali side asks for it. A null list is
                // saved as empty, which can replace the stored Ali hosts with none.
                if (bean.isNeedSaveToDB()){
                    List<Host> hosts = bean.getHosts();
                    if (null == hosts){
                        hosts = new ArrayList<>();
                    }
                    saveLocalAliHostList(hosts);
                }
                if (null != listener){
                    listener.onSuccess("0");
                }
            }

            @Override
            public void onError(Throwable e) {
                if (null != listener){
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 同步本地设备（与网站服务器的设备列表做绑定），任务结束后，调用stopTask释放fd
     *
     * <p>
     * Synchronize the local device list (bind it to the server device list).
     * After the task is complete, stopTask is called to release the fd.
     * </p>
     * @return Observable
     *
     */
    private Observable<String> synchronizedAndBindTDDevice(){
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                // When not logged in there is nothing to sync locally. A synthetic {"ret":0} is
                // emitted so zip still gets its item and the sync does not fail.
                if (!isLogin()){
                    org.json.JSONObject object = new org.json.JSONObject();
                    object.put("ret",0);
                    emitter.onNext(object.toString());
                    emitter.onComplete();
                    return;
                }
                BCLLog.e(REFRESH_TAG,"td,start");
                long loginFd = TDDataBusinessController.getInstance().synchronizedAndBindDevice(new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {

                    @Override
                    public void MessageNotify(long fd, String buf, int len, int from) {
                        BCLLog.e(REFRESH_TAG,"td,end buf:"+buf);
                        // The fd is released before the result is passed on. Every callback path
                        // must call stopTask exactly once.
                        stopTask(fd);
                        emitter.onNext(buf);
                        emitter.onComplete();
                    }
                }));
                // -1 means the native task could not be created. No callback will come, so the
                // error is emitted here to keep zip from waiting.
                if (loginFd == -1){
                    emitter.onNext(String.valueOf(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()));
                    emitter.onComplete();
                    return;
                }
                // A nonzero return from startTask means the task never ran, so the error item is
                // emitted directly.
                if (TDDataBusinessController.getInstance().startTask(loginFd) != 0){
                    emitter.onNext(String.valueOf(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 同步ali官方的设备列表，需要登陆ali账号，否则就不会同步ali设备
     * <p>如果isInitAli == false 则不会初始化ali，但是还需要同步ali设备的绑定情况
     * 因此请求web服务器，如果15秒钟没有回调，则返回空的结果</p>
     *
     * @param userId 用户id
     * @param areaCode 区域code 中国+86、美国+1...
     * @param isInitAli 是否初始化阿里，如果不需要阿里设备列表，填false
     * @return Observable
     */
    public Observable<SynchronizedResultBean> synchronizedAndBindALiDevice(final String userId,final String areaCode,
                                                                            final boolean isInitAli,final boolean cloudSupportALi ){
        //timeout 15秒
        return Observable.create(new ObservableOnSubscribe<SynchronizedResultBean>() {

            @Override
            public void subscribe(final ObservableEmitter<SynchronizedResultBean> emitter) throws Exception {
                // When the cloud has no Ali support, an empty result that is not saved is emitted
                // right away.
                if (!cloudSupportALi){
                    SynchronizedResultBean aliBean = new SynchronizedResultBean();
                    // aliResult is "0", not TD_DEFAULT_ERROR, so the zip observer treats a missing
                    // Ali list as success. needSaveToDB false keeps the stored Ali hosts
                    // untouched.
                    aliBean.setAliResult(String.valueOf(0));
                    aliBean.setNeedSaveToDB(false);
                    aliBean.setHosts(new ArrayList<Host>());
                    emitter.onNext(aliBean);
                    emitter.onComplete();
                }
                // Without a login, all locally stored hosts are deleted before the Ali list is
                // fetched.
                if (!isLogin())
                    deleteAllLocalHost();
                BCLLog.e(REFRESH_TAG,"ali,start");
                // isInitAli true reads the list through the Ali API client, which needs an Ali
                // login. false asks the web server for the user's Ali bindings instead.
                if (isInitAli){
                    //初始化Ali SDK则需要登陆账号，并且网络后所有的设备
                    if (!isALiLogin()){
                        SynchronizedResultBean aliBean = new SynchronizedResultBean();
                        aliBean.setAliResult(String.valueOf(0));
                        aliBean.setNeedSaveToDB(false);
                        aliBean.setHosts(new ArrayList<Host>());
                        emitter.onNext(aliBean);
                        emitter.onComplete();
                        return;
                    }
                    BCLLog.d("[NotInitAli] for sdk");
                    TDAPIClientBase.getInstance().getDeviceList(new TDWebCallback() {
                        @Override
                        public void onFailure(Map<String,Object> t, Exception e) {
                            OnGetAliDeviceListFail(emitter);
                        }
                        @Override
                        public void onResponse(Map<String,Object> response) {
                            BCLLog.e(REFRESH_TAG,"ali,end");
                            if(null != response && (int)response.get("code") == 200 ){
                                try {
                                    // The device array sits two levels deep: response "data" is a
                                    // JSON string holding an object whose own "data" field is the
                                    // array.
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(response.get("data").toString());
                                    BCLLog.d("[NotInitAli] for sdk t:"+jsonObject.toString());
                                    JSONArray devices = jsonObject.optJSONArray("data");
                                    if (null == devices){
                                        OnGetAliDeviceListFail(emitter);
                                        return;
                                    }
                                    analysisAliDeviceList(devices, isInitAli, emitter);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    OnGetAliDeviceListFail(emitter);
                                }
                            }else {
                                OnGetAliDeviceListFail(emitter);
                            }
                        }
                    });
                }else {
                    // With no web server URL configured, the cloud request cannot be made, so the
                    // failure path runs.
                    if (TextUtils.isEmpty(webServerUrl)){
                        OnGetAliDeviceListFail(emitter);
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("userId", userId);
                    params.put("areaCode", areaCode);
                    String m = webServerUrl+webServerPath+"/device/getAliDevices";
                    BCLLog.d("[NotInitAli] for cloud url:"+m);
                    getOrPostJson(m, params, true, new StringCallback() {

                        @Override
                        public void onBeforeRequest(Request request) {

                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                            BCLLog.d("[NotInitAli] for cloud onFailure:"+ e.getMessage());
                            OnGetAliDeviceListFail(emitter);
                        }

                        @Override
                        public void onSuccess(Response response, String t) throws JSONException {
                            try {
                                BCLLog.d("[NotInitAli] for cloud t:"+t);
                                org.json.JSONObject jsonObject = new org.json.JSONObject(t);
                                // A reply without "ret" is treated the same as a nonzero ret. Only
                                // ret 0 with a "content" array goes on to be parsed.
                                if (jsonObject.has("ret")){
                                    if (jsonObject.getInt("ret") != 0){
                                        OnGetAliDeviceListFail(emitter);
                                        return;
                                    }
                                }else {
                                    OnGetAliDeviceListFail(emitter);
                                    return;
                                }
                                JSONArray devices = jsonObject.optJSONArray("content");
                                if (null == devices){
                                    OnGetAliDeviceListFail(emitter);
                                    return;
                                }
                                analysisAliDeviceList(devices, isInitAli, emitter);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                OnGetAliDeviceListFail(emitter);
                            }
                        }

                        @Override
                        public void onError(Response response, int statusCode) {
                            BCLLog.d("[NotInitAli] for cloud onError:"+statusCode);
                            OnGetAliDeviceListFail(emitter);
                        }
                    });
                }
            }
        }).subscribeOn(Schedulers.io()).timeout(15, TimeUnit.SECONDS, new ObservableSource<SynchronizedResultBean>() {
            @Override
            public void subscribe(Observer<? super SynchronizedResultBean> observer) {
                BCLLog.d("[NotInitAli] for cloud timeout 15S");
                SynchronizedResultBean aliBean = new SynchronizedResultBean();
                aliBean.setAliResult(String.valueOf(0));
                aliBean.setNeedSaveToDB(false);
                aliBean.setHosts(new ArrayList<Host>());
                if (observer != null){
                    observer.onNext(aliBean);
                    observer.onComplete();
                }
            }
        });
    }

    /**
     * 获取 ali设备列表
     * @param listener
     */
    public void getALIDeviceList(final TDDataSDKLisenter.AliDeviceListListener listener) {
        TDAPIClientBase.getInstance().getDeviceList(new TDWebCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                // Success requires an integer code of exactly 200. The data is handed on as its
                // string form.
                if (map != null && (int) map.get("code") == 200) {
                    listener.onSuccess(map.get("data").toString());
                } else {
                    listener.onFailed(map.get("LocalizedMsg").toString());
                }
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                // A failure without an exception reports an empty message.
                if (null != e) {
                    listener.onFailed(e.getLocalizedMessage());
                } else {
                    listener.onFailed("");
                }
            }
        });
    }

    /**
     * 分析Ali 设备列表
     * @param jsonArray
     * @param isInitAli
     * @param emitter
     */
    private void analysisAliDeviceList(JSONArray jsonArray, boolean isInitAli, ObservableEmitter<SynchronizedResultBean> emitter) {
        if (jsonArray != null && jsonArray.length() > 0) {
            final List<org.json.JSONObject> ownJsonObjects = new ArrayList<org.json.JSONObject>();//自己的设备
            final List<org.json.JSONObject> shareJsonObjects = new ArrayList<org.json.JSONObject>();//共享的设备
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = jsonArray.optJSONObject(i);
                // A missing "owned" field, or any value other than 1, puts the device in the
                // shared group.
                if (jsonObject.has("owned")&&jsonObject.optInt("owned") == 1) {
                    ownJsonObjects.add(jsonObject);
                } else {
                    shareJsonObjects.add(jsonObject);
                }
            }
            // Owned devices are queued ahead of shared ones. flatMap merges the inner sources, so
            // the collected list follows the order in which each inner source emits, not this list
            // order.
            ownJsonObjects.addAll(shareJsonObjects);
            //逐个请求所有Ali设备信息
            final Observable<Object> hosts = Observable.fromIterable(ownJsonObjects)
                    .flatMap(new Function<org.json.JSONObject, ObservableSource<?>>() {
                        @Override
                        public ObservableSource<?> apply(org.json.JSONObject o) throws Exception {
                            final Host host = new Host();
                            // iotId is used both as the host id and as the product id.
                            host.setStrId(o.optString("iotId"));
                            host.setStrCaption(o.optString("nickName"));
                            host.setStrProductId(o.optString("iotId"));
                            host.setProductKey(o.optString("productKey"));
                            host.setiDevTypeId(getDeviceTypeByPk(host.getProductKey()));
                            host.setDeviceName(o.optString("deviceName"));
                            // gmtModified is in milliseconds and is stored in seconds. For example
                            // 1500000000123 becomes 1500000000.
                            host.setCreateTime(o.optLong("gmtModified") / 1000);
                            // An "owned" value other than 0 or 1 leaves the share flag at the Host
                            // default.
                            if (o.optInt("owned") == 0)
                                host.setShare(true);
                            else if (o.optInt("owned") == 1)
                                host.setShare(false);
                            // The owner id is this phone's id (AppMacro.APP_DEVICE_ID), not an account from the
                            // response.
                            host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
                            host.setStrAddress("");
                            host.setStrDevTypeCaption(ConnType.ALI.getName());
                            host.setiConnType(ConnType.ALI.getValue());
                            String ownerC = o.optString("description");
                            //description带有_，不符合要求时，需要把最后一个_改为@
                            if (!TextUtils.isEmpty(ownerC)) {
                                if (ownerC.contains("_") && !ownerC.contains("@")) {
                                    int lastIndex = ownerC.lastIndexOf("_");
                                    // Only the last underscore is replaced. substring(lastIndex)
                                    // starts at that underscore, so it holds no other underscore.
                                    // For example "ab_cd_ef" becomes "ab_cd@ef". A description
                                    // that already contains "@" is left unchanged.
                                    ownerC = ownerC.substring(0, lastIndex) + ownerC.substring(lastIndex).replace("_", "@");
                                }
                            }
                            host.setOwnerCaption(ownerC);
                            // Each device becomes an inner observable that emits exactly one Host
                            // and then completes, on every branch. This lets the subscriber below
                            // collect one Host per device.
                            return getShareDeviceName(host,isInitAli,o);
                        }
                    });

            hosts.subscribe(new Observer<Object>() {
                // Collects every Host emitted by the inner sources. The instanceof check below
                // drops anything else, because the merged stream is typed as Object.
                List<Host> hosts = new ArrayList<>();

                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object o) {
                    if (o instanceof  Host){
                        if (hosts!=null) {
                            hosts.add((Host) o);
                        }
                    }
                }

                // The error path reports the same success-shaped result as onComplete. It carries
                // aliResult "0", needSaveToDB true and whatever hosts were gathered before the
                // error.
                @Override
                public void onError(Throwable e) {
                    SynchronizedResultBean result  = new SynchronizedResultBean();
                    result.setAliResult(String.valueOf(0));
                    result.setNeedSaveToDB(true);
                    result.setHosts(hosts);
                    if (emitter!=null){
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                }

                @Override
                public void onComplete() {
                    //成功拉 取到设置列表
                    SynchronizedResultBean result  = new SynchronizedResultBean();
                    result.setAliResult(String.valueOf(0));
                    result.setNeedSaveToDB(true);
                    result.setHosts(hosts);
                    if (emitter!=null){
                        emitter.onNext(result);
                        emitter.onComplete();
                    }
                }
            });
        } else {
            //成功拉 取到设置列表
            SynchronizedResultBean result  = new SynchronizedResultBean();
            result.setAliResult(String.valueOf(0));
            result.setNeedSaveToDB(true);
            result.setHosts(new ArrayList<Host>());
            if (emitter!=null){
                emitter.onNext(result);
                emitter.onComplete();
            }
        }
    }

    /**
     * 获取设备昵称
     */
    private ObservableSource<Object> getShareDeviceName(final Host host, final boolean isInitAli,final org.json.JSONObject o) {
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> observableEmitter) throws Exception {
                //初始化阿里设备到本地在使用
                if (!isInitAli){
                    if (observableEmitter!=null) {
                        observableEmitter.onNext(host);
                        observableEmitter.onComplete();
                    }
                    return;
                }
                // A shared device without a nickname asks the server for its "tdNickName". Any
                // failure, or a response without data, falls back to the device's description.
                if (host.isShare() && TextUtils.isEmpty(host.getStrCaption())) {
                    TDAPIClientBase.getInstance().getShareDeviceName(host.getStrId(), "tdNickName", new TDWebCallback() {
                        @Override
                        public void onResponse(Map<String, Object> map) {
                            if (map != null && (int) map.get("code") == 200 && map.get("data") != null) {
                                host.setStrCaption(String.valueOf(map.get("data")));
                            } else {
                                String oname = String.valueOf(o.optString("description"));
                                host.setStrCaption(oname);
                            }
                            if (observableEmitter!=null) {
                                observableEmitter.onNext(host);
                                observableEmitter.onComplete();
                            }
                        }

                        @Override
                        public void onFailure(Map<String, Object> map, Exception e) {
                            String oname = String.valueOf(o.optString("description"));
                            host.setStrCaption(oname);
                            if (observableEmitter!=null) {
                                observableEmitter.onNext(host);
                                observableEmitter.onComplete();
                            }
                        }
                    });
                } else if (TextUtils.isEmpty(host.getStrCaption())) {
                    if (!TextUtils.isEmpty(host.getDeviceName())) {//nickname 赋值
                        String nickname = TDDataSDK.getInstance().decryPt(host.getDeviceName());
                        if (!TextUtils.isEmpty(nickname)) {
                            //截取前17个字符
                            if (nickname.length() > 17) {
                                nickname = nickname.substring(0, 17);
                            }
                        }
                        // This may set an empty caption when decryPt returns empty. The empty name
                        // is still sent to the server.
                        host.setStrCaption(nickname);
                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
                            @Override
                            public void onResponse(Map<String, Object> map) {
                                // The host is emitted whether or not the server update succeeds.
                                // The server result is not checked.
                                if (observableEmitter!=null) {
                                    observableEmitter.onNext(host);
                                    observableEmitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailure(Map<String, Object> map, Exception e) {
                                if (observableEmitter!=null) {
                                    observableEmitter.onNext(host);
                                    observableEmitter.onComplete();
                                }
                            }
                        });
                    } else {
                        if (observableEmitter!=null) {
                            observableEmitter.onNext(host);
                            observableEmitter.onComplete();
                        }
                    }
                } else {
                    if (observableEmitter!=null) {
                        observableEmitter.onNext(host);
                        observableEmitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * 更新昵称到后台
     *
     * @param host
     * @return
     */
    private Observable<Object> updateHostNameByDeviceId(final Host host) {
        // Completes immediately after starting the request, without waiting for its callback, and
        // never emits an item.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                TDAPIClientBase.getInstance().updateHostNameByDeviceId(host.getStrId(), host.getStrCaption(), new TDWebCallback() {
                    @Override
                    public void onResponse(Map<String, Object> map) {

                    }

                    @Override
                    public void onFailure(Map<String, Object> map, Exception e) {

                    }
                });
                if (emitter != null)
                    emitter.onComplete();
            }
        });
    }

    /**
     * 获取设备型号
     *
     * @param pk
     * @return
     */
    private int getDeviceTypeByPk(String pk) {
        // Maps an Ali product key to a local device type. An empty key, or any key not listed
        // here, is UnKnownType.
        if (TextUtils.isEmpty(pk))
            return TDEnumeration.DevType.UnKnownType.getValue();
        if (TextUtils.equals(pk, "a1iN2zeFVU9") || TextUtils.equals(pk, "a1WbveS3paB") || TextUtils.equals(pk, "a1mam5eKVrn") ||
                TextUtils.equals(pk, "a19OgnT1Ypp") || TextUtils.equals(pk, "a1hQpMHTKrX") || TextUtils.equals(pk, "a1W3Qv5NLux") ||
                TextUtils.equals(pk, "a1BKH5rSi3x") || TextUtils.equals(pk, "a1mGg2gq67l")) {
            return TDEnumeration.DevType.IpCamera.getValue();
        } else if (TextUtils.equals(pk, "a1OB7RXgtx7") || TextUtils.equals(pk, "a1nCqtvHIpl") || TextUtils.equals(pk, "a1fPzWD92I4") ||
                TextUtils.equals(pk, "a1cORqvY6OS")) {
            return TDEnumeration.DevType.NetVideoServer.getValue();
        }
        return TDEnumeration.DevType.UnKnownType.getValue();
    }

    /**
     * 保存ali列表数据到本地
     *
     * @return
     */
    private int saveLocalAliHostList(List<Host> aliHostList) {
        // Returns -1 for a null list, or when serialization throws or yields empty content.
        // Otherwise it returns the controller's save result. WriteNullStringAsEmpty writes null
        // String fields as "".
        if (aliHostList == null)
            return -1;
        String content = null;
        try {
            content = com.alibaba.fastjson.JSONArray.toJSONString(aliHostList, SerializerFeature.WriteNullStringAsEmpty);
        } catch (Exception e) {
            BCLLog.e("saveLocalAliHostList:" + e.getMessage());
        }
        if (TextUtils.isEmpty(content))
            return -1;
        return TDDataBusinessController.getInstance().saveLocalAliHostList(content);
    }

    //获取ali设备失败返回
    private void OnGetAliDeviceListFail(ObservableEmitter<SynchronizedResultBean> emitter) {
        SynchronizedResultBean result  = new SynchronizedResultBean();
        result.setAliResult(String.valueOf(0));
        // This is the only path that reports needSaveToDB false.
        result.setNeedSaveToDB(false);
        result.setHosts(new ArrayList<Host>());
        if (emitter!=null){
            emitter.onNext(result);
            emitter.onComplete();
        }
    }

    /**
     * 获取所有录像文件
     */
    public ArrayList<RecodeFile> getAllRecordFiles() {
        return TDDataBusinessController.getInstance().getAllRecordFiles();
    }

    /**
     * 删除录像文件
     *
     * @param iIndex 序号
     * @return 函数执行结果
     */
    public int deleteRecordFile(int iIndex) {
        return TDDataBusinessController.getInstance().deleteRecordFile(iIndex);
    }

    /**
     * 按类型查找
     *
     * @param strSeniorStartTime  strSeniorStartTime
     * @param strSeniorEndTime    strSeniorEndTime
     * @param typeArray           VEncodeType
     */
    public ArrayList<RecodeFile> getSeniorSearch(String strSeniorStartTime, String strSeniorEndTime, String[] typeArray) {
        // Returns null when the native call returns null or the JSON cannot be parsed. Returns an
        // empty list when the array is empty.
        String strJson = BusinessJNIAPI.GetInstance().buss_get_senior_search_record_files(strSeniorStartTime, strSeniorEndTime, typeArray);
        if (strJson == null) {
            BCLLog.e("BusinessController", "strJson == null");
            return null;
        }
        ArrayList<RecodeFile> recodeFileList = new ArrayList<RecodeFile>();
        try {
            JSONArray jsonArray = new JSONArray(strJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                RecodeFile recodeFile = new RecodeFile();
                org.json.JSONObject rf = jsonArray.optJSONObject(i);

                recodeFile.setStrId(rf.getString("id"));
                recodeFile.setStrFileName(rf.getString("name"));
                recodeFile.setStrSavePath(rf.getString("save_path"));

                String strTemp = rf.getString("start_time");

                // start_time and end_time must be "<date> <time>" separated by a space. Without a
                // space, index 1 throws ArrayIndexOutOfBoundsException, which the JSONException
                // handler below does not catch.
                String[] strtimetemp = strTemp.split("\\ ");
                recodeFile.setStrStartDate(strtimetemp[0]);
                recodeFile.setStrStartTime(strtimetemp[1]);

                strTemp = rf.getString("end_time");
                strtimetemp = strTemp.split("\\ ");
                recodeFile.setStrEndDate(strtimetemp[0]);
                recodeFile.setStrEndTime(strtimetemp[1]);

                recodeFile.setiFileSize(rf.getInt("size"));
                recodeFile.setiFileType(rf.getInt("type"));
                recodeFile.setStrChannelId(rf.getString("channelId"));
                recodeFile.setStrImage(rf.getString("thumbnail"));
                // The index is the file's position in this returned array.
                recodeFile.setIndex(i);
                recodeFileList.add(recodeFile);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            BCLLog.e("BusinessController", "getAllRecodeFile error");
            return null;
        }

        return recodeFileList;
    }

    /**
     * 删除录像文件
     *
     * @param filePath 文件
     * @return 函数执行结果
     */
    public int deleteRecordFileByPath(String filePath) {
        return TDDataBusinessController.getInstance().deleteRecordFileByPath(filePath);
    }

    /**
     * 获取设备对应分享用户
     *
     * @param hostId
     * @param listener
     */
    public long getShareChannelList(String hostId, final TDDataSDKLisenter.listener listener) {
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                // The raw JSON is passed on whatever iRespCode is, and the task is stopped after
                // the listener returns.
                listener.onSuccess(strJson);
                stopTask(taskId);
            }
        });
        long taskId = TDDataBusinessController.getInstance().getShareChannelList(hostId, controller);
        // -1 means no task was created, and nothing was started.
        if (taskId == -1) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        // A non-zero startTask result reports failure, but the method still returns the created
        // taskId, the same as on success.
        if (pResult != 0) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }

    /**
     * 更改本地设备信息(不带云账号)
     *
     * @param pPPPPFence
     */
    public int modifyLocalP2pDeviceEx2(Host pPPPPFence) {
        return TDDataBusinessController.getInstance().modifyLocalP2pDeviceEx2(pPPPPFence);
    }

    /**
     * 更改本地设备信息(不带云账号)
     *
     * @param host
     */
    public int modifyLocalDDNSDevice(Host host) {
        return TDDataBusinessController.getInstance().modifyLocalDDNSDevice(host);
    }

    /**
     * 设置用户的地区IP
     *
     * @param iType
     * @param strID
     */
    public int changeAreaIp(int iType, String strID) {
        return TDDataBusinessController.getInstance().changeAreaIp(iType, strID);
    }

    /**
     * 添加缓存主机
     * @param pHost
     */
    public void refershCacheHost(Host pHost,boolean deleteDevice) {
        TDDataBusinessController.getInstance().refershCacheHost(pHost,deleteDevice);
    }

    /**
     * 获取所有缓存设备
     */
    public List<Host> getAllCachHost() {
        return TDDataBusinessController.getInstance().getAllCachHost();
    }

    /**
     * 获取设备通道共享列表
     *
     * @param hostId
     * @param getShareChannelsUserCallBack
     */
    public long getShareChannelsUser(String hostId, final TDSDKListener.TDGetShareChannelsUserCallBack getShareChannelsUserCallBack) {
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                // The task is stopped before the reply is parsed, so every outcome below runs
                // after it has stopped.
                stopTask(taskId);
                try {
                    org.json.JSONObject rejsonObject = new org.json.JSONObject(strJson);
                    if (rejsonObject.has("ret")) {
                        if (rejsonObject.getInt("ret") == 0) {
                            // ret 0 is success. optJSONArray hands back null if "content" is
                            // missing or is not an array. A missing ret or any other value is
                            // reported as TD_HTTPS_DATA_ERROR.
                            JSONArray array = rejsonObject.optJSONArray("content");
                            getShareChannelsUserCallBack.onSuccess(array);
                        } else {
                            getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
        long taskId = TDDataBusinessController.getInstance().getShareHostChannelUserInfo(hostId, controller);
        if (taskId == -1) {
            getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        if (pResult != 0) {
            getShareChannelsUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }

    /**
     * 设备通道取消共享
     *
     * @param hostId
     * @param cannelChannelCallBack
     */
    public long canncelChannel(String hostId, final TDSDKListener.TDCannelChannelCallBack cannelChannelCallBack) {
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                stopTask(taskId);
                try {
                    org.json.JSONObject rejsonObject = new org.json.JSONObject(strJson);
                    // Only ret 0 counts as cancelled. A missing ret, a non-zero ret or unparsable
                    // JSON all report TD_HTTPS_DATA_ERROR.
                    if (rejsonObject.has("ret")) {
                        if (rejsonObject.getInt("ret") == 0) {
                            cannelChannelCallBack.onSuccess();
                        } else {
                            cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
        long taskId = TDDataBusinessController.getInstance().disShareHostChannelToUser(hostId, controller);
        if (taskId == -1) {
            cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        if (pResult != 0) {
            cannelChannelCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }

    /**
     * 分享通道给用户
     * @param hostId
     * @param userId
     * @param channels
     * @param shareChannelToUserCallBack
     * @return
     */
    public long shareChannelToUser(String hostId,String userId, List<Channel> channels, final TDSDKListener.TDShareChannelToUserCallBack shareChannelToUserCallBack) {
        JSONArray channelArray = new JSONArray();
        for (Channel channel : channels) {
            // Channel numbers are 1-based locally and sent 0-based. For example channels 1 and 4
            // are sent as [0,3].
            channelArray.put(channel.getiNum() - 1);
        }
        MessageCallBackController controller = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String strJson, int iContext, int iRespCode) {
                stopTask(taskId);
                try {
                    org.json.JSONObject rejsonObject = new org.json.JSONObject(strJson);
                    if (rejsonObject.has("ret")) {
                        int reCode = rejsonObject.getInt("ret");
                        if (reCode == 0) {//ret如果为0表示分享成功
                            shareChannelToUserCallBack.onSuccess();
                        } else if (reCode==-25){
                            shareChannelToUserCallBack.onError(TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_SELF.getValue());
                        }else {
                            shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }

                    } else {
                        shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
        long taskId = TDDataBusinessController.getInstance().shareHostChannelToUser(hostId, userId, channelArray.toString(), controller);
        if (taskId == -1) {
            shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        long pResult = TDDataBusinessController.getInstance().startTask(taskId);
        if (pResult != 0) {
            shareChannelToUserCallBack.onError(TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return taskId;
        }
        return taskId;
    }

    /**
     * Looks up a user by contact info through a native task. Returns the task handle, or -1 when
     * the callback is null or the task cannot be created. Results arrive only through the
     * callback.
     */
    public long getUserInfoByContact(int connType, String userInfo, final TDSDKListener.TDGetUserInfoByContactCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getUserInfoByContactCallBack == null");
            return -1;
        }
        MessageCallBackController messageCallBackController = new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long task, String msg, int msg2Int, int retEx) {
                try {
                    // The task is stopped before the message is parsed, so it ends even when
                    // parsing fails.
                    stopTask(task);
                    JSONObject json = new JSONObject(msg);
                    if (json.has("ret")) {
                        int ret = json.getInt("ret");
                        if (ret == 0) {
                            JSONObject content = json.getJSONObject("content");
                            // phoneNum, sCaption, sId and email are required, and a missing one
                            // reports a data error through the catch. phoneLocationCode is
                            // optional and becomes an empty string when absent.
                            String phoneNum = content.getString("phoneNum");
                            String sCaption = content.getString("sCaption");
                            String sId = content.getString("sId");
                            String email = content.getString("email");
                            String phoneLocationCode = content.optString("phoneLocationCode");
                            callBack.onSuccess(phoneNum, sCaption, sId, email, phoneLocationCode);
                        } else if (ret == -11) {
                            callBack.onError(TDConstants.TDMessageCode.TD_SDK_DEVICE_SHARE_USER_NOT_EXIST.getValue());
                        } else {
                            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        }
                    } else {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    BCLLog.e("e " + e.getMessage());
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }

            }
        });
        long getUserInfoByContactFd = TDDataBusinessController.getInstance().getPersonInfoByConnectInfo(connType, userInfo, messageCallBackController);
        if (getUserInfoByContactFd == -1) {
            BCLLog.e("getUserInfoByContactFd == -1");
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return getUserInfoByContactFd;
        }
        long taskId = TDDataBusinessController.getInstance().startTask(getUserInfoByContactFd);
        // Any non-zero result from startTask counts as a failed start. The handle is still
        // returned to the caller.
        if (taskId != 0) {
            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return getUserInfoByContactFd;
    }

    /**
     * 通过设备或通道共享用户 通过IotId
     *
     * @param iotId                           设备或通道ID
     * @param deviceName                      设备名称
     * @param iotIdList                       需要共享用户的IotId列表
     * @param shareUserId                     共享用户id
     * @param aliShareChannelToUserCallBack 设备共享结果回调
     */
    public void shareDeviceWithIotId(final String iotId, final String deviceName, final List<String> iotIdList, final String shareUserId,
                                       final TDSDKListener.TDALIShareChannelToUserCallBack aliShareChannelToUserCallBack) {
        // Invalid arguments return without calling the callback, so the caller gets no result at
        // all.
        if (TextUtils.isEmpty(iotId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(shareUserId) || iotIdList == null) {
            BCLLog.e("TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(accountAttr) || iotIdList == null");
            return;
        }
        {
            // The device name is stored under the "tdNickName" key first. Sharing starts only
            // after that request succeeds.
            TDAPIClientBase.getInstance().setShareDeviceName(iotId, "tdNickName", deviceName, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    aliShareChannelToUserCallBack.onError(e.getLocalizedMessage());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    // A null response is not treated as an error here, and sharing goes ahead.
                    if (response != null) {
                        int code = (Integer) response.get("code");
                        if (code != 200) {
                            String status = response.get("LocalizedMsg").toString();
                            aliShareChannelToUserCallBack.onError(status);
                            return;
                        }
                    }
                    // Restores the batch size before the first batch, so every share sequence
                    // starts at 18.
                    SHARE_CHANNEL_LIMIT = 18;
                    shareChannelsToUser(iotIdList, shareUserId, aliShareChannelToUserCallBack);
                }
            });

        }
    }

    /**
     * 通过设备或通道分享方式分享给用户
     *
     * @param iotIdList                      IotId列表,用于设备或通道在阿里云的唯一id
     * @param shareUserId                    被分享的用户Id
     * @param aliShareChannelToUserCallBack 回调
     */
    private void shareChannelsToUser(final List<String> iotIdList, final String shareUserId, final TDSDKListener.TDALIShareChannelToUserCallBack aliShareChannelToUserCallBack) {
        if (aliShareChannelToUserCallBack == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (iotIdList == null || TextUtils.isEmpty(shareUserId)) {
            BCLLog.e("iotIdList == null || TextUtils.isEmpty(accountAttr)");
            aliShareChannelToUserCallBack.onError("");
            return;
        }
        // 分批分享，每批最多 SHARE_CHANNEL_LIMIT 个，其余留到下一次

        lastDealShareList = new ArrayList<>();
        curDealShareList = new ArrayList<>();
        // An empty iotIdList still sends one request with an empty batch. A 200 reply then reports
        // success.
        for (int m = 0; m < iotIdList.size(); m++) {
            if (m < SHARE_CHANNEL_LIMIT) {
                curDealShareList.add(iotIdList.get(m));
            } else {
                lastDealShareList.add(iotIdList.get(m));
            }
        }
        TDAPIClientBase.getInstance().shareDeviceWithIotId(curDealShareList, shareUserId, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception e) {
                if (aliShareChannelToUserCallBack != null) {
                    aliShareChannelToUserCallBack.onError(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (response == null) {
                    if (aliShareChannelToUserCallBack != null) {
                        aliShareChannelToUserCallBack.onError("");
                    }
                    return;
                }
                int code = (Integer) response.get("code");
                if (code == 200) {
                    // Success is reported only after the last batch. When items remain, the call
                    // recurses with the remainder as the new full list.
                    if (lastDealShareList != null && lastDealShareList.size() == 0) {
                        if (aliShareChannelToUserCallBack != null) {
                            aliShareChannelToUserCallBack.onSuccess();
                        }
                    } else {
                        shareChannelsToUser(lastDealShareList, shareUserId, aliShareChannelToUserCallBack);
                    }
                } else if (code == 2087) {
                    if (aliShareChannelToUserCallBack != null) {
                        aliShareChannelToUserCallBack.onSuccess();
                    }
                } else {
                    // Any other code passes the server's LocalizedMsg to onError.
                    String status = response.get("LocalizedMsg").toString();
                    if (aliShareChannelToUserCallBack != null) {
                        aliShareChannelToUserCallBack.onError(status);
                    }
                }
            }
        });
    }

    /**
     * 获取共享设备绑定用户通过IotId
     *
     * @param iotId                              IotId
     * @param shareChannelsUserCallBack 回调接口
     */
    public void getListBindingWithIotId(final String iotId, final TDSDKListener.TDGetShareChannelsUserCallBack shareChannelsUserCallBack) {
        {

            // Lists the users a shared device or channel is bound to.
            TDAPIClientBase.getInstance().getListBindingWithIotId(iotId, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    // The failure callback receives the exception's hash code, not a message code.
                    shareChannelsUserCallBack.onError(e.hashCode());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    if (response != null) {
                        int code = (Integer) response.get("code");
                        if (code != 200) {
                            shareChannelsUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                            return;
                        }
                    }
                    try {
                        // The "data" entry holds JSON text whose own "data" member is the array of
                        // bindings. optJSONArray gives null when that member is absent, and null
                        // is what onSuccess then receives.
                        JSONObject jsonObject = new JSONObject(response.get("data").toString());
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        shareChannelsUserCallBack.onSuccess(jsonArray);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        shareChannelsUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                }
            });
        }
    }

    /**
     * 解绑绑定关系
     *
     * @param shareUserId                    需要解绑的用户Id
     * @param iotIdList                      需要解绑的设备列表
     * @param shareChannelToUserCallBack 回调接口
     */
    public void unBindByManagerWithUserId(final String shareUserId, final List<String> iotIdList,
                                                      final TDSDKListener.TDShareChannelToUserCallBack shareChannelToUserCallBack) {
        if (shareChannelToUserCallBack == null) {
            BCLLog.e("callback == null");
            return;
        }

        if (iotIdList == null || TextUtils.isEmpty(shareUserId)) {
            BCLLog.e("iotIds == null || TextUtils.isEmpty(userId)");
            shareChannelToUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
            return;
        }

        // For example, 450 IotIds are unbound as 200, then 200, then 50. Each batch is sent only
        // after the one before it returns code 200.
        lastUnBindShareList = new ArrayList<>();
        curUnBindShareList = new ArrayList<>();
        for (int n = 0; n < iotIdList.size(); n++) {

            if (n < 200) {
                curUnBindShareList.add(iotIdList.get(n));
            } else {
                lastUnBindShareList.add(iotIdList.get(n));
            }
        }
        TDAPIClientBase.getInstance().unBindByManagerWithUserId(shareUserId, curUnBindShareList, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> response, Exception e) {
                if (shareChannelToUserCallBack != null) {
                    shareChannelToUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> response) {
                if (response != null) {
                    int code = (Integer) response.get("code");
                    if (code == 200) {
                        // Success is reported once the remainder is empty. Otherwise the call
                        // recurses with the remainder.
                        if (lastUnBindShareList != null && lastUnBindShareList.size() == 0) {
                            if (shareChannelToUserCallBack != null) {
                                shareChannelToUserCallBack.onSuccess();
                            }
                        } else {
                            unBindByManagerWithUserId(shareUserId, lastUnBindShareList, shareChannelToUserCallBack);
                        }
                        return;
                    }
                }
                // A null response and any non-200 code both end here as a data error.
                if (shareChannelToUserCallBack != null) {
                    shareChannelToUserCallBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 根据告警id和通道iotid 获取告警详情
     *
     * @param ids        告警id
     * @param channelIds 通道iotid列表
     * @param listener   回调
     */
    public void getAliAlarmInfoByAlarmId(String ids, List<String> channelIds, final TDDataSDKLisenter.ListenerEx listener) {
        {
            // Fetches alarm details for the given alarm ids and channel IotIds.
            TDAPIClientBase.getInstance().getEventInfoByIotIds(ids, channelIds, true, true, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    // Success needs both code 200 and a non-null "data". Otherwise the code and
                    // LocalizedMsg go to onFailed.
                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null){
                        listener.onSuccess(response.get("data").toString());
                    } else {
                        listener.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                    }

                }
            });
        }
    }

    /**
     * 获取告警列表根据时间段
     */
    public void getAliEventInfoListByTime(final String iotId, long fromTime, long toTime, final TDDataSDKLisenter.ListenerEx listener) {
        {

            // Fetches the alarm list for one IotId between fromTime and toTime. A null listener
            // silently drops the result.
            TDAPIClientBase.getInstance().getEventInfoListByTime(iotId, fromTime, toTime, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    if (listener == null) {
                        return;
                    }
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    if (listener == null) {
                        return;
                    }

                    // Same success rule as for alarm details: code 200 and a non-null "data".
                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null) {
                        listener.onSuccess(response.get("data").toString());
                    } else {
                        listener.onFailed((int) response.get("code"), response.get("LocalizedMsg").toString());
                    }
                }
            });
        }
    }

    /**
     * Only the ALI connection type asks the web client for a speech URL. P2PPRO is handed to
     * getSpeechUrlP2PPro, and every other type fails with -1.
     */
    public void getSpeechUrlUrl(int connType, String ip, String userId, int channelId, String caption, final TDDataSDKLisenter.listener listener) {
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {

            TDAPIClientBase.getInstance().getSpeechUrlUrl(ip, userId, channelId, caption, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    if (listener == null) {
                        BCLLog.e("onFailure:listener == null");
                        return;
                    }

                    listener.onFailed(com.mobile.basesdk.config.TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onResponse(Map<String, Object> response) {

                    if (listener == null) {
                        BCLLog.e("onResponse:listener == null");
                        return;
                    }

                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null) {
                        listener.onSuccess(response.get("data").toString());
                    } else {
                        // Unlike the alarm queries, only the code is reported here, without
                        // LocalizedMsg.
                        listener.onFailed((int) response.get("code"));
                    }
                }
            });

        } else if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {

            {
                // ip and userId are passed through as the userName and password parameters.
                getSpeechUrlP2PPro(ip, userId, channelId, listener);
            }
        } else {
            if (listener != null) {
                listener.onFailed(-1);
            }
        }
    }

    /**
     * Always reports failure with -1. The arguments are not used.
     */
    public void getSpeechUrlP2PPro(String userName, String password, int channelId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("getSpeechUrlP2PPro:listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * MD5 & Base64
     */
    public String md5ToBase64Code(String value) {
        // Passes the value to the controller for MD5 and Base64 encoding.
        return TDDataBusinessController.getInstance().md5ToBase64Code(value);
    }

    /**
     * 标记阿里告警已读
     *
     * @param alarmId    告警id
     * @param aliClientListener 回调
     */
    public void signAliAlarmsAsReaded(final String alarmId, final TDDataSDKLisenter.AliClientListener aliClientListener) {
        {
            // Marks the alarm as read on the web client.
            TDAPIClientBase.getInstance().modifyAlarmReadStatus(alarmId, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> response, Exception e) {
                    aliClientListener.onFailed(e.getMessage());
                }

                @Override
                public void onResponse(Map<String, Object> response) {
                    // Success needs code 200 and a non-null "data", even though no data is handed
                    // back.
                    if (response != null && (int) response.get("code")  == 200 && response.get("data") != null) {
                        aliClientListener.onSuccess();
                    } else {
                        aliClientListener.onFailed(response.get("LocalizedMsg").toString());
                    }
                }
            });
        }
    }

    /**
     * Forwards to the controller and returns its result code.
     */
    public int deleteFavoriteGroup(String strGroupID) {
        return TDDataBusinessController.getInstance().deleteFavoriteGroup(strGroupID);
    }

    /**
     * 向一个分组中添加一个通道
     */
    public int addFavoriteGroupChannel(String strGroupID, String cameraID) {
        return TDDataBusinessController.getInstance().addFavoriteGroupChannel(strGroupID, cameraID);
    }

    public int modifyFavoriteGroup(String strGroupID, String strCaption) {
        return TDDataBusinessController.getInstance().modifyFavoriteGroup(strGroupID, strCaption);
    }

    public int addFavoriteGroupEx(String strCaption, int type, String strTag) {
        return TDDataBusinessController.getInstance().addFavoriteGroupEx(strCaption, type, strTag);
    }

    public int addFavoriteGroup(String strCaption, String strTag) {
        return TDDataBusinessController.getInstance().addFavoriteGroup(strCaption, strTag);
    }

    public int deleteFavoriteGroupChannel(String strGroupID, String cameraID) {
        return TDDataBusinessController.getInstance().deleteFavoriteGroupChannel(strGroupID, cameraID);
    }

    public int addFavoriteGroupChannelEx(String strCaption, String cameraID, String strTag) {
        return TDDataBusinessController.getInstance().addFavoriteGroupChannelEx(strCaption, cameraID, strTag);
    }

    /**
     * Forwards to the controller. The arguments are a group id, a channel id and a tag.
     */
    public int addFavouriteGroupWithNameAndTag(String groupID, String cameraID, String strTag) {
        return TDDataBusinessController.getInstance().addFavouriteGroupWithNameAndTag(groupID, cameraID, strTag);
    }

    /**
     * Parses every favourite group from the controller's JSON array. Returns null, not an empty
     * list, when the JSON is malformed or a required key is missing.
     */
    public List<com.mobile.tddatasdk.bean.FavouriteGroup> getAllFavoriteGroup() {
        try {

            List<com.mobile.tddatasdk.bean.FavouriteGroup> list = new ArrayList<>();
            List<Channel> groupChannels;
            String response = TDDataBusinessController.getInstance().getAllFavoriteGroup();
            JSONArray result = new JSONArray(response);
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                FavouriteGroup favouriteGroup = new FavouriteGroup();
                favouriteGroup.setGroupId(jsonObject.getString("groupId"));
                favouriteGroup.setGroupName(jsonObject.getString("groupName"));
                JSONArray channels = jsonObject.getJSONArray("channels");
                groupChannels = new ArrayList<>();
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channelJson = channels.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(channelJson.getString("channelId"));
                    channel.setStrCaption(channelJson.getString("channelCaption"));
                    // The index is the channel's position inside its own group, so it starts again
                    // at 0 for each group.
                    channel.setIndex(j);
                    groupChannels.add(channel);
                }
                favouriteGroup.setChannels(groupChannels);
                // The count is taken from the parsed channels, not read from the JSON.
                favouriteGroup.setChannelCount(groupChannels.size());
                list.add(favouriteGroup);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 所有群组
     */
    public List<com.mobile.tddatasdk.bean.FavouriteGroup> getAllFavoriteGroupEx() {
        try {

            List<com.mobile.tddatasdk.bean.FavouriteGroup> list = new ArrayList<>();
            List<Channel> groupChannels;
            String response = BusinessJNIAPI.GetInstance().buss_get_all_favorite_group_ex();
            JSONArray result = new JSONArray(response);
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                FavouriteGroup favouriteGroup = new FavouriteGroup();
                favouriteGroup.setGroupId(jsonObject.getString("groupId"));
                favouriteGroup.setGroupName(jsonObject.getString("groupName"));
                JSONArray channels = jsonObject.getJSONArray("channels");
                groupChannels = new ArrayList<>();
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channelJson = channels.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(channelJson.getString("channelId"));
                    channel.setStrCaption(channelJson.getString("channelCaption"));
                    channel.setIndex(j);
                    groupChannels.add(channel);
                }
                favouriteGroup.setChannels(groupChannels);
                favouriteGroup.setChannelCount(groupChannels.size());
                list.add(favouriteGroup);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 多个群组返回
     */
    public List<com.mobile.tddatasdk.bean.FavouriteGroup> getFavoriteListGroupByGroupId(String groupID) {
        try {

            List<com.mobile.tddatasdk.bean.FavouriteGroup> list = new ArrayList<>();
            List<Channel> groupChannels;
            String response = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupID);
            JSONArray result = new JSONArray(response);
            for (int i = 0; i < result.length(); i++) {
                JSONObject jsonObject = result.getJSONObject(i);
                FavouriteGroup favouriteGroup = new FavouriteGroup();
                favouriteGroup.setGroupId(jsonObject.getString("groupId"));
                favouriteGroup.setGroupName(jsonObject.getString("groupName"));
                JSONArray channels = jsonObject.getJSONArray("channels");
                groupChannels = new ArrayList<>();
                for (int j = 0; j < channels.length(); j++) {
                    JSONObject channelJson = channels.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(channelJson.getString("channelId"));
                    channel.setStrCaption(channelJson.getString("channelCaption"));
                    groupChannels.add(channel);
                }
                favouriteGroup.setChannels(groupChannels);
                favouriteGroup.setChannelCount(groupChannels.size());
                list.add(favouriteGroup);
            }

            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same native call as getFavoriteListGroupByGroupId but reads the reply as a single
     * JSON object. A reply that is an array fails parsing, and null is returned.
     */
    public com.mobile.tddatasdk.bean.FavouriteGroup getFavoriteGroupByGroupId(String groupID) {
        try {
            List<Channel> list;
            String response = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid(groupID);
            JSONObject jsonObject = new JSONObject(response);
            FavouriteGroup favouriteGroup = new FavouriteGroup();
            favouriteGroup.setGroupId(jsonObject.getString("groupId"));
            favouriteGroup.setGroupName(jsonObject.getString("groupName"));
            JSONArray channels = jsonObject.getJSONArray("channels");
            list = new ArrayList<>();
            for (int j = 0; j < channels.length(); j++) {
                JSONObject channelJson = channels.getJSONObject(j);
                Channel channel = new Channel();
                channel.setStrId(channelJson.getString("channelId"));
                channel.setStrCaption(channelJson.getString("channelCaption"));
                list.add(channel);
            }
            favouriteGroup.setChannels(list);
            favouriteGroup.setChannelCount(list.size());
            return favouriteGroup;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds a channel to a group at the given position through the native layer and returns its
     * result code.
     */
    public int addFavouriteGroupWithIDAndIndex(String groupName,String groupID,int index,String remark) {
        return BusinessJNIAPI.GetInstance().buss_add_favorite_group_channel_ex_with_index(groupName,groupID,index,remark);
    }

    /**
     * 根据群组id获取一个群组
     */
    public com.mobile.tddatasdk.bean.FavouriteGroup getFavoriteGroupByGroupIdEx(String groupID) {
        try {
            List<Channel> list;
            String response = BusinessJNIAPI.GetInstance().buss_get_group_by_groupid_ex(groupID);
            JSONObject jsonObject = new JSONObject(response);
            FavouriteGroup favouriteGroup = new FavouriteGroup();
            favouriteGroup.setGroupId(jsonObject.getString("groupId"));
            favouriteGroup.setGroupName(jsonObject.getString("groupName"));
            JSONArray channels = jsonObject.getJSONArray("channels");
            list = new ArrayList<>();
            for (int j = 0; j < channels.length(); j++) {
                JSONObject channelJson = channels.getJSONObject(j);
                Channel channel = new Channel();
                channel.setStrId(channelJson.getString("channelId"));
                channel.setStrCaption(channelJson.getString("channelCaption"));
                list.add(channel);
            }
            favouriteGroup.setChannels(list);
            favouriteGroup.setChannelCount(list.size());
            return favouriteGroup;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 根据分组标识获取当前用户的分组
     *
     * @param groupTag 分组标识
     */
    public List<FavouriteGroup> getFavoriteGroupByGroupTagEx(String groupTag) {
        try {
            List<FavouriteGroup> arr = new ArrayList<>();
            String js = BusinessJNIAPI.GetInstance().buss_get_group_by_grouptag_ex(groupTag);
            if (TextUtils.isEmpty(js)) {
                return arr;
            }
            JSONArray jsonArray = new JSONArray(js);
            for (int i = 0; i < jsonArray.length(); i++) {
                org.json.JSONObject jsonObject = jsonArray.getJSONObject(i);
                FavouriteGroup group = new FavouriteGroup();

                group.setGroupId(jsonObject.getString("groupId"));
                group.setGroupName(jsonObject.getString("groupName"));

                JSONArray channelArray = jsonObject.getJSONArray("channels");
                List<Channel> channels = new ArrayList<>();
                for (int j = 0; j < channelArray.length(); j++) {
                    org.json.JSONObject jsonObject1 = channelArray.getJSONObject(j);
                    Channel channel = new Channel();
                    channel.setStrId(jsonObject1.getString("channelId"));
                    channel.setStrCaption(jsonObject1.getString("channelCaption"));
                    // Index is the channel's position inside its own group and starts again at 0
                    // for every group.
                    channel.setIndex(j);
                    channels.add(channel);
                }
                group.setChannels(channels);
                group.setChannelCount(channels.size());
                arr.add(group);
            }
            return arr;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The native task reports once through MessageNotify, which always goes to onSuccess whatever
     * errorType and status say. The task is stopped only after the message has been delivered.
     */
    public void getRecTemplate(String userId, String nickName, String areaCode, String deviceName, int type, final TDDataSDKLisenter.GetRecTemplateListener listener) {
        long taskId = TDDataBusinessController.getInstance().ptGetRecTemplate(userId, nickName, areaCode, deviceName, type, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String message, int errorType, int status) {
                listener.onSuccess(message);
                stopTask(taskID);
            }
        }));
        // -1 means the native task could not be created. Nothing was started, so there is nothing
        // to stop.
        if (taskId == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long startTask = TDDataBusinessController.getInstance().startTask(taskId);
        // Any non-zero result from startTask is a failure. The listener then gets the default
        // error code and no MessageNotify is expected.
        if (startTask != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Same flow as getRecTemplate, with the password and securityCode also passed to the native
     * task.
     */
    public void getRecTemplateEx(String userId, String nickName, String areaCode, String deviceName, int type, final String password, int securityCode, final TDDataSDKLisenter.GetRecTemplateListener listener) {
        long taskId = TDDataBusinessController.getInstance().ptGetRecTemplateEx(userId, nickName, areaCode, deviceName, type, password, securityCode,new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String message, int errorType, int status) {
                listener.onSuccess(message);
                stopTask(taskID);
            }
        }));
        if (taskId == -1) {
            BCLLog.e("addFeedback == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        long startTask = TDDataBusinessController.getInstance().startTask(taskId);
        if (startTask != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * Passes straight through to the business controller, which supplies the return code.
     */
    public int setStorageType(String userId,  int storageType,  int areaCode){
        return BusinessController.getInstance().setStorageType(userId, storageType,areaCode);
    }

    /**
     * 收藏夹列表中的channel转换成gridviewchannel对象
     *
     * @param channels channel列表
     */
    public ArrayList<Channel> getAllChannelsByGroupChannels(ArrayList<GroupChannel> channels) {
        ArrayList<Channel> gridChannels = new ArrayList<>();
        if (channels == null || channels.size() == 0) {
            return gridChannels;
        }
        for (GroupChannel channel : channels) {
            Channel one = getChannelByGroupChannel(channel);
            if (one == null) {
                continue;
            }
            gridChannels.add(one);
        }
        return gridChannels;
    }

    /**
     * 收藏夹列表中的channel转换成gridviewchannel对象
     */
    public Channel getChannelByGroupChannel(GroupChannel channel) {
        if (channel == null) {
            return null;
        }
        String hostId = channel.getHost_id();
        if (TextUtils.isEmpty(hostId)) {
            return null;
        }
        if (TDDataSDK.getInstance().getHostById(hostId) == null) {
            return null;
        }
        List<Channel> channels = TDDataSDK.getInstance().getAllChannels(hostId);
        if (channels == null || channels.isEmpty()) {
            return null;
        }
        Channel one = null;
        for (Channel ch : channels) {
            if (ch == null) {
                continue;
            }
            if (ch.getiNum() == channel.getChannel_no()) {
                one = ch;
                break;
            }
        }
        if (one == null) {
            return null;
        }
        // The returned channel carries the favourite's index and name, not the device's own
        // caption, and gets hostId set explicitly. A null clone is returned as null.
        Channel dup = one.clone();
        if (dup != null) {
            dup.setIndex(channel.getIndex());
            dup.setStrCaption(channel.getName());
            dup.setHostId(hostId);
        }

        return dup;
    }

    /**
     * 根据DN获取SDK中的对应设备
     *
     * @param DN 设备的DN
     */
    public Host getHostByDN(String DN) {
        if (TextUtils.isEmpty(DN)) {
            return null;
        }
        List<Host> dns = this.getHosts();
        if (dns == null || dns.isEmpty()) {
            return null;
        }

        for (Host host : dns) {
            if (host == null) {
                continue;
            }
            if (TextUtils.equals(host.getDeviceName(), DN)) {
                return host;
            }
        }
        return null;
    }

    public void getPushMessageInfo(String sId, final TDDataSDKLisenter.GetPushMessageInfoListener listener) {
        // With no web-server URL, no request is sent and the listener fails at once with the
        // default error code.
        if (!TextUtils.isEmpty(webServerUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("sId", sId);
            String url = webServerUrl + webServerPath  + "/system/getPushMessageInfo";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onGetPushMessageInfoSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * A listener of null makes the reply be dropped after logging. A body that cannot be parsed or
     * parses to null gives the default error code. A non-zero ret is passed on as the error code,
     * and only ret 0 reaches onSuccess.
     */
    private void onGetPushMessageInfoSuccess(String result, TDDataSDKLisenter.GetPushMessageInfoListener listener) {
        if (listener == null){
            BCLLog.e("onGetPushMessageCountSuccess:listener == null");
            return;
        }

        PushMessageInfoRet ret = null;
        try {
            Type type = new TypeToken<PushMessageInfoRet>() {
            }.getType();
            ret = GsonUtils.fromJson(result, type);
        } catch (Exception e){
            BCLLog.e("onGetPushMessageCountSuccess:" + e.getMessage());
        }

        if (ret == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else if (ret.getRet() != 0){
            listener.onFailed(ret.getRet());
        } else {
            listener.onSuccess(ret);
        }
    }

    /**
     * The type argument is sent as the "status" parameter. Numbers go as decimal strings, for
     * example cmd 3 is sent as "3".
     */
    public void getPushMessageCount(String userId, int softType, int cmd, int type, final TDDataSDKLisenter.GetPushMessageCountListener listener) {
        if (!TextUtils.isEmpty(webServerUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("softType", softType + "");
            map.put("cmd", cmd + "");
            map.put("status", type + "");
            String url = webServerUrl + webServerPath  + "/system/getPushMessageCount";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onGetPushMessageCountSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void onGetPushMessageCountSuccess(String result, TDDataSDKLisenter.GetPushMessageCountListener listener) {
        if (listener == null){
            BCLLog.e("onGetPushMessageCountSuccess:listener == null");
            return;
        }

        PushMessageCountRet ret = null;
        try {
            Type type = new TypeToken<PushMessageCountRet>() {
            }.getType();
            ret = GsonUtils.fromJson(result, type);
        } catch (Exception e){
            BCLLog.e("onGetPushMessageCountSuccess:" + e.getMessage());
        }

        if (ret == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else if (ret.getRet() != 0){
            listener.onFailed(ret.getRet());
        } else {
            listener.onSuccess(ret);
        }
    }

    /**
     * Same parameters as getPushMessageCount; only the endpoint and the reply type differ.
     */
    public void getPushMessageList(String userId, int softType, int cmd, int type, final TDDataSDKLisenter.GetPushMessageListListener listener) {
        if (!TextUtils.isEmpty(webServerUrl)) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("softType", softType + "");
            map.put("cmd", cmd + "");
            map.put("status", type + "");
            String url = webServerUrl + webServerPath  + "/system/getPushMessageList";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onGetPushMessageInfoListSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void onGetPushMessageInfoListSuccess(String result, TDDataSDKLisenter.GetPushMessageListListener listener) {
        if (listener == null){
            BCLLog.e("onGetPushMessageInfoListSuccess:listener == null");
            return;
        }

        PushMessageListRet ret = null;
        try {
            Type type = new TypeToken<PushMessageListRet>() {
            }.getType();
            ret = GsonUtils.fromJson(result, type);
        } catch (Exception e){
            BCLLog.e("onGetPushMessageInfoListSuccess:" + e.getMessage());
        }

        if (ret == null){
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        } else if (ret.getRet() != 0){
            listener.onFailed(ret.getRet());
        } else {
            listener.onSuccess(ret);
        }

    }

    /**
     * A reply with no ret or an unparsable body becomes -1 and is reported through onFailed(-1).
     * Success carries an empty string, not the body.
     */
    public void updatePushMessageStatus(String sId, int type, String phoneUUID, final TDDataSDKLisenter.listener listener) {
        if (!TextUtils.isEmpty(webServerUrl)) {
            OkHttpTool.getInstance().getOkHttpClient();
            Map<String, String> map = new HashMap<>();
            map.put("sId", sId);
            map.put("status", type + "");
            map.put("phoneUUID", phoneUUID);

            String url = webServerUrl + webServerPath  + "/system/updatePushMessageStatus";
            getOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String requestResult) throws JSONException {
                    onUpdatePushMessageStatusSuccess(requestResult, listener);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {
                }
            });
        } else if (listener != null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    private void onUpdatePushMessageStatusSuccess(String result, TDDataSDKLisenter.listener listener) {
        if (listener == null){
            BCLLog.e("onUpdatePushMessageStatusSuccess:listener == null");
            return;
        }
        int ret = -1;
        try {
            org.json.JSONObject object = new org.json.JSONObject(result);
            ret = object.optInt("ret", -1);
        } catch (Exception e){
            BCLLog.e("onUpdatePushMessageStatusSuccess:" + e.getMessage());
        }

        if (ret != 0) {
            listener.onFailed(ret);
        } else {
            listener.onSuccess("");
        }
    }

    /**
     * A listener of null returns without sending anything or reporting. All five strings must be
     * non-empty, otherwise the listener fails with the default error code before any network work.
     */
    public void unbindAliSubDevice(String nDevPK, String  nDevDN,String linkKey, String userId, String userAccount, final TDDataSDKLisenter.ListenerEx listener) {
        if (listener == null){
            BCLLog.e("unbindAliSubDevice:listener == null");
            return;
        }
        if (TextUtils.isEmpty(nDevPK) ||
                TextUtils.isEmpty(nDevDN) ||
                TextUtils.isEmpty(linkKey) ||
                TextUtils.isEmpty(userId) ||
                TextUtils.isEmpty(userAccount)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("unbindAliSubDevice: param error");
            return;
        }
        if (!TextUtils.isEmpty(webServerUrl)) {
            OkHttpTool.getInstance().getOkHttpClient();
            Map<String, String> map = new HashMap<>();
            map.put("userAccount", userAccount);
            // userId, linkKey, PK and DN are sent through getAesEncrypt, while userAccount is sent
            // as given. The deviceId parameter carries the linkKey.
            map.put("userId", getAesEncrypt(userId));
            map.put("deviceId", getAesEncrypt(linkKey));
            map.put("platform", "Android");
            map.put("PK", getAesEncrypt(nDevPK));
            map.put("DN", getAesEncrypt(nDevDN));

            String url = webServerUrl + webServerPath +  "/device/unbindAliSubDev";
            BCLLog.printActionLog("unbindAliSubDevice url:" + url + " devDn:" + nDevDN + " devPk:" + nDevPK + " productId:");

            postFormOrPostJson(url, map, true, new StringCallback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (listener != null){
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
                @Override
                public void onSuccess(Response response, String result) throws JSONException {
                    if (listener == null){
                        return;
                    }

                    int ret = -1;
                    try {
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        // optInt without a fallback gives 0 when ret is absent, so a JSON object
                        // with no ret counts as success here. Only an unparsable body leads to -1.
                        ret = object.optInt("ret");
                    } catch (Exception e){
                        BCLLog.e("unbindAliSubDevice:" + e.getMessage());
                    }
                    if (ret == 0) {
                        listener.onSuccess(result);
                    } else {
                        listener.onFailed(ret);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {
                    if (listener != null){
                        listener.onFailed(errorCode);
                    }
                }
                @Override
                public void onBeforeRequest(Request request) {

                }
            });

        } else if (listener != null) {
            // An empty web-server URL is reported as -1 here, not as the default error code used
            // by the push-message calls.
            listener.onFailed(-1);
        }
    }

    /**
     * The URL is built without checking webServerUrl. Every failure, including a non-2xx response,
     * a non-zero ret or a missing content object, is reported as -1.
     */
    public void getOwnerIdsByDeviceId(String deviceId, String areaCode, final TDDataSDKLisenter.GetOwnerIdsByDeviceIdListener listener) {
        Map<String, String> map = new HashMap<>();
        map.put("deviceId",  deviceId);
        map.put("areaCode",  areaCode);

        String url = webServerUrl + webServerPath + "/device/getOwnerIdsByDeviceId";
        getOrPostJson(url, map, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.printActionLog("getOwnerIdsByDeviceId onFailure " + e.getMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String requestResult) throws JSONException {
                if (response.isSuccessful()) {
                    BCLLog.printActionLog("getOwnerIdsByDeviceId success :" + requestResult);
                    // A body that is not JSON throws JSONException out of this callback, and the
                    // listener is not called for it.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(requestResult);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                        if (jsonObject1 == null) {
                            if (listener != null) {
                                listener.onFailed(-1);
                            }
                            return;
                        }
                        // A missing ownerId becomes an empty string. A missing or empty shareIds
                        // gives an empty list, never null.
                        String ownerId = jsonObject1.optString("ownerId");
                        JSONArray shareIds = jsonObject1.optJSONArray("shareIds");
                        List<String> list = new ArrayList<>();
                        if (shareIds != null && shareIds.length() > 0) {
                            for (int i = 0; i < shareIds.length(); i++) {
                                String userId = shareIds.optString(i);
                                list.add(userId);
                            }
                        }
                        if (listener != null) {
                            listener.onSuccess(ownerId, list);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(-1);
                        }
                    }

                } else if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null){
                    listener.onFailed(errorCode);
                }
            }
            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * A listener of null returns before any request. The raw response body is handed to onSuccess
     * without checking ret, so the caller must read the status from it.
     */
    public void getDevStatusWithAreaCode(String areaCode, String devDn, String devPk, final TDDataSDKLisenter.listener listener) {
        if (listener == null){
            BCLLog.e("listener == null");
            return;
        }
        OkHttpTool.getInstance();
        String url =  webServerUrl + webServerPath + "/device/getDevStatusWithAreaCode";

        Map<String, String> params = new HashMap<>();
        params.put("dn", devDn);
        params.put("pk", devPk);
        params.put("areaCode", areaCode);

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null){
                    listener.onFailed( -1);
                }
            }
            @Override
            public void onSuccess(Response response, String requestResult) throws JSONException {
                if (listener != null){
                    listener.onSuccess(requestResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null){
                    listener.onFailed(errorCode);
                }
            }
            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * Same as getDevStatusWithAreaCode but against the getDevStatus endpoint. The body is likewise
     * passed through unchecked.
     */
    public void getDevStatusByPK(String areaCode, String devDn, String devPk, final TDDataSDKLisenter.listener listener) {
        if (listener == null){
            BCLLog.e("listener == null");
            return;
        }
        String url =  webServerUrl + webServerPath + "/device/getDevStatus";
        Map<String, String> params = new HashMap<>();
        params.put("dn", devDn);
        params.put("pk", devPk);
        params.put("areaCode", areaCode);

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null){
                    listener.onFailed( -1);
                }
            }
            @Override
            public void onSuccess(Response response, String requestResult) throws JSONException {
                if (listener != null){
                    listener.onSuccess(requestResult);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null){
                    listener.onFailed(errorCode);
                }
            }
            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 手机号或邮箱注册成为大数据平台用户
     *
     * @param param    参数列表
     * @param listener 用来接收结果的 listener 对象
     */
    public void registerVisitor(Map<String, Object> param, final TDDataSDKLisenter.listener listener) {
        // A null listener is only logged. Otherwise this always reports -1.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 删除用户名下的指定注册的设备信息
     *
     * @param newToken       新的token
     * @param deviceKey      设备key
     * @param loginId        登录ID
     * @param tdDeleteDeviceListener 用来接收结果的 listener 对象
     */
    public void deleteDeviceLogin(String newToken, String deviceKey, String loginId, TDDataSDKLisenter.listener tdDeleteDeviceListener) {
        if (tdDeleteDeviceListener == null) {
            BCLLog.e("listener == null");
            return;
        }
        tdDeleteDeviceListener.onFailed(-1);
    }

    /**
     * 获取应用市场登录记录列表
     *
     * @param token    token
     * @param listener 用来接收结果的 listener 对象
     */
    public void getLoginDeviceList(String token, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 获取日志记录
     *
     * @param token          token
     * @param currentPage    当前页号
     * @param currentRecords 每页个数
     * @param listener       用来接收结果的 listener 对象
     */
    public void getOperationLogs(String token, int currentPage, int currentRecords, TDDataSDKLisenter.listener listener) {
        // An empty token returns before the listener check and does not notify the listener.
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 删除日志记录
     *
     * @param token    token
     * @param listener 用来接收结果的 listener 对象
     */
    public void deleteOperationLogs(String token, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 添加日志记录
     *
     * @param token    token
     * @param status   日志状态
     * @param deviceId 设备Id
     * @param listener 用来接收结果的 listener 对象
     */
    public void addOperationLogs(String token, int status, String deviceId, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 批量添加日志记录
     *
     * @param token     token
     * @param cachePath 缓存路径
     * @param bugType   日志类型
     * @param listener  用来接收结果的 listener 对象
     */
    public void batchAddUserLogs(String token, int bugType, String cachePath, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(token)) {
            BCLLog.e("userId == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 扫描二维码
     *
     * @param authCode authCode
     * @param iotId    iotId
     * @param scanCb   用来接收结果的 listener 对象
     */
    public void TVScanAuthQrCode(String authCode, String iotId, int downloadLog, TDDataSDKLisenter.listener scanCb) {
        if (scanCb == null) {
            BCLLog.e("listener == null");
            return;
        }
        scanCb.onFailed(-1);
    }

    /**
     * 二维码登录
     *
     * @param scanId   scanId
     * @param password password
     * @param action   action
     * @param deviceId deviceId
     * @param appKey   appKey
     * @param listener 用来接收结果的 listener 对象
     */
    public void TVScanAuthLogin(String scanId, String password, int action, int status, String deviceId, String appKey, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 注销用户ex
     *
     * @param unregisterTDUserParam filedName，filedValue填写完整的
     * @param listener              用来接收结果的 listener 对象
     */
    public void unregisterTDUser(Map<String, String> unregisterTDUserParam, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);

    }

    /**
     * 游客用户升级
     *
     * @param param    填写完整
     * @param listener 结果通知
     */
    public void visitorUpgrade(Map<String, Object> param, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 修改通道名
     *
     * @param iotId        站点ID
     * @param channelNames 通道名称
     * @param listener     结果通知
     **/
    public void modifyHostCaptionex(String iotId, String channelNames, final TDDataSDKLisenter.listener listener) {
        long taskId = BusinessController.getInstance().modifyHostCaptionex(iotId, channelNames, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                // The task is stopped before the result is looked at, so it is released whatever
                // the payload holds.
                BusinessController.getInstance().stopTaskEx(taskID);
                if (listener != null) {
                    // The raw message string is passed on unparsed.
                    listener.onSuccess(s);
                }
            }
        }));
        // Task creation returns -1 on failure, and startTask returns non-zero on failure. Both
        // paths call listener without the null check MessageNotify uses, so listener must be
        // non-null here.
        if (taskId == -1) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        if (BusinessController.getInstance().startTask(taskId) != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    //查询区域树结构
    public void ptQueryDevTree(String orgId, final TDDataSDKLisenter.PtGetItemByIdExListener ptGetItemByIdExListener) {
        int taskId = TDDataBusinessController.getInstance().ptQueryDevTree(orgId, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                // A null or empty payload returns without calling onSuccess or onFailed, so the
                // caller is not notified in that case.
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    ptGetItemByIdExListener.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    ptGetItemByIdExListener.onFailed();
                }
            }
        }));
        // The start result is not checked, unlike in modifyHostCaptionex, so a failed start
        // reports nothing to the listener.
        BusinessController.getInstance().startTask(taskId);
    }

    /**
     * 查询设备（请求数据格式为JSON，通道/摄像机、监视器通过关联输入输出关系与设备挂靠）
     *
     * @param param             参数列表
     * @param offset            服务器返回的偏移起始数量
     * @param fields            需要过滤的字段，每个字段使用操作符+/-来分别表示求交和求并运算，
     *                          例如设备名称 +name，设备类型 -type_id等
     * @param success           成功回调
     */
    public void ptQueryObjByParentId(String type, String id, String param, long offset, final String fields, final TDDataSDKLisenter.PtGetItemByIdExListener success) {
        int taskId = TDDataBusinessController.getInstance().ptQueryObjByParentId(type, id, param, offset, fields, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    // Any response that is not a JSON object goes to onFailed.
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    // 缺少 ret 字段时按失败处理
                    messageObject.getInt("ret");
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);
    }

    /**
     * 获取指定设备信息。
     *
     * @param deviceId 从读取到设备树中的设备条目的id字段获取
     * @param param    填写完整
     * @param success  操作成功的回调
     */
    public void ptGetItemByIdEx(String deviceId, String param, final TDDataSDKLisenter.PtGetItemByIdExListener success) {
        int taskId = TDDataBusinessController.getInstance().ptGetItemByIdEx(deviceId, param, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);
    }

    /**
     * 获取区域下级对象
     *
     * @param orgId   区域id
     * @param fields  需要过滤的字段，每个字段使用操作符+/-来分别表示求交和求并运算，
     *                例如设备名称 +name，设备类型 -type_id等
     * @param success 成功回调
     */
    public void ptGetObjsByAreaId(String orgId, String fields, final TDDataSDKLisenter.PtGetItemByIdExListener success) {

        long taskId = TDDataBusinessController.getInstance().ptGetObjsByAreaId(orgId, fields, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);

    }

    /**
     * 查询子区域下的设备统计信息
     *
     * @param orgId     设备/子区域ID
     * @param success   成功回调
     */
    public void ptQueryAreaChannelNum(String orgId, final TDDataSDKLisenter.PtGetItemByIdExListener success) {
        long taskId = TDDataBusinessController.getInstance().ptQueryAreaChannelNum(orgId, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskID, String s, int i, int i1) {
                BusinessController.getInstance().stopTaskEx(taskID);
                if (s == null || s.equals("")) {
                    BCLLog.e("buf == null || buf.equals('')");
                    return;
                }
                try {
                    org.json.JSONObject messageObject = new org.json.JSONObject(s);
                    success.onSuccess(messageObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                    success.onFailed();
                }
            }
        }));
        BusinessController.getInstance().startTask(taskId);
    }

    /**
     * 获取P2P图片
     *
     * @param strStop           strStop
     * @param strPort           strPort
     * @param deviceName        设备名
     * @param strAlarmName      报警名称
     * @param downloadCallBack 结果通知
     */
    public void getP2PProPicUrl(String strStop, String strPort, String deviceName, String strAlarmName, TDSDKListener.TDDownloadCallBack downloadCallBack) {
        if (downloadCallBack == null) {
            BCLLog.e("downloadCallBack == null");
            return;
        }
        // Always reports -1 to a non-null callback.
        downloadCallBack.onError(-1);
    }

    /**
     * 根据设备下载报警pic，异步
     *
     * @param type      连接类型
     * @param strIndex  索引值
     * @param iotId     帐号id
     * @param channelNo 通道号
     * @param listener  监听
     */
    public void downloadAlarmPicWithIotId(int type, String strIndex, String iotId, int channelNo, final TDDataSDKLisenter.listener listener) {
        // P2PPRO connections look the picture up by name, with strIndex passed as the file name.
        // channelNo is sent only on the other path.
        if (type == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            getAlarmPicUrlByNameForPro(strIndex, iotId, listener);
        } else {
            TDAPIClientBase.getInstance().downloadAlarmPicWithIotId(strIndex, iotId, channelNo, new TDWebCallback() {
                @Override
                public void onFailure(Map<String, Object> call, Exception e) {
                    if (listener != null) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }

                @Override
                public void onResponse(Map<String, Object> responseMap) {
                    if (listener == null) return;
                    // Unboxing "code" requires it to be present and an Integer. A missing code
                    // throws NullPointerException, and any other type throws ClassCastException.
                    if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                        if (responseMap.get("data") != null) {
                            try {
                                org.json.JSONObject msgJsonObj = new org.json.JSONObject(responseMap.get("data").toString());
                                JSONArray jsonArray = msgJsonObj.optJSONArray("deviceFileList");
                                if (jsonArray != null) {
                                    // Only the first entry of deviceFileList is used. A missing
                                    // list, or a first entry that is not an object, is reported as
                                    // success with an empty URL rather than as a failure.
                                    org.json.JSONObject fileObject = jsonArray.optJSONObject(0);
                                    if (fileObject != null) {
                                        String fileName = fileObject.optString("fileName");
                                        String fileUrl = fileObject.optString("fileUrl");
                                        listener.onSuccess(fileUrl);
                                        return;
                                    }
                                }
                                listener.onSuccess("");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                        } else {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    } else {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            });
        }
    }

    /**
     * Reports -1 whether or not webServerUrl is set. A null listener is ignored without logging.
     */
    protected void getAlarmPicUrlByNameForPro(String fileName, String iotId, TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (TextUtils.isEmpty(webServerUrl)) {
            //参数有问题
            listener.onFailed(-1);
        } else {
            listener.onFailed(-1);
        }
    }

    /**
     * 踢下线
     *
     * @param host     主机
     * @param listener listener
     */
    public void kickoff(Host host, final TDDataSDKLisenter.ListenerEx listener) {
        // host and listener must be non-null. The product key, device name and strId of host
        // identify the device to kick off.
        TDAPIClientBase.getInstance().kickoff(host.getProductKey(), host.getDeviceName(), host.getStrId(), new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                listener.onFailed(-1);
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                // Only code 200 counts as success. Any other response must carry a LocalizedMsg
                // entry to build the failure message.
                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    listener.onSuccess("");
                    return;
                }
                listener.onFailed((int) responseMap.get("code"), responseMap.get("LocalizedMsg").toString());
            }
        });
    }

    public Host getHostByChannelId(String channelId) {
        List<Host> hosts = getHosts();
        // When the subclass returns no hosts, the search falls back to TDDataSDK's full host list
        // with sort type 0.
        if (hosts == null || hosts.size() == 0) {
            BCLLog.e("getHostByChannelId:hosts.size() == 0");
            hosts = TDDataSDK.getInstance().getAllHostsBySortType(0);
        }
        // The first host owning a channel whose strId matches is returned. Null hosts, channel
        // lists and channels are skipped, and null is returned when nothing matches.
        for (Host host : hosts) {
            if (host == null) continue;
            List<Channel> chanlList = host.getChannels();
            if (chanlList == null) continue;
            for (Channel chan : chanlList) {
                if (chan == null) continue;
                // TextUtils.equals treats two nulls as equal, so a null channelId matches a
                // channel whose strId is null.
                if (TextUtils.equals(channelId,chan.getStrId()) ) {
                    return host;
                }
            }
        }
        return null;
    }

    /**
     * 查询回放文件列表
     *
     * @param strId          查询的设备id
     * @param iStream        码流
     * @param startTime      开始时间
     * @param stopTime       结束时间
     * @param iRecordFile    按什么进行查询
     * @param listCallback   回调
     */
    public void findCloudBackFileList(String strId, int iStream, int startTime, int stopTime, int iRecordFile, TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        // Each call restarts paging at 0 and clears hardPlayFiles. Results are collected in a new
        // list that is handed down through every page request.
        pageNo = 0;
        if (hardPlayFiles == null) {
            hardPlayFiles = new ArrayList<>();
        }
        hardPlayFiles.clear();
        List<TDHardPlayFile> tempTDHardPlayFiles = new ArrayList<>();
        findCloudBackFile(strId,iStream,startTime,stopTime,iRecordFile,pageNo,tempTDHardPlayFiles,listCallback);

   }

    /**
     * 查询回放文件列表(PT接口)
     *
     * @param strId          查询的设备id
     * @param iStream        码流
     * @param startTime      开始时间
     * @param stopTime       结束时间
     * @param iRecordFile    按什么进行查询
     * @param listCallback   回调
     */
    public void findProCloudBackFileList(String strId, int iStream, int startTime, long stopTime, long iRecordFile, TimeZone mStorage, int time, TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        // Unlike findCloudBackFileList, pageNo is not reset here.
        if (hardPlayFiles == null) {
            hardPlayFiles = new ArrayList<>();
        }
        hardPlayFiles.clear();

        findProCloudBackFile(strId,iStream,startTime,stopTime,iRecordFile,mStorage,time,listCallback);
    }

    private List<TDHardPlayFile> parsingRecordFile(JSONArray jsonArray) {
        List<TDHardPlayFile> TDHardPlayFiles = new ArrayList<>();
        // Null entries in the array are skipped, so the result can be shorter than jsonArray.
        for (int i = 0; i < jsonArray.length(); i++) {
            org.json.JSONObject jsonObject = jsonArray.optJSONObject(i);
            TDHardPlayFile file = new TDHardPlayFile();
            if (jsonObject != null) {
                String beginTime = jsonObject.optString("beginTime");
                Calendar beginCalendar = Calendar.getInstance();
                // TimeUtils.string2Millis parses with the library's default date pattern.
                // beginTime and endTime must use that format for the calendars to carry real
                // times.
                beginCalendar.setTimeInMillis(TimeUtils.string2Millis(beginTime));
                file.setCalendarStartTime(beginCalendar);
                String endTime = jsonObject.optString("endTime");
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTimeInMillis(TimeUtils.string2Millis(endTime));
                file.setCalendarStopTime(endCalendar);
                file.setFileName(jsonObject.optString("fileName"));
                file.setFileSize(jsonObject.optInt("fileSize"));
                file.setSnapshotUrl(jsonObject.optString("snapshotUrl"));
                file.setBeginTime(beginTime);
                file.setEndTime(endTime);
                int recordType = jsonObject.optInt("recordType");
                // Server recordType is remapped: 0 becomes 2, 2 becomes 0, and 1 or any other
                // value becomes 1. A file with recordType 2 is stored with record type 0.
                if (recordType == 0) {
                    file.setRecordType(2);
                } else if (recordType == 2) {
                    file.setRecordType(0);
                } else if (recordType == 1) {
                    file.setRecordType(1);
                } else {
                    file.setRecordType(1);
                }
                file.setStrStartTime(beginTime);
                file.setStrStopTime(endTime);
                file.setStreamType(jsonObject.optInt("streamType"));

                TDHardPlayFiles.add(file);
            }
        }
        return TDHardPlayFiles;
   }

    private void findCloudBackFile(String strId, int iStream, int startTime, int stopTime, int iRecordFile,int pageNo,final List<TDHardPlayFile> tdHardPlayFileList, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // Transport failures report the CLOUD_PLAY storage type value, while every outcome in
        // onResponse passes 1.
        TDAPIClientBase.getInstance().findCloudbackFileList(strId, iStream, startTime, stopTime, iRecordFile, pageNo, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), com.mobile.basesdk.config.Enum.StorageType.CLOUD_PLAY.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }

                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    Object data = responseMap.get("data");
                    org.json.JSONObject jsonObject = null;
                    // Only a String data value is parsed. Any other type, or text that is not a
                    // JSON object, ends in FIND_FAILED.
                    if (data instanceof String) {
                        try {
                            jsonObject = new org.json.JSONObject((String) data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject != null) {
                        boolean nextValid = jsonObject.optBoolean("nextValid");
                        int nextBeginTime = jsonObject.optInt("nextBeginTime");
                        JSONArray jsonArray = jsonObject.optJSONArray("recordFileList");
                        // Any page whose recordFileList is missing or empty ends the search with
                        // NO_FILE, and files gathered from earlier pages are not delivered.
                        if (jsonArray != null && jsonArray.length() != 0) {
                            List<TDHardPlayFile> list = parsingRecordFile(jsonArray);
                            tdHardPlayFileList.addAll(list);
                            if (nextValid) {
                                // The page number sent on is the field, not this method's pageNo
                                // parameter; the pre-increment advances it and hands over the
                                // next page. Every page appends into the
                                // same tdHardPlayFileList until the server clears nextValid.
                                findCloudBackFile(strId, iStream, startTime, stopTime, iRecordFile, ++TDDataSDKBaseManager.this.pageNo, tdHardPlayFileList, listCallback);
                            } else {
                                // Sorting happens once, after the last page, by TDHardPlayFile's
                                // natural ordering; every result from onResponse passes 1 as the
                                // second argument.
                                Collections.sort(tdHardPlayFileList);
                                listCallback.onSuccess(tdHardPlayFileList, 1);
                            }
                        } else {
                            listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 1);
                        }
                    } else {
                        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                    }
                } else {
                    listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                }
            }
        });
    }

    /**
     * Always reports FIND_FAILED with 1 to a non-null callback.
     */
    public void findProCloudBackFile(String strId, int iStream, int startTime, long stopTime, long iRecordFile, TimeZone mStorage, int time, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
    }

    /**
     * 获取云存储有录像的日期
     *
     * @param channelNo         通道号
     * @param year              时间的年
     * @param month             时间的月
     * @param recordDaysCallBack 回调
     */
    public void getRecordDaysWithChannelNo(String channelNo, int year, int month, final TDSDKListener.TDGetRecordDaysCallBack recordDaysCallBack) {

        String time = "";
        // Builds a yyyyMM key. Year 2024 with month 3 gives "202403", and month 11 gives "202411".
        if (month <= 9) {
            time = year + "0" + month;
        } else {
            time = year + "" + month;
        }

        final int finalMonth = month;
        final int finalYear = year;
        TDAPIClientBase.getInstance().getRecordDaysWithChannelNo(channelNo, time, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                // recordDaysCallBack must be non-null, since it is called without a check.
                recordDaysCallBack.onError(-1);
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    Object data = responseMap.get("data");
                    org.json.JSONObject jsonObject = null;
                    // Only a String data value is parsed. Anything else, or text that is not a
                    // JSON object, reports -1.
                    if (data instanceof String) {
                        try {
                            jsonObject = new org.json.JSONObject((String) data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject != null) {
                        String recordFlags = jsonObject.optString("recordFlags");
                        List<RecordDaysInfo> recordDaysInfos = new ArrayList<>();
                        RecordDaysInfo info = new RecordDaysInfo();
                        info.setMonth(finalMonth);
                        info.setYear(finalYear);
                        // Each character of recordFlags becomes one int in order, so "0110" gives
                        // [0, 1, 1, 0] and an empty string gives an empty array. A character that
                        // is not a decimal digit makes Integer.parseInt throw
                        // NumberFormatException, which is not caught here.
                        int[] date = new int[recordFlags.length()];
                        for (int i = 0; i < recordFlags.length(); i++) {
                            date[i] = Integer.parseInt(String.valueOf(recordFlags.toCharArray()[i]));
                        }
                        info.setDayList(date);
                        recordDaysInfos.add(info);
                        recordDaysCallBack.onSuccess(recordDaysInfos);
                    } else {
                        recordDaysCallBack.onError(-1);
                    }
                } else {
                    recordDaysCallBack.onError(-1);
                }
            }
        });
    }

    /**
     * 获取云存储有录像的日期（PT接口）
     *
     * @param strId              通道号
     * @param recordDaysCallBack 回调
     */
    public void getProRecordDaysWithChannelNo(String strId, int iStream, int startTime, int endTime, int iRecordFile, int time, TDSDKListener.TDGetRecordDaysCallBack recordDaysCallBack) {

        // Always reports FIND_FAILED to a non-null callback.
        if (recordDaysCallBack == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        recordDaysCallBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }

    /**
     * 获取uri列表
     *
     * @param iotId     硬件id
     * @param beginTime 开始时间
     * @param listener  监听
     */
    public void getVodFileNameByiotId(String iotId, String beginTime, TDSDKListener.TDGetVodFileNameCallBack listener) {
        TDAPIClientBase.getInstance().getVodFileNameByiotId(iotId, beginTime, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> call, Exception e) {
                // listener must be non-null, since it is called without a check.
                listener.onError(-1);
            }

            @Override
            public void onResponse(Map<String, Object> responseMap) {
                if (responseMap != null && ((int) responseMap.get("code")) == 200) {
                    Object data = responseMap.get("data");
                    org.json.JSONObject jsonObject = null;
                    if (data instanceof String) {
                        try {
                            jsonObject = new org.json.JSONObject((String) data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (jsonObject != null) {
                        List<CloudVod> cloudVodList = null;
                        JSONArray vodList = jsonObject.optJSONArray("vodList");
                        // JSONObject here is the fastjson class from the imports, while the
                        // response was parsed with org.json. The vodList array is turned back into
                        // text so fastjson can map it to CloudVod objects.
                        cloudVodList = com.alibaba.fastjson.JSONObject.parseArray(String.valueOf(vodList), CloudVod.class);
                        listener.onSuccess(cloudVodList);
                    } else {
                        listener.onError(-1);
                    }
                } else {
                    listener.onError(-1);
                }
            }
        });
    }

    /**
     * Fetches the shared "tdNickName" for a device, sets it as the host name, then renames each
     * IPC sub-device to "<nickName>-Channel<n>". Nothing is reported back, and every failure is
     * only logged.
     */
    public void updateAliChannelNickNameWithIotId(String iotId) {
        TDAPIClientBase.getInstance().getShareDeviceName(iotId, "tdNickName", new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> param, Exception e) {
                BCLLog.e(e.getMessage());
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                // The response code is unboxed as an int. Only code 200 with non-null data
                // continues.
                if(ioTResponse!=null && (int)ioTResponse.get("code") == 200){
                    if(ioTResponse.get("data")!=null){
                        String nickName = ioTResponse.get("data").toString();
                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(iotId, nickName, new TDWebCallback() {
                            @Override
                            public void onFailure(Map<String, Object> param, Exception e) {
                                BCLLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(Map<String, Object> ioTResponse) {

                            }
                        });
                        // This request is sent right after the host rename without waiting for it.
                        // The two run independently, and channel names are built from the fetched
                        // nickName, not from the rename result.
                        TDAPIClientBase.getInstance().getSubDeviceList(iotId, new TDWebCallback() {
                            @Override
                            public void onFailure(Map<String, Object> param, Exception e) {
                                BCLLog.e(e.getMessage());
                            }

                            @Override
                            public void onResponse(Map<String, Object> ioTResponse) {
                                if(ioTResponse!=null && (int)ioTResponse.get("code") == 200){
                                    if(ioTResponse.get("data")!=null){
                                        String subDevices= ioTResponse.get("data").toString();
                                        // The data text is parsed as AliDevice, whose getData list
                                        // holds the sub-devices to rename.
                                        AliDevice aliChanels = GsonUtils.fromJson(subDevices, AliDevice.class);
                                        List<AliDevice.DataBean> aliChanelList = aliChanels.getData();
                                        for (AliDevice.DataBean data : aliChanelList){
                                            String dn = data.getDeviceName();
                                            String nickName1 = data.getNickName();
                                            // Only sub-devices with a non-empty device name whose
                                            // nickname contains "IPC" get a channel name.
                                            if(!TextUtils.isEmpty(dn) && nickName1.contains("IPC")){
                                                String[] dns = dn.split("_");
                                                // Only names that split into exactly two parts on
                                                // "_" are renamed. A name with no underscore, or
                                                // with several, is left alone.
                                                if(dns.length == 2){
                                                    try {
                                                        // The suffix after the underscore is read as
                                                        // hexadecimal, so a device name ending in "_0A"
                                                        // yields channel 10 and the name
                                                        // "<nickName>-Channel10". A suffix that is not valid
                                                        // hex is logged, and that sub-device is skipped.
                                                        int channelNumber = Integer.parseInt(dns[1], 16);
                                                        String nickName2 = nickName + "-Channel"+channelNumber;
                                                        TDAPIClientBase.getInstance().updateHostNameByDeviceId(data.getIotId(), nickName2, new TDWebCallback() {
                                                            @Override
                                                            public void onFailure(Map<String, Object> param, Exception e) {
                                                                BCLLog.e(e.getMessage());
                                                            }

                                                            @Override
                                                            public void onResponse(Map<String, Object> ioTResponse) {

                                                            }
                                                        });
                                                    }catch (NumberFormatException e){
                                                        BCLLog.e(e.getMessage());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Maps the download reply's status to the listener: 0 passes the url, 1 passes the progress
     * value, and anything else fails with the default error code.
     */
    public void downloadVideoWithIotId(String iotId, String videoUrl, TDDataSDKLisenter.DownloadVideoListener listener) {
        TDAPIClientBase.getInstance().downloadVideoWithIotId(iotId, videoUrl, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> param, Exception e) {
                // The exception is not passed on, so every failure reaches the listener as the
                // default error code.
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                if(ioTResponse!=null && (int)ioTResponse.get("code") == 200){
                   if(ioTResponse.get("data")!=null){
                       JSONObject jsonObject = null;
                       Object responseData = ioTResponse.get("data");
                       // Only a String payload is parsed. Any other type, or text that is not a
                       // JSON object, leaves jsonObject null and ends in onFailed.
                       if (responseData instanceof String) {
                           try {
                               jsonObject = new JSONObject((String) responseData);
                           } catch (JSONException e) {
                               e.printStackTrace();
                           }
                       }
                       if(jsonObject!=null){
                           int status = jsonObject.optInt("status");
                           int progress = jsonObject.optInt("progress");
                           String url = jsonObject.optString("url");
                           if(status == 0){ // 下载完成
                               listener.onSuccess(url);
                           } else if(status ==1){ // 下载中
                               listener.onLoading(progress);
                           } else if(status ==2 ){ // 下载失败
                               listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                           } else {
                               // Any status outside 0 to 2 is also reported as a failure.
                               listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                           }
                       }else {
                           listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                       }
                   }else{
                       listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                   }
                }else {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    public void bindSubDeviceByPK(String productKey, String deviceName, TDDataSDKLisenter.ListenerEx listenerEx){
        BCLLog.printActionLog("Bind device Ginseng productKey:"+productKey+" deviceName:"+deviceName);
        TDAPIClientBase.getInstance().bindDevice(productKey, deviceName, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> param, Exception e) {
                BCLLog.e("loginFd == -1");
                if(listenerEx!=null){
                    listenerEx.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue(),deviceName);
                    BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed Callback errorCode:"
                            +TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue()+" deviceName:"+deviceName);
                }
            }

            @Override
            public void onResponse(Map<String, Object> ioTResponse) {
                // Success requires code 200. With a null listenerEx the bind still runs, but no
                // result is reported.
                if (ioTResponse != null && (int)ioTResponse.get("code") == 200) {
                    if(listenerEx!=null){
                        listenerEx.onSuccess(deviceName);
                        BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onSuccess outbound parameter deviceName:"+deviceName);
                    }
                }else {
                    BCLLog.e("ioTResponse == null || code != 200");
                    if(ioTResponse!=null){
                        // For the four known bind error codes, the second argument is the code's
                        // name rather than the device name. Any other code is passed through
                        // unchanged, together with the device name.
                        if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_IN_WINDOWS.getName());
                        }else if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER.getName());
                        }else if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI.getName());
                        }else if((int)ioTResponse.get("code") == TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()){
                            listenerEx.onFailed(TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue(),TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"
                                    +TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getValue()+" deviceName:"+TDConstants.TDMessageCode.TD_ALI_DEVICE_NOT_FIND.getName());
                        }else {
                            listenerEx.onFailed((int)ioTResponse.get("code"),deviceName);
                            BCLLog.printActionLog("[bindSubDeviceByPK]-Bind device onFailed outbound parameter errorCode:"+(int)ioTResponse.get("code")+" deviceName:"+deviceName);
                        }
                    }
                }
            }
        });
    }

    public void getCloudStorageStatus(String deviceId, final TDDataSDKLisenter.GetCloudStorageStatus listener){
        // Without a listener, no request is sent.
        if(listener == null){
            BCLLog.e("listener ==null");
            return;
        }

        TDAPIClientBase.getInstance().getCloudStorageStatus(deviceId, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> maps, Exception e) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                // This failure is delivered on the callback's own thread and carries the exception
                // message. Every other outcome here is posted to the UI thread with the default
                // error name.
                listener.onFailed(e.getMessage());
            }

            @Override
            public void onResponse(Map<String, Object> maps) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                if(maps != null && !maps.isEmpty()){
                    if(maps.containsKey("code")){
                        if((int)maps.get("code") == 200){
                            try{
                                // A missing or non-string "data", or text that is not a JSON
                                // object, throws here and is reported through the catch as the
                                // default error.
                                String data = (String) maps.get("data");
                                JSONObject jsonObject = new JSONObject(data);
                                // A missing "switchOn" reads as false.
                                boolean openState = jsonObject.optBoolean("switchOn");
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(openState);
                                    }
                                });

                            }catch (Exception e){
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                                    }
                                });

                            }

                        }
                    }
                }else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                        }
                    });

                }
            }
        });
    }

    /**
     * Every outcome is posted to the UI thread. An empty map, a missing code, or any code other
     * than 200 is reported as the default error name.
     */
    public void setCloudStorageStatus(String deviceId, boolean isOpen, final TDDataSDKLisenter.SetCloudStorageStatus listener) {
        if(listener == null){
            BCLLog.e("listener ==null");
            return;
        }

        TDAPIClientBase.getInstance().setCloudStorageStatus(deviceId, isOpen, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> maps, Exception e) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                    }
                });
            }

            @Override
            public void onResponse(Map<String, Object> maps) {
                if(listener == null){
                    BCLLog.e("listener ==null");
                    return;
                }

                if(maps != null && !maps.isEmpty()){
                    if(maps.containsKey("code")){
                        if((int)maps.get("code") == 200){
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess();
                                }
                            });

                        }else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                                }
                            });

                        }
                    }else {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                            }
                        });

                    }
                }else {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getName());
                        }
                    });

                }
            }
        });
    }

    public void requestAliyunApi(String apiName, String apiVersion, Map<String, Object> requestData, final TDDataSDKLisenter.TDNetworkCallback callback) {
        // Without a callback, no request is sent.
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        TDAPIClientBase.getInstance().requestAliyunApi(apiName, apiVersion, requestData, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> maps, Exception e) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                // Every locally detected failure uses code -1. A null exception still produces a
                // message.
                callback.onError(-1, e == null ? "request failed" : e.getMessage());
            }

            @Override
            public void onResponse(Map<String, Object> maps) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                if (maps == null || maps.isEmpty()) {
                    callback.onError(-1, "response is empty");
                    return;
                }
                try {
                    // Only code, data and LocalizedMsg are copied. Any other key in the response
                    // is dropped, and a missing key is simply absent from the output.
                    JSONObject responseJson = new JSONObject();
                    if (maps.containsKey("code")) {
                        responseJson.put("code", maps.get("code"));
                    }
                    if (maps.containsKey("data")) {
                        Object datum = maps.get("data");
                        responseJson.put("data", parseAliyunResponseData(datum));
                    }
                    if (maps.containsKey("LocalizedMsg")) {
                        responseJson.put("LocalizedMsg", maps.get("LocalizedMsg"));
                    }
                    callback.onSuccess(responseJson.toString());
                } catch (JSONException e) {
                    BCLLog.e("requestAliyunApi build response error: " + e.getMessage());
                    callback.onError(-1, e.getMessage());
                }
            }
        });
    }

    /**
     * Converts the raw "data" value so it nests as real JSON rather than as an escaped string. For
     * example, " {\"a\":1}" becomes the object {"a":1}, "[1,2]" becomes an array, and "ok" stays
     * the string "ok".
     */
    private Object parseAliyunResponseData(Object data) {
        if (data == null) {
            // JSONObject.NULL keeps the "data" key present with a JSON null, because putting a
            // plain null into a JSONObject removes the key instead.
            return JSONObject.NULL;
        }
        String dataStr = data.toString();
        String trimmed = dataStr.trim();
        try {
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed);
            }
        } catch (JSONException e) {
            BCLLog.e("parseAliyunResponseData error: " + e.getMessage());
        }
        // On a parse error, or when the text starts with neither "{" nor "[", the original
        // untrimmed string is returned.
        return dataStr;
    }

    public ArrayList<DownloadRecordInfo> getDownRecordById(String  deviceID, int channel){
        return TDDataBusinessController.getInstance().getDownRecordById(deviceID, channel);
    }

    public ArrayList<DownloadRecordInfo> getDownRecordByFileName(String  fileName){
        return TDDataBusinessController.getInstance().getDownRecordByFileName(fileName);
    }

    public int updateDownRecordCfg(DownloadRecordInfo downRecordInfo){
        return TDDataBusinessController.getInstance().updateDownRecordCfg(downRecordInfo);
    }

    public int deleteDownRecordById(String  deviceID){
        return TDDataBusinessController.getInstance().deleteDownRecordById(deviceID);
    }

    public int clearDownRecordCfg(String  deviceID, int channel){
        return TDDataBusinessController.getInstance().clearDownRecordCfg(deviceID, channel);
    }

    public String getShareAuthSingle(String  devId){
        return TDDataBusinessController.getInstance().getShareAuthSingle(devId);
    }

    public int setShateAuth(String share_auth){
        return TDDataBusinessController.getInstance().setShareAuth(share_auth);
    }

    public void bindAliPushUser(){
        TDAPIClientBase.getInstance().bindAliPushUser();
    }

    public void unbindAliPushUser(){
        TDAPIClientBase.getInstance().unbindAliPushUser();
    }

    public String getAesEncrypt(String data){
        return TDDataBusinessController.getInstance().getAesEncrypt(data);
    }

    public String getAesDecrypt(String data){
        return TDDataBusinessController.getInstance().getAesDecrypt(data);
    }

    public String getAesEncryptByType(String data, int type){
        return TDDataBusinessController.getInstance().getAesEncryptByType(data, type);
    }

    public byte[] getAesCTREncrypt(byte[] content,String password){
        return TDDataBusinessController.getInstance().getAesCTREncrypt(content,password);
    }

    public void uploadBindAliSuccessDevice(String iot_id, String pk, String dn, String product_id, final TDDataSDKLisenter.listener listener){
        if(listener==null){
            BCLLog.e("listener == null");
            return;
        }
        // All four identifiers must be non-empty. Otherwise the call logs and returns without
        // creating a task or calling the listener.
        if(TextUtils.isEmpty(iot_id) || TextUtils.isEmpty(pk) ||  TextUtils.isEmpty(dn)|| TextUtils.isEmpty(product_id)){
            BCLLog.e("TextUtils.isEmpty(iot_id) || TextUtils.isEmpty(pk) || TextUtils.isEmpty(dn) || TextUtils.isEmpty(product_id)");
            return;
        }

        long loginFd = TDDataBusinessController.getInstance().uploadBindAliSuccessDevice(iot_id, pk, dn, product_id,new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String jsonBuf, int type, int cbType) {
                // A null or empty reply counts as a data error and stops the task immediately.
                if(jsonBuf==null || "".equals(jsonBuf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    stopTask(taskId);
                    return;
                }
                try {
                    JSONObject root = new JSONObject(jsonBuf);
                    // getInt throws when "ret" is missing or not an integer, and that lands in the
                    // catch as a data error.
                    int ret =root.getInt("ret");
                    if(ret == 0){
                        // On success the listener receives "0", the string form of ret.
                        listener.onSuccess(String.valueOf(ret));
                    }else{
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
                // Every path ends by stopping the task, so it is stopped after its first
                // notification whatever the outcome.
                stopTask(taskId);
            }
        }));
        // A handle of -1 means no task was created, so nothing is started and the listener gets
        // the default error.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        // A created task must still be started explicitly. A non-zero result is reported as the
        // default error.
        long ret = TDDataBusinessController.getInstance().startTask(loginFd);
        if (ret != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
    }

    public void getOwnerByDn(String dev_dn, String pk, String area_code, final TDDataSDKLisenter.listener listener){
        if(listener==null){
            BCLLog.e("listener == null");
            return;
        }

        // All three arguments must be non-empty. Otherwise the call returns without creating a
        // task or calling the listener.
        if(TextUtils.isEmpty(dev_dn) || TextUtils.isEmpty(pk) || TextUtils.isEmpty(area_code) ){
            BCLLog.e("TextUtils.isEmpty(dev_dn) || TextUtils.isEmpty(dev_pk) || TextUtils.isEmpty(area_code)");
            return;
        }

        BCLLog.printActionLog("Camera configuration - find the information of Alibaba device binding person Ginseng dev_dn:" + dev_dn +" dev_pk:"+pk+" area_code:"+area_code);

        long loginFd = TDDataBusinessController.getInstance().getOwnerByDn(dev_dn, pk, area_code,new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long taskId, String jsonBuf, int type, int cbType) {
                if(TextUtils.isEmpty(jsonBuf)){
                    BCLLog.e("MessageNotify buf == null");
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    stopTask(taskId);
                    return;
                }

                try {
                    JSONObject root = new JSONObject(jsonBuf);
                    int ret =root.optInt("ret");
                    if(ret==0){
                        // On success the listener receives the "content" field as text.
                        String data = root.optString("content");
                        listener.onSuccess(data);
                    }else{
                        listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
                stopTask(taskId);

            }
        }));
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        long ret = TDDataBusinessController.getInstance().startTask(loginFd);
        if (ret != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
    }

    /**
     * 获取设备绑定信息
     *
     * @param devDn       设备DNE码
     * @param devPk       设备PK码
     * @param areaCode    区域码
     * @param productId   产品ID
     * @param listener    回调接口
     */
    public void getOwnerInfo(final String devDn, final String devPk, final String areaCode,final String productId,
            final TDDataSDKLisenter.GetDeviceOwnerInfoListener listener) {
        // With no listener the request is not sent at all. Later null checks inside the callbacks
        // can then never be false.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("devDn", devDn);
        map.put("devPk", devPk);
        map.put("areaCode", areaCode);
        map.put("productId", productId);
        BCLLog.printActionLog("Get device binding information Ginseng devDn:" + devDn + " devPk:" + devPk + " areaCode:" + areaCode + " productId:");
        getOrPostJson(webServerUrl + webServerPath + "/device/getOwnerInfo", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.printActionLog("Get the device binding information and issue the parameter onFailure" +e.getMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Every failure in this callback, whether non-2xx, non-zero ret or missing
                // "content", is reported as -1. Only onError passes through a real error code.
                if (response.isSuccessful()) {
                    BCLLog.printActionLog("Get device binding information and send parameters" + result);
                    // A body that is not JSON throws JSONException out of onSuccess instead of
                    // calling the listener.
                    org.json.JSONObject contentJson = new org.json.JSONObject(result);
                    int ret = contentJson.optInt("ret");
                    if (ret == 0) {
                        org.json.JSONObject dataJson = contentJson.optJSONObject("content");
                        if (dataJson == null) {
                            if (listener != null) {
                                listener.onFailed(-1);
                            }
                            return;
                        }

                        //设备绑定信息
                        String ownerInfo = dataJson.optString("ownerInfo");
                        //用户Id
                        String userId = dataJson.optString("userId");

                        if (listener != null) {
                            listener.onSuccess(ownerInfo, userId);
                        }
                    } else {
                        if (listener != null) {
                            listener.onFailed(-1);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onFailed(-1);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    //region connectsdk获取局域网设备网络诊断能力
    public void getDeviceNetCheckAbilityWithIotId(String ID, final TDDataSDKLisenter.GetNetCheckAbility getNetCheckAbility) {
        // With no listener nothing is requested.
        if (getNetCheckAbility == null) {
            BCLLog.e("getNetCheckAbility ==null");
            return;
        }
        TDAPIClientBase.getInstance().getDeviceNetCheckAbilityWithIotId(ID, new TDWebCallback() {
            @Override
            public void onResponse(final Map<String, Object> map) {
                if (getNetCheckAbility == null) {
                    BCLLog.e("listener ==null");
                    return;
                }

                // A null or empty map returns here before anything is posted, so no listener
                // method is called for it.
                if (map == null || map.isEmpty()) {
                    return;
                }

                // The outcome is posted to the UI thread, so listener code here may touch views.
                // getSubDeviceList does not post its callbacks this way.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (map.containsKey("code")) {
                            // The code is cast to Integer, so it must be boxed as Integer. Only
                            // 200 goes on to parse "data"; any other code, or no code at all,
                            // falls through to onFailed below.
                            int responseCode = (Integer) map.get("code");
                            if (responseCode == 200) {
                                try {
                                    String data = (String) map.get("data");
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                                    boolean support = jsonObject.optBoolean("networkDetectSupport");
                                    getNetCheckAbility.onSuccess(support);
                                } catch (Exception e) {
                                    // Data that cannot be read as JSON is reported as "not
                                    // supported" through onSuccess(false), not as a failure. A
                                    // missing "networkDetectSupport" key also reads as false.
                                    getNetCheckAbility.onSuccess(false);
                                }
                                return;
                            }
                        }
                        getNetCheckAbility.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (getNetCheckAbility == null) {
                    BCLLog.e("listener ==null");
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getNetCheckAbility.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }
        });
    }

    //endregion

    //region 创建网络诊断任务
    public void createDeviceCheckNetTask(String deviceId, int checkType, final TDDataSDKLisenter.CreateNetTaskListener createNetTaskListener) {

        if (createNetTaskListener == null) {
            BCLLog.e("createNetTaskListener ==null");
            return;
        }

        TDAPIClientBase.getInstance().createDeviceCheckNetTask(deviceId, checkType, new TDWebCallback() {
            @Override
            public void onResponse(final Map<String, Object> map) {
                if (createNetTaskListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (map == null || map.isEmpty()) {
                            createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }

                        if (map.containsKey("code")) {
                            int responseCode = (Integer) map.get("code");
                            if (responseCode == 200) {
                                try {
                                    String data = (String) map.get("data");
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                                    String taskid = jsonObject.optString("networkDetectTaskId");
                                    createNetTaskListener.onSuccess(taskid);
                                } catch (Exception e) {
                                    createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                                return;
                            }
                        }
                        createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (createNetTaskListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createNetTaskListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }
        });
    }

    //region 获取网络诊断结果
    public void getDeviceCheckResult(final String deviceId, final int checkType, final String taskId, final TDDataSDKLisenter.GetCheckResultListener getCheckResultListener) {

        if (getCheckResultListener == null) {
            BCLLog.e("getCheckResultListener ==null");
            return;
        }

        TDAPIClientBase.getInstance().getDeviceCheckResult(deviceId, checkType, taskId, new TDWebCallback() {
            @Override
            public void onResponse(final Map<String, Object> map) {
                if (getCheckResultListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }

                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty-map case is reported as a failure here, unlike
                        // getDeviceNetCheckAbilityWithIotId, which returns silently.
                        if (map == null || map.isEmpty()) {
                            getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }

                        if (map.containsKey("code")) {
                            int responseCode = (Integer) map.get("code");
                            if (responseCode == 200) {
                                try {
                                    String data = (String) map.get("data");
                                    org.json.JSONObject jsonObject = new org.json.JSONObject(data);
                                    String strStatus = jsonObject.optString("status");

                                    // Only "FAIL" and "SUCCESS" produce a callback. Any other
                                    // status returns through the return below with no callback, so
                                    // a caller waiting for one of these outcomes hears nothing for
                                    // that response.
                                    if (strStatus.equals("FAIL")) {
                                        getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                    } else if (strStatus.equals("SUCCESS")) {
                                        getCheckResultListener.onSuccess(jsonObject);
                                    }
                                } catch (Exception e) {
                                    getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                                }
                                return;
                            }
                        }

                        getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (getCheckResultListener == null) {
                    BCLLog.e("createNetTaskListener ==null");
                    return;
                }
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCheckResultListener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                });
            }
        });
    }

/**
     * 获取子设备信息
     *
     * @param hostId                          设备Id
     * @param tdGetSubDeviceListCallBack 子设备回调
     */
    public void getSubDeviceList(String hostId, final TDSDKListener.TDGetSubDeviceListCallBack tdGetSubDeviceListCallBack) {
        // Unlike the other request methods, a null callback is accepted and the request still goes
        // out. Each result path checks for null before calling it.
        TDAPIClientBase.getInstance().getSubDeviceList(hostId, new TDWebCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                // The code value is unboxed with an int cast, so it must be present and be an
                // Integer. The success path also needs a "data" value whose text is a JSON object
                // with its own inner "data" array.
                if (map != null && (int) map.get("code") == HttpsURLConnection.HTTP_OK) {
                    try {
                        org.json.JSONObject jsonObject = new org.json.JSONObject(map.get("data").toString());
                        JSONArray array = jsonObject.optJSONArray("data");
                        // An "data" array that is absent or not an array is an error, while an
                        // empty array is a success with count 0.
                        if (array == null) {
                            if (tdGetSubDeviceListCallBack != null) {
                                tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            }
                            return;
                        }
                        if (tdGetSubDeviceListCallBack != null) {
                            boolean isAllOnLine = true;
                            for (int i = 0; i < array.length(); i++) {
                                //都在线为true
                                org.json.JSONObject object = array.optJSONObject(i);
                                if (object != null) {
                                    int status = object.optInt("status");
                                    // Only status 1 or 10 counts as online; an entry that is not
                                    // an object, or has any other status, ends the scan with
                                    // isAllOnLine false. For statuses [1, 10, 3] the callback gets
                                    // (3, false), and an empty array gives (0, true).
                                    if (status == 1 || status == 10) {
                                        continue;
                                    }
                                }
                                isAllOnLine = false;
                                break;
                            }
                            tdGetSubDeviceListCallBack.onSuccess(array.length(), isAllOnLine);
                            //不在线为false
                        }
                    } catch (JSONException e) {
                        if (tdGetSubDeviceListCallBack != null) {
                            tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                    }
                } else {
                    if (tdGetSubDeviceListCallBack != null) {
                        tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                }
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (tdGetSubDeviceListCallBack != null) {
                    tdGetSubDeviceListCallBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /************************************************* 功能接口*************************************************************************************/

    /**
     * 增加远程配置
     *
     * @param RemoteConfigInfo 远程配置结构体 见@RemoteConfigInfo
     * @return
     */
    public int addRemoteConfig(RemoteConfigInfo RemoteConfigInfo) {
        // Returns the controller's status code unchanged.
        return TDDataBusinessController.getInstance().addRemoteConfig(RemoteConfigInfo);
    }

    /**
     * 多个远程配置信息时，批量更新
     *
     * @param RemoteConfigInfo 远程配置结构体列表 见@RemoteConfigInfo
     * @return
     */
    public int muliAddOrUpdateRemoteConfig(RemoteConfigInfo[] RemoteConfigInfo) {
        return TDDataBusinessController.getInstance().muliAddOrUpdateRemoteConfig(RemoteConfigInfo);
    }

    /**
     * 根据设备iD，删除设备的远程配置信息
     *
     * @param szDeveiceId 设备ID
     * @return
     */
    public int deleteRemoteConfigByDevId(String szDeveiceId) {
        return TDDataBusinessController.getInstance().deleteRemoteConfigByDevId(szDeveiceId);
    }

    /**
     * 根据设备iD以及配置项名称，删除远程配置项
     *
     * @param szDeveiceId    设置ID
     * @param szConfigFeatID 配置项ID
     * @return
     */
    public int deleteRemoteConfigByName(String szDeveiceId, String szConfigFeatID) {
        return TDDataBusinessController.getInstance().deleteRemoteConfigByConfigName(szDeveiceId, szConfigFeatID);
    }

    /**
     * 更新远程配置，配置结构见RemoteConfigInfo
     *
     * @param RemoteConfigInfo 远程配置结构
     * @return
     */
    public int updateRemoteConfig(RemoteConfigInfo RemoteConfigInfo) {
        return TDDataBusinessController.getInstance().updateRemoteConfig(RemoteConfigInfo);
    }

    /**
     * 获取设置项
     *
     * @param szDeviceId 设备的ID
     * @return RemoteConfigInfo
     */
    public List<RemoteConfigInfo> getRemoteConfigsByDevId(String szDeviceId) {
        return TDDataBusinessController.getInstance().getRemoteConfigsByDevId(szDeviceId);
    }

    /**
     * 连接局域网设备，上报连接结果
     *
     * @param listener
     */
    public void testOnline(final TDDataSDKLisenter.TestOnlineResultListener listener) {
        // The listener is used without a null check here, so callers must pass a non-null one. The
        // returned value is the task handle passed to startTask; -1 means creation failed.
        long l = TDDataBusinessController.getInstance().testOnline(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long type, String msg, int nStatusCode, int nModuleType) {
                // The task is stopped first, before the message is checked, so it ends even when
                // the message is empty and no listener method is called.
                BusinessController.getInstance().stopTaskEx(type);
                if (msg == null || msg.equals(""))
                    BCLLog.e("buf == null || buf.equals('')");
                else
                    listener.onSuccess(msg);
            }
        });

        // This failure does not return, so startTask is still called with -1 and its result is
        // checked next.
        if (l == -1) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

        long ret = TDDataBusinessController.getInstance().startTask(l);
        // Any non-zero result from startTask is a failure. Success is only reported later, through
        // MessageNotify.
        if (ret != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * 解压缩
     *
     * @param input  输入路径
     * @param output 输出路径
     * @param model  模式
     * @return
     */
    public int unpackageFile(String input, String output, int model) {
        return TDDataBusinessController.getInstance().unpackageFile(input, output, model);
    }

    /**
     * 关闭阿里推送消息
     */
    public void unbindPushChannel(String unigueId) {
        //关闭阿里推送消息
        TDAPIClientBase.getInstance().unbindPushChannel(unigueId, new TDWebCallback() {
            @Override
            public void onResponse(Map<String, Object> map) {
                BCLLog.d("Unbind Alibaba message successfully");
            }

            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                BCLLog.d("Failed to unbind Alibaba message");
            }
        });
    }

    /**
     * DES加密
     *
     * @param realData  加密字符串
     * @param SECRETKEY 加密key
     * @return
     */
    public String encryptToDesAndBase64(String realData, String SECRETKEY) {
        return TDDataBusinessController.getInstance().encryptToDesAndBase64(realData, SECRETKEY);
    }

    /**
     * 加密MD5
     *
     * @param str
     * @return
     */
    public String toMD5Code(String str) {
        return TDDataBusinessController.getInstance().toMD5Code(str);
    }

    /**
     * 拿取默认配置
     *
     * @param userId   用户id
     * @param listener 回调接口
     */
    public void getDefaultShareAuthWithParam(String userId, final TDDataSDKLisenter.BeanListener<AuMShareAuth> listener) {
        // A null or empty userId fails at once with -1, and no request is sent.
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) {
                listener.onFailed(-1);
            }

            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);

        getOrPostJson(webServerUrl + webServerPath + "/auth/getDefaultShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // This path does not check response.isSuccessful(), unlike getOwnerInfo. A body
                // that is not JSON throws JSONException out of this callback, and no listener
                // method is called here.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
                if (ret == 0) {
                    org.json.JSONObject dataJson = contentJson.optJSONObject("content");
                    if (dataJson == null) {
                        if (listener != null) {
                            listener.onFailed(-1);
                        }

                        return;
                    }

                    AuMShareAuth auMShareAuth = null;

                    JSONArray shareUserInfos = dataJson.optJSONArray("shareUserInfos");

                    // 列表为空时回调null
                    if (shareUserInfos != null && shareUserInfos.length() != 0) {
                        if (shareUserInfos.length() >= 1) {
                            // Only the first entry is used, and any further entries are ignored.
                            // If that first entry is not a JSON object, the call fails with -1.
                            org.json.JSONObject data = shareUserInfos.optJSONObject(0);
                            if (data == null) {
                                if (listener != null) {
                                    listener.onFailed(-1);
                                }

                                return;
                            }

                            auMShareAuth = GsonUtils.fromJson(data.toString(), AuMShareAuth.class);
                        }
                    }

                    if (listener != null) {
                        listener.onSuccess(auMShareAuth);
                    }
                } else {

                    if (listener != null) {
                        // Unlike the other request methods, a non-zero ret is passed through as
                        // the failure code, not collapsed to -1.
                        listener.onFailed(ret);
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 获取角色列表
     *
     * @param iAuthModule 模块ID
     * @param strLanguage 语言
     * @param listener    回调接口
     */
    public void getAuthListByModule(String iAuthModule, String strLanguage, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("iAuthModule", iAuthModule);
        map.put("strLanguage", strLanguage);

        getOrPostJson(webServerUrl + webServerPath + "/auth/getAuthList", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            // The raw body goes straight to onSuccess with no JSON or ret check.
            @Override
            public void onSuccess(Response response, String result) {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 默认配置
     *
     * @param idValue  配置ID，为空时不传
     * @param auth     用户Id
     * @param share    共享权限
     * @param time     共享时间
     * @param day      共享天数
     * @param timezone 时区
     * @param listener 回调接口
     *                 BackShareAuth Json串
     */

    public void setDefaultShareAuthWithParam(String idValue, String auth, String share, String time, String day, String timezone, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();

        // The "id" key is left out entirely when idValue is null or empty, instead of being sent
        // blank.
        if (!TextUtils.isEmpty(idValue)) {
            map.put("id", idValue);
        }

        map.put("userId", auth);
        map.put("shareAuth", share);
        map.put("shareTime", time);
        map.put("shareDay", day);
        map.put("timeZone", timezone);

        getOrPostJson(webServerUrl + webServerPath + "/auth/setDefaultShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Success needs ret 0, and the raw body is returned unparsed beyond that check.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 设置共享信息
     *
     * @param idValue  ID
     * @param shareId  检索用户的唯一Id
     * @param hostId   设备的Id
     * @param channelId 通道号
     * @param auth     共享权限
     * @param time     共享时间
     * @param day      共享天数
     * @param timezone 时区
     * @param listener 回调接口
     *                 BackShareAuth Json串
     */
    public void setShareAuthWithParam(String idValue, String shareId, String hostId, String channelId, String auth, String time, String day, String timezone, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();

        map.put("id", idValue);
        map.put("userId", shareId);
        map.put("hostId", hostId);
        map.put("channelNo", channelId);
        map.put("shareAuth", auth);
        map.put("shareTime", time);
        map.put("shareDay", day);
        map.put("timeZone", timezone);

        getOrPostJson(webServerUrl + webServerPath + "/auth/setShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            // The raw body is handed back with no ret check, so a server-side error still arrives
            // through onSuccess. Callers must parse ret themselves.
            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                listener.onSuccess(result);
            }

            // This method reports -1 for onError, unlike its siblings, which pass the error code
            // through.
            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(-1);
            }
        });
    }

    /**
     * 获取共享信息
     *
     * @param shareId  检索用户的唯一Id
     * @param hostId   设备的Id
     * @param channelNo 通道号
     * @param listener 回调接口
     *                 BackShareAuth Json串
     */
    public void getShareAuthWithChannelNo(String shareId, String hostId, String channelNo, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", shareId);
        map.put("hostId", hostId);
        map.put("channelNo", channelNo);

        getOrPostJson(webServerUrl + webServerPath + "/auth/getShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            // The raw body is returned without a ret check, so callers have to parse it.
            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 删除共享用户
     *
     * @param shareId     共享用户
     * @param hostId      设备的Id su串
     * @param listener    回调接口
     */
    public void deleteShareAuth(String shareId, String hostId, final TDDataSDKLisenter.listener listener) {

        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<>();
        // The share user id is sent under the key "shareInfos", not "userId" as in the other share
        // calls.
        map.put("shareInfos", shareId);
        map.put("hostId", hostId);

        getOrPostJson(webServerUrl + webServerPath + "/auth/deleteShareAuth", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Only ret 0 counts as success, and the whole body is then returned as-is.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 检查设备是否为阿里设备
     *
     * @param idValue      设备的Id
     * @param listener     回调接口
     */
    public void checkHostIsAliDevice(String idValue, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("hostId", idValue);

        getOrPostJson(webServerUrl + webServerPath + "/device/checkHostIsAliDevice", map, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A non-zero ret is reported as -1, and the server's own code is dropped. The full
                // body is passed to onSuccess only when ret is 0.
                org.json.JSONObject contentJson = new org.json.JSONObject(result);
                int ret = contentJson.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 获取设备升级信息
     */
    public void getDeviceForceUpdateInfo(TDDataSDKLisenter.listener listener) {
        // A null listener ends the call before any request, since there would be nowhere to report
        // the result.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        // This endpoint takes no parameters, so an empty map is sent.
        Map<String, String> params = new HashMap<>();
        String uri = webServerUrl + webServerPath + "/system/getDevUpdateInfo";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A body that is not a JSON object makes this constructor throw JSONException out
                // of onSuccess, so neither listener method is called from here.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                // optInt returns 0 when "ret" is missing or not a number, so a JSON body without
                // "ret" is treated as success and reaches onSuccess.
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // The whole raw response body is delivered, not just its content field.
                    listener.onSuccess(result);
                } else {
                    // Any non-zero ret is reported as -1, so the caller cannot tell server error
                    // codes apart.
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // The transport error code is passed through unchanged, while connection failures
                // above report -1.
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 查询云升级类型
     */
    public void queryDeviceCloudUpgradeType(String deviceSn, String deviceCurrentSoftVersion, String upgradeSoftVersion, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("queryDeviceCloudUpgradeType listener == null");
            return;
        }
        // The server URL, serial number and target version are required; a missing one fails with
        // -1 before any request. The current version is optional and is sent as "" when null.
        if(TextUtils.isEmpty(cloudUpgradeServerUrl) || TextUtils.isEmpty(deviceSn) || TextUtils.isEmpty(upgradeSoftVersion)){
            BCLLog.e("queryDeviceCloudUpgradeType param invalid, serverUrl:" + cloudUpgradeServerUrl + ", sn:" + deviceSn + ", upgradeVersion:" + upgradeSoftVersion);
            listener.onFailed(-1);
            return;
        }
        String barcode = "";
        // The barcode is the first six characters of the serial number, so "ABCDEF123" becomes
        // "ABCDEF". A shorter serial number is sent whole.
        if (deviceSn.length() >= 6) {
            barcode = deviceSn.substring(0, 6);
        } else {
            barcode = deviceSn;
        }
        org.json.JSONObject params = new org.json.JSONObject();
        try {
            params.put("barcode", barcode);
            params.put("sn", deviceSn);
            params.put("kernelVersion", deviceCurrentSoftVersion == null ? "" : deviceCurrentSoftVersion);
            params.put("upgradeVersion", upgradeSoftVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onFailed(-1);
            return;
        }
        String url = cloudUpgradeServerUrl + "/api/v2/upgradeType";
        // This request posts a JSON body to cloudUpgradeServerUrl through OkHttpTool directly, so
        // it does not use webServerUrl or webServerPath.
        OkHttpTool.getInstance().doProPostJson(url, params.toString(), new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("queryDeviceCloudUpgradeType onFailure:" + e.getMessage());
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String responseContent) {
                // content stays null unless ret is 0 and "content" is a JSON object. Every other
                // outcome, including a parse error, ends in onFailed(-1).
                String content = null;
                try {
                    org.json.JSONObject retJson = new org.json.JSONObject(responseContent);
                    if (retJson.optInt("ret") == 0) {
                        org.json.JSONObject contentJson = retJson.optJSONObject("content");
                        if (contentJson != null) {
                            content = contentJson.toString();
                        }
                    }else{
                        BCLLog.e("queryDeviceCloudUpgradeType ret != 0:" + responseContent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("queryDeviceCloudUpgradeType parse error:" + e.getMessage());
                }
                if(content != null){
                    // Only the "content" object is delivered, re-serialized as a string, not the
                    // whole response body.
                    listener.onSuccess(content);
                }else{
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int responseCode) {
                BCLLog.e("queryDeviceCloudUpgradeType onError:" + responseCode);
                // The HTTP response code is only logged; the listener always receives -1 here.
                listener.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取系统信息
     *
     * @param infoId
     */
    public void getSystemInfoById(String infoId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        String uri = webServerUrl + webServerPath + "/system/getInfoById";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 获取灰度配置
     */
    public void getGrayConfigInfo(int softType, String userId, String areaCode, int configVersion, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The parameter map holds only strings, so int arguments are converted with
        // String.valueOf.
        params.put("softType", String.valueOf(softType));
        params.put("userId", userId);
        params.put("areaCode", areaCode);
        params.put("configVersion", String.valueOf(configVersion));
        // The log labels configVersion as ladderReleaseVer, so search logs under that name.
        BCLLog.d("getGrayConfigInfo softType:" + softType + " userId:" + userId + " areaCode:" + areaCode + " ladderReleaseVer:" + configVersion);
        String uri = webServerUrl + webServerPath + "/system/getGrayConfig";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getPrivacyUrl(String softType, String urlType, String language, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("softType", softType);
        params.put("urlType", urlType);
        params.put("language", language);

        String uri = "http://api.example:7000/wsp2p/rest/system/getPrivacyUrl";

        OkHttpTool.getInstance().getOkHttpClient();

        // This uri is fixed and does not use webServerUrl or webServerPath, so changing the
        // configured server does not affect it. The parameters go to doGet as given.
        OkHttpTool.getInstance().doGet(uri, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // An empty body is rejected before parsing, because new JSONObject("") would throw
                // JSONException.
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // Only the string value of "content" is delivered. optString returns "" when
                    // it is missing, and then onSuccess is not called.
                    String umsType = jsonObject.optString("content");
                    if (!TextUtils.isEmpty(umsType)) {
                        listener.onSuccess(umsType);
                    }
                } else {
                    // The server's own ret code is passed on here. In getDeviceForceUpdateInfo,
                    // getSystemInfoById and getGrayConfigInfo it is replaced by -1.
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void deviceTransfer(Map<String,String> params, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/device/deviceTransfer";
        // The caller's map is sent as it stands, with no keys added or checked here.
        postFormOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void deviceTransferBatch(String jsonBody, TDDataSDKLisenter.listener listener) {
        // An empty body returns here, before the listener check, and the listener is not called.
        if (TextUtils.isEmpty(jsonBody)) {
            BCLLog.e("jsonBody == null");
            return;
        }
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/device/deviceTransferBatch";
        // jsonBody is posted as the raw request body, with no parsing or validation.
        postJson(uri, jsonBody, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    public void getImageCode(String userAccount, String deviceId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("deviceId", deviceId);
        // webVer always comes from AppMacro.APP_WEB_VERSION and is not supplied by the caller.
        params.put("webVer", AppMacro.APP_WEB_VERSION);
        String uri = webServerUrl + webServerPath + "/device/restGetImageCode";
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getImageCaptchaCode(String userAccount, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("userAccount", userAccount);
        params.put("webVer", AppMacro.APP_WEB_VERSION);
        String uri = webServerUrl + webServerPath + "/user/getImageCode";
        // Unlike getImageCode, which uses the device path and passes true, this one uses the user
        // path and passes false as the third argument.
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(ret);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void unbindDevice(Map<String, String> params, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        String uri = webServerUrl + webServerPath + "/device/unbindDevice";
        postFormOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                // Any non-empty body is passed to onSuccess without checking "ret", so the caller
                // must read the server result code itself. getSmartCameraInfo, getSoundInfoList,
                // getAdvertisement, checkCanLogin, resetPasswordForPhone and the PushTime calls
                // behave the same way.
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getSmartCameraInfo(String phoneId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        String uri = webServerUrl + webServerPath + "/device/getSmartCameraHost";
        Map<String, String> params = new HashMap<>();
        params.put("phoneId", phoneId);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getSoundInfoList(String language,String audioFormat,String sampleRate,String channelNum,String status, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        String uri = webServerUrl + webServerPath + "/soundFileManage/getSoundInfoListByFilter";
        Map<String, String> params = new HashMap<>();
        params.put("language",language);
        params.put("audioFormat",audioFormat);
        params.put("sampleRate",sampleRate);
        params.put("channelNum",channelNum);
        params.put("status",status);
        // All five filters are put into the map even when null, and the helper decides how null
        // values are sent.
        postFormOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getAdvertisement(TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        String uri = webServerUrl + webServerPath + "/advertisement/getAdvertisement";
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void checkCanLogin(String userId, String deviceUUID, String pushId, int softType, int pushIdType, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/user/checkCanLogin";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceUUID", deviceUUID);
        params.put("softType", String.valueOf(softType));

        // pushId and pushIdType are sent only when pushId is non-empty. pushIdType 2 is sent as
        // "0" and 3 as "1". Any other value leaves pushIdType out while pushId is still sent.
        if (pushId != null && !TextUtils.isEmpty(pushId)) {
            params.put("pushId", pushId);
            if (pushIdType == 2) {
                params.put("pushIdType", String.valueOf(0));
            } else if(pushIdType == 3) {
                params.put("pushIdType", String.valueOf(1));
            }
        }
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void resetPasswordForPhone(String userInfo, String seriaNumber, String addInfoId, String softType, String language,String deviceSN, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // Unlike the other endpoints, this path sits directly under webServerPath with no group
        // segment.
        String uri = webServerUrl + webServerPath + "/resetPasswordForphone";
        Map<String, String> params = new HashMap<>();
        params.put("userInfo", userInfo);
        params.put("seriaNumber", seriaNumber);
        // The key is sent in lower case as "addinfoid", and only when addInfoId is non-empty.
        if (!TextUtils.isEmpty(addInfoId)) {
            params.put("addinfoid",addInfoId);
        }
        params.put("softType", softType);
        params.put("language", language);
        // phoneType is always "0", and phoneAPPVersion is the running app's version name from
        // AppUtils.
        params.put("phoneType", "0");
        params.put("phoneAPPVersion", AppUtils.getAppVersionName());
        // deviceSN is left out entirely when empty rather than sent as "".
        if(!TextUtils.isEmpty(deviceSN)){
            params.put("deviceSN", deviceSN);
        }
        getOrPostJson(uri, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getPushTimeEnable(String userId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/getPushTimeEnable";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void setPushTimeEnable(String userId, String enable, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/setUserPushTimeEnable";
        // enable is forwarded as the caller's string, with no value check here.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("enable", enable);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void getPushTimeList(String userId, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/getPushTimeListByUserId";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void addPushTime(String userId, String day, String startTime, String endTime,String timeZone, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String uri = webServerUrl + webServerPath + "/PushTime/addPushTime";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("day", day);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("timeZone", timeZone);
        // Day, times and time zone are forwarded exactly as given, with no format or range check
        // here.
        getOrPostJson(uri, params, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(result == null || "".equals(result)){
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    public void modifyPushTime(final String userId, final String sId, final String day, final String startTime, final String endTime, final String timeZone, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/PushTime/modifyPushTime";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sId", sId);
        params.put("day", day);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("timeZone", timeZone);
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }
        });
    }

    public void deletePushTime(final String userId, final String sId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/PushTime/deletePushTime";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sId", sId);
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException Anotherway) {
                listener.onFailed(-1);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }
        });
    }

    //获取云端区域配置列表
    public void getAreaConfigList(final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/system/getAreaConfigList";
        Map<String, String> params = new HashMap<>();
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (listener == null) {
                    return;
                }
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException Anotherway) {
                getAreaConfigListByP2PDL(listener);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                getAreaConfigListByP2PDL(listener);
            }
        });
    }

    //获取云端区域配置列表(p2pdl)
    public void getAreaConfigListByP2PDL(final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = "http://p2pdl.example:7000/wsp2p/rest/system/getAreaConfigList";
        Map<String, String> params = new HashMap<>();
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                if (listener == null) {
                    return;
                }
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                } else {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Call call, IOException Anotherway) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                if (listener == null) {
                    return;
                }
                listener.onFailed(code);
            }
        });
    }

    /**
     * 获取系统配置
     *
     * @param keepHttps true：保持https地址，false：https地址改用http请求
     */
    public void getSystemConfig(Map<String, String> params, boolean keepHttps, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("listener == null");
            return;
        }
        String webServiceUrl = this.webServerUrl;
        if (webServiceUrl == null) {
            BCLLog.e("webServiceUrl == null");
            callback.onError(null, -1);
            return;
        }
        if (webServiceUrl.contains("https://") && !keepHttps) {//仅当接口地址为https:// 时生效
            webServiceUrl = webServiceUrl.replace("https://", "http://").replace(":8000", ":7000");
        }
        String url = webServiceUrl + webServerPath + "/system/getSystemConfig";
        getOrPostJson(url, params, false, callback);
    }

    public void remoteVideoRsp(String sId, int rsp, int rspFlag, TDDataSDKLisenter.listener listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        listCallback.onFailed(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }

    /**
     * Get 或 Post string请求
     * json为参数
     */
    protected void getOrPostJson(String url, Map<String, String> params, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * Post string请求
     * 参数及类型为form
     */
    protected void postFormOrPostJson(String url, Map<String, String> params, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 公共获取请求方法：以json字符串的方式
     *
     * @param url          请求路径
     * @param bodyStr      json字符串
     * @param showProgress true 显示加载框 false：不显示
     */
    protected void postJson(String url, String bodyStr, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 平台网站公共获取请求方法：以json字符串的方式
     *
     * @param url          请求路径
     * @param bodyStr      json字符串
     * @param showProgress true 显示加载框 false：不显示
     */
    protected void postProductWebJson(String url, String bodyStr, boolean showProgress, StringCallback callback) {
        Map<String, String> headers = new HashMap<>();
        headers.put("token", productWebToken);
        OkHttpTool.getInstance().doPostJson(url, headers, bodyStr, callback);
    }

    /**
     * 公共h5 get或者post请求
     */
    protected void h5GetOrPostJson(String url, Map<String, String> params, Map<String, String> headers, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 公共h5 post请求
     */
    protected void h5PostJson(String url, Map<String, String> headers, String body, boolean showProgress, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        callback.onError(null, -1);
    }

    /**
     * 公共php 请求
     */
    protected void postVasPlatformJson(String url, Map<String, String> headers, String body, StringCallback callback) {
        OkHttpTool.getInstance().doPostJson(url, headers, body, callback);
    }

    /**
     * 上传文件
     */
    protected void uploadFile(File file, String filename, MediaType mediaType, Map<String, String> headers, StringCallback stringCallback) {
        if (stringCallback == null) {
            BCLLog.e("callback == null");
            return;
        }
        stringCallback.onError(null, -1);
    }

    /**
     * 获取视屏教程url
     */
    public void getVideoCourseUrl(final int softType, String language, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("getVideoCourseUrl:listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/videoCourse/getCourseUrl";

        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("softType", softType);
        jsonMap.put("language", language);
        String jsonStr = GsonUtils.toJson(jsonMap);
        postJson(url, jsonStr, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
                if (e != null) BCLLog.e("onFailure:" + e.getMessage());
            }

            @Override
            public void onSuccess(Response resp, String result) throws JSONException {
                String url = "";
                try {
                    JSONObject resultJson = new JSONObject(result);
                    url = resultJson.optJSONObject("content").optString("url");
                } catch (Exception e) {
                    // 解析失败时返回空地址
                }
                listener.onSuccess(url);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }
        });
    }

    /**
     * 获取用户权限说明url
     */
    public void getPermissionUrl(final int softType, String infoId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("getPermissionUrl:listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/system/getInfoById";

        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("onFailure == " + e.getMessage());
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("TextUtils.isEmpty(result)");
                    return;
                }
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONArray array = jsonObject.optJSONArray("content");
                            if (array == null || array.length() == 0) {
                                listener.onFailed(-1);
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObj = array.optJSONObject(i);
                                if (jsonObj.optInt("softType") == softType) {
                                    listener.onSuccess(jsonObj.optString("url"));
                                    return;
                                }
                            }
                            listener.onFailed(-1);
                        } else {
                            listener.onFailed(ret);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailed(-1);
                    }

                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int statusCode) {
                BCLLog.e("onError errorCode == " + statusCode);
                listener.onFailed(-1);
            }
        });
    }

    /**
     * 添加设备功能配置
     */
    public void updateDevieAbility(String deviceId, String tag, int model) {
        RemoteConfigInfo remoteConfigInfo = new RemoteConfigInfo();
        remoteConfigInfo.setId(UUID.randomUUID().toString().replace("-", ""));
        remoteConfigInfo.setConfigName(tag);
        remoteConfigInfo.setState(1);
        remoteConfigInfo.setDevId(deviceId);
        addRemoteConfig(remoteConfigInfo);
    }

    /**
     * 添加设备功能配置
     */
    public void getLocalDevieAbility(String deviceId, String tag) {
        RemoteConfigInfo remoteConfigInfo = new RemoteConfigInfo();
        remoteConfigInfo.setId(UUID.randomUUID().toString().replace("-", ""));
        remoteConfigInfo.setConfigName(tag);
        remoteConfigInfo.setState(1);
        remoteConfigInfo.setDevId(deviceId);
        addRemoteConfig(remoteConfigInfo);
    }

    public void setAlarmMessagePlan(AlarmEventEntity alarmEventEntity, TDDataSDKLisenter.AlarmEventListener listener) {
        TDAPIClientBase.getInstance().setAlarmMessagePlan(alarmEventEntity, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                if (listener != null) {
                    if (map == null || ((int) map.get("code")) != 200 || map.get("data") == null) {
                        listener.onFailed((int) map.get("code"));
                        return;
                    }
                    listener.onSuccess(map.get("data").toString());
                }
            }
        });
    }

    public void getAlarmMessagePlan(String sId, int msgType, int platform, TDDataSDKLisenter.AlarmEventListener listener) {
        TDAPIClientBase.getInstance().getAlarmMessagePlan(sId, msgType, platform, new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> map, Exception e) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onResponse(Map<String, Object> map) {
                if (listener != null) {
                    if (map == null || ((int) map.get("code")) != 200 || map.get("data") == null) {
                        listener.onFailed((int) map.get("code"));
                        return;
                    }
                    listener.onSuccess(map.get("data").toString());
                }
            }
        });
    }

    /**
     * 根据设备id和配置名称查找配置
     */
    public RemoteConfigInfo getRemoteConfigByDevIdAndName(String deviceId, String name) {
        return TDDataBusinessController.getInstance().getAbilityByDevIdAndName(deviceId, name);
    }

    /**
     * 批量设置分享授权
     */
    public void batchSetShareAuth(Map<String, String> map, StringCallback callback) {
        if (callback == null) {
            BCLLog.e("batchSetShareAuth:listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/auth/batchSetShareAuth";
        String jsonStr = GsonUtils.toJson(map).trim();
        postJson(url, jsonStr, true, callback);
    }

    /**
     * 检查账户是否有效可用
     *
     * @param targetType        账号类型 0 邮箱  1 手机号
     * @param targetInfo        账号组名
     * @param phoneLocationCode 手机号的区号  国际版必传
     * @param language          语言
     */
    public void checkBindInfoAvailable(final int targetType, String targetInfo, String phoneLocationCode, final int language, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(targetInfo)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/user/checkBindInfoAvailable";
        Map<String, String> params = new HashMap<>();
        params.put("targetInfo", getAesEncrypt(targetInfo));
        params.put("targetType", String.valueOf(targetType));
        params.put("phoneLocationCode", phoneLocationCode);
        params.put("language", language + "");

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("checkBindInfoAvailable success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("checkBindInfoAvailable error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

    /**
     * 重置账户绑定信息
     *
     * @param targetType        账号类型 0 邮箱  1 手机号
     * @param targetInfo        账号组名
     * @param phoneLocationCode 手机号的区号  国际版必传
     * @param identifyCodeId    验证码 id
     * @param userId            用户id
     */
    public void resetBindInfo(final int targetType, String targetInfo, String phoneLocationCode, String identifyCodeId, String userId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(targetInfo) || TextUtils.isEmpty(identifyCodeId) || TextUtils.isEmpty(userId)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/user/resetBindInfo";
        Map<String, String> params = new HashMap<>();
        params.put("targetInfo", getAesEncrypt(targetInfo));
        params.put("targetType", String.valueOf(targetType));
        params.put("phoneLocationCode", phoneLocationCode);
        params.put("identifyCodeId", getAesEncrypt(identifyCodeId));
        params.put("userId", getAesEncrypt(userId));

        postFormOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("resetBindInfo success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("resetBindInfo error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });

    }

    /**
     * 删除分享通知信息
     */
    public int deleteShareAuth(String sId) {
        return TDDataBusinessController.getInstance().deleteShareAuth(sId);
    }

    /**
     * 添加远程升级信息到云端
     *
     * @param account      账号
     * @param appVer       APP版本号
     * @param deviceId     设备ID
     * @param sn           设备SN
     * @param channelNo    通道号
     * @param devVer       设备升级之前版本号
     * @param updateDevVer 设备升级的目标版本号
     * @param result       升级状态
     * @param listener     监听
     */
    public void addDevCloudUpgradeInfo(String account, String appVer, String deviceId
            , String sn, int channelNo, String devVer, String updateDevVer, int result, TDDataSDKLisenter.listener listener) {

        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(account)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/devCloudUpgrade/addDevCloudUpgradeInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("appVer", appVer);
        params.put("deviceId", deviceId);
        params.put("sn", sn);
        params.put("channelNo", String.valueOf(channelNo));
        params.put("devVer", devVer);
        params.put("updateDevVer", updateDevVer);
        params.put("result", String.valueOf(result));
        String bodyStr = GsonUtils.toJson(params);

        postJson(url, bodyStr, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("resetBindInfo success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }

                JSONObject jsonObject = new JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret != 0) {
                    listener.onFailed(-1);
                    return;
                }

                String content = jsonObject.optString("content");
                if (TextUtils.isEmpty(content)) {
                    listener.onFailed(-1);
                    return;
                }

                jsonObject = new JSONObject(content);
                String sId = jsonObject.optString("sId");
                listener.onSuccess(sId);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("resetBindInfo error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

    /**
     * 更新远程升级信息
     */
    public void updateDevCloudUpgradeInfo(String sId, int result, TDDataSDKLisenter.listener listener) {
        if (TextUtils.isEmpty(sId)) {
            listener.onFailed(-1);
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + webServerPath + "/devCloudUpgrade/updateDevCloudUpgradeInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("sId", sId);
        params.put("result", String.valueOf(result));
        String bodyStr = GsonUtils.toJson(params);
        postJson(url, bodyStr, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("resetBindInfo success");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.d("resetBindInfo error：" + code);
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

    /**
     * 手动切换地址
     */
    public void refreshHost(Host host) {
        TDDataBusinessController.getInstance().refreshHost(host);
    }

    /**
     * 获取设备型号图标信息
     */
    public void getDeviceModelIconInfo(String deviceSN, int testType, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/device/getDeviceModelInfo";
        Map<String, Object> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        params.put("testType", testType);
        String bodyStr = GsonUtils.toJson(params);
        postJson(url, bodyStr, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(code);
                }
            }
        });
    }

    public void getContactServiceInfo(String infoId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        String url = webServerUrl + webServerPath + "/system/getInfoById";
        Map<String, String> params = new HashMap<>();
        params.put("infoId", infoId);

        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result)
                    throws JSONException {
                // The raw body is passed on without checking any "ret" field, so a server-side
                // error still arrives through onSuccess.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 获取专业版摄像机到云端的视频路径
     * @param channelID 通道号
     * @param filePathList 视频文件名
     * @param listCallback 结果回调
     */
    public void getProCloudFilePathByName(final int channelID, final ArrayList<RecordProRealPathBean> filePathList, final TDSDKListener.TDProCloudFilePathCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // In this base class the lookup is never made; the callback always gets
        // TD_VIDEO_PLAYBACK_FIND_FAILED.
        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }

    /**
     * 获取报警回溯云端视频记录（专业版）
     * @param iotId 设备序列号
     * @param listCallback 结果回调
     */
    public void getProAlarmCloudFileList(String iotId, final TimeZone timeZone, final TDSDKListener.TDFindPlaybackFileListCallback listCallback){
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // No request is made here; the callback always gets TD_VIDEO_PLAYBACK_FIND_FAILED.
        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
    }

    /**
     * 获取云端回看列表
     * @param iotId 设备序列号
     * @param startTime 查询记录的开始时间
     * @param endTime 查询记录的结束时间
     * @param recordType 查询记录类型
     * @param timeZone 设备的时区
     * @param userDevType 用户类型  0:免费  1:专业
     */
    public void getMergeRecordList(String iotId, int channelId, long startTime, long endTime, int userDevType, int recordType, TimeZone timeZone, final TDSDKListener.TDFindMergeRecordListCallback callback){
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // No request is made here; the callback always gets TD_VIDEO_PLAYBACK_FIND_FAILED.
        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
    }

    /**
     * 获取报警类型
     *
     * @param listCallback 结果回调
     */
    public void getAlarmQueryTypes(final TDSDKListener.TDGetDeviceAlarmTypeListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // No request is made here; the callback always gets TD_DEFAULT_ERROR.
        listCallback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
    }

    /**
     * 从sdv中获取第一帧的图片,保存到imgSavePath路径下
     */
    public int getThumbImgFromSdv(String sdvPath, String imgSavePath) {
        // Returns 0 when either path is empty or the source is encrypted. A return of 1 only means
        // the ffmpeg command was handed to FFmpegAPI, not that the image was written.
        if (TextUtils.isEmpty(sdvPath)) {
            BCLLog.e("TextUtils.isEmpty(sdvPath)");
            return 0;
        }
        if (TextUtils.isEmpty(imgSavePath)) {
            BCLLog.e("TextUtils.isEmpty(imgSavePath)");
            return 0;
        }

        //判断sdv是否加密
        if (BusinessController.getInstance().getVideoIsEncrypt(sdvPath) == 1) {
            BCLLog.e("sdv is encrypted");
            return 0;
        }

        BCLLog.e("getThumbImgFromSdv:" + BusinessController.getInstance().getVideoTypeWithPath(sdvPath));

        // The template is split on spaces before the paths are put in, so a path containing spaces
        // stays one argument. For example, "/a b.sdv" becomes cmd[2] as a whole.
        String ffmpegCommand = "ffmpeg -i %sdvPath -frames:v 1 %imgSavePath";
        String[] cmd = ffmpegCommand.split(" ");
        for (int i = 0; i < cmd.length; i++) {
            if (cmd[i].equals("%sdvPath")) {
                cmd[i] = cmd[i].replace("%sdvPath", sdvPath);
            }
            if (cmd[i].equals("%imgSavePath")) {
                cmd[i] = cmd[i].replace("%imgSavePath", imgSavePath);
            }
        }

        // The exit code is ignored. The image may not exist yet when this method returns, and it
        // may never be written.
        FFmpegAPI.exec(cmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(int ret) {

            }
        });

        return 1;
    }

    /**
     * 把裸流转成标准的mp4
     */
    public void ffmpegTransToMp4(final String sdvPath, String strSavePath, final FFmpegAPI.OnExecListener listener) {
        // With no listener the conversion is not started at all.
        if (listener == null) {
            return;
        }

        //判断sdv是否加密
        if (BusinessController.getInstance().getVideoIsEncrypt(sdvPath) == 1) {
            BCLLog.e("ffmpegTransToMp4 sdv is encrypted");
            listener.onExecuted(1);
            return;
        }

        // The input placeholder is filled in after the split, but strSavePath is appended before
        // it. strSavePath must therefore contain no spaces to stay a single argument. "-y" makes
        // ffmpeg overwrite an existing output file.
        String ffmpegCommand = "ffmpeg -i %strSavePath -y -strict -2 -b:a 32k -ar 8000 -vcodec copy -b:v 400k -s 704x576 " + strSavePath;
        String[] cmd = ffmpegCommand.split(" ");
        for (int i = 0; i < cmd.length; i++) {
            if (cmd[i].equals("%strSavePath")) {
                cmd[i] = cmd[i].replace("%strSavePath", sdvPath);
                // The template holds only one placeholder, so the scan can stop at the first
                // match.
                break;
            }
        }

        FFmpegAPI.exec(cmd, new FFmpegAPI.OnExecListener() {
            @Override
            public void onExecuted(final int ret) {
                if (listener == null) {
                    return;
                }

                // In both branches only ret == 0 is forwarded, posted to the UI thread. A nonzero
                // exit code never reaches the listener, so a caller that waits for a result hears
                // nothing on failure.
                if (BusinessController.getInstance().getVideoTypeWithPath(sdvPath) == 23) {
                    if (ret == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecuted(ret);
                            }
                        });
                    }
                } else {
                    if (ret == 0) {
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.onExecuted(ret);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 判断该sdv路径是否加密 是返回1，否返回0
     */
    public int getVideoIsEncrypt(String sdvPath) {
        return BusinessController.getInstance().getVideoIsEncrypt(sdvPath);
    }

    /***
     * 把sdv加密文件转换成mp4加密文件
     */
    public int transSdvToMp4(String sdvPath, String mp4Path, String secretKey) {
        return TDDataBusinessController.getInstance().transSdvToMp4(sdvPath, mp4Path, secretKey);
    }

    /**
     * 添加或更新设备支持功效
     */
    public void multiAddOrUpdateDeviceAbility(String iotId, String msg) {
        TDDataBusinessController.getInstance().multiAddOrUpdateDeviceAbility(iotId, msg);
    }

    public void checkDevicePassword(final String password, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // No check is made here; the listener always gets onFailed(-1).
        listener.onFailed(-1);
    }

    /**
     * 判断是否是wifi设备
     *
     * @param iotId wifi设备序列号
     * @return true-wifi设备,否则非wifi设备
     */
    public boolean isWifiDevice(String iotId) {
        // Only a stored value of exactly 1 counts as a wifi device; any other value gives false.
        return TDDeviceManage.getInstance().getLocalDevieAbility(iotId, "wifiDevice") == 1;
    }

    /**
     * 更新Ability
     */
    public void updateWifiDeviceAbility(String iotId, int ability) {
        // Writes the same "wifiDevice" key that isWifiDevice reads; only an ability of 1 will read
        // back as wifi.
        TDDeviceManage.getInstance().updateDeviceAbility(iotId, "wifiDevice", ability);
    }

    /**
     * 解绑专业版摄像机
     *
     * @param iotId ioTId
     */
    public void unbindProDev(String iotId, String openId, String region, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("unbindProDev listener is null");
            return;
        }

        // No request is made here; the listener always gets onFailed(-1).
        listener.onFailed(-1);
    }

    /**
     * 修改主机名称
     *
     * @param iotId iotId
     */
    public void updateHostNameByDeviceIdPro(String iotId, String openId, String region, String newDeviceName, TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("updateHostNameByDeviceIdPro listener is null");
            return;
        }

        // No request is made here; the listener always gets onFailed(-1).
        listener.onFailed(-1);
    }

    /**
     * 获取网络环境参数
     *
     * @param iotId device ioTId
     */
    public void getWebNetConfigWithDeviceSN(String iotId, int channel, int stream, final TDDataSDKLisenter.GetWebNetConfigListener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        // Unlike getContactServiceInfo, this path does not include webServerPath. The parameters
        // go as a JSON body.
        String url = webServerUrl + "/relayweb/rest/vision/netPerf";
        Map<String, Object> params = new HashMap<>();
        params.put("sn", iotId);
        params.put("channel", channel);
        params.put("stream", stream);

        postJson(url, GsonUtils.toJson(params), true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("resetBindInfo success");
                //联网成功
                if (listener == null) {
                    return;
                }

                // A body that is not valid JSON throws JSONException out of onSuccess instead of
                // reaching listener.onFailed.
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                // optInt returns 0 when "ret" is missing, so a body without it is treated as
                // success.
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    listener.onFailed(-1);
                    return;
                }
                // optString on an object value returns its JSON text. "content" may therefore be a
                // nested object or a JSON-encoded string. For example,
                // {"ret":0,"content":{"host":"h"}} gives host "h", and the missing uploadUrl and
                // downloadUrl come out as "".
                String contentObject = jsonObject.optString("content");
                if (TextUtils.isEmpty(contentObject)) {
                    listener.onFailed(-1);
                    return;
                }
                JSONObject contentJozbject = new JSONObject(contentObject);
                String uploadUrl = contentJozbject.optString("uploadUrl");
                String downloadUrl = contentJozbject.optString("downloadUrl");
                String host = contentJozbject.optString("host");

                listener.onSuccess(uploadUrl, downloadUrl, host);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 设置用户通知配置
     */
    public void setUserNoticeConfig(final String messageType) {
        //先请求获取信息载体再设置
        TDAPIClientBase.getInstance().getUserNoticeConfig(new TDWebCallback() {
            @Override
            public void onFailure(Map<String, Object> result, Exception e) {
                BCLLog.e("syncDeviceSwitchInfo-setUserNoticeConfig onFailure " + messageType);
                //获取失败，执行设置
                TDAPIClientBase.getInstance().setUserNoticeConfig(messageType);
            }

            @Override
            public void onResponse(Map<String, Object> result) {
                // The setting is written only when the fetch fails, returns nothing, or returns a
                // different type. "code" must be present as an Integer: if it is absent the
                // unboxing throws NullPointerException, and any other type throws
                // ClassCastException.
                if (result != null && (int) result.get("code") == 200 && result.get("data") != null) {
                    //请求获取成功有信息载体，
                    String type = result.get("data").toString();
                    BCLLog.e("syncDeviceSwitchInfo-setUserNoticeConfig onResponse type:" + type + " ,messageType:" + messageType);
                    // Matching the stored value saves a second request; no write is made.
                    if (!TextUtils.equals(type, messageType)) {
                        TDAPIClientBase.getInstance().setUserNoticeConfig(messageType);
                    }
                } else {
                    BCLLog.e("syncDeviceSwitchInfo-setUserNoticeConfig onResponse " + messageType);
                    //请求获取成功但是没有信息载体，执行设置
                    TDAPIClientBase.getInstance().setUserNoticeConfig(messageType);
                }
            }
        });
    }

    /**
     * 同步云云对讲的绑定关系
     */
    public void refreshBindRelation(final String openId, final String region, String language, int terminalType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // The body sends terminalType under the key "softType". On success the whole body is
        // passed on when "ret" is 0 or absent.
        String url = alarmCenterWebServerUrl + "/alarm/rest/bindRelation/refresh";
        Map<String, Object> params = new HashMap<>();
        params.put("openId", openId);
        params.put("region", region);
        params.put("language", language);
        params.put("softType", terminalType);
        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("refreshBindRelation onFailure:" + e.getLocalizedMessage());
                if (listener != null) {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("refreshBindRelation success:" + result);
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    listener.onFailed(-1);
                    return;
                }

                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.e("refreshBindRelation onError:" + errorCode);
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    public void changeBindRelation(ChangeBindDevice bean) {
        // With no alarm-center URL this is a silent no-op. Even when the request is sent, outcomes
        // are only logged and the caller is never told.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            return;
        }
        String url = alarmCenterWebServerUrl + "/alarm/rest/bindRelation/change";
        postJson(url, GsonUtils.toJson(bean), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("changeBindRelation onFailure：" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("changeBindRelation success:" + result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("changeBindRelation onError：" + errorCode);
            }
        });
    }

    /**
     * 设置灵犀报警开关
     */
    public void setOffLineAlarmEnable(String clientId, String uuid, final int isEnable, final TDSDKListener.TDSetP2POffLineAlarmEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setOffLineAlarmEnable - callback == null");
            return;
        }
        // Reported synchronously, before any request is built.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        // The same updateConfig endpoint serves three methods, each sending a different field set.
        // This one sends notifyStatus with alarmType fixed at -1. setAlarmTypeEnable sends
        // alarmSwitch with the caller's type. setAlarmNotifyStatus sends notifyStatus with the
        // caller's type.
        String url = alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
        Map<String, Object> params = new HashMap<>();
        params.put("openId", clientId);
        params.put("iotId", uuid);
        params.put("notifyStatus", isEnable);
        params.put("alarmType", -1);
        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Error mapping shared by the updateConfig methods: a transport failure gives
                // TD_DEFAULT_ERROR, an empty body or nonzero "ret" gives TD_HTTPS_DATA_ERROR, and
                // an HTTP error passes its own errorCode through.
                BCLLog.d("setOffLineAlarmEnable onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("setOffLineAlarmEnable success");
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                callBack.onSuccess();
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setOffLineAlarmEnable onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

     /**
         * 设置灵犀报警开关,宜联云接口
         */
        public void setAlarmTypeEnable(String userName, String iotId, int listenType, final int isEnable, final TDSDKListener.TDSetP2PAlarmEnableCallBack callBack) {
            if (callBack == null) {
                BCLLog.e("setAlarmTypeEnable - callback == null");
                return;
            }
            if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
                callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
                return;
            }
            String url = alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
            Map<String, Object> params = new HashMap<>();
            params.put("openId", userName);
            params.put("iotId", iotId);
            params.put("alarmType", listenType);
            params.put("alarmSwitch", isEnable);

            postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    BCLLog.d("setOffLineAlarmEnable onFailure：" + e.getMessage());
                    if (callBack == null) {
                        return;
                    }
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }

                @Override
                public void onSuccess(Response response, String result) throws JSONException {
                    BCLLog.d("setOffLineAlarmEnable success");
                    if (callBack == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(result);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                        return;
                    }
                    // By this point retCode has to be 0, so onSuccess always receives 0.
                    callBack.onSuccess(retCode);
                }

                @Override
                public void onError(Response response, int errorCode) {
                    BCLLog.d("setOffLineAlarmEnable onError：" + errorCode);
                    if (callBack == null) {
                        return;
                    }
                    callBack.onError(errorCode);
                }
            });
        }

    /**
     * 设置灵犀通知开关,宜联云接口
     */
    public void setAlarmNotifyStatus(String userName, String iotId,int listenType, final int isEnable, final TDSDKListener.TDSetP2PAlarmEnableCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("setAlarmNotifyStatus - callback == null");
            return;
        }
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        String url = alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
        Map<String, Object> params = new HashMap<>();
        params.put("openId", userName);
        params.put("iotId", iotId);
        params.put("alarmType", listenType);
        params.put("notifyStatus", isEnable);

        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("setAlarmNotifyStatus onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("setAlarmNotifyStatus success");
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                // By this point retCode has to be 0, so onSuccess always receives 0.
                callBack.onSuccess(retCode);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setAlarmNotifyStatus onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * 获取灵犀配置开关,宜联云消息获取间隔
     */
    public void getAlarmInterval(String iotId, int listenType, final TDDataSDKLisenter.AlarmEventListener callBack) {
        if (callBack == null) {
            BCLLog.e("getAlarmInterval - callback == null");
            return;
        }
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        // Only iotId and alarmType are sent; openId is not part of this request.
        String url = alarmCenterWebServerUrl + "/alarm/rest/device/getInterval";
        Map<String, Object> params = new HashMap<>();
        params.put("iotId", iotId);
        params.put("alarmType", listenType);

        postJson(url, GsonUtils.toJson(params), false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getAlarmInterval onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("getAlarmInterval success");
                if (callBack == null) {
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                JSONObject jsonObject = new JSONObject(result);
                int retCode = jsonObject.optInt("ret");
                if (retCode != 0) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                // The whole body is passed on, so the caller parses the interval itself. A missing
                // "ret" counts as success, as in the other alarm-center calls.
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getAlarmInterval onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(errorCode);
            }
        });
    }

    /**
     * 设置当前消息类型间隔时间
     * @param iotId
     * @param openId
     * @param alarmType
     * @param interval
     * @param callBack
     */
    public void setAlarmInterval(String iotId, String openId, int alarmType, int interval, final TDDataSDKLisenter.AlarmEventListener callBack){
        // A null callback stops the call before any request is sent.
        if (callBack == null) {
            BCLLog.e("setAlarmInterval - callback == null");
            return;
        }
        // A missing alarm center URL is reported here as TD_HTTPS_SERVER_ERROR. The other
        // alarm-center calls just return.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }
        // Example body: {"iotId":"a","openId":"b","interval":30,"alarmType":1}. The ints go out as
        // JSON numbers, not strings.
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/updateConfig";
        Map<String,Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("openId", openId);
        map.put("interval", interval);
        map.put("alarmType", alarmType);
        postJson(url, GsonUtils.toJson(map), false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("setAlarmInterval onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                // A transport failure maps to TD_DEFAULT_ERROR. onError below forwards its
                // errorCode unchanged.
                callBack.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("setAlarmInterval success");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                // A body that is not a JSON object makes this constructor throw JSONException.
                // That exception leaves onSuccess before any listener call in this method.
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);


                // optInt returns 0 when "ret" is absent or cannot be read as a number, so a body
                // without "ret" is taken as success.
                if (jsonObject.optInt("ret") != 0) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                callBack.onSuccess(s);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("setAlarmInterval onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 设备编辑功能，异步更新
     * @param iotId
     * @param name
     * @param type
     */
    public void updateAliDevName(String iotId, String name, final int type){
        // This method takes no callback. Every outcome, including this early return, is only
        // logged, so the caller never learns whether the rename went through.
        if(TextUtils.isEmpty(this.alarmCenterWebServerUrl)){
            BCLLog.e("TextUtils.isEmpty(alarmCenterWebServerUrl)");
            return;
        }
        // Example body: {"iotId":"a","name":"b","type":1}. Key order follows the HashMap and is
        // not fixed.
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/updateName";
        Map<String,Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("name", name);
        map.put("type", type);

        postJson(url, GsonUtils.toJson(map), false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("updateAliDevName onFailure：" + e.getMessage());
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("updateAliDevName success type:" + type);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("updateAliDevName onError：" + errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 同步设备通知设置给阿里报警中心
     */
    public void syncDeviceSwitchInfo(AliAlarmSwitchInfo aliAlarmSwitchInfo, final TDDataSDKLisenter.AlarmEventListener callBack){
        if (callBack == null) {
            BCLLog.e("syncDeviceSwitchInfo - callback == null");
            return;
        }
        // With no alarm center URL this returns without invoking callBack, so the caller receives
        // no result at all.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            return;
        }
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/uploadSwitchInfo";
        // The switch info object is serialized by Gson exactly as it is passed in. Nothing is
        // added or checked here.
        String param = GsonUtils.toJson(aliAlarmSwitchInfo);
        BCLLog.d("syncDeviceSwitchInfo param：" + param);
        postJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("syncDeviceSwitchInfo onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                // A transport failure is reported as -1, not as a TDMessageCode value.
                callBack.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("syncDeviceSwitchInfo success ");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);

                if (jsonObject.optInt("ret") != 0) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                callBack.onSuccess(s);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("syncDeviceSwitchInfo onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onFailed(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取当前消息通知状态
     * @param iotId
     * @param openId
     * @param alarmType
     * @param callBack
     */
    public void getDeviceNotifyStatus(String iotId, String openId, int alarmType, final TDSDKListener.TDGetP2POffLineAlarmEnableCallBack callBack){
        if (callBack == null) {
            BCLLog.e("getDeviceNotifyStatus - callback == null");
            return;
        }
        // As above, an empty alarm center URL ends the call with no callback.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            return;
        }
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/getNotifyStatus";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("openId", openId);
        map.put("alarmType", alarmType);
        String param = GsonUtils.toJson(map);
        BCLLog.d("getDeviceNotifyStatus param：" + param);
        postJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getDeviceNotifyStatus onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(-1);
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);

                if (jsonObject.optInt("ret") != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                // content must be a JSON object. If it is missing or of another type, the result
                // is a data error.
                org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                if (jsonObject1 == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                int enable = jsonObject1.optInt("dataRes");
                // Only dataRes == 1 means enabled. 0, any other value, or a missing field all
                // report false.
                callBack.onSuccess(enable == 1);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceNotifyStatus onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取当前消息通知状态
     * @param iotId
     * @param openId
     * @param callBack
     */
    public void getAllNotifyStatus(String iotId, String openId, final TDSDKListener.TDGetDeviceNoticeCallback callBack){
        if (callBack == null) {
            BCLLog.e("getDeviceNotifyStatus - callback == null");
            return;
        }
        // As above, an empty alarm center URL ends the call with no callback.
        if (TextUtils.isEmpty(this.alarmCenterWebServerUrl)) {
            return;
        }
        String url = this.alarmCenterWebServerUrl + "/alarm/rest/device/getAllNotifyStatus";
        Map<String, Object> map = new HashMap<>();
        map.put("iotId", iotId);
        map.put("openId", openId);
        String param = GsonUtils.toJson(map);
        BCLLog.d("getDeviceNotifyStatus param：" + param);
        postJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getDeviceNotifyStatus onFailure：" + e.getMessage());
                if (callBack == null) {
                    return;
                }
                callBack.onError(-1);
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);

                if (jsonObject.optInt("ret") != 0) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());

                    return;
                }

                // content must be a JSON array here. An empty array still reaches onSuccess, with
                // an empty list.
                JSONArray jsonArray = jsonObject.optJSONArray("content");
                if (jsonArray == null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                List<TDAliDeviceNoticeInfo> deviceNoticeInfos = new ArrayList<>();
                for(int i = 0 ; i < jsonArray.length() ; i ++){
                    org.json.JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                    // Array items that are not JSON objects are skipped one by one instead of
                    // failing the whole response.
                    if(jsonObject1 == null){
                        continue;
                    }
                    // Any non-zero notifyStatus counts as enabled. A missing or unreadable field
                    // reads as 0 and so as disabled.
                    boolean enable = jsonObject1.optInt("notifyStatus") != 0;
                    // Server alarm types map to local ones as 1→0, 2→1, 3→2, 4→3 and -2→-3. An
                    // entry with any other alarmType, or none (optInt gives 0), is dropped, so the
                    // list can be shorter than the array, or empty.
                    TDAliDeviceNoticeInfo info = new TDAliDeviceNoticeInfo();
                    // 服务端告警类型映射为本地告警类型
                    if(jsonObject1.optInt("alarmType")==1){
                        info.setAlarmType(0);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==2){
                        info.setAlarmType(1);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==3){
                        info.setAlarmType(2);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==4){
                        info.setAlarmType(3);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }else if(jsonObject1.optInt("alarmType")==-2){
                        info.setAlarmType(-3);
                        info.setNoticeEnabled(enable);
                        deviceNoticeInfos.add(info);
                    }
                }
                callBack.onSuccess(deviceNoticeInfos);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.d("getDeviceNotifyStatus onError：" + errorCode);
                if (callBack == null) {
                    return;
                }
                callBack.onError(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 默认实现：直接回调失败
     * @param hostInfoList
     * @param listener
     */
    public void checkIfNeedChangeExpirationDate(List<CheckNeedUpdateExpDateHostInfoBean> hostInfoList, TDDataSDKLisenter.listener listener) {
        // Base behaviour: fails at once with -1 on the caller's thread and sends no request. A
        // subclass that supports this must override it.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 微信登录，默认实现直接回调失败
     * @param code
     * @param ssoType
     * @param listener
     */
    public void weChatLogin(String code, int ssoType, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no login request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 微信绑定，默认实现直接回调失败
     *
     * @param wechatCode
     * @param ssoType
     * @param ssoPwd
     * @param listener
     */

    public void bindWithWechatCode(String wechatCode, int ssoType, String ssoPwd, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 解绑微信
     * @param ssoType
     * @param listener
     */
    public void unbindWechat(int ssoType, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 获取当前微信是否绑定
     * @param ssoType
     * @param listener
     */
    public void getWeChatBindInfo(int ssoType, TDDataSDKLisenter.listener listener) {
        // Base behaviour: no request is made. The listener gets -1 at once.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     *设置P2P连接域名
     *
     * @param p2pDomainIP 具体的p2p连接域名
     * */
    public void setP2PDomainIP(String p2pDomainIP){
        // Nothing is kept on this object. The value goes straight to the TDDataBusinessController
        // singleton.
        TDDataBusinessController.getInstance().setP2PDomainIP(p2pDomainIP);
    }

    /**
     * 获取百度云Ak
     * @return
     */
    public String getBaiDuAk(){
        // Read from the TDDataBusinessController singleton on every call. Nothing is cached here.
        return TDDataBusinessController.getInstance().getBaiDuAk();
    }

    /**
     * 设置产品WEB端地址
     */
    public void setProductWebInfo(String productWebUrl, String productWebToken){
        // Both values are stored as given, with no validation. getProductManualUrl checks only the
        // URL.
        this.productWebToken = productWebToken;
        this.productWebUrl = productWebUrl;
    }

    /**
     * 获取产品说明书信息
     * @param innerBarCode
     * @param listener
     */
    public void getProductManualUrl(String innerBarCode, TDDataSDKLisenter.listener listener) {
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }

        // Same test as TextUtils.isEmpty: a null or "" URL fails with -1 before any request.
        if (productWebUrl == null || productWebUrl.equals("")) {
            listener.onFailed(-1);
            return;
        }
        String path = "/api/appBusiness/getProductManualUrl";
        String url = productWebUrl + path;

        Map<String,Object> map = new HashMap<>();
        map.put("innerBarCode", innerBarCode);
        String param = GsonUtils.toJson(map);
        postProductWebJson(url, param, false, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("refreshBindRelation success");

                if (listener == null) {
                    return;
                }

                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(-1);
                    return;
                }

                org.json.JSONObject jsonObject = new org.json.JSONObject(s);


                // Every local failure on this path reports -1 rather than a TDMessageCode value.
                // Only onError passes its own code through.
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(-1);

                    return;
                }

                listener.onSuccess(s);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });

    }

    /**
     * 设置DNS信息
     */
    public void setDnsServers(boolean onTop, String settingDns){
        if(onTop){
            TDDataBusinessController.getInstance().setDnsServers(String.format("114.114.114.114,%s", settingDns));
        } else {
            TDDataBusinessController.getInstance().setDnsServers(String.format("8.8.8.8,45.11.45.11,208.67.220.220,165.21.100.89,81.174.67.134,%s", settingDns));
        }
    }

    /**
     * 获取设备共享配置信息
     */
    public void getShareSupportAndStatusInfo(String deviceSN, int channelNo, final TDDataSDKLisenter.PublicVisionEnableAndStatusListener listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }

        // The URL is webServerUrl, then webServerPath, then a fixed suffix, joined as they stand.
        // No emptiness check runs before the request.
        String url = webServerUrl + webServerPath + "/public/getShareEnableAndStatus";
        Map<String, String> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        // channelNo is sent as text because params is a string map, so 3 becomes "3".
        params.put("channelNo", String.valueOf(channelNo));
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject1 = jsonObject.optJSONObject("content");
                if (jsonObject1 == null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                // The content object is serialized again and bound by Gson. A null result is
                // reported as a data error, not passed on.
                PublicVisionEnableAndStatus info = GsonUtils.fromJson(jsonObject1.toString(), PublicVisionEnableAndStatus.class);
                if(info == null){
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                listener.onSuccess(info);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    public void shareDeviceToPublicVision(String deviceSN, int channelNo, final TDDataSDKLisenter.ShareDeviceToPublicVisionListener listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        // Same request shape as getShareSupportAndStatusInfo. On success the listener gets no
        // data, only onSuccess().
        String url = webServerUrl + webServerPath + "/public/shareHostToVision";
        Map<String, String> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        params.put("channelNo", String.valueOf(channelNo));
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                listener.onSuccess();
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 取消共享
     */
    public void disShareHostToVision(String deviceSN, int channelNo, final TDDataSDKLisenter.ShareDeviceToPublicVisionListener listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        // Cancels sharing for this device and channel. Its response handling matches
        // shareDeviceToPublicVision.
        String url = webServerUrl + webServerPath + "/public/disShareHostToVision";
        Map<String, String> params = new HashMap<>();
        params.put("deviceSN", deviceSN);
        params.put("channelNo", String.valueOf(channelNo));
        getOrPostJson(url, params, true, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null){
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onSuccess(Response response, String s) throws JSONException {
                BCLLog.d("getDeviceNotifyStatus success ");
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(s)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(s);
                if (jsonObject.optInt("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }
                listener.onSuccess();
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null){
                    listener.onFailed(errorCode);
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 获取视野列表
     * @param pageIndex
     * @param pageSize
     * @param listener
     */
    public void getVisionList(int pageIndex, int pageSize, TDSDKListener.TDVisionListCallBack listener) {
        // Base behaviour: onError(-1) at once, whatever the paging arguments.
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once, and contact is ignored.
     */
    public void updateVisionPlayCont(String contact, TDSDKListener.TDVisionPlayContCallBack listener) {
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void getShareInfo(String shareId, int shareFrom, TDSDKListener.TDShareWeChatCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once, and none of the share arguments are used.
     */
    public void setShareGenerate(String deviceSn, int channelNo, long expireTime, String expireTimeZone, String shareName, TDSDKListener.TDShareWeChatCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void shareUpdate(String shareId, long expireTime, String expireTimeZone, String shareName, TDSDKListener.TDShareWeChatCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void shareReportAppeal(String shareId, String reason, TDSDKListener.TDShareWeChatRetCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once.
     */
    public void shareCancel(String shareId, TDSDKListener.TDShareWeChatRetCallBack listener){
        if(listener == null){
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * Base behaviour: onError(-1) at once, and deviceSN is ignored.
     */
    public void getDeviceUpdatePackageInfo(String deviceSN, TDSDKListener.TDGetDevUpgradeInfoCallback callback){
        if(callback == null){
            BCLLog.e("listener == null");
            return;
        }
        callback.onError(-1);
    }

    /**
     * The base version ignores the argument and leaves webServerUrl and webServerPath as they are.
     */
    public void setWebServer(String webServer) {}

    // 用户注册
    public void registerDNKUser(Map<String, Object> params, final TDDataSDKLisenter.listener callback) {}

    /**
     * The base version always reports not logged in.
     */
    public boolean isLogin() {
        return false;
    }

    ///////////////////////升级

    /**
     * 添加升级包记录
     * deviceUUID 设备uuid
     * pageIndex 页码
     */
    public void addUpgradePackageRecord(String deviceUUID, String firVersion, int pageIndex, final TDSDKListener.TDUpgradePackageRecordCallBack listener) {
        // The base version never contacts a server. With a listener it always reports -1, and with
        // none it only logs.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 获取历史平均电量
     * deviceUUID 设备uuid
     * timeStart 时间段开始时间 形式：yyyy-MM-dd HH:mm:ss
     * timeEnd 时间段结束时间 形式：yyyy-MM-dd HH:mm:ss
     */
    public void getDeviceHistoricalPower(String deviceUUID, String timeStart, String timeEnd, final TDSDKListener.TDBatteryAvgInfoCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 按天获取设备历史使用时长
     * deviceUUID 设备uuid
     * timeStart 时间段开始时间 形式：yyyy-MM-dd
     * timeEnd 时间段结束时间 形式：yyyy-MM-dd
     */
    public void getDevUseDurationByDay(String deviceUUID, String timeStart, String timeEnd, final TDSDKListener.TDBatteryAvgInfoCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 修改Host的分享状态（允许分享或拒绝分享）
     *
     * @param uid           设备UID
     * @param allowOrReject 允许或拒绝分享
     */
    public void modifyHostShareStatus(String uid, int allowOrReject) {
        // Delegates directly to the business controller singleton. No result is returned to the
        // caller.
        TDDataBusinessController.getInstance().modifyHostShareStatus(uid, allowOrReject);
    }

    ///////////////////////alarmCenter

    /**
     * 设备迁服
     *
     * @param sn            设备sn
     * @param targetServer  目标服务器
     * @param tdDataSDKLisenter 回调
     */
    public void startServerNodeMigrate(final String sn, final String targetServer, final TDSDKListener.TDServerNodeMigrateCallBack tdDataSDKLisenter) {
        // The base version makes no request and always reports -1 to a non-null callback.
        if (tdDataSDKLisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        tdDataSDKLisenter.onError(-1);
    }

    /**
     * 查询设备迁服进度
     *
     * @param sn            设备sn
     * @param targetServer  目标服务器
     * @param tdDataSDKLisenter 回调
     */
    public void getMigrateProgress(final String sn, final String targetServer, final TDSDKListener.TDMigrateProgressCallBack tdDataSDKLisenter) {
        // The base version makes no request and always reports -1 to a non-null callback.
        if (tdDataSDKLisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        tdDataSDKLisenter.onError(-1);
    }

    //通过各类型告警数查询告警列表

    /**
     * @param uid           设备uuid
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param countTypeList 类型
     */
    public void getAlarmListByCountType(String uid, String startTime, String endTime, ArrayList<Integer> countTypeList, ArrayList<String> tagList, int pageIndex, int limit, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    //通过设备ID获取服务器接入地址及二维码信息

    /**
     * 服务器接入人工智能侦测设备二维码信息
     *
     * @param uid      设备UID
     * @param listener 回调
     */
    public void getAliToProQRCode(final String uid, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 删除推送pushId
     *
     * @param pushId    pushId
     * @param pushIdType pushIdType: 2-表示androidPushId，3-表示iOsPushId
     */
    public void deletePushId(String uid, String pushId, int softType, int pushIdType, final TDSDKListener.TDDeletePushIdCallback callback) {
        // With no callback the method returns before any request is built or sent.
        if (callback == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("deviceUUID", uid);
        map.put("softType", String.valueOf(softType));
        map.put("pushId", pushId);
        // The caller's push types are renumbered for the server: 2 becomes "0" and 3 becomes "1".
        // Any other value leaves pushIdType out of the request entirely.
        if (pushIdType == 2) {
            map.put("pushIdType", String.valueOf(0));
        } else if (pushIdType == 3) {
            map.put("pushIdType", String.valueOf(1));
        }

        // This path is appended directly to webServerUrl, with no webServerPath between them.
        String url = webServerUrl + "/p2ppro/rest/user/deletePushId";
        getOrPostJson(url, map, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    // optInt gives 0 when "ret" is absent or not a number, so a JSON body without
                    // "ret" counts as success here.
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callback.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback == null) {
                        BCLLog.e("callBack == null");
                        return;
                    }
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 注册告警服务推送
     *
     * @param userId    用户id
     * @param pushId    pushId
     * @param pushIdType pushIdType: 2-表示androidPushId，3-表示iOsPushId
     */
    public void setAlarmCenterPushId(String userId, String deviceUUID, String pushId, int softType,
                                     int pushIdType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        // When the alarm-center URL is empty the method returns without calling the listener, so
        // the caller gets no result either way.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            return;
        }
        String url = alarmCenterWebServerUrl + "/alarm/rest/user/setPushId";
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("deviceUUID", deviceUUID);
        params.put("softType", String.valueOf(softType));
        params.put("pushId", pushId);
        if (pushIdType == 2) {
            params.put("pushIdType", String.valueOf(0));
        } else if (pushIdType == 3) {
            params.put("pushIdType", String.valueOf(1));
        }
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // Any non-empty body is passed to onSuccess as it is. "ret" is not checked here,
                // so a server-side error code still reaches the caller as a success.
                if (result == null || "".equals(result)) {
                    BCLLog.e("result == null");
                    listener.onFailed(-1);
                    return;
                }
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener == null) {
                    return;
                }
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 删除告警服务pushId
     *
     * @param pushId    pushId
     * @param pushIdType pushIdType: 2-表示androidPushId，3-表示iOsPushId
     */
    public void deleteAlarmCenterPushId(String uid, String pushId, int softType, int pushIdType, final TDSDKListener.TDDeletePushIdCallback callback) {
        // Unlike deletePushId, a null callback does not stop the request here. It is sent anyway
        // and its outcome is dropped by the checks inside each callback method.
        Map<String, String> map = new HashMap<>();
        map.put("deviceUUID", uid);
        map.put("softType", String.valueOf(softType));
        map.put("pushId", pushId);
        if (pushIdType == 2) {
            map.put("pushIdType", String.valueOf(0));
        } else if (pushIdType == 3) {
            map.put("pushIdType", String.valueOf(1));
        }
        // When the alarm-center URL is empty the method returns without sending anything and
        // without calling the callback. The parameter map built above is then discarded.
        if (TextUtils.isEmpty(alarmCenterWebServerUrl)) {
            return;
        }

        String url = alarmCenterWebServerUrl + "/alarm/rest/user/deletePushId";
        getOrPostJson(url, map, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(result)) {
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callback.onSuccess();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback == null) {
                        BCLLog.e("callBack == null");
                        return;
                    }
                    callback.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 通过各类型告警数查询告警类型个数
     *
     * @param uid           设备UID
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param countTypeList 类型
     */
    public void getAlarmCount(String uid, String startTime, String endTime, ArrayList<Integer> countTypeList,
                              final TDSDKListener.TDAlarmCountCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 按标签查询告警类型个数
     *
     * @param uid           设备UID
     * @param startTime     开始时间
     * @param endTime       结束时间
     * @param countTypeList 类型
     * @param countTagList  按标签查询
     */
    public void getAlarmCountByTypesAndTags(String uid, String startTime, String endTime,
                                            ArrayList<Integer> countTypeList, ArrayList<String> countTagList,
                                            TDSDKListener.TDAlarmCountCallBack listener) {
        // The base version makes no request and always reports -1 to a non-null listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onError(-1);
    }

    /**
     * 接入阿里云用户信息
     */
    public void registerAliUser(Map<String, String> params, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }

        // The checks run in order: the listener, then the server URL, then params. A null listener
        // returns silently, while the later two failures report the default error.
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (params == null) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        // The URL is webServerUrl, then webServerPath, then the endpoint path. Only webServerUrl
        // is checked for emptiness.
        String url = webServerUrl + webServerPath + "/register/registerAliUser";

        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // The raw body is handed over without checking "ret", so the caller must interpret
                // the server's answer.
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    ///////////////////////dnkHostList

    /**
     * api返回的dnkUser 归纳成dnkList
     */
    public int saveLocalDNKHostList(List<Host> dnkList) {
        if (dnkList == null) {
            return -1;
        }
        String dnkListStr = null;
        try {
            // WriteNullStringAsEmpty writes null String fields of each Host as "" instead of null.
            // An empty list serializes to "[]", which is not empty text, so it is still saved.
            dnkListStr = com.alibaba.fastjson.JSONArray.toJSONString(dnkList, SerializerFeature.WriteNullStringAsEmpty);
        } catch (Exception e) {
            BCLLog.e("saveLocalDNKHostList:" + e.getMessage());
        }

        // Returns -1 if the list is null or serialization failed. Otherwise the controller's own
        // result is returned unchanged.
        if (TextUtils.isEmpty(dnkListStr)) {
            return -1;
        }

        return TDDataBusinessController.getInstance().saveLocalDNKHostList(dnkListStr);
    }

    // 根据id获取用户信息
    public void getUserInfoByIds(ArrayList<String> userIds, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        listener.onFailed(-1);
    }

    // 手动删除本地的host
    public long deleteLocalHost(String host_id) {
        // Returns the controller's result for removing the locally stored host with this id.
        return TDDataBusinessController.getInstance().deleteLocalHost(host_id);
    }

    ///////////////////////integratedLogin 初始化开关参数设置

    /**
     * 设置初始化测试接口参数
     *
     * @param value 测试参数
     */
    public void setTestDeviceParam(int value) {
        // Forwards the value unchanged to the business controller singleton.
        TDDataBusinessController.getInstance().setTestDeviceParam(value);
    }

    /**
     * The base version accepts these switches and does nothing with them.
     */
    public void initEnableSrcPortScan(int autoCPUWakeUp, int enableSDKHijack, int enableSleepCfg) {
    }

    // h5免登录点击跳转链接请求
    public void postNetwork(String path, Map<String, String> params, String jsonStr,
                            final boolean isEncryptPwd, final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // path is appended to webServerUrl as it is, so it must carry its own leading separator.
        String url = webServerUrl + path;
        h5PostJson(url, params, jsonStr, isEncryptPwd, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // The body is parsed before the callback is checked, so a body that is not JSON
                // leaves through the declared JSONException and never reaches either callback
                // method.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                // Both the server's "ret" code and its "message" text are passed to the callback
                // on failure. A missing "message" arrives as "".
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    String message = jsonObject.optString("message");
                    callback.onError(code, message);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    // h5 get请求
    public void getNetwork(String path, Map<String, String> params, Object headers, final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        String url = webServerUrl + path;
        // Headers may be given as a JSONObject, a Map, a JSON string or any Gson-serializable
        // object. See objectToMap.
        h5GetOrPostJson(url, params, objectToMap(headers), true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                // A non-zero "ret" is reported as -1 with an empty message. postNetwork, by
                // contrast, forwards the server's code and message.
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    // 自建库get请求接口
    public void vasPlatformGetNetwork(String path, Map<String, String> params,
                                      Object headers, final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        Map<String, String> headMap = objectToMap(headers);
        // Here the path is used as the complete URL. webServerUrl is not prepended, unlike in
        // getNetwork and postNetwork.
        OkHttpTool.getInstance().doGetJson(path, params, headMap, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    // 自建库post请求接口
    public void vasPlatformPostNetwork(String path, Map<String, String> params, String body,
                                       final TDDataSDKLisenter.TDNetworkCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        // The path and body are passed on unchanged. The reply is judged by "ret" in the same way
        // as vasPlatformGetNetwork.
        postVasPlatformJson(path, params, body, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onError(-1, e.getLocalizedMessage());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                if (callback == null) {
                    return;
                }
                int code = jsonObject.optInt("ret");
                if (code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                callback.onError(errorCode, "");
            }
        });
    }

    /**
     * Turns the loosely typed headers argument into a String-to-String map. Null gives an empty
     * map. A JSONObject, or a String holding JSON, is copied key by key through optString. A Map
     * has each key and value turned into text, and a null value becomes "". Any other object goes
     * to JSON through Gson first. A parse failure is only logged, so the caller gets whatever was
     * copied before the failure, often an empty map, and the request still goes out.
     */
    private Map<String, String> objectToMap(Object headers) {
        Map<String, String> map = new HashMap<>();

        if (headers == null) {
            return map;
        }

        if (headers instanceof org.json.JSONObject) {
            org.json.JSONObject json = (org.json.JSONObject) headers;
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } else if (headers instanceof Map) {
            Map<?, ?> sourceMap = (Map<?, ?>) headers;
            for (Map.Entry<?, ?> entry : sourceMap.entrySet()) {
                map.put(entry.getKey().toString(), entry.getValue() != null ? entry.getValue().toString() : "");
            }
        } else if (headers instanceof String) {
            try {
                org.json.JSONObject json = new org.json.JSONObject((String) headers);
                Iterator<String> keys = json.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
            } catch (JSONException e) {
                BCLLog.e("Failed to parse JSON string: " + e.getMessage());
            }
        } else {
            try {
                // Serializing through Gson and reading back with org.json means a nested object or
                // array field arrives as its JSON text, not as a flattened set of keys.
                String json = GsonUtils.toJson(headers);
                org.json.JSONObject jsonObject = new org.json.JSONObject(json);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, jsonObject.optString(key));
                }
            } catch (JSONException e) {
                BCLLog.e("Failed to convert object to map: " + e.getMessage());
            }
        }

        return map;
    }

    public void getProAIValidOrderSummaryList(String uuid, final TDDataSDKLisenter.listener listener) {
        // The base version makes no request and always reports -1 through onFailed.
        if (listener == null) {
            BCLLog.e("callback == null");
            return;
        }
        listener.onFailed(-1);
    }

    /**
     * 第三方登录接口，请求地址为 ipAndPort + /oauth2/doLogin
     */
    public void thirdAuth2doLogin(String ipAndPort, String appId, String location, String email,
                                  String password, final TDDataSDKLisenter.listener callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // All five arguments must be non-empty. If any one is missing the method returns without
        // calling the callback.
        if (TextUtils.isEmpty(ipAndPort) || TextUtils.isEmpty(appId) ||
                TextUtils.isEmpty(location) || TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
            return;
        }

        String urlStr = ipAndPort + "/oauth2/doLogin";
        Map<String, String> params = new HashMap<>();
        params.put("client_id", appId);
        params.put("region", location);
        params.put("name", email);
        params.put("pwd", password);

        OkHttpTool.getInstance().doProPost(urlStr, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                // This endpoint signals success with a JSON "code" of 200, not the "ret" of 0 used
                // by the other requests. Any other code is collapsed to the default error value.
                int statusCode = jsonObject.optInt("code");
                if (statusCode == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(errorCode);
            }
        });
    }

    public void thirdAuth2doConfirm(String ipAndPort, String token, Map<String, String> srcPoints, String appId, final TDDataSDKLisenter.listener callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        // Any missing argument, or an empty srcPoints map, makes the method return without calling
        // the callback.
        if(TextUtils.isEmpty(ipAndPort) || TextUtils.isEmpty(token) || TextUtils.isEmpty(appId) || srcPoints == null || srcPoints.isEmpty()){
            return;
        }

        String urlStr = ipAndPort + "/oauth2/doConfirm";
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        params.put("client_id", appId);
        // The caller's entries are copied after token and client_id, so a key with either of those
        // names in srcPoints replaces the value set above.
        for (Map.Entry<String, String> entry : srcPoints.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }

        OkHttpTool.getInstance().doProPost(urlStr, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int statusCode = jsonObject.optInt("code");
                if (statusCode == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(errorCode);
            }
        });
    }

    /**
     * 获取所有AI标签
     */
    public void getAllAITags(final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // No parameters are sent. The path is appended to webServerUrl without webServerPath.
        String url = webServerUrl + "/cse/rest/aialarm/getAllAITags";
        getOrPostJson(url, params, false, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                // A non-zero "ret" is reported as -1, not as the server's own code.
                org.json.JSONObject jsonObject = new org.json.JSONObject(result);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    listener.onSuccess(result);
                } else {
                    listener.onFailed(-1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }


}
