/*
 * formatObject parses JSON into the type captured by a Gson TypeToken, which keeps generic types
 * such as List<Foo>; it logs and returns null when the token is null, the text is empty or parsing
 * throws.
 */
package com.mobile.tdp2pprosdk.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dranonix.bclloglibrary.core.BCLLog;

public class JsonUtil {


    public static <T> T formatObject(String json, TypeToken<T> typeToken) {
        T t = null;
        if (typeToken == null || TextUtils.isEmpty(json)) {
            BCLLog.e("typeToken == null || TextUtils.isEmpty(json)");
            return null;
        }
        try {
            t = new Gson().fromJson(json, typeToken.getType());
        } catch (Exception e) {
            BCLLog.e("JsonUtil:formatObject:" + e.getMessage());
        }
        return t;
    }
}
