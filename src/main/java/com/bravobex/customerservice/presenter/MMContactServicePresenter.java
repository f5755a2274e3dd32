/*
 * Loads the contact-service configuration from TDDataSDK under the event name "CONTACT_US" while a
 * progress dialog shows. It parses the JSON into an online bean and a telephone bean and hands
 * both to the view, or calls refreshError. onDetach clears the view, and every callback checks it
 * first, so a response arriving after detach is logged and dropped. addFeedback builds a report
 * from the logged-in user and the device, sends it with issue type "contact service", and only
 * logs the outcome.
 */
package com.bravobex.customerservice.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.bravobex.common.util.SystemUtil;
import com.bravobex.customerservice.bean.ContactServiceBean;
import com.bravobex.customerservice.contract.MMContactServiceContract;
import com.bravobex.customerservice.model.MMContactServiceModel;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.json.JSONObject;

public class MMContactServicePresenter implements MMContactServiceContract.ContactServicePresenter {

    /**
     * Cleared by onDetach, which is also what isViewAttach reports.
     */
    private MMContactServiceContract.ContactServiceView mView;
    private MMContactServiceContract.ContactServiceModel model;
    private Context mContext;

    public MMContactServicePresenter(Context context, MMContactServiceContract.ContactServiceView mView) {
        this.mView = mView;
        this.mContext = context;
        this.model = new MMContactServiceModel();
    }

    @Override
    public void onDetach() {
        this.mView = null;
        this.model = null;
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }


    @Override
    public void getContactServiceInfo() {

        if(null == mView) {
            BCLLog.e("mView == null");
            return;
        }

        // The dialog is hidden at the start of both callbacks, but only if a view is still
        // attached.
        mView.showMyProgressDialog();

        String eventName = "CONTACT_US";
        TDDataSDK.getInstance().getContactServiceInfo(eventName, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String json) {

                // Re-checked because the response is asynchronous and onDetach may have run in the
                // meantime.
                if(null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }

                mView.hiddenProgressDialog();

                try {

                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "ret" reads as 0 under optInt and counts as success; any non-zero
                    // code goes to refreshError.
                    int ret = jsonObject.optInt("ret");

                    if (ret == 0) {

                        // 内容区域
                        JSONObject contentObject = jsonObject.optJSONObject("content");
                        if (null == contentObject) {
                            mView.refreshError();
                            return;
                        }

                        // 微信部分
                        String wechatJson = contentObject.optString("wechat");
                        // A bean is created even when "wechat" is absent or empty. It then has no
                        // module set, so the adapter would draw it as a hotline row.
                        ContactServiceBean onlineBean = new ContactServiceBean();
                        if (!TextUtils.isEmpty(wechatJson)) {
                            JSONObject wechatObject = new JSONObject(wechatJson);
                            int enable = wechatObject.optInt("enable");
                            String url = wechatObject.optString("url");
                            String time = wechatObject.optString("time");
                            // open_type defaults to 0 when absent, which the adapter treats as
                            // opening in a browser.
                            int openType = wechatObject.optInt("open_type");

                            // The adapter matches this exact string to show the online row, so the
                            // two must stay identical.
                            onlineBean.setProblemModule("Online technology");
                            onlineBean.setEnable(enable);
                            onlineBean.setOpenType(openType);
                            onlineBean.setUrl(url);
                            onlineBean.setTime(time);
                        }

                        // 电话部分
                        String telJson = contentObject.optString("tel");
                        // Same pattern: if "tel" is missing the bean stays empty, and with no
                        // number the adapter never opens the dial dialog.
                        ContactServiceBean telBean = new ContactServiceBean();
                        if (!TextUtils.isEmpty(telJson)) {
                            JSONObject telObject = new JSONObject(telJson);
                            int enable = telObject.optInt("enable");
                            String number = telObject.optString("number");
                            String time = telObject.optString("time");
                            telBean.setProblemModule("Telephone hotline");
                            telBean.setEnable(enable);
                            telBean.setNumber(number);
                            telBean.setTime(time);
                        }

                        // Both beans are always non-null here, whichever parts the response
                        // contained.
                        mView.updateContactServiceInfo(onlineBean, telBean);
                    } else {
                        mView.refreshError();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse failure arrives here. The dialog has already been hidden above.
                    mView.refreshError();
                }
            }

            @Override
            public void onFailed(int errorCode) {

                if(null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.refreshError();
            }
        });
    }

    /**
     * Sends nothing when no user is logged in. The contact prefers the phone number, then the
     * email, then an empty string; for example, a user with only an email sends that email.
     */
    @Override
    public void addFeedback(Context context, String content, int feedbackType) {
        // 获取UserInfo
        User user = LoginUtils.getUserInfo(context);
        if(null == user) {
            return;
        }
        // 联系方式：手机号或电子邮箱
        String contact = "";
        if (!TextUtils.isEmpty(user.getPhoneNum())) {
            contact = user.getPhoneNum();
        } else if (!TextUtils.isEmpty(user.getEmail())) {
            contact = user.getEmail();
        }
        // 系统版本
        String systemVersion = SystemUtil.getSystemVersion();
        // 手机型号
        String deviceLogo = SystemUtil.getSystemModel();
        //软件型号
        int mSoftTypeId = AppMacro.getIdentifySoftType();
        // 应用版本
        String appVersionName = AppUtils.getAppVersionName();
        // 问题描述
        String describe = content;
        // 目前暂时写死，代表安卓
        String systemType = "android";
        // 问题类型
        String issueType = "contact service";
        // Neither outcome is reported to the view; both are only logged.
        TDDataSDK.getInstance().addFeedback(user.getStrId(), user.getLoginId(), issueType, contact, systemType, describe, appVersionName, deviceLogo, systemVersion, mSoftTypeId, feedbackType, "", new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                BCLLog.e("addFeedback", "onSuccess"+ result);
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.e("addFeedback", "errorCode"+ errorCode);
            }
        });
    }
}
