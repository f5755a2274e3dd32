/*
 * Groups int-coded enums for video file formats, positions in the device ability string, channel
 * permission states, recording and alarm types, record search modes and connection sub-types. Each
 * constant pairs a code with an English label in most enums, and getValue gives the int that other
 * code compares against. Most of these enums have public setters for name and value, and those
 * setters change the one shared constant for the whole process. CloudAovRecordType and
 * VCASubRecordType keep a final value and have no setters.
 */
package com.mobile.basesdk.bean;

import com.mobile.basesdk.config.Enum;

/**
 * ConnType and DevType live in {@link Enum} and are inherited from it, so
 * TDEnumeration.ConnType and Enum.ConnType are one type.
 */
public class TDEnumeration extends Enum {




    /**
     * The codes 21 and 23 are not consecutive, so look constants up by value, never by ordinal.
     */
    public enum TDVideoType {
        TDVideoFileTypeH264("H264 format", 21),
        TDVideoFileTypeH265("H265 format", 23);

        private String name;
        private int value;

        TDVideoType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Enum constants are singletons, so this changes the code seen by every user of the
         * constant.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * Each value is the zero-based field position in the colon-separated string parsed by
     * TDDeviceAuth.setStrAblity. No constant uses position 8, so that field is skipped when
     * parsing.
     */
    public enum TDAbilityIndex {
        TD_ABILITY_VC_INDEX("Whether synthetic channel is supported", 0),
        TD_ABILITY_TALK_INDEX("Whether intercom is supported", 1),
        TD_ABILITY_AUTHORITY_INDEX("Whether access is supported", 2),
        TD_ABILITY_TALK_FRONT_INDEX("Does it support obtaining front-end intercom", 3),
        TD_ABILITY_PLAYBACK_ONEHOLE_INDEX("Whether single-hole playback is supported", 4),
        TD_ABILITY_LOGIN_ECRYPT_INDEX("Whether login encryption is supported", 5),
        TD_ABILITY_TALK_SAMPLE_INDEX("Whether to support the acquisition of intercom sampling rate", 6),
        TD_ABILITY_NEW_ABILITY_INDEX("Whether to support new capability-level acquisition", 7),
        /**
         * Jumps from 7 to 9; a string needs at least ten fields for this flag to be read.
         */
        TD_ABILITY_WIFI_SDCARD_INDEX("Whether WIFI camera format memory card is supported", 9);

        private String name;
        private int value;

        TDAbilityIndex(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Changing a value here moves the field that setStrAblity reads for every device.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }


    /**
     * -1 marks a permission that has not been fetched yet, as opposed to a known "no permission"
     * (0).
     */
    public enum TDChannelAuthStatus {
        TDChannelNotSetAuth("No permission set, getting...", -1),
        TDChannelNoAuth("No permission", 0),
        TDChannelHaveAuth("Have permissions", 1);

        private String name;
        private int value;

