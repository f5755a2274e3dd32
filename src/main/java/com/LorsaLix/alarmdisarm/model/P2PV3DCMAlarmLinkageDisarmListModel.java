/*
 * Empty Model for the alarm-linkage disarm contract; the presenter creates one in its constructor.
 */
package com.LorsaLix.alarmdisarm.model;

import com.LorsaLix.alarmdisarm.contract.P2PV3DCMAlarmLinkageDisarmContract;

public class P2PV3DCMAlarmLinkageDisarmListModel implements P2PV3DCMAlarmLinkageDisarmContract.DCMAlarmLinkageDisarmModel {


    public P2PV3DCMAlarmLinkageDisarmListModel() {


    }
}
