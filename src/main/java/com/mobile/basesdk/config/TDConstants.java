/*
 * Holds the shared vocabulary of this SDK's config package: plain int codes, string keys,
 * broadcast action names and fixed alarm and offline texts in many languages, plus nested enums
 * that pair an int code with a display name. Each enum constant reads its name once from string
 * resources through BCLStringUtils.getString when that enum is first used, and keeps it in an
 * ordinary mutable field. The outer class holds only static members, so the codes carry no state
 * of their own. The one thing shared between callers is the current name and value inside each
 * enum constant, which every setter changes for the whole process.
 */
package com.mobile.basesdk.config;

import com.mobile.basesdk.R;
import com.dranonix.bclstring.BCLStringUtils;

/**
 * Top-level constants are static final ints and string literals, which javac copies into every
 * class that reads them, so changing a value here only takes effect in callers after they are
 * recompiled. Reading a field of this class does not initialise any nested enum, so no
 * BCLStringUtils lookup runs until an enum type itself is first touched.
 */
public class TDConstants {
    /**
     * Module numbers sit beside resource type numbers below; nothing here ties one group to the
     * other, so each must be checked against the side that sends or parses it.
     */
    public static final int MS_MODULE_VS = 1;
    public static final int MS_MODULE_REC = 132;
    public static final int MS_MODULE_CLIENT = 135;

    /**
     * Resource type codes for the same protocol as the module numbers above; keep them as literal
     * ints and do not derive them from one another.
     */
    public static final int MS_RESTYPE_NORMAL = 1;
    public static final int MS_RESTYPE_CLIENT = 32777;

    /**
     * These four ints equal the values of TDAlarmType's constants (1 to 4), so an int received as
     * ALARM_TYPE_COVER (3) compares equal to TD_ALARM_TYPE_COVER.getValue().
     */
    public static final int ALARM_TYPE_MOTION = 1;              ///移动侦测报警
    public static final int ALARM_TYPE_LOST = 2;                ///视频丢失报警
    public static final int ALARM_TYPE_COVER = 3;               ///视频遮挡报警
    public static final int ALARM_TYPE_INTEL = 4;               ///智能报警

    /**
     * This history marker is -2, while DEVICE_NOTICE_ALTER_TYPE further down is -3, so the two
     * cannot be swapped for each other in comparisons.
     */
    public static final int ALARM_TYPE_ALTER = -2;               ///历史消息
    /**
     * These three codes hold the same numbers as DEVICE_NOTICE_FENCE_ALARM_TYPE,
     * DEVICE_NOTICE_FACE_RECOGNITION_ALARM_TYPE and DEVICE_NOTICE_DYNAMIC_INSPECTION_ALARM_TYPE
     * (18, 19, 10022), unlike the motion to intelligence codes, which differ by one between the
     * two sets.
     */
    public static final int ALARM_TYPE_FENCE_ALARM = 18;        //区域入侵
    public static final int ALARM_TYPE_FACE_RECOGNITION_ALARM = 19; //人脸识别
    public static final int ALARM_TYPE_DYNAMIC_INSPECTION = 10022;   //动照检测

    /**
     * Literal key names. Whatever writes a value under one of these keys and whatever reads it
     * back must use the same text, and a typo in a hand-written key would simply miss the stored
     * value rather than fail.
     */
    public static final String EVENT = "event";
    public static final String INFO = "info";
    public static final String CHANNEL_COUNT = "channelCount";
    public static final String DEVICE_ID = "deviceId";
    public static final String INUM = "iNum";
    /**
     * These two keys are written in upper case with an underscore, unlike the camel-case keys
     * above, so they cannot be built from those by a simple case rule.
     */
    public static final String CONFIG_ENABLE = "DEVICE_CONFIG_ENABLE";
    public static final String CONFIG_NNAME = "DEVICE_CONFIG_NAME";
    /**
     * Each language below has four notice texts for motion, loss, block and intelligent analysis,
     * all named DEVICE_NOTICE_<kind>_<suffix>. They are compiled-in literals, not resources, so
     * unlike the enum names they never change with the device locale. Code that picks one must
     * choose the suffix itself.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_CN = "视频移动";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_CN = "视频丢失";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_CN = "视频遮挡";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_CN = "智能分析";

    /**
     * Same four kinds as the block above, in the next language. The suffixes are used exactly as
     * written and follow no single naming standard, so match them literally.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_TW = "視頻移動";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_TW = "視頻丟失";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_TW = "視頻遮擋";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_TW = "智能分析报警";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_EN = "Video motion";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_EN = "Video loss";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_EN = "Video block";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_EN = "Intelligent analysis";

    /**
     * These texts contain non-ASCII letters, so the source file must stay in the encoding the
     * build expects, or the compiled strings will change silently.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_VI = "Cảnh báo di chuyển video";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_VI = "Cảnh báo mất video";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_VI = "Cảnh báo chặn video";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_VI = "Phân tích thông minh";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_ID = "Bergerak video";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_ID = "Kehilangan video";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_ID = "Oklusi video";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_ID = "Analisi cerdas";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_RU = "Детектор движения";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_RU = "Потерян видеосигнал";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_RU = "Закрытие объектива";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_RU = "Видеоаналитика";

    /**
     * The Japanese block is split by a blank line, but it still defines all four kinds, so lookups
     * by suffix find a full set here too.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_JA = "ビデオモーション";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_JA = "ビデオロス";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_JA = "ビデオブロック";

    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_JA = "インテリジェントな分析";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_KO = "영상 모션 알람";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_KO = "영상 손실 알람";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_KO = "영상 은폐 영역 알람";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_KO = "스마트 분석";

    /**
     * From here several languages follow without blank lines between them. Each still has exactly
     * one constant per kind.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_FR = "Alarme de déplace.du video";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_FR = "Alarme de perte du vidéo";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_FR = "Alarme de couverture du vidéo";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_FR = "Analyse intelligente";
    public static final String DEVICE_NOTICE_VIDEO_MOTION_NL = "Videobewegingsalarm";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_NL = "Alarm videoverlies";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_NL = "Video blokkeeralarm";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_NL = "Intelligente analyses";
    public static final String DEVICE_NOTICE_VIDEO_MOTION_DE = "Video-Mobilalarm";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_DE = "Videoverlustalarm";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_DE = "Videoblock-Alarm";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_DE = "Einblick";
    public static final String DEVICE_NOTICE_VIDEO_MOTION_IT = "Allarme da movimento video";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_IT = "Allarme da perdita video";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_IT = "Allarme da blocco video";
    /**
     * The intelligent-analysis text here is the same literal "VCA" used by the ES and PL blocks,
     * so comparing a received text against one language's constant may also match the others.
     */
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_IT = "VCA";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_SE = "Video Rörelselarm";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_SE = "Larm för videoförlust";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_SE = "Videoocklusionslarm";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_SE = "Insikt";
    /**
     * All of these are plain display texts; nothing in this class maps an alarm type int to one of
     * them, so that pairing is made by the caller.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_ES = "Alarma de detección de movimiento";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_ES = "Alarma de perdida de vídeo";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_ES = "Alarma de máscara";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_ES = "VCA";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_PT = "Alarme de movimento de video";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_PT = "Alarme de perda de vídeo";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_PT = "Alarme de oclusão de vídeo";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_PT = "Entendimento";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_TR = "Video hareket alarm";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_TR = "Video kayıp alarm";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_TR = "Video kapanma alarm";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_TR = "Akıllı analiz";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_PL = "Wykryto ruch";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_PL = "Utrata wideo";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_PL = "Zakrycie wideo";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_PL = "VCA";
    public static final String DEVICE_NOTICE_VIDEO_MOTION_DK = "Video Bevægelsesalarm";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_DK = "Alarm for videotab";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_DK = "Videookklusionsalarm";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_DK = "Indsigt";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_CZ = "Video pohybový alarm";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_CZ = "Alarm ztráty videa";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_CZ = "Video alarm okluze";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_CZ = "Porozumění";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_SK = "Video alarm pohybu";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_SK = "Alarm straty videa";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_SK = "Video alarm okluzie";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_SK = "Náhľad";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_HU = "Videó mozgásriasztás";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_HU = "Videóveszteség riasztás";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_HU = "Videó elzáródási riasztás";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_HU = "Betekintés";

    /**
     * Thai, Arabic and Devanagari texts follow. Whether they display correctly depends on the
     * fonts available where they are shown, not on anything in this class.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_TH = "สัญญาณเตือนภัยวีดีโอเคลื่อนที่";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_TH = "สัญญาณเตือนภัยวีดีโอหาย";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_TH = "สัญญาณเตือนปิดกั้นภัยวีดีโอ";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_TH = "การวิเคราะห์อัจฉริยะ";

    public static final String DEVICE_NOTICE_VIDEO_MOTION_AR = "فضفاض تحديث على الفور";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_AR = "إنذار حركة الفيديو";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_AR = "إنذار فقدان الفيديو";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_AR = "تحليل ذكي";

    /**
     * This is the last language with a notice block, which makes 24 suffixes in total for the four
     * kinds.
     */
    public static final String DEVICE_NOTICE_VIDEO_MOTION_IN = "वीडियो मोशन अलार्म";
    public static final String DEVICE_NOTICE_VIDEO_LOSS_IN = "वीडियो हानि अलार्म";
    public static final String DEVICE_NOTICE_VIDEO_BLOCK_IN = "वीडियो रोड़ा अलार्म";
    public static final String DEVICE_NOTICE_INTELLIGENT_ANALYSIS_IN = "अंतर्दृष्टि";

