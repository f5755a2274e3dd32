/*
 * Drives a registration and password-reset screen: it checks phone or email input, requests SMS or
 * email verification codes (optionally after an image captcha), checks the entered code, and then
 * registers an account or resets its password through TDDataSDK. It can also log the user in
 * automatically by chaining a TD login and a DNK login. Each SDK call answers through a listener
 * that first checks isViewAttach, then parses a JSON reply whose integer "ret" field picks a toast
 * or a navigation call on the view. A handler-driven countdown, started when a code is requested
 * and stopped by closeTimer on failure, updates the resend button once a second. State shared
 * across calls includes the code id saved by analysisValicate and required by onClickRegister, the
 * agreement and text flags that decide the register button's state, and the username, password and
 * device saved by loginALIAndTD for the login parsers.
 */
package com.brirevio.register.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.bean.MigrateUser;
import com.mobile.basesdk.bean.TDCountry;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKLoginCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKRegisterCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ErrorCode;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.UserLoginTypeEnum;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.register.contract.UMUserRegisterContract;
import com.brirevio.register.model.UMUserRegisterModel;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the contract's presenter; the view is held only until onDetach, and every view-facing
 * callback below tests for that before touching it.
 */
public class UMUserRegisterPresenter implements UMUserRegisterContract.Presenter {

    private static final String TAG_UM = "\u3010BCLI-UserModule\u3011";
    private Context mContext;
    /**
     * The only message id the countdown handler reacts to; removeMessages calls use it to cancel a
     * running countdown.
     */
    private static final int UPDATE_VALIDATE_CODE = 0;
    /**
     * valicateCodeId is written only by analysisValicate on a successful code request and read by
     * onClickRegister. username and password are written only by loginALIAndTD and read later by
     * the login parsers, the -14 logout path and uploadActionLog.
     */
    private String username, password, valicateCodeId;
    private UserDevice userDevice;
    /**
     * agreementSelect is the combined consent flag and textIsNotNull says whether all four inputs
     * are filled; the register button is lit only when both are true, and the three methods that
     * change either flag keep the button in step.
     */
    private boolean agreementSelect = true, isAgreeSelect = true, isPrivacySelect = true,textIsNotNull = false;
    /**
     * Seconds left on the resend countdown; the constructor overwrites the initial 60 with the
     * configured SMS code time.
     */
    private int getValicateCodeTime = 60;
    /**
     * Value the countdown is reset to after it expires or a request fails, so the next countdown
     * starts from the full configured time.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();
    private UMUserRegisterContract.Model model;
    private UMUserRegisterContract.View mView;
    /**
     * 验证码更新Handler
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i(TAG_UM,"handleMessage start params: msg.what=" + msg.what);
            // Each message lowers the counter by one and shows "Ns label" on the resend button,
            // then posts itself again one second later. When the counter reaches 0 the reacquire
            // text is shown instead and no next message is posted. For example, with a configured
            // time of 60 the first message shows "59s …" and the sixtieth shows the reacquire
            // text.
            if(msg.what == UPDATE_VALIDATE_CODE) {
                boolean enable = true;
                getValicateCodeTime --;
                String text;
                // A counter of 0 means this tick ends the countdown, so the button text switches
                // to the reacquire string and enable becomes false.
                if(getValicateCodeTime != 0) {
                    text = BCLStringUtils.format("%ds %s", getValicateCodeTime, BCLStringUtils.getString(R.string.um_register_get_validate_code));
                } else {
                    text = BCLStringUtils.getString(R.string.um_reacquire);
                    enable = false;
                }

                // An empty resource string ends handling before the next tick is posted, so the
                // countdown stops where it is.
                if (TextUtils.isEmpty(text)) {
                    BCLLog.e("TextUtils.isEmpty(text)");
                    return false;
                }

                if(mView!=null) {
                    mView.updateValicateCode(text, enable);
                }
                // Resetting here rather than at the start of a request means the next request
                // counts down from the full time again.
                if(getValicateCodeTime==0){
                    getValicateCodeTime=GET_SMSCODE_TIME;
                }else{
                    handler.sendEmptyMessageDelayed(UPDATE_VALIDATE_CODE, 1000);
                }
            }
            BCLLog.i(TAG_UM,"handleMessage end params: msg.what=" + msg.what);
            return false;
        }
    });

    /**
     * Creates its own model and starts the countdown counter at the configured SMS code time;
     * context and view are kept until onDetach.
     */
    public UMUserRegisterPresenter(Context context,UMUserRegisterContract.View view){
        mContext = context;
        mView = view;
        model = new UMUserRegisterModel();
        getValicateCodeTime = AppConfigUtil.getInstance().getSmsCodeTime();
    }

