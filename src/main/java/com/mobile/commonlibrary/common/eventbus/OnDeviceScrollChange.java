/*
 * Empty event, so subscribers can only react to its arrival.
 */
package com.mobile.commonlibrary.common.eventbus;

//设备列表页面：垂直滑动就右上角加号及左上角菜单隐藏 否则显示
public class OnDeviceScrollChange {
    public OnDeviceScrollChange(){
    }
}
