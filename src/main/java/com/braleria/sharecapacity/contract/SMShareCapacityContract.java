/*
 * Declares the interfaces that connect a screen, its presenter, a network model and a result
 * listener for choosing and paying for shared-capacity packages. The presenter drives the flow: it
 * loads pay channels and package lists, starts a WeChat or Alipay payment, and later checks the
 * order's result. The model methods take request headers, plus a JSON body or order id, and return
 * their results only through SMShareCapacityListener callbacks, never as return values. The
 * listener then reaches the view through the View methods.
 */
package com.braleria.sharecapacity.contract;

import com.mobile.commonlibrary.common.mvp.base.ImpBasePresenter;
import com.mobile.commonlibrary.common.mvp.base.ImpBaseView;
import com.braleria.sharecapacity.bean.CapacityTypeBean;

import java.util.ArrayList;
import java.util.Map;

public interface SMShareCapacityContract {
    /**
     * The presenter uses these screen callbacks to show pay channels, grouped packages, the
     * current selection, payment results, toasts, and empty or failure pages.
     */
    interface  SMShareCapacityView extends ImpBaseView{
        void getPayResult(String orderId,String realPrice,boolean addNum);

        void onGetPayChannelsSuccess(ArrayList<String> payChannels);

        void showEmptyPage();

        void showFailPage();

        void showALiPay();

        void showWeiXinPay();

        void showToast(String s);

        void refreshSelectResult(int position, String specification, String pack);

        void getPackListSuccess(ArrayList<CapacityTypeBean> capacityTypeBeans);
    }

    interface  SMShareCapacityPresenter  extends ImpBasePresenter {
        void getPayChannels();

        void getPayChannelServerConfList();

        void getPackageList(String payCode, String partnerId, String uuid, int payMode);

        void onClickWeiXinPay(String payStyle, String proPrice, String count, String goodId, String accountId, String appId);

        void onClickAliPay(String payStyle, String proPrice, String count, String goodId, String accountId, String appId);

        void dealSelectResult(ArrayList<CapacityTypeBean> capacityTypeBeans, int clickWhere, int realClickPosition);
    }

    /**
     * SMShareCapacityModel implements this; each method starts an asynchronous HTTP request and
     * hands the given headers to OkHttpTool as they are.
     */
    interface  VSMSelectPackageModel {

        void getPackageList(Map<String, String> headers, String requestBody,
                                       SMShareCapacityListener listener);

        void getPayChannels(Map<String, String> headers,
                                       SMShareCapacityListener listener);

        void startPay(Map<String, String> headers, String requestBody,
                            SMShareCapacityListener listener);

        /**
         * The model appends orderId directly to the pay-result URL, so it must already be in a
         * URL-safe form.
         */
        void queryPayResult(Map<String, String> headers, String orderId,
                             SMShareCapacityListener listener);
    }

    /**
     * The model calls these from inside its HTTP callbacks; paySuccess and payFail carry the order
     * id that was queried, while queryPayFail means no status could be read.
     */
    interface SMShareCapacityListener {
        void getPackListFail();

        void getPackListSuccess(ArrayList<CapacityTypeBean> list);

        void getPayChannelsSuccess(ArrayList<String> payChanelList);

        void getPayChannelsFail();

        /**
         * In the model, info is the orderInfo string from the response's payInfo object.
         */
        void startPaySuccess(String orderId, String info);

        /**
         * tip is a finished message, meant to be shown to the user as it stands.
         */
        void startPayFail(String tip);

        void queryPayFail();

        void paySuccess(String orderId);

        void payFail(String orderId);
    }
}
