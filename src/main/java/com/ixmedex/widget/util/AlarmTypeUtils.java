/*
 * Turns numeric alarm type ids, packed sub-type ids and host or channel data into display text,
 * and builds the alarm-type option lists. montageAlarmDescription picks a path by the alarm's type
 * id: the body text, port formatting, a smart-scene rule sentence, or a "from host, channel"
 * sentence. getAlarmSubTypeName splits a 32-bit sub-type id into a high-half big type and a
 * low-half event code, then sends the event code to the VCA, IPC or NVR table. Every method is
 * static and no state is shared between calls. Unmatched codes fall back to the unknown-alarm
 * text, an empty string or a default that the caller passes in, depending on the method.
 */
package com.ixmedex.widget.util;

import android.content.Context;
import android.text.TextUtils;

import com.ixmedex.R;
import com.ixmedex.widget.bean.AlarmType;
import com.ixmedex.widget.bean.TDP2PProAlarmType;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.alarmModule.bean.Alarm;
import com.mobile.commonlibrary.business.alarmModule.bean.FaceAlarmInfo;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Channel;
import com.mobile.tddatasdk.bean.Host;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and declares no fields, so the methods can be called in any order from
 * any caller.
 */
public class AlarmTypeUtils {

    /**
     * 获取报警类型
     */
    public static String getAlarmTypeName(Context context, int alarmTypeId) {
        // Each known generic type id returns its resource string at once. The ids 10001, 10020,
        // 10021 and 10022 sit outside the small-number range. Any id that matches no case,
        // including -1, breaks out of the switch and gets the unknown-alarm text.
        switch (alarmTypeId) {
            case 1:
                return BCLStringUtils.getString(R.string.am_type_motion_alarm);
            case 2:
                return BCLStringUtils.getString(R.string.am_type_lost_alarm);
            case 3:
                return BCLStringUtils.getString(R.string.am_type_cover_alarm);
            case 4:
                return BCLStringUtils.getString(R.string.am_type_intel_alarm);
            case 5:
                return BCLStringUtils.getString(R.string.am_type_alarmport_alarm);
            case 6:
                return BCLStringUtils.getString(R.string.am_type_human_body_induction_alarm);
            case 7:
                return BCLStringUtils.getString(R.string.am_type_temperature_anomaly_alarm);
            case 8:
                return BCLStringUtils.getString(R.string.am_type_door_alarm);
            case 9:
                return BCLStringUtils.getString(R.string.am_type_smoke_alarm);
            case 10:
                return BCLStringUtils.getString(R.string.am_type_human_infrared_sensor_alarm);
            case 11:
                return BCLStringUtils.getString(R.string.am_type_water_out);
            case 10001://离线报警
                return BCLStringUtils.getString(R.string.am_alarm_type_offline_alarm);
            case 14:
                return BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_adv_move);
            case 15:
                return BCLStringUtils.getString(R.string.am_face_alarm);
            case 16:
                return BCLStringUtils.getString(R.string.am_alarm_cry);
            case 17:
                return BCLStringUtils.getString(R.string.am_alarm_pet);
            case 18:
                return BCLStringUtils.getString(R.string.am_electronic_fence_detection);
            case 19:
                return BCLStringUtils.getString(R.string.am_alarm_face_recognition);
            case 10020:
                return BCLStringUtils.getString(R.string.am_low_battery_alarm);
            case 10021:
                return BCLStringUtils.getString(R.string.am_alarm_device_call);
            case 10022:
                return BCLStringUtils.getString(R.string.am_intelligent_motion_detection_alarm);
            default:
                break;
        }
        // Reached only through the default branch, because every case above returns.
        return BCLStringUtils.getString(R.string.am_type_unknown_alarm);
    }

    /**
     * 通过阿里平台SystemType 获取报警类型二级字类型
     */
    public static String getSubTypeNameByAliSystem(Context context, Host host, int systemType) {
        // systemType alone decides the text. 1, 15 and 45 have their own strings, and 3 depends on
        // the host.
        if (systemType == 1) { //磁盘满报警
            return BCLStringUtils.getString(R.string.am_type_disk_full);
        } else if (systemType == 3) {//磁盘读写异常 //sd卡异常 设备类型不同 描述不同
            // For code 3, an IP camera host gets the SD-card wording. Any other device type, or a
            // null host, gets the disk read/write wording.
            if (host != null && host.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
                return BCLStringUtils.getString(R.string.am_sd_abnormal_alarm);
            } else {
                return BCLStringUtils.getString(R.string.am_disk_read_and_write_error);
            }
        } else if (systemType == 15) {//录像异常
            return BCLStringUtils.getString(R.string.am_alarm_record_error);
        } else {
            // Every systemType other than 1, 3, 15 and 45 ends in the record-deviant text, so this
            // method never returns an empty string.
            if (systemType == 45) {//存储卡移除
                return BCLStringUtils.getString(R.string.am_alarm_tf_out_error);
            } else {//录像异常
                return BCLStringUtils.getString(R.string.am_record_deviant_alarm);
            }
        }
    }

    /**
     * Reads the object kind from the upper 16 bits of alarmSubType. Kind 1 gives person, 2 gives
     * car, and 3 gives both joined by a comma. An input of -1, or any other kind, returns an empty
     * string.
     */
    public static String getSubTypeNameByAliAdvMotion(Context context, int alarmSubType) {
        if (alarmSubType == -1) {
            return "";
        }
        // Clearing the low 16 bits and then shifting right by 16 leaves the high half; for example
        // 0x00030005 gives 3. The shift is arithmetic, so a negative input other than -1 gives a
        // negative kind that matches no branch.
        int subAlarmType = (alarmSubType & ~((1 << 16) - 1)) >> 16;
        String displayName = "";
        if (subAlarmType == 1) {//人
            displayName = BCLStringUtils.getString(R.string.am_identify_alarm_person);
        } else if (subAlarmType == 2) {//车
            displayName = BCLStringUtils.getString(R.string.am_identify_alarm_car);
        } else if (subAlarmType == 3) {//人或车
            displayName = String.format("%s,%s", BCLStringUtils.getString(R.string.am_identify_alarm_person)
                    , BCLStringUtils.getString(R.string.am_identify_alarm_car));
        }
        return displayName;

    }

    /**
     * 获取阿里设备报警类型
     */
    public static String getAlarmTypeNameByAli(Context context, int alarmType) {
        // This table differs from getAlarmTypeName for several ids: 7 gives the face alarm, 6
        // passenger flow and 8 the record-deviant text. Ids 1, 2 and 4 delegate to
        // getAlarmTypeName, so their wording stays the same in both tables.
        switch (alarmType) {
            case 7:
                return BCLStringUtils.getString(R.string.am_face_alarm);
            case 16:
                return BCLStringUtils.getString(R.string.am_alarm_cry);
            case 17:
                return BCLStringUtils.getString(R.string.am_alarm_pet);
            case 18:
                return BCLStringUtils.getString(R.string.am_electronic_fence_detection);
            case 19:
                return BCLStringUtils.getString(R.string.am_alarm_face_recognition);
            case 14:
                return BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_adv_move);
            case 1: {
                return AlarmTypeUtils.getAlarmTypeName(context, 1);

            }
            case 2:
                return AlarmTypeUtils.getAlarmTypeName(context, 2);
            case 3:
                return BCLStringUtils.getString(R.string.am_type_cover_alarm);
            case 10001://离线报警
                return BCLStringUtils.getString(R.string.am_alarm_type_offline_alarm);
            case 4: {
                return AlarmTypeUtils.getAlarmTypeName(context, 4);
            }
            case 5:
                return BCLStringUtils.getString(R.string.am_type_alarmport_alarm);
            case 8:
                return BCLStringUtils.getString(R.string.am_record_deviant_alarm);
            case 6:
                return BCLStringUtils.getString(R.string.am_passenger_flow);
            case 10020:
                return BCLStringUtils.getString(R.string.am_low_battery_alarm);
            case 10021:
                return BCLStringUtils.getString(R.string.am_alarm_device_call);
            // Any unlisted id, including -1, gets the unknown-alarm text.
            default:
                return BCLStringUtils.getString(R.string.am_type_unknown_alarm);
        }
    }

    /**
     * 拼装报警描述
     */
    public static String montageAlarmDescription(Context context, Alarm alarm, Host host) {
        // Passes null face info, so the channel name can only come from the host's channel list or
        // from the alarm's own channel caption.
        return montageAlarmDescription(context, alarm, null, host);
    }

    /**
     * 拼装报警描述
     */
    public static String montageAlarmDescription(Context context, Alarm alarm, FaceAlarmInfo faceAlarmInfo, Host host) {
        // Both alarm and host are required. If either is null the method returns an empty string
        // rather than a partial sentence.
        if (alarm == null || host == null) {
            return "";
        }
        // Any runtime exception thrown while the text is built is caught, and the alarm's stored
        // description is returned instead.
        try {
            // Type id -1 carries ready-made text, so its body is returned unchanged and no host
            // data is added.
            if (alarm.getiAlarmTypeId() == -1) {
                return alarm.getBody();
            } else if (alarm.getiAlarmTypeId() == 5) {//端口报警
                return montagePortAlarmDescription(context, alarm, host);
            } else {
                // A smart alarm (type 4) with a non-empty rule name can produce a rule sentence
                // instead of the source sentence. Where the scene code is read from depends on the
                // host's device type. If no rule sentence applies, control falls through to the
                // default wording below.
                if (alarm.getiAlarmTypeId() == 4) {//智能报警
                    // For a NetVideoServer host the sub-type id is packed: the high 16 bits are
                    // the big type and the low 16 bits the event. For example 0x00040062 splits
                    // into 4 and 98, which matches this branch. For other hosts the whole sub-type
                    // id must equal 98.
                    if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                        int alarmBigType = AlarmTypeUtils.getAlarmSubBigType(alarm.getAlarmSubTypeId());
                        int alarmSmallType = alarm.getAlarmSubTypeId() & 0xffff;
                        if (alarmBigType == 4 //nvr smart event
                                && alarmSmallType == 98//smart sence
                                && !TextUtils.isEmpty(alarm.getRuleName())) {
                            // Rule numbers are shown starting from one. With ruleNum 0 and rule
                            // name X, the result is the smart-scene label, then "1:X", a space,
                            // and the happen-alarm label.
                            return BCLStringUtils.getString(R.string.am_smart_sence) + (alarm.getRuleNum() + 1) + ":" + alarm.getRuleName() + " " + BCLStringUtils.getString(R.string.am_happen_alarm);
                        }

                    } else if (alarm.getAlarmSubTypeId() == 98 && !TextUtils.isEmpty(alarm.getRuleName())) {
                        return BCLStringUtils.getString(R.string.am_smart_sence) + (alarm.getRuleNum() + 1) + ":" + alarm.getRuleName() + " " + BCLStringUtils.getString(R.string.am_happen_alarm);
                    }
                }
                // Default wording: the source label directly followed by the host caption, then an
                // optional channel part that starts with a comma.
                StringBuilder sb = new StringBuilder();
                sb.append(BCLStringUtils.getString(R.string.am_alarm_come_from));//报警来源
                sb.append(host.getStrCaption());
                // An offline alarm (10001) describes the whole device, so no channel part is
                // added.
                if (alarm.getiAlarmTypeId() != 10001) {
                    // 查找通道信息
                    Channel channel = null;
                    // Looks through the host's channels in order for the first one whose number
                    // equals the alarm's channel number. Null entries are skipped so they do not
                    // throw.
                    for (Channel c : host.getChannels()) {
                        if (c == null) continue;
                        if (c.getiNum() == alarm.getiChannelNum()) {
                            channel = c;
                            break;
                        }
                    }
                    if (channel != null) {
                        // A non-empty channel name from the face alarm info takes precedence over
                        // the matched host channel's caption.
                        if (faceAlarmInfo != null && !TextUtils.isEmpty(faceAlarmInfo.getChnName())) {
                            sb.append(",").append(BCLStringUtils.getString(R.string.am_alarm_channel)).append(faceAlarmInfo.getChnName());
                        } else {
                            sb.append(",").append(BCLStringUtils.getString(R.string.am_alarm_channel)).append(channel.getStrCaption());
                        }
                    } else {
                        // 从报警信息获取通道
                        if (!TextUtils.isEmpty(alarm.getChannelCaption()) && !alarm.getChannelCaption().equals("0")) {
                            sb.append(",").append(BCLStringUtils.getString(R.string.am_alarm_channel)).append(alarm.getChannelCaption());
                        }
                    }
                }
                return sb.toString();
            }

        } catch (Exception e) {
            return alarm.getStrDescription();
        }
    }

    /**
     * 拼装端口报警描述
     */
    public static String montagePortAlarmDescription(Context context, Alarm alarm, Host host) {
        // Needs both alarm and host. If either is null it returns an empty string, the same as
        // montageAlarmDescription.
        if (alarm == null || host == null) {
            return "";
        }
        try {
            if (TextUtils.isEmpty(String.valueOf(alarm.getiChannelNum()))) {
                return BCLStringUtils.getString(R.string.am_alarm_come_from) + host.getStrCaption();// 来自
            }
            // For a NetVideoServer host, a reported number above the device's channel count from
            // TDEasySDK has that count subtracted. For example, with 16 channels a reported 18 is
            // shown as port 2, while 10 is shown unchanged.
            int num = alarm.getiChannelNum();
            if (host.getiDevTypeId() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                // The device is looked up by the host's string id. A null result leaves the number
                // as reported.
                TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(host.getStrId());
                if (easyDevice != null && num > easyDevice.getiChannelCount()) {
                    num -= easyDevice.getiChannelCount();
                }
            }
            StringBuilder sb = new StringBuilder();
            sb.append(BCLStringUtils.getString(R.string.am_alarm_come_from));// 来自
            sb.append(host.getStrCaption());
            // The result reads: source label, host caption, a comma, the port label, then the port
            // number.
            sb.append(",").append(BCLStringUtils.getString(R.string.am_remote_setting_port_alarm_port)).append(num);
            return sb.toString();
        } catch (Exception e) {
            // On any runtime exception during formatting, the alarm's stored description is
            // returned instead.
            return alarm.getStrDescription();
        }
    }

    /**
     * 获取智能联动报警描述
     */
    public static String getAlarmSubTypeName(Context context, int alarmSubTypeId, int AlarmTypeParam, int objecttype) {
        // Builds an object-kind prefix followed by an event name. A sub-type of -1 means there is
        // no sub-type, so only the generic smart-alarm text is returned, with no prefix.
        String alarmSubTypeName = "";
        StringBuilder sb = new StringBuilder();
        if (alarmSubTypeId == -1) {
            alarmSubTypeName = BCLStringUtils.getString(R.string.am_type_intel_alarm);
            sb.append(alarmSubTypeName);
        } else {
            // objecttype 1, 2 and 3 select the personnel, goods and vehicle prefixes. Any other
            // value adds nothing, so the result starts directly with the event name.
            if (objecttype == 1) {
                alarmSubTypeName = BCLStringUtils.getString(R.string.am_alarm_subtype_personnel);// 人员
            } else if (objecttype == 2) {
                alarmSubTypeName = BCLStringUtils.getString(R.string.am_alarm_subtype_goods);// 物品
            } else if (objecttype == 3) {
                alarmSubTypeName = BCLStringUtils.getString(R.string.am_alarm_subtype_car);// 车辆
            } else {
                alarmSubTypeName = "";
            }
            sb.append(alarmSubTypeName);
            // The big type chooses the lookup table: 0 or 4 use the VCA table, which also gets
            // AlarmTypeParam for temperature sub-kinds; 20 uses the IPC face table; 21 uses the
            // NVR table. Any other big type leaves the event name empty.
            int alarmBigType = getAlarmSubBigType(alarmSubTypeId);
            // The event code is the low 16 bits. For example 0x00140001 gives big type 20 and
            // event 1, which the IPC table turns into the stranger text.
            int alarmSmallType = getAlarmSubType(context, alarmSubTypeId, AlarmTypeParam);
            String sublTypeName = "";
            if (alarmBigType == 0 || alarmBigType == 4) {
                //IPC-smart event
                sublTypeName = getAlarmTypeOld(context, alarmSmallType, AlarmTypeParam, "");
            } else if (alarmBigType == 20) {
                //IPC-face recognition
                sublTypeName = getAlarmTypeIPC(context, alarmSmallType, "");
            } else if (alarmBigType == 21) {
                //nvr-advanced event
                sublTypeName = getAlarmTypeNVR(context, alarmSmallType, "");
            }
            // Each table is given "" as its default, so an unmatched event returns "" and the
            // generic smart-alarm text is appended instead. The prefix, if there is one, still
            // comes before it.
            if ("".equals(sublTypeName)) {
                sb.append(BCLStringUtils.getString(R.string.am_type_intel_alarm));
            } else {
                sb.append(sublTypeName);
            }
        }

        // trim strips any leading or trailing whitespace carried by the joined resource strings.
        return sb.toString().trim();
    }

    /**
     * VCA报警子类型
     *
     * @param eventType     报警子类型
     * @param param         报警参数，测温报警时用于区分测温子类型
     * @param defaultString 未匹配时返回的描述，为null时返回未知报警
     * @return 报警子类型描述
     */
    private static String getAlarmTypeOld(Context context, int eventType, int param, String defaultString) {
        // Starts from defaultString, so an unmatched event returns that default. Only a null
        // default is replaced, by the unknown-alarm text, in the default branch.
        String alarmType = defaultString;
        // A null context returns an empty string before the default is considered, unlike
        // getFireSpotAlarmType, which returns its default.
        if (context == null) {
            return "";
        }
        // Event codes are not contiguous. Codes such as 12, 21 and 23 fall to the default, while
        // 500 and 501 are handled along with the small codes.
        switch (eventType) {
            case 0:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_triptwire);
                break;
            case 1:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_dbtriptwire);
                break;
            case 2:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_perimeter);
                break;
            case 3://徘徊
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_loiter);
                break;
            case 4://停车
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_parking);
                break;
            case 5://快速移动跑
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_run);
                break;
            case 6://人群聚集
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_high_density);
                break;
            case 7://物品遗弃
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_abandum);
                break;
            case 8:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_objstolen);
                break;
            case 9://面部抓拍
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_facespot);
                break;
            case 10:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_avd);
                break;
            case 11:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_cap);
                break;
            case 13:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_cpc);
                break;
            case 14:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_cdd);
                break;
            case 15:/* Smart voice detect  */
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_svd);
                break;
            case 16:/* Age and sex detect  */
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_aad);
                break;
            case 17:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_vfd);
                break;
            case 18:/* License plate recognition*/

                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_lpr);
                break;
            case 19:/* face mosaic */
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_facemosaic);
                break;
            case 20:/* illegal park */
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_alpark);
                break;
            case 37://车辆结构化
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_structure);
                break;
            case 501:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_al_tripwire);
                break;
            case 500:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_al_perimeter);
                break;
            case 50:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_facemask);
                break;
            case 51:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_facenomask);
                break;
            case 36:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_plateshade);
                break;
            case 28:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_parkguard);
                break;
            case 30:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_helmet);
                break;
            case 92:
                alarmType = BCLStringUtils.getString(R.string.am_smart_fall_throw);
                break;
            case 98:
                alarmType = BCLStringUtils.getString(R.string.am_smart_sence_alarm);//Smart Action Alarm
                break;
            case 24:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_heatmap);
                break;
            case 22:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_alert);
                break;
            case 55:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_boadytem);
                break;
            case 54://测温
                // Temperature events take their sub-kind from param. When param matches no
                // sub-kind, the generic temperature-anomaly text is used, not this method's
                // defaultString.
                alarmType = getFireSpotAlarmType(context, param,
                        BCLStringUtils.getString(R.string.am_type_temperature_anomaly_alarm));
                break;
            case 56:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_fireworks);
                break;
            default:
                if (defaultString == null) {
                    alarmType = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
                }
                break;
        }
        return alarmType;
    }


    /**
     * 测温设备报警事件的子类型
     *
     * @param type          测温报警子类型
     * @param defaultString 未匹配时返回的描述
     * @return 报警子类型描述
     */
    private static String getFireSpotAlarmType(Context context, int type, String defaultString) {
        // Returns defaultString for a null context or an unmatched type. Codes 2 and 99 to 107
        // each have their own text.
        String alarmType = defaultString;
        if (context == null) {
            return defaultString;
        }
        switch (type) {
            case 99:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_areadiff);
                break;
            case 100:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_low);
                break;
            case 101:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_ave);
                break;
            case 102:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_diffless);
                break;
            case 103:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_highless);
                break;
            case 104:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_lowless);
                break;
            case 105:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_aveless);
                break;
            case 106:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_mut);
                break;
            case 107:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_areadiff);
                break;
            case 2:
                alarmType = BCLStringUtils.getString(R.string.am_fire_stop_temp_hihhmore);
                break;
            default:
                break;
        }
        return alarmType;
    }

    /**
     * NVR 报警类型
     */
    public static String getAlarmTypeNVR(Context context, int eventType, String defaultString) {
        // Unlike getAlarmTypeOld there is no context check. An unmatched code returns
        // defaultString, which is replaced by the unknown-alarm text only when it is null.
        String alarmType = defaultString;
        switch (eventType) {
            case 1://侦测
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_vca_nvr_type_det);
                break;

            case 2:// 比对
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_vca_nvr_type_compare);
                break;
            case 3://陌生人
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_vca_nvr_type_stranger);
                break;
            case 4://频率
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_vca_nvr_type_frequency);
                break;
            case 5://守候
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_vca_nvr_alarm_type_hold);
                break;
            default:
                if (defaultString == null) {
                    alarmType = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
                }
                break;
        }
        return alarmType;
    }


    /**
     * 人脸识别 报警类型
     */
    public static String getFaceRecognitionAlarmTypeIPC(Context context, int eventType, FaceAlarmInfo faceAlarmInfo, String defaultString) {
        // A null default is replaced up front, so the unknown-alarm fallback applies even when
        // faceAlarmInfo is null or eventType does not match.
        String alarmType = defaultString;
        if (alarmType == null) {
            alarmType = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
        }
        // Without face info no event text can be built, so the fallback is returned whatever the
        // eventType is.
        if (faceAlarmInfo == null) {
            return alarmType;
        }
        switch (eventType) {
            case 1:
                // Event 1 puts the recognized person's name in front of the appear text; for
                // example a name N gives N followed by that text. Event 2 uses a fixed detected
                // text, and other codes keep the fallback.
                alarmType = BCLStringUtils.format("%s%s", faceAlarmInfo.getStrName(), BCLStringUtils.getString(R.string.am_alarm_face_recognition_appear));
                break;
            case 2:
                alarmType = BCLStringUtils.getString(R.string.am_alarm_face_recognition_detected);
                break;
            default:
                break;
        }
        return alarmType;
    }


    /**
     * IPC 人脸识别报警类型
     */
    private static String getAlarmTypeIPC(Context context, int eventType, String defaultString) {
        // Codes here start at zero: 0 is compare and 1 is stranger. The NVR table uses 2 and 3 for
        // the same two meanings, so a code must be sent to the table chosen by its big type.
        String alarmType = defaultString;
        switch (eventType) {
            case 0://比对
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_discern_ipc_type_compare);
                break;
            case 1://陌生人
                alarmType = BCLStringUtils.getString(R.string.am_alarm_subtype_discern_ipc_type_stranger);
                break;
            default:
                if (defaultString == null) {
                    alarmType = BCLStringUtils.getString(R.string.am_type_unknown_alarm);
                }
                break;
        }
        return alarmType;
    }

    /**
     * 监控设备支持的报警类型
     */
    public static List<AlarmType> getAlarmTypes(Context context) {
        // Builds a new list of new objects on every call, so a caller can change selection flags
        // without affecting other callers. The first entry, id -1, is the default option and the
        // only one pre-selected. Each id's text matches getAlarmTypeName except 8, which uses the
        // record-deviant text.
        List<AlarmType> list = new ArrayList<>();
        //默认
        list.add(new AlarmType(-1, BCLStringUtils.getString(R.string.am_pt_remoteplay_storagetype_default), true));
        list.add(new AlarmType(1, BCLStringUtils.getString(R.string.am_type_motion_alarm), false));
        list.add(new AlarmType(2, BCLStringUtils.getString(R.string.am_type_lost_alarm), false));
        list.add(new AlarmType(3, BCLStringUtils.getString(R.string.am_type_cover_alarm), false));
        list.add(new AlarmType(4, BCLStringUtils.getString(R.string.am_type_intel_alarm), false));
        list.add(new AlarmType(5, BCLStringUtils.getString(R.string.am_type_alarmport_alarm), false));
        list.add(new AlarmType(14,
                BCLStringUtils.getString(R.string.am_remote_setting_alarm_enable_type_adv_move), false));
        list.add(new AlarmType(10001, BCLStringUtils.getString(R.string.am_alarm_type_offline_alarm), false));
        list.add(new AlarmType(15, BCLStringUtils.getString(R.string.am_face_alarm), false));
        list.add(new AlarmType(8, BCLStringUtils.getString(R.string.am_record_deviant_alarm), false));
        list.add(new AlarmType(10020, BCLStringUtils.getString(R.string.am_low_battery_alarm), false));
        list.add(new AlarmType(10021, BCLStringUtils.getString(R.string.am_alarm_device_call), false));

        list.add(new AlarmType(16, BCLStringUtils.getString(R.string.am_alarm_cry), false));
        list.add(new AlarmType(17, BCLStringUtils.getString(R.string.am_alarm_pet), false));
        list.add(new AlarmType(18, BCLStringUtils.getString(R.string.am_electronic_fence_detection), false));
        list.add(new AlarmType(19, BCLStringUtils.getString(R.string.am_alarm_face_recognition), false));
        list.add(new AlarmType(10022, BCLStringUtils.getString(R.string.am_intelligent_motion_detection_alarm), false));
        return list;
    }


    /**
     * 自定义设备报警类型
     */
    public static List<MultiItemEntity> getCustomDeviceAlarmTypeList(Context context) {
        // Each entry stores its id as a string and the name of a resource key rather than resolved
        // text, so the caller resolves the text later. Children are null and only the -1 default
        // entry is selected. The ids -1, 1 to 5, 14, 10001, 15 and 8 are a subset of those in
        // getAlarmTypes.
        List<MultiItemEntity> dataList = new ArrayList<>();
        TDP2PProAlarmType def = new TDP2PProAlarmType();
        def.setAlarmType("-1");
        def.setAppStrKey("am_pt_remoteplay_storagetype_default");
        def.setSelect(true);
        def.setChildren(null);
        dataList.add(def);

        TDP2PProAlarmType type = new TDP2PProAlarmType();
        type.setAlarmType("1");
        type.setAppStrKey("am_type_motion_alarm");
        type.setSelect(false);
        type.setChildren(null);
        dataList.add(type);

        type = new TDP2PProAlarmType();
        type.setAlarmType("2");
        type.setAppStrKey("am_type_lost_alarm");
        type.setSelect(false);
        type.setChildren(null);
        dataList.add(type);

        type = new TDP2PProAlarmType();
        type.setAlarmType("3");
        type.setAppStrKey("am_type_cover_alarm");
        type.setSelect(false);
        type.setChildren(null);
        dataList.add(type);

        type = new TDP2PProAlarmType();
        type.setAlarmType("4");
        type.setAppStrKey("am_type_intel_alarm");
        type.setSelect(false);
        type.setChildren(null);
        dataList.add(type);

        type = new TDP2PProAlarmType();
        type.setAlarmType("5");
        type.setAppStrKey("am_type_alarmport_alarm");
        type.setSelect(false);
        type.setChildren(null);
        dataList.add(type);

        type = new TDP2PProAlarmType();
        type.setAlarmType("14");
        type.setAppStrKey("am_remote_setting_alarm_enable_type_adv_move");
        type.setSelect(false);
        type.setChildren(null);
        dataList.add(type);


        TDP2PProAlarmType offline = new TDP2PProAlarmType();
        offline.setAlarmType("10001");
        offline.setAppStrKey("am_alarm_type_offline_alarm");
        offline.setSelect(false);
        offline.setChildren(null);
        dataList.add(offline);


        TDP2PProAlarmType faceAlarm = new TDP2PProAlarmType();
        faceAlarm.setAlarmType("15");
        faceAlarm.setAppStrKey("am_face_alarm");
        faceAlarm.setSelect(false);
        faceAlarm.setChildren(null);
        dataList.add(faceAlarm);

        TDP2PProAlarmType modIp = new TDP2PProAlarmType();
        modIp.setAlarmType("8");
        modIp.setAppStrKey("am_record_deviant_alarm");
        modIp.setSelect(false);
        modIp.setChildren(null);
        dataList.add(modIp);

        return dataList;
    }

    /**
     * The battery codes are not in level order: 3, 2, 1 and 4 map to the 5, 20, 30 and 50
     * resources. Any other code gets the generic battery text.
     */
    public static String getBatteryTypeName(Context context, int type) {
        switch (type) {
            case 3:
                return BCLStringUtils.getString(R.string.am_alarm_battery_5);
            case 2:
                return BCLStringUtils.getString(R.string.am_alarm_battery_20);
            case 1:
                return BCLStringUtils.getString(R.string.am_alarm_battery_30);
            case 4:
                return BCLStringUtils.getString(R.string.am_alarm_battery_50);
            default:
                break;
        }
        return BCLStringUtils.getString(R.string.am_alarm_battery);
    }

    /**
     * 获取报警类型大类型
     */
    public static int getAlarmSubBigType(int alarmSubTypeId) {
        // -1 is returned as is, and getAlarmSubTypeName checks for it before calling here.
        if (alarmSubTypeId == -1) {
            return alarmSubTypeId;
        }
        // Uses the same high-half extraction as getSubTypeNameByAliAdvMotion; for example
        // 0x00150003 gives 21, which selects the NVR table.
        return ((alarmSubTypeId & (~((1 << 16) - 1))) >> 16); //高十六位移到低位
    }

    //获取该32位数据的bit1
    public static int getAlarmSubBigTypeBit1(int alarmSubTypeId) {
        if (alarmSubTypeId == -1) {
            return alarmSubTypeId;
        }
        // Masks bit 1 (value 2) and shifts it down, giving 0 or 1. For example 6 gives 1 and 5
        // gives 0.
        return (alarmSubTypeId & 2) >> 1;
    }


    public static int getAlarmSubType(Context context, int alarmSubTypeId, int AlarmTypeParam) {

        // Keeps only the low 16 bits, which pair with getAlarmSubBigType's high half; for example
        // 0x00040062 gives 98.
        int alarmType = (alarmSubTypeId & ((1 << 16) - 1)); //报警类型id

        return alarmType;
    }
}
