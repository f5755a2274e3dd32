/*
 * MVP contract for the NVR share message settings screen: the view receives the channel list and
 * toasts, and the presenter loads channel status for a host and checks per-channel alarm
 * permission.
 */
package com.LorsaLix.nvrsharemessage.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

public class P2PV3DCMNVRShareMessageSettingContract {
    public interface View extends ImpBaseView {

        void channelEnableGetConfigResult(List<Channel> channelList);

        void showToast(String msg);
    }

    public interface Model {

    }

    public interface Presenter extends ImpBasePresenter {

        void getChannelStatus(Host host);

        boolean isHaveAlarmPermission(Host host,int channelNum);
    }
}
