/*
 * Defines string constants that name events and event parameters for the app's screens: real-time
 * preview, playback, alarm messages, the device list, device and channel configuration,
 * paid-service flows, ads, login, local settings and the personal page. The class holds no methods
 * and no state, and callers read the fields directly through the class name. Every field is a
 * static final String initialised from a literal, so the compiler copies that literal into each
 * class that uses it. A changed value therefore reaches a caller only after that caller is
 * recompiled. Field names and stored values differ in places, and outside the code only the stored
 * value identifies an event.
 */
package com.mobile.commonlibrary.common.common;

/**
 * Declares only public static final String fields and no constructor, so Java supplies a public
 * no-argument one; an instance would carry no data, and the fields are meant to be read as
 * ClassName.FIELD. Because each value is a compile-time constant, any of these fields can also
 * serve as a case label in a switch over a String.
 */
public class YouMeng_Event {
    //key
    public static final String KEY_REALPLAY_HM_ONCLICK = "key_realplay_hm_onclick";
    /**
     * Forms a pair with KEY_REALPLAY_HM_ONCLICK just above. The two values differ only in the
     * hm/vm token, so events under one key are never counted under the other. String comparison
     * with equals is exact and case-sensitive, so a caller matching these keys must use the
     * lowercase literal as written here.
     */
    public static final String KEY_REALPLAY_VM_ONCLICK = "key_realplay_vm_onclick";
    public static final String KEY_PLAYBACK_ONCLICK = "key_playback_onclick";
    /**
     * The stored value is key_alarm_hm_onclick even though the field name says HOR. Anyone
     * searching recorded data must search for the literal and not for a string built from the
     * field name. It is a different key from KEY_ALARM_ONCLICK below, whose value is
     * key_alarm_onclick.
     */
    public static final String KEY_ALARM_HOR_ONCLICK = "key_alarm_hm_onclick";
    public static final String KEY_LOCALSETTING_ONCLICK = "key_localsetting_onclick";
    public static final String KEY_MINE_ONCLICK = "key_mine_onclick";
    public static final String KEY_DCM_ONCLICK = "key_dcm_onclick";
    public static final String KEY_P2PV3DCM_ONCLICK = "key_p2pv3dcm_onclick";
    /**
     * Differs from KEY_ALARM_HOR_ONCLICK only by the missing hm token. The two keys therefore stay
     * separate whenever events are grouped by their exact key string.
     */
    public static final String KEY_ALARM_ONCLICK = "key_alarm_onclick";
    public static final String KEY_DM_ONCLICK = "key_dm_onclick";
    public static final String KEY_UM_ONCLICK = "key_um_onclick";
    /**
     * Unlike the other KEY_ values, this one has no onclick suffix; its value is key_dm_ad_jump.
     * The VALUE_DM_AD_JUMP_BY_ constants further down carry the same dm_ad_jump token. The class
     * does not tie a key to its values, so callers decide any pairing of key and value.
     */
    public static final String KEY_DM_ONCLICK_AD_JUMP = "key_dm_ad_jump";


    //Value
    public static final String VALUS_REALPLAY_HM_ONCLICK_REALPLAY_HOR_PLAYBACK = "value_realplay_hm_onClickRealplayHorPlayback";
    /**
     * The eight VALUE_ALARM_ONCLICK_ALARM_TYPE_ constants all start with
     * value_alarm_onClickAlarmType_ and differ only in what follows. Stripping that prefix leaves
     * all, people, call, smart, kusheng, car, pet or person_car. The prefix is mixed case, so a
     * case-sensitive startsWith test has to copy it exactly.
     */
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_ALL = "value_alarm_onClickAlarmType_all";
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_PEOPLE = "value_alarm_onClickAlarmType_people";
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_CALL = "value_alarm_onClickAlarmType_call";
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_SMART = "value_alarm_onClickAlarmType_smart";
    /**
     * The part after value_alarm_onClickAlarmType_ is kusheng, not a word that matches CRY in the
     * field name. Searches over recorded values must use the literal.
     */
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_CRY = "value_alarm_onClickAlarmType_kusheng";
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_CAR = "value_alarm_onClickAlarmType_car";
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_PET = "value_alarm_onClickAlarmType_pet";
    /**
     * The suffix person_car itself contains an underscore. Splitting the value on underscores
     * therefore gives one more piece than for the other alarm types. Taking the whole substring
     * after value_alarm_onClickAlarmType_ keeps the suffix intact.
     */
    public static final String VALUE_ALARM_ONCLICK_ALARM_TYPE_PERSON_CAR = "value_alarm_onClickAlarmType_person_car";

    /**
     * This value and VALUS_REALPLAY_HM_ONCLICK_REALPLAY_HOR_PLAYBACK share the start
     * value_realplay_hm_onClickRealplayHor and differ only in the last word, Alarm versus
     * Playback.
     */
    public static final String VALUE_REALPLAY_HM_ONCLICK_REALPLAY_HOR_ALARM = "value_realplay_hm_onClickRealplayHorAlarm";
    /**
     * The three tab values here share value_alarm_onClickTabHor and end in RealplayBtn, AlarmBtn
     * and PlaybackBtn. Because they start with value_alarm_, a prefix test on value_alarm_ also
     * matches the alarm type values above.
     */
    public static final String VALUE_ALARM_ONCLICK_TAB_HOR_REALPLAY = "value_alarm_onClickTabHorRealplayBtn";
    public static final String VALUE_ALARM_ONCLICK_TAB_HOR_ALARM = "value_alarm_onClickTabHorAlarmBtn";
    public static final String VALUE_ALARM_ONCLICK_TAB_HOR_PLAYBACK = "value_alarm_onClickTabHorPlaybackBtn";

    /**
     * The five playback mode values split by the token after value_playback_. The standardMode set
     * has two entries, for the alarm and realplay tabs. The professionalMode set has three, adding
     * a playback tab. A startsWith test on value_playback_standardMode_ therefore matches exactly
     * two of them.
     */
    public static final String VALUE_PLAYBACK_STANDARDMODE_ONCLICK_TABHORALARMBTN = "value_playback_standardMode_onClickTabHorAlarmBtn";
    public static final String VALUE_PLAYBACK_STANDARDMODE_ONCLICK_TABHORREALPLAYBTN = "value_playback_standardMode_onClickTabHorRealplayBtn";
    public static final String VALUE_PLAYBACK_PROFESSIONALMODE_ONCLICK_TABHORREALPLAYBTN = "value_playback_professionalMode_onClickTabHorRealplayBtn";
    public static final String VALUE_PLAYBACK_PROFESSIONALMODE_ONCLICK_TABHORPLAYBACKBTN = "value_playback_professionalMode_onClickTabHorPlaybackBtn";
    public static final String VALUE_PLAYBACK_PROFESSIONALMODE_ONCLICK_TABHORALARMBTN = "value_playback_professionalMode_onClickTabHorAlarmBtn";

    /**
     * VALUE_OPEN_NEW_PREVIEW and VALUE_CLOSE_NEW_PREVIEW below differ only in the open/close
     * token, so the pair reads as two opposite states of the same feature.
     */
    public static final String VALUE_OPEN_NEW_PREVIEW = "value_open_new_preview";


    /**
     * Keep this value in step with VALUE_OPEN_NEW_PREVIEW: apart from open/close, the two strings
     * are identical, value_..._new_preview.
     */
    public static final String VALUE_CLOSE_NEW_PREVIEW = "value_close_new_preview";
    /**
     * The stored value is value_new_realplay_onClickSimManage, which drops the vm token that
     * appears in the field name. It is also a different string from P2PV3DCM_onClickSimManage
     * further down, so the two are never treated as the same event.
     */
    public static final String VALUE_NEW_REALPLAY_VM_SIM_CARD = "value_new_realplay_onClickSimManage";
    /**
     * 实时预览; 重力感应横屏 -> 实时预览【普通视频】卡片 -> 通用设置【视频专业版回放】 -> 跳转页面到 【回放】
     */
    public static final String VALUE_NEW_REALPLAY_TAB_PLAYBACK = "value_new_realplay_tab_playback";
    /**
     * 实时预览; 重力感应横屏 -> 实时预览【普通视频】卡片 -> 通用设置【视频专业版回放】 -> 跳转页面到 【实时预览】
     */
    public static final String VALUE_NEW_REALPLAY_TAB_REALPLAY = "value_new_realplay_tab_realplay";
    /**
     * 实时预览; 重力感应横屏 -> 实时预览【普通视频】卡片 -> 通用设置【视频专业版回放】 -> 跳转页面到 【报警】
     */
    public static final String VALUE_NEW_REALPLAY_TAB_ALARM = "value_new_realplay_tab_alarm";

    //RealplayMorenActivity
    public static final String VALUE_REALPLAY_VM_AUDIO_ALERT = "value_realplay_vm_audio_alert";//报警音频播放
    /**
     * Shares its trailing comment with VALUE_REALPLAY_VM_AUDIO_ALERT above, but the two values
     * differ in hm versus vm. The two sources therefore stay separate under equals.
     */
    public static final String VALUE_REALPLAY_HM_AUDIO_ALERT = "value_realplay_hm_audio_alert";//报警音频播放
    public static final String VALUE_REALPLAY_MORE_OR_SORT = "value_realplay_more_or_sort";//排序或更多

    //DCM是标识通道的点击，而不是设备的点击；P2PV3DCM是标识设备的点击，而不是外部通道的点击；消息中心

    //Event
    public static final String ID_LOGIN = "login";
    /**
     * The value P2PV3DCM is also the leading token of the P2PV3DCM_ constants in the
     * alarm-settings block. DCM_EVENT further down holds DCM, the leading token of the DCM_
     * constants. P2PV3DCM ends with DCM but does not start with it, so startsWith("DCM") does not
     * match P2PV3DCM values.
     */
    public static final String P2PV3DCM_EVENT = "P2PV3DCM";

    //应用生命周期
    public static final String AppDelegate_didFinishLaunchingWithOptions = "AppDelegate_didFinishLaunchingWithOptions";
    /**
     * The AppDelegate_ constants from the one above down to applicationWillTerminate store their
     * own field names as values, mixed case included. Callers compare them as exact strings.
     */
    public static final String AppDelegate_applicationDidBecomeActive = "AppDelegate_applicationDidBecomeActive";
    public static final String AppDelegate_applicationDidEnterBackground = "AppDelegate_applicationDidEnterBackground";
    public static final String AppDelegate_applicationWillTerminate = "AppDelegate_applicationWillTerminate";

