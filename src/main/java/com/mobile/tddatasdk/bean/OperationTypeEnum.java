/*
 * Lists the account and device operation kinds, each tied to a fixed integer code from 1 to 10
 * that getValue returns.
 */
package com.mobile.tddatasdk.bean;

/**
 * 操作类型
 */
public enum OperationTypeEnum {
    //注册账号
    OP_REGISTER_ACCOUNT(1),
    //登录账号
    OP_LOGIN_ACCOUNT(2),
    //修改密码
    OP_MODIFY_PASSWORD(3),
    //撤销登录授权
    OP_CANCEL_LOGIN_AUTH(4),
    //添加设备
    OP_ADD_DEVICE(5),
    //删除设备
    OP_DELETE_DEVICE(6),
    //转让设备
    OP_TRANSFER_DEVICE(7),
    //共享设备
    OP_DEVICE_SHARE(8),
    //撤销分享
    OP_CANCEL_SHARE(9),
    //游客账号升级
    OP_VISITOR_ACCOUNT_UPGRADE(10);

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Each constant passes its code here, so the mapping from constant to number is fixed by the
     * declarations above.
     */
    OperationTypeEnum(int value) {
        this.value = value;
    }
}
