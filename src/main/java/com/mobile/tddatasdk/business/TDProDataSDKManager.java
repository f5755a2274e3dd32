/*
 * Sends the SDK's account, login, device, cloud-record, share and alarm requests to the pro web
 * server as signed JSON POSTs, and turns each reply into calls on the caller's listener or
 * callback. initDataSDK stores the server address, the certificate key pair and phoneUUID, and
 * puts back a saved token; getRequestHeader, or getH5Header for the h5 helpers, then signs each
 * body with those values and the token held in TDLocalDataManager, so initDataSDK is expected to
 * run first. Login zips the pro login observable with loginAliUser and, depending on isLogin, the
 * stored token and loginRefreshToken, either logs in fresh, refreshes a token that is near expiry,
 * or logs out and logs in again. Successful logins and refreshes write the new token and expiry
 * into TDLocalDataManager, where later headers read them; logout and unregistering clear the
 * token. Most other methods check their inputs, post one body to a fixed path under webServerUrl,
 * and pass back either the reply text or a mapped error code.
 */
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
import com.alibaba.fastjson.JSON;
import com.mobile.basesdk.bean.TagSwitchBean;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasySDK;
import io.reactivex.Emitter;
import java.util.ArrayList;
import java.util.List;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.config.TDConstants.TDMessageCode;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.VOResult;
import com.mobile.tddatasdk.util.JsonUtil;
import com.mobile.basesdk.callback.TDSDKListener;
import com.blankj.utilcode.util.TimeUtils;
import com.mobile.basesdk.bean.RecordDaysInfo;
import com.mobile.basesdk.bean.RecordProRealPathBean;
import com.mobile.basesdk.bean.SDVRecordResult;
import com.mobile.basesdk.bean.TDHardPlayFile;
import java.util.TimeZone;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import org.json.JSONArray;
import com.mobile.tddatasdk.bean.CheckNeedUpdateExpDateHostInfoBean;
import java.io.File;
import okhttp3.MediaType;
import com.mobile.basesdk.bean.ShareWechatBean;
import com.mobile.basesdk.bean.MigrateProgressBean;

