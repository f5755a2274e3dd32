/*
 * Turns a JSON array of packed per-channel alarm integers into AlarmEnable lists attached to the
 * host's Channel objects. decode walks the array by index against the host's channel list and
 * passes each integer to getSupportByJson. getSupportByJson unpacks the on/off state and
 * permission of four alarm types into an array in which -1 means not permitted. decode then wraps
 * each array slot in an AlarmEnable whose type is the slot index, named by getAlarmTypeByCode.
 */
package com.LorsaLix.alarmsetting.utils;

import android.content.Context;

import com.LorsaLix.R;
import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.basesdk.config.Enum.DevType;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class P2PV3AlarmEnableDecodeUtils {

    /**
     * Returns an empty list when host, alarmArray or the host's channel list is null;
     * JSONArray.getInt throws if an element is not a number.
     */
    public static List<Channel> decode(Host host, Context context, JSONArray alarmArray) throws Exception {
        List<Channel> newChannels = new ArrayList<>();
        if (host == null) {
            BCLLog.e("host == null");
            return newChannels;
        }
        if (null == alarmArray) {
            BCLLog.e("obj == null");
            return newChannels;
        }

        List<Channel> oldChannels = host.getChannels();
        if (null == oldChannels) {
            BCLLog.e("oldCannels == null");
            return newChannels;
        }
        // Decides whether getSupportByJson reads permission bits or treats all four types as
        // permitted.
        boolean isSupport = host.isChannelAlarmTypeEnable();
        for (int i = 0; i < alarmArray.length(); i++) {
            // Array elements beyond the channel count are ignored, and null channels are skipped,
            // so the result can be shorter than the array.
            if (i < oldChannels.size()) {
                Channel channel = oldChannels.get(i);
                if (null != channel) {
                    //获取json中单个通道支持的告警类型以及类型 关联
                    int[] supports;
                    // A single-channel IpCamera always reads element 0, whatever the array length.
                    if (host.getiDevTypeId() == DevType.IpCamera.getValue() && host.getChannels().size() <= 1) {
                        supports = getSupportByJson(alarmArray.getInt(0), isSupport, channel, host);
                    } else {
                        supports = getSupportByJson(alarmArray.getInt(i), isSupport, channel, host);
                    }

                    if (null != supports) {
                        List<AlarmEnable> alarmEnables = new ArrayList<>();
                        for (int j = 0; j < supports.length; j++) {
                            // A SmartCamera keeps only the type 0 entry; for supports [1, 0, -1,
                            // 0] it gets one AlarmEnable of type 0 with enable 1.
                            if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && (j == 1 || j == 2 || j == 3)) {
                                continue;
                            }
                            AlarmEnable alarmEnable = new AlarmEnable();
                            // The value is 0 or 1 for the current state, or -1 when the type is
                            // not permitted.
                            alarmEnable.setEnable(supports[j]);
                            alarmEnable.setType(j);
                            String alarmName = getAlarmTypeByCode(context, j);
                            alarmEnable.setAlarmType(alarmName);
                            alarmEnables.add(alarmEnable);
                        }
                        //获取该通道下的告警详细信息
                        channel.setLists(alarmEnables);
                        newChannels.add(channel);
                    }
                }
            }
        }
        return newChannels;

    }

    /**
     * 根据告警类型查询名字
     */
    public static String getAlarmTypeByCode(Context context, int alarmEnableType) {
        // Codes outside 0–3 return null.
        String alarmName = null;
        if (alarmEnableType == 0) {
            alarmName = BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_move);
        } else if (alarmEnableType == 1) {
            alarmName = BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_lose);
        } else if (alarmEnableType == 2) {
            alarmName = BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_cover);
        } else if (alarmEnableType == 3) {
            alarmName = BCLStringUtils.getString(R.string.p2pv3_dcm_type_intel_alarm);
        }
        return alarmName;
    }

    /**
     * 获取单个通道下 告警类型及其权限
     */
    private static int[] getSupportByJson(int packedAlarm, boolean isSupport, final Channel channel, Host host) {
        //告警类型的数量
        int[] supports = new int[4];
        // 告警权限
        int move = 1;
        int lose = 1;
        int mask = 1;
        int interayer_alarm = 1;
        // Bits 0–3 of packedAlarm hold the on/off state of move, lose, cover and intel. When the host
        // supports per-channel alarm types, bits 16–19 hold the matching permissions. Otherwise
        // all four types count as permitted.
        if (isSupport) {
            // 新的获取4种告警权限
            int videosupport = (packedAlarm & 0xFFFF0000) >> 16;
            move = videosupport & 0x1;

            // The callback copies the intel-alarm flag from the auth entry whose number equals the
            // channel's number.
            TDEasySDK.getInstance().getEasyDevice(host.getStrId()).getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
                @Override
                public void onSuccess(List<TDChannelAuth> list) {
                    if (list == null) {
                        BCLLog.e("channelAuths == null");
                        return;
                    }
                    if (channel == null) {
                        BCLLog.e("channel == null");
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getiNum() == channel.getiNum()) {
                            channel.setEnableIntelAlarm(list.get(i).isEnableIntelAlarm());
                        }
                    }
                }

                @Override
                public void onError(int errorCode) {
                    BCLLog.d("errorCode = " + errorCode);
                }
            });
            // A channel with the intel-alarm flag set gets move permission even when its
            // permission bit is 0.
            if (null!= channel && channel.isEnableIntelAlarm()) {
                move = 1;
            }
            lose = (videosupport >> 1) & 0x1;
            mask = (videosupport >> 2) & 0x1;
            interayer_alarm = (videosupport >> 3) & 0x1;
        }
        //如果告警权限都是0,则默认支持
        if (!(move == 1 || lose == 1 || mask == 1 || interayer_alarm == 1)) {
            move = 1;
            lose = 1;
            mask = 1;
            interayer_alarm = 1;
        }
        //告警类型
        int moveState = packedAlarm & 0x1;
        int loseState = (packedAlarm >> 1) & 0x1;
        int coverState = (packedAlarm >> 2) & 0x1;
        int intelState = (packedAlarm >> 3) & 0x1;

        // Each slot is -1 when its type is not permitted; otherwise it holds that type's 0/1 state
        // bit.
        if (move == 0) {
            supports[0] = -1;
        } else {
            supports[0] = moveState;
        }
        if (lose == 0) {
            supports[1] = -1;
        } else {
            supports[1] = loseState;
        }
        if (mask == 0) {
            supports[2] = -1;
        } else {
            supports[2] = coverState;
        }
        if (interayer_alarm == 0) {
            supports[3] = -1;
        } else {
            supports[3] = intelState;
        }
        return supports;
    }

}
