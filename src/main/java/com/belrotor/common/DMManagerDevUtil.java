/*
 * Deletes the entry for one play-status key from the local sandbox store opened under the name
 * save_play_status_info.
 */
package com.belrotor.common;

import android.content.Context;

import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

public class DMManagerDevUtil {

    public static void clearPlayStatusInfo(Context context, String keyPlayStatus){
        TDLocalSandboxManage
                .getInstance("save_play_status_info")
                .remove(keyPlayStatus);
    }
}
