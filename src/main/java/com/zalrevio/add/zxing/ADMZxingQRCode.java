/*
 * Camera and gallery QR scanning screen that decodes a code and routes it to a follow-up screen,
 * chosen by the code's content and by the fromType extra. Live scans arrive through the
 * QRCodeView.Delegate callback onScanQRCodeSuccess. Gallery picks come back through
 * onActivityResult and are decoded locally by scanningImage. Both paths pass the text through
 * recode and then handleDecode, which sends it to sharing, password retrieval, the account QR
 * handler or addDeviceHandleDecode; the last of these classifies device codes by length and fixed
 * character positions. Camera and storage access are gated by explanatory permission dialogs, and
 * a five-minute RxJava timer closes the screen unless destroy_2 cancels it first.
 */
package com.zalrevio.add.zxing;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalrevio.R;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.common.StatusBarUtils;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.RichEditorUtil;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeView;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.RGBLuminanceSource;
import com.mobile.commonlibrary.common.widget.zxing.zxing.ZXingView;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码Activity
 */
public class ADMZxingQRCode extends AppCompatActivity implements QRCodeView.Delegate {
    private static final String TAG = "ADMZxingQRCode";

    /**
     * Request code for the system image picker; onActivityResult decodes a picked image only for
     * this code. ADD_REQUSET is used when starting the add-device screen for plain numeric or
     * share-JSON codes, and its result only restarts recognition.
     */
    private static final int REQUEST_CODE = 0;
    //添加设备页面对应的请求码值
    private static final int ADD_REQUSET = 2;

    /**
     * Scanner view that owns the camera preview, scan box and flashlight; many methods return
     * early when it is null.
     */
    private ZXingView mZXingView;
    private ImageView selectPicImg;
    private ImageView lightImg;
    private RelativeLayout backRL;
    private TextView txtSupportFindPwd;
    private TextView txtQrcodeHelp;

    /**
     * Read from the "fromType" extra in initVariables; with no extras it stays 0, which selects
     * the add-device path in handleDecode.
     */
    private int fromType;//扫码页面 1:扫码找回密码  202:个人二维码  其他:扫码添加设备

    /**
     * Runs the delayed restart of recognition posted by delayScanCode; onDestroy clears its
     * callbacks and nulls it, and delayScanCode recreates it if needed.
     */
    private WeakHandler handler;

    /**
     * Subscription of the five-minute auto-close timer started in loadData; destroy_2 disposes it
     * and sets it to null so repeated calls are harmless.
     */
    private Disposable disposable;

    /**
     * Tell the camera permission flow what to do once permission is available: start the preview
     * (TYPE_CAMERA) or toggle the flashlight (TYPE_LIGHT).
     */
    private final int TYPE_CAMERA = 1;
    private final int TYPE_LIGHT = 2;

    //来源标识，传给智能配置页面
    private int iFlag;

    /**
     * Reset to false at the start of every addDeviceHandleDecode call and set only when a local
     * replacement code is found; it is then passed to the product key lookup.
     */
    private boolean isBarcodeReplace;//条码是否要转换

    /**
     * These dialogs are created on first use and then reused, so their texts and listeners are
     * fixed at the first call.
     */
    private AssOneBtnDialog unSupportDialog;
    private PermissionGetDialog permissionGetDialog;
    private PermissionGetDialog albumDialog;

    /**
     * Holds the last bitmap decoded from a picked gallery image, after downsampling and rotation.
     */
    private Bitmap scanBitmap;

    /**
     * setTheme runs before super.onCreate so the theme applies to the inflated layout, and
     * initVariables runs before initView because initView reads fromType to decide which help
     * views to show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        StatusBarUtils.with(this).init();
        setContentView(R.layout.adm_activity_zxingqrcode);
        initVariables();
        initView();
        loadData();
        addListener();
        handler = new WeakHandler();
    }

    /**
     * Wires the gallery, flashlight, back and help buttons to the inner listener classes declared
     * near the end of this class.
     */
    private void addListener() {
        selectPicImg.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
        txtQrcodeHelp.setOnClickListener(new OpenQRCodeHelp());
    }

