/*
 * Builds the list request for one sub type, sends it through the model and turns each outcome into
 * view calls. The progress dialog opens in onBeforeRequest, and every outcome path closes it
 * before calling updateList; only onFailure and onError also show the query-failed toast. The view
 * is held from construction, and each callback checks it for null.
 */
package com.renvoro.transferrecord.presenter;

import com.blankj.utilcode.util.Utils;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.mvp.net.otherInterface.MyHttpCallback;
import com.mobile.commonlibrary.common.utils.PayParamUtils;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.transferrecord.bean.CloudTransferInfo;
import com.renvoro.transferrecord.contract.VSMCloudStorageTransferContract;
import com.renvoro.transferrecord.model.VSMCloudStorageTransferListModelImpl;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VSMCloudStorageTransferListPresenter implements VSMCloudStorageTransferContract.IVSMCloudStorageTransferPresenter {

    private final VSMCloudStorageTransferContract.IVSMCloudStorageTransferModel mIvsmCloudStorageTransferModel;
    private final VSMCloudStorageTransferContract.IVSMCloudStorageTransferView vsmCloudStorageTransferListActivity;

    public VSMCloudStorageTransferListPresenter(VSMCloudStorageTransferContract.IVSMCloudStorageTransferView vsmCloudStorageTransferListActivity) {
        this.vsmCloudStorageTransferListActivity = vsmCloudStorageTransferListActivity;
        // The model is created here rather than passed in, so every presenter uses
        // VSMCloudStorageTransferListModelImpl.
        this.mIvsmCloudStorageTransferModel = new VSMCloudStorageTransferListModelImpl();
    }

    @Override
    public void getCloudTransferList(final int requestSubType) {
        // Headers are built from the application context, not from the view.
        final Map<String, String> stringStringMap = PayParamUtils.getPayHeader(Utils.getApp());

        // The body wraps the single sub type in an array: requestSubType 2 gives
        // {"requestSubType":[2]}. If put throws, the stack trace is printed and the request still
        // goes out as {}.
        JSONArray types = new JSONArray();
        types.put(requestSubType);
        JSONObject object = new JSONObject();
        try {
            object.put("requestSubType", types);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mIvsmCloudStorageTransferModel.getCloudTransferList(stringStringMap, object.toString(), new MyHttpCallback<BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>>>() {
            @Override
            public void onSuccess(Response response, BaseBean<LinkedHashMap<String, LinkedHashMap<String, List<CloudTransferInfo>>>> baseBean) {
                if (vsmCloudStorageTransferListActivity != null) {
                    vsmCloudStorageTransferListActivity.hiddenProgressDialog();
                    // A reply counts as a result only when it parsed, is flagged successful and
                    // carries content; any other reply is reported through updateList(false, null)
                    // without a toast.
                    if (baseBean != null && baseBean.isSuccess() && baseBean.getContent() != null) {
                        vsmCloudStorageTransferListActivity.updateList(true, baseBean.getContent());
                    } else {
                        vsmCloudStorageTransferListActivity.updateList(false, null);
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (vsmCloudStorageTransferListActivity != null) {
                    vsmCloudStorageTransferListActivity.hiddenProgressDialog();
                    vsmCloudStorageTransferListActivity.updateList(false, null);
                    vsmCloudStorageTransferListActivity.showToastMsg(BCLStringUtils.getString(R.string.vsm_query_failed));
                }
            }

            // Runs before the request is sent, so the dialog is showing for the whole wait.
            @Override
            public void onBeforeRequest(Request request) {
                if (vsmCloudStorageTransferListActivity != null) {
                    vsmCloudStorageTransferListActivity.showMyProgressDialog();
                }
            }

            @Override
            public void onError(Response response, int errorCode) {
                if (vsmCloudStorageTransferListActivity != null) {
                    vsmCloudStorageTransferListActivity.hiddenProgressDialog();
                    vsmCloudStorageTransferListActivity.updateList(false, null);
                    vsmCloudStorageTransferListActivity.showToastMsg(BCLStringUtils.getString(R.string.vsm_query_failed));
                }
            }
        });
    }

    /**
     * Does nothing; the view field is final, so the view stays referenced after detach.
     */
    @Override
    public void onDetach() {

    }

    /**
     * Always returns false; no code in this class reads it.
     */
    @Override
    public boolean isViewAttach() {
        return false;
    }
}
