/*
 * Calls the purchase backend over HTTP through the shared OkHttpTool and turns each JSON reply
 * into a listener callback. Each method builds one request from the given headers, checks that the
 * HTTP response is successful and that statusCode equals PayConstant.SUCCESS_CODE, then extracts
 * its data. Transport failures, onError, parse exceptions and unexpected status codes end in the
 * matching fail callback. Nothing is stored between calls, so order comes from the caller:
 * startPay yields the order id that queryPayResult later needs. Every callback is null-checked, so
 * a null listener drops the result without error.
 */
package com.renvoro.buy.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSMSelectPackageModel implements VSMSelectPackageContract.VSMSelectPackageModel {

    /**
     * Posts json to the package-list endpoint and parses the reply in two passes: Gson builds the
     * ResponsePackage, then the loop decodes each item's ext into its ExtBean. getPackListSuccess
     * fires only after every item is decoded, so the listener never sees a half-filled list.
     */
    @Override
    public void getPackageList(Map<String, String> headerMap, String json, VSMSelectPackageContract.VSMSelectPackageListener callback) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doPostJson(PayConstant.URL_PACKAGE_LIST, headerMap, json, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) callback.getPackListFail();
            }

            @Override
            public void onSuccess(Response response, String responseStr) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject resultObject = new JSONObject(responseStr);
                        // getString throws when statusCode is missing, and the catch below turns
                        // that into getPackListFail.
                        if (resultObject.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                            ResponsePackage responsePackage = GsonUtils.fromJson(responseStr, ResponsePackage.class);
                            //字符串转Java对象
                            for (int i = 0; i < responsePackage.getContent().size(); i++) {
                                ResponsePackage.ContentBean item = responsePackage.getContent().get(i);
                                // Turns backslash escapes left in the ext text, such as a
                                // backslash before a quote, back into the characters they stand
                                // for, so Gson receives plain JSON.
                                String unescapeJava = StringEscapeUtils.unescapeJava(item.getExt());
                                ResponsePackage.ContentBean.ExtBean extBean = GsonUtils.fromJson(unescapeJava,
                                        ResponsePackage.ContentBean.ExtBean.class);
                                item.setExtObject(extBean);
                            }
                            if (null != callback) callback.getPackListSuccess(responsePackage);
                            // Returning here keeps the fail call below from also firing after a
                            // success.
                            return;
                        }
                    } catch (Exception e) {
                        // Any exception, including a NullPointerException from a missing content
                        // list, lands here and falls through to getPackListFail.
                        e.printStackTrace();
                    }
                    if (null != callback) callback.getPackListFail();
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (null != callback) callback.getPackListFail();
            }

        });
    }

    /**
     * Fetches the available pay channels with an empty query map and hands them over as a list of
     * strings in server order.
     */
    @Override
    public void getPayChannels(Map<String, String> headerMap, VSMSelectPackageContract.VSMSelectPackageListener callback) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doGetJson(PayConstant.URL_PAY_CHANNELS, headerMap, new HashMap<String, String>(), new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) callback.getPayChannelsFail();
            }

            @Override
            public void onSuccess(Response response, String responseStr) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject resultObject = new JSONObject(responseStr);
                        if (resultObject.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                            // content must be a JSON array; an object or a missing key throws and
                            // ends in getPayChannelsFail.
                            JSONArray contentArray = resultObject.getJSONArray("content");
                            ArrayList<String> paySuccess = new ArrayList<>();
                            for (int i = 0; i < contentArray.length(); i++) {
                                paySuccess.add(contentArray.getString(i));
                            }
                            if (null != callback) callback.getPayChannelsSuccess(paySuccess);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != callback) callback.getPayChannelsFail();
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (null != callback) callback.getPayChannelsFail();
            }

        });
    }

    /**
     * Posts the order request and picks one of three outcomes from the reply: an order that needs
     * payment parameters, a free order, or a failure with a message built from string resources
     * and the server's text.
     */
    @Override
    public void startPay(Map<String, String> headerMap, String json, VSMSelectPackageContract.VSMSelectPackageListener callback) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doPostJson(PayConstant.URL_START_PAY, headerMap, json, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) callback.startPayFail(BCLStringUtils.getString(R.string.vsm_start_pay_fail));
            }

            @Override
            public void onSuccess(Response response, String responseStr) throws JSONException {
                // Starts empty so the fallback message still builds when parsing fails before
                // statusMessage is read.
                String statusMessage = "";
                if (response.isSuccessful()) {
                    try {
                        JSONObject resultObject = new JSONObject(responseStr);
                        String statusCode = resultObject.getString("statusCode");

                        // Read before the status check so the fallback message can append it; a
                        // reply without statusMessage throws here even when statusCode is the
                        // success code.
                        statusMessage = resultObject.getString("statusMessage");

                        if (statusCode.equals(PayConstant.SUCCESS_CODE)) {
                            JSONObject contentObject = resultObject.getJSONObject("content");
                            String orderState = contentObject.getString("id");//订单id
                            JSONObject payInfoObject = contentObject.getJSONObject("payInfo");
                            // A non-empty orderInfo means an order that needs payment; when it is
                            // empty or absent, the order is reported as free when channelOrderId
                            // equals freeCloudDisk.
                            if (payInfoObject.has("orderInfo")) {
                                String payOrderInfo = payInfoObject.getString("orderInfo");//支付参数
                                if (payOrderInfo.length() != 0) {
                                    if (null != callback) callback.startPaySuccess(orderState, payOrderInfo);
                                } else {
                                    if (payInfoObject.has("channelOrderId")) {
                                        String channelOrderId = payInfoObject.getString("channelOrderId");
                                        if (channelOrderId.equals("freeCloudDisk")) {
                                            if (null != callback) callback.startPayFreeSuccess(orderState);
                                        }
                                    }

                                }
                            } else {
                                if (payInfoObject.has("channelOrderId")) {
                                    String channelOrderId = payInfoObject.getString("channelOrderId");
                                    if (channelOrderId.equals("freeCloudDisk")) {
                                        if (null != callback) callback.startPayFreeSuccess(orderState);
                                    }
                                }
                            }
                            // Returns for every success-code reply, so the fallback failure below
                            // is reached only for other codes or for exceptions.
                            return;
                        } else if (statusCode.equals("API-COMMON-ERR-INVALID-PURCHASE-DAYS")) {
                            // Reached for the purchase-days error code; without a content object
                            // the plain result text is sent, otherwise the message below adds the
                            // server's limit.
                            JSONObject contentObject = resultObject.optJSONObject("content");
                            if (contentObject == null) {
                                if (null != callback)
                                    callback.startPayFail(BCLStringUtils.getString(R.string.vsm_start_pay_fail_result));
                                return;
                            }
                            // optInt yields 0 when maxPurchaseDays is missing or not numeric, so
                            // the message then shows 0.
                            int maxPurchaseDays = contentObject.optInt("maxPurchaseDays");
                            if (null != callback) {
                                String format = "%s%s%d%s";
                                String result = BCLStringUtils.getString(R.string.vsm_start_pay_fail_result);
                                String maxDays = BCLStringUtils.getString(R.string.vsm_start_pay_maxpurchasedays_tip);
                                String daySuffix = BCLStringUtils.getString(R.string.vsm_day_unit);
                                // Joins four pieces with no separators, e.g. maxPurchaseDays 30
                                // gives the result text, then the max-days tip, then 30, then the
                                // day unit.
                                String format1 = String.format(format, result, maxDays, maxPurchaseDays, daySuffix);
                                callback.startPayFail(format1);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached for status codes not handled above and for caught exceptions: the
                    // resource prefix followed directly by statusMessage, or by nothing when it
                    // was never read.
                    if (null != callback)
                        callback.startPayFail(BCLStringUtils.format( "%s%s", BCLStringUtils.getString(R.string.vsm_start_pay_fail_result), statusMessage));
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (null != callback) callback.startPayFail(BCLStringUtils.getString(R.string.vsm_start_pay_fail));
            }

        });
    }

    /**
     * Appends id directly onto the result URL and passes null for the query map.
     */
    @Override
    public void queryPayResult(Map<String, String> headerMap, String id, boolean isBuyFree, VSMSelectPackageContract.VSMSelectPackageListener callback) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doGetJson(PayConstant.URL_PAY_RESULT+id, headerMap, null, new StringCallback() {

            @Override
            public void onBeforeRequest(Request request) {
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (null != callback) callback.queryPayFail();
            }

            @Override
            public void onSuccess(Response response, String responseStr) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject resultObj = new JSONObject(responseStr);
                        if (resultObj.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                            // content must be an integer status; 0, 1 and 3 count as paid and any
                            // other value as not paid, e.g. 2 leads to payFail.
                            int status = resultObj.getInt("content");
                            if (status==0||status == 1||status == 3){
                                if (null != callback) callback.paySuccess(id, isBuyFree);
                            }else {
                                if (null != callback) callback.payFail(id, isBuyFree);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Also covers a success code whose content is not an integer, since getInt
                    // throws into the catch above.
                    if (null != callback) callback.queryPayFail();
                }
            }

            @Override
            public void onError(Response response, int code) {
                if (null != callback) callback.queryPayFail();
            }

        });
    }
}
