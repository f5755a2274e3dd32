/*
 * Holds one device detection result: a detection type code, a task id and an optional JSON
 * payload. The two-argument constructor leaves the JSON object null, so callers of getJsonObject
 * must allow for null.
 */
package com.LorsaLix.devicedetection.data;

import org.json.JSONObject;

/**
 * 类说明：设备检测结果
 */

public class P2PV3DCNDeviceResultEntity {
    private int detectType;
    private String taskId;
    private JSONObject jsonObject;

    public P2PV3DCNDeviceResultEntity(int detectType, String taskId) {
        this.detectType = detectType;
        this.taskId = taskId;
    }

    /**
     * The JSONObject reference is stored directly rather than copied, so later changes to that
     * object show through the getter.
     */
    public P2PV3DCNDeviceResultEntity(int detectType, String taskId, JSONObject jsonObject) {
        this.detectType = detectType;
        this.taskId = taskId;
        this.jsonObject = jsonObject;
    }


    public int getDetectType() {
        return detectType;
    }

    public void setDetectType(int detectType) {
        this.detectType = detectType;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public void setJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }
}
