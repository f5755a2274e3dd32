/*
 * Turns pushed JSON messages into app-side reactions: log-upload settings, notices about devices
 * being added, deleted, shared, unshared, upgraded or transferred, account changes that force a
 * logout, and incoming device-call requests. The public entry points take the raw JSON text;
 * dealMqttCustomMessage routes by "protocol" and then by "cmd", and the private handlers unpack a
 * nested "content" field that is itself a JSON string. Most handlers stop when there is no top
 * activity, when that activity is not this app's foreground screen, or when the push carries this
 * phone's own identifier. Otherwise they show a dialog whose OK button stops playback, returns to
 * the home screen and posts EventBus refresh events. Shared state is static: one dialog slot for
 * the add, delete and transfer dialogs, the stashed option message, and
 * PushUtil.lastCancelShareMes for suppressing repeats.
 */
package com.zenbeto.push.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.zenbeto.R;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.businness.sandbox.TDLocalSandboxManage;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.basesdk.callback.TDLogoutCallback;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.commonlibrary.business.deviceModule.provider.CheckNVRSupportSplus2Provider;
import com.mobile.commonlibrary.business.deviceModule.provider.P2pBindAliProvider;
import com.mobile.commonlibrary.business.dnkDeviceModule.UserManager;
import com.mobile.commonlibrary.business.fingerprintModule.provider.FingerPrintProvider;
import com.mobile.commonlibrary.business.sytaTix.provider.DeviceCallProvider;
import com.mobile.commonlibrary.business.garsaVia.provider.RealPlayProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.common.TDLogManager;
import com.mobile.commonlibrary.common.common.User;
import com.mobile.commonlibrary.common.common.ViewMap;
import com.mobile.commonlibrary.common.eventbus.CLDeleteDeviceSuccss;
import com.mobile.commonlibrary.common.eventbus.CLRefreshDeviceShareStatus;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.eventbus.LogOutMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeJumpToDeviceListPage;
import com.mobile.commonlibrary.common.eventbus.NoticeRealPlayVerMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeRefreshDeviceListMessage;
import com.mobile.commonlibrary.common.eventbus.NoticeStopPlayVideoMessage;
import com.mobile.commonlibrary.common.provider.IShareDeviceProvider;
import com.mobile.commonlibrary.common.provider.ManualTimeProvider;
import com.mobile.commonlibrary.common.utils.DeviceManagerUtils;
import com.mobile.commonlibrary.common.utils.FileUtils;
import com.mobile.commonlibrary.common.utils.LoginUtils;
import com.mobile.commonlibrary.common.utils.SystemUtil;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.commonlibrary.common.widget.dialog.AssCustomDialog;
import com.mobile.commonlibrary.common.widget.dialog.AssOneBtnDialog;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.event_bus.RefreshFavouriteGroupList;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;
import com.dranonix.statisticmodule.manager.StatisticManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds static methods only; the private constructor throws, so no instance can exist, and every
 * caller shares the static fields below across the whole process.
 */
public class AppUtils {
    /**
     * Set to true, together with strOptionMessage, by dealMqttCustomMessage when an
     * option-protocol message arrives while the home screen is neither the launched top activity
     * nor a live instance; the message is then kept instead of being dispatched.
     */
    public static boolean isReceiveOptionMessage = false;
    /**
     * Raw JSON text kept alongside isReceiveOptionMessage; each later stash overwrites it, so only
     * the latest held message survives.
     */
    public static String strOptionMessage = null;
    public static String strOrderExpirePushMessage = null;
    /**
     * One slot shared by the add, delete and transfer dialogs. Before building a new dialog, each
     * of those handlers dismisses the one still showing, and their button listeners dismiss
     * whatever dialog this field holds at click time.
     */
    private static AssCustomDialog deviceDialog = null;

    private AppUtils() {
        /** cannot be instantiated **/
        throw new UnsupportedOperationException("cannot be instantiated");
    }


    /**
     * 获取启动次数
     *
     * @param context
     * @return
     */
    public static int startUpTimes(Context context) {
        // Reads the counter stored under "TIMES" in the "AREA" sandbox; 0 comes back when nothing
        // has been stored there yet.
        return TDLocalSandboxManage.getInstance("AREA").getInt("TIMES", 0);
    }

