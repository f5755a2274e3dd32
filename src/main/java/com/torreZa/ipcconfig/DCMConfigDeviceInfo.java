/*
 * Shows the details screen for one device, found by the product id extra: ownership, name,
 * connection type, id or serial, firmware version, a share QR code, and optional rows for network
 * info and a product manual. loadData looks the device up in the two SDK singletons and branches
 * on the host's connection type to choose which rows show and how the QR string is built. A cached
 * ability list and a runtime receiver decide whether the wireless-info row appears.
 * isSupportWifiInfo is shared state: setWirlessNetInfo writes it and then rebuilds the QR bitmap,
 * because createDevQRCode and the share dialog both read it.
 */
package com.torreZa.ipcconfig;

import com.LorsaLix.ipcconfig.P2PV3DCMDeviceUpdateCheckDialog;
import android.Manifest;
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

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.torreZa.R;
import com.torreZa.remotesetting.device.DCMModifyDevice;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.torreZa.utils.DCMShareCodeDialog;
import com.torreZa.versiondetail.view.DCMVersionDetailActivity;
import com.torreZa.wifiinfo.view.DCMDeviceWifiInfoActivity;
import com.mobile.basesdk.bean.DeviceVersion;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.basesdk.config.Enum.SubConnType;
import com.mobile.commonlibrary.business.authModule.provider.AuMAuthProvider;
import com.mobile.commonlibrary.common.ability.TDCommonAbilityManager;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.flavors.bean.AliProductKey;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DCMConfigDeviceInfo extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by createIntent, initVariables and the intents this screen sends on; the
     * product id value matches the literal key loadData reads, so the two must stay equal.
     */
    private static final String EXTRA_LoginStart = "loginStart";
    private static final String Extra_StrProductId = "StrProductId";
    private static final String Extra_ChannelNum = "channelNum";
    private RelativeLayout back;
    private TextView txtOwnership;
    private TextView txtName;
    private TextView txtConnectType;
    private TextView txtVersion;
    private TextView txtId;
    private ConstraintLayout clDeviceVersion;
    private RelativeLayout rlDeviceId;
    /**
     * 设备SN
     */
    private TextView mTxtDeviceSn;//阿里或P2PPRO设备SN
    private TextView mTxtDevSnTitle;
    private RelativeLayout mRlDevSn;
    private ImageView devQRCodeIV;
    private ConstraintLayout devQRCodeCL;
    private ImageView ivDeviceVersion;
    private TextView title;
    private ConstraintLayout clDeviceCheckUpdate;
    private RelativeLayout rlDevModify;
    private RelativeLayout rlWirelessNetInfo;
    private TextView tvWirelessNetInfo;
    private RelativeLayout rlProductManual;//产品说明书
    private TextView tvIdCopy;
    private TextView tvSNCopy;

    /**
     * Created once in initView and reused; its confirm button routes to the device update screen.
     */
    private P2PV3DCMDeviceUpdateCheckDialog updateInfoDialog;
    private DCMShareCodeDialog shareCodeDialog;
    private PermissionGetDialog storageDialog;//存储权限弹框
    /**
     * Holds the bitmap waiting to be saved while the storage permission dialog is up, because that
     * dialog's listener is built once and must read the latest bitmap at click time.
     */
    private Bitmap saveBitmap;

    /**
     * Request code for the modify screens; onActivityResult only refreshes the name when this code
     * comes back with ACTIVE_RET_OPERATE_MODIFY_SUCCESS.
     */
    private final int INTENT_TO_MODIFY = 100;
    private static final int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 11;

    /**
     * When false, the wireless-info row stays hidden even if the device reports the capability.
     */
    private boolean loginStart;
    private int channelNum;
    private String strProductId;
    public TDEasyDevice tdEasyDevice;
    /**
     * Set only for non-NetVideoServer devices by setWirlessNetInfo; it changes one three-digit
     * block of the ALI QR string and whether the share dialog shows its key.
     */
    private boolean isSupportWifiInfo;
    private String deviceRelation;
    /**
     * Filled by the manual lookup for ALI hosts and passed to the manual page when its row is
     * tapped.
     */
    private String manualUrl;
    /**
     * Last generated QR bitmap; the share dialog shows this cached image, so it must be
     * regenerated whenever the QR content changes.
     */
    private Bitmap devQRCodeBmp;
    private Host host;
    private TDEasyDevice easyDevice;
    /**
     * Registered in loadData and unregistered in onDestroy; it stays null if loadData returns
     * before registering, which is why onDestroy checks it.
     */
    private ConfigEnableBroadcast configEnableBroadcast;//用来接收设备是否开启无线网络配置能力的广播

    @Override
    public void initVariables() {
        // A missing intent or bundle leaves loginStart false and channelNum at 0.
        Intent mIntent = getIntent();
        if (mIntent != null) {
            Bundle bundle = mIntent.getExtras();
            if (bundle != null) {
                if (bundle.containsKey(EXTRA_LoginStart)) {
                    loginStart = bundle.getBoolean(EXTRA_LoginStart);
                }
                if (bundle.containsKey(Extra_ChannelNum)) {
                    // The -1 default only applies when the key exists but holds no int; an absent
                    // key leaves the field at its default of 0.
                    channelNum = bundle.getInt(Extra_ChannelNum, -1);
                }
            }
        }
        // A -1 read from the extras falls back to channel 1.
        if (channelNum == -1) {
            channelNum = 1;
        }
    }

    /**
     * Builds the launch intent; the three keys written here are the ones initVariables and
     * loadData read back.
     */
    public static Intent createIntent(Context context, String strProductId, int channelNum, boolean loginStart) {
        Intent intent = new Intent();
        intent.putExtra(Extra_StrProductId, strProductId);
        intent.putExtra(Extra_ChannelNum, channelNum);
        intent.putExtra(EXTRA_LoginStart, loginStart);
        intent.setClass(context, DCMConfigDeviceInfo.class);
        return intent;
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void onDetach() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only if loadData got as far as registering, since unregistering a receiver
        // that was never registered throws.
        if (configEnableBroadcast != null) {
            unregisterReceiver(configEnableBroadcast);
            configEnableBroadcast = null;
        }
        // Resets the broadcast counter so the first broadcast after a rebuild hides the progress
        // dialog again.
        enableCount = 0;
    }

    @Override
    protected void addListener() {
        // Relies on initView having run first, because every view field is null until then.
        back.setOnClickListener(this);
        devQRCodeCL.setOnClickListener(this);
        clDeviceCheckUpdate.setOnClickListener(this);
        rlDevModify.setOnClickListener(this);
        rlWirelessNetInfo.setOnClickListener(this);
        rlProductManual.setOnClickListener(this);
        tvIdCopy.setOnClickListener(this);
        tvSNCopy.setOnClickListener(this);
        clDeviceVersion.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dcm_config_info_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        title = findViewById(R.id.tv_tb_title);
        title.setText(BCLStringUtils.getString(R.string.dcm_device_details));
        back = (RelativeLayout) findViewById(R.id.btn_tb_left);
        txtOwnership = (TextView) findViewById(R.id.txt_device_ownership);
        txtName = (TextView) findViewById(R.id.txt_device_name);
        txtConnectType = (TextView) findViewById(R.id.txt_device_connect_type);
        txtVersion = (TextView) findViewById(R.id.txt_device_version);
        txtId = (TextView) findViewById(R.id.txt_device_id);

        rlDeviceId = (RelativeLayout) findViewById(R.id.rl_dev_id);
        /*******************阿里设备名字***********************/
        mTxtDevSnTitle = (TextView) findViewById(R.id.txt_dev_sn_title);
        mTxtDeviceSn = (TextView) findViewById(R.id.txt_device_sn);

        clDeviceVersion = (ConstraintLayout) findViewById(R.id.cl_device_version);

        devQRCodeCL = (ConstraintLayout) findViewById(R.id.dcm_dev_details_cl_qrcode);
        devQRCodeIV = (ImageView) findViewById(R.id.dcm_dev_details_iv_qrcode);
        mRlDevSn = (RelativeLayout) findViewById(R.id.rl_dev_sn);

        // The dialog is built here, before the remaining views are found, and kept for the
        // activity's life.
        initVersionUpdateInfoDialog();

        ivDeviceVersion = (ImageView) findViewById(R.id.iv_device_version);
        clDeviceCheckUpdate = (ConstraintLayout) findViewById(R.id.cl_device_check_update);
        rlDevModify = (RelativeLayout) findViewById(R.id.rl_dev_modify);
        rlWirelessNetInfo = (RelativeLayout) findViewById(R.id.rl_wireless_net_info);
        tvWirelessNetInfo = (TextView) findViewById(R.id.tv_wireless_net_info);
        rlProductManual = (RelativeLayout) findViewById(R.id.rl_product_manual);
        tvIdCopy = (TextView) findViewById(R.id.tv_id_copy);
        tvSNCopy = (TextView) findViewById(R.id.tv_sn_copy);
    }

    private void initVersionUpdateInfoDialog() {
        // Cancel only dismisses; confirm starts the update flow first, then dismisses.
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
        // Opens the update screen by route with the current product id and needForceUpdate false;
        // strProductId must already be set by loadData.
        ARouter.getInstance().build("/branevio/DUMDeviceUpdate").withString("StrProductId",
                strProductId).withBoolean("needForceUpdate", false).navigation(context);
    }

    @Override
    protected void loadData() {
        // The product id is read here, not in initVariables, so every lookup below depends on this
        // intent.
        if (getIntent() == null) {
            BCLLog.e("getIntent() == null");
            return;
        }

        strProductId = getIntent().getStringExtra("StrProductId");
        tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        host = TDDataSDK.getInstance().getHostById(strProductId);
        // Without both the host record and the easy device nothing on the screen is filled in, the
        // receiver is not registered and no progress dialog is shown.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }

        if (tdEasyDevice == null) {
            BCLLog.e("tdEasyDevice == null");
            return;
        }

        // An empty relation or caption leaves the layout's default text in place.
        deviceRelation = checkBindRelation();
        if (!"".equals(deviceRelation)) {
            txtOwnership.setText(deviceRelation);
        }
        if (!"".equals(host.getStrCaption())) {
            txtName.setText(host.getStrCaption());
        }

        // Registered before the ability request below, so the receiver is in place for any
        // REMOTE_CONFIG_ABILITY broadcast that arrives afterwards.
        registConfigEnableBroadcast();
        // NetVideoServer devices label the row as network info; every other type labels it as
        // Wi-Fi info.
        if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            tvWirelessNetInfo.setText(BCLStringUtils.getString(R.string.dcm_device_networkInfo));
        } else {
            tvWirelessNetInfo.setText(BCLStringUtils.getString(R.string.dcm_device_wifiInfo));
        }

        //P2P 设备
        if (host.getiConnType() == TDEnumeration.ConnType.P2P.getValue()) {
            // P2P hosts show the id row and hide the serial row, and their QR code is drawn at
            // once because it does not depend on the wireless capability.
            txtConnectType.setText(BCLStringUtils.getString(R.string.dcm_type_p2p)+ "-T");
            rlDeviceId.setVisibility(View.VISIBLE);
            mRlDevSn.setVisibility(View.GONE);
            if (!"".equals(host.getStrId())) {
                txtId.setText(host.getStrId());
            }
            showQrcodeView();
            //阿里设备、P2PPRO设备
        } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue() || host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            // ALI and P2PPRO hosts share the serial row but fill it differently; both cut the
            // shown value to its first 17 characters.
            if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                txtConnectType.setText(getString(R.string.dcm_type_p2p) + "-A");
                if (!"".equals(host.getDeviceName())) {
                    // The stored device name is passed through decryPt; a result longer than 17
                    // characters is cut, so a 20-character value shows only characters 0 to 16.
                    String deviceName = TDDataSDK.getInstance().decryPt(host.getDeviceName());
                    if (deviceName != null && deviceName.length() > 17) {
                        deviceName = deviceName.substring(0, 17);
                    }
                    mTxtDeviceSn.setText(deviceName);
                }
            } else {
                txtConnectType.setText(getString(R.string.dcm_type_p2p) + "V3");
                // Only an id of exactly 22 characters is cut to 17; any other length is shown
                // whole.
                String deviceSn = host.getStrId();
                if (!P2PV3DCMTextUtil.isEmpty(deviceSn) && deviceSn.length() == 22) {
                    deviceSn = deviceSn.substring(0, 17);
                }
                mTxtDeviceSn.setText(deviceSn);
            }
            rlDeviceId.setVisibility(View.GONE);
            mRlDevSn.setVisibility(View.VISIBLE);
            // NetVideoServer hosts draw the QR code straight away and enable the row only from the
            // CGI ability flag, so isSupportWifiInfo is never set for them.
            if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
                showQrcodeView();
                if (tdEasyDevice != null && tdEasyDevice.getSupportCGIAbility()) {
                    setWirlessNetInfo(true);
                }
            } else {
                // For other device types the capability comes from the cached config list first
                // and the live request second.
                List<RemoteConfigInfo> remoteConfigList = TDCommonAbilityManager.getInstance().getLocalConfigList(strProductId);
                int index = 0;
                // An empty cache means the answer must wait for a broadcast, so a progress dialog
                // covers the wait.
                if (remoteConfigList.size() == 0) {
                    showMyProgressDialog();
                } else {
                    for (RemoteConfigInfo remoteConfigInfo : remoteConfigList) {
                        // An entry with no name is skipped, and the rest of the list is still
                        // checked.
                        if (remoteConfigInfo == null || P2PV3DCMTextUtil.isEmpty(remoteConfigInfo.getConfigName())) {
                            BCLLog.e("remoteConfigInfo == null || TextUtil.isEmpty(remoteConfigInfo.getConfigName())");
                            continue;
                        }
                        // Each wirelessNetInfo entry sets the row from its state, 1 meaning
                        // enabled, and counts as a hit.
                        if (remoteConfigInfo.getConfigName().equals("wirelessNetInfo")) {
                            setWirlessNetInfo(remoteConfigInfo.getState() == 1);
                            index++;
                        }
                    }
                    // A non-empty list with no wirelessNetInfo entry is treated like an empty
                    // cache and shows the progress dialog.
                    if (index < 1) {
                        showMyProgressDialog();
                    }
                }
                // The live request runs even when the cache answered, so a later broadcast can
                // overwrite the cached state.
                if (tdEasyDevice != null) {
                    TDCommonAbilityManager.getInstance().getWifiInfoAbility(tdEasyDevice, channelNum, strProductId);
                } else {
                    hiddenProgressDialog();
                }
            }

        } else if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            txtConnectType.setText(BCLStringUtils.getString(R.string.dcm_ip_connection));
            rlDeviceId.setVisibility(View.GONE);
            mRlDevSn.setVisibility(View.GONE);
            showQrcodeView();
        }

        // The version comes from the device's cached string when present; otherwise it is fetched
        // asynchronously and the row is shown or hidden once the callback runs.
        TDEasyDevice device = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (device != null) {
            String deviceVersionInto = device.getDeviceVersionInto();
            if (TextUtils.isEmpty(deviceVersionInto)) {
                device.getDeviceVersionInto(new TDSDKListener.TDGetDeviceVersionInfoCallBack() {
                    @Override
                    public void onSuccess(DeviceVersion deviceVersion) {
                        if (deviceVersion == null) {
                            BCLLog.e("deviceVersion == null");
                            return;
                        }
                        // An empty version hides the whole version row rather than showing a blank
                        // value.
                        String version = deviceVersion.getVersion();
                        if (TextUtils.isEmpty(version)) {
                            clDeviceVersion.setVisibility(View.GONE);
                        } else {
                            clDeviceVersion.setVisibility(View.VISIBLE);
                            txtVersion.setText(version);
                        }
                        // A null DeviceVersion returns above without hiding the progress dialog;
                        // only this path and onError hide it here.
                        hiddenProgressDialog();

                    }

                    @Override
                    public void onError(int errorCode) {
                        hiddenProgressDialog();
                        BCLLog.e(" errorCode = " + errorCode);
                    }
                });
            } else {
                // A cached version needs no request, so the row is shown at once and no progress
                // dialog is hidden on this path.
                clDeviceVersion.setVisibility(View.VISIBLE);
                txtVersion.setText(deviceVersionInto);
            }
        }

        // The same device is looked up a third time; if it is now missing, the modify row and
        // manual lookup are skipped.
        easyDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        if (easyDevice == null) {
            BCLLog.e("easyDevice == null");
            return;
        }

        isShowDevModify();

        // Only ALI hosts look up a product manual; for the rest the row keeps its layout
        // visibility.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            getProductManualUrl(host);
        }

    }

    /******************************阿里设备显示获取产品说明书**************************/
    private void getProductManualUrl(Host host) {
        // The serial must be longer than 6 characters, since its first 6 are sent as the product
        // code; a 17-character serial gives characters 0 to 5.
        if (host == null) {
            return;
        }
        String sn = TDDataSDK.getInstance().decryPt(host.getDeviceName());
        if (TextUtils.isEmpty(sn)) {
            return;
        }
        if (sn.length() <= 6) {
            BCLLog.e("getProductManualUrl :sn is error");
            return;
        }
        String productCode = sn.substring(0, 6);
        TDDataSDK.getInstance().getProductManualUrl(productCode, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String content) {
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                try {
                    // Expects a shape like {"content":[{"manualUrl":"..."}]}; only the first array
                    // element is read.
                    JSONObject contentObj = new JSONObject(content);
                    JSONArray jsonArray = contentObj.optJSONArray("content");
                    if (jsonArray == null || jsonArray.length() == 0) {
                        rlProductManual.setVisibility(View.GONE);
                        return;
                    }
                    // get(0) returns Object, so a non-object first element makes this cast throw
                    // ClassCastException, which the JSONException catch below does not handle.
                    JSONObject json = (JSONObject) jsonArray.get(0);
                    if (json == null) {
                        rlProductManual.setVisibility(View.GONE);
                        return;
                    }
                    manualUrl = json.optString("manualUrl");
                    if (TextUtils.isEmpty(manualUrl)) {
                        rlProductManual.setVisibility(View.GONE);
                        return;
                    }
                    // The row is shown only once a non-empty URL is stored in manualUrl, so a tap
                    // always has a URL to open.
                    rlProductManual.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    rlProductManual.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // A failed lookup, a missing array, an empty URL or a JSON parse error all hide
                // the manual row.
                rlProductManual.setVisibility(View.GONE);
            }
        });

    }

    private void showQrcodeView() {
        // DDNS hosts never show a QR code; shared hosts show it only if the auth provider grants
        // remote permission.
        if (host.getiConnType() == TDEnumeration.ConnType.DDNS.getValue()) {
            devQRCodeCL.setVisibility(View.GONE);
        } else {
            if (host.isShare()) {
                AuMAuthProvider provider = ((AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation());
                // If the auth service cannot be resolved the check defaults to allowed, so the QR
                // code is shown.
                boolean result = true;
                if (provider != null) {
                    result = provider.checkHostHaveRemotePermission(this, host);
                }
                if (result) {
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
        if (host == null || rlDevModify == null) {
            BCLLog.e("host == null || rlDevModify == null");
            return;
        }
        // Uses the same permission check and default as showQrcodeView; a shared host without
        // permission never shows the modify row.
        AuMAuthProvider provider = ((AuMAuthProvider) ARouter.getInstance().build("/authmodule/service/AuMAuthServiceImpl").navigation());
        boolean result = true;
        if (provider != null) {
            result = provider.checkHostHaveRemotePermission(this, host);
        }
        // Non-shared hosts pass this test even when permission is false, and then only the
        // connection type decides.
        if (host.isShare() && !result) {
            rlDevModify.setVisibility(View.GONE);
        } else {
            //阿里设备和P2PPRO设备不显示修改入口
            if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()
                    || host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()) {
                rlDevModify.setVisibility(View.GONE);
            } else {
                rlDevModify.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * An empty QR string leaves both the image and devQRCodeBmp unchanged, so the previous bitmap
     * stays on screen.
     */
    private void showQrStrBmp() {
        String qrCodeStr = createDevQRCode();
        if (TextUtils.isEmpty(qrCodeStr)) {
            return;
        }
        // Rendered at 300 by 300 pixels; the same bitmap is later handed to the share dialog.
        devQRCodeBmp = MakeQrcode.generateQRCode(qrCodeStr, 300, 300);
        if (devQRCodeBmp == null || devQRCodeIV == null) {
            BCLLog.e("devQRCodeBmp == null || devQRCodeIV== null");
            return;
        }
        devQRCodeIV.setImageBitmap(devQRCodeBmp);
    }

    private void setWirlessNetInfo(boolean hasCapability) {
        // Both the capability and a login start are needed to show the row; either missing hides
        // it.
        if (hasCapability) {
            rlWirelessNetInfo.setVisibility(loginStart ? View.VISIBLE : View.GONE);
        } else {
            rlWirelessNetInfo.setVisibility(View.GONE);
        }
        // For non-NetVideoServer devices the capability feeds the QR content, so the code is
        // rebuilt each time the state changes.
        if (host.getiDevTypeId() != DevType.NetVideoServer.getValue()) {
            isSupportWifiInfo = hasCapability;
            showQrcodeView();
        }
    }

    /**
     * Creates a new receiver instance on each call and stores it in configEnableBroadcast, which
     * onDestroy unregisters.
     */
    private void registConfigEnableBroadcast() {
        configEnableBroadcast = new ConfigEnableBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("dranonix.intent.action.REMOTE_CONFIG_ABILITY");
        // From API 33 the flag form is used; RECEIVER_EXPORTED lets broadcasts sent by other apps
        // reach this receiver as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(configEnableBroadcast, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(configEnableBroadcast, intentFilter);
        }
    }

    /**
     * Builds the text encoded in the share QR code; it returns an empty string when there is no
     * host, no ALI serial or nothing was appended.
     */
    private String createDevQRCode() {
        if (host == null) {
            return "";
        }

        StringBuilder qrCodeStr = new StringBuilder();
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            String sn = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (sn == null) {
                return "";
            }
            // A serial longer than 17 characters is used whole; a shorter one gets "00000"
            // appended, so a 17-character serial becomes 22.
            if (sn.length() > 17) {
                qrCodeStr.append(sn);
            } else {
                sn += "00000";
                qrCodeStr.append(sn);
            }

            // Product and device type come from the product key config, each falling back to "00"
            // when missing or empty.
            AliProductKey aliProductKeyInfo = AppConfigUtil.getInstance().getProductKeyInfoByProductKey(host.getProductKey());
            String deviceType = "00";
            String productType = "00";
            if (aliProductKeyInfo != null) {
                if (!TextUtils.isEmpty(aliProductKeyInfo.getDeviceType())) {
                    deviceType = aliProductKeyInfo.getDeviceType();
                }
                if (!TextUtils.isEmpty(aliProductKeyInfo.getProductType())) {
                    productType = aliProductKeyInfo.getProductType();
                }
            }
            // For a 17-character serial, 4 channels and the capability on, the string is serial +
            // "00000" + productType + "004" + "00002" + "001" + deviceType, 37 characters with
            // two-digit types.
            qrCodeStr.append(productType); //产品类型(2)
            // Channel count is zero-padded to three digits, so 4 becomes "004"; a count over 999
            // would make this field longer.
            qrCodeStr.append(BCLStringUtils.format("%03d", host.getiChannelCount())); //通道数(3)
            qrCodeStr.append("00002");
            // This is the only part of the ALI string that depends on the runtime capability,
            // which is why setWirlessNetInfo redraws the code.
            if (isSupportWifiInfo) { //是否支持无线网络信息
                qrCodeStr.append("001");
            } else {
                qrCodeStr.append("000");
            }
            qrCodeStr.append(deviceType); //设备类型(2)
        } else if(host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue()){
            //P2PPRO只显示设备上获取的二维码内容
            if (!TextUtils.isEmpty(host.getStrQrcode())) {
                // P2PPRO uses the stored code string as is; an empty one leads to an empty result
                // and no QR image.
                qrCodeStr.append(host.getStrQrcode());
            }
        }else {
            // Other types build productId + two-digit device type + three-digit channel count +
            // "000"; type 1 with 16 channels gives productId + "01016000".
            qrCodeStr.append(host.getStrProductId());
            qrCodeStr.append(BCLStringUtils.format("%02d", host.getiDevTypeId()));
            // Counts the host's channel list here, while the ALI branch uses iChannelCount.
            qrCodeStr.append(BCLStringUtils.format("%03d", host.getChannels().size()));
            qrCodeStr.append("000");
        }
        String infoStr = qrCodeStr.toString();
        // toString never returns null, so this reduces to returning the built text, empty or not.
        return (infoStr == null || infoStr.length() == 0) ? "" : infoStr;
    }

    @Override
    public void onClick(View view) {
        // One listener serves every clickable row; each branch matches a view id set in
        // addListener.
        int id = view.getId();
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.dcm_dev_details_cl_qrcode) {
            // Any exception from building or showing the share dialog is caught and printed, so a
            // failure here does not end the activity.
            try {
                showDevQRCodeDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.rl_dev_modify) {
            StatisticManager.getInstance().onEvent(this, "DCM_onClickModifyDevice");
            // DDNS hosts of the MYVIDEO sub type go to the routed add screen in modify mode; every
            // other host opens DCMModifyDevice.
            if (host != null && host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.DDNS.getValue() && host.getiSubConnType() == SubConnType.MYVIDEO.getValue()) {
                Postcard card = ARouter.getInstance().build("/zalrevio/add/DMAddEasyDDNSDeviceActivity").withSerializable("host", host).withBoolean("isModify", true);
                // completion resolves the route's destination class so it can be started with
                // startActivityForResult, which a plain navigation call would not give.
                LogisticsCenter.completion(card);
                Intent intent = new Intent(DCMConfigDeviceInfo.this, card.getDestination());
                intent.putExtras(card.getExtras());
                startActivityForResult(intent, INTENT_TO_MODIFY);
            } else {
                Intent intent = new Intent();
                intent.putExtra(Extra_StrProductId, strProductId);
                intent.setClass(DCMConfigDeviceInfo.this, DCMModifyDevice.class);
                startActivityForResult(intent, INTENT_TO_MODIFY);
            }
        } else if (id == R.id.rl_wireless_net_info) {
            // The host object itself is passed as well as the product id and channel, so the Wi-Fi
            // screen gets the same record shown here.
            Intent intent = new Intent();
            intent.putExtra(Extra_StrProductId, strProductId);
            intent.putExtra(Extra_ChannelNum, channelNum);
            intent.putExtra("host", host);
            intent.setClass(DCMConfigDeviceInfo.this, DCMDeviceWifiInfoActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_id_copy) {
            // Copies the text on screen, so an empty id row copies whatever the layout holds.
            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", txtId.getText().toString());
            manager.setPrimaryClip(clip);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_have_copy));
        } else if (id == R.id.tv_sn_copy) {
            ClipboardManager snManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData snClip = ClipData.newPlainText("label", mTxtDeviceSn.getText().toString());
            snManager.setPrimaryClip(snClip);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.dcm_have_copy));
        } else if (id == R.id.cl_device_version) {
            //P2PPRO设备连续点击版本号进入版本详情
            if(host != null && host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                // Only P2PPRO hosts react to version taps; for other types the version row click
                // does nothing.
                clickVersionFiveTimes();
            }
        } else if (id == R.id.rl_product_manual) {
            // Tag 102 with the stored URL opens the manual page; the row is only visible once
            // manualUrl is non-empty.
            ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                    .withInt("tag", 102)
                    .withString("productUrl", manualUrl)
                    .withString("title", BCLStringUtils.getString(R.string.dcm_product_manual))
                    .navigation();
        }
    }


    /**
     * Time of the first tap in the current five-tap run, in milliseconds.
     */
    private long mFirstTime = 0;
    private static final int MAX_ONCLICK_COUNT = 5;

    private int onVersionCount = 0;
    /**
     * Opens version details after five taps within 1500 ms of the first; taps at 0, 300, 600, 900
     * and 1200 ms open it, while taps spread over 2000 ms do not.
     */
    private void clickVersionFiveTimes() {
        if (onVersionCount == 0) {
            mFirstTime = System.currentTimeMillis();
        }
        onVersionCount++;
        // The first four taps only count; the counter resets on the fifth tap whether or not the
        // timing passes.
        if (onVersionCount < MAX_ONCLICK_COUNT) {
            return;
        }
        onVersionCount = 0;
        // A slow run is dropped silently and the next tap starts a new run.
        if (System.currentTimeMillis() - mFirstTime > 1500) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Extra_StrProductId, strProductId);
        intent.putExtra(Extra_ChannelNum, channelNum);
        intent.setClass(context, DCMVersionDetailActivity.class);
        startActivity(intent);
    }



    /**
     * Fills the share dialog with the cached QR bitmap, a freshly built QR string, the shown name
     * and a device key chosen by connection type.
     */
    private void showDevQRCodeDialog() {
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // The dialog is built once; both buttons dismiss it, and save then passes the bitmap on to
        // the permission flow.
        if (shareCodeDialog == null) {
            shareCodeDialog = new DCMShareCodeDialog(this);
            shareCodeDialog.setListener(new DCMShareCodeDialog.DCMShareCodeDialogListener() {
                @Override
                public void onClickSaveBtn(Bitmap bmp) {
                    if (shareCodeDialog != null) {
                        shareCodeDialog.dismiss();
                    }
                    showGetStoragePermissionDialog(bmp);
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
        // Uses the cached bitmap, which can be null if no QR code was ever generated; the save
        // path then shows a failure toast.
        shareCodeDialog.setQRCodeBmp(devQRCodeBmp);
        //二维码信息
        String qrContent = createDevQRCode();
        //设备昵称
        String nickName = txtName.getText().toString().trim();
        //设备ID或设备SN
        String deviceKey;
        // ALI hosts use the decryPt serial, falling back to the raw id when empty, and cut it to
        // 17 characters as the serial row does.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
            deviceKey = TDDataSDK.getInstance().decryPt(host.getDeviceName());
            if (TextUtils.isEmpty(deviceKey)) {
                deviceKey = host.getStrId();
            }
            if (!TextUtils.isEmpty(deviceKey) && deviceKey.length() > 17) {
                deviceKey = deviceKey.substring(0, 17);
            }
        } else if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
            deviceKey = host.getStrId();
            // Same rule as the serial row: only a 22-character id is cut to its first 17
            // characters.
            if (!P2PV3DCMTextUtil.isEmpty(deviceKey) && deviceKey.length() == 22) {
                deviceKey = deviceKey.substring(0, 17);
            }
        } else {
            // P2P, DDNS and any other type use the product id as the key.
            deviceKey = host.getStrProductId();
        }

        // NetVideoServer devices always hide the key; others show it only when the wireless
        // capability is on.
        if (host.getiDevTypeId() == DevType.NetVideoServer.getValue()) {
            shareCodeDialog.setVisibilityKey(View.GONE);
        } else {
            shareCodeDialog.setVisibilityKey(isSupportWifiInfo ? View.VISIBLE : View.GONE);
        }

        shareCodeDialog.setShareInfo(host, qrContent, nickName, deviceKey);
        shareCodeDialog.show();
    }

    /****************************************以下是保存二维码的代码***************************************/
    //检测内存权限
    private void showGetStoragePermissionDialog(Bitmap bmp) {
        // Both the app's target and the running system must be API 33 or higher to skip the
        // permission; with only one of them, the write permission is checked.
        boolean isTargetSdk33 = false;
        if (getApplicationInfo().targetSdkVersion >= 33) {
            isTargetSdk33 = true;
        }
        //Android 13及以上不再申请存储权限
        if (isTargetSdk33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveQRCodeBmp(bmp);
            return;
        }

        // Despite the variable name, this checks write storage permission; when granted, saving
        // starts immediately with no prompt.
        boolean audioPermission = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (audioPermission) {
            saveQRCodeBmp(bmp);
        } else {
            String content = BCLStringUtils.getString(R.string.cl_tip_storage_permission_content);
            content = AppMacro.replaceProjectName(content) + "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment) + BCLStringUtils.getString(R.string.cl_tips_content_five) + BCLStringUtils.getString(R.string.cl_tips_content_privacy);

            // Stored before the dialog shows, because a reused dialog's listener reads this field
            // and must see the newest bitmap.
            saveBitmap = bmp;
            if (storageDialog == null) {
                // Confirm goes on to the system permission request; the two links open the
                // agreement page with tag 2 and the privacy page with tag 1.
                storageDialog = new PermissionGetDialog(DCMConfigDeviceInfo.this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestStoragePremission(saveBitmap);
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                    }
                }, content);
            }
            storageDialog.show();
        }
    }

    //开始检测内存权限
    private void requestStoragePremission(Bitmap bmp) {
        // Asks the system for write permission; a grant saves the bitmap and a denial offers the
        // settings shortcut.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).
                callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        saveQRCodeBmp(bmp);
                    }

                    @Override
                    public void onDenied() {
                        // Any permission other than CAMERA selects the storage wording, so passing
                        // the read permission here shows the storage message.
                        showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }).
                request();
    }

    //权限申请若无权限，再次申请权限的提示框
    private void showSetPermissionDialog(String permission) {
        // Confirm opens the app's system permission page; cancel does nothing.
        AssAlertDialog dialog = new AssAlertDialog(DCMConfigDeviceInfo.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(DCMConfigDeviceInfo.this);
            }

            @Override
            public void onCancel() {

            }
        },
                BCLStringUtils.getString(R.string.cl_get_permission_request), permission.equals(Manifest.permission.CAMERA) ?
                BCLStringUtils.getString(R.string.cl_camera_permission_request) :
                BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();
    }

    /**
     * Writes the bitmap as a JPEG named "sharecode-" plus the host caption on an io thread, then
     * reports on the main thread; a null bitmap fails at once with a toast.
     */
    private void saveQRCodeBmp(final Bitmap bmp) {
        if (bmp == null) {
            showToast(BCLStringUtils.getString(R.string.dcm_add_failed));
            return;
        }
        // Hidden again in onError or onComplete, so every path that ends the stream must emit one
        // of them.
        showMyProgressDialog();
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> emitter) throws Exception {
                // The file name is the host caption plus ".jpg", so two hosts with the same
                // caption write the same name.
                String filename = host.getStrCaption() + ".jpg";

                // From Android Q the image is inserted through MediaStore into DCIM; earlier
                // versions write a file under DCIM/Camera directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // AndroidQ之后的API
                    final ContentValues values = new ContentValues();
                    /*文件名*/
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "sharecode-" + filename);
                    /*MIME_TYPE，文件格式*/
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    /*照片存放的相对路径*/
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                    final ContentResolver resolver = getContentResolver();
                    // A null URI means the insert failed; the error's message becomes the toast
                    // text.
                    final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (uri == null) {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed)));
                        return;
                    }
                    OutputStream fos = null;
                    try {
                        // Quality 100 is the highest JPEG setting; this path completes without
                        // emitting a file, so the media scan in onNext does not run.
                        fos = resolver.openOutputStream(uri);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        emitter.onComplete();
                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed)));
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } else{
                    // An existing file of the same name is deleted first, so saving again
                    // overwrites the earlier image.
                    File file = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera" + "/sharecode-" + filename);
                    if (!file.getParentFile().exists()) {//如果目标文件所在的目录不存在，则创建父目录
                        file.getParentFile().mkdirs();
                    }
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream fosto = null;
                    try {
                        fosto = new FileOutputStream(file);
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, fosto);

                    } catch (IOException e) {
                        e.printStackTrace();
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed)));
                    } finally {
                        if (fosto != null) {
                            fosto.flush();
                            fosto.close();
                        }
                    }
                    // A null stream means opening it failed; the error was already emitted above,
                    // so this only logs.
                    if (fosto == null) {
                        BCLLog.e("fosto == null");
                        return;
                    }
                    // The file is emitted so onNext can ask the media scanner to index it, then
                    // completion shows the success toast.
                    if (file.exists()) {
                        emitter.onNext(file);
                        emitter.onComplete();
                    } else {
                        emitter.onError(new Throwable(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_failed)));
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
                    public void onNext(File file) {
                        // Reached only from the pre-Q path; the scan broadcast makes the new file
                        // show up in the gallery.
                        if (file == null) {
                            BCLLog.e("toFile == null");
                            return;
                        }
                        // 最后通知图库更新
                        Uri uri = Uri.fromFile(file);
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(uri);
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The message is the string put into the Throwable, so the user sees the
                        // save-failed text.
                        String msg = e.getMessage();
                        hiddenProgressDialog();
                        showToast(msg);
                    }

                    @Override
                    public void onComplete() {
                        hiddenProgressDialog();
                        showToast(BCLStringUtils.getString(R.string.dcm_device_remotesetting_save_successed));
                    }
                });
    }

    /**
     * Shows a long toast through the common T helper; used for every save result.
     */
    public void showToast(String msg) {
        com.mobile.commonlibrary.common.utils.T.showLong(this, msg);
    }

    /**
     * 检查当前APP登录的用户和该Host的绑定关系
     * 1、未登录时显示未知
     * 2、扫码添加的设备显示扫码关系
     * 3、共享设备显示为：共享自xxxx用户
     * 4、其他设备按绑定状态显示
     */
    private String checkBindRelation() {
        // Returns the unknown text when the host or device is missing or when neither login is
        // active.
        TDEasyDevice disDevice = TDEasySDK.getInstance().getEasyDevice(strProductId);
        String unknow = BCLStringUtils.getString(R.string.dcm_bind_share_unknow);
        if (host == null || disDevice == null) {
            return unknow;
        }
        if (!TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
            //没有登录
            return BCLStringUtils.getString(R.string.dcm_bind_share_unknow);
        }
        // The sentinel owner id is checked before isShare, so a host added by scanning shows the
        // QR relation even if it is also marked shared.
        if (host.getStrOwnerId().equals("THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED")) {
            return BCLStringUtils.getString(R.string.dcm_bind_qrcode);
        } else if (host.isShare()) {
            if (!P2PV3DCMTextUtil.isEmpty(host.getOwnerCaption()))
                return host.getOwnerCaption() + BCLStringUtils.getString(R.string.dcm_bind_share);
            else {
                return BCLStringUtils.getString(R.string.dcm_bind_share_unknow);
            }
        } else {
            // Status 2 appends the owner caption without an empty check, unlike the shared branch,
            // which falls back to unknown.
            switch (host.getBindStatus()) {
                case 0:
                    //未绑定
                    return BCLStringUtils.getString(R.string.dcm_bind_no_user);
                case 1:
                    //已绑定，自己绑定
                    return BCLStringUtils.getString(R.string.dcm_bind_self);
                case 2:
                    //已绑定，共享自其他用户
                    String shareUser = host.getOwnerCaption();
                    return shareUser + BCLStringUtils.getString(R.string.dcm_bind_share);
                default:
                    return BCLStringUtils.getString(R.string.dcm_bind_no_user);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful modify result carrying a host replaces the current host; any other
        // code or missing data changes nothing.
        if (requestCode == INTENT_TO_MODIFY && resultCode == ACTIVE_RET_OPERATE_MODIFY_SUCCESS) {
            if (data == null) {
                return;
            }
            // The returned host replaces the field, so later QR, dialog and click logic use the
            // modified record, but only the name view is refreshed here.
            host = (Host) data.getSerializableExtra("host");
            if (host == null) {
                return;
            }
            txtName.setText(host.getStrCaption());
        }
    }

    /**
     * Counts broadcasts with a non-empty config name; only the first one hides the progress dialog
     * that loadData may have shown.
     */
    private int enableCount = 0;

    /**
     * Receives config ability broadcasts and applies the wirelessNetInfo state to the row, the QR
     * content and isSupportWifiInfo.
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
                // A missing enable extra reads as -1, which counts as no capability.
                int configEnable = intent.getIntExtra("DEVICE_CONFIG_ENABLE", -1);
                if (P2PV3DCMTextUtil.isEmpty(configName)) {
                    return;
                }
                // Counted for any config name, so a broadcast about a different setting also hides
                // the progress dialog.
                enableCount++;
                if (enableCount == 1) {
                    hiddenProgressDialog();
                }
                // Only wirelessNetInfo changes the UI; value 1 turns the capability on and
                // anything else turns it off.
                if (configName.equals("wirelessNetInfo")) {
                    setWirlessNetInfo(configEnable == 1);
                }
            }
        }
    }
}
