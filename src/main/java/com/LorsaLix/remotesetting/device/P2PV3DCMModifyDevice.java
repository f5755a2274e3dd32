/*
 * Lets the user edit one saved device's caption, ID or address, port and login credentials, then
 * saves the change locally and, in some cases, on the device itself. initVariables takes a
 * serialized copy of the host named by the "StrProductId" extra and picks a device session.
 * initView and initData then fill and show the fields that fit the host's connection type. The
 * save button runs checkModifyInfo, onClickSaveBtn, devInfoSave and modifyLocalDevice in that
 * order. The copied host, the original username and password, hidePort, shareProductId and the
 * DDNS address and port are written during setup or validation and read later by the save path.
 * After a successful save a change broadcast is sent and the activity finishes, returning result
 * code 11 with the edited host once any warning dialog is confirmed.
 */
package com.LorsaLix.remotesetting.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.LorsaLix.R;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.torreZa.utils.DCMCheckPasswordStrength;
import com.LorsaLix.utils.P2PV3DCMDeviceAbilityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.UserManagementParam;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.basesdk.config.TDConstants;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 设备修改
 */
public class P2PV3DCMModifyDevice extends BaseActivity implements View.OnClickListener           {

    private ImageView passwordImg;  //显示眼睛
    /**
     * Toggled by the eye icon in onClick; it starts false, so the first tap reveals the password.
     */
    private boolean showPassWord;  //密码是否显示
    private EditText editDeviceAddPort; // 端口
    /**
     * Result code passed to setResult in onClickDialogSure together with the edited host.
     */
    private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;
    private EditText deviceCaptionEditTxt;     //设备名字
    private EditText deviceTypeEditTxt;   //设备类型
    private EditText deviceSNEditTxt;    //设备SN
    private EditText deviceRandomEditTxt;       //设备随机码
    private EditText deviceUsernameEditTxt;            //设备用户名
    private EditText devicePasswordEditTxt;   //设备密码
    private EditText productIdEditTxt;  //设备ID 或 IP
    private ImageView imgDeviceAddIDorIP;  //ID或IP图标
    private ImageView imgPasswordLevel;     //密码强度图标
    private TextView txtPasswordLv;     //密码强度文字描述
    private RelativeLayout rlPort;
    private RelativeLayout rlId;
    private RelativeLayout rlUserName;
    private RelativeLayout rlPwd;
    private RelativeLayout rlPwdDefult;
    private RelativeLayout rlType;
    private RelativeLayout rlSn;
    private RelativeLayout rlRamdom;
    private TextView txtPwdIllegal;  //密码不合法
    /**
     * Captured in initVariables before any edit. devInfoSave compares the edited values against
     * these two, and modifyShareChannelPassword sends oldPassword as the current password.
     */
    private String oldPassword; //原密码
    private String oldUserName; //原用户名
    /**
     * A serialized copy of the SDK's host, so checkModifyInfo's setters change this copy. The SDK
     * learns of the edit only through modifyLocalP2PHost or modifyDDNSHost.
     */
    private Host host;  //设备
    /**
     * True while the port row is hidden. checkModifyInfo then neither reads nor requires the port
     * and passes a null port on to the address check.
     */
    private boolean hidePort;
    /**
     * Overwritten by getDDNSInfo on every call, even when the check fails; it is copied into the
     * host only after the address and port pass.
     */
    private String DDNSAddress;
    private int DDNSPort;//存放1~65535范围内的端口号
    private RelativeLayout back;
    private TextView title;
    private RelativeLayout deviceModifySaveLL;//保存按键
    /**
     * getDDNSInfo accepts a port p only when DDNSPortMin < p <= DDNSPortMax, so with these values
     * 0 is rejected and 65535 is accepted.
     */
    private int DDNSPortMax = 65535;//端口输入框端口范围设置
    private int DDNSPortMin = 0;//端口输入框端口范围设置
    private ImageView clearImgCaption;     //清除设备名称
    private TextView txtAdvancedParameter;
    private RelativeLayout rlAdvancedParameter;
    /**
     * Set from the strength code in initData and in the password watcher: true for codes 3001 and
     * 3002, false for 1001 to 1003, and left as it was for any other code.
     */
    private boolean passwordIsNotAllow = false; //true - 高危不允许，false - 允许低危、中危、 高危

    /**
     * checkDeviceAddress treats input made only of digits with exactly this many characters as a
     * P2P ID; anything else goes through the address-and-port check.
     */
    private static final int P2P_ID_LENGTH = 22;
    /**
     * Set only for hosts whose owner ID equals the shared-host marker string. checkModifyInfo
     * validates and stores this value instead of the masked ID shown in the text box.
     */
    private String shareProductId;
    /**
     * Session used for the on-device credential change. devInfoSave falls back to a local-only
     * save when it is null or its logon status is not 1.
     */
    private TDEasyDevice easyDevice;


