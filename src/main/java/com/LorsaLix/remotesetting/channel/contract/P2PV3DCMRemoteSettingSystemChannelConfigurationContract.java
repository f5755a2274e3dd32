/*
 * Defines the contract for a channel's automatic-maintenance screen: the presenter loads or saves
 * a channel's AutoRebootParaBean through a TDEasyDevice and checks which maintenance mode the
 * channel supports, while the view receives the loaded data and the resulting mode.
 */
package com.LorsaLix.remotesetting.channel.contract;

import com.mobile.basesdk.bean.AutoRebootParaBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.easysdk.sdk.TDEasyDevice;

public interface P2PV3DCMRemoteSettingSystemChannelConfigurationContract {
    interface MfrmRemoteSettingSystemChannelConfigurationView extends ImpBaseView {

        void setMaintainData(AutoRebootParaBean autoMaintainParam);

        /**
         * Takes no arguments, so the view must switch to the weekly mode on its own; the presenter
         * calls it only after the all-day check answers false or fails.
         */
        void setChannelAutoMaintainWeek();

        void setChannelAutoMaintainAll();
    }

    interface MfrmRemoteSettingSystemChannelConfigurationPresenter extends ImpBasePresenter {
        /**
         * 获取单个通道自动维护设置
         */
        void getChannelSystemAutoMaintain(int channelIndex, TDEasyDevice easyDevice);

        void setChannelSystemAutoMaintain(TDEasyDevice easyDevice, AutoRebootParaBean systemAutoMaintainParam, int channelNum);

        /**
         * 获取通道自动维护能力集（全天）
         *
         * @param channelNum  通道号
         * @param easyDevice 设备操作类
         */
        void getChannelAutoMaintainAbility(TDEasyDevice easyDevice, int channelNum);
    }
}
