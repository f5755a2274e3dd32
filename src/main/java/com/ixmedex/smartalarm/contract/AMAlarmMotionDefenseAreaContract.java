/*
 * Declares the MVP contract for editing a channel's motion detection area: the presenter reads and
 * writes a CGIMotionDetectionBean by device id and channel, and the view receives the bean that
 * was read. The model interface declares nothing.
 */
package com.ixmedex.smartalarm.contract;

import com.mobile.basesdk.bean.CGIMotionDetectionBean;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public class AMAlarmMotionDefenseAreaContract {

    public interface AMAlarmMotionDefenseAreaView extends ImpBaseView {
        void onGetMotionDetectionResult(CGIMotionDetectionBean bean);
    }

    public interface AMAlarmMotionDefenseAreaPresenter extends ImpBasePresenter {
        void getMotionDetection(String deviceId, int channelNumber);

        void setMotionDetection(String deviceId, int channelNumber, CGIMotionDetectionBean bean);
    }

    public interface AMAlarmMotionDefenseAreaModel {

    }
}
