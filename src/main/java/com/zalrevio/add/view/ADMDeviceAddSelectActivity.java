/*
 * Offers the manual ways to add a device (by ID, SN, serial number, IP port, domain name, easy
 * DDNS, LAN search and two smart-camera flows) and starts the matching screen when its row is
 * tapped. initVariables reads isFormVideoPlay from the launch extras, and initView finds the views
 * and shows or hides sections from AppConfigUtil flags. addListener routes every row to onClick
 * and needs the views from initView, so it must run after it. Flows started for a result use
 * request code 1, and onActivityResult passes a saved host, a preview host or a selected host list
 * back to this activity's caller, then finishes.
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
import com.belrotor.add.view.DMAddEasyDDNSDeviceActivity;
import com.belrotor.smartadd.oldsmart.view.MfrmSmartWIFISelectGuideController;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.flavors.bean.AppConfigInfo;
import com.mobile.commonlibrary.common.flavors.bean.FunctionStatus;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import java.io.Serializable;
import java.util.List;

public class ADMDeviceAddSelectActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private RelativeLayout rlP2PSelect;
    private RelativeLayout rlSNSelect;
    private RelativeLayout rlIPSelect;
    private RelativeLayout rlDDNSSelect;
    private RelativeLayout rlSmartSelect;
    private RelativeLayout rlNewSmartSelect;
    private RelativeLayout rlEasyddns ;
    private RelativeLayout assLanDevice;
    private LinearLayout llDDNSType;
    private TextView tvDeviceNumberOne;
    private TextView txtSmartTitle;//旧版本智能设备添加文字
    private TextView txtNewSmartTitle;

    private RelativeLayout rlSerialnumber;
    /**
     * Read from the launch extras in initVariables; it defaults to 0 when the extra or the whole
     * bundle is absent.
     */
    private int isFormVideoPlay = 0;
    /**
     * Upper bound on TDDataSDK host count checked before the new smart flow opens.
     */
    private  static int MAX_DEVICE=200;
    /**
     * Result codes returned by child add screens; onActivityResult forwards them with the same
     * value to this activity's caller.
     */
    private static final int BACK_FROM_CLICK_SAVE = 20;
    private static final int BACK_FROM_CLICK_PREVIEW = 30;
    /**
     * Request code for the location permission request; onRequestPermissionsResult ignores results
     * with any other code.
     */
    private static final int GET_WIFI_PERMISSION=10;

    /**
     * The smart rows show only when the config's FunctionStatus reports getSupportSmart() == 1; a
     * missing config or status hides them.
     */
    private void initDifferentView(){
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        boolean showCN = false;
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                showCN = functionStatus.getSupportSmart() == 1;
            }
        }
        if (showCN) {
            setCNView(true);
        }else {
            setCNView(false);
        }
    }
    /**
     * Toggles both smart flows and their titles together; the views must already have been found,
     * so this can only run after the lookups in initView.
     */
    public void setCNView(boolean isCN) {
        if(isCN){
            txtSmartTitle.setVisibility(View.VISIBLE);
            rlSmartSelect.setVisibility(View.VISIBLE);
            txtNewSmartTitle.setVisibility(View.VISIBLE);
            rlNewSmartSelect.setVisibility(View.VISIBLE);
        }else {
            txtSmartTitle.setVisibility(View.GONE);
            rlSmartSelect.setVisibility(View.GONE);
            txtNewSmartTitle.setVisibility(View.GONE);
            rlNewSmartSelect.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without data are ignored, so a child that finishes with no Intent sends nothing
        // further back. requestCode is not checked, so any child started for a result can trigger
        // this relay.
        if (data != null) {
            Host host = (Host)data.getSerializableExtra("host");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Codes 20 and 30 pass the host through under the same code. 2005 passes the selected
            // host list only when it is non-null; otherwise this activity stays open.
            switch(resultCode) {
                case BACK_FROM_CLICK_SAVE:
                    intent.putExtra("host", host);
                    setResult(20, intent);
                    this.finish();
                    break;
                case BACK_FROM_CLICK_PREVIEW:
                    intent.putExtra("host", host);
                    setResult(30, intent);
                    this.finish();
                    break;
                case 2005:
                    List<Host> hosts =(List<Host>)data.getSerializableExtra("SelectHosts");
                    if (hosts != null) {
                        // The list travels under the same "SelectHosts" key it arrived with, so
                        // the caller reads it the way the child wrote it.
                        bundle.putSerializable("SelectHosts", (Serializable)hosts);
                        intent.putExtras(bundle);
                        this.setResult(2005, intent);
                        this.finish();
                    }
                default:
            }
        }
    }


    @Override
    protected void onDetach() {

    }

    @Override
    protected void initVariables() {
        Bundle bundle = this.getIntent().getExtras();
        // A launch without extras keeps isFormVideoPlay at 0.
        if (bundle == null) return;
        isFormVideoPlay = bundle.getInt("isFormVideoPlay", 0);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    public int getLayout() {
        return R.layout.adm_device_add_select_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        llBack = (LinearLayout)findViewById(R.id.ll_back);
        TextView titleTextView = (TextView)findViewById(R.id.text_title);
        titleTextView.setText(BCLStringUtils.getString(R.string.adm_device_add_by_yourself));

        rlP2PSelect = (RelativeLayout)findViewById(R.id.rl_p2p);
        rlSerialnumber = (RelativeLayout)findViewById(R.id.rl_serialnumber);
        rlSNSelect = (RelativeLayout)findViewById(R.id.rl_sn);
        rlIPSelect = (RelativeLayout)findViewById(R.id.rl_ip);
        rlDDNSSelect = (RelativeLayout)findViewById(R.id.rl_ddns);
        rlSmartSelect = (RelativeLayout)findViewById(R.id.rl_smart);
        rlNewSmartSelect =findViewById(R.id.rl_new_smart);
        txtSmartTitle = (TextView)findViewById(R.id.txt_smart_title);
        txtNewSmartTitle=(TextView)findViewById(R.id.txt_new_smart_title);
        rlEasyddns = (RelativeLayout) this.findViewById(R.id.dm_device_add_rl_easyddns);
        assLanDevice =   findViewById(R.id.rl_lan_device);
        llDDNSType = (LinearLayout)findViewById(R.id.ll_ddns_type);
        tvDeviceNumberOne = (TextView)findViewById(R.id.tv_device_number_one);

        // Same smart-support check as initDifferentView, used here to reveal the ll_tt section. It
        // is only ever made visible here, so when support is off the layout's own default
        // visibility applies.
        AppConfigInfo appConfigInfo = AppConfigUtil.getInstance().getAppConfigInfo();
        boolean showCN = false;
        if (appConfigInfo != null) {
            FunctionStatus functionStatus = appConfigInfo.getFunctionStatus();
            if (functionStatus != null) {
                 if (functionStatus.getSupportSmart() == 1) {
                    showCN = true;
                }
            }
        }
        if (showCN) {
            this.findViewById(R.id.ll_tt).setVisibility(View.VISIBLE);
        }

        // The DDNS type row and the device-number text share one visibility, driven by
        // isSupportDDNS.
        if (AppConfigUtil.getInstance().isSupportDDNS()){
            llDDNSType.setVisibility(View.VISIBLE);
            tvDeviceNumberOne.setVisibility(View.VISIBLE);
        }else {
            llDDNSType.setVisibility(View.GONE);
            tvDeviceNumberOne.setVisibility(View.GONE);
        }
        // Runs after all lookups above because setCNView touches txtSmartTitle, rlSmartSelect and
        // the new smart views.
        initDifferentView();
    }

    @Override
    protected void addListener() {
        // Every row shares this activity as its listener, and onClick tells them apart by view id.
        llBack.setOnClickListener(this);
        rlP2PSelect.setOnClickListener(this);
        rlSerialnumber.setOnClickListener(this);
        rlSNSelect.setOnClickListener(this);
        rlIPSelect.setOnClickListener(this);
        rlDDNSSelect.setOnClickListener(this);
        rlSmartSelect.setOnClickListener(this);
        rlNewSmartSelect.setOnClickListener(this);
        rlEasyddns.setOnClickListener(this);
        assLanDevice.setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each branch logs a statistic event through mob before opening its flow. The codes 2001,
        // 2007, 2002 and 2003 become the FromType extra read by ADMAddDeviceActivity.
        int id = v.getId();
        if (id == R.id.ll_back) {
            finish();
        } else if (id == R.id.rl_p2p) {
            // 手动添加,ID号添加
            mob("DM_manual_adddevice_type", "Add by ID");
            goToAddDevice(2001);
            BCLLog.printActionLog("Add by ID ================== Add start by ID ==================");
        } else if (id == R.id.rl_sn) {
            // 手动添加,SN添加
            mob("DM_manual_adddevice_type", "Add via SN");
            goToAddDevice(2007);
            BCLLog.printActionLog("Add via SN ================== Start by adding SN ==================");
        } else if(id == R.id.rl_serialnumber){
            // 手动添加,序列号添加
            mob("DM_manual_adddevice_type", "Add by serial number");
            goToSerialnumberAddDevice();
            BCLLog.printActionLog("Add by serial number ================== Add start by serial number ==================");

        } else if (id == R.id.rl_ip) {
            // 手动添加,IP添加
            mob("DM_manual_adddevice_type", "Add via IP port");
            goToAddDevice(2002);
            BCLLog.printActionLog("Add via IP port ================== Add start via IP port ==================");
        } else if (id == R.id.rl_ddns) {
            // 手动添加,域名添加
            mob("DM_manual_adddevice_type", "Add via domain name port");
            goToAddDevice(2003);
            BCLLog.printActionLog("Add via domain name port ================== Start adding via domain name port ==================");
        } else if (id == R.id.rl_smart) {
            mob("DM_manual_adddevice_type", "Add Tiantian IOT camera");
            // On Android O (API 26) and later, the old smart flow first needs coarse and fine
            // location permission; earlier versions open it directly.
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationAuthority();
            } else {
                onClickAddOldSmart();
            }
        } else if (id == R.id.dm_device_add_rl_easyddns) {
            // 添加域名设备
            mob("DM_manual_adddevice_type", "Add a domain device");
            // The easy DDNS screen receives fromType 2003, the same code the domain-name route
            // uses.
            gotoAddEasyDDNSDevice(2003);
        } else if (id==R.id.rl_lan_device){
            mob("DM_manual_adddevice_type", "LAN Add");
            Bundle bundle = new Bundle();
            // LAN search is started without a request code, so its outcome does not pass through
            // onActivityResult here; the bundle is empty.
            Intent intent = new Intent(ADMDeviceAddSelectActivity.this,ADMDeviceAutoSearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if(id ==R.id.rl_new_smart){
            mob("DM_manual_adddevice_type", "Xiaotian intelligent camera");
            // For example, with 200 hosts already stored the toast is shown and no screen opens;
            // with 199 the flow starts.
            if(TDDataSDK.getInstance().getHosts().size()>=MAX_DEVICE){
                ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_device_up_to_100));
                 return;
            }

            Bundle bundle = new Bundle();
            Intent intent = new Intent(ADMDeviceAddSelectActivity.this,MfrmNewSmartStartViewController.class);
            intent.putExtras(bundle);
            startActivity(intent);

        }
    }

    private void goToSerialnumberAddDevice() {
        // The screen is opened by ARouter path rather than by class; this navigation overload
        // passes no request code, so its result is not relayed by onActivityResult.
        ARouter.getInstance().build("/add/DMSerialnumberAddDevice").navigation(this);
    }

    /**
     * Both overloads forward to StatisticManager with this activity as the context; the
     * two-argument form adds a value for the event id.
     */
    private void mob(String id) {
        StatisticManager.getInstance().onEvent(this,id);
    }

    private void mob(String id, String key) {
        StatisticManager.getInstance().onEvent(this,id,key);
    }

    /**
     * Opens the old smart Wi-Fi guide with from=1, an empty barCode and searchType=0, for a result
     * with request code 1.
     */
    private void onClickAddOldSmart() {
        Intent intent = new Intent(ADMDeviceAddSelectActivity.this,MfrmSmartWIFISelectGuideController.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from",1);
        bundle.putString("barCode","");
        bundle.putInt("searchType",0);
        intent.putExtras(bundle);
        startActivityForResult(intent,1);
    }
    private void gotoAddEasyDDNSDevice(int fromType){
        Bundle bundle = new Bundle();
        bundle.putInt("FromType", fromType);
        bundle.putBoolean("isQrcode", false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this,DMAddEasyDDNSDeviceActivity.class);
        startActivityForResult(intent,1);
    }

    /**
     * When both location permissions are already granted the flow opens at once. Otherwise an
     * AssAlertDialog explains the need first, and only its onOk requests the permissions, with the
     * answer arriving in onRequestPermissionsResult. Cancel leaves the screen unchanged.
     */
    private void applicationAuthority() {
        //判断是否有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onClickAddOldSmart();
        } else {
            new AssAlertDialog(this, new AssAlertDialog.DialogListener() {
                @Override
                public void onOk() {
                    String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION};
                    ActivityCompat.requestPermissions(ADMDeviceAddSelectActivity.this, permission, GET_WIFI_PERMISSION);
                }

                @Override
                public void onCancel() {

                }
            },BCLStringUtils.getString(R.string.adm_new_smart_select_wifi_permission_info)).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the permission interaction was cancelled, so nothing
        // proceeds.
        if (requestCode != GET_WIFI_PERMISSION || grantResults.length == 0) {
            return;
        }
        // Every requested permission must be granted; for example, results {GRANTED, DENIED}
        // return without opening the flow.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        onClickAddOldSmart();
    }

    /**
     * Only the ID route (2001) sets selfAdd to true, while the SN, IP and domain routes pass
     * false. isQrcode is always false from this screen.
     */
    private void goToAddDevice(int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt("FromType", fromType);
        bundle.putBoolean("isQrcode", false);
        if (fromType == 2001) {
            bundle.putBoolean("selfAdd", true);
        } else {
            bundle.putBoolean("selfAdd", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, ADMAddDeviceActivity.class);
        startActivityForResult(intent,1);
    }

}
