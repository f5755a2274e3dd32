package com.ixmedex.universalalarm.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.List;

/**
 * 全局通用报警: per channel, the motion / video lost / cover / intelligent alarm switches of a device.
 */
public interface AMAPUniversalAlarmContract {

    interface AMAPUniversalAlertView extends ImpBaseView {
        /**
         * The channels of the host, each with its alarm switches in getLists() and its status.
         */
        void channelEnableGetConfigResult(List<Channel> channels);

        void channelEnableGetConfigError();

        void setChannelEnableSuccess(boolean channelEnable);

        /**
         * @param type 1 motion, 2 video lost, 3 cover, 4 intelligent
         */
        void setChannelEnableFailure(int type, int errorCode);

        void setDeviceNoticeSuccess(boolean noticeEnabled, int position, int itemPosition);

        void setDeviceNoticeFailure(String errorMessage);
    }

    interface AMAPUniversalAlertPresenter extends ImpBasePresenter {
        /**
         * Loads the alarm switches of every channel of host and the channels' status.
         */
        void channelEnableGetConfig(Host host, int channelCount);

        /**
         * Switches one alarm type of one channel of the loaded host on (1) or off (0).
         */
        void setChannelEnable(int type, int enable, int channelNum);

        /**
         * Switches the phone push of one alarm entry; position and itemPosition are the channel row
         * and the entry row, errorMsg the title shown before a failure text.
         */
        void setDeviceNoticeEnabled(String deviceId, String eventId, boolean noticeEnabled, int position, int itemPosition, String errorMsg);
    }

    interface AMAPUniversalAlertModel {
    }
}
