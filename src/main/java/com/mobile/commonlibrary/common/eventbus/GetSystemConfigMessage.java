/*
 * Stateless signal; any instance means the same as any other.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 获取所有系统配置项的通知
 */
public class GetSystemConfigMessage {
    public GetSystemConfigMessage(){

    }
}
