/*
 * Edits one stored device record on an Android screen. initVariables deep-copies the host named by
 * the "StrProductId" intent extra, and initView and initData fill, hide and lock fields according
 * to the connection type. A save tap runs checkModifyInfo, which validates the fields and writes
 * them into the copy. onClickSaveBtn and devInfoSave then either update only the local record
 * through modifyLocalDevice, or first change the account on the device itself after a confirmation
 * dialog. The username and password captured at load time decide which of these paths runs. On
 * success modifyLocalDevice broadcasts a device-change intent and finishes with result code 11 and
 * the edited host, sometimes after a default-password prompt.
 */
package com.torreZa.remotesetting.device;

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

import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.torreZa.utils.DCMCheckPasswordStrength;
import com.brirevio.modifyname.widget.MaxLimitTextWatcher;
import com.LorsaLix.utils.P2PV3DCMDeviceAbilityUtils;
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
 * 修改设备
 */
public class DCMModifyDevice extends BaseActivity implements View.OnClickListener {
    /**
     * Result code passed to setResult in onClickDialogSure when an edit succeeded; the edited host
     * goes with it as the "host" extra.
     */
    private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;
    /**
     * Length of a combined key that initData splits into a 17-character serial and a 5-character
     * random part.
     */
    private static final int P2P_ID_LENGTH = 22;
    private TextView title;
    private RelativeLayout back;
    private EditText productIdEditTxt;
    private EditText deviceCaptionEditTxt;
    private EditText deviceUsernameEditTxt;
    private EditText devicePasswordEditTxt;
    private EditText deviceTypeEditTxt;
    private EditText deviceSNEditTxt;
    private EditText deviceRandomEditTxt;
    private EditText editDeviceAddPort;
    private RelativeLayout deviceModifySaveLL;
    private ImageView passwordImg;
    /**
     * Deep copy of the SDK's host, so the setters in checkModifyInfo change only this object until
     * a modify call hands it back to the SDK.
     */
    private Host host;
    /**
     * Session used for the device-side account change; devInfoSave treats null, or a logon status
     * other than 1, as not connected and then only updates the local record.
     */
    private TDEasyDevice easyDevice;
    //是否明文显示密码
    private boolean showPassWord;
    private ImageView imgDeviceAddIDorIP;
    /**
     * Mirrors the last hidePort argument. When true, checkModifyInfo ignores the port field and
     * passes a null port to checkDeviceAddress.
     */
    private boolean hidePort;
    //密码强度等级
    private ImageView imgPasswordLevel;
    private TextView txtPasswordLv;
    //密码是否不合法
    private TextView txtPwdIllegal;
    //高级参数面板
    private RelativeLayout rlAdvancedParameter;
    private TextView txtAdvancedParameter;
    //保存旧的设备密码和用户名
    private String oldPassword;
    private String oldUserName;
    private RelativeLayout rlPort;
    private RelativeLayout rlId;
    private RelativeLayout rlUserName;
    private RelativeLayout rlPwd;
    private RelativeLayout rlPwdDefult;
    private RelativeLayout rlType;
    private RelativeLayout rlSn;
    private RelativeLayout rlRamdom;
    /**
     * Set by the strength checks in initData and in the password watcher: true only for results
     * 3001 and 3002.
     */
    private boolean passwordIsNotAllow = false;
    /**
     * Filled by getDDNSInfo; checkModifyInfo copies DDNSAddress and DDNSPort into a non-ACTIVE
     * host that takes the DDNS branch.
     */
    private String DDNSAddress;
    private String shareProductId;
    private int DDNSPort;
    /**
     * The port check treats DDNSPortMin as exclusive and DDNSPortMax as inclusive, so only 1
     * through 65535 pass.
     */
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;
    private ImageView clearImgCaption;


