/*
 * Shows the outcome of adding a Wi-Fi camera, either as a failure page or a success page, and
 * routes the user to the next step. The intent extras are copied into fields first, and the layout
 * is then filled according to `animated` and `failType`. On success for ALI or P2PPRO connections,
 * a one-second poll asks the device whether CGI is enabled. The bottom button uses that answer,
 * held in `cgiSupportEnable` and `isClickModifyPwdBtn`, to open name editing, password editing or
 * the home screen. The page also renames the local host record, builds a shareable device QR code
 * that can be saved to the gallery, and can log the user out.
 */
package com.zalrevio.wificonnect.setting;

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
import com.zalrevio.wificonnect.wired.WifiConnectDeviceByWiredController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.garsaVia.provider.WindowStyleProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.flavors.bean.AliProductKey;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseController;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.StatusBarUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.OperationTypeEnum;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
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
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle hooks from BaseController drive it: getBundleData must fill the fields before
 * onCreateFunc calls initView, because every branch there reads them. The page holds one
 * easy-device handle, and destroyDevice releases it on every exit path.
 */
public class AddWifiIPCResultController extends BaseController implements View.OnClickListener {

    /**
     * Passed through unchanged to the reconfigure, wired, password and name-editing screens.
     */
    private String strAPPwd;
    private String strAPSSID;

    private RelativeLayout mWifiBackRl;
    private TextView mTitleTxtWifi;
    private ImageView mWifiResultImgAdd;
    private TextView mWifiResultTxtAdd;
    private TextView tvAddWifiResultHint, mSettingBottomTxtWifi;
    private LinearLayout mWifiSettingNextLin;
    /**
     * True means the add succeeded and the success layout is shown; false selects the failure
     * layout.
     */
    private boolean animated = false;
    private boolean isNormalPwd = false;
    private TextView tvWifilightAlwaysbright;
    private TextView tvSaveQRCodeBtn;
    private TextView tvWifiPwdErrorTip;
    /**
     * Taken from the intent and forwarded only to the reconfigure screen.
     */
    private WLANInfo wlanInfo;

    /**
     * Setup mode; 2 and 3 pick different retry screens in onClick, and 2 also shows
     * indicator-light choices on the failure page.
     */
    private int addType;
    private String failedReason;
    /**
     * Picks which failure hint and buttons initView shows; -1 when the extra is missing, which
     * falls to the generic branch.
     */
    private int failType;
    /**
     * Compared against TDEnumeration.ConnType ALI and P2PPRO to decide whether a device handle,
     * polling, EventBus registration and change broadcasts are used.
     */
    private int connType;
    private ScrollView scrollWifiResultHint;
    /**
     * SDK device handle for iotId, used only for the CGI poll; destroyDevice releases it and sets
     * it back to null.
     */
    private TDEasyDevice easyDevice;
    /**
     * Subscription of the one-second CGI poll; each callback path that ends polling disposes it
     * and sets it to null.
     */
    private Disposable getCgiSubscribe;
    /**
     * Counts failed CGI queries; polling gives up after 10.
     */
    private int getCgiTimes;
    // 0: not queried yet, 1: CGI supported, -1: not supported
    private int cgiSupportEnable = 0;
    /**
     * Device record from the intent, or a copy loaded by iotId in modifyLocalDevice; the QR code,
     * saving and operation logs all read it.
     */
    private Host host;
    private String factoryID;
    /**
     * Holds factoryID without its first two characters, and stays null when factoryID is null or
     * three characters or shorter.
     */
    private String strProductId;
    private SaveQRCodeDialog shareCodeDialog;
    /**
     * Set to true here and only read: it selects the "001" or "000" segment of the ALI QR code and
     * the key icon in the share dialog.
     */
    private boolean isSupportWifiInfo = true;
    private int fromType;
    /**
     * Set when the bottom button is pressed before the CGI poll has answered, so the poll callback
     * can finish the action that click asked for.
     */
    private boolean isClickModifyPwdBtn;

    private ImageView mResultImgKey;
    private boolean isSupportWifiDeviceReset;
    private String deviceType;
    private boolean isNewQrcode;
    /**
     * Created on first need and reused, so later saves show the same explanation dialog.
     */
    private PermissionGetDialog storageDialog;
    private boolean isBarcodeReplace;
    private static final String GJ_NEW_IPC_TYPE = "03";
    private static final String GJ_NEW_OEM_IPC_TYPE = "04";
    private String iotId;
    /**
     * When true, the user chose to set the device up later: checkUserOperation then opens name
     * editing, and modifyLocalDevice does nothing.
     */
    private boolean isUserSelectSetLater;
    private boolean isModifyNameSuccess;
    /**
     * Custom device name from the previous screen; modifyLocalDevice writes it into the host only
     * when it is non-empty.
     */
    private String userCustomDeviceName;
    /**
     * Built once by onClickBack and dismissed in onDestroy.
     */
    private CommomDialog backDialog;
    private static final String GJ_IPC_TYPE = "04";
    private final String TAG = "AddWifiIPCResultController";


