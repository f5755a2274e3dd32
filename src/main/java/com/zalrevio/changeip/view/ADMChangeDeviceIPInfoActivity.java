/*
 * Edits the network settings of one or more devices whose configs arrive in the launching intent.
 * initVariables reads that list. loadData fills the IP, mask, gateway and DNS fields from the
 * first entry and lists every device IP. Tapping save opens the admin password popup, and
 * confirming it sends the whole list, the four edited strings, the fixed user name "Admin" and the
 * password to the presenter. Both the toolbar back button and the hardware back key open the LAN
 * device search screen and finish this one.
 */
package com.zalrevio.changeip.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.zalrevio.changeip.contract.ADMChangeDeviceIPInfoContract;
import com.zalrevio.changeip.presenter.ADMChangeDeviceIpInfoPresenter;
import com.zalrevio.common.bean.DeviceNetConfig;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class ADMChangeDeviceIPInfoActivity extends BaseActivity implements ADMChangeDeviceIPInfoContract.View, View.OnClickListener {
    /**
     * initVariables overwrites this with the intent extra, which can be null when the extra is
     * absent; loadData and getIps both check for null.
     */
    private ArrayList<DeviceNetConfig> deviceNetConfigs = new ArrayList<>();
    private ADMChangeDeviceIPInfoContract.Presenter presenter;
    private ADMAdminPasswordPopupView passwordPopupView;
    private TextView tvTitle;
    private RelativeLayout rlBack;
    private TextView tvStartIp;
    private EditText etStartIp;
    private EditText etMask;
    private EditText etGateway;
    private EditText etDns;
    private TextView tvSaveIp;
    private TextView tvIps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // The sender must put the list under exactly this key, or the screen shows no data.
        deviceNetConfigs = getIntent().getParcelableArrayListExtra("deviceConfigList");
    }

    @Override
    protected void initPresenter() {
        presenter = new ADMChangeDeviceIpInfoPresenter(this, this);
    }

    @Override
    public int getLayout() {
        return R.layout.adm_change_deviceip_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        rlBack = findViewById(R.id.btn_tb_left);
        tvTitle = findViewById(R.id.tv_tb_title);
        tvTitle.setText(BCLStringUtils.getString(R.string.adm_change_ip_save));
        tvStartIp = findViewById(R.id.tv_start_ip);
        etStartIp = findViewById(R.id.et_input_start_ip);
        etMask = findViewById(R.id.et_input_mask);
        etGateway = findViewById(R.id.et_input_gateway);
        etDns = findViewById(R.id.et_input_dns);
        tvSaveIp = findViewById(R.id.tv_save_ip);
        tvIps = findViewById(R.id.tv_ips);
    }


    @Override
    protected void loadData() {
        // With no devices the method returns before the save listener is attached, so the save
        // button does nothing.
        if (deviceNetConfigs == null || deviceNetConfigs.size() == 0) {
            return;
        }
        //设置数据到控件
        tvIps.setText(getIps());

        // A single device gets the device-IP label and hint; with two or more, the same field is
        // labelled as a start IP.
        if (deviceNetConfigs.size() == 1) {
            tvStartIp.setText(BCLStringUtils.getString(R.string.adm_device_ip));
            etStartIp.setHint(BCLStringUtils.getString(R.string.adm_device_ip_hint));
        } else {
            tvStartIp.setText(BCLStringUtils.getString(R.string.adm_start_ip));
            etStartIp.setHint(BCLStringUtils.getString(R.string.adm_start_ip_hint));
        }

        DeviceNetConfig deviceNetConfig = deviceNetConfigs.get(0);
        // A null first entry also leaves the fields empty and the save button without a listener.
        if (deviceNetConfig == null) {
            return;
        }
        etMask.setText(deviceNetConfig.getStrMask());
        etGateway.setText(deviceNetConfig.getStrGateway());
        etDns.setText(deviceNetConfig.getStrDNS());
        // Only the first device seeds the fields, so the other devices' mask, gateway and DNS are
        // never shown.
        etStartIp.setText(deviceNetConfig.getStrIp());

        tvSaveIp.setOnClickListener(this);
    }

    private String getIps() {
        if (deviceNetConfigs == null || deviceNetConfigs.isEmpty()) {
            return "";
        }
        String ipStr = "";
        for (DeviceNetConfig deviceNetConfig : deviceNetConfigs) {
            ipStr += ", " + deviceNetConfig.getStrIp();

        }
        // For a non-empty list the string always starts with ", ", so replaceFirst removes only
        // that leading separator.
        if (!TextUtils.isEmpty(ipStr) && ipStr.length() > 1) {
            ipStr = ipStr.replaceFirst(", ", "");
        }
        return ipStr;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void addListener() {
        rlBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_tb_left) {
            gotoLanAutoSearchView();
        } else if (id == R.id.tv_save_ip) {
            // The field text is read as typed; no format check is done on this screen.
            String startIp = etStartIp.getText().toString();
            String mask = etMask.getText().toString();
            String gateway = etGateway.getText().toString();
            String dns = etDns.getText().toString();
            showAdminPasswordDialog(startIp, mask, gateway, dns);
        }
    }

    public void showAdminPasswordDialog(String newIp, String newMask, String newGateway, String newDns) {
        // Any popup still showing is closed first, so only one is on screen and the delegate below
        // holds the latest values.
        if (passwordPopupView != null && passwordPopupView.isShow()) {
            passwordPopupView.dismiss();
        }
        passwordPopupView = (ADMAdminPasswordPopupView) new XPopup.Builder(ADMChangeDeviceIPInfoActivity.this)
                .dismissOnTouchOutside(false)
                .isClickThrough(false)
                .autoOpenSoftInput(false)
                .asCustom(new ADMAdminPasswordPopupView(ADMChangeDeviceIPInfoActivity.this));
        // The delegate captures the values read when save was tapped, so field edits made while
        // the popup is open are not sent.
        passwordPopupView.setDelegate(new ADMAdminPasswordPopupView.AdminPasswordDelegate() {
            @Override
            public void onClickConfirm(String passWord) {
                if (presenter != null) {
                    // The user name is fixed here; the popup asks only for the password.
                    presenter.onClickChangeIp(deviceNetConfigs, newIp, newMask, newGateway, newDns, "Admin", passWord);
                }
            }

            // Nothing happens on cancel because the popup dismisses itself before calling this.
            @Override
            public void onClickCancel() {

            }
        });
        passwordPopupView.requestFocus();
        passwordPopupView.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onDetach() {
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // After navigating away, the key event is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            gotoLanAutoSearchView();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void gotoLanAutoSearchView() {
        // The route string must match the path registered for the search activity, or navigation
        // finds no target.
        ARouter.getInstance().build("/zalrevio/changeip/DMLanDeviceSearchActivity").navigation();
        finish();
    }
}
