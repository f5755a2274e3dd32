/*
 * Drives the login-device management screen. It loads the signed-in user's devices through
 * UMUserDeviceManagerModel, reformats their login times and puts this phone's own entry first
 * before showing them. It also reads the cancel-authorization interval and deletes device logins
 * directly through the TDDataSDK singleton. Callbacks that touch the view first check that it is
 * still attached, because onDetach clears the view, context and model references. Cancelling
 * authorization is split in two: cancelAuthorization only sends the view to verification with the
 * user's name, while deleteUserDeviceWithUUID removes a login and tells the view whether to
 * refresh the list or log out.
 */
package com.brirevio.userdevicemanager.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.mvp.base.BaseBean;
import com.mobile.network.NetCallback;
import com.mobile.commonlibrary.common.utils.CommonUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.brirevio.login.R;
import com.brirevio.login.bean.UserDevice;
import com.brirevio.userdevicemanager.contract.UMUserDeviceManagerContract;
import com.brirevio.userdevicemanager.model.UMUserDeviceManagerModel;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 管理设备
 */
public class UMUserDeviceManagerPresenter implements UMUserDeviceManagerContract.Presenter
        , NetCallback<BaseBean> {

    /**
     * Key of the platform system setting read by getCancelAuthConfig.
     */
    private static final String SYSTEM_INFO_ID_CANCEL_AUTH_VERIFY_INTERVAL = "CANCEL_AUTH_VERIFY_INTERVAL";
    /**
     * Result code passed to cancelAuthResult after a successful delete.
     */
    public static final int NEED_REFRESH = 1;
    /**
     * Result code passed to cancelAuthResult when the server answers RET_NO_AUTH.
     */
    private static final int LOGOUT_TO_MAINE = 2;
    private UMUserDeviceManagerContract.View mView;
    private Context mContext;
    private UMUserDeviceManagerContract.Model model;
    /**
     * Pattern handed to CommonUtil.time2TimeZone when each device's last login time is
     * reformatted.
     */
    public static final String DEFAULT_TEMPLATE = "yyyy-MM-dd HH:mm:ss";

    /**
     * Reply ret value that means the account's authorization was revoked.
     */
    private static final int RET_NO_AUTH = -16;

    public UMUserDeviceManagerPresenter(Context mContext, UMUserDeviceManagerContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        // The model is created here rather than passed in, so each presenter owns its own
        // UMUserDeviceManagerModel.
        this.model = new UMUserDeviceManagerModel();
    }

    @Override
    public void onSuccessed(BaseBean baseBean) {

    }

    @Override
    public void onFailed(String msg) {

    }

    /**
     * After this the presenter is inert. View callbacks return on their attach or null checks, and
     * a new getLoginDeviceList call returns at its null check.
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
    public boolean isViewAttach() {
        return this.mView != null;
    }

    @Override
    public void getLoginDeviceList() {
        BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList start");
        if (mContext == null || mView == null) {
            BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList end mContext||mView is null ");
            return;
        }

        // Without a stored user and its strId, nothing is requested and no dialog appears, so the
        // screen stays as it was.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null || TextUtils.isEmpty(user.getStrId())) {
            BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList end user||user.getStrId() is null ");
            return;
        }
        // This dialog is closed in both callbacks, unless the view has detached by then.
        mView.showMyProgressDialog();
        BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList->getLoginDeviceList start params:userId=" + user.getStrId());
        model.getLoginDeviceList(user.getStrId(), new NetCallback<BaseBean<List<UserDevice>>>() {
            @Override
            public void onSuccessed(BaseBean<List<UserDevice>> estateBean) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList->getLoginDeviceList onSuccessed result:" + estateBean.toString());
                // The dialog is hidden only after this check, because onDetach may have cleared
                // mView while the request was running.
                if (!isViewAttach()) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList->getLoginDeviceList onSuccessed mView is null");
                    return;
                }
                mView.hiddenProgressDialog();
                // Only ret 0 counts as success. Any other ret shows the failure toast and the
                // empty state, even though the request itself went through.
                if (0 == estateBean.getRet()) {
                    mView.setNoDataView(false);
                    List<UserDevice> userDeviceList = estateBean.getContent();

                    String currentDateTime;
                    // Entries missing a login time or phone UUID are skipped and keep their raw
                    // values. The others get their time converted, kept only when the conversion
                    // returns text, and are marked current when their UUID equals
                    // SystemUtil.getIMEINormale.
                    for (UserDevice ud : userDeviceList) {
                        if (ud == null || ud.getLastLoginTime() == null || ud.getPhoneUUID() == null) {
                            continue;
                        }
                        currentDateTime = CommonUtil.time2TimeZone(ud.getLastLoginTime(), DEFAULT_TEMPLATE);
                        if (!TextUtils.isEmpty(currentDateTime)) {
                            ud.setLastLoginTime(currentDateTime);
                        }
                        if (SystemUtil.getIMEINormale(mContext).equals(ud.getPhoneUUID())) {
                            ud.setCurDevice(true);
                        }
                    }
                    // Example: for [A, B, C] with B current, the iterator removes B to leave [A,
                    // C], and add(0, ...) then gives [B, A, C]. Removing through the iterator
                    // avoids a ConcurrentModificationException. With no current device the order
                    // is unchanged.
                    UserDevice curDevice = null;
                    Iterator<UserDevice> it = userDeviceList.iterator();
                    while (it.hasNext()) {
                        UserDevice ur = it.next();
                        if (ur == null) {
                            continue;
                        }
                        if (ur.isCurDevice()) {
                            it.remove();
                            curDevice = ur;
                        }
                    }
                    if (curDevice != null) {
                        userDeviceList.add(0, curDevice);
                    }
                    mView.showData(userDeviceList);
                } else {
                    mView.showToast(BCLStringUtils.getString(R.string.um_user_get_login_device_failed));
                    mView.setNoDataView(true);
                }
            }

            @Override
            public void onFailed(String msg) {
                BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList->getLoginDeviceList onFailed result:" + msg);
                if (!isViewAttach()) {
                    return;
                }
                mView.hiddenProgressDialog();
                // The text shown is the model's localized failure message.
                mView.showToast(msg);
                mView.setNoDataView(true);
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011","getLoginDeviceList end");
    }

    /**
     * 从平台上获取取消授权的间隔
     */
    @Override
    public void getCancelAuthConfig() {
        // The interval is only stored through LoginUtils; the view is never touched, and every
        // failure is just logged.
        TDDataSDK.getInstance().getSystemInfoById(SYSTEM_INFO_ID_CANCEL_AUTH_VERIFY_INTERVAL, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                if (TextUtils.isEmpty(result)) {
                    BCLLog.e("CANCEL_VERIFY_INTERVAL result is empty");
                    return;
                }
                try {
                    JSONObject jObject = new JSONObject(result);
                    // getInt throws JSONException when ret is missing, and that is caught below
                    // like any other parse error.
                    int ret = jObject.getInt("ret");
                    if (ret == 0) {
                        JSONObject contentObj = jObject.optJSONObject("content");
                        if (contentObj != null) {
                            // A missing or non-numeric time makes parseInt throw
                            // NumberFormatException, which the multi-catch logs; for example,
                            // content {"time":"30"} with ret 0 saves 30.
                            String timeStr = contentObj.optString("time");
                            LoginUtils.saveSysCancelAuthInterTime(Integer.parseInt(timeStr));
                        }

                    } else {
                        BCLLog.e("CANCEL_VERIFY_INTERVAL =" + ret);
                    }
                } catch (JSONException | NumberFormatException e) {
                    BCLLog.e("CANCEL_VERIFY_INTERVAL =" + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                BCLLog.d("CANCEL_VERIFY_INTERVAL errorCode=" + errorCode);
            }

        });
    }

    /**
     * 取消授权，根据imei号删除登录的设备
     */
    @Override
    public void deleteUserDeviceWithUUID(String strId, String userId, String UUIDPhone) {
        BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID start params: strId="+strId+", userId="+userId+", phoneUUID="+UUIDPhone);
        TDDataSDK.getInstance().deleteDeviceLogin(strId, userId, UUIDPhone, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String result) {
                // Checked before parsing, so a reply that arrives after onDetach is dropped.
                if (mView == null) {
                    BCLLog.i("\u3010BCLI-UserModule\u3011","deleteDeviceLogin mView is null");
                    return;
                }
                BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID onSuccess result:" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // ret 0 asks the view to refresh, RET_NO_AUTH asks it to log out, and any
                    // other value shows nothing and leaves the list as it is.
                    int ret = json.optInt("ret");
                    if (ret == 0) {
                        mView.showToast(BCLStringUtils.getString(R.string.um_user_cancel_login_auth_suc));
                        mView.cancelAuthResult(NEED_REFRESH);
                    } else if (ret == RET_NO_AUTH) { //账号权限被取消，应退出账号重新登录
                        mView.showToast(BCLStringUtils.getString(R.string.um_user_need_to_logout));
                        mView.cancelAuthResult(LOGOUT_TO_MAINE);
                    }
                } catch (JSONException e) {
                    // Only an unparsable reply reaches this failure toast; a parsed non-zero ret
                    // does not.
                    mView.showToast(BCLStringUtils.getString(R.string.um_user_cancel_login_auth_failure));
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int errorCode) {
                // The SDK error code is only logged; the user sees the generic failure toast.
                if (mView != null) {
                    mView.showToast(BCLStringUtils.getString(R.string.um_user_cancel_login_auth_failure));
                }
                BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID->deleteDeviceLogin onFailed result:" + errorCode);
            }
        });
        BCLLog.i("\u3010BCLI-UserModule\u3011","deleteUserDeviceWithUUID end");
    }


    /**
     * 取消授权
     */
    @Override
    public void cancelAuthorization() {
        // No request is sent here: the stored user is turned into a display name through AppMacro,
        // and the view opens verification with it. With no stored user nothing happens.
        User user = LoginUtils.getUserInfo(mContext);
        if (user == null) {
            return;
        }
        String userNmae = AppMacro.getUserName(mContext, user);
        if (mView != null) {
            mView.goToVertify(userNmae);
        }

    }
}
