/*
 * Shared constants for the user module: negative result codes for registration errors, a server
 * REST path used for registration, and a log tag.
 */
package com.brirevio;

/**
 * @desc : 主程序宏定义
 */
public class MainMarco {

    public static final int ERROR_REGISTER_VISITOR_INFO_FORMAT_ERROR = -54;//访客注册信息格式错误
    public static final int ERROR_ALI_ACCOUNT_ALREADY_EXIST = -50;   //阿里云账号已经存在
    public static final int ERROR_REGISTER_USER_AREA_ID_NOT_EQUALS = -58; //用户所在区域和apl所在区域不一致
    public static final String REGISTER_ALI_USER = "/wsp2p/rest/register/registerAliUser";// 注册阿里云账号

    public static final String TAG_USER_MODULE = "【BCLI-UserModule】";

}
