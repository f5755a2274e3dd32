/*
 * Holds the SDK's shared lookup values: one absolute base URL with host and port, many
 * server-relative REST paths, a pair of server-type flags, request result codes, and an enum of
 * sort keys for host lists. All members are static final constants except the enum, so any class
 * in the program reads them without creating an instance. The paths fall into families by leading
 * segment (/p2ppro/rest, /wsp2p/rest, /cse/rest, /alarm/rest, /livestream/rest, /relayweb/rest),
 * while others such as /system, /device, /user, /auth or /group carry no service segment at all.
 */
package com.mobile.tddatasdk.sdk;

public class TDDataConstants {
    /**
     * The only constant that is a full URL with scheme, host and port; every other string here is
     * a path beginning with a slash.
     */
    public static final String P2P_DL_DOMAIN = "http://p2p-download.example:7000";

    /**
     * Many constants below embed this same prefix as literal text rather than concatenating it, so
     * editing this value leaves paths such as URL_NEW_LOGIN unchanged.
     */
    public static final String P2P_SERVER_PATH_PRO = "/p2ppro/rest";

    /**
     * Its final segment matches GET_VISITOR_UPGRADE further down, but this one sits under
     * /p2ppro/rest and that one under /wsp2p/rest, so they address different services.
     */
    public static final String URL_VISITOR_UPDATE = "/p2ppro/rest/user/visitorUpgrade";

    public static final String URL_NEW_LOGOUT = "/p2ppro/rest/user/logOut";

    /**
     * Holds exactly the same path as GET_SYSTEM_INFO_BY_ID; the two are independent literals, so a
     * change to one must be copied to the other to keep them equal.
     */
    public static final String UPDATE_SYSTEM_IFNO = "/system/getInfoById";

    /**
     * Differs from URL_P2P_SUPPORT_SHARE_EXTENSION_ACTIVE_PRODUCT only by the extra /streaming
     * segment; both end in getActiveProductTypeList.
     */
    public static final String URL_P2P_ACTIVE_PRODUCT = "/cse/rest/commodity/getActiveProductTypeList";

    /**
     * Same string as UPDATE_SYSTEM_IFNO above.
     */
    public static final String GET_SYSTEM_INFO_BY_ID = "/system/getInfoById";

    public static final String GET_AREA_CONFIG_WITH_CODE = "/system/getAreaConfigList";

    public static final String GET_DEVICE_STATUS_WITH_AREACODE = "/device/getDevStatusWithAreaCode";

    public static final String GET_DEVICE_STATUS = "/device/getDevStatus";

    public static final String GET_SYSTEM_CONFIG = "/system/getSystemConfig";

    /**
     * Visitor registration under the /wsp2p/rest prefix; URL_VISITOR_REGISTER reaches a
     * registerVisitor path under /p2ppro/rest instead.
     */
    public static final String REGISTER_VISITOR = "/wsp2p/rest/register/registerVisitor";

    public static final String RESET_PWD_FOR_PHONE         	 = "/resetPasswordForphone";

    public static final String GET_SMART_CAMERA_INFO = "/device/getSmartCameraHost";

    public static final String CHECK_HOST_IS_ALIDEVICE = "/device/checkHostIsAliDevice";

    public static final String DEVICE_TRANSFER_URL = "/device/deviceTransfer";

    public static final String DEVICE_TRANSFER_BATCH_URL = "/device/deviceTransferBatch";

    public static final String URL_UPLOAD_FILE = "/wsp2p/rest/advice/uploadFile";

    public static final String GET_UNBIND_ALI_SUB_DEVICE = "/device/unbindAliSubDev";

    /**
     * Image code for a user; GET_DEVICE_IMAGE_CODE fetches one through a separate /device path.
     */
    public static final String GET_USER_IMAGE_CODE = "/user/getImageCode";

    public static final String GET_ADVERTISEMENT_URL = "/advertisement/getAdvertisement";

    public static final String GET_PRIVACY_URL = "/system/getPrivacyUrl";

    public static final String GET_OWNER_INFO = "/device/getOwnerInfo";

    public static final String GET_VIDEO_COURSE = "/videoCourse/getCourseUrl";

    public static final String POST_UNBIND_WECHAT = "/p2ppro/rest/user/unbindWeChat";

    public static final String POST_WECHAT_LOGIN = "/p2ppro/rest/user/weChatLogin";

    public static final String POST_SHARE_HOST_TO_VISION = "/public/shareHostToVision";

