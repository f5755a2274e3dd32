package com.mobile.commonlibrary.business.homeModule.event;

/**
 * 主页网络状态消息事件
 */
public class HomeFragmentNetWorkMessage {
}
