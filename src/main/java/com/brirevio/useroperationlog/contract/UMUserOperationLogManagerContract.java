/*
 * Defines the MVP contract for the user operation-log screen: the presenter side fetches logs page
 * by page and deletes them, and the view side receives the outcome. A fetch ends either in
 * getOperationLogsSuccess, whose flag tells the view whether to append or replace, or in
 * getOperationLogsFail.
 */
package com.brirevio.useroperationlog.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;

import java.util.List;

public class UMUserOperationLogManagerContract {
    public interface view extends ImpBaseView {

        /**
         * 获取操作日志成功回调
         * @param list
         * @param isLoadMore
         */
        void getOperationLogsSuccess(List<UMUserOperationLogInfo> list,boolean isLoadMore);

        /**
         * 获取操作日志失败回调
         */
        void getOperationLogsFail();

        /**
         * 吐司通知
         * @param s
         */
        void showMessage(String s);

        /**
         * 无数据
         */
        void showNoData();
    }

    public interface presenter extends ImpBasePresenter{

        /**
         * 获取操作日志
         *
         */
        void getOperationLogs(int startid,int pageSize);

        /**
         * 删除操作日志
         *
         */
        void deleteOperationLogs();

    }
}
