/*
 * Exposes manual-time handling through the ManualTimeProvider interface by handing each call to
 * the ManualTimeManager singleton; this class keeps no state of its own.
 */
package com.garsavia.realply.service;

import android.content.Context;

import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.tddatasdk.bean.Host;
import com.garsavia.realply.manager.ManualTimeManager;

public class ManualTimeServiceImpl implements ManualTimeProvider {

    /**
     * Does nothing, so no setup call is needed before the other methods.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public void setNTPNoReminder(Context context, String key, boolean defaultValue) {
        ManualTimeManager.getInstance().setNTPNoReminder(context, key, defaultValue);
    }

    @Override
    public void checkAndShowManualTime(Context context, Host host) {
        ManualTimeManager.getInstance().checkAndShowManualTime(context, host);
    }

    @Override
    public void dismissManualTimeDialog() {
        ManualTimeManager.getInstance().dismissManualTimeDialog();
    }


}
