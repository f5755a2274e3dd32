/*
 * Runs a screen that turns a visitor account into a registered phone or email account, with
 * validation, network calls and screen state held in this presenter. The flow has stages: the view
 * asks for an image captcha, then requests an SMS or email code, which starts a once-per-second
 * countdown on a WeakHandler. It then submits the typed code for checking, and finally submits a
 * password to upgrade the account through the model. The code id from the send step is kept in a
 * field and reused by the register step, and agreement flags plus a filled-fields flag decide the
 * register button colour. Every asynchronous callback checks that the view is still set, because
 * onDetach clears the view, handler, context and model.
 */
package com.brirevio.visitorupgrade.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.visitorupgrade.bean.VisitorUpgradeParam;
import com.brirevio.visitorupgrade.contract.VisitorUpgradeContract;
import com.brirevio.visitorupgrade.model.VisitorUpgradeModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游客升级Presenter
 */
public class VisitorUpgradePresenter implements VisitorUpgradeContract.Presenter {

    /**
     * Message id for one countdown tick; the handler posts, checks and removes only this id, in
     * the callback, the send methods, closeTimer and onDetach.
     */
    private static final int UPDATE_VALIDATE_CODE = 0x00;

    private Context mContext;
    private VisitorUpgradeContract.View mView;
    private VisitorUpgradeContract.Model model;
    private UserDevice userDevice;
    private String username;
    private String password;
    /**
     * Code id saved by analysisValicate from the SIdentidyCode field of a successful send
     * response; onClickRegister refuses to go on while it is null or empty and sends it with the
     * typed code.
     */
    private String valicateCodeId;

    private boolean agreementSelect = true;//协议是否同意，用来控制注册按钮颜色，默认true
    private boolean isAgreeSelect = true;//隐私协议、用户协议是否点击确认，默认true
    private boolean isPrivacySelect = true;

    /**
     * Set only by textIsNotNull and true when all four inputs were last reported non-empty; with
     * agreementSelect it decides whether the register button is coloured on.
     */
    private boolean textIsNotNull = false;//文本框是否为空
    /**
     * Delivers the countdown ticks; set to null in onDetach, after which closeTimer has nothing to
     * remove.
     */
    private WeakHandler handler;
    /**
     * Countdown length in seconds, read once from app config when the presenter is built; used as
     * the start value and as the value restored after the countdown ends or a send fails.
     */
    private final int GET_SMSCODE_TIME = AppConfigUtil.getInstance().getSmsCodeTime();
    /**
     * Seconds left on the countdown; lowered by one each tick and reset to GET_SMSCODE_TIME when
     * it reaches zero or when a send is rejected.
     */
    private int getValicateCodeTime = GET_SMSCODE_TIME;


