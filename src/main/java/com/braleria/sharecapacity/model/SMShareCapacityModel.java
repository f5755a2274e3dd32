/*
 * Makes the four payment-related HTTP calls through the OkHttpTool singleton and turns each JSON
 * reply into one listener callback: pay channels, the package list, starting a payment, and
 * querying a payment's result. Each reply is treated as a success only when it is an HTTP success
 * and its "statusCode" equals PayConstant.SUCCESS_CODE. Any other code, and any exception thrown
 * while parsing, leads to that request's fail callback. The package list takes the longest path:
 * it is deserialised with Gson, each entry's escaped "ext" string is parsed, the entries are
 * sorted and then grouped by specification into CapacityTypeBean objects. The class holds no
 * fields, so calls share no state and may overlap.
 */
package com.braleria.sharecapacity.model;

import com.blankj.utilcode.util.GsonUtils;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.braleria.R;
import com.braleria.sharecapacity.bean.CapacityTypeBean;
import com.braleria.sharecapacity.bean.OpenDurationBean;
import com.braleria.sharecapacity.bean.ResponsePackage;
import com.braleria.sharecapacity.contract.SMShareCapacityContract;
import com.braleria.sharecapacity.utils.PriceUtils;
import com.dranonix.bclstring.BCLStringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SMShareCapacityModel  implements SMShareCapacityContract.VSMSelectPackageModel{
    /**
     * Sends a GET with an empty query map and, on success, passes on the strings of the "content"
     * array in the server's order.
     */
    public void getPayChannels(Map<String, String> headers, final SMShareCapacityContract.SMShareCapacityListener dmShareCapacityListener) {
        HashMap<String,String>   searchKeys= new HashMap<>();
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doGetJson(PayConstant.URL_PAY_CHANNELS, headers, searchKeys, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int statusCode) {
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.getPayChannelsFail();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                //联网失败
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.getPayChannelsFail();
                }
            }

            @Override
            public void onSuccess(Response response, String resJson) throws JSONException {

                // If onSuccess receives a response that is not successful, none of the listener
                // methods is called.
                if (response.isSuccessful()) {
                    try {
                        JSONObject rootJson = new JSONObject(resJson);
                        // getString throws if "statusCode" is missing; the catch below then turns
                        // that into getPayChannelsFail.
                        String resultCode = rootJson.getString("statusCode");
                        if (resultCode.equals(PayConstant.SUCCESS_CODE)) {
                            //成功
                            JSONArray contentJsonArray = rootJson.getJSONArray("content");
                            ArrayList<String> payChannels = new ArrayList<>();
                            for (int i = 0; i < contentJsonArray.length(); i++) {
                                payChannels.add(contentJsonArray.getString(i));
                            }
                            //通知Presenter结果
                            if (null != dmShareCapacityListener) {
                                dmShareCapacityListener.getPayChannelsSuccess(payChannels);
                            }
                            // Returning here skips the fail call after the catch; without it every
                            // success would also report a failure.
                            return;
                        }
                    } catch (Exception e) {
                        // An exception thrown by the listener's own success callback is also
                        // caught here and is followed by getPayChannelsFail.
                        e.printStackTrace();
                    }
                    if (null != dmShareCapacityListener) {
                        dmShareCapacityListener.getPayChannelsFail();
                    }
                }
            }
        });
    }

    /**
     * Posts requestBody and builds the grouped package list. Each entry's ext must be parsed
     * before getCapacityTypeBeans runs, because the grouping reads months, maxUser and quota from
     * getExtObject().
     */
    public void getPackageList(Map<String, String> headers, String requestBody,
                               final SMShareCapacityContract.SMShareCapacityListener dmShareCapacityListener) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doPostJson(PayConstant.URL_PACKAGE_LIST, headers, requestBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int statusCode) {
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.getPackListFail();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                //联网失败
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.getPackListFail();
                }
            }

            @Override
            public void onSuccess(Response response, String resJson) throws JSONException {

                if (response.isSuccessful()) {
                    try {
                        JSONObject rootJsonObj = new JSONObject(resJson);
                        String resultCode = rootJsonObj.getString("statusCode");
                        if (resultCode.equals(PayConstant.SUCCESS_CODE)) {
                            //成功
                            ResponsePackage responsePackage = GsonUtils.fromJson(resJson, ResponsePackage.class);
                            // A missing "content" array makes getContent() null; the
                            // NullPointerException is caught below and reported as
                            // getPackListFail.
                            int realSize = responsePackage.getContent().size();
                            for (int i = 0; i < realSize; i++) {
                                ResponsePackage.ContentBean contentBean = responsePackage.getContent().get(i);
                                // ext arrives as a Java-escaped JSON string, for example
                                // {\"months\":3}; unescapeJava removes the escapes so Gson can
                                // parse it into an ExtBean.
                                contentBean.setExtObject(GsonUtils.fromJson(StringEscapeUtils.unescapeJava(contentBean.getExt()),
                                        ResponsePackage.ContentBean.ExtBean.class));
                            }
                            ArrayList<CapacityTypeBean> contentList = getCapacityTypeBeans(responsePackage.getContent());
                            //通知Presenter结果
                            if (null != dmShareCapacityListener) {
                                dmShareCapacityListener.getPackListSuccess(contentList);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != dmShareCapacityListener) {
                        dmShareCapacityListener.getPackListFail();
                    }
                }
            }
        });
    }

    /**
     * Sorts content in place with ContentBean's own ordering, then puts each package into the
     * first existing group whose specification matches by isSameGroup, or starts a new group. A
     * group keeps the specification, upper limit and quota of the first package that created it,
     * so group order follows the sorted order. For example, "A", "A_2", "B" give group A holding
     * two durations and group B holding one. If "A_2" sorts first, "A_3" starts its own group,
     * because the match is tested against the group's "A_2", not against a shared base.
     */
    private ArrayList<CapacityTypeBean> getCapacityTypeBeans(List<ResponsePackage.ContentBean> content) {
        Collections.sort(content);
        ArrayList<CapacityTypeBean> list = new ArrayList<>();
        for (int i = 0; i < content.size(); i++) {
            ResponsePackage.ContentBean contentBean = content.get(i);
            boolean sameType = false;
            for (int j = 0; j < list.size(); j++) {
                CapacityTypeBean capacityTypeBean = list.get(j);
                if (isSameGroup(contentBean.getSpecification(), capacityTypeBean.getSpecification())) {
                    sameType = true;
                    //相同的类型的套餐，直接加入list
                    OpenDurationBean bean = new OpenDurationBean();
                    bean.setPackageId(contentBean.getId());
                    // Total months is the months per copy times the number of copies; for example,
                    // 3 months × 2 copies gives a 6-month duration.
                    bean.setMonth(contentBean.getExtObject().getMonths() * contentBean.getCopys());
                    bean.setEndTime(contentBean.getEndTime());
                    bean.setDiscount(PriceUtils.getDiscount(contentBean.getPrice(), contentBean.getPriceSale()));
                    bean.setNeedPayPrice(PriceUtils.getRealPrice(contentBean.getPriceSale()));
                    bean.setOldPrice(PriceUtils.getRealPrice(contentBean.getPrice()));
                    // The difference is taken on the raw prices before conversion; for example, a
                    // price of 1000 and a sale price of 800 passes 200 to getRealPrice.
                    bean.setPreferentialPrice(PriceUtils.getRealPrice(contentBean.getPrice() - contentBean.getPriceSale()));
                    // Every duration starts unselected; choosing one is left to later selection
                    // handling.
                    bean.setSelected(false);

                    capacityTypeBean.getOpenDurationBeans().add(bean);
                    // break makes each package join only the first matching group, even when more
                    // than one group would match.
                    break;
                }
            }
            if (!sameType) {
                CapacityTypeBean newTypeBean = new CapacityTypeBean();
                newTypeBean.setSpecification(contentBean.getSpecification());
                // Upper limit and quota come from the first package of the group; later members'
                // ext values are not compared or used for these.
                newTypeBean.setUpperLimit(contentBean.getExtObject().getMaxUser());
                newTypeBean.setSameSee(contentBean.getExtObject().getQuota());
                newTypeBean.setSelected(false);
                ArrayList<OpenDurationBean> openDurationList = new ArrayList<>();

                OpenDurationBean bean = new OpenDurationBean();
                bean.setPackageId(contentBean.getId());
                bean.setMonth(contentBean.getExtObject().getMonths() * contentBean.getCopys());
                bean.setEndTime(contentBean.getEndTime());
                bean.setDiscount(PriceUtils.getDiscount(contentBean.getPrice(), contentBean.getPriceSale()));
                bean.setNeedPayPrice(PriceUtils.getRealPrice(contentBean.getPriceSale()));
                bean.setOldPrice(PriceUtils.getRealPrice(contentBean.getPrice()));
                bean.setPreferentialPrice(PriceUtils.getRealPrice(contentBean.getPrice() - contentBean.getPriceSale()));
                bean.setSelected(false);

                openDurationList.add(bean);
                newTypeBean.setOpenDurationBeans(openDurationList);
                list.add(newTypeBean);
            }
        }
        return list;
    }

    /**
     * The test is symmetric: two specs match when they are equal or when one equals the other
     * followed by "_" and more text. "A" and "A_2" match; "A" and "AB" do not; "A_2" and "A_3" do
     * not. A null spec1 throws, and in getPackageList that is caught and reported as
     * getPackListFail.
     */
    private boolean isSameGroup(String spec1, String spec2) {
        return spec1.equals(spec2) ||
                spec1.startsWith(spec2 + "_") ||
                spec2.startsWith(spec1 + "_");
    }

    /**
     * Posts the order request and turns the reply into one of three outcomes: the order id and
     * orderInfo on success, a maximum-days message for the purchase-days error code, or the
     * generic failure text followed by the server's statusMessage.
     */
    public void startPay(Map<String, String> headers, String requestBody,
                            final SMShareCapacityContract.SMShareCapacityListener dmShareCapacityListener){
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doPostJson(PayConstant.URL_START_PAY, headers, requestBody, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int statusCode) {
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.startPayFail(BCLStringUtils.getString(R.string.sm_start_pay_fail));
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                //联网失败
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.startPayFail(BCLStringUtils.getString(R.string.sm_start_pay_fail));
                }
            }

            @Override
            public void onSuccess(Response response, String resJson) throws JSONException {
                if (response.isSuccessful()) {
                    // The field starts out empty so the closing failure message still builds when
                    // parsing fails before statusMessage is read.
                    String otherInfo = "";
                    try {
                        JSONObject rootJsonObj = new JSONObject(resJson);
                        String resultCode = rootJsonObj.getString("statusCode");
                        // getString throws when statusMessage is missing, so such a reply goes to
                        // the generic failure even if its status code was a success.
                        otherInfo = rootJsonObj.getString("statusMessage");
                        if (resultCode.equals(PayConstant.SUCCESS_CODE)) {
                            //成功
                            JSONObject contentJsonObj = rootJsonObj.optJSONObject("content");
                            if (null == contentJsonObj) {
                                if (null != dmShareCapacityListener) {
                                    dmShareCapacityListener.startPayFail(BCLStringUtils.getString(R.string.sm_start_pay_fail));
                                }
                                return;
                            }
                            // optString returns an empty string instead of throwing, so a missing
                            // id or orderInfo still yields startPaySuccess with empty values.
                            String id = contentJsonObj.optString("id");
                            JSONObject payInfoJsonObj = contentJsonObj.optJSONObject("payInfo");
                            if (null == payInfoJsonObj) {
                                if (null != dmShareCapacityListener) {
                                    dmShareCapacityListener.startPayFail(BCLStringUtils.getString(R.string.sm_start_pay_fail));
                                }
                                return;
                            }
                            String orderInfo = payInfoJsonObj.optString("orderInfo");
                            //通知Presenter结果
                            if (null != dmShareCapacityListener) {
                                dmShareCapacityListener.startPaySuccess(id, orderInfo);
                            }
                            return;
                        } else if (resultCode.equals("API-COMMON-ERR-INVALID-PURCHASE-DAYS")) {
                            //指定客户可购买天数
                            JSONObject contentJsonObj = rootJsonObj.optJSONObject("content");
                            if (null == contentJsonObj) {
                                if (null != dmShareCapacityListener) {
                                    dmShareCapacityListener.startPayFail(BCLStringUtils.getString(R.string.sm_start_pay_fail));
                                }
                                return;
                            }
                            // optInt gives 0 when the field is absent, so the message would then
                            // state 0 days.
                            int maxPurchaseDays = contentJsonObj.optInt("maxPurchaseDays");
                            //通知Presenter结果
                            if (null != dmShareCapacityListener) {
                                // The message is the failure prefix, the tip, the number and the
                                // day unit with no separators; for example, 30 days gives prefix +
                                // tip + "30" + day unit.
                                dmShareCapacityListener.startPayFail(String.format("%s%s%d%s",
                                        BCLStringUtils.getString(R.string.sm_start_pay_fail_result),
                                        BCLStringUtils.getString(R.string.sm_start_pay_maxpurchasedays_tip),
                                        maxPurchaseDays, BCLStringUtils.getString(R.string.cl_day)));
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //返回错误原因
                    if (null != dmShareCapacityListener) {
                        // This is reached for any other status code and after any exception, and
                        // appends the server's statusMessage, or nothing if it was never read.
                        dmShareCapacityListener.startPayFail(BCLStringUtils.format("%s%s",
                                BCLStringUtils.getString(R.string.sm_start_pay_fail_result), otherInfo));
                    }
                }
            }
        });
    }

    /**
     * Checks an order's payment state with a GET on the result URL followed by orderId, and passes
     * no query map.
     */
    public void queryPayResult(Map<String, String> headers,
                                final String orderId,
                                final SMShareCapacityContract.SMShareCapacityListener dmShareCapacityListener){

        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doGetJson((PayConstant.URL_PAY_RESULT + orderId), headers,null, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onError(Response response, int statusCode) {
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.queryPayFail();
                }
            }

            @Override
            public void onFailure(Call arg0, IOException arg1) {
                //联网失败
                if (null != dmShareCapacityListener) {
                    dmShareCapacityListener.queryPayFail();
                }
            }

            @Override
            public void onSuccess(Response response, String resJson) throws JSONException {
                if (response.isSuccessful()) {
                    try {
                        JSONObject rootJsonObj = new JSONObject(resJson);
                        String resultCode = rootJsonObj.getString("statusCode");
                        // Only a reply with the success code is read as a status; any other code
                        // ends up at queryPayFail, not payFail.
                        if (resultCode.equals(PayConstant.SUCCESS_CODE)) {
                            //成功
                            int deliver = rootJsonObj.getInt("content");
                            //状态为0、1、3时按支付成功处理，其余按支付失败处理
                            if (deliver == 0 || deliver == 1 || deliver == 3) {
                                if (null != dmShareCapacityListener) {
                                    dmShareCapacityListener.paySuccess(orderId);
                                }
                            } else {
                                if (null != dmShareCapacityListener) {
                                    dmShareCapacityListener.payFail(orderId);
                                }
                            }
                            // Returning keeps an order that has a readable status from also
                            // triggering queryPayFail below.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != dmShareCapacityListener) {
                        // queryPayFail means no status could be read, unlike payFail, which
                        // reports a status that was read but not among the accepted values.
                        dmShareCapacityListener.queryPayFail();
                    }
                }
            }
        });

    }
}
