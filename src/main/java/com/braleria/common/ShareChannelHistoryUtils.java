/*
 * Persists a list of ShareUserInfo as one Gson JSON string under a caller-given key, in the
 * TDLocalSandboxManage store chosen by the name passed to the constructor, and parses it back.
 * Writing clears that whole store before the put, so after setDataList only the last key written
 * remains. Reading a key that is absent returns a new empty list.
 */
package com.braleria.common;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.braleria.common.bean.ShareUserInfo;

import java.util.ArrayList;
import java.util.List;

public class ShareChannelHistoryUtils {


    private String preferenceName;

    /**
     * 构造方法
     *
     * @param context
     * @param name
     */
    public ShareChannelHistoryUtils(Context context, String name) {
        preferenceName = name;

    }

    /**
     * 添加数据
     *
     * @param key
     * @param strUserList
     */
    public void setDataList(String key, List<ShareUserInfo> strUserList) {
        // A null or empty list returns early and leaves stored data untouched; deleteAllData is
        // the way to empty the store.
        if (null == strUserList || strUserList.size() <= 0)
            return;

        Gson gson = new Gson();
        String strJson = gson.toJson(strUserList);
        TDLocalSandboxManage.getInstance(preferenceName).clear();
        TDLocalSandboxManage.getInstance(preferenceName).put(key, strJson, true);
    }

    /**
     * 获取数据
     *
     * @return
     */
    public List<ShareUserInfo> getDataList(String key) {
        List<ShareUserInfo> datalist = new ArrayList<ShareUserInfo>();
        String strJson = TDLocalSandboxManage.getInstance(preferenceName).getString(key, null);
        if (null == strJson) {
            return datalist;
        }
        Gson gson = new Gson();
        datalist = gson.fromJson(strJson, new TypeToken<List<ShareUserInfo>>() {
        }.getType());
        return datalist;

    }

    /**
     * 删除数据
     */
    public void deleteAllData() {
        TDLocalSandboxManage.getInstance(preferenceName).clear();
    }

}
