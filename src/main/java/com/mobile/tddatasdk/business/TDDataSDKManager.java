/*
 * Carries out account work for the SDK over two channels: task-based calls into
 * TDDataBusinessController and HTTP requests through OkHttpTool. Each controller call returns a
 * task handle, or -1 when no task could be created. startTask then launches it and must return 0,
 * and the MessageCallBackController callback later delivers the reply text and releases the task
 * with stopTask. Password and captcha logins wrap the TD step in an RxJava Observable and zip it
 * with the inherited Ali login, so callers get both replies in one JSON string. The REST methods
 * build their URLs from webServerUrl, which initDataSDK sets, so that call has to come first.
 */
package com.mobile.tddatasdk.business;

import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.CertInfo;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.network.OkHttpTool;
import com.mobile.network.otherInterface.StringCallback;
import com.mobile.wiget.callback.MessageCallBackController;
import com.dranonix.bclloglibrary.core.BCLLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Concrete manager built on TDDataSDKBaseManager. Besides overriding its methods, it relies on
 * inherited members such as webServerUrl, webServerPath, stopTask, loginAliUser, logOutAliUser and
 * getAesEncryptByType.
 */
public class TDDataSDKManager extends TDDataSDKBaseManager {

    /**
     * 数据sdk
     *
     * @param sdkServer 服务器地址
     */
    @Override
    public void initDataSDK(String appId, String appSecret, String sdkServer, String aliServer
            , CertInfo certInfo, String serial, int protocolType, String configPath) {
        // The base setup runs first. The assignments below then set webServerUrl and
        // webServerPath, replacing anything the base call may have stored in them.
        super.initDataSDK(appId, appSecret, sdkServer, aliServer, certInfo, serial, protocolType, configPath);
        //设置websever
        this.setWebServer(sdkServer);
        webServerUrl = sdkServer + aliServer;
        // Stored for the base class. The REST methods in this class write the "/wsp2p/rest" prefix
        // into their URLs themselves rather than reading this field.
        webServerPath = "/wsp2p/rest";
    }

    /**
     * 设置业务服务器地址
     *
     * @param webServer 服务器地址
     */
    @Override
    public void setWebServer(String webServer) {
        // Only forwards the address to the controller singleton. webServerUrl, which the REST
        // methods use, is not touched, so calling this alone leaves HTTP requests on the base set
        // by initDataSDK.
        TDDataBusinessController.getInstance().sdkSetWebServer(webServer);
    }

    /**
     * No lookup is made: a non-null listener is told -1 at once, and a null one gets nothing.
     */
    @Override
    public void getProDeviceList(String productKey, String liveid, TDDataSDKLisenter.listener lisenter) {
        if (lisenter != null)
            lisenter.onFailed(-1);
    }


    @Override
    public boolean isLogin() {
        boolean flag = false;
        // The controller reports 0 for a live TD session. Any other value, negative or positive,
        // counts as logged out.
        if (TDDataBusinessController.getInstance().islogin() == 0) {
            flag = true;
        }
        return flag;
    }


