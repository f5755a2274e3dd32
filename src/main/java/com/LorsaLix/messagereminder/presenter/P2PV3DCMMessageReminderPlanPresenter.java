/*
 * Drives the reminder plan screen by formatting times, caching a device and saving an alarm event
 * configuration. setAlarmEventConfig shows a progress dialog, sets the channel on the entity and
 * hands it to the device SDK with a listener. The listener hides the dialog and reports success or
 * failure, unless onDetach has cleared the view in the meantime. isViewAttach stays true until
 * onDetach runs.
 */
package com.LorsaLix.messagereminder.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.LorsaLix.messagereminder.contract.P2PV3DCMMessageReminderPlanContract;
import com.mobile.basesdk.bean.AlarmEventEntity;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.Calendar;

public class P2PV3DCMMessageReminderPlanPresenter implements P2PV3DCMMessageReminderPlanContract.MessageReminderPlanPresenter {

    private Context mContext;
    private P2PV3DCMMessageReminderPlanContract.MessageReminderPlanView mView;
    private TDEasyDevice tdEasyDevice;

    public P2PV3DCMMessageReminderPlanPresenter(Context context, P2PV3DCMMessageReminderPlanContract.MessageReminderPlanView mView) {
        mContext = context;
        this.mView = mView;
    }

    /**
     * Clearing mView makes any SDK callback that arrives later return early without touching the
     * view.
     */
    @Override
    public void onDetach() {
        if (mView != null) {
            mView = null;
        }
        if (mContext != null) {
            mContext = null;
        }
        if (tdEasyDevice != null) {
            tdEasyDevice = null;
        }
    }

    @Override
    public boolean isViewAttach() {
        return mView != null;
    }

    /**
     * Same conversion as the adapter: seconds after local midnight become HH:mm, e.g. 32400 gives
     * "09:00" and 45000 gives "12:30".
     */
    @Override
    public String timeChange(int mTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.SECOND,0);
        calendar.setTimeInMillis((calendar.getTimeInMillis()/1000L+mTime)*1000L);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        String hourStr = hour+""; //小时
        String minuteStr = minute+""; //分钟

        if(hour<10){
            hourStr = "0"+hourStr;
        }
        if(minute<10){
            minuteStr = "0"+minuteStr;
        }
        return hourStr+":"+minuteStr;
    }

    /**
     * A null or empty id leaves the previously cached device in place. setAlarmEventConfig does
     * not read this field and fetches its own device by id.
     */
    @Override
    public void getEasyDevice(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        }
    }

    /**
     * Every check comes before showMyProgressDialog, so an early return never leaves the dialog
     * showing. The caller's entity is changed in place by setChannelNo.
     */
    @Override
    public void setAlarmEventConfig(String deviceId, int chn, AlarmEventEntity entity) {
        if (mView == null) {
            BCLLog.e("mView == null");
            return;
        }

        if (entity == null) {
            BCLLog.e("alarmEventConfig == null");
            return;
        }

        TDEasyDevice tdEasyDevice = TDEasySDK.getInstance().getEasyDevice(deviceId);
        if (tdEasyDevice == null) {
            BCLLog.e("device == null");
            return;
        }
        mView.showMyProgressDialog();
        entity.setChannelNo(chn);
        tdEasyDevice.setAlarmEventConfig(entity, new TDSDKListener.AlarmEventListener() {
            @Override
            public void onSuccess(AlarmEventEntity alarmEventEntity) {
                // The view may have been detached while the request was pending.
                if (mView == null) {
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.alarmEventSuccess();
            }

            @Override
            public void onFailed(int errorCode) {
                if(mView==null){
                    BCLLog.e("mView == null");
                    return;
                }
                mView.hiddenProgressDialog();
                mView.alarmEventFailed();
                BCLLog.e("getAlarmEventConfig  getAlarmEventConfig onError errorCode=" + errorCode);
            }
        });
    }
}
