package com.torreZa.speechsetting.model;

import com.torreZa.speechsetting.contract.DCMAlarmSettingSpeechListContract;

/**
 * 描述：语音广播页面Model
 */
public class DCMAlarmSettingSpeechListModel implements DCMAlarmSettingSpeechListContract.SpeechSettingModel {


}
