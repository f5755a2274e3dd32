/*
 * Drives device-transfer verification: it fetches an image captcha, requests an SMS or email
 * verification code for the logged-in user, runs a one-second countdown that relabels the code
 * button, and finally submits the transfer through the model with each parameter AES-encrypted.
 * Requests go through TDDataSDK or the model, and each callback checks the view before touching
 * it. The code-request methods share the countdown counter, the codeDisposable subscription and
 * valicateCodeId. valicateCodeId is set only when analysisValicate sees ret 0 with a content
 * object, so checkValicateCode needs a successful code request first. onDetach disposes the
 * countdown and nulls the view, context and model, after which the entry points return early.
 */
package com.torreZa.transfer.verification.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.R;
import com.torreZa.transfer.verification.contract.DCMDeviceTransferVerificationContract;
import com.torreZa.transfer.verification.model.DCMDeviceTransferVerificationModel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter half of the verification contract; its lifetime ends with onDetach, since only the
 * constructor creates the model it submits through.
 */
public class DCMDeviceTransferVerificationPresenter implements DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationPresenter{


    private DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationView mView;
    private DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationModel model;

    private Context mContext;

    /**
     * Subscription of the running countdown; reassigned on each code request and disposed when the
     * counter reaches zero, when analysisValicate sees a failed response, or in onDetach.
     */
    private Disposable codeDisposable;

    /**
     * Seconds left in the countdown, decremented once per tick and reset to GET_SMSCODE_TIME
     * whenever a countdown ends or is cancelled, so the next run starts from the full length.
     */
    private int getValicateCodeTime = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Full countdown length, read once when the presenter is built and used only to reset the
     * counter.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();

    /**
     * Server id of the issued code, copied from content.SIdentidyCode in analysisValicate and sent
     * back, encrypted, as verificationCodeId.
     */
    private String valicateCodeId;

    /**
     * The view and context are held until onDetach clears them; the model is created here and
     * nowhere else.
     */
    public DCMDeviceTransferVerificationPresenter(DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationView mView, Context mContext) {
        this.mView = mView;
        this.model = new DCMDeviceTransferVerificationModel();
        this.mContext = mContext;
    }

