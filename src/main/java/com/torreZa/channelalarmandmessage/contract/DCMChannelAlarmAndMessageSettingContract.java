/*
 * Contract binding the channel alarm-and-message settings view to its presenter. The presenter
 * works from a Host and a channel or group number: it reads channel enable configs, alarm open
 * states and the active strategy enable state, and it writes channel enable settings. The view
 * receives results as lists of Channel or AlarmEnable, or through error and failure callbacks.
 * Model declares no methods.
 */
package com.torreZa.channelalarmandmessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class DCMChannelAlarmAndMessageSettingContract {

    public interface Model {

    }

    public interface View extends ImpBaseView {
        void channelEnableGetConfigResult(List<Channel> list);

        void channelEnableGetConfigError();

        void setChannelEnableSuccess(boolean isSuccess);

        /**
         * Reports a failed write, carrying the channel number and the enable value that did not
         * take effect.
         */
        void setChannelEnableFailure(int channelNo, int enable);

        void getAlarmOpenSateResult(List<AlarmEnable> list);
    }

    public interface Presenter extends ImpBasePresenter {
        void channelEnableGetConfig(Host host, int channelNoGroupNo);

        /**
         * 获取活动策略的启用状态
         */
        void getActiveStrategyEnable(Host host, int userConfig);

        //别人分享给用户的无权限通道配置
        boolean isShareNoPermissionDevice(Host host, int channelNo);

        void getAlarmOpenSate(Host host, int channelNo, boolean isShare, List<AlarmEnable> list);

        void setChannelEnable(AlarmEnable userConfig, int channelNoGroupNo, int typeTemp, int type);

    }
}
