/*
 * Declares the contracts between the recording-schedule screen and its presenter. The presenter
 * resolves a device, loads a channel's record mode and saves an edited schedule. The view gets
 * progress, message and success or failure callbacks.
 */
package com.torreZa.schedulevideo.contract;

import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public class DCMScheduleVideoContract {


    public interface AMAlarmArmedTimePresenter extends ImpBasePresenter {

        public String timeChange(int time);

        void getEasyDevice(String deviceId);

        void getRecordModeInfo(int channelNo);

        /**
         * DCMScheduleVideoPresenter reports the result of this call through setAllDaySuccessView
         * or setAllDayFailView.
         */
        void onClickSaveRecordTime(Host mCustomDevice, int channelNo, int permission, ServerTimeRecordEnable smartAlarmEnable);
    }

    public interface AMAlarmArmedTimeModel {


    }

    public interface DCMScheduleVideoView extends ImpBaseView {

        void showMessage(String message);

        void setAllDaySuccessView();

        void setAllDayFailView();

        /**
         * DCMScheduleVideoPresenter calls this with a non-null schedule; it calls
         * recordModeInfoError when loading fails or returns null.
         */
        void recordModeInfoSuccess(ServerTimeRecordEnable recordTimeList);

        void recordModeInfoError();
    }

}