    /**
     * Notice types count from 0, while ALARM_TYPE_MOTION and its peers count from 1. A motion
     * notice is therefore 0 here but 1 there, so converting between the two sets needs an offset
     * of one for these four kinds.
     */
    public static final int DEVICE_NOTICE_VIDEO_MOTION_TYPE = 0;
    public static final int DEVICE_NOTICE_VIDEO_LOSS_TYPE = 1;
    public static final int DEVICE_NOTICE_VIDEO_BLOCK_TYPE = 2;
    public static final int DEVICE_NOTICE_INTELLIGENT_ANALYSIS_TYPE = 3;
    /**
     * The negative value lies outside every positive range in this set, so a check such as type >=
     * 0 separates it from all the real notice kinds.
     */
    public static final int DEVICE_NOTICE_ALTER_TYPE = -3;
    /**
     * Cry and pet carry the same numbers as TYPE_DYNAMIC_CRY_ALARM and TYPE_DYNAMIC_PET_ALARM (16
     * and 17), so a value tested against one pair also matches the other.
     */
    public static final int DEVICE_NOTICE_CRY_ALARM_TYPE = 16;
    public static final int DEVICE_NOTICE_PET_ALARM_TYPE = 17;
    public static final int DEVICE_NOTICE_FENCE_ALARM_TYPE = 18;    //智能警戒羁绊入侵
    public static final int DEVICE_NOTICE_FACE_RECOGNITION_ALARM_TYPE = 19; //人脸识别
    public static final int DEVICE_NOTICE_DYNAMIC_INSPECTION_ALARM_TYPE = 10022;   //动照检测

    /**
     * Android matches an IntentFilter action by exact string, so the sender and the receiver of
     * each broadcast must both use the same constant here. Editing a value breaks any receiver
     * compiled against the old text.
     */
    public static final String ACTION_BIND_DEVICE_MESSAGE = "dranonix.intent.action.BIND_DEVICE_MESSAGE";  //与服务器连接或断开连接广播
    public static final String ACTION_REQUEST_UPLOAD_DEVICE_MESSAGE = "dranonix.intent.action.UPLOAD_REQUEST_DEVICE_MESSAGE";  //请求上传与服务器连接或断开连接广播
    public static final String ACTION_RESPONSE_UPLOAD_DEVICE_MESSAGE = "dranonix.intent.action.UPLOAD_RESPONSE_DEVICE_MESSAGE";  //响应上传与服务器连接或断开连接广播
    public static final String ACTION_WIFI_UPLOAD_DOWNLOAD_MESSAGE = "dranonix.intent.action.ACTION_WIFI_UPLOAD_DOWNLOAD_MESSAGE";  //wifi下，用户选择网络广播
    public static final String ACTION_DEVICE_MESSAGE = "dranonix.intent.action.DEVICE_MESSAGE";  //手机推送广播
    /**
     * This action string keeps the same prefix as the other actions, so filters that list several
     * actions stay consistent with one another.
     */
    public static final String ACTION_TOKEN = "dranonix.intent.action.TOKEN"; //token
    public static final String ACTION_CONFIG_ABILITY = "dranonix.intent.action.REMOTE_CONFIG_ABILITY";  //远程配置设备状态
    /**
     * Intent extra or storage keys that go with the upload actions above. Each one is a literal,
     * so both ends must agree on the exact text.
     */
    public static final String DEVICE_UPLOAD_CH = "DEVICE_UPLOAD_CHN";
    public static final String DEVICE_UPLOAD_ID = "DEVICE_UPLOAD_ID";  //上传设备id
    public static final String DEVICE_UPLOAD_VERSION_PARA = "DEVICE_UPLOAD_VERSION_PARA";  //上传版本号参数
    public static final String DEVICE_UPLOAD_CLOUD_VERSION = "DEVICE_UPLOAD_CLOUD_VERSION";  //上传版本号
    public static final String DEVICE_IS_NEW_CLOUD_UPDATE = "DEVICE_IS_NEW_CLOUD_UPDATE"; //是否是新升级方式
    /**
     * A plain int result code kept apart from TDMessageCode, so a lookup through that enum's
     * values will not find it.
     */
    public static final int RET_NO_PERMISSION_FOR_THIS_DEVICE = 10004; // 权限未分享
    /**
     * Also a bare int outside TDMessageCode; callers compare it directly against the returned
     * status.
     */
    public static final int RET_ALI_SERVER_BUSY = 429;//阿里服务器繁忙
    /**
     * Recording location codes start at 0, while the DEV_CLIENT_TYPE codes below start at 1, so
     * the two cannot share a default of zero.
     */
    public static final int REC_FILE_LOCATION_NORMAL = 0;  //普通录像位置
    public static final int REC_FILE_LOCATION_GATEWAY = 1;  //网关位置
    /**
     * Offline texts exist for 21 suffixes. SE, DK and IN, which have notice texts above, have no
     * entry here, so a lookup by suffix needs its own fallback for those.
     */
    public static final String DEVICE_OFFLINE_CN = "设备离线";
    public static final String DEVICE_OFFLINE_EN = "Device offline";
    public static final String DEVICE_OFFLINE_FR = "appareil hors ligne";
    public static final String DEVICE_OFFLINE_JA = "デバイスがオフライン";

