/*
 * Reads device and system details: OS version, brand and model, language and locales, a stored
 * device identifier, the wlan0 hardware address and a device name based on Bluetooth. The methods
 * are static and independent of each other. getIMEINormale reads and writes a saved identifier
 * through AppUtils and keeps its TelephonyManager in a static field. getPhoneBrand, getMacAddress
 * and getDeviceCaption catch their own exceptions and fall back to an empty string or
 * Build.DEVICE.
 */
package com.brirevio.login.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.CommonUtil;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class SystemUtil {

    /**
     * 获取系统版本
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getSystemModel() {
        // Joins brand and model with a hyphen, giving a value such as Brand-Model.
        return android.os.Build.BRAND + '-' + android.os.Build.MODEL;
    }
    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }
    /**
     * 通过反射获取手机品牌
     *
     * @return Build.BRAND的值，获取失败时返回空字符串
     */
    public static String getPhoneBrand() {
        // Looks up Build's public fields by name. If no BRAND field is found or it cannot be read,
        // the builder stays empty and an empty string is returned.
        StringBuilder stringBuilder = new StringBuilder();
        for (Field field : Build.class.getFields()) {
            try {
                String name = field.getName();
                if ("BRAND".equals(name)) {
                    // BRAND is a static field, so reflection ignores the object passed here and
                    // reads the class value.
                    Object value = field.get(name);
                    stringBuilder.append(value.toString());
                    // Stops at the first match so the brand is appended only once.
                    break;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取系统语言
     *
     * @return 系统语言
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Returns every locale the runtime supports, not only the ones the user has selected.
     */
    public static  Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * Holds the TelephonyManager from the latest getIMEINormale call made below API 29. No other
     * code in this class reads it.
     */
    private static TelephonyManager manager;

    /**
     * 获取设备标识：优先使用已保存的值，否则取ANDROID_ID、imei码或随机UUID并保存
     *
     * @return 设备标识
     */
    public static String getIMEINormale(Context context) {
        // A saved identifier that is not empty is returned unchanged, so the fallback chain below
        // runs only until a value has been stored.
        String imeiCode = AppUtils.getSipId(context);
        if (imeiCode == null||"".equals(imeiCode)){
            // API 29 and above use the ANDROID_ID setting, while older releases ask
            // TelephonyManager for the device id.
            if(Build.VERSION.SDK_INT>=29){
                imeiCode = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }else {
                manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if(manager!=null&&manager.getDeviceId()!=null&&!manager.getDeviceId().isEmpty()){
                    // Strips an IMEI: prefix when present, so IMEI:123 becomes 123.
                    if(manager.getDeviceId().contains("IMEI:")){
                        imeiCode = manager.getDeviceId().replace("IMEI:","");
                    }else{
                        imeiCode = manager.getDeviceId();
                    }
                }else{
                    // With no usable device id, a UUID from CommonUtil is used with its hyphens
                    // removed.
                    imeiCode=CommonUtil.getUUID().replace("-","");
                }
            }
            // Saves whichever value was chosen so later calls reuse it instead of producing a new
            // one.
            AppUtils.setSipId(context,imeiCode);
        }
        return imeiCode;
    }

    public static String getMacAddress() {
        String macAddress = "";
        NetworkInterface networkInterface = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            // Formats every interface that has a hardware address, but only an interface named
            // wlan0 sets the result, and a later wlan0 overwrites an earlier one.
            while (en.hasMoreElements()) {
                networkInterface = en.nextElement();
                byte[] addr = networkInterface.getHardwareAddress();
                if (addr ==null || addr.length ==0){
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b : addr) {
                    // Each byte becomes two uppercase hex digits and a colon, and a negative byte
                    // prints unsigned. For example, bytes 2, 0, -1 give 02:00:FF: before trimming.
                    buf.append(String.format("%02X:", b));
                }
                if (buf.length() > 0) {
                    // Removes the trailing colon left by the loop.
                    buf.deleteCharAt(buf.length() - 1);
                }
                String mac = buf.toString();
                if (networkInterface.getName().equals("wlan0")){
                    macAddress = mac;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Stays empty when no wlan0 address was found or when enumeration threw.
        return macAddress;
    }
    public static String getDeviceCaption() {
        String deviceName="";
        BluetoothAdapter adapter= BluetoothAdapter.getDefaultAdapter();
        try {
            // Prefers the Bluetooth adapter name. An empty name or any exception while reading it
            // falls back to Build.DEVICE.
            deviceName = adapter.getName();
            if(adapter==null){
                deviceName = Build.DEVICE;
            }else if(TextUtils.isEmpty(deviceName)){
                deviceName = Build.DEVICE;
            }
        } catch (Exception e) {
            e.getMessage();
            deviceName = Build.DEVICE;
        }
        return deviceName;
    }
}
