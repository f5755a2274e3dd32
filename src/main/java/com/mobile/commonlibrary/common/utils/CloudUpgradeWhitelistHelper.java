/*
 * Reads a JSON array of barcode strings into a list and checks a device barcode against that list.
 */
package com.mobile.commonlibrary.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class CloudUpgradeWhitelistHelper {

    /**
     * Trims items, drops null and blank ones and removes duplicates while keeping first-seen
     * order. Example: ["A", " A ", null, ""] gives ["A"]. Null or blank input, or any parse error,
     * gives an empty list.
     */
    public static List<String> parseWhitelistJson(String whitelistJson) {
        List<String> result = new ArrayList<>();
        if (whitelistJson == null || whitelistJson.trim().isEmpty()) {
            return result;
        }
        try {
            JSONArray array = JSON.parseArray(whitelistJson);
            if (array == null) {
                return result;
            }
            Set<String> set = new LinkedHashSet<>();
            for (int i = 0; i < array.size(); i++) {
                String item = array.getString(i);
                if (item == null) {
                    continue;
                }
                item = item.trim();
                if (!item.isEmpty()) {
                    set.add(item);
                }
            }
            result.addAll(set);
        } catch (Exception e) {
            e.printStackTrace();
            result.clear();
            return result;
        }
        return result;
    }

    /**
     * The barcode is trimmed before an exact, case-sensitive match. A null or blank barcode, or an
     * empty list, gives false.
     */
    public static boolean containsBarcode(List<String> whitelist, String barcode) {
        if (whitelist == null || whitelist.isEmpty()) {
            return false;
        }
        if (barcode == null || barcode.trim().isEmpty()) {
            return false;
        }
        return whitelist.contains(barcode.trim());
    }
}
