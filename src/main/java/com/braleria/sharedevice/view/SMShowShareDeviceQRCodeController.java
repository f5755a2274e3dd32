/*
 * Shows a QR code that another user can scan to receive a shared device, and saves that image to
 * the photo album on request. initVariables reads the Host from the launching Intent and picks the
 * device identity. loadData combines that identity with the logged-in user's id and account into a
 * JSON payload, encrypts it with AESUtil and renders it into the image view. The bitmap is kept in
 * mQrBitmap so the save action writes exactly the image on screen; on older targets, saving first
 * asks for storage permission.
 */
package com.braleria.sharedevice.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.MakeQrcode;
import com.mobile.commonlibrary.common.utils.PermissionsUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.braleria.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import org.json.JSONObject;

/**
 * * 获取设备二维码控制器
 */
public class SMShowShareDeviceQRCodeController extends BaseActivity implements View.OnClickListener {
    private AppCompatImageView ivQrCode;
    private TextView tvTitle;
    private RelativeLayout rlBack;

    /**
     * Device id for the payload: the device name for ALI connections, the host's string id
     * otherwise. Stays null when there is no Intent or host, which makes createShareDeviceQRCode
     * reject the request.
     */
    private String mDeviceId;
    /**
     * Stays 0 when no host is supplied; the validation rejects only -1, so an empty device id is
     * what stops generation in that case.
     */
    private int mDeviceType;
    /**
     * Filled only for ALI connections; for other types it stays empty and is never written into
     * the payload.
     */
    private String productKey="";
    private Host host;
    /**
     * Null until generation succeeds; saveQRCodeToAlbum checks it and shows a failure toast while
     * it is null.
     */
    private Bitmap mQrBitmap;

    private TextView tvSaveQrcodeToAlbum;

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }else{
            host = (Host)intent.getSerializableExtra("host");
            if (host != null) {
                //连接类型
                mDeviceType = host.getiConnType();

                // ALI-connected devices are identified by device name plus product key, not by the
                // string id.
                if (mDeviceType == ConnType.ALI.getValue()) {
                    mDeviceId = host.getDeviceName();
                    productKey = host.getProductKey();
                } else {
                    mDeviceId = host.getStrId();
                }
            }
        }
    }

    @Override
    protected void initPresenter() {
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
        tvSaveQrcodeToAlbum.setOnClickListener(this);
    }

    @Override
    protected void onDetach() {
    }

    @Override
    public int getLayout() {
        return R.layout.activity_show_share_device_qrcode;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.sm_share_by_device_qrcode));
        rlBack = findViewById(R.id.btn_tb_left);
        tvSaveQrcodeToAlbum = findViewById(R.id.tv_save_qrcode_to_album);
    }


    //生成二维码
    private void makeQRCode(int connType, String deviceId,String userID, String userName, String productKet) {
        // An empty result means invalid input or a failed encryption; returning here leaves the
        // image view blank and mQrBitmap null.
        String devQRCode = createShareDeviceQRCode(connType,deviceId,userID,userName,productKet);
        if (TextUtils.isEmpty(devQRCode)) {
            return;
        }
        // The QR image is rendered at 300x300 pixels.
        mQrBitmap = MakeQrcode.generateQRCode(devQRCode, 300, 300);
        if (mQrBitmap == null || ivQrCode == null) {
            BCLLog.e("devQRCodeBmp == null || ivQrCode == null");
        } else {
            ivQrCode.setImageBitmap(mQrBitmap);
        }
    }

    /**生成分享设备二维码的字符串
     * 设备二维码：
     * 加密内容包括
     * > 设备连接类型，设备id，用户id，用户名
     * > 如果阿里连接类型，另加产品key
     */
    private String createShareDeviceQRCode(int connType, String deviceId,String userID, String userName, String productKet) {
        String shareCodeStr = "";
        // Any empty id or name, or a connection type of -1, yields "" instead of a payload; for
        // example a missing host leaves mDeviceId null and is rejected here.
        if (BCLStringUtils.isEmpty(deviceId) || BCLStringUtils.isEmpty(userID) || BCLStringUtils.isEmpty(userName) || connType == -1) {
            BCLLog.e( "createShareDeviceQRCode:errorRequestParam--" + connType + "--" + deviceId + "--" + userID+ "--" + userName);
            return "";
        }

        JSONObject object = new JSONObject();
        try {
            object.put("deviceConnectType", connType);
            object.put("deviceId", deviceId);

            object.put("userId", userID);
            object.put("userName", userName);
            // Non-ALI payloads carry only the four common keys.
            if (connType == ConnType.ALI.getValue()) {
                object.put("productKey", productKet);
            }
            // The whole JSON text is encrypted; an exception from put or from encryption is caught
            // below and also yields "".
            shareCodeStr = AESUtil.encrypt(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
            BCLLog.e("createShareDeviceQRCode:" + e.getLocalizedMessage());
            return "";
        }
        // The result is the literal prefix "ShareCode:" followed by the encrypted text.
        return "ShareCode:" + shareCodeStr;
    }

    @Override
    protected void loadData() {
        // User id and account are read from the current login each time data is loaded.
        makeQRCode(mDeviceType, mDeviceId, LoginUtils.getUserId(this),LoginUtils.getUserAccount(this), productKey);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_tb_left) {
            this.finish();
        }  else if(i == R.id.tv_save_qrcode_to_album){
            requestStoragePremission();
        }
    }

    private void requestStoragePremission(){

        // When the app targets API 33 or higher and runs on Android 13 or later, saving proceeds
        // without asking for the "STORAGE" permission group.
        if(getApplicationInfo().targetSdkVersion >= 33 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            saveQRCodeToAlbum();
            return;
        }

        // A grant saves immediately; a denial opens a dialog that can send the user to the system
        // permission screen.
        PermissionUtils.permission("STORAGE").callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                saveQRCodeToAlbum();
            }

            @Override
            public void onDenied() {
                showSetPermissionDialog();
            }
        }).request();
    }

    /**
     * Arguments after the listener are the title, message, cancel label and settings label; cancel
     * only closes the dialog.
     */
    private void showSetPermissionDialog(){
        new AssAlertDialog(this,
                new AssAlertDialog.DialogListener() {
                    @Override
                    public void onOk() {
                        PermissionsUtils.getInstance().jumpSysPermissionView(SMShowShareDeviceQRCodeController.this);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, BCLStringUtils.getString(R.string.cl_get_permission_request),
                BCLStringUtils.getString(R.string.cl_storage_permission_request),
                BCLStringUtils.getString(R.string.cl_cancel),
                BCLStringUtils.getString(R.string.cl_permission_setting))
                .show();
    }

    private void saveQRCodeToAlbum(){

        // The host is needed for the file title, so a missing host fails the same way as a missing
        // image.
        if(mQrBitmap == null || host == null){
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_remotesetting_save_failed));
            return;
        }

        // For a device caption "Door" the saved title is "share-device-code-Door".
        String title = "share-device-code-" + host.getStrCaption();

        // Saving reports back through a callback; both outcomes hide this progress dialog before
        // showing their toast.
        showMyProgressDialog();
        AppUtils.saveBitmapToAlbum(mQrBitmap,title, this, new AppUtils.OnSaveBitmapToAlbumListener() {
            @Override
            public void onSuccess() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_remotesetting_save_successed));
            }

            @Override
            public void onFailed(String msg) {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_remotesetting_save_failed));
            }
        });
    }

}
