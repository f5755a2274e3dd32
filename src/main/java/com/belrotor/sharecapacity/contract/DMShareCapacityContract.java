/*
 * Declares the two sides of the share-capacity purchase screen. The presenter is asked for pay
 * channels and a package list, starts a pay through the ALiPay or WeiXinPay entry with the same
 * six order fields, and works out a selection. The view takes each result, an empty or failed
 * page, or a toast. The listener adds no methods of its own.
 */
package com.belrotor.sharecapacity.contract;

import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.braleria.sharecapacity.contract.SMShareCapacityContract;
import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;

import java.util.ArrayList;

/**
 * MVP contract of the share-capacity purchase screen (DMShareCapacityActivity and DMShareCapacityPresenter).
 */
public interface DMShareCapacityContract {

    interface DMShareCapacityView extends ImpBaseView {

        void onGetPayChannelsSuccess(ArrayList<String> channels);

        void showALiPay();

        void showWeiXinPay();

        void getPackListSuccess(ArrayList<CapacityTypeBean> capacityTypeBeans);

        /**
         * Three figures for the current selection: the alarm days as a number, and the TF days and
         * the amount to pay as ready-made strings.
         */
        void refreshSelectResult(int alarmDays, String tfDays, String needPay);

        /**
         * One pay outcome, carrying the pay type used, the trade number and a flag for whether the
         * pay step opened.
         */
        void getPayResult(String payType, String outTradeNo, boolean isOpenSuccess);

        void showEmptyPage();

        void showFailPage();

        void showToast(int id);

        void showToast(String content);
    }

    interface DMShareCapacityPresenter extends ImpBasePresenter {

        void getPayChannels();

        void getPackageList(String pkuType);

        void onClickAliPay(String orderId, String pkuId, String deviceId, String deviceType, String hostId, String params);

        void onClickWeiXinPay(String orderId, String pkuId, String deviceId, String deviceType, String hostId, String params);

        void dealSelectResult(ArrayList<CapacityTypeBean> capacityTypes, int pos, int dPos);
    }

    /**
     * The model's results; the same callbacks as the share module's capacity listener, whose model
     * this screen uses.
     */
    interface DMShareCapacityListener extends SMShareCapacityContract.SMShareCapacityListener {
    }
}
