/*
 * Drives the operation-log screen by calling the data SDK for the signed-in user and turning its
 * JSON replies into view callbacks. getOperationLogs and deleteOperationLogs follow the same path.
 * Each checks that a context, a view and a user id exist, then shows the progress dialog and
 * starts the asynchronous SDK call. Its callback hides the dialog and reports success or failure.
 * The view and context are shared with those callbacks and cleared by onDetach, so each callback
 * checks the view again before touching it.
 */
package com.brirevio.useroperationlog.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.bean.UserOperationInfoParamModel;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.useroperationlog.contract.UMUserOperationLogManagerContract;
import com.brirevio.useroperationlog.model.UMUserOperationLogInfo;

import java.util.List;

/**
 *  用户日志管理
 */
public class UMUserOperationLogManagerPresenter implements UMUserOperationLogManagerContract.presenter {
    /**
     * Cleared by onDetach; every SDK callback tests it for null before use, so replies that arrive
     * after detach are dropped.
     */
    private UMUserOperationLogManagerContract.view mView;
    private Context mContext;
    /**
     * Set on every fetch from startid; each request's callback keeps its own copy, so the view
     * knows whether to append or replace.
     */
    boolean isLoadMore = false;

    public UMUserOperationLogManagerPresenter(Context mContext, UMUserOperationLogManagerContract.view mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    @Override
    public void getOperationLogs(int startid,int pageSize) {
        BCLLog.i("【BCLI-UserModule】","getOperationLogs start");
        if (mContext == null || mView == null){
            BCLLog.i("【BCLI-UserModule】","getOperationLogs end mContext||mView is null ");
            return;
        }
        // Logs are requested by the user's string id, so without a signed-in user or with an empty
        // id nothing is requested and no progress dialog is shown.
        User user = LoginUtils.getUserInfo(mContext);
        if (null == user || TextUtils.isEmpty(user.getStrId())){
            BCLLog.i("【BCLI-UserModule】","getOperationLogs end user||user.getStrId() is null ");
            return;
        }
        mView.showMyProgressDialog();
        // startid selects the page: 0 or less fetches the first page, which replaces the view's
        // list, and a positive id fetches a further page to append. Example: startid 0 gives
        // false, startid 25 gives true.
        if (startid > 0){
            isLoadMore = true;
        }else {
            isLoadMore = false;
        }
        final boolean loadMore = isLoadMore;
        BCLLog.i("【BCLI-UserModule】","getOperationLogs->getOperationLogs start"+" params:"
                +"userId="+user.getStrId());
        TDDataSDK.getInstance().getOperationLogs(user.getStrId(), startid, pageSize, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {
                // The reply may arrive after onDetach has cleared the view; in that case it is
                // ignored.
                if (mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                BCLLog.i("【BCLI-UserModule】","getOperationLogs->getOperationLogs onSuccessed"+" result:"+s);
                if (TextUtils.isEmpty(s)){
                    mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                    mView.getOperationLogsFail();
                    return;
                }
                // The TypeToken keeps the generic list type so Gson builds UMUserOperationLogInfo
                // entries inside content; a null bean or null content falls through to the failure
                // path below.
                BaseBean<List<UMUserOperationLogInfo>> dfBean = GsonUtils.fromJson(s, new TypeToken<BaseBean<List<UMUserOperationLogInfo>>>(){}.getType());
                if (dfBean != null && dfBean.getContent() != null){
                    List<UMUserOperationLogInfo> list = dfBean.getContent();
                    if (list != null && list.size() > 0){
                        for (int i =0 ;i <list.size();i++){
                            String jsonParam = list.get(i).getParam();
                            if (!TextUtils.isEmpty(jsonParam)){
                                // Each entry carries a second JSON document in its param string,
                                // parsed here into a UserOperationInfoParamModel for the adapter.
                                // A parse error only logs and skips that entry, so one bad param
                                // does not fail the whole page.
                                try {
                                    UserOperationInfoParamModel paramModel = GsonUtils.fromJson(jsonParam, new TypeToken<UserOperationInfoParamModel>(){}.getType());
                                    list.get(i).setParamInfo(paramModel);
                                }catch (Exception e){
                                    BCLLog.e("【BCLI-UserModule】","GsonUtils.fromJson Exception");
                                }
                            }
                        }
                    }

                    // An empty but non-null content list still counts as success and is passed on
                    // with the flag captured for this request.
                    mView.getOperationLogsSuccess(list,loadMore);
                    return;
                }
                mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                mView.getOperationLogsFail();
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.i("【BCLI-UserModule】","getOperationLogs->getOperationLogs onFailed"
                        +" errorCode:" + errorCode);
                if (mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.um_get_failed));
                mView.getOperationLogsFail();
            }
        });
        BCLLog.i("【BCLI-UserModule】","getOperationLogs end");
    }

    @Override
    public void deleteOperationLogs() {
        BCLLog.i("【BCLI-UserModule】","deleteOperationLogs start");
        if (mContext == null || mView == null){
            BCLLog.i("【BCLI-UserModule】","deleteOperationLogs end mContext||mView is null ");
            return;
        }
        User user = LoginUtils.getUserInfo(mContext);
        if (null == user || TextUtils.isEmpty(user.getStrId())){
            BCLLog.i("【BCLI-UserModule】","deleteOperationLogs end user||user.getStrId() is null ");
            return;
        }
        mView.showMyProgressDialog();

        BCLLog.i("【BCLI-UserModule】","deleteOperationLogs->deleteOperationLogs start"+" params:"
                +"userId="+user.getStrId());
        // The delete request names only the user id, with no range or entry ids, and its reply is
        // handled like the fetch reply.
        TDDataSDK.getInstance().deleteOperationLogs(user.getStrId(), new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String s) {

                if (mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                BCLLog.i("【BCLI-UserModule】","deleteOperationLogs->getOperationLogs onSuccessed"+" result:"+s);
                // An empty reply reports a delete failure and also calls getOperationLogsFail, the
                // same callback a failed fetch uses.
                if (TextUtils.isEmpty(s)){
                    mView.showMessage(BCLStringUtils.getString(R.string.um_delete_failed));
                    mView.getOperationLogsFail();
                    return;
                }
                // Parsed as a raw BaseBean because only the ret code is read. ret 0 means success
                // and switches the view to its empty state; any other value, or a null bean, only
                // shows the failure message.
                BaseBean dfBean = GsonUtils.fromJson(s, new TypeToken<BaseBean>(){}.getType());
                if (dfBean != null && dfBean.getRet() == 0){
                    mView.showMessage(BCLStringUtils.getString(R.string.um_delete_success));
                    mView.showNoData();
                }else {
                    mView.showMessage(BCLStringUtils.getString(R.string.um_delete_failed));
                }
            }

            // A transport failure shows the message but, unlike the empty-reply case, does not
            // call getOperationLogsFail.
            @Override
            public void onFailed(int errorCode) {

                BCLLog.i("【BCLI-UserModule】","deleteOperationLogs->deleteOperationLogs onFailed"
                        +" errorCode:" + errorCode);
                if (mView == null){
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.um_delete_failed));
            }
        });
        BCLLog.i("【BCLI-UserModule】","deleteOperationLogs end");
    }

    /**
     * After this, later fetch and delete calls return at their first guard, isViewAttach reports
     * false, and pending SDK callbacks exit early.
     */
    @Override
    public void onDetach() {
        mView = null;
        mContext = null;
    }


}
