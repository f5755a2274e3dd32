package com.mobile.tddatasdk.bean;

/**
 * 登录方式：用户主动登录或应用自动登录。
 */
public enum UserLoginTypeEnum {
    LOGIN_TYPE_ACTIVE(0),   // 主动登录
    LOGIN_TYPE_AUTO(1);     // 自动登录

    private final int value;

    UserLoginTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
