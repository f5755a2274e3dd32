/*
 * Wraps the PayPal Android SDK so an already created order id can be paid either through PayPal
 * web checkout or by card approval, and turns each outcome into a PayResponseModel sent to a
 * listener. A single lazily created instance holds one CoreConfig, one web checkout client and one
 * card client, each built on the first payment call and reused afterwards. payPalOrder or
 * payCardOrder stores the listener, builds the config and client and starts the flow. When the
 * browser or card challenge returns to the host activity, the host must pass the returned Intent
 * to handlePayPalIntent or handleCardIntent, which finish the flow and report. releasePay drops
 * the listener and the shared instance.
 */
package com.dranonix.paysdk.paypal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.paypal.android.cardpayments.Card;
import com.paypal.android.cardpayments.CardApproveOrderCallback;
import com.paypal.android.cardpayments.CardApproveOrderResult;
import com.paypal.android.cardpayments.CardAuthChallenge;
import com.paypal.android.cardpayments.CardClient;
import com.paypal.android.cardpayments.CardFinishApproveOrderResult;
import com.paypal.android.cardpayments.CardPresentAuthChallengeResult;
import com.paypal.android.cardpayments.CardRequest;
import com.paypal.android.cardpayments.threedsecure.SCA;
import com.paypal.android.corepayments.CoreConfig;
import com.paypal.android.corepayments.Environment;
import com.paypal.android.corepayments.PayPalSDKError;
import com.paypal.android.paypalwebpayments.PayPalPresentAuthChallengeResult;
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutClient;
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutFinishStartResult;
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutFundingSource;
import com.paypal.android.paypalwebpayments.PayPalWebCheckoutRequest;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.paysdk.TDPaySDKListener;
import com.dranonix.paysdk.bean.PayItemModel;
import com.dranonix.paysdk.bean.PayResponseModel;
import com.dranonix.paysdk.common.SDKEnum;

public class PayPalSDK  {
    private static final String TAG = "PalPaySDK";
    /**
     * Fallback client id used by initCoreConfig when the caller passes an empty clientId; it is
     * read only when coreConfig is first built, so changing it afterwards does not affect an
     * existing config.
     */
    public static String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";
    /**
     * Custom URL scheme given to the web checkout client so the browser checkout can return to the
     * app.
     */
    private final String APP_CUSTOM_URL_SCHEME = "myapp";
    /**
     * Return URL placed in every CardRequest so a card authentication challenge can come back to
     * the app.
     */
    private final String APP_RETURN_URL = "mycardapp://paypalcard";
    /**
     * Built once by initCoreConfig and shared by both clients; later calls with another client id
     * or environment keep the first config.
     */
    private CoreConfig coreConfig;
    /**
     * Created lazily with the activity of the first payPalOrder call and reused;
     * handlePayPalIntent depends on it being set.
     */
    private PayPalWebCheckoutClient payPalWebCheckoutClient;
    private CardClient cardClient;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private volatile static PayPalSDK uniqueInstance;
    /**
     * Listener from the most recent pay call, overwritten on each call; the intent handlers and
     * presentAuthChallenge report through it, so after releasePay they report nothing.
     */
    private TDPaySDKListener.PaySDKListener paySDKListener;
    public PayItemModel payItemModel;

    /**
     * Being public, this does not stop other instances being made outside getInstance; each such
     * instance has its own clients, config and listener.
     */
    public PayPalSDK() {
    }

