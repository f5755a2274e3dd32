/*
 * Runs one PayPal checkout for an app order, then opens the H5 payment result page. Extras read in
 * initVariables feed startPayPalPayment, which hands a PayRequestModel to TDPaySDK. An SDK result
 * of 0 leads to a server capture in startCapture, while -1 or -2 report failure at once.
 * currentStatus and hasReceivedCallback form a small state machine that onWindowFocusChanged
 * advances, so a capture is also tried when the user comes back from PayPal without any SDK
 * callback. Capture errors fall back to queryPayResult, and capture and query outcomes end in
 * getPayResult, which routes to the result page and finishes the activity.
 */
package com.renvoro.payment.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.paysdk.TDPaySDK;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayRequestModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.common.SDKEnum;
import com.renvoro.R;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PayPal支付实现
 */
public class PayPalPaymentActivity extends BaseActivity {
    private final String clientId = "YOUR_PAYPAL_CLIENT_ID";
    private static final String TAG = "MPayPalPaymentActivity";
    private final String APP_CUSTOM_URL_SCHEME = "com.example.paypaldemo";
    private TextView tvTitle;
    private LinearLayout llBack;
    /**
     * Compared as a string with the PayPal value from SDKEnum in startPayPalPayment, and passed
     * back to the SDK in onNewIntent.
     */
    private String payType;
    private String orderId;
    /**
     * Order string from the payString extra, set on the SDK request unchanged.
     */
    private String payString;
    private String hostId;
    /**
     * PayPal-side order id: it is set on the SDK request and sent as paypalOrderId in the capture
     * body, next to the app's own orderId.
     */
    private String paypalOrderId;
    private int pageType;
    private String mobFrom;

    // 状态标识枚举
    private enum PaymentStatus {
        /**
         * States run in this order for one attempt: IDLE before launch, LAUNCHING once the SDK is
         * called, WAITING_FOR_RETURN after the window loses focus, COMPLETED after a callback. No
         * code here moves the state back to IDLE.
         */
        IDLE,              // 空闲状态
        LAUNCHING,         // 正在启动 PayPal
        WAITING_FOR_RETURN,// 等待用户从 PayPal 返回
        COMPLETED          // 已收到回调，支付完成
    }

    // 当前状态
    private PaymentStatus currentStatus = PaymentStatus.IDLE;
    // 是否已收到 PayPal SDK 回调
    private boolean hasReceivedCallback = false;

    @Override
    protected void onResume() {
        super.onResume();
        BCLLog.e("tyd--onresume");
    }

