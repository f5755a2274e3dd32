package com.braleria.sharetimeset.contract;

import com.mobile.commonlibrary.common.bean.AuMAuthTime;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.tddatasdk.bean.AuMShareAuth;

import java.util.ArrayList;
import java.util.List;

/**
 * @name: ShareModule
 * 分享设置时间Contract类
 */
public interface SMShareTimeSetViewContract {

    /**
     * Declares no methods; the model class for this screen implements it and holds nothing.
     */
    interface SMShareTimeSetModel {
    }

    interface SMShareTimeSetView extends ImpBaseView {
    }

    /**
     * The presenter parses a share's day and time strings into caller-owned lists and filters
     * selected time slots; it keeps no list state of its own.
     */
    interface SMShareTimeSetPresenter extends ImpBasePresenter {

        /**
         * 初始化选中时间
         *
         * @param auMShareAuth AuMShareAuth
         * @param dayList      dayList
         * @param timeList     timeList
         */
        void initSelectDayTime(AuMShareAuth auMShareAuth, ArrayList<Integer> dayList,
                               ArrayList<AuMAuthTime> timeList);

        /**
         * 判断时间是否全选
         *
         * @param auMShareAuth AuMShareAuth
         * @return true 全选，false 非全选
         */
        boolean isFullTime(AuMShareAuth auMShareAuth);

        /**
         * 获取选择的分享时间段
         *
         * @param authTimes authTimes
         * @return 选择的时间段
         */
        List<AuMAuthTime> getSelectAuthTimes(List<AuMAuthTime> authTimes);
    }
}
