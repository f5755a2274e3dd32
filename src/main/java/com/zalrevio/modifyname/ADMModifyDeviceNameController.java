/*
 * Lets the user give a device a custom name, saves that name through the data SDK, and then opens
 * either a Wi-Fi password screen or the home screen. Setup values arrive as intent extras in
 * initVariables. If no Host is passed but an iotId is, a serialized copy of the SDK's host is
 * used, so setStrCaption changes a separate object and not the one getHostById returned.
 * addListener and loadData use the views found in initView, so initView must run first. Save and
 * Skip both end in pageJump, which picks the next screen from cgiSupportEnable and isHasChangePwd.
 */
package com.zalrevio.modifyname;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.util.ADMMaxLimitTextWatcher;
import com.zalrevio.modifypwd.ADMWifiModifyPasswordViewController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ADMModifyDeviceNameController extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlBack;
    private TextView txtSave;
    private TextView txtSkip;
    private EditText userCustomDeviceNameEdit;
    private ImageView clearImg;
    /**
     * Read once, when the activity instance is created, and passed to ADMMaxLimitTextWatcher in
     * loadData.
     */
    private int nameMaxSize = AppMacro.getDeviceNameMaxSize();

    private String strAPPwd;
    private int connType;
    /**
     * The 0 default never takes effect: initVariables sets -1 when the extra is absent. Only the
     * value 1 leads pageJump to the password screen.
     */
    private int cgiSupportEnable = 0;       //1-支持
    private String deviceType;
    private String iotId;                   //设备id
    private Host host;
    private View rootView;
    /**
     * When true, pageJump goes home even if cgiSupportEnable is 1.
     */
    private boolean isHasChangePwd;

    @Override
    protected void initVariables() {
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        connType = getIntent().getIntExtra("connType", -1);
        cgiSupportEnable = getIntent().getIntExtra("cgiSupportEnable", -1);
        deviceType = getIntent().getStringExtra("deviceType");
        iotId = getIntent().getStringExtra("iotId");
        host = (Host) getIntent().getSerializableExtra("host");
        isHasChangePwd = getIntent().getBooleanExtra("isHasChangePwd", false);
        // A "host" extra takes precedence. The SDK lookup happens only when that extra is absent
        // and iotId is non-empty. If the lookup yields null, copy returns null and host stays
        // null, so Save later only logs.
        if (host == null && !TextUtils.isEmpty(iotId)) {
            host = (Host) copy(TDDataSDK.getInstance().getHostById(iotId));
        }
    }

    /**
     * Deep-copies the object by writing it to a byte array with Java serialization and reading
     * back a new instance. The object and everything it references must be Serializable. On
     * IOException (such as NotSerializableException) or ClassNotFoundException, the stack trace is
     * printed and null is returned. A null input comes back as null.
     */
    public static Object copy(Object object) {
        Object objectCopy = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            ByteArrayInputStream bais = new ByteArrayInputStream(
                    baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            objectCopy = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return objectCopy;
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        txtSave.setOnClickListener(this);
        txtSkip.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_wifi_modify_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = findViewById(R.id.btn_tb_left);
        txtSave = findViewById(R.id.txt_save);
        txtSkip = findViewById(R.id.txt_skip);
        clearImg = findViewById(R.id.img_clear);
        rootView = findViewById(R.id.rl_root);
        userCustomDeviceNameEdit = findViewById(R.id.edt_modify_device_name);
    }

    /**
     * Without an intent or extras, this returns before any filter or watcher is attached, so the
     * name box then has no emoji filter, length limit or clear-icon toggle.
     */
    @Override
    protected void loadData() {
        Intent intent = getIntent();
        if (intent == null) {
            BCLLog.e("intent == null");
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            BCLLog.e("bundle == null");
            return;
        }

        // While the box is unfocused, returning null accepts text unchanged, so programmatic
        // setText calls are not filtered. While focused, if CheckInput.LimitInputemojiFilter
        // returns true for the inserted range, returning "" drops the whole insertion. A pasted
        // chunk is therefore rejected entirely, not character by character.
        InputFilter[] filters = {new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (!userCustomDeviceNameEdit.hasFocus()) {
                    return null;
                }
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        }};
        userCustomDeviceNameEdit.setFilters(filters);
        // Added before the clear-icon watcher, so it sees each change first.
        userCustomDeviceNameEdit.addTextChangedListener(new ADMMaxLimitTextWatcher(userCustomDeviceNameEdit, nameMaxSize));
        userCustomDeviceNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a name of only spaces still hides the clear icon.
                if (!TextUtils.isEmpty(userCustomDeviceNameEdit.getText().toString().trim())) {
                    clearImg.setVisibility(View.VISIBLE);
                } else {
                    clearImg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onDetach() {
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.btn_tb_left) {
            finish();

        } else if (i == R.id.txt_save) {
            if (host == null) {
                BCLLog.e("host == null");
                return;
            }

            // host is non-null here, so saving proceeds only for the ALI or P2PPRO connection
            // types; for any other type, tapping Save does nothing.
            if (host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()
                    || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                String custom_name = userCustomDeviceNameEdit.getText().toString().trim();
                // An empty or all-space name shows a prompt and leaves the host's caption
                // unchanged.
                if (TextUtils.isEmpty(custom_name)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_addAli_device_device_nickname_input));
                    return;
                }
                // The caption is set on the held host before the SDK call and stays set even if
                // the save then fails.
                host.setStrCaption(custom_name);
                onClickSaveBtn(host);
            }

        } else if (i == R.id.txt_skip) {
            pageJump();

        } else if (i == R.id.img_clear) {
            userCustomDeviceNameEdit.setText("");

        } else if (i == R.id.rl_root) {
            if (userCustomDeviceNameEdit.isFocused()) {
                KeyBoardUtils.closeKeybord(userCustomDeviceNameEdit, this);
            }

        }
    }

    /**
     * Checks only its parameter; modifyLocalDevice then works on the host field, not on this
     * argument.
     */
    public void onClickSaveBtn(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        modifyLocalDevice();
    }

    private void modifyLocalDevice() {
        // The dialog is shown before the asynchronous call, and every callback path hides it
        // first.
        showMyProgressDialog();
        TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                hiddenProgressDialog();

                // An empty reply is treated as a failed modification.
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_modify_failed));
                    return;
                }

                try {
                    JSONObject json = new JSONObject(buf);
                    // A reply that is not valid JSON or lacks an int "ret" throws JSONException
                    // and gets the failure toast. Code 0 is success, -30 and -31 each show their
                    // own message, and any other value shows the generic failure.
                    int ret = json.getInt("ret");
                    if (ret == 0) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_modifysucess));
                        Intent intent = new Intent();
                        // Tells broadcast receivers that this host was modified, identified by
                        // host.getStrId(), before moving to the next screen.
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "devModify");
                        intent.putExtra("hostStrId", host.getStrId());
                        context.sendBroadcast(intent);
                        pageJump();

                    } else if (ret == -30) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_videoplay_favoritecolection_group_name_is_existed));

                    } else if (ret == -31) {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_is_already_exist));

                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_modify_failed));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_modify_failed));
                }
            }

            @Override
            public void onFailed(int errCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_modify_failed));
            }
        });
    }

    private void pageJump() {
        // For example, cgiSupportEnable 1 with isHasChangePwd false opens the password screen. A
        // missing extra (-1) or a password already changed goes home.
        if (cgiSupportEnable == 1 && !isHasChangePwd) {
            jumpToWifiModifyPassword();

        } else {
            jumpToHomeActivity();

        }
    }

    /**
     * Forwards the setup extras plus the current caption, which is the new name after a successful
     * save, and finishes so this screen is not left in the back stack.
     */
    private void jumpToWifiModifyPassword() {
        Intent intent = new Intent(this, ADMWifiModifyPasswordViewController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("iotId", iotId);
        if (host != null) {
            intent.putExtra("deviceName", host.getStrCaption());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Unlike the save broadcast, this one is tagged "addDevice" and uses iotId as hostStrId. It
     * then opens the home route with FLAG_ACTIVITY_CLEAR_TOP, sends the push message and finishes.
     */
    private void jumpToHomeActivity() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "addDevice");
        intent.putExtra("connectType", connType);
        intent.putExtra("isWifiDevice", true);
        intent.putExtra("hostStrId", iotId);
        sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
        sendJPushAddDeviceMsg();
        finish();
    }

    private void sendJPushAddDeviceMsg() {
        // The only receiver is the logged-in user's own id.
        List<String> receivers = new ArrayList<String>();
        receivers.add(LoginUtils.getUserId(context));
        JSONObject jsonObject = new JSONObject();
        try {
            // deviceName is added only when host exists. If a put throws, the error is printed and
            // the partly filled object is still sent.
            if(host !=null){
                jsonObject.put("deviceName", host.getStrCaption());
            }
            jsonObject.put("deviceId", iotId);
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The push result is only logged and does not change navigation, which has already been
        // started in jumpToHomeActivity.
        TDDataSDK.getInstance().sendJPushMessage(receivers, AppMacro.getIdentifySoftType(),
                "optionProtocol", 10011, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String buf) {
                        BCLLog.i("sendJPushMessage success");
                    }

                    @Override
                    public void onFailed(int errCode) {
                        BCLLog.i("sendJPushMessage failed : " + errCode);
                    }
                });
    }
}
