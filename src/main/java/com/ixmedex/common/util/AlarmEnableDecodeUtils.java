/*
 * Turns per-channel alarm-enable integers from a JSON array into AlarmEnable lists that are
 * attached to a host's Channel objects. decode pairs the array with host.getChannels() by index.
 * getSupportByJson splits each integer into a high half of supported-type bits and a low half of
 * on/off bits, and getAlarmTypeByCode gives the label for each type index from 0 to 3. defaultIt
 * gives channels the same list shape with every entry off. Both decode and defaultIt write the
 * lists into the Channel objects they receive and return those objects, and SmartCamera hosts keep
 * only type 0.
 */
package com.ixmedex.common.util;

import android.content.Context;

import com.ixmedex.R;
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
     * Only indexes below both the array length and the channel count are used, so extra array
     * values are ignored and channels past the end of the array are left out of the result. getInt
     * throws JSONException for a value that is not a number, and that exception propagates to the
     * caller.
     */
    public static List<Channel> decode(Host host, Context context, JSONArray listAlarmEnable) throws Exception {
        List<Channel> resultArray = new ArrayList<>();

        List<Channel> channels = host.getChannels();
        boolean is_channel_alarm_type_enable = host.isChannelAlarmTypeEnable();

        for (int i = 0; i < listAlarmEnable.length(); i++) {
            if (i < channels.size()) {
                Channel channel = channels.get(i);
                int[] by;
                if (host.getiDevTypeId() == DevType.IpCamera.getValue() && host.getChannels().size() <= 1) //IPC通道数量只有一个,则有可以一直用下标为0的通道
                {
                    by = getSupportByJson(listAlarmEnable.getInt(0), is_channel_alarm_type_enable, channel, host);
                } else {
                    by = getSupportByJson(listAlarmEnable.getInt(i), is_channel_alarm_type_enable, channel, host);
                }


                // Each result slot b becomes one AlarmEnable of type b, where an enable of -1
                // marks an unsupported type, 0 means off and 1 means on.
                List<AlarmEnable> lists = new ArrayList<>();
                for (int b = 0; b < by.length; b++) {

                    // SmartCamera hosts keep only motion detection (index 0) and drop video loss,
                    // cover and smart alarm.
                    if (host.getiDevTypeId() == DevType.SmartCamera.getValue()
                            && (b == 1 || b == 2 || b == 3)) {
                        continue;
                    }

                    AlarmEnable alarmEnable = new AlarmEnable();
                    alarmEnable.setEnable(by[b]);
                    alarmEnable.setType(b);
                    alarmEnable.setAlarmType(getAlarmTypeByCode(context, b));
                    lists.add(alarmEnable);
                }
                // Replaces any list already on the channel; the Channel taken from
                // host.getChannels() is changed in place and also returned.
                channel.setLists(lists);
                resultArray.add(channel);
            }
        }

        return resultArray;
    }

    /**
     * Unlike decode, this keeps every channel in lists. Each channel gets types 0 to 3 (only type
     * 0 for SmartCamera), all with enable 0, which means supported but off and never -1.
     */
    public static List<Channel> defaultIt(Context context, List<Channel> lists, Host host) {
        List<Channel> resultArray = new ArrayList<>();

        for (int i = 0; i < lists.size(); i++) {
            Channel channel = lists.get(i);

            List<AlarmEnable> lists2 = new ArrayList<>();
            for (int b = 0; b < 4; b++) {

                if (host.getiDevTypeId() == DevType.SmartCamera.getValue()
                        && (b == 1 || b == 2 || b == 3)) {
                    continue;
                }

                AlarmEnable alarmEnable = new AlarmEnable();
                alarmEnable.setEnable(0L);
                alarmEnable.setType(b);
                alarmEnable.setAlarmType(getAlarmTypeByCode(context, b));
                lists2.add(alarmEnable);
            }
            channel.setLists(lists2);
            resultArray.add(channel);
        }

        return resultArray;
    }

    /**
     * Maps a type index to its localized label: 0 is motion, 1 video loss, 2 cover and 3 smart
     * alarm. Any other code returns null.
     */
    public static String getAlarmTypeByCode(Context context, int code) {
        String type = null;

        switch (code) {
            case 0:
                type = BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_move);
                break;
            case 1:
                type = BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_lose);
                break;
            case 2:
                type = BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_cover);
                break;
            case 3:
                type = BCLStringUtils.getString(R.string.am_type_intel_alarm);
                break;
        }
        return type;
    }

    /**
     * Uses the same index scheme as getAlarmTypeByCode but returns the label of the linked
     * mobile-push option for that type, and null for codes outside 0 to 3.
     */
    public static String getLinkPushByCode(Context context, int code) {
        String type = null;

        switch (code) {
            case 0:
                type = BCLStringUtils.getString(R.string.am_remote_setting_alarm_move_linked_mobile_push);
                break;
            case 1:
                type = BCLStringUtils.getString(R.string.am_remote_setting_alarm_lost_linked_mobile_push);
                break;
            case 2:
                type = BCLStringUtils.getString(R.string.am_remote_setting_alarm_cover_linked_mobile_push);
                break;
            case 3:
                type = BCLStringUtils.getString(R.string.am_remote_setting_alarm_insight_linked_mobile_push);
                break;
        }
        return type;
    }

    /**
     * Returns the bits of i with the least significant bit first, padded to at least four entries.
     * For example, i = 5 gives "101", which is padded to "0101", so the result is [true, false,
     * true, false]. A negative i gives all 32 bits, because its binary string already has 32
     * characters.
     */
    private static boolean[] getEnableByJson(int i) {

        String binaryString = Integer.toBinaryString(i);
        int len = binaryString.getBytes().length;
        int shortLen = Integer.SIZE / Byte.SIZE - len;
        for (int bL = 0; bL < shortLen; bL++) {
            binaryString = "0" + binaryString;// ** 高位补0
        }

        int bLen = binaryString.trim().length();
        boolean[] array = new boolean[bLen];
        for (int index = 0; index < array.length; index++) {
            // 0x30 is the character '0', so every other character, which can only be '1', counts
            // as set.
            boolean isTrue = binaryString.charAt(index) != 0x30;
            array[array.length - index - 1] = isTrue;
        }

        return array;
    }

    /**
     * Returns four ints for types 0 to 3. Each is -1 when the type is unsupported; otherwise it is
     * that type's bit from the low 16 bits of i. With the flag set, i = 0x00050001 gives support
     * bits 0101 and a low word of 1, so the result is [1, -1, 0, -1]. Without the flag every type
     * counts as supported, so i = 6 gives [0, 1, 1, 0].
     */
    private static int[] getSupportByJson(int i, boolean is_channel_alarm_type_enable, final Channel channel, Host host) {
        boolean strollEnable = true;
        boolean moveEnable = true;
        boolean coverEnable = true;
        boolean insightEnable = true;
        if (is_channel_alarm_type_enable) {
            //高16bit的值表示支持的报警类型
            int iSupportEnable = (i & 0xffff0000) >> 16;
            moveEnable = (iSupportEnable & 1) == 1;
            strollEnable = (iSupportEnable >> 1 & 1) == 1;
            coverEnable = (iSupportEnable >> 2 & 1) == 1;
            insightEnable = (iSupportEnable >> 3 & 1) == 1;
            // The callback sets the channel's EnableIntelAlarm flag when the SDK reports back. The
            // check below reads whatever value the channel holds at the moment it runs.
            TDEasySDK.getInstance().getEasyDevice(host.getStrId()).getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
                @Override
                public void onSuccess(List<TDChannelAuth> list) {
                    for (int i = 0; i < list.size(); i++) {
                        TDChannelAuth tdChannelAuth = list.get(i);
                        if (tdChannelAuth.getiNum() == channel.getiNum()) {
                            channel.setEnableIntelAlarm(tdChannelAuth.isEnableIntelAlarm());
                        }
                    }
                }

                @Override
                public void onError(int errCode) {
                    BCLLog.d("errorCode = " + errCode);
                }
            });
            // A channel with EnableIntelAlarm set always reports motion detection as supported,
            // whatever its support bit says.
            if (channel.isEnableIntelAlarm()) {
                moveEnable = true;
            }
        }
        // A support word with none of the four bits set, such as 0, is treated as supporting every
        // type rather than none.
        if (!strollEnable && !moveEnable && !coverEnable && !insightEnable) {
            strollEnable = true;
            moveEnable = true;
            coverEnable = true;
            insightEnable = true;
        }

        // 低16bit的值表示各报警类型的开关状态
        int strollEnableTmp = i & 0xffff;
        // All four copies hold the same low word, and each result slot below reads its own bit
        // position from 0 to 3.
        int moveEnableTmp = strollEnableTmp;
        int coverEnableTmp = strollEnableTmp;
        int insightEnableTmp = strollEnableTmp;


        int[] result = new int[4];//0: 移动侦测, 1: 视频丢失, 2: 视频遮挡, 3: 智能报警

        if (!moveEnable) {
            result[0] = -1;
        } else {
            result[0] = strollEnableTmp & 1;
        }

        if (!strollEnable) {
            result[1] = -1;
        } else {
            result[1] = moveEnableTmp >> 1 & 1;
        }
        if (!coverEnable) {
            result[2] = -1;
        } else {
            result[2] = coverEnableTmp >> 2 & 1;
        }
        if (!insightEnable) {
            result[3] = -1;
        } else {
            result[3] = insightEnableTmp >> 3 & 1;
        }


        return result;
    }

}
