package com.dranonix.pluginmodule;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMThirdPaymentProvider;

import org.apache.cordova.CordovaPlugin;

/**
 * Common utility plug-in. It holds the third-party payment provider, through which
 * ThirdPaymentSignTask starts a signing (contract) payment on the plug-in's activity.
 */
public class TDCommonUtilPlugin extends CordovaPlugin {

    VSMThirdPaymentProvider vsmThirdPaymentProvider;

    @Override
    protected void pluginInitialize() {
        vsmThirdPaymentProvider = (VSMThirdPaymentProvider) ARouter.getInstance()
                .build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation();
    }
}