    // 设备列表点击单元格
    public static final String DM_cell_onClickDeviceMoreBtn = "DM_cell_onClickDeviceMoreBtn";
    /**
     * The P2PV3 copy-out and copy-in card-number values differ only in out versus in.
     * VALUE_DM_COPY_IN_CARD_NO and VALUE_DM_COPY_OUT_CARD_NO further down use the same tails after
     * a value_dm_ start. All four strings are therefore distinct.
     */
    public static final String VALUE_P2PV3_DCM_COPY_OUT_CARD_NO = "value_p2pv3_dcm_copy_out_card_no";
    /**
     * 实时预览界面竖屏-卡槽
     */
    public static final String VALUE_P2PV3_DCM_COPY_IN_CARD_NO = "value_p2pv3_dcm_copy_in_card_no";
    /**
     * 实时预览界面竖屏-安装工具
     */
    public static final String VALUE_P2PV3_DCM_PANNEL_INSTALL_TOOL = "value_p2pv3_dcm_pannel_install_tool";
    /**
     * 实时预览界面竖屏-通用设置
     */
    public static final String VALUE_P2PV3_DCM_RL_OSD = "value_p2pv3_dcm_rl_osd";

    /**
     * Shares the rl_osd tail with VALUE_P2PV3_DCM_RL_OSD above, but this value begins value_dcm_
     * rather than value_p2pv3_dcm_. The two never compare equal.
     */
    public static final String VALUE_DCM_RL_OSD = "value_dcm_rl_osd";
    //SD卡提示弹窗
    public static final String VALUE_DCM_SD_TIPS_DIALOG_ABNORMAL_SD_CARD = "value_dcm_sd_tips_dialog_abnormal_sd_card";
    /**
     * The three SD tips dialog values share value_dcm_sd_tips_dialog_ and end in abnormal_sd_card,
     * format_sd_card and konw. A prefix test on the shared part matches all three.
     */
    public static final String VALUE_DCM_SD_TIPS_DIALOG_FORMAT_SD_CARD = "value_dcm_sd_tips_dialog_format_sd_card";
    public static final String VALUE_DCM_SD_TIPS_DIALOG_KONW = "value_dcm_sd_tips_dialog_konw";

    /**
     * The three ad jump values differ only in the trailing digit 0, 1 or 2, and nothing here maps
     * a number to a constant. A caller that builds one, for example "value_dm_ad_jump_by_" + 1,
     * gets a string that is equal to VALUE_DM_AD_JUMP_BY_1 by equals. It is not necessarily the
     * same object, so == cannot be used to compare them.
     */
    public static final String VALUE_DM_AD_JUMP_BY_0 = "value_dm_ad_jump_by_0";
    public static final String VALUE_DM_AD_JUMP_BY_1 = "value_dm_ad_jump_by_1";
    public static final String VALUE_DM_AD_JUMP_BY_2 = "value_dm_ad_jump_by_2";
    public static final String VALUE_DM_COPY_IN_CARD_NO = "value_dm_copy_in_card_no";
    public static final String VALUE_DM_COPY_OUT_CARD_NO = "value_dm_copy_out_card_no";
    public static final String VALUE_DM_DEVICE_SHUT_DOWN_UNABLE_ADD = "value_dm_device_shut_down_unable_add";
    /**
     * This value and VALUE_DM_GOTO_NEW_REALPLAY_REALPLAY_TAB share value_dm_goto_new_realplay_ and
     * end in playback_tab and realplay_tab. Their shape matches VALUE_NEW_REALPLAY_TAB_PLAYBACK
     * and VALUE_NEW_REALPLAY_TAB_REALPLAY, but the strings differ, so list-entry and in-preview
     * tab switches stay apart.
     */
    public static final String VALUE_DM_GOTO_NEW_REALPLAY_PLAYBACK_TAB = "value_dm_goto_new_realplay_playback_tab";
    public static final String VALUE_DM_GOTO_NEW_REALPLAY_REALPLAY_TAB = "value_dm_goto_new_realplay_realplay_tab";
    public static final String VALUE_DM_IN_CARD_RECHARGE = "value_dm_in_card_recharge";
    public static final String VALUE_DM_PANNEL_INSTALL_TOOL = "value_dm_pannel_install_tool";
    /**
     * The two quick-buy values share value_dm_quick_buy_ and end in ai and cloud_storage.
     */
    public static final String VALUE_DM_QUICK_BUY_AI = "value_dm_quick_buy_ai";
    public static final String VALUE_DM_QUICK_BUY_CLOUD_STORAGE = "value_dm_quick_buy_cloud_storage";
    /**
     * The value ends in _mine after pannel_install_tool. It is therefore distinct from
     * VALUE_DM_PANNEL_INSTALL_TOOL and VALUE_P2PV3_DCM_PANNEL_INSTALL_TOOL, giving three separate
     * strings for the install tool panel.
     */
    public static final String VALUE_MINE_PANNEL_INSTALL_TOOL = "value_mine_pannel_install_tool_mine";

    /**
     * Both playback channel-list values begin value_playback_expand_, and the second continues
     * with or_collapse_channel_list. A startsWith test on value_playback_expand_ matches both, so
     * telling them apart needs equals.
     */
    public static final String VALUE_PLAYBACK_EXPAND_CHANNEL_LIST_DIALOG = "value_playback_expand_channel_list_dialog";
    public static final String VALUE_PLAYBACK_EXPAND_OR_COLLAPSE_CHANNEL_LIST = "value_playback_expand_or_collapse_channel_list";


    /**
     * 设备列表竖屏-点击添加设备按钮数
     */
    public static final String DM_adddevice = "DM_adddevice";
    /**
     * 设备列表竖屏-点击向导添加设备按钮数
     */
    public static final String DM_adddevice_jumpToAutoSearch = "DM_adddevice_jumpToAutoSearch";
    public static final String DM_device_model_sort = "DM_device_model_sort";
    /**
     * DM_onClickDevicePlayBtn and DM_onClickDeviceStopBtn form a start/stop pair. Like most DM_
     * constants in this part of the class, each stores its own field name as its value. Renaming a
     * field in code leaves the recorded string unchanged only if the literal is left alone.
     */
    public static final String DM_onClickDevicePlayBtn = "DM_onClickDevicePlayBtn";
    public static final String DM_onClickDeviceStopBtn = "DM_onClickDeviceStopBtn";
    public static final String DM_backToOriginView = "DM_backToOriginView";
    /**
     * 设备列表竖屏-设备分组页面
     */
    public static final String DM_device_list_select_group_page = "DM_device_list_select_group_page";

    //设备列表模式
    public static final String DM_device_model_select = "DM_device_model_select";
    /**
     * The mode-select group has the base value DM_device_model_select and three variants ending
     * _lite, _minimalist and _standard. The base is a prefix of all three variants, so
     * startsWith("DM_device_model_select") matches four values, while equals matches one.
     * DM_device_model_sort above does not share that prefix.
     */
    public static final String DM_device_model_select_lite = "DM_device_model_select_lite";
    public static final String DM_device_model_select_minimalist = "DM_device_model_select_minimalist";
    public static final String DM_device_model_select_standard = "DM_device_model_select_standard";

    //设备列表操作
    public static final String DM_onClickDeviceConfigBtn = "DM_onClickDeviceConfigBtn";
    /**
     * The device-list operation values all begin DM_, as does DM_EVENT's value DM followed by an
     * underscore. Example: "DM" + "_" + "refreshHead" equals DM_refreshHead.
     */
    public static final String DM_onClickDeviceListTitle = "DM_onClickDeviceListTitle";
    public static final String DM_onClickDeviceOtherPlayBtn = "DM_onClickDeviceOtherPlayBtn";
    public static final String DM_onClickDevicePlaybackBtn = "DM_onClickDevicePlaybackBtn";
    public static final String DM_onClickDevicePonwerOnBtn = "DM_onClickDevicePonwerOnBtn";
    public static final String DM_onClickDeviceShareBtn = "DM_onClickDeviceShareBtn";
    public static final String DM_onClickDeviceUpdateBtn = "DM_onClickDeviceUpdateBtn";
    public static final String DM_device_network_tip = "DM_device_network_tip";
    /**
     * DM_device_orientationToLandscape and DM_device_orientationToPortrait differ only in the
     * final word, recording the two directions of a rotation as separate events.
     */
    public static final String DM_device_orientationToLandscape = "DM_device_orientationToLandscape";
    public static final String DM_device_orientationToPortrait = "DM_device_orientationToPortrait";
    public static final String DM_didClickShareAbroadButton = "DM_didClickShareAbroadButton";
    public static final String DM_refreshHead = "DM_refreshHead";
    public static final String DM_sdFormatBtn = "DM_sdFormatBtn";
    public static final String DM_share_channel_to_user = "DM_share_channel_to_user";

    //添加设备
    public static final String DM_add_device_type = "DM_add_device_type";
    /**
     * DM_manual_adddevice_type and DM_add_device_type above are separate strings; the manual one
     * does not contain add_device_type with an underscore after add, so a contains test on
     * add_device_type matches only DM_add_device_type.
     */
    public static final String DM_manual_adddevice_type = "DM_manual_adddevice_type";
    public static final String DM_add_Bluetooth = "DM_add_Bluetooth";
    /**
     * The add-device results come as success/fail pairs per method: AP, Bluetooth, Wifi, Wired and
     * new_smart_search each have one _success and one _fail value, five pairs in all.
     * DM_Bluetooth_reset_wifi sits among them but belongs to no pair.
     */
    public static final String DM_AP_connect_device_fail = "DM_AP_connect_device_fail";
    public static final String DM_AP_connect_device_success = "DM_AP_connect_device_success";
    public static final String DM_Bluetooth_connect_device_fail = "DM_Bluetooth_connect_device_fail";
    public static final String DM_Bluetooth_connect_device_success = "DM_Bluetooth_connect_device_success";
    /**
     * Starts with DM_Bluetooth_ like the Bluetooth success and fail values. A prefix test on
     * DM_Bluetooth_ therefore matches three values, not just the connection pair.
     */
    public static final String DM_Bluetooth_reset_wifi = "DM_Bluetooth_reset_wifi";
    public static final String DM_Wifi_connect_device_fail = "DM_Wifi_connect_device_fail";
    public static final String DM_Wifi_connect_device_success = "DM_Wifi_connect_device_success";
    public static final String DM_Wired_connect_device_fail = "DM_Wired_connect_device_fail";
    public static final String DM_Wired_connect_device_success = "DM_Wired_connect_device_success";
    public static final String DM_new_smart_search_dev_fail = "DM_new_smart_search_dev_fail";
    public static final String DM_new_smart_search_dev_success = "DM_new_smart_search_dev_success";
    /**
     * The three QR code values share DM_qrcode_ and end in newsmart, oldsmart and otherdevice.
     */
    public static final String DM_qrcode_newsmart = "DM_qrcode_newsmart";
    public static final String DM_qrcode_oldsmart = "DM_qrcode_oldsmart";
    public static final String DM_qrcode_otherdevice = "DM_qrcode_otherdevice";
    /**
     * This value and DM_to_wifi_setting_by_commontool share DM_to_wifi_setting_by_ and differ only
     * in the entry point named at the end.
     */
    public static final String DM_to_wifi_setting_by_add = "DM_to_wifi_setting_by_add";
    public static final String DM_to_wifi_setting_by_commontool = "DM_to_wifi_setting_by_commontool";

