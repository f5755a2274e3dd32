/*
 * Requests Bluetooth permissions when data loads and checks them again on every resume, calling
 * navigateToBluetoothConnect as soon as they are held. On API 31 and later the requested set
 * includes BLUETOOTH_ADVERTISE; older releases ask for the legacy pair plus fine location. A tap
 * on the open-permission row sends the user to the app details settings, and returning from there
 * triggers the onResume check.
 */
package com.zalrevio.bluetooth.view;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrevio.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;

/**
 * Bluetooth Permission Request Activity
 * Displays Bluetooth permission request interface and guides user to authorize
 */
public class BluetoothPermissionActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle;
    private RelativeLayout llBack;
    private LinearLayout llOpenPermission;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.activity_bluetooth_permission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        llBack = findViewById(R.id.btn_tb_left);
        llOpenPermission = findViewById(R.id.ll_open_permission);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this); // Back button click
        llOpenPermission.setOnClickListener(this); // Open permission click
    }

    @Override
        protected void onResume() {
            super.onResume();
            
            // Check if Bluetooth permissions were granted while the page was away
            if (BluetoothManager.getInstance().checkBluetoothPermission(this)) {
                navigateToBluetoothConnect();
                return;
            }
        }

    @Override
    protected void loadData() {
        // Use different permissions for Android 12+ and below
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE
        }  : new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        navigateToBluetoothConnect();
                    }
                    @Override
                    public void onDenied() {

                    }
                })
                .request();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The back button finishes the page directly, with no confirmation.
        if (id == R.id.btn_tb_left) {
            finish();
        } else if (id == R.id.ll_open_permission) {
            openSystemBluetoothSettings();
        }
    }

    private void navigateToBluetoothConnect() {
    }

    /**
     * Open the app details settings so the user can grant permissions manually
     */
    private void openSystemBluetoothSettings() {
        // Opens the app's system details page, where permissions can be granted by hand; the
        // result is picked up by onResume.
        PermissionUtils.launchAppDetailsSettings();
    }

    @Override
    protected void onDetach() {
                        }
}
