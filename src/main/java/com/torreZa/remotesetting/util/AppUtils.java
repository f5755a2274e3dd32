/*
 * Static helpers for the app's own package data and for small values kept in TDLocalSandboxManage
 * stores. Each getter and setter pair uses one named store and key. The SIP id and the push token
 * share the "sipId" store under "id" and "pushToken", while the QR code UUID and the novice
 * guidance flag each have a store of their own. The active mode config is saved as a Gson JSON
 * string, and the string getters return an empty string when nothing has been saved.
 */
package com.torreZa.remotesetting.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.mobile.tddatasdk.bean.DirectoryServerCfg;
import com.google.gson.Gson;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import java.util.List;

public class AppUtils {

    /**
     * Shared Gson instance, used only to serialise DirectoryServerCfg.
     */
    private static Gson gson = new Gson();
    /**
     * 不能被实例化
     */
    private AppUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Returns null when the package manager cannot find the app's own package.
     */
    public static String getVersionName(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Compares names with case ignored across all installed packages, so the time taken grows with
     * the number of installed apps.
     */
    public static boolean isAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        for (int i = 0; i < pinfo.size(); i++) {
            String pn = pinfo.get(i).packageName;
            if (pn.equalsIgnoreCase(packageName)) {
                return true;
            }
        }
        return false;
    }

    // get sipid
    public static String getSipId(Context context){
        return TDLocalSandboxManage.getInstance("sipId").getString("id","");
    }
    // set sipid
    public static void setSipId(Context context,String id){
        TDLocalSandboxManage.getInstance("sipId").put("id",id);
    }

    // get tokenId
    public static String getTokenId(Context context){
        return TDLocalSandboxManage.getInstance("sipId").getString("pushToken","");
    }
    // set tokenId
    public static void setTokenId(Context context,String pushToken){
        TDLocalSandboxManage.getInstance("sipId").put("pushToken",pushToken);
    }
    // get uuid
    public static String getQrcodeUUID(Context context){
        return TDLocalSandboxManage.getInstance("UUID").getString("UUID","");
    }
    // set uuid
    public static void setQrcodeUUID(Context context,String UUID){
        TDLocalSandboxManage.getInstance("UUID").put("UUID",UUID);
    }
    //获取是否显示小白页
    public static boolean isShowNoviceGuidance(Context context){
        // Defaults to true, so the guidance page shows until setNoviceGuidance stores false.
        return TDLocalSandboxManage.getInstance("isShowNoviceGuidance").getBoolean("isShowNoviceGuidance",true);
    }
    //设置是否显示小白页
    public static void setNoviceGuidance(Context context,boolean isShowNoviceGuidance){
        TDLocalSandboxManage.getInstance("isShowNoviceGuidance").put("isShowNoviceGuidance",isShowNoviceGuidance);
    }

    /**
     * 保存激活模式参数
     * @param activeModeParam
     */
    public static void saveActiveModeParam(Context context,DirectoryServerCfg activeModeParam){
        // Stores the whole config as one JSON string under "active_mode_param" in the
        // "active_mode" store.
        TDLocalSandboxManage.getInstance("active_mode").put("active_mode_param",gson.toJson(activeModeParam));
    }

    /**
     * Locks on the AppUtils class and returns null if the package lookup throws.
     */
    public synchronized static String getPackageName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
