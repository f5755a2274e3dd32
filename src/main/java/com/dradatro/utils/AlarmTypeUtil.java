/*
 * Reports whether a device supports separate motion retrieval. It answers false when the ID is
 * null or when the SDK holds no device for that ID.
 */
package com.dradatro.utils;

import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

public class AlarmTypeUtil {



    public static boolean isSupportSeparateMotionRetrieval(String deviceID) {
        if(deviceID == null){
            return false;
        }
        TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(deviceID);
        if(easyDevice == null){
            BCLLog.e("easyDevice == null");
            return false;
        }
        return easyDevice.getSeparateMotionRetrievalEnable();
    }



}
