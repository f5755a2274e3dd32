/*
 * Lets the user set a new password for a device's admin account, then saves it to the local device
 * list and returns to the home screen. The host and the two IPs come in through the intent extras.
 * A text watcher rates the first password field and sets a flag that can block saving. Save checks
 * both fields, then checks that the phone's current IP equals the IP used to connect. It sends the
 * change over the first device handle whose logon status is 1, trying the P2P handle before the
 * address-and-port handle. On success it updates the stored host and both device handles before
 * leaving.
 */
package com.belrotor.smartadd.newsmart;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.common.util.CheckPasswordStrength;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.belrotor.smartadd.util.NetWorkIPUtil;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.commonlibrary.common.utils.CLManagerDevUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.basesdk.bean.ConfigUserManagement;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.SmartIpcInfo;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 远程设备-修改设备密码
 */
public class MfrmNewSmarModifyPwdViewController extends BaseController implements View.OnClickListener {

    private ImageView pwdLevelImg;
    private TextView modifyPasswordLevelTxt;

    private TextView saveTxt;
    private EditText inputPwdEditTxt, inputPwdAgainEditTxt;
    private ImageView inputPwdImg, inputPwdAgainImg;
    /**
     * Device record read from the extras; its id, address and port select the device handles, and
     * it is the object written back to local storage after a successful change.
     */
    private Host host;
    /**
     * connectIp comes from the extras and stays fixed; currentIp is read again from the network on
     * each save, and the save only goes ahead when the two are equal.
     */
    private String currentIp, connectIp;
    private boolean ddnsModifySuccess, p2pModifySuccess;
    private boolean ddnsModifyResult, p2pModifyResult;
    /**
     * New password kept between the request and its callback, because devInfoSaveByModify and the
     * logon-info updates read this field rather than a parameter.
     */
    private String password;
    /**
     * Two handles to the same device: one looked up by the host's id and one by "address_port".
     * Both get the new logon info after the local save.
     */
    private TDEasyDevice p2pDevice;
    private TDEasyDevice ddnsDevice;
    private SmartIpcInfo smartIpcInfo;
    /**
     * Set by the strength watcher when the checker returns 3001 or 3002, and cleared by any of the
     * 1001–1003 results; onClickSave refuses to save while it is true.
     */
    private boolean modifyPasswordIsNotAllow = false;
    private boolean isNewPasswordOpen = false, isNewPasswordConfirOpen = false;

    public void turnToVideoPlay(Host host) {

    }

    /**
     * Sends a broadcast with the device-change action, opens the home activity through its ARouter
     * path, and finishes this screen. It is used on success and on several failure paths, so the
     * user ends up at home in each of those cases.
     */
    public void activitySkipToMain() {
        L.e("tydiiiiactivitySkipToMain");
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").navigation(this);
        finish();
    }

    @Override
    protected void getBundleData() {
        // With no extras the method returns early, and host, both IPs and smartIpcInfo stay null.
        Bundle bundle = getIntent().getExtras();
        if(bundle == null)
            return;
        host = (Host) bundle.getSerializable("host");
        currentIp = bundle.getString("currentIp");
        connectIp = bundle.getString("connectIp");
        smartIpcInfo = (SmartIpcInfo) bundle.getSerializable("smartIpcInfo");
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // On API 21 and above the status bar is tinted to the page background and given the
        // light-status-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.add_device_bg));
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // The layout must be set before initView, because findViewById only finds views once the
        // content view exists.
        setContentView(R.layout.activity_new_smart_modify_pwd);
        initView();
        addListener();
    }


    private void addListener() {
        saveTxt.setOnClickListener(this);
        pwdLevelImg.setOnClickListener(this);
        // Both edit fields and the level image are registered too, but onClick has no branch for
        // their ids, so clicking them does nothing here.
        inputPwdAgainEditTxt.setOnClickListener(this);
        inputPwdEditTxt.setOnClickListener(this);
        inputPwdImg.setOnClickListener(this);
        inputPwdAgainImg.setOnClickListener(this);
    }