    public static final String DEVICE_OFFLINE_ID = "Peranti diluar talian";
    public static final String DEVICE_OFFLINE_IT = "dispositivo offline";
    public static final String DEVICE_OFFLINE_TR = "cihaz çevrimdışı";
    public static final String DEVICE_OFFLINE_HU = "Eszköz offline";
    public static final String DEVICE_OFFLINE_CZ = "Zařízení offline";
    public static final String DEVICE_OFFLINE_ES = "Dispositivo sin conexión";
    public static final String DEVICE_OFFLINE_DE = "Gerät offline";
    public static final String DEVICE_OFFLINE_KO = "기기 오프라인";
    public static final String DEVICE_OFFLINE_RU = "Не в сети";
    public static final String DEVICE_OFFLINE_SK = "Zariadenie offline";
    public static final String DEVICE_OFFLINE_TW = "設備離線";
    public static final String DEVICE_OFFLINE_TH = "อุปกรณ์ออฟไลน์";
    public static final String DEVICE_OFFLINE_AR = "الجهاز حاليا";
    public static final String DEVICE_OFFLINE_PT = "Dispositivo offline";
    public static final String DEVICE_OFFLINE_NL = "apparaat offline";
    public static final String DEVICE_OFFLINE_PL = "urządzenie w trybie offline";
    public static final String DEVICE_OFFLINE_VI = "thiết bị ngoại tuyến";

    /**
     * Device client types start at 1, so a zeroed int field does not equal either type.
     */
    public static final int DEV_CLIENT_TYPE_NORMAL = 1; //正常DVR
    public static final int DEV_CLIENT_TYPE_GATEWAY = 2;//网关设备

    /**
     * The share-alarm switch is sent as one of two literal strings, not as a boolean. Any other
     * text matches neither constant.
     */
    public static final String SHARE_ALARM_CLOSE = "NONE";  //分享告警接收关闭
    public static final String SHARE_ALARM_OPEN = "MESSAGE_AND_NOTICE";  //分享告警接收打开

    /**
     * These equal DEVICE_NOTICE_CRY_ALARM_TYPE and DEVICE_NOTICE_PET_ALARM_TYPE (16 and 17), so
     * either name tests the same incoming value.
     */
    public static final int TYPE_DYNAMIC_CRY_ALARM = 16; //动态云台告警消息类型
    public static final int TYPE_DYNAMIC_PET_ALARM = 17;  //动态云台告警消息类型



    /**
     * Every named enum below follows the same pattern: a display name read from a resource when
     * the enum is first initialised, and an explicit int value. Callers must send getValue(), not
     * ordinal(). If getString threw during that first use, the JVM would mark the enum as failed,
     * and every later use would fail with NoClassDefFoundError.
     */
    public enum TDPlayBackType {
        /**
         * The resource is resolved once. Later locale changes do not refresh it unless setName is
         * called.
         */
        TDPlaybackTypeTime(BCLStringUtils.getString(R.string.cs_playbacktypetime), 1),
        TDPlaybackTypeFile(BCLStringUtils.getString(R.string.cs_playbacktypefile), 2);

        /**
         * Enum constants are singletons, so these non-final fields are shared by every caller in
         * the process.
         */
        private String name;
        private int value;

        public String getName() {
            return name;
        }

        /**
         * Changing the name here changes it for every holder of this constant, with no
         * synchronisation. A write on one thread may not be seen promptly on another.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overwriting the value changes the code sent for every later use of this constant, and it
         * can leave two constants with the same value.
         */
        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Enum constructors are implicitly private and run only while the constant table above is
         * built.
         */
        TDPlayBackType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Talk target codes are 1 and 2, so a zero received from elsewhere maps to neither constant.
     */
    public enum TDTalkType {
        TDTalkToNVR(BCLStringUtils.getString(R.string.cs_talktonvr), 1),
        TDTalkToCHANNEL(BCLStringUtils.getString(R.string.cs_talktochannel), 2);

        private String name;
        private int value;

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

        TDTalkType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Main stream is 0 and sub stream is 1. DOWNLOAD_STREAM_MAIN at the end of the class also uses
     * 0, so TDVideoMainStream.getValue() and that constant hold the same number.
     */
    public enum TDVideoStreamType {
        TDVideoMainStream(BCLStringUtils.getString(R.string.cs_videomainstream), 0),
        TDVideoSubStream(BCLStringUtils.getString(R.string.cs_videosubstream), 1);

        private String name;
        private int value;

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