    /**
     * 同时登录TD平台与阿里平台，合并两者结果回调
     *
     * @param username
     * @param password
     * @param loginLisenter
     */
    @Override
    public void login(String username, MigrateUser migrateUser, String password, int langage, int logintype, String phoneuuid, String phonename, String phonemodel, String phonesysversion, String phoneappversion,
                      int phonetype, String areaCode, String domainAbbreviation, String countryCode, boolean aliyun, boolean refreshToken, int alert, final TDDataSDKLisenter.loginListener loginLisenter) {
        // Both log calls print every argument except the password, which is written as "***", so
        // the parameter set can be checked in either log.
        BCLLog.printActionLog("[login]T login parameter phoneNum="
                + username
                + " p=***"
                + " languageType=" + langage
                + " softType=" + logintype
                + " uuid=" + phoneuuid
                + " phonename=" + phonename
                + " phoneModel=" + phonemodel
                + " phoneSysVersion=" + phonesysversion
                + " phoneAppVersion=" + phoneappversion
                + " phoneType=" + phonetype
                + " areaCode=" + areaCode
                + " domainAbbreviation=" + domainAbbreviation
                + " countryCode=" + countryCode
                + " isLoginAli=" + aliyun
                + " loginRefreshToken=" + refreshToken
        );
        BCLLog.i("login", "login start parameter phoneNum="
                + username
                + " p=***"
                + " languageType=" + langage
                + " softType=" + logintype
                + " uuid=" + phoneuuid
                + " phonename=" + phonename
                + " phoneModel=" + phonemodel
                + " phoneSysVersion=" + phonesysversion
                + " phoneAppVersion=" + phoneappversion
                + " phoneType=" + phonetype
                + " areaCode=" + areaCode
                + " domainAbbreviation=" + domainAbbreviation
                + " countryCode=" + countryCode
                + " isLoginAli=" + aliyun
                + " loginRefreshToken=" + refreshToken
        );
        // Zip pairs one item from each source, so the listener is called only after both the TD
        // and the Ali logins have emitted. If either source errors, onError runs instead; if one
        // ends without an item, onNext never runs. With no subscribeOn, both sources are
        // subscribed on the calling thread, TD first.
        Observable.zip(loginTDUser(username, password, langage, logintype, phoneuuid, phonename, phonemodel, phonesysversion, phoneappversion, phonetype,
                areaCode, domainAbbreviation, countryCode), loginAliUser(username, password, countryCode, aliyun, refreshToken), new BiFunction<String, String, String>() {
            @Override
            public String apply(String tdResult, String aliResult) throws Exception {
                // Combines both raw replies into one object, e.g. {"tdResult":"<TD
                // reply>","aliResult":"<Ali reply>"}. An empty tdResult means the TD task could
                // not be created or started.
                JSONObject loginResult = new JSONObject();
                loginResult.put("tdResult", tdResult);
                loginResult.put("aliResult", aliResult);
                return loginResult.toString();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // Runs on the Android main thread because of the observeOn above, so the listener may
            // touch views directly.
            @Override
            public void onNext(String buf) {
                BCLLog.printActionLog("Login - onSuccess callback buf:" + buf);
                BCLLog.i("login", "login onSuccess result:" + buf);
                loginLisenter.onSuccess(buf);
                // onComplete below is empty, so this call adds nothing beyond the listener already
                // notified.
                onComplete();

            }

            // Receives an error from either source or from the combiner, for example a
            // JSONException from put. The listener gets only the message text, which may be null.
            @Override
            public void onError(Throwable e) {
                BCLLog.printActionLog("Login userLogin onError Callback  message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                BCLLog.printActionLog("login", "login failed result:" + e.getMessage());
                loginLisenter.onFailed(e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });
        // Logged as soon as subscribe returns. The combined result reaches the listener through
        // onNext once both replies are in.
        BCLLog.printActionLog("login", "login end");
    }

    /**
     * TD平台登录，已登录时直接返回 ret=0 的结果
     *
     * @param phoneNum  手机或邮箱号码
     * @param password  登录密码
     */
    private Observable<String> loginTDUser(String phoneNum, String password, int languageType, int softType, String uuid, String phonename, String phoneModel,
                                           String phoneSysVersion, String phoneAppVersion, int phoneType, String areaCode, String domainAbbreviation,
                                           String countryCode) {
        BCLLog.i("login", "loginTDUser start parameter phoneNum=" + phoneNum
                + " p=***"
                + " languageType=" + languageType
                + " softType=" + softType
                + " uuid=" + uuid
                + " phonename=" + phonename
                + " phoneModel=" + phoneModel
                + " phoneSysVersion=" + phoneSysVersion
                + " phoneAppVersion=" + phoneAppVersion
                + " phoneType=" + phoneType
                + " areaCode=" + areaCode
                + " domainAbbreviation=" + domainAbbreviation
                + " countryCode=" + countryCode);

        // The body runs once per subscription, so each subscriber would trigger its own loginEx
        // request.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // When already logged in, a synthetic success {"ret":0,"content":""} is emitted
                // instead of a new TD login. The Ali login still runs and zip still fires.
                if (isLogin()) {
                    JSONObject loginResult = new JSONObject();
                    loginResult.put("ret", 0);
                    loginResult.put("content", "");
                    emitter.onNext(loginResult.toString());
                    BCLLog.i("login", "loginTDUser islogin params:" + loginResult.toString());
                    emitter.onComplete();
                    return;
                }
                // The returned handle is what startTask needs below, and the same value comes back
                // as fd in the callback.
                long loginFd = TDDataBusinessController.getInstance().loginEx(countryCode, phoneNum, password, languageType, softType, uuid, phonename, phoneModel,
                        phoneSysVersion, phoneAppVersion, phoneType, areaCode, domainAbbreviation, new MessageCallBackController(
                                new MessageCallBackController.MessageCallBackControllerListener() {
                                    @Override
                                    public void MessageNotify(long fd, String buf, int len, int user) {
                                        // Releases the task first, then emits the raw reply and
                                        // completes, which lets zip pair it with the Ali result.
                                        stopTask(fd);
                                        emitter.onNext(buf);
                                        emitter.onComplete();

                                    }
                                }
                        ));
                BCLLog.i("login", "loginTDUser result:loginFd=" + loginFd);
                // Task creation failed. An empty string is emitted as the TD result so the
                // combined JSON can still form once the Ali side answers; this path emits without
                // completing.
                if (loginFd == -1) {
                    BCLLog.e("loginFd == -1");
                    emitter.onNext("");
                    return;
                }
                // A non-zero return means the task did not start. The TD result is then an empty
                // string, and the source completes at once.
                long iRet = TDDataBusinessController.getInstance().startTask(loginFd);
                if (iRet != 0) {
                    emitter.onNext("");
                    emitter.onComplete();
                }
                BCLLog.i("login", "loginTDUser end");
            }
        });
    }

    /**
     * <p>方法名称: getIdentifycodeByPhone<p>
     * <p>描述: 获取注册验证码<p>
     *
     * @param phoneNum            手机号
     * @param internationalRegion 国际区号
     * @param phoneUUID           手机uuid
     * @param linister            回调
     */
    @Override
    public void getIdentifycodeByPhone(final String phoneNum, String internationalRegion, final int MessageSoft,
                                       final int throughpass, int openid, String phoneUUID, String moudle, String fingerPrint,
                                       String deviceId, final TDDataSDKLisenter.listener linister) {
        // Always 0 for this request; it fills the MessageOsd argument of the controller call.
        int MessageOsd = 0;

        // The installed app's version name is sent, not a value supplied by the caller.
        String phoneVersion = AppUtils.getAppVersionName();
        // The phone number goes through getAesEncryptByType with type 1 before it reaches the
        // controller. The region, UUID and the other arguments are passed as given.
        String aesPhoneNum = getAesEncryptByType(phoneNum, 1);

        long loginFd = TDDataBusinessController.getInstance().getIdentifycodeByPhone(aesPhoneNum, internationalRegion, MessageSoft, throughpass, openid, phoneUUID, MessageOsd, phoneVersion,
                moudle, fingerPrint, deviceId, new MessageCallBackController(
                        new MessageCallBackController.MessageCallBackControllerListener() {
                            // Whatever text arrives is handed to onSuccess. onFailed is used only
                            // for the local -1 and startTask failures below, so the caller must
                            // parse buf to learn the server's answer.
                            @Override
                            public void MessageNotify(long fd, String buf, int Ret, int Res) {
                                if (linister != null) {
                                    linister.onSuccess(buf);
                                }
                                // stopTask runs after the listener, so an exception thrown by the
                                // listener would skip it.
                                stopTask(fd);
                            }
                        }
                ));
        // A handle of -1 means no task exists, so the method reports TD_DEFAULT_ERROR and stops
        // before startTask.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            if (linister != null) {
                linister.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
            return;
        }

        // A non-zero start result reports TD_DEFAULT_ERROR. A null listener turns every outcome
        // into a silent no-op.
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            if (linister != null) {
                linister.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        }
    }

