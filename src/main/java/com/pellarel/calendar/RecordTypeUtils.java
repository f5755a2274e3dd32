/*
 * Builds lists that pair localized display names with integer record-type values, and maps a value
 * back to its name. The lists are kept in public static fields that every caller shares. Most are
 * built lazily on first request and reused until a clear method sets the field back to null. Names
 * are read through BCLStringUtils.getString only when a list is built, so a cached list keeps the
 * strings it was built with. Each lookup scans its list linearly and returns an empty string, not
 * null, when no entry matches.
 */
package com.pellarel.calendar;

import com.pellarel.R;
import com.mobile.basesdk.bean.TDEnumeration;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * All members are static and there is no instance state, so every caller reads and changes the
 * same cached lists.
 */
public class RecordTypeUtils {

    /**
     * Cache for getRecordTypes. Null means not built yet, and clearRecordTypes sets it back to
     * null.
     */
    public static ArrayList<PBRecodeTypeAdapter.RecodeType> recordTypes;

    /**
     * Replaced on every getSearchTypes call, so it only refers to the most recently returned list.
     */
    public static List<PBSearchTypeAdapter.SearchType> searchTypes;

    /**
     * Lookup table for getRecordTypeName. It is valid only for the flag value stored in
     * currentIsSmart.
     */
    public static ArrayList<PBRecodeTypeAdapter.RecodeType> allRecordTypes;

    /**
     * Shared by getAlarmSubRecordTypes and getAlarmSubRecordTypeName, and reset to null by
     * clearRecordSubTypes.
     */
    public static ArrayList<PBRecodeSubTypeAdapter.RecodeSubType> alarmSubRecordTypes;

    /**
     * Remembers the isSmart flag allRecordTypes was built with. Its starting value of false does
     * not matter, because a null table forces the first build anyway.
     */
    public static boolean currentIsSmart = false;

