/*
 * MVP contract for per-channel linkage disarm. Presenter methods take a Host and a channel number
 * and start asynchronous device requests. The View gets a matching success or error callback for
 * each request. The isSet flag given to the param methods comes back to the view unchanged, and
 * the model interface is empty.
 */
package com.torreZa.alarmdisarm.contract;

import com.mobile.basesdk.bean.CGICommonEnableBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyDefendBean;
import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;

public interface DCMAlarmLinkageDisarmContract {
    interface DCMAlarmLinkageDisarmModel {

    }
    interface DCMAlarmLinkageDisarmView extends ImpBaseView {
        void refreshAlarmInDisarm(boolean isShow);

        /**
         * On success the view gets back the same response object that was sent, plus isSet. On
         * error it gets isSet only.
         */
        void oneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isSet);

        void oneKeyUndefendParamError(boolean isSet);

        /**
         * The presenter fills the int with the requested paramType. The list holds one
         * VideoBlockingParam per weekday found in the response's time blocks.
         */
        void getOneKeyUndefendParamSuccess(CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, int channel, ArrayList<VideoBlockingParam> videoBlockingParams, boolean isSet);

        void getOneKeyUndefendParamError(int code);

        void oneKeyGetUndefendEnableSuccess(CGICommonEnableBean cgiCommonEnableBean);

        void oneKeyGetUndefendEnableError(int code);


        void oneKeySetUndefendEnableSuccess(CGICommonEnableBean data);

        void oneKeySetUndefendEnableError(int errorCode);

    }
    interface DCMAlarmLinkageDisarmPresenter extends ImpBasePresenter {

        /**
         * Returns the list cached by getSupportOneKeyDefendChannels. It stays null until that call
         * succeeds with a response.
         */
        List<CGIResponseOneKeyDefendBean.ChanBasicCap> getChannelStatus();

        void getSupportInDisarm( Host mHost, int channelNum);

        void getOneKeyUndefendParam(Host mHost, int channelNum, int paramType, boolean isSet);

        /**
         * The only presenter method that answers through its return value rather than a view
         * callback.
         */
        boolean isHaveAlarmPermission(Host mHost,int pos);

        void setOneKeyUndefendParam(Host mHost, int channelNum, int paramType, CGIResponseOneKeyUndefend cgiResponseOneKeyUndefend, boolean isSet);

        void  getOneKeyUndefendEnable(Host mHost,
                                      int channelNum);
        void setOneKeyUndefendEnable( Host mHost, CGICommonEnableBean cgiCommonEnableBean, int channelNum);

        /**
         * The presenter follows this with getOneKeyUndefendEnable whether it succeeds or fails.
         */
        void getSupportOneKeyDefendChannels( Host mHost,  int channelNum);

    }
}
