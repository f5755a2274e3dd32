/*
 * Shows the outcome screen of a Bluetooth-assisted device network setup and routes the user onward
 * from it. Intent extras are copied into fields in getBundleData; initView then reads them to
 * build either a failure layout, chosen by failType, or a success layout, chosen when animated is
 * true. Both layouts go through modifyLocalDevice, which renames the local host when the user
 * typed a name. Button clicks either restart a setup screen, carrying the same extras forward, or
 * finish the flow through the home screen. On success, the device QR code can be drawn and saved
 * to the gallery after a storage-permission check. The host field is shared by the rename, the QR
 * code and the push message, so getBundleData must have run before onCreateFunc builds the views.
 */
package com.zalrevio.bluetooth.view;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.add.view.SaveQRCodeDialog;
import com.zalrevio.modifyname.ADMModifyDeviceNameController;
import com.zalrevio.modifypwd.ADMWifiModifyPasswordViewController;
import com.zalrevio.wificonnect.setting.WifiResetController;
import com.zalrevio.wificonnect.setting.WifiResetNextController;
import com.zalrevio.wificonnect.setting.WifiStartSettingController;
import com.zalrevio.wificonnect.wired.WifiConnectDeviceByWiredController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: devices add Bluetooth configuration network result interface
 *
 */
public class ADMAddBluetoothResultController extends BaseController implements View.OnClickListener {

    /**
     * Selects the whole screen mode: false builds the failure layout, and true builds the success
     * layout and makes the bottom button and the back dialog take their success actions.
     */
    private boolean animated = false;
    private String factoryID;
    private String strAPSSID;
    private int fromType;
    private String strAPPwd;
    /**
     * Only forwarded to WifiResetNextController when the user chooses to reconfigure; not read
     * anywhere else in this class.
     */
    private WLANInfo wlanInfo;

    /**
     * Used only on the success path: true shows the added-successfully text and hides the key
     * image, false keeps the key image visible.
     */
    private boolean isNormalPwd = false;
    /**
     * jumpToWifiPwdError acts only for values 2 and 3; initView and onClick also treat 2 specially
     * for button text and action logging.
     */
    private int addType;
    /**
     * Shown as-is for failType 3 and the default branch, or formatted into a string template for
     * failType 4 and 1005.
     */
    private String failedReason;
    private int connType;
    private boolean isSupportWifiDeviceReset;
    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;
    private String iotId;
    /**
     * Never reassigned in this class, so checkUserOperation always takes the password branch
     * unless the user chose to set up later.
     */
    private int cgiSupportEnable = 1;
    private boolean isClickModifyPwdBtn;
    private boolean isUserSelectSetLater;
    /**
     * Set to true when the local rename succeeds; initially taken from the extras.
     */
    private boolean isModifyNameSuccess;
    private String userCustomDeviceName;
    /**
     * Comes from the extras, or is filled by modifyLocalDevice from the SDK by iotId; a null host
     * disables the QR dialog and leaves deviceName out of the push payload.
     */
    private Host host;
    private boolean isSupport5G;
    private boolean is4GMethod;
    private boolean isHasChangePwd;
    private String strBlueName;

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private ImageView mWifiResultImgAdd;
    private TextView mWifiResultTxtAdd;
    private TextView tvAddWifiResultHint;
    private ScrollView scrollWifiResultHint;

    private TextView mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;

    private TextView tvWifilightAlwaysbright;//wifi灯常亮

    private CommomDialog backDialog;
    private PermissionGetDialog storageDialog;// request storage permission dialog box
    private TextView tvSaveQRCodeBtn; //save QR code button
    private SaveQRCodeDialog shareCodeDialog;//显示并保存二维码的弹窗

    private ImageView mResultImgKey;
    private TextView tvWifiPwdErrorTip;
    private TextView tvConnectByAp;
    /**
     * Never reassigned here, so the dialog's key area is hidden only for NetVideoServer devices.
     */
    private boolean isSupportWifiInfo = true;
    /**
     * -1 when the extra is absent, which falls into the default branch of initView.
     */
    private int failType;
    private boolean isBluetoothDevice;

    private final String TAG = "ADMAddBluetoothResultController";


