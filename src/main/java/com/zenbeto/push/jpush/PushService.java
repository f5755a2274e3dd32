/*
 * Subclasses JPush's JCommonService unchanged, giving the app its own push service class.
 */
package com.zenbeto.push.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
