/*
 * Exposes three native parsers for SEI byte arrays, for frame time, PTZ position and LDC data. A
 * lazily created, lock-guarded singleton is handed out only once both native libraries have
 * loaded.
 */
package com.mobile.jni;

import com.mobile.basesdk.bean.TDFrameTimeInfo;
import com.mobile.basesdk.bean.TDLdcInfo;
import com.mobile.basesdk.bean.TDPtzPosInfo;
import com.dranonix.bclloglibrary.core.BCLLog;

public class CommonUtilJNIAPI {
    private static CommonUtilJNIAPI uniqueInstance = null;

    /**
     * Returns null while loading fails; since no instance is stored, the next call retries
     * loadLib.
     */
    public static CommonUtilJNIAPI getInstance() {
        synchronized (CommonUtilJNIAPI.class) {
            if (uniqueInstance == null) {
                if (!loadLib()) {
                    BCLLog.e("CommonUtilJNIAPI", "!loadLib()" + "");
                    return null;
                }
                uniqueInstance = new CommonUtilJNIAPI();
            }

            return uniqueInstance;
        }
    }

    /**
     * Only Exception and UnsatisfiedLinkError are caught here, so any other Error thrown by
     * loadLibrary propagates to the caller of getInstance.
     */
    private static boolean loadLib() {
        try {
            System.loadLibrary("common_util");
            System.loadLibrary("CommonUtilJNIAPI");
        } catch (Exception | UnsatisfiedLinkError e) {
            BCLLog.e("CommonUtilJNIAPI", "error " + e.getMessage());
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Each parser takes the SEI bytes, a byte count and a holder object of the matching bean type,
     * and returns an int status from native code.
     */
    public native int get_sei_frame_time_info(byte[] sei, int bytesOfSei, TDFrameTimeInfo info);

    public native int get_sei_ptz_info(byte[] sei, int bytesOfSei, TDPtzPosInfo info);

    public native int get_sei_ldc_info(byte[] sei, int bytesOfSei, TDLdcInfo info);

}