    /**
     * Expects an outer object with "cmd" and a "content" string that itself holds JSON. Only cmd
     * 20001 reaches the log manager; any other value, or a missing cmd (optInt yields 0), falls
     * through with no effect.
     */
    public static void dealLogMessage(Context context, String strMessage) {
        try {
            if (TextUtils.isEmpty(strMessage)) {
                BCLLog.e("MyMessageReceiver--dealLogMessage-jsonObject == null");
                return;
            }

            // Only a failure on the outer text reaches the catch at the end; the nested content
            // has its own try, so its failure logs a separate message and returns.
            JSONObject jsonObject = new JSONObject(strMessage);
            int nCmd = jsonObject.optInt("cmd");
            if (nCmd == 20001) {
                String content = jsonObject.optString("content");

                if (TextUtils.isEmpty(content)) {
                    BCLLog.e("MyMessageReceiver--dealLogMessage-content == null");
                    return;
                }

                JSONObject jsonObjectContent = null;
                try {
                    jsonObjectContent = new JSONObject(content);
                } catch (JSONException e) {
                    BCLLog.e("MyMessageReceiver--dealLogMessage-content parse error: " + e.getMessage());
                    return;
                }

                // optInt yields 0 for each absent flag, so a content object lacking all three keys
                // still calls jPushMessageUploadLog with 0, 0, 0.
                int nUserActionLog = jsonObjectContent.optInt("isUploadActionLogToUser");
                int nUserLog = jsonObjectContent.optInt("isUploadLogToUser");
                int nSystemLog = jsonObjectContent.optInt("isStartLogToUser");
                TDLogManager.getInstance().jPushMessageUploadLog(context, nUserActionLog, nUserLog, nSystemLog);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理设备、分享相关的下推消息
     */
    public static void dealOptionMessage(Context context, String strMessage) {
        // Works as a gate and then a dispatch: parse, require a logged-in user, filter by the
        // target user list, close three possibly open provider dialogs, then route "cmd" to a
        // handler. A parse failure of the outer text is printed and ends handling.
        try {

            if (TextUtils.isEmpty(strMessage)) {
                BCLLog.e("MyMessageReceiver--dealOptionMessage-jsonObject == null");
                return;
            }
            JSONObject jsonObject = new JSONObject(strMessage);

            int cmd = jsonObject.optInt("cmd");

            // A logged-in user is required before any filtering, so with no saved user the message
            // is dropped even when it names no target users.
            User user = LoginUtils.getUserInfo(context);
            if (user == null) {
                BCLLog.e("dealOptionMessage:user == null");
                return;
            }
            // Audience filter: "targetUserIds" is used when present, and only when it is absent is
            // "userArrayList" checked; with neither array the message applies to every user. The
            // test is a text search for the user id inside the array's JSON form, e.g. id u7
            // passes for ["u7","u9"].
            JSONArray targetUserIdsArray = jsonObject.optJSONArray("targetUserIds");

            if (targetUserIdsArray != null) {
                String targetUserIds = targetUserIdsArray.toString();
                if (!targetUserIds.contains(user.getStrId())) {//不针对此设备、账户信息的下推，不处理
                    return;
                }
            } else {
                JSONArray userArrayListArray = jsonObject.optJSONArray("userArrayList");

                if (userArrayListArray != null) {//判断是否针对此设备、账户信息的下推
                    String userArrayList = userArrayListArray.toString();
                    if (!userArrayList.contains(user.getStrId())) {//不针对此设备、账户信息的下推，不处理
                        return;
                    }
                }
            }

            // These three dismissals run for every message that passes the audience filter, before
            // the switch and even when the cmd matches no case. Each provider may be absent, in
            // which case its step is skipped, and the NVR dialog is only closed when a top
            // activity exists to pass to it.
            ManualTimeProvider mtProvider = (ManualTimeProvider) ARouter.getInstance().build("/garsavia/service/ManualTimeServiceImpl").navigation();
            if (mtProvider != null) {
                mtProvider.dismissManualTimeDialog();
            }

            CheckSDFormatProvider checkSDProvider = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
            if (checkSDProvider != null) {
                checkSDProvider.dismissSDFormatDialog();
            }

            CheckNVRSupportSplus2Provider checkNVRProvider = (CheckNVRSupportSplus2Provider) ARouter.getInstance().build("/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl").navigation();
            if (checkNVRProvider != null) {
                Activity top = ActivityUtils.getTopActivity();
                if (top != null) {
                    checkNVRProvider.dismissCheckNVRDialog(top);
                }
            }
            // Each case passes on the already parsed outer object, and the handlers then parse its
            // "content" themselves. 10006, 10007 and 10016 share the cancel-share path; an
            // unlisted cmd does nothing.
            switch (cmd) {
                case 10005://请求分享
                    dealRequestShareDeviceMessage(context, jsonObject);
                    break;
                case 10006:
                case 10007:
                case 10016:
                    dealCancelShareDeviceMessage(context, jsonObject);
                    break;
                case 10008:
                    dealDeleteP2PDevice(context, jsonObject);
                    break;
                case 10011://新设备添加
                    dealAddP2PDevice(context, jsonObject);
                    break;
                case 10010:
                    dealAliUpdateToProMessage(user, jsonObject);
                    break;
                case 10012://设备转移下推
                    dealTransferDeviceMessage(user, context, jsonObject);
                    break;
                case 10013://设备重新分享成功下推
                    dealDeviceShareSuccessMessage(user, context, jsonObject);
                    break;
                case 10014://设备取消分享成功下推
                    dealDeviceCancelShareSuccessMessage(user, context, jsonObject);
                    break;
                case 10015:
                    dealAliToProRefreshShareMessage(context, jsonObject);
                    break;
                case 10017://设备批量转移下推
                    dealTransferDeviceBatchMessage(user, context, jsonObject);
                    break;
                default:
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the device by serial: the "deviceSN" from content goes through encryPt to get the DN
     * key for getHostByDN, and the dialog appears only when that host exists locally. No
     * foreground or phoneId check is made here, unlike the share-status handlers.
     */
    private static void dealAliToProRefreshShareMessage(Context context, JSONObject jsonObject) {
        if (context == null) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:jsonObject == null");
            return;
        }

        String content = jsonObject.optString("content");

        if (TextUtils.isEmpty(content)) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:content == null");
            return;
        }

        JSONObject jsonObjectContent = null;
        try {
            jsonObjectContent = new JSONObject(content);
        } catch (JSONException e) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:content parse error: " + e.getMessage());
            return;
        }

        String deviceSN = jsonObjectContent.optString("deviceSN");
        String DN = TDDataSDK.getInstance().encryPt(deviceSN);
        Host host = TDDataSDK.getInstance().getHostByDN(DN);
        if (host == null) {
            return;
        }
        // The dialog names the device by its local caption, not by the pushed serial.
        String hostCaption = host.getStrCaption();
        showUploadToProRefreshShareDialog(hostCaption);
    }

    /**
     * The message is the two string resources joined around the caption with single spaces, e.g.
     * "<cl_share_device_is_update> Cam1 <cl_device_is_update2>". No dialog is shown when there is
     * no top activity.
     */
    private static void showUploadToProRefreshShareDialog(String hostCaption) {
        String message = BCLStringUtils.getString(R.string.cl_share_device_is_update) + " " + hostCaption + " " + BCLStringUtils.getString(R.string.cl_device_is_update2);

        //日志上报
        BCLLog.a("Receive push message Alibaba Upgrade P2P");
        // The top activity is checked after the log line, so the log entry is written even when no
        // dialog can be shown.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.d("dealMessageLogout topActivity == null");
            return;
        }
        AssOneBtnDialog oneBtnDialog = new AssOneBtnDialog(topActivity, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

                //停止播放视频
                EventBus.getDefault().post(new NoticeRealPlayVerMessage());

                // This OK sequence recurs in every dialog in this class: stop playback first, then
                // bring the home screen up with CLEAR_TOP removing activities above it, ask it to
                // switch to and refresh the device list, refresh favourite groups marked as coming
                // from web, and end any quick call.
                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                event.setFromWeb(true);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new CLStopQuickCallMessage());
            }
        }, message);

