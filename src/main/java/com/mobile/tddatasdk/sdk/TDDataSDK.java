/*
 * Gives the app one object through which it reaches a data-manager. Most public methods check the
 * private manager field and, when it is set, pass their arguments unchanged to a method on it with
 * the same or a similar name. The manager starts as a TDDataSDKManager that the constructor gives
 * a default server URL and path. The nine-argument initDataSDK replaces it with a new
 * TDDataSDKManager or TDProDataSDKManager, so it must run before calls that rely on that choice.
 * When the field is null, methods log an error and return -1, null, false or an empty string, and
 * many listener-based methods also report onFailed(-1) or onError. A few methods skip the manager
 * and call TDDataBusinessController, TDEasySDKManager, BusinessJNIAPI or TDDataSDKOtherManager
 * directly.
 */
package com.mobile.tddatasdk.sdk;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.bean.AliAlarmSwitchInfo;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.ChangeBindDevice;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.common.ffmpeg.FFmpegAPI;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.common.vo.RecodeFile;
import com.mobile.common.vo.SystemConfig;
import com.mobile.easysdk.business.TDEasySDKManager;
import com.mobile.jni.BusinessJNIAPI;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.opensdk.bean.GroupChannel;
import com.mobile.opensdk.bean.GroupInfo;
import com.mobile.tddatasdk.bean.AuMShareAuth;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.CheckNeedUpdateExpDateHostInfoBean;
import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.mobile.tddatasdk.bean.FavouriteGroup;
import com.mobile.tddatasdk.bean.GroupChannelForDelete;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.business.TDDataBusinessController;
import com.mobile.tddatasdk.business.TDDataSDKBaseManager;
import com.mobile.tddatasdk.business.TDDataSDKManager;
import com.mobile.tddatasdk.business.TDDataSDKOtherManager;
import com.mobile.tddatasdk.business.TDProDataSDKManager;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The constructor is public, so an object made with new is separate from the shared one that
 * getInstance returns. It has its own manager, and calls on it do not touch the singleton's state.
 */
public class TDDataSDK {

    /**
     * Shared instance, created on the first getInstance call and replaced by reset. It is written
     * only while the TDDataSDK.class monitor is held: getInstance is static synchronized, and
     * reset locks the same class object, so the two cannot interleave.
     */
    private static TDDataSDK uniqueInstance;
    /**
     * Receives almost every forwarded call. The constructor sets it, and the nine-argument
     * initDataSDK replaces it. Each method reads it at call time, so after a replacement every
     * later call on this object goes to the new manager.
     */
    private TDDataSDKBaseManager tdDataSDKBaseManager;

    /**
     * The null check and the creation both run under the class lock, so callers racing on the
     * first call get one shared object. A reference returned here is not updated by reset; callers
     * that stored it keep the old object.
     */
    public static synchronized TDDataSDK getInstance() {
        if (uniqueInstance == null) {
            uniqueInstance = new TDDataSDK();
        }
        return uniqueInstance;
    }

    /**
     * Each new instance starts with the plain manager and a default web server URL and path. These
     * defaults are set on this manager object only. The nine-argument initDataSDK builds a new
     * manager that does not receive these two calls.
     */
    public TDDataSDK() {
        tdDataSDKBaseManager = new TDDataSDKManager();
        tdDataSDKBaseManager.setWebServerUrl("http://p2p.example:7000");
        tdDataSDKBaseManager.setWebServerPath("/wsp2p/rest");
    }

    /**
     * Stores a freshly built instance for getInstance to return, and that instance brings a new
     * plain manager with only the constructor defaults. The object this is called on keeps its own
     * manager, so code holding it still works on the old state. Call getInstance again after a
     * reset.
     */
    public void reset() {
        synchronized (TDDataSDK.class) {
            uniqueInstance = new TDDataSDK();
        }
    }

    /**
     * 设置域名解析服务地址
     *
     * @param serverUrl
     */
    public void setWebServerUrl(String serverUrl) {
        // This guard is repeated throughout the class: with no manager the call is only logged and
        // dropped. The URL goes to the current manager; if the nine-argument initDataSDK runs
        // later, the manager it creates has not received this call.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setWebServerUrl(serverUrl);
    }

    /**
     * 初始化数据SDK
     *
     * @param appKey    :
     * @param appSecret :
     * @param userName  :
     * @param password  :
     * @param certInfo  :
     * @param type      : 0 使用普通管理器，其他值使用Pro管理器
     * @param companyId :
     * @param areaCode  :
     * @param region    :
     */
    public void initDataSDK(String appKey, String appSecret, String userName,
                            String password, CertInfo certInfo, int type, String companyId, int areaCode, String region) {
        // type picks the manager class: 0 gives TDDataSDKManager, and every other value (1, 2, -1
        // and so on) gives TDProDataSDKManager. A new object is created even when the class stays
        // the same, so setter calls made on this facade earlier went to the object being replaced.
        if (type == 0) {
            tdDataSDKBaseManager = new TDDataSDKManager();
        } else {
            tdDataSDKBaseManager = new TDProDataSDKManager();
        }

        // type itself is not passed on; only the other eight values are, in declared order. The
        // field is assigned just above, so this call never runs on a null manager.
        tdDataSDKBaseManager.initDataSDK(appKey, appSecret, userName,
                password, certInfo, companyId, areaCode, region);
    }

    public void initEnableSrcPortScan(int type, int scanBindPortMax, int scanBindPortMin) {
        // The bounds are passed as max, then min, matching the parameter order. This layer does
        // not compare them, so the manager receives whatever pair the caller gives.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.initEnableSrcPortScan(type, scanBindPortMax, scanBindPortMin);
    }

    /**
     * 获取服务地址
     *
     * @param appKey
     * @param appSecret
     */
    public void initDataSDk(String appKey, String appSecret) {
        // Unlike the nine-argument initDataSDK, this keeps the current manager and gives it only
        // the key and secret. The lowercase k in the name is what separates this method from the
        // other form for callers.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.initDataSDK(appKey, appSecret);
    }

    /**
     * 设置域名
     */
    public void setWebServer(String webServer) {
        // Calls the manager's setWebServer, which is a different setter from setWebServerUrl used
        // by the constructor and by the method above. The two values are therefore set
        // independently.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setWebServer(webServer);
    }

    public void setAlarmCenterWebUrl(String serverUrl) {
        // Calls the manager's setAlarmCenterWebServerUrl; the name here leaves out the word
        // Server.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setAlarmCenterWebServerUrl(serverUrl);
    }

    /**
     * 设置产品说明书
     *
     * @param productId
     * @param productInfo
     */
    public void setProductWebInfo(String productId, String productInfo) {
        // Both strings are passed on as given; the product id is neither parsed nor checked here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setProductWebInfo(productId, productInfo);
    }

    public void getProductManualUrl(String productModel, TDDataSDKLisenter.listener listener) {
        // The manual URL comes back only through listener. When the manager is missing, the
        // listener is never called, so a caller waiting on it gets no reply.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getProductManualUrl(productModel, listener);
    }

    public void setP2PDomainIP(String p2PDomainIP) {
        // The value is set on the current manager only; a manager created later by the
        // nine-argument initDataSDK has not received it.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setP2PDomainIP(p2PDomainIP);
    }

    public void setIpType(int type) {
        // The int is passed on without any range check; its meaning is up to the manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setIpType(type);
    }

    public void setAreaCode(int areaCode) {
        // A call made after the nine-argument initDataSDK reaches the new manager, which was built
        // with initDataSDK's own areaCode. A call made before it reached the replaced object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setAreaCode(areaCode);
    }

    public String getSipUserId() {
        // null is both the no-manager result and whatever null the manager may return, so callers
        // cannot tell these cases apart and must null-check either way.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }
        return tdDataSDKBaseManager.getSipUserId();
    }