    /**
     * Reads every extra once, with defaults of false, -1 or null when a key is missing; e.g.
     * factoryID "AB1234" gives strProductId "1234".
     */
    @Override
    protected void getBundleData() {
        animated = getIntent().getBooleanExtra("animated", false);
        factoryID = getIntent().getStringExtra("factoryID");
        if (factoryID != null && factoryID.length() > 3) {
            strProductId = factoryID.substring(2);
        }
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        fromType = getIntent().getIntExtra("from", -1);
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        isNormalPwd = getIntent().getBooleanExtra("isNormalPwd", false);
        addType = getIntent().getIntExtra("addType", -1);
        failedReason = getIntent().getStringExtra("failedReason");
        failType = getIntent().getIntExtra("failType", -1);
        connType = getIntent().getIntExtra("connType", -1);
        isSupportWifiDeviceReset = getIntent().getBooleanExtra("isSupportWifiDeviceReset", false);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        iotId = getIntent().getStringExtra("iotId");
        isUserSelectSetLater = getIntent().getBooleanExtra("isUserSelectSetLater", false);
        isModifyNameSuccess = getIntent().getBooleanExtra("isModifyNameSuccess", false);
        userCustomDeviceName = getIntent().getStringExtra("userCustomDeviceName");
        host = (Host) getIntent().getSerializableExtra("host");
    }

