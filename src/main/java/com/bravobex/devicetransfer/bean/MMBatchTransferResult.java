/*
 * Holds the outcome of a batch device transfer: a total, success and fail counts, a summary
 * status, and one list of per-device maps for each side. parseFromJson builds an instance from a
 * JSON string. isAllSuccess and isAllFail read only the two counts, which come straight from the
 * JSON and are not checked against the list sizes.
 */
package com.bravobex.devicetransfer.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量传输结果
 */
public class MMBatchTransferResult implements Serializable {
    /** 总数 */
    private int total;
    /** 成功数 */
    private int successCount;
    /** 失败数 */
    private int failCount;
    /** 汇总状态 */
    private String summaryStatus;
    /** 成功列表 */
    private List<Map<String, Object>> successList = new ArrayList<>();
    /** 失败列表 */
    private List<Map<String, Object>> failList = new ArrayList<>();

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public void setSuccessCount(int successCount) {
        this.successCount = successCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    /**
     * Returns the held list itself, not a copy. It starts as an empty list, so it is non-null
     * unless setSuccessList was given null.
     */
    public List<Map<String, Object>> getSuccessList() {
        return successList;
    }

    public void setSuccessList(List<Map<String, Object>> successList) {
        this.successList = successList;
    }

    public List<Map<String, Object>> getFailList() {
        return failList;
    }

    public void setFailList(List<Map<String, Object>> failList) {
        this.failList = failList;
    }

    /**
     * 是否全部成功
     */
    public boolean isAllSuccess() {
        // Requires at least one success, so a result with both counts at zero, such as one parsed
        // from empty JSON, is neither all-success nor all-fail. For example, 3 successes and 0
        // failures gives true.
        return failCount == 0 && successCount > 0;
    }

    /**
     * 是否全部失败
     */
    public boolean isAllFail() {
        // 0 successes and 2 failures gives true, while 0 and 0 gives false.
        return successCount == 0 && failCount > 0;
    }

    /**
     * 从 JSON 解析结果
     */
    public static MMBatchTransferResult parseFromJson(String json) {
        // For null or empty input the defaults stay: counts 0, summaryStatus null and both lists
        // empty.
        MMBatchTransferResult result = new MMBatchTransferResult();
        if (json == null || json.isEmpty()) {
            return result;
        }

        try {
            // A string that is not a JSON object throws here and lands in the catch, so the caller
            // gets the default result.
            JSONObject jsonObject = new JSONObject(json);
            // 兼容外层包着 content 的情况
            JSONObject content = jsonObject.optJSONObject("content");
            // Reads from the nested content object when present, otherwise from the top level, so
            // {"content":{"total":2}} and {"total":2} both give total 2.
            JSONObject dataObj = content != null ? content : jsonObject;

            // Missing or non-numeric counts fall back to 0, and a missing summaryStatus becomes an
            // empty string rather than null.
            result.setTotal(dataObj.optInt("total", 0));
            result.setSuccessCount(dataObj.optInt("successCount", 0));
            result.setFailCount(dataObj.optInt("failCount", 0));
            result.setSummaryStatus(dataObj.optString("summaryStatus", ""));

            JSONArray successArray = dataObj.optJSONArray("successList");
            // Only a present array replaces the initial empty list. Entries that are not JSON
            // objects are skipped, so the list can be shorter than the array.
            if (successArray != null) {
                List<Map<String, Object>> successList = new ArrayList<>();
                for (int i = 0; i < successArray.length(); i++) {
                    JSONObject item = successArray.optJSONObject(i);
                    if (item != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("deviceId", item.optString("deviceId", ""));
                        map.put("deviceName", item.optString("deviceName", ""));
                        map.put("deviceType", item.optInt("deviceType", -1));
                        successList.add(map);
                    }
                }
                result.setSuccessList(successList);
            }

            JSONArray failArray = dataObj.optJSONArray("failList");
            if (failArray != null) {
                List<Map<String, Object>> failList = new ArrayList<>();
                for (int i = 0; i < failArray.length(); i++) {
                    JSONObject item = failArray.optJSONObject(i);
                    if (item != null) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("deviceId", item.optString("deviceId", ""));
                        map.put("deviceName", item.optString("deviceName", ""));
                        map.put("deviceType", item.optInt("deviceType", -1));
                        // Fail entries carry ret (default -1) and message (default empty) in
                        // addition to the same deviceId, deviceName and deviceType keys as success
                        // entries.
                        map.put("ret", item.optInt("ret", -1));
                        map.put("message", item.optString("message", ""));
                        failList.add(map);
                    }
                }
                result.setFailList(failList);
            }
        } catch (Exception e) {
            // Errors are printed, not thrown, so fields set before the failure keep their parsed
            // values.
            e.printStackTrace();
        }

        return result;
    }
}
