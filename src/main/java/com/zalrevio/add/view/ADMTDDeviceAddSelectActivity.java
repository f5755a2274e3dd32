/*
 * Shows the manual device-add menu and sends each tapped row to a different add flow: add by ID,
 * by serial number through an ARouter path, the older Wi-Fi camera guide, LAN search, or the newer
 * camera setup. Every row tap except back first logs a statistics event through mob. The ID flow
 * and the older Wi-Fi guide are started for a result. onActivityResult then passes certain result
 * codes and their host data back to this screen's own caller and finishes, so this screen acts as
 * a pass-through. On Android O and later, the older Wi-Fi guide starts only once both location
 * permissions are granted, either already or through the dialog and onRequestPermissionsResult.
 */
package com.zalrevio.add.view;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalrevio.R;
import com.belrotor.smartadd.newsmart.MfrmNewSmartStartViewController;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.Serializable;
import java.util.List;

public class ADMTDDeviceAddSelectActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Result codes a child screen may return; each is forwarded unchanged to this screen's caller
     * together with the chosen host.
     */
    private static final int BACK_FROM_CLICK_SAVE        = 20;
    private static final int BACK_FROM_CLICK_PREVIEW     = 30;
    private RelativeLayout                      rlP2PSelect;
    private RelativeLayout                      rlSerialnumber;
    private RelativeLayout                      rlSmartSelect;
    private RelativeLayout                      rlNewSmartSelect;
    private RelativeLayout                      assLanDevice;
    private LinearLayout                        llBack;
    /**
     * Request code for the location permission request; onRequestPermissionsResult ignores any
     * other code.
     */
    private static final int            GET_WIFI_PERMISSION             = 10;

    /**
     * Limit on the number of hosts the SDK already holds; at or above it the newer camera setup is
     * refused with a toast.
     */
    private static int MAX_DEVICE = 200;

    /**
     * Branches on resultCode, not requestCode, so the same relay applies whichever child screen
     * returned. Nothing happens when data is null, and any result code not listed leaves this
     * screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Read before the switch; for code 2005 it is unused and may be null when the extra is
            // absent.
            Host host = (Host) data.getSerializableExtra("host");
            Intent in = new Intent();
            Bundle bundle = new Bundle();
            switch (resultCode){
                case BACK_FROM_CLICK_SAVE:
                    in.putExtra("host", host);
                    setResult(BACK_FROM_CLICK_SAVE, in);
                    // Finishing right after setResult hands the host to whatever started this
                    // screen.
                    finish();
                    break;
                case BACK_FROM_CLICK_PREVIEW:
                    in.putExtra("host", host);
                    setResult(BACK_FROM_CLICK_PREVIEW, in);
                    finish();
                    break;
                // hosts selected by the LAN search
                case 2005:
                     List<Host> selectHosts = (List<Host>) data.getSerializableExtra("SelectHosts");
                    // If the list extra is missing, the screen stays open and no result is set.
                    if(selectHosts != null) {
                        bundle.putSerializable("SelectHosts", (Serializable) selectHosts);
                        in.putExtras(bundle);
                        setResult(2005, in);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }



    }

    @Override
    protected void onDetach() {

    }

    @Override
    public int getLayout() {
        return R.layout.adm_td_device_add_select_activity;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView(Bundle params) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView textTitle = (TextView) findViewById(R.id.text_title);
        textTitle.setText(BCLStringUtils.getString(R.string.adm_device_add_by_yourself));
        rlP2PSelect = (RelativeLayout) findViewById(R.id.rl_p2p);
        rlSerialnumber = (RelativeLayout) findViewById(R.id.rl_serialnumber);
        rlSmartSelect = (RelativeLayout) findViewById(R.id.rl_smart);
        rlNewSmartSelect = (RelativeLayout) findViewById(R.id.rl_new_smart);
        assLanDevice = (RelativeLayout) findViewById(R.id.rl_lan_device);
    }

    @Override
    protected void loadData() {


    }


    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlP2PSelect.setOnClickListener(this);
        rlSerialnumber.setOnClickListener(this);
        rlSmartSelect.setOnClickListener(this);
        rlNewSmartSelect.setOnClickListener(this);
        assLanDevice.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_back) {
            this.finish();
        } else if (id == R.id.rl_p2p) {

            mob("DM_manual_adddevice_type", "Add by ID");
            // 2001 is the one value for which goToAddDevice sets selfAdd to true.
            goToAddDevice(2001);
            BCLLog.printActionLog("Add by ID ================== Add start by ID ==================");
        } else if (id == R.id.rl_serialnumber) {
            mob("DM_manual_adddevice_type", "Add by serial number");
            goToSerialnumberAddDevice();
            BCLLog.printActionLog("Add by serial number ================== Add start by serial number ==================");

        } else if (id == R.id.rl_smart) {

            mob("DM_manual_adddevice_type", "Add Tiantian IOT camera");
            // On Android 8.0 (API 26) and later, location permission is checked before the Wi-Fi
            // guide opens; earlier versions open it directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationAuthority();
            } else {
                onClickAddOldSmart();
            }

        } else if (id == R.id.rl_lan_device) {

            mob("DM_manual_adddevice_type", "LAN Add");
            Bundle bundle = new Bundle();
            // Starts LAN search with an empty bundle, and not for a result.
            Intent intent = new Intent(this, ADMDeviceAutoSearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);

        } else if (id == R.id.rl_new_smart) {

            mob("DM_manual_adddevice_type", "Xiaotian intelligent camera");
            // Example: with 200 hosts already in the SDK the count equals MAX_DEVICE, so the toast
            // shows and no screen opens; 199 hosts passes.
            if (TDDataSDK.getInstance().getHosts().size()>= MAX_DEVICE){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_up_to_100));
                return;
            }
            Intent newSmartIntent = new Intent(this, MfrmNewSmartStartViewController.class);
            Bundle newSmartBundle = new Bundle();
            newSmartIntent.putExtras(newSmartBundle);
            startActivity(newSmartIntent);
        }
    }

    /**
     * Opens the serial-number screen by its ARouter path, so this class needs no reference to that
     * screen's class.
     */
    private void goToSerialnumberAddDevice(){

        ARouter.getInstance().build("/add/DMSerialnumberAddDevice").navigation(this);
    }
    private void mob(String key, String value) {

        StatisticManager.getInstance().onEvent(this, key, value);
    }

    /**
     * Opens the Wi-Fi guide with fixed extras (from 1, empty barCode, searchType 0) for a result
     * under request code 1. goToAddDevice uses the same request code, so onActivityResult tells
     * the two apart only by result code.
     */
    private void onClickAddOldSmart() {

        Intent intent = new Intent(this, MfrmSmartWIFISelectGuideController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1);
        bundle.putString("barCode", "");
        bundle.putInt("searchType", 0);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }

    /**
     * If coarse and fine location are both granted, the guide opens at once. Otherwise a dialog
     * explains the need, and only its OK button fires the system request, whose answer arrives in
     * onRequestPermissionsResult. Cancel does nothing and leaves the user on this screen.
     */
    private void applicationAuthority(){
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            onClickAddOldSmart();
        }else {

            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    String[] permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION};
                    ActivityCompat.requestPermissions(ADMTDDeviceAddSelectActivity.this, permission, GET_WIFI_PERMISSION);
                }

                @Override
                public void onCancel() {

                }
            }, BCLStringUtils.getString(R.string.adm_new_smart_select_wifi_permission_info)).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, which the system can deliver when a request is interrupted,
        // is treated as a denial.
        if (requestCode != GET_WIFI_PERMISSION || grantResults.length == 0) {
            return;
        }
        // A single denied permission stops the flow; the guide opens only when every requested
        // permission was granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onClickAddOldSmart();
    }

    /**
     * Builds the add screen's extras: FromType as given, isQrcode always false, and selfAdd true
     * only for 2001.
     */
    private void goToAddDevice(int fromType) {
        Bundle args = new Bundle();
        args.putInt("FromType", fromType);
        args.putBoolean("isQrcode", false);
        if (fromType==2001){

            args.putBoolean("selfAdd", true);
        }else {
            args.putBoolean("selfAdd", false);
        }
        Intent intent = new Intent();
        intent.putExtras(args);
        intent.setClass(this, ADMAddDeviceActivity.class);
        startActivityForResult(intent, 1);
    }
}
