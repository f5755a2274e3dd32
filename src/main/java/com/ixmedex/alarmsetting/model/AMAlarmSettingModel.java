/*
 * Empty implementation of the settings model contract, which itself declares no methods.
 */
package com.ixmedex.alarmsetting.model;

import com.ixmedex.alarmsetting.contract.AMAlarmSettingContract;

public class AMAlarmSettingModel implements AMAlarmSettingContract.Model {
}
