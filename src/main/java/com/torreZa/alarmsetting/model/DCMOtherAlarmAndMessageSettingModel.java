package com.torreZa.alarmsetting.model;

import com.torreZa.alarmsetting.contract.DCMOtherAlarmAndMessageSettingContract;

/**
 * Holds no state or behaviour; only satisfies the contract's model type.
 */
public class DCMOtherAlarmAndMessageSettingModel implements DCMOtherAlarmAndMessageSettingContract.OtherAlarmModel {
}
