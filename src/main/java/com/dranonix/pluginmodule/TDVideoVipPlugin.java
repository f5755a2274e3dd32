/*
 * Exposes video VIP payment and navigation actions to the web page as a Cordova plugin. initialize
 * looks up the third-party payment provider through an ARouter path and sets up its SDK for the
 * video VIP type. executeEx dispatches on the action string: sendPayInfo validates the pay fields
 * and hands them, with the current activity, to the provider, while the click actions open the
 * recharge-card activation screen or a generic H5 page with the rule or terms URL. Failures are
 * sent back to JS as a Gson-serialized BaseJSBridgeResponse through callbackContext.error.
 */
package com.dranonix.pluginmodule;

import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMThirdPaymentProvider;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.cordovapluginex.CordovaPluginEx;
import com.dranonix.pluginmodule.bean.response.BaseJSBridgeResponse;
import com.dranonix.pluginmodule.common.PIMStateCode;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频VIP插件
 *
 */
public class TDVideoVipPlugin extends CordovaPluginEx {

    /**
     * Log tag for the action and payment logs in executeEx.
     */
    private String TAG = TDVideoVipPlugin.class.getSimpleName();

    /**
     * Action names compared in the executeEx switch; they must match the strings the JS side sends
     * exactly.
     */
    private final String SEND_PAY_INFO = "sendPayInfo"; //发送支付信息
    private final String ON_CLICK_VIDEO_VIP_CARD = "onClickVideoVipCard"; //点击视频vip卡激活
    private final String ON_CLICK_VIDEO_VIP_CLAUSE = "onClickVideoVipClause"; //点击视频vip卡特权条款
    private final String ON_CLICK_VIDEO_VIP_AGREEMENT = "onClickVideoVipAgreement"; //点击视频vip卡服务协议
    private final String ON_CLICK_GOTO_RESULT = "gotoPayResult"; //跳转支付结果页

    /**
     * Product type codes; PKU_VIDEO_TYPE is passed both to initPaySDK and as the rechargeCardType
     * extra of the activation screen.
     */
    private final int PKU_TYPE_CLOUD = 0x01; //云存储
    private final int PKU_VIDEO_TYPE = 0x02; //视频VIP

    /**
     * Set in initialize; analysisPayInfo looks it up again if it is still null when a payment
     * arrives.
     */
    private VSMThirdPaymentProvider vsmThirdPaymentProvider;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // Runs first so that the inherited cordova field is set before executeEx or the click
        // handlers read it.
        super.initialize(cordova, webView);

        // Without an activity the provider lookup is skipped here and the field stays null until
        // analysisPayInfo retries.
        if (cordova == null || cordova.getActivity() == null) {
            return;
        }

