/*
 * Holds integer codes for a migration task: progress stages, two negative error codes, and task
 * status values.
 */
package com.mobile.commonlibrary.business.mineModule.bean;

public class MigrateConstant {
    /**
     * Progress stages run from 0 to 4 and share values with the status codes below, so a raw int
     * has meaning only together with the group it came from.
     */
    public static final int PROGRESS_RUNNING = 0;
    public static final int PROGRESS_RESIST_ALI = 1;
    public static final int PROGRESS_MIGRATING = 2;
    public static final int PROGRESS_BINDING = 3;
    public static final int PROGRESS_END = 4;

    /**
     * Error codes are negative, so they cannot collide with any progress or status value here.
     */
    public static final int ERROR_CREATE_MIGRATE_TASK_FAILED = -134;
    public static final int ERROR_GET_MIGRATE_TASK_FAILED = -135;

    public static final int STATUS_RUNNING = 0;
    public static final int STATUS_PARAM_ERROR = 1;
    public static final int STATUS_DSTREGION_NOT_EXIST = 2;
    public static final int STATUS_REGISTER_ALI_FAILED = 3;
    public static final int STATUS_GET_ALI_DEVICE_FAILED = 4;
    public static final int STATUS_MIGRATE_FAILED = 5;
    public static final int STATUS_BIND_DEVICE_FAILED = 6;
    /**
     * Success is 10 rather than 7, so the values 7 to 9 are unassigned in this set.
     */
    public static final int STATUS_SUCCESS = 10;


}
