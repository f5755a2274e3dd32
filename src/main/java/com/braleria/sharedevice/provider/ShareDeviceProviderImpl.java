/*
 * Handles device sharing for the app. It reacts to incoming share-request push messages and sends
 * account QR codes to the phone-share screen. It passes share requests and share-info storage to
 * the SMShareDeviceUtil and SMAliDeviceShareInfoManageUtil helpers, and clears the per-user
 * share-channel history. Several methods use the Context stored by init instead of their own
 * parameters, so init must run before them. Both request paths end in an asynchronous count query,
 * whose success callback shows or updates one app-wide alert dialog held by InitApplication.
 */
package com.braleria.sharedevice.provider;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.mobile.basesdk.bean.PushMessageCountRet;
import com.mobile.basesdk.bean.RequestShareDeviceMessageBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.bean.SharingDeviceInfo;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.utils.AESUtil;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssAlertDialog;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.braleria.common.ShareChannelHistoryUtils;
import com.braleria.sharedevice.util.SMAliDeviceShareInfoManageUtil;
import com.braleria.sharedevice.util.SMShareDeviceUtil;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class ShareDeviceProviderImpl implements IShareDeviceProvider {

    /**
     * Set only by init and null before then. The send, history, count-query and sharing-list
     * lookups all depend on it.
     */
    Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
    }

    @Override
    public void dealRequestShareDeviceMessage(JSONObject jsonMessage, String alertTitle, String btnSure) {
        // A push payload without a "content" object ends here, so no count query or dialog
        // follows.
        JSONObject content = jsonMessage.optJSONObject("content");
        if (content == null) {
            BCLLog.e("MyMessageReceiver--dealRequestShareDeviceMessage-content == null");
            return;
        }

        RequestShareDeviceMessageBean bean = null;
        Host host = null;
        // A parse exception is only logged and leaves bean null, which the next check turns into
        // an early return.
        try {
            bean = GsonUtils.fromJson(content.toString(), RequestShareDeviceMessageBean.class);
        } catch (Exception e) {
            BCLLog.e("dealRequestShareDeviceMessage");
        }
        if (bean == null) {
            BCLLog.e("MyMessageReceiver--dealRequestShareDeviceMessage-bean == null");
            return;
        }

        // The message's deviceId is the lookup key in both branches: ALI-connected devices are
        // found by device name, all others by id.
        if (bean.getDeviceConnectType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()){
            host = TDDataSDK.getInstance().getHostByDN(bean.getDeviceId());
        }else {
            host = TDDataSDK.getInstance().getHostById(bean.getDeviceId());
        }

        if (host == null) {
            BCLLog.e("MyMessageReceiver--dealRequestShareDeviceMessage-host == null");
            return;
        }

        // The bean only confirms that the device is known locally. The dialog text comes from the
        // server's unhandled-request count, not from this message.
        showDealRequestShareAlertDialog(alertTitle, btnSure);
    }

    @Override
    public void checkShowDealRequestShareAlertDialog(String alertTitle, String btnSure) {
        // Skips all payload and device checks and goes straight to the count query and dialog.
        showDealRequestShareAlertDialog(alertTitle, btnSure);

    }

    @Override
    public void dealAccountQRCode(Host host, String result) {
        if (host == null) {
            BCLLog.e("dealAccountQRCode:host == null");
            return;
        }

        // The scanned text is expected to be AES-encrypted JSON. Any decryption or parse failure
        // comes back as an empty name and shows the format-error toast.
        String userName = getUserNameFromQRCode(result);

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showShort(BCLStringUtils.getString(R.string.sm_device_device_qrcode_image_format_error));
            BCLLog.e("dealAccountQRCode:TextUtils.isEmpty(userName)");
            return;
        }

        // Passed as the "flag" extra so the phone-share screen knows whether the host connects
        // through ALI.
        boolean isAliDevice = false;
        if (host.getiConnType() == com.mobile.basesdk.config.Enum.ConnType.ALI.getValue()) {
            isAliDevice = true;
        }
        ARouter.getInstance().build("/sharemodule/share/SMShareDevicePhoneActivity").withSerializable("host", host).withBoolean("flag", isAliDevice).withString("shareToUserName", userName).navigation();
    }

    @Override
    public void sendRequestShareDeviceMessage(Context context, String targetUserId, RequestShareDeviceMessageBean requestShareDeviceMessageBean, TDDataSDKLisenter.listener listener) {
        // The context argument is not used; the request goes out with mContext. The anonymous
        // listener forwards both callbacks and lets the caller pass a null listener.
        SMShareDeviceUtil.sendRequestShareDeviceMessage(mContext, targetUserId, requestShareDeviceMessageBean, new TDDataSDKLisenter.listener() {
            @Override
            public void onSuccess(String msgId) {
                if (listener != null) {
                    listener.onSuccess(msgId);
                }
            }

            @Override
            public void onFailed(int errCode) {
                if (listener != null) {
                    listener.onFailed(errCode);
                }
            }
        });
    }

    @Override
    public void clearShareHistory() {
        // History is stored per user string id, so nothing is deleted when no user is logged in or
        // the id is null.
        User userInfo = LoginUtils.getUserInfo(mContext);
        if (null != userInfo) {
            if (null != userInfo.getStrId()) {
                ShareChannelHistoryUtils shareChannelHistoryUtils = new ShareChannelHistoryUtils(mContext, userInfo.getStrId());
                shareChannelHistoryUtils.deleteAllData();
            }
        }
    }

    /**
     * Returns "" on any failure, and also when the decrypted JSON has no "userName" key, because
     * optString defaults to an empty string.
     */
    private String getUserNameFromQRCode(String deviceInfo) {
        String userName = "";

        try {
            String qrcodeAfterDecrypt = AESUtil.decrypt(deviceInfo);
            JSONObject jsonObject = new JSONObject(qrcodeAfterDecrypt);
            userName = jsonObject.optString("userName");
        } catch (Exception e) {
            BCLLog.e("getUserNameFromQRCode:" + e.getMessage());
        }

        return userName;
    }


    private void showDealRequestShareAlertDialog(String alertTitle, String btnSure) {
        // The query is asynchronous, and the dialog appears only from onSuccess. onFailed is
        // empty, so a failed query shows nothing.
        SMShareDeviceUtil.getUnhandledShareRequestCount(mContext, new TDDataSDKLisenter.GetPushMessageCountListener() {
            @Override
            public void onSuccess(PushMessageCountRet count) {
                if (count == null) {
                    BCLLog.e("onSuccess:count == null");
                    return;
                }

                // countFirst is used as the number of pending share requests shown in the dialog.
                showDealRequestShareAlertDialog(alertTitle, btnSure, count.getCountFirst());
            }

            @Override
            public void onFailed(int i) {

            }
        });
    }

    private void showDealRequestShareAlertDialog(String alertTitle, String btnSure, int messageCount) {
        // A zero count means there is nothing to prompt for, so no dialog is opened or updated.
        if (messageCount == 0) {
            BCLLog.e("showDealRequestShareAlertDialog:count == 0");
            return;
        }

        if (TextUtils.isEmpty(alertTitle) || TextUtils.isEmpty(btnSure)) {
            BCLLog.e("dealRequestShareDeviceMessage:showAlertDialog:bean == null || TextUtils.isEmpty(alertTitle)|| TextUtils.isEmpty(btnSure)");
            return;
        }

        // alertTitle serves as a format pattern that takes messageCount, so the message states how
        // many requests are waiting.
        String finalMessage = BCLStringUtils.format(alertTitle, messageCount);
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.d("dealRequestShareDeviceMessage:showAlertDialog topActivity == null");
            return;
        }

        // No dialog is attached when the top activity is a UtilsTransActivity.
        if (topActivity instanceof UtilsTransActivity) {
            return;
        }

        // Only one share dialog exists at a time. If one is already showing, its text is replaced
        // with the new count instead of stacking a second dialog.
        AssAlertDialog shareAlertDialog = InitApplication.getInstance().getShareAlertDialog();
        if (shareAlertDialog != null && shareAlertDialog.isShowing()) {
            shareAlertDialog.setContextText(finalMessage);
            return;
        }

        AssAlertDialog alertDialog = new AssAlertDialog(topActivity, new AssAlertDialog.DialogListener() {
            @Override
            public void onOk() {
                // Both buttons clear the shared reference, so the next request creates a fresh
                // dialog. Confirming also posts events to stop playback and quick calls while the
                // request-handling screen opens.
                InitApplication.getInstance().setShareAlertDialog(null);
                ARouter.getInstance().build("/sharemodule/sharedevice/SMDealShareRequestController").navigation();
                EventBus.getDefault().post(new CLStopPlayMessage());
                EventBus.getDefault().post(new CLStopQuickCallMessage());
            }

            @Override
            public void onCancel() {
                InitApplication.getInstance().setShareAlertDialog(null);
            }
        }, "", finalMessage, BCLStringUtils.getString(R.string.cl_cancel), btnSure);
        alertDialog.show();
        // Stored after show so later calls find it showing and update it in place.
        InitApplication.getInstance().setShareAlertDialog(alertDialog);
    }

    @Override
    public void checkDeviceShareStatus(List<Host> allConnHost) {

        // A null or empty list is only logged.
        if (allConnHost == null || allConnHost.size() == 0) {
            BCLLog.e("checkDeviceShareStatus:host == null");
            return;
        }

        for (Host host : allConnHost) {
            if (host == null) {
                continue;
            }

            // Starts an ALI share-list fetch for each non-null host, keyed by its string id.
            SMAliDeviceShareInfoManageUtil.getShareListAli(host.getStrId(), mContext);
        }
    }

    @Override
    public List<SharingDeviceInfo> getSharingInfoFromSharedPreferences(Context mContext) {
        // Only the parameter is checked for null, but the lookup uses the field this.mContext, so
        // it also depends on init.
        if (mContext == null) {
            return null;
        }

        return SMAliDeviceShareInfoManageUtil.getSharingInfoListByKey(this.mContext);
    }

    @Override
    public void updateAndSaveSharingInfoData(Context context, Host host, boolean isAliDevice) {
        // A null context or host returns without saving anything.
        if (context == null || host == null) {
            return;
        }

        SMAliDeviceShareInfoManageUtil.updateAndSaveSharingInfoData(context, host, isAliDevice);
    }

    @Override
    public void deleteSpecDeviceShareInfoData(Context context, Host host) {
        // A null context or host returns without deleting any stored share info.
        if (context == null || host == null) {
            return;
        }
        SMAliDeviceShareInfoManageUtil.deleteSpecDeviceShareInfoData(context, host);
    }
}