    private void initView() {
        saveTxt = (TextView) findViewById(R.id.txt_save);
        pwdLevelImg = (ImageView) findViewById(R.id.img_password_level_smartmanage);
        inputPwdEditTxt = (EditText) findViewById(R.id.edit_presious_userpassword);
        inputPwdAgainEditTxt = (EditText) findViewById(R.id.edit_presious_userpassword_again);
        inputPwdImg = (ImageView) findViewById(R.id.img_show_pwd);
        inputPwdAgainImg = (ImageView) findViewById(R.id.img_show_pwd_again);
        modifyPasswordLevelTxt = (TextView) findViewById(R.id.txt_remote_setting_password_smartlevel);
        // Both fields get the same character filter and 15-character cap, but only the first field
        // gets the strength watcher, so the rating and the not-allowed flag follow the first field
        // alone.
        setEditTextInhibitInputSpeChat(inputPwdEditTxt);
        setEditTextInhibitInputSpeChat(inputPwdAgainEditTxt);
        inputPwdEditTxt.addTextChangedListener(new ModifyUserPasswordChangedListener());
    }
    private void onClickSave() {
        // Both values are trimmed before they are compared, so "abc " and "abc" count as equal.
        // The trimmed value is what gets sent to the device.
        String pwd = inputPwdEditTxt.getText().toString().trim();
        String querenPwd = inputPwdAgainEditTxt.getText().toString().trim();

        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(querenPwd)) {
            T.showShort(MfrmNewSmarModifyPwdViewController.this, getResources().getString(R.string.dm_password_empty));
            return;
        }

        if (!pwd.equals(querenPwd)) {
            T.showShort(MfrmNewSmarModifyPwdViewController.this, getResources().getString(R.string.dm_input_different_password));
            return;
        }

