/*
 * Runs the verification step of transferring a device to another account: it fetches an image
 * captcha, requests an SMS or email code for the logged-in user, then submits the transfer
 * request. Each code request starts a one-second countdown that redraws the resend button through
 * the view and resets once it reaches zero. A successful code response stores the code id in
 * valicateCodeId, and checkValicateCode refuses to proceed until that id is set. So a code request
 * must succeed before the transfer can be submitted. The view, context and model are nulled by
 * onDetach, after which every entry point and SDK callback returns early.
 */
package com.LorsaLix.transfer.verification.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.R;
import com.LorsaLix.transfer.verification.contract.P2PV3DCMDeviceTransferVerificationContract;
import com.LorsaLix.transfer.verification.model.P2PV3DCMDeviceTransferVerificationModel;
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
 * Presenter that sits between the transfer verification view and its model, turning raw SDK JSON
 * responses into view calls and keeping the countdown and code id state between calls.
 */
public class P2PV3DCMDeviceTransferVerificationPresenter implements P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationPresenter {

    // 设备转移验证
    private P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationView mView;
    /**
     * Created in the constructor and nulled in onDetach; checkValicateCode returns early when it
     * is null.
     */
    private P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationModel model;

    /**
     * The model is always created here, so only onDetach can make it null.
     */
    public P2PV3DCMDeviceTransferVerificationPresenter(P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationView tasksView, Context context) {
        mView = tasksView;
        model = new P2PV3DCMDeviceTransferVerificationModel();
        mContext = context;
    }

    // 验证码id
    private String valicateCodeId;

    // 验证码（倒计时）
    private Disposable codeDisposable;
    /**
     * Seconds left in the running countdown, decremented on each tick and reset to
     * GET_SMSCODE_TIME when it hits zero or when a code request fails.
     */
    private int getValicateCodeTime = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Full countdown length, read from the app config once per presenter, used as the reset value
     * for getValicateCodeTime.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();

    /**
     * Needed for the user lookup, statistics and device info; when it is null, every public method
     * that reads it logs and returns.
     */
    private Context mContext;

