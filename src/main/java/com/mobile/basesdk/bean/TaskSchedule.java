/*
 * Wraps an array of RecRule entries and is Serializable. clone builds a separate copy by
 * serializing this object to JSON with GsonUtils and parsing it back.
 */
package com.mobile.basesdk.bean;

import com.blankj.utilcode.util.GsonUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.Serializable;
import java.util.Arrays;

public class TaskSchedule implements Serializable {
    private RecRule[] rec_rule;

    public RecRule[] getRec_rule() {
        return rec_rule;
    }

    public void setRec_rule(RecRule[] rec_rule) {
        this.rec_rule = rec_rule;
    }

    @Override
    public TaskSchedule clone() {
        // Starts as null so that a failed round trip returns null, which callers must check for.
        TaskSchedule taskSchedule = null;
        try {
            // The JSON round trip yields a new array and new RecRule objects, as far as Gson
            // serializes their fields, so edits to the copy leave this schedule's array untouched.
            taskSchedule = GsonUtils.fromJson(GsonUtils.toJson(this), TaskSchedule.class);
        } catch (Exception e) {
            BCLLog.e(e.getMessage());
        }
        return taskSchedule;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each rule, or prints "null" when the array is unset.
        return "TaskSchedule{" +
                "rec_rule=" + Arrays.toString(rec_rule) +
                '}';
    }
}
