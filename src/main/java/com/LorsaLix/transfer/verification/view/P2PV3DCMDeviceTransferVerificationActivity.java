/*
 * A device-transfer confirmation screen that verifies the signed-in user with a code sent to their
 * phone or email before the device (the "host" extra) is handed to another account. The activity
 * is the view for P2PV3DCMDeviceTransferVerificationPresenter: clicks here call into the
 * presenter, and the overridden view methods update the countdown button, captcha dialog, error
 * text and final navigation. When image-captcha checking applies, a code request first goes
 * through the captcha dialog, whose answer is passed back to the presenter. Once any code request
 * has been made, isGetVerify makes both back paths ask for confirmation before leaving.
 */
package com.LorsaLix.transfer.verification.view;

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
import android.widget.TextView;

import com.LorsaLix.R;
import com.brirevio.login.util.ShowMessage;
import com.LorsaLix.transfer.verification.contract.P2PV3DCMDeviceTransferVerificationContract;
import com.LorsaLix.transfer.verification.presenter.P2PV3DCMDeviceTransferVerificationPresenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.UserGetVerificationCodeManager;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.TDCustomCaptchaAlertView;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class P2PV3DCMDeviceTransferVerificationActivity extends BaseActivity implements P2PV3DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationView, View.OnClickListener {

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvContact;
    private EditText etValicateCode;
    private ImageView ivValicateCodeClear;
    private LinearLayout llGetValicateCode;
    private TextView tvGetValicateCode;
    private TextView tvSure;
    private LinearLayout llValicateCodeDetail;

    /**
     * Set only through updateValicateCode; while true, afterTextChanged and loadData leave the
     * get-code button disabled so typing cannot re-enable it mid-countdown.
     */
    private boolean startGetValicateCode = false;//是否开始了获取验证码倒计时
    private    ShowMessage showMessage;
    private Host mHost;
    private String targetId;//转交对象的ID
    private int contactType;//联系方式类型
    private String contactStr;//联系方式字符串

    private P2PV3DCMDeviceTransferVerificationPresenter presenter;
    /**
     * Becomes true on the direct code request or when the captcha dialog's confirm button is
     * pressed, and is never reset here; from then on the back button and back key show a confirm
     * dialog instead of finishing at once.
     */
    private boolean isGetVerify = false;

    // 用于判断是否需要显示图像验证码
    private UserGetVerificationCodeManager userGetVerificationCodeManager;
    // 自定义图像验证码页面
    private TDCustomCaptchaAlertView tdCustomCaptchaAlertView;

    @Override
    protected void initVariables() {
        // The Intent is read with no null checks: contactType falls back to 1 when missing, while
        // contactStr and targetId may be null. mHost, targetId and contactStr go to
        // checkValicateCode unchanged.
        mHost = (Host) getIntent().getSerializableExtra("host");
        contactType = getIntent().getIntExtra("contactType", 1);
        contactStr = (String) getIntent().getSerializableExtra("contactStr");
        targetId = (String) getIntent().getSerializableExtra("targetId");
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        llGetValicateCode.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        ivValicateCodeClear.setOnClickListener(this);

        // Only afterTextChanged does work; it re-reads the whole field after every edit instead of
        // using the Editable argument.
        etValicateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String valicateCode = etValicateCode.getText().toString();
                // The confirm button is enabled for any non-empty text, untrimmed. Submission
                // trims it, so an input of only spaces enables the button but is sent as an empty
                // code.
                if (!TextUtils.isEmpty(valicateCode)) {
                    updateRegisterColor(true);
                } else {
                    updateRegisterColor(false);
                }

                // Typing re-enables the get-code button only when no countdown is running.
                if (!startGetValicateCode) {
                    updateGetValicateCodeColor(true);
                }

                // input 是否删除按钮
                if (!TextUtils.isEmpty(valicateCode)) {
                    ivValicateCodeClear.setVisibility(View.VISIBLE);
                } else {
                    ivValicateCodeClear.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void initPresenter() {
        // Passes this activity twice, once for each constructor argument.
        presenter = new P2PV3DCMDeviceTransferVerificationPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_transfer_verification;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.text_title);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        etValicateCode = (EditText) findViewById(R.id.et_valicate_code);
        ivValicateCodeClear = (ImageView) findViewById(R.id.iv_valicate_code_clear);
        llGetValicateCode = (LinearLayout) findViewById(R.id.ll_get_valicate_code);
        tvGetValicateCode = (TextView) findViewById(R.id.tv_get_valicate_code);
        llValicateCodeDetail = (LinearLayout) findViewById(R.id.ll_valicate_code_detail);
        tvSure = (TextView) findViewById(R.id.tv_sure);

        // The captcha dialog is built once here. Later show, hide, refresh and error calls only
        // need their null checks if this has not run yet.
        initCapchaAlertView();
    }


    @Override
    protected void loadData() {
        // The title comes from a string resource, not from the Intent.
        tvTitle.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_transfer_valicate_code_null));
        // Created before the user check below, so showCodeMsg still has a ShowMessage when no user
        // is logged in.
        showMessage = new ShowMessage(this);

        // The flag starts false, so the get-code button is enabled when the screen opens.
        if (!startGetValicateCode) {
            updateGetValicateCodeColor(true);
        }

        // The label shows the logged-in user's phone number, or their email when the phone is
        // empty. With no user, it stays blank and only an error is logged.
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }

        if (TextUtils.isEmpty(user.getPhoneNum())) {
            tvContact.setText(user.getEmail());
        } else {
            tvContact.setText(user.getPhoneNum());
        }
    }

    @Override
    protected void onDetach() {
        // Releases the presenter's reference to this view.
        if (presenter != null) {
            presenter.onDetach();
        }
    }



    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showRegisterDetail(boolean isShowRegisterDetail) {
        // Showing the code-entry detail also dismisses the captcha dialog, so that dialog never
        // stays over the detail panel.
        if (isShowRegisterDetail) {
            llValicateCodeDetail.setVisibility(View.VISIBLE);
            hideCapchaAlertView();
        } else {
            llValicateCodeDetail.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否已输入验证码切换确定按钮的颜色和可点击状态
     */
    private void updateRegisterColor(boolean enable) {
        // Clickability changes together with colour and background, so the disabled look always
        // matches a button that ignores taps.
        if (enable) {
            tvSure.setTextColor(getResources().getColor(R.color.p2pv3_dcm_white));
            tvSure.setBackgroundResource(R.drawable.bottom_big);
            tvSure.setClickable(true);
        } else {
            tvSure.setTextColor(getResources().getColor(R.color.p2pv3_dcm_btn_text_color_unable));
            tvSure.setBackgroundResource(R.drawable.bottom_big_unable);
            tvSure.setClickable(false);
        }
    }

    /**
     * 更新获取验证码按钮的文字
     *
     * @param text                文字信息
     * @param startGetValicateCode 是否开始了获取验证码倒计时
     */
    @Override
    public void updateValicateCode(String text, boolean startGetValicateCode) {
        // The flag is stored first so the next text change respects it. The button's enabled state
        // is the opposite of the flag. For example, ("59s", true) shows 59s and disables it, and
        // ("Get code", false) re-enables it.
        this.startGetValicateCode = startGetValicateCode;
        tvGetValicateCode.setText(text);
        updateGetValicateCodeColor(!startGetValicateCode);

        //在获取验证码按钮的倒计时中自动隐藏验证码界面
        hideCapchaAlertView();
    }

    /**
     * 显示提示信息
     */
    @Override
    public void showCodeMsg(String codeMsg) {
        // Empty or null messages are only logged; otherwise the message is shown anchored to the
        // code input field.
        if (TextUtils.isEmpty(codeMsg)) {
            BCLLog.e("TextUtils.isEmpty(codeMsg)");
            return;
        }
        showMessage.showMessage(etValicateCode);
        showMessage.setMessageText(codeMsg);
    }


    @Override
    public void gotoDeviceAndRefresh() {
        // The device-change broadcast says the change came from "hostChange" and carries an empty
        // hostStrId. The app then routes to the home activity with CLEAR_TOP and closes this
        // screen.
        Intent devicechange = new Intent();
        devicechange.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        devicechange.putExtra("isFrom", "hostChange");
        devicechange.putExtra("hostStrId", "");
        sendBroadcast(devicechange);

        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        finish();
    }


    /********
     * jpush
     **********************************************/
    @Override
    public void sendJPushTransferDeviceMsg(Host addHost, String originUserId, String userId) {
        // Without a host there is nothing to report, so no push is sent.
        if (addHost == null) {
            BCLLog.e("host == null");
            return;
        }
        // jpush：发设备转交信息给原用户和转交对象
        List<String> alias = new ArrayList<>();
        // Both accounts receive the message: the original owner first, then the transfer target.
        alias.add(originUserId);
        alias.add(userId);
        JSONObject extras = new JSONObject();
        // A JSONException is only printed, so the extras sent may be partial.
        try {
            extras.put("deviceId", addHost.getStrId());
            extras.put("deviceName", addHost.getStrCaption());
            extras.put("phoneId", SystemUtil.getIMEINormale(context));
            extras.put("userId", originUserId);
            extras.put("targetId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The send result is only logged; a failure does not change the UI or undo the transfer.
        TDDataSDK.getInstance().sendJPushMessage(alias, AppMacro.getIdentifySoftType(), "optionProtocol", 10012, "", extras.toString(), 2,
                new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String str) {
                        BCLLog.i("sendJPushMessage success");
                    }

                    @Override
                    public void onFailed(int errCode) {

                        BCLLog.i("sendJPushMessage failed : " + errCode);
                    }
                });
    }

    private void updateGetValicateCodeColor(boolean enable) {
        // Clickability is set before the colour so both states always change together.
        llGetValicateCode.setClickable(enable);
        if (enable) {
            tvGetValicateCode.setTextColor(getResources().getColor(R.color.p2pv3_dcm_get_valicate_code));
        } else {
            tvGetValicateCode.setTextColor(getResources().getColor(R.color.p2pv3_dcm_get_valicate_code_unable));
        }
    }

    /******************* 自定义图像验证码方法实现 **************************/
    private void initCapchaAlertView() {
        // 送入Activity上下文
        if (userGetVerificationCodeManager == null)
            userGetVerificationCodeManager = new UserGetVerificationCodeManager(this);
        // With cancelable false, the dialog can only close through its own buttons or through
        // hideCapchaAlertView.
        tdCustomCaptchaAlertView = new TDCustomCaptchaAlertView(this, R.style.p2pv3_dcm_dialog);
        tdCustomCaptchaAlertView.setCancelable(false);

        // Confirming sends the captcha key and the user's answer to the presenter with flag true,
        // and counts as a code request for isGetVerify. Tapping the image asks for a fresh
        // captcha.
        tdCustomCaptchaAlertView.setDeleget(new TDCustomCaptchaAlertView.TDCustomCaptchaAlertViewDelegate() {

            @Override
            public void onClickSureBtn(String capchaKey, String codeText) {
                isGetVerify = true;
                if (presenter != null) {
                    presenter.getValicateCodeAfterGetImageCaptchaCode(true, capchaKey, codeText);
                }
            }

            @Override
            public void onClickImageCodeBtn() {
                getImageCaptchaCode();
            }
        });
    }

    @Override
    public void showCapchaAlertView() {
        // Guarded so repeated calls do not show the dialog twice.
        if (tdCustomCaptchaAlertView != null && !tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.show();
        }
    }

    private void hideCapchaAlertView() {
        // Dismiss runs only if the dialog is visible.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.dismiss();
        }
    }

    @Override
    public void showIdentifyCodeInputError() {
        // Input errors are shown only on a visible dialog and are dropped otherwise.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.showIdentifyCodeInputError();
        }
    }

    private void refreshCapchaCodeImage(Bitmap bitmap, String capchaKey, String cookie) {
        // A captcha image that arrives after the dialog has closed is dropped.
        if (tdCustomCaptchaAlertView != null && tdCustomCaptchaAlertView.isShowing()) {
            tdCustomCaptchaAlertView.refreshCodeImage(bitmap, capchaKey, cookie);
        }
    }

    /**
     * 获取图像验证码
     */
    private void getImageCaptchaCode() {
        if (presenter != null) {
            presenter.getImageCaptchaCode();
        }
    }

    /**
     * 获取图像验证码信息成功
     */
    @Override
    public void onGetImageQRCodeSuccess(String capchaKey, String capchCode, String cookie) {

        // Both the key and the image text must be non-empty. The image text is Base64 (NO_WRAP)
        // encoded image bytes, decoded into a Bitmap. If the bytes are not a valid image,
        // BitmapFactory returns null and that null is passed on as it is.
        if (!TextUtils.isEmpty(capchaKey)) {
            if (!TextUtils.isEmpty(capchCode)) {
                byte[] decodedBytesnew = Base64.decode(capchCode, Base64.NO_WRAP);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytesnew, 0, decodedBytesnew.length);
                refreshCapchaCodeImage(bitmap, capchaKey, cookie);
            }
        }
    }


    /**
     * 获取图像验证码信息失败
     */
    @Override
    public void onGetImageQRCodeFail() {
        // A failed captcha fetch only shows a toast; the dialog stays as it was.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_get_image_code_error));
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four clickable views, told apart by view id.
        int vId = v.getId();
        if (vId == R.id.ll_back) {
            if (isGetVerify) {
                onClickBack();
            } else {
                finish();
            }
        } else if (vId == R.id.ll_get_valicate_code) {
            if (presenter != null) {
                // The captcha path is taken only when the app supports image codes and the manager
                // says a check is needed. The presenter is then called with false and empty key
                // and answer, and the dialog later repeats the call with true and real values.
                boolean isImageCodePage = AppUtils.getIsSupportImageCode(this);
                boolean showImage = false;
                if (userGetVerificationCodeManager != null) {
                    showImage = userGetVerificationCodeManager.isNeedImageCodeCheck(this);
                }

                if (isImageCodePage && showImage) {
                    presenter.getValicateCodeAfterGetImageCaptchaCode(false, "", "");
                } else {
                    // Direct path: mark a code as requested, sync the user info with the manager,
                    // then ask the presenter to send the code.
                    isGetVerify = true;
                    if (userGetVerificationCodeManager != null) {
                        userGetVerificationCodeManager.syncUserInfo(this);
                    }

                    presenter.getValicateCode();
                }
            }
        } else if (vId == R.id.iv_valicate_code_clear) {
            // Clearing the text triggers afterTextChanged, which disables confirm and hides this
            // clear icon.
            etValicateCode.setText("");
        } else if (vId == R.id.tv_sure) {
            // The statistics event is logged on every confirm tap, before the code is checked.
            StatisticManager.getInstance().onEvent(this, "DCM_onClick_device_transfer");

            String valicateCode = etValicateCode.getText().toString().trim();
            // Uses the trimmed input and the host, target and contact taken from the Intent.
            presenter.checkValicateCode(mHost, targetId, contactStr, valicateCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After a code request, the back key shows the confirm dialog and is consumed. Otherwise
        // the activity finishes and the key still falls through to super.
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

    private void onClickBack() {
        // Ok closes the screen; cancel does nothing, so the user stays on the screen.
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.p2pv3_dcm_is_get_code_back_tip),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
    }
}