    /**
     * Sets the layout and applies the status-bar background colour only when StatusBarUtil reports
     * a non-zero light-mode result, then builds the page.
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
     * Binds the views and click handlers, then fills the page: the failure branch chooses the hint
     * text and button labels from failType and addType, and the success branch shows the save
     * button and may start the CGI poll. Both branches end in modifyLocalDevice, except the early
     * return when no device handle can be had.
     */
    private void initView() {
        mWifiBackRl = findViewById(R.id.rl_wifi_back);
        mWifiBackRl.setOnClickListener(this);
        mTitleTxtWifi = findViewById(R.id.wifi_title_txt);//有状态的标题
        mWifiResultImgAdd = findViewById(R.id.add_wifi_result_img);//设置有状态的IPC图片和添加后结果
        mWifiResultTxtAdd = findViewById(R.id.add_wifi_result_txt);//添加结果提示文本
        tvAddWifiResultHint = findViewById(R.id.tv_add_wifi_result_hint);//wifi设置结果提示
        scrollWifiResultHint = findViewById(R.id.scroll_wifi_result_hint);
        mSettingBottomTxtWifi = findViewById(R.id.wifi_setting_bottom_txt);//再次设置
        mWifiSettingNextLin = findViewById(R.id.lin_wifi_setting_next);//下一步
        tvWifilightAlwaysbright = findViewById(R.id.wifi_setting_light_always_bright);//指示灯长亮
        tvSaveQRCodeBtn = findViewById(R.id.tv_wifi_setting_save_qrcode);//保存二维码
        tvSaveQRCodeBtn.setOnClickListener(this);
        mResultImgKey = findViewById(R.id.wifi_result_key_img);

        //给文本添加点击事件
        mSettingBottomTxtWifi.setOnClickListener(this);
        tvWifilightAlwaysbright.setOnClickListener(this);
        tvWifiPwdErrorTip = findViewById(R.id.tv_wifi_pwd_error);
        // Underlines the "password error" link; setFlags replaces the paint's other flags, which
        // is why anti-aliasing is set again on the next line.
        tvWifiPwdErrorTip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvWifiPwdErrorTip.getPaint().setAntiAlias(true);//抗锯齿
        mWifiSettingNextLin.setOnClickListener(this);
        tvWifiPwdErrorTip.setOnClickListener(this);

        mTitleTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_add_result));
        if (!animated) {//添加结果页面
            // The link is shown only when the earlier step reported that the device supports
            // reset.
            tvWifiPwdErrorTip.setVisibility(isSupportWifiDeviceReset ? View.VISIBLE : View.GONE);
            mWifiResultImgAdd.setImageResource(R.mipmap.wifi_set_faild);
            mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_device_remotesetting_add_user_failed));
            tvAddWifiResultHint.setVisibility(View.VISIBLE);
            scrollWifiResultHint.setVisibility(View.VISIBLE);
            tvWifilightAlwaysbright.setVisibility(View.GONE);
            mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_re_config));
            // failType 1 splits by setup mode: addType 2 offers the two indicator-light buttons,
            // and other modes offer plain reconfiguration.
            if (failType == 1) {
                if (addType == 2) {//热点
                    tvWifilightAlwaysbright.setVisibility(View.VISIBLE);
                    String sn = "";
                    if (!TextUtils.isEmpty(strAPSSID)) {
                        // Removes every "TAP" from the SSID to get the serial checked below; e.g.
                        // "TAP123" becomes "123", and an empty SSID leaves sn empty so the plain
                        // light text is used.
                        sn = strAPSSID.replace("TAP", "");
                    }
                    if (!TextUtils.isEmpty(sn) && ADModelIconManager.getInstance().isSNSupportIndicatorLight(sn)) {
                        mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifi_light_twinkle_red));
                    } else {
                        mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifi_light_twinkle));
                    }

                    // An explicit failure reason from the caller always wins over the built-in
                    // hint; the built-in hint puts strAPSSID into its format string.
                    if (TextUtils.isEmpty(failedReason)) {
                        tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_connect_wifi_mode), strAPSSID));
                    } else {
                        tvAddWifiResultHint.setText(failedReason);
                    }

                } else {
                    tvWifilightAlwaysbright.setVisibility(View.GONE);
                    mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_re_config));
                    if (TextUtils.isEmpty(failedReason)) {
                        tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_connect));
                    } else {
                        tvAddWifiResultHint.setText(failedReason);
                    }
                }
            } else if (failType == 2) {
                tvWifilightAlwaysbright.setVisibility(View.GONE);
                mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_re_config));
                if (TextUtils.isEmpty(failedReason)) {
                    tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_login_device), strAPSSID));
                } else {
                    tvAddWifiResultHint.setText(failedReason);
                }
            } else if (failType == 3) {
                if (addType == 2) {
                    String sn = "";
                    if (!TextUtils.isEmpty(strAPSSID)) {
                        sn = strAPSSID.replace("TAP", "");
                    }
                    if (!TextUtils.isEmpty(sn) && ADModelIconManager.getInstance().isSNSupportIndicatorLight(sn)) {
                        mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifi_light_twinkle_red));
                    } else {
                        mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifi_light_twinkle));
                    }
                    tvWifilightAlwaysbright.setVisibility(View.VISIBLE);
                } else {
                    mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifiipc_re_config));
                    tvWifilightAlwaysbright.setVisibility(View.GONE);
                }
                // Unlike the other branches, this one shows failedReason even when it is empty, so
                // the hint area can be blank.
                tvAddWifiResultHint.setText(failedReason);
            } else if (failType == 4) {
                //绑定的错误,根据sn判断是不是红光设备
                String sn = "";
                if (!TextUtils.isEmpty(strAPSSID)) {
                    sn = strAPSSID.replace("TAP", "");
                }
                if (!TextUtils.isEmpty(sn) && ADModelIconManager.getInstance().isSNSupportIndicatorLight(sn)) {
                    tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_bind_device_red), failedReason));
                } else {
                    tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_bind_device), failedReason));
                }
            } else if (failType == 1005) {
                tvAddWifiResultHint.setText(BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support), failedReason));
            } else if (failType == 5) {
                // Relabels the bottom button; onClick treats failType 5 as log in again and calls
                // logoutAndGotoLogin.
                mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_wifi_re_login));
                tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_wifiipc_failed_tip_by_login_ali));
            } else {
                if (TextUtils.isEmpty(failedReason)) {
                    tvAddWifiResultHint.setText(BCLStringUtils.getString(R.string.adm_wifiipc_check_wifi_tip));
                } else {
                    tvAddWifiResultHint.setText(failedReason);
                }
            }
            mResultImgKey.setVisibility(View.GONE);
        } else {//添加成功
            // With a normal password the success text is set and the key image hidden; otherwise
            // the key image stays visible.
            if (isNormalPwd) {
                mWifiResultTxtAdd.setText(BCLStringUtils.getString(R.string.adm_device_addsucess));
                mResultImgKey.setVisibility(View.GONE);
            } else {
                mResultImgKey.setVisibility(View.VISIBLE);
            }
            tvSaveQRCodeBtn.setVisibility(View.VISIBLE);
            tvAddWifiResultHint.setVisibility(View.GONE);
            scrollWifiResultHint.setVisibility(View.GONE);
            // Only ALI and P2PPRO devices get a handle and CGI polling; other types keep the
            // layout's button text, and the button leads straight home.
            if (connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                easyDevice = TDEasySDK.getInstance().getEasyDevice(iotId);
                // Registration happens before the null check below, so the page stays registered
                // even on the early return; onDestroy unregisters for the same connTypes.
                EventBus.getDefault().register(this);
                // Reuses a handle the SDK already holds for iotId, and creates one only when none
                // exists.
                if (easyDevice == null) {
                    if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                        easyDevice = TDEasySDK.getInstance().createEasyDevice(iotId, TDEnumeration.ConnType.ALI.getValue(), TDDevConnInfo.getAliDeviceInfo());
                    } else if (connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        easyDevice = TDEasySDK.getInstance().createEasyDevice(iotId, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
                    }
                }
                // Without a handle there is nothing to poll, so the method returns; this also
                // skips modifyLocalDevice at the end.
                if (easyDevice == null) {
                    BCLLog.e("easyDevice == null");
                    return;
                }
                mSettingBottomTxtWifi.setText(BCLStringUtils.getString(R.string.adm_smart_camera_btn_finish));
                // Polls immediately and then once a second on the main thread, so the callbacks
                // can touch views and fields without locking. Each tick sends a new query even
                // while an earlier one is still pending.
                getCgiTimes = 0;
                //开始轮询
                getCgiSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                easyDevice.getCgiEnableState(new TDSDKListener.TDCgiEnableStateCallBack() {
                                    @Override
                                    public void onSuccess(boolean isCgiEnable) {
                                        // The first successful answer settles support for good; if
                                        // the user is already waiting on the button, the progress
                                        // dialog closes and the routing runs now.
                                        cgiSupportEnable = isCgiEnable ? 1 : -1;
                                        if (isClickModifyPwdBtn) {
                                            hiddenProgressDialog();
                                            isClickModifyPwdBtn = false;
                                            checkUserOperation();
                                        }
                                        if (getCgiSubscribe != null) {
                                            getCgiSubscribe.dispose();
                                            getCgiSubscribe = null;
                                        }
                                    }

                                    @Override
                                    public void onError(int errorCode) {
                                        // Failures are counted per reply; the tenth failed reply
                                        // settles support as -1, which routes the user home unless
                                        // they chose to set up later.
                                        getCgiTimes++;
                                        if (getCgiTimes >= 10) {
                                            cgiSupportEnable = -1;
                                            if (isClickModifyPwdBtn) {
                                                hiddenProgressDialog();
                                                isClickModifyPwdBtn = false;
                                                checkUserOperation();
                                            }
                                            if (getCgiSubscribe != null) {
                                                getCgiSubscribe.dispose();
                                                getCgiSubscribe = null;
                                            }
                                        }
                                    }
                                });
                            }
                        });
            }
        }
        modifyLocalDevice();
    }

    /**
     * Deep-copies through Java serialization: the object is written to a byte array and read back,
     * so the result is a separate instance. The whole object graph must be Serializable;
     * NotSerializableException is an IOException, so it is caught and the method returns null, as
     * it does for a null input.
     */
    public static Object copy(Object object) {
        Object objCopy = null;
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
            objectOut.writeObject(object);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream objectIn = new ObjectInputStream(byteIn);
            objCopy = objectIn.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return objCopy;
    }

    /**
     * Writes the user's custom name into the local host record. It does nothing when the user
     * deferred setup, when no custom name was given, or when no host can be found.
     */
    private void modifyLocalDevice() {
        if (isUserSelectSetLater) {//用户选择暂不设置
            return;
        }
        if (TextUtils.isEmpty(userCustomDeviceName)) {//用户没有自定义设备名称
            return;
        }

        if (host == null) {
            if (!TextUtils.isEmpty(iotId)) {
                // The SDK's host is copied before setStrCaption below, so the caption change does
                // not touch the instance that getHostById returned; if copying fails, host stays
                // null and the method returns.
                host = (Host) copy(TDDataSDK.getInstance().getHostById(iotId));
            }
            if (host == null) {
                return;
            }
        }

        host.setStrCaption(userCustomDeviceName);
        // The reply arrives as a JSON string: ret 0 marks isModifyNameSuccess and broadcasts a
        // device change with the host id. -30, -31, other codes, an empty reply or unparseable
        // JSON are only logged.
        TDDataSDK.getInstance().modifyLocalP2PHost(host, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                if (TextUtils.isEmpty(buf)) {
                    BCLLog.e("MessageNotify buf == null");
                    BCLLog.e("AddWifiIPCResultController", BCLStringUtils.getString(R.string.adm_device_modify_failed));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        isModifyNameSuccess = true;
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "devModify");
                        intent.putExtra("hostStrId", host.getStrId());//表示哪个设备名称修改了
                        sendBroadcast(intent);
                        BCLLog.e("AddWifiIPCResultController", BCLStringUtils.getString(R.string.adm_device_modifysucess));
                    } else if (ret == -30) {//修改名称存在
                        BCLLog.e("AddWifiIPCResultController", BCLStringUtils.getString(R.string.adm_videoplay_favoritecolection_group_name_is_existed));
                    } else if (ret == -31) {
                        BCLLog.e("AddWifiIPCResultController", BCLStringUtils.getString(R.string.adm_is_already_exist));
                    } else {
                        BCLLog.e("AddWifiIPCResultController", BCLStringUtils.getString(R.string.adm_device_modify_failed));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    BCLLog.e("AddWifiIPCResultController", BCLStringUtils.getString(R.string.adm_device_modify_failed));
                }
            }

            @Override
            public void onFailed(int i) {
                BCLLog.e("AddWifiIPCResultController", BCLStringUtils.getString(R.string.adm_device_modify_failed));

            }
        });
    }

    /**
     * With a new QR code, deviceType "03" or "04" matches; otherwise only "04" matches, because
     * both "04" constants hold the same text.
     */
    private boolean isGJIpc() {
        if (isNewQrcode) {
            return TextUtils.equals(deviceType, GJ_NEW_IPC_TYPE) || TextUtils.equals(deviceType, GJ_NEW_OEM_IPC_TYPE);
        } else {
            return TextUtils.equals(deviceType, GJ_IPC_TYPE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same confirmation dialog as the on-screen back
        // button, and returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows a non-cancelable quit confirmation built once and reused. On confirm, ALI or P2PPRO
     * pages broadcast the device-add change, send the push message only on the success page, and
     * then always finish.
     */
    public void onClickBack() {
        if (backDialog == null) {
            backDialog = new CommomDialog(AddWifiIPCResultController.this, R.style.dialog);
            backDialog.setCancelable(false);
            backDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    if (connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
                        Intent intent = new Intent();
                        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                        intent.putExtra("isFrom", "addDevice");//表示是添加设备界面发来的修改
                        intent.putExtra("isWifiDevice", true);
                        intent.putExtra("hostStrId", iotId);
                        intent.putExtra("connectType", connType);
                        sendBroadcast(intent);
                        if (animated) {//添加成功界面
                            sendJPushAddDeviceMsg();
                        }
                    }
                    finish();
                }
            });


        }
        backDialog.show();
        // The title is set after show, on the same dialog instance each time.
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera));
    }

    /**
     * Order matters: a deferred-setup choice opens name editing even when CGI is supported;
     * otherwise CGI support leads to password editing, and both unknown and unsupported lead home.
     */
    private void checkUserOperation() {
        if (isUserSelectSetLater) {
            jumpToWifiModifyDeviceName();
        } else if (cgiSupportEnable == 1) {
            jumpToWifiModifyPassword();
        } else {
            jumpToHomeActivity();
        }
    }

    /**
     * Routes each view's clicks; the back, bottom and indicator buttons also write action logs
     * tagged by failType before acting.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_wifi_back) {//返回按钮
            if (failType == 1) {
                BCLLog.printActionLog("Wifi camera add", "9% Failed interface, click the return button");
            } else if (failType == 2) {
                BCLLog.printActionLog("Wifi camera add", "19% Failed interface, click the return button");
            } else if (failType == 3) {
                BCLLog.printActionLog("Wifi camera add", "20+% Failed interface, click the return button");
            } else {
                BCLLog.printActionLog("Wifi camera add", "Failed interface, click the return button");
            }
            onClickBack();
        } else if (id == R.id.wifi_setting_bottom_txt) {
            // On success with ALI or P2PPRO, an unknown CGI state (0) only shows progress and
            // flags the click; the poll callback later runs checkUserOperation. A known state
            // routes at once.
            if (animated) {
                if ((connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue())) {
                    if (cgiSupportEnable == 0) {
                        showMyProgressDialog();
                        isClickModifyPwdBtn = true;
                    } else {
                        hiddenProgressDialog();
                        isClickModifyPwdBtn = false;
                        checkUserOperation();
                    }
                } else {
                    hiddenProgressDialog();
                    isClickModifyPwdBtn = false;
                    jumpToHomeActivity();
                }
            } else {
                if (addType == 2) {//热点
                    if (failType == 1) {
                        BCLLog.printActionLog("Wifi camera add","9% In the failure interface, click the flashing blue indicator button");
                    } else if (failType == 2) {
                        BCLLog.printActionLog("Wifi camera add","19% Failed interface, click the reconfigure button");
                    } else if (failType == 3) {
                        BCLLog.printActionLog("Wifi camera add","20%-39% In the failure interface, click the flashing blue indicator button");
                    } else if (failType == 5) {
                        BCLLog.printActionLog("Wifi camera add","49% Failed interface, click to log in again");
                    } else {
                        BCLLog.printActionLog("Wifi camera add","Failed interface, click the reconfigure button");
                    }
                }
                // failType 5 logs out; every other failure restarts configuration with the setup
                // extras, including "random" from the incoming intent, and closes this page.
                if (failType == 5) {//重新登陆
                    logoutAndGotoLogin();
                } else {
                    //重新配置wifi
                    Intent intent = new Intent(this, WifiResetNextController.class);
                    intent.putExtra("animated", true);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("strAPPwd", strAPPwd);
                    intent.putExtra("factoryID", factoryID);
                    intent.putExtra("wlanInfo", wlanInfo);
                    intent.putExtra("addType", addType);
                    intent.putExtra("connType", connType);
                    intent.putExtra("from", fromType);
                    intent.putExtra("check", 1);
                    intent.putExtra("random", getIntent().getStringExtra("random"));
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("isNewQrcode", isNewQrcode);
                    intent.putExtra("isBarcodeReplace", isBarcodeReplace);
                    startActivity(intent);
                    finish();
                }
            }
        } else if (id == R.id.tv_wifi_pwd_error) {
            // The password-error link reopens the start of setup for hotspot mode (2) or wired
            // mode (3); other addType values do nothing.
            if (addType == 2) {//热点
                Intent intent = new Intent(this, WifiStartSettingController.class);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("connType", connType);
                intent.putExtra("from", fromType);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("isNewQrcode", isNewQrcode);
                intent.putExtra("isBarcodeReplace", isBarcodeReplace);
                intent.putExtra("random", getIntent().getStringExtra("random"));
                startActivity(intent);
                finish();
            } else if (addType == 3) {//有线连接
                Intent intent = new Intent(this, WifiConnectDeviceByWiredController.class);
                intent.putExtra("strAPPwd", strAPPwd);
                intent.putExtra("strAPSSID", strAPSSID);
                intent.putExtra("connType", connType);
                intent.putExtra("from", fromType);
                intent.putExtra("addType", addType);
                intent.putExtra("deviceType", deviceType);
                intent.putExtra("isNewQrcode", isNewQrcode);
                intent.putExtra("isBarcodeReplace", isBarcodeReplace);
                intent.putExtra("random", getIntent().getStringExtra("random"));
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.wifi_setting_light_always_bright) {//指示灯长亮
            if (failType == 1) {
                BCLLog.printActionLog("Wifi camera add","9%In the failure interface, click the button with the blue indicator light permanently on");
            } else if (failType == 2) {
                BCLLog.printActionLog("Wifi camera add","19% In the failure interface, click the button with the blue indicator light permanently on");
            } else if (failType == 3) {
                BCLLog.printActionLog("Wifi camera add","20+% In the failure interface, click the button with the blue indicator light permanently on");
            }
            // Always reopens the start of setup whatever addType is, carrying the same setup
            // extras and closing this page.
            Intent intent = new Intent(this, WifiStartSettingController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("connType", connType);
            intent.putExtra("deviceType", deviceType);
            intent.putExtra("isNewQrcode", isNewQrcode);
            intent.putExtra("isBarcodeReplace", isBarcodeReplace);
            intent.putExtra("random", getIntent().getStringExtra("random"));
            intent.putExtra("from", fromType);
            startActivity(intent);
            finish();
        } else if (id == R.id.tv_wifi_setting_save_qrcode) {//保存二维码
            // Exceptions from building or showing the QR dialog are caught and printed, so a tap
            // never crashes the page.
            try {
                showDevQRCodeDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示设备二维码
     */
    private void showDevQRCodeDialog() {
        // Builds and shows the share dialog for the current host. The dialog and its listener are
        // made once; each call sets a fresh 300×300 QR bitmap and the caption and display id.
        // Nothing is shown if there is no host or the QR text is empty.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (shareCodeDialog == null) {
            shareCodeDialog = new SaveQRCodeDialog(AddWifiIPCResultController.this);
            shareCodeDialog.setListener(new SaveQRCodeDialog.SaveQRCodeDialogListener() {
                @Override
                public void onClickSaveBtn(Bitmap qrcodeBmp) {
                    if (shareCodeDialog != null) {
                        shareCodeDialog.dismiss();
                    }
                    // Save first closes the dialog, then runs the permission check, which ends in
                    // saveQRCodeBmp with the dialog's bitmap.
                    showGetStoragePermissionDialog(qrcodeBmp);
                }

                @Override
                public void onClickHideBtn() {
                    if (shareCodeDialog != null) {
                        shareCodeDialog.dismiss();
                    }
                }
            });
        }
        shareCodeDialog.setCancelable(true);


        String devQRCode = createDevQRCode();
        if (TextUtils.isEmpty(devQRCode)) {
            return;
        }
        Bitmap devQRCodeBmp = MakeQrcode.generateQRCode(devQRCode, 300, 300);
        shareCodeDialog.setQRCodeBmp(devQRCodeBmp);

        String nickName = host.getStrCaption();
        String showId = null;
        // Display id: for ALI, the decrypted device name, or strId when that is empty, cut to 17
        // characters. For P2PPRO, strId cut to 17 only when it is exactly 22 long. For any other
        // type, the product id.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            showId = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(showId)) {
                showId = host.getStrId();
            }
            if (!TextUtils.isEmpty(showId) && showId.length() > 17) {
                showId = showId.substring(0, 17);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            showId = host.getStrId();
            if (!TextUtils.isEmpty(showId) && showId.length() == 22) {
                showId = showId.substring(0, 17);
            }
        } else {
            showId = host.getStrProductId();
        }

        // NetVideoServer devices never show the key icon; other devices follow isSupportWifiInfo.
        if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
            shareCodeDialog.setVisibilityKey(View.GONE);
        } else {
            shareCodeDialog.setVisibilityKey(isSupportWifiInfo ? View.VISIBLE : View.GONE);
        }
        shareCodeDialog.setShareInfo(host, devQRCode, nickName, showId);
        shareCodeDialog.show();
    }

    /**
     * Builds the QR payload text by connection type from host fields. An empty result means no
     * code, and callers then skip showing it.
     */
    private String createDevQRCode() {
        if (host == null) {
            return "";
        }
        StringBuilder devQRCodeSB = new StringBuilder();
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            String deviceName = TDDataSDK.getInstance().decryPt(host.getDeviceName());//设备名称
            // A null decrypted name returns "" so that no partial code is produced.
            if (deviceName == null) {
                return "";
            }
            //不超过17个字符时，后面补00000
            if (deviceName.length() > 17) {
                // Names longer than 17 characters are used as they are, and shorter ones get
                // "00000" appended; e.g. a 12-character name becomes 17 characters.
                devQRCodeSB.append(deviceName);
            } else {
                devQRCodeSB.append(deviceName);
                devQRCodeSB.append("00000");
            }
            String productKey = host.getProductKey();//阿里产品productKey
            AliProductKey aliProductKey = AppConfigUtil.getInstance().getProductKeyInfoByProductKey(productKey);
            // This local deviceType hides the field of the same name; both codes default to "00"
            // when no product-key entry or value is found.
            String deviceType = "00";//设备类型
            String personType = "00";//个人还是公共设备
            if (aliProductKey != null) {
                if (!TextUtils.isEmpty(aliProductKey.getDeviceType())) {
                    deviceType = aliProductKey.getDeviceType();//设备类型
                }
                if (!TextUtils.isEmpty(aliProductKey.getProductType())) {
                    personType = aliProductKey.getProductType();//个人还是公共设备
                }
            }
            devQRCodeSB.append(personType);//个人还是公共设备
            // Channel count as three digits; e.g. 4 channels gives "004". A 17-character name, 4
            // channels, Wi-Fi info on and no product entry give name + "00000" + "00" + "004" +
            // "00002" + "001" + "00".
            devQRCodeSB.append(BCLStringUtils.format("%03d", host.getiChannelCount()));//通道数
            devQRCodeSB.append("00002");
            if (isSupportWifiInfo) {
                devQRCodeSB.append("001");
            } else {
                devQRCodeSB.append("000");
            }
            devQRCodeSB.append(deviceType);//设备类型
        } else if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
            // A non-empty AppMacro.qrcode replaces the whole payload; otherwise the id, a
            // two-digit device type, a three-digit channel count and a fixed suffix are joined.
            if (!TextUtils.isEmpty(AppMacro.qrcode)) {
                devQRCodeSB.append(AppMacro.qrcode);
            } else {
                devQRCodeSB.append(host.getStrId());
                devQRCodeSB.append(BCLStringUtils.format("%02d", host.getiDevTypeId()));//设备类型
                devQRCodeSB.append(BCLStringUtils.format("%03d", host.getiChannelCount()));//通道数
                devQRCodeSB.append("00003001");
            }
        } else {
            devQRCodeSB.append(host.getStrProductId());
            devQRCodeSB.append(BCLStringUtils.format("%02d", host.getiDevTypeId()));//设备类型
            // Unlike the other branches, the channel count comes from the size of the channel
            // list, not from getiChannelCount.
            devQRCodeSB.append(BCLStringUtils.format("%03d", host.getChannels().size()));//通道数
            devQRCodeSB.append("000");
        }

        String devQRCodeStr = devQRCodeSB.toString();
        if (devQRCodeStr == null || devQRCodeStr.length() == 0) {
            return "";
        }
        return devQRCodeStr;
    }

    /**
     * 保存二维码获取文件读写权限
     *
     * @param qrCodeBmp
     */
    private void showGetStoragePermissionDialog(final Bitmap qrCodeBmp) {
        // When both the target SDK and the device are at API 33 or above, no storage permission is
        // asked for and the bitmap is saved directly. Below that, an already granted write
        // permission also saves at once; otherwise an explanation dialog is shown first.
        if (getApplicationInfo().targetSdkVersion >= 33
                && Build.VERSION.SDK_INT >= 33) {
            saveQRCodeBmp(qrCodeBmp);
            return;
        }
        if (PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            saveQRCodeBmp(qrCodeBmp);
            return;
        }
        String storagePermission = BCLStringUtils.getString(R.string.cl_tip_storage_permission_content);
        // Puts the app name into the permission text before the agreement and privacy texts are
        // appended.
        storagePermission = AppMacro.replaceProjectName(storagePermission);  //声明appName
        String content = storagePermission + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy) + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        if (storageDialog == null) {
            // The dialog is made once, and its listener keeps the bitmap from the first call, so
            // later saves through this dialog reuse that first bitmap.
            storageDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestStoragePremission(qrCodeBmp);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                    // The privacy and user-agreement links open the same protocol page, told apart
                    // by tag 1 or 2.
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();

                }
            }, content);
        }
        storageDialog.show();
    }

    /**
     * 申请sd卡读写权限
     *
     * @param qrCodeBmp
     */
    private void requestStoragePremission(final Bitmap qrCodeBmp) {
        // Repeats the API 33 check because this is also the dialog's OK path. A grant saves the
        // bitmap, and a denial offers the system settings page.
        if (getApplicationInfo().targetSdkVersion >= 33
                && Build.VERSION.SDK_INT >= 33) {
            saveQRCodeBmp(qrCodeBmp);
            return;
        }
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        saveQRCodeBmp(qrCodeBmp);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }).request();
    }

    /**
     * 权限申请对话框
     */
    private void showSetPermissionDialog(String psermisson) {
        // Builds a dialog whose OK opens the system permission settings; any permission other than
        // CAMERA gets the storage wording.
        AssAlertDialog dialog;
        dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(AddWifiIPCResultController.this);
            }

            @Override
            public void onCancel() {
            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), psermisson.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));

        dialog.show();
    }

    /**
     * 保存二维码图片
     *
     * @param qrCodeBmp
     */
    private void saveQRCodeBmp(final Bitmap qrCodeBmp) {
        // Saves the QR bitmap as a full-quality JPEG named "sharecode-" plus the host caption,
        // working on an io thread and reporting on the main thread. A null bitmap only shows a
        // toast.
        if (qrCodeBmp == null) {
            showToast(BCLStringUtils.getString(R.string.adm_device_add_failed));
            return;
        }
        showMyProgressDialog();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // host is not null here, because the share dialog that supplies the bitmap only
                // opens when host is set.
                String deviceName = host.getStrCaption() + ".jpg";
                // Android 10 and later insert a MediaStore entry under DCIM and write through its
                // uri; this path calls onComplete without onNext, so no media-scan broadcast is
                // sent.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // > =Android 10
                    ContentValues values = new ContentValues();
                    // 文件名
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "sharecode-" + deviceName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    // 存储路径
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    ContentResolver resolver = getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_failed)));
                        return;
                    }
                    try {
                        // 若生成了uri，则表示该文件添加成功
                        // 使用流将内容写入该uri中即可
                        OutputStream outputStream = resolver.openOutputStream(uri);
                        qrCodeBmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        emitter.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_failed)));
                    }
                } else {
                    // Before Android 10, the file is written under DCIM/Camera; the parent folder
                    // is created if needed and an old file of the same name is deleted first.
                    File toFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + "sharecode-" + deviceName);
                    if (!toFile.getParentFile().exists()) {
                        toFile.getParentFile().mkdirs();
                    }
                    if (toFile.exists()) {
                        toFile.delete();
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(toFile);
                        qrCodeBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_failed)));
                        return;
                    } finally {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    }
                    // The file is emitted only if it exists after writing; onNext then asks the
                    // media scanner to index it, and onComplete shows the success toast.
                    if (toFile.exists()) {
                        emitter.onNext(toFile);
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
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(File toFile) {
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
                    public void onError(Throwable e) {
                        // Each failure path puts a localized save-failed text into the Throwable,
                        // so the toast shows that text.
                        String errMsg = e.getMessage();
                        hiddenProgressDialog();
                        showToast(errMsg);
                    }

                    @Override
                    public void onComplete() {
                        hiddenProgressDialog();
                        showToast(BCLStringUtils.getString(R.string.adm_device_remotesetting_save_successed));
                    }
                });
    }

    /**
     * Shows msg as a long toast.
     */
    public void showToast(String msg) {
        com.mobile.commonlibrary.common.utils.T.showLong(this, msg);
    }

    /**
     * Logs out on the server, then clears saved credentials and cached device, stream and
     * favourite data, tells the home page and EventBus, and opens login. A failed logout only
     * closes this page, with the user still signed in.
     */
    private void logoutAndGotoLogin() {
        showMyProgressDialog();
        User userInfo = LoginUtils.getUserInfo(getApplication());
        String strUserId = LoginUtils.getUserId(userInfo);
        String strIMEI = SystemUtil.getIMEINormale(getApplication());
        UserManager.getInstance().logOutUser(strIMEI, strUserId, new TDLogoutCallback() {
            @Override
            public void onLogoutSuccess() {
                hiddenProgressDialog();
                User pUser = userInfo;
                if (null != pUser) {
                    // Visitors keep their stored password, and every other field listed here is
                    // reset for all users.
                    if (!LoginUtils.isVisitor(pUser)) {
                        userInfo.setPassword("");
                    }
                    userInfo.setUserName("");
                    userInfo.setTuyaKey("");
                    userInfo.setTuyaPwd("");
                    userInfo.setLogout(true);
                    userInfo.setTDLogin(false);//DNK登录
                }
                //清除P2P阿里绑定的和绑定失败的设备信息
                P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                if (p2pBindAliProvider != null) {
                    p2pBindAliProvider.clearBindAndFailDevices();
                }
                //清除设备流缓存信息
                WindowStyleProvider windowStyleProvider = (WindowStyleProvider) ARouter.getInstance().build("/garsavia/service/WindowStyleServiceImpl").navigation();
                if (windowStyleProvider != null) {
                    windowStyleProvider.clearWindowStyle();
                }
                //存储用户信息
                LoginUtils.saveUserInfo(AddWifiIPCResultController.this, userInfo);
                //发送给首页告知需要清除设备信息
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "logout");
                AddWifiIPCResultController.this.sendBroadcast(intent);
                //清除本地收藏数据
                TDDataSDK.getInstance().removeAllFavouriteGroupInDB();
                //退出登录发送消息
                EventBus.getDefault().post(new LogOutMessage());
                //跳转到登录界面
                ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity")
                        .withInt("from", -1)
                        .withBoolean("isFromBack", false)
                        .navigation(AddWifiIPCResultController.this);
                // Set before finishing; the flag is shared app-wide through AppMacro.
                AppMacro.SERVER_INFO_MAINTENANCE = true;
                finish();
                //添加统计
                StatisticManager.getInstance().onEvent(AddWifiIPCResultController.this, "login", ViewMap.param("login_jump_login", "VALUE_LOGIN_JUMP_LOGIN_WIFI_ADD_DEVICE"));
                TDLogManager.getInstance().uploadAuthActionLog(AddWifiIPCResultController.this, false, "VALUE_LOGIN_JUMP_LOGIN_WIFI_ADD_DEVICE", "", 2, AppMacro.OPERATION_LOG_TITLE);
            }

            @Override
            public void onLogoutFailed(int error, String message) {
                BCLLog.e("Login failed");
                hiddenProgressDialog();
                finish();
            }
        });
    }

    /**
     * 跳到首页播放
     */
    private void jumpToHomeActivity() {
        // Logs the add, releases the device handle, broadcasts the new device and opens home with
        // CLEAR_TOP, so the add screens above home are cleared; then sends the push message and
        // finishes.
        aliDeviceAddOperationLogs(host);
        destroyDevice(new DestroyEasyDeviceMessage());

        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "addDevice");//表示是添加设备界面发来的修改
        intent.putExtra("isWifiDevice", true);
        intent.putExtra("hostStrId", iotId);
        intent.putExtra("connectType", connType);
        sendBroadcast(intent);

        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        sendJPushAddDeviceMsg();
        finish();
    }

    /**
     *修改设备名称
     */
    private void jumpToWifiModifyDeviceName() {
        // Passes the CGI state on so name editing can continue to password editing. Unlike the
        // other jumps, this page is not finished here.
        aliDeviceAddOperationLogs(host);
        destroyDevice(new DestroyEasyDeviceMessage());

        Intent intent = new Intent(this, ADMModifyDeviceNameController.class);
        intent.putExtra("cgiSupportEnable", cgiSupportEnable);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("iotId", iotId);
        intent.putExtra("host", host);
        startActivity(intent);

    }

    /**
     * 阿里cgi支持，跳转修改密码
     */
    private void jumpToWifiModifyPassword() {
        // Reached only when CGI is supported; deviceName is added only when a host exists.
        aliDeviceAddOperationLogs(host);
        destroyDevice(new DestroyEasyDeviceMessage());

        Intent intent = new Intent(this, ADMWifiModifyPasswordViewController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("iotId", iotId);
        if (host != null) {
            intent.putExtra("deviceName", host.getStrCaption());
        }
        startActivity(intent);
        finish();
    }

    /**
     * Records an add-device operation for ALI hosts only. It is skipped when there is no host or
     * no logged-in user id, and the host id and caption are sent as JSON.
     */
    public void aliDeviceAddOperationLogs(Host host) {
        if (host == null) {
            BCLLog.e("host == null || mContext == null");
            return;
        }
        if (host.getiConnType() != TDEnumeration.ConnType.ALI.getValue()) {
            return;
        }
        User user = LoginUtils.getUserInfo(this);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.e("user == null");
            return;
        }
        UserOperationInfoParamModel deviceNameModel = new UserOperationInfoParamModel();
        deviceNameModel.setHostId(host.getStrId());
        deviceNameModel.setHostName(host.getStrCaption());
        TDDataSDK.getInstance().addOperationLogs(user.getStrId(), OperationTypeEnum.OP_ADD_DEVICE.getValue(), GsonUtils.toJson(deviceNameModel), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("addOperationLogs success");
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("addOperationLogs failed : " + i);

            }
        });
    }

    /**
     * 销毁设备
     *
     * @param message
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void destroyDevice(DestroyEasyDeviceMessage message) {
        // Releases the handle at most once, because it is set to null afterwards; it runs from
        // direct calls and also as a sticky EventBus event while registered.
        if (easyDevice != null) {
            TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
            easyDevice = null;
        }
    }

    /**
     * Releases the back dialog, the device handle, the EventBus registration for ALI or P2PPRO
     * pages, and any running CGI poll, so no callbacks reach a destroyed page.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (backDialog != null) {
            backDialog.dismiss();
            backDialog = null;
        }
        if (connType == TDEnumeration.ConnType.ALI.getValue() || connType == TDEnumeration.ConnType.P2PPRO.getValue()) {
            destroyDevice(new DestroyEasyDeviceMessage());
            EventBus.getDefault().unregister(this);
        }
        if (getCgiSubscribe != null) {
            getCgiSubscribe.dispose();
        }
    }

    /**
     * 发送jpush消息
     */
    private void sendJPushAddDeviceMsg() {
        // Sends a push to the current user only, with the device name when a host exists, the
        // device id and this phone's id. Failures are only logged.
        List<String> userIds = new ArrayList<>();
        userIds.add(LoginUtils.getUserId(this));
        JSONObject jsonObject = new JSONObject();
        try {
            if (host != null) {
                jsonObject.put("deviceName", host.getStrCaption());
            }
            jsonObject.put("deviceId", iotId);
            jsonObject.put("phoneId", SystemUtil.getIMEINormale(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TDDataSDK.getInstance().sendJPushMessage(userIds, AppMacro.getIdentifySoftType(), "optionProtocol", 10011, "", jsonObject.toString(), 2, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String buf) {
                BCLLog.i("sendJPushMessage success");
            }

            @Override
            public void onFailed(int i) {
                BCLLog.i("sendJPushMessage failed : " + i);
            }
        });
    }


}
