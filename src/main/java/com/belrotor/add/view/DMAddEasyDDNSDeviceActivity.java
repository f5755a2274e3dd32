/*
 * Collects six inputs for manually adding an EasyDDNS device: device name, user and password, and
 * DNS name, user and password. Each password field has a TextWatcher that feeds
 * checkPasswordStrength, which drives setPwdLevelShow and showPwdStrength; the type constant 1 or
 * 2 picks which field's indicator is updated. The confirm button runs saveEasyDDNSDevice, which
 * checks the inputs and the login, builds a Host and calls TDDataSDK.addDDNSHost. The callback
 * reads a numeric "ret" code. On success, showHintDialog may warn about an admin account with a
 * weak password before jumpToDeviceListView broadcasts the change and returns to the home screen.
 */
package com.belrotor.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.common.util.CheckPasswordStrength;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.basesdk.callback.TDDataSDKLisenter;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动添加easyddns设备
 */
public class DMAddEasyDDNSDeviceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Type keys that route strength output to the device widgets; showPwdStrength and
     * setPwdLevelShow treat any value other than this one as the DNS field.
     */
    private static final int EASYDDNS_PWDSTRENGTH_TYPE_DEV = 1;
    private static final int EASYDDNS_PWDSTRENGTH_TYPE_DNS = 2;
    /**
     * Values of "ret" in the JSON passed to onSuccess: 0 means added, -31 shows the "device
     * already exists" message, and -30 and -32 both show the "name already exists" message.
     */
    private static final int EASYDDNS_RET_OPERATE_ADD_SUCCESS = 0;
    private static final int EASYDDNS_RET_OPERATE_ADD_EXIST = -30;
    private static final int EASYDDNS_RET_OPERATE_DEVICE_IP_EXIST = -31;
    private static final int EASYDDNS_RET_OPERATE_DEVICE_EXIST = -32;
    private LinearLayout backLL;
    private TextView addTV;
    private EditText devUserET, devPwdET, dnsUserET, dnsPwdET, devNameET, dnsNameET;
    private ImageView devInputModeIV, dnsInputModeIV;
    private TextView devPwdLevelTV, dnsPwdLevelTV;
    private ImageView devPwdLevelIV, dnsPwdLevelIV;
    /**
     * Tracks whether the device password is currently shown as plain text; each tap on its eye
     * icon flips it.
     */
    private boolean showDevPwd = false;
    private boolean showDnsPwd = false;
    /**
     * Read in initView to choose the title text.
     */
    private boolean isModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initVariables() {
        if (getIntent().getExtras() == null) {

        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void onDetach() {
        // no presenter to release
    }

    @Override
    protected void addListener() {
        backLL.setOnClickListener(this);
        addTV.setOnClickListener(this);
        devPwdET.addTextChangedListener(new DevUserPasswordChangedListener());
        devInputModeIV.setOnClickListener(this);
        // The eye icon is visible only while the password field has focus; INVISIBLE keeps its
        // space so the row does not shift.
        devPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    devInputModeIV.setVisibility(View.VISIBLE);
                } else {
                    devInputModeIV.setVisibility(View.INVISIBLE);
                }
            }
        });
        dnsPwdET.addTextChangedListener(new DnsUserPasswordChangedListener());
        dnsInputModeIV.setOnClickListener(this);

        dnsPwdET.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dnsInputModeIV.setVisibility(View.VISIBLE);
                } else {
                    dnsInputModeIV.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_dm_add_easyddns_device;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TextView titleTV = findViewById(R.id.text_title);
        // isModify must already hold its final value here, because the title is chosen only once,
        // when the view is built.
        if (isModify) {
            titleTV.setText(R.string.dm_device_modify_failed);
        } else {
            titleTV.setText(R.string.dm_device_add);
        }
        backLL = findViewById(R.id.ll_back);
        addTV = findViewById(R.id.dm_device_easyddns_tv_add);
        addTV.setText(R.string.cl_public_sure);
        devNameET = findViewById(R.id.dm_device_easyddns_et_devname);
        devUserET = findViewById(R.id.dm_device_easyddns_et_devuser);
        devPwdET = findViewById(R.id.dm_device_easyddns_et_devpwd);
        dnsNameET = findViewById(R.id.dm_device_easyddns_et_dnsname);
        dnsUserET = findViewById(R.id.dm_device_easyddns_et_dnsuser);
        dnsPwdET = findViewById(R.id.dm_device_easyddns_et_dnspwd);
        devPwdLevelTV = findViewById(R.id.dm_device_easyddns_tv_devpwd_level_des);
        dnsPwdLevelTV = findViewById(R.id.dm_device_easyddns_tv_dnspwd_level_des);
        devInputModeIV = findViewById(R.id.dm_device_easyddns_et_devpwd_inputmode);
        dnsInputModeIV = findViewById(R.id.dm_device_easyddns_et_dnspwd_inputmode);
        devPwdLevelIV = findViewById(R.id.dm_device_easyddns_iv_devpwd_level);
        dnsPwdLevelIV = findViewById(R.id.dm_device_easyddns_iv_dnspwd_level);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            KeyboardUtils.hideSoftInput(this);
            finish();
        } else if (v.getId() == R.id.dm_device_easyddns_et_devpwd_inputmode) {
            // Changing the transformation method moves the caret, so setSelection puts it back at
            // the end: for "abc" the selection is set to 3.
            if (showDevPwd) {
                devPwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                devPwdET.setSelection(devPwdET.getText().toString().length());
                showDevPwd = false;
                // The icon shows the state a tap would switch to, not the current state.
                devInputModeIV.setBackgroundResource(R.drawable.dm_device_pwd_apper);
            } else {
                devPwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                devPwdET.setSelection(devPwdET.getText().toString().length());
                showDevPwd = true;
                devInputModeIV.setBackgroundResource(R.mipmap.dm_device_pwd_hide);
            }
        } else if (v.getId() == R.id.dm_device_easyddns_et_dnspwd_inputmode) {
            if (showDnsPwd) {
                dnsPwdET.setTransformationMethod(PasswordTransformationMethod.getInstance());
                dnsPwdET.setSelection(dnsPwdET.getText().toString().length());
                showDnsPwd = false;
                dnsInputModeIV.setBackgroundResource(R.drawable.dm_device_pwd_apper);
            } else {
                dnsPwdET.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                dnsPwdET.setSelection(dnsPwdET.getText().toString().length());
                showDnsPwd = true;
                dnsInputModeIV.setBackgroundResource(R.mipmap.dm_device_pwd_hide);
            }
        } else if (v.getId() == R.id.dm_device_easyddns_tv_add) {
            saveEasyDDNSDevice();
        }
    }

    private void saveEasyDDNSDevice() {
        // Values are trimmed, so a field holding only spaces counts as empty and the saved
        // passwords lose any leading or trailing spaces.
        String devName = devNameET.getText().toString().trim();
        String devUser = devUserET.getText().toString().trim();
        String devPwd = devPwdET.getText().toString().trim();
        String dnsName = dnsNameET.getText().toString().trim();
        String dnsUser = dnsUserET.getText().toString().trim();
        String dnsPwd = dnsPwdET.getText().toString().trim();
        // All six fields are required; a single empty one blocks the request with one generic
        // message.
        boolean input_empty = TextUtils.isEmpty(devName) || TextUtils.isEmpty(devUser)
                || TextUtils.isEmpty(devPwd) || TextUtils.isEmpty(dnsName)
                || TextUtils.isEmpty(dnsUser) || TextUtils.isEmpty(dnsPwd);
        //输入框为空
        if (input_empty) {
            showToast(getResources().getString(R.string.dm_device_input_can_not_be_empty));
            return;
        }

        // The add request is sent only for a logged-in user; otherwise nothing is built and no
        // progress dialog appears.
        if (!TDDataSDK.getInstance().isLogin()) {
            showToast(getResources().getString(R.string.dm_device_login_check_error));
            return;
        }

        final Host host = new Host();
        host.setStrCaption(devName);
        host.setStrServerUsername(dnsUser);
        host.setStrServerPassword(dnsPwd);
        host.setStrUsername(devUser);
        host.setStrPassword(devPwd);
        // Marks the host as a DDNS connection with the MYVIDEO sub-type, and the DNS name becomes
        // its address below.
        host.setiConnType(com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue());
        host.setiSubConnType(com.mobile.basesdk.config.Enum.SubConnType.MYVIDEO.getValue());
        // A random UUID has 36 characters with four dashes; removing the dashes leaves a
        // 32-character hex id for the new host.
        String strId = UUID.randomUUID().toString().replace("-", "");

        host.setStrAddress(dnsName);
        host.setStrId(strId);

        // Every outcome of the callback, including a JSON parse failure, hides this dialog before
        // showing its toast.
        showProgressDialog();
        TDDataSDK.getInstance().addDDNSHost(host, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                hideProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException when "ret" is missing or not numeric, and that
                    // case falls through to the generic add-failed toast.
                    int ret = jsonObject.getInt("ret");
                    if (ret == EASYDDNS_RET_OPERATE_ADD_SUCCESS) {
                        showHintDialog();
                    } else if (ret == EASYDDNS_RET_OPERATE_DEVICE_IP_EXIST) {
                        showToast(getResources().getString(R.string.dm_device_is_already_exist));
                    } else if (ret == EASYDDNS_RET_OPERATE_ADD_EXIST
                            || ret == EASYDDNS_RET_OPERATE_DEVICE_EXIST) {
                        showToast(getResources().getString(R.string.dm_device_name_is_already_exist));
                    } else {
                        // Any ret code not listed among the constants is shown as a plain add
                        // failure.
                        showToast(getResources().getString(R.string.dm_device_add_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast(getResources().getString(R.string.dm_device_add_failed));
                }

            }

            @Override
            public void onFailed(int i) {
                // The failure code passed to onFailed is ignored; the user sees the same message
                // as for an unknown ret.
                hideProgressDialog();
                showToast(getResources().getString(R.string.dm_device_add_failed));
            }
        });

    }

    private void showToast(String message) {
        ToastUtils.showShort(message);
    }


    private void showProgressDialog() {
        super.showMyProgressDialog();
    }

    private void hideProgressDialog() {
        super.hiddenProgressDialog();
    }

    private void showHintDialog() {
        // Checks the untrimmed field text: the user name is compared case-insensitively with
        // "admin", and strength code 3001 counts as the weak default password.
        CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
        // 3001: weak password result of CheckPasswordStrength
        if ("admin".equals(devUserET.getText().toString().toLowerCase()) &&
                checkPasswordStrength.checkPassword(devPwdET.getText().toString()) == 3001) {
            // This dialog layout has no cancel button, so its OK button is the only way on to the
            // device list.
            final AssCustomDialog mCustomDialog = new AssCustomDialog(this, R.layout.dialog_ass_no_cancel_alert);
            ((TextView) mCustomDialog.findViewById(R.id.title)).setText(getResources().getString(R.string.dm_user_password_default));
            mCustomDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCustomDialog.dismiss();
                    //跳转到成功设备列表页面
                    jumpToDeviceListView();
                }
            });
            mCustomDialog.show();
        } else {
            //跳转到成功设备列表页面
            jumpToDeviceListView();
        }
    }

    /**
     * 跳转到成功设备列表页面
     */
    public void jumpToDeviceListView() {

        // Broadcasts a device-change action with isFrom "addDevice" so receivers can refresh their
        // lists before the home screen is shown.
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "addDevice");
        context.sendBroadcast(intent);

        // FLAG_ACTIVITY_CLEAR_TOP returns to an existing home activity and removes the activities
        // above it; finish then also closes this form.
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(DMAddEasyDDNSDeviceActivity.this);
        finish();
    }

    class DevUserPasswordChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field again rather than using s; both hold the same current text.
            String password = devPwdET.getText().toString();
            checkPasswordStrength(password, EASYDDNS_PWDSTRENGTH_TYPE_DEV);

        }
    }

    class DnsUserPasswordChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String password = dnsPwdET.getText().toString();
            checkPasswordStrength(password, EASYDDNS_PWDSTRENGTH_TYPE_DNS);

        }
    }

    private void checkPasswordStrength(String text, int inputLevel) {
        // Clearing the field hides the strength label instead of leaving a stale rating; the icon
        // is not changed here.
        if (TextUtils.isEmpty(text)) {
            setPwdLevelShow(false, inputLevel);
            return;
        }
        setPwdLevelShow(true, inputLevel);
        CheckPasswordStrength checkPasswordStrength = new CheckPasswordStrength();
        int passwordStrength = checkPasswordStrength.checkPassword(text);
        // Codes 3001, 3002 and 1001 all map to weak (red), 1002 to medium (yellow) and 1003 to
        // strong (blue); any other code leaves the label visible with its previous text.
        switch (passwordStrength) {
            case 3001:
            case 3002:
            case 1001:
                showPwdStrength(R.mipmap.dm_password_lv_low, getResources().getString(R.string.dm_strength_status_weak), R.color.red, inputLevel);
                break;

            case 1002:
                showPwdStrength(R.mipmap.dm_password_lv_mi, getResources().getString(R.string.dm_strength_status_medium), R.color.password_yellow, inputLevel);
                break;

            case 1003:
                showPwdStrength(R.mipmap.dm_password_lv_hi, getResources().getString(R.string.dm_strength_status_strong), R.color.password_blue, inputLevel);
                break;

            default:
                break;
        }
    }

    /**
     * getColor turns the color resource id into the color value that setTextColor expects.
     */
    private void showPwdStrength(int PwdStrengthIcon, String PwdStrength, int color, int type) {
        if (type == EASYDDNS_PWDSTRENGTH_TYPE_DEV) {
            devPwdLevelIV.setImageResource(PwdStrengthIcon);
            devPwdLevelTV.setText(PwdStrength);
            devPwdLevelTV.setTextColor(getResources().getColor(color));
        } else {
            dnsPwdLevelIV.setImageResource(PwdStrengthIcon);
            dnsPwdLevelTV.setText(PwdStrength);
            dnsPwdLevelTV.setTextColor(getResources().getColor(color));
        }
    }

    /**
     * Only the text label is toggled, and INVISIBLE rather than GONE keeps the layout from moving
     * as the user types.
     */
    private void setPwdLevelShow(boolean isShow, int type) {
        if (isShow) {
            if (type == EASYDDNS_PWDSTRENGTH_TYPE_DEV) {
                devPwdLevelTV.setVisibility(View.VISIBLE);
            } else {
                dnsPwdLevelTV.setVisibility(View.VISIBLE);
            }
        } else {
            if (type == EASYDDNS_PWDSTRENGTH_TYPE_DEV) {
                devPwdLevelTV.setVisibility(View.INVISIBLE);
            } else {
                dnsPwdLevelTV.setVisibility(View.INVISIBLE);
            }
        }

    }
}
