/*
 * Groups the view and presenter interfaces for the record schedule screen; the model interface
 * declares nothing. The presenter fetches a channel's record mode and answers through
 * recordModeInfoSuccess or recordModeInfoError, and a save answers through setAllDaySuccessView or
 * setAllDayFailView.
 */
package com.LorsaLix.schedulevideo.contract;

import com.mobile.basesdk.bean.ServerTimeRecordEnable;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

public class P2PV3DCMScheduleVideoContract {

    //V层必须继承ImpBaseView
    public interface DCMScheduleVideoView extends ImpBaseView {
        void setAllDaySuccessView();

        void setAllDayFailView();

        void recordModeInfoSuccess(ServerTimeRecordEnable serverTimerRecordEnable);

        void recordModeInfoError();

        void showMessage(String msg);
    }

    //M层，处理业务逻辑和实体模型的构建
    public interface AMAlarmArmedTimeModel {

    }

    //P层必须继承ImpBasePresenter
    public interface AMAlarmArmedTimePresenter extends ImpBasePresenter {
        String timeChange(int timeDif);

        void getEasyDevice(String uid);

        void onClickSaveRecordTime(Host host, int channelNb, int modeType, ServerTimeRecordEnable smartAlarmEnable);

        void getRecordModeInfo(int channelNb);
    }
}