    @Override
    public void getImageCaptchaCode() {
        // The stored account needs a context; after onDetach it is null and no captcha is
        // requested.
        if(mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        String userAccount = LoginUtils.getUserAccount(mContext);
        // The response arrives later through the listener, possibly after onDetach, which is why
        // each callback re-checks mView.
        TDDataSDK.getInstance().getImageCaptchaCode(userAccount, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                if(mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // The response is JSON whose "content" field is itself a JSON string, so it is
                // parsed twice; an empty response, an empty content, or a missing id or image each
                // end in onGetImageQRCodeFail.
                try {
                    if(TextUtils.isEmpty(data)) {
                        mView.onGetImageQRCodeFail();
                    } else {
                        JSONObject jsonObject = new JSONObject(data);
                        String content = jsonObject.optString("content");
                        if(TextUtils.isEmpty(content)) {
                            mView.onGetImageQRCodeFail();
                        } else {
                            JSONObject contentJsonObj = new JSONObject(content);
                            String identifyCodeId = contentJsonObj.optString("identifyCodeId");
                            String base64Content = contentJsonObj.optString("base64Content");
                            String identifyCode = contentJsonObj.optString("identifyCode");

                            // identifyCode is not checked here; only the id and the Base64 image
                            // must be non-empty to count as success.
                            if(TextUtils.isEmpty(identifyCodeId) || TextUtils.isEmpty(base64Content)) {
                                mView.onGetImageQRCodeFail();
                            } else {
                                // The encrypted identifyCode is decrypted with AESUtil before the
                                // view receives it together with the captcha id and image.
                                String code = AESUtil.decrypt(identifyCode, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(identifyCodeId, base64Content, code);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception inside the try, whether from parsing, decryption or the view's
                    // success callback, falls through to onGetImageQRCodeFail.
                    e.printStackTrace();
                    mView.onGetImageQRCodeFail();
                }
            }

            @Override
            public void onFailed(int error) {
                if(mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                // The SDK error code is not used; every failure looks the same to the view.
                mView.onGetImageQRCodeFail();
            }
        });
    }

    @Override
    public void getValicateCodeAfterGetImageCaptchaCode(boolean capchaPass, String identifyCodeId, String code) {
        if(mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if(mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        // The user record decides between phone and email and supplies the number, country code or
        // address.
        User user = LoginUtils.getUserInfo(mContext);
        if(user == null) {
            BCLLog.e("user == null");
            return;
        }

        if(!capchaPass) {
            getImageCaptchaCode();
            mView.showCapchaAlertView();
        } else {
            if(TextUtils.isEmpty(identifyCodeId)) {
                return;
            }

            if(TextUtils.isEmpty(code)) {
                return;
            }

            // 1 means phone, 2 means email; the choice depends only on whether a phone number is
            // stored, so an account with both gets an SMS, and the statistics event name follows
            // the same choice.
            int mType = 1;

            if (TextUtils.isEmpty(user.getPhoneNum())) {
                mType = 2;
                StatisticManager.getInstance().onEvent(mContext, "email_get_code", "Device transfer");
            } else {
                StatisticManager.getInstance().onEvent(mContext, "sms_get_code", "Device transfer");
            }

            // false is passed here before the request; analysisValicate passes true only once a
            // ret 0 response carries a content object.
            mView.showRegisterDetail(false);

            // interval(0, 1s) emits at once and then every second; emissions are produced on the
            // io scheduler but observed on the main thread, so the counter and the view are only
            // touched there. With a length of 60, the first tick makes the counter 59 and shows
            // "59s ...", and the tick after 59 seconds makes it 0, shows the zero-state text,
            // disposes and resets to 60.
            codeDisposable = Observable.interval(0,1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // Reads the field at tick time, so a tick delivered after dispose()
                            // returns without changing the counter.
                            if(codeDisposable.isDisposed()) {
                                return;
                            }
                            // Decrement, display, then compare, so the zero-state text is shown on
                            // the final tick before the reset.
                            getValicateCodeTime -- ;
                            updateValicateCode(getValicateCodeTime);
                            if (getValicateCodeTime == 0){
                                codeDisposable.dispose();
                                // Resetting after disposal means the next request starts again
                                // from the configured length.
                                getValicateCodeTime = GET_SMSCODE_TIME;
                            }
                        }
                    });

            if (mType == 1){
                String countryCord = user.getCountryCode();
                // The stored number goes through AppMacro.replaceVNPhone with the user's country
                // code; checkValicateCode applies the same call to a phone-shaped contact so both
                // requests send the same form.
                String mPhoneNumber = AppMacro.replaceVNPhone(countryCord, user.getPhoneNum());
                String systemModel = SystemUtil.getSystemModel();

                // Same arguments as the plain phone request in getValicateCode, preceded by the
                // captcha id and the entered captcha code.
                TDDataSDK.getInstance().dealGetCaptcha(identifyCodeId, code, mPhoneNumber,
                        AreaUtil.getDomainAbbreviation(mContext),
                        AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, countryCord, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                        SystemUtil.getIMEINormale(mContext), systemModel, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        // After onDetach the response is dropped; onDetach has already disposed
                        // the countdown.
                        if ( !isViewAttach() ){
                            return;
                        }
                        // analysisValicate either stores the code id or cancels the countdown and
                        // shows the matching message.
                        analysisValicate(buf);
                    }

                    @Override
                    public void onFailed(int errCode) {//获取验证码错误
                        if (!isViewAttach() ){
                            return;
                        }
                        if (mView != null){
                            mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_wrong));
                        }
                    }
                } );
            } else {
                // The email variant passes the stored address and, unlike the phone call, no
                // country code or system model.
                TDDataSDK.getInstance().dealGetCaptchaByEmail(identifyCodeId, code, user.getEmail(),
                        AreaUtil.getDomainAbbreviation(mContext),
                        AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                        SystemUtil.getIMEINormale(mContext),
                        new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String buf) {
                                if (!isViewAttach()) {
                                    return;
                                }
                                analysisValicate(buf);
                            }

                            @Override
                            public void onFailed(int errCode) {//获取验证码错误
                                if (!isViewAttach()) {
                                    return;
                                }
                                if (mView != null) {
                                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_wrong));
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void getValicateCode() {

        if(mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        if(mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if(user == null) {
            BCLLog.e("user == null");
            return;
        }

        int mType = 1;

        if (TextUtils.isEmpty(user.getPhoneNum())) {
            mType = 2;
            StatisticManager.getInstance().onEvent(mContext, "email_get_code", "Device transfer");
        } else {
            StatisticManager.getInstance().onEvent(mContext, "sms_get_code", "Device transfer");
        }

        mView.showRegisterDetail(false);

        // Uses the same shared counter and field as the captcha path, so whichever request ran
        // last owns codeDisposable.
        codeDisposable = Observable.interval(0,1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if(codeDisposable.isDisposed()) {
                            return;
                        }
                        getValicateCodeTime -- ;
                        updateValicateCode(getValicateCodeTime);
                        if (getValicateCodeTime == 0){
                            codeDisposable.dispose();
                            getValicateCodeTime = GET_SMSCODE_TIME;
                        }
                    }
                });

        // Computed once for both branches; here the email request also receives the system model.
        String systemModel = SystemUtil.getSystemModel();
        if (mType == 1){
            String countryCord = user.getCountryCode();
            String mPhoneNumber = AppMacro.replaceVNPhone(countryCord, user.getPhoneNum());

            TDDataSDK.getInstance().getIdentifycodeByPhone(mPhoneNumber, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, countryCord, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), systemModel, new TDDataSDKLisenter.listener() {

                @Override
                public void onSuccess(String buf) {
                    if ( !isViewAttach() ){
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int errCode) {//获取验证码错误
                    if (!isViewAttach() ){
                        return;
                    }
                    if (mView != null){
                        mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_wrong));
                    }
                }
            } );

        } else {
            // The email request passes the stored address instead of a number and no country code.
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(user.getEmail(), AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext),
                    systemModel, new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String buf) {
                            if ( !isViewAttach() ){
                                return;
                            }
                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int errCode) {//获取验证码错误
                            if (!isViewAttach() ){
                                return;
                            }
                            if (mView != null){
                                mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_wrong));
                            }
                        }
                    });
        }
    }

    @Override
    public void checkValicateCode(Host mHost, String strTargetId, String contactStr, String valicateCode) {
        if(mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if(mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if(model == null) {
            BCLLog.e("model == null");
            return;
        }

        // valicateCodeId stays empty until analysisValicate reads a non-empty SIdentidyCode, so
        // submitting before a successful code request ends here.
        if(TextUtils.isEmpty(valicateCodeId)) {
            mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_code_error));
            return;
        }

        if(mHost == null) {
            BCLLog.e("mHost == null");
            return;
        }

        if(TextUtils.isEmpty(strTargetId)) {
            BCLLog.e("TextUtils.isEmpty(targetId)");
            return;
        }

        if(TextUtils.isEmpty(contactStr)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }

        if(TextUtils.isEmpty(valicateCode)) {
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            return;
        }

        // final because the transfer listener reads it; the string id is required because it
        // becomes the userId parameter.
        final User user = LoginUtils.getUserInfo(mContext);
        if(user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }
        String userCount = AppMacro.getUserName(mContext, user);
        // Each value is encrypted on its own with TDDataSDK.getAesEncrypt before being put under
        // the key the model sends.
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", TDDataSDK.getInstance().getAesEncrypt(mHost.getStrId()));
        params.put("userId", TDDataSDK.getInstance().getAesEncrypt(user.getStrId()));
        params.put("userAccount", TDDataSDK.getInstance().getAesEncrypt(userCount));

        params.put("targetId", TDDataSDK.getInstance().getAesEncrypt(strTargetId));
        // If CheckInput accepts the contact as a phone number it is normalised with the user's own
        // country code; otherwise it is sent as typed. final so the success callback logs the same
        // value that was sent.
        final String finnalContactStr = CheckInput.checkPhoneNum(contactStr) ? AppMacro.replaceVNPhone(user.getCountryCode(), contactStr) : contactStr;
        params.put("targetAccount", TDDataSDK.getInstance().getAesEncrypt(finnalContactStr));
        params.put("verificationCode", TDDataSDK.getInstance().getAesEncrypt(valicateCode));
        params.put("verificationCodeId", TDDataSDK.getInstance().getAesEncrypt(valicateCodeId));

        // Product key and device name are sent only for the ALI connection type; other hosts get
        // empty, unencrypted strings so the PK and DN keys are present either way.
        if(mHost.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            params.put("PK", TDDataSDK.getInstance().getAesEncrypt(mHost.getProductKey()));
            params.put("DN", TDDataSDK.getInstance().getAesEncrypt(mHost.getDeviceName()));
        } else {
            params.put("PK", "");
            params.put("DN", "");
        }

        //非双目的IPC设备 channelCount 上报0
        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(mHost)) {
            params.put("channelCount", String.valueOf(0));
        } else {
            params.put("channelCount", String.valueOf(mHost.getiChannelCount()));
        }

        // The dialog opens before the request; both callbacks hide it, but only while the view is
        // still attached.
        mView.showMyProgressDialog();
        model.deviceTransfer(params, new DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener() {
            @Override
            public void deviceTransferSuccess() {
                if(mContext != null) {
                    StatisticManager.getInstance().onEvent(mContext, "DCM_onClick_device_transfer_Success");
                }
                if(mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_success));
                    mView.gotoDeviceAndRefresh();
                    if(user == null || TextUtils.isEmpty(user.getStrId())) {
                        BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
                        return;
                    }

                    // The push message carries the host, the sender's id and the target id; the
                    // operation log gets the normalised contact instead of the target id.
                    mView.sendJPushTransferDeviceMsg(mHost, user.getStrId(), strTargetId);

                    mView.aliDeviceAddOperationLogs(mHost, user.getStrId(), finnalContactStr);
                }
            }

            @Override
            public void deviceTransferFail(int errorCode) {
                if(mContext != null) {
                    StatisticManager.getInstance().onEvent(mContext, "DCM_onClick_device_transfer_Fail");
                }
                if(mView != null) {
                    mView.hiddenProgressDialog();
                    // -21 from the model gets the same code-error toast as a missing code id;
                    // every other code gets the generic failure toast.
                    if(errorCode == -21) {
                        mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_code_error));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_fail));
                    }
                }
            }
        });
    }

    @Override
    public boolean isViewAttach(){
        if( mView == null ){
            return false;
        }else{
            return true;
        }
    }


    /**
     * Parses a code-request response. ret defaults to -1 when absent, which lands in the
     * generic-failure branch. ret 0 with a content object shows details and stores the code id
     * while the countdown keeps running; ret 0 without content, or any non-zero ret, shows a
     * toast, cancels and resets the countdown, and updates the code button.
     */
    private void analysisValicate(String buf){
        if (mView == null){
            BCLLog.e("mView == null");
            return;
        }

        // An empty response only logs: the countdown keeps running and valicateCodeId is
        // unchanged.
        if (TextUtils.isEmpty(buf)){
            BCLLog.e("buf == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(buf);
            int ret = jsonObject.optInt("ret", -1);
            if (ret == 0) {
                // optJSONObject yields null when content is absent or not a JSON object, and that
                // case is handled as a failure even though ret is 0.
                JSONObject content = jsonObject.optJSONObject("content");
                if (content == null) {
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_wrong));
                    if (codeDisposable != null) {
                        codeDisposable.dispose();
                    }
                    getValicateCodeTime = GET_SMSCODE_TIME;
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code), false);
                    return;
                }
               mView.showRegisterDetail(true);
                // optString gives an empty string when SIdentidyCode is absent, which leaves
                // checkValicateCode rejecting the submission.
                valicateCodeId = content.optString("SIdentidyCode");
            } else {
                // Each listed ret picks its own toast; any ret not listed, including -1 and -21,
                // gets the generic code-request toast.
                if (ret == -20) {
                    //发送信息太多，联系客服
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_send_message_max));
                } else if (ret == -37) {
                    //手机号码错误，无法注册
                    String string = jsonObject.optString("content");
                    // For -37 the server's content text is shown as is when present, for example
                    // {"ret":-37,"content":"text"} shows "text"; otherwise the local phone-error
                    // string is shown.
                    if (TextUtils.isEmpty(string)){
                        mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_phone_error));
                    } else {
                        mView.showToast(string);
                    }
                } else if (ret == -43){
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_limit_10min));
                } else if (ret == -42){
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_valicate_limit));
                } else if (ret == -41) {
                    //当天请求接口次数过多，尝试稍候再来
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_day_limit_control));
                } else if (ret == -44) {
                    //每分钟请求过多
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_valicate_limit_minute));
                } else if (ret == -45) {
                    //每小时请求接口过多
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_valicate_limit_hour));
                } else if (ret == -46) {
                    //每天访问接口过多
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_valicate_limit_day));
                } else if (ret == -59) {//国家码GJ不支持短信发送
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_login_error_not_support_gj_sms));
                } else if (ret == -81) {//操作过于频繁提示
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_operations_more_try_again_later));
                } else if (ret == -139) {
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_receive_sms_error));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_wrong));
                }

                // Whatever toast was chosen, the countdown is cancelled and the counter reset to
                // the full length.
                if (codeDisposable != null) {
                    codeDisposable.dispose();
                }
                getValicateCodeTime = GET_SMSCODE_TIME;

                // -21 skips the button relabel and instead calls showIdentifyCodeInputError, after
                // the generic toast from the chain above.
                if (ret == -21) {
                    mView.showIdentifyCodeInputError();
                } else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_unable), false);
                }
            }


        } catch (JSONException e) {
            // A parse error is only printed: no toast, the countdown keeps running and the code id
            // is unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Maps the remaining seconds to button text and state: 0 gives the "unable" text with enable
     * false, and 42 gives "42s " followed by the get-code string with enable true.
     */
    private void updateValicateCode(int t) {
        String text;
        boolean enable;
        if (t == 0) {
            text =  BCLStringUtils.getString(R.string.dcm_device_transfer_get_valicate_code_unable);
            enable = false;
        } else {
            enable =true;
            text =  BCLStringUtils.format("%ds %s", t, BCLStringUtils.getString(R.string.dcm_device_transfer_register_get_validate_code));
        }

        // If the string helpers return an empty text, the view is not updated and keeps its
        // previous label.
        if(TextUtils.isEmpty(text)) {
            BCLLog.e("TextUtils.isEmpty(text)");
            return;
        }

        if(mView != null) {
            mView.updateValicateCode(text, enable);
        }
    }

    @Override
    public void onDetach() {
        if(codeDisposable != null) {
            codeDisposable.dispose();
        }
        if(mView != null) {
            mView = null;
        }
        if(mContext != null) {
            mContext = null;
        }
        if(model != null) {
            model = null;
        }
    }
}