    /**
     * 处理 PayPal SDK 回调（成功/失败/取消都会调用）
     */
    private void onCallbackReceived() {
        // Setting COMPLETED takes the state out of WAITING_FOR_RETURN, so later focus regains fall
        // through both branches of onWindowFocusChanged.
        hasReceivedCallback = true;
        currentStatus = PaymentStatus.COMPLETED;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initVariables() {
        // Without an intent, every field keeps its default: null strings and pageType 0, which is
        // also the getIntExtra fallback.
        Intent intent = getIntent();
        if (intent != null) {
            payType = intent.getStringExtra("payType");
            orderId = intent.getStringExtra("orderId");
            payString = intent.getStringExtra("payString");
            hostId = intent.getStringExtra("hostId");
            pageType = intent.getIntExtra("pageType", 0);
            paypalOrderId = intent.getStringExtra("payPalOrderId");
            mobFrom = intent.getStringExtra("mobFrom");
            BCLLog.d(TAG, "onCreate: payType=" + payType + ", orderId=" + orderId +
                    ", payString=" + payString + ", hostId=" + hostId +
                    ", pageType=" + pageType + ", mobFrom=" + mobFrom);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_paypal_pay_method;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        llBack = findViewById(R.id.ll_back);
        tvTitle = findViewById(R.id.text_title);
        tvTitle.setText("PayPal");
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void loadData() {
        // Once startPayPalPayment leaves IDLE, nothing here returns to it, so a repeated loadData
        // call does not reopen PayPal.
        if (currentStatus == PaymentStatus.IDLE) {
            startPayPalPayment();
        }
    }

    private void startPayPalPayment() {
        // The state is set before the SDK call, so the focus loss caused by the PayPal screen
        // finds LAUNCHING and moves it to WAITING_FOR_RETURN.
        currentStatus = PaymentStatus.LAUNCHING;
        hasReceivedCallback = false; // 重置回调状态

        // Only a payType equal to the decimal string of the PayPal enum value makes a request; if
        // that value were 3, the extra would have to be "3".
        if (payType.equals(SDKEnum.PAY_TYPE.PayPal.getValue() + "")) {
            PayRequestModel model = new PayRequestModel();
            model.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
            model.setOrderString(this.payString);
            model.setOrderId(paypalOrderId);
            // Environment and client id come from PayParamUtils; the local clientId, not the
            // field, is what goes on the request.
            String env = PayParamUtils.getEnvironment(this);
            String clientId = PayParamUtils.getClientId(this);
            model.setEnvironment(env);
            model.setClientId(clientId);

            TDPaySDK.getInstance().pay(model, this, new TDPaySDKListener.PaySDKListener() {
                @Override
                public void onPayResponse(PayResponseModel response) {
                    // Recording the callback first stops onWindowFocusChanged from running its own
                    // capture when focus returns afterward.
                    onCallbackReceived();

                    // Result 0 goes on to a server capture, -1 and -2 both report failure right
                    // away, and any other value starts nothing.
                    if (response.getResult() == 0) {
                        startCapture(orderId);
                    } else if (response.getResult() == -1) {
                        getPayResult(orderId, false);
                    } else if (response.getResult() == -2) {
                        getPayResult(orderId, false);
                    }
                }
            });
        }
    }

    @Override
    protected void onDetach() {
        // Releases the SDK's payment state when onDetach runs.
        TDPaySDK.getInstance().releasePay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Gives the SDK the new intent, together with payType, so it can read the data returned to
        // the app.
        TDPaySDK.getInstance().handleIntent(intent, this, payType);
    }

    /**
     * 支付完成后向服务端确认扣款
     */
    private void startCapture(String orderId) {
        // The dialog opened here is closed by hiddenProgressDialog at the top of getPayResult,
        // which both the success callback and the query fallback reach.
        showMyProgressDialog();
        String url = PayConstant.URL_PAYPAL_CAPTURE;
        Map<String, String> args = PayParamUtils.getPayHeader(this);

        JSONObject jsonObject = new JSONObject();
        try {
            // Gives a body such as {"paypalOrderId":"PP1","appOrderId":"A1"}; appOrderId is the
            // method argument, and paypalOrderId comes from the field.
            jsonObject.put("paypalOrderId", paypalOrderId);
            jsonObject.put("appOrderId", orderId);
        } catch (JSONException e) {
        }

        String param = jsonObject.toString();
        TDDataSDK.getInstance().vasPlatformPostNetwork(url, args, param, new TDDataSDKLisenter.TDNetworkCallback() {
            @Override
            public void onSuccess(String s) {
                BCLLog.d("handlePaymentSuccess:" + s);
                String code;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A statusCode other than SUCCESS_CODE, a body that is not JSON, or a missing
                    // statusCode all report failure.
                    code = jsonObject.getString("statusCode");
                    if (code.equals(PayConstant.SUCCESS_CODE)) {
                        getPayResult(orderId, true);
                    } else {
                        getPayResult(orderId, false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getPayResult(orderId, false);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                BCLLog.e("tqueryPayResult error:" + errorMessage);
                // A transport error is not treated as failure; the order's state is queried from
                // the server instead.
                queryPayResult(orderId);
            }
        });
    }

    public void queryPayResult(String orderId) {
        OkHttpTool tool = OkHttpTool.getInstance();
        tool.getOkHttpClient();
        Map<String, String> args = PayParamUtils.getPayHeader(this);
        Map<String, String> param = null;
        tool.doGetJson(PayConstant.URL_PAY_RESULT + orderId, args, param, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Call call, IOException e) {
                getPayResult(orderId, false);
            }

            @Override
            public void onSuccess(Response response, String tt) throws JSONException {
                // Success needs an HTTP 2xx, a statusCode equal to SUCCESS_CODE and an integer
                // content of 0, 1 or 3; content 2 or a parse error reports failure.
                if (response.isSuccessful()) {
                    JSONObject result = null;
                    int code;
                    try {
                        result = new JSONObject(tt);
                        if (result.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                            code = result.getInt("content");
                            if (code == 0 || code == 1 || code == 3) {
                                getPayResult(orderId, true);
                            } else {
                                /** 支付失败*/
                                getPayResult(orderId, false);
                            }
                            // Returning here keeps the trailing failure call from running after a
                            // result has already been reported.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getPayResult(orderId, false);
                    return;
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                getPayResult(orderId, false);
            }
        });
    }

    public void getPayResult(String orderId, boolean paySuccess) {
        hiddenProgressDialog();
        // The first call ends in finish(), so a later call from another path stops here and only
        // one result page opens.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // This page always uses the internal H5 domain, unlike PaymentActivity, which picks the
        // domain by build config.
        String H5Url = AppUtils.getInternalH5DomainConfigData(context) + "index.html#/payResult";
        Locale locale = context.getResources().getConfiguration().locale;
        String languageTag = locale.toLanguageTag();
        // Status bar height in dp as text, e.g. 72 px at density 3 gives "24".
        String barHeight = "" + SizeUtils.px2dp(BarUtils.getStatusBarHeight());

        AreaConfig areaConfig = AreaUtil.getAreaConfig(context);
        // With no area config the method returns after hiding the dialog, so this activity stays
        // open and no result page is shown.
        if (areaConfig == null) {
            return;
        }
        String area = areaConfig.getDomainAbbreviation();

        User loginUser = LoginUtils.getUserInfo(context);
        String userId = "";
        // A missing user and a null id both become an empty userId in the query.
        if (loginUser != null) {
            userId = loginUser.getStrId();
            if (userId == null)
                userId = "";
        }

        // E.g. paySuccess true and orderId A1 give a query that begins status=1&orderId=A1,
        // followed by lang, barheight, area and userId.
        String route = BCLStringUtils.format("%s?status=%d&orderId=%s&lang=%s&barheight=%s&area=%s&userId=%s", H5Url, paySuccess ? 1 : 0, orderId, languageTag, barHeight, area, userId);
        ARouter.getInstance().build("/pluginmodule/PIMCommonCordovaActivity").withString("url", route).navigation();

        // finish runs after navigation, so the result page replaces this screen.
        finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        BCLLog.d(TAG, "onWindowFocusChanged: hasFocus=" + hasFocus + ", currentStatus=" + currentStatus);

        // Losing focus while LAUNCHING is read as the PayPal screen covering this one.
        if (!hasFocus) {
            // 离开窗口：可能是跳转到 PayPal APP
            if (currentStatus == PaymentStatus.LAUNCHING) {
                // 正常的从 LAUNCHING 转为 WAITING_FOR_RETURN
                currentStatus = PaymentStatus.WAITING_FOR_RETURN;
            }
        } else {
            // 回到窗口：用户从 PayPal APP 返回
            if (currentStatus == PaymentStatus.WAITING_FOR_RETURN) {
                // If no SDK callback has come by the time the user is back, the callback is
                // recorded here and a capture is tried, so the server decides the outcome.
                if (!hasReceivedCallback) {
                    BCLLog.d(TAG, "Callback Not received. ");
                    onCallbackReceived();
                    startCapture(orderId);
                } else {
                    BCLLog.d(TAG, "Callback received. Normal flow - skipping cancel logic.");
                }
            } else if (currentStatus == PaymentStatus.LAUNCHING) {
                // 可能是弹窗消失或其他原因，但正常情况下不应该直接从 LAUNCHING 到这里
                // 为了保护数据，不处理
                BCLLog.d(TAG, "Unexpected focus during startup - ignoring (prevent false positives).");
            }
        }
    }
}
