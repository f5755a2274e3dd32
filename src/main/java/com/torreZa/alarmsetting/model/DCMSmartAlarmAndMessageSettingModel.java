package com.torreZa.alarmsetting.model;

import com.torreZa.alarmsetting.contract.DCMSmartAlarmAndMessageSettingContract;

/**
 * Holds no state or behaviour; only satisfies the contract's model type.
 */
public class DCMSmartAlarmAndMessageSettingModel implements DCMSmartAlarmAndMessageSettingContract.SmartAlarmModel {
}