/**
 * @Description: pro
 *
 * Implements the account and device calls against the p2ppro REST paths under webServerUrl. Each
 * call posts a JSON body with a header built from that same body by getRequestHeader, and reports
 * through the given listener.
 *
 * Pro-server data calls. Each method checks its inputs, posts a JSON body to webServerUrl plus a
 * fixed path, and maps the asynchronous result onto the caller's listener or callback.
 *
 * Cloud record queries, each sent as a JSON POST to an endpoint under webServerUrl. Each server
 * reply is turned into a call on the caller's listener, with a "ret" of 0 meaning success.
 *
 * Pro-server variant of the data manager. Requests go to paths under webServerUrl, mostly
 * /p2ppro/rest, and are sent as JSON through OkHttpTool's pro calls.
 *
 * Share, play-count, upgrade-package and alarm-count requests against webServerUrl. Every call
 * posts a JSON body and reports back through the given callback. Transport failures and
 * unparseable replies always come back as TD_DEFAULT_ERROR. What a server "ret" code turns into
 * differs per method, so check each one before assuming a non-zero ret reaches onError.
 *
 * This is the Pro-server implementation of the data SDK calls. Each method posts a JSON body to a
 * path under webServerUrl and reports back through its callback. A null callback never stops the
 * request; its result is only dropped and logged.
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {



    /**
     * Success value of "ret" that getSpeechUrlP2PPro compares against. Every other reply check in
     * this class uses the literal 0, so changing this field affects only that one method.
     */
    private int P2PPRO_RET_CODE_SUCCESS = 0;
    // stored with the app token after login
    /**
     * Device UUID stored with every app token saved after login or refresh.
     *
     * Written into the app token record when logout resets it, in place of the phoneUUID parameter
     * passed to logOutTdUser.
     *
     * Written into the local token record when a successful unregister clears the token.
     */
    protected String phoneUUID;
    /**
     * Set only when initDataSDK receives a non-null CertInfo. getRequestHeader and getH5Header
     * read the app key and secret from it for the API-AppKey header and the signature. While it is
     * null, both become empty strings, so requests still go out but are signed with empty key and
     * secret.
     */
    private CertInfo certInfo;
    private TDDataSDKManager tdDataSDKManager;



    /**
     * Holds 10015. findProCloudBackFile checks the same value as a literal, and reports
     * TD_DEVICE_NOT_HAVE_AUTH for it instead of a generic playback failure.
     */
    private final int SHARE_DEVICE_NO_PERMISSION = 10015;
    /**
     * Two days in milliseconds: 24 * 60 * 60 * 1000 * 2 = 172,800,000. This fits in an int (limit
     * 2,147,483,647) and equals the margin isIotTokenNearExpire adds as a long literal.
     */
    private final int nearTime = 24 * 60 * 60 * 1000 * 2;


    @Override
    public void initDataSDK(String key, String secret, String deviceName, String versionName, CertInfo certInfo, String ipAddr, int clientType, String memo) {
        super.initDataSDK(key, secret, deviceName, versionName, certInfo, ipAddr, clientType, memo);
        // Every request URL in this class is webServerUrl plus a fixed path. An empty ipAddr
        // therefore makes the methods that check for it fail early, while the methods that do not
        // check post to a URL made of the path alone.
        webServerUrl = ipAddr;
        // Sets webServerPath to the /p2ppro/rest prefix, yet the methods below still spell out
        // full paths, including the /cse/rest and /livestream/rest ones, so changing this value
        // does not move them.
        webServerPath = "/p2ppro/rest";
        // Hands the same address to the business controller with type 1. The setWebServer override
        // below does only this, so calling it later changes the controller's server but leaves
        // webServerUrl as it is.
        setWebServer(ipAddr);
        // Without certInfo, nothing here is passed to either controller and the certInfo field
        // stays null, so every header built afterwards carries an empty app key and is signed with
        // an empty secret.
        if (certInfo != null) {
            // Registers the app key and secret with the business controller, then passes the
            // client certificate and key, in DER form, to BusinessController through
            // setCertInfoToCurl. If BusinessController has no instance, the certificate step is
            // only logged, but certInfo is still kept for header signing.
            TDDataBusinessController.getInstance().setAppKey(certInfo.getAppKey(), certInfo.getAppSecret());
            BusinessController businessController = BusinessController.getInstance();
            if (businessController != null) {
                businessController.setCertInfoToCurl(certInfo.getClientCertDer(), certInfo.getClientKeyDer());
            } else {
                BCLLog.e("initDataSDK businessController is null");
            }
            this.certInfo = certInfo;
        }
        // A token saved by an earlier login is put back into the controller below, so a restarted
        // app can keep its session without logging in again. An empty token leaves the controller
        // untouched and the user logged out as far as this class is concerned.
        String localToken = TDLocalDataManager.getAppToken();
        // Must run before the token is put back, because setUserToken and every later request
        // header use the phoneUUID that this call loads.
        getUserIdAndPhoneUUID();
        if (!TextUtils.isEmpty(localToken)) { //判断本地存储tdToken是否存在，存在初始化设置token
            String deviceCaption = getDeviceCaption();
            // 0 is the Android terminal type. Request headers and stored token records carry the
            // same value as the string "0", so all three must change together.
            int phoneType = 0;
            String systemModel = getSystemModel();
            TDDataBusinessController.getInstance().setUserToken(localToken, phoneUUID, deviceCaption, String.valueOf(phoneType), systemModel);
        }
    }

    @Override
    public void initEnableSrcPortScan(int enableScan, int portStart, int portEnd) {
        // Forwards the scan flag and port range to the business controller unchanged. No range
        // check happens here, so a start port above the end port is passed on as given.
        TDDataBusinessController.getInstance().initEnableSrcPortScan(enableScan, portStart, portEnd);
    }

    private void getUserIdAndPhoneUUID() {
        // Sets only phoneUUID, from the "id" entry of the "sipId" sandbox store. Headers and saved
        // token records use this value rather than any UUID passed to a login call.
        phoneUUID = TDLocalSandboxManage.getInstance("sipId").getString("id");
    }

    @Override
    public void setWebServer(String webServer) {
        // Every address set from this class uses type 1. webServerUrl itself is not changed here,
        // so URLs built by the request methods still use the address from initDataSDK.
        TDDataBusinessController.getInstance().sdkSetWebServerWithType(webServer, 1);
    }

    @Override
    public boolean isLogin() {
        // Reads the flag that successful logins set to true and logOutTdUser sets to false. It can
        // be true while the stored token is empty, a case that loginTDProUser handles on its own
        // path.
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
        // Starts as the login account and is swapped for the migration destination name when
        // migrateUser carries one. loginAliUser logs in with this name, and
        // checkAndGetNeedMigrateUser later compares the server's destination name against it.
        String userNodeNameSip = phoneNum;
        BCLLog.printActionLog("[login]T login parameter phoneNum=" + phoneNum + " p=" + TDDataSDK.getInstance().getAesEncrypt(password) + " languageType=" + languageType + " softType=" + softType + " uuid=" + uuid + " phonename=" + phonename + " phoneModel=" + phoneModel + " phoneSysVersion=" + phoneSysVersion + " phoneAppVersion=" + phoneAPPVersion + " phoneType=" + phoneType + " areaCode=" + areaCode + " domainAbbreviation=" + domainAbbreviation + " countryCode=" + countryCode + " isLoginAli=" + isLoginAli + " loginRefreshToken=" + loginRefreshToken + " loginType=" + loginType);
        // The encrypted password is computed only for the log lines. loginTDProUser receives the
        // raw password and hashes it with toMD5Code itself before sending.
        String aesEncrypt = TDDataSDK.getInstance().getAesEncrypt(password);
        // Country code for loginAliUser. It stays countryCode normally, and is cleared to "" below
        // when migrateUser has a destination area code.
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
        // zip subscribes to both observables and waits for one value from each before calling
        // apply. loginTDProUser reports its transport failures as a tdResult value (ret -1000, or
        // "" when no server address is set) rather than as an error. Those failures therefore
        // arrive in onNext, and only an error from either observable, or from apply, reaches
        // onError.
        Observable.zip(loginTDProUser(phoneNum, password, languageType, softType, uuid, phonename, phoneModel, phoneSysVersion, phoneAPPVersion, areaCode, domainAbbreviation, countryCode, loginRefreshToken, loginType), loginAliUser(userNodeNameSip, password, aliCountryCode, isLoginAli, loginRefreshToken), new BiFunction<String, String, String>() {

            @Override
            public String apply(String tdResult, String aliResult) throws Exception {
                // Both results are stored as JSON strings, not nested objects, so readers such as
                // checkAndGetNeedMigrateUser must parse tdResult a second time. Example: a
                // tdResult of {"ret":0} is stored as the escaped string "{\"ret\":0}".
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
                    // On migration, the listener is first told about the new account and country,
                    // then the current session is logged out and the destination is logged in.
                    // onSuccess for this login then comes from startLoginDstAliUser, and the
                    // return below stops a second onSuccess from being sent here.
                    if (migrateUserContent != null) {
                        if (loginLisenter != null) {
                            loginLisenter.migrateUserChange(migrateUserContent);
                            loginLisenter.reSetCountry(migrateUserContent);
                        }
                        // 登录到新的帐号
                        startLogoutAndLoginDstAli(password, migrateUserContent.getDstAliUserName(), "", isLoginAli, loginRefreshToken, loginTdJsonObject, loginLisenter);
                        // The anonymous onComplete has an empty body, so this call does nothing
                        // beyond ending the handler's work. It does not dispose the subscription.
                        onComplete();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                BCLLog.printActionLog("Login - onSuccess callback buf:" + content);
                // Without migration, the combined string goes to the listener unchanged, so a
                // rejected pro login also arrives here. Callers must read tdResult's ret to tell
                // success from failure.
                if (loginLisenter != null) {
                    loginLisenter.onSuccess(content);
                }
                onComplete();
            }

            @Override
            public void onError(Throwable e) {
                // Reached only through an error from zip, such as one raised by loginAliUser or by
                // apply. The listener then gets the throwable's message, which may be null.
                BCLLog.printActionLog("Login userLogin onError Callback  message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                if (loginLisenter != null)
                    loginLisenter.onFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Example: tdResult holds ret 0 and a content object with only dstAliUserName "b", and
     * userNodeNameSip is "a". The result is MigrateUser(phoneNum, "b", "", "", ""), because
     * optString yields "" for the missing region, area code and abbreviation fields.
     */
    private MigrateUser checkAndGetNeedMigrateUser(String content, String phoneNum, String userNodeNameSip) {
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String jsonTdResult = jsonObject.optString("tdResult");
                // An empty tdResult means no migration. This is what arrives when no server
                // address is set, or when a captcha login fails in transport.
                if (!TextUtils.isEmpty(jsonTdResult)) {
                    JSONObject jsonTdResultObject = new JSONObject(jsonTdResult);
                    int ret = jsonTdResultObject.optInt("ret");
                    JSONObject tdResultContentObject = jsonTdResultObject.optJSONObject("content");
                    // content must be a JSON object. The reply synthesized by
                    // refreshProTokenLogin, {"ret":0,"content":""}, has a string there, so
                    // optJSONObject returns null and no migration is detected.
                    if (ret == 0 && tdResultContentObject != null) {
                        String dstAliUserName = tdResultContentObject.optString("dstAliUserName");
                        String dstAbbreviation = tdResultContentObject.optString("dstAbbreviation");
                        String dstAreaCode = tdResultContentObject.optString("dstAreaCode");
                        String dstRegionId = tdResultContentObject.optString("dstRegionId");
                        // The name comparison stops a login already made with the destination name
                        // from being migrated again. An empty destination name means the account
                        // stays where it is.
                        if (!TextUtils.isEmpty(dstAliUserName) && !TextUtils.equals(userNodeNameSip, dstAliUserName)) {
                            return new MigrateUser(phoneNum, dstAliUserName, dstRegionId, dstAreaCode, dstAbbreviation);
                        }
                    }
                }
            } catch (JSONException e) {
                // A tdResult that is not valid JSON, such as a non-JSON server body passed through
                // unchanged, is treated as no migration, and the caller continues with the normal
                // success path.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Logs the current session out through TDAPIClientBase, then logs in the destination account
     * whichever logout callback fires, so a failed logout does not stop the switch. jsonObject
     * carries the original combined login result, to be completed once the destination login
     * answers.
     */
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
        // Unlike login, this path applies no observeOn, so the listener is called on whatever
        // thread loginAliUser emits on. Code touching the UI in these callbacks has to move to the
        // main thread itself.
        loginAliUser(dstAliUserName, password, dstAreaCode, isLoginAli, loginRefreshToken).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String content) {
                if (jsonObject != null) {
                    try {
                        // Only aliResult is replaced. tdResult stays the pro server's reply from
                        // the first login, so the listener sees the old tdResult together with the
                        // destination account's result.
                        jsonObject.put("aliResult", content);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // When jsonObject is null, no success callback is made at all, even if the
                // destination login succeeded.
                if (loginLisenter != null && jsonObject != null) {
                    loginLisenter.onSuccess(jsonObject.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (loginLisenter != null) {
                    // Errors from the destination login reach onFailed with the throwable's
                    // message. By then the listener has already been told about the migration
                    // through migrateUserChange.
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
        // Requests the host list with the stored token attached; appVersionType is fixed at 1. The
        // listener must be non-null, because every callback below calls it without a check.
        String hostUrl = webServerUrl + "/p2ppro/rest/device/getHostListEx";
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("loginId", loginId);
        map.put("appVersionType", 1);
        // The trimmed JSON string is both signed by getRequestHeader and sent as the body. The
        // signature covers these exact bytes, so the signed string and the sent string must be the
        // same.
        String requestContent = GsonUtils.toJson(map).trim();
        Map<String, String> header = getRequestHeader(requestContent, true);
        OkHttpTool.getInstance().doProPostJson(hostUrl, header, requestContent, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getProDeviceList:onFailure:" + e.getMessage());
                // Transport failures become -1 and HTTP errors pass their own code. Any reply
                // body, whatever its ret, goes to onSuccess unparsed, so the caller checks ret.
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
        // Nothing is sent until zip subscribes; subscribe then builds one ProLogin body and picks
        // a path. Not logged in: a plain login whose server errors pass through. Logged in but no
        // stored token: a plain login that collapses server errors to ret -1000. Token stored and
        // loginRefreshToken set: refreshProTokenLogin. Token stored otherwise: logout first, then
        // the collapsing login.
        BCLLog.i("login", "loginTDProUser start params: phoneNum=" + phoneNum + " p=" + TDDataSDK.getInstance().getAesEncrypt(password) + " languageType=" + languageType + " softType=" + soft_type + " uuid=" + sUUID + " phonename=" + sMobile + " phoneModel=" + sMobileModel + " phoneSysVersion=" + sSysVersion + " phoneAppVersion=" + sAPPVersion + " areaCode=" + areaCode + " domainAbbreviation=" + domainAbbreviation + " countryCode=" + countryCode + " loginRefreshToken=" + loginRefreshToken + " loginType=" + loginSource);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ProLogin proLogin = new ProLogin();
                proLogin.setsCaption(phoneNum);
                // The server receives toMD5Code of the password. The raw password is kept for
                // p2pProUserLogin, which hands it to setLoginInfo after a successful login.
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
                // loginSource comes from the caller's loginType, whereas loginTDProWithCaptcha
                // always sends LOGIN_TYPE_ACTIVE.
                proLogin.setLoginType(loginSource);
                // isLogin reads a stored flag. A flag left true with an empty token takes the
                // plain-login path just below, instead of refresh or logout.
                if (isLogin()) { //当前tdSDK是否登录
                    String appToken = TDLocalDataManager.getAppToken();
                    if (TextUtils.isEmpty(appToken)) {  //判断tdSdk缓存Token是否存在
                        BCLLog.e("loginTDProUser app token is empty");
                        BCLLog.printActionLog("[loginTDProUser]-app token is empty");
                        BCLLog.i("login", "loginTDUser->2pProUserLogin start "+" token is empty ");
                        // Passing true makes p2pProUserLogin replace any non-zero server ret with
                        // ret -1000 and empty content, so the caller no longer sees the server's
                        // code or message.
                        p2pProUserLogin(proLogin, password, emitter, true);
                    } else { //tdSdk token存在
                        if (loginRefreshToken) { //如已登录刷新token
                            BCLLog.printActionLog("[loginTDProUser]-refreshTokenLogin refurbish Token");
                            BCLLog.i("login", "loginTDProUser->refreshTokenLogin refurbish Token start");
                            refreshProTokenLogin(proLogin, password, emitter);
                        } else {  //如已登录强制登出
                            BCLLog.i("login", "loginTDProUser->logOutProTdUser start params: uuid=" + sUUID);
                            // Both logout outcomes continue to a fresh login, so a stale or
                            // rejected session does not block the new one. The logout step only
                            // tries to end the old session on the server first.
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
                    // With false, a server reply with a non-zero ret is emitted exactly as the
                    // server sent it, so the listener can read the server's own code and message
                    // in tdResult.
                    p2pProUserLogin(proLogin, password, emitter, false);
                }
            }
        });
    }

    /**
     * Builds the signed header set for one body. The signature text is Content=<lowercase hex MD5
     * of the UTF-8 body>&AppSecret=..&Timestamp=..&Nonce=..&AppKey=.., with &Token=.. appended
     * when authToken is true; API-Sign is the SHA-256 hex of that text. Example: secret S,
     * timestamp 1000, nonce 550000, key K and token T give
     * Content=<md5>&AppSecret=S&Timestamp=1000&Nonce=550000&AppKey=K&Token=T. The server can
     * verify it only if the body sent equals content.
     */
    private Map<String, String> getRequestHeader(String content, boolean authToken) {
        Map<String, String> headerMap = new HashMap<>();
        // The token is read on every call, so a header built right after a login or refresh
        // already carries the new token. When none is stored, the value used is whatever
        // getAppToken returns, possibly an empty string.
        String tdToken = TDLocalDataManager.getAppToken();
        String appKey = certInfo != null ? certInfo.getAppKey() : "";
        String appSecret = certInfo != null ? certInfo.getAppSecret() : "";
        // Milliseconds since the epoch as a decimal string. The same string goes into both the
        // header and the signature, so the two always agree with each other.
        String timestamp = System.currentTimeMillis() + "";
        // Math.random() lies in [0, 1), so (r * 9 + 1) * 100000 lies in [100000, 1000000), and the
        // int cast gives a six-digit nonce from 100000 to 999999. For r = 0.5 the nonce is 550000.
        String nonce = (int) ((Math.random() * 9 + 1) * 100000) + "";
        headerMap.put("API-AppKey", appKey);
        headerMap.put("API-Timestamp", timestamp);
        headerMap.put("API-Nonce", nonce);
        headerMap.put("phoneUUID", phoneUUID);
        // phoneName and phoneModel come from getDeviceCaption and getSystemModel, the same values
        // stored with the app token, while phoneType is fixed at "0" for every request.
        headerMap.put("phoneName", getDeviceCaption());
        headerMap.put("phoneType", "0");
        headerMap.put("phoneModel", getSystemModel());
        headerMap.put("versionName", AppUtils.getAppVersionName());
        BCLLog.e("getRequestHeader----phoneUUID:" + phoneUUID);
        BCLLog.e("getRequestHeader----phoneName:" + getDeviceCaption());
        BCLLog.e("getRequestHeader----phoneModel:" + getSystemModel());
        // Only the body length is logged here, while getH5Header logs the whole body.
        BCLLog.e("getRequestHeader----body length:" + content.length());

        // 鉴权token，用于除登录接口外其他接口的鉴权
        if (authToken) {
            // Calls that pass authToken false (login, captcha, registration and the like) send
            // neither this header nor the &Token part of the signature. The two conditions must
            // stay paired, or the signature will not match what the server recomputes.
            headerMap.put("API-Token", tdToken);
        }

        //生成签名
        String sign = String.format("Content=%s&AppSecret=%s&Timestamp=%s&Nonce=%s&AppKey=%s",
                ConvertUtils.bytes2HexString(EncryptUtils.encryptMD5(content.getBytes(StandardCharsets.UTF_8)), false),
                appSecret, timestamp, nonce, appKey);
        if (authToken) {
            sign += String.format("&Token=%s", tdToken);
        }
        // encryptSHA256ToString returns hex, which is lowercased here. The MD5 inside the Content
        // part is already lowercase, because bytes2HexString is called with false.
        headerMap.put("API-Sign", EncryptUtils.encryptSHA256ToString(sign.getBytes(StandardCharsets.UTF_8)).toLowerCase());

        if (!TextUtils.isEmpty(phoneUUID)) {
            headerMap.put("phoneUUID", phoneUUID);
        }

        return headerMap;
    }

    /**
     * Builds the same signed headers as getRequestHeader for the h5 helpers, then copies the
     * caller's headers over them. The caller's map is applied last, so an entry with the name of a
     * computed header, such as API-Sign or API-Token, replaces the computed value.
     */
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
        // Unlike getRequestHeader, this writes the full body to the log rather than just its
        // length.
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
        // Returns the Bluetooth adapter's name. It falls back to Build.DEVICE when there is no
        // adapter, when the name is empty, or when reading it throws, for example because the
        // Bluetooth permission is not granted. The result is sent as the phoneName header and
        // stored with the app token.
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
        // Build.BRAND and Build.MODEL joined by a hyphen. It is sent as the phoneModel header and
        // saved with every token stored after login, refresh, logout or unregistering.
        return Build.BRAND + "-" + Build.MODEL;
    }

    // ------------- P2P -------------
    private void p2pProUserLogin(ProLogin login, String password, Emitter<String> emitter, boolean returnProErrorCode) {
        // Posts the ProLogin body to /p2ppro/rest/user/login without an auth token and feeds one
        // string into emitter. No server address gives "". A transport or HTTP failure gives
        // {"ret":-1000,"content":""}. ret 0 stores the session and passes the body on. A non-zero
        // ret passes the body, or the -1000 reply when returnProErrorCode is true. The value
        // becomes tdResult in the zipped login result.
        BCLLog.i("login", "p2pProUserLogin start");
        if (TextUtils.isEmpty(this.webServerUrl)) {
            BCLLog.i("login", "p2pProUserLogin start webServerUrl is null");
            // An empty string still completes the emitter, so zip can finish.
            // checkAndGetNeedMigrateUser treats this value as no migration.
            emitter.onNext("");
            emitter.onComplete();
            return;
        }
        // Gson serialises ProLogin's fields as the body, and this one trimmed string is both what
        // getRequestHeader signs and what doProPostJson sends.
        final String json = GsonUtils.toJson(login).trim();
        String url = this.webServerUrl + "/p2ppro/rest/user/login";
        BCLLog.i("login", "p2pProUserLogin->doProPostJson start");
        // getRequestHeader is called with false, so neither API-Token nor a token part of the
        // signature is sent, even when an older token is still stored.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("p2pProUserLogin onFailure : ");
                sb.append(e == null ? "" : e.getMessage());
                BCLLog.e(sb.toString());
                BCLLog.printActionLog("[p2pProUserLogin]-onFailure : " + (e == null ? "" : e.getMessage()));
                StringBuilder sb2 = new StringBuilder();
                sb2.append("p2pProUserLogin->doProPostJson failed result : ");
                sb2.append(e == null ? "" : e.getMessage());
                BCLLog.i("login", sb2.toString());
                JSONObject reply = new JSONObject();
                try {
                    // -1000 is made up on the client to mark a request that never got a usable
                    // reply. The same shape is used for HTTP errors below and, when
                    // returnProErrorCode is true, for server rejections.
                    reply.put("ret", -1000);
                    reply.put("content", "");
                } catch (JSONException e1) {
                    BCLLog.i("login", "p2pProUserLogin->doProPostJson failed result : e1=" + e1.getMessage());
                    e1.printStackTrace();
                }
                emitter.onNext(reply.toString());
                emitter.onComplete();
            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.e("p2pProUserLogin onError : " + code);
                BCLLog.printActionLog("[p2pProUserLogin]-onError : " + code);
                BCLLog.i("[p2pProUserLogin]-onError : " + code);
                JSONObject reply = new JSONObject();
                try {
                    reply.put("ret", -1000);
                    reply.put("content", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                emitter.onNext(reply.toString());
                emitter.onComplete();
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (!TextUtils.isEmpty(result)) {
                    // This reply is parsed with fastjson. A body that is not JSON makes
                    // parseObject throw out of onSuccess, and the emitter then gets no value from
                    // this branch.
                    com.alibaba.fastjson.JSONObject resultJson = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (resultJson != null) {
                        int ret = resultJson.getIntValue("ret");
                        BCLLog.e("p2pProUserLogin ret = " + ret);
                        BCLLog.printActionLog("[p2pProUserLogin]-ret = " + ret);
                        BCLLog.i("login", "p2pProUserLogin->doProPostJson success result=" + ret);
                        if (ret == 0) {
                            // The login flag and setLoginInfo are updated as soon as ret is 0,
                            // before content is checked. A reply without content therefore still
                            // counts as logged in, but stores no new token.
                            TDLocalDataManager.setLogin(true);
                            TDDataBusinessController.getInstance().setLoginInfo(result, password);
                            com.alibaba.fastjson.JSONObject content = resultJson.getJSONObject("content");
                            if (content != null) {
                                String sId = content.getString("SId");
                                String token = content.getString("token");
                                // expirationTime is stored as received. isIotTokenNearExpire and
                                // isTokenExpired multiply it by 1000, so it is read as seconds;
                                // for example, 604800 means seven days.
                                long expirationTime = content.getLong("expirationTime");
                                String deviceCaption = TDProDataSDKManager.getDeviceCaption();
                                String systemModel = TDProDataSDKManager.getSystemModel();
                                // The token is saved with the phoneUUID field, not the UUID in the
                                // login body, and with phone type "0". getRequestHeader reads this
                                // token for every authorised call that follows.
                                TDLocalDataManager.setAppToken(token, TDProDataSDKManager.this.phoneUUID, deviceCaption, "0", systemModel);
                                TDLocalDataManager.setTokenExpireTime(expirationTime);
                                // The SId from the reply binds the user in TDEasySDK; logOutTdUser
                                // later unbinds using the userId it is given.
                                TDEasySDK.getInstance().bindUser(sId);
                            }
                        } else if (returnProErrorCode) {
                            JSONObject reply = new JSONObject();
                            try {
                                reply.put("ret", -1000);
                                reply.put("content", "");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The server's own code and message are dropped in this case; callers
                            // only ever see ret -1000 with empty content.
                            result = reply.toString();
                        }
                    }
                } else {
                    // TextUtils.isEmpty is also true for null, so a null body is turned into ""
                    // before it is emitted.
                    result = "";
                }
                emitter.onNext(result);
                emitter.onComplete();
            }
        });
    }

    @Override
    public void getP2PShareExtensionSupportProduct(final TDDataSDKLisenter.listener listener) {
        // Lists active product types from the /cse/rest/streaming path. The body is an empty JSON
        // object and no token is attached. Transport and HTTP failures both map to
        // TD_DEFAULT_ERROR, and any reply goes to onSuccess unparsed.
        String url = this.webServerUrl + "/cse/rest/streaming/commodity/getActiveProductTypeList";
        // Gson renders the empty map as {}, and those two characters are exactly what the
        // signature's Content part covers.
        String json = GsonUtils.toJson(new HashMap()).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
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
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getP2PCloudSupportProduct(List<Integer> list, final TDDataSDKLisenter.listener listener) {
        // Same as the streaming variant, but with the /cse/rest/commodity path and a
        // requestSubType array. list must be non-null because toArray is called on it; an empty
        // list sends []. Example: [1, 2] is sent as "requestSubType":[1,2].
        String url = this.webServerUrl + "/cse/rest/commodity/getActiveProductTypeList";
        HashMap params = new HashMap();
        params.put("requestSubType", list.toArray());
        String json = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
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
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getP2PProRecordSwitch(int switchType, List<HashMap<String, Object>> list, final TDDataSDKLisenter.listener listener) {
        // switchType 1 selects the AI-alarm switch path; any other value, including 0 or a
        // negative number, selects the record switch path. queryList is passed through as given,
        // and the token is attached.
        String url = this.webServerUrl + "/cse/rest/record/getRecordSwitch";
        if (switchType == 1) {
            url = this.webServerUrl + "/cse/rest/aialarm/getAISwitch";
        }
        HashMap params = new HashMap();
        params.put("queryList", list);
        String json = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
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
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void setP2PProRecordSwitch(String hostId, int channelNo, int switchValue, int switchType, final TDDataSDKLisenter.listener listener) {
        // The path follows the same rule as in getP2PProRecordSwitch, but the value is sent in a
        // different shape per path. switchType 1 sends a tagSwitch list holding one TagSwitchBean
        // built from switchValue and 0; any other type sends switchValue as a plain field.
        String url = this.webServerUrl + "/cse/rest/record/setRecordSwitch";
        if (switchType == 1) {
            url = this.webServerUrl + "/cse/rest/aialarm/setAISwitch";
        }
        ArrayList<TagSwitchBean> tagSwitch = new ArrayList();
        tagSwitch.add(new TagSwitchBean(switchValue, 0));
        // Example: hostId "h", channel 2, value 1 and type 0 send hostId, channelNo 2 and
        // switchValue 1. The HashMap may serialise the keys in any order, which does no harm,
        // because the signature is taken over the exact string sent.
        HashMap params = new HashMap();
        params.put("hostId", hostId);
        params.put("channelNo", channelNo);
        if (switchType == 1) {
            params.put("tagSwitch", tagSwitch);
        } else {
            params.put("switchValue", switchValue);
        }
        String json = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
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
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /**
     * Reached only when the user is logged in, a token is stored, and a refresh was requested. A
     * token not yet within two days of expiry is kept, and ret 0 is emitted with no request.
     * Otherwise the token is refreshed: success emits ret 0, and a -1 failure while the token is
     * still valid also emits ret 0. Any other failure logs out and runs a full login that
     * collapses server errors to -1000.
     */
    private void refreshProTokenLogin(final ProLogin proLogin, final String password, final Emitter<String> emitter) {
        BCLLog.i("login", "refreshProTokenLogin start");
        if (isIotTokenNearExpire()) {
            BCLLog.e("refreshProTokenLogin Login in parameter by refreshing token ");
            BCLLog.printActionLog("[refreshProTokenLogin]-Login in parameter by refreshing token  u:" + proLogin.getPhoneName());
            StringBuilder sb = new StringBuilder();
            sb.append("refreshProTokenLogin->asyncRefreshAppToken start params:u=");
            sb.append(proLogin.getPhoneName());
            BCLLog.i("login", sb.toString());
            // The refresh request uses the UUID from the login body, while the token it gets back
            // is saved under the phoneUUID field.
            asyncRefreshAppToken(proLogin.getPhoneUUID(), new TDAPIClientBase.AsyncRefreshIoTCredentialCallback() {
                @Override
                public void onRefreshIoTCredentialSuccess() {
                    BCLLog.printActionLog("[refreshProTokenLogin] refresh success");
                    BCLLog.i("login", "refreshProTokenLogin->asyncRefreshAppToken success");

                    JSONObject reply = new JSONObject();
                    try {
                        reply.put("ret", 0);
                        reply.put("content", "");
                        // The emitted {"ret":0,"content":""} has string content, so the combined
                        // login result reports success without any login data, and
                        // checkAndGetNeedMigrateUser finds no migration.
                        emitter.onNext(reply.toString());
                        emitter.onComplete();
                    } catch (JSONException e) {
                        BCLLog.i("login", "refreshProTokenLogin->asyncRefreshAppToken json failed result:" + e.getMessage());
                        e.printStackTrace();
                    }
                }

                @Override
                public void onRefreshIoTCredentialFailed(int code) {
                    BCLLog.printActionLog("[refreshProTokenLogin]-Failed to refresh token");
                    StringBuilder sb = new StringBuilder();
                    sb.append("refreshProTokenLogin->asyncRefreshAppToken failed result=");
                    sb.append(code);
                    BCLLog.i("login", sb.toString());
                    // asyncRefreshAppToken reports -1 for client-side problems: no server address,
                    // a transport or HTTP failure, an empty or unparsable reply, or missing
                    // content. In those cases an unexpired token is kept. A server ret other than
                    // -1, or an already expired token, goes on to logout and a fresh login.
                    if (code == -1 && !isTokenExpired()) {
                        JSONObject reply = new JSONObject();
                        try {
                            reply.put("ret", 0);
                            reply.put("content", "");
                            emitter.onNext(reply.toString());
                            emitter.onComplete();
                            return;
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    BCLLog.i("login", "refreshProTokenLogin->logOutProTdUser start params:uuid=" + proLogin.getPhoneUUID());
                    logOutProTdUser(proLogin.getPhoneUUID(), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            BCLLog.e("logOutTdUser onLogoutSuccess");
                            BCLLog.printActionLog("[logOutTdUser]-logOutTdUser onLogoutSuccess");
                            BCLLog.i("login", "refreshProTokenLogin->logOutProTdUser success");
                            // As in loginTDProUser, both logout outcomes lead to a fresh login, so
                            // the user ends up with a new token unless that login itself fails.
                            p2pProUserLogin(proLogin, password, emitter, true);
                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String message) {
                            BCLLog.e("logOutTdUser onLogoutFailed" + errorCode + " ,s:" + message);
                            BCLLog.printActionLog("[logOutTdUser]-logOutTdUser onLogoutFailed" + errorCode + " ,s:" + message);
                            BCLLog.i("login", "refreshProTokenLogin->logOutProTdUser failed result:var1=" + errorCode + " ,s:" + message);
                            p2pProUserLogin(proLogin, password, emitter, true);
                        }
                    });
                }
            });
            return;
        }
        // The token is still far from expiry, so nothing is sent and the same synthetic ret 0
        // reply is emitted as after a successful refresh.
        BCLLog.e("refreshProTokenLogin token No expiration, no need to refresh");
        BCLLog.printActionLog("[refreshProTokenLogin] token No expiration, no need to refresh");
        JSONObject reply = new JSONObject();
        try {
            reply.put("ret", 0);
            reply.put("content", "");
            emitter.onNext(reply.toString());
            emitter.onComplete();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // True when the token expires within the next two days.
    private boolean isIotTokenNearExpire() {
        // Times are in milliseconds, with the expiry read as seconds. Example: a token created at
        // T with 604800 s expires at T + 604,800,000 ms; the check is T + 604,800,000 <= now +
        // 172,800,000, which becomes true from T + 432,000,000, five days after creation. An
        // expiry of 0, never set, makes it true at once.
        return TDLocalDataManager.getTokenCreateTime() + (TDLocalDataManager.getTokenExpireTime() * 1000L) <= System.currentTimeMillis() + 172800000L;
    }

    private boolean isTokenExpired() {
        // Same sum without the two-day margin, so with an expiry of 604800 s this becomes true
        // once now reaches T + 604,800,000. An expiry of 0 makes any stored token count as
        // expired.
        return TDLocalDataManager.getTokenCreateTime() + (TDLocalDataManager.getTokenExpireTime() * 1000L) <= System.currentTimeMillis();
    }

    /**
     * Posts deviceUUID and softType to /p2ppro/rest/user/refreshToken with the current token
     * attached. A null callback means nothing is sent. A missing server address, a failed request,
     * or an empty, unparsable or content-less reply reports -1, and a non-zero ret is passed on as
     * is. On ret 0, the new token and expiry replace the stored ones.
     */
    private void asyncRefreshAppToken(String deviceUUID, TDAPIClientBase.AsyncRefreshIoTCredentialCallback callback) {
        if (callback == null) {
            BCLLog.e("asyncRefreshAppToken:callback == null");
        } else if (TextUtils.isEmpty(this.webServerUrl)) {
            BCLLog.e("asyncRefreshAppToken:TextUtils.isEmpty(webServerUrl)");
            callback.onRefreshIoTCredentialFailed(-1);
        } else {
            HashMap params = new HashMap();
            params.put("deviceUUID", deviceUUID);
            // softType is sent as a string here, so 3 becomes "3", while the logout and
            // registration bodies in this class send it as a number.
            params.put("softType", "" + this.softType);
            String json = GsonUtils.toJson(params).trim();
            String url = this.webServerUrl + "/p2ppro/rest/user/refreshToken";
            OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    if (callback != null) {
                        callback.onRefreshIoTCredentialFailed(-1);
                    }
                }

                @Override
                public void onError(Response response, int code) {
                    if (callback != null) {
                        callback.onRefreshIoTCredentialFailed(-1);
                    }
                }

                @Override
                public void onSuccess(Response response, String result) throws JSONException {
                    if (callback == null) {
                        return;
                    }
                    if (TextUtils.isEmpty(result)) {
                        callback.onRefreshIoTCredentialFailed(-1);
                        return;
                    }
                    com.alibaba.fastjson.JSONObject resultJson = JSON.parseObject(result);
                    if (resultJson == null) {
                        callback.onRefreshIoTCredentialFailed(-1);
                        return;
                    }
                    int ret = resultJson.getIntValue("ret");
                    if (ret == 0) {
                        com.alibaba.fastjson.JSONObject content = resultJson.getJSONObject("content");
                        if (content == null) {
                            callback.onRefreshIoTCredentialFailed(-1);
                            return;
                        }
                        String token = content.getString("token");
                        long expirationTime = content.getLong("expirationTime");
                        String deviceCaption = TDProDataSDKManager.getDeviceCaption();
                        String systemModel = TDProDataSDKManager.getSystemModel();
                        // The new token is saved with the phoneUUID field, even though the request
                        // named deviceUUID, so the stored record keeps the device's own UUID.
                        TDLocalDataManager.setAppToken(token, TDProDataSDKManager.this.phoneUUID, deviceCaption, "0", systemModel);
                        TDLocalDataManager.setTokenExpireTime(expirationTime);
                        callback.onRefreshIoTCredentialSuccess();
                        return;
                    }
                    // A server ret of -1 looks to refreshProTokenLogin like a client-side failure.
                    // Any other value leads it to log out and log in again.
                    callback.onRefreshIoTCredentialFailed(ret);
                }
            });
        }
    }

    @Override
    public void getIdentifycodeByEmail(String email, String password, int language, int softType, int moduleType, String webVer, String uuid, String reserved, final TDDataSDKLisenter.listener listener) {
        // Requests an email verification code without a token. The password is sent exactly as
        // passed, with no toMD5Code here; phoneType is fixed at 0, the app version is read from
        // the package, and reserved is not sent. Every failure maps to TD_DEFAULT_ERROR, and the
        // reply is passed through unparsed.
        HashMap params = new HashMap();
        params.put("email", email);
        params.put("password", password);
        params.put("language", language);
        params.put("soft_type", softType);
        params.put("moduleType", moduleType);
        params.put("phoneType", 0);
        params.put("phoneAPPVersion", AppUtils.getAppVersionName());
        params.put("webVer", webVer);
        params.put("uuid", uuid);
        String json = GsonUtils.toJson(params).trim();
        String url = this.webServerUrl + "/p2ppro/rest/user/getCaptchaEmail";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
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
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Override
    public void getIdentifycodeByPhone(String phoneNum, String country, int language, int softType, int moduleType, String phoneLocationCode, String webVer, String uuid, String phoneModel, final TDDataSDKLisenter.listener listener) {
        // Posts to the same getCaptchaPhone path as dealGetCaptchaByPhone, without the image-code
        // fields and without a token; failures map to TD_DEFAULT_ERROR.
        HashMap params = new HashMap();
        // When the spUtils sandbox value getIdtntifyEncrypt is 1, the number is encrypted with
        // getAesEncryptByType type 1. A missing value reads as -1, and anything other than 1 sends
        // the number in plain text.
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("getIdtntifyEncrypt", -1) == 1) {
            params.put("phoneNum", getAesEncryptByType(phoneNum, 1));
        } else {
            params.put("phoneNum", phoneNum);
        }
        params.put("country", country);
        params.put("language", language);
        params.put("soft_type", softType);
        params.put("moduleType", moduleType);
        params.put("phoneLocationCode", phoneLocationCode);
        params.put("phoneType", 0);
        params.put("phoneAPPVersion", AppUtils.getAppVersionName());
        params.put("webVer", webVer);
        params.put("uuid", uuid);
        params.put("phoneModel", phoneModel);
        String json = GsonUtils.toJson(params).trim();
        String url = this.webServerUrl + "/p2ppro/rest/user/getCaptchaPhone";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, false), json, new StringCallback() {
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
            public void onError(Response response, int code) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    /******************************request群*******************************************/

    /**
     * Request Verification Code According to Mobile Phone Number
     * @param imageCodeId
     * @param imageCode
     * @param phoneNum
     * @param country
     * @param language
     * @param softType
     * @param moduleType
     * @param phoneLocationCode
     * @param webVer
     * @param uuid
     * @param phoneModel
     * @param listener
     */

    @Override
    public void dealGetCaptchaByPhone(String imageCodeId, String imageCode, String phoneNum, String country, int language, int softType, int moduleType,
                                      String phoneLocationCode, String webVer, String uuid, String phoneModel, TDDataSDKLisenter.listener listener) {
        // Phone-code request that also carries the image verification ID and answer, sent without
        // a token to the same /user/getCaptchaPhone path as getIdentifycodeByPhone. Under the
        // sandbox flag, the image code and the number are both encrypted with type 1, while the
        // image code ID never is.
        Map<String, Object> map = new HashMap<>();
        // Verification code ID
        map.put("imageCodeId", imageCodeId);
        // Graphics Verification Code, encrypted when the sandbox flag is set
        if (TDLocalSandboxManage.getInstance("spUtils").getInt("getIdtntifyEncrypt", -1) ==1) {
            map.put("imageCode", getAesEncryptByType(imageCode, 1));
            map.put("phoneNum", getAesEncryptByType(phoneNum, 1));
        } else {
            map.put("imageCode", imageCode);
            map.put("phoneNum", phoneNum);
        }
        //country
        map.put("country", country);
        // Language type
        map.put("language", language);
        // The key is spelled soft_type for this endpoint, while registration, logout and refresh
        // use softType. Each body keeps the spelling its own path receives.
        map.put("soft_type", softType);
        map.put("moduleType", moduleType);
        map.put("phoneLocationCode", phoneLocationCode);
        map.put("phoneType", 0);// 0：android
        map.put("phoneAPPVersion", AppUtils.getAppVersionName());
        map.put("webVer", webVer);
        map.put("uuid", uuid);
        // send phone_model to server
        map.put("phoneModel",phoneModel);

        final String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/getCaptchaPhone"; // 接口
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json,false), json, new StringCallback() {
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
            public void onSuccess(Response response, String buf) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(buf);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * Request Verification Code According to Mailbox
     * @param imageCodeId
     * @param imageCode
     * @param email
     * @param password
     * @param language
     * @param softType
     * @param moduleType
     * @param webVer
     * @param uuid
     * @param listener
     */
    @Override
    public void dealGetCaptchaByEmail(String imageCodeId, String imageCode, String email, String password, int language, int softType, int moduleType, String webVer, String uuid, TDDataSDKLisenter.listener listener) {
        // Email variant of the image-code request. Unlike the phone variant, it ignores the
        // sandbox encryption flag: imageCode, email and password are always sent exactly as
        // passed, and no token is attached.
        Map<String, Object> map = new HashMap<>();
        // Verification code ID
        map.put("imageCodeId", imageCodeId);
        // Graphics verification code
        map.put("imageCode", imageCode);
        map.put("email", email);
        map.put("password", password);
        // Language type
        map.put("language", language);
        map.put("soft_type", softType);
        map.put("moduleType", moduleType);
        map.put("phoneType", 0);// 0：android
        map.put("phoneAPPVersion", AppUtils.getAppVersionName());
        map.put("webVer", webVer);
        map.put("uuid", uuid);

        final String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/getCaptchaEmail"; // 接口
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json,false), json, new StringCallback() {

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
            public void onSuccess(Response response, String buf) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(buf);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * QR code legitimacy detection
     * @param identifyCodeId
     * @param identifyCode
     * @param extendInfo
     * @param language
     * @param phoneLocationCode
     * @param listener
     */
    @Override
    public void checkIdentityCode(String identifyCodeId, String identifyCode, String extendInfo, int language, String phoneLocationCode, TDDataSDKLisenter.listener listener) {
        // Logs the code and its extra info before any check, then posts them with language and
        // phoneLocationCode to /user/checkCaptcha without a token. An empty server address reports
        // TD_DEFAULT_ERROR without sending anything.
        BCLLog.a("[checkIdentityCode]-Detect QR code Ginseng identifyCodeId:" + identifyCodeId+" valicateCode"+identifyCode+" registerInfo"+extendInfo);
        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Verification code ID
        map.put("identifyCodeId", identifyCodeId);
        // Verification Code
        map.put("identifyCode", identifyCode);
        // Expand Information
        map.put("extendInfo", extendInfo);
        // Language type
        map.put("language", language);
        map.put("phoneLocationCode", phoneLocationCode);

        final String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/checkCaptcha"; // 接口
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json,false), json, new StringCallback() {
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
            public void onSuccess(Response response, String buf) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(buf);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**获取安全码
     * @param serialNumber SN
     * @param userInfo 用户信息
     * @param addInfoId 验证码Id
     * @param deviceSN 设备SN
     * @param codeUserInfo 用户信息
     * @param type  未使用, 请求固定发送 3
     * @param language 未使用
     * @param listener
     */
    @Override
    public void getSecurityCode(String serialNumber, String userInfo, String addInfoId,
                                String deviceSN, String codeUserInfo, int type, int language, TDDataSDKLisenter.listener listener) {
        // A missing listener drops the call after logging, while an empty server address reports
        // TD_DEFAULT_ERROR to the listener.
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("userInfo", userInfo);
        map.put("serialNumber", serialNumber);
        // The ID is added under the lowercase key addinfoid, and only when non-empty, so an empty
        // addInfoId leaves the field out of the body rather than sending "".
        if (!TextUtils.isEmpty(addInfoId)) {
            map.put("addinfoid", addInfoId);
        }
        map.put("deviceSN", deviceSN);
        map.put("codeUserInfo", codeUserInfo);
        map.put("type", 3);
        final String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/recovery/getSecurityCode"; // 接口
        // Sent with the token attached. An HTTP error passes its own code to the listener, unlike
        // many calls in this class, which report TD_DEFAULT_ERROR instead.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json,true), json, new StringCallback() {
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
            public void onSuccess(Response response, String buf) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(buf);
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
     * 用户注册
     * @param identifyCodeId
     * @param password
     * @param registerType  注册类型
     * @param areaCode
     * @param domainAbbreviation
     * @param phoneLocationCode
     * @param softType
     * @param appVersion
     * @param listener
     */
    @Override
    public void userRegiste(String identifyCodeId, String password, int registerType,
                            String areaCode, String domainAbbreviation, String phoneLocationCode, int softType, String appVersion, TDDataSDKLisenter.listener listener) {
        // Logs the registration fields, without the password, to two logs before checking the
        // server address.
        BCLLog.a("[userRegiste]-User registration Ginseng identifycodeID:" + identifyCodeId+" registerType:"+registerType
                +" areaCode:"+areaCode+" domainAbbreviation"+domainAbbreviation+" phoneLocationCode"+phoneLocationCode+" softType:"+softType+" appVersion:"+appVersion);
        BCLLog.i("register", "userRegiste start params: identifycodeID=" + identifyCodeId + " registerType=" +
                registerType + " areaCode=" + areaCode + " domainAbbreviation=" + domainAbbreviation + " phoneLocationCode=" + phoneLocationCode +
                " softType:" + softType + " appVersion:" + appVersion);
        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.i("register", "userRegiste faile result:webserver is null");
            if (listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("identifyCodeId", identifyCodeId); //验证码Id
        // The password is sent as toMD5Code of the input, the same hashing that login applies to
        // its password, and userFindPassword does the same for a reset.
        map.put("password", toMD5Code(password));
        map.put("registerType", registerType);
        map.put("areaCode", areaCode);
        map.put("domainAbbreviation", domainAbbreviation);
        map.put("phoneLocationCode", phoneLocationCode);
        map.put("softType", softType);
        map.put("appVersion", appVersion);

        final String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/registerUser"; // 接口
        BCLLog.i("register", "userRegiste->doProPostJson start");
        // No token is attached. The reply, whatever its ret, goes to onSuccess, and transport or
        // HTTP failures both become TD_DEFAULT_ERROR.
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json,false), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.i("register", "userRegiste->doProPostJson failed result:" + e.getMessage());
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
            @Override
            public void onSuccess(Response response, String buf) throws JSONException {
                BCLLog.a("Account registration: registration interface onSuccess buf:"+buf);
                BCLLog.i("register", "userRegiste->doProPostJso success buf:" + buf);
                BCLLog.a("[userRegiste]-The user registers MessageNotify to issue the parameter buf:"+buf);
                if (listener != null) {
                    listener.onSuccess(buf);
                }
            }
            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.a("[userRegiste]-The user registers to issue the parameter errorCode=="+errorCode);
                BCLLog.i("register", "userRegiste->doProPostJso failed result: errorCode=" +errorCode);
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 用户找回密码
     * @param identifyCodeId
     * @param password
     * @param softType
     * @param appVersion
     * @param listener
     */
    @Override
    public void userFindPassword(String identifyCodeId, String password, int softType,
                                 String appVersion, TDDataSDKLisenter.listener listener) {
        // Resets the password through /user/setPassword using a verification code ID instead of a
        // token. An empty server address fails before any request.
        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("identifyCodeId", identifyCodeId); //验证码Id
        map.put("password", toMD5Code(password));
        map.put("softType", softType);
        map.put("appVersion", appVersion);

        final String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/setPassword"; // 接口
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json,false), json, new StringCallback() {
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
            public void onSuccess(Response response, String buf) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(buf);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /** 用户登录-验证码登陆
     * @param username 账号
     * @param migrateUser 迁移用户
     * @param password 密码
     * @param languageType 语言类型
     * @param captcha 验证码
     * @param captchaId 验证码ID
     * @param phoneuuid deviceToken
     * @param phonename 设备名称
     * @param phonemodel 设备型号
     * @param phonesysversion 系统版本
     * @param phoneAppVersion app 版本
     * @param areaCode   手机号地区码
     * @param domainAbbreviation  国家域名
     */
    @Override
    public void loginWithCaptcha(String username, MigrateUser migrateUser, final String password, int languageType, String captcha,
                                 String captchaId, String phoneuuid, final String phonename, String phonemodel, String phonesysversion, String phoneAppVersion
            , int moduleType, String areaCode, String domainAbbreviation, String countryCode,final boolean isLoginAli,final boolean loginRefreshToken,
                                 final TDDataSDKLisenter.loginListener loginLisenter) {
        // Same zip-and-migrate shape as login, with four differences. The pro half is
        // loginTDProWithCaptcha, which posts every time without the refresh and logout branches.
        // The account's country code goes to loginAliUser only when there is no destination area
        // code. No observeOn is applied, so callbacks run on the emitting thread. onError passes
        // an empty message.
        final String username1;
        String aliUserName="";//去账务后台登陆的用户名
        String aliAreaCode="";//去账务后台登陆的区号
        // Both branches keep username for the pro login. Only the name for loginAliUser changes,
        // to the migration destination when one is given.
        if(migrateUser!=null &&!TextUtils.isEmpty(migrateUser.getDstAliUserName())){
            aliUserName=migrateUser.getDstAliUserName();//aliUserName赋值
            username1 = username;
        }else{
            username1=username;
            aliUserName=username1;
        }
        if(migrateUser!=null &&!TextUtils.isEmpty(migrateUser.getDstAreaCode())){
            if(loginLisenter!=null){
                loginLisenter.reSetCountry(migrateUser);

            }
        }else{
            if(loginLisenter!=null){
                loginLisenter.reSetCountry(null);
            }
            // aliAreaCode stays "" when migrateUser has a destination area code, the same rule
            // login applies to aliCountryCode.
            aliAreaCode=countryCode;
        }
        // This name is compared with the server's destination name, so a login that already used
        // the destination does not trigger a second switch.
        final String finalAliUserName = aliUserName;
        Observable.zip(loginTDProWithCaptcha(username1, password, languageType, captcha, captchaId, phoneuuid, phonename, phonemodel, phonesysversion,
                phoneAppVersion, moduleType, areaCode, domainAbbreviation, countryCode),
                loginAliUser(aliUserName,password,aliAreaCode,isLoginAli,loginRefreshToken),
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String s1, String s2) throws Exception {
                        JSONObject loginResultObject = new JSONObject();
                        loginResultObject.put("tdResult", s1);
                        loginResultObject.put("aliResult",s2);
                        return loginResultObject.toString();
                    }
                })

                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // 判断是否切租户,true 需要切租户 false 页面跳转
                        MigrateUser migrateUserNew=checkAndGetNeedMigrateUser(s,username1,finalAliUserName);
                        try {
                            JSONObject loginResultObject=new JSONObject(s);
                            // On a switch, the listener learns the new account and country here,
                            // and its final onSuccess comes later from startLoginDstAliUser with
                            // aliResult replaced.
                            if(migrateUserNew !=null){
                                // 前端切换后当前租户,通知页面 callback
                                if(loginLisenter!=null){
                                    loginLisenter.migrateUserChange(migrateUserNew);
                                    loginLisenter.reSetCountry(migrateUserNew);
                                }
                                //去云平台登陆新pro后台,老pro后台登出
                                startLogoutAndLoginDstAli(password,migrateUserNew.getDstAliUserName(),"",isLoginAli,loginRefreshToken,loginResultObject,loginLisenter);
                                //后续逻辑移入startLogoutAndLoginDstAli里面
                                onComplete();//返回结果不走页面登陆逻辑
                                return;//直接退出流程,后续页面跳转

                            }



                        }catch (JSONException e){
                            e.printStackTrace();
                        }


                        if(loginLisenter != null) {
                            // A rejected captcha login also lands here, with tdResult holding the
                            // server's reply or "", so the listener must check it.
                            loginLisenter.onSuccess(s);
                        }
                        onComplete();//无更换租户情况,默认登陆成功
                    }

                    @Override
                    public void onError(Throwable e) {
                        // unify network request exceptions
                        if(loginLisenter != null) {
                            // The throwable's message is dropped, so errors from this zip reach
                            // the listener as an empty string.
                            loginLisenter.onFailed("");
                        }
                        onComplete();//登陆异常
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * pro login
     * @param username
     * @param password
     */
    private Observable<String> loginTDProWithCaptcha(final String username, final String password, final int languageType, final String captcha, final String captchaId,
                                                     final String phoneuuid, final String phonename, final String phonemodel, final String phonesysversion, final String phoneAppVersion
            , final int moduleType, final String areaCode, final String domainAbbreviation, final String countryCode) {
        // Deferred until zip subscribes. Checks only the server address, builds a ProLogin with
        // the captcha, its ID, the class's softType and LOGIN_TYPE_ACTIVE, and posts it to
        // /user/loginWithCaptcha without a token. Transport and HTTP failures emit "" rather than
        // ret -1000, and a non-zero ret emits the server body unchanged.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                if (TextUtils.isEmpty(webServerUrl)) {
                    emitter.onNext("");
                    emitter.onComplete();
                    return;
                }

                final ProLogin proLogin = new ProLogin();
                proLogin.setsCaption(username);
                proLogin.setPassword(toMD5Code(password));
                proLogin.setLanguage(languageType);
                proLogin.setPhoneModel(phonemodel);
                proLogin.setPhoneName(phonename);
                proLogin.setPhoneUUID(phoneuuid);
                proLogin.setPhoneSysVersion(phonesysversion);
                proLogin.setPhoneAPPVersion(phoneAppVersion);
                proLogin.setAreaCode(areaCode);
                proLogin.setDomainAbbreviation(domainAbbreviation);
                proLogin.setPhoneLocationCode(countryCode);
                proLogin.setCaptcha(captcha);
                proLogin.setCaptchaId(captchaId);
                // softType comes from the field set during initialisation, not from a parameter;
                // loginTDProUser takes it from the caller instead.
                proLogin.setSoft_type(softType);
                proLogin.setLoginType(UserLoginTypeEnum.LOGIN_TYPE_ACTIVE.getValue());
                final String json = GsonUtils.toJson(proLogin).trim();
                String proUrl = webServerUrl + "/p2ppro/rest/user/loginWithCaptcha"; // 接口
                OkHttpTool.getInstance().doProPostJson(proUrl, getRequestHeader(json,false), json, new StringCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }

                    @Override
                    public void onSuccess(Response response, String buf) throws JSONException {
                        // 登录成功时保存 content 中的登陆结果
                        if (!TextUtils.isEmpty(buf)) {
                            com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(buf);
                            if (obj != null) {
                                int ret = obj.getIntValue("ret");
                                if (ret == 0) {
                                    // Same session bookkeeping as p2pProUserLogin: the login flag,
                                    // setLoginInfo with the raw password, token and expiry saved
                                    // with the phoneUUID field, and TDEasySDK bound to SId.
                                    TDLocalDataManager.setLogin(true);
                                    TDDataBusinessController.getInstance().setLoginInfo(buf, password);
                                    com.alibaba.fastjson.JSONObject content = obj.getJSONObject("content");
                                    if (content != null) {
                                        String sid = content.getString("SId");
                                        String webToken = content.getString("token");
                                        long expirationTime = content.getLong("expirationTime");
                                        String deviceModel = getDeviceCaption();
                                        String systemModel = getSystemModel();
                                        TDLocalDataManager.setAppToken(webToken, phoneUUID, deviceModel, "0", systemModel);
                                        TDLocalDataManager.setTokenExpireTime(expirationTime);

                                        TDEasySDK.getInstance().bindUser(sid);
                                    }
                                }
                            }
                        }
                        emitter.onNext(buf);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(Response response, int errorCode) {
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * Binds a device by serial number and device name with the token attached; the username and
     * password in the body are fixed values. A ret 0 reply copies the server's id, caption, QR
     * code, type, owner, product, channel count and alarm-input count into host, and records it
     * with addLocalP2pDevice before onSuccess. A non-zero ret also reaches onSuccess with the raw
     * body, so callers must read ret.
     */
    @Override
    protected void addHostByIdForP2PPro(final Host host, final TDDataSDKLisenter.ListenerEx listenerEx) {
        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("sn", host.getStrId());
        data.put("dn", host.getDeviceName());
        data.put("caption", host.getStrCaption());
        data.put("username", "admin");
        data.put("password", "qqqq1111");

        String param = data.toString().trim();
        String url = webServerUrl + "/p2ppro/rest/dev/bindHostBySNAndDN";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                if (e != null && !TextUtils.isEmpty(e.getLocalizedMessage())) {
                    BCLLog.e("addHostByIdForP2PPro_onFailure_IOException==" + e.getLocalizedMessage());
                }
                listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                // An empty result, or one that does not parse to an object, is reported as the
                // default error.
                if (!TextUtils.isEmpty(result)) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        int ret = jsonObject.getIntValue("ret");
                        if (ret == 0) {
                            com.alibaba.fastjson.JSONObject content = jsonObject.getJSONObject("content");
                            // host's id becomes the id the server returns, replacing the value
                            // that was sent as sn.
                            host.setStrId(content.getString("id"));
                            host.setStrCaption(content.getString("caption"));
                            host.setStrQrcode(content.getString("qrCode"));
                            host.setiDevTypeId(content.getIntValue("devTypeId"));
                            host.setStrOwnerId(content.getString("ownerId"));
                            host.setStrProductId(content.getString("productId"));
                            host.setiChannelCount(content.getIntValue("channelNum"));
                            host.setiAlarmInCount(content.getIntValue("alarmInNum"));
                            // addLocalP2pDevice runs before the listener hears of success, so the
                            // device is already recorded locally when onSuccess is called.
                            addLocalP2pDevice(host);
                            listenerEx.onSuccess(result);
                        } else {
                            listenerEx.onSuccess(result);
                        }
                    } else {
                        listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    }
                } else {
                    listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                listenerEx.onFailed(errorCode);
            }
        });
    }

    /**
     * Same binding call as the two-argument overload, plus a password choice: an empty pwd sends
     * the fixed default password, and a non-empty one is sent with authType "2". A null host
     * reports TD_DEFAULT_ERROR without a request, and a null listenerEx drops the call.
     */
    @Override
    protected void addHostByIdForP2PPro(Host host, String pwd, TDDataSDKLisenter.ListenerEx listenerEx) {
        if (listenerEx == null) {
            BCLLog.e("listenerEx == null");
            return;
        }

        if (host == null) {
            listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("sn", host.getStrId());
        data.put("dn", host.getDeviceName());
        data.put("caption", host.getStrCaption());
        data.put("username", "admin");
        if (TextUtils.isEmpty(pwd)) {
            data.put("password", "qqqq1111");
        } else {
            data.put("password", pwd);
            data.put("authType", "2");
        }

        String param = data.toString().trim();
        String url = webServerUrl + "/p2ppro/rest/dev/bindHostBySNAndDN";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                if (e != null && !TextUtils.isEmpty(e.getLocalizedMessage())) {
                    BCLLog.e("addHostByIdForP2PPro_onFailure_IOException==" + e.getLocalizedMessage());
                }
                listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }

                if (host == null) {
                    listenerEx.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }

                if (!TextUtils.isEmpty(result)) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        int ret = jsonObject.getIntValue("ret");
                        if (ret == 0) {
                            com.alibaba.fastjson.JSONObject content = jsonObject.getJSONObject("content");
                            host.setStrId(content.getString("id"));
                            host.setStrCaption(content.getString("caption"));
                            host.setStrQrcode(content.getString("qrCode"));
                            host.setiDevTypeId(content.getIntValue("devTypeId"));
                            host.setStrOwnerId(content.getString("ownerId"));
                            host.setStrProductId(content.getString("productId"));
                            host.setiChannelCount(content.getIntValue("channelNum"));
                            host.setiAlarmInCount(content.getIntValue("alarmInNum"));
                            addLocalP2pDevice(host);
                            listenerEx.onSuccess(result);
                        } else {
                            listenerEx.onSuccess(result);
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listenerEx == null) {
                    BCLLog.e("listenerEx == null");
                    return;
                }
                listenerEx.onFailed(errorCode);
            }
        });
    }

    /**
     * Ends the pro session through logOutProTdUser, and only on success clears local state and
     * continues to logOutAliUser. On failure, callback receives the pro code and message, and
     * nothing local is cleared.
     */
    @Override
    protected void logOutTdUser(String phoneUUID, String userId, TDLogoutCallback callback) {
        logOutProTdUser(phoneUUID, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                // logoutEx is called inside the log message, so this log line is what performs the
                // controller logout. Removing or guarding it would skip that call.
                BCLLog.e("logOutTdUser:flag +" + TDDataBusinessController.getInstance().logoutEx());
                // Clearing the flag and storing an empty token makes isLogin false, and leaves
                // getRequestHeader with an empty API-Token until the next login.
                TDLocalDataManager.setLogin(false);
                String phoneDeviceCaption = getDeviceCaption();
                String phoneDeviceVersion = getSystemModel();
                int phoneDevicetype = 0;
                TDLocalDataManager.setAppToken("", TDProDataSDKManager.this.phoneUUID, phoneDeviceCaption, phoneDevicetype + "", phoneDeviceVersion);
                // userId is used only here, to unbind the user that p2pProUserLogin bound with its
                // SId.
                TDEasySDK.getInstance().unBindUser(userId);
                // The caller's callback is handed to logOutAliUser instead of being called here,
                // so that call's outcome is what the caller sees.
                logOutAliUser(callback);
            }

            @Override
            public void onLogoutFailed(int errorCode, String message) {
                if (callback != null) {
                    callback.onLogoutFailed(errorCode, message);
                }
                BCLLog.printActionLog("[logOutUser]-onLogoutFailed  i = -1  s");
            }
        });
    }

    /**
     * Reports success without contacting the server when offline, when no token is stored, or when
     * OkHttpTool says the token has expired, so logOutTdUser's local cleanup still runs in those
     * cases. Otherwise it posts phoneUUID and softType with the token to /user/logOut. A null
     * callback means nothing happens at all.
     */
    private void logOutProTdUser(String phoneUUID, final TDLogoutCallback callback) {
        if (callback == null) {
            return;
        }
        boolean isOnline = TDDataSDKOtherManager.getInstance().isNetWorkOnLine(webServerUrl);
        if (!isOnline) {//无网络：登出成功（清除缓存）
            callback.onLogoutSuccess();
            return;
        }
        if (TextUtils.isEmpty(TDLocalDataManager.getAppToken())) {
            callback.onLogoutSuccess();
            return;
        }
        boolean tokenExpired = OkHttpTool.getInstance().isTokenExpried();//token过期：登出成功（清除缓存）
        if (tokenExpired) {
            callback.onLogoutSuccess();
            return;
        }

        Map<String, Object> data = new HashMap<>();
        data.put("phoneUUID", phoneUUID);
        data.put("softType", softType);
        String param = GsonUtils.toJson(data).trim();
        String url = webServerUrl + "/p2ppro/rest/user/logOut";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    return;
                }
                // Transport failures report -1 with the exception's localized message.
                callback.onLogoutFailed(-1, e.getLocalizedMessage());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (callback == null) {
                    return;
                }
                if (!TextUtils.isEmpty(result)) {
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(result);
                    if (jsonObject != null) {
                        int ret = jsonObject.getIntValue("ret");
                        // 103: the session is already gone on the server, treated as logged out
                        if (ret == 0 || ret == 103) {
                            callback.onLogoutSuccess();
                        } else {
                            // Other ret values reach onLogoutFailed with the server's own code and
                            // message. loginTDProUser and refreshProTokenLogin still log in again
                            // after such a failure.
                            String message = jsonObject.getString("message");
                            callback.onLogoutFailed(ret, message);
                        }
                    } else {
                        callback.onLogoutFailed(-1, "");
                    }
                } else {
                    callback.onLogoutFailed(-1, "");
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    return;
                }
                try {
                    String error = "";
                    // The body text is used as the message. string() reads the stream and can
                    // throw, so the try block turns any read error into the exception's message,
                    // or "unknown error" when that message is null.
                    if (response != null && response.body() != null) {
                        error = response.body().string();
                    }
                    callback.onLogoutFailed(errorCode, error);
                } catch (Exception e) {
                    BCLLog.e("logOutProTdUser onError exception:" + e.getMessage());
                    callback.onLogoutFailed(errorCode, e.getMessage() != null ? e.getMessage() : "unknown error");
                }
            }
        });
    }

    /**
     * Returns 0 at once, and the outcome arrives later through lisenter. userId is sent as loginId
     * together with the new caption, with the token attached; failures map to TD_DEFAULT_ERROR.
     */
    @Override
    public long modifyUserName(String userId, String caption, final TDDataSDKLisenter.listener lisenter) {

        Map<String, Object> data = new HashMap<>();
        data.put("loginId", userId);
        data.put("caption", caption);
        String param = GsonUtils.toJson(data).trim();
        String url = webServerUrl + "/p2ppro/rest/user/modifyUserCaption";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null) {
                    lisenter.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (lisenter != null) {
                    lisenter.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (lisenter != null) {
                    lisenter.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

        });
        return 0;
    }

    /**
     * Both passwords go through toMD5Code, so the server receives that hash of whatever is passed
     * in oldPwdMd5 and newPwdMd5. userName is sent as loginId, loginName as pwd, and type as
     * softType.
     */
    @Override
    public void modifyUserPwd(String userId, String userName, String oldPwdMd5, String newPwdMd5, String loginName, int type, String appVersion, TDDataSDKLisenter.listener listener) {

        Map<String, Object> data = new HashMap<>();
        data.put("userId", userId);
        data.put("loginId", userName);
        data.put("password", toMD5Code(oldPwdMd5));
        data.put("newPassword", toMD5Code(newPwdMd5));
        data.put("pwd", loginName);
        data.put("softType", type);
        data.put("appVersion", appVersion);

        String param = GsonUtils.toJson(data).trim();
        String url = webServerUrl + "/p2ppro/rest/user/changePassword";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getSpeechUrlP2PPro(String hostId, String fileName, int fileType, final TDDataSDKLisenter.listener listener) {

        // Requests an upload URL for a host's file; an empty hostId or fileName fails with
        // TD_DEFAULT_ERROR before any request. The reply is parsed into VOResult: a non-zero ret
        // goes to onFailed as is, ret 0 with content goes to onSuccess as Gson text, and anything
        // else is TD_DEFAULT_ERROR.
        if (listener == null) {
            BCLLog.e("getSpeechUrlP2PPro:listener == null");
            return;
        }

        if (StringUtils.isEmpty(hostId) || StringUtils.isEmpty(fileName)) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
        data.put("hostId", hostId);
        data.put("fileName", fileName);
        data.put("fileType", fileType);

        String param = data.toString().trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/getUploadFileUrl";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {

                if (listener == null) {
                    return;
                }

                // When formatObject yields null for the body, the code falls through to the
                // TD_DEFAULT_ERROR at the end, as it does for ret 0 with no content.
                VOResult<HashMap<String, Object>> formatObject = JsonUtil.formatObject(result, new TypeToken<VOResult<HashMap<String, Object>>>() {
                });
                if (formatObject != null) {
                    int ret = formatObject.getRet();
                    if (ret == P2PPRO_RET_CODE_SUCCESS) {
                        HashMap content = formatObject.getContent();
                        if (content != null) {
                            // onSuccess runs on a new background thread, not the HTTP callback's
                            // thread, so the listener must not assume it is on the main thread.
                            new Thread() {
                                @Override
                                public void run() {
                                    listener.onSuccess(GsonUtils.toJson(content));
                                }
                            }.start();
                            return;
                        }
                    } else {
                        listener.onFailed(ret);
                        return;
                    }
                }
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        });
    }

    @Override
    public void registerVisitor(Map<String, Object> map, final TDDataSDKLisenter.listener listener) {
        // Posts the caller's map unchanged to /user/registerVisitor without a token. The listener
        // is required, and an empty server address or empty JSON fails before sending.
        if (listener == null) {
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        String param = GsonUtils.toJson(map).trim();
        if (TextUtils.isEmpty(param)) {
            listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/user/registerVisitor";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, false), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

        });
    }

    @Override
    public void deleteDeviceLogin(String id, String userId, String phoneUUID, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("strId", id);
        map.put("phoneUUID", phoneUUID);
        String param = GsonUtils.toJson(map).trim();

        String url = webServerUrl + "/p2ppro/rest/user/deleteLoginDevice";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getLoginDeviceList(String userId, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            if (listener != null) {
                listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        String param = GsonUtils.toJson(new HashMap<>()).trim();

        String url = webServerUrl + "/p2ppro/rest/user/getLoginDevices";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(param, true), param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {

                if (listener != null) {
                    listener.onFailed(TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getOperationLogs(String userId, int page, int count, final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(userId)) {
            BCLLog.e("userId == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();

        params.put("userId", userId);
        params.put("pageNo",page);
        params.put("pageSize",count);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/getUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void deleteOperationLogs(String userId,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(userId)) {
            BCLLog.e("userId == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/deleteUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void addOperationLogs(String userId, int operationType, String param,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(param)) {
            BCLLog.e("userId == null || param == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("operationType", operationType);
        params.put("param", param);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/addUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void batchAddUserLogs(String userId, int operationType, String param,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(param)) {
            BCLLog.e("userId == null || param == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", userId);
        params.put("operationType", operationType);
        params.put("param", param);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/userLog/batchAddUserLogs";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void TVScanAuthQrCode(String authId, String authClientId,int authModelType,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(authId) || TextUtils.isEmpty(authClientId)) {
            BCLLog.e("authId == null || authClientId == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("authClientId", authClientId);
        params.put("softType", String.valueOf(authModelType));

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/user/scanAuthQRCode";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(TextUtils.isEmpty(result)) {
                    return;
                }
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void TVScanAuthLogin(String authId, String authClientId, int authModelType, int operation, String userName, String password,final TDDataSDKLisenter.listener listener) {
        if(TextUtils.isEmpty(authId) || TextUtils.isEmpty(authClientId)) {
            BCLLog.e("authId == null || authClientId == null");
            return;
        }
        if(TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            BCLLog.e("userName == null || password == null");
            return;
        }

        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            if(listener != null) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        params.put("authClientId", authClientId);
        params.put("softType", String.valueOf(authModelType));
        params.put("operation", String.valueOf(operation));
        params.put("userName", TDDataBusinessController.getInstance().getAesEncrypt(userName));
        params.put("password", TDDataBusinessController.getInstance().getAesEncrypt(password));

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/user/handleAuthQRCode";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(TextUtils.isEmpty(result)) {
                    return;
                }
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void unregisterTDUser(Map<String, String> map, final TDDataSDKLisenter.listener listener) {
        if(listener == null) {
            BCLLog.e("listener == null");
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String requestUrl = webServerUrl + "/p2ppro/rest/user/unRegisterUser";

        String reqBody = GsonUtils.toJson(map).trim();
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(TextUtils.isEmpty(result)) {
                    return;
                }

                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject == null){
                    return;
                }

                int ret = jsonObject.getIntValue("ret");
                if(ret == 0){
                    // 清除本地的token
                    String model =  TDProDataSDKManager.getDeviceCaption();
                    String versionRelease = getSystemModel();

                    TDLocalDataManager.setAppToken(
                            "",
                            phoneUUID,
                            model,
                            "0",
                            versionRelease);
                }

                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void visitorUpgrade(Map<String, Object> map, final TDDataSDKLisenter.listener listener) {
        if(listener == null) {
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String reqBody = GsonUtils.toJson(map).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/user/visitorUpgrade";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener != null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getP2PProPicUrl(String did, String fileId, String fileExt, String alarmName, final TDSDKListener.TDDownloadCallBack downloadCallBack) {
        if(downloadCallBack == null) {
            return;
        }
        // fileId, fileExt, alarmName and the server address must all be non-empty, and any missing
        // one reports -1 without a request. did is not checked.
        if(TextUtils.isEmpty(fileId)) {
            downloadCallBack.onError(-1);
            return;
        }
        if(TextUtils.isEmpty(fileExt)) {
            downloadCallBack.onError(-1);
            return;
        }
        if(TextUtils.isEmpty(alarmName)) {
            downloadCallBack.onError(-1);
            return;
        }
        if(TextUtils.isEmpty(webServerUrl)) {
            downloadCallBack.onError(-1);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        // split drops trailing empty strings, so "a,b" gives two entries, "a," gives one, and ","
        // gives none, which is reported as -1.
        String[] fileIdArray = fileId.split(",");
        if(fileIdArray.length == 0) {
            downloadCallBack.onError(-1);
            return;
        }

        com.alibaba.fastjson.JSONArray dataArray = new com.alibaba.fastjson.JSONArray();
        for(String strTemp : fileIdArray) {
            com.alibaba.fastjson.JSONObject dataObject = new com.alibaba.fastjson.JSONObject();
            dataObject.put("hostId", did);
            dataObject.put("fileId", strTemp);
            dataObject.put("alarmId", alarmName);
            dataObject.put("picServerId", fileExt);

            dataArray.add(dataObject);
        }

        params.put("list", dataArray);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/alarm/getAlarmPicUrl";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(downloadCallBack == null) {
                    return;
                }
                downloadCallBack.onError(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(downloadCallBack == null) {
                    return;
                }
                if(TextUtils.isEmpty(result)) {
                    downloadCallBack.onError(-1);
                    return;
                }

                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject == null) {
                    downloadCallBack.onError(-1);
                    return;
                }
                int ret = jsonObject.getIntValue("ret");
                if(ret != 0) {
                    // A non-zero server ret is passed to onError as is, while every client-side
                    // problem reports -1.
                    downloadCallBack.onError(ret);
                    return;
                }

                com.alibaba.fastjson.JSONArray contentArray = jsonObject.getJSONArray("content");
                if(contentArray == null || contentArray.size() == 0) {
                    downloadCallBack.onError(-1);
                    return;
                }

                com.alibaba.fastjson.JSONObject contentObject = contentArray.getJSONObject(0);
                if(contentObject == null) {
                    downloadCallBack.onError(-1);
                    return;
                }
                String picUrl = contentObject.getString("picUrl");
                downloadCallBack.onSuccess(0, "", picUrl);
            }

            @Override
            public void onError(Response response, int errorCode) {
                if(downloadCallBack == null) {
                    return;
                }

                downloadCallBack.onError(errorCode);
            }
        });
    }

    /**
     * Looks up one alarm picture by name, sending alarmDate as fileId. Problems before or after
     * the request report -1, a non-zero ret reports that ret, HTTP errors report their own code,
     * and on success the content's picUrl is delivered.
     */
    @Override
    protected void getAlarmPicUrlByNameForPro(String did, String alarmDate, final TDDataSDKLisenter.listener listener) {
        if(listener == null) {
            return;
        }

        if(TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(-1);
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("hostId", did);
        params.put("fileId", alarmDate);

        String reqBody = GsonUtils.toJson(params).trim();
        String requestUrl = webServerUrl + "/p2ppro/rest/alarm/getAlarmPicUrlByFileName";
        OkHttpTool.getInstance().doProPostJson(requestUrl, getRequestHeader(reqBody, true), reqBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if(listener == null) {
                    return;
                }
                listener.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if(listener == null) {
                    return;
                }
                if(TextUtils.isEmpty(result)) {
                    listener.onFailed(-1);
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(result);
                if(jsonObject == null) {
                    listener.onFailed(-1);
                    return;
                }

                int ret = jsonObject.getIntValue("ret");
                if(ret != 0) {
                    listener.onFailed(ret);
                    return;
                }

                com.alibaba.fastjson.JSONObject contentObject = jsonObject.getJSONObject("content");
                if(contentObject == null) {
                    listener.onFailed(-1);
                    return;
                }
                final String fileUrl = contentObject.getString("picUrl");
                // The listener is called from a fresh thread, so any UI work in it has to be moved
                // to the main thread by the caller.
                new Thread() {
                    @Override
                    public void run() {
                        listener.onSuccess(fileUrl);
                    }
                }.start();

            }

            @Override
            public void onError(Response response, int errorCode) {
                if(listener == null) {
                    return;
                }
                listener.onFailed(errorCode);
            }
        });
    }

    @Override
    public void findProCloudBackFile(String devId, int chnNo, int streamType, final long startTime, final long endTime,
                                     final TimeZone tz, int recodeType, final TDSDKListener.TDFindPlaybackFileListCallback listCallback) {
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/record/getRecordList";
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", devId);
        map.put("channelNo", chnNo - 1);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("streamType", streamType);
        String params = GsonUtils.toJson(map);
        postJson(url, params, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                // Every callback in this method passes 1 as its second argument.
                listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                // A reply that is not JSON makes this constructor throw JSONException out of
                // onSuccess, so no callback is made from here in that case.
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONArray content = jsonObject.optJSONArray("content");
                    if (content == null || content.length() == 0) {
                        listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 1);
                        return;
                    }
                    List<TDHardPlayFile> proCloudFileList = new ArrayList<>();
                    proCloudFileList.addAll(parsingRecordFilePro(content, tz));
                    Collections.sort(proCloudFileList);
                    listCallback.onSuccess(proCloudFileList, 1);
                } else if (ret == 10015) {
                    listCallback.onError(TDConstants.TDMessageCode.TD_DEVICE_NOT_HAVE_AUTH.getValue(), 1);
                } else {
                    listCallback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                // HTTP errors pass their own status code, not one of the playback codes.
                listCallback.onError(code, 1);
            }
        });
    }

    /**
     * Turns each JSON record into a TDHardPlayFile, skipping entries that are not objects. Start
     * and end come from switchCreateCalendar with tz and are also stored as formatted strings.
     * Server recordType 0 or 1 maps to 2, and 2 or any other value maps to 1, so 3 becomes 1.
     * Missing fields become "" or 0 through the opt getters.
     */
    private List<TDHardPlayFile> parsingRecordFilePro(
            JSONArray recordfiles, TimeZone tz) {
        List<TDHardPlayFile> recordFileList = new ArrayList<TDHardPlayFile>();
        for (int i = 0; i < recordfiles.length(); i++) {
            JSONObject recordfile = recordfiles.optJSONObject(i);
            TDHardPlayFile rf = new TDHardPlayFile();
            if (recordfile != null) {
                Calendar start = switchCreateCalendar(recordfile.optString("startTime"), tz);
                rf.setCalendarStartTime(start);
                Calendar end = switchCreateCalendar(recordfile.optString("endTime"), tz);
                rf.setCalendarStopTime(end);
                // millis2String formats with TimeUtils' default pattern in the device time zone,
                // so these strings show the instant after the tz shift.
                String startTime = TimeUtils.millis2String(start.getTimeInMillis());
                String endTime = TimeUtils.millis2String(end.getTimeInMillis());
                rf.setFileName(recordfile.optString("path"));
                rf.setFileSize(recordfile.optInt("fileSize"));
                rf.setSnapshotUrl(recordfile.optString("snapshotUrl"));

                rf.setBeginTime(startTime);
                rf.setEndTime(endTime);
                int recordType = recordfile.optInt("recordType");
                if (recordType == 0) {
                    rf.setRecordType(2);
                } else if (recordType == 2) {
                    rf.setRecordType(1);
                } else if (recordType == 1) {
                    rf.setRecordType(2);
                } else {
                    rf.setRecordType(1);
                }
                rf.setStrStartTime(startTime);
                rf.setStrStopTime(endTime);
                rf.setStreamType(recordfile.optInt("streamType"));
                rf.setServerId(recordfile.optString("serverId"));
                recordFileList.add(rf);
            }
        }
        return recordFileList;
    }

    /**
     * Parses a string like yyyy-MM-dd'T'HH:mm:ss in the device's default zone, round-trips it
     * through Date.toString and a US-locale pattern, then adds srcTimeZone's offset at that
     * instant. Example: with srcTimeZone at UTC+8 the offset is 28,800,000 ms and GMT0's is 0, so
     * the result is the parsed instant plus eight hours. A string that does not parse, including
     * "", returns a Calendar set to the current time.
     */
    public static Calendar switchCreateCalendar(String sTime, TimeZone srcTimeZone) { // yyyy-MM-dd'T'HH:mm:ss
        Calendar dest = Calendar.getInstance(); //调用Calendar.getInstance方法返回一个Calendar对象，其日历字段已由当前日期和时间初始化
        String currentTimeZone1 = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //SimpleDateFormat是一个以与语言环境有关的方式来格式化和解析日期的具体类
        try {
            // Parsing happens in the device's default zone, so the same server string gives
            // different instants on phones set to different zones, before the shift below.
            Date d = sdf.parse(sTime);
            if (d == null) {
                return dest;
            }
            // toString writes the date in the device zone with its zone name, and the second
            // pattern reads that text back, giving the same instant at whole-second precision.
            currentTimeZone1 = d.toString();

            SimpleDateFormat sdf2 = new SimpleDateFormat(
                    "EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
            Date dt = sdf2.parse(currentTimeZone1);
            if (dt == null) {
                return dest;
            }
            TimeZone myTZ = srcTimeZone;
            int currentOffset = myTZ.getOffset(dt.getTime());
            TimeZone gmtTZ = TimeZone.getTimeZone("GMT0");
            // GMT0 has no offset and no daylight rule, so this is 0, and difOffset equals
            // srcTimeZone's offset with daylight saving included.
            int GMTOffset = gmtTZ.getOffset(dt.getTime());
            int difOffset = currentOffset - GMTOffset;

            // shift by the zone's offset from GMT, truncated to whole seconds
            Date tmp = new Date(dt.getTime() + difOffset
                    / 1000 * 1000);
            dest.setTimeInMillis(tmp.getTime());
            return dest;
        } catch (ParseException e) {
            e.printStackTrace();
            return dest;
        }
    }

    @Override
    public void getProCloudFilePathByName(int type, ArrayList<RecordProRealPathBean> pathList,
                                          TDSDKListener.TDProCloudFilePathCallback callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/record/getRecordRealPath";
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        map.put("pathList", pathList);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    // optString turns the content array back into its JSON text, which is parsed
                    // again below; content that is not an array makes JSONArray throw out of
                    // onSuccess.
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                        return;
                    }
                    JSONArray pathRets = new JSONArray(content);
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < pathRets.length(); i++) {
                        String path = pathRets.optString(i);
                        if (TextUtils.isEmpty(path)) {
                            continue;
                        }
                        list.add(path);
                    }
                    callback.onSuccess(list);
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    @Override
    public void getMergeRecordList(String messageId, int channelNo, long startTime, long endTime,
                                   int recordType, int bitStream, TimeZone tz, final TDSDKListener.TDFindMergeRecordListCallback callback) {
        if (callback == null) {
            BCLLog.e("callback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/record/getMergeRecordList";
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", messageId);
        map.put("channelNo", channelNo - 1);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("recordType", recordType);
        map.put("streamType", bitStream);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONObject content = jsonObject.optJSONObject("content");
                    // A ret 0 reply without a content object is reported as a playback failure,
                    // not as an empty result.
                    if (content == null) {
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                        return;
                    }
                    JSONArray sdvArray = content.optJSONArray("sdvs");
                    JSONArray recordArray = content.optJSONArray("records");
                    List<SDVRecordResult> sdvList = new ArrayList<>();
                    if (sdvArray != null) {
                        for (int i = 0; i < sdvArray.length(); i++) {
                            JSONObject sdvObj = sdvArray.optJSONObject(i);
                            if (sdvObj == null) {
                                continue;
                            }
                            SDVRecordResult sdv = new SDVRecordResult();
                            sdv.recordId = sdvObj.optString("recordId");
                            // Server times are in milliseconds and are stored as whole seconds,
                            // truncating toward zero, so 90,500 becomes 90. The int cast limits
                            // the range to 2,147,483,647 seconds.
                            sdv.startTimeSec = (int) (sdvObj.optLong("startTime") / 1000);
                            sdv.endTimeSec = (int) (sdvObj.optLong("endTime") / 1000);
                            sdv.serverId = sdvObj.optString("serverId");
                            sdv.status = sdvObj.optInt("status");
                            sdv.streamType = sdvObj.optInt("streamType");
                            JSONArray pathList = sdvObj.optJSONArray("pathList");
                            if (pathList != null) {
                                ArrayList<String> paths = new ArrayList<>();
                                for (int j = 0; j < pathList.length(); j++) {
                                    String p = pathList.optString(j);
                                    // Empty path strings are left out, and a missing pathList
                                    // leaves sdv.pathList at the bean's default.
                                    if (!TextUtils.isEmpty(p)) paths.add(p);
                                }
                                sdv.pathList = paths;
                            }
                            sdvList.add(sdv);
                        }
                    }
                    List<TDHardPlayFile> mergeFileList = new ArrayList<>();
                    if (recordArray != null) {
                        mergeFileList.addAll(parsingRecordFilePro(recordArray, tz));
                    }
                    // Only the records list is sorted; the sdvs keep the server's order.
                    Collections.sort(mergeFileList);
                    callback.onSuccess(sdvList, mergeFileList);
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Builds TDHardPlayFile items from alarm records without any time-zone shift, unlike
     * parsingRecordFilePro. Records that are not objects, or whose start time parses to 0 or less,
     * are skipped, and an end time of 0 or less is replaced by the start. The path falls back to
     * fileName, recordType uses the same mapping, and the list is sorted before it is returned.
     */
    private List<TDHardPlayFile> parsingMergeAlarmRecords(JSONArray records) {
        List<TDHardPlayFile> list = new ArrayList<>();
        if (records == null) {
            return list;
        }
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record == null) {
                continue;
            }
            TDHardPlayFile file = new TDHardPlayFile();
            long startMs = parseTimeToMillis(record.opt("startTime"));
            long endMs = parseTimeToMillis(record.opt("endTime"));
            if (startMs <= 0) {
                continue;
            }
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(startMs);
            Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endMs > 0 ? endMs : startMs);

            file.setCalendarStartTime(startCal);
            file.setCalendarStopTime(endCal);
            String startTime = TimeUtils.millis2String(startMs);
            String endTime = TimeUtils.millis2String(endCal.getTimeInMillis());
            file.setStrStartTime(startTime);
            file.setStrStopTime(endTime);
            file.setBeginTime(startTime);
            file.setEndTime(endTime);

            String path = record.optString("path");
            if (TextUtils.isEmpty(path)) {
                path = record.optString("fileName");
            }
            file.setFileName(path);
            file.setFileSize(record.optInt("fileSize"));
            file.setSnapshotUrl(record.optString("snapshotUrl"));
            file.setStreamType(record.optInt("streamType"));
            file.setServerId(record.optString("serverId"));

            int recordType = record.optInt("recordType");
            if (recordType == 0) {
                file.setRecordType(2);
            } else if (recordType == 2) {
                file.setRecordType(1);
            } else if (recordType == 1) {
                file.setRecordType(2);
            } else {
                file.setRecordType(1);
            }
            list.add(file);
        }
        Collections.sort(list);
        return list;
    }

    /**
     * Accepts numbers or text. A Number is taken as milliseconds, so 1500.7 becomes 1500. A
     * whole-number string is parsed as a long, and other text is read as yyyy-MM-dd'T'HH:mm:ss in
     * the device's default zone. null, empty text, or text that fits none of these gives 0; "12.5"
     * fails both parses and returns 0.
     */
    private long parseTimeToMillis(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        String text = String.valueOf(value).trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException ignore) {
            // not a number: parse as a date-time string
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
                Date date = sdf.parse(text);
                return date == null ? 0 : date.getTime();
            } catch (Exception e) {
                return 0;
            }
        }
    }

    @Override
    public void getProRecordDaysWithChannelNo(String devId, int chnNo, int year, int month, int offset, int recodeType, TDSDKListener.TDGetRecordDaysCallBack callBack) {
        String time = "";
        if (month <= 9) {
            time = year + "0" + month;
        } else {
            time = year + "" + month;
        }
        final int nowYear = year;
        final int nowMouth = month;
        int channelNo = chnNo - 1;
        String url = webServerUrl + "/cse/rest/record/getMonthRecord";
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", devId);
        map.put("month", time);
        map.put("channelNo", channelNo);
        map.put("timeZone", offset);
        map.put("recordType", recodeType);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                        return;
                    }
                    List<RecordDaysInfo> recordList = new ArrayList<>();
                    RecordDaysInfo info = new RecordDaysInfo();
                    info.setMonth(nowMouth);
                    info.setYear(nowYear);
                    // one digit per day of the month
                    int[] recordDays = new int[content.length()];
                    // Example: content "0110" becomes [0, 1, 1, 0]. Every character must be a
                    // decimal digit, because Integer.parseInt throws NumberFormatException for
                    // anything else.
                    for (int i = 0; i < content.length(); i++) {
                        recordDays[i] = Integer.parseInt(String.valueOf(content.toCharArray()[i]));
                    }
                    info.setDayList(recordDays);
                    recordList.add(info);
                    callBack.onSuccess(recordList);
                } else {
                    callBack.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    @Override
    public void getProAlarmCloudFileList(String alarmId, TimeZone tz, TDSDKListener.TDFindPlaybackFileListCallback callback) {
        if (callback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/record/getAlarmRecordList";
        Map<String, Object> map = new HashMap<>();
        map.put("alarmId", alarmId);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(t);
                int ret = jsonObject.optInt("ret");
                if (ret == 0) {
                    JSONArray content = jsonObject.optJSONArray("content");
                    if (content == null || content.length() == 0) {
                        callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_NO_FILE.getValue(), 1);
                        return;
                    }
                    List<TDHardPlayFile> alarmlist = new ArrayList<>();
                    alarmlist.addAll(parsingRecordFilePro(content, tz));
                    Collections.sort(alarmlist);
                    callback.onSuccess(alarmlist, 1);
                } else {
                    callback.onError(TDConstants.TDMessageCode.TD_VIDEO_PLAYBACK_FIND_FAILED.getValue(), 1);
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onError(errorCode, 1);
            }
        });
    }

    @Override
    public void remoteVideoRsp(String devId, int chnNo, int status, final TDDataSDKLisenter.listener listener) {
        if(listener == null){
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/alarm/remoteVideoRsp";
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSN", devId);
        map.put("channel", chnNo);
        map.put("ret", status);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true,new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {

            }

            @Override
            public void onError(Response response, int errorCode) {

            }
        });
    }

    @Override
    public void checkDevicePassword(String devId,TDDataSDKLisenter.listener callback){
        if(callback == null){
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/dev/isDeviceActivation";
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSN", devId);
        String param = GsonUtils.toJson(map);
        postJson(url, param, true,new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("checkDevicePassword","onFailure");
                if(callback == null){
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String t) throws JSONException {
                BCLLog.e("checkDevicePassword","onSuccess = " + t);
                if(callback == null){
                    BCLLog.e("listCallback == null");
                    return;
                }
                callback.onSuccess(t);
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.e("checkDevicePassword","onError = " + errorCode);
                if(callback == null){
                    BCLLog.e("callback == null");
                    return;
                }
                callback.onFailed(errorCode);
            }
        });

    }

    @Override
    public void getAlarmQueryTypes(TDSDKListener.TDGetDeviceAlarmTypeListCallback callback) {
        if (callback == null) {
            BCLLog.e("getAlarmQueryTypes callback == null");
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("URL isEmpty");
            callback.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/alarm/getAlarmQueryTypes";

        Map<String, Object> paramsMap = new HashMap<>();

        String params = GsonUtils.toJson(paramsMap).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                BCLLog.d("getDeviceAlarmTypeList success:" + result);

                if (callback == null) {
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                int ret = new JSONObject(result).optInt("ret");
                if (ret != 0) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                    return;
                }

                callback.onSuccess(result);
            }

            @Override
            public void onError(Response response, int code) {
                BCLLog.e("response error：" + code);
                if (callback != null) {
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    BCLLog.e("getDeviceAlarmTypeList onFailure:");
                    callback.onError(TDConstants.TDMessageCode.TD_HTTPS_SERVER_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    @Override
    protected void getOrPostJson(String url, Map<String, String> params, boolean needToken, StringCallback callback) {
        String paramsData = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(paramsData, needToken), paramsData, callback);
    }

    @Override
    protected void postFormOrPostJson(String url, Map<String, String> params, boolean needToken, StringCallback callback) {
        String paramsData = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(paramsData, needToken), paramsData, callback);
    }

    @Override
    protected void postJson(String url, String params, boolean needToken, StringCallback callback) {
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, needToken), params, callback);
    }

    @Override
    protected void h5GetOrPostJson(String url, Map<String, String> headerParams, Map<String, String> params, boolean needToken, StringCallback callback) {
        String paramsData = GsonUtils.toJson(params).trim();
        OkHttpTool.getInstance().doProPostJson(url, getH5Header(paramsData, headerParams, needToken), paramsData, callback);
    }

    @Override
    protected void h5PostJson(String url, Map<String, String> headerParams, String params, boolean needToken, StringCallback callback) {
        OkHttpTool.getInstance().doProPostJson(url, getH5Header(params, headerParams, needToken), params, callback);
    }

    @Override
    protected void uploadFile(File file, String url, MediaType mediaType, Map<String, String> headers, StringCallback callback) {
        OkHttpTool.getInstance().proUploadFile(file, url, mediaType, headers, callback);
    }

    @Override
    public void unbindProDev(String uHostId, String uUserId, String sLoginSession, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("unbindProDev listener is null");
            return;
        }

        if (TextUtils.isEmpty(uHostId) || TextUtils.isEmpty(sLoginSession) || StringUtils.isEmpty(uUserId)) {
            BCLLog.e("unbindProDev empty param");
            listener.onFailed(-1);
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("webServerUrl is empty");
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/device/deleteDev";
        Map<String, String> params = new HashMap<>();
        params.put("hostId", uHostId);
        params.put("userId", uUserId);
        params.put("loginId", sLoginSession);

        // postFormOrPostJson signs the map's JSON with the token attached, so all three fields are
        // covered by API-Sign.
        postFormOrPostJson(url, params, true, new StringCallback() {

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    @Override
    public void updateHostNameByDeviceIdPro(String uHostId, String deviceName, String uUserId, String sLoginSession, final TDDataSDKLisenter.listener listener) {
        if (listener == null) {
            BCLLog.e("updateHostNameByDeviceIdPro listener is null");
            return;
        }

        if (TextUtils.isEmpty(uHostId) || TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(sLoginSession) || StringUtils.isEmpty(uUserId)) {
            BCLLog.e("updateHostNameByDeviceIdPro empty param");
            listener.onFailed(-1);
            return;
        }

        if (TextUtils.isEmpty(webServerUrl)) {
            BCLLog.e("updateHostNameByDeviceIdPro empty webServerUrl");
            listener.onFailed(-1);
            return;
        }

        String url = webServerUrl + "/p2ppro/rest/device/modifyHostNameEx";
        Map<String, String> params = new HashMap<>();
        params.put("hostId", uHostId);
        params.put("userId", uUserId);
        params.put("loginId", sLoginSession);
        params.put("hostCaption", deviceName);
        postFormOrPostJson(url, params, true, new StringCallback() {

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                listener.onSuccess(result);
            }

            @Override
            public void onError(Response response, int code) {
                listener.onFailed(code);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    @Override
    public void checkIfNeedChangeExpirationDate(List<CheckNeedUpdateExpDateHostInfoBean> checkNeedUpdateExpDateHostInfoBeanList, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (checkNeedUpdateExpDateHostInfoBeanList == null ||
                checkNeedUpdateExpDateHostInfoBeanList.size() == 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("checkIfNeedChangeExpirationDate:checkNeedUpdateExpDateHostInfoBeanList == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("checkIfNeedChangeExpirationDate:TextUtils.isEmpty(webServerUrl)");
            return;
        }
        HashMap checkIfNeedChangeExpirationDatemHashMap = new HashMap();
        checkIfNeedChangeExpirationDatemHashMap.put("version", "1.0.0");
        checkIfNeedChangeExpirationDatemHashMap.put("params", checkNeedUpdateExpDateHostInfoBeanList);
        String params = GsonUtils.toJson(checkIfNeedChangeExpirationDatemHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("checkIfNeedChangeExpirationDate:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/cse/rest/order/batchCheckIfNeedChangeExpirationDate";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("checkIfNeedChangeExpirationDate:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("checkIfNeedChangeExpirationDate:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    @Override
    public void weChatLogin(String wechatCode, int softType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (TextUtils.isEmpty(wechatCode)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("weChatLogin:wechatCode == null");
            return;
        }
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("code", wechatCode);
        requestHashMap.put("softType", softType);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("weChatLogin:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/weChatLogin";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, false), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("weChatLogin:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("weChatLogin:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    @Override
    public void bindWithWechatCode(String wechatCode, int softType, String encryptedPWD, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        if (TextUtils.isEmpty(wechatCode)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("bindWithWechatCode:wechatCode == null");
            return;
        }
        if (TextUtils.isEmpty(encryptedPWD)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("bindWithWechatCode:encryptedPWD == null");
            return;
        }
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("code", wechatCode);
        requestHashMap.put("softType", softType);
        requestHashMap.put("pwd", encryptedPWD);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("bindWithWechatCode:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/bindWeChat";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("bindWithWechatCode:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("bindWithWechatCode:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    @Override
    public void unbindWechat(int softType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("softType", softType);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("unbindWechat:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/unbindWeChat";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("unbindWechat:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("unbindWechat:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    @Override
    public void getWeChatBindInfo(int softType, final TDDataSDKLisenter.listener listener) {
        if (listener == null) return;
        HashMap requestHashMap = new HashMap();
        requestHashMap.put("softType", softType);
        String params = GsonUtils.toJson(requestHashMap).trim();
        if (TextUtils.isEmpty(params)) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.e("getWeChatBindInfo:TextUtils.isEmpty(params)");
            return;
        }
        String url = webServerUrl + "/p2ppro/rest/user/getWeChatBindInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params,
                new StringCallback() {
                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(Response response, int code) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("getWeChatBindInfo:onError:" + code);
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (listener != null) {
                            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        }
                        BCLLog.e("getWeChatBindInfo:onFailure:" + e.getMessage());
                    }

                    @Override
                    public void onBeforeRequest(Request request) {

                    }
                });
    }

    @Override
    public void getVisionList(int pageNo, int pageSize, final TDSDKListener.TDVisionListCallBack callBack) {
        if (callBack == null) {
            BCLLog.e("getVisionList callback == null");
            return;
        }

        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", pageNo);
        paramsMap.put("pageSize", pageSize);
        String params = GsonUtils.toJson(paramsMap).trim();

        String url = webServerUrl + "/p2ppro/rest/public/getVisionHostList";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onSuccess(Response response, String result) throws JSONException {

                if (callBack == null) {
                    return;
                }

                if (TextUtils.isEmpty(result)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int ret = jsonObject.optInt("ret");
                    if (ret != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    callBack.onSuccess(content);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    @Override
    public void updateVisionPlayCont(final String deviceSN, final TDSDKListener.TDVisionPlayContCallBack callBack) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("deviceSN", deviceSN);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/public/updatePlayCount";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode == TDConstants.TDMessageCode.RET_ORDER_ENABLE_USER_IOT_ERROR.getValue()) {
                        callBack.onSuccess(retCode, 0);
                        return;
                    }
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    JSONObject contentJsonObj = new JSONObject(contentJson);
                    int viewCount = contentJsonObj.optInt("viewCount");
                    callBack.onSuccess(retCode, viewCount);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void getShareInfo(final String shareId, final int channelNo, final TDSDKListener.TDShareWeChatCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceId", shareId);
        paramMap.put("channelNo", channelNo);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/query";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    ShareWechatBean shareWechatBean = new ShareWechatBean();
                    JSONObject contentJsonObj = new JSONObject(contentJson);
                    String shareIdStr = contentJsonObj.optString("shareId");
                    String deviceId = contentJsonObj.optString("deviceId");
                    int channelNo = contentJsonObj.optInt("channelNo");
                    String userId = contentJsonObj.optString("userId");
                    long startTime = contentJsonObj.optLong("startTime");
                    long endTime = contentJsonObj.optLong("endTime");
                    int status = contentJsonObj.optInt("status");
                    String password = contentJsonObj.optString("password");
                    String auth = contentJsonObj.optString("auth");
                    long serverCurTime = contentJsonObj.optLong("serverCurTime");
                    int viewCount = contentJsonObj.optInt("viewCount");
                    int reportType = contentJsonObj.optInt("reportType");
                    shareWechatBean.setShareId(shareIdStr);
                    shareWechatBean.setDeviceId(deviceId);
                    shareWechatBean.setChannelNo(channelNo);
                    shareWechatBean.setUserId(userId);
                    shareWechatBean.setStartTime(startTime);
                    shareWechatBean.setEndTime(endTime);
                    shareWechatBean.setStatus(status);
                    shareWechatBean.setPassword(password);
                    shareWechatBean.setAuth(auth);
                    shareWechatBean.setServerCurTime(serverCurTime);
                    shareWechatBean.setViewCount(viewCount);
                    shareWechatBean.setReportType(reportType);
                    callBack.onSuccess(retCode, shareWechatBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void setShareGenerate(final String deviceId, final int channelNo, final long endTime, final String shareKey, final String auth, final TDSDKListener.TDShareWeChatCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceId", deviceId);
        paramMap.put("channelNo", channelNo);
        paramMap.put("endTime", endTime);
        if (!TextUtils.isEmpty(shareKey) && !TextUtils.equals(shareKey, "null")) {
            paramMap.put("password", shareKey);
        }
        paramMap.put("auth", auth);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/generate";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    ShareWechatBean shareWechatBean = new ShareWechatBean();
                    if (retCode == 0 || retCode == -135 || retCode == -137) {
                        String contentJson = jsonObject.optString("content");
                        if (TextUtils.isEmpty(contentJson)) {
                            callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                            return;
                        }
                        JSONObject contentJsonObj = new JSONObject(contentJson);
                        String shareId = contentJsonObj.optString("shareId");
                        String shareUrl = contentJsonObj.optString("shareUrl");
                        long serverCurTime = contentJsonObj.optLong("serverCurTime");
                        shareWechatBean.setShareId(shareId);
                        shareWechatBean.setShareUrl(shareUrl);
                        shareWechatBean.setServerCurTime(serverCurTime);
                    }
                    callBack.onSuccess(retCode, shareWechatBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void shareUpdate(final String shareId, final long endTime, final String shareKey, final String auth, final TDSDKListener.TDShareWeChatCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("shareId", shareId);
        paramMap.put("endTime", endTime);
        if (!TextUtils.isEmpty(shareKey) && !TextUtils.equals(shareKey, "null")) {
            paramMap.put("password", shareKey);
        }
        paramMap.put("auth", auth);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/update";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    String contentJson = jsonObject.optString("content");
                    ShareWechatBean shareWechatBean = new ShareWechatBean();
                    if (retCode == -137 && (!TextUtils.isEmpty(contentJson) && !TextUtils.equals(contentJson, "null"))) {
                        JSONObject contentJsonObj = new JSONObject(contentJson);
                        long serverCurTime = contentJsonObj.optLong("serverCurTime");
                        shareWechatBean.setServerCurTime(serverCurTime);
                    }
                    callBack.onSuccess(retCode, shareWechatBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void shareReportAppeal(final String shareId, final String reason, final TDSDKListener.TDShareWeChatRetCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("shareId", shareId);
        paramMap.put("reason", reason);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/reportAppeal";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    callBack.onSuccess(retCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    @Override
    public void shareCancel(final String shareId, final TDSDKListener.TDShareWeChatRetCallBack callBack) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("shareId", shareId);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/livestream/rest/share/cancel";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    callBack.onSuccess(retCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }
        });
    }

    /**
     * 获取设备升级包信息
     *
     * @param deviceModel 设备型号ID
     */
    @Override
    public void getDeviceUpdatePackageInfo(String deviceModel, final TDSDKListener.TDGetDevUpgradeInfoCallback callBack) {
        // Sends deviceModel as devModelId. ret 0 with content passes ret 0 and the content text to
        // onSuccess. A non-zero ret or empty content is TD_DEFAULT_ERROR, while an HTTP error
        // passes its own code.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("devModelId", deviceModel);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceUpgrade/getDeviceUpgradePackageInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    callBack.onSuccess(retCode, contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    /**
     * 查询报警数量
     *
     * @param deviceId  设备ID
     * @param beginTime 报警开始时间
     * @param endTime   报警结束时间
     * @param alarmTypeList  报警类型
     */
    @Override
    public void getAlarmCount(String deviceId, final String beginTime, final String endTime, ArrayList<Integer> alarmTypeList,
                                    final TDSDKListener.TDAlarmCountCallBack callBack) {
        // Counts alarms for a host between the given times, and types is put into the body
        // whatever the list holds. HTTP errors pass their own code; other problems map to
        // TD_DEFAULT_ERROR.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hostId", deviceId);
        paramMap.put("startTime", beginTime);
        paramMap.put("endTime", endTime);
        paramMap.put("types", alarmTypeList);
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/count";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    @Override
    public void getAlarmCountByTypesAndTags(String deviceId, String beginTime, String endTime, ArrayList<Integer> alarmTypeList, ArrayList<String> tagList, final TDSDKListener.TDAlarmCountCallBack callBack) {
        // Adds types and tags only when the lists are non-null and non-empty, so an empty filter
        // is left out of the body entirely. Replies are handled like getAlarmCount's.
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("hostId", deviceId);
        paramMap.put("startTime", beginTime);
        paramMap.put("endTime", endTime);
        if (alarmTypeList != null && !alarmTypeList.isEmpty()) {
            paramMap.put("types", alarmTypeList);
        }
        if (tagList != null && !tagList.isEmpty()) {
            paramMap.put("tags", tagList);
        }
        String params = GsonUtils.toJson(paramMap).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/countAlarmByTypesAndTags";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(params, true), params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String responseJson) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(responseJson)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    int retCode = jsonObject.optInt("ret");
                    if (retCode != 0) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String contentJson = jsonObject.optString("content");
                    if (TextUtils.isEmpty(contentJson)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(contentJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onError(errorCode);
            }
        });
    }

    @Override
    public void addUpgradePackageRecord(String deviceSN, String devKernelVersion, int softType, final TDSDKListener.TDUpgradePackageRecordCallBack callBack) {
        // Records an upgrade package for a device. Any ret, including a non-zero one, is delivered
        // through onSuccess.
        Map<String, Object> map = new HashMap<>();
        map.put("deviceSN", deviceSN);
        map.put("devKernelVersion", devKernelVersion);
        map.put("softType", softType);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceUpgrade/addUpgradePackageRecord";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    callBack.onSuccess(ret);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void getDeviceHistoricalPower(String sn, String startDate, String endDate, final TDSDKListener.TDBatteryAvgInfoCallBack callBack) {
        // Fetches battery averages between two dates by serial number. ret 0 with content passes
        // the content text; anything else is TD_DEFAULT_ERROR, except HTTP errors, which pass
        // their own code.
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("startDate", startDate);
        map.put("endDate", endDate);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceData/getBatteryAVGInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (0 != ret) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(content);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void getDevUseDurationByDay(String sn, String startDate, String endDate, final TDSDKListener.TDBatteryAvgInfoCallBack callBack) {
        // Same request and reply handling as getDeviceHistoricalPower, posted to
        // /deviceData/getDevUseDuration.
        Map<String, Object> map = new HashMap<>();
        map.put("sn", sn);
        map.put("startDate", startDate);
        map.put("endDate", endDate);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/deviceData/getDevUseDuration";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (callBack != null) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (0 != ret) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(content);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void startServerNodeMigrate(String userId, String dstRegionId, final TDSDKListener.TDServerNodeMigrateCallBack callBack) {
        // Starts moving the user to dstRegionId. A non-zero server ret goes to onError as is,
        // while an empty body, missing content or an empty sessionId is TD_DEFAULT_ERROR. The
        // returned sessionId is what getMigrateProgress takes.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("dstRegionId", dstRegionId);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/migrate";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("startServerNodeMigrate onFailure:" + e.getMessage());
                if (null != callBack) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.e("startServerNodeMigrate onSuccess:" + data);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (0 != ret) {
                        callBack.onError(ret);
                        return;
                    }
                    JSONObject contentObject = jsonObject.optJSONObject("content");
                    if (null == contentObject) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    String sessionId = contentObject.optString("sessionId");
                    if (TextUtils.isEmpty(sessionId)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    callBack.onSuccess(sessionId);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.e("startServerNodeMigrate onError:" + wx_errcode);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void getMigrateProgress(String userId, String sessionId, final TDSDKListener.TDMigrateProgressCallBack callBack) {
        // Polls migration progress for userId and sessionId. content is parsed into
        // MigrateProgressBean; when its result text is non-empty, that text is parsed again into
        // MigrateResultBean and attached. A non-zero ret goes to onError unchanged.
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        map.put("sessionId", sessionId);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/getMigrateProgress";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getMigrateProgress onFailure:" + e.getMessage());
                if (null != callBack) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.e("getMigrateProgress onSuccess:" + data);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (0 != ret) {
                        callBack.onError(ret);
                        return;
                    }
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    MigrateProgressBean migrateProgressBean = GsonUtils.fromJson(content, new TypeToken<MigrateProgressBean>() {
                    }.getType());
                    if (null == migrateProgressBean) {
                        callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    String progressResult = migrateProgressBean.getResult();
                    if (!TextUtils.isEmpty(progressResult)) {
                        MigrateProgressBean.MigrateResultBean migrateResultBean = GsonUtils.fromJson(progressResult, new TypeToken<MigrateProgressBean.MigrateResultBean>() {
                        }.getType());
                        migrateProgressBean.setMigrateResultBean(migrateResultBean);
                    }
                    callBack.onSuccess(migrateProgressBean);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    callBack.onError(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.e("getMigrateProgress onError:" + wx_errcode);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onError(wx_errcode);
            }
        });
    }

    @Override
    public void getAlarmListByCountType(String hostId, String startTime, String endTime, ArrayList<Integer> types, ArrayList<String> tags, int startIndex, int count, final TDDataSDKLisenter.listener callBack) {
        // Lists alarms for a host, time range, types and tags, starting at startIndex and
        // returning up to count items. The raw reply goes to onSuccess whatever its ret.
        Map<String, Object> map = new HashMap<>();
        map.put("hostId", hostId);
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("types", types);
        map.put("tags", tags);
        map.put("startIndex", startIndex);
        map.put("count", count);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/alarm/getAlarmListByCountType";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("getMigrateProgress onFailure:" + e.getMessage());
                if (null != callBack) {
                    callBack.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.e("getMigrateProgress onSuccess:" + data);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }
                callBack.onSuccess(data);
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.e("getMigrateProgress onError:" + wx_errcode);
                if (callBack == null) {
                    BCLLog.e("callBack == null");
                    return;
                }

                callBack.onFailed(wx_errcode);
            }
        });
    }

    @Override
    public void getAliToProQRCode(String aliQr, final TDDataSDKLisenter.listener listener) {
        // Converts an aliQr value through /device/getProQRCode. ret 0 with content passes the
        // content text, and a non-zero ret passes that ret to onFailed.
        Map<String, Object> map = new HashMap<>();
        map.put("aliQr", aliQr);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/device/getProQRCode";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.d("getAliToProQRCode onFailure:" + e.getMessage());
                if (null != listener) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                BCLLog.d("getAliToProQRCode onSuccess:" + data);
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                if (TextUtils.isEmpty(data)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int ret = jsonObject.optInt("ret");
                    if (0 != ret) {
                        listener.onFailed(ret);
                        return;
                    }
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }

                    listener.onSuccess(content);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                BCLLog.d("getAliToProQRCode onError:" + wx_errcode);
                if (listener == null) {
                    BCLLog.e("listener == null");
                    return;
                }
                listener.onFailed(wx_errcode);
            }
        });
    }

    @Override
    public void getUserInfoByIds(ArrayList<String> shareUserList, final TDDataSDKLisenter.listener listener) {
        // A null list fails at once. Empty IDs are skipped, so ["a", "", "b"] sends ["a","b"], and
        // a list of only empty IDs still posts []. ret 0 must come with a non-empty content array,
        // whose JSON text goes to onSuccess.
        if (null == shareUserList) {
            BCLLog.e("shareUserList == null");
            if (null != listener) {
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }
        Map<String, Object> map = new HashMap<>();
        com.alibaba.fastjson.JSONArray userIdArray = new com.alibaba.fastjson.JSONArray();

        for (String userId : shareUserList) {
            if (TextUtils.isEmpty(userId)) {
                continue;
            }
            userIdArray.add(userId);
        }
        map.put("userIds", userIdArray);

        String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/user/getUserInfo";
        OkHttpTool.getInstance().doProPostJson(url, getRequestHeader(json, true), json, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listener == null) return;
                listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (listener == null) return;

                if (TextUtils.isEmpty(data)) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(data);
                if (jsonObject == null) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }

                if (jsonObject.getIntValue("ret") != 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                com.alibaba.fastjson.JSONArray contentArray = jsonObject.getJSONArray("content");
                if (null == contentArray || contentArray.size() == 0) {
                    listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                    return;
                }
                listener.onSuccess(contentArray.toString());
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (listener == null) return;
                listener.onFailed(wx_errcode);
            }
        });
    }

    @Override
    public void getProAIValidOrderSummaryList(String deviceSN, TDDataSDKLisenter.listener listCallback) {
        // deviceSN is posted as the whole body and signed as given, so the caller supplies the
        // exact body text. On ret 0 with non-empty content, the full reply, not just content, goes
        // to onSuccess; other rets are TD_DEFAULT_ERROR.
        if (listCallback == null) {
            BCLLog.e("listCallback == null");
            return;
        }
        String url = webServerUrl + "/cse/rest/order/queryDeviceValidOrderSummary";

        postJson(url, deviceSN, true, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }

                listCallback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }

            @Override
            public void onSuccess(Response response, String data) throws JSONException {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.optInt("ret") == 0) {
                    String content = jsonObject.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        listCallback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                        return;
                    }
                    listCallback.onSuccess(data);
                } else {
                    listCallback.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
                }
            }

            @Override
            public void onError(Response response, int wx_errcode) {
                if (listCallback == null) {
                    BCLLog.e("listCallback == null");
                    return;
                }

                listCallback.onFailed(wx_errcode);
            }
        });
    }

}
