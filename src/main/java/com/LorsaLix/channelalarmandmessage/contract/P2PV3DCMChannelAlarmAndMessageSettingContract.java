/*
 * Defines the view and presenter interfaces for alarm settings on a single channel of a
 * multi-channel device, along with an empty model interface. The presenter methods take a Host and
 * a channel number to read alarm switch states, channel enable config and strategy state, or to
 * set one channel's alarm enable. The view methods receive the results and errors of those calls.
 */
package com.LorsaLix.channelalarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * describe: Channel alarm message setting (multi-channel device individual channel settings)
 * Viewer, Persenter, Modle Interface Between Layers
 */

public class P2PV3DCMChannelAlarmAndMessageSettingContract {

    /**
     * View layer interface
     */
    public interface View extends ImpBaseView {

        void getAlarmOpenSateResult(List<AlarmEnable> alarmEnableList);

        void channelEnableGetConfigResult(List<Channel> channelList);

        void channelEnableGetConfigError();

        /**
         * On success, the view receives the new intelligent alarm enable value for the channel.
         */
        void setChannelEnableSuccess(boolean channelIntelAlarmEnable);

        /**
         * On failure, the view receives two ints: a result value and an error code.
         */
        void setChannelEnableFailure(int res, int errorCode);

    }

    /**
     * Presenter Layer Interface
     */
    public interface Presenter extends ImpBasePresenter {

        boolean isShareNoPermissionDevice(Host host, int defaultChannelNo);

        /**
         * isNeedSync and the given alarmEnableList are both passed in with the request; the result
         * arrives through getAlarmOpenSateResult.
         */
        void getAlarmOpenSate(Host host, int defaultChannelNo, boolean isNeedSync, List<AlarmEnable> alarmEnableList);

        void channelEnableGetConfig(Host host, int defaultChannelNo);

        void setChannelEnable(AlarmEnable alarmEnable, int channelNo, int alarmType, int enable);

        void getActiveStrategyEnable(Host host, int channelNo);
    }

    /**
     * Model Layer Interface
     */
    public interface Model {

    }
}
