/*
 * Receives Huawei HMS push callbacks and hands each one, with the same arguments, to a JPush
 * plugin service before running the HMS base implementation, so JPush sees new tokens, incoming
 * messages, send results, send errors and deleted-message events from the Huawei channel.
 */
package com.zenbeto.push.hms;

import cn.jpush.android.service.PluginHuaweiPlatformsService;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * 华为推送接收类
 */
public class MyHWPushService extends HmsMessageService {
    /**
     * One forwarding target per service instance, shared by every callback below.
     */
    final PluginHuaweiPlatformsService JpushService = new PluginHuaweiPlatformsService();

  @Override
  public void onNewToken(String token) {
      JpushService.onNewToken(token);
    super.onNewToken(token);
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
      JpushService.onMessageReceived(remoteMessage);
    super.onMessageReceived(remoteMessage);
  }

  @Override
  public void onMessageSent(String s) {
      JpushService.onMessageSent(s);
    super.onMessageSent(s);
  }

  @Override
  public void onSendError(String s, Exception e) {
      JpushService.onSendError(s,e);
    super.onSendError(s, e);
  }

  @Override
  public void onDeletedMessages() {
      JpushService.onDeletedMessages();
    super.onDeletedMessages();
  }
}
