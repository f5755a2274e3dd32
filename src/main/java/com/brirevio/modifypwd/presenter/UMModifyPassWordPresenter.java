/*
 * Drives the change-password screen: it validates the three password fields, asks the model to
 * change the password, and on success sends a notice carrying the user id, stores the new
 * password, logs out and logs back in with the new password. The automatic login is an RxJava
 * chain: TDDataSDK.userLogin yields a JSON string, its tdResult part supplies SId, tuyaKey and
 * tuyaPwd for a second login through DNKDeviceProvider, and that answer is merged back as
 * dnkResult before analysisLogin reads aliResult, tdResult and dnkResult on the main thread. The
 * fields oldUser and password are set during onClickSure and read by the later steps, so autoLogin
 * does nothing unless a change succeeded first. Callbacks that touch the view check it first,
 * since onDetach clears the view, context and model.
 */
package com.brirevio.modifypwd.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ErrorCode;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.util.LoginUtils;
import com.brirevio.modifypwd.contract.UMModifyPassWordContract;
import com.brirevio.modifypwd.model.UMModifypassWordModel;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 *
 *@Describe 修改密码
 *
 */
public class UMModifyPassWordPresenter implements UMModifyPassWordContract.Presenter{

    /**
     * Screen callbacks; set to null by onDetach, and isViewAttach reports only whether this
     * reference is still set.
     */
    private UMModifyPassWordContract.View mView;
    /**
     * Performs the password-change request; created by the constructor and cleared by onDetach.
     */
    private UMModifyPassWordContract.Model model;
    /**
     * Used for saved user info, area config, device id and version lookups; cleared by onDetach,
     * after which the analysis methods stop early.
     */
    private Context mContext;
    /**
     * Saved user read after a successful change, with its password replaced by the new one;
     * autoLogin reads its phone number and email, analysisLoginALi copies its phone number, and
     * autoLogin returns at once while it is null.
     */
    private User oldUser;//上一次的user
    /**
     * New password kept from onClickSure; autoLogin sends it to TDDataSDK.userLogin and both
     * analysis methods write it into the saved User.
     */
    private String password;

    /**
     * Keeps the context and view and builds its own model, so nothing is sent until onClickSure.
     */
    public UMModifyPassWordPresenter(Context context, UMModifyPassWordContract.View v) {
        mContext = context;
        mView = v;
        model = new UMModifypassWordModel();
    }

    /**
     * 添加登录账号
     */
    @Override
    public void addLoginAccount() {
        // Delegates to the login module's LoginUtils, not the commonlibrary class of the same name
        // used elsewhere in this presenter.
        LoginUtils.addAccount(mContext);
    }