    //时间同步
    public static final String DM_ntpServerFix = "DM_ntpServerFix";
    /**
     * DM_ntpServerFix and DM_ntpTiming sit beside DM_wifiNtpSync and DM_wifiNtpSyncFail. The fail
     * value has the sync value as its prefix, so startsWith("DM_wifiNtpSync") matches both; equals
     * tells them apart.
     */
    public static final String DM_ntpTiming = "DM_ntpTiming";
    public static final String DM_wifiNtpSync = "DM_wifiNtpSync";
    public static final String DM_wifiNtpSyncFail = "DM_wifiNtpSyncFail";

    //设备云升级
    public static final String DUM_addDevCloudUpgradeInfo = "DUM_addDevCloudUpgradeInfo";
    /**
     * The two cloud-upgrade values use the DUM_ leading token, not DM_. A prefix test on DM_ does
     * not match them, because DUM_ starts D, U.
     */
    public static final String DUM_updateDevCloudUpgradeInfo = "DUM_updateDevCloudUpgradeInfo";

    /**
     * Uses the DCM_ leading token and stores its field name as its value.
     */
    public static final String DCM_onClickWakeUp = "DCM_onClickWakeUp"; //低功耗设备唤醒

    //设备详情
    public static final String DCM_onClickModifyDevice = "DCM_onClickModifyDevice";// 更换设备名
    /**
     * The device-detail values in this group all use DCM_onClick followed by a single camel-case
     * word. DCM_onClickTransfer is a different string from DCM_onClick_device_transfer further
     * down.
     */
    public static final String DCM_onClickNetState = "DCM_onClickNetState"; // 设备状态
    public static final String DCM_onClickMessageNofity = "DCM_onClickMessageNofity"; //设备消息提醒
    public static final String DCM_onClickCheckUpdate = "DCM_onClickCheckUpdate";// 检查更新
    public static final String DCM_onClickTransfer = "DCM_onClickTransfer";// 设备两部转让
    public static final String DCM_onClickDeleteDevice = "DCM_onClickDeleteDevice";// 删除设备

    //功能设置
    public static final String DCM_onClickVideoParam = "DCM_onClickVideoParam"; // 视频参数
    /**
     * The function-setting values share DCM_onClick and store their field names.
     * DCM_onClickDeviceMessagePush here and P2PV3DCM_onClickDeviceMessagePush below have the same
     * suffix, but their prefixes keep them distinct.
     */
    public static final String DCM_onClickWifiLight = "DCM_onClickWifiLight"; // WIFI
    public static final String DCM_onClickVideoEncryption = "DCM_onClickVideoEncryption";// 视频加密
    public static final String DCM_onClickLightEnable = "DCM_onClickLightEnable"; // 灯光设置
    public static final String DCM_onClickRecordConfig = "DCM_onClickRecordConfig"; // 录像配置
    public static final String DCM_onClickScheduleVideo = "DCM_onClickScheduleVideo";
    public static final String DCM_onClickVideoFlipping = "DCM_onClickVideoFlipping"; // 视频翻转
    public static final String DCM_onClickVolumeCtrEnable = "DCM_onClickVolumeCtrEnable"; // 音量调节
    public static final String DCM_onClickModifyChannelName = "DCM_onClickModifyChannelName";// 通道名称
    public static final String DCM_onClickCloudStorage = "DCM_onClickCloudStorage";// 云存储
    /**
     * Same suffix as P2PV3DCM_onClickDeviceMessagePush, with a different prefix. Code that strips
     * the prefix before comparing would merge the two, so comparisons need the whole string.
     */
    public static final String DCM_onClickDeviceMessagePush = "DCM_onClickDeviceMessagePush";// 开启/关闭 消息推送开关
    public static final String DCM_onClickDeviceShare = "DCM_onClickDeviceShare";
    public static final String DCM_onClickAudioList = "DCM_onClickAudioList";// 语音列表
    public static final String DCM_onClickDrawAlertSetting = "DCM_onClickDrawAlertSetting";// 划线报警设置
    public static final String DCM_onClickHourlyChime = "DCM_onClickHourlyChime";// 整点报时

    //报警设置
    public static final String DCM_onClickAlertPlan = "DCM_onClickAlertPlan"; // 报警计划
    /**
     * ReceivePush, MessageMinder, MessageInterval and NoReceiveReminder here each have a P2PV3DCM_
     * twin at the end of this block with the same suffix. For example, DCM_onClickAlarmReceivePush
     * is not equal to P2PV3DCM_onClickAlarmReceivePush.
     */
    public static final String DCM_onClickAlarmReceivePush = "DCM_onClickAlarmReceivePush"; //接受报警推送
    public static final String DCM_onClickAlarmMessageMinder = "DCM_onClickAlarmMessageMinder"; //推送消息提醒
    public static final String DCM_onClickAlarmMessageInterval = "DCM_onClickAlarmMessageInterval"; //消息推送时间间隔
    public static final String DCM_onClickAlarmNoReceiveReminder = "DCM_onClickAlarmNoReceiveReminder"; // 消息接收设备离线提醒
    public static final String DCM_onClickAlarmSmartMute = "DCM_onClickAlarmSmartMute";// 智能静音
    /**
     * Has a DCM_ twin, DCM_onClickAlarmConfig, in the alarm plan block below; the two differ only
     * in the P2PV3 prefix.
     */
    public static final String P2PV3DCM_onClickAlarmConfig = "P2PV3DCM_onClickAlarmConfig";// 报警设置
    public static final String P2PV3DCM_onClickTimeInterval = "P2PV3DCM_onClickTimeInterval";// 信号间隔
    public static final String P2PV3DCM_onClickWifiInfo = "P2PV3DCM_onClickWifiInfo"; // WIFI设置
    public static final String P2PV3DCM_onClickPowerProtect = "P2PV3DCM_onClickPowerProtect"; // 电量防护
    public static final String P2PV3DCM_onClickSimManage = "P2PV3DCM_onClickSimManage"; // SIM卡管理
    public static final String P2PV3DCM_onClickSimRecharge = "P2PV3DCM_onClickSimRecharge"; // SIM卡充值
    public static final String P2PV3DCM_onClickPowerManager = "P2PV3DCM_onClickPowerManager"; // 电量管理
    public static final String P2PV3DCM_onClickPowerPIRSetting = "P2PV3DCM_onClickPowerPIRSetting"; // 睡眠灵敏度设置
    public static final String P2PV3DCM_onClickChangeSelectWorkMode = "P2PV3DCM_onClickPowerManager"; // 切换工作模式
    public static final String P2PV3DCM_onClickRecordTime = "P2PV3DCM_onClickRecordTime";//录像时长
    /**
     * Defense area, linkage record, capture, disarm and follow here, plus the alert sound value
     * below, each have a DCM_ twin in the alarm plan block with an identical suffix after the
     * leading token.
     */
    public static final String P2PV3DCM_onClickAlarmDefenseArea = "P2PV3DCM_onClickAlarmDefenseArea";//报警布防区域
    public static final String P2PV3DCM_onClickAlarmLinkageRecord = "P2PV3DCM_onClickAlarmLinkageRecord";  // 录像联动
    public static final String P2PV3DCM_onClickAlarmLinkageCapture = "P2PV3DCM_onClickAlarmLinkageCapture";// 抓拍设置
    public static final String P2PV3DCM_onClickAlarmLinkageDisarm = "P2PV3DCM_onClickAlarmLinkageDisarm";  // 过期自动撤防
    public static final String P2PV3DCM_onClickAlarmLinkageFollow = "P2PV3DCM_onClickAlarmLinkageFollow";  // 自动跟踪联动
    public static final String P2PV3DCM_onClickAlarmAlertSound = "P2PV3DCM_onClickAlarmAlertSound";// 报警音频播放
    public static final String P2PV3DCM_onClickDeviceMessagePush = "P2PV3DCM_onClickDeviceMessagePush";// 推送消息
    public static final String P2PV3DCM_onClickAlarmReceivePush = "P2PV3DCM_onClickAlarmReceivePush"; //接受报警推送
    public static final String P2PV3DCM_onClickAlarmMessageMinder = "P2PV3DCM_onClickAlarmMessageMinder"; //推送消息提醒
    public static final String P2PV3DCM_onClickAlarmMessageInterval = "P2PV3DCM_onClickAlarmMessageInterval"; //消息推送时间间隔
    public static final String P2PV3DCM_onClickAlarmNoReceiveReminder = "P2PV3DCM_onClickAlarmNoReceiveReminder"; // 消息接收设备离线提醒

    /**
     * The alert values from here to the alert menu config use DCM_onClickAlert followed by one
     * word, except the white light value, which has no DCM_ start.
     */
    public static final String DCM_onClickAlertRecordPlay = "DCM_onClickAlertRecordPlay";// 报警录像回放
    public static final String DCM_onClickAlertLaserOpen = "DCM_onClickAlertLaserOpen"; // 镭射灯，一杆双屏。
    /**
     * The stored value begins onClickAlert with no DCM_ leading token, so a startsWith("DCM_")
     * test does not match it. It is also a different string from DCM_onClickAlarmLinkageWhiteLamp
     * below.
     */
    public static final String onClickAlertWhiteLightOpen = "onClickAlertWhiteLightOpen"; // 白光灯
    public static final String DCM_onClickAlertPlanManager = "DCM_onClickAlertPlanManager"; // 警戒计划管理
    public static final String DCM_onClickAlertMenuConfig = "DCM_onClickAlertMenuConfig"; //警戒项因配置

