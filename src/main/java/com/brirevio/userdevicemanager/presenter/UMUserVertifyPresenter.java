/*
 * Runs a verification-code screen for the contract View. It fetches an image captcha, asks
 * TDDataSDK to send a code by SMS or email, and ticks a one-second countdown on a WeakHandler. It
 * then checks the entered code and, depending on type, logs in, removes a device record,
 * unregisters the account or opens the new-bind view. The calls share state: setTitle stores
 * accountStr, the code-request methods store userDevice, and a successful request stores
 * valicateCodeId, all of which checkValicateCode needs. Replies arrive as JSON strings whose
 * integer ret picks a toast or the next step, and onDetach nulls the view, context, handler and
 * model.
 */
package com.brirevio.userdevicemanager.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKUnRegisterCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserVertifyContract;
import com.brirevio.userdevicemanager.model.UMUserVertifyModel;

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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UMUserVertifyPresenter implements UMUserVertifyContract.Presenter
{
    /**
     * Message what-value for the single countdown tick. hasMessages and removeMessages use it to
     * cancel or restart the timer without touching other messages.
     */
    private final static int UPDATE_VALIDATE_CODE = 0;//更新验证码发送请求时间
    /**
     * Read once from AppConfigUtil when the presenter is built. It is both the countdown's start
     * value and the value it is reset to after reaching zero or after a failed request.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Seconds left on the countdown. The handler decrements it on every tick, and closeTimer
     * callers put it back to GET_SMSCODE_TIME.
     */
    private int getValicateCodeTime = GET_SMSCODE_TIME;
    /**
     * Set to null by onDetach, which is why closeTimer null-checks it before removing messages.
     */
    private WeakHandler handler;
    /**
     * Id returned in SIdentidyCode by a successful code request. checkValicateCode refuses to run
     * while it is null or empty, and the login, identity-check and unregister requests all send it
     * back.
     */
    private String valicateCodeId;
    /**
     * Device record handed to the last code request. checkValicateCode needs its phone UUID,
     * deleteUserDeviceWithUUID sends its strId, and unRegisterP2PUser passes it whole to the
     * model.
     */
    private UserDevice userDevice;
    /**
     * Account the code is sent to. setTitle sets it only from a non-empty argument, and the phone
     * branches of the code requests overwrite it with the replaceVNPhone form.
     */
    private String accountStr;
    private Context mContext;
    private UMUserVertifyContract.View mView;
    private UMUserVertifyContract.Model model;

    /**
     * Passed to refreshUserDeviceList after a device record is removed; LOGOUT_TO_MAINE is passed
     * instead when the server answers with RET_NO_AUTH.
     */
    private static final int NEED_REFRESH = 1;
    private static final int LOGOUT_TO_MAINE = 2;
    /**
     * Server ret value compared both in analysisLoginWithCaptcha and in deleteUserDeviceWithUUID.
     */
    private static final int RET_NO_AUTH = -16;

    /**
     * Builds the countdown handler before storing the context and view. The callback reads mView
     * through the outer instance, so once onDetach nulls it, ticks still count down but no longer
     * update the screen.
     */
    public UMUserVertifyPresenter(Context context, UMUserVertifyContract.View mView) {
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                BCLLog.i("【BCLI-UserModule】", "handleMessage start params: msg.what=" + msg.what );
                switch(msg.what){
                    case UPDATE_VALIDATE_CODE:
                        String text;
                        boolean isClickable;
                        // The counter drops before the text is built, so the first tick after a
                        // fresh start shows one less than GET_SMSCODE_TIME. For example, a start
                        // value of 60 first shows "59s" followed by the get-code label.
                        getValicateCodeTime --;
                        // While seconds remain, the text is the formatted remaining time with the
                        // flag true. At zero it becomes the reacquire label with the flag false.
                        // Both values go straight to updateValicateCode.
                        if(getValicateCodeTime != 0){
                            text = BCLStringUtils.format("%ds %s", getValicateCodeTime, BCLStringUtils.getString(R.string.um_register_get_validate_code));
                            isClickable = true;
                        }else{
                            text = BCLStringUtils.getString(R.string.um_reacquire);
                            isClickable = false;
                        }

                        // If the string lookup came back empty, the handler returns before
                        // rescheduling. The countdown then stops with the counter left at its
                        // current value, not reset.
                        if(TextUtils.isEmpty(text)){
                            BCLLog.e("TextUtils.isEmpty(text)");
                            return false;
                        }
                        if(UMUserVertifyPresenter.this.mView != null){
                            UMUserVertifyPresenter.this.mView.updateValicateCode(text, isClickable);
                        }
                        // At zero the counter is refilled and no further tick is posted, so the
                        // next request starts a full countdown. Otherwise the next tick is posted
                        // one second later. A start value of 3 gives three ticks showing 2s, 1s,
                        // then the reacquire text, after which the counter is back at 3.
                        if(getValicateCodeTime == 0){
                            getValicateCodeTime = GET_SMSCODE_TIME;
                        }else{
                            handler.sendEmptyMessageDelayed(UPDATE_VALIDATE_CODE, 1000);
                        }
                        break;
                }
                BCLLog.i("【BCLI-UserModule】", "handleMessage end params: msg.what=" + msg.what );
                return false;
            }
        });
        this.mContext = context;
        this.mView = mView;
        model = new UMUserVertifyModel();
    }

    @Override
    public void checkValicateCode(int type, final String userName, final String pwd, String valicateCode) {
        final String password = pwd;
        BCLLog.i("【BCLI-UserModule】", "checkValicateCode start params: type=" + type + ", userName=" + userName
                + ", valicateCode=" + valicateCode);
        if(mView == null){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode end mView is null");
            return;
        }
        if(TextUtils.isEmpty(valicateCode)){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode end valicateCode is empty");
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            return;
        }

        // valicateCodeId is set only by analysisValicate after a successful code request. Checking
        // before any code has been requested therefore shows the get-code error instead of calling
        // the server.
        if(valicateCodeId == null || valicateCodeId.isEmpty()){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode end valicateCodeId is null");
            mView.showCodeMsg(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
            return;
        }

        // The device UUID is required for every type, not just the login branch that sends it.
        if(userDevice == null || TextUtils.isEmpty(userDevice.getPhoneUUID()) || "".equals(userDevice.getPhoneUUID())){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode end userDevice||userDevice.getPhoneUUID() is null");
            return;
        }
        BCLLog.e("userDevice = " + userDevice + ",userDevice.getPhoneUUID() = " + userDevice.getPhoneUUID());
        // An absent area config stops all four branches, even though only type 1 reads its codes.
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if(areaConfig == null){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode end areaConfig is null");
            return;
        }

        final String countryCode = AreaUtil.getCountryCode(mContext);
        final String userAccount;

        // Phone numbers are rewritten by AppMacro.replaceVNPhone using the current country code.
        // Any other account, such as an email, is used unchanged. The rewritten value is what
        // every branch sends and what analysisLogin stores.
        if(CheckInput.checkPhoneNum(userName)){
            userAccount = AppMacro.replaceVNPhone(countryCode, userName);
        }else{
            userAccount = userName;
        }

        // Shown once for all branches; each branch's callbacks hide it. Type 3 goes through
        // unRegisterUser, which shows it again before its own requests.
        mView.showMyProgressDialog();
        if(type == 1){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode->loginWithCaptcha start params:userName=" + userAccount
                + ",valicateCode=" + valicateCode + ",valicateCodeId=" + valicateCodeId
                + ",phoneUUID=" + userDevice.getPhoneUUID() + ",phoneName=" + userDevice.getPhoneName() + ",phoneType=" + userDevice.getPhoneType()
                    + ",realCode=" + areaConfig.getRealCode() + ",domainAbbreviation=" + areaConfig.getDomainAbbreviation() + ",countryCode=" + countryCode
                    + ",isLoginAli=" + TDEasySDK.getInstance().isInitAli() + ",loginRefreshToken=" + (SysConfigUtil.getLoginType() == 1));
            // All login arguments are copied into final locals now, so the asynchronous chain uses
            // the values from this moment even if userDevice or valicateCodeId are replaced by a
            // later code request.
            final MigrateUser curMigrateUser = LoginUtils.getCurMigrateUser(userAccount);
            final int languageType = AppMacro.getLanguageType();
            final String captcha = valicateCode;
            final String captchaId = valicateCodeId;
            final String phoneuuid = userDevice.getPhoneUUID();
            final String phonename = userDevice.getPhoneName();
            final String phonemodel = userDevice.getPhoneModel();
            final String phonesysversion = userDevice.getPhoneSysVersion();
            final String phoneappversion = userDevice.getPhoneAppVersion();
            final int phoneType = userDevice.getPhoneType();
            final String areaCode = areaConfig.getRealCode();
            final String domainAbbreviation = areaConfig.getDomainAbbreviation();
            final boolean isLoginAli = TDEasySDK.getInstance().isInitAli();
            // The refresh-token login flag is true only when SysConfigUtil reports login type 1.
            final boolean loginRefreshToken = SysConfigUtil.getLoginType() == 1;

            // Two logins in sequence. loginAliAndTDProUser emits the SDK's JSON reply. flatMap
            // reads SId, tuyaKey and tuyaPwd from its nested tdResult, decrypts the password and
            // runs loginDNKUser. The inner map then adds that result under dnkResult to the first
            // reply. The subscriber receives the combined JSON on the main thread.
            loginAliAndTDProUser(userAccount, curMigrateUser, password, languageType, captcha, captchaId, phoneuuid, phonename, phonemodel, phonesysversion, phoneappversion,
                    phoneType, areaCode, domainAbbreviation, countryCode, isLoginAli, loginRefreshToken)
                    .flatMap(new Function<String, ObservableSource<String>>() {
                        @Override
                        public ObservableSource<String> apply(final String loginAliAndProResult) throws Exception {
                            // An unparsable reply is swallowed here. jsonObject stays null, so SId
                            // and the password stay empty and loginDNKUser answers "-1" unless its
                            // provider reports no support.
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(loginAliAndProResult);
                            } catch (JSONException e) {
                            }
                            String SId = "", tuyaKey = "", tuyaPwd = "";
                            if (jsonObject != null) {
                                // tdResult is a JSON string nested inside the reply, so it is
                                // parsed a second time. If the key is missing, optString gives an
                                // empty string, the JSONObject constructor throws, and apply
                                // rethrows, which ends the chain in onError.
                                JSONObject tDresultObject = new JSONObject(jsonObject.optString("tdResult"));
                                int ret = tDresultObject.optInt("ret");
                                // Credentials are taken only when tdResult has ret 0 and a content
                                // object; otherwise they stay empty strings.
                                if (ret == 0) {
                                    JSONObject content = tDresultObject.optJSONObject("content");
                                    if (content != null) {
                                        SId = content.optString("SId");
                                        tuyaKey = content.optString("tuyaKey");
                                        tuyaPwd = content.optString("tuyaPwd");
                                    }
                                }
                            }
                            // If decryption throws, newPassword stays empty, which loginDNKUser
                            // treats like missing credentials.
                            String newPassword = "";
                            try {
                                newPassword = AESUtil.decrypt(tuyaKey, tuyaPwd);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The map re-parses the outer reply instead of reusing jsonObject. An
                            // empty or unparsable reply therefore yields "", which analysisLogin
                            // ignores after the dialog is hidden.
                            return loginDNKUser(SId, newPassword, areaConfig.getRealCode()).map(new Function<String, String>() {
                                @Override
                                public String apply(final String dnkResult) throws Exception {
                                    if (TextUtils.isEmpty(loginAliAndProResult)) {
                                        return "";
                                    }
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(loginAliAndProResult);
                                    } catch (JSONException e) {
                                        return "";
                                    }
                                    jsonObject.put("dnkResult", dnkResult);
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
                        public void onNext(String buf) {
                            // Every emitted string reaches analysisLogin, which does the success
                            // or logout handling. The raw pwd argument is passed along with the
                            // normalized account.
                            BCLLog.i("【BCLI-UserModule】", "checkValicateCode->loginWithCaptcha onSuccess");
                            if (mView == null)
                                return;
                            mView.hiddenProgressDialog();
                            analysisLogin(userAccount, pwd, buf);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Reached when the SDK login fails, because the emitter sends an empty
                            // string and then an error, or when the nested tdResult cannot be
                            // parsed. In both cases the dialog is hidden and the generic
                            // login-failed toast is shown.
                            BCLLog.i("【BCLI-UserModule】", "checkValicateCode->loginWithCaptcha onFailed");
                            if (mView != null) {
                                mView.hiddenProgressDialog();
                                mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                            }

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }else if(type == 2){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode start params:valicateCodeId=" + valicateCodeId
                    + ",valicateCode=" + valicateCode + ",userName=" + userAccount + ",language=" + AppMacro.getLanguageType()
                    + ",countryCode=" + countryCode);
            // Sends the code id, entered code and normalized account to the SDK for checking. Only
            // ret 0 continues to deleteUserDeviceWithUUID, which shows its own dialog.
            TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, valicateCode,  userAccount, AppMacro.getLanguageType(), countryCode, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onSuccess result:" + buf);
                    if (mView == null){
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onSuccess mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(TextUtils.isEmpty(buf)){
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onSuccess buf is null");
                        BCLLog.e("buf == null");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        // The default of -1 makes a reply without ret fall into the generic
                        // code-error toast.
                        int ret = jsonObject.optInt("ret", -1);
                        // Records the verification time for the stored user id before the device
                        // record is removed. Type 9 below skips this step.
                        if(ret == 0){
                            // 更新校验验证码时间
                            LoginUtils.updateVerifyTime(LoginUtils.getUserId(mContext));
                            deleteUserDeviceWithUUID();
                        }else if(ret == -23){
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                        }else if(ret == -21){
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                        }else if(ret == -37){
                            String error = jsonObject.optString("content");

                            if(TextUtils.isEmpty(error)){
                                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                            }else{
                                mView.showToast(error);
                            }
                        }else{
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                        }

                    } catch (JSONException e) {
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onSuccess exception:" + e.getMessage());
                        e.printStackTrace();
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                    }
                }

                @Override
                public void onFailed(int error) {
                    BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onFailed result:" + error);
                    if(mView == null){
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onFailed mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                }
            });
        }
        else if(type == 3)
        {
            // No code check happens here: the entered code travels with the unregister request in
            // unRegisterP2PUser.
            unRegisterUser(userAccount, valicateCode);
        }
        else if(type == 9){
            BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode start params:valicateCodeId=" + valicateCodeId
                    + ",valicateCode=" + valicateCode + ",userName=" + userAccount + ",language=" + AppMacro.getLanguageType()
                    + ",countryCode=" + countryCode);
            // Same check and same ret-to-toast mapping as type 2, but a pass only calls
            // goToNewBindInfoView.
            TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, valicateCode,  userAccount, AppMacro.getLanguageType(), countryCode, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {

                    BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode result:" + buf);
                    if (mView == null){
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onSuccess mView is null");
                        return;
                    }

                    mView.hiddenProgressDialog();
                    if(TextUtils.isEmpty(buf)){
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onSuccess buf is null");
                        BCLLog.e("buf == null");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.optInt("ret", -1);
                        if(ret == 0){
                            mView.goToNewBindInfoView();
                        }else if(ret == -23){
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                        }else if(ret == -21){
                            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                        }else if(ret == -37){
                            String error = jsonObject.optString("content");

                            if(TextUtils.isEmpty(error)){
                                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                            }else{
                                mView.showToast(error);
                            }
                        }else{
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                        }
                    } catch (JSONException e) {
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onSuccess exception:" + e.getMessage());
                        e.printStackTrace();
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                    }
                }

                @Override
                public void onFailed(int error) {
                    BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onFailed result:" + error);
                    if(mView == null){
                        BCLLog.i("【BCLI-UserModule】", "checkValicateCode->checkIdentityCode onFailed mView is null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                }
            });
        }
        BCLLog.i("【BCLI-UserModule】", "checkValicateCode end");
    }

    /**
     * Wraps the callback-based loginWithCaptcha in a cold Observable. Each subscription starts a
     * new SDK call on the subscribing thread, because no subscribeOn is applied. Success emits the
     * reply and completes. The migration callbacks act only on stored settings and never emit.
     */
    private Observable<String> loginAliAndTDProUser(final String userAccount, final MigrateUser curMigrateUser, final String pwd,
                                                    final int languageType, final String captcha, final String valicateCodeId, final String phoneuuid,
                                                    final String phonename, final String phonemodel, final String phonesysversion, final String phoneappversion,
                                                    final int phoneType, final String realCode, final String domainAbbreviation, final String countryCode, final boolean isLoginAli, final boolean loginRefreshToken) {
        return Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                TDDataSDK.getInstance().loginWithCaptcha(userAccount, curMigrateUser, pwd, languageType, captcha, valicateCodeId, phoneuuid,
                        phonename, phonemodel, phonesysversion, phoneappversion,
                        phoneType, realCode, domainAbbreviation, countryCode, isLoginAli, loginRefreshToken, new TDDataSDKLisenter.loginListener() {
                            @Override
                            public void onSuccess(String buf) {
                                if (emitter != null) {
                                    emitter.onNext(buf);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailed(String errorMsg) {
                                if (emitter != null) {
                                    // An empty item goes out before the error, so downstream can
                                    // see "" first; the error then ends the stream.
                                    emitter.onNext("");
                                    emitter.onError(new Throwable(errorMsg));
                                }
                            }

                            @Override
                            public void migrateUserChange(MigrateUser migrateUser) {
                                if (migrateUser != null) {
                                    // Persists the migrated user so later logins can read it back
                                    // through LoginUtils.getCurMigrateUser.
                                    LoginUtils.saveMigrateUser(migrateUser);
                                }
                            }

                            @Override
                            public void reSetCountry(MigrateUser migrateUser) {
                                // Picks the target country. When a migrated user is given, its
                                // destination area code and abbreviation are used with a blank
                                // area name. Otherwise the current AreaConfig is used. With
                                // neither, setCountry is not called.
                                TDCountry tdCountry = null;
                                if (migrateUser != null) {
                                    tdCountry = new TDCountry();
                                    tdCountry.areaName = "";
                                    tdCountry.code = migrateUser.getDstAreaCode();
                                    tdCountry.domainAbbreviation = migrateUser.getDstAbbreviation();
                                } else {
                                    AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
                                    if (areaConfig != null) {
                                        tdCountry = new TDCountry();
                                        tdCountry.areaName = areaConfig.getAreaName();
                                        tdCountry.code = areaConfig.getCode();
                                        tdCountry.domainAbbreviation = areaConfig.getDomainAbbreviation();
                                    }
                                }
                                if (tdCountry != null) {
                                    BCLLog.e(String.format("AliMigrate login migrateUserChange code:%s, domainAbbreviation:%s", tdCountry.code, tdCountry.domainAbbreviation));
                                    TDEasySDK.getInstance().setCountry(tdCountry, null);
                                }
                            }
                        });
            }
        });
    }

    /**
     * Emits one status string: "0" when the provider exists but does not support Tuya, "-1" for an
     * empty account or password, "0" on login success, or the callback's error text. The provider
     * is looked up through ARouter on every subscription. When it is absent and credentials are
     * present, nothing is emitted, so the timeout below supplies "-1" after 15 seconds.
     */
    public Observable<String> loginDNKUser(final String userAccount, final String pwd, final String phoneLocationCode) {
        BCLLog.i("login", "loginDNKUser start parameter userName=" + userAccount
                + " countryCode=" + phoneLocationCode);
        Observable<String> observable = io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                if (dnkDeviceProvider != null && !dnkDeviceProvider.isSupportTuya()) {
                    emitter.onNext("0");
                    emitter.onComplete();
                    return;
                }
                if (TextUtils.isEmpty(userAccount) || TextUtils.isEmpty(pwd)) {
                    emitter.onNext("-1");
                    emitter.onComplete();
                } else {
                    if (dnkDeviceProvider != null) {
                        dnkDeviceProvider.userLogin(phoneLocationCode, userAccount, pwd, new DNKLoginCallback() {
                            @Override
                            public void onSuccess() {
                                emitter.onNext("0");
                                emitter.onComplete();
                            }

                            @Override
                            public void onError(String s) {
                                emitter.onNext(s);
                                emitter.onComplete();
                            }
                        });
                    }
                }
            }
        }).subscribeOn(Schedulers.computation())
                .retryWhen(new Function<io.reactivex.Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(io.reactivex.Observable<Throwable> throwableObservable) throws Exception {
                        return throwableObservable.zipWith(io.reactivex.Observable.interval(2, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long aLong) throws Exception {
                                return io.reactivex.Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
                    }
                })
                .timeout(15, TimeUnit.SECONDS, new ObservableSource<String>() {
                    @Override
                    public void subscribe(Observer<? super String> observer) {
                        BCLLog.printActionLog("[loginDNKUser]  onNext(-1)");
                        BCLLog.i("login", "loginDNKUser -> retryWhen failed result：login timeout");
                        BCLLog.e("[loginDNKUser]-login timeout");
                        observer.onNext("-1");
                        observer.onComplete();
                    }
                });
        return observable;
    }

    /**
     * Reads the combined login JSON. aliResult equal to "0" saves the account locally. tdResult
     * decides the outcome: ret 0 records the verify time and leaves the screen, and any other ret
     * logs the user out through UserManager and wipes the stored credentials.
     */
    private void analysisLogin(String userName, String pwd, String buf) {
        BCLLog.i("【BCLI-UserModule】", "analysisLogin start params: username=" + userName);
        if(TextUtils.isEmpty(buf)){
            BCLLog.i("【BCLI-UserModule】", "analysisLogin end buf is bull");
            BCLLog.e("buf == null");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(buf);
            String result = jsonObject.optString("aliResult");
            analysisLoginALi(userName, pwd, result);
            String tdBuf = jsonObject.optString("tdResult");
            // analysisLoginWithCaptcha has already shown the matching toast or called goBack. For
            // example, a tdResult with ret -12 shows the wrong-password toast there and returns
            // -12, which sends this method down the logout path.
            int ret = analysisLoginWithCaptcha(pwd, tdBuf);
            if(ret == 0){
                LoginUtils.updateVerifyTime(LoginUtils.getUserId(mContext));
                if(mView != null)
                    mView.goBack();
            }else {
                BCLLog.i("【BCLI-UserModule】", "analysisLogin->logOutUser start params:deviceUUID="
                        + SystemUtil.getIMEINormale(mContext) + ",userId=" + LoginUtils.getUserId(mContext));

                // Logout uses the device id from SystemUtil.getIMEINormale and the stored user id,
                // the same pair sent elsewhere in this class.
                UserManager.getInstance().logOutUser(SystemUtil.getIMEINormale(mContext), LoginUtils.getUserId(mContext),
                        new TDLogoutCallback() {
                            @Override
                            public void onLogoutSuccess() {
                                BCLLog.i("【BCLI-UserModule】", "analysisLogin->logOutUser onLogoutSuccess");
                                P2pBindAliProvider p2pBindAliServiceProvider = (P2pBindAliProvider) ARouter.getInstance()
                                        .build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                                // The bind provider is optional; when ARouter cannot resolve it,
                                // the pending bind lists are simply not cleared.
                                if (p2pBindAliServiceProvider != null) {
                                    p2pBindAliServiceProvider.clearBindAndFailDevices();
                                }
                                /**
                                 * 清除登录标记
                                 */
                                User user = LoginUtils.getUserInfo(mContext);
                                // Clears the password and both Tuya values and flips the logout
                                // flags before saving. The phone, email and name are kept.
                                if(user != null){
                                    user.setPassword("");
                                    user.setTuyaKey("");
                                    user.setTuyaPwd("");
                                    user.setLogout(true);
                                    user.setTDLogin(false);
                                    LoginUtils.saveUserInfo(mContext, user);
                                }
                            }

                            @Override
                            public void onLogoutFailed(int errorCode, String errorMsg) {
                                BCLLog.i("【BCLI-UserModule】", "analysisLogin->logOutUser onLogoutFailed result:var1=" + errorCode + ",var2=" + errorMsg);
                                BCLLog.e("Login failed");
                                // Uses ToastUtils instead of the view because this callback does
                                // not check whether the view is still attached.
                                ToastUtils.showShort(BCLStringUtils.getString(R.string.um_menu_logout_fail));
                            }
                        });
            }
        } catch (JSONException e) {
            BCLLog.i("【BCLI-UserModule】", "analysisLogin->logOutUser exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
        }
        BCLLog.i("【BCLI-UserModule】", "analysisLogin end");
    }

    /**
     * Acts only when the result string is exactly "0". It saves the account as the phone number,
     * fills the user name only when none is stored, stores the password and turns the gesture lock
     * off. It returns whether it saved.
     */
    private boolean analysisLoginALi(String userName, String pwd, String buf) {
        if(buf != null && "0".equals(buf)){
            User user = LoginUtils.getUserInfo(mContext);
            /**
             * 这个可能在别的地方被置空，因此需要检查是否有空，有空就需要新建
             */
            if(user==null){
                user = new User();
            }
            user.setPhoneNum(userName);
            if(user.getUserName() == null || "".equals(user.getUserName()))
            user.setUserName(userName);
            user.setPassword(pwd);
            LoginUtils.saveUserInfo(mContext, user);
            CommonUtil.setGestureLock(mContext, false);
            return true;
        }
        return false;
    }

    /**
     * Returns ret from tdResult, or -1 when the string is empty, unparsable or has ret 0 without
     * content. On ret 0 it builds a brand-new User from the content fields and saves it, replacing
     * the stored user, so any field not set here is lost. Non-zero codes each map to a toast, and
     * unknown codes get the generic login-failed text.
     */
    private int analysisLoginWithCaptcha(String pwd, String buf){
        if(TextUtils.isEmpty(buf)){
            BCLLog.e("buf == null");
            return -1;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            // A missing ret becomes -1, which falls through to the generic login-failed toast.
            int ret = jsonObject.optInt("ret", -1);
            if(ret == 0){
                JSONObject data = jsonObject.optJSONObject("content");
                if(null == data){
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    return -1;
                }
                String userId = data.optString("SId");
                String userEmail = data.optString("email");
                String loginId = data.optString("loginId");
                String phoneNum = data.optString("phoneNum");
                String nickName = data.optString("SCaption");
                String countryCode = data.optString("phoneLocationCode");
                String srcRegionId = data.optString("srcRegionId");
                String dstRegionId = data.optString("dstRegionId");
                String tuyaKey = data.optString("tuyaKey");
                String tuyaPwd = data.optString("tuyaPwd");
                // The stored password is the one the user typed, not a value from the reply.
                User user = new User();
                user.setEmail(userEmail);
                user.setLoginId(loginId);
                user.setPhoneNum(phoneNum);
                user.setStrId(userId);
                user.setUserName(nickName);
                user.setPassword(pwd);
                user.setLogout(false);
                user.setTDLogin(true);
                user.setCountryCode(countryCode);
                user.setSrcRegionId(srcRegionId);
                user.setDstRegionId(dstRegionId);

				/*
				 * 微信登陆需要用到的key
				 * */
                String weChatKey = data.optString("key");
                String weChatTime = data.optString("bindWechatTime");
                // optInt gives 0 when bindWechat is missing.
                int isAlreadyBind = data.optInt("bindWechat");
                String AESPwd = data.optString("pwd");
                user.setWeChatKey(weChatKey);
                user.setBindWechatTime(weChatTime);
                user.setisAlreadyBindWechat(isAlreadyBind);
                user.setAESPwd(AESPwd);

                user.setTuyaKey(tuyaKey);
                user.setTuyaPwd(tuyaPwd);

                LoginUtils.saveUserInfo(mContext, user);
                CommonUtil.setGestureLock(mContext, false);
                mView.goBack();
            }else if(ret == -11){
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
            }else if(ret == -12){
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
            }else if(ret == -21){
                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
            }else if(ret == RET_NO_AUTH){
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
            }else if(ret == -15){
                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
            }else if(ret == -13){
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
            }else if(ret == -23){
                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
            }else{
                mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            }
            // The raw ret, including 0 after goBack, is returned so analysisLogin can choose
            // between success and logout.
            return ret;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return -1;
    }

    @Override
    public void setTitle(String account, int pageId)
    {
        if(account == null)
        {
            return;
        }
        if(mContext == null){
            BCLLog.e("mContext == null");
            return;
        }
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }
        String strTitle = "";
        String strMsg = "";
        if(pageId == 1)
        {
            strTitle = BCLStringUtils.getString(R.string.um_user_login_verify);
        }
        else if(pageId == 2)
        {
            strTitle = BCLStringUtils.getString(R.string.um_user_cancel_auth_verify);
        }
        else if(pageId == 3)
        {
            strTitle = BCLStringUtils.getString(R.string.um_user_account_logout);
        }
        else if(pageId == 9)
        {
            if(CheckInput.checkPhoneNum(account)){
                strTitle = BCLStringUtils.getString(R.string.um_change_phone_verify);	//验证手机号
            }else{
                strTitle = BCLStringUtils.getString(R.string.um_change_email_verify);	//验证邮箱
            }
        }

        // This is the only place accountStr is set from outside, so it must run before either
        // code-request method, which both return early when it is empty.
        if(!TextUtils.isEmpty(account)){
            this.accountStr = account;
        }
        if(pageId == 9){
            strMsg = BCLStringUtils.getString(R.string.um_user_verify_send_captcha_1) + " " + this.accountStr +" "+BCLStringUtils.getString(R.string.um_user_verify_send_captcha_3);	//验证码已发送到
        }else{
            strMsg = BCLStringUtils.getString(R.string.um_user_verify_send_captcha_1) + " " + this.accountStr +" "+BCLStringUtils.getString(R.string.um_user_verify_send_captcha_2);	//验证码已发送到
        }

        mView.showTitle(strTitle, strMsg);
    }

    @Override
    public void getValicateCodeAfterGetImageCaptchaCode(UserDevice userDevice, String imageCaptchaId, String imageCaptchaCode, int pageId) {
        if(TextUtils.isEmpty(accountStr)){
            return;
        }
        this.userDevice = userDevice;
        if(mView == null){
            BCLLog.e("mView == null");
            return;
        }

        if(TextUtils.isEmpty(imageCaptchaId))
        {
            return;
        }

        if(TextUtils.isEmpty(imageCaptchaCode))
        {
            return;
        }

        mView.showRegisterDetail(false);
        // Any pending tick is removed before a new one is posted, so only one tick chain runs. Two
        // chains would each decrement the same counter, making the countdown run twice as fast.
        if(handler.hasMessages(UPDATE_VALIDATE_CODE))
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        // Maps pageId to the module number sent to the server: 1→3, 2→4, 3→5, 9→9, and any other
        // page keeps 3.
        int module = 3;
        if(pageId == 1)
        {
            module = 3;
        }
        else if(pageId == 2)
        {
            module = 4;
        }
        else if(pageId == 3)
        {
            module = 5;
        }
        else if(pageId == 9)
        {
            module = 9;
        }
        mView.showMyProgressDialog();
        if(CheckInput.checkPhoneNum(accountStr))
        {
            String countryCode = AreaUtil.getCountryCode(mContext);
            // The field itself is overwritten with the normalized phone number, so later calls and
            // the -17 message check see that form.
            accountStr = AppMacro.replaceVNPhone(countryCode, accountStr);
            String model = SystemUtil.getSystemModel();
            String language = AreaUtil.getDomainAbbreviation(mContext);
            int languageType = AppMacro.getLanguageType();
            int softType = AppMacro.getIdentifySoftType();
            String myPhoneUUID = SystemUtil.getIMEINormale(mContext);
            // The phone path sends country code, device model and device id together with the
            // captcha pair. The email path below sends no country code or model.
            TDDataSDK.getInstance().dealGetCaptcha(imageCaptchaId, imageCaptchaCode, accountStr, language, languageType, softType, module, countryCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, myPhoneUUID, model, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if(mView == null){
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    if(mView == null){
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    // Stops the countdown, refills the counter and shows the reacquire label with
                    // the flag false before the error toast.
                    getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));

                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        }
        else
        {
            TDDataSDK.getInstance().dealGetCaptchaByEmail(imageCaptchaId, imageCaptchaCode, accountStr, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if(mView == null){
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    if(mView == null){
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));

                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        }
    }

    @Override
    public void getValicateCode(UserDevice userDevice, int pageId) {
        int module = 3;
        BCLLog.i("【BCLI-UserModule】", "getValicateCode start params: userDevice=" + userDevice + ", type=" + pageId);
        if(TextUtils.isEmpty(accountStr))
        {
            BCLLog.i("【BCLI-UserModule】", "getValicateCode end accountStr is null");
            return;
        }
        this.userDevice = userDevice;
        if(mView == null){
            BCLLog.i("【BCLI-UserModule】", "getValicateCode end mView is null");
            BCLLog.e("mView == null");
            return;
        }
        mView.showRegisterDetail(false);
        if(handler.hasMessages(UPDATE_VALIDATE_CODE))
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        if(pageId == 1)
        {
            module = 3;
        }
        else if(pageId == 2)
        {
            module = 4;
        }
        else if(pageId == 3)
        {
            module = 5;
        }	//注销
        else if(pageId == 9)
        {
            module = 9;
        }
        mView.showMyProgressDialog();
        // Device model, read once and sent in both the phone and email requests.
        String strTmp = SystemUtil.getSystemModel();
        if(CheckInput.checkPhoneNum(accountStr))
        {
            String countryCode = AreaUtil.getCountryCode(mContext);
            accountStr = AppMacro.replaceVNPhone(countryCode, accountStr);
            BCLLog.i("【BCLI-UserModule】", "getValicateCode->getIdentifycodeByPhone start params:accountStr=" + accountStr + ",language=" + AreaUtil.getDomainAbbreviation(mContext)
                    + ",languageType=" + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType() + ",module=" + module + ",phoneLocationCode=" + countryCode);
            TDDataSDK.getInstance().getIdentifycodeByPhone(accountStr, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, countryCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), strTmp, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("【BCLI-UserModule】", "getValicateCode->getIdentifycodeByPhone onSuccess result:" + buf);
                    if(mView == null){
                        BCLLog.i("【BCLI-UserModule】", "getValicateCode->getIdentifycodeByPhone onSuccess mView is null");
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    BCLLog.i("【BCLI-UserModule】", "getValicateCode->getIdentifycodeByPhone onFailed result:" + error);
                    if(mView == null){
                        BCLLog.i("【BCLI-UserModule】", "getValicateCode->getIdentifycodeByPhone onFailed mView is null");
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));

                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        }
        else
        {
            BCLLog.i("【BCLI-UserModule】", "getValicateCode->getCloudSynIdentifycodeByEmail start params:accountStr=" + accountStr + ",,language=" + AreaUtil.getDomainAbbreviation(mContext)
                    + ",languageType=" + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType() + ",module=" + module);
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(accountStr, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), module, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), strTmp, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    BCLLog.i("【BCLI-UserModule】", "getValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:" + buf);
                    if(mView == null){
                        BCLLog.i("【BCLI-UserModule】", "getValicateCode->getCloudSynIdentifycodeByEmail onSuccess mView is null");
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    BCLLog.i("【BCLI-UserModule】", "getValicateCode->getCloudSynIdentifycodeByEmail onFailed result:" + error);
                    if(mView == null){
                        BCLLog.i("【BCLI-UserModule】", "getValicateCode->getCloudSynIdentifycodeByEmail onFailed mView is null");
                        BCLLog.e("mView == null");
                        return;
                    }
                    mView.hiddenProgressDialog();
                    if(!isViewAttach()){
                        return;
                    }
                    getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
            });
        }
        BCLLog.i("【BCLI-UserModule】", "getValicateCode end");
    }

    @Override
    public void getImageCaptchaCode(String account) {
        if(mContext == null)
        {
            BCLLog.e("mContext == null");
            return;
        }
        if(TextUtils.isEmpty(account)){
            account = LoginUtils.getUserAccount(mContext);
        }

        if(TextUtils.isEmpty(account))
        {
            BCLLog.e("userAccount == null");
            return;
        }
        TDDataSDK.getInstance().getImageCaptchaCode(account, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if(mView == null)
                {
                    BCLLog.e("mView == null");
                    return;
                }

                try {
                    if(!TextUtils.isEmpty(buf))
                    {
                        JSONObject jsonObject = new JSONObject(buf);
                        String content = jsonObject.optString("content");
                        if(!TextUtils.isEmpty(content))
                        {
                            jsonObject = new JSONObject(content);
                            String SId = jsonObject.optString("identifyCodeId");
                            String image = jsonObject.optString("base64Content");
                            String base64str = jsonObject.optString("identifyCode");

                            if(TextUtils.isEmpty(SId) || TextUtils.isEmpty(image))
                            {
                                mView.onGetImageQRCodeFail();
                            }
                            else
                            {
                                // The encrypted code is decrypted with AESUtil's identify-code key
                                // constant, passed as both of the method's last two arguments, and
                                // the plain result goes to the view with the id and image.
                                String result = AESUtil.decrypt(base64str, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(SId, image, result);
                            }
                        }
                        else
                        {
                            mView.onGetImageQRCodeFail();
                        }
                    }
                    else
                    {
                        mView.onGetImageQRCodeFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onGetImageQRCodeFail();
                }
            }

            @Override
            public void onFailed(int error) {
                if(mView == null)
                {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }

    /**
     * Handles a code-request reply. ret 0 with a content object shows the code entry and stores
     * the new code id. Any non-zero ret shows a mapped toast, stops the countdown and refills the
     * counter. For example, ret -20 shows the send-limit toast, cancels the pending tick, resets
     * the counter and shows the reacquire label with the flag false.
     */
    private void analysisValicate(String buf){
        BCLLog.i("【BCLI-UserModule】", "analysisValicate start params: buf=" + buf);
        if(TextUtils.isEmpty(buf)){
            BCLLog.i("【BCLI-UserModule】", "analysisValicate end buf is null");
            BCLLog.e("buf == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            int ret = jsonObject.optInt("ret", -1);
            if(ret == 0){
                JSONObject data = jsonObject.optJSONObject("content");
                // ret 0 without content is treated as a failure, but the button is reset to the
                // get-code label instead of the reacquire label.
                if(null == data){
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                    getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code));
                    BCLLog.i("【BCLI-UserModule】", "analysisValicate end data is null ");
                    return;
                }

                mView.showRegisterDetail(true);
				/*保存SDK返回的验证码标识，校验验证码时带上*/
                valicateCodeId = data.optString("SIdentidyCode");
            }else if(ret == -20){
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max));
            }else if(ret == -17){
                // -17 picks the phone or email wording from the format of accountStr.
                if(CheckInput.checkPhoneNum(accountStr)){
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                }else{
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                }
            }else if(ret == -37){
                String error = jsonObject.optString("content");

                if(TextUtils.isEmpty(error)){
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                }else{
                    mView.showToast(error);
                }
            }else if(ret == -43){
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_10min));
            }else if(ret == -42){
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit));
            }else if(ret == -41){
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_day_limit_control));
            }else if(ret == -44){
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_minute));
            }else if(ret == -45){
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_hour));
            }else if(ret == -46){
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_day));
            }else if(ret == -59){
                mView.showToast(BCLStringUtils.getString(R.string.um_login_error_not_support_gj_sms));
            }else if(ret == -81){
                mView.showToast(BCLStringUtils.getString(R.string.um_operations_more_try_again_later));
            }else if(ret == -139){
                mView.showToast(BCLStringUtils.getString(R.string.um_receive_sms_error));
            }else{
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            }
            // Shared cleanup for every error code. -21 has no toast of its own above, so it shows
            // the generic wrong-code toast and then the input-error state instead of the reacquire
            // label.
            if(ret != 0){
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                if(ret == -21){
                    mView.showIdentifyCodeInputError();
                }else{
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                }
                BCLLog.i("【BCLI-UserModule】", "analysisValicate end ");
                return;
            }

        } catch (JSONException e) {
            BCLLog.i("【BCLI-UserModule】", "analysisValicate exception:" + e.getMessage());
            e.printStackTrace();
            // A malformed reply also stops the countdown through getIdentifyCodeFailed.
            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
        }
        BCLLog.i("【BCLI-UserModule】", "analysisValicate end");
    }

    /**
     * Only cancels the pending tick. The counter keeps its value, so callers that want a fresh
     * countdown also reset getValicateCodeTime, as getIdentifyCodeFailed does.
     */
    private void closeTimer(){
        if(handler != null)
            handler.removeMessages(UPDATE_VALIDATE_CODE);
    }

    private void getIdentifyCodeFailed(String text){
        closeTimer();
        getValicateCodeTime = GET_SMSCODE_TIME;
        if(mView != null)
            mView.updateValicateCode(text, false);
    }

    /**
     * Removes a device record after a type-2 code check passes. It needs the stored user's strId,
     * the userDevice chosen for the code request and this device's id, and returns without a
     * dialog if any is missing. ret 0 shows success and asks for a list refresh, ret RET_NO_AUTH
     * asks the view to log out, and any other ret only hides the dialog.
     */
    private void deleteUserDeviceWithUUID(){
        BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID start");
        if(mView == null || mContext == null){
            BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID end mView||mContext is null");
            return;
        }
        final User user = LoginUtils.getUserInfo(mContext);
        final String myPhoneUUID = SystemUtil.getIMEINormale(mContext);
        if(user == null || TextUtils.isEmpty(user.getStrId()) || userDevice == null || TextUtils.isEmpty(myPhoneUUID)){
            BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID end user||getStrId||myPhoneUUID is null");
            return;
        }

        mView.showMyProgressDialog();
        BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID start params:strId=" + userDevice.getStrId()
                + ",userId=" + user.getStrId() + ",myPhoneUUID=" + myPhoneUUID);
        // userDevice.getStrId names the record to remove, while myPhoneUUID identifies the phone
        // making the request.
        model.deleteUserDeviceWithUUID(userDevice.getStrId(), user.getStrId(), myPhoneUUID, new NetCallback<JSONObject>() {
            @Override
            public void onSuccessed(JSONObject result) {
                BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed result:" + result);
                if(mView == null){
                    BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed mView is null");
                    return;
                }
                if(mContext == null){
                    BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed mContext is null");
                    return;
                }
                mView.hiddenProgressDialog();
                if(result == null){
                    BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onSuccessed jsonObject is null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_user_cancel_login_auth_failure));
                }else{
                    int ret = result.optInt("ret");
                    if(ret == 0){
                        mView.showToast(BCLStringUtils.getString(R.string.um_user_cancel_login_auth_suc));
                        mView.refreshUserDeviceList(NEED_REFRESH);
                    }else if(ret == RET_NO_AUTH){
                        mView.showToast(BCLStringUtils.getString(R.string.um_user_need_to_logout));
                        mView.refreshUserDeviceList(LOGOUT_TO_MAINE);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onFailed result:" + errorMsg);
                if(mView == null){
                    BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID->deleteUserDeviceWithUUID onFailed mView is null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(errorMsg);
            }
        });
        BCLLog.i("【BCLI-UserModule】", "deleteUserDeviceWithUUID end");
    }

    @Override
    public void onDetach()
    {
        if(mView != null)
        {
            mView = null;
        }

        if(mContext != null){
            mContext = null;
        }
        if(handler != null)
        {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        closeTimer();

        if(model != null){
            model = null;
        }
    }

    @Override
    public boolean isViewAttach()
    {
        return mView != null;
    }

    /**
     * Unregisters the account in up to three steps. When isInitAli is true it calls the SDK
     * unregister first, then the DNK unregister, and finally the P2P server request. When
     * isInitAli is false, it goes straight to the DNK and P2P steps. A false SDK result stops the
     * flow unless AppUtils.isSupportRemoveAliOpera allows continuing.
     */
    private void unRegisterUser(String userName, String identifyCode)
    {
        BCLLog.i("【BCLI-UserModule】", "unRegisterUser start params: userName=" + userName + ", identifyCode=" + identifyCode);
        if(mContext == null)
        {
            BCLLog.i("【BCLI-UserModule】", "unRegisterUser end mContext is null");
            BCLLog.e("mContext==NULL");
            return;
        }
        if(mView == null)
        {
            BCLLog.i("【BCLI-UserModule】", "unRegisterUser end mView is null");
            BCLLog.e("mView==NULL");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        // Rewrites the shared static AppMacro.WEB_SERVICE_URL before anything else. With a real
        // domain it becomes NETWORK_PROTOCOL, then the domain, then NETWORK_PROTOCOL_PORT;
        // otherwise it is WEB_SERVICE_URL_P2P. unRegisterP2PUser builds its endpoint from this
        // value, so this step must come first.
        if(areaConfig != null && areaConfig.getRealDomain() != null) {
            AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + areaConfig.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
        } else {
            AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
        }
        mView.showMyProgressDialog();

        if(!TDEasySDK.getInstance().isInitAli()){
            BCLLog.i("【BCLI-UserModule】", "unRegisterUser end supportALi=false");

            unRegisterP2PAndDNKUser(userName, identifyCode);
            return;
        }

        BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister start");
        TDDataSDK.getInstance().unregister(new TDDataSDKLisenter.UnRegisterAliUserListener() {
            @Override
            public void onSuccess(boolean success) {
                BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onSuccess result:" + success);
                if(mView == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onSuccess mView is null");
                    return;
                }

                if(mContext == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onSuccess mContext is null");
                    mView.hiddenProgressDialog();
                    return;
                }

                // A null model means onDetach has run, so the flow stops after hiding the dialog.
                if(model == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onSuccess model is null");
                    mView.hiddenProgressDialog();
                    return;
                }

                if(!success && !AppUtils.isSupportRemoveAliOpera(mContext)){
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                }else{
                    unRegisterP2PAndDNKUser(userName, identifyCode);
                }
            }

            @Override
            public void onFailed(int error) {
                BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onFailed result: " + error);
                if(mView == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onFailed mView is null");
                    return;
                }

                if(mContext == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onFailed mContext is null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
            }
        });
        BCLLog.i("【BCLI-UserModule】", "unRegisterUser end");
    }

    /**
     * The DNK result does not gate anything. Success, error and a missing provider all lead to
     * unRegisterP2PUser with the same arguments.
     */
    private void unRegisterP2PAndDNKUser(String userName, String identifyCode) {
        DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (null != dnkDeviceProvider) {
            dnkDeviceProvider.userUnRegisterUser(new DNKUnRegisterCallback() {
                @Override
                public void onSuccess() {
                    unRegisterP2PUser(userName, identifyCode);
                }

                @Override
                public void onError(String error) {
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->unregister onFailed result: " + error);
                    unRegisterP2PUser(userName, identifyCode);
                }
            });
        } else {
            unRegisterP2PUser(userName, identifyCode);
        }
    }

    /**
     * Sends the server unregister request with the entered code, the stored code id and
     * userDevice. ret 0 logs the user out through UserManager, and either logout outcome continues
     * to unRegisterAndLogout. Other ret values hide the dialog and show a mapped toast, with
     * unknown codes getting the generic unregister-failed text.
     */
    private void unRegisterP2PUser(String userName, String identifyCode){
        BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser start params: userName=" + userName + ", identifyCode=" + identifyCode);
        if(mContext == null)
        {
            BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser end mContext is null");
            BCLLog.e("mContext==NULL");
            return;
        }
        if(mView == null)
        {
            BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser end mView is null");
            BCLLog.e("mView==NULL");
            return;
        }
        String countryCode = AreaUtil.getCountryCode(mContext);
        // The user id is read before any request and carried through the callbacks to
        // unRegisterAndLogout for the push message.
        final String userId = LoginUtils.getUserId(mContext);

        if(model == null){
            BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser end model is null");
            mView.hiddenProgressDialog();
            return;
        }
        // Built from the URL set in unRegisterUser, so it follows the current area's domain.
        String uri = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/register/unRegisterTDUser";
        BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser->unRegisterUser start params:userName=" + userName + ",valicateCodeId=" + valicateCodeId
                + ",userDevice=" + userDevice + ",phoneLocationCode=" + countryCode + ",uri=" + uri);
        model.unRegisterUser(uri, userName, valicateCodeId, identifyCode, userDevice, countryCode, new NetCallback<JSONObject>() {
            @Override
            public void onSuccessed(JSONObject result) {
                BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser->unRegisterUser onSuccessed result:" + result);
                if(mView == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser->unRegisterUser onSuccessed mView is null");
                    return;
                }

                if(result == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser->unRegisterUser onSuccessed jsonObject is null");
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                    return;
                }

                int ret = result.optInt("ret");
                if(ret == 0){
                    // The stored user is captured before logout so unRegisterAndLogout can remove
                    // its saved account entry and clear its fields.
                    final User user = LoginUtils.getUserInfo(mContext);
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->logOutUser start params:deviceUUID=" + SystemUtil.getIMEINormale(mContext)
                            + ",userId=" + LoginUtils.getUserId(mContext));
                    UserManager.getInstance().logOutUser(SystemUtil.getIMEINormale(mContext), LoginUtils.getUserId(mContext), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            BCLLog.i("【BCLI-UserModule】", "unRegisterUser->logOutUser onLogoutSuccess");
                            unRegisterAndLogout(user, userId);
                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String errorMsg) {
                            BCLLog.i("【BCLI-UserModule】", "unRegisterUser->logOutUser onLogoutFailed result:var1=" + errorCode + ",var2=" + errorMsg);
                            unRegisterAndLogout(user, userId);
                        }
                    });

                }else if(ret == -21){
                    mView.hiddenProgressDialog();
                    if(mContext != null)
                        mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                }else if(ret == -7){
                    mView.hiddenProgressDialog();
                    if(mContext != null)
                        mView.showToast(BCLStringUtils.getString(R.string.um_param_error));	//参数错误
                }else if(ret == -10){
                    mView.hiddenProgressDialog();
                    if(mContext != null)
                        mView.showToast(BCLStringUtils.getString(R.string.um_bind_info_not_clear));	//有设备绑定情况下此用户不能注销
                }else if(ret == -11){
                    mView.hiddenProgressDialog();
                    if(mContext != null)
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));	//用户不存在
                }else{
                    mView.hiddenProgressDialog();
                    if(mContext != null)
                        mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
                }
            }

            @Override
            public void onFailed(String result) {
                BCLLog.i("【BCLI-UserModule】", "unRegisterUser->logOutUser onFailed result:" + result);
                if(mView == null){
                    BCLLog.i("【BCLI-UserModule】", "unRegisterUser->logOutUser onFailed mView is null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_unregister_failed));
            }
        });
        BCLLog.i("【BCLI-UserModule】", "unRegisterP2PUser end");
    }

    /**
     * Final local cleanup after unregistering. It clears the verify time, removes the saved
     * account, blanks the user's identity and credential fields, saves it, notifies listeners
     * through a broadcast and EventBus, sends the push message and opens the logout-success view.
     */
    private void unRegisterAndLogout(final User user, final String userId){
        if(mView == null || mContext == null){
            BCLLog.i("【BCLI-UserModule】", "unRegisterUser->logOutUser onLogoutSuccess mView || mContext is null");
            return;
        }
        mView.hiddenProgressDialog();
        /**
         * 清除登录标记
         */
        if(user != null){
            LoginUtils.cleanVerifyTime(user.getStrId());
            // Must run before the phone and email fields are blanked, because removeLoginAccount
            // reads them to find the saved entry.
            removeLoginAccount(user);
            user.setPassword("");
            user.setUserName("");
            user.setPhoneNum("");
            user.setCountryCode("");
            user.setEmail("");
            user.setTuyaKey("");
            user.setTuyaPwd("");
            user.setLogout(true);
            user.setTDLogin(false);
        }

        P2pBindAliProvider p2pBindAliServiceProvider = (P2pBindAliProvider) ARouter.getInstance()
                .build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
        if (p2pBindAliServiceProvider != null) {
            p2pBindAliServiceProvider.clearBindAndFailDevices();
        }
        LoginUtils.saveUserInfo(mContext, user);

        // Broadcast with isFrom set to logout, for receivers of the device-change action; the
        // EventBus LogOutMessage below reaches subscribers inside the app.
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "logout");
        mContext.sendBroadcast(intent);
        EventBus.getDefault().post(new LogOutMessage());
        sendUnRegisterUserMessage(userId);
        mView.gotoLogoutSuccessView();
    }

    /**
     * Chooses which saved account entry to delete. An empty phone number means the email is
     * removed as type EMAIL; otherwise the phone number is removed as type PHONE. The entry is
     * looked up under the current domain abbreviation.
     */
    private void removeLoginAccount(User user) {
        if (user == null){
            BCLLog.e("removeLoginAccount:userInfo == null");
            return;
        }
        String account;
        String accountType;
        String phoneNum = user.getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            accountType = "EMAIL";
            account = user.getEmail();
        }else {
            accountType = "PHONE";
            account = phoneNum;
        }
        com.brirevio.login.util.LoginUtils.removeAccount(AreaUtil.getDomainAbbreviation(mContext),
                accountType, account);
    }


    /**
     * Despite the parameter name, callers pass the user id. It builds a fastjson payload holding
     * this device's id and that user id and sends it through sendJPushMessage to a list holding
     * just that id, with protocol optionProtocol, command 10002 and type 2. An empty id sends
     * nothing, and results are only logged.
     */
    public void sendUnRegisterUserMessage(String userName){
        BCLLog.i("【BCLI-UserModule】", "sendUnRegisterUserMessage start params: userId=" + userName);
        if(TextUtils.isEmpty(userName)){
            BCLLog.e("sendUnRegisterUserMessage end TextUtils.isEmpty(userId)");
            return;
        }
        List<String> userIds = new ArrayList<String>();
        userIds.add(userName);

        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("phoneId", SystemUtil.getIMEINormale(mContext));
        json.put("userId", userName);

        BCLLog.i("【BCLI-UserModule】", "sendUnRegisterUserMessage->sendJPushMessage start params: userIds=" + GsonUtils.toJson(userIds)
                + ",softType=" + AppMacro.getIdentifySoftType() + ",protocol=optionProtocol,cmd=10002"
                + ",description=,content=" + json.toJSONString() + ",type=2");

        TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10002, "",
                json.toJSONString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        BCLLog.i("【BCLI-UserModule】", "sendUnRegisterUserMessage->sendJPushMessage onSuccess result:" + buf);
                    }

                    @Override
                    public void onFailed(int error) {
                        BCLLog.i("【BCLI-UserModule】", "sendUnRegisterUserMessage->sendJPushMessage onFailed result:" + error);
                    }
                });
        BCLLog.i("【BCLI-UserModule】", "sendUnRegisterUserMessage end ");
    }
}
