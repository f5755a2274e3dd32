/*
 * Runs a camera QR scanner screen that also decodes QR codes from gallery images, and sends each
 * decoded string to a device-add screen or a password-recovery screen. Text from either source
 * passes through recode and then handleDecode. handleDecode picks password recovery when the
 * launch extra fromType is 1. Otherwise it sorts the code by length and by characters at fixed
 * positions before starting the matching screen. The camera starts only after a consent dialog and
 * the runtime permission, the gallery needs storage permission, and a five-minute timer closes the
 * screen.
 */
package com.belrotor.add.zxing;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.LorsaLix.remotesetting.util.P2PV3DCMTextUtil;
import com.belrotor.R;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
import com.belrotor.add.view.DMAddDeviceActivity;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeView;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.RGBLuminanceSource;
import com.mobile.commonlibrary.common.widget.zxing.zxing.ZXingView;
import com.belrotor.common.StatusBarUtils;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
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
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.umeng.analytics.MobclickAgent;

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
 * Implements QRCodeView.Delegate so that the ZXingView wired in initView reports decoded text,
 * camera open errors and ambient brightness changes to this activity.
 */
public class MfrmZxingQRCode extends AppCompatActivity implements QRCodeView.Delegate{
    private final static String TAG = MfrmZxingQRCode.class.getSimpleName();
    private RelativeLayout backRL;
    private ZXingView mZXingView;
    private ImageView selectPicImg;
    //闪光灯
    private ImageView lightImg;
    private TextView txtSupportFindPwd;
    /**
     * Read from the launch extras; 1 selects password-recovery mode, which changes the hint text,
     * the analytics page name and the handler in handleDecode. The default is 0 when no extras are
     * given.
     */
    private int fromType;
    /**
     * Holds the downsampled, rotated gallery image that scanningImage decodes; it is replaced on
     * every gallery pick.
     */
    private Bitmap scanBitmap;

    /**
     * True means the flashlight is off and the next tap turns it on; it always holds the opposite
     * of isOpen, and onStop resets both.
     */
    boolean flag = true;
    private static final int ACTIVITY_RESULT_SUCCESS_ADD_ALL = 9;
    private static final int ACTIVITY_RESULT_SUCCESS = 10;
    private static final int BACK_FROM_CLICK_SAVE = 20;
    private static final int BACK_FROM_CLICK_PREVIEW = 30;
    private static final int REQUEST_CODE = 0;
    private static final int ADD_REQUSET = 2;

