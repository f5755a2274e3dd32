/*
 * Drives the verify-and-rebind flow for an account's phone number or email: it requests a
 * verification code (directly or after an image captcha), runs a one-second countdown on the code
 * button, checks the code the user enters, then rebinds the account and saves the result. Each
 * request goes to TDDataSDK, whose callbacks parse the JSON reply and report to the contract View
 * through toasts and view methods. State is shared across calls: a successful code request stores
 * the server's code id in valicateCodeId, and both checkValicateCode and resetBindInfo send it
 * back. The intended order is therefore a code request, then the check, then the rebind. onDetach
 * drops the view, context and handler so that late replies are ignored.
 */
package com.brirevio.changeaccount.persenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.changeaccount.contract.UMNewBindInfoVertifyContract;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Presenter half of UMNewBindInfoVertifyContract; the caller supplies the view and must call
 * onDetach when that view goes away, since SDK replies can arrive after it is gone.
 */
public class UMNewBindInfoVerifyPresenter implements UMNewBindInfoVertifyContract.Presenter {
    private final static int UPDATE_VALIDATE_CODE = 0; //倒数 重新获取验证码
    private final static int NEED_REFRESH = 1;
    private final static int LOGOUT_TO_MAINE = 2;

    private static final int RET_NO_AUTH = -16;
    private UMNewBindInfoVertifyContract.View mView;
    private Context mContext;

    /**
     * Last phone number or email a code was requested for; analysisValicate reads it to choose
     * between the phone and email wording for ret -17.
     */
    private String targetInfo;
    /**
     * Code id returned by the last successful code request; the error paths in analysisValicate do
     * not clear it, so after a failed resend the previous id stays in place.
     */
    private String valicateCodeId;

