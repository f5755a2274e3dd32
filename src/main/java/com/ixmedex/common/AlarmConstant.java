/*
 * String keys for the data fields of an alarm event (channel, local and UTC alarm time, type,
 * sub-type, status, parameter, mode, rule name and rule count), plus tag strings that name the
 * object classes an AI event can report.
 */
package com.ixmedex.common;

public class AlarmConstant {

    public static final String EVENT_DATA_CHANNEL = "channel";
    public static final String EVENT_DATA_ALARM_TIME = "alarm_time";
    public static final String EVENT_DATA_ALARM_UTC_TIME = "alarm_utc_time";
    public static final String EVENT_DATA_ALARM_TYPE = "alarm_type";
    public static final String EVENT_DATA_ALARM_SUB_TYPE = "alarm_sub_type";
    public static final String EVENT_DATA_ALARM_STATUS = "alarm_status";
    public static final String EVENT_DATA_ALARM_PARAM = "alarm_param";
    public static final String EVENT_DATA_ALARM_MODE = "alarm_mode";
    public static final String EVENT_RULE_NAME = "alarm_rule_name";
    public static final String EVENT_RULE_NUM = "alarm_rules_num";
    public static final String AI_EVENT_TAG_PERSON = "person";
    public static final String AI_EVENT_TAG_VEHICLE= "vehicle";
    public static final String AI_EVENT_TAG_PET= "pet";
    /**
     * This tag is two words with a space, unlike the one-word tags around it, so any comparison
     * against it must include the space.
     */
    public static final String AI_EVENT_TAG_PLATE= "license plate";
    public static final String AI_EVENT_TAG_PACKAGE= "package";
    public static final String AI_EVENT_TAG_FALL= "fall";
}
