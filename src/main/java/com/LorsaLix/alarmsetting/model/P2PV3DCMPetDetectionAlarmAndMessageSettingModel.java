package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMPetDetectionAlarmAndMessageSettingContract;

/**
 * 宠物检测
 * */
public class P2PV3DCMPetDetectionAlarmAndMessageSettingModel implements  P2PV3DCMPetDetectionAlarmAndMessageSettingContract.PetDetectionAlarmModel{
}
