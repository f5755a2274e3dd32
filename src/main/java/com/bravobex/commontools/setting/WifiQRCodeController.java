/*
 * Runs the camera and album QR scan that starts hotspot-based device setup, and turns a valid
 * 35-character code into a hotspot SSID, a derived hotspot password, a connection type and a
 * device type for the next screen. WifiQRCodeView owns the camera and reports back through the
 * WifiQRDeleget callbacks (back, album, light, scan success), while this activity decides when
 * that view starts, stops and is destroyed. Location and camera permissions are checked on every
 * start before the camera is started. Album images come back through onActivityResult, are decoded
 * by the view, and join the camera path at handleDecode, which finishes the activity once it
 * navigates.
 */
package com.bravobex.commontools.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.zxing.Result;
import com.bravobex.R;
import com.bravobex.commontools.setting.constract.WifiSettingDeleget;
import com.bravobex.commontools.util.MD5Utils;
import com.mobile.commonlibrary.common.widget.zxing.qrcode.QRCodeScanUtils;
import com.bravobex.commontools.util.StatusBarUtils;
import com.mobile.commonlibrary.common.utils.BarCodeReplaceUtil;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.opensdk.common.macro.AppMacro;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiQRCodeController extends AppCompatActivity implements WifiSettingDeleget.WifiQRDeleget {
    private static final int GET_WIFI_PERMISSION = 10;
    /**
     * Request code for the album pick started in requestStoragePremission and matched again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    private WifiQRCodeView mQrViewWifi;
    /**
     * Exact length a scanned code must have for handleDecode to accept it; the fixed offsets read
     * there assume this length.
     */
    private int WIFI_QRCODE_LENGTH = 35;
    /**
     * Runs the delayed scanner restart after a rejected code; onDestroy clears it so the restart
     * cannot fire after the activity is gone.
     */
    private final Handler mHandler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in effect when the layout is inflated.
        setTheme(ThemeUtils.getAppTheme());
        super.onCreate(savedInstanceState);
        StatusBarUtils.with(this).init();
        setContentView(R.layout.activity_wifi_qr_code_controller);
        initView();
    }

    private void initView() {
        mQrViewWifi = (WifiQRCodeView) findViewById(R.id.wifi_qr_view);
        mQrViewWifi.setDeleget(this);
        BarCodeReplaceUtil.updateLocalBarCodes(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The permission check runs on every start, so the camera is started again after onStop
        // stopped it, including after a return from the settings screen.
        applicationAuthority();
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Stops the camera and resets the flashlight state; the next onStart has to start the
        // camera again.
        mQrViewWifi.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending restarts are dropped first so none reaches mQrViewWifi after its onDestroy.
        mHandler.removeCallbacksAndMessages(null);
        mQrViewWifi.onDestroy();
    }
    //申请权限
    private void applicationAuthority() {
        // All three permissions must be granted to start the scanner; if any one is missing an
        // explanatory dialog comes first, and cancelling it leaves the camera stopped.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            mQrViewWifi.onStart();
        } else {
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    requestPermission();
                }

                @Override
                public void onCancel() {

                }
            }, getResources().getString(R.string.mm_new_smart_select_wifi_permission_info)).show();
        }
    }

    private void requestPermission() {
        // Asks for the location and camera permission groups; a denial opens the settings dialog
        // with the location-and-camera message.
        PermissionUtils.permission("LOCATION", "CAMERA")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        mQrViewWifi.onStart();
                    }

                    @Override
                    public void onDenied() {
                        showSetPermissionDialog(Manifest.permission.CAMERA);
                    }
                })
                .request();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == GET_WIFI_PERMISSION) {
            // Only the first two results are checked, and the scanner starts only when both are
            // granted.
            if (grantResults != null && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                mQrViewWifi.onStart();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanning resumes whatever the result, so leaving the album without picking returns to
        // live scanning.
        mQrViewWifi.startSpotAndShowRect();
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // Only the album pick is handled; other request codes and cancelled picks do
                    // nothing beyond the restart above.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    // 获取选中图片的路径
                    Cursor cursor = this.getContentResolver().query(data.getData(), proj, null, null, null);
                    // The path comes from the DATA column; when that column is null or the query
                    // gives no cursor, QRCodeScanUtils.getPath resolves it from the URI instead. A
                    // cursor with no rows leaves the path null, which scanningImage turns into the
                    // error toast.
                    String photo_path = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            photo_path = cursor.getString(column_index);
                            if (photo_path == null) {
                                photo_path = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                            }
                        }
                        cursor.close();
                    }else {
                        photo_path = QRCodeScanUtils.getPath(getApplicationContext(), data.getData());
                    }
                    Result result = mQrViewWifi.scanningImage(photo_path);
                    if (result == null) {
                        com.mobile.commonlibrary.common.utils.T.showShort(this,getResources().getString(R.string.mm_device_device_qrcode_image_format_error));
                    } else {
                        // Decoded text that parses with a query string is reduced to its qrcode
                        // parameter, so text ending in ?qrcode=ABC gives ABC, while text without a
                        // query is used whole. A query lacking qrcode gives null, which recode
                        // turns into an empty string that handleDecode rejects.
                        Uri parse = Uri.parse(result.toString());
                        String query = parse.getQuery();
                        String result_str = query == null? result.toString() : parse.getQueryParameter("qrcode");
                        handleDecode(recode(result_str));
                    }
                    break;
            }
        }
    }

    //解决二维码中文乱码问题
    private String recode(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String formart = "";
        try {
            // A string made only of ISO-8859-1 characters has its bytes re-read as GB2312; any
            // character outside ISO-8859-1 keeps the string as it is. Empty or null input gives an
            // empty string, and so does an UnsupportedEncodingException.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
            } else {
                formart = str;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }

    public void handleDecode(String qrCode) {
        // Only a 35-character code ending in 001 is accepted. Characters 0-16 are the device UUID,
        // 17-21 the random value sent on as codeStr, 22-23 the device type, and 30-31 pick the
        // connection type: 02 gives ALI, anything else P2P.
        if (qrCode.length() == WIFI_QRCODE_LENGTH && qrCode.substring(qrCode.length() - 3).equals("001")) {
                int connType = (qrCode.substring(30, 32).equals("02")) ?
                        TDEnumeration.ConnType.ALI.getValue() : TDEnumeration.ConnType.P2P.getValue();
                String deviceType = qrCode.substring(22, 24);

                String deviceUUID = qrCode.substring(0, 17);
                // The SSID is TAP plus the 17-character UUID, so it is always 20 characters long.
                String strAPSSID = "TAP" + deviceUUID;
                String codeStr = qrCode.substring(17, 22);
                // 热点密码取反转后SSID的MD5后8位
                List<Character> chars = new ArrayList<Character>();
                // Reverses character by character, so TAP123 would become 321PAT before hashing.
                for (int i = 0; i < strAPSSID.length(); i++) {
                    chars.add(strAPSSID.charAt(i));
                }
                Collections.reverse(chars);
                String tmp = "";
                for (int j = 0; j < chars.size(); j++) {
                    tmp += chars.get(j);
                }
                String md5 = md5(tmp);
                String regCheckValue;
                if (md5.length() >= 8) {
                    // The last eight characters of the digest, upper-cased, become strAPPwd; a
                    // shorter digest ends the method with no navigation, no finish and no scanner
                    // restart.
                    regCheckValue = md5.substring(md5.length() - 8).toUpperCase();
                } else {
                    return;
                }
                // The caller's from extra picks the next screen; it is -1 when absent, which takes
                // the router branch.
                int from = getIntent().getIntExtra("from", -1);
                if (connType == TDEnumeration.ConnType.ALI.getValue()) {
                    // For ALI codes a non-empty replacement barcode stored for this UUID replaces
                    // the random value sent onward.
                    String replaceBarCode = BarCodeReplaceUtil.getReplaceBarCode(this, deviceUUID);
                    if (!TextUtils.isEmpty(replaceBarCode)) {
                        codeStr = replaceBarCode;
                    }
                }
                // The common-tools origin goes straight to WifiResetController with an explicit
                // intent; every other origin opens the device-module add screen through ARouter
                // with the same values and the original from.
                if (from == AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS) {
                    Intent intent = new Intent(WifiQRCodeController.this, WifiResetController.class);
                    intent.putExtra("strAPPwd", regCheckValue);
                    intent.putExtra("strAPSSID", strAPSSID);
                    intent.putExtra("random", codeStr);
                    intent.putExtra("connType", connType);
                    intent.putExtra("deviceType", deviceType);
                    intent.putExtra("from", AppMacro.SET_WIF_CAMA_FROM_COMMON_TOOLS);
                    startActivity(intent);
                } else {
                    ARouter.getInstance()
                            .build("/devicemodule/add/DMWifiIPCAddTypeSelectController")
                            .withInt("from", from)
                            .withString("strAPPwd", regCheckValue)
                            .withString("strAPSSID", strAPSSID)
                            .withString("random", codeStr)
                            .withInt("connType", connType)
                            .withString("deviceType", deviceType)
                            .navigation();
                }
                // The scanner screen closes after either navigation, so back from the next screen
                // does not return here.
                finish();
        }else {
            // A rejected code shows the format error and restarts scanning after one second; the
            // null check covers the view reference when the runnable fires.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mQrViewWifi == null) {
                        return;
                    }
                    mQrViewWifi.onStart();
                }
            }, 1000);
            ToastUtils.showShort(getResources().getString(R.string.mm_device_device_qrcode_image_format_error));
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickAlbum() {
        // Album taps need storage permission before the picker can open.
        requestStoragePremission();
    }

    /**
     * The flashlight is toggled by WifiQRCodeView.light, which that view's onClick calls itself,
     * so nothing happens here.
     */
    @Override
    public void onClickLight() {
    }

    @Override
    public void QRCodeSuccess(String result) {
        // Camera results reach handleDecode as read, without the recode and qrcode-parameter steps
        // that album images go through.
        handleDecode(result);
    }

    private String md5(String str) {
        return MD5Utils.stringToMD5(str);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onClickBack, which finishes the activity, and the key is still
        // passed on to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void requestStoragePremission() {
        PermissionUtils.permission("STORAGE")
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // The picker targets external image content; queryIntentActivities
                        // confirms some app can handle it first, because startActivityForResult
                        // with no handling app would throw.
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
                        pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        int size = getPackageManager().queryIntentActivities(pickIntent, PackageManager.MATCH_DEFAULT_ONLY).size();
                        //若系统没有图库应用则提示
                        if (size > 0) {
                            startActivityForResult(pickIntent, REQUEST_CODE);
                        } else {
                            ToastUtils.showShort(R.string.mm_no_album_app);
                        }
                    }

                    @Override
                    public void onDenied() {
                        // A denial opens the settings dialog with the storage message.
                        showSetPermissionDialog(Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                })
                .request();
    }

    private void showSetPermissionDialog(String permission) {
        // The dialog offers cancel or a jump to the system permission settings; its message
        // depends on a comparison with CAMERA, and any other permission string gets the storage
        // text.
        AssAlertDialog dialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                PermissionsUtils.getInstance().jumpSysPermissionView(WifiQRCodeController.this);
            }

            @Override
            public void onCancel() {
            }
        }, getString(R.string.cl_get_permission_request),
                permission.equals(Manifest.permission.CAMERA) ? getString(R.string.cl_location_and_camera_permission_request)
                        : getString(R.string.cl_storage_permission_request),
                getString(R.string.cl_public_cancel),
                getString(R.string.cl_permission_setting));
        dialog.show();
    }
}
