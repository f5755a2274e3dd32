/*
 * Turns text read by the camera scanner into device-add, share or login-auth flows, and runs a
 * nearby-Bluetooth scan while the screen is resumed. handleDecode routes share codes and
 * login-auth codes away and passes all other text to addDeviceHandleDecode. That method checks the
 * host and channel limits, extracts the code and classifies 35- or 37-character codes by fixed
 * character positions into Ali, P2PPro, Wi-Fi or other paths. Status lookups run as zipped RxJava
 * chains and route their result on the main thread. Rejection paths re-enable image analysis one
 * second later through delayScanCode.
 */
package com.zalrevio.add.qrcode;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalrevio.add.bean.AliDeviceStateBean;
import com.zalrevio.add.bean.ContactServiceBean;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.add.view.ADMBottomPermissionDialog;
import com.zalrevio.add.view.ADMDeviceAddSelectActivity;
import com.zalrevio.add.view.ADMTDDeviceAddSelectActivity;
import com.zalrevio.add.view.ADMWifiBindUserInfoActivity;
import com.zalrevio.common.DeviceHelpManager;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.commonlibrary.business.zalreVio.provider.P2PProBluetoothProvider;
import com.mobile.commonlibrary.business.zalreVio.util.ADModelIconManager;
import com.mobile.commonlibrary.business.dnkDeviceModule.callback.DNKQrCodeParseCallback;
import com.mobile.commonlibrary.business.dnkDeviceModule.provider.DNKDeviceProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.init.InitTuYaSDKManager;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.utils.WebUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.tdp2pprosdk.P2PProHttpClient;
import com.mobile.tdp2pprosdk.bean.P2PProError;
import com.mobile.tdp2pprosdk.callback.TDProInvokeServiceCallback;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on members inherited from CWBaseScanQRCodeActivity: viewfinderView, getCameraScan(), the
 * progress dialog helpers, the album and camera permission dialogs and showUnrecognizedDialog. The
 * scanner reports results through onScanResultCallBack, torch changes through setLightState and
 * brightness changes through onCameraAmbientBrightnessChanged.
 */
public class ADMScanQRCodeActivity extends CWBaseScanQRCodeActivity {

