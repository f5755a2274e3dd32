/*
 * MVP contract for IPC alarm and message settings. Most Presenter methods return void and report
 * back through the View callbacks, for example channelEnableGetConfig through
 * channelEnableGetConfigResult or channelEnableGetConfigError. The Model interface declares
 * nothing.
 */
package com.LorsaLix.ipcalarmandmessage.contract;

import com.mobile.basesdk.bean.CGIAlarmExcludeConfigBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class P2PV3DCMIPCAlarmAndMessageSettingContract {

    public interface Model{
    }

    public interface View extends ImpBaseView{

        void setOffLineState(boolean isEnableAlarmOffLine);

        void showToast(String toastString);

        void setChannelEnableSuccess(boolean mChecked);

        void setChannelEnableFailure(int errorCode, int id);

        void setPushEnableState(boolean isSupportPushAlarm, boolean isOpenPushAlarm);

        void setCarDetectionMutex(Boolean isCarDetectionMutex);

        void channelEnableGetConfigResult(List<Channel> channelListMsg);

        void channelEnableGetConfigError();

        /**
         * Receives the AlarmEnable list that matches the list parameter of
         * Presenter.getAlarmOpenSate.
         */
        void getAlarmOpenSateResult(List<AlarmEnable> list);

        void setAlarmExcludeConfig(List<CGIAlarmExcludeConfigBean> cgiAlarmExcludeConfigBeanList);

        /**
         * Unlike setAlarmExcludeConfig, this also carries an alarm open state and a channel id.
         */
        void updateAlarmExcludeConfig(List<CGIAlarmExcludeConfigBean> cgiAlarmExcludeConfigBeanList, int alarmOpenState, int channelId);

        void setPortView(int visibility);
    }

    public interface Presenter extends ImpBasePresenter{
        void getP2POffLineAlarmEnable(Host mHost);

        void setP2POffLineAlarmEnable(Host mHost, boolean mChecked);

        void setP2PAlarmPush(int page, Host mHost, boolean isChecked);

        void getP2PAlarmPushEnable(Host mHost);

        void getActiveStrategyEnable(Host mHost, int channelId);

        void channelEnableGetConfig(Host mHost, int nlAlarmType);

        void getAlarmOpenSate(Host mHost, int channelId, boolean isNvrAlarm, List<AlarmEnable> list);

        void setChannelEnable(AlarmEnable alarmEnable, int nlAlarmType, int isOn, int id);

        void getAlarmExcludeConfig(Host mHost, int countTag, int nlAlarmType);

        /**
         * Unlike the other Presenter methods, this one returns its answer directly instead of
         * through a View callback.
         */
        boolean isShareNoPermissionDevice(Host mHost);

        /**
         * Its answer comes back through View.setPortView as an int visibility value.
         */
        void p2PPortAlarmEnableIsShow(Host host);
    }
}
