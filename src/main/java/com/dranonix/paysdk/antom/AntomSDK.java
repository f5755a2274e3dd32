/*
 * Shows an Antom payment element for a server-issued payment session and turns its outcomes into
 * PayResponseModel callbacks of type ANTOM_CARD. initSdk only preloads the element with a Context.
 * payOrder destroys any earlier element, builds a configuration (locale, sandbox flag, appearance
 * JSON and four listeners), then creates the component. Creation errors and submit results both
 * reach the listener held from the latest payOrder. releasePay clears the listener and the shared
 * instance and destroys the current element.
 */
package com.dranonix.paysdk.antom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.ams.component.sdk.callback.OnBeforeSubmitListener;
import com.alipay.ams.component.sdk.callback.OnCheckoutListener;
import com.alipay.ams.component.sdk.callback.OnCreateComponentListener;
import com.alipay.ams.component.sdk.callback.OnSubmitPayListener;
import com.alipay.ams.component.sdk.model.AMSEventResult;
import com.alipay.ams.component.sdk.model.AMSResultError;
import com.alipay.ams.component.sdk.model.AMSStatus;
import com.alipay.ams.component.sdk.model.AMSStatusResult;
import com.alipay.ams.component.sdk.payment.AMSPaymentElement;
import com.alipay.ams.component.sdk.payment.AMSPaymentElementConfiguration;
import com.blankj.utilcode.util.ActivityUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.common.SDKEnum;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AntomSDK {

    public static final String RSA2_PRIVATE = "";
    public static final String RSA_PRIVATE = "";
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    /**
     * Created lazily by getInstance; releasePay resets it to null, so the next getInstance call
     * returns a fresh object.
     */
    private static AntomSDK uniqueInstance;

    /**
     * Set on each payOrder call and read by every callback below, so results from an older element
     * go to the newest listener.
     */
    private TDPaySDKListener.PaySDKListener paySDKListener;

    /**
     * Holds the element built by the latest payOrder call; it is destroyed when replaced or in
     * releasePay.
     */
    private AMSPaymentElement amsPaymentElement;

    public AntomSDK() {
    }

    public static synchronized AntomSDK getInstance() {

        if (uniqueInstance == null) {
            uniqueInstance = new AntomSDK();
        }
        return uniqueInstance;
    }

    /**
     * 预加载Antom SDK
     */
    public void initSdk(Context context) {
        // Static call that touches no field here, so it does not depend on getInstance having been
        // called.
        AMSPaymentElement.preload(context);
    }

    /**
     * paymentSession goes to createComponent, actionColor becomes the appearance variable
     * action-normal, and run_env chooses sandbox or live.
     */
    public void payOrder(Activity activity, String paymentSession, String actionColor, String run_env, TDPaySDKListener.PaySDKListener listener) {
        // The old element is destroyed first so that only one component and one set of callbacks
        // stays active.
        if (amsPaymentElement != null) {
            amsPaymentElement.onDestroy();
            amsPaymentElement = null;
        }
        paySDKListener = listener;

        AMSPaymentElementConfiguration amsPaymentElementConfiguration = new AMSPaymentElementConfiguration();

        //指定SDK适配语言 获取当前应用的语言
        Locale currentLocale;
        // The language comes from the top activity's resources when one exists, but the country
        // always comes from the default locale. For example, an activity in "fr" on a device
        // defaulting to en_US yields Locale("fr", "US").
        if (ActivityUtils.getTopActivity() != null) {
            currentLocale = ActivityUtils.getTopActivity().getResources().getConfiguration().locale;
        } else {
            currentLocale = Locale.getDefault();
        }
        String currentLanguage = currentLocale.getLanguage();
        String currentCountryCode = Locale.getDefault().getCountry();
        amsPaymentElementConfiguration.setLocale(new Locale(currentLanguage, currentCountryCode));

        //设置展示加载状态
        amsPaymentElementConfiguration.setOption("showLoading", "true");

        //设置是沙箱还是正式环境 true：沙箱 false：正式，run_env为空或"live"时为正式环境
        boolean sandbox = !TextUtils.isEmpty(run_env) && !run_env.equals("live");
        // Traced: null or "" gives false, and "live" gives false. Any other value gives true,
        // including "LIVE", because equals is case-sensitive.
        amsPaymentElementConfiguration.setOption("sandbox", sandbox ? "true" : "false");

        //支付完成后不重定向
        amsPaymentElementConfiguration.setOption("notRedirectAfterComplete", "true");

        // Builds
        // {"theme":"default","layout":{"type":"Accordion"},"variables":{"content-primary":"#2A3A52","action-normal":actionColor}}.
        // With org.json, a null actionColor removes that key. If a JSONException is thrown, the
        // appearance option is never set.
        try {
            String theme = "default";
            String layout_type = "Accordion";
            String content_primary = "#2A3A52";
            JSONObject appearance = new JSONObject();
            appearance.put("theme", theme);

            JSONObject layout = new JSONObject();
            layout.put("type", layout_type);
            appearance.put("layout", layout);

            JSONObject variables = new JSONObject();
            variables.put("content-primary", content_primary); //设置主要颜色

            variables.put("action-normal", actionColor);
            appearance.put("variables", variables);

            //appearance为json格式
            amsPaymentElementConfiguration.setOption("appearance", appearance.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //点击支付
        amsPaymentElementConfiguration.setOnBeforeSubmitListener(new OnBeforeSubmitListener() {
            @Override
            public void onBeforeSubmit(JSONObject jsonObject, Completion completion) {
                // Only logs the data sent on submit.
                BCLLog.e("antom sdk onBeforeSubmit" + jsonObject.toString());
            }
        });

        //支付组建创建 需要检查是否创建成功
        amsPaymentElementConfiguration.setOnCreateComponentListener(new OnCreateComponentListener() {
            @Override
            public void onCreateComponentCallback(AMSStatusResult amsStatusResult) {
                // A creation error is reported at once as PAY_FAILED. The switch that follows only
                // chooses a log message for the error code.
                if (amsStatusResult.getError() != null) {
                    BCLLog.e("antom onCreateComponentCallback:" + amsStatusResult.getError().getCode() + " .msg:" + amsStatusResult.getError().getMessage());
                    PayResponseModel payResponseModel = new PayResponseModel();
                    payResponseModel.setPayType(SDKEnum.PAY_TYPE.ANTOM_CARD.getValue());
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
                    if (paySDKListener != null) {
                        paySDKListener.onPayResponse(payResponseModel);
                    }
                    switch (amsStatusResult.getError().getCode()) {
                        case "UI_STATE_ERROR":
                            BCLLog.d("integration code error, please check the integration code");
                            break;
                        case "PARAM_INVALID":
                            BCLLog.d("session data invalid, please check the session data");
                            break;
                        case "INITIALIZE_WEB_TIMEOUT":
                            BCLLog.d("web app timeout, please invoke component again");
                            break;
                        default:
                            BCLLog.d("unknown error, please contact support");
                            break;
                    }
                }
            }
        });

        //事件监听
        amsPaymentElementConfiguration.setOnCheckoutListener(new OnCheckoutListener() {
            @Override
            public void onEventCallback(String event, AMSEventResult amsEventResult) {
                // Event callbacks are logged only and never reach the listener.
                BCLLog.e("Antom SDK  onEventCallback :" + event + " ,event:" + amsEventResult.getResult().toString());
            }
        });

        //组件类型支付结果回调
        amsPaymentElementConfiguration.setOnSubmitPayListener(new OnSubmitPayListener() {
            @Override
            public void onSubmitPayCallback(AMSStatusResult amsStatusResult) {
                AMSStatus status = amsStatusResult.getStatus();
                // An error takes precedence: it yields exactly one callback and returns.
                // USER_CLOSE_PAYMENT maps to PAY_CANCEL and every other code maps to PAY_FAILED.
                AMSResultError error = amsStatusResult.getError();
                PayResponseModel payResponseModel = new PayResponseModel();
                payResponseModel.setPayType(SDKEnum.PAY_TYPE.ANTOM_CARD.getValue());

                if (status != null) {
                    BCLLog.e("Antom SDK onSubmitPayCallback:" + status.toString());
                }
                if (error != null) {
                    BCLLog.e("Antom SDK onSubmitPayCallback:" + error.getCode() + " .msg:" + error.getMessage());
                    if (error.getCode().equals("USER_CLOSE_PAYMENT")) {
                        payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue());
                        if (paySDKListener != null) {
                            paySDKListener.onPayResponse(payResponseModel);
                        }
                    } else {
                        payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
                        if (paySDKListener != null) {
                            paySDKListener.onPayResponse(payResponseModel);
                        }
                    }
                    return;
                }

                // The status branches run only when error is null. PROCESSING sends no callback,
                // and neither does a null status or any status not listed.
                if (status == AMSStatus.PROCESSING) { //支付进行中
                    BCLLog.e("Antom SDK status ==  AMSStatus.PROCESSING");
                } else if (status == AMSStatus.CANCELLED) {  //用户主动取消支付

                    // Each branch sets the pay type again, although it was already set above; the
                    // result value is what differs between branches.
                    payResponseModel.setPayType(SDKEnum.PAY_TYPE.ANTOM_CARD.getValue());
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue());
                    if (paySDKListener != null) {
                        paySDKListener.onPayResponse(payResponseModel);
                    }
                    BCLLog.d("Antom SDK payment cancelled or success, do nothing");
                } else if (status == AMSStatus.SUCCESS) {  //支付成功

                    payResponseModel.setPayType(SDKEnum.PAY_TYPE.ANTOM_CARD.getValue());
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue());
                    if (paySDKListener != null) {
                        paySDKListener.onPayResponse(payResponseModel);
                    }
                    BCLLog.d("Antom SDK payment cancelled or success, do nothing");
                } else if (status == AMSStatus.FAIL) {  //支付无异常，发生业务失败
                    BCLLog.d("Antom SDK status == AMSStatus.FAIL");
                    payResponseModel.setPayType(SDKEnum.PAY_TYPE.ANTOM_CARD.getValue());
                    payResponseModel.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());

                    if (paySDKListener != null) {
                        paySDKListener.onPayResponse(payResponseModel);
                    }
                    if (error != null && error.getCode() != null) {
                        if ("ORDER_IS_CANCELLED".equals(error.getCode())) {
                            BCLLog.d("the merchant has proactively canceled the order, please check on your own.");
                        } else if ("ORDER_IS_CLOSED".equals(error.getCode()) || "INQUIRY_PAYMENT_SESSION_FAILED".equals(error.getCode())) {
                            BCLLog.d("the order has timed out and is closed, please re-initiate payment using a new paymentRequestId.");
                        } else {
                            BCLLog.d("unknown error, please contact support");
                        }
                    }
                }
            }
        });

        // Building and creating are separate steps; whether creation succeeded is reported later
        // through OnCreateComponentListener, not by this call.
        amsPaymentElement = new AMSPaymentElement.Builder(activity, amsPaymentElementConfiguration).build();
        amsPaymentElement.createComponent(activity, paymentSession);
    }


    /**
     * 释放空间
     */
    public void releasePay() {
        // Clearing the listener drops any callback the element fires from now on.
        if (paySDKListener != null) {
            paySDKListener = null;
        }

        if (uniqueInstance != null) {
            uniqueInstance = null;
        }

        if (amsPaymentElement != null) {
            // The element is destroyed here, but the field keeps its reference; the next payOrder
            // will call onDestroy on it again before replacing it.
            amsPaymentElement.onDestroy();
        }
    }

}
