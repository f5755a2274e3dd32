/*
 * Drives the device-transfer verification screen: it requests an SMS or email verification code,
 * optionally after an image captcha, runs a 60-second resend countdown, and submits the batch
 * transfer. Code requests choose phone or email by whether the logged-in user has a phone number
 * and start the countdown before the SDK call. Successful SDK replies go through analysisValicate,
 * which resets the countdown for any non-zero ret. Submission builds a JSON body with
 * AES-encrypted fields, hands it to the model, and on success logs a transfer operation for each
 * ALI-connected device. mView, mContext, the countdown disposable and mRemainSeconds are shared
 * state; onDetach clears them, and later SDK callbacks then return early through isViewAttach.
 */
package com.bravobex.devicetransfer.verify.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.bravobex.R;
import com.bravobex.devicetransfer.bean.MMBatchTransferResult;
import com.bravobex.devicetransfer.verify.contract.MMDeviceTransferVerifyContract;
import com.bravobex.devicetransfer.verify.model.MMDeviceTransferVerifyModel;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备过户-验证码校验 Presenter
 * <p>
 * 负责：
 * 1. 请求验证码（含 60 秒倒计时）
 * 2. 校验流程处理（图形验证码 / 邮箱验证码 / 手机验证码）
 * 3. 组装批量过户 JSON → 调用 Model 提交 → 处理结果
 */
public class MMDeviceTransferVerifyPresenter implements MMDeviceTransferVerifyContract.MMDeviceTransferVerifyPresenter {

    /** 验证码倒计时总秒数 */
    private static final int GET_VERIFY_CODE_TIME = 60;

    /**
     * A null mView means the presenter is detached; the asynchronous callbacks test it through
     * isViewAttach before touching the view.
     */
    private MMDeviceTransferVerifyContract.MMDeviceTransferVerifyView mView;
    /**
     * The model is created in the constructor rather than injected; onDetach nulls it, and
     * submitBatchTransfer then refuses to run.
     */
    private MMDeviceTransferVerifyContract.MMDeviceTransferVerifyModel mModel;

    /**
     * Used for the logged-in user, the domain abbreviation and the device identifier passed to the
     * SDK; cleared in onDetach, after which every public entry point here returns early.
     */
    private Context mContext;

    /** 倒计时定时器 */
    private Disposable mCountDownDisposable;

    /** 当前剩余秒数 */
    private int mRemainSeconds = GET_VERIFY_CODE_TIME;

    public MMDeviceTransferVerifyPresenter(MMDeviceTransferVerifyContract.MMDeviceTransferVerifyView view, Context context) {
        this.mView = view;
        // Each presenter owns its own model instance, so no model state is shared between screens.
        this.mModel = new MMDeviceTransferVerifyModel();
        this.mContext = context;
    }

    // ==================== 验证码请求 ====================

    /**
     * 请求短信/邮箱验证码（无图形验证码场景，直接请求）
     */
    @Override
    public void requestVerifyCode() {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        // Without a logged-in user nothing can be requested, so the method returns without
        // starting the countdown or notifying the view.
        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.e("user == null");
            return;
        }

        // 判断用手机还是邮箱
        int msgType = TextUtils.isEmpty(user.getPhoneNum()) ? 2 : 1;

        // 启动倒计时
        startCountDown();

        // By this point the countdown is already running, so the get-code button is disabled
        // before the request leaves; every failure path re-enables it.
        String infoPhoneType = SystemUtil.getSystemModel();

