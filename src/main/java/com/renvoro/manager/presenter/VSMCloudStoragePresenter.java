/*
 * Requests the activation state of the "CLOUD_DISK" service for a set of devices and passes the
 * result back to the view. onGetActive shows a progress dialog and builds a JSON body of device
 * ids and one request sub-type. It sends that body to the model with headers from PayParamUtils
 * and gives itself as the listener. getActiveSuccess and getActiveFail hide the dialog and forward
 * the response or the error code. After onDetach clears the view and context, later requests
 * return at once and later results are dropped.
 */
package com.renvoro.manager.presenter;

import android.content.Context;

import com.mobile.commonlibrary.business.renvoRo.provider.VSMCloudStorageContract;
import com.mobile.commonlibrary.business.valueAddedModule.provider.bean.ResponseActive;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.renvoro.manager.model.VSMCloudStorageModel;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSMCloudStoragePresenter implements VSMCloudStorageContract.VSMCloudStoragePresenter, VSMCloudStorageContract.VSMCloudStorageListener {
    private VSMCloudStorageContract.VSMCloudStorageView mView;
    private VSMCloudStorageModel mModel;
    private Context mContext;

    public VSMCloudStoragePresenter(Context context, VSMCloudStorageContract.VSMCloudStorageView view) {
        this.mView = view;
        mModel = new VSMCloudStorageModel();
        mContext = context;
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
    }

    @Override
    public void onGetActive(ArrayList<String> deviceIds, int requestSubType) {
        // Returns before any dialog or request once onDetach has cleared the view or context.
        if (mView == null || mContext == null) return;
        mView.showMyProgressDialog();

        Map<String, String> map = PayParamUtils.getPayHeader(mContext);

        JSONArray deviceIdArray = new JSONArray();
        // Ids keep their list order. An empty list sends "deviceIds":[].
        for (int i = 0; i < deviceIds.size(); i++) {
            deviceIdArray.put(deviceIds.get(i));
        }

        JSONArray requestSubTypeArray = new JSONArray();
        // The single sub-type is wrapped in a one-element array, so a value of 2 is sent as
        // "requestSubType":[2].
        requestSubTypeArray.put(requestSubType);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceIds", deviceIdArray);
            jsonObject.put("requestSubType", requestSubTypeArray);
        } catch (JSONException e) {
        }
        // Passing this presenter as the listener routes the model's reply into getActiveSuccess or
        // getActiveFail below.
        mModel.getActive("CLOUD_DISK", map, jsonObject.toString(), true, this);
    }

    @Override
    public void getActiveSuccess(ResponseActive responseActive) {
        // A result that arrives after onDetach finds mView null and is ignored, so a detached view
        // is never touched.
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.onGetActiveSuccess(responseActive);
        }
    }

    @Override
    public void getActiveFail(int errorCode) {
        if (mView != null) {
            mView.hiddenProgressDialog();
            mView.showToast(errorCode);
        }
    }
}
