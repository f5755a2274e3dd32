package com.braleria.sharedevice.util;

/**
 * 分享请求状态
 */

public class SMShareRequestStatus {

    //未处理
    public static final int STATUS_UNHANDLED = 0;
    //已处理
    public static final int STATUS_HANDLED = 1;
    //拒绝
    public static final int STATUS_Rejected = 2;

}
