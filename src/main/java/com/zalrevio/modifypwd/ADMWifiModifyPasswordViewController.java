/*
 * Presents a screen where the user sets a new password on a just-added Wi-Fi device, then returns
 * to the home screen. Intent extras read in initVariables supply the old password, connection
 * type, device id and name, and loadData obtains a device handle through getAndCreateEasyDevice,
 * which modifyPassword calls again before sending. A text watcher grades the first field and sets
 * modifyPasswordIsNotAllow, which onClickSave checks together with emptiness, matching and
 * character rules. Skip, back and either callback of the device call end in
 * sendAddBoradcastAndJumpHome after releasing the device handle; it broadcasts the change, opens
 * home, sends a push message and finishes.
 */
package com.zalrevio.modifypwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.util.CheckPasswordStrength;
import com.zalrevio.wificonnect.setting.DestroyEasyDeviceMessage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.CGIModifyPwdBean;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick dispatches every registered view by its id, and onKeyDown reroutes the hardware
 * back key into the same back path.
 */
public class ADMWifiModifyPasswordViewController extends BaseActivity implements View.OnClickListener {

    private Host host;
    private ImageView pwdLevelImg, inputPwdImg, inputPwdAgainImg;
    private TextView modifyPasswordLevelTxt, saveTxt, skipTxt, tvTitle;
    private LinearLayout llBack;
    private EditText inputPwdEditTxt, inputPwdAgainEditTxt;
    /**
     * password holds the last value handed to modifyPassword; oldPassword is never sent itself but
     * is mixed into the key in getencryptPwd.
     */
    private String password, iotId, oldPassword, deviceName;
    /**
     * Defaults to -1 when the extra is absent; only values equal to ALI or P2PPRO make
     * getAndCreateEasyDevice create a device.
     */
    private int connType;
    /**
     * Owned by this activity: destroyDevice releases it through the SDK and clears the field.
     */
    private TDEasyDevice easyDevice;
    /**
     * Written only by the text watcher and read only by onClickSave.
     */
    private boolean modifyPasswordIsNotAllow = false;
    private boolean isNewPasswordOpen = false; // 新密码是否开启眼睛。
    private boolean isNewPasswordConfirOpen = false; // 确认密码是否开启眼睛。

    @Override
    public int getLayout() {
        return R.layout.activity_wifi_modify_pwd;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {
        // If this extra is missing, oldPassword stays null and string concatenation in
        // getencryptPwd inserts the text "null" into the key input.
        oldPassword = getIntent().getStringExtra("strAPPwd");
        connType = getIntent().getIntExtra("connType", -1);
        iotId = getIntent().getStringExtra("iotId");
        deviceName = getIntent().getStringExtra("deviceName");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        saveTxt = (TextView) findViewById(R.id.txt_save);
        skipTxt = (TextView) findViewById(R.id.txt_skip);
        pwdLevelImg = (ImageView) findViewById(R.id.img_password_level_smartmanage);
        inputPwdEditTxt = (EditText) findViewById(R.id.edit_presious_userpassword);
        inputPwdAgainEditTxt = (EditText) findViewById(R.id.edit_presious_userpassword_again);
        inputPwdImg = (ImageView) findViewById(R.id.img_show_pwd);
        inputPwdAgainImg = (ImageView) findViewById(R.id.img_show_pwd_again);
        modifyPasswordLevelTxt = (TextView) findViewById(R.id.txt_remote_setting_password_smartlevel);

        llBack = (LinearLayout) findViewById(R.id.ll_back);
        tvTitle = (TextView) findViewById(R.id.text_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_device_remotesetting_usersmanage_moify_password));
        /*限制密码框最多输入15个字符*/
        setEditTextInhibitInputSpeChat(inputPwdEditTxt);
        setEditTextInhibitInputSpeChat(inputPwdAgainEditTxt);

        /*监听新密码输入框*/
        inputPwdEditTxt.addTextChangedListener(new ModifyUserPasswordChangedListener());
    }

    @Override
    protected void addListener() {
        saveTxt.setOnClickListener(this);
        skipTxt.setOnClickListener(this);
        pwdLevelImg.setOnClickListener(this);
        inputPwdAgainEditTxt.setOnClickListener(this);
        inputPwdEditTxt.setOnClickListener(this);
        inputPwdImg.setOnClickListener(this);
        inputPwdAgainImg.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // Obtains the handle early; modifyPassword still repeats the lookup because the state may
        // change before Save is tapped.
        getAndCreateEasyDevice();
    }

