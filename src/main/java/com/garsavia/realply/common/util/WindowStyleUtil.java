/*
 * Keeps a fill or fit display style for each channel, stored for each logged-in user as one JSON
 * map in the "spUtils" store under the user id plus "windowStyle". Each set reads the whole map,
 * changes one entry and writes the whole map back. With no logged-in user, reads give an empty map
 * or 0, and writes and clears do nothing.
 */
package com.garsavia.realply.common.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.Utils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.HashMap;
import java.util.Map;

public class WindowStyleUtil {
    public static final int STYLE_TYPE_FILL = 0;
    public static final int STYLE_TYPE_FIT = 1;

    private static void saveWindowStyleMap(Map<String, Integer> map){
        User userInfo = LoginUtils.getUserInfo(Utils.getApp().getApplicationContext());
        // With no logged-in user the map is not saved and the caller is not told.
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        String list = GsonUtils.toJson(map);
        TDLocalSandboxManage.getInstance("spUtils").put(userId+"windowStyle", list);
    }

    private static Map<String,Integer> getWindowStyleMap(){
        User userInfo = LoginUtils.getUserInfo(Utils.getApp().getApplicationContext());
        if (userInfo == null) {
            return new HashMap<>();
        }
        String userId = userInfo.getStrId();
        String spStr = TDLocalSandboxManage.getInstance("spUtils").getString(userId+"windowStyle", "");
        if (TextUtils.isEmpty(spStr)){
            return new HashMap<>();
        }

        // The map is decoded from its stored JSON form; callers still check the result for null.
        return GsonUtils.fromJson(spStr, new TypeToken<Map<String,Integer>>() {
        }.getType());
    }

    public static void setWindowStyle(String channelId,int styleType){
        if (TextUtils.isEmpty(channelId)){
            BCLLog.e("TextUtils.isEmpty(channelId)");
            return;
        }
        Map<String, Integer> windowStyleMap = getWindowStyleMap();
        // Guards against a null result from decoding, so the new entry can still be saved.
        if (windowStyleMap == null) {
            windowStyleMap = new HashMap<>();
        }
        // A later call for the same channel overwrites the earlier style.
        windowStyleMap.put(channelId,styleType);
        saveWindowStyleMap(windowStyleMap);
    }

    public static int getWindowStyleByChannelId(String channelId){
        if (TextUtils.isEmpty(channelId)){
            BCLLog.e("TextUtils.isEmpty(channelId)");
            // 0 equals STYLE_TYPE_FILL, so a missing channel id reads as fill.
            return 0;
        }
        Map<String, Integer> windowStyleMap = getWindowStyleMap();
        if (windowStyleMap != null && windowStyleMap.containsKey(channelId)) {

            return windowStyleMap.get(channelId);
        }
        // Channels with no saved style default to 0 (fill).
        return 0;
    }

    public static void clearWindowStyle(){
        User userInfo = LoginUtils.getUserInfo(Utils.getApp().getApplicationContext());
        if (userInfo == null) {
            return;
        }
        String userId = userInfo.getStrId();
        // Removes the whole style map, but only for the user who is logged in now.
        TDLocalSandboxManage.getInstance("spUtils").remove(userId + "windowStyle");
    }


}
