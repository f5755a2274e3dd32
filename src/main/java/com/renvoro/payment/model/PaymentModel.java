/*
 * Calls the payment server for three steps: listing the available pay channels, starting a payment
 * and querying an order's result. Each method fetches the shared OkHttpTool instance and sends the
 * request with the caller's headers. It then parses the JSON string reply in an anonymous
 * StringCallback. Parsed outcomes go to the VSMPaymentListener passed in, which may be null; every
 * call site checks it first. The class keeps no state between calls; the order id that startPay
 * reports is the value queryPayResult takes.
 */
package com.renvoro.payment.model;

import android.text.TextUtils;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.payment.contract.PaymentContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentModel implements PaymentContract.VSMPaymentModel {

    public PaymentModel() {
    }

    @Override
    public void getPayChannels(Map<String, String> headers, final PaymentContract.VSMPaymentListener paymentListener) {

        // Empty query parameters; the channel list request needs only the headers.
        Map<String, String> params = new HashMap<>();
        OkHttpTool tool = OkHttpTool.getInstance();
        tool.getOkHttpClient();
        // A StringCallback receives the raw body, so the JSON is parsed below.
        tool.doGetJson(PayConstant.URL_PAY_CHANNELS, headers, params, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection-level failure; the listener learns only that channels could not be
                // fetched.
                if (null != paymentListener) {
                    paymentListener.getPayChannelsFail();
                }
            }

            @Override
            public void onSuccess(Response response, String jsonString) throws JSONException {
                // The body is parsed only when response.isSuccessful() is true.
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String statusCode = jsonObject.getString("statusCode");
                        // statusCode is a string compared with PayConstant.SUCCESS_CODE; a missing
                        // statusCode makes getString throw, and the catch then leads to
                        // getPayChannelsFail.
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            JSONArray array = jsonObject.getJSONArray("content");
                            ArrayList<String> payChannels = new ArrayList<>();
                            // Every element is read as a string; an empty content array still ends
                            // in getPayChannelsSuccess with an empty list.
                            for (int i = 0; i < array.length(); i++) {
                                String s = array.getString(i);
                                payChannels.add(s);
                            }
                            if (null != paymentListener) {
                                paymentListener.getPayChannelsSuccess(payChannels);
                            }
                            // Returning here leaves the getPayChannelsFail below for non-success
                            // codes and parse errors only.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when statusCode differs from the success code or parsing threw, e.g.
                    // when the content array is missing.
                    if (null != paymentListener) {
                        paymentListener.getPayChannelsFail();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // The HTTP error code is not passed on, so the listener sees every error the same
                // way.
                if (null != paymentListener) {
                    paymentListener.getPayChannelsFail();
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    @Override
    public void startPay(final String deviceId, Map<String, String> headers, String body, final PaymentContract.VSMPaymentListener vsmPaymentListener) {
        OkHttpTool tool = OkHttpTool.getInstance();
        tool.getOkHttpClient();
        // body is a ready JSON string built by the caller; deviceId is used only for one status
        // code below.
        tool.doPostJson(PayConstant.URL_START_PAY, headers, body, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != vsmPaymentListener) {
                    vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_start_pay_fail));
                }
            }

            @Override
            public void onSuccess(Response response, String jsonString) throws JSONException {
                if (response.isSuccessful()) {
                    // Starts empty so the generic failure message at the end still works when
                    // parsing fails before statusMessage is read.
                    String errorMsg = "";
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String statusCode = jsonObject.getString("statusCode");
                        // statusMessage is read with getString before the status check, so a reply
                        // without it throws and ends in the generic failure even when statusCode
                        // is the success code.
                        errorMsg = jsonObject.getString("statusMessage");
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            // On success, content must hold an id and a payInfo object; either
                            // missing throws and falls to the generic failure.
                            JSONObject jsonContent = jsonObject.getJSONObject("content");
                            String orderId = jsonContent.getString("id");
                            JSONObject jsonPayInfo = jsonContent.getJSONObject("payInfo");
                            // A non-empty orderInfo goes to startPaySuccess with the order id. An
                            // empty or absent orderInfo leads to startPayFreeSuccess only when
                            // channelOrderId equals "freeCloudDisk".
                            if (jsonPayInfo.has("orderInfo")) {
                                String orderInfo = jsonPayInfo.getString("orderInfo");
                                if (orderInfo.length() == 0) {
                                    if (jsonPayInfo.has("channelOrderId") && jsonPayInfo.getString("channelOrderId").equals("freeCloudDisk")) {
                                        if (null != vsmPaymentListener) {
                                            vsmPaymentListener.startPayFreeSuccess(orderId);
                                        }
                                    }
                                } else {
                                    if (null != vsmPaymentListener) {
                                        vsmPaymentListener.startPaySuccess(orderId, orderInfo);
                                    }
                                }
                            } else {
                                if (jsonPayInfo.has("channelOrderId") && jsonPayInfo.getString("channelOrderId").equals("freeCloudDisk")) {
                                    if (null != vsmPaymentListener) {
                                        vsmPaymentListener.startPayFreeSuccess(orderId);
                                    }
                                }
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-INVALID-PURCHASE-DAYS")) {
                            // optJSONObject returns null instead of throwing, so a missing content
                            // falls back to the plain fail-result text.
                            JSONObject contentObject = jsonObject.optJSONObject("content");
                            if (null == contentObject) {
                                if (null != vsmPaymentListener) {
                                    vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_start_pay_fail_result));
                                }
                                return;
                            }
                            // optInt yields 0 when the field is absent or not numeric.
                            int maxPurchaseDays = contentObject.optInt("maxPurchaseDays");
                            // Joins four parts: maxPurchaseDays 30 gives the fail-result text,
                            // then the tip text, then "30", then the day unit text.
                            String failInfo = String.format("%s%s%d%s",
                                    BCLStringUtils.getString(R.string.vsm_start_pay_fail_result),
                                    BCLStringUtils.getString(R.string.vsm_start_pay_maxpurchasedays_tip),
                                    maxPurchaseDays,
                                    BCLStringUtils.getString(R.string.vsm_day_unit));
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(failInfo);
                            }

                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-AUTO-DEDUCT-RETRY-NOT-ALLOWED")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_renew_not_allowed));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-ORDER-EXPIRED")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_order_expired));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-NOT-VALID-PARAM")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_renew_not_support_weixin));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-AUTO-RENEW-QUERY-STATUS-FAILED")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_renew_status_failed));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-AUTO-RENEW-ALREADY-ACTIVE")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_device_auto_renew));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-AUTO-RENEW-ALREADY-ACTIVE-WEIXIN")) {
                            // statusMessage is compared with the deviceId given to startPay. A
                            // match selects the device-auto-renew text; any other value selects
                            // the renew-buy-use-ali text.
                            if (TextUtils.equals(jsonObject.optString("statusMessage"), deviceId)) {
                                if (null != vsmPaymentListener) {
                                    vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_device_auto_renew));
                                }

                            } else {
                                if (null != vsmPaymentListener) {
                                    vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_renew_buy_use_ali));
                                }
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-AUTO-RENEW-CHANNEL-CONFLICT")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_device_auto_renew));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-SIGN-SCENE-NOT-CONFIGURED")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_renew_scene_not_config));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-SIGN-SCENE-EXHAUSTED")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_renew_scene_exhausted));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-PAY-PLATFORM-ERROR")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_pay_fail));
                            }
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-AUTO-RENEW-OPERATION-TOO-FREQUENT")) {
                            if (null != vsmPaymentListener) {
                                vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_pay_too_frequent));
                            }
                            return;
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != vsmPaymentListener) {
                        // Reached for unlisted status codes and parse errors. The message is the
                        // fail-result text followed by errorMsg: a statusMessage of "busy" is
                        // appended after it, and nothing is appended when statusMessage was never
                        // read.
                        vsmPaymentListener.startPayFail(BCLStringUtils.format("%s%s", BCLStringUtils.getString(R.string.vsm_start_pay_fail_result), errorMsg));
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (null != vsmPaymentListener) {
                    // HTTP errors and connection failures both use the plain start-pay failure
                    // text, without any server message.
                    vsmPaymentListener.startPayFail(BCLStringUtils.getString(R.string.vsm_start_pay_fail));
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    @Override
    public void queryPayResult(Map<String, String> headers, final String orderId, final PaymentContract.VSMPaymentListener vsmPaymentListener) {
        OkHttpTool tool = OkHttpTool.getInstance();
        tool.getOkHttpClient();
        // The order id is appended to the result URL, and params is null, so no query parameters
        // are supplied.
        tool.doGetJson(PayConstant.URL_PAY_RESULT + orderId, headers, null, new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (null != vsmPaymentListener) {
                    vsmPaymentListener.queryPayFail();
                }
            }

            @Override
            public void onSuccess(Response response, String jsonString) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        String statusCode = jsonObject.getString("statusCode");
                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            // content is read as an integer; a missing or non-numeric value throws
                            // and ends in queryPayFail.
                            int result = jsonObject.getInt("content");
                            // The codes 0, 1 and 3 count as paid and every other integer as not
                            // paid, e.g. 2 reports payFail with the same orderId.
                            if (result == 0 || result == 1 || result == 3) {
                                if (null != vsmPaymentListener) {
                                    vsmPaymentListener.paySuccess(orderId);
                                }
                            } else {
                                if (null != vsmPaymentListener) {
                                    vsmPaymentListener.payFail(orderId);
                                }
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // queryPayFail means no usable result was obtained, whereas payFail carries a
                    // parsed result outside 0, 1 and 3.
                    if (null != vsmPaymentListener) {
                        vsmPaymentListener.queryPayFail();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                // Same as onFailure: the HTTP error code is dropped.
                if (null != vsmPaymentListener) {
                    vsmPaymentListener.queryPayFail();
                }
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }
}