    /**
     * Copies every extra into a field, falling back to the defaults given (-1, false or null);
     * isSupportWifiDeviceReset defaults to true. The "random" extra is not stored and is read
     * again from getIntent each time it is forwarded.
     */
    @Override
    protected void getBundleData() {
        animated = getIntent().getBooleanExtra("animated", false);
        factoryID = getIntent().getStringExtra("factoryID");
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        isNormalPwd = getIntent().getBooleanExtra("isNormalPwd", false);
        addType = getIntent().getIntExtra("addType",-1);
        failedReason = getIntent().getStringExtra("failedReason");
        failType = getIntent().getIntExtra("failType",-1);
        connType = getIntent().getIntExtra("connType",-1);
        isSupportWifiDeviceReset = getIntent().getBooleanExtra("isSupportWifiDeviceReset", true);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode",false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace",false);
        iotId = getIntent().getStringExtra("iotId");
        isUserSelectSetLater = getIntent().getBooleanExtra("isUserSelectSetLater", false);
        isModifyNameSuccess = getIntent().getBooleanExtra("isModifyNameSuccess", false);
        userCustomDeviceName = getIntent().getStringExtra("userCustomDeviceName");
        isBluetoothDevice = getIntent().getBooleanExtra("isBluetoothDevice", false);
        strBlueName = getIntent().getStringExtra("strBlueName");
        isSupport5G = getIntent().getBooleanExtra("isSupport5G", false);
        is4GMethod = getIntent().getBooleanExtra("is4GMethod", false);
        host = (Host) getIntent().getSerializableExtra("host");
        isHasChangePwd = getIntent().getBooleanExtra("isHasChangePwd", false);
    }

    /**
     * Inflates the layout, tints the status bar only when StatusBarLightMode returns nonzero, and
     * then builds the views from the fields already read.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifiipc_result_controller);
        if (StatusBarUtil.StatusBarLightMode(this) != 0) {
            StatusBarUtil.initWindows(this, getResources().getColor(R.color.add_device_bg));
        }
        initView();
    }

    /**
     * Binds every view and click listener first, then sets default texts and visibility for the
     * chosen mode, and lets the failType branches override them.
     */
    private void initView(){

        mWifiBackRl = (RelativeLayout) findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        mTitleTxtWifi = (TextView) findViewById(R.id.wifi_title_txt);
        mWifiResultImgAdd = (ImageView) findViewById(R.id.add_wifi_result_img);
        mWifiResultTxtAdd = (TextView)findViewById(R.id.add_wifi_result_txt);
        tvAddWifiResultHint = (TextView) findViewById(R.id.tv_add_wifi_result_hint);
        scrollWifiResultHint = (ScrollView) findViewById(R.id.scroll_wifi_result_hint);
        mSettingBottomTxtWifi = (TextView)findViewById(R.id.wifi_setting_bottom_txt);
        mWifiSettingNextLin = (LinearLayout)findViewById(R.id.lin_wifi_setting_next);
        tvWifilightAlwaysbright = (TextView)findViewById(R.id.wifi_setting_light_always_bright);
        tvSaveQRCodeBtn = (TextView)findViewById(R.id.tv_wifi_setting_save_qrcode);
        tvSaveQRCodeBtn.setOnClickListener(this);
        mResultImgKey = (ImageView)findViewById(R.id.wifi_result_key_img);

        mSettingBottomTxtWifi.setOnClickListener(this);
        tvWifilightAlwaysbright.setOnClickListener(this);

        tvWifiPwdErrorTip = (TextView)findViewById(R.id.tv_wifi_pwd_error);
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be switched on again on the next line; swapping these two calls would drop it.
        tvWifiPwdErrorTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvWifiPwdErrorTip.getPaint().setAntiAlias(true);
        mWifiSettingNextLin.setOnClickListener(this);
        tvWifiPwdErrorTip.setOnClickListener(this);

        tvConnectByAp = (TextView)findViewById(R.id.tv_connect_by_ap);
        tvConnectByAp.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvConnectByAp.getPaint().setAntiAlias(true);
        tvConnectByAp.setOnClickListener(this);

        mTitleTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_add_result));

        // Failure layout: shows the failed icon, the hint text and the reconfigure button, hides
        // the always-bright link and the AP link, and then applies the failType-specific changes.
        if(!animated){
            // For failTypes 6 to 9 the password-error link is always hidden, because those
            // branches set their own messages; for other values it follows
            // isSupportWifiDeviceReset.
            if(this.failType == 6 || this.failType == 7 || this.failType == 8
                    || this.failType == 9){
                tvWifiPwdErrorTip.setVisibility(View.GONE);
            }else {
                tvWifiPwdErrorTip.setVisibility(isSupportWifiDeviceReset ?View.VISIBLE:View.GONE);
            }
            mWifiResultImgAdd.setImageResource(R.mipmap.wifi_set_faild);
            mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_device_remotesetting_add_user_failed));
            tvAddWifiResultHint.setVisibility(View.VISIBLE);
            scrollWifiResultHint.setVisibility(View.VISIBLE);
            tvWifilightAlwaysbright.setVisibility(View.GONE);
            mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_re_config));
            tvConnectByAp.setVisibility(View.GONE);
            // For failType 3 with addType 2 the bottom button becomes a blinking-light prompt and
            // the always-bright link appears; for any other addType it stays the reconfigure
            // button.
            if(failType == 3){
                if(addType == 2){
                    String sn = "";
                    if(!TextUtils.isEmpty(strAPSSID)){
                        // Removes every "TAP" substring from the SSID to get the serial used for
                        // the model lookup, e.g. "TAPX12" gives "X12"; a null or empty SSID leaves
                        // sn empty.
                        sn  = strAPSSID.replace("TAP","");
                    }
                    // The red wording is chosen only when sn is non-empty and the model manager
                    // reports indicator-light support for it; otherwise the plain wording is used.
                    if(!TextUtils.isEmpty(sn) && ADModelIconManager.getInstance().isSNSupportIndicatorLight(sn)){
                        mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifi_light_twinkle_red));
                    }else {
                        mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifi_light_twinkle));
                    }

                    tvWifilightAlwaysbright.setVisibility(View.VISIBLE);
                }else {
                    mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_re_config));
                    tvWifilightAlwaysbright.setVisibility(View.GONE);
                }
                tvAddWifiResultHint.setText(failedReason);
            }else if(failType == 4){
                String sn = "";
                if(!TextUtils.isEmpty(strAPSSID)){
                    sn  = strAPSSID.replace("TAP","");
                }
                if(!TextUtils.isEmpty(sn) && ADModelIconManager.getInstance().isSNSupportIndicatorLight(sn)){
                    tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_bind_device_red),failedReason));
                }else {
                    tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_bind_device),failedReason));
                }
            }else if(failType == 1005){
                tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support), failedReason));
            }else if(failType == 6){
                if(fromType == AppMacro.SET_WIF_CAMA_FROM_DEVICECONFIG){
                    tvConnectByAp.setVisibility(View.GONE);
                }else {
                    tvConnectByAp.setVisibility(View.VISIBLE);
                }
                mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_bluetooth_connect_failed));
                tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_blue_connect_failed_tip));
            }else if(failType == 7){
                mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_wifi_connect_error_tip_pwd_err));
                tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_wifi_pwd_failed_tip));
            }else if(failType == 8){
                mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_device_pwd_error));
                tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_device_pass_error_tip));
            }else if(failType == 9){
                mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_wifi_to_4g_connect_timeout));
                tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_wifi_to_4g_failed_tip));
                // failType 9 is the only branch that relabels the bottom button as re-adding the
                // device.
                mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_re_add_device));
            }else {
                // Any other failType shows failedReason, or the generic Wi-Fi check tip when the
                // reason is null or empty.
                if(TextUtils.isEmpty(failedReason)){
                    tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_wifiipc_check_wifi_tip));
                }else {
                    tvAddWifiResultHint.setText(failedReason);
                }

            }
            // The key image only ever appears on the success path.
            mResultImgKey.setVisibility(View.GONE);
        }else {
            // Success layout: the QR-save button appears, the hint area is hidden and the bottom
            // button becomes finish, which leads to checkUserOperation in onClick.
            if(isNormalPwd){
                mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_device_addsucess));
                mResultImgKey.setVisibility(View.GONE);
            }else {
                mResultImgKey.setVisibility(View.VISIBLE);
            }
            tvSaveQRCodeBtn.setVisibility(View.VISIBLE);//显示保存二维码按钮
            tvAddWifiResultHint.setVisibility(View.GONE);
            scrollWifiResultHint.setVisibility(View.GONE);
            mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_smart_camera_btn_finish));
        }
        // Runs in both modes; the method itself returns early when no rename applies.
        modifyLocalDevice();

    }

    /**
     * 深拷贝若需要实现Serializable接口的类的复制
     * @param target 需要复制的对象
     * @return   复制后产生的新对象
     */
    public static Object copy(Object target) {
        // dest stays null if serialization or reading back throws (a NotSerializableException is
        // an IOException), so callers get null instead of an exception; a null target also comes
        // back as null.
        Object dest = null;
        try {
            //Write source to buffer
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            // writeObject serializes the whole reachable object graph, so every class in it must
            // be Serializable for the copy to work.
            new ObjectOutputStream(byteOut).writeObject(target);
            //Write buffer to new object
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            dest = new ObjectInputStream(byteIn).readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return dest;
    }

    /**
     * 修改本地的host信息
     */
    private void modifyLocalDevice(){
        // When the user chose to set up later, no rename is sent here.
        if(isUserSelectSetLater){//稍后设置
            return;
        }

        // Without a custom name there is nothing to apply, so the host is not touched.
        if(TextUtils.isEmpty(userCustomDeviceName)){//未设置名称
            return;
        }

        // When no host came with the extras, a copy of the SDK's host for iotId is used, so the
        // new caption below is set on the copy and not on the object getHostById returned; if
        // there is still no host, the rename is skipped.
        if(host == null){
            if(!TextUtils.isEmpty(iotId)){
                host = (Host) copy(TDDataSDK.getInstance().getHostById(iotId));
            }
            if(host == null){
                return;
            }
        }

        // The caption has to be set before modifyLocalP2PHost, which receives this host object.
        host.setStrCaption(userCustomDeviceName);
        TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                // An empty reply counts as a failure and is only logged; no UI shows any outcome
                // of the rename.
                if(TextUtils.isEmpty(buf)){
                    BCLLog.e("MessageNotify buf == null");
                    BCLLog.e(TAG, BCLStringUtils.getString(R.string.adm_device_modify_failed));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    // getInt throws JSONException when "ret" is missing or not numeric, which the
                    // catch below logs as a failed rename.
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // Only ret 0 marks success and broadcasts a devModify change with the host
                        // id; -30 and -31 log their own messages and any other value logs a
                        // generic failure.
                        isModifyNameSuccess = true;
                        //通知设备信息已修改
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom","devModify");
                        intent.putExtra("hostStrId",host.getStrId());
                        sendBroadcast(intent);

                        BCLLog.e(TAG, BCLStringUtils.getString(R.string.adm_device_modifysucess));
                    } else if (ret == -30) {
                        BCLLog.e(TAG, BCLStringUtils.getString(R.string.adm_videoplay_favoritecolection_group_name_is_existed));
                    } else if (ret == -31) {
                        BCLLog.e(TAG, BCLStringUtils.getString(R.string.adm_is_already_exist));
                    } else {
                        BCLLog.e(TAG, BCLStringUtils.getString(R.string.adm_device_modify_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e(TAG, BCLStringUtils.getString(R.string.adm_device_modify_failed));
                }
            }

            @Override
            public void onFailed(int code) {
                BCLLog.e(TAG, BCLStringUtils.getString(R.string.adm_device_modify_failed));
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key by returning true and shows the same confirmation dialog as the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Click the back button
     */
    public void onClickBack() {
        // The dialog is built once and reused; its listener reads animated, iotId and connType
        // when clicked, not when built.
        if(backDialog == null){
            backDialog = new CommomDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
            backDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    // Confirming broadcasts an addDevice change, closes the Bluetooth manager and
                    // sends the push message on the success path, then finishes.
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                    intent.putExtra("isFrom","addDevice");
                    intent.putExtra("isWifiDevice",true);
                    intent.putExtra("hostStrId",iotId);
                    intent.putExtra("connectType",connType);
                    sendBroadcast(intent);

                    BluetoothManager.getInstance().close();

                    if(animated){
                        sendJPushAddDeviceMsg();
                    }

                    finish();
                }
            });
        }
        backDialog.show();
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera));
    }

    /**
     * 查看用户操作步骤
     */
    private void checkUserOperation(){
        // Set-later goes to the rename screen without finishing this one; otherwise
        // cgiSupportEnable 1 opens the password screen and any other value goes home.
        if(isUserSelectSetLater){
            jumpToWifiModifyDeviceName();
        }else{
            if(cgiSupportEnable == 1){
                jumpToWifiModifyPassword();
            }else{
                jumpToHomeActivity();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the id of the clicked view; every id handled here was given this listener
        // in initView.
        int nId = view.getId();
        if(nId == R.id.rl_wifi_back){
            // Only the log text depends on failType here; both branches run the same back dialog.
            if(failType == 3){
                //20+%失败界面 点击返回
                BCLLog.printActionLog("Bluetooth camera add","20+% Failed interface, click the return button");
            }else {
                BCLLog.printActionLog("Bluetooth camera add","Failed interface, click the return button");
            }
            onClickBack();
        }else if(nId == R.id.wifi_setting_bottom_txt){
            // On success the bottom button hides any progress dialog, clears the flag and follows
            // checkUserOperation.
            if(animated){
                hiddenProgressDialog();
                isClickModifyPwdBtn = false;
                checkUserOperation();
            }else {
                // This block only writes action logs; routing is decided below by failType.
                if(addType == 2){
                    if(failType == 3){
                        //20%-39%界面 点击闪烁指示灯按钮
                        BCLLog.printActionLog("Bluetooth camera add","20%-39% In the failure interface, click the flashing blue indicator button");
                    }else {
                        //失败界面 点击重新配置按钮
                        BCLLog.printActionLog("Bluetooth camera add","Failed interface, click the reconfigure button");
                    }
                }
                // failType 7 re-enters Wi-Fi setup, failType 6 either finishes or goes to the
                // Bluetooth reset screen, and every other failType restarts through
                // WifiResetNextController.
                if(failType == 7){//wifi密码错误
                    jumpToWifiPwdError();
                }else if(failType == 6){//蓝牙连接失败
                    if(fromType == AppMacro.SET_WIF_CAMA_FROM_DEVICECONFIG){
                        finish();
                    }else {
                        jumpToWifiBluetoothConnectError();
                    }
                } else {
                    // Restarts setup with animated true and check 1, forwarding the current extras
                    // and marking the flow as Bluetooth-based.
                    Intent intent = new Intent(this, WifiResetNextController.class);
                    intent.putExtra("animated",true);
                    intent.putExtra("wlanInfo",wlanInfo);
                    intent.putExtra("strAPSSID",strAPSSID);
                    intent.putExtra("strAPPwd",strAPPwd);
                    intent.putExtra("factoryID",factoryID);
                    intent.putExtra("wlanInfo",wlanInfo);
                    intent.putExtra("addType",addType);
                    intent.putExtra("connType",connType);
                    intent.putExtra("from",fromType);
                    intent.putExtra("check",1);
                    intent.putExtra("random",getIntent().getStringExtra("random"));
                    intent.putExtra("deviceType",deviceType);
                    intent.putExtra("isNewQrcode",isNewQrcode);
                    intent.putExtra("isBarcodeReplace",isBarcodeReplace);
                    intent.putExtra("isBluetoothDevice",true);
                    intent.putExtra("strBlueName",strBlueName);
                    startActivity(intent);
                    finish();
                }
            }
        }else if(nId == R.id.tv_wifi_pwd_error){
            // The underlined password-error link takes the same route as the bottom button for
            // failType 7.
            jumpToWifiPwdError();
        }else if(nId == R.id.wifi_setting_light_always_bright){
            if(failType == 3){
                //20+%界面 点击常亮按钮
                BCLLog.printActionLog("Bluetooth camera add","20+% In the failure interface, click the button with the blue indicator light permanently on");
            }
            // Always-bright link: re-enters WifiStartSettingController in Bluetooth mode and
            // finishes this screen.
            Intent intent = new Intent(this,WifiStartSettingController.class);
            intent.putExtra("strAPPwd",strAPPwd);
            intent.putExtra("strAPSSID",strAPSSID);
            intent.putExtra("connType",connType);
            intent.putExtra("deviceType",deviceType);
            intent.putExtra("isNewQrcode",isNewQrcode);
            intent.putExtra("isBarcodeReplace",isBarcodeReplace);
            intent.putExtra("isBluetoothDevice",true);//用来区分是否为蓝牙热点配网
            intent.putExtra("random",getIntent().getStringExtra("random"));
            intent.putExtra("from",fromType);
            intent.putExtra("isSupport5G",isSupport5G);
            startActivity(intent);
            finish();
        }else if(nId == R.id.tv_wifi_setting_save_qrcode){
            // Any exception while building or showing the QR dialog is only printed, so the click
            // does nothing visible.
            try {
                showDevQRCodeDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(nId == R.id.tv_connect_by_ap){//通过AP连接
            // Same destination as the always-bright link, but with isBluetoothDevice false and an
            // empty Bluetooth name, so that screen runs the non-Bluetooth setup.
            Intent intent = new Intent(this,WifiStartSettingController.class);
            intent.putExtra("strAPPwd",strAPPwd);
            intent.putExtra("strAPSSID",strAPSSID);
            intent.putExtra("connType",connType);
            intent.putExtra("deviceType",deviceType);
            intent.putExtra("isNewQrcode",isNewQrcode);
            intent.putExtra("isBarcodeReplace",isBarcodeReplace);
            intent.putExtra("isBluetoothDevice",false);//用来区分是否为蓝牙热点配网
            intent.putExtra("strBlueName","");
            intent.putExtra("random",getIntent().getStringExtra("random"));
            intent.putExtra("from",fromType);
            intent.putExtra("isSupport5G",isSupport5G);
            startActivity(intent);
            finish();
        }
    }

    /**
     * 蓝牙连接失败
     * */
    private void jumpToWifiBluetoothConnectError(){
        // Goes to the reset screen with the setup extras and the Bluetooth name, then finishes
        // this screen.
        Intent intent = new Intent(this, WifiResetController.class);
        intent.putExtra("strAPSSID",strAPSSID);
        intent.putExtra("strAPPwd",strAPPwd);
        intent.putExtra("factoryID",factoryID);
        intent.putExtra("addType",addType);
        intent.putExtra("connType",connType);
        intent.putExtra("from",fromType);
        intent.putExtra("random",getIntent().getStringExtra("random"));
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("isNewQrcode",isNewQrcode);
        intent.putExtra("isBarcodeReplace",isBarcodeReplace);
        intent.putExtra("isBluetoothDevice",true);//用来区分是否为蓝牙热点配网
        intent.putExtra("strBlueName",strBlueName);
        startActivity(intent);
        finish();
    }

    /**
     * wifi密码错误 界面
     * */
    private void jumpToWifiPwdError(){
        // addType 2 returns to WifiStartSettingController and addType 3 to the wired-connection
        // screen; for any other addType nothing starts and this screen stays open.
        if(addType == 2){
            Intent intent = new Intent(this,WifiStartSettingController.class);
            intent.putExtra("strAPPwd",strAPPwd);
            intent.putExtra("strAPSSID",strAPSSID);
            intent.putExtra("connType",connType);
            intent.putExtra("from",fromType);
            intent.putExtra("deviceType",deviceType);
            intent.putExtra("isNewQrcode",isNewQrcode);
            intent.putExtra("isBarcodeReplace",isBarcodeReplace);
            intent.putExtra("isBluetoothDevice",true);//用来区分是否为蓝牙热点配网
            intent.putExtra("strBlueName",strBlueName);
            intent.putExtra("random",getIntent().getStringExtra("random"));
            intent.putExtra("isSupport5G",isSupport5G);
            startActivity(intent);
            finish();
        }else if(addType == 3){
            Intent intent = new Intent(this, WifiConnectDeviceByWiredController.class);
            intent.putExtra("strAPPwd",strAPPwd);
            intent.putExtra("strAPSSID",strAPSSID);
            intent.putExtra("connType",connType);
            intent.putExtra("from",fromType);
            intent.putExtra("addType",addType);
            intent.putExtra("deviceType",deviceType);
            intent.putExtra("isNewQrcode",isNewQrcode);
            intent.putExtra("isBarcodeReplace",isBarcodeReplace);
            intent.putExtra("isBluetoothDevice",true);//用来区分是否为蓝牙热点配网
            intent.putExtra("strBlueName",strBlueName);
            intent.putExtra("random",getIntent().getStringExtra("random"));
            startActivity(intent);
            finish();
        }
    }

    /**
     * 显示二维码的窗口
     */
    private void showDevQRCodeDialog() {
        // Without a host there is nothing to encode, so the save-QR button only logs.
        if(host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The dialog is created once; its save button dismisses it and moves on to the
        // storage-permission check with the rendered bitmap.
        if (null == shareCodeDialog) {
            shareCodeDialog = new SaveQRCodeDialog(this);
            shareCodeDialog.setListener(new SaveQRCodeDialog.SaveQRCodeDialogListener() {
                @Override
                public void onClickSaveBtn(Bitmap bitmap) {
                    if(shareCodeDialog != null){
                        shareCodeDialog.dismiss();
                    }
                    showGetStoragePermissionDialog(bitmap);
                }

                @Override
                public void onClickHideBtn() {
                    if(shareCodeDialog != null){
                        shareCodeDialog.dismiss();
                    }
                }
            });
        }
        shareCodeDialog.setCancelable(true);
        // An empty code stops here before the dialog is shown; createDevQRCode returns empty only
        // when there is no host or nothing was appended.
        String strQRCodeContent = createDevQRCode();
        if (TextUtils.isEmpty(strQRCodeContent)) {
            return;
        }
        // Draws the content as a 300 by 300 pixel bitmap.
        Bitmap codeBmp = MakeQrcode.generateQRCode(strQRCodeContent, 300, 300);
        shareCodeDialog.setQRCodeBmp(codeBmp);
        String devName = host.getStrCaption();
        String devSN = "";
        //P2PPRO连接方式的设备处理下序列号
        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
            devSN = host.getStrId();
            if(!TextUtils.isEmpty(devSN)&&devSN.length()==22){
                //截取前17位
                devSN = devSN.substring(0,17);
            }
        }else{
            devSN = host.getStrProductId();
        }

        //视频服务器类设备隐藏密钥区域
        if(host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()){
            // NetVideoServer devices always hide the key area; other devices follow
            // isSupportWifiInfo.
            shareCodeDialog.setVisibilityKey(View.GONE);
        }else{
            shareCodeDialog.setVisibilityKey(isSupportWifiInfo ? View.VISIBLE : View.GONE);
        }
        shareCodeDialog.setShareInfo(host,strQRCodeContent, devName, devSN);
        shareCodeDialog.show();
    }

    /**
     * Uses the global qrcode string when it is non-empty; otherwise builds id + 2-digit type +
     * 3-digit channel count + a fixed suffix. For example, id "AB", type 5 and 16 channels give
     * "AB05016" followed by "00003001".
     */
    private String createDevQRCode() {
        if (host == null) {
            return "";
        }

        StringBuilder bufferQrcodeSource = new StringBuilder();
        if (!TextUtils.isEmpty(com.mobile.commonlibrary.common.common.AppMacro.qrcode)) {
            bufferQrcodeSource.append(com.mobile.commonlibrary.common.common.AppMacro.qrcode);
        } else {
            bufferQrcodeSource.append(host.getStrId());
            // %02d and %03d pad with zeros but never truncate, so a type id of 123 adds three
            // digits and the code gets longer.
            bufferQrcodeSource.append(BCLStringUtils.format("%02d", host.getiDevTypeId()));
            bufferQrcodeSource.append(BCLStringUtils.format("%03d", host.getiChannelCount()));
            bufferQrcodeSource.append("00003001");
        }

        String qrCode = bufferQrcodeSource.toString();
        if (qrCode != null && !qrCode.isEmpty()) {
            return qrCode;
        } else {
            return "";
        }
    }


    /**
     * 若未获取本地存储权限，在点击按钮时弹窗提示
     */
    private void showGetStoragePermissionDialog(Bitmap bmp){
        // When both the app's target SDK and the device are at API 33 or higher, the bitmap is
        // saved without asking for any permission.
        if(getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){//安卓13不需要此权限
            saveQRCodeBmp(bmp);
            return;
        }
        // An already granted write permission skips the explanation dialog.
        if(PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            saveQRCodeBmp(bmp);
            return;
        }

        // The dialog text is the storage explanation followed by links to the user agreement and
        // the privacy policy.
        String content = com.mobile.commonlibrary.common.common.AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_storage_permission_content)) +"\n"+ BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

        // The explanation dialog is created on the first request and shown again on later ones; OK
        // starts the system permission request.
        if (storageDialog == null) {
            storageDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestStoragePremission(bmp);
                }

                @Override
                public void onClickUserArgment() {
                    // The agreement and privacy links open the same protocol page through ARouter,
                    // told apart only by the tag value passed.
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                    //点击"用户协议"跳转用户协议界面
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                    //点击"隐私政策"跳转隐私政策界面
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();

                }
            }, content);
        }
        storageDialog.show();
    }

    /**
     * 请求储存权限
     */
    private void requestStoragePremission(Bitmap bmp){
        // Grant saves the bitmap; denial opens a dialog that offers the system settings screen.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        saveQRCodeBmp(bmp);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);//对话框提示开启权限
                    }
                }).request();
    }

    /**
     * 显示去设置界面弹窗
     */
    private void showSetPermissionDialog(final String permission) {
        // The message is the camera text only for the CAMERA permission and the storage text for
        // anything else; OK opens the app's system permission page and cancel does nothing.
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(ADMAddBluetoothResultController.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                permission.equals(Manifest.permission.CAMERA) ?
                        BCLStringUtils.getString(R.string.cl_camera_permission_request)
                        : BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    /**
     * 保存二维码图片
     */
    private void saveQRCodeBmp(Bitmap bitmap){
        // A null bitmap cannot be saved, so the user gets a toast and no progress dialog is shown.
        if(bitmap == null){
            showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
            return;
        }
        // The progress dialog shown here is hidden only in onError or onComplete.
        showMyProgressDialog();
        // File work runs on the io scheduler and results come back on the main thread, where the
        // toast and the dialog calls are made.
        Observable.create(new ObservableOnSubscribe<File>() {

            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // The file name is "sharecode-" plus the host caption plus ".jpg", e.g. caption
                // "Door" gives "sharecode-Door.jpg"; host is read here without a null check.
                String devName = host.getStrCaption()+".jpg";
                // From API 29 the image goes through MediaStore into DCIM; this branch emits no
                // File, so onNext and its scan broadcast never run for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, "sharecode" + "-" + devName);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                    ContentResolver resolver = getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_failed)));
                        return;
                    }

                    OutputStream outputStream = null;
                    try {
                        outputStream = resolver.openOutputStream(uri);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // After a failed write the inserted row is deleted, so no empty image
                        // entry stays in the gallery.
                        resolver.delete(uri, null, null);
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_failed)));
                        return;
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    emitter.onComplete();
                } else {
                    // Before API 29 the file is written directly under DCIM/Camera; its parent
                    // directory is created if needed and an existing file of the same name is
                    // deleted, so the save replaces it.
                    File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + "sharecode" + "-" + devName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_failed)));
                        return;
                    } finally {
                        // An IOException from flush or close here escapes subscribe;
                        // Observable.create passes it to onError, whose toast then shows that
                        // exception's message.
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                    }
                    // The file is reported only if it exists after writing; otherwise the save
                    // counts as failed.
                    if (file.exists()) {
                        emitter.onNext(file);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_failed)));
                    }
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(File toFile) {
                        // Asks the media scanner to index the new file so that it shows up in the
                        // gallery on older Android versions.
                        if (toFile == null) {
                            BCLLog.e("toFile == null");
                            return;
                        }
                        Uri uri = Uri.fromFile(toFile);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Every error emitted above carries the save-failed string, so that is the
                        // toast text in those cases.
                        String msg = throwable.getMessage();
                        hiddenProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        hiddenProgressDialog();
                        showToast(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_successed));
                    }

                });
    }

    /**
     * All toasts in this screen use the long duration.
     */
    public void showToast(String msg){
        T.showLong(this, msg);
    }

    /**
     * 设备添加成功跳转到主界面
     */
    private void jumpToHomeActivity(){
        // Broadcasts the addDevice change, opens the home screen with FLAG_ACTIVITY_CLEAR_TOP,
        // sends the push message and finishes.
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom","addDevice");
        intent.putExtra("isWifiDevice",true);
        intent.putExtra("hostStrId",iotId);
        intent.putExtra("connectType",connType);
        sendBroadcast(intent);

        ARouter.getInstance()
                .build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        sendJPushAddDeviceMsg();
        finish();
    }

    /**
     * 作用：跳转到ADMModifyDeviceNameController界面
     */
    private void jumpToWifiModifyDeviceName(){
        // Starts the rename screen without finishing this one, forwarding the host, which may be
        // null.
        Intent intent = new Intent(this, ADMModifyDeviceNameController.class);
        intent.putExtra("cgiSupportEnable",cgiSupportEnable);
        intent.putExtra("strAPPwd",strAPPwd);
        intent.putExtra("connType",connType);
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("iotId",iotId);
        intent.putExtra("host",host);
        intent.putExtra("isHasChangePwd",isHasChangePwd);
        startActivity(intent);
    }

    /**
     * 作用：跳转到修改新密码界面
     */
    private void jumpToWifiModifyPassword(){
        // deviceName is added only when a host exists; this screen finishes after the password
        // screen starts.
        Intent intent = new Intent(this, ADMWifiModifyPasswordViewController.class);
        intent.putExtra("strAPPwd",strAPPwd);
        intent.putExtra("connType",connType);
        intent.putExtra("deviceType",deviceType);
        intent.putExtra("isNewQrcode",isNewQrcode);
        intent.putExtra("isBarcodeReplace",isBarcodeReplace);
        intent.putExtra("iotId",iotId);
        if(host != null){
            intent.putExtra("deviceName",host.getStrCaption());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the back dialog before the activity is gone prevents a window-leak error for
        // a dialog that is still showing.
        if(backDialog != null){
            backDialog.dismiss();
            backDialog = null;
        }

    }

    /**
     * 发送JPush消息
     */
    private void sendJPushAddDeviceMsg(){
        // The push goes to one alias, the logged-in user's id, and carries a JSON body with
        // deviceName (only when there is a host), deviceId and phoneId.
        List<String> aliases = new ArrayList<String>();
        aliases.add(LoginUtils.getUserId(this));
        JSONObject priBuf = new JSONObject();
        // If a put fails, the body built so far is still sent.
        try {
            if(host != null){
                priBuf.put("deviceName", host.getStrCaption());
            }

            priBuf.put("deviceId", iotId);
            priBuf.put("phoneId",SystemUtil.getIMEINormale(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The result is only logged; callers finish or navigate right away without waiting for it.
        TDDataSDK.getInstance().sendJPushMessage(aliases, com.mobile.commonlibrary.common.common.AppMacro.getIdentifySoftType(), "optionProtocol", 10011,"", priBuf.toString(), 2,new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("sendJPushMessage success");
            }

            @Override
            public void onFailed(int code){
                BCLLog.i("sendJPushMessage failed : "+code);
            }
        });
    }

}
