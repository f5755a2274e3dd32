/*
 * Builds per-channel lists of alarm types with their states for the alarm enable settings. decode
 * reads one integer per channel from a JSON array and splits it into four type slots with
 * getSupportByJson, which, when the host flag asks for it, also requests the device's channel
 * authorisation list. getAlarmTypeByCode labels each slot. defaultIt builds the same four slots
 * with every enable set to 0, and decodeOther appends further alarm types to the lists already set
 * on the channels. For a SmartCamera host only slot 0 of the four is kept.
 */
package com.LorsaLix.remotesetting.util;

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

public class P2PV3DCMAlarmEnableDecodeUtils {

    /**
     * Array entry i is paired with channel i; entries past the channel count are skipped, and
     * channels past the array length are left out of the result. Each kept channel gets its alarm
     * list replaced, and JSONArray.getInt throws when an entry cannot be read as an int.
     */
    public static List<Channel> decode(Host host, Context context, JSONArray array, boolean isIntelligentAlarm) throws  Exception{
        List<Channel> decodeChannelList = new ArrayList<>();
        List<Channel> channelList = host.getChannels();
        // Passed to getSupportByJson as the flag that turns on decoding of the upper 16 support
        // bits.
        boolean isMobileDev = host.isChannelAlarmTypeEnable();
        for (int i = 0; i < array.length(); i ++){
            if (i < channelList.size()){
                Channel channel = channelList.get(i);
                int[] enables;
                // An IP camera with at most one channel reads entry 0.
                if (host.getiDevTypeId() == DevType.IpCamera.getValue() && host.getChannels().size() <= 1) {
                    enables = getSupportByJson(array.getInt(0), isMobileDev, channel, host);
                } else {
                    enables = getSupportByJson(array.getInt(i), isMobileDev, channel, host);
                }
                List<AlarmEnable> list = new ArrayList<>();
                // enables has four slots, so a non-SmartCamera channel gets types 0 to 3 in order,
                // each holding -1 when unsupported, else 0 or 1.
                for (int j = 0; j < enables.length; j++){
                    if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                        if (j == 1 || j == 2 || j == 3){        //SmartCamera 剔除类型 1-3
                            continue;
                        }
                    }
                    AlarmEnable item = new AlarmEnable();
                    item.setEnable(enables[j]);
                    item.setType(j);
                    item.setAlarmType(getAlarmTypeByCode(context, j));
                    list.add(item);
                }
                // Added after the decoded slots with type 10022 and enable 1, so it is the last
                // entry of the list built here.
                if (isIntelligentAlarm){
                    AlarmEnable ab = new AlarmEnable();
                    ab.setEnable(1);
                    ab.setType(10022);
                    ab.setAlarmType(BCLStringUtils.getString(R.string.p2pv3_dcm_intelligent_motion_detection_alarm));
                    list.add(ab);
                }
                channel.setLists(list);
                decodeChannelList.add(channel);
            }
        }

