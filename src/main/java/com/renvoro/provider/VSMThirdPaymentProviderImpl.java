/*
 * Connects the app's payment flow to an external pay SDK and reports the outcome. initPaySDK
 * registers the payment types allowed for the user's area. A ThirdPaymentStart* call then saves
 * the host, sub-type, source and order id, and hands a PayRequestModel to TDPaySDK. When the SDK
 * reports success, the order status is polled from the server every 500 ms until it settles. The
 * final result sends a statistics event and a funnel "paid" event, resets the retry state and
 * opens the H5 result page. The saved fields are shared instance state, so each method assumes
 * only one order is in flight at a time.
 */
package com.renvoro.provider;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMThirdPaymentProvider;
import com.mobile.commonlibrary.common.callback.TDPayCallBack;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.utils.VideoVipUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.bean.UserInfo;
import com.dranonix.paysdk.common.SDKEnum;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VSMThirdPaymentProviderImpl implements VSMThirdPaymentProvider {
    /**
     * Set only by init and used by every network, toast-free statistics and H5 call, so init must
     * run before any payment method.
     */
    private Context mContext;
    /**
     * Saved by each ThirdPaymentStart* call and passed to TDPaySDK.pay by startPayByModel and
     * startSignByModel.
     */
    private Activity mActivity;
    /**
     * mobFrom, hostId and requestSubType are saved per start call because the asynchronous result
     * callbacks read them later for statistics and funnel source.
     */
    private String mobFrom;
    private String hostId;
    private int requestSubType;
    /**
     * One counter shared by every polling chain; the terminal branches of queryPayResult and
     * cleanup reset it to 0.
     */
    private int retryCount = 0;
    private static final int MAX_RETRY_COUNT = 10;
    private static final int RETRY_INTERVAL = 500;
    /**
     * Main-looper handler created on the first retry and set back to null by clearRetryTask, so
     * each new polling chain gets a fresh one.
     */
    private Handler retryHandler;
    private Runnable retryRunnable;

    /**
     * Funnel context from setFunnelPayContext plus the order id from the start calls;
     * clearFunnelPayContext wipes all six after each paid event.
     */
    private String funnelFrom;
    private String funnelPkuId;
    private String funnelPackageName;
    private String funnelGroup;
    private String funnelPkgCode;
    private String funnelOrderId;

    public VSMThirdPaymentProviderImpl() {
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

    @Override
    public void initPaySDK(int pkuType) {
        // Stays empty when the area config or its abbreviation is missing, or when pkuType matches
        // neither branch; the SDK is then not initialised at all.
        List<Integer> payMethods = new ArrayList<>();
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig != null && !TextUtils.isEmpty(areaConfig.getDomainAbbreviation())) {
            if (pkuType == SDKEnum.PKU_TYPE.CLOUD_TYPE.getValue()) {
                payMethods = VideoVipUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            } else if (pkuType == SDKEnum.PKU_TYPE.VIDEO_VIP_TYPE.getValue()) {
                payMethods = PayCloudUtils.getPayChannelByCountryAbbreviation(areaConfig.getDomainAbbreviation());
            }
        }

        // One PayItemModel is added per supported method, in a fixed order: ALI, WX, PAYPAL, CARD.
        // The PayPal and CARD items get no name.
        List<PayItemModel> payTypes = new ArrayList<>();
        PayItemModel payItemModel;
        if (payMethods != null && payMethods.size() > 0) {
            if (payMethods.contains(PayCloudUtils.PAYMENT_METHOD.ALIPAY.value)) {
                payItemModel = new PayItemModel();
                payItemModel.setName(PayConstant.PAY_TYPE.ALI.getValue());
                payItemModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                payItemModel.setAppKey(PayConstant.ALI_APP_KEY);
                payTypes.add(payItemModel);
            }
            if (payMethods.contains(PayCloudUtils.PAYMENT_METHOD.WECHAT.value)) {
                payItemModel = new PayItemModel();
                payItemModel.setName(PayConstant.PAY_TYPE.WX.getValue());
                payItemModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                payItemModel.setAppKey(PayConstant.WEIXIN_APP_KEY);
                payItemModel.setAppSecret(PayConstant.WEIXIN_APP_SECRET);
                payTypes.add(payItemModel);
            }
            if (payMethods.contains(PayCloudUtils.PAYMENT_METHOD.PAYPAL.value)) {
                payItemModel = new PayItemModel();
                payItemModel.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
                payItemModel.setAppKey(PayConstant.PAYPAL_CLIENT_ID);
                payTypes.add(payItemModel);
            }
            if (payMethods.contains(PayCloudUtils.PAYMENT_METHOD.CARD.value)) {
                payItemModel = new PayItemModel();
                payItemModel.setPayType(SDKEnum.PAY_TYPE.CARD.getValue());
                payItemModel.setAppKey(PayConstant.PAYPAL_CLIENT_ID);
                payTypes.add(payItemModel);
            }

            // Runs only when at least one payment method was found for the area.
            TDPaySDK.getInstance().initWithPayTypes(payTypes, mContext);
        }
    }

    @Override
    public void setFunnelPayContext(String funnelFrom, String pkuId, String packageName, String group, String pkgCode) {
        this.funnelFrom = funnelFrom;
        this.funnelPkuId = pkuId;
        this.funnelPackageName = packageName;
        this.funnelGroup = group;
        this.funnelPkgCode = pkgCode;
    }

    /**
     * Also clears funnelOrderId, so reportFunnelPaid(pkgCode) after any paid event sends a null
     * order id.
     */
    private void clearFunnelPayContext() {
        funnelFrom = null;
        funnelPkuId = null;
        funnelPackageName = null;
        funnelGroup = null;
        funnelPkgCode = null;
        funnelOrderId = null;
    }

    @Override
    public void reportFunnelPaid(String pkgCode) {
        trackFunnelPaid(pkgCode, funnelOrderId);
    }

    @Override
    public void reportFunnelPaid(String pkgCode, String orderId) {
        trackFunnelPaid(pkgCode, orderId);
    }

    /**
     * An explicitly set valid source wins. Otherwise it is derived from mobFrom with a default of
     * "ai" when requestSubType is 1 and "cloud" for any other value, for example 0 or 2. A null
     * result becomes "", which makes trackFunnelPaid skip the event.
     */
    private String resolveFunnelFrom() {
        if (VSMFunnelTracker.isValidFrom(funnelFrom)) {
            return funnelFrom;
        }
        String defaultFrom = requestSubType == 1 ? "ai" : "cloud";
        String from = VSMFunnelTracker.funnelFromFromMobFrom(mobFrom, defaultFrom, null);
        return from != null ? from : "";
    }

    private void trackFunnelPaid(String pkgCode) {
        trackFunnelPaid(pkgCode, funnelOrderId);
    }

    /**
     * Sends one "paid" funnel event and clears the funnel context on every path that sends. When
     * no source can be resolved, nothing is sent and the context is kept. An empty pkgCode is
     * reported as "fail"; the callers pass "ok", "fail" or "cancel".
     */
    private void trackFunnelPaid(String pkgCode, String orderId) {
        final String from = resolveFunnelFrom();
        if (TextUtils.isEmpty(from)) {
            return;
        }
        final String paidResult = TextUtils.isEmpty(pkgCode) ? "fail" : pkgCode;
        final String event = VSMFunnelTracker.packageEventName("paid", funnelGroup);
        // The package-event form needs both a group-derived event name and a stored package code.
        // It bypasses the pkuId and package-name lookup below.
        if (!TextUtils.isEmpty(event) && !TextUtils.isEmpty(funnelPkgCode)) {
            VSMFunnelTracker.trackEvent(mContext, event, from, "@",
                    funnelPkgCode, paidResult);
            clearFunnelPayContext();
            return;
        }
        // With neither pkuId nor package name known, they are recovered from the order detail
        // endpoint when an order id and context exist.
        if (TextUtils.isEmpty(funnelPkuId) && TextUtils.isEmpty(funnelPackageName)) {
            if (!TextUtils.isEmpty(orderId) && mContext != null) {
                OkHttpTool okHttpTool = OkHttpTool.getInstance();
                // The returned client is discarded; the call is kept only for what getOkHttpClient
                // does inside OkHttpTool.
                okHttpTool.getOkHttpClient();
                Map<String, String> headers = PayParamUtils.getPayHeader(mContext);
                okHttpTool.doGetJson(PayConstant.ORDER_DETAIL + orderId, headers, null, new StringCallback() {
                    @Override
                    public void onBeforeRequest(Request request) {

                    }

                    // On network failure or error status the event is still sent, just with empty
                    // pkuId and package name. The context is cleared only when the request
                    // finishes.
                    @Override
                    public void onFailure(Call call, IOException e) {
                        VSMFunnelTracker.trackPackageAction(mContext, "paid",
                                from, "@", "", "", paidResult);
                        clearFunnelPayContext();
                    }

                    @Override
                    public void onSuccess(Response response, String result) throws JSONException {
                        // Both fields default to "". They are filled only on an HTTP success whose
                        // statusCode equals SUCCESS_CODE and whose content.orderInfo exists. The
                        // key "pkuId" is tried first, then "pkuID".
                        String pkuId = "";
                        String packageName = "";
                        try {
                            if (response != null && response.isSuccessful() && !TextUtils.isEmpty(result)) {
                                JSONObject json = new JSONObject(result);
                                if (PayConstant.SUCCESS_CODE.equals(json.optString("statusCode"))) {
                                    JSONObject content = json.optJSONObject("content");
                                    if (content != null) {
                                        JSONObject orderInfo = content.optJSONObject("orderInfo");
                                        if (orderInfo != null) {
                                            pkuId = orderInfo.optString("pkuId");
                                            if (TextUtils.isEmpty(pkuId)) {
                                                pkuId = orderInfo.optString("pkuID");
                                            }
                                            packageName = orderInfo.optString("name");
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            BCLLog.e("VSMThirdPay", "trackFunnelPaid orderDetail parse fail: " + e.getMessage());
                        }
                        VSMFunnelTracker.trackPackageAction(mContext, "paid",
                                from, "@", pkuId, packageName, paidResult);
                        clearFunnelPayContext();
                    }

                    @Override
                    public void onError(Response response, int errorCode) {
                        VSMFunnelTracker.trackPackageAction(mContext, "paid",
                                from, "@", "", "", paidResult);
                        clearFunnelPayContext();
                    }
                });
                return;
            }
            // Reached without an order id or context, so the stored pkuId and name, both empty
            // here, are sent as they are.
            VSMFunnelTracker.trackPackageAction(mContext, "paid",
                    from, "@", funnelPkuId, funnelPackageName, paidResult);
            clearFunnelPayContext();
            return;
        }
        // At least one of pkuId or package name was supplied by setFunnelPayContext, so no lookup
        // is needed.
        VSMFunnelTracker.trackPackageAction(mContext, "paid",
                from, "@", funnelPkuId, funnelPackageName, paidResult);
        clearFunnelPayContext();
    }

    @Override
    public void ThirdPaymentStartPaySuccess(String payType, String orderId, String payOrderInfo, String hostId, int requestSubType, String mobFrom, Activity activity) {
        // State is saved before any validation, so even a rejected call overwrites the previous
        // order's host, source and funnel order id.
        mActivity = activity;
        this.hostId = hostId;
        this.requestSubType = requestSubType;
        this.mobFrom = mobFrom;
        this.funnelOrderId = orderId;
        if (activity != null) {
            // payType is matched as the decimal text of the SDK enum value. A type other than ALI
            // or WX, or any empty argument, returns without paying or logging.
            if (!TextUtils.isEmpty(payType) && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payOrderInfo)) {
                PayRequestModel payRequestModel;
                // For ALI the order info is passed unchanged as the order string, and no
                // TDPayCallBack is attached.
                if (payType.equals(SDKEnum.PAY_TYPE.ALI.getValue() + "")) {
                    payRequestModel = new PayRequestModel();
                    payRequestModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
                    payRequestModel.setOrderString(payOrderInfo);
                    startPayByModel(payRequestModel, orderId, null);
                } else if (payType.equals(SDKEnum.PAY_TYPE.WX.getValue() + "")) {
                    payRequestModel = new PayRequestModel();
                    payRequestModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
                    // The WX order info arrives Java-escaped, for example \" for each quote, and
                    // must be unescaped before Gson can parse it as UserInfo.
                    payOrderInfo = StringEscapeUtils.unescapeJava(payOrderInfo);
                    //GsonUtils 解析
                    try {
                        UserInfo userInfo = GsonUtils.fromJson(payOrderInfo, UserInfo.class);
                        payRequestModel.setUserInfo(userInfo);
                        startPayByModel(payRequestModel, orderId, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    @Override
    public void ThirdPaymentStartPaySuccess(String payType, String orderId, String payOrderInfo, String hostId, int requestSubType, String mobFrom, Activity activity, TDPayCallBack tdPayCallBack) {
        mActivity = activity;
        this.hostId = hostId;
        this.requestSubType = requestSubType;
        this.mobFrom = mobFrom;
        this.funnelOrderId = orderId;
        if (activity != null) {
            if (!TextUtils.isEmpty(payType) && !TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payOrderInfo)) {
                PayRequestModel payRequestModel;
                if (payType.equals(SDKEnum.PAY_TYPE.ANTOM_CARD.getValue() + "")) {
                    payRequestModel = new PayRequestModel();
                    payRequestModel.setPayType(SDKEnum.PAY_TYPE.ANTOM_CARD.getValue());
                    // For this type the order info is session data. The SDK also gets the
                    // environment from PayParamUtils and the theme colour read from the
                    // Style_Color attribute.
                    payRequestModel.setSessionData(payOrderInfo);
                    payRequestModel.setEnvironment(PayParamUtils.getEnvironment(activity));
                    payRequestModel.setThemeColor(ThemeUtils.getThemeColorStr(activity, R.attr.Style_Color));
                    startPayByModel(payRequestModel, orderId, tdPayCallBack);
                }
            }
        }
    }

    /**
     * Starts a signing flow: the request carries orderType 1, and the outcome goes through
     * startSignByModel rather than startPayByModel.
     */
    @Override
    public void ThirdPaymentStartSignSuccess(String payType, String orderId, String payOrderInfo,
                                             String hostId, int requestSubType, String mobFrom, Activity activity) {
        mActivity = activity;
        this.hostId = hostId;
        this.requestSubType = requestSubType;
        this.mobFrom = mobFrom;
        this.funnelOrderId = orderId;

        if (activity == null) {
            BCLLog.e("VSMThirdPay", "ThirdPaymentStartSignSuccess: activity is null");
            return;
        }

        if (TextUtils.isEmpty(payType) || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(payOrderInfo)) {
            BCLLog.e("VSMThirdPay", "ThirdPaymentStartSignSuccess: payType/orderId/signInfo is empty");
            return;
        }

        PayRequestModel payRequestModel = new PayRequestModel();
        payRequestModel.setOrderType(1);

        // ALI expects JSON with a "signStr" field; a missing field yields an empty order string.
        if (payType.equals(SDKEnum.PAY_TYPE.ALI.getValue() + "")) {
            payRequestModel.setPayType(SDKEnum.PAY_TYPE.ALI.getValue());
            try {
                JSONObject json = new JSONObject(payOrderInfo);
                String signStr = json.optString("signStr");
                payRequestModel.setOrderString(signStr);
                BCLLog.d("VSMThirdPay", "ThirdPaymentStartSignSuccess: alipay sign, orderId=" + orderId);
                startSignByModel(payRequestModel, orderId);
            } catch (JSONException e) {
                queryPayResult(orderId, payRequestModel.getPayType());
            }

        } else if (payType.equals(SDKEnum.PAY_TYPE.WX.getValue() + "")) {
            payRequestModel.setPayType(SDKEnum.PAY_TYPE.WX.getValue());
            try {
                JSONObject json = new JSONObject(payOrderInfo);
                String miniProgramUserName = json.optString("miniProgramUserName", "");
                String miniProgramPath = json.optString("miniProgramPath", "");
                // A non-empty miniProgramUserName selects the mini-program path, and the path may
                // still be empty. Otherwise, and also when the info is not JSON, the whole raw
                // string is used as the pre-entrust id.
                if (!TextUtils.isEmpty(miniProgramUserName)) {
                    payRequestModel.setMiniProgramUserName(miniProgramUserName);
                    payRequestModel.setMiniProgramPath(miniProgramPath);
                    BCLLog.d("VSMThirdPay", "ThirdPaymentStartSignSuccess: wx miniProgram sign, userName=" + miniProgramUserName + ", path=" + miniProgramPath + ", orderId=" + orderId);
                } else {
                    payRequestModel.setPreEntrustwebId(payOrderInfo);
                    BCLLog.d("VSMThirdPay", "ThirdPaymentStartSignSuccess: wx legacy sign, preEntrustwebId=" + payOrderInfo + ", orderId=" + orderId);
                }
            } catch (Exception e) {
                payRequestModel.setPreEntrustwebId(payOrderInfo);
                BCLLog.d("VSMThirdPay", "ThirdPaymentStartSignSuccess: wx legacy sign (non-json), preEntrustwebId=" + payOrderInfo + ", orderId=" + orderId);
            }
            startSignByModel(payRequestModel, orderId);
        } else {
            BCLLog.e("VSMThirdPay", "ThirdPaymentStartSignSuccess: unsupported payType=" + payType);
        }
    }

    /**
     * Only PAY_SUCCESS starts polling. Cancel, not-installed and unsupported show a toast and
     * report nothing. Any other result is reported as a failure with "fail" and opens the failure
     * page.
     */
    private void startSignByModel(final PayRequestModel payRequestModel, final String orderId) {
        TDPaySDK.getInstance().pay(payRequestModel, this.mActivity, new TDPaySDKListener.PaySDKListener() {
            @Override
            public void onPayResponse(PayResponseModel response) {
                int result = response.getResult();
                BCLLog.d("VSMThirdPay", "startSignByModel onPayResponse result=" + result);
                if (result == SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue()) {
                    queryPayResult(orderId, response.getPayType());
                } else if (result == SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_cancled));
                } else if (result == SDKEnum.PAY_RESPONSE.PAY_UN_INSTALLED.getValue()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_not_install_wechat));
                } else if (result == SDKEnum.PAY_RESPONSE.PAY_UN_SUPPORT.getValue()) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_wx_unsupport));
                } else {
                    payFail(orderId, response.getPayType(), "fail");
                }
            }
        });
    }

    /**
     * Result 0 starts polling and tells the callback at once, before the server has confirmed
     * payment. Results -1 and -2 report failure as "fail" or "cancel". Results -3 and -4 only show
     * a toast and leave the callback uncalled.
     */
    private void startPayByModel(final PayRequestModel payRequestModel, final String orderId, final TDPayCallBack tdPayCallBack) {
        TDPaySDK.getInstance().pay(payRequestModel, this.mActivity, new TDPaySDKListener.PaySDKListener() {
            @Override
            public void onPayResponse(PayResponseModel response) {
                if (response.getResult() == 0) {
                    queryPayResult(orderId, response.getPayType());
                    if (tdPayCallBack != null) {
                        tdPayCallBack.onPaySuccess();
                    }

                } else if (response.getResult() == -1) {
                    payFail(orderId, response.getPayType(), "fail");
                    if (tdPayCallBack != null) {
                        tdPayCallBack.onPayFailed();
                    }
                } else if (response.getResult() == -2) {
                    payFail(orderId, response.getPayType(), "cancel");
                    if (tdPayCallBack != null) {
                        tdPayCallBack.onPayFailed();
                    }
                } else if (response.getResult() == -3) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_un_install_app));
                } else if (response.getResult() == -4) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_wx_unsupport));
                }
            }
        });
    }

    /**
     * Returns silently without a context, because the pay headers are built from it.
     */
    private void queryPayResult(String orderId, int payType) {
        if (mContext == null) return;
        Map<String, String> headers = PayParamUtils.getPayHeader(mContext);
        queryPayResult(headers, orderId, payType);
    }

    /**
     * Polls the pay-result endpoint. Content 1 or 3 means paid, 0 means still pending and is
     * retried, and any other code means failed. A missing statusCode or content makes getString or
     * getInt throw, which is caught and handled like a non-success status code.
     */
    public void queryPayResult(Map<String, String> header, String orderId, int payType) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doGetJson(PayConstant.URL_PAY_RESULT + orderId, header, null, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                queryPayFail();
            }

            @Override
            public void onSuccess(Response response, String result) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String statusCode = jsonObject.getString("statusCode");
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            int payCode = jsonObject.getInt("content");
                            BCLLog.d("queryPayResult content:" + payCode);
                            // 1 and 3 count as paid, 0 is still pending
                            if (payCode == 1 || payCode == 3) {
                                retryCount = 0;
                                clearRetryTask();
                                paySuccess(orderId, payType);
                            } else {
                                if (payCode == 0) {
                                    // With MAX_RETRY_COUNT 10 and a 500 ms interval, an order
                                    // pending throughout makes 11 requests over about 5 s of
                                    // waiting.
                                    if (retryCount < MAX_RETRY_COUNT) {
                                        retryCount++;
                                        scheduleRetry(header, orderId, payType);
                                    } else {
                                        clearRetryTask();
                                        // Once retries run out on a still-pending order,
                                        // ANTOM_CARD is reported as failed and every other type as
                                        // paid.
                                        if (payType == SDKEnum.PAY_TYPE.ANTOM_CARD.getValue()) {
                                            payFail(orderId, payType);
                                        } else {
                                            paySuccess(orderId, payType);
                                        }
                                        retryCount = 0;
                                    }
                                } else {
                                    // Any code other than 0, 1 or 3 is a definite failure; the
                                    // retry state is cleared before reporting.
                                    retryCount = 0;
                                    clearRetryTask();
                                    payFail(orderId, payType);
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Reached when statusCode is not SUCCESS_CODE or parsing threw. An HTTP
                    // response that is not successful skips this block and ends with no report at
                    // all.
                    queryPayFail();
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                queryPayFail();
            }
        });


    }

    /**
     * Removes the pending runnable and every other message on the handler, then drops the handler
     * so that scheduleRetry creates a new one.
     */
    private void clearRetryTask() {
        if (retryHandler != null && retryRunnable != null) {
            retryHandler.removeCallbacks(retryRunnable);
            retryRunnable = null;
        }
        if (retryHandler != null) {
            retryHandler.removeCallbacksAndMessages(null);
            retryHandler = null;
        }
    }

    private void cleanup() {
        clearRetryTask();
        retryCount = 0;
    }

    /**
     * Reuses the same header map for every retry and runs the query on the main looper after
     * RETRY_INTERVAL ms. Only the latest runnable is kept for clearRetryTask to remove.
     */
    private void scheduleRetry(Map<String, String> header, String orderId, int payType) {
        if (retryHandler == null) {
            retryHandler = new Handler(Looper.getMainLooper());
        }
        retryRunnable = () -> {
            queryPayResult(header, orderId, payType);
        };
        retryHandler.postDelayed(retryRunnable, RETRY_INTERVAL);
    }

    /**
     * Shows a toast and resets the retry state only. It sends no statistics, no funnel event and
     * opens no result page.
     */
    private void queryPayFail() {
        ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_get_pay_result_fail));
        cleanup();
    }

    /**
     * Order of steps: statistics event, funnel "ok" with this order id, retry reset, then the
     * result page with status 1.
     */
    private void paySuccess(String orderId, int payType) {
        youMengEvent(hostId, mobFrom, payType, requestSubType, true, false);
        trackFunnelPaid("ok", orderId);
        cleanup();
        getH5PayResult(orderId, true);
    }

    /**
     * Builds the H5 result URL from the domestic or internal domain config plus
     * "index.html#/payResult". Example: success for order 42 gives
     * "<domain>index.html#/payResult?status=1&orderId=42&lang=…". Without an area config it
     * returns before navigating, so no page opens.
     */
    public void getH5PayResult(String orderId, boolean isPaySuccess) {
        String startUrl;
        if (!PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            startUrl = AppUtils.getH5DomainConfigData(mContext);
        } else {
            startUrl = AppUtils.getInternalH5DomainConfigData(mContext);
        }
        startUrl += "index.html#/payResult";

        // Status-bar height converted from px to dp and passed as-is to the page.
        int barheight = SizeUtils.px2dp((float) BarUtils.getStatusBarHeight());
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        String area;
        String userId = "";
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig != null) {
            area = areaConfig.getDomainAbbreviation();
        } else {
            return;
        }

        User user = LoginUtils.getUserInfo(mContext);
        if (user != null) {
            // Without a logged-in user, or a user with a null id, userId is sent as "".
            userId = user.getStrId() == null ? "" : user.getStrId();
        }
        String resultUrl = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s",
                startUrl, isPaySuccess ? 1 : 0, orderId, lang, barheight, area, userId);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", resultUrl).navigation();
    }

    /**
     * Reports with the default package code "fail".
     */
    private void payFail(String orderId, int payType) {
        payFail(orderId, payType, "fail");
    }

    /**
     * Same steps as paySuccess, but with a failure statistic, the given code with empty treated as
     * "fail", and status 0 on the result page.
     */
    private void payFail(String orderId, int payType, String pkgCode) {
        youMengEvent(hostId, mobFrom, payType, requestSubType, false, false);
        trackFunnelPaid(TextUtils.isEmpty(pkgCode) ? "fail" : pkgCode, orderId);
        cleanup();
        getH5PayResult(orderId, false);
    }

    @Override
    public void youMengEvent(String hostId, String mobFrom, int payType, int requestSubType, boolean paySuccess, boolean freePackage) {
        String device = "";
        String hostType = "";
        if (!TextUtils.isEmpty(hostId)) {
            TDDataSDK tdDataSDK = TDDataSDK.getInstance();
            Host host = tdDataSDK.getHostById(hostId);
            if (host != null) {
                // NetVideoServer hosts are tagged "[nvr]". Other hosts are tagged "[4G]" first,
                // then "[wifi]", then "[ipc]", based on the capabilities of their TDEasyDevice. A
                // host id that is unknown to TDDataSDK leaves both tags empty.
                if (host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.NetVideoServer.getValue()) {
                    device = "[nvr]";
                } else {
                    TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                    if (easyDevice != null && easyDevice.isSupportNet4g()) {
                        device = "[4G]";
                    } else if (easyDevice != null && easyDevice.isSupportNetWifi()) {
                        device = "[wifi]";
                    } else {
                        device = "[ipc]";
                    }

                }
                if (host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()) {
                    hostType = "[p2ppro]";
                } else if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {
                    hostType = "[ali]";
                }
            }
        }

        // Only ALI and WX get a pay tag; every other type, including ANTOM_CARD, adds nothing.
        String payStr = "";
        if (payType == SDKEnum.PAY_TYPE.ALI.getValue()) {
            payStr = "[AliPay]";
        } else if (payType == SDKEnum.PAY_TYPE.WX.getValue()) {
            payStr = "[WxPay]";
        }
        String packageType = String.format("%s%s%s%s", mobFrom, payStr, hostType, device);
        if (freePackage) {
            packageType += "[freePackage]";
        } else {
            packageType += "[payPackage]";
        }

        String payState;
        if (paySuccess) {
            payState = packageType + "[success]";
        } else {
            payState = packageType + "[fail]";
        }
        // The event name is chosen by sub-type: 0 and 1 have their own names, and any other value
        // falls into the share event.
        if (requestSubType == 0) {
            StatisticManager.getInstance().onEvent(mContext, "VSM_buyState", payState);
        } else if (requestSubType == 1) {
            StatisticManager.getInstance().onEvent(mContext, "VSM_ai_buyState", payState);
        } else {
            StatisticManager.getInstance().onEvent(mContext, "VSM_share_buyState", payState);
        }
    }
}
