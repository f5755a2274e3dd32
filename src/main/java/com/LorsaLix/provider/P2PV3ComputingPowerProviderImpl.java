/*
 * Bridges the computing-power provider interface to the device computing-power manager. init
 * stores the context and creates the manager, and checkIsSupportDirectOpen passes the channel,
 * device and subtype to the manager. It then relays the manager's two possible outcomes to the
 * caller's callback.
 */
package com.LorsaLix.provider;

import android.content.Context;

import com.LorsaLix.utils.P2PV3DCMDeviceComputingPowerManager;
import com.mobile.commonlibrary.business.ixmeDex.provider.AMComputingPowerProvider;
import com.mobile.easysdk.sdk.TDEasyDevice;

public class P2PV3ComputingPowerProviderImpl implements AMComputingPowerProvider {


    private P2PV3DCMDeviceComputingPowerManager deviceComputingPowerManager;
    private Context mContext;



    @Override
    public void init(Context context) {
        mContext = context;
        deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
    }

    @Override
    public void checkIsSupportDirectOpen(int mChannelNo, TDEasyDevice easyDevice, int subType, ComputingPowerCallback computingPowerCallback) {
        // Creates the manager on demand, so a call made before init still works instead of failing
        // on a null manager.
        if (deviceComputingPowerManager == null){
            deviceComputingPowerManager = new P2PV3DCMDeviceComputingPowerManager();
        }
        deviceComputingPowerManager.checkIsSupportDirectOpen(mChannelNo,easyDevice, subType,new P2PV3DCMDeviceComputingPowerManager.checkIsSupportDirectOpen() {
            @Override
            public void isSupport(boolean isSupport) {
                // A null callback is accepted, and both results are then dropped without notice.
                if (computingPowerCallback != null)
                    computingPowerCallback.isSupport(isSupport);
            }

            @Override
            public void deviceNotSupport() {
                if (computingPowerCallback != null)
                    computingPowerCallback.onDeviceNotSupport();
            }
        });
    }
}
