/*
 * Drives the Bluetooth step of adding or re-configuring a camera: it obtains Bluetooth
 * permissions, has the user switch Bluetooth on, scans for the device whose advertised name equals
 * the strBlueName extra, and connects to it. Two layouts swap visibility: the open-Bluetooth
 * prompt while the adapter is off, and the scanning animation while it is on. onResume, taps and a
 * state-change receiver switch between them, and that receiver is registered only between onResume
 * and onPause. After the connection reports its descriptor write, the device's feature flags are
 * read, an area domain may be written to it, and the page moves on to Wi-Fi setup or add-type
 * selection, forwarding the intent extras read in initVariables. A scan timeout, exhausted scan
 * retries or a failed domain write send it to the result page with failure type 6 instead.
 */
package com.zalrevio.bluetooth.view;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalrevio.R;
import com.zalrevio.add.view.ADMBottomPermissionDialog;
import com.zalrevio.bluetooth.P2PProBluetoothClient;
import com.zalrevio.wificonnect.setting.WifiStartSettingController;
import com.zalrevio.wificonnect.util.GifView;
import com.blankj.utilcode.util.PermissionUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.bluetooth.BluetoothStateListener;
import com.mobile.bluetooth.TDBluetoothDevice;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.GetDeviceSupportFeatureListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetDeviceDomainListener;
import com.mobile.commonlibrary.common.common.AreaDevDomain;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.widget.dialog.CommomDialog;
import com.mobile.commonlibrary.common.widget.dialog.PermissionGetDialog;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

/**
 * Bluetooth Device Connection Activity
 * Displays Bluetooth connection interface and handles device connection logic
 */
public class ADMBluetoothConnectActivity extends BaseActivity implements View.OnClickListener, BluetoothStateListener {


    /**
     * Request code handed to enableBluetooth and matched in onActivityResult; results carrying any
     * other code are ignored there.
     */
    private static final int REQUEST_ENABLE_BT = 1;
    /**
     * Handed to startScan in milliseconds (60 * 1000 = 60000) every time discovery begins,
     * including restarts from a resume, a tap or a state broadcast.
     */
    private static final long SCAN_TIMEOUT = 60 * 1000; // 1 minute scan timeout
    private TextView tvTitle;
    private RelativeLayout llBack;

    // Parameters passed in through the intent
    private String strAPSSID;
    /**
     * These extras are only read in initVariables and copied into the next page's intent; the
     * activity itself never inspects their contents.
     */
    private String strAPPwd;
    private int connType;
    private String deviceType;
    /**
     * Compared with SET_WIF_CAMA_FROM_DEVICECONFIG to pick the statistic event and with
     * SET_WIF_CAMA_FROM_ADD_DEVICE to decide whether a domain is written; it is -1 when the extra
     * is absent.
     */
    private int from; // Entry source of this page
    /**
     * True while a permission request or the settings dialog is in progress, so onResume does not
     * start a second request when the system prompt pauses and resumes this page.
     */
    private boolean isRunPermission;
    private PermissionGetDialog bluetoothPermissionDialog;
    private String random;

    // Bluetooth related
    private TDBluetoothDevice bluetoothDevice;

    /**
     * Set once the first automatic enable prompt is shown and never cleared, so later resumes and
     * grants pass false and only show the open layout; a tap on that layout still asks again.
     */
    private boolean hasAutoRequestedBluetooth = false; // Track if auto-request already triggered

    // Layout components
    private LinearLayout llOpenBluetooth; // Open Bluetooth container
    /**
     * Every status check, tap and state broadcast sets this and clConnectBluetooth to opposite
     * visibilities, so after the first of them exactly one is shown.
     */
    private ConstraintLayout clOpneBluetooth; // Open Bluetooth layout
    private ConstraintLayout clConnectBluetooth;
    private GifView ivBluetoothConnecting;
    private ImageView ivOpenBlueTip;
    private String strBlueName;
    private boolean isBarcodeReplace;
    private boolean isNewQrcode;

