/*
 * Activity screen that checks the user with a code sent to the username (an email address when it
 * contains '@', otherwise SMS) before login validation, account cancellation, unbinding or type 9.
 * initVariables reads the mode and account data from the launching Intent's extras and builds the
 * image-captcha dialog. A tap on the get-code control either asks the presenter for a code
 * directly or, when image codes are both supported and required, fetches a captcha image and opens
 * the dialog first. The presenter drives the screen through the View callbacks: title, get-code
 * label, errors, captcha images and the final result or navigation. isGetVerify, set once a code
 * is requested, makes leaving the screen ask for confirmation.
 */
package com.brirevio.userdevicemanager.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.UserGetVerificationCodeManager;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.TDCustomCaptchaAlertView;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.brirevio.changeaccount.view.UMInputNewBindInfoActivity;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.login.util.ShowMessage;
import com.brirevio.userdevicemanager.contract.UMUserVertifyContract;
import com.brirevio.userdevicemanager.presenter.UMUserVertifyPresenter;

/**
 * Describe : 验证手机号或邮箱验证
 */
public class UMUserVerifyActivity extends BaseActivity implements
        UMUserVertifyContract.View, View.OnClickListener, TextWatcher {

    /**
     * Values of the "type" extra; the value is passed unchanged to every presenter call and also
     * picks the statistics label.
     */
    private final static int VALIDATE_LOGON_CODE = 1;         // 验证登录验证码
    private final static int ACCOUNT_CANCELLATION_CODE = 2;   // 注销账户验证码
    private final static int CANCEL_AUTHORIZATION_VERIFICATION_CODE = 3;   // 解绑验证码
    /**
     * Result codes for setResult: 11 from goBack without data, 12 from refreshUserDeviceList with
     * the device id under "flag".
     */
    private static final int SAME_USER_VERIFY_RESULT = 11; //  同一用户验证通过的返回结果
    private static final int CANCEL_ACCOUNT_RESULT = 12; //  刷新设备列表的返回结果
    private TextView findPwdTipTxt;
    private int type;
    private UserDevice userDevice;
    private String username;
    private int targetType;
    private LinearLayout llBack;
    private ImageView valicateCodeClearImg;
    private LinearLayout getValicateCodeLl;
    private TextView getValicateCodeTxt;
    private EditText valicateCodeEdit;
    /**
     * Holds the enableGetValicate flag last passed to updateValicateCode; while it is true the
     * get-code control stays unclickable, and initView and afterTextChanged re-enable the control
     * only when it is false.
     */
    private boolean startGetValicateCode = false;
    private TextView sureTxt;
    private LinearLayout valicateCodeDetailLl;
    private String password; // 密码，仅验证登录时读取
    private RelativeLayout viewRL;
    private TextView titleTxt;
    private ShowMessage showMessage;

    private UMUserVertifyContract.Presenter presenter;
    private TDCustomCaptchaAlertView tdCustomCaptchaAlertView;
    private UserGetVerificationCodeManager userGetVerificationCodeManager;
    /**
     * Stays -1 until initVariables reads the "fromType" extra (also defaulting to -1); initView
     * hides the back control when it equals 100, so initVariables must have run before initView
     * for that check to see the extra.
     */
    private int fromType = -1;

    /**
     * Set on every code request, direct or after captcha confirmation, and never reset here;
     * onClick and onKeyDown use it to choose between finishing at once and showing the
     * leave-confirmation dialog.
     */
    private boolean isGetVerify = false; // 标记是否获取过验证码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // A missing Intent or extras returns early, leaving type 0, username and userDevice null
        // and the captcha dialog and manager unbuilt; the null checks on those fields then skip
        // the captcha path.
        Intent intent = getIntent();
        if (null == intent) {
            BCLLog.e("intent ==null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (null == bundle) {
            BCLLog.e("bundle ==null");
            return;
        }

        // getInt gives 0 for an absent key, which matches none of the type constants nor 9, so no
        // statistics event is logged while the presenter still receives 0.
        type = bundle.getInt("type");
        userDevice = (UserDevice) bundle.getSerializable("userDevice");
        username = bundle.getString("username");
        targetType = bundle.getInt("targetType");             // 目标类型
        if (type == VALIDATE_LOGON_CODE) {
            // For any other type password stays null and is passed as null to checkValicateCode.
            password = bundle.getString("password");
        }
        fromType = bundle.getInt("fromType", -1);

        //图片验证码弹窗view
        initCapchaAlertView();
    }

    @Override
    protected void addListener() {
        valicateCodeClearImg.setOnClickListener(this);
        getValicateCodeLl.setOnClickListener(this);
        sureTxt.setOnClickListener(this);
        viewRL.setOnClickListener(this);
        llBack.setOnClickListener(this);
        valicateCodeEdit.addTextChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initPresenter() {
        presenter = new UMUserVertifyPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_umuser_verify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findPwdTipTxt = findViewById(R.id.txt_find_password_tips);
        llBack = findViewById(R.id.ll_back);
        valicateCodeClearImg = findViewById(R.id.img_valicate_code_clear);
        getValicateCodeLl = findViewById(R.id.ll_get_valicate_code);
        getValicateCodeTxt = findViewById(R.id.text_get_valicate_code);
        valicateCodeEdit = findViewById(R.id.edt_valicate_code);
        titleTxt = findViewById(R.id.txt_title);
        sureTxt = findViewById(R.id.txt_sure);
        valicateCodeDetailLl = findViewById(R.id.ll_valicate_code_detail);
        viewRL = findViewById(R.id.rl_view);
        showMessage = new ShowMessage(this);

        // startGetValicateCode starts false, so on first display the get-code control is clickable
        // and shown in the enabled colour.
        if (!startGetValicateCode) {
            updateGetValicateCodeColor(true);
        }

        if (fromType == 100) {
            llBack.setVisibility(View.GONE);
        }
    }

    @Override
    protected void loadData() {
        presenter.setTitle(username, type);
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showTitle(String title, String tipTitle) {
        titleTxt.setText(title);
        findPwdTipTxt.setText(tipTitle);
    }

    @Override
    public void showRegisterDetail(boolean show) {
        // Showing the code-entry area also closes the captcha dialog; hiding uses INVISIBLE, so
        // the area keeps its layout space.
        if (show) {
            valicateCodeDetailLl.setVisibility(View.VISIBLE);
            hideCapchaAlertView();
        } else {
            valicateCodeDetailLl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 文本颜色根据验证码点击更改
     *
     * @param getValicateCode 是否可以获取验证码
     */
    private void updateGetValicateCodeColor(boolean getValicateCode) {
        // Clickability and colour always change together; while not clickable, taps on
        // ll_get_valicate_code do not reach onClick.
        getValicateCodeLl.setClickable(getValicateCode);
        getValicateCodeTxt.setTextColor(
                getValicateCode ? getResources().getColor(R.color.um_get_valicate_code)
                        : getResources().getColor(R.color.um_get_valicate_code_unable));
    }

    /**
     * The manager is created only once, but each call builds a new dialog; setCancelable(false)
     * keeps the back key and outside touches from dismissing it.
     */
    private void initCapchaAlertView() {
        if (userGetVerificationCodeManager == null) {
            userGetVerificationCodeManager = new UserGetVerificationCodeManager(this);
        }
        tdCustomCaptchaAlertView = new TDCustomCaptchaAlertView(this, R.style.dialog);
        tdCustomCaptchaAlertView.setCancelable(false);
        tdCustomCaptchaAlertView.setDeleget(new TDCustomCaptchaAlertView.TDCustomCaptchaAlertViewDelegate() {
            @Override
            public void onClickSureBtn(String captchaCode, String captchaKey) {
                // Confirming the captcha counts as a code request even when username is empty and
                // nothing is sent.
                isGetVerify = true;
                if (!TextUtils.isEmpty(username)) {
                    // The statistics label follows type; any type other than 1, 2, 3 or 9 logs
                    // nothing but still sends the request below.
                    if (!username.contains("@")) {
                        if (type == VALIDATE_LOGON_CODE) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "sms_get_code", "validate logon");
                        } else if (type == ACCOUNT_CANCELLATION_CODE) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "sms_get_code", "Account cancellation");
                        } else if (type == CANCEL_AUTHORIZATION_VERIFICATION_CODE) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "sms_get_code", "Cancel authorization verification");
                        } else if (type == 9) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "sms_get_code", "Switch binding account");
                        }
                    } else {
                        if (type == VALIDATE_LOGON_CODE) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "email_get_code", "validate logon");
                        } else if (type == ACCOUNT_CANCELLATION_CODE) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "email_get_code", "Account cancellation");
                        } else if (type == CANCEL_AUTHORIZATION_VERIFICATION_CODE) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "email_get_code", "Cancel authorization verification");
                        } else if (type == 9) {
                            StatisticManager.getInstance().onEvent(UMUserVerifyActivity.this, "email_get_code", "Switch binding account");
                        }
                    }

                    if (presenter != null) {
                        // Sends the code request with the captcha answer and key; the dialog stays
                        // open until updateValicateCode or showRegisterDetail(true) hides it.
                        presenter.getValicateCodeAfterGetImageCaptchaCode(userDevice, captchaCode, captchaKey, type);
                    }
                }
            }

            @Override
            public void onClickImageCodeBtn() {
                // The dialog's image button asks for a new captcha image for the current username.
                getImageCaptchaCode();
            }
        });
    }

    /**
     * 显示图片验证码弹框
     */
    private void showCapchaAlertView() {
        if (tdCustomCaptchaAlertView != null) {
            // The isShowing check keeps repeated taps from calling show on an already open dialog.
            if (!tdCustomCaptchaAlertView.isShowing()) {
                tdCustomCaptchaAlertView.show();
            }
        }
    }

    /**
     * 隐藏图片验证码弹框
     */
    private void hideCapchaAlertView() {
        if (tdCustomCaptchaAlertView != null) {
            if (tdCustomCaptchaAlertView.isShowing()) {
                tdCustomCaptchaAlertView.dismiss();
            }
        }
    }

    @Override
    public void showIdentifyCodeInputError() {
        // Errors arriving after the dialog has closed are dropped.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.showIdentifyCodeInputError();
        }
    }


    /**
     * 刷新图片验证码
     *
     * @param bitmap 验证码图片
     */
    private void refreshCapchaCodeImage(Bitmap bitmap, String captchaCode, String captchaKey) {
        if (tdCustomCaptchaAlertView != null) {
            // Images arriving while the dialog is closed are discarded, not kept for the next
            // show.
            if (tdCustomCaptchaAlertView.isShowing()) {
                tdCustomCaptchaAlertView.refreshCodeImage(bitmap, captchaCode, captchaKey);
            }
        }
    }

    /**
     * 获取图片验证码
     */
    private void getImageCaptchaCode() {
        if (presenter != null && !TextUtils.isEmpty(username)) {
            presenter.getImageCaptchaCode(username);
        }
    }

    /**
     * 获取图片验证码成功
     *
     * @param codeStr    验证key
     * @param image      base64 图片信息
     * @param captchaKey 标识
     */
    @Override
    public void onGetImageQRCodeSuccess(String codeStr, String image, String captchaKey) {
        // An empty code string stops before decoding, and an empty image leaves the current image
        // in place. Invalid Base64 makes Base64.decode throw IllegalArgumentException, which is
        // not caught here; bytes that are not a supported image make decodeByteArray return null,
        // and that null is passed on to the dialog.
        String captchaCode = codeStr;
        if (TextUtils.isEmpty(captchaCode)) {
            return;
        }
        if (!TextUtils.isEmpty(image)) {
            //转换图片
            byte[] decodedString = Base64.decode(image, Base64.NO_WRAP);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            refreshCapchaCodeImage(decodedByte, captchaCode, captchaKey);
        }
    }

    @Override
    public void onGetImageQRCodeFail() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.um_get_image_code_error));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            // Once a code has been requested, leaving needs confirmation through onClickBack.
            if (isGetVerify) {
                onClickBack();
            } else {
                finish();
            }

        } else if (id == R.id.ll_get_valicate_code) { // 获取验证码
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick ll_get_valicate_code start");
            //隐藏键盘
            KeyBoardUtils.closeKeybord(valicateCodeEdit, this);
            // Both checks must be true for the captcha path; for example, image codes supported
            // but a null manager leaves isNeedImageCode false, so the code is requested directly.
            boolean isSupportImageCode = AppUtils.getIsSupportImageCode(this);
            //自定义策略 是否需要由图片验证码
            boolean isNeedImageCode = false;
            if (userGetVerificationCodeManager != null) {
                isNeedImageCode = userGetVerificationCodeManager.isNeedImageCodeCheck(this);
            }
            if (isSupportImageCode && isNeedImageCode) {
                // The image is requested before the dialog opens; onGetImageQRCodeSuccess only
                // draws it if the dialog is showing when the image arrives.
                getImageCaptchaCode();
                showCapchaAlertView();
            } else {
                //不需要图片验证码，直接去获取验证码
                isGetVerify = true;
                if (!TextUtils.isEmpty(username)) {
                    if (userGetVerificationCodeManager != null) {
                        // syncUserInfo runs only on this direct path, not after a captcha
                        // confirmation.
                        userGetVerificationCodeManager.syncUserInfo(this);
                    }

                    if (!username.contains("@")) {
                        if (type == VALIDATE_LOGON_CODE) {
                            StatisticManager.getInstance().onEvent(this, "sms_get_code", "validate logon");
                        } else if (type == ACCOUNT_CANCELLATION_CODE) {
                            StatisticManager.getInstance().onEvent(this, "sms_get_code", "Account cancellation");
                        } else if (type == CANCEL_AUTHORIZATION_VERIFICATION_CODE) {
                            StatisticManager.getInstance().onEvent(this, "sms_get_code", "Cancel authorization verification");
                        } else if (type == 9) {
                            StatisticManager.getInstance().onEvent(this, "sms_get_code", "Switch binding account");
                        }
                    } else {
                        if (type == VALIDATE_LOGON_CODE) {
                            StatisticManager.getInstance().onEvent(this, "email_get_code", "validate logon");
                        } else if (type == ACCOUNT_CANCELLATION_CODE) {
                            StatisticManager.getInstance().onEvent(this, "email_get_code", "Account cancellation");
                        } else if (type == CANCEL_AUTHORIZATION_VERIFICATION_CODE) {
                            StatisticManager.getInstance().onEvent(this, "email_get_code", "Cancel authorization verification");
                        } else if (type == 9) {
                            StatisticManager.getInstance().onEvent(this, "email_get_code", "Switch binding account");
                        }
                    }

                    if (presenter != null) {
                        presenter.getValicateCode(userDevice, type);
                    }
                }
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick ll_get_valicate_code end");
        } else if (id == R.id.txt_sure) { // 确定
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick txt_sure end");
            // The input is trimmed before checking, so " 1234 " is sent as "1234"; username and
            // password go along with it.
            String valicateCode = valicateCodeEdit.getText().toString().trim();
            if (presenter != null) {
                presenter.checkValicateCode(type, username, password, valicateCode);
            }
            BCLLog.i("\u3010BCLI-UserModule\u3011", "onClick txt_sure end");
        } else if (id == R.id.img_valicate_code_clear) { // 清空文本框输入值
            // Clearing the text triggers afterTextChanged, which disables the confirm control and
            // hides this clear icon.
            valicateCodeEdit.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text, even only spaces, enables confirm, while onClick trims before
        // sending, so such input reaches the presenter as an empty string.
        String registerAccount = valicateCodeEdit.getText().toString();
        if (!TextUtils.isEmpty(registerAccount)) {
            updateRegisterColor(true);
        } else {
            updateRegisterColor(false);
        }

        if (!startGetValicateCode) {
            updateGetValicateCodeColor(true);
        }

        if (!TextUtils.isEmpty(registerAccount)) {
            valicateCodeClearImg.setVisibility(View.VISIBLE);
        } else {
            valicateCodeClearImg.setVisibility(View.GONE);
        }
    }

    /**
     * Colour, background and clickability of the confirm control always change together.
     */
    private void updateRegisterColor(boolean enableRegister) {
        if (enableRegister) {
            sureTxt.setTextColor(getResources().getColor(R.color.um_white));
            sureTxt.setBackgroundResource(R.drawable.bottom_big);
            sureTxt.setClickable(true);
        } else {
            sureTxt.setTextColor(getResources().getColor(R.color.um_login_default));
            sureTxt.setBackgroundResource(R.drawable.bottom_big_unable);
            sureTxt.setClickable(false);
        }
    }

    @Override
    public void updateValicateCode(String content, boolean enableGetValicate) {
        // true disables the get-code control and false enables it; the flag is stored so that text
        // edits do not re-enable the control while it is true.
        startGetValicateCode = enableGetValicate;
        getValicateCodeTxt.setText(content);
        updateGetValicateCodeColor(!enableGetValicate);
        //验证码获取成功隐藏图片验证弹窗
        hideCapchaAlertView();
    }

    @Override
    public void showCodeMsg(String msg) {
        // The message popup is anchored to the code input.
        showMessage.showMessage(valicateCodeEdit);
        showMessage.setMessageText(msg);
    }

    @Override
    public void refreshUserDeviceList(int deviceId) {
        // Returns result code 12 with deviceId under "flag" and closes this screen.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("flag", deviceId);
        intent.putExtras(bundle);
        setResult(CANCEL_ACCOUNT_RESULT, intent);
        finish();
    }

    @Override
    public void goBack() {
        setResult(SAME_USER_VERIFY_RESULT);
        finish();
    }

    @Override
    public void goToNewBindInfoView() {
        // Starts the new-bind screen without finishing this one, so back returns here.
        Intent intent = new Intent(this, UMInputNewBindInfoActivity.class);
        startActivity(intent);
    }

    @Override
    public void gotoLogoutSuccessView() {
        // Navigates by ARouter path; context is not declared in this class and comes from
        // BaseActivity.
        ARouter.getInstance()
                .build("/usermodule/mine/UMAccountLogoutSuccessActivity")
                .navigation(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With a code requested, the back key opens the confirmation and consumes the event;
        // otherwise finish is called and the key still goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isGetVerify) {
                onClickBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //点击返回按钮
    private void onClickBack() {
        // Only OK finishes the screen; Cancel leaves everything as it is.
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips),
                BCLStringUtils.getString(R.string.um_is_get_code_back_tip),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_sure)).show();
    }

}
