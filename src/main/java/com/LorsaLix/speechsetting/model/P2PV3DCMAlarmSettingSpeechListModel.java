/*
 * Empty model class implementing the contract's model interface; it has no members.
 */
package com.LorsaLix.speechsetting.model;

import com.LorsaLix.speechsetting.contract.P2PV3DCMAlarmSettingSpeechListContract;

public class P2PV3DCMAlarmSettingSpeechListModel implements P2PV3DCMAlarmSettingSpeechListContract.SpeechSettingModel {
}
