/*
 * Declares the MVP contract for the video blocking screen. The Model is empty. The View shows
 * toasts, mask state and time state, takes the loaded per-week blocking list and can close its
 * activity. The Presenter takes a Host through initHost and handles mask toggling, loading, saving
 * and state checks on those same per-week parameter lists.
 */
package com.torreZa.videoblock.contract;

import com.mobile.basesdk.bean.VideoBlockingParam;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;

public class DCMVideoBlockingContract {
    public interface Model {
    }

    public interface View extends ImpBaseView {
        void showToast(String text);

        void setVideoBlockState(boolean isMask);

        void showTimeState(int stateValue);

        void onGetVideoBlockTimeInfoSuccess(ArrayList<VideoBlockingParam> list);

        void finishActivity();
    }

    public interface Presenter extends ImpBasePresenter {
        void initHost(Host host);

        void onClickVideoBlock(boolean isMask);

        /**
         * The caller passes the list that is to be filled; videoType picks which blocking schedule
         * is requested.
         */
        void getVideoBlockTimeInfo(int videoType, ArrayList<VideoBlockingParam> videoBlockingParams);

        void onClickSave(int curVideoType, ArrayList<VideoBlockingParam> videoBlockingParams);

        void getVideoBlockState();

        void alertTimeState(ArrayList<VideoBlockingParam> videoBlockingParams);
    }
}
