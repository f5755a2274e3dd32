/*
 * Gathers the fixed values the SDK's network code shares. These are request-type codes (1 and 2),
 * web result codes (0 success, -1 error, -2 bad parameter), an https scheme and a ":443" port
 * fragment, and REST path suffixes under the p2ppro, relayweb and mqttweb services. Each path
 * starts with "/" and carries no host. Each topic template holds one %s slot to be filled before
 * use. Topics split into .../app/down/... and .../app/up/... families, and the bind and unbind up
 * topics each have a down topic ending in _reply.
 */
package com.mobile.tdp2pprosdk.config;

/**
 * Every member is a public static final constant initialized from a literal, so Java inlines it
 * into callers at compile time; after changing a value, recompile the code that uses it.
 */
public class ProConstants {


    //请求类型 --ali
    public static final int REQUEST_TYPE_ALI = 1;
    //请求类型 --p2ppro
    public static final int REQUEST_TYPE_P2PPRO = 2;

    //请求结果-成功
    public static final int WEB_REQUEST_RESULT_SUCCESS = 0;
    //请求结果-失败
    public static final int WEB_REQUEST_RESULT_ERROR = -1;
    //请求结果-参数错误
    public static final int WEB_REQUEST_RESULT_ERROR_PARAM = -2;

    //p2p pro的http协议 端口 https
    public static final String PRO_HTTP_PORT = ":443";
    //p2p pro的http协议 https
    public static final String PRO_HTTP_PROTOCOL = "https://";


    //获取非对称加密密钥
    public static final String URL_GET_CLIENTSECRET = "/p2ppro/rest/auth/getClientSecret ";
    //生成客户端信息
    public static final String URL_REGISTER_CLIENT = "/p2ppro/rest/client/registerClient";
    //生成客户端密钥
    public static final String URL_CONFIRM_DEVICESERCET = "/p2ppro/rest/client/confirmClientSecret";
    //获取P2P版本设备属性
    public static final String URL_GET_DEVICE_PROP = "/p2ppro/rest/client/getDeviceProperties";
    //获取视频播放返回值
    public static final String URL_GET_VISION_ENDPOINT_PLAY = "/relayweb/rest/vision/play";
    //获取视频对讲返回值
    public static final String URL_GET_VISION_ENDPOINT_TALK = "/relayweb/rest/vision/talk";
    //获取视频回放返回值
    public static final String URL_GET_VISION_ENDPOINT_VOD = "/relayweb/rest/vision/vod";
    //设置P2P版本设备属性
    public static final String URL_SET_DEVICE_PROP = "/mqttweb/rest/mqtt/setDeviceProperties";
    //获取消息通知开关
    public static final String URL_GET_ALARM_NOTICES_SWITCH = "/p2ppro/rest/alarm/getAlarmNoticeSwitch";
    //设置消息通知开关
    public static final String URL_SET_ALARM_NOTICES_SWITCH = "/p2ppro/rest/alarm/setAlarmNoticeSwitch";
    //获取时间间隔
    public static final String URL_GET_ALARM_INTERVAL_TIME = "/p2ppro/rest/alarm/getAlarmIntervalTime";
    //设置设备给用户发通知时候的时间间隔
    public static final String URL_SET_ALARM_INTERVAL_TIME = "/p2ppro/rest/alarm/setAlarmIntervalTime";
    //在线状态检测
    public static final String URL_GET_DEVICE_STATUS = "/mqttweb/rest/mqtt/getDeviceStatus";
    //设备上电
    public static final String URL_DEVICE_POWER_ON = "/mqttweb/rest/mqtt/devicePowerOn";
    //自定义消息请求接口
    public static final String URL_REQUEST_TO_DEVICE = "/mqttweb/rest/mqtt/requestToDevice";


    //设备属性接口
    public static final String TOPIC_DEV_PROP = "/sys/%s/app/down/dev/prop";
    //设备状态接口
    public static final String TOPIC_DEV_STATE = "/sys/%s/app/down/dev/stat";
    //用户信息变更接口
    public static final String TOPIC_USERINFO_CHANGE = "/sys/%s/app/down/user/oper";
    //设备通知变更(开启或者关闭推送通知)接口
    public static final String TOPIC_CUSTOM_MSG_CHANGE = "/sys/%s/app/down/dev/oper";

    //绑定
    public static final String TOPIC_PUB_BIND_USER = "/sys/%s/app/up/act/bind";
    //解绑
    public static final String TOPIC_PUB_UNBIND_USER = "/sys/%s/app/up/act/unbind";

    //绑定
    public static final String TOPIC_SUB_BIND_USER = "/sys/%s/app/down/act/bind_reply";
    //解绑
    public static final String TOPIC_SUB_UBBIND_USER = "/sys/%s/app/down/act/unbind_reply";
}
