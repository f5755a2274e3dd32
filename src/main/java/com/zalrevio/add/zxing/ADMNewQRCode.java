/*
 * Scanning screen that turns a QR code, read by the live camera or from a picked gallery image,
 * into navigation to another screen. Every decoded string passes through recode and then
 * handleDecode, which routes by a "ShareCode:" prefix and by the fromType extra to share handling,
 * device password retrieval, account handling or device adding. Device codes of 35 or 37
 * characters are cut at fixed character positions into serial, random part, type code, channel
 * count, connection type and a Wi-Fi marker. For some Wi-Fi codes the device's online status is
 * fetched first, and the answer picks direct binding or the Wi-Fi setup flow. The productKey and
 * isBarcodeReplace fields carry values from parsing into those later steps. Camera, flashlight and
 * gallery access each go through a permission dialog first, and a five-minute timer armed in
 * onCreate closes the screen.
 */
package com.zalrevio.add.zxing;

import android.Manifest;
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
import com.zalrevio.add.util.ADModelIconManager;
import com.zalrevio.add.view.ADMAddDeviceActivity;
import com.zalrevio.add.view.ADMDeviceAddSelectActivity;
import com.zalrevio.add.view.ADMTDDeviceAddSelectActivity;
import com.zalrevio.common.StatusBarUtils;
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
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.flavors.bean.ProductKeyInfo;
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
 * Registered as the scanner view's delegate in initView, so decoded text arrives through
 * onScanQRCodeSuccess and brightness and help-visibility changes through the other callbacks.
 */
public class ADMNewQRCode extends AppCompatActivity implements QRCodeView.Delegate {

    private static final String TAG = "ADMNewQRCode";
    /**
     * TYPE_CAMERA and TYPE_LIGHT tell the camera permission flow what to do once CAMERA is
     * granted: start the preview or toggle the flashlight.
     */
    private final int TYPE_CAMERA = 1;
    private final int TYPE_LIGHT = 2;
    private ZXingView mZXingView;
    private TextView txtSupportFindPwd;
    private ImageView lightImg;

    private PermissionGetDialog permissionGetDialog;
    private PermissionGetDialog albumDialog;

    private WeakHandler handler;

    /**
     * Request code for the image picker; onActivityResult decodes a picture only for this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Request code for the add-device screen opened from the numeric or share-JSON branch; when it
     * returns, onActivityResult only restarts recognition.
     */
    private static final int ADD_REQUSET = 2;
    private TextView txtQrcodeHelp;

    /**
     * Set by addDeviceHandleDecode when a 35- or 37-character code was swapped for a locally
     * stored replacement. It is passed on to the product key lookups and to the Wi-Fi setup route.
     */
    private boolean isBarcodeReplace;

    /**
     * Host count at which the manual add button stops and only shows a toast.
     */
    private static int MAX_DEVICE = 200;

    /**
     * Holds the last bitmap built by scanningImage; each call overwrites it.
     */
    private Bitmap scanBitmap;
    /**
     * Holds the isFormVideoPlay extra read in initVariables, 0 when absent.
     */
    private int iFlag;
    /**
     * Screen mode from the fromType extra. 1 routes codes to password retrieval, 202 to the
     * account handler, and any other value to device adding. It also picks the statistics page
     * name and whether the password hint is shown.
     */
    private int fromType;

    /**
     * Product key for the current code. addDeviceHandleDecode sets it, and getAliDeviceState reads
     * it and may replace it with another unchecked key while retrying.
     */
    private String productKey;
    /**
     * Value of the "status" field in the status reply that counts as online.
     */
    private static final int DEVICE_STATUS_ONLINE = 1;

    private AssOneBtnDialog unSupportDialog;

    private AssOneBtnDialog unrecognizedDialog;

    //5分钟后自动关闭页面
    private Disposable disposable;

    private RelativeLayout rlOpenpic, rlAddDevice;
    private RelativeLayout backRL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before the layout is inflated, so the views
        // are built with it.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        //标题设成透明
        StatusBarUtils.with(ADMNewQRCode.this).init();
        setContentView(R.layout.adm_activity_new_zxingqrcode);

        // Order matters here. initVariables reads fromType before initView uses it for the
        // password hint, and the views must exist before addListener attaches click handlers.
        initVariables();

        initView();

        loadData();

        addListener();

