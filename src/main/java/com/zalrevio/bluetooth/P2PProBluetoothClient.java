package com.zalrevio.bluetooth;

import android.text.TextUtils;

import com.mobile.bluetooth.BluetoothDataListener;
import com.mobile.bluetooth.BluetoothManager;
import com.mobile.bluetooth.BluetoothNotifyChangeListener;
import com.mobile.bluetooth.callback.SetWifiInfoListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.BlueDeviceAddStateListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.GetDeviceSupportFeatureListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetDeviceDomainListener;
import com.mobile.commonlibrary.business.zalreVio.bluetooth.callback.SetWifiTo4GModeListener;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class P2PProBluetoothClient implements BluetoothNotifyChangeListener {

     private static P2PProBluetoothClient instance;

    protected P2PProBluetoothClient(){

    }

    /**
     * Because the method is synchronized, every caller gets the same instance, and the listener
     * fields below are shared between them.
     */
    public static synchronized P2PProBluetoothClient getInstance(){
        if(instance == null){
            synchronized(P2PProBluetoothClient.class){
                if(instance == null){
                    instance = new P2PProBluetoothClient();
                }
            }
        }
        return instance;
    }

    /**
     * Set device domain name
     * @param domainName domain name to set
     * @param aesKey AES encryption key
     * @param listener Listener that triggers callback after data is sent to device
     * @return Whether sending succeeded
     */
    public boolean setDeviceDomain(String domainName, String aesKey, SetDeviceDomainListener listener){
        // With no listener there is nowhere to report the outcome, so nothing is sent.
        if(listener == null)
            return false;
        if(domainName == null || domainName.length() <= 0) {
            listener.onDataSent(false);
            return false;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Write version number
            baos.write(0x01);
            // Write encryption method
            baos.write(0x01);

            // Get domain name data
            byte[] domainBytes = domainName.getBytes("UTF-8");

            // Write domain name length
            baos.write((byte)domainBytes.length);

            // Write domain name data
            baos.write(domainBytes);

        } catch (Exception e) {
            e.printStackTrace();
            listener.onDataSent(false);
            return false;
        }

        // The frame is built around the encrypted bytes, so its markers and length field stay
        // unencrypted.
        byte[] unEncryptByteArray = baos.toByteArray();
        // Encrypt with AES-CTR before sending to the device
        byte[] aesKeyArr = TDDataSDK.getInstance().getAesCTREncrypt(unEncryptByteArray, aesKey);

        byte[] payloadData = packageDataWithData(aesKeyArr);

        // The return value is the result of starting the send. The final outcome arrives later
        // through onDataSent.
        return BluetoothManager.getInstance().sendData(payloadData, new BluetoothDataListener() {
            @Override
            public void onDataReceived(String data) {
                BCLLog.e("setDeviceDomain data:"+data);
            }

            @Override
            public void onDataSent(boolean success) {
                if(listener != null)
                    listener.onDataSent(success);
                BCLLog.e("setDeviceDomain onDataSent success:"+success);
            }
        });
    }

    /**
     * Get device capabilities
     * @param aesKey AES encryption key
     * @param listener Listener that triggers callback after data is sent to device
     * @return Whether sending succeeded
     */
    public boolean getDeviceSupportFeature(String aesKey, GetDeviceSupportFeatureListener listener){
        if(listener == null)
            return false;

        // Replaces any listener set earlier. The capability result comes from
        // onCharacteristicChanged, not from the send callback.
        deviceSupportFeatureListener = listener;

        // Replies arrive through onCharacteristicChanged, so this object must be the registered
        // data listener before the request goes out.
        BluetoothManager.getInstance().setBluetoothDataListener(P2PProBluetoothClient.this);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Write version number
            baos.write(0x03);
            // Write encryption method
            baos.write(0x01);

            // Write capability data
            baos.write(0x01);
            // The request sends 0x01 followed by 0x8F after the version and method bytes.
            baos.write(0x8F);

        } catch (Exception e) {
            e.printStackTrace();
            listener.onGetSupportFeatureError();
            return false;
        }

        byte[] unEncryptByteArray = baos.toByteArray();
        // Encrypt with AES-CTR before sending to the device
        byte[] aesKeyArr = TDDataSDK.getInstance().getAesCTREncrypt(unEncryptByteArray, aesKey);

        byte[] payloadData = packageDataWithData(aesKeyArr);

        return BluetoothManager.getInstance().sendData(payloadData, new BluetoothDataListener() {
            @Override
            public void onDataReceived(String data) {
                BCLLog.e("getDeviceSupportFeature data:"+data);
            }

            @Override
            public void onDataSent(boolean success) {
                if(listener != null && !success)
                    listener.onGetSupportFeatureError();
                BCLLog.e("getDeviceSupportFeature onDataSent success:"+success);
            }
        });
    }

    private GetDeviceSupportFeatureListener deviceSupportFeatureListener;
    public void setDeviceSupportFeatureListener(GetDeviceSupportFeatureListener listener){
        this.deviceSupportFeatureListener = listener;
    }

    /**
     * Each byte becomes two uppercase hex digits, so {0x0A, (byte)0xFF} gives "0AFF". Null or
     * empty input gives "".
     */
    public static String dataToHexString(byte[] byteArray)
    {
        if (byteArray == null || byteArray.length == 0) {
            return "";
        }

        final StringBuilder stringBuilder = new StringBuilder();
        for (byte byteChar : byteArray)
            stringBuilder.append(String.format("%02X", byteChar));
        return stringBuilder.toString().trim();
    }

    /**
     * Set device WiFi information
     * @param ssid WiFi name
     * @param deviceName Device Bluetooth name
     * @param wifiPassword WiFi password
     * @param userCode User code
     * @param aesKey AES encryption key
     * @param expireTime Not used
     * @param listener Listener that triggers callback after data is sent to device
     * @return Whether sending succeeded
     */
    public boolean setWiFiInfo(String ssid,String deviceName, String wifiPassword, String userCode, String aesKey, int expireTime, SetWifiInfoListener listener){
        if(listener == null)
            return false;

        // Empty ssid, password and user code are rejected before anything is written, and the
        // rejection is reported through the listener.
        if(TextUtils.isEmpty(ssid)) {
            listener.onDataSent(false);
            return false;
        }

        if(TextUtils.isEmpty(wifiPassword)) {
            listener.onDataSent(false);
            return false;
        }

        if(TextUtils.isEmpty(userCode)) {
            listener.onDataSent(false);
            return false;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {

            // Write version number
            baos.write(0x02);
            // Write encryption method
            baos.write(0x04);

            // The field order is ssid, deviceName, password, userCode, each written as a one-byte
            // length plus its bytes. For example, "Home" becomes 04 48 6F 6D 65.
            appendStringField(baos, ssid);
            // deviceName is not checked above. An empty name is written as a single 0x00 length
            // byte, and a null name throws here, which the catch reports as a failed send.
            appendStringField(baos, deviceName);
            appendStringField(baos, wifiPassword);
            appendStringField(baos, userCode);

        } catch (Exception e) {
            e.printStackTrace();
            listener.onDataSent(false);
            return false;
        }

        byte[] unEncryptByteArray = baos.toByteArray();
        // Encrypt with AES-CTR before sending to the device
        byte[] aesKeyArr = TDDataSDK.getInstance().getAesCTREncrypt(unEncryptByteArray, aesKey);

        byte[] payloadData = packageDataWithData(aesKeyArr);

        return BluetoothManager.getInstance().sendData(payloadData, new BluetoothDataListener() {
            @Override
            public void onDataReceived(String data) {

            }

            @Override
            public void onDataSent(boolean success) {
                if(listener != null)
                    listener.onDataSent(success);
            }
        });
    }

    /**
     * Set Wi-Fi mode to 4G
     * @param aesKey AES encryption key
     * @param listener Callback listener
     * @return Whether the sending was successful
     */
    public boolean setWifiTo4GMode(String aesKey, SetWifiTo4GModeListener listener){
        if(listener == null)
            return false;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // Write version number (16 = 0x10)
            baos.write(0x10);
            
            // Write encryption method
            baos.write(0x01);
            
            // Write setting type (2 = 4G mode)
            baos.write(0x02);
            
            // Write flag for random code (0 = abandon random code)
            baos.write(0x00);
            
            // Write data to be set (1 = enable 4G mode)
            baos.write(0x01);
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onDataSent(false);
            }
            return false;
        }

        byte[] unEncryptByteArray = baos.toByteArray();
        byte[] aesKeyArr = TDDataSDK.getInstance().getAesCTREncrypt(unEncryptByteArray, aesKey);

        byte[] payloadData = packageDataWithData(aesKeyArr);

        return BluetoothManager.getInstance().sendData(payloadData, new BluetoothDataListener() {
            @Override
            public void onDataReceived(String data) {
            }

            @Override
            public void onDataSent(boolean success) {
                if (listener != null) {
                    listener.onDataSent(success);
                }
            }
        });
    }

    // Writes a one-byte length followed by the UTF-8 bytes of the value
    private void appendStringField(ByteArrayOutputStream baos, String value) throws Exception {
        // A null value throws here. Each caller catches Exception and reports the failure through
        // its listener.
        byte[] bytes = value.getBytes("UTF-8");
        // Only the low 8 bits of the length are written.
        baos.write((byte)bytes.length);
        if (bytes.length > 0) {
            baos.write(bytes);
        }
    }

    public static byte[] hexStringToByteArray(String hexString) {
        // Null input or an odd number of characters returns null instead of an array.
        if (hexString == null || hexString.length() % 2 != 0) {
            // Invalid input, return null
            return null;
        }

        byte[] byteArray = new byte[hexString.length() / 2];

        for (int i = 0; i < hexString.length(); i += 2) {
            // Convert two hex characters to a byte
            int firstDigit = Character.digit(hexString.charAt(i), 16);
            int secondDigit = Character.digit(hexString.charAt(i + 1), 16);

            // Combine the two digits into one byte
            int byteValue = (firstDigit << 4) + secondDigit;

            // Store the byte in the array
            byteArray[i / 2] = (byte) byteValue;
        }

        return byteArray;
    }

    private BlueDeviceAddStateListener deviceAddStateListener;
    public void setBluetoothNotificationListener(BlueDeviceAddStateListener listener){
        deviceAddStateListener = listener;
        // Registers this object with the same BluetoothManager hook that getDeviceSupportFeature
        // uses, so both listeners are served by onCharacteristicChanged.
        BluetoothManager.getInstance().setBluetoothDataListener(P2PProBluetoothClient.this);
    }


    /**
     * Wraps a payload in the frame FA FA, a two-byte big-endian length, the payload, FD FD. A
     * 14-byte payload gives 00 0E as the length and a 20-byte frame. Returns null when the payload
     * exceeds 65535 bytes or writing fails.
     */
    private byte[] packageDataWithData(byte[] data) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);

            // Write prefix (big-endian)
            dos.writeShort(0xFAFA);
            // Write original data length (big-endian)
            int dataLength = data.length;
            if (dataLength > 65535) {
                // If data length exceeds 2 bytes, return null
                return null;
            }
            // First byte of data length (MSB)
            dos.writeByte((byte) ((dataLength >> 8) & 0xFF));
            // Second byte of data length (LSB)
            dos.writeByte((byte) (dataLength & 0xFF));
            // Write original data
            dos.write(data);
            // Write suffix (big-endian)
            dos.writeShort(0xFDFD);
            dos.flush();
            return baos.toByteArray();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onCharacteristicChanged(String data) {
        BCLLog.d("onCharacteristicChanged:"+data);

        // Corresponding return result value: WIFI connection result status
        if (data.equals("0x01")) {
            //WiFi connected
            if(deviceAddStateListener!=null){
                deviceAddStateListener.onWiFiConnected();
            }
        } else if (data.equals("0x02")) {
            //WiFi password error
            if(deviceAddStateListener!=null){
                deviceAddStateListener.onWiFiPasswordError();
            }
        } else if (data.equals("0x03")) {
            //Device password error
            if(deviceAddStateListener!=null){
                deviceAddStateListener.onDevicePasswordError();
            }
        } else if (data.equals("0x06")) {
            //Network configuration successful
            if(deviceAddStateListener!=null){
                deviceAddStateListener.onNetworkConfigurationSuccess();
            }
        } else if (data.equals("0x07")) {
            //Network configuration timeout
            if(deviceAddStateListener!=null){
                deviceAddStateListener.onNetworkConfigurationTimeout();
            }
        }
        // 0x8X: Device supports wireless network types
        else if (isValueInRange(data, 0x80, 0x8F)) {
            // This range check runs before the 0x10 comparison, so any value from 0x80 to 0x8F
            // counts as a capability answer.
            parseDeviceCapability(data);
        }
        else if (data.equals("0x10")) {
            //Network change successful
            if(deviceAddStateListener!=null){
                deviceAddStateListener.onNetworkChangeSuccess();
            }
        }
        // Get supported features failed
        else {
            GetDeviceSupportFeatureListener featureListener = deviceSupportFeatureListener;
            deviceSupportFeatureListener = null;
            if(featureListener!=null)
                featureListener.onGetSupportFeatureError();
        }
    }


    // Check if the value is within the specified range (support 0x80-0x8F range)
    private boolean isValueInRange(String data, int minValue, int maxValue) {
        try {
            // Remove 0x prefix to parse hexadecimal
            String hexValue = data.substring(2);
            int value = Integer.parseInt(hexValue, 16);
            return value >= minValue && value <= maxValue;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // Parse device capability data (0x80-0x8F range)
    private void parseDeviceCapability(String data) {
        try {
            // Remove 0x prefix and parse hexadecimal
            String hexValue = data.substring(2);
            int deviceCapability = Integer.parseInt(hexValue, 16);
            
            // Extract high 4 bits (0x8X format)
            int highNibble = (deviceCapability >> 4) & 0x0F;
            
            if (highNibble == 0x08) {
                // Extract low 4 bits to get wireless support flags
                int lowNibble = deviceCapability & 0x0F;
                
                // Parse wireless support flags
                boolean supportOtherWireless = (lowNibble & 0x01) != 0; // bit 0: other wireless networks
                boolean supportCellular = (lowNibble & 0x02) != 0;      // bit 1: cellular network
                
                if(deviceSupportFeatureListener != null)
                    deviceSupportFeatureListener.onGetSupportFeature(supportOtherWireless, supportCellular);
            } else {
                // Not 0x8X format, handle as capability failure
                BCLLog.d("Non-0x8f capability format, received high 4 bits: 0x" + Integer.toHexString(highNibble).toUpperCase());
                if(deviceSupportFeatureListener != null)
                    deviceSupportFeatureListener.onGetSupportFeatureError();
            }
        } catch (NumberFormatException e) {
            // Parsing failed, should not happen as value range is already checked
            BCLLog.e("Failed to parse device capability: " + e.getMessage());
            if(deviceSupportFeatureListener != null)
                deviceSupportFeatureListener.onGetSupportFeatureError();
        }
        deviceSupportFeatureListener = null;
    }
}
