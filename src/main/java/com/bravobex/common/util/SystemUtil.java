/*
 * Reads device and system details: the UI language, available locales, the OS release, brand and
 * model, a device identifier, the wlan0 MAC address and a display name. The methods are
 * independent, apart from getIMEINormale, which caches a TelephonyManager in a static field. Most
 * failures become an empty string or a fallback value instead of an exception.
 */
package com.bravobex.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.lang.reflect.Field;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Locale;

public class SystemUtil {


    /**
     * Filled lazily by getIMEINormale from the first Context it receives, then reused on later
     * calls.
     */
    private static TelephonyManager manager;

    /**
     * 获取系统语言
     *
     * @return
     */
    public static String getSystemLanguage() {
        // Takes the locale from the current top activity's configuration, so a top activity must
        // exist. getLanguage returns the bare language code, for example "en", without the
        // country.
        Locale locale = ActivityUtils.getTopActivity().getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        return language;
    }

    /**
     * 获取系统语言列表
     *
     * @return
     */
    public static Locale[] getSystemLanguageList() {
        Locale[] locales = Locale.getAvailableLocales();
        return locales;
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return
     */
    public static String getSystemModel() {
        // For example, brand "acme" and model "X1" give "acme-X1".
        return android.os.Build.BRAND+"-"+android.os.Build.MODEL;
    }

    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }
    /**
     * 厂商代码
     *
     * @return 例如：xiaomi
     */
    public static String getPhoneBrand() {
        String name = "";
        // Finds BRAND by scanning Build's public fields with reflection and returns "" if no field
        // matches. Because BRAND is static, the argument passed to field.get is ignored.
        Field[] fields = Build.class.getFields();
        for (Field field : fields) {
            try {
                name = field.getName();
                if ("BRAND".equals(name)) {
                    return field.get(name).toString();
                }

            } catch (IllegalAccessException e) {
                // An access failure on one field is logged and the scan moves on to the next
                // field.
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 获取唯一标识
     *
     * @param mContext
     * @return
     */
    public static String getIMEINormale(Context mContext) {
        // On API 29 and above it returns ANDROID_ID instead of an IMEI, and any exception there
        // falls back to AppUtils.getSipId. Older versions use TelephonyManager.getDeviceId.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            try {
                String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
                return androidId;
            }catch (Exception e){
                return AppUtils.getSipId(mContext);
            }

        }

        if (manager == null) {
            manager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        }
        if (manager == null) {
            return "";
        }
        String imei = manager.getDeviceId();
        // Both a null and an empty id come back as "".
        if (imei == null || "".equals(imei)) {
            return "";
        }
        if (imei.contains("IMEI:")) {
            imei = imei.replace("IMEI:", "");
        }
        return imei;
    }


    /**
     * Formats each interface's hardware address as uppercase two-digit hex bytes joined by colons,
     * for example bytes 0x0A and 0x1B give "0A:1B". Only the wlan0 result is kept. It returns ""
     * if there is no wlan0 address or enumeration throws SocketException.
     */
    public static String getMacAddress(){
        String strMac="";
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()){
                NetworkInterface networkInterface = interfaces.nextElement();
                byte[] addr = networkInterface.getHardwareAddress();
                if(addr==null || addr.length==0){
                    continue;
                }
                StringBuilder buf = new StringBuilder();
                for (byte b:addr){
                    buf.append(BCLStringUtils.format("%02X:",b));
                }
                if(buf.length()>0){
                    // Drops the trailing colon left by the "%02X:" pattern.
                    buf.deleteCharAt(buf.length()-1);
                }
                String mac = buf.toString();
                if(networkInterface.getName().equals("wlan0")){
                    strMac=mac;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }

        return strMac;
    }




    //获取设备名称
    public static String getDeviceCaption(){
        // Prefers the Bluetooth adapter name. It falls back to Build.DEVICE when there is no
        // adapter or the name is empty.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter!=null){
            String btName = bluetoothAdapter.getName();
            if (TextUtils.isEmpty(btName)) {
                return Build.DEVICE;
            }
            return btName;
        }else{
            return Build.DEVICE;
        }

    }

}
