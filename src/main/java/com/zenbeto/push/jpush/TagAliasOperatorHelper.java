/*
 * A single shared helper handles the results of JPush tag, alias, mobile-number and tag-check
 * operations, logs them and retries tag calls in some cases. After a success with sequence 2, for
 * a logged-in user with push type 0, it sets the same tags again with sequence 1. On error codes
 * 6002 or 6011 it retries with setTags for sequence 1 and deleteTags otherwise, but only while a
 * network is connected. It also handles a notification that was not shown, opening the device call
 * screen for a recent call while the home screen runs. Each callback calls init first, so the
 * helper keeps an application context.
 */
package com.zenbeto.push.jpush;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.zenbeto.main.HMHomeActivity;
import com.mobile.commonlibrary.business.sytaTix.provider.DeviceCallProvider;
import com.mobile.commonlibrary.common.common.AppMacro;
import com.mobile.commonlibrary.common.eventbus.CLStopPlayMessage;
import com.mobile.commonlibrary.common.utils.ViewUtils;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class TagAliasOperatorHelper{
	private static final String TAG = "JPush-TagAliasOperatorHelper";

	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;
	/**
	 * Static flags shared with callers through the static accessors below; they are independent of
	 * the singleton instance.
	 */
	private static boolean isRegisterCallBack = false;
	private static boolean isDeleteCallBack = false;

	private static TagAliasOperatorHelper mInstance;

	/**
	 * Application context stored by init and refreshed from the context each callback receives.
	 */
	private Context context;

	private TagAliasOperatorHelper() {
	}

	/**
	 * Double-checked creation: the second null test inside the lock keeps two threads from each
	 * creating an instance.
	 */
	public static TagAliasOperatorHelper getInstance() {
		if (mInstance == null) {
			synchronized (TagAliasOperatorHelper.class) {
				if (mInstance == null) {
					mInstance = new TagAliasOperatorHelper();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Keeps the application context rather than the given one, so the singleton does not hold an
	 * activity; a null context leaves the previous value in place.
	 */
	public void init(Context context) {
		if (context != null) {
			this.context = context.getApplicationContext();
		}
	}

	public static boolean isIsRegisterCallBack() {
		return isRegisterCallBack;
	}

	public static void setIsRegisterCallBack(boolean isRegisterCallBack) {
		TagAliasOperatorHelper.isRegisterCallBack = isRegisterCallBack;
	}

	public static boolean isIsDeleteCallBack() {
		return isDeleteCallBack;
	}

	public static void setIsDeleteCallBack(boolean isDeleteCallBack) {
		TagAliasOperatorHelper.isDeleteCallBack = isDeleteCallBack;
	}

	public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
		int sequence = jPushMessage.getSequence();
		init(context);
		if (jPushMessage.getErrorCode() == 0) {
			BCLLog.d(TAG,"action TAG RESID:"+ JPushInterface.getRegistrationID(context));
			// A success with sequence 2 is followed by setTags with sequence 1 and the same tags.
			// That new call carries sequence 1, so its own success does not trigger another retry.
			if(TDDataSDK.getInstance().isLogin() && sequence == 2 && AppMacro.supportPushType == 0){
				BCLLog.i(TAG, "retry setTags");
				JPushInterface.setTags(context,1,jPushMessage.getTags());//重试
			}
			BCLLog.d(TAG,"action TAG - modify tag Success, sequence:" + sequence+",TAG"+jPushMessage.getTags());
		} else {
			String logs = "Failed to modify tags,sequence:" + sequence;
			if (jPushMessage.getErrorCode() ==6018) {
				//tag数量超过限制,需要先清除一部分再add
				BCLLog.e(TAG,logs + ", tags is exceed limit need to clean, errorCode:" + jPushMessage.getErrorCode());

			} else if (jPushMessage.getErrorCode() ==6002 || jPushMessage.getErrorCode() ==6011) {
				BCLLog.e(TAG,logs + ", set tag failed, errorCode:" + jPushMessage.getErrorCode());

				// Retries only with a connected network; without one, the failure is only logged.
				if (isConnected(context)) {
					try {


						if (jPushMessage.getErrorCode() ==6011){
							// For 6011 the retry waits 20 seconds (1000 × 20 ms) on the calling
							// thread before reissuing the operation.
							Thread.sleep(1000 * 20);
						}
						// Sequence 1 is retried as setTags with sequence 1, and any other sequence
						// as deleteTags with sequence 2. A retry that fails the same way comes
						// back here and is retried again.
						if(sequence == 1){
							JPushInterface.setTags(context, 1, jPushMessage.getTags());
						}else{
							JPushInterface.deleteTags(context, 2, jPushMessage.getTags());
						}

					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else {
					BCLLog.e(TAG, "No network");
				}
			} else {
				BCLLog.e(TAG, logs + ", errorCode:" + jPushMessage.getErrorCode());
			}
		}
	}


	/**
	 * Only logs the checked tag and its bind state, or the error; nothing is retried.
	 */
	public void onCheckTagOperatorResult(Context context,JPushMessage jPushMessage){
		BCLLog.i(TAG, "action - onCheckTagOperatorResult, sequence:" + jPushMessage.getSequence()+",checktag:"+jPushMessage.getCheckTag());
		init(context);

		if(jPushMessage.getErrorCode() == 0){
			BCLLog.i(TAG, "modify tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult());
		} else {
			BCLLog.e(TAG, "Failed to modify tags, errorCode:" + jPushMessage.getErrorCode());
		}
	}

	/**
	 * Alias results are only logged; a failure is not retried.
	 */
	public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
		int sequence = jPushMessage.getSequence();
		BCLLog.i(TAG,"action - onAliasOperatorResult, sequence:" + sequence + ",alias:" + jPushMessage.getAlias());
		BCLLog.d(TAG,"action -onAliasOperatorResult RESID:"+ JPushInterface.getRegistrationID(context));
		init(context);
		if (jPushMessage.getErrorCode() == 0) {

			BCLLog.i(TAG,"action - modify alias Success,sequence:" + sequence);
		} else {
			BCLLog.e(TAG,"Failed to modify alias, errorCode:" + jPushMessage.getErrorCode());
		}
	}

	/**
	 * Mobile-number results are only logged; a failure is not retried.
	 */
	public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
		int sequence = jPushMessage.getSequence();
		BCLLog.i(TAG,"action - onMobileNumberOperatorResult, sequence:" + sequence + ",mobileNumber:" + jPushMessage.getMobileNumber());
		init(context);
		if (jPushMessage.getErrorCode() == 0) {

			BCLLog.i(TAG,"action - set mobile number Success,sequence:" + sequence);
		} else {
			BCLLog.e(TAG,"Failed to set mobile number, errorCode:" + jPushMessage.getErrorCode());
		}
	}


	/**
	 * True only when an active network exists and reports itself connected; getActiveNetworkInfo
	 * returns null when there is none.
	 */
	public static boolean isConnected(Context context){

		ConnectivityManager conn =(ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = conn.getActiveNetworkInfo();
		return (info!=null && info.isConnected());
	}

	//通知未展示时处理智能门铃呼叫
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
		// Acts only while the home screen is running; otherwise the unshown notification is
		// ignored here.
		if (ViewUtils.isLaunchedActivity(context, HMHomeActivity.class)
                || HMHomeActivity.getInstanceActivity() != null) {
            if (notificationMessage == null) {
                return;
            }
            // notificationExtras holds the alarm fields as JSON, and optInt and optLong fall back
            // to 0 for missing keys.
            String extras = notificationMessage.notificationExtras;
            BCLLog.i(TAG, "action - onNotifyMessageUnShow, extras:" + extras);
            try {
                JSONObject jsonobj = new JSONObject(extras);
                int alarmTypeId = jsonobj.optInt("alarmTypeId", 0);
                long callTime = jsonobj.optLong("callTime");
                int channelNo = jsonobj.optInt("channelNo", 0);
                String hostId = jsonobj.optString("hostId");

                //智能门铃呼叫设备
                if (alarmTypeId == 10021) {
                        long currentTime = System.currentTimeMillis();
                        // Seconds are truncated before subtracting. For example, callTime 1999 ms
                        // and current time 32000 ms give 32 − 1 = 31, which exceeds 30 and drops
                        // the call, though the exact gap is 30.001 s. A missing callTime is 0, so
                        // the gap is huge and the call is always dropped.
                        long doubleTime = (currentTime / 1000) - (callTime / 1000);
                        BCLLog.i("QCM_DEVICE_CALL_MODEL", "[TagAliasOperatorHelper]callTime = " + callTime + "---- currentTime = " +
                                currentTime );
                        //呼叫超过30秒不再处理
                        if (doubleTime > 30L) {
                            return;
                        }
                    //通知播放停止
                    EventBus.getDefault().post(new CLStopPlayMessage());
                    // The top activity is switched to portrait before the call screen opens; an
                    // absent or finishing activity is skipped.
                    Activity curActivity = ActivityUtils.getTopActivity();
                    if(curActivity != null && !curActivity.isFinishing()) {
                        curActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                        // If a device call screen is already on top, no second one is opened.
                        DeviceCallProvider deviceCallProvider = (DeviceCallProvider) ARouter.getInstance().build("/sytatix/service/provider/DeviceCallProviderImpl").navigation();
                        if(deviceCallProvider != null && deviceCallProvider.isDeviceCallActivity(curActivity)){
                            return;
                        }
                        // Opens the device call screen through ARouter with the hostId and
                        // channelNo taken from the extras.
                        ARouter.getInstance()
                                .build("/sytatix/QCMDeviceCallActivity")
                                .withString("hostId", hostId)
                                .withInt("channelNo", channelNo)
                                .navigation(context);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