        // Only delayScanCode uses this handler, and it creates a new one itself if onDestroy has
        // already cleared it.
        handler = new WeakHandler();
    }

    private void addListener() {
        OpenPicture openPicture = new OpenPicture();
        rlOpenpic.setOnClickListener(openPicture);
        ClickLightSwitch openLight = new ClickLightSwitch();
        lightImg.setOnClickListener(openLight);
        ClickBack back = new ClickBack();
        backRL.setOnClickListener(back);
        AddDevice addDevice = new AddDevice();
        rlAddDevice.setOnClickListener(addDevice);
        OpenQRCodeHelp qrCodeHelp = new OpenQRCodeHelp();
        txtQrcodeHelp.setOnClickListener(qrCodeHelp);
    }

    /**
     * Looks up the views and makes this activity the scanner delegate. The password hint is
     * visible only when fromType is 1.
     */
    private void initView() {
        mZXingView = ((ZXingView) findViewById(R.id.zxingview));
        mZXingView.setQrcodeTip(BCLStringUtils.getString(R.string.adm_device_device_qrcode_notice));
        mZXingView.setDelegate(this);
        txtSupportFindPwd = ((TextView) findViewById(R.id.txt_support_find_pwd));
        lightImg = ((ImageView) findViewById(R.id.light_img));
        backRL = (RelativeLayout) findViewById(R.id.rl_qrcode_back);

        if (fromType == 1) {
            txtSupportFindPwd.setVisibility(View.VISIBLE);
        } else {
            txtSupportFindPwd.setVisibility(View.GONE);
        }

        rlAddDevice = (RelativeLayout)findViewById(R.id.rl_add_device);
        rlOpenpic = (RelativeLayout)findViewById(R.id.rl_openpic);
        txtQrcodeHelp = (TextView) findViewById(R.id.txt_qrcode_help);
        qrCodeHelpHint();
    }

    private void qrCodeHelpHint() {
        //设置部分文字点击事件
        String qrCodeHint = BCLStringUtils.getString(R.string.adm_not_find_qrcode_tips);
        // Underlines the whole hint text, white on a translucent background. The click handler for
        // the help screen is attached later in addListener.
        RichEditorUtil.getInstance(qrCodeHint).builder()
                .setBackgroundColor(getResources().getColor(R.color.translucent)) //设置文字背景颜色
                .setForegroundColor(getResources().getColor(R.color.white)) //设置前景色（文字颜色）
                .setUnderscore(qrCodeHint) //设置下划线
                .setText(txtQrcodeHelp); //最后设置文字
    }


    private void loadData() {

        // Refreshes the local replacement barcode data that addDeviceHandleDecode consults before
        // any code is scanned.
        BarCodeReplaceUtil.updateLocalBarCodes(this);


        // When the timer fires on the main thread, it clears its own reference through destroy_2
        // and finishes the screen. The back key, the back button and onDestroy dispose it earlier.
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
    }

    /**
     * 扫描图片
     */
    private void showGetAlbumPermissionDialog() {
        // 是否已获取存储权限
        String[] permissions = getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} :
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        // READ_MEDIA_IMAGES is checked only when both the app's target SDK and the running device
        // are at API 33 or higher, otherwise READ_EXTERNAL_STORAGE is. With the permission already
        // granted, the picker opens at once and its result returns under REQUEST_CODE.
        if (PermissionUtils.isGranted(permissions)) {
            Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
            innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(innerIntent, REQUEST_CODE);
        } else {
            // Rationale text is the storage tip followed by the agreement and privacy fragments.
            // The dialog is created on the first denial and reused for later taps.
            String strTips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_get_storage_permission_content)) + "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            if (albumDialog == null) {
                // OK starts the system permission request. The two link callbacks open the same
                // protocol page, with tag 1 for the privacy link and tag 2 for the user agreement.
                albumDialog = new PermissionGetDialog(ADMNewQRCode.this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestStoragePremission();
                    }

                    @Override
                    public void onClickPrivate() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickPrivate");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 1)
                                .navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        BCLLog.a("[showGetAudioPremissionDialog]-onClickUserArgment");
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 2)
                                .navigation();
                    }
                }, strTips);
            }

            albumDialog.show();
        }
    }


    /**
     * Sends a statistics event with the given id and label for this activity.
     */
    private void mob(String id, String name) {
        StatisticManager.getInstance().onEvent(ADMNewQRCode.this, id, name);
    }

    /**
     * Records the tap and then runs the camera permission flow with TYPE_LIGHT, which toggles the
     * flash once CAMERA is granted.
     */
    protected void light() {
        StatisticManager.getInstance().onEvent(ADMNewQRCode.this, "android_light_btn_click", ViewMap.view(ADMNewQRCode.class));

        //打开手电筒操作
        showGetCameraPremissionDialog(TYPE_LIGHT);
    }

    /**
     * flag is true when the next toggle should turn the flash on, and isOpen mirrors the current
     * state for the icon. onStop resets both to off after stopping the camera.
     */
    boolean flag = true;
    private boolean isOpen = false;

    /**
     * Toggles by flag. From a fresh start flag is true, so the first tap opens the flash and sets
     * flag to false, and the second tap closes it and sets flag back to true.
     */
    private void changeLightState() {
        if (mZXingView == null) {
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
     * Only swaps the icon. The flash itself is driven by changeLightState.
     */
    private void setLightState(boolean open) {
        if (open) {
            /*灯开启状态*/
            lightImg.setImageResource(R.drawable.light_open);
        } else {
            /*灯关闭状态*/
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The page name depends on the mode. onPause closes the same two names, so both branches
        // must stay matched.
        if (fromType == 1) {
            StatisticManager.getInstance().onPageStart("Device retrieve password");
        } else {
            StatisticManager.getInstance().onPageStart("QR code scanning");
        }

        StatisticManager.getInstance().onResume(this);

        // Redraws the icon from isOpen. Because onStop resets isOpen to false, the icon shows off
        // after the screen comes back.
        setLightState(isOpen);
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (fromType == 1) {
            StatisticManager.getInstance().onPageEnd("Device retrieve password");
        } else {
            StatisticManager.getInstance().onPageEnd("QR code scanning");
        }

        StatisticManager.getInstance().onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key disposes the auto-close timer and finishes. Returning true consumes the
        // event, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            destroy_2();
            ADMNewQRCode.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Recognition and the scan box restart on every onStart. The camera itself is started
        // later by the permission flow.
        mZXingView.startSpotAndShowRect();
        mZXingView.setShowLocationPoint(false);

        // The camera prompt is skipped while the album permission dialog is visible, so two
        // permission dialogs do not stack.
        if (albumDialog == null || !albumDialog.isShowing()) {
            showGetCameraPremissionDialog(TYPE_CAMERA);
        }
    }

    /**
     * Shared by camera start and the flashlight. With CAMERA granted it acts at once according to
     * type; otherwise it shows the rationale dialog, whose OK leads to requestCameraPremission.
     */
    private void showGetCameraPremissionDialog(final int type) {

        // 是否已获取相机权限
        if (PermissionUtils.isGranted("CAMERA")) {
            if (mZXingView == null) {
                BCLLog.e("mZXingView == null");
                return;
            }
            /*开启扫描预览*/
            if (type == TYPE_CAMERA) {
                mZXingView.startCamera();
            } else if (type == TYPE_LIGHT) {
                /*打开手电筒操作*/
                changeLightState();
            }
        } else {
            String strTips = AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_camera_permission_content)) + "\n"
                    + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                    + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                    + BCLStringUtils.getString(R.string.cl_tips_content_five)
                    + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
            // Created on first use and then reused. show is skipped while the dialog is already
            // visible, because onStart can reach this method repeatedly.
            if (permissionGetDialog == null) {
                permissionGetDialog = new PermissionGetDialog(ADMNewQRCode.this, new PermissionGetDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        requestCameraPremission(type);

                    }

                    @Override
                    public void onClickPrivate() {
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 1)
                                .navigation();
                    }

                    @Override
                    public void onClickUserArgment() {
                        ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity")
                                .withInt("tag", 2)
                                .navigation();
                    }
                }, strTips);
            }

            if (!permissionGetDialog.isShowing()) {
                permissionGetDialog.show();
            }
        }
    }

    /**
     * Runs the system request. On grant it repeats the type-based action; on denial it offers a
     * jump to the system settings.
     */
    private void requestCameraPremission(int type) {
        PermissionUtils.permission("CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The permission result can arrive after the views are gone, so a missing
                        // scanner view only logs.
                        if (mZXingView == null) {
                            BCLLog.e("mZXingView == null");
                            return;
                        }
                        /*开启扫描预览*/
                        if (type == TYPE_CAMERA) {
                            mZXingView.startCamera();
                        } else if (type == TYPE_LIGHT) {
                            /*打开手电筒操作*/
                            changeLightState();
                        }
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.CAMERA);
                    }
                })
                .request();
    }

    private void requestStoragePremission() {
        // Picks the permission by the same API 33 rule as showGetAlbumPermissionDialog and opens
        // the image picker on grant.
        String[] permissions = getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.TIRAMISU
                && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{Manifest.permission.READ_MEDIA_IMAGES} :
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                        innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(innerIntent, REQUEST_CODE);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                })
                .request();
    }

    /**
     * A new dialog is built on each call. OK opens the system permission screen and Cancel has an
     * empty callback. The message uses the camera text for CAMERA and the storage text for any
     * other permission name.
     */
    private void showSetPermissionDialog(String permission) {
        AssAlertDialog assAlertDialog = new AssAlertDialog(ADMNewQRCode.this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(ADMNewQRCode.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request), permission.equals(Manifest.permission.CAMERA) ? BCLStringUtils.getString(R.string.cl_camera_permission_request) : BCLStringUtils.getString(R.string.cl_storage_permission_request), BCLStringUtils.getString(R.string.cl_cancel), BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    @Override
    protected void onStop() {
        if (mZXingView == null) {
            return;
        }
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        // Resets the flash bookkeeping, so the next toggle turns the flash on again and onResume
        // shows the off icon.
        flag = true;
        isOpen = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The auto-close timer is disposed first, so it cannot call finish on an activity that is
        // being destroyed.
        destroy_2();
        if (mZXingView == null) {
            return;
        }
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();
        // Removing all callbacks drops any pending startSpot from delayScanCode. Nulling the
        // handler lets delayScanCode create a fresh one if it is called again.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Without extras, iFlag and fromType keep their default 0, so the screen runs in device-adding
     * mode.
     */
    private void initVariables() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        iFlag = bundle.getInt("isFormVideoPlay", 0);
        fromType = bundle.getInt("fromType", 0);
    }

    private void vibrate() {
        // Vibrates for 200 ms through the system vibrator service.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Schedules startSpot one second later, so recognition resumes after a code was rejected. The
     * null check covers a scanner view that is gone by the time the delay ends.
     */
    private void delayScanCode() {
        if (handler == null) {
            handler = new WeakHandler();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mZXingView == null) {
                    return;
                }
                mZXingView.startSpot();
            }
        }, 1000);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Live camera text is re-encoded by recode before routing. Gallery results reach
        // handleDecode through the same recode step in onActivityResult.
        String decResult = recode(result);
        handleDecode(decResult);
    }

    /**
     * Layout of 35- and 37-character codes as used below. Characters 0 to 17 are the serial and 17
     * to 22 the random part. The type code sits at 22 to 24 in the 35-character form or at 35 to
     * 37 in the 37-character form. Characters 24 to 27 hold the channel count, 30 to 32 the
     * connection type ("02" or "03") and 32 to 35 the Wi-Fi marker "001".
     */
    private void addDeviceHandleDecode(String result) {
        String qrcode = "";
        // A URL with a query string contributes its "qrcode" parameter, or its whole text when
        // that parameter is absent. Plain text is used as it is. Either way the result is trimmed.
        Uri uri = Uri.parse(result);
        if (uri.getQuery() == null) {
            qrcode = result.trim();
        } else {
            String qrcodeParam = uri.getQueryParameter("qrcode");
            qrcode = qrcodeParam != null ? qrcodeParam.trim() : result.trim();
        }
        BCLLog.a("[addDeviceHandleDecode] qrcode:" + qrcode);
        // Reset on each scan, so a replacement found for an earlier code does not carry over to
        // this one.
        isBarcodeReplace = false;
        // Only full-length codes are looked up. The first 17 characters are the key, and a stored
        // value replaces the whole code; for example, a 35-character code whose serial has an
        // entry becomes that stored code, trimmed.
        if (qrcode.length() == 35 || qrcode.length() == 37) {
            String codeCheck = qrcode.substring(0, 17);
            String replaceBarCode = BarCodeReplaceUtil.getQrerrReplaceBarCode(this, codeCheck);
            if (!TextUtils.isEmpty(replaceBarCode)) {
                isBarcodeReplace = true;
                qrcode = replaceBarCode.trim();
            }
        }

        // isAliyun, isP2PPro and isWifi each require length 35 or 37 of the final code, so the
        // fixed substring positions used in their branches stay in range.
        if (isAliyun(qrcode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add Alibaba device with QR code");

            boolean isNewqrcode = false;
            // In the 37-character layout the type code moves to the last two characters. The
            // 35-character layout keeps it at positions 22 to 24.
            if (qrcode.length() == 37) {
                isNewqrcode = true;
            }
            String strConnectCode;

            if (isNewqrcode) {
                strConnectCode = qrcode.substring(35, 37);
            } else {
                strConnectCode = qrcode.substring(22, 24);
            }
            String strsn = qrcode.substring(0, 17);
            String strRandom = qrcode.substring(17, 22);

            // When the replacement data holds an entry for the serial, it takes the place of the
            // random part.
            String strRelSN = BarCodeReplaceUtil.getReplaceBarCode(this, strsn);
            if (!TextUtils.isEmpty(strRelSN)) {
                strRandom = strRelSN;
            }

            // A random part of "00000" means only the serial is passed to encryPt. Otherwise the
            // serial and random part are joined, 17 + 5 = 22 characters.
            String strEncryPt;
            if (strRandom.equals("00000")) {
                strEncryPt = strsn;
            } else {
                strEncryPt = strsn + strRandom;
            }

            String DeviceName = TDDataSDK.getInstance().encryPt(strEncryPt);

            String capton = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(strConnectCode, isNewqrcode);
            // Stored in the field rather than a local variable, because getAliDeviceState reads it
            // for the status request and may replace it.
            productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(DeviceName, strConnectCode, isNewqrcode, isBarcodeReplace);

            // Wi-Fi codes whose type caption is not "NVR" query the online status first. All
            // others bind directly through addAliNomalDevice.
            if (isWifi(qrcode) && !"NVR".equals(capton)) {
                getAliDeviceState(qrcode, strsn, DeviceName, strRandom);
            } else {
                addAliNomalDevice(qrcode, strsn, DeviceName, strRandom);
            }
        } else if (isP2PPro(qrcode)) {
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add P2PPRO device with QR code");
            String strConnectCode;
            boolean isNewEncode = false;
            if (qrcode.length() == 37) {
                isNewEncode = true;
                strConnectCode = qrcode.substring(35, 37);
            } else {
                strConnectCode = qrcode.substring(22, 24);
            }
            String strsn = qrcode.substring(0, 17);
            String strRandom = qrcode.substring(17, 22);

            String strEncryPt;
            if (strRandom.equals("00000")) {
                strEncryPt = strsn;
            } else {
                strEncryPt = strsn + strRandom;

            }
            String DeviceName = TDDataSDK.getInstance().encryPt(strEncryPt);

            String capton = AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(strConnectCode, isNewEncode);


            // If the area config reports P2P server type 0, the code is rejected with the
            // unsupported dialog and scanning resumes after one second. With no area config, this
            // check is skipped.
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            if (areaConfig != null) {
                int type = areaConfig.getP2pServerType();
                if (type == 0) {
                    delayScanCode();
                    showUnSupportDialog();
                    return;
                }
            }


            // Same split as the isAliyun branch: non-NVR Wi-Fi codes check online status first,
            // the rest bind directly.
            if (isWifi(qrcode) && !"NVR".equals(capton)) {
                getP2PProDeviceState(qrcode, strsn, DeviceName, strRandom);
            } else {
                addP2PProNormalDevice(qrcode, strsn, DeviceName, strRandom);
            }
        } else if (isWifi(qrcode)) {
            // A full-length code marked Wi-Fi whose connection type is neither "02" nor "03" goes
            // straight to Wi-Fi setup, with characters 17 to 22 as the random part.
            addWifiDevice(qrcode, qrcode.substring(17, 22));
        } else if (checkIELength(qrcode) || isShareJson(qrcode)) {
            // An all-digit string of at least 22 characters, or a JSON object with an "address"
            // key, opens the add-device screen with the raw code. Its return comes back under
            // ADD_REQUSET.
            StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "Add P2P device with QR code");
            Intent intent = new Intent(this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("FromType", 2001);
            bundle.putString("Code", qrcode);
            bundle.putBoolean("selfAdd", true);
            intent.putExtras(bundle);
            startActivityForResult(intent, ADD_REQUSET);
        } else {
            // Anything else shows the unrecognized dialog while scanning resumes after one second.
            delayScanCode();
            showUnrecognizedDialog();
        }
    }

    /**
     * Built once and reused; its OK callback is empty. It is not shown while the activity is
     * finishing.
     */
    private void showUnSupportDialog() {
        if (unSupportDialog == null) {
            unSupportDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title), BCLStringUtils.getString(R.string.dm_addAli_device_bind_window_error_not_support), BCLStringUtils.getString(R.string.adm_did_know_that));
        }
        if (!isFinishing()) {
            unSupportDialog.show();
        }
    }

    /**
     * Built once and reused for every rejected code; its OK callback is empty.
     */
    private void showUnrecognizedDialog() {
        if (unrecognizedDialog == null) {
            unrecognizedDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {

                }
            }, BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title), BCLStringUtils.getString(R.string.adm_device_unrecognized_qrcode), BCLStringUtils.getString(R.string.adm_did_know_that));
        }
        unrecognizedDialog.show();
    }

    /**
     * Without area config it goes straight to Wi-Fi setup. Otherwise it requests the online status
     * and the model icon in parallel on the computation scheduler, each limited to 10 seconds, and
     * zips the two. Only the status decides the outcome: online binds through addAliNomalDevice,
     * while offline, an error or a timeout leads to addWifiDevice.
     */
    private void getAliDeviceState(String qrcode, String strsn, String DeviceName, String strEncryPt) {
        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDevice(qrcode, strEncryPt);
            return;
        }

        Observable.zip(
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                        BCLLog.a("Wifi camera add", "Get device online status，dn=" + DeviceName + ", pk=" + productKey);
                        AreaConfig config = AreaUtil.getAreaConfig(ADMNewQRCode.this);
                        // An empty area code is sent when the config or its real code is missing.
                        String areaCode = "";
                        if (config != null && !TextUtils.isEmpty(config.getRealCode())) {
                            areaCode = config.getRealCode();
                        }
                        TDDataSDK.getInstance().getDevStatusWithAreaCode(areaCode, DeviceName, productKey, new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String s) {
                                // Callbacks that arrive after disposal are ignored, for example
                                // once a timeout has already ended the chain.
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                BCLLog.a("Wifi camera add", "Get the online status of the device：" + s);
                                try {
                                    JSONObject jsonObject = new JSONObject(s);
                                    // The device counts as online only when ret is 0, content is
                                    // present and its status equals DEVICE_STATUS_ONLINE. A
                                    // missing content object counts as offline.
                                    if (jsonObject.optInt("ret") == 0) {
                                        JSONObject jsonObjectInfo = jsonObject.optJSONObject("content");
                                        if (jsonObjectInfo == null) {
                                            emitter.onNext(false);
                                            emitter.onComplete();
                                            return;
                                        }
                                        int status = jsonObjectInfo.optInt("status");
                                        if (status == DEVICE_STATUS_ONLINE) {
                                            emitter.onNext(true);
                                        } else {
                                            // When offline, the first unchecked product key entry
                                            // for this device name replaces the productKey field,
                                            // and a fresh getAliDeviceState chain starts with it.
                                            // This emitter then completes without a value, so zip
                                            // ends this chain with no item and only the new chain
                                            // navigates. With no such entry, the result is
                                            // offline.
                                            boolean hasLooked = false;
                                            List<ProductKeyInfo> productKeyInfoList = AppConfigUtil.getInstance().getProductKeyInfos(DeviceName, productKey);
                                            if (productKeyInfoList == null) {
                                                emitter.onNext(false);
                                                return;
                                            }
                                            for (ProductKeyInfo productKeyInfo : productKeyInfoList) {
                                                if (productKeyInfo != null && TextUtils.equals(DeviceName, productKeyInfo.getDeviceName())) {
                                                    if (!productKeyInfo.isChecked()) {
                                                        productKey = productKeyInfo.getProductKey();
                                                        getAliDeviceState(qrcode, strsn, DeviceName, strEncryPt);
                                                        hasLooked = true;
                                                        break;
                                                    }
                                                }
                                            }
                                            if (!hasLooked) {
                                                emitter.onNext(false);
                                            }
                                        }
                                    } else {
                                        emitter.onNext(false);
                                    }
                                } catch (Exception e) {
                                    // Malformed JSON counts as offline rather than as an error, so
                                    // it leads to Wi-Fi setup through doOnNext.
                                    e.printStackTrace();
                                    emitter.onNext(false);

                                }
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int i) {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                BCLLog.a("Wifi camera add", "Error getting device online status：" + i);
                                // A failed request becomes an error, which doOnError below turns
                                // into the Wi-Fi setup route.
                                emitter.onError(new Throwable("" + i));
                            }
                        });

                    }
                }).timeout(10 * 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                ,
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        BCLLog.a("Wifi camera add", "Get device online status，dn=" + DeviceName + ", pk=" + productKey);
                        // If an icon for this code is already cached, an empty string is emitted
                        // at once. A failed request also yields an empty string rather than an
                        // error, so only the timeout can make this side fail.
                        if (ADModelIconManager.getInstance().containsSNDeviceIcon(qrcode)) {
                            emitter.onNext("");
                            emitter.onComplete();
                            return;
                        }
                        TDDataSDK.getInstance().getDeviceModelIconInfo(qrcode, new TDDataSDKLisenter.listener() {
                            @Override
                            public void onSuccess(String result) {
                                if (emitter.isDisposed()) {
                                    return;
                                }
                                // On success the icon data is parsed and saved by
                                // ADModelIconManager before it is emitted.
                                ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(qrcode, result);
                                BCLLog.a("Wifi camera add", "··：" + result);
                                emitter.onNext(result);
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailed(int i) {
                                emitter.onNext("");
                                emitter.onComplete();

                            }
                        });
                    }
                }).timeout(10 * 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation()),
                new BiFunction<Boolean, String, Boolean>() {
                    // The combiner returns the status and drops the icon result. zip waits for
                    // both sides, so the slower request sets the delay.
                    @Override
                    public Boolean apply(Boolean s, String s2) throws Exception {
                        return s;
                    }
                }
        )

                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Runs on the main thread because observeOn comes first. An error or
                        // timeout from either side falls back to Wi-Fi setup.
                        BCLLog.a("Wifi camera add", "Error getting device status, jump to add device page");
                        addWifiDevice(qrcode, strEncryPt);

                    }
                })
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        // true binds the device directly, and false opens the Wi-Fi setup route
                        // with the same random part.
                        if (b) {
                            BCLLog.a("Wifi camera add", "The device is online and directly bound to the device");
                            addAliNomalDevice(qrcode, strsn, DeviceName, strEncryPt);
                        } else {
                            BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                            addWifiDevice(qrcode, strEncryPt);
                        }
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    // Navigation already happens in doOnNext and doOnError. The empty error
                    // consumer keeps RxJava from treating the error as unhandled.
                    @Override
                    public void accept(Boolean b) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }

    /**
     * Same structure as getAliDeviceState but with the P2P status service and 3-second timeouts on
     * both sides. Without area config it goes straight to Wi-Fi setup.
     */
    private void getP2PProDeviceState(String qrcode, String strsn, String DeviceName, String strEncryPt) {

        AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
        if (areaConfig == null) {
            BCLLog.e("areaConfig == null");
            addWifiDevice(qrcode, strEncryPt);
            return;
        }


        Observable.zip(
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {

                                BCLLog.a("Wifi camera add", "Get p2ppro device online status，sn=" + strsn + ", random=" + strEncryPt);

                                // Here strEncryPt holds the random part. The device id follows the
                                // same rule as the encryPt input: serial alone for "00000",
                                // otherwise serial plus random.
                                String deviceId = strEncryPt.equals("00000") ? strsn : (strsn + strEncryPt);

                                P2PProHttpClient.getInstance().getDeviceStatus(false, deviceId, new TDProInvokeServiceCallback() {
                                    @Override
                                    public void onSuccess(String content) {
                                        if (emitter.isDisposed()) {
                                            return;
                                        }
                                        BCLLog.a("Wifi camera add", "Get the online status of the device：" + content);
                                        try {
                                            JSONObject jsonObject = new JSONObject(content);
                                            JSONObject jsonObjectInfo = jsonObject.optJSONObject("content");
                                            // A missing content object counts as offline.
                                            if (jsonObjectInfo == null) {
                                                emitter.onNext(false);
                                                emitter.onComplete();
                                                return;
                                            }

                                            if (jsonObjectInfo.optInt("stat") == 1) { //1 表示在线
                                                emitter.onNext(true);
                                            } else {
                                                emitter.onNext(false);
                                            }
                                        } catch (JSONException e) {
                                            // A JSON parse failure counts as offline and still
                                            // completes the emitter.
                                            emitter.onNext(false);
                                        }
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onError(P2PProError error) {
                                        if (emitter.isDisposed()) {
                                            return;
                                        }
                                        // A null error object is reported with code -1.
                                        int errorCode = -1;
                                        if (error != null) {
                                            errorCode = error.getCode();
                                        }

                                        BCLLog.a("Wifi camera add", "Error getting device online status：" + errorCode);
                                        emitter.onError(new Throwable("" + errorCode));
                                    }
                                });

                            }
                        }).timeout(3 * 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                ,
                Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                                BCLLog.a("Wifi camera add", "Get device online status，dn=" + DeviceName + ", pk=" + productKey);
                                // The icon side behaves as in getAliDeviceState: a cached icon or
                                // a failed request yields an empty string.
                                if (ADModelIconManager.getInstance().containsSNDeviceIcon(qrcode)) {
                                    emitter.onNext("");
                                    emitter.onComplete();
                                    return;
                                }
                                TDDataSDK.getInstance().getDeviceModelIconInfo(qrcode, new TDDataSDKLisenter.listener() {
                                    @Override
                                    public void onSuccess(String result) {
                                        if (emitter.isDisposed()) {
                                            return;
                                        }
                                        ADModelIconManager.getInstance().analysisAndSaveDeviceIcon(qrcode, result);
                                        BCLLog.a("Wifi camera add", "Get the device Icon：" + result);
                                        emitter.onNext(result);
                                        emitter.onComplete();
                                    }

                                    @Override
                                    public void onFailed(int i) {
                                        emitter.onNext("");
                                        emitter.onComplete();

                                    }
                                });
                            }
                        }).timeout(3 * 1000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation()),
                new BiFunction<Boolean, String, Boolean>() {
                    // Only the status result is kept; the icon string is ignored.
                    @Override
                    public Boolean apply(Boolean s, String s2) throws Exception {
                        return s;
                    }
                }
        )

                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // An error or 3-second timeout from either side leads to Wi-Fi setup.
                        BCLLog.a("Wifi camera add", "Error getting device status, jump to add device page");
                        addWifiDevice(qrcode, strEncryPt);

                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        // An online device binds directly through addP2PProNormalDevice; offline
                        // opens Wi-Fi setup.
                        if (b) {
                            BCLLog.a("Wifi camera add", "The device is online and directly bound to the device");
                            addP2PProNormalDevice(qrcode, strsn, DeviceName, strEncryPt);
                        } else {
                            BCLLog.a("Wifi camera add", "The device is not online, jump to the Add Device page");
                            addWifiDevice(qrcode, strEncryPt);
                        }
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Builds the add-device extras for direct binding. The local productKey here hides the field
     * and is recomputed from the device name, type code, layout and isBarcodeReplace.
     */
    private void addAliNomalDevice(String qrcode, String strsn, String DeviceName, String strEncryPt) {

        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addAliNomalDevice qrcode is empty");
            return;
        }

        boolean isNewEncode = false;
        String strConnectCode;
        String maxnumber;

        if (qrcode.length() == 37) {
            isNewEncode = true;
            strConnectCode = qrcode.substring(35, 37);
        } else {
            strConnectCode = qrcode.substring(22, 24);
        }
        // Characters 24 to 27 are the channel count; for example, "004" parses to 4. A non-numeric
        // value leaves channelCount out of the extras.
        maxnumber = qrcode.substring(24, 27);

        // Navigation happens only when DeviceName is non-empty; otherwise the scan ends without a
        // screen change.
        if (!TextUtils.isEmpty(DeviceName)) {
            String productKey = AppConfigUtil.getInstance().getProductKeyByDeviceType(DeviceName, strConnectCode, isNewEncode, isBarcodeReplace);
            Intent intent = new Intent(this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", 2007);
            bundle.putString("productKey", productKey);
            bundle.putString("Code", strsn);
            bundle.putString("random", strEncryPt);
            bundle.putBoolean("isQrcode", true);
            bundle.putBoolean("isWifiDevice", isWifi(qrcode));
            bundle.putInt("connType", TDEnumeration.ConnType.ALI.getValue());
            try {
                int count = Integer.parseInt(maxnumber);
                bundle.putInt("channelCount", count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
            // The logged product key is looked up again with the same arguments as the one placed
            // in the extras.
            BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters" +
                    " isNeedSearch:" + false +
                    " FromType:" + 2007 +
                    " productKey:" + AppConfigUtil.getInstance().getProductKeyByDeviceType(DeviceName, strConnectCode, isNewEncode, isBarcodeReplace) +
                    " Code:" + strsn +
                    " random:" + strEncryPt +
                    " isQrcode:" + true +
                    " isWifiDevice:" + isWifi(qrcode));
        }
    }

    /**
     * Same extras as addAliNomalDevice, but with an empty productKey, the P2PPRO connection type
     * and the device type caption added.
     */
    private void addP2PProNormalDevice(String qrcode, String strsn, String DeviceName, String strEncryPt) {

        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addP2PProNormalDevice qrcode is empty");
            return;
        }


        boolean isNewEncode = false;
        String strConnectCode;
        String maxnumber;

        if (qrcode.length() == 37) {
            isNewEncode = true;
            strConnectCode = qrcode.substring(35, 37);
        } else {
            strConnectCode = qrcode.substring(22, 24);
        }
        maxnumber = qrcode.substring(24, 27);
        if (!TextUtils.isEmpty(DeviceName)) {
            Intent intent = new Intent(this, ADMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", 2007);
            bundle.putString("productKey", "");
            bundle.putString("Code", strsn);
            bundle.putString("random", strEncryPt);
            bundle.putBoolean("isQrcode", true);
            bundle.putBoolean("isWifiDevice", isWifi(qrcode));
            bundle.putInt("connType", TDEnumeration.ConnType.P2PPRO.getValue());
            bundle.putString("deviceTypeCaption", AppConfigUtil.getInstance().getDeviceTypeCapitonByDeviceType(strConnectCode, isNewEncode));
            try {
                int count = Integer.parseInt(maxnumber);
                bundle.putInt("channelCount", count);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
            BCLLog.a("[addDeviceHandleDecode]-Jump to DMAddDevice to add parameters isNeedSearch:" + false + " FromType:" + 2007 + " Code:" + strsn + " random:" + strEncryPt + " isQrcode:" + true + " isWifiDevice:" + isWifi(qrcode));
        }
    }


    /**
     * Derives hotspot credentials from the serial and routes to the Wi-Fi setup screen. Every
     * caller passes a code already checked to be 35 or 37 characters long.
     */
    private void addWifiDevice(String qrcode, String strEncrypt) {

        StatisticManager.getInstance().onEvent(this, "DM_qrcode_otherdevice", "QR code adding WIFI camera");

        if (TextUtils.isEmpty(qrcode)) {
            BCLLog.e("addWifiDevice qrcode is empty!");
            return;
        }

        // The connection type at positions 30 to 32 picks connType: "02" gives ALI, "03" gives
        // P2PPRO, and anything else P2P.
        String strConnect = qrcode.substring(30, 32);

        if (TextUtils.isEmpty(strConnect)) {
            BCLLog.e("addWifiDevice strConnect is empty!");
            return;
        }

        String strDeviceType = "";
        boolean isNewEncode = false;
        int connType;

        if (strConnect.equals("02")) {
            connType = TDEnumeration.ConnType.ALI.getValue();
        } else if (strConnect.equals("03")) {
            connType = TDEnumeration.ConnType.P2PPRO.getValue();
        } else {
            connType = TDEnumeration.ConnType.P2P.getValue();
        }

        //注意，这里表示的是新注册方式，字段定义发生变化了
        if (qrcode.length() == 37) {
            isNewEncode = true;
            strDeviceType = qrcode.substring(35, 37);
        } else {
            strDeviceType = qrcode.substring(22, 24);
        }

        //热点名称为 TAP + 序列号；热点密码取其倒序字符串 md5 的后8位
        String strAPSSID = "TAP" + qrcode.substring(0, 17);

        // Reverses the SSID one character at a time. "TAP" plus the 17-character serial is 20
        // characters, and after reversal the last serial character comes first and "PAT" ends the
        // string.
        List<Character> characterList = new ArrayList<>();
        for (int i = 0; i < strAPSSID.length(); i++) {
            characterList.add(strAPSSID.charAt(i));
        }
        Collections.reverse(characterList);
        String strReversed = "";
        for (int i = 0; i < characterList.size(); i++) {
            strReversed += characterList.get(i);
        }

        // The password is the last 8 characters of the md5 string, uppercased. If md5 yields fewer
        // than 8 characters, the method returns without navigating.
        String strTmpPwd = FileUtils.md5(strReversed);
        String strAPPwd = "";
        if (strTmpPwd.length() >= 8) {
            strAPPwd = strTmpPwd.substring(strTmpPwd.length() - 8);
            strAPPwd = strAPPwd.toUpperCase();
        } else {
            return;
        }

        AppConfigUtil.getInstance().setProductKeyInfos();

        BCLLog.a("Wifi camera add",
                "QR code parsing information：" +
                        "strAPPwd = " + strAPPwd +
                        ", strAPSSID = " + strAPSSID +
                        ", random = " + strEncrypt +
                        ", connType = " + connType +
                        ", deviceType = " + strDeviceType);

        // Passes everything the Wi-Fi setup screen needs, including isNewQrcode for the
        // 37-character layout and the isBarcodeReplace flag from this scan.
        ARouter.getInstance()
                .build("/zalrevio/add/DMNewWifiIPCAddTypeSelectController")
                .withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                .withString("qrcode", qrcode)
                .withString("strAPPwd", strAPPwd)
                .withString("strAPSSID", strAPSSID)
                .withString("random", strEncrypt)
                .withInt("connType", connType)
                .withString("deviceType", strDeviceType)
                .withBoolean("isNewQrcode", isNewEncode)
                .withBoolean("isBarcodeReplace", isBarcodeReplace)
                .navigation();
    }

    /**
     * True when every character passes Character.isDigit, which also accepts non-ASCII digits. An
     * empty string returns true, so callers must check emptiness first.
     */
    public static boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True for a 35- or 37-character code whose positions 30 to 32 are "02". The length check
     * comes first so the substring stays in range.
     */
    private boolean isAliyun(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        if (qrcode.length() != 35 && qrcode.length() != 37) {
            return false;
        }
        if (qrcode.substring(30, 32).equals("02")) {
            return true;
        }
        return false;
    }

    /**
     * True for a 35- or 37-character code whose positions 30 to 32 are "03".
     */
    private boolean isP2PPro(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        if (qrcode.length() != 35 && qrcode.length() != 37) {
            return false;
        }
        if (qrcode.substring(30, 32).equals("03")) {
            return true;
        }
        return false;
    }

    /**
     * True for a 35- or 37-character code whose positions 32 to 35 are "001". This is independent
     * of the connection type, so a code can be both isAliyun or isP2PPro and Wi-Fi.
     */
    private boolean isWifi(String qrcode) {
        if (TextUtils.isEmpty(qrcode)) {
            return false;
        }
        if (qrcode.length() != 35 && qrcode.length() != 37) {
            return false;
        }
        if (qrcode.substring(32, 35).equals("001")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts non-blank, all-digit text of at least 22 characters. For example, a 22-digit string
     * passes, while a 21-digit string or one containing a letter fails.
     */
    private boolean checkIELength(String qrcode) {
        if (qrcode == null || "".equals(qrcode.trim())) {
            return false;
        }

        if (qrcode.length() < 22) {
            return false;
        }

        if (!isNumeric(qrcode)) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否为共享码
     *
     * @param qrcode
     * @return
     */
    private boolean isShareJson(String qrcode) {
        // Only a JSON object with an "address" key counts. Arrays, plain text and parse errors all
        // give false.
        if (qrcode == null || "".equals(qrcode.trim())) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(qrcode);
            if (!jsonObject.has("address")) {
                return false;
            } else {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * If every character fits ISO-8859-1, the text is turned back into those bytes and read again
     * as GB2312. ASCII-only codes come back unchanged, because GB2312 reads ASCII bytes as the
     * same characters. Text with characters outside ISO-8859-1 is kept as it is, and empty input
     * or an encoding exception gives an empty string.
     */
    private String recode(String str) {
        if (TextUtils.isEmpty(str)) {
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


    public void handleDecode(String result) {
        // The "ShareCode:" prefix wins over every mode. Otherwise fromType 1 goes to password
        // retrieval, 202 to the account handler, and anything else to device adding; empty text
        // goes to the mode handler.
        if (!TextUtils.isEmpty(result) && result.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(result);
        } else {
            if (fromType == 1) {
                findDevicePwdDecode(result);
            } else if (fromType == 202) {
                handleDecodeForAccountQRCode(result);
            } else {
                addDeviceHandleDecode(result);
            }
        }
    }

    /**
     * 处理二维码为扫描账号结果
     *
     * @param result
     */
    private void handleDecodeForAccountQRCode(String result) {
        // The host comes from the "host" extra and the share provider is looked up through
        // ARouter. A null provider only logs.
        Host host = (Host) getIntent().getSerializableExtra("host");
        IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance()
                .build("/sharemodule/sharedevice/ShareDeviceProviderImpl")
                .navigation();
        if (shareDeviceProvider == null) {
            BCLLog.e("handleDecodeForAccountQRCode:provider == null");
            return;
        }
        shareDeviceProvider.dealAccountQRCode(host, result);
    }

    public void findDevicePwdDecode(String result) {
        // Empty text is rejected with the unrecognized dialog.
        if (TextUtils.isEmpty(result)) {
            showUnrecognizedDialog();
            BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
            return;
        }

        // For text containing that fixed host string with a query, the "pwreset" parameter is
        // Base64-decoded with NO_WRAP and read as UTF-8. If decoding fails, the still-encoded
        // parameter is carried on.
        if (result.contains("weixin.qq.com")) {
            Uri uri = Uri.parse(result);
            if (uri.getQuery() != null) {
                result = uri.getQueryParameter("pwreset");
                if (TextUtils.isEmpty(result)) {
                    showUnrecognizedDialog();
                    BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
                    return;
                }
                try {
                    result = new String(Base64.decode(result, Base64.NO_WRAP), "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    BCLLog.a("[findDevicePwdDecode]-Parse result exception Message:" + e.getMessage() + " LocalizedMessage" + e.getLocalizedMessage());
                }
            }
        }

        // JSON text goes straight to the retrieval screen. Other text must contain ':' to be
        // forwarded, otherwise it is rejected.
        if (isGoodJson(result)) {
            //设备找回密码的扫码结果内容就是数据对象(可能是json格式)  应该放到设备找回界面那边去解析 而不是在扫二维码页面
            ARouter.getInstance()
                    .build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                    .withString("result", result)
                    .navigation();
            BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page result:" + result);
        } else {
            if (!result.contains(":")) {
                showUnrecognizedDialog();
                BCLLog.a("[findDevicePwdDecode]-The QR code is incorrect");
                return;
            }
            //设备找回密码的扫码结果内容就是数据对象(可能是json格式)  应该放到设备找回界面那边去解析 而不是在扫二维码页面
            ARouter.getInstance()
                    .build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity")
                    .withString("result", result)
                    .navigation();
            BCLLog.a("[findDevicePwdDecode]-Jump to the device password retrieval page result:" + result);
        }
    }

    /*
    判断是否是json格式的字符串
     */
    public static boolean isGoodJson(String json) {
        // Returns true unless Gson's parser throws JsonParseException for the text.
        try {
            new JsonParser().parse(json);
            return true;
        } catch (JsonParseException e) {
            return false;
        }
    }

    /**
     * 处理分享设备二维码结果
     *
     * @param result
     */
    private void handleDecodeForShareQrCode(String result) {
        // Hands the full text, prefix included, to the share screen and closes the scanner.
        ARouter.getInstance().build("/sharemodule/sharedevice/SMRequestShareDeviceController")
                .withString("content", result)
                .navigation();
        finish();
    }


    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // When it is dark, the low-light tip is appended on a new line, and the contains check
        // keeps it from being added twice. When it is bright, the text is cut at the tip's first
        // occurrence, which restores the original tip.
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
     * Disposes the auto-close timer and clears the reference, so repeated calls from the back key,
     * the back button, the timer and onDestroy do nothing extra.
     */
    private void destroy_2() {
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

    @Override
    public void setScanWorn(String s) {
    }

    @Override
    public void setQrcodeHelp(boolean isShow) {
        // Shows or hides the help link as the scanner view requests.
        txtQrcodeHelp.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning activity restarts recognition and the scan box, and only a successful
        // picker result is decoded.
        mZXingView.startSpotAndShowRect();
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // 获取图片路径
            String[] proj = {MediaStore.Images.Media.DATA};
            // The path is read from the DATA column. If that value is null, or the resolver
            // returns no cursor, QRCodeScanUtils.getPath resolves the URI instead. An empty cursor
            // leaves the path null, which ends in the unrecognized dialog.
            Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
            String picturePath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    picturePath = cursor.getString(columnIndex);
                    if (picturePath == null) {
                        picturePath = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                    }
                }
                cursor.close();
            } else {
                picturePath = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
            }

            Result result = scanningImage(picturePath);
            if (result == null) {
                showUnrecognizedDialog();
            } else {
                // 处理二维码解析后的数据
                String finalresult = result.toString();
                // Mirrors the URL handling of the live path, except that a URL whose query lacks
                // "qrcode" yields null here, which recode turns into an empty string.
                Uri uri = Uri.parse(finalresult);
                /*解码转换后的结果*/
                String decResult;
                if (uri.getQuery() == null) {
                    decResult = finalresult;
                } else {
                    decResult = uri.getQueryParameter("qrcode");
                }
                handleDecode(recode(decResult));
            }

        }
    }

    // 解析图片二维码
    protected Result scanningImage(String path) {
        // Decodes the file in two passes to limit memory, then runs the ZXing QR reader with a
        // UTF-8 character set hint. An empty path gives null.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 先获取原大小
        // With inJustDecodeBounds set, only outWidth and outHeight are filled, and the returned
        // bitmap is null.
        scanBitmap = BitmapFactory.decodeFile(path, options);

        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        // The picture is always rotated 90 degrees before decoding. A null bitmap from decoding or
        // rotation ends with null.
        scanBitmap = adjustPhotoRotation(scanBitmap, 90);
        if (scanBitmap == null) {
            return null;
        }

        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // Any of the three ZXing decode exceptions yields null, which the caller reports as
            // unrecognized.
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rotates around the bitmap's centre with filtering. Returns null for null input or when
     * memory runs out.
     */
    Bitmap adjustPhotoRotation(Bitmap src, int orientationDegree) {
        if (src == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) src.getWidth() / 2,
                (float) src.getHeight() / 2);
        try {
            Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                    src.getHeight(), m, true);
            return bmp;
        } catch (OutOfMemoryError ex) {
            BCLLog.a("[adjustPhotoRotation]-OutOfMemoryError");
            return null;
        }

    }

    /**
     * Doubles the sample size while half of each side, divided by it, still exceeds the target.
     * For a 4000×3000 image and a 300×300 target, the halves are 2000 and 1500. The loop passes at
     * 1, 2 and 4, reaching 8; at 8 the check fails because 1500/8 = 187. The result is 8, which
     * decodes to about 500×375.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;
            // 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
            // 一定都会大于等于目标的宽和高。
            while ((heightRatio / inSampleSize) > reqHeight
                    && (widthRatio / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    class OpenPicture implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Records the tap and then runs the storage permission flow before the picker opens.
            StatisticManager.getInstance().onEvent(ADMNewQRCode.this, "android_gallery_btn_click", ViewMap.view(ADMNewQRCode.class));
            showGetAlbumPermissionDialog();
        }
    }


    class ClickLightSwitch implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Runs the flashlight toggle through the camera permission check.
            light();
        }
    }

    class ClickBack implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Does the same as the back key: disposes the timer and finishes.
            destroy_2();
            finish();
        }
    }



    class AddDevice implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            mob("DM_add_device_type", "Add manually");
            // Stops at MAX_DEVICE hosts with a toast instead of opening the manual add flow.
            if(TDDataSDK.getInstance().getHosts().size()>=MAX_DEVICE)
            {
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_up_to_100));
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The extras mark this start with isFormVideoPlay 1 and fromType 0 for the selection
            // screen.
            bundle.putInt("isFormVideoPlay", 1);
            bundle.putInt("fromType", 0);
            intent.putExtras(bundle);

            // App configuration picks which of the two manual selection screens opens.
            if(AppConfigUtil.getInstance().isSupportTDManualAddPage())
            {
                intent.setClass(ADMNewQRCode.this, ADMTDDeviceAddSelectActivity.class);

            }else
            {
                intent.setClass(ADMNewQRCode.this, ADMDeviceAddSelectActivity.class);

            }
            startActivity(intent);
        }
    }
    class OpenQRCodeHelp implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Opens the help screen through ARouter with this activity as the navigation context.
            ARouter.getInstance()
                    .build("/zalrevio/ADMQRCodeHelpActivity")
                    .navigation(ADMNewQRCode.this);
        }
    }



}
