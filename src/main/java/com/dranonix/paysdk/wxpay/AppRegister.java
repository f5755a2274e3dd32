/*
 * Registers the app key held by the WXSDK singleton with WeChat when this broadcast arrives, and
 * does nothing until initSdk has stored a PayItemModel.
 */
package com.dranonix.paysdk.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		// getInstance creates a fresh singleton if none exists, whose payItemModel is null, so
		// this also covers a released SDK.
		if (WXSDK.getInstance().payItemModel == null){
			return;
		}
		api.registerApp(WXSDK.getInstance().payItemModel.getAppKey());
	}
}