    /**
     * Decides phone or email by registerType through AppMacro.isCheckPhoneType, then validates the
     * input with the matching CheckInput rule. On failure it shows the error on the phone field
     * and returns false; callers stop there.
     */
    public boolean checkPhoneNumOrEmail(String phoneNumRegiste, int registerType){
        if(AppMacro.isCheckPhoneType(mContext, registerType)){
            if (!CheckInput.checkPhoneNum(phoneNumRegiste)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_error_phone_error));
                return false;
            }
        }else{
            if (!CheckInput.isEmail(phoneNumRegiste)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_email_error));
                return false;
            }
        }
        return true;
    }

    @Override
    public void selectAgremenet() {
        if(mView==null){
            return;
        }
        // Toggles the single agreement flag. Unticking always greys the register button; ticking
        // lights it only if textIsNotNull says all inputs are filled.
        if(agreementSelect){
            mView.updateArguementImg(false);
            mView.updateRegisterColor(false);
            agreementSelect = false;
        }else{
            mView.updateArguementImg(true);
            agreementSelect = true;
            if(textIsNotNull) {
                mView.updateRegisterColor(true);
            }
        }
    }

    /**
     * Variant for separate agreement and privacy boxes: the combined flag is true only when both
     * are ticked, and the button colour follows the same rule as the single-box toggle.
     */
    @Override
    public void selectAgremenet(boolean isAgreeSelect, boolean isPrivacySelect) {
        if(mView==null){
            BCLLog.e("mView == null");
            return;
        }
        this.isAgreeSelect = isAgreeSelect;
        this.isPrivacySelect = isPrivacySelect;
        mView.updateAgreeColor(isAgreeSelect);
        mView.updatePrivacyColor(isPrivacySelect);
        // Both boxes must be ticked; for example, agree ticked but privacy unticked sets
        // agreementSelect false and greys the button.
        if(isAgreeSelect&&isPrivacySelect){
            agreementSelect = true;
            if(textIsNotNull) {
                mView.updateRegisterColor(true);
            }
        }else{
            mView.updateRegisterColor(false);
            agreementSelect = false;
        }

    }

    @Override
    public void textIsNotNull(String phoneNum, String password, String defineCode, String countryCode) {
        // Any empty field among phone or email, password, code and country code disables the
        // button and clears textIsNotNull. When all four are filled, the button is lit only if the
        // agreement is also accepted.
        if(TextUtils.isEmpty(phoneNum)||TextUtils.isEmpty(password)||TextUtils.isEmpty(defineCode)||TextUtils.isEmpty(countryCode)){
            mView.updateRegisterColor(false);
            textIsNotNull = false;
        }else{
            if(agreementSelect){
                mView.updateRegisterColor(true);
            }else{
                mView.updateRegisterColor(false);
            }
            textIsNotNull = true;
        }
    }

    /**
     * Requests a verification code after an image captcha has been answered, using the captcha id
     * and the user's answer together with the account.
     */
    @Override
    public void onClickGetValicateCodeAfterGetImageCaptchaCode( String identifyCodeId,
                                                                String verificationCode,
                                                                int selectType,
                                                                String countryCode,
                                                                int registerType,
                                                                String phoneNumRegiste) {
        // Both the captcha id and the typed answer are required; without either the method returns
        // without any feedback.
        if(TextUtils.isEmpty(identifyCodeId)){
            return;
        }

        if(TextUtils.isEmpty(verificationCode)){
            return;
        }
        mView.showRegisterDetail(false);
        // Removing pending ticks before sending a fresh one prevents two countdowns from running
        // at once and decrementing the counter twice per second.
        handler.removeMessages(UPDATE_VALIDATE_CODE);
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, registerType);
        if(isPhoneType) {
            int codeType;
            // Phone codes map selectType 0 to 0 and 1 to 1; any other value sends -1.
            if(selectType==0) {
                codeType = 0;
            } else if(selectType==1) {
                codeType = 1;
            } else {
                codeType = -1;
            }

            // The phone number is passed through replaceVNPhone with the country code, while the
            // raw number is also sent as a separate argument.
            String phone = AppMacro.replaceVNPhone(countryCode, phoneNumRegiste);
            String systemModel = SystemUtil.getSystemModel();
            TDDataSDK.getInstance().dealGetCaptcha(identifyCodeId, verificationCode, phone,
                    AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(),
                    AppMacro.getIdentifySoftType(), codeType, phoneNumRegiste,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext),
                    systemModel, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            // The reply can arrive after onDetach; the view check stops
                            // analysisValicate from touching a released view.
                            if(!isViewAttach()){
                                return;
                            }
                            analysisValicate(buf, isPhoneType);
                        }

                        @Override
                        public void onFailed(int error) {
                            if(!isViewAttach()){
                                return;
                            }
                            // On transport failure the countdown is stopped and reset, the button
                            // shows the reacquire text disabled, and a generic error toast
                            // appears.
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }else {
            // Email codes use a shifted mapping: selectType 0 sends 1, 1 sends 2 and any other
            // value sends -1, unlike the phone mapping above.
            int codeType;
            if (selectType == 0) {
                codeType = 1;
            } else if (selectType == 1) {
                codeType = 2;
            } else {
                codeType = -1;
            }
            TDDataSDK.getInstance().dealGetCaptchaByEmail( identifyCodeId, verificationCode, countryCode,
                    AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(),
                    AppMacro.getIdentifySoftType(), codeType,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext),
                    new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            if (!isViewAttach()) {
                                return;
                            }
                            analysisValicate(buf, isPhoneType);
                        }

                        @Override
                        public void onFailed(int error) {
                            if (!isViewAttach()) {
                                return;
                            }
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));

                        }
                    });
        }
    }

    /**
     * Requests a code without a captcha. The input is validated first, the countdown is started
     * before the request is sent, and the reply is handled by the same analysisValicate and
     * failure paths as the captcha variant.
     */
    @Override
    public void onClickGetValicateCode(int from, String phoneNumRegiste, int registerType, String countryCode) {
        BCLLog.i(TAG_UM,"onClickGetValicateCode start params: from=" + from +  ", phoneNum=" + phoneNumRegiste +
                ", registerType=" + registerType + ", countryCode=" + countryCode);
        // Invalid input returns before the countdown starts, so the resend button is left
        // unchanged.
        if(!checkPhoneNumOrEmail(phoneNumRegiste,registerType)){
            BCLLog.i(TAG_UM,"onClickGetValicateCode end !checkPhoneNumOrEmail");
            return;
        }

        mView.showRegisterDetail(false);
        // Restart the countdown from whatever the counter holds; after a completed or failed run
        // that is the full configured time.
        handler.removeMessages(UPDATE_VALIDATE_CODE);
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);

        boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, registerType);
        int codeType;
        String systemModel = SystemUtil.getSystemModel();

        // Same codeType mapping as the captcha variant: phone uses from 0→0 and 1→1, email uses
        // from 0→1 and 1→2, and others give -1.
        if(isPhoneType){
            if(from==0){
            codeType = 0;
        }else if(from==1){
            codeType = 1;
        }else{
            codeType = -1;
        }

            String phone = AppMacro.replaceVNPhone(countryCode, phoneNumRegiste);
            BCLLog.i(TAG_UM,"onClickGetValicateCode->getIdentifycodeByPhone start params: phoneNum=" + phone +
                    ", language=" + AreaUtil.getDomainAbbreviation(mContext) +
                    ", languageType=" + AppMacro.getLanguageType() +
                    ", softType=" + AppMacro.getIdentifySoftType() +
                    ", moduleType=" + codeType +
                    ", phoneLocationCode=" + countryCode);
            TDDataSDK.getInstance().getIdentifycodeByPhone(phone, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), codeType,
                    countryCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext),
                    systemModel, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG_UM,"onClickGetValicateCode->getIdentifycodeByPhone onSuccess result:" + buf);
                            if(!isViewAttach()){
                                return;
                            }

                            analysisValicate(buf, isPhoneType);
                        }

                        @Override
                        public void onFailed(int error) {
                            BCLLog.i(TAG_UM,"onClickGetValicateCode->getIdentifycodeByPhone onFailed result:" + error);
                            if(!isViewAttach()){
                                return;
                            }
                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));

                        }
                    });
        }else{
            // Email codes for "from" 0 and 1 become 1 and 2 respectively.
            if(from==0){
                codeType = 1;
            }else if(from==1){
                codeType = 2;
            }else{
                codeType = -1;
            }

            BCLLog.i(TAG_UM,"onClickGetValicateCode->getCloudSynIdentifycodeByEmail start params: params: email=" + phoneNumRegiste +
                    ", language=" + AreaUtil.getDomainAbbreviation(mContext) +
                    ", languageType=" + AppMacro.getLanguageType() +
                    ", softType=" + AppMacro.getIdentifySoftType() +
                    ", moduleType=" + codeType);
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(phoneNumRegiste, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), codeType,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext),
                    systemModel, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG_UM,"onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:" + buf);
                            if(!isViewAttach()){
                                BCLLog.i(TAG_UM,"onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess mView is null");
                                return;
                            }

                            analysisValicate(buf, isPhoneType);
                        }

                        @Override
                        public void onFailed(int error) {
                            BCLLog.i(TAG_UM,"onClickGetValicateCode->getCloudSynIdentifycodeByEmail onFailed mView is null");
                            if(!isViewAttach()){
                                return;
                            }

                            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));

                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }
        BCLLog.i(TAG_UM,"onClickGetValicateCode end");
    }

    /**
     * 获取验证码
     * @param userAccount 用户账号
     */
    @Override
    public void getImageCaptchaCode(String userAccount){
        if(mContext == null){
            BCLLog.e("mContext == null");
            return;
        }

        // An empty account falls back to the stored login account; if that is also empty, no
        // captcha request is made.
        if(TextUtils.isEmpty(userAccount)){
            userAccount = LoginUtils.getUserAccount(mContext);
        }

        if(TextUtils.isEmpty(userAccount)){
            BCLLog.e("userAccount == null");
            return;
        }

        // The reply nests a JSON string under "content"; the inner object gives the captcha id,
        // the base64 image and an AES-encrypted code text.
        TDDataSDK.getInstance().getImageCaptchaCode( userAccount, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    JSONObject jsonObject;
                    if(!TextUtils.isEmpty(buf)) {
                        jsonObject = new JSONObject(buf);
                        // Every missing layer (empty reply, empty content, missing id or image)
                        // ends in onGetImageQRCodeFail, so the view always gets exactly one
                        // success or failure call.
                        String content = jsonObject.optString("content");
                        if(!TextUtils.isEmpty(content)){
                            JSONObject jsonObject1 = new JSONObject(content);
                            String mIdentifyCodeId = jsonObject1.optString("identifyCodeId");
                            String mImageUrl = jsonObject1.optString("base64Content");
                            String mCaptchaCode = jsonObject1.optString("identifyCode");
                            if(!TextUtils.isEmpty(mIdentifyCodeId) && !TextUtils.isEmpty(mImageUrl)){
                                // The code text is decrypted with the same constant used as both
                                // key and IV argument before being handed to the view with the id
                                // and image.
                                String mText = AESUtil.decrypt(mCaptchaCode,AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(mIdentifyCodeId, mImageUrl, mText);
                            }else{
                                mView.onGetImageQRCodeFail();
                            }
                        }else{
                            mView.onGetImageQRCodeFail();
                        }

                    }else{
                        mView.onGetImageQRCodeFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onGetImageQRCodeFail();
                }
            }

            @Override
            public void onFailed(int error) {
                if(mView == null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }
    /**
     * Combined agreement flag, as kept by selectAgremenet, textIsNotNull and setTitle.
     */
    @Override
    public boolean getAgreementSelect(){
        return agreementSelect;
    }
    /**
     * Parses the code-request reply. ret 0 with a "content" object records the code id and hides
     * the captcha dialog. Any other ret shows the message chosen for that code, stops the
     * countdown and resets the button.
     */
    private void analysisValicate(String buf, boolean isPhoneType){
        BCLLog.i(TAG_UM,"analysisValicate start params: buf=" + buf +  ", isPhoneType=" + isPhoneType);

        // An empty reply is only logged; the countdown keeps running because nothing here stops
        // it.
        if(TextUtils.isEmpty(buf)){
            BCLLog.i(TAG_UM,"analysisValicate end buf is empty");
            BCLLog.e("buf == null");
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(buf);
            int mRet = jsonObject.optInt("ret", -1);
            BCLLog.i(TAG_UM,"analysisValicate ret=" + mRet);
            // "ret" defaults to -1 when absent, so a reply without it is handled as an unlisted
            // error.
            if(mRet == 0){
                JSONObject dataObject = jsonObject.optJSONObject("content");
                if(dataObject == null){
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                    getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code));
                    BCLLog.i(TAG_UM,"analysisValicate end data is null");
                    return;
                }
                mView.hideCapchaAlertView();
                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_have_send));
                // This id is what onClickRegister later checks and sends with the typed code;
                // until a request succeeds it stays null and registration is refused.
                valicateCodeId = dataObject.optString("SIdentidyCode");

            }else{
                // Each listed ret value selects its own toast; -17 chooses the phone or email
                // wording by isPhoneType, and -37 shows the server's "content" text when present.
                if(mRet == -20){
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max));
                }else if (mRet==-17){
                    if(isPhoneType){
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                    }else{
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                    }
                }else if(mRet == -11) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                }else if(mRet == -37) {
                    String content = jsonObject.optString("content");
                    if(TextUtils.isEmpty(content)){
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    }else{
                        mView.showToast(content);
                    }
                }else if(mRet == -43) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_10min));
                }else if(mRet == -42) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit));
                }else if(mRet==-41){
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_day_limit_control));
                }else if(mRet==-44){
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_minute));
                }else if(mRet==-45){
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_hour));
                }else if(mRet==-46){
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_day));
                }else if(mRet==-59){
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_not_support_gj_sms));
                }else if(mRet==-81){
                    mView.showToast(BCLStringUtils.getString(R.string.um_operations_more_try_again_later));
                }else if(mRet==-139){
                    mView.showToast(BCLStringUtils.getString(R.string.um_receive_sms_error));
                }else {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
                // Every non-zero ret stops the countdown and refills the counter before the button
                // is updated.
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                // ret -21 asks the view to flag the captcha input; every other error shows the
                // reacquire text with enable false.
                if(mRet==-21){
                    mView.showIdentifyCodeInputError();
                }else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                }
                BCLLog.i(TAG_UM,"analysisValicate end ret=" + mRet);
            }
        } catch (JSONException e) {
            BCLLog.i(TAG_UM,"analysisValicate exception=" + e.getMessage());

            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            getIdentifyCodeFailed(BCLStringUtils.getString(R.string.um_reacquire));
        }
        BCLLog.i(TAG_UM,"analysisValicate end");

    }

    /**
     * 失败结果统一处理
     */
    private void getIdentifyCodeFailed(String text){
        // Shared failure tail: cancel pending ticks, refill the counter and show the given text on
        // the button with enable false. Safe to call after onDetach because closeTimer checks the
        // handler and the view is checked here.
        closeTimer();
        getValicateCodeTime = GET_SMSCODE_TIME;
        if(mView!=null) {
            mView.updateValicateCode(text, false);
        }
    }


    /**
     * Chooses the input layout by area: phone input in one area group, phone or email by type
     * where international phone is supported, and email otherwise.
     */
    @Override
    public void setTitle(int from, int type) {
        if(AreaUtil.isCN(mContext)){
            mView.initPhoneView();
        }else if(AreaUtil.isSupportGjPhone(mContext)){
            if(type ==1){
                mView.initGJPhoneView();
            }else{
                mView.initEmailView();
            }
        }else{
            mView.initEmailView();
        }
        // For from 0 all consent flags start cleared, so the user must tick the boxes before
        // registering.
        if(from == 0){
            agreementSelect = false;
            isAgreeSelect = false;
            isPrivacySelect = false;
        }
    }

    /**
     * Password checks run in this order: a mismatch is reported on the second field first; only
     * matching passwords are tested against the login password rule, which reports on the first
     * field.
     */
    private boolean checkInfo(String firstPassword,String secondPassword){
        if (!firstPassword.equals(secondPassword)) {
            mView.showSeconeMessage(BCLStringUtils.getString(R.string.um_set_password_no_equal));
            return false;
        }

        if(!CheckInput.checkPasswordForLogin(firstPassword)){
            mView.showFirstMessage(BCLStringUtils.getString(R.string.um_set_password_error));
            return false;
        }
        return true;
    }
    /**
     * Final step after the code is verified. from 0 registers the account and from 1 resets the
     * password; any other value only passes the password check and logs.
     */
    @Override
    public void onClickSure(String phoneNumRegiste, String valicateCodeId, int from, String firstPassword,
                            String secondPassword, int type, String countryCode) {
        BCLLog.i(TAG_UM,"onClickSure start params: account=" + phoneNumRegiste +
                ", valicateCodeId=" + valicateCodeId +
                ", from=" + from +
                ", selectType=" + type +
                ", countryCode=" + countryCode);

        // Both passwords must agree and meet the rule before any network call is made.
        if(!checkInfo(firstPassword,secondPassword)){
            BCLLog.i(TAG_UM,"onClickSure end checkInfo failed ");

            return;
        }

        // Registration needs the area config for its region code and domain; without it the method
        // returns without showing progress.
        if (from == 0) {
            BCLLog.i(TAG_UM,"onClickSure register start");
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if (areaConfig == null) {
                BCLLog.i(TAG_UM,"onClickSure end areaConfig is null");

                return;
            }

            boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, type);
            // Registration type is 0 for phone and 1 for email, decided by the same check used for
            // input validation.
            int codeType = isPhoneType ? 0 : 1;
            mView.showMyProgressDialog();

            BCLLog.printActionLog("[analysisRegisterData]----domain:" + AreaUtil.getDomain(mContext));
            BCLLog.i(TAG_UM,"onClickSure->userRegister start params: valicateCodeId=" + valicateCodeId +
                    ",registerType=" + codeType +
                    ",areaCode=" + areaConfig.getRealCode() +
                    ",domainAbbreviation=" + areaConfig.getDomainAbbreviation() +
                    ",phoneLocationCode=" + countryCode);
            // The valicateCodeId parameter here is the id the view received from
            // goToSetPassWordActivity, not the field of the same name.
            TDDataSDK.getInstance().userRegiste(valicateCodeId, firstPassword, codeType,
                    areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), countryCode, AppMacro.getIdentifySoftType(),
                    AppUtils.getAppVersionName(), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i(TAG_UM,"onClickSure->userRegister onSuccess");
                            if(!isViewAttach()){
                                BCLLog.i(TAG_UM,"onClickSure->userRegister onSuccess mView is null");
                                return;
                            }
                            mView.hiddenProgressDialog();

                            BCLLog.printActionLog("Retrieve password: onSuccess");
                            // The progress dialog is hidden before parsing, so each outcome in
                            // analysisRegisterData only needs to show its toast or navigate.
                            analysisRegisterData(buf, type);

                        }

                        @Override
                        public void onFailed(int error) {
                            BCLLog.i(TAG_UM,"onClickSure->userRegister failed result:" + error);
                            if(!isViewAttach()){
                                BCLLog.i(TAG_UM,"onClickSure->userRegister onSuccess mView is null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));

                            // Transport failures are also sent to the server action log, like the
                            // parse and ret failures in analysisRegisterData.
                            uploadActionLog();
                        }
                    });
            BCLLog.i(TAG_UM,"onClickSure register end");

        }else if(from == 1){
            // Password reset: on ret 0 the new credentials are stored locally, a change notice is
            // pushed to the account, and the view returns to login.
            BCLLog.i(TAG_UM,"onClickSure find pwd start");

            mView.showMyProgressDialog();
            BCLLog.i(TAG_UM,"onClickSure->findPassWord start");

            TDDataSDK.getInstance().findPassWord( valicateCodeId, firstPassword,
                    AppMacro.getIdentifySoftType(),AppUtils.getAppVersionName(), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.printActionLog("Retrieve password: onSuccess buf:" + buf);
                            BCLLog.i(TAG_UM,"onClickSure->findPassWord onSuccess result:" + buf);
                            if(!isViewAttach()){
                                return;
                            }
                            mView.hiddenProgressDialog();
                            // An empty reply counts as a failed reset.
                            if (TextUtils.isEmpty(buf)) {
                                BCLLog.e("buf == null");
                                BCLLog.i(TAG_UM,"onClickSure->findPassWord buf is null");
                                mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                                return;
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(buf);
                                int ret = jsonObject.optInt("ret", -1);
                                BCLLog.i("findPassWord:" + buf);
                                if(ret == 0){
                                    // Yields "" when content cannot be parsed, in which case
                                    // sendModifyPwdMessage skips the push.
                                    String userId = getUserIdByResult(jsonObject);
                                    User user = new User();
                                    // The account is stored as email or phone by its format, so
                                    // the saved User matches what the login screen will prefill.
                                    if(com.brirevio.login.util.LoginUtils.checkIsEmail(phoneNumRegiste)){
                                        user.setEmail(phoneNumRegiste);
                                    }else{
                                        user.setPhoneNum(phoneNumRegiste);
                                    }
                                    user.setPassword(firstPassword);
                                    user.setStrId(userId);
                                    // Push, account list and verify time are updated before
                                    // navigating, so the login screen sees the new password entry.
                                    sendModifyPwdMessage(user);

                                    addLoginAccount(user);
                                    LoginUtils.updateVerifyTime(userId);

                                    // Email accounts return to login without a country code; phone
                                    // accounts carry the country code the user chose.
                                    if(com.brirevio.login.util.LoginUtils.checkIsEmail(phoneNumRegiste)){
                                        mView.goToLoginActivity(phoneNumRegiste,"");
                                    }else{
                                        mView.goToLoginActivity(phoneNumRegiste,countryCode);
                                    }

                                }else{
                                    mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                                }
                            } catch (JSONException e) {
                                BCLLog.i(TAG_UM,"onClickSure->findPassWord onSuccess exception:" + e.getMessage());
                                mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                                e.printStackTrace();
                            }
                            BCLLog.i(TAG_UM,"onClickSure end");

                        }

                        @Override
                        public void onFailed(int error) {
                            BCLLog.i(TAG_UM,"onClickSure->findPassWord onFailed error:" + error);
                            BCLLog.printActionLog("Retrieve the password onFailed errorCode:" + error);
                            if(!isViewAttach()){
                                BCLLog.i(TAG_UM,"onClickSure->findPassWord onFailed mView is null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            mView.showToast(BCLStringUtils.getString(R.string.um_reset_password_failed));
                        }
                    });
            BCLLog.i(TAG_UM,"onClickSure find pwd end");

        }
        BCLLog.i(TAG_UM,"onClickSure end");
    }

    /**
     * 从请求结果中解析用户ID
     */
    private String getUserIdByResult(JSONObject resultObject){
        // Reads "content" as a JSON string and returns its "userId"; any failure, including
        // missing content, yields an empty string rather than an exception.
        String userId = "";
        try {
            String content = resultObject.optString("content");
            JSONObject jsonObjectitem = new JSONObject(content);
            userId = jsonObjectitem.optString("userId");
        } catch (Exception e) {
            BCLLog.e("findPassWord:getUserId:" + e.getMessage());
        }
        return userId;
    }

    /**
     * 修改密码成功,发送密码修改信息
     */
    private void sendModifyPwdMessage(User user){
        BCLLog.i(TAG_UM,"sendModifyPwdMessage start params: userStrId=" + user);

        // Without a user id there is no recipient, so nothing is sent.
        if (null == user || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.i(TAG_UM,"sendModifyPwdMessage end user||userStrId is null");
            return;
        }
        List<String> userLists = new ArrayList<>();
        userLists.add(user.getStrId());

        // The payload names the device id and the user id; it is sent to that single user id with
        // protocol "optionProtocol", command 10001 and type 2.
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("phoneId", SystemUtil.getIMEINormale(mContext));
        jsonObject.put("userId", user.getStrId());
        BCLLog.i(TAG_UM,"sendModifyPwdMessage->sendJPushMessage start params: userIds=" + GsonUtils.toJson(userLists) +
                ",softType=" + AppMacro.getIdentifySoftType() +
                ", protocol=optionProtocol" +
                ", cmd=10001" +
                ",description=" +
                ",content" + jsonObject.toJSONString() +
                ",type=2");

        // The result is only logged; a failed push does not affect the reset flow, which has
        // already succeeded.
        TDDataSDK.getInstance().sendJPushMessage(userLists, AppMacro.getIdentifySoftType(),
                "optionProtocol", 10001, "", jsonObject.toJSONString(), 2,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        BCLLog.i(TAG_UM,"sendModifyPwdMessage->sendJPushMessage onSuccess result:" + buf);
                    }

                    @Override
                    public void onFailed(int error) {
                        BCLLog.i(TAG_UM,"sendModifyPwdMessage->sendJPushMessage onFailed result:" + error);
                    }
                });
        BCLLog.i(TAG_UM,"sendModifyPwdMessage end");

    }

    /**
     * Builds a fresh device description and also stores it in the userDevice field, which the -14
     * logout path later passes to goToVertifyView.
     */
    private UserDevice getMineUserDevice(){
        userDevice = new UserDevice();

        String phoneUUId = SystemUtil.getIMEINormale(mContext);
        String phoneName = SystemUtil.getDeviceCaption();
        String model = SystemUtil.getSystemModel();
        String phoneSysVersion = SystemUtil.getSystemVersion();
        String phoneAppVersion = com.mobile.commonlibrary.common.utils.AppUtils.getVersionName(mContext);

        // Only non-empty values are set, so missing device data leaves the UserDevice defaults in
        // place.
        if(!TextUtils.isEmpty(phoneUUId)) {
            userDevice.setPhoneUUID(phoneUUId);
        }
        if(!TextUtils.isEmpty(phoneName)) {
            userDevice.setPhoneName(phoneName);
        }
        if(!TextUtils.isEmpty(model)) {
            userDevice.setPhoneModel(model);
        }
        if(!TextUtils.isEmpty(phoneSysVersion)) {
            userDevice.setPhoneSysVersion(phoneSysVersion);
        }
        if(!TextUtils.isEmpty(phoneAppVersion)) {
            userDevice.setPhoneAppVersion(phoneAppVersion);
        }
        return userDevice;
    }
    /**
     * Automatic login after registration or reset. It stores the credentials in fields, runs the
     * TD login, feeds its SId and decrypted secret into the DNK login, merges both results into
     * one JSON string, and parses that on the main thread in analysisLogin.
     */
    @Override
    public void loginALIAndTD(boolean togoBeforeStack, String userNameTemp, String passwordTemp, String countryCode){
        BCLLog.i(TAG_UM,"loginALIAndTD start params: isFromUnlockBridge=" + togoBeforeStack +  ", userName=" + userNameTemp + ", countryCode=" + countryCode);

        BCLLog.printActionLog("Quick registration-automatic logon");
        try {
            userNameTemp = URLEncoder.encode(userNameTemp, "utf-8");
            if(userNameTemp.contains("%40")){
                userNameTemp = userNameTemp.replace("%40","@");
            }
        } catch (UnsupportedEncodingException e) {
            BCLLog.i(TAG_UM,"loginALIAndTD end exception:" + e.getMessage());

            e.printStackTrace();
            BCLLog.e("URLEncoder wrong");
            return;
        }
        // The device data is taken now, so every login parameter below describes the current
        // phone.
        userDevice = getMineUserDevice();
        if(userDevice==null){
            BCLLog.i(TAG_UM,"loginALIAndTD end userDevice is null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if(areaConfig==null){
            BCLLog.i(TAG_UM,"loginALIAndTD end areaConfig is null");
            return;
        }
        // These fields must be set before the login starts because analysisLoginALi,
        // analysisLoginTD and the -14 logout path read them when the reply arrives.
        this.password = passwordTemp;
        this.username = userNameTemp;
        mView.showMyProgressDialog();
        // Only usernames that pass the phone check are rewritten with replaceVNPhone; email
        // usernames are sent as encoded above.
        if(CheckInput.checkPhoneNum(username)){
            username = AppMacro.replaceVNPhone(countryCode, username);
        }

        /**
         * 此处在发送JsonStr 重新从tddatasdk中请求数据
         */
        BCLLog.i(TAG_UM,"loginALIAndTD->userLogin start params:username=" + username +
                ",languageType=" + AppMacro.getLanguageType() +
                ",softType" + AppMacro.getIdentifySoftType() +
                ",uuid=" + userDevice.getPhoneUUID() +
                ",phonename=" + userDevice.getPhoneName() +
                ",phoneModel=" + userDevice.getPhoneModel() +
                ",phoneSysVersion=" + userDevice.getPhoneSysVersion() +
                ",phoneAppVersion=" + userDevice.getPhoneAppVersion() +
                ",phoneType=" + userDevice.getPhoneType() +
                ",areaCode=" + areaConfig.getRealCode() +
                ",domainAbbreviation=" + areaConfig.getDomainAbbreviation() +
                ",countryCode=" + countryCode +
                ",isLoginAli=" + TDEasySDK.getInstance().isInitAli() +
                ",loginRefreshToken=" + (SysConfigUtil.getLoginType()==1));
        final String userLoginMessage = "******UMUserRegisterPresenter******TDDataSDK.getInstance().userLogin************ register or reset Password";
        BCLLog.i("userLogin",userLoginMessage);
        // Any saved migration record for this username is passed along; the SDK may later replace
        // it through migrateUserChange.
        MigrateUser migrateUser = LoginUtils.getCurMigrateUser(username);
        // The final argument marks this login as automatic.
        loginAliAndTDProUser( username, migrateUser, password,
                AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), userDevice.getPhoneUUID(), userDevice.getPhoneName(),
                userDevice.getPhoneModel(), userDevice.getPhoneSysVersion(), userDevice.getPhoneAppVersion(),
                userDevice.getPhoneType(), areaConfig.getRealCode(), areaConfig.getDomainAbbreviation(), countryCode,
                 TDEasySDK.getInstance().isInitAli(), (SysConfigUtil.getLoginType()==1), UserLoginTypeEnum.LOGIN_TYPE_AUTO.getValue())
                .flatMap(s -> {
                    // Runs once per TD login emission. A reply that is not valid JSON leaves the
                    // SId and keys empty, so the DNK login is attempted with empty credentials.
                    JSONObject resultJsonObject = null;
                   try {
                        resultJsonObject = new JSONObject(s);
                    }catch (JSONException e){

                    }

                    String tuyaKey ="";
                    String tuyaPwd = "";
                    String sId = "";

                    if(null != resultJsonObject){
                        // If "tdResult" is missing or not an object, this constructor throws
                        // inside the flatMap function; RxJava routes that exception to onError
                        // below.
                        JSONObject tdJson = new JSONObject(resultJsonObject.optString("tdResult"));

                        int ret = tdJson.optInt("ret");
                        // The DNK credentials are taken only from a successful TD reply; for any
                        // other ret they stay empty.
                        if (ret == 0) {
                            JSONObject jContent = tdJson.optJSONObject("content");
                            if (null != jContent) {
                                sId = jContent.optString("SId");
                                tuyaKey = jContent.optString("tuyaKey");
                                tuyaPwd = jContent.optString("tuyaPwd");
                            }
                        }
                    }

                    // A decryption failure leaves the DNK password empty, which loginDNKUser
                    // answers with "-1" when the DNK module supports that login.
                    String pwdValue = "";
                    try {
                        pwdValue = AESUtil.decrypt(tuyaKey, tuyaPwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The DNK login is tied to the area's real code, not the country code the user
                    // typed.
                    return loginDNKUser(sId,pwdValue, areaConfig.getRealCode()).
                            map(s1 -> {
                                // An empty TD reply yields "" so analysisLogin ignores it;
                                // otherwise the DNK result string is added as "dnkResult" to the
                                // original JSON, beside "tdResult" and "aliResult".
                                if (TextUtils.isEmpty(s)){
                                    return "";
                                }
                                JSONObject json;
                                try {
                                     json = new JSONObject(s);
                                } catch (JSONException e) {
                                    return "";
                                }
                                json.put("dnkResult", s1);
                                return json.toString();
                            });
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Results arrive on the Android main thread through observeOn, so the view can
                    // be updated directly.
                    @Override
                    public void onNext(String s) {
                        BCLLog.i(TAG_UM,"loginALIAndTD->userLogin onSuccess");
                        // The login may finish after the screen is gone; without a view nothing is
                        // parsed.
                        if(!isViewAttach()){
                            BCLLog.i(TAG_UM,"loginALIAndTD->userLogin onSuccess mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        analysisLogin(togoBeforeStack, s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(!isViewAttach()){
                            BCLLog.i(TAG_UM,"loginALIAndTD->userLogin onFailed mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();
                        // A non-empty error message from the SDK is shown as is; otherwise the
                        // generic login failure string is used.
                        if(e!=null && e.getMessage()!=null&&!e.getMessage().isEmpty()) {
                            mView.showToast(e.getMessage());
                            BCLLog.i(TAG_UM,"loginALIAndTD->userLogin onFailed result:" + e.getMessage());
                        }else{
                            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                            BCLLog.i(TAG_UM,"loginALIAndTD->userLogin onFailed");

                        }
                        BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        BCLLog.i(TAG_UM,"loginALIAndTD end");

    }

    /**
     * Wraps the callback-based TDDataSDK.userLogin in an Observable that emits the raw result once
     * and completes, or emits an error carrying the SDK's message.
     */
    private Observable<String> loginAliAndTDProUser(String phoneNum, MigrateUser migrateUser
            , String password, int languageType, int softType, String uuid
            , String phonename, String phoneModel, String phoneSysVersion
            , String phoneAppVersion, int phoneType, String areaCode, String domainAbbreviation
            , String countryCode,  boolean isLoginAli, boolean loginRefreshToken, int loginType){
        // The SDK call starts when the Observable is subscribed, not when this method returns it.
        return Observable.create(emitter -> TDDataSDK.getInstance().userLogin(
                phoneNum, migrateUser,password, languageType, softType, uuid, phonename,
                phoneModel, phoneSysVersion, phoneAppVersion, phoneType, areaCode,
                domainAbbreviation, countryCode,  isLoginAli,
                loginRefreshToken,loginType,new TDDataSDKLisenter.loginListener() {
                    @Override
                    public void onSuccess(String loginResult) {
                        // Success emits the JSON string then completes, so the flatMap downstream
                        // runs exactly once.
                        if(emitter != null) {
                            emitter.onNext(loginResult);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailed(String error) {
                        // An empty string is emitted before the error; the merge step and
                        // analysisLogin both treat an empty string as nothing to do.
                        if (emitter != null) {
                            emitter.onNext("");
                            emitter.onError(new Throwable(error));
                        }
                    }

                    @Override
                    public void migrateUserChange( MigrateUser migrateUser) {
                        // A changed migration record is saved so the next login lookup in
                        // LoginUtils.getCurMigrateUser can find it.
                        if(migrateUser!=null){
                            LoginUtils.saveMigrateUser( migrateUser);
                        }
                    }

                    // Sets the easy SDK's country either from the migration target (destination
                    // area code and abbreviation, empty area name) or, without a record, from the
                    // current area config.
                    @Override
                    public void reSetCountry( MigrateUser migrateUser) {
                        TDCountry country = null;
                        if(migrateUser!=null){
                            country = new TDCountry();
                            country.areaName="";
                            country.code=migrateUser.getDstAreaCode();
                            country.domainAbbreviation = migrateUser.getDstAbbreviation();
                        } else {
                            // When there is neither a migration record nor an area config, no
                            // country is set.
                            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
                            if(areaConfig!=null) {
                                country = new TDCountry();
                                country.areaName = areaConfig.getAreaName();
                                country.code = areaConfig.getCode();
                                country.domainAbbreviation = areaConfig.getDomainAbbreviation();
                            }
                        }
                        if( country!=null) {
                            BCLLog.d( String.format("AliMigrate login migrateUserChange code:%s, domainAbbreviation:%s",
                                    country.code, country.domainAbbreviation) );
                            TDEasySDK.getInstance().setCountry(country, null);
                        }
                    }
                }));
    }

    /**
     * Logs into the DNK device module and always ends with one string: "0" for success or when DNK
     * login is not supported, "-1" for missing credentials or timeout, or the module's error text.
     */
    public Observable<String> loginDNKUser(String account, String password, String countryCode){
        BCLLog.i("login","loginDNKUser start parameter userName=" + account + " countryCode=" + countryCode);
        // Work is subscribed on the computation scheduler, so the provider lookup and login call
        // run off the main thread.
        return Observable.<String>create(emitter -> {
            DNKDeviceProvider dnkDeviceProvider =(DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
            // A provider that does not support this login is treated as success, so registration
            // and login continue without DNK.
            if (dnkDeviceProvider != null && !dnkDeviceProvider.isSupportTuya()) {
                emitter.onNext("0");
                emitter.onComplete();
                return;
            }
            // Empty account or password cannot log in; "-1" is returned without calling the
            // provider.
            if (TextUtils.isEmpty(account)||TextUtils.isEmpty(password)) {
                emitter.onNext("-1");
                emitter.onComplete();
                return;
            }
            // With no provider and non-empty credentials nothing is emitted here, and the timeout
            // below supplies "-1".
            if (dnkDeviceProvider != null) {
                dnkDeviceProvider.userLogin(countryCode, account, password, new DNKLoginCallback() {
                    @Override
                    public void onSuccess() {
                        emitter.onNext("0");
                        emitter.onComplete();
                    }

                    // Errors are emitted as values rather than through onError, so the DNK outcome
                    // is carried into the merged JSON instead of failing the login chain.
                    @Override
                    public void onError(String error) {
                        emitter.onNext(error);
                        emitter.onComplete();
                    }
                });
            }

        }).subscribeOn(Schedulers.computation())
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> throwableObservable) throws Exception {
                        // Each upstream error is paired with the next tick of a 2-second interval;
                        // every resulting item makes retryWhen resubscribe. The timer built below
                        // is the emitted item itself, so the pacing comes from the interval ticks.
                        return throwableObservable.zipWith(Observable.interval(2, TimeUnit.SECONDS), new BiFunction<Throwable, Long, Object>() {
                            @Override
                            public Object apply(Throwable throwable, Long aLong) throws Exception {
                                return Observable.timer(aLong, TimeUnit.SECONDS);
                            }
                        });
                    }
                }).timeout(15, TimeUnit.SECONDS, new ObservableSource<String>() {
                    @Override
                    public void subscribe(Observer<? super String> observer) {
                        // Runs when no item arrives within 15 seconds of subscribing; it logs the
                        // timeout and answers "-1" so the login chain still completes.
                        String dnkLoginTimeoutMessage = "[loginDNKUser]-login timeout";
                        String dnkOnNextLoginTimeoutFailedMessage = "[loginDNKUser]  onNext(-1)";
                        BCLLog.printActionLog(dnkOnNextLoginTimeoutFailedMessage);
                        BCLLog.i("login","loginDNKUser -> retryWhen failed result：login timeout");
                        BCLLog.e(dnkLoginTimeoutMessage);
                        observer.onNext("-1");
                        observer.onComplete();
                    }
                });
    }

    /**
     * Adds the currently stored account to the saved account list.
     */
    @Override
    public void addLoginAccount() {
        com.brirevio.login.util.LoginUtils.addAccount(mContext);
    }
    /**
     * Adds the given user, here the one just reset, to the saved account list.
     */
    public void addLoginAccount(User user) {
        com.brirevio.login.util.LoginUtils.addAccount(mContext, user);
    }
    @Override
    public boolean getIsAgreeSelect() {
        return isAgreeSelect;
    }

    @Override
    public boolean getIsPrivacySelect() {
        return isPrivacySelect;
    }

    /**
     * Parses the merged login JSON. Successful TD and Ali-style results lead to the main view or
     * back to the caller; otherwise the failing parts are shown in a toast suffix.
     * isFromUnlockBridge is the togoBeforeStack flag from loginALIAndTD.
     */
    private void analysisLogin(boolean isFromUnlockBridge, String buf){
        BCLLog.i(TAG_UM,"analysisLogin start params: isFromUnlockBridge=" + isFromUnlockBridge);
        if(mView == null) {
            BCLLog.e("mView == null");
            BCLLog.i(TAG_UM,"analysisLogin end mView is null");

            return;
        }

        // An empty result, such as the one emitted before a TD login error, is ignored here.
        if(TextUtils.isEmpty(buf)) {
            BCLLog.i(TAG_UM,"analysisLogin end buf is empty");

            BCLLog.e("buf == null");
            return;
        }

        JSONObject aliJsonObject;
        String dnkResult;
        int tdRet;
        try {
            aliJsonObject = new JSONObject(buf);
            // analysisLoginALi returns the parsed "aliResult" integer, or -1 when it is absent or
            // not numeric, and stores the user when it is 0.
            int loginAliState = analysisLoginALi(aliJsonObject.optString("aliResult"));
            dnkResult = aliJsonObject.optString("dnkResult");
            boolean mLoginAliState = loginAliState==0;
            // Whether Ali login succeeded is passed on so analysisLoginTD can skip its own toasts
            // and avoid a second message.
            tdRet = analysisLoginTD(aliJsonObject.optString("tdResult"), mLoginAliState);
            BCLLog.printActionLog("Quick registration" +
                    "-Resolve automatic login status return loginAliState:" + loginAliState + " ret:" +
                    tdRet);
            // -14 is handled entirely inside analysisLoginTD, which starts a logout and opens the
            // verify view, so nothing more is shown here.
            if(tdRet!=-14){

                // Specific Ali errors and a DNK "USER_PASSWD_WRONG" take precedence over the
                // generic failure toast.
                if(loginAliState == ErrorCode.ERROR_ALI_PASSWORD){
                    BCLLog.printActionLog(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                    mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                }else if(loginAliState == ErrorCode.ERROR_ALI_LOCK){
                    mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                    BCLLog.printActionLog(BCLStringUtils.getString(R.string.cl_ali_login_lock));
                }else if (TextUtils.equals(dnkResult, "USER_PASSWD_WRONG")) {
                    BCLLog.printActionLog(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                    mView.showToast(BCLStringUtils.getString(R.string.cl_ali_login_fail));
                } else if (mLoginAliState && tdRet == 0) {
                    if (isFromUnlockBridge) {
                        mView.goToBefore();
                        BCLLog.i(TAG_UM,"analysisLogin end isFromUnlockBridge=true");

                        return;
                    } else {
                        mView.goToMainView();
                    }
                } else {
                    // Builds a suffix naming the failed parts, A for Ali, T for TD and D for DNK.
                    // For example, Ali -1, TD -12 and DNK "0" give "(A&T)", while Ali 0, TD -12
                    // and DNK "-1" give "(T&D)".
                    String result = "";
                    if (!mLoginAliState && tdRet != 0 && !TextUtils.equals(dnkResult, "0")) {
                        result = "(A&T&D)";
                    } else if(tdRet != 0 && !TextUtils.equals(dnkResult, "0")){
                        result = "(T&D)";
                    } else if(!mLoginAliState && tdRet != 0){
                        result = "(A&T)";
                    } else if(!mLoginAliState && !TextUtils.equals(dnkResult, "0")){
                        result = "(A&D)";
                    } else {
                        // Remaining cases with one failed part get that part's letter alone; Ali
                        // -1 with TD 0 and DNK "0" gives "(A)".
                        String aliTxt = mLoginAliState   ? "" : "(A)";
                        String tdTxt = tdRet == 0 ? "" : "(T)";
                        String dnkTxt = TextUtils.equals(dnkResult, "0")?"" : "(D)";
                        result = aliTxt+tdTxt+dnkTxt;
                    }
                    mView.showToast(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), result));
                    BCLLog.printActionLog(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.um_device_detail_login_failed), result));
                    BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
                }
            }else{
                BCLLog.i(TAG_UM,"analysisLogin end ret=ERROR_SAME_USER_LOGIN ");

                return;
            }
        } catch (JSONException e) {
            BCLLog.i(TAG_UM,"analysisLogin exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            BCLLog.printActionLog("Quick registration-Failed to parse Alibaba data" + e.getMessage());
            BCLLog.printActionLog("Quick registration===================Quick registration ended==================");

        }
        BCLLog.i(TAG_UM,"analysisLogin end");

    }private int analysisLoginALi(String buf){
        BCLLog.i(TAG_UM,"analysisLoginALi start params: tdResult=" + buf);
        try{
            // optString gives "" for a missing key, which parseInt rejects; the catch then makes
            // the method return -1.
            if(buf!=null) {
                int ret = Integer.parseInt(buf);
                if (ret == 0) {
                    // On success the stored user is updated in place, or a new one is created when
                    // none is saved.
                    User user = LoginUtils.getUserInfo(mContext);
                    if(user==null){
                        user = new User();
                    }
                    // username is the value loginALIAndTD stored; phone accounts clear the email
                    // and take the area's country code, email accounts clear the phone number.
                    if(CheckInput.checkPhoneNum(username)){
                        user.setPhoneNum(username);
                        user.setEmail("");
                        user.setCountryCode(AreaUtil.getCountryCode(mContext));
                    }else {
                        user.setEmail(username);
                        user.setPhoneNum("");
                    }
                    // An existing display name is kept; only a missing one is filled with the
                    // login name.
                    if(user.getUserName()==null||"".equals(user.getUserName())){
                        user.setUserName(username);
                    }

                    user.setPassword(password);

                    LoginUtils.saveUserInfo(mContext, user);
                    // Saving the user also turns gesture lock off.
                    CommonUtil.setGestureLock(mContext, false);
                }
                BCLLog.i(TAG_UM,"analysisLoginALi end return:" + ret);

                return ret;
            }
        }catch (NumberFormatException e){
            BCLLog.i(TAG_UM,"analysisLoginALi exception:" + e.getMessage());

            e.printStackTrace();
        }
        BCLLog.i(TAG_UM,"analysisLoginALi end result:-1");

        return -1;
    }

    /**
     * Parses the TD login reply and returns its ret, or -1 for malformed JSON. On 0 with content
     * it replaces the stored user with the server's data; on errors it shows a toast only when
     * isALILogin is false.
     */
    private int analysisLoginTD(String buf, boolean isALILogin){
        BCLLog.i(TAG_UM,"analysisLoginTD start params: aliLoginSuc=" + isALILogin);
        try {
            JSONObject jsonObject;

            jsonObject = new JSONObject(buf);
            int ret = jsonObject.optInt("ret", -1);
            // Without a view or context the ret is returned unprocessed, so no user is saved and
            // no toast shown.
            if(mView == null || mContext == null) {
                BCLLog.i(TAG_UM,"analysisLoginTD end mView||mContext is null result:ret");

                return ret;
            }
            // ret 0 without a "content" object returns 0 without saving a user, so analysisLogin
            // can still report success.
            if(ret == 0){
                JSONObject dataObject = jsonObject.optJSONObject("content");
                if(dataObject == null){
                    BCLLog.e("buf == null");
                    if(!isALILogin) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                    }
                    BCLLog.i(TAG_UM,"analysisLoginTD end data is null result:" + ret);

                    return ret;
                }
                String sId = dataObject.optString("SId");
                String email = dataObject.optString("email");
                String loginId = dataObject.optString("loginId");
                String phoneNum = dataObject.optString("phoneNum");
                String sCaption = dataObject.optString("SCaption");
                int aliPlatformEnable = dataObject.optInt("aliPlatformEnable");
                String countryCode = dataObject.optString("phoneLocationCode");
                String srcRegionIdOfAli = dataObject.optString("srcRegionId");
                String dstRegionId = dataObject.optString("dstRegionId");
                String tuyaKey = dataObject.optString("tuyaKey");
                String tuyaPwd = dataObject.optString("tuyaPwd");


                // A new User is built from the reply rather than merging with the stored one, so
                // fields not listed here are not carried over.
                User user;
                user = new User();
                user.setEmail(email);
                user.setLoginId(loginId);
                user.setPhoneNum(phoneNum);
                user.setStrId(sId);
                user.setUserName(sCaption);
                user.setPassword(password);
                user.setCountryCode(countryCode);
                user.setLogout(false);
                user.setTDLogin(true);
                user.setAliPlatformEnable(aliPlatformEnable);
                user.setSrcRegionId(srcRegionIdOfAli);
                user.setDstRegionId(dstRegionId);

                String weChatKey=dataObject.optString("key");
                String bindWechatTime=dataObject.optString("bindWechatTime");
                int isBindWechat=dataObject.optInt("bindWechat");
                String aesPwd = dataObject.optString("pwd");
                user.setWeChatKey(weChatKey);
                user.setBindWechatTime(bindWechatTime);
                user.setisAlreadyBindWechat(isBindWechat);
                user.setAESPwd(aesPwd);
                user.setTuyaKey(tuyaKey);
                user.setTuyaPwd(tuyaPwd);
                // Replaces whatever analysisLoginALi saved, since this runs after it in
                // analysisLogin.
                LoginUtils.saveUserInfo(mContext, user);
                CommonUtil.setGestureLock(mContext, false);


                BCLLog.i(TAG_UM,"analysisLoginTD end result:" + ret);

                return ret;
            }else{
                // Each listed ret has its own message; -37 prefers the server's "content" text,
                // and unlisted codes fall to the generic failure toast.
                if(ret == -11) {
                    if(!isALILogin) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                    }
                }else if(ret == -12) {
                    if(!isALILogin) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_password));
                    }
                }else if(ret == -16) {
                    if(!isALILogin) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_no_perssion));
                    }
                }else if(ret == -15) {
                    if(!isALILogin) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                    }
                }else if(ret == -13) {
                    if(!isALILogin) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_again));
                    }
                }
                else if(ret == -37) {
                    String content = jsonObject.optString("content");
                    if(!isALILogin) {
                        if(TextUtils.isEmpty(content)){
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        }else{
                            mView.showToast(content);
                        }
                    }
                }else if(ret == -14) {
                    // For -14 the current user is logged out on this device first; only a
                    // successful logout leads to the verify screen.
                    String imeiNormale = SystemUtil.getIMEINormale(mContext);
                    BCLLog.i(TAG_UM,"analysisLoginTD->logOutUser start params:deviceUUID=" + imeiNormale + ",userId=" + LoginUtils.getUserId(mContext));

                    UserManager.getInstance().logOutUser(imeiNormale, LoginUtils.getUserId(mContext), new TDLogoutCallback() {
                        @Override
                        public void onLogoutSuccess() {
                            BCLLog.i(TAG_UM,"analysisLoginTD->logOutUser onLogoutSuccess");
                            BCLLog.printActionLog("Quick registration" +
                                    "-Log out onLogoutSuccess Log out successfully");
                            // Pending and failed device bindings are cleared through the bind
                            // provider when it is available, before local credentials are wiped.
                            P2pBindAliProvider p2pBindAliService = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                            if(p2pBindAliService != null){
                                p2pBindAliService.clearBindAndFailDevices();
                            }
                            // Local credentials are cleared before navigating, so the verify view
                            // starts from a logged-out state; it receives the username, password
                            // and device kept from loginALIAndTD.
                            afterLoginOut();
                            if(mView != null) {
                                mView.goToVertifyView(username, password, userDevice);
                            }
                        }

                        @Override
                        public void onLogoutFailed(int errorCode, String errorMsg) {
                            BCLLog.i(TAG_UM,"analysisLoginTD->logOutUser onLogoutFailed result:var1=" + errorCode +",var2=" + errorMsg);
                            BCLLog.e("Login failed");
                            BCLLog.printActionLog("Quick registration-Log out onLogoutFailed var1:" + errorCode + " var2:" + errorMsg);
                        }
                    });
                }else if(!isALILogin) {
                    // Unlisted error codes get the generic toast, unless Ali login succeeded.
                    mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
                }
                BCLLog.i(TAG_UM,"analysisLoginTD end result:" + ret);

                return ret;
            }
        } catch (JSONException e) {
            // Malformed JSON ends at -1; the toast is suppressed when Ali login succeeded.
            BCLLog.i(TAG_UM,"analysisLoginTD exception:" + e.getMessage());
            e.printStackTrace();
            BCLLog.printActionLog("Quick registration-");
            if(!isALILogin) {
                mView.showToast(BCLStringUtils.getString(R.string.um_device_detail_login_failed));
            }
            BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
        }
        BCLLog.i(TAG_UM,"analysisLoginTD end result:-1");
        return -1;
    }

    /**
     * 退出方法之后执行
     */
    private void afterLoginOut(){
        // Does nothing when no user is stored.
        BCLLog.i(TAG_UM,"afterLoginOut start");

        User user = LoginUtils.getUserInfo(mContext);
        if(user == null){
            return;
        }
        // Password and DNK keys are blanked and the user is marked logged out, while the rest of
        // the profile is kept.
        user.setPassword("");
        user.setTuyaKey("");
        user.setTuyaPwd("");
        user.setLogout(true);
        user.setTDLogin(false);
        LoginUtils.saveUserInfo(mContext, user);
        BCLLog.i(TAG_UM,"afterLoginOut end");
    }

    /**
     * Parses the registration reply. On ret 0 it logs into DNK when supported and then opens
     * login; otherwise it shows the error and uploads a failure record.
     */
    private void analysisRegisterData(String buf, int selectType){
        BCLLog.i(TAG_UM,"analysisRegisterData start params: selectType=" + selectType);

        if(mView==null){
            BCLLog.i(TAG_UM,"analysisRegisterData end mView is null");
            return;
        }

        // An empty reply counts as a registration failure and is uploaded like the other failures.
        if(TextUtils.isEmpty(buf)){
            BCLLog.i(TAG_UM,"analysisRegisterData end buf is empty");

            BCLLog.e("buf == null");
            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
            uploadActionLog();
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(buf);
            int mRet = jsonObject.optInt("ret", -1);
            if(mRet == 0){
                JSONObject dataObject = jsonObject.optJSONObject("content");
                if(dataObject != null){
                    String phoneNum = "";
                    String countryCode = "";
                    // The account is read from "phoneNum" or "email" according to the registration
                    // type.
                    if(AppMacro.isCheckPhoneType(mContext, selectType)) {
                        phoneNum = dataObject.optString("phoneNum");
                    } else {
                        phoneNum = dataObject.optString("email");
                    }
                    // The country code is filled only when the account passes the phone check;
                    // email accounts go to login without one.
                    if(CheckInput.checkPhoneNum(phoneNum)){
                        countryCode = AreaUtil.getCountryCode(mContext);
                    }
                    String sId = dataObject.optString("SId");
                    String tuyaKey = dataObject.optString("tuyaKey");
                    String tuyaPwd = dataObject.optString("tuyaPwd");
                    String pwdValue = "";
                    // The DNK password is decrypted from the reply's key and secret; a failure
                    // leaves it empty.
                    try {
                        pwdValue = AESUtil.decrypt(tuyaKey, tuyaPwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // With DNK login supported, navigation happens only after
                    // registerDNKAccountAndLogin completes; otherwise the verify time is updated
                    // and login opens at once.
                    DNKDeviceProvider dnkDeviceProvider =(DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                    if (dnkDeviceProvider != null && dnkDeviceProvider.isSupportTuya()) {
                        registerDNKAccountAndLogin(sId, pwdValue, countryCode, phoneNum);
                    }else {

                        LoginUtils.updateVerifyTime(sId);
                        mView.goToLoginActivity(phoneNum,countryCode);
                    }
                }
            }else{
                // -50 appends the server's "content" text to the "already exists" message.
                if(mRet == -50) {
                    String content = jsonObject.optString("content");
                    if(content==null){
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
                        uploadActionLog();
                        BCLLog.i(TAG_UM,"analysisRegisterData end content is null");

                        return;
                    }
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error_already_exist) + content);
                    BCLLog.printActionLog(BCLStringUtils.getString(R.string.um_login_register_error_already_exist) + content);
                    BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
                }else if(mRet==-58){
                    String error = jsonObject.optString("content");
                    if(error==null){
                        error= "";
                    }
                    BCLLog.printActionLog("[analysisRegisterData]Registration failed - areaID is inconsistent" + error);
                    BCLLog.printActionLog("Quick Registration =================== Quick Registration End ===================");
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
                    uploadActionLog();
                }else {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
                    uploadActionLog();
                }
            }
        } catch (JSONException e) {
            BCLLog.i(TAG_UM,"analysisRegisterData exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_login_register_error));
            String message = "[analysisRegisterData]login has failed";
            BCLLog.printActionLog(message + " Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
            uploadActionLog();
        }
        BCLLog.i(TAG_UM,"analysisRegisterData end");

    }
    /**
     * Registers the DNK account for the new user id in the area's real code region. Success and
     * error lead to the same result: verify time updated and the login screen opened.
     */
    private void registerDNKAccountAndLogin(String account,String password,String countryCode,String phoneNum){
        DNKDeviceProvider dnkDeviceProvider =(DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
        if (dnkDeviceProvider != null) {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if(areaConfig==null){
                BCLLog.i(TAG_UM,"registerDNKAccountAndLogin end areaConfig is null");
                return;
            }
            // The DNK registration runs only with a provider and area config; otherwise the method
            // returns without navigating.
            dnkDeviceProvider.registerAccountWithUid(account, password, areaConfig.getRealCode(), new DNKRegisterCallback() {
                @Override
                public void onSuccess() {

                    LoginUtils.updateVerifyTime(account);
                    if (mView != null) {
                        mView.goToLoginActivity(phoneNum, countryCode);
                    }
                }

                @Override
                public void onError(String error) {
                    // A DNK registration error does not block the flow; the user still goes to
                    // login.
                    LoginUtils.updateVerifyTime(account);
                    if (mView != null) {
                        mView.goToLoginActivity(phoneNum, countryCode);
                    }
                }
            });

        }
    }
    /**
     * Verifies the typed code against the stored code id before the password step; on ret 0 the
     * view opens the set-password screen with the account and code id.
     */
    @Override
    public void onClickRegister(String phoneNumRegiste, String valicateCode,int from, int type,
                                String countryCode, String firstPwd,String secondPwd) {
        BCLLog.i(TAG_UM,"onClickRegister start params: phoneNumRegiste=" + phoneNumRegiste +
                ", valicateCode=" + valicateCode +
                ", from=" + from +
                ", registerType=" + type +
                ", countryCode=" + countryCode);

        if(mView==null){
            BCLLog.i(TAG_UM,"onClickRegister end mView is null");

            return;
        }
        if(mContext==null){
            BCLLog.i(TAG_UM,"onClickRegister end mContext is null");

            return;
        }

        // Consent is checked before input format, so unticked boxes are reported first.
        if(!agreementSelect){
            BCLLog.i(TAG_UM,"onClickRegister end !agreementSelect");

            mView.showToast(BCLStringUtils.getString(R.string.um_register_have_read_unselect));
            return;
        }

        if(!checkPhoneNumOrEmail(phoneNumRegiste,type)){
            BCLLog.i(TAG_UM,"onClickRegister end checkPhoneNumOrEmail error ");

            return;
        }

        // The code id comes only from a successful code request; without one the user is asked to
        // request a code first.
        if(valicateCodeId==null||valicateCodeId.isEmpty()){
            BCLLog.i(TAG_UM,"onClickRegister end valicateCodeId is null ");

            mView.showCodeMessage(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
            return;
        }

        // An empty code returns silently, while a missing code id above shows a message.
        if(TextUtils.isEmpty(valicateCode)) {
            BCLLog.i(TAG_UM,"onClickRegister end valicateCode is null ");

            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            return;
        }

        // Passwords are only compared here; checkInfo applies the password rule in onClickSure.
        if (!firstPwd.equals(secondPwd)) {
            mView.showToast(BCLStringUtils.getString(R.string.um_set_password_no_equal));
            BCLLog.i(TAG_UM,"onClickRegister end firstPwd.equals(secondPwd)=false ");
            return;
        }

        // Phone numbers are rewritten with replaceVNPhone, and the same value is passed to the
        // set-password screen on success.
        String registerInfo = CheckInput.checkPhoneNum(phoneNumRegiste)
                ? AppMacro.replaceVNPhone(countryCode, phoneNumRegiste) : phoneNumRegiste;
        mView.showMyProgressDialog();
        BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode params:identifyCodeId=" + valicateCodeId +
                ",valicateCode" + valicateCode +
                ",registerInfo" + registerInfo +
                ",language=" + AppMacro.getLanguageType() +
                ",countryCode=" + countryCode);
        // Uses the field valicateCodeId saved by analysisValicate together with the typed code.
        TDDataSDK.getInstance().checkIdentityCode( valicateCodeId, valicateCode,
                registerInfo, AppMacro.getLanguageType(),countryCode, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode onSuccess result:" + buf);
                        if(!isViewAttach()){
                            return;
                        }
                        mView.hiddenProgressDialog();
                        if (TextUtils.isEmpty(buf)) {
                            BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode onSuccess mView is null");

                            BCLLog.e("buf == null");
                            return;
                        }

                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(buf);
                            int mRet = jsonObject.optInt("ret", -1);
                            if(mContext==null){
                                BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode onSuccess mContext is null");
                                BCLLog.e("mContext == null");
                                return;
                            }
                            // On success the verify time is updated for the stored user id before
                            // moving on.
                            if (mRet == 0) {
                                LoginUtils.updateVerifyTime(LoginUtils.getUserId(mContext));
                                // The code id handed over here is what onClickSure later sends as
                                // its valicateCodeId parameter.
                                mView.goToSetPassWordActivity(registerInfo,valicateCodeId);
                            } else if(mRet==-23){
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                                BCLLog.printActionLog(BCLStringUtils.getString(R.string.um_register_code_error));
                            } else if (mRet == -21) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                                BCLLog.printActionLog(BCLStringUtils.getString(R.string.um_register_code_null));
                            } else if(mRet == -37){
                                String content = jsonObject.optString("content");
                                if(TextUtils.isEmpty(content)){
                                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                                }else{
                                    mView.showToast(content);
                                }
                            } else {
                                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                                BCLLog.printActionLog(BCLStringUtils.getString(R.string.um_login_register_code_error));
                            }
                        } catch (JSONException e) {
                            BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode onSuccess exception:" + e.getMessage());
                            e.printStackTrace();
                            String messageStr = "Account registration: detect the QR code JSONException";
                            BCLLog.printActionLog(messageStr + " Message:" + e.getMessage() + " LocalizedMessage:" + e.getLocalizedMessage());
                            BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
                        }
                    }

                    @Override
                    public void onFailed(int error) {
                        BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode onFailed result:" + error);
                        String message = "Account registration: detect QR code onFailed errorCode:" + error;
                        BCLLog.printActionLog(message);
                        if(!isViewAttach()){
                            BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode onFailed mView is null");
                            return;
                        }
                        if(mContext==null){
                            BCLLog.i(TAG_UM,"onClickRegister->checkIdentityCode onFailed mContext is null");

                            return;
                        }
                        mView.hiddenProgressDialog();
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                        BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
                    }
                });
        BCLLog.i(TAG_UM,"onClickRegister end");

    }

    /**
     * Cancels pending countdown ticks; the null check lets it run after onDetach has cleared the
     * handler.
     */
    private void closeTimer() {
        if (null != handler) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
    }



    /**
     * 释放资源
     */
    @Override
    public void onDetach() {
        // 解除绑定
        if (null != mView) {
            // Dropping the view makes isViewAttach false, so late SDK callbacks return before
            // touching the screen.
            mView = null;
        }

        // All queued messages are removed before the handler is dropped, so no tick runs after
        // detach; closeTimer below is then a no-op.
        if(handler != null){
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        closeTimer();
        if(mContext != null){
            mContext = null;
        }

        if(model!=null){
            model=null;
        }

        // Requests a garbage collection after releasing the references.
        System.gc();
    }

    /**
     * 检查View层是否存在
     *
     * @return isAttach
     */
    @Override
    public boolean isViewAttach() {
        // True from construction until onDetach clears the view.
        return (mView != null);
    }
    /**
     * 统计用户注册失败提交服务器
     */
    public void uploadActionLog() {
        // Without a context nothing is uploaded.
        if(mContext == null){
            BCLLog.e("mContext == null");
            return;
        }
        BCLLog.printActionLog("Quick registration===================Quick registration ended==================");
        // Sends a failed auth action log using the username field, which holds the value last
        // stored by loginALIAndTD and is null before any such call.
        TDLogManager.getInstance().uploadAuthActionLog(mContext, false, "login has failed", username, 2, AppMacro.OPERATION_LOG_TITLE);
    }

}