    //高级设置
    public static final String DCM_onClickSettingSystemConfig = "DCM_onClickSettingSystemConfig"; // 系统配置入口
    /**
     * The advanced-setting entry values share DCM_onClick. DCM_onClickSettingSystemConfig and
     * DCM_onClickSettingUsersManage also share DCM_onClickSetting, and so does the face-monitor
     * value.
     */
    public static final String DCM_onClickSettingUsersManage = "DCM_onClickSettingUsersManage"; // 用户设置入口
    public static final String DCM_onClickSettingFaceMonitor = "DCM_onClickSettingFaceMonitor"; //人脸识别
    public static final String DCM_onClickAdvancedConfiguration = "DCM_onClickAdvancedConfiguration";// 高级设置
    public static final String DCM_onClickDeviceDetail = "DCM_onClickDeviceDetail"; // 设备详情


    //报警计划设置
    public static final String DCM_onClickActiveStrategy = "DCM_onClickActiveStrategy";
    /**
     * The alarm plan values begin DCM_onClickAlarm or DCM_onClickActive. Several of them mirror
     * P2PV3DCM_ constants above with the same suffix, for example AlarmAlertSound, AlarmConfig and
     * AlarmDefenseArea.
     */
    public static final String DCM_onClickAlarmAlertSound = "DCM_onClickAlarmAlertSound";
    public static final String DCM_onClickAlarmConfig = "DCM_onClickAlarmConfig";
    public static final String DCM_onClickAlarmDefenseArea = "DCM_onClickAlarmDefenseArea";
    public static final String DCM_onClickAlarmCarPersonState = "DCM_onClickAlarmCarPersonState";
    public static final String DCM_onClickAlarmDeviceOffline = "DCM_onClickAlarmDeviceOffline";
    public static final String DCM_onClickAlarmOut = "DCM_onClickAlarmOut";
    public static final String DCM_onClickAlarmAndMessage = "DCM_onClickAlarmAndMessage";
    public static final String DCM_onClickAlarmLinkageCapture = "DCM_onClickAlarmLinkageCapture";
    public static final String DCM_onClickAlarmLinkageDisarm = "DCM_onClickAlarmLinkageDisarm";
    public static final String DCM_onClickAlarmLinkageFollow = "DCM_onClickAlarmLinkageFollow";
    public static final String DCM_onClickAlarmLinkageRecord = "DCM_onClickAlarmLinkageRecord";
    /**
     * Here warningLight starts with a lowercase w, while the next value has WarningTone with an
     * uppercase W. A case-sensitive prefix test on DCM_onClickAlarmLinkageWarning matches only the
     * tone value.
     */
    public static final String DCM_onClickAlarmLinkagewarningLight = "DCM_onClickAlarmLinkagewarningLight";
    public static final String DCM_onClickAlarmLinkageWarningTone = "DCM_onClickAlarmLinkageWarningTone";
    public static final String DCM_onClickAlarmLinkageWhiteLamp = "DCM_onClickAlarmLinkageWhiteLamp";
    /**
     * The three values from here carry onCLick with an uppercase L. The string
     * DCM_onClickLinkageSound is therefore not equal to this constant, and only equalsIgnoreCase
     * would treat the two as the same.
     */
    public static final String DCM_onCLickLinkageSound = "DCM_onCLickLinkageSound";
    public static final String DCM_onCLickFillLight = "DCM_onCLickFillLight";
    public static final String DCM_onCLickSmartDisk = "DCM_onCLickSmartDisk";
    /**
     * Puts an underscore after onClick, so DCM_onClick_ImageEffect differs from the form
     * DCM_onClickImageEffect used by its neighbours.
     */
    public static final String DCM_onClick_ImageEffect = "DCM_onClick_ImageEffect";
    public static final String DCM_system_automaticRestart = "DCM_system_automaticRestart";
    public static final String DCM_setInfraredLampStatus = "DCM_setInfraredLampStatus";
    public static final String DCM_onClickAlarmSetting = "DCM_onClickAlarmSetting";
    public static final String DCM_onClickChannelFilp = "DCM_onClickChannelFilp";
    public static final String DCM_record_config_record_enable = "DCM_record_config_record_enable";
    //设备转移
    public static final String DCM_onClick_device_transfer = "DCM_onClick_device_transfer";
    /**
     * The base DCM_onClick_device_transfer is a prefix of both the _Success and _Fail values, so
     * startsWith on the base matches three values.
     */
    public static final String DCM_onClick_device_transfer_Success = "DCM_onClick_device_transfer_Success";
    public static final String DCM_onClick_device_transfer_Fail = "DCM_onClick_device_transfer_Fail";
    /**
     * The VSM_ai_ values mirror many of the VSM_ cloud storage values further down. For example,
     * VSM_ai_pay_by_AliPay and VSM_pay_by_AliPay differ only in the ai_ token.
     * VSM_ADConfig_pay_now and VSM_aiProvision_onclick_back lack the ai_ token even though they
     * sit in this group.
     */
    public static final String VSM_ai_onClick_Buy = "VSM_ai_onClick_Buy";
    public static final String VSM_ai_onClick_Transfer = "VSM_ai_onClick_Transfer";
    public static final String VSM_ai_onClick_Transfer_List = "VSM_ai_onClick_Transfer_List";
    public static final String VSM_ai_onClick_sure_transfer = "VSM_ai_onClick_sure_transfer";
    public static final String VSM_ai_onClick_Extend = "VSM_ai_onClick_Extend";
    /**
     * The pay_now values here and below record the screen the purchase started from: realPlay,
     * expireGuide, deviceList, deviceConfig, alarm and mine. Each screen has its own string.
     */
    public static final String VSM_ai_realPlay_pay_now = "VSM_ai_realPlay_pay_now";
    public static final String VSM_ai_pay_by_AliPay = "VSM_ai_pay_by_AliPay";
    public static final String VSM_ai_pay_by_wechart = "VSM_ai_pay_by_wechart";
    /**
     * The free-buy dialog group has show_dialog, close_dialog, no_reminder and the bare
     * VSM_ai_free_buy. The bare value is a prefix of the other three, so
     * startsWith("VSM_ai_free_buy") matches four values.
     */
    public static final String VSM_ai_free_buy_show_dialog = "VSM_ai_free_buy_show_dialog";
    public static final String VSM_ai_free_buy_close_dialog = "VSM_ai_free_buy_close_dialog";
    public static final String VSM_ai_free_buy_no_reminder = "VSM_ai_free_buy_no_reminder";
    public static final String VSM_ai_free_buy = "VSM_ai_free_buy";
    /**
     * The expireGuide values follow the same show, close, no_reminder and pay_now pattern as the
     * free-buy values, under VSM_ai_expireGuide_.
     */
    public static final String VSM_ai_expireGuide_show_dialog = "VSM_ai_expireGuide_show_dialog";
    public static final String VSM_ai_expireGuide_close_dialog = "VSM_ai_expireGuide_close_dialog";
    public static final String VSM_ai_expireGuide_no_reminder = "VSM_ai_expireGuide_no_reminder";
    public static final String VSM_ai_expireGuide_pay_now = "VSM_ai_expireGuide_pay_now";
    /**
     * The order-list values share VSM_ai_orderlist_, and the order-detail values share
     * VSM_ai_orderdetail_. The invoice values request_invoice, request_invoice_ancel and
     * request_invoice_submit all start with the first, so a prefix test on it matches three.
     */
    public static final String VSM_ai_orderlist_onClick_detail = "VSM_ai_orderlist_onClick_detail";
    public static final String VSM_ai_orderlist_pay_order = "VSM_ai_orderlist_pay_order";
    public static final String VSM_ai_orderlist_cancel_order = "VSM_ai_orderlist_cancel_order";
    public static final String VSM_ai_orderdetail_request_invoice = "VSM_ai_orderdetail_request_invoice";
    public static final String VSM_ai_orderdetail_request_invoice_ancel = "VSM_ai_orderdetail_request_invoice_ancel";
    public static final String VSM_ai_orderdetail_request_invoice_submit = "VSM_ai_orderdetail_request_invoice_submit";
    public static final String VSM_ai_orderdetail_delete_order = "VSM_ai_orderdetail_delete_order";
    public static final String VSM_ai_buyState = "VSM_ai_buyState";
    public static final String VSM_ai_deviceList_pay_now = "VSM_ai_deviceList_pay_now";
    public static final String VSM_ai_deviceConfig_pay_now = "VSM_ai_deviceConfig_pay_now";
    public static final String VSM_ai_alarm_pay_now = "VSM_ai_alarm_pay_now";
    public static final String VSM_ai_mine_pay_now = "VSM_ai_mine_pay_now";
    /**
     * Begins VSM_AD rather than VSM_ai_, so startsWith("VSM_ai_") does not match it.
     */
    public static final String VSM_ADConfig_pay_now = "VSM_ADConfig_pay_now";
    public static final String VSM_ai_manage_onclick_back = "VSM_ai_manage_onclick_back";
    public static final String VSM_ai_package_onclick_back = "VSM_ai_package_onclick_back";
    /**
     * The token aiProvision has no underscore after ai. This value therefore falls outside a
     * startsWith("VSM_ai_") test, though startsWith("VSM_ai") matches it.
     */
    public static final String VSM_aiProvision_onclick_back = "VSM_aiProvision_onclick_back";


