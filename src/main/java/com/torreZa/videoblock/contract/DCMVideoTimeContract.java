/*
 * Declares the MVP contract for saving blocking times. The presenter submits the per-week
 * parameters for a video type, looks up a device by host id and turns an int time into display
 * text. The view reports success or shows a toast.
 */
package com.torreZa.videoblock.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class DCMVideoTimeContract {
    public interface DCMVideoTimeModel {

    }

    public interface DCMVideoTimeView extends ImpBaseView {
        void showToast(String text);
        void setVideBlockSuccess();
    }

    public interface DCMVideoTimePresenter extends ImpBasePresenter {
        void onClickSetVideoBlock(int curVideoType, ArrayList<VideoBlockingParam> videoBlockingParams);
        void getEasyDevice(String hostId);
        String timeChange(int time);
    }
}
