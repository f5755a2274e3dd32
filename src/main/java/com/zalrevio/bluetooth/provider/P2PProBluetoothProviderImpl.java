/*
 * Drives Bluetooth discovery and provisioning of nearby P2PPro devices whose advertised names
 * carry a fixed prefix, listing them in a bottom sheet laid over the activity content. The flow
 * runs in phases. Each phase installs its own BluetoothStateListener on the shared
 * BluetoothManager singleton. First a browsing scan feeds the sheet. A tap starts an ownership
 * lookup, then a targeted re-scan finds the chosen device. A connection opens the command channel,
 * and a feature query plus an optional domain write lead to ARouter navigation with a derived
 * access-point SSID and password. The instance keeps the found-device list, current activity,
 * sheet, active scan callback and add-in-progress flag across phases, and resets them when the
 * flow ends or is cancelled.
 */
package com.zalrevio.bluetooth.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zalrevio.R;
import com.zalrevio.add.view.ADMWifiBindUserInfoActivity;
import com.zalrevio.bluetooth.P2PProBluetoothClient;
import com.zalrevio.bluetooth.callback.NearbyBluetoothScanCallback;
import com.zalrevio.bluetooth.view.NearbyBluetoothDeviceItem;
import com.zalrevio.bluetooth.view.NearbyBluetoothDeviceSheetView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.AppMacro;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.bluetooth.BluetoothStateListener;
import com.mobile.bluetooth.TDBluetoothDevice;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.BlueDeviceAddStateListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.GetDeviceSupportFeatureListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetDeviceDomainListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetWifiTo4GModeListener;
import com.mobile.commonlibrary.business.zalreVio.provider.P2PProBluetoothProvider;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.AreaDevDomain;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.flavors.util.AppConfigUtil;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * P2PPro 设备蓝牙配网方案 供应者
 */
public class P2PProBluetoothProviderImpl implements P2PProBluetoothProvider {

    private static final String TAG = "P2PProBluetoothProvider";
    /**
     * Used both to filter discovered names and, in navigateToAddFlow, to strip the name down to
     * the part that builds the access-point SSID.
     */
    private static final String NEARBY_BLUETOOTH_NAME_PREFIX = "TBP";
    /**
     * Passed to every startScan call here, for the browsing scan and for the targeted re-scan
     * alike; with auto-retry on, a new round starts after each such period.
     */
    private static final long DEFAULT_SCAN_DURATION_MS = 30_000L;

    /**
     * Rows shown in the sheet, deduplicated by serial number through containsDevice. Discoveries
     * append to it on the UI thread. A fresh copy is passed to each submitDevices call, so the
     * sheet never receives this live list. resetSheetUI empties it.
     */
    private final List<NearbyBluetoothDeviceItem> nearbyDevices = new ArrayList<>();
    /**
     * Target of the browsing listener's events; stopNearbyBluetoothScan sets it to null so late
     * events from that listener are dropped.
     */
    private NearbyBluetoothScanCallback currentScanCallback;
    /**
     * Created by ensureSheetView and reused while it stays attached to a window and belongs to the
     * same activity.
     */
    private NearbyBluetoothDeviceSheetView sheetView;

    private Runnable onIgnoredCallback;

    private Runnable onAfterNavigateCallback;

    /**
     * Activity from the latest startNearbyBluetoothScanWithUI call; discoveries and auto-retry are
     * skipped once it is null or finishing.
     */
    private Activity currentActivity;

    /** 是否在超时后自动重新扫描 */
    private boolean autoRetryOnTimeout = false;

    /**
     * UI 添加进行中标志
     */
    private boolean uiAddInProgress;

    @Override
    public void init(Context context) {

    }

    @Override
    public void initBluetooth(Context context) {
        // The manager receives the application context rather than the caller's context.
        BluetoothManager.getInstance().initialize(context.getApplicationContext());
    }

    @Override
    public boolean checkBluetoothPermission(Context context) {
        return BluetoothManager.getInstance().checkBluetoothPermission(context);
    }

