/*
 * Runs a camera QR scanner for adding a Wi-Fi camera and turns a scanned device code into the
 * access-point credentials handed to the Wi-Fi setup screen. A scan result arrives in
 * onScanResultCallBack and goes to handleDecode, which checks the code's length, region support
 * and type field, applies any barcode replacement, and prefetches the device icon. It then calls
 * handleDecodeQrcode, which picks the connection type, derives the AP name and password, and opens
 * the setup route before finishing. A five-minute timer, the back button and the back key all
 * dispose the timer and close the page. Camera analysis is paused on stop and resumed one second
 * after a rejected code, through a lazily recreated handler.
 */
package com.bravobex.qrcode;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellarel.scancode.CWBaseScanQRCodeActivity;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.bravobex.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.business.zalreVio.provider.AddDeviceProvider;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.SysConfigUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Scan screen whose layout, preview, permission dialogs and camera access come from the base
 * scanner activity; this class supplies the page-specific UI and the decoding of Wi-Fi camera
 * codes.
 */
public class MMWifiConfigScanQRCodeActivity extends CWBaseScanQRCodeActivity {

    private static final String TAG = MMWifiConfigScanQRCodeActivity.class.getSimpleName();

    /**
     * Five-minute auto-exit timer from loadData; disposeTimer clears it on every exit path so it
     * cannot finish the activity later.
     */
    private Disposable disposable;
    private RelativeLayout backRL;
    private TextView txtSupportFindPwd;
    private TextView tvOtherTip;
    private RelativeLayout rlOpenpic;
    private ImageView lightImg;
    /**
     * Torch state mirrored into the light icon by onResume; onStop resets it to false, so the icon
     * shows "off" when the page comes back.
     */
    private boolean isOpen;
    private TextView topTextView,txtQrcodeHelp;
    private AssOneBtnDialog unSupportDialog;
    private WeakHandler handler;

    /**
     * Request codes passed to the base permission dialog; the torch button uses
     * PREMISSION_TYPE_LIGHT.
     */
    private final int PREMISSION_TYPE_CAMERA = 1;
    private final int PREMISSION_TYPE_LIGHT = 2;
    /**
     * The only two accepted code lengths: 35 for the old layout and 37 for the new layout, which
     * adds a two-character device type at the end.
     */
    private int WIFI_QRCODE_LENGTH = 35;
    private int WIFI_QRCODE_LENGTH_NEW = 37;

