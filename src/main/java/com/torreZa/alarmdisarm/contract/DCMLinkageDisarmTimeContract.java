/*
 * Contract for a disarm time screen. The presenter resolves a device by host id, sends an undefend
 * param with blocking params for a channel, and formats an int time as text. The view gets toasts
 * and a success call.
 */
package com.torreZa.alarmdisarm.contract;

import com.mobile.basesdk.bean.CGIResponseOneKeyUndefend;
import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class DCMLinkageDisarmTimeContract {

    public interface DCMVideoTimeView extends ImpBaseView {

        void showToast(String msg);

        void setVideBlockSuccess();
    }


    public interface DCMVideoTimePresenter extends ImpBasePresenter {

        void getEasyDevice(String mHostId);

        void onClickSetVideoBlock(int mChannelNo, CGIResponseOneKeyUndefend param, ArrayList<VideoBlockingParam> param2);

        String timeChange(int time);
    }

    public interface DCMVideoTimeModel {
    }
}
