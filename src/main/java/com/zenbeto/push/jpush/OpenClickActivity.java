/*
 * Handles a tap on a push notification: it reads the payload from the launching Intent, picks a
 * target screen and then closes itself. A long-ring alert is handled first from plain Intent
 * extras. That branch either stores the device in the InitApplication singleton or opens the live
 * view. Other notifications carry JSON: a JPush message in the Intent data or the JMessageExtra
 * extra, or a pass-through message in message_json. The extras string inside that JSON is parsed a
 * second time for the alarm fields. When the home screen is already running, the activity routes
 * directly to the home screen or the alarm detail list; otherwise it passes the fields to the
 * welcome provider.
 */
package com.zenbeto.push.jpush;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zenbeto.R;
import com.zenbeto.main.HMHomeActivity;
import com.zenbeto.push.util.AppUtils;
import com.mobile.commonlibrary.business.sytaTix.provider.DeviceCallProvider;
import com.mobile.commonlibrary.business.welcomModule.provider.WelcomeProvider;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.eventbus.CLStopQuickCallMessage;
import com.mobile.commonlibrary.common.init.InitApplication;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JPush通知点击跳转界面.
 */
public class OpenClickActivity extends Activity {

    private static final String TAG = "OpenClickActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    /**
     * Key of the extras string inside a JPush payload, used when the payload came from the Intent
     * data or the JMessageExtra extra.
     */
    private static final String KEY_JPUSH_EXTRAS = "n_extras";
    /**
     * Key of the extras string inside a message_json pass-through payload.
     */
    private static final String KEY_MTPUSH_EXTRAS = "extras";

    private TextView mTextView;
    /**
     * Both are read from Intent extras on each handleOpenClick and decide whether the long-ring
     * branch runs.
     */
    private String dnkNotificationType, dnkDeviceId;//DNK报警通知类型，DNK设备ID
    /**
     * Read only for a long-ring alert; when true, the activity stores the device in
     * InitApplication and closes without navigating.
     */
    boolean isCurGestureOrFinger = false;//是否当前为手势或指纹解锁

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before the TextView is created, so the view is built with the app
        // theme.
        setTheme(ThemeUtils.getAppTheme());

        // A bare TextView serves as content because the activity only routes and closes; nothing
        // is ever written into it.
        mTextView = new TextView(this);
        setContentView(mTextView);