    public static final String POST_DIS_SHARE_HOST_TO_VISION = "/public/disShareHostToVision";

    public static final String POST_GET_SHARE_ENABLE_AND_STATUS = "/public/getShareEnableAndStatus";

    public static final String GET_SOUND_INFO_LIST_BY_FILTER = "/soundFileManage/getSoundInfoListByFilter";

    public static final String GET_DEVICE_IMAGE_CODE= "/device/restGetImageCode";

    public static final String URL_USER_REGISTER = "/p2ppro/rest/user/registerUser";

    public static final String URL_BIND_P2PPRO_DEVICE = "/p2ppro/rest/dev/bindHostBySNAndDN";

    public static final String POST_ALARM_RECORD_LIST = "/cse/rest/record/getAlarmRecordList";

    public static final String POST_RECORD_REAL_PATH = "/cse/rest/record/getRecordRealPath";

    public static final String POST_DEVICE_RECORD_LIST = "/cse/rest/record/getRecordList";

    public static final String POST_MERGE_RECORD_LIST = "/cse/rest/record/getMergeRecordList";

    public static final String POST_MONTH_RECORD = "/cse/rest/record/getMonthRecord";

    public static final String POST_RESET_BIND_INFO = "/user/resetBindInfo";

    public static final String POST_CHECK_BIND_INFO = "/user/checkBindInfoAvailable";

    public static final String GET_DEVICE_UNBIND = "/device/unbindDevice";

    /**
     * Share query, update, generate, cancel and reportAppeal below all live under
     * /livestream/rest/share and differ only in their last segment.
     */
    public static final String URL_GETSHAREINFO = "/livestream/rest/share/query";

    public static final String URL_SHAREUPDATE = "/livestream/rest/share/update";

    public static final String URL_SETSHAREGENERATE = "/livestream/rest/share/generate";

    public static final String URL_SHARECANCEL = "/livestream/rest/share/cancel";

    public static final String URL_SHAREREPORTAPPEAL = "/livestream/rest/share/reportAppeal";

    public static final String POST_PRODUCTWEB_GET_PRODUCTMANUAL_URL = "/api/appBusiness/getProductManualUrl";

    /**
     * The /auth constants from here to URL_DEFAULT_AUTH_LIST form one family: default share auth
     * get and set, single and batch set, get, delete and list.
     */
    public static final String URL_DEFAULT_SHARE_AUTH = "/auth/getDefaultShareAuth";

    public static final String URL_SET_DEFAULT_SHARE_AUTH = "/auth/setDefaultShareAuth";

    public static final String URL_SET_SHARE_AUTH = "/auth/setShareAuth";

    public static final String URL_BATCH_SET_SHARE_AUTH = "/auth/batchSetShareAuth";

    public static final String GET_SHARE_AUTH = "/auth/getShareAuth";

    public static final String DELETE_SHARE_AUTH = "/auth/deleteShareAuth";

    public static final String URL_DEFAULT_AUTH_LIST = "/auth/getAuthList";

    public static final String URL_UPDATEPLAYCOUNT = "/p2ppro/rest/public/updatePlayCount";

    public static final String URL_ALARM_COUNT = "/p2ppro/rest/alarm/count";

    public static final String URL_ALARM_DEV_USE_DURATION_LIST = "/p2ppro/rest/deviceData/getDevUseDuration";

    public static final String URL_GET_ALARM_QUERY_TYPES = "/p2ppro/rest/alarm/getAlarmQueryTypes";

    public static final String URL_GET_ALARMPIC_URL = "/p2ppro/rest/alarm/getAlarmPicUrl";

    public static final String URL_GET_ALARM_PIC_BY_FILEANEM = "/p2ppro/rest/alarm/getAlarmPicUrlByFileName";

    public static final String URL_ALARM_COUNTTYPE_LIST = "/p2ppro/rest/alarm/getAlarmListByCountType";

    public static final String URL_ALARM_COUNT_BY_TYPE_AND_TAG = "/p2ppro/rest/alarm/countAlarmByTypesAndTags";

    public static final String URL_ADD_DEVICEDATA_GETBATTERYAVGINFO = "/p2ppro/rest/deviceData/getBatteryAVGInfo";

    public static final String URL_ADD_USER_LOGS = "/p2ppro/rest/userLog/addUserLogs";

    public static final String URL_BATCH_ADD_USER_LOGS = "/p2ppro/rest/userLog/batchAddUserLogs";