        oneBtnDialog.show();
    }

    /**
     * Runs only when the top activity belongs to this app and is in the foreground, and skips
     * pushes whose "phoneId" equals this phone's identifier from getIMEINormale. For a found host,
     * ALI connection type hosts also get their stored sharing info set to not shared, and every
     * found host gets a CLRefreshDeviceShareStatus event.
     */
    private static void dealDeviceCancelShareSuccessMessage(User user, Context context, JSONObject jsonObject) {
        if (user == null) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:user == null");
            return;
        }

        if (context == null) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:jsonObject == null");
            return;
        }

        String content = jsonObject.optString("content");

        if (TextUtils.isEmpty(content)) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:content == null");
            return;
        }

        JSONObject jsonObjectContent = null;
        try {
            jsonObjectContent = new JSONObject(content);
        } catch (JSONException e) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:content parse error: " + e.getMessage());
            return;
        }

        String optPhoneId = jsonObjectContent.optString("phoneId");
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage: topActivity == null");
            return;
        }
        // Both conditions must hold, a foreground top activity and that activity's package equal
        // to this app's package; if either fails, handling ends without any event.
        if (!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())");
            return;
        }
        // A push carrying this phone's own identifier is ignored here.
        if (SystemUtil.getIMEINormale(topActivity).equals(optPhoneId)) {
            return;
        }

        String strDeviceId = jsonObjectContent.optString("deviceId");
        Host host = TDDataSDK.getInstance().getHostById(strDeviceId);
        if (host == null) {
            BCLLog.e("dealDeviceCancelShareSuccessMessage:host == null");
            return;
        }

        // Only ALI connection type hosts have their saved sharing info rewritten; other hosts go
        // straight to the event.
        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {//ali设备
            IShareDeviceProvider shareServiceProvide = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
            if (shareServiceProvide != null) {
                shareServiceProvide.updateAndSaveSharingInfoData(context, host, false);
            }
        }

        // The two booleans are false, true here versus true, false in
        // dealDeviceShareSuccessMessage; the event carries id and caption, so listeners need no
        // host lookup.
        EventBus.getDefault().post(new CLRefreshDeviceShareStatus(host.getStrId(), host.getStrCaption(), false, true));
    }

    /**
     * Uses the same guards as dealDeviceCancelShareSuccessMessage; it differs only in passing true
     * to updateAndSaveSharingInfoData and posting true, false in the event.
     */
    private static void dealDeviceShareSuccessMessage(User user, Context context, JSONObject jsonObject) {
        if (user == null) {
            BCLLog.e("dealDeviceShareSuccessMessage:user == null");
            return;
        }

        if (context == null) {
            BCLLog.e("dealDeviceShareSuccessMessage:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealDeviceShareSuccessMessage:jsonObject == null");
            return;
        }

        String content = jsonObject.optString("content");

        if (TextUtils.isEmpty(content)) {
            BCLLog.e("dealDeviceShareSuccessMessage:content == null");
            return;
        }

        JSONObject jsonObjectContent = null;
        try {
            jsonObjectContent = new JSONObject(content);
        } catch (JSONException e) {
            BCLLog.e("dealDeviceShareSuccessMessage:content parse error: " + e.getMessage());
            return;
        }

        String optPhoneId = jsonObjectContent.optString("phoneId");
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.e("dealDeviceShareSuccessMessage: topActivity == null");
            return;
        }
        if (!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())) {
            BCLLog.e("dealDeviceShareSuccessMessage:!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())");
            return;
        }
        if (SystemUtil.getIMEINormale(topActivity).equals(optPhoneId)) {
            return;
        }

        String strDeviceId = jsonObjectContent.optString("deviceId");
        Host host = TDDataSDK.getInstance().getHostById(strDeviceId);
        if (host == null) {
            BCLLog.e("dealDeviceShareSuccessMessage:host == null");
            return;
        }

        if (host.getiConnType() == TDEnumeration.ConnType.ALI.getValue()) {//ali设备
            IShareDeviceProvider shareServiceProvide = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
            if (shareServiceProvide != null) {
                shareServiceProvide.updateAndSaveSharingInfoData(context, host, true);
            }
        }

        EventBus.getDefault().post(new CLRefreshDeviceShareStatus(host.getStrId(), host.getStrCaption(), true, false));
    }

    /**
     * 处理mqtt下推的用户变化信息
     */
    public static void dealMqttUserChangeInfo(Context context, String strMessage) {
        // Unlike the option handlers, this reads "userId" with getString, so a missing key throws
        // JSONException, which the catch at the end swallows with no log. A push for any other
        // user id is ignored.
        if (TextUtils.isEmpty(strMessage))
            return;

        try {
            JSONObject jsonObject = new JSONObject(strMessage);
            int cmd = jsonObject.optInt("cmd");

            String userId = jsonObject.getString("userId");
            String optPhoneId = jsonObject.optString("phoneId");

            User user = LoginUtils.getUserInfo(context);
            if (user == null) {
                BCLLog.e("dealOptionMessage:user == null");
                return;
            }
            // This is exact equality on the pushed "userId", unlike the text search used in
            // dealOptionMessage.
            if (!user.getStrId().equals(userId)) {
                return;
            }
            String message = "";
            // There are two opposite phone rules: for 10001, 10002 and 10009 the logout is skipped
            // when the push came from this phone, while for 10003 it happens only when it came
            // from this phone. Every other cmd returns without a logout.
            switch (cmd) {
                case 10002:
                case 10001:
                case 10009:
                    if (SystemUtil.getIMEINormale(context).equals(optPhoneId)) {//手机标识相同的，不退出去
                        return;
                    }
                    // Picks the text by cmd: 10001 gives cl_modify_password_tip, 10002 gives
                    // cl_unregister_user_tip, and the remaining case of this branch, 10009, gives
                    // cl_device_has_changed_bindInfo.
                    message = cmd == 10001 ? BCLStringUtils.getString(R.string.cl_modify_password_tip) : cmd == 10002 ?
                            BCLStringUtils.getString(R.string.cl_unregister_user_tip) : BCLStringUtils.getString(R.string.cl_device_has_changed_bindInfo);

                    // cleanVerifyTime runs before dealMessageLogout, so it takes effect even when
                    // the later logout returns early for lack of a top activity.
                    LoginUtils.cleanVerifyTime(user.getStrId());
                    break;
                case 10003:
                    if (!SystemUtil.getIMEINormale(context).equals(optPhoneId)) {//手机标识不相同的，不退出去
                        return;
                    }
                    LoginUtils.cleanVerifyTime(user.getStrId());
                    message = BCLStringUtils.getString(R.string.cl_cancel_author_tip);
                    break;
                default:
                    return;
            }

            // Passing 1 makes dealMessageLogout skip its foreground check, so this logout also
            // proceeds when the app is not in front, as long as some top activity exists.
            dealMessageLogout(user, message, 1);
        } catch (JSONException e) {
            e.getMessage();
        }
    }

    /**
     * Steps in order: throttle, null guards, parse content, stop unless this app's top activity is
     * in the foreground and the push came from another phone, build the title from the local host,
     * clear local per-device data, post the delete event, handle an active device call, then show
     * a non-cancelable dialog. Any exception inside is logged and ends handling.
     */
    private static void dealDeleteP2PDevice(Context context, JSONObject jsonObject) {
        // Returns early whenever the shared isContinuousClick check reports true; the add, delete,
        // cancel-share, transfer and ALI upgrade handlers all begin with this same check.
        if (com.mobile.commonlibrary.common.utils.AppUtils.isContinuousClick()) {
            return;
        }
        if (context == null) {
            BCLLog.e("dealDeleteP2PDevice:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealDeleteP2PDevice:jsonObject == null");
            return;
        }

        // optString gives "" for a missing key, and new JSONObject then throws; the catch at the
        // end of this method logs it.
        final String content = jsonObject.optString("content");
        String deviceId = "";
        Host host;
        try {
            if (content == null) {
                BCLLog.e("dealCancelShareDeviceMessage:content == null");
                return;
            }
            JSONObject jsonObjectContent = new JSONObject(content);
            String optPhoneId = jsonObjectContent.optString("phoneId");
            final Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                BCLLog.d("dealDeleteP2PDevice topActivity == null");
                return;
            }
            if (!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())) {
                BCLLog.d("!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())");
                return;
            }
            if (SystemUtil.getIMEINormale(topActivity).equals(optPhoneId)) {
                return;
            }

            String title;
            deviceId = jsonObjectContent.optString("deviceId");
            // Shared hosts get cl_share_device_is_update and owned hosts get cl_device_is_update1,
            // each followed by the caption and cl_device_has_delete1. When the host is not found
            // locally, the generic hm_device_has_delete text is used.
            host = TDDataSDK.getInstance().getHostById(deviceId);
            if (host != null) {
                title = host.isShare() ? BCLStringUtils.getString(R.string.cl_share_device_is_update) + " "
                        + host.getStrCaption() + " " +
                        BCLStringUtils.getString(R.string.cl_device_has_delete1)
                        : BCLStringUtils.getString(R.string.cl_device_is_update1) + " "
                                + host.getStrCaption() + " " +
                                BCLStringUtils.getString(R.string.cl_device_has_delete1);

            } else {
                title = BCLStringUtils.getString(R.string.hm_device_has_delete);
            }

            // Playback is stopped before cleanup and before any dialog, so video halts even when
            // the call branch below returns early.
            EventBus.getDefault().post(new NoticeStopPlayVideoMessage());

            // Local cleanup runs only when the device still has channels and a user is logged in.
            // It removes the preset picture folder at PRESET_PICTURE_PATH plus deviceId, drops
            // each non-null channel's preset data through RealPlayProvider, then clears the
            // device's watermark and caption state. An empty channel list skips all of it.
            List<Channel> new_list = TDDataSDK.getInstance().getAllChannels(deviceId);
            if (new_list != null && new_list.size() > 0) {
                User user = LoginUtils.getUserInfo(context);
                if (user != null) {
                    FileUtils.deleteDirectory(AppMacro.PRESET_PICTURE_PATH + deviceId + "/");
                    RealPlayProvider rProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                    if (rProvider != null) {
                        for (Channel channel : new_list) {
                            if (channel != null) {
                                rProvider.deviceDeletePresentInfoData(user.getStrId(), deviceId, channel.getStrId() + "");
                            }
                        }
                    }
                    com.mobile.commonlibrary.common.utils.CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(topActivity, user.getStrId(), deviceId);
                    com.mobile.commonlibrary.common.utils.CommonUtil.removeChannelCaptionIsShowForDevice(topActivity, user.getStrId(), deviceId);
                }
            }

            // Posted whether or not cleanup ran and before any dialog, so listeners update even
            // when the method returns in the call branch below.
            EventBus.getDefault().post(new CLDeleteDeviceSuccss(deviceId, "user delete device"));

            DeviceCallProvider mProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();

            // Without a DeviceCallProvider the call check is skipped and the dialog is always
            // shown.
            if (mProvider != null) {
                //如果当前是quickCall界面，取消quickCall
                if (mProvider.isDeviceCallActivity(topActivity)) {
                    //判断之前是不是别的主机分享的设备的quickCall,如果是，则只刷新列表，否则直接取消通话
                    if (host == null || !TextUtils.equals(host.getStrId(), mProvider.getDeviceCallHostId(topActivity))) {
                        EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                        RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                        event.setFromWeb(true);
                        EventBus.getDefault().post(event);
                        return;
                    }
                    //直接结束
                    mProvider.hangupDeviceCall(topActivity);
                }
            }
            // A device dialog still on screen is closed first, so two dialogs from this slot never
            // stack.
            if (deviceDialog != null && deviceDialog.isShowing()) {
                deviceDialog.dismiss();
            }
            // Uses the no-cancel layout and disables both outside touches and the back key, so the
            // OK button is the only way out.
            deviceDialog = new AssCustomDialog(topActivity, R.layout.dialog_ass_no_cancel_alert);
            deviceDialog.setCanceledOnTouchOutside(false);
            deviceDialog.setCancelable(false);
            TextView msg = (TextView) deviceDialog.findViewById(R.id.title);
            msg.setText(title);
            TextView btnOk = (TextView) deviceDialog.findViewById(R.id.dialog_ok);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                    // When a gesture or fingerprint login screen is on top, the click only closes
                    // the dialog and skips both the sort cleanup and the navigation.
                    FingerPrintProvider fingerPrintProvider = (FingerPrintProvider) ARouter.getInstance().build("/fingerprintmodule/service/provider/FingerPrintImpl").navigation();
                    if (fingerPrintProvider != null) {
                        if (fingerPrintProvider.isTopGestureLogin(topActivity)) {
                            return;
                        }
                        if (fingerPrintProvider.isTopFingerPrintLogin(topActivity)) {
                            return;
                        }
                    }

                    // Drops the saved sort entry for this host through deleteHostSort; this is
                    // skipped when the host was not found locally.
                    if (host != null) {
                        DeviceManagerUtils.getInstance().deleteHostSort(host.getStrId());
                    }

                    //停止播放视频
                    EventBus.getDefault().post(new NoticeRealPlayVerMessage());
                    // Runs the same return-home sequence as showUploadToProRefreshShareDialog.
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                    EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                    EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                    RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                    event.setFromWeb(true);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new CLStopQuickCallMessage());

                }
            });
            deviceDialog.show();
        } catch (Exception e) {

            BCLLog.e("dealCancelShareDeviceMessage:" + e.getMessage());
        }

    }

    /**
     * Unlike the delete handler, this makes no foreground or phoneId check, and the dialog shows
     * the server's "des" text as is. A parse failure is only logged, which leaves noticeMes empty
     * so the emptiness check below ends handling.
     */
    private static void dealCancelShareDeviceMessage(Context context, JSONObject jsonObject) {
        if (com.mobile.commonlibrary.common.utils.AppUtils.isContinuousClick()) {
            return;
        }
        if (context == null) {
            BCLLog.e("dealCancelShareDeviceMessage:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealCancelShareDeviceMessage:jsonObject == null");
            return;
        }

        final String content = jsonObject.optString("content");
        String noticeMes = "";
        String strDeviceId = "";
        try {
            if (content == null) {
                BCLLog.e("dealCancelShareDeviceMessage:content == null");
                return;
            }
            JSONObject jsonObjectContent = new JSONObject(content);
            noticeMes = jsonObjectContent.optString("des");
            strDeviceId = jsonObjectContent.optString("deviceId");
        } catch (Exception e) {
            BCLLog.e("dealCancelShareDeviceMessage:" + e.getMessage());
        }

        if (TextUtils.isEmpty(noticeMes)) {
            BCLLog.e("dealCancelShareDeviceMessage:TextUtil.isEmpty(noticeMes)");
            return;
        }
        if (TextUtils.isEmpty(strDeviceId)) {
            BCLLog.e("dealCancelShareDeviceMessage:TextUtil.isEmpty(deviceId)");
            return;
        }
        // 如果是相同的消息，只会显示且一次
        if (TextUtils.equals(PushUtil.lastCancelShareMes, noticeMes)) {
            return;
        }
        PushUtil.lastCancelShareMes = noticeMes;
        // The top activity is needed here only for cleanup and for showing the dialog; it is not
        // checked for being in the foreground.
        final Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.d("dealMessageLogout topActivity == null");
            return;
        }
        EventBus.getDefault().post(new NoticeStopPlayVideoMessage());
        // Same local cleanup as in dealDeleteP2PDevice, keyed by the pushed deviceId.
        List<Channel> new_list = TDDataSDK.getInstance().getAllChannels(strDeviceId);
        if (new_list != null && new_list.size() > 0) {
            User user = LoginUtils.getUserInfo(context);
            if (user != null) {
                FileUtils.deleteDirectory(AppMacro.PRESET_PICTURE_PATH + strDeviceId + "/");

                RealPlayProvider rProvider = (RealPlayProvider) ARouter.getInstance().build("/garsavia/service/RealPlayServiceImpl").navigation();
                if (rProvider != null) {
                    for (Channel channel : new_list) {
                        if (channel != null) {
                            rProvider.deviceDeletePresentInfoData(user.getStrId(), strDeviceId, channel.getStrId() + "");
                        }
                    }
                }

                com.mobile.commonlibrary.common.utils.CommonUtil.removeWaterMarkOrChannelCaptionStatusForDevice(topActivity,user.getStrId(), strDeviceId);
                com.mobile.commonlibrary.common.utils.CommonUtil.removeChannelCaptionIsShowForDevice(topActivity,user.getStrId(), strDeviceId);
            }
        }

        EventBus.getDefault().post(new CLDeleteDeviceSuccss(strDeviceId, "user cancel share"));

        // The host is looked up after the delete event has been posted; it only feeds the call
        // comparison below.
        Host host = TDDataSDK.getInstance().getHostById(strDeviceId);

        // Follows the same call-screen rule as dealDeleteP2PDevice.
        DeviceCallProvider mProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();

        if (mProvider != null) {
            //如果当前是quickCall界面，取消quickCall
            if (mProvider.isDeviceCallActivity(topActivity)) {
                //判断之前是不是别的主机分享的设备的quickCall,如果是，则只刷新列表，否则直接取消通话
                if (host == null || !TextUtils.equals(host.getStrId(), mProvider.getDeviceCallHostId(topActivity))) {
                    // Clears the repeat-suppression text here because this path shows no dialog
                    // whose OK would clear it.
                    PushUtil.lastCancelShareMes = null;
                    EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                    RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                    event.setFromWeb(true);
                    EventBus.getDefault().post(event);
                    return;
                }
                //直接结束
                mProvider.hangupDeviceCall(topActivity);
            }
        }

        // The dialog body is the raw "des" text; OK clears the repeat-suppression text first, then
        // runs the shared return-home sequence.
        AssOneBtnDialog oneBtnDialog = new AssOneBtnDialog(topActivity, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {
                PushUtil.lastCancelShareMes = null;

                //停止播放视频
                EventBus.getDefault().post(new NoticeRealPlayVerMessage());

                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                event.setFromWeb(true);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new CLStopQuickCallMessage());
            }
        }, noticeMes);
        oneBtnDialog.show();
    }

    /**
     * Nothing happens without a context or the share provider; otherwise the provider receives the
     * whole outer JSON object, a message template and the label from hm_new_share_request_deal.
     */
    private static void dealRequestShareDeviceMessage(Context context, JSONObject jsonObject) {
        if (context == null) {
            return;
        }
        IShareDeviceProvider shareDeviceProvider = (IShareDeviceProvider) ARouter.getInstance().build("/sharemodule/sharedevice/ShareDeviceProviderImpl").navigation();
        if (shareDeviceProvider != null) {
            // The second argument is a message template with a %s slot between two fixed strings.
            // When the locale country is "KR", only the second string is passed.
            shareDeviceProvider.dealRequestShareDeviceMessage(jsonObject, context.getResources().getConfiguration().locale.getCountry().equals("KR")
                    ? BCLStringUtils.getString(R.string.hm_new_share_request_2) : BCLStringUtils.getString(R.string.hm_new_share_request_1) + " %s " + BCLStringUtils.getString(R.string.hm_new_share_request_2), BCLStringUtils.getString(R.string.hm_new_share_request_deal));
        }

    }

    /**
     * 退出
     *
     * @param user
     */
    private static void dealMessageLogout(User user, final String cmdMsg, int isForeground) {
        // Marks the stored user as logged out before calling the server, so the saved local state
        // shows a logout even when the server call later fails.
        final Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.d("dealMessageLogout topActivity == null");
            return;
        }

        // With 0, a logout needs a foreground top activity of this app; any other value skips that
        // check, and dealMqttUserChangeInfo passes 1.
        if (isForeground == 0) {//消息
            if (!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())) {
                BCLLog.d("!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())");
                return;
            }
        }
        // LoginUtils.isVisitor decides here; visitor accounts keep their saved password at this
        // stage.
        if (!LoginUtils.isVisitor(user)) {
            user.setPassword("");
        }
        // The cleared fields are saved with topActivity right away, and the playback and
        // quick-call stop events are posted before logoutAccount starts.
        user.setTuyaKey("");
        user.setTuyaPwd("");
        user.setUserName("");
        user.setLogout(true);
        user.setTDLogin(false);
        LoginUtils.saveUserInfo(topActivity, user);

        //停止播放视频
        EventBus.getDefault().post(new NoticeStopPlayVideoMessage());
        EventBus.getDefault().post(new CLStopQuickCallMessage());

        logoutAccount(topActivity, user, cmdMsg);
    }

    /**
     * Asks UserManager to log out with this phone's identifier and the user id; only the success
     * callback changes anything further, while a failure just logs.
     */
    private static void logoutAccount(final Activity topActivity, final User user, final String cmdMsg) {
        if (user == null || topActivity == null)
            return;

        // The phone identifier is computed before the asynchronous call; the callback captures
        // user, topActivity and cmdMsg.
        String imeiNormale = SystemUtil.getIMEINormale(topActivity);

        UserManager.getInstance().logOutUser(imeiNormale, user.getStrId(), new TDLogoutCallback() {

            @Override
            public void onLogoutSuccess() {
                // The success path clears the password whatever the visitor status and saves
                // again, so the visitor exception in dealMessageLogout lasts only until the server
                // confirms.
                if (user != null) {
                    user.setPassword("");
                    user.setUserName("");
                    user.setTuyaKey("");
                    user.setTuyaPwd("");
                    user.setLogout(true);
                    user.setTDLogin(false);
                }

                //清除旧版阿里扫码绑定设备列表数据
                P2pBindAliProvider p2pBindAliProvider = (P2pBindAliProvider) ARouter.getInstance().build("/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl").navigation();
                // When that module is present, clears the bound and failed-bind device lists held
                // by P2pBindAliProvider.
                if (p2pBindAliProvider != null) {
                    p2pBindAliProvider.clearBindAndFailDevices();
                }

                // Saving, the broadcast and the login navigation all use
                // HMHomeActivity.getInstanceActivity(), or topActivity when it is absent. Statistics
                // and the action log use topActivity.
                Activity homeActivity = HMHomeActivity.getInstanceActivity() != null ? HMHomeActivity.getInstanceActivity() : topActivity;
                LoginUtils.saveUserInfo(homeActivity, user);
                Intent intent = new Intent();
                intent.setAction("dranonix.intent.action.DEVICE_CHANGE_MESSAGE");
                intent.putExtra("isFrom", "logout");
                // The DEVICE_CHANGE_MESSAGE broadcast with isFrom "logout" goes out before
                // LogOutMessage is posted and before the login screen opens.
                homeActivity.sendBroadcast(intent);
                EventBus.getDefault().post(new LogOutMessage());
                // The login screen receives from 6, isFromBack false and the reason text chosen in
                // dealMqttUserChangeInfo as cmdMsg.
                ARouter.getInstance().build("/usermodule/login/UMUserLoginActivity").withInt("from", 6)
                        .withBoolean("isFromBack", false).withString("cmdMsg", cmdMsg).navigation(homeActivity);
                StatisticManager.getInstance().onEvent(topActivity, "login",
                        ViewMap.param("login_jump_login", "VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED"));
                // Statistics and the auth action log both record
                // VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED for this forced logout.
                TDLogManager.getInstance().uploadAuthActionLog(topActivity, false, "VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED", "", 2, AppMacro.OPERATION_LOG_TITLE);
            }

            @Override
            public void onLogoutFailed(int errorCode, String message) {
                BCLLog.e("Login failed");
            }
        });
    }

    /**
     * Handles an upgrade notice for one of this user's devices. The content must name this user,
     * the serial must map through encryPt to a local host, and that DN must differ from
     * AppMacro.updatingDN. The caption is then sent back unchanged through modifyHostCaptionex,
     * and the dialog appears from either callback, success or failure. Missing or bad content
     * throws inside the try and is only logged.
     */
    private static void dealAliUpdateToProMessage(final User user, JSONObject jsonObject) {
        if (com.mobile.commonlibrary.common.utils.AppUtils.isContinuousClick()) {
            return;
        }
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealAliUpdateToProMessage:jsonObject == null");
            return;
        }

        String content = jsonObject.optString("content");

        try {
            JSONObject contentJsonObject = new JSONObject(content);
            String optUserId = contentJsonObject.optString("userId");
            String optDeviceSN = contentJsonObject.optString("deviceSN");

            // Requires an exact match between the content's "userId" and the logged-in id; the
            // outer audience filter in dealOptionMessage has already run before this.
            if (!user.getStrId().equals(optUserId)) {
                return;
            }

            String DN = TDDataSDK.getInstance().encryPt(optDeviceSN);
            final Host host = TDDataSDK.getInstance().getHostByDN(DN);
            if (host == null) {
                return;
            }

            // A DN equal to AppMacro.updatingDN drops the push with no request and no dialog.
            if (AppMacro.updatingDN.equals(DN)) {
                return;
            }

            // host is final so that both callbacks can read its caption; the dialog uses the
            // caption held by the host object when the callback runs.
            TDDataSDK.getInstance().modifyHostCaptionex(optDeviceSN, host.getStrCaption(), new TDDataSDKLisenter.listener() {
                @Override
                public void onSuccess(String response) {
                    if (host != null) {
                        showUploadToP2PProDialog(host.getStrCaption());
                    }
                }

                @Override
                public void onFailed(int errorId) {
                    if (host != null) {
                        showUploadToP2PProDialog(host.getStrCaption());
                    }
                }
            });

        } catch (Exception e) {
            BCLLog.e("dealAliUpdateToProMessage:" + e.getMessage());
        }

    }

    /**
     * Builds the same kind of dialog as showUploadToProRefreshShareDialog, but the text opens with
     * cl_device_is_update1 instead of cl_share_device_is_update.
     */
    private static void showUploadToP2PProDialog(String hostCaption) {
        String message = BCLStringUtils.getString(R.string.cl_device_is_update1) + " " + hostCaption + " " + BCLStringUtils.getString(R.string.cl_device_is_update2);

        //日志上报
        BCLLog.a("Receive push message Alibaba Upgrade P2P");
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            BCLLog.d("dealMessageLogout topActivity == null");
            return;
        }
        AssOneBtnDialog oneBtnDialog = new AssOneBtnDialog(topActivity, new AssOneBtnDialog.DialogListener() {
            @Override
            public void onOk() {

                //停止播放视频
                EventBus.getDefault().post(new NoticeRealPlayVerMessage());

                ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                event.setFromWeb(true);
                EventBus.getDefault().post(event);
                EventBus.getDefault().post(new CLStopQuickCallMessage());
            }
        }, message);

        oneBtnDialog.show();
    }

    /**
     * Uses the same guards as dealDeleteP2PDevice: throttle, content parse, this app's top
     * activity in the foreground, and a push from another phone. Unlike delete, it changes no
     * local data, and the dialog has a Cancel button that only closes it.
     */
    private static void dealAddP2PDevice(Context context, JSONObject jsonObject) {
        if (com.mobile.commonlibrary.common.utils.AppUtils.isContinuousClick()) {
            return;
        }
        if (context == null) {
            BCLLog.e("dealDeleteP2PDevice:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealDeleteP2PDevice:jsonObject == null");
            return;
        }
        try {
            final String content = jsonObject.optString("content");

            if (TextUtils.isEmpty(content)) {
                BCLLog.e("dealDeleteP2PDevice:content == null");
                return;
            }

            JSONObject jsonObjectContent = null;
            try {
                jsonObjectContent = new JSONObject(content);
            } catch (JSONException e) {
                BCLLog.e("dealDeleteP2PDevice:content parse error: " + e.getMessage());
                return;
            }

            String optPhoneId = jsonObjectContent.optString("phoneId");

            final Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                BCLLog.d("dealDeleteP2PDevice topActivity == null");
                return;
            }
            if (!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())) {
                BCLLog.d("!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())");
                return;
            }

            // Same own-phone skip as the other handlers: a push made by this phone shows nothing.
            if (SystemUtil.getIMEINormale(topActivity).equals(optPhoneId)) {
                return;
            }

            String deviceId = jsonObjectContent.optString("deviceId");
            String deviceName = jsonObjectContent.optString("deviceName");
            // The title falls back to hm_add_device_noticeTip; with a name such as Cam1 it becomes
            // hm_add_device_title1 + " Cam1 " + hm_add_device_title2.
            String title = BCLStringUtils.getString(R.string.hm_add_device_noticeTip);
            if (!TextUtils.isEmpty(deviceName)) {
                title = BCLStringUtils.getString(R.string.hm_add_device_title1) + " " + deviceName + " " + BCLStringUtils.getString(R.string.hm_add_device_title2);
            }

            if (deviceDialog != null && deviceDialog.isShowing()) {
                deviceDialog.dismiss();
            }
            // The add-device layout provides the msg, cancel and dialog_ok views used below.
            deviceDialog = new AssCustomDialog(topActivity, R.layout.dialog_ass_add_device_alert);
            TextView msg = (TextView) deviceDialog.findViewById(R.id.msg);
            msg.setText(title);
            TextView tvCancel = (TextView) deviceDialog.findViewById(R.id.cancel);
            TextView tvOK = (TextView) deviceDialog.findViewById(R.id.dialog_ok);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                }
            });
            // OK stops at the gesture or fingerprint login checks just like the delete dialog;
            // otherwise it runs the shared return-home sequence.
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                    FingerPrintProvider fingerPrintProvider = (FingerPrintProvider) ARouter.getInstance().build("/fingerprintmodule/service/provider/FingerPrintImpl").navigation();
                    if (fingerPrintProvider != null) {
                        if (fingerPrintProvider.isTopGestureLogin(topActivity)) {
                            return;
                        }
                        if (fingerPrintProvider.isTopFingerPrintLogin(topActivity)) {
                            return;
                        }
                    }

                    //停止播放视频
                    EventBus.getDefault().post(new NoticeRealPlayVerMessage());
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                    EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                    EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                    RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                    event.setFromWeb(true);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new CLStopQuickCallMessage());
                }
            });
            deviceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serves both sides of a transfer: the content needs a non-empty "userId" (source) and
     * "targetId" (target), and the current user must have an id. The other guards match
     * dealAddP2PDevice, and the title and buttons depend on which side the current user is on.
     */
    private static void dealTransferDeviceMessage(final User user, Context context, JSONObject jsonObject) {
        if (com.mobile.commonlibrary.common.utils.AppUtils.isContinuousClick()) {
            return;
        }
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }

        if (context == null) {
            BCLLog.e("dealTransferDeviceMessage:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealTransferDeviceMessage:jsonObject == null");
            return;
        }
        try {
            final String content = jsonObject.optString("content");

            if (TextUtils.isEmpty(content)) {
                BCLLog.e("dealTransferDeviceMessage:content == null");
                return;
            }

            JSONObject jsonObjectContent = null;
            try {
                jsonObjectContent = new JSONObject(content);
            } catch (JSONException e) {
                BCLLog.e("dealTransferDeviceMessage:content parse error: " + e.getMessage());
                return;
            }

            String optPhoneId = jsonObjectContent.optString("phoneId");
            String optUserIdOld = jsonObjectContent.optString("userId");
            String optUserIdNew = jsonObjectContent.optString("targetId");

            final Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                BCLLog.d("dealTransferDeviceMessage topActivity == null");
                return;
            }

            if (!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())) {
                BCLLog.d("!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())");
                return;
            }

            if (SystemUtil.getIMEINormale(topActivity).equals(optPhoneId)) {
                return;
            }

            // Both ids must be present; a push missing either is dropped after the foreground and
            // phone checks have passed.
            if (TextUtils.isEmpty(optUserIdOld) || TextUtils.isEmpty(optUserIdNew))//来源、目标帐户必须有ID
                return;

            if (TextUtils.isEmpty(user.getStrId())) {
                return;
            }

            String deviceId = jsonObjectContent.optString("deviceId");
            String deviceName = jsonObjectContent.optString("deviceName");
            String title = "";
            // The target user gets hm_trans_device_title2 formatted with the name; the source user
            // gets hm_add_device_title1 + name + hm_trans_device_title1 with no spaces added. A
            // user matching neither id gets an empty title, but the dialog is still shown.
            if (user.getStrId().equals(optUserIdNew))
                title = BCLStringUtils.getString(R.string.hm_trans_device_title2, deviceName);
            else if (user.getStrId().equals(optUserIdOld))
                title = BCLStringUtils.getString(R.string.hm_add_device_title1) + deviceName + BCLStringUtils.getString(R.string.hm_trans_device_title1);

            if (deviceDialog != null && deviceDialog.isShowing()) {
                deviceDialog.dismiss();
            }
            // The transfer layout holds both button sets, and the visibility settings below pick
            // one of them.
            deviceDialog = new AssCustomDialog(topActivity, R.layout.dialog_ass_dealtransfer_device_alert);
            TextView msg = (TextView) deviceDialog.findViewById(R.id.msg);
            msg.setText(title);
            TextView tvCancel = (TextView) deviceDialog.findViewById(R.id.cancel);
            LinearLayout llBtn = (LinearLayout) deviceDialog.findViewById(R.id.ll_botton);
            TextView tvOK = (TextView) deviceDialog.findViewById(R.id.dialog_ok);
            TextView tvOkOneBtn = (TextView) deviceDialog.findViewById(R.id.tv_one_btn_ok);
            // The source user sees a single OK button; anyone else, including a user matching
            // neither id, sees the Cancel and OK pair. Both OK buttons run the same return-home
            // sequence without the login-screen checks used in the add and delete dialogs.
            if (user.getStrId().equals(optUserIdOld)) {//来源用户，显示只有确定按钮
                llBtn.setVisibility(View.GONE);
                tvOkOneBtn.setVisibility(View.VISIBLE);
            } else {
                llBtn.setVisibility(View.VISIBLE);
                tvOkOneBtn.setVisibility(View.GONE);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                    //停止播放视频
                    EventBus.getDefault().post(new NoticeRealPlayVerMessage());
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                    EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                    EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                    RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                    event.setFromWeb(true);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new CLStopQuickCallMessage());
                }
            });
            tvOkOneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                    //停止播放视频
                    EventBus.getDefault().post(new NoticeRealPlayVerMessage());
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                    EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                    EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                    RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                    event.setFromWeb(true);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new CLStopQuickCallMessage());
                }
            });
            deviceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like dealTransferDeviceMessage with the same guards and button rules, but the names
     * come from a packed "deviceList" string and the message sits in a scroll view whose height is
     * capped.
     */
    private static void dealTransferDeviceBatchMessage(final User user, Context context, JSONObject jsonObject) {
        if (com.mobile.commonlibrary.common.utils.AppUtils.isContinuousClick()) {
            return;
        }
        if (user == null) {
            BCLLog.e("user == null");
            return;
        }

        if (context == null) {
            BCLLog.e("dealTransferDeviceBatchMessage:context == null");
            return;
        }

        if (jsonObject == null) {
            BCLLog.e("dealTransferDeviceBatchMessage:jsonObject == null");
            return;
        }
        try {
            final String content = jsonObject.optString("content");

            if (TextUtils.isEmpty(content)) {
                BCLLog.e("dealTransferDeviceBatchMessage:content == null");
                return;
            }

            JSONObject jsonObjectContent = null;
            try {
                jsonObjectContent = new JSONObject(content);
            } catch (JSONException e) {
                BCLLog.e("dealTransferDeviceBatchMessage:content parse error: " + e.getMessage());
                return;
            }
            String optPhoneId = jsonObjectContent.optString("phoneId");
            String optUserIdOld = jsonObjectContent.optString("userId");
            String optUserIdNew = jsonObjectContent.optString("targetId");

            final Activity topActivity = ActivityUtils.getTopActivity();
            if (topActivity == null) {
                BCLLog.d("dealTransferDeviceBatchMessage topActivity == null");
                return;
            }

            if (!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())) {
                BCLLog.d("!ViewUtils.isForeground(topActivity) || !com.blankj.utilcode.util.AppUtils.getAppPackageName().equals(topActivity.getPackageName())");
                return;
            }

            if (SystemUtil.getIMEINormale(topActivity).equals(optPhoneId)) {
                return;
            }

            if (TextUtils.isEmpty(optUserIdOld) || TextUtils.isEmpty(optUserIdNew))//来源、目标帐户必须有ID
                return;

            if (TextUtils.isEmpty(user.getStrId())) {
                return;
            }

            // Parsing example: "1<0x1f>Cam1<0x1e>2<0x1f>Cam2<0x1e>" splits into two entries plus a
            // trailing empty entry, which is skipped; the second field of each entry gives Cam1
            // and Cam2. An entry with no field separator adds an empty name. The limit -1 keeps
            // trailing empty parts instead of dropping them.
            String deviceList = jsonObjectContent.optString("deviceList");
            List<String> deviceNames = new ArrayList<>();
            if (!TextUtils.isEmpty(deviceList)) {
                // 按 0x1e 分割设备条目
                String[] entries = deviceList.split("\u001e", -1);
                for (String e : entries) {
                    if (TextUtils.isEmpty(e)) continue;
                    // 按 0x1f 分割字段，取第二个为设备名
                    String[] fields = e.split("\u001f", -1);
                    String name = (fields.length >= 2) ? fields[1] : "";
                    deviceNames.add(name);
                }
            }
            // Names are joined with "、", e.g. "Cam1、Cam2"; with no names the title gets an empty
            // string.
            String deviceNamesStr = deviceNames.isEmpty() ? "" : TextUtils.join("、", deviceNames);

            String title = "";
            // The target user gets cl_trans_device_batch_title formatted with the joined names;
            // the source-user text reuses the pieces from the single transfer.
            if (user.getStrId().equals(optUserIdNew))
                title = BCLStringUtils.getString(R.string.cl_trans_device_batch_title, deviceNamesStr);
            else if (user.getStrId().equals(optUserIdOld))
                title = BCLStringUtils.getString(R.string.hm_add_device_title1) + deviceNamesStr + BCLStringUtils.getString(R.string.hm_trans_device_title1);

            if (deviceDialog != null && deviceDialog.isShowing()) {
                deviceDialog.dismiss();
            }
            // The batch layout differs from the single-transfer one by the sv_msg scroll view
            // around the message.
            deviceDialog = new AssCustomDialog(topActivity, R.layout.dialog_ass_dealtransfer_bath_device_alert);
            TextView msg = (TextView) deviceDialog.findViewById(R.id.msg);
            msg.setText(title);
            ScrollView scrollView = (ScrollView) deviceDialog.findViewById(R.id.sv_msg);
            if (scrollView != null) {
                // 内容过长时限制滚动区域最大高度为屏幕高度的35%
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so that it runs after layout, when the child has a measured
                        // height. Example: on a 2000 px tall screen maxHeight is 700, so a 900 px
                        // child shrinks the scroll view to 700, while a 500 px child leaves it
                        // unchanged.
                        View child = scrollView.getChildAt(0);
                        if (child != null) {
                            int maxHeight = (int) (topActivity.getResources().getDisplayMetrics().heightPixels * 0.35f);
                            if (child.getHeight() > maxHeight) {
                                ViewGroup.LayoutParams params = scrollView.getLayoutParams();
                                params.height = maxHeight;
                                scrollView.setLayoutParams(params);
                            }
                        }
                    }
                });
            }
            TextView tvCancel = (TextView) deviceDialog.findViewById(R.id.cancel);
            LinearLayout llBtn = (LinearLayout) deviceDialog.findViewById(R.id.ll_botton);
            TextView tvOK = (TextView) deviceDialog.findViewById(R.id.dialog_ok);
            TextView tvOkOneBtn = (TextView) deviceDialog.findViewById(R.id.tv_one_btn_ok);
            if (user.getStrId().equals(optUserIdOld)) {//来源用户，显示只有确定按钮
                llBtn.setVisibility(View.GONE);
                tvOkOneBtn.setVisibility(View.VISIBLE);
            } else {
                llBtn.setVisibility(View.VISIBLE);
                tvOkOneBtn.setVisibility(View.GONE);
            }
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                }
            });
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                    //停止播放视频
                    EventBus.getDefault().post(new NoticeRealPlayVerMessage());
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                    EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                    EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                    RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                    event.setFromWeb(true);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new CLStopQuickCallMessage());
                }
            });
            tvOkOneBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //关闭对话框
                    deviceDialog.dismiss();
                    //停止播放视频
                    EventBus.getDefault().post(new NoticeRealPlayVerMessage());
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(topActivity);
                    EventBus.getDefault().post(new NoticeJumpToDeviceListPage());
                    EventBus.getDefault().post(new NoticeRefreshDeviceListMessage());
                    RefreshFavouriteGroupList event = new RefreshFavouriteGroupList();
                    event.setFromWeb(true);
                    EventBus.getDefault().post(event);
                    EventBus.getDefault().post(new CLStopQuickCallMessage());
                }
            });
            deviceDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理mqtt下推的自定义消息
     */
    public static void dealMqttCustomMessage(Context context, String strMessage) {
        // Routes by "protocol": "logProtocol" passes the whole text to dealLogMessage, and
        // "optionProtocol" needs a top activity and then either stashes the message or handles it.
        // Any other or missing protocol (optString yields "") does nothing.
        try {
            if (context == null) {
                BCLLog.e("dealMqttCustomMessage: context is null");
                return;
            }

            if (TextUtils.isEmpty(strMessage)) {
                BCLLog.e("dealMqttCustomMessage: payload is empty");
                return;
            }

            BCLLog.d("dealMqttCustomMessage: " + strMessage);
            JSONObject jsonObject = new JSONObject(strMessage);
            //获取消息的协议类型
            String protocol = jsonObject.optString("protocol");

            if (protocol.equals("logProtocol")) {
                dealLogMessage(context, strMessage);
            } else if (protocol.equals("optionProtocol")) {
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity == null) {
                    BCLLog.d("dealMqttCustomMessage topActivity == null");
                    return;
                }

                // The message is stashed only when the top activity is not a launched
                // HMHomeActivity and no home instance exists; otherwise it is handled now.
                // Stashing overwrites any earlier stored message.
                if (!ViewUtils.isLaunchedActivity(topActivity, HMHomeActivity.class)
                        && HMHomeActivity.getInstanceActivity() == null) {
                    isReceiveOptionMessage = true;
                    strOptionMessage = strMessage;
                } else {
                    jsonObject = new JSONObject(strMessage);

                    int cmd = jsonObject.optInt("cmd");

                    // cmd 10021 is handled inline rather than by dealOptionMessage, so it bypasses
                    // that method's user filter and dialog dismissals.
                    if (cmd == 10021) {
                        if (!com.blankj.utilcode.util.AppUtils.isAppForeground()) {
                            BCLLog.i("QCM_DEVICE_CALL_MODEL isAppForeground false");
                            return;
                        }
                        // The nested "content" string holds hostId, callTime in milliseconds and
                        // channelNo.
                        String content = jsonObject.optString("content");

                        if (TextUtils.isEmpty(content)) {
                            return;
                        }

                        JSONObject jsonObjectContent = null;
                        try {
                            jsonObjectContent = new JSONObject(content);
                        } catch (JSONException e) {
                            BCLLog.e("dealMqttCustomMessage:content parse error: " + e.getMessage());
                            return;
                        }

                        final String hostId = jsonObjectContent.optString("hostId");
                        // Time check example: a callTime of 1000000 ms and a currentTime of
                        // 1031500 ms give 1031 − 1000 = 31 seconds, which is over 30, so the call
                        // is dropped; each value is truncated to whole seconds before subtracting.
                        // A missing callTime reads as 0, giving a very large difference.
                        long callTime = jsonObjectContent.optLong("callTime");
                        final int channelNo = jsonObjectContent.optInt("channelNo");
                        long currentTime = System.currentTimeMillis();
                        long difference = currentTime / 1000 - callTime / 1000;
                        BCLLog.i("QCM_DEVICE_CALL_MODEL", "[dealMqttCustomMessage]callTime=" + callTime  + " currentTime=" + currentTime + " difference=" + difference);

                        if (difference > 30) {
                            return;
                        }

                        // From here on, playback is stopped and the screen is forced to portrait
                        // even if the call screen is already open and the method returns below.
                        EventBus.getDefault().post(new CLStopPlayMessage());

                        // Portrait is requested only on a top activity that is not finishing.
                        if (topActivity != null && !topActivity.isFinishing()) {
                            topActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }

                        // When the call screen is already on top, no new one is opened; with no
                        // provider this check is skipped and navigation proceeds.
                        DeviceCallProvider mProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();

                        //如果当前已是quickCall界面，不再跳转
                        if (mProvider != null && mProvider.isDeviceCallActivity(topActivity)) {
                            BCLLog.i("QCM_DEVICE_CALL_MODEL", "adProvider.isDeviceCallActivity(topActivity)");
                            return;
                        }
                        // When TDEasySDK has no device object for hostId yet, navigation waits 2
                        // seconds: the timer runs on the computation scheduler and the completion
                        // action opens the call screen on the main thread. Otherwise the screen
                        // opens at once. Both paths pass hostId and channelNo.
                        if (TDEasySDK.getInstance().getEasyDevice(hostId) == null) {
                            Observable.timer(2, TimeUnit.SECONDS)
                                    .subscribeOn(Schedulers.computation())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnComplete(new Action() {
                                        @Override
                                        public void run() throws Exception {
                                            //跳转到quickcall界面，发送callrequest消息
                                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                                    .withString("hostId", hostId)
                                                    .withInt("channelNo", channelNo)
                                                    .navigation(context);
                                        }
                                    })
                                    .subscribe();
                        } else {
                            //跳转到quickcall界面，发送callrequest消息
                            ARouter.getInstance().build("/sytatix/QCMDeviceCallActivity")
                                    .withString("hostId", hostId)
                                    .withInt("channelNo", channelNo)
                                    .navigation(context);
                        }
                    }
                    else
                        dealOptionMessage(topActivity, strMessage);
                }
            }
        } catch (JSONException e) {
            // Only JSON errors from the outer text reach this catch; parse errors in the content
            // were logged and returned from above.
            BCLLog.e("dealMqttCustomMessage error: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