    @Override
    protected void initVariables() {
        // Each early return leaves host null. initData, checkModifyInfo and onClickSaveBtn then
        // stop at their null checks, so the screen opens but nothing can be saved.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        String productId = getIntent().getStringExtra("StrProductId");
        // copy returns null both when the lookup returns null and when serialization fails, and
        // the check below covers both cases.
        host = (Host) copy(TDDataSDK.getInstance().getHostById(productId));
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        oldPassword = host.getPassword();
        oldUserName = host.getUsername();

        // Prefers the session stored under the product ID with the suffix appended, and keeps it
        // only when its logon status is 1. Otherwise the plain product ID is looked up, which may
        // also return null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(productId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(productId);
        }

    }

    @Override
    protected void addListener() {
        // Registers the clicks routed through onClick and the password strength watcher; the
        // caption watchers are attached in initView instead.
        back.setOnClickListener(this);
        deviceModifySaveLL.setOnClickListener(this);
        passwordImg.setOnClickListener(this); //显示眼睛
        devicePasswordEditTxt.addTextChangedListener(new ModifyUserPasswordChangedListener());
        txtAdvancedParameter.setOnClickListener(this);
        clearImgCaption.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_activity_device_modify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_device_modify));
        back = findViewById(R.id.btn_tb_left);

        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_productid);
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_caption);
        clearImgCaption = (ImageView) findViewById(R.id.img_clear_caption);
        deviceTypeEditTxt = (EditText) findViewById(R.id.edittxt_device_sn_type);
        deviceSNEditTxt = (EditText) findViewById(R.id.edittxt_device_add_sn);
        deviceRandomEditTxt = (EditText) findViewById(R.id.edittxt_device_add_random);
        // The type, serial and random code boxes are read-only; initData fills them only for ALI
        // and P2PPRO hosts.
        deviceTypeEditTxt.setEnabled(false);
        deviceSNEditTxt.setEnabled(false);
        deviceRandomEditTxt.setEnabled(false);
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_username);
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_password);
        imgDeviceAddIDorIP = (ImageView) findViewById(R.id.img_devicemodify_deviceid);
        txtPasswordLv = (TextView) findViewById(R.id.txt_password_lv);
        rlPort = findViewById(R.id.rl_device_add_port);
        rlId = findViewById(R.id.rl_id_all);
        rlUserName = findViewById(R.id.rl_username_all);
        rlPwd = findViewById(R.id.rl_pwd_all);
        rlPwdDefult = findViewById(R.id.rl_pwd_default_all);
        rlType = findViewById(R.id.rl_type);
        rlSn = findViewById(R.id.rl_sn);
        rlRamdom = findViewById(R.id.rl_random);
        txtPwdIllegal = findViewById(R.id.txt_password_illegal);

        editDeviceAddPort = (EditText) findViewById(R.id.edittxt_device_add_port);
        // Default port shown until initData overwrites it from the host for DDNS and AP hosts. The
        // value is not read while the port row is hidden.
        editDeviceAddPort.setText("3000");


        imgPasswordLevel = (ImageView) findViewById(R.id.img_password_level);
        passwordImg = (ImageView) findViewById(R.id.img_password);
        deviceModifySaveLL = (RelativeLayout) findViewById(R.id.linearlayout_device_modify_save);


        // Returning an empty string drops the typed or pasted chunk whenever CheckInput flags it;
        // returning null keeps the input unchanged.
        InputFilter emojiFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                    return "";
                }
                return null;
            }
        };
        // setFilters replaces any filters set in the layout. The caption length is then capped by
        // MaxLimitTextWatcher rather than by a LengthFilter.
        deviceCaptionEditTxt.setFilters(new InputFilter[]{emojiFilter});
        deviceCaptionEditTxt.addTextChangedListener(new MaxLimitTextWatcher(deviceCaptionEditTxt, AppMacro.getDeviceNameMaxSize()));
        deviceCaptionEditTxt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Shows the clear icon only while the trimmed caption is non-empty, so a caption made
            // only of spaces keeps it hidden.
            @Override
            public void afterTextChanged(Editable s) {
                boolean isEmpty = TextUtils.isEmpty(deviceCaptionEditTxt.getText().toString().trim());
                if (!isEmpty) {
                    clearImgCaption.setVisibility(View.VISIBLE);
                } else {
                    clearImgCaption.setVisibility(View.GONE);
                }
            }
        });

        devicePasswordEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus hides the invalid-password notice. The eye icon is set invisible
                // on both focus gain and focus loss.
                if (hasFocus) {
                    txtPwdIllegal.setVisibility(View.GONE);
                    passwordImg.setVisibility(View.INVISIBLE);
                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 设置不允许输入非法字符
        InputFilter StrFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // The first filter drops any chunk that CheckInput.StrFilter flags. LengthFilter caps the
        // field at 32 characters, which still fits a 22-digit P2P ID.
        productIdEditTxt.setFilters(new InputFilter[]{StrFilter, new InputFilter.LengthFilter(32)});
        txtAdvancedParameter = (TextView) findViewById(R.id.txt_advanced_parameter);
        rlAdvancedParameter = (RelativeLayout) findViewById(R.id.rl_advanced_parameter);

        // Runs last, after every view above has been looked up, because initData writes into these
        // views. It also reads host, so it relies on initVariables having set it.
        initData();
    }

    /**
     * 通过序列化深拷贝对象，失败时返回null
     */
    public static Object copy(Object obj) {
        Object objCopy = null;// 被复制对象
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // Writing null is allowed, so a null argument reads back as null. A graph holding a
            // class that cannot be serialized throws NotSerializableException, which is an
            // IOException, so it also yields null.
            oos.writeObject(obj);
            bais = new ByteArrayInputStream(baos.toByteArray());
            ois = new ObjectInputStream(bais);
            objCopy = ois.readObject();

        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return objCopy;
    }

    public void initData() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // Chooses one of two layouts. ALI and P2PPRO hosts show only caption, type, serial and
        // random code. All other hosts show ID or address, an optional port, username and
        // password, plus a strength indicator for the stored password.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            rlId.setVisibility(View.GONE);
            rlPort.setVisibility(View.GONE);
            rlUserName.setVisibility(View.GONE);
            rlPwd.setVisibility(View.GONE);
            rlPwdDefult.setVisibility(View.GONE);
            rlType.setVisibility(View.VISIBLE);
            rlSn.setVisibility(View.VISIBLE);
            deviceCaptionEditTxt.setText(host.getStrCaption());
            deviceCaptionEditTxt.setSelection(deviceCaptionEditTxt.getText().toString().length());
            //阿里云
            String strSN = "";
            // ALI hosts take the type label from the product key's type caption and the serial
            // from decrypting the stored device name. P2PPRO hosts take the label from the device
            // type ID and the serial from the host's string ID.
            if (host.getiConnType() == ConnType.ALI.getValue()) {
                String productKey = host.getProductKey();
                String deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(productKey);
                if ("NVR".equalsIgnoreCase(deviceTypeCaption)) {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sn_type_nvr));
                } else {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sn_type_qiang));
                }
                if (!TextUtils.isEmpty(host.getDeviceName())) {
                    strSN = TDDataSDK.getInstance().decryPt(host.getDeviceName());
                }
            } else {
                if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sn_type_nvr));
                } else {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_sn_type_qiang));
                }
                strSN = host.getStrId();
            }
            // A 22-character value is split into a serial of characters 0 to 16 and a random code
            // of characters 17 to 21. Any other length is shown whole with "00000" as the random
            // code, so an empty name shows an empty serial and "00000".
            if (strSN.length() == 22) {
                deviceSNEditTxt.setText(strSN.substring(0, 17));
                deviceRandomEditTxt.setText(strSN.substring(17, 22));
            } else {
                deviceSNEditTxt.setText(strSN);
                deviceRandomEditTxt.setText("00000");
            }

        } else {
            // Keeps the real product ID of a shared host, because the ID box is masked further
            // down and checkModifyInfo must validate the unmasked value.
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                shareProductId = host.getStrProductId();
            }

            // ACTIVE hosts show their QR code value with no port and no advanced section. DDNS and
            // AP hosts show address and port, and all others show the product ID without a port.
            if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                hidePort(true);
                productIdEditTxt.setText(host.getStrQrcode());
                showAdvancedParameter(false);
            } else {
                if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || host.getiSubConnType()==SubConnType.AP.getValue()) {
                    hidePort(false);
                    productIdEditTxt.setText(host.getAddress());
                    editDeviceAddPort.setText(String.valueOf(host.getiPort()));
                    // AP hosts keep username, password and port read-only, which leaves only the
                    // caption editable among the text boxes.
                    if (host.getiSubConnType()==SubConnType.AP.getValue()){
                        deviceUsernameEditTxt.setEnabled(false);
                        devicePasswordEditTxt.setEnabled(false);
                        editDeviceAddPort.setEnabled(false);
                    }
                } else {
                    hidePort(true);
                    productIdEditTxt.setText(host.getStrProductId());
                }
            }

            productIdEditTxt.setTextColor(context.getResources().getColor(R.color.p2pv3_dcm_device_device_id_color));
            deviceCaptionEditTxt.setText(host.getStrCaption());
            deviceCaptionEditTxt.setSelection(deviceCaptionEditTxt.getText().toString().length());

            deviceUsernameEditTxt.setText(host.getUsername());
            devicePasswordEditTxt.setText(host.getPassword());
            DCMCheckPasswordStrength DCMCheckPasswordStrength = new DCMCheckPasswordStrength();
            // Shared hosts lock username and caption and show only the first and last four ID
            // characters. For example, a 22-character ID appears as 4 characters, then "****",
            // then 4 characters.
            if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
                deviceUsernameEditTxt.setEnabled(false);
                deviceCaptionEditTxt.setEnabled(false);
                String P2PID = host.getStrProductId();
                String replaceP2PID = P2PID.substring(0, 4) + "****" + host.getStrProductId().substring(host.getStrProductId().length() - 4);
                productIdEditTxt.setText(replaceP2PID);
            }
            // Rates the stored password once so the indicator is correct before any typing; the
            // watcher repeats the same mapping on each change. Codes other than the five listed
            // leave the indicator and the flag as they were.
            switch (DCMCheckPasswordStrength.checkPassword(devicePasswordEditTxt.getText().toString())) {
                case 1001://低级
                    imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_low);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_red));
                    passwordIsNotAllow = false;
                    break;
                case 1002://中级
                    imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_mi);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_medium));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_password_yellow));
                    //允许继续保存
                    passwordIsNotAllow = false;
                    break;
                case 1003://高级
                    imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_hi);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_strong));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_password_blue));
                    //允许继续保存
                    passwordIsNotAllow = false;
                    break;
                case 3001://默认密码
                    imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_low);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_red));
                    //不允许继续保存
                    passwordIsNotAllow = true;
                    break;
                case 3002://用户名相同
                    imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_low);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_red));
                    //不允许继续保存
                    passwordIsNotAllow = true;
                    break;
                default:
                    break;
            }
        }
    }

    //显示或隐藏端口
    public void hidePort(boolean bHide) {
        // Keeps the flag for checkModifyInfo. Hiding switches the icon and hint to ID entry;
        // showing switches them to IP entry.
        hidePort = bHide;
        if (hidePort) {
            rlPort.setVisibility(View.GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.p2pv3_dcm_device_add_id);
            productIdEditTxt.setHint(BCLStringUtils.getString(R.string.p2pv3_dcm_add_enter_id));
        } else {
            rlPort.setVisibility(View.VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.p2pv3_dcm_device_add_ip);
            productIdEditTxt.setHint(BCLStringUtils.getString(R.string.p2pv3_dcm_add_enter_ip));
        }
    }

    //设置是否显示高级设置
    public void showAdvancedParameter(boolean bShow) {

        if (bShow) {
            rlAdvancedParameter.setVisibility(View.VISIBLE);
        } else {
            rlAdvancedParameter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saves only when checkModifyInfo passes. That method also writes the edited values into
        // host before onClickSaveBtn reads them.
        if (id == R.id.linearlayout_device_modify_save) {
            //保存按钮
            if (checkModifyInfo() ) {
                onClickSaveBtn(host);
            }
        } else if (id == R.id.btn_tb_left) {
            // Finishes without setting a result, so the caller sees no change.
            finish();
        } else if (id == R.id.img_password) {
            // Switches between masked and plain display, and keeps the cursor at the end of the
            // text after the switch.
            if (showPassWord) {
                devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = false;
                passwordImg.setBackgroundResource(R.drawable.p2pv3_dcm_device_pwd_apper);
            } else {
                devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = true;
                passwordImg.setBackgroundResource(R.drawable.p2pv3_dcm_device_pwd_hide);
            }
        } else if (id == R.id.txt_advanced_parameter) {
            onClickAdvancedParameter();
        } else if (id == R.id.img_clear_caption) {
            // Clearing the text fires the caption watcher, which hides this clear icon again.
            deviceCaptionEditTxt.setText("");
        }
    }

    public void onClickSaveBtn(Host host) {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        // Both branches double every single quote, so "Bob's cam" becomes "Bob''s cam". For
        // non-ALI hosts, the stored ability data for the product ID is deleted before saving.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            host.setStrCaption(host.getStrCaption().replace("'", "''"));
            devInfoSave(host);
        } else {
            //同步删除设备能力集
            P2PV3DCMDeviceAbilityUtils.deleteAbility(this, host.getStrProductId());
            host.setStrCaption(host.getStrCaption().replace("'", "''"));
            devInfoSave(host);
        }
    }


    private void devInfoSave(Host host) {
        // Because && binds before ||, the check reads (this.host not null and ALI) or P2PPRO.
        // These hosts go only through modifyLocalDevice and are never changed on the device.
        if ((this.host != null && host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            modifyLocalDevice();
        } else {
            // Nothing runs when this.host or its username is null, so no progress dialog or toast
            // appears in that case.
            if (this.host != null && this.host.getUsername() != null) {
                String curUserName = host.getUsername();
                String curPassword = host.getPassword();
                //用户名未变且密码有修改
                if (curUserName.toLowerCase().equals(oldUserName.toLowerCase())
                        && (!curUserName.toLowerCase().equals(oldUserName.toLowerCase()) || !curPassword.equals(oldPassword))) {
                    // Reached only when the username matches the original, ignoring case, and the
                    // password differs. Inside this branch the inner username inequality is false,
                    // so the condition rests on the password check. For example, changing "Admin"
                    // to "admin" along with a new password enters here, while a different username
                    // goes straight to the local-only save.
                    if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
                        modifyLocalDevice();
                        return;
                    }
                    // This lookup by string ID shadows the field and only decides admin rights.
                    // onClickDialogModifyDeviceSure later uses the session chosen in
                    // initVariables.
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                    if (easyDevice != null && easyDevice.isAdminAuth()) {
                        // Java groups this as ((IpCamera or SmartCamera) and DDNS) or AP. So any
                        // AP host, or a DDNS camera of these two types, is saved locally only.
                        // Other hosts with an admin session get the prompt to change the password
                        // on the device too.
                        if ((this.host.getiDevTypeId() == DevType.IpCamera.getValue() || this.host.getiDevTypeId() == DevType.SmartCamera.getValue())
                                && this.host.getiConnType() == ConnType.DDNS.getValue() || this.host.getiSubConnType()==SubConnType.AP.getValue()) {
                            modifyLocalDevice();
                        } else {
                            showModifyDeviceDialog();
                        }
                    } else {
                        modifyLocalDevice();
                    }
                } else {
                    modifyLocalDevice();
                }
            }
        }
    }

    public void onClickAdvancedParameter() {
        Intent Intent = new Intent();
        Bundle bundle = new Bundle();
        Intent.putExtras(bundle);
        startActivity(Intent);
    }

    /**********************************
     *  分享通道修改密码
     ************************************/
    private void modifyShareChannelPassword(final Host host) {
        // Points the shared static AppMacro.WEB_SERVICE_URL at the area's domain, or at the P2P
        // default when there is no area domain; later readers of that field see the new value. The
        // request then carries the host ID, the username and both passwords.
        try {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            if (areaConfig == null || areaConfig.getRealDomain() == null) {
                AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
            } else {
                AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + areaConfig.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
            }
            String url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModifyPassword";
            Map<String, String> params = new HashMap<>();
            params.put("hostId", host.getStrId());
            params.put("username", host.getUsername());
            // The old and the new password are both sent through AESUtil.encrypt.
            params.put("password", AESUtil.encrypt(oldPassword));
            params.put("newPassword", AESUtil.encrypt(host.getPassword()));
            OkHttpTool instance = OkHttpTool.getInstance();
            instance.getOkHttpClient();
            // Sent as a GET through OkHttpTool. Only a successful HTTP response with a non-empty
            // body is parsed. The error, failure and pre-request callbacks do nothing, and the
            // local save made before this call stays in place either way.
            instance.doGet(url, params, new StringCallback() {
                @Override
                public void onSuccess(Response response, String result) {
                    if (result == null || "".equals(result)) {
                        BCLLog.e("result == null");
                        return;
                    }
                    if (response.isSuccessful()) {
                        checkChannelShareModifyResult(result);
                    }
                }

                @Override
                public void onError(Response response, int errorCode) {

                }

                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onBeforeRequest(Request request) {

                }
            }, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkChannelShareModifyResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {
                jsonObject.optInt("ret");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void modifyLocalDevice() {
        // The progress dialog is shown before the branch and hidden in each SDK callback of the
        // three branches.
        showMyProgressDialog();

        // ALI and P2PPRO hosts finish with result code 11 right after the broadcast, with no
        // default-password warning.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        return;
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(buf);
                        int ret = jsonObj.getInt("ret");
                        if (ret == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_change_success));
                            //发广播，更新修改后的主机信息，用于界面显示
                            Intent intent = new Intent();
                            // The broadcast carries the host's string ID so listeners can refresh
                            // that host. Codes -30 and -31 each show their own message, and every
                            // failure leaves the activity open for another try.
                            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                            intent.putExtra("isFrom", "devModify");
                            intent.putExtra("hostStrId", host.getStrId());
                            context.sendBroadcast(intent);
                            onClickDialogSure(true);
                        } else if (ret == -30) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (ret == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                }
            });
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            // P2P hosts call modifyShareChannelPassword after the broadcast and then go through
            // showDialog, which may warn about a default password before finishing.
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        return;
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(buf);
                        int ret = jsonObj.getInt("ret");
                        if (ret == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_change_success));
                            //发广播，更新修改后的主机信息，用于界面显示
                            Intent intent = new Intent();
                            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                            intent.putExtra("isFrom", "devModify");
                            intent.putExtra("hostStrId", host.getStrId());
                            context.sendBroadcast(intent);

                            // Inside this branch the type check passes, so every successful P2P
                            // save starts the share-channel request while showDialog runs without
                            // waiting for it.
                            if (host.getiConnType() == ConnType.P2P.getValue()) {
                                modifyShareChannelPassword(host);
                            }
                            showDialog(true);
                        } else if (ret == -30) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (ret == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                }
            });
        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || host.getiSubConnType()==SubConnType.AP.getValue()) {
            // DDNS and AP hosts use modifyDDNSHost. On success, AP hosts finish directly while the
            // others pass through showDialog.
            TDDataSDK.getInstance().modifyDDNSHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        return;
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(buf);
                        int ret = jsonObj.getInt("ret");
                        if (ret == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_change_success));
                            //发广播，更新修改后的主机信息，用于界面显示
                            Intent intent = new Intent();
                            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                            intent.putExtra("isFrom", "devModify");
                            intent.putExtra("hostStrId", host.getStrId());
                            context.sendBroadcast(intent);
                            if (host.getiSubConnType()==SubConnType.AP.getValue()){
                                onClickDialogSure(true);
                            }else {
                                showDialog(true);
                            }
                        } else if (ret == -30) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (ret == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_modify_failed));
                }
            });
        }
    }

    private void onClickDialogModifyDeviceSure(String username, String modifypassword) {
        // Rechecks the password the user confirmed. A rejected code shows the notice under the
        // field and stops before any device call or local save.
        DCMCheckPasswordStrength strength =
                new DCMCheckPasswordStrength();
        String password = modifypassword;
        int checkResult = strength.checkPassword(password);
        // Codes 3001 and 3002 are rejected before anything is sent to the device.
        if (checkResult == 3002
                || checkResult == 3001) {
            //密码不能是用户名或默认密码
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_pwd_not_allow));
            txtPwdIllegal.setVisibility(View.VISIBLE);
            return;
        }
        // Builds the user-modify request from the typed username and password with auth value 4,
        // and sends it through the session chosen in initVariables.
        UserManagementParam userManagementParam = new UserManagementParam();
        userManagementParam.setUsername(username);
        userManagementParam.setPassword(password);
        userManagementParam.setAuth(4);

        showMyProgressDialog();
        easyDevice.savUusersManage(userManagementParam, TDConstants.UserManageCMD.USER_MODIFY, null, null, new TDSDKListener.TDSetUserManegeCallBack() {
            @Override
            public void onSuccess(TDConstants.UserManageCMD cmd) {
                hiddenProgressDialog();
                // The local record is saved only after the device accepts the change, and then
                // changeLogonHostInfo receives the same username and password; its result is only
                // logged. On a device error the toast shows the code and nothing is saved locally.
                modifyLocalDevice();
                easyDevice.changeLogonHostInfo(username, password, new TDSDKListener.TDChangeLogonHostInfoCallBack() {

                    @Override
                    public void onSuccess(int i) {
                        BCLLog.e("SDK changeLogonHostInfo onSuccess");
                    }

                    @Override
                    public void onError(int i) {
                        BCLLog.e("SDK changeLogonHostInfo onError");
                    }
                });
            }

            @Override
            public void onError(TDConstants.UserManageCMD cmd, int errorCode) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed) + "(" + errorCode + ")");


            }
        });
    }

    /**
     * 参数: [isFalsh, 是否刷新 true-刷新， false - 不刷新]
     * 返回值: void
     */

    public void showDialog(boolean isFalsh) {
        // Warns only when the lowercased username is "admin" and the password is rated 3001. OK
        // goes on to finish; Cancel keeps the activity open with the save already done. Every
        // other case finishes at once.
        DCMCheckPasswordStrength DCMCheckPasswordStrength = new DCMCheckPasswordStrength();
        String userName = deviceUsernameEditTxt.getText().toString().toLowerCase();
        String password = devicePasswordEditTxt.getText().toString();
        int passwordLevel = DCMCheckPasswordStrength.checkPassword(password);
        if (userName.equals("admin") && passwordLevel == 3001) {
            AssAlertDialog.DialogListener listener = new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    onClickDialogSure(isFalsh);
                }

                @Override
                public void onCancel() {

                }
            };
            AssAlertDialog assAlertDialog = new AssAlertDialog(P2PV3DCMModifyDevice.this, listener,null,BCLStringUtils.getString(R.string.p2pv3_dcm_user_password_default));
            assAlertDialog.show();
        } else {
            onClickDialogSure(isFalsh);
        }
    }

    public void onClickDialogSure(boolean isFalsh) {
        // With isFalsh true, the edited host is returned under "host" with result code 11; with
        // false, the activity finishes with no result set.
        if (isFalsh) {
            Intent intent = new Intent();
            intent.putExtra("host", host);
            setResult(ACTIVE_RET_OPERATE_MODIFY_SUCCESS, intent);
        }
        finish();
    }

    public void showModifyDeviceDialog() {
        // OK pushes the trimmed username and password to the device before saving locally. Cancel
        // saves locally only, so the local record changes either way.
        AssAlertDialog.DialogListener listener = new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                onClickDialogModifyDeviceSure(deviceUsernameEditTxt.getText().toString().trim(), devicePasswordEditTxt.getText().toString().trim());
            }

            @Override
            public void onCancel() {
                modifyLocalDevice();
            }
        };
        AssAlertDialog assAlertDialog = new AssAlertDialog(P2PV3DCMModifyDevice.this,
                listener,
                BCLStringUtils.getString(R.string.p2pv3_dcm_default_operation_tips),
                BCLStringUtils.getString(R.string.p2pv3_dcm_user_password_modify),
                BCLStringUtils.getString(R.string.p2pv3_dcm_local_setting_cancel),
                BCLStringUtils.getString(R.string.p2pv3_dcm_select_all_sure));
        assAlertDialog.show();
    }

    private boolean checkModifyInfo() {
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }

        // ALI and P2PPRO hosts need only a non-empty trimmed caption, which is written to host at
        // once.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            String caption = deviceCaptionEditTxt.getText().toString().trim();
            if (TextUtils.isEmpty(caption)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_input_can_not_be_empty));
                return false;
            }
            host.setStrCaption(caption);
        } else {
            String strProductId = productIdEditTxt.getText().toString().trim();
            String strCaption = deviceCaptionEditTxt.getText().toString().trim();
            String iPort = null;
            // The port is required only while its row is visible. When the row is hidden the port
            // stays null, and getDDNSInfo rejects a null port.
            if (hidePort == false) {
                iPort = editDeviceAddPort.getText().toString().trim();
                if (TextUtils.isEmpty(iPort)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_input_can_not_be_empty));
                    return false;
                }
            }
            String strUsername = deviceUsernameEditTxt.getText().toString().trim();
            String strPassword = devicePasswordEditTxt.getText().toString().trim();

            // Checks run in order: empty fields, the address, username characters, then password
            // characters. The first failure shows its toast and returns false before any host
            // setter runs.
            if (TextUtils.isEmpty(strProductId)
                    || TextUtils.isEmpty(strCaption)
                    || TextUtils.isEmpty(strUsername)
                    || TextUtils.isEmpty(strPassword)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_input_can_not_be_empty));
                return false;
            }

            int iConn = 0;

            // Shared hosts are checked with the real ID from shareProductId, because the text box
            // holds the masked form containing "****", which would fail the digit check.
            if (null != shareProductId) {
                iConn = checkDeviceAddress(shareProductId, iPort);
            } else {
                iConn = checkDeviceAddress(strProductId, iPort);
            }

            // checkDeviceAddress returns 0 for a P2P ID, 1 for a valid address and port, and 2 for
            // invalid input, which stops the save here except for ACTIVE hosts.
            if (iConn == 2 && this.host.getiSubConnType() != SubConnType.ACTIVE.getValue()) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_valuecheck));
                return false;
            }


            if (CheckInput.checkNumAndLetter(strUsername) == false) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_edittext_username));
                return false;
            }

            if (CheckInput.CheckPassword(strPassword) == false) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_edittext_password));
                return false;
            }
            // ACTIVE hosts are forced into the DDNS branch whatever the address check returned.
            // That branch updates caption, credentials, connection type and type caption but keeps
            // the stored address and port.
            if (this.host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                iConn = TDEnumeration.ConnType.DDNS.getValue();
            }

            // If iConn matches neither the P2P nor the DDNS value, no host field is written, yet
            // the method still returns true.
            if (iConn == TDEnumeration.ConnType.P2P.getValue()) {
                host.setStrCaption(strCaption);
                if (null != shareProductId) {
                    host.setStrProductId(shareProductId);
                } else {
                    host.setStrProductId(strProductId);
                }
                // Also sets the connection type to P2P. So a DDNS host whose box now holds a
                // 22-digit ID is dispatched by modifyLocalDevice as a P2P host.
                host.setPassword(strPassword);
                host.setUsername(strUsername);
                host.setiConnType(iConn);
            } else if (iConn == TDEnumeration.ConnType.DDNS.getValue()) {
                if (this.host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                    host.setStrCaption(strCaption);
                    host.setiConnType(iConn);
                    host.setPassword(strPassword);
                    host.setUsername(strUsername);
                    host.setStrDevTypeCaption(SubConnType.ACTIVE.getName());
                } else {
                    host.setStrCaption(strCaption);
                    // Address and port come from the fields getDDNSInfo set during this same call.
                    // Hosts other than AP are also switched to the IPDOMAIN sub-type.
                    host.setAddress(DDNSAddress);
                    host.setiPort(DDNSPort);
                    host.setPassword(strPassword);
                    host.setUsername(strUsername);
                    if (this.host.getiSubConnType()!=SubConnType.AP.getValue()){
                        host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
                    }
                }
            }
        }
        return true;
    }

    private int checkDeviceAddress(String strProductId, String port) {
        // A value of exactly 22 digits returns 0 without looking at the port. A 21-digit value, or
        // any value with a letter or dot, goes on to getDDNSInfo.
        if (TextUtils.isDigitsOnly(strProductId) && strProductId.length() == P2P_ID_LENGTH) {
            return 0;
        } else {
            return getDDNSInfo(strProductId, port);
        }
    }

    private int getDDNSInfo(String strProductId, String port) {
        DDNSAddress = strProductId;
        // The five-digit limit is checked before parsing, so a long digit string cannot overflow
        // Integer.parseInt. For example, "8080" stores 8080 and returns 1, while "0", "65536", ""
        // and a null port all return 2.
        if (!TextUtils.isEmpty(DDNSAddress)
                && !TextUtils.isEmpty(port)
                && TextUtils.isDigitsOnly(port) && port.length() <= 5
                && DDNSPortMin < Integer.parseInt(port) && Integer.parseInt(port) <= DDNSPortMax) { //端口限定范围1~65535
            DDNSPort = Integer.parseInt(port);
            return 1;
        }
        return 2;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDetach() {

    }


    /**初始时（不更改密码任何部分）Text的变化：before；after；
     * 输入过程中：onTextChanged
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //更改时隐藏不合法提示，这样用户才会收到修改了密码操作的反馈
            txtPwdIllegal.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //更改时隐藏不合法提示，这样用户才会收到修改了密码操作的反馈
            txtPwdIllegal.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Uses the same mapping as initData. An empty field shows the default icon and hides
            // the strength text; any other text is rated and shown. The rating uses the untrimmed
            // text, while checkModifyInfo trims the password before saving.
            DCMCheckPasswordStrength DCMCheckPasswordStrength = new DCMCheckPasswordStrength();

            if ("".equals(devicePasswordEditTxt.getText().toString())) {
                imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
            } else {
                txtPasswordLv.setVisibility(View.VISIBLE);
                switch (DCMCheckPasswordStrength.checkPassword(devicePasswordEditTxt.getText().toString())) {
                    case 1001://低级
                        imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_low);
                        txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_red));
                        passwordIsNotAllow = false;
                        break;
                    case 1002://中级
                        imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_mi);
                        txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_medium));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_password_yellow));
                        //允许继续保存
                        passwordIsNotAllow = false;
                        break;
                    case 1003://高级
                        imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_hi);
                        txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_strong));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_password_blue));
                        //允许继续保存
                        passwordIsNotAllow = false;
                        break;
                    case 3001://默认密码
                        imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_low);
                        txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_red));
                        //不允许继续保存
                        passwordIsNotAllow = true;
                        break;
                    case 3002://用户名相同
                        imgPasswordLevel.setImageResource(R.mipmap.p2pv3_dcm_password_lv_low);
                        txtPasswordLv.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_strength_status_weak));
                        txtPasswordLv.setTextColor(getResources().getColor(R.color.p2pv3_dcm_red));
                        //不允许继续保存
                        passwordIsNotAllow = true;
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