    public static final String URL_GET_USER_LOGS = "/p2ppro/rest/userLog/getUserLogs";

    public static final String URL_DELETE_USER_LOGS = "/p2ppro/rest/userLog/deleteUserLogs";

    /**
     * Server type values 0 and 1; only their difference matters when compared, and neither equals
     * the -1000 result code.
     */
    public static final int P2P_SERVER_TYPE_OLD  = 0;

    public static final int P2P_SERVER_TYPE_NEW  = 1;
    /**
     * TD软件web路径
     */
    public static final String P2P_SERVER_PATH = "/wsp2p/rest";

    /**
     * Result codes: 0 is success, -1 a general error, and -1000 marks a failed automatic login,
     * kept apart from -1 so a caller comparing codes can tell the two failures apart.
     */
    public static final int WEB_REQUEST_RESULT_ERROR = -1;
    public static final int WEB_REQUEST_RESULT_SUCCESS = 0;
    public static final int WEB_REQUEST_RESULT_PRO_AUTO_LOGIN_ERROR = -1000; //客户端自动登录验证失败时

    public static final String URL_P2P_SUPPORT_SHARE_EXTENSION_ACTIVE_PRODUCT = "/cse/rest/streaming/commodity/getActiveProductTypeList";
    
    public static final String URL_NEW_DEL_DEV = "/p2ppro/rest/device/deleteDev";

    public static final String URL_NEW_UPDATE_HOST_NAME = "/p2ppro/rest/device/modifyHostNameEx";
    
    public static final String URL_P2PPRO_GET_AI_VALIDORDE = "/cse/rest/order/queryDeviceValidOrderSummary";

    public static final String URL_P2PPRO_GET_AI_SWITCH = "/cse/rest/aialarm/getAISwitch";

    public static final String GET_ALL_AI_TAGS = "/cse/rest/aialarm/getAllAITags";

    public static final String URL_P2PPRO_SET_AI_SWITCH = "/cse/rest/aialarm/setAISwitch";

    public static final String URL_P2PPRO_GET_RECORD_SWITCH = "/cse/rest/record/getRecordSwitch";

    public static final String URL_P2PPRO_SET_RECORD_SWITCH = "/cse/rest/record/setRecordSwitch";

    public static final String URL_GET_UPGRADE_INFO = "/p2ppro/rest/deviceUpgrade/getDeviceUpgradePackageInfo";

    public static final String URL_ADD_UPGRADE_PACKAGERECORD = "/p2ppro/rest/deviceUpgrade/addUpgradePackageRecord";

    public static final String URL_CHANGE_PASSWORD = "/p2ppro/rest/user/changePassword";

    public static final String URL_GET_GROUP_LIST = "/group/getAllGroupsAndChannels";

    public static final String URL_DELETE_GROUP = "/group/deleteGroup";

    public static final String URL_GET_HOST_LIST_ALI = "/device/getAliDevices";

    public static final String URL_GET_OWNER_IDS_BY_DEVICE_ID = "/device/getOwnerIdsByDeviceId";

    /**
     * Login and token refresh both sit under /p2ppro/rest/user, as do logout, captcha login and
     * password change.
     */
    public static final String URL_NEW_LOGIN = "/p2ppro/rest/user/login";

    public static final String URL_REFRESH_TOKEN = "/p2ppro/rest/user/refreshToken";

    public static final String URL_GET_FEEDBACK_FOR_DEVICE = "/wsp2p/rest/advice/feedbackForDevice";

    public static final String URL_GET_UPLOAD_FILE_FOR_DEVICE = "/wsp2p/rest/advice/uploadFileForDevice";

    public static final String URL_TV_SCAN_AUTH_QRCODE = "/p2ppro/rest/user/scanAuthQRCode";

    public static final String URL_TV_AUTH_LOGIN = "/p2ppro/rest/user/handleAuthQRCode";

    public static final String URL_P2PPRO_AUTH_DO_CONFIRM = "/oauth2/doConfirm";

    public static final String URL_POST_P2PPRO_AUTH_DO_LOGIN = "/oauth2/doLogin";

    /**
     * Unlike every other path in this class it ends with a trailing slash, so appending a segment
     * that starts with a slash would produce a double slash.
     */
    public static final String URL_FEED_BACK = "/advice/feedback/";

    public static final String URL_GET_VISION_LIST = "/p2ppro/rest/public/getVisionHostList";