        // msgType is 1 (phone) when the user has a non-empty phone number, otherwise 2 (email); a
        // user with no phone number but a stored email therefore takes the email branch.
        if (msgType == 1) {
            // 通过手机号获取验证码
            String areCode = user.getCountryCode();
            // The SDK receives the number as adjusted by AppMacro.replaceVNPhone for this country
            // code, not the stored number directly.
            String phoneNum = AppMacro.replaceVNPhone(areCode, user.getPhoneNum());
            // A success reply goes to analysisValicate, which inspects ret; a transport failure
            // goes to handleVerifyCodeFail, which stops the countdown and re-enables the button.
            TDDataSDK.getInstance().getIdentifycodeByPhone(phoneNum, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, areCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), infoPhoneType, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    // The reply can arrive after onDetach; returning here keeps a released view
                    // from being touched.
                    if (!isViewAttach()) {
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    if (!isViewAttach()) {
                        return;
                    }
                    handleVerifyCodeFail();
                }
            });
        } else {
            // 通过邮箱获取验证码
            String email = user.getEmail();
            // The email branch passes no country code but is otherwise handled the same way as the
            // phone branch.
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(email, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), infoPhoneType, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (!isViewAttach()) {
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    if (!isViewAttach()) {
                        return;
                    }
                    handleVerifyCodeFail();
                }
            });
        }
    }

    /**
     * 带图形验证码的验证码请求流程
     *
     * @param isGoalPhone  是否已带图形验证码；为 false 时先请求并展示图形验证码
     * @param caption      图形验证码输入的文字
     * @param identifyCodeId 图形验证码 ID
     */
    @Override
    public void requestVerifyCodeWithCaptcha(boolean isGoalPhone, String caption, String identifyCodeId) {
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.e("user == null");
            return;
        }

        // When isGoalPhone is false, no code is requested and no countdown starts in this pass;
        // the image request is sent, and the dialog is shown at once, before the image arrives
        // through onGetImageQRCodeSuccess or onGetImageQRCodeFail.
        if (!isGoalPhone) {
            // 需要显示图形验证码：请求图片 → 展示图形验证码弹窗
            getImageCaptchaCode();
            mView.showCaptchaAlertView();
            return;
        }

        // 已有图形验证码，校验输入是否合法
        if (TextUtils.isEmpty(caption) || TextUtils.isEmpty(identifyCodeId)) {
            // An empty captcha text or id returns silently, with no countdown and no view
            // feedback.
            return;
        }

        // 判断用手机还是邮箱
        int msgType = TextUtils.isEmpty(user.getPhoneNum()) ? 2 : 1;

        // 启动倒计时
        startCountDown();

        String infoPhoneType = SystemUtil.getSystemModel();

        if (msgType == 1) {
            String areCode = user.getCountryCode();
            String phoneNum = AppMacro.replaceVNPhone(areCode, user.getPhoneNum());
            // dealGetCaptcha sends the typed captcha text and its id together with the phone
            // number, so the code request depends on the captcha being accepted.
            TDDataSDK.getInstance().dealGetCaptcha(caption, identifyCodeId, phoneNum, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, areCode, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), infoPhoneType, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (!isViewAttach()) {
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    if (!isViewAttach()) {
                        return;
                    }
                    handleVerifyCodeFail();
                }
            });
        } else {
            String email = user.getEmail();
            // Unlike the phone variant and the email branch of requestVerifyCode, this call does
            // not receive infoPhoneType.
            TDDataSDK.getInstance().dealGetCaptchaByEmail(caption, identifyCodeId, email, AreaUtil.getDomainAbbreviation(mContext), AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 6, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION, SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    if (!isViewAttach()) {
                        return;
                    }
                    analysisValicate(buf);
                }

                @Override
                public void onFailed(int error) {
                    if (!isViewAttach()) {
                        return;
                    }
                    handleVerifyCodeFail();
                }
            });
        }
    }

    /**
     * 获取图形验证码
     */
    @Override
    public void getImageCaptchaCode() {
        // mView is not checked here; the callbacks check it before updating the view.
        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }
        // The captcha is requested for the logged-in account as returned by
        // LoginUtils.getUserAccount.
        String account = LoginUtils.getUserAccount(mContext);
        TDDataSDK.getInstance().getImageCaptchaCode(account, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (!isViewAttach()) {
                    return;
                }
                try {
                    // The response is an outer JSON object whose content field is itself a JSON
                    // string, so it is parsed twice: for example
                    // {"content":"{\"identifyCodeId\":\"a\",\"base64Content\":\"b\",\"identifyCode\":\"c\"}"}
                    // yields id a and image b.
                    if (!TextUtils.isEmpty(buf)) {
                        JSONObject jsonObject = new JSONObject(buf);
                        String content = jsonObject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject result = new JSONObject(content);
                            String identifyCodeId = result.optString("identifyCodeId");
                            String base64Content = result.optString("base64Content");
                            String encryptIdentifyCode = result.optString("identifyCode");
                            // Only the id and the image are required; identifyCode is not checked
                            // before it is decrypted.
                            if (!TextUtils.isEmpty(identifyCodeId) && !TextUtils.isEmpty(base64Content)) {
                                // The encrypted identifyCode is decrypted through AESUtil, and the
                                // plain value is passed to the view together with the id and the
                                // base64 image.
                                String identifyCode = AESUtil.decrypt(encryptIdentifyCode, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(identifyCodeId, base64Content, identifyCode);
                            } else {
                                mView.onGetImageQRCodeFail();
                            }
                            // Returning here keeps a parsed response from falling through to the
                            // generic failure below.
                            return;
                        }
                    }
                    // Reached when the body is empty or has no content string.
                    mView.onGetImageQRCodeFail();
                } catch (Exception e) {
                    // Malformed JSON, or any other exception from parsing or decryption, is
                    // reported as an image failure instead of crashing the callback.
                    e.printStackTrace();
                    if (null != mView) {
                        mView.onGetImageQRCodeFail();
                    }
                }
            }

            @Override
            public void onFailed(int error) {
                if (!isViewAttach()) {
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }

    // ==================== 验证码解析 ====================

    /**
     * 解析验证码请求响应
     */
    private void analysisValicate(String buf) {
        // Callers already check that the view is attached; this guard also covers a direct call
        // after detach.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        // An empty body is handled like a transport failure.
        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            handleVerifyCodeFail();
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(buf);
            // A missing ret defaults to -1, which no case lists, so it falls into the default
            // branch.
            int ret = jsonObject.optInt("ret", -1);

            // Only ret 0 continues to parse the code. Every other value stops the countdown,
            // resets mRemainSeconds to 60, re-enables the button and shows a toast chosen by the
            // code; every non-zero case except -21 then reports onGetVerifyCodeFail with the
            // generic wrong-code text.
            switch (ret) {
                case 0:
                    break;
                case -20:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_cloud_sync_send_message_max));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -21:
                    // 验证码输入错误，显示错误提示但不清空输入
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    // Unlike the other error branches, -21 marks the captcha input as wrong
                    // through showIdentifyCodeInputError and does not call onGetVerifyCodeFail.
                    mView.showIdentifyCodeInputError();
                    return;
                // For -37, content is read as a plain string message, whereas the success path
                // reads content as a JSON object.
                case -37:
                    // 电话号码错误 - 使用服务器返回的提示
                    String content = jsonObject.optString("content");
                    // The server message is preferred; the local phone-error text is used only
                    // when the server sent none.
                    if (TextUtils.isEmpty(content)) {
                        mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_phone_error));
                    } else {
                        mView.showToast(content);
                    }
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -43:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_cloud_sync_get_valicate_limit_10min));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -42:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_valicate_limit));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -41:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_day_limit_control));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -44:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_valicate_limit_minute));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -45:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_valicate_limit_hour));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -46:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_valicate_limit_day));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -59:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_login_error_not_support_gj_sms));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -81:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_operations_more_try_again_later));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                case -139:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_receive_sms_error));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
                // Covers every ret not listed above, including the -1 used when ret is absent.
                default:
                    mView.showToast(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    releaseCountDown();
                    mRemainSeconds = GET_VERIFY_CODE_TIME;
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_get_valicate_code_wrong));
                    return;
            }

            // 成功：解析验证码
            JSONObject content = jsonObject.optJSONObject("content");
            // optJSONObject yields null when content is missing or is not an object, and that is
            // treated as a failure even though ret was 0.
            if (null == content) {
                BCLLog.e("content == null");
                handleVerifyCodeFail();
                return;
            }

            // The value under SIdentidyCode is read without checking it, so a missing key is not
            // treated as a failure; the countdown keeps running after success.
            String verifyCode = content.optString("SIdentidyCode");
            mView.onGetVerifyCodeSuccess(verifyCode);

        } catch (JSONException e) {
            // A body that is not valid JSON resets the countdown through the shared failure path.
            e.printStackTrace();
            handleVerifyCodeFail();
        }
    }

    /**
     * 处理验证码请求失败
     */
    private void handleVerifyCodeFail() {
        // Applies the same reset as the error branches of analysisValicate but shows no toast and
        // reports the generic transfer-failure text; the timer is released even when the view is
        // already detached.
        releaseCountDown();
        mRemainSeconds = GET_VERIFY_CODE_TIME;
        if (null != mView) {
            mView.updateCountDownText(0, true);
            mView.updateGetCodeState(true);
            mView.onGetVerifyCodeFail(BCLStringUtils.getString(R.string.mm_device_transfer_fail));
        }
    }

    // ==================== 倒计时 ====================

    /**
     * 启动验证码重发倒计时（60 秒）
     */
    private void startCountDown() {
        // Without a view there is nothing to count down on, so no timer is created.
        if (null == mView) {
            return;
        }

        // Cancelling any earlier timer stops two intervals from decrementing the same counter,
        // which would make the text drop by two each second.
        releaseCountDown();

        mRemainSeconds = GET_VERIFY_CODE_TIME;
        mView.updateGetCodeState(false);
        mView.updateCountDownText(mRemainSeconds, false);

        // The first tick comes after 1 second and then one every second; ticks are produced on the
        // io scheduler and observed on the main thread, so the view is updated on the UI thread.
        // Trace: 60 is shown at once, 59 after the first tick, and after the 60th tick the counter
        // reaches 0, the button is re-enabled and the timer disposes itself.
        mCountDownDisposable = Observable.interval(1, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // If the view has gone, the timer disposes itself instead of ticking on without a
                // view.
                if (!isViewAttach()) {
                    releaseCountDown();
                    return;
                }

                mRemainSeconds--;
                // Using <= 0 rather than == 0 still ends the countdown if the counter was changed
                // elsewhere between ticks.
                if (mRemainSeconds <= 0) {
                    mView.updateCountDownText(0, true);
                    mView.updateGetCodeState(true);
                    releaseCountDown();
                } else {
                    mView.updateCountDownText(mRemainSeconds, false);
                }
            }
        });
    }

    /**
     * 释放倒计时定时器
     */
    @Override
    public void releaseCountDown() {
        // Safe to call repeatedly: an already disposed or missing timer is skipped, and the field
        // is always nulled so startCountDown begins fresh.
        if (null != mCountDownDisposable && !mCountDownDisposable.isDisposed()) {
            mCountDownDisposable.dispose();
        }
        mCountDownDisposable = null;
    }

    // ==================== 批量过户提交 ====================

    /**
     * 提交批量设备过户请求
     * <p>
     * 1. 根据选中的设备列表，组装设备信息 JSON
     * 2. 对敏感字段（设备ID、PK、DN、用户账户、用户ID、过户对象ID、邮箱/手机号、验证码、验证码ID）进行 AES 加密
     * 3. 通过 Model 调用 TDDataSDK.deviceTransferBatch() 提交 JSON
     * 4. 收到成功响应后，对每个阿里连接类型的设备上报 addOperationLogs（OP_TRANSFER_DEVICE）
     *
     * @param selectedDevices  选中的设备列表
     * @param accountTo        被过户人 userId（加密前原文）
     * @param emailOrPhoneTo   被过户人邮箱或手机号（加密前原文）
     * @param phoneCountryCode 被过户人手机号国家码（未使用）
     * @param verificationCode 验证码（加密前原文）
     * @param verificationCodeId 验证码 ID（加密前原文）
     */
    @Override
    public void submitBatchTransfer(ArrayList<Host> selectedDevices, String accountTo, String emailOrPhoneTo, int phoneCountryCode, String verificationCode, String verificationCodeId) {
        // These precondition failures only log; the view gets no callback and no progress dialog
        // is shown.
        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        if (null == mContext) {
            BCLLog.e("mContext == null");
            return;
        }

        if (null == mModel) {
            BCLLog.e("mModel == null");
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (null == user) {
            BCLLog.e("submitBatchTransfer: user == null");
            return;
        }

        // An empty selection returns silently without calling onBatchTransferFail.
        if (null == selectedDevices || selectedDevices.isEmpty()) {
            BCLLog.e("selectedHosts is empty");
            return;
        }

        // 组装设备列表
        String localUserName = AppMacro.getUserName(mContext, user);

        // 当前操作用户ID，用于请求体及后续日志上报
        String currentUserId = user.getStrId();

        JSONArray deviceList = new JSONArray();
        // Null entries are skipped, so deviceList can be shorter than selectedDevices.
        for (Host device : selectedDevices) {
            if (null == device) {
                continue;
            }

            // The connection type decides both whether PK and DN are sent and how a single-lens
            // camera's channel count is computed.
            boolean isAliType = device.getiConnType() == TDEnumeration.ConnType.ALI.getValue();

            // Null PK and DN values are replaced before encryption so getAesEncrypt never receives
            // null for them.
            String originProductKey = null != device.getProductKey() ? device.getProductKey() : "";
            String originDeviceName = null != device.getDeviceName() ? device.getDeviceName() : "";

            // 仅阿里设备上传加密后的 PK / DN
            String productKey = isAliType ? TDDataSDK.getInstance().getAesEncrypt(originProductKey) : "";
            // For non-ALI devices, pk and dn are sent as empty strings rather than omitted.
            String deviceName = isAliType ? TDDataSDK.getInstance().getAesEncrypt(originDeviceName) : "";

            // 通道数计算：单目 IPC 阿里设备为 0，其他单目 IPC 为 1
            int channelCount;
            // A non-binocular IP camera reports 0 channels if ALI-connected and 1 otherwise; any
            // other device, for example a binocular camera whose getiChannelCount is 2, sends its
            // own count.
            if (device.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue() && !TDDataSDK.getInstance().isBinocularDevice(device)) {
                channelCount = isAliType ? 0 : 1;
            } else {
                channelCount = device.getiChannelCount();
            }

            JSONObject modeDev = new JSONObject();
            // A JSONException for one device is swallowed, and the partly filled object is still
            // added to the list.
            try {
                // 设备ID - 加密
                modeDev.put("deviceId", TDDataSDK.getInstance().getAesEncrypt(device.getStrId()));
                // PK - 加密
                modeDev.put("pk", productKey);
                // DN - 加密
                modeDev.put("dn", deviceName);
                // 通道数
                modeDev.put("channelCount", channelCount);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            deviceList.put(modeDev);
        }

        // 组装批量过户请求体
        JSONObject modeDeviceTransferReq = new JSONObject();
        // A failure while building the top-level body is reported as -1 before the progress dialog
        // appears, so there is no dialog to hide.
        try {
            // 用户账户 - 加密
            modeDeviceTransferReq.put("userAccount", TDDataSDK.getInstance().getAesEncrypt(localUserName));
            // userId - 加密
            modeDeviceTransferReq.put("userId", TDDataSDK.getInstance().getAesEncrypt(currentUserId));
            // 被过户人邮箱或手机号 - 加密
            modeDeviceTransferReq.put("targetAccount", TDDataSDK.getInstance().getAesEncrypt(emailOrPhoneTo));
            // 过户对象 userId - 加密
            modeDeviceTransferReq.put("targetId", TDDataSDK.getInstance().getAesEncrypt(accountTo));
            // 验证码 - 加密
            modeDeviceTransferReq.put("verificationCode", TDDataSDK.getInstance().getAesEncrypt(verificationCode));
            // 验证码ID - 加密
            modeDeviceTransferReq.put("verificationCodeId", TDDataSDK.getInstance().getAesEncrypt(verificationCodeId));
            // 设备列表
            modeDeviceTransferReq.put("deviceList", deviceList);
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onBatchTransferFail(-1);
            return;
        }

        // 显示进度框
        mView.showMyProgressDialog();

        // 调用 Model 层发起请求
        mModel.deviceTransferBatch(modeDeviceTransferReq.toString(), new MMDeviceTransferVerifyContract.MMBatchTransferListener() {
            @Override
            public void onSuccess(MMBatchTransferResult result) {
                // After detach the result is dropped, so neither the success handling nor the
                // operation logs run.
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // Logs are reported after the view is notified, using the plain-text ids captured
                // before encryption rather than the encrypted request fields.
                mView.onBatchTransferSuccess(result);

                // 上报过户操作日志
                addDeviceOperationLogs(selectedDevices, currentUserId, accountTo);
            }

            @Override
            public void onFailure(int errorCode) {
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The error code comes from the model unchanged, or -1 for an empty body.
                mView.onBatchTransferFail(errorCode);
            }
        });
    }

    /**
     * 从当前选中设备中筛选阿里连接类型的设备，
     * 对每个筛选出来的设备调用 SDK addOperationLogs，上报操作类型 OP_TRANSFER_DEVICE
     * <p>
     * 参数说明：
     * - hostId 传设备id（未加密前的原文id）
     * - hostName 传设备名称
     * - hostTypeId 不传
     * - time 不传
     * - user 传被过户人ID（targetId，未加密前的原文）
     */
    private void addDeviceOperationLogs(ArrayList<Host> selectedDevices, String currentUserId, String targetId) {
        // Logging is skipped entirely when the device list is empty or either id is empty, because
        // each log entry needs both ids.
        if (null == selectedDevices || selectedDevices.isEmpty() || TextUtils.isEmpty(currentUserId) || TextUtils.isEmpty(targetId)) {
            return;
        }

        // One SDK call is made per ALI device; for example, three selected devices of which two
        // are ALI-connected produce two addOperationLogs calls.
        for (int i = 0; i < selectedDevices.size(); i++) {
            Host device = selectedDevices.get(i);
            if (null == device) {
                continue;
            }

            // 只对阿里设备（连接类型 ALI）上报过户记录
            boolean isAli = device.getiConnType() == TDEnumeration.ConnType.ALI.getValue();
            // Devices of other connection types get no transfer log.
            if (!isAli) {
                continue;
            }

            // 组装 UserOperationInfoParamModel
            UserOperationInfoParamModel model = new UserOperationInfoParamModel();
            // hostId：设备ID（原文）
            model.setHostId(device.getStrId());
            // hostName：设备名称
            model.setHostName(device.getStrCaption());
            // hostTypeId：不传
            // time：不传
            // user：被过户人 userId（原文）
            model.setUser(targetId);

            // 调用 SDK 上报
            TDDataSDK.getInstance().addOperationLogs(
                    currentUserId,
                    OperationTypeEnum.OP_TRANSFER_DEVICE.getValue(),
                    GsonUtils.toJson(model),
                    new TDDataSDKLisenter.listener() {
                        // Results are only written to the log; they never reach the view or affect
                        // the transfer outcome.
                        @Override
                        public void onSuccess(String result) {
                            BCLLog.i("addOperationLogs success");
                        }

                        @Override
                        public void onFailed(int error) {
                            BCLLog.i("addOperationLogs failed : " + error);
                        }
                    });
        }
    }

    // ==================== 生命周期 ====================

    /**
     * 释放资源
     */
    @Override
    public void onDetach() {
        // The timer is released first so no tick runs after mView is nulled; nulling mView makes
        // isViewAttach false, which the pending SDK callbacks check before doing anything.
        releaseCountDown();
        mView = null;
        mModel = null;
        mContext = null;
    }

    @Override
    public boolean isViewAttach() {
        // This is the single attached check used by every asynchronous callback in this presenter.
        return null != mView;
    }
}