    /**
     * <p>方法名称: getIdentifycodeByEmail<p>
     * <p>描述: 获取邮箱验证码<p>
     *
     * @param email      邮箱
     * @param phoneUUID  手机uuid
     * @param linister   回调
     */
    @Override
    public void getIdentifycodeByEmail(String email, String phoneUUID, int softType,
                                       int throughpass, int openid, String phoneVersion,
                                       String phoneName, String fingerPrint, final TDDataSDKLisenter.listener linister) {
        // Always 0 here; it is sent as the language argument of the email request.
        int Language = 0;
        // As in the phone variant, the app's own version name is sent as the software version.
        String softversion = AppUtils.getAppVersionName();
        long loginFd = TDDataBusinessController.getInstance().getCloudSynIdentifycodeByEmail(email, phoneUUID,
                softType, throughpass, openid, Language, softversion,
                phoneVersion, phoneName, fingerPrint, new MessageCallBackController(
                        new MessageCallBackController.MessageCallBackControllerListener() {
                            @Override
                            public void MessageNotify(long fd, String buf, int Ret, int Res) {
                                if (linister != null) {
                                    linister.onSuccess(buf);
                                }
                                stopTask(fd);
                            }
                        }
                ));
        // Unlike the phone variant, this path reports the raw handle, so the listener sees -1
        // rather than TD_DEFAULT_ERROR. A startTask failure below still reports TD_DEFAULT_ERROR.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            if (linister != null) {
                linister.onFailed((int) loginFd);
            }
            return;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            if (linister != null) {
                linister.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            }
        }

    }

    /**
     * 验证码校验
     */
    @Override
    public void checkIdentityCode(String identifyCodeId, String validateCode, final String phoneNoOrEmail, final int type,
                                  String identifyCodeType, final TDDataSDKLisenter.listener linister) {
        BCLLog.printActionLog("[checkIdentityCode]-Detect QR code Ginseng identifyCodeId:" + identifyCodeId + " valicateCode"
                + validateCode + " registerInfo" + phoneNoOrEmail);
        // linister is used without a null check throughout this method, so callers must pass a
        // listener.
        long loginFd = TDDataBusinessController.getInstance().checkIdentityCodeForEasyLive(identifyCodeId, validateCode, phoneNoOrEmail, type, identifyCodeType,
                new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
                    @Override
                    public void MessageNotify(long fd, String buf, int Ret, int Res) {
                        BCLLog.printActionLog("[checkIdentityCode]-Detect QR code MessageNotify fd:" + fd + " buf:" + buf + " len:" + Ret + " user:" + Res);
                        // The reply text is forwarded unparsed, then the task handle is released.
                        linister.onSuccess(buf);
                        stopTask(fd);
                    }
                }));
        // Same failure handling as the other controller calls: -1 means no task, and the failure
        // is reported before startTask is tried.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            linister.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.printActionLog("[checkIdentityCode]-Detect QR code onFailed loginFd == -1");
            return;
        }


        // A non-zero start result is reported as TD_DEFAULT_ERROR and logged with that code.
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            linister.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.printActionLog("[checkIdentityCode]-Detect QR code onFailed  loginFd == " + TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    /**
     * 用户注册
     *
     * @param password    密码
     * @param listener
     */
    @Override
    public void userRegiste(String username, String password, int type, String areaCode,
                            String phonePrefix, String infoKey, int closed, String device, final TDDataSDKLisenter.listener listener) {
        // The password is masked in both logs, and the account argument appears under the label
        // identifycodeID.
        BCLLog.i("register", "userRegister start params: identifycodeID=" + username + " p=***"
                + " registerType=" + type + " areaCode=" + areaCode + " domainAbbreviation=" + phonePrefix + " phoneLocationCode=" + infoKey);
        BCLLog.printActionLog("[userRegiste]-User registration Ginseng identifycodeID:" + username + " p:***"
                + " registerType:" + type + " areaCode:" + areaCode + " domainAbbreviation" + phonePrefix + " phoneLocationCode" + infoKey);
        // closed and device are passed to the controller but are not written to either log.
        long loginFd = TDDataBusinessController.getInstance().userRegiste(username, password, type, areaCode, phonePrefix, infoKey, closed, device,
                new MessageCallBackController(
                        new MessageCallBackController.MessageCallBackControllerListener() {
                            @Override
                            public void MessageNotify(long fd, String buf, int Ret, int Res) {
                                BCLLog.printActionLog("Account registration: registration interface onSuccess buf:" + buf);
                                BCLLog.printActionLog("[userRegiste]-The user registers MessageNotify to issue the parameter fd:" + fd + " buf:" + buf + " len:" + Ret + " user:" + Res);
                                BCLLog.i("register", "userRegister->userRegister success result:buf=" + buf);
                                // listener must be non-null, since nothing in this method checks
                                // it. The reply goes to onSuccess before stopTask releases the
                                // handle.
                                listener.onSuccess(buf);
                                stopTask(fd);
                            }
                        }
                ));
        // Task creation failure is reported as TD_DEFAULT_ERROR and logged to both logs.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.printActionLog("[userRegiste]-The user registers MessageNotify to issue the parameter fd  loginFd == -1");
            BCLLog.i("register", "userRegister->userRegister failed MessageNotify to issue the parameter fd  loginFd == -1");
            return;
        }

        // A start failure reports TD_DEFAULT_ERROR. No callback result is awaited on this path.
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.printActionLog("[userRegiste]-The user registers MessageNotify to issue parameter fd  loginFd == " + TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            BCLLog.i("register", "userRegister->userRegister failed MessageNotify to issue parameter fd  loginFd == " + TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
    }

    /**
     * <p>方法名称: userFindPassword<p>
     * <p>描述: 找回密码<p>
     *
     * @param username 密码找回账户信息
     * @param password 密码
     * @param listener 回调
     */
    @Override
    public void userFindPassword(String username, String password, int findType, String areaCode,
                                 final TDDataSDKLisenter.listener listener) {
        //  region 找回密码
        long loginFd = TDDataBusinessController.getInstance().resetPassword(username, password, new MessageCallBackController(
                new MessageCallBackController.MessageCallBackControllerListener() {
                    // The reply text goes to onSuccess unchanged, then the task is stopped.
                    // listener must be non-null here.
                    @Override
                    public void MessageNotify(long fd, String buf, int Ret, int Res) {
                        listener.onSuccess(buf);
                        stopTask(fd);
                    }
                }
        ));
        // Handle -1 is reported as TD_DEFAULT_ERROR without calling startTask.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        //endregion
    }

    /**
     * 验证码登陆
     *
     * @param username    手机或邮箱号码
     * @param password    密码
     * @param code        验证码
     * @param codeID      验证码识别码
     * @param phoneuuid   手机UUID
     * @param phonename   手机名称
     * @param phonemodel  手机型号
     * @param phonesysver 手机系统版本
     * @param appversion  应用版本
     * @param areaCode
     * @param domain      域名缩写
     */
    @Override
    public void loginWithCaptcha(String username, MigrateUser migrateUser, String password, int timeZone, String code, String codeID,
                                 String phoneuuid, String phonename, String phonemodel, String phonesysver,
                                 String appversion, int protocalVer, String areaCode, String domain, String nationalType, boolean aliyun, boolean reFreshToken,
                                 final TDDataSDKLisenter.loginListener loginLisenter) {
        // Same pairing as login, but the TD side is the captcha login, and nationalType is what
        // the Ali login receives as its country code. No observeOn is applied, so the listener
        // runs on whichever thread delivers the later of the two replies.
        Observable.zip(loginTDWithCaptcha(username, password, timeZone, code, codeID, phoneuuid, phonename, phonemodel, phonesysver, appversion, protocalVer, areaCode, domain,
                nationalType), loginAliUser(username, password, nationalType, aliyun, reFreshToken), new BiFunction<String, String, String>() {
            @Override
            public String apply(String tdResult, String aliResult) throws Exception {
                JSONObject loginJson = new JSONObject();
                loginJson.put("tdResult", tdResult);
                loginJson.put("aliResult", aliResult);
                return loginJson.toString();
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            // A null listener is tolerated here; the combined JSON is simply dropped.
            @Override
            public void onNext(String baseBean) {
                if (loginLisenter != null) {
                    loginLisenter.onSuccess(baseBean);
                }
                onComplete();

            }

            @Override
            public void onError(Throwable e) {
                // The error text is discarded, so callers receive an empty string whatever failed.
                if (loginLisenter != null) {
                    loginLisenter.onFailed("");
                }
                onComplete();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 验证码登录
     *
     * @param username           用户名
     * @param password           密码
     * @param languageType       语言类型
     * @param captcha            登录验证码
     * @param captchaId          验证码id
     * @param phoneuuid          手机uuid
     * @param phonename          手机名称
     * @param phonemodel         手机型号
     * @param phonesysversion    手机系统
     * @param phoneappversion    应用版本
     * @param phoneType
     * @param areaCode
     * @param domainAbbreviation
     * @return
     */
    private Observable<String> loginTDWithCaptcha(String username, String password, int languageType, String captcha, String captchaId, String phoneuuid, String phonename, String phonemodel,
                                                  String phonesysversion, String phoneappversion, int phoneType, String areaCode, String domainAbbreviation, String countryCode) {
        // Unlike loginTDUser, there is no already-logged-in shortcut, so a captcha login always
        // goes to the controller.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                long loginFd = TDDataBusinessController.getInstance().loginWithCaptcha(username, password, languageType, captcha, captchaId, phoneuuid, phonename, phonemodel, phonesysversion, phoneappversion,
                        phoneType, areaCode, domainAbbreviation, countryCode, new MessageCallBackController(
                                new MessageCallBackController.MessageCallBackControllerListener() {
                                    @Override
                                    public void MessageNotify(long fd, String buf, int Ret, int Res) {
                                        // The task is released before the reply is emitted and the
                                        // source completed.
                                        stopTask(fd);
                                        emitter.onNext(buf);
                                        emitter.onComplete();
                                    }
                                }
                        ));
                // On failed task creation, the source emits an empty string and completes, so the
                // combined JSON carries an empty tdResult.
                if (loginFd == -1) {
                    BCLLog.e("loginFd == -1");
                    emitter.onNext("");
                    emitter.onComplete();
                    return;
                }
                // A failed start follows the same path: empty TD result, then completion.
                if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
                    emitter.onNext("");
                    emitter.onComplete();
                }
            }
        });
    }


    @Override
    protected void logOutTdUser(String countryCode, String phoneNum, final TDLogoutCallback callback) {
        // A null callback returns before anything is logged out, so neither the TD nor the Ali
        // session is touched.
        if (callback == null) {
            return;
        }

        // Starts as true so that a user who is not logged in to TD goes straight on to the Ali
        // logout.
        boolean logoutIsSuccess = true;
        //调用登出接口
        if (isLogin()) {
            int tdCode = TDDataBusinessController.getInstance().logoutEx();
            // Any non-zero code from logoutEx counts as failure: 0 leaves the flag true, while 5
            // would set it false.
            logoutIsSuccess = tdCode != 0 ? false : true;
        }
        // On TD failure the Ali logout is skipped, and the callback gets -1 with an empty message.
        if (!logoutIsSuccess) {
            callback.onLogoutFailed(-1, "");
            BCLLog.printActionLog("[logOutUser]-onLogoutFailed  i = -1  s");
        } else {
            // The callback's final outcome then comes from logOutAliUser.
            logOutAliUser(callback);
        }
    }

    @Override
    public long modifyUserName(String username, String email, final TDDataSDKLisenter.listener lisenter) {
        // Returns the task handle to the caller: -1 when creation failed, otherwise the handle,
        // even if startTask then failed and the listener was already told TD_DEFAULT_ERROR.
        long loginFd = TDDataBusinessController.getInstance().modifyUsername(email, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int Ret, int Res) {
                // lisenter must be non-null. The reply text is forwarded before the task is
                // stopped.
                lisenter.onSuccess(buf);
                stopTask(fd);
            }
        }));
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return loginFd;
        }
        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }
        return loginFd;
    }

    /**
     * 修改密码
     *
     * @param username    用户名
     * @param oldPassWord 旧密码
     * @param newPassWord 新密码
     */
    @Override
    public void modifyUserPwd(String username, String phoneNo, String oldPassWord, String newPassWord, String phoneLocationCode,
                              int modifyType, String devId, final TDDataSDKLisenter.listener listener) {

        // Only the old and new passwords are passed to the controller request.
        long loginFd = TDDataBusinessController.getInstance().modifyPassword(oldPassWord, newPassWord, new MessageCallBackController(new MessageCallBackController.MessageCallBackControllerListener() {
            @Override
            public void MessageNotify(long fd, String buf, int Ret, int Res) {
                listener.onSuccess(buf);
                stopTask(fd);
            }
        }));

        // A handle of -1 is reported as TD_DEFAULT_ERROR, and startTask is not attempted.
        if (loginFd == -1) {
            BCLLog.e("loginFd == -1");
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        if (TDDataBusinessController.getInstance().startTask(loginFd) != 0) {
            listener.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
        }

    }

    //region 游客相关

    /**
     * 游客注册
     *
     * @param params     参数
     * @param lisenter 回调
     */
    @Override
    public void registerVisitor(Map<String, Object> params, TDDataSDKLisenter.listener lisenter) {
        // Nothing can be reported without a listener, so a null one ends the call with just a log
        // line.
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        // An empty base, as before initDataSDK, fails fast with TD_DEFAULT_ERROR instead of
        // requesting a relative URL.
        if (TextUtils.isEmpty(webServerUrl)) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String url = webServerUrl + "/wsp2p/rest/register/registerVisitor";
        // The whole map is serialised by Gson into one JSON string, which becomes the request
        // body.
        String param = GsonUtils.toJson(params).trim();
        // An empty serialised body is refused before any request is made.
        if (TextUtils.isEmpty(param)) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        okHttpTool.doProPostJson(url, param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {
            }

            // Transport failures report -1. onError below passes through the error code supplied
            // by OkHttpTool.
            @Override
            public void onFailure(Call call, IOException e) {
                if (lisenter != null)
                    lisenter.onFailed(-1);
                BCLLog.printActionLog("[registerVisitor] Registered tourists participate in onFailure Message:" + e.getMessage()
                        + " LocalizedMessage:" + e.getLocalizedMessage());
            }

            // buf is forwarded unparsed; the caller decides what the server's reply means.
            @Override
            public void onSuccess(Response response, String buf) throws JSONException {
                BCLLog.printActionLog("[registerVisitor] Registered tourist onSuccess t:" + buf);
                if (lisenter != null)
                    lisenter.onSuccess(buf);

            }

            @Override
            public void onError(Response response, int errorCode) {
                if (lisenter != null)
                    lisenter.onFailed(errorCode);
                BCLLog.printActionLog("[registerVisitor] Register tourists to participate in onError errorCode:" + errorCode);
            }
        });
    }

    /**
     * 注销登陆设备
     *
     * @param lisenter     回调
     */
    @Override
    public void deleteDeviceLogin(String userId, String devPhoneUUID, String phoneUUID, TDDataSDKLisenter.listener lisenter) {
        // There is no empty webServerUrl check here, unlike registerVisitor, so the URL is built
        // from whatever base is stored.
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The keys differ from the parameter names: userId is sent as strId, devPhoneUUID as
        // userId, and phoneUUID keeps its own name.
        params.put("strId", userId);
        params.put("userId", devPhoneUUID);
        params.put("phoneUUID", phoneUUID);
        String url = webServerUrl + "/wsp2p/rest/user/deleteLoginDevice";
        // The map goes to doGet as the request parameters. A transport failure gives -1 and an
        // error response gives OkHttpTool's code.
        OkHttpTool.getInstance().doGet(url, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                lisenter.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String buf) throws JSONException {
                lisenter.onSuccess(buf);
            }

            @Override
            public void onError(Response response, int errorCode) {
                lisenter.onFailed(errorCode);
            }
        });
    }

    /**
     * 获取登录设备列表
     */
    @Override
    public void getLoginDeviceList(String strId, TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return;
        }

        // An empty base fails with TD_DEFAULT_ERROR before any request is built.
        if (TextUtils.isEmpty(webServerUrl)) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The caller's strId is sent under the key userId.
        params.put("userId", strId);
        String url = webServerUrl + "/wsp2p/rest/user/getUserLoginDevices";
        OkHttpTool.getInstance().doGet(url, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                lisenter.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String buf) throws JSONException {
                lisenter.onSuccess(buf);
            }

            @Override
            public void onError(Response response, int errorCode) {
                lisenter.onFailed(errorCode);
            }
        });

    }

    @Override
    public void unregisterTDUser(Map<String, String> params, TDDataSDKLisenter.listener lisenter) {
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        // The caller's map is sent unchanged. No empty-URL check is made before building the
        // address.
        String url = webServerUrl + "/wsp2p/rest/register/unRegisterTDUser";
        // Results map as in the other GET calls: buf on success, -1 on transport failure,
        // errorCode on an error response.
        OkHttpTool.getInstance().doGet(url, params, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                lisenter.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String buf) throws JSONException {
                lisenter.onSuccess(buf);
            }

            @Override
            public void onError(Response response, int errorCode) {
                lisenter.onFailed(errorCode);
            }
        });
    }

    /**
     * 游客升级为普通用户
     *
     * @param params
     * @param lisenter 回调
     */
    @Override
    public void visitorUpgrade(Map<String, Object> params, TDDataSDKLisenter.listener lisenter) {
        // Same guards as registerVisitor: a null listener, an empty base URL or an empty JSON body
        // each end the call early.
        if (lisenter == null) {
            BCLLog.e("listener == null");
            return;
        }
        if (TextUtils.isEmpty(webServerUrl)) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String param = GsonUtils.toJson(params).trim();
        if (TextUtils.isEmpty(param)) {
            lisenter.onFailed(TDConstants.TDMessageCode.TD_DEFAULT_ERROR.getValue());
            return;
        }
        String url = webServerUrl + "/wsp2p/rest/user/visitorUpgrade";
        // Posts the JSON body through doPostJson. Failures map to -1 for transport errors and to
        // OkHttpTool's errorCode otherwise.
        OkHttpTool.getInstance().doPostJson(url, param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                lisenter.onFailed(-1);
            }

            @Override
            public void onSuccess(Response response, String buf) throws JSONException {
                lisenter.onSuccess(buf);
            }

            @Override
            public void onError(Response response, int errorCode) {
                lisenter.onFailed(errorCode);
            }
        });
    }
    //endregion
    //region 网络请求

    @Override
    protected void getOrPostJson(String url, Map<String, String> params, boolean post, StringCallback stringCallback) {
        // Each adapter in this region reaches the shared OkHttpTool singleton and delegates. The
        // flags in their signatures (post, findPwd, isPost, isToken) do not change which
        // OkHttpTool method is called.
        OkHttpTool.getInstance().getOkHttpClient();
        // The map is passed to doGet, so this adapter issues the GET variant.
        OkHttpTool.getInstance().doGet(url, params, stringCallback);
    }

    @Override
    protected void h5GetOrPostJson(String url, Map<String, String> request, Map<String, String> params, boolean findPwd
            , StringCallback stringCallback) {
        OkHttpTool.getInstance().getOkHttpClient();
        // Only params is forwarded to doGet.
        OkHttpTool.getInstance().doGet(url, params, stringCallback);
    }

    @Override
    protected void h5PostJson(String url, Map<String, String> request, String json, boolean isPost, StringCallback stringCallback) {
        OkHttpTool.getInstance().getOkHttpClient();
        // Sends the ready-made JSON string as the body through doPostJson.
        OkHttpTool.getInstance().doPostJson(url, json, stringCallback);
    }

    @Override
    protected void postFormOrPostJson(String url, Map<String, String> params, boolean isToken, StringCallback callback) {
        OkHttpTool.getInstance().getOkHttpClient();
        // Passes the map to doPost rather than serialising it to JSON first.
        OkHttpTool.getInstance().doPost(url, params, callback);
    }

    @Override
    protected void postJson(String url, String params, boolean isToken, StringCallback callback) {
        OkHttpTool.getInstance().getOkHttpClient();
        // The string is sent as given, with no validation that it is JSON.
        OkHttpTool.getInstance().doPostJson(url, params, callback);
    }

    @Override
    protected void uploadFile(File uploadedFile, String url, MediaType medisType, Map<String, String> headers, StringCallback callback) {
        OkHttpTool.getInstance().getOkHttpClient();
        // Hands the file, target URL, media type and headers to OkHttpTool.uploadFile. The reply
        // arrives through the same StringCallback contract as the other requests.
        OkHttpTool.getInstance().uploadFile(uploadedFile, url, medisType, headers, callback);
    }
}