    /**
     * Upload URL lookup sits with the alarm endpoints under /p2ppro/rest/alarm, not with the
     * /wsp2p/rest advice upload paths.
     */
    public static final String URL_GET_UPLOAD_FILE_URL = "/p2ppro/rest/alarm/getUploadFileUrl";

    public static final String URL_ADD_GROUP = "/group/addGroup";

    public static final String URL_UPDATE_GROUP = "/group/updateGroupAndChannels";

    public static final String URL_DELETE_GROUP_CHANNELS = "/group/deleteGroupChannels";

    public static final String URL_RECOVERY_GET_SECURITY_CODE = "/p2ppro/rest/recovery/getSecurityCode";

    public static final String URL_SET_PASSWORD = "/p2ppro/rest/user/setPassword";

    public static final String URL_GET_PUSH_MESSAGE_COUNT = "/system/getPushMessageCount";

    public static final String URL_GET_PUSH_MESSAGE_LIST = "/system/getPushMessageList";

    public static final String URL_GET_PUSH_MESSAGE_INFO = "/system/getPushMessageInfo";

    public static final String URL_UPDATE_PUSH_MESSAGE_STATUS = "/system/updatePushMessageStatus";

    public static final String URL_SEND_JPUSH_MESSAGE = "/system/sendJPushMessage";

    /**
     * Despite the constant name, the path ends in registerTuyaUser; code reaching this endpoint
     * should rely on the path value.
     */
    public static final String URL_REGISTER_DNK_USER = "/p2ppro/rest/user/registerTuyaUser";

    public static final String URL_REGISTER_ALI_USER = "/register/registerAliUser";

    public static final String URL_GET_CAPTION_EMAIL = "/p2ppro/rest/user/getCaptchaEmail";

    public static final String URL_GET_CAPTION_PHONE = "/p2ppro/rest/user/getCaptchaPhone";

    public static final String URL_CHECK_CAPTION = "/p2ppro/rest/user/checkCaptcha";

    public static final String URL_LOGIN_CAPTCHA = "/p2ppro/rest/user/loginWithCaptcha";

    public static final String URL_MODIFY_USER_NAME = "/p2ppro/rest/user/modifyUserCaption";

    public static final String URL_GET_USERID_BY_ID_URL = "/p2ppro/rest/user/getUserInfo";

    public static final String URL_UNREGISTER = "/p2ppro/rest/user/unRegisterUser";

    public static final String URL_VISITOR_REGISTER = "/p2ppro/rest/user/registerVisitor";

    public static final String URL_NEW_GET_HOST_LIST = "/p2ppro/rest/device/getHostListEx";

    public static final String URL_GET_LOGIN_LIST = "/p2ppro/rest/user/getLoginDevices";

    public static final String URL_DELETE_LOGIN_DEVICE = "/p2ppro/rest/user/deleteLoginDevice";

    public static final String URL_DELETE_PUSHID = "/p2ppro/rest/user/deletePushId";

    public static final String POST_ADD_DVE_CLOUD_UPGRADE = "/devCloudUpgrade/addDevCloudUpgradeInfo";

    public static final String POST_UPDATE_DEV_CLOUD_UPGRADE = "/devCloudUpgrade/updateDevCloudUpgradeInfo";

    public static final String URL_GET_ALI_TO_PRO_QRCODE = "/p2ppro/rest/device/getProQRCode";

    public static final String GET_DEVICE_UPDATE_INFO = "/system/getDevUpdateInfo";

    public static final String GET_LOGIN_AUTH_URL = "/user/checkCanLogin";

    /**
     * Points to a static .html page rather than a REST method, so its response is a page and not
     * the JSON-style result the other paths return.
     */
    public static final String GET_MAINTENANCE_INFO = "/appstart_hint.html";

    /**
     * Push time endpoints from here to SET_PUSH_TIME_ENABLE share the /PushTime prefix with a
     * capital P, which differs from the lower-case style of the other segments.
     */
    public static final String GET_PUSH_TIME_LIST = "/PushTime/getPushTimeListByUserId";

    public static final String ADD_PUSH_TIME = "/PushTime/addPushTime";

    public static final String MODIFY_PUSH_TIME = "/PushTime/modifyPushTime";

    public static final String DELETE_PUSH_TIME = "/PushTime/deletePushTime";

    public static final String GET_PUSH_TIME_ENABLE = "/PushTime/getPushTimeEnable";

    public static final String SET_PUSH_TIME_ENABLE = "/PushTime/setUserPushTimeEnable";