        //获取云存储微信/支付宝实例
        vsmThirdPaymentProvider = (VSMThirdPaymentProvider) ARouter.getInstance()
                .build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation();
        //初始化视频VIP的支付sdk
        vsmThirdPaymentProvider.initPaySDK(PKU_VIDEO_TYPE);
    }

    @Override
    public boolean executeEx(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A null action or a missing cordova sends the default "Param is nil" error, if a callback
        // exists, and returns false.
        if (action == null) {
            BCLLog.e("action is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }

        if (cordova == null) {
            BCLLog.e("cordova is null");
            if (callbackContext != null) {
                createError(callbackContext);
            }
            return false;
        }

        BCLLog.d(TAG, "action = " + action + "--------args = " + args);

        switch (action) {
            case SEND_PAY_INFO:
                // getJSONObject throws JSONException when args has no object at index 0, and
                // executeEx passes that exception on to its caller.
                JSONObject payParam = args.getJSONObject(0);
                BCLLog.e(TAG, "executeEx  SEND_PAY_INFO action param = " + payParam);
                analysisPayInfo(payParam, callbackContext);
                break;
            case ON_CLICK_VIDEO_VIP_CARD:
                // The three click actions only navigate and send nothing back through
                // callbackContext.
                onClickVideoVipCard();
                break;
            case ON_CLICK_VIDEO_VIP_CLAUSE:
                onClickVideoVipRule();
                break;
            case ON_CLICK_VIDEO_VIP_AGREEMENT:
                onClickVideoVipTerms();
                break;
            default:
                break;
        }

        // Every non-null action returns true, including unknown ones and pay requests whose error
        // was already sent.
        return true;
    }

    /**
     * 支付参数解析
     *
     * @param payParams
     * @param callbackContext
     */
    private void analysisPayInfo(JSONObject payParams, CallbackContext callbackContext) {
        // A null parameter object gets the default error response.
        if (payParams == null) {
            BCLLog.e("analysisPayInfo", "params = null");
            createError(callbackContext);
            return;
        }

        // optString yields "" for a missing key, so the emptiness check below rejects both absent
        // and empty fields.
        String payType = payParams.optString("payType"); //支付方式
        String orderId = payParams.optString("orderId"); //订单号
        String orderInfo = payParams.optString("payString"); //订单信息
        // For example, {"payType":"a","orderId":"1"} with no payString fails here and the page
        // receives the "Param is nil" error.
        if (TextUtils.isEmpty(orderInfo) ||
                TextUtils.isEmpty(orderId) ||
                TextUtils.isEmpty(payType)) {
            BCLLog.e("analysisPayInfo", "orderId == null || orderInfo == null || payType == null");
            createError(callbackContext);
            return;
        }
        // Retries the provider lookup and SDK setup that initialize skips when it has no activity.
        if (vsmThirdPaymentProvider == null) {
            vsmThirdPaymentProvider = (VSMThirdPaymentProvider) ARouter.getInstance()
                        .build("/renvoro/manager/provider/VSMThirdPaymentProviderImpl").navigation();
            if (vsmThirdPaymentProvider != null) {
                //初始化视频VIP的支付sdk
                vsmThirdPaymentProvider.initPaySDK(PKU_VIDEO_TYPE);
            }
        }
        // The payment starts only when both cordova and the provider are available, and it runs on
        // cordova's activity.
        if (cordova != null && vsmThirdPaymentProvider != null){
            vsmThirdPaymentProvider.ThirdPaymentStartPaySuccess(payType, orderId, orderInfo, "",
                    0, "", cordova.getActivity());
        }
    }


    private void onClickVideoVipCard() {
        // Opens the activation screen in its unused-card view, with card type 2 and the
        // "[videoVIP]" tag as fromType.
        ARouter.getInstance().build("/renvoro/buy/VSMCloudRechargeCardActivation")
                .withBoolean("isHaveUsing", false) //是否跳转至已使用
                .withInt("rechargeCardType", PKU_VIDEO_TYPE)//2为视频VIP
                .withString("fromType", "[videoVIP]")
                .navigation();
    }

    private void onClickVideoVipRule() {
        // The activity is needed to build the rule URL, so without it nothing is opened.
        if (cordova == null || cordova.getActivity() == null) {
            return;
        }
        // Reuses the generic H5 activity, passing it a localized title string and the URL built by
        // PayConstant.
        ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                .withString("webTitle", BCLStringUtils.getString(R.string.plm_video_vip_rule))
                .withString("webUrl", PayConstant.getVideoVipRuleUrl(cordova.getActivity()))
                .navigation();
    }

    private void onClickVideoVipTerms() {
        if (cordova == null || cordova.getActivity() == null) {
            return;
        }
        ARouter.getInstance().build("/commonwiget/webview/CommonH5Activity")
                .withString("webTitle", BCLStringUtils.getString(R.string.plm_video_vip_terms))
                .withString("webUrl", PayConstant.getVideoVipTermsUrl(cordova.getActivity()))
                .navigation();
    }

    /**
     * Same JSON shape as the default error, but with a caller-given code and message.
     */
    private void createError(String errorCode, String errorMessage, CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode(errorCode);
        response.setStatusMessage(errorMessage);
        // With a null callback the response is built but not sent.
        if (callbackContext != null)
            callbackContext.error(GsonUtils.toJson(response));
    }

    /**
     * 默认错误信息
     *
     * @param callbackContext
     */
    private void createError(CallbackContext callbackContext) {
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        // Default failure: the RESPONSE_ERROR code with the fixed message "Param is nil",
        // serialized by Gson.
        response.setStatusCode(PIMStateCode.RESPONSE_ERROR);
        response.setStatusMessage("Param is nil");
        if (callbackContext != null)
            callbackContext.error(GsonUtils.toJson(response));
    }

    /**
     * 默认成功信息
     */
    private BaseJSBridgeResponse createSuccess() {
        // Builds the OK response and returns it without sending it, so the caller decides how to
        // deliver it.
        BaseJSBridgeResponse response = new BaseJSBridgeResponse();
        response.setStatusCode(PIMStateCode.RESPONSE_OK);
        response.setStatusMessage("Success");
        return response;
    }

    @Override
    public boolean isUiThread() {
        return false;
    }
}
