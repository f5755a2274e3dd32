/*
 * Runs one shared Bluetooth LE central that scans for advertisers, connects over GATT and
 * exchanges bytes with one peripheral service. Callers go through initialize, then startScan,
 * whose ScanCallback fills discoveredDevices and reports each result to the state listener, then
 * connectToDevice. After the link comes up, gattCallback chains service discovery, an MTU request
 * and enabling notifications on the ad02 characteristic. sendData writes to ad01, readData reads
 * ad03, and changed ad02 values reach the notify listener as hex text on the UI thread. Scan,
 * connect and retry timeouts are Runnables posted on mainHandler, so stopScan, clearAllTimer and
 * close cancel them before state is reset.
 */
package com.mobile.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.ParcelUuid;

import com.blankj.utilcode.util.ThreadUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothManager {

    private static final String TAG = "BluetoothManager";

    /**
     * How long connectToDevice waits for a connection state change before the timeout Runnable
     * disconnects every GATT: 20 * 1000L = 20000 ms.
     */
    private final static long CONNECT_TIMEOUT_MS = 20 * 1000L;

    /**
     * Delay after startScan before checking whether any result arrived. When none did and auto
     * restart is on, the scan is stopped and started again.
     */
    private static final long NO_DEVICE_DISCOVERY_TIMEOUT_MS = 20 * 1000L;

    /**
     * Pause before a retryable scan failure calls startScan again. At most MAX_FAIL_RETRY_COUNT
     * retries are chained before failedRetryCount goes back to 0.
     */
    private static final long RETRY_DELAY_MS = 2000L;
    private static final int MAX_FAIL_RETRY_COUNT = 3;

    /**
     * Gap between stopping a scan that found nothing and starting the next one.
     */
    private static final long RESTART_SCAN_DELAY_MS = 2000L;

    /**
     * Timeout from the last startScan call, reused when onScanFailed schedules a retry.
     */
    private long scanTimeoutMs = 60 * 1000L;

    /**
     * Created lazily in getInstance.
     */
    private static BluetoothManager instance;
    private Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Package-private so LeScanCallbackAdapter can append to it. Copy-on-write, so a loop over it
     * in a scan callback does not fail when another thread adds or clears entries. It is cleared
     * at each startScan and in close.
     */
    List<TDBluetoothDevice> discoveredDevices = new CopyOnWriteArrayList<>();
    /**
     * Set by startScan before the scanner starts and cleared by stopScan. Results that arrive
     * while it is false are dropped, and stopScan returns early while it is false.
     */
    private boolean isScanning;
    /**
     * Set as soon as connectGatt returns a GATT, before the link is up. Nothing in this class
     * clears it.
     */
    private TDBluetoothDevice connectedDevice;
    /**
     * Keyed by device address. Callers take values().iterator().next(), so with several entries
     * the GATT used depends on map order.
     */
    private Map<String, BluetoothGatt> connectedGatts = new ConcurrentHashMap<>();
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance.
     * Every timeout, retry and restart Runnable is posted here.
     */
    private Handler mainHandler = new Handler();

    /**
     * Package-private for LeScanCallbackAdapter. Each call site checks it for null, so callbacks
     * sent before a listener is set are lost.
     */
    BluetoothStateListener stateListener;
    /**
     * Replaced by each sendData or readData call. The GATT read and write callbacks report to
     * whichever listener was passed last.
     */
    private BluetoothDataListener dataListener;
    private BluetoothNotifyChangeListener notifyChangeListener;

    /**
     * Held so cancelConnectTimeout can remove it once any connection state change arrives.
     */
    private Runnable connectTimeoutRunnable;

    /**
     * Rebuilt on each startScan. stopScan removes it, so a manual stop does not trigger a restart.
     */
    private Runnable noDeviceDiscoveryTimeoutRunnable;

    /**
     * Removed at the start of each startScan, so an older scan's timeout cannot stop a newer scan.
     */
    private Runnable scanTimeoutRunnable;

    /**
     * Pending delayed retry after a scan failure. failedRetryCount counts chained retries and is
     * reset only when retries run out or in close.
     */
    private Runnable retryRunnable;
    private int failedRetryCount = 0;

    /**
     * Last flag passed to startScan. startScan(long) passes true, so retries and restarts switch
     * it back on.
     */
    private boolean autoRestartScanWhenNoDeviceFound = true;
    /**
     * Set by the first scan result and by clearAllTimer. The no-result check restarts the scan
     * only while it is false.
     */
    private boolean hasDiscoveredDeviceInCurrentScan = false;

    /**
     * Shared by every connectGatt call. Setup runs in this order: connected, discoverServices,
     * requestMtu, enabling ad02 notifications, and finally onDescriptorWrite.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            BluetoothDevice device = gatt.getDevice();
            String address = device.getAddress();
            BCLLog.d(TAG, "bluetooth onConnectionStateChange status:" + status + " newState:" + newState);
            // Connecting and disconnecting states match neither branch and do nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Either outcome ends the wait, so the connect timeout is cancelled first.
                cancelConnectTimeout();
                // connectToDevice already stored this GATT under the same address, so this
                // overwrites it with the same object.
                connectedGatts.put(address, gatt);
                if (stateListener != null) {
                    // The listener gets a new object with RSSI 0, not the entry held in
                    // discoveredDevices or connectedDevice.
                    TDBluetoothDevice tdDevice = new TDBluetoothDevice(device.getName(), address, 0);
                    BCLLog.d(TAG, "bluetooth connect success- name:" + device.getName() + " address:" + address);
                    stateListener.onDeviceConnected(tdDevice);
                }
                // Starts the setup chain. onServicesDiscovered continues it.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                cancelConnectTimeout();
                // Removed before close so later sendData and readData calls cannot pick this GATT.
                connectedGatts.remove(address);
                if (stateListener != null) {
                    TDBluetoothDevice tdDevice = new TDBluetoothDevice(device.getName(), address, 0);
                    BCLLog.d(TAG, "bluetooth disconnect - name:" + device.getName() + " address:" + address);
                    stateListener.onDeviceDisconnected(tdDevice);
                }

                // After close this GATT object cannot be used again, and a new connection needs a
                // new connectGatt call.
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On success the service table is only logged. Lookups happen later by fixed UUIDs.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> services = gatt.getServices();
                BCLLog.d("Found " + services.size() + " services");
                for (BluetoothGattService service : services) {
                    BCLLog.d(TAG, "Service UUID: " + service.getUuid());
                    for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                        BCLLog.d(TAG, "   Characteristic UUID: " + characteristic.getUuid());
                    }
                }

                // Notifications are enabled from onMtuChanged rather than here, so the MTU
                // exchange completes first. A failed discovery ends the chain in the else branch
                // with no listener call.
                gatt.requestMtu(200);
            } else {
                BCLLog.e("server find failed，errorCode: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Bytes are decoded with the platform default charset. A failed read or a null value
            // produces no callback, so the listener hears nothing.
            if (status == BluetoothGatt.GATT_SUCCESS && dataListener != null) {
                byte[] value = characteristic.getValue();
                if (value != null) {
                    String strValue = new String(value);
                    dataListener.onDataReceived(strValue);
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Success is reported only for GATT_SUCCESS. Nothing is reported when no data listener
            // is set.
            if (dataListener != null) {
                BCLLog.e(TAG, "onCharacteristicWrite STATUS:" + status + ", data:" + dataToHexString(characteristic.getValue()));
                dataListener.onDataSent(status == BluetoothGatt.GATT_SUCCESS);
            }
        }


        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
            BCLLog.e(TAG, "onMtuChanged STATUS:" + status + " ,mtu:" + mtu);
            // The MTU status is not checked, so notification setup runs after any outcome. Each
            // false return means no descriptor write was queued, so onDescriptorWrite is sent here
            // instead and the listener gets the same end-of-setup signal either way.
            if (!enableCharacteristicNotification()) {
                BCLLog.e(TAG, "enableCharacteristicNotification failed");
                if (stateListener != null) {
                    stateListener.onDescriptorWrite();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt,
                                      BluetoothGattDescriptor descriptor,
                                      int status) {
            super.onDescriptorWrite(gatt, descriptor, status);

            BCLLog.d(TAG, "onDescriptorWrite - Status: " + status);

            if (status == BluetoothGatt.GATT_SUCCESS) {
                BCLLog.d(TAG, "Descriptor written successfully");
            } else {
                BCLLog.e(TAG, "Descriptor write FAILED");
            }

            // Fired for success and failure alike. The listener receives no status, so this call
            // alone does not tell the two apart.
            if (stateListener != null) {
                stateListener.onDescriptorWrite();
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            UUID characteristicUuid = characteristic.getUuid();
            byte[] data = characteristic.getValue();

            // Only ad02 notifications are forwarded. Changes on any other characteristic are
            // ignored.
            if (characteristicUuid.toString().equals("0000ad02-0000-1000-8000-00805f9b34fb") &&
                    data != null) {

                // Hex is built on the callback thread before posting. For example, bytes {0x01,
                // 0xAB} become "01AB" and reach the listener as "0x01AB".
                String hexData = dataToHexString(data);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BCLLog.d("BluetoothManager", "Characteristic changed -" +
                                "Data: " + hexData);
                        if(notifyChangeListener != null){
                            notifyChangeListener.onCharacteristicChanged(String.format("0x%s", hexData));
                        }
                    }
                });
            }

        }

    };

    /**
     * Receives results from the unfiltered scan that startScan starts. Entries are matched by
     * device address.
     */
    private final ScanCallback scanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // Results delivered after stopScan are dropped so the list that was just cleared is
            // not refilled.
            if (!isScanning) {
                BCLLog.e(TAG, "Scan stopped before result received");
                return;
            }
            BluetoothDevice device = result.getDevice();
            String address = device.getAddress();

            // Marks the scan as having found something, so the no-result check does not restart
            // it.
            hasDiscoveredDeviceInCurrentScan = true;

            // Find if the device already exists in the discoveredDevices list
            boolean deviceFound = false;
            TDBluetoothDevice existingDevice = null;
            // A linear search by address keeps one entry per device. Repeated advertisements
            // update that entry instead of adding a duplicate.
            for (TDBluetoothDevice d : discoveredDevices) {
                if (d.getAddress().equals(address)) {
                    deviceFound = true;
                    existingDevice = d;
                    break;
                }
            }

            if (!deviceFound) {
                // If not found, create a new device and add it to the list
                TDBluetoothDevice newDevice = new TDBluetoothDevice(device.getName(), address, result.getRssi());
                // Service UUIDs come from the advertisement record. An advertisement without them
                // leaves a new device's UUIDs unset and a known device's UUIDs unchanged.
                if (result != null && result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null) {
                    newDevice.setUuids(result.getScanRecord().getServiceUuids().toArray(new ParcelUuid[0]));
                }
                discoveredDevices.add(newDevice);
                // Notify the listener of the newly discovered device
                if (stateListener != null) {
                    stateListener.onDeviceDiscovered(newDevice);
                }
            } else {
                // If the device already exists, update its UUIDs
                if (result != null && result.getScanRecord() != null && result.getScanRecord().getServiceUuids() != null) {
                    existingDevice.setUuids(result.getScanRecord().getServiceUuids().toArray(new ParcelUuid[0]));
                }

                // Notify the listener with the updated device
                if (stateListener != null) {
                    // The listener is called for every result, new or repeated, so it gets many
                    // calls per device during one scan.
                    stateListener.onDeviceDiscovered(existingDevice);
                }
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            // Each batch entry goes through the single-result path with callback type 0, so the
            // isScanning check applies to every entry.
            for (ScanResult result : results) {
                onScanResult(0, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Stop scanning immediately when scan fails
            stopScan();

            // Log and print the error code
            BCLLog.e(TAG, "Scan failed with error code: " + errorCode);
            BCLLog.printActionLog(TAG, "Scan failed with error code: " + errorCode);
            if (stateListener != null) {
                // Code 24 goes to the listener on every failure, whether or not a retry follows.
                stateListener.onError(24, "Scan failed with error code: " + errorCode);
            }
            // Check specific error types and decide whether to retry
            boolean isIgnore = shouldRetryOnError(errorCode);

            // If it's a retryable error and retry count doesn't exceed limit, try retrying
            if (isIgnore && failedRetryCount < MAX_FAIL_RETRY_COUNT) {
                // Example: three retryable failures with no close in between give retries 1, 2 and
                // 3. A fourth failure sees count 3, resets it to 0 and reports
                // onScanRetryExhausted.
                failedRetryCount++;
                BCLLog.e(TAG, "Scan failed, preparing retry attempt " + failedRetryCount + ", error code: " + errorCode);

                // Clear any existing scheduled retry tasks to avoid duplicates
                if (mainHandler != null) {
                    mainHandler.removeCallbacks(retryRunnable);
                }

                // Create a new Runnable for the retry attempt
                retryRunnable = new Runnable() {
                    @Override
                    public void run() {
                        BCLLog.d(TAG, "Performing scan retry attempt " + failedRetryCount);
                        // Goes through startScan(long), which clears discoveredDevices and
                        // switches auto restart back on.
                        startScan(scanTimeoutMs);
                    }
                };
                mainHandler.postDelayed(retryRunnable, RETRY_DELAY_MS);
            } else {
                // If retry is not possible or max retry count reached, reset retry count and stop retry logic
                failedRetryCount = 0;
                BCLLog.d(TAG, "Scan failed, cannot retry or max retry count reached, stop retry logic");
                if (stateListener != null) {
                    stateListener.onScanRetryExhausted();
                }
            }
        }
    };


    /**
     * Handles broadcasts only after registerBluetoothReceiver has run. The outcome of createBond
     * from attemptAutoPairing arrives here.
     */
    private final BroadcastReceiver bluetoothBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // Bond state changed
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // -1 marks a missing extra. It matches no case in handleBondStateChange.
                int bondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);

                handleBondStateChange(device, bondState, previousBondState);
            }
        }
    };


    /**
     * Private, so instances come only from getInstance.
     */
    private BluetoothManager() {
    }

    /**
     * Each byte becomes two uppercase hex digits with no separator. For example, {0x0A, (byte)
     * 0xFF} gives "0AFF", because %02X prints a negative byte as its unsigned value. Null or empty
     * input gives "".
     */
    public static String dataToHexString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02X", b));
        }
        return sb.toString().trim();
    }

    /**
     * createBond only starts pairing. Its outcome arrives later as a bond-state broadcast.
     */
    private void attemptAutoPairing(BluetoothDevice device) {
        int bondState = device.getBondState();
        BCLLog.d(TAG, "Attempting auto-pairing for device: " + device.getName() + ", current bond state: " + bondState);

        // Any bond state other than the three handled matches no case and does nothing.
        switch (bondState) {
            case BluetoothDevice.BOND_NONE:
                // Device is not paired, attempt to pair
                BCLLog.d(TAG, "Starting pairing process for device: " + device.getName());
                boolean createBondResult = device.createBond();
                if (!createBondResult) {
                    BCLLog.e(TAG, "Failed to start pairing process for device: " + device.getName());
                    // Pairing failed, notify callback
                    notifyPairingFailed(device);
                }
                // The actual pairing result will be handled in the broadcast receiver
                break;

            case BluetoothDevice.BOND_BONDING:
                BCLLog.d(TAG, "Device already in pairing process: " + device.getName());
                // Device is currently pairing, do nothing and wait for the result
                break;

            case BluetoothDevice.BOND_BONDED:
                // Device is already paired, notify callback
                BCLLog.d(TAG, "Device already paired: " + device.getName());
                notifyPairedDevice(device);
                break;
        }
    }


    private void notifyPairedDevice(BluetoothDevice device) {
        findOrCreateCustomDevice(device);
    }

    private void notifyPairingFailed(BluetoothDevice device) {
        findOrCreateCustomDevice(device);
    }

    /**
     * Works on whichever GATT the map iterator returns first. Every false return happens before
     * any descriptor write is queued, so no onDescriptorWrite callback follows it.
     */
    public boolean enableCharacteristicNotification() {
        if (connectedGatts.isEmpty()) {
            return false;
        }
        BluetoothGatt bluetoothGatt = connectedGatts.values().iterator().next();
        if (bluetoothGatt == null) {
            return false;
        }
        UUID ServerUUID = UUID.fromString("0000ad00-0000-1000-8000-00805f9b34fb");
        BluetoothGattService service = bluetoothGatt.getService(ServerUUID);
        if (service == null) {
            BCLLog.e("BluetoothManager", "Service not found: " + ServerUUID.toString());
            return false;
        }

        UUID NotifyUUID = UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(NotifyUUID);
        if (characteristic == null) {
            BCLLog.e("BluetoothManager", "Characteristic not found: " + NotifyUUID.toString());
            return false;
        }

        // Enable local notification
        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, true);
        if (!success) {
            BCLLog.e("BluetoothManager", "Failed to enable notification for characteristic");
            return false;
        }

        // Write descriptor to enable notification at remote device
        UUID CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            BCLLog.e("BluetoothManager", "Descriptor not found");
            return false;
        }

        // Set enable notification value
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        // Write descriptor
        success = bluetoothGatt.writeDescriptor(descriptor);
        if (!success) {
            BCLLog.e("BluetoothManager", "Failed to write descriptor");
            return false;
        }

        return true;
    }

    /**
     * Same steps as enableCharacteristicNotification, but on a GATT the caller supplies and
     * writing DISABLE_NOTIFICATION_VALUE. Its descriptor write also ends in onDescriptorWrite, so
     * the state listener is called for it too.
     */
    public boolean disableCharacteristicNotification(BluetoothGatt bluetoothGatt) {
        if (bluetoothGatt == null) {
            return false;
        }

        UUID ServerUUID = UUID.fromString("0000ad00-0000-1000-8000-00805f9b34fb");
        BluetoothGattService service = bluetoothGatt.getService(ServerUUID);
        if (service == null) {
            BCLLog.e("BluetoothManager", "Service not found: " + ServerUUID.toString());
            return false;
        }

        UUID NotifyUUID = UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(NotifyUUID);
        if (characteristic == null) {
            BCLLog.e("BluetoothManager", "Characteristic not found: " + NotifyUUID.toString());
            return false;
        }

        // Disable local notification
        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, false);
        if (!success) {
            BCLLog.e("BluetoothManager", "Failed to disable notification for characteristic");
            return false;
        }

        // Write descriptor to disable notification at remote device
        UUID CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            BCLLog.e("BluetoothManager", "Descriptor not found");
            return false;
        }

        // Set disable notification value
        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        // Write descriptor
        success = bluetoothGatt.writeDescriptor(descriptor);
        if (!success) {
            BCLLog.e("BluetoothManager", "Failed to write descriptor");
            return false;
        }

        return true;
    }


    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static BluetoothManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothManager.class) {
                if (instance == null) {
                    instance = new BluetoothManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before scanning or connecting. It stores the context that permission checks and
     * connectGatt use, and sets the adapter; while the adapter is null those methods return early.
     * Error code 20 reaches the listener only if one was set before this call.
     */
    public boolean initialize(Context context) {
        this.context = context;
        android.bluetooth.BluetoothManager bluetoothManager = (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            if (stateListener != null) {
                stateListener.onError(20, "Bluetooth not supported");
            }
            return false;
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            if (stateListener != null) {
                stateListener.onError(20, "Bluetooth adapter not available");
            }
            return false;
        }

        return true;
    }

    /**
     * Returns quietly when there is no context, so initialize must have run first.
     */
    private void registerBluetoothReceiver() {
        if (context == null) {
            return;
        }

        // Pairing-request broadcasts pass this filter, but onReceive acts only on bond-state
        // changes.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);

        // 对于 Android 13+ （API 33+），使用新的 API
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(bluetoothBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(bluetoothBroadcastReceiver, filter);
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered, so
     * catching it makes repeated calls harmless.
     */
    private void unregisterBluetoothReceiver() {
        if (context != null && bluetoothBroadcastReceiver != null) {
            try {
                context.unregisterReceiver(bluetoothBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                BCLLog.w(TAG, "Bluetooth receiver not registered or already unregistered");
            }
        }
    }

    /**
     * Looks up the device record first, then only logs the new state. previousBondState is not
     * read.
     */
    private void handleBondStateChange(BluetoothDevice device, int bondState, int previousBondState) {
        device.getAddress();
        findOrCreateCustomDevice(device);

        switch (bondState) {
            case BluetoothDevice.BOND_BONDED:
                BCLLog.d(TAG, "Device paired successfully: " + device.getName());
                break;
            case BluetoothDevice.BOND_BONDING:
                BCLLog.d(TAG, "Device pairing in progress: " + device.getName());
                break;
            case BluetoothDevice.BOND_NONE:
                BCLLog.d(TAG, "Device pairing failed or removed: " + device.getName());
                break;
        }
    }

    /**
     * Returns the discoveredDevices entry with the same address, or a new record with RSSI 0 that
     * is not added to the list. Repeated calls for an unseen device therefore return different
     * objects.
     */
    private TDBluetoothDevice findOrCreateCustomDevice(BluetoothDevice device) {
        String address = device.getAddress();
        TDBluetoothDevice customDevice = null;

        // 查找已存在的设备
        for (TDBluetoothDevice d : discoveredDevices) {
            if (d.getAddress().equals(address)) {
                customDevice = d;
                break;
            }
        }

        // 如果没找到，创建新设备
        if (customDevice == null) {
            customDevice = new TDBluetoothDevice(device.getName(), address, 0);
        }

        return customDevice;
    }
    public boolean checkBluetoothPermission(Context context) {
        return BluetoothPermissionsHelper.hasBluetoothPermissions(context);
    }

    /**
     * False before initialize, because the adapter is still null.
     */
    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    /**
     * Does nothing without an adapter or permissions, or when Bluetooth is already on. Otherwise
     * the user's answer comes back to the Activity's onActivityResult with requestCode.
     */
    public void enableBluetooth(Activity context, int requestCode) {
        if (bluetoothAdapter == null || !BluetoothPermissionsHelper.hasBluetoothPermissions(context)) {
            return;
        }
        if(context == null){
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivityForResult(enableBtIntent, requestCode);
        }
    }

    /**
     * Used by retries and restarts. It always passes true for auto restart.
     */
    public void startScan(long durationMillis) {
        startScan(durationMillis, true);
    }

    public void startScan(long timeoutMs, boolean autoRestartScanWhenNoDeviceFound) {
        // Stopping first ends any running scan and cancels its no-result check, so only one scan
        // and one set of scan timers are live.
        stopScan();
        if (scanTimeoutRunnable != null) {
            mainHandler.removeCallbacks(scanTimeoutRunnable);
            scanTimeoutRunnable = null;
        }
        // Checked after stopping, so a failed check still leaves the earlier scan stopped. No
        // listener call is made in this case.
        if (bluetoothAdapter == null || !BluetoothPermissionsHelper.hasBluetoothPermissions(context)) {
            BCLLog.e(TAG, "Bluetooth is not available or permissions are missing");
            return;
        }
        this.scanTimeoutMs = timeoutMs;
        this.autoRestartScanWhenNoDeviceFound = autoRestartScanWhenNoDeviceFound;

        // Set before the scanner starts so onScanResult does not drop the first results.
        isScanning = true;
        discoveredDevices.clear();
        hasDiscoveredDeviceInCurrentScan = false;
        if (stateListener != null) {
            stateListener.onScanStarted();
        }

        // Captures timeoutMs, so a restart keeps the caller's timeout, while startScan(long)
        // switches auto restart back on.
        noDeviceDiscoveryTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                if (!hasDiscoveredDeviceInCurrentScan) {
                    BCLLog.d(TAG, "No devices found within 30 seconds, actively stopping and restarting scan");
                    stopScan();

                    // This restart Runnable is not held in a field, so only clearAllTimer's
                    // removeCallbacksAndMessages can cancel it. The old scan timeout stays posted
                    // until the restarted startScan removes it.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BCLLog.d(TAG, "Restarting scan (no devices found within 30 seconds)");
                            startScan(timeoutMs);
                        }
                    }, RESTART_SCAN_DELAY_MS);
                }
            }
        };
        // With auto restart off, the check is built but never posted, so a scan that finds nothing
        // runs until timeoutMs.
        if (autoRestartScanWhenNoDeviceFound) {
            mainHandler.postDelayed(noDeviceDiscoveryTimeoutRunnable, NO_DEVICE_DISCOVERY_TIMEOUT_MS);
        }
        BCLLog.d(TAG, "Bluetooth start scan");

        // When the scanner is null, which happens while Bluetooth is off, isScanning is still true
        // and onScanStarted has fired; only the timeout below ends that state.
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            ScanSettings settings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                    .build();
            // A null filter list reports every advertiser. Low-latency mode scans continuously.
            scanner.startScan(null, settings, scanCallback);
        }
        // Posted for every scan, even one that finds devices. It stops the scan and then sends
        // onScanTimeOut.
        scanTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                stopScan();
                if (stateListener != null) {
                    BCLLog.d(TAG, "ble onScanTimeOut");
                    stateListener.onScanTimeOut();
                }
            }
        };
        mainHandler.postDelayed(scanTimeoutRunnable, timeoutMs);
    }

    /**
     * Matches only advertisers whose device name is exactly "TPB".
     */
    private List<ScanFilter> createTPBFilters() {
        List<ScanFilter> filters = new ArrayList<>();
        ScanFilter.Builder builder = new ScanFilter.Builder();
        builder.setDeviceName("TPB");
        filters.add(builder.build());
        return filters;
    }

    public void stopScan() {
        BCLLog.d("BluetoothManager stopScan:");
        // The no-result check is cancelled even when no scan is running.
        if (noDeviceDiscoveryTimeoutRunnable != null) {
            mainHandler.removeCallbacks(noDeviceDiscoveryTimeoutRunnable);
        }
        if (!isScanning || bluetoothAdapter == null)
            BCLLog.d("BluetoothManager isScanning:" + isScanning + " bluetoothAdapter:" + bluetoothAdapter);
        if (!isScanning || bluetoothAdapter == null) {
            return;
        }
        // Cleared before the scanner call so results still in flight are dropped.
        isScanning = false;

        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        // onScanFinished fires only when a scan was actually running.
        if (stateListener != null) {
            stateListener.onScanFinished();
        }
    }

    public boolean connectToDevice(TDBluetoothDevice device) {
        if (bluetoothAdapter == null || device == null || !BluetoothPermissionsHelper.hasBluetoothPermissions(context)) {
            return false;
        }
        // getRemoteDevice builds a handle from the address without checking that the device is in
        // range. It throws for a badly formatted address.
        BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.getAddress());
        if (bluetoothDevice == null) {
            if (stateListener != null) {
                stateListener.onError(23, "Device not found");
            }
            return false;
        }
        // autoConnect false makes a direct connection attempt. The outcome arrives in
        // gattCallback.onConnectionStateChange.
        BluetoothGatt bluetoothGatt = bluetoothDevice.connectGatt(context, false, gattCallback);
        if (bluetoothGatt == null) {
            if (stateListener != null) {
                stateListener.onError(23, "Failed to connect to device");
            }
            return false;
        } else {
            // Stored before the link is up, so disconnectDevice and the connect timeout can
            // release a pending attempt.
            connectedGatts.put(device.getAddress(), bluetoothGatt);
        }
        connectedDevice = device;
        // Armed last, after the GATT is stored, so the timeout's disconnect reaches it.
        startConnectTimeout();
        return true;
    }

    /**
     * Cancels any earlier timeout first, so only the latest attempt is timed. On expiry it
     * disconnects every GATT, not just the pending one, and then calls onConnectTimeout.
     */
    private void startConnectTimeout() {
        cancelConnectTimeout();
        connectTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                BCLLog.d(TAG, "ble onConnectTimeout");
                disconnectDevice();
                if (stateListener != null) {
                    stateListener.onConnectTimeout();
                }
            }
        };

        mainHandler.postDelayed(connectTimeoutRunnable, CONNECT_TIMEOUT_MS);
    }

    private void cancelConnectTimeout() {
        if (connectTimeoutRunnable != null) {
            mainHandler.removeCallbacks(connectTimeoutRunnable);
            connectTimeoutRunnable = null;
        }
    }

    /**
     * Closes each GATT right after disconnect, so onDeviceDisconnected may not fire for this path.
     * The connect timeout is not cancelled here.
     */
    public void disconnectDevice() {
        BCLLog.d(TAG, "disconnectDevice");
        for (BluetoothGatt bluetoothGatt : connectedGatts.values()) {
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
            }
        }
        connectedGatts.clear();
    }


    /**
     * Every failure path reports onDataSent(false) at once and returns false. When the write is
     * queued, the real result comes later through onCharacteristicWrite.
     */
    public boolean sendData(byte[] data, BluetoothDataListener dataListener) {
        this.dataListener = dataListener;
        if (connectedGatts.isEmpty() || data == null || data.length == 0) {
            if (dataListener != null) {
                dataListener.onDataSent(false);
            }
            return false;
        }
        BluetoothGatt bluetoothGatt = connectedGatts.values().iterator().next();
        if (bluetoothGatt == null) {
            if (dataListener != null) {
                dataListener.onDataSent(false);
            }
            return false;
        }

        UUID ServerUUID = UUID.fromString("0000ad00-0000-1000-8000-00805f9b34fb");
        BluetoothGattService service = bluetoothGatt.getService(ServerUUID);
        if (service == null) {
            if (dataListener != null) {
                dataListener.onDataSent(false);
            }
            return false;
        }

        UUID CharacterUUID = UUID.fromString("0000ad01-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(CharacterUUID);
        if (characteristic == null) {
            if (dataListener != null) {
                dataListener.onDataSent(false);
            }
            return false;
        }
        // Only PROPERTY_WRITE is accepted. A characteristic that allows only write without
        // response is rejected.
        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) == 0) {
            BCLLog.e(TAG, "Write request sent: " + characteristic.getUuid());
            if (dataListener != null) {
                dataListener.onDataSent(false);
            }
            return false;
        }

        characteristic.setValue(data);
        // The default write type asks for a response, so onCharacteristicWrite reports the
        // peripheral's status.
        characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);

        boolean writeResult = bluetoothGatt.writeCharacteristic(characteristic);

        if (writeResult) {
            BCLLog.d("Write request sent: " + characteristic.getUuid() + ", Data: " + data);
        } else {
            BCLLog.d("Write request failed: " + characteristic.getUuid());
            if (dataListener != null) {
                dataListener.onDataSent(false);
            }
        }
        return writeResult;
    }


    /**
     * Unlike sendData, failures only return false and the listener is not called. When the read is
     * queued, the value arrives in onCharacteristicRead.
     */
    public boolean readData(BluetoothDataListener dataListener) {
        this.dataListener = dataListener;
        if (connectedGatts.isEmpty()) {
            return false;
        }
        BluetoothGatt bluetoothGatt = connectedGatts.values().iterator().next();
        if (bluetoothGatt == null) {
            return false;
        }
        UUID ServerUUID = UUID.fromString("0000ad00-0000-1000-8000-00805f9b34fb");
        BluetoothGattService service = bluetoothGatt.getService(ServerUUID);
        if (service == null) {
            return false;
        }
        UUID CharacterUUID = UUID.fromString("0000ad03-0000-1000-8000-00805f9b34fb");
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(CharacterUUID);
        if (characteristic == null) {
            return false;
        }
        return bluetoothGatt.readCharacteristic(characteristic);
    }

    public void clearAllTimer() {
        BCLLog.d(TAG, "ble clearAllTimer");
        // Marks the scan as having found something, so a no-result check that still runs does not
        // restart it.
        hasDiscoveredDeviceInCurrentScan = true;
        if (noDeviceDiscoveryTimeoutRunnable != null) {
            mainHandler.removeCallbacks(noDeviceDiscoveryTimeoutRunnable);
            noDeviceDiscoveryTimeoutRunnable = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        cancelConnectTimeout();
        if (mainHandler != null) {
            // This also drops scan timeouts and runnables not held in fields, such as pending
            // scan restarts.
            mainHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Releases every GATT, stops the scan, clears all handler callbacks and resets retry state.
     * The listeners, context and adapter are kept, so a later startScan needs neither initialize
     * nor new listeners.
     */
    public void close() {
        disconnectDevice();
        stopScan();
        clearAllTimer();
        discoveredDevices.clear();
        failedRetryCount = 0;
        autoRestartScanWhenNoDeviceFound = true;
        BCLLog.d(TAG, "ble close");
    }

    /**
     * Returns the live list, not a copy. startScan and close clear it in place, so entries can
     * disappear while a caller holds it.
     */
    public List<TDBluetoothDevice> getDiscoveredDevices() {
        return discoveredDevices;
    }

    /**
     * Not cleared by disconnectDevice or close.
     */
    public TDBluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public void setBluetoothStateListener(BluetoothStateListener bluetoothStateListener) {
        this.stateListener = bluetoothStateListener;
    }

    /**
     * Sets the listener for ad02 notifications. The data listener comes from sendData and readData
     * instead.
     */
    public void setBluetoothDataListener(BluetoothNotifyChangeListener notifyChangeListener) {
        this.notifyChangeListener = notifyChangeListener;
    }

    /**
     * Only registration and internal errors are retried. For example, SCAN_FAILED_ALREADY_STARTED
     * or SCAN_FAILED_FEATURE_UNSUPPORTED go straight to onScanRetryExhausted.
     */
    private boolean shouldRetryOnError(int errorCode) {
        return switch (errorCode) {
            case ScanCallback.SCAN_FAILED_APPLICATION_REGISTRATION_FAILED,  // App could not be registered for scanning
                 ScanCallback.SCAN_FAILED_INTERNAL_ERROR -> true; // Internal BLE subsystem error
            default -> false;
        };
    }

}
