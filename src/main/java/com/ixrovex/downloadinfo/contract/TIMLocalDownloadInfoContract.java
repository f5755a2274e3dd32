/*
 * MVP interfaces for a local download list. The presenter acts on single items by int position or
 * on all items at once. It reports back through updateListData, setSelectAllCheckStatus and
 * showToast.
 */
package com.ixrovex.downloadinfo.contract;

import com.mobile.common.po.DownloadRecordInfo;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

public class TIMLocalDownloadInfoContract {

    public interface View extends ImpBaseView {

        void cancelMultiSelect();

        void updateListData(List<DownloadRecordInfo> list);

        void setSelectAllCheckStatus(boolean isSelectAll);

        void showToast(String info);
    }

    public interface Presenter extends ImpBasePresenter {
        void loadData();

        void onItemClick(int position);

        void startDownload(int position);

        void filterTaskList(int position);
        void deleteDownloadRecords(boolean isDeleteDb);

        void priorityDownload(int position);

        boolean isSelectFile();

        void selectAll();

        void unselectAll();

        void cancelAll();

        void cancelDownload(int position);

        void startAll();

        void checkAllItemSelected();

        void selectItem(int position);
    }

    /**
     * Declares no methods, so nothing in this contract calls a model.
     */
    public interface Model {

    }
}
