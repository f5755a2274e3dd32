/*
 * Implements the provider interface for cloud-storage and AI-event purchases: it queries active
 * orders, checks for free packages, shows free-offer dialogs, claims free packages and opens the
 * H5 purchase pages. init must run first, because it stores the Context and creates the two
 * models. Before that, several methods either do nothing or report failure. Order queries go
 * either through VSMCloudStorageModel or straight to TDDataSDK; one of them merges two requests
 * with RxJava zip. The free-package flow has three steps: getCloudPackageList reports free offers
 * as JSON strings, showFreePackageDialog or showFreeAIDialog shows an offer, and
 * payFreeCloudPackage parses such a string and calls startPay on VSMSelectPackageModel. The dialog
 * fields and the navigation listener are instance state shared by these flows, and every ARouter
 * navigation here is followed by a call to that listener.
 */
package com.renvoro.provider;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.commonlibrary.business.renvoRo.provider.IVSMProvider;
import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.CloudRecordInfo;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.bean.TimeZoneDayLightBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.common.PayConstant;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseActivity;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.base.BaseFragmentActivity;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.mobile.commonlibrary.common.utils.RemindLimitHelper;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.TimeZomeUtil;
import com.mobile.commonlibrary.common.utils.VSMFunnelTracker;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;
import com.renvoro.R;
import com.renvoro.buy.bean.ResponsePackage;
import com.renvoro.buy.contract.VSMSelectPackageContract;
import com.renvoro.buy.model.VSMSelectPackageModel;
import com.renvoro.buy.utils.PriceUtils;
import com.renvoro.buy.view.VSMFreePackageDialog;
import com.renvoro.manager.model.VSMCloudStorageModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

import java.util.TimeZone;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no static state of its own, but the free-dialog methods read and write the shared maps in
 * AppMacro and the counters in RemindLimitHelper. Those decide whether a dialog may appear again
 * for a host.
 */
public class VSMServiceProviderImpl implements IVSMProvider {

    /**
     * Set only by init. It is used for pay headers, statistics events and H5 URL building, and the
     * navigation methods return early while it is null.
     */
    private Context mContext;
    /**
     * Created in init. It serves the active-order, date-change and auto-renew requests, and each
     * of those methods checks it for null before use.
     */
    private VSMCloudStorageModel mVsmCloudStorageModel;
    /**
     * Created in init. It serves both the package-list query in getCloudPackageList and the
     * startPay request in onClickAliPay.
     */
    private VSMSelectPackageModel vsmSelectPackageModel;

    /**
     * Cloud free-offer dialog, built lazily with type 0. It is set back to null on close, on free
     * trial and on a successful free order, so the next show builds a new dialog on the then-top
     * Activity.
     */
    private VSMFreePackageDialog vsmFreePackageDialog;
    /**
     * AI free-offer dialog, built lazily with type 1. It follows the same null-after-close rule as
     * the cloud dialog, so the two can exist at once.
     */
    private VSMFreePackageDialog vsmFreeAIEventDialog;
    /**
     * Called right after each ARouter navigation in this class, so the caller can react before the
     * new page takes over.
     */
    private OnBeforeNavigateListener mOnBeforeNavigateListener;

    public VSMServiceProviderImpl() {
    }

    private AssAlertDialog deviceWornDialog;

    @Override
    public void setOnBeforeNavigateListener(OnBeforeNavigateListener listener) {
        this.mOnBeforeNavigateListener = listener;
    }