        TDChannelAuthStatus(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * The codes are not contiguous, and they include -4 and values above 150, so ordinal() never
     * stands for the code. RecordAll (0) and RecordAllAlarm (89) are separate codes.
     */
    public enum RecordType {
        RecordAll("All videos", 0),
        RecordManual("Manual recording", 1),
        RecordPort("Port alarm recording", 2),
        RecordTime("Timed video recording", 3),
        RecordVideoMove("Mobile detection video", 4),
        RecordVideoLost("Video loss recording", 5),
        RecordVideoMoveOrAlarm("Motion detection or alarm recording", 6),
        RecordAudioLost("Audio loss alarm", 7),
        RecordVideoShade("Video occlusion alarm", 8),
        RecordVideoMoveAndAlarm("Motion detection and alarm recording", 9),
        RecordVideoMdClassic("Md classic alarm", 10),
        RecordIntelligentOrAlarm("Intelligent analysis or alarm recording", 32),
        RecordIntelligentMotionAlarm("Intelligent motion detection recording", -4),
        RecordSmartMoveAlarm("Intelligent detection", 88),
        RecordCryDetectionAlarm("Cry Detection alarm", 150),
        RecordPetDetectionAlarm("Pet Detection alarm", 155),
        RecordFecneDetectionAlarm("Fence Detection alarm", 157),
        RecordFaceRecognitionDetectionAlarm("Face Recognition Detection alarm", 158),
        RecordAllAlarm("All alarm types", 89),
        RecordPersonSearchAlarm("Person", 152),
        RecordCarSearchAlarm("Car", 153),
        RecordCarAndPersonSearchAlarm("Car and Person", 154);

        private String name;
        private int value;

        RecordType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    /**
     * RecordAll is -1 here but 0 in RecordType, so constants with the same name in the two enums
     * cannot be swapped.
     */
    public enum CloudAovRecordType {
        RecordAll(-1),
        RecordAovCloud(1),
        RecordAlarmCloud(2);
        private final int value;

        CloudAovRecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values run from 21 to 134 with gaps and cannot be changed, since the field is final and
     * there is no setter.
     */
    public enum VCASubRecordType {
        GUI_SMART_SCENE(21),
        GUI_VR_TYPE_VCA_LINE(64),
        GUI_VR_TYPE_VCA_DOUBLELINE(65),
        GUI_VR_TYPE_VCA_WORLD(66),
        GUI_VR_TYPE_VCA_LEGACY(67),
        GUI_VR_TYPE_VCA_LOST(68),
        GUI_VR_TYPE_VCA_WANDER(69),
        GUI_VR_TYPE_VCA_RUNING(70),
        GUI_VR_TYPE_VCA_PARKING(71),
        GUI_VR_TYPE_VCA_ALERT(72),
        GUI_VR_TYPE_VCA_FACE(73),
        GUI_VR_TYPE_VCA_COMPARISON(74),
        GUI_VR_TYPE_VCA_STRANGER(75),
        GUI_VR_TYPE_VCA_FREQUENCY(76),
        GUI_VR_TYPE_VCA_STAY(77),
        GUI_VR_TYPE_VCA_PASSENGER(78),
        GUI_VR_TYPE_VCA_LICENSE(79),
        GUI_VR_TYPE_VCA_VALUE(80),
        GUI_VR_TYPE_VCA_CROWD(81),
        GUI_VR_TYPE_VCA_LLLEGAL(82),
        GUI_VR_TYPE_VCA_SPACE(83),
        GUI_VR_TYPE_VCA_HELMET(84),
        GUI_VR_TYPE_VCA_VIDEO(85),
        GUI_VR_TYPE_VCA_AUDIO(86),
        GUI_VR_TYPE_VCA_ELECTROCAR(90),
        GUIVCA_ALM_PLATE_STRANGE(97),
        GUI_VR_TYPE_VCA_HOLDSTILL(104),
        GUI_VR_TYPE_VCA_DLDZ_TEMPERATURE(116),
        GUI_VR_TYPE_FALLINGOBJECT(118),
        GUI_VR_TYPE_VCA_FIREWORKS(125),
        GUI_VR_TYPE_STRUCTURAL_SHAPE(130),
        GUI_VR_TYPE_STRUCTURAL_MOTOR(131),
        GUI_VR_TYPE_STRUCTURAL_BIKE(132),
        GUI_VR_TYPE_STRUCTURAL_MOTOR_WHITELIST(133),
        GUI_VR_TYPE_STRUCTURAL_MOTOR_BLACKLIST(134);

        private final int value;

        VCASubRecordType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * No constant uses code 2, so values are not positions.
     */
    public enum SearchType {
        SearchByTime("Check the video by time", 0),
        SearchByDay("Check video by day", 1),
        SearchByUTCTime("Check by UTC time", 3),
        SearchByTargetSearch("Check by TargetSearch", 4);

        private String name;
        private int value;

        SearchType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }



    /**
     * The codes are 0, 1 and 6 with gaps, so convert by value rather than by ordinal.
     */
    public enum SubConnTypeEnum {
        MY_VIDEO(0),
        IP_DOMAIN(1),
        ACTIVE(6);

        private int value;

        SubConnTypeEnum(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
