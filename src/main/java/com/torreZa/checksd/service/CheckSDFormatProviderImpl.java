package com.torreZa.checksd.service;

import android.content.Context;

import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.checksd.DCMCheckSDFormatManager;

/**
 * The SD-card format check as a service (route /torreza/checksd/provider/CheckSDFormatProviderImpl):
 * live view and the home screen hand it the devices they open, and it passes each call to the
 * DCMCheckSDFormatManager singleton, with the context ARouter gave init.
 */
public class CheckSDFormatProviderImpl implements CheckSDFormatProvider {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void setSDFormatCheck(Host host) {
        DCMCheckSDFormatManager.getInstance().setSDFormatCheck(context, host);
    }

    @Override
    public void clearCheckHost(Host host) {
        DCMCheckSDFormatManager.getInstance().clearCheckHost(host);
    }

    @Override
    public void stopSDFormatCheckThread() {
        DCMCheckSDFormatManager.getInstance().stopSDFormatCheckThread();
    }

    @Override
    public void dismissSDFormatDialog() {
        DCMCheckSDFormatManager.getInstance().dismissSDFormatDialog();
    }
}