    /**
     * Returns the same list instance on every call until clearRecordTypes runs, so changes a
     * caller makes to it stay in the cache. The list holds three entries in this order: all,
     * manual, time.
     */
    public static ArrayList<PBRecodeTypeAdapter.RecodeType> getRecordTypes() {
        // Null is the only rebuild trigger, so a later change to the strings shows up only after
        // clearRecordTypes.
        if (null == recordTypes) {
            recordTypes = new ArrayList<>();
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_all), TDEnumeration.RecordType.RecordAll.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_manual), TDEnumeration.RecordType.RecordManual.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_time), TDEnumeration.RecordType.RecordTime.getValue()));
        }
        return recordTypes;
    }

    /**
     * Builds a new two-entry list on every call and passes false as the third argument for both
     * entries. Lists returned earlier stay valid for whoever holds them, but the field now points
     * at the new one.
     */
    public static List<PBSearchTypeAdapter.SearchType> getSearchTypes(){
        searchTypes = new ArrayList<>();
        searchTypes.add(new PBSearchTypeAdapter.SearchType(BCLStringUtils.getString( R.string.cw_target_search_type_person),TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue(),false));
        searchTypes.add(new PBSearchTypeAdapter.SearchType(BCLStringUtils.getString( R.string.cw_target_search_type_car),TDEnumeration.RecordType.RecordCarSearchAlarm.getValue(),false));
        return searchTypes;
    }

    /**
     * Builds the 35 sub-type entries once and then returns the cached instance. Lookups scan in
     * this insertion order.
     */
    public static ArrayList<PBRecodeSubTypeAdapter.RecodeSubType> getAlarmSubRecordTypes() {
        if (null == alarmSubRecordTypes) {
            alarmSubRecordTypes = new ArrayList<>();
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_line), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_LINE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_doubleline), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_DOUBLELINE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_world), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_WORLD.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_legacy), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_LEGACY.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_lost), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_LOST.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_wander), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_WANDER.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_runing), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_RUNING.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_parking), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_PARKING.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_alert), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_ALERT.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_shape), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_STRUCTURAL_SHAPE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_motor), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_STRUCTURAL_MOTOR.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_bike), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_STRUCTURAL_BIKE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_whitelist), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_STRUCTURAL_MOTOR_WHITELIST.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_blacklist), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_STRUCTURAL_MOTOR_BLACKLIST.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_smart_scene), TDEnumeration.VCASubRecordType.GUI_SMART_SCENE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_face), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_FACE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_compariosn), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_COMPARISON.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_stranger), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_STRANGER.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_frequency), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_FREQUENCY.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_stay), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_STAY.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_vca_license), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_LICENSE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_passenger), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_PASSENGER.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_value), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_VALUE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_crowd), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_CROWD.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_vca_lllegal), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_LLLEGAL.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_space), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_SPACE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_helmet), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_HELMET.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_video), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_VIDEO.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_audio), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_AUDIO.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_electrocar), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_ELECTROCAR.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_falling_object), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_FALLINGOBJECT.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_holdstill), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_HOLDSTILL.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_dldz_temperature), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_DLDZ_TEMPERATURE.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_fireworks), TDEnumeration.VCASubRecordType.GUI_VR_TYPE_VCA_FIREWORKS.getValue()));
            alarmSubRecordTypes.add(new PBRecodeSubTypeAdapter.RecodeSubType(BCLStringUtils.getString( R.string.cw_vca_sub_record_type_plate_strange), TDEnumeration.VCASubRecordType.GUIVCA_ALM_PLATE_STRANGE.getValue()));
        }
        return alarmSubRecordTypes;
    }

    /**
     * Resolves a RecordType value to its display name. The result depends on isSmart only for the
     * RecordVideoMove entry.
     */
    public static String getRecordTypeName(int value,boolean isSmart) {
        // The table is rebuilt when it is null or when the flag changes. For example, a table
        // built with false and then a call with true triggers a rebuild and stores true, so later
        // calls with true reuse that table.
        if (null == allRecordTypes || currentIsSmart != isSmart) {
            currentIsSmart = isSmart;
            // A rebuild always starts from an empty list, so entries from the previous flag do not
            // remain.
            allRecordTypes = new ArrayList<>();
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_all), TDEnumeration.RecordType.RecordAll.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_manual), TDEnumeration.RecordType.RecordManual.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_time), TDEnumeration.RecordType.RecordTime.getValue()));
            String moveRec;
            // Only this entry's name changes with the flag. When isSmart is false it gets the same
            // move string that RecordVideoMdClassic uses below.
            if (isSmart) {
                moveRec = BCLStringUtils.getString( R.string.cw_record_type_video_smart);
            } else {
                moveRec = BCLStringUtils.getString( R.string.cw_record_type_video_move);
            }
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(moveRec, TDEnumeration.RecordType.RecordVideoMove.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_video_move), TDEnumeration.RecordType.RecordVideoMdClassic.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_video_lost), TDEnumeration.RecordType.RecordVideoLost.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_video_shade), TDEnumeration.RecordType.RecordVideoShade.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_intelligent_or_alarm), TDEnumeration.RecordType.RecordIntelligentOrAlarm.getValue()));
            // This line and the next give two different values the same name, so both of them
            // resolve to the motion-detection string.
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_motiondynamicinspection), TDEnumeration.RecordType.RecordIntelligentMotionAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_motiondynamicinspection), TDEnumeration.RecordType.RecordSmartMoveAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_alarm_type_crydetection), TDEnumeration.RecordType.RecordCryDetectionAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_alarm_type_petdetection), TDEnumeration.RecordType.RecordPetDetectionAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_alarm_type_fence_detection), TDEnumeration.RecordType.RecordFecneDetectionAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_alarm_type_face_recognition_detection), TDEnumeration.RecordType.RecordFaceRecognitionDetectionAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_port), TDEnumeration.RecordType.RecordPort.getValue()));
            // Reuses the same person and car RecordType values that getSearchTypes lists, plus a
            // combined person-and-car value. This lets search results be named here as well.
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_target_search_type_person),TDEnumeration.RecordType.RecordPersonSearchAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_target_search_type_car),TDEnumeration.RecordType.RecordCarSearchAlarm.getValue()));
            allRecordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_target_search_type_person_car),TDEnumeration.RecordType.RecordCarAndPersonSearchAlarm.getValue()));
        }

        // Stops at the first entry whose value matches and skips null entries. If two entries ever
        // share a value, the earlier entry's name wins.
        for (PBRecodeTypeAdapter.RecodeType type : allRecordTypes) {
            if (type != null && type.getValue() == value) {
                return type.getName();
            }
        }
        // An unknown value yields an empty string, so callers can show it directly without a null
        // check.
        return "";
    }

    /**
     * Resolves a VCASubRecordType value to its name, building the shared list first if needed.
     */
    public static String getAlarmSubRecordTypeName(int value) {
        if (null == alarmSubRecordTypes) {
            // getAlarmSubRecordTypes assigns the field itself and returns it, so this assignment
            // stores the same instance.
            alarmSubRecordTypes = getAlarmSubRecordTypes();
        }
        for (PBRecodeSubTypeAdapter.RecodeSubType type : alarmSubRecordTypes) {
            if (type != null && type.getValue() == value) {
                return type.getName();
            }
        }
        // Returns an empty string when no sub-type has this value, including values from other
        // enumerations.
        return "";
    }


    /**
     * Empties the list before dropping the reference. Because getRecordTypes hands out the cached
     * instance, any caller still holding it sees it become empty. This method does not touch
     * allRecordTypes or searchTypes.
     */
    public static void clearRecordTypes() {
        if (null != recordTypes) {
            recordTypes.clear();
            recordTypes = null;
        }
    }

    /**
     * Same pattern as clearRecordTypes. The next call to getAlarmSubRecordTypes or
     * getAlarmSubRecordTypeName rebuilds the list with freshly read strings, and anyone holding
     * the old instance is left with an empty list.
     */
    public static void clearRecordSubTypes() {
        if (null != alarmSubRecordTypes) {
            alarmSubRecordTypes.clear();
            alarmSubRecordTypes = null;
        }
    }

    /**
     * 获取云存储录像类型
     */
    public static ArrayList<PBRecodeTypeAdapter.RecodeType> getCloudAovRecordTypes() {
        // This local variable shadows the static recordTypes field, so the cached list is
        // untouched. A new, uncached three-entry list is returned on every call.
        ArrayList<PBRecodeTypeAdapter.RecodeType> recordTypes = new ArrayList<>();
            // These values come from CloudAovRecordType rather than RecordType, so their names are
            // resolved by getCloudAovRecordTypeName and not by getRecordTypeName.
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_all), TDEnumeration.CloudAovRecordType.RecordAll.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_aov), TDEnumeration.CloudAovRecordType.RecordAovCloud.getValue()));
            recordTypes.add(new PBRecodeTypeAdapter.RecodeType(BCLStringUtils.getString( R.string.cw_record_type_alarm_video), TDEnumeration.CloudAovRecordType.RecordAlarmCloud.getValue()));
            return recordTypes;
    }

    /**
     * 获取云存储录像类型名字
     */
    public static String getCloudAovRecordTypeName(int value) {
            // Checks the same three values, with the same strings, that getCloudAovRecordTypes
            // uses. Adding a cloud type therefore means editing both methods, or the new value
            // will name itself as an empty string.
            if(value == TDEnumeration.CloudAovRecordType.RecordAll.getValue()){
                return BCLStringUtils.getString( R.string.cw_record_type_all);
            }else if(value == TDEnumeration.CloudAovRecordType.RecordAovCloud.getValue()){
                return BCLStringUtils.getString( R.string.cw_record_type_aov);
            }else if(value == TDEnumeration.CloudAovRecordType.RecordAlarmCloud.getValue()){
                return BCLStringUtils.getString( R.string.cw_record_type_alarm_video);
            }
        // Any value other than the three cloud types falls through to an empty string.
        return "";
    }
}