    /**
     * In the cloud storage set, buy, transfer and extend end in _cloud_storage, while
     * VSM_onClick_Transfer_List and VSM_onClick_sure_transfer do not. The Transfer_List value is
     * distinct from VSM_ai_onClick_Transfer_List by the ai_ token.
     */
    public static final String VSM_onClick_Buy_cloud_storage = "VSM_onClick_Buy_cloud_storage";
    public static final String VSM_onClick_Transfer_cloud_storage = "VSM_onClick_Transfer_cloud_storage";
    public static final String VSM_onClick_Transfer_List = "VSM_onClick_Transfer_List";
    public static final String VSM_onClick_sure_transfer = "VSM_onClick_sure_transfer";
    public static final String VSM_onClick_Extend_cloud_storage = "VSM_onClick_Extend_cloud_storage";
    public static final String VSM_realPlay_pay_now = "VSM_realPlay_pay_now";
    /**
     * VSM_playBack_pay_now and VSM_pay_select_other_methods below have no VSM_ai_ counterpart in
     * the block above.
     */
    public static final String VSM_playBack_pay_now = "VSM_playBack_pay_now";
    public static final String VSM_pay_by_AliPay = "VSM_pay_by_AliPay";
    public static final String VSM_pay_by_wechart = "VSM_pay_by_wechart";
    public static final String VSM_pay_select_other_methods = "VSM_pay_select_other_methods";
    public static final String VSM_free_buy_show_dialog = "VSM_free_buy_show_dialog";
    public static final String VSM_free_buy_close_dialog = "VSM_free_buy_close_dialog";
    public static final String VSM_free_buy_no_reminder = "VSM_free_buy_no_reminder";
    public static final String VSM_free_buy = "VSM_free_buy";
    public static final String VSM_orderlist_onClick_detail = "VSM_orderlist_onClick_detail";
    public static final String VSM_orderlist_pay_order = "VSM_orderlist_pay_order";
    public static final String VSM_orderlist_cancel_order = "VSM_orderlist_cancel_order";
    public static final String VSM_expireGuide_show_dialog = "VSM_expireGuide_show_dialog";
    public static final String VSM_expireGuide_close_dialog = "VSM_expireGuide_close_dialog";
    public static final String VSM_expireGuide_no_reminder = "VSM_expireGuide_no_reminder";
    public static final String VSM_expireGuide_pay_now = "VSM_expireGuide_pay_now";
    /**
     * VSM_buyState here and VSM_share_buyState below are separate values. The VSM_ai_buyState twin
     * differs only in ai_.
     */
    public static final String VSM_buyState = "VSM_buyState";
    public static final String VSM_orderdetail_request_invoice = "VSM_orderdetail_request_invoice";
    public static final String VSM_orderdetail_request_invoice_ancel = "VSM_orderdetail_request_invoice_ancel";
    public static final String VSM_orderdetail_request_invoice_submit = "VSM_orderdetail_request_invoice_submit";
    public static final String VSM_orderdetail_delete_order = "VSM_orderdetail_delete_order";
    public static final String VSM_share_buyState = "VSM_share_buyState";
    public static final String VSM_deviceList_pay_now = "VSM_deviceList_pay_now";
    public static final String VSM_deviceConfig_pay_now = "VSM_deviceConfig_pay_now";
    public static final String VSM_alarm_pay_now = "VSM_alarm_pay_now";
    public static final String VSM_mine_pay_now = "VSM_mine_pay_now";
    /**
     * The four onclick_back values, rechargeCard, package, cloudProvision and
     * cloud_storage_manage, each end in _onclick_back after a VSM_ start.
     */
    public static final String VSM_rechargeCard_onclick_back = "VSM_rechargeCard_onclick_back";
    public static final String VSM_package_onclick_back = "VSM_package_onclick_back";
    public static final String VSM_cloudProvision_onclick_back = "VSM_cloudProvision_onclick_back";
    public static final String VSM_cloud_storage_manage_onclick_back = "VSM_cloud_storage_manage_onclick_back";

    //收藏分组
    public static final String VSM_fgm_add_favorite = "fgm_add_favorite";
    /**
     * The VSM_fgm_ fields store values that start with fgm_ and no VSM_ token. The exception is
     * VSM_fgm_edit_favorite_group, which keeps VSM_. A VSM_ prefix test on values therefore
     * matches only the edit value from this group.
     */
    public static final String VSM_fgm_add_favorite_group = "fgm_add_favorite_group";
    public static final String VSM_fgm_add_group_channels = "fgm_add_group_channels";
    public static final String VSM_fgm_delete_favorite_group = "fgm_delete_favorite_group";
    public static final String VSM_fgm_edit_favorite_group = "VSM_fgm_edit_favorite_group";
    public static final String VSM_fgm_play_favorite_group = "fgm_play_favorite_group";
    public static final String VSM_fgm_sort_group_channels = "fgm_sort_group_channels";
    public static final String VSM_fgm_update_favorite_group = "fgm_update_favorite_group";


    /**
     * Email_get_code and SMS_get_code store the lowercase values email_get_code and sms_get_code.
     * reset_password and register_account store their field names.
     */
    public static final String Email_get_code = "email_get_code";
    public static final String SMS_get_code = "sms_get_code";
    public static final String reset_password = "reset_password";
    public static final String register_account = "register_account";
    /**
     * LOCAL_SETTING_EVENT, REALPLAY_EVENT and PLAYBACK_EVENT hold the leading tokens of the
     * localsetting_, realplay_ and playback_ constants. Example: "realplay" + "_" + "retry" equals
     * realplay_retry.
     */
    public static final String LOCAL_SETTING_EVENT = "localsetting";
    public static final String REALPLAY_EVENT = "realplay";
    public static final String PLAYBACK_EVENT = "playback";
    public static final String MINE_EVENT = "mine";//个人中心点击的事件以mine_开头
    public static final String DCM_EVENT = "DCM";
    /**
     * DM is the leading token of the DM_ constants. It also begins DMMyShareDevice, which has no
     * underscore after DM, so startsWith("DM") matches that value while startsWith("DM_") does
     * not.
     */
    public static final String DM_EVENT = "DM";
    public static final String AM_EVENT = "AM";
    /**
     * AM_onOpenSmartAlarmFollow and AM_onCloseSmartAlarmFollow differ only in Open versus Close.
     */
    public static final String AM_onOpenSmartAlarmFollow = "AM_onOpenSmartAlarmFollow";
    public static final String AM_onCloseSmartAlarmFollow = "AM_onCloseSmartAlarmFollow";

    //报警消息
    public static final String AM_alarm_push = "AM_alarm_push";
    /**
     * AM_alarm_detail is a prefix of AM_alarm_detail_downloadImgBtn and
     * AM_alarm_detail_video_downloadVideoBtn. Telling the detail event apart from the downloads
     * needs equals.
     */
    public static final String AM_alarm_detail = "AM_alarm_detail";
    public static final String AM_alarm_detail_downloadImgBtn = "AM_alarm_detail_downloadImgBtn";
    public static final String AM_alarm_detail_video_downloadVideoBtn = "AM_alarm_detail_video_downloadVideoBtn";
    /**
     * AM_alarm_live and AM_alarm_remote_play have face variants, AM_face_alarm_live and
     * AM_face_alarm_remote_play, which do not start with AM_alarm_.
     */
    public static final String AM_alarm_live = "AM_alarm_live";
    public static final String AM_alarm_remote_play = "AM_alarm_remote_play";
    public static final String AM_face_alarm_live = "AM_face_alarm_live";
    public static final String AM_face_alarm_remote_play = "AM_face_alarm_remote_play";
    /**
     * The selection values share AM_alarm_select_ and end in all, channel, del, host, read, time
     * and type. AM_alarm_multiple_select does not share that prefix.
     */
    public static final String AM_alarm_multiple_select = "AM_alarm_multiple_select";
    public static final String AM_alarm_select_all = "AM_alarm_select_all";
    public static final String AM_alarm_select_channel = "AM_alarm_select_channel";
    public static final String AM_alarm_select_del = "AM_alarm_select_del";
    public static final String AM_alarm_select_host = "AM_alarm_select_host";
    public static final String AM_alarm_select_read = "AM_alarm_select_read";
    public static final String AM_alarm_select_time = "AM_alarm_select_time";
    public static final String AM_alarm_select_type = "AM_alarm_select_type";
    public static final String AM_alarm_talk_click = "AM_alarm_talk_click";
    public static final String AM_capture_btn_click = "AM_capture_btn_click";
    public static final String AM_record_btn_click = "AM_record_btn_click";
    public static final String AM_voice_btn_click = "AM_voice_btn_click";
    public static final String AM_play_pause_click = "AM_play_pause_click";
    public static final String AM_play_stip_click = "AM_play_stip_click";
    /**
     * The quality values end in hd_click and sd_click. The remote pair below adds remote_ after
     * AM_, so the four strings are distinct.
     */
    public static final String AM_quality_hd_click = "AM_quality_hd_click";
    public static final String AM_quality_sd_click = "AM_quality_sd_click";
    /**
     * AM_rotate_btn_2land and AM_rotate_btn_2port record the two rotation directions.
     */
    public static final String AM_rotate_btn_2land = "AM_rotate_btn_2land";
    public static final String AM_rotate_btn_2port = "AM_rotate_btn_2port";
    public static final String AM_remote_Portrait_btn_click = "AM_remote_Portrait_btn_click";
    public static final String AM_remote_capture_btn_click = "AM_remote_capture_btn_click";
    public static final String AM_remote_record_btn_click = "AM_remote_record_btn_click";
    public static final String AM_remote_voice_btn_click = "AM_remote_voice_btn_click";
    public static final String AM_remote_fullScreen_btn_click = "AM_remote_fullScreen_btn_click";
    public static final String AM_remote_quality_hd_click = "AM_remote_quality_hd_click";
    public static final String AM_remote_quality_sd_click = "AM_remote_quality_sd_click";
    /**
     * The remote alarm-enable values include one port value and four channel values. The channel
     * values share AM_remote_channel_alarm_enable_ and end in cover, intel, lost and motion.
     */
    public static final String AM_remote_port_alarm_enable = "AM_remote_port_alarm_enable";
    public static final String AM_remote_channel_alarm_enable_cover = "AM_remote_channel_alarm_enable_cover";
    public static final String AM_remote_channel_alarm_enable_intel = "AM_remote_channel_alarm_enable_intel";
    public static final String AM_remote_channel_alarm_enable_lost = "AM_remote_channel_alarm_enable_lost";
    public static final String AM_remote_channel_alarm_enable_motion = "AM_remote_channel_alarm_enable_motion";

    //云存储购买账号
    public static final String SM_buyShare = "SM_buyShare";
    /**
     * The SM_ values begin with S, M; the DCM_ and VSM_ values begin differently, so
     * startsWith("SM_") matches only these three.
     */
    public static final String SM_onClickSetAuth = "SM_onClickSetAuth";//授权
    public static final String SM_deleteShareHistory = "SM_deleteShareHistory";


    /**
     * The stored value is lowercase, login_jump_login. The VALUE_LOGIN_JUMP_LOGIN_ constants below
     * store their own uppercase field names, unlike the lowercase value_ strings earlier in the
     * class.
     */
    public static final String PARAM_LOGIN_JUMP_LOGIN = "login_jump_login";
    /**
     * The finger and gesture values come in two kinds: _ACCOUNT and _LOGIN_FAILED.
     */
    public static final String VALUE_LOGIN_JUMP_LOGIN_FINGER_ACCOUNT = "VALUE_LOGIN_JUMP_LOGIN_FINGER_ACCOUNT";
    public static final String VALUE_LOGIN_JUMP_LOGIN_GESTURE_ACCOUNT = "VALUE_LOGIN_JUMP_LOGIN_GESTURE_ACCOUNT";
    public static final String VALUE_LOGIN_JUMP_LOGIN_FINGER_LOGIN_FAILED = "VALUE_LOGIN_JUMP_LOGIN_FINGER_LOGIN_FAILED";
    public static final String VALUE_LOGIN_JUMP_LOGIN_GESTURE_LOGIN_FAILED = "VALUE_LOGIN_JUMP_LOGIN_GESTURE_LOGIN_FAILED";

