/*
 * Integer codes for the entries of the mine screen's function menu. MMFunctionAdapter compares
 * each item's type against them: cloud storage (0) and AI event (10) can show a discount badge,
 * and the panel tool (9) gets a beta label.
 */
package com.bravobex.mine.model;

public class MMFunctionMacro {

   public static final int FUNCTION_VIDEO_VIP = 1;//视频权益

   public static final int FUNCTION_ORDER = 2;//我的订单

   public static final int FUNCTION_CLOUD_STORAGE = 0;//云存储

   public static final int FUNCTION_FIND_PWD = 3;//找回注册密码

   public static final int FUNCTION_DEVICE_ACTIVES = 4;//设备出入库

   public static final int FUNCTION_CHANGE_IP = 5;//IP更改

   public static final int FUNCTION_DEVICE_SEARCH = 6;//设备查询

   public static final int FUNCTION_WIFI_SETTING = 7;//Wi-Fi设置

   public static final int FUNCTION_TV_INSTALL_GUIDE = 8;//电视安装引导

   public static final int FUNCTION_PANNEL_TOOL = 9;//面板安装引导

   public static final int FUNCTION_AI_EVENT = 10;//AI事件

   public static final int FUNCTION_SMART_HOME_EVENT = 11;//智能家居事件

   public static final int FUNCTION_DEVICE_BATCH_TRANSFER_EVENT = 12;//批量转手事件

   public static final int FUNCTION_DEVICE_UNBIND = 13;//设备远程解绑
}
