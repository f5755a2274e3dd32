/*
 * Model for channel alarm and message settings; implements the contract's empty Model interface
 * with no members.
 */
package com.torreZa.channelalarmandmessage.model;

import com.torreZa.channelalarmandmessage.contract.DCMChannelAlarmAndMessageSettingContract;

public class DCMChannelAlarmAndMessageSettingModel implements DCMChannelAlarmAndMessageSettingContract.Model {
}
