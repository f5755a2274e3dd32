/*
 * Presenter that sends token-authenticated requests to DMShareCapacityModel, receives the model's
 * callbacks as its listener, and turns them into view updates and payment-SDK calls. The pay flow
 * runs as follows: getPayChannels initialises the SDK with the channels the server offers, and a
 * pay click records the channel in currPayModel and asks the server for pay parameters.
 * startPaySuccess then hands those parameters to the SDK, and an SDK success triggers
 * queryPayResult, whose outcome reaches the view through paySuccess or payFail. currPayModel is
 * the state shared across these asynchronous steps, and onDetach drops the view and context so
 * that late callbacks skip all view work.
 */
package com.belrotor.sharecapacity.presenter;

import android.app.Activity;
import android.content.Context;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrotor.R;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.belrotor.sharecapacity.contract.DMShareCapacityContract;
import com.belrotor.sharecapacity.model.DMShareCapacityModel;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.bean.UserInfo;
import com.dranonix.paysdk.common.SDKEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DMShareCapacityPresenter implements DMShareCapacityContract.DMShareCapacityPresenter, DMShareCapacityContract.DMShareCapacityListener {

    /**
     * Becomes null after onDetach, so every callback checks it before touching the view.
     */
    private DMShareCapacityContract.DMShareCapacityView mView;
    private DMShareCapacityModel mModel;
    /**
     * Channel name of the last pay click, read later by startPaySuccess and the result callbacks;
     * while it is empty, startPaySuccess only hides the progress dialog.
     */
    private String currPayModel = "";
    /**
     * Used for token lookup and SDK initialisation, and cast to Activity in startPayByModel, so
     * the caller must pass an Activity for payment to start.
     */
    private Context mContext;


    public DMShareCapacityPresenter(Context context, DMShareCapacityContract.DMShareCapacityView view) {
        this.mView = view;
        this.mModel = new DMShareCapacityModel();
        this.mContext = context;
    }


    @Override
    public void getPayChannels() {
        if (mView != null && mContext != null) {
            // Each request reads the token at call time and sends it as the "token" header.
            String token = PayParamUtils.getPayToken(mContext);
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            mModel.getPayChannels(headers, this);
        }
    }

    @Override
    public void getPackageList(String pkuType) {
        if (mView != null && mContext != null) {
            String token = PayParamUtils.getPayToken(mContext);
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            // The request body is a JSON object holding only pkuType; a JSONException is only
            // logged, and the body is sent as built so far.
            org.json.JSONObject jb = new org.json.JSONObject();
            try {
                jb.put("pkuType", pkuType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mModel.getPackageList(headers, jb.toString(), this);
        }
    }

    @Override
    public void onClickAliPay(String orderId, String pkuId, String deviceId, String deviceType, String hostId, String params) {
        if (mView != null && mContext != null) {
            mView.showMyProgressDialog();
            // Set before the request so that startPaySuccess, which runs after the server replies,
            // knows which SDK request to build; this value is the only difference from
            // onClickWeiXinPay.
            currPayModel = PayConstant.PAY_TYPE.ALI.getName();
            String token = PayParamUtils.getPayToken(mContext);
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            JSONObject jb = new JSONObject();
            try {
                jb.put("orderId", orderId);
                jb.put("pkuId", pkuId);
                jb.put("payChannel", currPayModel);
                jb.put("deviceId", deviceId);
                jb.put("deviceType", deviceType);
                jb.put("hostId", hostId);
                jb.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply arrives in startPaySuccess or startPayFail, which hide the progress dialog
            // shown above.
            mModel.startPay(headers, jb.toString(), this);
        }
    }

    @Override
    public void onClickWeiXinPay(String orderId, String pkuId, String deviceId, String deviceType, String hostId, String params) {
        if (mView != null && mContext != null) {
            mView.showMyProgressDialog();
            currPayModel = PayConstant.PAY_TYPE.WX.getName();
            String token = PayParamUtils.getPayToken(mContext);
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            JSONObject jb = new JSONObject();
            try {
                jb.put("orderId", orderId);
                jb.put("pkuId", pkuId);
                jb.put("payChannel", currPayModel);
                jb.put("deviceId", deviceId);
                jb.put("deviceType", deviceType);
                jb.put("hostId", hostId);
                jb.put("params", params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mModel.startPay(headers, jb.toString(), this);
        }
    }

    /**
     * Asks the server to confirm an order after the SDK reports success; the outcome arrives in
     * paySuccess, payFail or queryPayFail.
     */
    public void queryPayResult(String orderId) {
        if (mView != null && mContext != null) {
            mView.showMyProgressDialog();
            String token = PayParamUtils.getPayToken(mContext);
            Map<String, String> headers = new HashMap<>();
            headers.put("token", token);
            mModel.queryPayResult(headers, orderId, this);
        }
    }


    @Override
    public void dealSelectResult(ArrayList<CapacityTypeBean> capacityTypes, int pos, int dPos) {
        if (mView != null) {
            mView.refreshSelectResult(capacityTypes.get(pos).getOpenDurationBeans().get(dPos).getMonth()
                    , capacityTypes.get(pos).getOpenDurationBeans().get(dPos).getPreferentialPrice()
                    , capacityTypes.get(pos).getOpenDurationBeans().get(dPos).getNeedPayPrice());
        }

    }

    @Override
    public void getPayChannelsSuccess(ArrayList<String> payChannels) {
        // One PayItemModel is built for each supported channel present in the server list, and
        // other names are ignored; if the list holds only the Alipay name, only the Alipay item is
        // built and only showALiPay is called.
        List<PayItemModel> list = new ArrayList<>();
        if (payChannels.contains(PayConstant.PAY_TYPE.ALI.getName())) {
            PayItemModel model = new PayItemModel();
            model.setName(PayConstant.PAY_TYPE.ALI.getValue());
            model.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
            model.setAppKey(PayConstant.ALI_APP_KEY);
            list.add(model);
        }
        if (payChannels.contains(PayConstant.PAY_TYPE.WX.getName())) {
            PayItemModel model = new PayItemModel();
            model.setName(PayConstant.PAY_TYPE.WX.getValue());
            model.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            model.setAppKey(PayConstant.WEIXIN_APP_KEY);
            model.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
            list.add(model);
        }
        if (mView != null && mContext != null) {
            // The SDK must be initialised here before startPayByModel can pay; this is skipped
            // once detached.
            TDPaySDK.getInstance().initWithPayTypes(list, mContext);
        }
        if (mView != null) {
            mView.onGetPayChannelsSuccess(payChannels);
        }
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
            mView.showToast(R.string.dm_get_channels_fail);
            mView.showFailPage();
        }
    }

    @Override
    public void getPackListSuccess(ArrayList<CapacityTypeBean> capacityTypes) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            // An empty list shows the empty page instead of the list.
            if (capacityTypes.size() > 0) {
                mView.getPackListSuccess(capacityTypes);
            } else {
                mView.showEmptyPage();
            }
        }
    }

    @Override
    public void getPackListFail() {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(R.string.dm_get_package_fail);
            mView.showFailPage();
        }
    }

    @Override
    public void startPaySuccess(String orderId, String payParam) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            // Alipay uses the server's pay parameter directly as the order string, while the
            // WeChat parameter is Java-escaped JSON that must be unescaped and parsed into
            // UserInfo.
            if (currPayModel.equals(PayConstant.PAY_TYPE.ALI.getName())) {
                PayRequestModel requestModel = new PayRequestModel();
                requestModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                requestModel.setOrderString(payParam);
                startPayByModel(requestModel, orderId);
            } else if (currPayModel.equals(PayConstant.PAY_TYPE.WX.getName())) {
                PayRequestModel requestModel = new PayRequestModel();
                requestModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                // Escaped quotes such as \" become plain quotes so that Gson can parse the text;
                // if parsing fails, the error is only logged and no payment starts.
                String format = StringEscapeUtils.unescapeJava(payParam);
                try {
                    UserInfo userInfo = GsonUtils.fromJson(format, UserInfo.class);
                    requestModel.setUserInfo(userInfo);
                    startPayByModel(requestModel, orderId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startPayByModel(PayRequestModel requestModel, String orderId) {
        // The SDK callback branches on the result code: only 0 leads to server confirmation, -1
        // and -2 both report failure to the view, -3 and -4 only show a toast without notifying
        // the view, and other codes are ignored.
        TDPaySDK.getInstance().pay(requestModel, (Activity) mContext, new TDPaySDKListener.PaySDKListener() {
            @Override
            public void onPayResponse(PayResponseModel responseModel) {
                if (responseModel.getResult() == 0) { //支付成功，调用支付结果验证，然后展示。
                    queryPayResult(orderId);
                } else if (responseModel.getResult() == -1) { //支付失败
                    if (mView != null) {
                        mView.getPayResult(currPayModel, orderId, false);;
                    }
                } else if (responseModel.getResult() == -2) { //取消支付
                    if (mView != null) {
                        mView.getPayResult(currPayModel, orderId, false);;
                    }
                } else if (responseModel.getResult() == -3) { //未安装支付类软件
                    ToastUtils.showShort(R.string.dm_pay_un_install_app);
                } else if (responseModel.getResult() == -4) { //版本不支持支付微信
                    ToastUtils.showShort(R.string.dm_pay_wx_unsupport);
                }
            }
        });
    }

    @Override
    public void startPayFail(String orderId) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(R.string.dm_start_pay_fail);
        }
    }

    @Override
    public void paySuccess(String orderId) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            // currPayModel is passed along so the view knows which channel the result belongs to.
            mView.getPayResult(currPayModel, orderId, true);
        }
    }

    @Override
    public void payFail(String orderId) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.getPayResult(currPayModel, orderId, false);
        }
    }

    @Override
    public void queryPayFail() {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(R.string.dm_get_pay_result_fail);
        }
    }

    @Override
    public void onDetach() {
        // Clearing both references makes every entry point skip its view and SDK work, so model
        // replies that arrive after detaching have no effect on the screen.
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }
}