        TDVideoStreamType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Here the values run 0 to 11 in declaration order, so each value equals its ordinal. For
     * example, TDDeviceLogonLock has ordinal 5 and value 5. That only holds while no constant is
     * inserted in the middle, so use getValue() anyway.
     */
    public enum TDDeviceLogonStatus {
        TDDeviceLogonConnect(BCLStringUtils.getString(R.string.cs_devicelogonconnect), 0),
        TDDeviceLogonOnline(BCLStringUtils.getString(R.string.cs_devicelogononline), 1),
        TDDeviceLogonOffline(BCLStringUtils.getString(R.string.cs_devicelogonoffline), 2),
        TDDeviceLogonUserNameError(BCLStringUtils.getString(R.string.cs_devicelogonusernameerror), 3),
        TDDeviceLogonPwdError(BCLStringUtils.getString(R.string.cs_devicelogonpwderror), 4),
        TDDeviceLogonLock(BCLStringUtils.getString(R.string.cs_devicelogonlock), 5),
        TDDeviceLogonBusy(BCLStringUtils.getString(R.string.cs_devicelogonbusy), 6),
        TDDeviceLogonNotEncryp(BCLStringUtils.getString(R.string.cs_devicelogonnotencryp), 7),
        TDDeviceLogonDisconnect(BCLStringUtils.getString(R.string.cs_devicelogondisconnect), 8),
        TDDeviceAuthEnd(BCLStringUtils.getString(R.string.cs_deviceauthend), 9),
        TDDeviceStopTalk(BCLStringUtils.getString(R.string.cs_devicestoptalk), 10),
        /**
         * Appended last with value 11, which keeps the run of values unbroken.
         */
        TDDeviceNotActivation(BCLStringUtils.getString(R.string.cs_device_not_activation), 11);

        private String name;
        private int value;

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

