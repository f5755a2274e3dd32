/*
 * Stores AOV download settings (mode, start and end UTC, and path list) per user and file as one
 * JSON string in a private SharedPreferences file, so that a task lacking them can regain them
 * later. save writes only modes 1 and 2, attach fills a task whose mode is 0 from the stored JSON,
 * and deleteByTask removes the entry. All three do nothing when the task is null or has an empty
 * user id or file id, and all share the same key.
 */
package com.ixrovex.taskmanager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.mobile.common.po.DownloadRecordInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AOV 下载任务持久化。
 * 用 SharedPreferences 保存 mode/paths/startUtc/endUtc。
 */
public class AovTaskStore {

    private static final String SP_NAME = "aov_download_task_store";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile AovTaskStore sInstance;

    private final SharedPreferences sp;

    private AovTaskStore(Context context) {
        // The application context keeps the singleton from holding on to a short-lived context.
        sp = context.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; later context arguments are ignored.
     */
    public static AovTaskStore getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AovTaskStore.class) {
                if (sInstance == null) {
                    sInstance = new AovTaskStore(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 保存 AOV 任务（非 AOV 任务会被忽略）。
     */
    public void save(DownloadRecordInfo task) {
        if (task == null || TextUtils.isEmpty(task.getUserId()) || TextUtils.isEmpty(task.getFileId())) {
            return;
        }

        // 只有模式 1、2 属于 AOV 下载
        int mode = task.getAovDownloadMode();
        // Any other mode, including 0, writes nothing and leaves an earlier stored entry in place.
        if (mode != 1 && mode != 2) {
            return;
        }

        // Any exception while building or writing the JSON drops the save silently.
        try {
            JSONObject obj = new JSONObject();
            obj.put("mode", mode);
            obj.put("startUtc", task.getAovStartTimeUTC());
            obj.put("endUtc", task.getAovEndTimeUTC());

            List<String> paths = task.getAovPathList();
            // A null or empty list omits "paths", so attach later leaves the task's own list
            // untouched.
            if (paths != null && !paths.isEmpty()) {
                JSONArray arr = new JSONArray();
                for (String p : paths) {
                    arr.put(p);
                }
                obj.put("paths", arr);
            }

            String value = obj.toString();
            // Overwrites any earlier value under the same key; apply commits asynchronously.
            sp.edit().putString(key(task.getUserId(), task.getFileId()), value).apply();
        } catch (Exception ignored) {

        }
    }

    /**
     * 如果 task 没有 AOV 字段，就尝试从持久化中补齐。
     */
    public DownloadRecordInfo attach(DownloadRecordInfo task) {
        if (task == null || TextUtils.isEmpty(task.getUserId()) || TextUtils.isEmpty(task.getFileId())) {
            return task;
        }

        // 已经显式带了 AOV 字段，就不覆盖
        if (task.getAovDownloadMode() != 0) {
            return task;
        }

        String value = sp.getString(key(task.getUserId(), task.getFileId()), null);
        if (TextUtils.isEmpty(value)) {
            return task;
        }

        try {
            JSONObject obj = new JSONObject(value);
            // A missing or non-numeric mode reads as 0 and is rejected like any mode outside 1 and
            // 2.
            int mode = obj.optInt("mode", 0);
            if (mode != 1 && mode != 2) {
                return task;
            }

            // The mode is set before the remaining fields are parsed, so an exception further down
            // leaves the task partly filled.
            task.setAovDownloadMode(mode);
            // The has checks keep the task's current values when a field was never stored.
            if (obj.has("startUtc")) {
                task.setAovStartTimeUTC(obj.optInt("startUtc", 0));
            }
            if (obj.has("endUtc")) {
                task.setAovEndTimeUTC(obj.optInt("endUtc", 0));
            }

            if (obj.has("paths")) {
                JSONArray arr = obj.optJSONArray("paths");
                if (arr != null) {
                    List<String> paths = new ArrayList<>();
                    for (int i = 0; i < arr.length(); i++) {
                        String p = arr.optString(i, null);
                        if (p != null) {
                            paths.add(p);
                        }
                    }
                    // Replaces the task's list with a new list built from the stored entries.
                    task.setAovPathList(paths);
                }
            }
        } catch (Exception ignored) {

        }

        // Returns the same object that was passed in, changed in place when stored data applied.
        return task;
    }

    public void deleteByTask(DownloadRecordInfo task) {
        if (task == null || TextUtils.isEmpty(task.getUserId()) || TextUtils.isEmpty(task.getFileId())) {
            return;
        }
        // Removes the entry whatever the task's mode is.
        sp.edit().remove(key(task.getUserId(), task.getFileId())).apply();
    }

    private String key(String userId, String fileId) {
        // For example, user "u1" and file "f9" give the key "u1_f9".
        return userId + "_" + fileId;
    }
}