    /**
     * A null listener is logged and the call stops there. When the model is null, the call is
     * silently skipped. Otherwise the pay headers are built from mContext and the request goes to
     * the model, which owns the response handling.
     */
    @Override
    public void getCloudOrderActive(String pkuType, String body, boolean toast, VSMCloudStorageContract.VSMCloudStorageListener vsmStorageListener) {
        if (vsmStorageListener == null) {
            BCLLog.e("VSMServiceProviderImpl", "myHttpCallback is null");
            return;
        }

        if (mVsmCloudStorageModel != null) {
            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);
            mVsmCloudStorageModel.getActive(pkuType, headerMap, body, toast, vsmStorageListener);
        }
    }

    /**
     * Sends the request through TDDataSDK directly instead of the model; the model only has to be
     * non-null. Success needs statusCode to equal PayConstant.SUCCESS_CODE. Every other outcome
     * reaches the listener only when toast is true, so with toast false a failure produces no
     * callback at all.
     */
    @Override
    public void getCloudOrderActiveNew(String pkuType, String body, boolean toast, VSMCloudStorageContract.VSMCloudStorageListener vsmStorageListener) {
        if (vsmStorageListener == null) {
            BCLLog.e("VSMServiceProviderImpl", "myHttpCallback is null");
            return;
        }

        if (mVsmCloudStorageModel != null) {
            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);
            // The URL is the prefix, then the pku type, then a fixed "/1". For pkuType
            // "CLOUD_DISK" it is URL_GET_ACTIVE_NEW + "CLOUD_DISK/1".
            String url = PayConstant.URL_GET_ACTIVE_NEW + pkuType+"/"+1;
            TDDataSDK.getInstance().vasPlatformPostNetwork(url, headerMap, body, new TDDataSDKLisenter.TDNetworkCallback() {
                @Override
                public void onSuccess(String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws when statusCode is missing. The catch below absorbs
                        // that and falls through to the toast-gated failure path.
                        if (jsonObject.getString("statusCode").equals(PayConstant.SUCCESS_CODE)) {
                            ResponseActive responseActive = GsonUtils.fromJson(response, ResponseActive.class);
                            if (vsmStorageListener != null) {
                                vsmStorageListener.getActiveSuccess(responseActive);
                            }
                            // Returning here keeps the failure callback below from also firing
                            // after a success.
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reached when statusCode is not the success code or when parsing threw.
                    if (toast) {
                        if (vsmStorageListener != null) {
                            vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                        }
                    }
                }

                @Override
                public void onError(int ret, String msg) {
                    // Network errors follow the same rule: the listener hears about them only when
                    // toast is true.
                    if (toast) {
                        if (vsmStorageListener != null) {
                            vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                        }
                    }
                }
            });
        }
    }

    /**
     * Passes the raw StringCallback and tag through to the model, which then owns parsing and
     * callbacks. Nothing happens when the model is null.
     */
    @Override
    public void getCloudOrderActiveSimple(String pkuType, String body, StringCallback myHttpCallback, Object tag) {
        if (mVsmCloudStorageModel != null) {
            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);
            mVsmCloudStorageModel.getActive(pkuType, headerMap, body, myHttpCallback, tag);
        }
    }
    /**
     * Wraps one network call in an Observable that emits exactly one item and then completes. A
     * network error emits "" instead of signalling onError, so a zip with it is not cut short by
     * this source failing; the zip function treats the empty string as "no cloud records".
     */
    private Observable<String> getCloudActiveSimple(String pkuType, Map<String, String> headerMap, String body) {
        return Observable.create(emitter -> {
            // Unlike getCloudOrderActiveNew, this URL is the prefix plus the pku type with no
            // suffix.
            String url = PayConstant.URL_GET_ACTIVE_SIMPLE_NEW + pkuType;
            TDDataSDK.getInstance().vasPlatformPostNetwork(url, headerMap, body, new TDDataSDKLisenter.TDNetworkCallback() {
                @Override
                public void onSuccess(String response) {
                    if (emitter == null) {
                        return;
                    }
                    emitter.onNext(response);
                    emitter.onComplete();
                }

                @Override
                public void onError(int ret, String msg) {
                    if (emitter == null) {
                        return;
                    }
                    emitter.onNext("");
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Builds the AI order-summary query and emits the raw response once, or "" on failure. iotIds
     * must be a JSON array string. If new JSONArray throws inside create, RxJava routes the
     * exception to onError, and the zip in getCloudOrderActiveSimpleNew then fails as a whole.
     */
    private Observable<String> getAIActiveSimple(String pkuType, String iotIds) {
        return Observable.create(emitter -> {
            JSONArray requestTypeArray = new JSONArray();
            // requestType is [0] only for "CLOUD_DISK". Every other pku type, including an unknown
            // one, sends [1].
            if (pkuType.equals("CLOUD_DISK")) {
                requestTypeArray.put(0);
            } else {
                requestTypeArray.put(1);
            }
            JSONArray requestSubTypeArray = new JSONArray();
            requestSubTypeArray.put(1);

            JSONObject parameters = new JSONObject();
            parameters.put("iotIdAndOwnerIds", new JSONArray(iotIds));
            parameters.put("requestType", requestTypeArray);
            parameters.put("requestSubType", requestSubTypeArray);
            // needExpired is set only in this body, not in getProAIActiveSimple.
            parameters.put("needExpired", 1);

            TDDataSDK.getInstance().getProAIValidOrderSummaryList(parameters.toString(), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String response) {
                    if (emitter == null) {
                        return;
                    }
                    emitter.onNext(response);
                    emitter.onComplete();
                }

                @Override
                public void onFailed(int ret) {
                    if (emitter == null) {
                        return;
                    }
                    // Failure becomes "", so the zip still receives a value from this source.
                    emitter.onNext("");
                    emitter.onComplete();
                }
            });
        });
    }

    /**
     * Empty pkuType or iotIds fails at once through getActiveFail. This method does not depend on
     * init, since it calls TDDataSDK directly and never touches the models.
     */
    @Override
    public void getProAIActiveSimple(String pkuType, String iotIds, VSMCloudStorageContract.VSMCloudAndAIStorageListener vsmStorageListener) {
        if(TextUtils.isEmpty(pkuType) || TextUtils.isEmpty(iotIds)){
            if (vsmStorageListener != null) {
                vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
            }
            return;
        }
        JSONArray requestTypeArray = new JSONArray();
        if(pkuType.equals("CLOUD_DISK")){
            requestTypeArray.put(0);
        }else {
            requestTypeArray.put(1);
        }
        JSONArray requestSubTypeArray = new JSONArray();
        requestSubTypeArray.put(1);
        JSONObject parameters = new JSONObject();
        // The puts run in order. If iotIds is not a JSON array, the exception is only printed and
        // the request is sent without requestType and requestSubType, because those puts come
        // after it.
        try{
            parameters.put("iotIdAndOwnerIds", new JSONArray(iotIds));
            parameters.put("requestType", requestTypeArray);
            parameters.put("requestSubType", requestSubTypeArray);
        }  catch (JSONException e) {
            e.printStackTrace();
        }
        TDDataSDK.getInstance().getProAIValidOrderSummaryList(parameters.toString(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                // Only a non-empty body whose ret is 0 and that carries a content array yields
                // getActiveSimpleSuccess. An empty body, another ret, a missing content array or
                // malformed JSON each end in getActiveFail.
                if(!TextUtils.isEmpty(s)){
                    try {
                        JSONObject json = new JSONObject(s);
                        int ret = json.optInt("ret");
                        if(ret == 0){
                            JSONArray content = json.optJSONArray("content");
                            if(content != null) {
                                // The TypeToken keeps the generic List<CloudRecordInfo> type,
                                // which Gson cannot recover from a plain class literal.
                                List<CloudRecordInfo> cloudRecordInfos = GsonUtils.fromJson(content.toString(), new TypeToken<List<CloudRecordInfo>>() {
                                }.getType());
                                if (vsmStorageListener != null) {
                                    vsmStorageListener.getActiveSimpleSuccess(cloudRecordInfos);
                                }
                            } else if (vsmStorageListener != null) {
                                vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                            }
                        } else if (vsmStorageListener != null) {
                            vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (vsmStorageListener != null) {
                            vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                        }
                    }
                }else {
                    if (vsmStorageListener != null) {
                        vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                if (vsmStorageListener != null) {
                    vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                }
            }
        });
    }

    /**
     * Runs the cloud query and the AI query in parallel. zip calls the merge function once, after
     * both have emitted their single item. Cloud records come first in the merged list, then AI
     * records. aiBody is passed as the iotIds array string, and nothing runs when the model is
     * null.
     */
    @Override
    public void getCloudOrderActiveSimpleNew(String pkuType, String cloudBody, String aiBody, boolean toast, VSMCloudStorageContract.VSMCloudAndAIStorageListener vsmStorageListener, Object tag) {
        if (mVsmCloudStorageModel != null) {
            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);

            // Both sources turn network errors into "", so zip fails only when the merge function
            // or one of the sources throws.
            Observable.zip(
                    getCloudActiveSimple(pkuType, headerMap, cloudBody),
                    getAIActiveSimple(pkuType, aiBody),
                    new BiFunction<String, String, List<CloudRecordInfo>>() {
                        @Override
                        public List<CloudRecordInfo> apply(String cloudResponse, String aiResponse) throws Exception {
                            List<CloudRecordInfo> cloudRecordInfos = new ArrayList<>();
                            // An empty string means the cloud request failed. A body that is not
                            // successful, or has no content, adds nothing without failing the
                            // merge.
                            if(!TextUtils.isEmpty(cloudResponse)){
                                BaseBean<List<CloudRecordInfo>> cloudDiskBean = GsonUtils.fromJson(cloudResponse, new TypeToken<BaseBean<List<CloudRecordInfo>>>() {
                                }.getType());
                                if (cloudDiskBean != null && cloudDiskBean.getContent() != null && cloudDiskBean.isSuccess()) {
                                    cloudRecordInfos.addAll(cloudDiskBean.getContent());
                                }
                            }

                            // A malformed AI body makes new JSONObject throw. That fails the whole
                            // zip, so the cloud records parsed above are lost as well, and the
                            // error goes to doOnError.
                            if(!TextUtils.isEmpty(aiResponse)) {
                                JSONObject json = new JSONObject(aiResponse);
                                int ret = json.optInt("ret");
                                if (ret == 0) {
                                    JSONArray content = json.optJSONArray("content");
                                    if(content != null) {
                                        List<CloudRecordInfo> aiStorageInfoBeans = GsonUtils.fromJson(content.toString(), new TypeToken<List<CloudRecordInfo>>() {
                                        }.getType());

                                        cloudRecordInfos.addAll(aiStorageInfoBeans);
                                    }
                                }
                            }

                            // This can be an empty list, for example when both requests failed. It
                            // is still delivered through getActiveSimpleSuccess, not as a failure.
                            return cloudRecordInfos;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(new Consumer<Throwable>() {
                        // A merge error reaches the listener only when toast is true; otherwise it
                        // is just logged.
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            BCLLog.e("Error getting cloud and AI active data" + throwable.getLocalizedMessage());
                            if (toast) {
                                if (vsmStorageListener != null) {
                                    vsmStorageListener.getActiveFail(R.string.vsm_get_active_fail);
                                }
                            }
                        }
                    })
                    .doOnNext(new Consumer<List<CloudRecordInfo>>() {
                        @Override
                        public void accept(List<CloudRecordInfo> cloudRecordList) throws Exception {
                            if (vsmStorageListener != null) {
                                vsmStorageListener.getActiveSimpleSuccess(cloudRecordList);
                            }
                        }
                    })
                    // errors are already handled in doOnError
                    .subscribe(cloudRecordList -> {
                    }, throwable -> {
                    });
        }
    }

    /**
     * Straight pass-through to the model with fresh pay headers. It does nothing before init.
     */
    @Override
    public void changeCloudServiceDate(String body, StringCallback myHttpCallback, Object tag) {
        if (mVsmCloudStorageModel != null) {
            Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);
            mVsmCloudStorageModel.changeCloudServiceDate(headerMap, body, myHttpCallback, tag);
        }
    }

    /**
     * Answers false when the model is missing or the JSON body cannot be built, so the listener
     * always gets an answer. On the normal path, the model calls the listener.
     */
    @Override
    public void checkAutoRenewalAgreementStatus(String hostId, String pkuType, int productType, VSMCloudStorageContract.VSMAutoRenewalStatusListener listener) {
        if (mVsmCloudStorageModel == null) {
            if (listener != null) {
                listener.onResult(false);
            }
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put("deviceId", hostId);
            json.put("pkuType", pkuType);
            // productType is sent under the key requestSubType.
            json.put("requestSubType", productType);
            Map<String, String> header = PayParamUtils.getPayHeader(mContext);
            mVsmCloudStorageModel.checkAutoRenewalAgreementStatus(header, json.toString(), listener);
        } catch (JSONException e) {
            if (listener != null) {
                listener.onResult(false);
            }
        }
    }


    //region 云服务套餐信息
    @Override
    public void getCloudPackageList(String pkuType, String deviceType, int productType, String deviceId, String hostId, final VSMCloudStorageContract.VSMCheckFreePackageListener listener) {
        // No listener callback happens when hostId is empty or unknown to TDDataSDK. The method
        // also stops silently when the package model is null, so the caller cannot count on a
        // reply.
        if (hostId == null || hostId.isEmpty()) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }
        // Each sub type is requested only when the app supports it, the device supports it, and
        // free buy is enabled for it. For example, with cloud fully enabled and AI unsupported,
        // the array is [0]. With both enabled it is [0,1], and with neither it stays [].
        JSONArray requestSubType = new JSONArray();
        if (PayCloudUtils.isAppSupportCloud() && PayCloudUtils.isDeviceSupportCloud(host)) {
            if(PayConstant.isFreeBuySupport()){
                requestSubType.put(0);
            }
        }

        if (PayCloudUtils.isAppSupportAIEvent() && PayCloudUtils.isDeviceSupportAI(host)) {
            if(PayConstant.isAIEventFreeBuySupport()){
                requestSubType.put(1);
            }
        }

        if (vsmSelectPackageModel != null) {
            Map<String, String> header = PayParamUtils.getPayHeader(mContext);

            JSONObject json = new JSONObject();
            try {
                json.put("pkuType", pkuType);
                json.put("deviceType", deviceType);
                json.put("productType", productType);
                json.put("deviceId", deviceId);
                json.put("requestSubType", requestSubType);
                // Sent as true when the share-renew support value is greater than 0.
                json.put("supportAutoRenew", PayCloudUtils.getSupportShareRenew() > 0);
                BCLLog.i("clound", "App/List " + "parmas=" + json + " " + "PayConstant.URL_PACKAGE_LIST=" + PayConstant.URL_PACKAGE_LIST + " " + "getBase PackList=" + PayConstant.getCloudHost() + "app/pku/app/list");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only getPackListSuccess and getPackListFail are relevant to this query; the pay
            // callbacks are left empty.
            vsmSelectPackageModel.getPackageList(header, json.toString(), new VSMSelectPackageContract.VSMSelectPackageListener() {
                @Override
                public void getPackListSuccess(ResponsePackage responsePackage) {
                    if (listener == null) {
                        return;
                    }
                    // A null response, null content or empty content all report no free packages,
                    // with empty lists and not a failure.
                    if (responsePackage == null || responsePackage.getContent() == null) {
                        listener.onCheckFreePackageSuccess(false, false, new ArrayList<>(), new ArrayList<>());
                        return;
                    }
                    if (responsePackage.getContent().isEmpty()) {
                        listener.onCheckFreePackageSuccess(false, false, new ArrayList<>(), new ArrayList<>());
                        return;
                    }

                    boolean hasFreeCloudPackage = false; // 是否有免费套餐
                    boolean hasFreeAIEventPackage = false; // 是否有事件包

                    List<ResponsePackage.ContentBean> contentBeans = responsePackage.getContent();
                    if (contentBeans == null || contentBeans.isEmpty()) {
                        listener.onCheckFreePackageSuccess(false, false, new ArrayList<>(), new ArrayList<>());
                        return;
                    }
                    List<String> freeCloudPackages = new ArrayList<>();
                    List<String> freeAIEventPackages = new ArrayList<>();


                    for (int i = 0; i < contentBeans.size(); i++) {
                        ResponsePackage.ContentBean contentBean = contentBeans.get(i);
                        if (contentBean == null) {
                            continue;
                        }
                        // A package counts as free only when isFree() is true and the real price
                        // string is exactly "0", "0.0" or "0.00". A package flagged free with a
                        // real price of "9.9" is skipped, and so would be a string such as
                        // "0.000".
                        String realPrice = PriceUtils.getRealPrice(contentBean.getPriceSale());

                        if (contentBean.isFree() && ("0".equals(realPrice) || "0.0".equals(realPrice) || "0.00".equals(realPrice))) { //0元购套餐
                            // businessSubType 0 goes to the cloud list and 1 to the AI list; other
                            // values are ignored. Each entry is stored as the ContentBean's JSON,
                            // the same form that check4GDeviceAndShowCloudProvision parses back.
                            if (contentBean.getBusinessSubType() == 0) {
                                hasFreeCloudPackage = true;
                                freeCloudPackages.add(new Gson().toJson(contentBean));
                            } else if (contentBean.getBusinessSubType() == 1) {
                                hasFreeAIEventPackage = true;
                                freeAIEventPackages.add(new Gson().toJson(contentBean));
                            }
                        }
                    }
                    // Called exactly once per successful response. The boolean flags are true
                    // exactly when the matching list is non-empty.
                    listener.onCheckFreePackageSuccess(hasFreeCloudPackage, hasFreeAIEventPackage, freeCloudPackages, freeAIEventPackages);

                }

                @Override
                public void getPayChannelsSuccess(ArrayList<String> payChannels) {

                }

                @Override
                public void getPackListFail() {
                    if (listener != null) {
                        // The fixed code -1 is the only failure code this method reports.
                        listener.onCheckFreePackageFail(-1);
                    }
                }

                @Override
                public void getPayChannelsFail() {

                }

                @Override
                public void startPayFreeSuccess(String orderId) {

                }

                @Override
                public void payFail(String orderId, boolean isShowFailReason) {

                }

                @Override
                public void queryPayFail() {

                }

                @Override
                public void paySuccess(String orderId, boolean isShowFailReason) {

                }

                @Override
                public void startPaySuccess(String aliPayString, String payChannel) {

                }

                @Override
                public void startPayFail(String msg) {

                }
            });
        }
    }

    //endregion


    @Override
    public void showFreePackageDialog(final String hostId, final String hostCaption, final String channelId, final String freePackageJson, final String fromType) {
        // The show-once key joins the source and the host. For example, fromType "[deviceList]"
        // and hostId "h1" give "[deviceList]_h1". Once that key is marked in the shared map, later
        // calls with the same pair return here.
        String showDialogKey = fromType + "_" + hostId;
        if (Boolean.TRUE.equals(AppMacro.isShowFreeCloudDialogMap.get(showDialogKey))) {
            return;
        }
        // ① deviceList 内，同一设备的免费弹窗互斥（云存储/AI 只能二选一）
        if (!"[deviceList]".equals(fromType) && isFreeDialogShownInDeviceList(hostId)) {
            BCLLog.e("showFreePackageDialog deviceList free dialog has shown, skip");
            return;
        }
        // ② 通用限频
        if (!RemindLimitHelper.canShowFreeRemind(hostId, 0)) {
            BCLLog.e("showFreePackageDialog remind limit reached, skip. hostId=" + hostId);
            return;
        }
        // Computed before the dialog exists, so the close and trial callbacks below reuse this
        // funnel source.
        String funnelFrom = VSMFunnelTracker.funnelFromFromMobFrom(fromType, "cloud", "free");
        if (vsmFreePackageDialog == null) {
            // Built on whatever Activity is on top right now, with type 0 selecting the cloud
            // layout. It cannot be cancelled by tapping outside, so it closes only through the
            // listener or the dismiss methods.
            vsmFreePackageDialog = new VSMFreePackageDialog(ActivityUtils.getTopActivity(), R.style.Translucent_Dialog, 0);
            vsmFreePackageDialog.setCanceledOnTouchOutside(false);
            vsmFreePackageDialog.setFromType(fromType);
            vsmFreePackageDialog.setListener(new OnFreePackageDialogListener() {
                @Override
                public void onClose() {
                    StatisticManager.getInstance().onEvent(mContext, "VSM_free_buy_close_dialog", fromType);
                    // The final value records how the dialog closed: "noremind" when the user
                    // ticked the do-not-prompt option, "close" otherwise.
                    VSMFunnelTracker.trackEvent(mContext, "VSM2_freeclose", funnelFrom, "@", "@",
                            (vsmFreePackageDialog != null && vsmFreePackageDialog.isSelectNotPrompt())
                                    ? "noremind" : "close");
                    if (vsmFreePackageDialog != null) {
                        vsmFreePackageDialog.dismiss();
                        vsmFreePackageDialog = null;
                    }
                }

                @Override
                public void onFreeTrial() {
                    StatisticManager.getInstance().onEvent(mContext, "VSM_free_buy", fromType);
                    if (vsmFreePackageDialog != null) {
                        vsmFreePackageDialog.dismiss();
                        vsmFreePackageDialog = null;
                    }
                    // Tracked after the dialog is dismissed. The navigation that follows uses sub
                    // type 0, which opens the cloud package page.
                    VSMFunnelTracker.trackEvent(mContext, "VSM2_freeclick", funnelFrom, "@", "@", "@");

                    // 跳转至升级云套餐页面。
                    navigateToPackageSelectPage(hostId, channelId, fromType, 0);
                }
            });
        }
        // Host and offer text are set on every show, so a dialog kept from an earlier call still
        // displays the current offer.
        vsmFreePackageDialog.setHostId(hostId);
        vsmFreePackageDialog.setDialogTip(freePackageJson, hostId);
        vsmFreePackageDialog.show();
        StatisticManager.getInstance().onEvent(mContext, "VSM_free_buy_show_dialog", fromType);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_freeshow", funnelFrom, "@","@", "@");
        // The show-once flag and the rate-limit record are written only after show(). A call that
        // returned early above uses up neither.
        AppMacro.isShowFreeCloudDialogMap.put(showDialogKey, true);
        RemindLimitHelper.recordFreeRemindShown(hostId, 0);
    }

    @Override
    public void dismissFreePackageDialog() {
        if (vsmFreePackageDialog != null) {
            vsmFreePackageDialog.dismiss();
            vsmFreePackageDialog = null;
        }

        if (vsmFreeAIEventDialog != null) {
            vsmFreeAIEventDialog.dismiss();
            vsmFreeAIEventDialog = null;
        }
    }

    @Override
    public void showFreeAIDialog(final String hostId, final String hostCaption, final String channelId, final String freePackageJson, final String fromType) {
        String showDialogKey = fromType + "_" + hostId;
        if (Boolean.TRUE.equals(AppMacro.isShowFreeAIDialogMap.get(showDialogKey))) {
            return;
        }
        // ① deviceList 内，同一设备的免费弹窗互斥（云存储/AI 只能二选一）
        if (!"[deviceList]".equals(fromType) && isFreeDialogShownInDeviceList(hostId)) {
            BCLLog.e("showFreeAIDialog deviceList free dialog has shown, skip");
            return;
        }
        // ② 通用限频
        if (!RemindLimitHelper.canShowFreeRemind(hostId, 1)) {
            BCLLog.e("showFreeAIDialog remind limit reached, skip. hostId=" + hostId);
            return;
        }
        String funnelFrom = VSMFunnelTracker.funnelFromFromMobFrom(fromType, "ai", "free");
        if (vsmFreeAIEventDialog == null) {
            vsmFreeAIEventDialog = new VSMFreePackageDialog(ActivityUtils.getTopActivity(), R.style.Translucent_Dialog, 1);
            vsmFreeAIEventDialog.setCanceledOnTouchOutside(false);
            vsmFreeAIEventDialog.setFromType(fromType);
            vsmFreeAIEventDialog.setListener(new OnFreePackageDialogListener() {
                @Override
                public void onClose() {
                    StatisticManager.getInstance().onEvent(mContext, "VSM_ai_free_buy_close_dialog", fromType);
                    VSMFunnelTracker.trackEvent(mContext, "VSM2_freeclose", funnelFrom, "@", "@",
                            (vsmFreeAIEventDialog != null && vsmFreeAIEventDialog.isSelectNotPrompt())
                                    ? "noremind" : "close");
                    if (vsmFreeAIEventDialog != null) {
                        vsmFreeAIEventDialog.dismiss();
                        vsmFreeAIEventDialog = null;
                    }
                }

                @Override
                public void onFreeTrial() {
                    StatisticManager.getInstance().onEvent(mContext, "VSM_ai_free_buy", fromType);
                    if (vsmFreeAIEventDialog != null) {
                        vsmFreeAIEventDialog.dismiss();
                        vsmFreeAIEventDialog = null;
                    }
                    VSMFunnelTracker.trackEvent(mContext, "VSM2_freeclick", funnelFrom, "@", "@", "@");

                    // 跳转至购买 AI 套餐页面。
                    navigateToPackageSelectPage(hostId, channelId, fromType, 1);
                }
            });
        }

        vsmFreeAIEventDialog.setHostId(hostId);
        vsmFreeAIEventDialog.setDialogTip(freePackageJson, hostId);
        vsmFreeAIEventDialog.show();
        StatisticManager.getInstance().onEvent(mContext, "VSM_ai_free_buy_show_dialog", fromType);
        VSMFunnelTracker.trackEvent(mContext, "VSM2_freeshow", funnelFrom, "@","@", "@");
        // Marks only the AI map for this key, so a cloud dialog with the same key can still appear
        // from this source.
        AppMacro.isShowFreeAIDialogMap.put(showDialogKey, true);
        RemindLimitHelper.recordFreeRemindShown(hostId, 1);
    }

    /**
     * True when either free dialog was already shown from the device list for this host. For
     * hostId "h1", both maps are read under the key "[deviceList]_h1".
     */
    private boolean isFreeDialogShownInDeviceList(String hostId) {
        String deviceListKeyCloud = "[deviceList]_" + hostId;
        return Boolean.TRUE.equals(AppMacro.isShowFreeCloudDialogMap.get(deviceListKeyCloud))
                || Boolean.TRUE.equals(AppMacro.isShowFreeAIDialogMap.get(deviceListKeyCloud));
    }

    /**
     * Entry point for claiming a free package. businessSubType 0 takes the cloud path and 1 the AI
     * path; the sub type decides which statistics event is logged and which dialog is dismissed on
     * success.
     */
    @Override
    public void payFreeCloudPackage(String hostId, String deviceName, String packageJson, String channelId, String fromType, int businessSubType) {
        check4GDeviceAndShowCloudProvision(hostId, deviceName, packageJson, channelId, fromType, businessSubType);
    }

    /**
     * Picks the first entry of the list. A null or empty list gives null.
     */
    @Override
    public String selectAutoRenewPackage(java.util.List<String> autoRenewPackages) {
        if (autoRenewPackages != null && !autoRenewPackages.isEmpty()) {
            return autoRenewPackages.get(0);
        }

        return null;
    }

    /**
     * Stops, with no feedback to the user, on an empty hostId or a host unknown to TDDataSDK. The
     * statistics event is logged before parsing, so it is recorded even when the JSON turns out to
     * be malformed.
     */
    private void check4GDeviceAndShowCloudProvision(String hostId, String hostCaption, String freePackageJson, String channelId, String fromType, int busSubType) {
        if (TextUtils.isEmpty(hostId)) {
            BCLLog.e("TextUtils.isEmpty(hostId)");
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }
        if (busSubType == 0) {
            StatisticManager.getInstance().onEvent(mContext, "VSM_free_buy", fromType);
        } else {
            StatisticManager.getInstance().onEvent(mContext, "VSM_ai_free_buy", fromType);
        }
        try {
            Gson gson = new Gson();
            // Malformed JSON throws and is swallowed below, with no progress dialog and no toast.
            // A null JSON string gives a null bean, which handleFreePackagePurchase ignores.
            ResponsePackage.ContentBean freePackageBean = gson.fromJson(freePackageJson, ResponsePackage.ContentBean.class);
            handleFreePackagePurchase(freePackageBean, host, hostId, hostCaption, channelId, freePackageJson, fromType, busSubType);
        } catch (Exception e) {
            // 解析失败时直接忽略
        }

    }

    /**
     * 领取 0 元套餐：以 ALI 支付渠道发起订单，params 含 productType，
     * 支持云、AI 0 元购。
     */
    private void handleFreePackagePurchase(ResponsePackage.ContentBean freePackageBean, Host host,
                                           String hostId, String hostCaption, String channelId, String freePackageJson, String fromType, int busSubType) {
        if (freePackageBean == null) {
            return;
        }
        if (host == null) {
            return;
        }
        // The progress dialog is shown before the order request. The startPay callbacks in
        // onClickAliPay hide it again.
        showProgressDialog();
        // "ALI" when the host's connection type equals ConnType.ALI, otherwise "TD".
        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
        // params 含 productType（从 Host 获取）
        HashMap<String, String> params = new HashMap<>();
        // The map holds strings, so for a host with product type 3, paramsStr becomes
        // {"productType":"3"}.
        params.put("productType", String.valueOf(host.getProductType()));
        String paramsStr = GsonUtils.toJson(params);
        onClickAliPay(freePackageBean.getId(), channelId, deviceType, hostId, paramsStr, hostCaption, freePackageJson, fromType, busSubType);
    }

    /**
     * 显示进度对话框（通过顶层 Activity 显示）。
     */
    private void showProgressDialog() {
        // Shows progress only when the top Activity is a BaseActivity or a BaseFragmentActivity;
        // for any other Activity nothing is shown.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showMyProgressDialog();
        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showMyProgressDialog();
        }
    }

    /**
     * 隐藏进度对话框
     */
    private void hiddenProgressDialog() {
        // Uses the same Activity lookup as showProgressDialog, so a different top Activity may not
        // be the one that showed the dialog.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hiddenProgressDialog();
        } else if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hiddenProgressDialog();
        }
    }

    /**
     * 跳转到套餐选择页面（购买云存储/AI 套餐）。
     *
     * @param hostId        设备ID
     * @param channelId     通道ID
     * @param fromType      来源标识（用于统计）
     * @param businessSubType 套餐业务子类型（0=云存储, 1=AI事件包）
     */
    private void navigateToPackageSelectPage(String hostId, String channelId, String fromType, int  businessSubType) {
        // Without a context or a known host it returns without navigating and without calling the
        // navigation listener.
        if (TextUtils.isEmpty(hostId) || mContext == null) {
            return;
        }
        Host host = TDDataSDK.getInstance().getHostById(hostId);
        if (host == null) {
            return;
        }
        // The channel number defaults to 1 and is replaced by the number of the channel whose
        // string id equals channelId. For example, channelId "c2" matching a channel with number 4
        // gives 4, and no match keeps 1.
        int nChannelNo = 1;
        List<Channel> channelList = host.getChannels();
        if(channelList != null && !TextUtils.isEmpty(channelId)){
            for (Channel channel : channelList){
                if(channelId.equals(channel.getStrId())){
                    nChannelNo = channel.getiNum();
                    break;
                }
            }
        }

        // pageType: 0=云存储, 1=AI事件包
        int pageType = (businessSubType == 1) ? 1 : 0;
        // Any sub type other than 1 counts as cloud, both for the page type and for the funnel
        // service type.
        String serviceType = businessSubType == 1 ? "ai" : "cloud";
        String payFrom = VSMFunnelTracker.funnelFromFromMobFrom(fromType, serviceType, "free");

        // The international path receives no sub type and always passes page type 0. The domestic
        // path passes the page type, support card 0, and fromType as mobFrom.
        if (PayCloudUtils.isBuildConfigSupportInternatCloud()) {
            jumpToCloudStorageH5International(host, channelId, nChannelNo, 0, payFrom);
        } else {
            jumpToCloudStorageH5(host, channelId, nChannelNo, pageType, 0, fromType, payFrom);
        }
    }


    /**
     * Each missing prerequisite (area config, user, user id) makes it return without navigating
     * and without calling the listener.
     */
    private void jumpToCloudStorageH5(Host host, String channelId, int channelNo, int pageType, int supportCard, String mobFrom, String payFrom) {
        if (host == null || mContext == null) {
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) return;

        String hostStrId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";

        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html";
        String areaApi = areaConfig.getDomainAbbreviation();
        // The time parameter is the current epoch time in milliseconds.
        long timeDiffer = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) return;

        String userId = user.getStrId();
        if (userId == null) return;

        // timeZoneValue is the zone's raw offset in seconds, without daylight saving, and 0 when
        // no zone bean is found. For example, "GMT+08:00" gives 28800000 ms / 1000 = 28800. An
        // unknown zone id resolves to GMT, which also gives 0.
        TimeZoneDayLightBean timzeDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostStrId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (timzeDayLightBean != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timzeDayLightBean.getTimeZone());
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }

        // The mask drops the alpha byte so exactly six hex digits remain. For example, 0xFF3A7BFF
        // becomes "#3A7BFF", which Uri.encode turns into "%233A7BFF" so the '#' does not start a
        // URL fragment.
        int themeColor = ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) & 0xFFFFFF;
        String theme = Uri.encode(String.format("#%06X", themeColor));
        // The locale is sent as a BCP 47 tag such as "en-US".
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();

        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);

        // The 19 placeholders are filled by position. The device's string id goes to hostId and
        // channelId goes to deviceId. Only theme is URL-encoded in this method, so a new parameter
        // must be inserted at the matching position in both the format string and the argument
        // list.
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d" + "&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s", baseUrl, areaApi, timeDiffer, hostStrId, channelId, channelCount, channelNo, deviceType, productType, timeZoneValue, userId, mobFrom, pageType, supportCard, theme, lang, payTypeArray, PayCloudUtils.getSupportCloudAIRenew(), renewTypeArray);

        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        // The funnel source is appended last, after the optional aov flag.
        url = VSMFunnelTracker.appendFromQueryToURL(url, payFrom);

        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();

        // The listener is called after navigation() has been requested.
        if (mOnBeforeNavigateListener != null) {
            mOnBeforeNavigateListener.onBeforeNavigate();
        }
    }

    /**
     * Builds the international storage-package page from the internal H5 domain, and returns when
     * that domain is null. Compared with the domestic URL, it has no mobFrom, supportAutoRenew or
     * renewTypeArray, and it adds the status bar height.
     */
    private void jumpToCloudStorageH5International(Host host, String channelId, int channelNo, int pageType, String payFrom) {
        if (host == null || mContext == null) {
            return;
        }

        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) return;

        String hostStrId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        String deviceType = host.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";

        String baseUrl = AppUtils.getInternalH5DomainConfigData(mContext);
        if (baseUrl == null)
            return;

        String baseUrl1 = baseUrl + "index.html#/storagePackage";
        String areaApi = areaConfig.getDomainAbbreviation();
        long timeDiffer = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) return;

        String userId = user.getStrId();
        if (userId == null) return;


        TimeZoneDayLightBean timzeDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostStrId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (timzeDayLightBean != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timzeDayLightBean.getTimeZone());
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }

        int themeColor = ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) & 0xFFFFFF;
        String theme = Uri.encode(String.format("#%06X", themeColor));
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();
        // The status bar height is converted from px to dp. For example, 72 px on a density-3
        // screen gives "24".
        String barHeight = SizeUtils.px2dp(BarUtils.getStatusBarHeight()) + "";//px转换dp
        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);

        // The 16 placeholders are filled by position, so a change to the format string must keep
        // the argument list aligned with it.
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d" + "&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&supportCard=%d&theme=%s&lang=%s&barheight=%s&payTypeArray=%s", baseUrl1, areaApi, timeDiffer, hostStrId, channelId, channelCount, channelNo, deviceType, productType, timeZoneValue, userId, pageType, theme, lang, barHeight, payTypeArray);

        if (PayCloudUtils.isDeviceSupportAOVCloud(host)) {
            url = url + "&aov=true";
        }
        url = VSMFunnelTracker.appendFromQueryToURL(url, payFrom);

        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();

        if (mOnBeforeNavigateListener != null) {
            mOnBeforeNavigateListener.onBeforeNavigate();
        }
    }

    /**
     * 跳转到autoRentView页面
     *
     * @param host
     * @param deviceType
     * @param pageType
     * @param supportCard
     * @param channelNo
     * @param channelId
     */
    private void jumpAutoRenewView(Host host, String deviceType, int pageType, int supportCard, int channelNo, String channelId) {
        // Opens the renewal H5 page for the given device. The source is fixed to "[realPlay]", and
        // deviceType comes from the caller instead of the host. The prerequisite checks match
        // jumpToCloudStorageH5.
        if (host == null || mContext == null) {
            return;
        }
        AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
        if (areaConfig == null) return;

        String hostStrId = host.getStrId();
        int channelCount = host.getiChannelCount();
        int productType = host.getProductType();
        String baseUrl = AppUtils.getH5DomainConfigData(mContext) + "index.html#/PaymentRenewal";
        String areaApi = areaConfig.getDomainAbbreviation();

        long timeDiffer = System.currentTimeMillis();
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) return;
        String userId = user.getStrId();
        if (userId == null) return;
        TimeZoneDayLightBean timzeDayLightBean = TimeZomeUtil.getPlayBackTimeZone(hostStrId, Calendar.getInstance(), false);
        int timeZoneValue = 0;
        if (timzeDayLightBean != null) {
            TimeZone timeZone = TimeZone.getTimeZone(timzeDayLightBean.getTimeZone());
            timeZoneValue = timeZone.getRawOffset() / 1000;
        }
        int themeColor = ThemeUtils.getThemeColor(mContext, R.attr.Style_Color) & 0xFFFFFF;
        String theme = Uri.encode(String.format("#%06X", themeColor));
        String lang = mContext.getResources().getConfiguration().locale.toLanguageTag();

        String payTypeArray = PayCloudUtils.getCloudAndAIPayTypes(areaConfig);
        String renewTypeArray = PayCloudUtils.getAutoRenewPayTypes(areaConfig);

        // Same 19-placeholder layout as jumpToCloudStorageH5, except that mobFrom is the literal
        // "[realPlay]".
        String url = BCLStringUtils.format("%s?area=%s&time=%d&hostId=%s&deviceId=%s&channelCount=%d" + "&channelNo=%d&deviceType=%s&productType=%d&platform=0&timeZoneValue=%d&userId=%s&mobFrom=%s&pageType=%d&supportCard=%d&theme=%s&lang=%s&payTypeArray=%s&supportAutoRenew=%d&renewTypeArray=%s", baseUrl, areaApi, timeDiffer, hostStrId, channelId, channelCount, channelNo, deviceType, productType, timeZoneValue, userId, "[realPlay]", pageType, supportCard, theme, lang, payTypeArray, PayCloudUtils.getSupportCloudAIRenew(), renewTypeArray);
        // aov=true表示是采用AOV方案的产品
        if(PayCloudUtils.isDeviceSupportAOVCloud(host)){
            url = url+ "&aov=true";
        }
        // The funnel service type is "ai" only for page type 1. The funnel source is built with
        // null as its third argument, while the free-offer paths pass "free".
        String serviceType = pageType == 1 ? "ai" : "cloud";
        url = VSMFunnelTracker.appendFromQueryToURL(url, VSMFunnelTracker.funnelFromFromMobFrom("[realPlay]", serviceType, null));
        ARouter.getInstance()
                .build("/pluginmodule/PIMCommonCordovaActivity")
                .withString("url", url)
                .navigation();
        if (mOnBeforeNavigateListener != null) {
            mOnBeforeNavigateListener.onBeforeNavigate();
        }
    }

    /**
     * Places a free-package order with an empty orderId and the ALI pay channel name. channelId is
     * sent under deviceId and the host id under hostId. Only startPayFreeSuccess, startPayFail,
     * payFail and queryPayFail act on the result, and each of them hides the progress dialog.
     */
    private void onClickAliPay(String packageId, String channelId, String deviceType, String hostId, String params, String hostCaption, String freePackageJson, String fromType, int busSubType) {
        if (mContext == null) {
            return;
        }
        String payChannel = PayConstant.PAY_TYPE.ALI.getName();
        Map<String, String> headerMap = PayParamUtils.getPayHeader(mContext);
        JSONObject parameter = new JSONObject();
        try {
            // orderId 传空
            parameter.put("orderId", "");
            parameter.put("pkuId", packageId);
            parameter.put("payChannel", payChannel);
            parameter.put("deviceId", channelId);
            parameter.put("deviceType", deviceType);
            parameter.put("hostId", hostId);
            parameter.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        vsmSelectPackageModel.startPay(headerMap, parameter.toString(), new VSMSelectPackageContract.VSMSelectPackageListener() {

            @Override
            public void getPackListSuccess(ResponsePackage responsePackage) {

            }

            @Override
            public void getPayChannelsSuccess(ArrayList<String> payChannels) {

            }

            @Override
            public void getPackListFail() {

            }

            @Override
            public void getPayChannelsFail() {

            }

            @Override
            public void startPayFreeSuccess(String orderId) {
                // The progress dialog is hidden first, so it closes even if the lookups below find
                // no host.
                hiddenProgressDialog();
                String deviceTypeStr = "";
                String connTypeStr = "";
                // 点击免费订单按钮时确认订单时触发的事件
                if(!TextUtils.isEmpty(hostId)){
                    Host host =TDDataSDK.getInstance().getHostById(hostId);
                    if(host != null){
                        // The device tag is "[nvr]" for NetVideoServer devices. Otherwise it is
                        // "[4G]" when the easy device supports 4G, "[wifi]" when it supports
                        // Wi-Fi, and "[ipc]" for any other device, including one with no easy
                        // device. The connection tag stays empty for connection types other than
                        // P2PPRO and ALI.
                        if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
                            deviceTypeStr = "[nvr]";
                        }else{
                            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                            deviceTypeStr = easyDevice != null && easyDevice.isSupportNet4g() ? "[4G]" : (easyDevice != null && easyDevice.isSupportNetWifi()) ?"[wifi]" :"[ipc]";
                        }
                        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                            connTypeStr = "[p2ppro]";
                        }else if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                            connTypeStr = "[ali]";
                        }

                    }
                }
                // The statistics tag concatenates source, pay channel, connection, device and
                // outcome. For example, fromType "[deviceList]" on a P2PPRO 4G camera gives
                // "[deviceList][AliPay][p2ppro][4G][freeBuy][success]".
                String from = String.format("%s%s%s%s",fromType,"[AliPay]",connTypeStr,deviceTypeStr);
                from += "[freeBuy]";
                String mFrom = from +"[success]";
                StatisticManager.getInstance().onEvent(mContext, "VSM_buyState", mFrom);

                String serviceType = busSubType == 1 ? "ai" : "cloud";
                String payFrom = VSMFunnelTracker.funnelFromFromMobFrom(fromType, serviceType, "free");
                VSMFunnelTracker.trackEvent(mContext, "VSM2_freeresult", payFrom, "@","@", "ok");

                // The success page receives the same package JSON that was parsed for the order,
                // together with the sub type, so it can show the claimed package.
                ARouter.getInstance()
                        .build("/renvoro/buy/VSMFreeTrialCloudStorageSuccessActivity")
                        .withString("hostId", hostId)
                        .withString("channelId", channelId)
                        .withString("deviceName", hostCaption)
                        .withString("currPackage", freePackageJson)
                        .withInt("busSubType", busSubType)
                        .navigation();
                if (mOnBeforeNavigateListener != null) {
                    mOnBeforeNavigateListener.onBeforeNavigate();
                }
                // Only the dialog matching the sub type is closed: 0 closes the cloud dialog, any
                // other value the AI dialog.
                if (busSubType == 0) {
                    if (vsmFreePackageDialog != null) {
                        vsmFreePackageDialog.dismiss();
                        vsmFreePackageDialog = null;
                    }
                } else {
                    if (vsmFreeAIEventDialog != null) {
                        vsmFreeAIEventDialog.dismiss();
                        vsmFreeAIEventDialog = null;
                    }
                }
            }

            @Override
            public void startPaySuccess(String aliPayString, String payChannel) {

            }

            @Override
            public void startPayFail(String msg) {
                // The message returned by the server is shown as the toast. The statistics tag
                // follows the same layout as on success but ends in "[fail]".
                hiddenProgressDialog();
                ToastUtils.showShort(msg);
                // 点击免费订单按钮时确认订单时返回错误的事件
                String deviceTypeStr = "";
                String connTypeStr = "";
                if(!TextUtils.isEmpty(hostId)){
                    Host host =TDDataSDK.getInstance().getHostById(hostId);
                    if(host != null){
                        if(host.getiDevTypeId() == DevType.NetVideoServer.getValue()){
                            deviceTypeStr = "[nvr]";
                        }else{
                            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(hostId);
                            deviceTypeStr = easyDevice != null && easyDevice.isSupportNet4g() ? "[4G]" : (easyDevice != null && easyDevice.isSupportNetWifi()) ?"[wifi]" :"[ipc]";
                        }
                        if(host.getiConnType() == TDEnumeration.ConnType.P2PPRO.getValue()){
                            connTypeStr = "[p2ppro]";
                        }else if(host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()){
                            connTypeStr = "[ali]";
                        }

                    }
                }
                String from = String.format("%s%s%s%s",fromType,"[AliPay]",connTypeStr,deviceTypeStr);
                from += "[freeBuy]";
                from += "[fail]";
                StatisticManager.getInstance().onEvent(mContext, "VSM_buyState", from);

                String serviceType = busSubType == 1 ? "ai" : "cloud";
                String payFrom = VSMFunnelTracker.funnelFromFromMobFrom(fromType, serviceType, "free");
                VSMFunnelTracker.trackEvent(mContext, "VSM2_freeresult", payFrom, "@","@", "fail");
            }

            @Override
            public void payFail(String orderId, boolean isShowFailReason) {
                hiddenProgressDialog();
                // The failure toasts use fixed string resources, not a server message.
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_pay_fail));
            }

            @Override
            public void queryPayFail() {
                hiddenProgressDialog();
                ToastUtils.showShort(BCLStringUtils.getString(R.string.vsm_get_pay_result_fail));
            }

            @Override
            public void paySuccess(String orderId, boolean isShowFailReason) {

            }
        });
    }

    /**
     * True only when channelId is non-empty, TDEasySDK knows an easy device under that id, and
     * that device supports 4G. Every other case returns false.
     */
    public boolean is4GDevice(String channelId) {
        if (TextUtils.isEmpty(channelId)) {
            return false;
        }
        TDEasySDK easySDK = TDEasySDK.getInstance();
        TDEasyDevice easyDevice = easySDK.getEasyDevice(channelId);
        if (easyDevice == null) {
            return false;
        }
        if (easyDevice.isSupportNet4g()) {
            return true;
        }

        return false;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
        mVsmCloudStorageModel = new VSMCloudStorageModel();
        vsmSelectPackageModel = new VSMSelectPackageModel();
    }
}
