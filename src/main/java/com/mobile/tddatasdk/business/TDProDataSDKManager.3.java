package com.mobile.tddatasdk.business;
import android.text.TextUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.tddatasdk.bean.ProLogin;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.dranonix.bclloglibrary.core.BCLLog;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: pro
 */
public class TDProDataSDKManager extends TDDataSDKBaseManager {

    protected String phoneUUID; // stored with the app token after login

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
        if (!TextUtils.isEmpty(addInfoId)) {
            map.put("addinfoid", addInfoId);
        }
        map.put("deviceSN", deviceSN);
        map.put("codeUserInfo", codeUserInfo);
        map.put("type", 3);
        final String json = GsonUtils.toJson(map).trim();
        String url = webServerUrl + "/p2ppro/rest/recovery/getSecurityCode"; // 接口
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
        final String username1;
        String aliUserName="";//去账务后台登陆的用户名
        String aliAreaCode="";//去账务后台登陆的区号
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
            aliAreaCode=countryCode;
        }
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
                            loginLisenter.onSuccess(s);
                        }
                        onComplete();//无更换租户情况,默认登陆成功
                    }

                    @Override
                    public void onError(Throwable e) {
                        // unify network request exceptions
                        if(loginLisenter != null) {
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
}
