package com.ixmedex.facealarm.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import org.json.JSONArray;

/**
 * Contract for the face alarm screen. The view methods are the presenter's callbacks and always
 * run on a reply from the device.
 */
public interface AMAPFaceAlarmContract {
    /**
     * Declares nothing. The screen keeps no model state.
     */
    interface AMAPFaceAlarmModel {
    }

    /**
     * The presenter calls these only while this view is still attached.
     */
    interface AMAPFaceAlarmView extends ImpBaseView {
        /**
         * 获取人脸告警状态回调成功
         * @param alarmState     返回数据
         */
        void getFaceAlarmStateSuccess(JSONArray alarmState);

        /**
         * 获取人脸告警状态回调失败
         * @param errorCode     错误码
         */
        void getFaceAlarmStateFailure(int errorCode);

        /**
         * 设置人脸告警状态回调成功
         * @param statuType    告警类型
         * @param checkState   当前状态
         */
        void setFaceAlarmStateSuccess(int statuType, boolean checkState);

        /**
         * 设置人脸告警状态回调失败
         * @param errorCode    错误码
         */
        void setFaceAlarmStateFailure(int errorCode);
    }

    /**
     * getFaceAlarmState must run first, because setFaceAlarmState works on the device that call
     * looked up.
     */
    interface AMAPFaceAlarmPresenter extends ImpBasePresenter {
        /**
         * 获取人脸告警状态
         * @param strId         id
         */
        void getFaceAlarmState(String strId);

        /**
         * 设置人脸告警
         * @param subType       告警类型
         * @param start         设置后的状态
         * @param pushValue     下发的告警使能位值
         */
        void setFaceAlarmState(int subType, boolean start, int pushValue);
    }
}
