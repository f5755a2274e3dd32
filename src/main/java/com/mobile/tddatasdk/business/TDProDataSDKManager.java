package com.mobile.tddatasdk.business;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.text.TextUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDAPIClientBase;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.ProLogin;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.wiget.BusinessController;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class TDProDataSDKManager extends TDDataSDKBaseManager {



    private int P2PPRO_RET_CODE_SUCCESS = 0;
    protected String phoneUUID;
    private CertInfo certInfo;
    private TDDataSDKManager tdDataSDKManager;



    private final int SHARE_DEVICE_NO_PERMISSION = 10015;
    private final int nearTime = 24 * 60 * 60 * 1000 * 2;


    @Override
    public void initDataSDK(String key, String secret, String deviceName, String versionName, CertInfo certInfo, String ipAddr, int clientType, String memo) {
        super.initDataSDK(key, secret, deviceName, versionName, certInfo, ipAddr, clientType, memo);
        webServerUrl = ipAddr;
        webServerPath = "/p2ppro/rest";
        setWebServer(ipAddr);
        if (certInfo != null) {
            TDDataBusinessController.getInstance().setAppKey(certInfo.getAppKey(), certInfo.getAppSecret());
            BusinessController businessController = BusinessController.getInstance();
            if (businessController != null) {
                businessController.setCertInfoToCurl(certInfo.getClientCertDer(), certInfo.getClientKeyDer());
            } else {
                BCLLog.e("initDataSDK businessController is null");
            }
            this.certInfo = certInfo;
        }
        String localToken = TDLocalDataManager.getAppToken();
        getUserIdAndPhoneUUID();
        if (!TextUtils.isEmpty(localToken)) { //判断本地存储tdToken是否存在，存在初始化设置token
            String deviceCaption = getDeviceCaption();
            int phoneType = 0;
            String systemModel = getSystemModel();
            TDDataBusinessController.getInstance().setUserToken(localToken, phoneUUID, deviceCaption, String.valueOf(phoneType), systemModel);
        }
    }

    @Override
    public void initEnableSrcPortScan(int enableScan, int portStart, int portEnd) {
        TDDataBusinessController.getInstance().initEnableSrcPortScan(enableScan, portStart, portEnd);
    }

    private void getUserIdAndPhoneUUID() {
        phoneUUID = TDLocalSandboxManage.getInstance("sipId").getString("id");
    }

    @Override
    public void setWebServer(String webServer) {
        TDDataBusinessController.getInstance().sdkSetWebServerWithType(webServer, 1);
    }

    @Override
    public boolean isLogin() {
        return TDLocalDataManager.isLogin();
    }


    /**
     * 登录
     *
     * @param phoneNum              登录帐号
     * @param migrateUser           源帐号迁移后的迁移帐号信息
     * @param password              登录密码
     * @param languageType          语言类型
     * @param softType              客户端类型
     * @param uuid                  手机唯一标识
     * @param phonename             手机名称
     * @param phoneModel            手机型号
     * @param phoneSysVersion       手机系统版本
     * @param phoneAPPVersion       APP名称 例如：TDPlus
     * @param phoneType             终端类型 0-Android 1-iOS 2-PC
     * @param areaCode              支持访问的地区码
     * @param domainAbbreviation    平台域名简称
     * @param countryCode           国家码
     * @param isLoginAli            是否登录ali
     *
     */
    @Override
    public void login(String phoneNum, MigrateUser migrateUser, String password, int languageType, int softType, String uuid, String phonename, String phoneModel, String phoneSysVersion, String phoneAPPVersion, int phoneType, String areaCode, String domainAbbreviation, String countryCode, boolean isLoginAli, boolean loginRefreshToken, int loginType, TDDataSDKLisenter.loginListener loginLisenter) {
        String userNodeNameSip = phoneNum;
        BCLLog.printActionLog("[login]T login parameter phoneNum=" + phoneNum + " p=" + TDDataSDK.getInstance().getAesEncrypt(password) + " languageType=" + languageType + " softType=" + softType + " uuid=" + uuid + " phonename=" + phonename + " phoneModel=" + phoneModel + " phoneSysVersion=" + phoneSysVersion + " phoneAppVersion=" + phoneAPPVersion + " phoneType=" + phoneType + " areaCode=" + areaCode + " domainAbbreviation=" + domainAbbreviation + " countryCode=" + countryCode + " isLoginAli=" + isLoginAli + " loginRefreshToken=" + loginRefreshToken + " loginType=" + loginType);
        String aesEncrypt = TDDataSDK.getInstance().getAesEncrypt(password);
        String aliCountryCode = countryCode;
        BCLLog.i("login", "login parameter phoneNum=" + phoneNum + " p=" + aesEncrypt + " languageType=" + languageType + " softType=" + softType + " uuid=" + uuid + " phonename=" + phonename + " phoneModel=" + phoneModel + " phoneSysVersion=" + phoneSysVersion + " phoneAppVersion=" + phoneAPPVersion + " phoneType=" + phoneType + " areaCode=" + areaCode + " domainAbbreviation=" + domainAbbreviation + " countryCode=" + countryCode + " isLoginAli=" + isLoginAli + " loginRefreshToken=" + loginRefreshToken + " loginType=" + loginType);


        // 需要再迁移后重新登录TD帐号在用此帐号登录阿里
        if (migrateUser != null && !TextUtils.isEmpty(migrateUser.getDstAliUserName())) {
            userNodeNameSip = migrateUser.getDstAliUserName();
        }
        // 阿里帐号迁移
        if (migrateUser != null && !TextUtils.isEmpty(migrateUser.getDstAreaCode())) {
            if (loginLisenter != null) {
                loginLisenter.reSetCountry(migrateUser);
            }
            aliCountryCode = "";
        } else {
            if (loginLisenter != null)
                loginLisenter.reSetCountry(null);
        }
        String finalUserNodeNameSip = userNodeNameSip;
        Observable.zip(loginTDProUser(phoneNum, password, languageType, softType, uuid, phonename, phoneModel, phoneSysVersion, phoneAPPVersion, areaCode, domainAbbreviation, countryCode, loginRefreshToken, loginType), loginAliUser(userNodeNameSip, password, aliCountryCode, isLoginAli, loginRefreshToken), new BiFunction<String, String, String>() {

            @Override
            public String apply(String tdResult, String aliResult) throws Exception {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("tdResult", tdResult);
                jsonObject.put("aliResult", aliResult);
                return jsonObject.toString();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String content) {

                //----------迁移-----------
                MigrateUser migrateUserContent = checkAndGetNeedMigrateUser(content, phoneNum, finalUserNodeNameSip);
                try {
                    JSONObject loginTdJsonObject = new JSONObject(content);
                    if (migrateUserContent != null) {
                        if (loginLisenter != null) {
                            loginLisenter.migrateUserChange(migrateUserContent);
                            loginLisenter.reSetCountry(migrateUserContent);
                        }
                        // 登录到新的帐号
                        startLogoutAndLoginDstAli(password, migrateUserContent.getDstAliUserName(), "", isLoginAli, loginRefreshToken, loginTdJsonObject, loginLisenter);
                        onComplete();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BCLLog.printActionLog("Login - onSuccess callback buf:" + content);
                if (loginLisenter != null) {
                    loginLisenter.onSuccess(content);
                }
                onComplete();
            }

            @Override
            public void onError(Throwable e) {
                BCLLog.printActionLog("Login userLogin onError Callback  message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                if (loginLisenter != null)
                    loginLisenter.onFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private MigrateUser checkAndGetNeedMigrateUser(String content, String phoneNum, String userNodeNameSip) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String jsonTdResult = jsonObject.optString("tdResult");
                if (!TextUtils.isEmpty(jsonTdResult)) {
                    JSONObject jsonTdResultObject = new JSONObject(jsonTdResult);
                    int ret = jsonTdResultObject.optInt("ret");
                    JSONObject tdResultContentObject = jsonTdResultObject.optJSONObject("content");
                    if (ret == 0 && tdResultContentObject != null) {
                        String dstAliUserName = tdResultContentObject.optString("dstAliUserName");
                        String dstAbbreviation = tdResultContentObject.optString("dstAbbreviation");
                        String dstAreaCode = tdResultContentObject.optString("dstAreaCode");
                        String dstRegionId = tdResultContentObject.optString("dstRegionId");
                        if (!TextUtils.isEmpty(dstAliUserName) && !TextUtils.equals(userNodeNameSip, dstAliUserName)) {
                            return new MigrateUser(phoneNum, dstAliUserName, dstRegionId, dstAreaCode, dstAbbreviation);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void startLogoutAndLoginDstAli(String password, String dstAliUserName, String dstAreaCode, boolean isLoginAli, boolean loginRefreshToken, JSONObject jsonObject, TDDataSDKLisenter.loginListener loginLisenter) {
        TDAPIClientBase.getInstance().userLogout(new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                startLoginDstAliUser(dstAliUserName, password, dstAreaCode, isLoginAli, loginRefreshToken, jsonObject, loginLisenter);
            }

            @Override
            public void onLogoutFailed(int code, String msg) {
                startLoginDstAliUser(dstAliUserName, password, dstAreaCode, isLoginAli, loginRefreshToken, jsonObject, loginLisenter);
            }
        });
    }

    private void startLoginDstAliUser(String dstAliUserName, String password, String dstAreaCode, boolean isLoginAli, boolean loginRefreshToken, JSONObject jsonObject, TDDataSDKLisenter.loginListener loginLisenter) {
        loginAliUser(dstAliUserName, password, dstAreaCode, isLoginAli, loginRefreshToken).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String content) {
                if (jsonObject != null) {
                    try {
                        jsonObject.put("aliResult", content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (loginLisenter != null && jsonObject != null) {
                    loginLisenter.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loginLisenter != null) {
                    loginLisenter.onFailed(e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    @Override
    public void getProDeviceList(String userId, String loginId, TDDataSDKLisenter.listener lisenter) {
        String hostUrl = webServerUrl + "/p2ppro/rest/device/getHostListEx";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("loginId", loginId);
        map.put("appVersionType", 1);
        String requestContent = GsonUtils.toJson(map).trim();
        Map<String, String> header = getRequestHeader(requestContent, true);
        OkHttpTool.getInstance().doProPostJson(hostUrl, header, requestContent, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getProDeviceList:onFailure:" + e.getMessage());
                lisenter.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String buf) throws JSONException {
                lisenter.onSuccess(buf);
                BCLLog.i("getProDeviceList:" + buf);
            }

            @Override
            public void onError(Response response, int errorCode) {
                lisenter.onFailed(errorCode);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * 登录 - 步骤一
     *
     * @param phoneNum
     * @param password
     * @param languageType
     * @param soft_type
     * @param sUUID
     * @param sMobile
     * @param sMobileModel
     * @param sSysVersion
     * @param sAPPVersion
     * @param areaCode
     * @param domainAbbreviation 平台简称
     * @param countryCode
     * @param loginRefreshToken  是否刷新token登录
     * @return
     */
    private Observable<String> loginTDProUser(String phoneNum, String password, int languageType, int soft_type, String sUUID,
                                              String sMobile, String sMobileModel, String sSysVersion, String sAPPVersion, String areaCode,
                                              String domainAbbreviation, String countryCode, boolean loginRefreshToken, int loginSource) {
        BCLLog.i("login", "loginTDProUser start params: phoneNum=" + phoneNum + " p=" + TDDataSDK.getInstance().getAesEncrypt(password) + " languageType=" + languageType + " softType=" + soft_type + " uuid=" + sUUID + " phonename=" + sMobile + " phoneModel=" + sMobileModel + " phoneSysVersion=" + sSysVersion + " phoneAppVersion=" + sAPPVersion + " areaCode=" + areaCode + " domainAbbreviation=" + domainAbbreviation + " countryCode=" + countryCode + " loginRefreshToken=" + loginRefreshToken + " loginType=" + loginSource);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ProLogin proLogin = new ProLogin();
                proLogin.setsCaption(phoneNum);
                proLogin.setPassword(toMD5Code(password));
                proLogin.setLanguage(languageType);
                proLogin.setPhoneModel(sMobileModel);
                proLogin.setSoft_type(soft_type);
                proLogin.setPhoneName(sMobile);
                proLogin.setPhoneUUID(sUUID);
                proLogin.setPhoneSysVersion(sSysVersion);
                proLogin.setPhoneAPPVersion(sAPPVersion);
                proLogin.setAreaCode(areaCode);
                proLogin.setDomainAbbreviation(domainAbbreviation);
                proLogin.setPhoneLocationCode(countryCode);
                proLogin.setLoginType(loginSource);
                if (isLogin()) { //当前tdSDK是否登录
                    String appToken = TDLocalDataManager.getAppToken();
                    if (TextUtils.isEmpty(appToken)) {  //判断tdSdk缓存Token是否存在
                        BCLLog.e("loginTDProUser app token is empty");
                        BCLLog.printActionLog("[loginTDProUser]-app token is empty");
                        BCLLog.i("login", "loginTDUser->2pProUserLogin start "+" token is empty ");
                        p2pProUserLogin(proLogin, password, emitter, true);
                    } else { //tdSdk token存在
                        if (loginRefreshToken) { //如已登录刷新token
                            BCLLog.printActionLog("[loginTDProUser]-refreshTokenLogin refurbish Token");
                            BCLLog.i("login", "loginTDProUser->refreshTokenLogin refurbish Token start");
                            refreshProTokenLogin(proLogin, password, emitter);
                        } else {  //如已登录强制登出
                            BCLLog.i("login", "loginTDProUser->logOutProTdUser start params: uuid=" + sUUID);
                            logOutProTdUser(sUUID, new TDLogoutCallback() {
                                @Override
                                public void onLogoutSuccess() {
                                    BCLLog.e("logOutTdUser onLogoutSuccess");
                                    BCLLog.printActionLog("[logOutTdUser]-logOutTdUser onLogoutSuccess");
                                    BCLLog.i("login", "loginTDProUser->logOutProTdUser onLogoutSuccess");
                                    p2pProUserLogin(proLogin, password, emitter, true);
                                }

                                @Override
                                public void onLogoutFailed(int code, String msg) {
                                    BCLLog.e("logOutTdUser onLogoutFailed" + code + " ,s:" + msg);
                                    BCLLog.printActionLog("[logOutTdUser]-logOutTdUser onLogoutFailed" + code + " ,s:" + msg);
                                    BCLLog.i("login", "loginTDProUser->logOutProTdUser failed result:var1=" + code + ",s=" + msg);
                                    p2pProUserLogin(proLogin, password, emitter, true);
                                }
                            });
                        }
                    }
                } else {
                    p2pProUserLogin(proLogin, password, emitter, false);
                }
            }
        });
    }

    private Map<String, String> getRequestHeader(String content, boolean authToken) {
        Map<String, String> headerMap = new HashMap<>();
        String tdToken = TDLocalDataManager.getAppToken();
        String appKey = certInfo != null ? certInfo.getAppKey() : "";
        String appSecret = certInfo != null ? certInfo.getAppSecret() : "";
        String timestamp = System.currentTimeMillis() + "";
        String nonce = (int) ((Math.random() * 9 + 1) * 100000) + "";
        headerMap.put("API-AppKey", appKey);
        headerMap.put("API-Timestamp", timestamp);
        headerMap.put("API-Nonce", nonce);
        headerMap.put("phoneUUID", phoneUUID);
        headerMap.put("phoneName", getDeviceCaption());
        headerMap.put("phoneType", "0");
        headerMap.put("phoneModel", getSystemModel());
        headerMap.put("versionName", AppUtils.getAppVersionName());
        BCLLog.e("getRequestHeader----phoneUUID:" + phoneUUID);
        BCLLog.e("getRequestHeader----phoneName:" + getDeviceCaption());
        BCLLog.e("getRequestHeader----phoneModel:" + getSystemModel());
        BCLLog.e("getRequestHeader----body:" + content);

        // 鉴权token，用于除登录接口外其他接口的鉴权
        if (authToken) {
            headerMap.put("API-Token", tdToken);
        }

        //生成签名
        String sign = String.format("Content=%s&AppSecret=%s&Timestamp=%s&Nonce=%s&AppKey=%s",
                ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(content.getBytes(StandardCharsets.UTF_8)), false),
                appSecret, timestamp, nonce, appKey);
        if (authToken) {
            sign += String.format("&Token=%s", tdToken);
        }
        headerMap.put("API-Sign", EncryptUtils.encryptSHA256ToString(sign.getBytes(StandardCharsets.UTF_8)).toLowerCase());

        if (!TextUtils.isEmpty(phoneUUID)) {
            headerMap.put("phoneUUID", phoneUUID);
        }

        return headerMap;
    }

    private Map<String, String> getH5Header(String content, Map<String, String> headers, boolean authToken) {
        Map<String, String> headerMap = new HashMap<>();
        String tdToken = TDLocalDataManager.getAppToken();
        String appKey = certInfo != null ? certInfo.getAppKey() : "";
        String appSecret = certInfo != null ? certInfo.getAppSecret() : "";
        String timestamp = System.currentTimeMillis() + "";
        String nonce = (int) ((Math.random() * 9 + 1) * 100000) + "";
        headerMap.put("API-AppKey", appKey);
        headerMap.put("API-Timestamp", timestamp);
        headerMap.put("API-Nonce", nonce);
        headerMap.put("phoneUUID", phoneUUID);
        headerMap.put("phoneName", getDeviceCaption());
        headerMap.put("phoneType", "0");
        headerMap.put("phoneModel", getSystemModel());
        headerMap.put("versionName", AppUtils.getAppVersionName());
        BCLLog.e("getRequestHeader----phoneUUID:" + phoneUUID);
        BCLLog.e("getRequestHeader----phoneName:" + getDeviceCaption());
        BCLLog.e("getRequestHeader----phoneModel:" + getSystemModel());
        BCLLog.e("getRequestHeader----body:" + content);

        // 鉴权token，用于除登录接口外其他接口的鉴权
        if (authToken) {
            headerMap.put("API-Token", tdToken);
        }

        //生成签名
        String sign = String.format("Content=%s&AppSecret=%s&Timestamp=%s&Nonce=%s&AppKey=%s",
                ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(content.getBytes(StandardCharsets.UTF_8)), false),
                appSecret, timestamp, nonce, appKey);
        if (authToken) {
            sign += String.format("&Token=%s", tdToken);
        }
        headerMap.put("API-Sign", EncryptUtils.encryptSHA256ToString(sign.getBytes(StandardCharsets.UTF_8)).toLowerCase());

        if (!TextUtils.isEmpty(phoneUUID)) {
            headerMap.put("phoneUUID", phoneUUID);
        }

        // 添加业务的header
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerMap.put(entry.getKey(), entry.getValue());
            }
        }

        return headerMap;
    }

    /**
     * 获取设备蓝牙名称如 LEMFO_X900_Plus
     */
    public static String getDeviceCaption() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            if (bluetoothAdapter == null) {
                return Build.DEVICE;
            }
            String caption = bluetoothAdapter.getName();
            if (bluetoothAdapter == null) {
                return Build.DEVICE;
            } else if (TextUtils.isEmpty(caption)) {
                return Build.DEVICE;
            }
            return caption;
        } catch (Exception e) {
            e.getMessage();
            return Build.DEVICE;
        }
    }

    /**
     * 获取手机品牌与型号信息 如:HUAWEI-VNS-AL00
     */
    public static String getSystemModel() {
        return Build.BRAND + "-" + Build.MODEL;
    }

}
