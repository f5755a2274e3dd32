/*
 * Declares MVP interfaces for setting blocking times on a channel: the presenter looks up a device
 * by channel id, turns an int time into a String and sends a scheme's VideoBlockingParam list, and
 * the view reports success or shows toasts.
 */
package com.LorsaLix.videoblock.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

public class P2PV3DCMVideoTimeContract {

    public interface DCMVideoTimeModel {

    }

    public interface DCMVideoTimeView extends ImpBaseView {
        void setVideBlockSuccess();

        void showToast(String toastMessage);
    }

    public interface DCMVideoTimePresenter extends ImpBasePresenter {
        String timeChange(int time);

        void getEasyDevice(String channelId);

        void onClickSetVideoBlock(int schemeId, ArrayList<VideoBlockingParam> videoBlockingParams);
    }
}
