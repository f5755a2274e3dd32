/*
 * Finishes adding a camera over Bluetooth. It sends the chosen Wi-Fi credentials or a switch-to-4G
 * command to the device, polls once a second to bind the device to the signed-in account, and ends
 * on a result, home or recovery screen. loadData starts the send. When the send succeeds, the
 * activity registers for device notifications, and successToChoseDeviceStatus starts a Timer whose
 * ticks build a Host and call addP2PProHost. Device callbacks flip shared boolean flags and
 * advance a three-step status list, which a handler loop turns into a percentage. destory clears
 * the flags, stops both loops, may close Bluetooth and finishes.
 */
package com.zalrevio.bluetooth.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.bluetooth.P2PProBluetoothClient;
import com.zalrevio.common.ADMMacro;
import com.zalrevio.wificonnect.setting.WifiResetNextController;
import com.zalrevio.wificonnect.setting.WifiStartSettingController;
import com.zalrevio.wificonnect.util.GifView;
import com.zalrevio.wificonnect.util.WIFICircularProgressView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.bean.WLANInfo;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.bluetooth.callback.SetWifiInfoListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.BlueDeviceAddStateListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetWifiTo4GModeListener;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.glide.GlideUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.opensdk.bean.TDDevConnInfo;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.bclstring.StringEditText;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and as the BlueDeviceAddStateListener handed to
 * P2PProBluetoothClient. That registration happens only after a command was sent successfully, so
 * the device callbacks at the end of the class arrive only after a successful send.
 */
public class ADMWifiBlueConnectDeviceActivity extends BaseActivity implements View.OnClickListener, BlueDeviceAddStateListener {
    /**
     * Log tag used when fetching a device's online status fails.
     */
    public static final String TAG_BLUE_CONFIGURE_DEVICE = "BlueConfigureDevice";

    private RelativeLayout llBack;
    private GifView ivWifiSetting;
    private TextView tvWifiSetting;
    private RelativeLayout rlConnectStatus;
    private View viewConnectLine;
    private GifView ivConnectStatus;
    private TextView tvConnectStatus;
    private RelativeLayout rlBindStatus;
    private View viewBindLine;
    private GifView ivBindingStatus;
    private TextView tvBindingStatus;

    private ImageView ivWifiProgress;
    private TextView txtProgress;
    private WIFICircularProgressView wifiCircularProgressView;

    /**
     * MSG_TIMER_UPDATE drives the progress animation. Each handled tick re-posts itself after
     * progressTime ms, so the loop runs until stopUpdateTimer removes the pending message.
     */
    private static final int MSG_TIMER_UPDATE = 104;
    private static final int MSG_TIMER_UPDATE2 = 105;
    /**
     * Fixed-rate poll that calls createP2PProWifiDevice or createP2PPro4GModeWifiDevice.
     * stopcheckTimer cancels and nulls both this and checkTask, so a fresh pair can be scheduled
     * later.
     */
    private Timer checkTimer;
    private TimerTask checkTask;
    private WeakHandler handler;
    private TextView tvWifiPwdError;
    private LinearLayout llVoiceErrorTip;
    private TextView tvConnectTimeout;
    private String strAPSSID;
    private String strAPPwd;
    /**
     * Entry point read from the "from" extra, or -1 when absent. It is compared with the
     * AppMacro.SET_WIF_CAMA_FROM_* values to choose between the result page and a toast-and-close
     * on failure, and to decide whether logs are uploaded.
     */
    private int fromType;
    private String strDevSSID;
    private WLANInfo wlanInfo;
    private boolean isSupport5G;
    /**
     * Progress stage flags. updatePreGress tests them in a fixed order (bindAcountSuccess,
     * startBindDevice, connectSuccess, setWifiSuccess, startWifiSetting, startWifiChange4G), so
     * the most advanced flag that is true sets the cap.
     */
    private boolean setWifiSuccess = false;
    private boolean set4GModeSuccess = false;
    private boolean connectSuccess = false;
    private boolean bindAcountSuccess = false;
    private boolean startWifiSetting = false;
    private boolean startWifiChange4G = false;
    private boolean startConnectServer = false;
    private boolean startBindDevice;
    private String random;
    private String deviceType;
    private boolean isNewQrcode;
    private boolean isBarcodeReplace;
    private boolean isBluetoothDevice;
    private String strBlueName;
    /**
     * Becomes true only when a bind returns ret 0; every failed bind callback clears it. It is
     * read when the attempt limit is reached.
     */
    private boolean addSuccess = false;
    /**
     * Percentage shown on screen, from 0 to 100. It grows by 1 or 2 per handler tick and is
     * clamped at each stage's cap.
     */
    private int progers = 0;
    /**
     * Delay in ms before the next progress tick: 50 in the fast stages and 200 in the slow ones.
     * The initial 200 stays in effect until a stage changes it.
     */
    private int progressTime = 200;
    private String factoryID;
    /**
     * Fixed local address that creatHost puts into the initial Host, together with port 3000.
     */
    String DEV_WIFIIPC_ADDRESS = "192.168.4.2";
    private String deviceSn;
    private Host host;
    /**
     * Last failure text passed to the result screen. Each poll tick overwrites it with the timeout
     * string, and bind failures replace it until the next tick.
     */
    private String failedReason = "";
    private boolean CheckSuccess = false;
    /**
     * Poll attempts made so far, checked against the Wi-Fi or 4G limit. destory resets it, and so
     * does a device password error, which gives a re-entered password the full attempt budget.
     */
    private int _tryCount = 0;
    private boolean isNormalPwd = false;
    private CommomDialog backDialog;
    /**
     * Label sent with the failure statistics event. It stays null unless a timeout or the owner-id
     * check set it.
     */
    private String umengParamAddFailed;
    private boolean is4GMethod;
    private TDEasyDevice easyDevice;
    private AssCustomDialog devicePwdErrorDialog;
    /**
     * Device password sent with the Wi-Fi info and placed on each polled Host. It starts as
     * strAPPwd and is replaced by whatever the user types in the device-password dialog.
     */
    private String connectDevicePwd;
    /**
     * Code of the last failure, forwarded to the result screen. The value 7 also stops destory
     * from closing the Bluetooth connection.
     */
    private int failType;
    /**
     * With one attempt per second and the first one immediate, 54 attempts give roughly 54 s of
     * Wi-Fi polling. The 4G limit of 60 * 2 = 120 gives about two minutes.
     */
    private final int WIFI_CONNECT_TIMEOUT_COUNT = 54;
    private final int WIFI_CONNECT_TIMEOUT_COUNT_4G = 60 * 2;
    /**
     * Set once the user has been asked for a new device password. After that, outside the
     * add-device entry, a successful bind or configuration goes straight to the home screen
     * instead of the result screen.
     */
    private boolean isHasChangePwd;

