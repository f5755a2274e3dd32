package com.mobile.fingerprintmodule.service;

import android.app.Activity;
import android.content.Context;

import com.mobile.commonlibrary.business.fingerprintModule.provider.FingerPrintProvider;
import com.mobile.fingerprintmodule.fingerprint.view.FPMFingerprintLoginActivity;
import com.mobile.fingerprintmodule.gesture.view.FPMGestureLoginActivity;

/**
 * Tells the push handlers whether an unlock screen of this module is the given (top) activity,
 * so they leave it in place. Registered as /fingerprintmodule/service/provider/FingerPrintImpl.
 */
public class FingerPrintImpl implements FingerPrintProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public boolean isTopGestureLogin(Activity activity) {
        return activity instanceof FPMGestureLoginActivity;
    }

    @Override
    public boolean isTopFingerPrintLogin(Activity activity) {
        return activity instanceof FPMFingerprintLoginActivity;
    }
}
