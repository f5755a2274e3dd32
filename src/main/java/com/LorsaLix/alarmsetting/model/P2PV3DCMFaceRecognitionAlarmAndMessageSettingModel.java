package com.LorsaLix.alarmsetting.model;

import com.LorsaLix.alarmsetting.contract.P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract;

/**
 * 人脸识别
 * */
public class P2PV3DCMFaceRecognitionAlarmAndMessageSettingModel implements P2PV3DCMFaceRecognitionAlarmAndMessageSettingContract.FaceRecognitionAlarmModel{
}