        TDDeviceLogonStatus(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * The only named enum here with no name field; it carries just the int that ALARM_TYPE_MOTION
     * to ALARM_TYPE_INTEL repeat as plain constants.
     */
    public enum TDAlarmType {
        TD_ALARM_TYPE_MOTION(1),//移动侦测报警
        TD_ALARM_TYPE_LOST(2),//视频丢失报警
        TD_ALARM_TYPE_COVER(3),//视频遮挡报警
        TD_ALARM_TYPE_INTEL(4),//智能报警
        ;

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        /**
         * The explicit private modifier changes nothing, since enum constructors are private in
         * any case.
         */
        private TDAlarmType(int value) {
            this.value = value;
        }
    }

    /**
     * Both values, and the resource keys behind their names, are the same as
     * TDMessageCode.TD_HTTPS_ACCESS_TOKEN_INVALID and TD_HTTPS_APPKEY_NOT_MATCHED (120001 and
     * 120005). A code can therefore be tested against either enum with the same result.
     */
    public enum TDBroadCastEvent {
        TD_HTTPS_ACCESS_TOKEN_INVALID(BCLStringUtils.getString(R.string.cs_https_access_token_invalid), 120001),
        TD_HTTPS_APPKEY_NOT_MATCHED(BCLStringUtils.getString(R.string.cs_https_appkey_not_matched), 120005);

        private String name;
        private int value;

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

        TDBroadCastEvent(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }



    /**
     * Command codes run 1 to 7 in declaration order. The last constant's name has a lower-case l
     * inside "AlERT", so a search for it by exact spelling must keep that.
     */
    public enum ALI_DEVICE_CMD {
        TD_CMD_TYPE_WHITELIGHT(BCLStringUtils.getString(R.string.cs_cmd_type_whitelight), 1),
        TD_CMD_TYPE_LASTER(BCLStringUtils.getString(R.string.cs_cmd_type_laster), 2),
        TD_CMD_TYPE_PAUSE_STATE(BCLStringUtils.getString(R.string.cs_cmd_type_pause_state), 3),
        TD_CMD_TYPE_ALERT_ENABLE(BCLStringUtils.getString(R.string.cs_cmd_type_alert_enable), 4),
        TD_CMD_TYPE_ADV_MOTION_ALARM(BCLStringUtils.getString(R.string.cs_cmd_type_adv_motion_alarm), 5),
        TD_CMD_ALERT_TYPE_FACE_ALARM(BCLStringUtils.getString(R.string.cs_cmd_alert_type_face_alarm), 6),
        TD_CMD_ALERT_TYPE_VIDEO_AlERT(BCLStringUtils.getString(R.string.cs_cmd_alert_type_video_alert), 7);

        private String name;
        private int value;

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

        ALI_DEVICE_CMD(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * User management codes start at 0. A default zero therefore means USER_ADD, so an
     * uninitialised int field would read as an add request.
     */
    public enum UserManageCMD {
        USER_ADD(BCLStringUtils.getString(R.string.cs_user_add), 0),
        USER_DELETE(BCLStringUtils.getString(R.string.cs_user_delete), 1),
        USER_MODIFY(BCLStringUtils.getString(R.string.cs_user_modify), 2);

        private String name;
        private int value;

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

        UserManageCMD(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * SET is 1 and GET is 2; neither is 0.
     */
    public enum GetOrSet {
        SET(BCLStringUtils.getString(R.string.cs_set), 1),
        GET(BCLStringUtils.getString(R.string.cs_get), 2);

        private String name;
        private int value;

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

        GetOrSet(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * TIME is 1 and ZONE is 2, the same numbering as GetOrSet.
     */
    public enum SynchronizeTimeAndZone {
        TIME(BCLStringUtils.getString(R.string.cs_time), 1),
        ZONE(BCLStringUtils.getString(R.string.cs_zone), 2);

        private String name;
        private int value;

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

        SynchronizeTimeAndZone(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Declaration order differs from value order. SELF_TEST has ordinal 0 but value 2, and RESTART
     * has ordinal 1 but value 0. Sending ordinal() would turn a self-test into a restart, so only
     * getValue() gives the right code.
     */
    public enum DeviceTestOrRestart {
        SELF_TEST(BCLStringUtils.getString(R.string.cs_self_test), 2),
        RESTART(BCLStringUtils.getString(R.string.cs_restart), 0),
        SHUTDOWN(BCLStringUtils.getString(R.string.cs_shutdown), 1);

        private String name;
        private int value;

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

        DeviceTestOrRestart(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Result and event codes shared across the SDK. Apart from a few early values, each group of
     * codes uses its own leading digits: 110xxx and 120xxx for the HTTPS entries, 130xxx for PTZ,
     * 140xxx to 180xxx for video, 200xxx for logon, 300xxx for SDK, 400xxx for local playback, and
     * 500001 and 600xxx after that.
     */
    public enum TDMessageCode {
        /**
         * The default error is the only negative code besides -10 below, so a sign check alone
         * does not tell it apart from every other code.
         */
        TD_DEFAULT_ERROR(BCLStringUtils.getString(R.string.cs_default_error), -1),
        /**
         * Uses the same resource as TD_DEVICE_NOT_SUPPORT, so the two show the same text while
         * carrying different values (999 and 100003).
         */
        TDDeviceNotSupport(BCLStringUtils.getString(R.string.cs_device_not_support), 999),
        TD_DEVICE_NOT_SET_AUTH(BCLStringUtils.getString(R.string.cs_device_not_set_auth), 100001),
        TD_DEVICE_NOT_HAVE_AUTH(BCLStringUtils.getString(R.string.cs_device_not_have_auth), 100002),
        TD_DEVICE_NOT_SUPPORT(BCLStringUtils.getString(R.string.cs_device_not_support), 100003),
        TD_DEVICE_NOT_HAVE_AGREEMENT(BCLStringUtils.getString(R.string.cs_device_not_have_agreement), 100004),
        /**
         * These values sit outside the six-digit bands, so code that groups entries by dividing by
         * 10000 puts them in bands of their own.
         */
        TD_ALI_DEVICE_NOT_IN_WINDOWS(BCLStringUtils.getString(R.string.cs_ali_device_not_in_windows), 6618),
        TD_ALI_DEVICE_ERROR_DB_EXIST(BCLStringUtils.getString(R.string.cs_ali_device_error_db_exist), -10),
        TD_ALI_DEVICE_BIND_BY_OTHER(BCLStringUtils.getString(R.string.cs_ali_device_bind_by_other), 2064),
        /**
         * Shares its display resource with TD_ALI_DEVICE_BIND_BY_OTHER, so the user sees the same
         * message for 2064 and 28612.
         */
        TD_ALI_DEVICE_BIND_BY_OTHER_GUOJI(BCLStringUtils.getString(R.string.cs_ali_device_bind_by_other), 28612),
        TD_ALI_DEVICE_NOT_FIND(BCLStringUtils.getString(R.string.cs_ali_device_not_find), 6100),
        TD_ALI_DEVICE_TOKEN_ERROR(BCLStringUtils.getString(R.string.cs_https_token_expire), 401),
        TD_ALI_DEVICE_NOT_REGISTER(BCLStringUtils.getString(R.string.cs_device_not_regist_ali), 6220),
        TD_ALI_DEVICE_NOT_ONLINE(BCLStringUtils.getString(R.string.cs_sdk_device_not_online), 6221),
        /**
         * HTTPS codes 110001 to 110006 come in declaration order; the 1200xx block follows with
         * the token and app-key entries.
         */
        TD_HTTPS_SERVER_ERROR(BCLStringUtils.getString(R.string.cs_https_server_error), 110001),
        TD_HTTPS_DATA_ERROR(BCLStringUtils.getString(R.string.cs_https_data_error), 110002),
        TD_HTTPS_NETWORK_ANOMALY(BCLStringUtils.getString(R.string.cs_https_network_anomaly), 110003),
        TD_HTTPS_PARAM_ERROR(BCLStringUtils.getString(R.string.cs_https_param_error), 110004),
        TD_HTTPS_REQUEST_ERROR(BCLStringUtils.getString(R.string.cs_https_request_error), 110005),
        TD_HTTPS_PERFORMANCE_LIMIT(BCLStringUtils.getString(R.string.cs_performance_limit_error), 110006),
        TD_HTTPS_ACCESS_TOKEN_INVALID(BCLStringUtils.getString(R.string.cs_https_access_token_invalid), 120001),
        TD_HTTPS_TOKEN_EXPIRE(BCLStringUtils.getString(R.string.cs_https_token_expire), 120002),
        TD_HTTPS_APPKEY_ERROR(BCLStringUtils.getString(R.string.cs_https_appkey_error), 120003),
        TD_HTTPS_APPKEY_IS_NULL(BCLStringUtils.getString(R.string.cs_https_appkey_is_null), 120004),
        TD_HTTPS_APPKEY_NOT_MATCHED(BCLStringUtils.getString(R.string.cs_https_appkey_not_matched), 120005),
        TD_HTTPS_NO_WHITE_LIST(BCLStringUtils.getString(R.string.cs_https_no_white_list), 120006),
        /**
         * The no-auth PTZ entry reuses the resource of TD_DEVICE_NOT_HAVE_AUTH, so the two show
         * the same text under 100002 and 130004.
         */
        TD_DEVICE_PTZ_FAILED(BCLStringUtils.getString(R.string.cs_device_ptz_failed), 130001),
        TD_DEVICE_PTZ_LOCK(BCLStringUtils.getString(R.string.cs_device_ptz_lock), 130002),
        TD_DEVICE_PTZ_LOWER(BCLStringUtils.getString(R.string.cs_device_ptz_lower), 130003),
        TD_DEVICE_PTZ_NO_AUTH(BCLStringUtils.getString(R.string.cs_device_not_have_auth), 130004),
        /**
         * The 140xxx entries run 140001 to 140011 in order. After that the numbers jump: 140025
         * comes before 140013, and 140012 is declared much later.
         */
        TD_VIDEO_REALPLAY_FIRST_FRAME(BCLStringUtils.getString(R.string.cs_video_realplay_first_frame), 140001),
        TD_VIDEO_REALPLAY_STOP(BCLStringUtils.getString(R.string.cs_video_realplay_stop), 140002),
        TD_VIDEO_REALPLAY_FRONT_NO_VIDEO(BCLStringUtils.getString(R.string.cs_video_realplay_front_no_video), 140003),
        TD_VIDEO_REALPLAY_DEVICE_BUSY(BCLStringUtils.getString(R.string.cs_video_realplay_device_busy), 140004),
        TD_VIDEO_REALPLAY_LOST_VIDEO(BCLStringUtils.getString(R.string.cs_video_realplay_lost_video), 140005),
        TD_VIDEO_REALPLAY_DECODE_BUFFER_FULL(BCLStringUtils.getString(R.string.cs_video_realplay_decode_buffer_full), 140006),
        TD_VIDEO_REALPLAY_HW_REAL_DECODER_ERROR(BCLStringUtils.getString(R.string.cs_video_realplay_hw_real_decoder_error), 140007),
        TD_VIDEO_REALPLAY_VIDEO_ENCRYPT(BCLStringUtils.getString(R.string.cs_video_realplay_video_encrypt), 140008),
        TD_VIDEO_REALPLAY_VIDEO_DECRYPT_FAILED(BCLStringUtils.getString(R.string.cs_video_realplay_video_decrypt_failed), 140009),
        TD_VIDEO_HW_DECODER_CAPTURE_PICTURE(BCLStringUtils.getString(R.string.cs_video_hw_decoder_capture_picture), 140010),
        /**
         * Entries built with a blank literal instead of a resource have no user-facing message
         * from getName(). Callers tell them apart by getValue().
         */
        TD_VIDEO_PLAYER_PLAY_ERROR("", 140011),
        TD_VIDEO_PLAYBACK_RECORD_FULL("", 140025),
        TD_VIDEO_PLAYBACK_RECORD_FULL_SESSION("", 140013),
        TD_VIDEO_PLAYBACK_RECORD_FULL_BANDWIDTH("", 140014),
        TD_VIDEO_REALPLAY_UPDATE_LOADING_STAGE("", 140015),
        TD_VIDEO_REALPLAY_UPDATE_DEVICE_POSITION("", 140016),
        TD_VIDEO_REALPLAY_STOP_PLAY("", 140017),
        TD_PRO_VIDEO_PLAYER_PLAY_ERROR("", 140018),
        TD_PRO_VIDEO_HARDPLAY_PLAY_FAILED(BCLStringUtils.getString(R.string.cs_video_hardplay_play_failed), 140019),
        TD_VIDEO_REALPLAY_OVER_RELAY_MAX_COUNT("", 140020),
        TD_VIDEO_PLAYBACK_OVER_RELAY_MAX_COUNT("", 140021),
        TD_VIDEO_REALPLAY_ORDER_ENABLE_USER_IOT_ERROR("", 140022),
        TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_SUCCESS("", 140023),
        TD_VIDEO_REALPLAY_BY_VIDEO_VIP_MODE_PLAY_FAILED("", 140024),

        /**
         * The talk block starts at 150001. Not every entry inside it uses a 15xxxx value.
         */
        TD_VIDEO_START_TALK_SUCCESS(BCLStringUtils.getString(R.string.cs_video_start_talk_success), 150001),
        TD_VIDEO_START_TALK_FAILED(BCLStringUtils.getString(R.string.cs_video_start_talk_failed), 150002),
        /**
         * This entry holds 160019, the same value as TD_VIDEO_HARDPLAY_GROUP_COMPLET. A search of
         * values() for 160019 returns whichever constant is declared first, which is this one, and
         * it reuses the start-talk-failed text.
         */
        TD_VIDEO_START_TALK_FULL_SESSION(BCLStringUtils.getString(R.string.cs_video_start_talk_failed), 160019),
        TD_VIDEO_NOT_SUPPORT_TALK(BCLStringUtils.getString(R.string.cs_video_not_support_talk), 150003),
        TD_VIDEO_TALK_STOP_FROM_DEV(BCLStringUtils.getString(R.string.cs_video_talk_stop_from_dev), 150004),
        TD_VIDEO_LONG_NO_FRAME("", 150005),
        /**
         * Hard-play codes start at 160001. Their order is not strictly by value: 160006 is
         * declared before 160005.
         */
        TD_VIDEO_HARDPLAY_FIRST_FRAME(BCLStringUtils.getString(R.string.cs_video_hardplay_first_frame), 160001),
        TD_VIDEO_HARDPLAY_DECODE_BUFFER_FULL(BCLStringUtils.getString(R.string.cs_video_hardplay_decode_buffer_full), 160002),
        TD_VIDEO_HW_HARD_DECODER_ERROR(BCLStringUtils.getString(R.string.cs_video_hw_hard_decoder_error), 160003),
        TD_VIDEO_HW_LOCAL_DECODER_ERROR(BCLStringUtils.getString(R.string.cs_video_hw_local_decoder_error), 160004),
        TD_VIDEO_HARDPLAY_PLAY_OVER(BCLStringUtils.getString(R.string.cs_video_hardplay_play_over), 160006),
        TD_VIDEO_HARDPLAY_MAX_COUNT(BCLStringUtils.getString(R.string.cs_video_hardplay_max_count), 160005),
        /**
         * Declared in the hard-play block, but it carries 140012 and so falls in the real-play
         * range.
         */
        TD_VIDEO_HARDPLAY_PLAY_FAILED(BCLStringUtils.getString(R.string.cs_video_hardplay_play_failed), 140012),
        TD_VIDEO_HARDPLAY_ERRURL(BCLStringUtils.getString(R.string.cs_video_hardplay_errurl), 160007),
        TD_VIDEO_HARDPLAY_GETURL_FAILED(BCLStringUtils.getString(R.string.cs_video_hardplay_geturl_failed), 160008),
        TD_VIDEO_CLOUD_PLAYBACK_COMPLET(BCLStringUtils.getString(R.string.cs_video_cloud_playback_complet), 160009),
        TD_VIDEO_HARDPLAY_SEEK_READY(BCLStringUtils.getString(R.string.cs_video_hardplay_seek_ready), 160010),
        TD_VIDEO_HARDPLAY_VIDEO_ENCRYPT("", 160011),
        TD_VIDEO_HARDPLAY_VIDEO_DECRYPT_FAILED("", 160012),
        TD_VIDEO_LOST_VIDEO_FRAME("", 160015),
        TD_VIDEO_REALPLAY_VIDEO_SIZE_NO_SUPPORT("", 160016),
        TD_VIDEO_HARDPLAY_VIDEO_SIZE_NOT_SUPPORT("", 160017),
        TD_VIDEO_CLOUDPLAY_FAILED("", 160018),
        /**
         * Sees the duplicate value described at TD_VIDEO_START_TALK_FULL_SESSION. A value lookup
         * cannot reach this constant, so compare against the constant itself when this event
         * matters.
         */
        TD_VIDEO_HARDPLAY_GROUP_COMPLET("", 160019),
        TD_VIDEO_HARDPLAY_ALL_COMPLET("", 160020),
        TD_VIDEO_HARDPLAY_FILE_NOT_EXIST(BCLStringUtils.getString(R.string.cs_video_hardplay_file_not_exist), 160021),
        TD_VIDEO_LOST_VIDEO_FRAME_EX("", 160022),
        TD_VIDEO_LOST_VIDEO_ABSTIME_INVALID("", 160023),

        /**
         * The 170xxx and 180xxx entries run in declaration order with no gaps.
         */
        TD_VIDEO_PLAYBACK_FIND_FAILED(BCLStringUtils.getString(R.string.cs_video_playback_find_failed), 170001),
        TD_VIDEO_PLAYBACK_FIND_NO_FILE(BCLStringUtils.getString(R.string.cs_video_playback_find_no_file), 170002),
        TD_VIDEO_PLAYBACK_OTHERS_USING(BCLStringUtils.getString(R.string.cs_video_playback_others_using), 170003),
        TD_VIDEO_PLAYBACK_DEVICE_BUSY(BCLStringUtils.getString(R.string.cs_video_playback_device_busy), 170004),
        TD_VIDEO_CLOSE_SOUND_FAILED(BCLStringUtils.getString(R.string.cs_video_close_sound_failed), 180001),
        TD_VIDEO_OPEN_SOUND_FAILED(BCLStringUtils.getString(R.string.cs_video_open_sound_failed), 180002),
        /**
         * Logon failure codes 200001 to 200006 are separate from TDDeviceLogonStatus values 0 to
         * 11, so neither set can be converted to the other by arithmetic.
         */
        TD_DEVICE_LOGON_FAILED_NONE(BCLStringUtils.getString(R.string.cs_device_logon_failed_none), 200001),
        TD_DEVICE_LOGON_FAILED_USERNAME(BCLStringUtils.getString(R.string.cs_device_logon_failed_username), 200002),
        TD_DEVICE_LOGON_FAILED_PASSWORD(BCLStringUtils.getString(R.string.cs_device_logon_failed_password), 200003),
        TD_DEVICE_LOGON_FAILED_NOT_ENCRYP(BCLStringUtils.getString(R.string.cs_device_logon_failed_not_encryp), 200004),
        TD_DEVICE_LOGON_FAILED_MORELOGON(BCLStringUtils.getString(R.string.cs_device_logon_failed_morelogon), 200005),
        TD_DEVICE_LOGON_FAILED_BUSY(BCLStringUtils.getString(R.string.cs_device_logon_failed_busy), 200006),
        /**
         * The already-talking entry reuses the start-talk-failed resource, so three constants in
         * this enum show that same text.
         */
        TD_SDK_PARAM_ERROR(BCLStringUtils.getString(R.string.cs_sdk_param_error), 300001),
        TD_SDK_DATA_EXIST(BCLStringUtils.getString(R.string.cs_sdk_data_exist), 300002),
        TD_SDK_DEVICE_ALREADY_TALK(BCLStringUtils.getString(R.string.cs_video_start_talk_failed), 300003),
        TD_SDK_DEVICE_OTHERDEVICE_TALK(BCLStringUtils.getString(R.string.cs_sdk_device_otherdevice_talk), 300004),
        TD_SDK_DEVICE_ALREADY_PLAY(BCLStringUtils.getString(R.string.cs_sdk_device_already_play), 300005),
        TD_SDK_DEVICE_ALREADY_PLAYBACK(BCLStringUtils.getString(R.string.cs_sdk_device_already_playback), 300006),
        TD_SDK_DEVICE_VIDEO_NOT_PLAY(BCLStringUtils.getString(R.string.cs_sdk_device_video_not_play), 300007),
        /**
         * Shares its resource with TD_ALI_DEVICE_NOT_ONLINE, so 6221 and 300008 display the same
         * text.
         */
        TD_SDK_DEVICE_NOT_ONLINE(BCLStringUtils.getString(R.string.cs_sdk_device_not_online), 300008),
        TD_SDK_DEVICE_VIDEO_ISPLAY(BCLStringUtils.getString(R.string.cs_sdk_device_video_isplay), 300009),
        TD_SDK_DEVICE_PLAYBACK_ISPLAY(BCLStringUtils.getString(R.string.cs_sdk_device_playback_isplay), 300010),
        TD_SDK_DEVICE_NOT_TALK(BCLStringUtils.getString(R.string.cs_sdk_device_not_talk), 300011),
        TD_SDK_DEVICE_VIDEO_PLAY_FAILED(BCLStringUtils.getString(R.string.cs_sdk_device_video_play_failed), 300012),
        TD_SDK_DEVICE_VIDEO_ALREADY_RECORD(BCLStringUtils.getString(R.string.cs_sdk_device_video_already_record), 300013),
        TD_SDK_DEVICE_VIDEO_NOT_RECORD(BCLStringUtils.getString(R.string.cs_sdk_device_video_not_record), 300014),
        TD_SDK_DEVICE_VIDEO_RECORD_FAILED(BCLStringUtils.getString(R.string.cs_sdk_device_video_record_failed), 300015),
        TD_SDK_PTZ_NOT_SUPPORT_PRESET(BCLStringUtils.getString(R.string.cs_sdk_ptz_not_support_preset), 300016),
        TD_SDK_DEVICE_ALREADY_OPEN_SOUND(BCLStringUtils.getString(R.string.cs_sdk_device_already_open_sound), 300017),
        TD_SDK_DEVICE_NOT_OPEN_SOUND(BCLStringUtils.getString(R.string.cs_sdk_device_not_open_sound), 300018),
        /**
         * The 400xxx block is declared out of order: 400008 sits between 400002 and 400003. Any
         * code that assumes the array from values() is sorted by value would misplace it.
         */
        TD_SDK_LOCAL_PLAYBACK_ISPLAY(BCLStringUtils.getString(R.string.cs_sdk_local_playback_isplay), 400001),
        TD_SDK_LOCAL_PLAYBACK_NOT_PLAY(BCLStringUtils.getString(R.string.cs_sdk_local_playback_not_play), 400002),
        TD_SDK_LOCAL_PLAYBACK_STOP_FAILED(BCLStringUtils.getString(R.string.cs_sdk_local_playback_stop_failed), 400008),
        TD_SDK_LOCAL_PLAYBACK_PLAY_FAILED(BCLStringUtils.getString(R.string.cs_sdk_local_playback_play_failed), 400003),
        TD_SDK_LOCAL_PLAYBACK_PLAY_END(BCLStringUtils.getString(R.string.cs_sdk_local_playback_play_end), 400004),
        TD_SDK_LOCAL_PLAYBACK_VIDEO_ENCRYPT(BCLStringUtils.getString(R.string.cs_sdk_local_playback_video_encrypt), 400005),
        TD_SDK_LOCAL_PLAYBACK_VDECRYPT_FAILED(BCLStringUtils.getString(R.string.cs_sdk_local_playback_vdecrypt_failed), 400006),
        TD_SDK_HW_LOCAL_DECODER_ERROR(BCLStringUtils.getString(R.string.cs_sdk_hw_local_decoder_error), 400007),
        /**
         * A single 500xxx entry; the share-user codes take 600001 and 600002.
         */
        TD_SDK_SETTING_FACE_NOT_SUPPORT(BCLStringUtils.getString(R.string.cs_sdk_setting_face_not_support), 500001),
        TD_SDK_DEVICE_SHARE_USER_NOT_EXIST(BCLStringUtils.getString(R.string.cs_sdk_device_share_user_not_exist), 600001),
        TD_SDK_DEVICE_SHARE_USER_NOT_SELF(BCLStringUtils.getString(R.string.cs_sdk_device_share_user_not_self), 600002),
        /**
         * These last three names are fixed English literals, not resources, so they do not follow
         * the device language.
         */
        TD_GETDEVICE_IP_FAILED("get device ip failed", 3101),
        TD_RESPONSE_CANCEL("response calceled", 3102),
        RET_ORDER_ENABLE_USER_IOT_ERROR("device not belong current user", 9002);
        /**
         * The same mutable pair as the other enums. Setting a field on one constant affects every
         * result that reports it.
         */
        private String name;
        private int value;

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

        /**
         * Runs once per constant, at first use of TDMessageCode, so every resource lookup above
         * happens together at that moment.
         */
        TDMessageCode(String name, int value) {
            this.name = name;
            this.value = value;
        }

    }

    /**
     * PTZ values have gaps, so they cannot be worked out from position. TDPTZCommandFocusOn has
     * ordinal 9, which would give 100 + 9 = 109, but its value is 111. Always send getValue().
     */
    public enum TDPTZCommand {
        TDPTZCommandStop(BCLStringUtils.getString(R.string.cs_ptzcommandstop), 100),
        TDPTZCommandUp(BCLStringUtils.getString(R.string.cs_ptzcommandup), 101),
        TDPTZCommandDown(BCLStringUtils.getString(R.string.cs_ptzcommanddown), 102),
        TDPTZCommandLeft(BCLStringUtils.getString(R.string.cs_ptzcommandleft), 103),
        TDPTZCommandRight(BCLStringUtils.getString(R.string.cs_ptzcommandright), 104),
        TDPTZCommandLeftUp(BCLStringUtils.getString(R.string.cs_ptzcommandleftup), 105),
        TDPTZCommandLeftDown(BCLStringUtils.getString(R.string.cs_ptzcommandleftdown), 106),
        TDPTZCommandRightUp(BCLStringUtils.getString(R.string.cs_ptzcommandrightup), 107),
        TDPTZCommandRightDown(BCLStringUtils.getString(R.string.cs_ptzcommandrightdown), 108),
        TDPTZCommandFocusOn(BCLStringUtils.getString(R.string.cs_ptzcommandfocuson), 111),
        TDPTZCommandFocusOut(BCLStringUtils.getString(R.string.cs_ptzcommandfocusout), 112),
        TDPTZCommandZoomIn(BCLStringUtils.getString(R.string.cs_ptzcommandzoomin), 113),
        TDPTZCommandZoomOut(BCLStringUtils.getString(R.string.cs_ptzcommandzoomout), 114),
        TDPTZCommandSetPreset(BCLStringUtils.getString(R.string.cs_ptzcommandsetpreset), 115),
        TDPTZCommandCallPreset(BCLStringUtils.getString(R.string.cs_ptzcommandcallpreset), 116),
        TDPTZCommandDeletePreset(BCLStringUtils.getString(R.string.cs_ptzcommanddeletepreset), 117),
        /**
         * Cruise codes 121 and 123 skip 122, and no constant here uses 109, 110, 118 to 120 or
         * 122.
         */
        TDPTZCommandCallCruise(BCLStringUtils.getString(R.string.cs_ptzcommandcallcruise), 121),
        TDPTZCommandStopCruise(BCLStringUtils.getString(R.string.cs_ptzcommandstopcruise), 123);

        private String name;
        private int value;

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

        TDPTZCommand(String name, int value) {
            this.name = name;
            this.value = value;
        }

    }

    /**
     * Each value is a single distinct bit (1, 2, 4, 8), so several init types can be combined with
     * OR and tested with AND. For example, P2P | MS = 1 | 4 = 5, and 5 & 4 = 4 shows MS is set,
     * while 5 & 2 = 0 shows DDNS is not.
     */
    public enum SDK_INIT_TYPE {
        TD_SDK_INIT_TYPE_P2P(1),//0x01
        TD_SDK_INIT_TYPE_DDNS(2), //0x02
        TD_SDK_INIT_TYPE_MS(4),  //0x04
        TD_SDK_INIT_TYPE_ALI(8);  //0x08
        private int value;

        public int getValue() {
            return value;
        }

        /**
         * Setting a value that is not a single bit, or that repeats another constant's bit, would
         * make the AND tests above report the wrong types, because the enum is shared.
         */
        public void setValue(int value) {
            this.value = value;
        }

        private SDK_INIT_TYPE(int value) {
            this.value = value;
        }
    }

    /**
     * The two drawing types take 0 and 1, and the remaining case is -1, so a test for value >= 0
     * picks out the drawn shapes.
     */
    public enum AlertType {
        PLAN_TYPE_RECTANGLE(BCLStringUtils.getString(R.string.cs_plan_type_rectangle), 0), //绘制矩形

        PLAN_TYPE_LINE(BCLStringUtils.getString(R.string.cs_plan_type_line), 1),  //绘制线

        PLAN_TYPE_OLD(BCLStringUtils.getString(R.string.cs_plan_type_old), -1); //其他算法
        private String name;
        private int value;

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

        AlertType(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * These negative ints are separate from TDMessageCode, whose only negative values are -1 and
     * -10, so a lookup through that enum returns no match for -135, -136 or -137.
     */
    public static final int ERROR_DEVICE_SHARE_STATUS_REPORTED = -135; //分享账号状态已被举报
    public static final int ERROR_DEVICE_SHARE_STATUS_APPEAL = -136; //分享账号状态申诉中
    public static final int ERROR_DEVICE_ENDTIME_ERROR = -137; //授权已过期


    /************** 文件下载相关常量  **************/

    /**
     * 文件下载 模式 ——标准模式
     */
    public static final int DOWNLOAD_MODE_STANDARD = 0;

    /**
     * 文件下载 模式 ——快速回放模式
     */
    public static final int DOWNLOAD_MODE_PLAYBACK = 1;

    /**
     * 要下载的文件在存储设备中
     */
    public final static int DOWNLOAD_FROM_DEV = 0x00;

    /**
     * 要下载的文件在 BOOSTER 端 (在快速回放模式下才有意义)
     */
    public final static int DOWNLOAD_FROM_CLOUD = 0x01;


    /**
     * 主码流
     */
    public final static int DOWNLOAD_STREAM_MAIN = 0;

}