    /**
     * Asks the SDK for an image captcha for the stored account and reports either success, with
     * the id, image and decrypted code, or a single failure callback for any missing field, empty
     * reply or exception.
     */
    @Override
    public void getImageCaptchaCode() {
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }
        // The account is read from login storage, so the captcha is tied to the current login
        // rather than a value passed in by the view.
        String account = LoginUtils.getUserAccount(mContext);
        TDDataSDK.getInstance().getImageCaptchaCode(account, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(s)) {
                        // The reply is nested: the outer object's "content" field is itself a JSON
                        // string that must be parsed a second time to reach the captcha fields.
                        JSONObject jsonObject = new JSONObject(s);
                        String content = jsonObject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject contentJsonObject = new JSONObject(content);
                            String identifyCodeId = contentJsonObject.optString("identifyCodeId");
                            String base64Content = contentJsonObject.optString("base64Content");
                            String identifyCode = contentJsonObject.optString("identifyCode");
                            // Only the id and the image are required; identifyCode may be empty
                            // and is still passed through decryption.
                            if (!TextUtils.isEmpty(identifyCodeId) && !TextUtils.isEmpty(base64Content)) {
                                // The returned code is encrypted, and the same AESUtil constant is
                                // passed as both key and IV to decrypt it before handing it to the
                                // view.
                                identifyCode = AESUtil.decrypt(identifyCode, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(identifyCodeId, base64Content, identifyCode);
                            } else {
                                mView.onGetImageQRCodeFail();
                            }
                        } else {
                            mView.onGetImageQRCodeFail();
                        }
                    } else {
                        mView.onGetImageQRCodeFail();
                    }
                } catch (Exception e) {
                    // Any parse or decrypt error is turned into the same failure callback as an
                    // empty reply, so the view has one error path.
                    e.printStackTrace();
                    mView.onGetImageQRCodeFail();
                }
            }

            // SDK failures carry only an error number, which is ignored here; the view just gets
            // the generic failure.
            @Override
            public void onFailed(int i) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }


    /**
     * Second step after the captcha dialog: when the captcha was not passed it fetches a fresh
     * image and shows the dialog again, otherwise it sends the captcha id and typed text along
     * with the code request to the phone or email of the user.
     */
    @Override
    public void getValicateCodeAfterGetImageCaptchaCode(boolean isSuccess, String captchaId, String inputClipCode) {
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.e("user == null");
            return;
        }

        // A failed captcha check restarts the captcha flow and sends no code request, and no
        // countdown is started.
        if (!isSuccess) {
            getImageCaptchaCode();
            mView.showCapchaAlertView();
            return;
        }

        // Blank captcha id or input returns silently, with no toast and no countdown.
        if (TextUtils.isEmpty(captchaId)) {
            return;
        }
        if (TextUtils.isEmpty(inputClipCode)) {
            return;
        }

        int codeType;
        // 手机 1，邮箱 2
        if (TextUtils.isEmpty(user.getPhoneNum())) {
            // The code goes to email whenever the user has no phone number stored, and to SMS
            // otherwise; each branch logs its own statistics event.
            codeType = 2;
            /**
             * 用户行为统计
             */
            StatisticManager.getInstance().onEvent(mContext, "email_get_code", "Device transfer");
        } else {
            codeType = 1;
            /**
             * 用户行为统计
             */
            StatisticManager.getInstance().onEvent(mContext, "sms_get_code", "Device transfer");
        }

        // Hides the registration detail until analysisValicate sees a successful reply and shows
        // it again.
        mView.showRegisterDetail(false);
        // interval(0, 1s) fires its first tick at once, so with a configured length of 60 the
        // button shows 59s straight away and reaches zero after 59 more ticks.
        codeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())//在IO线程进行Interval操作
                .observeOn(AndroidSchedulers.mainThread())  //操作UI主要在UI线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // The tick reads the codeDisposable field, so a tick that arrives after
                        // disposal does nothing.
                        if (codeDisposable.isDisposed()) {
                            return;
                        }
                        getValicateCodeTime--;
                        updateValicateCode(getValicateCodeTime);
                        // At zero the timer disposes itself and the counter is reset, so the next
                        // request starts from the full length again.
                        if (getValicateCodeTime == 0) {
                            codeDisposable.dispose();
                            getValicateCodeTime = GET_SMSCODE_TIME;
                        }
                    }
                });

        if (codeType == 1) {
            String countryCode = user.getCountryCode();
            String phoneNumber = user.getPhoneNum();
            // The phone number is rewritten by AppMacro.replaceVNPhone using the country code
            // before it is sent, and checkValicateCode applies the same rewrite to a phone-style
            // target account.
            phoneNumber = AppMacro.replaceVNPhone(countryCode, phoneNumber);

            String modelname = SystemUtil.getSystemModel();
            // Unlike getValicateCode, this request also carries the captcha id and the typed
            // captcha text so the server can check them together with the code request.
            TDDataSDK.getInstance().dealGetCaptcha(captchaId, inputClipCode, phoneNumber, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, countryCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), modelname, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String s) {
                    // Replies that arrive after onDetach are dropped; otherwise analysisValicate
                    // decides between storing the code id and showing an error.
                    if (!isViewAttach()) return;
                    analysisValicate(s);
                }

                @Override
                public void onFailed(int i) {
                    if (!isViewAttach()) return;
                    if (null != mView) {
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_wrong));
                    }
                }
            });
        } else {
            // 邮箱
            TDDataSDK.getInstance().dealGetCaptchaByEmail(captchaId, inputClipCode, user.getEmail(), AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {

                @Override
                public void onSuccess(String buffer) {
                    if (!isViewAttach()) return;
                    analysisValicate(buffer);
                }

                @Override
                public void onFailed(int errType) {
                    if (!isViewAttach()) return;
                    if (null != mView) {
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_wrong));
                    }
                }

            });
        }
    }

    /**
     * Requests a verification code without a captcha, choosing phone or email exactly as the
     * captcha variant does and sharing the same countdown field and reply handling.
     */
    @Override
    public void getValicateCode() {
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.e("user == null");
            return;
        }

        final int codeType;
        // 手机 1，邮箱 2
        if (TextUtils.isEmpty(user.getPhoneNum())) {
            codeType = 2;
            /**
             * 用户行为统计
             */
            StatisticManager.getInstance().onEvent(mContext, "email_get_code", "Device transfer");
        } else {
            codeType = 1;
            /**
             * 用户行为统计
             */
            StatisticManager.getInstance().onEvent(mContext, "sms_get_code", "Device transfer");
        }

        // The countdown starts before the request is sent, so it is already running while the SDK
        // call is in flight; analysisValicate stops it if the reply is an error.
        mView.showRegisterDetail(false);
        codeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io())//在IO线程进行Interval操作
                .observeOn(AndroidSchedulers.mainThread())  //操作UI主要在UI线程
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (codeDisposable.isDisposed()) {
                            return;
                        }
                        getValicateCodeTime--;
                        updateValicateCode(getValicateCodeTime);
                        if (getValicateCodeTime == 0) {
                            codeDisposable.dispose();
                            getValicateCodeTime = GET_SMSCODE_TIME;
                        }
                    }
                });

        // The device model name is passed on both the phone and the email requests.
        String modelname = SystemUtil.getSystemModel();
        if (codeType == 1) {
            String countryCode = user.getCountryCode();
            String phoneNumber = user.getPhoneNum();
            phoneNumber = AppMacro.replaceVNPhone(countryCode, phoneNumber);
            // Phone request: sends the rewritten number with its country code; the email branch
            // below sends the stored email and no country code.
            TDDataSDK.getInstance().getIdentifycodeByPhone(phoneNumber, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, countryCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext),
                    modelname, new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String buffer) {
                            if (!isViewAttach()) return;
                            analysisValicate(buffer);
                        }

                        @Override
                        public void onFailed(int errType) {
                            if (!isViewAttach()) return;
                            if (null != mView) {
                                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_wrong));
                            }
                        }
                    });
        } else {
            // 邮箱
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(user.getEmail(), AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), modelname,
                    new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String buffer) {
                            if (!isViewAttach()) return;
                            analysisValicate(buffer);
                        }

                        @Override
                        public void onFailed(int errType) {
                            if (!isViewAttach()) return;
                            if (null != mView) {
                                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_wrong));
                            }
                        }
                    });
        }
    }

    /**
     * Submits the transfer after all inputs are present and a code id has been stored, encrypting
     * every identifying field before passing the map to the model and routing its result to the
     * view.
     */
    @Override
    public void checkValicateCode(Host mHost, String toUserId, String toAccountType, String valicateCode) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        if (null == model) {
            BCLLog.e("model == null");
            return;
        }

        // A missing code id means no code request has succeeded yet, and this is the only missing
        // input that shows the user a toast; the other checks only log.
        if (TextUtils.isEmpty(valicateCodeId)) {
            mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_code_error));
            return;
        }

        if (null == mHost) {
            BCLLog.e("mHost == null");
            return;
        }

        if (TextUtils.isEmpty(toUserId)) {
            BCLLog.e("TextUtils.isEmpty(targetId)");
            return;
        }

        if (TextUtils.isEmpty(toAccountType)) {
            BCLLog.e("TextUtils.isEmpty(contactStr)");
            return;
        }

        if (TextUtils.isEmpty(valicateCode)) {
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            return;
        }

        // The same final user is captured by the success callback below, so the sender id sent in
        // the push message matches the one in the request.
        final User user = LoginUtils.getUserInfo(mContext);
        if (null == user || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
            return;
        }
        // The account name is derived from the user object by AppMacro.getUserName and sent as the
        // current owner's account.
        String account = AppMacro.getUserName(mContext, user);

        Map<String, String> params = new HashMap<>();
        // Each id, account and code is passed through the SDK's AES helper before being put in the
        // map, so the model receives only encrypted strings for these keys.
        params.put("deviceId", TDDataSDK.getInstance().getAesEncrypt(mHost.getStrId()));
        params.put("userId", TDDataSDK.getInstance().getAesEncrypt(user.getStrId()));
        // 转移人的原用户账号
        params.put("userAccount", TDDataSDK.getInstance().getAesEncrypt(account));
        params.put("targetId", TDDataSDK.getInstance().getAesEncrypt(toUserId));

        // Only a target that passes the phone-number check is rewritten with the sender's country
        // code; email targets are sent unchanged.
        if (CheckInput.checkPhoneNum(toAccountType)) {
            toAccountType = AppMacro.replaceVNPhone(user.getCountryCode(), toAccountType);
        }
        params.put("targetAccount", TDDataSDK.getInstance().getAesEncrypt(toAccountType));
        params.put("verificationCode", TDDataSDK.getInstance().getAesEncrypt(valicateCode));
        params.put("verificationCodeId", TDDataSDK.getInstance().getAesEncrypt(valicateCodeId));

        // PK and DN are always sent as empty strings.
        params.put("PK", "");
        params.put("DN", "");

        // A single-lens IP camera reports a channel count of "0", while binocular cameras and all
        // other device types send their real count, for example "4" for a four-channel host.
        if (mHost.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(mHost)) {
            params.put("channelCount", "0");
        } else {
            params.put("channelCount", String.valueOf(mHost.getiChannelCount()));
        }

        // The progress dialog is hidden in both model callbacks, provided the view is still
        // attached at that point.
        mView.showMyProgressDialog();
        model.deviceTransfer(params, new P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationListener() {
            @Override
            public void deviceTransferSuccess() {
                // Statistics are recorded even after the view has detached, as long as the context
                // is still set.
                if (null != mContext) {
                    /**
                     * 用户行为统计
                     */
                    StatisticManager.getInstance().onEvent(mContext, "DCM_onClick_device_transfer_Success");
                }

                if (null == mView) {
                    return;
                }

                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_success));
                // The view returns to the device list and refreshes, and only after that is the
                // push message about the transfer sent.
                mView.gotoDeviceAndRefresh();

                if (null == user || TextUtils.isEmpty(user.getStrId())) {
                    BCLLog.e("user == null || TextUtils.isEmpty(user.getStrId())");
                    return;
                }
                // Notifies the target account with the host, the sender's id and the receiving
                // user id.
                mView.sendJPushTransferDeviceMsg(mHost, user.getStrId(), toUserId);
            }

            @Override
            public void deviceTransferFail(int errType) {
                if (null != mContext) {
                    /**
                     * 用户行为统计
                     */
                    StatisticManager.getInstance().onEvent(mContext, "DCM_onClick_device_transfer_Fail");
                }

                if (null == mView) {
                    return;
                }

                mView.hiddenProgressDialog();
                // Error -21 shows the code error message; every other failure number gets the
                // generic transfer failure toast.
                if (errType == -21) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_code_error));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_fail));
                }
            }
        });

    }

    /**
     * Handles the reply to any code request: a nonzero ret shows a matching toast and stops the
     * countdown, and a zero ret with a content object shows the detail view and stores the code id
     * used by checkValicateCode.
     */
    private void analysisValicate(String buffer) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (TextUtils.isEmpty(buffer)) {
            BCLLog.e("buf == null");
            return;
        }

        try {
            JSONObject response = new JSONObject(buffer);
            // A reply without ret is read as -1 and so takes the error path with the generic
            // message.
            int ret = response.optInt("ret", -1);
            if (ret != 0) {
                if (ret == -20) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_send_message_max));
                } else if (ret == -37) {
                    // For -37 the server's own content text is shown when present, falling back to
                    // the phone error string when it is empty.
                    String content = response.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_phone_error));
                    } else {
                        mView.showToast(content);
                    }
                } else if (ret == -43) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_limit_10min));
                } else if (ret == -42) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_valicate_limit));
                } else if (ret == -41) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_day_limit_control));
                } else if (ret == -44) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_valicate_limit_minute));
                } else if (ret == -45) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_valicate_limit_hour));
                } else if (ret == -46) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_valicate_limit_day));
                } else if (ret == -59) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_login_error_not_support_gj_sms));
                } else if (ret == -81) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_operations_more_try_again_later));
                } else if (ret == -139) {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_receive_sms_error));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_wrong));
                }

                // Every error stops the countdown and resets the counter, so the user does not
                // have to wait the full countdown before trying again.
                if (null != codeDisposable) {
                    codeDisposable.dispose();
                }
                getValicateCodeTime = GET_SMSCODE_TIME;

                // -21 has no toast of its own in the chain above, so it shows the generic message
                // and then marks the code input as wrong; every other error changes the button to
                // the unable text with clickable false.
                if (ret == -21) {
                    mView.showIdentifyCodeInputError();
                } else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_unable), false);
                }
                return;
            }

            // Success also needs a content object; without one it is handled like an error, except
            // that the button is reset to the normal get code text.
            JSONObject contentJsonObject = response.optJSONObject("content");
            if (null == contentJsonObject) {
                BCLLog.e("buf == null");
                mView.showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_wrong));
                if (null != codeDisposable) {
                    codeDisposable.dispose();
                }
                getValicateCodeTime = GET_SMSCODE_TIME;
                mView.updateValicateCode(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code), false);
                return;
            }

            mView.showRegisterDetail(true);
            // The id is read from the SIdentidyCode field; if that key is absent optString stores
            // an empty string, and checkValicateCode will then reject the transfer.
            valicateCodeId = contentJsonObject.optString("SIdentidyCode");
        } catch (JSONException e) {
            // A reply that is not valid JSON only prints the stack trace, so any running countdown
            // keeps going.
            e.printStackTrace();
        }
    }

    /**
     * Formats one countdown tick for the view: with 42 left the text is "42s " followed by the
     * localized get-code string and clickable is true, and at zero it is the unable text with
     * clickable false.
     */
    private void updateValicateCode(int date) {
        boolean isClickable;
        String validateCodeText = "";
        if (date != 0) {
            isClickable = true;
            validateCodeText = BCLStringUtils.format("%ds %s", date, BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_register_get_validate_code));
        } else {
            isClickable = false;
            validateCodeText = BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_get_valicate_code_unable);
        }

        // An empty resource string sends nothing to the view, leaving the button with its previous
        // text.
        if (TextUtils.isEmpty(validateCodeText)) {
            BCLLog.e("TextUtils.isEmpty(text)");
            return;
        }

        if (null != mView) {
            mView.updateValicateCode(validateCodeText, isClickable);
        }
    }

    /**
     * Stops the countdown and releases the view, context and model; after this the null checks in
     * each method and isViewAttach make later calls and late SDK callbacks return without effect.
     */
    @Override
    public void onDetach() {
        if (null != codeDisposable) {
            codeDisposable.dispose();
        }

        if (null != mView) {
            mView = null;
        }

        if (null != mContext) {
            mContext = null;
        }

        if (null != model) {
            model = null;
        }
    }

    /**
     * Used by the SDK callbacks to drop replies that arrive after onDetach has cleared the view.
     */
    @Override
    public boolean isViewAttach() {
        if (null != mView) {
            return true;
        }
        return false;
    }
}
