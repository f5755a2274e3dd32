/*
 * Groups the view and presenter interfaces for loading human-body and vehicle query feature types
 * by device id: the presenter fetches each list and hands it back through the matching view
 * refresh method.
 */
package com.dradatro.aisearch.filter.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.List;

public interface PBMAISearchFilterContract {

    /**
     * Declares no methods.
     */
    interface model {}

    interface view extends ImpBaseView {
        /**
         * @param queryTypes 查询类型列表
         */
        void refreshHumanBodyQueryTypeDisplay(List<String> queryTypes);
        /**
         * 刷新车辆查询特征类型  函数
         */
        void refreshCarQueryType(List<String> queryTypes);
    }

    interface presenter extends ImpBasePresenter {

        /**
         * 获取人体特征属性类型   函数
         */
        public void getHumanBodyQueryType(String devId);
        /**
         * 获取车辆查询特征   函数
         */
        public void getCarQueryType(String devId);
    }



}
