package com.braleria.sharedevice.eventbus;

/**刷新已分享的设备列表*/
public class SMRefreshShareDeviceList {

}