    /**
     * Loads the host to edit and picks the device session. An early return leaves host null, and
     * every later entry point (initData, checkModifyInfo, onClickSaveBtn) checks for that and
     * stops.
     */
    @Override
    protected void initVariables() {
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        String strProductId = getIntent().getStringExtra("StrProductId");
        host = TDDataSDK.getInstance().getHostById(strProductId);
        // The serialization round-trip produces a separate object. copy returns null when it
        // fails, so the null check has to come after the copy rather than after the lookup.
        host = (Host) copy(host);
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Read before the user edits anything; later comparisons and the share-channel request
        // rely on these being the stored values.
        oldPassword = host.getPassword();
        oldUserName = host.getUsername();
        // The session under the "yk"-suffixed ID is used only when it exists and reports logon
        // status 1. Otherwise the session under the plain product ID is used, and that one may
        // itself be null.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId + "yk");
        if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
            easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void addListener() {
        back.setOnClickListener(this);
        deviceModifySaveLL.setOnClickListener(this);
        passwordImg.setOnClickListener(this);
        // Re-rates the password strength on every edit; see ModifyUserPasswordChangedListener.
        devicePasswordEditTxt.addTextChangedListener(new ModifyUserPasswordChangedListener());
        txtAdvancedParameter.setOnClickListener(this);
        clearImgCaption.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_activity_device_modify;
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binds the views, installs the input filters and watchers, and calls initData last, so
        // every view that initData touches is already bound.
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_remote_setting_device_modify));
        back = findViewById(R.id.btn_tb_left);
        productIdEditTxt = findViewById(R.id.edittxt_device_modify_productid);
        deviceCaptionEditTxt = findViewById(R.id.edittxt_device_modify_caption);
        clearImgCaption = findViewById(R.id.img_clear_caption);
        deviceTypeEditTxt = findViewById(R.id.edittxt_device_sn_type);
        deviceSNEditTxt = findViewById(R.id.edittxt_device_add_sn);
        deviceRandomEditTxt = findViewById(R.id.edittxt_device_add_random);
        // The type, serial and random fields are display only; initData fills them only for ALI
        // and P2PPRO hosts.
        deviceTypeEditTxt.setEnabled(false);
        deviceSNEditTxt.setEnabled(false);
        deviceRandomEditTxt.setEnabled(false);
        deviceUsernameEditTxt = findViewById(R.id.edittxt_device_modify_username);
        devicePasswordEditTxt = findViewById(R.id.edittxt_device_modify_password);
        imgDeviceAddIDorIP = findViewById(R.id.img_devicemodify_deviceid);
        txtPasswordLv = findViewById(R.id.txt_password_lv);
        rlPort = findViewById(R.id.rl_device_add_port);
        rlId = findViewById(R.id.rl_id_all);
        rlUserName = findViewById(R.id.rl_username_all);
        rlPwd = findViewById(R.id.rl_pwd_all);
        rlPwdDefult = findViewById(R.id.rl_pwd_default_all);
        rlType = findViewById(R.id.rl_type);
        rlSn = findViewById(R.id.rl_sn);
        rlRamdom = findViewById(R.id.rl_random);