        // Routing runs synchronously during onCreate, and most branches call finish right after
        // choosing a target.
        handleOpenClick();

    }

    /**
     * Chooses the payload source, then the target screen. The long-ring extras are checked first
     * and that branch returns before any JSON is read, so the alert is handled even when no JSON
     * payload is present.
     */
    private void handleOpenClick() {
        BCLLog.d(TAG, "The user clicks to open the notification");
        String data = null;
        String extraJson = null;
        //从Intent数据中获取jpush信息
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
        }
        //从extras中获取jpush信息
        Bundle bundle = getIntent().getExtras();
        // JMessageExtra is read only when the data URI gave nothing, so the URI wins when both are
        // present.
        if (TextUtils.isEmpty(data) && bundle != null) {
            data = bundle.getString("JMessageExtra");
        }
        dnkNotificationType = getIntent().getStringExtra("dnk_notification_type");//DNK报警通知类型
        dnkDeviceId = getIntent().getStringExtra("dnkDeviceId");//DNK设备ID
        // Needs both a device ID and the exact long-bell type string; any other type falls through
        // to JSON handling even when a device ID is present.
        if (!TextUtils.isEmpty(dnkDeviceId) && !TextUtils.isEmpty(dnkNotificationType) && dnkNotificationType.equals("TUYA_LONG_BELL")) {//DNK长时间响铃
            BCLLog.i(TAG, "[handleOpenClick] dnkDeviceId !=  null, dnkDeviceId  = " + dnkDeviceId);
            isCurGestureOrFinger = getIntent().getBooleanExtra("isCurGestureOrFinger", false);
            if (isCurGestureOrFinger) {
                InitApplication.getInstance().setReceiveDNKDeviceCallMessage(true);
                InitApplication.getInstance().setReceiveDNKDeviceId(dnkDeviceId);
                finish();
                return;
            }
            //判断首页是否已启动
            if (!ViewUtils.isLaunchedActivity(OpenClickActivity.this, HMHomeActivity.class)
                    && HMHomeActivity.getInstanceActivity() == null) {
                BCLLog.i(TAG, "[handleOpenClick] HMHomeActivity ==  null");
                InitApplication.getInstance().setReceiveDNKDeviceCallMessage(true);
                InitApplication.getInstance().setReceiveDNKDeviceId(dnkDeviceId);
            } else {
                BCLLog.i(TAG, "[handleOpenClick] HMHomeActivity !=  null");
                // A device ID that TDDataSDK does not know ends the flow with a toast instead of
                // opening a live view for it.
                if (TDDataSDK.getInstance().getHostById(dnkDeviceId) == null) {
                    ToastUtils.showShort(BCLStringUtils.getString(R.string.cl_device_notexist));
                    finish();
                    return;
                }
                // Current playback and any quick call are stopped through EventBus before the live
                // view opens.
                EventBus.getDefault().post(new CLStopPlayMessage());
                EventBus.getDefault().post(new CLStopQuickCallMessage());
                //强制竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                //跳转监控直播
                ARouter.getInstance()
                        .build("/dnkdevicemodule/DNKRealPlayActivity")
                        .withString("deviceId", dnkDeviceId)
                        .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(OpenClickActivity.this);
            }
            // Both long-ring outcomes finish and return here, so a long-ring tap never reaches the
            // JSON handling below.
            finish();
            return;
        }
		//jpush消息为空时，取message_json中的透传消息
		if (TextUtils.isEmpty(data)) {
			// With no JPush text, the pass-through message_json is used instead; its extras sit
			// under a different key, so extraJson records which key to read.
			Intent intent = getIntent();
			data = intent.getStringExtra("message_json");
            extraJson = KEY_MTPUSH_EXTRAS;
		} else {
		    extraJson = KEY_JPUSH_EXTRAS;
        }
        BCLLog.d(TAG, "msg content is " + data);
        // Neither source gave any text, so there is nothing to route.
        if (TextUtils.isEmpty(data)) {
            finish();
            return;
        }
        // Defaults for fields the payload lacks; alarmTypeId 0 matches none of the specific types
        // below.
        String alarmId = "";
        int alarmTypeId = 0;
        String hostId = "";
		try {
            // First parse: the outer payload, from which only the extras string is kept.
            JSONObject jsonObject = new JSONObject(data);

            // optString returns an empty string for a missing key. A payload without extras
            // therefore reaches the second parse as empty text, which throws JSONException and
            // closes the activity.
            data = jsonObject.optString(extraJson);
            BCLLog.d("MyMessageReceiver", data);
            if (null == data) {
                return;
            }
        } catch (JSONException e) {
		    BCLLog.w(TAG, "parse notification error");
            finish();
            return;
        }

		try {
            // Second parse: the extras string holds the alarm fields, and optInt and optLong yield
            // 0 for absent keys, so missing values pass on as 0.
            JSONObject jsonObject = new JSONObject(data);

            alarmId = jsonObject.optString("id");
            alarmTypeId = jsonObject.optInt("alarmTypeId");
            hostId = jsonObject.optString("hostId");
            long callTime = jsonObject.optLong("callTime");
            int channelNo = jsonObject.optInt("channelNo");
            long alarmUtcTime = jsonObject.optLong("alarmUtcTime");
            int beforeAlarm = jsonObject.optInt("beforeAlarm");
            int afterAlarm = jsonObject.optInt("afterAlarm");
            int alarmSubTypeId = jsonObject.optInt("alarmSubTypeId");

            BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]callTime = " + callTime + "---- alarmId = " + alarmId);
            // The home screen is already running, so navigation happens directly; otherwise the
            // else branch hands everything to the welcome flow.
            if (ViewUtils.isLaunchedActivity(OpenClickActivity.this, HMHomeActivity.class)
                    || HMHomeActivity.getInstanceActivity() != null) {
                //停止播放
                EventBus.getDefault().post(new CLStopPlayMessage());
                //设备呼叫界面已在前台时不再跳转
                if (alarmTypeId == 10021) {
                    // For a device call, if the top activity is already a device call screen, the
                    // tap is ignored so the call is not opened twice.
                    Activity curActivity = ActivityUtils.getTopActivity();
                    DeviceCallProvider deviceCallProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                    if (deviceCallProvider != null && deviceCallProvider.isDeviceCallActivity(curActivity)) {
                        finish();
                        return;
                    }
                }
                // Posted after the device-call check, so a tap that is ignored above leaves the
                // quick call running.
                EventBus.getDefault().post(new CLStopQuickCallMessage());
                //订单到期提醒
                if (alarmTypeId == 10018) {
                    String orderId = jsonObject.optString("orderId");
                    String deviceId = jsonObject.optString("deviceId");
                    String remindType = jsonObject.optString("remindType");
                    String remindDays = jsonObject.optString("remindDays");
                    String businessSubType = jsonObject.optString("businessSubType");
                    BCLLog.i(TAG, "[ORDER_EXPIRY_REMIND]orderId = " + orderId + "---- deviceId = " + deviceId + "---- channel = " + channelNo + "---- remindType = " + remindType + "---- remindDays = " + remindDays + "---- businessSubType = " + businessSubType);
                    // The raw extras JSON is kept in AppUtils.strOrderExpirePushMessage before
                    // navigating; the cold-start branch below stores it the same way.
                    AppUtils.strOrderExpirePushMessage = data;
                    // CLEAR_TOP with NEW_TASK brings the running home screen forward and removes
                    // activities above it; openType 32 is the same value the alarm branch sends.
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .withString("hostId", hostId)
                            .withInt("alarmTypeId", alarmTypeId)
                            .withInt("channelNo", channelNo)
                            .withString("deviceId", deviceId)
                            .withInt("openType", 32)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(OpenClickActivity.this);
                    finish();
                    return;
                }
                // Listed types go to the home screen with the full set of timing fields; 10021 is
                // included, so a device call that is not already on screen is routed through the
                // home screen.
                if (alarmTypeId == 10001 || alarmTypeId == 10002 || alarmTypeId == 10003
                        || alarmTypeId == 10004 || alarmTypeId == 10007 || alarmTypeId == 10017
                        || alarmTypeId == 8 || alarmTypeId == 10021 || alarmTypeId == 10020 || alarmTypeId == 10023) {
                    //跳转首页处理报警
                    ARouter.getInstance().build("/homemodule/homemodule/main/HMHomeActivity")
                            .withString("alarmId", alarmId)
                            .withString("hostId", hostId)
                            .withInt("alarmTypeId", alarmTypeId)
                            .withInt("openType", 32)
                            .withLong("callTime", callTime).withInt("channelNo", channelNo)
                            .withLong("alarmUtcTime", alarmUtcTime).withInt("beforeAlarm", beforeAlarm).withInt("afterAlarm", afterAlarm).withInt("alarmSubTypeId", alarmSubTypeId)
                            .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                            .navigation(OpenClickActivity.this);
                    finish();
                    BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]HM_HOMEACTIVITY");
                } else {
                    // Any other type opens the alarm detail list only when the payload had an id;
                    // without one, the activity just closes.
                    if (!"".equals(alarmId)) {
                        // Types 15 and 7 differ from other types only in isFaceAlarm being true;
                        // both paths use NEW_TASK without CLEAR_TOP.
                        if (alarmTypeId == 15 || alarmTypeId == 7) {
                            //人脸报警跳转报警详情列表界面
                            ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                                    .withString("id", alarmId)
                                    .withString("hostId", hostId)
                                    .withInt("alarmTypeId", alarmTypeId)
                                    .withLong("alarmUtcTime", alarmUtcTime)
                                    .withInt("beforeAlarm", beforeAlarm)
                                    .withInt("afterAlarm", afterAlarm)
                                    .withInt("alarmSubTypeId", alarmSubTypeId)
                                    .withInt("fromType", 2)
                                    .withBoolean("isFaceAlarm", true)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(OpenClickActivity.this);
                        } else {
                            ARouter.getInstance().build("/ixmedex/alarmdetail/view/AMAlarmDetailListActivity")
                                    .withString("id", alarmId)
                                    .withString("hostId", hostId)
                                    .withInt("alarmTypeId", alarmTypeId)
                                    .withLong("alarmUtcTime", alarmUtcTime)
                                    .withInt("beforeAlarm", beforeAlarm)
                                    .withInt("afterAlarm", afterAlarm)
                                    .withInt("alarmSubTypeId", alarmSubTypeId)
                                    .withInt("fromType", 2)
                                    .withBoolean("isFaceAlarm", false)
                                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .navigation(OpenClickActivity.this);
                        }
                    }
                    finish();
                }
            } else {
                BCLLog.i("QCM_DEVICE_CALL_MODEL", "[JPushMyReceiver]Welcome");
                // On cold start, order-expiry extras are stored in AppUtils just as in the running
                // case before the welcome provider is called.
                if (alarmTypeId == 10018) {
                    AppUtils.strOrderExpirePushMessage = data;
                }
                // ARouter's navigation on a provider path returns the service instance or null,
                // and the null case is checked next.
                WelcomeProvider welcome = (WelcomeProvider) ARouter.getInstance()
                        .build("/launchmodule/service/WelcomeImpl")
                        .navigation();
                if (welcome != null) {
                    welcome.newTaskOpenWelcome(OpenClickActivity.this, alarmId, alarmTypeId, hostId, callTime, channelNo, -1, alarmUtcTime, beforeAlarm, afterAlarm, alarmSubTypeId);
                    finish();
                }
            }
        } catch (JSONException e) {
            // Malformed extras JSON closes the activity without routing.
            e.printStackTrace();
            finish();
            return;
        }
    }

    /**
     * 获取推送产商平台
     */
	private String getPushSDKName(byte whichPushSDK) {
		String name = "jpush";
		switch (whichPushSDK) {
			case 0:
				name = "jpush";
				break;
			case 1:
				name = "xiaomi";
				break;
			case 2:
				name = "huawei";
				break;
			case 3:
				name = "meizu";
				break;
			case 4:
				name = "oppo";
				break;
			case 5:
				name = "vivo";
				break;
			case 6:
				name = "asus";
				break;
			case 8:
				name = "fcm";
				break;
		}
		return name;
	}
}
