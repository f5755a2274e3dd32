/*
 * Static helpers for device information: OS version, brand and model strings, a persisted device
 * identifier, the wlan0 MAC address and a display name. The identifier helpers share one value
 * stored through AppUtils.getSipId and setSipId. getIMEINormale fills that value on first use, and
 * checkIsImeiSameWithSystem overwrites it when the Android ID has changed.
 */
package com.mobile.commonlibrary.common.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.dranonix.bclstring.BCLStringUtils;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class SystemUtil {

    public static String getSystemLanguage() {
        // Reads the locale from the top activity's configuration, so a foreground activity must
        // exist; only the language code is returned, without region.
        return ActivityUtils.getTopActivity().getResources().getConfiguration().locale.getLanguage();
    }

    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        // Joins brand and model with a hyphen, for example brand "abc" and model "X1" give
        // "abc-X1".
        return Build.BRAND + "-" + Build.MODEL;
    }

    /**
     * 获取设备品牌
     * @return
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean isSamsung(){
        // Case-sensitive, unlike isVIVO, so a brand reported in another case does not match.
        return getDeviceBrand().equals("samsung");
    }

    /**
     * 获取设备参数值
     * @return
     */
    public static String getPhoneBrand() {
        // Scans Build's public fields by reflection for BRAND. Because BRAND is static, the
        // argument passed to get is ignored and the result equals Build.BRAND. An empty string is
        // returned if the field is not found.
        Class<Build> buildClass = Build.class;
        for (Field field : buildClass.getFields()) {
            try {
                String filedName = field.getName();
                if ("BRAND".equals(filedName)) {
                    return field.get(filedName).toString();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * The last TelephonyManager fetched by getIMEINormale; only written on the pre-API-29 path.
     */
    private static TelephonyManager manager;

    /**
     * A null context falls back to the application instance. A stored ID is returned as is;
     * otherwise one is derived once and stored, so later calls return the same value.
     */
    public static String getIMEINormale(Context context) {
        if (context == null) {
            context = Utils.getApp();
        }
        if (context == null) {
            return "";
        }
        String strImei = AppUtils.getSipId(context);
        if (strImei == null || "".equals(strImei)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the Android ID is used, with the Secure key read through
                // Settings.System.
                strImei = android.provider.Settings.System.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            } else {
                try {
                    manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    if (manager != null && manager.getDeviceId() != null && !manager.getDeviceId().isEmpty()) {
                        // A device ID of "IMEI:123" is stored as "123"; any other ID is kept as
                        // reported.
                        if (manager.getDeviceId().contains("IMEI:")) {
                            strImei = manager.getDeviceId().replace("IMEI:", "");
                        } else {
                            strImei = manager.getDeviceId();
                        }
                    } else {
                        // With no usable device ID, a random UUID with its hyphens removed is
                        // used, so 36 characters become 32. The same happens when reading the ID
                        // throws, for example without the phone-state permission.
                        strImei = CommonUtil.getUUID().replace("-", "");
                    }
                } catch (Exception e) {
                    strImei = CommonUtil.getUUID().replace("-", "");
                }
            }
            AppUtils.setSipId(context, strImei);
        }

        return strImei;
    }

    /**
     * Returns false only on API 29 and above, when a stored ID exists and differs from the current
     * Android ID. It then stores the Android ID, so an immediate second call returns true. A null
     * context, an empty stored ID or an older release returns true.
     */
    public static boolean checkIsImeiSameWithSystem(Context context) {
        if (context == null) {
            return true;
        }
        String oldImei = AppUtils.getSipId(context);
        if (!TextUtils.isEmpty(oldImei) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String systemId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (!TextUtils.equals(systemId, oldImei)) {
                AppUtils.setSipId(context, systemId);
                return false;
            }
        }
        return true;
    }

    /**
     * 获取设备的mac地址
     * @return
     */
    public static String getMacAddress() {
        // Stays empty unless an interface named wlan0 reports a hardware address; it is also
        // returned empty when enumeration throws SocketException.
        String macAddress = "";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();//返回所有网卡
            while (interfaces.hasMoreElements()) {
                NetworkInterface ni = interfaces.nextElement();        //得到下一个网卡
                byte[] bMac = ni.getHardwareAddress();                //得到网卡的mac地址
                if (bMac == null || bMac.length == 0) {
                    continue;
                }

                //格式化mac地址 %02X%表示转换成16进制，0表示不够2位时前面补0,大写
                StringBuilder macAddrBuilder = new StringBuilder();
                for (byte b : bMac) {
                    macAddrBuilder.append(BCLStringUtils.format("%02X:", b));  //把字节转化为大写的十六进制字符串
                }

                //去掉最后的“:”
                if (macAddrBuilder.length() > 0) {
                    macAddrBuilder.deleteCharAt(macAddrBuilder.length() - 1);
                }

                String curMacAddr = macAddrBuilder.toString();
                // Every interface's address is formatted, but only the one for wlan0 is kept.
                if (ni.getName().equals("wlan0")) {
                    macAddress = curMacAddr; //取wlan0接口的MAC地址,一般wlan0是无线网卡, eth0是有线网卡的地址
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return macAddress; //返回mac地址字符串
    }

    /**
     * Prefers the Bluetooth adapter name. An empty name, or any exception while reading it, such
     * as a missing adapter or a refused permission, yields Build.DEVICE instead.
     */
    public static String getDeviceCaption() {
        String name = "";
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        try {
            name = bluetoothAdapter.getName();
            if (bluetoothAdapter == null) {
                name = Build.DEVICE;
            }
            if (TextUtils.isEmpty(name)) {
                name = Build.DEVICE;
            }
        } catch (Exception e) {
            e.getMessage();
            name = Build.DEVICE;
        }
        return name;

    }

    /**
     * 是否是VIVO设备
     *
     * @return true 是，false 否
     */
    public static boolean isVIVO() {
        return Build.BRAND.equalsIgnoreCase("vivo");
    }
}