        // The checks run in order: empty, mismatch, then the strength flag, so only the first
        // failing check shows its message.
        if (modifyPasswordIsNotAllow) {
            T.showShort(MfrmNewSmarModifyPwdViewController.this, getResources().getString(R.string.dm_device_pwd_not_allow));
            return;
        }
        modifyPassword(pwd);
    }

    private void modifyPassword(String pwd) {
        if(pwd != null && !"" .equals(pwd)){
            // The device's current IP is fetched fresh here. If it is null or empty, the
            // same-Wi-Fi message is shown, the same as when it differs from connectIp.
            currentIp = NetWorkIPUtil.getIp(this);
            if (currentIp != null && !currentIp.equals("")) {
                if(!currentIp.equals(connectIp)){
                    T.showShort(MfrmNewSmarModifyPwdViewController.this, getResources().getString(R.string.dm_confirm_in_the_same_Wifi));
                    return;
                }
                password = pwd;
                p2pDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                String iId1 = host.getAddress() + "_" + host.getiPort();
                ddnsDevice = TDEasySDK.getInstance().getEasyDevice(iId1);
                final ConfigUserManagement configUserManagement = new ConfigUserManagement();
                configUserManagement.deal = 2;
                UserManagementParam userManagementParam = new UserManagementParam();
                // The request always targets the "admin" user with the new password.
                userManagementParam.username = "admin";
                userManagementParam.password = pwd;
                userManagementParam.auth = 4;
                configUserManagement.userManagementParamArray = new UserManagementParam[1];
                configUserManagement.userManagementParamArray[0] = userManagementParam;

                // The progress dialog is shown once here and hidden in every branch below: in each
                // callback, or right away when neither handle is logged on.
                showMyProgressDialog();
                // The P2P handle is tried first. The DDNS handle is used only when the P2P handle
                // is missing or its logon status is not 1.
                if (p2pDevice != null && p2pDevice.getDeviceLogonStatus() == 1) {
                    p2pDevice.savUusersManage(userManagementParam, TDConstants.UserManageCMD.USER_MODIFY, null, null, new TDSDKListener.TDSetUserManegeCallBack() {
                        @Override
                        public void onSuccess(TDConstants.UserManageCMD userManageCMD) {
                            hiddenProgressDialog();
                            devInfoSaveByModify(host, 0);
                        }

                        @Override
                        public void onError(TDConstants.UserManageCMD userManageCMD, int error) {
                            hiddenProgressDialog();
                            // Error handling: device-not-online shows the offline toast, the HTTPS
                            // data error goes straight home, and any other code is added to the
                            // failure text in brackets, for example "…fail(-5)".
                            if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                                ToastUtils.showShort(getString(R.string.dm_device_notonline));
                            }else if(error == TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue()){
                                activitySkipToMain();
                            }else {
                                ToastUtils.showShort(getString(R.string.dm_device_remotesetting_usersmanage_moify_password_fail) + "(" + error + ")");
                            }
                        }
                    });
                } else {
                    if (ddnsDevice != null && ddnsDevice.getDeviceLogonStatus() == 1) {
                        ddnsDevice.savUusersManage(userManagementParam, TDConstants.UserManageCMD.USER_MODIFY, null, null, new TDSDKListener.TDSetUserManegeCallBack() {
                            @Override
                            public void onSuccess(TDConstants.UserManageCMD userManageCMD) {
                                hiddenProgressDialog();
                                // The second argument only tells which handle succeeded (0 for
                                // P2P, 1 for DDNS); the saving path after it is the same.
                                devInfoSaveByModify(host, 1);
                            }

                            @Override
                            public void onError(TDConstants.UserManageCMD userManageCMD, int error) {
                                hiddenProgressDialog();
                                if (error == TDConstants.TDMessageCode.TD_SDK_DEVICE_NOT_ONLINE.getValue()) {
                                    ToastUtils.showShort(getString(R.string.dm_device_notonline));
                                }else if(error == TDConstants.TDMessageCode.TD_HTTPS_DATA_ERROR.getValue()){
                                    activitySkipToMain();
                                }else {
                                    ToastUtils.showShort(getString(R.string.dm_device_remotesetting_usersmanage_moify_password_fail) + "(" + error + ")");
                                }
                            }
                        });
                    } else {
                        // Neither handle is logged on, so no request is sent and the user sees the
                        // offline message.
                        hiddenProgressDialog();
                        ToastUtils.showShort(getString(R.string.dm_device_notonline));
                    }
                }
            } else {
                T.showShort(MfrmNewSmarModifyPwdViewController.this, getResources().getString(R.string.dm_confirm_in_the_same_Wifi));
            }
        }else{
            L.e("password == null");
        }
    }

    private void setEditTextInhibitInputSpeChat(EditText editText) {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = source.toString();
                if (!CheckInput.checkPassword(speChat))
                    return "";
                return null;
            }
        };
        // The character filter runs before the length cap, and LengthFilter(15) limits the total
        // field length to 15 characters.
        editText.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(15)});
    }

    private void devInfoSaveByModify(final Host host, int ddnsOrp2p) {
        // Before the save, the stored host is switched to the P2P connection type and given the
        // new password.
        host.setiConnType(com.mobile.basesdk.config.Enum.ConnType.P2P.getValue());
        host.setPassword(password);
        int sortType = CLManagerDevUtil.getDevSortType(this);
        // Searches the local host list, in the user's sort order, for an entry whose id matches
        // this host. Only the first match is modified, because of the break. If none match,
        // nothing is saved and the screen stays open.
        List<Host> localHosts = TDDataSDK.getInstance().getAllHostsBySortType(sortType);
        for (int i = 0; i < localHosts.size(); i++) {
            if (localHosts.get(i).getStrId().equals(host.getStrId())) {
                TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String s) {
                        if (s != null && !"".equals(s)) {
                            int ret = 0;
                            try {
                                JSONObject buf = new JSONObject(s);
                                // The save counts as done only when "ret" is 0. Any other value
                                // does nothing, and the screen stays open without a message.
                                ret = buf.getInt("ret");
                                if (ret == 0) {
                                    // Each device handle that exists gets the same username and
                                    // the new password, so later logons use the new password. The
                                    // callbacks only log.
                                    if (p2pDevice != null) {
                                        p2pDevice.changeLogonHostInfo(host.getUsername(), password, new TDSDKListener.TDChangeLogonHostInfoCallBack() {
                                            @Override
                                            public void onSuccess(int i) {
                                                L.e("SDK changeLogonHostInfo onSuccess");
                                            }

                                            @Override
                                            public void onError(int i) {
                                                L.e("SDK changeLogonHostInfo onError");
                                            }
                                        });
                                    }
                                    if (ddnsDevice != null) {
                                        ddnsDevice.changeLogonHostInfo(host.getUsername(), password, new TDSDKListener.TDChangeLogonHostInfoCallBack() {
                                            @Override
                                            public void onSuccess(int i) {
                                                L.e("SDK changeLogonHostInfo onSuccess");
                                            }

                                            @Override
                                            public void onError(int i) {
                                                L.e("SDK changeLogonHostInfo onError");
                                            }
                                        });
                                    }
                                    T.showShort(MfrmNewSmarModifyPwdViewController.this, R.string.dm_device_remotesetting_usersmanage_moify_password_success);
                                    activitySkipToMain();
                                }
                            } catch (JSONException e) {
                                L.e("JSONException e error ");
                                e.printStackTrace();
                                activitySkipToMain();
                                return;
                            }
                        } else {
                            L.e("buf == null ");
                            activitySkipToMain();
                        }
                    }
                    @Override
                    public void onFailed(int i) {
                        // The device already has the new password at this point, but only a
                        // failure toast is shown, and the user stays on this screen.
                        ToastUtils.showShort(R.string.dm_device_modify_failed);
                    }
                });
                break;
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.img_show_pwd) {
            // Each icon toggles its own field between masked and plain text. The boolean records
            // the current state and picks the matching icon.
            if (isNewPasswordOpen) {
                inputPwdEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                // The cursor is moved back to the end of the text after the transformation
                // changes, so typing continues from the end.
                inputPwdEditTxt.setSelection(inputPwdEditTxt.getText().toString().length());
                isNewPasswordOpen = false;
                inputPwdImg.setImageResource(R.drawable.new_smart_modify_pwd_normal);
            } else {
                inputPwdEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                inputPwdEditTxt.setSelection(inputPwdEditTxt.getText().toString().length());
                isNewPasswordOpen = true;
                inputPwdImg.setImageResource(R.drawable.new_smart_modify_pwd_press);
            }
        } else if (id == R.id.img_show_pwd_again) {
            if (isNewPasswordConfirOpen) {
                inputPwdAgainEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                inputPwdAgainEditTxt.setSelection(inputPwdAgainEditTxt.getText().toString().length());
                isNewPasswordConfirOpen = false;
                inputPwdAgainImg.setImageResource(R.drawable.new_smart_modify_pwd_normal);
            } else {
                inputPwdAgainEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                inputPwdAgainEditTxt.setSelection(inputPwdAgainEditTxt.getText().toString().length());
                isNewPasswordConfirOpen = true;
                inputPwdAgainImg.setImageResource(R.drawable.new_smart_modify_pwd_press);
            }
        } else if (id == R.id.txt_save) {
            onClickSave();
        }
    }

    /**
     * 设备修改密码密码强弱回调
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
            // An empty field resets the image and hides the label but leaves
            // modifyPasswordIsNotAllow as it was; onClickSave rejects empty input before it reads
            // the flag.
            if (inputPwdEditTxt.getText().toString().equals("")) {
                pwdLevelImg.setImageResource(R.mipmap.dm_password_lv_default);
                modifyPasswordLevelTxt.setVisibility(View.GONE);
            } else {
                modifyPasswordLevelTxt.setVisibility(View.VISIBLE);
                int res = checkPasswordStrength.checkPassword(inputPwdEditTxt.getText().toString());
                // The checker's codes map as follows: 1001 weak/red, 1002 medium/yellow, 1003
                // strong/blue, and 3001 and 3002 not allowed, which blocks saving. Any other code
                // leaves the previous image, label and flag unchanged.
                switch (res) {
                    case 1001:
                        pwdLevelImg.setImageResource(R.mipmap.dm_password_lv_low);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.dm_strength_status_weak));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1002:
                        pwdLevelImg.setImageResource(R.mipmap.dm_password_lv_mi);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.password_yellow));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.dm_strength_status_medium));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 1003:
                        pwdLevelImg.setImageResource(R.mipmap.dm_password_lv_hi);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.password_blue));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.dm_strength_status_strong));
                        modifyPasswordIsNotAllow = false;
                        break;
                    case 3002:
                        pwdLevelImg.setImageResource(R.mipmap.dm_password_lv_default);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.dm_strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                    case 3001:
                        pwdLevelImg.setImageResource(R.mipmap.dm_password_lv_default);
                        modifyPasswordLevelTxt.setTextColor(getResources().getColor(R.color.red));
                        modifyPasswordLevelTxt.setText(getResources().getString(R.string.dm_strength_status_not_allow));
                        modifyPasswordIsNotAllow = true;
                        break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back-key event is swallowed, which returns true; repeated key
                // events fall through to the default handling.
                if (event.getRepeatCount() == 0) {//屏蔽返回键
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
