/*
 * Connects the payment view to PaymentModel and the TDPaySDK, and also serves as the model's
 * listener, so requests go out through mModel and their answers come back into the callback
 * methods here. Channels come either from the local area configuration
 * (getPayChannelServerConfList) or from the server (getPayChannels, then getPayChannelsSuccess);
 * both paths build PayItemModel entries, initialise the SDK with them and reveal the matching pay
 * buttons. A click stores the channel in currPayModel and posts the order to the server.
 * startPaySuccess then turns the server answer into an SDK request, and an SDK success triggers a
 * server-side result query whose outcome reaches the view through getPayResult. onDetach releases
 * the SDK and drops the view and context, and later callbacks check for this.
 */
package com.renvoro.payment.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.bean.UserInfo;
import com.dranonix.paysdk.common.SDKEnum;
import com.renvoro.R;
import com.renvoro.payment.contract.PaymentContract;
import com.renvoro.payment.model.PaymentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付Presenter实现类
 */
public class PaymentPresenter implements PaymentContract.VSMPaymentPresenter, PaymentContract.VSMPaymentListener {

    /**
     * Set to null by onDetach; every callback checks it so late model answers after detach do
     * nothing.
     */
    private PaymentContract.VSMPaymentView mView;
    private PaymentModel mModel;
    /**
     * Channel name of the most recent click; it stays empty until a click, in which case
     * startPaySuccess matches neither branch and does nothing, and it is the channel label handed
     * to the view with every result.
     */
    private String currPayModel = "";
    /**
     * Cast to Activity in startPayByModel, so the context given to the constructor has to be an
     * Activity for a payment to start.
     */
    private Context mContext;

    public PaymentPresenter(Context context,PaymentContract.VSMPaymentView view) {
        mView = view;
        mModel = new PaymentModel();
        this.mContext = context;
    }

