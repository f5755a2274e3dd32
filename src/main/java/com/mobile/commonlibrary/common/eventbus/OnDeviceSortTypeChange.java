/*
 * Carries no values; its type is the only information sent.
 */
package com.mobile.commonlibrary.common.eventbus;

public class OnDeviceSortTypeChange {
    public OnDeviceSortTypeChange(){
        //切换排序 通知设备列表刷新界面
    }
}
