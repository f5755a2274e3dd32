/*
 * Sends recharge-card activation requests to the pay server and turns the reply into a success or
 * failure call on the view. Each of the two click entry points shows a progress dialog and builds
 * headers from PayParamUtils plus a JSON body. It then posts through the OkHttpTool singleton, and
 * its callback hides the dialog and maps the response's statusCode to a localized message. The
 * view and context are the shared state; onDetach clears both, and every callback checks mView
 * first so a reply arriving after detach is dropped. Once detached, both click methods only log
 * and return.
 */
package com.renvoro.buy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.buy.contract.VSMRechargeCardActivationContract;
import com.renvoro.buy.model.VSMSelectPackageModel;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值卡激活
 */
public class VSMRechargeCardActivationPresenter implements VSMRechargeCardActivationContract.VSMSelectPackagePresenter {
    /**
     * Set to an empty string in the constructor and not read anywhere in this class.
     */
    private String currPayModel;

    private Context mContext;
    private VSMRechargeCardActivationContract.View mView;
    private VSMSelectPackageModel mModel;

    /**
     * The context is needed later for PayParamUtils.getPayHeader, and the view receives every
     * progress and result call.
     */
    public VSMRechargeCardActivationPresenter(Context context, VSMRechargeCardActivationContract.View view ){
        currPayModel = "";
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Returns false whatever the state of mView, so attachment is instead judged by the null
     * checks inside each callback.
     */
    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * Dropping both references lets the activity be released while a request is still in flight;
     * the pending callbacks then see mView == null and return without touching the UI.
     */
    @Override
    public void onDetach() {
        if(mView != null){
            mView = null;
        }
        if(mContext != null){
            mContext = null;
        }
    }

    /**
     * Activates a card against a device package; the result comes back asynchronously through
     * activateSuccess or activateFailed on the view, never through a return value.
     */
    @Override
    public void onClickActivateNow(String orderID, String deviceId, String deviceType, String hostId, String pkuType, String pkuId) {
        // Guards against calls after onDetach; without it getPayHeader and the dialog call would
        // run on null references.
        if(mView == null || mContext == null){
            BCLLog.e("mView == null || mContext == null");
            return;
        }

        // Every network outcome that reaches a live view calls hiddenProgressDialog, so the dialog
        // opened here is closed on failure, error and success alike.
        mView.showMyProgressDialog();

        Map<String, String> map = PayParamUtils.getPayHeader(mContext);
        JSONObject json = new JSONObject();
        // JSONObject.put removes the key when the value is null, so a null argument yields a body
        // without that field rather than an exception.
        try {
            json.put("orderId", orderID);
            // The pkuId field is always sent empty, while the caller's pkuId value travels under
            // the params key below.
            json.put("pkuId", "");
            json.put("pkuType", pkuType);
            json.put("payChannel", "CARD_APP");
            json.put("deviceId", deviceId);
            json.put("deviceType", deviceType);
            json.put("hostId", hostId);
            json.put("params", pkuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpTool okHttp = OkHttpTool.getInstance();
        okHttp.getOkHttpClient();
        // The callback runs after this method has returned, so it reads mView and mContext afresh
        // rather than relying on the checks above.
        okHttp.doPostJson(PayConstant.URL_RECHARGE_CARD_PAY, map, json.toString(), new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure after detach is ignored entirely, and the dialog is left to
                // the detached view.
                if(mView == null){
                    return;
                }

                mView.hiddenProgressDialog();
                // A null message is passed on network failure, so the view must supply its own
                // text when it receives null.
                mView.activateFailed(null);
            }

            @Override
            public void onSuccess(Response response, String responseData) throws JSONException {
                if(mView == null){
                    return;
                }

                // Checked in addition to mView because the string lookups below follow a detach.
                if(mContext == null){
                    return;
                }

                mView.hiddenProgressDialog();

                // For a non-2xx HTTP reply only the dialog is hidden; neither activateSuccess nor
                // activateFailed is called.
                if(response.isSuccessful()){
                    // Preset to the generic failure text, so any statusCode not matched below, and
                    // any parsing exception, ends with this message.
                    String failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // getString throws when statusCode is absent or the body is not JSON,
                        // which lands in the catch block with the generic text.
                        String statusCode = jsonObject.getString("statusCode");
                        // On success the order id comes from content.id, so content {"id":"A1"}
                        // gives activateSuccess("A1"). An empty id reports the generic failure,
                        // and a missing content or id throws into the catch.
                        if(statusCode.equals(PayConstant.SUCCESS_CODE)){
                            JSONObject content = jsonObject.getJSONObject("content");
                            String orderId = content.getString("id");
                            if(!TextUtils.isEmpty(orderId)){
                                mView.activateSuccess(orderId);
                            }else{
                                mView.activateFailed(failContent);
                            }
                            return;
                        }
                        // The switch has no default, and a code such as "9999" keeps the preset
                        // generic message.
                        switch (statusCode){
                            case "API-COMMON-ERR-CARD-OR-SECRET-ALREADY-USED":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_sn_or_pwd_used);
                                break;
                            // Builds the message from the max allowed days: maxPurchaseDays 30
                            // gives fail-result text + tip text + "30" + day-unit text. A missing
                            // content object falls back to the generic text.
                            case "API-COMMON-ERR-INVALID-PURCHASE-DAYS": //最大支持的购买天数
                            {
                                JSONObject content = jsonObject.optJSONObject("content");
                                if(content == null){
                                    failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);;
                                    break;
                                }
                                // optInt yields 0 when maxPurchaseDays is absent or not numeric,
                                // so the message would then read with 0 days.
                                int maxPurchaseDays = content.optInt("maxPurchaseDays");
                                // The four parts are concatenated with no separators, so any
                                // spacing must already sit inside the string resources.
                                failContent = String.format("%s%s%d%s", BCLStringUtils.getString(R.string.vsm_start_pay_fail_result)
                                        , BCLStringUtils.getString(R.string.vsm_start_pay_maxpurchasedays_tip)
                                        , maxPurchaseDays
                                        , BCLStringUtils.getString(R.string.vsm_day_unit));
                            }
                            break;

                            // Several numeric codes map to the same generic text as the preset;
                            // listing them keeps them apart from the codes with specific messages.
                            case "9204":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9201":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9200":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_err);
                                break;
                            case "9203":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;


                            case "9202":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9001":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_device_not_find);
                                break;
                            case "9002":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_device_bind_other);
                                break;
                            case "9210":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardSN_cardPWD_mismatched);
                                break;
                            case "9211":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;


                            case "9205":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardSN_not_find);
                                break;
                            case "9206":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardSN_used);
                                break;
                            case "9207":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardPWD_not_find);
                                break;
                            case "9208":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_used);
                                break;
                            case "9209":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_expire);
                                break;
                            case "10003": //套餐绑定设备不匹配
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_not_support_device);
                                break;
                            case "10001":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                        }
                        // Reached for every non-success code, matched or not, so exactly one
                        // activateFailed call follows a parsed failure reply.
                        mView.activateFailed(failContent);
                    }catch (Exception e){
                        BCLLog.e("【onClickActivateNow】response.isSuccessful() Exception " + e.getMessage());
                        e.printStackTrace();
                        mView.activateFailed(failContent);
                    }
                }
            }


            @Override
            public void onError(Response response, int errorCode) {
                if(mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.activateFailed(null);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }

    /**
     * Activates a card for the video VIP product using only a SKU id. phoneType "0" and deviceType
     * "TD" are fixed in the body, so no device or order data is sent on this path.
     */
    @Override
    public void onClickActivateVideoVIPNow(String skuId) {
        // Same detach guard as the device activation path; without it the header lookup would fail
        // after onDetach.
        if(mView == null || mContext == null){
            BCLLog.e("mView == null || mContext == null");
            return;
        }

        mView.showMyProgressDialog();

        Map<String, String> map = PayParamUtils.getPayHeader(mContext);
        JSONObject json = new JSONObject();
        try {
            json.put("phoneType", "0");
            json.put("deviceType", "TD");
            json.put("payChannel", "CARD_APP");
            json.put("params", skuId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        OkHttpTool okHttp = OkHttpTool.getInstance();
        okHttp.getOkHttpClient();
        // Posts to the video VIP endpoint with the same callback flow as onClickActivateNow,
        // differing only in the status codes handled.
        okHttp.doPostJson(PayConstant.URL_RECHARGE_CARD_VIDEO_VIP_PAY, map, json.toString(), new StringCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if(mView == null){
                    return;
                }

                mView.hiddenProgressDialog();
                mView.activateFailed(null);
            }

            @Override
            public void onSuccess(Response response, String responseData) throws JSONException {
                // The same detach checks apply here; a reply after onDetach changes nothing on
                // screen.
                if(mView == null){
                    return;
                }

                if(mContext == null){
                    return;
                }

                mView.hiddenProgressDialog();

                // The success and failure parsing repeats the device path, so any change to the
                // response format must be made in both callbacks.
                if(response.isSuccessful()){
                    String failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                    try {
                        JSONObject jsonObject = new JSONObject(responseData);
                        String statusCode = jsonObject.getString("statusCode");
                        if(statusCode.equals(PayConstant.SUCCESS_CODE)){
                            JSONObject content = jsonObject.getJSONObject("content");
                            String orderId = content.getString("id");
                            if(!TextUtils.isEmpty(orderId)){
                                mView.activateSuccess(orderId);
                            }else{
                                mView.activateFailed(failContent);
                            }
                            return;
                        }

                        // Holds the same codes and messages as the device path, plus
                        // API-COMMON-ERR-INVALID-SKU; unlisted codes keep the generic text.
                        switch (statusCode){
                            case "9204":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9201":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9200":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_err);
                                break;
                            case "9203":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9202":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9001":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_device_not_find);
                                break;
                            case "9002":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_device_bind_other);
                                break;
                            case "9210":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardSN_cardPWD_mismatched);
                                break;
                            case "9211":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "9205":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardSN_not_find);
                                break;
                            case "9206":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardSN_used);
                                break;
                            case "9207":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_cardPWD_not_find);
                                break;
                            case "9208":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_used);
                                break;
                            case "9209":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_expire);
                                break;
                            case "10003": //套餐绑定设备不匹配
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_card_not_support_device);
                                break;
                            case "10001":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);
                                break;
                            case "API-COMMON-ERR-CARD-OR-SECRET-ALREADY-USED":
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_sn_or_pwd_used);
                                break;
                            // Same construction as the device path, but joined through
                            // BCLStringUtils.format. Example: maxPurchaseDays 7 yields the tip
                            // text followed by "7" and the day-unit text.
                            case "API-COMMON-ERR-INVALID-PURCHASE-DAYS": //最大支持的购买天数
                            {
                                JSONObject content = jsonObject.optJSONObject("content");
                                if(content == null){
                                    failContent = BCLStringUtils.getString(R.string.vsm_activate_fail);;
                                    break;
                                }
                                int maxPurchaseDays = content.optInt("maxPurchaseDays");
                                failContent = BCLStringUtils.format("%s%s%d%s", BCLStringUtils.getString(R.string.vsm_start_pay_fail_result)
                                        , BCLStringUtils.getString(R.string.vsm_start_pay_maxpurchasedays_tip)
                                        , maxPurchaseDays
                                        , BCLStringUtils.getString(R.string.vsm_day_unit));
                                break;
                            }
                            // Raised when the submitted SKU does not fit the card, and reported
                            // with the package-type mismatch message.
                            case "API-COMMON-ERR-INVALID-SKU":
                            {
                                failContent = BCLStringUtils.getString(R.string.vsm_activate_fail_package_type_mismatch);
                                break;
                            }
                        }
                        // One activateFailed call covers every parsed non-success reply, including
                        // codes that were not matched.
                        mView.activateFailed(failContent);
                    }catch (Exception e){
                        BCLLog.e("【onClickActivateNow】response.isSuccessful() Exception " + e.getMessage());
                        e.printStackTrace();
                        mView.activateFailed(failContent);
                    }
                }
            }


            @Override
            public void onError(Response response, int errorCode) {
                if(mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.activateFailed(null);
            }

            @Override
            public void onBeforeRequest(Request request) {

            }
        });
    }
}
