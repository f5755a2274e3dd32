/*
 * Turns per-channel alarm bitmasks, held in a JSON array of ints, into lists of AlarmEnable
 * entries on the host's Channel objects. decode reads each int through getSupportByJson, which
 * splits it into four enable bits and four capability bits, then builds one entry per alarm type
 * with a label from getAlarmTypeByCode. defaultIt builds the same entries with every enable set to
 * 0, and decodeOther can later append a warning entry. These methods change the Channel objects
 * they are given rather than copies, and SmartCamera hosts keep only type 0.
 */
package com.torreZa.remotesetting.util;

import android.content.Context;

import com.torreZa.R;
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

public class AlarmEnableDecodeUtils {

    /**
     * Entries past the host's channel count are ignored, and channels with no array entry are left
     * out of the result; a non-int entry throws, as JSONArray.getInt does.
     */
    public static List<Channel> decode(Host host, Context context, JSONArray alarmEnableJsonArr) throws Exception {
        List<Channel> data = new ArrayList<>();

        List<Channel> mList = host.getChannels();
        boolean isChannelAlarmTypeEnable = host.isChannelAlarmTypeEnable();
        for (int i = 0; i < alarmEnableJsonArr.length(); i++) {
            if (i < mList.size()) {
                Channel channel = mList.get(i);
                int[] alarmEnables;
                // An IP camera with at most one channel always reads the first array entry.
                if (host.getiDevTypeId() == DevType.IpCamera.getValue() && host.getChannels().size() <= 1) {
                    alarmEnables = getSupportByJson(alarmEnableJsonArr.getInt(0), isChannelAlarmTypeEnable, channel, host);
                } else {
                    alarmEnables = getSupportByJson(alarmEnableJsonArr.getInt(i), isChannelAlarmTypeEnable, channel, host);
                }

                List<AlarmEnable> lists = new ArrayList<>();
                for (int j = 0; j < alarmEnables.length; j++) {
                    // SmartCamera hosts keep only type 0, so each of their channels ends up with a
                    // single entry.
                    if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && (j == 1 || j == 2 || j == 3)) {
                        continue;
                    }
                    AlarmEnable alarmEnable = new AlarmEnable();
                    alarmEnable.setEnable(alarmEnables[j]);
                    alarmEnable.setType(j);
                    alarmEnable.setAlarmType(AlarmEnableDecodeUtils.getAlarmTypeByCode(context, j));
                    lists.add(alarmEnable);
                }
                channel.setLists(lists);
                data.add(channel);
            }
        }
        return data;
    }


    public static List<Channel> defaultIt(Context context, List<Channel> mAlarmEnableInfo, Host host) {
        List<Channel> data = new ArrayList<>();
        for (int width = 0; width < mAlarmEnableInfo.size(); width++) {
            Channel channel = mAlarmEnableInfo.get(width);
            List<AlarmEnable> lists = new ArrayList<>();
            // Types 0 to 3 are the same four alarm types that getSupportByJson decodes from the
            // bitmask.
            for (int k = 0; k < 4; k++) {
                if (host.getiDevTypeId() == DevType.SmartCamera.getValue() && (k == 1 || k == 2 || k == 3)) {
                    continue;
                }
                AlarmEnable alarmEnable = new AlarmEnable();
                alarmEnable.setEnable(0);
                alarmEnable.setType(k);
                alarmEnable.setAlarmType(getAlarmTypeByCode(context, k));
                lists.add(alarmEnable);
            }
            channel.setLists(lists);
            data.add(channel);
        }
        return data;
    }


    /**
     * Maps types 0 to 3 to the motion, video loss, cover and intelligent alarm labels; any other
     * type returns null.
     */
    public static String getAlarmTypeByCode(Context context, int type) {
        if (type == 0) {
            return BCLStringUtils
                    .getString(R.string.dcm_remote_setting_alarm_enable_type_move);
        } else if (type == 1) {
            return BCLStringUtils
                    .getString(R.string.dcm_remote_setting_alarm_enable_type_lose);
        } else if (type == 2) {
            return BCLStringUtils
                    .getString(R.string.dcm_remote_setting_alarm_enable_type_cover);
        } else if (type == 3) {
            return BCLStringUtils
                    .getString(R.string.dcm_type_intel_alarm);
        }
        return null;
    }

    /**
     * Reads an int as bits with the lowest bit first. Example: 5 gives "101", which is padded to
     * "0101" and reversed into [true, false, true, false]. Values wider than four bits give a
     * longer array, and negative values give 32 entries.
     */
    private static boolean[] getEnableByJson(int json) {
        String bianry = Integer.toBinaryString(json);
        int len = bianry.getBytes().length;
        for (int j = 0; j < 4 - len; j++) {
            bianry = "0" + bianry;
        }
        int length = bianry.trim().length();
        int width = length;
        boolean[] boolEnables = new boolean[width];
        for (int k = 0; k < width; k++) {
            boolEnables[width - 1 - k] = bianry.charAt(k) == '0' ? false : true;
        }
        return boolEnables;
    }

    /**
     * Returns four values, one per alarm type 0 to 3: 1 or 0 from the low four bits, or -1 where
     * the matching capability bit in bits 16 to 19 is 0. Example: 0x00050003 gives capability bits
     * 1,0,1,0 and enable bits 1,1,0,0, so the result is [1,-1,0,-1]. When the channel's
     * intel-alarm flag is set, capability 0 is forced to 1 instead. Without channel alarm type
     * support every capability is 1, so -1 never appears.
     */
    private static int[] getSupportByJson(int json, boolean isChannelAlarmTypeEnable, Channel channel, Host host) {
        int[] result = new int[4];
        int[] capabilitys = new int[4];// 能力，取高16位的低4位
        if (isChannelAlarmTypeEnable) {//系统能力支持
            int json_capability = json;
            json_capability = json_capability >> 16;
            json_capability = json_capability & 0xffff;
            capabilitys[0] = ((json_capability >> 0) & 1);
            // Asks the device for channel rights; its success callback copies the matching
            // channel's intel-alarm flag onto the channel, and the next line reads that flag.
            getAuthListInSystem(channel, host);
            if (channel.isEnableIntelAlarm()) {
                capabilitys[0] = 1;
            }
            capabilitys[1] = ((json_capability >> 1) & 1);
            capabilitys[2] = ((json_capability >> 2) & 1);
            capabilitys[3] = ((json_capability >> 3) & 1);
        } else {
            for (int k = 0; k < capabilitys.length; k++) {
                capabilitys[k] = 1;
            }
        }


        json = json & 0xffff;
        result[0] = ((json >> 0) & 1);//是否移动侦测
        result[1] = ((json >> 1) & 1);//视频丢失
        result[2] = ((json >> 2) & 1);//视频遮挡
        result[3] = ((json >> 3) & 1);//智能报警

        for (int i = 0; i < capabilitys.length; i++) {
            if (capabilitys[i] == 0) {
                result[i] = -1;
            }
        }

        return result;
    }

    /**
     * Entries are matched to the channel by iNum, and if several match, the last one wins; errors
     * are only logged and leave the flag as it was.
     */
    private static void getAuthListInSystem(final Channel channel, Host host) {
        TDEasySDK.getInstance().getEasyDevice(host.getStrId()).getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
            @Override
            public void onSuccess(List<TDChannelAuth> tdChannelAuthlist) {
                for (int i = 0; i < tdChannelAuthlist.size(); i++) {
                    if (tdChannelAuthlist.get(i).getiNum() == channel.getiNum()) {
                        channel.setEnableIntelAlarm(tdChannelAuthlist.get(i).isEnableIntelAlarm());
                    }
                }
            }

            @Override
            public void onError(int errCode) {
                BCLLog.d("errorCode = " + errCode);
            }
        });
    }

    /**
     * When the flag is set, appends a type -3 warning entry to each non-null channel, replacing a
     * null or empty list with a new one first. Each call appends again, so two calls on the same
     * channels add two warning entries.
     */
    public static void decodeOther(List<Channel> mAlarmEnableInfo, boolean isShowDefenceFailureWarning) {
        if (mAlarmEnableInfo == null || mAlarmEnableInfo.isEmpty()) {
            return;
        }
        for(int i = 0; i<mAlarmEnableInfo.size(); i++){
            Channel channel = mAlarmEnableInfo.get(i);
            if (channel == null) {
                continue;
            }
            List<AlarmEnable> lists = channel.getLists();
            if (lists == null || lists.isEmpty()) {
                lists = new ArrayList<>();
            }
            if (isShowDefenceFailureWarning) {
                AlarmEnable alarmEnable = new AlarmEnable();
                alarmEnable.setType(-3);
                alarmEnable.setAlarmType(BCLStringUtils.getString(R.string.dcm_warning_alarm));
                lists.add(alarmEnable);
            }
            channel.setLists(lists);
        }
    }
}