    /**
     * Binds views and registers this activity as the scanner delegate. In password-retrieval mode
     * (fromType 1) the support text is shown and the help link is hidden.
     */
    private void initView() {
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setQrcodeTip(BCLStringUtils.getString(R.string.adm_device_device_qrcode_notice));
        mZXingView.setDelegate(this);

        selectPicImg = (ImageView) findViewById(R.id.img_openpic);
        txtSupportFindPwd = (TextView) findViewById(R.id.txt_support_find_pwd);
        txtQrcodeHelp = (TextView) findViewById(R.id.txt_qrcode_help);
        lightImg = (ImageView) findViewById(R.id.light_img);
        backRL = (RelativeLayout) findViewById(R.id.rl_qrcode_back);
        if(fromType == 1){
            txtSupportFindPwd.setVisibility(View.VISIBLE);
            setQrcodeHelp(false);
        }else{
            txtSupportFindPwd.setVisibility(View.GONE);
        }
        qrCodeHelpHint();
    }
    /**
     * 提示文字
     */
    private void qrCodeHelpHint() {
        // Sets the "can't find QR code" link text with a translucent background, white text and
        // the whole string underlined.
        String hint = BCLStringUtils.getString(R.string.adm_not_find_qrcode_tips);
        RichEditorUtil.getInstance(hint).builder().setBackgroundColor(getResources().getColor(R.color.translucent))
                .setForegroundColor(getResources().getColor(R.color.white)).setUnderscore(hint)
                .setText(txtQrcodeHelp);
    }
    /**
     * Refreshes the locally cached replacement bar codes used later by addDeviceHandleDecode. It
     * then arms a one-shot five-minute timer that, on the main thread, cancels itself and closes
     * the screen.
     */
    private void loadData() {
        BarCodeReplaceUtil.updateLocalBarCodes(this);
        disposable = Observable.timer(5, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        ADMZxingQRCode.this.destroy_2();
                        ADMZxingQRCode.this.finish();
                    }
                });
    }

    private void showGetAlbumPermissionDialog(){
        // READ_MEDIA_IMAGES is requested only when both the app's target SDK and the running
        // device are at API 33 or higher; otherwise READ_EXTERNAL_STORAGE is used.
        // requestStoragePremission repeats the same choice.
        String[] permission = getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // With permission already granted the picker opens straight away and no explanation dialog
        // is shown.
        if(PermissionUtils.isGranted(permission)){
            Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
            albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(albumIntent, REQUEST_CODE);
            return;
        }

        // Explanation text: the storage rationale with the project name substituted, a line break,
        // then the agreement and privacy link texts joined in order.
        String getPermissionContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_get_storage_permission_content))
                +"\n"+BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        // On confirm the dialog triggers the real runtime request; the two link callbacks open the
        // same protocol page with tag 1 for privacy and tag 2 for the user agreement.
        if(albumDialog==null){
            albumDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestStoragePremission();
                }
                @Override
                public void onClickPrivate() {
                    BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }
                @Override
                public void onClickUserArgment() {
                    BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            }, getPermissionContent);
        }
        albumDialog.show();
    }

    /**
     * Logs the flashlight tap, then goes through the camera permission flow with TYPE_LIGHT, so
     * the flashlight toggles only once camera permission is granted.
     */
    protected void light() {
        StatisticManager.getInstance().onEvent(this, "android_light_btn_click", ViewMap.view(ADMZxingQRCode.class));
        showGetCameraPremissionDialog(TYPE_LIGHT);
    }

    /**
     * flag true means the next toggle turns the flashlight on; isOpen mirrors the current state
     * for the icon. onStop resets both because stopping the camera turns the light off.
     */
    boolean flag = true;
    private boolean isOpen = false;
    /**
     * Flips the flashlight and the icon together, so the state shown matches what was last sent to
     * the scanner view.
     */
    private void changeLightState() {
        if(mZXingView == null){
            BCLLog.e("mZXingView == null");
            return;
        }
        if (flag) {
            flag = false;
            mZXingView.openFlashlight();
            isOpen = true;
            setLightState(true);
        } else {
            flag = true;
            mZXingView.closeFlashlight();
            isOpen = false;
            setLightState(false);
        }
    }

    /**
     * Picks the on or off drawable for the flashlight button from the given state.
     */
    private void setLightState(boolean isOpen){
        if(isOpen){
            lightImg.setImageResource(R.drawable.light_open);
        }else{
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(fromType ==1){
            StatisticManager.getInstance().onPageStart("Device retrieve password");
        }else{
            StatisticManager.getInstance().onPageStart("QR code scanning");
        }
        StatisticManager.getInstance().onResume(this);
        // Re-syncs the flashlight icon with isOpen, which onStop may have reset to false while the
        // screen was hidden.
        setLightState(isOpen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(fromType ==1){
            StatisticManager.getInstance().onPageEnd("Device retrieve password");
        }else{
            StatisticManager.getInstance().onPageEnd("QR code scanning");
        }
        StatisticManager.getInstance().onPause(this);
    }

    /**
     * 返回键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the auto-close timer before finishing and consumes the key; other keys go
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recognition and the scan box are started here; the camera preview itself starts only
        // once showGetCameraPremissionDialog finds camera permission granted.
        mZXingView.startSpotAndShowRect();// 显示扫描框，并开始识别
        mZXingView.setShowLocationPoint(false);
        // The camera permission prompt is skipped while the album permission dialog is on screen,
        // so the two dialogs do not stack.
        if(albumDialog!=null){
            if(!albumDialog.isShowing()){
                showGetCameraPremissionDialog(TYPE_CAMERA);
            }
        }else{
            showGetCameraPremissionDialog(TYPE_CAMERA);
        }

    }

    /**
     * When permission is granted the requested action runs at once. Otherwise an explanation
     * dialog is shown, and its confirm button starts the real request through
     * requestCameraPremission.
     */
    private void showGetCameraPremissionDialog(final int type){
            if(PermissionUtils.isGranted("CAMERA")){
                if(mZXingView == null){
                    BCLLog.e("mZXingView == null");
                    return;
                }
                if(type == TYPE_CAMERA) {
                    mZXingView.startCamera();
                }else if(type == TYPE_LIGHT){
                    changeLightState();
                }
                return;
            }

        String getPermissionContent = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_camera_permission_content))
                +"\n"+BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                        + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                        + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        if(permissionGetDialog==null){
            permissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestCameraPremission(type);
                }
                @Override
                public void onClickPrivate() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
                }
                @Override
                public void onClickUserArgment() {
                    ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 2).navigation();
                }
            },getPermissionContent);
        }
        // The isShowing check prevents a second show when onStart and a flashlight tap both reach
        // this point.
        if(!permissionGetDialog.isShowing()){
            permissionGetDialog.show();
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPremission(final int type){
        // Asks for camera permission through PermissionUtils. On grant it repeats the start-camera
        // or toggle-flashlight choice; on denial it offers a jump to system settings.
        PermissionUtils.permission("CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if(mZXingView == null){
                            BCLLog.e("mZXingView == null");
                            return;
                        }
                        if(type == TYPE_CAMERA) {
                            mZXingView.startCamera();
                        }else if(type == TYPE_LIGHT){
                            changeLightState();
                        }
                    }
                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.CAMERA);
                    }
                }).request();

    }

    /**
     * Asks for the API-dependent image permission and, on grant, opens the system picker with
     * REQUEST_CODE so onActivityResult decodes the chosen image.
     */
    private void requestStoragePremission(){
        String[] permission = getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtils.permission(permission)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent albumIntent = new Intent(Intent.ACTION_PICK, null);
                        albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(albumIntent, REQUEST_CODE);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }).request();

    }
    /**
     * Two-button dialog whose confirm opens the app's system permission settings. Its message is
     * the camera text only for Manifest.permission.CAMERA; any other value gets the storage text.
     */
    private void showSetPermissionDialog(String permission){
        AssAlertDialog dialog;
        dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(ADMZxingQRCode.this);
            }
            @Override
            public void onCancel() {
            }
        },
                BCLStringUtils.getString(R.string.cl_get_permission_request),
                permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        dialog.show();

    }
    /**
     * Stops the camera preview and hides the scan box. Recognition is started again by onStart.
     */
    @Override
    protected void onStop() {
        if(null == mZXingView){
            return;
        }
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        // Stopping the camera also turns the flashlight off, so the toggle state is reset to
        // match.
        flag = true;
        isOpen = false;
        super.onStop();
    }

    /**
     * Cancels the auto-close timer, releases the scanner view and drops pending handler callbacks,
     * so a delayed startSpot cannot run against a destroyed view.
     */
    @Override
    protected void onDestroy() {
        destroy_2();
        if(null == mZXingView){
            return;
        }
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Missing extras leave iFlag and fromType at 0. iFlag comes from "isFormVideoPlay" and is
     * forwarded as "from" to the smart configuration guide.
     */
    private void initVariables() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        iFlag = bundle.getInt("isFormVideoPlay", 0);
        fromType = bundle.getInt("fromType",0);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * 延迟扫描
     */
    private void delayScanCode() {
        // Resumes recognition through startSpot 1000 ms later. It is used on paths that stay on
        // this screen after a code is rejected, such as an unsupported region or an unknown
        // format.
        if (handler == null) {
            handler = new WeakHandler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mZXingView==null){
                    return;
                }
                mZXingView.startSpot();
            }
        }, 1000);
    }

    /**
     * 二维码扫描回调
     *
     * @param result
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        // Live camera result: the text is re-encoded by recode before dispatch, the same step
        // gallery results go through.
        String recode = recode(result);
        handleDecode(recode);//分支执行逻辑
    }

    /**
     * 添加页面处理逻辑
     *
     */
    private void addDeviceHandleDecode(String code) {
        // Classifies a scanned add-device code and opens the matching flow. The checks run in a
        // fixed order: isAliyun, isP2PPro, isWifi, isSmartTian, the fixed URL prefix, then numeric
        // or share JSON. A code matching an earlier check never reaches a later one; for example,
        // a 35-character code with "02" at positions 30-31 and "001" at 32-34 takes the first
        // branch, which only records it as a WiFi device.
        Uri uri = Uri.parse(code);
        String barcode = code.trim();
        // For URL-style codes the "qrcode" query parameter replaces the whole text; otherwise the
        // trimmed raw text is used.
        if (uri.getQuery() != null && uri.getQueryParameter("qrcode") != null) {
            barcode = uri.getQueryParameter("qrcode").trim();
        }
        isBarcodeReplace = false;
        BCLLog.a("[addDeviceHandleDecode] qrcode:"+barcode);
        // 35或37位的二维码，先查找本地替换条码
        if (barcode.length() == 35  || barcode.length() == 37) {
            // For 35- or 37-character codes the first 17 characters are the device serial part,
            // used here as the lookup key for a locally stored replacement code.
            String bcd = barcode.substring(0, 17);

            // A non-empty replacement replaces the whole code, and it is the replaced text that
            // the checks below classify.
            String pwd = BarCodeReplaceUtil.getQrerrReplaceBarCode(this,bcd);
            if(!TextUtils.isEmpty(pwd)){
                barcode = pwd.trim();
                isBarcodeReplace = true;
            }
        }

        if (isAliyun(barcode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice","Add Alibaba device with QR code");
            String deviceType;
            boolean isAroma_07D;
            // The two-character device type sits at positions 35-36 in 37-character codes and at
            // 22-23 in 35-character codes. isAroma_07D records which layout applied and is passed
            // on to the type and product-key lookups.
            if(barcode.length() ==37){
                deviceType = barcode.substring(35, 37);
                isAroma_07D = true;
            }else{
                deviceType = barcode.substring(22, 24);
                isAroma_07D = false;
            }
            // Fixed layout: characters 0-16 are the serial and 17-21 the five-character
            // random/password part.
            String bcd = barcode.substring(0, 17);
            String pwd = barcode.substring(17, 22);
            // A locally stored value for this serial overrides the password read from the code.
            String localPWD = BarCodeReplaceUtil.getReplaceBarCode(this,bcd);
            if(!TextUtils.isEmpty(localPWD)){
                pwd = localPWD;
            }
            // Channel count is taken from positions 24-26 for both code lengths, e.g. "004" parses
            // to 4.
            String channelNum = barcode.substring(24, 27);
            String Code = bcd;
            // pwd为00000时不拼接
            if(pwd.equals("00000")){
                Code = bcd;
            }else{
                Code = bcd+pwd;
            }
            // The serial is encrypted alone when the password is "00000", otherwise with the
            // password appended; e.g. serial S with password 12345 encrypts S12345.
            String encrypt = TDDataSDK.getInstance().encryPt(Code);

            // Nothing is launched when encryption returns an empty string.
            if (!TextUtils.isEmpty(encrypt)) {
                String productKey;
                // Product key depends on the encrypted code, the device type, the 37-character
                // layout and whether a replacement code was used.
                productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(encrypt,deviceType,isAroma_07D,isBarcodeReplace);

                Intent intent = new Intent(this, ADMAddDeviceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedSearch", false);
                // FromType 2007 marks a QR-code add on the add-device screen; the serial and
                // password travel separately as "Code" and "random".
                bundle.putInt("FromType", 2007);
                bundle.putString("productKey", productKey);
                bundle.putString("Code", bcd);

                bundle.putString("random", pwd);
                bundle.putBoolean("isQrcode", true);
                bundle.putBoolean("isWifiDevice", isWifi(barcode));
                bundle.putInt("connType", TDEnumeration.ConnType.ALI.getValue());
                String ssgerDeviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceType,isAroma_07D);
                bundle.putString("deviceTypeCaption",ssgerDeviceTypeCaption);
                // A non-numeric channel field is only logged, and "channelCount" is then left out
                // of the bundle.
                try{
                    bundle.putInt("channelCount", Integer.parseInt(channelNum));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }

                intent.putExtras(bundle);
                startActivity(intent);
                // The log line calls the product key lookup again instead of reusing productKey.
                String bundleValue = "isNeedSearch:false FromType:2007 productKey:"
                        + AppConfigUtil.getInstance()
                        .getProductKeyByDeviceType(encrypt, deviceType, isAroma_07D,isBarcodeReplace)
                        + " Code:" + bcd
                        + " random:" + pwd
                        + " isQrcode:true"
                        + " isWifiDevice:"+isWifi(barcode);
                BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters " + bundleValue);
            }
            // This branch does not finish the scanner, so it stays in the back stack under the
            // add-device screen.
            return;
        }
        //P2PPRO的二维码
        else if (isP2PPro(barcode)) {
            // Same layout as the previous branch. Here no local password override is applied and
            // no product key is sent.
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice","Add P2PPRO device with QR code");
            String deviceType  ;
            boolean isAroma_07D;
            String channelNum ;
            if(barcode.length() ==37){
                deviceType = barcode.substring(35, 37);
                isAroma_07D = true;
                channelNum = barcode.substring(24, 27);
            }else{
                deviceType = barcode.substring(22, 24);
                isAroma_07D = false;
                channelNum = barcode.substring(24, 27);
            }


            String bcd = barcode.substring(0, 17);
            String pwd = barcode.substring(17, 22);
            String Code = bcd;
            // pwd为00000时不拼接
            if(pwd.equals("00000")){
                Code = bcd;
            }else{
                Code = bcd+pwd;
            }
            // Encryption here is computed before the region check, and its result is used only to
            // decide whether to launch.
            String encrypt = TDDataSDK.getInstance().encryPt(Code);
            /**
             * 当前区域不支持P2PPro时，需要提示不支持。
             */
            AreaConfig config = AreaUtil.getAreaConfig(this);
            // A region config with P2P server type 0 rejects the code, shows the unsupported
            // dialog and restarts recognition; a null config lets the add continue.
            if(config!=null){
                if (config.getP2pServerType() == 0) { //该区域不支持P2PPro
                    showUnSupportDialog();
                    delayScanCode();
                    return;
                }
            }
            if (!TextUtils.isEmpty(encrypt)) {
                int connType = TDEnumeration.ConnType.P2PPRO.getValue();
                Intent intent = new Intent(this, ADMAddDeviceActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isNeedSearch", false);
                bundle.putInt("FromType", 2007);
                // Product key is sent empty on this path; connType P2PPRO is set instead.
                bundle.putString("productKey", "");
                bundle.putString("Code", bcd);
                bundle.putString("random", pwd);
                bundle.putBoolean("isQrcode", true);
                bundle.putBoolean("isWifiDevice", isWifi(barcode));
                bundle.putInt("connType", connType);
                String ssgerDeviceTypeCaption = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(deviceType,isAroma_07D);
                bundle.putString("deviceTypeCaption",ssgerDeviceTypeCaption);
                try{
                    bundle.putInt("channelCount", Integer.parseInt(channelNum));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                intent.putExtras(bundle);
                startActivity(intent);
                String bundleValue = "isNeedSearch:false FromType:2007 Code:" + bcd + " random:" + pwd + " isQrcode:true isWifiDevice:"+isWifi(barcode);
                BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters " + bundleValue);
            }
            return;
        }

        else if (isWifi(barcode)) {
            // WiFi camera setup derives the device's access point name and password from the code
            // and opens the WiFi add-type selection screen.
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice","QR code adding WIFI camera");
            int connType = TDEnumeration.ConnType.P2P.getValue();
            String connTypeStr = barcode.substring(30,32);
            if(connTypeStr.equals("02")){//阿里云
                connType= TDEnumeration.ConnType.ALI.getValue();

            }
            if(connTypeStr.equals("03")){//P2P_PRO
                connType= TDEnumeration.ConnType.P2PPRO.getValue();
            }

            // The access point name is "TAP" followed by the 17-character serial.
            String handleWifi_APSsid = barcode.substring(0, 17);

            String strAPSSID = "TAP"+handleWifi_APSsid;

            // The name is reversed character by character before hashing; for a name beginning
            // "TAP" the reversed string ends with "PAT".
            List<Character> strlist = new ArrayList<>();
            for(int i = 0;i<strAPSSID.length();i++){
              strlist.add(strAPSSID.charAt(i));
            }
            Collections.reverse(strlist);//倒序排列
            String strSsid = "";
            for(int j = 0;j<strlist.size();j++){
                strSsid = strSsid+strlist.get(j);
            }

            String strAPPwd = null;
            // The AP password is the last eight characters of the hash of the reversed name,
            // upper-cased. If the hash is shorter than eight characters nothing is launched, but
            // the method still returns.
            String md5Ssid = FileUtils.md5(strSsid);
            if (md5Ssid.length() >= 8) {
                boolean isAroma_07D = false;
                strAPPwd = md5Ssid.substring(md5Ssid.length() - 8).toUpperCase();
                // Despite its name, Code holds the five-character random part (positions 17-21),
                // sent as "random".
                String Code = barcode.substring(17, 22);
                String deviceType ;

                if(barcode.length()==37){
                    isAroma_07D = true;
                    deviceType = barcode.substring(35, 37);
                }else{
                    deviceType = barcode.substring(22, 24);
                }
                ARouter.getInstance().build("/zalrevio/add/DMWifiIPCAddTypeSelectController")
                        .withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE).withString("qrcode", barcode)
                        .withString("strAPPwd", strAPPwd)
                        .withString("strAPSSID", strAPSSID)
                        .withString("random", Code)
                        .withInt("connType", connType)
                        .withString("deviceType",deviceType)
                        .withBoolean("isNewQrcode",isAroma_07D)
                        .navigation();
                // This branch, unlike the device add branches above, closes the scanner after
                // navigating.
                finish();
            }
			return;
        } else if (isSmartTian(barcode)) {
            // Smart pairing codes are exactly 30 characters with "03" at positions 22-23.
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_newsmart");
            // Characters 6-16 (eleven) are checked. If any is not a digit, the last three
            // characters (positions 14-16) become the host bar code; an all-digit run sends an
            // empty bar code.
            String barcodes = barcode.substring(6, 17);
            String barCode;
            if (!isNumeric(barcodes)) {
                //解析主机SN
                barCode = barcodes.substring(barcodes.length() - 3);
            } else {
                barCode = "";
            }
            // Opens the smart WiFi guide with the caller's iFlag and search type 0.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("from", iFlag);
            bundle.putString("barCode", barCode);
            bundle.putInt("searchType",0);
            intent.putExtras(bundle);
            intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
            startActivity(intent);
            return;
        } else if (code.contains("http://iot.qq.com/add?")) {
            // Codes containing this fixed URL prefix open the same guide with an empty bar code.
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_oldsmart");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("from", iFlag);
            bundle.putString("barCode", "");
            bundle.putInt("searchType", 0);
            intent.putExtras(bundle);
            intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
            startActivity(intent);
            return;
        }
       else if (checkIELength(barcode)||isShareJson(barcode)) { // 是分享字段json也走这里
            // Numeric codes of at least 22 digits, and JSON objects with an "address" key, go to
            // the add-device screen unchanged with FromType 2001.
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice","Add P2P device with QR code");
            // 二维码添加普通P2P摄像头或者分享设备
            Intent intent = new Intent(this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FromType", 2001);
            bundle.putString("Code", barcode);
            intent.putExtras(bundle);
            this.startActivityForResult(intent, ADD_REQUSET);
        }
        else {
            // Unrecognised codes get a format toast, and recognition restarts after one second.
            delayScanCode();
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_device_qrcode_image_format_error));
        }
    }
    /**
     *不支持P2PPRO设备 弹窗
     */
    private void showUnSupportDialog() {
        // Single-button notice whose button only dismisses it; it is built once and reused.
        if (unSupportDialog == null) {
            unSupportDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                }
            }, BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title),
                    BCLStringUtils.getString(R.string.dm_addAli_device_bind_window_error_not_support),
                    BCLStringUtils.getString(R.string.adm_did_know_that));
        }
        // Skipped while the activity is finishing, so the dialog is not shown on a closing window.
        if(!isFinishing()){
            unSupportDialog.show();
        }
    }

    /**
     * 判断是否为Int类型
     */
    public static boolean isNumeric(String str) {
        // True when every character is a digit, including an empty string, since the loop then
        // never runs. Character.isDigit also accepts non-ASCII Unicode digits.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断是否为30位、类型为03的智能配对二维码
     */
    private boolean isSmartTian(String code) {
        // Requires exactly 30 characters and "03" at positions 22-23.
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        int length = 30;
        if (code.length() != length) {
            return false;
        }

        boolean iIsAlicam = false;
        String iDeviceType = code.substring(22, 24);
        String strType = "03";
        if ((iDeviceType).equals(strType)) {
            iIsAlicam = true;
        }
        return iIsAlicam;
    }
    /**
     * 判断二维码的加密方式  02：阿里云  03：P2P_PRO  01:普通P2P类型
     */
    private boolean isAliyun(String code){
        // Requires a length of 35 or 37 and "02" at positions 30-31.
        if(TextUtils.isEmpty(code)){
            return false;
        }
        if(code.length()!= 35 && code.length()!=37){
            return false;
        }
        boolean isAliYun = false;
        String iIsAliyun = code.substring(30,32);
        String strType = "02";
        if(iIsAliyun.equals(strType)){
            isAliYun = true;
        }

        return isAliYun;
    }
    /**
     *P2P_PRO方案
     */
    private boolean isP2PPro(String code){
        // Same length rule as isAliyun, with "03" at positions 30-31.
        boolean flag = false;
        if(TextUtils.isEmpty(code)){
            return flag;
        }
        if(code.length()!= 35 && code.length()!=37){
            return flag;
        }

        String iIsP2P_PRO = code.substring(30,32);
        String strType = "03";
        if(iIsP2P_PRO.equals(strType)){
            flag = true;
        }
        return flag;
    }
    /**
     *判断是否是wifi摄像头
     */
    private boolean isWifi(String str){
        // Requires a length of 35 or 37 and "001" at positions 32-34.
        if(TextUtils.isEmpty(str)){
            return false;
        }
        if(str.length()!= 35 && str.length()!=37) {
            return false;
        }
        boolean isWifi = false;
        String iIsWifi = str.substring(32,35);
        String strType = "001";
        if(iIsWifi.equals(strType)){
            isWifi = true;
        }
        return isWifi;
    }

    /**
     * 判断二维码长度
     */
    private boolean checkIELength(String barcode) {
        // Rejects null, blank and codes shorter than 22 characters, so the empty-string case of
        // isNumeric cannot pass here.
        if (barcode == null || "".equals(barcode.trim())) {
            return false;
        }
        if (barcode.length() < 22) {
            return false;
        }
        //二维码是数字组成的
        return isNumeric(barcode);
    }

    /**
     * 判断是否是新的分享json
     */
    private boolean isShareJson(String code) {
        if (code == null || "".equals(code.trim())) {
            return false;
        }

        boolean hasKeyValue = false;
        try {
            // Any text that is not a JSON object throws here and yields false; only an object that
            // has an "address" key counts.
            JSONObject jsonObject = new JSONObject(code);
            if(jsonObject.has("address")){
                hasKeyValue = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasKeyValue;
    }

    /**
     * 处理忘记密码时的二维码
     *
     * @param barcode
     */
    public void findDevicePwdDecode(String barcode) {
        // Password retrieval flow: empty input and region-unsupported P2P_PRO codes are rejected
        // first. URL codes containing the fixed host string are unwrapped from their "pwreset"
        // parameter. The result is sent on if it parses as JSON or contains a colon.
        if (TextUtils.isEmpty(barcode)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_device_qrcode_image_format_error));
            BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
            return;
        }

        /*
        P2PPro方案的二维码，当前区域不支持时需要提示不支持
         */
        if(isP2PPro(barcode)){
            // Unlike the add-device path, an unsupported region here gives a toast instead of a
            // dialog before recognition restarts.
            AreaConfig config = AreaUtil.getAreaConfig(this);
            if(config!=null){
                if (config.getP2pServerType() == 0) { //该区域不支持P2PPro
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.dm_addAli_device_bind_window_error_not_support));
                    delayScanCode();
                    return;
                }
            }
        }
        //扫描微信二维码修改密码，取pwreset参数并Base64解码
        if(barcode.contains("weixin.qq.com")){
            // The "pwreset" query value is Base64 (NO_WRAP) decoded as UTF-8. If decoding throws,
            // barcode keeps the raw parameter value.
            Uri uri = Uri.parse(barcode);
            if (uri.getQuery() != null) {
                String pwreset = uri.getQueryParameter("pwreset");
                if (pwreset != null) {
                    barcode = pwreset;
                    try {
                        byte[] decode = Base64.decode(barcode, Base64.NO_WRAP);
                        barcode = new String(decode, "utf-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                        String bundleValue = "Parse result exception Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage();
                        BCLLog.a("[findDevicePwdDecode]-" + bundleValue);
                    }
                }
            }
        }

        // Both branches open the same password retrieval page; only text that fails the JSON check
        // must also contain a colon.
        if(isGoodJson(barcode)){
            ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                    .withString("result", barcode)
                    .navigation();
            String bundleValue = "result:" + barcode ;
            BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page " + bundleValue);
        } else {
            if(!barcode.contains(":")){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_device_qrcode_image_format_error));
                BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
                return;
            }
            ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                    .withString("result", barcode)
                    .navigation();
            String bundleValue = "result:" + barcode ;
            BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page " + bundleValue);
        }
    }
    /**
     * True when Gson's JsonParser parses the text without throwing JsonParseException.
     */
    public static  boolean isGoodJson(String json) {
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }
    /**
     * 重新编码
     * 纠正String编码
     */
    private String recode(String str) {
        // Null or empty input returns "". If every character fits ISO-8859-1, those bytes are
        // re-read as GB2312, which turns Chinese text that arrived as one char per byte back into
        // Chinese. Other strings pass unchanged, and an encoding exception leaves "".
        if(TextUtils.isEmpty(str)){
            return "";
        }
        String formart = "";
        try {
            boolean ISO = StandardCharsets.ISO_8859_1.newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes(StandardCharsets.ISO_8859_1), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }

    /**
     * 二维码扫描解析
     *
     * @param barcode
     */

    public void handleDecode(String barcode) {
        // The "ShareCode:" prefix is checked first, so share codes go to sharing whatever fromType
        // is; the remaining codes are split by fromType.
        if (!TextUtils.isEmpty(barcode) && barcode.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(barcode);
        } else if (fromType == 1) {
            // 忘记密码时处理
            findDevicePwdDecode(barcode);
        } else if(fromType == 202){
            //处理个人二维码逻辑
            handleDecodeForAccountQRCode(barcode);
        }else {
            // 添加设备时处理
            addDeviceHandleDecode(barcode);
        }
    }
    /*
     * 处理个人二维码逻辑
     * @param barcode
     */
    private void handleDecodeForAccountQRCode(String barcode){
        // The scanned text is passed, with the optional "host" extra, to the share provider looked
        // up through ARouter. If the lookup returns null it is only logged.
        Host host = (Host) getIntent().getSerializableExtra("host");
        IShareDeviceProvider provider = null;
        provider = (IShareDeviceProvider)  ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
        if(provider==null){
            BCLLog.e("handleDecodeForAccountQRCode:provider == null");
            return;
        }
        provider.dealAccountQRCode(host,barcode);
    }
    /**
     * 处理共享二维码逻辑
     *
     * @param content
     */
    private void handleDecodeForShareQrCode(String content) {
        // Opens the share request screen with the full text, prefix included, and closes the
        // scanner.
        ARouter.getInstance().build("/sharemodule/sharedevice/SMRequestShareDeviceController")
                .withString("content", content)
                .navigation();
        finish();
        return;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // 这里是通过修改提示文案来展示环境是否过暗的状态，接入方也可以根据 isDark 的值来实现其他交互效果
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n" + BCLStringUtils.getString(R.string.adm_zxing_sacn_qrcode_tip);

        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    /**
     * 取消超时关闭页面的计时
     */
    private void destroy_2() {
        // Disposes the auto-close timer. Every exit path (back key, back button, timer, onDestroy)
        // calls it before or while finishing.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged; the screen stays open.
        BCLLog.e(TAG, "Error opening camera");
    }
    /**
     * Delegate callback left empty here.
     */
    @Override
    public void setScanWorn(String worn) {

    }
    @Override
    public void setQrcodeHelp(boolean isVis) {
        // Called by the scanner view through the delegate, and by initView to hide the help link
        // in password-retrieval mode.
        txtQrcodeHelp.setVisibility(isVis ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the QR code help page through ARouter, with this activity as the navigation context.
     */
    class OpenQRCodeHelp implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            ARouter.getInstance().build("/zalrevio/ADMQRCodeHelpActivity").navigation(ADMZxingQRCode.this);
        }
    }

    /**
     * Logs the gallery tap, then goes through the storage permission flow before the picker opens.
     */
    class OpenPicture implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            StatisticManager.getInstance().onEvent(ADMZxingQRCode.this, "android_gallery_btn_click", ViewMap.view(ADMZxingQRCode.class));
            showGetAlbumPermissionDialog();
        }
    }

    /**
     * Delegates to light(), which checks camera permission first.
     */
    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            light();
        }
    }

    /**
     * Same exit as the back key: cancel the timer, then finish.
     */
    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            destroy_2();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition is restarted for every returned request and result code, including cancelled
        // picks and the add-device screen's result.
        mZXingView.startSpotAndShowRect();// 显示扫描框，并开始识别
        if(resultCode==RESULT_OK){
            if(requestCode==REQUEST_CODE){
                String imgPath = null;
                // The file path is read from the picked item's DATA column. If the column is null
                // or no cursor is returned, QRCodeScanUtils.getPath resolves it from the URI
                // instead.
                String[] proj = { MediaStore.Images.Media.DATA };
                // 获取选中图片的路径
                Cursor cursor =this.getContentResolver().query(data.getData(), proj, null,null, null);
                if(cursor != null){
                    if(cursor.moveToFirst()){
                        int columnIndex =cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imgPath = cursor.getString(columnIndex);
                        if (imgPath == null){
                            imgPath = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                        }
                    }
                    cursor.close();
                }else{
                    imgPath = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                }
                // A null result covers an unreadable path, a failed bitmap decode and an image
                // with no QR code, and all of them get the same toast.
                Result result = scanningImage(imgPath);

                if (result == null) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_device_qrcode_image_format_error));
                }else{
                    //判断是否存在参数
                    String barCode = "";
                    // If the decoded text has a query, only its "qrcode" parameter is used; when
                    // that parameter is absent it is null, and recode turns it into "".
                    Uri uri = Uri.parse(result.toString());
                    if(uri.getQuery()==null){
                        barCode = result.toString();
                    }else{
                        barCode= uri.getQueryParameter("qrcode");
                    }
                    //纠正编码
                    String anotherString = recode(barCode);
                    handleDecode(anotherString);
                }
            }
        }
    }
    //识别二维码
    protected Result scanningImage(String imgPath) {
        // Decodes a QR code from an image file: read the bounds, downsample toward 300x300 in
        // RGB_565, rotate 90 degrees, then run ZXing's QRCodeReader on a HybridBinarizer. It
        // returns null on any failure.
        if(TextUtils.isEmpty(imgPath)){
            return null;
        }
        Result result = null;
        // DecodeHintType 和EncodeHintType
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
        // outHeight, which calculateInSampleSize reads.
        options.inJustDecodeBounds = true; // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(imgPath, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        // RGB_565 uses two bytes per pixel, half the memory of the default ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        scanBitmap = BitmapFactory.decodeFile(imgPath, options);
        // The 90-degree rotation keeps every pixel and swaps width and height, so the whole code
        // stays in the image whatever its orientation.
        scanBitmap = adjustPhotoRotation(scanBitmap, 90);
        if (scanBitmap == null) {
            return null;
        }
        // Luminance source built from the bitmap pixels; the hybrid binarizer turns it into the
        // black-and-white matrix the reader needs.
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            result = reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * 旋转图片
     *
     * @param bitmap
     * @param degrees
     * @return
     */
    Bitmap adjustPhotoRotation(Bitmap bitmap, int degrees) {
        // Null input returns null, so a failed decode passes straight through to the caller's null
        // check.
        if (bitmap==null)
            return null;

        Matrix m = new Matrix();
        // Rotation is about the bitmap centre, and createBitmap with filtering applies it to the
        // full image.
        m.setRotate(degrees, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
        Bitmap canvasBitmap =null;
        try {
            // Running out of memory while rotating is reported as null instead of crashing.
            canvasBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        }catch (OutOfMemoryError e){
            return null;
        }

        return canvasBitmap;
    }
    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
        // Doubles the sample size while both half-dimensions divided by it stay above the target.
        // Example: 1600x1200 with target 300x300 gives halves 800 and 600; at 1 both exceed 300,
        // so 2; at 2 the height gives 300, not above 300, so it stops at 2 and decodes about
        // 800x600. An image at or below the target in both directions keeps 1.
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }
}