    /**
     * The first null check avoids locking once the instance exists; the second, inside the lock,
     * stops two threads that both saw null from creating two instances.
     */
    public static PayPalSDK getInstance() {
        if (uniqueInstance == null) {
            synchronized (PayPalSDK.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new PayPalSDK();
                }
            }
        }
        return uniqueInstance;
    }

    /**
     * Call with the Intent the activity receives after PayPal checkout, and only after payPalOrder
     * has created the client; finishStart reads the result, and a null result returns without
     * notifying.
     */
    public void handlePayPalIntent(Intent intent, Activity activity) {
        PayPalWebCheckoutFinishStartResult payPalAuthResult = payPalWebCheckoutClient.finishStart(intent);
        BCLLog.e(TAG, "payPalAuthResult==" + payPalAuthResult);
        if (payPalAuthResult == null) return;
        // Success maps to PAY_SUCCESS and Canceled to PAY_CANCEL, while Failure and NoResult both
        // map to PAY_FAILED, so the listener cannot tell those two apart.
        if (payPalAuthResult instanceof PayPalWebCheckoutFinishStartResult.Success) {
            PayPalWebCheckoutFinishStartResult.Success success = (PayPalWebCheckoutFinishStartResult.Success) payPalAuthResult;
            PayResponseModel model = new PayResponseModel();
            model.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        } else if (payPalAuthResult instanceof PayPalWebCheckoutFinishStartResult.Canceled) {
            new Exception("USER CANCELED");
            PayResponseModel model = new PayResponseModel();
            model.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        } else if (payPalAuthResult instanceof PayPalWebCheckoutFinishStartResult.Failure) {
            PayPalWebCheckoutFinishStartResult.Failure failure = (PayPalWebCheckoutFinishStartResult.Failure) payPalAuthResult;
            PayResponseModel model = new PayResponseModel();
            model.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        } else if (payPalAuthResult instanceof PayPalWebCheckoutFinishStartResult.NoResult) {
            PayResponseModel model = new PayResponseModel();
            model.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        }
    }


    /**
     * Card counterpart of handlePayPalIntent, for the Intent that returns after an authentication
     * challenge; it needs cardClient to have been created by payCardOrder.
     */
    public void handleCardIntent(Intent intent, Activity activity) {
        CardFinishApproveOrderResult cardFinishApproveOrderResult = cardClient.finishApproveOrder(intent);
        // The model is built and typed CARD before the null check, so every branch below only sets
        // the result.
        PayResponseModel model = new PayResponseModel();
        model.setPayType(SDKEnum.PAY_TYPE.CARD.getValue());
        if (cardFinishApproveOrderResult == null) return;
        if (cardFinishApproveOrderResult instanceof CardFinishApproveOrderResult.Success) {
            CardFinishApproveOrderResult.Success success = (CardFinishApproveOrderResult.Success) cardFinishApproveOrderResult;
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        } else if (cardFinishApproveOrderResult instanceof CardFinishApproveOrderResult.Failure) {
            CardFinishApproveOrderResult.Failure failure = (CardFinishApproveOrderResult.Failure) cardFinishApproveOrderResult;
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        } else if (cardFinishApproveOrderResult instanceof CardFinishApproveOrderResult.Canceled) {
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_CANCEL.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        } else if (cardFinishApproveOrderResult instanceof CardFinishApproveOrderResult.NoResult) {
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        }
    }

    /**
     * Builds the config only on the first call. Example: a first call with clientId "" and
     * environment "sandbox" uses PAYPAL_CLIENT_ID with SANDBOX, and a second call with "live"
     * still returns that sandbox config.
     */
    private CoreConfig initCoreConfig(String clientId, String environment) {

        if (coreConfig == null) {
            String configClientId;
            if (TextUtils.isEmpty(clientId)) {
                configClientId = PAYPAL_CLIENT_ID;
            } else {
                configClientId = clientId;
            }
            // An empty environment defaults to live
            boolean isLiveEnv;
            // equals is case-sensitive, so only an empty value or exactly "live" selects LIVE;
            // "LIVE", "production" or any other text selects SANDBOX.
            if (TextUtils.isEmpty(environment) || environment.equals("live")) {
                isLiveEnv = true;
            } else {
                isLiveEnv = false;
            }
            coreConfig = new CoreConfig(configClientId, isLiveEnv ? Environment.LIVE : Environment.SANDBOX);
        }
        return coreConfig;
    }

    /**
     * Clearing uniqueInstance makes the next getInstance build a new object with no clients, so
     * call this only after any pending result Intent has been handled on the current instance.
     */
    public void releasePay() {
        if (paySDKListener != null) {
            paySDKListener = null;
        }
        if (uniqueInstance != null) {
            uniqueInstance = null;
        }
    }

    /**
     * Stores the listener before validating, so even the empty-order failure goes to the same
     * listener the intent handler would use.
     */
    public void payPalOrder(Activity activity, String orderId, String clientId,
                            String enviroment, TDPaySDKListener.PaySDKListener sdkListener) {
        paySDKListener = sdkListener;
        // An empty or null orderId is reported as PAY_FAILED at once, and no config or client is
        // built.
        if (TextUtils.isEmpty(orderId)) {
            BCLLog.e(TAG, "orderId== NULL");
            PayResponseModel model = new PayResponseModel();
            model.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (sdkListener != null) sdkListener.onPayResponse(model);
            return;
        }
        this.coreConfig = initCoreConfig(clientId, enviroment);
        // The client keeps the activity from its first creation; start still receives the current
        // activity on each call.
        if (payPalWebCheckoutClient == null) {
            payPalWebCheckoutClient = new PayPalWebCheckoutClient(activity, coreConfig, APP_CUSTOM_URL_SCHEME);
        }
        PayPalWebCheckoutRequest payPalWebCheckoutRequest = new PayPalWebCheckoutRequest(
                orderId, PayPalWebCheckoutFundingSource.PAYPAL);


        // The callback only covers presenting the checkout; Success just logs, because the final
        // outcome arrives later through handlePayPalIntent, and only a Failure to present is
        // reported here as PAY_FAILED.
        payPalWebCheckoutClient.start(activity, payPalWebCheckoutRequest, result -> {
            if (result instanceof PayPalPresentAuthChallengeResult.Success) {
                PayPalPresentAuthChallengeResult.Success authChallengeSuccess = (PayPalPresentAuthChallengeResult.Success) result;
                BCLLog.e(TAG, "startResult==PayPalPresentAuthChallengeResult.Success" + authChallengeSuccess.getAuthState());
            } else if (result instanceof PayPalPresentAuthChallengeResult.Failure) {
                PayPalPresentAuthChallengeResult.Failure authChallengeError = (PayPalPresentAuthChallengeResult.Failure) result;
                BCLLog.e(TAG, "startResult==PayPalPresentAuthChallengeResult.Failure" + authChallengeError.getError().toString());
                if (sdkListener != null) {
                    PayResponseModel model = new PayResponseModel();
                    model.setPayType(SDKEnum.PAY_TYPE.PayPal.getValue());
                    model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
                    sdkListener.onPayResponse(model);
                }
            }
        });
    }

    /**
     * Starts a card approval for orderId; the card number is trimmed, while cvv and cardName are
     * passed on unchanged.
     */
    public void payCardOrder(Activity activity, String orderId, String cardNum, String expiryYM,
                             String cvv, String cardName,
                             String clientId, String enviroment,
                             TDPaySDKListener.PaySDKListener sdkListener) {
        this.paySDKListener = sdkListener;
        if (TextUtils.isEmpty(orderId)) {
            BCLLog.e(TAG, "orderId== NULL");
            PayResponseModel model = new PayResponseModel();
            model.setPayType(SDKEnum.PAY_TYPE.CARD.getValue());
            model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
            if (sdkListener != null) sdkListener.onPayResponse(model);
            return;
        }
        this.coreConfig = initCoreConfig(clientId, enviroment);
        if (cardClient == null) {
            cardClient = new CardClient(activity, coreConfig);
        }
        // DateString is built from expiryYM, and its formattedMonth and formattedYear fields
        // become the card's expiry month and year.
        DateString dateString = new DateString(expiryYM);

        Card card = new Card(
                cardNum.trim(),
                dateString.formattedMonth,
                dateString.formattedYear,
                cvv,
                cardName);

        // SCA_WHEN_REQUIRED asks for strong customer authentication only when it is required, and
        // APP_RETURN_URL is where that challenge returns.
        CardRequest cardPaymentRequest = new CardRequest(orderId, card, APP_RETURN_URL, SCA.SCA_WHEN_REQUIRED);

        cardClient.approveOrder(cardPaymentRequest, new CardApproveOrderCallback() {
            @Override
            public void onCardApproveOrderResult(CardApproveOrderResult result) {
                PayResponseModel model = new PayResponseModel();
                model.setPayType(SDKEnum.PAY_TYPE.CARD.getValue());
                // AuthorizationRequired reports nothing yet and hands the challenge to
                // presentAuthChallenge, with the final result coming through handleCardIntent;
                // Success reports PAY_SUCCESS; any result type not listed is not reported.
                if (result instanceof CardApproveOrderResult.AuthorizationRequired) {
                    BCLLog.i("MyCardPaymentActivity", "onCardApproveOrderResult: AuthorizationRequired");
                    CardAuthChallenge authChallenge = ((CardApproveOrderResult.AuthorizationRequired) result).getAuthChallenge();
                    presentAuthChallenge(activity, authChallenge);
                } else if (result instanceof CardApproveOrderResult.Success) {
                    BCLLog.i("MyCardPaymentActivity", "onCardApproveOrderResult: Success");
                    if (sdkListener != null) {
                        model.setResult(SDKEnum.PAY_RESPONSE.PAY_SUCCESS.getValue());
                        sdkListener.onPayResponse(model);
                    }
                } else if (result instanceof CardApproveOrderResult.Failure) {
                    PayPalSDKError error = ((CardApproveOrderResult.Failure) result).getError();
                    BCLLog.e("MyCardPaymentActivity", "onCardApproveOrderResult: Failure  :" + error.getCode() + " ,desc:" + error.getErrorDescription() + " ," + error.getLocalizedMessage());
                    if (sdkListener != null) {
                        // A Failure whose error description contains the text
                        // CARD_TYPE_NOT_SUPPORTED gets its own result code; every other failure
                        // becomes PAY_FAILED.
                        if (error != null && error.getErrorDescription().contains("CARD_TYPE_NOT_SUPPORTED")) {
                            model.setResult(SDKEnum.PAY_RESPONSE.CARD_TYPE_NOT_SUPPORTED.getValue());
                        } else {
                            model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
                        }
                        sdkListener.onPayResponse(model);
                    }
                }
            }
        });
    }

    /**
     * The model is preset to PAY_FAILED and used on both failure exits: a missing cardClient and a
     * challenge that cannot be presented. Success only logs, since the result comes back in the
     * returned Intent.
     */
    private void presentAuthChallenge(Activity activity, CardAuthChallenge authChallenge) {
        PayResponseModel model = new PayResponseModel();
        model.setPayType(SDKEnum.PAY_TYPE.CARD.getValue());
        model.setResult(SDKEnum.PAY_RESPONSE.PAY_FAILED.getValue());
        if (cardClient == null) {
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
            return;
        }
        CardPresentAuthChallengeResult result = cardClient.presentAuthChallenge(activity, authChallenge);
        if (result instanceof CardPresentAuthChallengeResult.Success) {
            BCLLog.e("MyCardPaymentActivity", "presentAuthResult: ");
        } else if (result instanceof CardPresentAuthChallengeResult.Failure) {
            CardPresentAuthChallengeResult.Failure failure = (CardPresentAuthChallengeResult.Failure) result;
            BCLLog.e("MyCardPaymentActivity", "presentAuthResult Failure: " + failure.getError());
            if (paySDKListener != null) paySDKListener.onPayResponse(model);
        }
    }

    public void initSdk(Context context, PayItemModel payItemModel) {
    }
}
