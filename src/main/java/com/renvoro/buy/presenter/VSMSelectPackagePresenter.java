/*
 * Drives the package-selection screen of a purchase flow. It asks the model for payment channels
 * and package lists, formats a chosen package's duration and prices, creates orders, hands them to
 * TDPaySDK and then confirms the outcome with a server query. The class is both presenter and the
 * model's listener, so each model request passes this and gets its answer through one of the
 * success or fail callbacks below. A payment runs a click handler, then startPaySuccess, the SDK
 * callback, queryPayResult, and finally paySuccess or payFail, with currPayModel carrying the
 * chosen channel throughout.
 */
package com.renvoro.buy.presenter;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.bean.UserInfo;
import com.dranonix.paysdk.common.SDKEnum;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;
import com.renvoro.buy.model.VSMSelectPackageModel;
import com.renvoro.buy.utils.PriceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择套餐二级界面业务控制类.
 *
 */

public class VSMSelectPackagePresenter implements VSMSelectPackageContract.VSMSelectPackagePresenter, VSMSelectPackageContract.VSMSelectPackageListener {

    /**
     * Set to null by onDetach, and each UI callback checks it first, so responses arriving after
     * detach are dropped.
     */
    private VSMSelectPackageContract.VSMSelectPackageView mView;
    private VSMSelectPackageModel mModel;
    /**
     * Used both for request headers and, in startPayByModel, cast to Activity for the SDK, so it
     * must be an Activity whenever a payment is started.
     */
    private Context mContext;
    /**
     * Channel name set by the two click handlers before the order request; startPaySuccess
     * dispatches on it and the result callbacks report it to the view. It starts empty, so a
     * start-pay reply that comes before any click matches neither channel and only hides the
     * dialog.
     */
    private String currPayModel = "";


    public VSMSelectPackagePresenter(Context context ,VSMSelectPackageContract.VSMSelectPackageView mView) {
        this.mView = mView;
        this.mModel = new VSMSelectPackageModel();
        this.mContext = context;
    }

    @Override
    public void onDetach() {
        // The SDK is released before the view and context references are dropped.
        TDPaySDK.getInstance().releasePay();
        if (mView != null){
            mView = null;
        }

        if (mContext != null){
            mContext = null;
        }
    }

    @Override
    public void getPayChannels() {
        // Skipped after detach; the reply arrives in getPayChannelsSuccess or getPayChannelsFail.
        if (mView != null  && mContext != null) {
            Map<String,String> headers = PayParamUtils.getPayHeader(mContext);
            mModel.getPayChannels(headers,this);
        }
    }