    /**
     * These six values share the stored prefix VALUE_LOGIN_JUMP_LOGIN_ with the four above, so a
     * prefix test on it matches all ten.
     */
    public static final String VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED = "VALUE_LOGIN_JUMP_LOGIN_INFO_CHANGED";
    public static final String VALUE_LOGIN_JUMP_LOGIN_APP_INVALID = "VALUE_LOGIN_JUMP_LOGIN_APP_INVALID";
    public static final String VALUE_LOGIN_JUMP_LOGIN_CANCEL_AUTH = "VALUE_LOGIN_JUMP_LOGIN_CANCEL_AUTH";
    public static final String VALUE_LOGIN_JUMP_LOGIN_AUTO_LOGIN_FAILED = "VALUE_LOGIN_JUMP_LOGIN_AUTO_LOGIN_FAILED";
    public static final String VALUE_LOGIN_JUMP_LOGIN_ADD_DEVICE = "VALUE_LOGIN_JUMP_LOGIN_ADD_DEVICE";
    public static final String VALUE_LOGIN_JUMP_LOGIN_WIFI_ADD_DEVICE = "VALUE_LOGIN_JUMP_LOGIN_WIFI_ADD_DEVICE";

    //第三方授权与微信绑定
    public static final String VALUE_CLICK_THIRD_AUTH_LOGIN = "VALUE_CLICK_THIRD_AUTH_LOGIN";
    /**
     * The third-party auth values have SUCCESS and FAILED outcomes. The bind and unbind groups
     * below each have a base value plus _SUCCESS and _FAILED, and each base is a prefix of its two
     * outcomes.
     */
    public static final String VALUE_THIRD_AUTH_SUCCESS = "VALUE_THIRD_AUTH_SUCCESS";
    public static final String VALUE_THIRD_AUTH_FAILED = "VALUE_THIRD_AUTH_FAILED";
    public static final String VALUE_BIND_AND_LOGIN_WITH_WECHAT = "VALUE_BIND_AND_LOGIN_WITH_WECHAT";
    public static final String VALUE_BIND_WITH_WECHAT = "VALUE_BIND_WITH_WECHAT";
    public static final String VALUE_BIND_WITH_WECHAT_SUCCESS = "VALUE_BIND_WITH_WECHAT_SUCCESS";
    public static final String VALUE_BIND_WITH_WECHAT_FAILED = "VALUE_BIND_WITH_WECHAT_FAILED";
    public static final String VALUE_UNBIND_WITH_WECHAT = "VALUE_UNBIND_WITH_WECHAT";
    public static final String VALUE_UNBIND_WITH_WECHAT_SUCCESS = "VALUE_UNBIND_WITH_WECHAT_SUCCESS";
    public static final String VALUE_UNBIND_WITH_WECHAT_FAILED = "VALUE_UNBIND_WITH_WECHAT_FAILED";

    /**
     * The TD_AD_ fields store values that begin AD_TD_. As a result, startsWith("AD_") on values
     * matches these two along with the ad constants below, while startsWith("TD_") matches
     * neither.
     */
    public static final String TD_AD_stateOpen = "AD_TD_stateOpen";
    public static final String TD_AD_stateClose = "AD_TD_stateClose";

    //广告
    public static final String AD_stateOpen = "AD_stateOpen";
    /**
     * AD_stateOpen and AD_stateClose form a pair, and they are distinct from AD_TD_stateOpen and
     * AD_TD_stateClose above.
     */
    public static final String AD_stateClose = "AD_stateClose";
    /**
     * Four ad placements, banner, device_banner, deviceNative and otherSplash, each have five
     * outcomes: Succeed, Exposure, Click, Close and LoadFailReason. That makes twenty values,
     * followed by two Slef splash values.
     */
    public static final String AD_bannerSucceed = "AD_bannerSucceed";
    public static final String AD_bannerExposure = "AD_bannerExposure";
    public static final String AD_bannerClick = "AD_bannerClick";
    public static final String AD_bannerClose = "AD_bannerClose";
    public static final String AD_bannerLoadFailReason = "AD_bannerLoadFailReason";
    /**
     * AD_device_banner and AD_deviceNative both start with AD_device. startsWith("AD_device")
     * matches ten values, while startsWith("AD_device_") matches only the five banner ones.
     */
    public static final String AD_device_bannerSucceed = "AD_device_bannerSucceed";
    public static final String AD_device_bannerExposure = "AD_device_bannerExposure";
    public static final String AD_device_bannerClick = "AD_device_bannerClick";
    public static final String AD_device_bannerClose = "AD_device_bannerClose";
    public static final String AD_device_bannerLoadFailReason = "AD_device_bannerLoadFailReason";
    public static final String AD_deviceNativeSucceed = "AD_deviceNativeSucceed";
    public static final String AD_deviceNativeExposure = "AD_deviceNativeExposure";
    public static final String AD_deviceNativeClick = "AD_deviceNativeClick";
    public static final String AD_deviceNativeClose = "AD_deviceNativeClose";
    public static final String AD_deviceNativeLoadFailReason = "AD_deviceNativeLoadFailReason";
    public static final String AD_otherSplashSucceed = "AD_otherSplashSucceed";
    public static final String AD_otherSplashExposure = "AD_otherSplashExposure";
    public static final String AD_otherSplashClick = "AD_otherSplashClick";
    public static final String AD_otherSplashClose = "AD_otherSplashClose";
    public static final String AD_otherSplashLoadFailReason = "AD_otherSplashLoadFailReason";
    /**
     * The two Slef splash values do not follow the five-outcome pattern above. One covers a shown
     * splash and one a detail click.
     */
    public static final String AD_showSlefSplashSuccess = "AD_showSlefSplashSuccess";
    public static final String AD_slefSplashDetailClick = "AD_slefSplashDetailClick";


    /**
     * 设备列表-我的共享
     */
    public static final String DMMyShareDevice = "DMMyShareDevice";

    // 分享设备
    /**
     * 通过扫一扫分享设备
     */
    public static final String DMShareDeviceByScanAccount = "DM_share_device_by_scan_account";
    /**
     * 通过输入账号分享设备
     */
    public static final String DMShareDeviceByInputAccount = "DM_share_device_by_input_account";
    /**
     * 通过设备二维码分享设备
     */
    public static final String DMShareDeviceByDeviceQrcode = "DM_share_device_by_device_qrcode";
    /**
     * 保存设备二维码
     */
    public static final String CM_save_device_qrcode_click = "CM_save_device_qrcode_click";

    // 请求分享
    /**
     * 立即申请
     */
    public static final String DMAddDeviceRequestShare = "DM_add_device_request_share";

    // WiFi功能
    /**
     * 选择APP配置WIFI选择iPhone设置后，跳转系统网络设置页后，输入WIFI密码点击返回我的设备页面
     */
    public static final String DM_Mine_WIFI_CONFIG_SUCCESS = "DM_Mine_WIFI_CONFIG_SUCCESS";


    //强制更新
    /**
     * 检查更新弹窗显示
     */
    public static final String DM_force_update_show = "DM_force_update_show";
    /**
     * 检查更新弹窗点击操作
     */
    public static final String DM_force_update_click = "DM_force_update_click";
    //建议更新
    /**
     * 检查更新弹窗显示
     */
    public static final String DM_suggest_update_show = "DM_suggest_update_show";
    /**
     * 检查更新弹窗点击立即更新操作
     */
    public static final String DM_suggest_update_click = "DM_suggest_update_click";
    /**
     * 检查更新弹窗点击下次再说操作
     */
    public static final String DM_suggest_update_click_later = "DM_suggest_update_click_later";


    //我的
    /**
     * 设置手势密码
     */
    public static final String localsetting_SetGesturePassword = "localsetting_SetGesturePassword";

    //本地设置
    public static final String localsetting_capture_split_click = "localsetting_capture_split_click";
    public static final String localsetting_change_single_split_video_stream = "localsetting_change_single_split_video_stream";
    /**
     * The values in this group begin localsetting followed by an underscore, as does
     * localsetting_SetGesturePassword above. Example: "localsetting" + "_" + "hwdecoder_click"
     * equals localsetting_hwdecoder_click.
     */
    public static final String localsetting_hwdecoder_click = "localsetting_hwdecoder_click";
    public static final String localsetting_log_collect_click = "localsetting_log_collect_click";
    public static final String localsetting_onClickAlarmPlan = "localsetting_onClickAlarmPlan";
    public static final String localsetting_onClickAreaSet = "localsetting_onClickAreaSet";
    public static final String localsetting_onClickAutoDownload = "localsetting_onClickAutoDownload";
    public static final String localsetting_onClickAutoplaySwitch = "localsetting_onClickAutoplaySwitch";
    public static final String localsetting_onClickCalendarSwitch = "localsetting_onClickCalendarSwitch";
    public static final String localsetting_onClickChannelName = "localsetting_onClickChannelName";
    public static final String localsetting_onClickFingerPrintSwitch = "localsetting_onClickFingerPrintSwitch";
    public static final String localsetting_onClickNewPlay = "localsetting_onClickNewPlay";
    public static final String localsetting_onClickPlayBackStyle = "localsetting_onClickPlayBackStyle";
    public static final String localsetting_onClickVideoVip = "localsetting_onClickVideoVip";
    public static final String localsetting_onClick_all_logs = "localsetting_onClick_all_logs";
    public static final String localsetting_onClick_channel_name_logo = "localsetting_onClick_channel_name_logo";
    public static final String localsetting_onClick_theme_color_set = "localsetting_onClick_theme_color_set";
    /**
     * localsetting_receiv_accept_alarm and localsetting_receiv_alarm_click share
     * localsetting_receiv_, so a prefix test on it matches both.
     */
    public static final String localsetting_receiv_accept_alarm = "localsetting_receiv_accept_alarm";
    public static final String localsetting_receiv_alarm_click = "localsetting_receiv_alarm_click";
    public static final String localsetting_screenshot_num = "localsetting_screenshot_num";
    public static final String localsetting_set_disk_reserved = "localsetting_set_disk_reserved";
    public static final String localsetting_tdlink_intercomset_click = "localsetting_tdlink_intercomset_click";
    public static final String localsetting_videoPlaySound_click = "localsetting_videoPlaySound_click";
    public static final String localsetting_video_cover_click = "localsetting_video_cover_click";
    public static final String localsetting_video_thumbnail_click = "localsetting_video_thumbnail_click";