        return decodeChannelList;
    }


    /**
     * 默认值处理. 移动报警
     *
     * @param context 上下文
     * @param channels 通道arrayList
     * @return 通道信息list
     */
    public static List<Channel> defaultIt(Context context, List<Channel> channels, Host host){
        // Every channel gets types 0 to 3 with enable 0, or only type 0 on a SmartCamera host; the
        // Channel objects passed in are changed and returned in a new list.
        List<Channel> channelList = new ArrayList<>();
        for (int i = 0; i < channels.size(); i ++){
            Channel channel = channels.get(i);
            List<AlarmEnable> enableList = new ArrayList<>();
            for (int j = 0; j < 4; j++){
                if (host.getiDevTypeId() == DevType.SmartCamera.getValue()) {
                    if (j == 1 || j == 2 || j == 3){        //SmartCamera 剔除类型 1-3
                        continue;
                    }
                }
                AlarmEnable alarmEnable = new AlarmEnable();
                alarmEnable.setEnable(0);
                alarmEnable.setType(j);
                alarmEnable.setAlarmType(getAlarmTypeByCode(context, j));
                enableList.add(alarmEnable);
            }
            channel.setLists(enableList);
            channelList.add(channel);
        }

        return channelList;
    }

    /**
     * 报警类型码转换为显示文字
     *
     * @param context 上文
     * @param alarmTypeCode 码
     * @return return
     */
    public static String getAlarmTypeByCode(Context context, int alarmTypeCode) {
        // Codes other than 0 to 3 return null; decode and defaultIt only pass slot indices 0 to 3.
        String alarmTypeString = null;
        if (alarmTypeCode == 0) {
            alarmTypeString = BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_move);
        } else if (alarmTypeCode == 1) {
            alarmTypeString = BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_lose);
        } else if (alarmTypeCode == 2) {
            alarmTypeString = BCLStringUtils.getString(R.string.p2pv3_dcm_remote_setting_alarm_enable_type_cover);
        } else if (alarmTypeCode == 3) {
            alarmTypeString = BCLStringUtils.getString(R.string.p2pv3_dcm_type_intel_alarm);
        }
        return alarmTypeString;
    }


    private static boolean[] getEnableByJson(int enableCode) {
        String strData = Integer.toBinaryString(enableCode);
        int length = strData.getBytes().length;

        for (int i = 0; i < 4 - length; i++)
            strData = "0" + strData;

        strData = strData.trim();
        boolean[] enable = new boolean[strData.length()];
        for (int i = 0; i < enable.length; i++) {
            enable[enable.length - 1 - i] = strData.charAt(i) != '0';
        }
        return enable;
    }


    /**
     * 布防数据请求码解析.
     *
     * @param code code
     * @return 0 - 3 判断是移动报警 视频丢失 视频遮挡 智能报警是否支持在固件上  0 不支持 1 支持
     * 前 0 - 3 bit分别表示启用与否 1表示启用 0表示禁用
     */
    private static int[] getSupportByJson(int code, boolean isNeedIntelAlarm, final Channel channel, final Host host){
        // The support flags start at 1, so when isNeedIntelAlarm is false every type counts as
        // supported and only the low bits decide the result.
        int f1 = 1;
        int f2 = 1;
        int f3 = 1;
        int f4 = 1;
        if (isNeedIntelAlarm) {
            // The upper 16 bits carry support flags, bit 16 for type 0 through bit 19 for type 3.
            // Example: code 0x00050003 gives intelValue 5, so f1 is 1, f2 0, f3 1 and f4 0.
            int intelValue = code & 0xffff0000;
            intelValue = intelValue >> 16;
            f1 = intelValue & 0x01;
            // Asks the device for its channel authorisations; the callback copies the
            // intelligent-alarm flag onto this channel when the channel numbers match. The check
            // below reads the channel's flag as it stands when that line runs.
            TDEasySDK
                    .getInstance()
                    .getEasyDevice(host.getStrId())
                    .getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
                        @Override
                        public void onSuccess(List<TDChannelAuth> list) {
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
            // A set intelligent-alarm flag makes type 0 count as supported even when bit 16 is
            // clear.
            if (channel.isEnableIntelAlarm()) {
                f1 = 1;
            }
            f2 = (intelValue >> 1) & 0x01;
            f3 = (intelValue >> 2) & 0x01;
            f4 = (intelValue >> 3) & 0x01;
        }

        // The lower 16 bits hold the enable states, bit 0 for type 0 through bit 3 for type 3.
        code = code & 0xffff;
        int enable1 = code & 0x01;
        int enable2 = (code >> 1) & 0x01;
        int enable3 = (code >> 2) & 0x01;
        int enable4 = (code >> 3) & 0x01;

        // Each slot is -1 when its type is unsupported, else the enable bit. Continuing the
        // example 0x00050003, the low bits 0011 give enables 1, 1, 0 and 0, so the result is [1,
        // -1, 0, -1].
        int[] retData = new int[4];
        if (f1 == 0) {
            retData[0] = -1;
        } else {
            retData[0] = enable1;
        }
        if (f2 == 0) {
            retData[1] = -1;
        } else {
            retData[1] = enable2;
        }
        if (f3 == 0){
            retData[2] = -1;
        } else {
            retData[2] = enable3;
        }
        if (f4 == 0){
            retData[3] = -1;
        } else {
            retData[3] = enable4;
        }
        return retData;
    }

    public static void decodeOther(List<Channel> channels, boolean isCryDetectionAlarm, boolean isPetDetectionAlarm,
                                   boolean isWarAlarm, boolean isElectAlarmEnable, boolean isFaceEnable) {
        // Null or empty input returns with nothing changed; null channels inside the list are
        // skipped.
        if (channels == null || channels.isEmpty()) {
            return;
        }
        for (int i = 0; i < channels.size(); i ++){
            Channel channel = channels.get(i);
            if (channel == null){
                continue;
            }
            List<AlarmEnable> list = channel.getLists();
            // A missing or empty list is replaced by a new one, which is set on the channel at the
            // end of the loop.
            if (list == null || list.isEmpty()){
                list = new ArrayList<>();
            }
            // Entries are appended in the fixed order 16, 17, -3, 18, 19, each only when its flag
            // is true, and none of them calls setEnable.
            if (isCryDetectionAlarm){       //声音报警
                AlarmEnable ab = new AlarmEnable();
                ab.setType(16);
                ab.setAlarmType(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_crydetection));
                list.add(ab);
            }
            if (isPetDetectionAlarm){       //宠物检测
                AlarmEnable ab = new AlarmEnable();
                ab.setType(17);
                ab.setAlarmType(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_petdetection));
                list.add(ab);
            }
            if (isWarAlarm){                //警戒线报警
                AlarmEnable danmu = new AlarmEnable();
                danmu.setType(-3);
                danmu.setAlarmType(BCLStringUtils.getString(R.string.p2pv3_dcm_warning_alarm));
                list.add(danmu);
            }
            if (isElectAlarmEnable){        //电子栅栏报警
                AlarmEnable ab = new AlarmEnable();
                ab.setType(18);
                ab.setAlarmType(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_electronic_fence_detection));
                list.add(ab);
            }
            if (isFaceEnable){               //人脸识别报警
                AlarmEnable faceRecongnition = new AlarmEnable();
                faceRecongnition.setType(19);
                faceRecongnition.setAlarmType(BCLStringUtils.getString(R.string.p2pv3_dcm_alarm_type_face_recongnition));
                list.add(faceRecongnition);
            }
            channel.setLists(list);
        }
    }
}
