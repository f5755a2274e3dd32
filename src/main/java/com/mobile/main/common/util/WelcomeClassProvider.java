package com.mobile.main.common.util;

import android.content.Context;

import com.mobile.commonlibrary.common.utils.IWelcomeClassProvider;
import com.mobile.main.welcome.view.LMWelcomeActivity;

/**
 * Supplies LMWelcomeActivity as the welcome screen to the common library, the counterpart of the
 * home module's HomeClassProvoder. Registered as /launchmodule/WelcomeClassProvider.
 */
public class WelcomeClassProvider implements IWelcomeClassProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public Class getWelcomePageClassInstance() {
        return LMWelcomeActivity.class;
    }
}
