/*
 * Ties the network detection screen's view to its presenter. The view receives ping delays as
 * text, a filled entity for local information and for each server's state, the forwarding login
 * state, and success or failure flags. Presenter and Model declare nothing beyond their base
 * types.
 */
package com.torreZa.networkdetection.contract;

import com.torreZa.networkdetection.bin.DCMNetWorkDetectionEntity;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

public interface DCMNetWorkDetectionContract {

    interface View extends ImpBaseView {

        /**
         * Both ping callbacks receive the delay already formatted as text.
         */
        void localDelayPing(String delay);

        void localDelayPingT(String delay);

        /**
         * 刷新本地信息
         * @param netWorkDetectionEntity 本地网络信息entity
         */
        void localInformation(DCMNetWorkDetectionEntity netWorkDetectionEntity);

        /**
         * 刷新服务器T的状态
         * @param netWorkDetectionEntity 本地网络信息entity
         */
        void refreshServerT(DCMNetWorkDetectionEntity netWorkDetectionEntity);

        /**
         * 刷新服务器A的状态
         * @param netWorkDetectionEntity 本地网络信息entity
         */
        void refreshServerA(DCMNetWorkDetectionEntity netWorkDetectionEntity);

        /**
         * 转发登陆状态
         * @param loginTState 状态
         */
        void loginTState(String loginTState);

        /**
         * 检测状态错误
         */
        void netCheckStateFailed(boolean b);

        /**
         * 检测状态成功
         */
        void netCheckStateSuccess(boolean b);
    }

    interface Presenter extends ImpBasePresenter {

    }

    interface Model {

    }
}