    /**
     * 获取支付渠道列表
     * @param autoRenew 是否开启自动续费
     */
    @Override
    public void getPayChannelServerConfList(boolean autoRenew) {
        // Both references are cleared by onDetach, so a call after detach is ignored.
        if (mView != null && mContext!=null) {
            // 获取当前区域配置
            List<Integer>  payTypeList = new ArrayList<>();
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            // With no area config or an empty abbreviation, payTypeList stays empty and the else
            // branch below shows the failure toast.
            if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
                if (autoRenew) {
                    // Auto-renew subscriptions look up a separate channel list for the same
                    // country abbreviation.
                    payTypeList = PayCloudUtils.getAutoRenewPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
                } else {
                    payTypeList = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
                }
            }

            List<PayItemModel> mPayItem = new ArrayList<>();
            // A null or empty list means the SDK is not initialised at all and only a toast is
            // shown.
            if (payTypeList!=null && !payTypeList.isEmpty()) {
                // 若包含支付宝
                if (payTypeList.contains(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value)) {
                    PayItemModel item = new PayItemModel();
                    item.setName(PayConstant.PAY_TYPE.ALI.getValue());
                    item.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                    item.setAppKey(PayConstant.ALI_APP_KEY);
                    mPayItem.add(item);
                    mView.showALiPay();
                }

                // 若包含微信
                if (payTypeList.contains(PayCloudUtils.PAYMENT_METHOD.WECHAT.value)) {
                    PayItemModel item = new PayItemModel();
                    item.setName(PayConstant.PAY_TYPE.WX.getValue());
                    item.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                    item.setAppKey(PayConstant.WEIXIN_APP_KEY);
                    item.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
                    mPayItem.add(item);
                    mView.showWeiXinPay();
                }

                // Called with whatever items were found; if the list holds neither known value,
                // the SDK is initialised with an empty list and no button is shown.
                TDPaySDK.getInstance().initWithPayTypes(mPayItem, mContext);
            } else {
                mView.showToast(BCLStringUtils.getString(R.string.vsm_get_channels_fail));
            }
        }

    }
    @Override
    public void getPayChannels() {
        if (mView != null && mContext!=null) {
            Map<String,String> headParams = PayParamUtils.getPayHeader(mContext);
            // Passing this as listener means the answer returns through getPayChannelsSuccess or
            // getPayChannelsFail.
            mModel.getPayChannels(headParams, this);
        }
    }

    public void queryPayResult(String orderId) {
        if (mView != null && mContext!=null) {
            //查询结果时，弹框
            mView.showMyProgressDialog();
            Map<String,String> headParams = PayParamUtils.getPayHeader(mContext);
            mModel.queryPayResult(headParams, orderId,this);
        }
    }

    @Override
    public void onClickAliPay(String sessionData,String orderId, String deviceType) {
        if (mView != null&& mContext!=null) {
            mView.showMyProgressDialog();
            // Stored before the request so startPaySuccess knows which SDK request to build when
            // the server answers.
            currPayModel = PayConstant.PAY_TYPE.ALI.getName();
            Map<String,String> headParams = PayParamUtils.getPayHeader(mContext);

            // Body looks like {"orderId":"A1","payChannel":...,"deviceType":...}; a JSONException
            // is only printed and the body is sent with the keys put so far.
            JSONObject object = new JSONObject();
            try {
                object.put("orderId", orderId);
                object.put("payChannel", currPayModel);
                object.put("deviceType", deviceType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The server answer comes back through startPaySuccess, startPayFreeSuccess or
            // startPayFail.
            mModel.startPay(sessionData,headParams, object.toString(),this);
        }
    }

    @Override
    public void onClickWeiXinPay(String sessionData,String orderId, String deviceType) {
        if (mView != null&& mContext!=null) {
            mView.showMyProgressDialog();
            currPayModel = PayConstant.PAY_TYPE.WX.getName();
            Map<String,String> headParams = PayParamUtils.getPayHeader(mContext);

            JSONObject object = new JSONObject();
            try {
                object.put("orderId", orderId);
                object.put("payChannel", currPayModel);
                object.put("deviceType", deviceType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mModel.startPay(sessionData,headParams, object.toString(),this);
        }
    }

    @Override
    public void getPayChannelsSuccess(final ArrayList<String> payChannels) {
        if (mView == null || mContext == null) {
            return;
        }

        List<PayItemModel> mPayItem = new ArrayList<>();

        //若包含支付宝
        if (payChannels.contains(PayConstant.PAY_TYPE.ALI.getName())) {
            PayItemModel item = new PayItemModel();
            item.setName(PayConstant.PAY_TYPE.ALI.getValue());
            item.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
            item.setAppKey(PayConstant.ALI_APP_KEY);
            mPayItem.add(item);
        }
        //若包含微信
        if (payChannels.contains(PayConstant.PAY_TYPE.WX.getName())) {
            PayItemModel item = new PayItemModel();
            item.setName(PayConstant.PAY_TYPE.WX.getValue());
            item.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            item.setAppKey(PayConstant.WEIXIN_APP_KEY);
            item.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
            mPayItem.add(item);
        }

        // Every server answer re-initialises the SDK with the current list, which may be empty.
        TDPaySDK.getInstance().initWithPayTypes(mPayItem, mContext);

        if (payChannels.contains(PayConstant.PAY_TYPE.ALI.getName())) {
            if (mView != null) {
                mView.showALiPay();
            }
        }

        if (payChannels.contains(PayConstant.PAY_TYPE.WX.getName())) {
            if (mView != null) {
                mView.showWeiXinPay();
            }
        }
    }

    @Override
    public void getPayChannelsFail() {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.vsm_get_channels_fail));
        }
    }

    @Override
    public void startPaySuccess(final String orderId, String result) {
        if (mView != null) {
            // The dialog is closed before the SDK takes over; if parsing fails below, nothing else
            // tells the user.
            mView.hiddenProgressDialog();

            // Uses the channel of the latest click, so a second click before the answer arrives
            // changes which branch runs.
            if (currPayModel.equals(PayConstant.PAY_TYPE.ALI.getName())) {
                //若为支付宝支付
                PayRequestModel requestModel = new PayRequestModel();
                requestModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                // For Alipay the server result is handed to the SDK unchanged as the order string.
                requestModel.setOrderString(result);
                startPayByModel(requestModel, orderId);
            } else if (currPayModel.equals(PayConstant.PAY_TYPE.WX.getName())) {
                //微信支付
                PayRequestModel requestModel = new PayRequestModel();
                requestModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());

                // The WeChat result arrives Java-escaped; unescaping turns sequences such as \"
                // into plain quotes so Gson can parse it as UserInfo.
                String payResult = StringEscapeUtils.unescapeJava(result);
                try {
                    UserInfo weiXinUserInfo = GsonUtils.fromJson(payResult, UserInfo.class);

                    requestModel.setUserInfo(weiXinUserInfo);
                    startPayByModel(requestModel, orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void startPayFreeSuccess(String orderId) {
        //支付成功后，查询支付结果
        queryPayResult(orderId);
    }

    private void startPayByModel(PayRequestModel payRequestModel, final String orderId) {

        TDPaySDK.getInstance().pay(payRequestModel, (Activity) mContext, new TDPaySDKListener.PaySDKListener(){
            public void onPayResponse(PayResponseModel responseModel){
                // A successful SDK result is confirmed through the server query, while failure and
                // cancel both report false to the view directly. Not-installed and unsupported
                // results only show a toast, so the view receives no result for them.
                if (responseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue()) {//支付成功
                    queryPayResult(orderId);
                } else if (responseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue()) {//支付失败
                    if (mView != null) {
                        mView.getPayResult(currPayModel, orderId, false);
                    }
                } else if (responseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue()) {//支付取消
                    if (mView != null) {
                        mView.getPayResult(currPayModel, orderId, false);
                    }
                } else if (responseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_UN_INSTALLED.getValue()) {
                    // 未安装微信
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_not_install_wechat));
                } else if (responseModel.getResult() == SDKEnum.PAY_RESPONSE.PAY_UN_SUPPORT.getValue()) {
                    // 微信支付不支持
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_wx_unsupport));
                }
            }

        });
    }

    @Override
    public void startPayFail(String errorMsg) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            // The model's message is shown as given, without a local string.
            mView.showToast(errorMsg);
        }
    }

    @Override
    public void paySuccess(String orderId) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            // currPayModel tells the view which channel produced this result.
            mView.getPayResult(currPayModel,orderId, true);
        }
    }

    @Override
    public void payFail(String orderId) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.getPayResult(currPayModel,orderId, false);
        }
    }

    @Override
    public void queryPayFail() {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.vsm_get_pay_result_fail));
        }
    }

    @Override
    public void onDetach() {
        // The SDK is released first, then the references are cleared so model callbacks arriving
        // later fall through their null checks.
        TDPaySDK.getInstance().releasePay();
        if (mView!=null){
            mView =  null;
        }

        if (mContext!=null){
            mContext =  null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }


}
