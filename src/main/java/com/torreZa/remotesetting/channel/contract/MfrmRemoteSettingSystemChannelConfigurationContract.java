/*
 * Pairs presenter and view roles for a channel's automatic-maintenance settings: the presenter
 * reads, saves and probes support on a device, and the view receives the loaded parameters and the
 * supported schedule mode.
 */
package com.torreZa.remotesetting.channel.contract;

import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

public interface MfrmRemoteSettingSystemChannelConfigurationContract {
    interface MfrmRemoteSettingSystemChannelConfigurationPresenter extends ImpBasePresenter {
        void getChannelSystemAutoMaintain(int channelNo, TDEasyDevice easyDevice);

        void setChannelSystemAutoMaintain(TDEasyDevice easyDevice, AutoRebootParaBean commonDataParam, int currentChannelNo);

        void getChannelAutoMaintainAbility(TDEasyDevice easyDevice, int channelNo);
    }

    interface MfrmRemoteSettingSystemChannelConfigurationView extends ImpBaseView {

        void setMaintainData(AutoRebootParaBean maintainData);
        /**
         * Chosen when the full-mode probe succeeds; setChannelAutoMaintainWeek covers the
         * weekly-only case.
         */
        void setChannelAutoMaintainAll();
        void setChannelAutoMaintainWeek();
    }
}
