/*
 * Screen offering manual ways to add a device, where each row starts a follow-up screen and logs
 * an analytics event with the chosen type. The ID, SN, IP and domain rows start
 * DMAddDeviceActivity with a differing FromType code, and the easy-DDNS row starts its own
 * activity. The smart-camera row is shown only in the CN region; on API 26 and above it needs both
 * location permissions first, asked for through a dialog and then the system prompt. Results from
 * child screens that carry data are forwarded to this screen's caller, and the screen then closes.
 */
package com.belrotor.add.view;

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

import com.belrotor.R;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

public class DMDeviceAddSelectActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private RelativeLayout rlP2PSelect;
    private RelativeLayout rlSNSelect;
    private RelativeLayout rlIPSelect;
    private RelativeLayout rlDDNSSelect;
    private RelativeLayout rlSmartSelect;
    private TextView txtSmartTitle;
    private RelativeLayout rlEasyddns;
    /**
     * Read from the launching intent in initVariables, defaulting to 0, but not read anywhere else
     * on this screen.
     */
    private int isFormVideoPlay;
    private RelativeLayout assLanDevice;

    /**
     * Request code matched in onRequestPermissionsResult to pick out the location permission
     * prompt.
     */
    private static final int GET_WIFI_PERMISSION = 10;

    /**
     * Result codes a child screen returns; onActivityResult passes them unchanged to this screen's
     * own caller.
     */
    private static final int BACK_FROM_CLICK_SAVE = 20;
    private static final int BACK_FROM_CLICK_PREVIEW = 30;


    @Override
    protected void onDetach() {

    }

    /**
     * The smart-camera entry and its title are shown only when AreaUtil reports the CN region and
     * are hidden otherwise.
     */
    private void initDifferentView() {
        if (AreaUtil.isCN(this)) {
            setCNView(true);
        } else {
            setCNView(false);
        }
    }

    public void setCNView(boolean isShow) {
        if (isShow) {
            txtSmartTitle.setVisibility(View.VISIBLE);
            rlSmartSelect.setVisibility(View.VISIBLE);
        } else {
            txtSmartTitle.setVisibility(View.GONE);
            rlSmartSelect.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Host host = (Host) data.getSerializableExtra("host");
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            switch (resultCode) {
                // For save and preview results, the returned host is copied into a fresh intent
                // and sent back under the same code before the screen closes.
                case BACK_FROM_CLICK_SAVE:
                    intent.putExtra("host", host);
                    setResult(BACK_FROM_CLICK_SAVE, intent);
                    finish();
                    break;
                case BACK_FROM_CLICK_PREVIEW:
                    intent.putExtra("host", host);
                    setResult(BACK_FROM_CLICK_PREVIEW, intent);
                    finish();
                    break;
                // For 2005, the selected host list is forwarded only when it is present; a null
                // list leaves the screen open and returns nothing.
                case 2005:
                    List<Host> hostList = (List<Host>) data.getSerializableExtra("SelectHosts");
                    if (hostList != null) {
                        bundle.putSerializable("SelectHosts", (Serializable) hostList);
                        intent.putExtras(bundle);
                        setResult(2005, intent);
                        finish();
                    }
                    break;

            }
        }
    }

    @Override
    protected void initVariables() {
        // With no extras the field keeps its default of 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        isFormVideoPlay = bundle.getInt("isFormVideoPlay", 0);
    }

    @Override
    public int getLayout() {
        return R.layout.dm_device_add_select_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView txtTitle = (TextView) findViewById(R.id.text_title);
        txtTitle.setText(R.string.dm_device_add_by_yourself);
        rlP2PSelect = (RelativeLayout) findViewById(R.id.rl_p2p);
        rlSNSelect = (RelativeLayout) findViewById(R.id.rl_sn);
        rlIPSelect = (RelativeLayout) findViewById(R.id.rl_ip);
        rlDDNSSelect = (RelativeLayout) findViewById(R.id.rl_ddns);
        rlSmartSelect = (RelativeLayout) findViewById(R.id.rl_smart);
        txtSmartTitle = (TextView) findViewById(R.id.txt_smart_title);
        rlEasyddns = (RelativeLayout) findViewById(R.id.dm_device_add_rl_easyddns);
        assLanDevice = (RelativeLayout) findViewById(R.id.rl_lan_device);
        // A build whose APP_VERSION_TYPE is 1 also shows the ll_tt block.
        if(AppMacro.APP_VERSION_TYPE == 1){
            findViewById(R.id.ll_tt).setVisibility(View.VISIBLE);
        }
        // Runs after the views are found, because setCNView uses the smart row and its title.
        initDifferentView();
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this);
        rlP2PSelect.setOnClickListener(this);
        rlSNSelect.setOnClickListener(this);
        rlIPSelect.setOnClickListener(this);
        rlDDNSSelect.setOnClickListener(this);
        rlSmartSelect.setOnClickListener(this);
        rlEasyddns.setOnClickListener(this);
        assLanDevice.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each branch logs an analytics event under the same event id with the chosen type as its
        // value, and then opens the matching flow.
        int i = v.getId();
        if (i == R.id.ll_back) {
            finish();

        } else if (i == R.id.rl_p2p) {
            mob("DM_manual_adddevice_type", "通过ID添加");
            // Codes 2001, 2007, 2002 and 2003 reach DMAddDeviceActivity as FromType so that one
            // screen can serve all four entries.
            goToAddDevice(2001);

        } else if (i == R.id.rl_sn) {
            mob("DM_manual_adddevice_type", "通过SN添加");
            goToAddDevice(2007);

        } else if (i == R.id.rl_ip) {
            mob("DM_manual_adddevice_type", "通过IP端口添加");
            goToAddDevice(2002);

        } else if (i == R.id.rl_ddns) {
            mob("DM_manual_adddevice_type", "通过域名端口添加");
            goToAddDevice(2003);

        } else if (i == R.id.rl_smart) {
            mob("DM_manual_adddevice_type", "添加天天物联摄像机");
            // On API 26 and above the smart flow waits for the location permission check; on older
            // versions it opens at once.
            if (Build.VERSION.SDK_INT >= 26) {
                applicationAuthority();
            } else {
                onClickAddOldSmart();
            }

        } else if (i == R.id.dm_device_add_rl_easyddns) {
            mob("DM_manual_adddevice_type", "添加天地域设备");
            gotoAddEasyDDNSDevice(2003);

        }else if (i == R.id.rl_lan_device) {
            mob("DM_add_device_type", "局域网添加");
            // The LAN search screen is started without expecting a result and with an empty
            // bundle.
            Bundle bundle = new Bundle();
            Intent intent = new Intent(this, DMDeviceAutoSearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * mob dot
     *
     * @param eventId
     */
    private void mob(String eventId) {
        MobclickAgent.onEvent(this, eventId);
    }

    private void mob(String eventId, String dotId) {
        MobclickAgent.onEvent(this, eventId, dotId);
    }

    /**
     * Starts the smart Wi-Fi guide with fixed extras (from 1, empty barCode, searchType 0);
     * request code 1 brings its answer back to onActivityResult.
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
     * Same extras as goToAddDevice, but the target is DMAddEasyDDNSDeviceActivity.
     */
    private void gotoAddEasyDDNSDevice(int form) {
        Bundle bundle = new Bundle();
        bundle.putInt("FromType", form);
        bundle.putBoolean("isQrcode", false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, DMAddEasyDDNSDeviceActivity.class);
        startActivityForResult(intent, 1);
    }


    /**
     * 动态获取wifi所需权限
     */
    private void applicationAuthority() {
        // When both location permissions are already granted the guide opens directly and no
        // dialog is shown.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            onClickAddOldSmart();
            return;
        }
        // The explanation dialog comes first; the system prompt is requested only when the user
        // presses OK, and Cancel does nothing.
        AssAlertDialog permissionDialog = new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onOk() {
                String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                ActivityCompat.requestPermissions(DMDeviceAddSelectActivity.this, perms, GET_WIFI_PERMISSION);
            }
        }, getResources().getString(R.string.dm_new_smart_select_wifi_permission_info));
        permissionDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes and an empty result array, which happens when the prompt is
        // interrupted, are ignored.
        if (requestCode != GET_WIFI_PERMISSION || grantResults.length == 0) {
            return;
        }
        // Any single denial stops the flow, so the guide opens only when both location permissions
        // are granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onClickAddOldSmart();
    }

    /**
     * The from code is passed as FromType and isQrcode is fixed to false; request code 1 routes
     * the reply through onActivityResult.
     */
    private void goToAddDevice(int from) {
        Bundle bundle = new Bundle();
        bundle.putInt("FromType", from);
        bundle.putBoolean("isQrcode", false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, DMAddDeviceActivity.class);
        startActivityForResult(intent, 1);
    }
}
