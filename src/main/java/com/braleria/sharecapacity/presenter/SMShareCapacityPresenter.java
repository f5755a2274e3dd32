/*
 * Drives a screen for buying capacity: it works out which payment channels are offered, sets up
 * the pay SDK, loads the package list, asks the server to open an order, hands the returned
 * payment detail to the pay SDK and then asks the server for the final result. Channels come
 * either from the local area config (getPayChannelServerConfList) or from the server
 * (getPayChannels). Each model request reports back through this same object's listener methods.
 * The channel picked by the last pay click is kept in currPayModel and read by the later pay
 * callbacks, and onDetach drops the view and context so later callbacks skip the view.
 */
package com.braleria.sharecapacity.presenter;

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
import com.mobile.commonlibrary.common.utils.ShareExtensionUtils;
import com.braleria.R;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.braleria.sharecapacity.contract.SMShareCapacityContract;
import com.braleria.sharecapacity.model.SMShareCapacityModel;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.bean.UserInfo;
import com.dranonix.paysdk.common.SDKEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SMShareCapacityPresenter implements SMShareCapacityContract.SMShareCapacityPresenter, SMShareCapacityContract.SMShareCapacityListener{

    /**
     * Becomes null after onDetach, which is why every view call below is guarded.
     */
    private SMShareCapacityContract.SMShareCapacityView mView;
    private SMShareCapacityModel mModel;

    /**
     * Also used as an Activity when starting the SDK payment, so it must be an Activity context
     * for that path.
     */
    private Context mContext;
    /**
     * Empty until onClickAliPay or onClickWeiXinPay runs; while empty, startPaySuccess matches
     * neither channel and starts no payment.
     */
    private String currPayModel = "";

    /**
     * The presenter passes itself as the listener to every model call, so one model instance
     * serves the whole screen.
     */
    public SMShareCapacityPresenter(Context context,SMShareCapacityContract.SMShareCapacityView view) {
        mView = view;
        mModel = new SMShareCapacityModel();

        mContext = context;
    }

    /**
     * Channels are looked up from the area config's domain abbreviation; with no config or an
     * empty abbreviation the list stays empty and the fail page is shown.
     */
    @Override
    public void getPayChannelServerConfList() {
        if(mView != null && mContext != null){
            List<Integer> channels = new ArrayList<>();

            //获取当前国家配置
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            if(areaConfig != null){
                if(!TextUtils.isEmpty(areaConfig.getDomainAbbreviation())){
                    channels = ShareExtensionUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
                }
            }

            List<PayItemModel> payList = new ArrayList<>();
            // A null or empty lookup result goes to the else branch. For example, a result holding
            // only the ALIPAY value builds one ALI item and calls showALiPay but not
            // showWeiXinPay.
            if(channels != null && channels.size() > 0){
                if(channels.contains(ShareExtensionUtils.PAYMENT_METHOD.ALIPAY.value)){
                    PayItemModel model = new PayItemModel();
                    model.setName(PayConstant.PAY_TYPE.ALI.getValue());
                    model.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                    model.setAppKey(PayConstant.ALI_APP_KEY);
                    payList.add(model);

                    mView.showALiPay();
                }

                if(channels.contains(ShareExtensionUtils.PAYMENT_METHOD.WECHAT.value)){
                    PayItemModel model = new PayItemModel();
                    model.setName(PayConstant.PAY_TYPE.WX.getValue());
                    model.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                    model.setAppKey(PayConstant.WEIXIN_APP_KEY);
                    model.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
                    payList.add(model);

                    mView.showWeiXinPay();
                }

                // The show calls above run before the SDK is set up; the success callback then
                // gets null rather than a channel list, so the view must accept null.
                TDPaySDK.getInstance().initWithPayTypes(payList, mContext);
                mView.onGetPayChannelsSuccess(null);

            }else{
                mView.showToast(BCLStringUtils.getString(R.string.sm_get_channels_fail));
                mView.showFailPage();
            }
        }
    }

    /**
     * The server answer arrives later in getPayChannelsSuccess or getPayChannelsFail.
     */
    @Override
    public void getPayChannels() {
        if(mView != null && mContext != null){
            Map<String, String> map = PayParamUtils.getPayHeader(mContext);

            mModel.getPayChannels(map, this);
        }
    }

    @Override
    public void getPackageList(String pkuType, String regionType, String deviceType, int productType) {
        if(mView != null && mContext != null){
            Map<String, String> map = PayParamUtils.getPayHeader(mContext);

            JSONObject object = new JSONObject();
            try {
                object.put("pkuType", pkuType);
                object.put("deviceType", deviceType);
                object.put("productType", productType);
                object.put("deviceId",regionType);
                // Any value above zero turns auto-renew support on, so 1 gives true and 0 gives
                // false.
                boolean support = PayCloudUtils.getSupportShareRenew() > 0;
                object.put("supportAutoRenew",support);
                BCLLog.i("shareExtension", "App/List parmas=" + object + " " +
                        "PayConstant.URL_PACKAGE_LIST="+PayConstant.URL_PACKAGE_LIST +
                        " getBase PackList="+PayConstant.getCloudHost()+ "app/pku/app/list");
            } catch (JSONException e) {
                // If a put throws, the keys added before it are still sent, because the request is
                // made after the catch.
                e.printStackTrace();
            }

            mModel.getPackageList(map, object.toString(), this);
        }
    }

    @Override
    public void onClickAliPay(String orderId, String pkuId, String deviceId, String deviceType, String hostId, String params) {
        if(mView != null && mContext != null){
            // The dialog is hidden again by startPaySuccess or startPayFail.
            mView.showMyProgressDialog();

            // Set before the request so that startPaySuccess, which reads it, picks the ALI
            // branch; the same name goes to the server as payChannel.
            currPayModel = PayConstant.PAY_TYPE.ALI.getName();

            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("pkuId", pkuId);
                jsonObject.put("payChannel", currPayModel);
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("deviceType", deviceType);
                jsonObject.put("hostId", hostId);
                jsonObject.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mModel.startPay(headerMap, jsonObject.toString(), this);
        }
    }

    @Override
    public void onClickWeiXinPay(String orderId, String pkuId, String deviceId, String deviceType, String hostId, String params) {
        if(mView != null && mContext != null){
            mView.showMyProgressDialog();

            // Same flow as the ALI click, but startPaySuccess will take the WX branch and parse
            // the detail as JSON.
            currPayModel = PayConstant.PAY_TYPE.WX.getName();

            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
                jsonObject.put("pkuId", pkuId);
                jsonObject.put("payChannel", currPayModel);
                jsonObject.put("deviceId", deviceId);
                jsonObject.put("deviceType", deviceType);
                jsonObject.put("hostId", hostId);
                jsonObject.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mModel.startPay(headerMap, jsonObject.toString(), this);
        }
    }

    /**
     * Called after the SDK reports result 0, so the server confirms the payment; the answer
     * arrives in paySuccess, payFail or queryPayFail.
     */
    public void queryPayResult(String orderNo) {
        if(mView != null && mContext != null){
            mView.showMyProgressDialog();

            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);

            mModel.queryPayResult(headerMap, orderNo, this);
        }
    }

    @Override
    public void dealSelectResult(ArrayList<CapacityTypeBean> beans, int typeIndex, int openDurationBeanIndex) {
        if(mView != null){
            mView.refreshSelectResult(beans.get(typeIndex).getOpenDurationBeans().get(openDurationBeanIndex).getMonth()
                    , beans.get(typeIndex).getOpenDurationBeans().get(openDurationBeanIndex).getPreferentialPrice()
                    , beans.get(typeIndex).getOpenDurationBeans().get(openDurationBeanIndex).getNeedPayPrice());
        }
    }

    @Override
    public void getPayChannelsSuccess(ArrayList<String> payChannels) {
        List<PayItemModel> list = new ArrayList<>();
        if(payChannels.contains(PayConstant.PAY_TYPE.ALI.getName())){
            PayItemModel model = new PayItemModel();
            model.setName(PayConstant.PAY_TYPE.ALI.getValue());
            model.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
            model.setAppKey(PayConstant.ALI_APP_KEY);
            list.add(model);
        }

        if(payChannels.contains(PayConstant.PAY_TYPE.WX.getName())){
            PayItemModel model = new PayItemModel();
            model.setName(PayConstant.PAY_TYPE.WX.getValue());
            model.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            model.setAppKey(PayConstant.WEIXIN_APP_KEY);
            model.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
            list.add(model);
        }
        // SDK setup is skipped after onDetach, like the view calls below.
        if(mView != null && mContext != null) {
            TDPaySDK.getInstance().initWithPayTypes(list, mContext);
        }

        if(mView != null) {
            // Here the view gets the server list first and the show calls come after it, the
            // reverse of the order in the area-config path.
            mView.onGetPayChannelsSuccess(payChannels);
        }

        if(payChannels.contains(PayConstant.PAY_TYPE.ALI.getName())){
            if(mView != null) {
                mView.showALiPay();
            }
        }

        if(payChannels.contains(PayConstant.PAY_TYPE.WX.getName())){
            if(mView != null) {
                mView.showWeiXinPay();
            }
        }
    }

    @Override
    public void getPayChannelsFail() {
        if(mView != null){
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.sm_get_channels_fail));
            mView.showFailPage();
        }
    }

    @Override
    public void getPackListSuccess(ArrayList<CapacityTypeBean> beans) {
        if(mView != null) {
            mView.hiddenProgressDialog();
            // An empty but non-null list shows the empty page instead of the package list.
            if (beans.size() > 0) {
                mView.getPackListSuccess(beans);
            } else {
                mView.showEmptyPage();
            }
        }
    }

    @Override
    public void getPackListFail() {
        if(mView != null){
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.sm_get_package_fail));

            mView.showFailPage();
        }
    }

    @Override
    public void startPaySuccess(String orderNo, String paymentDetail) {
        if(mView != null) {
            mView.hiddenProgressDialog();
            // The progress dialog is already hidden before the SDK takes over.
            if(currPayModel.equals(PayConstant.PAY_TYPE.ALI.getName())) {
                PayRequestModel payModel = new PayRequestModel();
                payModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                // For ALI the server detail is passed on unchanged as the order string.
                payModel.setOrderString(paymentDetail);
                startPayByModel(payModel,orderNo);

            }else if(currPayModel.equals(PayConstant.PAY_TYPE.WX.getName())){
                PayRequestModel payModel = new PayRequestModel();
                payModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                // For WX the detail arrives with escapes such as \" that must be turned back into
                // plain JSON before Gson can read it as UserInfo.
                String paymentDetailStr = StringEscapeUtils.unescapeJava(paymentDetail);
                try {
                    payModel.setUserInfo(GsonUtils.fromJson(paymentDetailStr, UserInfo.class));
                    startPayByModel(payModel,orderNo);
                } catch (Exception e) {
                    // If parsing fails, no payment starts and the user sees no message.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The listener captures orderNo, so each SDK answer is tied to the order that started it.
     */
    private void startPayByModel(PayRequestModel payModel,String orderNo) {
        TDPaySDK.getInstance().pay(payModel, (Activity) mContext, new TDPaySDKListener.PaySDKListener() {
            @Override
            public void onPayResponse(PayResponseModel response) {
                // A result of 0 is not taken as final; the server is asked to confirm it. Results
                // -1 and -2 are both reported to the view as failed, and any code not listed here
                // does nothing.
                if (response.getResult() == 0) {
                    // queryPayResult checks the view and context itself, so this does nothing
                    // after onDetach.
                    queryPayResult(orderNo);

                } else if (response.getResult() == -1) {
                    if(mView != null) {
                        mView.getPayResult(currPayModel,orderNo, false);
                    }
                } else if (response.getResult() == -2) {
                    if(mView != null) {
                        mView.getPayResult(currPayModel,orderNo, false);
                    }
                } else if (response.getResult() == -3) {
                    //当前手机上没有安装支付宝或者微信
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_pay_un_install_app));
                }else if(response.getResult() == -4){
                    //该手机不支持微信支付
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_pay_wx_unsupport));
                }
            }
        });
    }

    @Override
    public void startPayFail(String orderNo) {
        if(mView != null){
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.sm_start_pay_fail));
        }
    }

    @Override
    public void paySuccess(String orderNo) {
        if(mView != null) {
            mView.hiddenProgressDialog();
            // The channel reported is the one from the latest pay click.
            mView.getPayResult(currPayModel,orderNo, true);
        }
    }

    @Override
    public void payFail(String orderNo) {
        if(mView != null) {
            mView.hiddenProgressDialog();
            mView.getPayResult(currPayModel,orderNo, false);
        }
    }

    @Override
    public void queryPayFail() {
        if(mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(BCLStringUtils.getString(R.string.sm_get_pay_result_fail));
        }
    }

    @Override
    public void onDetach() {
        TDPaySDK.getInstance().releasePay();

        if(mView != null){
            mView = null;
        }

        if(mContext != null){
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }
}