    /**
     * The android_ values are lowercase and carry no screen token, so none of the event leading
     * tokens declared above prefixes them.
     */
    public static final String android_gallery_btn_click = "android_gallery_btn_click";
    public static final String android_light_btn_click = "android_light_btn_click";

    /**
     * 实时预览-图片刷新
     */
    public static final String realplay_getFirstFrame = "realplay_getFirstFrame";
    /**
     * 实时预览-实时预览
     */
    public static final String realplay_startPlay = "realplay_startPlay";
    /**
     * 实时预览-标识现在播放带报过长
     */
    public static final String realplay_longNoFrame = "realplay_longNoFrame";
    /**
     * 实时预览-重试
     */
    public static final String realplay_retry = "realplay_retry";
    /**
     * 实时预览-声音开关
     */
    public static final String realplay_hm_onClickSoundBtn = "realplay_hm_onClickSoundBtn";
    /**
     * 实时预览-对讲开关
     */
    public static final String realplay_hm_onClickTalkBtn = "realplay_hm_onClickTalkBtn";
    /**
     * 实时预览-锁定
     */
    public static final String realplay_onClickVideoBlock = "realplay_onClickVideoBlock";
    /**
     * 实时预览-视频预览
     */
    public static final String realplay_onClickPreviewPic = "realplay_onClickPreviewPic";
    /**
     * 实时预览-拍照
     */
    public static final String realplay_hm_onClickCatchPicBtn = "realplay_hm_onClickCatchPicBtn";
    /**
     * 实时预览-录制
     */
    public static final String realplay_hm_onClickRecordBtn = "realplay_hm_onClickRecordBtn";
    /**
     * 实时预览-回放
     */
    public static final String realplay_onClickPlaybackBtn = "realplay_onClickPlaybackBtn";
    /**
     * 实时预览-分屏
     */
    public static final String realplay_onClickSplitBtn = "realplay_onClickSplitBtn";
    /**
     * 实时预览-软关机
     */
    public static final String realplay_onClickSoftShutdown = "realplay_onClickSoftShutdown";
    /**
     * 实时预览-码流切换
     */
    public static final String realplay_onClickStreamTypeBtn = "realplay_onClickStreamTypeBtn";
    /**
     * 实时预览-云台控制
     */
    public static final String realplay_hm_onClickPTZBtn = "realplay_hm_onClickPTZBtn";
    /**
     * 实时预览-通道列表
     */
    public static final String realplay_hm_onClickChanelListBtn = "realplay_hm_onClickChanelListBtn";
    /**
     * 实时预览-窗口类型
     */
    public static final String realplay_onClickWindowStyle = "realplay_onClickWindowStyle";
    /**
     * 实时预览-视觉处理
     */
    public static final String realplay_changeFishEyePlaceType = "realplay_changeFishEyePlaceType";
    /**
     * 实时预览-视觉处理
     */
    public static final String realplay_onClickFishEyeBtn = "realplay_onClickFishEyeBtn";
    /**
     * 实时预览-摇头巡航
     */
    public static final String realplay_slip = "realplay_slip";
    /**
     * 实时预览-选择预设点
     */
    public static final String realplay_onClickPreset = "realplay_onClickPreset";
    /**
     * 实时预览-巡航
     */
    public static final String realplay_onClickCruise = "realplay_onClickCruise";
    /**
     * 实时预览-点击全屏
     */
    public static final String realplay_vm_onClickFullScreenBtn = "realplay_vm_onClickFullScreenBtn";
    /**
     * 实时预览-选中窗口改变
     */
    public static final String realplay_SelectedPanelChanged = "realplay_SelectedPanelChanged";
    /**
     * 实时预览-三维定位
     */
    public static final String realplay_onClick3DLocation = "realplay_onClick3DLocation";
    /**
     * 实时预览-云台按下拉远
     */
    public static final String realplay_startFocusFar = "realplay_startFocusFar";
    /**
     * 实时预览-云台转靠静
     */
    public static final String realplay_startFocusNear = "realplay_startFocusNear";
    /**
     * 实时预览-云台控制
     */
    public static final String realplay_startPTZ = "realplay_startPTZ";
    /**
     * 实时预览-放大
     */
    public static final String realplay_startZoomLarge = "realplay_startZoomLarge";
    /**
     * 实时预览-缩小
     */
    public static final String realplay_startZoomSmall = "realplay_startZoomSmall";
    /**
     * 实时预览-全功能双击窗口关闭通道
     */
    public static final String realplay_DoubleClickPanel = "realplay_DoubleClickPanel";
    /**
     * 实时预览-分屏
     */
    public static final String realplay_vm_onClickSplitBtn = "realplay_vm_onClickSplitBtn";
    /**
     * 实时预览-最大链接超时
     */
    public static final String realplay_connect_TooLong = "realplay_connect_TooLong";
    /**
     * The realplay_ values carry an optional token after realplay_: hm, vm, mm, tv, cm or none.
     * For example, realplay_onClickSplitBtn, realplay_vm_onClickSplitBtn and the hm split value
     * below are three distinct strings for a split action.
     */
    public static final String realplay_WeakNetChangeSD = "realplay_WeakNetChangeSD";
    public static final String realplay_addChannelToFavorite = "realplay_addChannelToFavorite";
    public static final String realplay_addFavorite = "realplay_addFavorite";
    /**
     * The cm cell values share realplay_cm_cell and differ in the action at the end.
     * realplay_cm_extend_cloud and realplay_cm_pay_cloud share only realplay_cm_.
     */
    public static final String realplay_cm_cellAddFavoriteClicked = "realplay_cm_cellAddFavoriteClicked";
    public static final String realplay_cm_cellConfigBtnClicked = "realplay_cm_cellConfigBtnClicked";
    public static final String realplay_cm_cellDidMoved = "realplay_cm_cellDidMoved";
    public static final String realplay_cm_cellDidSelected = "realplay_cm_cellDidSelected";
    public static final String realplay_cm_cellPlayBackClicked = "realplay_cm_cellPlayBackClicked";
    public static final String realplay_cm_cellUpgradeBtnClicked = "realplay_cm_cellUpgradeBtnClicked";
    public static final String realplay_cm_extend_cloud = "realplay_cm_extend_cloud";
    public static final String realplay_cm_pay_cloud = "realplay_cm_pay_cloud";
    public static final String realplay_decrypt = "realplay_decrypt";
    public static final String realplay_hm_onClickSplitBtn = "realplay_hm_onClickSplitBtn";
    /**
     * Alongside realplay_onClickStreamTypeBtn and realplay_vm_onClickStreamTypeBtn, this gives
     * three stream-type values that differ only in the token after realplay_.
     */
    public static final String realplay_hm_onClickStreamTypeBtn = "realplay_hm_onClickStreamTypeBtn";
    public static final String realplay_mm_onClickCatchPicBtn = "realplay_mm_onClickCatchPicBtn";
    public static final String realplay_mm_onClickPTZBtn = "realplay_mm_onClickPTZBtn";
    public static final String realplay_mm_onClickRecordBtn = "realplay_mm_onClickRecordBtn";
    /**
     * The talk action has hm, mm and tv variants, plus realplay_startTalkToSmart. All four are
     * separate strings.
     */
    public static final String realplay_mm_onClickTalkBtn = "realplay_mm_onClickTalkBtn";
    public static final String realplay_startTalkToSmart = "realplay_startTalkToSmart";
    public static final String realplay_tv_onClickTalkBtn = "realplay_tv_onClickTalkBtn";
    public static final String realplay_vm_onClickSoundBtn = "realplay_vm_onClickSoundBtn";
    public static final String realplay_vm_onClickStreamTypeBtn = "realplay_vm_onClickStreamTypeBtn";

    //回放
    public static final String playback_getFirstFrame = "playback_firstFrame";
    /**
     * The playback_getFirstFrame field above stores playback_firstFrame, while
     * realplay_getFirstFrame stores realplay_getFirstFrame, so the two first-frame values do not
     * share a tail. This long-no-frame value does mirror realplay_longNoFrame.
     */
    public static final String playback_longNoFrame = "playback_longNoFrame";
    /**
     * playback_currentMode and playback_switchMode are separate values, with no prefix shared
     * beyond playback_.
     */
    public static final String playback_currentMode = "playback_currentMode";
    public static final String playback_switchMode = "playback_switchMode";
    public static final String playback_timelineStyle = "playback_timelineStyle";
    public static final String playback_changeFishEyePlaceType = "playback_changeFishEyePlaceType";
    public static final String playback_onClickFishEye = "playback_onClickFishEye";
    public static final String playback_cm_cellDidSelected = "playback_cm_cellDidSelected";
    public static final String playback_custom_time_zone = "playback_custom_time_zone";
    /**
     * The stored value is playback_playback_device_time_zone, with the playback token twice. It
     * differs from playback_custom_time_zone in more than the last word, so a prefix test on
     * playback_custom or playback_device matches only one of them.
     */
    public static final String playback_device_time_zone = "playback_playback_device_time_zone";
    public static final String playback_timezone_select = "playback_timezone_select";
    public static final String playback_day_fast_play = "playback_day_fast_play";
    public static final String playback_wonderful_moments = "playback_wonderful_moments";
    /**
     * The playback_ values carry tokens such as hrm, htm, mm, ts, st or vm after playback_. For
     * example, playback_hrm_onClickCatchPicBtn and playback_mm_onClickCatchPicBtn are distinct,
     * and the calendar action exists under both hrm and ts.
     */
    public static final String playback_hrm_onClickCalendarBtn = "playback_hrm_onClickCalendarBtn";
    public static final String playback_hrm_onClickCatchPicBtn = "playback_hrm_onClickCatchPicBtn";
    public static final String playback_hrm_onClickPlayPauseBtn = "playback_hrm_onClickPlayPauseBtn";
    public static final String playback_hrm_onClickRecordBtn = "playback_hrm_onClickRecordBtn";
    /**
     * Differs from playback_vsChangeScreens below only by the hrm_ token.
     */
    public static final String playback_hrm_vsChangeScreens = "playback_hrm_vsChangeScreens";
    public static final String playback_htm_onClickChanelListBtn = "playback_htm_onClickChanelListBtn";
    public static final String playback_htm_onClickSoundBtn = "playback_htm_onClickSoundBtn";
    public static final String playback_htm_onClickStepBtn = "playback_htm_onClickStepBtn";
    public static final String playback_htm_onClickStreamTypeBtn = "playback_htm_onClickStreamTypeBtn";
    public static final String playback_htm_onClickVideoBackBtn = "playback_htm_onClickVideoBackBtn";
    public static final String playback_htm_onClickVideoFrontBtn = "playback_htm_onClickVideoFrontBtn";
    public static final String playback_mm_onClickCatchPicBtn = "playback_mm_onClickCatchPicBtn";
    public static final String playback_mm_onClickPlayPauseBtn = "playback_mm_onClickPlayPauseBtn";
    public static final String playback_mm_onClickRecordBtn = "playback_mm_onClickRecordBtn";
    public static final String playback_mm_onClickStepBtn = "playback_mm_onClickStepBtn";
    public static final String playback_mm_onClickTimeZoneBtn = "playback_mm_onClickTimeZoneBtn";
    public static final String playback_mm_onClickVideoFrontBtn = "playback_mm_onClickVideoFrontBtn";
    public static final String playback_onClickAlarmType = "playback_onClickAlarmType";
    public static final String playback_onClickCloudFilelistTaskBtn = "playback_onClickCloudFilelistTaskBtn";
    public static final String playback_onClickDownloadBtn = "playback_onClickDownloadBtn";
    public static final String playback_onClickPreviewPic = "playback_onClickPreviewPic";
    /**
     * The cloud and device playback values share playback_onclick_ with a lowercase c. They do not
     * match a case-sensitive test on playback_onClick, which other values here use.
     */
    public static final String playback_onclick_cloud_playback = "playback_onclick_cloud_playback";
    public static final String playback_onclick_device_playback = "playback_onclick_device_playback";
    public static final String playback_st_onClickStreamTypeBtn = "playback_st_onClickStreamTypeBtn";
    public static final String playback_ts_onClickCalendarBtn = "playback_ts_onClickCalendarBtn";
    public static final String playback_ts_onMoveChange = "playback_ts_onMoveChange";
    public static final String playback_vm_onClickSoundBtn = "playback_vm_onClickSoundBtn";
    /**
     * The playback_vs values, ChangeScreens, ChangeToFullScreen, OnClickRetryBtn and
     * ScreenDidSlip, share playback_vs. startsWith("playback_vsChange") matches two of them.
     */
    public static final String playback_vsChangeScreens = "playback_vsChangeScreens";
    public static final String playback_vsChangeToFullScreen = "playback_vsChangeToFullScreen";
    public static final String playback_vsOnClickRetryBtn = "playback_vsOnClickRetryBtn";
    public static final String playback_vsScreenDidSlip = "playback_vsScreenDidSlip";

