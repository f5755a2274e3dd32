/*
 * Saves a list of TDSipInfo entries as one JSON string in a TDLocalSandboxManage store and reads
 * it back. Both methods use the same store name and key, so getSipList returns what setSipConfigs
 * last wrote.
 */
package com.mobile.tdp2psdk;

import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import java.util.List;

public class TDSipUtil {

    public static void setSipConfigs(Context cxt, List<TDSipInfo> sipinfoList) {
        // A null or empty list, or a null context, writes nothing, so any earlier saved list
        // stays.
        if (sipinfoList != null && sipinfoList.size() > 0) {
            if (cxt == null) {
                return;
            }
            String strPBInput = GsonUtils.toJson(sipinfoList);
            TDLocalSandboxManage.getInstance("TD_SIP_SERVER_LIST").put("TD_SIP_SERVER_LIST",strPBInput);
        }

    }

    public static List<TDSipInfo> getSipList(Context cxt){
        String strConfig = TDLocalSandboxManage.getInstance("TD_SIP_SERVER_LIST").getString("TD_SIP_SERVER_LIST", "");
        // The getter returns null when nothing is stored, rather than an empty list.
        if(!"".equals(strConfig)){
            return GsonUtils.fromJson(strConfig,  new TypeToken<List<TDSipInfo>>() {}.getType());
        }
        return null;
    }
}