    /**
     * Stores the context and view and builds the countdown handler and the model; no request is
     * made until the view calls in.
     */
    public VisitorUpgradePresenter(Context context, VisitorUpgradeContract.View view) {
        super();
        mContext = context;
        mView = view;

        // Each tick lowers the counter, pushes new button text to the view and posts itself again
        // one second later until the counter reaches zero. Example with a configured length of 60:
        // the first tick, posted with no delay, shows 59s followed by the get-code label with
        // fastClick true. The sixtieth tick shows the reacquire label with fastClick false, resets
        // the counter to 60 and posts nothing more.
        handler = new WeakHandler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "handleMessage start params: msg.what=" + msg.what);
                if (msg.what == UPDATE_VALIDATE_CODE) {
                    String text = "";
                    boolean fastClick = false;
                    // The counter is lowered before the text is built, so the first number shown
                    // is one below the configured length.
                    getValicateCodeTime -= 1;
                    if (getValicateCodeTime != 0) {
                        fastClick = true;
                        text = BCLStringUtils.format("%ds %s", getValicateCodeTime,
                                BCLStringUtils.getString(R.string.um_register_get_validate_code));
                    } else {
                        fastClick = false;
                        text = BCLStringUtils.getString(R.string.um_reacquire);
                    }

                    // Both branches above set text, so this only trips if a string lookup comes
                    // back empty; returning here skips both the view update and the next post.
                    if (TextUtils.isEmpty(text)) {
                        BCLLog.e("TextUtils.isEmpty(text)");
                        return false;
                    }
                    if (mView != null) {
                        mView.updateValicateCode(text, fastClick);
                    }
                    // Resetting at zero lets the next request start from the full length;
                    // otherwise the next tick is scheduled one second out.
                    if (getValicateCodeTime == 0) {
                        getValicateCodeTime = GET_SMSCODE_TIME;
                    } else {
                        handler.sendEmptyMessageDelayed(UPDATE_VALIDATE_CODE, 1000);
                    }
                }
                BCLLog.i("\u3010BCLI-UserModule\u3011", "handleMessage end params: msg.what=" + msg.what);
                return false;
            }
        });


        // Cleared in onDetach; onClickSure returns early when it is null.
        model = new VisitorUpgradeModel();
    }

    /**
     * Returns true only when the input matches the format chosen through registerType: a phone
     * number when AppMacro.isCheckPhoneType says so, otherwise an email. A bad format shows the
     * matching error under the phone field. A missing view or context returns false with no
     * message, so callers just stop.
     */
    public boolean checkPhoneNumOrEmail(String phoneNumRegiste, int registerType) {

        if (mView == null) {
            return false;
        }

        if (mContext == null) {
            return false;
        }

        if (AppMacro.isCheckPhoneType(mContext, registerType)) {
            if (!CheckInput.checkPhoneNum(phoneNumRegiste)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_error_phone_error));
                return false;
            }
        } else {
            if (!CheckInput.isEmail(phoneNumRegiste)) {
                mView.showPhoneNumMessage(BCLStringUtils.getString(R.string.um_login_error_email_error));
                return false;
            }
        }
        return true;
    }


    /**
     * 同意或不同意注册协议
     */
    @Override
    public void selectAgremenet() {
        if (mView == null) {
            return;
        }
        // Toggles the single agreement flag. Turning it off always greys the register button;
        // turning it on colours the button only if the four text fields were last reported
        // non-empty.
        if (agreementSelect) {
            mView.updateArguementImg(false);
            mView.updateRegisterColor(false);//改变注册颜色
            agreementSelect = false;
        } else {
            mView.updateArguementImg(true);
            agreementSelect = true;
            if (textIsNotNull) {
                mView.updateRegisterColor(true);//改变注册颜色
            }
        }
    }

    /**
     * Sets both agreement flags at once and recolours their labels. The combined flag becomes true
     * only when both are selected, and the button then lights only if the fields are filled.
     * Example: (true, false) greys the button, and onClickRegister then stops with the
     * unselected-agreement toast.
     */
    @Override
    public void selectAgremenet(boolean isAgreeSelect, boolean isPrivacySelect) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }
        this.isAgreeSelect = isAgreeSelect;
        this.isPrivacySelect = isPrivacySelect;
        mView.updateAgreeColor(isAgreeSelect);
        mView.updatePrivacyColor(isPrivacySelect);

        if (isAgreeSelect && isPrivacySelect) {
            agreementSelect = true;
            if (textIsNotNull) {
                mView.updateRegisterColor(true);//改变注册颜色
            }
        } else {
            mView.updateRegisterColor(false);//改变注册颜色
            agreementSelect = false;
        }

    }

    /**
     * 四个文本框只要有一个为空那么注册颜色就为灰色，都不为空则注册颜色按照协议选中状态确定颜色
     *
     * @param varPhoneNum
     * @param varValicateCode
     * @param varUsername
     * @param varPassword
     */
    @Override
    public void textIsNotNull(String varPhoneNum, String varValicateCode, String varUsername, String varPassword) {
        if (mView == null) {
            return;
        }

        // Any empty field wins over the agreement state, so the button stays grey even while
        // agreementSelect is true.
        if (TextUtils.isEmpty(varPhoneNum) || TextUtils.isEmpty(varValicateCode)
                || TextUtils.isEmpty(varUsername) || TextUtils.isEmpty(varPassword)) {
            mView.updateRegisterColor(false);//有一个为空那么就为灰色
            textIsNotNull = false;
        } else {
            // With all fields filled, the colour follows agreementSelect, and the filled flag is
            // recorded so later agreement toggles can recolour without new text.
            if (agreementSelect) {
                mView.updateRegisterColor(true);
            } else {
                mView.updateRegisterColor(false);
            }
            textIsNotNull = true;
        }
    }

    /**
     * Same send-code flow as onClickGetValicateCode, but the request also carries the image
     * captcha id and the text the user typed, and it returns silently when either is empty. The
     * countdown starts before the request, and analysisValicate stops it again if the server
     * rejects the send.
     */
    @Override
    public void onClickGetValicateCodeAfterGetImageCaptchaCode(String displayId, String code, int from, String phoneNumRegiste, int registerType, String countryCode) {
        if (!checkPhoneNumOrEmail(phoneNumRegiste, registerType)) {
            return;
        }
        if (mView == null) {
            return;
        }

        // These checks run after checkPhoneNumOrEmail, so a bad address still shows its format
        // error even when the captcha input is missing.
        if (TextUtils.isEmpty(displayId)) {
            return;
        }

        if (TextUtils.isEmpty(code)) {
            return;
        }

        mView.showRegisterDetail(false);

        // Removing any pending tick first keeps only one chain of ticks alive, so a repeat tap
        // does not make the counter drop twice per second; the counter itself goes on from its
        // current value.
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        // sendEmptyMessage posts with no delay, so the first decrement and label change happen at
        // once.
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);

        // Computed once and captured by the callbacks, so analysisValicate can pick the phone or
        // email wording for the already-registered error.
        final boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, registerType);

        if (isPhoneType) {
            // Example: from 1 sends 1; any from other than 0 or 1 leaves -1, and the request is
            // still sent.
            int codeType = -1;//-1:无  0：登录 1：注册
            if (from == 0) {
                codeType = 0;
            } else if (from == 1) {
                codeType = 1;
            }
            phoneNumRegiste = AppMacro.replaceVNPhone(countryCode, phoneNumRegiste); // 处理校验越南号码
            String phoneBrand = SystemUtil.getSystemModel();
            String version = com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION;
            // Sends the captcha pair, the normalized number, area, language, soft type, codeType,
            // country code, app web version, device identifier and model. Parsed results go to
            // analysisValicate, and transport failures only show a toast.
            TDDataSDK.getInstance().dealGetCaptcha(
                    displayId,
                    code,
                    phoneNumRegiste,
                    AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(),
                    AppMacro.getIdentifySoftType(),
                    codeType,
                    countryCode,
                    version,
                    SystemUtil.getIMEINormale(mContext),
                    phoneBrand,
                    new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String result) {
                            // Responses that arrive after onDetach are dropped here because the
                            // view has been cleared.
                            if (!isViewAttach()) {
                                return;
                            }

                            analysisValicate(result, isPhoneType);

                        }

                        @Override
                        public void onFailed(int errorCode) {
                            if (!isViewAttach()) {
                                return;
                            }

                            // A transport failure only shows a toast; the countdown started before
                            // the request keeps running to its end.
                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            // The email endpoint uses different numbers: from 0 sends 1, from 1 sends 2, and other
            // values send -1.
            int codeType = -1;
            if (from == 0) {
                codeType = 1;
            } else if (from == 1) {
                codeType = 2;
            }
            String version = com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION;
            // The email request takes no country code or device model, and the address is sent as
            // typed with no number rewriting.
            TDDataSDK.getInstance().dealGetCaptchaByEmail(
                    displayId,
                    code,
                    phoneNumRegiste,
                    AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(),
                    AppMacro.getIdentifySoftType(),
                    codeType,
                    version,
                    SystemUtil.getIMEINormale(mContext),
                    new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String result) {
                            if (!isViewAttach()) {
                                return;
                            }

                            analysisValicate(result, isPhoneType);

                        }

                        @Override
                        public void onFailed(int errorCode) {
                            if (!isViewAttach()) {
                                return;
                            }

                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }

    }

    /**
     * 点击获取验证码，获取验证码
     *
     * @param from            来源界面，根据来源发送不同类型的验证码
     * @param phoneNumRegiste 手机号或邮箱
     * @param registerType    注册类型
     * @param countryCode     手机号国家码
     */
    @Override
    public void onClickGetValicateCode(int from, String phoneNumRegiste, int registerType, String countryCode) {
        BCLLog.i("\u3010BCLI-UserModule\u3011",
                "onClickGetValicateCode start params: from=" + from + ", phoneNum=" + phoneNumRegiste
                        + ", registerType=" + registerType + ", countryCode=" + countryCode);
        // checkPhoneNumOrEmail also returns false when the view or context is gone, so those cases
        // end here as well as at the check below.
        if (!checkPhoneNumOrEmail(phoneNumRegiste, registerType)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode end checkPhoneNumOrEmail");
            return;
        }
        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode end mView is null");
            return;
        }
        mView.showRegisterDetail(false);

        // Same single-chain rule as the captcha variant: a repeat tap removes the pending tick
        // before posting a new one.
        if (handler.hasMessages(UPDATE_VALIDATE_CODE)) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
        handler.sendEmptyMessage(UPDATE_VALIDATE_CODE);

        final boolean isPhoneType = AppMacro.isCheckPhoneType(mContext, registerType);

        // Read once and sent by both the phone and the email request.
        String deviceModel = SystemUtil.getSystemModel();
        if (isPhoneType) {
            int codeType = -1;//-1:无  0：登录 1：注册
            if (from == 0) {
                codeType = 0;
            } else if (from == 1) {
                codeType = 1;
            }
            phoneNumRegiste = AppMacro.replaceVNPhone(countryCode, phoneNumRegiste); // 处理校验越南号码
            BCLLog.i("\u3010BCLI-UserModule\u3011",
                    "onClickGetValicateCode->getIdentifycodeByPhone start params:phoneNum=" + phoneNumRegiste
                            + ",language=" + AreaUtil.getDomainAbbreviation(mContext) + ",languageType="
                            + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType()
                            + ",module=" + codeType + ",countryCode=" + countryCode);
            String version = com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION;
            TDDataSDK.getInstance().getIdentifycodeByPhone(phoneNumRegiste,
                    AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(),
                    AppMacro.getIdentifySoftType(),
                    codeType,
                    countryCode,
                    version,
                    SystemUtil.getIMEINormale(mContext),
                    deviceModel,
                    new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String result) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011",
                                    "onClickGetValicateCode->getIdentifycodeByPhone onSuccess result:buf" + result);
                            if (!isViewAttach()) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011",
                                        "onClickGetValicateCode->getIdentifycodeByPhone onSuccess mView is null");
                                return;
                            }

                            // Both endpoints share analysisValicate, so server error codes are
                            // handled the same way for phone and email.
                            analysisValicate(result, isPhoneType);

                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011",
                                    "onClickGetValicateCode->getIdentifycodeByPhone onFailed result:" + errorCode);
                            if (!isViewAttach()) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011",
                                        "onClickGetValicateCode->getIdentifycodeByPhone onFailed  mView is null");
                                return;
                            }

                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        } else {
            // The else branch spells out the default so any unknown from value is sent as -1.
            int codeType = -1;//-1:无  1:登录 2:注册
            if (from == 0) {
                codeType = 1;
            } else if (from == 1) {
                codeType = 2;
            } else {
                codeType = -1;
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011",
                    "onClickGetValicateCode->getCloudSynIdentifycodeByEmail start params:phoneNum=" + phoneNumRegiste
                            + ",language=" + AreaUtil.getDomainAbbreviation(mContext) + ",languageType="
                            + AppMacro.getLanguageType() + ",softType=" + AppMacro.getIdentifySoftType()
                            + ",module=" + codeType);
            String version = com.mobile.basesdk.config.AppMacro.APP_WEB_VERSION;
            TDDataSDK.getInstance().getCloudSynIdentifycodeByEmail(phoneNumRegiste,
                    AreaUtil.getDomainAbbreviation(mContext),
                    AppMacro.getLanguageType(),
                    AppMacro.getIdentifySoftType(),
                    codeType,
                    version,
                    SystemUtil.getIMEINormale(mContext),
                    deviceModel,
                    new TDDataSDKLisenter.listener() {

                        @Override
                        public void onSuccess(String result) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011",
                                    "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess result:" + result);
                            if (!isViewAttach()) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011",
                                        "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onSuccess mView is null");
                                return;
                            }

                            analysisValicate(result, isPhoneType);

                        }

                        @Override
                        public void onFailed(int errorCode) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011",
                                    "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onFailed result:" + errorCode);
                            if (!isViewAttach()) {
                                BCLLog.i("\u3010BCLI-UserModule\u3011",
                                        "onClickGetValicateCode->getCloudSynIdentifycodeByEmail onFailed mView is null");
                                return;
                            }

                            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                        }
                    });
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickGetValicateCode end");
    }

    /**
     * Reads a send-code response. Any non-zero ret, with a missing ret counting as -1, shows a
     * toast chosen by value, stops the countdown, resets the counter and resets the button. ret 0
     * with a content object records the code id. Example: {"ret":-17} on a phone request shows the
     * phone-already-registered text, while {"ret":0,"content":{"SIdentidyCode":"x"}} stores "x" in
     * valicateCodeId.
     */
    private void analysisValicate(final String buf, boolean isPhoneType) {
        BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate start params: buf=" + buf + ", isPhoneType=" + isPhoneType);
        // An empty body returns before any timer handling, so the countdown started by the caller
        // keeps running.
        if (TextUtils.isEmpty(buf)) {
            BCLLog.e("buf == null");
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end buf is null");
            return;
        }

        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end mView is null");
            return;
        }

        JSONObject jsonObject;

        try {
            jsonObject = new JSONObject(buf);

            // ret defaults to -1 when it is absent or not numeric, which falls through to the
            // generic failure toast.
            int ret = jsonObject.optInt("ret", -1);
            if (ret != 0) {
                if (ret == -20) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_send_message_max));
                } else if (ret == -17) {
                    if (isPhoneType) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_phone));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist_email));
                    }
                } else if (ret == -11) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_not_exist));
                } else if (ret == -37) {
                    // For -37 the server's own content text is shown, and the local message is
                    // used only when that text is empty.
                    String str = jsonObject.optString("content");
                    if (TextUtils.isEmpty(str)) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                    } else {
                        mView.showToast(str);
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

                // closeTimer removes the pending tick and the counter is reset, so the next send
                // starts a fresh full countdown.
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;

                // -21 has no toast branch of its own, so it shows the generic failure text above.
                // It then marks the code input as wrong instead of setting the reacquire label.
                if (ret == -21) {
                    mView.showIdentifyCodeInputError();
                } else {
                    mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
                }

                BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end ret=" + ret);
                return;
            }

            // A zero ret without a content object is treated as a failure; here the button gets
            // the plain get-code label rather than the reacquire label used by the other failure
            // paths.
            JSONObject data = jsonObject.optJSONObject("content");
            if (data == null) {
                BCLLog.e("buf == null");
                mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
                closeTimer();
                getValicateCodeTime = GET_SMSCODE_TIME;
                mView.updateValicateCode(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code), false);
                BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end data is null");
                return;
            }

            // Only a full success hides the captcha dialog and replaces the code id; after any
            // failure, an id stored earlier stays in the field.
            mView.hideCapchaAlertView();
            mView.showToast(BCLStringUtils.getString(R.string.um_register_code_have_send));
            valicateCodeId = data.optString("SIdentidyCode");

        } catch (JSONException e) {
            // Malformed JSON is handled like a rejected send: toast, stop and reset the countdown,
            // and set the reacquire label.
            BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end exception:" + e.getMessage());
            e.printStackTrace();
            mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_wrong));
            closeTimer();
            getValicateCodeTime = GET_SMSCODE_TIME;
            mView.updateValicateCode(BCLStringUtils.getString(R.string.um_reacquire), false);
        }
        BCLLog.i("\u3010BCLI-UserModule\u3011", "analysisValicate end");
    }

    /**
     * 设置标题，按地区和注册类型初始化界面
     */
    @Override
    public void setTitle(int from, int registerType) {
        // Chooses the input form. When AreaUtil.isCN is true the phone form is used. Where
        // international phone is supported, the phone form is used only when registerType is 1,
        // and email otherwise. All other areas get the email form.
        if (mContext == null) {
            return;
        }
        if (mView == null) {
            return;
        }
        if (AreaUtil.isCN(mContext)) {
            mView.initPhoneView();
        } else if (AreaUtil.isSupportGjPhone(mContext)) {
            if (registerType == 1) {
                mView.initGJPhoneView();
            } else {
                mView.initEmailView();
            }
        } else {
            mView.initEmailView();
        }

        // from 0 clears all three agreement flags, so getIsAgreeSelect and getIsPrivacySelect
        // report false until selectAgremenet is called; other from values keep the true defaults.
        if (from == 0) {
            agreementSelect = false;//是否勾选协议,从登录界面过来默认是未选中
            this.isAgreeSelect = false;
            this.isPrivacySelect = false;
        }
    }


    //判断两次密码是否一致及密码格式
    private boolean checkInfo(String passwordOld, String passwordNew) {
        // Checks equality first and format second: a mismatch is reported under the second field,
        // and a bad format of the first entry under the first field.
        if (mView == null) {
            return false;
        }
        if (!passwordOld.equals(passwordNew)) {
            mView.showSeconeMessage(BCLStringUtils.getString(R.string.um_set_password_no_equal));
            return false;
        }

        if (!CheckInput.checkPasswordForLogin(passwordOld)) {
            mView.showFirstMessage(BCLStringUtils.getString(R.string.um_set_password_error));
            return false;
        }

        return true;
    }

    /*
     * 点击提交按钮，游客账号升级
     */
    @Override
    public void onClickSure(String valicateCodeId, String passwordOld, String passwordNew, String userName, int selectType, String countryCode) {
        // The valicateCodeId parameter hides the field of the same name, so this method uses the
        // id the view passes in, not the one stored by analysisValicate.
        BCLLog.i("\u3010BCLI-UserModule\u3011",
                "onClickSure start params: valicateCodeId=" + valicateCodeId + ", account=" + userName
                        + ", selectType=" + selectType + ", countryCode=" + countryCode);
        // checkInfo also returns false when the view is gone, so that case ends here with only
        // this log line.
        if (!checkInfo(passwordOld, passwordNew)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end checkInfo password is error");
            return;
        }

        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end mView is null");
            BCLLog.e("mView == null");
            return;
        }

        if (model == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end model is null");
            return;
        }

        // The stored visitor record supplies the user id being upgraded; without one, no request
        // is sent and no message is shown.
        final User user = LoginUtils.getVisitorUserInfo(mContext);
        if (user == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end user is null");
            return;
        }

        //初始化Module层调用API所需的参数
        final VisitorUpgradeParam param = new VisitorUpgradeParam();
        param.setAccount(userName);
        param.setPassword(passwordOld);//密码
        param.setUserId(user.getStrId());
        // selectType is lowered by one for the API: selectType 1 sends account type 0, and 2 sends
        // 1.
        param.setAccountType(selectType - 1);
        param.setIdentifyCodeId(valicateCodeId);//验证码id
        param.setPhoneLocationCode(countryCode);//手机号国家码

        // This progress dialog is hidden by both callbacks whenever the view is still set.
        mView.showMyProgressDialog();
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade start params:account=" + userName
                + ", userId=" + user.getStrId() + ", accountType=" + (selectType - 1)
                + ", identifyCodeId=" + valicateCodeId + ", phoneLocationCode=" + countryCode);
        // The listener reads param later, so the success path can take the password from the
        // request.
        model.visitorUpgrade(param, new TDDataSDKLisenter.VisitorUpgradeListener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess result:" + buf);
                if (mView == null) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess mView is null");
                    return;
                }
                // The dialog is hidden before parsing, so a parse error below still leaves the
                // screen usable.
                mView.hiddenProgressDialog();

                if (mContext == null) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess mContext is null");
                    return;
                }

                try {
                    JSONObject mJSONObject = new JSONObject(buf);
                    // On success the regular stored user is overwritten with the id, contact
                    // details and caption from the response; missing fields become empty strings
                    // through optString, or 0 through optInt.
                    final User user = LoginUtils.getUserInfo(mContext);
                    user.setStrId(mJSONObject.optString("SId"));
                    user.setEmail(mJSONObject.optString("email"));
                    user.setPhoneNum(mJSONObject.optString("phoneNum"));
                    user.setUserName(mJSONObject.optString("SCaption"));
                    // The password is taken from the request parameter, i.e. what the user typed,
                    // not from the response.
                    user.setPassword(param.getPassword());
                    user.setCountryCode(mJSONObject.optString("phoneLocationCode"));
                    user.setAliPlatformEnable(mJSONObject.optInt("aliPlatformEnable"));

                    // The visitor record is deleted before the upgraded user is saved, so
                    // afterwards only the upgraded account is stored.
                    LoginUtils.deleteVisitorUserInfo(mContext);
                    LoginUtils.saveUserInfo(mContext, user);//保存用户信息

                    mView.showToast(BCLStringUtils.getString(R.string.um_visitor_upgrade_success));
                    mView.goToMainView();
                } catch (JSONException e) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onSuccess exception:" + e.getMessage());
                    e.printStackTrace();
                    // A parse error leaves both stored users untouched and keeps the screen open
                    // with a failure toast.
                    mView.showToast(BCLStringUtils.getString(R.string.um_visitor_upgrade_failed));
                }

            }

            @Override
            public void onFailed(int buf) {
                BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure->visitorUpgrade onFailed result:" + buf);
                // The failure path needs only the view; it hides the dialog and shows a single
                // failure toast.
                if (mView != null) {
                    mView.hiddenProgressDialog();
                    mView.showToast(BCLStringUtils.getString(R.string.um_visitor_upgrade_failed));
                }
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickSure end");
    }


    /**
     * Reflects the last selectAgremenet(boolean, boolean) call, or the defaults as changed by
     * setTitle.
     */
    @Override
    public boolean getIsAgreeSelect() {
        return isAgreeSelect;
    }

    @Override
    public boolean getIsPrivacySelect() {
        return isPrivacySelect;
    }

    /**
     * Calls the login module's LoginUtils, a different class from the commonlibrary LoginUtils
     * imported above.
     */
    @Override
    public void addUserAccount() {
        com.brirevio.login.util.LoginUtils.addAccount(mContext);
    }

    /**
     * 点击注册账号，校验验证码
     *
     * @param phoneNumRegiste 手机号或邮箱
     * @param valicateCode    验证码
     * @param activityFrom    来源界面
     * @param registerType    注册类型
     * @param countryCode     手机号国家码
     */
    @Override
    public void onClickRegister(String phoneNumRegiste, String valicateCode, int activityFrom, int registerType, String countryCode) {
        BCLLog.i("\u3010BCLI-UserModule\u3011",
                "onClickRegister start params: phoneNumRegiste=" + phoneNumRegiste + ", valicateCode="
                        + valicateCode + ", from=" + activityFrom + ", registerType=" + registerType
                        + ", countryCode=" + countryCode);
        // Guards run in order: view, combined agreement flag, address format, stored code id, then
        // typed code, and the first failure ends the call. The agreement, format and code-id
        // failures show messages; an empty typed code returns silently.
        if (mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end mView is null");
            return;
        }
        if (!agreementSelect) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end agreementSelect=false");
            mView.showToast(BCLStringUtils.getString(R.string.um_register_have_read_unselect));
            return;
        }

        if (!checkPhoneNumOrEmail(phoneNumRegiste, registerType)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end !checkPhoneNumOrEmail false");
            return;
        }

        // This is the field set by analysisValicate, so a send must have succeeded during this
        // presenter's lifetime before registering can go on.
        if (valicateCodeId == null || valicateCodeId.isEmpty()) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end valicateCodeId is null");
            mView.showCodeMessage(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_get_valicate_code_error));
            return;
        }

        if (TextUtils.isEmpty(valicateCode)) {
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end valicateCode is empty");
            BCLLog.e("TextUtils.isEmpty(valicateCode)");
            return;
        }

        // Only input that passes the phone check is rewritten, so email addresses reach the server
        // unchanged.
        if (CheckInput.checkPhoneNum(phoneNumRegiste)) {
            phoneNumRegiste = AppMacro.replaceVNPhone(countryCode, phoneNumRegiste);
        }

        // Kept in a final copy so the callback can pass the same normalized value to
        // goToSetPassWordActivity.
        final String finalPhoneNumRegiste = phoneNumRegiste;
        mView.showMyProgressDialog();
        BCLLog.i("\u3010BCLI-UserModule\u3011",
                "onClickRegister->checkIdentityCode start params:valicateCodeId=" + valicateCodeId
                        + ",valicateCode=" + valicateCode + ",phoneNumRegiste=" + finalPhoneNumRegiste
                        + ",language=" + AppMacro.getLanguageType() + ",countryCode=" + countryCode);
        // The server checks the typed code against the id from the earlier send. ret 0 moves on to
        // the set-password screen with that id and the normalized address; other values each pick
        // a toast.
        TDDataSDK.getInstance().checkIdentityCode(valicateCodeId,
                valicateCode,
                finalPhoneNumRegiste,
                AppMacro.getLanguageType(),
                countryCode,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String result) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess result:" + result);
                        if (!isViewAttach()) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess mView is null");
                            return;
                        }
                        mView.hiddenProgressDialog();

                        JSONObject jsonObj;

                        // The dialog is already hidden, so an empty body leaves the user on the
                        // screen with no message.
                        if (TextUtils.isEmpty(result)) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess buf is null");
                            BCLLog.e("buf == null");
                            return;
                        }

                        try {
                            jsonObj = new JSONObject(result);
                            int ret = jsonObj.optInt("ret", -1);
                            // -37 again prefers the server's content text; any ret not listed,
                            // including a missing one read as -1, shows the generic code-error
                            // toast.
                            if (ret == 0) {
                                mView.goToSetPassWordActivity(valicateCodeId, finalPhoneNumRegiste);
                            } else if (ret == -23) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_error));
                            } else if (ret == -21) {
                                mView.showToast(BCLStringUtils.getString(R.string.um_register_code_null));
                            } else if (ret == -37) {
                                String str = jsonObj.optString("content");
                                if (TextUtils.isEmpty(str)) {
                                    mView.showToast(BCLStringUtils.getString(R.string.um_local_setting_cloud_sync_phone_error));
                                } else {
                                    mView.showToast(str);
                                }
                            } else {
                                mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                            }
                        } catch (JSONException e) {
                            // A parse failure here is only logged, with no toast.
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onSuccess exception:" + e.getMessage());
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailed(int errorCode) {
                        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onFailed result:" + errorCode);
                        if (!isViewAttach()) {
                            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister->checkIdentityCode onFailed mView is null");
                            return;
                        }
                        // The dialog is hidden before the toast so the user can retry right away.
                        mView.hiddenProgressDialog();

                        mView.showToast(BCLStringUtils.getString(R.string.um_login_register_code_error));
                    }
                });

        BCLLog.i("\u3010BCLI-UserModule\u3011", "onClickRegister end");
    }

    //关闭定时器
    private void closeTimer() {
        // Removes only the pending tick and leaves the counter as it is, so callers reset
        // getValicateCodeTime themselves.
        if (handler != null) {
            handler.removeMessages(UPDATE_VALIDATE_CODE);
        }
    }

    /**
     * 获取图片验证码
     *
     * @param phoneNumRegiste 手机号或邮箱
     */
    @Override
    public void getImageCaptchaCode(String phoneNumRegiste) {
        // Asks the server for an image captcha for the given account. The view gets either a
        // success with the id, the image data and the decrypted answer, or a failure call.
        if (mContext == null) {
            BCLLog.e("mContext == null");
            return;
        }

        if (TextUtils.isEmpty(phoneNumRegiste)) {
            BCLLog.e("userName == null");
            return;
        }

        // These callbacks check mView directly instead of through isViewAttach, with the same
        // effect after onDetach.
        TDDataSDK.getInstance().getImageCaptchaCode(phoneNumRegiste, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                String identifyCodeId = "";
                String base64Content = "";
                String identifyCode = "";
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                try {
                    // An empty body, empty content, missing id or image, or an exception in
                    // parsing or decryption all lead to onGetImageQRCodeFail.
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // content is read as text and parsed a second time, so it must hold a JSON
                        // object.
                        String content = jsonObject.optString("content");
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject contentObj = new JSONObject(content);
                            identifyCodeId = contentObj.optString("identifyCodeId");
                            base64Content = contentObj.optString("base64Content");
                            identifyCode = contentObj.optString("identifyCode");
                            // identifyCode is not part of this check; only the id and the image
                            // data must be present.
                            if (TextUtils.isEmpty(identifyCodeId) || TextUtils.isEmpty(base64Content)) {
                                mView.onGetImageQRCodeFail();
                                return;
                            }
                            // The answer arrives encrypted and is decrypted with AESUtil before it
                            // goes to the view; the id and image data are passed on as received.
                            identifyCode = AESUtil.decrypt(identifyCode, AESUtil.Security_Identify_code_key_aes, AESUtil.Security_Identify_code_key_aes);
                            mView.onGetImageQRCodeSuccess(identifyCodeId, base64Content, identifyCode);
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
            public void onFailed(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.onGetImageQRCodeFail();
            }
        });
    }

    @Override
    public void onDetach() {
        // Clearing the view makes every pending SDK callback stop at its view check.
        if (mView != null) {
            mView = null;
        }
        if (handler != null) {
            // Removes all pending ticks before the handler reference is dropped; closeTimer below
            // then finds it null.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        closeTimer();

        if (mContext != null) {
            mContext = null;
        }

        if (model != null) {
            model = null;
        }

        System.gc();
    }

    @Override
    public boolean isViewAttach() {
        // True from construction until onDetach clears the view.
        return mView != null;
    }

}
