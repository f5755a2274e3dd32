/*
 * An empty marker whose type alone tells subscribers what happened.
 */
package com.mobile.commonlibrary.common.eventbus;

/**
 * @describe: 删除或添加设备后，需要刷新设备列表并且跳转到设备列表页面
 */
public class NoticeJumpToDeviceListPage {

    public NoticeJumpToDeviceListPage(){
    }
}
