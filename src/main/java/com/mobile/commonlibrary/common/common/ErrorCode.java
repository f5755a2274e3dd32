package com.mobile.commonlibrary.common.common;

/**
 * 错误码定义类
 */
public class ErrorCode {
    /**
     * 锁定错误码
     */
    public static int ERROR_ALI_LOCK = 4037;

    /**
     * 密码错误错误码
     */
    public static int ERROR_ALI_PASSWORD = 4027;

    /**
     * 系统时间异常错误码
     */
    public static int ERROR_ALI_SYSTEM_TIME = 40399;

    /**
     * 用户暂时被锁住错误码
     */
    public static int TD_ERROR_USER_LOCKED_TEMP = -83;
}
