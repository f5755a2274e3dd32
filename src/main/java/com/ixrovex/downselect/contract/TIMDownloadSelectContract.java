/*
 * Declares the MVP contract for the screen that picks recorded videos to download. The presenter
 * receives list and click events, each with a position, host, channel and file. It answers by
 * calling view methods that show dialogs, reset the list, mark the downloading row or open the
 * download details. The model interface declares no methods.
 */
package com.ixrovex.downselect.contract;

import com.mobile.basesdk.bean.TDHardPlayFile;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;

import java.util.Calendar;
import java.util.List;

public interface TIMDownloadSelectContract {


    interface TIMDownloadSelectModel {


    }


    interface TIMDownloadSelectView extends ImpBaseView {

        void showNoNetWorkOnLineNoticeDialog();

        /**
         * The boolean is the result of the presenter's size-warning check for the file.
         */
        void showChangeTaskDialog(boolean b, int position, Host host, Channel channel, TDHardPlayFile tdHardPlayFile);

        void showSizeLimitDialog(int position, Host host, Channel channel, TDHardPlayFile tdHardPlayFile);

        void showDownloadDetailDialog();

        void resetDownList();

        void setDownloadingPosition(int position);

        void toDownloadDetail();
    }


    interface TIMDownloadSelectPresenter extends ImpBasePresenter {

        void onClickDownloadVideo(int position, Host host, Channel channel, TDHardPlayFile tdHardPlayFile);

        void pauseAndStartTask(int position, Host host, Channel channel, TDHardPlayFile tdHardPlayFile);

        void startTask(int position, Host host, Channel channel, TDHardPlayFile tdHardPlayFile);

        /**
         * Builds the local video file name from the host, the channel and the recording start
         * time.
         */
        String getVideoFileName(Host host, Channel channel, Calendar mCalendar);

        void initDownloadState(List<TDHardPlayFile> hardPlayFileList);
    }
}
