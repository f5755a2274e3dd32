/*
 * Backs the message reminder plan screen: it formats second-of-day offsets as "HH:mm" text, looks
 * up and caches an easy-device handle, and sends an alarm event configuration for one channel of a
 * host. setAlarmEventConfig resolves the host by id, picks the channel by its number, rewrites the
 * config's id to that channel's id, then reports the asynchronous result to the view. onDetach
 * clears the view, context and device references, and each callback checks the view first, so a
 * result that arrives after detach is logged and dropped.
 */
package com.torreZa.messagereminder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.torreZa.messagereminder.contract.DCMMessageReminderPlanContract;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.callback.TDDataSDKLisenter;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Calendar;
import java.util.List;

public class DCMMessageReminderPlanPresenter implements DCMMessageReminderPlanContract.MessageReminderPlanPresenter {
    private Context mContext;
    private DCMMessageReminderPlanContract.MessageReminderPlanView mView;
    /**
     * Set only by getEasyDevice and cleared by onDetach; no other method here reads it.
     */
    private TDEasyDevice tdEasyDevice;

    public DCMMessageReminderPlanPresenter(Context context, DCMMessageReminderPlanContract.MessageReminderPlanView messageReminderPlanView) {
        this.mContext = context;
        this.mView = messageReminderPlanView;
    }

    /**
     * After this, isViewAttach returns false and the pending callbacks of setAlarmEventConfig stop
     * touching the view.
     */
    @Override
    public void onDetach() {
        if (null != mView) {
            mView = null;
        }
        if (null != mContext) {
            mContext = null;
        }
        if (null != tdEasyDevice) {
            tdEasyDevice = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return null != mView;
    }

    /**
     * Takes seconds after today's local midnight and returns the wall-clock time as zero-padded
     * hours and minutes, dropping leftover seconds; for example 3725 gives "01:02". Values of a
     * day or more roll into the next day, so 90000 gives "01:00".
     */
    @Override
    public String timeChange(int seges) {
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.set(Calendar.HOUR_OF_DAY, 0);
        mCalendar.set(Calendar.MINUTE, 0);
        mCalendar.set(Calendar.SECOND, 0);
        long begin = mCalendar.getTimeInMillis();
        // The MILLISECOND field is never reset, so dividing by 1000 before adding the offset
        // discards the current instant's leftover milliseconds.
        long begin2 = begin / 1000 + seges;
        long begin3 = begin2 * 1000;
        mCalendar.setTimeInMillis(begin3);
        String startTime = "";
        int startHour = mCalendar.get(Calendar.HOUR_OF_DAY);
        int startMin = mCalendar.get(Calendar.MINUTE);
        startTime = startTime + startHour;
        String startTimStr2 = startTime;
        if (startHour < 10) {
            startTimStr2 = "0" + startTime;
        }
        startTimStr2 += ":";

        String startTimeStr3 = "" + startMin;
        String startTime1 = startTimStr2 + startTimeStr3;
        if (startMin < 10) {
            startTime1 = startTimStr2 + "0" + startTimeStr3;
        }
        return startTime1;
    }


    @Override
    public void getEasyDevice(String iotId) {
        if (!TextUtils.isEmpty(iotId)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(iotId);
        }
    }


    /**
     * Each guard logs and returns before the progress dialog is shown, so none of these failures
     * leaves a dialog open.
     */
    @Override
    public void setAlarmEventConfig(String iotId, int iNum, AlarmEventEntity alarmEventConfig) {

        if (null == mView) {
            BCLLog.e("mView == null");
            return;
        }
        if (null == alarmEventConfig) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }
        // 此处要根据iotId 获取到主机信息
        Host host = TDDataSDK.getInstance().getHostById(iotId);
        if (null == host) {
            BCLLog.e("host == null");
            return;
        }
        List<Channel> channels = host.getChannels();
        if (null == channels) {
            BCLLog.e("channels == null");
            return;
        }
        Channel channel = getChannelByNumber(channels, iNum);
        if (null == channel) {
            BCLLog.e("channel == null");
            return;
        }
        mView.showMyProgressDialog();
        // 此处需要设置通道id
        alarmEventConfig.setIotId(channel.getStrId());
        TDDataSDK.getInstance().setAlarmEventConfig(alarmEventConfig, new TDDataSDKLisenter.AlarmEventListener() {
            @Override
            public void onSuccess(String s) {
                // The callback can run after onDetach, so the view is checked again here.
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.alarmEventSuccess();
            }

            @Override
            public void onFailed(int i) {
                if (null == mView) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.alarmEventFailed();
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + i);
            }
        });
    }


    /**
     * 根据通道号获取 通道
     */
    private Channel getChannelByNumber(List<Channel> channels, int iNum) {
        Channel channel = null;
        if (null == channels) {
            BCLLog.e("channels == null");
            return null;
        }
        Channel channel1;
        for (int i = 0; i < channels.size(); i++) {
            channel1 = channels.get(i);
            if (channel1.getiNum() == iNum) {
                channel = channel1;
                break;
            }
        }
        return channel;
    }

}
