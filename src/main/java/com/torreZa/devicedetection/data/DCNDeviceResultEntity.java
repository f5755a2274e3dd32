/*
 * Holds one detection result: the detection type code, the task id and an optional JSON payload.
 * The two-argument constructor leaves jsonObject null, so callers of getJsonObject must handle
 * null. Every field can be replaced through its setter.
 */
package com.torreZa.devicedetection.data;

import org.json.JSONObject;

public class DCNDeviceResultEntity {
    private int detectType;
    private String taskId;
    private JSONObject jsonObject;

    public DCNDeviceResultEntity(int detectType, String taskId) {
        this.detectType = detectType;
        this.taskId = taskId;
    }

    public DCNDeviceResultEntity(int detectType, String taskId, JSONObject jsonObject) {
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
