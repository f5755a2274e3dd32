/*
 * Keeps search-history strings as one JSON string, stored under the key id + "_search_history"
 * inside the sandbox instance of the same name. setDataList replaces the stored list. getDataList
 * parses it back into a list. deleteAllData empties the instance.
 */
package com.belrotor.search.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryUtil {


    /**
     * With a non-null context and a non-empty id, this only obtains that id's sandbox instance;
     * the object itself holds no state.
     */
    public SearchHistoryUtil(Context context, String id) {
        if (context==null||TextUtils.isEmpty(id)){
            return;
        }
        TDLocalSandboxManage.getInstance(id + "_" + "search_history");
    }

    /**
     * Save the list of operation history
     */
    public  void setDataList(String  id,List<String> dataList) {
        // A null or empty list returns early, so it never erases the history already stored.
        if (null == dataList || dataList.size() <= 0)
            return;

        Gson gson = new Gson();
        String strJson = gson.toJson(dataList);
    // Clearing first leaves the new JSON as the only entry in the instance.
    TDLocalSandboxManage.getInstance(id + "_" + "search_history").clear();
    TDLocalSandboxManage.getInstance(id + "_" + "search_history").put(id + "_" + "search_history",strJson,true);

    }


    public  List<String> getDataList(String id) {
        List<String> dataList = new ArrayList<>();
        String strJson = TDLocalSandboxManage.getInstance( id + "_" + "search_history").getString(id + "_" + "search_history", (String) null);
        if (null == strJson) {
            // A missing key gives null here, so the caller gets a fresh empty list.
            return dataList;
        }

        Gson gson = new Gson();
        dataList = gson.fromJson(strJson, new TypeToken<List<String>>() {
        }.getType());
        return dataList;

    }

    public  void deleteAllData(Context context, String id) {
        if (context==null||TextUtils.isEmpty(id)){
            return;
        }
        TDLocalSandboxManage.getInstance( id + "_" + "search_history").clear();
    }


}
