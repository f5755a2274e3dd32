/*
 * ARouter service contract for channel alarm settings. isOnlySupportOneAlarm reports through
 * IsOnlySupportOneAlarm whether the channel allows only one alarm event or several, together with
 * the current AlarmEnable. jumpToAlarmSettingPage opens the matching settings page and takes an
 * AlarmEnable of the same type, plus a flag for the H264 motion-detection page.
 */
package com.mobile.commonlibrary.business.torreZa.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.mobile.commonlibrary.business.torreZa.callback.IsOnlySupportOneAlarm;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Host;

public interface OnlySupportOneAlarmProvider extends IProvider {

    /**
     * 判断通道是否只支持单事件报警设置
     *
     * @param host:主机对象
     * @param channelNo:通道
     * @param callback:回调,在回调中返回是否只支持单事件、是否支持多事件及当前报警事件设置的参数
     */
    void isOnlySupportOneAlarm(Activity activity, Host host, int channelNo, IsOnlySupportOneAlarm callback);

    /**
     * 根据支持事件跳转报警设置页面
     *
     * @param activity:跳转的主页面
     * @param host:要跳转的主机
     * @param channelNo:要跳转的通道
     * @param currentAlarmEventEnableParms:当前报警事件报警设置开关信息
     * @param isToH264ActiveDetection:是否跳转H264动检页面(即单事件的环视双控跳动检报警设置页面)
     */
    void jumpToAlarmSettingPage(Activity activity, Host host, int channelNo,
                                            AlarmEnable currentAlarmEventEnableParms, boolean isToH264ActiveDetection);
}
