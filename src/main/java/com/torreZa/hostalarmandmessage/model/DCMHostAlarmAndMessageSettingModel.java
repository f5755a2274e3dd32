/*
 * Empty model that implements the contract's Model interface, which declares no methods.
 */
package com.torreZa.hostalarmandmessage.model;

import com.torreZa.hostalarmandmessage.contract.DCMHostAlarmAndMessageSettingContract;

public class DCMHostAlarmAndMessageSettingModel implements DCMHostAlarmAndMessageSettingContract.Model{
}
