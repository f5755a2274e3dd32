/*
 * Handles the confirm click on the set-password screen. It checks that both passwords match and
 * pass the login password rule, then sends a registration or password-reset request through
 * TDDataSDK according to the account type. Each listener callback hides the progress dialog and
 * turns the JSON reply into navigation or an error toast. onDetach clears the view and context,
 * and every callback checks isViewAttach first, so a reply that arrives after detach does nothing.
 */
package com.brirevio.register.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.commonlibrary.common.common.AreaConfig;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.L;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.brirevio.login.R;
import com.brirevio.register.contract.UMUserSetPwdContract;
import com.brirevio.register.model.UMUserSetPwdModel;

import org.json.JSONException;
import org.json.JSONObject;

public class UMUserSetPwdPresenter implements UMUserSetPwdContract.Presenter {
    private Context mContext;
    private UMUserSetPwdContract.View mView;
    private UMUserSetPwdContract.Model model;
    /**
     * Creates its own model. The caller supplies only the context, used for resources and area
     * lookup, and the view to drive.
     */
    public UMUserSetPwdPresenter(Context mContext, UMUserSetPwdContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        this.model = new UMUserSetPwdModel();
    }

    // 设置完成-确定
    @Override
    public void onClickSure(String account, int accountType, String password, String password_Confirm) {

        // checkInfo has already shown the validation error on the view, so the click simply ends
        // here.
        if (!checkInfo(password, password_Confirm))
            return ;

        // accountType 0 registers a new account and 1 resets a password. Any other value does
        // nothing after validation.
        if (0 == accountType) {
            // domain is 0 inside China and 1 elsewhere. The area code and domain abbreviation stay
            // empty strings when no AreaConfig is available.
            int domain = AreaUtil.isCN(mContext) ? 0 : 1;
            String areaCode = "";
            AreaConfig areaConfig = AreaUtil.getAreaConfig(mContext);
            String domainAbbreviation = "";
            if (null != areaConfig) {
                areaCode = areaConfig.getRealCode();
                domainAbbreviation = areaConfig.getDomainAbbreviation();
            }

            // The dialog is shown before the request and hidden in either callback, but only while
            // the view is still attached.
            mView.showMyProgressDialog();
            // 发送注册请求
            TDDataSDK.getInstance().userRegiste(account, password, domain, areaCode, domainAbbreviation,new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String json) {
                    // Returns early after onDetach, because mView and mContext are then null and
                    // would fail on use.
                    if (!isViewAttach())
                        return;

                    mView.hiddenProgressDialog();
                    analysisRegisterData(json);
                }

                @Override
                public void onFailed(int ret) {
                    if (!isViewAttach())
                        return;

                    mView.hiddenProgressDialog();
                    mView.showToast(mContext.getResources().getString(R.string.um_login_register_error));
                }
            });
        } else if (1 == accountType) {
            mView.showMyProgressDialog();
            // 发送重置密码请求
            TDDataSDK.getInstance().findPassWord(account, password, new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String json) {
                    if (!isViewAttach())
                        return;

                    mView.hiddenProgressDialog();
                    // An empty reply, a ret other than 0, a missing ret (read as -1) or unparsable
                    // JSON all show the same reset-failed toast.
                    if (TextUtils.isEmpty(json)) {
                        L.e("buf == null");
                        mView.showToast(mContext.getResources().getString(R.string.um_reset_password_failed));
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        if (0 == jsonObject.optInt("ret", -1)) {
                            mView.goToResetPasswordSuccess();
                        } else {
                            mView.showToast(mContext.getResources().getString(R.string.um_reset_password_failed));
                        }
                    } catch (JSONException e) {
                        mView.showToast(mContext.getResources().getString(R.string.um_reset_password_failed));
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailed(int ret) {
                    if (!isViewAttach())
                        return;

                    mView.hiddenProgressDialog();
                    mView.showToast(mContext.getResources().getString(R.string.um_reset_password_failed));
                }
            });
        }
    }

    // 校验输入的密码和确认密码是否合法
    private boolean checkInfo(String password, String password_Confirm) {
        // Equality is checked before the password rule. A mismatch is reported under the confirm
        // field, and the rule error appears under the first field only when both entries agree.
        if (!password.equals(password_Confirm)) {
            mView.showSeconeMessage(mContext.getResources().getString(R.string.um_set_password_no_equal));
            return false;
        } else {
            if (!CheckInput.checkPasswordForLogin(password)) {
                mView.showFirstMessage(mContext.getResources().getString(R.string.um_set_password_error));
                return false;
            }
        }

        return true;
    }

    // 注册请求返回结果
    private void analysisRegisterData(String json) {
        if (TextUtils.isEmpty(json)) {
            L.e("buf == null");
            mView.showToast(mContext.getResources().getString(R.string.um_login_register_error));
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int ret = jsonObject.optInt("ret", -1);
            // On success, the account passed to the login screen is phoneNum inside China and
            // email elsewhere. When content is absent, neither navigation nor a toast happens.
            if (0 == ret) {
                JSONObject content = jsonObject.optJSONObject("content");
                if (null != content) {
                    String account = AreaUtil.isCN(mContext) ? content.optString("phoneNum") : content.optString("email");
                    mView.goToLoginActivity(account);
                }
            } else {
                mView.showToast(mContext.getResources().getString(R.string.um_login_register_error));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.showToast(mContext.getResources().getString(R.string.um_login_register_error));
        }

    }


    @Override
    public void onDetach() {
        // Nulling the view is exactly what isViewAttach checks, so any pending SDK callbacks
        // become no-ops.
        if(mView!=null){
            mView = null;
        }
        if(mContext!=null){
            mContext = null;
        }
        if(model!=null){
            model=null;
        }
    }

    @Override
    public boolean isViewAttach() {
        if(mView!=null) {
            return true;
        }
        return false;
    }

}