    private void getAndCreateEasyDevice() {
        easyDevice = TDEasySDK.getInstance().getEasyDevice(iotId);
        // A cached handle that is not online is destroyed rather than reused, so the code below
        // builds a fresh one for the same iotId.
        if (easyDevice != null && easyDevice.getDeviceLogonStatus() != TDConstants.TDDeviceLogonStatus.TDDeviceLogonOnline.getValue()) {/* 检查是否在线*/
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
        if (easyDevice == null) {
            // Both branches pass the same connection info and differ only in type; any other
            // connType leaves easyDevice null, and modifyPassword then stops with a log line.
            if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                easyDevice = TDEasySDK.getInstance().createEasyDevice(iotId, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
            } else if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                easyDevice = TDEasySDK.getInstance().createEasyDevice(iotId, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
            }
        }
    }

    private void onClickSave() {
        String psw1 = inputPwdEditTxt.getText().toString();
        String psw2 = inputPwdAgainEditTxt.getText().toString();

        // Either field empty blocks the save before any comparison.
        if (TextUtils.isEmpty(psw1) || TextUtils.isEmpty(psw2)) {
            T.showShort(this, BCLStringUtils.getString(R.string.adm_password_empty));
            return;
        }

        if (!psw1.equals(psw2)) {
            T.showShort(this, BCLStringUtils.getString(R.string.adm_input_different_password));
            return;
        }

        // The flag reflects only the last text graded in the first field; the confirmation field
        // is never graded.
        if (modifyPasswordIsNotAllow) {
            T.showShort(this, BCLStringUtils.getString(R.string.adm_strength_status_not_allow_message));// 密码强度等级不被允许
            return;
        }

        // 非法字符判断
        if (CheckInput.checkDevicePwd(psw1)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_illegal_characters_tips));
            return;
        }

