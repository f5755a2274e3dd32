/*
 * Turns a JSON array of packed per-channel alarm words into alarm-enable lists on the host's
 * existing Channel objects. decode walks the array by index and pairs entry i with the host's
 * channel i. It passes each word to getSupportByJson, which splits it into four slots, each
 * holding a state bit or -1 for an unsupported type. decode then wraps each slot in an AlarmEnable
 * labelled by getAlarmTypeByCode. The channels are changed in place and also collected into a new
 * list that is returned.
 */
package com.mobile.commonlibrary.common.utils;

import android.content.Context;

import com.mobile.basesdk.bean.TDChannelAuth;
import com.mobile.basesdk.callback.TDSDKListener;
import com.mobile.commonlibrary.R;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.AlarmEnable;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclloglibrary.core.BCLLog;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class EnableDecodeUtils {
    /**
     * 解析各通道的报警使能配置，JSONArray 中每一项对应一个通道
     * @param host
     * @param context
     * @param obj
     * @return
     * @throws Exception
     */
    public static List<Channel> decode(Host host, Context context, JSONArray obj) throws Exception{
        // If the host, the array or the host's channel list is null, the result is an empty list
        // rather than an exception.
        List<Channel> channels = new ArrayList<Channel>();
        if(host == null ){
            BCLLog.e("host == null");
            return channels;
        }
        if(obj == null ){
            BCLLog.e("obj == null");
            return channels;
        }
        List<Channel> oldChannels = host.getChannels();
        if(oldChannels == null){
            BCLLog.e("oldCannels == null");
            return channels;
        }
        boolean isChannelAlarmTypeEnable = host.isChannelAlarmTypeEnable();
        for (int i = 0; i < obj.length(); i++) {
            // Entries beyond the host's channel count are ignored and null channels are skipped,
            // so the returned list can be shorter than the array.
            if(i<oldChannels.size()){
                Channel channel = oldChannels.get(i);
                if(channel==null){
                    continue;
                }
                int[] supportByJson = null;
                // An IP camera with at most one channel always reads the first array entry,
                // whatever the loop index is.
                if((host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.IpCamera.getValue())
                        && host.getChannels().size() <=1){
                    supportByJson = getSupportByJson(obj.getInt(0),isChannelAlarmTypeEnable,channel,host);// 这里特殊处理本地ip报警配置
                }else{
                    supportByJson = getSupportByJson(obj.getInt(i),isChannelAlarmTypeEnable,channel,host);
                }
                if (supportByJson != null) {
                    List<AlarmEnable> enables = new ArrayList<>();

                    for (int j=0;j<supportByJson.length;j++){
                        // For a smart camera, slots 1 to 3 are dropped and only the motion entry
                        // is kept; the type stored is still the slot index j.
                        if((host.getiDevTypeId() == com.mobile.basesdk.config.Enum.DevType.SmartCamera.getValue())
                                &&(j==1 || j==2|| j==3)){ //智能相机只保留移动报警
                            continue;
                        }
                        AlarmEnable alarmEnable = new AlarmEnable();
                        alarmEnable.setEnable(supportByJson[j]);
                        alarmEnable.setType(j);
                        alarmEnable.setAlarmType(getAlarmTypeByCode(context, j));
                        enables.add(alarmEnable);
                    }
                    channel.setLists(enables);
                    channels.add(channel);
                }
            }
        }

        return channels;
    }

    /**
     * Maps slot indexes 0 to 3 to the motion, video-lost, cover and intelligent-alarm labels; any
     * other index yields null.
     */
    public static String getAlarmTypeByCode(Context context, int type){
        if(type==0){
            return BCLStringUtils.getString(R.string.cl_alarm_enable_type_move);
        }else if(type==1){
            return BCLStringUtils.getString(R.string.cl_alarm_enable_type_lose);
        }else if(type==2){
            return BCLStringUtils.getString(R.string.cl_alarm_enable_type_cover);
        }else if(type==3){
            return BCLStringUtils.getString(R.string.cl_alarm_enable_type_intel_alarm);
        }
        return null;
    }

    /**
     * Example: 0x00050001 gives support bits 5, so motion and cover are supported and lost and
     * intelligent are not; the state bits turn motion on, so the result is {1, -1, 0, -1}.
     */
    private static int[] getSupportByJson(int jsonInt, boolean isChannelAlarmTypeEnable, final Channel channel, Host host){

        // Support flags start at 1, so when the host does not report per-channel alarm types,
        // every slot carries its state bit.
        int[] abl = new int[4];
        int sup = 1, mov = 1, lst = 1, cov = 1;
        int intSup = 1, intMov = 1, intLst = 1, intCov = 1;
        if(isChannelAlarmTypeEnable){
            // 高16位表示各报警类型是否支持
            int intType = (jsonInt&0xFFFF0000)>>16;

            //ctSUP_MOTION     0x00000001        // 移动报警
            //ctSUP_LOST       0x00000002        // 视频丢失报警
            //ctSUP_COVER      0x00000004        // 视频遮挡报警
            //ctSUP_INTEL_ALARM   0x00000008      //智能报警

            intMov = (intType&1);

            // Requests channel permissions and copies the intelligent-alarm flag onto the channel
            // whose number matches; errors are only logged.
            TDEasySDK.getInstance().getEasyDevice(host.getStrId())
                    .getChannelAuthList(new TDSDKListener.TDGetChannelAuthListCallBack() {
                        @Override
                        public void onSuccess(List<TDChannelAuth> channelAuths) {
                            if (channelAuths == null) {
                                BCLLog.e("channelAuths == null");
                                return;
                            }
                            if (channel == null) {
                                BCLLog.e("channel == null");
                                return;
                            }
                            for (int i=0;i< channelAuths.size();i++) {
                                if (channelAuths.get(i).getiNum() == channel.getiNum()) {
                                    channel.setEnableIntelAlarm(channelAuths.get(i).isEnableIntelAlarm());
                                }
                            }
                        }

                        @Override
                        public void onError(int errorCode) {
                            BCLLog.d("errorCode = "+errorCode);
                        }
                    });

            // Reads the channel's flag as it stands when this line runs and, if it is set, forces
            // motion support on.
            if ((channel != null) && channel.isEnableIntelAlarm()) {
                intMov = 1;
            }

            intLst = (intType>>1)&1;
            intCov = (intType>>2)&1;
            intSup = (intType>>3)&1;
        }

        // 都不支持时，视为全部支持
        if (intSup == 0 && intMov == 0 && intCov == 0 && intLst == 0) {

            // A support mask of zero is treated as all four types supported.
            intMov = 1;
            intLst = 1;
            intCov = 1;
            intSup = 1;
        }

        // 低16位为报警状态：0为关闭，1为开启
        mov = jsonInt&1;
        lst = (jsonInt>>1)&1;
        cov = (jsonInt>>2)&1;
        sup = (jsonInt>>3)&1;

        // 0 表示不支持
        if (intMov == 0) {
            // -1 marks an unsupported type; otherwise the slot holds the 0 or 1 state bit.
            abl[0] = -1;
        } else {
            abl[0] = mov;
        }
        if (intLst == 0) {
            abl[1] = -1;
        } else {
            abl[1] = lst;
        }
        if (intCov == 0) {
            abl[2] = -1;
        } else {
            abl[2] = cov;
        }
        if (intSup == 0) {
            abl[3] = -1;
        } else {
            abl[3] = sup;
        }

        return  abl;
    }
}