        txtPwdIllegal = findViewById(R.id.txt_password_illegal);
        editDeviceAddPort = findViewById(R.id.edittxt_device_add_port);
        // Default port shown until initData runs; initData replaces it with the host's port for
        // DDNS and AP hosts.
        editDeviceAddPort.setText("3000");
        imgPasswordLevel = findViewById(R.id.img_password_level);
        passwordImg = findViewById(R.id.img_password);
        deviceModifySaveLL = findViewById(R.id.linearlayout_device_modify_save);
        // An InputFilter that returns "" drops the inserted chunk and one that returns null keeps
        // it, so any input flagged by LimitInputemojiFilter never reaches the caption.
        InputFilter[] emojiFilter = new InputFilter[]{
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        if (CheckInput.LimitInputemojiFilter(source, start, end)) {
                            return "";
                        }
                        return null;
                    }
                }
        };
        deviceCaptionEditTxt.setFilters(emojiFilter);
        // The caption has two watchers: this one caps its length at
        // AppMacro.getDeviceNameMaxSize(), and the next one toggles the clear icon.
        deviceCaptionEditTxt.addTextChangedListener(new MaxLimitTextWatcher(deviceCaptionEditTxt, AppMacro.getDeviceNameMaxSize())); //限制输入字符长度

        deviceCaptionEditTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed first, so a caption made only of spaces hides the clear
                // icon.
                if (!TextUtils.isEmpty(deviceCaptionEditTxt.getText().toString().trim())) {
                    clearImgCaption.setVisibility(View.VISIBLE);
                } else {
                    clearImgCaption.setVisibility(View.GONE);
                }
            }
        });
        devicePasswordEditTxt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus clears the illegal-password warning that
                // onClickDialogModifyDeviceSure may have shown. Both branches leave the visibility
                // toggle icon invisible.
                if (hasFocus) {
                    txtPwdIllegal.setVisibility(View.GONE);
                    passwordImg.setVisibility(View.INVISIBLE);

                } else {
                    passwordImg.setVisibility(View.INVISIBLE);
                }

            }
        });
        InputFilter strFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (CheckInput.StrFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // strFilter runs before the 32-character LengthFilter on the ID or address field, so
        // rejected input is dropped before its length is counted.
        InputFilter[] filters = new InputFilter[]{strFilter, new InputFilter.LengthFilter(32)};
        productIdEditTxt.setFilters(filters);
        txtAdvancedParameter = findViewById(R.id.txt_advanced_parameter);
        rlAdvancedParameter = findViewById(R.id.rl_advanced_parameter);
        initData();
    }

    /**
     * 深度复制
     */
    public static Object copy(Object object) {
        // Deep-copies through Java serialization: writes the object to an in-memory byte stream
        // and reads a new object graph back from it. The object must be Serializable. An
        // IOException (NotSerializableException is one) or a ClassNotFoundException is printed,
        // and null is returned.
        Object objCopy = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objOutput = new ObjectOutputStream(byteOut);
            objOutput.writeObject(object);
            ByteArrayInputStream byteInput = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objInput = new ObjectInputStream(byteInput);
            objCopy = objInput.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return objCopy;
    }

    /**
     * Fills the fields from host in one of three layouts: ALI/P2PPRO, ACTIVE, and address-based or
     * ID-based devices. It then shows the stored credentials, masks the ID of shared hosts and
     * rates the stored password.
     */
    public void initData() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // ALI and P2PPRO hosts return early with only the caption editable; checkModifyInfo
        // likewise reads only the caption for them.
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
            String key = "";
            if (host.getiConnType() == ConnType.ALI.getValue()) {
                String productKey = host.getProductKey();
                String deviceType = AppConfigUtil.getInstance().getDeviceTypeCapitonByProductKey(productKey);
                // The product-key lookup gives a device type caption. "NVR" is matched ignoring
                // case, and any other value, null included, shows the camera label.
                if ("NVR".equalsIgnoreCase(deviceType)) {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.dcm_dcm_sn_type_nvr));
                } else {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.dcm_dcm_sn_type_qiang));
                }
                if (!TextUtils.isEmpty(host.getDeviceName())) {
                    key = TDDataSDK.getInstance().decryPt(host.getDeviceName());
                }
            } else {
                int type = host.getiDevTypeId();
                if (type == DevType.NetVideoServer.getValue()) {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.dcm_dcm_sn_type_nvr));
                } else {
                    deviceTypeEditTxt.setText(BCLStringUtils.getString(R.string.dcm_dcm_sn_type_qiang));
                }
                key = host.getStrId();
            }

            // Example: a 22-character key shows characters 0 to 16 as the serial and 17 to 21 as
            // the random part. A key of any other length shows in full as the serial, with "00000"
            // as the random part.
            if (key.length() == P2P_ID_LENGTH) {
                deviceSNEditTxt.setText(key.substring(0, 17));
                deviceRandomEditTxt.setText(key.substring(17, 22));
            } else {
                deviceSNEditTxt.setText(key);
                deviceRandomEditTxt.setText("00000");
            }
            return;
        }

        // Shared hosts carry this fixed owner ID. shareProductId keeps the real ID because the
        // field later shows a masked form of it.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            shareProductId = host.getStrProductId();
        }
        // ACTIVE hosts show their QR code string in the ID field and hide the advanced panel.
        // checkModifyInfo never writes that field back for them.
        if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
            hidePort(true);
            productIdEditTxt.setText(host.getStrQrcode());
            showAdvancedParameter(false);
        } else {
            // DDNS and AP hosts are edited by address and port. AP hosts also get their
            // credentials and port locked.
            if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || host.getiSubConnType() == SubConnType.AP.getValue()) {
                hidePort(false);
                productIdEditTxt.setText(host.getAddress());
                editDeviceAddPort.setText(String.valueOf(host.getiPort()));
                if (host.getiSubConnType() == SubConnType.AP.getValue()) {
                    deviceUsernameEditTxt.setEnabled(false);
                    devicePasswordEditTxt.setEnabled(false);
                    editDeviceAddPort.setEnabled(false);
                }

            } else {
                hidePort(true);
                productIdEditTxt.setText(host.getStrProductId());

            }
        }
        productIdEditTxt.setTextColor(context.getResources().getColor(R.color.device_device_id_color));
        deviceCaptionEditTxt.setText(host.getStrCaption());
        deviceCaptionEditTxt.setSelection(deviceCaptionEditTxt.getText().toString().length());
        deviceUsernameEditTxt.setText(host.getUsername());
        devicePasswordEditTxt.setText(host.getPassword());
        DCMCheckPasswordStrength checkPasswordStrength = new DCMCheckPasswordStrength();

        //共享设备特别显示
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            deviceUsernameEditTxt.setEnabled(false);
            deviceCaptionEditTxt.setEnabled(false);
            // Keeps the first four and last four characters, for example "ABCDEFGHIJ" becomes
            // "ABCD****GHIJ"; the ID needs at least four characters. Validation uses
            // shareProductId, not this text.
            productIdEditTxt.setText(host.getStrProductId().substring(0, 4) + "****" + host.getStrProductId().substring(host.getStrProductId().length() - 4));
        }
        // Same code-to-label mapping as in ModifyUserPasswordChangedListener.afterTextChanged, so
        // change both together. A code outside these five leaves the labels as the layout set
        // them.
        int result = checkPasswordStrength.checkPassword(devicePasswordEditTxt.getText().toString());
        switch (result) {
            // 3001 and 3002 both show "weak" and set passwordIsNotAllow. 1001 also shows "weak"
            // but clears it.
            case 3001: {
                imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_low);
                txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_weak));
                txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                passwordIsNotAllow = true;
                break;
            }
            case 3002: {
                imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_low);
                txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_weak));
                txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                passwordIsNotAllow = true;
                break;
            }
            case 1001: {
                imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_low);
                txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_weak));
                txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                passwordIsNotAllow = false;
                break;
            }
            case 1002: {
                imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_mi);
                txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_medium));
                txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                passwordIsNotAllow = false;
                break;
            }
            case 1003: {
                imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_hi);
                txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_strong));
                txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                passwordIsNotAllow = false;
                break;
            }
        }

    }

    /**
     * 隐藏端口，使用设备ID
     */
    public void hidePort(boolean isHide) {
        // true hides the port row and shows the ID icon and hint; false shows the port row with
        // the IP icon and hint. Either way it records the choice in the hidePort field that
        // checkModifyInfo reads.
        hidePort = isHide;
        if (isHide) {
            rlPort.setVisibility(View.GONE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_id);
            productIdEditTxt.setHint(BCLStringUtils.getString(R.string.dcm_add_enter_id));
        } else {
            rlPort.setVisibility(View.VISIBLE);
            imgDeviceAddIDorIP.setImageResource(R.drawable.device_add_ip);
            productIdEditTxt.setHint(BCLStringUtils.getString(R.string.dcm_add_enter_ip));
        }
    }

    /**
     * 显示隐藏高级参数设置
     */
    public void showAdvancedParameter(boolean isShow) {
        if (isShow) {
            rlAdvancedParameter.setVisibility(View.VISIBLE);
        } else {
            rlAdvancedParameter.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Saving goes ahead only when checkModifyInfo returns true, and by then it has already
        // written the edited values into host.
        if (id == R.id.linearlayout_device_modify_save) {
            if (checkModifyInfo()) {
                onClickSaveBtn(host);
            }
        } else if (id == R.id.imgbtn_save) {
            // 该按钮不做处理
        } else if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.img_password) {//密码框显示或隐藏
            // Switches between masked and plain text. setSelection puts the cursor back at the end
            // after the transformation method is swapped.
            if (showPassWord) {//隐藏密码
                devicePasswordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = false;
                passwordImg.setBackgroundResource(R.drawable.device_pwd_apper);
            } else {//显示密码
                devicePasswordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                devicePasswordEditTxt.setSelection(devicePasswordEditTxt.getText().toString().length());
                showPassWord = true;
                passwordImg.setBackgroundResource(R.drawable.device_pwd_hide);
            }
        } else if (id == R.id.txt_advanced_parameter) {
            onClickAdvancedParameter();
        } else if (id == R.id.img_clear_caption) {
            // Setting empty text fires the caption watcher, which then hides this clear icon.
            deviceCaptionEditTxt.setText("");
        }
    }

    /**
     * 修改设备信息
     */
    public void onClickSaveBtn(Host host) {
        // Doubles every single quote in the caption before saving, so "Bob's cam" becomes "Bob''s
        // cam". Non-ALI hosts also have their stored abilities for the product ID deleted before
        // devInfoSave runs.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            host.setStrCaption(host.getStrCaption().replace("'", "''"));
            devInfoSave(host);
            return;
        }
        P2PV3DCMDeviceAbilityUtils.deleteAbility(this, host.getStrProductId());// 删除设备能力
        host.setStrCaption(host.getStrCaption().replace("'", "''"));
        devInfoSave(host);
    }


    private void devInfoSave(Host modifyhost) {
        // ALI and P2PPRO hosts skip the device-account step and only update the local record.
        // Because && binds tighter than ||, the P2PPRO test stands on its own.
        if (host != null && modifyhost.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || modifyhost.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            modifyLocalDevice();
            return;
        }
        if (host == null || host.getUsername() == null) {
            return;
        }
        // In effect, this is true only when the username is unchanged ignoring case and the
        // password differs from oldPassword. For example, "Admin" becoming "admin" with a new
        // password enters here, while a changed username or an unchanged password goes to the
        // final else and is saved locally.
        if (modifyhost.getUsername().toLowerCase().equals(oldUserName.toLowerCase())
                && (!modifyhost.getUsername().toLowerCase().equals(oldUserName.toLowerCase()) || !modifyhost.getPassword().equals(oldPassword))) {
            // Without a logged-on session the device account can't be changed, so only the local
            // record is updated.
            if (easyDevice == null || easyDevice.getDeviceLogonStatus() != 1) {
                modifyLocalDevice();
                return;
            }
            // Admin rights are checked on the session found by the host's strId, not on
            // easyDevice.
            TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(modifyhost.getStrId());
            if (device != null && device.isAdminAuth()) {
                // IpCamera and SmartCamera hosts reached by DDNS or AP, and any other type reached
                // by AP, get the local update only. The rest ask the user through
                // showModifyDeviceDialog.
                if (host.getiDevTypeId() == DevType.IpCamera.getValue() || host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                    if (host.getiConnType() == ConnType.DDNS.getValue() || host.getiSubConnType() == SubConnType.AP.getValue()) {
                        modifyLocalDevice();
                    } else {
                        showModifyDeviceDialog();
                    }
                } else if (host.getiSubConnType() == SubConnType.AP.getValue()) {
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

    public void onClickAdvancedParameter() {
        //高级参数
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Reports a password change for shared channels to the web service as a GET request. It sends
     * hostId, username, and the old and new passwords, each encrypted with AESUtil. It runs from
     * modifyLocalDevice's P2P success path, when host already holds the new password.
     */
    private void modifyShareChannelPassword(Host host) {
        try {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(DCMModifyDevice.this);
            // Rewrites the shared static AppMacro.WEB_SERVICE_URL on each call, so other code that
            // reads it afterwards sees the value chosen here: the area's domain between the
            // protocol prefix and the port suffix, or else the P2P default.
            if (null != areaConfig && null != areaConfig.getRealDomain()) {
                AppMacro.WEB_SERVICE_URL = AppMacro.NETWORK_PROTOCOL + areaConfig.getRealDomain() + AppMacro.NETWORK_PROTOCOL_PORT;
            } else {
                AppMacro.WEB_SERVICE_URL = AppMacro.WEB_SERVICE_URL_P2P;
            }
            String web_Url = AppMacro.WEB_SERVICE_URL + "/wsp2p/rest/public/shareChannelModifyPassword";
            Map<String, String> params = new HashMap<String, String>();
            params.put("hostId", host.getStrId());
            params.put("username", host.getUsername());
            params.put("password", AESUtil.encrypt(oldPassword));
            params.put("newPassword", AESUtil.encrypt(host.getPassword()));//新密码加密提交
            OkHttpTool okHttpTool = OkHttpTool.getInstance();
            okHttpTool.getOkHttpClient();
            okHttpTool.doGet(web_Url, params, new StringCallback() {
                @Override
                public void onBeforeRequest(Request request) {

                }

                @Override
                public void onSuccess(Response response, String result) {
                    // An empty body or an unsuccessful response never reaches
                    // checkChannelShareModifyResult. The failure and error callbacks do nothing,
                    // so the local change stands either way.
                    if (result == null || "".equals(result)) {
                        BCLLog.e("result == null");
                        return;
                    }
                    if (response.isSuccessful()) {

                        checkChannelShareModifyResult(result);
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onError(Response response, int errorCode) {

                }
            }, DCMModifyDevice.this);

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

    /**
     * Saves the edited host through TDDataSDK, chosen by connection type: ALI, P2PPRO and P2P go
     * through modifyLocalP2PHost, and DDNS or AP go through modifyDDNSHost. Each callback first
     * hides the progress dialog shown here. Success callbacks parse buf as JSON "ret": 0 means
     * success, -30 and -31 show two different already-exists messages, and anything else fails. An
     * empty or unparsable buf also counts as a failure.
     */
    private void modifyLocalDevice() {
        showMyProgressDialog();
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_change_success));
                            Intent intent = new Intent();
                            // The broadcast lets other screens refresh the host named by
                            // hostStrId; it is sent before this page closes.
                            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                            intent.putExtra("isFrom", "devModify");
                            intent.putExtra("hostStrId", host.getStrId());
                            context.sendBroadcast(intent);
                            // ALI and P2PPRO hosts close at once with the result and skip the
                            // default-password prompt.
                            onClickDialogSure(true);

                        } else if (ret == -30) {//已经存在
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (ret == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                    }

                }

                @Override
                public void onFailed(int error) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                }
            });
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_change_success));

                            Intent intent = new Intent();
                            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                            intent.putExtra("isFrom", "devModify");
                            intent.putExtra("hostStrId", host.getStrId());
                            context.sendBroadcast(intent);
                            if (host.getiConnType() == ConnType.P2P.getValue()) {
                                // The share-channel update is sent only after the local save
                                // succeeded, and showDialog follows without waiting for its reply.
                                modifyShareChannelPassword(host);
                            }
                            showDialog(true);

                        } else if (ret == -30) {//已经存在
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (ret == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                    }

                }

                @Override
                public void onFailed(int error) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                }
            });

        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue() || host.getiSubConnType() == SubConnType.AP.getValue()) {
            TDDataSDK.getInstance().modifyDDNSHost(host, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String buf) {
                    hiddenProgressDialog();
                    if (TextUtils.isEmpty(buf)) {
                        BCLLog.e("MessageNotify buf == null");
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(buf);
                        int ret = jsonObject.getInt("ret");
                        if (ret == 0) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_change_success));
                            Intent intent = new Intent();
                            intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                            intent.putExtra("isFrom", "devModify");
                            intent.putExtra("hostStrId", host.getStrId());
                            context.sendBroadcast(intent);
                            //判断AP则退出修改设备页并结果返回
                            if (host.getiSubConnType() == SubConnType.AP.getValue()) {
                                onClickDialogSure(true);
                                return;
                            }
                            showDialog(true);
                        } else if (ret == -30) {//已经存在
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_videoplay_favoritecolection_group_name_is_existed));
                        } else if (ret == -31) {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_is_already_exist));
                        } else {
                            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                    }

                }

                @Override
                public void onFailed(int error) {
                    hiddenProgressDialog();
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_modify_failed));
                }
            });
        }
    }

    /**
     * Rejects the new password if DCMCheckPasswordStrength returns 3001 or 3002. Otherwise it changes
     * the account on the device with auth level 4.
     */
    private void onClickDialogModifyDeviceSure(String user, final String pass) {
        //判断密码是否可用
        int passwordLF = new DCMCheckPasswordStrength().checkPassword(pass);
        // A rejection leaves the record unsaved, and txtPwdIllegal stays visible until the
        // password field gains focus or is edited.
        if ((passwordLF == 3002) || (passwordLF == 3001)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_pwd_not_allow));
            txtPwdIllegal.setVisibility(View.VISIBLE);
            return;
        }
        // The local record and the SDK's logon credentials are updated only after the device
        // accepts the change. On error the toast appends the SDK code, for example -1 gives
        // "(-1)", and the local record is left untouched.
        UserManagementParam userManagementParam = new UserManagementParam();
        userManagementParam.setUsername(user);
        userManagementParam.setPassword(pass);
        userManagementParam.setAuth(4);
        showMyProgressDialog();
        easyDevice.savUusersManage(userManagementParam, TDConstants.UserManageCMD.USER_MODIFY, null, null, new TDSDKListener.TDSetUserManegeCallBack() {
            @Override
            public void onSuccess(TDConstants.UserManageCMD userManageCMD) {
                hiddenProgressDialog();
                modifyLocalDevice();
                // Keeps the session's stored credentials in step with the changed account; the
                // outcome is only logged, and the local save has already been started.
                easyDevice.changeLogonHostInfo(user, pass, new TDSDKListener.TDChangeLogonHostInfoCallBack() {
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
            public void onError(TDConstants.UserManageCMD userManageCMD, int i) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed) + "(" + i + ")");
            }
        });
    }

    /**
     * 判断显示默认密码弹框
     */
    public void showDialog(final boolean isFlash) {
        // Shows a warning dialog when the username is "admin" ignoring case and the password rates
        // 3001. OK then finishes through onClickDialogSure, and cancel leaves the page open over a
        // record that is already saved. Any other case finishes at once. It reads the text fields
        // rather than host.
        DCMCheckPasswordStrength checkPasswordStrength = new DCMCheckPasswordStrength();
        if (deviceUsernameEditTxt.getText().toString().toLowerCase().equals("admin") && checkPasswordStrength.checkPassword(devicePasswordEditTxt.getText().toString()) == 3001) {
            new AssAlertDialog(DCMModifyDevice.this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    onClickDialogSure(isFlash);
                }

                @Override
                public void onCancel() {

                }
            }, null, BCLStringUtils.getString(R.string.dcm_user_password_default)).show();
        } else {
            onClickDialogSure(isFlash);
        }
    }

    /**
     * 设备修改成功后返回结果并关闭页面
     */
    public void onClickDialogSure(boolean isFlash) {
        // Without isFlash the page closes with no result set; every shown caller passes true.
        if (isFlash) {
            Intent intent = new Intent();
            intent.putExtra("host", host);
            setResult(ACTIVE_RET_OPERATE_MODIFY_SUCCESS, intent);
        }
        finish();
    }

    public void showModifyDeviceDialog() {
        // OK changes the account on the device using the trimmed field values. Cancel still saves
        // locally, so either choice stores the edited record.
        new AssAlertDialog(DCMModifyDevice.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                onClickDialogModifyDeviceSure(deviceUsernameEditTxt.getText().toString().trim(),
                        devicePasswordEditTxt.getText().toString().trim());
            }

            @Override
            public void onCancel() {
                modifyLocalDevice();
            }
        }, BCLStringUtils.getString(R.string.dcm_default_operation_tips),
                BCLStringUtils.getString(R.string.dcm_user_password_dcm_modify),
                BCLStringUtils.getString(R.string.dcm_local_setting_cancel),
                BCLStringUtils.getString(R.string.dcm_select_all_sure)).show();
    }

    /**
     * 检查输入框中是否填写
     */
    private boolean checkModifyInfo() {
        // Validates the fields and, when they pass, writes them into host. It returns false with a
        // toast at the first failure. The order is: empty-field checks, then address and port
        // through checkDeviceAddress, then username, then password, and last the copy into host by
        // connection type.
        if (host == null) {
            BCLLog.e("host == null");
            return false;
        }
        int nConnType;
        // ALI and P2PPRO hosts need only a non-empty trimmed caption.
        if (host.getiConnType() == ConnType.ALI.getValue() || host.getiConnType() == ConnType.P2PPRO.getValue()) {
            String deviceCaption = deviceCaptionEditTxt.getText().toString().trim();
            if (TextUtils.isEmpty(deviceCaption)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_input_can_not_be_empty));
                return false;
            }
            host.setStrCaption(deviceCaption);
            return true;
        }
        String productId = productIdEditTxt.getText().toString().trim();
        String deviceCaption = deviceCaptionEditTxt.getText().toString().trim();
        String addPort = null;
        // The port is read only while its row is shown. With the port hidden, addPort stays null,
        // so any ID that isn't 22 digits gets 2 from getDDNSInfo.
        if (!hidePort) {
            addPort = editDeviceAddPort.getText().toString().trim();
        }
        if (!hidePort) {
            if (TextUtils.isEmpty(addPort)
                    || TextUtils.isEmpty(productId)
                    || TextUtils.isEmpty(deviceCaption)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_input_can_not_be_empty));
                return false;
            }

        } else {
            if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(deviceCaption)) {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_input_can_not_be_empty));
                return false;
            }

        }
        String username = deviceUsernameEditTxt.getText().toString().trim();
        String password = devicePasswordEditTxt.getText().toString().trim();

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_input_can_not_be_empty));
            return false;
        }

        // Shared hosts are validated against the real ID kept by initData, because the field shows
        // masked text.
        if (shareProductId != null) {
            nConnType = checkDeviceAddress(shareProductId, addPort);
        } else {
            nConnType = checkDeviceAddress(productId, addPort);
        }
        // 2 means the address or port is malformed; ACTIVE hosts keep their address and port.
        if (nConnType == 2 && host.getiSubConnType() != SubConnType.ACTIVE.getValue()) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_valuecheck));
            return false;
        }
        if (!CheckInput.checkNumAndLetter(username)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(password)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_device_remotesetting_edittext_password));
            return false;
        }
        // ACTIVE hosts are forced to the DDNS value so they take the branch that keeps their
        // address and port; their field text, the QR code, is not written back.
        if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
            nConnType = TDEnumeration.ConnType.DDNS.getValue();
        }
        // The result is compared with the ConnType values; a result equal to neither leaves host
        // as it was but still returns true.
        if (nConnType == TDEnumeration.ConnType.P2P.getValue()) {

            host.setStrCaption(deviceCaption);
            if (shareProductId != null) {
                host.setStrProductId(shareProductId);
            } else {
                host.setStrProductId(productId);
            }
            host.setPassword(password);
            host.setUsername(username);
            host.setiConnType(nConnType);

        } else if (nConnType == TDEnumeration.ConnType.DDNS.getValue()) {
            if (host.getiSubConnType() == SubConnType.ACTIVE.getValue()) {
                host.setStrCaption(deviceCaption);
                host.setiConnType(nConnType);
                host.setPassword(password);
                host.setUsername(username);
                host.setStrDevTypeCaption(SubConnType.ACTIVE.getName());
            } else {
                host.setStrCaption(deviceCaption);
                host.setAddress(DDNSAddress);
                host.setiPort(DDNSPort);
                host.setPassword(password);
                host.setUsername(username);
                // AP hosts keep their sub type; other address-based hosts are set to IPDOMAIN.
                if (host.getiSubConnType() != SubConnType.AP.getValue()) {
                    host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
                }
            }

        }

        return true;
    }

    /**
     * 检查输入的设备地址是ID设备还是IP设备还是DDNS设备
     *
     * @return 返回2表示格式有误请重新输入
     */
    private int checkDeviceAddress(String addressDvr, String port) {
        boolean isValidP2PID = TextUtils.isDigitsOnly(addressDvr) && addressDvr.length() == 22;
        if (isValidP2PID) {
            return 0;
        }
        return getDDNSInfo(addressDvr, port);
    }

    private int getDDNSInfo(String addressDvr, String deviceAddPort) {
        int connType;
        // DDNSAddress is set before validation, so it holds the latest address even when 2 is
        // returned; DDNSPort changes only on success.
        DDNSAddress = addressDvr;
        // Examples: "3000" returns 1 and stores port 3000; "0" returns 2 because the minimum is
        // exclusive; "65536" returns 2; "99999999999" doesn't fit an int, so parsePort gives -1
        // and 2 is returned; a null or empty port returns 2.
        if (TextUtils.isEmpty(addressDvr)
                || TextUtils.isEmpty(deviceAddPort)
                || !TextUtils.isDigitsOnly(deviceAddPort)
                || DDNSPortMin >= parsePort(deviceAddPort)
                || parsePort(deviceAddPort) > DDNSPortMax) {
            connType = 2;
        } else {
            connType = 1;
            DDNSPort = Integer.parseInt(deviceAddPort);
        }
        return connType;
    }

    /**
     * Parses the port text, returning -1 when it does not fit in an int.
     */
    private static int parsePort(String port) {
        // Lets the range check in getDDNSInfo reject an overflowing port as out of range instead
        // of throwing.
        try {
            return Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * 密码监听
     */
    class ModifyUserPasswordChangedListener implements TextWatcher {
        /**
         * Keeps the strength icon and label in step with the password field as the user types.
         * beforeTextChanged and onTextChanged both hide the illegal-password warning on every
         * edit.
         */
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            txtPwdIllegal.setVisibility(View.GONE);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            txtPwdIllegal.setVisibility(View.GONE);
        }

        @Override
        public void afterTextChanged(Editable s) {
            DCMCheckPasswordStrength checkPasswordStrength = new DCMCheckPasswordStrength();
            // An empty field skips the strength check, restores the default icon and hides the
            // label.
            if ("".equals(devicePasswordEditTxt.getText().toString())) {
                imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_default);
                txtPasswordLv.setVisibility(View.GONE);
                return;
            }
            // Shows the label again after an empty field had hidden it.
            txtPasswordLv.setVisibility(View.VISIBLE);
            int result = checkPasswordStrength.checkPassword(devicePasswordEditTxt.getText().toString());
            // Mirrors the mapping in initData: 3001 and 3002 set passwordIsNotAllow, while 1001,
            // 1002 and 1003 clear it. Any other code leaves the previous icon and label in place.
            switch (result) {
                case 3001: {
                    imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_low);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = true;
                    break;
                }
                case 3002: {
                    imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_low);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = true;
                    break;
                }
                case 1001: {
                    imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_low);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_weak));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.red));
                    passwordIsNotAllow = false;
                    break;
                }
                case 1002: {
                    imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_mi);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_medium));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_yellow));
                    passwordIsNotAllow = false;
                    break;
                }
                case 1003: {
                    imgPasswordLevel.setImageResource(R.mipmap.dcm_password_lv_hi);
                    txtPasswordLv.setText(BCLStringUtils.getString(R.string.dcm_strength_status_strong));
                    txtPasswordLv.setTextColor(getResources().getColor(R.color.password_blue));
                    passwordIsNotAllow = false;
                    break;
                }
            }

        }
    }
}
