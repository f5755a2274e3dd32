/*
 * Carries AOV and alarm cloud record arrays with start and end UTC values, and tells whether any
 * records are present.
 */
package com.mobile.commonlibrary.common.bean;

import com.mobile.basesdk.bean.AOVCloudRecord;
import com.mobile.basesdk.bean.AlarmCloudRecord;

public class AovDownloadPayload {
    public long dayStartUtc;
    public long dayEndUtc;
    public AOVCloudRecord[] aovRecords;
    public AlarmCloudRecord[] alarmRecords;

    /**
     * Null and zero-length arrays count the same, so the result is true only when both arrays are
     * null or empty.
     */
    public boolean isEmpty() {
        if ((aovRecords == null || aovRecords.length == 0) && (alarmRecords == null || alarmRecords.length == 0)) {
            return true;
        }

        return false;
    }
}