    /**
     * Builds the channel set from the view's server config list instead of a network call. Each
     * listed method adds an SDK pay item and shows its button, then the SDK is initialised and the
     * view is told with a null channel list. An empty or null list shows the failure toast and
     * page instead, and the SDK is not initialised.
     */
    @Override
    public void getPayChannelServerConfList() {
        if (mView != null && mModel != null) {
            List<Integer> payChannelServerConfList = mView.getPayChannelServerConfList();
            List<PayItemModel> payTypeModels = new ArrayList<>();
            if (payChannelServerConfList != null && payChannelServerConfList.size() > 0) {
                if (payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value)) {
                    //支付宝充值
                    PayItemModel aliPayModel = new PayItemModel();
                    aliPayModel.setName(PayConstant.PAY_TYPE.ALI.getValue());
                    aliPayModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                    aliPayModel.setAppKey(PayConstant.ALI_APP_KEY);
                    payTypeModels.add(aliPayModel);
                    mView.showALiPay();
                }

                if (payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.WECHAT.value)) {
                    //微信充值
                    PayItemModel wxpayModel = new PayItemModel();
                    wxpayModel.setName(PayConstant.PAY_TYPE.WX.getValue());
                    wxpayModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                    wxpayModel.setAppKey(PayConstant.WEIXIN_APP_KEY);
                    wxpayModel.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
                    payTypeModels.add(wxpayModel);
                    mView.showWeiXinPay();
                }
                // Runs even if the list held neither known method, in which case the SDK gets an
                // empty item list.
                TDPaySDK.getInstance().initWithPayTypes(payTypeModels, mContext);
                mView.onGetPayChannelsSuccess(null);
            } else {
                String tips1 = BCLStringUtils.getString(R.string.vsm_get_channels_fail);
                mView.showToast(tips1);
                mView.showFailPage();
            }
        }
    }

    /**
     * Builds the package query body; the reply comes back through getPackListSuccess or
     * getPackListFail.
     */
    @Override
    public void getPackageList(String pkuType, String deviceId, String deviceType, int productType) {
        if (mView != null && mContext != null) {
            Map<String,String> headers = PayParamUtils.getPayHeader(mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("pkuType", pkuType);
                jsonObject.put("deviceType", deviceType);
                jsonObject.put("productType", productType);
                jsonObject.put("deviceId", deviceId);
                // True only when the renew setting is positive, e.g. 0 sends false and 1 sends
                // true.
                jsonObject.put("supportAutoRenew", PayCloudUtils.getSupportCloudAIRenew() > 0);

                JSONArray jsonArray = new JSONArray();
                // requestSubType is sent as a one-element array holding 0.
                jsonArray.put(0);
                jsonObject.put("requestSubType", jsonArray);

                BCLLog.i("clound",  "App/List parmas=" + jsonObject
                        + " PayConstant.URL_PACKAGE_LIST=" + PayConstant.URL_PACKAGE_LIST + " getBase PackList=" + PayConstant.getCloudHost() +"app/pku/app/list");
            } catch (JSONException e) {
                // A JSON error is only printed; the request below still goes out with whatever
                // fields were put before the failure.
                e.printStackTrace();
            }
            mModel.getPackageList(headers,jsonObject.toString(),this);
        }
    }

    /**
     * Records the ALI channel in currPayModel before the order request, so startPaySuccess later
     * builds an ALI request; the progress dialog stays up until a callback hides it.
     */
    @Override
    public void onClickAliPay(String orderId, String pkuId, String deviceId, String deviceType, String tenantId ,String params) {
        if (mView != null && mContext!= null) {
            mView.showMyProgressDialog();
            currPayModel = PayConstant.PAY_TYPE.ALI.getName();
            Map<String,String> headers = PayParamUtils.getPayHeader(mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("pkuId", pkuId);
                jsonObject.put("payChannel", currPayModel);
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("deviceType", deviceType);
                jsonObject.put("hostId", tenantId);
                jsonObject.put("params",params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mModel.startPay(headers,jsonObject.toString(),this);
        }
    }

    /**
     * Same body as onClickAliPay but with the WX channel name; as there, the tenant id is sent
     * under the key hostId.
     */
    @Override
    public void onClickWeiXinPay(String orderId, String pkuId, String deviceId, String deviceType, String tenantId ,String params) {
        if (mView != null && mContext!= null) {
            mView.showMyProgressDialog();
            currPayModel = PayConstant.PAY_TYPE.WX.getName();
            Map<String,String> headers = PayParamUtils.getPayHeader(mContext);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("pkuId", pkuId);
                jsonObject.put("payChannel", currPayModel);
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("deviceType", deviceType);
                jsonObject.put("hostId", tenantId);
                jsonObject.put("params",params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mModel.startPay(headers,jsonObject.toString(),this);
        }
    }

    /**
     * Turns a package into a duration label and two price strings. Under 12 months with one copy
     * gives days or months, e.g. 0.5 months gives (int)(0.5*31)=15 days and 6.5 gives 6 months. At
     * 12 or more months, one copy shows 1 year, while several copies show that many years with
     * two-year pricing, e.g. 2 copies shows 2 years. Otherwise months times copies is shown, e.g.
     * 3 months by 2 copies shows 6 months.
     */
    @Override
    public void dealSelectResult(ResponsePackage.ContentBean bean) {

        boolean isTwoYear = false;

        String packageType = "";
        // Months may be fractional, so the branches below truncate with an int cast rather than
        // round.
        float serviceMonths = bean.getExtObject().getMonths();
        int  packCount = bean.getCopys();

        if (serviceMonths < 12 && packCount == 1){
            //老功能 当原服务月次数 小于一年 且购买数为1时
            if (serviceMonths < 1){
                int month =  (int)(serviceMonths * 31);
                packageType = BCLStringUtils.format("%d%s",month, BCLStringUtils.getString(R.string.vsm_transfer_record_day));
            } else {
                packageType = BCLStringUtils.format("%d%s",(int)serviceMonths,BCLStringUtils.getString(R.string.vsm_package_type_month));
            }

        }else if(serviceMonths >= 12 && packCount == 1){
            packageType = BCLStringUtils.format( "%d%s",packCount, BCLStringUtils.getString(R.string.vsm_package_type_year));
        }else if (serviceMonths >= 12 && packCount > 1){
            isTwoYear = true;
            packageType = BCLStringUtils.format("%d%s",packCount, BCLStringUtils.getString(R.string.vsm_package_type_year));
        }else {
            //月次数需乘上份数
            packageType = BCLStringUtils.format("%d%s",(int)(serviceMonths*packCount), BCLStringUtils.getString(R.string.vsm_package_type_month));
        }

        String needPay = "";
        String preferential = "";
        // Single-period packages show the sale price as the amount due and price minus sale price
        // as the saving, both through PriceUtils.getRealPrice. Multi-year packages pass both raw
        // prices to the two-year helpers instead.
        if (!isTwoYear){
            needPay = PriceUtils.getRealPrice(bean.getPriceSale());
            preferential = PriceUtils.getRealPrice(bean.getPrice() - bean.getPriceSale());
        }else {
            needPay = PriceUtils.getTwoYearNeedPay(bean.getPrice(),bean.getPriceSale());
            preferential = PriceUtils.getTwoYearPreferential(bean.getPrice(),bean.getPriceSale());
        }

        // The strings are computed even after detach; only the view update is skipped.
        if (mView != null){
            mView.refreshSelectResult(packageType,preferential,needPay);
        }
    }

    public void queryPayResult(String orderId,boolean supportPay) {
        if (mView != null && mContext!= null) {
            mView.showMyProgressDialog();
            Map<String,String> headers = PayParamUtils.getPayHeader(mContext);
            mModel.queryPayResult(headers,orderId,supportPay,this);
        }
    }

    /**
     * Network reply for getPayChannels. The SDK is initialised from the returned channel names,
     * then button visibility is decided: a non-empty server config list from the view wins,
     * otherwise the returned names are used.
     */
    @Override
    public void getPayChannelsSuccess(ArrayList<String> payChannels) {
        List<PayItemModel> payTypeModels = new ArrayList<>();
        List<Integer> payChannelServerConfList = new ArrayList<>();
        if (payChannels.contains(PayConstant.PAY_TYPE.ALI.getName())) {
            //支付宝充值
            PayItemModel aliPayModel = new PayItemModel();
            aliPayModel.setName(PayConstant.PAY_TYPE.ALI.getValue());
            aliPayModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
            aliPayModel.setAppKey(PayConstant.ALI_APP_KEY);
            payTypeModels.add(aliPayModel);
        }
        if (payChannels.contains(PayConstant.PAY_TYPE.WX.getName())) {
            //微信充值
            PayItemModel wxpayModel = new PayItemModel();
            wxpayModel.setName(PayConstant.PAY_TYPE.WX.getValue());
            wxpayModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            wxpayModel.setAppKey(PayConstant.WEIXIN_APP_KEY);
            wxpayModel.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
            payTypeModels.add(wxpayModel);
        }
        TDPaySDK.getInstance().initWithPayTypes(payTypeModels, mContext);
        if (mView != null){
            mView.onGetPayChannelsSuccess(payChannels);
        }

        if (mView != null){
            // Replaces the empty default list; if the view returns null, the else branch below
            // falls back to the network names.
            payChannelServerConfList = mView.getPayChannelServerConfList();
        }
        if (payChannelServerConfList != null && payChannelServerConfList.size() > 0) {
            if (payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value)) {
                if (mView != null){
                    mView.showALiPay();
                }
            }
            if (payChannelServerConfList.contains(PayCloudUtils.PAYMENT_METHOD.WECHAT.value)) {
                if (mView != null){
                    mView.showWeiXinPay();
                }
            }
        } else {
            if (payChannels.contains(PayConstant.PAY_TYPE.ALI.getName())) {
                if (mView != null){
                    mView.showALiPay();
                }
            }
            if (payChannels.contains(PayConstant.PAY_TYPE.WX.getName())) {
                if (mView != null){
                    mView.showWeiXinPay();
                }
            }
        }
    }

    @Override
    public void getPayChannelsFail() {
        if (mView != null){
            mView.hiddenProgressDialog();
            String tips1 = BCLStringUtils.getString(R.string.vsm_get_channels_fail);
            mView.showToast(tips1);
            mView.showFailPage();
        }
    }

    @Override
    public void getPackListSuccess(ResponsePackage responsePackage) {
        if (mView != null){
            mView.hiddenProgressDialog();
            // An empty content list shows the empty page instead of the package list.
            if (responsePackage.getContent().size() > 0){
                mView.getPackListSuccess(responsePackage);
            } else {
                mView.showEmptyPage();
            }
        }
    }

    @Override
    public void getPackListFail() {
        if (mView != null){
            mView.hiddenProgressDialog();
            String tips1 = BCLStringUtils.getString(R.string.vsm_get_package_fail);
            mView.showToast(tips1);
            mView.showFailPage();
        }
    }

    /**
     * Reply to the order request, where response is the channel's pay payload. For ALI it becomes
     * the order string unchanged. For WX it is Java-unescaped and parsed into UserInfo, and any
     * parse error goes through startPayFail with the start-pay failure text.
     */
    @Override
    public void startPaySuccess(String orderId, String response) {
        if (mView != null){
            mView.hiddenProgressDialog();
            if (currPayModel.equals(PayConstant.PAY_TYPE.ALI.getName())) {
                PayRequestModel payRequestModel =  new PayRequestModel();
                payRequestModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                payRequestModel.setOrderString(response);
                startPayByModel(payRequestModel,orderId);
            } else if (currPayModel.equals(PayConstant.PAY_TYPE.WX.getName())) {
                PayRequestModel payRequestModel =  new PayRequestModel();
                payRequestModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                response = StringEscapeUtils.unescapeJava(response);
                try {
                    UserInfo wxPayData = GsonUtils.fromJson(response, UserInfo.class);
                    payRequestModel.setUserInfo(wxPayData);
                    startPayByModel(payRequestModel,orderId);
                } catch (Exception e){
                    e.printStackTrace();
                    startPayFail(BCLStringUtils.getString(R.string.vsm_start_pay_fail));
                }
            }
        }
    }

    /**
     * Path for orders that need no external payment: it goes straight to the server query with
     * supportPay true.
     */
    @Override
    public void startPayFreeSuccess(String orderId) {
        queryPayResult(orderId,true);
    }

    /**
     * Hands the request to TDPaySDK and maps its result code. SDK success is confirmed with
     * queryPayResult(orderId,false). Failure and cancel report a failed result to the view without
     * a query. Not-installed and unsupported only show a toast, and any other code is ignored.
     */
    private void startPayByModel(PayRequestModel payRequestModel,String orderId){
        TDPaySDK.getInstance().pay(payRequestModel, (Activity) mContext, new TDPaySDKListener.PaySDKListener() {
            @Override
            public void onPayResponse(PayResponseModel payResponseModel) {
                if (payResponseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue()) {
                    //支付成功
                    queryPayResult(orderId,false);
                } else if(payResponseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue()) {
                    //支付失败
                    if (mView != null){
                        mView.getPayResult(currPayModel,orderId,false,false);
                    }
                } else if (payResponseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue()) {
                    //支付取消
                    if (mView != null){
                        mView.getPayResult(currPayModel,orderId,false,false);
                    }
                } else if (payResponseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_UN_INSTALLED.getValue()) {
                    //微信支付时用户未安装客户端时回调
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_not_install_wechat));
                } else if (payResponseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_UN_SUPPORT.getValue()) {
                    //微信支付时用户手机版本不支持微信支付
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_wx_unsupport));
                }
            }
        });
    }


    /**
     * Also called locally by startPaySuccess when WX payload parsing fails, with an already
     * localised message.
     */
    @Override
    public void startPayFail(String message) {
        if (mView != null){
            mView.hiddenProgressDialog();
            mView.showToast(message);
            mView.startPayFail();
        }
    }

    /**
     * The server confirmed payment; the view gets success true together with the channel held in
     * currPayModel.
     */
    @Override
    public void paySuccess(String orderId, boolean supportPay) {
        if (mView != null){
            mView.hiddenProgressDialog();
            mView.getPayResult(currPayModel,orderId,supportPay,true);
        }
    }

    /**
     * The server reports the order as not successful, so the view gets success false. By contrast,
     * queryPayFail only shows a toast because no result is known.
     */
    @Override
    public void payFail(String orderId, boolean supportPay) {
        if (mView != null){
            mView.hiddenProgressDialog();
            mView.getPayResult(currPayModel,orderId,supportPay,false);
        }
    }

    @Override
    public void queryPayFail() {
        if (mView != null){
            mView.hiddenProgressDialog();
            String tips1 = BCLStringUtils.getString(R.string.vsm_get_pay_result_fail);
            mView.showToast(tips1);
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }
}
