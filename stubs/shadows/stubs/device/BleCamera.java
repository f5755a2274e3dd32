/*
 * Stand-in for a Bluetooth (BLE) camera near the phone, on Robolectric's Bluetooth shadows: the
 * camera side of the link that com.mobile.bluetooth.BluetoothManager and P2PProBluetoothClient use to
 * hand a new camera its network settings. No camera can be had here, so this one:
 *
 *  - advertises its Bluetooth name (a scan result of the phone's LE scanner) while it is nearby, heard by the scans
 *    that start later and, a moment after it comes near, by those running then;
 *  - accepts the phone's GATT connection (through ShadowBluetoothDevice's connection interceptor):
 *    it offers the service 0xAD00 with the write characteristic 0xAD01 and the notify
 *    characteristic 0xAD02, and reports the link connected;
 *  - reads each frame the phone writes (FA FA, two-byte length, payload, FD FD; the payload
 *    AES-CTR-encrypted with the key made from its Bluetooth name, as CommonUtil.getWifiDeviceKey
 *    makes it) and answers on 0xAD02 with one byte, as the camera firmware does:
 *      0x03 (features)  -> 0x80 | 1 if it has 5 GHz Wi-Fi | 2 if it has a cellular modem;
 *      0x02 (Wi-Fi)     -> keeps SSID, name, password and user code, then 0x01 (Wi-Fi joined) and
 *                          0x06 (network set up);
 *      0x01 (domain)    -> keeps the server domain, no answer;
 *      0x10 (4G mode)   -> 0x10 (network changed).
 * What the phone gave it stays readable (ssid, wifiPassword, userCode, domain, on4G).
 */
package stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.mobile.commonlibrary.common.utils.CommonUtil;

import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

import stubs.cloud.ShadowBusinessJNIAPI;

import static org.robolectric.Shadows.shadowOf;

public final class BleCamera {

    public static final UUID SERVICE = UUID.fromString("0000ad00-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ad01-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ad02-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String address;
    public final boolean has5G;
    public final boolean hasCellular;
    public volatile String ssid;
    public volatile String deviceName;
    public volatile String wifiPassword;
    public volatile String userCode;
    public volatile String domain;
    public volatile boolean on4G;

    private BleCamera(String name, String address, boolean has5G, boolean hasCellular) {
        this.name = name;
        this.address = address;
        this.has5G = has5G;
        this.hasCellular = hasCellular;
    }

    /** Puts the camera near the phone: its advertisement reaches the phone's LE scans (the phone's Bluetooth must be on). */
    public static BleCamera nearby(Context context, String name, String address, boolean has5G, boolean hasCellular) {
        BleCamera camera = new BleCamera(name, address, has5G, hasCellular);
        BluetoothAdapter adapter = ((android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // the adapter keeps one device object per address: the one the phone will connect to
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(camera::accept);
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        ScanResult advertised = new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos());
        scanner.addScanResult(advertised);
        // its advertisement reaches the scans that are running then too, a moment later
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
                boolean wanted = scan.scanFilters().isEmpty();
                for (android.bluetooth.le.ScanFilter filter : scan.scanFilters()) {
                    wanted |= filter.matches(advertised);
                }
                if (wanted && scan.scanCallback() != null) {
                    scan.scanCallback().onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, advertised);
                }
            }
        });
        return camera;
    }

    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        ShadowBluetoothGatt link = shadowOf(gatt);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notify);
        BluetoothGattCallback phone = link.getGattCallback();
        link.setGattCallback(new Link(phone, notify));
        new Handler(Looper.getMainLooper()).post(() -> link.notifyConnection(address));
    }

    /** The phone's callback, with the camera reading what the phone writes before the phone hears it was written. */
    private final class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback phone;
        private final BluetoothGattCharacteristic notify;

        Link(BluetoothGattCallback phone, BluetoothGattCharacteristic notify) {
            this.phone = phone;
            this.notify = notify;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            phone.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] frame = characteristic.getValue();
            phone.onCharacteristicWrite(gatt, characteristic, status);
            if (WRITE.equals(characteristic.getUuid()) && frame != null) {
                for (int answer : receive(frame)) {
                    // joining the home network takes the camera a while before it reports it (0x06)
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        notify.setValue(new byte[]{(byte) answer});
                        phone.onCharacteristicChanged(gatt, notify);
                    }, answer == 0x06 ? 1000 : 0);
                }
            }
        }
    }

    /** The answers to one frame from the phone (none for a frame it can't read). */
    private int[] receive(byte[] frame) {
        int n = frame.length;
        if (n < 6 || (frame[0] & 0xff) != 0xFA || (frame[1] & 0xff) != 0xFA
                || (frame[n - 2] & 0xff) != 0xFD || (frame[n - 1] & 0xff) != 0xFD) {
            return new int[0];
        }
        int length = ((frame[2] & 0xff) << 8) | (frame[3] & 0xff);
        if (length != n - 6) {
            return new int[0];
        }
        byte[] payload = ShadowBusinessJNIAPI.aesCtrCrypt(Arrays.copyOfRange(frame, 4, 4 + length), CommonUtil.getWifiDeviceKey(name));
        if (payload == null || payload.length < 2) {
            return new int[0];
        }
        switch (payload[0]) {
            case 0x03:
                return new int[]{0x80 | (has5G ? 1 : 0) | (hasCellular ? 2 : 0)};
            case 0x02: {
                int[] at = {2};
                ssid = field(payload, at);
                deviceName = field(payload, at);
                wifiPassword = field(payload, at);
                userCode = field(payload, at);
                return userCode == null ? new int[0] : new int[]{0x01, 0x06};
            }
            case 0x01: {
                int[] at = {2};
                domain = field(payload, at);
                return new int[0];
            }
            case 0x10:
                on4G = payload.length >= 5 && payload[2] == 0x02 && payload[4] == 0x01;
                return on4G ? new int[]{0x10} : new int[0];
            default:
                return new int[0];
        }
    }

    /** A one-byte length and that many UTF-8 bytes, from at[0] on; null when the payload ends first. */
    private static String field(byte[] payload, int[] at) {
        if (at[0] >= payload.length) {
            return null;
        }
        int length = payload[at[0]] & 0xff;
        int start = at[0] + 1;
        if (start + length > payload.length) {
            return null;
        }
        at[0] = start + length;
        return new String(payload, start, length, StandardCharsets.UTF_8);
    }
}
