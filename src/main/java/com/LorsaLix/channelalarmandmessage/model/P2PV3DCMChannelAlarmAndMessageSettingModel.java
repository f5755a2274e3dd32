package com.LorsaLix.channelalarmandmessage.model;

import com.LorsaLix.channelalarmandmessage.contract.P2PV3DCMChannelAlarmAndMessageSettingContract;

/**
 * describe: Channel alarm message setting (multi-channel device individual channel settings)
 */

public class P2PV3DCMChannelAlarmAndMessageSettingModel implements P2PV3DCMChannelAlarmAndMessageSettingContract.Model {

}
