/*
 * Runs the screen that confirms a device transfer: the user asks for a verification code, types it
 * in, and confirms. The host, contact string and target id come from Intent extras and are handed
 * to the presenter on confirm. The methods overridden from the contract view are the presenter's
 * way back into the screen: they update the countdown text, open or close the image-captcha
 * dialog, show code errors, notify both users, log the transfer and return home. Once a code
 * request has started, isGetVerify makes the back button and back key ask for confirmation before
 * leaving.
 */
package com.torreZa.transfer.verification.view;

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

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.brirevio.login.util.ShowMessage;
import com.torreZa.transfer.verification.contract.DCMDeviceTransferVerificationContract;
import com.torreZa.transfer.verification.presenter.DCMDeviceTransferVerificationPresenter;
import com.mobile.basesdk.bean.TDEnumeration;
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
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DCMDeviceTransferVerificationActivity extends BaseActivity implements DCMDeviceTransferVerificationContract.DCMDeviceTransferVerificationView, View.OnClickListener {

    /**
     * Transferred device read from the "host" extra; passed to the presenter when the user
     * confirms.
     */
    private Host mHost;
    private int contactType;
    /**
     * Passed unchanged, together with targetId, to presenter.checkValicateCode on confirm; it is
     * not what tvContact displays.
     */
    private String contactStr;

    private DCMDeviceTransferVerificationPresenter presenter;

    private LinearLayout llBack;
    private TextView tvTitle;
    private TextView tvContact;
    private EditText etValicateCode;
    private ImageView ivValicateCodeClear;
    private LinearLayout llGetValicateCode;
    private TextView tvGetValicateCode;
    private LinearLayout llValicateCodeDetail;
    private TextView tvSure;
    /**
     * True while the code countdown runs, as set by updateValicateCode; while true, text edits and
     * loadData leave the get-code button disabled.
     */
    private boolean startGetValicateCode = false;
    private ShowMessage showMessage;
    private String targetId;

    /**
     * Image-captcha dialog, built once in initView; its confirm button sends the typed captcha
     * back to the presenter.
     */
    private TDCustomCaptchaAlertView tdCustomCaptchaAlertView;
    /**
     * Decides whether an image captcha is needed before a code can be requested, and syncs user
     * info when a code is requested directly.
     */
    private UserGetVerificationCodeManager userGetVerificationCodeManager;

    // 是否已经点击获取验证码了；true：已经点击了获取验证码
    private boolean isGetVerify = false;

    @Override
    protected void initVariables() {
        // Missing extras leave these fields null; contactType falls back to 1 when absent.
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
        // Recomputes button states on every edit, including the programmatic clear done by the
        // clear icon.
        etValicateCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables confirm and shows the clear icon; deleting back to ""
                // disables confirm and hides the icon.
                String validateCode = etValicateCode.getText().toString();
                if (!TextUtils.isEmpty(validateCode)) {
                    updateRegisterColor(true);
                } else {
                    updateRegisterColor(false);
                }
                // Re-enables the get-code button on edits only when no countdown is running, so
                // typing cannot cut a countdown short.
                if (!startGetValicateCode)
                    updateGetValicateCodeColor(true);
                if (!TextUtils.isEmpty(validateCode)) {
                    ivValicateCodeClear.setVisibility(View.VISIBLE);
                } else {
                    ivValicateCodeClear.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
        presenter = new DCMDeviceTransferVerificationPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_device_transfer_verification;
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
        // Creating the dialog here means showCapchaAlertView and the other dialog helpers find a
        // non-null view from the start.
        initCapchaAlertView();
    }

    @Override
    protected void loadData() {
        tvTitle.setText(BCLStringUtils.getString(R.string.dcm_device_transfer_valicate_code_null));
        // showCodeMsg uses this instance, so it has to exist before any code message arrives.
        showMessage = new ShowMessage(this);
        if (!startGetValicateCode)
            updateGetValicateCodeColor(true);
        // The contact shown is the logged-in user's phone number, or the email when the phone is
        // empty; with no user the method returns and the contact stays blank.
        User user = LoginUtils.getUserInfo(this);
        if (null == user) {
            BCLLog.e("user == null");
            return;
        }
        if (TextUtils.isEmpty(user.getPhoneNum()))
            tvContact.setText(user.getEmail());
        else
            tvContact.setText(user.getPhoneNum());
    }

    @Override
    protected void onDetach() {
        // Forwards detaching to the presenter when it exists.
        if (null != presenter)
            presenter.onDetach();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showShort(text);
    }

    @Override
    public void showRegisterDetail(boolean isShow) {
        // Showing the detail area also closes any open captcha dialog.
        if (isShow) {
            llValicateCodeDetail.setVisibility(View.VISIBLE);
            hideCapchaAlertView();
        } else
            llValicateCodeDetail.setVisibility(View.GONE);
    }

    @Override
    public void updateValicateCode(String text, boolean isTime) {
        // isTime true means the countdown is running: for example ("59s", true) stores the flag
        // and greys out the button, while (text, false) makes it clickable again. The captcha
        // dialog is closed in both cases.
        startGetValicateCode = isTime;
        tvGetValicateCode.setText(text);
        updateGetValicateCodeColor(!isTime);
        hideCapchaAlertView();
    }

    @Override
    public void showCodeMsg(String codeMsg) {
        // An empty message is only logged, and the popup under the code field is not shown.
        if (TextUtils.isEmpty(codeMsg)) {
            BCLLog.e("TextUtils.isEmpty(codeMsg)");
            return;
        }
        showMessage.showMessage(etValicateCode);
        showMessage.setMessageText(codeMsg);
    }

    @Override
    public void gotoDeviceAndRefresh() {
        // 发送广播，刷新数据
        Intent intent = new Intent();
        // Other screens are told the device list changed, with "hostChange" as the source and an
        // empty host id.
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "hostChange");
        intent.putExtra("hostStrId", "");
        sendBroadcast(intent);

        // 跳转到首页
        ARouter.getInstance()
                .build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(DCMDeviceTransferVerificationActivity.this);
        // The home screen opens with CLEAR_TOP so the screens stacked above it close, and this one
        // finishes as well.
        finish();
    }

    @Override
    public void sendJPushTransferDeviceMsg(Host host, String transferorUser, String targetUser) {
        // With no host nothing is sent.
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }

        // Both the transferor and the target receive the push message.
        List<String> users = new ArrayList<>();
        users.add(transferorUser);
        users.add(targetUser);
        //组合数据
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed, so the payload can be sent with only part of its
        // fields.
        try {
            jsonObject.put("deviceId", host.getStrId());
            jsonObject.put("deviceName", host.getStrCaption());
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
            jsonObject.put("userId", transferorUser);
            jsonObject.put("targetId", targetUser);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The constants are passed to the SDK as they are; the outcome is only logged, and a
        // failure is not shown to the user.
        TDDataSDK.getInstance().sendJPushMessage(users, AppMacro.getIdentifySoftType(),
                "optionProtocol", 10012, "",
                jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        BCLLog.i("sendJPushMessage success");
                    }

                    @Override
                    public void onFailed(int i) {
                        BCLLog.i("sendJPushMessage failed : " + i);
                    }
                });
    }

    @Override
    public void aliDeviceAddOperationLogs(Host host, String userId, String targetUser) {
        // Any missing argument skips the log entry entirely.
        if (null == host || TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetUser)) {
            BCLLog.e("host == null || TextUtils.isEmpty(userId) || TextUtils.isEmpty(targetUser)");
            return;
        }

        // 如果是阿里设备，则传输设备后写入阿里设备操作日志
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            UserOperationInfoParamModel userOperationInfoParamModel = new UserOperationInfoParamModel();
            userOperationInfoParamModel.setHostId(host.getStrId());
            userOperationInfoParamModel.setHostName(host.getStrCaption());
            // The entry records the target user inside the JSON and is filed under userId with the
            // transfer-device operation type.
            userOperationInfoParamModel.setUser(targetUser);

            TDDataSDK.getInstance().addOperationLogs(userId, OperationTypeEnum.OP_TRANSFER_DEVICE.getValue(),
                    GsonUtils.toJson(userOperationInfoParamModel), new TDDataSDKLisenter.listener() {
                        @Override
                        public void onSuccess(String s) {
                            BCLLog.i("addOperationLogs success");
                        }

                        @Override
                        public void onFailed(int i) {
                            BCLLog.i("addOperationLogs failed : " + i);
                        }
                    });
        }
    }

    /**
     * Clickability and colour are always changed together, so the button's colour shows whether it
     * will respond.
     */
    private void updateGetValicateCodeColor(boolean enable) {
        llGetValicateCode.setClickable(enable);
        if (enable) {
            tvGetValicateCode.setTextColor(getResources().getColor(R.color.dcm_get_valicate_code));
        } else {
            tvGetValicateCode.setTextColor(getResources().getColor(R.color.dcm_get_valicate_code_unable));
        }
    }

    /**
     * Enabled means white text, the normal background and clickable; disabled means the greyed
     * colour, the disabled background and not clickable.
     */
    private void updateRegisterColor(boolean enable) {
        if (enable) {
            tvSure.setTextColor(getResources().getColor(R.color.white));
            tvSure.setBackgroundResource(R.drawable.bottom_big);
            tvSure.setClickable(true);
        } else {
            tvSure.setTextColor(getResources().getColor(R.color.dcm_btn_text_color_unable));
            tvSure.setBackgroundResource(R.drawable.bottom_big_unable);
            tvSure.setClickable(false);
        }
    }

    private void initCapchaAlertView() {
        // The manager is created only if absent, so calling this again reuses the existing one.
        if (null == userGetVerificationCodeManager)
            userGetVerificationCodeManager = new UserGetVerificationCodeManager(this);
        tdCustomCaptchaAlertView = new TDCustomCaptchaAlertView(this, R.style.dialog);
        // Back and outside taps do not dismiss the dialog; it closes through hideCapchaAlertView
        // when the presenter reports progress.
        tdCustomCaptchaAlertView.setCancelable(false);
        tdCustomCaptchaAlertView.setDeleget(new TDCustomCaptchaAlertView.TDCustomCaptchaAlertViewDelegate() {
            @Override
            public void onClickSureBtn(String imageCaptchaCode, String mImageCaptchaId) {
                // Confirming the captcha counts as starting the code request, so leaving
                // afterwards asks for confirmation.
                isGetVerify = true;
                if (null != presenter) {
                    presenter.getValicateCodeAfterGetImageCaptchaCode(true, imageCaptchaCode, mImageCaptchaId);
                }
            }

            @Override
            public void onClickImageCodeBtn() {
                // Tapping the image asks the presenter for a fresh captcha image.
                getImageCaptchaCode();
            }
        });
    }

    @Override
    public void showCapchaAlertView() {
        // Skips the call when the dialog is already showing, so repeated requests do not show it
        // twice.
        if (null != tdCustomCaptchaAlertView && !tdCustomCaptchaAlertView.isShowing())
            tdCustomCaptchaAlertView.show();
    }

    private void hideCapchaAlertView() {
        if (null != tdCustomCaptchaAlertView && tdCustomCaptchaAlertView.isShowing())
            tdCustomCaptchaAlertView.dismiss();
    }

    @Override
    public void showIdentifyCodeInputError() {
        // Errors arriving while the dialog is closed are dropped.
        if (null != tdCustomCaptchaAlertView && tdCustomCaptchaAlertView.isShowing())
            tdCustomCaptchaAlertView.showIdentifyCodeInputError();
    }

    private void refreshCapchaCodeImage(Bitmap imageData, String imageCaptchaId, String mImageCaptchaCodeKey) {
        // An image that arrives after the dialog was dismissed is ignored.
        if (null != tdCustomCaptchaAlertView && tdCustomCaptchaAlertView.isShowing())
            tdCustomCaptchaAlertView.refreshCodeImage(imageData, imageCaptchaId, mImageCaptchaCodeKey);
    }

    private void getImageCaptchaCode() {
        if (null != presenter)
            presenter.getImageCaptchaCode();
    }

    @Override
    public void onGetImageQRCodeSuccess(String imageCaptchaId, String imageData, String mImageCaptchaCodeKey) {
        // The image arrives as Base64 text decoded without line wrapping into a Bitmap; a missing
        // id or missing data leaves the current image in place.
        if (!TextUtils.isEmpty(imageCaptchaId) && !TextUtils.isEmpty(imageData)) {
            byte[] decode = Base64.decode(imageData, Base64.NO_WRAP);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            refreshCapchaCodeImage(bitmap, imageCaptchaId, mImageCaptchaCodeKey);
        }
    }

    @Override
    public void onGetImageQRCodeFail() {
        // A failed image fetch only shows a toast; the dialog stays open with its old image.
        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_get_image_code_error));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Before any code request the screen just closes; after one, a dialog asks first.
        if (id == R.id.ll_back) {
            if (isGetVerify)
                onClickBack();
            else
                finish();
        } else if (id == R.id.ll_get_valicate_code) {
            if (null != presenter) {
                // Both the app-level support flag and the manager's per-user check must be true
                // for the captcha path.
                boolean imageCodeEnable = AppUtils.getIsSupportImageCode(this);
                // 用户是否需要进行图形验证码验证，true：需要
                boolean needShow = false;
                if (userGetVerificationCodeManager != null) {
                    needShow = userGetVerificationCodeManager.isNeedImageCodeCheck(this);
                }
                if (imageCodeEnable && needShow) {
                    // The captcha path passes false with empty code and id, then returns without
                    // setting isGetVerify; the flag is set later by the dialog's confirm button.
                    presenter.getValicateCodeAfterGetImageCaptchaCode(false, "", "");
                    return;
                }

                // 获取验证码流程开始
                isGetVerify = true;

                // 同步用户信息
                if (userGetVerificationCodeManager != null) {
                    // User info is synced only on the direct path, just before the code is
                    // requested without a captcha.
                    userGetVerificationCodeManager.syncUserInfo(this);
                }

                presenter.getValicateCode();
            }
        } else if (id == R.id.iv_valicate_code_clear) {
            // Setting empty text fires the TextWatcher, which disables confirm and hides this
            // icon.
            etValicateCode.setText("");
        } else if (id == R.id.tv_sure) {
            // 统计 点击设备传输页面
            StatisticManager.getInstance().onEvent(DCMDeviceTransferVerificationActivity.this, "DCM_onClick_device_transfer");
            // Confirm is clickable as soon as any character is typed, so a code of only spaces
            // still reaches the presenter, as an empty string after trim.
            String valicateCode = etValicateCode.getText().toString().trim();
            presenter.checkValicateCode(mHost, targetId, contactStr, valicateCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // After a code request the key is consumed and the confirmation dialog decides whether
            // to leave.
            if (isGetVerify) {
                onClickBack();
                return true;
            }
            // Without a code request the screen finishes, and the key still falls through to the
            // superclass.
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onClickBack() {
        // The arguments after the listener are the tips title, the leave-while-getting-code
        // message, then the cancel and sure labels; only OK closes the screen, while Cancel keeps
        // the user on it.
        new AssAlertDialog(DCMDeviceTransferVerificationActivity.this, new AssAlertDialog.DialogListener() {

            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_tips), BCLStringUtils.getString(R.string.dcm_is_get_code_back_tip),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_sure)).show();
    }
}
