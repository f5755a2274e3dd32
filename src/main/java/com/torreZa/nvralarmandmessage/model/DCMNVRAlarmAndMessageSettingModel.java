/*
 * Holds no state and adds nothing to the member-less contract Model.
 */
package com.torreZa.nvralarmandmessage.model;

import com.torreZa.nvralarmandmessage.contract.DCMNVRAlarmAndMessageSettingContract;

public class DCMNVRAlarmAndMessageSettingModel implements DCMNVRAlarmAndMessageSettingContract.Model {
}
