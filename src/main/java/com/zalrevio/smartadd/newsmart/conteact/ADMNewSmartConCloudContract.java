package com.zalrevio.smartadd.newsmart.conteact;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.mobile.network.NetCallback;
import com.mobile.tddatasdk.bean.Host;

/**
 * <p>
 * 配置相机页面
 * </p>
 * 
 *
 */
public interface ADMNewSmartConCloudContract {

    /**
     * The screen side of the camera setup flow. The presenter reports a UID search result through
     * exactly one of searchSuccessed or searchFailed.
     */
    interface View extends ImpBaseView {

        /** 跳转到Main Activity */
        void activitySkipToMain();

        /** 展示 返回 Dialog */
        void showBackDialog();

        void showToast(String info);
        /**
         * 搜索uid成功
         * @param result TD信息
         * */
        void searchSuccessed(Host result);

        /**搜索uid失败*/
        void searchFailed();
    }

    /**
     * Presenter side of the flow. It drives search, timer and camera setup, and is stopped through
     * stopTimer and stopSearch.
     */
    interface Presenter extends ImpBasePresenter {

        /** 点击 返回 */
        void onClickBack();

        /** 停止定时器 */
        void stopTimer();

        /**
         * 停止搜索
         * */
        void stopSearch();

        /**
         * 摄像头相关设置
         *
         * @param uidCode 设备ID
         * @param cmdType cmd 类型
         * @param uidName 设备名称
         * */
        void connectionCamera(String uidCode, String cmdType, String uidName);

        void startSearchTimer();

        /**
         * 使用次摄像头是 智能家居摄像头
         * @param uidCode uid唯一标识
         */
        void getSmartCameraInfo(String uidCode, int type, String token);
    }

    /**
     * 基于 Presenter 的 model
     */
    interface Model {

        /**
         * The callback must not be null. The implementation then returns without sending any
         * request and only logs.
         */
        void getSmartCameraInfo(String ds, NetCallback netCallback);

        /** 取消网络请求 */
        void cancelRequest();
    }
}
