/*
 * Shows the add-device choice screen, where each card click leads to a different way of adding a
 * device. Every card click except the back button and the Wi-Fi card first records an analytics
 * event through mob. Every click except back then compares the host count in TDDataSDK against
 * MAX_DEVICE and stops with a toast once the limit is reached. The smart-camera card is shown only
 * for one app version type. A location-permission path runs applicationAuthority, then a dialog,
 * then requestPermissions, then onRequestPermissionsResult, and ends in onClickAddOldSmart once
 * both location permissions are granted.
 */
package com.belrotor.add.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.belrotor.add.zxing.MfrmZxingQRCode;
import com.belrotor.smartadd.newsmart.MfrmNewSmartStartViewController;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.AssCardView;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.umeng.analytics.MobclickAgent;

/**
 * 添加设备选择引导页
 */
public class DMAddDeviceGuideActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code sent with requestPermissions in the dialog's onOk; onRequestPermissionsResult
     * acts only when the same code comes back.
     */
    private static final int GET_WIFI_PERMISSION = 10;
    private LinearLayout llBack;
    private RelativeLayout rlTitleBack;
    private AssCardView rlSmartDevice;
    private LinearLayout rlAddDeviceSetting;
    private AssCardView rlNetDevice;
    private ImageView imgNetworkDevice, imgSmartCameraDevice;
    private AssCardView txtOther, rlWifiDevice;
    private AssAlertDialog mAlertDialog;
    /**
     * Host limit shared by all four add paths: with 200 hosts already in TDDataSDK, size() >= 200
     * is true, so the toast is shown and no screen opens.
     */
    private static int MAX_DEVICE = 200;

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        // These fields are assigned in initView, so listeners can only be attached after initView
        // has run.
        llBack.setOnClickListener(this);
        rlNetDevice.setOnClickListener(this);
        rlSmartDevice.setOnClickListener(this);
        txtOther.setOnClickListener(this);
        rlWifiDevice.setOnClickListener(this);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_add_device_glide;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        rlTitleBack = findViewById(R.id.rl_title_back);
        rlSmartDevice = findViewById(R.id.rl_smart_camera_device);
        rlAddDeviceSetting = findViewById(R.id.rl_add_device_setting);
        rlNetDevice = findViewById(R.id.rl_net_device);
        imgNetworkDevice = findViewById(R.id.img_network_device);
        imgSmartCameraDevice = findViewById(R.id.img_smart_camera_device);
        txtOther = findViewById(R.id.card_other);
        rlWifiDevice = findViewById(R.id.rl_wifi_camera_device);
    }

    @Override
    protected void loadData() {
        // Only APP_VERSION_TYPE 1 shows the smart-camera card; GONE removes it from the layout
        // instead of leaving an empty gap.
        if (AppMacro.APP_VERSION_TYPE == 1) {
            rlSmartDevice.setVisibility(View.VISIBLE);
        } else {
            rlSmartDevice.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_net_device) {//已联网设备
            mob("DM_add_device_type", "已联网设备");
            // The limit is checked before any Intent is built, so a full device list never opens
            // the scanner.
            if (TDDataSDK.getInstance().getHosts().size() >= MAX_DEVICE) {
                ToastUtils.showShort(R.string.dm_device_up_to_100);
                return;
            }
            Bundle bundle = new Bundle();
            // The scanner path and the manual path below send the same two extras (isFormVideoPlay
            // 1, fromType 0).
            bundle.putInt("isFormVideoPlay", 1);
            bundle.putInt("fromType", 0);
            Intent intent = new Intent(this, MfrmZxingQRCode.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_lan_device) {
        } else if (v.getId() == R.id.rl_smart_camera_device) {//智能摄像机
            // Unlike the other paths, this one starts the next screen with an empty Bundle.
            mob("DM_add_device_type", "小天智能摄像机");
            if (TDDataSDK.getInstance().getHosts().size() >= MAX_DEVICE) {
                ToastUtils.showShort(R.string.dm_device_up_to_100);
                return;
            }
            Intent intent = new Intent(this, MfrmNewSmartStartViewController.class);
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.card_other) {  //其他方式添加
            mob("DM_add_device_type", "手动添加");
            if (TDDataSDK.getInstance().getHosts().size() >= MAX_DEVICE) {
                ToastUtils.showShort(R.string.dm_device_up_to_100);
                return;
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("isFormVideoPlay", 1);
            bundle.putInt("fromType", 0);
            intent.putExtras(bundle);
            intent.setClass(this, DMDeviceAddSelectActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.ll_back) {
            this.finish();
        } else if (v.getId() == R.id.rl_wifi_camera_device) {
            // This Wi-Fi card is the only add path that records no analytics event before the
            // limit check.
            if (TDDataSDK.getInstance().getHosts().size() >= MAX_DEVICE) {
                ToastUtils.showShort(R.string.dm_device_up_to_100);
                return;
            }

            // Navigates by route string rather than by class, passing a "from" value that marks
            // the add-device origin; unlike the other add paths, this one also finishes the guide
            // so it is removed from the back stack.
            ARouter.getInstance().build("/minemodule/commontools/setting/WifiQRCodeController").withInt("from", com.mobile.basesdk.config.AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE).navigation();
            this.finish();
        }

    }


    /**
     * Opens the Wi-Fi selection guide with an empty barCode and searchType 0, then closes this
     * screen; it is reached only after both location permissions are held.
     */
    private void onClickAddOldSmart() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("barCode", "");
        bundle.putInt("searchType", 0);
        intent.putExtras(bundle);
        intent.setClass(getApplicationContext(), MfrmSmartWIFISelectGuideController.class);
        startActivity(intent);
        finish();
    }

    /**
     * 申请定位权限。
     */
    private void applicationAuthority() {
        // 判断是够已经给予权限；
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //权限拒绝，申请权限
            mAlertDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    // Requests both permissions in this order, which fixes the order of
                    // grantResults read in onRequestPermissionsResult.
                    String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION};
                    ActivityCompat.requestPermissions(DMAddDeviceGuideActivity.this, permissions, GET_WIFI_PERMISSION);
                }

                @Override
                public void onCancel() {

                }
            }, getResources().getString(R.string.dm_new_smart_select_wifi_permission_info));
            mAlertDialog.show();
        } else {
            onClickAddOldSmart();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == GET_WIFI_PERMISSION) {
            // Requires at least two results, with index 0 (coarse) and index 1 (fine) both
            // granted; an empty array from a cancelled request, or any denial, leaves the user on
            // this screen.
            if (grantResults != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //用户授权
                onClickAddOldSmart();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that may still be showing so it is not left attached to a destroyed
        // activity window; nulling it prevents a second dismiss.
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    @Override
    protected void onDetach() {

    }

    /**
     * 友盟计数（仅有事件名称）
     *
     * @param pointKey
     */
    private void mob(String pointKey) {
        MobclickAgent.onEvent(this, pointKey);
    }

    /**
     * 友盟计数
     *
     * @param pointKey
     * @param pointValue 事件内容
     */
    private void mob(String pointKey, String pointValue) {
        MobclickAgent.onEvent(this, pointKey, pointValue);
    }

}
