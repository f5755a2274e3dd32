/*
 * MVP contract for the alarm-linkage disarm screen. Most Presenter methods take a Host and a
 * channel id and return void, so each request answers through a matching Success or Error callback
 * on the View. The undefend enable state and the undefend time-period parameters each have a set
 * and a get. The video-block flag passed to the parameter requests comes back in their callbacks,
 * so the View can tell which request finished.
 */
package com.LorsaLix.alarmdisarm.contract;

import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public interface P2PV3DCMAlarmLinkageDisarmContract {

    interface DCMAlarmLinkageDisarmModel {

    }

    interface DCMAlarmLinkageDisarmView extends ImpBaseView {


        void refreshAlarmInDisarm(boolean inDisarmStr);

        void oneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isUpdateVideoBlock);

        void oneKeyUndefendParamError(boolean isUpdateVideoBlock);

        /**
         * In the shown presenter, the list holds the response's time blocks regrouped into one
         * entry per weekday, and the int argument receives the request's action value.
         */
        void getOneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, int channelId, ArrayList<VideoBlockingParam> blockingParamList, boolean isUpdateVideoBlock);

        void getOneKeyUndefendParamError(int errorCode);

        void oneKeySetUndefendEnableSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void oneKeySetUndefendEnableError(int errorCode);

        void oneKeyGetUndefendEnableSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void oneKeyGetUndefendEnableError(int errorCode);
    }

    interface DCMAlarmLinkageDisarmPresenter extends ImpBasePresenter {
        /**
         * Answers synchronously, unlike the other Presenter methods.
         */
        boolean isHaveAlarmPermission(Host host, int channelId);

        List<CGIResponseOneKeyDefendBean.ChanBasicCap> getChannelStatus();

        void getSupportOneKeyDefendChannels(Host mHost, int channelId);

        void setOneKeyUndefendEnable(Host mHost, CGICommonEnableBean cgiCommonEnableBean, int channelId);

        void getOneKeyUndefendEnable(Host mHost, int channelId);

        void setOneKeyUndefendParam(Host mHost, int channelId, int action, CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isVideoBlcok);

        void getOneKeyUndefendParam(Host mHost, int channelId, int action, boolean isVideoBlock);

        void getSupportInDisarm(Host mHost, int mChannelId);
    }
}