    /**
     * 重登陆与用户被滞离统计
     */
    public static final String mine_CheckRelogin = "mine_CheckRelogin";

    /**
     * 隐私现象统计
     */
    public static final String mine_Privacy = "mine_Privacy";
    /**
     * 用户协议统计
     */
    public static final String mine_Protocol = "mine_Protocol";

    /**
     * 我的页面功能点
     */

    /**
     * 我的页面-点击智能家居
     */
    public static final String mine_onClickSmartHomeBtn = "mine_onClickSamrtHomeBtn";
    /**
     * 我的页面-点击服务管理
     */
    public static final String mine_onClickCloudStorage = "mine_onClickStorageBtn";
    /**
     * 我的页面-点击自动升级
     */
    public static final String mine_onClickVisitorUpdate = "mine_onClickVisitorUpdate";
    /**
     * 我的页面-点击点对点IP配置
     */
    public static final String mine_onClickChangeIp = "mine_onClickChangeIp";
    /**
     * 我的页面-点击本地配置
     */
    public static final String mine_onClickLocalConfig = "mine_onClickLocalConfig";
    /**
     * 我的页面-我的二维码
     */
    public static final String mine_account_qrCode_btn_click = "mine_account_qrCode_btn_click";
    /**
     * 我的页面-点击登录
     */
    public static final String mine_clicklogin = "mine_clicklogin";
    /**
     * 我的页面-账号信息
     */
    public static final String mine_gotoAccountManagement = "mine_gotoAccountManagement";
    /**
     * 我的页面-关于
     */
    public static final String mine_onClickAbout = "mine_onClickAbout";
    /**
     * 我的页面-广告管理
     */
    public static final String mine_AdvertisementManage = "mine_AdvertisementManage";
    /**
     * 我的页面-点击我的订单
     */
    public static final String mine_onClickOrderBtn = "mine_onClickOrderBtn";
    /**
     * 我的页面-点击通用工具箱
     */
    public static final String mine_onClickCommonTool = "mine_onClickCommonTool";
    /**
     * 我的页面-点击我的共享
     */
    public static final String mine_onClickShareBtn = "mine_onClickShareBtn";
    /**
     * 我的页面-点击我的相册
     */
    public static final String mine_onClickPhotoBtn = "mine_onClickPhotoBtn";
    /**
     * 我的页面-点击我的云录制
     */
    public static final String mine_onClickCloudBtn = "mine_onClickCloudBtn";
    /**
     * 我的页面-点击我的下载
     */
    public static final String mine_onClickDownloadBtn = "mine_onClickDownloadBtn";
    /**
     * mine_onClickDownloadBtn above is a prefix of mine_onClickDownloadClearBtn, so separating the
     * two needs equals. mine_mydownload_onclickResetBtn below uses a lowercase onclick.
     */
    public static final String mine_onClickDownloadClearBtn = "mine_onClickDownloadClearBtn";
    public static final String mine_mydownload_onclickResetBtn = "mine_mydownload_onclickResetBtn";
    /**
     * 我的页面-联系服务
     */
    public static final String mine_onClickContactService = "mine_onClickContactService";
    /**
     * 我的页面-意见反馈
     */
    public static final String mine_feedback = "mine_feedback";
    /**
     * 我的页面-视频教程
     */
    public static final String mine_video_course = "mine_Videocourse";
    /**
     * 设备安装说明
     */
    public static final String mine_tv_install_guide = "mine_tv_install_guide";
    /**
     * 通用工具-搜索工具
     */
    public static final String mine_rn_search_tool = "mine_rn_search_tool";
    /**
     * 我的页面-点击退出账号
     */
    public static final String mine_logout_btn_click = "mine_logout_btn_click";
    /**
     * 我的页面-修改密码
     */
    public static final String mine_midify_pwd = "mine_midify_pwd";
    /**
     * 我的页面-取消授权
     */
    public static final String mine_cancelAuth = "mine_cancelAuth";
    /**
     * 我的页面-编辑用户名保存
     */
    public static final String mine_modify_user_name = "mine_modify_user_name";
    /**
     * 注销账号申请
     */
    public static final String mine_request_cancel_account = "mine_request_cancel_account";

    /**
     * 我的页面-扫一扫配置wifi
     */
    public static final String mine_scan_wifi_config = "mine_scan_wifi_config";
    /**
     * 我的页面-通用工具-设备激活
     */
    public static final String mine_commontool_device_activation = "mine_commontool_device_activation";
    /**
     * 我的页面-通用工具-wifi配置
     */
    public static final String mine_commontool_wifi_config = "mine_commontool_wifi_config";
    /**
     * 忘记密码(找回设备密码)-保存
     */
    public static final String mine_find_device_pwd = "mine_find_device_pwd";
    /**
     * 解绑设备
     */
    public static final String mine_rn_unbind_device = "mine_rn_unbind_device";
    /**
     * 批量转移设备
     */
    public static final String mine_onClickDeviceBatchTransferBtn = "mine_onClickDeviceBatchTransferBtn";

    //我的文件
    public static final String mine_file_search = "mine_file_search";
    /**
     * mine_file_search is a prefix of mine_file_advance_search only up to mine_file_, so the two
     * do not match each other by startsWith.
     */
    public static final String mine_file_advance_search = "mine_file_advance_search";
    public static final String mine_file_delete = "mine_file_delete";
    /**
     * The save and share values cover img and video, giving four strings of the form
     * mine_file_img_ or mine_file_video_ followed by save or share.
     */
    public static final String mine_file_img_save = "mine_file_img_save";
    public static final String mine_file_img_share = "mine_file_img_share";
    public static final String mine_file_video_save = "mine_file_video_save";
    public static final String mine_file_video_share = "mine_file_video_share";
    public static final String mine_longPressImageView = "mine_longPressImageView";

    //本地录像播放
    public static final String mine_localplay_backforward = "mine_localplay_backforward";
    /**
     * mine_localplay_backforward contains forward, so contains("forward") matches both it and
     * mine_localplay_forward. equals tells the two apart.
     */
    public static final String mine_localplay_catchpicture = "mine_localplay_catchpicture";
    public static final String mine_localplay_forward = "mine_localplay_forward";
    public static final String mine_localplay_onSliderValueChange = "mine_localplay_onSliderValueChange";
    public static final String mine_localplay_playpause = "mine_localplay_playpause";
    public static final String mine_localplay_sound = "mine_localplay_sound";
    public static final String mine_localplay_step = "mine_localplay_step";

    /**
     * The five HM_tab_ values end in device, mine, alarm, vision and points, and each stores its
     * field name.
     */
    public static final String HM_tab_device = "HM_tab_device";
    public static final String HM_tab_mine = "HM_tab_mine";
    public static final String HM_tab_alarm = "HM_tab_alarm";
    public static final String HM_tab_vision = "HM_tab_vision";
    public static final String HM_tab_points = "HM_tab_points";

    /**
     * 登录-切换账号类型点击
     */
    public static final String login_type_phone = "login_type_phone";
    /**
     * Pairs with login_type_phone just above. The two differ only in the last word.
     */
    public static final String login_type_email = "login_type_email";

    /**
     * 登录-选择账号
     */
    public static final String login_account_show = "login_account_show";
    /**
     * login_account_show above is not a prefix of this value. The two share only login_account_.
     */
    public static final String login_account_item_select = "login_account_item_select";

    /**
     * 登录页面-选择地区
     */
    public static final String login_area_select = "login_area_select";
    /**
     * 登录页面-点击登录按钮
     */
    public static final String login_btn_click = "login_btn_click";
    /**
     * 登录页面-游客登录
     */
    public static final String login_visitor = "login_visitor";
    /**
     * 登录页面-游客登录-取消
     */
    public static final String login_visitor_blurb = "login_visitor_blurb";
    /**
     * 登录页面-游客登录-忘记密码按钮
     */
    public static final String login_forget_password_btn_click = "login_forget_password_btn_click";
    /**
     * 登录页面-游客登录-注册账号按钮
     */
    public static final String login_register_btn_click = "login_register_btn_click";
    /**
     * 登录页面-游客登录-跳过登录
     */
    public static final String login_skip_btn_click = "login_skip_btn_click";

    /*** 进入卖场 ****/
    public static final String AD_jump_to_shop = "AD_jump_to_shop";
}