    public boolean isLogin() {
        // false covers both a missing manager and a manager that reports no login, so a false
        // result does not show that a login was ever attempted.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return false;
        }
        return tdDataSDKBaseManager.isLogin();
    }

    public boolean isALiLogin() {
        // A login flag separate from isLogin, read through the manager's isALiLogin, with the same
        // false fallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return false;
        }
        return tdDataSDKBaseManager.isALiLogin();
    }

    public void getProDeviceList(String appKey, String token, TDDataSDKLisenter.listener listener) {
        // The app key and token are passed straight to the manager; the device list comes back
        // through listener.
        tdDataSDKBaseManager.getProDeviceList(appKey, token, listener);
    }

    /**
     * 用户登录
     */
    public void userLogin(String name, MigrateUser migrateUser, String password,
                          int clientType, int clientId, String appKey, String appSecret,
                          String domainName, String token, String lang, int gmt, String deviceModel,
                          String company, String termId, boolean isProUser, boolean isTrialUser,
                          int timeout, TDDataSDKLisenter.loginListener listener) {

        // All eighteen parameters go, in declared order, to the manager's login. With no manager,
        // loginListener gets no callback at all, unlike the later methods that report
        // onFailed(-1).
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.login(name, migrateUser, password, clientType, clientId, appKey, appSecret, domainName, token, lang, gmt, deviceModel, company, termId, isProUser, isTrialUser, timeout, listener);
    }

    public void getP2PShareExtensionSupportProduct(TDDataSDKLisenter.listener listener) {
        // The result comes only through listener; on the no-manager path the listener is not
        // called.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getP2PShareExtensionSupportProduct(listener);
    }

    public void getP2PCloudSupportProduct(List<Integer> productIds, TDDataSDKLisenter.listener listener) {
        // The same list object is passed on; this layer neither copies it nor checks it for null
        // or empty.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getP2PCloudSupportProduct(productIds, listener);
    }

    /**
     * 普通用户获取验证码（消息盒）
     *
     * @param mMobile          :
     * @param mLocalToken      :
     * @param clientId         :
     * @param timeout          :
     * @param clientType       :
     * @param appKey           :
     * @param secretKey        :
     * @param domain           :
     * @param getIdentifycodey :
     */
    public void getCloudSynIdentifycodeByEmail(String mMobile, String mLocalToken,
                                               int clientId, int timeout, int clientType,
                                               String appKey, String secretKey, String domain,
                                               TDDataSDKLisenter.listener getIdentifycodey) {
        // Calls the manager's getIdentifycodeByEmail; the name here adds CloudSyn, so search for
        // the shorter name when following the call.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getIdentifycodeByEmail(mMobile, mLocalToken, clientId, timeout,
                clientType, appKey, secretKey, domain, getIdentifycodey);
    }

    /**
     * 获取验证码
     *
     * @param mMobile          :
     * @param mLocalToken      :
     * @param clientId         :
     * @param timeout          :
     * @param clientType       :
     * @param appKey           :
     * @param secretKey        :
     * @param domain           :
     * @param lang             :
     * @param getIdentifycodey :
     */
    public void getIdentifycodeByPhone(String mMobile, String mLocalToken,
                                       int clientId, int timeout, int clientType,
                                       String appKey, String secretKey, String domain,
                                       String lang, TDDataSDKLisenter.listener getIdentifycodey) {
        // Takes the same arguments as the email variant, with lang added just before the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getIdentifycodeByPhone(mMobile, mLocalToken, clientId, timeout,
                clientType, appKey, secretKey, domain, lang, getIdentifycodey);
    }

    public void dealGetCaptcha(String mPhoneNumber, String areaCode, String appKey, String appSecret, int eId, int timeout, int language, String token, String domain, String company, String clientVersion, TDDataSDKLisenter.listener getIdentifycodey) {
        // Calls dealGetCaptchaByPhone. Compared with dealGetCaptchaByEmail it also carries domain
        // and company. language is an int here, whereas getIdentifycodeByPhone takes lang as a
        // String.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.dealGetCaptchaByPhone(mPhoneNumber, areaCode, appKey, appSecret,
                eId, timeout, language, token, domain, company, clientVersion, getIdentifycodey);
    }

    public void dealGetCaptchaByEmail(String mPhoneNumber, String areaCode, String appKey, String appSecret, int eId, int timeout, int language, String token, String clientVersion, TDDataSDKLisenter.listener getIdentifycodey) {
        // Calls the manager's dealGetCaptchaByEmail with the same order as dealGetCaptcha, minus
        // domain and company.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.dealGetCaptchaByEmail(mPhoneNumber, areaCode, appKey, appSecret,
                eId, timeout, language, token, clientVersion, getIdentifycodey);
    }

    public void checkIdentityCode(String appKey, String appSecret, String authCode, int timeout, String mPhone, TDDataSDKLisenter.listener listener) {
        // The order here is key, secret, code, timeout, then phone, which differs from the captcha
        // calls above, so callers must keep positions exact.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.checkIdentityCode(appKey, appSecret, authCode, timeout, mPhone, listener);
    }

    public void getSecurityCode(String mMobile, String mLocalToken,
                                String appKey, String secretKey, String clientType,
                                int clientId, int timeout, TDDataSDKLisenter.listener getSecurityCode) {
        // clientType is a String in this method but an int in the code requests above; it is
        // passed on unchanged.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getSecurityCode(mMobile, mLocalToken, appKey, secretKey, clientType, clientId, timeout,
                getSecurityCode);
    }

    /**
     * 用户注册
     *
     * @param mMobile          :
     * @param mPwd             :
     * @param emailCertNumber  :
     * @param maching          :
     * @param mLocalToken      :
     * @param company          :
     * @param lang             :
     * @param localToken       :
     * @param userRegisterlock :
     */
    public void userRegiste(String mMobile, String mPwd,
                            int emailCertNumber, String maching,
                            String mLocalToken, String company, int lang, String localToken,
                            TDDataSDKLisenter.listener userRegisterlock) {
        // Both mLocalToken and localToken are passed on, placed around company and lang. Their
        // names do not tell them apart, so match them by position with the manager's userRegiste.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.userRegiste(mMobile, mPwd, emailCertNumber, maching, mLocalToken, company, lang, localToken,
                userRegisterlock);
    }

    /**
     * 忘记密码
     *
     * @param mMobile     :
     * @param mPwd        :
     * @param condition   :
     * @param mLocalToken :
     * @param userPwd     :
     */
    public void findPassWord(String mMobile, String mPwd, int condition, String mLocalToken,
                             TDDataSDKLisenter.listener userPwd) {
        // Calls the manager's userFindPassword. The three-argument overload below fills condition
        // with the identify soft type.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.userFindPassword(mMobile, mPwd, condition, mLocalToken, userPwd);
    }

    /**
     * Older form of findPassWord: sends the soft type and app version this app identifies with.
     */
    public void findPassWord(String mMobile, String mPwd, TDDataSDKLisenter.listener userPwd) {
        // AppMacro's identify soft type fills the int condition slot, and the version name from
        // AppUtils fills the mLocalToken slot. The call then goes through the full form above,
        // including its manager check.
        findPassWord(mMobile, mPwd, AppMacro.getIdentifySoftType(), AppUtils.getAppVersionName(), userPwd);
    }

    /**
     * 采用验证码登录
     *
     * @param mobile
     * @param loginListener
     */
    public void loginWithCaptcha(String mobile, MigrateUser userMigrate, String captcha, int loginType, String account, String pwd,
                                 String appKey, String appSecret, String company, String token, String lang,
                                 int gmt, String termId, String deviceModel, String clientType, boolean isProUser, boolean isTrialUser, TDDataSDKLisenter.loginListener loginListener) {

        // clientType is a String here, and termId comes before deviceModel. In userLogin the order
        // is deviceModel, company, termId, so keep positions exact when moving code between the
        // two.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.loginWithCaptcha(mobile, userMigrate, captcha, loginType, account, pwd, appKey, appSecret, company, token, lang, gmt, termId, deviceModel, clientType, isProUser, isTrialUser, loginListener);
    }

    /**
     * 获取设备所在服务器ip以及端口
     *
     * @param info :
     */
    public void getDirectoryServerInfo(DirectoryServerCfg info) {

        // The caller's DirectoryServerCfg is passed on as it is, and the method returns nothing of
        // its own.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDirectoryServerInfo(info);
    }

    public int addLoacalP2PDevcie(Host host) {
        // Calls addLocalP2pDevice. -1 is this class's no-manager value; any other result comes
        // straight from the manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addLocalP2pDevice(host);
    }

    /**
     * 通过id添加设备
     *
     * @param host               :
     * @param hostListenerResult :
     */
    public void addHostById(Host host, TDDataSDKLisenter.ListenerEx hostListenerResult) {
        // The result arrives through the ListenerEx callback; with no manager, no callback is
        // made.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.addHostById(host, hostListenerResult);
    }

    public void addHostById(Host host, String areaCode, TDDataSDKLisenter.ListenerEx hostListenerResult) {
        // Same as the two-argument form, but also gives the manager an area code as a String,
        // whereas setAreaCode takes an int.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.addHostById(host, areaCode, hostListenerResult);
    }

    /**
     * 通过id添加设备(阿里云平台)
     *
     * @param host               :
     * @param hostListenerResult :
     */
    public void addAliWifiHostById(Host host, TDDataSDKLisenter.ListenerEx hostListenerResult) {
        // A separate add path for the Ali-prefixed platform, sent to the manager's
        // addAliWifiHostById.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.addAliWifiHostById(host, hostListenerResult);
    }

    public void bindHostDeviceByPK(Host host, TDDataSDKLisenter.ListenerEx hostListenerResult) {
        // Binds by PK through the manager's bindHostDeviceByPK; the reply comes through
        // ListenerEx.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.bindHostDeviceByPK(host, hostListenerResult);
    }

    public void modifyLocalP2PHost(Host host, TDDataSDKLisenter.listener modifyHostIdLisenter) {
        // Asynchronous edit of a local P2P host. modifyLocalP2pDeviceEx2 further down is the
        // synchronous form that returns an int.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.modifyLocalP2PHost(host, modifyHostIdLisenter);
    }

    public void modifyDDNSHost(Host host, TDDataSDKLisenter.listener modifyHostIdLisenter) {
        // Asynchronous DDNS host edit; modifyLocalDDNSDevice further down returns an int instead.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.modifyDDNSHost(host, modifyHostIdLisenter);
    }

    /**
     * 获取二维码数据
     *
     * @param sign       :
     * @param signBase64 :
     * @param token      :
     * @param extra      :
     * @return 成功返回一个json串，失败返回NULL
     */
    public String getQrCodeEx(String sign, String signBase64, String token, String extra) {
        // null is returned both when the manager is missing and, as the doc says, when generation
        // fails, so a null result does not show which of the two happened.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getQrCodeEx(sign, signBase64, token, extra);
    }

    /***
     * 生成二维码图片
     *
     * @param qrCode
     * @param imgPath
     */
    public int makeQrcodePicture(String qrCode, String imgPath) {
        // Calls sdkMakeQrcodePicture, which writes the image for qrCode to imgPath. -1 is also
        // what the caller gets when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.sdkMakeQrcodePicture(qrCode, imgPath);
    }

    public String getWifiInfo(String qrCode) {
        // The QR text goes to the manager, and its string comes back, or null when there is no
        // manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getWifiInfo(qrCode);
    }

    public int startSearchSmartIPCByDeviceCode(int timeout, String token, String appKey, String appSecret, String applyId, String prodId, TDDataSDKLisenter.listener searchIPC) {
        // applyId is a String here, but stopSearchSmartIPC takes an int applyId, so callers must
        // convert between the two themselves. Returns -1 when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.startSearchSmartIPCByDeviceCode(timeout, token, appKey, appSecret, applyId, prodId, searchIPC);
    }

    public int startSearchOldSmartIPCByDeviceCode(int timeout, String token, String appKey, String appSecret, String applyId, String prodId, TDDataSDKLisenter.listener searchIPC) {
        // Same arguments and fallback as startSearchSmartIPCByDeviceCode, sent to the manager's
        // old-device search.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.startSearchOldSmartIPCByDeviceCode(timeout, token, appKey, appSecret, applyId, prodId, searchIPC);
    }

    public void stopSearchSmartIPC(int applyId) {
        // Stops a search started by one of the two start methods above; the id is an int here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.stopSearchSmartIPC(applyId);
    }

    public Host getHostInfoByQRcode(String qrCode) {
        // Nothing is parsed here: the QR string goes to the manager, and null comes back when
        // there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getHostInfoByQRcode(qrCode);
    }

    public int setWiFiInfo(String hostId, String wifiName, boolean deleteRemoteConfig) {
        // deleteRemoteConfig is passed through as a flag; -1 means the manager is missing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.setWiFiInfo(hostId, wifiName, deleteRemoteConfig);
    }

    public int searchFinishedResponse(SmartIpcInfo ipInfo) {
        // Hands a search result back to the manager; -1 when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.searchFinishedResponse(ipInfo);
    }

    /**
     * 退出登录
     *
     * @param mLocalToken
     * @param proClientId
     * @param callback
     */
    public void logOutUser(String mLocalToken, String proClientId, TDLogoutCallback callback) {
        // With no manager the TDLogoutCallback is not invoked, so code that waits for logout to
        // finish will not hear back in that state.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.logOutUser(mLocalToken, proClientId, callback);
    }

    /**
     * 修改用户名
     *
     * @param newName           :
     * @param currentToken      :
     * @param modifyUserNameLock :
     */
    public long modifyUserName(String newName, String currentToken,
                               TDDataSDKLisenter.listener modifyUserNameLock) {
        // Returns the manager's long, or -1 when there is none; the rename outcome also comes
        // through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.modifyUserName(newName, currentToken, modifyUserNameLock);
    }

    /**
     * 修改密码
     *
     * @param mOldPwd             :
     * @param mNew                :
     * @param mAppKey             :
     * @param mSecretKey          :
     * @param mCompany            :
     * @param mLang               :
     * @param mLocalToken         :
     * @param modifyUserPwdLock   :
     */
    public void modifyUserPwd(String mOldPwd, String mNew, String mAppKey, String mSecretKey,
                              String mCompany, int mLang, String mLocalToken,
                              TDDataSDKLisenter.listener modifyUserPwdLock) {
        // The old and new password come first, then key, secret, company, an int language and the
        // token, all in the manager's order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.modifyUserPwd(mOldPwd, mNew, mAppKey, mSecretKey, mCompany, mLang, mLocalToken,
                modifyUserPwdLock);
    }


    /**
     * 新增ddns
     *
     * @param host
     * @param listener
     */
    public long addDDNSHost(Host host, TDDataSDKLisenter.listener listener) {
        // Returns the manager's long, or -1 when there is none; the listener reports the outcome.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addDDNSHost(host, listener);
    }

    /**
     * 不包含 type
     *
     * @param mManageHosts        :
     * @param alarmTypeId         :
     * @param mChannelList        :
     * @param startIndex          :
     * @param mAlarmItemCount     :
     * @param startTime           :
     * @param endTime             :
     * @param queryParam          :
     * @param timeZoneStartStr    :
     * @param timeZoneEndStr      :
     * @param systemdDayLightLong :
     * @param isAutoDownload      :
     * @param getAlarmMessageLock :
     */
    public void getAlarmList(List<Host> mManageHosts, int alarmTypeId, List<Channel> mChannelList,
                             int startIndex, int mAlarmItemCount, String startTime,
                             String endTime, String queryParam, String timeZoneStartStr, String timeZoneEndStr,
                             long systemdDayLightLong, boolean isAutoDownload,
                             TDDataSDKLisenter.listener getAlarmMessageLock) {
        // Only the manager is checked; the lists, paging values and time strings go through
        // without validation.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // Logs every scalar argument at error level under the tag getAlarmListNoAlarmType. The
        // host and channel lists are left out of the message, so the log does not show which
        // devices were queried.
        BCLLog.e("getAlarmListNoAlarmType", " --alarmTypeId : " + alarmTypeId +
                " --startId : " + startIndex + " --pageSize : " + mAlarmItemCount +
                " --startTime : " + startTime + " --endTime : " + endTime +
                " --queryParam : " + queryParam + " --timeZoneStartStr : " + timeZoneStartStr +
                " --timeZoneEndStr : " + timeZoneEndStr + " --systemdDayLightLong : " + systemdDayLightLong +
                " --isAutoDownload : " + isAutoDownload);

        // Calls getAlarmInfoByHostList with the same thirteen arguments in declared order.
        tdDataSDKBaseManager.getAlarmInfoByHostList(mManageHosts, alarmTypeId, mChannelList, startIndex,
                mAlarmItemCount, startTime, endTime, queryParam, timeZoneStartStr, timeZoneEndStr,
                systemdDayLightLong, isAutoDownload, getAlarmMessageLock);
    }

    public long deleteAlarms(String updateAlarmIds, TDDataSDKLisenter.listener deleteAlarmLock) {
        // The alarm ids travel as one String, not a list; the manager decides the expected format.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteAlarms(updateAlarmIds, deleteAlarmLock);
    }

    public Host getHostById(String alarmWebId) {
        // Looks up a Host by the given id. A null result can also mean there is no manager, so
        // callers should treat null as not found.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getHostById(alarmWebId);
    }

    public void checkFileSize() {
        // Runs a size check on the manager and returns nothing; with no manager it does nothing at
        // all.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.checkFileSize();
    }

    public boolean checkRecordSizeCanSave() {
        // false is also the no-manager answer, so callers that use this to decide whether to save
        // will not save when the manager is absent.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return false;
        }

        return tdDataSDKBaseManager.checkRecordSizeCanSave();
    }

    public SystemConfig getSystemConfig() {
        // Reader paired with setSystemConfig below; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getSystemConfig();
    }

    public int setSystemConfig(SystemConfig systemInfo) {
        // Returns the manager's status code, or -1 when there is none.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.setSystemConfig(systemInfo);
    }

    /**
     * 获取运维状态
     */
    public void getMaintenance(String mAppKey, TDDataSDKLisenter.listener getIsMaintenanceListener) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // A null listener stops the request here without logging, so no maintenance query is sent
        // when nothing could receive its answer. This check runs after the manager check.
        if (getIsMaintenanceListener == null) {
            return;
        }

        tdDataSDKBaseManager.getMaintenance(mAppKey, getIsMaintenanceListener);
    }

    public long getLastestVersion(int mAppKey, int timeout, TDDataSDKLisenter.listener getIsMaintenanceListener) {
        // mAppKey is an int in this method and in getDownLoadurl, while most other calls pass the
        // app key as a String.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.getLastestVersion(mAppKey, timeout, getIsMaintenanceListener);
    }

    public long getDownLoadurl(int mAppKey, int timeout, TDDataSDKLisenter.listener listener) {
        // Returns the manager's long, or -1 without one; the URL itself arrives through the
        // listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.getDownLoadurl(mAppKey, timeout, listener);
    }

    /**
     * 添加意见反馈
     *
     * @param desc              :
     * @param phone             :
     * @param appversion        :
     * @param deiviceType       :
     * @param deviceToken       :
     * @param language          :
     * @param clientType        :
     * @param timeout           :
     * @param addfeedbackHander :
     */
    public long addFeedback(String desc, String phone, String appversion,
                            String deiviceType, String deviceToken, String language,
                            String clientType, int timeout, TDDataSDKLisenter.listener addfeedbackHander) {
        // This overload returns the manager's long result; the thirteen-argument form below
        // returns nothing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addFeedback(desc, phone, appversion, deiviceType, deviceToken,
                language, clientType, timeout, addfeedbackHander);
    }

    public void addFeedback(String desc, String name, String phone, String pushId, String extra,
                            String deviceToken, String appSecret, String language, String token,
                            int eId, int platform, String appVersion,
                            TDDataSDKLisenter.listener listener) {
        // The thirteen-argument form carries name, push id, extra and account data. It returns
        // nothing and makes no callback when the manager is missing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.addFeedback(desc, name, phone, pushId, extra, deviceToken, appSecret, language, token,
                eId, platform, appVersion, listener);
    }

    /**
     * 增加收藏组
     *
     * @param mLocalToken      :
     * @param mCompany         :
     * @param favoriteGroup    :
     * @param addGroupListLock :
     */
    public void addGroup(String mLocalToken, String mCompany, GroupInfo favoriteGroup,
                         TDDataSDKLisenter.listener addGroupListLock) {
        // GroupInfo is the opensdk type, not the tddatasdk FavouriteGroup used by the local
        // favourite methods further down.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.addGroup(mLocalToken, mCompany, favoriteGroup, addGroupListLock);
    }

    /**
     * 删除组
     *
     * @param mLocalToken         :
     * @param mCompany            :
     * @param groupId             :
     * @param deleteGroupListLock :
     */
    public void deleteGroup(String mLocalToken, String mCompany, String groupId,
                            TDDataSDKLisenter.listener deleteGroupListLock) {
        // Remote delete by a String group id. deleteFavoriteGroup further down is the local form,
        // which returns an int.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.deleteGroup(mLocalToken, mCompany, groupId, deleteGroupListLock);
    }

    /**
     * 根据分组id，从本地取得分组下的所有通道
     *
     * @param mGroupId
     * @return
     */
    public ArrayList<GroupChannel> getGroupChannelListFromDB(String mGroupId) {
        // Reads from the local store; a null result can also mean there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getGroupChannelListFromDB(mGroupId);
    }

    /**
     * 修改分组
     *
     * @param mLocalToken         :
     * @param mCompany            :
     * @param group               :
     * @param modifyGroupListLock :
     */
    public void updateGroup(String mLocalToken, String mCompany, GroupInfo group,
                            TDDataSDKLisenter.listener modifyGroupListLock) {
        // Remote update of a GroupInfo; local edits go through modifyFavoriteGroup instead.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updateGroup(mLocalToken, mCompany, group, modifyGroupListLock);
    }

    /**
     * 获取分组列表
     *
     * @param mToken                   :
     * @param mCompany                 :
     * @param groupId                  :
     * @param needChannels             :
     * @param getFavoriteGroupListLock :
     */
    public void getGroupList(String mToken, String mCompany, int groupId, boolean needChannels,
                             TDDataSDKLisenter.GetFavoriteGroupListListener getFavoriteGroupListLock) {
        // Calls getFavouriteGroupList. groupId is an int here but a String in deleteGroup;
        // needChannels is passed on as the manager's flag.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getFavouriteGroupList(mToken, mCompany, groupId, needChannels,
                getFavoriteGroupListLock);
    }

    public void removeAllFavouriteGroupInDB() {
        // Clears the locally stored favourite groups through the manager; nothing is reported
        // back.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.removeAllFavouriteGroupInDB();
    }

    /**
     * 获取分组列表
     *
     * @param favoriteType :
     * @return
     */
    public List<GroupInfo> getFavouriteGroupListFromDB(int favoriteType) {
        // favoriteType chooses which local groups are returned; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getFavouriteGroupListFromDB(favoriteType);
    }

    /**
     * 删除分组内通道
     *
     * @param mChannelForDeletes:
     */
    public void deleteFavouriteGroupChannels(List<GroupChannelForDelete> mChannelForDeletes,
                                             TDDataSDKLisenter.ListenerEx deleteChannelFromFavoriteGroupListener) {
        // The whole GroupChannelForDelete list is passed as one batch, and the reply comes through
        // ListenerEx.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.deleteFavouriteGroupChannels(mChannelForDeletes, deleteChannelFromFavoriteGroupListener);
    }

    /**
     * 上传文件
     *
     * @param filePath    :
     * @param mToken:
     */
    public void uploadFileWithFilePath(String filePath, String mToken,
                                       TDDataSDKLisenter.listener listener) {
        // The file path and token go to the manager unchanged; the result comes only through the
        // listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.uploadFileWithFilePath(filePath, mToken, listener);
    }

    public String deviceFindPwd(String data) {
        // Returns the manager's string for data, or null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.deviceFindPwd(data);
    }

    /**
     * aes解密
     */
    public String aesDecrypt(String data) {
        // Calls getAesDecrypt; the matching encrypt calls are getAesEncrypt and
        // getAesEncryptByType further down.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAesDecrypt(data);
    }

    /**
     * 设置log的cmd属性和log等级
     *
     * @param cmd   :
     * @param levle :
     */
    public int setLogConfig(int cmd, int levle) {
        // Skips the manager and its null check and calls the TDDataBusinessController singleton
        // directly, so log settings can be changed whatever state the manager is in.
        return TDDataBusinessController.getInstance().setLogConfig(cmd, levle);
    }

    /**
     * 获取本地数据库里所有设备
     *
     * @param order :
     * @return
     */
    public List<Host> getAllHostsBySortType(int order) {
        // order picks the sort and is not checked here; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAllHostsBySortType(order);
    }

    /**
     * 更新本地数据库所有通道Name
     */
    public void syncChannelName(String hostId, List<Channel> list) {
        // Passes the host id and channel list to the manager; the call returns nothing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.syncChannelName(hostId, list);
    }

    public List<Channel> getAllChannels(String hostId) {
        // Returns the channels for one host id, or null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAllChannels(hostId);
    }

    public long shareChannelToUser(String hostId, String primaryKey, List<Channel> removeParameters,
                                   TDSDKListener.TDShareChannelToUserCallBack highType) {
        // The channel list is passed as given. The long result, or -1, comes back directly, and
        // the callback reports the outcome.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.shareChannelToUser(hostId, primaryKey, removeParameters, highType);
    }

    public long getShareChannelsUser(String id, TDSDKListener.TDGetShareChannelsUserCallBack highType) {
        // Returns the long from the manager's getShareChannelsUser, or -1 when the manager is
        // absent.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.getShareChannelsUser(id, highType);
    }

    public long canncelChannel(String avType, TDSDKListener.TDCannelChannelCallBack associateSetting) {
        // Calls the manager's canncelChannel, keeping that spelling.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.canncelChannel(avType, associateSetting);
    }

    public int setVideoDecryptWithType(int type, String app_key, String app_secret) {
        // Sets the decryption value for a type and key pair; -1 when there is no manager.
        // getVideoDecryptWithType below reads it back by type and app key.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.setVideoDecryptWithType(type, app_key, app_secret);
    }

    public String getVideoDecryptWithType(int type, String app_key) {
        // Read side of setVideoDecryptWithType; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getVideoDecryptWithType(type, app_key);
    }

    public int updateChannelWithDeviceId(String avType, int id, int value) {
        // The manager method reached here is updateChannelIndex, with avType, id and value passed
        // in that order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.updateChannelIndex(avType, id, value);
    }

    public int updateChannelThumbnail(String avType, int id, String value) {
        // Counterpart of updateChannelWithDeviceId that takes a String value and calls
        // updateChannelThumbnail.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.updateChannelThumbnail(avType, id, value);
    }

    public int addRecordFile(String filePath, String fileName, Client_DVR_TIME startTime, Client_DVR_TIME endTime,
                             int recordType, String recordId, int channelNo, String fileSize) {
        // Start and end times are Client_DVR_TIME objects and fileSize is a String; all eight
        // values are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addRecordFile(filePath, fileName, startTime, endTime, recordType, recordId, channelNo, fileSize);
    }

    // 获取小图
    public int getThumbImgFromSdv(String fileKey, String fileType) {
        // Returns the int from getThumbImgFromSdv, or -1 when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.getThumbImgFromSdv(fileKey, fileType);
    }

    public long addChannels(String id, Channel[] associateSetting) {
        // Takes a Channel array, not a list; returns the long result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addChannels(id, associateSetting);
    }

    public void updateChannelNameByLotid(String caption, String phone, List<Channel> op) {
        // Channel name update from a list; returns nothing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updateChannelNameByLotid(caption, phone, op);
    }

    /**
     * 获取报警消息详情
     *
     * @param id                      :
     * @param getAlarmDetailLock      :
     */
    public long getAlarmInfoByAlarmId(String id, TDDataSDKLisenter.listener getAlarmDetailLock) {
        // Fetches the detail for one alarm: a long result comes back directly, and the listener
        // gives the reply.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.getAlarmInfoByAlarmId(id, getAlarmDetailLock);
    }

    /**
     * 获取阿里云报警详情
     *
     * @param deviceId   :
     * @param id         :
     * @param listener   :
     */
    public void getAliAlarmInfoByAlarmId(String deviceId, List<String> id, TDDataSDKLisenter.ListenerEx listener) {
        // Takes one device id and a list of ids, passed on to getAliAlarmInfoByAlarmId.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAliAlarmInfoByAlarmId(deviceId, id, listener);
    }

    /**
     * 获取指定时间段的阿里云事件列表
     *
     * @param deviceId   :
     * @param from       :
     * @param to         :
     * @param listener   :
     */
    public void getAliEventInfoListByTime(String deviceId, long from, long to, TDDataSDKLisenter.ListenerEx listener) {
        // from and to are longs passed on unchanged; the manager decides their unit.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAliEventInfoListByTime(deviceId, from, to, listener);
    }

    /**
     * 报警标志已读
     *
     * @param params     :
     * @param listener   :
     */
    public long signAlarmsAsReaded(String params, TDDataSDKLisenter.signReadListener listener) {
        // params is one String, and the reply comes through signReadListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.signAlarmsAsReaded(params, listener);
    }

    public int updateHostInfo(Host cfg) {
        // Returns the manager's code for saving cfg, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.updateHostInfo(cfg);
    }

    public void deleteHost(String hostId, String mLocalId, TDDataSDKLisenter.listener deleteHostLock) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // A null listener leaves nowhere to report to, so this case only logs and returns.
        if (deleteHostLock == null) {
            BCLLog.e("listener == null");
            return;
        }

        // Only mLocalId is validated; null or empty is reported through onFailed with
        // TD_HTTPS_PARAM_ERROR. For example, deleteHost("a", "", l) calls l.onFailed with that
        // code and never reaches the manager. hostId goes on unchecked.
        if (mLocalId == null || "".equals(mLocalId)) {
            BCLLog.e("deviceId == null");
            deleteHostLock.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }

        tdDataSDKBaseManager.deleteHost(hostId, mLocalId, deleteHostLock);
    }

    public void deleteProHost(Host host, String mClientId, String hostId, TDDataSDKLisenter.listener deleteHostLock) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // A null listener returns silently, as in deleteHost.
        if (deleteHostLock == null) {
            BCLLog.e("listener == null");
            return;
        }

        // Here the id checked is hostId: null or empty fails with TD_HTTPS_PARAM_ERROR, while host
        // and mClientId go on unchecked.
        if (hostId == null || "".equals(hostId)) {
            BCLLog.e("deviceId == null");
            deleteHostLock.onFailed(TDConstants.TDMessageCode.TD_HTTPS_PARAM_ERROR.getValue());
            return;
        }

        tdDataSDKBaseManager.deleteProHost(host, mClientId, hostId, deleteHostLock);
    }

    public void modifyChannelName(String nativeId, String name) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // Only null is rejected; an empty string for either value still reaches the manager.
        // multiModifyChannelCaption below also rejects empty strings.
        if (nativeId == null || name == null) {
            BCLLog.e("channelId == null || caption == null");
            return;
        }

        tdDataSDKBaseManager.modifyChannelName(nativeId, name);
    }

    public void multiModifyChannelCaption(String channelId, Channel[] caption) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // TextUtils.isEmpty rejects both null and "" for channelId. The caption array is checked
        // for null only, so an empty array is passed on.
        if (TextUtils.isEmpty(channelId) || caption == null) {
            BCLLog.e("TextUtils.isEmpty(parentId) || channels == null");
            return;
        }

        tdDataSDKBaseManager.multiModifyChannelCaption(channelId, caption);
    }

    /**
     * 同步并认领设备
     *
     * @param updateUserHandler :
     */
    public void synchronizedAndBindDevice(String op, String errmsg,
                                          boolean generalDevices, boolean bindAliDevice,
                                          TDDataSDKLisenter.listener updateUserHandler) {
        // The two flags are passed to the manager with the two strings, in declared order; the
        // outcome comes through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.synchronizedAndBindDevice(op, errmsg, generalDevices, bindAliDevice, updateUserHandler);
    }

    public void getALIDeviceList(TDDataSDKLisenter.AliDeviceListListener listener) {
        // The list arrives through AliDeviceListListener; nothing is reported when there is no
        // manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getALIDeviceList(listener);
    }

    public ArrayList<RecodeFile> getAllRecordFiles() {
        // Returns the local record file list, or null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAllRecordFiles();
    }

    public int deleteRecordFile(int filePath) {
        // This delete takes an int; deleteRecordFileByPath below takes a String path.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteRecordFile(filePath);
    }

    public ArrayList<RecodeFile> getSeniorSearch(String startTime, String endTime, String[] updateRegister) {
        // The two time strings and the String array go to getSeniorSearch; null when there is no
        // manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getSeniorSearch(startTime, endTime, updateRegister);
    }

    public int deleteRecordFileByPath(String mPath) {
        // Delete by path; -1 when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteRecordFileByPath(mPath);
    }

    public long getShareChannelList(String flag, TDDataSDKLisenter.listener op) {
        // flag goes to getShareChannelList unchanged; returns the long result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.getShareChannelList(flag, op);
    }

    public int modifyLocalP2pDeviceEx2(Host host) {
        // Synchronous counterpart of modifyLocalP2PHost, returning the manager's int, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.modifyLocalP2pDeviceEx2(host);
    }

    public int modifyLocalDDNSDevice(Host host) {
        // Synchronous counterpart of modifyDDNSHost, returning the manager's int, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.modifyLocalDDNSDevice(host);
    }

    public int changeAreaIp(int key, String ip) {
        // key and ip are passed as a pair; -1 when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.changeAreaIp(key, ip);
    }

    public void refershCacheHost(Host dataSource, boolean update) {
        // update is passed on as it is, and nothing is returned.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.refershCacheHost(dataSource, update);
    }

    public List<Host> getAllCachHost() {
        // Returns the cached host list from the manager, or null. getHosts and
        // getAllHostsBySortType are separate calls.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAllCachHost();
    }

    public long getUserInfoByContact(int accountType, String account, TDSDKListener.TDGetUserInfoByContactCallBack back) {
        // accountType and account are passed as a pair; returns the long result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.getUserInfoByContact(accountType, account, back);
    }

    /**
     * 加密
     *
     * @param result :
     * @return
     */
    public String encryPt(String result) {
        // The manager is only checked here; the encryption itself is done by the TDEasySDKManager
        // singleton.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return TDEasySDKManager.getInstance().encrypt(result);
    }

    /**
     * 解密
     *
     * @param result :
     * @return
     */
    public String decryPt(String result) {
        // Mirror of encryPt: the manager is checked, then TDEasySDKManager decrypts.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return TDEasySDKManager.getInstance().decrypt(result);
    }

    public void shareDeviceWithIotId(String iotId, String userId, List<String> list, String code,
                                     TDSDKListener.TDALIShareChannelToUserCallBack back) {
        // Passes the iot id, user id, list and code; the reply comes through the share callback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.shareDeviceWithIotId(iotId, userId, list, code, back);
    }

    public void getListBindingWithIotId(String iotId, TDSDKListener.TDGetShareChannelsUserCallBack highType) {
        // Reuses the callback type of getShareChannelsUser for the binding list.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getListBindingWithIotId(iotId, highType);
    }

    public void unBindByManagerWithUserId(String id, List<String> op, TDSDKListener.TDShareChannelToUserCallBack op1) {
        // Passes the id and the op list; the reply comes through TDShareChannelToUserCallBack.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unBindByManagerWithUserId(id, op, op1);
    }

    public void getSpeechUrlUrl(int messageId, String id, String max, int type,
                                String emailAuthCode, TDDataSDKLisenter.listener listener) {
        // Calls getSpeechUrlUrl with its name as written; the reply comes through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getSpeechUrlUrl(messageId, id, max, type, emailAuthCode, listener);
    }

    /**
     * 获取加密后的MD5
     *
     * @param passWord :
     * @return
     */
    public String md5ToBase64Code(String passWord) {
        // Returns the manager's encoded digest of passWord, or null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.md5ToBase64Code(passWord);
    }

    public List<Host> getHosts() {
        // getHosts is distinct from getAllCachHost and getAllHostsBySortType; null when there is
        // no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getHosts();
    }

    public void kickoff(Host host, TDDataSDKLisenter.ListenerEx listenerEx) {
        // Sends kickoff for the given host; ListenerEx reports the outcome.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.kickoff(host, listenerEx);
    }

    public Host getHostByChannelId(String hostId) {
        // The given id goes to getHostByChannelId; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getHostByChannelId(hostId);
    }

    public void modifyHostCaptionex(String hostId, String caption, TDDataSDKLisenter.listener listener) {
        // Caption change for one host; the reply comes through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.modifyHostCaptionex(hostId, caption, listener);
    }

    public List<FavouriteGroup> getFavoriteGroupByGroupTagEx(String groupTag) {
        // Returns the local favourite groups that match groupTag, or null when there is no
        // manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getFavoriteGroupByGroupTagEx(groupTag);
    }

    public int deleteFavoriteGroup(String groupId) {
        // Local delete by id that returns the manager's int, unlike the remote deleteGroup.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteFavoriteGroup(groupId);
    }

    public int addFavoriteGroupChannel(String groupId, String channelId) {
        // Takes groupId first. The Ex form below adds hostId and puts groupId last, so argument
        // order differs between the two.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addFavoriteGroupChannel(groupId, channelId);
    }

    public int addFavoriteGroupChannelEx(String hostId, String channelId, String groupId) {
        // The order is host, channel, then group, unlike addFavoriteGroupChannel, which starts
        // with the group.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addFavoriteGroupChannelEx(hostId, channelId, groupId);
    }

    public int deleteFavoriteGroupChannel(String groupId, String channelId) {
        // Removes one channel from one local group; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteFavoriteGroupChannel(groupId, channelId);
    }

    public int addFavoriteGroup(String name, String index) {
        // Both name and index are Strings here; addFavouriteGroupWithIDAndIndex takes index as an
        // int.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addFavoriteGroup(name, index);
    }

    public int addFavoriteGroupEx(String groupId, int type, String hostId) {
        // type sits between groupId and hostId; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addFavoriteGroupEx(groupId, type, hostId);
    }

    public int modifyFavoriteGroup(String fileName, String groupId) {
        // The argument order is fileName, then groupId.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.modifyFavoriteGroup(fileName, groupId);
    }

    public int addFavouriteGroupWithNameAndTag(String parentId, String groupId, String groupTag) {
        // The manager is checked, but the work is done by the TDDataBusinessController singleton,
        // so which manager is current does not change where this call lands.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return TDDataBusinessController.getInstance().addFavouriteGroupWithNameAndTag(parentId, groupId, groupTag);
    }

    public List<FavouriteGroup> getAllFavoriteGroup() {
        // Returns every local favourite group, or null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAllFavoriteGroup();
    }

    public List<FavouriteGroup> getAllFavoriteGroupEx() {
        // A separate Ex call from getAllFavoriteGroup with the same null fallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAllFavoriteGroupEx();
    }

    public List<FavouriteGroup> getFavoriteListGroupByGroupId(String groupId) {
        // Returns a list for groupId, while getFavoriteGroupByGroupId below returns a single
        // group.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getFavoriteListGroupByGroupId(groupId);
    }

    public FavouriteGroup getFavoriteGroupByGroupId(String groupId) {
        // Returns a single group or null; null can also mean there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getFavoriteGroupByGroupId(groupId);
    }

    public int addFavouriteGroupWithIDAndIndex(String groupId, String groupTag, int index, String parentId) {
        // The order is group id, tag, int index, then parent id.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addFavouriteGroupWithIDAndIndex(groupId, groupTag, index, parentId);
    }

    public FavouriteGroup getFavoriteGroupByGroupIdEx(String groupId) {
        // Ex form of getFavoriteGroupByGroupId with the same null fallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getFavoriteGroupByGroupIdEx(groupId);
    }

    public void ptQueryDevTree(String groupId, TDDataSDKLisenter.PtGetItemByIdExListener listener) {
        // The pt calls from here on all use PtGetItemByIdExListener for their replies.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.ptQueryDevTree(groupId, listener);
    }

    public void ptQueryObjByParentId(String mGroup, String mRootId, String itemId, long op, String op1,
                                     TDDataSDKLisenter.PtGetItemByIdExListener listener) {
        // op and op1, a long and a String, are passed on by position after the three ids.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.ptQueryObjByParentId(mGroup, mRootId, itemId, op, op1, listener);
    }

    public void ptGetItemByIdEx(String mToken, String mItemId, TDDataSDKLisenter.PtGetItemByIdExListener listener) {
        // The token and item id are passed on; the reply comes through the shared pt listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.ptGetItemByIdEx(mToken, mItemId, listener);
    }

    public void ptGetObjsByAreaId(String token, String item, TDDataSDKLisenter.PtGetItemByIdExListener listener) {
        // Passes the token and area item to ptGetObjsByAreaId.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.ptGetObjsByAreaId(token, item, listener);
    }

    public void ptQueryAreaChannelNum(String token, TDDataSDKLisenter.PtGetItemByIdExListener listener) {
        // Takes only the token; the counts come back through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.ptQueryAreaChannelNum(token, listener);
    }

    public int addFavoriteGroupExWithTag(String superProductId, String produce, String productSubCategory) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        // The manager is checked, but the group is added through BusinessJNIAPI.GetInstance()
        // directly, and that int result is returned.
        return BusinessJNIAPI.GetInstance().buss_add_favorite_group_ex_with_tag(superProductId, produce, productSubCategory);
    }

    public void getRecTemplate(String time, String userId, String produce, String token, int eventType, TDDataSDKLisenter.GetRecTemplateListener op) {
        // eventType is the only int; replies come through GetRecTemplateListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getRecTemplate(time, userId, produce, token, eventType, op);
    }

    public void getRecTemplateEx(String livePlayStrem, String userId, String customData, String mobile, int ecodeType, String customerName, int customerCode, TDDataSDKLisenter.GetRecTemplateListener op) {
        // Ex form with a different argument set and the same listener type.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getRecTemplateEx(livePlayStrem, userId, customData, mobile, ecodeType, customerName, customerCode, op);
    }

    /**
     * 阿里云报警标志已读
     *
     * @param deviceId   :
     * @param listener   :
     */
    public void signAliAlarmsAsReaded(String deviceId, TDDataSDKLisenter.AliClientListener listener) {
        // Uses AliClientListener; there is no reply when the manager is missing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.signAliAlarmsAsReaded(deviceId, listener);
    }

    /**
     * 获取Pro平台图片
     *
     * @param deviceId             :
     * @param fileType             :
     * @param token                :
     * @param sign                 :
     * @param callBack             :
     */
    public void getP2PProPicUrl(String deviceId, String fileType,
                                String token, String sign,
                                TDSDKListener.TDDownloadCallBack callBack) {
        // The reply comes through TDDownloadCallBack; the four strings are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getP2PProPicUrl(deviceId, fileType, token, sign, callBack);
    }

    /**
     * 下载阿里图片文件
     *
     * @param savePath :
     * @param deviceId :
     * @param filePath :
     * @param updateTime              :
     * @param listener :
     */
    public void downloadAlarmPicWithIotId(int savePath, String deviceId, String filePath,
                                          int updateTime, TDDataSDKLisenter.listener listener) {
        // savePath and updateTime are ints and are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.downloadAlarmPicWithIotId(savePath, deviceId, filePath, updateTime, listener);
    }

    /**
     * 网络判断
     *
     * @param listener
     */
    public void isNetWorkOnLineAsync(TDDataSDKLisenter.NetWorkAvailableListener listener) {
        // There is no early return here. With no manager an empty string takes the place of the
        // web server URL, and TDDataSDKOtherManager still gets the request together with the
        // listener.
        TDDataSDKOtherManager.getInstance().isNetWorkOnLineAsync(tdDataSDKBaseManager != null ? tdDataSDKBaseManager.getWebServerUrl() : "", listener);
    }

    public boolean isNetWorkOnLine() {
        // Uses the same empty-URL fallback. This method has no default-false path, so its result
        // always comes from TDDataSDKOtherManager.
        return TDDataSDKOtherManager.getInstance().isNetWorkOnLine(tdDataSDKBaseManager != null ? tdDataSDKBaseManager.getWebServerUrl() : "");
    }

    public void findCloudPlayBackList(String id, int channelId, int stream, int paramType, int pagecount, TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // Calls findCloudBackFileList; pagecount is the last value before the callback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.findCloudBackFileList(id, channelId, stream, paramType, pagecount, callback);
    }

    public void findProCloudFileListByid(String id, int channelId, int stream, long startTime, long endTime,
                                         TimeZone timeZone, int recordType, TDSDKListener.TDFindPlaybackFileListCallback callback) {
        // Calls findProCloudBackFileList; startTime and endTime are longs, and timeZone is a
        // java.util.TimeZone.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.findProCloudBackFileList(id, channelId, stream, startTime, endTime, timeZone, recordType, callback);
    }

    public void getRecordDaysWithChannelNo(String id, int channelIndex, int recordType,
                                           TDSDKListener.TDGetRecordDaysCallBack callback) {
        // Record days for one channel; the reply comes through TDGetRecordDaysCallBack.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getRecordDaysWithChannelNo(id, channelIndex, recordType, callback);
    }

    public void getProRecordDaysWithChannelNo(String id, int channelIndex, int recordType, int year, int month, int tZ,
                                              TDSDKListener.TDGetRecordDaysCallBack callback) {
        // The Pro form adds year, month and an int tZ between recordType and the callback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getProRecordDaysWithChannelNo(id, channelIndex, recordType, year, month, tZ, callback);
    }

    public void getVodFileNameByiotId(String iotId, String fileName, TDSDKListener.TDGetVodFileNameCallBack callBack) {
        // Passes the iot id and file name; the result comes through TDGetVodFileNameCallBack.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getVodFileNameByiotId(iotId, fileName, callBack);
    }

    public void updateAliChannelNickNameWithIotId(String iotId) {
        // Takes only the iot id and returns nothing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updateAliChannelNickNameWithIotId(iotId);
    }

    public void downloadVideoWithIotId(String vodUrl, String filePath, TDDataSDKLisenter.DownloadVideoListener listener) {
        // vodUrl and filePath are passed on; the outcome comes through DownloadVideoListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.downloadVideoWithIotId(vodUrl, filePath, listener);
    }

    public void bindSubDeviceByPK(String hostId, String deviceId, TDDataSDKLisenter.ListenerEx listener) {
        // Passes the host id and device id; ListenerEx reports the outcome.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.bindSubDeviceByPK(hostId, deviceId, listener);
    }

    public ArrayList<DownloadRecordInfo> getDownRecordById(String recordId, int state) {
        // state narrows the records for recordId; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getDownRecordById(recordId, state);
    }

    public int updateDownRecordCfg(DownloadRecordInfo downLoadInfo) {
        // Saves one DownloadRecordInfo; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.updateDownRecordCfg(downLoadInfo);
    }

    public int deleteDownRecordById(String id) {
        // Deletes by String id; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteDownRecordById(id);
    }

    public int clearDownRecordCfg(String userId, int type) {
        // Clears records for userId and type; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.clearDownRecordCfg(userId, type);
    }

    /**
     * 获取单个分享权限
     *
     * @param userID :
     * @return
     */
    public String getShareAuthSingle(String userID) {
        // Returns one share auth as a String, or null.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getShareAuthSingle(userID);
    }

    /**
     * 删除一个用户的分享权限
     *
     * @param authId :
     * @return
     */
    public int deleteShareAuth(String authId) {
        // Synchronous delete by auth id. The three-argument deleteShareAuth further down is
        // asynchronous and replies through a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteShareAuth(authId);
    }

    /**
     * 设置分享权限
     *
     * @param shareAuth :
     * @return
     */
    public int setShareAuth(String shareAuth) {
        // Calls the manager's setShateAuth, keeping that spelling.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.setShateAuth(shareAuth);
    }


    /**
     * 绑定阿里云推送账号
     */
    public void bindAliPushUser() {
        // Takes no arguments and returns nothing; no log beyond the guard is written here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.bindAliPushUser();
    }

    /**
     * 解绑阿里云推送账号
     */
    public void unbindAliPushUser() {
        // Counterpart of bindAliPushUser, with the same shape.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unbindAliPushUser();
    }

    public String getAesEncrypt(String input) {
        // Returns the manager's encrypted string, or null; aesDecrypt above is the reverse call.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAesEncrypt(input);
    }

    // 加密
    public String getAesEncryptByType(String input, int output) {
        // output is an int passed to getAesEncryptByType with the input.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAesEncryptByType(input, output);
    }

    public byte[] getAesCTREncrypt(byte[] input, String output) {
        // Takes bytes and returns bytes, with the String passed as the second argument; null when
        // there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAesCTREncrypt(input, output);
    }

    public void uploadBindAliSuccessDevice(String deviceId, String iotId, String serviceCode, String productKey,
                                           TDDataSDKLisenter.listener listener) {
        // The four ids are passed on in order; the listener reports the upload result.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.uploadBindAliSuccessDevice(deviceId, iotId, serviceCode, productKey, listener);
    }

    public void getOwnerByDn(String op, String op1, String channelId, TDDataSDKLisenter.listener listener) {
        // op, op1 and channelId are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getOwnerByDn(op, op1, channelId, listener);
    }

    public void getDeviceNetCheckAbilityWithIotId(String iotId, TDDataSDKLisenter.GetNetCheckAbility listener) {
        // Takes only the iot id; the result comes through GetNetCheckAbility.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDeviceNetCheckAbilityWithIotId(iotId, listener);
    }

    public void createDeviceCheckNetTask(String productModel, int productId,
                                         TDDataSDKLisenter.CreateNetTaskListener listener) {
        // The product model and int product id are passed on; the task result comes through
        // CreateNetTaskListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.createDeviceCheckNetTask(productModel, productId, listener);
    }

    public void getDeviceCheckResult(String accountType, int accountToken, String deviceId,
                                     TDDataSDKLisenter.GetCheckResultListener listener) {
        // accountToken is an int here and is passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDeviceCheckResult(accountType, accountToken, deviceId, listener);
    }

    public int setStorageType(String channelID, int hostId, int channelName) {
        // One String and two ints are passed on in declared order; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.setStorageType(channelID, hostId, channelName);
    }

    /**
     * 添加远程配置文件
     *
     * @param analysis :
     * @return
     */
    public int addRemoteConfig(RemoteConfigInfo analysis) {
        // Adds one RemoteConfigInfo; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.addRemoteConfig(analysis);
    }

    /**
     * 批量添加远程配置文件
     *
     * @param saveArr :
     * @return
     */
    public int muliAddOrUpdateRemoteConfig(RemoteConfigInfo[] saveArr) {
        // Takes an array for one batch add-or-update call.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.muliAddOrUpdateRemoteConfig(saveArr);
    }

    /**
     * 删除指定设备ID的所有远程配置
     *
     * @param deviceId :
     * @return
     */
    public int deleteRemoteConfigByDevId(String deviceId) {
        // Removes every remote config for one device id through a single manager call.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteRemoteConfigByDevId(deviceId);
    }

    /**
     * 通过deviceid和name删除指定remoteconfig
     *
     * @param desc :
     * @param name :
     * @return
     */
    public int deleteRemoteConfigByName(String desc, String name) {
        // desc and name are passed on together to pick the entry to delete.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.deleteRemoteConfigByName(desc, name);
    }

    /**
     * 更新remoteConfig
     *
     * @param reInfo :
     * @return
     */
    public int updateRemoteConfig(RemoteConfigInfo reInfo) {
        // Updates one RemoteConfigInfo; returns the int result, or -1.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.updateRemoteConfig(reInfo);
    }

    /**
     * 通过设备ID查询所有该设备的远程配置
     *
     * @param deviceId :
     * @return
     */
    public List<RemoteConfigInfo> getRemoteConfigsByDevId(String deviceId) {
        // Returns the list for one device id, or null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getRemoteConfigsByDevId(deviceId);
    }

    /**
     * 通过层次获取所有的测试项数量
     *
     * @param listener:
     */
    public void testOnline(TDDataSDKLisenter.TestOnlineResultListener listener) {
        // The listener is the only argument; there is no reply when the manager is missing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.testOnline(listener);
    }

    /**
     * 批量查询通道
     *
     * @param groupchannels 分组通道list
     * @return List<Channel> 通道list
     */
    public List<Channel> getAllChannelsByGroupChannels(ArrayList<GroupChannel> groupchannels) {
        // The list of group channels goes to the manager; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getAllChannelsByGroupChannels(groupchannels);
    }

    public int unpackageFile(String source, String dest, int offset) {
        // offset is an int passed with the source and destination paths; -1 when there is no
        // manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }

        return tdDataSDKBaseManager.unpackageFile(source, dest, offset);
    }

    /**
     * 注销已登录用户
     *
     * @param listener :
     */
    public void unregister(TDDataSDKLisenter.UnRegisterAliUserListener listener) {
        // Uses UnRegisterAliUserListener; there is no callback without a manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unregister(listener);
    }

    /**
     * 根据用户名密码登录阿里云平台
     *
     * @param listener :
     */
    public void loginAliWithUserNameAndPassWord(String account, String password, String domain, String secret,
                                                TDDataSDKLisenter.listener listener) {
        // The account, password, domain and secret are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.loginAliWithUserNameAndPassWord(account, password, domain, secret, listener);
    }

    /***
     *  注销账号
     * @param body  :
     * @param listener             :
     */
    public void unregisterTDUser(Map<String, String> body, TDDataSDKLisenter.listener listener) {
        // The body map is passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unregisterTDUser(body, listener);
    }

    /***
     *  获取子设备列表
     * @param productKey :
     * @param back           :
     */
    public void getSubDeviceList(String productKey, TDSDKListener.TDGetSubDeviceListCallBack back) {
        // Takes a product key; the list comes through TDGetSubDeviceListCallBack.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getSubDeviceList(productKey, back);
    }

    /***
     * 解绑阿里推送
     *
     * @param deviceId :
     */
    public void unbindPushChannel(String deviceId) {
        // Takes a device id and returns nothing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unbindPushChannel(deviceId);
    }

    /**
     * 调用阿里推送
     *
     * @param userIds    推送接收的userid数组
     * @param to
     * @param data       推送消息内容
     * @param eid
     * @param company
     * @param deviceCode
     * @param listener   :
     */
    public void sendJPushMessage(List<String> userIds, int to, String data, int eid, String company, String deviceCode, TDDataSDKLisenter.listener listener) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // Supplies 0 for the manager's bcl argument; use the eight-argument overload below to send
        // another value.
        tdDataSDKBaseManager.sendJPushMessage(userIds, to, data, eid, company, deviceCode, 0, listener);
    }

    public void sendJPushMessage(List<String> userIds, int to, String data, int eid, String company, String deviceCode, int bcl, TDDataSDKLisenter.listener listener) {
        // The full form, which passes bcl through as given.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.sendJPushMessage(userIds, to, data, eid, company, deviceCode, bcl, listener);
    }

    /***
     *  根据设备编号获取设备
     * @param deviceCode   :
     * @return
     */
    public Host getHostByDN(String deviceCode) {
        // Returns the host for a device code, or null.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getHostByDN(deviceCode);
    }

    /**
     * 获取阿里设备所有者信息
     *
     * @param deviceId :
     * @param userId   :
     * @param listener :
     */
    public void getOwnerInfo(String deviceId, String productKey,
                             String userId, String mToken,
                             TDDataSDKLisenter.GetDeviceOwnerInfoListener listener) {
        // The four strings are passed on in order; the reply comes through
        // GetDeviceOwnerInfoListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getOwnerInfo(deviceId, productKey, userId, mToken, listener);
    }

    /***
     *  请求推送消息列表
     * @param  userId   :
     * @param  listener             :
     */
    public void getPushMessageInfo(String userId, TDDataSDKLisenter.GetPushMessageInfoListener listener) {
        // Takes only the user id; the reply comes through GetPushMessageInfoListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getPushMessageInfo(userId, listener);
    }

    /***
     * 获取推送消息数量
     * @param userId         :
     * @param status         :
     * @param alarmType      :
     * @param timeType       :
     * @param listener                  :
     */
    public void getPushMessageCount(String userId, int status, int alarmType, int timeType,
                                    TDDataSDKLisenter.GetPushMessageCountListener listener) {
        // The three int filters follow userId in order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getPushMessageCount(userId, status, alarmType, timeType, listener);
    }

    /***
     * 请求推送消息列表
     * @param userId :
     * @param status :
     * @param startIndex :
     * @param pageSize :
     * @param listener:
     */
    public void getPushMessageList(String userId, int status, int startIndex,
                                   int pageSize, TDDataSDKLisenter.GetPushMessageListListener listener) {
        // startIndex and pageSize are passed on as given; this layer does no paging arithmetic.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getPushMessageList(userId, status, startIndex, pageSize, listener);
    }

    /***
     * 更新推送消息状态为已读
     * @param userId  :
     * @param status  :
     * @param messageIds  :
     * @param listener:
     */
    public void updatePushMessageStatus(String userId, int status,
                                        String messageIds,
                                        TDDataSDKLisenter.listener listener) {
        // messageIds is one String, and status is passed as an int.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updatePushMessageStatus(userId, status, messageIds, listener);
    }

    /***
     * 解绑阿里子设备
     * @param userId  :
     * @param channelState  :
     * @param caption  :
     * @param status  :
     * @param legalId  :
     * @param listener  :
     */
    public void unbindAliSubDevice(String userId, String channelState, String caption,
                                   String status, String legalId,
                                   TDDataSDKLisenter.ListenerEx listener) {
        // The five strings are passed on by position; ListenerEx reports the outcome.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unbindAliSubDevice(userId, channelState, caption, status, legalId, listener);
    }

    /***
     * 加密
     * @param password  :
     * @param salt     :
     * @return :
     */
    public String encryptToDesAndBase64(String password, String salt) {
        // Passes the password and salt on; null when there is no manager.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.encryptToDesAndBase64(password, salt);
    }

    /***
     * md5算法
     * @param info             :
     * @return                :
     */
    public String toMD5Code(String info) {
        // Returns the manager's digest string, or null.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.toMD5Code(info);
    }

    /***
     * 判断设备是否双目
     * @param device  :
     * @return   :
     */
    public boolean isBinocularDevice(Host device) {
        // false is also the no-manager answer, so a missing manager looks the same as a
        // non-binocular device.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return false;
        }

        return tdDataSDKBaseManager.isBinocularDevice(device);
    }

    /***
     * 获取设备所有者id
     * @param deviceId   :
     * @param productKey :
     * @param listener                :
     */
    public void getOwnerIdsByDeviceId(String deviceId, String productKey,
                                      TDDataSDKLisenter.GetOwnerIdsByDeviceIdListener listener) {
        // The device id and product key go on; the reply comes through
        // GetOwnerIdsByDeviceIdListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getOwnerIdsByDeviceId(deviceId, productKey, listener);
    }

    /***
     * 获取产品状态
     * @param productKey  :
     * @param deviceId    :
     * @param token       :
     * @param listener  :
     */
    public void getDevStatusWithAreaCode(String productKey, String deviceId, String token, TDDataSDKLisenter.listener listener) {
        // The three strings are passed on; the reply comes through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDevStatusWithAreaCode(productKey, deviceId, token, listener);
    }

    /***
     * 获取设备状态
     * @param deviceId  :
     * @param productKey :
     * @param list  :
     * @param listener  :
     */
    public void getDevStatusByPK(String deviceId, String productKey, String list, TDDataSDKLisenter.listener listener) {
        // list is a single String here and is passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDevStatusByPK(deviceId, productKey, list, listener);
    }

    public void deleteDeviceLogin(String deviceId, String updateImIsSuccess, String mClientId, TDDataSDKLisenter.listener listener) {
        // The three strings are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.deleteDeviceLogin(deviceId, updateImIsSuccess, mClientId, listener);
    }

    public void getLoginDeviceList(String deviceIdId, TDDataSDKLisenter.listener listener) {
        // Takes one id; the list comes through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getLoginDeviceList(deviceIdId, listener);
    }

    public void TVScanAuthQrCode(String deviceId, String qrCode, int type, TDDataSDKLisenter.listener listener) {
        // type is an int after the device id and QR code.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.TVScanAuthQrCode(deviceId, qrCode, type, listener);
    }

    public void TVScanAuthLogin(String deviceId, String authDeviceQrCode, int type, int timeStamp, String analyzeinfo, String resolution, TDDataSDKLisenter.listener listener) {
        // timeStamp is an int, passed between type and analyzeinfo.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.TVScanAuthLogin(deviceId, authDeviceQrCode, type, timeStamp, analyzeinfo, resolution, listener);
    }

    public void getOperationLogs(String deviceId, int startIndex, int pageSize,
                                 TDDataSDKLisenter.listener listener) {
        // startIndex and pageSize are passed on without checks.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getOperationLogs(deviceId, startIndex, pageSize, listener);
    }

    public void deleteOperationLogs(String remark, TDDataSDKLisenter.listener listener) {
        // Takes one String and a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.deleteOperationLogs(remark, listener);
    }

    public void addOperationLogs(String rangeDate, int type, String remark,
                                 TDDataSDKLisenter.listener listener) {
        // addOperationLogs and batchAddUserLogs below take the same argument shape but call
        // different manager methods.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.addOperationLogs(rangeDate, type, remark, listener);
    }

    public void batchAddUserLogs(String rangeDate, int type, String remark,
                                 TDDataSDKLisenter.listener listener) {
        // Same arguments as addOperationLogs, sent to batchAddUserLogs.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.batchAddUserLogs(rangeDate, type, remark, listener);
    }

    /**
     * 游客级别升级
     *
     * @param moduleName :
     * @param listener   :
     */
    public void visitorUpgrade(Map<String, Object> moduleName, TDDataSDKLisenter.listener listener) {
        // The map is passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.visitorUpgrade(moduleName, listener);
    }

    /**
     * 注册成员User
     *
     * @param isFromRegisterMember :注册成员信息
     * @param listener             :
     */
    public void registerVisitor(Map<String, Object> isFromRegisterMember, TDDataSDKLisenter.listener listener) {
        // Same shape as visitorUpgrade, sent to registerVisitor.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.registerVisitor(isFromRegisterMember, listener);
    }

    public void registerAliUser(Map<String, String> keys, TDDataSDKLisenter.listener listener) {
        // Takes a String-to-String map instead of the String-to-Object maps of the two methods
        // above.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.registerAliUser(keys, listener);
    }

    public void getCloudStorageStatus(String deviceId, TDDataSDKLisenter.GetCloudStorageStatus listener) {
        // The status comes through GetCloudStorageStatus.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getCloudStorageStatus(deviceId, listener);
    }

    public void setCloudStorageStatus(String deviceId, boolean enable,
                                      TDDataSDKLisenter.SetCloudStorageStatus listener) {
        // enable is a boolean passed on with the device id.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setCloudStorageStatus(deviceId, enable, listener);
    }

    /**
     * 通用阿里云API调用
     *
     * @param apiName  API名称
     * @param version  API版本
     * @param params   请求参数
     * @param callback 请求结果回调
     */
    public void requestAliyunApi(String apiName, String version, Map<String, Object> params, TDDataSDKLisenter.TDNetworkCallback callback) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            // Unlike most guards, this one reports back with onError(-1, "SDK not initialized")
            // when a callback was given.
            if (callback != null) {
                callback.onError(-1, "SDK not initialized");
            }
            return;
        }

        tdDataSDKBaseManager.requestAliyunApi(apiName, version, params, callback);
    }

    public void getP2PProRecordSwitch(int host_id, List<HashMap<String, Object>> mCfg, TDDataSDKLisenter.listener listener) {
        // mCfg, a list of maps, is passed on together with the int host_id.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getP2PProRecordSwitch(host_id, mCfg, listener);
    }

    public void setP2PProRecordSwitch(String hostId, int channels, int old, int host_id, TDDataSDKLisenter.listener listener) {
        // The string id, two ints and another int follow in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setP2PProRecordSwitch(hostId, channels, old, host_id, listener);
    }

    /**
     * 根据文件名获取下载记录
     *
     * @param fileName :
     * @return
     */
    public List<DownloadRecordInfo> getDownRecordByFileName(String fileName) {
        // Returns the records whose file name matches, or null.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getDownRecordByFileName(fileName);
    }

    /**
     * 获取默认的分享参数
     *
     * @param userId
     * @param listener
     */
    public void getDefaultShareAuthWithParam(String userId, TDDataSDKLisenter.BeanListener<AuMShareAuth> listener) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            // From here to getAllAITags, many listener methods call onFailed(-1) when the manager
            // is missing, so the caller hears back. A null listener is skipped rather than called.
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.getDefaultShareAuthWithParam(userId, listener);
    }

    /**
     * 获取自定义分享列表
     *
     * @param userId
     * @param moudule
     * @param listener
     */
    public void getAuthListByModule(String userId, String moudule, TDDataSDKLisenter.listener listener) {
        // Same onFailed(-1) fallback; moudule is passed as written.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.getAuthListByModule(userId, moudule, listener);
    }

    /**
     * 设置默认分享参数
     *
     * @param userName
     * @param moudule
     * @param authId
     * @param mToken
     * @param authName
     * @param channels
     * @param listener
     */
    public void setDefaultShareAuthWithParam(String userName, String moudule, String authId, String mToken, String authName,
                                             String channels, TDDataSDKLisenter.listener listener) {
        // Seven arguments are passed on in order after the fallback check.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.setDefaultShareAuthWithParam(userName, moudule, authId, mToken, authName, channels, listener);
    }

    public void setShareAuthWithParam(String userId, String m, String token, String name, String phoneNum, String authId, String email, String authCode, TDDataSDKLisenter.listener listener) {
        // Eight strings are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.setShareAuthWithParam(userId, m, token, name, phoneNum, authId, email, authCode, listener);
    }

    public void getShareAuthWithChannelNo(String userId, String toUser, String channels, TDDataSDKLisenter.listener listener) {
        // Also uses the onFailed(-1) fallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.getShareAuthWithChannelNo(userId, toUser, channels, listener);
    }

    public void deleteShareAuth(String mobile, String mActId, TDDataSDKLisenter.listener listener) {
        // Asynchronous deleteShareAuth; the one-argument form above returns an int instead.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.deleteShareAuth(mobile, mActId, listener);
    }

    /**
     * 检查是否是阿里设备
     *
     * @param deviceCode
     * @param listener
     */
    public void checkHostIsAliDevice(String deviceCode, TDDataSDKLisenter.listener listener) {
        // deviceCode is passed on; a missing manager is reported as onFailed(-1).
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.checkHostIsAliDevice(deviceCode, listener);
    }

    /**
     * 获取设备强制升级版本
     *
     * @param listener
     */
    public void getDeviceForceUpdateInfo(TDDataSDKLisenter.listener listener) {
        // Takes only a listener, which gets onFailed(-1) when the manager is missing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.getDeviceForceUpdateInfo(listener);
    }

    /**
     * 设置阿里云升级url
     *
     * @param cloudUpgradeServer
     */
    public void setCloudUpgradeServerUrl(String cloudUpgradeServer) {
        // Setter with no fallback callback, because it takes no listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setCloudUpgradeServerUrl(cloudUpgradeServer);
    }

    /**
     * 查询阿里云设备升级信息
     *
     * @param hostId
     * @param mClientId
     * @param mLocalToken
     * @param callBack
     */
    public void queryDeviceCloudUpgradeType(String hostId, String mClientId, String mLocalToken, TDDataSDKLisenter.listener callBack) {
        // The three strings are passed on; callBack gets onFailed(-1) when the manager is missing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (callBack != null) {
                callBack.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.queryDeviceCloudUpgradeType(hostId, mClientId, mLocalToken, callBack);
    }

    /**
     * 获取国家码
     *
     * @param countryCode
     * @param listener
     */
    public void getSystemInfoById(String countryCode, TDDataSDKLisenter.listener listener) {
        // countryCode is passed on; same onFailed(-1) fallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getSystemInfoById(countryCode, listener);
    }

    /**
     * 获取灰度版本
     *
     * @param type
     * @param deviceName
     * @param channelId
     * @param isNeedCheck
     * @param listener
     */
    public void getGrayConfigInfo(int type, String deviceName, String channelId, int isNeedCheck, TDDataSDKLisenter.listener listener) {
        // isNeedCheck is an int passed last before the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getGrayConfigInfo(type, deviceName, channelId, isNeedCheck, listener);
    }

    /**
     * 获取隐私协议
     *
     * @param type
     * @param version
     * @param siteId
     * @param listener
     */
    public void getPrivacyUrl(String type, String version, String siteId, TDDataSDKLisenter.listener listener) {
        // The three strings are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getPrivacyUrl(type, version, siteId, listener);
    }

    /**
     * 设备转移
     *
     * @param updateUserId
     * @param listener
     */
    public void deviceTransfer(Map<String, String> updateUserId, TDDataSDKLisenter.listener listener) {
        // The map is passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.deviceTransfer(updateUserId, listener);
    }

    /**
     * 批量转移
     *
     * @param deviceList
     * @param listener
     */
    public void deviceTransferBatch(String deviceList, TDDataSDKLisenter.listener listener) {
        // deviceList is one String, not a list.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.deviceTransferBatch(deviceList, listener);
    }

    /**
     * 获取验证码
     *
     * @param mobile
     * @param time
     * @param listener
     */
    public void getImageCode(String mobile, String time, TDDataSDKLisenter.listener listener) {
        // The mobile and time strings are passed on.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getImageCode(mobile, time, listener);
    }

    /**
     * 获取图形验证码
     *
     * @param captchaUrl
     * @param listener
     */
    public void getImageCaptchaCode(String captchaUrl, TDDataSDKLisenter.listener listener) {
        // captchaUrl is passed on as given.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getImageCaptchaCode(captchaUrl, listener);
    }

    /**
     * 解绑设备
     *
     * @param unitConfig
     * @param listener
     */
    public void unbindDevice(Map<String, String> unitConfig, TDDataSDKLisenter.listener listener) {
        // The unitConfig map is passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.unbindDevice(unitConfig, listener);
    }

    /**
     * 获取设备别名
     *
     * @param deviceModel
     * @param listener
     */
    public void getSmartCameraInfo(String deviceModel, TDDataSDKLisenter.listener listener) {
        // deviceModel is passed on; same onFailed(-1) fallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getSmartCameraInfo(deviceModel, listener);
    }

    // 获取事件或对讲录音
    public void getSoundInfoList(String mLocalToken, String deviceId, String type, String phoneNumber, String dayStr, TDDataSDKLisenter.listener listener) {
        // Five strings are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getSoundInfoList(mLocalToken, deviceId, type, phoneNumber, dayStr, listener);
    }

    // 获取广告图片
    public void getAdvertisement(TDDataSDKLisenter.listener listener) {
        // Takes only a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getAdvertisement(listener);
    }

    // 验证账号是否可登录
    public void checkCanLogin(String mMobile, String mPwd, String mLocalToken, int mLang, int mGmt, TDDataSDKLisenter.listener listener) {
        // mLang and mGmt are ints after the three strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.checkCanLogin(mMobile, mPwd, mLocalToken, mLang, mGmt, listener);
    }

    // 核验用户信息重置密码
    public void resetPasswordForPhone(String mMobile, String mIdentifycode, String mNewPassword, String mUserId, String mAreaCode, String mVcodeType, TDDataSDKLisenter.listener listener) {
        // Six strings are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.resetPasswordForPhone(mMobile, mIdentifycode, mNewPassword, mUserId, mAreaCode, mVcodeType, listener);
    }

    /**
     * 获取推送时间段状态
     *
     * @param mpushList
     * @param listener
     */
    public void getPushTimeEnable(String mpushList, TDDataSDKLisenter.listener listener) {
        // mpushList is one String.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getPushTimeEnable(mpushList, listener);
    }

    /**
     * 设置推送时间段状态
     *
     * @param mPushList
     * @param mpushConfig
     * @param listener
     */
    public void setPushTimeEnable(String mPushList, String mpushConfig, TDDataSDKLisenter.listener listener) {
        // The two strings are passed on in order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.setPushTimeEnable(mPushList, mpushConfig, listener);
    }

    /**
     * 获取推送时间段列表
     *
     * @param mpushTime
     * @param listener
     */
    public void getPushTimeList(String mpushTime, TDDataSDKLisenter.listener listener) {
        // Takes one String and a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getPushTimeList(mpushTime, listener);
    }

    /**
     * 添加推送时间段
     *
     * @param muserTime
     * @param mStartTime
     * @param mInEnable
     * @param mLocalToken
     * @param clientId
     * @param listener
     */
    public void addPushTime(String muserTime, String mStartTime, String mInEnable, String mLocalToken, String clientId, TDDataSDKLisenter.listener listener) {
        // Five strings are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.addPushTime(muserTime, mStartTime, mInEnable, mLocalToken, clientId, listener);
    }

    /**
     * 修改推送时间段
     *
     * @param mLocalTime
     * @param muserTime
     * @param mStartTime
     * @param mInEnable
     * @param mLocalToken
     * @param mSslurl
     * @param listener
     */
    public void modifyPushTime(String mLocalTime, String muserTime, String mStartTime, String mInEnable, String mLocalToken, String mSslurl, TDDataSDKLisenter.listener listener) {
        // Six strings are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.modifyPushTime(mLocalTime, muserTime, mStartTime, mInEnable, mLocalToken, mSslurl, listener);
    }

    /**
     * 删除推送时间段
     *
     * @param mLocalTime
     * @param muserTime
     * @param listener
     */
    public void deletePushTime(String mLocalTime, String muserTime, TDDataSDKLisenter.listener listener) {
        // The two strings identify the period to remove.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.deletePushTime(mLocalTime, muserTime, listener);
    }

    /**
     * 获取国家配置列表
     *
     * @param listener
     */
    public void getAreaConfigList(TDDataSDKLisenter.listener listener) {
        // Takes only a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getAreaConfigList(listener);
    }

    /**
     * 获取 上传ip 检查ip 以及主备切换
     *
     * @param type
     * @param listener
     * @param stringCallback
     */
    public void getSystemConfig(Map<String, String> type, boolean listener, StringCallback stringCallback) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            // The StringCallback gets onError with a null first argument and -1; this overload is
            // separate from the no-argument getSystemConfig above.
            if (stringCallback != null) {
                stringCallback.onError(null, -1);
            }
            return;
        }

        tdDataSDKBaseManager.getSystemConfig(type, listener, stringCallback);
    }

    /**
     * 获取教学视频接口
     *
     * @param targetId
     * @param langId
     * @param listener
     */
    public void getVideoCourseUrl(int targetId, String langId, TDDataSDKLisenter.listener listener) {
        // targetId is an int, followed by the language string.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getVideoCourseUrl(targetId, langId, listener);
    }

    /**
     * 获取隐私权限url
     *
     * @param siteId
     * @param langId
     * @param listener
     */
    public void getPermissionUrl(int siteId, String langId, TDDataSDKLisenter.listener listener) {
        // siteId is an int here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.getPermissionUrl(siteId, langId, listener);
    }

    /**
     * 设备报警策略配置
     *
     * @param entity
     * @param listener
     */
    public void setAlarmEventConfig(AlarmEventEntity entity, TDDataSDKLisenter.AlarmEventListener listener) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        // setAlarmEventConfig calls the manager's setAlarmMessagePlan.
        tdDataSDKBaseManager.setAlarmMessagePlan(entity, listener);
    }

    /***
     * 获取报警参数
     * @param id             :
     * @param channelId      :
     * @param timeStamp      :
     * @param listener  :
     */
    public void getAlarmEventConfig(String id, int channelId, int timeStamp, TDDataSDKLisenter.AlarmEventListener listener) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        // getAlarmEventConfig calls the manager's getAlarmMessagePlan with the same int channel
        // and time values.
        tdDataSDKBaseManager.getAlarmMessagePlan(id, channelId, timeStamp, listener);
    }

    /***
     * 获取数据库文件数据
     * @param deviceCode      :
     * @param producDdc  :
     * @return      :
     */
    public RemoteConfigInfo getRemoteConfigByDevIdAndName(String deviceCode, String producDdc) {
        // Returns one RemoteConfigInfo, or null.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return null;
        }

        return tdDataSDKBaseManager.getRemoteConfigByDevIdAndName(deviceCode, producDdc);
    }

    /***
     * 批量设置默认分享权限
     * @param owner :
     * @param stringCallback :
     */
    public void batchSetShareAuth(Map<String, String> owner, StringCallback stringCallback) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            // Same onError(null, -1) fallback as getSystemConfig.
            if (stringCallback != null) {
                stringCallback.onError(null, -1);
            }
            return;
        }

        tdDataSDKBaseManager.batchSetShareAuth(owner, stringCallback);
    }

    /***
     * 验证是否重复绑定设备
     * @param bindTag           :
     * @param timeStamp     :
     * @param deviceName        :
     * @param dateTime     :
     * @param listener         :
     */
    public void checkBindInfoAvailable(int bindTag, String timeStamp,
                                       String deviceName, int dateTime, TDDataSDKLisenter.listener listener) {
        // bindTag and dateTime are ints, passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.checkBindInfoAvailable(bindTag, timeStamp, deviceName, dateTime, listener);
    }

    /***
     * 重置绑定信息
     * @param bindTag         :
     * @param timeStamp       :
     * @param deviceName      :
     * @param producVersion   :
     * @param authVersion     :
     * @param listener         :
     */
    public void resetBindInfo(int bindTag, String timeStamp,
                              String deviceName, String producVersion,
                              String authVersion, TDDataSDKLisenter.listener listener) {
        // The int tag is followed by four strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.resetBindInfo(bindTag, timeStamp, deviceName, producVersion, authVersion, listener);
    }

    /***
     * 添加阿里云升级数据
     * @param desc     :
     * @param productId         :
     * @param productName        :
     * @param path      :
     * @param id        :
     * @param productVestion :
     * @param requestKey         :
     * @param channelType :
     * @param listener         :
     */
    public void addDevCloudUpgradeInfo(String desc, String productId,
                                       String productName, String path,
                                       int id, String productVestion,
                                       String requestKey, int channelType, TDDataSDKLisenter.listener listener) {
        // Nine arguments are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.addDevCloudUpgradeInfo(desc, productId, productName,
                path, id, productVestion, requestKey, channelType, listener);
    }

    /***
     * 更新阿里云信息
     * @param hostId      :
     * @param type         :
     * @param listener         :
     */
    public void updateDevCloudUpgradeInfo(String hostId, int type, TDDataSDKLisenter.listener listener) {
        // type is an int after the host id.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }

        tdDataSDKBaseManager.updateDevCloudUpgradeInfo(hostId, type, listener);
    }

    /***
     * 刷新设备
     * @param host      :
     */
    public void refreshHost(Host host) {
        // This guard returns without writing a log.
        if (tdDataSDKBaseManager == null) {
            return;
        }

        tdDataSDKBaseManager.refreshHost(host);
    }

    /***
     * 设备UI显示 - 获取设备默认产品型号
     * @param siteId      :
     * @param msgType     :
     * @param listener    :
     */
    public void getDeviceModelIconInfo(String siteId, int msgType, TDDataSDKLisenter.listener listener) {
        // msgType is passed on as given.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDeviceModelIconInfo(siteId, msgType, listener);
    }

    /**
     * Older form of getDeviceModelIconInfo: asks for the device model of the released (not test) list.
     */
    public void getDeviceModelIconInfo(String siteId, TDDataSDKLisenter.listener listener) {
        // Passes 0 as msgType to the three-argument form above.
        getDeviceModelIconInfo(siteId, 0, listener);
    }

    /***
     * 获取联系客服信息
     * @param type      :
     */
    public void getContactServiceInfo(String type, TDDataSDKLisenter.listener listener) {
        // Takes a String type and a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getContactServiceInfo(type, listener);
    }

    // 获取Pro平台云存储路径
    public void getProCloudFilePathByName(int type, ArrayList<RecordProRealPathBean> list, TDSDKListener.TDProCloudFilePathCallback listener) {
        // The int type and list are passed on.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getProCloudFilePathByName(type, list, listener);
    }

    /**
     * 以通道获取云存储合并
     *
     * @param deviceID
     * @param channelNo
     * @param startTime
     * @param endTime
     * @param paramType
     * @param recordType
     * @param timeZone
     * @param megerCallBack
     */
    public void getMergeRecordList(String deviceID, int channelNo, long startTime,
                                   long endTime, int paramType, int recordType,
                                   TimeZone timeZone, TDSDKListener.TDFindMergeRecordListCallback megerCallBack) {
        // Eight arguments are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getMergeRecordList(deviceID, channelNo, startTime, endTime, paramType, recordType, timeZone, megerCallBack);
    }

    // 获取Pro平台报警录像
    public void getProAlarmCloudFileList(String alarmId, TimeZone timeZone, TDSDKListener.TDFindPlaybackFileListCallback listener) {
        // The alarm id and time zone are passed on.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getProAlarmCloudFileList(alarmId, timeZone, listener);
    }

    /**
     * 获取可查询的报警类型
     */
    public void getAlarmQueryTypes(TDSDKListener.TDGetDeviceAlarmTypeListCallback tdCallback) {
        // Takes only the callback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAlarmQueryTypes(tdCallback);
    }

    /**
     * @param inPath :
     * @param outPath:
     * @param listener               :
     */
    public void ffmpegTransToMp4(String inPath, String outPath, FFmpegAPI.OnExecListener listener) {
        // Passes inPath and outPath with an FFmpegAPI.OnExecListener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.ffmpegTransToMp4(inPath, outPath, listener);
    }

    /***
     * 设备解绑
     * @param deviceId :
     * @param deviceModel       :
     * @param company     :
     * @param listener        :
     */
    public void unbindProDev(String deviceId, String deviceModel, String company, TDDataSDKLisenter.listener listener) {
        // The three strings are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unbindProDev(deviceId, deviceModel, company, listener);
    }

    /**
     * 修改设备昵称
     *
     * @param userId
     * @param manageHostName
     * @param deviceId
     * @param mToken
     * @param listener
     */
    public void updateHostNameByDeviceIdPro(String userId, String manageHostName, String deviceId, String mToken,
                                            TDDataSDKLisenter.listener listener) {
        // Four strings are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updateHostNameByDeviceIdPro(userId, manageHostName, deviceId, mToken, listener);
    }

    /**
     * Returns the manager's int for the file, or -1 when there is no manager.
     */
    public int getVideoIsEncrypt(String fileFullName) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }
        return  tdDataSDKBaseManager.getVideoIsEncrypt(fileFullName);
    }

    /**
     * encryptKey goes with the two file paths; -1 when there is no manager.
     */
    public int transSdvToMp4(String inputFile, String outputFile, String encryptKey) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return -1;
        }
        return tdDataSDKBaseManager.transSdvToMp4(inputFile, outputFile, encryptKey);
    }

    /***
     * 通过消息回复设备权限
     * @param deviceModel :
     * @param devAbility       :
     */
    public void multiAddOrUpdateDeviceAbility(String deviceModel, String devAbility) {
        // Two strings are passed on; nothing is returned.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.multiAddOrUpdateDeviceAbility(deviceModel, devAbility);
    }

    /***
     * 提交设备密码
     * @param timeStamp  :
     * @param listener         :
     */
    public void checkDevicePassword(String timeStamp, TDDataSDKLisenter.listener listener) {
        // Takes one String and a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.checkDevicePassword(timeStamp, listener);
    }

    /**
     * level is an int after the device id.
     */
    public void updateWifiDeviceAbility(String deviceId, int level) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updateWifiDeviceAbility(deviceId, level);
    }

    /**
     * false is also the no-manager answer.
     */
    public boolean isWifiDevice(String deviceId) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return false;
        }

        return tdDataSDKBaseManager.isWifiDevice(deviceId);
    }

    /**
     * 远程设备请求
     *
     * @param updateAlarmCountRegister
     * @param updateChlLoginStateNetState
     * @param streamUUID
     * @param listener
     */
    public void remoteVideoRsp(String updateAlarmCountRegister, int updateChlLoginStateNetState, int streamUUID, TDDataSDKLisenter.listener listener) {
        // The string and two ints are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.remoteVideoRsp(updateAlarmCountRegister, updateChlLoginStateNetState, streamUUID, listener);
    }

    /**
     * @param deviceSN         设备SN
     * @param type
     * @param timeout
     * @param listener         回调（netToken）
     */
    public void getWebNetConfigWithDeviceSN(String deviceSN, int type, int timeout,
                                            TDDataSDKLisenter.GetWebNetConfigListener listener) {
        // type and timeout are ints after the serial.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.getWebNetConfigWithDeviceSN(deviceSN, type, timeout, listener);
    }


    /**
     * 更新用户推送设置信息
     *
     * @param config
     */
    public void setUserNoticeConfig(String config) {
        // config is one String; nothing is returned.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.setUserNoticeConfig(config);
    }

    /**
     * 刷新绑定关系
     *
     * @param aliDN
     * @param u_v
     * @param mUserId
     * @param updUIDStatus
     * @param listener
     */
    public void refreshBindRelation(String aliDN, String u_v, String mUserId, int updUIDStatus, TDDataSDKLisenter.listener listener) {
        // updUIDStatus is an int after three strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.refreshBindRelation(aliDN, u_v, mUserId, updUIDStatus, listener);
    }

    /**
     * 转换绑定设备
     *
     * @param device
     */
    public void changeBindRelation(ChangeBindDevice device) {
        // Passes the ChangeBindDevice object as it is.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.changeBindRelation(device);
    }

    /**
     * 开启离线推送
     *
     * @param userId
     * @param deviceId
     * @param enable
     * @param back
     */
    public void setOffLineAlarmEnable(String userId, String deviceId, int enable, TDSDKListener.TDSetP2POffLineAlarmEnableCallBack back) {
        // enable is an int, not a boolean.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.setOffLineAlarmEnable(userId, deviceId, enable, back);
    }

    /**
     * 开启报警类型推送
     *
     * @param userId
     * @param eId
     * @param alarmType
     * @param enable
     * @param back
     */
    public void setAlarmTypeEnable(String userId, String eId, int alarmType, int enable, TDSDKListener.TDSetP2PAlarmEnableCallBack back) {
        // alarmType and enable are ints after two strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.setAlarmTypeEnable(userId, eId, alarmType, enable, back);
    }

    /**
     * 设置报警通知推送
     *
     * @param userId
     * @param eId
     * @param deviceCode
     * @param type
     */
    public void setAlarmNotifyStatus(String userId, String eId, int deviceCode, int type, TDSDKListener.TDSetP2PAlarmEnableCallBack back) {
        // deviceCode is an int here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.setAlarmNotifyStatus(userId, eId, deviceCode, type, back);
    }

    /**
     * 获取报警推送间隔
     *
     * @param userId
     * @param eid
     */
    public void getAlarmInterval(String userId, int eid, TDDataSDKLisenter.AlarmEventListener listener) {
        // eid is an int after the user id.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAlarmInterval(userId, eid, listener);
    }

    /**
     * 设置报警推送间隔
     *
     * @param userId
     * @param deviceCode
     * @param access_token
     * @param language
     * @param listener
     */
    public void setAlarmInterval(String userId, String deviceCode, int access_token, int language,
                                 TDDataSDKLisenter.AlarmEventListener listener) {
        // access_token and language are ints here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setAlarmInterval(userId, deviceCode, access_token, language, listener);
    }

    /**
     * 上传阿里云设备重命名信息
     *
     * @param hostId
     * @param mHostId
     * @param mUdid
     */
    public void updateAliDevName(String hostId, String mHostId, int mUdid) {
        // mUdid is an int after two strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updateAliDevName(hostId, mHostId, mUdid);
    }

    /**
     * 上传阿里云报警推送
     *
     * @param entity
     * @param callback
     */
    public void syncDeviceSwitchInfo(AliAlarmSwitchInfo entity, TDDataSDKLisenter.AlarmEventListener callback) {
        // Passes the AliAlarmSwitchInfo as it is.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.syncDeviceSwitchInfo(entity, callback);
    }

    /**
     * 获取默认体验报警推送状态
     *
     * @param isP2P
     * @param accessToken
     * @param type
     * @param callBack
     */
    public void getDeviceNotifyStatus(String isP2P, String accessToken, int type, TDSDKListener.TDGetP2POffLineAlarmEnableCallBack callBack) {
        // type is an int after two strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDeviceNotifyStatus(isP2P, accessToken, type, callBack);
    }

    /**
     * 获取所有报警推送状态
     *
     * @param isP2P
     * @param accessToken
     * @param callBack
     */
    public void getAllNotifyStatus(String isP2P, String accessToken, TDSDKListener.TDGetDeviceNoticeCallback callBack) {
        // The two strings are passed on; the reply comes through TDGetDeviceNoticeCallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAllNotifyStatus(isP2P, accessToken, callBack);
    }

    /**
     * 检查是否需要更新到期时间
     *
     * @param entity
     * @param listener
     */
    public void checkIfNeedChangeExpirationDate(List<CheckNeedUpdateExpDateHostInfoBean> entity, TDDataSDKLisenter.listener listener) {
        // The list is passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.checkIfNeedChangeExpirationDate(entity, listener);
    }

    /**
     * 微信授权登录
     *
     * @param token
     * @param time
     * @param listener
     */
    public void loginWithWechatCode(String token, int time, TDDataSDKLisenter.listener listener) {
        // loginWithWechatCode calls the manager's weChatLogin.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.weChatLogin(token, time, listener);
    }

    /**
     * 绑定微信
     *
     * @param auth
     * @param token
     * @param time
     * @param listener
     */
    public void bindWithWechatCode(String auth, int token, String time, TDDataSDKLisenter.listener listener) {
        // token is an int and time a String here, the reverse of loginWithWechatCode.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.bindWithWechatCode(auth, token, time, listener);
    }

    /**
     * 解除微信授权登录
     *
     * @param token
     * @param listener
     */
    public void unbindWechat(int token, TDDataSDKLisenter.listener listener) {
        // Takes an int token and a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.unbindWechat(token, listener);
    }

    /**
     * 查询微信绑定信息
     *
     * @param token
     * @param listener
     */
    public void getWeChatBindInfo(int token, TDDataSDKLisenter.listener listener) {
        // Same shape as unbindWechat.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getWeChatBindInfo(token, listener);
    }

    // 获取百度库初始化AK
    public String getBaiDuAk() {
        // Returns an empty string rather than null when there is no manager, so callers that skip
        // a null check still get a String.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return "";
        }

        return tdDataSDKBaseManager.getBaiDuAk();
    }

    // 自定义设置dns服务器
    public void setDnsServers(boolean enabled, String server) {
        // enabled and server are passed on as a pair.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setDnsServers(enabled, server);
    }

    // 判断是否打开开关并获取分享状态
    public void getShareSupportAndStatusInfo(String shareCode, int method, TDDataSDKLisenter.PublicVisionEnableAndStatusListener listener) {
        // method is an int after shareCode.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getShareSupportAndStatusInfo(shareCode, method, listener);
    }

    // 分享设备到公共视野
    public void shareDeviceToPublicVision(String shareCode, int method, TDDataSDKLisenter.ShareDeviceToPublicVisionListener listener) {
        // Same shape as getShareSupportAndStatusInfo, with a different listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.shareDeviceToPublicVision(shareCode, method, listener);
    }

    // 解除公共视野分享
    public void disShareHostToVision(String shareCode, int method, TDDataSDKLisenter.ShareDeviceToPublicVisionListener listener) {
        // Same shape as shareDeviceToPublicVision.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.disShareHostToVision(shareCode, method, listener);
    }

    /**
     * 获取公共视野视频列表
     *
     * @param callBack
     */
    public void getVisionList(int startPage, int datetime, TDSDKListener.TDVisionListCallBack callBack) {
        // Two ints are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getVisionList(startPage, datetime, callBack);
    }

    /**
     * 更新公共视野播放次数
     *
     * @param visionId
     * @param callBack
     */
    public void updateVisionPlayCont(String visionId, TDSDKListener.TDVisionPlayContCallBack callBack) {
        // Takes one String id.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.updateVisionPlayCont(visionId, callBack);
    }

    /**
     * @param datetime
     * @param userInfo
     * @param callBack
     */
    public void getShareInfo(String datetime, int userInfo, TDSDKListener.TDShareWeChatCallBack callBack) {
        // userInfo is an int here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getShareInfo(datetime, userInfo, callBack);
    }

    /**
     * @param shareConfig
     * @param userInfo
     * @param content
     * @param datetime
     * @param outTime
     * @param callBack
     */
    public void setShareGenerate(String shareConfig, int userInfo, long content, String datetime, String outTime, TDSDKListener.TDShareWeChatCallBack callBack) {
        // userInfo is an int and content a long here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setShareGenerate(shareConfig, userInfo, content, datetime, outTime, callBack);
    }

    /**
     * @param datetime
     * @param userInfo
     * @param content
     * @param outTime
     * @param callBack
     */
    public void shareUpdate(String datetime, long userInfo, String content, String outTime, TDSDKListener.TDShareWeChatCallBack callBack) {
        // userInfo is a long here, unlike setShareGenerate.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.shareUpdate(datetime, userInfo, content, outTime, callBack);
    }

    /**
     * @param shareBean
     * @param datetime
     * @param callBack
     */
    public void shareReportAppeal(String shareBean, String datetime, TDSDKListener.TDShareWeChatRetCallBack callBack) {
        // The two strings are passed on with TDShareWeChatRetCallBack.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.shareReportAppeal(shareBean, datetime, callBack);
    }

    /**
     * @param shareBean
     * @param callBack
     */
    public void shareCancel(String shareBean, TDSDKListener.TDShareWeChatRetCallBack callBack) {
        // Takes one String.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.shareCancel(shareBean, callBack);
    }

    /**
     * 获取设备升级包信息
     *
     * @param deviceId
     */
    public void getDeviceUpdatePackageInfo(String deviceId, TDSDKListener.TDGetDevUpgradeInfoCallback highType) {
        // Takes the device id; the reply comes through TDGetDevUpgradeInfoCallback.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDeviceUpdatePackageInfo(deviceId, highType);
    }

    /**
     * 添加升级包记录
     *
     * @param token
     * @param sign
     * @param querySnapPicStatus
     * @param listener
     */
    public void addUpgradePackageRecord(String token, String sign, int querySnapPicStatus, TDSDKListener.TDUpgradePackageRecordCallBack listener) {
        // querySnapPicStatus is an int after two strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.addUpgradePackageRecord(token, sign, querySnapPicStatus, listener);
    }

    /**
     * 查询阿里云设备电能数据
     */
    public void getDeviceHistoricalPower(String deviceId, String startTime, String endTime, TDSDKListener.TDBatteryAvgInfoCallBack callBack) {
        // Three strings are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDeviceHistoricalPower(deviceId, startTime, endTime, callBack);
    }

    /**
     * 查询使用时长
     */
    public void getDevUseDurationByDay(String deviceId, String startTime, String endTime, TDSDKListener.TDBatteryAvgInfoCallBack callback) {
        // Same shape and callback type as getDeviceHistoricalPower.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getDevUseDurationByDay(deviceId, startTime, endTime, callback);
    }

    /**
     * 查询各报警信息总数
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @param types
     * @param callBack
     */
    public void getAlarmCount(String deviceId, String startTime, String endTime, ArrayList<Integer> types, TDSDKListener.TDAlarmCountCallBack callBack) {
        // types is an ArrayList of Integer passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAlarmCount(deviceId, startTime, endTime, types, callBack);
    }

    /**
     * 查询客流分析常用计数
     *
     * @param deviceId
     * @param startTime
     * @param endTime
     * @param types
     * @param alarmTypes
     * @param callBack
     */
    public void getAlarmCountByTypesAndTags(String deviceId, String startTime, String endTime, ArrayList<Integer> types, ArrayList<String> alarmTypes, TDSDKListener.TDAlarmCountCallBack callBack) {
        // Adds the alarmTypes String list to getAlarmCount's arguments.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAlarmCountByTypesAndTags(deviceId, startTime, endTime, types, alarmTypes, callBack);
    }

    /**
     * 修改设备分享状态
     *
     * @param strId
     * @param status
     */
    public void modifyHostShareStatus(String strId, int status) {
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        // Only null is rejected; an empty strId still reaches the manager.
        if (strId == null) {
            BCLLog.e("strId == null");
            return;
        }

        tdDataSDKBaseManager.modifyHostShareStatus(strId, status);
    }

    /***
     * 开启节点迁移
     * @param subDevHostId      :
     * @param mToken      :
     * @param listener    :
     */
    public void startServerNodeMigrate(String subDevHostId, String mToken, TDSDKListener.TDServerNodeMigrateCallBack listener) {
        // The two strings are passed on; TDServerNodeMigrateCallBack replies.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.startServerNodeMigrate(subDevHostId, mToken, listener);
    }

    /***
     *  查询节点迁移信息
     * @param sign :
     * @param token :
     * @param listener  :
     */
    public void getMigrateProgress(String sign, String token, TDSDKListener.TDMigrateProgressCallBack listener) {
        // sign and token are passed on in order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.getMigrateProgress(sign, token, listener);
    }

    /***
     * 生成阿里转Pro平台的二维码
     * @param deviceId  :
     * @param callBack :
     */
    public void getAliToProQRCode(String deviceId, TDDataSDKLisenter.listener callBack) {
        // The device id is passed on; the result comes through the listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAliToProQRCode(deviceId, callBack);
    }

    /**
     * 删除推送id
     *
     * @param token
     * @param pushId
     * @param type
     * @param os
     * @param callback
     */
    public void deletePushId(String token, String pushId, int type, int os, TDSDKListener.TDDeletePushIdCallback callback) {
        // type and os are ints after two strings.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.deletePushId(token, pushId, type, os, callback);
    }

    public void setAlarmCenterPushId(String token, String pushId, String type, int os, int eventType, TDDataSDKLisenter.listener callback) {
        // type is a String here, unlike deletePushId; eventType follows os.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.setAlarmCenterPushId(token, pushId, type, os, eventType, callback);
    }

    /**
     * 删除设备离线与报警推送id
     *
     * @param token
     * @param pushId
     * @param type
     * @param os
     * @param callback
     */
    public void deleteAlarmCenterPushId(String token, String pushId, int type, int os, TDSDKListener.TDDeletePushIdCallback callback) {
        // Same shape as deletePushId, sent to deleteAlarmCenterPushId.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.deleteAlarmCenterPushId(token, pushId, type, os, callback);
    }

    // 获取报警列表
    public void getAlarmListByCountType(String deviceId, String mStartTime, String mEndTime,
                                        ArrayList<Integer> alarmTypes, ArrayList<String> alarmTags,
                                        int startIndex, int pageSize, TDDataSDKLisenter.listener callback) {
        // Eight arguments are passed on in declared order.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getAlarmListByCountType(deviceId, mStartTime, mEndTime, alarmTypes, alarmTags, startIndex, pageSize, callback);
    }

    public void getNetwork(String mAccessToken, Map<String, String> keys, Object mContext, TDDataSDKLisenter.TDNetworkCallback callback) {
        // mContext is an Object here.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getNetwork(mAccessToken, keys, mContext, callback);
    }

    public void postNetwork(String mAccessToken, Map<String, String> keys, String mContext, boolean jsonType, TDDataSDKLisenter.TDNetworkCallback callback) {
        // mContext is a String here and jsonType a boolean.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.postNetwork(mAccessToken, keys, mContext, jsonType, callback);
    }

    public void vasPlatformGetNetWork(String domainName, Map<String, String> params, Object clientId, TDDataSDKLisenter.TDNetworkCallback listener) {
        // vasPlatformGetNetWork and vasPlatformGetNetwork differ only in the case of W, and both
        // call the manager's vasPlatformGetNetwork with the same arguments.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.vasPlatformGetNetwork(domainName, params, clientId, listener);
    }

    public void vasPlatformPostNetwork(String domainName, Map<String, String> params, String clientId, TDDataSDKLisenter.TDNetworkCallback listener) {
        // clientId is a String here and an Object in the two GET methods.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.vasPlatformPostNetwork(domainName, params, clientId, listener);
    }

    public void vasPlatformGetNetwork(String domainName, Map<String, String> params, Object clientId, TDDataSDKLisenter.TDNetworkCallback listener) {
        // Same target as vasPlatformGetNetWork above.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.vasPlatformGetNetwork(domainName, params, clientId, listener);
    }

    public void saveLocalDNKHostList(List<Host> set) {
        // The list is passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.saveLocalDNKHostList(set);
    }

    /**
     * 根据userId查询user
     *
     * @param member
     * @param listener
     */
    public void getUserInfoByIds(ArrayList<String> member, TDDataSDKLisenter.listener listener) {
        // member is passed on as the same list.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.getUserInfoByIds(member, listener);
    }

    public void deleteLocalHost(String parentGroupId) {
        // Takes one String and returns nothing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.deleteLocalHost(parentGroupId);
    }

    public void setTestDeviceParam(int user) {
        // Takes one int and returns nothing.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }

        tdDataSDKBaseManager.setTestDeviceParam(user);
    }

    public void getProAIValidOrderSummaryList(String clientId, TDDataSDKLisenter.listener callback) {
        // Takes a client id and a listener.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.getProAIValidOrderSummaryList(clientId, callback);
    }

    public void thirdAuth2doLogin(String domainName, String image, String clientId, String emailCertNumber,
                                  String name, TDDataSDKLisenter.listener listener) {
        // Five strings are passed on by position.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.thirdAuth2doLogin(domainName, image, clientId, emailCertNumber, name, listener);
    }

    public void thirdAuth2doConfirm(String domainName, String op, Map<String, String> params, String state, TDDataSDKLisenter.listener listener) {
        // The params map is passed on as the same object.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            return;
        }
        tdDataSDKBaseManager.thirdAuth2doConfirm(domainName, op, params, state, listener);
    }

    public void getAllAITags(TDDataSDKLisenter.listener listener) {
        // Uses the same onFailed(-1) fallback as the share and system methods above.
        if (tdDataSDKBaseManager == null) {
            BCLLog.e("tdDataSDKBaseManager == null");
            if (listener != null) {
                listener.onFailed(-1);
            }
            return;
        }
        tdDataSDKBaseManager.getAllAITags(listener);
    }

}