    public ADMWifiBlueConnectDeviceActivity() {
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Computes the next percentage, then re-posts the tick. progressTime is read when
                // re-posting, so a stage change made inside updatePreGress alters the very next
                // delay.
                if (msg.what == MSG_TIMER_UPDATE) {
                    updatePreGress();
                    handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE, progressTime);
                } else if (msg.what == MSG_TIMER_UPDATE2) {
                    handler.sendEmptyMessageDelayed(MSG_TIMER_UPDATE2, 1000);
                }
                return false;
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bluetooth_device_connect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.rl_wifi_back);
        ivWifiProgress = findViewById(R.id.img_wifi);

        ivWifiSetting = findViewById(R.id.iv_wifi_setting);
        tvWifiSetting = findViewById(R.id.tv_wifi_setting);
        // The first step starts as an animated in-progress GIF. setConnectStateView or
        // setDeviceRestartView later stops it and swaps in the done drawable.
        ivWifiSetting.setGifResource(R.mipmap.adm_blue_connecting_progress);

        rlConnectStatus = findViewById(R.id.rl_connect_status);
        viewConnectLine = findViewById(R.id.view_connect_line);
        ivConnectStatus = findViewById(R.id.iv_connect_status);
        tvConnectStatus = findViewById(R.id.tv_connect_status);

        rlBindStatus = findViewById(R.id.rl_bind_status);
        viewBindLine = findViewById(R.id.view_bind_line);
        ivBindingStatus = findViewById(R.id.iv_binding_status);
        tvBindingStatus = findViewById(R.id.tv_binding_status);

        txtProgress = findViewById(R.id.txt_wifi_progress);
        wifiCircularProgressView = findViewById(R.id.wifi_progress_circular);

        llVoiceErrorTip = findViewById(R.id.ll_voice_error_tip);
        tvWifiPwdError = findViewById(R.id.tv_voice_tip_pwd_error);
        tvConnectTimeout = findViewById(R.id.tv_voice_tip_timeout);

        // Loads the large device picture once the views are bound, because it targets
        // ivWifiProgress.
        setWifiConnectIcon();
    }

    /**
     * Chooses the large picture. If ADModelIconManager returns a non-empty path for index 10, it
     * is loaded as an animated GIF when it ends in ".gif" and as a still image otherwise. Without
     * a path, the bundled GIF is shown with img_wifi as placeholder while loading.
     */
    public void setWifiConnectIcon(){
        String iconPath = ADModelIconManager.getInstance().getDeviceIconPath(10);
        if(!TextUtils.isEmpty(iconPath)){
            if (iconPath.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(context,iconPath,R.mipmap.img_wifi,ivWifiProgress);
            }else {
                GlideUtils.loadImage(context,iconPath,R.mipmap.img_wifi,ivWifiProgress);
            }
        }else{
            Glide.with(context)
                    .load(R.mipmap.adm_addwifi_connect_dev)
                    .asGif()
                    .placeholder(R.mipmap.img_wifi)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivWifiProgress);
        }
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        // strDevSSID is read from the same "strAPSSID" extra as strAPSSID. This copy is the one
        // used to build the failed-serial entries and log identifiers.
        strDevSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        fromType = getIntent().getIntExtra("from", -1);
        wlanInfo = (WLANInfo) getIntent().getSerializableExtra("wlanInfo");
        random = getIntent().getStringExtra("random");
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        strBlueName = getIntent().getStringExtra("strBlueName");
        isBluetoothDevice = getIntent().getBooleanExtra("isBluetoothDevice", false);
        isSupport5G = getIntent().getBooleanExtra("isSupport5G", false);
        is4GMethod = getIntent().getBooleanExtra("is4GMethod", false);
        // The device password starts as the AP password extra. showDevicePwdErrorDialog can later
        // replace it with user input.
        connectDevicePwd = strAPPwd;
    }

    private void startUpdateTimer() {
        if (handler != null) {
            // Clearing any pending tick first means a second call still leaves a single progress
            // loop running.
            handler.removeMessages(MSG_TIMER_UPDATE);
            handler.sendEmptyMessage(MSG_TIMER_UPDATE);
        }
    }

    /**
     * Marks step one (Wi-Fi set) as done, shows step two as in progress and switches the large
     * picture to the cloud icon. Called from onWiFiConnected.
     */
    private void setConnectStateView() {
        rlConnectStatus.setVisibility(View.VISIBLE);
        ivWifiSetting.stopGifAndShowDrawable();
        ivWifiSetting.setImageResource(R.drawable.adm_bluetooth_connect_state_select);
        tvWifiSetting.setText(BCLStringUtils.getString(R.string.adm_bluetooth_wifi_set_success));

        ivConnectStatus.setGifResource(R.mipmap.adm_blue_connecting_progress);
        tvConnectStatus.setText(BCLStringUtils.getString(R.string.adm_bluetooth_linking_platform));
        updateImageConnectCloud();
    }

    /**
     * 4G counterpart of setConnectStateView: step one reads as "network switched" and step two as
     * "device restarting". Called from onNetworkChangeSuccess.
     */
    private void setDeviceRestartView() {
        rlConnectStatus.setVisibility(View.VISIBLE);
        ivWifiSetting.stopGifAndShowDrawable();
        ivWifiSetting.setImageResource(R.drawable.adm_bluetooth_connect_state_select);
        tvWifiSetting.setText(BCLStringUtils.getString(R.string.adm_4g_network_switch_success));

        ivConnectStatus.setGifResource(R.mipmap.adm_blue_connecting_progress);
        tvConnectStatus.setText(BCLStringUtils.getString(R.string.adm_device_restarting_please_wait));
        updateImageConnectCloud();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that it opens the quit confirmation instead of finishing the
        // activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Marks step two as done and reveals step three (binding to the account) as in progress.
     * Called from onNetworkConfigurationSuccess.
     */
    private void setBindStateView() {
        ivConnectStatus.stopGifAndShowDrawable();
        ivConnectStatus.setImageResource(R.drawable.adm_bluetooth_connect_state_select);
        tvConnectStatus.setText(BCLStringUtils.getString(R.string.adm_bluetooth_link_platform_success));

        rlBindStatus.setVisibility(View.VISIBLE);
        ivBindingStatus.setGifResource(R.mipmap.adm_blue_connecting_progress);
        tvBindingStatus.setText(BCLStringUtils.getString(R.string.adm_bluetooth_binding_device_to_account));
    }

    /**
     * Marks step three as done. Called when a bind response carries ret 0.
     */
    private void setBindSuccessView() {
        ivBindingStatus.stopGifAndShowDrawable();
        ivBindingStatus.setImageResource(R.drawable.adm_bluetooth_connect_state_select);
        tvBindingStatus.setText(BCLStringUtils.getString(R.string.adm_bluetooth_bind_device_to_account_success));
    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        tvConnectTimeout.setOnClickListener(this);
        tvWifiPwdError.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {

    }

    public void onClickBack() {
        BCLLog.printActionLog("Bluetooth camera add", "Click the return key");
        // The confirmation dialog is built once and reused. Because it is not cancelable, back or
        // an outside touch cannot close it, and the user must pick a button.
        if (backDialog == null) {
            backDialog = new CommomDialog(this, R.style.dialog);
            backDialog.setCancelable(false);
            backDialog.setListener(new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog) {
                    dialog.dismiss();
                    // Confirming tears the whole flow down through destory, which stops polling
                    // and finishes the activity.
                    destory();
                }
            });
        }
        backDialog.show();
        backDialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_tip));
        backDialog.setPositiveName(BCLStringUtils.getString(R.string.adm_qure_quit_camera_config_sure));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void loadData() {
        // The device command goes out first, and its callback starts the polling. The progress
        // loop starts right away. On the Wi-Fi path, setWifiIPCConfig has already set
        // startWifiSetting, so progress climbs toward 39. On the 4G path no flag is set yet, so
        // progress stays at 0 until the 4G poll starts.
        if (is4GMethod) {
            setWifiTo4GMode();
        } else {
            setWifiIPCConfig();
        }
        startUpdateTimer();

        // deviceSn is the SSID with "TAP" removed, followed by the random suffix. When random
        // equals the literal compared below, the suffix is dropped instead. For example, SSID
        // "TAPAB12" with random "345" gives "AB12345".
        host = creatHost();
        if (!TextUtils.isEmpty(strAPSSID)) {
            String replaceAPSSID = strAPSSID.replace("TAP", "");
            if (random.equals("00000")) {
                deviceSn = replaceAPSSID;
            } else {
                deviceSn = replaceAPSSID + random;
            }
        }
    }

    /**
     * Builds the initial Host kept in the host field and sent to the result screen: fixed local
     * address, port 3000, and a 32-character id taken from a random UUID without its dashes. From
     * the common-tools entry with an SSID longer than 15 characters, the username is the first 15
     * characters and the password is TDDataSDK's md5ToBase64Code of the whole SSID. Otherwise
     * fixed default credentials are used. addP2PProHost later replaces this object.
     */
    private Host creatHost() {
        String userName;
        String password;
        if (fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
            if (strAPSSID.length() > 15) {
                userName = strAPSSID.substring(0, 15);
                password = TDDataSDK.getInstance().md5ToBase64Code(strAPSSID);
            } else {
                password = "1111";
                userName = "admin";
            }
        } else {
            password = "1111";
            userName = "admin";
        }
        Host host = new Host();
        host.setStrAddress(DEV_WIFIIPC_ADDRESS);
        host.setiPort(3000);
        host.setStrUsername(userName);
        host.setStrPassword(password);
        host.setStrServerUsername("admin");
        host.setStrServerPassword("QQQQ");
        String strUUID = UUID.randomUUID().toString();
        host.setStrId(strUUID.replace("-", ""));
        return host;
    }

    private void setWifiIPCConfig() {
        // Set before the null check, so the progress animation moves toward its 39% cap even when
        // no WLANInfo was passed.
        startWifiSetting = true;
        if (wlanInfo == null) {
            return;
        }
        String kKey = CommonUtil.getWifiDeviceKey(strBlueName);
        // Only the AES-encrypted form of the Wi-Fi password is written to the action log.
        BCLLog.printActionLog("Bluetooth camera add", "Set wifi information：SSID=" + wlanInfo.getWLAN_userName() + ", p=" + TDDataSDK.getInstance().getAesEncrypt(wlanInfo.getWLAN_password())
                + ", save=" + wlanInfo.isSaveSuccessful());
        // Sends the SSID, Wi-Fi password, device user, current device password, key and frequency
        // band. The device-password dialog calls this method again after replacing
        // connectDevicePwd, which resends everything with the new password.
        P2PProBluetoothClient.getInstance().setWiFiInfo(wlanInfo.getWLAN_userName(), wlanInfo.getWLAN_password(), "admin", connectDevicePwd,
                kKey, wlanInfo.getFrequency(), new SetWifiInfoListener() {
                    @Override
                    public void onDataSent(boolean isSuccess) {
                        if (!isSuccess) {
                            BCLLog.e("Bluetooth camera add", "Set WiFi info  failed");
                            BCLLog.printActionLog("Bluetooth camera add", "Set WiFi info  failed");
                            // A failed send ends the flow with failType 3 and whatever
                            // failedReason currently holds.
                            ToResultController(false, failedReason, 3);
                        } else {
                            // The activity registers for device notifications only after a
                            // successful send, and then starts the registration check.
                            P2PProBluetoothClient.getInstance().setBluetoothNotificationListener(ADMWifiBlueConnectDeviceActivity.this);
                            successToChoseDeviceStatus();
                        }
                    }
                });
    }

    /**
     * Same pattern as setWifiIPCConfig for the 4G path. A failed send ends with failType 9, and a
     * successful one registers the listener and starts the 4G poll.
     */
    private void setWifiTo4GMode() {
        tvWifiSetting.setText(BCLStringUtils.getString(R.string.adm_switching_4g_network));
        String kKey = CommonUtil.getWifiDeviceKey(strBlueName);
        BCLLog.printActionLog("Bluetooth camera add", "Switch WiFi to 4G mode");
        P2PProBluetoothClient.getInstance().setWifiTo4GMode(kKey, new SetWifiTo4GModeListener() {
            @Override
            public void onDataSent(boolean isSuccess) {
                if (!isSuccess) {
                    BCLLog.e("Bluetooth camera add", "Switch WiFi to 4G mode failed");
                    BCLLog.printActionLog("Bluetooth camera add", "Switch WiFi to 4G mode failed");
                    ToResultController(false, failedReason, 9);
                } else {
                    BCLLog.printActionLog("Bluetooth camera add", "Switch WiFi to 4G mode command sent successfully");
                    P2PProBluetoothClient.getInstance().setBluetoothNotificationListener(ADMWifiBlueConnectDeviceActivity.this);
                    successToChoseDeviceStatus();
                }
            }
        });
    }

    /**
     * Updates views, so it must run on the UI thread; updatePreGress posts it there. The label is
     * the localized prefix directly followed by the number and "%", and 1500 is passed to the
     * circular view's setProgress.
     */
    public void updateProgress(int progress) {
        txtProgress.setText(BCLStringUtils.getString(R.string.adm_device_update_completed) + progress + "%");
        wifiCircularProgressView.setProgress(progress, 1500);
    }

    /**
     * Example on the Wi-Fi path: Wi-Fi is set at 30%, so ticks come every 50 ms at +1 each until
     * 40, then every 200 ms up to the 79 cap. Once the bind succeeds, ticks come every 50 ms at
     * +2: from 79 the values are 81, 83 … 99, then 101 is clamped to 100, which takes eleven
     * ticks.
     */
    private void updatePreGress() {
        if (bindAcountSuccess) {
            progressTime = 50;
            if (progers < 100) {
                progers += 2;
                if (progers > 100) {
                    progers = 100;
                }
            } else {
                progers = 100;
            }
        } else if (startBindDevice) {
            progers += 1;
            progressTime = 200;
            if (progers >= 99) {
                progers = 99;
            }
        } else if (connectSuccess) {
            progers += 1;
            progressTime = 200;
            if (progers >= 79) {
                progers = 79;
            }
        } else if (setWifiSuccess) {
            if (progers < 40) {
                progressTime = 50;
                progers += 1;
            } else {
                progers += 1;
                progressTime = 200;
                if (progers >= 79) {
                    progers = 79;
                }
            }
        } else if (startWifiSetting) {
            // This branch does not touch progressTime, so it keeps the previous delay (200 ms at
            // first) while creeping to 39.
            progers += 1;
            if (progers >= 39) {
                progers = 39;
            }
        } else if (startWifiChange4G) {
            progers += 1;
            if (progers >= 19) {
                progers = 19;
            }
        }
        // Progress is computed on the handler's thread, and the view update is posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateProgress(progers);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.rl_wifi_back) {
            onClickBack();

        } else if (i == R.id.tv_voice_tip_pwd_error) {
            onClickWifiPwdErrorVoiceTip();

        } else if (i == R.id.tv_voice_tip_timeout) {
            onClickTimeoutErrorVoiceTip();

        }
    }

    public void onClickWifiPwdErrorVoiceTip() {
        // Before leaving, adds the serial (SSID without "TAP", plus random) to the shared failed
        // list and uploads a wrong-password action log.
        if (!TextUtils.isEmpty(strDevSSID)) {
            String sn = strDevSSID.replace("TAP", "");
            saveFailedSN(sn + random);
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, "39-Wrong password", "", com.mobile.basesdk.config.Enum.ConnType.P2PPRO.getValue(), "wifi add," + sn + random);
        }
        // Setting failType to 7 before destory prevents destory from closing the Bluetooth
        // connection on the way to the Wi-Fi settings screen.
        failType = 7;
        StatisticManager.getInstance().onEvent(this, "DM_Bluetooth_connect_device_fail", "Device add - Bluetooth camera - wireless connection - add failed - click the WiFi password error button");
        BCLLog.printActionLog("Bluetooth camera add", "Click the [WiFi Password Error] button to jump to the configuration route page");
        // Restarts Wi-Fi setup with the same identifiers, entry type and 5G flag, and marks the
        // device as Bluetooth.
        Intent intent = new Intent(this, WifiStartSettingController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("connType", TDEnumeration.ConnType.P2PPRO.getValue());
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isBluetoothDevice", true);
        intent.putExtra("random", random);
        intent.putExtra("from", fromType);
        intent.putExtra("isSupport5G", isSupport5G);
        startActivity(intent);
        destory();
    }

    /**
     * Unlike the password path, this leaves failType unchanged, so destory closes Bluetooth unless
     * an earlier failure set 7. Opens the reset screen with the Wi-Fi info, ids and flags.
     */
    public void onClickTimeoutErrorVoiceTip() {
        BCLLog.printActionLog("Bluetooth camera add", "Click the [Connection timeout, please check the network] button");
        if (!TextUtils.isEmpty(strDevSSID)) {
            String sn = strDevSSID.replace("TAP", "");
            saveFailedSN(sn + random);
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, "90-Network timeout", "", TDEnumeration.ConnType.P2PPRO.getValue(), "bluetooth add," + sn + random);
        }
        StatisticManager.getInstance().onEvent(this, "DM_Wifi_connect_device_fail", "Device add - Bluetooth camera - wireless connection - add failed - click the connection timeout button");
        Intent intent = new Intent(this, WifiResetNextController.class);
        intent.putExtra("animated", true);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("addType", 2);
        intent.putExtra("connType", TDEnumeration.ConnType.P2PPRO.getValue());
        intent.putExtra("from", fromType);
        intent.putExtra("check", 1);
        intent.putExtra("random", random);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isBluetoothDevice", true);
        startActivity(intent);
        destory();
    }

    private void ToResultController(boolean resultFlow, String strMsg, int failType) {
        // Once the activity is finishing, a later outcome (a leftover timer tick or a late
        // callback after destory) opens nothing.
        if (isFinishing()) {
            return;
        }
        if (failType == 3) {
            BCLLog.printActionLog("Bluetooth camera add", "Connect WIFI outgoing parameter:");
        }
        if (resultFlow) {
            // A success broadcasts the device-change action before navigating.
            noticeDeviceListUpdateSyncHostList();
        }
        this.failType = failType;
        // A failure from the device-config entry, other than a Wi-Fi password error, only shows a
        // toast and closes. Every other outcome opens the result screen.
        if (!resultFlow && failType != 7 && (fromType == AppMacro.SET_WIF_CAMA_FROM_DEVICECONFIG)) {
            BCLLog.e("Bluetooth camera add", "network setting failed: " + strMsg);
            BCLLog.printActionLog("Bluetooth camera add", "network setting failed: " + strMsg);
            ToastUtils.showShort(R.string.adm_network_setting_failed);
            destory();
        } else {
            JumpToAddWifiIPCResultController(resultFlow, strMsg, failType);
        }
    }

    private void JumpToAddWifiIPCResultController(boolean resultFlow, String strMsg, int failType) {
        //Jump to add camera result page
        Intent intent = new Intent(this, ADMAddBluetoothResultController.class);
        // All extras are filled before destory runs, because destory clears deviceSn (sent as
        // iotId) and resets progress.
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("factoryID", factoryID);
        intent.putExtra("wlanInfo", wlanInfo);
        intent.putExtra("from", fromType);
        intent.putExtra("animated", resultFlow);
        intent.putExtra("isNormalPwd", isNormalPwd);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isBluetoothDevice", true);
        intent.putExtra("failedReason", strMsg);
        intent.putExtra("failType", failType);
        intent.putExtra("connType", TDEnumeration.ConnType.P2PPRO.getValue());
        intent.putExtra("random", random);
        intent.putExtra("strBlueName", strBlueName);
        intent.putExtra("isSupport5G", isSupport5G);
        intent.putExtra("isHasChangePwd", isHasChangePwd);
        intent.putExtra("isSupportWifiDeviceReset", true);
        intent.putExtra("isUserSelectSetLater", true);
        intent.putExtra("addType", 2);
        intent.putExtra("iotId", deviceSn);
        intent.putExtra("host", host);
        startActivity(intent);

        // progers is copied here because destory resets it to 0. The copy is logged and becomes
        // the failure reason for non-password failures.
        int result = progers;
        int connType = TDEnumeration.ConnType.P2PPRO.getValue();
        destory();

        // Nothing is uploaded for the common-tools entry. Otherwise a success uploads "100". A
        // failure saves the serial and uploads a reason: failType 7 and 8 have fixed texts, and
        // any other type sends the progress reached, for example 79 if polling timed out after
        // Wi-Fi connected.
        if (resultFlow) {
            BCLLog.printActionLog("Bluetooth camera add", "Successfully added");
            BCLLog.printActionLog("Bluetooth camera add", "Bluetooth add=========================bluetooth add end========================");
            if (fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
                BCLLog.printActionLog("Bluetooth camera add", "Enter from WiFi configuration without uploading operation log");
                return;
            }
            String replaceSDSSID1 = strDevSSID.replace("TAP", "");
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, "100", "", connType, "bluetooth add," + replaceSDSSID1 + random);
            StatisticManager.getInstance().onEvent(this, "DM_Bluetooth_connect_device_success", "Device add - Bluetooth camera - wireless connection - add successful - add Bluetooth camera end");
        } else {
            BCLLog.printActionLog("Bluetooth camera add", "Add failed, jump to failed page, progress：" + result + "，cause：" + strMsg + "，Error code：" + failType);
            BCLLog.printActionLog("Bluetooth camera add", "Bluetooth add=========================Bluetooth add end========================");
            if (fromType == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
                BCLLog.printActionLog("Bluetooth camera add", "Enter from WiFi configuration without uploading operation log");
                return;
            }
            String replaceSDSSID = strDevSSID.replace("TAP", "");
            saveFailedSN(replaceSDSSID + random);
            String reason = "";
            if (failType == 7) {
                reason = "39-Wrong password";//wifi password
            } else if (failType == 8) {
                reason = "Device Wrong password";//device password
            } else {
                reason = result + "";
            }
            TDLogManager.getInstance().uploadAuthActionLogWithHostType(getApplicationContext(), false, reason, "", connType, "bluetooth add," + replaceSDSSID + random);
            StatisticManager.getInstance().onEvent(this, "DM_Bluetooth_connect_device_fail", umengParamAddFailed);
        }
    }

    /**
     * Appends to the process-wide ADMMacro.addFailedDeviceSn list, creating it on first use.
     * Serials already present are skipped, so repeated failures for one device leave a single
     * entry.
     */
    private void saveFailedSN(String sn) {
        if (ADMMacro.addFailedDeviceSn == null) {
            ADMMacro.addFailedDeviceSn = new ArrayList<>();
        }
        if (!ADMMacro.addFailedDeviceSn.contains(sn)) {
            ADMMacro.addFailedDeviceSn.add(sn);
        }
    }

    /**
     * Broadcasts the device-change action with the current deviceSn as hostStrId and P2PPRO as the
     * connection type, marked as coming from adding a device.
     */
    private void noticeDeviceListUpdateSyncHostList() {
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "addDevice");
        intent.putExtra("isWifiDevice", true);
        intent.putExtra("hostStrId", deviceSn);
        intent.putExtra("connectType", TDEnumeration.ConnType.P2PPRO.getValue());
        sendBroadcast(intent);
    }

    /**
     * Used after success once the device password was re-entered outside the add-device entry.
     * Sends the same broadcast as noticeDeviceListUpdateSyncHostList, opens the home route with
     * CLEAR_TOP so activities above an existing home instance are removed, then runs destory.
     */
    private void jumpToHomeActivity() {
        ToastUtils.showShort(R.string.adm_network_setting_success);
        Intent intent = new Intent();
        intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
        intent.putExtra("isFrom", "addDevice");
        intent.putExtra("isWifiDevice", true);
        intent.putExtra("hostStrId", deviceSn);
        intent.putExtra("connectType", TDEnumeration.ConnType.P2PPRO.getValue());
        sendBroadcast(intent);
        ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .navigation(this);
        destory();
    }

    private void destory() {
        // connectSuccess must be read before the reset below, because the broadcast near the end
        // depends on it.
        boolean wasConnected = connectSuccess;
        startWifiSetting = false;
        bindAcountSuccess = false;
        connectSuccess = false;
        startConnectServer = false;
        setWifiSuccess = false;
        set4GModeSuccess = false;
        startWifiChange4G = false;
        progers = 0;
        deviceSn = "";
        _tryCount = 0;
        // Teardown errors are only printed, so finish() still runs.
        try {
            stopcheckTimer();
            stopUpdateTimer();
            if (easyDevice != null) {
                TDEasySDK.getInstance().destroyEasyDevice(easyDevice);
                easyDevice = null;
            }
            BCLLog.printActionLog("Bluetooth camera add", "Stop searching for devices from the LAN");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (wasConnected) {
            noticeDeviceListUpdateSyncHostList();
        }
        // The Bluetooth connection stays open only when failType is 7.
        if (failType != 7) {
            BluetoothManager.getInstance().close();
        }
        finish();
        BCLLog.printActionLog("Bluetooth camera add", "Via wireless connection ================== End via wireless connection ==================");
    }

    /**
     * Removes the pending progress tick. Since each tick reschedules itself only when it is
     * handled, removing it ends the loop.
     */
    private void stopUpdateTimer() {
        if (handler != null) {
            handler.removeMessages(MSG_TIMER_UPDATE);
        }

    }

    /**
     * Called once a command was sent successfully. The delayed icon swap checks isFinishing
     * because it can fire up to 10 s after destory. Polling starts immediately rather than after
     * that delay.
     */
    private void successToChoseDeviceStatus() {
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!ADMWifiBlueConnectDeviceActivity.this.isFinishing()) {
                                ADMWifiBlueConnectDeviceActivity.this.updateImageConnectCloud();
                            }

                        }
                    });
                }
            }, 10000);//10s后将正在连接云端图标转换为选择连接云端图标
        }
        BCLLog.d("startCheckP2PRegistState");
        startCheckP2PRegistState();
    }

    /**
     * Uses the same loading rule as setWifiConnectIcon, with icon index 11 and a different bundled
     * GIF. Called from setConnectStateView, from setDeviceRestartView and by the delayed swap.
     */
    public void updateImageConnectCloud(){
        String iconPath = ADModelIconManager.getInstance().getDeviceIconPath(11);
        if(!TextUtils.isEmpty(iconPath)){
            if (iconPath.endsWith(".gif")) {
                GlideUtils.loadImageAsGif(context,iconPath,R.mipmap.img_wifi,ivWifiProgress);
            }else {
                GlideUtils.loadImage(context,iconPath,R.mipmap.img_wifi,ivWifiProgress);
            }
        }else{
            Glide.with(context)
                    .load(R.mipmap.adm_addwifi_connect_ali)
                    .asGif()
                    .placeholder(R.mipmap.img_wifi)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .into(ivWifiProgress);
        }
    }

    private void startCheckP2PRegistState() {
        BCLLog.printActionLog("Bluetooth camera add", "Start checking device registration status");
        //国内
        BCLLog.printActionLog("Bluetooth camera add", "Domestic APP");
        // Stopping any running poll first means a rerun after the device-password dialog leaves a
        // single timer. The 4G or Wi-Fi poll is then chosen from is4GMethod.
        stopcheckTimer();
        if (is4GMethod) {
            startWifiTo4GCheckP2PProTimer();
        } else {
            startCheckP2PProTimer();
        }
    }

    private void startCheckP2PProTimer() {
        // Without a login, no timer is scheduled and no attempt is counted.
        if (!TDDataSDK.getInstance().isLogin()) {
            BCLLog.printActionLog("Bluetooth camera add", "Detected that P2PPro is not logged in");
            return;
        }
        startWifiSetting = true;
        BCLLog.e("Start binding P2PPro devices TIMER");
        BCLLog.printActionLog("Bluetooth camera add", "Start binding P2PPro devices TIMER");
        // Runs on the Timer's background thread: once immediately, then every 1000 ms.
        checkTask = new TimerTask() {
            @Override
            public void run() {
                // The serial is the Bluetooth name with "TBP" removed.
                String sn = strBlueName.replace("TBP", "");
                BCLLog.e("Timer Create P2PPro Device on a regular basis");
                // While the device-password dialog is open, ticks do nothing and do not count
                // toward the attempt limit.
                if (devicePwdErrorDialog != null && devicePwdErrorDialog.isShowing()) {
                    BCLLog.e("devicePwdErrorDialog != null && devicePwdErrorDialog.isShowing()");
                    return;
                }
                createP2PProWifiDevice(sn, "admin", connectDevicePwd);
                // Each tick schedules its own error-tip display on the UI thread 30 s later, so
                // the tips appear about 30 s after the first attempt.
                ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showVoiceErrorTipLayout(true);
                    }
                }, 30000);

            }
        };
        checkTimer = new Timer();
        checkTimer.schedule(checkTask, 0, 1000);
    }

    /**
     * 4G poll. It sets startWifiChange4G so progress creeps toward 19%, and its ticks skip the
     * dialog check and the delayed tips.
     */
    private void startWifiTo4GCheckP2PProTimer() {
        if (!TDDataSDK.getInstance().isLogin()) {
            BCLLog.printActionLog("Bluetooth camera add", "Detected that P2PPro is not logged in");
            return;
        }
        startWifiChange4G = true;
        BCLLog.e("Start binding P2PPro devices TIMER");
        BCLLog.printActionLog("Bluetooth camera add", "Start binding P2PPro devices TIMER");
        checkTask = new TimerTask() {
            @Override
            public void run() {
                String sn = strBlueName.replace("TBP", "");
                BCLLog.e("Timer Create P2PPro Device on a regular basis");
                createP2PPro4GModeWifiDevice(sn, "admin", connectDevicePwd);
            }
        };
        checkTimer = new Timer();
        checkTimer.schedule(checkTask, 0, 1000);
    }

    private void stopcheckTimer() {
        BCLLog.printActionLog("Bluetooth camera add", "Timer to stop checking the device registration status");
        // Cancels the task and the timer, purges cancelled tasks and nulls both references. When
        // nothing is scheduled, a call only writes the log line. Called from every path that ends
        // polling and before a new poll starts.
        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }
        if (checkTimer != null) {
            checkTimer.cancel();
            checkTimer.purge();
            checkTimer = null;
        }
    }

    public void showVoiceErrorTipLayout(boolean show) {
        // Shows or hides the two tappable tips (password error and timeout). It touches views, so
        // it must run on the UI thread.
        llVoiceErrorTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    /**
     * 构建p2ppro类型的设备并绑定到账号，超过重试次数后结束添加
     *
     * @param userName Device username
     * @param password User password
     */
    private void createP2PProWifiDevice(String sn, String userName, String password) {
        // Reset to the timeout text on every tick. When the limit is hit, the reported reason is
        // therefore that text, whatever a bind failure wrote in between.
        failedReason = getResources().getString(R.string.adm_timeout);
        // _tryCount is 0 to 53 before the 54 real attempts, so the 55th tick ends the flow, about
        // 54 s after the first.
        if (_tryCount >= WIFI_CONNECT_TIMEOUT_COUNT) {
            BCLLog.printActionLog("Bluetooth camera add", "_tryCount >= " + WIFI_CONNECT_TIMEOUT_COUNT + "，Add timeout, will jump to the failure page, reason：" + failedReason + ", addSuccess = " + addSuccess);
            stopcheckTimer();
            // From the add-device entry, the outcome goes to the result screen with failType 4,
            // reported as a success if an earlier bind succeeded. Any other entry shows a toast
            // and closes.
            if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {//已绑定成功则直接跳转成功页面
                if (addSuccess) {
                    CheckSuccess = true;
                    BCLLog.printActionLog("Bluetooth camera add", "Bind successfully, jump directly to the device list");
                    ToResultController(CheckSuccess, failedReason, 4);
                } else {
                    BCLLog.e("_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                    BCLLog.printActionLog("Bluetooth camera add", "_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                    umengParamAddFailed = "Add device - Blue camera - wireless connection - add failure - add device regularly - more than 54 times";
                    ToResultController(false, failedReason, 4);
                }
            } else {
                ToastUtils.showShort(R.string.adm_network_setting_failed);
                destory();
            }
            return;
        }
        _tryCount++;
        Host host = new Host();
        String strId;
        // strId follows the deviceSn rule in loadData but starts from the Bluetooth name. For
        // example, "TBPAB12" with random "345" gives "AB12345".
        if (random.equals("00000")) {
            strId = sn;
        } else {
            strId = sn + random;
        }
        host.setStrId(strId);
        host.setStrCaption(sn);
        host.setStrProductId(sn);
        host.setiChannelCount(1);
        host.setUsername(userName);
        host.setPassword(password);
        // The Host describes a single-channel P2PPRO IP camera with an empty address and server
        // id, port 3000 and the app device id as owner. Its deviceName is TDDataSDK.encryPt of
        // strId.
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setAddress("");
        host.setServerId("");
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        host.setStrDevTypeCaption(TDEnumeration.ConnType.P2PPRO.getName());
        String deviceName = TDDataSDK.getInstance().encryPt(strId);
        host.setDeviceName(deviceName);
        host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);
        BCLLog.printActionLog("Bluetooth camera add", "Create p2ppro devices, DN = " + deviceName + " , SN =" + sn + ", u = " + userName
                + ", p = " + TDDataSDK.getInstance().getAesEncrypt(password));
        // Each tick issues a new bind request, and the answers arrive asynchronously in
        // addP2PProHost's listener.
        addP2PProHost(host);
    }

    /**
     * 4G模式下构建p2ppro类型的设备并绑定到账号，超过重试次数后结束添加
     *
     * @param userName Device username
     * @param password User password
     */
    private void createP2PPro4GModeWifiDevice(String sn, String userName, String password) {
        // Same as createP2PProWifiDevice, but with the 120-attempt limit and failType 9, and
        // without the password-dialog check.
        failedReason = getResources().getString(R.string.adm_timeout);
        if (_tryCount >= WIFI_CONNECT_TIMEOUT_COUNT_4G) {
            BCLLog.printActionLog("Bluetooth camera add", "_tryCount >= " + WIFI_CONNECT_TIMEOUT_COUNT + "，Add timeout, will jump to the failure page, reason：" + failedReason + ", addSuccess = " + addSuccess);
            stopcheckTimer();
            if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {//已绑定成功则直接跳转成功页面
                if (addSuccess) {
                    CheckSuccess = true;
                    BCLLog.printActionLog("Bluetooth camera add", "Bind successfully, jump directly to the device list");
                    ToResultController(CheckSuccess, failedReason, 9);
                } else {
                    BCLLog.e("_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                    BCLLog.printActionLog("Bluetooth camera add", "_tryCount >= 30:Add timeout, enter failure interface: reason：" + failedReason);
                    umengParamAddFailed = "Add device - Blue camera - wireless connection - add failure - add device regularly - more than 54 times";
                    ToResultController(false, failedReason, 9);
                }
            } else {
                ToastUtils.showShort(R.string.adm_network_setting_failed);
                destory();
            }
            return;
        }
        // The Host fields and strId match the Wi-Fi path exactly, so both paths bind the same
        // device id.
        _tryCount++;
        Host host = new Host();
        String strId;
        if (random.equals("00000")) {
            strId = sn;
        } else {
            strId = sn + random;
        }
        host.setStrId(strId);
        host.setStrCaption(sn);
        host.setStrProductId(sn);
        host.setiChannelCount(1);
        host.setUsername(userName);
        host.setPassword(password);
        host.setiDevTypeId(AppMacro.DEV_IPCAMERA);
        host.setAddress("");
        host.setServerId("");
        host.setiConnType(TDEnumeration.ConnType.P2PPRO.getValue());
        host.setStrDevTypeCaption(TDEnumeration.ConnType.P2PPRO.getName());
        String deviceName = TDDataSDK.getInstance().encryPt(strId);
        host.setDeviceName(deviceName);
        host.setStrOwnerId(com.mobile.commonlibrary.common.common.AppMacro.APP_DEVICE_ID);
        host.setiPort(3000);
        BCLLog.printActionLog("Bluetooth camera add", "Create p2ppro devices, DN = " + deviceName + " , SN =" + sn + ", u = " + userName
                + ", p = " + TDDataSDK.getInstance().getAesEncrypt(password));
        addP2PProHost(host);
    }

    private void addP2PProHost(final Host host) {
        // A null host returns without changing any state.
        if (host == null) {
            BCLLog.e("host == null");
            return;
        }
        // Binds only when logged in and the owner id differs from the shared-host marker string.
        // Otherwise the flow fails immediately with failType 4.
        if (TDDataSDK.getInstance().isLogin() && !"THIS_OWNER_ID_MEANS_THE_HOST_ADDED_BY_SHARED".equals(host.getStrOwnerId())) {
            // The latest Host replaces the field, so the result screen and
            // onNetworkConfigurationSuccess use the most recently built device.
            this.host = host;
            // The product type is looked up from the serial before the bind request is sent.
            host.setProductType(ADModelIconManager.getInstance().getDeviceTypeByDeviceSN(host.getStrId()));
            TDDataSDK.getInstance().addAliWifiHostById(host, new TDDataSDKLisenter.ListenerEx() {
                @Override
                public void onSuccess(String strMsg) {
                    BCLLog.e("Bind P2PPro device successfully：" + strMsg);
                    BCLLog.printActionLog("Bluetooth camera add", "Bind P2PPro device successfully：" + strMsg);
                    // An empty response does not end the flow. Only failedReason changes, and
                    // polling continues.
                    if (!TextUtils.isEmpty(strMsg)) {
                        try {
                            JSONObject jsonObject = new JSONObject(strMsg);
                            // ret 0 marks success. ret -10 produces an already-bound message. ret
                            // 1005 uses the not-supported string. Any other ret leaves the state
                            // unchanged, so the next tick retries.
                            int iRet = jsonObject.optInt("ret");
                            if (iRet == 0) {
                                // A success that arrives while the device-password dialog is open
                                // is ignored.
                                if (devicePwdErrorDialog != null && devicePwdErrorDialog.isShowing()) {
                                    BCLLog.e("devicePwdErrorDialog != null && devicePwdErrorDialog.isShowing()");
                                    return;
                                }
                                if (host != null) {
                                    deviceSn = host.getStrId();
                                }
                                addSuccess = true;
                                bindAcountSuccess = true;
                                setBindSuccessView();
                                // Stopping the poll here prevents further ticks from binding
                                // again.
                                stopcheckTimer();
                                CheckSuccess = true;
                                // After a re-entered device password outside the add-device entry,
                                // success goes straight home. Otherwise it goes to the result
                                // screen.
                                if (fromType != AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE && isHasChangePwd) {
                                    jumpToHomeActivity();
                                } else {
                                    ToResultController(CheckSuccess, failedReason, 4);
                                }
                            } else if (iRet == -10) {
                                String msg = BCLStringUtils.getString(R.string.adm_device_has_bind_tip);
                                // When the response names the current owner, the message becomes
                                // the first not-add-twice string, the owner, the second string and
                                // the third string, with spaces after the first two.
                                JSONObject contentJson = jsonObject.optJSONObject("content");
                                String ownerCaption = "";
                                if (contentJson != null) {
                                    ownerCaption = contentJson.optString("ownerCaption");
                                }
                                if (!TextUtils.isEmpty(ownerCaption)) {
                                    msg = BCLStringUtils.format("%s %s %s%s", getResources().getString(R.string.adm_device_notaddtwice_one),
                                            ownerCaption, getResources().getString(R.string.adm_device_notaddtwice_two),
                                            getResources().getString(R.string.adm_device_notaddtwice_three));
                                }
                                ToResultController(false, msg, 4);
                                addSuccess = false;
                            } else if (iRet == 1005) {
                                String msg = BCLStringUtils.format(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                                ToResultController(false, msg, 1005);
                                addSuccess = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_iot_null);
                        BCLLog.printActionLog("Bluetooth camera add", "Failed to bind P2PPro device，iotid Is empty");
                    }
                }

                @Override
                public void onFailed(int errorCode, String msg) {
                    BCLLog.e("tag", "Failed to bind Alibaba device：errorCode" + errorCode + "message:" + msg);
                    BCLLog.printActionLog("Bluetooth camera add", "Failed to bind Alibaba device：errorCode" + errorCode + "message:" + msg);
                    addSuccess = false;
                    // A bind failure only records its reason with the error code appended. The
                    // timer keeps retrying until a success or the attempt limit.
                    if (msg == null || msg.equals("")) {
                        msg = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null);
                    }
                    failedReason = msg + "，errorCode：" + errorCode;
                }

                @Override
                public void onFailed(int errorCode) {
                    addSuccess = false;
                    BCLLog.e("Failed to bind Alibaba device：errorCode" + errorCode);
                    BCLLog.printActionLog("Bluetooth camera add", "Failed to bind Alibaba device：errorCode" + errorCode);
                    failedReason = BCLStringUtils.getString(R.string.adm_wifiipc_add_failed_msg_null) + "，errorCode：" + errorCode;
                }
            });
        } else {
            BCLLog.e("!TDDataSDK.getInstance().isLogin() || com.mobile.commonlibrary.common.common.AppMacro.DEFAULT_SHART_HOST_OWNER_ID.equals(host.getStrOwnerId())");
            // Outside the bind branch the flow fails at once: toast, failure result with failType
            // 4, then the poll is stopped.
            T.showShort(this, BCLStringUtils.getString(R.string.adm_device_add_failed));
            addSuccess = false;
            failedReason = BCLStringUtils.getString(R.string.adm_device_add_failed);
            BCLLog.printActionLog("Bluetooth camera add", "Failed to bind the P2PPro device, and will jump to the failure page. reason：Default OwnerId, type：4");
            umengParamAddFailed = "Device add - Bluetooth camera - wireless connection - add failure - add P2PPro device regularly - default ownerId - add failure";
            ToResultController(false, failedReason, 4);
            stopcheckTimer();
        }
    }

    private void createP2PProEasyDevice(final String deviceId) {
        if (easyDevice == null) {
            easyDevice = TDEasySDK.getInstance().createEasyDevice(deviceId, TDEnumeration.ConnType.P2PPRO.getValue(), TDDevConnInfo.getAliDeviceInfo());
        }
        BCLLog.e("tag", "Get online status of P2PPro devices" + _tryCount);
        BCLLog.printActionLog("Bluetooth camera add", "Get online status of P2PPro devices，_tryCount = " + _tryCount);
        P2PProHttpClient.getInstance().getDeviceStatus(false, deviceId, new TDProInvokeServiceCallback() {
            @Override
            public void onSuccess(String buf) {
                try {
                    JSONObject jsonObject = new JSONObject(buf);
                    BCLLog.printActionLog("Bluetooth camera add", "Get P2PProo online status participation：buf:" + jsonObject.toString());
                    JSONObject contentJson = jsonObject.optJSONObject("content");
                    if (contentJson == null)
                        return;
                    int status = contentJson.optInt("stat");
                    failedReason = getResources().getString(R.string.cs_sdk_device_not_online) + status;
                    if (status == 1) {
                        stopcheckTimer();
                        CheckSuccess = true;
                        ToResultController(CheckSuccess, failedReason, 4);
                    }
                } catch (JSONException e) {
                    failedReason = BCLStringUtils.getString(R.string.adm_ipc_getlist_failed) + "JSONException:" + e.getLocalizedMessage();
                }
            }

            @Override
            public void onError(P2PProError error) {
                if (error != null) {
                    BCLLog.e(TAG_BLUE_CONFIGURE_DEVICE, "get online state failed" + error);
                }
                failedReason = getResources().getString(R.string.cs_sdk_device_not_online);
            }
        });

    }

    @Override
    public void onWiFiConnected() {
        BCLLog.d("Wifi camera add", "SetWifiConfigSuccess set wifi information successfully");
        BCLLog.printActionLog("Wifi camera add", "Result of setting wifi information: success");
        // The device has joined Wi-Fi. Progress switches to the 50 ms ramp toward 40 and then 79,
        // and step two appears.
        setWifiSuccess = true;
        setConnectStateView();
    }

    @Override
    public void onWiFiPasswordError() {
        // The Wi-Fi password was rejected. The flow fails with 7, which also keeps Bluetooth open
        // in destory.
        failType = 7;
        ToResultController(false, "", 7);
    }

    @Override
    public void onDevicePasswordError() {
        BCLLog.d("BluetoothManager  onDevicePasswordError fromType:" + fromType);
        // From the add-device entry this fails with 8. Otherwise polling stops, the attempt count
        // restarts, and the user is asked for the device password.
        if (fromType == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE) {
            failType = 8;
            ToResultController(false, "", 8);
        } else {
            _tryCount = 0;
            stopcheckTimer();
            isHasChangePwd = true;
            showDevicePwdErrorDialog();
        }
    }

    private void showDevicePwdErrorDialog() {
        // A new dialog is built on each call. Cancel abandons the flow with a toast.
        devicePwdErrorDialog = new AssCustomDialog(this, R.layout.dialog_device_pwd_error);
        TextView tvCancel = devicePwdErrorDialog.findViewById(R.id.tv_cancel);
        TextView dialogOk = devicePwdErrorDialog.findViewById(R.id.dialog_ok);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                devicePwdErrorDialog.dismiss();
                ToastUtils.showShort(R.string.adm_network_setting_failed);
                destory();
            }
        });
        StringEditText editText = devicePwdErrorDialog.findViewById(R.id.et_password);
        editText.setShowSoftInputOnFocus(true);
        editText.setShowSoftInputOnFocus(true);
        // setImportantForAutofill exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            editText.setImportantForAutofill(8);
        }
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                devicePwdErrorDialog.dismiss();
                // OK stores the typed password and resends the Wi-Fi info. If that send succeeds,
                // a fresh poll starts, and each new Host carries the new password.
                connectDevicePwd = editText.getText().toString();
                setWifiIPCConfig();
            }
        });
        devicePwdErrorDialog.show();
    }

    @Override
    public void onNetworkConfigurationSuccess() {
        // The device reached the platform. startBindDevice raises the progress cap to 99 and step
        // three appears. The current host is bound at once instead of waiting for the next tick,
        // except after a re-entered password outside the add-device entry, which goes home.
        connectSuccess = true;
        startBindDevice = true;
        setBindStateView();
        if (fromType != AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE && isHasChangePwd) {
            jumpToHomeActivity();
        } else {
            addP2PProHost(host);
        }
    }

    @Override
    public void onNetworkChangeSuccess() {
        // The 4G switch succeeded. Bluetooth is closed and the restart view is shown, while the 4G
        // poll keeps running to bind the device.
        set4GModeSuccess = true;
        BluetoothManager.getInstance().close();
        setDeviceRestartView();
    }

    @Override
    public void onNetworkConfigurationTimeout() {
        // A device-side timeout ends with 9 on the 4G path and 4 otherwise. The empty reason
        // string is passed to the result screen unchanged.
        if (is4GMethod) {
            failType = 9;
        } else {
            failType = 4;
        }
        ToResultController(false, "", failType);
    }
}