    @Override
    public int getLayout() {
        return R.layout.activity_bluetooth_connect;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle = findViewById(R.id.tv_tb_title);
        llBack = findViewById(R.id.btn_tb_left);
        llOpenBluetooth = findViewById(R.id.ll_open_bluetooth);
        clOpneBluetooth = findViewById(R.id.cl_open_buletooth);
        clConnectBluetooth = findViewById(R.id.cl_connect_buletooth);
        ivBluetoothConnecting = findViewById(R.id.iv_connecting_bluetooth);
        // The animation resource is set again each time the scanning layout is shown.
        ivBluetoothConnecting.setGifResource(R.mipmap.adm_bluetooth_scan);
        ivOpenBlueTip = findViewById(R.id.iv_open_blue_tip);
        // A value of 1 selects the _cn tip image; any other value falls back to the _en one.
        if(AreaUtil.getCurAppLuaType() == 1){
            ivOpenBlueTip.setImageResource(R.mipmap.adm_open_bluetooth_cn);
        } else {
            ivOpenBlueTip.setImageResource(R.mipmap.adm_open_bluetooth_en);
        }
    }
    @Override
    protected void initVariables() {
        // Missing string extras become null, while connType and from default to -1 and both flags
        // to false; a null strBlueName means no scanned device can ever match.
        strAPSSID = getIntent().getStringExtra("strAPSSID");
        strAPPwd = getIntent().getStringExtra("strAPPwd");
        connType = getIntent().getIntExtra("connType", -1);
        deviceType = getIntent().getStringExtra("deviceType");
        isNewQrcode = getIntent().getBooleanExtra("isNewQrcode", false);
        isBarcodeReplace = getIntent().getBooleanExtra("isBarcodeReplace", false);
        random = getIntent().getStringExtra("random");
        strBlueName = getIntent().getStringExtra("strBlueName");
        from = getIntent().getIntExtra("from", -1);
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void addListener() {
        llBack.setOnClickListener(this); // Back button click
        llOpenBluetooth.setOnClickListener(this); // Open Bluetooth click
    }

    @Override
    protected void onResume() {
        // The receiver is registered on every resume because onPause unregisters it. A permission
        // check then either refreshes the layouts and scan, prompting for Bluetooth only until the
        // first prompt has been shown, or asks for permissions.
        super.onResume();
        
        // Register Bluetooth state receiver
        registerBluetoothReceiver();
        
        // Check Bluetooth and permission status
        if (BluetoothManager.getInstance().checkBluetoothPermission(this)) {
            // Has permission, check Bluetooth status
            checkBluetoothStatus(!hasAutoRequestedBluetooth);
        } else {
            // No permission, request permission
            if(!isRunPermission){
                // Skipped while a request or the settings dialog is already active, which stops
                // the request from looping on the resume the system prompt triggers.
                requestBluetoothPermission();
            }
        }
    }

    @Override
    protected void loadData() {
        // Only the reset-Wi-Fi entry logs the reset event; any other source, including -1, logs
        // the add event.
        if(from == AppMacro.SET_WIF_CAMA_FROM_DEVICECONFIG){
            StatisticManager.getInstance().onEvent(this,"DM_Bluetooth_reset_wifi","");
        }else {
            StatisticManager.getInstance().onEvent(this,"DM_add_Bluetooth","");
        }
        // Initialize Bluetooth manager
        BluetoothManager.getInstance().initialize(this);

        // Initialize Bluetooth state receiver
        bluetoothStateReceiver = new BluetoothStateReceiver();
    }

    /**
     * Guards against double registration and against unregistering a receiver that was never
     * registered.
     */
    private boolean isReceiverRegistered = false;
    private BluetoothStateReceiver bluetoothStateReceiver;
    /**
     * Bluetooth state change receiver
     */
    private class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing state extra yields ERROR, which matches no case; the transitional
            // TURNING_ON and TURNING_OFF states are ignored as well.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    // Only the layouts change here; any scan in progress is left to the manager.
                    case BluetoothAdapter.STATE_OFF:
                        clOpneBluetooth.setVisibility(View.VISIBLE);
                        clConnectBluetooth.setVisibility(View.GONE);
                        break;
                    // checkBluetoothStatus(true) rereads the adapter state, so the true flag only
                    // matters if the manager still reports Bluetooth as off.
                    case BluetoothAdapter.STATE_ON:
                        // Check permission first
                        if (BluetoothManager.getInstance().checkBluetoothPermission(ADMBluetoothConnectActivity.this)) {
                            // Permission granted, load Bluetooth connect page
                            checkBluetoothStatus(true);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Register Bluetooth state receiver
     */
    private void registerBluetoothReceiver() {
        // Create receiver if not exists
        if (bluetoothStateReceiver == null) {
            // Recreated on demand because onDetach sets the field to null, and because this can
            // run before loadData creates one.
            bluetoothStateReceiver = new BluetoothStateReceiver();
        }
        
        // Check if already registered
        if (isReceiverRegistered) {
            // Logged as an error but harmless: it only means onPause has not run since the last
            // registration.
            BCLLog.e("registerBluetoothReceiver  isReceiverRegistered");
            return;
        }
        
        // Register receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The RECEIVER_EXPORTED constant exists only from API 33 (TIRAMISU), so older releases use
        // the overload without flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(bluetoothStateReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(bluetoothStateReceiver, filter);
        }
        isReceiverRegistered = true;
    }

    /**
     * Unregister Bluetooth state receiver
     * Safely handles unregistration with duplicate prevention
     */
    private void unRegisterBluetoothReceiver() {
        // unregisterReceiver throws IllegalArgumentException for a receiver the system does not
        // hold, so that case is swallowed. The flag is cleared either way, letting the next
        // onResume register again.
        if (bluetoothStateReceiver != null && isReceiverRegistered) {
            try {
                unregisterReceiver(bluetoothStateReceiver);
            } catch (IllegalArgumentException e) {
                // Ignore if receiver not registered
            }
            isReceiverRegistered = false;
        }
    }

    /**
     * Check Bluetooth status and display corresponding interface
     * @param isAutoOpneBlue Whether to auto-request to open Bluetooth
     */
    private void checkBluetoothStatus(boolean isAutoOpneBlue) {
        // Shared by onResume, the permission grant and the STATE_ON broadcast. When Bluetooth is
        // on, it shows the scanning layout and starts a scan. When it is off, it shows the open
        // layout and prompts only if asked to.
        if (BluetoothManager.getInstance().isBluetoothEnabled()) {
            // Bluetooth enabled, show connection interface
            clOpneBluetooth.setVisibility(View.GONE);
            clConnectBluetooth.setVisibility(View.VISIBLE);
            
            // Set and start connecting animation
            ivBluetoothConnecting.setGifResource(R.mipmap.adm_bluetooth_scan);
            
            // Start searching for Bluetooth devices
            startBluetoothDiscovery();
        } else {
            // Bluetooth disabled, show open interface
            clOpneBluetooth.setVisibility(View.VISIBLE);
            clConnectBluetooth.setVisibility(View.GONE);
            
            // Request to open Bluetooth
            if(isAutoOpneBlue){
                // Set before the prompt, so the onResume that follows the system dialog passes
                // false and does not prompt again, for example after the user refuses.
                hasAutoRequestedBluetooth = true;
                requestEnableBluetooth();
            }
        }
    }

    /**
     * Request to enable Bluetooth
     */
    private void requestEnableBluetooth() {
        // The outcome comes back through onActivityResult with REQUEST_ENABLE_BT; the layout
        // itself changes through the STATE_ON broadcast.
        BluetoothManager.getInstance().enableBluetooth(this, REQUEST_ENABLE_BT);
    }

    /**
     * Request Bluetooth permissions
     */
    private void requestBluetoothPermission() {
        // API 31 (S) and later use the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions;
        // older releases need the legacy pair plus fine location for scanning.
        isRunPermission = true;
        // Use different permissions for Android 12+ and below
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? new String[]{
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN
        }
                : new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        PermissionUtils.permission(permissions)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        // Permission granted, check Bluetooth status again, auto request if not started
                        checkBluetoothStatus(!hasAutoRequestedBluetooth);
                        // Cleared only after the status check, so a resume during the check still
                        // sees a request in progress.
                        isRunPermission = false;
                    }

                    @Override
                    public void onDenied() {
                        // isRunPermission stays true through the denial, and
                        // showSetPermissionDialog sets it again, so onResume cannot re-request
                        // until the dialog is answered.
                        showSetPermissionDialog();
                    }
                })
                .request();
    }

    /**
     * Show Bluetooth permission settings dialog
     */
    private void showSetPermissionDialog() {
        isRunPermission = true;
        // "%s%s%s%s" joins four pieces with no separators: the auth description, the allow text,
        // the app name and the access-Bluetooth text.
        new ADMBottomPermissionDialog.Builder(this).setDescription(
                BCLStringUtils.format("%s%s%s%s",
                    BCLStringUtils.getString(R.string.adm_bluetooth_auth_desc),
                    BCLStringUtils.getString(R.string.adm_allow),
                    com.mobile.commonlibrary.common.common.AppMacro.APP_NAME,
                    BCLStringUtils.getString(R.string.adm_access_bluetooth)))
                .setCancelText(BCLStringUtils.getString(R.string.cl_cancel))
                .setListener(new ADMBottomPermissionDialog.OnDialogClickListener() {
                @Override
                public void onConfirm() {
                    // Cleared before opening settings, so the onResume on return rechecks
                    // permissions and requests them again if they are still missing.
                    isRunPermission = false;
                    PermissionUtils.launchAppDetailsSettings();
                }
                @Override
                public void onCancel() {
                    // Declining leaves the flow entirely: the manager is closed and the page
                    // finishes.
                    isRunPermission = false;

                    BluetoothManager.getInstance().close();
                    finish();
                }
            }).build().show();
    }

    private void startBluetoothDiscovery() {
        BCLLog.printActionLog("Bluetooth camera add", "Bluetooth startBluetoothDiscovery");
        // The listener is attached before the scan starts, so discovery, timeout and retry
        // callbacks reach this activity.
        BluetoothManager.getInstance().setBluetoothStateListener(this);
        BluetoothManager.getInstance().startScan(SCAN_TIMEOUT);
    }

    @Override
    protected void onDetach() {
        // Unregister Bluetooth state receiver
        unRegisterBluetoothReceiver();
        // Detaches the receiver and clears the shared client's feature listener. The receiver
        // field is set to null, so a later registerBluetoothReceiver would build a new one.
        P2PProBluetoothClient.getInstance().setDeviceSupportFeatureListener(null);
        bluetoothStateReceiver = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // State broadcasts are therefore only handled while the page is in the foreground.
        unRegisterBluetoothReceiver();
    }

    @Override
    public void onClick(View view) {
            int id = view.getId();
            // Both the toolbar back button and the hardware back key route through onClickBack's
            // confirmation.
            if(id == R.id.btn_tb_left){
                onClickBack();
        } else if (id == R.id.ll_open_bluetooth) {
            // Check if Bluetooth enabled
            if (BluetoothManager.getInstance().isBluetoothEnabled()) {
                // Bluetooth enabled, show connection interface
                clOpneBluetooth.setVisibility(View.GONE);
                // Repeats the enabled branch of checkBluetoothStatus, restarting the scan with a
                // fresh 60000 ms timeout.
                clConnectBluetooth.setVisibility(View.VISIBLE);
                
                // Set and start connecting animation
                ivBluetoothConnecting.setGifResource(R.mipmap.adm_bluetooth_scan);
                
                startBluetoothDiscovery();
            } else {
                // Bluetooth not enabled, show open interface
                clOpneBluetooth.setVisibility(View.VISIBLE);
                // Unlike checkBluetoothStatus, this prompts on every tap and leaves
                // hasAutoRequestedBluetooth unchanged.
                clConnectBluetooth.setVisibility(View.GONE);
                
                // Request open Bluetooth first
                requestEnableBluetooth();
            }
        }
    }
     /**
      * Shows the quit confirmation; only its listener closes the manager and finishes the page, so
      * dismissing the dialog any other way keeps the scan running.
      */
     public void onClickBack() {
        // Show exit confirmation dialog
        CommomDialog dialog = new CommomDialog(ADMBluetoothConnectActivity.this, R.style.dialog);
        // The dialog is shown before its title and listener are set.
        dialog.show();
        dialog.setTitle(BCLStringUtils.getString(R.string.adm_qure_quit_camera));
        dialog.setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
                BluetoothManager.getInstance().close();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is not finished by the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScanStarted() {

    }

    @Override
    public void onScanFinished() {

    }

    @Override
    public void onScanTimeOut() {
        BCLLog.printActionLog("Bluetooth camera add", "Bluetooth device search timeout");
        // A timeout ends the flow on the result page with an empty reason and failure type 6, the
        // same code used for exhausted retries and a failed domain write.
        jumpToAddWifiIPCResultController("", 6);
    }

    @Override
    public void onBluetoothStateChanged(int state) {

    }


    /**
     * Builds the failure page intent from the forwarded extras plus fixed values, then closes the
     * manager and finishes this page.
     */
    private void jumpToAddWifiIPCResultController(String msg, int errorCode) {
        Intent intent = new Intent(this, ADMAddBluetoothResultController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("from", from);
        intent.putExtra("animated", false);
        intent.putExtra("isNormalPwd", true);
        intent.putExtra("failedReason", msg);
        intent.putExtra("failType", errorCode);
        // This second put replaces the connType set above, so the result page always receives the
        // P2PPRO value rather than the one passed in.
        intent.putExtra("connType", TDEnumeration.ConnType.P2PPRO.getValue());
        intent.putExtra("random", random);
        intent.putExtra("addType", 2);
        intent.putExtra("iotId", "");
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isBluetoothDevice", true);
        intent.putExtra("strBlueName", strBlueName);
        startActivity(intent);
        BluetoothManager.getInstance().close();
        finish();

        // finish() only schedules teardown and returns, so these logs and the failure statistic
        // still run after the next page has been started.
        BCLLog.printActionLog("Wifi camera add","Connect blue failed, jump to failed page, cause：" + msg+ "，Error code：" + errorCode);
        BCLLog.printActionLog("Wifi camera add", "Bluetooth add=========================Blue add end========================");
        StatisticManager.getInstance().onEvent(this,"DM_Bluetooth_connect_device_fail","");
    }

    @Override
    public void onDeviceDiscovered(TDBluetoothDevice device) {
        // Devices without a name, or whose name differs from strBlueName even in case, are only
        // logged.
        if(device == null)
            return;
        BCLLog.d("BluetoothManager onDeviceDiscovered:" + device.getName());
        if(!TextUtils.isEmpty(device.getName()) && device.getName().equals(strBlueName)){
            bluetoothDevice = device;
            // Stops scanning before connecting, so later discoveries and the scan timeout do not
            // compete with the connection; the device is kept in bluetoothDevice.
            BluetoothManager.getInstance().stopScan();
            BluetoothManager.getInstance().connectToDevice(device);
        }
    }

    @Override
    public void onDeviceConnected(TDBluetoothDevice device) {
        BCLLog.d("onDeviceConnected:" + device.getName());
    }

    @Override
    public void onDeviceDisconnected(TDBluetoothDevice device) {
        BCLLog.d("onDeviceDisconnected:" + device.getName());
    }

    @Override
    public void onError(int errorCode, String message) {
        BCLLog.d("onError-errorCode:" + errorCode + " ,errorMessage:" + message);
    }

    @Override
    public void onScanRetryExhausted() {
        BCLLog.printActionLog("Bluetooth camera add", "Bluetooth onScanRetryExhausted");
        jumpToAddWifiIPCResultController("", 6);
    }

    @Override
    public void onDescriptorWrite() {
        // The key is derived from the expected Bluetooth name and used for both the feature query
        // and the domain write.
        String aesPwd = CommonUtil.getWifiDeviceKey(strBlueName);
        // Both outcomes continue to setDeviceDomain with supportSwitch false; on error, 5 GHz
        // support is assumed to be false. The listener is then cleared so the shared client holds
        // no reference to this page.
        P2PProBluetoothClient.getInstance().getDeviceSupportFeature(aesPwd, new GetDeviceSupportFeatureListener() {
            @Override
            public void onGetSupportFeature(boolean is5gSupport, boolean is4KSupport) {
                setDeviceDomain(aesPwd, is5gSupport, false);
                P2PProBluetoothClient.getInstance().setDeviceSupportFeatureListener(null);
            }

            @Override
            public void onGetSupportFeatureError() {
                setDeviceDomain(aesPwd, false, false);
                P2PProBluetoothClient.getInstance().setDeviceSupportFeatureListener(null);
            }
        });
    }

    /**
     * Only the add-device source writes a domain, and only when the area lookup returns a
     * non-empty name. Every other case goes straight to the next page, chosen by supportSwitch.
     */
    private void setDeviceDomain(String aesPwd, boolean support5G, boolean supportSwitch){
        if(from == AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE){
            AreaDevDomain areaDevDomain = AreaUtil.getAreaDevDomain(context);
            if(areaDevDomain != null && !TextUtils.isEmpty(areaDevDomain.getDomainName())){
                String domainName = areaDevDomain.getDomainName();
                BCLLog.printActionLog("Bluetooth camera add", "Set domain:" + domainName);
                P2PProBluetoothClient.getInstance().setDeviceDomain(domainName, aesPwd, new SetDeviceDomainListener() {
                    @Override
                    public void onDataSent(boolean success) {
                        // A failed write ends on the result page with type 6; on success the same
                        // page choice as the no-domain path is made.
                        if(!success){
                            jumpToAddWifiIPCResultController("", 6);
                        }else{
                            if (supportSwitch) {
                                jumpToWifiAnd4GSelectController(support5G, supportSwitch);
                            }else{
                                jumpToWifiSettingController(support5G);
                            }
                        }
                    }
                });
            }else{
                if(supportSwitch){
                    jumpToWifiAnd4GSelectController(support5G, supportSwitch);
                }else{
                    jumpToWifiSettingController(support5G);
                }
            }

        }else{
            if (supportSwitch) {
                jumpToWifiAnd4GSelectController(support5G, supportSwitch);
            }else{
                jumpToWifiSettingController(support5G);
            }
        }

    }

    /**
     * Opens Wi-Fi setup with the original connType and the 5G flag. It then stops the scan, clears
     * the manager's timers and removes this listener before finishing; unlike the failure path,
     * close() is not called.
     */
    private void jumpToWifiSettingController(boolean is5gSupport){
        Intent intent = new Intent(this, WifiStartSettingController.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isBluetoothDevice", true);
        intent.putExtra("strBlueName", strBlueName);
        intent.putExtra("random", random);
        // Pass device source parameter forward
        intent.putExtra("from", from);
        intent.putExtra("isSupport5G", is5gSupport);
        startActivity(intent);

        BluetoothManager.getInstance().stopScan();
        BluetoothManager.getInstance().clearAllTimer();
        BluetoothManager.getInstance().setBluetoothStateListener(null);

        finish();
    }


    private void jumpToWifiAnd4GSelectController(boolean  is5gSupport, boolean is4KSupport){
        // Forwards the same extras as the Wi-Fi setup jump and performs the same scan, timer and
        // listener cleanup, but opens the add-type selection page.
        Intent intent = new Intent(this, ADMBluetoothAddTypeSelectActivity.class);
        intent.putExtra("strAPPwd", strAPPwd);
        intent.putExtra("strAPSSID", strAPSSID);
        intent.putExtra("connType", connType);
        intent.putExtra("deviceType", deviceType);
        intent.putExtra("isNewQrcode", isNewQrcode);
        intent.putExtra("isBarcodeReplace", isBarcodeReplace);
        intent.putExtra("isBluetoothDevice", true);
        intent.putExtra("strBlueName", strBlueName);
        intent.putExtra("random", random);
        // Pass device source parameter forward
        intent.putExtra("from", from);
        intent.putExtra("isSupport5G", is5gSupport);
        startActivity(intent);
        BluetoothManager.getInstance().stopScan();
        BluetoothManager.getInstance().clearAllTimer();
        BluetoothManager.getInstance().setBluetoothStateListener(null);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the outcome; the layouts are refreshed by the STATE_ON broadcast or the next
        // onResume, not here.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                if (BluetoothManager.getInstance().isBluetoothEnabled()) {
                    // Bluetooth enabled successfully
                    BCLLog.d("bluetooth open success");
                } else {
                    BCLLog.d("User agreed but Bluetooth remains off");
                }
            } else {
                BCLLog.d("User refused to enable Bluetooth");
            }
        }
    }
}