    /**
     * Comes from the "isFormVideoPlay" extra and is passed on unchanged as "from" to the smart
     * Wi-Fi guide screens.
     */
    private int iFlag;
    /**
     * Handle of the five-minute auto-close timer, kept so that destroy_2 can cancel it.
     */
    private Disposable disposable;
    private int FROM_VIDEOPLAY = 1;
    /**
     * Drives the flashlight icon; onResume redraws the icon from it, so the icon matches after the
     * screen comes back.
     */
    private boolean isOpen = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that it applies to the views inflated
        // by setContentView.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        StatusBarUtils.with(this).init();
        setContentView(R.layout.dm_activity_zxingqrcode);
        // initVariables runs before initView because initView reads fromType to decide whether the
        // support text is shown.
        initVariables();
        initView();
        loadData();
        addListener();
    }

    private void addListener() {
        selectPicImg.setOnClickListener(new OpenPicture());
        lightImg.setOnClickListener(new ClickLightSwitch());
        backRL.setOnClickListener(new ClickBack());
    }

    private void initView() {
        mZXingView = findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        selectPicImg = findViewById(R.id.img_openpic);
        txtSupportFindPwd = findViewById(R.id.txt_support_find_pwd);
        lightImg = findViewById(R.id.light_img);
        backRL = findViewById(R.id.rl_qrcode_back);
        if (fromType == 1) {
            txtSupportFindPwd.setVisibility(View.VISIBLE);
        } else {
            txtSupportFindPwd.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Refreshes the local barcode replacement data that addDeviceHandleDecode reads through
        // getReplaceBarCode when it picks the device password.
        BarCodeReplaceUtil.updateLocalBarCodes(this);
        // Fires once after five minutes and closes the screen. It is observed on the main thread
        // because finish() touches the activity.
        disposable = Observable.timer(5, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Disposing before finish makes the later destroy_2 call from onDestroy a
                        // no-op.
                        destroy_2();
                        finish();
                    }
                });

    }

    /**
     * 打开切换闪光灯
     */
    protected void light() {
        MobclickAgent.onEvent(this, "android_light_btn_click", ViewMap.view(MfrmZxingQRCode.class));
        // Skips the toggle, and leaves both state fields unchanged, if the scanner view is
        // missing.
        if(mZXingView == null) return;
        if (flag) {
            flag = false;
            //打开闪光灯
            mZXingView.openFlashlight();
            isOpen = true;
            setLightState(isOpen);
        } else {
            flag = true;
            //关闭闪光灯
            mZXingView.closeFlashlight();
            isOpen = false;
            setLightState(isOpen);
        }
    }

    /**
     * Only swaps the icon; the real flashlight is switched in light().
     */
    private void setLightState(boolean open) {
        if(open) {
            lightImg.setImageResource(R.drawable.light_open);
        } else {
            lightImg.setImageResource(R.drawable.light_close);
        }
    }

    //点击从相册图片
    class OpenPicture implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(MfrmZxingQRCode.this, "android_gallery_btn_click", ViewMap.view(MfrmZxingQRCode.class));
            // Opening the gallery waits for storage permission; the picker is launched from the
            // grant callback.
            requestStoragePremission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fromType == 1) {
            MobclickAgent.onPageStart("设备找回密码");
        } else {
            MobclickAgent.onPageStart("二维码扫描");
        }
        MobclickAgent.onResume(this);
        // Redraws the icon from isOpen; after onStop this shows the flashlight as off.
        setLightState(isOpen);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (fromType == 1) {
            MobclickAgent.onPageEnd("设备找回密码");
        } else {
            MobclickAgent.onPageEnd("二维码扫描");
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed, and returning true skips the default handling; the timer
            // is cancelled before the screen finishes.
            case KeyEvent.KEYCODE_BACK:
                destroy_2();
                finish();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    class ClickLightSwitch implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            light();
        }

    }

    class ClickBack implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            destroy_2();
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts detection and the scan frame on every start, including a return from the gallery.
        // The camera itself is opened only after permission is granted.
        mZXingView.startSpotAndShowRect();
        mZXingView.setShowLocationPoint(false);
        showGetCameraPremissionDialog();
    }

    private void showGetCameraPremissionDialog() {
        // A saved earlier consent skips the explanatory dialog and goes straight to the runtime
        // permission request.
        boolean getCameraPremission = AppUtils.isCameraPermission(this);
        if (getCameraPremission) {
            requestCameraPremission();
            return;
        }
        // Joins the camera explanation, with the project name filled in, to the agreement and
        // privacy text that the dialog shows.
        String dialogContent = AppMacro.replaceProjectName(getResources().getString(R.string.cl_tip_camera_permission_content)) + "\n" + getResources().getString(R.string.cl_tip_argment_and_privacy) + getResources().getString(R.string.cl_tips_content_user_argment) + getResources().getString(R.string.cl_tips_content_five) + getResources().getString(R.string.cl_tips_content_privacy);
        PermissionGetDialog.DialogListener dialogListener = new PermissionGetDialog.DialogListener() {
            @Override
            public void onOk() {
                // Stores the consent so that later starts skip this dialog, then requests the
                // runtime permission.
                AppUtils.saveCameraPermission(getApplicationContext(), true);
                requestCameraPremission();
            }

            @Override
            public void onClickPrivate() {
                // Both links open the same protocol route; the "tag" extra picks the page, 1 here
                // and 0 for the user agreement.
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 1).navigation();
            }

            @Override
            public void onClickUserArgment() {
                ARouter.getInstance().build("/lunchmodule/protocol/LoadHtmlActivity").withInt("tag", 0).navigation();
            }
        };
        PermissionGetDialog permissionGetDialog = new PermissionGetDialog(this, dialogListener, dialogContent);
        permissionGetDialog.show();
    }

    private void requestCameraPremission() {
        PermissionUtils.permission("CAMERA").callback(new PermissionUtils.SimpleCallback() {

            @Override
            public void onGranted() {
                // The grant can arrive after the view is gone, so the camera is opened only while
                // the scanner view exists.
                if(mZXingView == null) return;
                mZXingView.startCamera();
            }

            @Override
            public void onDenied() {
                // On denial the user is offered a shortcut to the system permission settings
                // rather than being asked again.
                showSetPermissionDialog(Manifest.permission.CAMERA);
            }
        }).request();
    }

    private void requestStoragePremission() {
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {

            @Override
            public void onGranted() {
                // Storage permission has been granted
                Intent innerIntent = new Intent(Intent.ACTION_PICK, null);
                innerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                PackageManager localPackageManager = getPackageManager();
                // Checks that some installed app can handle the image pick before starting it;
                // with no such app a toast is shown instead.
                List list = localPackageManager.queryIntentActivities(innerIntent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    // The result comes back in onActivityResult under REQUEST_CODE (0), where the
                    // chosen image is decoded.
                    startActivityForResult(innerIntent, REQUEST_CODE);
                } else {
                    ToastUtils.showShort(R.string.dm_no_album_app);
                }
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }).request();
    }

    private void showSetPermissionDialog(String permission) {
        AssAlertDialog.DialogListener dialogListener = new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(MfrmZxingQRCode.this);
            }

            @Override
            public void onCancel() {

            }
        };

        // The dialog text depends only on whether the permission is the camera one; any other
        // value gets the storage text.
        AssAlertDialog assAlertDialog = new AssAlertDialog(this, dialogListener, getString(R.string.cl_get_permission_request), permission.equals(Manifest.permission.CAMERA)?getString(R.string.cl_camera_permission_request):getString(R.string.cl_storage_permission_request), getString(R.string.cl_public_cancel), getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }

    @Override
    protected void onStop() {
        if(mZXingView == null) return;
        // Stopping the camera also ends the flashlight, so flag and isOpen are reset to match and
        // the next tap turns it on again.
        mZXingView.stopCamera();
        flag = true;
        isOpen = false;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancels the auto-close timer before the scanner view is released.
        destroy_2();
        if(mZXingView == null) return;
        mZXingView.onDestroy();
        super.onDestroy();
    }

    private void initVariables() {
        Bundle extras = getIntent().getExtras();
        // With no extras, iFlag and fromType stay at 0, which means add-device mode.
        if (extras == null) {
            return;
        }
        iFlag = extras.getInt("isFormVideoPlay", 0);
        fromType = extras.getInt("fromType", 0);
    }

    private void vibrate() {
        // Vibrates for 200 milliseconds through the system vibrator service.
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        // Camera results are re-decoded by recode before routing, the same way gallery results
        // are.
        handleDecode(recode(result));
    }

    private void addDeviceHandleDecode(String result) {
        // When the text is a URL with a query, the "qrcode" parameter is used; plain text is used
        // whole. If there is a query but no such parameter, qrcode is null and only the later
        // checks that test result or handle null can match.
        Uri uri = Uri.parse(result);
        String qrcode = uri.getQuery() == null ? result : uri.getQueryParameter("qrcode");
        // The checks run in this order, so a 35-character code with "02" at positions 30–31 goes
        // here even if it also ends in "001".
        if (isAliyun(qrcode)) {
            MobclickAgent.onEvent(this, "DM_qrcode_otherdevice", "二维码添加阿里设备");
            // Fixed slices of result: 0–16 is the device code, 17–21 the initial password, 22–23
            // the device type and 24–26 the channel count. For example, a 35-character code gives
            // code = chars 0..16 and channelCount = chars 24..26.
            String deviceCode = result.substring(22, 24);
            String code = result.substring(0, 17);//设备唯一识别码
            String password = result.substring(17, 22);//初始化密码
            String channelCount = result.substring(24, 27);
            // A locally stored replacement password for this device code wins; the password
            // printed in the code is used only when no replacement is found.
            String matchPwd = BarCodeReplaceUtil.getReplaceBarCode(this, code);
            if (TextUtils.isEmpty(matchPwd))
                matchPwd = password;
            String encryptCode;
            // When the password equals this fixed five-character value, only the device code is
            // passed to encryPt; otherwise the password is appended to it.
            if (matchPwd.equals("00000"))
                encryptCode = code;
            else encryptCode = code + matchPwd;
            // If the SDK returns an empty encryption result, the scan is dropped silently and no
            // screen opens.
            if (TextUtils.isEmpty(TDDataSDK.getInstance().encryPt(encryptCode))) {
                return;
            }
            Intent intent = new Intent(this, DMAddDeviceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isNeedSearch", false);
            bundle.putInt("FromType", 2007);
            // App version types 1 and 2 use the B product keys, and every other type uses the A
            // keys. A device type outside 01–04 adds no productKey extra.
            if ((AppMacro.APP_VERSION_TYPE == 1) || (AppMacro.APP_VERSION_TYPE == 2)) {
                if (TextUtils.equals(deviceCode, "01")) {
                    bundle.putString("productKey", "PRODUCT_KEY_B_01");
                } else if (TextUtils.equals(deviceCode, "02")) {
                    bundle.putString("productKey", "PRODUCT_KEY_B_02");
                } else if (TextUtils.equals(deviceCode, "03")) {
                    bundle.putString("productKey", "PRODUCT_KEY_B_03");
                } else if (TextUtils.equals(deviceCode, "04")) {
                    bundle.putString("productKey", "PRODUCT_KEY_B_04");
                }
            } else {
                if (TextUtils.equals(deviceCode, "01")) {
                    bundle.putString("productKey", "PRODUCT_KEY_A_01");
                } else if (TextUtils.equals(deviceCode, "02")) {
                    bundle.putString("productKey", "PRODUCT_KEY_A_02");
                } else if (TextUtils.equals(deviceCode, "03")) {
                    bundle.putString("productKey", "PRODUCT_KEY_A_03");
                } else if (TextUtils.equals(deviceCode, "04")) {
                    bundle.putString("productKey", "PRODUCT_KEY_A_04");
                }
            }
            bundle.putString("Code", code);
            bundle.putString("random", matchPwd);// 替换后的密码
            bundle.putBoolean("isQrcode", true);
            int channelCountInt = 0;
            try {
                // If the three channel-count characters are not a number, the "channelCount" extra
                // is left out and the add screen still opens.
                channelCountInt = Integer.parseInt(channelCount);
                bundle.putInt("channelCount", channelCountInt);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (isWifi(qrcode)) {
            MobclickAgent.onEvent(this, "DM_qrcode_otherdevice", "二维码添加WIFI相机");

            // Characters 30–31 select the connection type: "02" gives ALI and anything else gives
            // P2P.
            String deviceType = qrcode.substring(30, 32);//wifi摄像头产品类型
            int connType = TDEnumeration.ConnType.P2P.getValue();
            if (deviceType.equals("02")) {//利用字符“02”解析出设备类型
                connType = TDEnumeration.ConnType.ALI.getValue();
            } else {
                connType = TDEnumeration.ConnType.P2P.getValue();
            }
            // The AP name is the fixed prefix plus the first 17 characters, 20 characters in all.
            String apSSID = "TAP" + qrcode.substring(0, 17);
            //把apSSID逆序后取md5
            List<Character> ssidReverseList = new ArrayList<>();
            String ssidReverseMd5 = "";
            for (int i = 0; i < apSSID.length(); i++) {
                ssidReverseList.add(apSSID.charAt(i));
            }
            Collections.reverse(ssidReverseList);
            for (int i = 0; i < ssidReverseList.size(); i++) {
                ssidReverseMd5 += ssidReverseList.get(i);
            }
            String md5 = FileUtils.md5(ssidReverseMd5);
            // Stops if the hash is shorter than the 8 characters the password is cut from.
            if (md5.length() < 8) {
                return;
            }
            String apPwd = "";
            // Characters 17–21 are sent as "random", and characters 22–23 as "deviceType" in the
            // variable named matchPwd.
            String device = qrcode.substring(17, 22);
            String matchPwd = qrcode.substring(22, 24);//设备类型编码
            // For a 32-character hex digest, the AP password is characters 24–31 in upper case.
            apPwd = md5.substring(md5.length() - 8).toUpperCase(); // md5后取末8位并转大写
            ARouter.getInstance().build("/devicemodule/add/DMWifiIPCAddTypeSelectController").
                    withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE).
                    withString("strAPPwd", apPwd).
                    withString("strAPSSID", apSSID).
                    withString("random", device).
                    withInt("connType", connType).
                    withString("deviceType", matchPwd).navigation();
            // This screen closes after routing to the Wi-Fi camera flow; the other branches leave
            // it open.
            finish();
        } else if (isSmartTian(qrcode)) {
            MobclickAgent.onEvent(this, "DM_qrcode_newsmart");
            // Takes characters 6–16, 11 of them. If any is not a digit, only the last three are
            // kept: "12345678X9Y" gives "X9Y". An all-digit slice such as "12345678901" gives an
            // empty barcode.
            String barCode = qrcode.substring(6, 17);
            if (!isNumeric(barCode)) {
                barCode = barCode.substring(barCode.length() - 3);
            } else barCode = "";
            Intent intent = new Intent();
            Bundle mIntentBundle = new Bundle();
            mIntentBundle.putInt("from", iFlag);
            mIntentBundle.putString("barCode", barCode);
            mIntentBundle.putInt("searchType", 0);
            intent.putExtras(mIntentBundle);
            intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
            startActivity(intent);
        } else if (result.contains("http://iot.qq.com/add?")) {
            MobclickAgent.onEvent(this, "DM_qrcode_oldsmart");
            String smartBarCode = "";
            Intent intent = new Intent();
            Bundle mIntentBundle = new Bundle();
            mIntentBundle.putInt("from", iFlag);
            mIntentBundle.putString("barCode", smartBarCode);
            mIntentBundle.putInt("searchType", 0);
            intent.putExtras(mIntentBundle);
            intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
            startActivity(intent);
        } else if (checkIELength(qrcode) || isShareJson(qrcode)) {
            MobclickAgent.onEvent(this, "DM_qrcode_otherdevice", "二维码添加P2P设备");
            startActivityForResult(new Intent(this, DMAddDeviceActivity.class)
                    .putExtra("FromType", 2001)
                    .putExtra("Code", qrcode), ADD_REQUSET);
        } else {
            // An unrecognised code shows a format error, and detection restarts after one second
            // so that the user can scan again.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if(mZXingView == null) return;
                    mZXingView.startSpot();
                }
            }, 1000);
            ToastUtils.showShort(getResources().getString(R.string.dcm_qrcode_image_format_error));
        }
    }

    /**
     * Returns true for an empty string because the loop never runs; checkIELength rules that case
     * out before calling it.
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
     * A smart-device code is exactly 30 characters with "03" at positions 22–23.
     */
    private boolean isSmartTian(String qrcode) {
        if (P2PV3DCMTextUtil.isEmpty(qrcode))
            return false;
        else if (qrcode.length() != 30)
            return false;
        return qrcode.substring(22, 24).equals("03") ? true : false;
    }

    /**
     * Needs exactly 35 characters with "02" at positions 30–31.
     */
    private boolean isAliyun(String qrcode) {
        if (P2PV3DCMTextUtil.isEmpty(qrcode))
            return false;
        else if (qrcode.length() != 35)
            return false;
        return qrcode.substring(30, 32).equals("02") ? true : false;
    }

    /**
     * Needs exactly 35 characters ending in "001"; isAliyun shares the length rule but is checked
     * first.
     */
    private boolean isWifi(String qrcode) {
        if (P2PV3DCMTextUtil.isEmpty(qrcode))
            return false;
        else if (qrcode.length() != 35)
            return false;
        return qrcode.substring(qrcode.length() - 3).equals("001") ? true : false;
    }

    /**
     * 判断设备ID 长度不少于22位且为纯数字
     */
    private boolean checkIELength(String code) {
        // Blank or whitespace-only input fails before the length and digit checks.
        if (code == null || "".equals(code.trim())) {
            return false;
        }
        // A 22-digit string such as "1234567890123456789012" passes, while 21 digits or any
        // non-digit fails.
        if (code.length() < 22) {
            return false;
        }
        return isNumeric(code);
    }

    private boolean isShareJson(String code) {
        if (code == null || "".equals(code.trim())) {
            return false;
        }
        JSONObject jsonObject;
        try {
            // Only text that parses as a JSON object and has an "address" key counts as a share
            // code. Arrays and malformed text fail in the catch.
            jsonObject = new JSONObject(code);
            if (!jsonObject.has("address")) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * For that host, the "pwreset" query value is Base64-decoded as UTF-8. Both branches then open
     * the same screen with the string; non-JSON text without ':' shows a format toast instead.
     */
    public void findDevicePwdDecode(String string) {
        // Empty input from recode, for example after a decoding failure, is reported as a format
        // error.
        if (TextUtils.isEmpty(string)) {
            ToastUtils.showShort(getString(R.string.dcm_qrcode_image_format_error));
            return;
        }
        if (string.contains("weixin.qq.com")) {
            Uri uri = Uri.parse(string);
            if (uri.getQuery() != null && uri.getQueryParameter("pwreset") != null) {
                string = uri.getQueryParameter("pwreset");
                try {
                    // If the Base64 or charset decoding throws, string keeps the raw query value
                    // and is checked below as it is.
                    string = new String(Base64.decode(string, Base64.NO_WRAP), "utf-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
        // Text that Gson accepts goes to the recovery screen as it is; other text is forwarded
        // only if it contains a colon.
        if (isGoodJson(string)) {
            ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity").withString("result", string).navigation();
        } else {
            if (!string.contains(":")) {
                ToastUtils.showShort(getString(R.string.dcm_qrcode_image_format_error));
                return;
            }
            ARouter.getInstance().build("/minemodule/devicefindpwd/MMDeviceFindPwdActivity").withString("result", string).navigation();
        }
    }


    /**
     * Success means only that Gson's JsonParser parsed the text without a JsonParseException; the
     * parsed value is thrown away.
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
     * 能以ISO-8859-1编码的内容按GB2312重新解码，其余原样返回
     */
    private String recode(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String textresult = "";
        try {
            // canEncode is true only when every character fits in one ISO-8859-1 byte. Text that
            // the scanner decoded byte by byte from GB2312 is rebuilt from those bytes, while text
            // with wider characters is kept unchanged.
            if (StandardCharsets.ISO_8859_1.newEncoder().canEncode(string)) {
                string = new String(string.getBytes(StandardCharsets.ISO_8859_1), "GB2312");
            }
            // If the GB2312 charset were missing, the catch would leave textresult as "" and the
            // caller would get an empty string.
            textresult = string;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return textresult;
    }

    public void handleDecode(String result) {
        // The mode chosen at launch decides the handler; both the camera and the gallery paths
        // arrive here.
        if (fromType == 1)
            findDevicePwdDecode(result);
        else addDeviceHandleDecode(result);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // The low-light hint is added as an extra line after the base tip text.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n" + getResources().getString(R.string.dm_zxing_sacn_qrcode_tip);
        if (isDark) {
            // The contains check keeps repeated dark callbacks from adding the hint more than
            // once.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cuts the tip at the hint, which also drops anything after it, and restores the
                // base text.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    private void destroy_2() {
        // Nulling the field makes repeated calls safe; this runs from the back key, the back
        // button, the timer and onDestroy.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restarts detection after any returned activity, including the gallery picker and the
        // add-device screen opened with ADD_REQUSET.
        mZXingView.startSpotAndShowRect();
        // -1 is the platform RESULT_OK, so a cancelled pick does nothing more.
        if (resultCode == -1 && requestCode == REQUEST_CODE) {
            String path;
            String[] proj = {MediaStore.Images.Media.DATA};
            // Looks up the file path in the media DATA column; if no cursor comes back or the
            // column is null, QRCodeScanUtils resolves the path from the URI.
            Cursor cursor = getContentResolver().query(data
                    .getData(), proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    path = cursor.getString(columnIndex);
                    if (path == null) {
                        path = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                    }
                } else path = null;
                cursor.close();
            } else {
                path = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
            }
            Result result = scanningImage(path);

            if(result==null) {
                ToastUtils.showShort(getResources().getString(R.string.dcm_qrcode_image_format_error));
            } else {
                Uri uri = Uri.parse(result.toString());
                // Takes the "qrcode" parameter the same way as the camera path, so a URL code is
                // reduced to its parameter before recode and routing.
                String qrcode = uri.getQuery() == null ? result.toString() : uri.getQueryParameter("qrcode");
                handleDecode(recode(qrcode));
            }
        }
    }

    /**
     * 解析本地图片相册二维码
     *
     * @param path 图片路径
     * @return 解析结果，失败返回null
     */
    protected Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Tells the ZXing reader to decode the QR content as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码

        // 先获取原大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the image size into options; it does not load the pixels.
        options.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        // RGB_565 uses two bytes per pixel, half of ARGB_8888, which keeps the decoded bitmap
        // small.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Picks a power-of-two sampling so that the loaded image is close to 300×300 pixels
        // without going under it.
        options.inSampleSize = calculateInSampleSize(options, 300, 300);
        options.inJustDecodeBounds = false;
        scanBitmap = BitmapFactory.decodeFile(path, options);

        // The bitmap is always turned by 90 degrees before decoding. A null result, from a failed
        // load or from running out of memory during the rotation, ends with null.
        scanBitmap = adjustPhotoRotation(scanBitmap, 90);//旋转90度
        if(scanBitmap == null) {
            return null;
        }
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap);
        // HybridBinarizer turns the luminance data into black and white modules for the QR reader.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            return reader.decode(bitmap1, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将图片按照指定的角度进行旋转
     *
     * @param bm  需要旋转的图片
     * @param orientationDegree 旋转角度
     * @return 旋转后的图片
     */
    Bitmap adjustPhotoRotation(Bitmap bm, final int orientationDegree) {
        if (bm == null) {
            return null;
        }
        Matrix m = new Matrix();
        // Rotates around the image centre; createBitmap then gives the output the rotated bounds,
        // so a 400×300 image becomes 300×400.
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m,true);
        } catch(OutOfMemoryError ex) {
            return null;
        }
    }

    /**
     * Works from outWidth and outHeight, so it must run after a bounds-only decode has filled
     * them.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Images no larger than the target in both directions keep a sample size of 1.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // 按2的幂增大采样率，直到宽或高的一半缩放后不再大于目标值
            while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
