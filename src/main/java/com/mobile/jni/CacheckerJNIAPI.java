/*
 * Wraps a native library call that fills a CertInfo object from a certificate folder. A single
 * instance is created only after both native libraries load.
 */
package com.mobile.jni;

import com.mobile.basesdk.bean.CertInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

public class CacheckerJNIAPI {
    private static CacheckerJNIAPI uniqueInstance = null;

    /**
     * The lock makes concurrent first calls share one load attempt. On failure null is returned
     * and uniqueInstance stays null, so each later call tries loading again.
     */
    public static CacheckerJNIAPI getInstance() {
        synchronized (CacheckerJNIAPI.class) {
            if (uniqueInstance == null) {
                if (!loadLib()) {
                    BCLLog.e("CacheckerJNIAPI", "!loadLib()" + "");
                    return null;
                }
                uniqueInstance = new CacheckerJNIAPI();
            }

            return uniqueInstance;
        }
    }

    /**
     * Catching Throwable turns link errors, which are not Exceptions, into a false result instead
     * of a crash.
     */
    private static boolean loadLib() {
        try {
            System.loadLibrary("cachecker");
            System.loadLibrary("CacheckerJNIAPI");
        } catch (Throwable e) {
            BCLLog.e("CacheckerJNIAPI", "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 函数功能：获取证书信息
     *
     * @param pCertInfo       [out] 证书信息
     * @param str_cert_folder [in] 证书文件夹路径
     */
    public native int get_cert_info(CertInfo pCertInfo, String str_cert_folder);
}