    /**
     * 点击确定
     * @param beforePassword
     * @param password
     * @param secondPassword
     */
    @Override
    public void onClickSure(String beforePassword, String password, String secondPassword) {
        BCLLog.i("【BCLI-UserModule】", "onClickSure start");
        // checkInfo writes field messages to the view without a null check, so the view must be
        // present before validation runs.
        if (mView == null) {
            BCLLog.i("【BCLI-UserModule】", "onClickSure end mView is null");
            return;
        }

        if (!checkInfo(beforePassword, password, secondPassword)) {
            BCLLog.i("【BCLI-UserModule】", "onClickSure end checkInfo is error");
            return;
        }
        // Stored before the request so the success callback and the later automatic login use the
        // same value that was sent to the model.
        this.password = password;
        mView.showMyProgressDialog();
        BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd start");
        model.modifyPwd(beforePassword, password, new NetCallback<BaseBean>() {
            @Override
            public void onSuccessed(BaseBean result) {

                BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd onSuccessed result:" + GsonUtils.toJson(result));
                // The response may arrive after onDetach; returning here leaves the cleared view
                // untouched and skips the logout and relogin.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();

                if (result == null) {
                    BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd onSuccessed baseBean is null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_fail));
                    return;
                }

                // ret 0 means success; -12 shows the um_modify_password_before_error text; -13 and
                // any other value fall through to the generic failure text.
                int ret = result.getRet();
                switch (ret) {
                    case 0:
                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_success));
                        // The user is reread from storage rather than built here, so the saved
                        // fields other than the password are kept.
                        oldUser = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);
                        // Sent before the password is updated; the message uses only the user id
                        // and the device id, so this order does not change its content.
                        sendModifyPwdMessage(oldUser);
                        if (oldUser != null) {
                            oldUser.setPassword(UMModifyPassWordPresenter.this.password);
                            com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext, oldUser);
                        }
                        // Logging out starts the chain logout, autoLogin, analysisLogin, which
                        // ends by opening the main view when the new password logs in.
                        logout();
                        break;
                    case -12:
                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_before_error));
                        break;
                    case -13:
                    default:
                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_fail));
                        break;

                }

            }

            @Override
            public void onFailed(String msg) {

                // On a failed request the stored user is not touched and no logout happens; only
                // the dialog is closed and a failure toast shown.
                BCLLog.i("【BCLI-UserModule】", "onClickSure->modifyPwd msg");
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_modify_password_fail));
            }
        });
        BCLLog.i("【BCLI-UserModule】", "onClickSure end");
    }

    /**
     * 添加登录账号
     */
    private void addLoginAccount(User user) {
        // Unlike the public overload this one does nothing for a null user; the user itself is not
        // passed on.
        if(user == null){
            BCLLog.e("addLoginAccount:user == null");
            return;
        }
        addLoginAccount();
    }

    private void sendModifyPwdMessage(User user) {
        // Sends, through TDDataSDK.sendJPushMessage, a notice addressed to the single changed user
        // id; the outcome is only logged and the flow goes on without waiting for it.
        BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage start params: user=" + user);
        if (user == null) {
            BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage end user is null");
            return;
        }

        // The recipient list has one entry, the changed user's id; the payload repeats that id
        // next to the phone id from SystemUtil.getIMEINormale.
        List<String> userIds = new ArrayList<>();
        userIds.add(user.getStrId());
        JSONObject messageJson = new JSONObject();
        messageJson.put("phoneId", SystemUtil.getIMEINormale(mContext));
        messageJson.put("userId", user.getStrId());
        BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage->sendJPushMessage start params:" +
                "userIds=" + GsonUtils.toJson(userIds) +
                "，softType=" + AppMacro.getIdentifySoftType() +
                ", protocol=optionProtocol,cmd=10001, description=, content=" +
                messageJson.toJSONString() + ", sendType=2");
        // Protocol name, command 10001 and send type 2 are passed as they stand; the listener only
        // logs, so a failed send does not stop the logout that follows.
        TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10001, "", messageJson.toJSONString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage->sendJPushMessage onSuccess result:" + s);
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage->sendJPushMessage onFailed result:" + i);
            }
        });
        BCLLog.i("【BCLI-UserModule】", "sendModifyPwdMessage end");
    }


    //退出登录
    private void logout() {
        // Without a view there is no logout and therefore no automatic login either; the password
        // saved in onClickSure stays stored.
        if (mView == null) {
            BCLLog.i("【BCLI-UserModule】", "onClickSure end mView is null");
            return;
        }
        mView.showMyProgressDialog();
        BCLLog.i("【BCLI-UserModule】", "logout start");
        // Read again from storage, so it reflects the record saved just before with the new
        // password.
        final User userInfo = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);

        // The user id and device id identify the session that UserManager ends.
        String userId = com.mobile.commonlibrary.common.utils.LoginUtils.getUserId(userInfo);
        String imeiNormale = SystemUtil.getIMEINormale(mContext);
        BCLLog.i("【BCLI-UserModule】", "logout->logOutUser start params:"+ "deviceUUID=" + imeiNormale + ",userId=" + userId);
        UserManager.getInstance().logOutUser(imeiNormale, userId, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                BCLLog.i("【BCLI-UserModule】", "logout->logOutUser onLogoutSuccess");
                // Clears the stored password, tuyaKey and tuyaPwd and marks the user logged out
                // and not TD-logged-in; autoLogin works from the password field and oldUser, not
                // from this record.
                if (userInfo != null) {
                    userInfo.setPassword("");
                    userInfo.setTuyaKey("");
                    userInfo.setTuyaPwd("");
                    userInfo.setLogout(true);
                    userInfo.setTDLogin(false);
                }

                //清除有绑定旧设备的缓存
                P2pBindAliProvider p2pbindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                // The provider is looked up by route path and may be absent, in which case the
                // cache clear is skipped.
                if (p2pbindAliProvider != null) {
                    p2pbindAliProvider.clearBindAndFailDevices();
                }
                // Saved after the fields are cleared so storage holds the logged-out state before
                // the new login starts.
                com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext, userInfo);
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    // The broadcast goes out before autoLogin, which then shows its own progress
                    // dialog.
                    mView.sendLogoutBroadcast();
                }
                autoLogin();                //自动登录
            }

            @Override
            public void onLogoutFailed(int errorCode, String message) {
                // On failure there is no automatic login; the user stays on this screen with a
                // toast from ToastUtils, which needs no view.
                if (mView != null) {
                    mView.hiddenProgressDialog();
                }
                BCLLog.i("【BCLI-UserModule】", "logout->logOutUser onLogoutFailed result:" + "var1=" + errorCode + ",var2=" + message);
                BCLLog.e("logoutFd == -1");
                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_menu_logout_fail));
            }
        });
        BCLLog.i("【BCLI-UserModule】", "logout end");
    }

    /**
     * 自动登录
     */
    private void autoLogin() {
        // oldUser is set only after a successful change, so a call from any other path does
        // nothing; the check also covers the retry from analysisLoginTD after onDetach.
        if (mView == null || oldUser == null) {
            BCLLog.i("【BCLI-UserModule】", "autoLogin mView is null || oldUser == null");
            return;
        }
        mView.showMyProgressDialog();
        //获取之前登录的区域
        AreaConfig config = AreaUtil.getAreaConfig(mContext);
        // Without a saved area there is no region code or domain to log in against, so the dialog
        // is closed and the flow stops.
        if (config == null) {
            BCLLog.i("【BCLI-UserModule】", "autoLogin areaConfig is null");
            mView.hiddenProgressDialog();
            return;
        }
        // The phone number is used with the saved country code; a user with no phone number falls
        // back to the email with an empty code, and with neither the login is dropped.
        String code = AreaUtil.getCountryCode(this.mContext);
        String userName = oldUser.getPhoneNum();
        if (TextUtils.isEmpty(userName)) {
            userName = oldUser.getEmail();
            code = "";
        }
        if (TextUtils.isEmpty(userName)) {
            BCLLog.i("【BCLI-UserModule】", "autoLogin oldUser.username is null");
            mView.hiddenProgressDialog();
            return;
        }
        UserDevice userDevice = new UserDevice();
        // Fills only the fields with non-empty device values; phoneType is not set here and goes
        // in as whatever UserDevice holds by default.
        initMineUserDevice(userDevice);
        // Final copy so the anonymous flatMap function can pass its real code to loginDNKUser.
        final AreaConfig config1 = config;

        BCLLog.i("userLogin", "******UMModifyPassWordPresenter******TDDataSDK.getInstance().userLogin************");
        // The last three arguments say whether TDEasySDK has the Ali side initialised, whether the
        // configured login type is 1 (passed as loginRefreshToken), and mark the call as an
        // automatic login.
        loginAliAndTDProUser(userName, com.mobile.commonlibrary.common.utils.LoginUtils.getCurMigrateUser(userName), password, AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(),
                userDevice.getPhoneUUID(), userDevice.getPhoneName(), userDevice.getPhoneModel(), userDevice.getPhoneSysVersion(),
                userDevice.getPhoneAppVersion(), userDevice.getPhoneType(), config.getRealCode(), config.getDomainAbbreviation(), code,
                TDEasySDK.getInstance().isInitAli(), SysConfigUtil.getLoginType() == 1, UserLoginTypeEnum.LOGIN_TYPE_AUTO.getValue())
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(final String loginAliAndProResult) throws Exception {
                        // A result that is not JSON, such as the empty string emitted on failure,
                        // leaves jsonObject null, so SId, tuyaKey and tuyaPwd stay empty and the
                        // DNK step gets empty credentials.
                        org.json.JSONObject jsonObject = null;
                        try {
                            jsonObject = new org.json.JSONObject(loginAliAndProResult);
                        } catch (JSONException e) {
                        }

                        String sId = "";
                        String tuyaPwd = "";
                        String tuyaKey = "";
                        if (jsonObject != null) {
                            // The credentials come from tdResult only when its ret is 0 and it has
                            // a content object; any other ret leaves all three empty.
                            org.json.JSONObject tdObj = new org.json.JSONObject(jsonObject.optString("tdResult"));
                            int ret = tdObj.optInt("ret");
                            if (ret == 0) {
                                org.json.JSONObject content = tdObj.optJSONObject("content");
                                if (content != null) {
                                    sId = content.optString("SId");
                                    tuyaKey = content.optString("tuyaKey");
                                    tuyaPwd = content.optString("tuyaPwd");
                                }
                            }
                        }
                        // DNK logs in with the TD SId as user name and a password from
                        // AESUtil.decrypt given tuyaKey and tuyaPwd; a decrypt exception is
                        // printed and leaves the password empty, which loginDNKUser answers with
                        // -1 unless its provider reports no Tuya support.
                        String dnkUsername = sId;
                        String dnkPassword = "";
                        try {
                            dnkPassword = AESUtil.decrypt(tuyaKey, tuyaPwd);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return loginDNKUser(dnkUsername, dnkPassword, config1.getRealCode())
                                .map(new Function<String, String>() {
                                    @Override
                                    public String apply(String s) throws Exception {
                                        // Reparses the first result and adds the DNK answer under
                                        // dnkResult, so analysisLogin sees all three results in
                                        // one object; an empty or non-JSON first result becomes an
                                        // empty string, which analysisLogin ignores.
                                        if (TextUtils.isEmpty(loginAliAndProResult)) {
                                            return "";
                                        }
                                        org.json.JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new org.json.JSONObject(loginAliAndProResult);
                                        } catch (JSONException e) {
                                            return "";
                                        }
                                        jsonObject.put("dnkResult", s);
                                        return jsonObject.toString();
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onSuccess");
                        if (!isViewAttach()) {
                            BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onSuccess mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        analysisLogin(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isViewAttach()) {
                            BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onFailed mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        if (e != null && e.getMessage() != null && !e.getMessage().isEmpty()) {
                            mView.showToast(e.getMessage());
                            BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onFailed result:" + e.getMessage());
                        } else {
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                            BCLLog.i("【BCLI-UserModule】", "loginALIAndTD->userLogin onFailed");
                        }
                        BCLLog.a("Quick registration===================Quick registration ended==================");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps the callback-based TDDataSDK.userLogin in an Observable that emits one result string
     * so it can be chained with the DNK login; the call is made on subscription, each time the
     * Observable is subscribed.
     */
    private Observable<String> loginAliAndTDProUser(final String phoneNum, final MigrateUser curMigrateUser, final String password, final int languageType, final int softType,
                                                    final String uuid, final String phonename, final String phoneModel, final String phoneSysVersion,
                                                    final String phoneAppVersion, final int phoneType, final String areaCode, final String domainAbbreviation,
                                                    final String countryCode, final boolean isLoginAli, final boolean loginRefreshToken, final int loginType) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                TDDataSDK.getInstance().userLogin(phoneNum, curMigrateUser, password, languageType, softType, uuid, phonename, phoneModel,
                        phoneSysVersion, phoneAppVersion, phoneType, areaCode, domainAbbreviation, countryCode, isLoginAli, loginRefreshToken, loginType,
                        new TDDataSDKLisenter.loginListener() {
                            @Override
                            public void onSuccess(String result) {
                                // Success emits the raw result, the JSON that later holds
                                // aliResult and tdResult, then completes.
                                if (emitter != null) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                // Failure emits an empty string before the error, so downstream
                                // stages may see an empty result ahead of onError; analysisLogin
                                // returns early on empty input.
                                if (emitter != null) {
                                    emitter.onNext("");
                                    emitter.onError(new Throwable(msg));
                                }
                            }

                            @Override
                            public void migrateUserChange(MigrateUser user) {
                                if (user != null) {
                                    com.mobile.commonlibrary.common.utils.LoginUtils.saveMigrateUser(user);
                                }
                            }

                            @Override
                            public void reSetCountry(MigrateUser user) {
                                TDCountry country = null;
                                if (user != null) {
                                    country = new TDCountry();
                                    country.areaName = "";
                                    country.code = user.getDstAreaCode();
                                    country.domainAbbreviation = user.getDstAbbreviation();
                                }
                                else {
                                    AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
                                    if (areaConfig != null) {
                                        country = new TDCountry();
                                        country.areaName = areaConfig.getAreaName();
                                        country.code = areaConfig.getCode();
                                        country.domainAbbreviation = areaConfig.getDomainAbbreviation();
                                    }
                                }

                                if (country != null) {
                                    BCLLog.d(String.format("AliMigrate login migrateUserChange code:%s, domainAbbreviation:%s",
                                            country.code, country.domainAbbreviation));
                                    TDEasySDK.getInstance().setCountry(country, null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * 滴鸟登录
     */
    public Observable<String> loginDNKUser(final String userName, final String password, final String countryCode) {
        // Emits one string: 0 for success or when the provider reports no Tuya support, -1 for
        // empty credentials or a timeout, and the provider's error message otherwise; subscription
        // happens on the computation scheduler.
        BCLLog.i("login", "loginDNKUser start parameter userName=" + userName
                + " countryCode=" + countryCode);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // A null provider with credentials present emits nothing, so the 15-second timeout
                // below produces -1.
                DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                // A provider that does not support Tuya counts as success, so the DNK side does
                // not affect the login result in that case.
                if (dnkDeviceProvider != null && !dnkDeviceProvider.isSupportTuya()) {
                    emitter.onNext("0");
                    emitter.onComplete();
                    return;
                }
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {
                    if (dnkDeviceProvider != null) {
                        dnkDeviceProvider.userLogin(countryCode, userName, password, new DNKLoginCallback() {
                            @Override
                            public void onSuccess() {
                                emitter.onNext("0");
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(String msg) {
                                // Errors are sent as onNext with the message and completion, not
                                // as onError, so retryWhen does not see them; analysisLogin
                                // compares this text with USER_PASSWD_WRONG.
                                emitter.onNext(msg);
                                emitter.onComplete();
                            }
                        });
                    }
                } else {
                    emitter.onNext("-1");
                    emitter.onComplete();
                }
            }
        })
        .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
        .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                // Only an exception thrown from subscribe reaches this handler; each such error is
                // paired with the next tick of a two-second interval, and the paired item makes
                // retryWhen subscribe again, so retries are paced at about two seconds apart.
                return throwableObservable.zipWith(Observable.interval(2, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                    @Override
                    public Object apply(Throwable throwable, Long aLong) throws Exception {
                        return Observable.timer(aLong, TimeUnit.SECONDS);
                    }
                });
            }
        })
        .timeout(15L, TimeUnit.SECONDS, new ObservableSource<String>() {
            @Override
            public void subscribe(Observer<? super String> observer) {
                // Reached when no item arrives within 15 seconds of subscribing, retries included;
                // the fallback emits -1 and completes, so the chain reports a DNK failure rather
                // than an error.
                BCLLog.a("[loginDNKUser]  onNext(-1)");
                BCLLog.i("login", "loginDNKUser -> retryWhen failed result：login timeout");
                BCLLog.e("[loginDNKUser]-login timeout");
                observer.onNext("-1");
                observer.onComplete();
            }
        });
    }

    /**
     * 解析登录结果
     * @param buf
     */
    private void analysisLogin(String buf) {
        // Takes the merged JSON from autoLogin's chain; aliResult is read first because its state
        // decides whether analysisLoginTD shows its own toasts.
        if (mView == null) {
            BCLLog.e("mView == null");
            BCLLog.i("【BCLI-UserModule】", "analysisLogin mView is null");
            return;
        }

        // Empty input is what a failed TD login emits ahead of its error, and what the merge step
        // returns for a non-JSON result.
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i("【BCLI-UserModule】", "analysisLogin buf is empty");
            BCLLog.e("buf == null");
            return;
        }

        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(buf);
            String aliResult = jsonObject.optString("aliResult");
            // A missing aliResult key gives an empty string, which analysisLoginALi turns into -1.
            int loginAliState = analysisLoginALi(aliResult);
            String dnkResult = jsonObject.optString("dnkResult");

            String tdResult = jsonObject.optString("tdResult");
            boolean aliLoginSuc = loginAliState == 0;
            // Passing aliLoginSuc stops analysisLoginTD from adding its error toasts when the Ali
            // side succeeded.
            int ret = analysisLoginTD(tdResult, aliLoginSuc);
            BCLLog.a( "Quick registration-" + "Resolve automatic login status return" + " loginAliState:" + loginAliState + " ret:" + ret);

            // -14 is handled inside analysisLoginTD, which logs out and calls autoLogin again;
            // returning here avoids a toast for the first attempt.
            if (ret == -14) {
                BCLLog.i("【BCLI-UserModule】", "analysisLogin ret=ERROR_SAME_USER_LOGIN ");
                return;
            }

            // Ali password and lock errors and the DNK USER_PASSWD_WRONG answer each show one
            // specific message and stop; they are tested before the combined success check.
            if (loginAliState == ErrorCode.ERROR_ALI_PASSWORD) {
                BCLLog.a( BCLStringUtils.getString(R.string.cl_ali_login_fail));
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
            }
            else if (loginAliState == ErrorCode.ERROR_ALI_LOCK) {
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                BCLLog.a( BCLStringUtils.getString(R.string.cl_ali_login_lock));
            }
            else if (TextUtils.equals(dnkResult, "USER_PASSWD_WRONG")) {
                BCLLog.a( BCLStringUtils.getString(R.string.cl_ali_login_fail));
                mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
            }
            else {
                // Only aliResult and tdResult decide success; a dnkResult other than 0, apart from
                // USER_PASSWD_WRONG handled above, still opens the main view.
                if (loginAliState == 0 && ret == 0) {
                    mView.goToMainView();
                }
                else {
                    // 标出登录失败的平台：A 阿里，T 天地，D 滴鸟
                    String loginFailed = "";
                    // The suffix names the failing sides for the toast. For example aliResult -1,
                    // ret -12 and dnkResult -1 give (A&T&D); aliResult 0, ret -12 and dnkResult -1
                    // give (T&D); aliResult -1, ret 0 and dnkResult 0 pass every test and reach
                    // the last branch, giving (A).
                    if (loginAliState != 0 && ret != 0 && !TextUtils.equals(dnkResult, "0")) {
                        loginFailed = "(A&T&D)";
                    }
                    else if (ret != 0 && !TextUtils.equals(dnkResult, "0")) {
                        loginFailed = "(T&D)";
                    }
                    else if (loginAliState != 0 && ret != 0) {
                        loginFailed = "(A&T)";
                    }
                    else if (loginAliState != 0 && !TextUtils.equals(dnkResult, "0")) {
                        loginFailed = "(A&D)";
                    }
                    else {
                        loginFailed = (loginAliState == 0 ? "" : "(A)") + (ret == 0 ? "" : "(T)") + (TextUtils.equals(dnkResult, "0") ? "" : "(D)");
                    }
                    mView.showToast(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), loginFailed));
                    BCLLog.a( BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), loginFailed));
                    BCLLog.a( "Quick registration===================Quick registration ended==================");

                }
            }

        } catch (JSONException e) {
            // The merged string failing to parse as JSON ends here with the generic failure toast.
            BCLLog.i("【BCLI-UserModule】", "analysisLogin exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            BCLLog.a( "Quick registration-" + "Failed to parse Alibaba data" + e.getMessage());
            BCLLog.a( "Quick registration===================Quick registration ended==================");
        }
        BCLLog.i("【BCLI-UserModule】", "analysisLogin end");
    }

    /**
     * 解析登录阿里返回的数据
     * @param aliResult
     */
    private int analysisLoginALi(String aliResult) {
        BCLLog.i("【BCLI-UserModule】", "analysisLoginALi start params: " +
                        "tdResult=" + aliResult
                );
        // Converts aliResult to an int; only 0 updates the saved user, and null or any non-numeric
        // text returns -1.
        if (aliResult != null) {
            try {
                // Non-numeric text, including the empty string from a missing key, throws
                // NumberFormatException and falls through to -1.
                int ret = Integer.parseInt(aliResult);
                if (ret == 0) {
                    // 登录成功
                    User user = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);
                    // Starts from the saved user, or a blank one, and copies the phone number from
                    // oldUser; the user name is filled from it only when empty.
                    if(user == null)user = new User();
                    if (oldUser != null) {
                        user.setPhoneNum(oldUser.getPhoneNum());
                        if (user.getUserName() == null || "".equals(user.getUserName())) {
                            user.setUserName(oldUser.getPhoneNum());
                        }
                    }
                    // The new password from onClickSure replaces the stored one, and the gesture
                    // lock is turned off after this successful login.
                    user.setPassword(password);
                    com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext, user);
                    CommonUtil.setGestureLock(mContext, false);
                }

                BCLLog.i("【BCLI-UserModule】", "analysisLoginALi end return:" + ret);
                return ret;
            } catch (NumberFormatException e) {
                BCLLog.i("【BCLI-UserModule】", "analysisLoginALi exception:" + e.getMessage());
                e.printStackTrace();
            }
        }
        BCLLog.i("【BCLI-UserModule】", "analysisLoginALi end result:" + -1);
        return -1;
    }

    /**
     * 解析登录天地返回的数据
     * @param tdResult
     */
    private int analysisLoginTD(String tdResult, boolean aliLoginSuc) {
        // Returns tdResult's ret, or -1 when tdResult is not JSON; error toasts appear only when
        // aliLoginSuc is false.
        BCLLog.i("【BCLI-UserModule】", "analysisLoginTD start params: " +
                "aliResult=" + tdResult +", aliLoginSuc=" + aliLoginSuc
        );
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(tdResult);
            // A missing ret reads as -1, the same as a parse failure.
            int ret = jsonObject.optInt("ret",-1);
            // Without view or context the code is returned without saving, toasting or logging
            // out.
            if (mView == null || mContext == null) {
                BCLLog.i("【BCLI-UserModule】", "analysisLoginTD end mView||mContext is null result:ret");
                return ret;
            }
            switch (ret) {
                case 0:
                    // ret 0 without content still returns 0, so analysisLogin may open the main
                    // view although no user was saved here.
                    org.json.JSONObject object = jsonObject.optJSONObject("content");
                    if (object == null) {
                        BCLLog.e("buf == null");
                        if (!aliLoginSuc) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                        }
                        BCLLog.i("【BCLI-UserModule】", "analysisLoginTD end data is null result:" + ret);
                        return ret;
                    }

                    String sid = object.optString("SId");
                    String email = object.optString("email");
                    String loginId = object.optString("loginId");
                    String phonenum = object.optString("phoneNum");
                    String sCaption = object.optString("SCaption");
                    int aliPlatformEnable = object.optInt("aliPlatformEnable");
                    String countryCode = object.optString("phoneLocationCode");
                    String srcRegionId = object.optString("srcRegionId");
                    String dstRegionId = object.optString("dstRegionId");
                    //tuya 登录信息
                    String tuyaKey = object.optString("tuyaKey");
                    String tuyaPwd = object.optString("tuyaPwd");
                    // Builds a fresh User from the response fields plus the new password, marks it
                    // logged in with TD and not logged out, and saves it after any record
                    // analysisLoginALi wrote just before.
                    User user = new User();
                    user.setEmail(email);
                    user.setLoginId(loginId);
                    user.setPhoneNum(phonenum);
                    user.setStrId(sid);
                    user.setUserName(sCaption);
                    user.setPassword(password);
                    user.setCountryCode(countryCode);
                    user.setLogout(false);
                    user.setTDLogin(true);
                    user.setAliPlatformEnable(aliPlatformEnable);
                    user.setSrcRegionId(srcRegionId);
                    user.setDstRegionId(dstRegionId);
                    user.setTuyaKey(tuyaKey);
                    user.setTuyaPwd(tuyaPwd);

                    com.mobile.commonlibrary.common.utils.LoginUtils.saveUserInfo(mContext,user);
                    CommonUtil.setGestureLock(mContext, false);
                    break;
                case -11:
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                    }
                    break;
                case -12:
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
                    }
                    break;
                case -16:
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                    }
                    break;
                case -15:
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                    }
                    break;
                case -13:
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
                    }
                    break;
                case -37:
                    // For -37 the content field holds a message text, shown instead of the stock
                    // text when present.
                    String msg = jsonObject.optString("content");
                    if (!aliLoginSuc) {
                        if (TextUtils.isEmpty(msg)) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        }
                        else {
                            mView.showToast(msg);
                        }
                    }
                    break;
                case -14:
                    // -14 ends the current session for this device and saved user id, clears the
                    // bind cache and runs autoLogin again; a logout failure is only logged and no
                    // login follows.
                    String deviceUUID = SystemUtil.getIMEINormale(mContext);
                    BCLLog.i("【BCLI-UserModule】", "analysisLoginTD->logOutUser start params:" + "deviceUUID=" + deviceUUID + ",userId=" + com.mobile.commonlibrary.common.utils.LoginUtils.getUserId(mContext));
                    UserManager.getInstance().logOutUser(deviceUUID, com.mobile.commonlibrary.common.utils.LoginUtils.getUserId(mContext), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            BCLLog.i("【BCLI-UserModule】", "analysisLoginTD->logOutUser onLogoutSuccess");
                            BCLLog.a( "Quick registration-" + "Log out onLogoutSuccess Log out successfully");
                            //清除有绑定旧设备的缓存
                            P2pBindAliProvider p2pbindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                            if (p2pbindAliProvider != null) {
                                p2pbindAliProvider.clearBindAndFailDevices();
                            }
                            // autoLogin checks the view and oldUser again, so after onDetach this
                            // retry stops there.
                            autoLogin();
                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String message) {
                            BCLLog.i("【BCLI-UserModule】", "analysisLoginTD->logOutUser onLogoutFailed result:" + "var1=" + errorCode + ",var2=" + message);
                            BCLLog.e("Login failed");
                            BCLLog.a( "Quick registration-" + "Log out onLogoutFailed var1:" + errorCode + " var2:" + message);
                        }
                    });
                    break;
                default:
                    if (!aliLoginSuc) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    }
                    break;
            }
            BCLLog.i("【BCLI-UserModule】", "analysisLoginTD end result:" + ret);
            return ret;
        } catch (JSONException e) {
            BCLLog.i("【BCLI-UserModule】", "analysisLoginTD exception:" + e.getMessage());
            e.printStackTrace();

            BCLLog.a( "Quick registration-");
            // The toast rule matches the switch: shown only when the Ali side did not succeed.
            if (!aliLoginSuc) {
                mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            }
            BCLLog.a( "Quick registration===================Quick registration ended==================");
        }

        BCLLog.i("【BCLI-UserModule】", "analysisLoginTD end result:" + -1);
        return -1;
    }


    private void initMineUserDevice(UserDevice userDevice) {
        // Null is ignored; each value is copied only when non-empty, so UserDevice keeps its own
        // value otherwise.
        if(userDevice == null) return;

        String deviceUUID = SystemUtil.getIMEINormale(mContext);
        String deviceName = SystemUtil.getDeviceCaption();
        String deviceModel = SystemUtil.getSystemModel();
        String phoneSysVersion = SystemUtil.getSystemVersion();
        String phoneAppVersion = AppUtils.getVersionName(mContext);

        if (!TextUtils.isEmpty(deviceUUID)) {
            userDevice.setPhoneUUID(deviceUUID);
        }

        if (!TextUtils.isEmpty(deviceName)) {
            userDevice.setPhoneName(deviceName);
        }

        if (!TextUtils.isEmpty(deviceModel)) {
            userDevice.setPhoneModel(deviceModel);
        }

        if (!TextUtils.isEmpty(phoneSysVersion)) {
            userDevice.setPhoneSysVersion(phoneSysVersion);
        }

        if (!TextUtils.isEmpty(phoneAppVersion)) {
            userDevice.setPhoneAppVersion(phoneAppVersion);
        }

    }

    /**
     * 检查是否符合规范
     * @param beforePassword
     * @param newPassword
     * @param secondPassword
     * @return
     */
    private boolean checkInfo(String beforePassword, String newPassword, String secondPassword) {

        // An empty old or new password fails without any field message.
        if (TextUtils.isEmpty(beforePassword) || TextUtils.isEmpty(newPassword)) {
            BCLLog.e("TextUtils.isEmpty(password)");
            return false;
        }
        User userInfo = com.mobile.commonlibrary.common.utils.LoginUtils.getUserInfo(mContext);
        // A confirmation that differs, including a null one, shows the second-field message before
        // the other checks.
        if (!newPassword.equals(secondPassword)) {
            mView.showSecondPasswordMsg(BCLStringUtils.getString(R.string.um_modify_password_second_new));
            return false;
        }else if (userInfo == null || newPassword.equals(beforePassword)) {
            mView.shownewPasswordMsg(BCLStringUtils.getString(R.string.um_modify_password_before_new));
            return false;
        }
        else if (!CheckInput.checkPasswordForLogin(newPassword)) {
            mView.shownewPasswordMsg(BCLStringUtils.getString(R.string.um_modify_password_new_error));
            return false;
        }
        return true;
    }

    @Override
    public void onDetach() {
        // Clearing the view makes late callbacks see isViewAttach false and stop, and onClickSure
        // returns early afterwards.
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (model != null) {
            model = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        // Only the view reference is checked; mContext and model are not.
        if (mView != null) {
            return true;
        } else {
            return false;
        }
    }
}
