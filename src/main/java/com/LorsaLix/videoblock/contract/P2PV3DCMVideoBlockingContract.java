/*
 * Declares MVP interfaces for the video blocking screen: the presenter takes a host, loads and
 * saves the block state and weekly time list, and the view receives results as a switch state,
 * toasts, time lists, a time state and a finish call.
 */
package com.LorsaLix.videoblock.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;

public class P2PV3DCMVideoBlockingContract {

    public interface Model {

    }

    public interface View extends ImpBaseView {

        void setVideoBlockState(boolean isEnable);

        void showToast(String toastMessage);

        void finishActivity();

        /**
         * 获取遮蔽时间成功
         */
        void onGetVideoBlockTimeInfoSuccess(ArrayList<VideoBlockingParam> videoBlockingParams);

        void showTimeState(int state);
    }

    public interface Presenter extends ImpBasePresenter {

        void initHost(Host host);

        void onClickVideoBlock(boolean isEnable);

        /**
         * 获取遮蔽状态
         */
        void getVideoBlockState();

        void getVideoBlockTimeInfo(int scheme, ArrayList<VideoBlockingParam> defaultVideoBlockingParams);

        /**
         * The enable flag is an int here, while onClickVideoBlock takes a boolean.
         */
        void onClickSave(int enable, ArrayList<VideoBlockingParam> videoBlockingParams);

        void alertTimeState(ArrayList<VideoBlockingParam> videoBlockingParams);
    }
}