    private static final String TAG = "ADMScanQRCodeActivity";
    /**
     * Set only when the contact-service request returns ret 0 with a content object. While it is
     * null, tapping the contact row does nothing.
     */
    ContactServiceBean contactServiceBean;
    private WebView webView;
    private final int PREMISSION_TYPE_CAMERA = 1;
    private final int PREMISSION_TYPE_LIGHT = 2;
    /**
     * Request code for the login-auth screen. An OK result from that screen finishes this one in
     * onActivityResult.
     */
    private final int REQUEST_FINISH_CODE = 10;
    private TextView topTextView;
    private ImageView lightImg;
    private LinearLayout llContactService;
    private RelativeLayout backRL, rlAddDevice;
    private RelativeLayout rlOpenpic;
    private TextView txtQrcodeHelp;
    private TextView txtOtherTip;
    private static final int REQUEST_CODE = 0;
    /**
     * Request code used only when the old numeric or JSON codes start ADMAddDeviceActivity for a
     * result.
     */
    private static final int ADD_REQUSET = 2;
    /**
     * Compared with the "deviceOnlineStat" extra that the prompt page returns under
     * REQUEST_H5_PROMPT.
     */
    private static final int DEVICE_STATUS_ONLINE = 1;
    /**
     * Reset to false for each decoded code. It becomes true when the first 17 characters map to a
     * replacement code, and is then passed to every product-key lookup and to the Wi-Fi setup
     * screens.
     */
    private boolean isBarcodeReplace;
    /**
     * The five-minute auto-close timer. destroy_2 disposes it, so leaving by back, button or
     * onDestroy cancels the pending finish.
     */
    private Disposable disposable;
    /**
     * Shared mutable state across the Ali paths. addDeviceHandleDecode sets it, getAliDeviceState
     * and getDevStatusByPK may swap it for an alternative key before retrying, queryAliBindInfo
     * recomputes it, and getOwnerInfo reads whatever value was last written. Changing the call
     * order changes which key the owner lookup sends.
     */
    private String productKey;
    /**
     * Built on first use and reused by every later call, so its texts are fixed at first creation.
     */
    private AssOneBtnDialog unSupportDialog;
    /**
     * Created in onCreate and cleared to null in onDestroy. delayScanCode and
     * scheduleNearbyBluetoothRestart recreate it when null instead of failing.
     */
    private WeakHandler handler;
    /**
     * Stored as the contact bean's problem module. openMiniProgram compares against this value to
     * choose feedback type 8, and any other module gets 7.
     */
    public static final String CONTACT_SERVICE_ONLINE_TECHNOLOGY = "Online technology";
    public static final String CONTACT_SERVICE_TELEPHONE_HOTLINE = "Telephone hotline";
    /**
     * Request code for the device prompt page. Its OK result carries "continueQrcode" and
     * "deviceOnlineStat", and onActivityResult resumes the add flow from them.
     */
    private final int REQUEST_H5_PROMPT = 2001;
    /**
     * Request code for the system enable-Bluetooth request. onActivityResult restarts or stops the
     * nearby scan from its result.
     */
    private static final int REQUEST_ENABLE_NEARBY_BLUETOOTH = 1002;
    private static final long NEARBY_BLUETOOTH_RESTART_DELAY_MS = 1000;
    /**
     * Prefix checked in the fallback branch of addDeviceHandleDecode. A matching code shows the
     * init-and-reopen dialog instead of the unrecognized dialog when the DNK provider exists but
     * reports no Tuya support.
     */
    private static final String TUYA_QR_START = "https://m.smart321.com";
    /**
     * Read from the launching intent's "isFormVideoPlay" extra. It stays 0 when there are no
     * extras.
     */
    private int iFlag;
    private P2PProBluetoothProvider btProvider;
    /**
     * Set by the provider's ignored callback. While true, startNearbyBluetoothScanIfNeeded and
     * scheduleNearbyBluetoothRestart do nothing. onPause clears it, so the next resume tries
     * again.
     */
    private boolean nearbyBluetoothIgnored;
    private boolean isBluetoothReceiverRegistered;
    private BroadcastReceiver bluetoothStateReceiver;
    /**
     * While true, startNearbyBluetoothScanIfNeeded does not issue another Bluetooth permission
     * request. Every run of that method would otherwise re-prompt while a request or its settings
     * dialog is still open.
     */
    private boolean isRequestingNearbyBluetoothPermission;
    /**
     * Limits the automatic enable-Bluetooth prompt from startNearbyBluetoothScanIfNeeded to one
     * per off period. It is cleared when the adapter reports STATE_ON or STATE_OFF, or when the
     * enable request returns with Bluetooth on.
     */
    private boolean hasAutoRequestedEnableBluetooth;
    /**
     * Created once and reshown on later calls. onDestroy dismisses it and drops the reference.
     */
    private PermissionGetDialog locationPermissionDialog;
    /**
     * Posted by scheduleNearbyBluetoothRestart with a one-second delay. It re-enters the full
     * permission and adapter checks, not a bare scan start.
     */
    private final Runnable nearbyBluetoothRestartRunnable = new Runnable() {
        @Override
        public void run() {
            startNearbyBluetoothScanIfNeeded();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that views inflated there use the app
        // theme.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        loadData();
        addListener();
        handler = new WeakHandler();
        // The receiver stays registered until onDestroy, so adapter changes are handled even while
        // the screen is paused.
        registerBluetoothStateReceiver();
    }

    @Override
    public int getLayoutId() {
        return com.zalrevio.R.layout.adm_activity_new_mlkit_qrcode;
    }

    @Override
    public int getPreviewViewId() {
        return com.zalrevio.R.id.previewView;
    }

    /**
     * initVariables runs before initView so the launch extras are read before the views are looked
     * up.
     */
    @Override
    public void initUI() {
        super.initUI();
        initVariables();
        initView();
    }


    /**
     * Dereferences views found in initView, so it needs initUI to have run first.
     */
    private void addListener() {
        rlOpenpic.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
        rlAddDevice.setOnClickListener(new AddDevice());
        txtQrcodeHelp.setOnClickListener(new OpenQRCodeHelp());
        llContactService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoContactService();
            }
        });
    }

    private void initView() {
        topTextView = findViewById(com.zalrevio.R.id.tip_text);
        lightImg = findViewById(com.zalrevio.R.id.light_img);
        // run() is posted 80 ms later rather than called here. It reads the viewfinder frame edges
        // to size the tip text and to place the light row.
        topTextView.postDelayed(this::run, 80);
        llContactService = findViewById(com.zalrevio.R.id.ll_service);
        backRL = findViewById(com.zalrevio.R.id.rl_qrcode_back);
        rlAddDevice = findViewById(com.zalrevio.R.id.rl_add_device);
        rlOpenpic = findViewById(com.zalrevio.R.id.rl_openpic);
        txtQrcodeHelp = findViewById(com.zalrevio.R.id.txt_qrcode_help);
        txtOtherTip = findViewById(com.zalrevio.R.id.other_tip_text);
        qrCodeHelpHint();
        // The secondary tip text differs only in whether TV scanning is mentioned, as chosen by
        // isSupportScanTV.
        if (AppConfigUtil.getInstance().isSupportScanTV()) {
            txtOtherTip.setText(BCLStringUtils.getString(com.zalrevio.R.string.adm_add_device_scan_qrcode_other));
        } else {
            txtOtherTip.setText(BCLStringUtils.getString(com.zalrevio.R.string.adm_add_device_scan_qrcode_other_no_tv));
        }

    }

    /**
     * Aligns the tip text with the scan frame: left margin equals the frame's left padding and
     * width equals right minus left. For example, paddings 60 and 660 give margin 60 and width
     * 600. The light row's top margin is the frame bottom minus 75 dp, so it sits inside the lower
     * part of the frame.
     */
    private void run() {
        int frameLeft = (int) viewfinderView.getFramePaddingLeft();
        int frameRight = (int) viewfinderView.getFramePaddingRight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topTextView.getLayoutParams();
        params.leftMargin = frameLeft;
        int width = frameRight - frameLeft;
        params.width = width;
        topTextView.setLayoutParams(params);

        View lightLine = findViewById(com.zalrevio.R.id.light_lin);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) lightLine.getLayoutParams();
        int bottomDistance = (int) viewfinderView.getFrameBottom() - SizeUtils.dp2px(75);
        params1.topMargin = bottomDistance;

        lightLine.setLayoutParams(params1);
    }

    /**
     * The whole help text is both the styled span and the underlined part, drawn in the theme's
     * Style_Color over a translucent background.
     */
    private void qrCodeHelpHint() {
        String tips = BCLStringUtils.getString(com.zalrevio.R.string.adm_not_find_qrcode_tips);
        RichEditorUtil.getInstance(tips).builder()
                .setBackgroundColor(this.getResources().getColor(com.zalrevio.R.color.translucent))
                .setForegroundColor(ThemeUtils.getThemeColor(this, com.zalrevio.R.attr.Style_Color))
                .setUnderscore(tips).setText(txtQrcodeHelp);
    }


    /**
     * The Bluetooth provider is looked up by router path and set up only when nearby discovery is
     * enabled. When it is missing, all nearby-scan methods return early through their btProvider
     * null checks. After the provider navigates elsewhere this screen finishes.
     */
    private void loadData() {
        BarCodeReplaceUtil.updateLocalBarCodes(this);
        btProvider = (P2PProBluetoothProvider) ARouter.getInstance().build("/adddevicemodule/bluetooth/provider/P2PProBluetoothProviderImpl").navigation();
        if (CommonUtil.isNearbyBluetoothDiscoveryEnable() && btProvider != null) {
            btProvider.initBluetooth(getApplicationContext());
            btProvider.setIgnoredCallback(() -> nearbyBluetoothIgnored = true);
            btProvider.setAfterNavigateCallback(() -> finish());
        }
        // The timer runs on the io scheduler but delivers on the main thread, so finish() and the
        // dispose call happen on the UI thread after five minutes without leaving.
        disposable = Observable.timer(5, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        destroy_2();
                        finish();
                    }
                });
        getContactServiceInfo();
        AppUtils.getDeviceOfflineHintInfo(this);
    }

    /**
     * The contact row is requested only when getSupportContactService() returns 1, and is hidden
     * in every other case: any other setting, request failure, ret not 0, missing content or a
     * parse exception.
     */
    public void getContactServiceInfo() {
        if (AppConfigUtil.getInstance().getSupportContactService() == 1) {
            showMyProgressDialog();
            TDDataSDK.getInstance().getContactServiceInfo("CONTACT_US", new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String response) {
                    hiddenProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject jsonObjectContent = jsonObject.optJSONObject("content");
                            if (jsonObjectContent == null) {
                                setContactServiceVisible(false);
                                return;
                            }
                            // When "wechat" is empty the bean keeps its default fields but is
                            // still stored and the row still shown. Only the nested "wechat" JSON
                            // string supplies url, enable, time and open_type.
                            String wechat = jsonObjectContent.optString("wechat");
                            ContactServiceBean contactService = new ContactServiceBean();
                            if (!TextUtils.isEmpty(wechat)) {
                                JSONObject wechatJsonObject = new JSONObject(wechat);
                                int enable = wechatJsonObject.optInt("enable");
                                String url = wechatJsonObject.optString("url");
                                String time = wechatJsonObject.optString("time");
                                int openType = wechatJsonObject.optInt("open_type");
                                contactService.setProblemModule(CONTACT_SERVICE_ONLINE_TECHNOLOGY);
                                contactService.setEnable(enable);
                                contactService.setOpenType(openType);
                                contactService.setUrl(url);
                                contactService.setTime(time);
                            }
                            setContactServiceVisible(true);
                            contactServiceBean = contactService;
                        } else {
                            setContactServiceVisible(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setContactServiceVisible(false);
                    }
                }

                @Override
                public void onFailed(int nErrorCode) {
                    hiddenProgressDialog();
                    setContactServiceVisible(false);
                }
            });
        } else {
            // Unlike setContactServiceVisible this writes the field directly, so it relies on
            // initView having set llContactService.
            llContactService.setVisibility(View.GONE);
        }
    }

    private void setContactServiceVisible(boolean visible) {
        if (llContactService != null) {
            llContactService.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Empty strings are dropped here; all other text goes to handleDecode.
     */
    @Override
    public void onScanResultCallBack(String qrCode) {
        if (!qrCode.isEmpty()) {
            handleDecode(qrCode);
        }
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    /**
     * Records the gallery click, then leaves the permission check and picture choice to the base
     * class dialog.
     */
    class OpenPicture implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StatisticManager.getInstance().onEvent(ADMScanQRCodeActivity.this, "android_gallery_btn_click", ViewMap.view(ADMScanQRCodeActivity.class));
            showGetAlbumPermissionDialog();
        }
    }


    private void recordStatisticEvent(String eventId, String eventName) {
        StatisticManager.getInstance().onEvent(this, eventId, eventName);
    }

    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            light();
        }
    }

    /**
     * The timer is disposed before finishing so it cannot fire finish() again later.
     */
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            destroy_2();
            finish();
        }
    }

    /**
     * Blocks the manual-add screen at 200 hosts or when all hosts together reach 512 channels;
     * null entries add nothing. For example, hosts with 256, 200 and 56 channels sum to 512 and
     * are rejected. Otherwise the TD or the standard selection page opens with isFormVideoPlay 1
     * and fromType 0.
     */
    class AddDevice implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            recordStatisticEvent("DM_add_device_type", "Add manually");
            List<Host> hosts = TDDataSDK.getInstance().getHosts();
            if (hosts != null && hosts.size() >= 200) {
                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_up_to_100));
                return;
            }
            if (hosts != null && !hosts.isEmpty()) {
                int sum = 0;
                for (int i = 0; i < hosts.size(); i++) {
                    Host host = hosts.get(i);
                    if (host != null) {
                        int channelCount = host.getiChannelCount();
                        sum += channelCount;
                    }
                }
                if (sum >= 512) {
                    ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_channel_up_to_512));
                    return;
                }
            }
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putInt("isFormVideoPlay", 1);
            b.putInt("fromType", 0);
            intent.putExtras(b);
            if (AppConfigUtil.getInstance().isSupportTDManualAddPage()) {
                intent.setClass(ADMScanQRCodeActivity.this, ADMTDDeviceAddSelectActivity.class);
            } else {
                intent.setClass(ADMScanQRCodeActivity.this, ADMDeviceAddSelectActivity.class);
            }
            startActivity(intent);
        }
    }

    /**
     * Uses the help URL in the common web page when it is non-empty. An empty URL or a failed
     * lookup falls back to the local QR-code help page.
     */
    class OpenQRCodeHelp implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            DeviceHelpManager.getInstance().getAddDeviceHelpUrl(new DeviceHelpManager.AddDeviceHelpCallBack() {
                @Override
                public void onGetSuccess(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                                .withString("webTitle", BCLStringUtils.getString(com.zalrevio.R.string.adm_add_device_help))
                                .withString("webUrl", url)
                                .navigation(ADMScanQRCodeActivity.this);
                    } else {
                        ARouter.getInstance().build("/zalrevio/ADMQRCodeHelpActivity").navigation(ADMScanQRCodeActivity.this);
                    }
                }

                @Override
                public void onGetFail() {
                    ARouter.getInstance().build("/zalrevio/ADMQRCodeHelpActivity").navigation(ADMScanQRCodeActivity.this);
                }
            });
        }
    }

    /**
     * The torch itself is toggled by the base class after the camera permission dialog succeeds.
     * PREMISSION_TYPE_LIGHT tells that dialog what to do next.
     */
    protected void light() {
        StatisticManager.getInstance().onEvent(this, "android_light_btn_click", ViewMap.view(ADMScanQRCodeActivity.class));
        showGetCameraPremissionDialog(PREMISSION_TYPE_LIGHT);
    }

    @Override
    public void setLightState(boolean open) {
        if (open) {
            lightImg.setImageResource(com.zalrevio.R.drawable.light_open);
        } else {
            lightImg.setImageResource(com.zalrevio.R.drawable.light_close);
        }
    }

    /**
     * onStop resets both fields. Clearing isOpen makes onResume show the closed-light icon after
     * the camera has been stopped.
     */
    boolean flag = true;
    private boolean isOpen = false;

    @Override
    protected void onResume() {
        super.onResume();
        StatisticManager.getInstance().onPageStart("QR code scanning");
        StatisticManager.getInstance().onResume(this);
        setLightState(isOpen);
        // Each resume re-runs every permission and adapter check, so permissions granted in system
        // settings take effect on return.
        startNearbyBluetoothScanIfNeeded();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the ignored flag lets the next onResume start the nearby scan again after the
        // user dismissed it.
        nearbyBluetoothIgnored = false;
        StatisticManager.getInstance().onPageEnd("QR code scanning");
        StatisticManager.getInstance().onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the timer is disposed before finish(); other keys go to
        // the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (getCameraScan() != null) {
            // Image analysis stays off after the screen stops. delayScanCode is the path in this
            // class that turns it back on.
            getCameraScan().setAnalyzeImage(false);
        }
        flag = true;
        isOpen = false;
    }

    @Override
    protected void onDestroy() {
        // Teardown order: the timer, then the receiver so no adapter event restarts scanning, then
        // the scan itself, then pending handler work (delayed analysis and scan restarts), and
        // dialogs last, before super.onDestroy.
        destroy_2();
        unregisterBluetoothStateReceiver();
        stopNearbyBluetoothScan(true);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (locationPermissionDialog != null) {
            locationPermissionDialog.dismiss();
            locationPermissionDialog = null;
        }
        InitAliSDKManager.getInstance().dismissInitALiAndReOpenDialog();
        InitTuYaSDKManager.getInstance().dismissInitTuyaAndReOpenDialog();
        super.onDestroy();
    }

    private void initVariables() {
        Bundle b = getIntent().getExtras();
        if (b == null) {
            return;
        }
        iFlag = b.getInt("isFormVideoPlay", 0);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Every rejection path in the decode flow ends here, so the scanner resumes one second later
     * instead of decoding the same code again at once.
     */
    private void delayScanCode() {
        if (handler == null) {
            handler = new WeakHandler();
        }
        handler.postDelayed(() -> {
            if (getCameraScan() != null) {
                getCameraScan().setAnalyzeImage(true);
            }
        }, 1000);
    }

    /**
     * Gates in order: not finishing, not ignored and provider present; discovery enabled; camera
     * granted; location granted; Bluetooth permission; adapter on. Each failed gate after the
     * camera check stops any running scan and raises at most one prompt. A missing camera
     * permission returns quietly and leaves a running scan as it is.
     */
    private void startNearbyBluetoothScanIfNeeded() {
        if (isFinishing() || nearbyBluetoothIgnored || btProvider == null) {
            return;
        }
        if (!CommonUtil.isNearbyBluetoothDiscoveryEnable()) {
            stopNearbyBluetoothScan(true);
            return;
        }
        if (!PermissionUtils.isGranted("CAMERA")) {
            return;
        }
        if (!checkLocationPermission()) {
            stopNearbyBluetoothScan(true);
            showGetLocationPermissionDialog();
            return;
        }
        if (!btProvider.checkBluetoothPermission(this)) {
            stopNearbyBluetoothScan(true);
            if (!isRequestingNearbyBluetoothPermission) {
                requestNearbyBluetoothPermission();
            }
            return;
        }
        if (!btProvider.isBluetoothEnabled()) {
            stopNearbyBluetoothScan(true);
            if (!hasAutoRequestedEnableBluetooth) {
                hasAutoRequestedEnableBluetooth = true;
                requestEnableBluetooth();
            }
            return;
        }
        // A queued restart is cancelled so the runnable cannot start the scan a second time after
        // this direct start.
        cancelNearbyBluetoothRestart();
        btProvider.startNearbyBluetoothScanWithUI(this, true);
    }

    /**
     * Both coarse and fine location must be granted; one alone returns false.
     */
    private boolean checkLocationPermission() {
        int coarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        return coarsePermission == PackageManager.PERMISSION_GRANTED && finePermission == PackageManager.PERMISSION_GRANTED;
    }

    public void showGetLocationPermissionDialog() {
        // The content string is only used when the dialog is first built; later calls reshow the
        // existing dialog with its original text.
        String content = AppMacro.replaceProjectName(BCLStringUtils.getString(com.pellarel.R.string.cl_blue_location_permission_content));
        content = content + "\n"
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_five)
                + BCLStringUtils.getString(com.pellarel.R.string.cl_tips_content_privacy);
        if (locationPermissionDialog == null) {
            locationPermissionDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onCancel() {
                    BluetoothManager.getInstance().close();
                }

                @Override
                public void onOk() {
                    requestLocationPermission();
                }

                @Override
                public void onClickPrivate() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }

                @Override
                public void onClickUserArgment() {
                    BCLLog.printActionLog("[showGetAudioPremissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, content);
        }
        locationPermissionDialog.show();
    }

    /**
     * A grant clears the in-progress flag and re-runs the scan gates. A denial leads to the
     * settings dialog.
     */
    private void requestLocationPermission() {
        PermissionUtils.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        isRequestingNearbyBluetoothPermission = false;
                        startNearbyBluetoothScanIfNeeded();
                    }

                    @Override
                    public void onDenied() {
                        showSetLocationPermissionDialog();
                    }
                }).request();
    }

    private void showSetLocationPermissionDialog() {
        // Setting the flag here also stops startNearbyBluetoothScanIfNeeded from requesting
        // Bluetooth permission. Only a later grant callback or a button of the Bluetooth settings
        // dialog clears it.
        isRequestingNearbyBluetoothPermission = true;
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(ADMScanQRCodeActivity.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(com.zalrevio.R.string.cl_get_permission_request),
                BCLStringUtils.getString(com.zalrevio.R.string.cl_location_permission_request),
                BCLStringUtils.getString(com.zalrevio.R.string.cl_cancel),
                BCLStringUtils.getString(com.zalrevio.R.string.cl_permission_setting)).show();
    }

    /**
     * The pending restart is cancelled first so a queued runnable cannot undo the stop a second
     * later.
     */
    private void stopNearbyBluetoothScan(boolean showNotify) {
        cancelNearbyBluetoothRestart();
        if (btProvider != null) {
            btProvider.stopNearbyBluetoothScanWithUI(showNotify);
        }
    }

    private void scheduleNearbyBluetoothRestart() {
        if (isFinishing() || nearbyBluetoothIgnored) {
            return;
        }
        if (handler == null) {
            handler = new WeakHandler();
        }
        // Removing before posting keeps at most one restart pending, however often this is called.
        handler.removeCallbacks(nearbyBluetoothRestartRunnable);
        handler.postDelayed(nearbyBluetoothRestartRunnable, NEARBY_BLUETOOTH_RESTART_DELAY_MS);
    }

    private void cancelNearbyBluetoothRestart() {
        if (handler != null) {
            handler.removeCallbacks(nearbyBluetoothRestartRunnable);
        }
    }

    /**
     * The registration flag makes a second call a no-op, so the receiver cannot be registered
     * twice.
     */
    private void registerBluetoothStateReceiver() {
        if (isBluetoothReceiverRegistered) {
            return;
        }
        bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        // STATE_ON clears the one-prompt flag and re-runs the gates. STATE_OFF
                        // stops the scan and asks to enable Bluetooth straight away. Transitional
                        // states are ignored.
                        case BluetoothAdapter.STATE_ON:
                            hasAutoRequestedEnableBluetooth = false;
                            startNearbyBluetoothScanIfNeeded();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            stopNearbyBluetoothScan(true);
                            hasAutoRequestedEnableBluetooth = false;
                            requestEnableBluetooth();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From API 33 the overload that takes an export flag is used; older versions only offer
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothStateReceiver, filter);
        }
        isBluetoothReceiverRegistered = true;
    }

    private void unregisterBluetoothStateReceiver() {
        if (bluetoothStateReceiver != null && isBluetoothReceiverRegistered) {
            try {
                unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
                // receiver may already be unregistered
            }
            isBluetoothReceiverRegistered = false;
        }
    }

    /**
     * From API 31 the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions are requested;
     * earlier versions ask for the legacy Bluetooth permissions plus fine location.
     */
    private void requestNearbyBluetoothPermission() {
        isRequestingNearbyBluetoothPermission = true;
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new String[]{Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN} :
                new String[]{Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION};
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        isRequestingNearbyBluetoothPermission = false;
                        startNearbyBluetoothScanIfNeeded();
                    }

                    @Override
                    public void onDenied() {
                        showNearbyBluetoothPermissionSettingDialog();
                    }
                }).request();
    }

    /**
     * Both buttons clear the in-progress flag. Confirm also opens the app's system settings, and
     * onResume re-checks on return.
     */
    private void showNearbyBluetoothPermissionSettingDialog() {
        isRequestingNearbyBluetoothPermission = true;
        new ADMBottomPermissionDialog.Builder(this)
                .setDescription(BCLStringUtils.format("%s%s%s%s",
                        BCLStringUtils.getString(com.zalrevio.R.string.adm_bluetooth_auth_desc),
                        BCLStringUtils.getString(com.zalrevio.R.string.adm_allow),
                        AppMacro.APP_NAME,
                        BCLStringUtils.getString(com.zalrevio.R.string.adm_access_bluetooth)))
                .setCancelText(BCLStringUtils.getString(com.zalrevio.R.string.cl_cancel))
                .setListener(new ADMBottomPermissionDialog.OnDialogClickListener() {
                    @Override
                    public void onConfirm() {
                        isRequestingNearbyBluetoothPermission = false;
                        PermissionUtils.launchAppDetailsSettings();
                    }

                    @Override
                    public void onCancel() {
                        isRequestingNearbyBluetoothPermission = false;
                    }
                }).build().show();
    }

    private void showEnableBluetoothDialog() {
        new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // The result comes back to onActivityResult under REQUEST_ENABLE_NEARBY_BLUETOOTH.
                BluetoothManager.getInstance().enableBluetooth(ADMScanQRCodeActivity.this, REQUEST_ENABLE_NEARBY_BLUETOOTH);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(com.zalrevio.R.string.adm_bluetooth_open_request),
                BCLStringUtils.getString(com.zalrevio.R.string.adm_bluetooth_open_guide),
                BCLStringUtils.getString(com.zalrevio.R.string.cl_cancel),
                BCLStringUtils.getString(com.zalrevio.R.string.adm_open_bluetooth)).show();
    }

    private void requestEnableBluetooth() {
        // Asks the system directly without an explanation dialog. The answer arrives in
        // onActivityResult under REQUEST_ENABLE_NEARBY_BLUETOOTH.
        BluetoothManager.getInstance().enableBluetooth(this, REQUEST_ENABLE_NEARBY_BLUETOOTH);
    }

    /**
     * Rechecks the same 200-host and 512-channel limits as the manual-add button, but resumes
     * scanning after the toast. It then resolves the code text, may substitute a replacement code
     * and routes by code type. Every branch either opens another screen or hides the progress
     * dialog and resumes scanning.
     */
    private void addDeviceHandleDecode(String content) {
        List<Host> hosts = TDDataSDK.getInstance().getHosts();
        if (hosts != null && hosts.size() >= 200) {
            ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_device_up_to_100));
            delayScanCode();
            return;
        }
        if (hosts != null && !hosts.isEmpty()) {
            int sum = 0;
            for (int i = 0; i < hosts.size(); i++) {
                Host host = hosts.get(i);
                if (host != null) {
                    int channelCount = host.getiChannelCount();
                    sum += channelCount;
                }
            }
            if (sum >= 512) {
                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_channel_up_to_512));
                delayScanCode();
                return;
            }
        }
        // Parsing accepts any text; a plain serial has no query part and takes the first branch
        // below.
        Uri uri = Uri.parse(content);
        String qrcode = "";
        // A code without a URI query is used as scanned, trimmed. A code with a query must carry a
        // non-empty "qrcode" parameter, for example "…?qrcode=ABC" yields "ABC". Without that
        // parameter, decoding stops and scanning resumes 1 s later.
        if (uri.getQuery() == null) {
            content = content.trim();
            qrcode = content;
        } else {
            String qrStr = uri.getQueryParameter("qrcode");
            if (TextUtils.isEmpty(qrStr)) {
                BCLLog.printActionLog("[addDeviceHandleDecode] qrcode == null");
                delayScanCode();
                return;
            }
            qrStr = qrStr.trim();
            qrcode = qrStr;
        }
        BCLLog.printActionLog("[addDeviceHandleDecode] qrcode:" + qrcode);
        isBarcodeReplace = false;
        // Only 35- and 37-character codes are checked for replacement. The first 17 characters are
        // looked up, and a hit replaces the whole code with the trimmed replacement and sets
        // isBarcodeReplace.
        if (qrcode.length() == 35 || qrcode.length() == 37) {
            String barCode = qrcode.substring(0, 17);
            String ucdNumber = BarCodeReplaceUtil.getQrerrReplaceBarCode(ADMScanQRCodeActivity.this, barCode);
            if (!TextUtils.isEmpty(ucdNumber)) {
                content = ucdNumber;
                content = content.trim();
                qrcode = content;
                isBarcodeReplace = true;
            }
        }
        String random;
        String dn;
        String deviceType;
        String deviceTypeCaption;
        String SN;
        // 阿里设备
        AppMacro.qrcode = qrcode;
        // The progress dialog shown here must be hidden by whichever branch runs; each terminal
        // method below hides it.
        showMyProgressDialog();
        setProgressDialogContent(BCLStringUtils.getString(com.zalrevio.R.string.adm_resolving));
        if (isAliyun(qrcode)) {
            StatisticManager.getInstance().onEvent(ADMScanQRCodeActivity.this, "DM_qrcode_otherdevice", "Add Alibaba device with QR code");
            // SN is characters 0–17 and random 17–22; a stored postfix for the SN overrides
            // random. A random of "00000" means only the SN is encrypted into dn, otherwise SN
            // plus random.
            SN = qrcode.substring(0, 17);
            random = qrcode.substring(17, 22);
            String postfixStr = BarCodeReplaceUtil.getReplaceBarCode(ADMScanQRCodeActivity.this, SN);
            if (!TextUtils.isEmpty(postfixStr)) {
                random = postfixStr;
            }
            String sn = SN;
            String str;
            if (random.equals("00000")) {
                str = sn;
            } else {
                str = sn + random;
            }
            dn = TDDataSDK.getInstance().encryPt(str);
            //设备类型
            boolean isNewQrcode = false;
            // A 37-character code carries its two-character device type at 35–37 and counts as
            // new. A 35-character code carries it at 22–24.
            if (qrcode.length() == 37) {
                deviceType = qrcode.substring(35, 37);
                isNewQrcode = true;
            } else {
                deviceType = qrcode.substring(22, 24);
            }
            // Unsupported types hide the dialog, toast and resume scanning without reaching any
            // add screen.
            if (!SysConfigUtil.isAddDeviceTypeSupport(ADMScanQRCodeActivity.this, deviceType, true, isNewQrcode)) {
                hiddenProgressDialog();
                runOnUiThread(() -> ToastUtils.showLong(BCLStringUtils.getString(com.zalrevio.R.string.adm_addAli_device_bind_window_error_not_support)));
                delayScanCode();
                return;
            }
            deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceType, isNewQrcode);
            // Stored in the field because getAliDeviceState reads productKey and may replace it
            // with an alternative key.
            productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(dn, deviceType, isNewQrcode, isBarcodeReplace);
            // 如果是设备有WEB访问能力，则先查询设备信息
            // 1.设备在线，则直接由APP绑定到APP；2.设备离线，则进入设备添加页
            if (isWifi(qrcode) && !"NVR".equals(deviceTypeCaption)) {
                // Wi-Fi codes that are not NVR go through the zipped status lookup. Other Ali
                // codes either try a P2PPro conversion first or go straight to the Ali add screen.
                getAliDeviceState(qrcode, SN, dn, random);
            } else {
                if (AppUtils.isSupportWaiGuaAliToPro()) {
                    getAliToProQRCodeAndAddDevice(qrcode, SN, dn, random);
                } else {
                    addAliNomalDevice(qrcode, SN, dn, random);
                }
            }
        } else if (isP2PPro(qrcode)) { //p2ppro 设备
            // P2PPro is tested after Ali, so a code whose characters 30–32 are "02" never reaches
            // this branch.
            addP2PProDevice(qrcode);
        } else if (isWifi(qrcode)) {
            // Wi-Fi codes that are neither Ali nor P2PPro take characters 17–22 as random and go
            // to Wi-Fi setup.
            random = qrcode.substring(17, 22);
            addWifiDevice(qrcode, random);
        } else {
            //老设备二维码直接按P2P添加，其余二维码交给涂鸦解析
            boolean isOldQrcode = checkIELength(qrcode) || isShareJson(qrcode);
            if (!isOldQrcode) {
                // The DNK provider is looked up by router path each time; a null provider leads to
                // the prefix check or the unrecognized dialog.
                DNKDeviceProvider dnkDeviceProvider = (DNKDeviceProvider) ARouter.getInstance().build("/dnkdevicemodule/service/DNKDeviceServiceImpl").navigation();
                if (dnkDeviceProvider != null && dnkDeviceProvider.isSupportTuya()) {
                    dnkDeviceProvider.deviceQrCodeParse(qrcode, new DNKQrCodeParseCallback() {
                        @Override
                        public void onSuccess(String code) {
                            if (!TextUtils.isEmpty(code)) {
                                hiddenProgressDialog();
                                Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMAddDeviceActivity.class);
                                Bundle b = new Bundle();
                                b.putBoolean("isNeedSearch", false);
                                b.putInt("FromType", 2007);
                                b.putString("productKey", "");
                                b.putString("Code", code);
                                b.putString("random", "");
                                b.putBoolean("isQrcode", true);
                                b.putString("strAPPwd", "");
                                b.putBoolean("isWifiDevice", false);
                                b.putInt("connType", TDEnumeration.ConnType.DNK.getValue());
                                b.putString("deviceTypeCaption", "IPC");
                                try {
                                    b.putInt("channelCount", 1);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                intent.putExtras(b);
                                startActivity(intent);
                            } else {
                                showUnrecognized();
                            }
                        }

                        @Override
                        public void onError(String info) {
                            showUnrecognized();
                        }
                    });
                } else if (qrcode.startsWith(TUYA_QR_START) && InitTuYaSDKManager.getInstance().isAppSupport(this) && InitTuYaSDKManager.getInstance().isCloudCloseMode(this) == false
                        && dnkDeviceProvider != null && !dnkDeviceProvider.isSupportTuya()) {
                    // Reached only for prefixed codes while the app supports the SDK and cloud
                    // mode is not closed but the provider lacks support. The dialog asks to
                    // initialise and reopen, and scanning resumes.
                    hiddenProgressDialog();
                    InitTuYaSDKManager.getInstance().showInitTuyaAndReOpenDialog(this);
                    delayScanCode();
                } else {
                    showUnrecognized();
                }
            } else {
                // Old codes go to the P2P add screen as a self-add with the full code, started for
                // a result under ADD_REQUSET.
                hiddenProgressDialog();
                StatisticManager.getInstance().onEvent(ADMScanQRCodeActivity.this, "DM_qrcode_otherdevice", "Add P2P device with QR code");
                Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMAddDeviceActivity.class);
                Bundle b = new Bundle();
                b.putInt("FromType", 2001);
                b.putString("Code", qrcode);
                b.putBoolean("selfAdd", true);
                intent.putExtras(b);
                startActivityForResult(intent, ADD_REQUSET);
            }
        }
    }

    /**
     * Hides the progress dialog and queues the resume before the dialog opens, so scanning
     * restarts one second later whether or not the dialog is still showing.
     */
    private void showUnrecognized() {
        hiddenProgressDialog();
        delayScanCode();
        showUnrecognizedDialog();
    }

    /**
     * Routes a P2PPro code: an empty code or an area whose P2P server type is 0 shows the
     * unsupported dialog and resumes scanning. Otherwise the zipped status lookup decides. A null
     * area config passes here; the status lookup then handles it.
     */
    private void addP2PProDevice(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            hiddenProgressDialog();
            delayScanCode();
            showUnSupportDialog();
            return;
        }
        StatisticManager.getInstance().onEvent(ADMScanQRCodeActivity.this, "DM_qrcode_otherdevice", "Add P2PPRO device with QR code");
        String deviceType;
        boolean isNewQrcode = false;
        if (qrcode.length() == 37) {
            deviceType = qrcode.substring(35, 37);
            isNewQrcode = true;
        } else {
            deviceType = qrcode.substring(22, 24);
        }

        String SN = qrcode.substring(0, 17);
        String random = qrcode.substring(17, 22);
        String str;
        // Same dn rule as the Ali branch: random "00000" leaves only the SN in the encrypted
        // string.
        if (random.equals("00000")) {
            str = SN;
        } else {
            str = SN + random;
        }
        String dn = TDDataSDK.getInstance().encryPt(str);
        String deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceType, isNewQrcode);
        AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMScanQRCodeActivity.this);
        if (areaConfig != null && areaConfig.getP2pServerType() == 0) {
            hiddenProgressDialog();
            delayScanCode();
            showUnSupportDialog();
            return;
        }
        getP2PProDeviceState(qrcode, SN, dn, random);
    }

    /**
     * Asks the server for a converted code. A P2PPro result is added as P2PPro; any other result
     * or a failure falls back to the Ali add screen with the original values.
     */
    private void getAliToProQRCodeAndAddDevice(final String qrcode, final String SN, final String dn, final String random) {
        TDDataSDK.getInstance().getAliToProQRCode(qrcode, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String qrCode) {
                if (isP2PPro(qrCode)) {
                    addP2PProDevice(qrCode);
                } else {
                    addAliNomalDevice(qrcode, SN, dn, random);
                }
            }

            @Override
            public void onFailed(int nErrorCode) {
                addAliNomalDevice(qrcode, SN, dn, random);
            }
        });
    }

    /**
     * Emits the raw status JSON, or "" when the response is empty or the request fails, so it does
     * not raise an error itself. Only the 3-second timeout produces one. retry(1) then
     * resubscribes once and sends a second request, so an error reaches the zip after about 6
     * seconds at most.
     */
    private Observable<String> getP2PProDeviceState(final String SN, final String random) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                BCLLog.printActionLog("Wifi camera add", "Get p2ppro device online status，sn=" + SN + ", random=" + random);
                String str = "";
                if (random.equals("00000")) {
                    str = SN;
                } else {
                    str = SN + random;
                }
                P2PProHttpClient.getInstance().getDeviceStatus(false, str, new TDProInvokeServiceCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        if (TextUtils.isEmpty(response)) {
                            emitter.onNext("");
                            emitter.onComplete();
                            return;
                        }
                        BCLLog.printActionLog("Wifi camera add", "Get the online status of the device：" + response);
                        emitter.onNext(response);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(P2PProError error) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        BCLLog.printActionLog("Wifi camera add", "Error getting device online status：" + (error != null ? error.getCode() : -1));
                        emitter.onNext("");
                        emitter.onComplete();
                    }
                });
            }
        })
                .timeout(3000, TimeUnit.MILLISECONDS)
                .retry(1)
                .subscribeOn(Schedulers.computation());
    }

    /**
     * The dialog only shows while the screen is not finishing, and its button just closes it.
     */
    private void showUnSupportDialog() {
        if (unSupportDialog == null) {
            unSupportDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(com.zalrevio.R.string.adm_pt_uesr_dialog_title),
                    BCLStringUtils.getString(com.zalrevio.R.string.dm_addAli_device_bind_window_error_not_support),
                    BCLStringUtils.getString(com.zalrevio.R.string.adm_did_know_that));
        }
        if (!isFinishing()) {
            unSupportDialog.show();
        }
    }

    /**
     * Zips three lookups, each with a 10-second timeout: online status, model icon and server
     * conversion to P2PPro. A converted P2PPro code wins; otherwise online devices go to the Ali
     * add screen and offline ones to Wi-Fi setup. Errors, including timeouts, fall back to Wi-Fi
     * setup in doOnError, and the final subscribe ignores values and errors because doOnNext and
     * doOnError do the routing.
     */
    private void getAliDeviceState(final String qrcode, final String SN, final String DN, final String random) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMScanQRCodeActivity.this);
        // Without an area config no status request is possible, so the code goes straight to Wi-Fi
        // setup.
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDevice(qrcode, random);
            return;
        }
        Observable.zip(
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {
                        BCLLog.printActionLog("Wifi camera add", "Get device online status，dn=" + DN + ", pk=" + productKey);
                        AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMScanQRCodeActivity.this);
                        // The area config is read again inside the stream; a missing config or
                        // empty real code sends an empty area code.
                        String areaCode = (areaConfig == null || TextUtils.isEmpty(areaConfig.getRealCode())) ? "" : areaConfig.getRealCode();
                        TDDataSDK.getInstance().getDevStatusWithAreaCode(areaCode, DN, productKey, new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String response) {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                BCLLog.printActionLog("Wifi camera add", "Get the online status of the device：" + response);
                                try {
                                    JSONObject jsonObject = new JSONObject(response);//最外层
                                    int ret = jsonObject.optInt("ret");
                                    if (ret == 0) {
                                        JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                                        if (jsonObject2 == null) {
                                            emitter.onNext(false);
                                            emitter.onComplete();
                                            return;
                                        }
                                        int status = jsonObject2.optInt("status");
                                        // Status 1 means online. Otherwise the product-key infos
                                        // are searched for the first entry with the same DN that
                                        // is not checked. A hit stores its key in productKey and
                                        // restarts the whole lookup; this emitter then completes
                                        // without a value, so this zip emits nothing and the new
                                        // chain decides.
                                        if (status == 1) {//1：在线
                                            emitter.onNext(true);
                                        } else {
                                            List<ProductKeyInfo> infos = AppConfigUtil.getInstance().getProductKeyInfos(DN, productKey);
                                            if (infos == null) {
                                                emitter.onNext(false);
                                                return;
                                            }
                                            boolean shouldBreak = true;
                                            for (ProductKeyInfo pkf : infos) {
                                                if (pkf == null) {
                                                    continue;
                                                }
                                                String deviceName = pkf.getDeviceName();
                                                if (TextUtils.equals(DN, deviceName) && !pkf.isChecked()) {
                                                    productKey = pkf.getProductKey();
                                                    getAliDeviceState(qrcode, SN, DN, random);
                                                    shouldBreak = false;
                                                    break;
                                                }
                                            }
                                            if (shouldBreak) {
                                                emitter.onNext(false);
                                            }
                                        }
                                    } else {
                                        emitter.onNext(false);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    emitter.onNext(false);
                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int nErrorCode) {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                BCLLog.printActionLog("Wifi camera add", "Error getting device online status：" + nErrorCode);
                                emitter.onNext(false);
                                emitter.onComplete();
                            }
                        });
                    }
                })
                        .timeout(10000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        BCLLog.printActionLog("Wifi camera add", "Get device online status，dn=" + DN + ", pk=" + productKey);
                        // A cached icon for this code skips the network call and emits "". A
                        // fetched response is parsed into the icon manager before it is emitted.
                        if (ADModelIconManager.getInstance().containsSNDeviceIcon(qrcode)) {
                            emitter.onNext("");
                            emitter.onComplete();
                        } else {
                            int isAllowApiLog = CommonUtil.isOpenTestDeviceParam(ADMScanQRCodeActivity.this) ? 1 : 0;
                            TDDataSDK.getInstance().getDeviceModelIconInfo(qrcode, isAllowApiLog, new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String response) {
                                    if (emitter.isDisposed()) {
                                        return;
                                    }
                                    ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(qrcode, response);
                                    BCLLog.printActionLog("Wifi camera add", "··：" + response);
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailed(int nErrorCode) {
                                    if (emitter.isDisposed()) {
                                        return;
                                    }
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            });
                        }
                    }
                })
                        .timeout(10000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation()),
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        // When Ali-to-Pro conversion is off this source emits "", which doOnNext
                        // treats as no conversion.
                        if(!AppUtils.isSupportWaiGuaAliToPro()) {
                            if(emitter != null && !emitter.isDisposed()) {
                                emitter.onNext("");
                                emitter.onComplete();
                            }
                            return;
                        }
                        TDDataSDK.getInstance().getAliToProQRCode(qrcode, new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String response) {
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFailed(int nErrorCode) {
                                if (emitter != null && !emitter.isDisposed()) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            }
                        });
                    }
                })
                        .timeout(10000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation()),
                new Function3<Boolean, String, String, AliDeviceStateBean>() {
                    @Override
                    public AliDeviceStateBean apply(Boolean isOnline, String deviceIcon, String aliToPro) throws Exception {
                        AliDeviceStateBean bean = new AliDeviceStateBean();
                        bean.setOnline(isOnline);
                        bean.setDeviceIcon(deviceIcon);
                        bean.setAliToPro(aliToPro);
                        return bean;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.printActionLog("Wifi camera add", "Error getting device status, jump to add device page");
                        addWifiDevice(qrcode, random);
                    }
                })
                .doOnNext(new Consumer<AliDeviceStateBean>() {
                    @Override
                    public void accept(AliDeviceStateBean aliDeviceStateBean) throws Exception {
                        if (aliDeviceStateBean == null) {
                            return;
                        }
                        String aliToPro = aliDeviceStateBean.getAliToPro();
                        // A converted P2PPro code takes priority over the online status of the
                        // original code.
                        if (!TextUtils.isEmpty(aliToPro) && isP2PPro(aliToPro)) {
                            addP2PProDevice(aliToPro);
                        } else {
                            boolean isOnline = aliDeviceStateBean.isOnline();
                            if (isOnline) {
                                BCLLog.printActionLog("Wifi camera add", "The device is online and directly bound to the device");
                                addAliNomalDevice(qrcode, SN, DN, random);
                            } else {
                                BCLLog.printActionLog("Wifi camera add", "The device is not online, jump to the Add Device page");
                                addWifiDevice(qrcode, random);
                            }
                        }
                    }
                })
                .subscribe(bean -> { }, throwable -> { });
    }

    /**
     * Zips the P2PPro status with an icon fetch and keeps only the status. The icon value is
     * dropped; the fetch runs to fill ADModelIconManager, which showH5PromptIfAvailable reads. NVR
     * codes skip the fetch and the prompt. A missing area config goes straight to Wi-Fi setup.
     */
    private void getP2PProDeviceState(final String qrcode, final String SN, final String DN, final String random) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMScanQRCodeActivity.this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDevice(qrcode, random);
            return;
        }
        String deviceType;
        boolean isNewQrcode = false;
        if (qrcode.length() == 37) {
            deviceType = qrcode.substring(35, 37);
            isNewQrcode = true;
        } else {
            deviceType = qrcode.substring(22, 24);
        }
        String deviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceType, isNewQrcode);
        boolean isNvr = "NVR".equals(deviceTypeCaption);
        Observable.zip(getP2PProDeviceState(SN, random),
                isNvr ? Observable.just("") : Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        BCLLog.printActionLog("Wifi camera add", "Get device online status，dn=" + DN + ", pk=" + productKey);
                        if (ADModelIconManager.getInstance().containsSNDeviceIcon(qrcode)) {
                            emitter.onNext("");
                            emitter.onComplete();
                        } else {
                            int isAllowApiLog = CommonUtil.isOpenTestDeviceParam(ADMScanQRCodeActivity.this) ? 1 : 0;
                            TDDataSDK.getInstance().getDeviceModelIconInfo(qrcode, isAllowApiLog, new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String response) {
                                    if (emitter.isDisposed()) {
                                        return;
                                    }
                                    ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(qrcode, response);
                                    BCLLog.printActionLog("Wifi camera add", "Get the device Icon：" + response);
                                    emitter.onNext(response);
                                    emitter.onComplete();
                                }

                                @Override
                                public void onFailed(int nErrorCode) {
                                    if (emitter.isDisposed()) {
                                        return;
                                    }
                                    emitter.onNext("");
                                    emitter.onComplete();
                                }
                            });
                        }
                    }
                })
                        .timeout(3000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation()),
                new BiFunction<String, String, String>() {
                    @Override
                    public String apply(String s, String s2) throws Exception {
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BCLLog.printActionLog("Wifi camera add", "Error getting device status, jump to add device page");
                        if (isWifi(qrcode)) {
                            addWifiDevice(qrcode, random);
                        } else {
                            addP2PProNormalDevice(qrcode, SN, DN, random);
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        // An empty status is treated as offline (stat 0): non-NVR devices get the
                        // prompt if an icon URL is cached, otherwise they are routed by the Wi-Fi
                        // marker.
                        if (TextUtils.isEmpty(status)) {
                            if (isNvr || !showH5PromptIfAvailable(qrcode, 0)) {
                                if (isWifi(qrcode)) {
                                    addWifiDevice(qrcode, random);
                                } else {
                                    addP2PProNormalDevice(qrcode, SN, DN, random);
                                }
                            }
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(status);
                            JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                            if (jsonObject2 == null) {
                                if (isNvr || !showH5PromptIfAvailable(qrcode, 0)) {
                                    if (isWifi(qrcode)) {
                                        addWifiDevice(qrcode, random);
                                    } else {
                                        addP2PProNormalDevice(qrcode, SN, DN, random);
                                    }
                                }
                                return;
                            }
                            int stat = jsonObject2.optInt("stat");//1：在线
                            // optInt leaves a missing "stat" as 0, but getInt throws when "mode"
                            // is missing, so such a response takes the JSONException branch.
                            int mode = jsonObject2.getInt("mode");
                            // A mode not in the configured support list rejects the code with a
                            // toast and resumes scanning.
                            if (!isSupportAddByDeviceProductType(mode)) {
                                hiddenProgressDialog();
                                delayScanCode();
                                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_addAli_device_bind_window_error_not_support));
                                return;
                            }
                            // The prompt page opens before any routing and receives stat;
                            // onActivityResult continues the flow when the page returns OK.
                            if (!isNvr && showH5PromptIfAvailable(qrcode, stat)) {
                                return;
                            }
                            // An online device is added directly even when it is a Wi-Fi code.
                            // Offline Wi-Fi codes go to network setup, other offline codes to
                            // direct add.
                            if (stat == 1) {
                                addP2PProNormalDevice(qrcode, SN, DN, random);
                            } else {
                                if (isWifi(qrcode)) {
                                    addWifiDevice(qrcode, random);
                                } else {
                                    addP2PProNormalDevice(qrcode, SN, DN, random);
                                }
                            }
                        } catch (JSONException e) {
                            if (!isNvr && showH5PromptIfAvailable(qrcode, 0)) {
                                return;
                            }
                            if (isWifi(qrcode)) {
                                addWifiDevice(qrcode, random);
                            } else {
                                addP2PProNormalDevice(qrcode, SN, DN, random);
                            }
                        }
                    }
                })
                .subscribe(status -> { }, throwable -> { });
    }

    /**
     * Returns true only when a prompt page was opened, which happens when the icon manager holds a
     * non-empty path for key 14. Callers treat false as "continue routing here".
     */
    private boolean showH5PromptIfAvailable(String qrcode, int stat) {
        String iconUrl = ADModelIconManager.getInstance().getDeviceIconPathByQrcode(qrcode, 14);
        if (!TextUtils.isEmpty(iconUrl)) {
            return showCordovaPrompt(qrcode, stat, iconUrl);
        }
        return false;
    }

    /**
     * Builds the prompt URL from the icon path and the key-13 image URL, then opens it in the
     * common web page with the JS bridge on, for a REQUEST_H5_PROMPT result.
     */
    private boolean showH5Prompt(String qrcode, int stat, String iconUrl) {
        String imgUrl = ADModelIconManager.getInstance().getDeviceIconImageUrl(qrcode, 13);
        if (imgUrl == null) {
            imgUrl = "";
        }
        String targetUrl = buildPromptUrl(iconUrl, qrcode, imgUrl);
        hiddenProgressDialog();
        ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                .withString("webUrl", targetUrl)
                .withString("webTitle", BCLStringUtils.getString(com.zalrevio.R.string.adm_add_device_tip))
                .withBoolean("enableJsBridge", true)
                .withString("continueQrcode", qrcode)
                .withInt("deviceOnlineStat", stat)
                .navigation(this, REQUEST_H5_PROMPT);
        return true;
    }

    /**
     * Opens the plugin page for a REQUEST_H5_PROMPT result. The code and online state travel as
     * extras so the page can hand them back.
     */
    private boolean showCordovaPrompt(String qrcode, int stat, String iconUrl) {
        String imgUrl = ADModelIconManager.getInstance().getDeviceIconImageUrl(qrcode, 14);
        if (imgUrl == null) {
            imgUrl = "";
        }
        String targetUrl = buildCordovaPromptUrl(iconUrl, qrcode, imgUrl);
        hiddenProgressDialog();
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", targetUrl)
                .withString("continueQrcode", qrcode)
                .withInt("deviceOnlineStat", stat)
                .navigation(this, REQUEST_H5_PROMPT);
        return true;
    }

    /**
     * Appends theme, bar height in dp, language tag, battery support (1 or 0), qrcode and imgUrl
     * as query parameters, joined with "&" when the base already has a "?". For example,
     * "page?a=1" becomes "page?a=1&theme=...". The language tag is not URL-encoded; if encoding
     * fails the base URL is returned unchanged.
     */
    private String buildCordovaPromptUrl(String baseUrl, String qrcode, String imgUrl) {
        if (baseUrl == null) {
            return "";
        }
        String targetUrl = baseUrl.trim();
        try {
            String themeColor = ThemeUtils.getThemeColorStr(this, com.zalrevio.R.attr.Style_Color);
            int barHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight());
            String language = getResources().getConfiguration().locale.toLanguageTag();
            boolean isSupportBattery = ADModelIconManager.getInstance().isSNSupportBatteryWifi(qrcode);
            String query = new StringBuilder()
                    .append("theme=")
                    .append(URLEncoder.encode(themeColor, "UTF-8"))
                    .append("&barheight=")
                    .append(barHeight)
                    .append("&lang=")
                    .append(language)
                    .append("&isSupportBattery=")
                    .append(isSupportBattery ? 1 : 0)
                    .append("&qrcode=")
                    .append(qrcode.isEmpty() ? "" : URLEncoder.encode(qrcode, "UTF-8"))
                    .append("&imgUrl=")
                    .append(imgUrl.isEmpty() ? "" : URLEncoder.encode(imgUrl, "UTF-8"))
                    .toString();
            String connector = targetUrl.contains("?") ? "&" : "?";
            return targetUrl + connector + query;
        } catch (UnsupportedEncodingException e) {
            return targetUrl;
        }
    }

    /**
     * Appends qrcode and imgUrl before any "#" fragment and re-attaches the fragment at the end.
     * For example, "p?x=1#top" with code "AB" and empty image gives "p?x=1&qrcode=AB&imgUrl=#top".
     * On an encoding failure only the base and fragment are returned.
     */
    private String buildPromptUrl(String baseUrl, String qrcode, String imgUrl) {
        String targetUrl = baseUrl.trim();
        String fragment = "";
        int hashIndex = targetUrl.indexOf('#');
        if (hashIndex >= 0) {
            fragment = targetUrl.substring(hashIndex);
            targetUrl = targetUrl.substring(0, hashIndex);
        }
        String connector = targetUrl.contains("?") ? "&" : "?";
        try {
            String query = connector + "qrcode=" + URLEncoder.encode(qrcode, "UTF-8")
                    + "&imgUrl=" + URLEncoder.encode(imgUrl, "UTF-8");
            return targetUrl + query + fragment;
        } catch (UnsupportedEncodingException e) {
            return targetUrl + fragment;
        }
    }

    /**
     * An empty setting or a null parse allows every mode. Otherwise the setting is a JSON array of
     * strings, and the mode is matched as its decimal text: ["1","3"] allows 3 and rejects 2. On a
     * parse failure the default list is saved and the check runs again against it.
     */
    private boolean isSupportAddByDeviceProductType(int mode) {//判断mode 是否支持添加
        String value = SysConfigUtil.getAddDeviceSupport(ADMScanQRCodeActivity.this);
        if (TextUtils.isEmpty(value)) {
            return true;
        }
        try {
            String[] modes = GsonUtils.fromJson(value, String[].class);
            if (modes == null) {
                return true;
            }
            List<String> modeList = Arrays.asList(modes);
            if (modeList.contains(String.valueOf(mode))) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            SysConfigUtil.saveAddDeviceSupportType(ADMScanQRCodeActivity.this, SysConfigUtil.getDefaultAddAuthBySoftType());
            return isSupportAddByDeviceProductType(mode);
        }
    }

    /**
     * Hides the progress dialog first, so every return below leaves it closed. Closed cloud mode
     * or an uninitialised Ali SDK resumes scanning. An empty dn launches nothing.
     */
    private void addAliNomalDevice(String qrcode, String SN, String dn, String random) {
        hiddenProgressDialog();
        if (InitAliSDKManager.getInstance().isCloudCloseMode(ADMScanQRCodeActivity.this)) {
            delayScanCode();
            ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_addAli_device_bind_window_error_not_support));
            return;
        }
        if (!TDEasySDK.getInstance().isInitAli()) {
            InitAliSDKManager.getInstance().showInitALiAndReOpenDialog(ADMScanQRCodeActivity.this);
            delayScanCode();
            return;
        }
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addAliNomalDevice qrcode is empty");
            return;
        }
        String deviceType;
        boolean isNewQrcode = false;
        if (qrcode.length() == 37) {
            deviceType = qrcode.substring(35, 37);
            isNewQrcode = true;
        } else {
            deviceType = qrcode.substring(22, 24);
        }
        // Characters 24–27 are the channel count, for example "004" gives 4. Non-numeric text
        // leaves "channelCount" out of the extras.
        String channelCount = qrcode.substring(24, 27);
        if (!TextUtils.isEmpty(dn)) {
            // The product key is recomputed here from the code instead of reading the productKey
            // field.
            String tmpKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(dn, deviceType, isNewQrcode, isBarcodeReplace);
            Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMAddDeviceActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("isNeedSearch", false);
            b.putInt("FromType", 2007);
            b.putString("productKey", tmpKey);
            b.putString("Code", SN);
            b.putString("random", random);
            b.putBoolean("isQrcode", true);
            b.putBoolean("isWifiDevice", isWifi(qrcode));
            b.putInt("connType", TDEnumeration.ConnType.ALI.getValue());
            try {
                b.putInt("channelCount", Integer.parseInt(channelCount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(b);

            startActivity(intent);
            BCLLog.printActionLog("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters isNeedSearch:false FromType:2007 productKey:"
                    + AppConfigUtil.getInstance().getProductKeyByDeviceType(dn, deviceType, isNewQrcode, isBarcodeReplace)
                    + " Code:" + SN + " random:" + random + " isQrcode:true isWifiDevice:" + isWifi(qrcode));
        }
    }


    /**
     * Adds a P2PPro code directly with an empty product key. The AP password comes from
     * getStrAPPwd, and the device caption from the device type.
     */
    private void addP2PProNormalDevice(String qrcode, String SN, String dn, String random) {
        hiddenProgressDialog();
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addP2PProNormalDevice qrcode is empty");
            return;
        }
        String deviceType;
        boolean isNewQrcode = false;
        if (qrcode.length() == 37) {
            deviceType = qrcode.substring(35, 37);
            isNewQrcode = true;
        } else {
            deviceType = qrcode.substring(22, 24);
        }
        String channelCount = qrcode.substring(24, 27);
        String strAPPwd = getStrAPPwd(qrcode);
        if (!TextUtils.isEmpty(dn)) {
            Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMAddDeviceActivity.class);
            Bundle b = new Bundle();
            b.putBoolean("isNeedSearch", false);
            b.putInt("FromType", 2007);
            b.putString("productKey", "");
            b.putString("Code", SN);
            b.putString("random", random);
            b.putBoolean("isQrcode", true);
            b.putString("strAPPwd", strAPPwd);
            b.putBoolean("isWifiDevice", isWifi(qrcode));
            b.putInt("connType", TDEnumeration.ConnType.P2PPRO.getValue());
            b.putString("deviceTypeCaption", AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceType, isNewQrcode));
            try {
                b.putInt("channelCount", Integer.parseInt(channelCount));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(b);
            startActivity(intent);
            BCLLog.printActionLog("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters isNeedSearch:false FromType:2007"
                    + " Code:" + SN + " random:" + random + " isQrcode:true isWifiDevice:" + isWifi(qrcode));
        }
    }

    /**
     * Expects a code of at least 35 characters, since it reads characters 30–32 and a device type
     * position. "02" selects ALI, "03" P2PPRO and anything else P2P; ALI also needs open cloud
     * mode and an initialised SDK. Capable devices go to the add-type selector, the rest to the
     * owner lookup.
     */
    private void addWifiDevice(String qrcode, String random) {
        StatisticManager.getInstance().onEvent(ADMScanQRCodeActivity.this, "DM_qrcode_otherdevice", "QR code adding WIFI camera");
        hiddenProgressDialog();
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addWifiDevice qrcode is empty!");
            return;
        }
        String strConnect = qrcode.substring(30, 32);
        if (TextUtils.isEmpty(strConnect)) {
            BCLLog.e("addWifiDevice strConnect is empty!");
            return;
        }
        int connType;
        if (strConnect.equals("02")) {//阿里设备
            connType = TDEnumeration.ConnType.ALI.getValue();
        } else if (strConnect.equals("03")) {//P2PPro设备
            connType = TDEnumeration.ConnType.P2PPRO.getValue();
        } else {//P2P裸连设备
            connType = TDEnumeration.ConnType.P2P.getValue();
        }
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            if (InitAliSDKManager.getInstance().isCloudCloseMode(ADMScanQRCodeActivity.this)) {
                delayScanCode();
                ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.adm_addAli_device_bind_window_error_not_support));
                return;
            }
            if (!TDEasySDK.getInstance().isInitAli()) {
                InitAliSDKManager.getInstance().showInitALiAndReOpenDialog(ADMScanQRCodeActivity.this);
                delayScanCode();
                return;
            }
        }
        String deviceType;
        boolean isNewQrcode = false;
        if (qrcode.length() == 37) {
            deviceType = qrcode.substring(35, 37);
            isNewQrcode = true;
        } else {
            deviceType = qrcode.substring(22, 24);
        }
        boolean isBluetoothDevice = isBlueDevice(qrcode);
        // The AP SSID is "TAP" plus the 17-character SN. Its characters are reversed, for example
        // "TAP12" becomes "21PAT". The AP password is the last 8 characters of that string's MD5,
        // uppercased.
        String strAPSSID = "TAP" + qrcode.substring(0, 17);
        List<Character> strAPSSIDs = new ArrayList<>();
        for (int i = 0; i < strAPSSID.length(); i++) {
            strAPSSIDs.add(strAPSSID.charAt(i));
        }

        Collections.reverse(strAPSSIDs);
        String reversedSSID = "";
        for (int i = 0; i < strAPSSIDs.size(); i++) {
            reversedSSID = reversedSSID + strAPSSIDs.get(i);
        }

        String md5 = FileUtils.md5(reversedSSID);
        String strAPPwd;
        if (md5.length() >= 8) {
            AppConfigUtil.getInstance().setProductKeyInfos();
            strAPPwd = md5.substring(md5.length() - 8).toUpperCase();
            BCLLog.printActionLog("Wifi camera add", "QR code parsing information：strAPPwd = "+ strAPPwd +", strAPSSID = "+ strAPSSID +", random = "+random+", connType = "+connType+", deviceType = "+deviceType);
            // Devices that support wireless setup, or AP mode with DDNS enabled, go to the
            // type-select screen. The rest go through the bind-info lookup.
            if (isShowWirelessConnectionView(qrcode) || isShowDirectConnectionView(qrcode)) {
                ARouter.getInstance().build("/zalrevio/add/DMNewWifiIPCAddTypeSelectController")
                        .withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                        .withString("qrcode", qrcode)
                        .withString("strAPPwd", strAPPwd)
                        .withString("strAPSSID", strAPSSID)
                        .withString("random", random)
                        .withInt("connType", connType)
                        .withString("deviceType", deviceType)
                        .withBoolean("isNewQrcode", isNewQrcode)
                        .withBoolean("isBluetoothDevice", isBluetoothDevice)
                        .withBoolean("isBarcodeReplace", isBarcodeReplace)
                        .navigation();
            } else {
                queryAliBindInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
            }
        }
    }

    /**
     * Plain P2P codes, a missing area config or an empty dn, as well as ALI with an empty product
     * key, go straight to network setup. ALI checks online status by product key before the owner
     * lookup; P2PPro goes to the owner lookup directly.
     */
    private void queryAliBindInfo(int connType, String qrcode, String strAPPwd, String strAPSSID, String deviceType, String random, boolean isNewQrcode, boolean isBarcodeReplace, boolean isBluetoothDevice) {
        if ((connType != TDEnumeration.ConnType.ALI.getValue()) && (connType != TDEnumeration.ConnType.P2PPRO.getValue())) {
            BCLLog.e("connType != TDEnumeration.ConnType.ALI.getValue() || connType != TDEnumeration.ConnType.P2PPRO.getValue()");
            jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMScanQRCodeActivity.this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
            return;
        }

        // The SN is recovered from the SSID by removing "TAP". The dn rule matches the decode
        // flow, and a null random is treated like "00000".
        String SN = strAPSSID.replace("TAP","");
        String str = "";
        if (random == null || random.equals("00000")) {
            str = SN;
        } else {
            str = SN + random;
        }
        String dn = TDDataSDK.getInstance().encryPt(str);

        // Overwrites the shared productKey; getOwnerInfo later reads this value or the alternative
        // one picked by getDevStatusByPK.
        productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(dn, deviceType, isNewQrcode, isBarcodeReplace);
        if (TextUtils.isEmpty(dn) || (connType == TDEnumeration.ConnType.ALI.getValue() && TextUtils.isEmpty(productKey))) {
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
            return;
        }
        if(connType == TDEnumeration.ConnType.ALI.getValue()) {
            getDevStatusByPK(areaConfig.getRealCode(), productKey, dn, connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
        } else {
            showMyProgressDialog();
            getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
        }
    }

    /**
     * Every outcome ends in getOwnerInfo except one: a status of "-1" with an unchecked
     * alternative key for this dn stores that key and queries again with it.
     */
    private void getDevStatusByPK(String areaCode, String pk, String dn, int connType, String qrcode,
                                  String strAPPwd, String strAPSSID, String deviceType, String random, boolean isNewQrcode, boolean isBarcodeReplace,
                                  boolean isBluetoothDevice) {
        showMyProgressDialog();
        TDDataSDK.getInstance().getDevStatusWithAreaCode(areaCode, dn, pk, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String response) {
                hiddenProgressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);//最外层
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject jsonObject2 = jsonObject.optJSONObject("content");
                        if (jsonObject2 == null) {
                            //如果在线查询状态失败，则根据该设备的SN码查询绑定信息。绑定信息请求成功，则正常完成绑定流程；绑定信息请求失败，也正常完成绑定流程
                            getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                            return;
                        }
                        String status = jsonObject2.optString("status");
                        // The status is compared as text, so only the exact string "-1" goes on to
                        // the alternative-key search.
                        if (!status.equals("-1")) {
                            getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                            return;
                        }
                        List<ProductKeyInfo> infos = AppConfigUtil.getInstance().getProductKeyInfos(dn, pk);
                        if (infos == null) {
                            getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                            return;
                        }
                        boolean shouldBreak = true;
                        for (ProductKeyInfo pkf : infos) {
                            if (pkf == null) {
                                continue;
                            }
                            String deviceName = pkf.getDeviceName();
                            if (TextUtils.equals(dn, deviceName) && !pkf.isChecked()) {
                                productKey = pkf.getProductKey();
                                getDevStatusByPK(areaCode, productKey, dn, connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                                shouldBreak = false;
                                break;
                            }
                        }
                        if (shouldBreak) {
                            getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                        }
                    } else {
                        //如果在线查询状态失败，则根据该设备的SN码查询绑定信息。绑定信息请求成功，则正常完成绑定流程；绑定信息请求失败，也正常完成绑定流程
                        getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //如果在线查询状态失败，则根据该设备的SN码查询绑定信息。绑定信息请求成功，则正常完成绑定流程；绑定信息请求失败，也正常完成绑定流程
                    getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                }
            }

            @Override
            public void onFailed(int nErrorCode) {
                hiddenProgressDialog();
                //如果在线查询状态失败，则根据该设备的SN码查询绑定信息。绑定信息请求成功，则正常完成绑定流程；绑定信息请求失败，也正常完成绑定流程
                getOwnerInfo(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
            }
        });
    }

    /**
     * Encrypts dn and the shared productKey, URL-encodes them and asks for the owner. The product
     * ID is empty for ALI and the SN[+random] string otherwise. With no owner, no logged-in user
     * or the same user ID, network setup follows. A different owner opens the bind screen, and a
     * failed request goes to network setup.
     */
    private void getOwnerInfo(int connType, String qrcode, String strAPPwd, String strAPSSID, String deviceType, String random, boolean isNewQrcode, boolean isBarcodeReplace, boolean isBluetoothDevice) {
        AppConfigUtil.getInstance().setProductKeyInfos();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(ADMScanQRCodeActivity.this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
            return;
        }
        String SN = strAPSSID.replace("TAP","");
        String str = "";
        if (random == null || random.equals("00000")) {
            str = SN;
        } else {
            str = SN + random;
        }
        String dn = TDDataSDK.getInstance().encryPt(str);
        if (TextUtils.isEmpty(dn) || (connType == TDEnumeration.ConnType.ALI.getValue() && TextUtils.isEmpty(productKey))) {
            BCLLog.e("TextUtils.isEmpty(deviceName) || TextUtils.isEmpty(productKey)");
            jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
            return;
        }
        // The encrypted values are URL-encoded before sending; if encoding fails the unencoded
        // values are sent.
        String devDn = TDDataSDK.getInstance().getAesEncrypt(dn);
        String devPk = TDDataSDK.getInstance().getAesEncrypt(productKey);
        try {
            devDn = URLEncoder.encode(devDn, "UTF-8");
            devPk = URLEncoder.encode(devPk, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String productId = "";
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            productId = "";
        } else {
            productId = str;
        }
        BCLLog.printActionLog("Wifi camera add", "Get device binding information input parameter devDn:" + devDn
                + " devPk:" + devPk + " areaCode:" + areaConfig.getRealCode() + " productId:");
        TDDataSDK.getInstance().getOwnerInfo(devDn, devPk,
                areaConfig.getRealCode(), productId,
                new TDDataSDKLisenter.GetDeviceOwnerInfoListener() {
                    @Override
                    public void onSuccess(String ownerCaption, String strOwnerId) {
                        hiddenProgressDialog();
                        BCLLog.printActionLog("Wifi camera add", "Get device binding information and send parameters : ownerInfo = "
                                + ownerCaption + ", userId = " + strOwnerId);
                        User user = LoginUtils.getUserInfo(ADMScanQRCodeActivity.this);
                        if (user == null || TextUtils.isEmpty(strOwnerId)
                                || TextUtils.isEmpty(ownerCaption)) {//设备未被绑定，去该设备添加界面
                            jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                        } else {//设备被绑定的情况下
                            if (user.getStrId().equals(strOwnerId)) {//查询设备所有者ID 和APP 当前登录ID， 如果是一样的， 去设备添加界面
                                jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                            } else {//如果设备所有者ID 和APP 当前登录ID 不一样，则 去绑定界面
                                gotoBindView(ownerCaption, SN);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int nErrorCode) {
                        hiddenProgressDialog();
                        BCLLog.printActionLog("Wifi camera add", "Get the device binding information and issue the parameter onFailure" + nErrorCode);
                        jumpToWifiConnect(connType, qrcode, strAPPwd, strAPSSID, deviceType, random, isNewQrcode, isBarcodeReplace, isBluetoothDevice);
                    }
                });
    }

    /**
     * Opens the screen shown when the device belongs to another account, with the owner caption
     * and SN.
     */
    private void gotoBindView(String ownerCaption, String SN) {
        BCLLog.printActionLog("Wifi camera add", "Add device jump binding interface parameters ownerCaption:" + ownerCaption + " SN:" + SN);
        Intent intent = new Intent(ADMScanQRCodeActivity.this, ADMWifiBindUserInfoActivity.class);
        intent.putExtra("ownerCaption", ownerCaption);
        intent.putExtra("SN", SN);
        startActivity(intent);
    }

    /**
     * Opens the network setup screen with addType 2 and every value derived from the code.
     */
    private void jumpToWifiConnect(int connType, String qrcode, String strAPPwd, String strAPSSID, String deviceType, String random, boolean isNewQrcode, boolean isBarcodeReplace, boolean isBluetoothDevice) {
        hiddenProgressDialog();
        ARouter.getInstance().build("/zalrevio/wificonnect/setting/WifiResetController")
                .withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                .withInt("addType", 2)
                .withInt("connType", connType)
                .withString("qrcode", qrcode)
                .withString("strAPPwd", strAPPwd)
                .withString("strAPSSID", strAPSSID)
                .withString("deviceType", deviceType)
                .withBoolean("isNewQrcode", isNewQrcode)
                .withBoolean("isBarcodeReplace", isBarcodeReplace)
                .withBoolean("isBluetoothDevice", isBluetoothDevice)
                .withString("random", random)
                .navigation();
    }

    private boolean isShowWirelessConnectionView(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        return ADModelIconManager.getInstance().isSNSupportWireless(qrcode);
    }

    /**
     * AP support counts only when DDNS is also enabled.
     */
    private boolean isShowDirectConnectionView(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        boolean isSupport = ADModelIconManager.getInstance().isSNSupportAp(qrcode);
        if (isSupport) {
            isSupport = AppConfigUtil.getInstance().isSupportDDNS();
        }
        return isSupport;
    }

    /**
     * Returns true for an empty string. checkIELength calls it only after its blank and length
     * checks.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    //阿里设备
    private boolean isAliyun(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        if (qrcode.length() != 35
                && qrcode.length() != 37) {
            return false;
        }
        // Characters 30–32 "02" mark an Ali code; only 35- and 37-character codes qualify.
        String strConnect = qrcode.substring(30, 32);
        if (strConnect.equals("02")) {//阿里设备
            return true;
        }
        return false;
    }

    //P2Ppro 设备
    private boolean isP2PPro(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        if (qrcode.length() != 35
                && qrcode.length() != 37) {
            return false;
        }

        // Characters 30–32 "03" mark a P2PPro code, with the same length rule as isAliyun.
        String strConnect = qrcode.substring(30, 32);
        if (strConnect.equals("03")) {
            return true;
        }
        return false;
    }

    //wifi 设备
    private boolean isWifi(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        if (qrcode.length() != 35
                && qrcode.length() != 37) {
            return false;
        }
        // The Wi-Fi marker is characters 32–35 "001". It is separate from the connection kind, so
        // a code can be both Ali or P2PPro and Wi-Fi.
        String strConnect = qrcode.substring(32, 35);
        if (strConnect.equals("001")) {
            return true;
        }
        return false;
    }

    private boolean isBlueDevice(String qrcode) {
        return ADModelIconManager.getInstance().iSupportBluetooth(qrcode);
    }

    /**
     * Accepts only text of at least 22 characters made of digits, for example a 22-digit serial.
     */
    private boolean checkIELength(String value) {
        if (value == null || "".equals(value.trim())) {
            return false;
        }
        if (value.length() < 22) {
            return false;
        }
        if (!isNumeric(value)) {
            return false;
        }
        return true;
    }

    /**
     * True only for a JSON object that has an "address" key; any parse error gives false.
     */
    private boolean isShareJson(String json) {
        if (json == null || "".equals(json.trim())) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            boolean hasAddress = jsonObject.has("address");
            if (!hasAddress) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Text that fits ISO-8859-1 is reinterpreted as GB2312 bytes; other text is returned
     * unchanged. Empty input or an unsupported charset gives "".
     */
    private String recode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            String retStr = str;
            boolean isISO = StandardCharsets.ISO_8859_1.newEncoder().canEncode(str);
            if (isISO) {
                retStr = new String(str.getBytes(StandardCharsets.ISO_8859_1), "GB2312");
            }
            return retStr;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * Prefixes decide the route: "ShareCode:" goes to sharing with the full text, "LoginAuthCode:"
     * to auth with the prefix removed, and anything else to device adding.
     */
    public void handleDecode(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(result);
        } else if (result.startsWith("LoginAuthCode:")) {
            String content = result.substring("LoginAuthCode:".length());
            goAuth(content);
        } else {
            addDeviceHandleDecode(result);
        }
    }


    /**
     * Started for a result under REQUEST_FINISH_CODE, so a successful auth closes this screen.
     */
    private void goAuth(String content) {
        ARouter.getInstance().build("/usermodule/auth/AuthActivity")
                .withString("content", content)
                .navigation(this, REQUEST_FINISH_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned code needs more than 22 characters so SN and random can be cut. Online
        // (stat 1) adds directly; other states choose Wi-Fi setup or direct add by the Wi-Fi
        // marker. A missing stat reads as -1.
        if (requestCode == REQUEST_H5_PROMPT && resultCode == RESULT_OK && data != null) {
            String qrcode = data.getStringExtra("continueQrcode");
            if (!TextUtils.isEmpty(qrcode) && qrcode.length() > 22) {
                String SN = qrcode.substring(0, 17);
                String random = qrcode.substring(17, 22);
                String str = random.equals("00000") ? SN : SN + random;
                String dn = TDDataSDK.getInstance().encryPt(str);
                int stat = data.getIntExtra("deviceOnlineStat", -1);
                if (stat == DEVICE_STATUS_ONLINE) {
                    addP2PProNormalDevice(qrcode, SN, dn, random);
                } else {
                    if (isWifi(qrcode)) {
                        addWifiDevice(qrcode, random);
                    } else {
                        addP2PProNormalDevice(qrcode, SN, dn, random);
                    }
                }
                return;
            }
        }
        if (requestCode == REQUEST_FINISH_CODE && resultCode == RESULT_OK) {
            finish();
            return;
        }
        // An OK result, or an adapter that is on anyway, clears the one-prompt flag and re-runs
        // the scan gates; anything else stops the scan.
        if (requestCode == REQUEST_ENABLE_NEARBY_BLUETOOTH) {
            if (resultCode == RESULT_OK || BluetoothManager.getInstance().isBluetoothEnabled()) {
                hasAutoRequestedEnableBluetooth = false;
                startNearbyBluetoothScanIfNeeded();
            } else {
                stopNearbyBluetoothScan(true);
            }
            return;
        }
    }

    /**
     * Passes the text and the intent's "host" extra to the share provider, and only logs when the
     * provider is missing.
     */
    private void handleDecodeForAccountQRCode(String result) {
        Host host = (Host) getIntent().getSerializableExtra("host");
        IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
        if (shareDeviceProvider == null) {
            BCLLog.e("handleDecodeForAccountQRCode:provider == null");
            return;
        }
        shareDeviceProvider.dealAccountQRCode(host, result);
    }

    /**
     * True when Gson parses the text without a JsonParseException.
     */
    public static boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * Opens the share request screen with the full code and closes this one.
     */
    @Override
    public void handleDecodeForShareQrCode(String result) {
        ARouter.getInstance().build("/sharemodule/sharedevice/SMRequestShareDeviceController").withString("content", result).navigation();
        finish();
    }


    /**
     * Both texts are built before posting, and the view is updated on the UI thread. When the
     * image is too dark the brightness hint is added as a second line.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean tooDark) {
        String tip = BCLStringUtils.getString(com.zalrevio.R.string.adm_device_device_qrcode_notice);
        String barcodetip = tip + "\n" + BCLStringUtils.getString(com.zalrevio.R.string.adm_zxing_sacn_qrcode_tip);
        runOnUiThread(() -> {
            if (tooDark) {
                topTextView.setText(barcodetip);
            } else {
                topTextView.setText(tip);
            }
        });
    }

    /**
     * Safe to call repeatedly: the field is nulled after disposal, so later calls do nothing.
     */
    private void destroy_2() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Derives the same 8-character AP password as addWifiDevice: "TAP" plus the SN, reversed, MD5,
     * last 8 characters uppercased. Empty input or a hash shorter than 8 characters gives "".
     */
    private String getStrAPPwd(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("getStrAPPwd qrcode is empty!");
            return "";
        }
        String strConnect = qrcode.substring(30, 32);
        if (TextUtils.isEmpty(strConnect)) {
            BCLLog.e("getStrAPPwd strConnect is empty!");
            return "";
        }

        String strAPSSID = "TAP" + qrcode.substring(0, 17);
        List<Character> strAPSSIDs = new ArrayList<>();
        for (int i = 0; i < strAPSSID.length(); i++) {
            strAPSSIDs.add(strAPSSID.charAt(i));
        }
        Collections.reverse(strAPSSIDs);
        strAPSSID = "";
        for (int i = 0; i < strAPSSIDs.size(); i++) {
            strAPSSID = strAPSSID + strAPSSIDs.get(i);
        }
        String md5 = FileUtils.md5(strAPSSID);
        String strAPPwd;
        if (md5.length() >= 8) {
            AppConfigUtil.getInstance().setProductKeyInfos();
            strAPPwd = md5.substring(md5.length() - 8).toUpperCase();
            return strAPPwd;
        } else {
            return "";
        }
    }

    private void gotoContactService() {
        if (contactServiceBean == null) {
            return;
        }
        if (contactServiceBean.getOpenType() == 1) {
            if (webView != null) {
                webView.stopLoading();
                webView.destroy();
            }
            webView = new WebView(this);
            webView.loadUrl(contactServiceBean.getUrl());
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (!TextUtils.isEmpty(url) && url.contains("weixin://")) {
                        openMiniProgram(ADMScanQRCodeActivity.this, contactServiceBean, url);
                    }
                    return true;
                }
            });
        } else {
            WebUtils.openWebWithUrlInBrowser(this, contactServiceBean.getUrl());
        }
    }

    /**
     * Does nothing when the bean, context or URI is missing. When the app checked by
     * isWeChatInstalled is present it records feedback (type 8 for the online-technology module,
     * else 7) and opens the URI in a new task. Otherwise it shows a not-installed toast.
     */
    private void openMiniProgram(Context context, ContactServiceBean serviceBean, String uri) {
        if (serviceBean == null) {
            return;
        }
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (isWeChatInstalled(context)) {
            if (!TextUtils.isEmpty(serviceBean.getProblemModule())) {
                int problemType = serviceBean.getProblemModule().equals(CONTACT_SERVICE_ONLINE_TECHNOLOGY) ? 8 : 7;
                addFeedback(context, serviceBean.getProblemModule(), problemType);
            }
            StatisticManager.getInstance().onEvent(context, "mine_onClickContactService", "Online");
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("url", uri);
            context.startActivity(intent);
        } else {
            ToastUtils.showShort(BCLStringUtils.getString(com.zalrevio.R.string.mm_wechat_not_install));
        }
    }

    /**
     * The app counts as installed when the package manager returns info for its package;
     * NameNotFoundException means it is absent.
     */
    private boolean isWeChatInstalled(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Needs a logged-in user. The contact is the phone number, else the email, else "". The result
     * is only logged, so a failed upload does not affect the caller.
     */
    public void addFeedback(Context context, String problemModule, int problemType) {
        User userInfo = LoginUtils.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        String contactInfo = "";
        if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
            contactInfo = userInfo.getPhoneNum();
        } else if (!TextUtils.isEmpty(userInfo.getEmail())) {
            contactInfo = userInfo.getEmail();
        }
        String appversion = com.blankj.utilcode.util.AppUtils.getAppVersionName();
        String OSVersion = SystemUtil.getSystemVersion();
        String deviceInfo = SystemUtil.getSystemModel();
        int param = AppMacro.getIdentifySoftType();
        String extra = "";
        TDDataSDK.getInstance().addFeedback(userInfo.getStrId(), userInfo.getLoginId(), "contact service",
                contactInfo, "android", problemModule, appversion, deviceInfo, OSVersion, param, problemType,
                extra, new TDDataSDKLisenter.listener() {
                    @Override
                    public void onSuccess(String response) {
                        BCLLog.e("addFeedback", "onSuccess" + response);
                    }

                    @Override
                    public void onFailed(int nErrorCode) {
                        BCLLog.e("addFeedback", "errorCode" + nErrorCode);
                    }
                });
    }

}