    @Override
    public boolean isBluetoothEnabled() {
        return BluetoothManager.getInstance().isBluetoothEnabled();
    }

    /**
     * Browsing scan. Discovered devices that pass buildNearbyBluetoothDeviceItem go to the
     * callback, and both a plain timeout and exhausted polling retries arrive as onScanTimeout, so
     * callers handle a single end-of-scan case. Devices without the prefix or a full serial are
     * dropped silently.
     */
    public void startNearbyBluetoothScan(NearbyBluetoothScanCallback callback) {
        this.currentScanCallback = callback;
        BluetoothManager.getInstance().setBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanFinished() {
            }

            @Override
            public void onScanTimeOut() {
                if (currentScanCallback != null) {
                    currentScanCallback.onScanTimeout();
                }
            }

            @Override
            public void onDeviceDiscovered(TDBluetoothDevice device) {
                NearbyBluetoothDeviceItem item = buildNearbyBluetoothDeviceItem(device);
                if (item != null && currentScanCallback != null) {
                    currentScanCallback.onDeviceFound(item);
                }
            }

            @Override
            public void onDeviceConnected(TDBluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(TDBluetoothDevice device) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (currentScanCallback != null) {
                    currentScanCallback.onScanError(errorCode, errorMsg);
                }
            }

            @Override
            public void onDescriptorWrite() {
            }

            @Override
            public void onScanRetryExhausted() {
                // 轮询扫描耗尽，视为扫描超时
                if (currentScanCallback != null) {
                    currentScanCallback.onScanTimeout();
                }
            }

            @Override
            public void onBluetoothStateChanged(int state) {
            }
        });
        // Started only after the listener is in place, so the first discovery already reaches the
        // callback.
        BluetoothManager.getInstance().startScan(DEFAULT_SCAN_DURATION_MS, false);
    }

    @Override
    public void stopNearbyBluetoothScan() {
        // Cleared before stopping so events still delivered to the browsing listener reach no
        // callback.
        currentScanCallback = null;
        BluetoothManager.getInstance().stopScan();
    }

    // ===== SDK 封装方法 =====

    @Override
    public void startNearbyBluetoothScanWithUI(Activity activity) {
        // Auto-retry off: one round ends in onScanTimeout, which stops browsing.
        startNearbyBluetoothScanWithUI(activity, false);
    }

    @Override
    public void startNearbyBluetoothScanWithUI(Activity activity, boolean autoRetryOnTimeout) {
        // A finishing activity gets neither a sheet nor a scan.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        this.currentActivity = activity;
        this.autoRetryOnTimeout = autoRetryOnTimeout;
        // Releases any leftover add lock so taps and discoveries are accepted in this new session.
        uiAddInProgress = false;

        ensureSheetView(activity);

        // Devices kept from an earlier session (stopNearbyBluetoothScanWithUI(false) keeps the
        // list) are shown at once. show is posted to a later UI-thread turn and rechecks the list
        // and the activity, because either may have changed by then.
        if (!nearbyDevices.isEmpty()) {
            if (sheetView != null) {
                sheetView.submitDevices(new ArrayList<>(nearbyDevices));
                sheetView.post(() -> {
                    if (sheetView != null && !nearbyDevices.isEmpty()
                            && !activity.isFinishing()) {
                        sheetView.show();
                    }
                });
            }
        }

        initBluetooth(activity);
        // Without permission or with the adapter off no scan starts, though the sheet exists and
        // may already show kept devices.
        if (checkBluetoothPermission(activity) && isBluetoothEnabled()) {
            startScanWithRetrySupport();
        }
    }

    /**
     * 启动扫描，支持自动重试
     */
    private void startScanWithRetrySupport() {
        startNearbyBluetoothScan(new NearbyBluetoothScanCallback() {
            @Override
            public void onDeviceFound(NearbyBluetoothDeviceItem item) {
                // Discoveries are dropped while an add runs or once the activity is gone, so a
                // tapped row is not joined by new rows during connection.
                if (uiAddInProgress || currentActivity == null || currentActivity.isFinishing()) {
                    return;
                }
                if (item == null || TextUtils.isEmpty(item.getSerialNumber())) {
                    return;
                }
                // 已添加的设备不展示
                if (isDeviceAlreadyAdded(item.getSerialNumber())) {
                    return;
                }
                // The duplicate check and the insert run together on the UI thread. A second
                // report of the same serial finds it in the list and returns, so each device
                // yields one row.
                currentActivity.runOnUiThread(() -> {
                    if (containsDevice(item.getSerialNumber())) {
                        return;
                    }
                    nearbyDevices.add(item);
                    if (sheetView != null) {
                        // Read before submitting, so show is called only when the first row makes
                        // a hidden sheet appear and an open sheet is left as it is.
                        boolean wasHidden = !sheetView.isShowing();
                        sheetView.submitDevices(new ArrayList<>(nearbyDevices));
                        if (wasHidden) {
                            sheetView.show();
                        }
                    }
                });
            }

            @Override
            public void onScanError(int errorCode, String message) {
                // 扫描错误不立即停止，超时重试会自动恢复
            }

            @Override
            public void onScanTimeout() {
                // Retry needs the flag on, no add underway and a live activity. Each round closes
                // the manager and installs a fresh listener and callback through a new
                // startScanWithRetrySupport call.
                if (autoRetryOnTimeout && !uiAddInProgress && currentActivity != null && !currentActivity.isFinishing()) {
                    // 每轮 30s 超时，自动重新扫描（无限循环）
                    BCLLog.d(TAG, "scan timeout, autoRetry=true, restarting scan");
                    BluetoothManager.getInstance().close();
                    startScanWithRetrySupport();
                } else {
                    // Any failed condition ends browsing and drops the callback.
                    stopNearbyBluetoothScan();
                }
            }
        });
    }

    /**
     * 判断设备是否已添加（云端设备列表）
     */
    private boolean isDeviceAlreadyAdded(String serialNumber) {
        // Checked against the SDK's host list; a null or empty list means the device counts as not
        // yet added.
        List<Host> hostList = TDDataSDK.getInstance().getHosts();
        if (hostList == null || hostList.isEmpty()) {
            return false;
        }
        for (Host host : hostList) {
            if (host == null) {
                continue;
            }
            // The ID, product ID and device ID match by equality or by prefix through
            // isHostSerialMatched; the caption must equal the serial exactly. Null hosts are
            // skipped.
            if (isHostSerialMatched(host.getStrId(), serialNumber)
                    || isHostSerialMatched(host.getStrProductId(), serialNumber)
                    || isHostSerialMatched(host.getDeviceId(), serialNumber)
                    || TextUtils.equals(host.getStrCaption(), serialNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both values must be non-empty, and equality is covered by startsWith anyway. Example: host
     * value ABC123 matches serial ABC, while serial ABC123 does not match host value ABC.
     */
    private boolean isHostSerialMatched(String hostValue, String serialNumber) {
        return !TextUtils.isEmpty(hostValue) && !TextUtils.isEmpty(serialNumber)
                && (TextUtils.equals(hostValue, serialNumber) || hostValue.startsWith(serialNumber));
    }

    @Override
    public void stopNearbyBluetoothScanWithUI(boolean clearDevices) {
        // Both branches stop browsing and release the add lock.
        stopNearbyBluetoothScan();
        uiAddInProgress = false;
        // true also turns auto-retry off, empties the list and hides the sheet. false keeps the
        // list for a later startNearbyBluetoothScanWithUI, clears the row's in-progress state and
        // hides.
        if (clearDevices) {
            autoRetryOnTimeout = false;
            resetSheetUI();
        } else {
            if (sheetView != null) {
                sheetView.setAddInProgress(null);
                sheetView.hide(false);
            }
        }
    }

    /**
     * 确保 BottomSheet 存在并设置回调
     */
    private void ensureSheetView(Activity activity) {
        // Reuse requires a window token and the same activity as context; a detached sheet or one
        // built for another activity is replaced by a new one.
        if (sheetView != null && sheetView.getWindowToken() != null && sheetView.getContext() == activity) {
            return;
        }

        sheetView = new NearbyBluetoothDeviceSheetView(activity);
        ViewGroup root = activity.findViewById(android.R.id.content);
        // Added as a full-size child of the activity's content frame so it overlays the page.
        root.addView(sheetView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        sheetView.setCallback(new NearbyBluetoothDeviceSheetView.Callback() {
            @Override
            public void onAddDevice(NearbyBluetoothDeviceItem item) {
                // The lock rejects a second tap while one add is running.
                if (uiAddInProgress || sheetView == null) {
                    return;
                }
                // Locked before the scan stops, so any discovery still delivered is dropped by
                // onDeviceFound's guard.
                uiAddInProgress = true;
                // 停止扫描
                stopNearbyBluetoothScan();
                // 显示连接中状态
                sheetView.setAddInProgress(item.getSerialNumber());
                // 通过 post 延后执行添加逻辑
                sheetView.post(() -> checkOwnerAndProceed(activity, item));
            }

            @Override
            public void onIgnore() {
                // Keeps the found devices; it only stops browsing and hides.
                stopNearbyBluetoothScanWithUI(false);
                if (onIgnoredCallback != null) {
                    onIgnoredCallback.run();
                }
            }
        });
    }

    /**
     * 重置 Sheet 到初始状态
     */
    private void resetSheetUI() {
        // Also releases the add lock, so after a bind redirect or a failed re-scan the rows accept
        // taps again.
        uiAddInProgress = false;
        nearbyDevices.clear(); // 清空旧设备列表，防止重复扫描时和新扫描到的设备重复显示
        if (sheetView != null) {
            sheetView.submitDevices(new ArrayList<>());
            sheetView.hide(false);
        }
    }

    /**
     * Linear search by serial that skips null entries; TextUtils.equals treats two nulls as equal.
     */
    private boolean containsDevice(String serialNumber) {
        for (NearbyBluetoothDeviceItem item : nearbyDevices) {
            if (item != null && TextUtils.equals(item.getSerialNumber(), serialNumber)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检查设备归属并继续添加流程
     */
    private void checkOwnerAndProceed(Activity activity, NearbyBluetoothDeviceItem item) {
        if (item == null) {
            return;
        }
        // The encrypted value only decides whether the owner lookup can run; an empty result skips
        // the lookup.
        final String SN = item.getSerialNumber();
        final String deviceName = TDDataSDK.getInstance().encryPt(SN);
        AreaConfig areaConfig = AreaUtil.getAreaConfig(activity);
        if (areaConfig == null || TextUtils.isEmpty(deviceName)) {
            BCLLog.d(TAG, "checkOwnerAndProceed: areaConfig is null or deviceName empty, skip owner check");
            // 无法检查归属，直接重新扫描进入下一步
            ThreadUtils.runOnUiThread(() -> reScanAndConnect(activity, item));
            return;
        }
        BCLLog.d(TAG, "checkOwnerAndProceed: getOwnerInfo SN=" + SN);
        // Four outcomes. No owner, no logged-in user, or the current user as owner all continue to
        // reScanAndConnect, and so does a lookup failure. Another user as owner resets the sheet
        // and opens the bind screen. Every follow-up is posted to the UI thread.
        TDDataSDK.getInstance().getOwnerInfo("", "", areaConfig.getRealCode(), SN,
                new TDDataSDKLisenter.GetDeviceOwnerInfoListener() {
                    @Override
                    public void onSuccess(String ownerCaption, String ownerId) {
                        User userInfo = LoginUtils.getUserInfo(activity);
                        if (userInfo == null || TextUtils.isEmpty(ownerId) || TextUtils.isEmpty(ownerCaption)) {
                            // 设备无归属信息，重新扫描进入下一步
                            ThreadUtils.runOnUiThread(() -> reScanAndConnect(activity, item));
                        } else {
                            if (userInfo.getStrId().equals(ownerId)) {
                                // 设备归属为当前用户，重新扫描进入下一步
                                BCLLog.d(TAG, "checkOwnerAndProceed: device owned by current user, re-scan to verify");
                                ThreadUtils.runOnUiThread(() -> reScanAndConnect(activity, item));
                            } else {
                                // 设备归属为其他用户，跳转到绑定页面
                                BCLLog.d(TAG, "checkOwnerAndProceed: device owned by another user, goto bind view");
                                ThreadUtils.runOnUiThread(() -> {
                                    // The list is emptied and the lock released before leaving, so
                                    // coming back starts with a clean sheet.
                                    resetSheetUI();
                                    gotoBindView(activity, ownerCaption, SN);
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailed(int ret) {
                        BCLLog.d(TAG, "checkOwnerAndProceed: getOwnerInfo failed ret=" + ret + ", proceed to re-scan");
                        ThreadUtils.runOnUiThread(() -> reScanAndConnect(activity, item));
                    }
                });
    }

    /**
     * 跳转到绑定页面
     */
    private void gotoBindView(Activity activity, String ownerCaption, String sn) {
        Intent intent = new Intent(activity, ADMWifiBindUserInfoActivity.class);
        intent.putExtra("ownerCaption", ownerCaption);
        intent.putExtra("SN", sn);
        activity.startActivity(intent);
    }

    /**
     * 停止当前扫描（含超时及可能的轮询重试），再启动 30s 单次精确扫描找到目标设备后连接
     */
    private void reScanAndConnect(Activity activity, NearbyBluetoothDeviceItem item) {
        if (item == null) {
            return;
        }
        // Matched against each discovered device's parsed serial, not its address.
        final String targetSerial = item.getSerialNumber();
        BCLLog.d(TAG, "reScanAndConnect: start 30s re-scan for device SN=" + targetSerial);

        // 清除当前可能在进行中的扫描的剩余定时任务
        BluetoothManager.getInstance().clearAllTimer();

        // Replaces the browsing listener. A timeout keeps the list and only clears the row's
        // progress state, while a scan error or exhausted retries empty the list through
        // resetSheetUI.
        BluetoothManager.getInstance().setBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanFinished() {
            }

            @Override
            public void onScanTimeOut() {
                BCLLog.d(TAG, "reScanAndConnect: scan timeout for SN=" + targetSerial);
                ThreadUtils.runOnUiThread(() -> {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_connect_timeout));
                    // Stops the scan and releases the lock so the same or another row can be
                    // tapped again.
                    stopNearbyBluetoothScan();
                    uiAddInProgress = false;
                    BluetoothManager.getInstance().clearAllTimer();
                    sheetView.setAddInProgress(null);
                });
            }

            @Override
            public void onDeviceDiscovered(TDBluetoothDevice device) {
                NearbyBluetoothDeviceItem scanned = buildNearbyBluetoothDeviceItem(device);
                if (scanned != null && TextUtils.equals(scanned.getSerialNumber(), targetSerial)) {
                    BCLLog.d(TAG, "reScanAndConnect: target device found, stop scan and connect SN=" + targetSerial);
                    // Stops on the first match; connectAndStartAddFlow then installs its
                    // connection listener in place of this one.
                    BluetoothManager.getInstance().stopScan();
                    connectAndStartAddFlow(activity, scanned);
                }
            }

            @Override
            public void onDeviceConnected(TDBluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(TDBluetoothDevice device) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                BCLLog.e(TAG, "reScanAndConnect scan error: " + errorMsg);
                ThreadUtils.runOnUiThread(() -> {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_connect_timeout));
                    resetSheetUI();
                });
            }

            @Override
            public void onScanRetryExhausted() {
                // 轮询扫描耗尽也视为超时
                BCLLog.d(TAG, "reScanAndConnect: scan retry exhausted for SN=" + targetSerial);
                ThreadUtils.runOnUiThread(() -> {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_connect_timeout));
                    resetSheetUI();
                });
            }

            @Override
            public void onDescriptorWrite() {
            }

            @Override
            public void onBluetoothStateChanged(int state) {
            }
        });
        BluetoothManager.getInstance().startScan(DEFAULT_SCAN_DURATION_MS, false);
    }

    /**
     * P2PPro 设备 - 连接蓝牙设备并启动添加设备流程，在连接的回调方法中处理后续流程
     *
     * @param activity 上下文
     * @param item     已扫描到的设备信息
     */
    public void connectAndStartAddFlow(Activity activity, NearbyBluetoothDeviceItem item) {
        // A device with no Bluetooth name is not connected, because the name feeds both the device
        // key and the derived SSID.
        if (activity == null || item == null || TextUtils.isEmpty(item.getBluetoothName())) {
            return;
        }

        final String strBlueName = item.getBluetoothName();
        // Connection listener: only onDescriptorWrite advances the flow. A connect timeout unlocks
        // the row, and other errors are only logged.
        BluetoothManager.getInstance().setBluetoothStateListener(new BluetoothStateListener() {
            @Override
            public void onScanStarted() {
            }

            @Override
            public void onScanFinished() {
            }

            @Override
            public void onScanTimeOut() {
                //扫描超时，停止扫描
                stopNearbyBluetoothScan();
            }

            @Override
            public void onDeviceDiscovered(TDBluetoothDevice device) {
            }

            @Override
            public void onDeviceConnected(TDBluetoothDevice device) {
            }

            @Override
            public void onDeviceDisconnected(TDBluetoothDevice device) {
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                BCLLog.e(TAG, "connectAndStartAddFlow error: " + errorMsg);
            }

            @Override
            public void onConnectTimeout() {
                BCLLog.e(TAG, "connectAndStartAddFlow: connect timeout");
                ThreadUtils.runOnUiThread(() -> {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_connect_timeout));
                    stopNearbyBluetoothScan();
                    sheetView.setAddInProgress(null);
                    uiAddInProgress = false;
                });
            }

            @Override
            public void onDescriptorWrite() {
                //命令通道特征(通知)创建打开成功后，可以进行数据交互
                String aesPwd = CommonUtil.getWifiDeviceKey(strBlueName);
                //检查设备是否支持5G
                getDeviceSupportFeature(aesPwd, new GetDeviceSupportFeatureListener() {
                    // Both outcomes continue to setDeviceDomainAndNavigate with supportSwitch
                    // false, so the shown flow always routes to the Wi-Fi setup screen; only the
                    // 5G flag differs, and an error counts as no 5G.
                    @Override
                    public void onGetSupportFeature(boolean is5gSupport, boolean isSupportSwitch) {
                        setDeviceSupportFeatureListener(null);//确保只执行一次
                        setDeviceDomainAndNavigate(activity, strBlueName, aesPwd, is5gSupport, false);
                    }

                    @Override
                    public void onGetSupportFeatureError() {
                        //拿不到支持功能,默认设备不支持5G无线，暂无方案切换连接类型
                        setDeviceSupportFeatureListener(null);//确保只执行一次
                        setDeviceDomainAndNavigate(activity, strBlueName, aesPwd, false, false);
                    }
                });
            }

            @Override
            public void onBluetoothStateChanged(int state) {
            }
        });

        //连接蓝牙
        TDBluetoothDevice device = new TDBluetoothDevice(item.getBluetoothName(), item.getBluttoothAddress(), 0);
        // Results of this connection arrive through the listener installed above.
        BluetoothManager.getInstance().connectToDevice(device);

    }

    /**
     * 检查设备支持功能成功，设置设备域名，跳转连接摄像机界面
     *
     * @param activity      上下文
     * @param strBlueName   设备蓝牙名称
     * @param aesPwd        设备key
     * @param support5G     支持5G
     * @param supportSwitch 支持切换连接类型
     */
    private void setDeviceDomainAndNavigate(Activity activity, String strBlueName, String aesPwd, boolean support5G, boolean supportSwitch) {
        // A missing area domain or an empty domain name skips the write and navigates directly.
        AreaDevDomain areaDevDomain = AreaUtil.getAreaDevDomain(activity);
        if (areaDevDomain == null || TextUtils.isEmpty(areaDevDomain.getDomainName())) {
            //没有域名信息，直接跳过域名设置
            navigateToAddFlow(activity, strBlueName, support5G, supportSwitch);
            return;
        }
        String domainName = areaDevDomain.getDomainName();
        BCLLog.d(TAG, "Set domain:" + domainName);
        // Only a successful send continues. A failure shows the connection-failed toast and
        // releases the row, keeping the list.
        P2PProBluetoothClient.getInstance().setDeviceDomain(domainName, aesPwd, new SetDeviceDomainListener() {
            @Override
            public void onDataSent(boolean success) {
                if (!success) {
                    ThreadUtils.runOnUiThread(() -> {
                        ToastUtils.showShort(BCLStringUtils.getString(R.string.adm_bluetooth_connect_failed));
                        uiAddInProgress = false;
                        if (sheetView != null) {
                            sheetView.setAddInProgress(null);
                        }
                    });
                    return;
                }
                // Called on the listener's thread; navigateToAddFlow posts its own UI work.
                navigateToAddFlow(activity, strBlueName, support5G, supportSwitch);
            }
        });
    }

    /**
     * 连接P2PPro设备-跳转连接摄像机界面
     *
     * @param activity      上下文
     * @param strBlueName   设备蓝牙名称
     * @param support5G     支持5G
     * @param supportSwitch 支持切换连接类型
     */
    private void navigateToAddFlow(Activity activity, String strBlueName, boolean support5G, boolean supportSwitch) {
        // replace removes every occurrence of the prefix, not only the leading one. Example: TBPX1
        // gives serialPart X1 and apSSID TAPX1.
        String serialPart = strBlueName.replace(NEARBY_BLUETOOTH_NAME_PREFIX, "");
        String apPwd = "";
        String apSSID = "TAP" + serialPart;
        //计算出 真实ssid的反序
        List<Character> reverseList = new ArrayList<>();
        // Reverses the SSID character by character; TAPX1 becomes 1XPAT, and that string is
        // hashed.
        for (int j = 0; j < apSSID.length(); j++) {
            reverseList.add(apSSID.charAt(j));
        }
        Collections.reverse(reverseList);
        StringBuilder reverseResult = new StringBuilder();
        for (Character ch : reverseList) {
            reverseResult.append(ch);
        }
        String finalStr = reverseResult.toString();
        //对真实ssid的反序进行MD5
        String md5 = FileUtils.md5(finalStr);
        //截取md5的后8位作为apPwd
        if (md5 != null && md5.length() >= 8) {
            AppConfigUtil.getInstance().setProductKeyInfos();
            // The digest's last eight characters, upper-cased, become the access-point password.
            apPwd = md5.substring(md5.length() - 8).toUpperCase();
        }
        // supportSwitch picks between the type-selection screen and the Wi-Fi setup screen.
        String targetPath = supportSwitch ? "/zalrevio/bluetooth/ADMBluetoothAddTypeSelectActivity" : "/zalrevio/wificonnect/WifiStartSettingController";
        String finalApPwd = apPwd;
        // Navigation and cleanup run together on the UI thread.
        ThreadUtils.runOnUiThread(() -> {
            ARouter.getInstance()
                    .build(targetPath)
                    .withString("strAPPwd", finalApPwd)
                    .withString("strAPSSID", apSSID)
                    .withInt("connType", TDEnumeration.ConnType.P2PPRO.getValue())
                    .withString("deviceType", "01")    //设备类型
                    .withBoolean("isNewQrcode", false)
                    .withBoolean("isBarcodeReplace", false)
                    .withBoolean("isBluetoothDevice", true)
                    .withString("strBlueName", strBlueName)
                    .withString("random", "")
                    .withInt("from", AppMacro.SET_WIF_CAMA_FROM_ADD_DEVICE)
                    .withBoolean("isSupport5G", support5G)
                    .navigation(activity);
            BluetoothManager.getInstance().clearAllTimer();
            // Empties the list and turns auto-retry off so no browsing round restarts after
            // navigation.
            stopNearbyBluetoothScanWithUI(true);
        });
    }

// ===== SDK封装方法 =====

    @Override
    public boolean getDeviceSupportFeature(String aesPwd, GetDeviceSupportFeatureListener callback) {
        // A null callback returns false without contacting the client; otherwise the client's
        // result is returned.
        if (callback == null) {
            return false;
        }
        return P2PProBluetoothClient.getInstance().getDeviceSupportFeature(aesPwd, callback);
    }

    @Override
    public void setDeviceSupportFeatureListener(GetDeviceSupportFeatureListener callback) {
        // Passing null detaches the listener, which the connect flow does after the first feature
        // result.
        P2PProBluetoothClient.getInstance().setDeviceSupportFeatureListener(callback);
    }

    @Override
    public void setBluetoothNotificationListener(BlueDeviceAddStateListener callback) {
        P2PProBluetoothClient.getInstance().setBluetoothNotificationListener(callback);
    }

    @Override
    public boolean setWifiTo4GMode(String aesPwd, SetWifiTo4GModeListener callback) {
        // Same null-callback rule as getDeviceSupportFeature.
        if (callback == null) {
            return false;
        }
        return P2PProBluetoothClient.getInstance().setWifiTo4GMode(aesPwd, callback);
    }

    @Override
    public boolean setDeviceDomain(String domainName, String aesPwd, SetDeviceDomainListener callback) {
        // Same null-callback rule as getDeviceSupportFeature.
        if (callback == null) {
            return false;
        }
        return P2PProBluetoothClient.getInstance().setDeviceDomain(domainName, aesPwd, callback);
    }

    @Override
    public void setIgnoredCallback(Runnable callback) {
        // Run by the sheet's ignore action after browsing stops and the sheet hides.
        this.onIgnoredCallback = callback;
    }

    @Override
    public void setAfterNavigateCallback(Runnable callback) {
        this.onAfterNavigateCallback = callback;
    }

    @Override
    public void requestEnableBluetooth(Activity activity, int requestCode) {
        // Ignored for a null or finishing activity.
        if (activity != null && !activity.isFinishing()) {
            BluetoothManager.getInstance().enableBluetooth(activity, requestCode);
        }
    }

    /**
     * 构建附近蓝牙设备项，并校验蓝牙名称是否以 TBP 开头。
     */
    private NearbyBluetoothDeviceItem buildNearbyBluetoothDeviceItem(TDBluetoothDevice device) {
        // Returns null unless the name starts with the prefix and yields a non-empty serial; every
        // scan listener here treats null as not a candidate.
        if (device == null || TextUtils.isEmpty(device.getName()) || !device.getName().startsWith(NEARBY_BLUETOOTH_NAME_PREFIX)) {
            return null;
        }
        String serialNumber = parseNearbyBluetoothSerial(device.getName());
        if (TextUtils.isEmpty(serialNumber)) {
            return null;
        }
        // The Bluetooth name fills both the first and third constructor slots; the address is
        // later used to build the device to connect.
        return new NearbyBluetoothDeviceItem(
                device.getName(),
                serialNumber,
                device.getName(),
                device.getAddress()
        );
    }

    /**
     * 将蓝牙名称 TBP + 17 位序列号取出。
     * 例如：TBPF01F1CNBE39RK00222 → F01F1CNBE39RK0022
     */
    private String parseNearbyBluetoothSerial(String bluetoothName) {
        // Names under 20 characters give an empty string, so buildNearbyBluetoothDeviceItem
        // returns null. Otherwise indexes 3 to 19 are taken, exactly 17 characters, and anything
        // past index 19 is dropped; a 21-character name loses its last character.
        if (TextUtils.isEmpty(bluetoothName) || bluetoothName.length() < 20) {
            return "";
        }
        return bluetoothName.substring(3, 20);
    }
}
