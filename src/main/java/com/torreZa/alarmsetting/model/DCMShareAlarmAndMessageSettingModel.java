/*
 * Empty model implementing the shared alarm contract's model interface, with no members of its
 * own.
 */
package com.torreZa.alarmsetting.model;

import com.torreZa.alarmsetting.contract.DCMShareAlarmAndMessageSettingContract;

public class DCMShareAlarmAndMessageSettingModel implements DCMShareAlarmAndMessageSettingContract.ShareAlarmModel {
}
