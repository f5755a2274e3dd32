/*
 * MVP interfaces for a download-info screen: a view, a presenter, a model and a listener. The
 * model's cloud playback query returns nothing; its outcome reaches the listener passed to it
 * through one of three callbacks. The view also exposes its hosting activity and fragment.
 */
package com.ixrovex.downloadinfo.contract;

import android.app.Activity;

import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.ixrovex.downloadinfo.view.TIMDownloadInfoFragment;

import java.util.List;

public interface TIMDownloadInfoContract {

    interface TIMDownloadInfoView extends ImpBaseView {
        void showChangeTaskDialog(boolean isPauseAndReload);

        void showNoNetWorkOnLineNoticeDialog();

        void showSizeLimitDialog(boolean isPauseAndReload);

        void reloadDownList();

        void resetTaskingDown();

        void cancelMultiSelect();

        Activity getActivity();

        TIMDownloadInfoFragment getFragmentView();
    }

    /**
     * Only the success callback carries a record; the fail and error callbacks carry no data, so a
     * receiver must track the task itself.
     */
    interface TIMDownloadInfoListener {
        //通过查询云端回放，获取下载信息
        void queryDownRecordInfoSuccess(DownloadRecordInfo currentDownTask);

        void queryDownRecordInfoFail();

        void getDownRecordInfoError();

        void onClickSeeDownload(DownloadRecordInfo currentDownTask);
    }

    interface TIMDownloadInfoPresenter extends ImpBasePresenter {
        //重新加载
        void onClickReStart();
        //下载 or 暂停
        void onClickDownPause();
        //查看
        void onClickSeeDownload(DownloadRecordInfo info);
        //清除
        void onClickClear();
        //本地下载
        void reDownload();
        //重新查询云端获取录像状态
        void pauseAndReload();

        List<DownloadRecordInfo> getDownloadRecordInfos();

        /**
         * Deletes a whole list of records in one call, while onClickDeleteItem takes one record.
         */
        void deleteDownloadInfoMulti(List<DownloadRecordInfo> info);

        void onClickDeleteItem(DownloadRecordInfo downloadRecordInfo);

        void onClickReload(DownloadRecordInfo downloadRecordInfo);
    }

    /**
     * The query's pageNo, size, pageIndex and languageIndex are passed through as given; any
     * result comes back through the listener argument.
     */
    interface TIMDownloadInfoModel {
        //数据请求
        void findCloudPlayBackList(DownloadRecordInfo currentDownTask, String content, int languageIndex, int pageNo, int size, int pageIndex, TIMDownloadInfoListener listener);
    }
}
