/*
 * Helpers for device-share requests carried as push messages through the data SDK: sending a
 * request to a device owner, parsing, listing and counting unhandled requests, updating their
 * status, and trimming serial numbers for display. The command constant 10005 ties sending to the
 * list and count queries, which filter by it together with the unhandled status of the current
 * user and software type.
 */
package com.braleria.sharedevice.util;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.mobile.basesdk.bean.RequestShareDeviceMessageBean;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.braleria.R;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class SMShareDeviceUtil {

    /**
     * Number of leading characters shown for a serial; longer strings are cut to this length.
     */
    private static int SHOW_SN_LENGTH = 17;

    //请求分享设备
    private static final int CMD_REQUEST_SHARE_DEVICE = 10005;
    /**
     * 分享设备二维码标识 加前缀 Format
     */
    public static final String SHARE_DEVICE_QRCODE_MARK = "ShareCode:";

    /**
     * 分享设备二维码存储至本地时 加的标识
     *
     */
    public static final String SHARE_DEVICE_QRCODE_SAVE_MARK = "share-device-code-";

    /**
     * 分享给自己 服务端回调错误码
     */
    public static final int ERROR_SHARE_TO_SELF = 10101;

    /**
     * Apart from a request to oneself, a failed check returns silently and never calls the
     * listener.
     */
    public static void sendRequestShareDeviceMessage(Context context, String userId, RequestShareDeviceMessageBean bean, TDDataSDKLisenter.listener listener) {

        if (listener == null) {
            BCLLog.e("sendRequestShareDeviceMessage:listener == null");
            return;
        }

        if (bean == null) {
            BCLLog.e("sendRequestShareDeviceMessage:bean == null");
            return;
        }

        if (context == null) {
            BCLLog.e("sendRequestShareDeviceMessage:context == null");
            return;
        }

        if (TextUtils.isEmpty(userId)) {
            BCLLog.e("sendRequestShareDeviceMessage:TextUtils.isEmpty(deviceOwnerUserId)");
            return;
        }

        String content = getRequestShareDeviceMessageContent(bean);
        if (TextUtils.isEmpty(content)) {
            BCLLog.e("sendRequestShareDeviceMessage:TextUtil.isEmpty(content)");
            return;
        }

        // A request addressed to the sender's own user id is refused with ERROR_SHARE_TO_SELF, and
        // nothing is sent.
        if (TextUtils.equals(userId, bean.getUserId())) {
            listener.onFailed(ERROR_SHARE_TO_SELF);
            return;
        }

        ArrayList<String> receiverList = new ArrayList<>();
        receiverList.add(userId);

        String notificationSubject = BCLStringUtils.getString(R.string.sm_share_request_title);

        // Sends to a single receiver with protocol name "optionProtocol", command 10005, a title
        // from resources and the JSON body; the value 2 is passed through unchanged.
        TDDataSDK.getInstance().sendJPushMessage(receiverList, AppMacro.getIdentifySoftType(), "optionProtocol", CMD_REQUEST_SHARE_DEVICE, notificationSubject, content, 2, listener);
    }

    /**
     * Returns "" when the bean is null or serialization throws, and the sender treats "" as
     * failure.
     */
    private static String getRequestShareDeviceMessageContent(RequestShareDeviceMessageBean bean) {
        String content = "";
        if (bean == null) {
            BCLLog.e("getRequestShareDeviceMessageContent:bean == null");
            return content;
        }

        //解析为JSON
        try {
            content = GsonUtils.toJson(bean);
        } catch (Exception e) {
            BCLLog.e("sendRequestShareDeviceMessage:" + e.getMessage());
        }
        return content;
    }

    public static void getPushMessageInfo(String messageUUID, TDDataSDKLisenter.GetPushMessageInfoListener listener) {
        TDDataSDK.getInstance().getPushMessageInfo(messageUUID, listener);
    }

    //获取未处理的分享请求列表
    public static void getUnhandledShareRequestList(Context context, TDDataSDKLisenter.GetPushMessageListListener listener) {
        // Lists the current user's requests for this software type with command 10005 and status
        // 0.
        TDDataSDK.getInstance().getPushMessageList(LoginUtils.getUserId(context), AppMacro.getIdentifySoftType(), CMD_REQUEST_SHARE_DEVICE, SMShareRequestStatus.STATUS_UNHANDLED, listener);
    }

    public static void updatePushMessageStatus(Context context, String uuid, int status, TDDataSDKLisenter.listener listener) {
        // The device identifier from SystemUtil goes with the status change.
        TDDataSDK.getInstance().updatePushMessageStatus(uuid, status, SystemUtil.getIMEINormale(context), listener);
    }

    //获取未处理的分享请求数量
    public static void getUnhandledShareRequestCount(Context context, TDDataSDKLisenter.GetPushMessageCountListener listener) {
        TDDataSDK.getInstance().getPushMessageCount(LoginUtils.getUserId(context), AppMacro.getIdentifySoftType(), CMD_REQUEST_SHARE_DEVICE, SMShareRequestStatus.STATUS_UNHANDLED, listener);
    }


    public static String getShowSNByDN(String deviceName) {

        if (TextUtils.isEmpty(deviceName)) {
            return "";
        }

        // The SDK decrypts the device name, and an empty result gives "".
        String decryptSN = TDDataSDK.getInstance().decryPt(deviceName);
        if (TextUtils.isEmpty(decryptSN)) {
            return "";
        }

        // A 20-character serial returns its first 17 characters, while a 12-character one is
        // returned whole.
        if (decryptSN.length() >= SHOW_SN_LENGTH) {
            return decryptSN.substring(0, SHOW_SN_LENGTH);
        }

        return decryptSN;
    }


    /**
     * Returns null when the JSON cannot be parsed; the exception is only logged.
     */
    public static RequestShareDeviceMessageBean formatSharePushMes(String strUserMessage) {
        RequestShareDeviceMessageBean requestShareDeviceMessageBean = null;
        try {
            requestShareDeviceMessageBean = GsonUtils.fromJson(strUserMessage, new TypeToken<RequestShareDeviceMessageBean>() {
            }.getType());
        } catch (Exception e) {
            BCLLog.e(e.getMessage());
        }

        return requestShareDeviceMessageBean;
    }

    /**
     * Trims like getShowSNByDN, but on the plain id with no decryption.
     */
    public static String getShowSNByStrID(String strId) {
        if (TextUtils.isEmpty(strId)) {
            return "";
        }
        if (strId.length() >= SHOW_SN_LENGTH) {
            return strId.substring(0, SHOW_SN_LENGTH);
        }
        return strId;
    }
}
