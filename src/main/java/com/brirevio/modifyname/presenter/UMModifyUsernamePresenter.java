/*
 * Validates a requested user name and sends it to TDDataSDK, then turns the reply into View calls.
 * The activity calls onClickSure with the original and trimmed new name. Local checks run in
 * order: empty, UTF-8 byte length, unchanged name. Only after they pass is a progress dialog shown
 * and the SDK listener registered. That listener reads mView and mContext, which onDetach clears,
 * so any reply arriving after detach returns early without touching the screen.
 */
package com.brirevio.modifyname.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.modifyname.contract.UMModifyUserNameContract;
import com.brirevio.modifyname.model.UMModifyUserNameModel;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class UMModifyUsernamePresenter implements UMModifyUserNameContract.Presenter, NetCallback<BaseBean> {
    private static final String TAG = "\u3010BCLI-UserModule\u3011";

    private UMModifyUserNameContract.View mView;
    private UMModifyUserNameContract.Model model;
    private Context mContext;

    /**
     * The model is built here rather than passed in, so every presenter owns its own instance.
     */
    public UMModifyUsernamePresenter(Context mContext, UMModifyUserNameContract.View view) {
        this.mContext = mContext;
        this.mView = view;
        this.model = new UMModifyUserNameModel();
    }

    @Override
    public boolean isViewAttach() {
        return false;
    }

    /**
     * Clearing these fields is what the SDK listener checks for, so a late reply after the
     * activity is gone does nothing.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (model != null) {
            model = null;
        }
    }

    @Override
    public void onFailed(String msg) {

    }

    @Override
    public void onSuccessed(BaseBean result) {
    }

    /**
     * The same error text is shown for an empty name and for a bad length, so the user sees one
     * message for both cases.
     */
    @Override
    public void onClickSure(String oldUserName, final String newUserName) {
        BCLLog.i(TAG, "onClickSure start params: initialName=" + oldUserName + ", userName=" + newUserName);
        // 新用户名的字节长度
        int newUserNameLength = 0;
        try {
            // Length is counted in UTF-8 bytes, not characters: "abc" is 3 bytes, and two CJK
            // characters are 6 bytes.
            newUserNameLength = newUserName.getBytes("utf-8").length;
        } catch (UnsupportedEncodingException e) {
            BCLLog.i(TAG, "onClickSure exception:" + e.getMessage());
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(newUserName)) {
            BCLLog.e("TextUtils.isEmpty(userName)");
            BCLLog.i(TAG, "onClickSure end userName is empty");
            mView.showUserNameMsg(BCLStringUtils.getString(R.string.um_modify_user_name_error));
            return;
        }
        // Accepts 6 to 32 bytes inclusive, so "abcde" (5) is rejected and "abcdef" (6) passes.
        if (newUserNameLength > 32 || newUserNameLength < 6) {
            BCLLog.i(TAG, "onClickSure end userName length need 6-32");
            mView.showUserNameMsg(BCLStringUtils.getString(R.string.um_modify_user_name_error));
            return;
        }

        // An unchanged name just closes the screen with no network call.
        if (oldUserName.equals(newUserName)) {
            BCLLog.i(TAG, "onClickSure end userName=initialName");
            mView.finishActivity();
            return;
        }

        mView.showMyProgressDialog();
        // The login id comes from the stored user; if none is stored, an empty id is sent.
        final User user = LoginUtils.getUserInfo(mContext);
        String loginId = "";
        if (user != null) {
            BCLLog.i(TAG, "onClickSure userName is null");
            loginId = user.getLoginId();
        }
        BCLLog.i(TAG, "onClickSure->modifyUserName start params:loginId=" + loginId + ",userName=" + newUserName);
        TDDataSDK.getInstance().modifyUserName(loginId, newUserName, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.i(TAG, "onClickSure->modifyUserName onSuccess result:" + result);
                // The view may have been detached while the request was in flight; in that case
                // the dialog is left alone and nothing is shown.
                if (mView == null || mContext == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("buf == null");
                    mView.showToast(BCLStringUtils.getString(R.string.um_modify_user_name_fail));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without "ret" falls to -1 and so to the generic failure toast.
                    int ret = jsonObject.optInt("ret", -1);
                    if (ret == 0) {
                        // On success the stored user is reloaded and saved with the new name, so
                        // later reads of the user info see it.
                        User newUser= LoginUtils.getUserInfo(mContext);
                        newUser.setUserName(newUserName);
                        LoginUtils.saveUserInfo(mContext, newUser);
                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_user_name_success));
                        mView.finishActivity();
                    } else if (ret == -10) {
                        // A ret of -10 gets its own message, the user-already-exists text, instead
                        // of the generic failure.
                        mView.showToast(BCLStringUtils.getString(R.string.um_login_error_user_exist));
                    } else {
                        mView.showToast(BCLStringUtils.getString(R.string.um_modify_user_name_fail));
                    }
                } catch (JSONException e) {
                    BCLLog.i(TAG, "onClickSure->modifyUserName onSuccess exception:" + e.getMessage());
                    e.printStackTrace();
                    mView.showToast(BCLStringUtils.getString(R.string.um_modify_user_name_fail));
                }
            }

            @Override
            public void onFailed(int result) {
                BCLLog.i(TAG, "onClickSure->modifyUserName onFailed result:" + result);
                // This path uses no Context, so only the view is checked.
                if (mView == null) {
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showToast(BCLStringUtils.getString(R.string.um_modify_user_name_fail));
            }
        });
        BCLLog.i(TAG, "onClickSure end");
    }

}
