package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMShareAlarmAndMessageSettingContract;

/**
 * 视频分享提醒
 */
public class P2PV3DCMShareAlarmAndMessageSettingModel implements P2PV3DCMShareAlarmAndMessageSettingContract.ShareAlarmModel {
}