    /**
     * 是否替换条码
     */
    private boolean isBarcodeReplace;
    /**
     * Reset to true in onStop.
     */
    boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the base class builds the
        // layout.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        // addListener dereferences views assigned in initView, so it relies on initUI having
        // already run during super.onCreate.
        loadData();
        addListener();
        handler = new WeakHandler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mm_restpwd_qrcode;
    }

    @Override
    public int getPreviewViewId() {
        return R.id.previewView;
    }

    /**
     * Reads the launch extras before finding views, then lets initView size the tip text against
     * the viewfinder.
     */
    @Override
    public void initUI() {
        super.initUI();
        initVariables();
        initView();
    }

    private void addListener() {
        rlOpenpic.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
        //其它问题帮助
        txtQrcodeHelp.setOnClickListener(new OpenQRCodeHelp());
    }

    private void initView() {
        topTextView = findViewById(R.id.tip_text);
        lightImg = findViewById(R.id.light_img);
        // Delayed by 80 ms so the viewfinder frame has been laid out. The tip is then stretched to
        // the frame width; for example, frame paddings of 60 and 660 px give leftMargin 60 and
        // width 600. The torch row is placed 75 dp above the frame's bottom edge.
        topTextView.postDelayed(() -> {
            int viewfinderSize_right = (int) viewfinderView.getFramePaddingRight();
            int viewfinderSize_left = (int) viewfinderView.getFramePaddingLeft();
            //设置宽高和距离左边距
            RelativeLayout.LayoutParams layout = (RelativeLayout.LayoutParams) topTextView.getLayoutParams();
            layout.leftMargin = viewfinderSize_left;
            layout.width = viewfinderSize_right - viewfinderSize_left;
            topTextView.setLayoutParams(layout);
            //底部提示动态设置top
            View light_lin = findViewById(R.id.light_lin);
            RelativeLayout.LayoutParams layout2 = (RelativeLayout.LayoutParams) light_lin.getLayoutParams();
            layout2.topMargin = (int) viewfinderView.getFrameBottom() - SizeUtils.dp2px(75f);
            light_lin.setLayoutParams(layout2);
        }, 80);
        txtSupportFindPwd = findViewById(R.id.txt_support_find_pwd);
        backRL = findViewById(R.id.rl_qrcode_back);
        txtSupportFindPwd.setVisibility(View.GONE);
        rlOpenpic = findViewById(R.id.rl_openpic);
        tvOtherTip = findViewById(R.id.other_tip_text);
        tvOtherTip.setText(BCLStringUtils.getString(R.string.adm_device_set_wifi_scan_qrcode));
        txtQrcodeHelp = findViewById(R.id.txt_qrcode_help);
        qrCodeHelpHint();
    }

    //其它问题富文本提示
    private void qrCodeHelpHint() {
        // The whole hint string is underlined on a translucent background so it reads as a link to
        // the help page.
        String richTextString = BCLStringUtils.getString(R.string.mm_not_find_qrcode_tips);
        RichEditorUtil.getInstance(richTextString).builder()
                .setBackgroundColor(getResources().getColor(R.color.translucent)).setForegroundColor(getResources().getColor(R.color.white))
                .setUnderscore(richTextString)
                .setText(txtQrcodeHelp);
    }

    /**
     * Refreshes the locally stored barcode replacement table that handleDecode and
     * handleDecodeQrcode look up, then starts the auto-exit timer.
     */
    private void loadData() {
        BarCodeReplaceUtil.updateLocalBarCodes(this);

        //5分钟后自动退出扫码页面
        disposable = Observable.timer(5, TimeUnit.MINUTES).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        disposeTimer();
                        finish();
                    }
                });
    }

    /**
     * Empty results are ignored. Results prefixed "ShareCode:" go to the share-code handler, and
     * everything else is treated as a Wi-Fi camera code.
     */
    @Override
    public void onScanResultCallBack(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (result.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(result);
            return;
        }
        handleDecode(result);
    }

    @Override
    public void onScanResultFailure() {
        super.onScanResultFailure();
    }

    /**
     * 获取帮助信息失败
     */
    private void getHelpFailed() {
        ARouter.getInstance().build("/zalrevio/ADMQRCodeHelpActivity").navigation(this);
    }

    /**
     * Opens the web help page only for a non-empty URL; an empty one also falls back to the local
     * help screen.
     */
    private void getHelpSuccess(String helpUrl) {
        if (!TextUtils.isEmpty(helpUrl)) {
            ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                    .withString("webTitle", BCLStringUtils.getString(R.string.mm_add_device_help))
                    .withString("webUrl", helpUrl)
                    .navigation(this);
        } else {
            getHelpFailed();
        }
    }

    /**
     * Fetches the add-device help entry and builds a locale-specific URL from it. A non-zero
     * "ret", a missing "content" object, a parse error or a request failure all lead to
     * getHelpFailed.
     */
    class OpenQRCodeHelp implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            TDDataSDK.getInstance().getContactServiceInfo("ADD_DEVICE_HELP", new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int ret = jsonObject.optInt("ret");
                        if (ret == 0) {
                            JSONObject jsonContent = jsonObject.optJSONObject("content");
                            if (jsonContent == null) {
                                getHelpFailed();
                                return;
                            }
                            String url = jsonContent.optString("url");
                            String cn = jsonContent.optString("cn");
                            String en = jsonContent.optString("en");
                            // The URL is the base plus the cn or en suffix, depending on locale;
                            // for example, url "base/" with cn "zh.html" gives "base/zh.html" on a
                            // Chinese locale.
                            String helpUrl = AreaUtil.isCNLocale() ? String.format("%s%s", url, cn) : String.format("%s%s", url, en);
                            getHelpSuccess(helpUrl);
                        } else {
                            getHelpFailed();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        getHelpFailed();
                    }
                }

                @Override
                public void onFailed(int errorCode) {
                    getHelpFailed();
                }
            });
        }
    }

    /**
     * Sends a named statistics event with the view map of this page.
     */
    private void reportEvent(String event, Map<String, String> value) {
        StatisticManager.getInstance().onEvent(this, event, value);
    }

    /**
     * 打开相册选择监听类
     */
    class OpenPicture implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            reportEvent("android_gallery_btn_click", ViewMap.view(MMWifiConfigScanQRCodeActivity.class));
            showGetAlbumPermissionDialog();
        }
    }

    /**
     * 开关闪光灯监听类
     */
    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            light();
        }
    }

    /**
     * 点击返回
     */
    class ClickBack implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            disposeTimer();
            finish();
        }
    }

    /**
     * The torch needs camera permission, so the toggle goes through the base permission dialog
     * with the light request code instead of switching the flash directly.
     */
    protected void light() {
        reportEvent("android_light_btn_click", ViewMap.view(MMWifiConfigScanQRCodeActivity.class));
        showGetCameraPremissionDialog(PREMISSION_TYPE_LIGHT);
    }

    @Override
    public void setLightState(boolean isOpen) {
        if (isOpen) {
            lightImg.setImageResource(R.drawable.light_open);
        } else {
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatisticManager.getInstance().onPageStart("QR code scanning");
        StatisticManager.getInstance().onResume(this);
        // Re-applies the icon for the current torch state, which onStop has reset to off.
        setLightState(isOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticManager.getInstance().onPageEnd("QR code scanning");
        StatisticManager.getInstance().onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page directly after stopping the auto-exit timer; other keys keep
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            disposeTimer();
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops frame analysis while hidden so no code is decoded in the background; delayScanCode
        // turns it back on.
        if (getCameraScan() != null) {
            getCameraScan().setAnalyzeImage(false);
        }
        flag = true;
        isOpen = false;
    }

    @Override
    protected void onDestroy() {
        // Cancels the timer and any pending delayed re-enable before the handler is dropped;
        // delayScanCode recreates the handler if needed.
        disposeTimer();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        //扫码关闭弹框
        InitAliSDKManager.getInstance().dismissInitALiAndReOpenDialog();
        super.onDestroy();
    }

    private int iFlag;

    /**
     * Without extras, iFlag keeps its default 0, the same value used when "isFormVideoPlay" is
     * absent.
     */
    private void initVariables() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        iFlag = bundle.getInt("isFormVideoPlay", 0);
    }

    /**
     * Re-enables frame analysis after one second, so a rejected code that is still in view is not
     * decoded again at once. The handler is recreated if onDestroy has already cleared it.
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
     * Validates a Wi-Fi camera code and prefetches its icon before handing it to
     * handleDecodeQrcode. Every rejection path shows a message or dialog and schedules
     * delayScanCode so scanning resumes.
     */
    public void handleDecode(final String qrcode) {
        AddDeviceProvider adProvider = (AddDeviceProvider) ARouter.getInstance()
                .build("/zalrevio/service/provider/AddDeviceProviderImpl").navigation();
        //如果是P2Pro的扫码设备则进行提示
        boolean isP2PPro = isP2PPro(qrcode);
        // Codes whose characters 30–31 are "03" are rejected with a dialog when the region's P2P
        // server type is 0. The check runs on the untrimmed code.
        if (isP2PPro) {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            if (areaConfig != null && areaConfig.getP2pServerType() == 0) {
                showUnSupportDialog();
                delayScanCode();
                return;
            }

        }
        int iLen = WIFI_QRCODE_LENGTH;

        String qrCodeReplace = qrcode.trim();
        // After trimming, the length must be exactly 35 or 37; a 36-character code, for example,
        // gets the format-error toast.
        if (qrCodeReplace.length() != iLen && qrCodeReplace.length() != WIFI_QRCODE_LENGTH_NEW) {
            delayScanCode();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_device_qrcode_image_format_error));
            BCLLog.printActionLog("Wifi camera add", "The QR code is incorrect");
            return;
        }

        // The first 17 characters are the key for the replacement table. A hit replaces the whole
        // code and sets isBarcodeReplace, which is forwarded to the setup screen.
        String strLTHHead = qrCodeReplace.substring(0, 17);
        /** 替换条码*/
        String qrcodeReplace = BarCodeReplaceUtil.getQrerrReplaceBarCode(this, strLTHHead);
        if (!TextUtils.isEmpty(qrcodeReplace)) {
            qrCodeReplace = qrcodeReplace.trim();
            isBarcodeReplace = true;
        }
        final String finalQrcode = qrCodeReplace;
        // Characters 32–34 of the code, possibly replaced, must be "001"; any other value is
        // treated as a format error.
        final String strQrcodetype = qrCodeReplace.substring(32, 35);
        if (strQrcodetype.equals("001")) {

            // Icon prefetch: a cached icon for this code skips the network, otherwise the icon is
            // fetched and saved through the provider. A missing provider is treated as no cached
            // icon.
            Observable.create(new ObservableOnSubscribe<String>() {
                        @Override
                        public void subscribe(final ObservableEmitter<String> emmit) throws Exception {
                            //获取之前已经保存的设备图标
                            BCLLog.printActionLog("Wifi camera add", "Get deviceIcon: qrcode:" + finalQrcode);
                            boolean exist = adProvider != null ? adProvider.containsSNDeviceIcon(finalQrcode) : false;

                            if (exist) {
                                emmit.onNext("");
                                emmit.onComplete();
                                return;
                            }
                            // The icon request passes 1 when the test-device option is on, else 0.
                            int testFlag = CommonUtil.isOpenTestDeviceParam(MMWifiConfigScanQRCodeActivity.this) ? 1 : 0;
                            //需要联网获取
                            TDDataSDK.getInstance().getDeviceModelIconInfo(finalQrcode, testFlag, new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String s) {
                                    if (adProvider != null) {
                                        adProvider.analysisAndSaveDeviceIcon(finalQrcode, s);
                                    }
                                    BCLLog.printActionLog("Wifi camera add", "Get the device Icon\uff1a" + s);
                                    emmit.onComplete();
                                }

                                @Override
                                public void onFailed(int i) {
                                    emmit.onComplete();
                                }
                            });
                        }
                    }).timeout(3000, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(String val) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors and completion both continue to decoding, so the icon is
                            // optional and the add flow never stops on it.
                            handleDecodeQrcode(finalQrcode);
                        }

                        @Override
                        public void onComplete() {
                            handleDecodeQrcode(finalQrcode);
                        }
                    });
        } else {
            delayScanCode();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_device_qrcode_image_format_error));
            BCLLog.printActionLog("Wifi camera add", "The QR code is incorrect");
        }
    }

    //整理Wifi设备相机二维码
    private void handleDecodeQrcode(String qrcode) {
        if (StringUtil.isEmpty(qrcode)) {
            return;
        }
        String qrCodeReplace = qrcode;
        // Characters 30–31 pick the connection type: "02" gives ALI, "03" gives P2PPRO, and
        // anything else, such as "01", gives P2P.
        String qrcodetype = qrCodeReplace.substring(30, 32);
        int iConnType;
        if (qrcodetype.equals("02")) {
            iConnType = TDEnumeration.ConnType.ALI.getValue();
        } else if (qrcodetype.equals("03")) {
            iConnType = TDEnumeration.ConnType.P2PPRO.getValue();
        } else {
            iConnType = TDEnumeration.ConnType.P2P.getValue();
        }

        String str1stPart = qrCodeReplace.substring(0, 17);
        String random;
        String strDeviceType;
        boolean isNewQrcode;

        //比较长度
        if (qrCodeReplace.length() == WIFI_QRCODE_LENGTH_NEW) {
            strDeviceType = qrCodeReplace.substring(35, 37);
            isNewQrcode = true;
        } else {
            strDeviceType = qrCodeReplace.substring(22, 24);
            isNewQrcode = false;
        }

        if (iConnType == TDEnumeration.ConnType.ALI.getValue()) {
            // Ali devices need the Ali account too. When logged in without it, the user sees the
            // cloud-closed toast, the init dialog if the Ali SDK is not initialised, or a
            // login-check error, and the scan stops.
            if (TDDataSDK.getInstance().isLogin() && !TDDataSDK.getInstance().isALiLogin()) {
                if (InitAliSDKManager.getInstance().isCloudCloseMode(this)) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cs_ali_device_not_find));
                } else {
                    if (!TDEasySDK.getInstance().isInitAli()) {
                        InitAliSDKManager.getInstance().showInitALiAndReOpenDialog(this);
                    } else {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.mm_device_login_check_error));
                    }
                }
                return;
            }
            // The device type must also be listed as supported for Ali in the system config;
            // otherwise a long toast is shown and decoding ends.
            boolean isAliSupport = SysConfigUtil.isAddDeviceTypeSupport(this, strDeviceType, true, isNewQrcode);
            if (!isAliSupport) {
                ToastUtils.showLong(BCLStringUtils.getString(R.string.cs_ali_device_not_find));
                return;
            }
        }

        //获取密码
        String strPwd = "TAP" + str1stPart;
        List<Character> charList = new ArrayList<Character>();
        for (int i = 0; i < strPwd.length(); i++) {
            charList.add(Character.valueOf(strPwd.charAt(i)));
        }
        Collections.reverse(charList);

        String strReversed = "";
        for (int i = 0; i < charList.size(); i++) {
            strReversed += charList.get(i);
        }
        strReversed = md5(strReversed);
        // Guards the substring below, which needs at least eight characters of hash.
        if (strReversed.length() < 8) {
            return;
        }

        strReversed = strReversed.substring(strReversed.length() - 8);
        strReversed = strReversed.toUpperCase();
        String strAPPwd = strReversed;
        String strAPSSID = strPwd;

        getIntent().getIntExtra("from", -1);
        // By default the random value is characters 17–21 of the code; for ALI devices a
        // replacement barcode keyed by the head takes its place when one exists.
        random = qrCodeReplace.substring(17, 22);
        if (iConnType == TDEnumeration.ConnType.ALI.getValue()) {
            String qrcodeReplace = BarCodeReplaceUtil.getReplaceBarCode(this, str1stPart);
            if (!TextUtils.isEmpty(qrcodeReplace)) {
                random = qrcodeReplace;
            }
        }

        StatisticManager.getInstance().onEvent(this, "mine_scan_wifi_config");
        // The password is masked in the action log, while the SSID and the other fields are logged
        // in clear.
        BCLLog.printActionLog("Wifi camera add", "QR code parsing information\uff1astrAPPwd = ******, strAPSSID = " +
                strAPSSID + ", random = " + random + ", connType = " + iConnType + ", deviceType = " + strDeviceType);
        // All derived fields go to the setup route together with the possibly replaced code, which
        // is the same string the fields were cut from.
        ARouter.getInstance().build("/zalrevio/wificonnect/setting/WifiResetController")
                .withInt("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS).withInt("connType", iConnType)
                .withString("qrcode", qrcode).withString("strAPPwd", strAPPwd)
                .withString("strAPSSID", strAPSSID).withString("random", random)
                .withString("deviceType", strDeviceType).withBoolean("isNewQrcode", isNewQrcode)
                .withBoolean("isBarcodeReplace", isBarcodeReplace)
                .navigation();
        // Closes the scanner so that returning from setup does not land back on it.
        finish();
    }

    /**
     * 获取密码
     */
    private String md5(String pwd) {
        return MD5Utils.stringToMD5(pwd);
    }

    /**
     * The dialog is built once and reused across scans; it is not shown once the activity is
     * finishing, which avoids showing a window for a closing page.
     */
    private void showUnSupportDialog() {
        if (unSupportDialog == null) {
            unSupportDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(R.string.cl_tips),
                    BCLStringUtils.getString(R.string.cs_ali_device_not_find),
                    BCLStringUtils.getString(R.string.cw_tips_kown));
        }
        if (!isFinishing()) {
            unSupportDialog.show();
        }
    }

    /**
     * 判断是否是P2Pro的扫码设备
     */
    private boolean isP2PPro(String qrCode) {
        if (TextUtils.isEmpty(qrCode)) {
            return false;
        }
        if (qrCode.length() != 35 && qrCode.length() != 37) {
            return false;
        }
        //P2Pro 扫码设备返回true
        String host = qrCode.substring(30, 32);
        if (host.equals("03")) {
            return true;
        }
        return false;
    }

    /**
     * Reports whether Gson can parse the text; a JsonParseException makes it return false.
     */
    public static boolean isGoodJson(String json) {
        try {
            JsonParser jsonParser = new JsonParser();
            jsonParser.parse(json);
            return true;
        } catch (JsonParseException e) {

            return false;
        }
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String notice = BCLStringUtils.getString(R.string.cw_scan_qrcode_notice);
        StringBuilder stringBuilder = new StringBuilder(notice).append("\n")
                .append(BCLStringUtils.getString(R.string.cw_open_flashlight_tip));
        String darkNotice = stringBuilder.toString();
        runOnUiThread(() -> {
            if (isDark) {
                //暗环境时追加打开闪光灯的提示
                topTextView.setText(darkNotice);
            } else {
                topTextView.setText(notice);
            }
        });
    }

    /**
     * Safe to call repeatedly: it nulls the reference after disposing, so later calls do nothing.
     */
    private void disposeTimer() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
