/*
 * Drives the welcome screen's startup work. It configures the native SDKs from the stored area
 * domain, rebuilds device connections for saved hosts, runs automatic login, and fetches the area
 * lists and the server system configuration. Automatic login runs from isLogin through loginPT
 * into analysisLogin, which splits the combined reply into aliResult, tdResult and dnkResult,
 * saves the user, may re-register a DNK account, and ends in checkLoginState or logouOut; these
 * report back through the view's isLogin or isNoLogin. Area selection runs from
 * getAreaConfigListByCode, or its asset-file fallback, through saveSelectAreaConfig into
 * getServerSysConfigWithResourcesType. The view, the context and the isLoggingIn flag are shared;
 * onDetach nulls the first two, so reports to the view are guarded by null checks.
 */
package com.mobile.main.welcome.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.MainNotifyListener;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKRegisterCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.business.userModule.provider.UserProvider;
import com.mobile.commonlibrary.common.bean.HoldParamBean;
import com.mobile.commonlibrary.common.bean.ServerSysConfig;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.AreaDevDomain;
import com.mobile.commonlibrary.common.common.ErrorCode;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.GetSystemConfigMessage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppTestInnerNetUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.NetworkUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.main.R;
import com.mobile.main.common.util.AppUtil;
import com.mobile.main.welcome.contract.LMWelcomeContract;
import com.mobile.main.welcome.model.LMWelcomeModel;
import com.mobile.network.OkHttpTool;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LMWelcomePresenter implements LMWelcomeContract.LMWelcomePresenter {
    /**
     * Receives every result of this presenter; onDetach sets it to null, which is why each report
     * to it is preceded by a null check.
     */
    private LMWelcomeContract.LMWelcomeView mView;
    private LMWelcomeModel mModel;
    /**
     * Used for stored user, area and configuration lookups until onDetach sets it to null.
     */
    private Context mContext;
    private boolean isShowAreaList = false;
    /**
     * Stops isLogin from starting a second loginPT while one is pending; it is set just before the
     * call and cleared in both the success and failure callbacks.
     */
    private boolean isLoggingIn = false;

    public LMWelcomePresenter(Context context, LMWelcomeContract.LMWelcomeView mView) {
        this.mView = mView;
        mModel = new LMWelcomeModel();
        mContext = context;
    }

    /**
     * 初始化SDK
     */
    @Override
    public void initSDK() {
        // The stored domain is required: when it is null or empty, no SDK below is initialised and
        // WEB_SERVICE_URL keeps its old value.
        String domainIp = AreaUtil.getDomain(mContext);

        if (domainIp == null) return;
        if ("".equals(domainIp)) return;

        Context context = InitApplication.getInstance().getContext();
        // initCurl runs before the SDKs that make network calls; a non-zero return is only logged
        // and startup carries on.
        int initCaresRet = TDEasySDK.getInstance().initCurl(context);
        if (initCaresRet != 0) {
            BCLLog.e("startUp initCaresRet != 0");
        }
        // These defaults stay in effect when no area config is stored: empty P2P web and alarm
        // center URLs, serverType 0 and an empty CertInfo.
        String p2pWebUrl = "";
        CertInfo certInfo = new CertInfo();
        BCLLog.printActionLog("initEasySDK---domain:" + domainIp);
        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        int serverType = 0;
        String alarmCenterWebUrl = "";
        if (areaConfig != null) {
            p2pWebUrl = "https://" + areaConfig.getP2pWebDomain() + ":" + "443";
            serverType = areaConfig.getP2pServerType();
            String alarmCenterDomain = areaConfig.getAlarmCenterDomain();
            if (TextUtils.isEmpty(alarmCenterDomain)) alarmCenterDomain = AppMacro.WEB_ALARM_CENTER_URL;
            alarmCenterWebUrl = "https://" + alarmCenterDomain + ":" + "443";
            AreaUtil.setDomainIp(context, serverType, areaConfig.getP2pWebDomain(), domainIp);
            String p2pWebUrl1 = areaConfig.getP2pWebDomain();
            if (!StringUtils.isEmpty(p2pWebUrl1)) {
                // Certificate details are filled into certInfo before the SDKs start, because the
                // same object is then handed to OkHttpTool, initDataSDK and initP2PProSDK.
                TDEasySDK.getInstance().getCertInfo(certInfo, p2pWebUrl1);
                OkHttpTool.getInstance().setCertInfo(certInfo);
            }
        }
        // getUUID prefers the SDK's SIP user id and falls back to the stored one when that is
        // empty.
        String uuid = getUUID();
        TDEasySDK.getInstance().initEasySDK(InitApplication.getInstance().getApplication(), AppMacro.NETWORK_PROTOCOL + domainIp, uuid);
        // Both SDKs are pointed at the same protocol plus domain; the data SDK also gets the
        // easycloud.db file under DATABASE_PATH, the certificate, the server type and the P2P web
        // URL chosen above.
        TDDataSDK.getInstance().initDataSDK(AppMacro.DATABASE_PATH + "easycloud.db", AppMacro.APP_PATH, AppMacro.NETWORK_PROTOCOL + domainIp, AppMacro.NETWORK_PROTOCOL_PORT, certInfo, serverType, p2pWebUrl, AppMacro.getIdentifySoftType(), AppUtils.getAppVersionName());
        HoldParamBean holdParamBean = com.mobile.commonlibrary.common.utils.AppUtils.getHoldParams(context);

        // Port-scan limits are applied only when hold parameters are stored.
        if (holdParamBean != null) {
            TDDataSDK.getInstance().initEnableSrcPortScan(holdParamBean.getSrcPortCount(), holdParamBean.getPeerScanCount(), holdParamBean.getMaxUdpSockets());
        }

        // Set even when empty, which is the case when no area config is stored.
        TDDataSDK.getInstance().setAlarmCenterWebUrl(alarmCenterWebUrl);

        //初始化P2P Pro SDK
        if (serverType == 1) {
            // Only server type 1 starts the P2P Pro SDK; every other type skips it.
            TDEasySDK.getInstance().initP2PProSDK(context, p2pWebUrl, certInfo);
        }

        String dnsServers = NetworkUtils.getDNSServers(context);

        // DNS servers are passed on only when the system reports some; the CN flag comes from the
        // current area.
        if (!TextUtils.isEmpty(dnsServers)) {
            TDDataSDK.getInstance().setDnsServers(AreaUtil.isCN(context), dnsServers);
        }

        // The listener is registered on a shared controller and captures this presenter; onDetach
        // removes it again.
        BusinessController instance = BusinessController.getInstance();
        if (instance != null) {
            instance.setMainNotifyListener(new MainNotifyListener() {
                @Override
                public void MainNotifyFun(int iCallBackType, int iErrorID, String strli, int Param1, Object object) {
                    // Only error id -11 is acted on, by asking the view for
                    // showSqliteCorruptDialog; all other notifications are ignored here.
                    if (iErrorID == -11) {
                        if (mView != null) {
                            mView.showSqliteCorruptDialog();
                        }
                    }
                }
            });
        }

        String strIp = NetworkUtils.getIPAddress(true);

        // IP type is 0 when getIPAddress(true) returns nothing and 1 otherwise.
        TDDataSDK.getInstance().setIpType(TextUtils.isEmpty(strIp) ? 0 : 1);
        if (areaConfig != null) {
            try {
                // The real code is parsed as an integer, so "44" becomes 44; a missing or
                // non-numeric code throws, is caught, and leaves the area code unset.
                TDDataSDK.getInstance().setAreaCode(Integer.parseInt(areaConfig.getRealCode()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Set last, after the SDKs are up, by joining the protocol, the domain and the port
        // constant directly.
        AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + domainIp + AppMacro.NETWORK_PROTOCOL_PORT;
    }

    @Override
    public void initHostList() {
        // Hosts arrive in the user's chosen sort order; a null list ends the method early, leaving
        // blCleanDeviceList unchanged.
        List<Host> hostList = TDDataSDK.getInstance().getAllHostsBySortType(CLManagerDevUtil.getDevSortType(mContext));
        if (hostList == null) return;
        Host task;
        // Only the first 20 hosts are handled, walking backwards: with 25 hosts, i runs from 19
        // down to 0 and hosts 20 to 24 get no device here.
        for (int i = Math.min(hostList.size(), 20) - 1; i >= 0; i--) {
            task = hostList.get(i);
            if (task == null) continue;

            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(task.getStrId());
            // A host whose existing SDK device is already online is marked connected (status 1)
            // before the create calls below.
            if (device != null && device.getDeviceLogonStatus() == TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {
                task.setConnectStatus(1);
            }

            //暂定，若可区分后采用
            if (task.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2P.getValue()) {
                // P2P hosts are created from an empty first argument plus the host id, user name
                // and password.
                TDEasySDK.getInstance().createEasyDevice(task.getStrId(), TDEnumeration.ConnType.P2P.getValue(), TDDevConnInfo.getP2PDeviceInfo("", task.getStrId(), task.getUsername(), task.getPassword()));

            } else if ((task.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) || (task.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue())) { //统一兼容P2P Pro的情况
            } else if (isNeedDDNSLogin(task.getiSubConnType())) {
                // Any other type, apart from ALI and P2PPRO, goes through DDNS unless its sub type
                // is AP, using the stored address, port, credentials and sub type.
                TDEasySDK.getInstance().createEasyDevice(task.getStrId(), TDEnumeration.ConnType.DDNS.getValue(), TDDevConnInfo.getDDNSDeviceInfo(task.getStrAddress(), task.getiPort(), task.getUsername(), task.getPassword(), task.getiSubConnType()));
            }
        }
        // Set after the loop, including when the list is empty.
        AppMacro.blCleanDeviceList = true;
    }

    /**
     * Returns false only for the AP sub connection type, so AP hosts that reach this check get no
     * device in initHostList.
     */
    private boolean isNeedDDNSLogin(int iSubConnType) {
        if (iSubConnType == com.mobile.basesdk.config.Enum.SubConnType.AP.getValue()) {
            return false;
        }
        return true;
    }

    /**
     * 自动登录
     */
    @Override
    public void isLogin() {
        BCLLog.i("login", "isLogin start");
        // The stored user decides the path: no user or a logged-out user reports isNoLogin without
        // contacting the server, and an empty password forces logouOut.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || user.isLogout()) {
            if (user == null) {
                BCLLog.i("login", "isLogin user is null");
            } else {
                BCLLog.i("login", "isLogin user is logout");
            }
            //用户未登录
            if (mView != null) {
                mView.isNoLogin();
            }
            return;
        }

        if (TextUtils.isEmpty(user.getPassword())) {
            BCLLog.i("login", "isLogin pwd is empty");
            //密码为空
            logouOut();
            return;
        }

        // When the provider cannot be resolved, nothing is reported to the view and isLoggingIn is
        // left as it is.
        UserProvider userProvider = (UserProvider) ARouter.getInstance()
                .build("/usermodule/userservice").navigation();
        if (userProvider != null) {
            BCLLog.printActionLog("[gotoLoginOrMain]-automatic logon");
            BCLLog.i("login", "isLogin [gotoLoginOrMain]-automatic logon" + " isLoggingIn=" + isLoggingIn);
            // A second call while loginPT is still pending returns here, so only the first call's
            // callbacks report a result.
            if (isLoggingIn) {
                BCLLog.printActionLog("[gotoLoginOrMain]-isLoggingIn == true");
                BCLLog.i("login", "isLogin [gotoLoginOrMain]-isLoggingIn == true");
                BCLLog.e("isLoggingIn == true");
                return;
            }
            isLoggingIn = true;
            BCLLog.i("login", "isLogin->loginPT start");
            userProvider.loginPT(user.getPhoneNum(), user.getPassword(), new UserProvider.LoginListener() {

                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("login", "isLogin->loginPT success");
                    isLoggingIn = false;
                    // The name passed on for parsing comes from AppMacro.getUserName, not the
                    // phone number given to loginPT.
                    String auth = AppMacro.getUserName(Utils.getApp().getApplicationContext(), user);
                    analysisLogin(buf, auth, user.getPassword());
                }

                @Override
                public void onFailed(String message) {
                    BCLLog.i("login", "isLogin->loginPT failed result:message=" + message);
                    isLoggingIn = false;
                    // Any loginPT failure ends in logouOut, which reports isNoLogin once the
                    // server logout succeeds.
                    logouOut();
                }
            });
            BCLLog.i("login", "isLogin end");
        }
    }

    /**
     * buf is a JSON object whose aliResult, tdResult and dnkResult entries are handled separately;
     * an empty buf or unparsable JSON ends in logouOut.
     */
    private void analysisLogin(String buf, final String name, final String pwd) {
        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            logouOut();
            return;
        }

        try {
            JSONObject content = new JSONObject(buf);

            // The Ali part is parsed first. Its success path saves the user, and the TD success
            // path then replaces that record with a freshly built User, so TD fields win when both
            // succeed.
            int loginAliState = analysisLoginALi(content.optString("aliResult"), name, pwd);

            BCLLog.printActionLog("[analysisLoginALi] Alibaba login result callback loginAliState:" + loginAliState);

            // When tdResult is missing, optString gives an empty string and new JSONObject throws;
            // the catch below turns that into logouOut.
            JSONObject tdJsonObject = new JSONObject(content.optString("tdResult"));

            final int ret = analysisLoginTD(tdJsonObject.toString(), name, pwd);

            final String dnkResult = content.optString("dnkResult");

            if (loginAliState == -11 && !com.mobile.commonlibrary.common.utils.AppUtils.isSupportRemoveAliOpera(mContext) && (ret == 0 || ret == -14)) {
                //TD登录成功且Ali登录失败云返回删除该阿里用户
                logouOut();
                return;
            }

            // A TD result of -1000 logs out, whatever the Ali state.
            if (ret == -1000) {
                logouOut();
                return;
            }

            if (TextUtils.equals(dnkResult, "USER_PASSWD_WRONG") && loginAliState == 0 && (ret == 0 || ret == -14)) {
                //DNK 账号不存在时先重新注册，注册成功或失败都继续检查登录状态
                BCLLog.printActionLog("The DNK account obtained during login does not exist. Re-register DNK and then call the login interface again");
                // Both callbacks go on to checkLoginState with the values captured above, so a
                // failed re-registration does not by itself block login.
                registerDNKAccount(tdJsonObject.toString(), new DNKRegisterCallback() {
                    @Override
                    public void onSuccess() {
                        checkLoginState(ret, loginAliState, name, pwd);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        checkLoginState(ret, loginAliState, name, pwd);
                    }
                });
                // Returns so that checkLoginState runs once, from the callback, and not also
                // below.
                return;
            }

            checkLoginState(ret, loginAliState, name, pwd);
        } catch (JSONException e) {
            e.printStackTrace();
            logouOut();
            BCLLog.printActionLog("[analysisLoginALi] Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
        }
    }

    /**
     * Reads SId, tuyaKey and tuyaPwd from a TD result whose ret is 0 and registers with the DNK
     * provider. Every early failure reports onError with an empty message, and callback may be
     * null.
     */
    private void registerDNKAccount(String json, final DNKRegisterCallback callback) {
        DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance()
                .build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (dnkDeviceProvider == null) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        String tuyaKey = "";
        String tuyaPwd = "";
        String passId = "";

        String privateKey = "";
        JSONObject resultObject = null;
        // Malformed json is only logged; resultObject stays null and the empty passId check below
        // reports the error.
        try {
            resultObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resultObject != null) {
            int ret = resultObject.optInt("ret");
            if (ret == 0) {
                JSONObject contentObject = resultObject.optJSONObject("content");
                if (contentObject != null) {
                    passId = contentObject.optString("SId");
                    tuyaKey = contentObject.optString("tuyaKey");
                    tuyaPwd = contentObject.optString("tuyaPwd");
                }
            }
        }

        // SId is the one required field; it stays empty when ret is not 0, when content is absent
        // or when the key is missing.
        if (TextUtils.isEmpty(passId)) {
            if (callback != null) {
                callback.onError("");
            }
            return;
        }

        try {
            // If decryption throws, privateKey stays empty and registration proceeds with that
            // value.
            privateKey = AESUtil.decrypt(tuyaKey, tuyaPwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The area's real code is sent as the region, and the provider's outcome is forwarded
        // unchanged.
        dnkDeviceProvider.registerAccountWithUid(passId, privateKey, areaConfig.getRealCode(), new DNKRegisterCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Returns the aliResult number, or -1 when it is null or not an integer; optString gives an
     * empty string for a missing key, so parseInt throws and -1 comes back. Only 0 updates the
     * stored user.
     */
    private int analysisLoginALi(String buf, String name, String pwd) {
        int ret = -1;
        if (buf != null) {
            try {
                ret = Integer.parseInt(buf);
                if (ret == 0) {
                    User user = LoginUtils.getUserInfo(mContext);
                    if (user == null) {
                        user = new User();
                    }
                    //如果是手机号登录，则不保存邮件
                    if (CheckInput.checkPhoneNum(name)) {
                        user.setPhoneNum(name);
                        user.setEmail("");
                        // The country code is taken from the current area only for phone-number
                        // logins.
                        String countryCode = AreaUtil.getCountryCode(mContext);
                        user.setCountryCode(countryCode);
                    } else {
                        //否则只保存邮箱，不保存手机号
                        user.setEmail(name);
                        user.setPhoneNum("");
                    }
                    // An existing user name is kept; the login name is used only when none is
                    // stored.
                    if (user.getUserName() == null || "".equals(user.getUserName())) {
                        user.setUserName(name);
                    }
                    user.setPassword(pwd);
                    LoginUtils.saveUserInfo(mContext, user);
                    // Saving a fresh login also turns the gesture lock off.
                    CommonUtil.setGestureLock(mContext, false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                BCLLog.printActionLog("[analysisLoginALi] Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
            }
        }
        return ret;
    }

    /**
     * Returns the TD ret. It is -1 when the key is absent, when the JSON cannot be parsed, or when
     * the context is already null after onDetach.
     */
    private int analysisLoginTD(String buf, String name, String pwd) {
        int ret = -1;
        if (mContext == null) {
            return ret;
        }
        try {
            JSONObject contentJson = new JSONObject(buf);
            ret = contentJson.optInt("ret", -1);

            if (ret == 0) {
                JSONObject content = contentJson.optJSONObject("content");
                // A success without content only flags the stored user as TD-logged-in and keeps
                // its other fields.
                if (content == null) {
                    User user = LoginUtils.getUserInfo(mContext);
                    if (user != null) {
                        user.setTDLogin(true);
                        LoginUtils.saveUserInfo(mContext, user);
                    }
                    return ret;
                }

                String passId = content.optString("SId");
                String email = content.optString("email");
                String loginId = content.optString("loginId");
                String phoneNum = content.optString("phoneNum");
                String phoneLocationCode = content.optString("phoneLocationCode");
                String userName = content.optString("SCaption");
                String tuyaKey = content.optString("tuyaKey");
                String tuyaPwd = content.optString("tuyaPwd");
                String srcRegionId = content.optString("srcRegionId");
                String dstRegionId = content.optString("dstRegionId");
                int iAliPlatformEnable = content.optInt("aliPlatformEnable");

                // A new User replaces the stored record, so only the fields set here survive; the
                // password is the one the caller supplied, not one from the reply.
                User userInfo = new User();
                userInfo.setEmail(email);
                userInfo.setLoginId(loginId);
                userInfo.setPhoneNum(phoneNum);
                userInfo.setStrId(passId);
                userInfo.setUserName(userName);
                userInfo.setPassword(pwd);
                userInfo.setLogout(false);
                userInfo.setTDLogin(true);
                userInfo.setCountryCode(phoneLocationCode != null ? phoneLocationCode : "");
                userInfo.setAliPlatformEnable(iAliPlatformEnable);
                userInfo.setSrcRegionId(srcRegionId);
                userInfo.setDstRegionId(dstRegionId);
                userInfo.setTuyaKey(tuyaKey);
                userInfo.setTuyaPwd(tuyaPwd);

                LoginUtils.saveUserInfo(mContext, userInfo);
                CommonUtil.setGestureLock(mContext, false);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Branches are tested in order, so ret -14 logs out even when the Ali state is 0. After the
     * Ali error cases, success from either side is enough: for example, ret -1 with loginAliState
     * 0 reports isLogin(true).
     */
    private void checkLoginState(int ret, int loginAliState, String name, String pwd) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        BCLLog.e("onLoginFailed:loginAliState=====" + loginAliState);
        BCLLog.e("onLoginFailed:ret=====" + ret);

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (ret == -14) {
            logouOut();
        } else if (loginAliState == ErrorCode.ERROR_ALI_PASSWORD) {
            mView.showLongToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
            BCLLog.printActionLog("Ali password error");
            logouOut();
        } else if (loginAliState == ErrorCode.ERROR_ALI_LOCK) {
            mView.showLongToast(BCLStringUtils.getString(R.string.cl_ali_login_lock));
            BCLLog.printActionLog("Alibaba account is locked for one hour");
            logouOut();
        } else if (loginAliState == ErrorCode.ERROR_ALI_SYSTEM_TIME) {
            // This Ali error reports isLogin(false) without logouOut, so the stored credentials
            // remain.
            mView.isLogin(false);
        } else if (loginAliState == 0 || ret == 0) {
            mView.isLogin(true);
        } else {
            logouOut();
        }
    }

    /**
     * Logs out on the server using the device IMEI and the stored user id. All local clearing
     * happens only in the success callback; a failed logout is only logged, leaving the stored
     * user and the view unchanged.
     */
    private void logouOut() {
        String strId = LoginUtils.getUserId(LoginUtils.getUserInfo(mContext));
        final String imei = SystemUtil.getIMEINormale(mContext);

        UserManager.getInstance().logOutUser(imei, strId, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter
                        .getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (p2pBindAliProvider != null) {
                    p2pBindAliProvider.clearBindAndFailDevices();
                }

                User user = LoginUtils.getUserInfo(mContext);
                if (user != null) {
                    // Visitor accounts keep their password and everyone else loses it; with logout
                    // set, the next isLogin takes the not-logged-in path.
                    if (!LoginUtils.isVisitor(user)) {
                        user.setPassword("");
                    }
                    user.setTuyaKey("");
                    user.setTuyaPwd("");
                    user.setLogout(true);
                    user.setTDLogin(false);
                    LoginUtils.saveUserInfo(mContext, user);
                }

                // The view report, the auto-login-failed statistic and the action log are sent
                // only while a view is attached.
                if (mView != null) {
                    mView.isNoLogin();
                    StatisticManager.getInstance().onEvent(mContext, "login",
                            ViewMap.param("login_jump_login", "VALUE_LOGIN_JUMP_LOGIN_AUTO_LOGIN_FAILED"));
                    TDLogManager.getInstance().uploadAuthActionLog(mContext, false,
                            "VALUE_LOGIN_JUMP_LOGIN_AUTO_LOGIN_FAILED", "", 2, AppMacro.OPERATION_LOG_TITLE);
                }
            }

            @Override
            public void onLogoutFailed(int errorCode, String message) {
                BCLLog.e("Login failed");
            }
        });
    }

    /**
     * Prefers the SDK's SIP user id and falls back to the stored one when that is null or empty.
     */
    private String getUUID() {
        String uuid = TDDataSDK.getInstance().getSipUserId();

        if (uuid == null || "".equals(uuid)) {
            uuid = com.mobile.commonlibrary.common.utils.AppUtils.getSipUserId(mContext);
        }

        return uuid;
    }

    /**
     * 检查并获取区域配置列表
     */
    @Override
    public void checkAreaConfigList() {
        // The area config is rechecked only when the app's inner-net test state is off, and the
        // code-to-area list is fetched only when downloading it is supported.
        if (!AppTestInnerNetUtil.getAppInnerNetState(mContext)) {
            AreaUtil.reCheckAreaConfig(mContext);
        }
        if (AreaUtil.isSupportDownloadCodeToArea()) {
            //设置可以订阅支持的国家
            AreaUtil.getAreaConfigListByCode(mContext);
        }
    }

    /**
     * Method: getServerSysConfigWithResourcesType
     * Description: 获取服务器系统配置
     */
    @Override
    public void getServerSysConfigWithResourcesType() {
        // Without a context the request is skipped and no callback runs.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        String auth = "", phoneUUID = "", phoneName = "", phoneModel = "", phoneSysVersion = "", phoneAppVersion = "";
        // Device and user details are sent only when AppUtil.isAuth is true; otherwise each of
        // them is sent as an empty string.
        if (AppUtil.isAuth(mContext)) {
            User user = LoginUtils.getUserInfo(mContext);
            if (user != null) {
                auth = user.getStrId();
            }
            phoneUUID = SystemUtil.getIMEINormale(mContext);
            phoneName = SystemUtil.getDeviceCaption();
            phoneModel = SystemUtil.getSystemModel();
            phoneSysVersion = SystemUtil.getSystemVersion();
            phoneAppVersion = com.mobile.commonlibrary.common.utils.AppUtils.getVersionName(mContext);
        }

        int identifySoftType = AppMacro.getIdentifySoftType();
        //格式为 语言-国家，如 zh-CN
        String language = BCLStringUtils.format("%s-%s", mContext.getResources().getConfiguration().locale.getLanguage(), mContext.getResources().getConfiguration().locale.getCountry());
        // Copies are needed because the locals above are reassigned, so the callback cannot
        // capture them; the retry in onError sends these same values.
        final String finalUserId = auth;
        final String finalPhoneUUID = phoneUUID;
        final String finalPhoneName = phoneName;
        final String finalPhoneModel = phoneModel;
        final String finalPhoneSysVersion = phoneSysVersion;
        final String finalPhoneAppVersion = phoneAppVersion;
        // The first request passes true; onError may follow up with false.
        mModel.getServerSysConfigWithResourcesType(true, auth, phoneUUID, phoneName, phoneModel, phoneSysVersion, phoneAppVersion, identifySoftType, language, new LMWelcomeContract.GetServerSysConfigCallBack() {
            @Override
            public void onSuccess(String result) {
                BCLLog.printActionLog("Succeeded in obtaining the system configuration information, and the onSuccess callback result：" + result);

                // The result is stored both as parsed config and as the raw JSON string, and
                // subscribers are then told through GetSystemConfigMessage.
                SysConfigUtil.setServerSysConfig(InitApplication.getInstance().getContext(), result);
                //缓存jsonString
                Context context = InitApplication.getInstance().getContext();
                SysConfigUtil.setServerSysConfigJsonString(context, result);
                EventBus.getDefault().post(new GetSystemConfigMessage());
                // The domain IP is refreshed from the area's real domain after the new
                // configuration has been stored.
                AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
                if (areaConfig != null) {
                    AreaUtil.setDomainIp(context, areaConfig.getP2pServerType(), areaConfig.getP2pWebDomain(), areaConfig.getRealDomain());
                }
            }

            @Override
            public void onError(boolean isLimited) {
                BCLLog.printActionLog("Failed to obtain system configuration information, onError callback failed");

                // A limited error repeats the request with false and the same values and passes
                // this callback again, so the retry's success, error and skip are handled by these
                // same methods.
                if (isLimited) {
                    mModel.getServerSysConfigWithResourcesType(false, finalUserId, finalPhoneUUID, finalPhoneName, finalPhoneModel, finalPhoneSysVersion, finalPhoneAppVersion, identifySoftType, language, this);
                } else {
                    // Any other error is handled like onSkip: it marks the phone area lookup as
                    // failed and falls back to plain HTTP through saveUseHttp.
                    AreaUtil.setFailedSupportPhoneArea(InitApplication.getInstance().getContext());
                    saveUseHttp();
                }
            }

            @Override
            public void onSkip() {
                BCLLog.printActionLog("Failed to obtain system configuration information, no network or timeout");

                AreaUtil.setFailedSupportPhoneArea(mContext);
                saveUseHttp();
            }
        });
    }

    @Override
    public void saveDefaultAreaConfig(TDCountry tdCountry, boolean isTest, String testServerUrl) {
        // A null country does nothing. The stored area list is used when present; otherwise the
        // list is built from the bundled codeToArea asset and saved before the country is matched.
        if (tdCountry == null) return;
        ArrayList<AreaConfig> areaConfigs = AreaUtil.getAreaConfigs(mContext);
        if (areaConfigs == null || areaConfigs.isEmpty()) {
            if (areaConfigs == null) {
                areaConfigs = new ArrayList<>();
            }
            String codeToArea = FileUtils.readAssetConfig(mContext, "codeToArea");
            try {
                JSONArray jsonArray = new JSONArray(codeToArea);
                AreaConfig config;
                for (int i = 0; i < jsonArray.length(); i++) {
                    // areaName, domainName, code, abbreviations, tls and type are required, since
                    // get methods throw when a key is absent, and one bad entry abandons the whole
                    // list; the other fields fall back to empty or 0. domainName fills both the
                    // real domain and the domain IP.
                    JSONObject areaConfig = (JSONObject) jsonArray.get(i);
                    config = new AreaConfig();
                    config.setAreaName(areaConfig.getString("areaName"));
                    config.setRealDomain(areaConfig.getString("domainName"));
                    config.setDomainIp(areaConfig.getString("domainName"));
                    config.setCode(areaConfig.getString("code"));
                    config.setAbbreviations(areaConfig.getString("abbreviations"));
                    config.setTls(areaConfig.getInt("tls"));
                    config.setType(areaConfig.getInt("type"));
                    config.setCloudPayDomain(areaConfig.optString("cloudPayDomain"));
                    config.setP2pWebDomain(areaConfig.optString("p2pWebDomain"));
                    config.setP2pServerType(areaConfig.optInt("p2pServerType"));
                    config.setAlarmCenterDomain(areaConfig.optString("alarmCenterDomain"));
                    config.setJpushRegion(areaConfig.optString("jpushRegion"));

                    areaConfigs.add(config);
                }
                // The built list is saved only when every entry parsed.
                AreaUtil.saveAreaConfigs(mContext, areaConfigs);

                saveSelectAreaConfig(areaConfigs, tdCountry, isTest, testServerUrl);
            } catch (JSONException e) {
                e.printStackTrace();
                // After a parse failure an empty list is matched, which always yields the default
                // area config for the country.
                saveSelectAreaConfig(new ArrayList<AreaConfig>(), tdCountry, isTest, testServerUrl);
            }
        } else {
            saveSelectAreaConfig(areaConfigs, tdCountry, isTest, testServerUrl);
        }
    }

    /**
     * Method: saveUseHttp
     */
    private void saveUseHttp() {
        // Keeps any stored config but turns HTTPS support off and clears its info string; a new
        // ServerSysConfig is stored when none exists.
        Context context = InitApplication.getInstance().getContext();
        ServerSysConfig config = SysConfigUtil.getServerSysConfig(context);
        if (config == null) config = new ServerSysConfig();
        config.setSupportHttps(false);
        config.setServerSysConfigInfo("");
        SysConfigUtil.setServerSysConfig(context, config);
    }

    /**
     * Method: clearCache
     * Description: 清除缓存文件
     */
    private void clearCache() {
        // Deletes only regular files directly inside RECORDFILE_PATH whose path ends in .cache.
        // Subdirectories are not entered, listFiles gives null when the path is not a readable
        // directory, and delete results are not checked.
        try {
            String path = AppMacro.RECORDFILE_PATH;
            File file = new File(path);
            File[] files = file.listFiles();
            if (files != null)
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isFile()) {
                        if (files[i].getAbsolutePath().endsWith(".cache")) {
                            files[i].delete();
                        }
                    }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 获取订阅源列表
     */
    @Override
    public void getAreaConfigListByCode(final TDCountry tdCountry, final boolean isTest, final String testServerUrl) {
        // With ret 0, the server's area list and device domain list replace the stored ones, the
        // country's area is selected, and onFinishGetArea requests the system config. A request
        // failure or any exception while parsing switches to getAreaConfigFailed, which uses the
        // bundled asset instead. When ret is absent or non-zero, the callback ends without taking
        // either path.
        TDDataSDK.getInstance().getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String t) {
                try {
                    BCLLog.printActionLog("Get the region list onSuccess output parameter t:" + t);

                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                        JSONObject content = jsonObject.getJSONObject("content");
                        JSONArray areaList = content.getJSONArray("areaList");
                        AreaConfig config;
                        for (int i = 0; i < areaList.length(); i++) {
                            JSONObject areaConfig = (JSONObject) areaList.get(i);
                            config = new AreaConfig();
                            config.setAreaName(areaConfig.getString("areaName"));
                            config.setRealDomain(areaConfig.getString("domainName"));
                            config.setDomainIp(areaConfig.getString("domainName"));
                            config.setCode(areaConfig.getString("code"));
                            config.setAbbreviations(areaConfig.getString("abbreviations"));
                            config.setTls(areaConfig.getInt("tls"));
                            config.setType(areaConfig.getInt("type"));
                            config.setCloudPayDomain(areaConfig.optString("cloudPayDomain"));
                            config.setP2pWebDomain(areaConfig.optString("p2pWebDomain"));
                            config.setP2pServerType(areaConfig.optInt("p2pServerType"));
                            config.setAlarmCenterDomain(areaConfig.optString("alarmCenterDomain"));
                            config.setJpushRegion(areaConfig.optString("jpushRegion"));

                            areaConfigs.add(config);
                        }
                        AreaUtil.saveAreaConfigs(mContext, areaConfigs);

                        ArrayList<AreaDevDomain> areaDevDomains = new ArrayList<>();
                        JSONArray areaDevDomainList = content.optJSONArray("areaDevDomainList");
                        if (areaDevDomainList != null && areaDevDomainList.length() > 0) {
                            for (int i = 0; i < areaDevDomainList.length(); i++) {
                                // A non-object entry makes the cast throw, and the catch below
                                // turns that into the asset fallback.
                                JSONObject areaDevDomainObject = (JSONObject) areaDevDomainList.opt(i);
                                if (areaDevDomainObject == null) continue;
                                AreaDevDomain areaDevDomain = new AreaDevDomain();
                                areaDevDomain.setAbbreviation(areaDevDomainObject.optString("abbreviation"));
                                areaDevDomain.setDomainName(areaDevDomainObject.optString("domainName"));
                                areaDevDomains.add(areaDevDomain);
                            }
                        }
                        AreaUtil.saveAreaDevDomainConfigs(mContext, areaDevDomains);

                        boolean compareAreaConfig = false;
                        // Matching works as in saveSelectAreaConfig: the first config matching the
                        // country is updated and saved, and in test mode its type becomes 1000 and
                        // both domains become testServerUrl.
                        for (AreaConfig areaConfig : areaConfigs) {
                            if (areaConfig == null) continue;
                            if (AreaUtil.compareAreaConfigAndTDCountry(areaConfig, tdCountry)) {
                                if (isTest) {
                                    areaConfig.setType(1000);
                                    areaConfig.setRealDomain(testServerUrl);
                                    areaConfig.setDomainIp(testServerUrl);
                                }
                                areaConfig.setAreaName(tdCountry.areaName);
                                areaConfig.setRealCode(tdCountry.code);
                                areaConfig.setDomainAbbreviation(tdCountry.domainAbbreviation);
                                AreaUtil.saveAreaConfig(mContext, areaConfig);

                                compareAreaConfig = true;
                                break;
                            }
                        }
                        BCLLog.i("compareAreaConfig:" + compareAreaConfig);
                        // With no match a new config is saved: the test server in test mode,
                        // otherwise type 0 with a fixed default domain, and TLS 1 in both cases.
                        if (!compareAreaConfig) {
                            AreaConfig areaConfig = new AreaConfig();
                            if (isTest) {
                                areaConfig.setType(1000);
                                areaConfig.setRealDomain(testServerUrl);
                                areaConfig.setDomainIp(testServerUrl);
                            } else {
                                areaConfig.setType(0);
                                areaConfig.setRealDomain("p2pdl.cloud.example");
                                areaConfig.setDomainIp("p2pdl.cloud.example");
                            }
                            areaConfig.setAreaName(tdCountry.areaName);
                            areaConfig.setRealCode(tdCountry.code);
                            areaConfig.setDomainAbbreviation(tdCountry.domainAbbreviation);
                            areaConfig.setTls(1);

                            AreaUtil.saveAreaConfig(mContext, areaConfig);
                        }
                        // Reached only after the chosen area is saved, so the system config
                        // request uses it.
                        onFinishGetArea();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception after the request succeeded, including one thrown after some
                    // lists were already saved, still ends in the asset fallback.
                    getAreaConfigFailed(tdCountry, isTest, testServerUrl);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.printActionLog("Get the region list onError parameter errorCode:" + errorCode);

                getAreaConfigFailed(tdCountry, isTest, testServerUrl);
            }
        });
    }

    /**
     * Refreshes the stored area and device domain lists without selecting an area.
     * callback.onFinish runs once in every outcome: success, non-zero ret, parse exception and
     * request failure; a null callback returns before any request is made.
     */
    public void getAreaConfigListByCode(final Context context, final LMWelcomeContract.GetAreaConfigListCallback callback) {
        if (callback == null) {
            BCLLog.e("getAreaConfigListByCode callback == null");
            return;
        }
        TDDataSDK.getInstance().getAreaConfigList(new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsonObject = new JSONObject(t);
                    if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
                        ArrayList<AreaConfig> areaConfigs = new ArrayList<>();
                        JSONObject content = jsonObject.getJSONObject("content");
                        JSONArray areaList = content.getJSONArray("areaList");

                        AreaConfig config;
                        for (int i = 0; i < areaList.length(); i++) {
                            JSONObject areaConfig = (JSONObject) areaList.get(i);
                            config = new AreaConfig();
                            config.setAreaName(areaConfig.getString("areaName"));
                            config.setRealDomain(areaConfig.getString("domainName"));
                            config.setDomainIp(areaConfig.getString("domainName"));
                            config.setCode(areaConfig.getString("code"));
                            config.setTls(areaConfig.getInt("tls"));
                            config.setType(areaConfig.getInt("type"));
                            config.setAbbreviations(areaConfig.getString("abbreviations"));
                            config.setCloudPayDomain(areaConfig.optString("cloudPayDomain"));
                            config.setP2pWebDomain(areaConfig.optString("p2pWebDomain"));
                            config.setP2pServerType(areaConfig.optInt("p2pServerType"));
                            config.setAlarmCenterDomain(areaConfig.optString("alarmCenterDomain"));
                            config.setJpushRegion(areaConfig.optString("jpushRegion"));

                            areaConfigs.add(config);
                        }
                        AreaUtil.saveAreaConfigs(context, areaConfigs);
                        // Unlike the overload above, this one rechecks the stored selection
                        // against the new list right after saving it.
                        AreaUtil.reCheckAreaConfig(context);

                        ArrayList<AreaDevDomain> areaDevDomains = new ArrayList<>();
                        JSONArray areaDevDomainList = content.optJSONArray("areaDevDomainList");
                        if (areaDevDomainList != null && areaDevDomainList.length() > 0) {
                            for (int i = 0; i < areaDevDomainList.length(); i++) {
                                JSONObject areaDevDomainObject = (JSONObject) areaDevDomainList.opt(i);
                                if (areaDevDomainObject == null) continue;
                                AreaDevDomain areaDevDomain = new AreaDevDomain();
                                areaDevDomain.setAbbreviation(areaDevDomainObject.optString("abbreviation"));
                                areaDevDomain.setDomainName(areaDevDomainObject.optString("domainName"));
                                areaDevDomains.add(areaDevDomain);
                            }
                        }
                        AreaUtil.saveAreaDevDomainConfigs(context, areaDevDomains);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                callback.onFinish();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("getAreaConfigListByCode onFailed errorCode = " + errorCode);
                BCLLog.printActionLog("getAreaConfigListByCode onFailed errorCode = " + errorCode);
                callback.onFinish();
            }
        });
    }

    private void onFinishGetArea() {
        // The area selection paths end here, so the system config request follows the chosen area.
        getServerSysConfigWithResourcesType();
    }

    private void getAreaConfigFailed(TDCountry tdCountry, boolean isTest, String testServerUrl) {
        // Falls back to the bundled codeToArea asset, saves it and selects the country's area,
        // then goes on to onFinishGetArea even when the asset fails to parse.
        String codeToArea = FileUtils.readAssetConfig(mContext, "codeToArea");
        List<AreaConfig> areaConfigs = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(codeToArea);
            AreaConfig config;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject areaConfig = (JSONObject) jsonArray.get(i);
                config = new AreaConfig();
                config.setAreaName(areaConfig.getString("areaName"));
                config.setRealDomain(areaConfig.getString("domainName"));
                config.setDomainIp(areaConfig.getString("domainName"));
                config.setCode(areaConfig.getString("code"));
                config.setAbbreviations(areaConfig.getString("abbreviations"));
                config.setTls(areaConfig.getInt("tls"));
                config.setType(areaConfig.getInt("type"));
                config.setCloudPayDomain(areaConfig.optString("cloudPayDomain"));
                config.setP2pWebDomain(areaConfig.optString("p2pWebDomain"));
                config.setP2pServerType(areaConfig.optInt("p2pServerType"));
                config.setAlarmCenterDomain(areaConfig.optString("alarmCenterDomain"));
                config.setJpushRegion(areaConfig.optString("jpushRegion"));

                areaConfigs.add(config);
            }
            AreaUtil.saveAreaConfigs(mContext, areaConfigs);

            saveSelectAreaConfig(areaConfigs, tdCountry, isTest, testServerUrl);
        } catch (JSONException e) {
            e.printStackTrace();
            saveSelectAreaConfig(new ArrayList<AreaConfig>(), tdCountry, isTest, testServerUrl);
        }
        onFinishGetArea();
    }


    /**
     * @brief 保存所选择的国家对应的域名
     * @param areaConfigs 国家代码与域名映射列表
     */
    private void saveSelectAreaConfig(List<AreaConfig> areaConfigs, TDCountry tdCountry, boolean isTest, String testServerUrl) {
        // Only the first config matching the country is used; the country's name, code and domain
        // abbreviation overwrite that config's values before it is saved as the selected area.
        boolean compareAreaConfig = false;
        for (AreaConfig areaConfig : areaConfigs) {
            if (areaConfig == null) continue;
            if (AreaUtil.compareAreaConfigAndTDCountry(areaConfig, tdCountry)) {
                if (isTest) {
                    areaConfig.setType(1000);
                    areaConfig.setRealDomain(testServerUrl);
                    areaConfig.setDomainIp(testServerUrl);
                }
                areaConfig.setAreaName(tdCountry.areaName);
                areaConfig.setRealCode(tdCountry.code);
                areaConfig.setDomainAbbreviation(tdCountry.domainAbbreviation);

                AreaUtil.saveAreaConfig(mContext, areaConfig);
                compareAreaConfig = true;
                break;
            }
        }
        BCLLog.i("compareAreaConfig:" + compareAreaConfig);
        // No match, which includes an empty list, saves a new config for the country: the test
        // server with type 1000 in test mode, otherwise type 0 with a fixed default domain; TLS is
        // set to 1 in both cases.
        if (!compareAreaConfig) {
            AreaConfig areaConfig = new AreaConfig();
            if (isTest) {
                areaConfig.setType(1000);
                areaConfig.setRealDomain(testServerUrl);
                areaConfig.setDomainIp(testServerUrl);
            } else {
                areaConfig.setType(0);
                areaConfig.setRealDomain("p2pdl.cloud.example");
                areaConfig.setDomainIp("p2pdl.cloud.example");
            }
            areaConfig.setAreaName(tdCountry.areaName);
            areaConfig.setRealCode(tdCountry.code);
            areaConfig.setDomainAbbreviation(tdCountry.domainAbbreviation);
            areaConfig.setTls(1);

            AreaUtil.saveAreaConfig(mContext, areaConfig);
        }
    }


    @Override
    public void onResume() {
    }

    @Override
    public void onDetach() {
        // Drops the view and the context so that later callbacks stop reporting, and unregisters
        // the notify listener set in initSDK so the controller no longer holds this presenter.
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }

        isShowAreaList = false;
        BusinessController instance = BusinessController.getInstance();
        if (instance != null) {
            instance.setMainNotifyListener(null);
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }
}
