/*
 * Adapts the common library's one-alarm provider interface to P2PV3DCMAlarmEnablesManager: init
 * stores a Context, and each call builds a new manager from that Context and the caller's
 * Activity, then forwards its arguments.
 */
package com.LorsaLix.ipcconfig.service;

import android.app.Activity;
import android.content.Context;

import com.LorsaLix.ipcconfig.presenter.P2PV3DCMAlarmEnablesManager;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.commonlibrary.business.torreZa.provider.OnlySupportOneAlarmProvider;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;

public class OneAlarmProviderImpl implements OnlySupportOneAlarmProvider {

    /**
     * Set only by init. Both calls pass it to the manager, so if init has not run first the
     * manager gets null.
     */
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void isOnlySupportOneAlarm(Activity activity, Host host, int chnNo, IsOnlySupportOneAlarm onlySupportOneAlarm) {
        new P2PV3DCMAlarmEnablesManager(context, activity).isOnlySupportOneAlarm(host, chnNo, onlySupportOneAlarm);
    }

    @Override
    public void jumpToAlarmSettingPage(Activity activity, Host host, int chnNo, AlarmEnable alarmEnable, boolean isSupportAI) {
        new P2PV3DCMAlarmEnablesManager(context, activity).jumpToAlarmSettingPage(activity, host, chnNo, alarmEnable, isSupportAI);
    }
}