        modifyPassword(psw1);
    }

    /**
     * 调用接口修改密码
     */
    private void modifyPassword(String psw) {
        // onClickSave already rules out empty input; this guards any other caller.
        if (psw == null || "".equals(psw)) {
            BCLLog.e("password == null");
            return;
        }

        this.password = psw;
        // Refreshes the handle, since a device found in loadData may no longer be online.
        getAndCreateEasyDevice();
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        // Returns without navigating, so the user stays on the screen and can tap Save again.
        if (easyDevice.getDeviceLogonStatus() != 1) { // 设备不在线时
            BCLLog.e("The device is offline, try again later");
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_wifi_device_offline));
            return;
        }

        final CGIModifyPwdBean cgiModifyPwdBean = new CGIModifyPwdBean();
        // access is the uppercased MD5 of the current formatted time; it is stored in the bean and
        // also feeds the key for every encrypted field, so all three fields share one key.
        String time = TimeUtils.date2String(new Date());
        String access = TDDataSDK.getInstance().toMD5Code(time).toUpperCase();
        String sPassword = getencryptPwd(psw, access);

        CGIModifyPwdBean.User user = new CGIModifyPwdBean.User();
        cgiModifyPwdBean.setAccess(access);
        // The id is fixed at 1, and the user name and level are encrypted with the same key as the
        // new password.
        user.setId(1);
        user.setPassword(sPassword);
        user.setUserName(getencryptPwd("Admin", access));
        user.setUserLevel(getencryptPwd("Administrator", access));

        cgiModifyPwdBean.setUser(user);
        // Shown before the delay and hidden in both callbacks below.
        showMyProgressDialog();
        // Handler created here is bound to the current thread's looper and runs the device call
        // 2000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Success and error both lead to gotoMainView, so a failed change still leaves
                // this screen after the fail toast.
                easyDevice.modifyWifiPwd(true, cgiModifyPwdBean, new TDSDKListener.TDModifyWfiPwdCallBack() {
                    @Override
                    public void onSuccess() {
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_remotesetting_usersmanage_moify_password_success));
                        gotoMainView();
                    }

                    @Override
                    public void onError(int code) {
                        BCLLog.e("modifyWifiPwd failed-code:" + code);
                        hiddenProgressDialog();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_remotesetting_usersmanage_moify_password_fail));
                        gotoMainView();
                    }
                });
            }
        }, 2000);
    }

    /**
     * 设置密码加密
     */
    private String getencryptPwd(String pwd, String access) {
        // Key input is access, then oldPassword, then a fixed suffix; the MD5 of that string is
        // uppercased below.
        String beforeEncryptPwd = access + oldPassword + "ZzOhBsSf36699947";
        String sRet = TDDataSDK.getInstance().toMD5Code(beforeEncryptPwd);
        String afterEncryptPwd = sRet.toUpperCase();
        // An empty digest makes this field an empty string instead of ciphertext.
        if (TextUtils.isEmpty(afterEncryptPwd)) {
            return "";
        }

        // Takes characters at indices 12 to 19, an 8-character key; for a 32-character digest that
        // is the middle slice, and a result shorter than 20 characters would throw
        // StringIndexOutOfBoundsException.
        String afterEncryptPwd2 = afterEncryptPwd.substring(12, 20);
        // Encrypts the given field with that 8-character key and returns the result as the SDK
        // encodes it.
        String strRes = TDDataSDK.getInstance().encryptToDesAndBase64(pwd, afterEncryptPwd2);
        return strRes;
    }

    private void gotoMainView() {
        // Waits another 2000 ms before releasing the device and leaving, which leaves time for the
        // result toast to show.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyDevice();
                EventBus.getDefault().post(new DestroyEasyDeviceMessage()); // 发消息给配网页面销毁设备-配网成功后
                sendAddBoradcastAndJumpHome();
            }
        }, 2000);
    }

    // 设备添加成功后，发广播通知主界面刷新，同时跳到首页
    private void sendAddBoradcastAndJumpHome() {
        Intent homeIntent = new Intent();
        // Receivers filter on this action; the extras mark the event as an added Wi-Fi device and
        // identify it by iotId and connection type.
        homeIntent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        homeIntent.putExtra("isFrom", "addDevice");
        homeIntent.putExtra("isWifiDevice", true);
        homeIntent.putExtra("hostStrId", iotId);
        homeIntent.putExtra("connectType", connType);
        sendBroadcast(homeIntent);

        // FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity to the top and removes
        // activities above it.
        ARouter.getInstance()
                .build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);

        sendJPushAddDeviceMsg(); //极光推送

        // finish runs right after navigation is requested and the push message is dispatched,
        // without waiting for the push result.
        finish();
    }

    /**
     * 销毁设备对象
     */
    public void destroyDevice() {
        // Nulling the field makes a second call do nothing, so several exit paths can each call
        // this.
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default finish does not run and
        // onClickBack's navigation happens instead.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onClickBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 限制密码框最多输入15个字符
     */
    private void setEditTextInhibitInputSpeChat(EditText editText) {
        // setFilters replaces any filters already on the field with this single 15-character
        // length limit.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_back) {
            onClickBack();
        } else if (viewId == R.id.img_show_pwd) {//新密码可见性 按钮
            // isNewPasswordOpen tracks the current mode; plain text mode tints the eye icon with
            // the theme color and masked mode removes the tint.
            if (isNewPasswordOpen) {
                //切换成密文
                inputPwdEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // Moves the cursor to the end after the transformation changes, so typing
                // continues after the existing text.
                inputPwdEditTxt.setSelection(inputPwdEditTxt.getText().toString().length());
                isNewPasswordOpen = false;
                inputPwdImg.clearColorFilter();
            } else {
                //切换成明文
                inputPwdEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                inputPwdEditTxt.setSelection(inputPwdEditTxt.getText().toString().length());
                isNewPasswordOpen = true;
                inputPwdImg.setColorFilter(ThemeUtils.getThemeColor(ADMWifiModifyPasswordViewController.this, R.attr.Style_Color));
            }
        } else if (viewId == R.id.img_show_pwd_again) {//确认密码可见性 按钮
            // Same toggle as above, with its own flag for the confirmation field.
            if (isNewPasswordConfirOpen) {
                //切换成密文
                inputPwdAgainEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                inputPwdAgainEditTxt.setSelection(inputPwdAgainEditTxt.getText().toString().length());
                isNewPasswordConfirOpen = false;
                inputPwdAgainImg.clearColorFilter();
            } else {
                //切换成明文
                inputPwdAgainEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                inputPwdAgainEditTxt.setSelection(inputPwdAgainEditTxt.getText().toString().length());
                isNewPasswordConfirOpen = true;
                inputPwdAgainImg.setColorFilter(ThemeUtils.getThemeColor(ADMWifiModifyPasswordViewController.this, R.attr.Style_Color));
            }
        } else if (viewId == R.id.txt_save) {
            onClickSave();
        } else if (viewId == R.id.txt_skip) {
            // Skip ends like a completed save, releasing the device and posting
            // DestroyEasyDeviceMessage before leaving, without changing the password.
            destroyDevice();
            EventBus.getDefault().post(new DestroyEasyDeviceMessage()); // 发消息给配网页面销毁设备-配网成功后
            sendAddBoradcastAndJumpHome();
        }
    }


    /**
     * Unlike skip and the save callbacks, back does not post DestroyEasyDeviceMessage.
     */
    private void onClickBack() {
        destroyDevice();
        sendAddBoradcastAndJumpHome();
    }

    /**
     * Attached only to the first password field in initView, so only that field drives the
     * strength display and the flag.
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // psw1 and pwd1 read the same text; pwd1 is tested for empty and psw1 is graded.
            String psw1 = inputPwdEditTxt.getText().toString();
            CheckPasswordStrength checkPwd = new CheckPasswordStrength();
            String pwd1 = inputPwdEditTxt.getText().toString();
            // Empty text resets the image and hides the label but leaves modifyPasswordIsNotAllow
            // as it was; onClickSave's empty check blocks saving anyway.
            if (pwd1.equals("")) {
                pwdLevelImg.setImageResource(R.mipmap.adm_password_lv_default);
                modifyPasswordLevelTxt.setVisibility(View.GONE);
                return;
            } else {
                modifyPasswordLevelTxt.setVisibility(View.VISIBLE);
            }
            // Codes 1001 to 1003 show the weak, medium and strong labels and clear the flag; 3001
            // and 3002 show the not-allowed label and set it.
            int level = checkPwd.checkPassword(psw1);
            switch (level) {
                case 1001:
                    pwdLevelImg.setImageResource(R.mipmap.adm_password_lv_low);
                    modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                    modifyPasswordLevelTxt.setText(BCLStringUtils.getString(R.string.adm_strength_status_weak));
                    modifyPasswordIsNotAllow = false;
                    break;
                case 1002:
                    pwdLevelImg.setImageResource(R.mipmap.adm_password_lv_mi);
                    modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.password_yellow));
                    modifyPasswordLevelTxt.setText(BCLStringUtils.getString(R.string.adm_strength_status_medium));
                    modifyPasswordIsNotAllow = false;
                    break;
                case 1003:
                    pwdLevelImg.setImageResource(R.mipmap.adm_password_lv_hi);
                    modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.password_blue));
                    modifyPasswordLevelTxt.setText(BCLStringUtils.getString(R.string.adm_strength_status_strong));
                    modifyPasswordIsNotAllow = false;
                    break;
                // Any code not listed leaves the image, text and flag from the previous grade
                // while the label stays visible.
                case 3001:
                    pwdLevelImg.setImageResource(R.mipmap.adm_password_lv_default);
                    modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                    modifyPasswordLevelTxt.setText(BCLStringUtils.getString(R.string.adm_strength_status_not_allow));
                    modifyPasswordIsNotAllow = true;
                    break;
                case 3002:
                    pwdLevelImg.setImageResource(R.mipmap.adm_password_lv_default);
                    modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                    modifyPasswordLevelTxt.setText(BCLStringUtils.getString(R.string.adm_strength_status_not_allow));
                    modifyPasswordIsNotAllow = true;
                    break;
            }
        }
    }

    private void sendJPushAddDeviceMsg() {
        List<String> userNames = new ArrayList<>();
        // The recipient list holds only the current user's id.
        userNames.add(LoginUtils.getUserId(context));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceId", iotId);
            jsonObject.put("deviceName", deviceName);
            // If a put throws, the exception is caught and printed and the message is still sent
            // with the keys added so far.
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The call is made just before finish and its outcome is only logged, so a failure does
        // not affect navigation.
        TDDataSDK.getInstance().sendJPushMessage(userNames, AppMacro.getIdentifySoftType(), "optionProtocol", 10011, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String data) {
                BCLLog.i("sendJPushMessage success");
            }

            @Override
            public void onFailed(int reason) {
                BCLLog.i("sendJPushMessage failed : " + reason);
            }
        });
    }
}
