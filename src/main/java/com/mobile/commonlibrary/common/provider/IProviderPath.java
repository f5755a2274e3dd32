/*
 * Collects the route path strings for services that modules expose as IProvider, so callers and
 * implementations share one constant instead of repeating literals. Each value is a slash-led
 * path. Under ARouter's convention the first segment is the group. A lookup only succeeds when the
 * string exactly matches the path an implementing class registers.
 */
package com.mobile.commonlibrary.common.provider;

/**
 * 介绍: 用于对外提供IProvider接口的路径
 */

public final class IProviderPath {
    /**
     * This entry and the next use a short group-then-name form. Most later entries end in an
     * implementing class name.
     */
    public static final String PATH_USER_SERVICE = "/usermodule/userservice";
    public static final String PATH_HOME_SERVICE = "/homemodule/homeservice";
    public static final String PATH_ADD_DEVICE = "/zalrevio/service/provider/AddDeviceProviderImpl";
    public static final String PATH_P2P_BIND_ALI_SERVICE = "/adddevicemodule/bind/provider/P2PBindAliServiceProviderImpl";
    public static final String PATH_AUTH_MANAGER = "/authmodule/service/AuMAuthServiceImpl";
    public static final String PATH_WELCOME_MANAGER = "/launchmodule/service/WelcomeImpl";
    /**
     * This path and the next two share one first segment, so all three sit in the same route
     * group.
     */
    public static final String PATH_REAL_PLAY_SERVICE = "/garsavia/service/RealPlayServiceImpl";
    public static final String PATH_MANUAL_TIME_SERVICE = "/garsavia/service/ManualTimeServiceImpl";
    public static final String PATH_WINDOW_STYLE_SERVICE = "/garsavia/service/WindowStyleServiceImpl";
    public static final String PATH_PLAYBACK_PLAYBACK_SERVICE = "/dradatro/service/PlayBackServiceImpl";
    public static final String PATH_PLAYBACK_WAKE_SERVICE = "/dradatro/service/WakeDeviceProviderImpl";
    public static final String PATH_ALARM_SERVICE = "/ixmedex/service/AlarmServiceImpl";
    public static final String PATH_DNK_DEVICE_SERVICE = "/dnkdevicemodule/service/DNKDeviceServiceImpl";
    public static final String PATH_AD_SERVICE = "/calnenor/service/AdServiceImpl";
    public static final String PATH_CLOUD_BUG_STATE_SERVICE = "/devicemodule/service/CloudBuyStateServiceImpl";
    public static final String PATH_DOWNLOAD_MANAGER = "/downloadvideomodule/service/DownloadVideoServiceImpl";
    public static final String PATH_P2P_PRO_BLUETOOTH_SERVICE = "/adddevicemodule/bluetooth/provider/P2PProBluetoothProviderImpl";
    public static final String PATH_CHECK_NVR_CHANNEL_SPLUS2_SERVICE="/devicemodule/checknvr/service/CheckNVRSupportSplus2ProviderImpl";
    /**
     * This path ends in the same class name as the two SUPPORT alarm paths below. Their middle or
     * group segments differ, so the three strings are separate routes.
     */
    public static final String PATH_GET_ALARM_ENABLE_SERVICE="/torreza/alarmsetting/service/AlarmEnableProviderImpl";
    public static final String PATH_CHECK_SD_FORMAT_SERVICE="/torreza/checksd/provider/CheckSDFormatProviderImpl";
    public static final String PATH_GET_SUPPORT_ONE_ALARM_SERVICE="/torreza/ipcconfig/service/AlarmEnableProviderImpl";
    public static final String PATH_GET_SUPPORT_P2PV3_ONE_ALARM_SERVICE = "/p2pv3deviceconfigmodule/ipcconfig/service/AlarmEnableProviderImpl";
    public static final String PATH_SHARE_DEVICE="/sharemodule/sharedevice/ShareDeviceProviderImpl";
    public static final String VSM_PACKAGE_LIST_SERVICE="/renvoro/manager/provider/VSMServiceProviderImpl";
    public static final String VSM_SERVICE="/renvoro/manager/provider/VSMServiceProviderImpl";
    /**
     * This path shares its group and folder with the two entries above but names a different
     * class, so it resolves separately.
     */
    public static final String VSM_THIRD_PAYMENT_SERVICE="/renvoro/manager/provider/VSMThirdPaymentProviderImpl";
    public static final String PATH_FAVORITE_LIST="/favoritegroupmodel/list/FGMFavoriteListProviderImpl";
    public static final String PATH_DEVICECALL_SERVICE = "/sytatix/service/provider/DeviceCallProviderImpl";
    public static final String PATH_FINGERPRINT_SERVICE = "/fingerprintmodule/service/provider/FingerPrintImpl";
    public static final String PIM_SERVICE_CORDOVA_WEBVIEW = "/pluginmodule/CordovaWebViewService" ;
    public static final String PATH_CHECK_UPDATE_SERVICE="/branevio/checkupdate/provider/CheckUpdateProviderImpl";
    public static final String PATH_VISION_FOR_WORLD="/elsazo/service/VisionDeviceProviderImpl";
    /**
     * This path has the same first segment as PATH_GET_SUPPORT_P2PV3_ONE_ALARM_SERVICE, so both
     * land in one route group.
     */
    public static final String P2PV3DCM_COMPUTING_POWER_SERVICE = "/p2pv3deviceconfigmodule/manager/provider/P2PV3ComputingPowerProviderImpl";
}
