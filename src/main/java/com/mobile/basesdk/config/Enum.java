package com.mobile.basesdk.config;

/**
 * Int-coded enums of the device SDK. ConnType and DevType were moved here from
 * {@link com.mobile.basesdk.bean.TDEnumeration}, which extends this class, so both names reach the
 * same enums. Convert with getValue(), not ordinal().
 */
public class Enum {

    /**
     * Values are compared with the devType passed to TDDeviceAuth.setStrAblity. IpCamera (1)
     * decides whether the talk field is read.
     */
    public enum DevType {
        UnKnownType("UnKnown Type", 0),
        IpCamera("Ip Camera", 1),
        NetVideoServer("Net Video Server", 2),
        SmartCamera("Smart Camera", 3);

        private String name;
        private int value;

        DevType(String name, int value) {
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
         * Enum constants are single shared instances, so setValue and setName change the value for
         * every user in the process.
         */
        public void setValue(int value) {
            this.value = value;
        }
    }

    public enum ConnType {
        P2P("P2P", 0),
        DDNS("DDNS", 1),
        ALI("ALI", 2),
        MS("MS", 3),
        P2PPRO("P2PPRO", 4),
        /**
         * The name string "DNKDEVICE" differs from the constant name DNK, so matching by getName()
         * and by name() gives different results.
         */
        DNK("DNKDEVICE", 5);

        private String name;
        private int value;

        ConnType(String name, int value) {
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

    public enum SubConnType {
        MYVIDEO("MyVideo", 0),
        IPDOMAIN("IP/Domain", 1),
        ACTIVE("Active", 6),
        AP("AP", 7);

        private String name;
        private int value;

        SubConnType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public int getValue() {
            return value;
        }
    }

    /** Where a recording is played from: the device disk or the cloud. */
    public enum StorageType {
        PLAY_BACK(0),
        CLOUD_PLAY(1);

        private int value;

        StorageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** File kinds sent to the data server when asking for an upload or download address. */
    public enum FileType {
        VoiceFile(1),
        PicFile(2);

        private int value;

        FileType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Kinds of file transfer whose progress the device reports. */
    public enum DownloadType {
        VoiceDownloadType(0),
        VoiceUploadType(1),
        FaceType(2);

        private int value;

        DownloadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** State of one device in a cloud upgrade task. */
    public enum DevUpgradeStatus {
        WAITING(0),
        UPGRADING(1),
        UPGRADE_SUCCESS(2),
        UPGRADE_FAILED(3),
        UPGRADE_FAILED_NO_DISK_ERROR(4);

        private int value;

        DevUpgradeStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Pairs of alarms that a device cannot run at the same time. */
    public enum AlarmExcludeType {
        CRY_DETECTION_AND_SMART_ALARM(0),
        PET_DETECTION_AND_SMART_ALARM(1),
        PET_DETECTION_AND_CRY_DETECTION(2);

        private int value;

        AlarmExcludeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
