/*
 * Shows one device's detail page: ownership, name, connection type, serial or id, firmware
 * version, a QR share code, a wireless or network info entry, a product manual link and the IMEI
 * and certification rows. loadData reads the product id from the intent, looks up the Host and
 * TDEasyDevice, and fills each row. Some rows are filled at once; others come later from SDK
 * callbacks, from a broadcast receiver and from a manual-URL lookup, and each of these shows or
 * hides rows as its answer arrives. The host field is read by most methods and is replaced when
 * the modify screen returns success. onClick routes taps to modify, wireless info, version
 * details, manual, the certification web page, the copy actions and a share-code dialog, whose
 * save button goes through a storage permission flow before writing the bitmap to the gallery.
 */
package com.LorsaLix.ipcconfig;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.LorsaLix.R;
import com.LorsaLix.remotesetting.device.P2PV3DCMModifyDevice;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.LorsaLix.utils.P2PV3DCMShareCodeDialog;
import com.LorsaLix.versiondetail.view.P2PV3DCMVersionDetailActivity;
import com.LorsaLix.wifiinfo.view.P2PV3DCMDeviceWifiInfoActivity;
import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.DeviceSIMCardInfo;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.bean.RemoteConfigInfo;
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
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详情界面
 *
 */
public class P2PV3DCMConfigDeviceInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Result code the modify screen must return for onActivityResult to read the updated Host; any
     * other result code is ignored.
     */
    private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;
    /**
     * Extra keys are shared by createIntent, initVariables, loadData and the intents this screen
     * builds for the wireless info, modify and version detail screens, so renaming one breaks
     * those readers.
     */
    private static final String Extra_ChannelNum = "channelNum";           //设备通道号
    private static final String EXTRA_LoginStart = "loginStart";
    private static final String Extra_StrProductId = "StrProductId";       //设备ID
    /**
     * Taps on the version row needed inside the 1500 ms window in clickVersionFiveTimes before
     * version details open.
     */
    private static final int MAX_ONCLICK_COUNT = 5;
    /**
     * Request code for both modify-screen launches; onActivityResult checks it together with
     * ACTIVE_RET_OPERATE_MODIFY_SUCCESS.
     */
    private final int INTENT_TO_MODIFY = 100;
    /**
     * Set by setWirlessNetInfo for devices that are not NetVideoServer, and read by
     * showDevQRCodeDialog to show or hide the dialog's key area.
     */
    private boolean isSupportWifiInfo;
    /**
     * When false, the wireless info row stays hidden even if the device reports support.
     */
    private boolean loginStart;
    /**
     * Time of the first tap in the current version-tap run; it only has meaning while
     * onVersionCount is above zero.
     */
    private long mFirstTime;
    private String strProductId;
    private TDEasyDevice easyDevice;
    /**
     * Registered in loadData and unregistered in onDestroy; it stays null when loadData returns
     * before registering, and then there is nothing to unregister.
     */
    private ConfigEnableBroadcast configEnableBroadcast;
    /**
     * Counts ability broadcasts that carry a config name; only the first one hides the progress
     * dialog.
     */
    private int enableCount = 0;
    private int onVersionCount = 0;
    private TextView title;
    private RelativeLayout back;
    private TextView txtOwnership;
    private TextView txtName;
    private TextView txtConnectType;
    private TextView txtVersion;
    private TextView txtId;
    private TextView mTxtDevSnTitle;
    private TextView mTxtDeviceSn;
    /**
     * Looked up once in loadData by strProductId; the methods that use it log and return, or skip
     * work, when it is null.
     */
    public TDEasyDevice tdEasyDevice;
    /**
     * Replaced by the Host the modify screen returns, so later QR, share and certification actions
     * use the updated object.
     */
    private Host host;
    /**
     * Made in showQrStrBmp and handed to the share dialog; it stays null when the host has no QR
     * content.
     */
    private Bitmap devQRCodeBmp; //设备ID二维码
    private RelativeLayout rlDeviceId;
    private RelativeLayout mRlDevSn;
    private ConstraintLayout devQRCodeCL;
    private ImageView devQRCodeIV;
    private ImageView ivDeviceVersion;
    private RelativeLayout rlDevModify;
    private ConstraintLayout clDeviceVersion;
    private ConstraintLayout clDeviceCheckUpdate;
    private P2PV3DCMDeviceUpdateCheckDialog updateInfoDialog;
    private RelativeLayout rlWirelessNetInfo;
    private TextView tvWirelessNetInfo;
    private RelativeLayout rlProductManual;
    /**
     * Filled by the callback in getProductManualUrl; the manual row becomes visible only once this
     * is non-empty, so a tap on that row always has a loaded URL.
     */
    private String manualUrl;
    private TextView tvIdCopy;
    private TextView tvSNCopy;
    private String deviceRelation;
    private P2PV3DCMShareCodeDialog shareCodeDialog;
    private int channelNum;
    private PermissionGetDialog storageDialog;
    /**
     * The storage dialog and its listener are built once and reused, so the listener reads this
     * field rather than a captured parameter; each save therefore uses the latest bitmap.
     */
    private Bitmap saveBitmap;
    private RelativeLayout rlDevImei;
    private TextView txtDeviceImei;
    private RelativeLayout rlCertificationMark;
    /**
     * IMEI from the device's cached SIM list or from the SIM query; it decides whether the IMEI
     * and certification rows show and is sent to the certification page.
     */
    private String mDeviceIMEI;
    /**
     * Network license read from the device; the certification row shows only when this and an IMEI
     * are both present.
     */
    private String mNetLicense;
    private TextView tvImeiCopy;
    private RelativeLayout rlCmiitId;
    private TextView txtDeviceCmiitId;
    private TextView tvCmiitCopy;
    /**
     * Fixed value sent as the cmiitid parameter of the certification page URL.
     */
    private String mCmiitId = "24C122670001";


    @Override
    public void initVariables() {
        // Reads the optional login flag and channel number from the extras. An explicit channel of
        // -1 becomes 1, e.g. createIntent(ctx, id, -1, true) gives channelNum 1; when the key is
        // absent the field keeps its default of 0.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(EXTRA_LoginStart)) {
                    loginStart = bundle.getBoolean(EXTRA_LoginStart);
                }
                if (bundle.containsKey(Extra_ChannelNum)) {
                    channelNum = bundle.getInt(Extra_ChannelNum, -1);
                }
            }
        }
        if (channelNum == -1) {
            channelNum = 1;
        }
    }

    /**
     * 跳转详情界面
     *
     * @param context     上下文
     * @param strProdstId 设备ID
     * @param channelNum  通道号
     * @return Intent
     */
    public static Intent createIntent(Context context, String strProdstId, int channelNum, boolean loginStart) {
        // Builds an explicit intent whose extra keys match the ones initVariables and loadData
        // read; loginStart is always put, so initVariables always finds that key.
        Intent intent = new Intent();
        intent.putExtra(Extra_StrProductId, strProdstId);
        intent.putExtra(Extra_ChannelNum, channelNum);
        intent.putExtra(EXTRA_LoginStart, loginStart);
        intent.setClass(context, P2PV3DCMConfigDeviceInfo.class);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if loadData registered it, and the field is nulled so
        // a second pass does nothing; resetting the counter means a fresh registration hides the
        // dialog again on its first broadcast.
        super.onDestroy();
        if (configEnableBroadcast != null) {
            unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }
        enableCount = 0;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        // Every view shares onClick, which dispatches on view id; these fields are set in
        // initView, so that must run first or setOnClickListener fails on a null field.
        back.setOnClickListener(this);
        devQRCodeCL.setOnClickListener(this);
        clDeviceCheckUpdate.setOnClickListener(this);
        rlDevModify.setOnClickListener(this);
        rlWirelessNetInfo.setOnClickListener(this);
        rlProductManual.setOnClickListener(this);
        tvIdCopy.setOnClickListener(this);
        tvSNCopy.setOnClickListener(this);
        clDeviceVersion.setOnClickListener(this);
        rlCertificationMark.setOnClickListener(this);
        tvImeiCopy.setOnClickListener(this);
        tvCmiitCopy.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {
    }

    @Override
    public int getLayout() {
        return R.layout.p2pv3_dcm_config_info_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Finds every view this screen writes to; the update-check dialog is also built here once
        // and kept for reuse.
        title = (TextView) findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_details));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtOwnership = (TextView) findViewById(R.id.txt_device_ownership);
        txtName = (TextView) findViewById(R.id.txt_device_name);
        txtConnectType = (TextView) findViewById(R.id.txt_device_connect_type);
        txtVersion = (TextView) findViewById(R.id.txt_device_version);
        txtId = (TextView) findViewById(R.id.txt_device_id);
        rlDeviceId = (RelativeLayout) findViewById(R.id.rl_dev_id);
        mTxtDevSnTitle = (TextView) findViewById(R.id.txt_dev_sn_title);
        mTxtDeviceSn = (TextView) findViewById(R.id.txt_device_sn);
        clDeviceVersion = (ConstraintLayout) findViewById(R.id.cl_device_version);
        devQRCodeCL = (ConstraintLayout) findViewById(R.id.dcm_dev_details_cl_qrcode);
        devQRCodeIV = (ImageView) findViewById(R.id.dcm_dev_details_iv_qrcode);
        mRlDevSn = (RelativeLayout) findViewById(R.id.rl_dev_sn);
        initVersionUpdateInfoDialog();
        ivDeviceVersion = (ImageView) findViewById(R.id.iv_device_version);
        clDeviceCheckUpdate = (ConstraintLayout) findViewById(R.id.cl_device_check_update);
        rlDevModify = (RelativeLayout) findViewById(R.id.rl_dev_modify);
        rlWirelessNetInfo = (RelativeLayout) findViewById(R.id.rl_wireless_net_info);
        tvWirelessNetInfo = (TextView) findViewById(R.id.tv_wireless_net_info);
        rlProductManual = (RelativeLayout) findViewById(R.id.rl_product_manual);
        tvIdCopy = (TextView) findViewById(R.id.tv_id_copy);
        tvSNCopy = (TextView) findViewById(R.id.tv_sn_copy);
        rlDevImei = (RelativeLayout) findViewById(R.id.rl_dev_imei);
        txtDeviceImei = (TextView) findViewById(R.id.txt_device_imei);
        tvImeiCopy = (TextView) findViewById(R.id.tv_imei_copy);
        rlCertificationMark = (RelativeLayout) findViewById(R.id.rl_certification_mark);
        rlCmiitId = (RelativeLayout) findViewById(R.id.rl_cmiit_id);
        txtDeviceCmiitId = (TextView) findViewById(R.id.txt_device_cmiit_id);
        tvCmiitCopy = (TextView) findViewById(R.id.tv_cmiit_copy);
    }

    private void initVersionUpdateInfoDialog() {
        // The sure button opens the update screen and then dismisses; cancel only dismisses.
        updateInfoDialog = new P2PV3DCMDeviceUpdateCheckDialog(this, R.style.Translucent_Dialog);
        updateInfoDialog.setOnClickListener(new P2PV3DCMDeviceUpdateCheckDialog.OnClickListener() {
            @Override
            public void onCancel(P2PV3DCMDeviceUpdateCheckDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onSure(P2PV3DCMDeviceUpdateCheckDialog dialog) {
                updateDevice();
                dialog.dismiss();
            }
        });
    }

    private void updateDevice() {
        // Opens the routed update screen for this device with needForceUpdate false; strProductId
        // is only set in loadData, so before that it passes null.
        Postcard postcard = ARouter.getInstance().build("/branevio/DUMDeviceUpdate")
                .withString("StrProductId", strProductId)
                .withBoolean("needForceUpdate", false);
        postcard.navigation(this.context);
    }

    @Override
    protected void loadData() {
        // Each early return here leaves the remaining rows at their layout defaults and skips
        // registering the receiver.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }
        strProductId = getIntent().getStringExtra(Extra_StrProductId);
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        host = TDDataSDK.getInstance().getHostById(strProductId);
        // The host is checked before the device, so a missing host logs only that message even
        // when the device is missing too.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        deviceRelation = checkBindRelation();
        // An empty relation string leaves the layout's own text in the ownership row.
        if (!"".equals(deviceRelation)) {
            txtOwnership.setText(deviceRelation);
        }
        if (!"".equals(host.getStrCaption())) {
            txtName.setText(host.getStrCaption());
        }
        // The receiver is in place before getWifiInfoAbility is called below, so
        // ConfigEnableBroadcast can get any ability broadcast that follows.
        registConfigEnableBroadcast();
        // NetVideoServer devices label the row as network info; every other type labels it as
        // Wi‑Fi info.
        if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            tvWirelessNetInfo.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_networkInfo));
        } else {
            tvWirelessNetInfo.setText(BCLStringUtils.getString(R.string.p2pv3_dcm_device_wifiInfo));
        }
        // P2PPRO hosts show the serial row and hide the id row; other connection types only show
        // the raw id in the id row.
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            txtConnectType.setText(getString(R.string.p2pv3_dcm_type_p2p) + "V3");

            String devSN = host.getStrId();
            // A 22-character id is cut to its first 17 characters, e.g. "ABCDEFGHIJKLMNOPQRSTUV"
            // shows "ABCDEFGHIJKLMNOPQ"; any other length is shown whole.
            if (!P2PV3DCMTextUtil.isEmpty(devSN) && devSN.length() == 22) {
                devSN = devSN.substring(0, 17);
            }
            mTxtDeviceSn.setText(devSN);
            rlDeviceId.setVisibility(View.GONE);
            mRlDevSn.setVisibility(View.VISIBLE);
            // NetVideoServer devices show the QR code at once, and the wireless row only when the
            // device reports CGI ability.
            if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                showQrcodeView();
                if (tdEasyDevice != null && tdEasyDevice.getSupportCGIAbility()) {
                    setWirlessNetInfo(true);
                }
            } else {
                // For other device types the cached config list is searched for a
                // "wirelessNetInfo" entry; its state 1 means supported.
                List<RemoteConfigInfo> remoteConfigInfoList = TDCommonAbilityManager.getInstance().getLocalConfigList(strProductId);
                int count = 0;
                // With nothing cached, the progress dialog stays up until the version callback or
                // the first ability broadcast hides it.
                if (remoteConfigInfoList.size() == 0) {
                    showMyProgressDialog();
                } else {
                    for (RemoteConfigInfo remoteConfigInfo : remoteConfigInfoList) {
                        // A null entry or a blank config name is skipped, and the rest of the list
                        // is still checked.
                        if (remoteConfigInfo == null || P2PV3DCMTextUtil.isEmpty(remoteConfigInfo.getConfigName())) {
                            BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                            continue;
                        }
                        if (remoteConfigInfo.getConfigName().equals("wirelessNetInfo")) {
                            setWirlessNetInfo(remoteConfigInfo.getState() == 1);
                            count++;
                        }
                    }
                    // No matching entry in a non-empty list is treated like an empty cache.
                    if (count < 1) {
                        showMyProgressDialog();
                    }
                }
                if (tdEasyDevice != null) {
                    // The return value is not read; visibility changes later come through
                    // ConfigEnableBroadcast.
                    TDCommonAbilityManager.getInstance().getWifiInfoAbility(tdEasyDevice, channelNum, strProductId);
                } else {
                    hiddenProgressDialog();
                }
            }
        } else {
            txtId.setText(host.getStrId());
        }
        if (tdEasyDevice != null) {
            // A cached version string is shown at once; otherwise the version is fetched, the row
            // is hidden when the answer is empty, and the progress dialog is hidden on both
            // success and error.
            String deviceVersion = tdEasyDevice.getDeviceVersionInto();
            if (TextUtils.isEmpty(deviceVersion)) {
                tdEasyDevice.getDeviceVersionInto(new TDSDKListener.TDGetDeviceVersionInfoCallBack() {
                    @Override
                    public void onSuccess(DeviceVersion deviceVersion) {
                        if (deviceVersion == null) {
                            BCLLog.e("deviceVersion == null");
                            return;
                        }
                        String deviceVersionStr = deviceVersion.getVersion();
                        if (TextUtils.isEmpty(deviceVersionStr)) {
                            clDeviceVersion.setVisibility(View.GONE);
                        } else {
                            clDeviceVersion.setVisibility(View.VISIBLE);
                            txtVersion.setText(deviceVersionStr);
                        }
                        hiddenProgressDialog();
                    }

                    @Override
                    public void onError(int errCode) {
                        hiddenProgressDialog();
                        BCLLog.e(" errorCode = " + errCode);
                    }
                });
            } else {
                clDeviceVersion.setVisibility(View.VISIBLE);
                txtVersion.setText(deviceVersion);
            }
        }
        // These three run for every connection type and do not wait for any of the callbacks
        // above.
        isShowDevModify();
        getProductManualUrl(host.getStrId());
        loadCertificationInfo();
    }

    private void loadCertificationInfo() {
        // 平台功能开关：禁用时隐藏认证标识、IMEI 和 CMIIT ID
        AppConfigUtil appConfig = AppConfigUtil.getInstance();
        // With the platform switch off, all three rows are hidden and the device is never queried.
        if (!appConfig.isSupportCertificationMark()) {
            rlDevImei.setVisibility(View.GONE);
            rlCertificationMark.setVisibility(View.GONE);
            rlCmiitId.setVisibility(View.GONE);
            return;
        }
        // Without a device the rows keep their layout defaults.
        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }
        if (tdEasyDevice.isSupportNet4g()) {
            mDeviceIMEI = getIMEIFromDevice(tdEasyDevice.getDeviceSimList());
            // The license is read before branching so updateImeiAndCertificationVisibility sees it
            // on both the cached and the fetched path.
            mNetLicense = tdEasyDevice.getNetLicense();
            if (!TextUtils.isEmpty(mDeviceIMEI)) {
                // 缓存命中，直接使用，无需网络请求
                txtDeviceImei.setText(mDeviceIMEI);
                updateImeiAndCertificationVisibility();
            } else {
                // 缓存未命中，从设备获取 IMEI
                BCLLog.d("loadCertificationInfo: cache miss, fetching IMEI from device asynchronously");
                // The progress dialog shown here is hidden in both SIM callbacks.
                showMyProgressDialog();
                tdEasyDevice.getDeviceSimInfo(channelNum, new TDSDKListener.TDGetSIMInfoCallBack() {
                    @Override
                    public void onSuccess(ArrayList<DeviceSIMCardInfo> list) {
                        hiddenProgressDialog();
                        // A non-empty IMEI replaces the cached one; an empty result still reaches
                        // the visibility update, which then hides the rows.
                        String imei = getIMEIFromDevice(list);
                        if (!TextUtils.isEmpty(imei)) {
                            mDeviceIMEI = imei;
                            txtDeviceImei.setText(mDeviceIMEI);
                        }
                        updateImeiAndCertificationVisibility();
                    }

                    @Override
                    public void onError(int errCode) {
                        hiddenProgressDialog();
                        BCLLog.e("loadCertificationInfo: getDeviceSimInfo onError, errorCode=" + errCode);
                        updateImeiAndCertificationVisibility();
                    }
                });
            }
        } else {
            // 不支持4G，隐藏所有认证相关UI
            rlDevImei.setVisibility(View.GONE);
            rlCertificationMark.setVisibility(View.GONE);
            rlCmiitId.setVisibility(View.GONE);
        }
    }

    private void updateImeiAndCertificationVisibility() {
        // With an IMEI and a license, the IMEI and certification rows show; with an IMEI only,
        // just the IMEI row; with no IMEI, both hide. The mCmiitId row is hidden in every case.
        boolean hasImei = !TextUtils.isEmpty(mDeviceIMEI);
        boolean hasLicense = !TextUtils.isEmpty(mNetLicense);
        if (hasImei) {
            rlDevImei.setVisibility(View.VISIBLE);
            rlCertificationMark.setVisibility(hasLicense ? View.VISIBLE : View.GONE);
        } else {
            // 无IMEI，隐藏所有认证相关UI
            rlDevImei.setVisibility(View.GONE);
            rlCertificationMark.setVisibility(View.GONE);
        }
        rlCmiitId.setVisibility(View.GONE);
    }

    private String getIMEIFromDevice(ArrayList<DeviceSIMCardInfo> simList) {
        // Returns the first non-empty IMEI among non-null SIM entries, e.g. entries [null, empty
        // IMEI, "X"] give "X"; a null or empty list, or no usable IMEI, gives "".
        if (simList == null || simList.isEmpty()) {
            BCLLog.d("getIMEIFromDevice: simList is empty");
            return "";
        }
        for (DeviceSIMCardInfo simCardInfo : simList) {
            if (simCardInfo == null) {
                continue;
            }
            String imei = simCardInfo.getIMEI();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        }
        BCLLog.d("getIMEIFromDevice: no valid IMEI found in simList");
        return "";
    }

    private void jumpToCordovaActivity() {
        // Builds the certification page URL and opens it in the routed web activity; it logs and
        // returns when the host, device, area config, user or user id is missing.
        if (host == null) {
            BCLLog.e("jumpToCordovaActivity: host == null");
            return;
        }
        if (tdEasyDevice == null) {
            BCLLog.e("jumpToCordovaActivity: tdEasyDevice == null");
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("jumpToCordovaActivity: areaConfig == null");
            return;
        }

        String hostId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int deviceTypeId = host.getiDevTypeId();
        String deviceId = tdEasyDevice.getDeviceId();
        // channelNo defaults to 1 and becomes the number of the first channel whose id equals the
        // device id.
        int channelNo = 1;
        List<Channel> channels = host.getChannels();
        if (channels != null && !channels.isEmpty()) {
            for (Channel channel : channels) {
                if (channel == null) {
                    continue;
                }
                if (channel.getStrId().equals(deviceId)) {
                    channelNo = channel.getiNum();
                    break;
                }
            }
        }
        // The base URL is the configured H5 domain plus a hash route, so every parameter below
        // sits after that route.
        String baseUrl = AppUtils.getH5DomainConfigData(this) + "index.html#/Certification";
        String area = areaConfig.getDomainAbbreviation();
        long time = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(this);
        if (user == null) {
            BCLLog.e("jumpToCordovaActivity: user == null");
            return;
        }
        String userId = user.getStrId();
        if (userId == null) {
            BCLLog.e("jumpToCordovaActivity: userId == null");
            return;
        }
        TimeZoneDayLightBean timeZone = TimeZomeUtil.getPlayBackTimeZone(hostId, Calendar.getInstance(), false);
        // The offset is the zone's raw offset in seconds, e.g. UTC+8 gives 28800000 ms / 1000 =
        // 28800; getRawOffset leaves out daylight saving, and with no time zone bean the value
        // stays 0.
        int timeZoneValue = 0;
        if (timeZone != null) {
            TimeZone timeZone1 = TimeZone.getTimeZone(timeZone.getTimeZone());
            timeZoneValue = timeZone1.getRawOffset() / 1000;
        }
        // Hosts on the ALI connection type are sent as "ALI"; every other type is sent as "TD".
        String deviceType = (host.getiConnType() == ConnType.ALI.getValue()) ? "ALI" : "TD";
        int theme = ThemeUtils.getThemeColor(P2PV3DCMConfigDeviceInfo.this, R.attr.Style_Color);
        // The mask drops the alpha byte, e.g. 0xFF3366CC gives "#3366CC", and Uri.encode turns
        // that into "%233366CC" so the '#' is sent as part of the value.
        String hexString = String.format("#%06X", 0xFFFFFF & theme);
        hexString = Uri.encode(hexString);
        String language = P2PV3DCMConfigDeviceInfo.this.getResources().getConfiguration().locale.toLanguageTag();
        // Status bar height is converted from pixels to dp and sent as text.
        String barHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";
        String imei = mDeviceIMEI == null ? "" : mDeviceIMEI;
        // Arguments must stay in the same order as the placeholders; the %d ones take time,
        // channelCount, channelNo, deviceTypeId and timeZoneValue.
        String urlDebug = BCLStringUtils.format(
                "%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&theme=%s&lang=%s&barheight=%s&IMEI=%s&traceabilityCode=%s&cmiitid=%s",
                baseUrl, area, time, hostId, deviceId, channelCount, channelNo, deviceType, deviceTypeId, timeZoneValue, userId, hexString, language, barHeight, imei, mNetLicense, mCmiitId);

        Postcard postcard = ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", urlDebug)
                .withString("strProductId", hostId);
        postcard.navigation(this);
    }


    private void getProductManualUrl(String devTypeId) {
        // The parameter receives the host id from loadData. An id longer than 6 characters is
        // queried by its first 6, e.g. "ABCDEF1234" asks for "ABCDEF"; ids of 6 or fewer are only
        // logged, and an empty id does nothing.
        if (!TextUtils.isEmpty(devTypeId)) {
            if (devTypeId.length() > 6) {
                String productPrefix = devTypeId.substring(0, 6);
                TDDataSDK.getInstance().getProductManualUrl(productPrefix, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String response) {
                        // Only the first element's manualUrl in the "content" array is used; a
                        // parse error, a missing or empty array, an empty URL or an SDK failure
                        // hides the row, while an empty response leaves the row as it is.
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONArray contentArray = jsonObject.optJSONArray("content");
                                if (contentArray != null && contentArray.length() != 0) {
                                    JSONObject contentObj = (JSONObject) contentArray.get(0);
                                    if (contentObj != null) {
                                        manualUrl = contentObj.optString("manualUrl");
                                        if (!TextUtils.isEmpty(manualUrl)) {
                                            rlProductManual.setVisibility(View.VISIBLE);
                                        } else {
                                            rlProductManual.setVisibility(View.GONE);
                                        }
                                    } else {
                                        rlProductManual.setVisibility(View.GONE);
                                    }
                                } else {
                                    rlProductManual.setVisibility(View.GONE);
                                }
                            } catch (JSONException exception) {
                                rlProductManual.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int errorId) {
                        rlProductManual.setVisibility(View.GONE);
                    }
                });
            } else {
                BCLLog.e("getProductManualUrl :strId is error");
            }
        }
    }

    private void showQrcodeView() {
        // DDNS hosts hide the QR block. Shared hosts show the code only with remote permission,
        // and permission defaults to true when the auth provider cannot be resolved. This method
        // never makes the block visible itself; showQrStrBmp only sets the image.
        if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            devQRCodeCL.setVisibility(View.GONE);
        } else {
            if (host.isShare()) {
                AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                        .build("/authmodule/service/AuMAuthServiceImpl")
                        .navigation();
                boolean haveRemotPermission = true;
                if (authProvider != null) {
                    haveRemotPermission = authProvider.checkHostHaveRemotePermission(this, host);
                }
                if (haveRemotPermission) {
                    showQrStrBmp();
                } else {
                    devQRCodeCL.setVisibility(View.GONE);
                }
            } else {
                showQrStrBmp();
            }
        }
    }

    private void isShowDevModify() {
        // A shared host without remote permission hides the modify row. Otherwise the row shows
        // for every connection type except ALI and P2PPRO.
        if (host == null || rlDevModify == null) {
            BCLLog.e("host == null || rlDevModify == null");
            return;
        } else {
            AuMAuthProvider authProvider = (AuMAuthProvider) ARouter.getInstance()
                    .build("/authmodule/service/AuMAuthServiceImpl")
                    .navigation();
            boolean haveRemotPermission = true;
            if (authProvider != null) {
                haveRemotPermission = authProvider.checkHostHaveRemotePermission(this, host);
            }
            if (host.isShare() && !haveRemotPermission) {
                rlDevModify.setVisibility(View.GONE);
            } else {
                if (host.getiConnType() != ConnType.ALI.getValue() && host.getiConnType() != ConnType.P2PPRO.getValue()) {
                    rlDevModify.setVisibility(View.VISIBLE);
                } else {
                    rlDevModify.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showQrStrBmp() {
        // An empty QR string leaves the image as it was; the 300×300 bitmap is kept in
        // devQRCodeBmp so the share dialog can reuse it.
        String qrContent = createDevQRCode();
        if (TextUtils.isEmpty(qrContent)) {
            return;
        }
        // 传递宽度和高度参数
        devQRCodeBmp = MakeQrcode.generateQRCode(qrContent, 300, 300);

        if (devQRCodeBmp == null || devQRCodeIV == null) {
            BCLLog.e("devQRCodeBmp == null || devQRCodeIV== null");
            return;
        }
        devQRCodeIV.setImageBitmap(devQRCodeBmp);
    }

    private void setWirlessNetInfo(boolean isSupport) {
        // The row shows only when the device supports it and loginStart is set. For types other
        // than NetVideoServer, support is also recorded and the QR code is built again, so each
        // report redraws it.
        if (isSupport) {
            rlWirelessNetInfo.setVisibility(loginStart ? View.VISIBLE : View.GONE);
        } else {
            rlWirelessNetInfo.setVisibility(View.GONE);
        }
        if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
            isSupportWifiInfo = isSupport;
            showQrcodeView();
        }
    }

    private void registConfigEnableBroadcast() {
        // Listens only for the remote-config ability action; API 33 and up require an export flag
        // in registerReceiver, so that branch passes one.
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        if (Build.VERSION.SDK_INT >= 33) {
            this.registerReceiver(configEnableBroadcast, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(configEnableBroadcast, filter);
        }
    }

    private String createDevQRCode() {
        // Returns the host's QR string, or "" when the host is null or the string is empty.
        if (host == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(host.getStrQrcode())) {
            sb.append(host.getStrQrcode());
        }
        String qrContent = sb.toString();
        if (qrContent == null || qrContent.length() == 0) {
            return "";
        }
        return qrContent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.dcm_dev_details_cl_qrcode) {
            // Any exception while building or showing the share dialog is caught and printed, so
            // the tap does not end the activity.
            try {
                showDevQRCodeDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_dev_modify) {
            StatisticManager.getInstance().onEvent(P2PV3DCMConfigDeviceInfo.this, "DCM_onClickModifyDevice");
            // DDNS hosts of the MYVIDEO sub type go to the routed add screen in modify mode. The
            // route is turned into a plain intent with the routed class and extras, then started
            // for result with INTENT_TO_MODIFY so onActivityResult gets the outcome.
            if (host != null
                    && host.getiConnType() == ConnType.DDNS.getValue()
                    && host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
                Postcard postcard = ARouter.getInstance().build("/zalrevio/add/DMAddEasyDDNSDeviceActivity")
                        .withSerializable("host", host)
                        .withBoolean("isModify", true);
                LogisticsCenter.completion(postcard);
                Class<?> destination = postcard.getDestination();
                Intent intent1 = new Intent(this, destination);
                intent1.putExtras(postcard.getExtras());
                this.startActivityForResult(intent1, INTENT_TO_MODIFY);
            } else {
                // Every other host opens the local modify screen with only the product id.
                Intent intent = new Intent();
                intent.putExtra(Extra_StrProductId, strProductId);
                intent.setClass(P2PV3DCMConfigDeviceInfo.this, P2PV3DCMModifyDevice.class);
                startActivityForResult(intent, INTENT_TO_MODIFY);
            }
        } else if (id == R.id.rl_wireless_net_info) {
            Intent intent = new Intent();
            intent.putExtra(Extra_StrProductId, strProductId);
            intent.putExtra(Extra_ChannelNum, channelNum);
            intent.putExtra("host", host);
            intent.setClass(P2PV3DCMConfigDeviceInfo.this, P2PV3DCMDeviceWifiInfoActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_id_copy) {
            // Each copy action puts the text the row currently shows on the clipboard, so a copy
            // before loading finishes copies the layout default.
            ClipboardManager clipboardManager1 = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData1 = ClipData.newPlainText("label", txtId.getText().toString());
            clipboardManager1.setPrimaryClip(clipData1);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_have_copy));
        } else if (id == R.id.tv_sn_copy) {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("label", mTxtDeviceSn.getText().toString());
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_have_copy));
        } else if (id == R.id.cl_device_version) {
            // Only P2PPRO hosts count taps on the version row.
            if (host != null) {
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    clickVersionFiveTimes();
                }
            }
        } else if (id == R.id.rl_product_manual) {
            // This row is shown only after manualUrl was loaded, so the loaded URL is passed.
            ARouter.getInstance()
                    .build("/lunchmodule/protocol/LoadHtmlActivity")
                    .withInt("tag", 102)
                    .withString("productUrl", manualUrl)
                    .withString("title", BCLStringUtils.getString(R.string.p2pv3_dcm_product_manual))
                    .navigation();
        } else if (id == R.id.rl_certification_mark) {
            jumpToCordovaActivity();
        } else if (id == R.id.tv_imei_copy) {
            ClipboardManager clipboardManagerImei = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipDataImei = ClipData.newPlainText("label", txtDeviceImei.getText().toString());
            clipboardManagerImei.setPrimaryClip(clipDataImei);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_have_copy));
        } else if (id == R.id.tv_cmiit_copy) {
            ClipboardManager clipboardManagerCmiit = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipDataCmiit = ClipData.newPlainText("label", txtDeviceCmiitId.getText().toString());
            clipboardManagerCmiit.setPrimaryClip(clipDataCmiit);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.p2pv3_dcm_have_copy));
        }
    }

    /**
     * 快速点击5次，进入版本详情
     */
    private void clickVersionFiveTimes() {
        // The window starts at the first tap, and the fifth tap resets the counter whether or not
        // it was in time. E.g. taps at 0, 300, 600, 900 and 1200 ms open details (1200 ≤ 1500); a
        // fifth tap at 1800 ms opens nothing and starts a new run.
        if (onVersionCount == 0) {
            mFirstTime = System.currentTimeMillis();
        }
        onVersionCount++;
        if (onVersionCount >= MAX_ONCLICK_COUNT) {
            onVersionCount = 0;
            long cTime = System.currentTimeMillis();
            if (cTime - mFirstTime <= 1500) {
                Intent intent = new Intent();
                intent.putExtra(Extra_StrProductId, strProductId);
                intent.putExtra(Extra_ChannelNum, channelNum);
                intent.setClass(context, P2PV3DCMVersionDetailActivity.class);
                startActivity(intent);
            }
        }
    }

    private void showDevQRCodeDialog() {
        // The dialog and its listener are built on first use; each show refreshes the QR bitmap,
        // content, name and share id from the current host.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        if (shareCodeDialog == null) {
            shareCodeDialog = new P2PV3DCMShareCodeDialog(P2PV3DCMConfigDeviceInfo.this);
            shareCodeDialog.setListener(new P2PV3DCMShareCodeDialog.DCMShareCodeDialogListener() {
                @Override
                public void onClickSaveBtn(Bitmap bitmap) {
                    if (shareCodeDialog != null) {
                        shareCodeDialog.dismiss();
                    }
                    showGetStoragePermissionDialog(bitmap);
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
        shareCodeDialog.setQRCodeBmp(devQRCodeBmp);
        String shareID = "";
        String qrContent = createDevQRCode();
        String name = txtName.getText().toString().trim();
        // For P2PPRO the share id is the decrypted device name, or the host id when that is empty,
        // cut to 17 characters when longer, e.g. 22 characters become 17. Other types pass "".
        if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            shareID = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(shareID)) {
                shareID = host.getStrId();
            }
            if (!TextUtils.isEmpty(shareID) && shareID.length() > 17) {
                shareID = shareID.substring(0, 17);
            }
        }

        // The key area is hidden for NetVideoServer; for other types it follows the last reported
        // wireless support.
        if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            shareCodeDialog.setVisibilityKey(View.GONE);
        } else {
            shareCodeDialog.setVisibilityKey(isSupportWifiInfo ? View.VISIBLE : View.GONE);
        }
        shareCodeDialog.setShareInfo(host, qrContent, name, shareID);
        shareCodeDialog.show();
    }

    /**
     * 显示存储权限弹窗
     *
     * @param bitmap
     */
    private void showGetStoragePermissionDialog(final Bitmap bitmap) {
        // When both the target SDK and the running system are 33 or higher the image is saved
        // without asking; below that it is saved directly only if write storage is already
        // granted, otherwise the explanation dialog is shown.
        int targetSdkVersion = getApplicationInfo().targetSdkVersion;
        if (targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33) {
            saveQRCodeBmp(bitmap);    //直接保存
            return;
        } else {
            if (PermissionUtils.isGranted(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                saveQRCodeBmp(bitmap);   //直接保存
                return;
            }
        }
        // The tip is the permission purpose text, a line break, then the agreement and privacy
        // strings in that order.
        StringBuilder strTip = new StringBuilder();
        String authorityName = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_storage_permission_content));
        strTip.append(authorityName).append("\n");
        strTip.append(BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy));
        strTip.append(BCLStringUtils.getString(R.string.cl_tips_content_user_argment));
        strTip.append(BCLStringUtils.getString(R.string.cl_tips_content_five));
        strTip.append(BCLStringUtils.getString(R.string.cl_tips_content_privacy));
        // Stored before the dialog is shown so the reused listener's onOk picks up this bitmap.
        saveBitmap = bitmap;
        if (storageDialog == null) {
            PermissionGetDialog.DialogListener listener = new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestStoragePremission(saveBitmap);
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 1)
                            .navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                    ARouter.getInstance()
                            .build("/lunchmodule/protocol/LoadHtmlActivity")
                            .withInt("tag", 2)
                            .navigation();
                }
            };
            storageDialog = new PermissionGetDialog(this, listener, strTip.toString());
        }
        storageDialog.show();
    }

    /**
     * 请求存储权限
     *
     * @param bitmap
     */
    private void requestStoragePremission(final Bitmap bitmap) {
        // Granting saves the image; denial opens the settings prompt, which shows the storage text
        // because the permission passed is not CAMERA.
        PermissionUtils permission = PermissionUtils.permission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permission.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                saveQRCodeBmp(bitmap);
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }).request();
    }

    /**
     * 提示用户去app设置中手动打开权限
     */
    private void showSetPermissionDialog(String strPermission) {
        // OK sends the user to the system permission settings; cancel does nothing. The message is
        // the camera text only for CAMERA and the storage text for any other permission.
        AssAlertDialog.DialogListener listener = new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(P2PV3DCMConfigDeviceInfo.this);
            }

            @Override
            public void onCancel() {

            }
        };
        String title = BCLStringUtils.getString(R.string.cl_get_permission_request);
        String text = strPermission.equals(android.Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request);
        String cancel = BCLStringUtils.getString(R.string.cl_cancel);
        String sure = BCLStringUtils.getString(R.string.cl_permission_setting);
        AssAlertDialog dialog = new AssAlertDialog(this, listener, title, text, cancel, sure);
        dialog.show();
    }

    /**
     * 保存二维码图片
     *
     * @param bitmap
     */
    private void saveQRCodeBmp(final Bitmap bitmap) {
        // A null bitmap only shows a failure toast. Otherwise the write runs on the io scheduler
        // and its results arrive on the main thread, where the progress dialog is hidden on error
        // and on completion.
        if (bitmap == null) {
            showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_add_failed));
            return;
        }
        showMyProgressDialog();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<File> e) throws Exception {
                // The file name comes from the host caption, e.g. caption "Gate" becomes
                // "sharecode-Gate.jpg".
                String fileName = host.getStrCaption() + ".jpg";
                // API 29 and up insert into MediaStore under DCIM; older systems write a file
                // under the external storage DCIM/Camera folder.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "sharecode-" + fileName);
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
                    ContentResolver resolver = getContentResolver();
                    Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // A null insert result is reported as the save-failed error.
                    if (uri == null) {
                        e.onError(new Throwable(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed)));
                        return;
                    }
                    OutputStream os = null;
                    try {
                        os = resolver.openOutputStream(uri);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                        os.flush();
                        os.close();
                        // This branch only emits onComplete, never onNext, so the scanner
                        // broadcast in onNext runs only for the older file path.
                        e.onComplete();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        e.onError(new Throwable(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed)));
                    } finally {
                        if (os != null) {
                            try {
                                os.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else {
                    // Missing parent folders are created and an existing file of the same name is
                    // deleted, so the new image replaces it.
                    File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/sharecode-" + fileName);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fosto = null;
                    try {
                        fosto = new FileOutputStream(file);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fosto);
                    } catch (IOException e2) {
                        e2.printStackTrace();
                        e.onError(new Throwable(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed)));
                    } finally {
                        if (fosto != null) {
                            fosto.flush();
                            fosto.close();
                        }
                    }
                    // A null stream means the FileOutputStream constructor threw and onError was
                    // already emitted, so nothing more is sent.
                    if (fosto == null) {
                        BCLLog.e("fosto == null");
                        return;
                    }
                    // On success the file is emitted first for the media scan, then the stream
                    // completes.
                    if (file.exists()) {
                        e.onNext(file);
                        e.onComplete();
                    } else {
                        e.onError(new Throwable(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_failed)));
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@io.reactivex.annotations.NonNull File file) {
                        if (file == null) {
                            BCLLog.e("toFile == null");
                            return;
                        }
                        // Tells the media scanner about the written file so the gallery lists it.
                        Uri uriToScanner = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uriToScanner);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                        // The message is the localized save-failed text set in subscribe.
                        String msg = e.getMessage();
                        hiddenProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        hiddenProgressDialog();
                        showToast(BCLStringUtils.getString(R.string.p2pv3_dcm_device_remotesetting_save_successed));
                    }
                });
    }


    public void showToast(String tip) {
        // All toasts on this screen go through here as long toasts.
        T.showLong(this, tip);
    }

    /**
     * 检测是否有绑定关系
     *
     * @return
     */
    private String checkBindRelation() {
        // Returns the unknown label when the host or device is missing or when neither login is
        // active. An owner id equal to the fixed marker string gives the QR label; a shared host
        // gives the owner caption plus the share suffix, or unknown without a caption. Otherwise
        // bind status 0 gives no user, 1 self, 2 owner plus share, and any other value no user.
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (host == null || easyDevice == null) {
            return BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
        }
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            return BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
        }
        String bindRelation;
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            bindRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_qrcode);
        } else if (host.isShare()) {
            if (!P2PV3DCMTextUtil.isEmpty(host.getOwnerCaption())) {
                bindRelation = host.getOwnerCaption() + BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share);
            } else {
                bindRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share_unknow);
            }
        } else {
            switch (host.getBindStatus()) {
                case 0:
                    bindRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_no_user);
                    break;
                case 1:
                    bindRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_self);
                    break;
                case 2:
                    bindRelation = host.getOwnerCaption() + BCLStringUtils.getString(R.string.p2pv3_dcm_bind_share);
                    break;
                default:
                    bindRelation = BCLStringUtils.getString(R.string.p2pv3_dcm_bind_no_user);
                    break;
            }
        }
        return bindRelation;
    }

    /**
     * 修改成功后刷新UI
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful modify with data. The returned host replaces the field and the
        // name row is refreshed; other rows keep their current values.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_TO_MODIFY && resultCode == ACTIVE_RET_OPERATE_MODIFY_SUCCESS) {
            if (data == null) {
                return;
            }
            host = (Host) data.getSerializableExtra("host");
            if (host == null) {
                return;
            }
            txtName.setText(host.getStrCaption());
        }
    }

    /**
     * Handles only the remote-config ability action with a non-empty config name. Each such
     * broadcast is counted, the first hides the progress dialog, and only "wirelessNetInfo"
     * changes the page; a missing enable extra defaults to -1 and counts as unsupported.
     */
    private class ConfigEnableBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals("dranonix.intent.action.REMOTE_CONFIG_ABILITY")) {
                String configName = intent.getStringExtra("DEVICE_CONFIG_NAME");
                int configEnable = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                if (P2PV3DCMTextUtil.isEmpty(configName)) {
                    return;
                }
                enableCount++;
                if (enableCount == 1) {
                    hiddenProgressDialog();
                }
                if (configName.equals("wirelessNetInfo")) {
                    setWirlessNetInfo(configEnable == 1);
                }
            }
        }
    }
}