    //给按钮倒数
    private int getValicateCodeTime = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Value the countdown is reset to after it reaches zero or a request fails; it is read once at
     * construction, just like the starting value above.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Handles only UPDATE_VALIDATE_CODE; every tick decrements the counter, relabels the button
     * and reposts itself one second later until the count reaches zero.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "handleMessage start params: msg=" + msg);
            if (msg.what == UPDATE_VALIDATE_CODE) {
                String text;
                boolean enable = true;
                // Worked example with a configured time of 60: the first tick runs at once and
                // shows "59s " plus the get-code label with enable true; ticks follow one second
                // apart, and the 60th drops the count to 0.
                getValicateCodeTime = getValicateCodeTime - 1;
                if (getValicateCodeTime != 0) {
                    text = BCLStringUtils.format("%ds %s", getValicateCodeTime, BCLStringUtils.getString(R.string.um_register_get_validate_code));
                } else {
                    // On the zero tick the reacquire label is passed with enable false; while
                    // counting down, enable is true.
                    enable = false;
                    text = BCLStringUtils.getString(R.string.um_reacquire);
                }
                if (TextUtils.isEmpty(text)) {
                    BCLLog.e("TextUtils.isEmpty(text)");
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "handleMessage end result is empty");
                    return false;
                }
                // The view may be gone after onDetach, but the counter still advances so the reset
                // below stays consistent.
                if (mView != null) {
                    mView.updateValicateCode(text, enable);
                }
                // At zero the counter goes back to GET_SMSCODE_TIME and no further tick is posted,
                // which ends the countdown; otherwise what 0, the same as UPDATE_VALIDATE_CODE, is
                // queued again.
                if (0 == getValicateCodeTime) {
                    getValicateCodeTime = GET_SMSCODE_TIME;
                } else {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "handleMessage end params: msg=" + msg);
            return false;
        }
    });

    /**
     * Stores the context and view used by every request; both are nulled by onDetach.
     */
    public UMNewBindInfoVerifyPresenter(Context context, UMNewBindInfoVertifyContract.View view) {
        mContext = context;
        mView = view;
    }

    /**
     * 校验验证码
     */
    @Override
    public void checkValicateCode(final int targetType, String userName, String phoneLocationCode, String valicateCode) {
        // The entered code is logged as *** rather than its value; targetType is accepted from the
        // contract but is not read here.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode start params: type=" + targetType + ", userName=" + userName + ", phoneLocationCode=" + phoneLocationCode + ", valicateCode=***");
        if (mView == null) {
            return;
        }
        // An empty code returns silently and shows nothing to the user.
        if (TextUtils.isEmpty(valicateCode)) {
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode end valicateCode is null");
            return;
        }
        // A check needs the id stored by analysisValicate, so if no code request has succeeded the
        // view is told to get a code first.
        if ((valicateCodeId == null) || valicateCodeId.isEmpty()) {
            mView.showCodeMsg(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
            BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode end valicateCodeId is null");
            return;
        }
        // Returns without any message when no area configuration is available.
        if (AreaUtil.getAreaConfig(mContext) == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode end areaConfig is null");
            return;
        }
        // Phone-style user names are passed through AppMacro.replaceVNPhone with the given
        // location code before they are sent; emails go out unchanged.
        if (CheckInput.checkPhoneNum(userName)) {
            userName = AppMacro.replaceVNPhone(phoneLocationCode, userName);
        }
        // The progress dialog opened here is closed by both callbacks, unless the view has been
        // detached by then.
        mView.showMyProgressDialog();
        BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode->checkIdentityCode start params:valicateCodeId=" + valicateCodeId + ",valicateCode=***" + ",userName=" + userName
                + ",language=" + AppMacro.getLanguageType() + ",phoneLocationCode=" + phoneLocationCode);
        TDDataSDK.getInstance().checkIdentityCode(valicateCodeId, valicateCode, userName, AppMacro.getLanguageType(), phoneLocationCode, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode->checkIdentityCode onSuccess result:buf");
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                // An empty reply closes the dialog but shows no toast.
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("buf == null");
                    return;
                }

                try {
                    JSONObject jo = new JSONObject(buf);
                    // A missing "ret" reads as -1, which falls into the generic code-error toast;
                    // 0 means the code was accepted.
                    int ret = jo.optInt("ret", -1);
                    if (ret == 0) {
                        mView.cehckValicateSuccess();
                    } else if (ret == -23) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                    } else if (ret == -21) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                    } else if (ret == -37) {
                        // For ret -37 the server's own "content" text is shown when present, with
                        // a fixed phone-error string as the fallback.
                        String content = jo.optString("content");
                        if (TextUtils.isEmpty(content)) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                        } else {
                            mView.showToast(content);
                        }
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                    }
                } catch (JSONException e) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode->checkIdentityCode onSuccess exception:" + e.getMessage());
                    e.printStackTrace();
                    // Unparseable JSON is reported with the same generic code-error toast as an
                    // unknown ret.
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode->checkIdentityCode onFailed result:" + result);
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011", "checkValicateCode end");
    }

    @Override
    public void getImageCaptchaCode(String userAccount) {
        // Needs the context both for the fallback account lookup and for nothing else here; with
        // no context the request is skipped.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }
        // An empty argument falls back to the stored login account; if that is also empty, no
        // captcha is requested and the view gets no callback.
        if (TextUtils.isEmpty(userAccount)) {
            userAccount = LoginUtils.getUserAccount(mContext);
        }
        if (TextUtils.isEmpty(userAccount)) {
            BCLLog.e("userAccount == null");
            return;
        }
        TDDataSDK.getInstance().getImageCaptchaCode(userAccount, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                try {
                    if (!TextUtils.isEmpty(buf)) {
                        JSONObject jsonObject = new JSONObject(buf);
                        String content = jsonObject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            // "content" holds the captcha data as a JSON string, not as a nested
                            // object, so it is parsed a second time.
                            JSONObject jObject = new JSONObject(content);
                            String identifyCodeId = jObject.optString("identifyCodeId");
                            String base64Content = jObject.optString("base64Content");
                            String identifyCode = jObject.optString("identifyCode");

                            // Both the id and the base64 image must be present, otherwise the
                            // fetch counts as failed; identifyCode may be empty here.
                            if (TextUtils.isEmpty(identifyCodeId) || TextUtils.isEmpty(base64Content)) {
                                mView.onGetImageQRCodeFail();
                            } else {
                                // The code arrives encrypted and is decrypted through AESUtil
                                // before it reaches the view, which later passes it back into
                                // getValicateCodeAfterGetImageCaptchaCode.
                                identifyCode = AESUtil.decrypt(identifyCode, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                                mView.onGetImageQRCodeSuccess(identifyCodeId, base64Content, identifyCode);
                            }
                        } else {
                            mView.onGetImageQRCodeFail();
                        }
                    } else {
                        mView.onGetImageQRCodeFail();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mView.onGetImageQRCodeFail();
                }
            }

            @Override
            public void onFailed(int result) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.onGetImageQRCodeFail();
            }
        });
    }

    @Override
    public void getValicateCodeAfterGetImageCaptchaCode(UserDevice userDevice, String identifyCodeId, String identifyCode, String targetInfo) {
        // targetInfo is saved before the view check so that analysisValicate can choose its -17
        // wording; empty target, id or code returns without starting the timer or any request.
        if (TextUtils.isEmpty(targetInfo)) {
            return;
        }
        this.targetInfo = targetInfo;
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        if (TextUtils.isEmpty(identifyCodeId)) {
            return;
        }
        if (TextUtils.isEmpty(identifyCode)) {
            return;
        }
        // Hides the register detail until analysisValicate confirms success and calls
        // showRegisterDetail(true).
        mView.showRegisterDetail(false);
        // Any pending tick is removed before a new one is sent, so only one countdown chain runs;
        // the counter itself is not reset here, so a restart in mid-countdown resumes from the
        // current value.
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        mView.showMyProgressDialog();

        // CheckInput.checkPhoneNum picks the channel: a phone target goes to dealGetCaptcha with
        // the area's country code and a phone normalized by replaceVNPhone, and anything else is
        // treated as an email.
        if (CheckInput.checkPhoneNum(targetInfo)) {
            String countryCode = AreaUtil.getCountryCode(mContext);
            String phone = AppMacro.replaceVNPhone(countryCode, targetInfo);
            String systemModel = SystemUtil.getSystemModel();
            // Sends the captcha id and the decrypted captcha code with the target, so the server
            // can tie the code request to the solved image captcha.
            TDDataSDK.getInstance().dealGetCaptcha(identifyCodeId, identifyCode, phone, AreaUtil.getDomainAbbreviation(mContext)
                    , AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9, countryCode,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                    SystemUtil.getIMEINormale(mContext), systemModel, new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }

                            mView.hiddenProgressDialog();
                            // analysisValicate uses mView without checking it, so it is called
                            // only while the view is attached.
                            if (!isViewAttach()) {
                                return;
                            }

                            analysisValicate(buf);
                        }

                        // A transport failure shows a toast but does not stop the countdown, which
                        // keeps running until it reaches zero.
                        @Override
                        public void onFailed(int result) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }

                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            // The email path sends no country code or system model, unlike the phone path above.
            TDDataSDK.getInstance().dealGetCaptchaByEmail(identifyCodeId, identifyCode, targetInfo, AreaUtil.getDomainAbbreviation(mContext)
                    , AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9, com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                    SystemUtil.getIMEINormale(mContext), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int result) {
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }

                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }
    }

    /**
     * 获取验证码
     *
     * @param targetInfo 邮箱或者手机号
     */
    @Override
    public void getValicateCode(UserDevice userDevice, String targetInfo) {
        // Same flow as getValicateCodeAfterGetImageCaptchaCode but without a captcha: it starts
        // the countdown, shows progress, and asks for a code by phone or by email; userDevice is
        // only logged.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode start params: userDevice=" + (userDevice == null ? "null" : userDevice.toString()) + ", targetInfo=" + targetInfo);
        if (TextUtils.isEmpty(targetInfo)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode end targetInfo is null");
            return;
        }
        this.targetInfo = targetInfo;
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // The detail area stays hidden until a successful reply reaches analysisValicate.
        mView.showRegisterDetail(false);
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        // The countdown starts before the server answers; analysisValicate stops and resets it if
        // the reply is an error.
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);
        mView.showMyProgressDialog();

        String systemModel = SystemUtil.getSystemModel();
        // Phone targets are normalized with the area country code; everything else goes to the
        // email endpoint.
        if (CheckInput.checkPhoneNum(targetInfo)) {
            String countryCode = AreaUtil.getCountryCode(mContext);
            String phone = AppMacro.replaceVNPhone(countryCode, targetInfo);
            BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getIdentifycodeByPhone start params: targetInfo=" + phone);
            TDDataSDK.getInstance().getIdentifycodeByPhone(phone, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9, countryCode,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                    SystemUtil.getIMEINormale(mContext), systemModel,
                    new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getIdentifycodeByPhone onSuccess result:" + buf);
                            if (mView == null) {
                                BCLLog.e("mView == null");
                                return;
                            }

                            // The dialog is closed before the attach check; both checks test
                            // mView, so a detached presenter drops the reply.
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getIdentifycodeByPhone onSuccess exception:mView is null");
                                return;
                            }

                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int result) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getIdentifycodeByPhone onFailed result:" + result);
                            if (mView == null) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getIdentifycodeByPhone onFailed exception:mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }

                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            // A failed request leaves the countdown running and only shows the
                            // generic wrong-code toast.
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getCloudSynIdentifycodeByEmail start params:targetInfo=" + targetInfo
                    + ",language=" + AreaUtil.getDomainAbbreviation(mContext)
                    + ",languageType=" + AppMacro.getLanguageType()
                    + ",softType=" + AppMacro.getIdentifySoftType()
                    + ",module=9");
            // The email request carries the system model as well, which the captcha email path
            // does not.
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(targetInfo, AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(), AppMacro.getIdentifySoftType(), 9,
                    com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION,
                    SystemUtil.getIMEINormale(mContext), systemModel,
                    new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String buf) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:" + buf);
                            if (mView == null) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getCloudSynIdentifycodeByEmail onFailed exception:mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }
                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            analysisValicate(buf);
                        }

                        @Override
                        public void onFailed(int result) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getCloudSynIdentifycodeByEmail onFailed result:" + result);
                            if (mView == null) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode->getCloudSynIdentifycodeByEmail onFailed exception:mView is null");
                                BCLLog.e("mView == null");
                                return;
                            }

                            mView.hiddenProgressDialog();
                            if (!isViewAttach()) {
                                return;
                            }
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "getValicateCode end");
    }

    /**
     * Shared parser for all four code-request replies; it maps the reply to a toast, stops or
     * keeps the countdown, and on success stores the code id for the check and rebind steps.
     * Callers must make sure mView is non-null first.
     */
    private void analysisValicate(String buf) {
        BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate start params: buf=" + buf);
        // An empty reply leaves the dialog state and the countdown untouched and only logs.
        if (TextUtils.isEmpty(buf)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end buf is empty");
            BCLLog.e("buf == null");
            return;
        }

        try {
            JSONObject jo = new JSONObject(buf);
            // A missing "ret" defaults to -1, which reaches the final else and shows the generic
            // wrong-code toast.
            int ret = jo.optInt("ret", -1);
            if (ret != 0) {
                if (ret == -20) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max));
                } else if (ret == -17) {
                    // Example: for ret -17 with targetInfo that passes checkPhoneNum, the
                    // phone-exists string is shown; for an email target, the email-exists string
                    // is shown.
                    if (CheckInput.checkPhoneNum(targetInfo)) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                    }
                } else if (ret == -37) {
                    // As in checkValicateCode, ret -37 prefers the server's "content" text over
                    // the fixed phone-error string.
                    String content = jo.optString("content");
                    if (TextUtils.isEmpty(content)) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        mView.showToast(content);
                    }
                } else if (ret == -43) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_10min));
                } else if (ret == -42) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit));
                } else if (ret == -41) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_day_limit_control));
                } else if (ret == -44) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_minute));
                } else if (ret == -45) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_hour));
                } else if (ret == -46) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_limit_day));
                } else if (ret == -59) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_not_support_gj_sms));
                } else if (ret == -81) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_operations_more_try_again_later));
                } else if (ret == -139) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_receive_sms_error));
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                }
                // Every non-zero ret stops the ticks and restores the full count, so the next
                // request starts from GET_SMSCODE_TIME.
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                // ret -21 has no branch in the toast chain above, so it gets the generic toast and
                // then the input-error state instead of the reacquire label.
                if (ret == -21) {
                    mView.showIdentifyCodeInputError();
                } else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                }
                BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end");
                return;
            }

            // A ret of 0 with no "content" object is handled like a failure, but the button gets
            // the get-code label rather than reacquire.
            JSONObject content = jo.optJSONObject("content");
            if (content == null) {
                BCLLog.e("buf == null");
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                mView.updateValicateCode(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code), false);
                BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate data is null");
                return;
            }
            // Success leaves the countdown running and reveals the detail area that was hidden
            // when the request started.
            mView.showRegisterDetail(true);
            // optString yields an empty string when the key is absent, which checkValicateCode
            // treats the same as no id.
            valicateCodeId = content.optString("SIdentidyCode");
        } catch (JSONException e) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            closeTimer();
            getValicateCodeTime = GET_SMSCODE_TIME;
            mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end");
    }

    /**
     * Removes the pending tick (what 0, the same as UPDATE_VALIDATE_CODE), which stops the
     * countdown at its current count; callers reset the counter themselves.
     */
    private void closeTimer() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    /**
     * After this runs, every SDK callback sees a null view and returns early, and pending
     * countdown ticks are discarded.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }

        if (mContext != null) {
            mContext = null;
        }

        // removeCallbacksAndMessages(null) clears every queued message; the handler is then
        // nulled, so any later call that starts a countdown would need a new presenter.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // closeTimer checks for a null handler, so after the line above this call removes nothing
        // further.
        closeTimer();
    }

    /**
     * Used by the request callbacks to drop replies that arrive after onDetach.
     */
    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Fire-and-forget push to the given user id, sent after a successful rebind; the outcome is
     * only logged and nothing reaches the view.
     */
    public void sendResetBindInfoMessage(String userId) {
        BCLLog.i("\u3010BCLI-UserModule\u3011", "sendResetBindInfoMessage start params: userId=" + userId);
        if (TextUtils.isEmpty(userId)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "sendResetBindInfoMessage  end user is empty");
            BCLLog.e("sendResetBindInfoMessage:TextUtils.isEmpty(userId)");
            return;
        }
        // The SDK takes a list of recipients; here it holds only the one user id.
        List<String> userids = new ArrayList<>();
        userids.add(userId);
        final int cmd = 10009;
        final int type = 2;
        // The payload carries this device's id and the user id, serialized with fastjson and sent
        // as the message content.
        com.alibaba.fastjson.JSONObject jo = new com.alibaba.fastjson.JSONObject();
        jo.put("phoneId", SystemUtil.getIMEINormale(mContext));
        jo.put("userId", userId);
        BCLLog.i("\u3010BCLI-UserModule\u3011", "sendResetBindInfoMessage->sendJPushMessage params:userids=" + GsonUtils.toJson(userids)
                + ",softType=" + AppMacro.getIdentifySoftType()
                + ",protocol=optionProtocol"
                + ",cmd=" + cmd
                + ",description=" + ""
                + ",content=" + jo.toJSONString()
                + ",type=" + type);
        // Uses the fixed cmd and type values above, an empty description and the protocol name
        // "optionProtocol".
        TDDataSDK.getInstance().sendJPushMessage(
                userids, AppMacro.getIdentifySoftType(),
                "optionProtocol",
                cmd, "",
                jo.toJSONString(), type,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "sendResetBindInfoMessage->sendJPushMessage onSuccess result:" + s);
                    }

                    @Override
                    public void onFailed(int i) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "sendResetBindInfoMessage->sendJPushMessage onFailed result:" + i);
                    }
                });
        BCLLog.i("\u3010BCLI-UserModule\u3011", "sendResetBindInfoMessage end");
    }

    /**
     * 绑定手机或者邮箱
     */
    @Override
    public void resetBindInfo(int type, String phoneNumOrEmail, String countryCode) {
        // Final step: sends the new phone number or email together with the stored code id, and on
        // success copies the server's account fields into the saved user.
        BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo start params: targetType=" + type + ", targetInfo=" + phoneNumOrEmail + ", phoneLocationCode=" + countryCode);
        if (mContext == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo end mContext is null");
            return;
        }
        // The rebind needs the logged-in user's id; without a stored user it returns silently.
        final User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo end user is null");
            return;
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo->resetBindInfo params:targetType=" + type
                + ", targetInfo=" + phoneNumOrEmail
                + ", phoneLocationCode=" + countryCode
                + ", identifyCodeId=" + valicateCodeId
                + ", userId=" + user.getStrId());
        // valicateCodeId comes from the last successful code request; this method does not check
        // it, so it can be null or empty if none has succeeded.
        TDDataSDK.getInstance().resetBindInfo(type, phoneNumOrEmail, countryCode, valicateCodeId, user.getStrId(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo->resetBindInfo onSuccess result:" + buf);
                // The context is required as well, because the success path saves the user through
                // it.
                if (mView == null || mContext == null) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo->resetBindInfo onSuccess exception:mContext||mView is null");
                    return;
                }
                // No progress dialog is opened in this method; the reply closes whatever dialog
                // the view is showing.
                mView.hiddenProgressDialog();
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo->resetBindInfo onSuccess exception:buf is empty");
                    mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                    return;
                }
                try {
                    JSONObject jo = new JSONObject(buf);
                    // Unlike the other parsers, optInt here has no -1 default, so a reply without
                    // "ret" reads as 0 and takes the success branch.
                    int ret = jo.optInt("ret");
                    if (ret != 0) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                    } else {
                        // A ret of 0 without a "content" object is reported as a failure and
                        // nothing is saved.
                        JSONObject content = jo.optJSONObject("content");
                        if (content == null) {
                            mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                            return;
                        }
                        // The local user is overwritten from the reply; optString and optInt give
                        // empty strings or 0 for missing keys, so absent fields clear the stored
                        // values.
                        user.setEmail(content.optString("email"));
                        user.setPhoneNum(content.optString("phoneNum"));
                        user.setUserName(content.optString("SCaption"));
                        user.setCountryCode(content.optString("phoneLocationCode"));
                        user.setAliPlatformEnable(content.optInt("aliPlatformEnable"));
                        // The user is saved before the push and the success callbacks, so the
                        // view's resetSuccess sees the updated stored account.
                        LoginUtils.saveUserInfo(mContext, user);
                        // Other sessions of the same user are notified with a push message; this
                        // push does not block the success toast.
                        sendResetBindInfoMessage(user.getStrId());
                        mView.showToast(BCLStringUtils.getString(R.string.um_op_success));
                        mView.resetSuccess();
                    }
                } catch (JSONException e) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo->resetBindInfo onSuccess exception:" + e.getMessage());
                    mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
                }
            }

            // Transport failures close the dialog and show the same operation-failed toast as a
            // bad reply.
            @Override
            public void onFailed(int result) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo->resetBindInfo onFailed result:" + result);
                if (mView == null) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo->resetBindInfo onFailed exception:mView");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_op_failed));
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011", "resetBindInfo end");
    }
}
