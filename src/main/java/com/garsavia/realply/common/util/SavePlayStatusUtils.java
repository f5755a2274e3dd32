/*
 * Stores one PlayState per device as Gson JSON in the private preferences file
 * "save_play_status_info", keyed by device id: save overwrites any earlier entry, get reads it
 * back and clear removes it.
 */
package com.garsavia.realply.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.garsavia.realply.bean.PlayState;

public class SavePlayStatusUtils {
    private static Gson gson = new Gson();

    public static PlayState getLastPlayStatusInfo(Context context, String deviceId){
        SharedPreferences sp= context.getSharedPreferences("save_play_status_info",Context.MODE_PRIVATE);
        // A missing key yields an empty string, which Gson parses to null, so callers get null
        // when nothing was saved for the device.
        String stateInfo=sp.getString(deviceId, "");
        return gson.fromJson(stateInfo, PlayState.class);
    }
    public static void saveLastPlayStatusInfo(Context context, PlayState state){
        SharedPreferences sp= context.getSharedPreferences("save_play_status_info",Context.MODE_PRIVATE);
        // commit writes synchronously on the calling thread; a null state throws when its device
        // id is read.
        sp.edit().putString(state.getDeviceId(), gson.toJson(state)).commit();
    }
    public static void clearPlayStatusInfo(Context context, String deviceId){
        SharedPreferences sp= context.getSharedPreferences("save_play_status_info",Context.MODE_PRIVATE);
        sp.edit().remove(deviceId).commit();
    }
}
