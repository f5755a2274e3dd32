package com.torreZa.alarmsetting.model;

import com.torreZa.alarmsetting.contract.DCMMotionAlarmAndMessageSettingContract;

/**
 * Holds no state or behaviour; only satisfies the contract's model type.
 */
public class DCMMotionAlarmAndMessageSettingModel implements DCMMotionAlarmAndMessageSettingContract.MotionAlarmModel {
}
