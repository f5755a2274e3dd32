/*
 * Runs the screen that scans a Wi-Fi camera QR code, either from the live camera view or from an
 * image picked in the gallery, and turns the code into access-point settings before moving on to
 * the next setup screen. Live results arrive through QRCodeSuccess, and gallery images go through
 * onActivityResult and recode; both lead into handleDecode. handleDecode sends share codes away,
 * rejects P2P Pro codes where the region does not allow them, and checks the length. It swaps
 * error codes for replacements from the local table, and for codes marked "001" it fetches the
 * device icon asynchronously before calling handleDecodeQrcode. handleDecodeQrcode works out the
 * SSID, password, random code and connection type, starts the next screen and finishes. Camera and
 * storage access are gated by permission dialogs. A WeakHandler, which onDestroy clears, schedules
 * the 1-second rescans.
 */
package com.zalrevio.wificonnect.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zalrevio.R;
import com.zalrevio.add.util.ADModelIconManager;
import com.zalrevio.common.StatusBarUtils;
import com.zalrevio.wificonnect.setting.constract.WifiSettingDeleget;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.init.InitAliSDKManager;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.MD5Utils;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.T;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.WeakHandler;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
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

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WifiQRCodeController extends AppCompatActivity implements WifiSettingDeleget.WifiQRDeleget {
    /**
     * Request code checked in onRequestPermissionsResult, which starts scanning only when this
     * code comes back with the first two results granted.
     */
    private static final int GET_WIFI_PERMISSION = 10;
    private WifiQRCodeView mQrViewWifi;
    private WeakHandler handler;
    private AssOneBtnDialog unSupportDialog;
    /**
     * Only decoded text of 35 or 37 characters is accepted as a camera code. At 37,
     * handleDecodeQrcode reads the device type from the last two characters instead of positions
     * 22 to 23.
     */
    private int WIFI_QRCODE_LENGTH = 35;
    private int WIFI_QRCODE_LENGTH_NEW = 37;
    /**
     * Becomes true once handleDecode replaces the scanned text with an entry from the local
     * barcode table. Nothing resets it, so it is passed on to the next screen as isBarcodeReplace.
     */
    private boolean isBarcodeReplace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it applies to the views inflated from the
        // content layout.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        StatusBarUtils.with(this).init();

        setContentView(R.layout.activity_wifi_qr_code_controller);
        //initView
        initView();
        handler = new WeakHandler();
    }

    private void initView() {
        mQrViewWifi = findViewById(R.id.wifi_qr_view);
        mQrViewWifi.setDeleget(this);
        //Update Local db
        BarCodeReplaceUtil.updateLocalBarCodes(this);
        //set desc title
        if (getIntent().getIntExtra("from", -1)
                == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
            mQrViewWifi.setScanWorn(BCLStringUtils.getString(R.string.adm_wifi_qr_wifi_msg));
        }
    }

    // -----------------------------------------------------------------------------------
    //Life Cycle
    @Override
    protected void onStart() {
        super.onStart();
        //开启扫描时，显示扫描框
        mQrViewWifi.startSpotAndShowRect();
        //checkPermisson
        if (albumDialog == null || !albumDialog.isShowing()) {
            showGetCameraPremissionDialog(TYPE_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQrViewWifi.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mQrViewWifi.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mQrViewWifi != null) {
            mQrViewWifi.onDestroy();
        }
        if (handler != null) {
            // Dropping pending runnables stops the 1-second rescans from touching the view after
            // destruction. delayScanCode recreates the handler if it is needed again.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    // -----------------------------------------------------------------------------------
    //权限申请处理相关
    private static final int REQUEST_CODE = 0;
    private PermissionGetDialog permissionGetDialog;
    private PermissionGetDialog albumDialog;
    /**
     * Chooses what runs once the camera permission is held: 1 starts the camera and 2 toggles the
     * flashlight.
     */
    private final int TYPE_CAMERA = 1;
    private final int TYPE_LIGHT = 2;

    private void showGetCameraPremissionDialog(int type) {
        //具备权限，执行功能
        if (PermissionUtils.isGranted("CAMERA")) {
            if (mQrViewWifi == null) {
                BCLLog.e("mQrViewWifi == null");
                return;
            }
            if (type == TYPE_CAMERA)
                mQrViewWifi.onStart();
            else if (type == TYPE_LIGHT)
                mQrViewWifi.changeLightState();
            return;
        }
        //无权限，要求权限
        final String strrationRequest;
        strrationRequest =
                com.mobile.commonlibrary.common.common.AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_camera_permission_content))
                        + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                        + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                        + BCLStringUtils.getString(R.string.cl_tips_content_five)
                        + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        //Dialog
        if (permissionGetDialog == null) {
            permissionGetDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    //requst permission
                    requestPermission(type);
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
            }, strrationRequest);
        }
        // The check stops repeated onStart calls from showing the same dialog twice.
        if (!permissionGetDialog.isShowing()) {
            permissionGetDialog.show();
        }
    }

    private void requestPermission(int type) {
        //PermissionUtils
        PermissionUtils.permission("CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        if (mQrViewWifi == null) {
                            BCLLog.e("mQrViewWifi == null");
                            return;
                        }
                        if (type == TYPE_CAMERA)
                            mQrViewWifi.onStart();
                        else if (type == TYPE_LIGHT)
                            mQrViewWifi.changeLightState();
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.CAMERA);
                    }
                })
                .request();
    }

    /**
     * 权限回执
     *
     * @param requestCode  requestCode
     * @param permissions  permissions
     * @param grantResults grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //权限申请回执
        if (requestCode == GET_WIFI_PERMISSION && grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED
                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

            //开启扫描
            mQrViewWifi.onStart();
        }
    }

    //Share Device scan qr code
    private void handleDecodeForShareQrCode(String qrCode) {
        // A share code is passed as-is to the share-device screen, and this screen closes.
        ARouter.getInstance().build("/sharemodule/sharedevice/SMRequestShareDeviceController")
                .withString("content", qrCode)
                .navigation();

        finish();
    }

    /**
     * 处理选择的图片
     *
     * @param requestCode 请求码
     * @param resultCode  返回码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //开启扫描
        mQrViewWifi.startSpotAndShowRect();
        // 处理扫描结果（在界面上显示）
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            String imagePath = null;
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            // The file path is read first from the MediaStore DATA column, falling back to
            // QRCodeScanUtils.getPath when that column is null or no cursor comes back. If the
            // cursor has no rows, imagePath stays null.
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    imagePath = cursor.getString(columnIndex);
                    if (imagePath == null)
                        imagePath = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                }
                cursor.close();
            } else {
                imagePath = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
            }
            //扫描
            Result result = mQrViewWifi.scanningImage(imagePath);
            // An image that cannot be decoded only shows a format-error toast, and handleDecode is
            // not called.
            if (result == null) {
                //错误
                T.showShort(this, BCLStringUtils.getString(R.string.adm_device_device_qrcode_image_format_error));
            } else {
                //还原自定义码值
                Uri resultUri = Uri.parse(result.toString());
                // Text that parses with a query string gives up its qrcode parameter. For example,
                // "x?qrcode=AB12" becomes "AB12", while plain "AB12" has no query and is kept
                // whole.
                String query = resultUri.getQuery();
                if (query == null)
                    query = result.toString();
                else
                    query = resultUri.getQueryParameter("qrcode");
                String value = recode(query);
                //处理
                handleDecode(value);
            }
        }
    }

    /**
     * Text that can be encoded in ISO-8859-1 has its ISO-8859-1 bytes re-read as GB2312; other
     * text is returned unchanged. Empty input, or an unsupported charset, returns "".
     */
    private String recode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String formart;
        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder().canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return formart;
    }

    /**
     * 二维码第31、32位：
     * "03"表示P2P Pro方式 ; "02"表示阿里方式 ; 其他默认方式
     */
    private boolean isP2PPro(String strTemp) {
        if (TextUtils.isEmpty(strTemp)) {
            return false;
        }
        if (strTemp.length() != WIFI_QRCODE_LENGTH && strTemp.length() != WIFI_QRCODE_LENGTH_NEW) {
            return false;
        }
        String strP2pTemp = strTemp.substring(30, 32);
        return strP2pTemp.equals("03");
    }

    private void delayScanCode() {
        // The handler is recreated here because onDestroy sets it to null.
        if (handler == null) {
            handler = new WeakHandler();
        }
        // After 1 second only the scan frame is shown again, rather than the full camera restart
        // that the other rescan paths use.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mQrViewWifi == null)
                    return;
                //开启扫描
                mQrViewWifi.startSpotAndShowRect();
            }
        }, 1000);
    }

    public void handleDecode(String content) {
        //ShareDevice deal
        if (!TextUtils.isEmpty(content)
                && content.startsWith("ShareCode:")) {
            handleDecodeForShareQrCode(content);
            return;
        }

        if (isP2PPro(content)) {
            AreaConfig areaConfig = AreaUtil.getAreaConfig(this);
            // When the region config has P2P server type 0, a P2P Pro code gets the unsupported
            // dialog and a rescan after 1 second, and is not parsed.
            if (areaConfig != null && areaConfig.getP2pServerType() == 0) {
                // 不支持P2P Pro
                showUnSupportDialog();
                //继续扫码机制
                delayScanCode();
                return;
            }
        }
        // Trimming comes before the length test, so surrounding whitespace does not push a valid
        // code off 35 or 37.
        content = content.trim();
        if (content.length() == WIFI_QRCODE_LENGTH || content.length() == WIFI_QRCODE_LENGTH_NEW) {
            // 二维码匹配，进入设置过程
            // 如果是错误码的话，查询localDB，如果匹配到，替换错误码
            String errCode = BarCodeReplaceUtil.getQrerrReplaceBarCode(this, content.substring(0, 17));
            if (!TextUtils.isEmpty(errCode)) {
                content = errCode.trim();
                isBarcodeReplace = true;
            }
            //如果是一代设备依赖重真实的设备ICON
            if (content.substring(32, 35).equals("001")) {
                final String qrcode = content;
                // If the icon is already cached, the source emits "" and completes. Otherwise it
                // asks TDDataSDK, saves the returned model info on success, and completes on
                // either success or failure.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        //从远端提取数据逻辑
                        BCLLog.a("Wifi camera add", "Get deviceIcon: qrcode:" + qrcode);
                        ADModelIconManager iconManager = ADModelIconManager.getInstance();
                        if (iconManager.containsSNDeviceIcon(qrcode)) {
                            e.onNext("");
                            //complete
                            e.onComplete();
                        } else {
                            //request data from tdsdk
                            TDDataSDK.getInstance().getDeviceModelIconInfo(qrcode, new TDDataSDKLisenter.listener() {
                                @Override
                                public void onSuccess(String devModelInfo) {
                                    //预处理
                                    iconManager.analysisAndSaveDeviceIcon(qrcode, devModelInfo);
                                    BCLLog.a("Wifi camera add", "Get the device Icon：" + devModelInfo);
                                    e.onComplete();
                                }

                                @Override
                                public void onFailed(int errcode) {
                                    //错误，就继续
                                    e.onComplete();
                                }
                            });
                        }
                    }
                }).timeout(3000, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(String s) {

                            }

                            @Override
                            public void onError(Throwable e) {
                                //开始处理扫码
                                handleDecodeQrcode(qrcode);
                            }

                            @Override
                            public void onComplete() {
                                //开始处理扫码
                                handleDecodeQrcode(qrcode);
                            }
                        });
            } else {//如果是二代或者三代不依赖设备真实ICON
                //开启扫描
                // WIFI摄像机加一个循环逻辑，如果二维码解析错误就重新扫描
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mQrViewWifi == null)
                            return;
                        //开启扫描
                        mQrViewWifi.onStart();
                    }
                }, 1000);
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_device_qrcode_image_format_error));
                BCLLog.a("Wifi camera add", "The QR code is incorrect");
            }
        } else {
            // 二维码不匹配，重新启动扫描
            // WIFI摄像机加一个循环逻辑，如果二维码解析错误就重新扫描
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mQrViewWifi == null)
                        return;
                    //开启扫描
                    mQrViewWifi.onStart();
                }
            }, 1000);
            ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_device_qrcode_image_format_error));
            BCLLog.a("Wifi camera add", "The QR code is incorrect");
        }
    }


    /**
     * The dialog is built once; its confirm button only closes it. It is not shown while the
     * activity is finishing.
     */
    private void showUnSupportDialog() {
        if (unSupportDialog == null) {
            String title = BCLStringUtils.getString(R.string.adm_pt_uesr_dialog_title);
            String desc = BCLStringUtils.getString(R.string.dm_addAli_device_bind_window_error_not_support);
            String confirm = BCLStringUtils.getString(R.string.adm_did_know_that);
            unSupportDialog = new AssOneBtnDialog(this, new AssOneBtnDialog.DialogListener() {
                @Override
                public void onOk() {
                }
            }, title, desc, confirm);
        }
        if (!isFinishing())
            unSupportDialog.show();
    }

    private void handleDecodeQrcode(String content) {
        if (StringUtil.isEmpty(content)) {
            return;
        }
        // 判断是否是阿里方式
        int connType;
        // The characters at indices 30 and 31 pick the connection type: "02" gives ALI, "03" gives
        // P2PPRO, and anything else gives P2P.
        String strP2pTemp = content.substring(30, 32);
        if (strP2pTemp.equals("02")) {
            connType = TDEnumeration.ConnType.ALI.getValue();
        } else if (strP2pTemp.equals("03")) {
            connType = TDEnumeration.ConnType.P2PPRO.getValue();
        } else {
            connType = TDEnumeration.ConnType.P2P.getValue();
        }
        // An ALI device while logged in to TDDataSDK without the ALi login ends here with one of
        // two toasts, and the screen stays open.
        if (connType == TDEnumeration.ConnType.ALI.getValue() && TDDataSDK.getInstance().isLogin()) {
            if (!TDDataSDK.getInstance().isALiLogin()) {
                // 如果是阿里类型设备，且是使用云账号登录，则不允许配置阿里设备
                if (!InitAliSDKManager.getInstance().isSupportALi(this)) {
                    // 不支持阿里
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_addAli_device_bind_window_error_not_support));
                } else {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_login_check_error));
                }
                return;
            }
        }

        // Fixed layout: serial number at 0 to 16 and random code at 17 to 21. The device type sits
        // at 22 to 23 for 35-character codes and at 35 to 36 for 37-character codes.
        String strSN = content.substring(0, 17);
        String strAPSSID;
        String strAPPwd;
        String strDeviceType = null;
        String strRandom;
        boolean isNewQrcode = false;
        if (content.length() == WIFI_QRCODE_LENGTH_NEW)// 37
        {
            strDeviceType = content.substring(35, 37);
            strRandom = content.substring(17, 22);// 获取连续的5位随机数
            isNewQrcode = true;
        } else {
            strDeviceType = content.substring(22, 24);
            strRandom = content.substring(17, 22);// 获取连续的5位随机数
        }
        // The password is the MD5 of the SSID written backwards. For example, "TAPSN1" is reversed
        // to "1NSPAT", hashed, and then cut down to the last 8 characters and uppercased.
        strAPSSID = "TAP" + strSN;// SSID是TAP+SN
        // strAPPwd要翻转后进行md5。
        List list = new ArrayList<Character>();
        for (int i = 0; i < strAPSSID.length(); i++) {
            list.add(strAPSSID.charAt(i));
        }
        Collections.reverse(list);
        strAPPwd = "";
        for (int i = 0; i < list.size(); i++) {
            strAPPwd += list.get(i);
        }
        strAPPwd = md5(strAPPwd);// 翻转后md5
        // strAPPwd要取8个字符，按新的规则，是取MD5最后8位，而且小写字母要改成大写字母。
        if (strAPPwd.length() >= 8) {
            strAPPwd = strAPPwd.substring(strAPPwd.length() - 8);
            strAPPwd = strAPPwd.toUpperCase();
        } else {
            // A hash shorter than 8 characters returns without navigating or finishing.
            return;
        }
        int from = getIntent().getIntExtra("from", -1);
        // For ALI devices, a replacement random code stored for this serial number overrides the
        // one read from the QR code.
        if (connType == TDEnumeration.ConnType.ALI.getValue()) {
            //如果短随机码不为空，说明被替换过，依然用替换的码去查询阿里设备信息
            String aliRandomCode = BarCodeReplaceUtil.getReplaceBarCode(this, strSN);
            if (!TextUtils.isEmpty(aliRandomCode)) {
                strRandom = aliRandomCode;
            }
        }
        BCLLog.a("Wifi camera add", "QR code parsing information：" + "strAPSSID = " + strAPSSID + ", random = " + strRandom + ", connType = " + connType + ", deviceType = " + strDeviceType);
        // Callers from the common tools go to WifiResetController. Every other caller goes to the
        // routed add-type screen, which gets the same values plus the original "from".
        if (from == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
            //设置Wi-Fi参数
            Intent intent = new Intent(WifiQRCodeController.this, WifiResetController.class);
            intent.putExtra("strAPPwd", strAPPwd);
            intent.putExtra("strAPSSID", strAPSSID);
            intent.putExtra("random", strRandom);
            intent.putExtra("connType", connType);
            intent.putExtra("deviceType", strDeviceType);
            intent.putExtra("isNewQrcode", isNewQrcode);
            intent.putExtra("isBarcodeReplace", isBarcodeReplace);
            intent.putExtra("qrcode", content);
            intent.putExtra("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS);
            startActivity(intent);
        } else {//传入参数，进行对应的网络配置和设置
            ARouter.getInstance().build("/zalrevio/add/DMWifiIPCAddTypeSelectController")
                    .withInt("from", from)
                    .withString("qrcode", content)
                    .withString("strAPPwd", strAPPwd)
                    .withString("strAPSSID", strAPSSID)
                    .withString("random", strRandom)
                    .withInt("connType", connType)
                    .withString("deviceType", strDeviceType)
                    .withBoolean("isNewQrcode", isNewQrcode)
                    .withBoolean("isBarcodeReplace", isBarcodeReplace)
                    .navigation();
        }
        //finish current activity
        finish();
    }

    //WifiSettingDeleget/////////////////////////////////////////////////////////////////
    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAlbum() {
        //从相册中获取二维码
        showGetAlbumPermissionDialog();
    }

    private void showGetAlbumPermissionDialog() {
        // READ_MEDIA_IMAGES is checked only when both the target SDK and the device are at 33 or
        // above; otherwise READ_EXTERNAL_STORAGE is checked.
        if (PermissionUtils.isGranted(getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                : new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // REQUEST_CODE sends the picked image to onActivityResult.
            startActivityForResult(intent, REQUEST_CODE);
            return;
        }
        final String strrationRequest;
        strrationRequest = com.mobile.commonlibrary.common.common.AppMacro.replaceProjectName(BCLStringUtils.getString(R.string.cl_tip_get_storage_permission_content))
                + "\n" + BCLStringUtils.getString(R.string.cl_tip_argment_and_privacy)
                + BCLStringUtils.getString(R.string.cl_tips_content_user_argment)
                + BCLStringUtils.getString(R.string.cl_tips_content_five)
                + BCLStringUtils.getString(R.string.cl_tips_content_privacy);
        //Dialog
        if (albumDialog == null) {
            // Built once and reused. onStart also checks this dialog so the camera prompt is not
            // raised over it.
            albumDialog = new PermissionGetDialog(this, new PermissionGetDialog.DialogListener() {
                @Override
                public void onOk() {
                    //requst permission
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
            }, strrationRequest);
        }
        albumDialog.show();
    }

    private void requestStoragePremission() {
        // Below SDK 33, the PermissionUtils group name "STORAGE" is requested rather than a single
        // permission.
        PermissionUtils.permission(getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= 33
                ? new String[]{"android.permission.READ_MEDIA_IMAGES"} : new String[]{"STORAGE"})
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, REQUEST_CODE);
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                })
                .request();
    }

    private void showSetPermissionDialog(String per){
        AssAlertDialog assAlertDialog = null;
        // The message depends on whether the refused permission is CAMERA. OK opens the system
        // permission screen, and cancel does nothing.
        assAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(WifiQRCodeController.this);
            }

            @Override
            public void onCancel() {

            }
        }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                per.equals(Manifest.permission.CAMERA)?
                        BCLStringUtils.getString(R.string.cl_location_and_camera_permission_request): BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting));
        assAlertDialog.show();
    }
    @Override
    public void QRCodeSuccess(String string) {
        // Live scan results take the same path as gallery images, but without the recode step.
        handleDecode(string);
    }

    @Override
    public void light() {
        //处理闪光灯功能
        showGetCameraPremissionDialog(TYPE_LIGHT);
    }

    @Override
    public void onClickLight() {
    }

    /**
     * 转换MD5值
     */
    private String md5(String str) {
        // handleDecodeQrcode keeps the last 8 characters of this result, so an output shorter than
        // 8 stops parsing.
        return MD5Utils.stringToMD5(str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key finishes the activity, and the event is still passed on to the
            // superclass.
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }
}
