/*
 * Loads message-protection guidance for the current app type in two steps and hands it to an
 * attached view. getMsgProtectData asks TDDataSDK for the contact-service info under key
 * NOTIFY_SAFE_HTML, keeps its url in urlHost and joins it with the data path. doGetData fetches
 * that address over HTTP, parses a JSON array of MsgProtectData and picks the beans whose softType
 * matches AppMacro.getIdentifySoftType(). Callbacks recheck mView because onDetach may clear it
 * while a request is in flight, and failure paths report onGetCurrentMsgProtectDataFailed. Two
 * helpers turn beans into picker items and copy operation URLs from fresh data onto an existing
 * list.
 */
package com.ixmedex.alarmsetting.model;

import android.text.TextUtils;

import com.ixmedex.alarmsetting.contract.AMMsgProtectContract;
import com.ixmedex.alarmsetting.model.bean.AMMsgProtectOperation;
import com.ixmedex.alarmsetting.model.bean.MsgProtectBean;
import com.ixmedex.alarmsetting.model.bean.MsgProtectData;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.PickerBean;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.mvp.net.OkHttpTool;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.StringCallback;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class AMMsgProtectPresenter implements AMMsgProtectContract.Presenter {

    private AMMsgProtectContract.View mView;
    /**
     * Host part from the contact-service reply, written before doGetData starts and later passed
     * to the view with the beans, so it holds the value from the latest getMsgProtectData reply.
     */
    String urlHost;

    public AMMsgProtectPresenter(AMMsgProtectContract.View view) {
        this.mView = view;
    }

    @Override
    public void getMsgProtectData() {
        // With no view attached nothing is requested, so no callback can fire into a null view.
        if (mView == null) {
            BCLLog.e("msgProtect", "getData err :mView == null");
            return;
        }

        TDDataSDK.getInstance().getContactServiceInfo("NOTIFY_SAFE_HTML", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String info) {
                try {
                    if (mView == null) {
                        BCLLog.e("msgProtect", "getData err :mView == null");
                        return;
                    }
                    // Malformed JSON throws here and is caught below, which reports failure to the
                    // view.
                    JSONObject jsonObject = new JSONObject(info);
                    int ret = jsonObject.optInt("ret");
                    if (ret == 0) {
                        JSONObject content = jsonObject.optJSONObject("content");
                        if (content == null) {
                            BCLLog.e("msgProtect", "getData err :content == null");
                            mView.onGetCurrentMsgProtectDataFailed();
                            return;
                        }

                        urlHost = content.optString("url");
                        String data = content.optString("data");

                        // optString returns an empty string for a missing key, so the joined URL
                        // is empty only when both url and data are missing or empty.
                        String finaUrl = urlHost + data;
                        if (TextUtils.isEmpty(finaUrl)) {
                            BCLLog.e("msgProtect", "getData err :finaUrl == null");
                            mView.onGetCurrentMsgProtectDataFailed();
                            return;
                        }

                        doGetData(finaUrl);
                    } else {
                        BCLLog.e("msgProtect", "getData err :ret != 0");
                        mView.onGetCurrentMsgProtectDataFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    BCLLog.e("msgProtect", "getData err :Exception:" + e.getMessage());
                    mView.onGetCurrentMsgProtectDataFailed();
                }
            }

            @Override
            public void onFailed(int iErrorType) {
                if (mView == null) {
                    BCLLog.e("msgProtect", "getData err :mView == null");
                    return;
                }
                mView.onGetCurrentMsgProtectDataFailed();
            }
        });
    }

    private void doGetData(String url) {
        OkHttpTool okHttpTool = OkHttpTool.getInstance();
        okHttpTool.getOkHttpClient();
        okHttpTool.doGet(url, null, new StringCallback() {
            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onSuccess(Response response, String result) {
                if (mView == null) {
                    BCLLog.e("msgProtect", "doGetData onSuccess :mView == null");
                    return;
                }

                // The empty-body check runs before the HTTP status check, so an empty reply fails
                // whatever the status code.
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("msgProtect", "getData err :result == null");
                    mView.onGetCurrentMsgProtectDataFailed();
                    return;
                }
                if (response.isSuccessful()) {
                    BCLLog.e("msgProtect", "response.isSuccessful()");
                    try {
                        JsonElement element = JsonParser.parseString(result);
                        if (element.isJsonArray()) {
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds MsgProtectData items rather than untyped
                            // maps.
                            Type type = new TypeToken<ArrayList<MsgProtectData>>() {
                            }.getType();
                            ArrayList<MsgProtectData> dataList = new Gson().fromJson(element, type);
                            if (dataList == null || dataList.isEmpty()) {
                                BCLLog.e("msgProtect", "dataList is null");
                                mView.onGetCurrentMsgProtectDataFailed();
                                return;
                            }
                            ArrayList<MsgProtectBean> beans = null;
                            // The loop does not stop at the first match, so the last matching
                            // entry wins; for example, entries with softType 1, 2, 1 and current
                            // type 1 give the third entry's beans.
                            for (MsgProtectData data : dataList) {
                                if (data == null) {
                                    continue;
                                }
                                if (data.getSoftType() == AppMacro.getIdentifySoftType()) {
                                    beans = data.getBeans();
                                }
                            }
                            // Reached with null when no entry matches the current soft type, or
                            // with an empty list when the match carries no beans; both are
                            // reported as failure.
                            if (beans == null || beans.isEmpty()) {
                                BCLLog.e("msgProtect", "dataList is null");
                                mView.onGetCurrentMsgProtectDataFailed();
                                return;
                            }

                            mView.onGetCurrentMsgProtectDataSuccess(urlHost, beans);
                        } else {
                            BCLLog.e("msgProtect", "getData err :is not jsonArray");
                            mView.onGetCurrentMsgProtectDataFailed();
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        BCLLog.e("msgProtect", "getData err :JsonSyntaxException:" + e.getMessage());
                        mView.onGetCurrentMsgProtectDataFailed();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                BCLLog.e("msgProtect", "onError errorCode=" + errorCode);
                if (mView == null) {
                    BCLLog.e("msgProtect", "doGetData onError :mView == null");
                    return;
                }
                mView.onGetCurrentMsgProtectDataFailed();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                BCLLog.e("msgProtect", "onFailure IOException:" + e.getMessage());
                if (mView == null) {
                    BCLLog.e("msgProtect", "doGetData onFailure :mView == null");
                    return;
                }
                mView.onGetCurrentMsgProtectDataFailed();
            }
        });
    }

    /**
     * Returns null for null or empty input, otherwise picker items in input order with null
     * entries skipped; each label comes from the bean's name, not its phoneBrand.
     */
    public ArrayList<PickerBean> getPhoneBrandNames(ArrayList<MsgProtectBean> data) {
        if (data == null || data.isEmpty()) {
            return null;
        }

        ArrayList<PickerBean> beans = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            MsgProtectBean protectBean = data.get(i);
            if (protectBean == null) {
                continue;
            }
            PickerBean pickerBean = new PickerBean(protectBean.getId(), protectBean.getName());
            beans.add(pickerBean);
        }

        return beans;
    }

    /**
     * Pairs beans and then operations by list position, not by id, and stops at the end of the
     * shorter list; a URL is copied onto the old operation only when the ids at that position are
     * equal. For example, old bean ids [1, 2, 3] and new [1, 5] merge index 0, skip index 1 and
     * stop at index 2. Only objects in oldDate change.
     */
    public void mergeData(ArrayList<MsgProtectBean> oldDate, ArrayList<MsgProtectBean> newData) {
        if (oldDate == null || newData == null) {
            return;
        }

        for (int i = 0; i < oldDate.size(); i++) {
            MsgProtectBean oldProtectBean = oldDate.get(i);
            if (oldProtectBean == null) {
                continue;
            }
            if (i < newData.size()) {
                MsgProtectBean newProtectBean = newData.get(i);
                if (newProtectBean == null) {
                    continue;
                }
                if (oldProtectBean.getId() == newProtectBean.getId()) {
                    ArrayList<AMMsgProtectOperation> oldOperations = oldProtectBean.getOperations();
                    ArrayList<AMMsgProtectOperation> newOperations = newProtectBean.getOperations();

                    // Both beans at a matching position are expected to carry an operations list,
                    // since neither list is checked for null before use.
                    for (int j = 0; j < oldOperations.size(); j++) {
                        AMMsgProtectOperation oldOperation = oldOperations.get(j);
                        if (oldOperation == null) {
                            continue;
                        }
                        if (j < newOperations.size()) {
                            AMMsgProtectOperation newOperation = newOperations.get(j);
                            if (newOperation == null) {
                                continue;
                            }
                            if (oldOperation.getId() == newOperation.getId()) {
                                oldOperation.setUrl(newOperation.getUrl());
                            }
                        } else {
                            break;
                        }
                    }
                }
            } else {
                break;
            }
        }
    }

    @Override
    public void onDetach() {
        // Clearing the view makes pending SDK and HTTP callbacks return early instead of updating
        // a detached screen.
        mView = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null ? true : false;
    }
}
