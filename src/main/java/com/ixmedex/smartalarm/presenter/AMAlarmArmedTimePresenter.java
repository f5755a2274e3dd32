/*
 * Pushes a channel's armed alarm schedule to a device and reports the outcome to the view.
 * getEasyDevice resolves the device handle from login info and stores it. Each onClick setter
 * refuses to run without that handle, shows a progress dialog and calls the device SDK
 * asynchronously; its callback hides the dialog and shows a success or failure message. The motion
 * and fence setters first flatten the weekly TaskSchedule array into CGI time blocks with HH:MM:SS
 * strings. After onDetach drops the view, context and device, later callbacks return without
 * touching the UI.
 */
package com.ixmedex.smartalarm.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.smartalarm.contract.AMAlarmArmedTimeContract;
import com.mobile.basesdk.bean.CGIScheduleRequestBean;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.SmartAlarmEnable;
import com.mobile.basesdk.bean.TaskSchedule;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AMAlarmArmedTimePresenter implements AMAlarmArmedTimeContract.AMAlarmArmedTimePresenter {

    private Context mContext;
    private AMAlarmArmedTimeContract.AMAlarmArmedTimeView mView;

    /**
     * Device handle set by getEasyDevice and cleared by onDetach; every setter checks it for null
     * before using it.
     */
    private TDEasyDevice tdEasyDevice;

    public AMAlarmArmedTimePresenter(Context context, AMAlarmArmedTimeContract.AMAlarmArmedTimeView btnView) {
        // view层实现的接口,要给这个对象赋值
        this.mContext = context;
        this.mView = btnView;
    }

    /**
     * Clearing mView is what makes the callbacks below stop at their null checks if a reply
     * arrives after the screen is gone; the device handle must be resolved again with
     * getEasyDevice after this.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (tdEasyDevice != null){
            tdEasyDevice = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Turns a second offset from local midnight into HH:mm text. The calendar is moved to today's
     * midnight, and the lenient calendar rolls the added seconds into minutes and hours: 45000
     * seconds gives 12:30. Leftover seconds are not shown, and offsets of a day or more wrap, so
     * 90000 reads 01:00.
     */
    @Override
    public String timeChange(int timestamp) {
        Calendar nowTime = Calendar.getInstance();
        nowTime.set(Calendar.HOUR_OF_DAY, 0);
        nowTime.set(Calendar.MINUTE, 0);
        nowTime.set(Calendar.SECOND, 0);
        // The current milliseconds are dropped, and the offset is added to the local clock fields.
        nowTime.set(Calendar.MILLISECOND, 0);
        nowTime.set(Calendar.SECOND, nowTime.get(Calendar.SECOND) + timestamp);

        int hour = nowTime.get(Calendar.HOUR_OF_DAY);
        int minute = nowTime.get(Calendar.MINUTE);

        String hourStr = hour + "";
        String minStr = minute + "";




        if (hour < 10)
            hourStr = "0" + hour;
        if (minute < 10)
            minStr = "0" + minute;

        String arr[] = new String[2];
        arr[0] = hourStr;
        arr[1] = minStr;


        return arr[0] + ":" + arr[1];
    }

    /**
     * An empty or null argument leaves the previously stored device untouched, so a later setter
     * may still see null and show the cannot-set message.
     */
    @Override
    public void getEasyDevice(String iDeviceLoginInfo) {
        if (!TextUtils.isEmpty(iDeviceLoginInfo)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(iDeviceLoginInfo);
        }
    }

    /**
     * Enables or disables the smart alarm of the given type through setSmartAlarmEnable. The
     * progress dialog is shown only after all guards pass, so no early return leaves a dialog
     * open. A missing channel authorization is only logged, with no message to the user.
     */
    @Override
    public void onClickSetAlarm(int mChannelNumber, int type, SmartAlarmEnable smartAlarmEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // 设备没登录或接口查询异常
        if (null == tdEasyDevice) {
            mView.showMessage(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }
        // 不支持的设备，任何都不可以动
        if (tdEasyDevice.getChannelAuth(mChannelNumber) == null){
            BCLLog.e("channelAuth == null");
            return;
        }


        mView.showMyProgressDialog();
        tdEasyDevice.setSmartAlarmEnable(mChannelNumber, type, smartAlarmEnable,new TDSDKListener.TDSetSmartAlarmEnableCallBack(){

            @Override
            public void onSuccess(int state) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                // The SDK reports the outcome as a state code; only 0 counts as success and
                // triggers setAlarmSuccess, and any other value is shown as a failure.
                if (state == 0 ){
                    mView.showMessage(BCLStringUtils.getString(R.string.am_alarm_setting_success));
                    mView.setAlarmSuccess();
                }
                else{
                    mView.showMessage(BCLStringUtils.getString(R.string.am_set_smart_alarm_failed));
                }
            }

            @Override
            public void onError(int errorCode) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.am_set_smart_alarm_failed));
            }
        });


    }
    /**
     * Sends the weekly schedule as the motion detection alarm plan. Unlike onClickSetAlarm, there
     * is no channel authorization check, and the bean returned on success is not read.
     */
    @Override
    public void onClickSetDynamicInspectionAlarm(int mChannelNumber, int type, SmartAlarmEnable smartAlarmEnable) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // 设备没登录或接口查询异常
        if (null == tdEasyDevice) {
            mView.showMessage(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        // Built before the dialog appears; a null smartAlarmEnable still yields a bean with no
        // time blocks set, and that bean is sent.
        CGIScheduleRequestBean cgiSchedule = getScheduleRequestBean(smartAlarmEnable);


        mView.showMyProgressDialog();
        tdEasyDevice.setMotionDynamicScheduleSoundAlarm(mChannelNumber, cgiSchedule, new TDSDKListener.TDGetMotionDynamicScheduleAlarmCallBack() {
            @Override
            public void onSuccess(CGIScheduleRequestBean cgiScheduleRequestBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.am_alarm_setting_success));
                mView.setAlarmSuccess();

            }
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.am_set_smart_alarm_failed));
            }
        });

    }
    /**
     * Same flow as the motion setter, but the schedule goes to the fence detection plan through
     * setFenceDetectionScheduleAlarmPlan.
     */
    @Override
    public void onClickSetFenceDetectionAlarm(int mChannelNumber, int type, SmartAlarmEnable smartAlarmEnable) {

        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        // 设备没登录或接口查询异常
        if (null == tdEasyDevice) {
            mView.showMessage(BCLStringUtils.getString(R.string.am_cannot_set));
            return;
        }

        CGIScheduleRequestBean cgiSchedule = getScheduleRequestBean(smartAlarmEnable);


        mView.showMyProgressDialog();
        tdEasyDevice.setFenceDetectionScheduleAlarmPlan(mChannelNumber, cgiSchedule, new TDSDKListener.TDFenceDetectionScheduleAlarmCallBack() {
            @Override
            public void onSuccess(CGIScheduleRequestBean cgiScheduleRequestBean) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.am_alarm_setting_success));
                mView.setAlarmSuccess();
            }
            @Override
            public void onFail(int errorCode, String errorMsg) {
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.showMessage(BCLStringUtils.getString(R.string.am_set_smart_alarm_failed));
            }
        });
    }

    /**
     * Flattens the weekly array into one list of time blocks, one for each non-null RecRule. The
     * day number is the array index plus one, so a rule at index 2 with start 3600 and end 7200
     * becomes day 3, 01:00:00 to 02:00:00. A null argument or null time_record returns a bean
     * whose block list was never set; null days and null rules are skipped.
     */
    private CGIScheduleRequestBean getScheduleRequestBean(SmartAlarmEnable smartAlarmEnable) {
        CGIScheduleRequestBean cgiScheduleRequestBean = new CGIScheduleRequestBean();
        if (smartAlarmEnable == null) {
            return cgiScheduleRequestBean;
        }
        TaskSchedule[] deviceList = smartAlarmEnable.getTime_record();

        if (null == deviceList) {
            return cgiScheduleRequestBean;
        }
        ArrayList<CGIScheduleRequestBean.TimeBlock> timeBlockList = new ArrayList<>();

        // 遍历星期
        for (int dayofweek_i = 0; dayofweek_i < deviceList.length; dayofweek_i++) {
            TaskSchedule item_deviceList = deviceList[dayofweek_i];
            if (null == item_deviceList) {
                continue;
            }

            RecRule[] item_timelist = item_deviceList.getRec_rule();
            if (null == item_timelist) {
                continue;
            }
            List<Object> mCGISettingBeanList = new ArrayList<>();


            // 遍历星期 一天中所有的时间段
            for (int j = 0; j < item_timelist.length; j++) {
                RecRule item_streaming = item_timelist[j];
                if (null == item_streaming) {
                    continue;
                }
                CGIScheduleRequestBean.TimeBlock timeBlock = new CGIScheduleRequestBean.TimeBlock();
                timeBlock.setDayOfWeek(dayofweek_i + 1);
                CGIScheduleRequestBean.TimeBlock.TimeRange timeRange = new CGIScheduleRequestBean.TimeBlock.TimeRange();
                timeRange.setBeginTime(convertSecondsToTimeString(item_streaming.start_time));
                timeRange.setEndTime(convertSecondsToTimeString(item_streaming.end_time));
                timeBlock.setTimeRange(timeRange);
                timeBlockList.add(timeBlock);
            }
        }
        cgiScheduleRequestBean.setTimeBlockList(timeBlockList);

        return cgiScheduleRequestBean;
    }
    /**
     * Splits seconds into hours, minutes and seconds with integer division: 3661 gives 01:01:01.
     * Hours do not wrap at a day, so 86400 becomes 24:00:00. The zero branch returns the same text
     * the general path would.
     */
    private String convertSecondsToTimeString(int totalSeconds) {
        if (totalSeconds == 0) {
            return String.format("%02d:%02d:%02d", 0,0,0);
        }
        // 计算小时
        int hours = totalSeconds / 3600;

        // 计算剩余的秒数
        int remainingSeconds = totalSeconds % 3600;

        // 计算分钟
        int minutes = remainingSeconds / 60;

        // 计算剩余的秒数
        int seconds = remainingSeconds % 60;

        // 格式化为字符串，并确保分钟和秒始终显示为两位数
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }
}
