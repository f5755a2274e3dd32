package com.mobile.commonlibrary.business.zalreVio.macro;

/**
 * <pre>
 *     desc   : 添加设备过程中的错误码以及它的说明
 * </pre>
 */
public class AddDeviceErrorCode {

    // 参数错误
    public static final int ERROR_PARAM                                 = -1;
    // 添加设备失败
    public static final int ERROR_ADD_FAILED                            = 1001;
    // 添加设备的参数为空：备注名
    public static final int ERROR_ADD_PARAM_EMPTY_CAPTION               = 1002;
    // 添加设备的参数为空：sn
    public static final int ERROR_ADD_PARAM_EMPTY_SN                    = 1003;
    // 添加设备未登录
    public static final int ERROR_ADD_ALI_NOT_LOGIN                     = 1004;
    // 添加设备的设备已经被添加
    public static final int ERROR_ADD_DEVICE_ALREADY_EXIST              = 1005;
    // 添加设备获取子设备列表失败
    public static final int ERROR_ADD_GET_SUB_DEVICE_FAILED             = 1006;
    // 设备已经被其他用户绑定
    public static final int ERROR_ADD_BIND_BY_OTHER                     = 1007;
    // 设备已经被用户绑定为管理员
    public static final int ERROR_ADD_BIND_BY_ADMIN                     = 1008;
    // 不在添加设备的窗口
    public static final int ERROR_ADD_ALI_NOT_IN_WINDOW                 = 1009;
    // 添加设备的时候账号没有登陆成功
    public static final int ERROR_ADD_ACCOUNT_LOGIN_FAILED              = 1010;

    // 正在添加的设备不在线
    public static final int ERROR_ADD_DEVICE_NOT_ONLINE                 = 1011;
    // 添加的设备超过了账号可以添加的最大值
    public static final int ERROR_ADD_MAX_DEVICE                        = 1012;
    // 正在添加的设备App不支持
    public static final int ERROR_ADD_APP_NOT_SUPPORT_DEVICE            = 1013;
    // 设备未注册
    public static final int ERROR_ADD_DEVICE_NOT_REGISTER               = 1014;
    // 踢掉旧设备失败
    public static final int ERROR_ADD_DEVICE_KICKOFF_FAILED             = 1015;

    // 二维码解析成功
    public static final int ERROR_PARSE_SUCCESS                         = 2001;
    // 二维码解析失败
    public static final int ERROR_PARSE_ERROR                           = 2002;

}