    /**
     * The constants down to POST_GET_DEVICE_NOTIFY all use the /alarm/rest service, covering push
     * IDs, bind relations and per-device notify settings.
     */
    public static final String POST_SET_PUSH_ID = "/alarm/rest/user/setPushId";

    /**
     * Same final path as URL_DELETE_PUSHID but under /alarm/rest rather than /p2ppro/rest/user.
     */
    public static final String POST_DELETE_PUSH_ID = "/alarm/rest/user/deletePushId";

    public static final String POST_REFRESH_BINDRELATION = "/alarm/rest/bindRelation/refresh";

    public static final String POST_CHANGE_BINDRELATION = "/alarm/rest/bindRelation/change";

    public static final String POST_SYNC_DEVICE_SWITCH_INFO = "/alarm/rest/device/uploadSwitchInfo";

    public static final String POST_UPDATE_DEVICE_NAME = "/alarm/rest/device/updateName";

    public static final String POST_UPDATE_CONFIG = "/alarm/rest/device/updateConfig";

    public static final String POST_GET_INTERVAL = "/alarm/rest/device/getInterval";

    public static final String POST_GET_ALL_DEVICE_NOTIFY_STATUS = "/alarm/rest/device/getAllNotifyStatus";

    public static final String POST_GET_DEVICE_NOTIFY = "/alarm/rest/device/getNotifyStatus";

    public static final String POST_ALARM_REMOTE_VIDEO = "/p2ppro/rest/alarm/remoteVideoRsp";

    public static final String POST_DEVICE_MODEL_INFO = "/device/getDeviceModelInfo";

    /**
     * The only path under /relayweb/rest.
     */
    public static final String POST_GET_NETPERF = "/relayweb/rest/vision/netPerf";

    public static final String POST_GET_WECHAT_BIND_INFO = "/p2ppro/rest/user/getWeChatBindInfo";

    public static final String POST_CHECK_DEVICE_ACTIVATION = "/p2ppro/rest/dev/isDeviceActivation";

    public static final String POST_BIND_WECHAT = "/p2ppro/rest/user/bindWeChat";

    public static final String POST_BATCH_CHECK_IF_NEED_CHANGE_EXPIRATION_DATE = "/cse/rest/order/batchCheckIfNeedChangeExpirationDate";

    /**
     * GET_LOGIN_DEVICE_LIST and DELETE_LOGIN_DEVICE are the /wsp2p/rest versions of
     * URL_GET_LOGIN_LIST and URL_DELETE_LOGIN_DEVICE.
     */
    public static final String GET_LOGIN_DEVICE_LIST = "/wsp2p/rest/user/getUserLoginDevices";

    public static final String DELETE_LOGIN_DEVICE = "/wsp2p/rest/user/deleteLoginDevice";

    public static final String GET_VISITOR_UPGRADE = "/wsp2p/rest/user/visitorUpgrade";

    public static final String UN_REGISTER_TD_USER = "/wsp2p/rest/register/unRegisterTDUser";

    public static final String GET_GRAY_INFO = "/system/getGrayConfig";

    public static final String URL_GET_MIGRATE_PROGRESS = "/p2ppro/rest/user/getMigrateProgress";

    public static final String URL_START_SERVER_NODE_MIGRATE = "/p2ppro/rest/user/migrate";

    /**
     * Sort keys for host lists, each pairing a column-like string with an int; the ints 0, 1 and 2
     * match the declaration order, so value equals ordinal() unless setValue is called.
     */
    public enum TDHostSortType {
        TDHostSortCreateTime("DT_TIME", 0),
        TDHostSortUseCount("I_USE_COUNT", 1),
        TDHostSortName("S_CAPTION", 2);

        /**
         * Enum constructors are implicitly private, so these three constants are the only
         * instances that can exist.
         */
        TDHostSortType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * This field hides nothing from Enum.name(): getName() returns this string, for example
         * DT_TIME, while name() still returns the constant identifier TDHostSortCreateTime.
         */
        private String name;

        public String getName() {
            return name;
        }

        /**
         * Enum constants are single shared instances per class loader, so calling this changes the
         * name seen by every caller that uses the constant afterwards.
         */
        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        /**
         * Overwrites the shared int for all users of the constant; after such a call value no
         * longer tracks ordinal(), so code mapping ints back to constants would need to compare
         * values, not ordinals.
         */
        public void setValue(int value) {
            this.value = value;
        }

        /**
         * Declared after the accessors, which Java permits because field order inside the body
         * does not affect visibility to methods.
         */
        private int value;
    }
}
