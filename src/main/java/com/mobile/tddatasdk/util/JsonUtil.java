/*
 * Wraps the library's Gson helpers so that a parse or serialization failure is logged and turned
 * into a null result instead of an exception.
 */
package com.mobile.tddatasdk.util;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.dranonix.bclloglibrary.core.BCLLog;

public class JsonUtil {

    public static <T> T formatObject(String resultString, TypeToken<T> token) {
        try {
            return (T) GsonUtils.fromJson(resultString, token.getType());
        } catch (Exception e) {
            BCLLog.e("formatObject:" + e.getMessage());
        }
        // Reached only after a caught exception; callers must null-check the result.
        return null;
    }

    public static String toJSONString(Object obj) {
        try {
            return GsonUtils.toJson(obj);
        } catch (Exception e) {
            BCLLog.e("toJSONString:" + e.getLocalizedMessage());
        }
        return null;
    }
}
